/*
 * Configures an 8×8 variant with m_homeSize 2, m_canManBeKingAndMove and m_canKingKillAndMove both
 * false, and CHECKERS notation. It then calls initCheckersGame(), and addMe() lists it under
 * Checkers games.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class ThaiCheckers extends CheckersBase {

    public ThaiCheckers() {
        m_name = "Thai Checkers";
        m_code = 239;
        m_webPageRule = "thai_checkers";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_homeSize = 2;
        m_MaxSizeMoveForKing = 8;
        m_canManBeKingAndMove = false;
        m_canKingKillAndMove = false;
        m_notation = NOTATION.CHECKERS;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.ThaiCheckers", "Checkers games", "xo/thai.png");
    }

}
