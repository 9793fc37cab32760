/*
 * A solitaire knight's tour puzzle on square boards of 5 to 8 cells a side, where the player must
 * visit every cell once with knight jumps. onBegin draws a start cell through start() and places
 * the knight stone there. onSelectCell offers the free cells one knight jump away from the current
 * "from" cell, and onMove fills the target and decides win, loss or another move. onGiveUp
 * switches between numbering the board with the solver's tour from the start cell and clearing
 * that numbering. m_iStartMove and m_isGiveUpDone are shared by these paths.
 */
package com.raltero.xo.knighttour;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class KnightTour extends BaseGame implements XoAble {

  /**
   * Written into every visited cell, both at the start in onBegin and on each move in onMove.
   */
  static final int MYSTONE = 0;


  /**
   * Start masks are read row by row with the drawn cell number as the index, so each mask's length
   * must equal the board's cell count; 1 allows a start there, and in the 5x5 and 7x7 masks those
   * are the cells whose row plus column is even, e.g. index 6 (row 1, column 1).
   */
  static final int startPos5x5 [] = {
    1, 0, 1, 0, 1,
    0, 1, 0, 1, 0,
    1, 0, 1, 0, 1,
    0, 1, 0, 1, 0,
    1, 0, 1, 0, 1,
  };

  /**
   * Every cell may be a start on 6x6.
   */
  static final int startPos6x6 [] = {
    1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1,
  };

  static final int startPos7x7 [] = {
    1, 0, 1, 0, 1, 0, 1,
    0, 1, 0, 1, 0, 1, 0,
    1, 0, 1, 0, 1, 0, 1,
    0, 1, 0, 1, 0, 1, 0,
    1, 0, 1, 0, 1, 0, 1,
    0, 1, 0, 1, 0, 1, 0,
    1, 0, 1, 0, 1, 0, 1
  };

  /**
   * Negative until start() first runs; onBegin uses this to force the first draw.
   */
  private int m_iStartMove = -1;
  /**
   * True while the solver's numbering is on screen, so the next give-up call clears it instead of
   * solving again.
   */
  private boolean m_isGiveUpDone = false;

  public KnightTour() {
    m_code = 291;
    m_name = "Knight Tour";
    m_iVersion = 1;
    m_iSubversion = 0;
    m_iRevision = 0;
    m_releaseDate = "December 08, 2016";
    m_webPageRule = "knighttour";
    m_rows = 5;
    m_cols = m_rows;
    m_totalCells = m_rows * m_cols;
    m_selectMode = GameSelectMode.SELECT_MOVE;
    m_dimension = 8;
    m_isSolitaireGame = true;
    m_isOptions = true;
    m_isComputer = false;
    m_notation = NOTATION.AN;
    m_isGiveUp = true;
    m_isDrawArrow = true;
    m_isDrawMarkAsDot = 4;

    addSize(8, BoardType.TIKTAKTOE, 5, 5);
    addSize(8, BoardType.TIKTAKTOE, 6, 6);
    addSize(8, BoardType.TIKTAKTOE, 7, 7);
    addSize(8, BoardType.TIKTAKTOE, 8, 8);
  }

  public void addMe(){
    XO.me.addGame(this, "com.raltero.xo.knighttour.KnightTour",
      "Puzzles", "xo/knight_tour.png");

  }


  @Override
  public void setEA(int eaContext) {

  }

  @Override public boolean onCommand(String sKeyword) {
    return false;
  }

  @Override public MyMenu getGameMenu() {
    if(m_mnuGame == null) {
      m_mnuGame = new XMenu(29, 12);
      // Add size menu
      m_mnuGame.add(83, this.createBoardSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
    }

    return m_mnuGame;
  }

  /**
   * A new start is drawn on the first game and on every begin except in BACK mode, so stepping
   * back through moves keeps the same start cell.
   */
  @Override public void onBegin(){
    if(m_iStartMove <0)
      start();
    else if(m_engine.getMode() != GAME_MODE.BACK)
      start();

    Cell cl = m_board.getCell(m_iStartMove);
    m_board.setData(cl, MYSTONE);
    cl.setType(4);
  }

  private void start(){
    int knightPos[] = null;
    if(m_rows == 5)
      knightPos = startPos5x5;
    else
    if(m_rows == 6)
      knightPos = startPos6x6;
    else
    if(m_rows == 7)
      knightPos = startPos7x7;

    // 8x8 has no mask, so any cell can start there; for other sizes, draws repeat until the mask
    // holds 1, which ends because each mask has allowed cells.
    m_iStartMove = BaseLib.getRandomValue(m_board.getTotalCells());
    if(knightPos != null){
      while(knightPos[m_iStartMove] == 0)
        m_iStartMove = BaseLib.getRandomValue(m_board.getTotalCells());
    }

    m_isGiveUpDone = false;
  }

  @Override
  public boolean onGiveUp(){
    if(m_isGiveUpDone){
      m_board.setMarked(0);
      m_isGiveUpDone = false;
    }else {
      // Set before solving, so even if the solver finds no tour the next call takes the clearing
      // branch.
      m_isGiveUpDone = true;

      Cell cl = m_board.getCell(m_iStartMove);
      if(KnightTourSolver.solveMe(m_rows, cl.m_row, cl.m_col)){
        // All moves are taken back first so only the start cell and the solver's numbers remain
        // visible.
        m_engine.takeBackAll(false);
        for(int r = 0; r < m_rows; r++){
          for(int c = 0; c < m_cols; c++){
            cl = m_board.getCell(r, c);
            cl.m_marked = KnightTourSolver.getValue(r, c);
          }
        }

      }
    }

    m_engine.getEnv().redraw(3);
    return false;
  }


  @Override
  public void onSelectCell(){
    m_board.setAvailable(Available.NOT_AVAILABLE);
    Cell from = m_board.getCellFrom();
    if(from == null)
      return;

    // Eight knight jumps are tried; getHorseCell gives null off the board, and visited cells are
    // not free.
    for(int i = 0; i < 8; i++){
      Cell to = from.getHorseCell(i);
      if(to != null && to.isFree())
        to.setAvailable(Available.AVAILABLE);
    }
    m_board.setHowShowAvailableMoves(4);
    m_xEnv.redraw(0);
  }


  @Override
  public XImage getImage(int stone, int mode, int stoneImage, int cellW, int cellH) {
    return ImageStones.me.getImage(stone, 4, stoneImage, cellW, cellH);
  }

  @Override
  public void savePosition(int type){

  }

  @Override
  public void restPosition(int type) {

  }

  @Override
  public int getListMoves(GAME_MOVE moves[], int stone){
    return 0;
  }

  /**
   * The move ends the game only when the new cell has no free knight jump: WIN if no free cell is
   * left anywhere, else LOSE; otherwise MOVE_AGAIN keeps the same player moving.
   */
  @Override public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int move) {
    MoveResult result = MoveResult.MOVE_AGAIN;
    m_board.setData(to, MYSTONE);
    to.setType(7);
    if(!to.isFreeHorseMove()){
      result = MoveResult.WIN;
      int totalCells = m_board.getTotalCells();
      for(int i = 0; i < totalCells; i++){
        Cell cl = m_board.getCell(i);
        if(cl.isFree()){
          result = MoveResult.LOSE;
          break;
        }
      }
    }

    // A PREMOVE writes the target back to 2, while a PERMANENT move makes the target the next
    // "from" cell for onSelectCell.
    if(type == MoveType.PREMOVE)
      m_board.setData(to, 2);
    else if(type == MoveType.PERMANENT)
      m_board.setCellFrom(to);
    return result;
  }

  @Override
  public void resetBoardAfterMove(){
    // Shifts the last target into "from" and recomputes the offered jumps from it.
    m_board.setCellFrom(m_board.getCellTo());
    m_board.setCellTo(null);
    this.onSelectCell();
  }

  @Override public XColor getColorMarkedText(Cell cl) {
    return XColor.BLACK;
  }
}
