/*
 * Plays a two-stone race on a 10 by 10 board, driven by one die. Each link stores its destination
 * cell id in the source cell's m_tag; links are generated in onBegin and saved as "from-to" pairs
 * in m_gameSetup so restoreGame can rebuild them. A turn runs onDiceEnd, which makes the mover's
 * cell selectable, then onSelectCell or getListMoves, which find the target through findNextCell,
 * then onMove, which follows any link, moves the stone and hands the turn over. m_cells holds each
 * stone's current cell, and a cell's m_stone names the stone on it, with 2 marking a vacated cell.
 */
package com.raltero.xo.snakesladders;

import com.raltero.serbase.BaseLib;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class SnakesAndLadders extends BaseGame implements XoAble
{
 /**
  * Indexed by stone (0 or 1); both entries point to the same cell while the stones share it.
  */
 Cell m_cells[]=new Cell[2];
 int m_total_snales=10;

 public SnakesAndLadders()
  {
   m_code=286;
   m_name="SnakesAndLadders";
   m_iVersion=1;m_iSubversion=0;m_iRevision=0;
   m_releaseDate="August 16, 2016";
   m_webPageRule="snakes_ladders";

   m_rows=10;
   m_cols=m_rows;
   m_totalCells=m_rows * m_cols;
   m_selectMode=GameSelectMode.SELECT_MOVE;
   m_dimension=4;
   m_isOptions=true;
   m_isSetupPos=false;
   m_isComputer=true;

   m_canBeKillStone=true;
   m_canTurnBoard=false;

   m_totalDices=1;

   m_maxLevel=m_minLevel-1;
   m_level=m_minLevel;

   m_fixedCoordDirection=true;

   m_canSwithCoordDirection=2;
   addSize(8,8);
  }

  public void addMe()
   {
    XO.me.addGame(this,"com.raltero.xo.snakesladders.SnakesAndLadders","Puzzles","xo/sokoban.png");
   }

@Override
public void setEA(int i) {
}

@Override
  public void onBegin()
   {
    if(m_engine.getMode()!=GAME_MODE.BACK)
     {
      m_dice[0]=0;m_isWaitForDice=true;
      Cell first=m_board.getCell(0);
      first.m_stone=0;
      m_cells[0]=first;
      m_cells[1]=first;
      createSnalesLaders();
     }
    else
     {
      m_isWaitForDice=false;
      if((m_engine.getMode()==GAME_MODE.RUNNING) || restoreGame()) {}
      else XO.me.getEnv().error("Cannot load game");
      // Stones are found by the value on their cells. A shared cell shows only one stone, so a
      // missing stone falls back to the other's cell, and to cell 0 when neither stone is found.
      m_cells[0]=getCell(0);
      m_cells[1]=getCell(1);
      if(m_cells[0]==null) m_cells[0]=(m_cells[1]!=null)?m_cells[1]:m_board.getCell(0);
      if(m_cells[1]==null) m_cells[1]=m_cells[0];
      // No stone on the board yet: both start on cell 0, as in a new game.
      if(m_cells[0].m_stone==2) m_cells[0].m_stone=0;
     }
   }

  private boolean restoreGame()
   {
    String s[];
    Cell cl;
    // Each "from-to" entry written by createSnalesLaders sets the source cell's m_tag to its
    // destination.
    final String[] w=m_gameSetup.split(",");
    for(int n=w.length;n>0;)
     {
      s=w[--n].split("-");
      final int from=Integer.parseInt(s[0]);
      final int to=Integer.parseInt(s[1]);
      cl=m_board.getCell(from);
      cl.m_tag=to;
     }
    return true;
   }

  void createSnalesLaders()
   {
    int from,to,j;
    Cell cl,clTo;
    m_board.setTag(0);
    // Sources are drawn from cell 5 upward, and any cell that is already a source or a target is
    // skipped. Each destination lies at least five cells beyond its source and must not itself be
    // a source. Example with 100 cells: source 40 gives j=55, so the destination is 45 or later,
    // while a source of 95 or more gives j<=0 and is redrawn. The loop ends only after
    // m_total_snales links are placed.
    for(int n=m_total_snales;n>0;)
     {
      from=BaseLib.getRandomValue(m_totalCells-5)+5;
      cl=m_board.getCell(from);
      if(cl.m_tag!=0 || isTarget(from)) continue;
      j=m_totalCells-from-5;
      if(j<=0) continue;
      to=BaseLib.getRandomValue(j)+from+5;
      clTo=m_board.getCell(to);
      if(clTo.m_tag!=0) continue;
      cl.m_tag=to;
      n--;
     }
    StringBuffer sb=new StringBuffer();
    // Links are written in cell order as id-destination pairs joined by commas.
    for(int i=0;i<m_totalCells;i++)
     {
      cl=m_board.getCell(i);
      if(cl.m_tag<=0) continue;
      if(sb.length()>0) sb.append(",");
      sb.append(cl.m_id);
      sb.append("-");
      sb.append(cl.m_tag);
     }
    m_gameSetup=sb.toString();
   }

  private boolean isTarget(int id)
   {
    for(int i=0;i<m_totalCells;i++) if(m_board.getCell(i).m_tag==id) return true;
    return false;
   }

  /**
   * Walks m_dice[0] steps along a serpentine path, with even rows following neighbour 3 and odd
   * rows neighbour 2, chosen first by from's row. At a row end, a step goes through neighbour 1
   * into the next row and flips the direction. If neighbour 1 is also missing, the walk stops
   * there, so a roll past the last cell ends on it. Example: one cell before a row end with a roll
   * of 3 gives one step to the end, one into the next row and one along that row.
   */
  private Cell findNextCell(Cell from,int value)
   {
    Cell to=from,cl;
    int direction;
    int i=m_dice[0];
    if(from.m_row % 2 == 0) direction=3;
    else direction=2;
    for(;i>0;i--)
     {
      cl=(to==null)?from:to.m_closedCell[direction];
      if(cl==null)
       {
        if(to.m_closedCell[1]==null) break;
        to=to.m_closedCell[1];
        if(to.m_row % 2 ==0) direction=3;
        else direction=2;
       }
      else to=cl;
     }
    return to;
   }

  private Cell getCell(int stone)
   {
    Cell cl;
    for(int i=0;i<m_totalCells;i++)
     {
      cl=m_board.getCell(i);
      if(cl.m_stone==stone) return cl;
     }
    return null;
   }

  private Cell getCell() { return getCell(m_engine.getCurStone()); }

  @Override
  public void onSelectCell()
   {
    // Clears availability everywhere and then marks only the rolled destination.
    m_board.setAvailable(Available.NOT_AVAILABLE);
    Cell from=getCell();
    Cell to=findNextCell(from,m_dice[0]);
    to.m_available=Available.AVAILABLE;
    m_board.setHowShowAvailableMoves(4);
    m_xEnv.redraw(0);
   }

   @Override
   public void savePosition(int level){}

   @Override
   public void restPosition(int level){}

    @Override
    public boolean onDiceEnd()
     {
      // After the roll, only the current stone's cell is marked available, so the next selection
      // starts from it.
      m_isWaitForDice=false;
      XO.me.getEnv().setDiceWait(false);
      m_board.setAvailable(Available.NOT_AVAILABLE);
      m_totalDices=1;
      m_cells[m_engine.getCurStone()].setAvailable(Available.AVAILABLE);
      XO.me.getEnv().redraw(0);
      return true;
     }


  @Override
  public int getListMoves(GAME_MOVE[] moves, int stone)
   {
    // Offers the single possible move, from the stone's cell to the cell the roll leads to.
    Cell from,to;
    from=getCell(stone);
    to=findNextCell(from,m_dice[0]);
    return Engine.current.addMoveToList(moves,0,from,to);
   }


  @Override
  public MoveResult onMove(MoveType type, Cell from, Cell to, int stone,
                           int moveType)
   {
    int opponent;
    MoveResult res=MoveResult.OK;
    if(from==null) return MoveResult.INVALID;
    // A link redirects the landing cell to the destination stored in to's m_tag.
    Cell cl=(to.m_tag==0)?to:m_board.getCell(to.m_tag);
    // Reaching the last cell ends the game: WIN when stone 0 gets there, LOSE when stone 1 does. A
    // PREMOVE returns this result without changing the board.
    if(cl.m_id==m_totalCells-1)
     {
      if(stone==0) res=MoveResult.WIN;
      else res=MoveResult.LOSE;
     }
    if(type==MoveType.PREMOVE) return res;
    opponent=(stone==0)?1:0;
    // The vacated cell gets 2. If both stones end on one cell, that cell carries the opponent's
    // stone; otherwise each cell gets its own stone, and the opponent's cell is rewritten because
    // the vacated cell may have been shared.
    from.m_stone=2;
    m_cells[stone]=cl;
    if(m_cells[0]==m_cells[1])
     {
      cl.m_stone=opponent;
     }
    else
     {
      cl.m_stone=stone;
      m_cells[opponent].m_stone=opponent;
     }

    // Only permanent moves through a link animate, along from, the link's source and its
    // destination.
    if((to.m_tag!=0) && (type==MoveType.PERMANENT))
     {
      cl.set(AnimationType.PATH);
      cl.startAnimationPath();
      cl.addToAnimationPath(from.getX(),from.getY());
      cl.addToAnimationPath(to.getX(),to.getY());
      cl.addToAnimationPath(cl.getX(),cl.getY());
      cl.closeAnimationPath();
     }

    // Resets the die and hands the turn to the opponent, whose cell becomes the only available
    // one.
    m_isWaitForDice=true;
    m_dice[0]=0;m_totalDices=1;
    m_board.setAvailable(Available.NOT_AVAILABLE);
    m_cells[opponent].setAvailable(Available.AVAILABLE);
    return res;
   }

}
