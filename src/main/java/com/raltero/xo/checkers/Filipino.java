/*
 * Sets up an 8x8 variant with backward captures by men, m_useMaxKills at 1, a home size of 3 and
 * AN notation both for display and for the C engine, then calls initCheckersGame.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

final public class Filipino extends CheckersBase implements XoGameDesc {
	public Filipino()
	{
		m_name 			= "Filipino";
		m_code 			= 279;
		m_webPageRule 	= "filipino_checkers";
		m_rows 					= 8;
		m_cols 					= m_rows;
		m_totalCells 			= m_rows * m_cols;
		m_notation=NOTATION.AN;
		m_notationCEngine=NOTATION.AN;
		m_canManKillBack 	= true;
		m_canManJumpBeKingJump=false;
		m_MaxSizeMoveForKing = 8;
		m_useMaxKills=1;
		{m_avaialbleIndex = 1; m_colorOfXisBlack=false;
		}
		m_homeSize=3;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		// The engine index was just set to 1, so the level cap of 8 applies here.
		if(m_iCurrentEngine!=0)   m_maxLevel=8;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.Filipino", "Checkers games","xo/filipino.png");
	}
}
