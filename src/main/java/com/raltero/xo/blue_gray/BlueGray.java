/*
 * Runs a two-player race game on a 9x9 board where each side has ordinary pieces and one captain
 * that may only advance along a fixed 18-cell path ending on the centre cell. The board cells
 * carry the state: m_stone holds 0 for X, 1 for O or PRIVATE for empty, m_type tells a private
 * from a captain, and onBegin stores each path cell's index in m_tag and the id of the next path
 * cell in m_groupid. onSelectCell and getListMoves derive moves from similar rules, giving
 * captures priority over other moves. onMove validates and applies one move, detects wins and
 * handles multi-jump captures through m_killer; for PREMOVE it scores the position and undoes the
 * stones. onBegin must run before moves or drawing, since it fills the path tables, the centre
 * cell and the distance table.
 */
package com.raltero.xo.blue_gray;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.serbase.XPaintAttr;
import com.raltero.serbase.XoGraphics;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class BlueGray extends BaseGame implements XoAble, XoGameDesc {
	final static int BLUE_GRAY_BOARD_SIZE = 9;
	final static int BLUE_GRAY_CELLS = (BLUE_GRAY_BOARD_SIZE *
		BLUE_GRAY_BOARD_SIZE);

	/**
	 * Piece type of a captain in Cell.m_type; it differs from PRIVATE so captains and ordinary
	 * pieces can be told apart.
	 */
	final static int CAPTAIN = (2 + 4);
	/**
	 * Used both as the m_stone value of an empty cell and as the m_type of an ordinary piece, so
	 * the same constant is compared against both fields.
	 */
	final static int PRIVATE = 2;
	/**
	 * Column of each captain's starting cell in the back rows.
	 */
	final static int COL_CENTER = 4;
	/**
	 * Path lead that decides the optional advance rule.
	 */
	final static int PROGRESS_WIN = 3;

	/**
	 * Length of each captain path, 18 cells.
	 */
	final static int TOTAL_CAPTAIN_MOVES = 5 + 7 + 6;
	/**
	 * Cell ids of the X captain's path in order, from its start cell 4 to the centre cell 40;
	 * entry i is where the captain stands after i steps.
	 */
	final static int[] CAPTAIN_MOVES_X = { 4, 12, 21, 30, 38, 28, 37,
			36, 46, 54, 55, 64, 56, 66, 57, 58, 48, 40 };
	/**
	 * O's path mirrors X's: each id here is 80 minus the X id at the same index, e.g. 4 becomes
	 * 76, and both end on cell 40.
	 */
	final static int[] CAPTAIN_MOVES_O = { 76, 68, 59, 50, 42, 52, 43,
			44, 34, 26, 25, 16, 24, 14, 23, 22, 32, 40 };
	/**
	 * Weights for stones on a captain's path, indexed by how many steps ahead of the captain the
	 * cell lies; index 0 is the captain's own cell, so a stone directly in front counts 4096.
	 */
	final static int[] BLOCKS_VALUE = { 8192, 4096, 2048, 1024, 512, 256, 128,
			64, 32, 16, 8, 4, 2, 1, 1, 1, 1, 1 };
	/**
	 * Closeness weight indexed by king-move distance 0 to 8, halving per step: distance 2 adds 32,
	 * distance 8 adds 0.
	 */
	final static int[] DISTANCE_VALLUE = { 128, 64, 32, 16, 8, 4, 2, 1, 0 };
	/**
	 * Distance table between cell ids, shared by all instances and filled by getSizes.
	 */
	static int[][] m_distance = new int[BLUE_GRAY_CELLS][BLUE_GRAY_CELLS];

	// ///////////////////////////////////////////////
	private BlueGrayPos[] m_pos = new BlueGrayPos[17];
	XColor m_clrPathX = new XColor(0, 0, 0x7f);
	XColor m_clrPathO = new XColor(0, 0x7f, 0);
	XPaintAttr m_clrCenter = new XPaintAttr();

	/**
	 * Path steps for each side, filled in onBegin and indexed by the path index kept in each path
	 * cell's m_tag.
	 */
	CaptainCell[] m_captain_moves_x = new CaptainCell[TOTAL_CAPTAIN_MOVES];
	CaptainCell[] m_captain_moves_o = new CaptainCell[TOTAL_CAPTAIN_MOVES];

	/**
	 * Current cells of the two captains; their m_tag is how far each has advanced along its path.
	 */
	Cell m_captain_x = null;
	Cell m_captain_o = null;
	/**
	 * Piece that just captured and can capture again; while set, only it may move and only by
	 * jumping.
	 */
	Cell m_killer = null;
	Cell m_center = null;

	/**
	 * Stones left per side, captain included, indexed by stone value; onBegin starts both at 18.
	 */
	int[] m_total = new int[2];

	// ///////////////////////////////////////////////
	boolean doInit = true;
	/**
	 * When true, a captain that gets more than PROGRESS_WIN path steps ahead of the other captain
	 * wins.
	 */
	boolean m_use3SpaceAdvanceAsVictory = true;

	double m_f_total_cells = 1000; // # of stones on board
	double m_f_progress = 4000; // progress position of Captain
	/**
	 * Weight for how unevenly pieces are spread between the two captains' next cells.
	 */
	double m_f_balance = 1;
	double m_f_captain_blocks = 0.01; // blocks on the captains' paths
	double m_f_total_moves = 1; // possible moves
	/**
	 * Weight for privates gathering near a captain's next path cell.
	 */
	double m_f_to_captain = 20;
	/**
	 * Bonus when the mover's captain has an empty next path cell, penalty when the enemy's does.
	 */
	double m_f_captain_move = 10;

	// ///////////////////////////////////////////////
	public BlueGray() {
		m_code = 268;
		m_name = "Blue & Gray";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;

		m_releaseDate = "November 16, 2013";
		m_webPageRule = "http://en.wikipedia.org/wiki/Blue_%26_Gray";
		m_dimension = 8;
		m_rows = BLUE_GRAY_BOARD_SIZE;
		m_cols = BLUE_GRAY_BOARD_SIZE;
		m_minSizeOfRow = 0;
		m_maxSizeOfRow = 0;

		m_boardType = BoardType.TIKTAKTOE;
		m_notation = NOTATION.AN;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_typeForStoneToView = PRIVATE;
		m_maxLevel = 7;

		m_isShowStoneTotal = true;
		m_isOptions = true;

		// Path steps and position slots are allocated once here and only refilled later.
		for (int i = 0; i < TOTAL_CAPTAIN_MOVES; i++) {
			m_captain_moves_x[i] = new CaptainCell();
			m_captain_moves_o[i] = new CaptainCell();
		}
		// Seventeen slots, so savePosition and restPosition accept depth indexes 0 to 16.
		for (int i = 0; i <= 16; i++)
			m_pos[i] = new BlueGrayPos();

		// Weights are registered in this order, which setEA reads back by index.
		addEA("# of stones", m_f_total_cells);
		addEA("Captain progress", m_f_progress);
		addEA("Balance", m_f_balance);
		addEA("Captain blocks", m_f_captain_blocks);
		addEA("Total moves", m_f_total_moves);
		addEA("To captain", m_f_to_captain);
		addEA("Captain move", m_f_captain_move);

		m_clrCenter.m_clrA = new XColor(0xff, 0, 0);
		m_clrCenter.m_clrB = new XColor(0x7f, 0, 0);

		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
	}

	// //////////////////////////////////////////
	public void setEA(int type) {
		// Reads the weights back by the index order of the constructor's addEA calls, passing type
		// through to getEA.
		int i = 0;

		m_f_total_cells = getEA(i++, type);
		m_f_progress = getEA(i++, type);
		m_f_balance = getEA(i++, type);
		m_f_captain_blocks = getEA(i++, type);
		m_f_total_moves = getEA(i++, type);
		m_f_to_captain = getEA(i++, type);
	}

	// ///////////////////////////////////////////////////
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.blue_gray.BlueGray", "Race games",
				"xo/bluegreay.png");
	}

	// ////////////////////////////////////////////
	// fills m_distance with the king-move distance between every two cells
	private void getSizes() {
		// Runs only once per instance; the table depends only on board geometry.
		if (doInit == false)
			return;
		doInit = false;

		for (int i = 0; i < m_totalCells; i++)
			for (int j = 0; j < m_totalCells; j++)
				m_distance[i][j] = 0;

		for (int i = 0; i < m_totalCells; i++) {
			Cell x = m_board.getCell(i);

			for (int j = 0; j < m_totalCells; j++) {
				if (i == j)
					continue;

				// Pairs already filled by the mirrored assignment below are skipped.
				if (m_distance[i][j] > 0)
					continue;

				Cell y = m_board.getCell(j);

				int rowDiff = Math.abs(x.m_row - y.m_row);
				int colDiff = Math.abs(x.m_col - y.m_col);
				// King-move distance: e.g. cells (0,4) and (4,4) are 4 apart, and so are (0,0) and
				// (3,4).
				m_distance[i][j] = Math.max(rowDiff, colDiff);
				m_distance[j][i] = Math.max(rowDiff, colDiff);
			}
		}
	}

	// ///////////////////////////////////////////
	public final int getSubCode() {
		// 0 means the advance rule is on, 1 that it is off.
		m_subCode = m_use3SpaceAdvanceAsVictory ? 0 : 1;
		return m_subCode;
	}

	// ///////////////////////////////////////////
	public void setSubCode(int iSubCode) {
		m_use3SpaceAdvanceAsVictory = (iSubCode == 0);
		m_subCode = iSubCode;
	}

	// ////////////////////////////////////////////
	protected String getLabelForTotalShow() {
		return MyMsg.get(274);
	}

	// ///////////////////////////////////////////
	protected int getTotalToShow(int typeForStoneToView) {
		// Shows a captain's path index, i.e. how far it has advanced; 0 selects X.
		return (typeForStoneToView == 0) ? m_captain_x.m_tag : m_captain_o.m_tag;
	}

	// ///////////////////////////////////////////
	public MyMenu getGameMenu() {
		if (m_mnuGame == null) {
			m_mnuGame = new XMenu(257, 12);
			m_mnuGame.add(0, ImageStones.me.getYesImage());
			m_mnuGame.add(1, ImageStones.me.getNoImage());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}

		return m_mnuGame;
	}

	// ///////////////////////////////////////////
	public void onNewMenu(String nameMenu, String groupMenu) {
		// Highlights the menu entry matching the current rule setting.
		if (m_use3SpaceAdvanceAsVictory == true)
			m_mnuGame.setIndex(0);
		else
			m_mnuGame.setIndex(1);
	}

	// ////////////////////////////////////////////
	public boolean onCommand(String cmd_name) {
		// The first two messages switch the advance rule on and off; any other command leaves it
		// unchanged but is still reported as processed.
		if (cmd_name.equals(MyMsg.get(0)))
			m_use3SpaceAdvanceAsVictory = true;
		else if (cmd_name.equals(MyMsg.get(1)))
			m_use3SpaceAdvanceAsVictory = false;

		return true; // command processed.
	}

	// ////////////////////////////////////////////
	public void drawGameDetail(XoGraphics g) {
		// Each segment joins path step i-1 to step i, so the loop starts at 1.
		for (int i = 1; i < TOTAL_CAPTAIN_MOVES; i++) {
			Cell x1 = m_captain_moves_x[i - 1].cl;
			Cell x2 = m_captain_moves_x[i].cl;
			g.drawLine(x1.getXDisplay(), x1.getYDisplay(), x2.getXDisplay(),
					x2.getYDisplay(), m_clrPathX, 4);

			x1 = m_captain_moves_o[i - 1].cl;
			x2 = m_captain_moves_o[i].cl;
			if (x1 != x2)
				g.drawLine(x1.getXDisplay(), x1.getYDisplay(),
						x2.getXDisplay(), x2.getYDisplay(), m_clrPathO, 4);
		}

		// draw center
		int x = m_center.getXDisplay();
		int y = m_center.getYDisplay();
		// Centre marker is a circle a quarter of a cell wide.
		int size = m_board.getCellWidth() / 4;
		g.drawOval(x - size / 2, y - size / 2, size, size, m_clrCenter);
	}

	// ////////////////////////////////////////////
	public void onSelectCell() {
		// Clears all highlights before marking the targets of the selected piece.
		m_board.setAvailable(Available.NOT_AVAILABLE);

		Cell x = m_board.getCellFrom();
		if (x == null)
			return;

		// During a multi-jump only the capturing piece may be selected.
		if (m_killer != null && x.m_id != m_killer.m_id)
			return;

		Cell kill = null;
		boolean only_killer = false;

		// The selected piece's owner moves; stoneFrom is the opponent.
		int stoneTo = x.m_stone;
		int stoneFrom;

		if (stoneTo == 0)
			stoneFrom = 1;
		else
			stoneFrom = 0;

		// Looks for any enemy private the mover can capture; if one exists, steps and captain
		// moves are not shown, so a capture must be made.
		for (int i = 0; i < m_totalCells; i++) {
			Cell z = m_board.m_cells[i];
			if (z.m_stone != stoneFrom)
				continue;

			if (z.m_type != PRIVATE)
				continue;

			if (isKill(z, stoneTo) == true) {
				only_killer = true;
				kill = z;
				break;
			}
		}

		int total = 0;

		// Privates step to any empty neighbour except the centre, or jump over an adjacent enemy
		// private into an empty non-centre cell.
		if (x.m_type == PRIVATE) {
			for (int i = 0; i < 8; i++) {
				Cell y = x.m_closedCell[i];
				if (y == null)
					continue;

				if (y.m_stone == PRIVATE) {
					if (only_killer == true)
						continue;

					if (y.m_id != m_center.m_id) {
						y.setAvailable(Available.AVAILABLE);
						total++;
					}
					continue;
				}

				if (y.m_stone == stoneFrom) {
					// Only the first four neighbour slots are used for jumps.
					if (i >= 4)
						continue;

					if (y.m_type != PRIVATE)
						continue;

					// The same direction index again gives the landing cell beyond the enemy.
					y = y.m_closedCell[i];
					if (y == null)
						continue;

					if (y.m_stone == PRIVATE && y.m_id != m_center.m_id) {
						y.setAvailable(Available.AVAILABLE);
						total++;
					}
				}
			}
		} else {
			if (only_killer == false) {
				// A captain's m_tag is its path index, so its only move is to the next path cell.
				int offset = x.m_tag;
				CaptainCell tx;
				if (x.m_stone == 0)
					tx = m_captain_moves_x[offset];
				else
					tx = m_captain_moves_o[offset];

				if (tx.next.m_stone == PRIVATE) {
					tx.next.setAvailable(Available.AVAILABLE);
					total++;
				}
			}
		}

		// A capture exists elsewhere but this piece has no move, so the prompt names the enemy
		// piece that can be taken.
		if (kill != null && total == 0) {
			XO.me.getEnv().prompt(MyMsg.get(23) + " " + kill, false);
		}

		m_board.setHowShowAvailableMoves(4);
		m_xEnv.redraw(0);
	}

	// ///////////////////////////////////////////////////////////////
	public int getListMoves(GAME_MOVE listMove[], int stoneTo) {
		int total = 0;

		if (m_killer != null) {
			// only further kills by the same stone are allowed
			for (int i = 0; i < 4; i++) {
				Cell x = m_killer.m_closedCell[i];
				if (x == null)
					continue;
				if (x.m_stone == PRIVATE)
					continue; // it's not enemy!

				if (x.m_stone == stoneTo) // it's not enemy!
					continue;

				// The landing cell is the next cell in the same direction past the enemy.
				Cell list = x.m_closedCell[i];
				if (list == null)
					continue;
				if (list.m_stone != PRIVATE)
					continue; // for kill move

				if (list.m_id == m_center.m_id)
					continue;

				total = Engine.current.addMoveToList(listMove, total,
						m_killer, list);
				if (total == -1) // no place in list
					return -1;
			}

			return total;
		}

		// Set at the first capture found; from then on non-captures are not listed.
		boolean only_killer = false;

		for (int q = 0; q < m_totalCells; q++) {
			Cell x = m_board.m_cells[q];
			if (x.m_stone != stoneTo)
				continue;
			if (x.m_type == PRIVATE) {
				for (int i = 0; i < 8; i++) {
					Cell y = x.m_closedCell[i];
					if (y == null)
						continue;

					if (y.m_stone == PRIVATE) {
						if (only_killer == true)
							continue;

						if (y.m_id != m_center.m_id) {
							total = Engine.current.addMoveToList(
									listMove, total, x, y);
							if (total == -1) // no place in list
								return -1;
						}

						continue;
					}

					if (y.m_stone == stoneTo)
						continue;
					if (i >= 4)
						continue;
					if (y.m_type != PRIVATE)
						continue;

					y = y.m_closedCell[i];
					if (y == null)
						continue;

					if (y.m_stone != PRIVATE || y.m_id == m_center.m_id)
						continue;

					if (only_killer == false) {
						only_killer = true;
						// Discards every step and captain move already listed, so when any capture
						// exists the list holds only captures.
						total = 0; // may be it's reset previous all moves!
					}

					total = Engine.current.addMoveToList(listMove, total, x, y);
					if (total == -1) // no place in list
						return -1;
				}
			} else {
				// Captain moves are skipped once a capture is known.
				if (only_killer == true)
					continue;

				int offset = x.m_tag;

				CaptainCell tx;

				if (stoneTo == 0)
					tx = m_captain_moves_x[offset];
				else
					tx = m_captain_moves_o[offset];

				if (tx.next.m_stone == PRIVATE) {
					total = Engine.current.addMoveToList(listMove, total, x,
							tx.next);
					if (total == -1) // no place in list
						return -1;
				}
			}
		}

		return total;
	}

	// ////////////////////////////////////////////
	public void onBegin() {
		// The distance table is built on the first game only.
		getSizes();

		m_killer = null;
		// Each side starts with two full rows: 9 columns times 2, captain included.
		m_total[0] = m_cols * 2;
		m_total[1] = m_total[0];

		for (int i = 0; i < m_cols; i++) {

			// Rows 0 and 1 get X, the last two rows O, with captains at column 4 of the back rows.
			Cell x = m_board.getCell(0, i);
			if (i == COL_CENTER) {
				m_captain_x = x;
				x.m_type = CAPTAIN;
			} else
				x.m_type = PRIVATE;
			x.m_stone = 0;

			x = m_board.getCell(1, i);
			x.m_type = PRIVATE;
			x.m_stone = 0;

			x = m_board.getCell(m_rows - 1, i);
			if (i == COL_CENTER) {
				m_captain_o = x;
				x.m_type = CAPTAIN;
			} else
				x.m_type = PRIVATE;
			x.m_stone = 1;

			x = m_board.getCell((m_rows - 2), i);
			x.m_type = PRIVATE;
			x.m_stone = 1;
		}

		// Cell id 40 is the centre; it is also the last cell of both paths.
		m_center = m_board.getCell(40);
		m_board.setTag(0);

		for (int i = 0; i < TOTAL_CAPTAIN_MOVES; i++) {
			Cell x = m_board.getCell(CAPTAIN_MOVES_X[i]);
			x.m_tag = i;
			m_captain_moves_x[i].cl = x;
			// The last path cell has no next step and m_groupid -1 marks it; other path cells keep
			// the id of their next cell, which onMove uses as the captain's target in scoring.
			if (i == TOTAL_CAPTAIN_MOVES - 1) {
				m_captain_moves_x[i].next = null;
				x.m_groupid = -1; // victory X
			} else {
				m_captain_moves_x[i].next = m_board
						.getCell(CAPTAIN_MOVES_X[i + 1]);
				x.m_groupid = m_captain_moves_x[i].next.m_id;
			}
			x = m_board.getCell(CAPTAIN_MOVES_O[i]);

			x.m_tag = i;
			m_captain_moves_o[i].cl = x;
			if (i == TOTAL_CAPTAIN_MOVES - 1) {
				m_captain_moves_o[i].next = null;
				x.m_groupid = -1; // victory O
			} else {
				m_captain_moves_o[i].next = m_board
						.getCell(CAPTAIN_MOVES_O[i + 1]);
				x.m_groupid = m_captain_moves_o[i].next.m_id;
			}
		}
	}

	// ///////////////////////////////////////////
	private boolean isKill(Cell a, int stoneEnemy) {
		// Tells whether a private of stoneEnemy can capture the private on a: an enemy private on
		// one side with an empty non-centre cell on the opposite side. Neighbour slots 0 and 1 are
		// checked as one opposite pair, 2 and 3 as the other.
		Cell n1 = a.m_closedCell[0];
		Cell n2 = a.m_closedCell[1];
		if (n1 != null && n2 != null) {
			if (n2.m_stone == PRIVATE && (n1.m_stone == stoneEnemy)
					&& (n1.m_type == PRIVATE) && (n2.m_id != m_center.m_id))
				return true;

			if (n1.m_stone == PRIVATE && (n2.m_stone == stoneEnemy)
					&& (n2.m_type == PRIVATE) && (n1.m_id != m_center.m_id))
				return true;
		}

		// For the second pair a missing neighbour ends the check, since the first pair was already
		// tried.
		n1 = a.m_closedCell[2];
		if (n1 == null)
			return false;

		n2 = a.m_closedCell[3];
		if (n2 == null)
			return false;

		if (n2.m_stone == PRIVATE && (n1.m_stone == stoneEnemy)
				&& (n1.m_type == PRIVATE) && (n2.m_id != m_center.m_id))
			return true;

		if (n1.m_stone == PRIVATE && (n2.m_stone == stoneEnemy)
				&& (n2.m_type == PRIVATE) && (n1.m_id != m_center.m_id))
			return true;

		return false;
	}

	// ////////////////////////////////////////////
	public MoveResult onMove(MoveType moveType,
			Cell aFrom, Cell aTo, int stoneTo, int offsetListMoves) {
		// For PREMOVE the move is scored into m_moveValue and its stones are then put back.
		MoveResult result = MoveResult.OK;

		if (aTo.m_stone != PRIVATE) {
			result = MoveResult.INVALID;
			return result;
		}
		Cell remove = null;

		Cell mySca = null;
		if (stoneTo == 0)
			mySca = m_captain_x;
		else
			mySca = m_captain_o;

		Cell enSca = null;
		if (stoneTo != 0)
			enSca = m_captain_x;
		else
			enSca = m_captain_o;

		// Progress is the path index stored in each captain's cell.
		int myProgress = mySca.m_tag;
		int enProgress = enSca.m_tag;

		if (aFrom.m_type == PRIVATE) {
			if (aTo.m_id == m_center.m_id) {
				result = MoveResult.INVALID;
				return result;
			}

			// A straight move of two cells in a row or column is a jump; remove is the cell
			// between, found by averaging, e.g. rows 2 and 4 give row 3.
			if (aFrom.m_col == aTo.m_col) {
				int i = Math.abs(aFrom.m_row - aTo.m_row);
				if (i > 2) {
					result = MoveResult.INVALID;
					return result;
				}

				if (i == 2) {
					i = (aFrom.m_row + aTo.m_row) / 2;
					remove = m_board.getCell(i, aFrom.m_col);
				}
			} else if (aFrom.m_row == aTo.m_row) {

				int i = Math.abs(aFrom.m_col - aTo.m_col);
				if (i > 2) {
					result = MoveResult.INVALID;
					return result;
				}

				if (i == 2) {
					i = (aFrom.m_col + aTo.m_col) / 2;
					remove = m_board.getCell(aFrom.m_row, i);
				}
			}

			if (m_use3SpaceAdvanceAsVictory == true) {
				if ((myProgress - enProgress) == PROGRESS_WIN)
					m_moveRating = MoveRating.STUPID;
			}
		} else {
			// captain moves
			int offset = aFrom.m_tag;
			CaptainCell tx;
			if (stoneTo == 0)
				tx = m_captain_moves_x[offset];
			else
				tx = m_captain_moves_o[offset];

			// A captain may only step to the next cell on its own path.
			if (aTo != tx.next) {
				result = MoveResult.INVALID;
				return result;
			}
			myProgress = aTo.m_tag;
			mySca = aTo;

			if (stoneTo == 0)
				tx = m_captain_moves_x[myProgress];
			else
				tx = m_captain_moves_o[myProgress];

			// Reaching the last path cell wins; otherwise, with the advance rule on, a lead of
			// more than 3 path steps wins, e.g. index 7 against 3 gives 4.
			if (tx.next == null)
				result = MoveResult.WIN;
			else if (m_use3SpaceAdvanceAsVictory == true) {
				if ((myProgress - enProgress) > PROGRESS_WIN)
					result = MoveResult.WIN;
			}

			// During PREMOVE the captain cells stay as they were, since the move is undone below.
			if (moveType != MoveType.PREMOVE) {
				if (stoneTo == 0)
					m_captain_x = aTo;
				else
					m_captain_o = aTo;
			}
		}

		int stoneFrom;

		if (stoneTo == 0)
			stoneFrom = 1;
		else
			stoneFrom = 0;

		// The jumped cell must hold an enemy private; captains cannot be captured.
		if (remove != null) {
			if (remove.m_stone != stoneFrom) {
				result = MoveResult.INVALID;
				return result;
			}

			if (remove.m_type == CAPTAIN) {
				result = MoveResult.INVALID;
				return result;
			}

			// Counts include the captain, so 2 means this capture leaves the opponent only its
			// captain, which wins.
			if (m_total[stoneFrom] == 2) {
				result = MoveResult.WIN;
			}
		}

		aFrom.m_stone = PRIVATE;
		aTo.m_stone = stoneTo;
		// The piece type travels with the stone, so a moved captain keeps CAPTAIN.
		aTo.m_type = aFrom.m_type;

		if (remove != null) {
			// PREMOVE leaves the count alone because its undo restores only the cells; scoring
			// adds 1 for the capture instead.
			if (moveType != MoveType.PREMOVE)
				m_total[stoneFrom]--;
			// TEMP moves record the removed cell on the board stack before it is emptied.
			if (moveType == MoveType.TEMP) {
				m_board.toStack(remove);
			}

			remove.m_stone = PRIVATE;

			// After a capture, looks for another jump from the landing cell; if one exists the
			// same side moves again.
			for (int i = 0; i < 4; i++) {
				Cell n = aTo.m_closedCell[i];

				if (n == null)
					continue;

				if (n.m_stone != stoneFrom)
					continue;

				if (n.m_type != PRIVATE)
					continue;

				n = n.m_closedCell[i];
				if (n == null)
					continue;

				if (n.m_stone != PRIVATE)
					continue;

				if (n.m_id == m_center.m_id)
					continue;

				result = MoveResult.MOVE_AGAIN;
				m_activeMove = PRIVATE - 1;
				break;
			}
		}

		int moveMy = 0;
		int moveEn = 0;

		// Scoring targets are the cells each captain steps to next, its m_groupid; a mover's
		// captain on its last cell uses its own id.
		int nmy = mySca.m_groupid;
		if (nmy == -1)
			nmy = mySca.m_id;
		int nen = enSca.m_groupid;
		int to_t_my_captain = 0;
		int to_t_en_captain = 0;
		int to_q_my_captain = 0;
		int to_q_en_captain = 0;

		// Only privates are counted: mobility is their empty neighbours in all eight directions,
		// and closeness to each captain's target cell is summed with DISTANCE_VALLUE.
		for (int i = 0; i < m_totalCells; i++) {
			Cell x = m_board.m_cells[i];

			int stone = x.m_stone;
			if (stone == PRIVATE)
				continue;

			if (x.m_type != PRIVATE)
				continue;

			for (int j = 0; j < 8; j++) {
				Cell n = x.m_closedCell[j];
				if (n == null)
					continue;

				if (n.m_stone != PRIVATE)
					continue;

				if (stoneTo == stone)
					moveMy++;
				else
					moveEn++;
			}

			// For the mover's privates, the t sums give closeness to the mover's and the enemy's
			// target cell; for enemy privates, the q sums give closeness to the enemy's and the
			// mover's target cell.
			if (stone == stoneTo) {
				to_t_my_captain += DISTANCE_VALLUE[m_distance[nmy][i]];
				to_t_en_captain += DISTANCE_VALLUE[m_distance[nen][i]];
			} else {
				to_q_my_captain += DISTANCE_VALLUE[m_distance[nen][i]];
				to_q_en_captain += DISTANCE_VALLUE[m_distance[nmy][i]];
			}
		}

		// If no private on either side can step, the captain further along wins and equal progress
		// is a draw; if only the opponent is stuck, the mover wins.
		if ((moveMy == 0) && (moveEn == 0)) {
			if (myProgress > enProgress)
				result = MoveResult.WIN;
			else if (myProgress < enProgress)
				result = MoveResult.LOSE;
			else
				result = MoveResult.NULL;
		} else if (moveEn == 0)
			result = MoveResult.WIN;

		if (moveType == MoveType.PREMOVE) {
			if (result != MoveResult.WIN) {
				// Material term: e.g. 18 against 17 with a capture gives (1 + 1) * 1000 = 2000
				// with the default weight.
				m_moveValue = m_total[stoneTo] - m_total[stoneFrom];
				if (remove != null)
					m_moveValue += 1;
				m_moveValue *= m_f_total_cells;
				// Each path step of lead is worth m_f_progress.
				m_moveValue += (m_f_progress * (myProgress - enProgress));

				CaptainCell[] list_my, list_en;
				if (stoneTo == 0) {
					list_my = m_captain_moves_x;
					list_en = m_captain_moves_o;
				} else {
					list_my = m_captain_moves_o;
					list_en = m_captain_moves_x;
				}

				int blocks = 0;
				// The mover's stones on the enemy captain's remaining path add BLOCKS_VALUE by
				// steps ahead; enemy stones on the mover's remaining path subtract the same way.
				for (int i = enProgress, j = 0; i < TOTAL_CAPTAIN_MOVES; i++, j++) {
					if (list_en[i].cl.m_stone == stoneTo)
						blocks += BLOCKS_VALUE[j];
				}

				for (int i = myProgress, j = 0; i < TOTAL_CAPTAIN_MOVES; i++, j++) {
					if (list_my[i].cl.m_stone == stoneFrom)
						blocks -= BLOCKS_VALUE[j];
				}

				m_moveValue += (m_f_captain_blocks * blocks);
				m_moveValue += (m_f_total_moves * (moveMy - moveEn));
				// Penalises the mover's privates leaning toward one captain's target over the
				// other and rewards the same imbalance among enemy privates.
				m_moveValue -= (m_f_balance * Math.abs(to_t_my_captain
						- to_t_en_captain));
				m_moveValue += (m_f_balance * Math.abs(to_q_my_captain
						- to_q_en_captain));

				// With a lead, rewards the mover's privates near its own captain's target over
				// enemy privates near theirs; otherwise the mover's privates near the enemy's
				// target over enemy privates near the mover's.
				if (myProgress > enProgress) {
					m_moveValue += (m_f_to_captain * (to_t_my_captain - to_q_my_captain));
				} else {
					m_moveValue += (m_f_to_captain * (to_t_en_captain - to_q_en_captain));
				}

				if (m_board.getCell(nmy).m_stone == PRIVATE)
					m_moveValue += m_f_captain_move;
				if (m_board.getCell(nen).m_stone == PRIVATE)
					m_moveValue -= m_f_captain_move;
			}

			// back move
			aFrom.m_stone = stoneTo;
			aTo.m_stone = PRIVATE;
			if (remove != null) {
				remove.m_stone = stoneFrom;
			}
		} else if (result == MoveResult.MOVE_AGAIN) {
			// A real move that can jump again keeps the landing cell so the next turn only
			// continues the capture; any other real move clears it, and PREMOVE leaves it as is.
			m_killer = aTo;
		} else
			m_killer = null;
		return result;
	}

	// ////////////////////////////////////
	public void savePosition(int maxLevel) {
		// Snapshots the state onMove changes besides stone values, indexed by search depth 0 to
		// 16.
		m_pos[maxLevel].captainX = m_captain_x;
		m_pos[maxLevel].captainO = m_captain_o;
		m_pos[maxLevel].killer = m_killer;
		m_pos[maxLevel].total[0] = m_total[0];
		m_pos[maxLevel].total[1] = m_total[1];
	}

	// ////////////////////////////////////
	public void restPosition(int maxLevel) {
		// Reads the slot written by savePosition at the same index; an unsaved slot yields null
		// cells and zero totals.
		m_captain_x = m_pos[maxLevel].captainX;
		m_captain_o = m_pos[maxLevel].captainO;
		m_killer = m_pos[maxLevel].killer;
		m_total[0] = m_pos[maxLevel].total[0];
		m_total[1] = m_pos[maxLevel].total[1];
	}

	// ///////////////////////////////////////////
	// stone: 0 - X, 1 - O.
	public XImage getImage(int stone, int typeImage,
			int colorSet, int width, int height) {
		return ImageStones.me.getImage(stone, typeImage, colorSet, width, height);
	}

	// ////////////////////////////////////////////
	public void selectCellInSetupMode(Cell x) {
		// Setup cycles a cell: an X private becomes an X captain, an X captain is passed to
		// setData with 1 and reset to PRIVATE, an O captain likewise with 2, and any other cell is
		// passed 0.
		if (x.m_stone == 0) {
			if (x.m_type == PRIVATE) {
				x.m_type = CAPTAIN;
				return;
			}

			m_board.setData(x, 1);
			x.m_type = PRIVATE;
			return;
		}

		if (x.m_stone == 1) {
			if (x.m_type == PRIVATE) {
				x.m_type = CAPTAIN;
				return;
			}

			m_board.setData(x, 2);
			x.m_type = PRIVATE;
			return;
		}

		m_board.setData(x, 0);
		return;
	}

	// //////////////////////////////////////////
	public void onDescMove(StringBuffer s, Cell aFrom, Cell aTo,
			int stoneTo) {
		// Adds the stone counts and both captains' cells ahead of the base description.
		s.append("Total: ");
		s.append(m_total[0]);
		s.append(",");
		s.append(m_total[1]);
		s.append("\n");

		s.append("Captain: ");
		s.append(m_captain_x);
		s.append(",");
		s.append(m_captain_o);
		s.append("\n");

		super.onDescMove(s, aFrom, aTo, stoneTo);
	}

	// ////////////////////////////////////////
	private final class CaptainCell {
		/**
		 * One path step: its cell and the following path cell, null on the last step.
		 */
		Cell cl = null;
		Cell next = null;
	};

	// /////////////////////to save position for look forwards ///////////////
	private final class BlueGrayPos {
		/**
		 * Per-depth copy of the fields savePosition stores.
		 */
		Cell captainX;
		Cell captainO;
		Cell killer;
		int total[] = new int[2];
	};
}
