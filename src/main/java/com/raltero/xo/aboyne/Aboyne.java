/*
 * Race game on a hex board (rows of 5 to 9 cells, 61 distance-table entries) between stone 0 and
 * stone 1, with 2 marking a free cell. onBegin places nine stones per side and marks each side's
 * target cell. afterMove rescans the board for each stone's free neighbours and jump moves and for
 * per-side totals. getListMoves calls it before generating moves, because onMove scores a PREMOVE
 * incrementally from those figures or applies a real move to the board. A move steps to an
 * adjacent free cell, or runs along a line of own stones to the first free cell or to an enemy
 * stone it captures.
 */
package com.raltero.xo.aboyne;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Aboyne extends BaseGame implements XoAble, XoGameDesc {


    /**
     * The nine cells filled by onBegin: idx for stone 0 and ido for stone 1, given as indexes in
     * the board's cell order.
     */
    private static final int[] idx = new int[]{0, 5, 11, 18, 27, 35, 43, 50, 56};
    private static final int[] ido = new int[]{4, 10, 17, 25, 33, 42, 49, 55, 60};


    /**
     * Distance to the goal for a stone 1 stone, laid out in rows of 5, 6, 7, 8, 9, 8, 7, 6 and 5
     * entries; the 0 sits at index 26, the target cell given to stone 1 in onBegin.
     */
    static final int[] s_kingDistanceO = new int[]{
            4, 5, 6, 7, 8,
            3, 4, 5, 6, 7, 8,
            2, 3, 4, 5, 6, 7, 8,
            1, 2, 3, 4, 5, 6, 7, 8,
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            1, 2, 3, 4, 5, 6, 7, 8,
            2, 3, 4, 5, 6, 7, 8,
            3, 4, 5, 6, 7, 8,
            4, 5, 6, 7, 8
    };
    /**
     * Table for stone 0; its 0 is at index 34, stone 0's target, and for example index 33 holds 1
     * and index 26 holds 8.
     */
    static final int[] s_kingDistanceX = new int[]{
            8, 7, 6, 5, 4,
            8, 7, 6, 5, 4, 3,
            8, 7, 6, 5, 4, 3, 2,
            8, 7, 6, 5, 4, 3, 2, 1,
            8, 7, 6, 5, 4, 3, 2, 1, 0,
            8, 7, 6, 5, 4, 3, 2, 1,
            8, 7, 6, 5, 4, 3, 2,
            8, 7, 6, 5, 4, 3,
            8, 7, 6, 5, 4
    };
    /**
     * Smallest table distance among stone 0 (X) and stone 1 (O) stones in the position scored by
     * the last PREMOVE; 100 means that side had no stone.
     */
    int m_bestIDX;
    int m_bestIDO;

    /**
     * Evaluation weights; the constructor registers them and setEA reloads them in the same order.
     */
    double m_f_totalStones = 100f;
    double m_f_distance = 2f;
    double m_f_unblocked = 1f;
    double m_f_bestStone = 1f;

    Cell m_targetCellO, m_targetCellX;

    /**
     * Indexed by stone: [0] is cell 34, [1] is cell 26. The per-side arrays below are also indexed
     * by stone; the *Move arrays hold the projected values for the move onMove last scored.
     */
    Cell[] m_targetCell = new Cell[2];
    int[] m_kingDistance = new int[2];
    int[] m_totalStones = new int[2];
    int[] m_unblocked = new int[2];
    int[] m_kingUBDistance = new int[2];
    int[] m_unblockedMove = new int[2];
    int[] m_kingDistanceMove = new int[2];


    public Aboyne() {
        m_code = 235;
        m_name = "Aboyne";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_releaseDate = "January 26, 2008";
        m_webPageRule = "aboyne";
        m_dimension = 6;
        m_rows = 0;
        m_cols = 0;
        m_minSizeOfRow = 5;
        m_maxSizeOfRow = 9;
        m_boardType = BoardType.HEX;
        m_notation = NOTATION.DIRECT;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_maxLevel = 5;
        m_isDrawMarkAsSubBox = true;
        m_canBeKillStone = true;

        // The registration order (stones, distance, best stone, unblocked) fixes the indexes setEA
        // reads back, so both lists must change together.
        addEA("# of stones", m_f_totalStones);
        addEA("Distance", m_f_distance);
        addEA("Best Stone", m_f_bestStone);
        addEA("Ublocked", m_f_unblocked);

    }


    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.aboyne.Aboyne", "Race games", "xo/aboyne.png");
    }


    @Override
    public void setEA(int stone) {
        // Index i follows the addEA order: 0 stones, 1 distance, 2 best stone, 3 unblocked.
        int i = 0;
        m_f_totalStones = getEA(i++, stone);
        m_f_distance = getEA(i++, stone);
        m_f_bestStone = getEA(i++, stone);
        m_f_unblocked = getEA(i++, stone);
    }


    @Override
    public void onBegin() {
        int i;
        Cell cl;

        for (i = 0; i < 9; i++) {
            cl = m_board.getCell(idx[i]);
            m_board.setData(cl, 0);
            cl = m_board.getCell(ido[i]);
            m_board.setData(cl, 1);
        }

        // Init Target positions.
        m_targetCellX = m_board.getCell(34);
        m_targetCellO = m_board.getCell(26);

        m_targetCell[0] = m_targetCellX;
        m_targetCell[1] = m_targetCellO;

        // m_marked 1 and 2 flag the two target cells on the board.
        m_targetCellX.m_marked = 1;
        m_targetCellO.m_marked = 2;


        // An initial scan, so the per-cell counters exist before the first move is scored.
        afterMove();
    }


    @Override
    public void selectAvailableCells(int stone) {
        // Only clears the marks and redraws; destinations are marked in onSelectCell once a from
        // cell exists.
        m_board.setAvailable(Available.NOT_AVAILABLE);

        m_board.setHowShowAvailableMoves(4);

        m_xEnv.redraw(0);

    }

    @Override
    public void onSelectInvalidCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);

    }


    @Override
    public void onSelectCell() {
        int i, t;

        m_board.setAvailable(Available.NOT_AVAILABLE);

        Cell from = m_board.getCellFrom();
        if (from != null) {

            // Same rule as getListMoves for each of the m_dimension directions: walk over a run of
            // own stones. The first free cell is a destination unless it is
            // m_targetCell[m_enStone]. The first enemy stone is a capture only if at least one own
            // stone was passed (t != 0). The board edge (null) yields nothing. For example, two
            // own stones followed by an enemy stone give t = 2, so that is a capture, while an
            // adjacent enemy stone is blocked.
            for (i = 0; i < m_dimension; i++) {
                Cell cl = from.m_closedCell[i];
                t = 0;
                while (cl != null) {
                    if (cl.m_stone == 2) {
                        if (cl.m_id != m_targetCell[m_enStone].m_id) {
                            cl.setAvailable(Available.AVAILABLE);
                        }
                        break;
                    } else if (cl.m_stone == from.m_stone) {
                        t++;
                        cl = cl.m_closedCell[i];
                    } else {
                        if (t != 0) {
                            cl.setAvailable(Available.AVAILABLE);
                        }
                        break;
                    }
                }

            }

            m_board.setHowShowAvailableMoves(20);

            m_xEnv.redraw(0);

        }
    }


    @Override
    public void afterMove() {
        int i, t, j;

        // Totals are cleared because the scan below rebuilds them from scratch on every call.
        m_totalStones[0] = m_totalStones[1] = 0;
        m_unblocked[0] = m_unblocked[1] = 0;
        m_kingDistance[0] = m_kingDistance[1] = 0;
        m_kingUBDistance[0] = m_kingUBDistance[1] = 0;

        for (i = 0; i < m_totalCells; i++) {
            Cell c = m_board.m_cells[i];
            t = c.m_stone;

            if (t < 2) {   // not free
                m_totalStones[t]++;

                // Squaring weights far stones more: a distance of 4 adds 16, a distance of 1 adds
                // 1.
                if (t == 0)
                    m_kingDistance[t] += s_kingDistanceX[i] * s_kingDistanceX[i];
                else
                    m_kingDistance[t] += s_kingDistanceO[i] * s_kingDistanceO[i];

                // Per-cell counters reset here are later read by onMove for the cells around a
                // move.
                c.m_totalFreeClosedCells = 0;
                c.m_totalJumpMoves = 0;

                for (j = 0; j < m_dimension; j++) {

                    Cell to = c.m_closedCell[j];
                    if (to != null) {
                        if (to.m_stone == 2) {
                            c.m_totalFreeClosedCells++;
                        } else {
                            // A jump in direction j needs an adjacent own stone. The walk goes
                            // over the run and counts one jump when it ends on a free cell or an
                            // enemy stone; a run that reaches the edge counts nothing, and an
                            // adjacent enemy stone adds nothing.
                            if (to.m_stone == t) {

                                to = to.m_closedCell[j];
                                while (to != null) {
                                    if (to.m_stone == t) {
                                        to = to.m_closedCell[j];
                                    } else {
                                        c.m_totalJumpMoves++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } // for direction

                // A stone counts as unblocked when it has at least one step or jump.
                if ((c.m_totalFreeClosedCells != 0) || (c.m_totalJumpMoves != 0)) {
                    m_unblocked[t]++;

                    if (t == 0)
                        m_kingUBDistance[t] += s_kingDistanceX[i] * s_kingDistanceX[i];
                    else
                        m_kingUBDistance[t] += s_kingDistanceO[i] * s_kingDistanceO[i];
                }

            }


        } // for cells

    }


    @Override
    public int getListMoves(GAME_MOVE[] moves, int stone) {
        // Refreshes the counters so that onMove's incremental scores start from the current
        // position.
        afterMove();

        int i, j, n, t, q;

        // q is the opposing stone, whose target cell may not be entered.
        if (stone == 0) q = 1;
        else q = 0;


        n = 0;
        for (i = 0; i < m_totalCells; i++) {
            Cell from = m_board.m_cells[i];
            if (from.m_stone != stone) continue;


            for (j = 0; j < m_dimension; j++) {
                Cell to = from.m_closedCell[j];
                t = 0;
                while (to != null) {
                    if (to.m_stone == 2) {
                        if (to.m_id != m_targetCell[q].m_id) {   // the opponent's target cell is not a move target
                            n = Engine.current.addMoveToList(moves, n, from, to);
                            // A -1 from addMoveToList is passed straight up; otherwise n is the
                            // running count of moves stored.
                            if (n == -1) return -1;
                        }
                        break;
                    } else if (to.m_stone == from.m_stone) {
                        t++;
                        to = to.m_closedCell[j];
                    } else {
                        if (t != 0) {
                            n = Engine.current.addMoveToList(moves, n, from, to);
                            if (n == -1) return -1;
                        }
                        break;
                    }
                }

            } // directions

        } // cell-from

        return n;

    }


    @Override
    public MoveResult onMove(MoveType mt, Cell from, Cell to, int stone, int moveType) {
        MoveResult res = MoveResult.OK;

        // Reaching one's own target wins; the lookup uses the moving stone's index.
        if (to.m_id == m_targetCell[stone].m_id) {  // reach end
            res = MoveResult.WIN;
        }


        int i, c, t, q;

        // c is the stone difference seen from m_myStone; q is the enemy's stone count, used later
        // as a divisor.
        c = m_totalStones[m_myStone] - m_totalStones[m_enStone];
        q = m_totalStones[m_enStone];
        m_unblockedMove[0] = m_unblocked[0];
        m_unblockedMove[1] = m_unblocked[1];
        m_kingDistanceMove[0] = m_kingDistance[0];
        m_kingDistanceMove[1] = m_kingDistance[1];

        int idFrom = from.m_id;
        int idTo = to.m_id;

        // Swaps the moving stone's contribution. For example, stone 0 going from index 33 to 34
        // removes 1×1 and adds 0×0.
        if (stone == 0) {

            m_kingDistanceMove[stone] -= s_kingDistanceX[idFrom] * s_kingDistanceX[idFrom];
            m_kingDistanceMove[stone] += s_kingDistanceX[idTo] * s_kingDistanceX[idTo];
        } else {

            m_kingDistanceMove[stone] -= s_kingDistanceO[idFrom] * s_kingDistanceO[idFrom];
            m_kingDistanceMove[stone] += s_kingDistanceO[idTo] * s_kingDistanceO[idTo];
        }


        // A capture. Taking the enemy's last stone wins and leaves c and q unchanged, so q stays
        // 1. Otherwise the counts are adjusted and the captured stone's squared distance is
        // removed, using the table of the stone opposite the mover.
        if (to.m_stone != 2) {

            if (m_totalStones[m_enStone] == 1) {
                res = MoveResult.WIN;
            } else {
                c = c + 1;
                q--;
                if ((to.m_totalFreeClosedCells != 0) || (to.m_totalJumpMoves != 0)) {
                    m_unblockedMove[m_enStone]--;
                }
                if (stone == 0) {
                    m_kingDistanceMove[m_enStone] -= s_kingDistanceO[idTo] * s_kingDistanceO[idTo];
                } else {
                    m_kingDistanceMove[m_enStone] -= s_kingDistanceX[idTo] * s_kingDistanceX[idTo];
                }

            }

        }

        // From
        for (i = 0; i < m_dimension; i++) {
            // Vacating from can free neighbours. A blocked neighbour (no free neighbour, no jump)
            // gains a free adjacent cell. Each further blocked stone of the same colour along that
            // line also gains a jump into the vacated cell. The walk ends at an unblocked stone or
            // a stone of another colour.
            Cell cc = from.m_closedCell[i];
            if (cc != null) {
                t = cc.m_stone;
                if (t != 2) {
                    if ((cc.m_totalFreeClosedCells == 0) && (cc.m_totalJumpMoves == 0)) {
                        m_unblockedMove[t]++;
                        cc = cc.m_closedCell[i];
                        while (cc != null) {
                            if ((cc.m_totalFreeClosedCells == 0) && (cc.m_totalJumpMoves == 0)) {
                                if (cc.m_stone == t) {
                                    m_unblockedMove[t]++;
                                    cc = cc.m_closedCell[i];

                                } else break;
                            } else break;
                        }

                    }
                }
            }

            // to
            cc = to.m_closedCell[i];
            // Filling to blocks an enemy neighbour that had no jumps and exactly one free
            // neighbour, treating to as that cell.
            if (cc != null) {
                t = cc.m_stone;
                if (t == m_enStone) {
                    if ((cc.m_totalJumpMoves == 0) && (cc.m_totalFreeClosedCells == 1)) { // was blocked
                        m_unblockedMove[m_enStone]--;
                    }
                }
            }

        }

        // An OR of two ints is zero only when both are zero. This check runs last, so a NULL here
        // replaces an earlier WIN.
        if ((m_unblockedMove[0] | m_unblockedMove[1]) == 0) {
            res = MoveResult.NULL;
        } else {
            if (m_unblockedMove[m_enStone] == 0) {
                res = MoveResult.WIN;
            }
        }


        // A real move makes from free (2) and gives to the stone, overwriting any captured one; a
        // PREMOVE leaves the board alone and only scores.
        if (mt != MoveType.PREMOVE) {
            m_board.setData(from, 2);
            m_board.setData(to, stone);
        } else {

            // 100 is above every table entry (at most 8), so any stone of that side lowers it.
            m_bestIDX = 100;
            m_bestIDO = 100;
            for (i = 0; i < m_totalCells; i++) {
                Cell cell = m_board.m_cells[i];
                // Scores the position after the move: from counts as empty and to holds the mover.
                if (cell.m_id == from.m_id) continue;

                if (cell.m_id == to.m_id) t = stone;
                else t = cell.m_stone;

                if (t < 2) {
                    if (t == 0) {
                        if (m_bestIDX > s_kingDistanceX[i])
                            m_bestIDX = s_kingDistanceX[i];
                    } else {
                        if (m_bestIDO > s_kingDistanceO[i])
                            m_bestIDO = s_kingDistanceO[i];
                    }
                }

            }


            // With the default weight of 100, c = 1 adds 100. The distance terms use integer
            // averages before weighting: an enemy sum of 100 over 8 stones gives 12, and a sum of
            // 90 over 9 stones gives 10, so weight 2 adds 4.
            m_moveValue = m_f_totalStones * c;
            m_moveValue += m_f_unblocked * (m_unblockedMove[m_myStone] - m_unblockedMove[m_enStone]);
            m_moveValue += m_f_distance * (m_kingDistanceMove[m_enStone] / q - m_kingDistanceMove[m_myStone] / m_totalStones[m_myStone]);
            if (stone == 0) {
                // Cubing favours the leading stone: for stone 0, bestIDO 3 and bestIDX 1 give 27 -
                // 1 = 26.
                m_moveValue += m_f_bestStone * (m_bestIDO * m_bestIDO * m_bestIDO - m_bestIDX * m_bestIDX * m_bestIDX);
            } else {
                m_moveValue += m_f_bestStone * (m_bestIDX * m_bestIDX * m_bestIDX - m_bestIDO * m_bestIDO * m_bestIDO);
            }

        }

        return res;
    }


    @Override
    public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
        // Stone totals come from the last afterMove; the distance and unblocked figures come from
        // the last onMove, and the best-path values from the last PREMOVE.
        super.onDescMove(s, from, to, stone);

        s.append("Total stones:");
        s.append(m_totalStones[m_myStone]);
        s.append(",");
        s.append(m_totalStones[m_enStone]);
        s.append("\n");

        s.append("Distance to target:");
        s.append(m_kingDistanceMove[m_myStone]);
        s.append(",");
        s.append(m_kingDistanceMove[m_enStone]);
        s.append("\n");

        s.append("Unblocked stones:");
        s.append(m_unblockedMove[m_myStone]);
        s.append(",");
        s.append(m_unblockedMove[m_enStone]);
        s.append("\n");

        s.append("Best path:");
        s.append(m_bestIDX);
        s.append(",");
        s.append(m_bestIDO);
    }


}
