/*
 * Runs Hip, where a move that fills all four corners of a square with the mover's stones loses;
 * tilted squares count as well as upright ones. At the start of each game the square list for the
 * current board edge comes from a per-size cache, or is generated once, and onMove checks the
 * squares through the placed cell for a full one. A turn places one or two stones, chosen through
 * the rules menu or the subcode. m_phase tracks how many stones are placed, and it is saved per
 * search level for the engine. Trial moves are scored by how full the squares around free cells
 * are for each side, weighted by m_f, which setEA can reload.
 */
package com.raltero.xo.hip;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

import java.util.ArrayList;

public final class Hip extends BaseGame implements XoAble, XoGameDesc {
	/**
	 * Smallest and largest board edges; each edge in this range gets a size entry and its own
	 * square cache in m_arrSizes.
	 */
	static final int MIN_HIP_BOARD_SIZE = 5;
	static final int MAX_HIP_BOARD_SIZE = 8;
	static final int	SquareSize = 4;

	/**
	 * Square cache for one board edge; getSquares returns the list only when the edge matches and
	 * null otherwise, so onBegin can search the cache.
	 */
	private final class MySize {
		private ArrayList<Square> arrSquares = new ArrayList<Square>();
		private int size;

		MySize(int v) {
			size = v;
		}

		ArrayList<Square> getSquares(int v) {
			if (size == v) {
				return arrSquares;
			} else {
				return null;
			}
		}
	}

	/**
	 * Stones placed per turn, kept equal to subcode+1; setSubCode(0) in the constructor makes it
	 * 1.
	 */
	private int m_totalPhases = 2;
	/**
	 * Refers to the cached list of the current size, so squares added by generateSqueares stay in
	 * the cache for later games of that size.
	 */
	private ArrayList<Square> m_arrSquares = null;
	private Square[] m_squares = null;

	private ArrayList<MySize> m_arrSizes = new ArrayList<MySize>();

	/**
	 * Holds the four cell ids of a square and, from the last calulateWeight call, how many of them
	 * hold each colour.
	 */
	private final class Square {
		int[] points = new int[4];
		int weightX = 0;
		int weightO = 0;

		Square(int i0, int i1, int i2, int i3) {
			points[0] = i0;
			points[1] = i1;
			points[2] = i2;
			points[3] = i3;

			// keep the cell ids sorted
			int k;
			boolean flag = false;
			// Repeats swapping passes until one pass swaps nothing; the ids (9, 2, 7, 4) end as
			// (2, 4, 7, 9).
			while (!flag) {
				flag = true;
				for (int i = 0; i < 4; i++) {
					for (int j = i; j < 4; j++) {
						if (points[i] > points[j]) {
							k = points[i];
							points[i] = points[j];
							points[j] = k;
							flag = false;
						}
					}
				}

			}
		}

		public final String toString() {
			String s = "";
			for (int i = 0; i < 4; i++) {
				if (s.length()!=0) {
					s+="-";
				}
				s += points[i];
			}
			return s;
		}

		/**
		 * True when all four stored ids are among the given ones, which for four distinct corners
		 * means the same square in any order; addSquare uses this to drop repeats.
		 */
		final boolean isHas(int i0, int i1, int i2, int i3) {
			int k = 0;
			for (int i = 0; i < 4; i++) {
				if (points[i] == i0) {
					k++;
				} else if (points[i] == i1) {
					k++;
				} else if (points[i] == i2) {
					k++;
				} else if (points[i] == i3) {
					k++;
				}
			}
			return k >= 4;
		}

		/**
		 * Free cells (2) are skipped; stone 0 counts for X and any other stone counts for O.
		 */
		final void calulateWeight() {
			weightX = 0;
			weightO = 0;
			Cell c;
			for (int i = 0; i < 4; i++) {
				c = m_board.m_cells[points[i]];
				if (c.m_stone == 2) {
					continue;
				}
				if (c.m_stone == 0) {
					weightX++;
				} else {
					weightO++;
				}
			}
		}

		final boolean isHas(Cell cell) {
			for (int i = 0; i < 4; i++) {
				if (points[i] == cell.m_id) {
					return true;
				}
			}
			return false;
		}

		final int getWeight(int stone) {
			return (stone == 0) ? weightX : weightO;
		}

		final void mark(int f) {
			for (int i = 0; i < 4; i++) {
				Cell c = m_board.m_cells[points[i]];
				c.mark(f);
			}
		}
	}

	/**
	 * Square that gave the highest weight in the last findWeight call; onMove marks it after a
	 * loss.
	 */
	private Square m_squareForCell;

	/**
	 * Rejects a square when any corner lies off the board or when the same four cells are already
	 * listed; otherwise adds it and returns true.
	 */
	private boolean addSquare(int r0, int c0, int r1, int c1, int r2, int c2,
			int r3, int c3) {
		if (r0 < 0) {
			return false;
		}
		if (r1 < 0) {
			return false;
		}
		if (r2 < 0) {
			return false;
		}
		if (r3 < 0) {
			return false;
		}

		if (c0 < 0) {
			return false;
		}
		if (c1 < 0) {
			return false;
		}
		if (c2 < 0) {
			return false;
		}
		if (c3 < 0) {
			return false;
		}

		if (r0 >= m_rows) {
			return false;
		}
		if (r1 >= m_rows) {
			return false;
		}
		if (r2 >= m_rows) {
			return false;
		}
		if (r3 >= m_rows) {
			return false;
		}

		if (c0 >= m_cols) {
			return false;
		}
		if (c1 >= m_cols) {
			return false;
		}
		if (c2 >= m_cols) {
			return false;
		}
		if (c3 >= m_cols) {
			return false;
		}

		int 		id1 = m_board.getCell(r0, c0).m_id;
		int 		id2 = m_board.getCell(r1, c1).m_id;
		int 		id3 = m_board.getCell(r2, c2).m_id;
		int 		id4 = m_board.getCell(r3, c3).m_id;
		for (Square s : m_arrSquares) {
			if (s.isHas(id1, id2, id3, id4)) {
				return false;
			}
		}
		Square a = new Square(id1, id2, id3, id4);
		m_arrSquares.add(a);
		return true;
	}

	/**
	 * Takes each cell P as a corner, with side vector v=(-i, j) and the perpendicular w=(j, i) of
	 * equal length, giving the corners P, P+v, P+v+w and P+w. From (3,3) with i=1 and j=0 this is
	 * (3,3),(2,3),(2,4),(3,4); with j=1 it is the tilted (3,3),(2,4),(3,5),(4,4). The same square
	 * is found from several corners, and addSquare filters out the repeats.
	 */
	private void generateSqueares() {

		int i;
		int j;

		int r0;
		int c0;
		int r1;
		int c1;
		int r2;
		int c2;

		for (int row = 0; row < m_rows; row++) {
			for (int col = 0; col < m_cols; col++) {
				i = 1; // Dim
				while (i < m_rows) {
					j = -m_rows;
					while (j < m_rows) {
						r0 = row - i;
						c0 = col + j;
						r1 = r0 + j;
						c1 = c0 + i;

						r2 = r1 + i;
						c2 = c1 - j;

						addSquare(row, col, r0, c0, r1, c1, r2, c2);
						j++;
					}
					i++;
				}
			}

		}

		int s;
		s = m_arrSquares.size();
		m_squares = new Square[s];
		for (i = 0; i < s; i++) {
			m_squares[i] = m_arrSquares.get(i);
		}
	}

	public Hip() {
		m_code = 234;
		m_name = "Hip";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "Feb 26, 2008";
		m_updateDate = "Sepember 2, 2011";
		m_webPageRule = "hip";

		m_rows = 7;
		m_cols = this.m_rows;
		m_totalCells = this.m_rows * this.m_cols;

		m_selectMode = GameSelectMode.DROP;
		m_isOptions = true;

		m_isDrawMarkAsSubBox = true;
		// Subcode 0 means one stone per turn, which replaces the field's starting value of 2.
		setSubCode(0);

		m_maxLevel = 4;

		// Default weights for squares holding 0, 1, 2 or 3 of a side's stones in analyseMove; each
		// weight is also registered below as a tunable EA value.
		m_f[0] = 1.0;
		m_f[1] = 2.0;
		m_f[2] = 4.0;
		m_f[3] = 8.0;

		int i;
		for (i = MIN_HIP_BOARD_SIZE; i <= MAX_HIP_BOARD_SIZE; i++) {
			addSize(i, i);
			m_arrSizes.add(new MySize(i));
		}

		for (i = 0; i < 4; i++) {
			addEA("Weight " + i, m_f[i]);
		}

	}

	XMenu		m_mnuGameType 	= null;
	/**
	 * Built only once: a board size submenu and a rules submenu whose two entries choose one or
	 * two stones per turn. Entry index i stands for i+1 stones.
	 */
	public MyMenu getGameMenu() {
		if (m_mnuGame == null) {
			m_mnuGameType = new XMenu(MyMsg.get(148, m_name), 12);
			m_mnuGameType.add(168, ImageStones.me.getSingleMove()); // game with one stone
			m_mnuGameType.add(169, ImageStones.me.getDoubleMove());
			m_mnuGameType.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuGameType.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
			
			m_mnuGame = new XMenu(29, 12);
			m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize()); // size 
			m_mnuGame.add(105, m_mnuGameType, ImageStones.me.getRules()); // rules
			
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}

	@Override
	public void onNewMenu(String _prevPath, String _currentPath) {
		m_mnuGameType.setIndex(m_totalPhases-1);
	}

	@Override
	public boolean onCommand(String _prevPath) {
		int i = XMenu.getSelectedIndex()+1;
		if (i != m_totalPhases) {
			m_totalPhases = i;
			m_engine.startNewGame(); 
		}
		return true;
	}

	public final int getSubCode() {
		// Derives the subcode from m_totalPhases, so a choice made in the menu shows up when the
		// code is read.
		m_subCode = m_totalPhases-1;
		return m_subCode;
	}

	public void setSubCode(int _v) {
		m_subCode  = _v;
		m_totalPhases = _v+1;
	}

	
	/**
	 * Loads the four square weights of evaluation set index, in order 0 to 3.
	 */
	public void setEA(int index) {
		int i = 0;
		m_f[0] = getEA(i++,index);
		m_f[1] = getEA(i++,index);
		m_f[2] = getEA(i++,index);
		m_f[3] = getEA(i++,index);
	}


	private int[] m_weightMe = new int[4];
	private int[] m_weightEn = new int[4];
	double[] m_f = new double[4];

	int m_enStone;
	int m_myStone;
	
	/**
	 * Stones placed so far in the current turn, or -1 before the first move; m_positions keeps one
	 * copy per search level, up to 17 levels.
	 */
	private int m_phase;
	private int	m_positions[] = new int[17];
	
	public void onBegin() {
		// The value -1 makes the first stone of the game a single move; see onMove.
		m_phase = -1;
		// Picks the cached square list whose edge equals m_rows, so m_rows must be one of the
		// registered sizes. The list is generated only the first time that size is used.
		for (MySize sz : m_arrSizes) {
			m_arrSquares = sz.getSquares(m_rows);
			if (m_arrSquares != null) {
				break;
			}
		}
		if (m_arrSquares.size() == 0) {
			generateSqueares();
		} else {
			m_squares = m_arrSquares.toArray(new Square[m_arrSquares.size()]);
		}
		int i = m_board.getTotalCells();
		// Clears all marks, including a losing square marked in an earlier game.
		while (i>0) {
			m_board.getCell(--i).mark(0);
		}
	}

	public void selectAvailableCells(int stone) {
		m_board.setAvailable(Available.AVAILABLE);
		m_board.setHowShowAvailableMoves(0);

	}

	public void savePosition(int level) {
		m_positions[level] = m_phase;
	}

	public void restPosition(int level) {
		m_phase = m_positions[level];
	}
	
	/**
	 * Looks at the squares through cell and returns the largest count of stone's stones among
	 * them, remembering the first square that reaches it. Returns 0 with a null square when no
	 * such square holds that stone.
	 */
	private int findWeight(Cell cell, int stone) {
		m_squareForCell = null;
		int maxWeight = 0;
		int k;
		for (Square s : m_squares) {
			if (s.isHas(cell)) {
				s.calulateWeight();
				k = s.getWeight(stone);
				if (k > maxWeight) {
					maxWeight = k;
					m_squareForCell = s;
				}
			}
		}
		return maxWeight;
	}

	// on even boards in single-move mode the second player answers with the point-symmetric cell
	private Cell doBestMove() {
		Cell 		bestMove = null;
		// Applies only to single-stone games (subcode 0) on even boards when stone 1 is to move.
		// On 6x6, a last move at (1,2) gives (4,3).
		if (m_subCode==0 && (m_rows % 2) == 0 && Engine.current.getCurStone() == 1) {
			HISTORY_MOVE 		m = Engine.current.getLastMove();
			if (m != null) {
				Cell to = m.to();
				int 		bestRow = m_rows-to.getRow()-1;
				int 		bestCol = m_cols-to.getCol()-1;
				bestMove = m_board.getCell(bestRow,bestCol);
			}
		}
		return bestMove;
	}
	
	/**
	 * Returns only the mirror move when doBestMove finds one; otherwise offers every free cell,
	 * scanned from the last id down. Returns -1 when addMoveToList reports -1.
	 */
	public int getListMoves(GAME_MOVE[] _list, int _stone) {
		int 	i1 = -1;
		Cell 	to;
		int 	n = 0;
		
		to = doBestMove();
		if (to == null) {
			Cell cells[] = m_board.m_cells;
			for (int i = m_totalCells; i > 0;) {
				to = cells[--i];
				if (to.m_stone == 2) {
					n = Engine.current.addMoveToList(_list, n, null, to);
					if (n == -1) {
						return i1;
					}
				}
			}
		} else {
			n = Engine.current.addMoveToList(_list, n, null, to);
			if (n == -1) {
				return i1;
			}
		}
		
		return n;
	}

	/**
	 * For each free cell and each square through it, adds that square's stone count for each side
	 * to a histogram. The counts stay within 0 to 3 because the square has a free corner, which
	 * keeps the indexes inside the four-entry arrays. A square with two free corners is counted
	 * twice.
	 */
	private int analyseMove() {
		int i;
		for (i = 0; i < 4; i++) {
			m_weightMe[i] = 0;
			m_weightEn[i] = 0;
		}

		Cell cell;
		int k;
		Cell[] cells = m_board.m_cells;
		for (i = m_totalCells; i > 0;) {
			cell = cells[--i];
			if (cell.m_stone == 2) {
				for (Square s : m_squares) {
					if (s.isHas(cell)) {
						s.calulateWeight();
						k = s.getWeight(m_myStone);
						m_weightMe[k]++;
						k = s.getWeight(m_enStone);
						m_weightEn[k]++;
					}
				}
			}
		}

		int j = 0;
		for (i = 0; i < 4; i++) {
			// Sums m_f[k]*(enemy[k]-mine[k]); with the default weights, two enemy squares at 3
			// against one of the mover's add 8. The compound assignment truncates the double
			// result to an int.
			j += m_f[i] * (m_weightEn[i] - m_weightMe[i]);
		}
		return j;

	}

	public MoveResult onMove(MoveType _moveType, Cell _from, Cell _to,
			int _stone, int _moveIndex) {
		MoveResult res = MoveResult.OK;
		m_board.setData(_to, _stone);
		// Any square through _to that is now full of the mover's stones loses the game.
		if (findWeight(_to, _stone) == 4) {
			res = MoveResult.LOSE;
		}
		if (_moveType != MoveType.PREMOVE) {
			if (res == MoveResult.LOSE) {
				// Only non-trial moves mark the losing square, so it can be shown on the board.
				if (_moveType != MoveType.TEMP) {
					m_squareForCell.mark(1);
				}
			} else if (m_phase< 0) {
				m_phase = 0;
			} else {
				m_phase++;
				if (m_phase < m_totalPhases){
					res = MoveResult.MOVE_AGAIN;
				} else {
					m_phase = 0;
				}
			}
			if (_moveType == MoveType.PERMANENT) {
				_to.set(AnimationType.SHOW);
			}
			m_board.setData(_to, _stone);
		} else {
			// Trial moves leave m_phase alone. A losing try gets the fixed value 1000000, any
			// other gets the analyseMove score from the mover's side, and the cell is then freed
			// again.
			if (res == MoveResult.LOSE) {
				m_moveValue = 1000000;
			} else {
				m_myStone = _stone;
				m_enStone = 1 - _stone;
				m_moveValue = analyseMove();
			}
			m_board.setData(_to, 2);
		}
		return res;
	}

	public void addMe() {
		XO.me
				.addGame(this, "com.raltero.xo.hip.Hip", "Misc",
						"xo/hip.png");
	}

}
