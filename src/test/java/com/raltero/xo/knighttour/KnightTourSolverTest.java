/*
 * Asks the knight's tour solver for a tour on every board size from 5 to 8 and from every start
 * cell the game allows. It reads back the numbered board and checks that the tour is complete and
 * correct.
 */
package com.raltero.xo.knighttour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnightTourSolverTest {
	/** Every start cell the game can draw, on every board size it offers, has a tour. */
	@Test
	public void everyAllowedStartOnEveryBoardSizeHasATour() {
		for (int n = 5; n <= 8; n++) {
			// The tables list the allowed start cells for the 5, 6 and 7 boards; there is none for
			// 8, so every cell is tried there.
			int[] allowed = n == 5 ? KnightTour.startPos5x5 : n == 6 ? KnightTour.startPos6x6
					: n == 7 ? KnightTour.startPos7x7 : null;
			for (int start = 0; start < n * n; start++) {
				// A table entry of 0 excludes that start cell.
				if (allowed != null && allowed[start] == 0) continue;
				String at = n + "x" + n + " from " + start;
				assertTrue(at, KnightTourSolver.solveMe(n, start / n, start % n));
				// Indexed by step number from 1 to n*n. Rows and columns are stored plus one, so 0
				// marks a step that has not been seen yet.
				int[] r = new int[n * n + 1], c = new int[n * n + 1];
				for (int row = 0; row < n; row++)
					for (int col = 0; col < n; col++) {
						int m = KnightTourSolver.getValue(row, col);
						// Each cell must hold a step number in range, and no number may appear
						// twice.
						assertTrue(at, m >= 1 && m <= n * n && r[m] == 0);
						r[m] = row + 1;
						c[m] = col + 1;
					}
				// Step 1 must be on the start cell.
				assertEquals(at, start / n + 1, r[1]);
				assertEquals(at, start % n + 1, c[1]);
				for (int m = 2; m <= n * n; m++)
					assertEquals(at, 2, Math.abs(r[m] - r[m - 1]) * Math.abs(c[m] - c[m - 1]));
			}
		}
	}

}
