/*
 * Generates one puzzle per level of SudokuGenerator.CLUES and checks its 162-digit string. The
 * first 81 digits must form a full grid with 1 to 9 once in every row, column and box. The next 81
 * are clues, each 0 or equal to the grid digit. Their count must reach the level's minimum yet
 * stay below 81, and the solver must find a single solution for them.
 */
package com.raltero.xo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltero.xo.free.GamePick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudokuGeneratorTest {
	@Test
	public void everyLevelGivesACompleteGridWithConsistentCluesAndOneSolution() {
		GamePick.start();
		for (int level = 0; level < SudokuGenerator.CLUES.length; level++) {
			String s = CEngine.generateSudokuPuzzle(level);
			assertEquals("level " + level, 162, s.length());
			int[] grid = new int[81], clues = new int[81];
			int given = 0;
			for (int i = 0; i < 81; i++) {
				grid[i] = s.charAt(i) - '0';
				clues[i] = s.charAt(81 + i) - '0';
				assertTrue("level " + level, grid[i] >= 1 && grid[i] <= 9);
				assertTrue("level " + level, clues[i] == 0 || clues[i] == grid[i]);
				if (clues[i] != 0) given++;
			}
			for (int k = 0; k < 9; k++) {
				int row = 0, col = 0, box = 0;
				for (int j = 0; j < 9; j++) {
					row |= 1 << grid[k * 9 + j];
					col |= 1 << grid[j * 9 + k];
					// Box k starts at row k/3*3 and column k%3*3, and j walks its 3x3 cells; e.g.
					// k=4, j=5 gives row 4, column 5.
					box |= 1 << grid[(k / 3 * 3 + j / 3) * 9 + k % 3 * 3 + j % 3];
				}
				assertEquals("level " + level, 0x3FE, row);
				assertEquals("level " + level, 0x3FE, col);
				assertEquals("level " + level, 0x3FE, box);
			}
			assertTrue("level " + level + ": " + given, given >= SudokuGenerator.CLUES[level] && given < 81);
			assertEquals("level " + level, 1, SudokuGenerator.solve(clues, 2, null));
		}
	}
}
