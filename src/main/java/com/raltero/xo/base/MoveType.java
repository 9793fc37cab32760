package com.raltero.xo.base;

/**
 * Dest and options for move
 * 
 */

public enum MoveType
{
	/**
	 * PERMANENT is the only constant not marked as temporary or undo.
	 */
	PREMOVE, // temp for move advisor
	TEMP, // For solution search
	BACK, // from undo move
	PERMANENT
}
