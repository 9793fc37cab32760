/*
 * Plays a drop game on an 8x8 board where X (stone 0) may not drop on rows 0 and 7 and O may not
 * drop on columns 0 and 7. A drop flips the enemy stones enclosed between it and an own stone, and
 * a side wins when one of its connected groups spans all 8 cells of its axis (columns for X, rows
 * for O). onMove places and flips, then createGroup flood-fills the groups and gathers counts into
 * shared fields, which onMove turns into a result and a weighted score. Weights are registered
 * with addEA and read back by setEA, and the cells of a winning group are marked for afterGame to
 * paint.
 */
package com.raltero.xo.troll;

import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Troll extends BaseGame implements XoAble, XoGameDesc {

	final int MAX_TROLL_GROUPS = 64;

	/**
	 * Explicit stack for the flood fill in createGroup, used instead of recursion.
	 */
	final int MAX_STACK = 256;
	final int TROLL_SIZE = 8;
	final int TROLL_BOARD_LAST_INDEX = 7;
	/**
	 * Counters refilled by each createGroup call and read by onMove and onDescMove.
	 */
	int m_cellWeight = 0;
	int m_myFrontiers = 0;
	int m_enFrontiers = 0;

	/**
	 * Bounding box of the group being filled; reset to 8 and -1 before each group so that its
	 * first cell sets all four bounds.
	 */
	int m_colMin;

	int m_colMax;

	int m_rowMin;

	int m_rowMax;

	int m_countMy = 0;
	int m_countEn = 0;
	

	int m_myMobiity = 0;
	int m_enMobiity = 0;

	/**
	 * Groups found per stone, indexed by stone 0 or 1.
	 */
	int m_totalGroups[] = new int[2];

	Cell[] m_stack = new Cell[MAX_STACK + 2];
	int m_iNumStablesX;
	int m_iNumStablesO;
	TrollGroup[] m_groups = new TrollGroup[MAX_TROLL_GROUPS];
	int m_myStone;
	int m_enStone;
	/**
	 * Heuristic weights, registered in this order by the constructor and read back in the same
	 * order by setEA.
	 */
	double m_f_cell_weight = 0.5;
	double m_f_mobility = 2;
	double m_f_front = 4;
	double m_f_maxSize = 10;
	double m_f_avgSize = 5;
	double m_f_edge = 2;
	double m_f_total_stones = 1;
	double m_f_total_groups = 2;
	int m_connection_dimension;

	public void addMe() {

		XO.me.addGame(this, "com.raltero.xo.troll.Troll", "Othello games",
				"xo/troll.png");
		addCategory(XO.me.getCategoryRace());

	}

	public Troll() {

		m_name = "Troll";
		m_webPageRule = "troll";
		m_rows = TROLL_SIZE;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "August 26, 2010";
		m_dimension = 8;
		m_code = 206;
		m_connection_dimension = 4;
		for (int i = 0; i < MAX_TROLL_GROUPS; ++i) {
			m_groups[i] = new TrollGroup();
		}
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		m_maxLevel = (m_iCurrentEngine != 0) ? 7 : 5;
		m_selectMode = GameSelectMode.DROP;
		setBoardSize(TROLL_SIZE, TROLL_SIZE);
		addEA("Cell weight", m_f_cell_weight);
		addEA("Mobility", m_f_mobility);
		addEA("Frontier", m_f_front);
		addEA("Max Size", m_f_maxSize);
		addEA("Avg Size", m_f_avgSize);
		addEA("Edges", m_f_edge);
		addEA("Total Stones", m_f_total_stones);
		addEA("Total Groups", m_f_total_groups);
		
	}

	/**
	 * Per-cell bonus for stone 0, indexed like m_board.m_cells; createGroup adds it for the moving
	 * side's stones and subtracts it for the other side's.
	 */
	static final int[] CELL_WEIGHTS_X = { 0, 0, 0, 0, 0, 0, 0, 0,
	8, 0, 0, 0, 0, 0, 0, 8,
	9, 0, 14, 15, 15, 14, 0, 9,
	10, 0, 15, 20, 20, 15, 0, 10,
	10, 0, 14, 15, 15, 14, 0, 10,
	9, 0, 0, 4, 0, 0, 0, 9,
	8, 0, 0, 0, 0, 0, 0, 8,
	0, 0, 0, 0, 0, 0, 0, 10 };

	/**
	 * Per-cell bonus for stone 1, used the same way as the table above.
	 */
	static final int[] CELL_WEIGHTS_O = { 0, 8, 9, 10, 10, 8, 9, 0,
	0, 0, 0, 0, 0, 0, 0, 0,
	0, 0, 14, 15, 15, 14, 0, 0,
	0, 0, 15, 20, 20, 15, 0, 0,
	0, 0, 14, 15, 15, 14, 0, 0,
	0, 0, 0, 14, 0, 0, 0, 0,
	0, 0, 0, 0, 0, 0, 0, 0,
	0, 8, 9, 10, 10, 8, 9, 0 };

	@Override
	public void setEA(int nArg) {
		int i = 0;		
		// The getEA index must follow the addEA order in the constructor.
		m_f_cell_weight = getEA(i++, nArg);
		m_f_mobility = getEA(i++, nArg);
		m_f_front = getEA(i++, nArg);
		m_f_maxSize = getEA(i++, nArg);
		m_f_avgSize = getEA(i++, nArg);
		m_f_edge = getEA(i++, nArg);
		m_f_total_stones = getEA(i++, nArg);
		
	}

	@Override
	public void onBegin() {
		setAvailableMoves();
	}

	@Override
	public void afterMove() {
		setAvailableMoves();
	}

	private void setAvailableMoves() {
		Cell c;
		// All cells start available, then the current side's forbidden edge lines are switched
		// off.
		m_board.setAvailable(Available.AVAILABLE);
		for (int n = 0; n < m_totalCells; ++n) {
			c = m_board.getCell(n);
			if (m_engine.getCurStone() == 0) {
				if (c.m_row == 0 || c.m_row == 7) {
					c.setAvailable(Available.NOT_AVAILABLE);
				}
			} else if (m_engine.getCurStone() == 1) {
				if (c.m_col == 0 || c.m_col == 7) {
					c.setAvailable(Available.NOT_AVAILABLE);
				}
			}
		}
		
		int i = ((m_engine.getCurStone() == 0) ? 64 : 32);
		m_board.setHowShowAvailableMoves(i | 2);

		m_xEnv.redraw(0);
	}

	@Override
	public int getListMoves(GAME_MOVE[] moves, int st) {
		int n = 0;
		Cell to;
		for (int i = 0; i < m_totalCells; ++i) {
			to = m_board.m_cells[i];

			// Only empty cells are candidates, minus the mover's forbidden edge lines; -1 from
			// addMoveToList is passed straight back.
			if (to.m_stone == 2) {
				if (st == 0) {
					if (to.m_row == 0 || to.m_row == 7) {
						continue;
					}
				} else if (st == 1) {
					if (to.m_col == 0 || to.m_col == 7) {
						continue;
					}

				}
				n = Engine.current.addMoveToList(moves, n, null, to);
				if (n == -1) {
					return -1;
				}

			}

		}
		return n;
	}

	/**
	 * Reports whether stone could flip something from the empty cell cl. In some direction the
	 * first neighbour must be the opposite stone (t) and a later cell stone's own, with no empty
	 * cell between. A cell outside the row and column window for that stone ends the ray.
	 */
	private boolean checkMobility(Cell cl, int stone) {
		int t = 0;
		int r0;
		int r1;
		if (stone == 0) {
			r0 = 1;
			r1 = 7;
			t = 1;

		} else {
			r0 = 0;
			r1 = 7;
		}
		int c0;
		int c1;
		if (stone == 0) {
			c0 = 0;
			c1 = 6;
		} else {
			c0 = 1;
			c1 = 6;
		}
		for (int i = 0; i < m_dimension; ++i) {
			Cell c = cl.m_closedCell[i];
			int j = 0;
			while (c != null) {
				int st = c.m_stone;
				if (c.m_row >= r0 && c.m_col >= c0 && c.m_row <= r1
						&& c.m_col <= c1) {
					if (st == 2) {
						break;
					}
					if (j == 0) {
						if (t != st) {
							break;
						}
					} else {
						if (st == stone) {
							return true;
						}

					}

				} else {
					break;
				}
				c = c.m_closedCell[i];
				j++;
			}
		}
		return false;
	}

	/**
	 * Recomputes every evaluation field for the side stone from scratch. Tags are cleared, each
	 * empty cell adds to mobility, and each stone adds to the counts, frontiers and cell weight.
	 * Each untagged stone starts a new group. Returns the number of groups, whose data sits in
	 * m_groups from index 0 to id - 1.
	 */
	private int createGroup(int stone) {
		int id = 0;
		Cell cl;
		int stackIndex;
		int st;
		int freeEdges;
		Cell ct;
		for (int i = 0; i < m_totalCells; ++i) {
			m_board.m_cells[i].m_tag = 0;
		}
		m_myFrontiers = 0;
		m_enFrontiers = 0;
		m_countMy = 0;
		m_countEn = 0;
		m_myMobiity = 0;
		m_enMobiity = 0;

		m_totalGroups[0] = 0;
		m_totalGroups[1] = 0;
		m_cellWeight = 0;

		for (int i = 0; i < m_totalCells; ++i) {
			cl = m_board.m_cells[i];
			st = cl.m_stone;
			if (st == 2) {
				// Mobility is counted only for empty cells the side could drop on.
				if (cl.m_row > 0 && cl.m_row < 7) {
					if (checkMobility(cl, m_myStone)) {
						m_myMobiity++;
					}

				}
				if (cl.m_col > 0 && cl.m_col < 7) {
					if (checkMobility(cl, m_enStone)) {
						m_enMobiity++;
					}
				}
				continue;
			} else if (st >= 2) {
				continue;
			}

			// A stone with any free neighbour counts as a frontier stone.
			freeEdges = cl.countFreeCells();
			if (st == stone) {
				if (st == 0) {
					m_cellWeight += CELL_WEIGHTS_X[i];
				} else {
					m_cellWeight += CELL_WEIGHTS_O[i];
				}

				if (freeEdges != 0) {
					++m_myFrontiers;
				}
				++m_countMy;
			} else {
				if (st == 0) {
					m_cellWeight -= CELL_WEIGHTS_X[i];
				} else {
					m_cellWeight -= CELL_WEIGHTS_O[i];
				}
				if (freeEdges != 0) {
					++m_enFrontiers;
				}
				++m_countEn;
			}
			
			// A tagged stone belongs to a group found earlier.
			if(cl.m_tag != 0) {
				continue;
			}
			
			m_colMin = 8;
			m_colMax = -1;
			m_rowMin = 8;
			m_rowMax = -1;
			// Depth-first fill: each call tags a cell with id + 1, widens the bounding box and
			// pushes the same-stone neighbours not yet tagged.
			stackIndex = createGroup(cl, id, st, 0);
			while(stackIndex != 0) {
				ct = m_stack[--stackIndex];
				stackIndex = createGroup(ct, id, st, stackIndex);				
			}
			// Size is the span along the axis the side must cross, so an X group covering columns
			// 2 to 5 has size 4 whatever its rows; opositeSize is the span across that axis.
			if (st == 0) {
				m_groups[id].size = (m_colMax - m_colMin + 1);
				m_groups[id].opositeSize = (m_rowMax - m_rowMin + 1);
			} else {
				m_groups[id].size = (m_rowMax - m_rowMin + 1);
				m_groups[id].opositeSize = (m_colMax - m_colMin + 1);
			}

			m_groups[id++].stone = st;

			++m_totalGroups[st];
		}

		return id;
	}

	/**
	 * Neighbours come only from the first m_connection_dimension (4) directions, so groups connect
	 * along those alone, while flips use all eight.
	 */
	private int createGroup(Cell cl, int id, int st, int stackIndex) {
		if (cl.m_col < m_colMin) {
			m_colMin = cl.m_col;
		}
		if (cl.m_col > m_colMax) {
			m_colMax = cl.m_col;
		}

		if (cl.m_row < m_rowMin) {
			m_rowMin = cl.m_row;
		}
		if (cl.m_row > m_rowMax) {
			m_rowMax = cl.m_row;
		}

		// Tag id + 1 keeps 0 free to mean not yet visited.
		cl.setTag(id + 1);
		Cell c; 
		for (int i = 0; i < m_connection_dimension; ++i) {
			c = cl.m_closedCell[i];
			if (c != null) {
				if (c.m_stone == st) {
					if (c.getTag() == 0) {
						m_stack[stackIndex++] = c;
					}
				}
			}
		}
		return stackIndex;
	}

	@Override
	public MoveResult onMove(MoveType t, Cell from, Cell to, int stone, int r) {
		MoveResult ret = MoveResult.OK;

		m_myStone = stone;
		m_enStone = (stone == 0) ? 1 : 0;
		// A drop on the mover's forbidden edge lines is rejected before the board changes.
		if (stone == 0) {
			if (to.m_row == 0 || to.m_row == 7) {
				return MoveResult.INVALID;
			}
		} else if (to.m_col == 0 || to.m_col == 7) {
			return MoveResult.INVALID;
		}

		m_board.setData(to, stone);

		int n;

		// Stack level before the move, so that a PREMOVE can roll back every flip.
		int stackLevel = m_board.getStackLevel();

		for (int i = 0; i < m_dimension; ++i) {
			Cell cl = to.m_closedCell[i];
			 n = 0;
			// Counts enemy stones up to an own stone. An empty cell or the board edge (cl null)
			// means nothing flips in this direction. Example: enemy, enemy, own gives n = 2.
			while (cl != null) {
				if (cl.m_stone == 2) {
					n = 0;
					break;
				} else if (cl.m_stone == stone) {
					break;
				}
				++n;
				cl = cl.m_closedCell[i];
			}

			if (n != 0 && cl != null) {
				cl = to.m_closedCell[i];
				ret = MoveResult.OK;
				while (n != 0) {
					--n;
					// TEMP and PREMOVE record each flipped cell so it can be restored; only
					// PERMANENT animates.
					if (t == MoveType.TEMP || t == MoveType.PREMOVE) {
						m_board.toStack(cl);
					}
					m_board.setData(cl, stone);
					if (t == MoveType.PERMANENT) {
						cl.set(AnimationType.TURN);
					}
					cl = cl.m_closedCell[i];

				}
			}
		}

		int iMyBestGroupIndex = 0;
		
		n = createGroup(stone); // n = number of groups
		int sizeMy = 0;
		int sizeEn = 0;
		int sizeAvgMy = 0;
		int sizeAvgEn = 0;
		int nMy = 0;
		int nEn = 0;

		
		int[] opositeSize = new int[2];
		opositeSize[0] = 0;opositeSize[1] = 0;
		for (int i = 0; i < n; ++i) {
			if (m_groups[i].stone == m_myStone) {
				if (sizeMy < m_groups[i].size) {
					sizeMy = m_groups[i].size;
					iMyBestGroupIndex = i;
				}
				sizeAvgMy += m_groups[i].size;
				++nMy;
			} else {
				if (sizeEn < m_groups[i].size)
					sizeEn = m_groups[i].size;
				sizeAvgEn += m_groups[i].size;
				++nEn;
			}

			if (opositeSize[m_groups[i].stone] < m_groups[i].opositeSize) {
				opositeSize[m_groups[i].stone] = m_groups[i].opositeSize;
			}

		}
		// A group of the mover spanning all 8 cells of its axis wins; an enemy group spanning 7 or
		// more marks the move as losing.
		if (sizeMy >= (m_cols)) {
			ret = MoveResult.WIN;
			if (t == MoveType.PERMANENT) {
				// Tags are group index plus one, so the best group's cells are found by this tag
				// and marked 4 for X or 5 for O.
				iMyBestGroupIndex++;
				int st;
				if (stone == 0) {
					st = 4;
				} else {
					st = 5;
				}
				Cell cl;
				for (int i = 0; i < m_totalCells; ++i) {
					cl = m_board.getCell(i);
					cl.m_marked = 0;
					if (cl.m_stone == stone) {
						if (cl.getTag() == iMyBestGroupIndex) {
							cl.m_marked = st;
						}
					}
				}
				to.m_tag = 1;

			}
			m_moveValue = 1000000;
		} else if (sizeEn >= (m_cols - 1)) {
			m_moveValue = -999999;
			m_moveRating = MoveRating.WILL_LOSE;
		} else {
			if (t == MoveType.PREMOVE) {

				// Averages use integer division, so sizes 3 and 4 average to 3; a side with no
				// groups averages 0.
				if (nMy == 0) {
					sizeAvgMy = 0;
				} else {
					sizeAvgMy = (int) sizeAvgMy / nMy;
				}
				if (nEn == 0) {
					sizeAvgEn = 0;
				} else {
					sizeAvgEn = (int) sizeAvgEn / nEn;
				}
				// Each term is the mover's advantage times its weight, except group counts and
				// opposite spans, which score when the enemy has more. Example: sizeMy 5 and
				// sizeEn 3 with m_f_maxSize 10 add 20.
				m_moveValue = m_f_maxSize * (sizeMy - sizeEn);
				m_moveValue += m_f_avgSize * (sizeAvgMy - sizeAvgEn);
				m_moveValue += m_f_total_stones * (m_countMy - m_countEn);

				m_moveValue += (opositeSize[m_enStone] - opositeSize[m_myStone]);

				m_moveValue += m_f_total_groups * (m_totalGroups[m_enStone] - m_totalGroups[m_myStone]);
				m_moveValue += m_f_front * (m_myFrontiers - m_enFrontiers);
				m_moveValue += m_f_cell_weight * m_cellWeight;
			}
		}
		// A PREMOVE is only probed: the drop is cleared and the flips are undone from the stack.
		if (t == MoveType.PREMOVE) {
			// undo
			m_board.setData(to, 2);
			m_board.fromStack(stackLevel);
		}

		return ret;
	}

	/**
	 * Summary of one connected group: its owner, its span along its axis and its span across it.
	 */
	final class TrollGroup {
		int stone;
		int size;
		int opositeSize;
		@Override
		public String toString() {
			StringBuffer s = new StringBuffer();
			if(stone == 0) {
				s.append("x>");
			} else {
				s.append("o>");
			}
			s.append("Size:");s.append(size);
			s.append(", Oposite Size");s.append(opositeSize);
			return s.toString();
		}
	}

	@Override
	public void afterGame() {
		for (int i = 0; i < m_totalCells; ++i) {
			Cell cl = m_board.getCell(i);

			if (cl.m_marked != 0) {
				m_board.setData(cl, cl.m_marked);

			}
		}
		m_board.refresh();
		m_xEnv.redraw(1);
	}
	@Override
	public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
		// Lists the groups from the last createGroup call, using the group totals to know how many
		// entries of m_groups are filled.
		super.onDescMove(s, from, to, stone);
		int n;
		TrollGroup g;
		n = m_totalGroups[0] + m_totalGroups[1];
		for (int i = 0; i < n; ++i) {
			g = m_groups[i];
			s.append(g.toString());
			s.append("\n");
		}
		s.append("Froniers: "); 
		s.append(m_myFrontiers);
		s.append(",");
		s.append(m_enFrontiers);
		s.append("\n");
	}

}
