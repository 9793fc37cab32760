package com.raltero.xo.barrier;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * This class presents Barrier game 
 */
public final class Barrier extends BaseGame 
implements XoAble
{
  /**
   * One entry per search level, 0 to 16; savePosition and restPosition index it directly, so a
   * deeper level would run past the array. Each entry holds Cell references, phase and direction,
   * not the board contents.
   */
  private BarrierPos[] m_pos; // stores game position for each search level

  //--------  generic game variables
  private Cell[] m_cells; // two cells - my cell and opponent cell

  //--------  options
  private boolean m_isCanJumpOverBlock; // can jump over block cell
  /**
   * Both options are stored inverted in the sub code, so the default of both allowed gives sub
   * code 0.
   */
  private boolean m_isCanJumpOverStone; // can jump over opponent stone

  //---------- preMove variables
  private int m_moveDirection; // where recently moved a stone
  /**
   * Drawn in getListMoves while dropping; onMove rates only this cell above zero in PREMOVE, so
   * the computer drops its stone here.
   */
  private int m_selectedCellID; // randomly chosen cell for computer dropping

  // 0 - it is first move of the turn
  // 1 - it is second move after a one step move, only a jump is allowed
  // 2 - it is second move after a jump, only a one step move is allowed
  private int m_movePhase;

  // this is values of free closed cells
  double m_f_closedCells; // one free closed cell
  double m_f_jumpCells; // one jump cell
  double m_f_kingCells; // a king move

  XMenu m_mnuGameType;
  XMenu m_mnuYesNo;

  //------------- variables for analyzing move
  // total closed cells free for my and opponents cell
  // index 0 - my free cells; index 1 - opponents free cells
  int[] m_totalMainFreeClosedCells; // one step free cells
  int[] m_totalSecondFreeClosedCells; // two step free cells
  int[] m_totalKingFreeClosedCells; // king moves

  public Barrier()
  {
    m_code = 207;
    m_name = "Barrier";
    m_iVersion = 1;
    m_iSubversion = 0;
    m_iRevision = 0;
    m_releaseDate = "January 26, 2008";
    m_webPageRule = "barrier";

    // Default size is 7X7
    m_rows = 7;
    m_cols = m_rows;
    m_totalCells = m_rows * m_cols;

    m_selectMode = GameSelectMode.SELECT_MOVE;
    m_isOptions = true;
    m_isBlocks = true;

    //--------------- set up supported board sizes
    m_maxLevel = 10;

    // Board sizes run from 7 up to MAX_IMAGE_SIZE minus one: 7 to 9 normally, 7 to 12 on OS 0 or a
    // large screen.
    int MAX_IMAGE_SIZE = 10;
    // Maximum board sizes depend on platform OS and screen size
    if (XO.me.getEnv().getOS() == 0)
    {
      MAX_IMAGE_SIZE += 3;
    }
    else
    {
      if (XO.me.getEnv().isLarge())
      {
        MAX_IMAGE_SIZE += 3;
      }
    }

    for (int i = 7; i < MAX_IMAGE_SIZE; i++)
    {
      addSize(i, i); // add board sizes starting from 7X7
    }

    // The order of these calls fixes the indices setEA reads back: 0 closed cells, 1 jump cells, 2
    // king moves.
    addEA("Total Closed Cell", 20.0d);
    addEA("Total Jimpp Cells", 20.0d);
    addEA("Total  king moves", 10.0d);

    //---------  creating pos
    m_pos = new BarrierPos[17];
    // Indices 0 to 16 match the 17 slots allocated above.
    for (int i = 0; i <= 16; i++)
    {
      m_pos[i] = new BarrierPos();
    }
    //--------------------------------------------------
    m_cells = new Cell[2];
    m_isCanJumpOverBlock = true;
    m_isCanJumpOverStone = true;
    m_moveDirection = 0;
    m_selectedCellID = 0;
    m_movePhase = 0;
    m_f_closedCells = 20.d; // one free closed cell
    m_f_jumpCells = 20.d; // one jump cell
    m_f_kingCells = 10.d; // a king move

    m_mnuGameType = new XMenu(MyMsg.get(51), 12);

    m_mnuYesNo = new XMenu(MyMsg.get(50), 12);

    // In onMove, index 0 always holds the counts of the stone being moved and index 1 those of the
    // other stone, whatever its stone index is.
    m_totalMainFreeClosedCells = new int[2];
    m_totalSecondFreeClosedCells = new int[2];
    m_totalKingFreeClosedCells = new int[2];
  }

  //--------------------------------------------------------------
  /**
   * Generates random game Sub Code
   */
  public void setRandomSubCode()
  {
    // Each option is drawn independently, so all four combinations can occur; the sub code is then
    // rebuilt from them.
    int rnd = BaseLib.getRandomValue(2);
    m_isCanJumpOverBlock = (rnd == 0);
    rnd = BaseLib.getRandomValue(2);
    m_isCanJumpOverStone = (rnd == 0);
    m_subCode = getSubCode();
  }

  //-------------------------------------------------------------
  public final int getSubCode()
  {
    // Rebuilt from the options on every call, overwriting any earlier value. Example: jump over
    // block allowed and over stone not gives 4; neither allowed gives 6.
    m_subCode = 0;
    if (!m_isCanJumpOverBlock) m_subCode = m_subCode | 2;
    if (!m_isCanJumpOverStone) m_subCode = m_subCode | 4;

    return(m_subCode);
  }

  //-------------------------------------------------------------
  public void setSubCode(int code)
  {
    m_subCode = code;
    // A cleared bit means the jump is allowed; other bits have no effect here.
    m_isCanJumpOverBlock = ((m_subCode & 2) == 0);
    m_isCanJumpOverStone = ((m_subCode & 4) == 0);
  }

  //-------------------------------------------------------------
  public MyMenu getGameMenu()
  {
    // Items are added only on the first call, so the shared Yes/No submenu is never filled twice.
    if (m_mnuGame == null)
    {
      m_mnuGameType.add(83, createBoardSizeMenu(true),
          ImageStones.me.getBoardSize());
      m_mnuGameType.add(18, m_mnuYesNo,
          ImageStones.me.getJumpBlock());
      m_mnuGameType.add(19, m_mnuYesNo,
          ImageStones.me.getJumpStone());
      m_mnuGameType.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
      m_mnuYesNo.add(0, ImageStones.me.getYesImage());
      m_mnuYesNo.add(1, ImageStones.me.getNoImage());
      m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
      m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
      m_mnuGame = m_mnuGameType;
    }
    return(m_mnuGame);
  }
  //-------------------------------------------------------------

  public void onNewMenu(String path, String name)
  {
    // 18 - jump over block option, 19 - jump over stone option
    if (MyMsg.isEqual(18, name))
    {
      m_mnuYesNo.setTitle(18);
      // Index 0 is the Yes item and 1 is No, matching the order they are added in getGameMenu.
      if (m_isCanJumpOverBlock) m_mnuYesNo.setIndex(0);
      else
        m_mnuYesNo.setIndex(1);
    }
    else if (MyMsg.isEqual(19, name))
    {
      m_mnuYesNo.setTitle(19);
      if (m_isCanJumpOverStone) m_mnuYesNo.setIndex(0);
      else
        m_mnuYesNo.setIndex(1);
    }
  }

  //------------------------------------------------------------
  public boolean onCommand(String command)
  {
    String path = MyMenu.getPath();

    //------------  selected Yes in submenu
    if (command.equals(MyMsg.get(0)))
    {
      // Any Yes whose path does not contain option 18 is applied to the jump over stone option.
      if (MyMsg.isHas(18, path))
      {
        // A new game starts only when the value really changes.
        if (!m_isCanJumpOverBlock)
        {
          m_isCanJumpOverBlock = true;
          m_engine.startNewGame();
        }
      }
      else
      {
        if (!m_isCanJumpOverStone)
        {
          m_isCanJumpOverStone = true;
          m_engine.startNewGame();
        }
      }
    }                   // "Yes"

    //---------  selected NO
    else if (command.equals(MyMsg.get(1)))
    {
      if (MyMsg.isHas(18, path))
      {
        if (m_isCanJumpOverBlock)
        {
          m_isCanJumpOverBlock = false;
          m_engine.startNewGame();
        }
      }
      else
      {
        if (m_isCanJumpOverStone)
        {
          m_isCanJumpOverStone = false;
          m_engine.startNewGame();
        }
      }
    } // 'No'
    // The command is always reported as handled.
    return(true);
  }

  /*-----------------------------------------------------------
     * In order to use game we must add it Games collection
   -----------------------------------------------------------*/
  public void addMe()
  {
    XO.me.addGame(
        this,
        "com.raltero.xo.barrier.Barrier",
        "Stalemate",
        "xo/barrier.png");
  }

  @Override
  public void setEA(int eaST)
  {
    // Weights are read in the order addEA declared them; changing either order mixes them up.
    int i = 0;
    m_f_closedCells = getEA(i++, eaST); // one free closed cell
    m_f_jumpCells = getEA(i++, eaST); // one jump cell
    m_f_kingCells = getEA(i++, eaST); // a king move
  }

  //---------------------------------------------------------
  public void onBegin()
  {
    // Each new game starts by dropping both stones on any cell.
    m_selectMode = GameSelectMode.DROP;
    m_movePhase = 0;

    // select all cells available for placing my stone
    m_board.setAvailable(Available.AVAILABLE);
  }

  /**
   * Called if user selected invalid cell
   */
  public void onSelectInvalidCell()
  {
    m_board.setAvailable(Available.NOT_AVAILABLE);
  }

  public void onSelectCell()
  {
    if (m_selectMode == GameSelectMode.DROP)
    {
      // select all cells available for placing my stone
      m_board.setAvailable(Available.AVAILABLE);
    }
    else
    {
      Cell clFrom = m_board.getCellFrom();
      m_board.setAvailable(Available.NOT_AVAILABLE); // set all cells not available

      if (clFrom != null)
      {
        // digit phase - select all first moves available
        if (m_movePhase == 0)
        {
          // In phase 0 both a step and a jump are offered in every direction, and a jump may also
          // pass over an empty cell.
          for (int i = 0; i < 4; i++)
          {
            Cell cl = clFrom.getClosedCell(i);
            if (cl != null)
            {
              // one step move
              if (cl.isFree())
              {
                cl.setAvailable(Available.AVAILABLE);
              }

              // move over opponent or block
              if ((m_isCanJumpOverStone || !cl.isStone()) &&
                  (m_isCanJumpOverBlock || !cl.isBlock()))
              {
                // if it is jump for king or over stone we do it
                cl = cl.getClosedCell(i);
                if (cl != null)
                {
                  if (cl.isFree())
                  {
                    cl.setAvailable(Available.AVAILABLE);
                  }
                }
              }
            }
          }
        }

        // not a digit
        else
        {
          // get reverse direction
          int ind = m_board.relatedIndex(m_moveDirection);

          // try all four direction except where we get from or opposite
          // direction
          for (int i = 0; i < 4; i++)
          {
            // Excluding the last direction and its reverse leaves only the two other directions
            // for the second move.
            if ((i != m_moveDirection) && (i != ind))
            {
              Cell cl = clFrom.getClosedCell(i); // get I 'st closed cell
              if (cl != null)
              {
                // second move after a jump - only one step
                if (m_movePhase == 2)
                {
                  if (cl.isFree())
                  {
                    cl.setAvailable(Available.AVAILABLE);
                  }
                }

                // second move after one step - only a jump
                else
                {
                  // move over opponent or block
                  if ((m_isCanJumpOverStone || !cl.isStone()) &&
                      (m_isCanJumpOverBlock || !cl.isBlock()))
                  {
                    // if it is jump for king or over stone we do it
                    cl = cl.getClosedCell(i);
                    if (cl != null)
                    {
                      if (cl.isFree())
                      {
                        cl.setAvailable(Available.AVAILABLE);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // set how available moves are shown
    m_board.setHowShowAvailableMoves(4);

    // redraw the board
    m_xEnv.redraw(0);
  }

  //--------------------------------------------------------
  public void savePosition(int level)
  {
    // Level must be within 0 to 16; only phase, direction and the two stone cells are saved.
    m_pos[level].m_movePhase = m_movePhase;
    m_pos[level].m_moveDirection = m_moveDirection;

    m_pos[level].m_cells[0] = m_cells[0];
    m_pos[level].m_cells[1] = m_cells[1];
  }
  //-----------------------------------------------------------

  public void restPosition(int level)
  {
    m_movePhase = m_pos[level].m_movePhase;
    m_moveDirection = m_pos[level].m_moveDirection;

    m_cells[0] = m_pos[level].m_cells[0];
    m_cells[1] = m_pos[level].m_cells[1];
  }
  //------------------------------------------------------
  // Creates list of possible moves, returns -1 if the list is full

  public int getListMoves(GAME_MOVE[] moves, int cellID)
  {
    Engine engine = Engine.current;
    Cell cell;
    Cell to;

    int size = 0;
    int totalCells;
    int totalMoves;

    totalCells = m_board.getTotalCells();
    totalMoves = 0;

    // it is in dropping mode phase
    if (m_selectMode == GameSelectMode.DROP)
    {
      // Draws again until the cell holds 2, an empty cell; at least one empty cell must exist, or
      // this loop does not end.
      m_selectedCellID = BaseLib.getRandomValue(totalCells);

      // search empty cell for dropping
      for (cell = m_board.getCell(m_selectedCellID);
          cell.getStone() != 2;
          cell = m_board.getCell(m_selectedCellID))
      {
        m_selectedCellID = BaseLib.getRandomValue(totalCells);
      }

      // create to moves - there all empty cells in
      for (int i = 0; i < totalCells; i++)
      {
        // The list holds every empty cell, but PREMOVE rates only m_selectedCellID above zero.
        cell = m_board.getCell(i);
        if (cell.getStone() == 2)
        {
          totalMoves = engine.addMoveToList(moves, totalMoves, null, cell);
        }
      }
    }

    //--------------  selection mode
    else
    {
      int ind = m_board.relatedIndex(m_moveDirection);
      // cellID is used as the stone index into m_cells.
      cell = m_cells[cellID];

      // try all four direction except where we get from or opposite
      // direction
      for (int i = 0; i < 4; i++)
      {
        // first digit and not opposite direction
        if (((m_movePhase == 0) ||
            ((i != m_moveDirection) && (i != ind))))
        {
          to = cell.getClosedCell(i); // get I 'st closed cell
          if (to != null)
          {
            // if it is empty
            if (to.isFree())
            {
              // first move or second move after a jump
              if ((m_movePhase == 0) ||
                  (m_movePhase == 2))
              {
                // add direct move
                size = engine.addMoveToList(moves, size, cell, to);
                // A -1 from addMoveToList means the list is full and is passed on to the caller.
                if (size == -1) return (-1);
              }
            }

            // jumping over this stone or block is not allowed
            else if (((!m_isCanJumpOverStone) && to.isStone()) ||
                ((!m_isCanJumpOverBlock) && to.isBlock()))
            {
              continue;
            }

            // Reached for a free neighbour too, so a jump over an empty cell is listed besides the
            // step.
            to = to.getClosedCell(i); // get II 'nd closed cell
            if (to != null)
            {
              // we can move
              if (to.isFree())
              {
                // first move or second move after one step
                if ((m_movePhase == 0) ||
                    (m_movePhase == 1))
                {
                  // add jump
                  size = engine.addMoveToList(moves, size, cell, to);
                  if (size == -1) return (-1);
                }
              }
            }
          }
        }
      }
      totalMoves = size;
    }
    return (totalMoves);
  }
  
  /**
   * analyzes position for specified stone for counting free closed cells
   * @param cell specified cell
   * @param stoneIndex my stone index - 0 or 1
   * @param movePhase move phase:
   * <ul><li>0 = first move of the turn</li>
   * <li>1 = second move after a one step move, only a jump allowed</li>
   * <li>2 = second move after a jump, only a one step move allowed</li>
   * </ul>
   * @param moveDirection index of direction to avoid back moving
   * @return true of stone on the cell cannot moe and lose
   */
  private boolean analyzeMove(Cell cell, int stoneIndex, int movePhase, 
      int moveDirection)
  {
    boolean bResult = false;
    Cell cl;
    int ind;

    // zero counting vars
    m_totalMainFreeClosedCells[stoneIndex] = 0;
    m_totalSecondFreeClosedCells[stoneIndex] = 0;
    
    // let's count all kings
    m_totalKingFreeClosedCells[stoneIndex] = cell.countKingMoves();

    // find related direction to avoid backward moving
    ind = m_board.relatedIndex(moveDirection);
    
    // count possible one step move
    for (int i = 0; i < 4; i++)
    {
      // first move forward (not where stone came from)
      if ((movePhase == 0) ||
          ((i != moveDirection) && (i != ind)))
      {
        // The jump check below also runs after a free neighbour, so that neighbour counts as a
        // step and the cell beyond it as a jump.
        cl = cell.getClosedCell(i); // get I 'st closed cell
        if (cl != null)
        {
          // empty - increment free cells
          if (cl.isFree())
          {
            m_totalMainFreeClosedCells[stoneIndex]++;
          }
          
          // one cannot jump over this block or stone
          else if ((!m_isCanJumpOverStone && cl.isStone()) ||
            (!m_isCanJumpOverBlock && cl.isBlock()))
          {
            continue;
          }

          // then try to jump to empty cell
          cl = cl.getClosedCell(i);
          if ((cl != null) && cl.isFree())
          {
            // set free second move counter
            m_totalSecondFreeClosedCells[stoneIndex]++;
          }
        }
      }
    }
    
    // on first move we report on 1st or 2nd move counts
    if (movePhase == 0)
    {
      // In phase 0 either kind of move keeps the stone alive.
      int i = m_totalMainFreeClosedCells[stoneIndex] +
        m_totalSecondFreeClosedCells[stoneIndex];
      
      // no single move - more loses
      if (i == 0) 
        bResult = true;
    }
    
    // when we do second move after a jump
    // we analyse only first step cells
    else if (movePhase == 2)
    {
      if (m_totalMainFreeClosedCells[stoneIndex] == 0) bResult = true;
    }
    
    // when we do second move after one step we analyse 
    // 2nd step move cells
    else if (m_totalSecondFreeClosedCells[stoneIndex] == 0) 
        bResult = true;
    
    return (bResult);
  }

  /**
   * performs or evaluates a move from one cell to another.
   * In dropping phase places the stone on the cell
   * @param type move type
   * @param clFrom cell to move from
   * @param clTo cell to move to
   * @param stoneIndex index of stone to be set
   * @param moveType move type index
   * @return result of the move
   */
  public MoveResult onMove(MoveType type, Cell clFrom, Cell clTo, int stoneIndex, int moveType)
  {
    int opponentIndex;
    if (stoneIndex == 0) opponentIndex = 1;
    else
      opponentIndex = 0;

    int ind;
    Cell cl, cl1;
    Cell clPassed = null; // empty cell that passed in jump
    boolean bValid = false;  // checking if list contain moves
    int moveDirection = -1;
    
    int passedMoves = 0;
    
    MoveResult result = MoveResult.OK;

    //---------  Phase    dropping mode
    if (m_selectMode == GameSelectMode.DROP)
    {
      // PreMove
      if (type == MoveType.PREMOVE)
      {
        // selecting cell to be dropped later if it is computer move
        if (clTo.getID() != m_selectedCellID)
        {
          m_moveRating = MoveRating.STUPID;
          m_moveValue = 0.0d;
        }

        // selected will receive best rating
        else
          m_moveValue = 10.d;
      }

      //--------------  set on board
      else
      {
        m_board.setData(clTo, stoneIndex);

        // Stone 0 drops first; once stone 1 has dropped, play switches to moving.
        if (stoneIndex == 1)
        {
          m_selectMode = GameSelectMode.SELECT_MOVE;
        }
        m_movePhase = 0;
        m_cells[stoneIndex] = clTo; // save recently used cell
      }
    }

    //-----------  Phase     Moving    Digit
    else
    {
      //----------  check if point from is valid            
      if ((m_moveDirection < 0) || (m_moveDirection >= m_dimension))
      {
        // make response that point is invalid
        result = MoveResult.INVALID;
        return (result);
      }

      // get reverse direction
      ind = m_board.relatedIndex(m_moveDirection);

      //------------ digit moves at the begining or over block or over opponent stone
      // try all four directions except where we get from or opposite
      // direction
      for (int i = 0; i < 4; i++)
      {
        // first digit or not opposite direction
        if ((m_movePhase == 0) ||
            ((i != ind) && (i != m_moveDirection)))
        {
          // The first direction whose neighbour or next cell is clTo decides the move; within a
          // direction a step is matched before a jump.
          cl = clFrom.getClosedCell(i); // get I 'st closed cell
          if (cl != null)
          {
            // if it is selected cell it is easy
            if (cl == clTo)
            {
              bValid = true;
              moveDirection = i;
              passedMoves = 1;
              break;
            }

            // if second cell selected it is jump over
            else
            {
              cl1 = cl.getClosedCell(i); // get II 'nd closed cell
              if (cl1 != null)
              {
                if (cl1 == clTo)
                {
                  // Only a jumped empty cell is remembered, because it gets closed with the move;
                  // a jumped stone or block stays as it is.
                  if (cl.m_stone == 2)
                  {
                    clPassed = cl;
                  }
                  bValid = true;
                  moveDirection = i;
                  passedMoves = 2;
                  break;
                }
              }
            }
          }
        }
      }

      // if not a valid jump
      if (bValid == false)
      {
        if (type == MoveType.PERMANENT)
        {
          m_xEnv.prompt(MyMsg.get(146), true);
        }
        // make response that point is invalid
        result = MoveResult.INVALID;
        return (result);
      }

      //----------------  performing the move
      {
        // close the cell we move from
        m_board.setData(clFrom, 3);
        // The cell just left is now 3, closed, so no stone can enter it again.
        m_board.setData(clTo, stoneIndex);

        //-----------  if it was jump over empty cell - close it
        if (clPassed != null)
        {
          // save cell to stack as selected to move
          if (type == MoveType.TEMP)
          {
            m_board.toStack(clPassed);
          }

          // close passed cell
          m_board.setData(clPassed, 3);
        }

        int movePhase;
        // first move of the turn - next phase depends on the move size
        if ((m_movePhase == 0))
        {
          // A first move sets the next phase to its length: a step (1) must be followed by a jump,
          // a jump (2) by a step. Any second move resets to 0.
          movePhase = passedMoves;
        }

        else // after second move
          movePhase = 0;

        //-----------------  Analysing position
        // Analyze if i can lose after the move
        if (analyzeMove(clTo, 0, movePhase, moveDirection))
        {
          // The mover is analysed as index 0 and the other stone as index 1; the PREMOVE value
          // subtracts index 1 counts from index 0 counts. Example with weights 20, 20, 10: steps 3
          // vs 1, jumps 2 vs 2, king moves 1 vs 0 give 40 + 0 + 10 = 50.
          result = MoveResult.LOSE;
        }

        // look if opponent can lost after my first move
        else if (analyzeMove(m_cells[opponentIndex], 1, 0, 0))
        {
          // The opponent is checked with phase 0, so all four directions count; LOSE is tested
          // first and takes priority over WIN.
          result = MoveResult.WIN;
        }
        
        // in this case game will continue
        else if (m_movePhase == 0)
          result = MoveResult.MOVE_AGAIN;
        
        //---------------  if it was PreMove  calculating moveValue and
        //-----------------------  restore all in initial state
        if (type == MoveType.PREMOVE)
        {
          // create the value by merging all fields
          m_moveValue = m_f_closedCells * (
            m_totalMainFreeClosedCells[0] - m_totalMainFreeClosedCells[1]
            ) +
            m_f_jumpCells * (m_totalSecondFreeClosedCells[0] -            
            m_totalSecondFreeClosedCells[1]) + 
            m_f_kingCells * (m_totalKingFreeClosedCells[0] - 
            m_totalKingFreeClosedCells[1]);

          // return the board back
          m_board.setData(clFrom, stoneIndex); //restore my stone

          // set target cell empty again
          m_board.setData(clTo, 2);

          // if we had a jump over empty cell restore it
          if (clPassed != null)
          {
            // Undoing a PREMOVE restores every cell the move changed; phase, direction and m_cells
            // were never touched.
            m_board.setData(clPassed, 2);
          }
        }
        
        else // restore phase
        {
          // Only non PREMOVE moves advance the turn state and the stone's cell.
          m_movePhase = movePhase;
          m_moveDirection = moveDirection;
          m_cells[stoneIndex] = clTo;
          
          // in temporary moves we will not set available here
          if (type != MoveType.TEMP) 
            m_board.setAvailable(Available.NOT_AVAILABLE);
        }
      }
    }
    return(result);
  }

  /**
   * select available cells for moving from or to based on history
   * @param stone stone index
   */
  public void selectAvailableCells(int stone)
  {
    // not for droppin mode
    if (m_selectMode != GameSelectMode.DROP)
    {
      int i;
      
      // dont count 1st two moves
      i = m_engine.getHistorySize();
      // With only the two drops in history, entry 0 is used; otherwise the entry two back after a
      // full turn, or one back in mid turn. Example: 5 entries in phase 0 give entry 3.
      if (i == 2) i -= 2;
      else
      {
        // if digit move
        if (m_movePhase == 0) i -= 2;
        else i--; // on digit second move
      }

      HISTORY_MOVE move = m_engine.getMoveFromHistory(i);

      m_board.selectCell(move.m_cellTo, stone, false);

      // redraw the board
      m_xEnv.redraw(0);
    }
  }

  //--------------------------------------------------
  // game structure that keeps position
  private class BarrierPos
  {
    Cell[] m_cells;
    int m_moveDirection;
    int m_movePhase;

    public BarrierPos()
    {
      // Two slots, indexed by stone index like the game's own m_cells.
      m_cells = new Cell[2];
    }
  } // Pos structure
//-----------------------------------------------------
} // Game
