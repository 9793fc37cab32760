/*
 * Checks that a saved game survives a restart of the app. The first test plays four Checkers moves
 * by hand, switches to playing against the computer, destroys the activity and has Host keep the
 * app data. The second test restores that data in a sandbox of its own and plays on.
 * NAME_ASCENDING sorts "first…" before "second…", which is the order the tests need, because the
 * second test reads what the first one left.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import java.io.IOException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app started afresh on a saved game. The first test plays and stops the app; the second runs
 * in a sandbox of its own (the extra instrumented package only tells it apart), with the statics
 * of a new process, and starts the app on the first one's data (database and settings).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreshStartTest {
	/** Checkers by hand, an exchange whose recapture lands on the cell of the first capture; then against the computer. */
	@Test
	public void firstRunPlaysAnExchangeAndStops() {
		// setup() drives the activity through creation and resume, and settle lets its startup
		// work finish before the view is looked up.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		View v = c.get().findViewById(R.id.viewField);
		PlayStart.fresh(c.get(), XoAble.CODE_CHECKERS, 61); // You - Partner
		BoardTaps.move(v, 2, 2, 3, 3);
		BoardTaps.move(v, 5, 5, 4, 4);
		BoardTaps.move(v, 3, 3, 5, 5);
		BoardTaps.move(v, 6, 6, 4, 4);
		// Stone 1 on the cell of the first capture shows that the second side's recapture landed
		// there.
		assertEquals(1, XO.me.getBoard().getCell(4, 4).m_stone);
		// Players are switched only after the hand-played moves, so the saved game resumes with
		// the computer as the opponent.
		XO.me.setPlayers();
		Host.choose(MyMsg.get(63)); // You - Computer
		// The full pause, stop and destroy sequence must run before keepData, so that whatever the
		// activity stores on the way down is part of the kept data.
		c.pause().stop().destroy();
		Host.keepData();
	}

	/** The saved moves come back; the computer replies to the first move (its animation ends) and taps still move. */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.fresh")
	public void secondRunRepliesToTheFirstMove() throws IOException {
		Host.takeKeptData();
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);
		Engine e = XO.me.getEngine();
		// The four moves of the first run were restored.
		assertEquals(4, e.getMoveNo());
		assertTrue(Host.playOneMove(v, false));
		// One player move plus the computer's reply raises the count from 4 to 6.
		assertEquals(6, e.getMoveNo());
		assertTrue(Host.playOneMove(v, false));
	}
}
