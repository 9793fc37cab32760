/*
 * Plays a Shogi opening by taps for both sides until the first side's bishop takes the other
 * bishop. It then drops the captured piece from the hand onto an empty cell. Finally it checks the
 * board cell, the hand count, the side to move and the move number.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.DropHelp;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shogi: a captured piece goes to the hand and is dropped from there onto the board. */
@RunWith(RobolectricTestRunner.class)
public class DropTest {
	@Test
	public void capturedBishopIsDroppedFromTheHand() {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		BaseGame shogi = PlayStart.fresh(a, XoAble.CODE_SHOGI, 61); // You - Partner: both sides by taps
		Board b = XO.me.getBoard();
		// The hand is indexed by type minus the game's lowest stone type, so slot is the bishop's
		// offset within a side's hand.
		int bishop = 13, slot = bishop - shogi.getMinStoneType();
		assertEquals(bishop, b.getCell(1, 1).m_type);

		// Open both bishops' diagonal, then the first side's bishop takes the other one.
		BoardTaps.move(v, 2, 2, 3, 2);
		BoardTaps.move(v, 6, 6, 5, 6);
		BoardTaps.move(v, 1, 1, 7, 7);
		// Stone 0 on the far corner cell shows that the first side's bishop now stands where the
		// other bishop stood.
		assertEquals(0, b.getCell(7, 7).m_stone);
		assertEquals(1, DropHelp.inHand(0, slot));
		// A move for the second side, so that the drop which follows is again the first side's
		// turn.
		BoardTaps.move(v, 6, 0, 5, 0);

		// Pick the bishop in the hand, tap an empty cell twice (mark, confirm).
		int[] p = DropHelp.slot(0, slot);
		Host.tap(v, p[0], p[1]);
		BoardTaps.tap(v, b.getCell(4, 4));
		BoardTaps.tap(v, b.getCell(4, 4));
		Cell c = b.getCell(4, 4);
		assertEquals(0, c.m_stone);
		assertEquals(bishop, c.m_type);
		assertEquals(0, DropHelp.inHand(0, slot));
		// Four board moves plus the drop make five, and side 1 is to move after the drop.
		assertEquals(1, XO.me.getEngine().getCurStone());
		assertEquals(5, XO.me.getEngine().getMoveNo());
	}
}
