/*
 * Implements a board game on 8, 10 or 12 square boards where, after the first move, a stone must
 * go next to the last one placed, or anywhere if that stone has no empty neighbour. A run of
 * exactly four same stones, started at the board edge or an opposing stone and closed the same way
 * at its end, scores a point; runs of five or more count as overlines. onMove scores the board
 * before and after the stone is placed, and for premoves weighs score, overline and open-four
 * differences into a move value before removing the stone. calculateRows classifies and marks
 * closed rows in the FreedomCell table that getScore consults, and savePosition and restPosition
 * keep the last-move rule per search level.
 */
package com.raltero.xo.freedom;

import com.raltero.serbase.MyMenu;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Freedom extends BaseGame implements XoAble, XoGameDesc {

	static final int TOTAL_DIRECTONS = 4;
	/**
	 * Slots of Cell.m_closedCell walked as row directions; each scan also looks backwards through
	 * m_board.relatedIndex of the same slot.
	 */
	static final int[] DIRECTION = {0, 2, 4, 6};
	
	/**
	 * Values of FreedomCell.type: 0 is unclassified, INVALID marks cells of a closed row that is
	 * not a four, EDGE_END its last cell, INTERNAL each cell of a closed four.
	 */
	static final int INVALID = -1;
	static final int EDGE_BEGIN = 1;
	static final int EDGE_END = 2;
	static final int INTERNAL = 3;
	
	
	

	/**
	 * Cell whose empty neighbours are the only legal next moves; null allows any empty cell.
	 */
	Cell m_lastMove;
	
	static final int FREE_ROW_SIZE = 4;
	
	/**
	 * Row data per board cell, one slot per DIRECTION entry: size is the run length stored at the
	 * run's first cell, type uses the values above.
	 */
	class FreedomCell {
		int[] stone = new int[TOTAL_DIRECTONS];
		int[] type = new int[TOTAL_DIRECTONS];
		int[] size = new int[TOTAL_DIRECTONS];
		void reset() {
			for(int i = 0; i < TOTAL_DIRECTONS; i++) {
				stone[i] = 2;
				type[i] = 0;
				size[i] = 0;
			}
		}
	}
	
	/**
	 * Sized for the largest registered board, 12 by 12; only the first m_totalCells entries are
	 * used.
	 */
	static final int MAX_FREEDOM_CELLS = 12 * 12;
	
	FreedomCell[] m_cells = new FreedomCell[MAX_FREEDOM_CELLS];
	
	
	private class FreedomPos {
		Cell lastMove;
	}
	/**
	 * Saved m_lastMove for each search level, indexes 0 to 16.
	 */
	FreedomPos	m_pos[] = new FreedomPos[17];
	

	
	/**
	 * Filled by getScore for each stone: closed fours, runs of five or more, and fours ending at
	 * an empty cell.
	 */
	int	m_score[] = new int[2];
	int	m_invalid[] = new int[2];
	int	m_overline[] = new int[2];
	int	m_open4[] = new int[2];
	
	
	double	m_f_score     = 20;
	double	m_f_overline  = 1;
	double	m_f_open4     = 2;
	
	
	public Freedom() {
		m_code = 269;
		m_name = "Freedom";
		m_iVersion = 1;
		m_iSubversion = 0;	
		m_iRevision = 0;	
		m_isOptions = true;
		m_releaseDate = "November 16, 2013";
		m_webPageRule = "freedom";
		m_dimension = 8;
		m_rows = 10;
		m_cols = 10;
		m_minSizeOfRow = 0;
		m_maxSizeOfRow = 0;
		m_boardType = BoardType.TIKTAKTOE;
		m_notation = NOTATION.AN;
		m_selectMode = GameSelectMode.DROP;
		m_maxLevel = 6;
		m_isShowStoneTotal = true;
		m_isDrawMarkAsDot = 3;

		for(int i = 0; i <= 16; i++) {
			m_pos[i] = new FreedomPos();
		}

		for(int i = 0; i < MAX_FREEDOM_CELLS; i++) {
			m_cells[i] = new FreedomCell();
		}
		
				
		addSize(8, 8);
		addSize(10, 10);
		addSize(12, 12);
		
		// Registration order fixes the slot order that setEA reads back.
		addEA("Score value", 	m_f_score);
		addEA("Open 4",			m_f_open4);
		addEA("Overline",		m_f_overline);
	}

	
	/**
	 * Registers this game with the application
	 */
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.freedom.Freedom", "4 to Row", "xo/freedom.png");
	}

	/**
	 * Sets evaluation function parameters for current game
	 * @param slot      Evaluation function ID
	 */
	public	void	setEA(int slot) {
		int i = 0;
		
		// Reads must follow the addEA order: score, open 4, overline.
		m_f_score    = getEA(i++, slot); 
		m_f_open4    = getEA(i++, slot);
		m_f_overline = getEA(i++, slot);
	}

	
	public	void	selectAvailableCells(int stone) {

		m_board.setAvailable(Available.NOT_AVAILABLE);
		
		// Before the first move, or after a move with no empty neighbour, every cell is flagged.
		if (m_lastMove == null) {
			for(int i = 0; i < m_totalCells; i++) {
				m_board.m_cells[i].setAvailable(Available.AVAILABLE);
			}	
		}
		else {
			for(int i = 0; i < m_dimension; i++) {			
				Cell cell = m_lastMove.m_closedCell[i];
				if (cell != null && cell.m_stone == 2) {
					cell.setAvailable(Available.AVAILABLE);
				}
			}
		}
		m_board.setHowShowAvailableMoves(4);
		m_xEnv.redraw(0);
	}

	
	public int 	getListMoves(GAME_MOVE[] arr, int stone) {
		int i, total = 0;

		if (m_lastMove == null) {
			for(i = 0; i < m_totalCells; i++) {
				Cell cell = m_board.getCell(i);
				if (cell.m_stone == 2) {
					// A full list (INVALID from addMoveToList) aborts the whole listing with
					// INVALID.
					if ( (total = Engine.current.addMoveToList(arr, total, null, cell)) == INVALID) {
						return INVALID;
					}
				}
			}
		}
		else {
			for(i = 0; i < m_dimension; i++) {
				Cell cell = m_lastMove.m_closedCell[i];
				if (cell != null && cell.m_stone == 2) {
					if ( (total = Engine.current.addMoveToList(arr, total, null, cell)) == INVALID) {
						return INVALID;
					}
				}
			}
		}
		return total;
	}

	
	public		void	onBegin() {
		m_lastMove = null;
		
		for(int i = 0; i < m_totalCells; i++) {
			m_cells[i].reset();
		}

	}
	

	// maps marked stones (4, 5) back to player stones (0, 1); 2 is an empty cell
	int getStone(int curr) {
		if (curr == 4) {
			curr = 0;
		}
		else
		if (curr == 5) {
			curr = 1;
		}
		return curr;
	}
	private	void	calculateRows() {
		// Every classification is rebuilt from the board, so results of an earlier pass cannot
		// linger.
		for(int k = 0; k < m_totalCells; k++) {
			m_cells[k].reset();
		}
		
		for(int i = 0; i < TOTAL_DIRECTONS; i++) {
			int dir = DIRECTION[i];
			int oppositeDir = m_board.relatedIndex(dir);
			for(int k = 0; k < m_totalCells; k++) {
				Cell curr = m_board.m_cells[k];
				int opponent, stone = getStone(curr.m_stone);
				
				if (stone == 2 || m_cells[k].type[i] != 0) {
					// do nothing - this cell has been already calculated
				}
				else {
					boolean isStart = false; 
					Cell prev = curr.m_closedCell[oppositeDir];
					// A run starts only after the board edge or an opposing stone; a cell after an
					// empty cell or its own colour is never a start.
					if (prev == null) {
						isStart = true;
					}
					else {
						if (prev.m_stone != 2 && getStone(prev.m_stone) != stone) {
							isStart = true;
						}
					}	
					if (isStart) {
						Cell prevRow = null;
						boolean isFree = true;
						int total = 1;
						Cell next = curr.m_closedCell[dir];
						while(next != null) {
							opponent = getStone(next.m_stone);
							// A row that reaches an empty cell can still grow, so it is left
							// unclassified; only rows ended by the edge or an opposing stone are
							// marked below.
							if (opponent == 2) { // end of row
								isFree = false;
								break;
							}
							if (opponent == stone) {
								prevRow = next;
								next = next.m_closedCell[dir];
								total++;
							}
							else {
								break;
							}
						}
						m_cells[k].size[i] = total;
						
						if (isFree) {
							if (prevRow != null) {
								m_cells[prevRow.m_id].type[i] = EDGE_END;
							}
							Cell cell = curr;
							// Example: X X X X then O gives total 4, so all four stones are marked
							// 4 (or 5 for stone 1) and INTERNAL; X X X then O marks the first two
							// INVALID and the third keeps EDGE_END.
							if (total == FREE_ROW_SIZE) {
								// mark all stones of the row
								if (stone == 0) {
									curr.m_stone = 4;									
								}
								else {
									curr.m_stone = 5;									
								}
								while(--total >= 0) {
									m_cells[cell.m_id].type[i] = INTERNAL;
									if (stone == 0) {
										cell.m_stone = 4;									
									}
									else {
										cell.m_stone = 5;									
									}
									cell = cell.m_closedCell[dir];
								}									
							}
							else { // set next cells in a row as INVALID
								while(--total > 0) {
									m_cells[cell.m_id].type[i] = INVALID;
									cell = cell.m_closedCell[dir];
								}									
							}
						}	
					}
				}
			} 
		}
	}
	
	
	void getScore() {
		int opponent;
		m_score[0] = m_score[1] = 0;
		m_invalid[0] = m_invalid[1] = 0;
		m_overline[0] = m_overline[1] = 0;
		m_open4[0] = m_open4[1] = 0;
		
		for(int i = 0; i < TOTAL_DIRECTONS; i++) {
			// Tags record stones already counted in a run in this direction, so they must be
			// cleared for each direction.
			m_board.setTag(0);

			int dir = DIRECTION[i];
			int oppositeDir = m_board.relatedIndex(dir);
			for(int k = 0; k < m_totalCells; k++) {
				Cell curr = m_board.m_cells[k];
				int st = getStone(curr.m_stone);
				if (st == 2 || m_cells[k].type[i] == INVALID) {
					continue; // do nothing - this cell has been already calculated
				}
				
				if (st == 4) {
					st = 0;
				}
				else 
				if (st == 5) {
					st = 1;
				}
				
				if (m_cells[k].type[i] == EDGE_BEGIN) {
					if (m_cells[k].size[i] == 4) {
						m_score[st]++;
					}
					continue;
				}
				
				// EDGE_END and tagged cells lie inside a run already walked, so only run starts
				// are measured.
				if (m_cells[k].type[i] != EDGE_END &&
					curr.m_tag == 0) {
					boolean isStart = false; 
					
					Cell prev = curr.m_closedCell[oppositeDir];
					if (prev == null) {
						isStart = true;
					}
					else {
						if (prev.m_stone != 2 && getStone(prev.m_stone) != st) {
							isStart = true;
						}
					}
					if (isStart) {
						boolean isFree = true;
						int total =1;
						Cell next = curr.m_closedCell[dir];
						while(next != null) {
							if (next.m_stone == 2) { // end of row
								isFree = false;
								break;
							}
							opponent = getStone(next.m_stone);
							if (opponent == st) {
								total++;
								next.m_tag = 1;
								next = next.m_closedCell[dir];
							}
							else {
								break;
							}
						}
						// Example: four closed by an opposing stone add to m_score, the same four
						// ending at an empty cell add to m_open4, and five or more add to
						// m_overline whatever follows.
						if (total > 4) {
							m_overline[st]++;
						}
						else
						if (total == 4) {
							if (isFree) {
								m_score[st]++;
							}
							else {
								m_open4[st]++;
							}
						}
						
					}
				}
			}
		}
	}

	
	
	public MoveResult onMove(MoveType mt, Cell from, Cell to, int stone, int level) {
		MoveResult res = MoveResult.OK;
	
		int opstone = (stone == 0) ? 1 : 0;
		
		// Score the position as it is before this move.
		getScore();
		int prevScore = m_score[stone] - m_score[opstone];

		// The stone is written before the second scoring; for PREMOVE it is taken back below.
		m_board.setData(to, stone);

		getScore();

		int cur_score = m_score[stone] - m_score[opstone];

		if (mt != MoveType.PREMOVE) {
			// The next move is tied to this cell only if it has an empty neighbour; otherwise any
			// empty cell is allowed.
			boolean ok = false;
			for(int i = 0; i < m_dimension; i++) {			
				Cell cell = to.m_closedCell[i];
				if (cell != null && cell.m_stone == 2) {
					ok = true;
					break;
				}
			}
			m_lastMove = (ok) ? to : null;

			
			// TEMP moves skip calculateRows, so stone marks and row types stay as they were.
			if (mt != MoveType.TEMP) {
				calculateRows();
			}
		}
		else {
			// With default weights 20, 1 and 2: score margin 1, overline margin -1 and open-four
			// margin 1 give 20 + 1 + 2 = 23.
			m_moveValue = m_f_score * cur_score;
			m_moveValue -= m_f_overline * (m_overline[stone] - m_overline[opstone]);
			m_moveValue += m_f_open4 * (m_open4[stone] - m_open4[opstone]);
			
			m_board.setData(to, 2);
		}

		// One move before the last, the game ends only if this move raised the mover's margin, for
		// example 0 to 1 from scores 2 and 1, a WIN; at the last move the scores always decide.
		if (m_engine.getMoveNo() == m_totalCells-2) {
			
			if (prevScore < cur_score) {
				if (m_score[0] == m_score[1]) {
					res = MoveResult.NULL;
				}
				else {
					if (m_score[stone] > m_score[opstone]) {
						res = MoveResult.WIN;
					}
					else {
						res = MoveResult.LOSE;
					}
				}
			}
		}
		else
		if (m_engine.getMoveNo() == m_totalCells-1) {				
			if (m_score[0] == m_score[1]) {
				res = MoveResult.NULL;
			}
			else {
				if (m_score[stone] > m_score[opstone]) {
					res = MoveResult.WIN;
				}
				else {
					res = MoveResult.LOSE;
				}
			}
		}
		return res;
	}



	
	@Override
	protected int getTotalToShow(int stone) {
		return m_score[stone];
	}

	@Override
	public void savePosition(int level) {
		// Keeps the last-move rule per level so the search can restore it on the way back up.
		m_pos[level].lastMove = m_lastMove;
	}

	@Override
	public void restPosition(int level) {
		m_lastMove = m_pos[level].lastMove;
	}


	public	void	onDescMove(StringBuffer sb, Cell from, Cell to, int stone) {
		
		int opstone = (stone == 0) ? 1 : 0;
		// The overline figures printed are those left by the latest getScore; calculateRows does
		// not change them.
		calculateRows();

		
		sb.append("Overline :");
		sb.append(m_overline[stone]);
		sb.append(",");
		sb.append(m_overline[opstone]);
		sb.append("\n");

		super.onDescMove(sb, from, to, stone);
	}
	
	
	/**
	 * Returns MyMenu object for current board game
	 */
	@Override
	public	MyMenu	getGameMenu() {
		// Built on first request and reused after that.
		if (m_mnuGame == null) {
			m_mnuGame = new XMenu(83, 12);
			m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}

}
