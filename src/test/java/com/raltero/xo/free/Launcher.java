/*
 * Runs the app's first start outside the usual test run and saves what the first screen shows as
 * an image. main hands the nested Start class to JUnit so Robolectric can host MainActivity. Start
 * draws the window's decor view into a bitmap and writes it as a PNG, and main turns the run's
 * result into the process exit status.
 */
package com.raltero.xo.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches MainActivity under Robolectric, the Android host here, lets the
 * first screen come up and writes a picture of the whole window to target/screen.png. Not a test.
 */
public class Launcher {
	public static void main(String[] args) {
		// Going through JUnitCore lets the Robolectric runner set up the Android environment that
		// MainActivity needs; failures are only printed, with their stack traces.
		Result r = JUnitCore.runClasses(Start.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.out.println(r.wasSuccessful() ? "Wrote target/screen.png" : "Start failed");
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Start {
		@Test
		public void start() throws Exception {
			MainActivity a = Host.start();
			View root = a.getWindow().getDecorView();
			// A zero width or height would make createBitmap throw, so the window must already be
			// laid out when Host.start returns; native graphics mode is what lets draw put real
			// pixels here.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			// The target directory must already exist or the stream fails to open; the quality
			// value 100 makes no difference to PNG output.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
