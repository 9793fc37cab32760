package com.raltero.xo.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XO;
import com.raltero.xo.free.GamePick;
import com.raltero.xo.free.Host;
import com.raltero.xo.free.MainActivity;
import com.raltero.xo.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SudokuTest {
	@Test
	public void givenDigitsAgreeWithTheSolutionAndAWrongDigitIsShownInvalid() {
		MainActivity a = Host.start();
		GamePick.pick(a, 250);
		Sudoku game = (Sudoku) XO.me.getGame();
		Board b = XO.me.getBoard();
		String solution = game.m_generatedValues.substring(0, Sudoku.SUDOKU_CELLS);

		Cell blank = null;
		int wrong = 0;
		for (int i = 0; i < Sudoku.SUDOKU_CELLS; i++) {
			Cell c = b.getCell(i);
			int digit = solution.charAt(i) - '0';
			if (c.getStone() == 0) {
				assertEquals("cell " + i, digit, c.m_tag);
			} else {
				assertEquals("cell " + i, 2, c.getStone());
				if (wrong == 0) {
					// a digit its row, column and box still allow, but not the solution's
					GamePick.tap(a, c);
					for (int d = 1; d <= 9 && wrong == 0; d++)
						if (d != digit && b.getCell(Sudoku.FOOT_ROW, d - 1).getAvailable() == Available.AVAILABLE) {
							wrong = d;
							blank = c;
						}
				}
			}
		}
		assertNotNull("no blank cell allows a wrong digit", blank);

		GamePick.tap(a, b.getCell(Sudoku.FOOT_ROW, wrong - 1));
		assertEquals(1, blank.getStone());
		assertEquals(wrong, blank.m_tag);

		a.findViewById(R.id.advise).performClick();
		Host.settle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyMsg.get(Message.ASK_CLR_REMOVED_INV_VALUES), message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(MyMsg.get(Message.REMOVED_INV_VALUES), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(2, blank.getStone());
		assertNotEquals(wrong, blank.m_tag);
	}

	private static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}
