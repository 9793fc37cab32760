package com.raltero.xo.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import java.util.concurrent.ThreadPoolExecutor;

/** Starts a game as the user does (toolbar New Game, "All" games, the game's name) and taps cells. */
public final class GamePick {
	private GamePick() {}

	public static void pick(MainActivity a, int code) {
		a.findViewById(R.id.newgame).performClick();
		Host.settle();
		Host.choose(MyMsg.get(241));
		Host.choose(XO.me.getGameByCode(code).getGame().getName());
		idle(a);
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
		idle(a);
		a.findViewById(R.id.restart).performClick();
		idle(a);
	}

	/** Draws the board as the screen does (this places the cells), then taps the cell's centre. */
	public static void tap(MainActivity a, Cell c) {
		View v = a.findViewById(R.id.viewField);
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		Host.tap(v, c.getXDisplay(), c.getYDisplay());
		idle(a);
	}

	/** Starts the app as Host does and waits until its first-start work has ended. */
	public static MainActivity start() {
		MainActivity a = Host.start();
		idle(a);
		return a;
	}

	/**
	 * Waits until nothing is left running: background tasks, a computer search, a move's
	 * animation. The board is redrawn as the screen's refresh does while an animation runs (the
	 * animation steps and ends in the drawing). Idle must hold over several checks some time
	 * apart: a task just handed to the pool is not yet counted as active.
	 */
	public static void idle(MainActivity a) {
		View v = a.findViewById(R.id.viewField);
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			Host.settle();
			boolean animation = XO.me.getBoard().isAnimationRunning();
			if (animation) v.draw(c);
			AEngine e = (AEngine) XO.me.getEngine();
			boolean busy = animation || e.isComputerRunning() || e.m_threadComputer != null
					|| pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			try { Thread.sleep(20); } catch (InterruptedException ex) { return; }
		}
	}

	/** A drag from one cell to another, as the finger moves a piece in one stroke. */
	public static void drag(MainActivity a, Cell from, Cell to) {
		View v = a.findViewById(R.id.viewField);
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getXDisplay(), from.getYDisplay(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.getXDisplay(), to.getYDisplay(), 0));
		idle(a);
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
