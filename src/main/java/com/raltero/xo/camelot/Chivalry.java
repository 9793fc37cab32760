/*
 * Configures the larger Camelot variant: a 16 by 14 board with a two-cell castle, eight knights
 * and twelve pawns per side, and a lower engine depth of 6.
 */
package com.raltero.xo.camelot;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Chivalry extends CamelotBase implements XoAble
{
   /**
    * Row 0 keeps only cells 6 and 7 in play, which gives the two castle cells.
    */
   final int notUsedCells[] =
            { 0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15, 16, 25, 26, 27, 28, 29, 40, 41, 42, 55, -1 };
   final int pawnCells[]    =
            { 74, 75, 76, 77, 78, 79, 88, 89, 90, 91, 92, 93, -1 };
   final int knightCells[]  =
            { 72, 73, 80, 81, 86, 87, 94, 95, -1 };

   public Chivalry()
   {
      m_rows = 16;
      m_cols = 14;
      m_totalCells = m_rows * m_cols;
      m_catsle_size = 2;
      m_notUsedCells = notUsedCells;
      m_pawnCells = pawnCells;
      m_knightCells = knightCells;
      m_maxLevel = 6;
      m_stoneSetup = 0;
      m_code = 294;
      m_name = "Chivalry";
   }

   public void addMe()
   {
      XO.me.addGame( this, "com.raltero.xo.camlelot.Chivalry", "Camelot games", "xo/chivalry.png" );
   }

}
// end of Chivalry.java
