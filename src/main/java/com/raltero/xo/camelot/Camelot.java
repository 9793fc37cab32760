/*
 * Sets up the 16 by 12 Camelot board for CamelotBase, with castle size 2, search depth 7 and stone
 * setup 0, and registers it with the Camelot games group.
 */
package com.raltero.xo.camelot;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Camelot extends CamelotBase implements XoAble {

  
/**
 * Cell indices of the unused cells and the pawn and knight start cells; each list is closed by -1.
 */
final int[] notUsedCells = {0, 1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 22, 23, 24, 35, -1} ;
final int[] pawnCells = {63, 64, 65, 66, 67, 68, 76, 77, 78, 79, -1} ;
final int[] knightCells = {62, 69, 75, 80, -1} ;

  public Camelot(){
    m_rows = 16 ;
    m_cols = 12 ;
    m_totalCells = m_rows*m_cols ;
    m_catsle_size = 2 ;
    m_notUsedCells = notUsedCells ;
    m_pawnCells = pawnCells ;
    m_knightCells = knightCells ;
    m_maxLevel = 7 ;
    m_stoneSetup = 0 ;
    m_code = 292 ;
    m_name = "Camelot" ;
  }
  
  public void addMe() {
    XO.me.addGame(this, "com.raltero.xo.camlelot.Camelot", "Camelot games", "xo/camelot.png") ;
  }


}
