/*
 * Configures standard Gomoku on a 15 by 15 board with all four symmetry flags, a centre opening
 * and three square sizes. It then calls defineFV and getDefaultAttr before overwriting the
 * per-index search limits.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;

public class Gomoku extends GomokuBase {
    public Gomoku() {
        super(8);
        m_name = "Gomoku";
        m_code  = 100;
        m_webPageRule = "gomoku";

        m_rows = 15;
        m_cols = m_rows;
        m_isCenterSymmetry = true;
        m_isRowSymmetry = true;
        m_isColSymmetry = true;
        m_isRowColSymmetry = true;
        m_isCenterOpening = true;
        
        m_fixedMoves = 0;
        
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        // With m_iCurrentEngine just set to 1, this always yields 8; it becomes 7 only if the
        // index above is changed to 0.
        m_maxLevel = m_iCurrentEngine == 0 ? 7 : 8;
                
        addSize(8,BoardType.RENJU,11,11);
        addSize(8,BoardType.RENJU,13,13);
        addSize(8,BoardType.RENJU,15,15);
        
		defineFV();
        getDefaultAttr();
        
        // Last step of the constructor, so these limits replace anything getDefaultAttr left.
        // Index 16 gets 10, 15 gets 8, 14 gets 6 and 13 down to 0 get 4; the array needs at least
        // 17 slots.
        int j = 0;
        for(int i = 16;i >= 0;i--) {
        	m_iMaxMovesForSearch[i] = 10;
        	if(j > 2) m_iMaxMovesForSearch[i] = 4;
        	else if(j > 1) m_iMaxMovesForSearch[i] = 6;
        	else if(j > 0) m_iMaxMovesForSearch[i] = 8;
        	j++;
        }
        
    }

    public void addMe() {
        XO.me.addGame(this,"com.raltero.xo.gomoku.Gomoku","5 to Row","xo/gomoku.png");
    }
}
