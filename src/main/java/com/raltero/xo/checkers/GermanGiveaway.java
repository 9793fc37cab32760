/*
 * Sets up the giveaway form of the German settings: no backward captures by men,
 * m_canKingKillAndMove off, database use, level cap 8 and m_isAntiGame on.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class GermanGiveaway extends CheckersBase {
	public GermanGiveaway()
	{
		m_name 				= "German Giveaway";
		m_nameShort 		= "German";
		m_code 				= 266;
		m_webPageRule 		= "poddavki";
		m_rows 				= 8;
		m_cols 				= m_rows;
		m_totalCells 		= m_rows * m_cols;
		m_canManKillBack 	= false;
		m_colorOfXisBlack 	= false;
		m_MaxSizeMoveForKing = 8;
		m_canKingKillAndMove=false;
		{m_avaialbleIndex = 0; m_colorOfXisBlack=false; m_isUseDB=true;  m_maxLevel=8;
		}
		m_notation = NOTATION.AN;
		m_isAntiGame=true;
		// Material weights are negative, with men from -80 to -110 and kings from -220 to -340, so
		// each index stays the negation of the German king values.
		m_f_checkers[0] = -80; m_f_checkers[1] = -90; m_f_checkers[2] = -100; m_f_checkers[3] = -110;
		m_f_queens[0] = -220; m_f_queens[1] = -230; m_f_queens[2] = -240; m_f_queens[3] = -340;
		m_f_move[0]  = -10; m_f_move[1]  = -15; m_f_move[2] = -20; m_f_move[3] = -25;
		m_f_blocked[0] = 25; m_f_blocked[1] = 20; m_f_blocked[2] = 0; m_f_blocked[3] = -10;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.GermanGiveaway", "Giveaway checkers","xo/germany_checkers_giveaway.png");
	}
}
