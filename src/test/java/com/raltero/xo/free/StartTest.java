/*
 * Starts the app and checks that the board view exists and that Checkers is the game shown.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartShowsTheCheckersBoard() {
		MainActivity a = Host.start();
		assertNotNull(a.findViewById(R.id.viewField));
		assertEquals(XoAble.CODE_CHECKERS, XO.me.getGame().getCode());
	}
}
