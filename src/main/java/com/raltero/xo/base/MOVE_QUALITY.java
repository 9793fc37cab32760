package com.raltero.xo.base;

/**
 * Constants run from worst to best move quality.
 */
public enum MOVE_QUALITY
{
	MOVE_VERY_BAD, // nothing
	MOVE_WEAK, // at risk
	MOVE_QUESTIONABLE, // fork by opponent perspective
	MOVE_NORMAL, // Standard moves
	MOVE_SPECULATIVE, // 3:3 fork next move fork
	MOVE_GOOD, // 3-4 fork,
	MOVE_VERY_GOOD // 4:4 fork or double
}
