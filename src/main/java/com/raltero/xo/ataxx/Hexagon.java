/*
 * Sets up the Hexxagon variant of the Ataxx base on a hexagonal board with direct notation and row
 * sizes from 5 to 9. It uses jump moves only, with knight and slide moves off, and registers
 * itself in the game list.
 */
package com.raltero.xo.ataxx;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Hexagon extends AtaxxBase implements XoGameDesc  {
	public Hexagon()
	{
		super(6);
		m_name = "Hexxagon";
		m_code = 225;
		m_boardType = BoardType.HEX;
		m_webPageRule = "hexxagon";
		m_minSizeOfRow = 5;
		m_maxSizeOfRow = 9;
		m_rows = 0;
		m_cols = 0;
		m_notation = NOTATION.DIRECT;
		m_isUseKnightMove = false;
        m_isJumpMove = true;
        m_isSlideMove = false;
        addSize(m_dimension,m_boardType,7,7);
        
	}
	
	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.ataxx.Hexagon","Othello games","xo/hexagon.png");
	}
}
