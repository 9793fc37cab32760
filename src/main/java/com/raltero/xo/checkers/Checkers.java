/*
 * Defines standard 8×8 checkers with its own notation and the database enabled, and loads openings
 * when a board is set. onSet calls loadOpenings, which asks XDatabase to fill m_openings only if
 * the list is still empty and the application is standalone. Repeated calls therefore do not load
 * the openings twice.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyAppl;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.Opening;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Checkers extends CheckersBase implements XoGameDesc {

	/**
	 * Fixed-size opening arrays; only their lengths are set here.
	 */
	public Opening m_edinburghOpening[] = new Opening[2];
	public Opening m_doubleCornerOpening[] = new Opening[2];
	public Opening m_dennyOpening[] = new Opening[2];
	public Opening m_kelsoOpening[] = new Opening[8];
	public Opening m_oldFaithfulOpening[] = new Opening[7];
	public Opening m_bristolOpening[] = new Opening[6];
	public Opening m_dundeeOpening[] = new Opening[4];

	public Checkers() {
		m_name = "Checkers";
		m_code = 21;
		m_webPageRule = "checkers";

		m_rows = 8;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_notation = NOTATION.CHECKERS2;
		m_isUseDB = true;
		m_avaialbleIndex = 0;

		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		// m_iCurrentEngine was set to 1 just above, so the level limit is always raised to 8.
		if (m_iCurrentEngine != 0)
			m_maxLevel = 8;
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.Checkers", "Checkers games", "xo/checkers.png");
	}
	
	@Override
	public void onSet(Board board) {
		loadOpenings();
    }
	
	@Override
	public void loadOpenings() {
		if (m_openings.size() == 0) if (MyAppl.c_current.isStandAlone())
			XDatabase.me.loadOpenings(this);
	}
}
