/*
 * Keeps a registry of castle formations that init fills once. Each castle lists CellType entries
 * for stone 0 in m_x, and castleForO derives stone 1's list m_o from them. size returns the
 * smallest summed getSize among castles whose isAvailable accepts the board.
 */
package com.raltero.xo.shogi;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.CellType;

import java.util.ArrayList;

public class Castle
{
 static ArrayList<Castle> m_castles=null;
 ArrayList<CellType> m_x=new ArrayList<>();
 ArrayList<CellType> m_o=new ArrayList<>();
 String m_name;

 /**
  * Must run only after init has created m_castles, since the constructor registers itself there.
  */
 Castle(String name){ m_name=name;m_castles.add(this); }

 boolean isAvailable(Board board)
  {
   return true;
  }

 void castleForO()
  {
   CellType ct;
   for(final CellType c : m_x)
    {
     ct=new CellType(81,c,true);
     m_o.add(ct);
    }
  }

 int getSize(Board board,int stone)
  {
   int size=0;
   final ArrayList<CellType> source;
   if(stone==0) source=m_x;
   else source=m_o;
   for(final CellType ct : source)
     size+=ct.getSize(board);
   return size;
  }


 static void init()
  {
   if(m_castles!=null) return;
   m_castles=new ArrayList<>();
   new CastleYagura();
   new CastleMino();
  }

 static int size(Board board,int stone)
  {
   // Returns 10000 when no castle is available; for sums of 3 and 5 it returns 3.
   int n=10000,i;
   for(Castle c : m_castles)
    {
     if(c.isAvailable(board))
       if( (i=c.getSize(board,stone)) < n)
           n=i;
    }
   return n;
  }

}
