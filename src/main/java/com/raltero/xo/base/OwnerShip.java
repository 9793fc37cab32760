/*
 * Keeps two scores per stone, 0 or 1: a position value and a move value; posToMove copies the
 * first pair into the second, and each diff returns one stone's value minus the other's, e.g.
 * posDiff(0, 1) with {5, 2} gives 3.
 */
package com.raltero.xo.base;

public final class OwnerShip {
	public static final int SIZE_VALUES		= 2;

	public int[] pos_value;
	public int[] move_value;
	
	
	public OwnerShip() {
		pos_value 	= new int[SIZE_VALUES];
		move_value	= new int[SIZE_VALUES];
	}
	
	public void posToMove() {
		move_value[0]	= pos_value[0];
		move_value[1]	= pos_value[1];
	}
	
	public void setPos(int stone, int v) {
		pos_value[stone] = v;
	}

	public void setMove(int stone, int v) {
		move_value[stone] = v;
	}

	public void updatePos(int stone, int v) {
		pos_value[stone] += v;
	}

	public void updateMove(int stone, int v) {
		move_value[stone] += v;
	}

	public void clearPos() {
		pos_value[0]	= 0;
		pos_value[1]	= 0;
	}

	public int posDiff(int t, int q) {
		return (pos_value[t] - pos_value[q]);
	}

	public int moveDiff(int t, int q) {
		return (move_value[t] - move_value[q]);
	}

}
