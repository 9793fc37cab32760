/*
 * Helpers that reach and play a game the way a user does. Games are started through toolbar
 * buttons and menu choices, and moves are made with touch events at the cells' display
 * coordinates. Cells get those coordinates only when the board view is drawn, so every tap or drag
 * draws first through Host.draw. Each action ends with Host.settle, so the app's posted work has
 * run before the caller reads state. moves and play work together: a caller takes a listed legal
 * move and enters it by taps.
 */
package com.raltero.xo.free;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;


/** Starts a game as the user does (toolbar New Game, "All" games, the game's name) and taps cells. */
public final class GamePick {
	private GamePick() {}

	/**
	 * Fails as soon as the menu path started some other game, rather than letting a later check
	 * fail on the wrong board.
	 */
	public static void pick(MainActivity a, int code) {
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		Host.choose(MyMsg.get(241));
		Host.choose(XO.me.getGameByCode(code).getGame().getName());
		Host.settle();
		if (XO.me.getGame().getCode() != code) throw new AssertionError("game " + code + " not started");
	}

	/**
	 * Chooses the game as the user does, the player against the computer with the player first
	 * (main menu, Players), and starts it anew with the toolbar's Restart.
	 */
	public static void newGame(MainActivity a, int code) {
		pick(a, code);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(XMenu.LBL_PLAYERS);
		Host.choose(MyMsg.get(63));
		Host.settle();
		// Restart comes after the player choice, so the new game begins with You - Computer and
		// the player first.
		a.findViewById(R.id.restart).performClick();
		Host.settle();
	}

	/** Draws the board as the screen does (this places the cells), then taps the cell's centre. */
	public static void tap(MainActivity a, Cell c) {
		View v = a.findViewById(R.id.viewField);
		Host.draw(v);
		Host.tap(v, c.getXDisplay(), c.getYDisplay());
		Host.settle();
	}

	/** Starts the app as Host does and waits until its first-start work has ended. */
	public static MainActivity start() {
		MainActivity a = Host.start();
		Host.settle();
		return a;
	}

	/** A drag from one cell to another, as the finger moves a piece in one stroke. */
	public static void drag(MainActivity a, Cell from, Cell to) {
		View v = a.findViewById(R.id.viewField);
		Host.draw(v);
		// Both events carry the same down time t. The up comes 200 ms later over the target cell,
		// with no move events between them.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getXDisplay(), from.getYDisplay(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.getXDisplay(), to.getYDisplay(), 0));
		Host.settle();
	}

	/** A move as the user taps it: the piece (none when it is chosen already or the game drops), then the target twice (mark, confirm). */
	public static void play(MainActivity a, GAME_MOVE m) {
		// A null m_cellFrom means no source tap at all, as for drops or an already selected piece.
		if (m.m_cellFrom != null) tap(a, m.m_cellFrom);
		tap(a, m.m_cellTo);
		tap(a, m.m_cellTo);
	}

	/** The side to move's legal moves, as the game lists them. */
	public static GAME_MOVE[] moves() {
		// A buffer of 400 moves, each prefilled for getListMoves to fill in. The returned array is
		// cut to the count n that it reports.
		GAME_MOVE[] mv = new GAME_MOVE[400];
		for (int i = 0; i < mv.length; i++) mv[i] = new GAME_MOVE();
		int n = XO.me.getGame().getListMoves(mv, XO.me.getEngine().getCurStone());
		GAME_MOVE[] r = new GAME_MOVE[n];
		System.arraycopy(mv, 0, r, 0, n);
		return r;
	}
}
