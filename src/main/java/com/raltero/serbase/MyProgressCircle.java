/*
 * Draws a circular progress indicator: an oval filled and edged with the background colours,
 * overlaid by an arc whose sweep grows with value's position between minValue and maxValue. Bounds
 * come either from setSize, or from setWidthHeight followed by setXY or setXYForCenter. The last
 * two derive x1 and y1 from the stored width and height, so the size must be set before them.
 */
package com.raltero.serbase;

public class MyProgressCircle {
	IRect rectProgress = new IRect();
	XPaintAttr background = new XPaintAttr();
	XColor   progress	= new XColor(0,0,255);
	int width = 0;
	int height = 0;
	float minValue = 0;
	float maxValue = 1;
	float value = 0;
	public MyProgressCircle() {
		background.m_clrA	= new XColor(255, 192, 0);
		background.m_clrEdge	= new XColor(0, 0, 0);
	}
	public final void setSize(int x0, int y0, int x1, int y1) {
		rectProgress.x0 = x0;
		rectProgress.y0 = y0;
		rectProgress.x1 = x1;
		rectProgress.y1 = y1;
		width  = rectProgress.x1 - rectProgress.x0;
		height = rectProgress.y1 - rectProgress.y0;
	}
	public final void setWidthHeight(int w, int h) {
		width = w;
		height = h;
	}
	public final void setXY(int x, int y) {
		rectProgress.x0 = x;
		rectProgress.y0 = y;
		rectProgress.x1 = rectProgress.x0 + width;
		rectProgress.y1 = rectProgress.y0 + height;
	}
	public final void setXYForCenter(int x, int y) {
		rectProgress.x0 = x - width/2;
		rectProgress.y0 = y - height/2;
		rectProgress.x1 = rectProgress.x0 + width;
		rectProgress.y1 = rectProgress.y0 + height;
	}
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}
	public final void setMaxValue(float f) {
		maxValue = f;
	}
	public final void setMinValue(float f) {
		minValue = f;
	}
	public final void setValue(float f) {
		value = f;
	}
	public final void draw(XoGraphics g) {
		float angle = value - minValue;
		// Maps the value to degrees starting at 0, e.g. min 0, max 1, value 0.25 gives 0.25 × 360
		// = 90.
		angle = (angle / (maxValue - minValue)) * 360f;
		rectProgress.drawOval(g, background);
		g.drawArc(rectProgress, 0f, angle,true, progress,true);
	}
}
