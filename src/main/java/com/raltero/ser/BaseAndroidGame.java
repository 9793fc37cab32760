/*
 * Base game view that sorts the screen density into five buckets and runs a fixed-period Timer,
 * which calls the subclass's updatePhysics and requests redraws. Touches, pinch and scroll
 * gestures go to the current menu, then the current text overlay, then the subclass. Layout and
 * resume both call initialize and then startUpdateTimer; halt stops the timer and clears the text
 * overlay. The constructor stores this instance in a static field returned by me(), so other
 * classes reach the most recently built view. Dialog helpers show Android alert boxes and report
 * the user's choice through overridable callbacks such as onYes, onOk and onConfirm.
 */
package com.raltero.ser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltero.serbase.Env;
import com.raltero.serbase.IRect;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.TextToDraw;

import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseAndroidGame extends LinearLayout
{
	static final   String TAG = "com.raltero.ser.BaseAndroidGame";
 
  /**
   * Density buckets stored in m_deviceDensity; 0, the field's start value, matches none of them.
   */
  static final int DENSITY_LOW      = 1, 
                   DENSITY_MEDIUM   = 2, 
                   DENSITY_HIGH     = 3,
                   DENSITY_XHIGH    = 4,
                   DENSITY_XXHIGH   = 5;                            

  protected int m_deviceDensity=0;

  public final int   getDeviceSizeType()  { return m_deviceDensity; }  
  /**
   * Maps the density bucket to a font size: a 240 dpi screen is DENSITY_HIGH and gives 18, while a
   * bucket of 0 falls through to the default of 16.
   */
  public final int   getDefaultFontSize() { int sizeFont=16; 
                                            switch (m_deviceDensity)  { 
                                              case DENSITY_LOW:    sizeFont= 12; break;
                                              case DENSITY_MEDIUM: sizeFont= 14; break;
                                              case DENSITY_HIGH:   sizeFont= 18; break;
                                              case DENSITY_XHIGH:  sizeFont= 22; break;
                                              case DENSITY_XXHIGH: 
                                                                    sizeFont= 26; break;
                                              default: 
                                              break;
                                            }
                                            return sizeFont;
                                          }
  public final long getPeriodValue() { return mPeriod; }                                            
 
	protected SoundManager m_soundManager=null;
  protected boolean m_isSound= false;
	protected boolean m_isApplActive=true;
  /**
   * Star field whose onTimerStep repaints this view; it is started with the update timer and
   * deactivated when the timer stops.
   */
  private MyStarFields m_starFields = new MyStarFields();
  
  protected Context mContex = null;
  /**
   * Set by onInit to the last constructed view and returned by me(); MyPicture and the speech
   * engine reach the game through it.
   */
  static BaseAndroidGame s_me  = null;
 
  private Timer mUpdateTimer = null;
	/**
	 * Period in milliseconds passed to Timer.schedule.
	 */
	private long mPeriod = 5;                     //zero means no initial timer.
  /**
   * When set, the next repaint from UpdateTask invalidates only m_updateRect and then clears the
   * flag.
   */
  protected boolean m_isUpdateRect=false;
  protected IRect   m_updateRect = new IRect();

  /**
   * Kept by ask, message and confirm so the button listeners can pass them back to onYes, onOk and
   * onConfirm.
   */
  public int    m_modeAsk=0;
  public String m_msgAsk=null;
  public String m_titleAsk=null;
  public String m_yes ="Yes"; 
  public String m_no  ="No"; 
  public String m_ok  ="Ok"; 
  public String m_cancel  ="Cancel"; 
  
  public int    m_icon=0;
  
  ScaleGestureDetector m_scaleDetector;
  GestureDetectorCompat m_gestureDetector;
  

	public	BaseAndroidGame(Context context)
	{
		super(context);

		onInit(context);
	}
	 
  public BaseAndroidGame(Context context,AttributeSet attrs)
	{
		super(context, attrs);

		onInit(context);
	}

  public static BaseAndroidGame   me()  { return s_me;  }
  
  /**
   * Shared setup for both constructors. A densityDpi of 120 or less is low, up to 160 medium, up
   * to 240 high, up to 320 xhigh and anything above is xxhigh, so 480 dpi gives DENSITY_XXHIGH.
   */
  private void onInit(Context context)
  {
    mContex = context;

    s_me  = this;
    
		AndroidEnv.create(); 
 
    m_scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    m_gestureDetector = new GestureDetectorCompat(context,new MyGestureListener());
   
    
    DisplayMetrics  dm = context.getResources().getDisplayMetrics();
    int dpi = dm.densityDpi;

    if (dpi<=120)       m_deviceDensity= DENSITY_LOW;
    else if (dpi<=160)  m_deviceDensity= DENSITY_MEDIUM;
    else if (dpi<=240)  m_deviceDensity= DENSITY_HIGH;
    else if (dpi<=320)  m_deviceDensity= DENSITY_XHIGH;
    else                m_deviceDensity= DENSITY_XXHIGH;
    
  }
  
 
	 
	/**
	 * Runs on every layout pass, so initialize is called each time, while startUpdateTimer does
	 * nothing if a timer already exists. Exceptions from either call are logged and swallowed so
	 * layout goes on.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		try
		{
			initialize();
			startUpdateTimer();
		}
		catch (Exception e)
		{
			Log.e(TAG, "on Layout Change=",e);
			e.printStackTrace();
		}
	}

	abstract protected void initialize();

  /**
   * A running timer is cancelled and rescheduled at once with the new period, while a stopped one
   * keeps the value for its next start. Setting 0 while running cancels the timer, and
   * startUpdateTimer then refuses to create a new one.
   */
  public void setUpdatePeriod(long period)
  {
    if (mPeriod!=period)
    {
      mPeriod = period; 
      if (mUpdateTimer!=null)
      {
        mUpdateTimer.cancel();
        mUpdateTimer=null;
        startUpdateTimer();
      }
    }
  }
  
  /**
   * Creates a timer only when the period is nonzero and none exists; it fires first with no delay,
   * then every mPeriod ms, and the star field's shared thread is started.
   */
  protected void startUpdateTimer()
	{
    if (mPeriod!=0 && mUpdateTimer== null)
    {
      mUpdateTimer = new Timer();
      mUpdateTimer.schedule(new UpdateTask(),0,mPeriod);
      m_starFields.start();
    }
	}
  
  /**
   * Cancels the timer and deactivates the star field; the star thread keeps looping, but moveStars
   * does nothing while the field is inactive.
   */
  protected void stopUpdateTimer()
	{
		if (mUpdateTimer!= null)			  
		{ 
			mUpdateTimer.cancel();
      mUpdateTimer = null;
      m_starFields.setActive(false);
      
		}
	}
     
  public Context  getContex() { return mContex; }
  
  abstract protected boolean updatePhysics();
	abstract protected boolean gameOver();
 
  
  /**
   * Runs on the Timer thread, so it repaints with postInvalidate rather than invalidate. It skips
   * all work while the application is inactive and repaints only when updatePhysics returns true.
   */
  private class UpdateTask extends TimerTask 
	{
		public void run() 
		{
			if (m_isApplActive)
      {
        boolean isRepaint = updatePhysics();
        if (isRepaint)
        {
          if (m_isUpdateRect)
          {
            // A partial invalidate consumes the one-shot rectangle request.
            postInvalidate(m_updateRect.x0,m_updateRect.y0,m_updateRect.x1,m_updateRect.y1);
            m_isUpdateRect=false;
          }
          else postInvalidate();  
        }
      }
		}
	}	

  /**
   * Turns a path into a drawable resource id by dropping the folders and the extension, so
   * "img/ship.png" gives "ship". A name that starts with a dot keeps it, because the dot must be
   * past index 0. getIdentifier returns 0 when no such drawable exists.
   */
  public final int getImageID(String src)
  {
    String pkgName = mContex.getPackageName();
  
    int p =src.lastIndexOf("/");
    if (p<0)  p =0; else p++;
    
    String path = src.substring(p);
    p = path.indexOf(".");
    String imageName =path;
    if (p>0)   imageName= path.substring(0,p);


    int resourceID = mContex.getResources().getIdentifier(imageName, "drawable",pkgName);

    return resourceID;
  }
  
  /**
   * Decodes the resource again on each call; MyPicture caches the result.
   */
  public final Bitmap getImage(int id)
  {
    Bitmap mappedBitmap = BitmapFactory.decodeResource(mContex.getResources(),id);
    return mappedBitmap;
  }
  
  

  /**
   * isForce selects postInvalidate, which may be called from any thread, while invalidate must run
   * on the UI thread. Exceptions from either are ignored.
   */
  public void repaint(boolean isForce)
  {
    try
    {
      if (isForce)	   postInvalidate();
      else	         invalidate();  
	  
    }
    catch(Exception e) {}
  }           
  public void repaint (int x0,int y0,int x1,int y1)
  {
    try
    {
      invalidate(x0,y0,x1,y1); 
    }
    catch(Exception e) {}
  }           
  /**
   * Stops the timer and clears the current text overlay; resume restarts updates.
   */
  public final void   halt()  
  { 
    if (Env.LOG_LEVEL>2) Log.i(TAG, "Halted");
    
    stopUpdateTimer(); 
    
    TextToDraw.current=null;
  }  
  /**
   * Re-runs initialize before restarting the timer.
   */
  public void   resume() 
  { 
    initialize(); 
    
    startUpdateTimer();

    if (Env.LOG_LEVEL>2) Log.i(TAG, "Resumed");
  }
     
  /**
   * Times of the last press and release and their difference in milliseconds, all set by
   * onTouchEvent.
   */
  protected long m_timeMouseDown,m_timeMouseUp,m_moveSelecttionTime;

  public final long    getTimeOfClick() { return m_moveSelecttionTime; }

  public final long    getTimeMoveDown() { return m_timeMouseDown; }
  public final long    getTimeMoveUp() { return m_timeMouseUp; }
   
	/**
	 * Both gesture detectors see every event before press and release are handled. On press, the
	 * start point and time are stored and the menu gets the press; onClickDown runs only when
	 * neither a menu nor a text overlay is showing. On release, the menu gets the start and end
	 * points, else the text overlay gets the end point, else onClick gets both. Every event
	 * invalidates the view and is consumed.
	 */
	@Override
  public boolean onTouchEvent(MotionEvent event) 
	{
    
    if (m_scaleDetector!= null) m_scaleDetector.onTouchEvent(event);  
    if (m_gestureDetector!= null) m_gestureDetector.onTouchEvent(event);  
	
    float x = event.getX();		float y = event.getY();
    
    if (Env.LOG_LEVEL> 3) Log.i(BaseAndroidGame.TAG,"onTouchEvent: "+ x + "," + y);

       
    int action = event.getAction();
		// ACTION_MASK removes the pointer index bits from the action code.
		int actionCode = action & MotionEvent.ACTION_MASK;
    if (actionCode == MotionEvent.ACTION_DOWN )
		{
      //test whether this is on the child menu
      m_xMouseStart = x; m_yMouseStart=y;

      m_timeMouseDown =  System.currentTimeMillis();
      if (MyMenu.current()!=null)
      {
       MyMenu.current().onMouseDown((int)x,(int)y);      
       repaint(false);
      }
      else if (TextToDraw.me()==null)
      { 
        onClickDown((int)x,(int)y);
      }
    }   
    else
    if (actionCode == MotionEvent.ACTION_UP )
		{
       m_timeMouseUp =  System.currentTimeMillis();
       // A press at 1000 ms and a release at 1250 ms give 250.
       m_moveSelecttionTime =  m_timeMouseUp - m_timeMouseDown;
       
      if (MyMenu.current()!=null)
      {
       if (MyMenu.current().onMouseClick((int)m_xMouseStart,(int)m_yMouseStart,
                                         (int)x,(int)y)) repaint(false);      
      }
      else if (TextToDraw.me()!=null)
      { 
        TextToDraw.me().onClick(x,y); 
      }
      else
      {
        onClick(m_xMouseStart,m_yMouseStart,x,y);
      }
    }
    invalidate();
    
		return true;
	}

  private float m_xMouseStart,m_yMouseStart;

  public abstract void onClick(float x0,float y0,float x1,float y1);
  public          void onClickDown(int x,int y)
  {
    
  }



  
  public void setActive()
  {
    m_isApplActive=true;
  }
  public void setInactive()
  {
    m_isApplActive=false;
  }
  
  /**
   * Uses mode 0, which comes back through onYes.
   */
  public final void ask(String msg)  { ask(msg,0); }
  
  /**
   * Shows a yes/no dialog that cannot be cancelled. Yes calls onYes with m_msgAsk, m_titleAsk and
   * m_modeAsk as they stand at click time; No only dismisses the dialog.
   */
  public final void ask(String msg,int mode)
  {
    m_msgAsk=msg;
    m_modeAsk=mode;
  
    AlertDialog.Builder ad = new AlertDialog.Builder(mContex);
    if (m_titleAsk!=null)  ad.setTitle(m_titleAsk);
    ad.setMessage(msg);
	  if (m_icon!=0)  ad.setIcon(m_icon); 
    ad.setCancelable(false);
      
    ad.setPositiveButton(m_yes, new  DialogInterface.OnClickListener() 
                                      {
                                        public void onClick(DialogInterface dialog,int id) 
                                        {
                                          onYes(m_msgAsk,m_titleAsk,m_modeAsk);
                                        }
                                      });
      
    ad.setNegativeButton(m_no,    null);
    ad.show();
    
  }
  /**
   * Dialog that cannot be cancelled, with a single button that calls onOk.
   */
  public  void message(String msg)
  {
    m_msgAsk=msg;
  
    AlertDialog.Builder ad = new AlertDialog.Builder(mContex);
    if (m_titleAsk!=null)  ad.setTitle(m_titleAsk);
    ad.setMessage(msg);
	  if (m_icon!=0)  ad.setIcon(m_icon); 
    ad.setCancelable(false);
      
    ad.setPositiveButton(m_ok, new  DialogInterface.OnClickListener() 
                                      {
                                        public void onClick(DialogInterface dialog,int id) 
                                        {
                                          onOk(m_msgAsk,m_titleAsk);
                                        }
                                      });
      
    ad.show();
    
  }
  /**
   * Dialog with a text field: Ok passes the typed text and m_modeAsk to onConfirm, while Cancel
   * only dismisses it.
   */
  public void confirm(String title,String msg,int mode)
  {
    m_msgAsk=msg;
    m_modeAsk=mode;
    AlertDialog.Builder alert = new AlertDialog.Builder(mContex);

     alert.setTitle(title);
     alert.setMessage(msg);

    // Set an EditText view to get user input 
    final EditText input = new EditText(mContex );
    alert.setView(input);

    alert.setPositiveButton(m_ok, new DialogInterface.OnClickListener() 
        {public void onClick(DialogInterface dialog, int whichButton) 
        {String value = input.getText().toString();
         onConfirm(value,m_modeAsk);      
        }});

    alert.setNegativeButton(m_cancel,  null);
    alert.show();
  }
  
  public final boolean isSound()  { return m_isSound; }
  public final void     setSound(boolean f) { m_isSound =f; }
  /**
   * The first call made while sound is on creates and initializes the SoundManager and lets the
   * subclass load sounds through onInitSounds. A negative id only triggers that setup, and nothing
   * plays while sound is off.
   */
  public final void     playMusic(int music)
  {
 		if (m_isSound)
		{
			if (m_soundManager==null)
			{
        m_soundManager= new SoundManager();	 
        m_soundManager.initSounds(mContex);
        onInitSounds(m_soundManager);
      }    

      if (music>=0) m_soundManager.playSound(music);
		}
  }
  public void onInitSounds(SoundManager sound) {}

  public void onYes(String msg,String title,int mode) {}
  public void onOk(String msg,String title) {}
  
  public void onConfirm(String val,int mode) {}
  public void onNewScale(float scale,float ratio) {}
  
  /**
   * Pinch zoom applies to the text overlay only; the view is invalidated either way.
   */
  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
  { 
    @Override 
    public boolean onScale(ScaleGestureDetector detector) 
    { 
      
      if (TextToDraw.me()!=null)  TextToDraw.zoom(detector.getScaleFactor());
      
      invalidate();
      return true;
    } 
  } 
  class MyGestureListener extends GestureDetector.SimpleOnGestureListener 
  { 
     @Override
     public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) 
      {
        boolean result=false;
        // dy is measured from the first down event to the current one, not the per-step distance.
        // The text overlay takes priority over a scrollable menu, and the view is invalidated only
        // when a scroll was applied.
        int dy = Math.round(e2.getY()- e1.getY());
        
        if (TextToDraw.me()!= null) result= TextToDraw.me().scrollY(dy);
        else 
        if (MyMenu.current()!=null && MyMenu.current().isScroll())
        { 
          result= MyMenu.current().scrollY(dy);
        }     


        if (result) BaseAndroidGame.this.invalidate();

        return result;
      } 
  }; 
  
 

  /**
   * Called from the star field thread, so it repaints through repaint(true), which uses
   * postInvalidate.
   */
  private final class MyStarFields  extends StarFields
  {
    public void onTimerStep()
    {
      BaseAndroidGame.this.repaint(true);
    }
    
    
  }

}
