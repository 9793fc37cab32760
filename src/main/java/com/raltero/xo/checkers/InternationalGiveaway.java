/*
 * Sets up the 10x10 giveaway variant with a home size of 4, m_useMaxKills at 1 and m_isAntiGame
 * on. It installs a per-instance copy of the king cell weights and negative material values before
 * initCheckersGame. CHECKERS notation is used for display and AN for the C engine.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

final public class InternationalGiveaway extends CheckersBase {

	/**
	 * Holds 100 entries, one per 10x10 cell; as a non-static field, each instance gets its own
	 * array.
	 */
	final int CELL_WEIGHTS_KING_INTERNATIONAL[] = {  5, 0,-20, 0,-20, 0,-20, 0,  5, 0,
		0, 10, 0,  1, 0,  1, 0,  1, 0,  5,
		-20, 0, 10, 0,  5, 0,  5, 0 , 1, 0,
		0, 1,  0, 10,  0, 10, 0,  1,  0,-20,
		-20, 0, 5, 0, 20, 0,  1, 0,  0,  0,
		0, 1,  0,  5, 0, 20,  0,  1, 0,-20,
		-20, 0, 1,  0, 10, 0,  20, 0,  1, 0,
		0, 1,  0, 1,  0, 1,  0,  10, 0, -20,
		5, 0,  1, 0 ,1, 0,   1, 0,  10, 0,
		0, 5,  0,-20, 0,-20,  0,-20,0, 5};
	/**
	 * Instantiates a new international giveaway.
	 */
	public InternationalGiveaway()
	{
		m_name 				= "International Giveaway";
		m_nameShort 		= "International";
		m_code 				= 34;
		m_webPageRule 		= "poddavki";
		m_rows 				= 10;
		m_cols 				= m_rows;
		m_totalCells 		= m_rows * m_cols;
		m_canManKillBack 	= true;
		m_canManJumpBeKingJump=false;
		m_MaxSizeMoveForKing = 10;
		m_useMaxKills=1;
		m_colorOfXisBlack 	= false;
		m_homeSize			= 4;
		{m_avaialbleIndex = 0;
		}
			m_isAntiGame=true;
			m_notation=NOTATION.CHECKERS;
			m_notationCEngine=NOTATION.AN;
			m_iCurrentEngine=1;
			m_isCSearchEngine=true;
			// The assignment must come before initCheckersGame so the weights are in place when
			// the game is set up.
			CELL_WEIGHTS_KING = CELL_WEIGHTS_KING_INTERNATIONAL;
			// Material values are the negatives of the international game's values: kings from
			// -360 to -390 and men from -100 to -130.
			m_f_queens[0] = -360; m_f_queens[1] =	-370;m_f_queens[2] =-380;m_f_queens[3] =-390;
			m_f_checkers[0]=-100; m_f_checkers[1]=-110; m_f_checkers[2]=-120; m_f_checkers[3]=-130;
			initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.InternationalGiveaway", "Giveaway checkers","xo/checkers_in_giveaway.png");
	}
}
