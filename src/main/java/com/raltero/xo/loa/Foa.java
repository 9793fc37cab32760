/*
 * A two-player game on an 8x8 board with 12 stones a side; cell value 2 is empty. A stone moves
 * along a row, column or diagonal exactly as many cells as that line holds stones, jumping its own
 * stones but stopping at enemy ones, and a stone with no neighbour may also land on an empty cell
 * that touches two stones. analyseBoard fills the per-line counts, the neighbour flags in m_tag
 * and per-side totals. onSelectCell and getListMoves both call it and then apply the same walk.
 * onMove scores a PREMOVE from the totals left by the last analyseBoard.
 */
package com.raltero.xo.loa;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Foa extends BaseGame implements XoAble, XoGameDesc {

final static int FOA_STONES = 12;
final static int TOTAL_DIAGS = 15;
static final int MAX_GROUP_STACK = FOA_STONES * 2 + 5;
final static int SIZE_FOA_BOARD = 8;
final static int TOTAL_FOA_CELLS = SIZE_FOA_BOARD * SIZE_FOA_BOARD;
static final int CENTRAL_CELL = 4;

/**
 * Twelve (row, column) pairs for player 0; onBegin places player 1 on the point-mirrored cells.
 */
static final int s_startPos[] = {
  2, 4, 2, 5, 2, 6,2, 7,
  0, 4, 0, 5, 0, 6,0, 7,
  1, 0, 1, 1, 1, 2,1, 3,
};

/**
 * Centrality score per cell, from 2 in the corners to 8 in the four middle cells; analyseBoard
 * sums it per side.
 */
static final int CELL_WHEIGHT[] = {
   2, 3, 4, 5, 5, 4, 3, 2,
   3, 4, 5, 6, 6, 5, 4, 3,
   4, 5, 6, 7, 7, 6, 5, 4,
   5, 6, 7, 8, 8, 7, 6, 5,
   5, 6, 7, 8, 8, 7, 6, 5,
   4, 5, 6, 7, 7, 6, 5, 4,
   3, 4, 5, 6, 6, 5, 4, 3,
   2, 3, 4, 5, 5, 4, 3, 2,
};

private int m_totalStonesInLineH[]     = new int[SIZE_FOA_BOARD];
private int m_totalStonesInLineV[]     = new int[SIZE_FOA_BOARD];
/**
 * Diagonal counts are indexed as row+column for SW-NE and rows-row-1+column for NW-SE, both 0..14
 * on 8 rows, hence 15 slots.
 */
private int m_totalStonesInLineSW_NE[] = new int[TOTAL_DIAGS];
private int m_totalStonesInLineNW_SE[] = new int[TOTAL_DIAGS];
private int m_cellsWheight[]    = new int[2];
private int m_cellsWheightMove[]    = new int[2];
private int m_totalStones[]     = new int[2];
private int m_totalStonesMove[]     = new int[2];
private int m_closedCells[]     = new int[2];
private int m_mobility[]     = new int[2];
private int m_mobilityMove[]     = new int[2];
/**
 * One helper per cell; onBegin links each helper to its board cell before analyseBoard can use it.
 */
private LoaCell m_loaCells[] = new LoaCell[TOTAL_FOA_CELLS];

/**
 * Evaluation factors that setEA may replace; onMove multiplies the centrality and mobility
 * differences by them.
 */
double m_f_centrality = 1.4;
double m_f_mobility = 20;

  public Foa() {
    m_code = 264;
    m_name = "FOA";
    m_iVersion = 1;
    m_iSubversion = 0;
    m_iRevision = 0;
    m_releaseDate = "January 26, 20q3";
    m_webPageRule = "foa";
    m_rows = 8;
    m_cols = m_rows;
    m_totalCells = m_rows * m_cols;
    m_dimension = 8;
    m_isOptions = true;
    m_canBeKillStone = true;
    m_selectMode = GameSelectMode.SELECT_MOVE;
    m_maxLevel = 6;

    for(int i = 0; i < TOTAL_FOA_CELLS; i++) {
      m_loaCells[i] = new LoaCell();
    }

    addEA("Centrality", m_f_centrality);
    addEA("Mobility", m_f_mobility);

    if(XO.me.isDev()){
      m_iCurrentEngine = 1;
      m_isCSearchEngine = true;
    }
  }

  /**
   * Values are read in the order the constructor registered them with addEA, centrality first, so
   * both lists must keep the same order.
   */
  @Override public void setEA(int eaContext) {
    int i = 0;
    m_f_centrality = getEA(i++, eaContext);
    m_f_mobility = getEA(i++, eaContext);
  }

  /**
   * Recounts everything from scratch on each call, since moves change every line count.
   */
  private void analyseBoard(){
    int row, col;

    for(row = 0; row < m_rows; row++){
      m_totalStonesInLineH[row] = 0;
      for(col = 0; col < m_cols; col++){
        if(m_board.getData(row, col) != 2)
          m_totalStonesInLineH[row]++;
      }
    }

    for(col = 0; col < m_cols; col++){
      m_totalStonesInLineV[col] = 0;
      for(row = 0; row < m_rows; row++){
        if(m_board.getData(row, col) != 2)
          m_totalStonesInLineV[col]++;
      }
    }

    for(int i = 0; i < TOTAL_DIAGS; i++){
      m_totalStonesInLineSW_NE[i] = 0;
      m_totalStonesInLineNW_SE[i] = 0;
    }

    m_cellsWheight[0] = 0;
    m_cellsWheight[1] = 0;

    m_closedCells[0] = 0;
    m_closedCells[1] = 0;

    m_mobility[0] = 0;
    m_mobility[1] = 0;

    m_totalStones[0] = 0;
    m_totalStones[1] = 0;

    for(int i = 0; i < m_totalCells; i++){
      Cell cl = m_board.getCell(i);
      cl.m_tag = 0;
      // Empty cells get m_tag 1 when at least two neighbours hold stones; stones get m_tag 0 here,
      // and the loop skips them for the totals below.
      if(cl.m_stone == 2){
        // Mark empty cells that touch at least two stones
        int iCount = 0;
        for(int j = 0; j < m_dimension; j++) {
          if(cl.m_closedCell[j] != null && cl.m_closedCell[j].m_stone != 2) {
            if (++iCount == 2) {
              cl.m_tag = 1;
              break;
            }
          }
        }
        continue;
      }

      int st = cl.m_stone;

      // For example, cell (0,0) falls on NW-SE slot 7 and SW-NE slot 0.
      m_totalStonesInLineNW_SE[m_rows - cl.m_row - 1 + cl.m_col]++;
      m_totalStonesInLineSW_NE[cl.m_row + cl.m_col]++;

      m_cellsWheight[st] += CELL_WHEIGHT[cl.m_id];
      m_loaCells[i].countClosedCell(st);
      m_closedCells[st] += m_loaCells[i].totalMyClosedCells;
      m_mobility[st] += m_loaCells[i].mobility;
      m_totalStones[st]++;
    }
  }

  @Override
  public void onSelectCell() {
    Cell cl;
    boolean isAlone;

    Cell from = m_board.getCellFrom();
    if(from == null)
      return;

    int t;
    // The line counts must be fresh before the distance test below.
    analyseBoard();
    m_board.setAvailable(Available.NOT_AVAILABLE);

    t = m_engine.getCurStone();
    isAlone = true;
    // Is the current stone alone?
    for (int i = 0; i < m_dimension; i++) {
      if((cl = from.m_closedCell[i]) != null && cl.m_stone != 2) {
        isAlone = false;
        break;
      }
    }

    for (int j = 0; j < m_dimension; j++) {
      cl = from.m_closedCell[j];
      // d is the distance from the moving stone; a cell at distance d is a target when d equals
      // the stone count of the line through it in that direction pair.
      for (int d = 1; cl != null; d++, cl = cl.m_closedCell[j]) {
        // Own stones are jumped over and never become targets.
        if(cl.m_stone == t)
          continue;
        if(j == 0 || j == 1) {

          if(d == m_totalStonesInLineV[cl.m_col]){
            cl.setAvailable(Available.AVAILABLE);
            if(!isAlone)
              break;// Stop search
          }
        }else
        if(j == 2 || j == 3) {
          if(d == m_totalStonesInLineH[cl.m_row]) {
            cl.setAvailable(Available.AVAILABLE);
            if(!isAlone)
              break;// Stop search
          }
        }else
        if(j == 4 || j == 5) {
          if (d == m_totalStonesInLineNW_SE[m_rows - cl.m_row - 1 + cl.m_col]) {
            cl.setAvailable(Available.AVAILABLE);
            if (!isAlone)
              break;// Stop search
          }
        }else {
          if(d == m_totalStonesInLineSW_NE[cl.m_row + cl.m_col]){
            cl.setAvailable(Available.AVAILABLE);
            if(!isAlone)
              break;// Stop search
          }
        }
        // We can put the stone near if we are alones
        if(cl.m_stone == 2){
          if(isAlone && cl.m_tag != 0)
            cl.setAvailable(Available.AVAILABLE);
        }else
        if(cl.m_stone != 2)
          break;
      }
    }

    m_board.setHowShowAvailableMoves(20);
    m_xEnv.redraw(0);
  }

  /**
   * Returns the number of moves added, or -1 when addMoveToList reports -1; it uses the same rule
   * as onSelectCell but checks every stone of the given side.
   */
  @Override public int getListMoves(GAME_MOVE moves[], int stone) {
    int ret = 0;
    analyseBoard();
    for (int i = 0; i < m_totalCells; i++) {
      Cell from = m_board.m_cells[i];
      if(from.m_stone != stone) // Not my stone
        continue;

      Cell cl;
      boolean isAlone = true;
      for(int j = 0; j < m_dimension; j++){
        if((cl = from.m_closedCell[j]) != null && cl.m_stone != 2){
          isAlone = false;
          break;
        }
      }

      for (int j = 0; j < m_dimension; j++) {
        int d = 1;
        for (Cell to = from.m_closedCell[j]; to != null; d++, to = to.m_closedCell[j]) {
          if(to.m_stone == stone)
            continue;

          boolean f = false;
          if(j == 0 || j == 1) {
            if(d == m_totalStonesInLineV[to.m_col])
              f = true;
          } else
          if(j == 2 || j == 3) {
            if(d == m_totalStonesInLineH[to.m_row])
              f = true;
          } else
          if(j == 4 || j == 5) {
            if (d == m_totalStonesInLineNW_SE[m_rows - to.m_row - 1 + to.m_col])
              f = true;
          } else {
            if(d == m_totalStonesInLineSW_NE[to.m_row + to.m_col])
              f = true;
          }
          if(f) {
            ret = Engine.current.addMoveToList(moves, ret, from, to);
            if(ret == -1)
              return -1;

            // A stone that is not alone takes only the first exact-distance target, and landing on
            // an enemy always ends the direction.
            if(!isAlone || to.m_stone != 2)
              break;// Stop
          }else
          if(to.m_stone == 2){
            if(isAlone && to.m_tag != 0)
              ret = Engine.current.addMoveToList(moves, ret, from, to);
          }else
          if(to.m_stone != 2)
            break;
        }
      }
    }

    return ret;
  }

  @Override
  public void onBegin() {
    int j = 0;
    for(int i = 0; i < TOTAL_FOA_CELLS; i++) {
      Cell cl = m_board.getCell(i);
      m_loaCells[i].cell = cl;
      cl.m_tag = 0;
    }

    j = 0;
    // Stones are numbered 1..12 in m_tag on both sides, and getTextForStone shows that tag.
    for(int i = 0; i < FOA_STONES; i++) {
      int r = s_startPos[j++];
      int c = s_startPos[j++];
      Cell cl = m_board.getCell(r, c);
      cl.m_stone = 0;
      cl.m_tag = i + 1;
      // Mirrors through the board centre, e.g. (2,4) becomes (5,3).
      r = m_rows - r - 1;
      c = m_cols - c - 1;
      cl = m_board.getCell(r, c);
      cl.m_stone = 1;
      cl.m_tag = i + 1;
    }
  }

  public void addMe(){
    XO.me.addGame(this, "com.raltero.xo.loa.Foa", "Misc" , "xo/foa.png");
  }

  @Override
  public String getTextForStone(Cell cl){
    return "" + cl.m_tag;
  }

  @Override public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int move) {
    MoveResult result = MoveResult.OK;
    int killedStone = to.m_stone;
    m_board.setData(to, stone);
    m_board.setData(from, 2);
    int n = 1;
    if(n == m_totalStones[stone]){
      result = MoveResult.WIN;
    }else
    if(killedStone != 2 && m_totalStones[m_enStone] == 2)
      result = MoveResult.LOSE;

    // The board is restored first, so to.m_stone below shows whether the move captures.
    if(type == MoveType.PREMOVE) {
      LoaCell loaTo;
      m_board.setData(to, killedStone);
      m_board.setData(from, stone);
      loaTo = m_loaCells[to.m_id];

      m_totalStonesMove[0] = m_totalStones[0];
      m_totalStonesMove[1] = m_totalStones[1];
      m_cellsWheightMove[0] = m_cellsWheight[0];
      m_cellsWheightMove[1] = m_cellsWheight[1];
      // Only the mover's weight changes by the cell difference: a move from a corner (2) to a cell
      // worth 5 adds 3.
      m_cellsWheightMove[stone] -= CELL_WHEIGHT[from.m_id];
      m_cellsWheightMove[stone] += CELL_WHEIGHT[to.m_id];

      m_mobilityMove[0] = m_mobility[0];
      m_mobilityMove[1] = m_mobility[1];

      // A capture removes the enemy stone's count, weight and the mobility analyseBoard gave it.
      if (to.m_stone != 2) {
        m_totalStonesMove[m_enStone]--;
        m_cellsWheightMove[m_enStone] -= CELL_WHEIGHT[to.m_id];
        m_mobilityMove[m_enStone] -= loaTo.mobility;
      }

      // With a weight gain of 3 and equal mobility, the score is 1.4 × 3 = 4.2 under the default
      // factors.
      m_moveValue = m_f_centrality * (m_cellsWheightMove[stone] - m_cellsWheightMove[m_enStone]);
      m_moveValue += m_f_mobility * (m_mobilityMove[stone] - m_mobilityMove[m_enStone]);
    }

    return result;
  }

  @Override
  public void onDescMove(StringBuffer sb, Cell from, Cell to, int stone){
    super.onDescMove(sb, from, to, stone);
  }

  /**
   * Per-cell counters refreshed by countClosedCell from analyseBoard for each occupied cell.
   */
  private final class LoaCell
  {
    Cell cell;
    int mobility;
    int totalMyClosedCells;

    /**
     * mobility counts every cell on all lines from this cell to the board edge, whatever it holds;
     * a corner sees 7 cells in each of 3 directions, giving 21.
     */
    void countClosedCell(int stone){
      totalMyClosedCells = 0;
      mobility = 0;
      int iSpace = 0;
      for(int i = 0; i < Foa.this.m_dimension; i++){
        Cell cl = cell.m_closedCell[i];
        while(cl != null){
          if(cl.m_stone == 2) {
            if(iSpace == 1)
              iSpace = 2;
          }else
          if(cl.m_stone == stone) {
            totalMyClosedCells++;
            iSpace = 1;
          }
          mobility++;
          cl = cl.m_closedCell[i];
        }
      }

      // Counts the stone itself, so a stone with no own stones on its lines scores 1.
      totalMyClosedCells++;
    }
  }

}
