/*
 * Saves the played game to the archive table, saves it again, starts a new game and saves that,
 * then browses the archive with the first, last, previous and next buttons and deletes an entry.
 * The helpers read alert dialogs, the prompt through reflection and the archive rows through raw
 * SQL, so board, prompt and database are checked against each other.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.raltero.dao.ADatabase;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Database menu: save the current game with a comment, browse the archive (mode 6), delete. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
	@Test
	public void saveBrowseAndDeleteArchivedGames() throws Exception {
		MainActivity a = Host.start();
		View v = a.findViewById(R.id.viewField);

		// With an empty archive the Database menu only reports that it is empty and does not enter
		// mode 6.
		dbMenu(a, XMenu.LBL_ON);
		assertEquals(MyMsg.get(Message.DB_IS_EMPTY), lastMessage());
		assertNotEquals(6, XO.me.getMode());

		assertTrue(Host.playOneMove(v, false));
		save(a, "first game", Message.GAME_WAS_SAVED);
		// Saving the same game again is answered with GAME_WAS_SAVED_BEFORE, and the count of 2
		// after three saves shows it added no row.
		save(a, "once more", Message.GAME_WAS_SAVED_BEFORE);
		click(a, R.id.first); // back to the start; the next move begins another game
		assertTrue(Host.playOneMove(v, true));
		save(a, "second game", Message.GAME_WAS_SAVED);
		assertEquals(2, archived());

		dbMenu(a, XMenu.LBL_ON);
		assertEquals(6, XO.me.getMode());
		assertShows(1, 2, "first game");
		// On the first entry Previous must be hidden or disabled; click() would fail on it.
		assertTrue(!a.findViewById(R.id.prev).isShown() || !a.findViewById(R.id.prev).isEnabled());
		click(a, R.id.last);
		assertShows(2, 2, "second game");
		click(a, R.id.prev);
		assertShows(1, 2, "first game");
		click(a, R.id.next);
		assertShows(2, 2, "second game");
		click(a, R.id.first);
		assertShows(1, 2, "first game");

		dbMenu(a, Env.CMD_DEL);
		// Confirming the delete dialog removes the game now shown, the first one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(MyMsg.get(Message.DONE), lastMessage());
		assertEquals(1, archived());
		// The remaining game now counts as 1 of 1.
		assertShows(1, 1, "second game");
		dbMenu(a, XMenu.LBL_OFF);
		assertEquals(0, XO.me.getMode());
	}

	/** The board holds the archived game with that comment and the prompt says "n/N>Created: date, comment". */
	private static void assertShows(int n, int total, String comment) throws Exception {
		String[] row = row(comment);
		// The board's moves, written in the game's notation, must equal the stored moves string.
		assertEquals(row[0], Engine.getEngine().movesToString(XO.me.getGame().getNotation()));
		// E.g. n=1, total=2, comment "first game": "1/2>" followed by the label, ": ", the date,
		// ", first game".
		assertEquals(n + "/" + total + ">" + MyMsg.get(270) + ": " + row[1] + ", " + comment, prompt());
	}

	private static void dbMenu(MainActivity a, String item) {
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		if (!MyMenu.current().getString().equals(MyMsg.get(103))) // in mode 6 the Database menu opens at once
			Host.choose(MyMsg.get(103));
		Host.choose(item);
	}

	private static void save(MainActivity a, String comment, int answer) {
		dbMenu(a, Env.CMD_SAVE);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The save dialog must ask MyMsg.get(214); its view is the comment field that is filled in
		// next.
		assertEquals(MyMsg.get(214), String.valueOf(shadowOf(d).getMessage()));
		((EditText) shadowOf(d).getView()).setText(comment);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(MyMsg.get(answer), lastMessage());
	}

	private static void click(MainActivity a, int id) {
		View b = a.findViewById(id);
		// Fails rather than clicking a button that is hidden or disabled.
		assertTrue(b.isShown() && b.isEnabled());
		b.performClick();
		Host.settle();
	}

	private static String lastMessage() {
		// Uses the latest alert dialog, which is still an earlier one if the last step showed
		// none.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static String prompt() throws Exception {
		// The prompt is read by reflection from the activity's shared environment.
		Field f = AEnvironment.class.getDeclaredField("m_prompt");
		f.setAccessible(true);
		return (String) f.get(MainActivity.m_env);
	}

	/** The stored moves and the creation date of the archived game with that comment. */
	private static String[] row(String comment) {
		// substr keeps the first 10 characters of create_date, the part the prompt must show after
		// the label.
		try (Cursor c = ADatabase.me.getSqlLite().rawQuery(
				"select moves, substr(create_date, 1, 10) from tblGameArchive where comments = ?", new String[] {comment})) {
			assertTrue(c.moveToFirst());
			return new String[] {c.getString(0), c.getString(1)};
		}
	}

	private static int archived() {
		// Counts every archived game, whatever its comment.
		try (Cursor c = ADatabase.me.getSqlLite().rawQuery("select count(*) from tblGameArchive", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}


}
