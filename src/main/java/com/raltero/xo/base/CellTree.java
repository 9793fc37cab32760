/*
 * Owns a CellNode tree and a cursor, the current node, where add attaches a child and then moves
 * to it. select and add both return the previous current node, so callers can step back. reset
 * empties the tree for reuse without moving the cursor. draw renders the tree with the tree's
 * colour and width.
 */
package com.raltero.xo.base;

import com.raltero.serbase.XColor;
import com.raltero.serbase.XoGraphics;

public class CellTree
{
 CellNode _root=null;
 CellNode _current=null;
 XColor _clrLine=null;
 /**
  * Negative by default, so draw uses the line call without a width.
  */
 float _width=-1.0f;
 
 public final CellNode root()
 {
  return _root;
 }
 public final CellNode current()
 {
  return _current;
 }
 public CellTree()
 {
  // the first node registers itself as root and current
  new CellNode(this);
 }
 public final void reset()
 {
  if (_root!=null)
   _root.reset();
 }
 public final void setWidth(float w)
 {
  _width=w;
 }
 public final void setColor(XColor clr)
 {
  _clrLine=clr;
 }
 public final void setColor(int red,int green,int blue)
 {
  _clrLine=new XColor(red,green,blue);
 }
 public final void selectRoot()
 {
  _current=_root;
 }

 public final CellNode select(CellNode nd)
 {
  CellNode temp=_current;
  _current=nd;
  return temp;
 }

 public final CellNode add(Cell cl)
 {
  CellNode temp=_current;
  CellNode nd=_current.add(this, cl);
  _current=nd;
  return temp;
 }

 public final void draw(XoGraphics g)
 {
  if (_root!=null)
   _root.draw(g,_clrLine,_width);
 }
}
