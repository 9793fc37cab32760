/*
 * Starts the app, sets up a fresh Sudoku and then a fresh Dots and Boxes game with
 * PlayStart.fresh, and checks both positions on the board that XO.me shares. One pass over the
 * Sudoku grid checks rows and columns together, and the Dots and Boxes part ends with a tap that
 * must make the first move.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Positions made at the start of a game: a Sudoku puzzle, the Dots and Boxes grid. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTest {
	@Test
	public void sudokuPuzzleAndDotsAndBoxesGrid() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);

		PlayStart.fresh(a, XoAble.CODE_SUDOKU, 61);
		Board b = XO.me.getBoard();
		int clues = 0;
		for (int r = 0; r < 9; r++) {
			Set<Integer> row = new HashSet<>(), col = new HashSet<>();
			for (int c = 0; c < 9; c++) {
				// y is the transposed cell, so while x checks row r, the same loop over c checks
				// column r.
				Cell x = b.getCell(r, c), y = b.getCell(c, r);
				if (x.m_stone == 0) {
					clues++;
					assertTrue(x.m_tag >= 1 && x.m_tag <= 9);
					assertTrue("row " + r + " repeats " + x.m_tag, row.add(x.m_tag));
				} else assertEquals(2, x.m_stone);
				if (y.m_stone == 0) assertTrue("column " + r + " repeats " + y.m_tag, col.add(y.m_tag));
			}
		}
		// The grid must have at least 17 clues, the fewest a Sudoku with one solution can have,
		// and fewer than 81, so at least one cell is left to fill.
		assertTrue("clues " + clues, clues >= 17 && clues < 81);

		PlayStart.fresh(a, XoAble.CODE_DOTS_BOXES, 61); // You - Partner
		b = XO.me.getBoard();
		for (int i = 0; i < b.getTotalCells(); i++) {
			assertEquals(0, b.getCell(i).m_type);
			assertEquals(2, b.getCell(i).m_stone);
		}
		// A tap on the line between the first two boxes draws it for both.
		Host.draw(v);
		// The draw just above gives the cells their display positions. The tap lands midway
		// between the centres of the first two boxes of the top row.
		Cell c0 = b.getCell(0, 0), c1 = b.getCell(0, 1);
		Host.tap(v, (c0.getXDisplay() + c1.getXDisplay()) / 2, c0.getYDisplay());
		assertEquals(1, XO.me.getEngine().getMoveNo());
		assertEquals(16, c0.m_type);
		assertEquals(8, c1.m_type);
	}
}
