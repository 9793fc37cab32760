package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltero.serbase.MenuHelp;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GameRef;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOptionsTest {
	private View options;
	private final List<String> faults = new ArrayList<>();

	private static void close() {
		for (int i = 0; i < 6 && XO.me.getMode() == 3; i++)
			Host.choose(MenuHelp.labels(MyMenu.current()).contains(MyMenu.CANCEL) ? MyMenu.CANCEL : MyMenu.BACK);
	}

	/** Opens the game's options with the toolbar button and walks down the path. */
	private void open(List<String> path) {
		options.performClick();
		Host.settle();
		for (String p : path) Host.choose(p);
	}

	private static boolean plain(String l) {
		return !l.equals(MyMenu.BACK) && !l.equals(MyMenu.CANCEL);
	}

	/** For each submenu under path: choose an item other than the marked one, open it again, see it marked. */
	private void walk(BaseGame g, List<String> path, MyMenu menu) {
		for (String item : MenuHelp.labels(menu)) {
			MyMenu sub = MenuHelp.sub(menu, item);
			if (sub == null) continue;
			List<String> here = new ArrayList<>(path);
			here.add(item);
			open(here);
			String was = MenuHelp.highlighted(sub);
			String pick = null;
			for (String l : MenuHelp.labels(sub))
				if (plain(l) && !l.equals(was) && MenuHelp.sub(sub, l) == null) { pick = l; break; }
			if (pick != null) {
				Host.choose(pick);
				close();
				sub.setIndex(-1);
				open(here);
				String now = MenuHelp.highlighted(sub);
				if (!pick.equals(now))
					faults.add(g.getName() + " " + here + ": chose " + pick + " (was " + was + "), shows " + now);
				if (was != null) Host.choose(was); // back to what it was (Halma keeps its menu while every rule is on)
			}
			close();
			walk(g, here, sub);
		}
	}

	/** Minesweeper: Options, a hex board, then Rectangle again gives the square board back. */
	@Test
	public void minesweeperRectangleAfterHex() {
		MainActivity a = Host.start();
		options = a.findViewById(R.id.property);
		PlayStart.pick(a, XoAble.CODE_MINE);
		open(Arrays.asList(MyMsg.get(159, "6")));
		assertEquals(6, XO.me.getGame().getDimension());
		open(Arrays.asList(MyMsg.get(158)));
		assertEquals(64, XO.me.getBoard().getTotalCells());
	}

	/** Minesweeper on the square board: a cell with a mine on each of its eight neighbours opens and shows its 8. */
	@Test
	public void minesweeperCellAmongEightMinesShowsItsCount() {
		MainActivity a = Host.start();
		options = a.findViewById(R.id.property);
		View view = a.findViewById(R.id.viewField);
		PlayStart.pick(a, XoAble.CODE_MINE);
		open(Arrays.asList(MyMsg.get(158)));
		Board b = XO.me.getBoard();
		Cell c = b.getCell(3, 3);
		// The mines are dealt at random: they are laid around the cell instead (Mine's c_MINE is 10).
		for (int i = 0; i < b.getTotalCells(); i++) b.getCell(i).m_tag = 0;
		for (int d = 0; d < 8; d++) c.m_closedCell[d].m_tag = 10;
		// Mark, then open; BoardTaps paints the board after each tap, as the screen does.
		BoardTaps.tap(view, c);
		BoardTaps.tap(view, c);
		assertEquals(8, c.m_marked);
	}

	/**
	 * In every game whose toolbar shows Options, each submenu's choice reaches the game: opened
	 * again (its mark cleared first), the submenu marks the chosen item from the game's state.
	 */
	@Test
	public void everyGameOptionsChoiceReachesItsGame() {
		MainActivity a = Host.start();
		options = a.findViewById(R.id.property);
		for (GameRef r : new ArrayList<>(XO.me.m_games)) {
			BaseGame g = r.m_game;
			if (!g.isOptions()) continue;
			Engine.getEngine().setGame(g);
			Host.settle();
			assertEquals(g.getName(), View.VISIBLE, options.getVisibility());
			open(new ArrayList<>());
			MyMenu root = MyMenu.current();
			close();
			walk(g, new ArrayList<>(), root);
		}
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/** Halma with rule 4 (stones must leave the camp by a move limit): a stone reaching the target before the limit does not lose. */
	@Test
	public void halmaRuleFourLetsAStoneReachTheTargetBeforeTheLimit() {
		MainActivity a = Host.start();
		options = a.findViewById(R.id.property);
		PlayStart.pick(a, XoAble.CODE_HALMA);
		open(Arrays.asList(MyMsg.get(105), MyMsg.get(104) + " 4", XMenu.LBL_ON));
		close();
		BaseGame g = PlayStart.fresh(a, XoAble.CODE_HALMA, 61);
		Board b = XO.me.getBoard();
		assertEquals(64, b.getTotalCells());
		// The first side starts in the top-left corner; (5,6) is on the edge of its target.
		assertEquals(0, b.getCell(0, 0).m_stone);
		b.setData(b.getCell(5, 6), 2);
		b.setData(b.getCell(4, 6), 0);
		assertEquals(MoveResult.OK, g.onMove(MoveType.PREMOVE, b.getCell(4, 6), b.getCell(5, 6), 0, 0));
	}

	/** Renju on 13 * 13 against the computer: the book answers, and after each reply every cell keeps its own row and column. */
	@Test
	public void renjuOnThirteenKeepsEveryCellInPlaceAfterTheBookReplies() {
		MainActivity a = Host.start();
		options = a.findViewById(R.id.property);
		View view = a.findViewById(R.id.viewField);
		PlayStart.fresh(a, XoAble.CODE_RENJU, 63);
		open(Arrays.asList(MyMsg.get(83), "13 * 13"));
		Board b = XO.me.getBoard();
		assertEquals(169, b.getTotalCells());
		for (int k = 6; k <= 8; k++) {
			BoardTaps.tap(view, b.getCell(k, k));
			BoardTaps.tap(view, b.getCell(k, k));
			assertEquals(2 * (k - 5), XO.me.getEngine().getMoveNo()); // the computer answered
			if (k == 6) { // its first answer is the book's: Why names the opening
				XMenu.mainMenu();
				Host.choose(XMenu.LBL_GAME);
				Host.choose(XMenu.LBL_WHY);
				assertTrue(OptionsHelp.lastMessage(), OptionsHelp.lastMessage().startsWith(MyMsg.get(92)));
			}
			for (int i = 0; i < b.getTotalCells(); i++)
				assertEquals("after the reply to " + k + "," + k + ": cell " + i, i / 13 + "," + i % 13,
						b.getCell(i).m_row + "," + b.getCell(i).m_col);
		}
	}
}
