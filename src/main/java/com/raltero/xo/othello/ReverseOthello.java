/*
 * Registers 8x8 Othello as an anti game; setting m_isAntiGame makes onMove swap wins and losses
 * and negate every score.
 */
package com.raltero.xo.othello;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public class ReverseOthello extends OthelloBase implements XoGameDesc{
	public ReverseOthello()
	{
		super(8);
		m_name = "Reverse Othello";
		m_code = 51;
		m_webPageRule="reverse_othello";
		m_rows = 8;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		
		m_isAntiGame = true;
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
	}
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.othello.ReverseOthello", "Othello games", "xo/reverse_othello.png");
	}
}
