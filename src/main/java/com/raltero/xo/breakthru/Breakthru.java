/*
 * Plays a two-sided capture game on an 11 by 11 board for the shared engine. onBegin places 13
 * stones of side 0, one of them the king, against 20 stones of side 1. getListMoves and
 * onSelectCell apply the same move rules: a stone slides along directions 0 to 3 over empty cells,
 * and captures one step along directions 4 to 7 only at the start of a turn. onMove applies,
 * scores or undoes a move, and keeps the counts, the king cell and the step within a turn in
 * m_pos. savePosition and restPosition copy m_pos to and from one slot per search level.
 */
package com.raltero.xo.breakthru;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.STONE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Breakthru extends BaseGame implements XoAble, XoGameDesc{


  /**
   * Cell type codes. onBegin gives the centre stone KING and every other stone PAWN, and onMove
   * carries the type along with the moving stone.
   */
  private int PAWN = 2, KING = 7 ;
  /**
   * One saved MyPos per search level, written by savePosition and read back by restPosition.
   */
  final MyPos[] m_positions = new MyPos[17] ;
  MyPos m_pos = new MyPos() ;
  private XMenu mnuCornerEdge = null ;
  
  // evaluation members
  double m_f_number_of_stones = 75 ;
  /**
   * Evaluation weights. setEA reads them back in the order that addEA registers them in the
   * constructor.
   */
  double m_f_number_of_weak_stones = 38 ;
  double m_f_free_closed_cells = 14 ;
  double m_f_king_freedom = 80 ;
  double m_f_king_moves = 180 ;

  public Breakthru(){
    m_code = 296 ;
    m_name = "Breakthru" ;
    m_iVersion = 1 ;
    m_iSubversion = 0 ;
    m_iRevision = 0 ;
    m_releaseDate = "January 3, 2016" ;
    m_webPageRule = "breakthru" ;
    m_dimension = 8 ;
    m_selectMode = GameSelectMode.SELECT_MOVE ;
    m_maxLevel = 6 ;
    // On this 11 by 11 board, onBegin takes the centre as row 5, column 5.
    m_rows = m_cols = 11 ;
    m_isOptions = false ;
    m_isSavePosInHistory = true ;
    m_isDrawMarkAsSubBox = true ;
    m_typeForStoneToView = 2 ;
    
    addEA("# of stones", m_f_number_of_stones) ;
    addEA("# of weak stones", m_f_number_of_weak_stones) ;
    addEA("# of free closed stones", m_f_free_closed_cells) ;
    addEA("King's freedom", m_f_king_freedom) ;
    addEA("King's moves", m_f_king_moves) ;
    for (int i=0; i <m_positions.length; i++) m_positions[i] =new MyPos() ;
    m_pos = new MyPos() ;
    
    // Sets the first 16 entries of m_iMaxMovesForSearch to 50, counting i down from 16.
    for (int i=16; i>0; ) m_iMaxMovesForSearch[--i] = 50 ;
  }

  public void addMe() {
    XO.me.addGame(this, "com.raltero.xo.breakthru.Breakthru", "Unequal Force", "xo/breakthrough.png") ;
  }


  
  /**
   * Copies the live position into the slot for this level, so level must be below 17.
   */
  public void savePosition(int level) {
    m_positions[level].copy(m_pos) ;   
  }

  public void restPosition(int level) {
    m_pos.copy(m_positions[level]) ;    
  }
  
  /**
   * Loads the first four weights from set i, in the same order they were added.
   */
  public void setEA(int i){
    int j=0 ;
    m_f_number_of_stones = getEA(j++, i) ;
    m_f_number_of_weak_stones = getEA(j++, i) ;
    m_f_free_closed_cells = getEA(j++, i) ;
    m_f_king_freedom = getEA(j++, i) ;
  }
  
  public void selectAvailableCells(int stone) {
      
  }

  public void onSelectInvalidCell() {
    m_board.setAvailable(Available.NOT_AVAILABLE) ;
    m_xEnv.redraw(0) ; 
  }  
  
  /**
   * Marks the cells the selected stone may reach, using the same rules as getListMoves: any
   * distance over empty cells (stone 2) along directions 0 to 3, and an adjacent enemy along
   * directions 4 to 7 only while m_pos.step is 0.
   */
  public void onSelectCell() {
    m_board.setAvailable(Available.NOT_AVAILABLE) ;
    Cell c1 = m_board.getCellFrom() ; 
    if (c1 != null){
      for (int i=0; i<4; i++){
        Cell c2 = c1.m_closedCell[i] ;
        while(c2!=null && c2.m_stone==2) {
          c2.setAvailable(Available.AVAILABLE) ;
          c2 = c2.m_closedCell[i] ;
          
        }
      }
      if (m_pos.step==0){
        int q = STONE.otherStone(c1.m_stone) ;
        for (int i=4; i<8; i++){        
          Cell c2 = c1.m_closedCell[i] ;
          if (c2!=null && c2.m_stone == q){
            c2.setAvailable(Available.AVAILABLE) ;
          }
        }
      } 
      m_board.setHowShowAvailableMoves(4) ;
      m_xEnv.redraw(0) ;
    }        
  }

 
  public final String getStoneName(int stone){
    if (stone == 1) return MyMsg.get(111) ;
    else if (stone == 0) return MyMsg.get(112) ;
    return super.getStoneName(stone) ;
  }
  
  /**
   * Appends each legal move of stone to list and returns the count, or returns -1 at once if
   * addMoveToList does. Captures are listed only when step is 0, so the second move of a turn can
   * only slide.
   */
  public int getListMoves(GAME_MOVE[] list, int stone) {
    int cntMoves = 0 ;
    int q = STONE.otherStone(stone) ;
    for (int i=0; i<m_totalCells; i++){
      Cell c1 = m_board.m_cells[i] ;
      if (c1.m_stone != stone)
        continue;
      for (int k=0; k<4; k++){
        Cell c2 = c1.m_closedCell[k] ;
        while (c2 != null && c2.m_stone == 2){
          cntMoves = Engine.current.addMoveToList(list, cntMoves, c1, c2) ;
          if (cntMoves == -1) return -1 ;
          c2 = c2.m_closedCell[k] ;
        }
      } 
      if (m_pos.step==0){
        for (int k=4; k<8; k++){
          Cell c2 = c1.m_closedCell[k] ;
          if (c2 != null && c2.m_stone == q){
            cntMoves = Engine.current.addMoveToList(list, cntMoves, c1, c2) ;
            if (cntMoves == -1) return -1 ;
          }
        }
      }
    }
    return cntMoves ;
  }

  /**
   * With r = c = 5, side 0 gets the centre plus three-cell rows two away on each of the four
   * sides, 13 stones in all. Side 1 gets five-cell rows four away, 20 stones in all.
   */
  public void onBegin(){
    int r = m_rows/2, c = m_cols/2 ;
    m_board.setData(r, c, 0) ;
    
    m_board.setData(r-2, c, 0) ;
    m_board.setData(r-2, c-1, 0) ;
    m_board.setData(r-2, c+1, 0) ;
    m_board.setData(r+2, c, 0) ;
    m_board.setData(r+2, c-1, 0) ;
    m_board.setData(r+2, c+1, 0) ;    

    m_board.setData(r, c-2, 0) ;
    m_board.setData(r-1, c-2, 0) ;
    m_board.setData(r+1, c-2, 0) ;

    m_board.setData(r, c+2, 0) ;
    m_board.setData(r-1, c+2, 0) ; 
    m_board.setData(r+1, c+2, 0) ;    
    

    m_board.setData(r-4, c, 1) ;
    m_board.setData(r-4, c-1, 1) ;
    m_board.setData(r-4, c+1, 1) ;
    m_board.setData(r-4, c-2, 1) ;
    m_board.setData(r-4, c+2, 1) ;    

    m_board.setData(r+4, c, 1) ;
    m_board.setData(r+4, c-1, 1) ;
    m_board.setData(r+4, c+1, 1) ;
    m_board.setData(r+4, c-2, 1) ;
    m_board.setData(r+4, c+2, 1) ;
    
    m_board.setData(r, c-4, 1) ;
    m_board.setData(r-1, c-4, 1) ;
    m_board.setData(r+1, c-4, 1) ;
    m_board.setData(r-2, c-4, 1) ;
    m_board.setData(r+2, c-4, 1) ;
    
    m_board.setData(r, c+4, 1) ;
    m_board.setData(r-1, c+4, 1) ;
    m_board.setData(r+1, c+4, 1) ;
    m_board.setData(r-2, c+4, 1) ;
    m_board.setData(r+2, c+4, 1) ;        
    
    // Counts the stones of each side into m_pos.totals and skips empty cells. The cell whose id is
    // half of m_totalCells becomes the king.
    for (int i=0; i<m_totalCells; i++){
      Cell cell = m_board.getCell(i) ;
      if (cell.m_stone == 2) continue ;
      m_pos.totals[(int)cell.m_stone]++ ;
      if (cell.m_id == m_totalCells/2){
        cell.m_type = KING ;
        m_pos.king = cell ;
      }
      else
        cell.m_type = PAWN ;
    }
    m_pos.step = 0 ;
  }

  /**
   * Moves the stone from c1 to c2 and captures whatever stood on c2. Side 0 wins when its king
   * reaches an edge cell or when side 1 has no stones left. Side 1 wins by capturing the king.
   */
  public MoveResult onMove(MoveType moveType, final Cell c1, final Cell c2, int stone, int flags) {
    MoveResult res = MoveResult.OK ;
    final int oldStone = c2.m_stone ;
    final int oldType = c2.m_type ;
    final int q = STONE.otherStone(stone) ;
    
    c1.m_stone = 2 ;
    c2.m_stone = stone ;
    c2.m_type = c1.m_type ;
    
    // The snapshot is taken before the capture is subtracted, so restoring it undoes the capture.
    final MyPos old = new MyPos(m_pos) ;
    if (oldStone != 2)
      m_pos.totals[q]-- ;
    if (stone==0){
      if (c2.m_type == KING) {
        m_pos.king = c2 ;
        if (c2.m_edge != 0)
          res = MoveResult.WIN ;       
      }
      if (m_pos.totals[q] == 0){
        res = MoveResult.WIN ;
      }
    }
    else{
      if (oldStone != 2 && oldType == KING)
        res = MoveResult.WIN ;
    }
    // PREMOVE only scores the move, then puts the cells and m_pos back. Example: side 0 at 13
    // against 20 captures a pawn, so the score is 75 * (13 - 19) = -450, plus 80 for each empty
    // neighbour of the king in directions 0 to 3. The king count uses the position before the
    // move, because the restore happens first.
    if (moveType == MoveType.PREMOVE){
      //returns all values to undo move:
      c1.m_stone = stone ;
      c2.m_stone = oldStone ;
      c2.m_type = oldType ;
      
      m_moveValue = m_f_number_of_stones * (m_pos.totals[stone] - m_pos.totals[q]) ;
      m_pos.copy(old) ;
      int kingMoves = 0 ;
      for (int i=0; i<4; i++){
        Cell c3 = m_pos.king.m_closedCell[i] ;
        if (c3 != null && c3.m_stone == 2)
          kingMoves++ ;
      }
      if (stone == 0)      
        m_moveValue += m_f_king_freedom * kingMoves ;
      else
        m_moveValue -= m_f_king_freedom * kingMoves ;
    }
    else{
      // A pawn move to an empty cell at step 0 returns MOVE_AGAIN and sets step to 1. A king move,
      // a capture or a second move resets step to 0 and ends the turn.
      if (oldStone == 2){
        if (c2.m_type == KING)
          m_pos.step = 0;
        else if (m_pos.step == 0){
          m_pos.step++ ;
          res = MoveResult.MOVE_AGAIN ;
        }
        else
          m_pos.step = 0 ;
      }
      else
        m_pos.step = 0 ;
    }
        
    return res;
  }
  
  /**
   * After the base text, appends the mover's stone count and then the opponent's, with a comma
   * between them.
   */
  public void onDescMove(StringBuffer sb, Cell from, Cell to, int stone) {
    super.onDescMove(sb, from, to, stone) ;
    int q = STONE.otherStone(stone) ;
    sb.append(m_pos.totals[stone]) ;
    sb.append(",") ;
    sb.append(m_pos.totals[q]) ;
  }  
  
  /**
   * Holds search state that the cells do not keep: stones per side, the move number within a turn,
   * and the king's cell. copy shares the king Cell reference.
   */
  private final class MyPos{
    int[] totals = new int[2] ;
    int step ;
    Cell king ;
    
    MyPos(){
      
    }
    MyPos(MyPos pos){
      copy(pos) ;
    }
    
    void copy(MyPos pos){
      step = pos.step ;
      totals[0] = pos.totals[0] ;
      totals[1] = pos.totals[1] ;
      king = pos.king ;
    }
    
  }

  public XImage getImage(int type, int qualityColumn, int qualityRow, int w, int h) {
    return ImageStones.me.getImage(type, qualityColumn, qualityRow, w, h) ;
  }
}
