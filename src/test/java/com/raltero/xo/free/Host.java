/*
 * Drives the app the way a device would: it starts the activity, draws the field view, chooses
 * menu items, taps and plays moves. Nearly every helper ends in settle, so the next assertion sees
 * the state after queued work, background tasks, the computer's search and move animations have
 * all finished. keepData and takeKeptData hand the app's data directory from one test to a later
 * one through a system property.
 */
package com.raltero.xo.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMenu;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.XO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the launcher and the tests: starts MainActivity as Android would and runs
 * the main looper, the background tasks and the board until all are idle.
 */
public final class Host {
	private Host() {}

	public static MainActivity start() {
		// setup takes the activity through create, start and resume, as a launch on a device does.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return a;
	}

	/**
	 * The path goes in a system property rather than a static field, because the later test's
	 * statics start afresh.
	 */
	private static final String KEPT_DATA = "host.keptDataDir";

	private static Path dataDir() {
		return Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
	}

	/** Keeps this test's app data (database and settings) for the next start, in a new process. */
	public static void keepData() {
		System.setProperty(KEPT_DATA, dataDir().toString());
	}

	/**
	 * Gives this test the app data that keepData kept, before the app starts. The test runs in a
	 * sandbox of its own (a @Config with an extra instrumented package only tells it apart), whose
	 * statics are those of a new process.
	 */
	public static void takeKeptData() throws IOException {
		// Fails with a NullPointerException if keepData has not run, because the property is then
		// null.
		Path from = Paths.get(System.getProperty(KEPT_DATA));
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so directories exist before
			// files are copied in. Files.copy fails if a target file already exists.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dataDir().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to);
			}
		}
	}

	/**
	 * Runs posted work until nothing is left (at most 60 s): background tasks, a computer search
	 * and a move's animation, whose frames are drawn as the screen does (the animation steps and
	 * ends in the drawing). Idle must hold over several checks some time apart: a task just handed
	 * to the pool is not yet counted as active.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		// quiet counts idle checks in a row, and any busy check resets it. settle returns after
		// three idle checks in a row, or once the 60 s are up.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			MainActivity a = MainActivity.me();
			if (a != null && a.m_engine != null) {
				// The computer counts as busy while its search runs, and also while its thread
				// field is still set.
				busy |= a.m_engine.isComputerRunning() || a.m_engine.m_threadComputer != null;
				if (XO.me.getBoard().isAnimationRunning()) {
					busy = true;
					draw(a.findViewById(R.id.viewField));
				}
			}
			quiet = busy ? 0 : quiet + 1;
			// An interrupt ends settle at once, skipping the remaining checks.
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	/** Draws a view as the screen does; drawing the board places its cells. */
	public static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Chooses the item of the current in-view menu with that label, as the D-pad's Enter does. */
	public static void choose(String label) {
		MyMenu m = MyMenu.current();
		if (m == null) throw new AssertionError("no menu is open");
		// Clearing the index first makes a failed lookup leave -1, which the next line reports as
		// a missing item.
		m.setIndex(-1);
		m.selectItemByName(label);
		if (m.getIndex() < 0) throw new AssertionError("no item " + label + " in " + m.getString());
		m.select();
		settle();
	}

	/** A tap on a view at (x, y), as the touch screen gives it. */
	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Taps an own piece, then twice (select, confirm) a square the board marks available, until a move is made. */
	public static boolean playOneMove(View v, boolean fromLastPiece) {
		draw(v);
		Engine e = Engine.getEngine();
		Board b = XO.me.getBoard();
		int n0 = e.getMoveNo();
		// fromLastPiece walks the cells from the last one back. The loop stops as soon as the move
		// number changes.
		for (int i = 0; i < b.getTotalCells() && e.getMoveNo() == n0; i++) {
			Cell c = b.getCell(fromLastPiece ? b.getTotalCells() - 1 - i : i);
			if (c.m_stone != e.getCurStone()) continue;
			tap(v, c.getXDisplay(), c.getYDisplay());
			for (int j = 0; j < b.getTotalCells(); j++) {
				Cell t = b.getCell(j);
				// Only the first available cell other than the piece is tried. If it makes no
				// move, the outer loop goes on to the next own piece.
				if (t != c && t.m_available == Available.AVAILABLE) {
					tap(v, t.getXDisplay(), t.getYDisplay());
					tap(v, t.getXDisplay(), t.getYDisplay());
					break;
				}
			}
		}
		// false means no own piece reached a target that made a move.
		return e.getMoveNo() != n0;
	}
}
