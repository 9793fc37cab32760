/*
 * Drives the level, time-per-move and players choices through the same taps and menus a user
 * would, then checks that the game, the engine and the labels under the board reflect each choice.
 * The app's state lives on in memory between tests, so the values changed here are captured first
 * and restored afterwards.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.LabelHelp;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_PLAYERS;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LevelPlayersTest {

	/**
	 * The level and time per move as found before the test changed them, restored by putBack.
	 */
	private int level, time;

	@Before
	public void remember() {
		// -1 means nothing was captured, so putBack leaves the state alone if the test failed
		// before reading it.
		level = -1;
	}

	/** Puts back what the test changed in memory, which the next test's app would find. */
	@After
	public void putBack() {
		if (level < 0) return;
		// The players go back to MAN_COMPUTER, while level and time go back to the captured
		// values.
		com.raltero.xo.base.Board.getBoard().setGamePlayers(GAME_PLAYERS.MAN_COMPUTER);
		XO.me.getGame().setLevel(level);
		Engine.getEngine().setMaxTimePerMove(time);
	}

	@Test
	public void levelTimeAndPlayersChosenInTheMenusReachTheGameAndItsLabels() {
		MainActivity a = Host.start();
		View view = a.findViewById(R.id.viewField);
		BaseGame g = XO.me.getGame();
		// Captured right after start, before any menu has changed them.
		level = g.getLevel();
		time = Engine.getEngine().getMaxTimePerMove();

		// The level label under the board opens the level menu; the demo refuses level 3.
		float[] p = LabelHelp.levelLabel(view);
		Host.tap(view, p[0], p[1]);
		assertEquals(XMenu.LBL_COMPUTER_LEVEL, MyMenu.current().getString());
		// Level 3 is refused: the latest dialog must show MyMsg 197, and the level must stay at
		// this value.
		int before = g.getLevel();
		Host.choose(Message.getLevelName(g, 3));
		assertEquals(MyMsg.get(197), OptionsHelp.lastMessage());
		assertEquals(before, g.getLevel());

		// Level 2 through the action bar's level item is kept and shown under the board.
		OptionsHelp.select(a, R.id.menu_level);
		Host.choose(Message.getLevelName(g, 2));
		assertEquals(2, g.getLevel());
		assertTrue(LabelHelp.texts(view).contains(Message.getLevelName(g, 2)));

		// Time per move from the main menu.
		XMenu.mainMenu();
		Host.choose(XMenu.LBL_TIME_SEARCH);
		// The item's label is "30", two spaces, then MyMsg 6; it must match exactly for choose to
		// find it.
		Host.choose("30  " + MyMsg.get(6));
		assertEquals(30, Engine.getEngine().getMaxTimePerMove());

		// Players from the label under the board: the computer takes the first side and moves.
		p = LabelHelp.playersLabel(view);
		Host.tap(view, p[0], p[1]);
		assertEquals(XMenu.LBL_PLAYERS, MyMenu.current().getString());
		int moves = Engine.getEngine().getMoveNo();
		Host.choose(MyMsg.get(64));
		Host.settle();
		assertEquals(GAME_PLAYERS.COMPUTER_MAN, com.raltero.xo.base.Board.getBoard().getGamePlayers());
		assertTrue(LabelHelp.texts(view).contains(Message.get(64)));
		assertEquals(moves + 1, Engine.getEngine().getMoveNo());
	}
}
