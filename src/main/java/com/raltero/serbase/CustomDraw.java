package com.raltero.serbase;

/**
 * The base class to draw special wrapped object
 */
public abstract class CustomDraw {

	// draw code
	protected String m_code;

	/**
	 * The code is kept as given; subclasses interpret it when drawing and measuring.
	 */
	public CustomDraw(String code) {
		m_code = code;
	}

	/**
	 * Receive Graphics , x,y as top left corner and do anything to draw it
	 * */
	public abstract int customDraw(XoGraphics g, int x, int y);

	/**
	 * return total width of the draw code
	 * */
	public abstract int getWidth();

	/**
	 * return total height of the draw code
	 * */
	public abstract int getHeight();

}
