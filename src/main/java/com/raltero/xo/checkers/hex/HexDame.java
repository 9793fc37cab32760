/*
 * Sets up checkers on a hexagonal board whose rows hold 5 to 9 cells. The constructor sets the
 * capture rules and which of six directions counts as forward for each side. setupInitialPos
 * places the starting stones and passes the weight and row-position tables to setForHex.
 */
package com.raltero.xo.checkers.hex;

import com.raltero.xo.base.XO;

public class HexDame extends CheckersBase6
{
	//positional weight of each cell, higher toward the centre
	static final int [] s_weight =
	{
		0,0,0,0,0,0,
	   1,1,1,1, 0,0,
	  1,2,2,2,1, 0,0,
	 1,2,3,3,2,1, 0,0,
	1,2,3,4,3,2,1, 0,0,
	 1,2,3,3,2,1, 0,0,
	  1,2,2,2,1, 0,0,
	   1,1,1,1,
		0,0,0,0,0,0
	};

	//position of each cell within its row
	static final int [] s_advanceX =
	{
		     0, 1, 2, 3, 4,
		    0, 1, 2, 3, 4, 5,
		   0, 1, 2, 3, 4, 5, 6,
		  0, 1, 2, 3, 4, 5, 6, 7,
	     0, 1, 2, 3, 4, 5, 6, 7, 8,
		  0, 1, 2, 3, 4, 5, 6, 7,
		   0, 1, 2, 3, 4, 5, 6,
		    0, 1, 2, 3, 4, 5,
		     0, 1, 2, 3, 4,
	};
	
	public HexDame()   
	{
		m_name = "Hexdame";					
		m_code = 253;								
		m_webPageRule = "hexdame";				    							
		m_canManKillBack = true;
		m_MaxSizeMoveForKing = 10;
		m_useMaxKills = 1;
		m_colorOfXisBlack = false;
		m_minSizeOfRow = 5;
		m_maxSizeOfRow = 9;		
		
		m_avaialbleIndex = 1;
		m_colorOfXisBlack = false;
		
		// Each direction index is good for exactly one side: indices 0 to 2 for X and 3 to 5 for
		// O.
		m_isGoodForX[0] = true;
		m_isGoodForO[0] = false;		
		m_isGoodForX[1] = true;
		m_isGoodForO[1] = false;		
		m_isGoodForX[2] = true;
		m_isGoodForO[2] = false;		
		m_isGoodForX[3] = false;
		m_isGoodForO[3] = true;		
		m_isGoodForX[4] = false;
		m_isGoodForO[4] = true;		
		m_isGoodForX[5] = false;
		m_isGoodForO[5] = true;
	}
	//===========================================================================================
	void setupInitialPos()
	{
		// Sixteen cells get stone 0 and sixteen get stone 1, in groups of four, six, four and two,
		// so both sets hold the same number of stones.
		m_board.m_cells[26].m_stone = 0;
		m_board.m_cells[27].m_stone = 0;
		m_board.m_cells[28].m_stone = 0;
		m_board.m_cells[29].m_stone = 0;
		
		m_board.m_cells[18].m_stone = 0;
		m_board.m_cells[19].m_stone = 0;
		m_board.m_cells[20].m_stone = 0;
		m_board.m_cells[35].m_stone = 0;
		m_board.m_cells[36].m_stone = 0;
		m_board.m_cells[37].m_stone = 0;
		
		m_board.m_cells[11].m_stone = 0;
		m_board.m_cells[12].m_stone = 0;
		m_board.m_cells[43].m_stone = 0;
		m_board.m_cells[44].m_stone = 0;
		
		m_board.m_cells[ 5].m_stone = 0;
		m_board.m_cells[50].m_stone = 0;
						
		m_board.m_cells[34].m_stone = 1;
		m_board.m_cells[33].m_stone = 1;
		m_board.m_cells[32].m_stone = 1;
		m_board.m_cells[31].m_stone = 1;
		
		m_board.m_cells[25].m_stone = 1;
		m_board.m_cells[24].m_stone = 1;
		m_board.m_cells[23].m_stone = 1;
		m_board.m_cells[42].m_stone = 1;
		m_board.m_cells[41].m_stone = 1;
		m_board.m_cells[40].m_stone = 1;
		
		m_board.m_cells[17].m_stone = 1;
		m_board.m_cells[16].m_stone = 1;
		m_board.m_cells[49].m_stone = 1;
		m_board.m_cells[48].m_stone = 1;
		
		m_board.m_cells[10].m_stone = 1;
		m_board.m_cells[55].m_stone = 1;
				
		//initialize hex weights and row positions
		setForHex(s_weight, s_advanceX);		
	}
	//============================================================
	public void addMe()
	{
		// Registers the game under the checkers-on-hex group with its icon.
		XO.me.addGame(this, "com.raltero.xo.checkers.hex.HexDame",
				"Checkers on hex", "xo/hexdame.png");
	}			
}
