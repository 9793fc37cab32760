/*
 * Runs the Tablut family of hunt games (Tablut, Ard-Ri, Brandubh, Brandubh II, Tawlbyund,
 * Tawlbwrdd) on a square grid of linked cells, with stone 0 owning the king and stone 1 attacking.
 * The menu and onCommand pick a variant; setGameOptions sizes the board from it, and onBegin lays
 * out the pieces. getListMoves first calls analyseBoard, which fills per-cell and per-side
 * counters. onMove then projects those counters through one move, detects wins, rates the move
 * and, for PREMOVE, scores it with five weights. The sub-code packs the variant and the
 * corner/edge rule so they can be saved and restored.
 */
package com.raltero.xo.tablut;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Tablut extends BaseGame implements XoAble, XoGameDesc 
{
 /**
  * Variant flags are distinct bits so getSubCode can OR them with bit 2 (the corner rule); the
  * value 4 of Tablut is also reused as the direction count, the corner count and the default
  * centre index.
  */
 static final int Tablut         = 0x0004;
 static final String ARD_RI      = "Ard-Ri";
 static final int ArdRi          = 0x0008;
 static final int Brandubh       = 0x0010;
 static final int Brandubh2      = 0x0020;
 static final int Tawlbyund      = 0x0040;
 static final int Tawlbwrdd      = 0x0080;

 static String LBL_CORNER        = null;
 static String LBL_EDGE          = null;
    
 static final int DIRECTIONS0[] = {0, 2};
 static final int DIRECTIONS1[] = {1, 3};

 /**
  * When true, only cells with edge value 2 win for the king, and corner cells stop counting as
  * free neighbours; when false, any edge cell wins.
  */
 boolean m_isToWinCornerIsNeeded  = false;
 /**
  * False only for Ard-Ri, where pieces move a single step instead of sliding any distance.
  */
 boolean m_isRookMove            = true;

 
 Cell m_centerCell               = null;
 Cell m_kingCell                 = null;
 int m_central                   = Tablut;
 int m_gameVar                   = Tablut;

 int m_rows1                     = 0;
 int m_kingMoves                 = 0;
 int m_kingFreedom               = 0;
 int m_check;
 
 /**
  * Baseline per-side counters written by analyseBoard; each matching *Move array holds the
  * projection after one move, computed in onMove.
  */
 int m_totalsOfStones[]          = new int[2];
 int m_totalsOfStonesMove[]      = new int[2];

 int m_stonesCanBeKilled[]       = new int[2];
 int m_stonesCanBeKilledMove[]   = new int[2];
 
 int m_freeClosesCells[]         = new int[2];
 int m_freeClosesCellsMove[]     = new int[2];
     
 /**
  * Free cells the king can reach in each of the four directions; refilled after every projected
  * move in onMove.
  */
 int m_kingMovesPerDirection[]   = new int[Tablut];

 private XMenu m_mnuCornerEdge   = null;

 /**
  * Evaluation weights registered in this order by the constructor and read back by index in setEA.
  */
 double m_f_number_of_stones             = 75.0;
 double m_f_number_of_weak_stones        = 38.0;
 double m_f_free_closed_cells            = 14.0;
 double m_f_king_freedom                 = 80.0;
 double m_f_king_moves                   = 180.0;
 
 public Tablut() 
 {
  m_code        = 223;
  m_name        = "Tablut";
  m_iVersion    = 1;
  m_iSubversion = 0;
  m_iRevision   = 0;
  m_releaseDate = "January 26, 2008";
  m_webPageRule = "tablut";

  m_dimension   = Tablut;
  
  m_selectMode  = GameSelectMode.SELECT_MOVE;
  m_maxLevel    = 6;

  m_isOptions         = true;
  m_isSavePosInHistory= true;
  m_isDrawMarkAsSubBox = true;
  m_typeForStoneToView = 2;

  // Registration order fixes the indexes 0 to 4 that setEA uses with getEA.
  addEA("# of stones", m_f_number_of_stones);
  addEA("# of weak stones", m_f_number_of_weak_stones);
  addEA("# of free closed stones", m_f_free_closed_cells);
  addEA("King's freedom", m_f_king_freedom);
  addEA("King's moves", m_f_king_moves);
  
  setGameOptions();
 }

 public void addMe()
 {
  XO.me.addGame(this,
                "com.raltero.xo.tablut.Tablut",
                "Unequal Force",
                "xo/tablut.png");
 }

 /**
  * Derives board size, centre index and movement style from m_gameVar. Only plain Tablut gets 9x9,
  * engine 1, C search and level 7; every other variant resets to engine 0 and level 6. m_rows1 is
  * the length a king row or column has when it is wholly open, as tested in onMove.
  */
 private void setGameOptions()
 {
  m_maxLevel = 6;
  m_iCurrentEngine = 0;
  m_isCSearchEngine = false;
  if(m_gameVar==ArdRi)
  {
   m_rows       = 7;
   m_central    = 3;
   m_isRookMove = false;
  }
  else if(m_gameVar==Brandubh || m_gameVar==Brandubh2)
  {
   m_rows       = 7;
   m_central    = 3;
   m_isRookMove = true;
  }
  else if(m_gameVar==Tawlbyund || m_gameVar==Tawlbwrdd)
  {
   m_rows       = 11;
   m_central    = 5;
   m_isRookMove = true;
  }
  else 
  {
   m_rows       = 9;
   // Tablut equals 4, so the 9x9 board has its centre at row and column 4.
   m_central    = Tablut;
   m_isRookMove = true;

   m_maxLevel = 7;
   m_iCurrentEngine = 1;
   m_isCSearchEngine = true;
  }
  m_cols = m_rows;

  m_totalCells = m_rows * m_cols;
  m_rows1 = m_rows - 1;
 }

 /**
  * Builds the menus once and reuses them on later calls. Item 0 of the game menu is the
  * corner/edge submenu, so the variant items sit at indexes 1 to 6, matching onNewMenu.
  */
 public MyMenu getGameMenu()
 {
  if(m_mnuGame==null)
  {
   LBL_CORNER = MyMsg.get(164);
   LBL_EDGE = MyMsg.get(165);

   m_mnuCornerEdge = new XMenu(LBL_CORNER + "/" + LBL_EDGE, 12);
   m_mnuCornerEdge.add(LBL_CORNER);
   m_mnuCornerEdge.add(LBL_EDGE);
   m_mnuCornerEdge.add(MyMenu.BACK,   ImageStones.me.getBackImage());
   m_mnuCornerEdge.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

   m_mnuGame = new XMenu(29, 12);
   m_mnuGame.add(166, m_mnuCornerEdge);
   m_mnuGame.add(m_name);
   m_mnuGame.add(ARD_RI);
   m_mnuGame.add("Brandubh");
   m_mnuGame.add("Brandubh II");
   m_mnuGame.add("Tawlbyund");
   m_mnuGame.add("Tawlbwrdd");
   m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
  }

  m_mnuGame.setIndex(0);
  return m_mnuGame;
 }
 
 /**
  * Highlights the current settings: corner is submenu index 0 and edge is index 1, and each
  * variant maps to its game menu index, starting at 1.
  */
 public void onNewMenu(String path, String name)
 {
  if(m_isToWinCornerIsNeeded)
   m_mnuCornerEdge.setIndex(0);
  else 
   m_mnuCornerEdge.setIndex(1);

  if(m_gameVar==Tablut)
   m_mnuGame.setIndex(1);
  else if(m_gameVar==ArdRi)
   m_mnuGame.setIndex(2);
  else if(m_gameVar==Brandubh)
   m_mnuGame.setIndex(3);
  else if(m_gameVar==Brandubh2)
   m_mnuGame.setIndex(4);
  else if(m_gameVar==Tawlbyund)
   m_mnuGame.setIndex(5);
  else if(m_gameVar==Tawlbwrdd)
   m_mnuGame.setIndex(6);
 }
 
 /**
  * Always returns true. Picking the current variant or the current corner/edge rule changes
  * nothing and starts no new game. Any other change reconfigures the game and restarts it. Unknown
  * commands return early without restarting.
  */
 public boolean onCommand(String command)
 {
  boolean isCorner = false;
  if(command.equals(m_name))
  {
   if(m_gameVar == Tablut)
    return true;

   m_gameVar = Tablut;
   setGameOptions();
  }
  else if(command.equals(ARD_RI))
  {
   if(m_gameVar == ArdRi)
    return true;

   m_gameVar = ArdRi;
   setGameOptions();
  }
  else if(command.equals("Brandubh"))
  {
   if(m_gameVar == Brandubh)
    return true;

   m_gameVar = Brandubh;
   setGameOptions();
  }
  else if(command.equals("Brandubh II"))
  {
   if(m_gameVar == Brandubh2)
    return true;

   m_gameVar = Brandubh2;
   setGameOptions();
  }
  else if(command.equals("Tawlbyund"))
  {
   if(m_gameVar == Tawlbyund)
    return true;

   m_gameVar = Tawlbyund;
   setGameOptions();
  }
  else if(command.equals("Tawlbwrdd"))
  {
   if(m_gameVar == Tawlbwrdd)
    return true;

   m_gameVar = Tawlbwrdd;
   setGameOptions();
  }
  else
  {
   isCorner = m_isToWinCornerIsNeeded;
   if(command.equals(LBL_CORNER))
    isCorner = true;
   else if(command.equals(LBL_EDGE))
    isCorner = false;
   else
     return true;

   // Rule unchanged, so the running game is kept.
   if((isCorner && m_isToWinCornerIsNeeded) ||
      (!isCorner && !m_isToWinCornerIsNeeded))
    return true;

   m_isToWinCornerIsNeeded = isCorner;
  }
  
  m_engine.startNewGame();
  return true;
 }
 
 /**
  * Example: corner rule on with Ard-Ri gives 2 | 8 = 10.
  */
 public final int getSubCode() 
 {
  m_subCode = 0;
  if(m_isToWinCornerIsNeeded)
   m_subCode |= 2;
  m_subCode |= m_gameVar;
  
  return m_subCode;
 }

 /**
  * Decodes what getSubCode packs. For 10, bit 2 sets the corner rule, 10 & 4 is 0, and 10 & 8
  * selects Ard-Ri. A code with no variant bit falls back to Tablut. The board options are then
  * rebuilt.
  */
 public void setSubCode(int code)
 {
  m_isToWinCornerIsNeeded = (code & 2) != 0;
  if((code & Tablut) != 0)
   m_gameVar = Tablut;
  else if((code & ArdRi) != 0)
   m_gameVar = ArdRi;
  else if((code & Brandubh) != 0)
   m_gameVar = Brandubh;
  else if((code & Brandubh2) != 0)
   m_gameVar = Brandubh2;
  else if((code & Tawlbyund) != 0)
   m_gameVar = Tawlbyund;
  else if((code & Tawlbwrdd) != 0)
   m_gameVar = Tawlbwrdd;
  else
   m_gameVar = Tablut;

  m_subCode = code;
  
  setGameOptions();
 }

 /**
  * Loads four weights from set `set` by their registration index; m_f_king_moves is not read here.
  */
 public void setEA(int set)
 {
  int index = 0;
  m_f_number_of_stones = getEA(index++, set);
  m_f_number_of_weak_stones = getEA(index++, set);
  m_f_free_closed_cells = getEA(index++, set);
  m_f_king_freedom = getEA(index++, set);
 }

 /**
  * Only refreshes the analysis counters; the reachable target cells are marked later by
  * onSelectCell.
  */
 public void selectAvailableCells(int stone)
 {
  analyseBoard();
 }

 public void onSelectInvalidCell()
 {
  m_board.setAvailable(Available.NOT_AVAILABLE);
  m_xEnv.redraw(0);
 }
 
 /**
  * Marks each empty cell the selected piece can reach. It slides along each direction until a
  * non-empty cell, or takes one step when rook moves are off. The centre cell can be passed
  * through but is never offered as a target.
  */
 public void onSelectCell()
 {
  m_board.setAvailable(Available.NOT_AVAILABLE);
  
  Cell from = m_board.getCellFrom();
  if(from != null)
  {
   Cell nxt;
   for(int i=0; i < m_dimension; i++)
   {
    nxt = from.m_closedCell[i];
    while(nxt != null && nxt.m_stone == 2)//free cell
    {
     if(nxt.m_id != m_centerCell.m_id)
      nxt.setAvailable(Available.AVAILABLE);
     if(!m_isRookMove)
      break;
     nxt = nxt.m_closedCell[i];
    }//while
   }//for i

   m_board.setHowShowAvailableMoves(4);
   m_xEnv.redraw(0);
  }
  
 }//onSelectCell
 
 /**
  * Single pass over all cells that fills the baseline counters for both sides and finds the king
  * (type 7). For each stone it records m_totalFreeClosedCells, which counts empty neighbours but
  * not the centre or, in corner mode, a corner. It records m_canBeProtected[0], the number of
  * same-side neighbours. It records m_canBeKilled, the number of lines where one side is empty and
  * the other holds a non-king enemy, i.e. one move from capture.
  */
 private void analyseBoard()
 {
  int enemy;
  Cell from;
  Cell one;
  Cell two;
  boolean f;
  int stone;

  m_stonesCanBeKilled[0] = m_stonesCanBeKilled[1] = 0;
  m_totalsOfStones[0] = m_totalsOfStones[1] = 0;  
  m_freeClosesCells[0] = m_freeClosesCells[1] = 0;
  for(int i=0; i < m_totalCells; i++)
  {
   from = m_board.m_cells[i];
   stone = from.m_stone;
   // Stone 2 is an empty cell; only occupied cells are counted.
   if(stone != 2)
   {
    if(stone == 0)
     enemy = 1;
    else
     enemy = 0;

    m_totalsOfStones[stone]++;
    if(from.m_type == 7)
     m_kingCell = from;

    from.m_canBeProtected[0] = 0;
    from.m_totalFreeClosedCells = 0;
    for(int j=0; j < Tablut; j++)
    {
     one = from.m_closedCell[j];
     if(one == null)
      continue;
     if(one.m_stone == 2)
     {
      f = false;
      if(one.m_id == m_centerCell.m_id)
       f = true;
      else if(m_isToWinCornerIsNeeded)
      {
       if(one.m_id == m_corners[0].m_id)
        f = true;
       else if(one.m_id == m_corners[1].m_id)
        f = true;
       else if(one.m_id == m_corners[2].m_id)
        f = true;
       else if(one.m_id == m_corners[3].m_id)
        f = true;
      }
      if(!f)
       from.m_totalFreeClosedCells++;
     }
     else if(one.m_stone == stone)
      from.m_canBeProtected[0]++;
    }//for j

    from.m_canBeKilled = 0;
    for(int j=0; j < 2; j++)
    {
     one = from.m_closedCell[DIRECTIONS0[j]];
     two = from.m_closedCell[DIRECTIONS1[j]];

     // Both neighbours must exist, so stones on the border are never counted as capturable along
     // that line.
     if(one != null && two != null)
     {
      if(one.m_stone == 2 && two.m_stone == enemy)
      {
       if(two.m_type != 7)
       {
        from.m_canBeKilled++;
        m_stonesCanBeKilled[stone]++;
       }
      }
      else if(two.m_stone == 2 && one.m_stone == enemy)
      {
       if(one.m_type != 7)
       {
        from.m_canBeKilled++;
        m_stonesCanBeKilled[stone]++;
       }
      }
     }//if one
    }//for j
    
    m_freeClosesCells[stone] += from.m_totalFreeClosedCells;
   }//if stone
  }//for i
 }

 public final String getStoneName(int stone)
 {
  if(stone == 1)
   return MyMsg.get(111);
  else if(stone == 0)
   return MyMsg.get(112);
  return super.getStoneName(stone);
 }

 /**
  * Refreshes the counters, then adds every slide (or single step in Ard-Ri) of `stone`'s pieces
  * into empty non-centre cells. Returns the list length, or -1 as soon as addMoveToList reports
  * -1.
  */
 public int getListMoves(GAME_MOVE[] list, int stone)
 {
  analyseBoard();

  Cell from;
  Cell nxt;
  int listEnd = 0;
  m_check = 0;
   
  for(int i=0; i < m_totalCells; i++)
  {
   from = m_board.m_cells[i];
   if(from.m_stone != stone)
    continue;
    
   for(int j=0; j < m_dimension; j++)
   {
    nxt = from.m_closedCell[j];
    while(nxt != null && nxt.m_stone == 2)//free cell
    {
     if(nxt.m_id != m_centerCell.m_id)
     {
      listEnd = Engine.current.addMoveToList(list,
                                             listEnd,
                                             from,
                                             nxt);
      if(listEnd == -1)
       return -1;
     }
     if(!m_isRookMove)
      break;
     nxt = nxt.m_closedCell[j];
    }//while
   }//for j
  }//for i
  
  return listEnd;
 }//getListMoves
  
 /**
  * Sets up the start position for the current variant around the centre (r, c). Stone 0 gets the
  * king's square and its surrounding defenders, and stone 1 gets the attackers near the edges.
  * Afterwards every cell is typed 2 except the centre, which gets type 7 and so holds the king.
  */
 public void onBegin() 
 {
  m_centerCell = m_board.getCell(m_central, m_central);
  m_board.setData(m_centerCell, 0);

  int r = m_central;
  int c = m_central;
  Cell cl;

  // Ard-Ri: the king plus 8 surrounding defenders (orthogonal and diagonal), and 16 attackers on
  // the arms at distance 2 and 3.
  if(m_gameVar == ArdRi)
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
   }
   cl = m_board.getCell(m_central-1, m_central-1);
   m_board.setData(cl, 0);
   cl = m_board.getCell(m_central+1, m_central-1);
   m_board.setData(cl, 0);
   cl = m_board.getCell(m_central-1, m_central+1);
   m_board.setData(cl, 0);
   cl = m_board.getCell(m_central+1, m_central+1);
   m_board.setData(cl, 0);
   
   m_board.setData(r-2,c,1);
   m_board.setData(r+2,c,1);
   m_board.setData(r, c-2,1);
   m_board.setData(r, c+2,1);
   
   m_board.setData(r-3, c, 1);
   m_board.setData(r+3, c, 1);
   m_board.setData(r, c-3, 1);
   m_board.setData(r, c+3, 1);   
   m_board.setData(r-3, c-1, 1);
   m_board.setData(r+3, c-1, 1);
   m_board.setData(r-1, c-3, 1);
   m_board.setData(r-1, c+3, 1);
   m_board.setData(r-3, c+1, 1);
   m_board.setData(r+3, c+1, 1);
   m_board.setData(r+1, c-3, 1);
   m_board.setData(r+1, c+3, 1);
  }
  else if(m_gameVar == Brandubh)
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
   }

   m_board.setData(r-3, c-1, 1);
   m_board.setData(r+3, c-1, 1);
   m_board.setData(r-1, c-3, 1);
   m_board.setData(r-1, c+3, 1);
   m_board.setData(r-3, c+1, 1);
   m_board.setData(r+3, c+1, 1);
   m_board.setData(r+1, c-3, 1);
   m_board.setData(r+1, c+3, 1);
  }
  else if(m_gameVar == Brandubh2)
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 1);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 1);
   }
  }  
  else if(m_gameVar == Tawlbyund)
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 0);
   }
   m_board.setData(r-4,c,1);
   m_board.setData(r+4,c,1);
   m_board.setData(r, c-4,1);
   m_board.setData(r, c+4,1);
   
   m_board.setData(r-5, c, 1);
   m_board.setData(r+5, c, 1);
   m_board.setData(r, c-5, 1);
   m_board.setData(r, c+5, 1);
   m_board.setData(r-5, c-1, 1);
   m_board.setData(r-5, c+1, 1);
   m_board.setData(r+5, c-1, 1);
   m_board.setData(r+5, c+1, 1);
   m_board.setData(r-1, c-5, 1);
   m_board.setData(r-1, c+5, 1);
   m_board.setData(r+1, c-5, 1);
   m_board.setData(r+1, c+5, 1);
   
   m_board.setData(r-5, c-2, 1);
   m_board.setData(r-5, c+2, 1);
   m_board.setData(r+5, c-2, 1);
   m_board.setData(r+5, c+2, 1);
   m_board.setData(r-2, c-5, 1);
   m_board.setData(r-2, c+5, 1);
   m_board.setData(r+2, c-5, 1);
   m_board.setData(r+2, c+5, 1);
  }
  else if(m_gameVar == Tawlbwrdd)
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 0);
   }
   m_board.setData(r-4,c,1);
   m_board.setData(r+4,c,1);
   m_board.setData(r, c-4,1);
   m_board.setData(r, c+4,1);
   
   m_board.setData(r-5, c, 1);
   m_board.setData(r+5, c, 1);
   m_board.setData(r, c-5, 1);
   m_board.setData(r, c+5, 1);
   m_board.setData(r-5, c-1, 1);
   m_board.setData(r-5, c+1, 1);
   m_board.setData(r+5, c-1, 1);
   m_board.setData(r+5, c+1, 1);
   m_board.setData(r-1, c-5, 1);
   m_board.setData(r-1, c+5, 1);
   m_board.setData(r+1, c-5, 1);
   m_board.setData(r+1, c+5, 1);

   m_board.setData(r-4,c-1,1);
   m_board.setData(r-4,c+1,1);
   m_board.setData(r+4,c-1,1);
   m_board.setData(r+4,c+1,1);
   m_board.setData(r-1, c-4,1);
   m_board.setData(r-1, c+4,1);
   m_board.setData(r+1, c-4,1);
   m_board.setData(r+1, c+4,1);
  }
  else 
  {
   for(int i=0; i < m_dimension; i++)
   {
    cl = m_centerCell.m_closedCell[i];
    m_board.setData(cl, 0);
    cl = cl.m_closedCell[i];
    m_board.setData(cl, 0);
   }

   m_board.setData(r-3,c,1);
   m_board.setData(r+3,c,1);
   m_board.setData(r, c-3,1);
   m_board.setData(r, c+3,1);
   
   m_board.setData(r-4, c, 1);
   m_board.setData(r+4, c, 1);
   m_board.setData(r, c-4, 1);
   m_board.setData(r, c+4, 1);
   m_board.setData(r-4, c-1, 1);
   m_board.setData(r-4, c+1, 1);
   m_board.setData(r+4, c-1, 1);
   m_board.setData(r+4, c+1, 1);
   m_board.setData(r-1, c-4, 1);
   m_board.setData(r-1, c+4, 1);
   m_board.setData(r+1, c-4, 1);
   m_board.setData(r+1, c+4, 1);
  }

  for(int i=0; i < m_totalCells; i++)
  {
   cl = m_board.getCell(i);
   if(cl.m_id == m_centerCell.m_id)
   {
    cl.m_type = 7;
    cl.m_marked = 0;
   }
   else 
    cl.m_type = 2;
  }

  
  // In corner mode the four corner cells are marked 2, and the centre is always marked 1.
  if(m_isToWinCornerIsNeeded)
  {
   for(int i=0; i < Tablut; i++)
    m_corners[i].m_marked = 2;
  }

  m_centerCell.m_marked = 1;
 } 

 /**
  * Projects the effect of moving `from` to `to` onto the *Move counters without rescanning. It
  * starts from the baselines, drops the mover's old contributions, and adjusts for the new
  * neighbours, captures and freed cells. It then moves the piece and recounts the king's open
  * lines. PREMOVE undoes the move and the captures afterwards and computes m_moveValue. TEMP keeps
  * the move, with captured cells pushed on the board stack. PERMANENT keeps it without stacking.
  */
 public MoveResult onMove(MoveType type,
                          Cell from,
                          Cell to, 
                          int stone, 
                          int moveType)
 {
  // With an engine other than 0, permanent and back moves re-analyse first; other move types rely
  // on the counters from the last analyseBoard call, as made by getListMoves.
  if(m_iCurrentEngine != 0 &&
     (type == MoveType.PERMANENT || type == MoveType.BACK))
   analyseBoard();

  Cell cl;
  MoveResult res = MoveResult.OK;
  int enStone;
  if(stone == 0)
   enStone = 1;
  else 
   enStone = 0;

  m_totalsOfStonesMove[0] = m_totalsOfStones[0];
  m_totalsOfStonesMove[1] = m_totalsOfStones[1];

  m_stonesCanBeKilledMove[0] = m_stonesCanBeKilled[0];
  m_stonesCanBeKilledMove[1] = m_stonesCanBeKilled[1];

  m_freeClosesCellsMove[0] = m_freeClosesCells[0];
  m_freeClosesCellsMove[1] = m_freeClosesCells[1];   

{  
  m_freeClosesCellsMove[stone] -= from.m_totalFreeClosedCells;
  m_stonesCanBeKilledMove[stone] -= from.m_canBeKilled;
  
  // Saved so the PREMOVE undo can restore every captured cell stacked during this call.
  int stackLevel = m_board.m_stackLevel;

  for(int i=0; i < m_dimension; i++)
  {
   //-- can be killed: stones along to
   cl = to.m_closedCell[i];
   if(cl != null)
   {
    if(cl.m_type != 7 && cl.m_id == m_centerCell.m_id)
     continue;

    if(cl.m_stone == enStone)
    {
     m_freeClosesCellsMove[enStone]--;

     //-- can be killed: themself
     if(cl.m_type == 7)
     {
      // The enemy king next to `to` has no other free neighbour and no friendly neighbour, so
      // occupying `to` encloses it and the mover wins.
      if(cl.m_totalFreeClosedCells == 1 &&
         cl.m_canBeProtected[0] == 0)
      {
       res = MoveResult.WIN;
       break;//loop i
      }
     }
     else
     {
      cl = cl.m_closedCell[i];
      if(cl != null)
      {
       //-- killing?
       if(cl.m_stone == stone)
       {
        // A capture needs a non-king partner on the far side, and the moving piece must not be the
        // king.
        if(cl.m_type != 7 && from.m_type != 7)
        {
         if(type == MoveType.PREMOVE)
         {
          m_board.toStack(to.m_closedCell[i]);
         }
         else if(type == MoveType.TEMP)
         {
          m_board.toStack(to.m_closedCell[i]);
         }   

         to.m_closedCell[i].m_stone = 2;//free stone
         m_freeClosesCellsMove[enStone] -= to.m_closedCell[i].m_totalFreeClosedCells;
         m_stonesCanBeKilledMove[enStone] -= to.m_closedCell[i].m_canBeKilled;
         m_totalsOfStonesMove[enStone]--;
        }//if not king
       }
       else if(cl.m_stone == 2)//blank cell, not killing, possible killing in next moves, threat
        m_stonesCanBeKilledMove[enStone]++;
      }
     }
    }
    else if(to.m_closedCell[i].m_stone == 2)//blank cell, we are threaten
    {
     m_freeClosesCellsMove[stone]++;
     int j = Board.RELATED[i];
     cl = cl.m_closedCell[j];
     if(cl != null)
     {
      if(cl.m_stone == enStone)
       m_stonesCanBeKilledMove[stone]--;
     }
    }
    else
     m_freeClosesCellsMove[stone]--;    
   }

   //-- opened cells in old position                
   cl = from.m_closedCell[i];
   if(cl != null)
    if(cl.m_stone != 2) //0 or 1
     m_freeClosesCellsMove[cl.m_stone]++;
  }//for i
  
  // The king's cell after the move; it follows the king when the king is the one moving.
  Cell kingCell = m_kingCell;
  if(from.m_type == 7)
  {
   // A king move wins on edge value 2 in any mode, and on any non-zero edge value when the corner
   // rule is off.
   if(to.m_edge == 2)
    res = MoveResult.WIN;
   else if(!m_isToWinCornerIsNeeded && to.m_edge != 0)
    res = MoveResult.WIN;
   kingCell = to;
  }  

  from.m_stone  = 2;
  to.m_stone    = stone;
  to.m_type     = from.m_type;

  m_kingMoves    = 0;
  m_kingFreedom  = 0;
  m_check = 0;
  // Counts the king's reachable empty cells per direction, excluding the centre. m_check counts
  // those that would win. In corner mode only the adjacent cell is examined.
  for(int i=0; i < m_dimension; i++)
  {
   m_kingMovesPerDirection[i] = 0;
   cl = kingCell.m_closedCell[i];
   while(cl != null && cl.m_stone == 2)
   {
    if(cl.m_id != m_centerCell.m_id)
    {
     if(m_isToWinCornerIsNeeded)
     {
      if(cl.m_edge == 2)
       m_check++;
     }
     else if(cl.m_edge != 0)
      m_check++;
      
     m_kingMovesPerDirection[i]++;
    }
    if(m_isToWinCornerIsNeeded)
     break;
    cl = cl.m_closedCell[i];
   }//while

   if(m_kingMovesPerDirection[i] != 0)
   {
    m_kingFreedom++;
    m_kingMoves += m_kingMovesPerDirection[i];
   }
  }//for

  // An attacker's move that leaves the king a winning path is rated STUPID; a defender's move that
  // opens two or more winning paths is rated WILL_WIN.
  if(m_check > 0)
  {
   if(stone == 1)
    m_moveRating = MoveRating.STUPID;
   else 
   {
    if(m_check > 1)
     m_moveRating = MoveRating.WILL_WIN;
   }
  }

  // An entire row or column open to the king, e.g. counts 3 and 5 summing to m_rows1 = 8 on 9x9,
  // rates the move WILL_WIN for stone 0 and WILL_LOSE for stone 1.
  if(m_kingMovesPerDirection[0] + m_kingMovesPerDirection[1] == m_rows1 ||
     m_kingMovesPerDirection[2] + m_kingMovesPerDirection[3] == m_rows1)
   m_moveRating = (stone == 0) ? MoveRating.WILL_WIN : MoveRating.WILL_LOSE;

  // A position repeated from history makes the move INVALID; only a permanent move also shows the
  // prompt.
  if(m_engine.isPosFromHistory(2, 4))
  {
   if(type == MoveType.PERMANENT)
    m_xEnv.prompt(Message.get(52), true);
   res = MoveResult.INVALID;
  }
  
  // Restores both cells and any captures before scoring, so PREMOVE leaves the board unchanged.
  if(type == MoveType.PREMOVE) 
  {
   from.m_stone  = stone;
   to.m_stone    = 2;
   m_board.fromStack(stackLevel);

   // Example for stone 0 with stone diff +1, weak diff 0, free-cell diff +2, king freedom 2 and
   // king moves 5: 75 + 28 + 160 + 900 = 1163; for stone 1 the king terms are subtracted instead.
   m_moveValue = m_f_number_of_stones * (m_totalsOfStonesMove[stone] - m_totalsOfStonesMove[enStone]);
   m_moveValue -= m_f_number_of_weak_stones * (m_stonesCanBeKilledMove[stone] - m_stonesCanBeKilledMove[enStone]);
   m_moveValue += m_f_free_closed_cells * (m_freeClosesCellsMove[stone] - m_freeClosesCellsMove[enStone]);

   if(stone == 0)
   {
    m_moveValue += m_f_king_freedom * m_kingFreedom;
    m_moveValue += m_f_king_moves * m_kingMoves; 
   }
   else 
   {
    m_moveValue -= m_f_king_freedom * m_kingFreedom;
    m_moveValue -= m_f_king_moves * m_kingMoves; 
   }
  }
}  
  return res;
 }

 /**
  * Appends the counters from the last onMove, each line as the mover's and the other side's value
  * after the move, then the baseline pair from analyseBoard.
  */
 public void onDescMove(StringBuffer desc,  
                        Cell from,
                        Cell to,
                        int stone)
 {
  super.onDescMove(desc, from, to, stone);
  int other;
  if(stone == 0)
   other = 1;
  else 
   other = 0;

  desc.append("Total Stones: ");
  desc.append(m_totalsOfStonesMove[stone]);
  desc.append("-");
  desc.append(m_totalsOfStonesMove[other]);
  desc.append(",");
  desc.append(m_totalsOfStones[stone]);
  desc.append("-");
  desc.append(m_totalsOfStones[other]);
  desc.append("\n");

  desc.append("Total free closed cells: ");
  desc.append(m_freeClosesCellsMove[stone]);
  desc.append("-");
  desc.append(m_freeClosesCellsMove[other]);
  desc.append(",");
  desc.append(m_freeClosesCells[stone]);
  desc.append("-");
  desc.append(m_freeClosesCells[other]);
  desc.append("\n");

  desc.append("Total week stones: ");
  desc.append(m_stonesCanBeKilledMove[stone]);
  desc.append("-");
  desc.append(m_stonesCanBeKilledMove[other]);
  desc.append(",");
  desc.append(m_stonesCanBeKilled[stone]);
  desc.append("-");
  desc.append(m_stonesCanBeKilled[other]);
  desc.append("\n");

  desc.append("King moves: ");
  desc.append(m_kingMoves);
  desc.append("\n");

  desc.append("King freedom: ");
  desc.append(m_kingFreedom);
  desc.append("\n");
 }

 public XImage getImage(int stone, int type, int set, int width, int height) 
 {
  return ImageStones.me.getImage(stone, type, set, width, height);
 }
}//Tablut
