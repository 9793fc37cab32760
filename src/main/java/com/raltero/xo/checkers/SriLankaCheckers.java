/*
 * Sets exactly the same rule, notation and weight values as CanadaCheckers and differs only in
 * name, code, rule page and icon. It assigns the Canadian 12x12 king table array rather than a
 * copy of it. initCheckersGame is called last, once every field is set.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

/**
 * Sri Lankan checkers: 12x12 board, 30 men a side on the first five rows, played with the same
 * international-type rules as Canadian checkers (men capture backwards, flying kings, the longest
 * capture is compulsory).
 */
public final class SriLankaCheckers extends CheckersBase {

	public SriLankaCheckers() {
		m_name = "Sri Lanka";
		m_nameShort = "Sri Lanka";
		m_code = CODE_SRI_LANKA_CHECKERS;
		m_webPageRule = "sri_lanka_checkers";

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

		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;

		CELL_WEIGHTS_KING = CanadaCheckers.CELL_WEIGHTS_KING_12;
		m_f_queens[0] = 360; m_f_queens[1] = 370; m_f_queens[2] = 380; m_f_queens[3] = 390;
		m_f_checkers[0] = 100; m_f_checkers[1] = 110; m_f_checkers[2] = 120; m_f_checkers[3] = 130;

		initCheckersGame();
	}

	public void addMe() {
		// Listed under the "Large board" group with its own icon.
		XO.me.addGame(this, "com.raltero.xo.checkers.SriLankaCheckers", "Large board", "xo/sri_lanka_checkers.png");
	}
}
