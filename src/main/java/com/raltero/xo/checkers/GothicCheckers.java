/*
 * Sets up an 8x8 non-diagonal variant on a chess-pattern board, with three checker directions,
 * custom per-side direction orders and m_useMaxKills at 1, then calls initCheckersGame.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

final public class GothicCheckers extends CheckersBase implements XoGameDesc {
	public GothicCheckers()
	{
		m_name 			= "com.raltero.xo.checkers.Gothic";
		m_nameShort 	= "Gothic";
		m_code 			= 281;
		m_webPageRule 	= "gothic_checkers";
		m_rows 					= 8;
		m_cols 					= m_rows;
		m_totalCells 			= m_rows * m_cols;
		m_isDiagMove 		= false;
		m_isOptions = true;
		m_useMaxKills=1;
		m_MaxSizeMoveForKing = 8;
		m_x_killed_type = m_o_killed_type=2;
		// Scales the inherited weights before initialisation: men are doubled and kings tripled,
		// so a value of 100 becomes 200 or 300.
		for(int i=0; i<4;i++)
		{
			m_f_checkers[i]*=2;
			m_f_queens[i]*=3;
		}
		m_checkersDirections = 3;
		m_boardType = BoardType.CHESS;
		m_directionX[0]=1; m_directionX[1]=2; m_directionX[2]=3; m_directionX[3]=0;
		m_directionO[0]=0; m_directionO[1]=2; m_directionO[2]=3; m_directionO[3]=1;
		// Mobility weights are zeroed for all four indices.
		m_f_move[0] = 0;  m_f_move[1] = 0;  m_f_move[2] = 0; m_f_move[3] = 0;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		m_canSwithCoordDirection=0;
		m_iComputerOnTop=1;
		initCheckersGame();
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.Gothic", "Non-diagonal checkers","xo/gothic_checkers.png");
	}
}
