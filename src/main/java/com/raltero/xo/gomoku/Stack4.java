/*
 * Configures Stack 4 as a GomokuBase game: an 8-row, 7-column default with four to win, a level
 * cap of 10 and twelve registered sizes from 5 by 5 up to 13 by 12, with defineFV called once they
 * are all added. It has the same size list as Anti-Stack 4 but no anti-game flag. isTurnBoard
 * always returns false, and addMe registers the class with XO.me.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;

public final class Stack4 extends GomokuBase {
    public Stack4() {
        super(8);
        m_name = "Stack 4";
        m_code  = 120;
        m_webPageRule = "stack4";
        
        m_rows = 8;
        m_cols = 7;
        m_isCenterSymmetry = false;
        
        m_gravity = 1;
        m_sizeToWin = 4;
        m_maxLevel = 10;
        
        m_boardType = BoardType.TIKTAKTOE;
        
        m_canSwithCoordDirection = 1;
        m_fixedCoordDirection = true;
        
        addSize(8,BoardType.TIKTAKTOE,5,5);
        addSize(8,BoardType.TIKTAKTOE,6,5);
        addSize(8,BoardType.TIKTAKTOE,7,6);
        addSize(8,BoardType.TIKTAKTOE,8,6);
        addSize(8,BoardType.TIKTAKTOE,8,7);
        addSize(8,BoardType.TIKTAKTOE,8,8);
        addSize(8,BoardType.TIKTAKTOE,9,7);
        addSize(8,BoardType.TIKTAKTOE,10,7);
        addSize(8,BoardType.TIKTAKTOE,10,8);
        addSize(8,BoardType.TIKTAKTOE,11,8);
        addSize(8,BoardType.TIKTAKTOE,12,10);
        addSize(8,BoardType.TIKTAKTOE,13,12);
        
        defineFV();
    }
    @Override
    public boolean isTurnBoard(boolean t)
    {
            return false;
    }
    public void addMe() {
        XO.me.addGame(this,"com.raltero.xo.gomoku.Stack4","4 to Row","xo/stack4.png");
    }
}
