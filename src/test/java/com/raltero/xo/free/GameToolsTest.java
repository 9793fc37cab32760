/*
 * Exercises the play toolbar and board gestures under one fixed display configuration. It covers
 * history buttons and swipes, side swapping, the Summary page with its database counters, Give up
 * on Sudoku, Restart on Dots and Boxes, and Why and Advise against the computer. Every toolbar
 * press goes through click, which first asserts that the button is visible and afterwards finishes
 * any animation, so board checks see final state. Cells get display positions only after
 * Host.draw, so the gesture code draws before reading coordinates.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.TextToDraw;
import com.raltero.xo.PromptHelp;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The play toolbar and board gestures on Checkers (the first game): history buttons and swipes,
 * swapping sides, Summary, Advise and Why; Give up on Sudoku, Restart on Dots and Boxes. Why is shown only when the display's
 * short side is above 480 px: 480 dp at hdpi gives 720 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-hdpi")
public class GameToolsTest {
	/** A finger drag from (x0, y0) to (x1, y1), as the touch screen gives it. */
	private static void swipe(View v, float x0, float y0, float x1, float y1) {
		// All events share the down time t. The move event at the midpoint, 40 ms in, makes the
		// touch a drag, and the up lands 80 ms after the down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x1, y1, 0));
		Host.settle();
		// Any move stepped through the history is animated, so it is finished before the caller
		// inspects the board.
		BoardTaps.finishAnimation(v);
	}

	/** A toolbar button the user can see and tap. */
	private static void click(MainActivity a, int id) {
		// The button's resource entry name labels the failure, so a hidden button is named in the
		// message.
		assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
		a.findViewById(id).performClick();
		Host.settle();
		BoardTaps.finishAnimation(a.findViewById(R.id.viewField));
	}

	/** Main menu, Game, Summary: the statistics page (mode 5). */
	private static void summary(MainActivity a) {
		XMenu.mainMenu();
		Host.choose(XMenu.LBL_GAME);
		Host.choose(MyMsg.get(69));
		// Mode 5 is the statistics page, and its text must come from the summary_text resource.
		assertEquals(5, XO.me.getMode());
		assertEquals(a.getString(R.string.summary_text), TextToDraw.current.getSource());
	}

	@Test
	public void historySwipesSidesGiveUpSummaryAndRestart() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		Engine e = XO.me.getEngine();
		PlayStart.fresh(a, XoAble.CODE_CHECKERS, 61); // You - Partner
		Board b = XO.me.getBoard();
		BoardTaps.move(v, 2, 2, 3, 3);
		BoardTaps.move(v, 5, 1, 4, 0);
		BoardTaps.move(v, 2, 0, 3, 1);
		assertEquals(3, e.getMoveNo());

		click(a, R.id.first);
		// First returns to the start, so the man moved in the first move is back on 2,2 as stone
		// 0.
		assertEquals(0, e.getMoveNo());
		assertEquals(0, b.getCell(2, 2).m_stone);
		click(a, R.id.next);
		assertEquals(1, e.getMoveNo());
		// Next replays the first move, so the man stands on 3,3 again.
		assertEquals(0, b.getCell(3, 3).m_stone);
		click(a, R.id.last);
		assertEquals(3, e.getMoveNo());
		click(a, R.id.prev);
		assertEquals(2, e.getMoveNo());
		// Prev from 3 to 2 undoes the third move, and 3,1 goes back to stone 2, its value before
		// that move.
		assertEquals(2, b.getCell(3, 1).m_stone);

		// Below the board: a leftward swipe steps back, a rightward one forward.
		Host.draw(v);
		// y lies one row spacing below the lowest cell centre, where the spacing is the vertical
		// distance between cells 1,0 and 0,0, so the swipes run under the board.
		int yMax = 0;
		for (int i = 0; i < b.getTotalCells(); i++) yMax = Math.max(yMax, b.getCell(i).getYDisplay());
		float y = yMax + Math.abs(b.getCell(1, 0).getYDisplay() - b.getCell(0, 0).getYDisplay());
		assertTrue(y < v.getHeight());
		// Moving 300 to 100 is leftward, which steps back from 2 to 1; the reverse swipe steps
		// forward to 2 again.
		swipe(v, 300, y, 100, y);
		assertEquals(1, e.getMoveNo());
		swipe(v, 100, y, 300, y);
		assertEquals(2, e.getMoveNo());

		// A vertical swipe ending off the board swaps the sides at the top: the board turns.
		int y00 = b.getCell(0, 0).getYDisplay();
		// This swipe starts 240 px above y and ends at y, below the board. Afterwards cell 0,0
		// must be drawn at another height.
		swipe(v, 60, y - 240, 60, y);
		Host.draw(v);
		assertTrue(b.getCell(0, 0).getYDisplay() != y00);

		// Summary page of the game, with its stored counters (one more game won by a person as X).
		String[] keys = {"[total_games]", "[x_win]", "[o_win]", "[m_win]", "[c_win]"};
		int[] before = new int[keys.length];
		summary(a);
		// The counters are read from the page's text by their codes, before the new result is
		// stored.
		for (int i = 0; i < keys.length; i++) before[i] = Integer.parseInt(TextToDraw.current.getTextByCode(keys[i]));
		// btnGo leaves the summary page back to mode 0.
		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertEquals(0, XO.me.getMode());
		// The expected deltas below are one more total game, X win and m_win, with o_win and c_win
		// unchanged.
		XDatabase.me.updateGameSummary(XO.me.getGame(), 0, 'M');
		summary(a);
		int[] plus = {1, 1, 0, 1, 0};
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], before[i] + plus[i], Integer.parseInt(TextToDraw.current.getTextByCode(keys[i])));
		a.findViewById(R.id.btnGo).performClick();
		Host.settle();

		// Give up is offered by the puzzles: Sudoku shows its solution and the game ends.
		PlayStart.fresh(a, XoAble.CODE_SUDOKU, 61);
		click(a, R.id.giveup);
		assertEquals(GAME_MODE.END, e.getMode());
		// Each row must hold the tags 1 to 9 once each. Setting bit tag for each cell then gives
		// 0x3FE, which is bits 1 through 9 with bit 0 clear; a repeated tag would leave a bit
		// unset.
		for (int r = 0; r < 9; r++) {
			int seen = 0;
			for (int c = 0; c < 9; c++) seen |= 1 << b.getCell(r, c).m_tag;
			assertEquals("row " + r, 0x3FE, seen);
		}
		// The next tap on the board starts a new game.
		BoardTaps.tap(v, b.getCell(4, 4));
		assertEquals(GAME_MODE.RUNNING, e.getMode());

		// Restart is on the toolbar of games without a move history, such as Dots and Boxes.
		PlayStart.fresh(a, XoAble.CODE_DOTS_BOXES, 61);
		Host.draw(v);
		Cell c0 = b.getCell(0, 0), c1 = b.getCell(0, 1);
		// The midpoint between the centres of cells 0,0 and 0,1 is the middle of the edge between
		// them, and tapping it draws that edge as move 1.
		Host.tap(v, (c0.getXDisplay() + c1.getXDisplay()) / 2, c0.getYDisplay());
		assertEquals(1, e.getMoveNo());
		click(a, R.id.restart);
		assertEquals(0, e.getMoveNo());
		// Restart clears the drawn edge from both cells.
		assertEquals(0, c0.m_type);
		assertEquals(0, c1.m_type);
	}

	@Test
	public void adviseAndWhyAgainstTheComputer() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		Engine e = XO.me.getEngine();
		Board b = XO.me.getBoard();
		PlayStart.fresh(a, XoAble.CODE_CHECKERS, 63); // You - Computer
		BoardTaps.move(v, 2, 2, 3, 3);
		// The computer's reply is animated; finishing it makes its move count.
		BoardTaps.finishAnimation(v);
		assertEquals(2, e.getMoveNo()); // the computer answered

		assertEquals(View.VISIBLE, a.findViewById(R.id.why).getVisibility());
		click(a, R.id.why);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		String why = e.why();
		assertFalse(why.isEmpty());
		// The dialog's message must be exactly the engine's current why text.
		assertEquals(why, String.valueOf(shadowOf(d).getMessage()));
		d.dismiss();

		click(a, R.id.advise);
		// Advise plays nothing: the count stays 2. It only marks a source and a target cell and
		// sets a prompt that begins with the advice message.
		assertEquals(2, e.getMoveNo());
		assertNotNull(b.getCellFrom());
		assertNotNull(b.getCellTo());
		assertTrue(PromptHelp.prompt(), PromptHelp.prompt().startsWith(MyMsg.get(17)));
	}
}
