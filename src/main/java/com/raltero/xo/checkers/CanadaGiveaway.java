/*
 * Uses the same board and movement settings as CanadaCheckers, with m_isAntiGame set and every
 * evaluation array replaced. Men, kings and move counts score negatively, and m_f_blocked runs
 * from 25 down to -10. The 12x12 king table array is shared with CanadaCheckers, and
 * initCheckersGame runs after all of these are set.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

/**
 * Giveaway variant (m_isAntiGame) of Canadian checkers: same board and rules, the aim is to lose
 * all pieces. Piece and mobility weights are negative.
 */
public final class CanadaGiveaway extends CheckersBase {

	public CanadaGiveaway() {
		m_name = "Canadian Giveaway";
		m_nameShort = "Canadian";
		m_code = CODE_CN_CHECKERS_ANTI;
		m_webPageRule = "poddavki";

		m_rows = 12;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = true;
		m_canManJumpBeKingJump = false;
		m_MaxSizeMoveForKing = 12;
		m_useMaxKills = 1;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		m_homeSize = 5;
		m_isAntiGame = true;

		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;

		CELL_WEIGHTS_KING = CanadaCheckers.CELL_WEIGHTS_KING_12;
		m_f_checkers[0] = -80.0;
		m_f_checkers[1] = -90.0;
		m_f_checkers[2] = -100.0;
		m_f_checkers[3] = -110.0;
		// King values run the opposite way from men, from -110 at index 0 up to -80 at index 3.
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

		initCheckersGame();
	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.CanadaGiveaway", "Giveaway checkers", "xo/cn_checkers_giveaway.png");
	}
}
