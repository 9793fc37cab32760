/*
 * Plays a chess opening by taps with both sides by hand until a pawn reaches the last rank. It
 * then checks that the piece picker opens before the move is counted, and that the queen picked in
 * it lands on the target square.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chess: a pawn reaching the last rank opens the piece picker; the queen chosen there is played. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	@Test
	public void pawnOnTheLastRankBecomesTheChosenQueen() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		PlayStart.fresh(a, XoAble.CODE_CHESS, 61); // You - Partner
		Board b = XO.me.getBoard();
		// b4 a5 bxa5 h6 a6 h5 axb7 h4, then bxa8 reaches the last rank.
		int[][] moves = {{1, 1, 3, 1}, {6, 0, 4, 0}, {3, 1, 4, 0}, {6, 7, 5, 7}, {4, 0, 5, 0}, {5, 7, 4, 7},
				{5, 0, 6, 1}, {4, 7, 3, 7}};
		// Each entry is row from, column from, row to, column to, with row 0 as the first side's
		// back rank: {1,1,3,1} is b4.
		for (int[] m : moves) BoardTaps.move(v, m[0], m[1], m[2], m[3]);
		assertEquals(8, XO.me.getEngine().getMoveNo());
		// No dialog may be open before the promoting move, so the dialog found afterwards must be
		// the picker.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		BoardTaps.move(v, 6, 1, 7, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("promotion picker", d);
		assertNotNull(d.findViewById(R.id.selectchessstonewhite));
		// While the picker is open the move count is still 8: the promotion waits for the choice.
		assertEquals(8, XO.me.getEngine().getMoveNo());
		d.findViewById(R.id.queen).performClick();
		Host.settle();
		// The move is animated, so the animation is finished before the cells are read.
		BoardTaps.finishAnimation(v);
		Cell c = b.getCell(7, 0);
		// a8 now holds side 0 with type 6, b7 is empty, the count is 9, and the picker has closed.
		assertEquals(0, c.m_stone);
		assertEquals(6, c.m_type);
		assertEquals(2, b.getCell(6, 1).m_stone);
		assertEquals(9, XO.me.getEngine().getMoveNo());
		assertEquals(false, d.isShowing());
	}
}
