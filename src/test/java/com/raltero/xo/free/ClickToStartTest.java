/*
 * Starts Puzzle 15 and Puzzle 16 fresh and checks they wait in their starting order until the
 * first tap shuffles them. It then plays one move in each: a tile slides into the gap, and an
 * arrow turns a column. Finally it leaves Puzzle 16 for Puzzle 15 and comes back, checking that
 * the tiles and the arrows survive.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Puzzle 15 and Puzzle 16 show the solved order first; the first tap shuffles, then tiles move. */
@RunWith(RobolectricTestRunner.class)
public class ClickToStartTest {
	/** The tile numbers of the cells from first to last (0 for a cell with no tile). */
	private static String tiles(int r0, int r1, int c0, int c1) {
		// Rows r0..r1 are read outer and columns c0..c1 inner, each tag followed by a comma, e.g.
		// "1,2,3,".
		Board b = XO.me.getBoard();
		StringBuilder sb = new StringBuilder();
		for (int r = r0; r <= r1; r++)
			for (int c = c0; c <= c1; c++) sb.append(b.getCell(r, c).m_tag).append(',');
		return sb.toString();
	}

	@Test
	public void puzzle15And16StartOnTheFirstTap() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		Board b;

		BaseGame p15 = PlayStart.fresh(a, XoAble.CODE_PUZZLE_15, 0);
		b = XO.me.getBoard();
		int n = b.getRows() * b.getCols();
		StringBuilder solved = new StringBuilder();
		// E.g. a 4x4 board must read "1,2,...,16,": every cell, the last included, carries its
		// number.
		for (int i = 1; i <= n; i++) solved.append(i).append(',');
		assertTrue(p15.isWaitClickMode());
		assertEquals(solved.toString(), tiles(0, b.getRows() - 1, 0, b.getCols() - 1));
		BoardTaps.tap(v, b.getCell(0, 0));
		assertFalse(p15.isWaitClickMode());
		String shuffled = tiles(0, b.getRows() - 1, 0, b.getCols() - 1);
		assertNotEquals(solved.toString(), shuffled);

		// A tile next to the gap slides into it.
		Cell gap = null;
		// The gap is the cell whose stone is 2.
		for (int i = 0; i < n; i++) if (b.getCell(i).m_stone == 2) gap = b.getCell(i);
		// Its left neighbour, or the right one when the gap is in column 0, is next to it.
		Cell tile = b.getCell(gap.m_row, gap.m_col > 0 ? gap.m_col - 1 : gap.m_col + 1);
		int t = tile.m_tag;
		BoardTaps.tap(v, tile);
		// The tile's number moves into the gap and the tapped cell becomes the gap; the shuffle
		// tap was not counted as a move.
		assertEquals(t, gap.m_tag);
		assertEquals(2, tile.m_stone);
		assertEquals(1, XO.me.getEngine().getMoveNo());

		BaseGame p16 = PlayStart.fresh(a, XoAble.CODE_PUZZLE_16, 0);
		b = XO.me.getBoard();
		// Puzzle 16 keeps its tiles in rows and columns 1..m; row 0 holds the arrows.
		int m = b.getRows() - 2;
		String order = tiles(1, m, 1, m);
		assertTrue(p16.isWaitClickMode());
		BoardTaps.tap(v, b.getCell(1, 1));
		assertFalse(p16.isWaitClickMode());
		shuffled = tiles(1, m, 1, m);
		assertNotEquals(order, shuffled);

		// The arrow above column 1 turns that column up by one.
		BoardTaps.tap(v, b.getCell(0, 1));
		// Turning up moves the top tile of column 1, the first entry of shuffled, down to row m.
		assertEquals(b.getCell(m, 1).m_tag + "", shuffled.split(",")[0]);

		// Left for Puzzle 15 and taken up again (saved, then loaded), the game has the same tiles and its arrows work.
		String played = tiles(1, m, 1, m);
		PlayStart.pick(a, XoAble.CODE_PUZZLE_15);
		PlayStart.pick(a, XoAble.CODE_PUZZLE_16);
		b = XO.me.getBoard();
		assertFalse(p16.isWaitClickMode());
		assertEquals(played, tiles(1, m, 1, m));
		BoardTaps.tap(v, b.getCell(0, 1));
		// The taken-up game kept its one move, so this arrow tap is move 2.
		assertEquals(2, XO.me.getEngine().getMoveNo());
		assertEquals(b.getCell(m, 1).m_tag + "", played.split(",")[0]);
	}
}
