/*
 * Runs a solitaire memory game on a 4x4 or 5x5 board where each tile type is dealt to two cells,
 * the second with a negated tag. onBegin deals and shuffles the tags in RUNNING mode and stores
 * them in m_gameSetup through saveMe; in any other mode it rebuilds them with restoreMe. onMove
 * compares the clicked tile with the face-up tiles, keeping matches face up and covering
 * mismatched ones again. A cell's stone value 2 marks a covered tile and 3 the odd cell left out;
 * revealed tiles get 0 or 1.
 */
package com.raltero.xo.matchingpairs;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.AnimationType;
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
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * MatchingPairs game.
 */
public final class MatchingPairs extends BaseGame implements XoAble
{

  /**
   * The largest board is 5x5, so the per-type arrays of MAX_SIZE = 25 entries also fit the biggest
   * deal.
   */
  final static int MAX_ROWS_COLS = 5;
  final static int MAX_SIZE = MAX_ROWS_COLS * MAX_ROWS_COLS;

  /**
   * Count of face-up tiles per index of m_types; onMove clears it and rebuilds it on every call.
   */
  int[] m_values = new int[MAX_SIZE];
  /**
   * Tile types in the order they are dealt, one pair per entry.
   */
  int[] m_types = new int[MAX_SIZE];

  public  MatchingPairs()
  {
    m_code = 251;
    m_name = "Matching Pairs";
    m_iVersion     = 1;
    m_iSubversion  = 0;
    m_iRevision    = 0;

    m_releaseDate = "January 08, 2012";

    m_webPageRule = "matchingpairs";

    m_rows = 4;
    m_cols = m_rows;
    m_totalCells = m_rows * m_cols;
    m_selectMode = GameSelectMode.DROP;
    m_dimension = 8;
    m_isSolitaireGame = true;
    m_isOptions = true;
    m_isSetupPos = false;
    m_isComputer = false;
    m_isOneClickMove = true;
    m_isDrawMarkAsDot = 4;
    m_sizeForAvailableBox = 0;
    m_isShowStoneTotal = false;
    m_isHistory = false;

    m_boardType = BoardType.CHESS;

    m_minStoneType = 2;
    m_typeForStoneToView = 7;

    // The three ranges give 5 + 6 + 13 = 24 types, enough for the 12 pairs of a 5x5 board without
    // its centre; m_types[24] stays 0.
    int idx = 0;
    for (int i=0x02;  i<0x07 && idx < MAX_SIZE;  i++)
      m_types[idx++] = i;

    for (int i=0x16;  i<0x1C && idx < MAX_SIZE;  i++)
      m_types[idx++] = i;

    for (int i=0x08;  i<0x15 && idx < MAX_SIZE;  i++)
      m_types[idx++] = i;


    // Adds only the 4x4 and 5x5 board sizes.
    for (int i=4; i<=MAX_ROWS_COLS; i++)
      addSize(i,i);
  }



  /**
   * Linear search over all MAX_SIZE entries; returns the first index holding type, or -1 when none
   * does.
   */
  private int getTypeIndex(int type)
  {
    for (int i=0; i<MAX_SIZE; i++)
    {
      if (m_types[i] == type)
        return i;
    }
    return -1;
  }


  /** Implementation of the XoAble interface. */
  public void addMe()
  {
    XO.me.addGame(this, "Matching Pairs", "Puzzles",  "xo/matchpairs.png");
  }

  public /*virtual*/ void setEA(int level) {}
  public /*virtual*/ void savePosition(int level){}
  public /*virtual*/ void restPosition(int level){}
  public /*virtual*/ void onNewMenu(String sFullMenuText, String sMenuItem){}




  /**
   * Gets a code of the game.<p>
   */
  public /*virtual*/ final int getSubCode()
  {
    // Resets and returns 0 every time, so a value stored by setSubCode never survives the next
    // call.
    m_subCode = 0;

    return m_subCode;
  }


  public /*virtual*/ void setSubCode(int subcode)
  {
    m_subCode = subcode;
  }


  /** Creates Game menu. */
  public /*virtual*/ MyMenu getGameMenu()
  {
    // The menu is built on the first call and cached in m_mnuGame.
    if (m_mnuGame == null)
    {
      m_mnuGame = new XMenu(29, 12);
      m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add(MyMenu.CANCEL,  ImageStones.me.getCancelImage());
    }

    return m_mnuGame;
  }



  /**
   * Joins the tag of each cell with commas into m_gameSetup, e.g. a 2x2 deal gives "3,-5,-3,5";
   * restoreMe reads it back in the same cell order.
   */
  void saveMe()
  {
    StringBuffer buff = new StringBuffer();

    Cell cl;
    for (int pos = 0;  pos < m_totalCells;  pos++)
    {
      cl = m_board.getCell(pos);
      if (pos !=0 )
        buff.append(",");
      buff.append(cl.m_tag);
    }
    m_gameSetup = buff.toString();
  }


  private void restoreMe()
  {
    // Needs at least m_totalCells comma-separated entries in m_gameSetup.
    String values[] = m_gameSetup.split(",");

    Cell cl;
    for (int pos = 0;  pos < m_totalCells;  pos++)
    {
      cl = m_board.getCell(pos);

      cl.m_tag = Parse.atoi(values[pos]);

      // Clears any running animation on the restored cell.
      cl.set(AnimationType.NONE);
    }
  }



  /** Returns a random cell whose stone is 2 (still hidden). */
  private int getRandomCell()
  {
    // Redraws until a covered cell comes up, so at least one cell with stone 2 must exist or the
    // loop never ends.
    int pos = BaseLib.getRandomValue(m_totalCells);
    while (m_board.m_cells[pos].m_stone != 2)
      pos = BaseLib.getRandomValue(m_totalCells);

    return pos;
  }


  /** Implements XoAble.onBegin event. */
  public /*virtual*/ void onBegin()
  {
    // with an odd number of cells the center one is left out
    if (m_totalCells % 2 != 0)
      m_board.m_cells[m_totalCells/2].m_stone = 3;

    if (m_engine.getMode() == GAME_MODE.RUNNING)
    {
      // every type goes into two cells, the second one with a negative tag
      int pair = 0;
      int typeIndex = 0;
      for (int pos = 0;  pos < m_totalCells;  pos++)
      {
        Cell cl = m_board.m_cells[pos];
        if (cl.m_stone != 2)
          continue;

        cl.set(AnimationType.NONE);
        // Covered cells get tags in scan order: the first of a pair gets +type and the second
        // -type, e.g. 2, -2, 3, -3, and so on.
        cl.m_tag = (pair == 0) ? m_types[typeIndex] : -m_types[typeIndex];
        if (++pair > 1)
        {
          pair = 0;
          typeIndex++;
        }
      }

      // shuffle the tags
      for (int i = 0; i < 100; i++)
      {
        int pos0 = getRandomCell();
        int pos1 = getRandomCell();
        if (pos0 != pos1)
        {
          int temp = m_board.m_cells[pos0].m_tag;
          m_board.m_cells[pos0].m_tag = m_board.m_cells[pos1].m_tag;
          m_board.m_cells[pos1].m_tag = temp;
        }
      }

      // Records the dealt layout so a later restore rebuilds the same board.
      saveMe();
    }
    else
    {
      restoreMe();
    }

    m_board.setAvailable(Available.AVAILABLE);
    m_board.setHowShowAvailableMoves(2);
  }


  /** Overrides Virtual event. */
  public /*virtual*/ XImage getImage(int code, int type, int subtype, int width, int height)
  {
    // Sets the 0x10 bit in subtype before passing the request on to the shared stone images.
    return ImageStones.me.getImage(code, type, subtype | 0x10, width, height);
  }


  /** Implementation of the XoAble interface. */
  public /*virtual*/ int getListMoves(GAME_MOVE[] moves, int stone) { return 0; }


  /** Implements XoAble.onMove event. */
  public /*virtual*/ MoveResult onMove( MoveType moveType,
                                        Cell clPrevious,
                                        Cell clCurrent,
                                        int stone,
                                        int move )
  {
    // A move without a target cell is rejected before any state changes.
    if (clCurrent == null)
      return MoveResult.INVALID;

    MoveResult res = MoveResult.MOVE_AGAIN;

    for (int i = 0; i<MAX_SIZE; i++)
      m_values[i] = 0;

    boolean killMySelf = false;
    Cell c;
    // Scans face-up cells. One already showing the clicked tile's type completes a pair; otherwise
    // each type's count of face-up tiles is recorded.
    for (int i=0; i<m_totalCells; i++)
    {
      c = m_board.m_cells[i];
      if ((c.m_stone == 2) || (c.m_stone == 3))
        continue;
      if (c.m_type == Math.abs(clCurrent.m_tag ))
      {
        killMySelf = true;
        break;
      }
      int typeIndex = getTypeIndex(c.m_type);
      m_values[typeIndex]++;
    }

    int totalKill = 0;
    int typeToKill = 0;
    if (killMySelf == false)
    {
      // Only the first type with a count of 1 is taken: a lone face-up tile with no partner, which
      // is covered again below.
      for (int i=0; i<m_totalCells; i++)
      {
        if (m_values[i] == 1)
        {
          totalKill++;
          typeToKill = m_types[i];
          break;
        }
      }
    }

    // A PREMOVE returns here, after the checks but before any cell is changed.
    if (moveType == MoveType.PREMOVE)
      return res;

    // Reveals the clicked tile; the tag's sign picks the stone, so the two tiles of a pair show
    // stones 0 and 1.
    clCurrent.m_type = Math.abs(clCurrent.m_tag);
    clCurrent.m_stone = (clCurrent.m_tag<0) ? 0: 1;

    // On a match both tiles stay face up. The result is WIN only when no covered cell is left,
    // otherwise MOVE_AGAIN.
    if (killMySelf == true)
    {
      res = MoveResult.WIN;
      for (int i=0; i<m_totalCells; i++)
      {
        c = m_board.m_cells[i];
        if (c.m_stone == 2)
          return MoveResult.MOVE_AGAIN;
      }
      return res;
    }

    // With no lone face-up tile, this is the first tile of a try, and it stays revealed.
    if (totalKill == 0)
      return res;

    // Covers the lone tile again by setting stone 2 and its type back to its tag; for a TEMP move
    // the cell is pushed with toStack before it changes. Example: a lone 5 is up and a -9 is
    // clicked, so typeToKill is 5 and that tile is covered.
    for (int i=0; i<m_totalCells; i++)
    {
      c = m_board.m_cells[i];
      if (c.m_stone == 2)
        continue;
      if (c.m_type == typeToKill )
      {
        if (moveType == MoveType.TEMP)
          m_board.toStack(c);

        c.m_stone = 2;
        c.m_type = c.m_tag;
        break;
      }
    }

    // A permanent move runs a 30-step SHOW animation of the clicked tile with the given stone.
    if (moveType == MoveType.PERMANENT)
    {
      clCurrent.set(AnimationType.SHOW);
      clCurrent.setAnimationStone(stone);
      clCurrent.setAnimationStep(30);
    }
    // The mismatched clicked tile ends covered as well.
    clCurrent.m_stone = 2;


    return res;
  }


}
