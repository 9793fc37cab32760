/*
 * Set of outcomes that can follow an attempt to make a move.
 */
package com.raltero.xo.base;

public enum MoveResult
{
	OK, INVALID, MOVE_AGAIN, WIN, LOSE, NULL
}
