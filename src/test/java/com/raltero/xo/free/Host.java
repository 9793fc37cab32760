package com.raltero.xo.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMenu;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

/**
 * The host's part for the launcher and the tests: starts MainActivity as Android would and runs
 * the main looper and the background tasks until both are idle.
 */
public final class Host {
	private Host() {}

	public static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return a;
	}

	/** Runs posted work and waits for AsyncTask work, until nothing is left (at most 60 s). */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) quiet++;
			else {
				quiet = 0;
				try { Thread.sleep(20); } catch (InterruptedException e) { return; }
			}
		}
	}

	/** Chooses the item of the current in-view menu with that label, as the D-pad's Enter does. */
	public static void choose(String label) {
		MyMenu m = MyMenu.current();
		if (m == null) throw new AssertionError("no menu is open");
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
}
