/*
 * Configures a 10x10 Othello variant with its own cell weight and stability tables, and replaces
 * the inherited stable count with one that starts from selected edge cells. Both tables are
 * indexed by cell id in row-major order, ten cells to a row. The weights go to the inherited
 * CELL_WEIGHTS. The stability pass reads CELL_STABLE to choose where to start and how far to walk.
 * In both tables every cell of the 3x3 corner blocks is zero.
 */
package com.raltero.xo.othello;

import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Annexation extends OthelloBase implements XoGameDesc {

    final static int FA = 500;
    final static int FC = -10;
    final static int FQ = -1;

    /**
     * FA cells carry the large positive weight, while FC and FQ give negative weights to the cells
     * beside them.
     */
    final static int CELL_WEIGHTS10[] = {
            0, 0, 0, FA, 1, 1, FA, 0, 0, 0,	//
            0, 0, 0, FC, FQ, FQ, FC, 0, 0, 0,    //
            0, 0, 0, 1, 1, 1, 1, 0, 0, 0,    //
            FA, FC, 1, 1, 1, 1, 1, 1, FC, FA,    //
            1, FQ, 1, 1, 1, 1, 1, 1, FQ, 1,    //
            1, FQ, 1, 1, 1, 1, 1, 1, FQ, 1,    //
            FA, FC, 1, 1, 1, 1, 1, 1, FC, FA,    //
            0, 0, 0, 1, 1, 1, 1, 0, 0, 0,    //
            0, 0, 0, FC, FQ, FQ, FC, 0, 0, 0,    //
            0, 0, 0, FA, 1, 1, FA, 0, 0, 0,    //
    };

    final static int CELL_STABLE[] = {0, 0, 0, 3, 2, 2, 3, 0, 0, 0, //
            0, 0, 0, 2, 1, 1, 2, 0, 0, 0, //
            0, 0, 0, 2, 1, 1, 2, 0, 0, 0, //
            3, 2, 2, 1, 1, 1, 1, 2, 2, 3, //
            2, 1, 1, 1, 1, 1, 1, 1, 1, 2, //
            2, 1, 1, 1, 1, 1, 1, 1, 1, 2, //
            3, 2, 2, 1, 1, 1, 1, 2, 2, 3, //
            0, 0, 0, 2, 1, 1, 2, 0, 0, 0, //
            0, 0, 0, 2, 1, 1, 2, 0, 0, 0, //
            0, 0, 0, 3, 2, 2, 3, 0, 0, 0};

    public Annexation() {
        super(8);
        m_name = "Annexation";
        m_code = 241;
        m_webPageRule = "othello";
        m_rows = 10;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_colorScheme = 2;
        m_maxLevel = 7;
        addSize(10, 10);
        setBoardSize(10, 10);
        // The base class scores with this 10x10 table in place of its default one.
        CELL_WEIGHTS = CELL_WEIGHTS10;
        if (XO.me.isDev()) {
            m_iCurrentEngine = 1;
            m_isCSearchEngine = true;
        }
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.othello.Annexation", "Othello games", "xo/annexation.png");
    }

    @Override
    void stable(int side) {
        // Tags are cleared first because tagged cells are skipped later, so tags left over from an
        // earlier call would block the count.
        int i, j;

        for (i = 0; i < m_totalCells; i++) {
            m_board.m_cells[i].m_tag = 0;
        }
        m_iNumStablesX = 0;
        m_iNumStablesO = 0;

        int n = 0;
        for (i = 0; i < m_totalCells; i++) {
            // Only cells marked 3 start a scan; stone 2 (empty) and tagged cells are passed over.
            if (CELL_STABLE[i] == 3) {
                Cell cl = m_board.m_cells[i];
                if (cl.m_stone == 2 || cl.m_tag != 0) {
                    continue;
                }
                if (isStable(cl, side)) {
                    n++;
                }
                // Walks each of the four m_closedCell directions until an empty, tagged or inner
                // cell, or the edge.
                for (j = 0; j < 4; j++) {
                    Cell cc = cl.m_closedCell[j];
                    while (cc != null) {
                        // A walk stops at a cell whose stability value is 1 or less, so it stays
                        // in the band of cells marked 2 or 3.
                        if (cc.m_stone == 2 || cc.m_tag != 0 || CELL_STABLE[cc.m_id] <= 1) {
                            break;
                        }
                        if (isStable(cc, side)) {
                            n++;
                        }
                        cc = cc.m_closedCell[j];
                    }
                }
            }
            // The scan stops at the first index where n is still zero or where either side's
            // stable count has passed 32.
            if (n == 0 || m_iNumStablesX > 32 || m_iNumStablesO > 32) {
                break;
            }
        }
    }
}
