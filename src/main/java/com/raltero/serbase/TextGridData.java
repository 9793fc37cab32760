/*
 * One grid cell holding text, an image or a custom drawing; each constructor fills only its own
 * slot, and align stays 1 unless passed in.
 */
package com.raltero.serbase;

class TextGridData {
	int align = 1;
	String text;
	XImage image;
	CustomDraw customDraw;
	
	TextGridData(CustomDraw draw) {
		this.text = null;
		this.image = null;
		this.customDraw = draw;
	}
	
	TextGridData(XImage image) {
		this.text = null;
		this.image = image;
		this.customDraw = null;
	}
	
	TextGridData(String text) {
		this.text = text;
		this.image = null;
		this.customDraw = null;
	}
	
	TextGridData(String text, int align) {
		this.text = text;
		this.image = null;
		this.customDraw = null;
		this.align = align;
	}
}
