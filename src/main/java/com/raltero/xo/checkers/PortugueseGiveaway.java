/*
 * Configures the 8×8 giveaway form of the same settings: m_canManKillBack off, m_useMaxKills 2,
 * m_avaialbleIndex 1 and AN notation. It adds m_isAntiGame and the four weight tables, then calls
 * initCheckersGame(). addMe() lists it under Giveaway checkers.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class PortugueseGiveaway extends CheckersBase {
    public PortugueseGiveaway() {
        m_name = "Portuguese Giveaway";
        m_nameShort = "Portuguese";
        m_code = 40;
        m_webPageRule = "poddavki";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = false;
        m_colorOfXisBlack = false;
        m_MaxSizeMoveForKing = 8;
        m_useMaxKills = 2;
        m_avaialbleIndex = 1;
        m_isAntiGame = true;
        m_notationCEngine = NOTATION.AN;
        m_notation = NOTATION.AN;
        // m_f_checkers falls from -80 to -110 while m_f_queens climbs from -110 to -80.
        // m_f_blocked starts positive at 25 and ends at -10.
        m_f_checkers[0] = -80;
        m_f_checkers[1] = -90;
        m_f_checkers[2] = -100;
        m_f_checkers[3] = -110;
        m_f_queens[0] = -110;
        m_f_queens[1] = -100;
        m_f_queens[2] = -90;
        m_f_queens[3] = -80;
        m_f_move[0] = -10;
        m_f_move[1] = -15;
        m_f_move[2] = -20;
        m_f_move[3] = -25;
        m_f_blocked[0] = 25;
        m_f_blocked[1] = 20;
        m_f_blocked[2] = 0;
        m_f_blocked[3] = -10;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        // All fields are assigned before this call.
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.PortugueseGiveaway", "Giveaway checkers", "xo/portugal_checkers_giveaway.png");
    }

}
