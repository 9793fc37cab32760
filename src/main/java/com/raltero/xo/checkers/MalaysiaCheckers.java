/*
 * Among the settings shown, the only difference from CanadaCheckers is m_canManKillBack false,
 * which keeps men capturing forward only. Everything else matches the Canadian game: flying kings
 * over up to 12 cells, m_useMaxKills 1, algebraic notation for both display and engine, and the
 * same piece weights. It also assigns the shared Canadian 12x12 king table array. initCheckersGame
 * runs last, after all fields are set.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

/**
 * Malaysian (Singaporean) checkers: 12x12 board, 30 men a side on the first five rows. As
 * international draughts, except that men move and capture forward only: flying kings, the
 * longest capture is compulsory, a man promotes when it ends its move on the last row. (The
 * local rule that forfeits a man which fails to capture is not played.)
 */
public final class MalaysiaCheckers extends CheckersBase {

	public MalaysiaCheckers() {
		m_name = "Malaysia";
		m_nameShort = "Malaysia";
		m_code = CODE_MALAYSIAN;
		m_webPageRule = "malaysia_checkers";

		m_rows = 12;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = false;
		m_canManJumpBeKingJump = false;
		m_MaxSizeMoveForKing = 12;
		m_useMaxKills = 1;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		m_homeSize = 5;

		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;

		CELL_WEIGHTS_KING = CanadaCheckers.CELL_WEIGHTS_KING_12;
		m_f_queens[0] = 360; m_f_queens[1] = 370; m_f_queens[2] = 380; m_f_queens[3] = 390;
		m_f_checkers[0] = 100; m_f_checkers[1] = 110; m_f_checkers[2] = 120; m_f_checkers[3] = 130;

		initCheckersGame();
	}

	public void addMe() {
		// AEnvironment.loadIcons registers this game's picture under the class-name key.
		XO.me.addGame(this, "com.raltero.xo.checkers.MalaysiaCheckers", "Large board", "com.raltero.xo.checkers.Malaysia");
	}
}
