/*
 * Configures an 8×8 giveaway variant with m_isAntiGame set and m_canManKillBack on. It also sets
 * the four weight tables and engine 1 with the C search flag, then calls initCheckersGame().
 * addMe() lists it under Giveaway checkers.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

public final class PoolGiveaway extends CheckersBase {

    public PoolGiveaway() {
        m_name = "Pool Giveaway";
        m_nameShort = "Pool";
        m_code = 35;
        m_webPageRule = "poddavki";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = true;
        m_MaxSizeMoveForKing = 8;
        m_canManBeKingAndMove = false;
        m_avaialbleIndex = 0;
        m_isAntiGame = true;
        // m_f_checkers drops from -80 to -110 across its slots, and m_f_queens rises from -110 to
        // -80 as its mirror.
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
        // Called only after every table and flag above is set.
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.PoolGiveaway", "Giveaway checkers", "xo/checkers_pool_giveaway.png");
    }

}
