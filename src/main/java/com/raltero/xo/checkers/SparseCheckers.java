/*
 * Registers a 10×10 variant that uses the database and AN notation. It borrows the king cell
 * weights of InternationalCheckers and calls initCheckersGame(). addMe() lists it under Large
 * board.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class SparseCheckers extends CheckersBase implements XoGameDesc {

    public SparseCheckers() {
        // m_name holds the full class path string, and no m_nameShort is set here.
        m_name = "com.raltero.xo.checkers.SparseCheckers";
        m_code = 282;
        m_webPageRule = "sparse_checkers";
        m_rows = 10;
        m_cols = m_rows;
        // 10 × 10 gives 100 cells.
        m_totalCells = (m_rows * m_cols);
        m_notation = NOTATION.AN;
        m_notationCEngine = NOTATION.AN;
        m_isUseDB = true;
        m_avaialbleIndex = 0;
        // Shares the same table object that InternationalCheckers exposes, not a separate table.
        CELL_WEIGHTS_KING = InternationalCheckers.CELL_WEIGHTS_KING_INTERNATIONAL;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        if (m_iCurrentEngine != 0) m_maxLevel = 8;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.SparseCheckers", "Large board", "xo/checkers_sparse.png");
    }

}
