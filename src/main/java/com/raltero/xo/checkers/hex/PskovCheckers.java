/*
 * The static block gives each of the 61 cells centred half-cell coordinates and derives the
 * weight, advance and starting tables from them, with distance giving hex distance on that grid.
 * The constructor sets the rule flags and the one-sided step directions. setupInitialPos places
 * X's men from s_startX, mirrors them for O and passes the tables to setForHex.
 */
package com.raltero.xo.checkers.hex;

import com.raltero.xo.base.XO;

/**
 * Pskov checkers (Pskovskie shashki): Russian checkers on a hexagon of 61 hex cells (five a side).
 * Each side starts with 24 men filling its corner of the board up to the three middle files, which
 * stay empty. Men step to the three cells towards the opposite corner and capture in all six
 * directions; captures are compulsory, but any capture sequence may be chosen. A man is crowned
 * only on the corner opposite its own (during a capture it goes on as a king); kings fly.
 *
 * The board rows run 5,6,7,8,9,8,7,6,5 (cell ids row by row); X starts around the left corner
 * (cell 26) and goes right, O starts around the right corner (cell 34).
 */
public class PskovCheckers extends CheckersBase6
{
	static final int MIN_ROW = 5;
	static final int MAX_ROW = 9;

	//positional weight of each cell, higher toward the centre
	static final int [] s_weight;
	//X's progress towards the far corner; 0 only on X's own corner, which makes O's corner-only
	//promotion (setForHex mirrors this table for O)
	static final int [] s_advanceX;
	//cells of X's starting men
	static final boolean [] s_startX;

	static
	{
		int total = 0;
		// The board has 9 rows, and row r holds 9 - |4 - r| cells: 5 up to 9 and back down, 61 in
		// total.
		int [] rows = new int[2*(MAX_ROW - MIN_ROW) + 1];
		for (int r = 0; r < rows.length; r++)
		{
			rows[r] = MAX_ROW - Math.abs(MAX_ROW - MIN_ROW - r);
			total += rows[r];
		}
		// centred coordinates: x counts half cells, y rows; the centre cell is (0,0)
		int [] x = new int[total];
		int [] y = new int[total];
		int id = 0;
		for (int r = 0; r < rows.length; r++)
			for (int j = 0; j < rows[r]; j++, id++)
			{
				// x steps by 2 within a row, so neighbours in the same row differ by 2 and
				// diagonal neighbours by 1.
				x[id] = 2*j - (rows[r] - 1);
				y[id] = r - (MAX_ROW - MIN_ROW);
			}
		// On the middle row x runs from -8 to 8, so the two corners are 8 steps apart.
		int size = MAX_ROW - 1;          // distance between the two corners
		int cornerX = -size;             // x of X's corner (left end of the middle row)

		s_weight = new int[total];
		s_advanceX = new int[total];
		s_startX = new boolean[total];
		for (int i = 0; i < total; i++)
		{
			// The centre cell gets weight 4 and the outer ring 0.
			s_weight[i] = (MAX_ROW - MIN_ROW) - distance(x[i], y[i], 0, 0);
			// Only the middle row reaches x = -8, so exactly one cell, id 26, gets advance 0.
			if (x[i] == cornerX)
				s_advanceX[i] = 0;
			else
				s_advanceX[i] = Math.max(1, size - distance(x[i], y[i], -cornerX, 0));
			// x <= -2 gives 24 cells on this board (13 on the side-4 board): all but the 13 cells of
			// the three middle files are split between the two sides
			s_startX[i] = x[i] <= -2;
		}
	}

	static int distance(int x1, int y1, int x2, int y2)
	{
		int dx = Math.abs(x1 - x2), dy = Math.abs(y1 - y2);
		// Rows come first, each covering one half-cell sideways, and each further step covers two
		// half-cells. For example, (0,0) to (3,1) is 1 + 1 = 2.
		return dy + Math.max(0, (dx - dy)/2);
	}

	public PskovCheckers()
	{
		m_name = "Pskov Checkers";
		m_code = CODE_PSKOV_CHECKERS;
		m_webPageRule = "pskov_checkers";
		m_canManKillBack = true;
		// 10 exceeds the longest line on this board, so kings are not limited by distance.
		m_MaxSizeMoveForKing = 10;
		m_useMaxKills = 0;
		m_canManJumpBeKingJump = true;
		m_colorOfXisBlack = false;
		m_minSizeOfRow = MIN_ROW;
		m_maxSizeOfRow = MAX_ROW;

		m_avaialbleIndex = 1;

		// men step towards the opposite corner: right for X (0 to 2), left for O (3 to 5)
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
		// O's men are X's mirrored through the centre cell
		int total = s_startX.length;
		for (int i = 0; i < total; i++)
		{
			if (s_startX[i])
			{
				m_board.m_cells[i].m_stone = 0;
				// The mirror maps id 26 onto 34, so X's corner becomes O's corner.
				m_board.m_cells[total - 1 - i].m_stone = 1;
			}
		}

		//initialize hex weights and row positions
		setForHex(s_weight, s_advanceX);
	}
	//============================================================
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.hex.PskovCheckers",
				"Checkers on hex", "xo/pskov_checkers.png");
	}
}
