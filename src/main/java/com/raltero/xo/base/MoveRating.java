/*
 * Set of ratings that can be attached to a candidate move.
 */
package com.raltero.xo.base;

public enum MoveRating
{
	OK, STUPID, WILL_WIN, WILL_LOSE, WIN, LOSE, MOVE_OR_LOSE
}
