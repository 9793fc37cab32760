package com.raltero.serbase;

/**
 * The predifined color group for shape and paibnter and XColor objects
 */
public final class ColorGroup {
  /**
   * Center, edge and border colors; all start null until the caller sets them.
   */
  public XColor m_clrCenter = null;
  public XColor m_clrEdge = null;
  public XColor m_clrBorder = null;
  // additional tag to use it if need
  public Object m_tag = null;
}
