package com.raltero.xo.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XO;

/** Starts a game as the user does (toolbar New Game, "All" games, the game's name) and taps cells. */
public final class GamePick {
	private GamePick() {}

	public static void pick(MainActivity a, int code) {
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		Host.choose(MyMsg.get(241));
		Host.choose(XO.me.getGameByCode(code).getGame().getName());
		if (XO.me.getGame().getCode() != code) throw new AssertionError("game " + code + " not started");
	}

	/** Draws the board as the screen does (this places the cells), then taps the cell's centre. */
	public static void tap(MainActivity a, Cell c) {
		View v = a.findViewById(R.id.viewField);
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		Host.tap(v, c.getXDisplay(), c.getYDisplay());
		frames(v);
	}

	/** Redraws the board as the screen's refresh does, until a move's animation has ended. */
	public static void frames(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 500 && XO.me.getBoard().isAnimationRunning(); i++) {
			v.draw(c);
			Host.settle();
		}
	}

	/** A drag from one cell to another, as the finger moves a piece in one stroke. */
	public static void drag(MainActivity a, Cell from, Cell to) {
		View v = a.findViewById(R.id.viewField);
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getXDisplay(), from.getYDisplay(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.getXDisplay(), to.getYDisplay(), 0));
		Host.settle();
		frames(v);
	}

	/** A move as the user taps it: the piece (none when it is chosen already or the game drops), then the target twice (mark, confirm). */
	public static void play(MainActivity a, GAME_MOVE m) {
		if (m.m_cellFrom != null) tap(a, m.m_cellFrom);
		tap(a, m.m_cellTo);
		tap(a, m.m_cellTo);
	}

	/** The side to move's legal moves, as the game lists them. */
	public static GAME_MOVE[] moves() {
		GAME_MOVE[] mv = new GAME_MOVE[400];
		for (int i = 0; i < mv.length; i++) mv[i] = new GAME_MOVE();
		int n = XO.me.getGame().getListMoves(mv, XO.me.getEngine().getCurStone());
		GAME_MOVE[] r = new GAME_MOVE[n];
		System.arraycopy(mv, 0, r, 0, n);
		return r;
	}
}
