/*
 * Abstract drawing surface: subclasses supply the primitives (lines, ovals, boxes, images, filled
 * paths, arcs and text measurement), and this class builds helpers on top of them. The float line
 * overloads round their coordinates and pass them to the int versions. drawSolidArrow builds a
 * triangular head, hands it to fillPath and then draws the shaft. drawTextWrap splits text into
 * lines with getTextWidth and draws each line one getTextHeight lower. The wrapping therefore
 * depends on whatever font state the subclass uses when it measures text.
 */
package com.raltero.serbase;

/**
 * XoGraphics
 * << Abstract class >>
 * Drawing surface with the primitives used to paint the games.
 */
public abstract class XoGraphics {
    public abstract void setCanvas(int id);

    public abstract void setTextStyle(boolean bold, boolean italic);

    public abstract void setTextHeight(int textHeight);

    public abstract void drawH(int x1, int x2, int y, int height, XPaintAttr p);

    public abstract void drawText(int x, int y, String text, XColor oc);

    public abstract void drawLine(int x1, int y1, int x2, int y2);

    public abstract void drawLine(int x1, int y1, int x2, int y2, XColor oc);

    public abstract void drawLine(int x1, int y1, int x2, int y2, XColor oc, float size);

    public void drawLine(float x1, float y1, float x2, float y2) {
        // Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2; each float
        // overload then calls the int overload with the same extra arguments.
        int xx1 = Math.round(x1);
        int yy1 = Math.round(y1);
        int xx2 = Math.round(x2);
        int yy2 = Math.round(y2);
        drawLine(xx1, yy1, xx2, yy2);
    }

    public void drawLine(float x1, float y1, float x2, float y2, XColor oc) {
        int xx1 = Math.round(x1);
        int yy1 = Math.round(y1);
        int xx2 = Math.round(x2);
        int yy2 = Math.round(y2);
        drawLine(xx1, yy1, xx2, yy2, oc);
    }

    public void drawLine(float x1, float y1, float x2, float y2, XColor oc, float size) {
        int xx1 = Math.round(x1);
        int yy1 = Math.round(y1);
        int xx2 = Math.round(x2);
        int yy2 = Math.round(y2);
        drawLine(xx1, yy1, xx2, yy2, oc, size);
    }


    public abstract void drawOval(int x, int y, int radiusX, int radiusY, XColor oc);

    public abstract void drawOval(int x, int y, int width, int height, XPaintAttr paint);

    public abstract void drawImage(int x, int y, int width, int height, XImage oi);

    public abstract void drawImage(int x, int y, XImage oi);

    public abstract void drawBox(int x, int y, int w, int h, XColor oc);

    public abstract void fillPath(XPoint points[], int count);

    public abstract void drawBox(int x, int y, int w, int h, XPaintAttr p);

    public abstract void fillBox(int x, int y, int w, int h, XColor oc);

    public abstract void drawArc(IRect irect, float f1, float f2, boolean useCenter, XColor oc, boolean fill);


    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public abstract int getTextWidth(String text);

    public abstract int getTextHeight();

    /**
     * Consecutive codes LEFT_RIGHT = 0 through EDGE_CENTER = 6; TOTAL_CTYLES = 7 is their count,
     * so a new code inserted before it keeps the count right.
     */
    public static int LEFT_RIGHT = 0;
    public static int TOP_BOTTOM = LEFT_RIGHT + 1;
    public static int BOTTOM_TOP = TOP_BOTTOM + 1;
    public static int TR_BL = BOTTOM_TOP + 1;
    public static int TL_BR = TR_BL + 1;
    public static int CENTER_EDGE = TL_BR + 1;
    public static int EDGE_CENTER = CENTER_EDGE + 1;
    public static int TOTAL_CTYLES = EDGE_CENTER + 1;


    public void drawSolidArrow(float x1, float y1, float x2, float y2, XColor oc) {
        // The head is a triangle whose tip path[1] is (x2, y2). The other two corners lie 95% of
        // the way along the segment, pushed sideways by ±5% of (dy, -dx). For example, from (0,0)
        // to (100,0) the corners are (95,-5) and (95,5).
        XPoint[] path = new XPoint[3];

        float dx = (x2 - x1);
        float dy = (y2 - y1);

        path[0] = new XPoint();
        path[0].x = 0.95f * dx + 0.05f * dy + x1;
        path[0].y = 0.95f * dy - 0.05f * dx + y1;

        path[1] = new XPoint();
        path[1].x = x2;
        path[1].y = y2;

        path[2] = new XPoint();
        path[2].x = 0.95f * dx - 0.05f * dy + x1;
        path[2].y = 0.95f * dy + 0.05f * dx + y1;

        // fillPath takes no colour argument; only the shaft drawn afterwards receives oc.
        fillPath(path, 3);

        drawLine(x1, y1, x2, y2, oc);
    }

    /**
     * draw text with wrapping.
     *
     * @param text   - text to draw
     * @param left   - left edge.
     * @param top    - top Edge.
     * @param right  - right edge.
     * @param oc     - text colour.
     */
    public void drawTextWrap(String text, int left, int top, int right, XColor oc) {
        // Empty text draws nothing and ends the recursion; a null text throws NullPointerException
        // here.
        if (text.length() == 0)
            return;

        String sline;
        int textWidth = this.getTextWidth(text);
        // The fast path needs left + width strictly below right: with left 10, width 80 and right
        // 100, 90 < 100 and the text is drawn on one line.
        if (left + textWidth < right) {
            drawText(left, top, text, oc);
            return;
        } else {

            // Splitting on a single space; runs of spaces give empty parts, which are joined back
            // with single spaces, so the gaps are kept.
            String[] parts = text.split(" ");
            int total = parts.length;
            // A single word that is too wide has no break point and is drawn as is, past right.
            if (total == 1) {
                drawText(left, top, text, oc);
                return;
            }

            // Greedy fill. The first word is always placed, even when it alone overflows. Further
            // words are added while left + width of the trial line stays at or below right. For
            // example, with right 100, "aa bb" at width 50 is kept, and "aa bb cc" at width 110
            // stops the loop.
            StringBuilder sb1 = new StringBuilder();
            int i = 0;
            sb1.append(parts[i++]);
            while (i < total) {
                sline = sb1.toString() + " " + parts[i];
                textWidth = this.getTextWidth(sline);
                if (left + textWidth > right)
                    break;
                sb1.append(" ");
                sb1.append(parts[i++]);
            }
            // The words not yet placed are joined into the rest of the text, which the recursive
            // call wraps again. Each level uses at least one word, so the recursion ends.
            StringBuilder sb2 = new StringBuilder();
            while (i < total) {
                if (sb2.length() != 0)
                    sb2.append(" ");
                sb2.append(parts[i++]);
            }
            drawText(left, top, sb1.toString(), oc);

            // The next line starts one text height lower, with the same left and right edges.
            drawTextWrap(sb2.toString(), left, top + this.getTextHeight(), right, oc);

        } // text + textWidth


    }

    public void drawTextWrap(String text, float x1, float y1, int x2, XColor oc) {
        // Casts truncate toward zero (3.9 becomes 3, -3.9 becomes -3), unlike the rounding in
        // drawLine; x2 is passed on unchanged as right.
        int left = (int) x1;
        int top = (int) y1;

        drawTextWrap(text, left, top, x2, oc);
    }
}
