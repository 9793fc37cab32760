/*
 * Rules and move scoring for a family of five-in-a-row games on the BaseGame framework. Switches
 * add a centre-first opening, captures, gravity, an anti game where completing a row loses, and a
 * Tetris mode that clears a full row 0. Under gravity only the first empty cell of each column
 * counting from row 0 is playable, and with m_gravity>1 also the first cell from the other three
 * edges. onBegin resets the shared CellWithRows tables, selectAvailableCells marks legal cells for
 * display, and getListMoves runs analyzeBoard and then offers candidate cells. onMove with PREMOVE
 * scores a candidate without touching the board; other move types place the stone, remove captures
 * and report win, loss or draw.
 */
package com.raltero.xo.gomoku;

import com.raltero.serbase.MyMenu;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.CellWithRows;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XoAble;

/**
 * Stone 2 marks an empty cell and 0 and 1 are the two players, so m_board.m_total[2] is the number
 * of empty cells.
 */
public class GomokuBase extends BaseGame  implements XoAble {
	/**
	 * Shared by every instance and filled once by the first constructor; slot k holds the bounding
	 * box saved at search level k, so levels run from 0 to 16.
	 */
	private static MyPos[] m_positions = null;
	
	final int SIZE_TYPE = 0;

	protected int m_sizeToWin = 5;
	/**
	 * Number of line axes through a cell, half the number of directions; the constructor sets it,
	 * so 8 directions give 4 axes, which findAttacks and the scoring in onMove walk.
	 */
	protected int m_dimension2 = 4;
	protected int m_maxSizeCapture = 0;
	protected int m_minSizeCapture = 0;
	protected int m_capturesToWin = 0;
	/**
	 * Row weights indexed by row length minus one; index m_sizeToWin scores rows longer than
	 * m_sizeToWin, so with six entries m_sizeToWin must not exceed 5. The _b arrays score rows
	 * with a break, the _1 arrays rows with one free end, and setEA may overwrite all of them.
	 */
	double [] m_f_length = { 1, 3, 12, 20, 110, 10 }; 
	double [] m_f_length_1 = { 1, 2, 4, 16, 100, 10 };
	double [] m_f_length_b = { 1, 2, 4, 16, 80, 10 };
	double [] m_f_length_1_b = { 1, 1, 3, 15, 70, 8 };
	double m_f_x_x = 8;
	double m_f_center = 1;
	double m_f_captures = 40;
	double m_f_after_end = 1;
	double m_f_enemy_a_value = 20;
	double m_f_enemy_d_value = 1.5;
	double m_f_attack_value = 2;

	/**
	 * Captures made so far by player 0 and player 1; reset in onBegin and raised only by
	 * non-PREMOVE moves in onMove.
	 */
	protected int [] m_captures = new int [2];
	protected Cell m_cellCenter = null; // It is center of board
	protected boolean m_isCenterSymmetry = false;
	protected boolean m_isAntyGame = false;
	protected boolean m_isOverlineWin = false;
	protected int m_tournamentRule = 1;
	protected int m_gravity = 0;
	protected boolean m_isTetrisMode = false;
	
	private XMenu m_mnuTournamentRule = null; 
	private XMenu m_mnuTournament = null; 

	/**
	 * Per player, the sum of its stones' distances from the centre, or from the middle column
	 * under gravity; rebuilt by analyzeBoard and used by the centre penalty in onMove.
	 */
	private int [] m_sizeFormCenter = new int [2];
	/**
	 * Bounding box of the stones played so far; analyzeBoard leaves out empty cells more than two
	 * rows or columns outside it.
	 */
	private  MyPos m_pos = new MyPos();
	private boolean m_isCaptureOnly = false;// only moves capturing the enemy's winning row are allowed
	/**
	 * Per player, an empty cell that would complete a winning row for that player, or null; only
	 * the centre-mode branch of analyzeBoard sets it.
	 */
	private Cell [] m_cellWin = new Cell [2];
	/**
	 * Set by analyzeBoard to +1 when the side to move leads in attack, -1 when the enemy leads,
	 * and 0 otherwise.
	 */
	private int m_iAttack = 0;
	/**
	 * True only during the candidate loop of getListMoves; while it is set, onMove reads the
	 * m_maxRowSize left by analyzeBoard instead of calling getRowsOfCells again.
	 */
	private boolean m_isForGetListMove = false;
	/**
	 * Row analysers of the enemy and of the mover at the cell of the latest onMove call; being
	 * static, all instances share them, and onDescMove reads whatever the last onMove left.
	 */
	private static CellWithRows m_cwrEn;
	private static CellWithRows m_cwrMy;

	/**
	 * m_positions is filled only while it is still null, so later instances reuse the same slots;
	 * m_dimension2 becomes half of dimension, e.g. 8 gives 4.
	 */
	public GomokuBase(int dimension) {
		if (m_positions == null) {
			m_positions = new MyPos[17];
			for (int i=0; i<m_positions.length; i++)
				m_positions[i] = new MyPos();
		}
		// Init by default values:
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "December 30, 2010";

		m_dimension = dimension;
		m_dimension2 = dimension / 2;
		m_boardType = BoardType.RENJU;
		m_selectMode = GameSelectMode.DROP;
		m_isOptions = true;
	}
	
	@Override
	public MyMenu getGameMenu() {
		// Only codes 100, 102 and 103 get the tournament submenu, and it is built once; onNewMenu
		// and onCommand keep its index in step with m_tournamentRule.
		if (m_code==100 || m_code==102|| m_code==103) {
			if (m_mnuTournamentRule==null) {
				m_mnuTournamentRule = new XMenu(106, 12);
				m_mnuTournament = new XMenu(99, 12);
				m_mnuTournament.add(108,                ImageStones.me.getAGomoku());
				m_mnuTournament.add(107,                ImageStones.me.getTGomoku());
				m_mnuTournament.add("G-"+m_name,        ImageStones.me.getGGomoku());
				m_mnuTournament.add(MyMenu.BACK,        ImageStones.me.getBackImage());	
				m_mnuTournament.add(MyMenu.CANCEL,      ImageStones.me.getCancelImage());	
			}
		}
		// The game menu is built once, and the rules entry appears only if the tournament menu
		// already exists, so the block above must run first.
		if (m_mnuGame==null) {
			m_mnuGame = new XMenu(29, 12);
    		m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
    		if (m_mnuTournamentRule!=null) {
    			m_mnuGame.add(106, m_mnuTournament, ImageStones.me.getRules());	
			}
    		m_mnuGame.add(MyMenu.CANCEL,           ImageStones.me.getCancelImage());	
		}
		return m_mnuGame;
	}

	/**
	 * Copies the current rule into the tournament menu's index, so onCommand can detect a change
	 * by comparing the two.
	 */
	@Override
	public void onNewMenu(String menuName, String itemName) {
		if (m_mnuTournament!=null)
			m_mnuTournament.setIndex(m_tournamentRule);
	}

	/**
	 * A changed rule restarts the game at once, because the opening limits for moves 0 to 2 depend
	 * on it; the command is always reported as handled.
	 */
	@Override
	public boolean onCommand(String cmd) {
		if (m_mnuTournament!=null && m_mnuTournament.getIndex()!=m_tournamentRule) {
			m_tournamentRule = m_mnuTournament.getIndex();
			m_engine.startNewGame();
		}
		return true;
	}
	
	/**
	 * Re-reads m_tournamentRule on each call so the sub-code matches the active rule; setSubCode
	 * writes both fields.
	 */
	@Override
	public final int getSubCode() {
		m_subCode = m_tournamentRule;
		return m_subCode;
	}

	@Override
	public void setSubCode(int subCode) {
		m_tournamentRule = subCode;
		m_subCode = subCode;
	}

	/**
	 * Registers one named weight per tuning value, in the order setEA reads them back. With
	 * m_sizeToWin 5 that is 4 times 6 row weights plus 6 others, 30 in all, or 31 when captures
	 * are on.
	 */
	protected void defineFV() {
		for (int i=0; i <= m_sizeToWin; i++) {
			addEA("Row with "+(i+1)+" length with no breaks and 2 ends",  m_f_length[i]);
			addEA("Row with "+(i+1)+" length with break     and 2 ends",  m_f_length_b[i]);
			addEA("Row with "+(i+1)+" length with no breaks and 1 end ",  m_f_length_1[i]);
			addEA("Row with "+(i+1)+" length with break     and 1 end",   m_f_length_1_b[i]);
		}
		addEA("2 x_x rows",        m_f_x_x);
		addEA("Center",            m_f_center);
		addEA("Free cells after end", m_f_after_end);
		addEA("Enemy value in atack", m_f_enemy_a_value);
		addEA("Enemy value in defence", m_f_enemy_d_value);
		addEA("Atack value in defence", m_f_attack_value);
		if (m_minSizeCapture>0)	addEA("Captures",  m_f_captures);
	}

	/**
	 * Reads the weights for a level by position n, in the order defineFV added them, so adding or
	 * moving an entry in one method needs the same change in the other.
	 */
	@Override
	public void setEA(int level) {
		int n = 0;
		for (int i=0; i <= m_sizeToWin; i++) {
			m_f_length[i] =     getEA(n++, level);
			m_f_length_b[i] =   getEA(n++, level);
			m_f_length_1[i] =   getEA(n++, level);
			m_f_length_1_b[i] = getEA(n++, level);
		}
		m_f_x_x = getEA(n++, level);
		m_f_center = getEA(n++, level);
		m_f_after_end = getEA(n++, level);
		m_f_enemy_a_value = getEA(n++, level);
		m_f_enemy_d_value = getEA(n++, level);
		m_f_attack_value = getEA(n++, level);
		if (m_minSizeCapture>0)	m_f_captures =  	getEA(n++, level);
	}

	/**
	 * Resets the static CellWithRows tables for the win length and capture sizes and closes every
	 * cell before the centre-mode setup reopens one.
	 */
	@Override
	public void onBegin() {
		CellWithRows.init();
		CellWithRows.setSizeToWin(m_sizeToWin);;
		CellWithRows.setCaptures(m_minSizeCapture, m_maxSizeCapture);
		m_board.setAvailable(Available.NOT_AVAILABLE);
		if (m_isCenterSymmetry) {
			// On a 15 by 15 board m_totalCells/2 is 112, which is row 7, column 7; the bounding
			// box starts as that single cell.
			m_cellCenter = m_board.getCell(m_totalCells/2);
			m_cellCenter.setAvailable(Available.AVAILABLE);
			m_board.setHowShowAvailableMoves(4);
			m_pos.maxR = m_cellCenter.m_row;
			m_pos.minR = m_cellCenter.m_row;;
			m_pos.maxC = m_cellCenter.m_col;
			m_pos.minC = m_cellCenter.m_col;
		}
		m_captures [0] = 0;
		m_captures [1] = 0;
		CellWithRows.startAnalyse();
	}

	/**
	 * Marks which cells the player may take, then redraws. In centre mode the first three moves
	 * follow the opening of code 101 or of the tournament rule; the gravity block afterwards
	 * replaces every mark with the playable cells.
	 */
	@Override
	public void selectAvailableCells(int stone) {
		CellWithRows.startAnalyse();
		if (m_isCenterSymmetry) {
			int moveNo = m_engine.getMoveNo(); 
			// First move: any tournament rule but 0, or code 101, forces the centre; rule 0 leaves
			// the marks as they are.
			if  (moveNo==0) {// First move
				if (m_tournamentRule!=0 || m_code==101){
					m_board.setAvailable(Available.NOT_AVAILABLE);
					m_cellCenter.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(4);
				}
			} else if  (moveNo==1) {// Second move!
				if (m_code==101) {
						m_board.setAvailable(Available.NOT_AVAILABLE);
					    Cell cl;
					    for (int dir=0; dir<m_dimension; dir++) {
						    if ((cl=m_cellCenter.m_closedCell[dir])!=null) 
						    	cl.setAvailable(Available.AVAILABLE);
					    }
						m_board.setHowShowAvailableMoves(4);
			    } else if (m_capturesToWin!=0) {
			    	m_board.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(0);
				} else if (m_tournamentRule!=0) {// enable move only around enemy 
					m_cellCenter.setAvailable(Available.NOT_AVAILABLE);
				    Cell cl;
				    for (int dir=0; dir<m_dimension; dir++) {
					    if ((cl=m_cellCenter.m_closedCell[dir]).m_stone==2) 
					    	cl.setAvailable(Available.AVAILABLE);
				    }
					m_board.setHowShowAvailableMoves(4);
				} else {
					m_board.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(0);
				}
		    } else if (moveNo==2) {// third handle 	
		    	if (m_code==101) { // enable all ennemy around: 1, 2, 3
					m_board.setAvailable(Available.NOT_AVAILABLE);
				    Cell cl;
				    for (int dir=0; dir<m_dimension; dir++) {
					    if ((cl=m_cellCenter.m_closedCell[dir])!=null) {
						    	if (cl.m_stone==2) 
						    		cl.setAvailable(Available.AVAILABLE);
								if ((cl = cl.m_closedCell[dir]).m_stone==2) 
										cl.setAvailable(Available.AVAILABLE);
					    }
						if ((cl = m_cellCenter.m_horseCell[dir]).m_stone==2) 
								cl.setAvailable(Available.AVAILABLE);
				    }
					m_board.setHowShowAvailableMoves(4);
					m_xEnv.redraw(0);
				}
		    	else if (m_tournamentRule!=0) { 	// disable ennemy around: 1, 2, (3: only for level=3)
					m_board.setAvailable(Available.AVAILABLE);
				    Cell cl;
				    int dir;
				    for (dir = 0; dir<m_dimension; dir++) {
						if ((cl = m_cellCenter.m_closedCell[dir])!=null) {
							if (cl.m_stone==2) 
								cl.setAvailable(Available.NOT_AVAILABLE);
							if ((cl = cl.m_closedCell[dir])!=null) {
								if (cl.m_stone==2) 
									cl.setAvailable(Available.NOT_AVAILABLE);
							}
						}
						if ((cl = m_cellCenter.m_horseCell[dir])!=null)
							if (cl.m_stone==2) 
								cl.setAvailable(Available.NOT_AVAILABLE);
				    }
				    // With rule 2 or more the cells three and four steps out in directions 0 to 3
				    // close too, empty or not: cl takes one step, two more to reach distance 3,
				    // then one more.
				    if (m_tournamentRule>1) { //ennemy can be on first level
				    	for (dir = 0; dir<4; dir++) {
							cl = m_cellCenter.m_closedCell[dir];
							cl = cl.m_closedCell[dir].m_closedCell[dir];
							cl.setAvailable(Available.NOT_AVAILABLE);
							cl = cl.m_closedCell[dir];
							cl.setAvailable(Available.NOT_AVAILABLE);
				    	}
				    }
					m_board.setHowShowAvailableMoves(2);
				} else {
					m_board.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(0);
				}
		    } else {
		    	// From the fourth move on, only the side that is not stone 1 under code 101 is
		    	// limited. Every cell where isRenjuFool is true is closed, which needs the fresh
		    	// analysis from analyzeBoard.
		    	if (m_code!=101) {
					m_board.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(0);
		    	} else if (m_engine.getCurStone()==1) {
					m_board.setAvailable(Available.AVAILABLE);
					m_board.setHowShowAvailableMoves(0);
		    	}
				else {
			    	analyzeBoard(); 
			    	for (int i=0; i<m_totalCells; i++) {
			    		Cell cl=m_board.m_cells[i]; 
			    		CellWithRows cwr =CellWithRows.m_cellsX[cl.m_id];
						if (cwr.isRenjuFool()) // cannot move to this cell
							cl.setAvailable(Available.NOT_AVAILABLE);
						else
							cl.setAvailable(Available.AVAILABLE);
			    	}
					m_board.setHowShowAvailableMoves(2);
		    	}
		    }
		}
		if (m_gravity!=0) {
			m_board.setAvailable(Available.NOT_AVAILABLE);
			int ignoreCol = -1;
			// In the anti game the column of the previous move stays closed unless its first empty
			// cell is in the last row.
			if (m_isAntyGame) {
				HISTORY_MOVE hm = m_engine.getPrevMove();
				if (hm!=null)
					ignoreCol = hm.m_cellTo.m_col;
			}
			for (int col=0; col<m_cols; col++) {
				for (int row=0; row<m_rows; row++) {
					Cell cl = m_board.getCell(row, col);
					if (cl.m_stone==2) {
						if (row==m_rows-1 || col!=ignoreCol) {
							cl.setAvailable(Available.AVAILABLE);
						}
						break;
					}
				}
			}
			// With m_gravity above 1 the first empty cell from the last row, from column 0 and
			// from the last column also opens.
			if (m_gravity>1) {
				int row, col;
				for (col=0; col<m_cols; col++) {
					for (row= m_rows-1; row>=0; row--) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.setAvailable(Available.AVAILABLE);
							break;
						}
					}
				}
				for (row=0; row<m_rows; row++) {
					for (col=0; col<m_cols; col++) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.setAvailable(Available.AVAILABLE);
							break;
						}
					}
				}
				for (row=0; row<m_rows; row++) {
					for (col=m_cols-1; col>=0; col--) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.setAvailable(Available.AVAILABLE);
							break;
						}
					}
				}
				
				// A cell still closed opens when its column, or else its row, holds exactly one
				// empty cell; totalStones counts empty cells (value 2), and the scan stops after
				// the second.
				for (int i=0; i<m_totalCells; i++) {
					Cell cl = m_board.getCell(i);
					if (cl.m_available!=Available.AVAILABLE) {
						col = cl.m_col;
						int totalStones = 0;
						for (row=0; row<m_rows; row++) {
							if (m_board.getData(row, col)==2 && ++totalStones>1)
								break;
						}
						if (totalStones==1)
							cl.setAvailable(Available.AVAILABLE);
					}
					if (cl.m_available!=Available.AVAILABLE) {
						row = cl.m_row;
						int totalStones = 0;
						for (col=0; col<m_cols; col++) {
							if (m_board.getData(row, col)==2 && ++totalStones>1)
								break;
						}
						if (totalStones==1)
							cl.setAvailable(Available.AVAILABLE);
					}
				}
			}
			m_board.setHowShowAvailableMoves(4);
		}
		m_xEnv.redraw(0);
	}
	
	// Finds the current rows of each empty cell and the distance of the stones from the center
	private void analyzeBoard() {		
		// Clears the results of the previous call first, so m_cellWin stays null unless this pass
		// finds a winning cell.
		CellWithRows.startAnalyse();
		m_sizeFormCenter[0] = 0;
		m_sizeFormCenter[1] = 0;
		m_cellWin[0] = null;
		m_cellWin[1] = null;
		if (m_isCenterSymmetry) {
			for (int i=0; i<m_totalCells; i++) {
				Cell cl = m_board.m_cells[i];
				int st = cl.m_stone; 
				if (st==2) {
					// Empty cells beyond the margin get m_groupid 1 and are left out of
					// getListMoves; with stones in rows 6 to 8 and columns 7 to 9, only rows 4 to
					// 10 and columns 5 to 11 are analysed.
					if (cl.m_row<m_pos.minR-2)
						cl.m_groupid = 1;
					else if (cl.m_row>m_pos.maxR+2)
						cl.m_groupid = 1;
					else if (cl.m_col<m_pos.minC-2)
						cl.m_groupid = 1;
					else if (cl.m_col>m_pos.maxC+2)
						cl.m_groupid = 1;
					else {
						cl.m_groupid = 0;
						CellWithRows.m_cellsX[i].getRowsOfCells(0);
						CellWithRows.m_cellsO[i].getRowsOfCells(1);
						if (m_maxSizeCapture!=0) {
							CellWithRows.m_cellsX[i].checkCaptures();
							CellWithRows.m_cellsO[i].checkCaptures();
						}
						// A cell wins when its row reaches m_sizeToWin exactly, or goes past it
						// when overlines win; if several qualify, the last in cell order is kept.
						int n = CellWithRows.m_cellsX[i].m_maxRowSize;
						if (n>m_sizeToWin && m_isOverlineWin)
							m_cellWin[0] = cl;
						else if (n==m_sizeToWin)
							m_cellWin[0] = cl;
						n = CellWithRows.m_cellsO[i].m_maxRowSize;
						if (n>m_sizeToWin && m_isOverlineWin) 
							m_cellWin[1] = cl;
						else if (n==m_sizeToWin)
							m_cellWin[1] = cl;
					}
				} else if (st<2) 
					m_sizeFormCenter[st] += m_cellCenter.size(cl, 0);	
				// Every cell is marked available here, occupied or not; getListMoves only offers
				// cells whose m_stone is 2.
				cl.setAvailable(Available.AVAILABLE);
			}
		} else if (m_gravity!=0) {
			// The gravity branch analyses only the cells selectAvailableCells would open, using
			// the same scans, and sets their m_groupid to 0; it leaves m_cellWin null.
			int ignoreCol = -1;
			if (m_isAntyGame) {
				HISTORY_MOVE hm = m_engine.getPrevMove();
				if (hm!=null && hm.m_cellTo!=null) 
					ignoreCol = hm.m_cellTo.m_col;
			}
			for (int col=0; col<m_cols; col++) {
				for (int row=0; row<m_rows; row++) {
					Cell cl = m_board.getCell(row, col);
					if (cl.m_stone==2) {
						if (row==m_rows-1 || col!=ignoreCol) {
							cl.m_groupid = 0;
							cl.setAvailable(Available.AVAILABLE);
							CellWithRows.m_cellsX[cl.m_id].getRowsOfCells(0);
							CellWithRows.m_cellsO[cl.m_id].getRowsOfCells(1);
						}
						break;
					}
					// Cells passed before the first empty one are occupied, so cl.m_stone is 0 or
					// 1; each adds its distance from the middle column, e.g. column 0 of a
					// 7-column board adds 3.
					m_sizeFormCenter[cl.m_stone] += Math.abs(col-m_cols/2);
				}
			}
			if (m_gravity>1) {
				int row, col;
				for (col=0; col<m_cols; col++) {
					for (row= m_rows-1; row>=0; row--) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.m_groupid = 0;
							cl.setAvailable(Available.AVAILABLE);
							CellWithRows.m_cellsX[cl.m_id].getRowsOfCells(0);
							CellWithRows.m_cellsO[cl.m_id].getRowsOfCells(1);
							break;
						}
					}
				}
				for (row=0; row<m_rows; row++) {
					for (col=0; col<m_cols; col++) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.m_groupid = 0;
							cl.setAvailable(Available.AVAILABLE);
							CellWithRows.m_cellsX[cl.m_id].getRowsOfCells(0);
							CellWithRows.m_cellsO[cl.m_id].getRowsOfCells(1);
							break;
						}
					}
				}
				for (row=0; row<m_rows; row++) {
					for (col=m_cols-1; col>=0; col--) {
						Cell cl = m_board.getCell(row, col);
						if (cl.m_stone==2) {
							cl.m_groupid = 0;
							cl.setAvailable(Available.AVAILABLE);
							CellWithRows.m_cellsX[cl.m_id].getRowsOfCells(0);
							CellWithRows.m_cellsO[cl.m_id].getRowsOfCells(1);
							break;
						}
					}
				}
				
				for (int i=0; i<m_totalCells; i++) {
					Cell cl = m_board.m_cells[i];
					if (cl.m_available!=Available.AVAILABLE) {
						col = cl.m_col;
						int totalStones = 0;
						for (row=0; row<m_rows; row++) {
							if (m_board.getData(row, col)==2 && ++totalStones>1)
								break;
						}
						if (totalStones==1)
							cl.setAvailable(Available.AVAILABLE);
					}
					if (cl.m_available!=Available.AVAILABLE) {
						row = cl.m_row;
						int totalStones = 0;
						for (col=0; col<m_cols; col++) {
							if (m_board.getData(row, col)==2 && ++totalStones>1)
								break;
						}
						if (totalStones==1)
							cl.setAvailable(Available.AVAILABLE);
					}
				}
			}
		}
		// The side with the higher levelA value attacks; a tie counts as attack for the side to
		// move when the level is positive, and gives 0 otherwise.
		if (CellWithRows.m_level[m_myStone].levelA_My>CellWithRows.m_level[m_enStone].levelA_En)
			m_iAttack = 1;
		else if (CellWithRows.m_level[m_enStone].levelA_En>CellWithRows.m_level[m_myStone].levelA_My)
			m_iAttack = -1;
		else if (CellWithRows.m_level[m_myStone].levelA_My==CellWithRows.m_level[m_enStone].levelA_En &&
				CellWithRows.m_level[m_myStone].levelA_My>0)
			 m_iAttack = 1;
		else 
			 m_iAttack = 0;
	}
		
	/**
	 * Stores the bounding box for this search level so restPosition can undo the widening done by
	 * onMove at deeper levels; only centre mode saves it.
	 */
	@Override
	public void savePosition(int level) {
		if (m_isCenterSymmetry)
			m_positions[level].copy(m_pos);
	}
	@Override
	public void restPosition(int level) {
		if (m_isCenterSymmetry)
			m_pos.copy(m_positions[level]);
	}
	
	/**
	 * For each empty cell the player to move cannot take, where the opponent has a row with
	 * pureLength 4, walks from the neighbouring cell toward a playable cell and sets each cell's
	 * m_tag to its distance from that empty cell (1 for the neighbour). All tags are cleared
	 * first, so none is left from another position. With m_gravity>1 it walks in three more
	 * directions.
	 */
	private void findAttacks(int stone) {
		// onMove subtracts (m_rows-tag)*10 for a tagged cell, e.g. 40 for tag 2 on a 6-row board,
		// and rates a tag of 1 STUPID.
		m_board.setTag(0);
		for (int i=0; i<m_totalCells; i++) {
			Cell to = m_board.m_cells[i];
			if (to.m_stone==2 && to.m_available!=Available.AVAILABLE) {
				CellWithRows cwr;
				if (stone==0)
					cwr = CellWithRows.m_cellsO[to.m_id];
				else 
					cwr = CellWithRows.m_cellsX[to.m_id];
		    	for (int j=0; j<m_dimension2; j++) {
		    		// Only rows with pureLength exactly 4 start a walk; the walk tags every cell
		    		// it passes, including the playable cell where it stops, so tag 1 means the
		    		// playable cell sits next to the threat.
		    		if (cwr.m_rowsOfCells[j].pureLength==4) {
		    			Cell cl = m_board.getCell(to.m_row-1, to.m_col);
		    			int d = 1;
		    			cl.m_tag = d;
		    			while (cl.m_available!=Available.AVAILABLE) {
			    			cl = m_board.getCell(cl.m_row-1, cl.m_col);
		    				cl.m_tag = ++d;
		    			}

		    			if (m_gravity>1) {
			    			Cell cl1 = m_board.getCell(to.m_row+1, to.m_col);
			    			d = 1;
			    			cl1.m_tag = d;
			    			while (cl1.m_available!=Available.AVAILABLE) {
			    				cl1 = m_board.getCell(cl1.m_row+1, cl1.m_col);
			    				cl1.m_tag = ++d;
			    			}
			    			
			    			cl1 = m_board.getCell(to.m_row, to.m_col-1);
			    			d = 1;
			    			cl1.m_tag = d;
			    			while (cl1.m_available!=Available.AVAILABLE) {
			    				cl1 = m_board.getCell(cl1.m_row, cl1.m_col-1);
			    				cl1.m_tag = ++d;
			    			}
			    			
			    			cl1 = m_board.getCell(to.m_row, to.m_col+1);
			    			d = 1;
			    			cl1.m_tag = d;
			    			while (cl1.m_available!=Available.AVAILABLE) {
			    				cl1 = m_board.getCell(cl1.m_row, cl1.m_col+1);
			    				cl1.m_tag = ++d;
			    			}
		    			}
					}
		    	}
			}
		}
	}

	/**
	 * Returns the number of candidates put in moves, or -1 when addMoveToList gives -1. In centre
	 * mode the first three moves follow the opening rules; later, a cell that wins for either side
	 * cuts the list short.
	 */
	@Override
	public int getListMoves(GAME_MOVE [] moves, int stone) {
		m_isCaptureOnly = false;
		analyzeBoard();
		int size = 0;
		if (m_isCenterSymmetry) {
			int moveNo = m_engine.getMoveNo(); 
			// In centre mode the first move is always the centre.
			if  (moveNo==0) {
				size = Engine.current.addMoveToList(moves, size, null, m_cellCenter, 0);
				return size;
			} else if  (moveNo==1 && m_capturesToWin==0) { 
				if (m_code==101) {	
					Cell cl;
					for (int dir=0; dir<m_dimension; dir++) {
					    cl = m_cellCenter.m_closedCell[dir];
						size = Engine.current.addMoveToList(moves, size, null, cl, 0);
					}
					return size;
				} else if (m_tournamentRule!=0) {
					Cell cl;
					for (int dir=0; dir<m_dimension; dir++) {
						cl = m_cellCenter.m_closedCell[dir];
						size = Engine.current.addMoveToList(moves, size, null, cl, 0);
					}
					return size;
				}
		    } else if (moveNo==2) { 	
		    	if (m_code==101) { // enable all ennemy around: 1, 2, 3
					// Closes every cell as a side effect before listing the empty cells one and
					// two steps out and each empty m_horseCell.
					m_board.setAvailable(Available.NOT_AVAILABLE); 
				    Cell cl;
				    for (int dir=0; dir<m_dimension; dir++) {
					    cl=m_cellCenter.m_closedCell[dir];
				    	if (cl.m_stone==2)
				    		size = Engine.current.addMoveToList(moves, size, null, cl, 0);
						if ((cl = cl.m_closedCell[dir]).m_stone==2) 
								size = Engine.current.addMoveToList(moves, size, null, cl, 0);
						if ((cl = m_cellCenter.m_horseCell[dir]).m_stone==2) 
								size = Engine.current.addMoveToList(moves, size, null, cl, 0);
				    }
					return size;
				}
		    	else if (m_tournamentRule!=0) { 	
					// Repeats the marking of selectAvailableCells and resets every m_groupid to 0;
					// the general scan below then lists the cells that stay open.
					m_board.setAvailable(Available.AVAILABLE); 
					m_board.setGroup(0);
				    Cell cl;
				    int dir;
				    for (dir = 0; dir<m_dimension; dir++) {
						if ((cl = m_cellCenter.m_closedCell[dir])!=null) {
							if (cl.m_stone==2) 
								cl.setAvailable(Available.NOT_AVAILABLE);
							if ((cl = cl.m_closedCell[dir])!=null) {
								if (cl.m_stone==2) 
									cl.setAvailable(Available.NOT_AVAILABLE);
							}
						}
						if ((cl = m_cellCenter.m_horseCell[dir])!=null)
							if (cl.m_stone==2) 
								cl.setAvailable(Available.NOT_AVAILABLE);
				    }
				    if (m_tournamentRule>1) { //ennemy can be on first level
				    	for (dir = 0; dir<4; dir++) {
							cl = m_cellCenter.m_closedCell[dir];
							cl = cl.m_closedCell[dir].m_closedCell[dir];
							cl.setAvailable(Available.NOT_AVAILABLE);
							cl = cl.m_closedCell[dir];
							cl.setAvailable(Available.NOT_AVAILABLE);
				    	}
				    }
				}
			} else {
				// Later moves: a cell that wins for the mover is the only candidate.
				if (m_cellWin[stone]!=null) {
					size = Engine.current.addMoveToList(moves, size, null, m_cellWin[stone], 0);
					return size;
				}
				// A cell that wins for the enemy is the only candidate unless the mover can still
				// capture.
				if (m_cellWin[m_enStone]!=null) {
					if (m_minSizeCapture==0) {
						size = Engine.current.addMoveToList(moves, size, null, m_cellWin[m_enStone], 0);
						return size;
					} else if (CellWithRows.m_captures[stone]==0) {
						size = Engine.current.addMoveToList(moves, size, null, m_cellWin[m_enStone], 0);
						return size;
					} else {
						// With captures possible, the block is listed first; m_isCaptureOnly is
						// then set, and the scan below adds the other cells but skips this one.
						size = Engine.current.addMoveToList(moves, size, null, m_cellWin[m_enStone], 0);
						if (size==-1)
							return -1;
						m_isCaptureOnly = true; // only capture ennemy free row moves
					} // in this case must to generate all "capture" moves free row for ennemy
				} 
			}
		}
		if (m_gravity!=0) { // mark m_tag of cells below rows of 4
			findAttacks(stone);
		}
		m_isForGetListMove = true;
		for (int i=0; i<m_totalCells; i++) {
			Cell to = m_board.m_cells[i];
			if (to.m_stone==2) {
				// For player 0 under code 101, cells where isRenjuFool is true close before the
				// test below, so they are never listed.
				if ((stone==0 && m_code==101)) {
					if (CellWithRows.m_cellsX[i].isRenjuFool()) 
						to.setAvailable(Available.NOT_AVAILABLE);
				} else {
					if (m_isCaptureOnly && to.m_id == m_cellWin[m_enStone].m_id)
						continue;// only capture ennemy free row moves
				}
				// Only open empty cells with m_groupid 0 qualify, and of those only cells where
				// the mover forms some row (m_maxRowSize not 0); a null analyser lets the cell in
				// unchecked.
				if (to.m_available==Available.AVAILABLE && to.m_groupid==0) {
					CellWithRows cwrTo = (stone==0) ? CellWithRows.m_cellsX[i] : CellWithRows.m_cellsO[i];
					if (cwrTo==null)
						size = Engine.current.addMoveToList(moves, size, null, to, 0);
					else if (cwrTo.m_maxRowSize!=0) {
						size = Engine.current.addMoveToList(moves, size, null, to, 0);
						if (size==-1) {
							size = -1;
							break;
						}
					}
				}
			}
		}
		m_isForGetListMove = false;
		return size;
	}

	/**
	 * True only when every cell of row 0 holds a stone: any mix of empty and occupied cells
	 * returns false at once, and an all-empty row fails the final test.
	 */
	private boolean isFullRow() {
		boolean empty = false;
		int col = 0;
		boolean hasStone = false;
		for (col=0; col<m_cols; col++) {
			Cell cl = m_board.getCell(0, col);
			if (cl.m_stone==2) {
				if (hasStone) return false;
				empty = true;
			} else {
				hasStone = true;
				if (empty) return false;
			}
		}
		return !(empty && !hasStone);
	}
	
	/**
	 * While row 0 is full, shifts every column one row toward row 0, dropping the old row 0, then
	 * checks the new row 0 again. With isSaveInStack, each changed cell except last is pushed for
	 * undo before it is overwritten.
	 */
	private void removevFullRow(boolean isSaveInStack, Cell last) {
		Cell to, from;
		int col = 0;
		for (;;) {
			for (col=0; col<m_cols; col++) {
				if (m_board.getCell(0, col).m_stone==2)
					break;
			}
			if (col<m_cols) break;
			for (col=0; col<m_cols; col++) {
				// With 6 rows and a column holding rows 0 to 3, rows 0 to 2 take the stones of
				// rows 1 to 3, row 3 takes the empty row 4, and the empty row 4 ends the column.
				int row =1;
				for (; row<=m_rows; row++) {
					to   = m_board.getCell(row-1, col);
					if (to.m_stone==2)
						break;
					// Past the last row there is no source cell, so the top cell becomes empty.
					int stone = 2; 
					if (row<m_rows) {
						from = m_board.getCell(row, col);
						stone = from.m_stone;
					}
					//add to stack for undo
					if (isSaveInStack && to.m_id!=last.m_id)
						m_board.toStack(to);
					m_board.setData(to, stone);					
				}
			}
		}
	}

	/**
	 * Puts stone on to and returns the result; PREMOVE also fills m_moveValue and m_moveRating for
	 * ordering. m_moveValue resets here, but m_moveRating does not, and the row scoring runs only
	 * while it is still OK.
	 */
	@Override
	public MoveResult onMove(MoveType m, Cell from, Cell to, int stone, int moveType) {
		int n = to.m_id;
		MoveResult res=MoveResult.OK;
		m_moveValue = 0;
		if (stone==0) {
			m_cwrMy = CellWithRows.m_cellsX[n];
			m_cwrEn = CellWithRows.m_cellsO[n];
		} else {
			m_cwrMy = CellWithRows.m_cellsO[n];
			m_cwrEn = CellWithRows.m_cellsX[n];
		}
		// Only non-PREMOVE moves widen the bounding box that analyzeBoard uses to prune.
		if (m!=MoveType.PREMOVE) {
			if (m_pos.maxR<to.m_row) 
				m_pos.maxR = to.m_row;
			else if (m_pos.minR>to.m_row)
				m_pos.minR = to.m_row;
			if (m_pos.maxC<to.m_col) 
				m_pos.maxC = to.m_col;
			else if (m_pos.minC>to.m_col)
				m_pos.minC = to.m_col;
		} 
		if (m_isForGetListMove)	
			n = m_cwrMy.m_maxRowSize;
		else
			n = m_cwrMy.getRowsOfCells(stone);
		// An overline wins only with m_isOverlineWin; otherwise it goes on to the enemy check
		// below. In the anti game, completing a row loses.
		if (n>m_sizeToWin && m_isOverlineWin) {
			if (m_isAntyGame) {
				res = MoveResult.LOSE;
			} else
				res = MoveResult.WIN;
		} else if (n==m_sizeToWin) {
			if (m_isAntyGame) {
				res = MoveResult.LOSE;
			} else 
				res = MoveResult.WIN;
		} else {
			if (m_isForGetListMove)	
				n = m_cwrEn.m_maxRowSize;
			else
				n = m_cwrEn.getRowsOfCells(m_enStone);
			// If the enemy would complete a row here, this move blocks it: it is rated
			// MOVE_OR_LOSE (STUPID in the anti game) unless the mover still has captures, and
			// m_activeMove is set.
			if (n==m_sizeToWin) {
				if (CellWithRows.m_captures[stone]==0) {
					m_moveRating = m_isAntyGame ? MoveRating.STUPID : MoveRating.MOVE_OR_LOSE;
				}
				m_activeMove = 1;
			}
		}
		int enCaptures, myCaptures = m_captures[stone];
		enCaptures = m_captures[m_enStone];
		// In capture games, myCaptures and enCaptures start from the stored counts and add what
		// each side would capture from this cell in each direction.
		if (m_minSizeCapture>0) {
			Cell cl;
			for (int dir=0; dir<m_dimension; dir++) {
				n = m_cwrMy.m_directRowsOfCells[dir].captures;
				if (n>0) {
					myCaptures += n;
					if (m!=MoveType.PREMOVE) {
						cl = to.m_closedCell[dir];
						// Removes the n captured stones, stepping outward from the neighbour in
						// direction dir; TEMP pushes each onto the undo stack first, and PERMANENT
						// also plays the KILLED animation.
						for (; n>0; --n, cl = cl.m_closedCell[dir]) {
							if (m==MoveType.TEMP) {
								m_board.toStack(cl);
							}
							m_board.setData(cl, 2);	
							if (m==MoveType.PERMANENT)
								cl.set(AnimationType.KILLED);
						}
						m_captures[stone] = myCaptures;
					}
				} else if (m_isCaptureOnly) // only capture ennemy free row moves
					m_moveRating = MoveRating.STUPID;
				n = m_cwrEn.m_directRowsOfCells[dir].captures;
				if (n>0) 
					enCaptures += n; 
			}
			// m_capturesToWin must be positive in a capture game, or every move wins here; with 5
			// to win, 4 stored and 1 taken now, myCaptures is 5 and the move wins.
			if (myCaptures>=m_capturesToWin) {
				res = MoveResult.WIN;
			} else {
				if (enCaptures>=m_capturesToWin)
					m_moveRating = MoveRating.MOVE_OR_LOSE;
				// Captures count quadratically: with weight 40, mover at 3 after this move and
				// enemy at 2 stored, the value rises by 40*(9-4)=200.
				m_moveValue += m_f_captures*((myCaptures*myCaptures)-(m_captures[m_enStone]*m_captures[m_enStone]));
			}
		} 
		if (m==MoveType.PREMOVE) {
			// Filling the last empty cell without a win is a draw.
			if (res==MoveResult.OK && m_board.m_total[2]==1) {
				if (m_isTetrisMode && !isFullRow()) {
					MoveResult.NULL.toString();
				}
				res=MoveResult.NULL;	 
			}
			if (res==MoveResult.OK && m_moveRating==MoveRating.OK) {
				 // A non-zero m_openRows entry at index m_sizeToWin-1 makes the move a sure win;
				 // otherwise both sides' rows through to are scored.
				 if (m_cwrMy.m_openRows[m_sizeToWin-1]==0) {
					 int totalX_X = 0;
					 for (int i1=0; i1<2; i1++) {
						double totalValue = 0;
						CellWithRows  cwr;
						if (i1==0)
							cwr = m_cwrMy;
						else 
							cwr = m_cwrEn;
						 // Each axis adds the weight for its free ends and breaks at index n-1,
						 // capped at m_sizeToWin for overlines; rows with no free end add only the
						 // free-cell term. An open unbroken row of 3 with 2 free cells after its
						 // end adds 12+2=14 at default weights.
						 for (int dir=0; dir<m_dimension2; dir++) {
							 n = cwr.m_rowsOfCells[dir].length;
							 if (n>0) {
								 if (cwr.m_rowsOfCells[dir].freeEnd==2) { 
									 if (cwr.m_rowsOfCells[dir].breaks==null) {
										 if (n>m_sizeToWin)
											totalValue += m_f_length[m_sizeToWin];
										 else {
											 totalValue += m_f_length[n-1];
											 if (n==2)
												 totalX_X++;
										 }
									 } else {
										 if (n>m_sizeToWin)
												totalValue += m_f_length_b[m_sizeToWin];
										 else
												totalValue += m_f_length_b[n-1];
							 		}
								 } else if (cwr.m_rowsOfCells[dir].freeEnd==1) {
									 if (cwr.m_rowsOfCells[dir].breaks==null) {
										 if (n>m_sizeToWin)
											totalValue += m_f_length_1[m_sizeToWin];
										 else
											totalValue += m_f_length_1[n-1];
									 } else {
										 if (n>m_sizeToWin)
												totalValue += m_f_length_1_b[m_sizeToWin];
										 else 
												totalValue += m_f_length_1_b[n-1];
									 }
								 }
								 totalValue += m_f_after_end*cwr.m_rowsOfCells[dir].freeCellAfterEnd;
							 }
						 }
						 // The mover's sum counts in full. An attacking mover skips the enemy's
						 // rows; a defending one adds the enemy's sum divided by 1.5, and
						 // otherwise it is divided by 20 at default weights, so 30 adds 20 or 1.5.
						 if (i1==0) {
							m_moveValue += totalValue;
							if (m_iAttack>0) 
								 break;
						 } else if (m_iAttack<0) 
							 m_moveValue += totalValue/m_f_enemy_d_value;
						 else
							 m_moveValue += totalValue/m_f_enemy_a_value;
					 }
					 // Two or more open unbroken rows of length 2, counted over both sides, earn
					 // the bonus m_f_x_x.
					 if (totalX_X>1)
						 m_moveValue += m_f_x_x;
					// Penalises spread: the mover's distance sum minus the enemy's, plus this
					// cell's own distance, times m_f_center.
					if (m_isCenterSymmetry) {
						 m_moveValue -= m_f_center*(m_sizeFormCenter[stone]-m_sizeFormCenter[m_enStone]+m_cellCenter.size(to, 0));
					 }
					 else if (m_gravity==1) 
						 m_moveValue -= m_f_center*(m_sizeFormCenter[stone]-m_sizeFormCenter[m_enStone]+ Math.abs(m_cols/2-to.m_col));
					if (m_gravity!=0 && to.m_tag!=0) {
						m_moveValue -=(m_rows-to.m_tag)*10; 
						if (to.m_tag==1)
							m_moveRating = MoveRating.STUPID;
					}
					 if (m_cwrMy.m_capture==0) {
						 if (m_cwrMy.m_canBeCaptured!=0)
							 m_moveValue += 10;
		                 // Applies only when the mover captures nothing here. An attacking move
		                 // whose attack level is below the overall level is STUPID, and so is a
		                 // defending move that reaches the enemy's level neither as the enemy's
		                 // attack cell nor as the mover's defence.
		                 if (m_iAttack>0) {
							if (m_cwrMy.m_positionA_My.levelA_My<CellWithRows.m_level[stone].levelA_En) {
								 m_moveRating = MoveRating.STUPID;
							}
		                 } else if (m_iAttack<0) {
		                	 n = CellWithRows.m_level[m_enStone].levelA_En;
							 if (m_cwrEn.m_positionA_En.levelA_En<n && m_cwrMy.m_positionD.levelD<n)
								 m_moveRating = MoveRating.STUPID;
		                 }
					 }
				} else {
					// The anti game gives such a move 0 and rates it STUPID; otherwise its value
					// is far above any sum.
					m_moveRating = m_isAntyGame ? MoveRating.STUPID : MoveRating.WILL_WIN; 
					m_moveValue = m_isAntyGame ? 0 : 999999.0;
				}
			}
			// Runs even when res is not OK: more than one attack for the mover turns an OK rating
			// into WILL_WIN, and more than one for the enemy into WILL_LOSE.
			if (m_iAttack>0) {
				m_moveValue +=m_f_attack_value;
				if (CellWithRows.m_totalAtack[stone]>1 && m_moveRating==MoveRating.OK) {
					m_moveRating = MoveRating.WILL_WIN; 
					m_moveValue = 999999.0;
				}
			} else if (m_iAttack<0) {
				m_moveValue -=m_f_attack_value;
				if (CellWithRows.m_totalAtack[m_enStone]>1 && m_moveRating==MoveRating.OK) {
					m_moveRating = MoveRating.WILL_LOSE;
					m_moveValue = -999999.0;
				}
			}
			// The anti game inverts the whole score, so the best normal move becomes the worst.
			if (m_isAntyGame) 
				m_moveValue = -m_moveValue;
		} else {
			// Non-PREMOVE moves place the stone, then mark the winning row for display unless the
			// move is TEMP.
			m_board.setData(to, stone);
			if (res==MoveResult.WIN || res==MoveResult.LOSE) {
				if (m!=MoveType.TEMP)
					m_cwrMy.selectWinRow(m_sizeToWin, stone);
			} else if (m_isTetrisMode) {
				if (m!=MoveType.TEMP)
					removevFullRow(false, to);
				else
					removevFullRow(true, to);
			} else if (m_board.m_total[2]==0)
				res = MoveResult.NULL;
		}
		return res;
	}

	/**
	 * Writes a text explanation of a candidate from a fresh analyzeBoard. The My and Partner parts
	 * come from m_cwrMy and m_cwrEn, which describe to only if the latest onMove call was for to.
	 */
	@Override
	public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
		int q;
		if (stone==0)
			q = 1;
		else 
			q=0;
		analyzeBoard();
		super.onDescMove(s, from, to, stone);
		// A non-zero m_groupid means analyzeBoard left the cell out.
		if (to.m_groupid!=0)
			s.append("Stupid cell");
		else {
			s.append("Atack:");
			s.append(m_iAttack);
			s.append("\nPosition:");
			s.append("My:");
			s.append(CellWithRows.m_level[stone]);
			s.append("\n");
			s.append("Enemy:");
			s.append(CellWithRows.m_level[q]);
			s.append("\n");
			s.append("# Attack: ");
			s.append(CellWithRows.m_totalAtack[stone]);
			s.append(",");
			s.append(CellWithRows.m_totalAtack[q]);
			s.append("\n");
			s.append("My:");
			s.append(m_cwrMy.toString());
			s.append("\n");
			s.append("Partner:");
			s.append(m_cwrEn.toString());
		}
	}
	/**
	 * Row and column bounds of the played stones; copy makes this box equal to another for the
	 * per-level save and restore.
	 */
	final private class MyPos {
		int minR, maxR, minC, maxC;
		void copy(MyPos a) {
			minR = a.minR;
			maxR = a.maxR;
			minC = a.minC;
			maxC = a.maxC;
		}
		
		@Override
		public String toString() {
			// Rows 6 to 8 and columns 7 to 9 print as (6-8)-(7-9).
			return "("+minR+"-"+maxR+")-("+minC+"-"+maxC+")";
		}
	}
}
