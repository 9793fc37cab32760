package com.raltero.xo.isola;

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

/**
 * Game with one figure per side on a 7x7 board. Each turn has two steps: move your figure one
 * cell, then drop a blocking stone on any free cell.
 */
public final class Isola extends BaseGame implements XoAble, XoGameDesc {

	//-----------------------------------------------------------------
	// Moving Position
	//-----------------------------------------------------------------
	private final class IsolaPos {
		
		//---------------------------------------------------------
		// Phase: 0: Moving Figure
		//        1: Droping Stone
		//---------------------------------------------------------
		int		phase;	// 0, 1, ..	
		/**
		 * Cell where the x figure stands. Board values used throughout are 0 for x, 1 for o, 2 for
		 * a free cell and 3 for a dropped stone.
		 */
		Cell	x;		// x Figure
		Cell	o;		// o Figure
		//---------------------------------------------------------
		// Copy position
		//---------------------------------------------------------
		void copy(IsolaPos a_pos) {
			phase = a_pos.phase;
			x = a_pos.x;
			o = a_pos.o;
		}
	}

	//-----------------------------------------------------------------
	// Members
	//-----------------------------------------------------------------
	final IsolaPos[]	m_positions = new IsolaPos[17]; // History Positions
	final IsolaPos		m_pos = new IsolaPos();		    // Current Position
	double				m_f_moves = 1;					// #Moves (default)
	
    public Isola() {
    	//
    	// Version, release & updated date
    	//
    	m_iVersion      = 1;     // Version
    	m_iSubversion   = 0;     // Subversion
    	m_iRevision     = 0;     // Revision
    	m_releaseDate   = "January 13, 2017";
    	//
    	// Dimensions of the Board
    	//
    	m_dimension = 8; // x, y
    	// m_dimension = 8 above is the number of neighbour directions walked in m_closedCell. 7x7
    	// gives 49 cells.
    	m_rows      = 7;
    	m_cols      = m_rows;
    	m_totalCells = m_rows * m_cols;
    	
    	m_isOptions = false;
    	m_isShowStoneTotal = false; // See Stones
    	
    	m_name			= "Isola"; // Name of Game
    	m_code			= 298;        // XO Code
    	m_selectMode	= GameSelectMode.SELECT_MOVE;
    		
    	m_webPageRule	= "isola"; // Rules
    	m_maxLevel		= 8;			// Max Search level
        m_canBeKillStone = false; // Can Kill Stone
        m_isShowStoneTotal = true;
        m_isDrawMarkAsDot = 1; // Mark as Dot, when avaialable
        m_sizeOfMarkedBox = 8; // 1/8 of (1/m_sizeOfMarkedBox), 0 - do not use

        //
        // Create Memory for Moving History
        //
        for (int i = 0; i < m_positions.length; ++i) {
        	// Every history slot is filled up front, so savePosition can copy into any of them.
        	m_positions[i] = new IsolaPos();
        }
        
        addEA("# Moves", m_f_moves); //  First Step

        //
        // Engine
        //
        m_iCurrentEngine = 1; // C Search Engine
        m_isCSearchEngine = true;
    }

	//------------------------------------------------
	// Interface: XO
	// Add game to menu
	//------------------------------------------------
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.isola.Isola", "Stalemate", "xo/isola.png");
	}

	//------------------------------------------------
	// Interface: BaseGame
	// Set Extended Attributes
	//------------------------------------------------
	@Override
	public void setEA(int a_iEA) {
		int i = 0;
		//
		// First Step
		//
		m_f_moves = getEA(i++, a_iEA);
	}

	//---------------------------------------------------------------
	// Interface: Base Game
	// On Begin
	// x is placed on the first row, o on the last row
	//---------------------------------------------------------------
	@Override
	public void onBegin() {
		// With 7 columns c is 3, so x starts at (0,3) and o at (6,3). With an even count such as
		// 8, o would start one column right of x, at 5 against 4.
		int c = m_cols /2;
		//
		// Set Stones
		//
		m_pos.phase = 0;
		m_pos.x = m_board.getCell(0, c);
		if ((m_cols % 2) == 0) {
			c++;
		}
		m_pos.o = m_board.getCell(m_rows - 1, c);
		//
		// show Stones
		//
		m_board.setData(m_pos.x, 0);
		m_board.setData(m_pos.o, 1);
		
		m_selectMode = GameSelectMode.SELECT_MOVE; // Moving Position as Default
	}
	
	//---------------------------------------------------------------
	// Interface: Base Game
	// It is called when game having 
	// dimension > 1 and user select not valid cell
	//---------------------------------------------------------------
	@Override
	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE); // Hide All Moves
		//
		// Repaint board
		//
		m_xEnv.redraw(0);
	}
	
	//---------------------------------------------------------------
	// Interface: Base Game
	// Highlight available cells
	// Hint: use board method to hide or show available cells
	//---------------------------------------------------------------
	@Override
	public void selectAvailableCells(int a_whoTurn) {
		//
		// Is Moving Position
		//
		onSelectCell();
	}

	//---------------------------------------------------------------
	// Interface: BaseGame
	// Select Cell
	//---------------------------------------------------------------
	@Override
	public void onSelectCell() {
		//
		// Hide All Cells
		//
		m_board.setAvailable(Available.NOT_AVAILABLE); 
	
		// Phase 0 offers only the free neighbour cells of the selected figure. Phase 1 offers
		// every free cell on the board for the drop.
		if (m_pos.phase == 0) {
			//
			// Select o or x
			// Show All Moves
			//
			Cell from = m_board.getCellFrom();
			if (from == null) {
				// With no figure selected, all cells stay hidden and no redraw happens.
				return;
			}
		    for (int i = 0; i < m_dimension; ++i) {
		    	Cell to = from.m_closedCell[i];
		    	// Only value 2 counts as free, so figures and dropped stones both block a step.
		    	if (to != null && to.m_stone == 2) {
		    		to.setAvailable(Available.AVAILABLE);
		    	}
		    }
		}
		else {
			//
			// Drop
			//
			for (int i = 0; i < m_totalCells; ++i) {
				Cell to = m_board.getCell(i);
				if (to.m_stone == 2) {
					to.setAvailable(Available.AVAILABLE);
				}
			}
		}
		//
		// Rules: How Show Available Moves
		//
		m_board.setHowShowAvailableMoves(4);
		m_xEnv.redraw(0);
	}

	//----------------------------------------
	// Interface: MoveList
	// Save moving position
	//----------------------------------------
	@Override
	public void savePosition(int index) {
		// The index must be 0 to 16, since the history holds 17 slots.
		m_positions[index].copy(m_pos);
	}

	//----------------------------------------
	// Interface: MoveList
	// Rest moving position
	//----------------------------------------
	@Override
	public void restPosition(int index) {
		m_pos.copy(m_positions[index]);
	}
	//---------------------------------------------------------------
	// Interface: BaseGame
	// On Search:
	// List all moves
	// Return Value: -1 - error
	//               else total of moves
	//---------------------------------------------------------------
	@Override
	public int getListMoves(GAME_MOVE[] list, int whoTurn) {
		// Stays -1 so that an overflow reported by addMoveToList is returned as the error value.
		int i = -1;
		Engine engine = Engine.current;
		int m = 0; // Moves
		Cell 	from;
		Cell  	to;
		int k;
		
		
		if (m_pos.phase == 0) {
			//
			// Generate Move for Moving Stone
			// 
			if (whoTurn == 0) {
				// The figure to move comes from m_pos, not from the board values. whoTurn 0 is x.
				from = m_pos.x;
			}
			else {
				from = m_pos.o;
			}
			for (k = 0; k < m_dimension; ++k) {
				to = from.m_closedCell[k];
				if (to != null && to.m_stone == 2) {
	    			m = engine.addMoveToList(list, m, from, to);
	    			if (m == -1) {
	    				return i;
	    			}
				}
			}
		}
		else {
			//
			// 2nd Drop Move
			//
			for (k = 0; k < m_totalCells; ++k) {
				to = m_board.m_cells[k];
				if (to.m_stone == 2) {
	    			// Drop moves carry no source cell.
	    			m = engine.addMoveToList(list, m, null, to);
	    			if (m == -1) {
	    				return i;
	    			}
				}
			}
		}
		i = m;
		return i;
	}
	//---------------------------------------------------------------
	// Interface: BaseGame
	// On Move
	// Parameters:
	//        who_move - Type Of Move (Normal (User or Engine Move), Premove, Permanent
	//		  from - Cell with one of his stone as: cel->m_stone = who_turn; 
	//		  to   - Target cell
	//        who_turn - 0 - X or 1 - O
	//        level - move level
	// 
	// Premove: the move is applied, scored into m_moveValue and undone
	//---------------------------------------------------------------
	@Override
	public MoveResult onMove(MoveType who_move, Cell from, Cell to, int who_turn, int level) {
		MoveResult a_moveResult = MoveResult.OK;
		Cell en;
		int	nMoves;
		int nMyMoves;

		// In phase 0 the figure goes to 'to' and 'from' becomes free. In phase 1 'to' becomes a
		// dropped stone; onMove clears it again only when undoing a premove.
		if (m_pos.phase == 0) {
			//
			// Move Stone
			//
			m_board.setData(to, who_turn);
			m_board.setData(from, 2);
		}
		else {
			//
			// drop stone
			//
			m_board.setData(to, 3);
		}
	    if (who_turn == 0) {
	    	en = m_pos.o;
	    }
	    else {
	    	en = m_pos.x;
	    }
		// The opponent's free neighbours are counted right after this step. A figure move or a
		// drop that leaves none wins at once.
		nMoves = en.countFreeCells();
		if (nMoves == 0) {
	    	a_moveResult = MoveResult.WIN;
	    }
		if (who_move == MoveType.PREMOVE) {
			Cell my;

			if (m_pos.phase == 0) {
				my = to;
			}
			else if (who_turn == 0) {
		    	my = m_pos.x;
		    }
		    else {
		    	my = m_pos.o;
		    }
			//
			// On premove generate score
			//
			nMyMoves = my.countFreeCells();
			// Score is the mover's free cells minus the opponent's: 5 against 2 gives 3. The
			// mover's cell is the destination while moving the figure, else read from m_pos.
			m_moveValue = -(nMoves - nMyMoves);
			// Undo restores the board only. A premove never changes m_pos, so the phase and the
			// figure cells stay as they were.
			if (m_pos.phase == 0) {
				//
				// Undo
				//
				m_board.setData(to, 2);
				m_board.setData(from, who_turn);
			}
			else {
				//
				// Undo dropped stone
				//
				m_board.setData(to, 2);
			}
		}
		else {
			// A real move flips the phase. After a figure move the mover's cell is updated and the
			// same side must drop. After a drop, play passes on.
			if (m_pos.phase == 0) {
				//
				// 2nd Phase -  Drop Stone
				//
				m_pos.phase = 1;
				if (who_turn == 0) {
					m_pos.x = to;
				}
				else {
					m_pos.o = to;
				}
				//
				// Move Again
				//
				if (a_moveResult == MoveResult.OK) { 
					a_moveResult = MoveResult.MOVE_AGAIN;
				}
			}
			else {
				//
				// Switch to first Phase
				//
				m_pos.phase = 0;
			}
		}

		return a_moveResult;
	}
	//-------------------------------------------------------------
	// Interface: BaseGame
	// After Move - Humam Game
	// Set Select Mode
	//-------------------------------------------------------------
	@Override
	public void afterMove() {
		// Keeps the input mode in step with the phase onMove left: figure selection in phase 0,
		// drop in phase 1.
		if (m_pos.phase == 0) {
			m_selectMode = GameSelectMode.SELECT_MOVE;
		}
		else {
			m_selectMode = GameSelectMode.DROP;
		}
	}
	//-------------------------------------------------------------
	// Interface: XYC
	// On Engine Move - Add extra information to Move Description
	//-------------------------------------------------------------
	@Override
	public void onDescMove(StringBuffer a_buff, Cell from, Cell to , int who_turn) {
		
	}
}
