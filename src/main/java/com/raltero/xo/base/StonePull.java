/*
 * Draws a strip of seven cells showing one player's spare pieces with their counts, and turns
 * clicks on it into a selected slot index. drawStonesPull must run before onClick, since it
 * records the strip bounds, cell sizes and per-slot counts that onClick tests. m_board and m_game
 * are static, so each new instance replaces the board that every instance draws from.
 */
package com.raltero.xo.base;

import com.raltero.serbase.XPaintAttr;

public final class StonePull {
    static Board m_board = null;
    static BaseGame m_game = null;
    int m_selectedItem = -1;
    int m_stone;
    int m_xLeft, m_xRight, m_yTop, m_yBottom;
    int[] m_paratroups = new int[STONE_TYPE.LAST_TYPE - STONE.MAX_STONE];
    int m_cellSizeX;
    int m_cellSizeY;

    StonePull(int stone, Board board) {
        m_stone = stone; m_board = board;
    }
    public final int getSelectedItem() {
        return (m_selectedItem < 0) ? -1 : m_selectedItem;
    }

    public final void unselect () {
        m_selectedItem = -1;
    }

    /**
     * Ignored unless it is this pull's player's turn and the point lies strictly inside the strip;
     * the slot is (x - m_xLeft) / m_cellSizeX, empty slots never get selected, and clicking the
     * selected slot again clears it.
     */
    public final  boolean onClick(int x, int y) { // Toggles the selection of the clicked paratroop
        boolean result = false;
        if (Engine.getEngine().getCurStone() == m_stone
            && x > m_xLeft && x < m_xRight && y>m_yTop && y < m_yBottom) {
            int i = x - m_xLeft;
            i /= m_cellSizeX;
            if (m_paratroups[i] != 0) {
                if (m_selectedItem == i) m_selectedItem = -1;
                else m_selectedItem = i;
                result = true;
            }
        }
        return result;
    }

    public final void drawStonesPull(com.raltero.serbase.XoGraphics g, int x, int y) {
        m_game = m_board.m_game;
        m_cellSizeX= m_board.m_cellSizeX;
        m_cellSizeY = m_board.m_cellSizeY;

        // Integer division centers the seven slots: with 9 columns the strip starts one cell in,
        // with 8 it starts at x.
        int i = x + (m_game.m_cols - 7)/2*m_cellSizeX;
        m_xLeft = i;
        m_yTop = y; m_yBottom = m_cellSizeY + y;
        XPaintAttr attr = m_game.getColorBoard();
        int[] paratroups = (m_stone == STONE.X) ? m_game.m_paratroups_x : m_game.m_paratroups_o;
        int yt = y + g.getTextHeight();
        for (int i1=0;i1<7;i1++) {
            int j = paratroups[i1];

            if (m_selectedItem == i1 && j>0 && m_stone == Engine.getEngine().getCurStone()) {
                g.drawBox(i, y, m_cellSizeX, m_cellSizeY, m_game.getColorSelectedCell(0));
            }
            else g.drawBox(i, y, m_cellSizeX, m_cellSizeY, attr);
            m_paratroups[i1] = j;
            if (j > 0) {
                int xs = i + m_cellSizeX/2;
                int ys = y + m_cellSizeY/2;
                // Slot i1 shows piece type m_minStoneType + i1.
                m_board.drawStone(1, g, xs, ys, m_cellSizeX, m_stone, m_board.m_game.m_minStoneType + i1);

                if (j>1) { // There are more than one stone
                    g.drawText(i, yt, ""+j, m_game.getColorMoveNo());
                }
            }
            i += m_cellSizeX;
        }
        m_xRight = i;
    }
}	// End of StonePull
