/*
 * Sets up the 10x10 variant with a home size of 4, its own king cell weights, CHECKERS1 notation
 * for display and openings, and AN for the C engine. A game menu toggles m_isKillerDraughts, which
 * getSubCode and setSubCode map to a sub code of 0 or 1. onSet loads openings from XDatabase when
 * the list is empty and the application runs stand-alone.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

final public class InternationalCheckers extends CheckersBase {

	/**
	 * Has 100 entries, one per cell of the 10x10 board in index order, and is installed as
	 * CELL_WEIGHTS_KING by the constructor.
	 */
	static final int CELL_WEIGHTS_KING_INTERNATIONAL[] = {  5, 0,-20, 0,-20, 0,-20, 0,  5, 0,
		0, 10, 0,  1, 0,  1, 0,  1, 0,  5,
		-20, 0, 10, 0,  5, 0,  5, 0 , 1, 0,
		0, 1,  0, 10,  0, 10, 0,  1,  0,-20,
		-20, 0, 5, 0, 20, 0,  1, 0,  0,  0,
		0, 1,  0,  5, 0, 20,  0,  1, 0,-20,
		-20, 0, 1,  0, 10, 0,  20, 0,  1, 0,
		0, 1,  0, 1,  0, 1,  0,  10, 0, -20,
		5, 0,  1, 0 ,1, 0,   1, 0,  10, 0,
		0, 5,  0,-20, 0,-20,  0,-20,0, 5};

	public InternationalCheckers()
	{
		m_name 				= "International Checkers";
		m_nameShort 		= "International";
		m_code 				= 20;
		m_webPageRule 		= "in_checkers";
		m_rows 				= 10;
		m_cols 				= m_rows;
		m_totalCells		= m_rows * m_cols;
		m_canManKillBack 	= true;
		m_canManJumpBeKingJump=false;
		m_MaxSizeMoveForKing = 10;
		m_useMaxKills=1;
		m_colorOfXisBlack 	= false;
		m_homeSize			= 4;
		{m_avaialbleIndex = 0;
		}
			m_notation = NOTATION.CHECKERS1;
			m_notationCEngine=NOTATION.AN;
			m_notationOpening=NOTATION.CHECKERS1;
			CELL_WEIGHTS_KING = CELL_WEIGHTS_KING_INTERNATIONAL;
			m_f_queens[0] = 360; m_f_queens[1] =	370;m_f_queens[2] =380;m_f_queens[3] =390;
			m_f_checkers[0]=100; m_f_checkers[1]=110; m_f_checkers[2]=120; m_f_checkers[3]=130;

			m_iCurrentEngine=1;
			m_isCSearchEngine=true;
			m_maxLevel = 8;
		m_isOptions=true;

		initCheckersGame();
	}


	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.checkers.InternationalCheckers","Large board","xo/checkers_in.png");
	}

	@Override
	public void onSet(Board board)
	{
		loadOpenings();
	}

	@Override
	public final int getSubCode() {
		// Recomputes the sub code from the flag on every call, so any stored value is replaced by
		// 0 or 1.
		m_subCode=0;
		if(m_isKillerDraughts) m_subCode=1;
		return m_subCode;
	}
	
	@Override
	public void setSubCode(int code)
	{
		// Any nonzero code turns killer draughts on, but the raw code is stored; after
		// setSubCode(2), getSubCode returns 1.
		if(code==0)
			m_isKillerDraughts=false;
		else
			m_isKillerDraughts=true;
		m_subCode=code;
	}
	
	@Override
	public MyMenu getGameMenu()
	{
		// Built on first use and cached in m_mnuGame, so later calls return the same menu.
		if(m_mnuGame==null)
		{
			m_mnuGame=new XMenu(MyMsg.get(29), 12);
			m_mnuGame.add(MyMsg.get(268), getKillerDraughtsMenu());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}

	@Override
	public boolean onCommand(String msg)
	{
		// Messages 0 and 1 switch the killer draughts flag on or off; any other text leaves it as
		// it was, and the result is false in every case.
		if(msg.equals(MyMsg.get(0)))
		{
			m_isKillerDraughts=true;
		}else
		if(msg.equals(MyMsg.get(1)))
		{
			m_isKillerDraughts=false;
		}
		return false;
	}

	@Override
	public void loadOpenings()
	{
		{
			if(m_openings.size()==0 && (MyAppl.c_current.isStandAlone()))
			{
				XDatabase.me.loadOpenings(this);
			}
		}
	}
}
