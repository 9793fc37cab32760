/*
 * Draws shapes, text and images for the XoGraphics interface on an Android Canvas, using one
 * shared Paint. Callers register up to four canvases by slot through the set overloads and choose
 * the current one with setCanvas or a three-argument set. Every draw call then targets m_canvas,
 * mostly through m_paint. The paint is shared state: methods change its colour, style, stroke
 * width, typeface or shader, and only some restore them, so a call inherits what earlier calls
 * left. The XPaintAttr methods first fill from the attribute's colours, gradient or image, then
 * stroke an edge.
 */
package com.raltero.ser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import com.raltero.serbase.IRect;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.serbase.XPaintAttr;
import com.raltero.serbase.XPoint;
import com.raltero.serbase.XRect;
import com.raltero.serbase.XoGraphics;

public final class AGraphics extends XoGraphics
{

    /**
     * Number of canvas slots. setCanvas and the set overloads index m_canvases with id, so id must
     * be 0 to 3 or the array access throws.
     */
    static final int MAX_SURFACE = 4;
    /**
     * Constant true, so isPaint reduces to a null check on m_paint, and the guarded branches in
     * setTextStyle and drawBox run whenever their other conditions hold.
     */
    static final boolean is_3D = true;

    // Unit hexagon vertex offsets, scaled by the size given to drawH
    static final double[] P6X = {0, 1, 1, 0, -1, -1};
    static final double[] P6Y = {1, .5, -.5, -1, -.5, .5};

    /**
     * Scratch rectangle reused by drawOval and drawBox instead of allocating one per call. Each
     * call overwrites it, and drawBox's edge stroke relies on it still holding the original box
     * after the gradient code shrinks sizeY.
     */
    RectF m_rc = new RectF();
    /**
     * Registered canvases by slot; a slot stays null until a set(id, ...) call fills it.
     */
    Canvas[] m_canvases = new Canvas[MAX_SURFACE];
    /**
     * Current drawing target. It is null until setCanvas or a three-argument set picks one, and
     * reset clears it.
     */
    Canvas m_canvas = null;
    /**
     * Shared paint whose colour, style, stroke width, typeface and shader persist between calls.
     */
    Paint m_paint = null;

    /**
     * Drops the current canvas and paint but keeps the registered slots, so drawing can resume
     * after setCanvas and set(Paint).
     */
    public final void reset()
    {
        this.m_paint = null;
        this.m_canvas = null;
    }

    public final Paint getPaint()
    {
        return m_paint;
    }

    public final boolean isPaint()
    {
        return is_3D && this.m_paint != null;
    }

    @Override
    public final void setCanvas(int id)
    {
        // Switching only changes the target; paint state carries over to the new canvas.
        this.m_canvas = this.m_canvases[id];
    }

    public void set(int id, Canvas c)
    {
        // Stores the canvas without making it current.
        this.m_canvases[id] = c;
    }
    
    public void set(Paint p)
    {
        this.m_paint = p;
    }

    public void set(int id, Canvas c, Paint p)
    {
        // Registers the canvas, installs the paint and makes that canvas current in one step. The
        // next overload does the same with its arguments swapped.
        this.m_canvases[id] = c;
        this.m_paint = p;
        this.m_canvas = c;
    }

    public void set(int id, Paint p, Canvas c)
    {
        this.m_canvases[id] = c;
        this.m_paint = p;
        this.m_canvas = c;
    }

    @Override
    public void setTextStyle(boolean is_bold, boolean is_italic)
    {
        // Bold without italic uses the DEFAULT_BOLD constant, while italic uses defaultFromStyle
        // with ITALIC or BOLD_ITALIC. The typeface stays on the shared paint for later text.
        if (is_3D)
        {
            if (is_italic)
            {
                if (is_bold)
                {
                    m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
                else
                {
                    m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
            }
            else if (is_bold)
            {
                m_paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else
            {
                m_paint.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public int getTextWidth(String s)
    {
        // measureText returns a float that the cast truncates, so 37.8 becomes 37; with no paint
        // the width is 0.
        return this.m_paint == null ? 0 : (int) this.m_paint.measureText(s);
    }

    @Override
    public int getTextHeight()
    {
        // Reports the paint's text size, not a measured glyph height, truncated to int.
        return this.m_paint == null ? 0 : (int) this.m_paint.getTextSize();
    }

    @Override
    public void setTextHeight(int v)
    {
        if (m_paint != null)
        {
            m_paint.setTextSize(v);
        }
    }

    @Override
    public void drawOval(int x, int y, int sizeX, int sizeY, XPaintAttr a)
    {
        // Does nothing until both a paint and a current canvas are set.
        if (this.m_paint != null && this.m_canvas != null)
        {
            // Bounds run from (x, y) to (x + sizeX, y + sizeY), so the sizes are width and height,
            // not radii.
            this.m_rc.left = x;
            this.m_rc.right = x + sizeX;
            this.m_rc.top = y;
            this.m_rc.bottom = m_rc.top + sizeY;

            // Saved so the fill and edge colours do not leak into later calls; style and stroke
            // width are not restored.
            int backUpColor = m_paint.getColor();
            if (a.m_clrA != null)
            {
                m_paint.setStyle(Style.FILL);
                if (a.m_clrB == null)
                {
                    m_paint.setColor(a.m_clrA.get());
                }
                else
                {
                    // The gradient radius is half the larger side, centred in the box. For a 100
                    // by 60 oval at (0, 0) it is 50 around (50, 30), so the colour reaches clrB
                    // exactly at the ends of the longer axis.
                    int b = sizeX > sizeY ? sizeX : sizeY;
                    b /= 2;
                    RadialGradient fit = new RadialGradient(sizeX / 2 + x, y + sizeY / 2,
                            b, a.m_clrA.get(), a.m_clrB.get(), Shader.TileMode.MIRROR);
                    m_paint.setShader(fit);
                }
                m_canvas.drawOval(m_rc, m_paint);
                // Cleared right after the fill so the edge stroke and later calls paint with a
                // plain colour rather than the gradient.
                m_paint.setShader(null);
            }
            // The edge is stroked with whatever stroke width the paint already has.
            if (a.m_clrEdge != null)
            {
                m_paint.setColor(a.m_clrEdge.get());
                m_paint.setStyle(Style.STROKE);
                m_canvas.drawOval(m_rc, m_paint);
            }
            m_paint.setColor(backUpColor);
        }
    }

    @Override
    public void drawOval(int x, int y, int sizeX, int sizeY, XColor c)
    {
        // Draws with the paint's current style, so it fills or outlines depending on what an
        // earlier call left.
        this.m_rc.left = x;
        this.m_rc.right = x + sizeX;
        this.m_rc.top = y;
        this.m_rc.bottom = m_rc.top + sizeY;
        m_paint.setColor(c.get());
        m_canvas.drawOval(m_rc, m_paint);
    }

    public void drawBox(XRect r, XPaintAttr a)
    {
        // The casts truncate float coordinates toward zero, so 10.9 becomes 10.
        drawBox((int) r.x, (int) r.y, (int) r.width, (int) r.height, a);
    }

    public void drawBox(XRect r, XColor clr)
    {
        drawBox((int) r.x, (int) r.y, (int) r.width, (int) r.height, clr);
    }

    @Override
    public void drawBox(int x, int y, int sizeX, int sizeY, XColor c)
    {
        this.m_rc.left = x;
        this.m_rc.right = x + sizeX;
        this.m_rc.top = y;
        this.m_rc.bottom = y + sizeY;
        
        // A null colour keeps the paint's current colour.
        if(c != null)
            this.m_paint.setColor(c.get());
        // Outline only; fillBox below does the same with FILL.
        this.m_paint.setStyle(Style.STROKE);
        this.m_canvas.drawRect(this.m_rc, this.m_paint);
    }

    @Override
    public void fillBox(int x, int y, int sizeX, int sizeY, XColor c)
    {
        this.m_rc.left = x;
        this.m_rc.right = x + sizeX;
        this.m_rc.top = y;
        this.m_rc.bottom = y + sizeY;
        
        if(c != null)
            this.m_paint.setColor(c.get());
        this.m_paint.setStyle(Style.FILL);
        this.m_canvas.drawRect(this.m_rc, this.m_paint);
    }
    static void setCornerRadii(GradientDrawable drawable, float r0, float r1, float r2, float r3)
    {
        // GradientDrawable takes eight values as x and y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. Each corner here gets equal x and y radii, which
        // gives circular corners.
        drawable.setCornerRadii(new float[]
                {
                    r0, r0,
                    r1, r1,
                    r2, r2,
                    r3, r3
                });
    }

    @Override
    public void drawBox(int x, int y, int sizeX, int sizeY, XPaintAttr a)
    {
        // Draws nothing without a paint and a current canvas. Otherwise it picks one fill source,
        // the image first and then the colours, and may add an edge afterwards.
        if (is_3D && this.m_paint != null && this.m_canvas != null)
        {
            this.m_rc.left = x;
            this.m_rc.right = x + sizeX;
            this.m_rc.top = y;
            this.m_rc.bottom = y + sizeY;

            // Colour and stroke width are saved and restored at the end; the style is not.
            int backUpColor = m_paint.getColor();
            float fStrokWidth = m_paint.getStrokeWidth();
            // Set when the rounded gradient drawable draws its own border, so the rectangular edge
            // at the end is skipped.
            boolean edgeStroked = false;

            if (a.m_image != null && a.m_useImage)
            {
                int imgW = a.m_image.getWidth();
                int imgH = a.m_image.getHeight();

                // An image at least as large as the box in both directions is cropped to its
                // top-left sizeX by sizeY part and drawn unscaled. If either side is smaller, the
                // image is tiled.
                if (imgW >= sizeX && imgH >= sizeY)
                {
                    Rect rc1 = new Rect(0, 0, sizeX, sizeY);
                    Rect rc2 = new Rect(x, y, sizeX + x, sizeY + y);
                    this.m_canvas.drawBitmap(a.m_image.m_image, rc1, rc2, this.m_paint);
                }
                else
                {
                    // Tile the image over the box, clipping the last row and column
                    int curX = 0;

                    while (curX < sizeX)
                    {
                        int curY = 0;

                        while (curY < sizeY)
                        {
                            // Each tile is clipped to the space left in the box. For a 100 by 50
                            // box and a 40 by 30 image, columns start at 0, 40 and 80 with widths
                            // 40, 40 and 20, and rows start at 0 and 30 with heights 30 and 20.
                            int wd = Math.min(sizeX - curX, imgW);
                            int hd = Math.min(sizeY - curY, imgH);
                            Rect rc1 = new Rect(0, 0, wd, hd);
                            Rect rc2 = new Rect(x + curX, y + curY, wd + x + curX, hd + y + curY);
                            this.m_canvas.drawBitmap(a.m_image.m_image, rc1, rc2, this.m_paint);
                            curY += imgH;
                        }
                        curX += imgW;
                    }
                }
            }
            else if (a.m_clrA != null)
            {
                // One colour gives a flat fill; two give a gradient from clrA to clrB.
                if (a.m_clrB == null)
                {
                    m_paint.setColor(a.m_clrA.get());
                    m_paint.setStyle(Style.FILL);
                    m_canvas.drawRect(m_rc, m_paint);
                }
                else
                {
                    int[] cs =
                    {
                        a.m_clrA.get(), a.m_clrB.get()
                    };
                    // Gradient drawables are cached on the attribute in m_objPaint and m_objPaint1
                    // and created only when absent. A cached drawable therefore keeps the colours
                    // and orientation it was built with, even if the attribute's colours or style
                    // change later.
                    GradientDrawable drawable = null;
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TR_BL;
                    // CENTER_EDGE draws two half-height drawables. The top half runs from clrA
                    // down to clrB and the bottom half from clrA up to clrB, so clrA sits at both
                    // edges and clrB in the middle; a 60-high box gives two 30-row halves.
                    if(a.m_style == CENTER_EDGE)
                    {
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        sizeY /= 2;
                        drawable = (GradientDrawable) a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                        drawable.setBounds(x, y, x + sizeX, y + sizeY);
                        drawable.draw(m_canvas);
                        
                        // Moves to the lower half. x, y and sizeY are local copies, while m_rc
                        // still holds the full box for the edge below.
                        y += sizeY;
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                        drawable = (GradientDrawable)a.m_objPaint1;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint1 = drawable;
                        }
                        drawable.setBounds(x, y, x + sizeX, y + sizeY);
                        drawable.draw(m_canvas);
                        // both halves are drawn already
                        drawable = null;
                    }
                    else if(a.m_style == EDGE_CENTER)
                    {
                        // EDGE_CENTER mirrors CENTER_EDGE: clrA meets in the middle, and clrB sits
                        // at the top and bottom edges.
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                        sizeY /= 2;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                        drawable.setBounds(x, y, x + sizeX, y + sizeY);
                        drawable.draw(m_canvas);
                        
                        y += sizeY;
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        drawable = (GradientDrawable)a.m_objPaint1;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint1 = drawable;
                        }
                        drawable.setBounds(x, y, x + sizeX, y + sizeY);
                        drawable.draw(m_canvas);
                        // both halves are drawn already
                        drawable = null;
                    }
                    else if (a.m_style == LEFT_RIGHT)
                    {
                        // This and the following single-drawable styles only pick the orientation
                        // and fetch or create m_objPaint; drawing happens after the chain.
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    else if (a.m_style == TOP_BOTTOM)
                    {
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    else if (a.m_style == BOTTOM_TOP)
                    {
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    else if (a.m_style == TR_BL)
                    {
                        orientation = GradientDrawable.Orientation.TR_BL;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    else if (a.m_style == TL_BR)
                    {
                        orientation = GradientDrawable.Orientation.TL_BR;
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    else
                    {
                        // Any other style falls back to the TR_BL orientation chosen at the start.
                        drawable = (GradientDrawable)a.m_objPaint;
                        if (drawable == null)
                        {
                            drawable = new GradientDrawable(orientation, cs);
                            a.m_objPaint = drawable;
                        }
                    }
                    if (drawable != null)
                    {
                        // For ovals, the corners are rounded by m_ovalSize and the drawable draws
                        // the border itself, at any m_edgeSize including 0.
                        if (a.m_isOval)
                        {
                            setCornerRadii(drawable, a.m_ovalSize, a.m_ovalSize,
                                    a.m_ovalSize, a.m_ovalSize);
                            if (a.m_clrEdge != null)
                            {
                                drawable.setStroke(a.m_edgeSize, a.m_clrEdge.get());
                                edgeStroked = true;
                            }
                        }
                        drawable.setBounds(x, y, x + sizeX, y + sizeY);
                        drawable.draw(this.m_canvas);
                    }
                }
            }

            // The rectangular edge needs a positive width and is drawn around m_rc, the original
            // box, also after an image fill or a split gradient.
            if (a.m_clrEdge != null && !edgeStroked && a.m_edgeSize > 0)
            {
                m_paint.setColor(a.m_clrEdge.get());
                m_paint.setStyle(Style.STROKE);
                m_paint.setStrokeWidth(a.m_edgeSize);
                m_canvas.drawRect(m_rc, m_paint);
            }
            m_paint.setColor(backUpColor);
            m_paint.setStrokeWidth(fStrokWidth);
        }
    }

    @Override
    public void drawImage(int x, int y, int scaleW, int scaleH, XImage image)
    {
        // Draws only when the image, its bitmap, the paint and the canvas are all present.
        if (image != null && this.m_paint != null && this.m_canvas != null && image.m_image != null)
        {
            Rect dstRect = new Rect();

            dstRect.left = x;
            dstRect.top = y;
            dstRect.right = x + scaleW;
            dstRect.bottom = y + scaleH;
            // A null source rectangle takes the whole bitmap and scales it to fill scaleW by
            // scaleH at (x, y).
            m_canvas.drawBitmap(image.m_image, null, dstRect, m_paint);
        }
    }

    @Override
    public void drawImage(int x, int y, XImage image)
    {
        if (image != null && this.m_paint != null && this.m_canvas != null && image.m_image != null)
        {
            // Draws unscaled, with (x, y) as the bitmap's top-left corner.
            m_canvas.drawBitmap(image.m_image, x, y, m_paint);
        }
    }

    @Override
    public void drawText(int x, int y, String text, XColor color)
    {
        // Style is forced to FILL so text is not outlined after a stroke call. A null colour keeps
        // the current one, and y is the text baseline, as Canvas.drawText uses.
        this.m_paint.setStyle(Paint.Style.FILL);
        if (color != null)
        {
            this.m_paint.setColor(color.get());
        }
        m_canvas.drawText(text, x, y, this.m_paint);
    }

    @Override
    public void drawH(int x, int y, int sixeX, int sizeY, XPaintAttr a)
    {
        // Builds a six-sided outline centred on (x, y), 2 * sixeX wide and 2 * sizeY high, with
        // vertices at the top and bottom. With x = y = 50 and both sizes 10, vertex 0 is (50, 60)
        // and vertex 1 is (60, 55).
        Path path = new Path();

        for (int i = 0; i < 6; i++)
        {
            double x0 = P6X[i];
            double y0 = P6Y[i];
            double x1 = 0, y1 = 0;

            // The first pass starts at vertex 5, so each pass draws the edge from vertex i - 1 to
            // vertex i, and the sixth edge ends back at the start point, closing the outline.
            if (i == 0)
            {
                x1 = P6X[5];
                y1 = P6Y[5];
            }
            else
            {
                x1 = P6X[i - 1];
                y1 = P6Y[i - 1];
            }
            x0 *= sixeX;
            y0 *= sizeY;
            x0 += x;
            y0 += y;
            x1 *= sixeX;
            y1 *= sizeY;
            x1 += x;
            y1 += y;
            if (i == 0)
            {
                path.moveTo((float) x1, (float) y1);
            }
            path.lineTo((float) x0, (float) y0);
        }
        // The fill and edge colours are left on the paint afterwards, while the stroke width is
        // restored and the style reset to FILL.
        if (a.m_clrA != null)
        {
            m_paint.setColor(a.m_clrA.get());
            m_paint.setStyle(Style.FILL);
            m_canvas.drawPath(path, m_paint);
        }
        if (a.m_clrEdge != null)
        {
            m_paint.setColor(a.m_clrEdge.get());
            float oldStrokeWidth = m_paint.getStrokeWidth();
            m_paint.setStrokeWidth(a.m_edgeSize);
            m_paint.setStyle(Style.STROKE);
            m_canvas.drawPath(path, m_paint);
            m_paint.setStrokeWidth(oldStrokeWidth);
            m_paint.setStyle(Style.FILL);
        }

    }

    @Override
    public void drawLine(int x0, int y0, int x1, int y1)
    {
        // Uses the paint's current colour and stroke width, as left by earlier calls.
        this.m_canvas.drawLine(x0, y0, x1, y1, this.m_paint);
    }

    @Override
    public void drawLine(int x0, int y0, int x1, int y1, XColor clrX)
    {
        // The colour stays on the paint for later calls.
        this.m_paint.setColor(clrX.get());
        this.m_canvas.drawLine(x0, y0, x1, y1, this.m_paint);
    }

    @Override
    public void drawLine(int x0, int y0, int x1, int y1, XColor clrX, float size)
    {
        this.m_paint.setColor(clrX.get());
        // The stroke width is restored afterwards; the colour is not.
        float oldSize = this.m_paint.getStrokeWidth();
        this.m_paint.setStrokeWidth(size);
        this.m_canvas.drawLine(x0, y0, x1, y1, this.m_paint);
        this.m_paint.setStrokeWidth(oldSize);
    }

    @Override
    public void drawArc(IRect r, float startAngle, float angle, boolean useCenter, XColor color, boolean isFill)
    {
        // Arc bounds come from the IRect corners. Angles are in degrees, measured clockwise from
        // the positive x axis, and useCenter closes the arc through the centre into a wedge.
        RectF rc = new RectF();
        rc.left = r.x0;
        rc.right = r.x1;
        rc.top = r.y0;
        rc.bottom = r.y1;
        if (isFill)
        {
            this.m_paint.setStyle(Style.FILL);
        }
        else
        {
            this.m_paint.setStyle(Style.STROKE);
        }
        this.m_paint.setColor(color.get());
        this.m_canvas.drawArc(rc, startAngle, angle, useCenter, this.m_paint);
    }

    @Override
    public void fillPath(XPoint [] arr, int len)
    {
        this.m_paint.setStyle(Style.FILL);
        Path path = new Path();
        // EVEN_ODD leaves areas that the outline overlaps an even number of times unfilled, so a
        // self-crossing or nested outline produces holes.
        path.setFillType(Path.FillType.EVEN_ODD);
        // Only the first len points are used, even if arr is longer.
        for(int i = 0; i < len; ++i)
        {
            if(i == 0)
                path.moveTo(arr[i].x, arr[i].y);
            else
                path.lineTo(arr[i].x, arr[i].y);
        }
        // Returns to the first point so the outline is explicitly closed.
        path.lineTo(arr[0].x, arr[0].y);
        this.m_canvas.drawPath(path, this.m_paint);
    }
}
