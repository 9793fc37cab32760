package com.raltero.xo.base;

public enum NOTATION
{
	/**
	 * Each value equals the constant's position in declaration order, from 0 to 11.
	 */
	AN(0), // 1a...9i for go - Algebraic notation
	AA(1),
	U2R2(2), // four chars for each move
	CHECKERS(3), // 1f ixf4
	CHECKERS1(4), // 1f xf4
	CHECKERS2(5), // 1f/4
	CHESS(6), // standard PGN notation
	SHOGI(7), // 2d2c
	DIRECT(8), // regular coordinates
	XIANGQI(9), // Elephant Chess notation
	BACKGAMMON(10), NONE(11);

	public final int value;

	private NOTATION(int v)
	{
		value = v;
	}
}
