/*
 * Sets up an 8x8 checkers variant with orthogonal moves and two options: whether the last checker
 * is promoted, and which opening is used. getGameMenu builds the menu once, onNewMenu shows the
 * current options in it, and onCommand turns a chosen entry into a new option value, restarting
 * through m_engine whenever a value changes. getSubCode packs both options into one int, with bit
 * 2 for promotion and the other bits for the opening, and setSubCode unpacks it. onNewMenu
 * dereferences m_mnuOpening, so getGameMenu must run before it.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

//Pieces move in orthogonal (two vertical and two horizontal) directions rather than diagonally.

public final class TurkishCheckers extends CheckersBase implements  XoGameDesc
{

/**
 * Created empty here; getGameMenu adds its yes, no, back and cancel entries on its first call.
 */
private XMenu m_mnuYesNo = new XMenu(MyMsg.get(255), 12);
/**
 * Stays null until getGameMenu builds it.
 */
private XMenu m_mnuOpening = null;

	public TurkishCheckers()   
	{
		m_name = "Turkish Checkers";
		m_nameShort = "Turkish";		
		m_code = 32;
		
		m_webPageRule = "turkish_checkers";
					
		m_rows = 8;
	    m_cols = m_rows;
	    m_totalCells = m_rows * m_cols;
		    					
		m_isDiagMove = false;
		m_isOptions = true;
				
		m_isTurkishMove = true;
		
		m_colorOfXisBlack = false;
		
		m_useMaxKills = 1;		
		m_MaxSizeMoveForKing = 8;
		m_x_killed_type = 2;
		m_o_killed_type = 2;
				
		// Scales the inherited weights, doubling checkers and tripling queens; an inherited -80
		// checker weight becomes -160.
		for(int i = 0; i < 4; i++)
		{
			m_f_checkers[i] *= 2;
			m_f_queens[i] *= 3;
		}
				
		m_checkersDirections = 3;		
		m_boardType = BoardType.CHESS;
						
		m_directionX[0] = 1;
		m_directionX[1] = 2;
		m_directionX[2] = 3;
		m_directionX[3] = 0;
		m_directionO[0] = 0;
		m_directionO[1] = 2;
		m_directionO[2] = 3;
		m_directionO[3] = 1;
				
		///score for move
		m_f_move[0] = 0;
		m_f_move[1] = 0;
		m_f_move[2] = 0;
		m_f_move[3] = 0;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		m_canSwithCoordDirection = 0;

		m_iComputerOnTop = 1;
			        
		initCheckersGame();        		        
	}
	//============================================================
	public MyMenu getGameMenu()
	{
		// Builds the menu only on the first call; every later call returns the same object.
		if(m_mnuGame == null)
		{
			m_mnuGame = new XMenu(MyMsg.get(29), 12);
					
			m_mnuYesNo.add(0,ImageStones.me.getYesImage());
			m_mnuYesNo.add(1,ImageStones.me.getNoImage());
			m_mnuYesNo.add(MyMenu.BACK,ImageStones.me.getBackImage());
			m_mnuYesNo.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
			m_mnuGame.add(255, m_mnuYesNo, ImageStones.me.getRules());
		
			// On the first call this passes null, and the returned menu is stored for onNewMenu
			// and later calls.
			m_mnuOpening = getOpeningGameMenu(m_mnuOpening, ImageStones.me.getDamaClassic());
			m_mnuGame.add(MyMsg.get(106), m_mnuOpening,
					ImageStones.me.getFolderImage(false),
					ImageStones.me.getFolderImage(true));
					
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}						
		return m_mnuGame;	
	}
	//============================================================
	public void onNewMenu(String string, String top)
	{
	 	// Entry 0 is the yes choice and entry 1 is no, in the order getGameMenu added them.
	 	if(m_promoteLastChecker)
			m_mnuYesNo.setIndex(0);
		else
			m_mnuYesNo.setIndex(1);
				
		// Bits are tested in a fixed order, and the first set bit wins. Menu indices 1 to 5 match
		// the onCommand values 64, 4, 32, 8 and 16. The opening is read from m_openingRule,
		// which onCommand sets; m_subCode is only rebuilt by getSubCode.
		if( (m_openingRule&0x40) != 0)
			m_mnuOpening.setIndex(1);
		else if( (m_openingRule&4) != 0)	
			m_mnuOpening.setIndex(2);
		else if( (m_openingRule&0x20) != 0)	
			m_mnuOpening.setIndex(3);
		else if( (m_openingRule&8) != 0)	
			m_mnuOpening.setIndex(4);
		else if( (m_openingRule&0x10) != 0)	
			m_mnuOpening.setIndex(5);
		else	
			m_mnuOpening.setIndex(0);
	}
	//============================================================
	public boolean onCommand(String string)
	{
		boolean ret = false;
		// Keeps the old opening so a restart can happen below. The promotion branches restart on
		// their own, and only when the flag actually flips.
		int rule = m_openingRule;
		
		if(string.equals(MyMsg.get(0)))
		{
			ret = true;
			if(m_promoteLastChecker == false)
			{					
				m_promoteLastChecker = true;
				m_engine.startNewGame();
			}
		}
		else if(string.equals(MyMsg.get(1)))
		{
			ret = true;
			if(m_promoteLastChecker == true)
			{					
				m_promoteLastChecker = false;
				m_engine.startNewGame();
			}
		}		
		else if(string.equals(MyMsg.get(127)))
		{
			ret = true;
			// With no opening bit set, onNewMenu falls through to entry 0.
			m_openingRule = 0;								
		}		
		else if(string.equals(MyMsg.get(263)))
		{
			ret = true;
			m_openingRule = 64;								
		}		
		else if(string.equals(MyMsg.get(264)))
		{
			ret = true;
			m_openingRule = 4;								
		}		
		else if(string.equals(MyMsg.get(265)))
		{
			ret = true;
			m_openingRule = 32;								
		}		
		else if(string.equals(MyMsg.get(266)))
		{
			ret = true;
			m_openingRule = 8;								
		}		
		else if(string.equals(MyMsg.get(267)))
		{
			ret = true;
			m_openingRule = 16;								
		}		
		
		// Choosing the opening already in use leaves the value unchanged, so no restart happens;
		// an unknown string changes nothing and returns false.
		if(rule != m_openingRule)
			m_engine.startNewGame();
		return ret;		
	}		
	//=================================================================================================	
	public void onSelectCell()
	{
		Cell cellFrom = m_board.getCellFrom();
		// With no source cell picked, nothing happens.
		if(cellFrom != null)
		{
			// Engine 0 uses the base-class selection. Otherwise CEngine marks the cells reachable
			// from cellFrom using display mode 4, and the board is redrawn.
			if(m_iCurrentEngine == 0)
				super.onSelectCell();
			else
			{
				m_board.setHowShowAvailableMoves(4);
				CEngine.selectCells(cellFrom);
				m_xEnv.redraw(0);
			}
		}//cellFrom != null)	
	}
	//=================================================================================================
	public final int getSubCode()
	{
		// Cleared first so that each call rebuilds the value from the current options, for example
		// promotion on with opening 32 gives 2 | 32 = 34.
		m_subCode = 0;
		
		if(m_promoteLastChecker) 
		{
			m_subCode |= 2;
		}	
			
		m_subCode |= m_openingRule;
		return m_subCode;
	}
	//============================================================
	public void setSubCode(int code)
	{
		m_promoteLastChecker = (code&2) != 0;			
		// Clearing bit 2 leaves only the opening bits, so 34 unpacks to promotion on and opening
		// 32; none of the openings onCommand sets uses bit 2.
		m_openingRule =  code & ~2;
		m_subCode =  code;
	}

	//============================================================
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.TurkishCheckers",
				"Non-diagonal checkers", "xo/turkish_checkers.png");
	}			
}
