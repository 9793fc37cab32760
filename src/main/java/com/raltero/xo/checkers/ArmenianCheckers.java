/*
 * Sets up an 8×8 checkers variant on a chess-style board, with its own move checker in place of
 * generated move lists. The constructor fixes the size and engine settings, and onBegin lays out
 * two rows of men per side. onMove finds the direction from source to target and checks the path.
 * It removes at most one jumped piece, promotes on the edge rows and hands the move to CEngine for
 * its result. afterMove then refreshes the board totals.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.XImage;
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

public final class ArmenianCheckers extends CheckersBase implements XoGameDesc {

	public ArmenianCheckers() {
		m_name = "com.raltero.xo.checkers.ArmenianCheckers";
		m_nameShort = "Armenian";
		m_code = 267;
		m_webPageRule = "armenian_checkers";
		m_webPageWikipedia = "http://en.wikipedia.org/wiki/Armenian_draughts";
		m_dimension = 8;
		m_rows = m_dimension;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_isShowStoneTotal = true;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_minLevel = 1;
		// With m_minLevel at 1, this gives a top level of 7.
		m_maxLevel = 8 - m_minLevel; 
		m_colorOfXisBlack = false;
		m_boardType = BoardType.CHESS;
		m_notation = NOTATION.AN;
		
		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;
		m_canSwithCoordDirection = 0;
		m_iComputerOnTop = 1;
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
		XO.me.addGame(this, "com.raltero.xo.checkers.ArmenianCheckers", "Non-diagonal checkers", "xo/flag_armenian.png");
	}

	@Override
	public void setEA(int ea) {
	}

	@Override
	public void onBegin() {
		Cell cl;
		// Every cell is reset to type 0. Rows 1 and 2 get stone 0 and rows 5 and 6 get stone 1,
		// while rows 0, 3, 4 and 7 are not passed to setData.
		for(int cellNo = 0; cellNo < m_totalCells; ++cellNo) {
			cl = m_board.getCell(cellNo);
			cl.setType(0);
			if (cl.m_row == 1 || cl.m_row == 2) {
				m_board.setData(cl, 0);
				
			} else if (cl.m_row == 6 || cl.m_row == 5) {
				m_board.setData(cl, 1);
			}
		}
	}

	@Override
	public void afterMove() {
		m_board.setTotals();
	}
	
	@Override
	public MoveResult onMove(MoveType moveType, Cell cellFrom, Cell cellTo, int stone, int iRound) {
		MoveResult res;
		int dir;
		int d;
		Cell cl, cl2;
		int newType;
		// dir stays -1 unless cellTo lies on the m_closedCell chain from cellFrom in some
		// direction. The break only ends the inner walk, so the remaining directions are still
		// scanned.
		dir = -1;
		for(d = 0; d < 8; ++d) {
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
			// Walks from cellFrom toward cellTo. Stepping off the board or meeting an own stone
			// rejects the move, and a non-empty cell (not 2) is kept in cl2 as the capture, with a
			// second one rejecting. Example: empty, opponent, then an empty target gives one
			// capture; two opponents on the way give INVALID.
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
			// The move is written onto the cells before CEngine scores it. In TEMP mode, the
			// jumped cell goes to toStack while it still holds its stone, before being emptied.
			cellFrom.m_stone = 2;
			cellTo.m_stone = stone;
			if (cl2 != null) {
				if (moveType == MoveType.TEMP) {
					m_board.toStack(cl2);
				}
				cl2.m_stone = 2;
			}
			// Reaching row 0 or 7 makes the piece type 1 whichever side moved; otherwise it keeps
			// its old type.
			if (cellTo.m_row == 0 || cellTo.m_row == 7) cellTo.m_type = 1;
			else cellTo.m_type = cellFrom.m_type;
			CEngine.doMoveResult(cellFrom, cellTo, iRound);
			res = CEngine.m_moveResult;
			// PREMOVE only evaluates: the stones go back, newType restores the target's previous
			// type, and the jumped cell gets the opponent's stone again.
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
