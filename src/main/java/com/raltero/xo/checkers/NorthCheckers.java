/*
 * Sets up an 8×8 checkers variant that uses the database, caps the level at 8 and uses AN
 * notation. onSet() routes to loadOpenings(), which fetches openings from XDatabase.
 * onSelectCell() passes the chosen source cell to CEngine and then redraws the board.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyAppl;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;

public final class NorthCheckers extends CheckersBase {

    public NorthCheckers() {
        m_name = "North Checkers";
        m_nameShort = "North";
        m_code = 274;
        m_webPageRule = "north_checkers";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = true;
        m_colorOfXisBlack = false;
        m_MaxSizeMoveForKing = 8;
        m_avaialbleIndex = 0;
        m_colorOfXisBlack = false;
        m_isKilledKingBecomeMan = true;
        m_isUseDB = true;
        m_maxLevel = 8;
        m_notation = NOTATION.AN;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.NorthCheckers", "Modern Checkers", "xo/north_checkers.png");
    }

    @Override
    public void onSet(Board board) {
        // Runs each time a board is attached, but the guard in loadOpenings() keeps the load to a
        // single one.
        loadOpenings();
    }

    @Override
    public void loadOpenings() {
        // Loads only in a stand-alone app and only while m_openings is still empty, so repeated
        // onSet() calls never reload.
        if (m_openings.size() == 0 && MyAppl.c_current.isStandAlone()) {
            XDatabase.me.loadOpenings(this);
        }
    }

    @Override
    public void onSelectCell() {
        Cell from = m_board.getCellFrom();
        // When no source cell has been chosen, nothing is highlighted and nothing is redrawn.
        if (from != null) {
            m_board.setHowShowAvailableMoves(4);
            CEngine.selectCells(from);
            m_xEnv.redraw(0);
        }
    }
}
