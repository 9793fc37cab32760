/*
 * Works the board setup mode through the menus, the setup buttons and taps on cells. The shared
 * activity and board view are set at the start of each test and used by the helpers. setup
 * switches the mode on or off, tap hits a cell at its screen point, button clicks one of the setup
 * buttons, and pick chooses a piece in a picker dialog, checking that the dialog's layout fits.
 * The tests cover clearing and placing pieces, the positions refused when leaving setup, the piece
 * pickers, label taps during setup and a drawn ending.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.raltero.serbase.MenuHelp;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.LabelHelp;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupModeTest {
	/**
	 * Set by each test before it calls any helper.
	 */
	private MainActivity a;
	private View view;

	private void setup(String onOff) {
		// Menu, MyMsg 27, then the on or off label; the board decides whether it accepts leaving
		// setup.
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		Host.choose(MyMsg.get(27));
		Host.choose(onOff);
	}

	private void tap(Cell c) {
		float[] p = LabelHelp.cellPoint(view, c);
		Host.tap(view, p[0], p[1]);
	}

	private void button(int id) {
		View b = a.findViewById(id);
		// Requiring the button to be visible makes a hidden button fail here instead of being
		// clicked anyway.
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
		Host.settle();
	}

	/** Taps the cell and picks the piece in the game's picker dialog, whose row of that piece lies whole inside the dialog. */
	private Cell pick(int row, int col, int button) {
		Cell c = Board.getBoard().getCell(row, col);
		tap(c);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(picker.isShowing());
		// The row of buttons is the chosen button's parent. Each button in it must lie
		// horizontally within the dialog's custom frame and be at least as wide as its image, so
		// no piece is cut off or shrunk.
		ViewGroup r = (ViewGroup) picker.findViewById(button).getParent();
		View frame = picker.findViewById(android.R.id.custom);
		int[] f = new int[2], b = new int[2];
		frame.getLocationOnScreen(f);
		for (int i = 0; i < r.getChildCount(); i++) {
			ImageButton v = (ImageButton) r.getChildAt(i);
			v.getLocationOnScreen(b);
			assertTrue(b[0] >= f[0] && b[0] + v.getWidth() <= f[0] + frame.getWidth());
			assertTrue(v.getWidth() >= v.getDrawable().getIntrinsicWidth());
		}
		picker.findViewById(button).performClick();
		Host.settle();
		// Choosing a piece must also close the picker.
		assertFalse(picker.isShowing());
		return c;
	}

	private void game(int code) {
		// Switches the game on the engine directly, without going through the menus.
		Engine.getEngine().setGame(XO.me.getGameByCode(code).m_game);
		Host.settle();
	}

	/**
	 * Checkers: setup on, clear (off is refused for an empty board), one man each, the other side to move, setup off: the computer
	 * plays on from that position.
	 */
	@Test
	public void setUpPositionClearPlaceChangeSideAndPlayOn() {
		a = Host.start();
		view = a.findViewById(R.id.viewField);
		Board b = Board.getBoard();
		Cell mine = null, his = null;
		// mine is the first side-0 cell and his the last side-1 cell, both read before the board
		// is cleared.
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			if (c.m_stone == 0 && mine == null) mine = c;
			if (c.m_stone == 1) his = c;
		}
		setup(XMenu.LBL_ON);
		assertTrue(b.isSetupMode());
		button(R.id.clear);
		// After clear, every cell holds 2, the empty value.
		for (int i = 0; i < b.getTotalCells(); i++) assertEquals(2, b.getCell(i).m_stone);
		// An empty board is refused: setup stays on and the prompt says why.
		setup(XMenu.LBL_OFF);
		assertTrue(b.isSetupMode());
		assertEquals(MyMsg.get(145), LabelHelp.prompt());
		// Each tap steps the cell's content on; at most five taps reach side 0 with type 0. The
		// bound means a cell that never gets there fails the assertion below instead of looping
		// forever.
		for (int n = 0; n < 5 && !(mine.m_stone == 0 && mine.m_type == 0); n++) tap(mine);
		for (int n = 0; n < 5 && !(his.m_stone == 1 && his.m_type == 0); n++) tap(his);
		assertEquals(0, mine.m_stone);
		assertEquals(1, his.m_stone);
		int side = Engine.getEngine().getCurStone();
		button(R.id.changePlayer);
		// changePlayer hands the move to the other side, 1 - side.
		assertEquals(1 - side, Engine.getEngine().getCurStone());
		setup(XMenu.LBL_OFF);
		assertFalse(b.isSetupMode());
		// Letting the queued work run gives the computer, now to move, time to play.
		Host.settle();
		// The computer (second side) moves its one man; the rest of the board stays as set up.
		assertEquals(1, Engine.getEngine().getMoveNo());
		int x = 0, o = 0;
		for (int i = 0; i < b.getTotalCells(); i++) {
			if (b.getCell(i).m_stone == 0) x++;
			if (b.getCell(i).m_stone == 1) o++;
		}
		assertEquals(1, x);
		assertEquals(1, o);
		assertEquals(0, mine.m_stone);
		assertEquals(2, his.m_stone);
	}

	/** The piece pickers of Chess and Xiangqi fit the default display's dialog (320 dp) and put the chosen piece on the tapped cell. */
	@Test
	public void piecePickersPlaceThePiece() {
		a = Host.start();
		view = a.findViewById(R.id.viewField);

		game(1);
		setup(XMenu.LBL_ON);
		button(R.id.clear);
		Cell c = pick(3, 3, R.id.queen_black);
		// queen_black gives side 1 with type 6; knight_white gives side 0 with type 4.
		assertEquals(1, c.m_stone);
		assertEquals(6, c.m_type);
		c = pick(4, 4, R.id.knight_white);
		assertEquals(0, c.m_stone);
		assertEquals(4, c.m_type);
		// The kings are placed before cancel. Cancel then ends setup mode and the queen stays on
		// (3,3).
		pick(0, 4, R.id.king_white);
		pick(7, 4, R.id.king_black);
		button(R.id.cancel);
		assertFalse(Board.getBoard().isSetupMode());
		assertEquals(6, Board.getBoard().getCell(3, 3).m_type);

		// Shogi turns setup off (its picker offers rooks only): the main menu does not offer it.
		game(2);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// The main menu of this game must not offer MyMsg 27, and it is closed with cancel.
		assertFalse(MenuHelp.labels(MyMenu.current()).contains(MyMsg.get(27)));
		Host.choose(MyMenu.CANCEL);

		game(245);
		Cell[] generals = new Cell[2];
		// Cells of type 28 are stored by their stone, so both sides need one before the clear or
		// the array keeps a null.
		for (int i = 0; i < Board.getBoard().getTotalCells(); i++) {
			Cell g = Board.getBoard().getCell(i);
			if (g.m_type == 28) generals[g.m_stone] = g;
		}
		setup(XMenu.LBL_ON);
		button(R.id.clear);
		// The generals go back to the cells they held before the clear.
		pick(generals[0].m_row, generals[0].m_col, R.id.general_white);
		pick(generals[1].m_row, generals[1].m_col, R.id.general_black);
		// horse_black gives side 1 with type 25.
		c = pick(4, 4, R.id.horse_black);
		assertEquals(1, c.m_stone);
		assertEquals(25, c.m_type);
		button(R.id.cancel);
		assertFalse(Board.getBoard().isSetupMode());
	}

	/** Setup mode draws no players label: a tap where Chess had it reaches Xiangqi's top row, not the Players menu. */
	@Test
	public void setupTapWhereTheLabelWasReachesTheCell() {
		a = Host.start();
		view = a.findViewById(R.id.viewField);
		game(1);
		// The label's position is read while game 1 is shown; in game 245 with setup on, the same
		// point must reach a cell.
		float[] p = LabelHelp.playersLabel(view);
		game(245);
		setup(XMenu.LBL_ON);
		// The cell under the point is looked up before the tap, so the later checks know which
		// cell the tap reached.
		Cell c = Board.getBoard().getCellByLocation((int) p[0], (int) p[1]);
		Host.tap(view, p[0], p[1]);
		// The mode is still 0, so no menu was opened; the tap opened the piece picker instead.
		assertEquals(0, XO.me.getMode());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.horse_black).performClick();
		Host.settle();
		assertEquals(25, c.m_type);
		// The same cell is then picked again for the general, which replaces the horse before
		// setup is left.
		pick(c.m_row, c.m_col, R.id.general_black);
		button(R.id.cancel);
		assertFalse(Board.getBoard().isSetupMode());
	}

	/** Chess set up as king against king and knight: the king takes the knight, a draw, and the end page shows no image code. */
	@Test
	public void drawnGamesEndPageShowsNoWinnerCode() {
		a = Host.start();
		view = a.findViewById(R.id.viewField);
		game(1);
		setup(XMenu.LBL_ON);
		button(R.id.clear);
		Cell king = pick(0, 4, R.id.king_white);
		pick(7, 4, R.id.king_black);
		// The knight stands next to the white king on (0,4), so the king can capture it.
		Cell knight = pick(1, 4, R.id.knight_black);
		button(R.id.cancel);
		tap(king);
		tap(knight);
		tap(knight);
		// Mode 2 with winning stone 2, no side, is a finished game without a winner.
		assertEquals(2, XO.me.getMode());
		assertEquals(2, Engine.getEngine().getWinStone());
		List<String> shown = new ArrayList<String>();
		// The canvas records every drawText string instead of drawing it; the page must show MyMsg
		// 46 and must not contain the raw text "{winner}".
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) { shown.add(text); }
		});
		assertTrue(shown.toString(), shown.contains(MyMsg.get(46)) && !shown.contains("{winner}"));
	}

	/** Fox and Hounds without its fox is refused (setup stays on); Amazons with an amazon moved lists no move from its old cell. */
	@Test
	public void setupWithoutFoxRefusedAndMovedAmazonLeavesItsCell() {
		a = GamePick.start();
		view = a.findViewById(R.id.viewField);
		GamePick.pick(a, XoAble.CODE_FOX_HOUNDS);
		Cell fox = Board.getBoard().getCell(0, 2);
		// The cell (0,2) starts with side 0, and two taps empty it.
		assertEquals(0, fox.m_stone);
		setup(XMenu.LBL_ON);
		tap(fox);
		tap(fox);
		assertEquals(2, fox.m_stone);
		setup(XMenu.LBL_OFF);
		// Leaving setup without that piece is refused; cancel then leaves setup mode.
		assertTrue("setup without a fox accepted", Board.getBoard().isSetupMode());
		button(R.id.cancel);

		GamePick.pick(a, XoAble.CODE_AMAZONS);
		Board b = Board.getBoard();
		Cell from = null, to = null;
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			// from is the first side-0 cell and to the first empty one; two taps empty from and a
			// tap on to puts side 0 there.
			if (c.m_stone == 0 && from == null) from = c;
			if (c.m_stone == 2 && to == null) to = c;
		}
		setup(XMenu.LBL_ON);
		tap(from);
		tap(from);
		tap(to);
		assertEquals(2, from.m_stone);
		assertEquals(0, to.m_stone);
		setup(XMenu.LBL_OFF);
		assertFalse(b.isSetupMode());
		GAME_MOVE[] moves = GamePick.moves();
		assertTrue(moves.length > 0);
		// None of the moves listed after setup may start from the emptied cell.
		for (GAME_MOVE m : moves) assertTrue("move from the emptied cell: " + m.m_cellFrom + "-" + m.m_cellTo, m.m_cellFrom != from);
	}
}
