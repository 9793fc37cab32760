/*
 * Registers an 8×8 variant that sets m_canManKillBack to false and m_useMaxKills to 2. It uses AN
 * for both m_notation and m_notationCEngine, then calls initCheckersGame(), and addMe() lists it
 * under Checkers games.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class PortugueseCheckers extends CheckersBase {

    public PortugueseCheckers() {
        m_name = "Portuguese Checkers";
        m_nameShort = "Portuguese";
        m_code = 28;
        m_webPageRule = "pr_checkers";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = false;
        m_colorOfXisBlack = false;
        m_MaxSizeMoveForKing = 8;
        m_useMaxKills = 2;
        // Unlike most variants here, which use index 0, this one uses 1.
        m_avaialbleIndex = 1;
        m_notationCEngine = NOTATION.AN;
        m_notation = NOTATION.AN;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.PortugueseCheckers", "Checkers games", "xo/portugal_checkers.png");
    }

}
