/*
 * Draws a boxed text button with an optional image to the left of the title. All buttons share one
 * text colour and two box styles, enabled and disabled, created lazily the first time any button
 * is constructed. Size is measured once from the title and image at FONT_SIZE and kept while the
 * width is non-zero. Position comes from setX/setY or afterH, and draw() lays out the image and
 * centred title inside that rectangle.
 */
package com.raltero.serbase;

public class MyBaseButton {
	public static int FONT_SIZE = 16;

	float m_xText;
	float m_yText;

	/**
	 * Static, so changing it recolours the text of every button.
	 */
	static XColor m_clrText = new XColor(0, 0, 0);

	static XPaintAttr m_itemRegular = null;
	static XPaintAttr m_itemDisabled = null;

	protected String m_title;
	protected XImage m_image = null;
	protected XRect m_rect = new XRect();
	protected boolean m_enabled = true;

	public MyBaseButton(String title) {
		init();
		m_title = title;
	}

	/**
	 * Each style is built only while still null, so repeated constructor calls create them just
	 * once.
	 */
	static void init() {
		if (m_itemRegular == null) {
			m_itemRegular = new XPaintAttr();
			m_itemRegular.m_clrA = new XColor(192, 192, 192);
			m_itemRegular.m_clrB = new XColor(150, 150, 150);
			m_itemRegular.m_clrEdge = new XColor(128, 128, 128);
			m_itemRegular.m_style = XoGraphics.CENTER_EDGE;
		}
		if (m_itemDisabled == null) {
			m_itemDisabled = new XPaintAttr();
			m_itemDisabled.m_clrA = new XColor(192, 192, 192);
			m_itemDisabled.m_clrB = new XColor(192, 192, 192);
			m_itemDisabled.m_clrEdge = new XColor(128, 128, 128);
		}
	}

	public void reset() {
		m_rect.clear();
	}

	public XRect getRect() {
		return m_rect;
	}

	public float getWidth() {
		return m_rect.width;
	}
	public float getHeight() {
		return m_rect.height;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		m_title = title;
	}

	public void setImage(XImage img) {
		m_image = img;
	}

	public void setX(float x) {
		m_rect.x = x;

	}

	public void setY(float y) {
		m_rect.y = y;

	}

	/**
	 * Puts this button one space width to the right of b, on the same top edge; b must already
	 * have its size.
	 */
	void afterH(XoGraphics g, MyBaseButton b) {
		m_rect.x = b.m_rect.x + b.m_rect.width + g.getTextWidth(" ");
		m_rect.y = b.m_rect.y;
	}

	public boolean isHas(float x, float y) {
		return m_rect.isHas(x, y);
	}

	/**
	 * Gap placed on each side of the image; set by setSizes and reused by draw.
	 */
	float m_dxForImage = 0;

	/**
	 * Example: title 40 wide, two spaces 8, image 16, one space 4 gives width 40 + 8 + 16 + 4*2 =
	 * 72; height is twice the FONT_SIZE text height.
	 */
	public void setSizes(XoGraphics g) {
		if (m_rect.width == 0) {
			int oldSize = g.getTextHeight();
			g.setTextHeight(FONT_SIZE);

			m_rect.width = g.getTextWidth(m_title) + g.getTextWidth("  ");
			if (m_image != null) {
				m_dxForImage = g.getTextWidth(" ");
				m_rect.width += m_image.getWidth();
				m_rect.width += m_dxForImage * 2;
			}
			m_rect.height = g.getTextHeight();
			m_rect.height *= 2;
			// Restores the caller's text height so measuring leaves no lasting change on g.
			g.setTextHeight(oldSize);
		}
	}

	public void draw(XoGraphics g) {
		int oldSize = g.getTextHeight();
		g.setTextHeight(FONT_SIZE);
		setSizes(g);

		// Example: top 10, height 32, text height 16 gives a text y of 10 + 16 + 8 = 34.
		m_yText = m_rect.y;
		m_yText += m_rect.height / 2;
		m_yText += g.getTextHeight() / 2;
		float width = m_rect.width;
		m_xText = m_rect.x;
		if (m_image != null) {
			m_xText += m_dxForImage;
			m_xText += m_image.getWidth();
			m_xText += m_dxForImage;
			width -= m_image.getWidth();
			width -= m_dxForImage;
			width -= m_dxForImage;
		}
		// Centres the title in the width left after removing the image and both gaps.
		m_xText += (width - g.getTextWidth(m_title)) / 2;

		XPaintAttr attr = m_itemRegular;
		// A disabled button uses the flat style, whose two fill colours match.
		if (!m_enabled)
			attr = m_itemDisabled;

		g.drawBox((int) m_rect.x, (int) m_rect.y, (int) m_rect.width, (int) m_rect.height, attr);
		if (m_image != null) {
			float x = m_rect.x;
			x += m_dxForImage;
			float y = m_rect.y;
			y += (m_rect.height - m_image.getHeight()) / 2;
			g.drawImage((int) x, (int) y, m_image);
		}
		g.drawText((int) m_xText, (int) m_yText, m_title, m_clrText);

		g.setTextHeight(oldSize);
	}
	
	public int m_tag = 0;

}
