/*
 * Configures a checkers board of 8 rows by 10 columns (80 cells) and swaps in a king-placement
 * table sized for it. Kings may move up to 10 cells and m_canManKillBack is set. The four king
 * weights are raised to 260–380 before initCheckersGame runs with these settings.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class Checkers80Cells extends CheckersBase {

	/**
	 * One weight per cell in 8 rows of 10 values, so its 80 entries match m_totalCells. It
	 * replaces the inherited CELL_WEIGHTS_KING in the constructor.
	 */
	final int[] CELL_WEIGHTS_KING_80_CELLS = { // 8 x 10
		   5,    0,       -20,         0,        0,          0,       -20,           0,      5, 0,      
		   0,   10,         0,         0,        1,          0,         0,           1,      0, 5,  
		 -20,    0,        20,        25,       20,         20,        25,           0,      1, 0,
		   0,    1,         0,        25,       30,         30,        25,           1,      0, -10,  
		 -20,    0,        10,         0,       20,         20,        20,           0,      1, 0,             
		   0,    1,         0,         0,        1,          0,         0,          20,      0, -20,  
		   5,    0,         1,         0,        0,          0,         1,           0,     10, 0,  
		   0,    5,         0,         0,        1,          0,         1,           0,      5, 0,   
	};
	
	public Checkers80Cells() {
		m_name = "80 Cells Checkers";
		m_nameShort = "80 Cells Checkers";
		m_code = 244;
		m_webPageRule = "cell_80_checkers";

		m_rows = 8;
		m_cols = 10;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = true;
		m_colorOfXisBlack = false;
		m_MaxSizeMoveForKing = 10;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		m_notationCEngine = NOTATION.AN;
		
		CELL_WEIGHTS_KING = CELL_WEIGHTS_KING_80_CELLS;
		
		// The king weights rise from 260 to 380 across the four indices, with the largest step at
		// the last one.
		m_f_queens[0] = 260.0;
		m_f_queens[1] = 270.0;
		m_f_queens[2] = 280.0;
		m_f_queens[3] = 380.0;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.Checkers80Cells", "Modern Checkers", "xo/checkers_80_cells.png");
	}
}
