/*
 * Runs an 8x8 pawn game in which stone 0 starts with two full rows, stone 1 starts with two rows
 * minus the edge columns, and stone value 2 marks an empty cell. What a stone may do depends on
 * its value and on the cell's m_type, which picks the direction array and decides whether
 * direction index 0 is a plain move or a capture. onSelectCell, evaluate and getListMoves all
 * apply this one rule set. onMove commits or scores a move, flips m_type when a stone lands on the
 * first or last row, and reports a win when the opponent loses its last stone or is left with no
 * move.
 */
package com.raltero.xo.berolina_revenge;

import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class BerolinaRevenge extends BaseGame implements XoAble, XoGameDesc {

    /**
     * evaluation weights
     */
    double m_f_totalStones = 100;
    /**
     * Weight on the move-count difference; with the stone weight of 100, one captured stone counts
     * as much as a mobility gap of 100 moves.
     */
    double m_f_totalMoves = 1;

    /**
     * Move counts filled by evaluate, indexed by stone value: [0] for stone 0 and [1] for stone 1,
     * which is why onMove can read them with m_myStone and m_enStone.
     */
    int m_totalMoves[] = new int[2];

    public BerolinaRevenge() {
        m_code = 242;
        m_name = "Berolina's Revenge";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;

        m_releaseDate = "March 23, 2011";
        m_webPageRule = "berolina_revenge";

        m_rows = 8;

        // Square board, so m_totalCells is 64 and every row and column index runs from 0 to 7.
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_canBeKillStone = true;
        m_isShowStoneTotal = true;

        m_maxLevel = 7;

        // setEA reads the weights back by position, so the order of these addEA calls must match
        // the order of the getEA reads there.
        addEA("Total Cells", m_f_totalStones);
        addEA("Total Moves", m_f_totalMoves);
    }

    public void addMe() {
        XO.me.addGame(this,
                "com.raltero.xo.berolina_revenge.BerolinaRevenge",
                "Unequal Force", "xo/berolina_revenge.png");
    }

    /**
     * Loads both weights from the chosen weight set, using the same order in which the constructor
     * registered them.
     */
    public void setEA(int set) {
        int i = 0;

        m_f_totalStones = getEA(i++, set);
        m_f_totalMoves = getEA(i++, set);
    }

    public void onSelectInvalidCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
    }

    /**
     * Clears all highlights, then marks each cell the selected stone could move to, using the same
     * rules as evaluate and getListMoves; nothing is marked when no cell is selected.
     */
    public void onSelectCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
        Cell from = m_board.getCellFrom();

        if (from != null) {
            if (from.m_stone == 0) {
                int dir[];

                // For stone 0, m_type picks the direction array; a stone whose m_type flipped on
                // an end row uses the other array.
                if (from.m_type == 0) {
                    dir = DIRECTION_PAWN_X;
                } else {
                    dir = DIRECTION_PAWN_O;
                }
                // Only the first three entries of the direction array are used: index 0 and two
                // others.
                for (int index = 0; index < 3; index++) {
                    int i = dir[index];
                    Cell to = from.m_closedCell[i];

                    if (to != null) {
                        if (from.m_type == 0) {
                            // With m_type 0, index 0 needs an empty target and indices 1 and 2
                            // capture stone 1; m_type 1 swaps these roles.
                            if (index == 0) {
                                if (to.m_stone == 2) {
                                    to.setAvailable(Available.AVAILABLE);
                                }
                            } else {
                                if (to.m_stone == 1) {
                                    to.setAvailable(Available.AVAILABLE);
                                }
                            }
                        } else {
                            if (index != 0) {
                                if (to.m_stone == 2) {
                                    to.setAvailable(Available.AVAILABLE);
                                }
                            } else {
                                if (to.m_stone == 1) {
                                    to.setAvailable(Available.AVAILABLE);
                                }
                            }
                        }
                    }
                }
            } else if (from.m_stone == 1) {
                int dir[];

                // Stone 1 takes the opposite array to stone 0 for the same m_type.
                if (from.m_type != 0) {
                    dir = DIRECTION_PAWN_X;
                } else {
                    dir = DIRECTION_PAWN_O;
                }
                for (int index = 0; index < 3; index++) {
                    int i = dir[index];
                    Cell to = from.m_closedCell[i];

                    if (to != null) {
                        // Stone 1 always moves onto empty cells at indices 1 and 2 and captures
                        // stone 0 at index 0, whatever its m_type.
                        if (index != 0) {
                            if (to.m_stone == 2) {
                                to.setAvailable(Available.AVAILABLE);
                            }
                        } else {
                            if (to.m_stone == 0) {
                                to.setAvailable(Available.AVAILABLE);
                            }
                        }
                    }
                }
            }

            m_board.setHowShowAvailableMoves(20);
            m_xEnv.redraw(0);
        }
    }

    /**
     * Counts the moves of both sides over the whole board, whoever is to move, and writes them to
     * m_totalMoves; onMove calls it on a temporarily applied position.
     */
    private void evaluate() {
        int myMoves = 0;
        int enMoves = 0;

        for (int index = 0; index < m_totalCells; index++) {
            Cell from = m_board.m_cells[index];

            if (from.m_stone == 0) {
                int dir[];

                if (from.m_type == 0) {
                    dir = DIRECTION_PAWN_X;
                } else {
                    dir = DIRECTION_PAWN_O;
                }
                for (int j = 0; j < 3; j++) {
                    int i = dir[j];
                    Cell to = from.m_closedCell[i];

                    if (to != null) {
                        if (from.m_type == 0) {
                            if (j == 0) {
                                if (to.m_stone == 2) {
                                    myMoves++;
                                }
                            } else {
                                if (to.m_stone == 1) {
                                    myMoves++;
                                }
                            }
                        } else {
                            if (j != 0) {
                                if (to.m_stone == 2) {
                                    myMoves++;
                                }
                            } else {
                                if (to.m_stone == 1) {
                                    myMoves++;
                                }
                            }
                        }
                    }
                }
            } else if (from.m_stone == 1) {
                int dir[];

                if (from.m_type != 0) {
                    dir = DIRECTION_PAWN_X;
                } else {
                    dir = DIRECTION_PAWN_O;
                }
                for (int j = 0; j < 3; j++) {
                    int i = dir[j];
                    Cell to = from.m_closedCell[i];

                    if (to != null) {
                        if (j != 0) {
                            if (to.m_stone == 2) {
                                enMoves++;
                            }
                        } else {
                            if (to.m_stone == 0) {
                                enMoves++;
                            }
                        }
                    }
                }
            }
        }

        m_totalMoves[0] = myMoves;
        m_totalMoves[1] = enMoves;
    }

    /**
     * Appends each move of the given stone to list through Engine.current.addMoveToList and
     * returns the new count. A -1 from the engine stops the scan and is returned as is. Passing 2
     * (empty) yields no moves.
     */
    public int getListMoves(GAME_MOVE[] list, int stone) {
        int count = 0;

        for (int index = 0; index < m_totalCells; index++) {
            Cell from = m_board.m_cells[index];

            if (from.m_stone == stone) {
                if (from.m_stone == 0) {
                    int dir[];

                    if (from.m_type == 0) {
                        dir = DIRECTION_PAWN_X;
                    } else {
                        dir = DIRECTION_PAWN_O;
                    }
                    for (int j = 0; j < 3; j++) {
                        int i = dir[j];
                        Cell to = from.m_closedCell[i];

                        if (to != null) {
                            // True for m_type 0 at index 0 and for m_type 1 at indices 1 and 2:
                            // those steps need an empty target, and the others capture stone 1.
                            if ((j == 0) == (from.m_type == 0)) {
                                if (to.m_stone == 2) {
                                    count = Engine.current.addMoveToList(list,
                                            count, from, to);
                                    if (count == -1) {
                                        return -1;
                                    }
                                }
                            } else {
                                if (to.m_stone == 1) {
                                    count = Engine.current.addMoveToList(list,
                                            count, from, to);
                                    if (count == -1) {
                                        return -1;
                                    }
                                }
                            }
                        }
                    }
                } else if (from.m_stone != 2) {
                    // Reached only for stone 1, because from.m_stone already equals stone and the
                    // value 2 is ruled out.
                    int dir[];

                    if (from.m_type != 0) {
                        dir = DIRECTION_PAWN_X;
                    } else {
                        dir = DIRECTION_PAWN_O;
                    }
                    for (int j = 0; j < 3; j++) {
                        int i = dir[j];
                        Cell to = from.m_closedCell[i];

                        if (to != null) {
                            if (j != 0) {
                                if (to.m_stone == 2) {
                                    count = Engine.current.addMoveToList(list,
                                            count, from, to);
                                    if (count == -1) {
                                        return -1;
                                    }
                                }
                            } else {
                                if (to.m_stone == 0) {
                                    count = Engine.current.addMoveToList(list,
                                            count, from, to);
                                    if (count == -1) {
                                        return -1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Puts 16 stones of value 0 on rows 0 and 1, and 12 stones of value 1 on the last two rows
     * without the first and last column; all of them start with m_type 0.
     */
    public void onBegin() {
        for (int index = 0; index < m_cols; index++) {
            Cell cl = m_board.getCell(0, index);
            cl.m_type = 0;
            m_board.setData(cl, 0);
            cl = m_board.getCell(1, index);
            cl.m_type = 0;
            m_board.setData(cl, 0);
            // Skips columns 0 and 7, giving stone 1 six stones per row instead of eight.
            if (index != 0 && index != m_cols - 1) {
                cl = m_board.getCell(m_rows - 1, index);
                cl.m_type = 0;
                m_board.setData(cl, 1);
                cl = m_board.getCell(m_rows - 2, index);
                cl.m_type = 0;
                m_board.setData(cl, 1);
            }
        }
    }

    /**
     * Checks for a win, then either commits the move or, for PREMOVE, only scores it in
     * m_moveValue without changing the board.
     */
    public MoveResult onMove(MoveType type, Cell from, Cell to, int stone,
            int moveType) {
        MoveResult res = MoveResult.OK;

        // Stone totals from before the move; only enStones is adjusted below, because a move can
        // only cost the opponent a stone.
        int myStones = m_board.m_total[m_myStone];
        int enStones = m_board.m_total[m_enStone];

        // --- check for win ---
        if (to.m_stone != 2) {
            // Any target that is not empty holds an opposing stone, so the move captures it;
            // taking the last one wins.
            if (--enStones == 0) { // win!
                res = MoveResult.WIN;
            }
        }
        // Move counts are taken on the position after this move, which is applied briefly here
        // and then undone.
        int fromStone = from.m_stone;
        int toStone = to.m_stone;
        int toType = to.m_type;
        // The steps here must match the commit below, including the m_type flip, or the no-move
        // win check would judge a different position.
        m_board.setData(from, 2);
        m_board.setData(to, stone);
        to.m_type = (to.m_row == 0 || to.m_row == m_rows - 1) ? (from.m_type == 0 ? 1 : 0) : from.m_type;
        evaluate();
        // Restores the target before the source, and then m_type, so that the board is left
        // exactly as it was.
        m_board.setData(to, toStone);
        m_board.setData(from, fromStone);
        to.m_type = toType;
        // Reaching zero here means the opponent has no move at all after this move, which also
        // counts as a win.
        if (m_totalMoves[m_enStone] == 0) {
            res = MoveResult.WIN;
        }

        if (type != MoveType.PREMOVE) {
            m_board.setData(from, 2);
            m_board.setData(to, stone);

            // Landing on the first or last row flips m_type, which swaps this stone's move and
            // capture directions for later turns.
            if (to.m_row == 0 || to.m_row == m_rows - 1) {
                to.m_type = from.m_type == 0 ? 1 : 0;
            } else {
                to.m_type = from.m_type;
            }
        } else {
            if (res == MoveResult.OK) {
                // For example, with the default weights, 16 own stones against 11 after a capture
                // and move counts of 10 against 7 give 100*5 + 1*3 = 503.
                m_moveValue = m_f_totalStones * (myStones - enStones);
                m_moveValue += m_f_totalMoves * (m_totalMoves[m_myStone] - m_totalMoves[m_enStone]);
            }
        }
        return res;
    }

    /**
     * Stones are drawn with the shared stone images, using the stone value, m_type and image set.
     */
    @Override
    public XImage getImage(int stone, int type, int set, int width, int height) {
        return ImageStones.me.getImage(stone, type, set, width, height);
    }
}
