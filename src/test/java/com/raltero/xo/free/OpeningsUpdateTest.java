/*
 * Runs a small Python HTTP server on a free local port, sends the JVM's HTTP traffic to it through
 * the proxy properties, and checks the opening book update from the Tools menu. The first update
 * must add the served opening and report success. After the server is stopped, a second update
 * must report that no connection could be made and must leave the stored book unchanged.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;

import com.raltero.dao.ADatabase;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tools > Update openings, against the stand-in opening server reached through the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class OpeningsUpdateTest {
	/**
	 * The server process; it stays null once the test has stopped it, so tearDown only kills one
	 * that is still running.
	 */
	private Process server;

	@After
	public void tearDown() {
		if (server != null) server.destroy();
		// Clearing the proxy keeps later tests in the same JVM from sending their requests to a
		// port nobody is listening on.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void updateOpeningsLoadsTheServedBookAndSaysWhenItCannotConnect() throws Exception {
		int port;
		// Binding to port 0 gets a free port from the system; the socket is closed so the server
		// can bind that number.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		// The script path is resolved against the working directory, so this needs the project
		// root as that directory and python3 on the PATH.
		server = new ProcessBuilder("python3", new File("stubs/openings_server.py").getAbsolutePath(),
				String.valueOf(port)).redirectErrorStream(true).start();
		waitForPort(port);
		// The standard http.proxyHost and http.proxyPort properties route the JVM's plain-HTTP URL
		// connections through the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		MainActivity a = Host.start();
		assertEquals(0, scotchGames());
		updateOpenings(a);
		assertEquals(MyMsg.get(Message.DONE), lastMessage());
		assertEquals(1, scotchGames());

		// waitFor makes sure the port is closed before the second update runs.
		server.destroy();
		server.waitFor();
		server = null;
		updateOpenings(a);
		assertEquals(MyMsg.get(Message.MSG_CANNOT_CONNECT_TO_SERVER), lastMessage());
		assertEquals(1, scotchGames());
	}

	private static void updateOpenings(MainActivity a) {
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(MyMsg.get(198));
		Host.choose(XMenu.LBL_UPDATE_OPENINGS);
		Host.settle();
	}

	private static String lastMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown yet.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static int scotchGames() {
		try (Cursor c = ADatabase.me.getSqlLite().rawQuery(
				"select count(*) from tblOpenings where name = ?", new String[] {"Scotch Game"})) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static void waitForPort(int port) throws InterruptedException {
		// Up to 200 attempts 50 ms apart, about ten seconds, until a connection to the server
		// succeeds.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) { return; }
			catch (Exception e) { Thread.sleep(50); }
		}
		throw new AssertionError("stand-in server did not start");
	}
}
