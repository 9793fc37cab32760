/*
 * Registers an 8×8 variant with m_canManKillBack off, m_useMaxKills 2 and AN notation, and calls
 * initCheckersGame(). addMe() lists it under Checkers games.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class SpanishCheckers extends CheckersBase {

    public SpanishCheckers() {
        m_name = "Spanish Checkers";
        m_nameShort = "Spanish";
        m_code = 24;
        m_webPageRule = "sp_checkers";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = false;
        m_MaxSizeMoveForKing = 8;
        m_useMaxKills = 2;
        m_avaialbleIndex = 0;
        m_colorOfXisBlack = false;
        m_notationCEngine = NOTATION.AN;
        m_notation = NOTATION.AN;
        initCheckersGame();
        // These two assignments come after initCheckersGame() returns, so that call runs with
        // whatever values the fields held before.
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.SpanishCheckers", "Checkers games", "xo/checkers_sp.png");
    }

}
