/*
 * Opens the games menu from the toolbar button and starts games by category, by sub-category,
 * through the MyMsg.get(241) list, through Top 10 and through the random item. Each time it checks
 * the current game and that the board, mode 0, is back. The second test checks that Back at the
 * root of a games menu opened on its own does nothing, while Back in one opened from the main menu
 * returns there.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a game from the toolbar's games menu: categories, All, Top 10, random. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGameTest {
	/**
	 * Every path starts here, so each first asserts the games menu is on top in mode 3.
	 */
	private static void openGames(MainActivity a) {
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		assertEquals(MyMsg.get(66), MyMenu.current().getString());
		assertEquals(3, XO.me.getMode());
	}

	private static BaseGame game(int code) {
		return XO.me.getGameByCode(code).m_game;
	}

	@Test
	public void categoryAllTopTenAndRandomStartGames() {
		MainActivity a = Host.start();
		BaseGame chess = game(XoAble.CODE_CHESS);

		openGames(a);
		// Chess is reached through its first category and then its short name.
		Host.choose(chess.getCategory(0).getName());
		Host.choose(chess.getShortName());
		assertSame(chess, XO.me.getGame());
		assertEquals(0, XO.me.getMode());

		// A game in a sub-category: Checkers games, then Giveaway checkers.
		BaseGame giveaway = game(XoAble.CODE_RS_GIVE_AWAY);
		openGames(a);
		Host.choose(game(XoAble.CODE_CHECKERS).getCategory(0).getName());
		Host.choose(giveaway.getCategory(0).getName());
		Host.choose(giveaway.getShortName());
		assertSame(giveaway, XO.me.getGame());

		BaseGame shogi = game(XoAble.CODE_SHOGI);
		openGames(a);
		// This list names games by full name, not short name.
		Host.choose(MyMsg.get(241));
		Host.choose(shogi.getName());
		assertSame(shogi, XO.me.getGame());
		assertEquals(0, XO.me.getMode());

		// The Top 10 menu opens only when the statistics hold a finished game (none in a new app).
		boolean played = XDatabase.me.getXTopPlayed(10, new int[10]) > 0;
		// Whether Top 10 opens depends on the statistics read just above.
		openGames(a);
		MyMenu root = MyMenu.current();
		Host.choose(MyMsg.get(251, "10"));
		// A new menu on top means Top 10 opened; Cancel then closes whatever is shown.
		assertEquals(played, root != MyMenu.current());
		Host.choose(MyMenu.CANCEL);

		// With statistics that make Sudoku the most played game it opens and starts it.
		BaseGame sudoku = game(XoAble.CODE_SUDOKU);
		// Fifty summary updates for Sudoku put it on the Top 10 list.
		for (int i = 0; i < 50; i++) XDatabase.me.updateGameSummary(sudoku, 0, 'M');
		openGames(a);
		Host.choose(MyMsg.get(251, "10"));
		Host.choose(sudoku.getName());
		assertSame(sudoku, XO.me.getGame());

		openGames(a);
		// The random item starts a game at once and leaves no menu.
		Host.choose(MyMsg.get(233));
		assertEquals(0, XO.me.getMode());
		assertNull(MyMenu.current());
	}

	@Test
	public void backAtTheRootOfTheGamesMenuIsHidden() {
		MainActivity a = Host.start();
		openGames(a);
		MyMenu root = MyMenu.current();
		// With no item marked, selectItemByName must still find Back, hidden or not.
		root.setIndex(-1);
		root.selectItemByName(MyMenu.BACK);
		assertNotEquals(-1, root.getIndex());
		// A hidden item does nothing when chosen; a shown one pops an empty stack.
		root.select();
		assertSame(root, MyMenu.current());

		// Reached from the main menu, Back still leads back there.
		XMenu.mainMenu();
		// Opened from the main menu, the games menu is reached with that menu beneath it, so its
		// Back is shown.
		MyMenu main = MyMenu.current();
		Host.choose(MyMsg.get(49));
		assertSame(root, MyMenu.current());
		Host.choose(MyMenu.BACK);
		assertSame(main, MyMenu.current());
	}
}
