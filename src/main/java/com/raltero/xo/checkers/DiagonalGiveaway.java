/*
 * Sets up an 8x8 giveaway variant: the same board settings as the diagonal game, with m_isAntiGame
 * on and its own evaluation weights, applied before initCheckersGame runs.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

final public class DiagonalGiveaway extends CheckersBase {
	public DiagonalGiveaway()
	{
		m_name 			= "Diagonal Giveaway";
		m_nameShort 	= "Diagonal";
		m_code 			= 257;
		m_webPageRule 	= "poddavki";
		m_rows 			= 8;
		m_cols 			= m_rows;
		m_totalCells 	= m_rows * m_cols;
		m_canManKillBack= true;
		m_colorOfXisBlack = false;
		m_MaxSizeMoveForKing = 8;
		{m_avaialbleIndex = 0;  m_isDiagOpening=2;
		}
		m_isAntiGame=true;

		// The material weights are negative: men go from -80 to -110 across the four indices and
		// kings from -110 to -80. Blocked weights fall from 25 to -10.
		m_f_checkers[0] = -80; m_f_checkers[1] = -90; m_f_checkers[2] = -100; m_f_checkers[3] = -110;
		m_f_queens[0] = -110; m_f_queens[1] = -100; m_f_queens[2] = -90;m_f_queens[3] = -80;
		m_f_move[0]  = -10; m_f_move[1]  = -15; m_f_move[2] = -20; m_f_move[3] = -25;
		m_f_blocked[0] = 25; m_f_blocked[1] = 20; m_f_blocked[2] = 0; m_f_blocked[3] = -10;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.DiagonalGiveaway", "Giveaway checkers","xo/diag_checkers_giveaway.png");
	}
}
