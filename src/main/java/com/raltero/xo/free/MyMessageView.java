/*
 * A LinearLayout that draws one fixed text line through an AGraphics wrapper, with repaint helpers
 * that ask for a redraw.
 */
package com.raltero.xo.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.raltero.ser.AGraphics;
import com.raltero.serbase.XColor;

public class MyMessageView extends LinearLayout {

	private	AGraphics	m_graphics = new AGraphics();	
	

	
	public MyMessageView(Context context) {
		super(context);
	}

	public MyMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public void repaint(boolean isForce) {
		try {
			// postInvalidate may be called from any thread, while invalidate must run on the UI
			// thread; exceptions from either are ignored.
			if (isForce) {
				this.postInvalidate();
			}
			else {
				this.invalidate();
			}
         } catch (Exception e) {
        }
	}

	public void repaint(int x1, int y1, int x2, int y2) {
		try {
            this.invalidate(x1, y1, x2, y2);
        } catch (Exception e) {
       }
	}
	
	private Paint	m_paint = null;
	
    @Override 
    protected void onDraw(Canvas canvas) {  
        // Children are drawn first, so the text lands on top of them.
        super.dispatchDraw(canvas);
        // The Paint is set up only on the first draw; each draw binds the canvas it is given.
        if (m_paint == null) {
        	m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        m_graphics.set(0, canvas, m_paint);

        // Fixed offset in pixels from the view's top left corner.
        int x = 10;
        int y = 100;
		
		m_graphics.drawText(x, y, "aaaaaa", XColor.WHITE);
    }
}
