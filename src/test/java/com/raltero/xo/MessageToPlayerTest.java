/*
 * Robolectric test on a 480x800dp screen. It starts the app, opens checkers, plays the first
 * listed move and, once the computer has answered, checks the prompt line. Depending on
 * XDatabase's setting, the prompt must equal a quote row, alone or followed by its author, or a
 * tip row with " (Tips)" appended. The prompt image must be the matching one.
 */
package com.raltero.xo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.raltero.dao.ADatabase;
import com.raltero.dao.MyDB;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;
import com.raltero.xo.free.GamePick;
import com.raltero.xo.free.MainActivity;

import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MessageToPlayerTest {
	@Test
	public void onALargeDisplayTheComputersReplyIsFollowedByAQuoteOrATip() {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CHECKERS);
		assertTrue(XO.me.isShowQuotes());
		GamePick.play(a, GamePick.moves()[0]);
		// Move number 2 means the computer has already replied to the one move played.
		assertEquals(2, XO.me.getEngine().getMoveNo());

		ABoard b = AXO.axo.getABoard();
		String shown = b.m_prompt;
		boolean found = false;
		if (XDatabase.me.isQuote()) {
			assertSame(ImageStones.me.getQuote(), b.m_img_prompt);
			Cursor c = ADatabase.me.getSqlLite().rawQuery("select quote, author from " + MyDB.TBL_QUOTES, null);
			while (c.moveToNext())
				found |= shown.equals(c.getString(0)) || shown.equals(c.getString(0) + ". (" + c.getString(1) + ")");
			c.close();
		} else {
			// When quotes are off, tips must be on; the prompt text is the failure message.
			assertTrue(shown, XDatabase.me.isTips());
			assertSame(ImageStones.me.getTips(), b.m_img_prompt);
			Cursor c = ADatabase.me.getSqlLite().rawQuery("select tips from " + MyDB.TBL_TIPS, null);
			while (c.moveToNext())
				found |= shown.equals(c.getString(0) + " (Tips)");
			c.close();
		}
		assertTrue(shown, found);
	}
}
