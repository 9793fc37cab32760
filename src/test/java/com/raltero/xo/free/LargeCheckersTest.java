/*
 * Runs six large-board checkers variants through one loop, each described by a row of the variants
 * table, and then reloads an international game. For each variant the loop sets both sides to
 * human and puts the game on the board, from the menu or directly. It checks the start position
 * and plays a scripted list of Steps through Board.selectCell, each of which must be accepted or
 * refused. It then gives X to the computer at level 0 and counts the men after its reply. sq and
 * hex turn board coordinates into the board's cell ids.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.checkers.CanadaCheckers;
import com.raltero.xo.checkers.CanadaGiveaway;
import com.raltero.xo.checkers.MalaysiaCheckers;
import com.raltero.xo.checkers.SriLankaCheckers;
import com.raltero.xo.checkers.hex.Kruzno;
import com.raltero.xo.checkers.hex.PskovCheckers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 12x12 checkers (Canadian, Malaysian, Sri Lankan, Canadian Giveaway) and the hex checkers
 * (Pskov, Kruzno) on a large display: start position, a move their rules refuse, a compulsory
 * capture, and a computer reply. Canadian Giveaway and Kruzno are registered by AXO only for the
 * developer (forced off), so they are put on the engine directly by the call the games menu ends
 * in (Engine.setGame); the others are chosen from the All-games menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LargeCheckersTest {

	/** One scripted step: from-cell, to-cell, whether the rules let it through. */
	private static final class Step {
		final int from, to;
		final boolean ok;
		/**
		 * why is only used in failure messages.
		 */
		final String why;
		Step(int from, int to, boolean ok, String why) { this.from = from; this.to = to; this.ok = ok; this.why = why; }
	}

	/**
	 * Cell ids run row by row, 12 to a row: sq(4, 4) is 52.
	 */
	private static int sq(int r, int c) { return r*12 + c; }

	/**
	 * Cell id of centred hex coordinates (x in half cells, y in rows, (0,0) the centre) on a
	 * hexagon whose rows run min..max..min cells, ids row by row.
	 */
	private static int hex(int min, int max, int x, int y) {
		// Row r holds max - |max - min - r| cells at height r - (max - min). Its x values run from
		// -(len-1) to len-1 in steps of 2, so (x + len - 1)/2 is the place in the row. For
		// example, hex(5, 9, -3, -1) is row 3: it has 5+6+7 = 18 ids before it and 8 cells, giving
		// 18 + (-3 + 7)/2 = 20.
		int id = 0;
		int rows = 2*(max - min) + 1;
		for (int r = 0; r < rows; r++) {
			int len = max - Math.abs(max - min - r);
			if (r - (max - min) == y)
				return id + (x + len - 1)/2;
			id += len;
		}
		// Reached only when y lies outside the hexagon's rows.
		throw new IllegalArgumentException();
	}

	/** Whether X starts on the cell at centred hex coordinates (x, y). */
	private interface Start { boolean isX(int x, int y); }

	private static boolean[] hexCells(int min, int max, Start s) {
		int rows = 2*(max - min) + 1;
		// 3*max*max is enough room for any hexagon here. The array is cut to the real count, id,
		// at the end.
		boolean[] res = new boolean[3*max*max];
		int id = 0;
		for (int r = 0; r < rows; r++) {
			int len = max - Math.abs(max - min - r);
			for (int j = 0; j < len; j++, id++)
				res[id] = s.isX(2*j - (len - 1), r - (max - min));
		}
		return java.util.Arrays.copyOf(res, id);
	}

	/** The 12x12 script: X (rows 0-4) goes up the rows, O (rows 7-11) down. */
	private static Step[] script12() {
		return new Step[] {
			new Step(sq(4, 4), sq(5, 5), true, "man forward"),
			new Step(sq(7, 11), sq(6, 10), true, "man forward"),
			new Step(sq(5, 5), sq(4, 4), false, "man backwards"),
			new Step(sq(5, 5), sq(6, 6), true, "man forward into a capture"),
			new Step(sq(6, 10), sq(5, 9), false, "plain move when a capture is due"),
			new Step(sq(7, 7), sq(5, 5), true, "capture"),
		};
	}

	/**
	 * X's men fill the dark squares of rows 0 to 4: even columns on even rows and odd columns on
	 * odd rows. That is 6 a row and 30 in all.
	 */
	private static boolean[] start12() {
		boolean[] x = new boolean[144];
		for (int r = 0; r < 5; r++)
			for (int c = r % 2; c < 12; c += 2)
				x[sq(r, c)] = true;
		return x;
	}

	@Test
	public void newCheckersStartRefuseIllegalMovesAndReply() {
		MainActivity a = Host.start();
		// The @Config screen must count as large.
		assertTrue(XO.me.getEnv().isLarge());
		Engine engine = XO.me.getEngine();
		Board board = XO.me.getBoard();

		// The Pskov hexagon has rows of 5 up to 9 cells, and the Kruzno one has rows of 6 up to
		// 11.
		int pMin = 5, pMax = 9;
		Step[] pskov = {
			new Step(hex(pMin, pMax, -3, -1), hex(pMin, pMax, -1, -1), true, "man towards O's corner"),
			new Step(hex(pMin, pMax, 3, 3), hex(pMin, pMax, 1, 3), true, "man towards X's corner"),
			new Step(hex(pMin, pMax, -1, -1), hex(pMin, pMax, -3, -1), false, "man backwards"),
			new Step(hex(pMin, pMax, -1, -1), hex(pMin, pMax, 1, -1), true, "man forward into a capture"),
			new Step(hex(pMin, pMax, 1, 3), hex(pMin, pMax, -1, 3), false, "plain move when a capture is due"),
			new Step(hex(pMin, pMax, 3, -1), hex(pMin, pMax, -1, -1), true, "capture"),
		};
		int kMin = 6, kMax = 11;
		Step[] kruzno = {
			new Step(hex(kMin, kMax, -4, -4), hex(kMin, kMax, -6, -4), false, "plain move onto the edge"),
			new Step(hex(kMin, kMax, 0, -2), hex(kMin, kMax, 1, -1), true, "man steps"),
			new Step(hex(kMin, kMax, 0, 2), hex(kMin, kMax, 1, 1), true, "man steps"),
			new Step(hex(kMin, kMax, 1, -1), hex(kMin, kMax, 0, 0), true, "man steps into a capture"),
			new Step(hex(kMin, kMax, 1, 3), hex(kMin, kMax, 0, 2), false, "plain move when a capture is due"),
			new Step(hex(kMin, kMax, 1, 1), hex(kMin, kMax, -1, -1), true, "capture"),
		};

		// {game class, code, reachable from the menu, start cells of X, men a side, script,
		//  X and O men after the computer's (X) reply}
		Object[][] variants = {
			{CanadaCheckers.class, XoAble.CODE_CN_CHECKERS, true, start12(), 30, script12(), 29, 29},
			{MalaysiaCheckers.class, XoAble.CODE_MALAYSIAN, true, start12(), 30, script12(), 29, 29},
			{SriLankaCheckers.class, XoAble.CODE_SRI_LANKA_CHECKERS, true, start12(), 30, script12(), 29, 29},
			{PskovCheckers.class, XoAble.CODE_PSKOV_CHECKERS, true,
					hexCells(pMin, pMax, (x, y) -> x <= -2), 24, pskov, 23, 23},
			{CanadaGiveaway.class, XoAble.CODE_CN_CHECKERS_ANTI, false, start12(), 30, script12(), 29, 29},
			{Kruzno.class, XoAble.CODE_KRUZNO, false, hexCells(kMin, kMax, (x, y) -> (y == -4 && Math.abs(x) <= 4)
					|| (y == -3 && Math.abs(x) <= 5) || (y == -2 && x == 0)), 12, kruzno, 11, 12},
		};

		for (Object[] v : variants) {
			Class<?> cls = (Class<?>) v[0];
			String n = cls.getSimpleName() + ": ";
			// both sides by hand first
			XO.me.setPlayers();
			Host.choose(MyMsg.get(61));

			if ((Boolean) v[2]) {
				a.findViewById(R.id.newgame).performClick();
				Host.choose(MyMsg.get(241));
				Host.choose(XO.me.getGameByCode((Integer) v[1]).getGame().getName());
			} else {
				assertNull(n + "dev-only, not registered", XO.me.getGameByCode((Integer) v[1]));
				// register it as AXO does with the developer gate on, then set it as the All-games
				// menu does
				try {
					// addMe is called on a new instance by reflection, and any reflective failure
					// becomes a test failure.
					cls.getMethod("addMe").invoke(cls.newInstance());
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				// The new entry's m_game goes straight to the engine, as the All-games menu ends
				// in setGame.
				engine.setGame(XO.me.getGameByCode((Integer) v[1]).m_game);
				Host.settle();
			}
			BaseGame g = engine.getGame();
			assertSame(n + "game on board", cls, g.getClass());

			// start position: X's men as listed, O's mirrored through the centre
			boolean[] startX = (boolean[]) v[3];
			int total = board.getTotalCells();
			assertEquals(n + "cells", startX.length, total);
			int men = 0;
			for (int i = 0; i < total; i++) {
				if (startX[i]) men++;
				// A cell must hold X (0) where listed, O (1) when its mirror cell total - 1 - i is
				// listed, and be empty (2) otherwise.
				assertEquals(n + "cell " + i, startX[i] ? 0 : startX[total - 1 - i] ? 1 : 2, stone(board, i));
			}
			assertEquals(n + "men a side", v[4], men);
			assertEquals(n + "X to move", 0, engine.getCurStone());

			// Each step is played for whichever side is to move. A refused step keeps the turn, so
			// the next step is played by the same side.
			for (Step s : (Step[]) v[5]) {
				int side = engine.getCurStone();
				int[] before = stones(board);
				// the call a drag from cell to cell on the board ends in (ABoard.onMouseClick)
				board.selectCell(board.getCell(s.from), board.getCell(s.to), side);
				Host.settle();
				String m = n + s.why + " " + s.from + "-" + s.to;
				// An accepted step empties the from-cell, puts the mover's man on the to-cell and
				// hands the turn to 1 - side. A refused step leaves every cell and the turn as
				// they were.
				if (s.ok) {
					assertEquals(m + " leaves", 2, stone(board, s.from));
					assertEquals(m + " arrives", side, stone(board, s.to));
					assertEquals(m + " passes the turn", 1 - side, engine.getCurStone());
				} else {
					assertTrue(m + " refused", java.util.Arrays.equals(before, stones(board)));
					assertEquals(m + " keeps the turn", side, engine.getCurStone());
				}
			}

			// the computer takes X and replies at the lowest level (a tap on the level label)
			XMenu.displayLevelMenu();
			Host.choose(Message.getLevelName(g, 0));
			assertEquals(n + "level", 0, g.getLevel());
			XO.me.setPlayers();
			Host.choose(MyMsg.get(64));
			Host.settle();
			// After X's reply it is O's turn. O's expected count is one below its start for every
			// variant but Kruzno, so those replies capture, while Kruzno's takes nothing.
			assertEquals(n + "computer has moved", 1, engine.getCurStone());
			assertEquals(n + "X men after the reply", v[6], count(board, 0));
			assertEquals(n + "O men after the reply", v[7], count(board, 1));
			// No X man may stand on any cell whose m_edge is non-zero.
			if (cls == Kruzno.class)
				for (int i = 0; i < total; i++)
					assertTrue(n + "no plain move onto the edge", board.getCell(i).m_edge == 0 || stone(board, i) != 0);
		}
	}

	/** International checkers: a game through squares 35, 30, 20 and 25 comes back as it was after a switch of games. */
	@Test
	public void internationalGameOnSquaresThatAreMultiplesOfFiveReloads() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		PlayStart.fresh(a, XoAble.CODE_IN_CHECKERS, 61);
		Engine engine = XO.me.getEngine();
		Board board = XO.me.getBoard();
		BoardTaps.move(v, 3, 9, 4, 8); // 35-30
		BoardTaps.move(v, 6, 8, 5, 9); // 20-25
		String moves = engine.movesToString(engine.getGame().getNotation());
		assertEquals("35-30,20-25", moves);
		int[] before = stones(board);

		// Switching to checkers and back must bring the international game back with the same move
		// count, move list and cells.
		PlayStart.pick(a, XoAble.CODE_CHECKERS);
		PlayStart.pick(a, XoAble.CODE_IN_CHECKERS);
		assertEquals(2, engine.getMoveNo());
		assertEquals(moves, engine.movesToString(engine.getGame().getNotation()));
		assertTrue(java.util.Arrays.equals(before, stones(board)));
	}

	private static int stone(Board b, int i) { return b.getCell(i).m_stone; }

	private static int[] stones(Board b) {
		int[] s = new int[b.getTotalCells()];
		for (int i = 0; i < s.length; i++) s[i] = stone(b, i);
		return s;
	}

	/**
	 * Counts the cells holding side's stone: 0 for X, 1 for O.
	 */
	private static int count(Board b, int side) {
		int n = 0;
		for (int i = 0; i < b.getTotalCells(); i++) if (stone(b, i) == side) n++;
		return n;
	}
}
