/*
 * Tree search choices: plain minimax or minimax with alpha-beta pruning.
 */
package com.raltero.xo.base;

enum MINMAX_ALG
{
	MINMAX, ALPHA_BETA
}
