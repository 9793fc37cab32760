/*
 * Checks that a first start fills the database from the bundled assets: openings, quotes, tips and
 * Sokoban levels. It also checks that the first Sokoban level is solved and recorded. In Checkers
 * it checks that the computer's move comes from the opening book, whether it plays first or
 * answers a book move, as the Why dialog reports.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.raltero.dao.MyDB;
import com.raltero.dao.XDbAble;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {
	/**
	 * Returns the single count from the query, or -1 when the query cannot be opened or gives no
	 * row; the table may be a parenthesised subquery.
	 */
	private static int count(String table) {
		XDbAble db = XDatabase.me.getDB();
		int n = -1;
		if (db.open("select count(*) from " + table)) {
			if (db.read()) n = db.getIntField(0);
			db.close();
		}
		return n;
	}

	@Test
	public void firstStartFillsTheTablesFromTheAssets() throws Exception {
		MainActivity a = GamePick.start();
		java.util.Set<String> book = new java.util.HashSet<String>();
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(a.getAssets().open("openings.txt")));
		// A line starting with ':' holds an opening name and the next line its moves; both form
		// one key, so the same name with other moves counts apart.
		for (String s; (s = in.readLine()) != null; )
			if (s.startsWith(":")) book.add(s.substring(1) + "|" + in.readLine());
		in.close();

		// Every opening of the file is stored. (Within one test process the app object outlives
		// Robolectric's database, so a later start may import the book again: hence distinct.)
		assertTrue(XDatabase.me.getTotalOpenings(null) >= book.size());
		assertEquals(book.size(), count("(select distinct [name], moves from " + XDatabase.TBL_OPENINGS + ")"));
		assertTrue(count(MyDB.TBL_QUOTES) > 0);
		assertTrue(count(MyDB.TBL_TIPS) > 0);
		assertTrue(XDatabase.me.getTotalSokobanItems() > 0);
		assertEquals(XDatabase.me.getTotalSokobanItems(), count(XDatabase.TBL_SOKOBAN));
	}

	@Test
	public void sokobanStartsOnItsFirstLevelAndIsSolvedByPushes() {
		MainActivity a = GamePick.start();
		// Picking the Sokoban game, code 263, starts on level index (1, 1), whose id must be the
		// game's sub-code.
		GamePick.pick(a, 263);
		assertEquals(XDatabase.me.getIdForSokobanLevelIndex(1, 1), XO.me.getGame().getSubCode());

		// the first level: the man, a box to his right and the target in the same row
		Board b = XO.me.getBoard();
		// At most three pushes, stopping early once the game has ended.
		for (int push = 0; push < 3 && XO.me.getEngine().getMode() != GAME_MODE.END; push++) {
			Cell man = null;
			// The man is the last cell with stone 0; the box must stand on his right as stone 1.
			for (int i = 0; i < b.getTotalCells(); i++)
				if (b.getCell(i).getStone() == 0) man = b.getCell(i);
			Cell box = b.getCell(man.m_row, man.m_col + 1);
			assertEquals(1, box.getStone());
			GamePick.drag(a, man, box);
		}
		assertEquals(GAME_MODE.END, XO.me.getEngine().getMode());
		XDbAble db = XDatabase.me.getDB();
		// The solved level must be marked played and its solution stored as "rrr", one letter per
		// push.
		db.open("select played, solution from " + XDatabase.TBL_SOKOBAN + " where id=" + XDatabase.me.getIdForSokobanLevelIndex(1, 1));
		assertTrue(db.read());
		assertEquals(1, db.getIntField(0));
		assertEquals("rrr", db.getField(1));
		db.close();
	}

	@Test
	public void checkersComputerPlayingFirstTakesItsMoveFromTheBook() {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CHECKERS);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(XMenu.LBL_PLAYERS);
		// After this players choice the computer moves first, so move number 1 means its move is
		// already made.
		Host.choose(MyMsg.get(64));
		Host.settle();
		assertEquals(1, XO.me.getEngine().getMoveNo());

		assertWhySaysOpening(a);
	}

	@Test
	public void checkersComputerAnswersABookMoveFromTheBook() throws Exception {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CHECKERS);

		// the first move of the first Checkers line of the bundled book
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(a.getAssets().open("openings.txt")));
		// Skips to the Checkers section, then past blank lines and lines starting with !, >, : or
		// #, to the first move line.
		String s;
		while (!(s = in.readLine()).equals("!code=" + XoAble.CODE_CHECKERS)) ;
		while ((s = in.readLine()).isEmpty() || "!>:#".indexOf(s.charAt(0)) >= 0) ;
		in.close();
		GAME_MOVE m = new GAME_MOVE();
		// The first comma-separated move of that line is parsed in the game's notation into m.
		assertTrue(XO.me.getBoard().fromString(m, XO.me.getGame().getNotation(), s.split(",")[0]));

		GamePick.play(a, m);
		// Move number 2: the user's book move and the computer's answer.
		assertEquals(2, XO.me.getEngine().getMoveNo());
		assertWhySaysOpening(a);
	}

	/** The Why button tells the computer's last move came from an opening. */
	private static void assertWhySaysOpening(MainActivity a) {
		a.findViewById(R.id.why).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		// The text is read from the dialog's message view and must start with MyMsg.get(92).
		assertTrue(text, text.startsWith(MyMsg.get(92)));
	}
}
