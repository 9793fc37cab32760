/*
 * Configures Connectris as a GomokuBase game: a 7-row, 6-column board with four to win, the
 * tetris-mode flag and a level cap of 10, one registered size matching that default, and defineFV
 * called after every setting. isTurnBoard always returns false, and addMe registers the instance
 * with XO.me.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;

public final class Connectris extends GomokuBase {
    public Connectris() {
        super(8);
        
        m_name = "Connectris";
        m_code  = 123;
        m_webPageRule = "cnnctris";
        
        m_rows = 7;
        m_cols = 6;
        m_isCenterSymmetry = false;
        
        m_gravity = 1;
        m_sizeToWin = 4;
        m_isTetrisMode = true;
        
        m_boardType = BoardType.TIKTAKTOE;
        
        m_maxLevel = 10;
        m_canSwithCoordDirection = 1;
        m_fixedCoordDirection = true;
        
        addSize(8,BoardType.TIKTAKTOE,7,6);
        // One size leaves nothing to choose: no Options button (createBoardSizeMenu gives null).
        m_isOptions = false;
        defineFV();
    }
    @Override
    public boolean isTurnBoard(boolean t)
    {
            return false;
    }
    public void addMe() {
        XO.me.addGame(this,"com.raltero.xo.gomoku.Connectris","4 to Row","xo/connectris.png");
    }
}
