/*
 * Sets up an 8x8 checkers variant with men allowed to capture backwards, m_MaxSizeMoveForKing at 8
 * and m_isDiagOpening at 2. It then calls initCheckersGame, and addMe registers the variant with
 * XO.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

final public class DiagonalCheckers extends CheckersBase {
	public DiagonalCheckers()
	{
		m_name 			= "Diagonal Checkers";
		m_nameShort 	= "Diagonal";
		m_code 			= 240;
		m_webPageRule 	= "diag_checkers";
		m_rows 				= 8;
		m_cols 				= m_rows;
		m_totalCells 		= m_rows * m_cols;
		m_canManKillBack 	= true;
		m_colorOfXisBlack 	= false;
		m_MaxSizeMoveForKing = 8;
		{m_avaialbleIndex = 0; m_isDiagOpening=2;
		}
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.DiagonalCheckers", "Modern Checkers","xo/diag_checkers.png");
	}
}
