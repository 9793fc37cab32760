/*
 * Builds tree nodes that link board cells, reusing child nodes across resets instead of discarding
 * them. size counts the live children at the front of cells. reset zeroes it recursively, and add
 * either appends a new node or recycles the next stale one. draw walks the tree, drawing a line
 * from each node's cell to each live child's cell.
 */
package com.raltero.xo.base;

import com.raltero.serbase.XColor;
import com.raltero.serbase.XoGraphics;

import java.util.ArrayList;

public class CellNode
{
 static XColor _clrLine=new XColor(0,0,0);
 
 Cell cell=null;
 CellNode parent=null;
 ArrayList<CellNode> cells=new ArrayList<CellNode>();
 int size=0;
 int level=0;

 /**
  * The first node built for a tree becomes both its root and its current node.
  */
 public CellNode(CellTree tree)
 {
  if (tree._root==null)
  {
   tree._root=this;
   tree._current=this;
  }
 }
 public final void setCell(Cell c)
 {
  cell=c;
 }
 public final void reset()
 {
  for (int i=0;i<size;i++)
   cells.get(i).reset();
  size=0;
 }

 public final CellNode add(CellTree tree,Cell cl)
 {
  if (size>=cells.size())
  {
   CellNode cn=new CellNode(tree);
   cn.parent=this;
   cn.cell=cl;
   cn.level=level+1;
   cells.add(cn);
  }
  else
  {
   // A recycled node gets size 0, so its old children are hidden until re-added.
   CellNode cn=cells.get(size);
   cn.parent=this;
   cn.cell=cl;
   cn.level=level+1;
   cn.size=0;
  }
  CellNode ret=cells.get(size);
  size++;
  return ret;
 }
 public final void draw(XoGraphics g,XColor clr,float width)
 {
  // A node with no cell draws nothing, and nothing below it is drawn.
  if (cell==null)  
   return; 
  int x0=cell.m_xDisplay;
  int y0=cell.m_yDisplay;
  
  for(int i=0;i<size;i++)
  {
   CellNode nd=cells.get(i);
   int x1=nd.cell.m_xDisplay;
   int y1=nd.cell.m_yDisplay;   
   // A non-positive width uses the width-less drawLine; a null colour falls back to _clrLine.
   if (width<=0.0f)
    if (clr==null)
     g.drawLine(x0, y0, x1, y1, _clrLine);
    else
     g.drawLine(x0, y0, x1, y1, clr);
   else
    if (clr==null)
     g.drawLine(x0, y0, x1, y1, _clrLine, width);
    else
     g.drawLine(x0, y0, x1, y1, clr, width);
   nd.draw(g,clr,width);
  }
 }
}
