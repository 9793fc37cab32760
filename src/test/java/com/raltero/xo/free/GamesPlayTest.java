package com.raltero.xo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.CellWithRows;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameRef;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.knightpanic.KnightPanic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesPlayTest {

	static View s_view;

	/** Draws one frame, as the screen does; the board places its cells when drawn. */
	static void draw() {
		s_view.draw(new Canvas(Bitmap.createBitmap(s_view.getWidth(), s_view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Waits until the computer's reply (a background search, then its move on the main thread) is done. */
	static void reply() {
		AEngine e = (AEngine) XO.me.getEngine();
		long end = System.currentTimeMillis() + 60000;
		do Host.settle();
		while ((e.m_threadComputer != null || e.isComputerRunning()) && System.currentTimeMillis() < end);
	}

	static void tap(Cell c) {
		Host.tap(s_view, c.getXDisplay(), c.getYDisplay());
		reply();
	}

	static List<Cell> available() {
		Board b = XO.me.getBoard();
		List<Cell> l = new ArrayList<Cell>();
		for (int i = 0; i < b.getTotalCells(); i++)
			if (b.m_cells[i].m_available == Available.AVAILABLE) l.add(b.m_cells[i]);
		return l;
	}

	static String s_cells;

	/** The stones and marks of all cells, to see a puzzle's board change. */
	static String cells() {
		Board b = XO.me.getBoard();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.getTotalCells(); i++)
			sb.append(b.getCell(i).m_stone).append(b.getCell(i).m_tag).append(',');
		return sb.toString();
	}

	/** The player's action took: the move count went up or, in a puzzle, the board changed. */
	static boolean moved(int n0) {
		Engine e = XO.me.getEngine();
		if (e.getMoveNo() > n0) return true;
		return XO.me.getGame().isSolitaireGame() && !cells().equals(s_cells);
	}

	static boolean ended() {
		return XO.me.getEngine().getMode() == GAME_MODE.END;
	}

	/** Taps a cell once, or twice when the first tap only marked it, until the move count changes. */
	static boolean tapTo(Cell c, int n0) {
		tap(c);
		if (!moved(n0) && !ended()) tap(c);
		return moved(n0);
	}

	/**
	 * One player move through board taps: first the moves the game lists for the side to move
	 * (source, then target), then cells the game marks available or own stones, each followed by
	 * a target it marks available.
	 */
	static boolean playerMove() {
		Engine e = XO.me.getEngine();
		Board b = XO.me.getBoard();
		BaseGame g = XO.me.getGame();
		int n0 = e.getMoveNo();
		s_cells = cells();
		draw();
		int dx = Math.abs(b.getCell(1).getXDisplay() - b.getCell(0).getXDisplay());
		if (g.isWaitClickMode()) {
			// Dots and Boxes: a tap on the middle of a box's edge draws that edge
			for (int i = 0; i < b.getTotalCells(); i++) {
				Cell c = b.getCell(i);
				Host.tap(s_view, c.getXDisplay() + dx / 2, c.getYDisplay());
				reply();
				if (moved(n0)) return true;
			}
			return false;
		}
		for (int k = 0; k < 4 && g.getIsWaitForDice(); k++) {
			// Backgammon games: a tap on the dice, shown left of the middle cell, throws them
			// (for either side; a side with no move passes and the other throws)
			Cell c = b.getCell(b.getRows() / 2, b.getCols() / 2 + b.getCols() % 2);
			Host.tap(s_view, c.getXDisplay() - dx, c.getYDisplay() + 4);
			reply();
			draw();
			if (moved(n0)) return true;
		}
		GAME_MOVE[] list = new GAME_MOVE[501];
		int n = g.getListMoves(list, e.getCurStone());
		if (n < 0) n = 1;
		g.selectAvailableCells(e.getCurStone());  // the list's trial moves clear the board's marks
		for (int i = 0; i < n && i < 3; i++) {
			Cell from = list[i].m_cellFrom, to = list[i].m_cellTo;
			if (from != null && from != to) tap(from);
			if (moved(n0) || tapTo(to, n0)) return true;
			if (ended()) return false;
			b.setCellFrom(null);
			b.setCellTo(null);
		}
		List<Cell> from = available();
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			if (c.m_stone == e.getCurStone() && !from.contains(c)) from.add(c);
		}
		int tries = 0;
		for (Cell c : from) {
			if (tries++ > 20) break;
			if (c.m_stone == 2 ? tapTo(c, n0) : tap1(c, n0)) return true;
			if (ended()) return false;
			int k = 0;
			for (Cell t : available()) {
				if (t == c) continue;
				if (k++ > 8) break;
				if (tapTo(t, n0)) return true;
			}
			b.setCellFrom(null);
			b.setCellTo(null);
		}
		return false;
	}

	static boolean tap1(Cell c, int n0) {
		tap(c);
		return moved(n0);
	}

	/** Games only the native engine plays (CEngine in every branch, no Java engine): not playable without it. */
	static final Set<Integer> NATIVE_ONLY = new HashSet<Integer>(Arrays.asList(
			XoAble.CODE_ARMENIAN_CHECKERS, XoAble.CODE_CRODA, XoAble.CODE_DAMEO, XoAble.CODE_OSSEETIAN_CHECKERS));


	/**
	 * Narde is played in DiceTest, through its dice (a tap rolls them for either side); the
	 * generic rounds here don't aim those taps.
	 */
	static final Set<Integer> NOT_PLAYED = new HashSet<Integer>(Arrays.asList(XoAble.CODE_NARDE));

	static void animationOff() {
		XMenu.displayOptions();
		Host.choose(MyMsg.get(84));
		Host.choose(XMenu.LBL_OFF);
	}

	/**
	 * Every game the user can reach on the default display: chosen from the All-games menu, a new
	 * game started, level 0; the player makes a legal move by board taps and the computer (or
	 * nobody, in a puzzle) replies, three times.
	 */
	@Test
	public void everyRegisteredGamePlaysFromTheAllGamesMenu() {
		MainActivity a = Host.start();
		s_view = a.findViewById(R.id.viewField);
		animationOff();
		StringBuilder fails = new StringBuilder();
		Set<Integer> excluded = new HashSet<Integer>();
		Engine e = XO.me.getEngine();
		for (GameRef r : new ArrayList<GameRef>(XO.me.m_games)) {
			BaseGame g = r.m_game;
			if (NATIVE_ONLY.contains(g.getCode()) || NOT_PLAYED.contains(g.getCode())) {
				excluded.add(g.getCode());
				continue;
			}
			String info = "";
			try {
				a.findViewById(R.id.newgame).performClick();
				Host.choose(MyMsg.get(241));
				Host.choose(g.getName());
				assertSame(g.getName(), g, XO.me.getGame());
				a.findViewById(R.id.restart).performClick();
				Host.settle();
				if (!g.isSolitaireGame() && g.getMaxLevel() > 0) {
					XMenu.displayLevelMenu();
					Host.choose(Message.getLevelName(g, 0));
				}
				reply();
				int played = 0, n0 = e.getMoveNo();
				for (; played < 3 && !ended(); played++) {
					if (!playerMove()) {
						info += " no legal move taken at move " + e.getMoveNo();
						break;
					}
				}
				if (info.length() == 0 && !g.isSolitaireGame() && e.getMoveNo() - n0 <= played)
					info += " no computer reply" + (ended() ? ", the game ended" : "");
			} catch (Throwable ex) {
				info += " " + ex;
				ex.printStackTrace();
			}
			if (info.length() > 0) fails.append(g.getCode() + " " + g.getName() + ":" + info + "\n");
		}
		assertEquals("", fails.toString());
		Set<Integer> all = new HashSet<Integer>(NATIVE_ONLY);
		all.addAll(NOT_PLAYED);
		assertEquals(all, excluded);
	}

	static int totalGames(BaseGame g) {
		XDatabase.me.getGameSummary(g);
		return Integer.parseInt(XO.me.getTextSummary().getTextByCode("[total_games]"));
	}

	/**
	 * Games played to their end (Minesweeper, tapped cell by cell) show the end page and count in
	 * the summary; on the second end page a tap where no link is shown runs no link.
	 */
	@Test
	public void endOfGameShowsTheEndPageAndCountsInTheSummary() {
		MainActivity a = Host.start();
		s_view = a.findViewById(R.id.viewField);
		animationOff();
		BaseGame g = XO.me.getGameByCode(XoAble.CODE_MINE).m_game;
		int before = totalGames(g);
		for (int game = 1; game <= 2; game++) {
			// The menu drawn on the screen also stops the end page's stars, whose thread spins here.
			a.findViewById(R.id.newgame).performClick();
			draw();
			Host.choose(MyMsg.get(241));
			Host.choose(g.getName());
			a.findViewById(R.id.restart).performClick();
			Host.settle();
			draw();
			Board b = XO.me.getBoard();
			for (int i = 0; i < b.getTotalCells() && !ended(); i++) {
				s_cells = cells();
				if (b.getCell(i).m_available == Available.AVAILABLE) tapTo(b.getCell(i), XO.me.getEngine().getMoveNo());
			}
			assertTrue(ended());
			assertEquals(2, XO.me.getMode());
			assertEquals(before + game, totalGames(g));
			draw();
		}
		// The page's top-left corner holds no link: a tap there asks nothing (no Save dialog). The
		// tap is not followed by Host.settle: the end page's stars post a redraw without end here.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		long t = SystemClock.uptimeMillis();
		s_view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		s_view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertSame("a tap where no link is shown opened a dialog", shown, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, XO.me.getMode());
	}

	/**
	 * Checkers with the animation off, as with it on: after the partner's move, the one man that
	 * must capture is chosen for the player and its landing is marked.
	 */
	@Test
	public void animationOffLeavesTheOnlyCaptureSelected() {
		MainActivity a = Host.start();
		s_view = a.findViewById(R.id.viewField);
		PlayStart.fresh(a, XoAble.CODE_CHECKERS, 61); // You - Partner
		animationOff();
		BoardTaps.move(s_view, 2, 2, 3, 3); // c3-d4
		BoardTaps.move(s_view, 5, 1, 4, 2); // b6-c5
		Board b = XO.me.getBoard();
		assertEquals(2, XO.me.getEngine().getMoveNo());
		assertSame(b.getCell(3, 3), b.getCellFrom());
		assertEquals(Available.AVAILABLE, b.getCell(5, 1).m_available);
		// Back to You - Computer, for the tests that come after in this process.
		XO.me.setPlayers();
		Host.choose(MyMsg.get(63));
	}

	/** Same Game: a tap on a lone tile (no neighbour of its colour) removes nothing and is no move. */
	@Test
	public void sameGameLoneTileIsNoMove() {
		MainActivity a = Host.start();
		s_view = a.findViewById(R.id.viewField);
		PlayStart.fresh(a, XoAble.CODE_SAME_GAME, 0);
		draw();
		Board b = XO.me.getBoard();
		for (int i = 0; i < b.getTotalCells(); i++) {
			Cell c = b.getCell(i);
			boolean lone = true;
			for (int d = 0; d < 4; d++)
				if (c.m_closedCell[d] != null && c.m_closedCell[d].m_marked == c.m_marked) lone = false;
			if (!lone) continue;
			int mark = c.m_marked;
			tap(c);
			assertEquals(mark, c.m_marked);
			assertEquals(0, XO.me.getEngine().getMoveNo());
			return;
		}
		throw new AssertionError("no lone tile");
	}

	/** Black Box: a tap on the blocked top-left corner after a shot from the cell below it fires no ray. */
	@Test
	public void blackBoxCornerTapFiresNoShot() {
		MainActivity a = GamePick.start();
		s_view = a.findViewById(R.id.viewField);
		GamePick.pick(a, XoAble.CODE_BLACK_BOX);
		a.findViewById(R.id.restart).performClick();
		Host.settle();
		draw();
		Board b = XO.me.getBoard();
		Cell shot = b.getCell(1, 0), corner = b.getCell(0, 0);
		tap(shot);
		int number = shot.m_tag, n0 = XO.me.getEngine().getMoveNo();
		assertTrue(number != 0);
		tap(corner);
		assertEquals(n0, XO.me.getEngine().getMoveNo());
		assertEquals(number, shot.m_tag);
		assertEquals(0, corner.m_tag);
	}

	/** Gomoku: an open four has two winning cells, and the row analysis counts both of them. */
	@Test
	public void gomokuOpenFourCountsBothWinningCells() {
		GamePick.pick(GamePick.start(), XoAble.CODE_GOMOKU);
		Board b = XO.me.getBoard();
		for (int c = 3; c <= 6; c++) b.setData(b.getCell(2, c), 0);
		// The game's analysis marks the free cells near the stones available, as here.
		b.setAvailable(Available.AVAILABLE);
		CellWithRows.startAnalyse();
		CellWithRows.m_cellsX[b.getCell(2, 2).m_id].getRowsOfCells(0);
		CellWithRows.m_cellsX[b.getCell(2, 7).m_id].getRowsOfCells(0);
		assertEquals(2, CellWithRows.m_totalAtack[0]);
	}

	/**
	 * Knight Panic (registered by AXO only for the developer, so registered here as AXO does then):
	 * a move that leaves one of the mover's own knights stuck and then one of the opponent's wins.
	 */
	@Test
	public void knightPanicWinsWhenAnOpponentsKnightIsStuckAfterAnOwnOne() {
		GamePick.start();
		new KnightPanic().addMe();
		XO.me.getEngine().setGame(XO.me.getGameByCode(XoAble.CODE_KNIGHT_PANIC).m_game);
		Host.settle();
		BaseGame g = XO.me.getGame();
		Board b = XO.me.getBoard();
		assertEquals(16, b.getTotalCells());
		for (int i = 0; i < 16; i++) b.setData(b.getCell(i), 2);
		b.setData(b.getCell(0, 0), 0);
		b.setData(b.getCell(1, 2), 0);
		b.setData(b.getCell(0, 2), 0);
		b.setData(b.getCell(3, 3), 1);
		// (0,2) - (2,1): the knights on (0,0) and on (3,3) are then both left with no free cell.
		assertEquals(MoveResult.WIN, g.onMove(MoveType.PREMOVE, b.getCell(0, 2), b.getCell(2, 1), 0, 0));
		// Unregistered again, for the tests that come after in this process.
		XO.me.m_games.remove(XO.me.getGameByCode(XoAble.CODE_KNIGHT_PANIC));
	}
}
