/*
 * Sets up an 8x8 variant in which men cannot capture backwards and m_canKingKillAndMove is off. It
 * uses the database and AN notation, and caps the level at 8.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

final public class GermanCheckers extends CheckersBase {
	public GermanCheckers()
	{
		m_name 			= "German Checkers";
		m_nameShort 	= "German";
		m_code 			= 265;
		m_webPageRule 	= "gr_checkers";
		m_rows 			= 8;
		m_cols 			= m_rows;
		m_totalCells 	= m_rows * m_cols;
		m_canManKillBack 	= false;
		m_colorOfXisBlack 	= false;
		m_MaxSizeMoveForKing = 8;
		m_canKingKillAndMove=false;
		{m_avaialbleIndex = 0; m_colorOfXisBlack=false; m_isUseDB=true;  m_maxLevel=8;
		}
		m_notation = NOTATION.AN;
		// Overrides the king weights before initCheckersGame, rising from 220 to 340 across the
		// four indices.
		m_f_queens[0] = 220; m_f_queens[1] = 230; m_f_queens[2] = 240;m_f_queens[3] = 340;

		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.GermanCheckers", "Checkers games","xo/germany_checkers.png");
	}
}
