package com.raltero.xo.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

import java.io.IOException;
import java.util.function.Supplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SudokuTest {
	@Test
	public void givenDigitsAgreeWithTheSolutionAndAWrongDigitIsShownInvalid() {
		MainActivity a = GamePick.start();
		GamePick.pick(a, 250);
		Board b = XO.me.getBoard();
		String solution = solution();
		for (int i = 0; i < Sudoku.SUDOKU_CELLS; i++) {
			Cell c = b.getCell(i);
			if (c.getStone() == 0) assertEquals("cell " + i, solution.charAt(i) - '0', c.m_tag);
			else assertEquals("cell " + i, 2, c.getStone());
		}

		int[] w = chooseWrongDigit(a);
		Cell blank = b.getCell(w[0]);
		// The digit row at Sudoku.FOOT_ROW holds digit d in column d - 1. Tapping it writes d into
		// the cell that chooseWrongDigit left chosen.
		GamePick.tap(a, b.getCell(Sudoku.FOOT_ROW, w[1] - 1));
		assertEquals(1, blank.getStone());
		assertEquals(w[1], blank.m_tag);

		a.findViewById(R.id.advise).performClick();
		Host.settle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyMsg.get(Message.ASK_CLR_REMOVED_INV_VALUES), message(ask));
		// Confirming the question must turn the wrong cell back to blank and change its m_tag.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(MyMsg.get(Message.REMOVED_INV_VALUES), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(2, blank.getStone());
		assertNotEquals(w[1], blank.m_tag);
	}

	@Test
	public void withInvalidDigitsNotAllowedAWrongDigitIsRefusedAndTheRightOneTaken() {
		MainActivity a = GamePick.start();
		GamePick.pick(a, 250);
		a.findViewById(R.id.property).performClick();
		Host.settle();
		Host.choose(Message.get(Message.ALLOW_INVALID_MOVE));
		// From here on a refused digit leaves the cell blank with m_tag 0, and the solution's
		// digit is still taken.
		Host.choose(Message.get(1));
		Board b = XO.me.getBoard();

		int[] w = chooseWrongDigit(a);
		Cell blank = b.getCell(w[0]);
		GamePick.tap(a, b.getCell(Sudoku.FOOT_ROW, w[1] - 1));
		assertEquals(2, blank.getStone());
		assertEquals(0, blank.m_tag);

		int right = solution().charAt(w[0]) - '0';
		GamePick.tap(a, b.getCell(Sudoku.FOOT_ROW, right - 1));
		assertEquals(1, blank.getStone());
		assertEquals(right, blank.m_tag);
	}

	/** A digit put into a Sudoku, then the app stops; the next test starts the app on this data. */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.sudokusave")
	public void savedPuzzleA_aDigitIsEnteredAndTheAppStops() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		GamePick.pick(c.get(), 250);
		Board b = XO.me.getBoard();
		int i = 0;
		while (b.getCell(i).getStone() != 2) i++;
		GamePick.tap(c.get(), b.getCell(i));
		// charAt(i) - '1' gives the column directly; for example, digit 7 maps to column 6.
		GamePick.tap(c.get(), b.getCell(Sudoku.FOOT_ROW, solution().charAt(i) - '1'));
		assertEquals(1, b.getCell(i).getStone());
		c.pause().stop().destroy();
		// The saved state is kept so the next test in name order can start from it.
		Host.keepData();
	}

	/** Started in a new process the saved Sudoku is back; stopped and started once more, it is still the same puzzle. */
	@Test
	@Config(instrumentedPackages = "com.raltero.xo.sudokurestart")
	public void savedPuzzleB_isTheSameAfterTheNextRestartToo() throws IOException {
		// Puts back the data the previous test kept, before the activity is built.
		Host.takeKeptData();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		// XO.me is read on every call, so the second snapshot sees the board as it is after
		// Host.start().
		Supplier<String> cells = () -> { // stone:digit of the 81 cells
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Sudoku.SUDOKU_CELLS; i++)
				sb.append(XO.me.getBoard().getCell(i).getStone()).append(':').append(XO.me.getBoard().getCell(i).m_tag).append(',');
			return sb.toString();
		};
		assertEquals(250, XO.me.getGame().getCode());
		String loaded = cells.get();
		// "1:" can only come from a stone followed by its colon, so this means some cell holds an
		// entered digit.
		assertTrue("the digit entered is back: " + loaded, loaded.contains("1:"));
		c.pause().stop().destroy();
		Host.start();
		assertEquals(loaded, cells.get());
	}

	private static String solution() {
		// The first SUDOKU_CELLS characters of m_generatedValues are the solution digits in cell
		// order.
		return ((Sudoku) XO.me.getGame()).m_generatedValues.substring(0, Sudoku.SUDOKU_CELLS);
	}

	/**
	 * Taps blank cells until one's digit row offers a digit that is not the solution's; returns
	 * that cell's index and the digit, the cell left chosen.
	 */
	private static int[] chooseWrongDigit(MainActivity a) {
		Board b = XO.me.getBoard();
		String solution = solution();
		for (int i = 0; i < Sudoku.SUDOKU_CELLS; i++) {
			if (b.getCell(i).getStone() != 2) continue;
			GamePick.tap(a, b.getCell(i));
			for (int d = 1; d <= 9; d++)
				if (d != solution.charAt(i) - '0' && b.getCell(Sudoku.FOOT_ROW, d - 1).getAvailable() == Available.AVAILABLE)
					return new int[] { i, d };
		}
		throw new AssertionError("no blank cell allows a wrong digit");
	}

	private static String message(AlertDialog d) {
		// Reads the dialog text from the platform's message view.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}
