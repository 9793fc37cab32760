/*
 * Starts Nard as You against Computer, finds the dice by scanning the painted view, rolls them by
 * a touch and plays a stone by one die. It ends the turn with the other die, rolls for the
 * computer and waits until it has played and the dice wait again. Dice values come from painting,
 * so the helpers paint into an offscreen bitmap and run the main looper while they wait.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nard: a tap on the dice rolls them (AEnvironment.RunDice), then a stone moves by a rolled value. */
@RunWith(RobolectricTestRunner.class)
public class DiceTest {
	static void draw(View v) {
		// Painting into a throwaway bitmap of the view's size runs the view's drawing without a
		// screen.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A tap on the dice; the board is painted while they roll, as the screen does (the values come from painting). */
	static void roll(View v, int x, int y) {
		BaseGame g = XO.me.getGame();
		int me = XO.me.getEngine().getCurStone();
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, form the tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		long end = System.currentTimeMillis() + 20000;
		// Waits until the dice stop waiting or the turn passes, for at most 20 seconds of real
		// time, painting each round so the roll goes on.
		while (g.getIsWaitForDice() && XO.me.getEngine().getCurStone() == me && System.currentTimeMillis() < end) {
			draw(v);
			try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			// Runs posted main-thread work between paints.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.settle();
	}

	/** Plays the first stone that can move: the stone, then twice a point it marks. A stone that can't move is let go again. */
	static boolean moveOne(View v, Board b, int me) {
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			// Only this player's stones are tried, in cell order.
			if (c.m_stone != me) continue;
			BoardTaps.tap(v, c);
			for (int j = 0; j < b.getTotalCells(); j++) {
				Cell t = b.getCell(j);
				// The first marked point other than the stone itself is tapped twice: mark, then
				// confirm.
				if (t.m_available != Available.AVAILABLE || t == c) continue;
				BoardTaps.tap(v, t);
				BoardTaps.tap(v, t);
				return true;
			}
			// It marks no point: a second tap lets it go, else the next stone's tap only clears it.
			if (b.getCellFrom() != null) BoardTaps.tap(v, c);
		}
		// False when no stone of this player marks any point.
		return false;
	}

	@Test
	public void rollThenMoveByARolledValue() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		BaseGame nard = PlayStart.fresh(a, XoAble.CODE_NARDE, 63); // You - Computer
		Board b = XO.me.getBoard();
		assertTrue(nard.getIsWaitForDice());

		draw(v);
		// The view is scanned in steps of 2 pixels for a spot that counts as a click on the dice;
		// the point one pixel further in is kept.
		int[] p = null;
		for (int x = 0; x < v.getWidth() && p == null; x += 2)
			for (int y = 0; y < v.getHeight() && p == null; y += 2)
				if (b.isClickOnDice(x, y)) p = new int[] {x + 1, y + 1};
		assertNotNull("dice shown", p);
		int me = XO.me.getEngine().getCurStone();
		roll(v, p[0], p[1]);
		assertFalse(nard.getIsWaitForDice());
		int d0 = b.getDiceValue(0), d1 = b.getDiceValue(1);
		assertTrue(d0 + "," + d1, d0 >= 1 && d0 <= 6 && d1 >= 1 && d1 <= 6);
		// Rolling alone does not pass the turn.
		assertEquals(me, XO.me.getEngine().getCurStone());

		// Tap an own stone, then twice a point it marks.
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			if (c.m_stone != me) continue;
			// Host.tap without BoardTaps: the view was painted above, and the move number is
			// checked right after the confirming tap.
			Host.tap(v, c.getXDisplay(), c.getYDisplay());
			for (int j = 0; j < b.getTotalCells(); j++) {
				Cell t = b.getCell(j);
				if (t.m_available != Available.AVAILABLE || t == c) continue;
				// Points are told apart by tag, so the distance is the pips moved, e.g. tags 3 and
				// 8 give 5.
				int pips = Math.abs(c.m_tag - t.m_tag);
				Host.tap(v, t.getXDisplay(), t.getYDisplay());
				Host.tap(v, t.getXDisplay(), t.getYDisplay());
				assertEquals(1, XO.me.getEngine().getMoveNo());
				assertEquals(me, t.m_stone);
				assertTrue(pips == d0 || pips == d1);
				// The die spent is shown as used (negative), the others stay.
				int used = 0;
				// A spent die keeps its value negated, e.g. 5 becomes -5, and exactly one must be
				// spent.
				for (int k = 0; k < nard.getTotalDices(); k++)
					if (b.getDiceValue(k) < 0) { used++; assertEquals(-pips, b.getDiceValue(k)); }
				assertEquals(1, used);

				// The other die ends the turn; the computer's dice wait for a tap too, then it plays.
				BoardTaps.finishAnimation(v);
				// Up to three tries to play the remaining die before the turn must have passed.
				for (int k = 0; k < 3 && XO.me.getEngine().getCurStone() == me; k++) moveOne(v, b, me);
				assertEquals(1 - me, XO.me.getEngine().getCurStone());
				assertTrue(nard.getIsWaitForDice());
				int n = XO.me.getEngine().getMoveNo();
				roll(v, p[0], p[1]);
				// The computer plays its dice one search and one animation at a time.
				long end = System.currentTimeMillis() + 30000;
				// Waits up to 30 seconds, painting and settling each round, until the turn comes
				// back.
				while (XO.me.getEngine().getCurStone() != me && System.currentTimeMillis() < end) {
					draw(v);
					Host.settle();
				}
				assertEquals(me, XO.me.getEngine().getCurStone());
				assertTrue(nard.getIsWaitForDice());
				assertTrue(XO.me.getEngine().getMoveNo() > n);
				return;
			}
		}
		throw new AssertionError("no stone could move");
	}
}
