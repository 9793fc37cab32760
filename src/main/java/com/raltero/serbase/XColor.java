/*
 * Wraps an Android ARGB colour int: cur is the current colour, def the value at construction, and
 * the set methods report whether the packed value changed so callers can drop cached drawing
 * objects.
 */
package com.raltero.serbase;

import android.graphics.Color;

public final class XColor {
	/**
	 * Alpha used by the RGB constructor, fully opaque.
	 */
	static final int DEFAULT_ALPHA = 255;

	public static XColor WHITE = new XColor(255, 255, 255);
	public static XColor YELLOW = new XColor(255, 255, 0);
	public static XColor YELLOW_DARK = new XColor(127, 127, 0);
	public static XColor RED = new XColor(255, 0, 0);
    public static XColor GREEN = new XColor(0, 255, 0);
    public static XColor BLUE = new XColor(0, 0, 255);
    public static XColor BLACK = new XColor(0,0,0);
   
	int cur;
	int def;

    public XColor(int alpha, int red, int green, int blue)
    {
        cur = Color.argb(alpha, red, green, blue);
        def = cur;
    }

	public XColor(int red, int green, int blue)
	{
        cur = Color.argb(DEFAULT_ALPHA, red, green, blue);
        def = cur;
    }
	
	public XColor(XColor clr)
	{
        // With a null source both values stay 0.
        if (clr != null) {
            this.cur = clr.cur;
            this.def = clr.def;
        }
    }
	
	public boolean set(int alpha, int red, int green, int blue)
    {
        int  clr = Color.argb(alpha, red, green, blue);
        // Returns false when the new packed value equals the current one.
        boolean ret = (clr == this.cur) ? false: true;
        this.cur = clr;
        return ret;
    }

	public boolean set(int red, int green, int blue)
    {
        int  clr = Color.argb(255, red, green, blue);
        boolean ret = (clr == this.cur) ? false: true;
        this.cur = clr;
        return ret;
    }

    public int getRed() {
		return Color.red(cur);
	}
	
    public int getGreen() {
    	return Color.green(cur);
	}
    
    public int getBlue() {
    	return Color.blue(cur);
	}
    
    /**
     * Replaces cur only; def keeps the constructed value.
     */
    public void set(int clr) {
    	this.cur = clr;
    }
    
	public int get() {
		return cur;
	}

	public int getDefault() {
		return def;
	}
	
	public int darker() {
		return cur;
	}

	/**
	 * Alpha is left out, so YELLOW prints as "255-255-0".
	 */
	public String toString() {
		
		return getRed() + "-" + getGreen() + "-" + getBlue();
	}
}
