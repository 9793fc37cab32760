/*
 * Implements an 8×8 checkers variant directly on BaseGame, with its own move checker. onBegin
 * fills three rows per side. selectCellInSetupMode cycles a clicked cell through piece states.
 * onMove finds the direction to the target, checks the path and removes at most one jumped piece.
 * It promotes on the opponent's edge row and lets CEngine produce the result.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.XImage;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public final class Croda extends BaseGame implements XoGameDesc {

	public Croda() {
		m_name = "com.raltero.xo.checkers.Croda";
		m_nameShort = "Croda";
		m_code = 270;
		m_webPageRule = "croda";
		m_dimension = 8;
		m_rows = m_dimension;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_isShowStoneTotal = true;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_minLevel = 1;
		// With m_minLevel at 1, the top level is 7.
		m_maxLevel = 8 - m_minLevel; 
		m_iComputerOnTop = 1;
		m_boardType = BoardType.CHESS;
		m_notation = NOTATION.AN;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		m_canSwithCoordDirection = 0;
	}

	@Override
	public void afterMove() {
		m_board.setTotals();
	}
	
	@Override
	public XImage getImage(int stone, int type, int set, int width, int height) {
		return ImageStones.me.getImage(stone, type, set, width, height);
	}

	@Override
	public void onSelectCell() {
		// Only when a source cell is selected does it switch the display to mode 4, let CEngine
		// mark the cells it can reach, and redraw.
		Cell cl = m_board.getCellFrom();
		if (cl != null) {
			m_board.setHowShowAvailableMoves(4);
			CEngine.selectCells(cl);
			m_xEnv.redraw(0);
		}
	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.checkers.Croda", "Non-diagonal checkers", "xo/connectris.png");
	}

	@Override
	public void setEA(int ea) {
	}

	@Override
	public void onBegin() {
		Cell cl;
		// Rows 0–2 get stone 0 and rows 5–7 get stone 1; rows 3 and 4 are only reset to type 0.
		for(int cellNo = 0; cellNo < m_totalCells; ++cellNo) {
			cl = m_board.getCell(cellNo);
			cl.setType(0);
			if (cl.m_row <= 2) {
				m_board.setData(cl, 0);
				
			} else if (cl.m_row >= 5) {
				m_board.setData(cl, 1);
			}
		}
	}
	
	@Override
	public void selectCellInSetupMode(Cell cell) {
		// Each click advances the cell one step. A type-0 stone 0 or stone 1 just becomes type 1.
		// A type-1 stone 0 goes to setData with 1, and a type-1 stone 1 goes to setData with 2;
		// both are reset to type 0. Any other stone goes to setData with 0.
		if (cell.m_stone == 0) {
    		if (cell.m_type == 0) cell.m_type = 1;
    		else {
    			m_board.setData(cell, 1);
    			cell.m_type = 0;
    		}
    	} else if (cell.m_stone == 1) {
    		if (cell.m_type == 0) cell.m_type = 1;
    		else {
    			m_board.setData(cell, 2);
    			cell.m_type = 0;
    		}
    	} else {
    		m_board.setData(cell, 0);
    	}
	}
	
	@Override
	public MoveResult onMove(MoveType moveType, Cell cellFrom, Cell cellTo, int stone, int iRound) {
		MoveResult res;
		int dir, dir_max;
		int d;
		Cell cl, cl2;
		int newType;
		
		dir = -1;
		// kings use only the first four directions
		if (cellFrom.m_type == 0) 
			dir_max = 8;
		else 
			dir_max = 4;
		// dir ends as the last direction whose m_closedCell chain from cellFrom reaches cellTo, or
		// -1 if none does.
		for(d = 0; d < dir_max; ++d) {
			cl = cellFrom.m_closedCell[d];
			while (cl != null) {
				if (cl == cellTo) {
					dir = d;
					break;
				}
				cl = cl.m_closedCell[d];
			}
		}
		if (dir >= 0) {
			// men may not move backwards
			if (cellFrom.m_type == 0) {
				if (stone == 0 && dir == 0) return MoveResult.INVALID;
				if (stone == 1 && dir == 1) return MoveResult.INVALID;
			}
			// An off-board step or an own stone rejects the move. The first non-empty cell becomes
			// the capture cl2, and a second one rejects. Example: opponent then empty target
			// captures; opponent, opponent, target is INVALID.
			cl2 = null;
			cl = cellFrom.m_closedCell[dir];
			while (cl != cellTo) {
				if (cl == null) 
					return MoveResult.INVALID;
				if (cl.m_stone == stone) {
					return MoveResult.INVALID;
				}
				if (cl.m_stone != 2) {
					if (cl2 != null) {
						return MoveResult.INVALID;
					}
					cl2 = cl;
				}
				cl = cl.m_closedCell[dir];
			}
			// no captures along directions 4 and above
			if (cl2 != null  && dir >= 4) {
				return MoveResult.INVALID;
			}
			if (cellTo.m_stone != 2) {
				return MoveResult.INVALID;
			}
			newType = cellTo.m_type;
			cellFrom.m_stone = 2;
			cellTo.m_stone = stone;
			if (cl2 != null) {
				if (moveType == MoveType.TEMP) {
					m_board.toStack(cl2);
				}
				cl2.m_stone = 2;
			}
			// Promotion depends on the side: stone 1 becomes type 1 on row 0 and stone 0 on row 7.
			// Otherwise the type is carried over.
			if (cellTo.m_row == 0 && stone == 1) cellTo.m_type = 1;
			else if (cellTo.m_row == 7 && stone == 0) cellTo.m_type = 1;
			else cellTo.m_type = cellFrom.m_type;
			CEngine.doMoveResult(cellFrom, cellTo, iRound);
			res = CEngine.m_moveResult;
			// PREMOVE undoes the trial: the stones and the target's old type come back, and the
			// jumped cell gets the opponent's stone again.
			if (moveType == MoveType.PREMOVE) {
				cellFrom.m_stone = stone;
				cellTo.m_stone = 2;
				cellTo.m_type = newType;
				if (cl2 != null) cl2.m_stone = stone == 0 ? 1 : 0;
			}
		} else {
			res = MoveResult.INVALID;
		}
		return res;
	}

	@Override
	public int getListMoves(GAME_MOVE[] listmove, int player) {		
		return 0;
	}

}
