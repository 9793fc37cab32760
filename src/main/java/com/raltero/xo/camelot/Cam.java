/*
 * Sets up the 13 by 7 Camelot variant for CamelotBase, with castle size 1, search depth 8 and
 * stone setup 1, and registers it with the Camelot games group.
 */
package com.raltero.xo.camelot;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Cam extends CamelotBase implements XoAble {
  
  /**
   * Cell indices of the unused cells, pawn starts and knight starts; each list ends with -1.
   */
  final int[] notUsedCells = {0, 1, 2, 4, 5, 6, 7, 8, 12, 13, 14, 20, -1} ;
  final int[] pawnCells = {57, 58, 59, 60, 61, -1} ;
  final int[] knightCells = {65, 67, -1} ;

  public Cam(){
    m_rows = 13 ;
    m_cols = 7 ;
    m_totalCells = m_rows*m_cols ;
    m_catsle_size = 1 ;
    m_notUsedCells = notUsedCells ;
    m_pawnCells = pawnCells ;
    m_knightCells = knightCells ;
    m_maxLevel = 8 ;
    m_stoneSetup = 1 ;
    m_code = 293 ;
    m_name = "Cam" ;
  }
  
  public void addMe() {
    XO.me.addGame(this, "com.raltero.xo.camlelot.Cam", "Camelot games", "xo/cam.png") ;
  }  

}
