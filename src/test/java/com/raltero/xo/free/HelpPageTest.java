package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.raltero.serbase.TextToDraw;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {
	@Test
	public void mainMenuHelpRulesShowsTheGamesRulesAndGo() {
		MainActivity a = GamePick.start();
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(XMenu.LBL_HELP);
		Host.choose(XMenu.LBL_RULES);

		assertEquals(4, XO.me.getMode());
		assertSame(XO.me.getTextHelp(), TextToDraw.current);
		assertEquals(a.getString(R.string.checkers_move), TextToDraw.current.getSource());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnGo).getVisibility());

		a.findViewById(R.id.btnGo).performClick();
		Host.settle();
		assertEquals(0, XO.me.getMode());
	}
}
