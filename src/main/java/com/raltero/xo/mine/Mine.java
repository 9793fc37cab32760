/*
 * Runs Minesweeper on square boards from 8x8 to 12x12 or on hex boards with 6 neighbours, at three
 * levels that set the mine density. The menu commands and setSubCode change the shape and level,
 * and getSubCode packs both back into bit flags. onBegin places the mines as cell tags in RUNNING
 * mode and saves tags and marks to m_gameSetup; in other modes it restores them. onMove toggles
 * flags, loses on a mine, or shows a neighbour count, with zero counts opening whole regions
 * through openZeroCells. Stone 2 marks a covered cell and stone 1 a flag.
 */
package com.raltero.xo.mine;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * Mines game.
 */
public final class Mine extends BaseGame implements XoAble
{
  /**
   * Tag value that marks a cell holding a mine; a tag of 0 means no mine.
   */
  private final static int c_MINE   = 0x0A;
 
 
  /**
   * Shape bits of the sub code: one per hex size, none for the square board.
   */
  static final int MASK_HEX_5_9      = 0x02;
  static final int MASK_HEX_6_11     = 0x04;
  static final int MASK_HEX_7_13     = 0x08;

  /**
   * Indexes into Message.LelevName for the three level labels of the menu.
   */
  static final int INDEX_LEVEL_BEGINNER      = 0;
  static final int INDEX_LEVEL_ADVANCE       = 4;
  static final int INDEX_LEVEL_EXPERT        = 6;

  /**
   * Level bits of the sub code, one per value 0, 1 or 2 of m_level.
   */
  static final int MASK_LEVEL_0      = 0x40;
  static final int MASK_LEVEL_1      = 0x80;
  static final int MASK_LEVEL_2      = 0x100;

 

  int     m_numberOfMines  = 4;
  /**
   * Count of mine cells that currently carry a flag; a win needs it to reach m_numberOfMines.
   */
  int     m_solvedMines    = 0;
  int     m_level          = 0;

  String  CMD_HEX_5 = MyMsg.get(159, "5");
  String  CMD_HEX_6 = MyMsg.get(159, "6");
  String  CMD_HEX_7 = MyMsg.get(159, "7");
  String  CMD_RECTANGLE_BOARD = MyMsg.get(158);
  
  XMenu m_mnuLevel = null;


  /**
   * Snapshot of the flagged-mine count for one of the saved positions.
   */
  private final class MyPos
  {
    int m_solvedMines;
  }

  /**
   * One snapshot per saved position, for indexes 0 to 16.
   */
  MyPos m_positions[] = new MyPos[17];

  /**
   * Text colour for each neighbour count 1 to 8; index 0 is null because a count of 0 shows no
   * number.
   */
  XColor[] m_clrMarks = new XColor[9];


  public  Mine()
  {
    m_code = 248;
    m_name = "Minesweeper";
    m_iVersion     = 1;
    m_iSubversion  = 0;
    m_iRevision    = 0;

    m_releaseDate = "January 08, 2012";

    m_webPageRule = "minesweeper";

    m_rows = 8;
    m_cols = m_rows;
    m_totalCells = m_rows * m_cols;
    m_selectMode = GameSelectMode.DROP;
    m_dimension = 8;
    m_isSolitaireGame = true;
    m_isOptions = true;
    m_isSetupPos = false;
    m_isComputer = false;
    m_isDrawMarkAsDot = 4;
    m_sizeForAvailableBox = 0;
    m_isShowStoneTotal = true;
    m_isDropInUsedCell = true;
    m_canBeKillStone = true;

    m_isHistory = false;

    m_clrMarks[0] = null;
    m_clrMarks[1] = new XColor(0xff,0,0);
    m_clrMarks[2] = new XColor(0xFF,0xff,0);
    m_clrMarks[3] = new XColor(0xff,0,0xff);
    m_clrMarks[4] = new XColor(0,0xff,0);
    m_clrMarks[5] = new XColor(0,0xff,0xff);
    m_clrMarks[6] = new XColor(0,0,0xff);
    m_clrMarks[7] = new XColor(0,0,0);
    m_clrMarks[8] = new XColor(0x80,0x80,0x80);

    for (int i=0; i<m_positions.length; i++)
      m_positions[i] = new MyPos();


    addSize(8,8);
    addSize(9,9);
    addSize(10,10);
    addSize(11,11);
    addSize(12,12);
  }



  /** Implementation of the XoAble interface. */
  public void addMe()
  {
    XO.me.addGame(this, "com.raltero.xo.mine.Mine", "Puzzles", "xo/mine.png");
  }

  public /*virtual*/ void setEA(int level)
  {
  }


  /**
   * Switches to a 6-neighbour board with rows from minSize up to 2*minSize-1 (5 to 9, 6 to 11, 7
   * to 13). Rows and columns are zeroed when leaving the 8-neighbour board. Returns true only if
   * the shape or size changed, so callers can skip a needless restart.
   */
  private boolean setShapeOfTheBoard6(int minSize)
  {
    boolean restart = false;

    if (m_dimension == 8)
    {
      restart = true;
      m_dimension = 6;

      m_rows = 0;
      m_cols = 0;
    }

    if (m_minSizeOfRow != minSize)
    {
      restart = true;
      m_minSizeOfRow = minSize;
    }

    if (m_minSizeOfRow == 5)
      m_maxSizeOfRow = 9;
    else if (m_minSizeOfRow == 6)
      m_maxSizeOfRow = 11;
    else if (m_minSizeOfRow == 7)
      m_maxSizeOfRow = 13;

    return restart;
  }

  
  


  /** Overrides. */
  public /*virtual*/ XImage getImage(int code, int type, int subtype, int width, int height)
  {
    // Mine images follow the cell size: under 16 px on either side gives the tiny one, under 24 px
    // or a subtype other than 1 the small one. A 20x30 cell, for example, gets the small image.
    if (code == 0)
    {
      int wND = m_board.getCellWidth(), hND = m_board.getCellHeight();
      if ((wND < 16) || (hND < 16))
        return ImageStones.me.getMineTiny();

      return  ((wND < 24) || (hND < 24)) || (subtype != 1)?
              ImageStones.me.getMineSmall():
              ImageStones.me.getMine();
    }
    else if (code == 1)
      return ImageStones.me.getFlag();
    return super.getImage(code, type, subtype, width, height);
  }


  /** Over vitual base function. */
  protected /*virtual*/ int getTotalToShow(int code)
  {
    // Code 0 asks for the total number of mines; any other code asks for the flagged-mine count.
    return (code == 0) ? m_numberOfMines: m_solvedMines;
  }



  /**
   * Saves the game string for the saving position functions.
   * @param whichPosition [0,16]
   */
  public /*virtual*/ void savePosition(int whichPosition)
  {
    // Only the flagged-mine count is kept; whichPosition must be 0 to 16 or the array access
    // fails.
    MyPos pos = m_positions[whichPosition];
    pos.m_solvedMines = m_solvedMines;
  }


  /**
   * Restores the game structure from the game position string.
   * @param whichPosition [0,16]
   */
  public /*virtual*/ void restPosition(int whichPosition)
  {
    MyPos pos = m_positions[whichPosition];
    m_solvedMines = pos.m_solvedMines;
  }



  /**
   * Overrides virtual function. Implements function to prepare a menus.
   * @param fullMenuText string with a full name of the menu, i.e. 'Menu.Submenu'.
   * @param menuText a name of the menu (the last submenu).
   */
  public /*virtual*/ void onNewMenu(String fullMenuText, String menuText)
  {
    // When the level submenu opens, its selection is set to the current level. m_mnuLevel is only
    // created in getGameMenu, so that must have run first.
    if (menuText.equals( MyMsg.get(205)))
      m_mnuLevel.setIndex(m_level);
  }




  /** Creates Game menu. */
  public /*virtual*/ MyMenu getGameMenu()
  {
    // Both menus are built only on the first call; the code below runs on every call.
    if (m_mnuGame == null)
    {
      m_mnuLevel = new XMenu(205, 12);
      m_mnuLevel.add(Message.LelevName [INDEX_LEVEL_BEGINNER] );
      m_mnuLevel.add(Message.LelevName [INDEX_LEVEL_ADVANCE] );
      m_mnuLevel.add(Message.LelevName [INDEX_LEVEL_EXPERT] );
      m_mnuLevel.add(MyMenu.BACK,  ImageStones.me.getBackImage());
      m_mnuLevel.add(MyMenu.CANCEL,  ImageStones.me.getCancelImage());


      m_mnuGame = new XMenu(29, 12);

      m_mnuGame.add(CMD_HEX_5, ImageStones.me.getImageHex());
      m_mnuGame.add(CMD_HEX_6, ImageStones.me.getImageHex());
      m_mnuGame.add(CMD_HEX_7, ImageStones.me.getImageHex());
      m_mnuGame.add(CMD_RECTANGLE_BOARD, ImageStones.me.getImageScheme(4));

      m_mnuGame.add(205,  m_mnuLevel, ImageStones.me.getLevel());
      m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add(MyMenu.CANCEL,  ImageStones.me.getCancelImage());
    }

    // Refreshes m_subCode from the current shape so the selected item matches it: the hex sizes
    // map to items 0 to 2, the square board to item 3.
    getSubCode();
    boolean enableBoard = false;
    if ((m_subCode & MASK_HEX_5_9) != 0)
      m_mnuGame.setIndex(0);
    else if ((m_subCode & MASK_HEX_6_11) != 0)
      m_mnuGame.setIndex(1);
    else if ((m_subCode & MASK_HEX_7_13) != 0)
      m_mnuGame.setIndex(2);
    else 
    {
      m_mnuGame.setIndex(3);
      enableBoard = true;
    }

    // The board-size submenu is usable only on the square board, because hex sizes come from the
    // shape commands.
    m_mnuGame.setEnabled(
        MyMsg.get(83), 
        enableBoard);
    

    return m_mnuGame;
  }

  

  /**
   * Gets a code of the game.<p>
   */
  public /*virtual*/ final int getSubCode()
  {
    // Packs shape and level into one value. For example, a 6-row hex board at level 1 gives 0x04 |
    // 0x80 = 0x84, and the square board at level 0 gives 0x40.
    m_subCode = 0;
    if (m_dimension == 6)
    {
      if (m_minSizeOfRow == 5)
        m_subCode |= MASK_HEX_5_9;
      else if (m_minSizeOfRow == 6)
        m_subCode |= MASK_HEX_6_11;
      else if (m_minSizeOfRow == 7)
        m_subCode |= MASK_HEX_7_13;
    }

    if (m_level == 0)
      m_subCode |= MASK_LEVEL_0;
    else if (m_level == 1)
      m_subCode |= MASK_LEVEL_1;
    else if (m_level == 2)
      m_subCode |= MASK_LEVEL_2;

    return m_subCode;
  }


  public /*virtual*/ void setSubCode(int subcode)
  {
    m_subCode = subcode;

    // Reverses getSubCode. Without a hex bit, it returns to the square board; without a level bit,
    // m_level is left as it was.
    if ((m_subCode & MASK_HEX_5_9) != 0)
      setShapeOfTheBoard6(5);
    else if ((m_subCode & MASK_HEX_6_11) != 0)
      setShapeOfTheBoard6(6);
    else if ((m_subCode & MASK_HEX_7_13) != 0)
      setShapeOfTheBoard6(7);
    else
    {
      m_dimension = 8;
      m_minSizeOfRow = 0;
      m_maxSizeOfRow = 0;
      setBoardSize(0, false); // a hex board left rows and columns at 0: the first size, 8x8
    }
    
    
    if ((m_subCode & MASK_LEVEL_0) != 0)
      m_level = 0;
    else if ((m_subCode & MASK_LEVEL_1) != 0)
      m_level = 1;
    else if ((m_subCode & MASK_LEVEL_2) != 0)
      m_level = 2;
  }



  /** Handles a menu command. */
  public /*virtual*/ boolean onCommand(String command)
  {
    // Returns false for commands it does not handle. A new game is started only when a command
    // really changes the shape or the level.
    boolean processed = true;
    
    boolean restart = false;
    
    if (command.equals(CMD_HEX_5))
    {
      restart = setShapeOfTheBoard6(5);
    }
    else if (command.equals(CMD_HEX_6))
    {
      restart = setShapeOfTheBoard6(6);
    }
    else if (command.equals(CMD_HEX_7))
    {
      restart = setShapeOfTheBoard6(7);
    }
    else if (command.equals(CMD_RECTANGLE_BOARD))
    {
      if (m_dimension != 8)
      {
        restart = true;
        m_dimension = 8;
        m_minSizeOfRow = 0;
        m_maxSizeOfRow = 0;
        setBoardSize(0, false); // the hex board left rows and columns at 0: the first size, 8x8
      }
    }
    else if (command.equals(Message.LelevName [INDEX_LEVEL_BEGINNER] ))
    {
      if (m_level != 0)
      {
        restart = true;
        m_level = 0;
      }
    }
    else if (command.equals(Message.LelevName [INDEX_LEVEL_ADVANCE] ))
    {
      if (m_level != 1)
      {
        restart = true;
        m_level = 1;
      }
    }
    else if (command.equals(Message.LelevName [INDEX_LEVEL_EXPERT] ))
    {
      if (m_level != 2)
      {
        restart = true;
        m_level = 2;
      }
    }
    else
      processed = false;

    if (restart)
      m_engine.startNewGame();

    return processed; 

  }
  
  
  /** Implements XoAble.onBegin event. */
  public /*virtual*/ void onBegin()
  {
    // Mine count is cells divided by 10, 8 or 6 by level, with integer division: an 8x8 board gets
    // 6, 8 or 10 mines.
    m_numberOfMines = m_totalCells;
    if (m_level == 0)
      m_numberOfMines /= 10;
    else if (m_level == 1)
      m_numberOfMines /= 8;
    else if (m_level == 2)
      m_numberOfMines /= 6;

    // Hex boards get no square-board notation.
    m_notation = (m_dimension == 6) ? NOTATION.NONE : NOTATION.AN;

    m_solvedMines = 0;
    m_board.setTag(0);



    if (m_engine.getMode() == GAME_MODE.RUNNING)
    {
      int totalMines = m_numberOfMines;
      // Draws random cells until enough cells with tag 0 become mines, so no cell is picked twice.
      // At least m_numberOfMines cells must have tag 0 or the loop never ends.
      while (totalMines > 0)
      {
        int pos = BaseLib.getRandomValue(m_totalCells);
        Cell cl = m_board.getCell(pos);
        if (cl.m_tag == 0)
        {
          cl.m_tag = c_MINE;
          totalMines--;
        }
      }
    
      // Every cell starts covered and without a number.
      for (int pos = 0;  pos < m_totalCells;  pos++)
      {
        Cell cl = m_board.getCell(pos);
  
        cl.m_marked = 0;
        cl.m_stone = 2;
      }

      // Records the layout so a restore rebuilds the same mines.
      saveMe();
    }
    else
    {
      restoreMe();
    }

    m_board.setAvailable(Available.AVAILABLE);
    m_board.setHowShowAvailableMoves(2);
  }

  
  
  


  /**
   * Saves the game.
   * @param notation type of notation.
   */
  public /*virtual*/ void saveGame(NOTATION notation)
  {
    super.saveGame(notation);

    // Refreshes m_gameSetup after the base save so it holds the current numbers as well as the
    // mines.
    saveMe();
  }


  /**
   * Each cell is written as tag-dash-mark, joined by commas, e.g. "10-0,0-3" for a mine and then a
   * cell showing 3.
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
      buff.append("-");
      buff.append(cl.m_marked);
    }
    m_gameSetup = buff.toString();
  }


  private void restoreMe()
  {
    String values[] = m_gameSetup.split(",");

    Cell cl;
    for (int pos = 0;  pos < m_totalCells;  pos++)
    {
      cl = m_board.getCell(pos);

      // Splits each entry at its first dash into the tag and the shown count.
      int ind = values[pos].indexOf("-");
      String stone = values[pos].substring(0, ind);
      String mark = values[pos].substring(ind+1);

      cl.m_tag = Parse.atoi(stone);
      cl.m_marked = Parse.atoi(mark);
    }
  }


  /**
   * Counts mines among the first m_dimension neighbour slots (8 or 6); null slots at the board
   * edge are skipped.
   */
  private int countMines(Cell clSelected)
  {
    int total = 0;
    Cell cl;
    for (int i=0; i<m_dimension; i++)
    {
      cl = clSelected.m_closedCell[i];
      if ((cl != null) && (cl.m_tag == c_MINE))
        total++;
    }

    return total;
  }

  /**
   * Flood-opens from a cell with no neighbouring mines. Each cell is made unavailable before its
   * neighbours are visited, and only available neighbours are followed, so no cell is opened twice
   * and the recursion ends. Neighbours with a count of 0 recurse; other non-mine neighbours show
   * their count.
   */
  private void openZeroCells(Cell clSelected)
  {
    clSelected.m_available = Available.NOT_AVAILABLE;

    Cell cl;

    for (int i=0; i<m_dimension; i++)
    {
      cl = clSelected.m_closedCell[i];
      if ((cl == null) || (cl.m_available != Available.AVAILABLE))
        continue;

      int total = countMines(cl);
      if (total == 0)
        openZeroCells(cl);
      else if (cl.m_tag != c_MINE)
      {
        cl.m_available = Available.NOT_AVAILABLE;
        cl.m_marked = total;
      }
    }
  }

  public /*virtual*/ XColor getColorMarkedText(Cell cl)
  {
    // m_marked must be 0 to 8 to index the colour table.
    return m_clrMarks[cl.m_marked];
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
    MoveResult res = MoveResult.MOVE_AGAIN;

    // A PREMOVE changes nothing and allows another move.
    if (moveType == MoveType.PREMOVE)
      return res;

    // A long press or right click toggles the flag. The result is WIN once every mine carries a
    // flag; flags on empty cells neither count nor block the win.
    if (m_board.isLongMove() || m_board.isRightMouse())
    {
      // toggles the flag on the cell
      if (clCurrent.m_stone == 2)
      {
        clCurrent.m_stone = 1;
        if (clCurrent.m_tag == c_MINE)
        {
          m_solvedMines++;
          if (m_solvedMines == m_numberOfMines)
            res = MoveResult.WIN;
        }
      }
      else
      {
        clCurrent.m_stone = 2;
        if (clCurrent.m_tag == c_MINE)
        {
          // The count never drops below zero.
          if (m_solvedMines > 0)
            m_solvedMines--;
        }
      }

      return res;
    }


    // A plain click on a flagged cell only removes the flag.
    if (clCurrent.m_stone == 1)
    {
      clCurrent.m_stone = 2;
      if (clCurrent.m_tag == c_MINE)
      {
        if (m_solvedMines > 0)
          m_solvedMines--;
      }
      return res;
    }

    // A mine loses the game, and every mine cell is passed to m_board.setData with 0.
    if (clCurrent.m_tag == c_MINE)
    {
      res = MoveResult.LOSE;
      for (int pos = 0;  pos < m_totalCells;  pos++)
      {
        Cell cl = m_board.getCell(pos);
        if (cl.m_tag == c_MINE)
          m_board.setData(cl,0);
      }

      return res;
    }

    // A safe cell shows its count and becomes unavailable; a count of 0 opens the surrounding
    // region instead.
    int total = countMines(clCurrent);
    if (total == 0)
      openZeroCells(clCurrent);
    else
    {
      clCurrent.m_available = Available.NOT_AVAILABLE;
      clCurrent.m_marked = total;
    }


    return res;
  }

}
