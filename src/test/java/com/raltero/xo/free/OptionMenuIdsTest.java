/*
 * Checks that option menus belonging to a single game and the general Display options both reach
 * their settings through menu choices. Amazons' board shape is changed through the property button
 * and checked through the game's dimension. The background setting is then switched on and off
 * from the main menu.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Amazons' own option menus (ids above XMenu.NEXTID) and the Display options sharing XMenu.onSelect. */
@RunWith(RobolectricTestRunner.class)
public class OptionMenuIdsTest {
	@Test
	public void amazonsShapeMenuReachesTheGameAndBackgroundStillWorks() {
		MainActivity a = Host.start();
		PlayStart.pick(a, XoAble.CODE_AMAZONS);

		// Board shape: hex, then back to the square board.
		a.findViewById(R.id.property).performClick();
		Host.settle();
		// MyMsg 150 opens the shape choice; MyMsg 159 filled with "5" gives dimension 6, and MyMsg
		// 158 gives 8.
		Host.choose(MyMsg.get(150));
		Host.choose(MyMsg.get(159, "5"));
		assertEquals(6, XO.me.getGame().getDimension());
		a.findViewById(R.id.property).performClick();
		Host.settle();
		Host.choose(MyMsg.get(150));
		Host.choose(MyMsg.get(158));
		assertEquals(8, XO.me.getGame().getDimension());

		// Main menu, MyMsg 71, then MyMsg 271 reaches the background switch; it is set both ways
		// to show that the option takes effect.
		XMenu.mainMenu();
		Host.choose(MyMsg.get(71));
		Host.choose(MyMsg.get(271));
		Host.choose(XMenu.LBL_ON);
		assertTrue(XO.me.getGame().isShowBackground());
		XMenu.mainMenu();
		Host.choose(MyMsg.get(71));
		Host.choose(MyMsg.get(271));
		Host.choose(XMenu.LBL_OFF);
		assertFalse(XO.me.getGame().isShowBackground());
	}
}
