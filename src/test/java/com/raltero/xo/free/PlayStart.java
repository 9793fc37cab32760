/*
 * Puts a chosen game on the board through the new game dialog and the main menu, checking after
 * each step that the app actually did it.
 */
package com.raltero.xo.free;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

/**
 * Starts a game as the user does. The test classes share one process, so the app keeps the game,
 * players and saved moves of earlier tests: the players are chosen and a new game is started.
 */
final class PlayStart {
	private PlayStart() {}

	/** Toolbar New game, "All", the game's name. */
	static BaseGame pick(MainActivity a, int code) {
		// The game object is looked up first so the started game can be compared by identity.
		BaseGame g = XO.me.getGameByCode(code).m_game;
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		Host.choose(MyMsg.get(241));
		Host.choose(g.getName());
		// The comparison is by identity: anything other than this exact game object being current
		// counts as a failure.
		if (XO.me.getGame() != g) throw new AssertionError("game " + code + " not started");
		return g;
	}

	/** pick, then the players (MyMsg 61 You-Partner, 63 You-Computer) and Game menu Restart. */
	static BaseGame fresh(MainActivity a, int code, int players) {
		BaseGame g = pick(a, code);
		// Solitaire games skip the players choice.
		if (!g.isSolitaireGame()) {
			XO.me.setPlayers();
			Host.choose(MyMsg.get(players));
		}
		// Main menu, Game, MyMsg 40 restarts; a move count of 0 afterwards confirms it.
		XMenu.mainMenu();
		Host.choose(XMenu.LBL_GAME);
		Host.choose(MyMsg.get(40));
		if (XO.me.getEngine().getMoveNo() != 0) throw new AssertionError("not restarted");
		return g;
	}
}
