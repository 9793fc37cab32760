/*
 * Drives the activity's menus through the action bar, hardware keys and the search key, and checks
 * which menu opened by its title and by mode 3. The other tests check that action-bar items turn
 * off while a menu or help page is shown, and that a stopped and newly built activity brings back
 * the game, its move count and its stones. They also check that Enter acts on a freshly opened
 * Tools menu and that Exit finishes the activity. Every action is followed by Host.settle so
 * posted work has run before the checks.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.raltero.serbase.Env;
import com.raltero.serbase.MenuHelp;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppMenuKeysTest {

	/**
	 * Sends a key-down and runs pending work so the menu state has settled before the caller
	 * checks it; the result is whether the activity handled the key.
	 */
	private static boolean key(MainActivity a, int code) {
		boolean r = a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		Host.settle();
		return r;
	}

	/**
	 * Mode 3 means an in-view menu is shown; the title is read from the menu now on top.
	 */
	private static String menuTitle() {
		assertEquals(3, XO.me.getMode());
		return MyMenu.current().getString();
	}

	/**
	 * Back from a top-level menu must return to the board, mode 0.
	 */
	private static void closeMenu(MainActivity a) {
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(0, XO.me.getMode());
	}

	/** Each action-bar item opens its in-view menu; the hardware keys move in and out of menus. */
	@Test
	public void actionBarItemsAndKeysReachTheirMenus() {
		MainActivity a = Host.start();
		// Row i holds one action-bar item id and titles[i] the menu title it must open, so both
		// arrays must keep the same order.
		int[][] items = {
			{R.id.menu_menu}, {R.id.menu_games}, {R.id.menu_Options}, {R.id.menu_level},
			{R.id.menu_players}, {R.id.menu_help}, {R.id.menu_help_bar}};
		String[] titles = {MyMenu.LBL_MAIN_MENU, MyMsg.get(66), MyMsg.get(71), XMenu.LBL_COMPUTER_LEVEL,
			XMenu.LBL_PLAYERS, XMenu.LBL_HELP, XMenu.LBL_HELP};
		for (int i = 0; i < items.length; i++) {
			OptionsHelp.select(a, items[i][0]);
			assertEquals(titles[i], menuTitle());
			// While a menu is shown the action bar's items are off.
			assertNull(OptionsHelp.item(a, R.id.menu_menu));
			closeMenu(a);
		}
		// The home (up) button opens the main menu as well.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Host.settle();
		assertEquals(MyMenu.LBL_MAIN_MENU, menuTitle());

		// D-pad down moves the mark, Enter opens the marked submenu, Back goes up to the main
		// menu, and Back there returns to the board.
		MyMenu main = MyMenu.current();
		// Starting on the first item makes the expected index after one D-pad down exactly 1.
		main.setIndex(0);
		assertTrue(key(a, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(1, main.getIndex());
		// The marked label is read before Enter so the submenu it should open can be looked up by
		// it.
		String marked = MenuHelp.highlighted(main);
		assertTrue(key(a, KeyEvent.KEYCODE_ENTER));
		assertEquals(MenuHelp.sub(main, marked), MyMenu.current());
		assertTrue(key(a, KeyEvent.KEYCODE_BACK));
		assertEquals(MyMenu.LBL_MAIN_MENU, menuTitle());
		// Reached from the main menu, the games menu offers Back.
		Host.choose(MyMsg.get(49));
		assertTrue(MenuHelp.labels(MyMenu.current()).contains(MyMenu.BACK));
		Host.choose(MyMenu.BACK);
		assertEquals(MyMenu.LBL_MAIN_MENU, menuTitle());
		closeMenu(a);

		// Search opens the games menu. Opened on its own it is the top menu: it offers no Back.
		assertFalse(a.onSearchRequested());
		Host.settle();
		assertEquals(MyMsg.get(66), menuTitle());
		assertFalse(MenuHelp.labels(MyMenu.current()).contains(MyMenu.BACK));
		closeMenu(a);

		// A game with no computer (Peg Solitaire): level and players are off in the action bar.
		int code = XO.me.getGame().getCode();
		// The current code is kept so the game can be set back at the end; code 249 gives the game
		// without a computer.
		Engine.getEngine().setGame(XO.me.getGameByCode(249).m_game);
		Host.settle();
		// Confirms the picked game really has no computer before its action-bar items are checked.
		assertFalse(XO.me.getGame().isComputer());
		assertNull(OptionsHelp.item(a, R.id.menu_level));
		assertNull(OptionsHelp.item(a, R.id.menu_players));
		assertNotNull(OptionsHelp.item(a, R.id.menu_games));
		Engine.getEngine().setGame(XO.me.getGameByCode(code).m_game);
		Host.settle();
	}

	/** On a help page New Game and Help are off in the action bar, and on again back on the board. */
	@Test
	public void helpPageTurnsNewGameAndHelpOff() {
		MainActivity a = Host.start();
		OptionsHelp.select(a, R.id.menu_help);
		Host.choose(XMenu.LBL_RULES);
		assertEquals(4, XO.me.getMode());
		assertNull(OptionsHelp.item(a, R.id.menu_games));
		assertNull(OptionsHelp.item(a, R.id.menu_help));
		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertNotNull(OptionsHelp.item(a, R.id.menu_games));
	}

	/** The game and its moves come back after the activity is stopped and a new one started. */
	@Test
	public void gameAndMovesComeBackAfterARestart() {
		// Built here, not through Host.start, so the controller can drive pause, stop and destroy.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		Engine e = Engine.getEngine();
		// The computer plays the first move for the user (as Advise would), then answers it.
		e.computer(com.raltero.xo.base.MoveType.PERMANENT);
		Host.settle();
		// The computer now answers, so at least two moves are on record.
		e.checkForComputerMove();
		Host.settle();
		// Move count, game code and each cell's stone are captured before stopping, to be compared
		// after the new start.
		int moves = e.getMoveNo();
		assertTrue(moves >= 2);
		int code = XO.me.getGame().getCode();
		int[] cells = new int[Board.getBoard().getTotalCells()];
		for (int i = 0; i < cells.length; i++) cells[i] = Board.getBoard().getCell(i).m_stone;
		// Stopping is where the state must be stored; everything changed after it can only be
		// undone by what was stored.
		c.pause().stop();
		// What a new process would not have: another game in memory, this one at its start.
		e.takeBackAll(true);
		e.setGame(XO.me.getGameByCode(1).m_game);
		c.destroy();

		// The new activity must rebuild the same game, move count and stones.
		Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		assertEquals(code, XO.me.getGame().getCode());
		assertEquals(moves, Engine.getEngine().getMoveNo());
		for (int i = 0; i < cells.length; i++) assertEquals(cells[i], Board.getBoard().getCell(i).m_stone);
	}

	/** Enter in the just opened Tools menu chooses its first item, Restore defaults. */
	@Test
	public void toolsSubmenuOpensOnItsFirstItemByKeys() {
		MainActivity a = Host.start();
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// This main-menu item leads to the Tools menu, recognised by its title.
		Host.choose(MyMsg.get(198));
		assertEquals(MyMsg.get(72), menuTitle());
		// Enter with no key movement acts on the item the menu opened on; the dialog that follows
		// reports DONE.
		assertTrue(key(a, KeyEvent.KEYCODE_ENTER));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals(MyMsg.get(Message.DONE), String.valueOf(shadowOf(d).getMessage()));
	}

	/** Exit in the main menu finishes the activity. */
	@Test
	public void exitFinishesTheActivity() {
		MainActivity a = Host.start();
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// Exit is chosen by its label like any other menu item.
		Host.choose(Env.CMD_EXIT);
		assertTrue(a.isFinishing());
	}
}
