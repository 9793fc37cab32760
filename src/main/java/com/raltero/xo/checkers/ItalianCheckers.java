/*
 * Sets up an 8x8 variant in which men cannot capture kings, m_canManBeKingAndMove is off and
 * m_useMaxKills is 2. AN notation is used for the C engine, and initCheckersGame is called last.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

final public class ItalianCheckers extends CheckersBase {
	public ItalianCheckers()
	{
		m_name = "Italian Checkers";
		m_nameShort = "Italian";
		m_code = 22;
		m_webPageRule 	= "it_checkers";
		m_rows = 8;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_canManBeKingAndMove	= false;
		m_useMaxKills=2;
		m_canManKillKing = false;
		m_colorOfXisBlack = false;
		{m_avaialbleIndex = 1;
		}
		m_notationCEngine=NOTATION.AN;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.ItalianCheckers", "Checkers games","xo/checkers_italian.png");
	}
}
