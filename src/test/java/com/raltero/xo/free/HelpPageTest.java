/*
 * Works the in-view menus from the games chooser to check the help texts. One test opens the
 * checkers Rules page and leaves it with Go. The other asks the environment for every registered
 * game's history, goal and rules sources.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.raltero.serbase.TextToDraw;
import com.raltero.xo.base.GameRef;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {
	@Test
	public void mainMenuHelpRulesShowsTheGamesRulesAndGo() {
		MainActivity a = GamePick.start();
		GamePick.pick(a, XoAble.CODE_CHECKERS);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// The menu button's menu must hold Help, and Help's submenu must hold Rules; Host.choose
		// fails the test when an item is not found.
		Host.choose(XMenu.LBL_HELP);
		Host.choose(XMenu.LBL_RULES);

		assertEquals(4, XO.me.getMode());
		assertSame(XO.me.getTextHelp(), TextToDraw.current);
		assertEquals(a.getString(R.string.checkers_move), TextToDraw.current.getSource());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnGo).getVisibility());

		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertEquals(0, XO.me.getMode());
	}

	/** The help menu's three pages have a text for every game the user can choose. */
	@Test
	public void everyGameHasItsHelpPages() {
		GamePick.start();
		StringBuilder missing = new StringBuilder();
		// Every game and page without text is collected first, so a single failure names all of
		// them at once.
		for (GameRef r : XO.me.m_games)
			for (String page : new String[] { XMenu.LBL_HISTORY, XMenu.LBL_GOAL, XMenu.LBL_RULES }) {
				String text = XO.me.getEnv().getSource(4, page, r.getGame());
				if (text == null || text.trim().isEmpty())
					missing.append(r.getGame().getName()).append(" (").append(r.getCode()).append("): ").append(page).append('\n');
			}
		// An empty string means no game lacked a page.
		assertEquals("", missing.toString());
	}
}
