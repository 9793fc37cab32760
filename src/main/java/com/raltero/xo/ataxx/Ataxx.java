/*
 * Sets up a 7x7 square-board Ataxx variant and registers it in the game list. It enables jump and
 * knight moves and disables slide moves. Its move options are packed into an integer sub-code by
 * getSubCode and unpacked by setSubCode, and both use the same masks, so a code read back restores
 * the same flags.
 */
package com.raltero.xo.ataxx;

import com.raltero.xo.base.XO;

public final class Ataxx extends AtaxxBase   {

	/**
	 * Each mask is set when its option is off, except MASK_ANTI_GAME, which is set when that
	 * option is on. The default options, all moves enabled and anti-game off, therefore encode as
	 * 0.
	 */
	final int MASK_NOT_DIAG_MOVE = 0x0002;
	final int MASK_ANTI_GAME     = 0x0004;
	final int MASK_NOT_HRSE_MOVE = 0x0008;
	final int MASK_NOT_JUMP_MOVE = 0x0010;
	final int MASK_NOT_JUMP_BLOCK = 0x0020;
	final int MASK_NOT_JUMP_STONE = 0x0040;

	public Ataxx()
	{
		super(8);
		m_blockModel = -1;
		m_name = "Ataxx";
		m_code = 52;
		m_webPageRule = "ataxx";
		m_rows = 7;
		m_cols = m_rows;
        m_totalCells = m_rows*m_cols;
        addSize(m_dimension,m_boardType,7,7);
        m_isUseKnightMove = true;
        m_isJumpMove = true;
        m_isSlideMove = false;
	}
	
	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.ataxx.Ataxx","Othello games","xo/ataxx.png");
	}
	
	@Override public int getSubCode()
	{
		// Rebuilt from zero on each call, so flags cleared since the last call don't linger. For
		// example, diagonal moves off and anti-game on give 0x0002|0x0004 = 0x0006.
		m_subCode = 0;
		if(!m_isDiagMove) {
			m_subCode |= MASK_NOT_DIAG_MOVE;
		}
		if(m_isAntiGame) {
			m_subCode |= MASK_ANTI_GAME;
		}
		if(!m_isUseKnightMove) {
			m_subCode |= MASK_NOT_HRSE_MOVE;
		}
		if(!m_isJumpMove) {
			m_subCode |= MASK_NOT_JUMP_MOVE;
		}
		if(!m_isJumpOverBlock) {
			m_subCode |= MASK_NOT_JUMP_BLOCK;
		}
		if(!m_isJumpOverStone) {
			m_subCode |= MASK_NOT_JUMP_STONE;
		}
		return m_subCode;
	}
	
	@Override public void setSubCode(int code)
	{
		// Only the six masked flags are overwritten; slide and drop settings keep their current
		// values.
		m_subCode = code;
		m_isDiagMove = (m_subCode & MASK_NOT_DIAG_MOVE)==0;
		m_isAntiGame = (m_subCode & MASK_ANTI_GAME)!=0;
		m_isUseKnightMove = (m_subCode & MASK_NOT_HRSE_MOVE)==0;
		m_isJumpMove = (m_subCode & MASK_NOT_JUMP_MOVE)==0;
		m_isJumpOverBlock = (m_subCode & MASK_NOT_JUMP_BLOCK)==0;
		m_isJumpOverStone = (m_subCode & MASK_NOT_JUMP_STONE)==0;
	}
}
