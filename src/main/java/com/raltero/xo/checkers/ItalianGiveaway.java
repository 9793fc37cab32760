/*
 * Configures an 8×8 giveaway variant of CheckersBase. The constructor fills the inherited fields
 * and weight tables and then calls initCheckersGame(). addMe() lists the instance under Giveaway
 * checkers with its icon.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

public final class ItalianGiveaway extends CheckersBase {

    public ItalianGiveaway() {
        m_name = "Italian Giveaway";
        m_nameShort = "Italian";
        m_code = 36;
        m_webPageRule = "poddavki";
        m_rows = 8;
        m_cols = m_rows;
        // 8 rows times 8 columns gives 64 cells.
        m_totalCells = (m_rows * m_cols);
        m_canManBeKingAndMove = false;
        m_useMaxKills = 2;
        m_canManKillKing = false;
        m_colorOfXisBlack = false;
        m_isAntiGame = true;
        // m_f_checkers falls from -80 to -110 over its four slots, while m_f_queens mirrors it by
        // rising from -110 to -80.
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

        // Called last, after every field and table above has been assigned.
        initCheckersGame();

    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.ItalianGiveaway", "Giveaway checkers", "xo/checkers_italian_giveaway.png");
    }

}
