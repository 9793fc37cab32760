/*
 * Configures a 10×10 checkers board with four-row homes, algebraic notation for both the display
 * and CEngine, and the database enabled. It reuses the king-placement table from
 * InternationalCheckers.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class CrowdedCheckers extends CheckersBase implements XoGameDesc {

	public CrowdedCheckers() {
		m_name = "Crowded";
		m_code = 280;
		m_webPageRule = "crowded_checkers";

		m_rows = 10;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;
		m_homeSize = 4;
		m_isUseDB = true;
		
		m_avaialbleIndex = 0;
		
		CELL_WEIGHTS_KING = InternationalCheckers.CELL_WEIGHTS_KING_INTERNATIONAL;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		// m_iCurrentEngine is 1 here, so the level limit always becomes 8.
		if (m_iCurrentEngine != 0)
			m_maxLevel = 8;
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.CrowdedCheckers", "Large board", "xo/crowded_checkers.png");
	}
}
