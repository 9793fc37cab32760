/*
 * Configures Stack 4x4: an 8 by 8 default with four to win, m_gravity 2 where the other stacking
 * games use 1, a level cap of 7, and seven square sizes from 7 to 13. Unlike Stack 4, it keeps the
 * inherited isTurnBoard and coordinate-direction settings.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;

public final class Stack4x4 extends GomokuBase {
    public Stack4x4() {
        super(8);
        m_name = "Stack 4x4";
        m_code  = 122;
        m_webPageRule = "stack4x4";
        
        m_rows = 8;
        m_cols = 8;
        
        m_isCenterSymmetry = false;
        
        m_gravity = 2;
        m_sizeToWin = 4;
        
        m_boardType = BoardType.TIKTAKTOE;
        
        m_maxLevel = 7;
        
        addSize(8,BoardType.TIKTAKTOE,7,7);
        addSize(8,BoardType.TIKTAKTOE,8,8);
        addSize(8,BoardType.TIKTAKTOE,9,9);
        addSize(8,BoardType.TIKTAKTOE,10,10);
        addSize(8,BoardType.TIKTAKTOE,11,11);
        addSize(8,BoardType.TIKTAKTOE,12,12);
        addSize(8,BoardType.TIKTAKTOE,13,13);
        
        defineFV();
    }
    public void addMe() {
        XO.me.addGame(this,"com.raltero.xo.gomoku.Stack4x4","4 to Row","xo/stack4x4.png");
    }
}
