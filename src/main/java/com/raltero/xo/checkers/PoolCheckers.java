/*
 * Registers an 8×8 variant with m_canManKillBack set, a king move size of 8 and engine 1 with the
 * C search flag, then calls initCheckersGame(). addMe() lists it under Checkers games.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

public final class PoolCheckers extends CheckersBase {

    public PoolCheckers() {
        m_name = "Pool Checkers";
        m_nameShort = "Pool";
        m_code = 30;
        m_webPageRule = "pool";
        m_rows = 8;
        m_cols = m_rows;
        // 8 × 8 gives 64 cells.
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = true;
        m_MaxSizeMoveForKing = 8;
        m_canManBeKingAndMove = false;
        m_avaialbleIndex = 0;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.PoolCheckers", "Checkers games", "xo/checkers_pool.png");
    }
}
