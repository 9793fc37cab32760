/*
 * Plays Lines of Action for the game framework on a 7x7 or 8x8 board, in a classic or
 * scrambled-eggs start. It places the start position, lists and highlights legal moves by the
 * line-count rule, finds wins by flood-filling connected stones, and scores candidate moves from
 * weighted features. analyseBoard is the central pass: getListMoves and onSelectCell run it first,
 * and it fills the per-line counts, per-player totals and group ids that the PREMOVE branch of
 * onMove and onDescMove then read. Stone code 2 marks an empty cell, and codes 0 and 1 are the two
 * players.
 */
package com.raltero.xo.loa;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Loa extends BaseGame implements XoAble ,XoGameDesc{
  /**
   * Centrality weight per cell id, rising from 2 at the corners to 8 in the middle; the 7x7 table
   * has a single central peak.
   */
  static final int[] CELL_WHEIGHT_8 = {
    2,3,4,5,5,4,3,2,
    3,4,5,6,6,5,4,3,
    4,5,6,7,7,6,5,4,
    5,6,7,8,8,7,6,5,
    5,6,7,8,8,7,6,5,
    4,5,6,7,7,6,5,4,
    3,4,5,6,6,5,4,3,
    2,3,4,5,5,4,3,2
  };
  static final int[] CELL_WHEIGHT_7 = {
    2,3,4,5,4,3,2,
    3,4,5,6,5,4,3,
    4,5,6,7,6,5,4,
    5,6,7,8,7,6,5,
    4,5,6,7,6,5,4,
    3,4,5,6,5,4,3,
    2,3,4,5,4,3,2
  };

  /**
   * Static, so every instance shares the table that onBegin last chose by board size.
   */
  static int[] CELL_WHEIGHT = null;

  static final int SIZE_LOA_BOARD = 8;
  static final int TOTAL_LOA_CELLS = SIZE_LOA_BOARD * SIZE_LOA_BOARD;
  /**
   * 15 diagonals per direction on an 8x8 board, enough for the 13 a 7x7 board uses.
   */
  static final int TOTAL_DIAGS = SIZE_LOA_BOARD * 2 - 1;
  static final int CENTRAL_CELL = SIZE_LOA_BOARD / 2;
  /**
   * With an 8x8 board this gives 13 slots per player for group sizes and 29 for the flood-fill
   * stack.
   */
  static final int MAX_LOA_GROUPS = SIZE_LOA_BOARD + 5;
  static final int MAX_GROUP_STACK = SIZE_LOA_BOARD * SIZE_LOA_BOARD / 2 - 3;
  
  static final int CLASSIC_LOA = 0;
  static final int SCRAMBLED_EGGS_LOA = 1;
  static final int PARACHUTE_LOA = 2;
  static final int GEMMA_LOA = 3;
  
  int m_type = CLASSIC_LOA;
  /* Types:
   * 0 - classic
   * 1 - Scrambled eggs
   * 2 - parachute
   */
  
  
  private final int m_totalStonesInLineH[] = new int[SIZE_LOA_BOARD];
  /**
   * Stone counts per column, row and diagonal, filled by analyseBoard; a move along a line must
   * cover exactly that many cells.
   */
  private final int m_totalStonesInLineV[] = new int[SIZE_LOA_BOARD];
  private final int m_totalStonesInLineSW_NE[] = new int[TOTAL_DIAGS];
  private final int m_totalStonesInLineNW_SE[] = new int[TOTAL_DIAGS];
  
  
  /**
   * Two-slot arrays are indexed by stone code; the ...Move twins hold copies adjusted for the one
   * move scored in onMove.
   */
  private final int m_cellsWheight[] = new int[2];
  private final int m_cellsWheightMove[] = new int[2];
  private final int m_totalStones[] = new int[2];
  private final int m_totalStonesMove[] = new int[2];
  private final int m_closedCells[] = new int[2];
  private final int m_mobility[] = new int[2];
  private final int m_mobilityMove[] = new int[2];
  private final int m_canBeBrokenStones[] = new int[2];
  private final int m_canBeBrokenStonesMoves[] = new int[2];
  private final int m_group_number[] = new int[2];
  private final int m_group_sizeX[] = new int[MAX_LOA_GROUPS];
  private final int m_group_sizeO[] = new int[MAX_LOA_GROUPS];
  private final int m_group_sizeXMove[] = new int[MAX_LOA_GROUPS];
  private final int m_group_sizeOMove[] = new int[MAX_LOA_GROUPS];
  /**
   * Static, so the largest group sizes are shared by all instances.
   */
  static int m_biggestGroup[] = new int[2];
  
  /**
   * Accumulates summed row and column coordinates of a player's stones; after div it holds their
   * integer centre of gravity.
   */
  private final class RowCol {
    int R;
    int C;
    
    final void reset() { R=C=0; }
    final void plus(Cell cl) { R+=cl.m_row; C+=cl.m_col;}
    final void minus(Cell cl) { R-=cl.m_row; C-=cl.m_col;}
    final void copy(final RowCol x) { R=x.R;C=x.C; }
    final void div(final int x) { R/=x; C/=x; }
    /**
     * Distance as the larger squared offset, e.g. centre (2,3) and cell (5,4) give max(9,1) = 9.
     */
    final int size(final Cell cl) {
      int dr = R - cl.m_row;
      int dc = C - cl.m_col;

      return Math.max(dr * dr, dc * dc);
    }
  }
  private final RowCol m_centerGravity[] = new RowCol[2];
  private final RowCol m_centerGravityMove[] = new RowCol[2];
  
  private final int m_distanceFromGravity[] = new int[2];
  

  /**
   * Per-cell data computed for occupied cells in analyseBoard.
   */
  private final class LoaCell {
    Cell cell;
    boolean canBeBroken;
    int mobility;
    int totalMyClosedCells;
    int group_id;
    /**
     * Walks each of the m_dimension rays to its end. mobility counts every cell passed, whatever
     * it holds. totalMyClosedCells counts own stones on the rays plus the cell itself. canBeBroken
     * turns true once an own stone follows an empty cell that followed an own stone; opposing
     * stones leave that state unchanged.
     */
    void countClosedCell(int stone) {
      totalMyClosedCells = 0;
      mobility = 0;
      canBeBroken = false;
      int iSpace = 0;
      for(int i=0; i<m_dimension; i++) {
        Cell cl = cell.m_closedCell[i];
        while(cl != null) {
          if(cl.m_stone == 2) {
            if(iSpace == 1) iSpace = 2;
          } else {
            if(cl.m_stone == stone) {
              if(iSpace == 2) canBeBroken = true;

              totalMyClosedCells += 1;
              iSpace = 1;
            }
          }
          
          ++mobility;
          cl = cl.m_closedCell[i];
        }
      }
      ++totalMyClosedCells;
    }
  }
  
  private final LoaCell m_loaCells[] = new LoaCell[TOTAL_LOA_CELLS];
  
  private Cell m_stack[] = new Cell[MAX_GROUP_STACK];
  
  double m_f_gravity;
  double m_f_centrality;
  double m_f_mobility;
  double m_f_can_be_broken;
  
  /**
   * Sets up an 8x8 board with 8 neighbour directions per cell and registers the four evaluation
   * factors with their default values.
   */
  public Loa() {
    super();

    m_code = 54;
    m_name = "Lines of Action";
    m_iVersion = 1;
    m_iSubversion = 0;
    m_iRevision = 0;
    m_releaseDate = "January 26, 2008";
    m_webPageRule = "loa";

    m_rows = SIZE_LOA_BOARD;
    m_cols = m_rows;
    
    m_totalCells = m_rows * m_cols;
    m_dimension = 8;

    m_f_gravity = 80;
    m_f_centrality = 1.4;
    m_f_mobility = 20;
    m_f_can_be_broken = 1;

    m_isOptions = true;
    m_canBeKillStone = true;
    m_selectMode = GameSelectMode.SELECT_MOVE;
    m_maxLevel = 7;
    
    
    // Offers the 7x7 and 8x8 board sizes.
    for(int i=7; i< 9; i++) {
      addSize(i, i);
    }
    
    for(int i=0; i<2; i++) {
      m_centerGravity[i] = new RowCol();
      m_centerGravityMove[i] = new RowCol();
    }
    for(int i=0;i<TOTAL_LOA_CELLS; i++) {
      m_loaCells[i] = new LoaCell();
    }
    
    // The order here must match the order setEA reads them back.
    addEA("Distance gravity's center", m_f_gravity);
    addEA("Centrality", m_f_centrality);
    addEA("Mobility", m_f_mobility);
    addEA("Can be broken", m_f_can_be_broken);

    m_iCurrentEngine = 1;
    m_isCSearchEngine = true;
  }
  
  /**
   * Builds the menu once, then sets its selection to the current variant on each call.
   */
  public MyMenu getGameMenu() {
    if(m_mnuGame == null) {
      m_mnuGame = new XMenu(50, 12);
      m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add(127, ImageStones.me.getLoaClassic());
      m_mnuGame.add(167, ImageStones.me.getLoaScrEggs());
      
      m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
    }
    
    m_mnuGame.setIndex(m_type);
    return m_mnuGame;
  }
  
  /**
   * The menu index less one is taken as the variant number, and a new game starts only when it
   * differs from the current one.
   */
  public boolean onCommand(String cmd) {
    int index = m_mnuGame.getIndex() - 1;
    
    if(m_type != index) {
      m_type = index;
      m_engine.startNewGame();
    }

    return true;
  }
  
  public final int getSubCode() {
    m_subCode = m_type;
    return m_subCode;
  } 

  /**
   * Accepts only 0 and 1 (classic and scrambled eggs); any other value is ignored.
   */
  public void setSubCode(int subCode) {
    if(subCode >= CLASSIC_LOA && subCode < SCRAMBLED_EGGS_LOA+1) {
      m_subCode = subCode;
      m_type = m_subCode;
    }
  }

  public void setRandomSubCode() {
    // The bound of 2 is passed to BaseLib.getRandomValue; setSubCode drops any value outside 0 to
    // 1.
    int subCode = BaseLib.getRandomValue(SCRAMBLED_EGGS_LOA+1);
    setSubCode(subCode);
  }
    
  
  /**
   * Reads the factors by index for the given level, in the same order the constructor added them.
   */
  public void setEA(int gameLevel) {
    int index = 0;
    m_f_gravity = getEA(index++, gameLevel);
    m_f_centrality = getEA(index++, gameLevel);
    m_f_mobility = getEA(index++, gameLevel);
    m_f_can_be_broken = getEA(index++, gameLevel);
  }
  
  /**
   * Marks the group of cl with the given tag.
   * @return - number of cells in group
   */
  private int breakOnGroups(Cell cl, final int tag) {
    // Depth-first flood fill with the shared m_stack; a cell can be pushed twice, so the tag check
    // on pop skips repeats.
    int nStack = 0;
    final int stone = cl.m_stone;
    
    m_stack[nStack++] = cl;
    int totalGroupCells = 0;
    
    while(nStack != 0) {
      cl = m_stack[--nStack];
      
      if(m_loaCells[cl.m_id].group_id != tag) {
        m_loaCells[cl.m_id].group_id = tag;
        ++totalGroupCells;
        
        for(int i=0; i<m_dimension; i++) {
          Cell near_cl =  cl.m_closedCell[i];
          
          if(near_cl != null && near_cl.m_stone == stone && m_loaCells[near_cl.m_id].group_id != tag) {
            m_stack[nStack++] = near_cl;
          }
        }
      }
    }
    
    return totalGroupCells;
  }

  /**
   * Same fill as breakOnGroups, but it marks Cell.m_tag after clearing every tag to 0, so it
   * leaves the group ids of m_loaCells untouched.
   */
  private int breakOnGroupsForMove(Cell cl, final int tag) {
    m_board.setTag(0);
    int nStack = 0;
    final int stone = cl.m_stone;
    
    m_stack[nStack++] = cl;
    int totalGroupCells = 0;
    
    while(nStack != 0) {
      cl = m_stack[--nStack];
      
      if(cl.m_tag != tag) {
        cl.m_tag = tag;
        ++totalGroupCells;
        
        for(int i=0; i<m_dimension; i++) {
          Cell near_cl =  cl.m_closedCell[i];
          
          if(near_cl != null && near_cl.m_stone == stone && near_cl.m_tag != tag) {
            m_stack[nStack++] = near_cl;
          }
        }
      }
    }
    
    return totalGroupCells;
  }
  
  /**
   * Recounts stones per line and per player, fills each occupied LoaCell and numbers each player's
   * connected groups from 1.
   */
  private void analyseBoard() {    
    for(int row=0; row<m_rows; ++row) {
      m_totalStonesInLineH[row] = 0;

      for(int col=0; col<m_cols; ++col) {
        if(m_board.getData(row, col) != 2) {
          ++m_totalStonesInLineH[row];
        }
      }
    }
    
    for(int col=0; col<m_cols; ++col) {
      m_totalStonesInLineV[col] = 0;

      for(int row=0; row<m_rows; ++row) {
        if(m_board.getData(row, col) != 2) {
          ++m_totalStonesInLineV[col];
        }
      }
    }
    
    
    for(int i=0; i<TOTAL_DIAGS; i++) {
      // Diagonal counts are built in the cell loop below, so only zeroing is done here.
      m_totalStonesInLineSW_NE[i] = m_totalStonesInLineNW_SE[i] = 0;
    }
    
    for(int i=0; i<m_totalCells; i++) {
      // -1 marks a cell whose group has not been numbered yet; group numbers start at 1.
      m_loaCells[i].group_id = -1;
    }

    m_canBeBrokenStones[0] = m_canBeBrokenStones[1] = 0;
    m_cellsWheight[0] = m_cellsWheight[1] = 0;
    m_closedCells[0] = m_closedCells[1] = 0;
    m_mobility[0] = m_mobility[1] = 0;
    m_totalStones[0] = m_totalStones[1] = 0;
    m_centerGravity[0].reset();
    m_centerGravity[1].reset();
    m_group_number[0] = m_group_number[1] = 0;
    m_biggestGroup[0] = m_biggestGroup[1] = 0;

    m_board.setTag(0);
    
    for(int id=0; id<m_totalCells; id++) {
      Cell cl = m_board.getCell(id);
      if(cl.m_stone != 2) {
        final int st = cl.m_stone;
        
        // NW-SE index is rows-row-1+col, e.g. (0,0) gives 7 on 8x8; SW-NE index is row+col; both
        // run 0 to 14.
        m_totalStonesInLineNW_SE[m_rows-cl.m_row-1+cl.m_col]++;
        m_totalStonesInLineSW_NE[cl.m_row+cl.m_col]++;
        m_cellsWheight[st] += CELL_WHEIGHT[cl.m_id];

        
        m_loaCells[id].countClosedCell(st);
        m_closedCells[st] += m_loaCells[id].totalMyClosedCells;
        if(m_loaCells[id].canBeBroken) { ++m_canBeBrokenStones[st]; }
        m_mobility[st] += m_loaCells[id].mobility;
        
        m_centerGravity[st].plus(cl);
        ++m_totalStones[st];
        
        if(m_loaCells[id].group_id < 0) { // group wasn't counted yet
          int group_size = breakOnGroups(cl, ++m_group_number[st]);
          // Group number n is stored at slot n-1.
          if(st == 0) m_group_sizeX[m_group_number[st]-1] = group_size;
          else m_group_sizeO[m_group_number[st]-1] = group_size;
          
          if(m_biggestGroup[st] < group_size) m_biggestGroup[st] = group_size;
          
        }

      }
    }
  }
  
  /**
   * Marks as available every target of the selected stone. Along each ray, step d is tested
   * against the stone count of the line through that cell. Own stones are jumped, an opposing
   * stone short of the distance blocks the ray, and the cell at exactly the distance is a target
   * unless it holds an own stone.
   */
  public void onSelectCell() {
    Cell from = m_board.getCellFrom();

    if(from != null) {
      analyseBoard();
      m_board.setAvailable(Available.NOT_AVAILABLE);
      
      final int t = m_engine.getCurStone();
      int d, index;

      for(int i=0; i<m_dimension; i++) {
        Cell cl = from.getClosedCell(i);
        d = 0;

        while(cl != null) {
          ++d;
          boolean isStonesCountEqualLineStonesCount = false;

          if(cl.m_stone !=t) {
            // Directions 0-1 run along a column, 2-3 along a row, 4-5 along the NW-SE diagonal,
            // the rest along the SW-NE one.
            switch(i) {
            case 0:
            case 1:
              if(d == m_totalStonesInLineV[cl.m_col]) {
                isStonesCountEqualLineStonesCount = true;
              }

              break;
            case 2:
            case 3:
              if(d == m_totalStonesInLineH[cl.m_row]) {
                isStonesCountEqualLineStonesCount = true;
              }

              break;
            case 4:
            case 5:
                index = (m_rows - cl.m_row - 1) + cl.m_col;
                if(d == m_totalStonesInLineNW_SE[index]) {
                  isStonesCountEqualLineStonesCount = true;
                }
              break;
            default:
              // index = row + col
              index = cl.m_row+cl.m_col;
              if(d == m_totalStonesInLineSW_NE[index]) {
                isStonesCountEqualLineStonesCount = true;
              }

              break;
            }

            // Example: a stone at (3,0) on a row holding 3 stones can reach (3,3) if no opposing
            // stone sits at (3,1) or (3,2).
            if(isStonesCountEqualLineStonesCount) {
              cl.setAvailable(Available.AVAILABLE);
              break;
            } else {
              if(cl.m_stone != 2) break;
            }
          }
          cl = cl.getClosedCell(i);
        }
      }

      m_board.setHowShowAvailableMoves(20);
      m_xEnv.redraw(0);
    }
  }
  
  /**
   * Applies the same line-count rule as onSelectCell to every stone of player t. It returns the
   * number of moves added, or -1 once addMoveToList reports -1. Its analyseBoard call also leaves
   * the totals that onMove scores from.
   */
  public int getListMoves(GAME_MOVE[] gml, final int t) {
    analyseBoard();
    
    int nMoveNumber = 0;
    int d;
    int index;
        
    Cell from, cl;
    for(int id=0; id<m_totalCells; id++) {
      from = m_board.getCell(id);
      
      if(from.m_stone == t) {
        for(int i=0; i<m_dimension; i++) {
          cl = from.m_closedCell[i];
          d = 0;
          
          while(cl != null) {
            ++d;
            boolean isStonesCountEqualLineStonesCount = false;

            if(cl.getStone() != t) {
              switch(i) {
              case 0:
              case 1:
                if(d == m_totalStonesInLineV[cl.m_col]) {
                  isStonesCountEqualLineStonesCount = true;
                }

                break;
              case 2:
              case 3:
                if(d == m_totalStonesInLineH[cl.m_row]) {
                  isStonesCountEqualLineStonesCount = true;
                }

                break;
              case 4:
              case 5:
                  index = (m_rows - cl.m_row - 1) + cl.m_col;
                  if(d == m_totalStonesInLineNW_SE[index]) {
                    isStonesCountEqualLineStonesCount = true;
                  }
                break;
              default:
                // index = row + col
                index = cl.m_row+cl.m_col;
                if(d == m_totalStonesInLineSW_NE[index]) {
                  isStonesCountEqualLineStonesCount = true;
                }

                break;
              }

              if(isStonesCountEqualLineStonesCount) {
                nMoveNumber = Engine.current.addMoveToList(gml, nMoveNumber, from, cl);

                if(nMoveNumber == -1) {
                  return -1;
                } else break;
              } else {
                if(cl.m_stone != 2) break;
              }
            }
            cl = cl.m_closedCell[i];
          }

        }
      }
    }
    
    return nMoveNumber;
  }
 
  /**
   * Chooses the weight table by board size, links each LoaCell to its board cell and lays out the
   * start position.
   */
  public void onBegin() {
    CELL_WHEIGHT = (m_rows == 7) ? CELL_WHEIGHT_7 : CELL_WHEIGHT_8;
    

    for(int i=0;i<TOTAL_LOA_CELLS; i++) {
      m_loaCells[i].cell = m_board.getCell(i);
    }
    
    for(int r=0; r<m_rows; ++r) {
      // On an odd board the middle row and middle column are skipped, so their cells are not set
      // here.
      if(m_rows % 2 == 0 || r != m_rows / 2) {
        for(int c=0; c<m_cols; ++c) {
          if(m_cols % 2 == 0 || c != m_cols / 2) {
            // Scrambled eggs alternates edge stones by parity: on the top row even columns get 1
            // and odd ones 0, and the bottom row uses the opposite parity. The left and right
            // columns likewise alternate, with opposite parity.
            if(m_type == SCRAMBLED_EGGS_LOA) {
              if(r == 0 && (c>0 && c<(m_cols-1))) {
                if(c % 2 == 0) m_board.setData(r, c, 1);
                else m_board.setData(r, c, 0);
              } else if(r == (m_rows-1) && (c>0 && c<(m_cols-1))) {
                if(c % 2 != 0) m_board.setData(r, c, 1);
                else m_board.setData(r, c, 0);
              } else if (c == 0 && (r>0 && r<(m_rows-1))) {
                if(r % 2 != 0) m_board.setData(r, c, 1);
                else m_board.setData(r, c, 0);
              } else if(c == (m_cols-1) && (r>0 && r<(m_rows-1))) {
                if(r % 2 == 0) m_board.setData(r, c, 1);
                else m_board.setData(r, c, 0);
              }
            } else {
              // Classic start: the top and bottom rows without corners go to player 0, the side
              // columns without corners go to player 1, and all other cells are empty.
              if(c>0 && c<(m_cols-1) && (r==0|| r== m_rows-1)) {
                m_board.setData(r, c, 0);
              } else if(r>0 && r<(m_rows-1) && (c==0 || c==m_cols-1)) {
                m_board.setData(r, c, 1);
              } else m_board.setData(r, c, 2);
            }
          }
        }      
      }
    }
  }

  public void addMe() {
    XO.me.addGame(this, "com.raltero.xo.loa.Loa", "Misc", "xo/loa.png");
  }
  
  /**
   * Plays the move on the board and returns WIN when the flood fill from toCell reaches as many
   * stones as m_totalStones[t], meaning all of t's stones are connected. It returns LOSE when a
   * capture leaves the opponent one stone, since the totals come from the analysis made before the
   * move. For PREMOVE it then undoes the move and scores it in m_moveValue.
   */
  public MoveResult onMove(MoveType moveType, Cell fromCell, Cell toCell,final int t, int searchLevel) {
    MoveResult res = MoveResult.OK;
    final int killedStone = toCell.m_stone;

    m_board.setData(toCell, t);
    m_board.setData(fromCell, 2);    
    
    // +1 keeps the tag away from 0, the value setTag just wrote; cell 0 with tag 0 would count as
    // visited and give 0.
    int nGroups = breakOnGroupsForMove(toCell, toCell.m_id+1);
    
    
    if(nGroups == m_totalStones[t]) res = MoveResult.WIN;
    else if(killedStone != 2) {
      if(m_totalStones[m_enStone] == 2) res = MoveResult.LOSE;
    }

    // Restoring the board first means toCell.m_stone below again holds the captured stone, which
    // is how a capture is detected.
    if(moveType == MoveType.PREMOVE) {
      m_board.setData(toCell, killedStone);
      m_board.setData(fromCell, t);

      final LoaCell loaFrom = m_loaCells[fromCell.m_id];
      final LoaCell loaTo = m_loaCells[toCell.m_id];
      // The totals are updated for this move alone: the mover's gravity sum and weight shift from
      // fromCell to toCell, and a capture removes the victim's share.
      m_centerGravityMove[0].copy(m_centerGravity[0]);
      m_centerGravityMove[1].copy(m_centerGravity[1]);
      m_centerGravityMove[t].minus(fromCell);
      m_centerGravityMove[t].plus(toCell);
      
      m_totalStonesMove[0] = m_totalStones[0];
      m_totalStonesMove[1] = m_totalStones[1];
      m_cellsWheightMove[0] = m_cellsWheight[0];
      m_cellsWheightMove[1] = m_cellsWheight[1];
      m_cellsWheightMove[t] -= CELL_WHEIGHT[fromCell.m_id];
      m_cellsWheightMove[t] += CELL_WHEIGHT[toCell.m_id];
      
      m_mobilityMove[0] = m_mobility[0];
      m_mobilityMove[1] = m_mobility[1];
      m_canBeBrokenStonesMoves[0] = m_canBeBrokenStones[0];
      m_canBeBrokenStonesMoves[1] = m_canBeBrokenStones[1];
      
      if(loaFrom.canBeBroken) --m_canBeBrokenStonesMoves[t];
      
      for(int i=0; i<MAX_LOA_GROUPS; i++) {
        m_group_sizeXMove[i] = m_group_sizeX[i];
        m_group_sizeOMove[i] = m_group_sizeO[i];
      }
      
      if(toCell.m_stone != 2) {
        --m_totalStonesMove[m_enStone];
        m_centerGravityMove[m_enStone].minus(toCell);
        m_cellsWheightMove[m_enStone] -= CELL_WHEIGHT[toCell.m_id];
        m_mobilityMove[m_enStone] -= loaTo.mobility;
        
        if(loaTo.canBeBroken) --m_canBeBrokenStonesMoves[m_enStone];
        
        if(m_enStone == 0) --m_group_sizeXMove[loaTo.group_id];
        else --m_group_sizeOMove[loaTo.group_id];
      }
      
      m_distanceFromGravity[0] = 0;
      m_distanceFromGravity[1] = 0;
      // Integer division turns sums into centres, e.g. rows 1, 2 and 4 give 7/3 = 2.
      m_centerGravityMove[0].div(m_totalStonesMove[0]);
      m_centerGravityMove[1].div(m_totalStonesMove[1]);
      
      for(int i=0; i<m_totalCells; i++) {
        final Cell cl = m_board.m_cells[i];
        if(cl != null) {
          final int st = cl.m_stone;
          if(st != 2) {
            m_distanceFromGravity[st] += m_centerGravityMove[st].size(cl);
          }
        }
      }
      
      // Each term favours t: a tighter own cluster than the opponent's, more central weight, more
      // mobility and fewer breakable stones.
      m_moveValue = m_f_gravity * (m_distanceFromGravity[m_enStone]- m_distanceFromGravity[t]);
      m_moveValue += m_f_centrality * (m_cellsWheightMove[t]- m_cellsWheightMove[m_enStone]);
      m_moveValue += m_f_mobility * (m_mobilityMove[t]- m_mobilityMove[m_enStone]);

      m_moveValue -= m_f_can_be_broken * (m_canBeBrokenStonesMoves[t]- m_canBeBrokenStonesMoves[m_enStone]);
    }

    return res;
  }

  /**
   * Writes the scoring details after the base text; t's figures come first in each line, then the
   * opponent's.
   */
  public void onDescMove(StringBuffer desc, Cell cellFrom, Cell cellTo, int t) {
    super.onDescMove(desc, cellFrom, cellTo, t);

    desc.append("Center of gravity (before) : ");
    // The division is done on ints before widening to float, so a sum of 7 over 3 stones shows as
    // 2.0.
    float r = m_centerGravity[t].R/m_totalStones[t];
    float c = m_centerGravity[t].C/m_totalStones[t];
    desc.append(r);
    desc.append("-");
    desc.append(c);
    desc.append(",");

    r = m_centerGravity[m_enStone].R/m_totalStones[m_enStone];
    c = m_centerGravity[m_enStone].C/m_totalStones[m_enStone];
    desc.append(r);
    desc.append("-");
    desc.append(c);
    desc.append("\n");
    
    desc.append("Center of gravity (after): ");
    // These centres were already divided in onMove's PREMOVE branch, so they reflect the last move
    // scored there.
    r = m_centerGravityMove[t].R;
    c = m_centerGravityMove[t].C;
    desc.append(r);
    desc.append("-");
    desc.append(c);
    desc.append(",");

    r = m_centerGravityMove[m_enStone].R;
    c = m_centerGravityMove[m_enStone].C;
    desc.append(r);
    desc.append("-");
    desc.append(c);
    desc.append("\n");
    
    desc.append("Distance from gravity center: ");
    desc.append(m_distanceFromGravity[t]);
    desc.append(",");
    desc.append(m_distanceFromGravity[m_enStone]);
    desc.append("\n");
    
    // Group counts and biggest groups come from the latest analyseBoard, i.e. the position before
    // the move.
    desc.append("#Groups: ");
    desc.append(m_group_number[t]);
    desc.append(",");
    desc.append(m_group_number[m_enStone]);
    desc.append("\n");

    desc.append("The biggest group: ");
    desc.append(m_biggestGroup[t]);
    desc.append(",");
    desc.append(m_biggestGroup[m_enStone]);
    desc.append("\n");
  }

}
