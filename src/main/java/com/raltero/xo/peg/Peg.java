/*
 * Implements peg solitaire on a 7x7 board whose four 2x2 corners are marked off-board, with eight
 * starting layouts chosen from a game menu. getGameMenu fills the shared name and icon tables,
 * whose indices match the layout constants, and onCommand maps a chosen name back to m_subCode and
 * restarts the game. onBegin lays out the pegs for m_subCode, onSelectCell highlights landing
 * cells for a picked peg, and onMove performs the jump and decides whether play goes on, is won or
 * is lost. Cell stone values used here: 0 is a peg, 2 an empty hole, 3 outside the board.
 */
package com.raltero.xo.peg;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Peg extends BaseGame implements XoAble {

	/**
	 * Indices into m_gameNames and m_gameIcons and the values of m_subCode, so the menu order in
	 * getGameMenu must follow them.
	 */
	static final int CROSS = 0, PLUS = 1, FIREPLACE = 2, PYRAMID = 3, ARROW = 4, DOUBLE_ARROW = 5, DIAMOND = 6, SOLITAIRE = 7;

	final static int MYSTONE = 0;
	
	/**
	 * Static, so shared by all instances and filled once by the first getGameMenu call; entries
	 * stay null before that.
	 */
	static String[] m_gameNames = new String[8];
	static XImage[] m_gameIcons = new XImage[8];

	/**
	 * Cell where the last peg must end for a win; set in onBegin.
	 */
	Cell m_central = null;
	
	public Peg() {
		m_code = 249;
		m_name = "Peg Solitaire";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "January 08, 2012";
		m_webPageRule = "peg";
		m_rows = 7;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		// Number of neighbour directions walked through m_closedCell by isMove, onSelectCell and
		// onMove.
		m_dimension = 4;
		
		m_isSolitaireGame = true;
		m_isOptions = true;
		m_subCode = 0;
		m_isComputer = false;
	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.peg.Peg", "Puzzles", "xo/peg.png");
	}

	public void setEA(int x) {
	}
	
	/**
	 * Returns true only if the command equals a variant name; picking the current variant again
	 * does nothing, any other restarts through m_engine. Relies on getGameMenu having filled
	 * m_gameNames.
	 */
	public boolean onCommand(String command) {
		boolean rc = false;
		for (int i = 0; i < m_gameNames.length; i++) {
			if (m_gameNames[i].equals(command)) {
				rc = true;
				if (m_subCode != i) {
					m_subCode = i;
					m_engine.startNewGame();
				}
				break;
			}
		}			
		return rc;
	}

	public MyMenu getGameMenu() {
		if (m_mnuGame == null) {
			m_gameNames[0] = MyMsg.get(206);
			m_gameNames[1] = MyMsg.get(207);
			m_gameNames[2] = MyMsg.get(208);
			m_gameNames[3] = MyMsg.get(209);
			m_gameNames[4] = MyMsg.get(210);
			m_gameNames[5] = MyMsg.get(211);
			m_gameNames[6] = MyMsg.get(212);
			m_gameNames[7] = MyMsg.get(213);
			
			m_gameIcons[0] = ImageStones.me.getCross();
			m_gameIcons[1] = ImageStones.me.getPlus();
			m_gameIcons[2] = ImageStones.me.getFirePlace();
			m_gameIcons[3] = ImageStones.me.getPyramid();
			m_gameIcons[4] = ImageStones.me.getArrow();
			m_gameIcons[5] = ImageStones.me.getDoubleArrow();
			m_gameIcons[6] = ImageStones.me.getDiamond();
			m_gameIcons[7] = ImageStones.me.getSolitaire();

			// Cancel is added after the eight variants, so item indices 0 to 7 equal m_subCode,
			// which setIndex uses to mark the current variant.
			m_mnuGame = new XMenu(29, 2, 12);
			for (int i = 0; i < m_gameNames.length; i++) {
				m_mnuGame.add(m_gameNames[i], m_gameIcons[i]);
			}
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		m_mnuGame.setIndex(m_subCode);

		return m_mnuGame;
	}
	
	public void onBegin() {
		// Угловые клетки вне доски
		m_board.getCell(0, 0).m_stone = 3;
		m_board.getCell(1, 1).m_stone = 3;
		m_board.getCell(1, 0).m_stone = 3;
		m_board.getCell(0, 1).m_stone = 3;
		
		m_board.getCell(0, m_cols - 1).m_stone = 3;
		m_board.getCell(1, m_cols - 2).m_stone = 3;
		m_board.getCell(1, m_cols - 1).m_stone = 3;
		m_board.getCell(0, m_cols - 2).m_stone = 3;

		m_board.getCell(m_rows - 1, 0).m_stone = 3;
		m_board.getCell(m_rows - 2, 1).m_stone = 3;
		m_board.getCell(m_rows - 1, 1).m_stone = 3;
		m_board.getCell(m_rows - 2, 0).m_stone = 3;

		m_board.getCell(m_rows - 1, m_cols - 1).m_stone = 3;
		m_board.getCell(m_rows - 2, m_cols - 2).m_stone = 3;
		m_board.getCell(m_rows - 2, m_cols - 1).m_stone = 3;
		m_board.getCell(m_rows - 1, m_cols - 2).m_stone = 3;
		
		// 49 / 2 = 24, the middle cell index; it is the hole in the full layout and the required
		// end cell for a win.
		m_central = m_board.getCell(m_totalCells / 2);
		m_central.m_marked = 1;

		if (m_subCode == SOLITAIRE) {
			// Full board: every on-board cell except the centre gets a peg, 49 - 16 - 1 = 32 pegs.
			for (int i = 0; i < m_totalCells; i++) if (m_board.m_cells[i].m_stone != 3) if (i != m_central.m_id) 
				m_board.m_cells[i].m_stone = 0;
		}
		else if (m_subCode == CROSS) {
			// Six pegs: row 2 across columns 2 to 4, plus column 3 at rows 1, 3 and 4.
			m_board.getCell(2, 2).m_stone = 0;
			m_board.getCell(2, 3).m_stone = 0;
			m_board.getCell(2, 4).m_stone = 0;
			m_board.getCell(1, 3).m_stone = 0;
			m_board.getCell(3, 3).m_stone = 0;
			m_board.getCell(4, 3).m_stone = 0;
		}
		else if (m_subCode == PLUS) {
			// Column 3 rows 1 to 5 and row 3 columns 1 to 5, 9 pegs since the centre is shared.
			for (int i = 1; i < m_rows - 1; i++) {
 				m_board.getCell(i, m_cols / 2).m_stone = 0;
 				m_board.getCell(m_rows / 2, i).m_stone = 0;
			}
		}
		else if (m_subCode == FIREPLACE) {
			// Rows 0 to 2 across columns 2 to 4 (9 pegs) plus (3,2) and (3,4), 11 in all.
			int cent = m_cols / 2;
			for (int i = 0; i < 3; i++) {
 				m_board.getCell(i, cent - 1).m_stone = 0;
 				m_board.getCell(i, cent).m_stone = 0;
 				m_board.getCell(i, cent + 1).m_stone = 0;
			}
 			m_board.getCell(m_rows / 2, cent - 1).m_stone = 0;
 			m_board.getCell(m_rows / 2, cent + 1).m_stone = 0;
		}
		else if (m_subCode == PYRAMID) {
			// Row 2 gets all 7 cells, then each row below loses one cell per side: 7, 5, 3, 1 pegs
			// down to row 5.
			for (int i = 2, k2 = 0; i < m_rows - 1; i++, k2++) {
				for (int j = k2; j < m_cols - k2; j++)
					m_board.getCell(i, j).m_stone = 0;
			}
		}
		else if (m_subCode == ARROW) {
			// Column 3 in full, a widening head on rows 4 and 5 and short side columns at the top:
			// 7 + 2 + 4 + 4 = 17 pegs.
			for (int i = 0; i < m_rows; i++) {
				m_board.getCell(i, m_cols / 2).m_stone = 0;
			}
			m_board.getCell(m_rows - 2, m_cols / 2 - 1).m_stone = 0;
			m_board.getCell(m_rows - 2, m_cols / 2 + 1).m_stone = 0;

			m_board.getCell(m_rows - 3, m_cols / 2 - 2).m_stone = 0;
			m_board.getCell(m_rows - 3, m_cols / 2 - 1).m_stone = 0;
			m_board.getCell(m_rows - 3, m_cols / 2 + 1).m_stone = 0;
			m_board.getCell(m_rows - 3, m_cols / 2 + 2).m_stone = 0;

			m_board.getCell(0, m_cols / 2 - 1).m_stone = 0;
			m_board.getCell(0, m_cols / 2 + 1).m_stone = 0;
			m_board.getCell(1, m_cols / 2 - 1).m_stone = 0;
			m_board.getCell(1, m_cols / 2 + 1).m_stone = 0;
		}
		else if (m_subCode == DOUBLE_ARROW) {
			// Row i gets 2*i+1 pegs centred on column 3, mirrored from the bottom: rows 0/6 one,
			// 1/5 three, 2/4 five; with row 3 columns 2 to 4 that makes 21 pegs.
			for (int i = 0, k2 = 1; i < 3; i++, k2++) {
 				for (int j = 0; j < k2; j++) {
 					m_board.getCell(i, m_cols / 2 - j).m_stone = 0;
 					m_board.getCell(i, m_cols / 2 + j).m_stone = 0;

 					m_board.getCell(m_rows - i - 1, m_cols / 2 - j).m_stone = 0;
 					m_board.getCell(m_rows - i - 1, m_cols / 2 + j).m_stone = 0;
 				}
			}
 			m_board.getCell(m_rows / 2, m_cols / 2 - 1).m_stone = 0;
 			m_board.getCell(m_rows / 2, m_cols / 2).m_stone = 0;
 			m_board.getCell(m_rows / 2, m_cols / 2 + 1).m_stone = 0;
		}
		else if (m_subCode == DIAMOND) {
			// Same widening through row 3, where both halves meet at full width, giving
			// 1+3+5+7+5+3+1 = 25 pegs.
			for (int i = 0, k2 = 1; i < 4; i++, k2++) {
 				for (int j = 0; j < k2; j++) {
 					m_board.getCell(i, m_cols / 2 - j).m_stone = 0;
 					m_board.getCell(i, m_cols / 2 + j).m_stone = 0;

 					m_board.getCell(m_rows - i - 1, m_cols / 2 - j).m_stone = 0;
 					m_board.getCell(m_rows - i - 1, m_cols / 2 + j).m_stone = 0;
 				}
			}
		}


		m_central.m_marked = 1;
		m_isDrawMarkAsDot = 2;
	}
	
	/**
	 * True when a peg on cell can jump: along some direction i the neighbour holds a peg and the
	 * next cell by the same index is empty; onMove calls it only on peg cells.
	 */
	private boolean isMove(Cell cell) {
 		for (int i = 0; i < m_dimension; i++) {
 			Cell jumped = cell.m_closedCell[i];
 			if (jumped != null) if (jumped.m_stone == 0) {
 				Cell newCell = jumped.m_closedCell[i];
 				if (newCell != null) if (newCell.m_stone == 2) {
 					return true;
 				}
 			}
 		}
 		return false;
	}
	
	/**
	 * Clears all availability, then marks each empty cell two steps away across an adjacent peg,
	 * the same test isMove uses, and redraws.
	 */
	public void onSelectCell() {
		Cell cell = m_board.getCellFrom();
		if (cell != null) {
			m_board.setAvailable(Available.NOT_AVAILABLE);
			for (int i = 0; i < m_dimension; i++) {
				Cell jumped = cell.m_closedCell[i];
				if (jumped != null) if (jumped.m_stone == 0) {
					Cell newCell = jumped.m_closedCell[i];
					if (newCell != null) if (newCell.m_stone == 2) {
						newCell.m_available = Available.AVAILABLE;
					}
				}	
			}
			m_board.setHowShowAvailableMoves(4);
			m_xEnv.redraw(0);
		}
	}	

	public void savePosition(int level) {
	}

	public void restPosition(int level) {
	}

	/**
	 * Reports zero moves; m_isComputer is false in the constructor.
	 */
	public int getListMoves(GAME_MOVE[] listMoves, int gameLevel) {
		return 0;
	}
	
	/**
	 * Moves stone from cellFrom to cellTo, then clears the peg between them: the direction whose
	 * neighbour holds stone and whose next cell is cellTo. TEMP moves push that cell with toStack
	 * first. Null cells give INVALID.
	 */
	public MoveResult onMove(MoveType move, Cell cellFrom, Cell cellTo, int stone, int depth) {
		MoveResult res = MoveResult.MOVE_AGAIN;
		if (cellFrom != null) if (cellTo != null) {
			m_board.setData(cellFrom, 2);
			m_board.setData(cellTo, stone);
			Cell jumpedCell = null;
			int i;
			for (i = 0; i < m_dimension; i++) {
				jumpedCell = cellFrom.m_closedCell[i];
				if (jumpedCell != null) if (jumpedCell.m_stone == stone) {
					Cell newCell = jumpedCell.m_closedCell[i];
					if (newCell != null) if (newCell.m_id == cellTo.m_id) {
						if (move == MoveType.TEMP) m_board.toStack(jumpedCell);
						jumpedCell.m_stone = 2;
						break;
					}
				}
			}
			
			// Смотрим закончилось или нет
			boolean end = true;
			// Any peg that can still jump means MOVE_AGAIN. Otherwise win stays true only if no
			// peg lies off the centre: a lone centre peg gives WIN, a lone peg elsewhere or two
			// stuck pegs give LOSE.
			boolean win = true;
			Cell lastCell = null;
			for (i = 0; i < m_totalCells; i++) {
				Cell cell = m_board.m_cells[i];
				if (cell.m_stone == 0) {
					if (isMove(cell)) {
						end = false;
						break;
					}
					else {
						if (cell.m_id != m_central.m_id) 
							win = false; 
						else {
							if (lastCell == null) lastCell = cell;
							else win = false; 
						}
					}
				}
			}
			if (end) {
				if (win)
					res = MoveResult.WIN;
				else
					res = MoveResult.LOSE;
			}
			
			// PREMOVE only evaluates the outcome, then puts back the peg on cellFrom, the hole on
			// cellTo and the jumped peg.
			if (move == MoveType.PREMOVE) {
				m_board.setData(cellFrom, stone);
				m_board.setData(cellTo, 2);
				m_board.setData(jumpedCell, stone);
			}
			return res;
		}
		res = MoveResult.INVALID;
		return res;
	}
}
