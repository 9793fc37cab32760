/*
 * Configures standard 8x8 Othello with levels 1 to 7, starting on engine 1 with the C search
 * engine. Each board set through onSet reloads the opening book.
 */
package com.raltero.xo.othello;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Othello extends OthelloBase implements XoGameDesc {

    public Othello() {
        super(8);
        m_name = "Othello";
        m_code = 50;
        m_webPageRule = "othello";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_colorScheme = 2;
        m_minLevel = 1;
        m_maxLevel = 7;
        m_randomValueForF = 10;
        addSize(8, 8);
        setBoardSize(8, 8);
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
    }

    @Override
    public void afterAddedToEngine() {
        // This runs after the constructor, so the level cap here replaces its 7: engine 0 keeps 7
        // and any other engine allows 9.
        m_maxLevel = m_iCurrentEngine == 0 ? 7 : 9;
    }

    @Override
    public void onSet(Board board) {
        loadOpenings();
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.othello.Othello", "Othello games", "xo/othello.png");
    }
}
