/*
 * Configures the smaller Camelot variant: a 7 by 5 board with a one-cell castle, a single knight
 * and three pawns per side, and engine depth 9.
 */
package com.raltero.xo.camelot;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public class Camette extends CamelotBase implements XoAble
{
   /**
    * In row 0, leaving 0, 1, 3 and 4 out of play leaves cell 2 as the only castle cell.
    */
   static final int     notUsedCells[] =
                       { 0, 1, 3, 4, 5, 9, -1 };
   static final int     pawnCells[]    =
                       { 11, 12, 13, -1 };
   static final int     knightCells[]  =
                       { 7, -1 };

   public Camette()
   {
      m_rows = 7;
      m_cols = 5;
      m_totalCells = m_rows * m_cols;
      m_catsle_size = 1;
      m_notUsedCells = notUsedCells;
      m_pawnCells = pawnCells;
      m_knightCells = knightCells;
      m_maxLevel = 9;
      m_stoneSetup = 0;
      m_code = 295;
      m_name = "Camette";
   }

   public void addMe()
   {
      XO.me.addGame( this, "com.raltero.xo.camlelot.Camette", "Camelot games", "xo/camette.png" );
   }
}
// end of Camette.java
