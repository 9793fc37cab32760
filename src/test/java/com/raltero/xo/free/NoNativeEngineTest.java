package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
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
		Cell from = m.m_cellFrom, to = m.m_cellTo;
		int me = e.getCurStone();

		// two rows straight ahead: an empty dark square no man can reach in one move
		Cell far = b.getCell(from.m_row + 2 * (to.m_row - from.m_row), from.m_col);
		assertEquals(2, far.getStone());
		GamePick.play(a, new GAME_MOVE(from, far));
		assertEquals(0, e.getMoveNo());
		assertEquals(2, far.getStone());
		assertEquals(me, from.getStone());

		// the man stays chosen: the legal target now takes it
		GamePick.play(a, new GAME_MOVE(null, to));
		assertEquals(2, from.getStone());
		assertEquals(me, to.getStone());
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
			if (from != null) GamePick.tap(a, from);
			assertEquals("game " + code, Available.AVAILABLE, to.getAvailable());

			GamePick.play(a, new GAME_MOVE(null, to));
			assertEquals("game " + code, 2, e.getMoveNo());
			assertEquals("game " + code, me, e.getCurStone());
			assertNotEquals("game " + code, 2, to.getStone());
		}
	}
}
