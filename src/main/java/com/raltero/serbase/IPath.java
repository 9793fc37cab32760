/*
 * Polyline of points that reports its total length and can be walked in small equal steps. Call
 * toStart first to place the cursor on the first point. Each next call then moves 1/steps of the
 * current segment and switches segment on arrival, returning false at the end. getX and getY read
 * the position; next needs at least two points.
 */
package com.raltero.serbase;

import java.util.ArrayList;

public class IPath {
  protected ArrayList<IPoint> points = new ArrayList<IPoint>();

  public void add(IPoint p) {
    points.add(p);
  }

  public void add(int x, int y) {
    points.add(new IPoint(x, y));
  }

  /**
   * Sums the straight-line segment lengths. For example, (0,0),(3,4),(3,10) gives 5 + 6 = 11, and
   * fewer than two points give 0.
   */
  public double size() {
    int i = 0;
    double l = 0;
    double x0 = 0, y0 = 0;
    for (IPoint p : points) {
      if (i > 0) {
        l += Math.sqrt((p.x - x0) * (p.x - x0) + (p.y - y0) * (p.y - y0));
      }
      x0 = p.x;
      y0 = p.y;
      i++;
    }
    return l;
  }

  int steps = 100;
  double x, y;
  double dx, dy;
  int index;

  public void toStart() {
    toSegment(0);
  }

  protected void toSegment(int i) {
    IPoint p = points.get(i);
    x = p.x;
    y = p.y;
    index = i;
    if (i < points.size() - 1) {
      IPoint p2 = points.get(i + 1);
      dx = (p2.x - p.x);
      dy = (p2.y - p.y);
      dx /= steps;
      dy /= steps;
    }
  }

  public boolean next() {
    x += dx;
    y += dy;
    IPoint p = points.get(index + 1);
    double s = Math.abs(p.x - x) + Math.abs(p.y - y);
    if ((dx == 0 || s < Math.abs(dx)) && (dy == 0 || s < Math.abs(dy))) {
      // New segment
      index++;
      if (index != points.size() - 1) {
        toSegment(index);
      } else {
        return false;
      }
    }
    return true;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

}
