/*
 * Opens the Help menu from the menu button and follows each of its items. Each check covers the
 * mode XO.me enters, the source text TextToDraw shows, and where Back or Go lead. The private
 * fields of TextToDraw are read by reflection through field. The web and full-version items are
 * checked through the intent and the dialog that Robolectric records.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.Env;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.TextToDraw;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Help menu: the game's help pages, gestures, About, the web page and the demo's full-version note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp") // small enough for the About page to need scrolling
public class HelpTest {
	@Test
	public void gameHelpPagesShowTheGameTextsAndBackReturnsToTheMenu() throws Exception {
		MainActivity a = Host.start();
		openHelp(a);
		// items and texts are parallel arrays: the i-th label must show the i-th checkers string,
		// since checkers is the game a fresh start is on in these tests.
		String[] items = {XMenu.LBL_HISTORY, XMenu.LBL_RULES, XMenu.LBL_GOAL};
		int[] texts = {R.string.checkers_history, R.string.checkers_move, R.string.checkers_goal};
		for (int i = 0; i < items.length; i++) {
			Host.choose(items[i]);
			assertEquals(4, XO.me.getMode());
			assertEquals(a.getString(texts[i]), field(TextToDraw.current, "m_source"));
			a.findViewById(R.id.btnBack).performClick();
			Host.settle();
			assertEquals(XMenu.LBL_MAIN_MENU, MyMenu.current().getString());
			// Back lands on the main menu, so Help is chosen again before the next page.
			Host.choose(XMenu.LBL_HELP);
		}
	}

	@Test
	public void gestureAndAboutPagesShowScrollAndGoReturnsToPlay() throws Exception {
		MainActivity a = Host.start();
		openHelp(a);
		Host.choose(MyMsg.get(262));
		assertEquals(9, XO.me.getMode());
		assertEquals(a.getString(R.string.gestures_game), field(TextToDraw.current, "m_source"));
		a.findViewById(R.id.btnBack).performClick();
		Host.settle();
		Host.choose(XMenu.LBL_HELP);
		Host.choose(Env.CMD_ABOUT);
		assertEquals(1, XO.me.getMode());
		assertEquals(a.getString(R.string.about_text), field(TextToDraw.current, "m_source"));

		View v = a.findViewById(R.id.viewField);
		// One draw lays out the About text before the drag. On this small @Config screen the text
		// needs scrolling.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(0, field(TextToDraw.current, "m_topRow"));
		// The finger moves 50 pixels down the view, and the top row must go from 0 to 1.
		drag(v, 100, 60, 100, 110);
		assertEquals(1, field(TextToDraw.current, "m_topRow"));

		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertEquals(0, XO.me.getMode());
		assertNull(TextToDraw.current);
	}

	@Test
	public void infoOnTheWebOpensTheBrowserAndFullVersionShowsTheDemoNote() {
		MainActivity a = Host.start();
		openHelp(a);
		Host.choose(XMenu.LBL_WEB_INFO);
		// Robolectric records started activities instead of launching them, so the next one must
		// be the web page's view intent.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertNotNull(web);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertNotNull(web.getData());

		openHelp(a);
		Host.choose(XMenu.LBL_FULL_VERSION);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyMsg.get(Message.GET_FULL_VERSION), String.valueOf(shadowOf(d).getMessage()));
	}

	private static void openHelp(MainActivity a) {
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(XMenu.LBL_HELP);
	}

	/** A finger drawn over the view from (x0, y0) to (x1, y1). */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// All three events share the down time t, so the move and the lift 60 and 120 ms later
		// arrive as one gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		Host.settle();
	}

	/**
	 * The field may be declared in a parent class, so each class from the object's own up the
	 * chain is tried in turn. NoSuchFieldException is thrown only when none declares it.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
