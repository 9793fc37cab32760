package com.raltero.xo.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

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
}
