/*
 * Plays moves in several board games through the app's own tap handling and checks how it reacts.
 * Each test starts or picks a game, reads the engine and board singletons from XO.me, and plays
 * either a move taken from the legal move list or a chosen illegal one. Stones are 0 and 1 for the
 * two sides and 2 for an empty cell. A move counter of 2 with the same side to move means the
 * computer has replied.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoNativeEngineTest {
	@Test
	public void newCheckersGameRefusesAnIllegalFirstMoveAndPlaysALegalOne() {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CHECKERS);
		Engine e = XO.me.getEngine();
		Board b = XO.me.getBoard();
		GAME_MOVE m = GamePick.moves()[0];
		// The first legal move supplies both a man of the side to move and a square it can really
		// reach.
		Cell from = m.m_cellFrom, to = m.m_cellTo;
		int me = e.getCurStone();

		// two rows straight ahead: an empty dark square no man can reach in one move
		Cell far = b.getCell(from.m_row + 2 * (to.m_row - from.m_row), from.m_col);
		assertEquals(2, far.getStone());
		GamePick.play(a, new GAME_MOVE(from, far));
		// After the illegal target the move number stays 0 and neither cell changes.
		assertEquals(0, e.getMoveNo());
		assertEquals(2, far.getStone());
		assertEquals(me, from.getStone());

		// the man stays chosen: the legal target now takes it
		GamePick.play(a, new GAME_MOVE(null, to));
		assertEquals(2, from.getStone());
		assertEquals(me, to.getStone());
		// Two moves were made, the player's and the computer's reply, so the same side is to move
		// again.
		assertEquals(2, e.getMoveNo());
		assertEquals(me, e.getCurStone());
	}

	@Test
	public void chessOthelloAndXiangqiShowTheMovesPlayOneAndTheComputerReplies() {
		MainActivity a = GamePick.start();
		for (int code : new int[] { 1, 50, 245 }) {
			GamePick.newGame(a, code);
			Engine e = XO.me.getEngine();
			int me = e.getCurStone();
			GAME_MOVE m = GamePick.moves()[0];
			Cell from = m.m_cellFrom, to = m.m_cellTo;
			// Moves with no source cell are played by tapping the target alone; otherwise the
			// piece is tapped first so that its targets get marked.
			if (from != null) GamePick.tap(a, from);
			assertEquals("game " + code, Available.AVAILABLE, to.getAvailable());

			GamePick.play(a, new GAME_MOVE(null, to));
			assertEquals("game " + code, 2, e.getMoveNo());
			assertEquals("game " + code, me, e.getCurStone());
			// Only checks that the target is no longer empty, not which side's stone is on it.
			assertNotEquals("game " + code, 2, to.getStone());
		}
	}

	/** Camelot against the computer: a move by taps is answered by a move of the computer's side and the game goes on. */
	@Test
	public void camelotComputerRepliesToAMove() {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CAMELOT);
		Engine e = XO.me.getEngine();
		int me = e.getCurStone();
		assertTrue(Host.playOneMove(a.findViewById(R.id.viewField), false));
		assertEquals(GAME_MODE.RUNNING, e.getMode());
		// The human's move plus one reply brings the count to 2.
		assertEquals(2, e.getMoveNo());
		assertEquals(me, e.getCurStone());
		HISTORY_MOVE reply = e.getLastMove();
		// The reply belongs to the other side: its source cell is now empty and its target holds
		// that side's stone.
		assertEquals(1 - me, reply.getStone());
		assertEquals(2, reply.m_cellFrom.getStone());
		assertEquals(1 - me, reply.m_cellTo.getStone());
	}

	/**
	 * Camette, both sides by hand: a pawn steps next to the other side's pawns, which leaves that
	 * side one move, the capture (its knight's canters reach no capture).
	 */
	@Test
	public void camelotMoveListHoldsOnlyTheCaptureWhenOneIsOpen() {
		MainActivity a = GamePick.start();
		GamePick.pick(a, XoAble.CODE_CAMETTE);
		// Opens the players choice and takes MyMsg 61, so that both sides are played by hand; the
		// restart then starts from the initial position.
		XO.me.setPlayers();
		Host.choose(MyMsg.get(61));
		a.findViewById(R.id.restart).performClick();
		Host.settle();
		Board b = XO.me.getBoard();
		View v = a.findViewById(R.id.viewField);
		// Moves the piece on (2,2) to (3,2). The only move the other side is then given goes from
		// (4,2) to (2,2), two rows, ending on the cell just left.
		BoardTaps.move(v, 2, 2, 3, 2);
		GAME_MOVE[] m = GamePick.moves();
		assertEquals(1, m.length);
		assertSame(b.getCell(4, 2), m[0].m_cellFrom);
		assertSame(b.getCell(2, 2), m[0].m_cellTo);
	}

	/**
	 * Shogi, both sides by taps: a pawn that shields its king from the other side's bishop may
	 * not step off the diagonal; the pawn stays and the same side is still to move.
	 */
	@Test
	public void shogiRefusesAMoveThatLeavesTheKingToABishop() {
		MainActivity a = GamePick.start();
		PlayStart.fresh(a, XoAble.CODE_SHOGI, 61);
		Engine e = XO.me.getEngine();
		Board b = XO.me.getBoard();
		View v = a.findViewById(R.id.viewField);
		// Type 15 is what the king's cell (0,4) is expected to hold, confirming the starting
		// layout before the sequence.
		assertEquals(15, b.getCell(0, 4).m_type);
		// The second side's bishop goes (7,7) - (5,5) - (3,7): the first side's pawn on (2,6) is
		// all that stands between it and the king on (0,4).
		BoardTaps.move(v, 2, 0, 3, 0);
		BoardTaps.move(v, 6, 6, 5, 6);
		BoardTaps.move(v, 3, 0, 4, 0);
		BoardTaps.move(v, 7, 7, 5, 5);
		BoardTaps.move(v, 2, 8, 3, 8);
		BoardTaps.move(v, 5, 5, 3, 7);
		// The bishop now on (3,7) belongs to side 1.
		assertEquals(13, b.getCell(3, 7).m_type);
		assertEquals(1, b.getCell(3, 7).m_stone);
		assertEquals(6, e.getMoveNo());

		// Stepping the shielding pawn forward must be refused: the count stays 6, the pawn remains
		// on (2,6), (3,6) stays empty and side 0 is still to move.
		BoardTaps.move(v, 2, 6, 3, 6);
		assertEquals(6, e.getMoveNo());
		assertEquals(0, b.getCell(2, 6).m_stone);
		assertEquals(2, b.getCell(3, 6).m_stone);
		assertEquals(0, e.getCurStone());
	}
}
