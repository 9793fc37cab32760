/*
 * Splits the board into groups of connected cells with the same content, empty regions included,
 * and keeps per-group totals that GoBase uses to judge moves. All groups live in one static array
 * that is reused; init allocates it and fetches the board, and must run first. createGroups
 * flood-fills the board and stores each cell's group ID. For each trial move, adjustForMove copies
 * the stored totals into m_totalsMove, which onMove edits and joins while the stored totals stay
 * unchanged.
 */
package com.raltero.xo.go;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.NOTATION;

public class GoGroup {
    
  /**
   * The largest board offered is 19x19 = 361 cells, and each group holds at least one cell, so the
   * count stays below this bound.
   */
  static   final int   MAX_GROUPS = 381;
  /**
   * Number of cell contents: stones 0 and 1 plus empty (2); sizes the total arrays.
   */
  static   final int   MAX_GROUP_STONES = 3;
  
  static GoGroup[] m_groups     = null;
  static int       m_groupCount = 0;
  static Board     m_board      = null;

  int      m_groupID;
  int      m_stone;  
  /**
   * Indexed by content: own cells plus neighbour edges per colour; a neighbour touching two group
   * cells counts twice, because only group cells are tagged.
   */
  int[]    m_totals   = new int[MAX_GROUP_STONES];
  int[]    m_totalsMove = new int[MAX_GROUP_STONES];
  
  boolean m_isActive = true;
  Cell    m_root = null;
  Cell    m_edge = null;
  
  static void init(){
    if(m_groups==null){
      m_groups = new GoGroup[MAX_GROUPS];
      for(int i=0; i<MAX_GROUPS; i++){
        m_groups[i] = new GoGroup();
        m_groups[i].m_groupID = i;
      }
    }
    m_board = Board.getBoard();
  }
  
  static   void createGroups(){
    int totalCells  = m_board.getTotalCells();
    int i;
    Cell cell;

    //--- clear groupID and ownership
    m_groupCount  = 0;

    // Each cell's capture-point counts and group ID are cleared so the fill starts fresh.
    for(i=0; i<totalCells; i++){
      cell = m_board.getCell(i);
      cell.m_ownership[0].clearPos();
      cell.m_groupid = -1;  
    }

    
    for(i=0; i<totalCells; i++){
      cell = m_board.getCell(i);
      if(cell.m_groupid < 0){
        m_board.setTag(0);
        m_groups[m_groupCount].clear();
        m_groups[m_groupCount].m_root = cell;
        m_groups[m_groupCount].m_stone = cell.m_stone;
        m_groups[m_groupCount++].create(cell);    
      }    
    }
  }

static   void adjustForMove(){
  
  for(int i=0; i<m_groupCount; i++){
    m_groups[i].copyToMove();
    m_groups[i].m_isActive = true;
  }
  
}

  
@Override  
public String toString(){
  StringBuffer sb = new StringBuffer();
  sb.append("Stone: ");
  if(m_stone==0)
    sb.append("x");
  else if(m_stone==1)
    sb.append("o");
  else
    sb.append(".");
  
  sb.append(">") ;
  sb.append(m_root.toString(NOTATION.AN)) ;
  sb.append(":");
  sb.append("Before ");
  sb.append(m_totals[0]);
  sb.append(",");
  sb.append(m_totals[1]);
  sb.append(",");
  sb.append(m_totals[2]);
  sb.append(". After ");
  sb.append( m_totalsMove[0]);
  sb.append(",");
  sb.append( m_totalsMove[1]);
  sb.append(",");
  sb.append( m_totalsMove[2]);
  return sb.toString();
}  
  
final void clear(){
  m_totals[0]  = 0;
  m_totals[1]= 0;
  m_totals[2] = 0;
  m_isActive = true;
}

final void clearMove(){
  m_totalsMove[0] = 0;
  m_totalsMove[1] = 0;
  m_totalsMove[2] = 0;
}

final void copyToMove(){
  m_totalsMove[0] = m_totals[0];
  m_totalsMove[1] = m_totals[1];
  m_totalsMove[2] = m_totals[2];
}

/**
 * Adds a's move totals into this group and makes a inactive so later passes skip it.
 */
final void join(GoGroup a){
  m_totalsMove[0]      += a.m_totalsMove[0];
  m_totalsMove[1]      += a.m_totalsMove[1];
  m_totalsMove[2]       += a.m_totalsMove[2];
  a.m_isActive      = false;
}


final void analyse(){
  if (m_stone==2){
      if((m_totals[0]==0 || m_totals[1]==0) && m_totals[m_stone]==1){
      }
  }
}


final void mark(int iMark){
    Cell cell;
    int totalCells  = m_board.getTotalCells();
    
    for(int i=0; i<totalCells; i++){
      cell = m_board.getCell(i);

      if(cell.m_groupid == m_groupID){
        cell.m_marked = iMark;
      }
    }

}  

final void kill(boolean toStack){
  Cell cell;
  
  int totalCells  = m_board.getTotalCells();
  int totalQuantity = 0; 
  // The group's stone count, used to stop the scan once each stone is removed.
  totalQuantity = m_totals[m_stone];
  
  
  
  for(int i=0; i<totalCells; i++){
    cell = m_board.getCell(i);

    if(cell.m_groupid == m_groupID){
       
      if(toStack){
        m_board.toStack(cell);
      }
       
      m_board.setData(cell, 2);
      totalQuantity--;

      //--fast..we have all stones
      if(totalQuantity==0){  
         return;
      }
    }
    
  }

  }

  
/**
 * Recursive depth-first fill from rootCell through same-content neighbours not yet tagged.
 */
final void create(Cell rootCell){
  
  Cell cell;
  rootCell.m_groupid   = m_groupID;
  rootCell.m_tag  = 1;

  //== cells count
  if(rootCell.m_stone<MAX_GROUP_STONES){
    m_totals[m_stone]++;
  }  
  
  
  
  int dim = Cell.m_dimension;
  for(int i=0; i<dim; i++){

    cell = rootCell.m_closedCell[i];

    if(cell != null && 
                cell.m_tag  == 0){
  
      if(cell.m_stone==rootCell.m_stone){
        //== recursiv. Find more
        create(cell);
      }else{  
        //--count neighbour
        if (cell.m_stone<MAX_GROUP_STONES){
          m_totals[cell.m_stone]++;   
        }
        
        //--set capture point
        if (m_stone<2){
          // Counts, for each neighbouring cell, how many edges from stones of m_stone touch it;
          // GoBase reads this to find empty neighbours with no own stone beside them.
          cell.m_ownership[0].pos_value[m_stone]++;   
        }

      }

    }                     

  }
  

}


  


}
