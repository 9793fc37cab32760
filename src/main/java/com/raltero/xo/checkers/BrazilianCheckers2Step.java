/*
 * Configures the same 8×8 settings as BrazilianCheckers, differing only in code 277, its rule
 * page, and its registration under double-move checkers. initCheckersGame then runs once every
 * field is assigned.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class BrazilianCheckers2Step extends CheckersBase {

	public BrazilianCheckers2Step() {
		m_name = "Brazilian Checkers";
		m_nameShort = "Brazilian";
		m_code = 277;
		m_webPageRule = "br_checkers_2step";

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

		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		initCheckersGame();
	}
	
	public void addMe() {
		// Registered under its own category and icon, so it is listed apart from the single-move
		// Brazilian game.
		XO.me.addGame(this, "com.raltero.xo.checkers.BrazilianCheckers2Step", "Double-move checkers", "xo/checkers_br_2step.png");
	}
}
