/*
 * Sets up a Hex game on a rhombus board with six neighbours per cell, lets the shared engine pick
 * among the free cells, and places or withdraws stones as moves are played or tried. A group scan
 * labels connected same-coloured stones with an iterative flood fill over m_stack, and at the same
 * time counts stones and frontier stones for one chosen side and for the other. HexGroup holds one
 * group's colour. onMove always returns OK.
 */
package com.raltero.xo.hex;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Hex extends BaseGame implements XoAble {
	final int MAX_HEX_GROUPS = 256;
	final int MAX_STACK = 256;
	/**
	 * Filled by createGroup(int): "my" counts refer to the stone passed in and "en" counts to the
	 * other colour; a frontier is a stone with at least one free neighbour.
	 */
	int m_myFrontiers = 0;
	int m_enFrontiers = 0;
	int m_countMy = 0;
	int m_countEn = 0;
	int m_myMobiity = 0;
	int m_enMobiity = 0;
	/**
	 * Number of groups per colour, indexed by the stone value 0 or 1.
	 */
	int[] m_totalGroups = new int[2];
	/**
	 * Work stack for the flood fill, so large groups are walked without recursion.
	 */
	Cell m_stack[] = new Cell[MAX_STACK + 2];
	Hex.HexGroup m_groups[] = new Hex.HexGroup[MAX_HEX_GROUPS];

	public Hex() {
		m_code = 217;
		m_name = "Hex";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "January 26, 2008";
		m_webPageRule = "hex";
		m_rows = 11;
		m_cols = this.m_rows;
		m_totalCells = this.m_rows * this.m_cols;
		m_selectMode = GameSelectMode.DROP;
		m_isOptions = true;
		m_isBlocks = true;
		m_maxLevel = 10;
		// Neighbour count per cell; createGroup(Cell, ...) checks this many m_closedCell entries.
		m_dimension = 6;
		m_boardType = BoardType.ROMB;
		m_isDrawMarkAsSubBox = true;
		this.addSize(10, 10);
		this.addSize(11, 11);
		this.addSize(12, 12);
		this.addSize(13, 13);
	}

	public void addMe() {
		XO.me
				.addGame(this, "com.raltero.xo.hex.Hex", "Misc",
						"xo/hex.png");
	}

	public void setEA(int _index) {
	}

	public final int getSubCode() {
		return m_subCode;
	}

	public void setSubCode(int _v) {
		m_subCode = _v;
	}

	public void onBegin() {
		int i;
		// Clears every mark first, so marks left from an earlier game or board size do not remain.
		for (i = 0; i < m_totalCells; ++i) {
			m_board.getCell(i).m_marked = 0;
		}

		// mark the board edges: one pair of opposite sides with 1, the other pair with 2
		Cell cl;
		// getCell(i) for i below m_cols walks the first row, and m_totalCells-1-i walks the last
		// row; swapping row and column of each cell gives the matching cell of the first or last
		// column. On 11x11, i=3 marks cell (0,3) with 1 and (3,0) with 2.
		for (i = 0; i < m_cols; ++i) {
			cl = m_board.getCell(i);
			cl.m_marked = 1;
			m_board.getCell(cl.m_col, cl.m_row).m_marked = 2;

			cl = m_board.getCell(m_totalCells - 1 - i);
			cl.m_marked = 1;
			m_board.getCell(cl.m_col, cl.m_row).m_marked = 2;
		}
		// Runs after the edge loop, so for the four m_corners cells the value 3 replaces any 1 or
		// 2 set above.
		for (i = 0; i < 4; ++i) {
			m_corners[i].m_marked = 3;
		}
		m_board.setAvailable(Available.AVAILABLE);
		
	}

	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}

	/**
	 * Offers every free cell (stone value 2) as a move. Returns -1 as soon as addMoveToList
	 * reports -1; otherwise returns the number of moves added.
	 */
	public int getListMoves(GAME_MOVE[] _list, int _stone) {
		int 	i1 = -1;
		int 	n = 0;
		Cell 	to;
		for (int i = 0; i < m_totalCells; i++) {
			to = m_board.getCell(i);
			if (to.m_stone == 2) {
				n = Engine.current.addMoveToList(_list, n, null, to);
				if (n == -1) {
					return i1;
				}
			}
		}
		return n;
	}

	/**
	 * Rebuilds the groups from scratch: it clears tags and counters, then counts each occupied
	 * cell for the _stone side or the other side. An untagged cell starts a new group, which is
	 * flood-filled. Returns the group count; m_groups entries 0 to id-1 get their colour.
	 */
	private int createGroup(int _stone) {
		int 	id = 0;
		int 	i;
		for (i = 0; i < m_totalCells; i++) {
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
		
		Cell cl, ct;
		int free, st, stackIndex;
		for (i = 0; i < m_totalCells; i++) {
			cl = m_board.m_cells[i];
			st = cl.m_stone;
			if (st < 2) { // if not free
				free = cl.countFreeCells();
				if (st == _stone) {
					if (free != 0) {
						++m_myFrontiers;
					}
					++m_countMy;
				} else {
					if (free != 0) {
						++m_enFrontiers;
					}
					++m_countEn;
				}
				if (cl.m_tag == 0) {
					// flood fill of connected stones of the same colour
					stackIndex = createGroup(cl, id, st, 0);
					// Pops until the stack is empty; each pop tags a cell and pushes its untagged
					// neighbours of the same colour. A cell reachable from two tagged stones can
					// be pushed twice before it is tagged, and the second visit only tags it with
					// the same id again.
					while (stackIndex != 0) {
						ct = m_stack[--stackIndex];
						stackIndex = createGroup(ct, id, st, stackIndex);
					}
					m_groups[id++].stone = st;
					++m_totalGroups[st];
				}
			}
		}
		return id;

	}

	/**
	 * Tags the cell with id+1, because tag 0 means unvisited, and pushes its untagged
	 * same-coloured neighbours onto m_stack starting at stackIndex. Returns the new top of the
	 * stack.
	 */
	private int createGroup(Cell cl, int id, int st, int stackIndex) {
		cl.setTag(id + 1);
		Cell c;
		for (int i = 0; i < m_dimension; i++) {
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

	public MoveResult onMove(MoveType _moveType, Cell _from, Cell _to,
			int _stone, int _moveIndex) {
		MoveResult res = MoveResult.OK;

		m_board.setData(_to, _stone);
		// A PREMOVE only tries the move: the stone is set, then the cell goes back to free (2), so
		// the board ends unchanged.
		if (_moveType == MoveType.PREMOVE) {
			m_board.setData(_to, 2);

		}
		return res;
	}

	/**
	 * Summary of one group; toString prints x for stone 0 and o for any other stone.
	 */
	final class HexGroup {
		int stone;
		int size;
		int opositeSize;

		public String toString() {
			StringBuffer s = new StringBuffer();
			if (stone == 0) {
				s.append("x>");
			} else {
				s.append("o>");
			}
			s.append("Size:");
			s.append(size);
			s.append(", Oposite Size");
			s.append(opositeSize);
			return s.toString();
		}
	}

}
