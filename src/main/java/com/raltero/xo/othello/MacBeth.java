/*
 * Configures an Othello variant on a hex board whose row size runs from 6 to 11. Rows and columns
 * start at zero, and the web rule page is finally set to lowercase.
 */
package com.raltero.xo.othello;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class MacBeth extends OthelloBase implements XoGameDesc {

    public MacBeth() {
        super(6);
        m_name = "MacBeth";
        m_code = 238;
        m_webPageRule = "MacBeth";
        m_boardType = BoardType.HEX;
        m_webPageRule = "macbeth";
        m_minSizeOfRow = 6;
        m_maxSizeOfRow = 11;
        m_rows = 0;
        m_cols = 0;
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.othello.MacBeth", "Othello games", "xo/macbeth.png");
    }
}
