/*
 * Mutable integer rectangle stored as two corners. Width, height and the drawing calls normalise
 * the corners with min and abs. isHas instead assumes x0 <= x1 and y0 <= y1, and it counts points
 * on the edges as inside.
 */
package com.raltero.serbase;

/**
 * Int Rectangle class
 */
public final class IRect {

	public int x0, y0, x1, y1;

	public IRect() {
		x0 = 0;
		y0 = 0;
		x1 = 0;
		y1 = 0;
	}

	public final int getWidth() {
		return Math.abs(x1 - x0);
	}

	public final int getHeight() {
		return Math.abs(y1 - y0);
	}

	public final boolean isHas(int x, int y) {
		return x >= x0 && y >= y0 && x <= x1 && y <= y1;
	}

	public final void copy(IRect rc) {
		x0 = rc.x0;
		y0 = rc.y0;
		x1 = rc.x1;
		y1 = rc.y1;
	}

	/**
	 * Fits the rectangle to an image placed with its top-left corner at (x, y). For example, a
	 * 20x10 image at (5,5) gives x1 = 25 and y1 = 15.
	 */
	public final void set(int x, int y, XImage img) {
		x0 = x;
		y0 = y;
		x1 = x0 + img.getWidth();
		y1 = y0 + img.getHeight();
	}

	public final void drawRect(XoGraphics g, XColor clr) {
		g.drawBox(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), clr);
	}

	public final void drawOval(XoGraphics g, XColor clr) {
		g.drawOval(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), clr);
	}

	public final void drawOval(XoGraphics g, XPaintAttr clr) {
		g.drawOval(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), clr);
	}

}
