/*
 * Sets up the Anti-Stack 4 game as a GomokuBase configuration. The constructor fills inherited
 * fields for an 8-row, 7-column board with four to win and the anti-game flag set, registers
 * twelve board sizes, and calls defineFV last. isTurnBoard ignores its argument and always returns
 * false, and addMe hands the instance to XO.me with its class name, group label and icon.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;

public final class AntiStack4 extends GomokuBase {
    public AntiStack4() {
        super(8);
        m_name = "Anti-Stack 4";
        m_code  = 121;
        m_webPageRule = "antistack4"; 
        
        m_rows = 8;
        m_cols = 7;
        m_isCenterSymmetry = false;
        
        m_gravity = 1;
        m_sizeToWin = 4;
        
        m_boardType = BoardType.TIKTAKTOE;
        m_isAntyGame = true;
        
        m_canSwithCoordDirection = 1;
        m_fixedCoordDirection = true;
        
        addSize(8,BoardType.TIKTAKTOE,5,5);
        addSize(8,BoardType.TIKTAKTOE,6,5);
        addSize(8,BoardType.TIKTAKTOE,7,6);
        addSize(8,BoardType.TIKTAKTOE,8,6);
        // The 8 by 7 entry matches the default m_rows and m_cols set above.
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
        XO.me.addGame(this,"com.raltero.xo.gomoku.AntiStack4","4 to Row","xo/antistack4.png");
    }
}
