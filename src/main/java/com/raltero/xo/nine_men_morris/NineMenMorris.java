/*
 * Sets up a 7x7 board game whose onMove writes the moving stone onto the target cell and marks the
 * source with 2. A premove is only a trial, so it is undone straight away. The constructor fills
 * the inherited settings, and a dev build switches to engine 1 with the C search engine.
 * getListMoves always reports zero moves, and setEA and onBegin do nothing.
 */
package com.raltero.xo.nine_men_morris;

import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class NineMenMorris extends BaseGame implements XoAble, XoGameDesc {

    public NineMenMorris() {
        m_code = 264;
        m_name = "FOA";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_releaseDate = "January 26, 20q3";
        m_webPageRule = "foa";

        m_rows = 7;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_dimension = 8;
        m_isOptions = true;
        m_canBeKillStone = true;

        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_maxLevel = 6;

        if (XO.me.isDev()) {
            m_iCurrentEngine = 1;
            m_isCSearchEngine = true;
        }
    }

    @Override
    public void setEA(int board) {
    }

    @Override
    public void onSelectCell() {
        // The display mode value 20 is handed to the board before the redraw, so the redraw uses
        // it.
        m_board.setHowShowAvailableMoves(20);
        m_xEnv.redraw(0);
    }

    @Override
    public int getListMoves(GAME_MOVE mvs[], int side) {
        return 0;
    }

    @Override
    public void onBegin() {
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.loa.Foa", "Misc", "xo/foa.png");
    }

    @Override
    public MoveResult onMove(MoveType passive, Cell from, Cell to, int moveType, int variant) {

        MoveResult res = MoveResult.OK;
        // The target's old stone is saved before the overwrite so that a premove can put it back.
        int isKill = to.m_stone;

        m_board.setData(to, moveType);
        m_board.setData(from, 2);

        if (passive == MoveType.PREMOVE) {
            // a premove only tests the move, so the board is restored
            m_board.setData(to, isKill);
            // The source is restored with moveType, so this relies on the source having held the
            // mover's stone; for example, stone 1 moving onto an empty cell leaves both cells as
            // they were.
            m_board.setData(from, moveType);
        }
        return res;
    }

    @Override
    public void onDescMove(StringBuffer sb, Cell from, Cell to, int moveType) {
        super.onDescMove(sb, from, to, moveType);
    }

}
