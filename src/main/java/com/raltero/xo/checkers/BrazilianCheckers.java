/*
 * Configures Brazilian checkers on an 8×8 board over CheckersBase, with m_canManKillBack set,
 * kings moving up to 8 cells, m_useMaxKills at 1, three-row homes, and algebraic notation for both
 * the display and CEngine.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class BrazilianCheckers extends CheckersBase {

	public BrazilianCheckers() {
		m_name = "Brazilian Checkers";
		m_nameShort = "Brazilian";
		m_code = 23;
		m_webPageRule = "br_checkers";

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
		// Called only after every field above has been assigned.
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.BrazilianCheckers", "Checkers games", "xo/checkers_br.png");
	}
}
