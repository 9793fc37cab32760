/*
 * Sets up the Quad Wrangle variant of the Ataxx base on a 7x7 board, where a turn may either slide
 * a stone or drop a new one. Jumps, knight moves, blocks and options are all off. It registers
 * itself in the game list.
 */
package com.raltero.xo.ataxx;

import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public class QuadWrangle extends AtaxxBase implements XoGameDesc {

	public QuadWrangle()
	{
		super(8);
		m_blockModel = 0;
		m_name = "Quad Wrangle";
		m_code = 210;
		m_webPageRule = "quadwrangle";
		m_rows = 7;
		m_cols = m_rows;
        m_totalCells = m_rows*m_cols;
        addSize(m_dimension,m_boardType,7,7);
        m_isUseKnightMove = false;
        m_isSlideMove = true;
        m_isDropMove = true;
        m_isJumpMove = false;
        m_isBlocks = false;
        m_isOptions = false;
        m_selectMode = GameSelectMode.SELECT_MOVE_OR_DROP;
        // Only when XO.me.isDev() is true does it select engine index 1 and the C search engine;
        // otherwise the base defaults stay.
        if(XO.me.isDev())
        {
	        m_iCurrentEngine = 1;
	        m_isCSearchEngine = true;
        }
	}
	
	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.ataxx.QuadWrangle","Othello games","xo/quadwrangle.png");
	}
}
