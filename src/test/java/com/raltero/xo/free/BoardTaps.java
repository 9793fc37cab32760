/*
 * Sends taps to the board view as a screen would: paint first so cells have display places, tap at
 * a cell's place, then paint again once the move's animation has run. A move is three such taps:
 * source, target to mark, target to confirm.
 */
package com.raltero.xo.free;

import android.view.View;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;

/** Board taps as the screen gives them: the board is painted first (cell places, animation frames). */
final class BoardTaps {
	private BoardTaps() {}

	/** Paints frames until a move's animation has ended, as the screen does. */
	static void finishAnimation(View v) {
		Host.settle();
		Host.draw(v);
	}

	static void tap(View v, Cell c) {
		Host.draw(v);
		Host.tap(v, c.getXDisplay(), c.getYDisplay());
		finishAnimation(v);
	}

	/** Two-click move: the source, then the target twice (mark, then confirm). */
	static void move(View v, int r0, int c0, int r1, int c1) {
		Board b = XO.me.getBoard();
		tap(v, b.getCell(r0, c0));
		tap(v, b.getCell(r1, c1));
		tap(v, b.getCell(r1, c1));
	}
}
