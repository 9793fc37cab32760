/*
 * Registers a castle named "Yagura" with four CellType entries for stone 0; it counts on every
 * board.
 */
package com.raltero.xo.shogi;

import com.raltero.xo.base.CellType;

class CastleYagura extends Castle
{
  CastleYagura(){ super("Yagura");
   m_x.add(new CellType(10,0,15));
   m_x.add(new CellType(11,0,12));
   m_x.add(new CellType(12,0,13));
   m_x.add(new CellType(20,0,11));
   castleForO();
  }
}
