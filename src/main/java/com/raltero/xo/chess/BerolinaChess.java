/*
 * Keeps the Chess rules as they are and changes only the name, code, rules page and engine choice:
 * engine 1 with the C search. addMe then lists it among the chess games.
 */
package com.raltero.xo.chess;

import com.raltero.xo.base.XO;

public class BerolinaChess extends Chess
{
	//=========================================================================================
	public BerolinaChess()   
	{			
		m_name = "Berolina Chess";
		m_code = 243;
						
		m_webPageRule = "berolina_chess";
		    				        
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
	}
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.chess.BerolinaChess",
				"Chess games", "xo/berolina_chess.png");
	}				
}
