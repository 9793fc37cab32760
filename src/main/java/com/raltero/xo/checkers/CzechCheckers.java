/*
 * Sets up an 8x8 checkers variant through base-class fields and calls initCheckersGame last, after
 * every field is set. Each onSet call goes through loadOpenings, which may fill the opening list
 * from XDatabase.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyAppl;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;

final public class CzechCheckers extends CheckersBase {
	public CzechCheckers()
	{
		m_name 			= "Czech Checkers";
		m_nameShort 	= "Czech";
		m_code 			= 272;
		m_webPageRule 	= "cz_checkers";
		m_rows 				= 8;
		m_cols 				= m_rows;
		m_totalCells 		= m_rows * m_cols;
		m_canManKillBack 	= false;
		m_colorOfXisBlack 	= false;
		m_MaxSizeMoveForKing = 8;
		{m_avaialbleIndex = 0; m_colorOfXisBlack=false; m_isUseDB=true;  m_maxLevel=8;
		}
		m_notation = NOTATION.AN;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.CzechCheckers", "Checkers games","xo/czech_checkers.png");
	}

	@Override
	public void onSet(Board board)
	{
		loadOpenings();
	}

	@Override
	public void loadOpenings()
	{
		{
			// Loads only while the list is empty and the application runs stand-alone, so once
			// openings exist, later onSet calls do not reload them.
			if(m_openings.size()==0 && (MyAppl.c_current.isStandAlone()))
			{
				XDatabase.me.loadOpenings(this);
			}
		}
	}
}
