/*
 * Mutable 2D point with float coordinates.
 */
package com.raltero.xo.base;

public class XPoint{
	public float x, y;
	public XPoint(){ x=0; y=0; }
	public XPoint(float xt, float yt) { x=xt; y=yt; }
	public void set(float xt, float yt){ x=xt; y=yt; }
	public void copy(XPoint p) { x=p.x; y=p.y; }
	public boolean isEqual(XPoint p){ return (x==p.x && y==p.y); }
	public String toString(){ return x + "," + y; }
	/**
	 * Squared distance, no root: (0,0) to (3,4) gives 25.
	 */
	public float getDistance(float xt, float yt){
		float e=(xt-x)*(xt-x)+(yt-y)*(yt-y);
		return e;
	}
}
