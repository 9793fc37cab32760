/*
 * Tests Display options on a 600x800 dp screen in name order, so the three language tests run as a
 * chain. Each test launches the activity and opens submenus by label. The restart tests change
 * settings, stop the activity, turn the settings back in memory and launch again, so only what was
 * stored can bring them back. The language tests answer the restart question and pass kept data to
 * the next test, and sandboxed configs make chosen tests the first start in their process.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.speech.tts.TextToSpeech;

import com.raltero.serbase.MenuHelp;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.TextToDraw;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DisplayOptionsTest {

	/**
	 * Builds, starts and resumes an activity and runs pending work; the controller is returned for
	 * tests that stop it.
	 */
	private static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		return c;
	}

	/** Opens Display options from the action bar and the named submenu in it. */
	private static MyMenu open(MainActivity a, String item) {
		OptionsHelp.select(a, R.id.menu_Options);
		// Fails unless Display options opened; with a null item it stays on top.
		assertEquals(MyMsg.get(71), MyMenu.current().getString());
		if (item != null) Host.choose(item);
		return MyMenu.current();
	}

	/**
	 * Back and Cancel only move between menus, so they are never chosen as settings.
	 */
	private static boolean plain(String l) {
		return !l.equals(MyMenu.BACK) && !l.equals(MyMenu.CANCEL);
	}

	/**
	 * Every display setting chosen in Display options is kept across a restart of the activity:
	 * each is changed, the activity stops (and saves), the settings are turned back in memory
	 * (what a new process would not have), a new activity starts, and each submenu marks the
	 * chosen item again.
	 */
	@Test
	public void displaySettingsAreKeptAcrossARestart() {
		// Makes the default locale available for speech, so the speech items can be offered.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		String language = MyMsg.get(33);
		// The main menu is built before the speech engine is ready; Display options reached from
		// it must still offer speech.
		XMenu.mainMenu();
		Host.choose(MyMenu.CANCEL);
		// Speech setup finishes only now, after the first main menu was built.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		XMenu.mainMenu();
		List<String> items = MenuHelp.labels(MenuHelp.sub(MyMenu.current(), MyMsg.get(71)));
		Host.choose(MyMenu.CANCEL);
		// Orientation needs a short side over 480 px, quotes and tips a long side over it; the
		// display is measured once per process.
		List<String> expected = new ArrayList<>(Arrays.asList(MyMsg.get(84), MyMsg.get(86), MyMsg.get(83), MyMsg.get(33)));
		// These items depend on the measured display, so they are expected only when the
		// environment reports them.
		if (XO.me.getEnv().isRotation()) expected.add(MyMsg.get(79));
		if (XO.me.getEnv().isLarge()) expected.addAll(Arrays.asList(MyMsg.get(200), MyMsg.get(201)));
		expected.addAll(Arrays.asList(MyMsg.get(222), MyMsg.get(87), MyMsg.get(271), MyMsg.get(272), Message.get(47), MyMsg.get(85), MyMenu.CANCEL, MyMenu.BACK));
		assertEquals(expected, items);

		Map<String, String> was = new LinkedHashMap<>(), chosen = new LinkedHashMap<>();
		for (String item : items) {
			// Language is left out: choosing it asks to restart the app.
			if (!plain(item) || item.equals(language)) continue;
			MyMenu sub = open(a, item);
			String before = MenuHelp.highlighted(sub);
			List<String> offered = MenuHelp.labels(sub);
			// The first plain item that is not marked becomes the new choice.
			for (String l : offered) if (plain(l) && !l.equals(before)) { chosen.put(item, l); break; }
			// What to turn back to: the item marked before, or (if that one is not offered) another.
			if (!offered.contains(before))
				for (String l : offered) if (plain(l) && !l.equals(chosen.get(item))) { before = l; break; }
			was.put(item, before);
			// A choice closes the menu and returns to the board, mode 0.
			Host.choose(chosen.get(item));
			assertEquals(0, XO.me.getMode());
		}

		// Stopping is where the settings are stored.
		c.pause().stop();
		// Back in memory to what they were; only what onStop stored may bring the choices back.
		for (String item : was.keySet()) { open(a, item); Host.choose(was.get(item)); assertEquals(item, 0, XO.me.getMode()); }
		c.destroy();

		a = launch().get();
		List<String> faults = new ArrayList<>();
		for (String item : chosen.keySet()) {
			String now = MenuHelp.highlighted(open(a, item));
			// Faults are collected rather than asserted one by one, so one run reports every
			// setting that was lost.
			if (!chosen.get(item).equals(now)) faults.add(item + ": chose " + chosen.get(item) + ", shows " + now + " after a restart");
			// Back leaves the submenu for Display options, Cancel closes that.
			Host.choose(MyMenu.BACK);
			Host.choose(MyMenu.CANCEL);
		}
		assertTrue(String.join("\n", faults), faults.isEmpty());
		// Back to what they were, for the tests that come after in this process.
		for (String item : was.keySet()) { open(a, item); Host.choose(was.get(item)); assertEquals(item, 0, XO.me.getMode()); }
	}

	/** Picks a language and answers Yes to the restart question: the app stops and its process is killed. */
	private static void switchLanguage(ActivityController<MainActivity> c, int label) {
		Host.choose(MyMsg.get(label));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyMsg.get(225), shadowOf(ask).getMessage().toString());
		// Clears earlier kills so wasKilled reflects only this Yes.
		ShadowProcess.clearKilledProcesses();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		c.pause().stop().destroy();
		// The data is kept after destroy; the next test takes it with takeKeptData before its
		// launch.
		Host.keepData();
	}

	/** Russian asks to restart; the next two tests are the app started again, each in a new process. */
	@Test
	public void languageA_russianAsksToRestart() {
		ActivityController<MainActivity> c = launch();
		// The chain starts in language 0.
		assertEquals(0, MyMsg.LanguageCurrent);
		open(c.get(), MyMsg.get(33));
		// Label 38 is the Russian item, which asks to restart.
		switchLanguage(c, 38);
	}

	/** After the restart the menus and help pages are in Russian; English is chosen back. */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.russian")
	public void languageB_russianAfterTheRestart() throws IOException {
		Host.takeKeptData();
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		// The kept data brought back language 1.
		assertEquals(1, MyMsg.LanguageCurrent);
		GamePick.pick(a, XoAble.CODE_CHECKERS);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// Labels are given in Russian because MyMsg now returns Russian text.
		Host.choose("Справка об игре");
		Host.choose("Правила");
		// The rules page is checked from its start, markup included.
		assertTrue(TextToDraw.current.getSource().startsWith("(h3)Правила(/h3)(p)Простые шашки ходят"));
		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertEquals("Русский", MenuHelp.highlighted(open(a, "Язык")));
		// Label 36 is English, which the next test expects after its start.
		switchLanguage(c, 36);
	}

	@Test
	@Config(instrumentedPackages = "com.raltero.xo.english")
	public void languageC_englishAfterTheNextRestart() throws IOException {
		Host.takeKeptData();
		MainActivity a = launch().get();
		assertEquals(0, MyMsg.LanguageCurrent);
		assertEquals("English", MenuHelp.highlighted(open(a, "Language")));
	}

	/**
	 * On a fresh start the language is Default; choosing English asks to restart and the menu
	 * then marks English, not Default. Its own sandbox keeps it out of the language chain above.
	 */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.fromdefault")
	public void languageFromTheDefaultToEnglishAsksToRestart() {
		MainActivity a = launch().get();
		// On a fresh start LanguageDefault is true while the current language is 0.
		assertTrue(MyMsg.LanguageDefault);
		assertEquals(0, MyMsg.LanguageCurrent);
		open(a, MyMsg.get(33));
		Host.choose(MyMsg.get(36));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no restart question", ask);
		assertEquals(MyMsg.get(225), shadowOf(ask).getMessage().toString());
		// No to the restart question still records English, so Default is off and English is
		// marked.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertFalse(MyMsg.LanguageDefault);
		assertEquals("English", MenuHelp.highlighted(open(a, MyMsg.get(33))));
	}

	/** Checkers, You-Computer: Board coordinates "Man on Top" draws the player's men on top. */
	@Test
	public void manOnTopPutsThePlayersMenOnTop() {
		MainActivity a = launch().get();
		GamePick.newGame(a, 21);
		open(a, MyMsg.get(86));
		Host.choose(MyMsg.get(242));
		// Painting sets each cell's display place, which the check below compares.
		Host.draw(a.findViewById(R.id.viewField));
		Board b = XO.me.getBoard();
		// Cell 0 holds the current player's man; a smaller display y than the last cell's means it
		// is drawn nearer the top.
		Cell own = b.getCell(0), their = b.getCell(b.getTotalCells() - 1);
		assertEquals(XO.me.getEngine().getCurStone(), own.m_stone);
		assertTrue(own.getYDisplay() < their.getYDisplay());
	}

	/** Chess, You-Computer: Board coordinates "Man on Top" is kept across a start of the app. */
	@Test
	public void manOnTopIsKeptAcrossARestart() {
		ActivityController<MainActivity> c = launch();
		GamePick.newGame(c.get(), 1);
		open(c.get(), MyMsg.get(86));
		Host.choose(MyMsg.get(242));
		// Stopping stores Man on Top before it is turned back in memory.
		c.pause().stop();
		// Back in memory to Computer on Top; only what onStop stored may bring the choice back.
		open(c.get(), MyMsg.get(86));
		Host.choose(MyMsg.get(243));
		c.destroy();
		// A new launch must mark Man on Top again.
		assertEquals(MyMsg.get(242), MenuHelp.highlighted(open(launch().get(), MyMsg.get(86))));
	}

	/**
	 * The first opening of Display options after a start marks the current language and
	 * orientation. A sandbox of its own (the extra instrumented package only tells it apart)
	 * makes this start the first in its process.
	 */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.first")
	public void theFirstOpeningMarksTheLanguageAndTheOrientation() {
		MainActivity a = launch().get();
		// A first start must mark label 223 in the language menu; Back then leads to orientation,
		// label 79, which must mark label 82.
		assertEquals(MyMsg.get(223), MenuHelp.highlighted(open(a, MyMsg.get(33))));
		Host.choose(MyMenu.BACK);
		Host.choose(MyMsg.get(79));
		assertEquals(MyMsg.get(82), MenuHelp.highlighted(MyMenu.current()));
	}
}
