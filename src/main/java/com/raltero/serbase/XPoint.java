/*
 * Mutable 2D point with float coordinates.
 */
package com.raltero.serbase;

public class XPoint {

    public float x;
    public float y;

    public XPoint() {
		x = 0.f;
		y = 0.f;
	}

    public XPoint(float px, float py) {
    	x = px;
    	y = py;
	}
    
    public void set(float xx, float yy) {
    	x = xx;
    	y = yy;
	}
    
    public void copy(XPoint pt) {
		x = pt.x;
		y = pt.y;
	}	    
    /**
     * Exact float comparison of both coordinates.
     */
    public boolean isEqual(XPoint pt) {
    	return (this.x == pt.x && this.y == pt.y);
	}	    

    public String toString() {
    	String ret = x + "," + y;
    	return ret;
	}	    
    
	/**
	 * Returns the squared distance, with no square root: from (0,0) to (3,4) it gives 25, so
	 * compare it against squared limits.
	 */
	public float getDistance(float xx, float yy) {
    	  float ret = ((xx - x) * (xx - x)) + ((yy - y) * (yy - y));
    	  return ret;
	}	    
}
