/*
 * Holds an optional Android bitmap plus an extra object; both sizes read 0 while no bitmap is set.
 */
package com.raltero.serbase;

import android.graphics.Bitmap;

public final class XImage {
	public Object m_object = null;
	public Bitmap m_image = null;

	public XImage() {
	}

	public int getHeight() {
		return (m_image == null ? 0 : m_image.getHeight());
	}
	
	public int getWidth() {
		return (m_image == null ? 0 : m_image.getWidth());
	}
}
