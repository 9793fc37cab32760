/*
 * Falling star field with optional centred text, drawn onto a Canvas. initStars places the stars
 * at random in the given area. A single low-priority thread calls moveStars every 100 ms on the
 * most recently built instance, then its onTimerStep. Nothing moves or draws until initStars has
 * run and setActive(true) has been called.
 */
package com.raltero.ser;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;

public class StarFields 
{
  public float[] size;
  public float[] starsX;
  public float[] starsY;
	public Paint[] starsC;
  

  float speed=1;
  float xSize=0;
  float ySize=0;
  int   m_textIndex=0;
  
  ArrayList<String> m_text= new ArrayList<String>();
  public String  m_textStatic=null;
  
  public     Paint  m_paintText=null;
  public     int    numStars=30;
  public    boolean is_init=false;
  public    boolean m_isActive=false;
  
	StrThread       m_thread=null;
  static StrThread s_thread=null;
  
  static StarFields s_me =null;
  public static StarFields me() { return s_me; }
  
  public StarFields() { s_me  = this; }
  
  /**
   * Returns true when it placed the stars, which happens on first use or when the size changes.
   * The arrays are allocated only once, with 30 stars, or 100 when either side exceeds 400, so
   * 480x800 gives 100; later sizes reuse that count.
   */
  public boolean initStars(int x,int y)
  {
    boolean doInit=true;
    
    if (is_init && xSize==x && ySize==y && size!=null) doInit= false;
    else
    {  
    	xSize=x; ySize=y;
    
      if (size==null)
      {
        if (Math.max(x,y)>400) numStars=100;
          
    	  size = new float[numStars];
    	  starsX = new float[numStars];
    	  starsY = new float[numStars];
        starsC = new Paint[numStars];
      }
      for(int n = 0; n < numStars; n++)
    	{
    		starsX[n] = (float) (Math.random() * xSize - 1.0 + 1.0);
    		starsY[n] = (float) (Math.random() * ySize - 1.0 + 1.0);
        // Star sides range from 2 up to 5 pixels.
        size[n] = (float) (Math.random() * 3) + 2;
        starsC[n]=newColor();
    	}
      is_init=true;
    }
    return doInit;
  }
  public void start()
  {
    // Reuses the static thread when one exists; constructing a StrThread starts it.
    if (m_thread==null)      m_thread = (s_thread!=null) ? s_thread : (s_thread = new StrThread());
    
    
  }	 
  public final void    clrText() { m_text.clear();    m_textStatic=null; }
  public final void    addText(String text) { m_text.add(text); }
  
  public final void    setStaticText(String text) { m_textStatic=text; }
  
  
  public final boolean isActive()  { if (is_init) return m_isActive; else return false; }
  public final void    setActive(boolean acti) { m_isActive=acti;    }
  public int m_steps=0;
  
  public void draw(Canvas canvas)
  {
    if (m_isActive)
    {
      // m_steps alternates between 0 and 1 on each draw, so the rotating text flashes white and
      // yellow while m_textIndex moves to the next line every frame.
      if (++m_steps ==2 ) m_steps=0;
    			
	  	for(int n = 0; n < numStars; n++)
			{
        canvas.drawRect(starsX[n],starsY[n], starsX[n] + size[n], starsY[n] + size[n], starsC[n]);
	  	}

      if (m_text.size()>0)
      {
        if (m_textIndex>= m_text.size()) m_textIndex=0;
        
        String text = m_text.get(m_textIndex++);
         
        float length;
        
        if (m_paintText==null) 
        { 
          m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
          m_paintText.setTextSize(m_fontSize);
         
        }
        if (m_steps==0) m_paintText.setColor(Color.WHITE);
        else            m_paintText.setColor(Color.YELLOW);
        
        length = m_paintText.measureText(text);

        float x = ((xSize-length)/2 );
        

        canvas.drawText(text,x,ySize/2,m_paintText); 
      }  
      // Reuses m_paintText from the rotating text, creating it if no rotating text was drawn yet.
      if (m_textStatic!=null)
      {
        if (m_paintText==null)
        {
          m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
          m_paintText.setTextSize(m_fontSize);
          m_paintText.setColor(Color.WHITE);
        }
        float length = m_paintText.measureText(m_textStatic);
        float x = ((xSize-length)/2 );
        
        // The static text sits two font sizes below the rotating text's baseline.
        canvas.drawText(m_textStatic,x,ySize/2+ m_fontSize*2,m_paintText);
      }
    }    
  }
   
 
  
	public boolean	moveStars()
	{
    boolean moved=false;
    
    if (is_init && m_isActive)
    {
			for(int n = 0; n < numStars; n++)
			{
        // Each step, a star falls speed pixels; near the bottom it wraps to the top with a new x
        // and colour. With ySize 800 and speed 1, a star at y 798 resets because 799 > 798.
        if (starsY[n] + 1 > ySize - speed*2)
        {
          starsY[n] = 0;
          starsX[n] = (int) (Math.random() * xSize - 1.0 + 1.0);
          
          starsC[n]=newColor();
				}
        else starsY[n] += speed;
			}
      moved=true;
    }
    return moved;
	}       
  
  public void onTimerStep() {  }

  public Paint newColor()
  {
    int rgb[]= new int[3];

 	  for(int k = 0; k < 3; k++)  rgb[k] = 0;
		
		// One random channel gets a value from 128 to 255 and the others stay 0: the first term
		// gives 1 to 128, and 127 is added.
		int f = (int) (Math.random() * 3);
		int r  = (int) (Math.random() * 128.0 + 1.0) + (int) (1.0 * 127) ;
		
		rgb[f] = r;
		
		Paint paint = new Paint();
		
		paint.setARGB(255,rgb[0], rgb[1], rgb[2]);
    
    return paint;
  }
  
  public     int    m_fontSize=20;
  
  /**
   * The thread starts itself in the constructor and loops forever; start() creates one thread
   * shared by all instances, so no second thread appears.
   */
  class StrThread extends Thread 
  {
    StrThread()
    {
      setPriority(Thread.MIN_PRIORITY);
      start();
    }     
		 
		public void run() 
		{
			while (true)
			{
        if (StarFields.s_me!=null && (StarFields.s_me).moveStars()) (StarFields.s_me).onTimerStep();
        
	      SystemClock.sleep(100);
			}
		}
  }
  
}
