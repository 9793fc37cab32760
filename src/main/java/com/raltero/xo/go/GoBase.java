/*
 * Implements the move rules and move scoring shared by both Go variants. Before moves are listed,
 * GoGroup rebuilds the board into groups of connected cells. getListMoves then totals, for each
 * player, the empty regions touched only by that player's stones, in m_myFree, and records the
 * smallest such region in m_myWeekFree. onMove places a stone, adjusts copies of those group and
 * player totals for the cells next to it, and decides whether the move wins, captures, is invalid
 * or just scores. onMove relies on the totals and cell group IDs left by the last grouping, so
 * grouping must run before it.
 */
package com.raltero.xo.go;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.STONE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XoAble;

public class GoBase extends BaseGame implements XoAble{
  
  /**
   * When true, a capture ends the game as a win and the captured group is marked; when false, the
   * group is removed from the board.
   */
  boolean   m_isAtariGo = false;
  
  int       m_activMove = 0;
  
  /**
   * Indexed by stone 0 or 1: total size of empty regions bordered only by that player's stones, as
   * of the last getListMoves.
   */
  int[]       m_myFree= new int[2];
  /**
   * Copies of the two totals that onMove adjusts for one trial move, leaving the originals for the
   * next try.
   */
  int[]       m_myFreeMove = new int[2];
  /**
   * Size of the smallest such region per player; 9999 means none was found.
   */
  int[]       m_myWeekFree= new int[2];
  int[]       m_myWeekFreeMove = new int[2];

  /**
   * Groups touched by one move: up to four neighbour groups plus one new group, so five slots
   * (MAX_GROUP_STONES+2) are enough.
   */
  private GoGroup[] m_groupsForMove = new GoGroup[GoGroup.MAX_GROUP_STONES+2];
  
  int   m_groupCount;
  
  public GoBase(){
   
    m_iVersion     = 1;
    m_iSubversion  = 0;
    m_iRevision    = 0;
    m_releaseDate  = "January 26, 2011";

    m_dimension = 4;
    m_boardType   =  BoardType.RENJU;
    m_selectMode  =  GameSelectMode.DROP; 
    
    m_isOptions = true;

    m_maxLevel = 6;

    m_rows = 9;
    m_cols = m_rows;
    // Offered sizes run from 9x9 to 19x19; the largest, 361 cells, stays within
    // GoGroup.MAX_GROUPS.
    addSize(m_dimension, BoardType.RENJU, 9, 9);
    addSize(m_dimension, BoardType.RENJU, 11, 11);
    addSize(m_dimension, BoardType.RENJU, 13, 13);
    addSize(m_dimension, BoardType.RENJU, 15, 15);
    addSize(m_dimension, BoardType.RENJU, 19, 19);

  }
  
  public MyMenu getGameMenu(){
    if(m_mnuGame==null){

      m_mnuGame = new XMenu(MyMsg.get(148,m_name),12);
      m_mnuGame.add(83, createBoardSizeMenu(true),ImageStones.me.getBoardSize());
      m_mnuGame.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());

    }

    return m_mnuGame;
  }
  
  public void setEA(int percent){
    
  }
  
  public void afterMove(){
    
    // Rebuild groups so cell IDs and totals match the board after the move.
    GoGroup.createGroups();
    
  }
  
  /**
   * Recomputes both players' free totals, then adds every empty cell as a candidate move; returns
   * the number added, or -1 as soon as the engine's list call returns -1.
   */
  public int getListMoves(GAME_MOVE moves[], int thisMoveStone){
    Cell c;
    int   i,j=1;


    GoGroup.createGroups();
    
      m_myFree[0] = m_myFree[1] = 0;
      m_myWeekFree[0] = m_myWeekFree[1] = 9999;
      
      //-- j is the opponent's stone
      if (thisMoveStone!=0){
        // Stones are 0 and 1, so the opponent of 1 is 0 and the opponent of 0 keeps j=1.
        j = 0;
      }
     
      //-- stone 2 is an empty cell
      for(i=0; i<GoGroup.m_groupCount; i++){
        if(GoGroup.m_groups[i].m_stone==2){
          // For an empty group, m_totals[0] and [1] count edges to stones of each colour and
          // m_totals[2] its cells. A region with no edge to the mover's stones goes to the
          // opponent, one with none to the opponent goes to the mover, and one bordering both
          // counts for neither. Example: with mover 0, a 3-cell region touching only stone 1 adds
          // 3 to m_myFree[1].
          if(GoGroup.m_groups[i].m_totals[thisMoveStone]==0){
            m_myFree[j] += GoGroup.m_groups[i].m_totals[2];
            
            if(m_myWeekFree[j]>GoGroup.m_groups[i].m_totals[2])
              m_myWeekFree[j]=GoGroup.m_groups[i].m_totals[2];
            
          }else
            if(GoGroup.m_groups[i].m_totals[j]==0){
              m_myFree[thisMoveStone] += GoGroup.m_groups[i].m_totals[2];
              if(m_myWeekFree[thisMoveStone]>GoGroup.m_groups[i].m_totals[2])
                m_myWeekFree[thisMoveStone]=GoGroup.m_groups[i].m_totals[2];
            }
        }
      }

      // j now restarts as the count of moves written into the list.
      j=0;
      for(i=0; i<m_totalCells; i++){
         c = m_board.m_cells[i];
         if(c.m_stone==2){
           j = Engine.current.addMoveToList(moves,j,null, c);
           if(j==-1){
             return -1;
           }
         }
      }

      return j;

  }
  

   public  void   onBegin(){
     
    GoGroup.init();
    
    m_board.setAvailable(Available.AVAILABLE);

  }  

   /**
    * Places newData at next and updates group and player totals for that stone alone; PREMOVE then
    * takes the stone back and sets m_moveValue, and TEMP removals go to the board stack.
    */
   public MoveResult onMove(MoveType moveType, Cell cell, Cell next, int newData, int value){

    int oldStone;
    GoGroup g;

    // oldStone is the opponent of the stone being placed.
    if(newData==0){
      oldStone  = 1;
    }else{
      oldStone  = 0;
    }
    
    MoveResult res = MoveResult.OK;
    
    m_board.setData(next, newData);
    
    // Start from the last grouping: move totals reset to the stored totals and every group active
    // again.
    GoGroup.adjustForMove();
    
    boolean isToStack = (moveType==MoveType.TEMP) ? true : false;

    m_myFreeMove[0] = m_myFree[0];
    m_myFreeMove[1] = m_myFree[1];
    
    m_myWeekFreeMove[0] = m_myWeekFree[0];
    m_myWeekFreeMove[1] = m_myWeekFree[1];

    
    //--------------------------------------------------
    //   Build new groups and adjust groups for new move
    //--------------------------------------------------
    int groupsForMove = 0,
        i,j;
    
    GoGroup root = null;
    for(i=0; i<m_dimension; i++){
      Cell c = next.m_closedCell[i];


      if(c != null && c.m_stone!=2){
        boolean found = true;
        //-- check for already adjusted group
        for(j=0; j<groupsForMove; j++){
          // A group bordering next on two sides is adjusted only once.
          if(m_groupsForMove[j].m_groupID == c.m_groupid){
            found = false;
            break;
          }
        }
        
        if(found){
          g = GoGroup.m_groups[c.m_groupid];
          m_groupsForMove[groupsForMove++] = g;
          // next was one of this group's free points and is now taken.
          g.m_totalsMove[2]--;    //--adjust free point
          
          if(c.m_stone==newData){
            // The first same-coloured neighbour group becomes root; the others fold their totals
            // into it and go inactive.
            if(root == null) root = g;
            else root.join(g);
          }else{
            g.m_totalsMove[newData]++;      //--adjust enemy stones
          }
        }
      }
    }
    
    if(root==null){
      //-- no one neighbor with same stones. Create new group  for this move and adjust neighbors. 
      g = GoGroup.m_groups[GoGroup.m_groupCount];
      g.clearMove();
      g.m_root = next;
      g.m_stone = newData;
      g.m_isActive = true;
      m_groupsForMove[groupsForMove++] = g;

      for(i=0; i<m_dimension; i++){
        Cell c = next.m_closedCell[i];
        if(c != null){
          g.m_totalsMove[c.m_stone]++;    //--adjust neighbour    
          // Each on-board neighbour adds one to the mover's free total.
          m_myFreeMove[newData]++;  //--adjuste moves free
        }
      }
    }else{
      
      //--Neighbor with same stones has found. Adjust free points for move for this player.
      i = 0;
      for(j=0; j<m_dimension; j++){
        Cell c = next.m_closedCell[j];
        if(c != null){
          if(c.m_stone == 2){
            // Only empty neighbours with no mover stone beside them are new free points. Example:
            // two empty neighbours, one touching a mover stone, add 1.
            if(c.m_ownership[0].pos_value[newData]==0)
              i++;  //-- all neighbors without own nearby stones
          }
        }
      }

      m_myFreeMove[newData]  += i;
      root.m_totalsMove[2] += i;
      
    }
    
    
    //-------------------------------------------------------------
    //         Finalize adjusted groups for move
    //-------------------------------------------------------------
    for(j=0;j<groupsForMove; j++){
      
      g = m_groupsForMove[j];
      
      // Joined groups were made inactive and are skipped; root carries their totals.
      if(g.m_isActive){

      if(g.m_stone==oldStone){
        // An opponent group with no free points left is captured.
        if(g.m_totalsMove[2]==0){
          if (m_isAtariGo){
            res = MoveResult.WIN;
            if(moveType == MoveType.PERMANENT)
              g.mark(1);
          }else{
            // PREMOVE only scores, so the board is left intact.
            if(moveType != MoveType.PREMOVE){ 
              g.kill(isToStack);
            }
            // The captured stones' count is taken off the opponent's free total.
            m_myFreeMove[oldStone] -=  m_groupsForMove[j].m_totalsMove[oldStone];
          }
        } else{
          m_myFreeMove[oldStone]--;      //--adjuste free moves
        }
        
        // If this group matched the opponent's weakest region by its pre-move count, that weakest
        // figure drops by one.
        if(g.m_totals[2]==m_myWeekFreeMove[oldStone]){
          m_myWeekFreeMove[oldStone]--;
        }
        
      }else if(g.m_stone==newData){
        if(g.m_totalsMove[2]==0){
          // The mover's own group with no free points is a self-capture and is rejected.
          res = MoveResult.INVALID; //--group without free points
        }else{
          m_myFreeMove[newData]--;        //--adjuste free moves
        }
        
        if(g.m_totals[2]==m_myWeekFreeMove[newData]){
          m_myWeekFreeMove[newData]--;
        }
        
      }
      }
      
      // Uses the pre-move count and runs for inactive groups too: in capturing go any touched
      // group down to one free point sets this rating.
      if(g.m_totals[2]==1 && m_isAtariGo){
        m_moveRating = MoveRating.MOVE_OR_LOSE;    
      }
    }
    
    //---------------------------------------------------------------
    //     Premove. Compute move value
    //---------------------------------------------------------------
    if(moveType == MoveType.PREMOVE){
      
      // Take the trial stone back off the board.
      m_board.setData(next, 2);
      
      if(res==MoveResult.WIN)
        m_moveValue = 1E06;
      else{
        // Score is the mover's lead in free points plus five times its lead in weakest region.
        // Example: free 10 vs 7 and weakest 2 vs 3 give 3 + (2-3)*5 = -2.
        m_moveValue   = m_myFreeMove[newData] - m_myFreeMove[oldStone];
        m_moveValue  += (m_myWeekFreeMove[newData]-m_myWeekFreeMove[oldStone])*5;
      }
     
    }
    return res;
  }
  
  /**
   * Replaces each cell marked by a winning capture with its win-stone form, then redraws.
   */
  public void afterGame(){
    int i;
    Cell c;
    
    for(i=0; i<m_totalCells; i++){
      c = m_board.getCell(i);
      if(c.m_marked==1){
        m_board.setData(c, STONE.winStone(c.m_stone));
      }
    }
    
    m_xEnv.redraw(1);
  }
  
  public void onDescMove(StringBuffer buf, Cell cell, Cell next, int thisMoveStone){
    super.onDescMove(buf, cell, next, thisMoveStone);
    
    // Appends one line per active group after the base description.
    for(int i=0; i<GoGroup.m_groupCount; i++){
      if (GoGroup.m_groups[i].m_isActive){
        buf.append( GoGroup.m_groups[i].toString());
        buf.append("\n");
      }
    }
    
  }
  

  
}
