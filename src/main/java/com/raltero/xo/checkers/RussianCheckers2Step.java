/*
 * Configures an 8×8 variant that uses the database and has m_isDoubleMove set, with a level cap of
 * 8 and AN notation. It then calls initCheckersGame(). onSet() hands over to the inherited
 * loadOpenings() whenever a board is attached.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class RussianCheckers2Step extends CheckersBase {

    public RussianCheckers2Step() {
        m_name = "Russian Double Move Checkers";
        m_nameShort = "Russian";
        m_code = 276;
        m_webPageRule = "rs_checkers_2step";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = (m_rows * m_cols);
        m_canManKillBack = true;
        m_colorOfXisBlack = false;
        m_MaxSizeMoveForKing = 8;
        m_avaialbleIndex = 0;
        m_colorOfXisBlack = false;
        m_isUseDB = true;
        m_isDoubleMove = true;
        m_maxLevel = 8;
        m_notation = NOTATION.AN;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        initCheckersGame();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.RussianCheckers2Step", "Double-move checkers", "xo/checkers_rs_2step.png");
    }

    @Override
    public void onSet(Board board) {
        // This class does not override loadOpenings(), so the version inherited from CheckersBase
        // runs here.
        loadOpenings();
    }

}
