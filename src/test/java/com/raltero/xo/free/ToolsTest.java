/*
 * Exercises two Tools menu entries. Restore defaults must undo a colour scheme change made through
 * the Display menu and report that it is done. Select any game must leave a game that the app
 * knows by its code, newly started.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Tools menu: Restore defaults and the random game. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void restoreDefaultsPutsTheChangedColourSchemeBack() {
		MainActivity a = Host.start();
		BaseGame g = XO.me.getGame();
		int scheme = g.getColorScheme();
		openMenu(a);
		Host.choose(MyMsg.get(71));
		Host.choose(MyMsg.get(87));
		// The label is chosen so that the new scheme differs from the current one: WOOD when the
		// current value is 3, SNOW otherwise.
		Host.choose(scheme == 3 ? BaseGame.LBL_CLR_SCHEME_WOOD : BaseGame.LBL_CLR_SCHEME_SNOW);
		assertNotEquals(scheme, g.getColorScheme());

		openMenu(a);
		Host.choose(MyMsg.get(198));
		Host.choose(XMenu.LBL_RESTORE_DEFAULTS);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog shows the DONE message, and the scheme is back to the value read
		// at the start.
		assertEquals(MyMsg.get(Message.DONE), String.valueOf(shadowOf(d).getMessage()));
		assertEquals(scheme, g.getColorScheme());
	}

	@Test
	public void randomGameStartsAFreshGame() {
		MainActivity a = Host.start();
		assertEquals(XoAble.CODE_CHECKERS, XO.me.getGame().getCode());
		// One move is played first, so that a Checkers game which was not restarted would still
		// show it in its move count.
		assertTrue(Host.playOneMove(a.findViewById(R.id.viewField), false));

		openMenu(a);
		Host.choose(MyMsg.get(198));
		Host.choose(XMenu.LBL_SELECT_ANY_GAME);
		assertEquals(0, XO.me.getMode());
		BaseGame g = XO.me.getGame();
		assertTrue(XO.me.getGameByCode(g.getCode()) != null);
		// The random choice may land on Checkers again; in that case the game must have restarted,
		// with a move count of 0.
		assertTrue(g.getCode() != XoAble.CODE_CHECKERS || Engine.getEngine().getMoveNo() == 0);
	}

	private static void openMenu(MainActivity a) {
		a.findViewById(R.id.menu).performClick();
		Host.settle();
	}


}
