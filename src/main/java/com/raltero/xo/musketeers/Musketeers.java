/*
 * Implements the Three Musketeers game on a 5x5 board: stone 0 marks the three musketeers, stone 1
 * the soldiers and stone 2 an empty cell. Musketeers step orthogonally onto a soldier and capture
 * it, and soldiers step orthogonally onto an empty cell. onMove checks and applies a move and
 * decides win or loss; for PREMOVE it also scores the move and then puts the board back.
 * m_musketeers tracks the live musketeer cells, while m_musketeersMove holds their positions after
 * the move being evaluated; checkGroups and MusketeersGroup.create read it to flood soldier groups
 * around each musketeer and look for a shared row or column. savePosition and restPosition
 * snapshot the musketeer list and the soldier count per search level.
 */
package com.raltero.xo.musketeers;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

import java.util.HashMap;
import java.util.Map;

public class Musketeers extends BaseGame implements XoAble, XoGameDesc {

	final int					MAX_MUSKETEERS				= 3;
	/**
	 * Number of per-level snapshots kept for savePosition; levels index m_musketeersPos directly,
	 * so a level of 100 or more would fall outside the array.
	 */
	final int					MAX_POS						= 100;

	final int					SIZE_MUSKETEERS_BOARD		= 5;
	/**
	 * Row and column index 2; onBegin uses it and its double to place the starting musketeers at
	 * (0,4), (2,2) and (4,0).
	 */
	final int					CENTER_MUSKETEERS_BOARD		= 2;

	/**
	 * Capacity of a group's cell list, equal to the 25 cells of the board so a flood fill cannot
	 * outgrow it.
	 */
	final int					MAX_MY_CELLS				= 25;

	/**
	 * Per-search-level snapshot of the musketeer cells and soldier count, filled by savePosition
	 * and read back by restPosition.
	 */
	private final class MusketeersPos {
		Cell[]					m_musketeers				= new Cell[MAX_MUSKETEERS];
		int						m_totalOfSoldier;
	}

	/**
	 * Cells reachable from one musketeer through adjacent soldiers, built by create during
	 * checkGroups; m_index picks the musketeer in m_musketeersMove, and m_group (index plus one)
	 * is the id written into Cell.m_groupid so that 0 can mean no group.
	 */
	private final class MusketeersGroup {
		int						m_index;
		int						m_group;
		int						m_size;
		boolean					m_isDone;
		Cell[]					m_cells						= new Cell[MAX_MY_CELLS];

		public String toString() {
			final StringBuffer s = new StringBuffer();
			for (int i = 0; i < m_size; i++) {
				if (i > 0) {
					s.append(",");
				}
				s.append(m_cells[i].toString(NOTATION.AN));
			}
			if (m_isDone) {
				s.append(" - done");
			}
			return s.toString();
		}

		/**
		 * Adds cl to the group and follows its orthogonal neighbours, skipping empty cells;
		 * reaching another musketeer or a soldier of another group clears the group by setting
		 * m_size to 0. Without searchWin it floods every soldier at once. With searchWin it
		 * follows a single chain: it stops early, keeping the cells found so far, at a soldier on
		 * m_winRow or m_winCol, and it clears the group if a cell has two unvisited soldier
		 * neighbours.
		 */
		void create(final Cell cl, final boolean searchWin) {
			Cell nextCell = null;
			Cell c;
			m_cells[m_size++] = cl;
			cl.m_groupid = m_group;
			for (int i = 0; i < m_dimension; i++) {
				if ((c = cl.getClosedCell(i)) != null) {
					if (c.m_stone == 2)
						continue;
					if (c.m_stone == 0) {
						// A stone-0 neighbour other than this group's own musketeer means the
						// groups touch, so the group is dropped.
						if (c.m_row != m_musketeersMove[m_index].m_row || c.m_col != m_musketeersMove[m_index].m_col) {
							m_size = 0;
							return;
						}
					} else {
						if (c.m_groupid == m_group) {
							continue;
						}

						if (searchWin && (c.m_row == m_winRow || c.m_col == m_winCol)) {
							return;
						}

						if (c.m_groupid != 0) {
							m_size = 0;
							return;
						}

						if (searchWin) {
							if (nextCell != null) {
								m_size = 0;
								return;
							}
							nextCell = c;
							continue;
						}

						create(c, searchWin);
						// A nested call that cleared the group leaves m_size at 0; returning here
						// stops the rest of the loop from adding cells to a dropped group.
						if (m_size == 0) {
							return;
						}
					}
				}
			}
			// Deferred until the loop has confirmed this cell has no second unvisited soldier
			// neighbour.
			if (nextCell != null) {
				create(nextCell, searchWin);
			}
		}
	}

	/**
	 * 1 when checkGroups found three group cells on one row, 2 when they share one column, 0
	 * otherwise.
	 */
	private int					m_directionToWin;
	/**
	 * Target row or column from the last checkGroups hit; only the one matching the direction is
	 * written, and create in search mode stops at a cell matching either.
	 */
	int							m_winRow;
	int							m_winCol;
	/**
	 * Counts from the last onMove evaluation, also printed by onDescMove.
	 */
	int							m_muskeetersWithOneChoice;
	int							m_totalStandAlone;
	/**
	 * Soldiers left on the board; only non-PREMOVE musketeer moves decrement it, and it is saved
	 * per level together with the musketeer cells.
	 */
	int							m_totalOfSoldier;

	/**
	 * Learned scores keyed by getMuskValueCode; getValue averages an entry's value over its occ
	 * count.
	 */
	Map<String, MusketeersValue>	m_musketeersValues			= new HashMap<String, MusketeersValue>();
	protected boolean			m_IsUseMuskValues			= false;
	protected boolean			m_IsLearning				= false;

	Cell[]						m_musketeersStandAlone		= new Cell[MAX_MUSKETEERS];
	Cell[]						m_musketeers				= new Cell[MAX_MUSKETEERS];
	/**
	 * Musketeer cells as they would be after the move being evaluated; during PREMOVE this differs
	 * from m_musketeers, which is left unchanged.
	 */
	Cell[]						m_musketeersMove			= new Cell[MAX_MUSKETEERS];
	MusketeersPos[]				m_musketeersPos				= new MusketeersPos[MAX_POS];
	MusketeersGroup[]			m_musketeersGroup			= new MusketeersGroup[MAX_MUSKETEERS];

	/**
	 * Evaluation weights; the six registered with addEA in the constructor are overwritten by
	 * setEA.
	 */
	double						m_f_musketeers_value		= 10;
	double						m_f_weak_victory			= 500;
	double						m_f_musketeers_in_line		= 10;
	double						m_f_standAloneInRow			= 20;
	double						m_f_withOneChoice			= 5;
	double						m_f_standAlone				= 10;
	double						m_f_value_direct_group_size	= 10;
	double						m_f_value_group_size		= 10;
	double						m_f_closed_soldiers			= 10;
	double						m_f_closed_soldiers1		= 10;

	/**
	 * Scratch cells, one per group, that checkGroups tries when looking for a shared row or
	 * column.
	 */
	private Cell[]				m_cWin						= new Cell[MAX_MUSKETEERS];

	public Musketeers() {

		m_code = 212;
		m_name = "3 Musketeers";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		// Each cell has four orthogonal neighbours; this value bounds every getClosedCell and
		// m_closedCell loop.
		m_dimension = 4;
		m_releaseDate = "January 26, 2008";

		m_webPageRule = "musketeers";

		m_rows = SIZE_MUSKETEERS_BOARD;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_canBeKillStone = true;
		m_maxLevel = 6;
		for (int i = 16; i >= 0; i--) {
			m_iMaxMovesForSearch[i] = 30;
		}

		// The registration order here fixes the indices that setEA reads with getEA, so adding or
		// reordering a weight must change both places.
		addEA("Weak victory", m_f_weak_victory);
		addEA("Musketeers in line", m_f_musketeers_in_line);
		addEA("Closed soldiers on first step", m_f_closed_soldiers);
		addEA("Closed soldiers on second step", m_f_closed_soldiers1);
		addEA("Musketeers value", m_f_musketeers_value);
		addEA("With One Choicee", m_f_withOneChoice);
		for (int i = 0; i < MAX_MUSKETEERS; i++) {
			// Group ids start at 1 because 0 in Cell.m_groupid means the cell belongs to no group.
			m_musketeersGroup[i] = new MusketeersGroup();
			m_musketeersGroup[i].m_index = i;
			m_musketeersGroup[i].m_group = i + 1;
		}
		for (int i = 0; i < MAX_POS; i++) {
			m_musketeersPos[i] = new MusketeersPos();
		}

		getDefaultAttr();
		if (XO.me.isDev()) {
			m_iCurrentEngine = 1;
			m_isCSearchEngine = true;
		}
	}

	public final String getStoneName(final int stone) {
		return (stone == 1) ? MyMsg.get(109) : (stone == 0 ? MyMsg.get(110) : //
				super.getStoneName(stone));
	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.musketeers.Musketeers", "Unequal Force", "xo/musketeers3.png");
	}

	/**
	 * Builds an order-independent key from the three musketeer cell ids: the branches sort the ids
	 * ascending and their abcs entries are concatenated, so any permutation of the same three
	 * cells gives the same key. For ids 7, 3, 12, the fourth branch matches (3 < 12 and 12 > 7)
	 * and yields abcs[3]+abcs[7]+abcs[12].
	 */
	final String getMuskValueCode() {
		int i1, i2, i3;

		if (m_musketeers[0].m_id < m_musketeers[1].m_id && m_musketeers[1].m_id < m_musketeers[2].m_id) {
			i1 = m_musketeers[0].m_id;
			i2 = m_musketeers[1].m_id;
			i3 = m_musketeers[2].m_id;
		} else if (m_musketeers[0].m_id < m_musketeers[2].m_id && m_musketeers[2].m_id < m_musketeers[1].m_id) {
			i1 = m_musketeers[0].m_id;
			i2 = m_musketeers[2].m_id;
			i3 = m_musketeers[1].m_id;
		} else if (m_musketeers[1].m_id < m_musketeers[2].m_id && m_musketeers[2].m_id < m_musketeers[0].m_id) {
			i1 = m_musketeers[1].m_id;
			i2 = m_musketeers[2].m_id;
			i3 = m_musketeers[0].m_id;
		} else if (m_musketeers[1].m_id < m_musketeers[2].m_id && m_musketeers[2].m_id > m_musketeers[0].m_id) {
			i1 = m_musketeers[1].m_id;
			i2 = m_musketeers[0].m_id;
			i3 = m_musketeers[2].m_id;
		} else if (m_musketeers[2].m_id < m_musketeers[1].m_id && m_musketeers[1].m_id < m_musketeers[0].m_id) {
			i1 = m_musketeers[2].m_id;
			i2 = m_musketeers[1].m_id;
			i3 = m_musketeers[0].m_id;
		} else {
			i1 = m_musketeers[2].m_id;
			i2 = m_musketeers[0].m_id;
			i3 = m_musketeers[1].m_id;
		}
		return abcs[i1] + abcs[i2] + abcs[i3];
	}

	/**
	 * Reads the weights back from parameter set i in the same order that addEA registered them in
	 * the constructor.
	 */
	public void setEA(int i) {
		int j = 0;
		m_f_weak_victory = getEA(j++, i);
		m_f_musketeers_in_line = getEA(j++, i);
		m_f_closed_soldiers = getEA(j++, i);
		m_f_closed_soldiers1 = getEA(j++, i);
		m_f_musketeers_value = getEA(j++, i);
		m_f_withOneChoice = getEA(j++, i);
	}

	/**
	 * Resets the board to the starting layout, with musketeers on (0,4), (2,2) and (4,0) and a
	 * soldier on each of the other 22 cells, and fills m_musketeers in the order getCell visits
	 * the cells.
	 */
	public void onBegin() {
		int i, j;
		Cell cl;
		int stone;

		m_board.setAvailable(Available.NOT_AVAILABLE);

		m_totalOfSoldier = 0;
		j = 0;
		for (i = 0; i < m_totalCells; i++) {
			cl = m_board.getCell(i);
			stone = 1;
			if (cl.m_row == 0 && cl.m_col == CENTER_MUSKETEERS_BOARD * 2) {
				stone = 0;
			} else if (cl.m_row == CENTER_MUSKETEERS_BOARD && cl.m_col == CENTER_MUSKETEERS_BOARD) {
				stone = 0;
			} else if (cl.m_row == CENTER_MUSKETEERS_BOARD * 2 && cl.m_col == 0) {
				stone = 0;
			}
			m_board.setData(cl, stone);
			if (stone == 0) {
				m_musketeers[j++] = cl;
			} else {
				m_totalOfSoldier++;
			}
		}
	}

	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}

	/**
	 * Marks where the piece on the selected from cell may go (a musketeer's adjacent soldiers, or
	 * a soldier's adjacent empty cells) and then redraws.
	 */
	public void onSelectCell() {
		int stone, q, i, j;
		Cell cl, from;

		m_board.setAvailable(Available.NOT_AVAILABLE);
		from = m_board.getCellFrom();
		if (from == null)
			return;
		stone = from.m_stone;
		q = (stone == 0) ? 1 : 0;
		for (i = 0; i < m_dimension; i++) {
			if (from.m_stone == 0 && from.m_stone == stone) {
				for (j = 0; j < m_dimension; j++) {
					cl = from.getClosedCell(j);
					if (cl != null && cl.m_stone == q) {
						cl.setAvailable(Available.AVAILABLE);
					}
				}
			} else if (from.m_stone == 1 && from.m_stone == stone) {
				for (j = 0; j < m_dimension; j++) {
					cl = from.getClosedCell(j);
					if (cl != null && cl.m_stone == 2) {
						cl.setAvailable(Available.AVAILABLE);
					}
				}
			}
		}

		m_board.setHowShowAvailableMoves(20);
		m_xEnv.redraw(0);

	}

	/**
	 * The snapshot holds only the musketeer cell references and the soldier count.
	 */
	public void savePosition(int level) {
		MusketeersPos pos = m_musketeersPos[level];
		pos.m_musketeers[0] = m_musketeers[0];
		pos.m_musketeers[1] = m_musketeers[1];
		pos.m_musketeers[2] = m_musketeers[2];
		pos.m_totalOfSoldier = m_totalOfSoldier;
	}

	public void restPosition(int level) {
		MusketeersPos pos = m_musketeersPos[level];
		m_musketeers[0] = pos.m_musketeers[0];
		m_musketeers[1] = pos.m_musketeers[1];
		m_musketeers[2] = pos.m_musketeers[2];
		m_totalOfSoldier = pos.m_totalOfSoldier;
	}

	/**
	 * Musketeer moves start from the three tracked cells, while soldier moves need a full board
	 * scan because soldiers are not tracked. A -1 from addMoveToList is passed straight back to
	 * the caller.
	 */
	public int getListMoves(GAME_MOVE[] moves, int stone) {
		int i, j, q = 0;
		Cell from, to;

		if (stone == 0) {
			for (i = 0; i < MAX_MUSKETEERS; i++) {
				from = m_musketeers[i];
				for (j = 0; j < m_dimension; j++) {
					to = from.getClosedCell(j);
					if (to != null && to.m_stone == 1) {
						q = Engine.current.addMoveToList(moves, q, from, to);
						if (q == -1)
							return -1;

					}
				}
			}
		} else {
			for (i = 0; i < m_totalCells; i++) {
				from = m_board.getCell(i);
				if (from.m_stone == 1) {
					for (j = 0; j < m_dimension; j++) {
						to = from.getClosedCell(j);
						if (to != null && to.m_stone == 2) {
							q = Engine.current.addMoveToList(moves, q, from, to);
							if (q == -1)
								return -1;
						}
					}
				}
			}
		}
		return q;
	}

	/**
	 * Rebuilds the three groups from m_musketeersMove after clearing every cell's group id, then
	 * tries each combination of one cell per group for a shared row or column. A group that create
	 * dropped is reset to size 1, which keeps only its musketeer cell (stored first in m_cells),
	 * so the nested loops still run. When a line is found, each group whose musketeer already sits
	 * on it with size 1 is marked done, and every other group lowers m_moveValue by 100 per cell.
	 * With searchForWin, all three groups must survive.
	 */
	private boolean checkGroups(final boolean searchForWin) {
		int i, j, k;
		int q = 0;
		m_directionToWin = 0;

		for (i = 0; i < m_totalCells; i++) {
			(m_board.getCell(i)).m_groupid = 0;
		}
		for (i = 0; i < MAX_MUSKETEERS; i++) {
			m_musketeersGroup[i].m_isDone = false;
			m_musketeersGroup[i].m_size = 0;
			m_musketeersGroup[i].create(m_musketeersMove[i], searchForWin);
			if (m_musketeersGroup[i].m_size != 0) {
				q++;
			} else {
				m_musketeersGroup[i].m_size = 1;
			}
		}
		if (q == 0) {
			return false; // week victory not possible
		}

		if (q != 3 && searchForWin) {
			// searching for real possible win
			return false;
		}

		int weight = 0;
		for (i = 0; i < m_musketeersGroup[0].m_size; i++) {
			m_cWin[0] = m_musketeersGroup[0].m_cells[i];
			for (j = 0; j < m_musketeersGroup[1].m_size; j++) {
				m_cWin[1] = m_musketeersGroup[1].m_cells[j];
				for (k = 0; k < m_musketeersGroup[2].m_size; k++) {
					m_cWin[2] = m_musketeersGroup[2].m_cells[k];
					// Sum of the row distances from cell 0 to the other two; it is zero only if
					// all three share a row, e.g. rows 3,3,3 give 0 while rows 3,3,4 give 1.
					final int rowm = Math.abs(m_cWin[0].m_row - m_cWin[1].m_row) +
							Math.abs(m_cWin[0].m_row - m_cWin[2].m_row);
					final int colm = Math.abs(m_cWin[0].m_col - m_cWin[1].m_col) +
							Math.abs(m_cWin[0].m_col - m_cWin[2].m_col);
					if (rowm == 0) {
						m_winRow = m_cWin[0].m_row;
						m_directionToWin = 1;
						break;
					}
					if (colm == 0) {
						m_winCol = m_cWin[0].m_col;
						m_directionToWin = 2;
						break;
					}
					final int m_minMoves = rowm < colm ? rowm : colm;
					if (weight > m_minMoves) {
						weight = m_minMoves;
					}
				}
				// The breaks only leave the innermost loop, so the outer two loops repeat the
				// check to stop at the first combination found.
				if (m_directionToWin != 0) {
					break;
				}
			}
			if (m_directionToWin != 0) {
				break;
			}
		}

		if (m_directionToWin != 0) {
			for (i = 0; i < MAX_MUSKETEERS; i++) {
				if (m_directionToWin == 1) {
					if (m_musketeers[i].m_row == m_cWin[i].m_row
							&& m_musketeersGroup[i].m_size == 1) {
						m_musketeersGroup[i].m_isDone = true;
					}
				} else if (m_musketeers[i].m_col == m_cWin[i].m_col
						&& m_musketeersGroup[i].m_size == 1) {
					m_musketeersGroup[i].m_isDone = true;
				}
				if (!m_musketeersGroup[i].m_isDone) {
					m_moveValue -= m_musketeersGroup[i].m_size * 100.0;
				}
			}
		}
		m_moveValue -= weight;

		return m_directionToWin != 0;
	}

	/**
	 * Returns 0 for an unseen position key, otherwise the mean value, e.g. value 30 over occ 4
	 * gives 7.5.
	 */
	private double getValue() {
		MusketeersValue musketeersValue;
		musketeersValue = m_musketeersValues.get(getMuskValueCode());
		if (musketeersValue == null) {
			return 0;
		} else {
			return musketeersValue.value / (double) musketeersValue.occ;
		}
	}

	/**
	 * Rejects anything but a one-step orthogonal move onto a soldier (for a musketeer) or onto an
	 * empty cell (for a soldier); a move with from equal to to passes the distance checks but
	 * fails the occupancy check, because that cell holds the mover. The board is then updated and
	 * the result decided: musketeers sharing a row or column lose, a soldier count of 1 means a
	 * musketeer win, and no soldier next to any musketeer ends the game, with a musketeer move
	 * winning only if no soldier is two steps away either.
	 */
	public MoveResult onMove(final MoveType moveType, final Cell from, final Cell to, final int stone, final int number) {
		MoveResult res = MoveResult.OK;
		int dr = from.m_row - to.m_row;
		int adr;
		if (dr < 0) {
			adr = -dr;
		} else {
			adr = dr;
		}

		if (adr > 1) {
			res = MoveResult.INVALID;
		} else {
			dr = from.m_col - to.m_col;
			int adc;
			if (dr < 0) {
				adc = -dr;
			} else {
				adc = dr;
			}
			if (adc > 1) {
				res = MoveResult.INVALID;
			} else if (adr != 0 && adc != 0) {
				res = MoveResult.INVALID;
			} else {
				Cell cl;
				int i, j, q;
				int rmTotal, cmTotal;
				int closedSoldiers, closedSoldiers1;
				q = (stone == 0) ? 1 : 0;

				if (stone == 0) {
					if (to.m_stone != q)
						return MoveResult.INVALID;
				} else {
					if (to.m_stone != 2)
						return MoveResult.INVALID;
				}
				m_moveRating = MoveRating.OK;
				m_totalStandAlone = 0; // musketeers with no adjacent soldier
				m_muskeetersWithOneChoice = 0; // musketeers with only one adjacent soldier
				rmTotal = cmTotal = 0;
				closedSoldiers = closedSoldiers1 = 0;
				// m_musketeers is updated only for real moves, so a PREMOVE evaluation leaves the
				// tracked positions untouched.
				for (i = 0; i < MAX_MUSKETEERS; i++) {
					m_musketeersMove[i] = m_musketeers[i];
					if (stone == 0 && m_musketeers[i] == from) {
						m_musketeersMove[i] = to;
						if (moveType != MoveType.PREMOVE)
							m_musketeers[i] = to;
					}
				}
				// Written before evaluation so that the neighbour counts and group floods see the
				// position after the move; PREMOVE reverts it below.
				m_board.setData(from, 2);
				m_board.setData(to, stone);
				for (i = 0; i < MAX_MUSKETEERS; i++) {
					// Pairs each musketeer with the previous one cyclically (0 with 2, 1 with 0, 2
					// with 1), so rmTotal and cmTotal are the summed row and column gaps; the
					// starting cells (0,4), (2,2), (4,0) give 4+2+2 = 8 for each.
					j = (i == 0) ? 2 : i - 1;
					dr = m_musketeersMove[i].m_row - m_musketeersMove[j].m_row;
					if (dr < 0) {
						rmTotal += -dr;
					} else {
						rmTotal += dr;
					}
					dr = m_musketeersMove[i].m_col - m_musketeersMove[j].m_col;
					if (dr < 0) {
						cmTotal += -dr;
					} else {
						cmTotal += dr;
					}

					// calculate closed cells
					int totalNotClosedCells = 0;
					int totalNotClosedCells1 = 0;
					// For each direction, counts a soldier directly adjacent, or failing that, one
					// two cells away in the same direction; j is reused here because the pair
					// index is no longer needed.
					for (j = 0; j < m_dimension; j++) {
						cl = m_musketeersMove[i].m_closedCell[j];
						if (cl == null)
							continue;
						if (cl.m_stone == 1) {
							totalNotClosedCells++;
						} else if ((cl = cl.m_closedCell[j]) != null && cl.m_stone == 1) {
							totalNotClosedCells1++;
						}
					}
					if (totalNotClosedCells == 1) {
						m_muskeetersWithOneChoice++;
					} else if (totalNotClosedCells == 0) {
						if (m_totalStandAlone > 2 || i > 2 || m_totalStandAlone < 0 || i < 0) {
							System.out.println("musk:" + m_totalStandAlone + "," + i);
						}
						// Stand-alone musketeers are recorded so that a pair of them on one line
						// can be rewarded later.
						m_musketeersStandAlone[m_totalStandAlone++] = m_musketeersMove[i];
					}
					closedSoldiers += totalNotClosedCells;
					closedSoldiers1 += totalNotClosedCells1;
				}

				// smaller and larger of the row and column spreads
				int minTotal = (rmTotal < cmTotal) ? rmTotal : cmTotal;
				int maxTotal = (rmTotal > cmTotal) ? rmTotal : cmTotal;

				if (minTotal == 0) { // all musketeers in one row or column
					res = (stone == 0) ? MoveResult.LOSE : MoveResult.WIN;
				} else if (m_totalOfSoldier == 1) {
					res = (stone == 0) ? MoveResult.WIN : MoveResult.LOSE;
				} else if (closedSoldiers == 0) {
					if (stone == 0) {
						if (closedSoldiers1 == 0) {
							res = MoveResult.WIN;
						}
					} else {
						res = MoveResult.LOSE;
					}
				}

				if (moveType == MoveType.PREMOVE) {

					if (res == MoveResult.LOSE) {
						m_moveValue = -1E06;
					} else if (res == MoveResult.WIN) {
						m_moveValue = 1E06;
					} else {
						// Scores are from the soldiers' side: bunched musketeers raise the value
						// quadratically, e.g. minTotal 2 with weight 10 gives -40 against -160 at
						// 4, and the sign is flipped at the end when musketeers move.
						m_moveValue = -(m_f_musketeers_in_line * minTotal * minTotal);
						m_moveValue += maxTotal;
						m_moveValue += m_f_withOneChoice * m_muskeetersWithOneChoice;
						if (checkGroups(false)) {
							// A positive id means the destination cell belongs to a group. The
							// move is rated STUPID when that group's musketeer already sits on the
							// target line alone. Otherwise the group is rebuilt as a single chain
							// toward the target line from the musketeer's tracked position, and
							// the move earns a bonus.
							i = to.m_groupid;
							if (i > 0) {
								if ((m_musketeersGroup[i - 1].m_isDone)) {
									m_moveRating = MoveRating.STUPID;
								} else {
									for (j = 0; j < m_totalCells; j++) {
										cl = m_board.getCell(j);
										if (cl.m_groupid == i) {
											cl.m_groupid = 0;
										}
									}
									m_musketeersGroup[i - 1].m_size = 0;
									m_musketeersGroup[i - 1].create(m_musketeers[i - 1], true);
									m_moveValue += 1000;
								}
							}
							m_moveValue += m_f_weak_victory;
						}
						// m_activeMove is set when exactly one soldier touches the musketeers, or
						// when one musketeer has a single choice and two stand alone.
						if (closedSoldiers == 1) {
							m_activeMove = 1;
						} else if (m_muskeetersWithOneChoice == 1 && m_totalStandAlone == 2) {
							m_activeMove = 1;
						}
						m_moveValue -= closedSoldiers * m_f_closed_soldiers;
						m_moveValue += closedSoldiers1 * m_f_closed_soldiers1;

						// Two stand-alone musketeers on one row or column earn an extra bonus;
						// only the first two recorded are compared.
						if (m_totalStandAlone > 1) {
							// line
							rmTotal = Math.abs(m_musketeersStandAlone[0].m_row - m_musketeersStandAlone[1].m_row);
							cmTotal = Math
									.abs(m_musketeersStandAlone[0].m_col - m_musketeersStandAlone[1].m_col);
							minTotal = (rmTotal < cmTotal) ? rmTotal : cmTotal;
							if (minTotal == 0) {
								m_moveValue += m_f_standAloneInRow;
							}
						}

						m_moveValue += m_f_standAlone * m_totalStandAlone;
						if (m_IsUseMuskValues) {
							m_moveValue += m_f_musketeers_value * getValue();
						}
						if (stone == 0) {
							m_moveValue = -m_moveValue;
						}
					}
					// Undo: the mover returns to from, and to goes back to a soldier after a
					// capture or to empty after a soldier step.
					m_board.setData(from, stone);
					if (stone == 0) {
						m_board.setData(to, 1);
					} else {
						m_board.setData(to, 2);
					}
				} else {
					// Only a musketeer move captures, so only it lowers the soldier count.
					if (stone == 0) {
						m_totalOfSoldier--;
					}
					if (moveType == MoveType.PERMANENT) {
						if (m_IsLearning) {
							// While learning, each permanent move is annotated with the position
							// key that getValue looks up.
							m_engine.setMoveComment(getMuskValueCode());
						}
					}
				}
			}
		}
		return res;
	}

	@Override
	public XImage getImage(final int stone, final int type, final int set, final int width, final int height) {
		return (stone == 0) ? ImageStones.me.getImageMuskeeters() : ImageStones.me.getImageSoldier();
	}

	/**
	 * Appends the groups and counters from the most recent onMove evaluation, so they describe
	 * this move only if it was the last one evaluated.
	 */
	public void onDescMove(StringBuffer buffer, Cell from, Cell to, int stone) {
		super.onDescMove(buffer, from, to, stone);
		for (int i = 0; i < MAX_MUSKETEERS; i++) {
			buffer.append(m_musketeersGroup[i].toString());
			buffer.append("\n");
		}
		buffer.append("Total_muskeeters with one choice: ");
		buffer.append(m_muskeetersWithOneChoice);
		buffer.append("\n Stand alone muskeeters: ");
		buffer.append(m_totalStandAlone);
	}

}
