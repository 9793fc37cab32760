/*
 * Picks the game with code 291 from the chooser and presses give up. The board must then hold a
 * full knight's tour that starts on the one occupied cell, and a second press must clear it.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnightTourTest {
	@Test
	public void giveUpFillsTheBoardWithATourFromTheKnightsCell() {
		MainActivity a = GamePick.start();
		GamePick.pick(a, 291);
		Board b = XO.me.getBoard();
		int n = b.getRows();
		Cell start = null;
		// The last cell that is not free is taken as the knight's start.
		for (int i = 0; i < n * n; i++)
			if (!b.getCell(i).isFree()) start = b.getCell(i);

		a.findViewById(R.id.giveup).performClick();
		Host.settle();

		// r and c map each step number to its 1-based row and column. 0 means the step is not yet
		// seen, so a repeated number fails.
		int[] r = new int[n * n + 1], c = new int[n * n + 1];
		for (int row = 0; row < n; row++)
			for (int col = 0; col < n; col++) {
				int m = b.getCell(row, col).m_marked;
				assertTrue("step " + m, m >= 1 && m <= n * n && r[m] == 0 && c[m] == 0);
				r[m] = row + 1;
				c[m] = col + 1;
			}
		assertEquals(start.m_row + 1, r[1]);
		assertEquals(start.m_col + 1, c[1]);
		for (int m = 2; m <= n * n; m++) {
			int dr = Math.abs(r[m] - r[m - 1]), dc = Math.abs(c[m] - c[m - 1]);
			// A knight's move changes one coordinate by 1 and the other by 2, so the product of
			// the differences is exactly 2.
			assertTrue("step " + m, dr * dc == 2);
		}

		// a second press takes the tour off the board again
		a.findViewById(R.id.giveup).performClick();
		Host.settle();
		for (int i = 0; i < n * n; i++)
			assertEquals(0, b.getCell(i).m_marked);
	}
}
