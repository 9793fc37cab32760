/*
 * Shared rules engine for a backgammon-style game on a 14 by 15 cell grid: m_values keeps a signed
 * stone count per point plus bar and borne-off slots, and the grid cells mirror it as towers of at
 * most five drawn stones with a count mark. A turn starts with dice(), the roll settles in
 * onDiceEnd or is restored by diceFromInt, and each move then goes through onMove. Move generation
 * and the computer search in findSolution try moves with moveDo, always reversed by moveUndo, so
 * that as many dice as possible get used. Subclasses supply direction, distance, legality and
 * position scoring.
 */
package com.raltero.xo.backgammon;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * Used dice stay in m_dice as negative values until the next roll, so every loop over the dice
 * skips entries that are zero or less.
 */
abstract public class BackgammonBase
  extends BaseGame
  implements XoAble {
  final static int FIRST_POINT = 1;
  final static double F_GAME_WIN = 1.0E6;
  final static int LAST_POINT = 24;
  final static int MAX_MOVES = 100;
  final static int MAX_POINTS = 29;
  /**
   * Slots after the 24 points: X_BAR (index 0) holds stone 0's hit stones as a positive count,
   * O_BAR holds stone 1's as a negative count, and the OFF slots hold borne-off stones, reaching
   * 15 in X_OFF or -15 in stone 1's off slot at the end of a game; all fit in the MAX_POINTS (29)
   * entries.
   */
  final static int O_BAR = 25;
  final static int O_OFF = 26;
  final static int O_OFF_NARD = 28;
  final static int O_VALUE = 1;
  final static int TOP_TOWER_ROW = 5;
  final static int TOTAL_COLS = 15;
  final static int TOTAL_ROWS = 14;
  final static int TOTAL_STONES = 15;
  final static int X_BAR = 0;
  final static int X_OFF = 27;
  final static int X_VALUE = -1;
  /**
   * Point ranges of the four board quarters; m_home_x and m_home_o index these tables, so by
   * default stone 0's home is points 19..24 and stone 1's home is points 1..6.
   */
  final static int[] HOME_START = {1,7,13,19};
  final static int[] HOME_END = {6,12,18,24};
  /**
   * m_values holds a signed count per slot, positive for stone 0 and negative for stone 1; m_start
   * is the position that onBegin draws; both have MAX_POINTS entries.
   */
  protected int[] m_values, m_start, m_index;
  final protected int m_stones;
  /**
   * Off slot used for stone 1, compared with -15 to detect its win; starts as O_OFF.
   */
  int m_o_off = 26;
  int m_home_x = 3, m_home_o = 0;
  /**
   * Turn state: m_diceStepSize is how many dice are still to play, m_moveFromHead counts this
   * turn's moves from the side's head point, m_set counts finished turns and m_step counts moves
   * inside the current turn; m_endOfBlock is written by getBlockSize.
   */
  int m_diceStepSize, m_endOfBlock, m_moveFromHead, m_set = 0, m_step;
  /**
   * Encoded roll (see diceToString) that tags the first move of a turn; onMove resets it to 0
   * after each move.
   */
  private int m_diceType = 0;
  /**
   * Head point of each side, indexed by stone; compared with a move's source to count
   * m_moveFromHead, and used as the start of enemyHasStoneBack.
   */
  int	m_head[] = new int[2];
  /**
   * m_myMoves is scratch space for getValidMoves and onMove, and m_myMoves_0 to m_myMoves_3 hold
   * one list per findMove depth, so a deeper call never overwrites the list its caller is still
   * walking.
   */
  private MyMove [] m_myMoves = null,m_myMoves_0 = null,m_myMoves_1 = null;
  private MyMove [] m_myMoves_2 = null,m_myMoves_3 = null;
  int m_debug = 0;
  /**
   * Best move found at each findMove depth; findSolution reads entry 0.
   */
  private MyMove[] m_best_move = new MyMove[4];
  private String m_promptMessage = null;
  /**
   * Dice snapshots for savePosition and restPosition, one per level 0..16.
   */
  private MyPos[] m_positions = new MyPos[17];
  /**
   * Side result of getTopCell: the cell just past the top stone, where a new stone would be drawn.
   */
  private Cell m_nextTop = null;
  
  public BackgammonBase() {
    super();
    m_stones  = TOTAL_STONES;

    m_values = new int[MAX_POINTS];
    m_start = new int[MAX_POINTS];
    m_index = new int[LAST_POINT];

    m_myMoves = new MyMove[MAX_MOVES];
    m_myMoves_0 = new MyMove[MAX_MOVES];
    m_myMoves_1 = new MyMove[MAX_MOVES];
    m_myMoves_2 = new MyMove[MAX_MOVES];
    m_myMoves_3 = new MyMove[MAX_MOVES];
    
    m_positions = new MyPos[17];

    m_iVersion = 1;
    m_iSubversion = 0;
    m_iRevision = 0;
    m_releaseDate = "November 16, 2016";

    m_rows = TOTAL_ROWS;
    m_cols = TOTAL_COLS;
    m_totalCells = m_rows * m_cols;
    m_selectMode = GameSelectMode.SELECT_MOVE;
    m_dimension = 8;
    m_isSetupPos = false;
    m_isComputer = true;
    m_canTurnBoard = false;
    m_boardType = BoardType.BACKGAMMON;
    m_notation = NOTATION.BACKGAMMON;
    m_totalDices = 2;
    m_canKillOwnStone = false;
    m_isRestartButton = true;
    m_isWhyButton = false;
    m_maxLevel = m_minLevel - 1;
    m_level = m_minLevel;
    m_iCurrentEngine = 2;
    m_delayBeforeComputerMove = 2000;
    
    for (int i = 0; i < m_positions.length; i ++) {
      m_positions[i] = new MyPos();
    }
    for (int i = 0; i < MAX_MOVES; i ++) {
      m_myMoves[i] = new MyMove();
      m_myMoves_0[i] = new MyMove();
      m_myMoves_1[i] = new MyMove();
      m_myMoves_2[i] = new MyMove();
      m_myMoves_3[i] = new MyMove();
    }
    for (int i = 0; i < m_best_move.length; i ++) {
      m_best_move[i] = new MyMove();
    }
    
    // m_stats is declared below the constructor, but its initializer runs before this body, so the
    // two-slot array already exists here.
    m_stats[0] = new MyStats();
    m_stats[1] = new MyStats();    
  }
 
  /**
   * Counts consecutive points ahead of iFrom, one getTo step at a time in iStone's direction, that
   * hold iStone's stones, and leaves the last of them in m_endOfBlock (unchanged when the count is
   * 0). It stops at the first point without such stones or when the walk leaves 1..24. Example: if
   * the steps from 4 reach 5, 6, 7, 8 and only 5 to 7 hold own stones, it returns 3 with
   * m_endOfBlock 7.
   */
  final int getBlockSize(int iFrom, int iStone) {
    int iNum = 0;
    int iTo = getTo(iFrom, 1, iStone);
      
    if (iStone == 0) {
      while (iTo >= 1 && iTo <= 24) {
        if (m_values[iTo] > 0) {
          iNum ++;
          m_endOfBlock = iTo;
          iTo = getTo(iTo, 1, iStone);
        } 
        else
          return iNum;
      }
    }
    else {
      while (iTo >= 1 && iTo <= 24) {
        if (m_values[iTo] < 0) {
          iNum ++;
          m_endOfBlock = iTo;
          iTo = getTo(iTo, 1, iStone);
        } 
        else
          return iNum;
      }        
    }
    return iNum;
  }

  /**
   * Sums the enemy's stones from the enemy head point onward in the enemy's direction, stopping
   * once the walk steps onto iDest, so iDest itself is not counted while the head point is when it
   * lies in 1..24. If iDest is never reached, the sum runs to the edge of the board.
   */
  final int enemyHasStoneBack(int iDest, int iStone) {
    int iEnemyStone = (iStone == 0) ? 1 : 0;
    int iNum = 0, iCur = m_head[iEnemyStone];

    while (iCur >= 1 && iCur <= 24) {
      if (iStone == 0) {
        if (m_values[iCur] < 0) {
          iNum -= m_values[iCur];
        }
      }
      else {
        if (m_values[iCur] > 0) {
          iNum += m_values[iCur];
        }
      }
      iCur = getTo(iCur, 1, iEnemyStone);
      if (iCur == iDest) {
        break;
      }
    }
    return iNum;
  }

  /**
   * Sums the enemy stones on every point ahead of iFrom in iStone's own direction until getTo
   * leaves 1..24; iFrom itself is excluded.
   */
  final int enemyHasStoneForward(int iFrom, int iStone) {
    int iNum = 0;
    int iCur = getTo(iFrom, 1, iStone);

    if (iStone == 0) {
      while (iCur >= 1 && iCur <= 24) {
        if (m_values[iCur] < 0) {
          iNum -= m_values[iCur];
        }
        iCur = getTo(iCur, 1, iStone);
      }
    }
    else {
      while (iCur >= 1 && iCur <= 24) {
        if (m_values[iCur] > 0) {
          iNum += m_values[iCur];
        }
        iCur = getTo(iCur, 1, iStone);
      }
    }
    return iNum;
  }

  /**
   * Counts free steps ahead of iCur, at most 6, stopping before the first enemy-held point or at
   * the side's off slot. Example: with the first step free and the second held by the enemy, it
   * returns 1.
   */
  final int getMoveCount(int iCur, int iStone) {
    int iCount = 0;
    int iNext = getTo(iCur, 1, iStone);

    if (iStone == 0) {
      while (iNext != X_OFF && iCount < 6) {
        if (m_values[iNext] < 0)
          return iCount;
        iCount ++;
        iNext = getTo(iNext, 1, iStone);
      }
    }
    else {
      while (iNext != m_o_off && iCount < 6) {
        if (m_values[iNext] > 0)
          return iCount;
        iCount ++;
        iNext = getTo(iNext, 1, iStone);
      }
    }
    return iCount;
  }

  /**
   * Debug check that the drawn cells match values, using the same layout as decodePos; it only
   * prints mismatches and changes nothing.
   */
  final void checkPos(int[] values) {
    int iV, iColor;
    Cell cl;

    for (int i = 0; i < MAX_POINTS; i ++) {
      if (values[i] == 0)
        continue;

      iV = Math.abs(values[i]);
      iColor = (values[i] > 0) ? 0:1;
      int iCol = XoAble.BACKGAMMON_ColsForIndex[i];

      for (int r = 0; r < iV; r ++) {
        int row = (i < 13) ? r : (m_rows - r - 1);
        cl = m_board.getCell(row, iCol);
        if (cl.m_stone != iColor) {
          System.out.println("Error invalid stone: " + i + ">" + iV + "," + r + "," + cl.m_stone + "," + iColor);
        }

        if (r == 4) {
          if (iV != r && cl.m_marked != iV) {
            System.out.println("Error invalid mark: " + cl + ",mark=" + cl.m_marked + ",v=" + iV);
          }
          break;
        }
        else {
          if (cl.m_marked != 0) {
            System.out.println("Error invalid mark: " + cl + "," + cl.m_marked + "," + r + "," + iV);
          }
        }
      }
    }
  }

  /**
   * Copies values into m_values and draws each slot's stones in its column from the base row, at
   * most five cells deep. Example: a count of -7 draws five stone-1 cells, and the fifth gets
   * m_marked 7 so getTextForStone can show the full count.
   */
  private void decodePos(int[] values) {
    int iV, iColor;
    Cell cl;

    for (int i = 0; i < MAX_POINTS; i ++) {
      m_values[i] = values[i];
      if (values[i] == 0)
        continue;

      iV = Math.abs(values[i]);
      iColor = (values[i] > 0) ? 0:1;
      int iCol = XoAble.BACKGAMMON_ColsForIndex[i];

      for (int r = 0; r < iV; r ++) {
        // Slots 0..12 grow from row 0 toward the middle; higher slots grow from the last row
        // toward the middle.
        int row = (i < 13) ? r : (m_rows - r - 1);
        cl = m_board.getCell(row, iCol);
        m_board.setData(cl, iColor);

        // the last drawn stone of a tall tower carries the stone count
        if (r == 4) {
          if (iV != r)
            cl.m_marked = iV;
          break;
        }
        else
          cl.m_marked = 0;
      }
    }
  }

  /**
   * Writes each slot index into m_tag and m_marked of its base cell, then copies the tag to the
   * five cells above or below it, so a click anywhere in a tower resolves to its point through
   * m_tag.
   */
  private void setCellIndexes() {
    m_board.setTag(0);
    for (int i = 0; i < MAX_POINTS; i ++) {
      int row = (i <= 12) ? 0 : (m_rows - 1);
      Cell cl = m_board.getCell(row, BACKGAMMON_ColsForIndex[i]);
      cl.m_tag = i;
      cl.m_marked = i;
    }

    // every cell of a column gets the point index of its base cell
    for (int col = 0; col < m_cols; col ++) {
      int	row;
      Cell cl = m_board.getCell(0, col);
      for (row = 1; row <= TOP_TOWER_ROW; row ++) {
        Cell c = m_board.getCell(row, col);
        c.m_tag = cl.m_tag;
      }

      cl = m_board.getCell(m_rows - 1, col);
      for (row = 1; row <= TOP_TOWER_ROW; row ++) {
        Cell c = m_board.getCell(m_rows - row - 1, col);
        c.m_tag = cl.m_tag;
      }
    }
  }
  
  /**
   * Base cell of a slot: row 0 for indexes up to 12, the last row otherwise, in the column given
   * by BACKGAMMON_ColsForIndex.
   */
  private Cell getCellByIndex(int iIndex) {
    int row = (iIndex <= 12) ? 0 : (m_rows - 1);
    return m_board.getCell(row, XoAble.BACKGAMMON_ColsForIndex[iIndex]);
  }

  /**
   * Maps a clicked cell to the cell that stands for its tower. Mode 0 walks out from the base
   * while cells hold the current side's stones and returns the last one before an empty cell, so a
   * click anywhere picks the top stone; if the base holds no such stone, the click comes back
   * unchanged. Other modes do the same for any stone when the clicked cell is not marked
   * available, and return the base when the tower is empty. A walk that runs off the grid returns
   * the clicked cell.
   */
  @Override
  public Cell cellByLocation(Cell clNow, int iMode) {
    int col = clNow.m_col, dr, r;
    dr = (clNow.m_row < m_rows / 2) ? 1 : -1;
    r = (dr > 0) ? 0 : (m_rows - 1);
    Cell cl, cur = m_board.getCell(r, col);

    if (iMode == 0) {
      int iStone = m_engine.getCurStone();

      while (cur.m_stone == iStone) {
        r += dr;

        if (r == m_rows || r < 0)
          return clNow;
        cl = m_board.getCell(r, col);
        // Stone value 2 marks an empty cell throughout this class.
        if (cl.m_stone == 2) {
          clNow = cur;
          break;
        }
        cur = cl;
      }
      return clNow;
    }
    else {
      if (clNow.getAvailable() != Available.AVAILABLE) {
        if (cur.m_stone != 2) {
          while (cur.m_stone != 2) {
            r += dr;

            if (r == m_rows || r < 0)
              return clNow;
            cl = m_board.getCell(r, col);
            if (cl.m_stone == 2) {
              clNow = cur;
              break;
            }
            cur = cl;
          }
        }
        else
          clNow = cur;
      }
      return clNow;
    }
  }

  /**
   * Clears the dice and turn counters, resets the dice count to 2, and sets the wait-for-roll flag
   * here and in the environment; onDiceEnd clears both.
   */
  private void dice() {
    m_moveFromHead = m_step = 0;
    m_dice[0] = m_dice[1] = m_dice[2] = m_dice[3] = 0;
    m_totalDices = 2;
    m_isWaitForDice = true;
    XO.me.getEnv().setDiceWait(true);
  }

  /**
   * Decodes a roll code of the form first die + (second die - 1) * 6. Example: 14 gives n2 = 2 and
   * n1 = 2, so "2-3"; 0 means no roll and yields an empty string.
   */
  public static String diceToString(int iDice) {
    String s;
    
    if (iDice == 0)
      s = "";
    else {
      int n2 = (iDice - 1) / 6;
      int n1 = iDice - n2 * 6;
      s = n1 + "-" + (n2 + 1);
    }
    
    return s;
  }
  
  /**
   * Resets the turn counters and statistics, rebuilds cell tags and draws the start position, then
   * either waits for a new roll or, in BACK mode, takes the dice from the first history entry.
   * setCellIndexes runs first because later lookups such as getTextForStone and onMove read point
   * indexes from m_tag.
   */
  @Override
  final public void onBegin() {
    m_set = 0;
    m_dice[0] = m_dice[1] = m_dice[2] = m_dice[3] = 0;
    m_moveFromHead = 0;
  
    m_stats[0].clear();
    m_stats[1].clear();
  
    m_board.setMarked(0);
    setCellIndexes();
    decodePos(m_start);

    if (m_engine.getMode() != GAME_MODE.BACK) {
      dice();
    }
    else {
      HISTORY_MOVE hm = m_engine.getHistory(0);
      diceFromInt(hm.m_type);
      m_board.setMoveType(hm.m_type);
      m_isWaitForDice = false;        
    }
    
    m_promptMessage = null;
    XO.me.getEnv().prompt(281, false);
  }

  /**
   * Swaps only the first two dice; findSolution calls it twice so the original order is restored.
   */
  final void swapDice() {
    int d = m_dice[0];
    m_dice[0] = m_dice[1];
    m_dice[1] = d;
  }

  public void setEA(int ea) {
  }

  /**
   * Stores the four dice and the dice count for one search level; level must be below 17, the size
   * of m_positions.
   */
  @Override
  final public void savePosition(int level) {
    for (int i = 0; i < 4; i ++) {
      m_positions[level].dices[i] = m_dice[i];
    }
    m_positions[level].diceStep = m_totalDices;
  }

  /**
   * Counterpart of savePosition for the same level.
   */
  @Override
  public final void restPosition(int level) {
    for (int i = 0; i < 4; i ++) {
      m_dice[i] = m_positions[level].dices[i];
    }
    m_totalDices = m_positions[level].diceStep;
  }


  @Override
  final public int getListMoves(GAME_MOVE[] aMoves, int iCurStone) {
    return 0;
  }

  void printGetValue(double value) {
  }

  // collects the moves allowed by the unused dice; only counts them when myMoves is null
  private int getMoves(int iCurStone, MyMove[] myMoves) {
    int iDestination, iDice, iCurrent, iNum = 0;
    // Bearing off is tried only when no stone of this side is outside home, judged on the position
    // before any listed move.
    boolean fMoveHome = !isOutOfHome(iCurStone);

    if (iCurStone == 0) {
      // Stone 0's bar is slot 0; while it holds stones, only entries from the bar are listed.
      if (m_values[FIRST_POINT-1] != 0) {
        for (int i = 0; i < m_totalDices; i ++) {
          iDice = m_dice[i];
          if (iDice <= 0)
            continue;
            
          iDestination = getTo(FIRST_POINT-1, iDice, iCurStone);
          if (!isGoodMove(FIRST_POINT-1, iDestination, iCurStone, iDice))
            continue;

          if (myMoves != null) {
            myMoves[iNum].from = FIRST_POINT-1;
            myMoves[iNum].to = iDestination;
          }
          iNum++;
        }
      }
      else {        
        // With doubles, the same move is listed once per unused copy of the die, so duplicates are
        // expected.
        for (iCurrent = FIRST_POINT; iCurrent <= LAST_POINT; iCurrent ++) {
          if (m_values[iCurrent] > 0) {
            for (int i = 0; i < m_totalDices; i ++) {
              iDice = m_dice[i];
              if (iDice <= 0)
                continue;

              iDestination = getTo(iCurrent, iDice, iCurStone);

              if (isGoodMove(iCurrent, iDestination, iCurStone, iDice)) {
                if (myMoves != null) {
                  myMoves[iNum].from = iCurrent;
                  myMoves[iNum].to = iDestination;
                }
                iNum ++;
              }

              if (fMoveHome) {
                if (isGoodMove(iCurrent, X_OFF, iCurStone, iDice)) {
                  if (myMoves != null) {
                    myMoves[iNum].from = iCurrent;
                    myMoves[iNum].to = X_OFF;
                  }
                  iNum ++;
                }
              }
            }
          }
        }        
      }
    }
    else {
      // Stone 1's bar holds a negative count, so any nonzero value means its stones must enter
      // first.
      if (m_values[O_BAR] != 0) {
        for (int i = 0; i < m_totalDices; i ++) {
          iDice = m_dice[i];
        
          if (iDice <= 0)
            continue;

          iDestination = getTo(O_BAR, iDice, iCurStone);
          if (isGoodMove(O_BAR, iDestination, iCurStone, iDice)) {
            if (myMoves != null) {
              myMoves[iNum].from = O_BAR;
              myMoves[iNum].to = iDestination;
            }
            iNum ++;
          }
        }
      }
      else {
        for (iCurrent = FIRST_POINT; iCurrent <= LAST_POINT; iCurrent ++) {
          if (m_values[iCurrent] < 0) {
            for (int i = 0; i < m_totalDices; i ++) {
              iDice = m_dice[i];
              if (iDice <= 0)
                continue;

              iDestination = getTo(iCurrent, iDice, iCurStone);

              if (isGoodMove(iCurrent, iDestination, iCurStone, iDice)) {
                if (myMoves != null) {
                  myMoves[iNum].from = iCurrent;
                  myMoves[iNum].to = iDestination;
                }
                iNum ++;
              }
              if (fMoveHome) {
                if (isGoodMove(iCurrent, m_o_off, iCurStone, iDice)) {
                  if (myMoves != null) {
                    myMoves[iNum].from = iCurrent;
                    myMoves[iNum].to = m_o_off;
                  }
                  iNum ++;
                }
              }
            }
          }
        }        
      }
    }
    return iNum;
  }

  /**
   * Applies a trial move and marks its die used. It stores the previous head counter, step count
   * and hit flag in p so moveUndo can restore them. The board change stays applied even when no
   * die matches the distance or no steps remain; it then returns false and leaves the dice
   * untouched, so callers call moveUndo in both cases. Example: with dice 3 and 5, a move of 5
   * finds index 1, steps drop from 2 to 1 and m_dice becomes 3, -5.
   */
  final boolean moveDo(MyMoveProperty p, int iFrom, int iTo, int iCurStone) {
    p.head = m_moveFromHead;    
    p.diceStepSize = m_diceStepSize;
    p.isBar = doMove(iFrom, iTo, iCurStone);
    if (iFrom == m_head[iCurStone])
      m_moveFromHead ++;
    int iDice = getDice(iFrom, iTo, iCurStone);
    p.diceIndex = getDiceIndex(iDice);
    if (p.diceIndex >= 0 && m_diceStepSize > 0) {
      m_diceStepSize --;
      m_dice[p.diceIndex] = -m_dice[p.diceIndex];
      return true;
    }
    return false;
  }

  /**
   * Reverses moveDo with the same p; the die is flipped back only when moveDo flipped it, which is
   * when a die matched and the saved step count was above zero.
   */
  final void moveUndo(MyMoveProperty p, int iFrom, int iTo, int iCurStone) {
    undoMove(iFrom, iTo, iCurStone, p.isBar);
    m_diceStepSize = p.diceStepSize;
    m_moveFromHead = p.head;
    if (p.diceIndex >= 0 && p.diceStepSize > 0) {
      m_dice[p.diceIndex] = -m_dice[p.diceIndex];
    }    
  }
  
  // keeps only the moves that still allow using the maximum number of dice
  private int getValidMoves(int iCurStone, MyMove[] myMoves) {
    int iFrom, iTo, iNum = 0;
    MyMoveProperty p = new MyMoveProperty();
    
    // A move is kept when it leaves a depth exactly one below the depth from here. Example: with
    // dice 3 and 5 both playable in turn the depth is 1; a move that leaves the other die playable
    // gives 0 + 1 = 1 and is kept, and one that blocks it gives -1 + 1 = 0 and is dropped.
    int iLevel = findMoveLevel(iCurStone, 0);
    // Fills the shared m_myMoves buffer; findMoveLevel uses its own arrays, so the calls below
    // cannot overwrite this list.
    iNum = getMoves(iCurStone, m_myMoves);

    int iValidMoveNum = 0;
    
    while (iNum > 0) {
      iNum --;
      iFrom = m_myMoves[iNum].from;
      iTo = m_myMoves[iNum].to;
    
      if (moveDo(p, iFrom, iTo, iCurStone)) {
        int l = findMoveLevel(iCurStone, 0) + 1;
        if (l == iLevel) {
          // With a null list the caller only asks whether any valid move exists, so the first
          // match ends the search after undoing it.
          if (myMoves == null) {
            moveUndo(p, iFrom, iTo, iCurStone);
            return 1;
          }
          myMoves[iValidMoveNum].from = iFrom;
          myMoves[iValidMoveNum].to = iTo;
          iValidMoveNum ++;
        }
      }
      moveUndo(p, iFrom, iTo, iCurStone);
    }

    return iValidMoveNum;
  }

  // returns the deepest number of consecutive moves possible with the current dice, -1 if none
  private int findMoveLevel(int iCurStone, int iLevel) {
    // Depth counts from zero: one playable die yields 0, two dice played in turn yield 1, and all
    // four dice of a double yield 3. Each call allocates its own move list because it recurses
    // through moveDo and moveUndo, and it leaves the board as it found it.
    MyMoveProperty p = new MyMoveProperty();
    int bestLevel, iNum, iFrom, iTo, l = 1;
    MyMove [] myMoves = new MyMove[MAX_MOVES];
    for (int i = 0; i < MAX_MOVES; i ++) {
      myMoves[i] = new MyMove();
    }
    
    iNum = getMoves(iCurStone, myMoves);

    if (iNum != 0) {
      bestLevel = iLevel;
      while (iNum > 0) {
        iNum --;
        iFrom = myMoves[iNum].from;
        iTo = myMoves[iNum].to;
        
        if (moveDo(p, iFrom, iTo, iCurStone)) {
          l = findMoveLevel(iCurStone, iLevel + 1);
          if (l > bestLevel) {
            bestLevel = l;
          }
          if (m_debug > 0) {
            System.out.println("findMoveLevel>indexFrom=" + iFrom + ",iDest=" + iTo + ",level=" + iLevel + ",l=" + l);
          }
        }
        moveUndo(p, iFrom, iTo, iCurStone);
        if (m_values[X_OFF] == 15 || m_values[m_o_off] == -15) {
            return bestLevel;
        }
      }
      return bestLevel;
    }
    else {
      return -1;
    }
  }

  /**
   * Recursive search over the turn's remaining dice: each valid move is applied, then scored by a
   * deeper findMove while valid moves remain or by getValue once the turn is over, and undone. A
   * position where a side has all 15 stones off scores F_GAME_WIN, and when all of the side's
   * stones are home, any bear-off move scores F_GAME_WIN - 10; both end the scan at once. The best
   * move per depth goes into m_best_move, and with nothing playable it returns -1 and stores -1 as
   * from and to.
   */
  private double findMove(int iCurStone, int iLevel) {
    MyMoveProperty p = new MyMoveProperty();
    int bestMove = -1;
    double bestValue = 0;
    boolean fMoveHome, fStop;
    int iNum, iFrom, iTo;
    MyMove [] myMoves = null;
    
    // Every depth consumes one die and at most four dice exist, so the depth stays within 0..3,
    // one buffer each.
    switch (iLevel) {
      case 0:
        myMoves = m_myMoves_0;
        break;
      case 1:
        myMoves = m_myMoves_1;
        break;
      case 2:
        myMoves = m_myMoves_2;
        break;
      case 3:
        myMoves = m_myMoves_3;
        break;
    }
    
    iNum = getValidMoves(iCurStone, myMoves);
    if (iNum != 0) {
      fMoveHome = !isOutOfHome(iCurStone);

      while (iNum > 0) {
        double 	v;
        iNum --;
        fStop = false;
        iFrom = myMoves[iNum].from;
        iTo = myMoves[iNum].to;
        
        if (moveDo(p, iFrom, iTo, iCurStone)) {
          if (m_values[X_OFF] == 15) {
            fStop = true;
            v = F_GAME_WIN;
          } 
          else if (m_values[m_o_off] == -15) {
            fStop = true;
            v = F_GAME_WIN;
          }
          else {        
            if (getValidMoves(iCurStone, null) != 0) {
              v = findMove(iCurStone, iLevel + 1);
            }
            else {
              v = getValue(iCurStone);
            }
    
            if (fMoveHome) {
              if (iTo == X_OFF) {
                fStop = true;
                v = F_GAME_WIN - 10;
              }
              else if (iTo == m_o_off) {
                fStop = true;
                v = F_GAME_WIN - 10;
              }
            }
          }
          // The first scored move seeds the best and later ones must score strictly higher; since
          // the list is walked from its end, the last listed move wins ties.
          if (bestMove < 0) {
            bestValue = v;
            bestMove = iNum;
          }
          else if (v > bestValue) {
            bestValue = v;
            bestMove = iNum;
          }
        }
        
        moveUndo(p, iFrom, iTo, iCurStone);
        if (fStop) {
          break;
        }
      }
      
      m_best_move[iLevel].from = myMoves[bestMove].from;
      m_best_move[iLevel].to = myMoves[bestMove].to;
      return bestValue;
    }
    else {
      m_best_move[iLevel].from = m_best_move[iLevel].to = -1;
      return -1;
    }
  }

  /**
   * Needs a roll and only prompts when m_dice[0] is zero. The move from the first dice order is
   * kept unless the swapped order scores strictly higher or the first order found nothing. The
   * chosen move is written to slot 16 of the engine's computer move list, with the top stone as
   * source and, on an own tower, the next free cell as target; slot 15 gets a null target.
   */
  @Override
  final public void findSolution() {
    int iType = 0;
    double v, best_value;
    int nFrom, nTo, best_from, best_to;    
    Cell clFrom, clTo;

    if (m_dice[0] == 0) {
      if (m_debug > 0)
        System.out.println("findSolution>No Dice");
      XO.me.getEnv().prompt("No dices", false);
      return;
    }

    best_value = findMove(m_engine.m_curStone,0) ;
    best_from = m_best_move[0].from;
    best_to = m_best_move[0].to;
    // try the dice in the other order as well
    if (m_dice[0] != m_dice[1] && m_dice[0] > 0 && m_dice[1] > 0) {
      swapDice();
      v = findMove(m_engine.m_curStone, 0);
      nFrom = m_best_move[0].from;
      nTo = m_best_move[0].to;
      
      if (nFrom >= 0 && nTo >= 0) {
        if (!(best_from < 0 && best_to < 0)) {
          if (v > best_value) {
            best_value = v;
            best_from = nFrom;
            best_to = nTo;
          }
        }
        else {
          best_from = nFrom;
          best_to = nTo;
        }
      }
      else if (m_debug > 0) {
          System.out.println("findSolution> Cannot find solution");
      }
      
      swapDice();
    }
    
    int iIndex = 16;
    clFrom = getCellByIndex(best_from);
    clTo = getCellByIndex(best_to);

    if (clTo.m_stone == m_engine.m_curStone) {
      clTo = getTopFreeCell(clTo);
    }
    
    clFrom = getTopCell(clFrom);
    m_engine.m_aCompMoves[iIndex].m_cellFrom = clFrom;
    m_engine.m_aCompMoves[iIndex].m_cellTo = clTo;
    // Only the first move of a turn carries the roll code m_diceType; later moves get 0, as onMove
    // does when tagging clTo.
    m_engine.m_aCompMoves[iIndex].m_type = (m_step == 0) ? m_diceType : iType;
    iIndex --;
    m_engine.m_aCompMoves[iIndex].m_cellTo = null;
  }

  // returns true when an enemy stone was hit and sent to the bar
  final boolean doMove(int iFrom, int iDest, int iCurStone) {
		// Stone 0 adds to counts and stone 1 subtracts. A hit sets the destination to one stone of
		// the mover and adds one stone to the enemy bar (slot 25 for stone 1, slot 0 for stone 0),
		// which assumes the point held a single enemy stone; undoMove restores exactly one.
		if (iCurStone == 0) {
      m_values[iFrom] --;
      if (m_values[iDest] >= 0) {
        m_values[iDest] ++;
      }
      else {
        if (m_canBeKillStone) {
          m_values[iDest] = 1;
          m_values[25] --;
          return true;
        }
        else {
          if (m_debug > 0)
            System.out.println("DoMove - error!!!!");
        }
      }
    }
    else {
      m_values[iFrom] ++;
      if (m_values[iDest] <= 0) {
        m_values[iDest] --;
      }
      else {
        if (m_canBeKillStone) {
          m_values[iDest] = -1;
          m_values[0] ++;
          return true;
        }
        else {
          if (m_debug > 0)
            System.out.println("DoMove - error!!!!");
        }
      }
    }    
    return false;
  }

  /**
   * Reverses doMove; isBar must be the value doMove returned for the same move.
   */
  final void undoMove(int iFrom, int iDest, int iCurStone, boolean isBar) {
    if (iCurStone == 0) {
      m_values[iFrom] ++;
      if (!isBar) m_values[iDest] --;
      else {
        m_values[iDest] = -1;
        m_values[25] ++;
      }
    }
    else {
      m_values[iFrom] --;
      if (!isBar) m_values[iDest] ++;
      else {
        m_values[iDest] = 1;
        m_values[0] --;
      }
    }
  }

  /**
   * True when any of the side's stones on points 1..24 lies outside its home range. Example: for
   * stone 0 with home 19..24, a stone on point 18 gives true. Bar slots lie outside the loop, so
   * stones that are only on the bar give false.
   */
  protected final boolean isOutOfHome(int iStone) {
    int n0, n1;

    if (iStone == 0) {
      n0 = HOME_START[m_home_x];
    }
    else {
      n0 = HOME_START[m_home_o];
    }
    
    if (iStone == 0) {
      n1 = HOME_END[m_home_x];
    }
    else {
      n1 = HOME_END[m_home_o];
    }

    for (int i = FIRST_POINT; i <= LAST_POINT; i ++) {
      if (i < n0 || i > n1) {
        if (iStone == 0) {
          if (m_values[i] > 0)
            return true;
        }
        else {
          if (m_values[i] < 0)
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns row 0 for cells in the first half of the grid and the last row otherwise, the rows
   * where setCellIndexes stored point indexes.
   */
  private int getBaseRow(Cell cl) {
    int iCol = cl.m_col, row = cl.m_row;

    if (row < m_rows / 2) {
      while (row > 0) {
        if (m_board.getCell(--row, iCol).m_stone != cl.m_stone)
          return 0;
      }
      return 0;
    }
    else {
      while (row < m_rows - 1) {
        if (m_board.getCell(++row, iCol).m_stone != cl.m_stone)
          return m_rows - 1;
      }
      return m_rows - 1;
    }
  }

  // returns the top stone of the tower and stores the cell above it in m_nextTop
  private Cell getTopCell(Cell cl) {
    // An empty cell returns null and is itself the next free cell. Otherwise the walk goes from cl
    // away from the base row while cells hold the same stone; res ends on the last such cell and
    // m_nextTop on the first cell that differs.
    Cell cur, res = null;
    int stone = cl.m_stone, row, col;

    if (stone == 2) {
      m_nextTop = cl;
    }
    else {
      col = cl.m_col;
      row = cl.m_row;

      res = null;
      cur = m_board.getCell(row, col);

      if (row < m_rows / 2) {
        while (cur.m_stone == stone) {
          res = cur;
          cur = m_board.getCell(row, col);
          row++;
        }
      }
      else {
        while (cur.m_stone == stone) {
          res = cur;
          cur = m_board.getCell(row, col);
          row--;
        }
      }
      m_nextTop = cur;
    }
    return res;
  }

  /**
   * Relies on getTopCell's m_nextTop side effect, so the result holds only until the next
   * getTopCell call.
   */
  private Cell getTopFreeCell(Cell cl) {
    getTopCell(cl);
    return m_nextTop;
  }
  
  /**
   * Marks the cells a picked stone can move to. Only the top stone of a tower may be picked, and
   * its point comes from the base cell's tag. For each unused die with a legal target, the move is
   * tried and the target is marked available only if it keeps the maximum dice usage, the same
   * depth test getValidMoves applies. A target on an own tower is shown at its next free cell, and
   * the display mode depends on whether hits are allowed.
   */
  @Override
  final public void onSelectCell() {
    Cell cl;
    int level;
    
    int i, stone, indexFrom, indexDest;
    int maxLevel;
    
    m_board.setAvailable(Available.NOT_AVAILABLE);
    cl = m_board.getCellFrom();
    if (cl == null)
      return;
    
    if (getTopCell(cl) != cl)
      return;

    level = getBaseRow(cl);
    Cell base = m_board.getCell(level, cl.m_col);
    indexFrom = base.m_tag;
    stone = cl.m_stone;
    
    MyMoveProperty p = new MyMoveProperty();
    maxLevel = findMoveLevel(stone, 0);
    if (m_debug > 0) {
      System.out.println("Level=" + maxLevel);
    }
    
    for (i = 0; i < m_totalDices; i ++) {
      if (m_dice[i] <= 0)
        continue;
        
      indexDest = getTo(indexFrom, m_dice[i],stone);        
  
      if (isGoodMove(indexFrom, indexDest, stone, m_dice[i])) {
        cl = getCellByIndex(indexDest);
        if (cl.m_stone == stone)
          cl = getTopFreeCell(cl);
        
        if (moveDo(p, indexFrom, indexDest, stone)) {
          level = findMoveLevel(stone, 0) + 1;
          if (level == maxLevel) {
            cl.setAvailable(Available.AVAILABLE);
          }
          if (m_debug > 0) {
            System.out.println("onSelectCell>row=" + base.m_row + ",indexFrom=" + indexFrom + ",pips=" + m_dice[i] + ",iDest=" + indexDest + "," + m_values[cl.m_tag] + ",level=" + level + " of " + maxLevel);
          }
        }
        moveUndo(p, indexFrom, indexDest, stone);
      }
    }
    if (m_canBeKillStone) {
      m_board.setHowShowAvailableMoves(28);
    }
    else {
      m_board.setHowShowAvailableMoves(4);
    }
    m_xEnv.redraw(0);
  }

  /**
   * Source and target slot indexes in m_values.
   */
  private class MyMove {
    int from,to;
  }
  
  /**
   * Saved state that lets moveUndo reverse one moveDo.
   */
  private final class MyMoveProperty {
    boolean isBar;
    int diceStepSize;
    int diceIndex;
    int head;
  }

  final class MyPos {
    int[] dices;
    int diceStep;
    
    MyPos() {
      dices = new int[4];
    }
        
  }
  
  /**
   * Only a nonempty cell with a count mark shows text: the full stone count of its point, read
   * from m_values through m_tag.
   */
  @Override
  public String getTextForStone(Cell cl) {
    return (cl.m_stone != 2 && cl.m_marked != 0) ? ("" + Math.abs(m_values[cl.m_tag])) : null;
  }
  
  /**
   * Decodes a roll code as in diceToString and starts a fresh turn; a double fills all four dice
   * and allows four steps. Example: 8 gives dice 2 and 2, so m_dice becomes 2, 2, 2, 2 and
   * m_diceStepSize 4. All values are written as positive, which clears any used-die marks.
   */
  final void diceFromInt(int iValue) {
    m_diceType = iValue;
    
    int n2 = (iValue - 1) / 6;
    int n1 = iValue - n2 * 6;
    m_dice[0] = n1;
    m_dice[1] = n2 + 1;
    if (m_dice[0] == m_dice[1]) {
      m_totalDices = 4;
      m_dice[2] = m_dice[0];
      m_dice[3] = m_dice[1];
    }
    else {
      m_totalDices = 2;
    }
    m_diceStepSize = m_totalDices;
    m_step = 0;
    m_moveFromHead = 0;

    m_board.setMoveType(m_diceType);
  }
  
  /**
   * Runs once the roll is in m_dice: doubles expand to four dice, the pips go into the roller's
   * statistics, and the roll code is d0 + (d1 - 1) * 6, so dice 5 and 2 give 11. With no valid
   * move, the turn is passed with that code, the side switches and a new roll starts; otherwise
   * the code tags the coming move.
   */
  @Override
  public boolean onDiceEnd() {
    m_isWaitForDice = false;
    XO.me.getEnv().setDiceWait(false);

    int iCurStone = m_engine.getCurStone();
    
    if (m_dice[0] == m_dice[1]) {
      m_totalDices = 4;
      m_dice[2] = m_dice[0];
      m_dice[3] = m_dice[1];
    }
    else {
      m_totalDices = 2;
    }
    m_diceStepSize = m_totalDices;
    for (int i = 0; i < m_totalDices; i ++ ) {
      m_stats[iCurStone].diceTotal += m_dice[i];
    }

    if (getValidMoves(iCurStone, null) == 0) {
      m_engine.passMove(m_dice[0] - 1 + 1 + (m_dice[1] - 1) * 6);
      m_engine.m_curStone = iCurStone == 0 ? 1 : 0;
      XO.me.getEnv().prompt(MyMsg.get(256), false);
      dice();
    }        
    else {
      m_diceType = m_dice[0] - 1 + 1 + (m_dice[1] - 1) * 6;
      m_board.setMoveType(m_diceType);
      XO.me.getEnv().redraw(0);
    }
    return true;
  }
  
  final int getDiceIndex(int iDiceValue) {
    int iDiceIndex;
    
    for (iDiceIndex = m_totalDices; iDiceIndex > 0; ) {
      iDiceIndex --;
      if (m_dice[iDiceIndex] == iDiceValue) 
        return iDiceIndex; 
    }
    return -1;
  }
  
  /**
   * Applies one move from the player or from replay. A null source and PREMOVE return MOVE_AGAIN
   * without changes. The dice are first brought in line with the move: replayed moves take them
   * from iMoveType, and in live play the first move of a turn stores the roll code in clTo.m_type
   * and decodes it again. The move must match an unused die; then m_values and the drawn cells
   * change, the die is used, and the result says whether the side moves again, the turn ends or
   * the game is won.
   */
  @Override
  final public MoveResult onMove(MoveType moveType, Cell clFrom, Cell clTo, int stone, int iMoveType) {
    MoveResult  res = MoveResult.MOVE_AGAIN;
    if (clFrom == null) {      
      return res;
    }

    if (moveType == MoveType.PREMOVE) {      
      m_moveValue = 0;
      return res;
    }

    if (m_debug > 1) {
      System.out.println("onMove>" + m_diceType + "," + iMoveType + "," + moveType);
    }

    HISTORY_MOVE hm = m_engine.getLastMove();
    if (hm != null) {
      if (m_debug > 0)
        System.out.println("onMove1>hm.stone=" + hm.getStone() + ",cur stone=" + m_engine.getCurStone() + ", stone= " + stone +
                         ", hm.type="+ hm.m_type + "," + hm + ",moveType=" + iMoveType + ",type=" + moveType + 
                         ",dicetype=" + m_diceType + ",dices=" + m_dice[0] + "," + m_dice[1]+ ",from=" + clFrom.toString()+
                         ",to=" + clTo.toString());
    }
    
    if (moveType == MoveType.PERMANENT || moveType == MoveType.BACK) {
      Cell c;
      for (int i = 0; i < m_totalCells; i ++) {
        c = m_board.getCell(i);
        c.setAnimationType(AnimationType.NONE);
      }
    }
    
    if (moveType == MoveType.BACK) {
      if (iMoveType != 0) {
        diceFromInt(iMoveType);
      }
    }
    else {
      if (m_engine.getMode() == GAME_MODE.BACK) {
        if (iMoveType != 0) {
          clTo.m_type = iMoveType;
          diceFromInt(iMoveType);
        }
        else {
          clTo.m_type = 0;
        }
      }
      else {
        // No roll decoded yet: use the stored roll code, or iMoveType when none is stored.
        if (m_dice[0] == 0 || m_dice[1] == 0) {
          if (m_diceType == 0) {
            clTo.m_type = iMoveType;
            diceFromInt(iMoveType);
          }
          else {
            clTo.m_type = m_diceType;
            diceFromInt(m_diceType);
          }
        }
        else {
          // The first move of a turn, found by an empty history or a last move by the other side,
          // carries the roll code; later moves of the same turn carry 0.
          if (hm == null) {
            clTo.m_type = m_diceType;
            diceFromInt(m_diceType);
          }
          else if (hm.getStone() != m_engine.getCurStone()) {
            clTo.m_type = m_diceType;
            diceFromInt(m_diceType);
          }
          else {
            clTo.m_type = 0;
          }
        }
      }
    }

    boolean f = false;
    for (int i = 0; i < m_totalDices; i ++) {
      if (m_dice[i] > 0 && isGoodMove(clFrom.m_tag, clTo.m_tag, stone, m_dice[i])) {
        f = true;
        break;
      }         
    }
    
    if (!f) {
      if (m_debug > 0) {
        System.out.println("Invalid move !" + clFrom.m_tag + "-" + clTo.m_tag + "," + m_dice[0] + "," + m_dice[1]);
      }
      res = MoveResult.INVALID;
      return res;
    }

    Cell topFreeCell, cellDest = null;
    int iTo = clTo.m_tag, iFrom = clFrom.m_tag;
    // The exact distance must also equal an unused die, or the move is rejected before anything
    // changes.
    int iDice = getDice(iFrom, iTo, stone);

    int iDiceIndex = getDiceIndex(iDice);
    if (iDiceIndex < 0) {
      if (m_debug > 0) {
        System.out.println("Invalid move: diceIndex=" + iDiceIndex + ", diceValue=" + iDice + ", from=" + iFrom + ",iTo=" + iTo + ",stone=" + stone + ", m_totalDices=" + m_totalDices); 
        for (int i = 0; i < 4; i ++) {
          System.out.println("" + i + ">" + m_dice[i]);
        }
      }
      res = MoveResult.INVALID;
      return res;
    }
    
    if (doMove(iFrom, iTo, stone)) {
      // the hit stone goes to the enemy bar
      Cell bar;
      if (stone == 0)
        bar = getCellByIndex(O_BAR);
      else        	
        bar = getCellByIndex(X_BAR);
      
      // The hit stone is drawn on the enemy bar's next free cell and animated from the
      // destination, and clTo then shows the mover's stone in place of the hit one.
      topFreeCell = getTopFreeCell(bar);
      topFreeCell.m_stone = (stone == 0) ? 1 : 0;
      if (moveType == MoveType.PERMANENT) {
        topFreeCell.set(AnimationType.MOVE);
        topFreeCell.setAnimationStartX(clTo.getXDisplay());
        topFreeCell.setAnimationStartY(clTo.getYDisplay());
      }
      clTo.m_stone = stone;
    }
    else {
      getTopCell(clTo);
      // a1 is the count after doMove. Up to five stones each get a drawn cell; beyond that the
      // drawing stays at five and the cell one row toward the base from clTo gets the count mark.
      // Example: a point going from 5 to 6 stones gets mark 6 there.
      int a1 = Math.abs(m_values[iTo]);
      if (a1 <= 5) {
        m_nextTop.m_stone = stone;
        m_nextTop.m_marked = 0;
      }
      else {
        int r = clTo.m_row;
        r = iTo <= 12 ? r - 1: r + 1;            
        cellDest = m_board.getCell(r, clTo.m_col);
        cellDest.m_marked = a1;
      }
    }

    {      
      Cell clT = getTopCell(clFrom);
      // a2 is the source count after doMove: below five the picked cell is emptied, otherwise the
      // drawing stays and the top cell's mark shows the new count.
      int a2 = Math.abs(m_values[iFrom]);

      if (a2 < 5) {
        clFrom.m_stone = 2;
        clFrom.m_marked = 0;
        clT = clFrom;
      }
      else if (a2 == 4) {
        clFrom.m_marked = 0;
        clT = clFrom;
      }
      else {
        clT.m_marked = a2;
      }
        
      if (cellDest != null && moveType == MoveType.PERMANENT) {
        cellDest.set(AnimationType.MOVE);
        cellDest.setAnimationStartX(clT.getXDisplay());
        cellDest.setAnimationStartY(clT.getYDisplay());
      }
    }    
        
    // When the last step is used, the turn is over, so only earlier steps negate their die and
    // count moves from the head point.
    if (--m_diceStepSize == 0) {
      res = MoveResult.OK;
    }
    else {
      m_dice[iDiceIndex] = -m_dice[iDiceIndex];
      if (clFrom.m_tag == m_head[stone]) {
        m_moveFromHead ++;
      }        
    }

    m_promptMessage = null;
    if (m_values[X_OFF] == 15) {
      res = MoveResult.WIN;
    }
    else if (m_values[m_o_off] == -15) {
      res = MoveResult.WIN;
    }
    else if (res == MoveResult.MOVE_AGAIN) {
      // The remaining dice may have no playable move; the turn then ends early, and a permanent
      // move sets message 256.
      if (getMoves(stone, m_myMoves) == 0) {
        m_moveFromHead = 0;
        res = MoveResult.OK;      	
        if (moveType == MoveType.PERMANENT)
            m_promptMessage = MyMsg.get(256);
      }        
    }
     
    if (res == MoveResult.MOVE_AGAIN) {
      m_board.setMoveType(0);
      m_step ++;
    }
    else if (res == MoveResult.WIN) {
      m_isWaitForDice = false;
    }
    else {
      m_set ++;
      m_step = 0;
      
      // When stepping back through history, the next entry's roll is loaded unless this was the
      // last recorded move, in which case a fresh roll is awaited.
      if (moveType != MoveType.BACK) {
        dice();
      }
      else {
        int nm = m_engine.getMoveNo(), hs = m_engine.getHistorySize() - 1;
        if (nm == hs) {
          dice();
        }
        else {
          diceFromInt(m_engine.getHistory(nm + 1).m_type);
          m_isWaitForDice = false;
        }            
      }
      m_promptMessage = MyMsg.get(281);
    }
    
    m_board.setAvailable(Available.NOT_AVAILABLE);
    if (m_debug > 0)
      printGetValue(getValue(stone));
    
    // Cleared so that only the first move of a turn gets the roll code.
    m_diceType = 0;
    
    if ((moveType == MoveType.PERMANENT || moveType == MoveType.BACK) && m_debug > 1) {
      checkPos(m_values);              

      for (int i = 1; i <= 24; i ++) {
        if (m_values[i] > 0) {
          System.out.println("x:" + i + ">" + enemyHasStoneBack(i, 0) + "," + enemyHasStoneForward(i, 0) + "," + getMoveCount(i, 0) + "," + m_values[i]);
        }
        else if (m_values[i] < 0) {
          System.out.println("o:" + i + ">" + enemyHasStoneBack(i, 1) + "," + enemyHasStoneForward(i, 1) + "," + getMoveCount(i, 1) + "," + -m_values[i]);
        }
      }
      System.out.println("value: x=" + getValue(0) + ", o=" + getValue(1));
    }
	
    return res;
  }
    
  /**
   * Subclass hooks: getTo gives the slot reached from iFrom after n steps for a side, getDice the
   * distance between two slots, isGoodMove whether a move fits a given die, and getValue a score
   * of the position for a side, where findMove prefers higher values.
   */
  abstract int getDice(int iFrom, int iTo, int iCurStone);
  abstract int getTo(int iFrom, int n, int iCurStone);
  abstract int getPrev(int iFrom, int n);
  abstract boolean isGoodMove(int iFrom, int iDest, int iCurStone, int iDice);
  abstract double getValue(int iStone);
  
  /**
   * Per-side dice statistics; onDiceEnd adds each roll's pips to diceTotal.
   */
  private MyStats[] m_stats = new MyStats[2];

  private final class MyStats {
    int diceTotal, diceGood; 

    void clear() {
      diceTotal = diceGood = 0;
    }
  }
  
  /**
   * Message set by onMove, or an empty string when the last move left none.
   */
  public String getMessageAfterMove() {
    return m_promptMessage == null ? "" : m_promptMessage;
  }

  public void afterMove() {
    getMessageAfterMove();
  }

}
