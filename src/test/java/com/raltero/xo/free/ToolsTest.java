package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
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
		Host.choose(scheme == 3 ? BaseGame.LBL_CLR_SCHEME_WOOD : BaseGame.LBL_CLR_SCHEME_SNOW);
		assertNotEquals(scheme, g.getColorScheme());

		openMenu(a);
		Host.choose(MyMsg.get(198));
		Host.choose(XMenu.LBL_RESTORE_DEFAULTS);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyMsg.get(Message.DONE), String.valueOf(shadowOf(d).getMessage()));
		assertEquals(scheme, g.getColorScheme());
	}

	@Test
	public void randomGameStartsAFreshGame() {
		MainActivity a = Host.start();
		assertEquals(XoAble.CODE_CHECKERS, XO.me.getGame().getCode());
		assertTrue(playOneMove(a.findViewById(R.id.viewField)));

		openMenu(a);
		Host.choose(MyMsg.get(198));
		Host.choose(XMenu.LBL_SELECT_ANY_GAME);
		assertEquals(0, XO.me.getMode());
		BaseGame g = XO.me.getGame();
		assertTrue(XO.me.getGameByCode(g.getCode()) != null);
		assertTrue(g.getCode() != XoAble.CODE_CHECKERS || Engine.getEngine().getMoveNo() == 0);
	}

	private static void openMenu(MainActivity a) {
		a.findViewById(R.id.menu).performClick();
		Host.settle();
	}

	/** Taps an own piece, then twice (select, confirm) a square the board marks available, until a move is made. */
	private static boolean playOneMove(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		Engine e = Engine.getEngine();
		Board b = XO.me.getBoard();
		int n0 = e.getMoveNo();
		for (int i = 0; i < b.getTotalCells() && e.getMoveNo() == n0; i++) {
			Cell c = b.getCell(i);
			if (c.m_stone != e.getCurStone()) continue;
			Host.tap(v, c.getXDisplay(), c.getYDisplay());
			for (int j = 0; j < b.getTotalCells(); j++) {
				Cell t = b.getCell(j);
				if (t != c && t.m_available == Available.AVAILABLE) {
					Host.tap(v, t.getXDisplay(), t.getYDisplay());
					Host.tap(v, t.getXDisplay(), t.getYDisplay());
					break;
				}
			}
		}
		return e.getMoveNo() != n0;
	}
}
