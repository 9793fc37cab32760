package com.raltero.xo.base;

public enum GameSelectMode
{
	/**
	 * Constants run from pure dropping, to select-then-move, to allowing either.
	 */
	DROP, // manull drop stone
	SELECT_MOVE, // User select then move
	SELECT_MOVE_OR_DROP;	// user select for move or drop
}
