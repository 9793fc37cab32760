/*
 * The static block computes, once for all instances, the weight, advance and starting-cell tables
 * of the 91-cell hexagon from each cell's ring. The constructor sets the CheckersBase6 rule flags
 * and opens all six step directions to both sides. setupInitialPos places X's men from s_startX,
 * places O's men on the mirrored ids, and passes the two tables to setForHex.
 */
package com.raltero.xo.checkers.hex;

import com.raltero.xo.base.XO;

/**
 * Kruzno checkers: a hexagon of 91 hex cells (six a side), 12 men a side. Men step to any of the
 * six neighbours and capture by jumping an adjacent enemy in any direction; captures are
 * compulsory, but any capture sequence may be chosen. There is no promotion. The outer ring is
 * restricted (m_isEdgeMustBeFree): a simple move may not end on it, and a man that got there by a
 * capture has to leave it first.
 *
 * The board rows run 6,7,8,9,10,11,10,9,8,7,6 (cell ids row by row); X starts at the top,
 * O mirrored at the bottom.
 */
public class Kruzno extends CheckersBase6
{
	static final int MIN_ROW = 6;
	static final int MAX_ROW = 11;

	//positional weight of each cell, higher toward the centre
	static final int [] s_weight;
	//advance of a man: here closeness to the centre, never 0, so no man is ever crowned
	static final int [] s_advanceX;
	//cells of X's starting men
	static final boolean [] s_startX;

	static
	{
		int total = 0;
		// The board has 11 rows, and row r holds 11 - |5 - r| cells: 6 up to 11 and back down, 91
		// in total.
		int [] rows = new int[2*(MAX_ROW - MIN_ROW) + 1];
		for (int r = 0; r < rows.length; r++)
		{
			rows[r] = MAX_ROW - Math.abs(MAX_ROW - MIN_ROW - r);
			total += rows[r];
		}
		int rings = MAX_ROW - MIN_ROW;   // ring of the outer edge
		s_weight = new int[total];
		s_advanceX = new int[total];
		s_startX = new boolean[total];
		int id = 0;
		for (int r = 0; r < rows.length; r++)
			for (int j = 0; j < rows[r]; j++, id++)
			{
				// centred coordinates: x counts half cells, y rows; ring = distance to the centre
				int dx = Math.abs(2*j - (rows[r] - 1));
				int dy = Math.abs(r - rings);
				// Hex distance from the centre: the rows away, plus any horizontal excess that
				// diagonal steps do not cover. For example, the first cell of the middle row has
				// dx 10 and dy 0, giving ring 5 (the edge), weight 0 and advance 1.
				int ring = dy + Math.max(0, (dx - dy)/2);
				s_weight[id] = rings - ring;
				s_advanceX[id] = rings + 1 - ring;
				// 12 men off the edge: the inner cells of the second (5) and third (6) rows and the
				// middle cell of the fourth row
				boolean inner = j > 0 && j < rows[r] - 1;
				s_startX[id] = ((r == 1 || r == 2) && inner) || (r == 3 && 2*j == rows[r] - 1);
			}
	}

	public Kruzno()
	{
		m_name = "Kruzno";
		m_code = CODE_KRUZNO;
		m_webPageRule = "kruzno";
		m_canManKillBack = true;
		m_MaxSizeMoveForKing = 1;
		// 0 here, against 1 in the 12x12 games, goes with a free choice of capture sequence.
		m_useMaxKills = 0;
		m_colorOfXisBlack = false;
		m_isEdgeMustBeFree = true;
		m_checkersDirections = 6;
		m_minSizeOfRow = MIN_ROW;
		m_maxSizeOfRow = MAX_ROW;

		m_avaialbleIndex = 1;

		// men step in every direction
		for (int i = 0; i < 6; i++)
		{
			m_isGoodForX[i] = true;
			m_isGoodForO[i] = true;
		}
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
				// Because the rows are symmetric, total-1-i is the point reflection of cell i;
				// stone 0 is X's man and 1 is O's.
				m_board.m_cells[total - 1 - i].m_stone = 1;
			}
		}

		//initialize hex weights and row positions
		setForHex(s_weight, s_advanceX);
	}
	//============================================================
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.hex.Kruzno",
				"Checkers on hex", "xo/kruzno.png");
	}
}
