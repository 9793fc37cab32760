/*
 * Sets up an 8x8 giveaway (anti-game) checkers variant by filling the inherited rule and scoring
 * fields, then calls initCheckersGame. addMe lists it among the available games.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

public final class ThaiGiveaway extends CheckersBase {
//=============================================================================
	public ThaiGiveaway()   
	{	
		m_name = "Thai Giveawy";
		m_code = 258;		
		m_webPageRule = "poddavki";
						
		m_rows = 8;
	    m_cols = m_rows;
	    // Works out to 64 cells, since the board is square.
	    m_totalCells = m_rows * m_cols;
		m_homeSize = 2;
	    
		m_MaxSizeMoveForKing = 8;
		m_canManBeKingAndMove = false;///man become king and move in the same turn
		m_canKingKillAndMove = false;////king capture and move in same turn
		
		m_notation = NOTATION.CHECKERS;
		m_isAntiGame = true;

		// The four checker weights are negative and run from -80 to -110, while the queen weights
		// below run the other way, from -110 to -80.
		m_f_checkers[0] = -80;
        m_f_checkers[1] = -90;
        m_f_checkers[2] = -100;
        m_f_checkers[3] = -110;

		m_f_queens[0] = -110;
        m_f_queens[1] = -100;
        m_f_queens[2] = -90;
        m_f_queens[3] = -80;

		
		m_f_move[0] = -10.0f;
        m_f_move[1] = -15.0f;
        m_f_move[2] = -20.0f;
        m_f_move[3] = -25.0f;

		m_f_blocked[0] = 25;
        m_f_blocked[1] = 20;
        m_f_blocked[2] = 0;
        m_f_blocked[3] = -10;
        
        // Runs after every field above is set, so any of them it reads already holds this
        // variant's value.
        initCheckersGame();        		        
	}
	//============================================================
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.ThaiGiveaway",
				"Giveaway checkers", "xo/thai_giveaway.png");
	}			
}
