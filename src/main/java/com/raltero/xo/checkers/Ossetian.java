/*
 * Plays checkers along straight lines on an 8×8 chess-pattern board. onBegin() fills rows 1–2 with
 * side 0 and rows 5–6 with side 1. selectCellInSetupMode() cycles a cell through its piece states,
 * and onMove() checks a move, applies it and asks CEngine for the result. Stone 2 marks an empty
 * cell, and m_type 0 is a man while 1 is a king. Each Cell reaches its neighbours in four
 * directions through m_closedCell, which onMove() follows to find and walk the line.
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

public final class Ossetian extends BaseGame implements XoGameDesc {

    public Ossetian() {
        m_name = "Ossetian";
        m_nameShort = "Ossetian";
        m_code = 271;
        m_webPageRule = "ossetian_checkers";
        m_dimension = 8;
        m_rows = m_dimension;
        m_cols = m_rows;
        // 8 × 8 gives 64 cells.
        m_totalCells = (m_rows * m_cols);
        m_isShowStoneTotal = true;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_minLevel = 1;
        m_maxLevel = 7;
        m_iComputerOnTop = 1;
        m_boardType = BoardType.CHESS;
        m_notation = NOTATION.AN;
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        m_canSwithCoordDirection = 0;

    }

    @Override
    public XImage getImage(int stone, int type, int set, int sizeX, int sizeY) {
        // Pieces are drawn from the shared ImageStones set.
        return ImageStones.me.getImage(stone, type, set, sizeX, sizeY);
    }

    @Override
    public void onSelectCell() {
        Cell from = m_board.getCellFrom();
        // Highlighting happens only once a source cell exists.
        if (from != null) {
            m_board.setHowShowAvailableMoves(4);
            CEngine.selectCells(from);
            m_xEnv.redraw(0);
        }
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.checkers.Ossetian", "Non-diagonal checkers", "xo/ossetian.png");
    }

    @Override
    public int getListMoves(GAME_MOVE[] gameMoves, int stone) {
        return 0;
    }

    @Override
    public void setEA(int id) {

    }

    @Override
    public void onBegin() {
        // Every cell's type is reset to man first. Rows 0, 3, 4 and 7 get no setData call and keep
        // their current stone.
        Cell cl;
        for (int i = 0; i < m_totalCells; i++) {
            cl = m_board.getCell(i);
            cl.setType(0);
            if (cl.m_row <= 2 && cl.m_row > 0) {
                m_board.setData(cl, 0);
            } else if (cl.m_row >= 5 && cl.m_row < 7) {
                m_board.setData(cl, 1);
            }
        }
    }

    @Override
    public void selectCellInSetupMode(Cell cell) {
        // Each click moves the cell one step along a cycle: side-0 man, side-0 king, side-1 man,
        // side-1 king, then stone 2. Any other stone value goes back to side 0.
        if (cell.m_stone == 0) {
            if (cell.m_type == 0) {
                cell.m_type = 1;
            } else {
                m_board.setData(cell, 1);
                cell.m_type = 0;
            }
        } else if (cell.m_stone == 1) {
            if (cell.m_type == 0) {
                cell.m_type = 1;
            } else {
                m_board.setData(cell, 2);
                cell.m_type = 0;
            }
        } else {
            m_board.setData(cell, 0);
        }
    }

    @Override
    public MoveResult onMove(MoveType moveType, Cell cellFrom, Cell cellTo, int side, int search_level) {
        MoveResult result;

        // find the straight line from cellFrom that leads to cellTo
        int direction = -1;
        // The first direction whose chain reaches cellTo wins. Once one is found, the remaining
        // directions stop after their first cell.
        for (int i = 0; i < 4; i++) {
            Cell cc = cellFrom.m_closedCell[i];
            while (cc != null) {
                if (cc == cellTo) {
                    direction = i;
                    break;
                }
                if (direction >= 0)
                    break;
                cc = cc.m_closedCell[i];
            }
        }
        // A cellTo that lies on no straight line from cellFrom is rejected before any state
        // changes.
        if (direction < 0) {
            result = MoveResult.INVALID;
            return result; //not found
        }

        int count = 0;

        // walk the path: at most one enemy stone may be jumped, a man looks at two cells only
        Cell cc = cellFrom.m_closedCell[direction];
        Cell firstKill = null;
        while (cc != cellTo) {
            if (cc == null)
                return MoveResult.INVALID;
            // An own stone on the path rejects a king's move and any move after a capture, but a
            // man with no capture yet may pass over one.
            if (cc.m_stone == side) {
                if (cellFrom.m_type != 0)
                    return MoveResult.INVALID;
                if (firstKill != null)
                    return MoveResult.INVALID;
            } else if (cc.m_stone != 2) {
                if (firstKill != null)
                    return MoveResult.INVALID;
                firstKill = cc;
            }
            // Example: a man moving two cells passes one path cell, count becomes 1 and the loop
            // ends at cellTo. A third cell would raise count to 2 and reject the move.
            count++;
            // A man may cross at most one path cell. A king checks every cell up to cellTo.
            if (count == 2 && cellFrom.m_type == 0)
                return MoveResult.INVALID;
            cc = cc.m_closedCell[direction];
        }

        // a man may not step backwards without capturing
        if (cellFrom.m_type == 0 && firstKill == null) {
            // Side 0 is barred from direction 0 and side 1 from direction 1.
            if (side == 0 && direction == 0)
                return MoveResult.INVALID;
            if (side == 1 && direction == 1)
                return MoveResult.INVALID;
        }

        // Saved so a PREMOVE can restore cellTo afterwards.
        int oldType = cellTo.m_type;

        cellFrom.m_stone = 2;
        cellTo.m_stone = side;
        if (firstKill != null) {
            // Only TEMP moves push the captured cell onto the board stack before that cell is
            // emptied.
            if (moveType == MoveType.TEMP)
                m_board.toStack(firstKill);
            firstKill.m_stone = 2;
        }
        // Side 1 promotes on row 0 and side 0 on row 7. Otherwise the piece takes cellFrom's type,
        // so a king stays a king, and cellFrom itself keeps its old m_type.
        if (cellTo.m_row == 0 && side == 1)
            cellTo.m_type = 1;
        else if (cellTo.m_row == 7 && side == 0)
            cellTo.m_type = 1;
        else
            cellTo.m_type = cellFrom.m_type;


        // CEngine evaluates the board after the change and leaves the outcome in the static
        // m_moveResult, which is read straight afterwards.
        CEngine.doMoveResult(cellFrom, cellTo, search_level);
        result = CEngine.m_moveResult;
        // A PREMOVE only evaluates. The board is put back with the mover on cellFrom, cellTo empty
        // with its saved type, and any captured cell refilled with the opponent's stone.
        if (moveType == MoveType.PREMOVE) {
            //undo
            cellFrom.m_stone = side;
            cellTo.m_stone = 2;
            cellTo.m_type = oldType;
            if (firstKill != null)
                firstKill.m_stone = side == 0 ? 1 : 0;
        }

        return result;
    }
}
