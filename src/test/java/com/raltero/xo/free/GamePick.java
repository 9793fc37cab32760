package com.raltero.xo.free;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.XO;

/** Starts a game as the user does: toolbar New Game, "All" games, the game's name. */
final class GamePick {
	private GamePick() {}

	static void pick(MainActivity a, int code) {
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		Host.choose(MyMsg.get(241));
		Host.choose(XO.me.getGameByCode(code).getGame().getName());
		if (XO.me.getGame().getCode() != code) throw new AssertionError("game " + code + " not started");
	}
}
