/*
 * Configures the Brazilian 8×8 rules as a giveaway game. m_isAntiGame is set, and the four-entry
 * weight arrays for men, kings and moves are given negative values, while the blocking weights run
 * from 25 down to -10. initCheckersGame runs after all of these are in place.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class BrazilianGiveaway extends CheckersBase {

	public BrazilianGiveaway() {
		m_name = "Brazilian Giveaway";
		m_nameShort = "Brazilian";
		m_code = 38;
		m_webPageRule = "poddavki";

		m_rows = 8;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = true;
		m_canManJumpBeKingJump = false;
		m_MaxSizeMoveForKing = 8;
		m_useMaxKills = 1;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		m_homeSize = 3;
		m_isAntiGame = true;
		
		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;
				
		// The men weights grow more negative (-80 to -110), while the king weights run the other
		// way (-110 to -80).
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
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.BrazilianGiveaway", "Giveaway checkers", "xo/checkers_br_giveaway.png");
	}
}
