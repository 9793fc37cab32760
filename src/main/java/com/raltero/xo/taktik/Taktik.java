/*
 * Plays a sliding game on a board of linked cells. Four X stones (stone 0) and four O stones
 * (stone 1) start on fixed cells among twelve blocked cells (value 3). A move slides one stone any
 * distance along one of m_dimension directions through empty cells (value 2). getListMoves and
 * onSelectCell walk the same rays from each stone, while onMove applies a move, scores it with
 * evaulate and returns WIN when four own stones line up. m_x and m_o track where each side's
 * stones stand; onMove updates them only for non-PREMOVE moves, and savePosition and restPosition
 * copy them to and from a per-level slot.
 */
package com.raltero.xo.taktik;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Taktik extends BaseGame implements XoAble {

/**
 * Both the winning line length and the number of stones each side owns, so the tracking arrays are
 * sized from it.
 */
final int TAKTIK_WIN_ROW_LENGTH = 4;
private Cell[] m_x = new Cell[TAKTIK_WIN_ROW_LENGTH];
private Cell[] m_o = new Cell[TAKTIK_WIN_ROW_LENGTH];
class TaktikPos {
	Cell[] m_x = new Cell[TAKTIK_WIN_ROW_LENGTH];
	Cell[] m_o = new Cell[TAKTIK_WIN_ROW_LENGTH];
}
public void addMe() {

	XO.me.addGame(this,"com.raltero.xo.taktik.Taktik",  "4 to Row", "xo/taktik.png");

}
/**
 * One saved copy of both stone lists per level, 17 slots, so level must lie between 0 and 16.
 */
TaktikPos[] m_positions = new TaktikPos[17];
public Taktik() {

	m_code = 220;
	m_name = "Taktik";
	m_iVersion = 1;
	m_iSubversion = 0;
	m_iRevision = 0;
	m_releaseDate = "March 28, 2011";
	m_webPageRule = "taktik";
	m_selectMode = GameSelectMode.SELECT_MOVE;
	m_isOptions = false;
	m_isBlocks = true;
	m_maxLevel = 10;
	m_dimension = 6;
	m_minSizeOfRow = 8;
	m_maxSizeOfRow = 12;
	m_rows = 0;
	m_cols = 0;
	m_notation = NOTATION.DIRECT;
	m_canBeKillStone = false;
	for (int i = 0; i < m_positions.length; i++) {
		m_positions[i] = new TaktikPos();		
	}
	
	for (int i = 16; i >=0; i--) {
		m_iMaxMovesForSearch[i] = 100;
	}
	
}
@Override
public void setEA(int i) {

}
@Override
public void savePosition(int level) {
	for (int i = 0; i < TAKTIK_WIN_ROW_LENGTH; i++) {
		m_positions[level].m_x[i] = m_x[i];
		m_positions[level].m_o[i] = m_o[i];
	}
}
@Override
public void restPosition(int level) {
	for (int i = 0; i < TAKTIK_WIN_ROW_LENGTH; i++) {
		m_x[i] = m_positions[level].m_x[i];
		m_o[i] = m_positions[level].m_o[i];
	}
}
@Override
public void onBegin() {
	m_x[0] = m_board.getCell(16);m_o[0] = m_board.getCell(8);
	m_x[1] = m_board.getCell(28);m_o[1] = m_board.getCell(36);
	m_x[2] = m_board.getCell(51);m_o[2] = m_board.getCell(59);
	m_x[3] = m_board.getCell(79);m_o[3] = m_board.getCell(71);
	// Blocked cells get data 3, which stops every ray walk in this class.
	int[] blocks = { 17, 26, 27, 37, 38, 39, 48, 49, 50, 60, 61, 70 };
	int n = blocks.length;
	int i;
	for (i = 0; i < n; i++) {
		m_board.setData(m_board.getCell(blocks[i]), 3);
	}
	// Stones are written after the blocks so the tracked cells carry 0 and 1 on the board.
	for (i = 0; i < TAKTIK_WIN_ROW_LENGTH; i++) {
		m_board.setData(m_x[i], 0);
		m_board.setData(m_o[i], 1);
	}	
}

@Override
public void onSelectInvalidCell() {
	m_board.setAvailable(Available.NOT_AVAILABLE);
}

@Override
public void onSelectCell() {
	
	m_board.setAvailable(Available.NOT_AVAILABLE);
	
	Cell from = m_board.getCellFrom();
	// With no source chosen nothing becomes available; otherwise each direction is walked up to
	// the first non-empty cell, so a stone may stop on any empty cell before it.
	if(from != null){
		for (int i = 0; i < m_dimension; ++i) {
			Cell cl = from.m_closedCell[i];
			while(cl != null) {
				if(cl.m_stone == 2) {
					cl.setAvailable(Available.AVAILABLE);
				} else {
					break;
				}
				cl = cl.m_closedCell[i];
			}			
		}
	}
	m_board.setHowShowAvailableMoves(4);
	m_xEnv.redraw(0);
}



@Override
public int getListMoves(GAME_MOVE[] moves, int stone) {
	int n = 0;
	Cell[] cls;
	
	if(stone == 0) {
		cls = m_x;
	} else {
		cls = m_o;
	}
	for (int i = 0; i < TAKTIK_WIN_ROW_LENGTH; ++i) {
		Cell from = cls[i];
		for (int j = 0; j < m_dimension; ++j) {
			Cell to = from.m_closedCell[j];
			while(to != null) {
				// Only empty cells are targets and the first stone or block ends the ray; -1 from
				// addMoveToList is passed straight back.
				if(to.m_stone == 2) {
					n = Engine.current.addMoveToList(moves, n, from, to);
					if(n == -1) {
						return -1;
					}
				} else {
					break;
				}
				to = to.m_closedCell[j];
			}			
		}
	}
	return n;
}
/**
 * Scores cl for its own stone along three axes, each made of direction i plus the direction
 * relatedIndex(i) pairs with it. mylen counts unbroken own stones through cl, len also counts own
 * stones after one gap, fr counts rays ending in two empty cells, and bro counts own stones
 * directly behind a gap. Example: own stone beside cl, then two empties, with an enemy on the
 * other side, gives mylen 2, len 2, fr 1, adding 4 + 4 + 2 = 10.
 */
private MoveResult evaulate(Cell cl) {
	int mylen;
	int len;
	int fr;
	int fra;
	int bro;
	Cell ct;
	Cell nen;
	MoveResult stat = MoveResult.OK;
	int st;
	m_moveValue = 0;
	st = cl.m_stone;

	for (int i = 0; i < 3; ++i) {
		mylen = 1;
		len = 1;
		fr = 0;
		fra = 0;
		bro = 0;
		for (int j = 0; j < 2; ++j) {
			int ri;
			if (j == 0)
				ri = i;
			else
				ri = m_board.relatedIndex(i);

			int rbro = 0;

			nen = cl.m_closedCell[ri];
			ct = cl;
			while (nen != null) {
				if (nen.m_stone == 3)
					break;
				// Two empty cells in a row end the ray as open space; a single empty cell is
				// stepped over.
				if (nen.m_stone == 2) {
					if (ct.m_stone == 2) {
						++fra;
						++fr;

						break;

					}
				} else if (nen.m_stone == st) {
					if (ct.m_stone == 2) {
						++rbro;

					} else if (rbro == 0) {
						++mylen;
					}
					++len;

				} else {
					break;
				}
				ct = nen;
				nen = nen.m_closedCell[ri];
			} // while
			bro += rbro;
		} // for both directions

		// Four unbroken stones on one axis wins at once and skips the rest of the score.
		if (mylen == 4) {
			stat = MoveResult.WIN;
			return stat;
		}
		m_moveValue += mylen * mylen;
		m_moveValue += len * len;
		m_moveValue += fr * 2;
		m_moveValue -= bro * 4;
	} 
	 
	return stat;
}


@Override
public MoveResult onMove(MoveType t, Cell from, Cell to, int stone, int under) {
	// The board changes before scoring because evaulate reads the neighbouring stones of the
	// destination.
	m_board.setData(from, 2);
	m_board.setData(to, stone);
	MoveResult res = evaulate(to);

	if (t != MoveType.PREMOVE) {
		if (stone == 0) {
			// The tracked cell is found by id and replaced by the destination.
			for (int i = 0; i < TAKTIK_WIN_ROW_LENGTH; i++) {
				if (m_x[i].m_id == from.m_id) {
					m_x[i] = to;
					break;
				}
			}
		} else {
			for (int i = 0; i < TAKTIK_WIN_ROW_LENGTH; i++) {
				if (m_o[i].m_id == from.m_id) {
					m_o[i] = to;
					break;
				}
			}
		}
	} else {
		// A PREMOVE only probes the value: the board is put back and the stone lists stay as they
		// were.
		m_board.setData(from, stone);
		m_board.setData(to, 2);
	}
	return res;

}


}
