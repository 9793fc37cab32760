/*
 * Runs a one-player tile-clearing puzzle. onBegin fills the board with random colours 1 to
 * m_maxColors, with 0 marking an empty cell, then evens out the colour counts and stores the
 * layout in m_gameSetup so a non-running replay can rebuild it through restoreMe. Each tap goes to
 * onMove, which flood-fills the tapped colour group using m_tag as a scratch copy of m_marked.
 * When the group has at least m_minGroupSize cells, onMove removes it and colapse slides stones
 * into the gaps. onMove then rescans the board to return another move, a loss or a win, with the
 * winning condition picked by the rule set in m_subCode.
 */
package com.raltero.xo.samegame;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameProperty;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.GameSize;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class SameGame extends BaseGame implements XoAble
{
   static final int MIN_SIZE=9;
   static final int MAX_SIZE=14;
   static final int MAX_COLORS=4;

   private boolean m_isGoalKillAll=true;
   private int m_maxColors=MAX_COLORS;
   private int m_minGroupSize=2;
   private int m_down=1;
   private int[] m_totals = new int[MAX_COLORS];
   XMenu m_mnuRules=null;

   public SameGame()
    {
     m_code=252;  m_name="Same Game";
     m_iVersion=1;  m_iSubversion=0;  m_iRevision=0;
     m_releaseDate="March 08, 2012";
     m_webPageRule="samegame";
     m_selectMode=GameSelectMode.DROP;
     m_dimension=4;
     m_isSolitaireGame=true;

     m_isOptions=true;
     m_isSetupPos=false;
     m_isComputer=false;  m_isDrawMarkAsDot=3;
     m_sizeForAvailableBox=0;
     m_isShowStoneTotal=false;
     m_isHistory=false;  m_isOneClickMove=true;
     m_boardType=BoardType.TIKTAKTOE;
     // Only sizes with an even cell count are offered, so the colour rebalancing in onBegin finds
     // counts that are not multiples of 2 in pairs. 9 by 9 (81 cells) is skipped, so 9 by 10 is
     // the first size added.
     for(int i=MIN_SIZE;i<MAX_SIZE;i++)
       for(int j=i;j<MAX_SIZE;j++)
         if( (i*j % m_minGroupSize ) == 0) addSize(i,j);
     GameSize sz=m_arrSizes.get(0);
     m_rows=sz.rows;   m_cols=sz.cols;
     m_totalCells=m_rows * m_cols;
    }

   public void addMe()
    {
     XO.me.addGame(this,"Same Game","Puzzles","xo/samegame.png");
    }

    public void setEA(int i){}
    public void savePosition(int level){}
    public void restPosition(int level){}

   @Override
   public void onNewMenu(String path,String name) {}

   @Override
   public final int getSubCode()
    {
     // m_subCode is refreshed from the rule flag here; getGameMenu reads the field directly, so it
     // reflects the rule as of the last getSubCode or setSubCode call.
     m_subCode=(m_isGoalKillAll)?0:1;
     return m_subCode;
    }

   @Override
   public void setSubCode(int code)
    {
     m_subCode=code;
     m_isGoalKillAll=(code==0);
    }

   @Override
   public MyMenu getGameMenu()
    {
     // The menus are built once and reused; only the selected rule entry is refreshed on each
     // call.
     if(m_mnuGame==null)
      {
       m_mnuRules=new XMenu(230,12);
       m_mnuRules.add(231);
       m_mnuRules.add(232);
       m_mnuRules.add(MyMenu.BACK,ImageStones.me.getBackImage());

       m_mnuGame=new XMenu(29,12);
       m_mnuGame.add(83,createBoardSizeMenu(true),ImageStones.me.getBoardSize());
       m_mnuGame.add(105,m_mnuRules);
       m_mnuGame.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
      }
     m_mnuRules.setIndex(m_subCode);
     return m_mnuGame;
    }

   @Override
   public boolean onCommand(String s)
    {
     // Commands arrive as display text, so they are matched against the same message ids (231,
     // 232) used to build the rules menu; any other text is still reported as handled.
     if(s.equals(MyMsg.get(231))) setSubCode(0);
     else if(s.equals(MyMsg.get(232))) setSubCode(1);
     return true;
    }

   /**
    * Writes every cell's colour in cell-index order as a comma-separated list; restoreMe reads it
    * back by position, so both need the same m_totalCells.
    */
   void saveMe()
    {
     Cell cl;
     StringBuffer sb=new StringBuffer();
     for(int i=0;i<m_totalCells;i++)
      {
       cl=m_board.getCell(i);
       if(i!=0) sb.append(",");
       sb.append(cl.m_marked);
      }
     m_gameSetup=sb.toString();
    }

   private void restoreMe()
    {
     Cell cl;
     final String[] values=m_gameSetup.split(",");
     for(int i=0;i<m_totalCells;i++)
      {
       cl=m_board.getCell(i);
       cl.m_marked=Parse.atoi(values[i]);
       cl.set(AnimationType.NONE);
      }
    }

   @Override
   public void onPropertyUpdate(GameProperty p)
    {
     // m_down is only read in onBegin, so a change of coordinate direction needs a new game to
     // take effect.
     if(p==GameProperty.COORD_FROM_TOP_OR_DOWN) m_engine.startNewGame();
    }

   @Override
   public void onBegin()
    {
     // m_down is the neighbour index that stones fall along in colapse: 1 when coordinates run
     // from the top, 0 otherwise.
     m_down=(m_isCoordFromTop)?1:0;
     if(m_engine.getMode()==GAME_MODE.RUNNING)
      {
       int l=-1,h=-1,value;  Cell cl;
       for(int i=0;i<m_maxColors;i++) m_totals[i]=0;
       for(int i=0;i<m_totalCells;i++)
        {
         cl=m_board.m_cells[i];
         // The random value indexes m_totals and is stored plus one, which keeps 0 free for empty
         // cells.
         value=BaseLib.getRandomValue(m_maxColors);
         m_totals[value]++;
         cl.m_marked=value+1;
        }
       // recolor cells until every color count is a multiple of the group size
       while(true)
        {
         l=-1;  h=-1;
         for(int i=0;i<m_maxColors;i++)
          {
           System.out.println(i+">"+m_totals[i]);
           // l becomes the first colour whose count is not a multiple of m_minGroupSize and h the
           // second; with an even cell count, a found l always has a partner h.
           if(m_totals[i] % m_minGroupSize != 0)
            {
             if(l<0) l=i;
             else { h=i;break; }
            }
          }
         if(l<0) break;
         // Cells move from the larger count h to the smaller count l. Example with 90 cells and
         // counts 23, 20, 25, 22: l=0 and h=2, one colour-3 cell becomes colour 1, giving 24, 20,
         // 24, 22, and the next pass finds nothing odd and stops.
         if(m_totals[l] > m_totals[h]) { value=l;l=h;h=value; }
         while((m_totals[l] % m_minGroupSize)!=0)
          {
           // h's count is not a multiple of the group size, so it is at least one and findByMark
           // finds a cell.
           cl=findByMark(h+1);
           cl.m_marked=l+1;
           m_totals[l]++;
           m_totals[h]--;
          }
        }
       saveMe();
      }
     else restoreMe();
     m_board.setAvailable(Available.AVAILABLE);
     m_board.setHowShowAvailableMoves(2);
    }

   private Cell findByMark(int marked)
    {
     Cell cl;
     for(int i=0;i<m_totalCells;i++)
      {
       cl=m_board.m_cells[i];
       if(cl.m_marked==marked) return cl;
      }
     return null;
    }

   @Override
   public int getListMoves(GAME_MOVE[] moves, int stone)
    {
     return 0;
    }

   /**
    * Counts the group containing cl by depth-first search. A neighbour joins when its m_tag equals
    * cl's colour, and each visited cell has its m_tag cleared to 0, so it is counted once and
    * empty cells add nothing. Callers must first copy m_marked into m_tag.
    */
   private int checkCellSize(Cell cl)
    {
     Cell c;
     int n=0;
     if(cl.m_tag==0) return 0;
     n++;
     cl.m_tag=0;
     for(int i=0;i<m_dimension;i++)
      {
       c=cl.m_closedCell[i];
       if(c==null) continue;
       if(cl.m_marked==c.m_tag)
         n+=checkCellSize(c);
      }
     return n;
    }

   /**
    * Clears m_marked before recursing, so no cell is entered twice; the removal spreads only to
    * neighbours that still hold the colour marked.
    */
   private void checkCell(Cell cl, int marked)
    {
     Cell c;
     if(cl.m_marked==0) return;
     cl.m_marked=0;
     for(int i=0;i<m_dimension;i++)
      {
       c=cl.m_closedCell[i];
       if(c==null) continue;
       if(marked==c.m_marked)
         checkCell(c,marked);
      }
    }

   /**
    * Alternates the fall along m_down with the shift along neighbour index 2 until a full round
    * moves nothing, since each pass can open new gaps for the other.
    */
   private void colapse()
    {
     boolean f=true;
     while(f)
      {
       f=false;
       if(colapse(m_down)) f=true;
       if(colapse(2)) f=true;
      }
    }

  /**
   * Sweeps all cells again and again until a sweep moves nothing, because a stone may need several
   * sweeps to cross a run of empty cells. Returns whether anything moved.
   */
  private boolean colapse(int direction)
   {
    boolean res=false,f=true;  Cell c;
    while(f)
     {
      f=false;
      for(int i=0;i<m_totalCells;i++)
       {
        c=m_board.m_cells[i];
        if(collapseCell(c,direction))
          { f=true;res=true; }
       }
     }
    return res;
   }

  /**
   * Moves cl's stone into its neighbour at direction when that neighbour is empty; empty cells and
   * board edges (null neighbour) move nothing.
   */
  private boolean collapseCell(Cell cl,int direction)
    {
     boolean moved=false;  Cell c;
     if(cl.m_marked==0) return false;
     c=cl.m_closedCell[direction];
     if(c==null) return false;
     if(c.m_marked==0)
      {
       c.m_marked=cl.m_marked;
       cl.m_marked=0;
       moved=true;
      }
     return moved;
    }


   @Override
   public MoveResult onMove(MoveType type, Cell from, Cell to, int stone,
                             int moveType)
    {
     MoveResult res=MoveResult.MOVE_AGAIN;
     if(type==MoveType.PREMOVE) return res;
     // An empty target has colour 0, so checkCellSize returns 0 for it and the tap is INVALID.
     final int marked=to.m_marked;
     Cell c;

     // Tags are reloaded before each flood fill because checkCellSize consumes them.
     for(int i=0;i<m_totalCells;i++)
      {
       c=m_board.m_cells[i];
       c.m_tag=c.m_marked;
      }

     int k,n=checkCellSize(to);
     // A group smaller than m_minGroupSize is left untouched, and the tap is no move.
     if(n>=m_minGroupSize)
      {
       checkCell(to,marked);
       colapse();
      }
     else return MoveResult.INVALID;

     for(int i=0;i<m_totalCells;i++)
      {
       c=m_board.m_cells[i];
       c.m_tag=c.m_marked;
      }

     // k tracks the remaining colours: 0 before the first stone, that colour while all stones
     // match, and -1 once two colours differ. res becomes MOVE_AGAIN when any group still reaches
     // m_minGroupSize, and n counts the stones left. checkCellSize clears each group's tags, so
     // later cells of a group already counted return 0. Example: two separated stones of colour 2
     // leave k=2 and res LOSE, which the second rule set turns into WIN.
     k=0;res=MoveResult.LOSE;n=0;
     for(int i=0;i<m_totalCells;i++)
      {
       c=m_board.m_cells[i];
       if(c.m_marked==0) continue;
       if(k==0) k=c.m_marked;
       else if(c.m_marked!=k) k=-1;
       if(checkCellSize(c)>=m_minGroupSize)
         res=MoveResult.MOVE_AGAIN;
       n++;
      }
     // An empty board always wins. Under the second rule set, a single remaining colour also wins.
     if(n==0) res=MoveResult.WIN;
     else if((!m_isGoalKillAll) && (k>0)) res=MoveResult.WIN;
     return res;
    }

  }
