/*
 * Configures the 80-cell board (8 rows by 10 columns) as a giveaway game, reusing the same
 * king-placement values as Checkers80Cells. Men, kings and moves get negative weights, and the
 * king weights are exactly the negatives of the ordinary variant's 260–380. m_isAntiGame is set
 * before initCheckersGame runs.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.XO;

public final class Checkers80CellsGiveaway extends CheckersBase {

	/**
	 * Holds the same values as the table in Checkers80Cells as a separate copy: 80 entries, one
	 * per cell.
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
	
	public Checkers80CellsGiveaway() {
		m_name = "80 Cells Giveaway";
		m_nameShort = "80 Cells Checkers";
		m_code = 256;
		m_webPageRule = "poddavki";

		m_rows = 8;
		m_cols = 10;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = true;
		m_colorOfXisBlack = false;
		m_MaxSizeMoveForKing = 10;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		
		CELL_WEIGHTS_KING = CELL_WEIGHTS_KING_80_CELLS;
		
		m_f_checkers[0] = -80.0;
		m_f_checkers[1] = -90.0;
		m_f_checkers[2] = -100.0;
		m_f_checkers[3] = -110.0;
		m_f_queens[0] = -260.0;
		m_f_queens[1] = -270.0;
		m_f_queens[2] = -280.0;
		m_f_queens[3] = -380.0;
		m_f_move[0] = -10.0;
		m_f_move[1] = -15.0;
		m_f_move[2] = -20.0;
		m_f_move[3] = -25.0;
		// The blocking weights fall from 25 to -10 and are the only positive weights set here.
		m_f_blocked[0] = 25;
		m_f_blocked[1] = 20;
		m_f_blocked[2] = 0;
		m_f_blocked[3] = -10.0;
		
		m_isAntiGame = true;
		
		initCheckersGame();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.Checkers80CellsGiveaway", "Giveaway checkers", "xo/checkers_80_cells_giveaway.png");
	}
}
