package com.raltero.xo.shogi;

import static org.junit.Assert.assertEquals;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.free.GamePick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastleTest {
	/** Shogi's start is the same seen from either side, so each side is as far from its nearest castle. */
	@Test
	public void bothSidesAreAsFarFromTheirCastlesAtTheStart() {
		GamePick.pick(GamePick.start(), XoAble.CODE_SHOGI);
		Board b = XO.me.getBoard();
		assertEquals(Castle.size(b, 0), Castle.size(b, 1));
	}
}
