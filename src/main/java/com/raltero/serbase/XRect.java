/*
 * Float rectangle from an origin and a size, with hit tests and helpers that draw a box or aligned
 * text through XoGraphics.
 */
package com.raltero.serbase;

public final class XRect {
        
	public float x = 0.f;
	public float y = 0.f;
    public float width = 0.f;    
    public float height = 0.f;
    public float tag = 0.f;

    public XRect(){
	}

    public XRect(float xMin, float yMin, float xWidth, float yHeight)
    {
        x = xMin;
        y = yMin;
        width = xWidth;
        height = yHeight;
    }
  
    public void clear() {
		x = 0.f;
		y = 0.f;
		width = 0.f;
		height = 0.f;    
	    tag = 0.f;
	}
    
    public void copy(XRect rt) {
		x = rt.x;
		y = rt.y;
		width = rt.width;
		height = rt.height;    
	    tag = rt.tag;
	}
    
    /**
     * Grows the rectangle by val on every side, or shrinks it when val is negative: (10,10,20,20)
     * zoomed by 5 becomes (5,5,30,30).
     */
    public void zoom(float val) {
    	x -= val;
    	y -= val;
    	width += (2.f * val);
    	height += (2.f * val);	    	
    }

    public boolean isHas(float xx, float yy){
    	// Left, right and top edges count as inside; the bottom edge does not.
    	boolean flag = (( xx >= x && xx <= x + width) && (yy >= y && yy < y + height)); 
    	return flag;
    }

    /**
     * Tests against the rectangle enlarged by zoom on each side, with every edge inclusive.
     */
    public boolean isHas(float xx, float yy, float zoom){
    	float xMin = x-zoom;
    	float yMin = y-zoom;    	
    	float xMax = x + width + zoom;
    	float yMax = y + height + zoom;

    	boolean flag = (( xx >= xMin && xx <= xMax) && (yy >= yMin && yy <= yMax)); 
    	
    	return flag;
    }
    
    public float getRight() {
    	return (this.x + this.width);
    }
    
    public float getBottom() {
    	return (this.y + this.height);
    }
    
    public void fillBox(XoGraphics og, XPaintAttr attr) {
    	// Coordinates are truncated to int.
    	og.drawBox((int)x, (int)y, (int)width, (int)height, attr);
    }
        
    public void drawText(XoGraphics og, String text, XColor clr, int align) {
    	float x0 = this.x;    	
    	float y0 = this.y;
    	// align 1 centers the text horizontally, 2 aligns it to the right
    	if (align == 1) {
    		x0 += (this.width - og.getTextWidth(text))/2.f;
    	} else if (align == 2) {
    		x0 += this.width - og.getTextWidth(text);
    	}    	
    	// Sets y to the bottom edge less half the spare height: height 40 with text height 10
    	// gives y + 25.
    	y0 += this.height;	    	
    	y0 -= (this.height - og.getTextHeight())/2.f;
    	
    	int iX = (int)x0;
    	int iY = (int)y0;
    	
    	og.drawText(iX, iY, text, clr);
    }
    
}
