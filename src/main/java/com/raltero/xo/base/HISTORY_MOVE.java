/*
 * A game move that also carries a stone value and position text.
 */
package com.raltero.xo.base;

public final class HISTORY_MOVE extends GAME_MOVE
{
	final public int getStone()
	{
		return m_stone;
	}

	String m_position;
	int m_stone;
}
