/*
 * Checks that the Othello move evaluation scores a corner and its neighbouring side cell higher
 * when the mover owns them than when the opponent does. It picks game 50, writes cells (0,0) and
 * (0,1) first with the mover's stone and then with the other stone, and reads the score of one
 * fixed move each time. without() isolates the edge term by zeroing m_f_edge and putting it back
 * in a finally block, so later readings keep the real weight.
 */
package com.raltero.xo.othello;

import static org.junit.Assert.assertTrue;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XO;
import com.raltero.xo.free.GamePick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OthelloEvaluationTest {
	@Test
	public void anOwnCornerScoresAboveTheOpponentsCorner() {
		GamePick.pick(GamePick.start(), 50);
		Board b = XO.me.getBoard();
		int me = XO.me.getEngine().getCurStone();
		Cell corner = b.getCell(0, 0), side = b.getCell(0, 1);
		// The target move is taken once, before the cells change, so all four readings score the
		// same destination.
		Cell to = GamePick.moves()[0].m_cellTo;

		b.setData(corner, me);
		b.setData(side, me);
		// The edge part is the full score minus the score with m_f_edge at 0.
		double own = value(to), ownEdge = value(to) - without(to);
		b.setData(corner, 1 - me);
		b.setData(side, 1 - me);
		double theirs = value(to), theirEdge = value(to) - without(to);

		assertTrue(own + " > " + theirs, own > theirs);
		assertTrue("edges " + ownEdge + " > 0 > " + theirEdge, ownEdge > 0 && theirEdge < 0);
		// Swapping the owner of both cells must only flip the edge part's sign, not change its
		// size.
		assertTrue(Math.abs(ownEdge + theirEdge) < 1e-9);
	}

	/** The evaluation of the move to the cell, as the engine lists it. */
	private static double value(Cell to) {
		// Cells are matched by identity (==), so `to` must come from the same board that the
		// listed moves use.
		for (GAME_MOVE m : GamePick.moves())
			if (m.m_cellTo == to) return m.m_F;
		throw new AssertionError("no move to " + to);
	}

	/** The same without the edge term. */
	private static double without(Cell to) {
		OthelloBase game = (OthelloBase) XO.me.getGame();
		double f = game.m_f_edge;
		game.m_f_edge = 0;
		try {
			return value(to);
		} finally {
			game.m_f_edge = f;
		}
	}
}
