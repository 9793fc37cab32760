/*
 * Registers a castle named "Mino" with four CellType entries for stone 0. It counts unless cell
 * (1,7) holds stone 0 with type 14.
 */
package com.raltero.xo.shogi;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.CellType;

class CastleMino extends Castle
{
  CastleMino() { super("Mino");
   m_x.add(new CellType(16,0,15));
   m_x.add(new CellType(13,0,12));
   m_x.add(new CellType(5,0,12));
   m_x.add(new CellType(15,0,11));
   castleForO();
  }

 @Override
 boolean isAvailable(Board board)
  {
   final Cell cl=board.getCell(1,7);
   return ((cl.m_stone!=0) || (cl.m_type!=14));
  }

}
