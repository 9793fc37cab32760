/*
 * Implements a hex-board placement game where, after the first stone, each move must go on an
 * empty neighbour of the previous move whose other neighbours are all empty. selectAvailableCells
 * marks those cells on the board and getListMoves hands the same set to the engine, both starting
 * from m_lastMove and filtering through isMove. onMove scores a candidate with a bounded recursive
 * search over chains of follow-up moves and reports a win when nothing can follow. m_lastMove is
 * the only per-position state, saved and restored through numbered slots. An options menu toggles
 * m_blockModel and restarts the game when it changes.
 */
package com.raltero.xo.bluenile;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class BlueNile extends BaseGame implements XoAble, XoGameDesc {

	// Positions
	private BlueNilePos m_pos[];

	// Last move made
	Cell m_lastMove;

	// Menus

	// Options
	private XMenu m_mnuOptions;

	// Yes/No
	private XMenu m_mnuYesNo;

	// Number of moves
	double m_f_availble;
	/**
	 * Snapshot slot holding only the last move, since that alone decides which cells are legal
	 * next.
	 */
	private class BlueNilePos {
		Cell m_lastMove;	
	}
	{
		// Set Game Description
		m_code = 233;
		m_name = "Blue Nile";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_blockModel = -1;
		m_isOptions = true;
		m_releaseDate = "January 26, 2008";
		m_webPageRule = "bluenile";

		// Six neighbours per cell, the loop bound for every neighbour scan below.
		m_dimension = 6;
		m_rows = 0;
		m_cols = 0;

		m_minSizeOfRow = 5;
		m_maxSizeOfRow = 9;
		m_boardType = BoardType.HEX;
		m_notation = NOTATION.DIRECT;

		m_isBlocks = true;

		// GetMove
		m_selectMode = GameSelectMode.DROP;

		m_maxLevel = 5;

		m_f_availble = 1.0;
		addEA("# of moves",m_f_availble);	
		
		// Slots 0 to 16 are created, so savePosition and restPosition accept only iMode values in
		// that range.
		m_pos=new BlueNilePos[17]; 

		for (int i=0;i<=16;i++) {
			m_pos[i]=new BlueNilePos();
		}
	}

	public void setEA(int key) {
		// Refreshes the move-count value from entry 0, which the initializer registered through
		// addEA.
		m_f_availble = getEA(0,key);
	}
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.bluenile.BlueNile", "Stalemate",
				"xo/bluenile.png");
	}

	public BlueNile() {
		// Menu
		m_mnuOptions = new XMenu(Message.get(29),12);

		// Yes - No
		m_mnuYesNo = new XMenu(Message.get(31),12);
	}

	public MyMenu getGameMenu() {
		// Built once on first request; later calls reuse the same menu.
		if (m_mnuGame == null) {
			createMenu();
		}

		return m_mnuGame;
	}

	public void onNewMenu(String sPath, String sName) {

		if (MyMsg.isHas(59, sPath))

		{
			m_mnuYesNo.setTitle(59);
			// Pre-selects Yes (index 0) while m_blockModel is nonzero, No (index 1) when it is 0.
			if (m_blockModel != 0) {
				m_mnuYesNo.setIndex(0);
			} else {
				m_mnuYesNo.setIndex(1);
			}
		}

	}
	

	public boolean onCommand(String sName) {

		// Path
		boolean ret = false;
		String sPath;
		sPath = MyMenu.getPath();

		// NO
		if (sName.equals(MyMsg.get(1))) {

			// The game restarts only when the choice actually changes m_blockModel; the command
			// still counts as handled either way.
			if (MyMsg.isHas(59, sPath) && (m_blockModel != 0)) {

				m_blockModel = 0;
				m_engine.startNewGame();
			}
			ret = true;

			// YES
		} else if (sName.equals(MyMsg.get(0))) {

			if (MyMsg.isHas(59, sPath) && (m_blockModel == 0)) {

				m_blockModel = -1;
				m_engine.startNewGame();
			}
			ret = true;

		}

		return ret;
	}

	private void createMenu() {

		m_mnuYesNo
				.add(Message.get(0), ImageStones.me.getYesImage());
		m_mnuYesNo.add(Message.get(1), ImageStones.me.getNoImage());
		m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
		m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

		m_mnuOptions.add(59, m_mnuYesNo, ImageStones.me.getBlock());
		m_mnuOptions.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

		m_mnuGame = m_mnuOptions;
	}

	// A cell is a legal move only if all its neighbours other than the last move are not empty
	private boolean isMove(Cell cell1, Cell cell) {
		// Returns false as soon as any neighbour other than cell1 holds a stone (m_stone below 2),
		// so a cell qualifies only when every other neighbour is empty.
		for (int k = 0; k < m_dimension; k++) {
			Cell c = cell.m_closedCell[k];
			if ((c != null) && (c.m_id != cell1.m_id) && (c.m_stone < 2)) {
				return false;
			}
		}
		return true;

	}

	public void selectAvailableCells(int iTurn) {

		m_board.setAvailable(Available.NOT_AVAILABLE);

		// Null means no stone has been placed yet, so any empty cell may be chosen.
		if (m_lastMove==null) {
			for (int i=0;i<m_totalCells;i++) {
				if (m_board.m_cells[i].m_stone==2) {
					m_board.m_cells[i].setAvailable(Available.AVAILABLE);
				}
			}
			
		} else {
			// Only the ring around the last move is scanned, so every candidate touches it.
			for (int i = 0; i < m_dimension; i++) {
				Cell c = m_lastMove.m_closedCell[i];
	
				if ((c != null) && c.m_stone==2 && isMove(m_lastMove,c)) {
					c.setAvailable(Available.AVAILABLE);
				}
	
			}
		}
		m_board.setHowShowAvailableMoves(4);

		m_xEnv.redraw(0);

	}

	public int getListMoves(GAME_MOVE[] list, int iTurn) {
		Cell cTo;
		// Moves count
		int iPos = 0;

		// Max
		int iRet = -1;
		int i;
		if (m_lastMove==null) {
			for (i=0;i<m_totalCells;i++) {
				cTo=m_board.getCell(i);
				if (cTo.m_stone==2) {
					iPos = Engine.current.addMoveToList(list, iPos, null, cTo);
					// A -1 from addMoveToList stops the scan and is returned in place of a count.
					if (iPos == -1) {
						return iRet;
					}
			
				}
			}
			
		} else {
			for (i = 0; i < m_dimension; i++) {

				// Get to
				cTo = m_lastMove.m_closedCell[i];

				// If empty Put to List
				if ((cTo != null) && (cTo.m_stone == 2) && isMove(m_lastMove,cTo)) {
					
					iPos = Engine.current.addMoveToList(list, iPos, null, cTo);
					if (iPos == -1) {

						return iRet;
					}
				}
			}
		}
		// MAX
		iRet = iPos;

		return iRet;
	}

	
	public void onBegin() {
		// Init
		m_lastMove=null;
		// Clears the anchor so the first player may choose any empty cell.
		selectAvailableCells(0);
	}
	
	// Length of the longest chain of moves starting at c1, searched to depth f
	private int evaluate(Cell c1,int t1,int f) {
		int t=0;
		f--;
		// When the depth budget runs out the count passes through unchanged, so evaluate(cTo,0,5)
		// marks at most four cells deep.
		if (f==0) return t1;
		// Temporarily occupies c1 so isMove treats it as filled on deeper steps; it is reset to
		// empty before returning.
		c1.m_stone=0;
		t1++;
		int max=0;

		for (int i = 0; i < m_dimension; i++) {

			// Get to
			Cell cTo = c1.m_closedCell[i];

			// Follow empty cells that are legal moves
			if ((cTo != null) && (cTo.m_stone == 2) && isMove(c1,cTo)) {
					
				t=evaluate(cTo,t1,f);
				if (t>max) {
					max=t;
				}
					
			}
		}
		// Adds the best child result, which already includes the incremented t1: a cell with no
		// follow-up returns 1, one whose only follow-up is a dead end returns 1 + 2 = 3.
		t1+=max;
		c1.m_stone=2;
		return t1;

		
	}

	
	/**
	 * Stores just the last-move reference in slot iMode; restPosition copies it back.
	 */
	public void savePosition(int iMode) {
		// Position
		m_pos[iMode].m_lastMove=m_lastMove;
	}

	
	public void restPosition(int iMode) {
		// Position
		m_lastMove=m_pos[iMode].m_lastMove;
	}

	
	public MoveResult onMove(MoveType iMode, Cell cFrom, Cell cTo, int iTurn,
			int iLevel) {

		int t1=0;
		MoveResult iRet = MoveResult.OK;

		t1=evaluate(cTo,0,5);
		// No move can follow this one, so the opponent is stuck
		if (t1==1) {
			iRet=MoveResult.WIN;
		}
		
		// Put Stone
		
		if (iMode != MoveType.PREMOVE) {
			// Real moves place the stone and make it the anchor for the next legal-move set.
			m_board.setData(cTo, iTurn);
			m_lastMove=cTo;
		} else {
			// During PREMOVE nothing is placed; the parity of the search score sets m_moveValue,
			// +1 for odd and -1 for even, so 3 gives +1.
			if ((t1 % 2)==0) {
				m_moveValue=(-1);
			} else {
				m_moveValue=1;				
			}
		}

		return iRet;
	}

	public void onDescMove(StringBuffer sb, Cell cFrom, Cell cTo, int iTurn) {

		super.onDescMove(sb, cFrom, cTo, iTurn);
		
	}


}
