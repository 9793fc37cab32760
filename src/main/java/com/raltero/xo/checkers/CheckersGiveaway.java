/*
 * Configures 8×8 checkers as a giveaway game, using the standard notation and the database. Men,
 * kings and moves get negative weights, and the blocking weights run from 25 down to -10.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class CheckersGiveaway extends CheckersBase implements XoGameDesc {

	public CheckersGiveaway() {
		m_name = "Checkers Giveaway";
		m_code = 33;
		m_webPageRule = "poddavki";

		m_rows = 8;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_notation = NOTATION.CHECKERS2;
		m_isUseDB = true;
		m_isAntiGame = true;
		m_avaialbleIndex = 0;
		
		m_f_checkers[0] = -80.0;
		m_f_checkers[1] = -90.0;
		m_f_checkers[2] = -100.0;
		m_f_checkers[3] = -110.0;
		m_f_queens[0] = -110.0;
		m_f_queens[1] = -100.0;
		m_f_queens[2] = -90.0;
		m_f_queens[3] = -80.0;
		m_f_move[0] = -10.0;
		m_f_move[1] = -15.0;
		m_f_move[2] = -20.0;
		m_f_move[3] = -25.0;
		m_f_blocked[0] = 25;
		m_f_blocked[1] = 20;
		m_f_blocked[2] = 0;
		m_f_blocked[3] = -10.0;

		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		// m_iCurrentEngine is 1 at this point, so m_maxLevel is always set to 8 before
		// initCheckersGame.
		if (m_iCurrentEngine != 0)
			m_maxLevel = 8;
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.CheckersGiveaway", "Giveaway checkers", "xo/checkers_giveaway.png");
	}
}
