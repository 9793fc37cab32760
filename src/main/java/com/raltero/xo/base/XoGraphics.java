/*
 * Declares the drawing primitives the game core calls on a canvas: images, filled boxes with an
 * optional border colour, two-colour ovals and text, with every position and size given in ints.
 */
package com.raltero.xo.base;

import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;

public interface XoGraphics {

    void drawImage(int x, int y, XImage img);

    void drawBox(int x, int y, int width, int heigh, XColor rgb);

    void drawBox(int x, int y, int width, int height, XColor greenRgb, XColor borderColor);

    void drawH(int x, int y, int width, int height);

    void drawOval(int x, int y, int width, int heigh, XColor rgb, XColor rgb2);

    void drawText(int sx, int fntHeight, String s, XColor textColor);

}
