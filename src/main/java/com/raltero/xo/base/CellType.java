/*
 * Holds a cell id with the stone and type expected there, and can copy another CellType mirrored
 * for the opposing side.
 */
package com.raltero.xo.base;

public class CellType 
{
 int m_id;
 int m_stone;
 int m_type;
 
 public CellType(int id,int st,int t)
 {
  m_id=id;
  m_stone=st;
  m_type=t;
 }
 public CellType(int totalCells,CellType c,boolean isTurn)
 {
  copy(totalCells,c,isTurn);
 }
 /**
  * Returns the smallest Cell.size distance from this cell to any board cell with the same stone
  * and type, or 10000 when none matches.
  */
 public int getSize(Board board)
 {
  int size=10000;
  Cell cell=board.m_cells[m_id];
  for (int j=0;j<board.m_totalCells;j++)
  {
   Cell cl=board.m_cells[j];
   if (cl.m_stone==m_stone &&
       cl.m_type ==m_type)
   {
    int r=cell.size(cl,0);
    if (r<size)
     size=r;
   }
  }
  return size;
 }
 public void copy(int totalCells,CellType ct,boolean isTurn)
 {
  // Turning mirrors the id, so id 0 on a 64-cell board becomes 63. It also maps stone 0 to 1 and
  // any other stone to 0.
  if (isTurn)
  {
   m_id=totalCells-ct.m_id-1;
   m_stone=ct.m_stone==0?1:0;
   m_type=ct.m_type;
  }
  else
  {
   m_id=ct.m_id;
   m_stone=ct.m_stone;
   m_type=ct.m_type;   
  }
 }
}
