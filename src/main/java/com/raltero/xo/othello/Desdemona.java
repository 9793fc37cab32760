/*
 * Configures an 8x8 Othello variant that switches on the Desdemona rule flag and box shape 1, and
 * uses a random value of 10.
 */
package com.raltero.xo.othello;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Desdemona extends OthelloBase implements XoGameDesc {

    public Desdemona() {
        super(8);
        m_name = "Desdemona";
        m_code = 261;
        m_webPageRule = "desdemona";
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_colorScheme = 2;
        m_maxLevel = 7;
        m_randomValueForF = 10;
        addSize(8, 8);
        setBoardSize(8, 8);
        // Setting this flag hands play over to the Desdemona rule handling in the shared Othello
        // base.
        m_isDesdemonaRule = true;
        m_iBoxShape = 1;
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.othello.Desdemona", "Othello games", "xo/desdemona.png");
    }
}
