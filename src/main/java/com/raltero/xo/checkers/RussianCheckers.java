/*
 * Sets up an 8×8 variant with database use, a level cap of 8, AN notation and engine 1. onSet()
 * forwards to loadOpenings(), which pulls openings from XDatabase only once and only in a
 * stand-alone app.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyAppl;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;

public final class RussianCheckers extends CheckersBase {

    public RussianCheckers() {
        m_name = "Russian Checkers";
        m_nameShort = "Russian";
        m_code = 25;
        m_webPageRule = "rs_checkers";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = true;
        m_colorOfXisBlack = false;
        m_MaxSizeMoveForKing = 8;
        m_avaialbleIndex = 0;
        m_colorOfXisBlack = false;
        m_isUseDB = true;
        m_maxLevel = 8;
        m_notation = NOTATION.AN;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        // With m_iCurrentEngine set to 1 just above, the condition holds and m_maxLevel stays at
        // 8.
        if (m_iCurrentEngine != 0) m_maxLevel = 8;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.RussianCheckers", "Checkers games", "xo/checkers_rs.png");
    }

    @Override
    public void onSet(Board board) {
        loadOpenings();
    }

    @Override
    public void loadOpenings() {
        // A non-empty m_openings list or a non-stand-alone app skips the load, so calling this
        // again is harmless.
        if (m_openings.size() == 0 && MyAppl.c_current.isStandAlone()) {
            XDatabase.me.loadOpenings(this);
        }
    }
}
