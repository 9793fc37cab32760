/*
 * Plays a two-player race game on a 6x6 board. Each side starts with stones filling a triangular
 * home at opposite corners, and wins by reaching the other side's corner cell or by capturing
 * every enemy stone. onBegin fixes the corners and places the stones, onSelectCell highlights
 * legal targets for the UI, and getListMoves lists moves for the engine. getListMoves also records
 * each side's distance and home-count totals for the current position, which onMove reuses in
 * PREMOVE calls to score each candidate, so those totals must come from the same position.
 */
package com.raltero.xo.zonesh;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Zonesh extends BaseGame implements XoAble, XoGameDesc {
	/**
	 * Indexed by side (0 or 1); each side's goal is the corner cell of the other side's home, so
	 * reaching it wins.
	 */
	private Cell[] m_home = new Cell[2];
	private Cell[] m_goal = new Cell[2];
	/**
	 * Per-side stone counts, recounted from the board on every onMove; the enemy's count is
	 * reduced by one when the move captures.
	 */
	private int[] m_totalStones = new int[2];

	// corner cells of the two homes
	private int m_xHomeRow, m_xHomeCol;
	private int m_oHomeRow, m_oHomeCol;

	// totals for the current position
	private int[] m_distanceFromGoal = new int[2];
	private int[] m_stonesInHome = new int[2];

	// values after the evaluated move
	private int[] m_distanceFromGoalMove = new int[2];
	private int[] m_stonesInHomeMove = new int[2];

	/**
	 * Evaluation weights; the defaults are registered with addEA, and setEA replaces them by
	 * index.
	 */
	double m_f_home_size = 1;
	double m_f_distance_from_goal = 20;
	double m_f_total_stones = 100;

	public Zonesh() {
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "August 26, 2010";

		m_dimension = 8;
		m_rows = 6;
		m_cols = m_rows;

		m_isOptions = false;
		m_isShowStoneTotal = false;
		m_name = "Zonesh";
		m_code = 209;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_webPageRule = "zonesh";
		m_maxLevel = 8;
		m_canBeKillStone = true;
		m_isShowStoneTotal = true;
		m_isDrawMarkAsDot = 1;
		m_sizeOfMarkedBox = 8;

		// evaluation weights
		addEA("Stones in the home", m_f_home_size);
		addEA("Distance from goal", m_f_distance_from_goal);
		addEA("Total of stones", m_f_total_stones);

	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.zonesh.Zonesh",
				"Race games", "xo/zonesh.png");
	}

	public void setEA(int eaId) {

		int i = 0;
		m_f_home_size = getEA(i++, eaId);
		m_f_distance_from_goal = getEA(i++, eaId);
		m_f_total_stones = getEA(i++, eaId);
	}

	public void onBegin() {
		m_xHomeRow = 0;
		m_xHomeCol = 0;
		// O's corner mirrors X's, so with 6 rows (0,0) maps to (5,5).
		m_oHomeRow = m_rows - m_xHomeRow - 1;
		m_oHomeCol = m_cols - m_xHomeCol - 1;

		m_home[0] = m_board.getCell(m_xHomeRow, m_xHomeCol);
		m_home[1] = m_board.getCell(m_oHomeRow, m_oHomeCol);
		m_goal[0] = m_home[1];
		m_goal[1] = m_home[0];
		Cell cl;
		int i;
		// Each home cell gets that side's stone and a mark of 1 for X or 2 for O; cells in neither
		// home are left unchanged.
		for (i = 0; i < m_totalCells; i++) {
			cl = m_board.m_cells[i];
			if (isHome(cl, 0)) {
				m_board.setData(cl, 0);
				cl.m_marked = 1;
			} else if (isHome(cl, 1)) {
				m_board.setData(cl, 1);
				cl.m_marked = 2;
			}
		}
	}

	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
		m_xEnv.redraw(0);
	}

	public void onSelectCell() {
		int i, count;
		m_board.setAvailable(Available.NOT_AVAILABLE);
		Cell cl, from;

		from = m_board.getCellFrom();
		if (from == null)
			return;

		// A stone inside its own home may use only the first four neighbour directions, elsewhere
		// all eight; getListMoves uses the same rule, so highlighted targets match generated
		// moves.
		if (isHome(from, m_engine.getCurStone()))
			count = 4;
		else
			count = 8;
		for (i = 0; i < count; i++) {
			cl = from.getClosedCell(i);
			// Stone value 2 is an empty cell; the mover's own stone blocks a target, while an
			// enemy stone may be captured.
			if (cl == null || cl.getStone() == from.m_stone)
				continue;
			cl.setAvailable(Available.AVAILABLE);
		}
		m_board.setHowShowAvailableMoves(20);
		m_xEnv.redraw(0);
	}

	public void savePosition(int level) {
	}

	public void restPosition(int level) {
	}

	public int getListMoves(GAME_MOVE[] moves, int inStone) {
		int m = -1, s;
		Cell from, to;
		int count;
		Engine engine = Engine.current;

		// totals of distance from goal and stones in home for the position
		m_distanceFromGoal[0] = 0;
		m_distanceFromGoal[1] = 0;

		m_stonesInHome[0] = 0;
		m_stonesInHome[1] = 0;

		// Empty cells are skipped; every other cell adds its stone's distance to goal and counts
		// toward that side's home total.
		for (int i = 0; i < m_totalCells; i++) {
			from = m_board.m_cells[i];
			s = from.m_stone;
			if (s == 2)
				continue;
			m_distanceFromGoal[s] += sizeToGoal(from, s);
			if (isHome(from, s))
				m_stonesInHome[s]++;
		}

		m = 0;
		int i, j;

		for (i = 0; i < m_totalCells; i++) {
			from = m_board.m_cells[i];
			if (from.m_stone != inStone)
				continue;
			if (isHome(from, inStone))
				count = 4;
			else
				count = 8;
			for (j = 0; j < count; j++) {
				to = from.m_closedCell[j];
				if (to == null || to.m_stone == inStone)
					continue;
				m = engine.addMoveToList(moves, m, from, to);
				// -1 from the engine stops generation; otherwise m is the number of moves added so
				// far.
				if (m == -1)
					return -1;
			}
		}
		return m;
	}

	// Is called by the engine to make a move.
	public MoveResult onMove(MoveType t, Cell from, Cell to, int stone,
			int toLevel) {

		MoveResult res = MoveResult.OK;
		m_myStone = stone;
		m_enStone = (stone == 0) ? 1 : 0;

		// Recounted on each call, so the capture check and the evaluation see the board as it is
		// before this move.
		m_totalStones[0] = m_board.getTotalCells(0);
		m_totalStones[1] = m_board.getTotalCells(1);
		// Player is winer if he got home o the enemy or is enemy has no stones
		// left.
		if (to.m_id == m_goal[stone].m_id)
			res = MoveResult.WIN;
		else if (to.m_stone != 2) {
			m_totalStones[m_enStone]--;
			if (m_totalStones[m_enStone] == 0)
				res = MoveResult.WIN;
		}

		if (t != MoveType.PREMOVE) {
			m_board.setData(from, 2);
			m_board.setData(to, stone);
		} else { // calculate distance from goal and number of stones in home

			// Skipping winning moves also keeps the divisions below from dividing by an enemy
			// total of zero after the last capture.
			if (res != MoveResult.WIN) { // don't calculate for winning moves

				m_distanceFromGoalMove[0] = m_distanceFromGoal[0];
				m_distanceFromGoalMove[1] = m_distanceFromGoal[1];

				m_stonesInHomeMove[0] = m_stonesInHome[0];
				m_stonesInHomeMove[1] = m_stonesInHome[1];

				// Only the moved stone and any captured enemy stone change, so the totals are
				// adjusted by difference instead of being recounted.
				m_distanceFromGoalMove[m_myStone] -= sizeToGoal(from, m_myStone);
				m_distanceFromGoalMove[m_myStone] += sizeToGoal(to, m_myStone);

				if (isHome(from, m_myStone)) // player's stone moved out of home
					m_stonesInHomeMove[m_myStone]--;
				if (isHome(to, m_myStone)) // player's stone moved to home
					m_stonesInHomeMove[m_myStone]++;

				// capture enemy's stone
				if (to.m_stone != 2) {
					m_distanceFromGoalMove[m_enStone] -= sizeToGoal(to, m_enStone);
					if (isHome(to, m_enStone))
						m_stonesInHomeMove[m_enStone]--;
				}

				double distanceFromGoalMy = m_distanceFromGoalMove[m_myStone];
				double distanceFromGoalEn = m_distanceFromGoalMove[m_enStone];

				distanceFromGoalMy /= m_totalStones[m_myStone];
				distanceFromGoalEn /= m_totalStones[m_enStone];

				// For example, with my average distance 2.0, the enemy's 3.5, equal home counts
				// and equal stone totals, the value is 20 * 1.5 = 30; each stone of material lead
				// adds 100.
				m_moveValue = m_f_distance_from_goal
						* (distanceFromGoalEn - distanceFromGoalMy);
				m_moveValue += m_f_home_size
						* (m_stonesInHomeMove[m_enStone] - m_stonesInHomeMove[m_myStone]);
				m_moveValue += m_f_total_stones
						* (m_totalStones[m_myStone] - m_totalStones[m_enStone]);

			}

		}

		return res;
	}

	public void onDescMove(StringBuffer sb, Cell from, Cell to, int mark) {
		super.onDescMove(sb, from, to, mark);
		int st;
		// mark picks the side whose figures print first, and st is the other side; both come from
		// the last PREMOVE evaluation.
		if (mark == 0)
			st = 1;
		else
			st = 0;
		sb.append("Distance form goal: ");
		sb.append(m_distanceFromGoalMove[mark]);
		sb.append(",");
		sb.append(m_distanceFromGoalMove[st]);

		sb.append("\nStones in my home: ");
		sb.append(m_stonesInHomeMove[mark]);
		sb.append(",");
		sb.append(m_stonesInHomeMove[st]);

	}

	// distance from goal
	private int sizeToGoal(Cell cl, int st) {
		// Chebyshev distance to the opposite home corner, which is the king-step count on an empty
		// board; side 0 at (1,2) with goal (5,5) gives max(4,3) = 4.
		int r = cl.m_row, c = cl.m_col;
		if (st == 0) {
			r -= m_oHomeRow;
			c -= m_oHomeCol;
		} else {
			r -= m_xHomeRow;
			c -= m_xHomeCol;
		}
		if (r < 0)
			r = -r;
		if (c < 0)
			c = -c;
		return Math.max(r, c);
	}

	private boolean isHome(Cell cl, int st) {
		int rt, ct;
		if (st == 0) {
			rt = m_xHomeRow - cl.m_row;
			ct = m_xHomeCol - cl.m_col;
		} else {
			rt = m_oHomeRow - cl.m_row;
			ct = m_oHomeCol - cl.m_col;
		}
		if (rt < 0)
			rt = -rt;
		if (ct < 0)
			ct = -ct;
		// Manhattan distance from the corner must be below rows-2, so with 6 rows it can be 0 to
		// 3, a triangle of 10 cells; (1,2) is in X's home (3 < 4) but (2,2) is not.
		return rt + ct < m_rows - 2;
	}
}
