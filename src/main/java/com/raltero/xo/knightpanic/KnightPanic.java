package com.raltero.xo.knightpanic;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

/**
 * Class KnightPanic
 * - Knights are moving
 * - A stone without available Knight moves (Stalemate) ends the game
 * - Optional anti (misere) game
 */
public final class KnightPanic extends BaseGame implements XoAble, XoGameDesc {
	
	//--------------------------------------------------
	// Attributes
	//--------------------------------------------------
	private boolean	m_isAntiGame = false;	// Game type
	/**
	 * Rules submenu. Item 0 (Yes) turns the anti game on; item 1 (No) turns it off.
	 */
	private XMenu		m_mnuYesNo = null;		// Yes/No game type menu
	XMenu				m_mnuGameType = null;

	//-------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------
	public KnightPanic() {
		//
		// XO Code
		//
		m_code = 260;
		
		//
		// Name & dimension
		//
		m_name = "Knight Panic";
		m_dimension = 8; // x, y
		
		//
		// Version, release & updated date
		//
		m_iVersion      = 1;     // Version
		m_iSubversion   = 0;     // Subversion
		m_iRevision     = 0;     // Revision
		m_releaseDate   = "November 26, 2012";
		m_updateDate    = "November 26, 2012";
		
		//
		// Misc
		//
		m_webPageRule = "knight_panick";
		
		//
		// Dimensions of the Board
		//
		m_rows               = 4;
		m_cols               = m_rows;
		m_totalCells         = m_rows * m_cols;
		m_selectMode         = GameSelectMode.SELECT_MOVE;
		m_isOptions          = true; // use Anti Game option
	    m_maxLevel           = 6;

		//
		// Sizes
		//
		addSize(4, 4);
		addSize(5, 5);
		addSize(6, 6);
		addSize(7, 7);
		
		m_sizeOfMarkedBox    = Board.AVAILABLE_MARKED_SIZE * 2; // 1/8 of (1/m_sizeOfMarkedBox), 0 - do not use
		m_isDrawMarkAsDot = 1; // Mark as Dot, when avaialable

	}

	//-------------------------------------------------------------------
	// Interface XoGame methods
	//-------------------------------------------------------------------
	@Override
	public MyMenu getGameMenu() {
		if (m_mnuGame == null) {
			// Both menus are built once, on the first call, and then reused.
			m_mnuYesNo  = new XMenu(MyMsg.get(50), 12);
			
			m_mnuYesNo.add(0, ImageStones.me.getYesImage());
			m_mnuYesNo.add(1, ImageStones.me.getNoImage());

			m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
			
			m_mnuGame = new XMenu(29, 12);

			// Board Size
			m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
			m_mnuGame.add(132, m_mnuYesNo, ImageStones.me.getRules());
			
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}

	@Override
	public void onNewMenu(String menuName, String menuNameTag) {
		int index;

		// Points the Yes/No menu at the current setting: 0 for the anti game, 1 for the normal
		// game.
		if (m_isAntiGame) {
			index = 0;
		}
		else {
			index = 1;
		}
		m_mnuYesNo.setIndex(index);
	}
	
	@Override
	public boolean onCommand(String cmd) {
		// A new game starts only when the setting actually changes. Choosing the current value
		// does nothing, and the command is always reported as handled.
		if (cmd.equals(MyMsg.get(0))) { // Yes
			if (!m_isAntiGame) {
				m_isAntiGame = true;
				m_engine.startNewGame();
			}
		}
		else if (cmd.equals(MyMsg.get(1))) { // No
			if (m_isAntiGame) {
				m_isAntiGame = false;
				m_engine.startNewGame();
			}
		}
		return true;
	}
	
	@Override
	public void setEA(int a_iEA) {
	}
	
	//---------------------------------------------------------------
	// Interface: Base Game
	// On Begin
	// Place Stones
	//---------------------------------------------------------------
	@Override
	public void onBegin() {
		// Side 0 fills from the top, side 1 from the bottom. 4x4 gives one full row each. 5x5 adds
		// the two corner cells of the next row, for 7 each. Only sizes 4 to 7 are offered, so the
		// inner branch covers 6 and 7. There each side gets the next row's corners and the cells
		// beside them, plus the corners of a third row: 6x6 gives 6+4+2 = 12 each. On 7x7 the
		// middle row 3 stays empty.
		int  a_row = m_rows -1;
		int  a_col = m_cols -1;
		int i;

		for (i = 0; i < m_cols; ++i) {
			m_board.getCell(0, i).m_stone = 0;
			m_board.getCell(a_row, i).m_stone = 1;
		}
		if (m_rows != 4) { // >4x4
			a_row--;
			m_board.getCell(1, 0).m_stone = 0;
			m_board.getCell(1, a_col).m_stone = 0;
			
			m_board.getCell(a_row, 0).m_stone = 1;
			m_board.getCell(a_row, a_col).m_stone = 1;
			if (m_rows != 5) { // >5x5
				m_board.getCell(1, 1).m_stone = 0;
				m_board.getCell(1, a_col-1).m_stone = 0;
				
				m_board.getCell(a_row, 1).m_stone = 1;
				m_board.getCell(a_row, a_col-1).m_stone = 1;
				
				a_row--;
				m_board.getCell(2, 0).m_stone = 0;
				m_board.getCell(2, a_col).m_stone = 0;
				
				m_board.getCell(a_row, 0).m_stone = 1;
				m_board.getCell(a_row, a_col).m_stone = 1;
			}
		}
	}

	//---------------------------------------------------------------
	// Interface: Base Game
	// Highlight available cells
	//---------------------------------------------------------------
	@Override
	public void selectAvailableCells(int a_whoTurn) {
	}
	//---------------------------------------------------------------
	// Interface: BaseGame
	// On Search:
	// List all moves
	// Return Value: -1 - error
	//               else total of moves
	//---------------------------------------------------------------
	@Override
	public int getListMoves(GAME_MOVE[] a_list_moves, int a_whoTurn) {
		//
		// Cycle on all board cells
		//
		int i;
		int k;
		int a_moves = 0; // Total Moves
		int a_total_moves = -1; // Error
		
		for (i = 0; i < m_totalCells; ++i) {
			Cell me  = m_board.getCell(i);
			Cell en;

			if (me.m_stone != a_whoTurn) { // Only my stone
				continue;
			}
		    // Knights move only onto free cells (value 2). There is no capture.
		    for (k = 0; k < 8; ++k) {		
		    	en = me.m_horseCell[k];
				if (en != null && en.m_stone == 2) {
	    			a_moves = Engine.current.addMoveToList(a_list_moves, a_moves, me, en);
	    			if (a_moves == -1) {
	    				// A -1 from addMoveToList is passed on as the error value.
	    				return a_total_moves;
	    			}
		    	}
		    }
		}
		a_total_moves = a_moves;
		return a_total_moves;
	}
	//---------------------------------------------------------------
	// Interface: BaseGame
	// On Move
	// Parameters:
	//        who_move - Type Of Move (Normal (User or Engine Move), Premove, Permanent
	//		  from - Cell with one of his stone as: cel->m_stone = who_turn; 
	//		  to   - Target cell
	//        who_turn - 0 or 1
	//        level - move level
	// 
	// Premove: the move is applied, scored into m_moveValue and undone
	//---------------------------------------------------------------
	@Override
	public MoveResult onMove(MoveType who_move, Cell from, Cell to, int who_turn, int a_level) {
		MoveResult 			a_moveResult = MoveResult.OK;
		
		m_board.setData(from, 2); // Move Stone
		m_board.setData(to, who_turn);
		
		Cell 	cell;
		Cell	temp;
		int		i;
		int		j;
		int		n;
		// 100 is above the largest possible count of 8, so a side with no stone scanned keeps 100.
		int 	myMinMove = 100;
		int 	enMinMove = 100;
		
		// Counts the free knight targets of every stone. The scan stops at the first stuck stone
		// that wins, so both minima cover only the cells scanned up to that point.
		for (i = 0; i < m_totalCells; ++i) {
			cell = m_board.getCell(i);

			if (cell.m_stone == 2) { // Free cell
				continue;
			}
			n = 0;
		    for (j = 0; j < 8; ++j) {		
		    	temp = cell.m_horseCell[j];

				if (temp != null && temp.m_stone == 2) {
		    		n++;
		    	}
		    }
		    if (cell.m_stone == who_turn) {
		    	if (myMinMove > n) { // Stalemate - Flag for who is winner
		    		myMinMove = n;
		    	}
		    }
		    else { // other stones
		    	if (enMinMove > n) {
		    		enMinMove = n;
		    	}
		    }
    		// A stuck stone of the opponent wins for the mover in the normal game; in the anti
    		// game, a stuck stone of the mover's own. Any other stuck stone lets the scan go on.
    		if (n == 0) {
    			if (who_move == MoveType.PERMANENT) {
    				// On a permanent move the stuck stone is marked 2 when side 0 moved and 1 when
    				// side 1 moved.
    				cell.m_marked = who_turn == 0 ? 2 : 1;
    			}
    			if (m_isAntiGame) {
    				if (myMinMove == 0) {
    					a_moveResult = MoveResult.WIN;
    					break;
    				}
    			}
    			else { // Win / Stalemate
    				if (enMinMove == 0) {
    					a_moveResult = MoveResult.WIN;
    					break;
    				}
    			}
    		}
		}
		
		if (who_move == MoveType.PREMOVE) {
			//
			// Misere
			//
			if (m_isAntiGame) {
				// Score compares the two minima. In the normal game, mine 3 against the opponent's
				// 1 gives 2. The anti game reverses the sign.
				m_moveValue = enMinMove - myMinMove;
			}
			else {
				m_moveValue = myMinMove - enMinMove;
			}
			// Undo restores both cells, so the search sees the board unchanged.
			m_board.setData(to, 2);
			m_board.setData(from, who_turn);
		}

		return a_moveResult;
	}

	//----------------------------------------------------------------
	// Interface: Base Game
	// Game specific methods / Action for cell click
	//----------------------------------------------------------------
	@Override
	public void onSelectCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);

		Cell from = m_board.getCellFrom();
		// Targets are highlighted and redrawn only when a stone is selected. Otherwise all cells
		// are just hidden.
		if (from != null) {
	    	for (int i = 0; i < 8; ++i) {
	    		Cell cl = from.m_horseCell[i];
	    		if (cl != null && cl.m_stone == 2) {
	    			cl.setAvailable(Available.AVAILABLE);
	    		}
	    	}
			m_board.setHowShowAvailableMoves(20);
			m_xEnv.redraw(0);
		}
	}
	
	//-------------------------------------------------------------
	// Interface: XYC
	// Return Image of Stone with Available or Territory or Kill Stone Marks
	//----------------------------------------------------------------
	@Override
	public XImage getImage(int who_turn, int who_move, int available, int xc, int yc) {
		// Always passes 4 as the move kind, whatever who_move is.
		return ImageStones.me.getImage(who_turn, 4 /* Arrows */, available, xc, yc);
	}
	
	//------------------------------------------------
	// Interface: XO
	// Add game to menu
	//------------------------------------------------
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.knightpanic.KnightPanic", "Stalemate", "xo/knight_panic.png");
	}
}
