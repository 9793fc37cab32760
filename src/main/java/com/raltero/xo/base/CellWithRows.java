/*
 * Scores each board cell for a row-building game by measuring the lines of one side's stones that
 * would pass through the cell along four axes. Shared static state holds the board, the win
 * length, the per-side cell tables m_cellsX and m_cellsO, and per-side running totals. init() must
 * run first to bind board cells, and startAnalyse() then clears the totals and each cell's ratings
 * before a pass. getRowsOfCells() is called per cell and stone to count rows and raise ratings
 * through setPosition(). checkCaptures(), isRenjuFool() and selectWinRow() read the axis rows that
 * getRowsOfCells() leaves behind.
 */
package com.raltero.xo.base;

public class CellWithRows {
    /**
     * Bucket count for the per-length row counters; index 5 also collects every row of length 6 or
     * more.
     */
    final static int MAX_LENGTH = 6;
    final static int ROW_OPEN_MS_1 = 999;
    /**
     * One starting direction per axis; m_board.relatedIndex() supplies the paired direction, so
     * four entries cover all m_dimension2 axes.
     */
    final static int DIRECTION[] = {0, 2, 4, 6};
    static int m_length_win = 5;
    static int m_length_win_1 = m_length_win - 1;
    static int m_length_win_2 = m_length_win - 2;
    static int m_dimension = 8;
    static int m_dimension2 = m_dimension / 2;
    static Board m_board = null;
    static int m_maxRowSizeToCheck = MAX_LENGTH;
    static int m_minSizeCapture = 2, m_maxSizeCapture = 2;
    /**
     * Per-stone totals indexed by stone 0 or 1, cleared by startAnalyse() and accumulated over all
     * cells during a pass.
     */
    public static int m_totalAtack[] = new int[2], m_captures[] = new int[2];
    /**
     * Highest MoveRowPos reached by any cell for each stone during the current pass.
     */
    public static MoveRowPos[] m_level = new MoveRowPos[2];
    public static CellWithRows[] m_cellsX = null, m_cellsO = null;

    /**
     * Must follow init(), because it walks the first m_board.m_totalCells entries of both tables;
     * resetting to REGULAR_MOVE lets setPosition() raise ratings from the lowest level again.
     */
    public static void startAnalyse() {
        m_totalAtack[0] = m_totalAtack[1] = 0;
        m_captures[0] = m_captures[1] = 0;
        m_level[0] = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
        m_level[1] = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
        for (int i = 0; i < m_board.m_totalCells; i++) {
            m_cellsX[i].m_positionA_My = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsX[i].m_positionA_En = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsX[i].m_positionD = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsX[i].m_canBeCaptured = 0;
            m_cellsO[i].m_positionA_My = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsO[i].m_positionA_En = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsO[i].m_positionD = MoveRowPos.s_items[MoveRowPos.REGULAR_MOVE];
            m_cellsO[i].m_canBeCaptured = 0;
        }
    }

    public static void setCaptures(int min_size, int max_size) {
        m_minSizeCapture = min_size;
        m_maxSizeCapture = max_size;
    }

    /**
     * The derived sizes index the MAX_LENGTH arrays, so size must stay between 2 and 5 to keep
     * m_length_win_2 and m_length_win in range.
     */
    public static void setSizeToWin(int size) {
        m_length_win = size;
        m_length_win_1 = m_length_win - 1;
        m_length_win_2 = m_length_win - 2;

    }

    public static void init() {
        m_board = Board.getBoard();
        m_dimension = Cell.m_dimension;
        m_dimension2 = m_dimension / 2;


        // Both tables are allocated once with 625 entries and reused by later calls, so a board
        // may have at most 625 cells; only the first m_totalCells are rebound to board cells.
        if (m_cellsX == null) {
            m_cellsX = new CellWithRows[625];
            m_cellsO = new CellWithRows[625];
            for (int i = 0; i < 625; i++) {
                m_cellsX[i] = new CellWithRows();
                m_cellsO[i] = new CellWithRows();
            }
        }
        for (int i = 0; i < m_board.m_totalCells; i++) {
            m_cellsX[i].m_cell = m_board.getCell(i);
            m_cellsO[i].m_cell = m_board.getCell(i);
        }
        MoveRowPos.init();
    }

    public final boolean isStrong(int stone) {
        return m_positionA_My.isStronger(m_level[stone], true);
    }

    public final int getMaxSize() {
        return m_maxRowSize;
    }

    /**
     * Marks the winning line by taking the first axis whose pureLength equals maxSize. It walks
     * outward in both directions through m_closedCell while the stones match, rewriting them as 4
     * for stone 0 or 5 otherwise, then marks this cell the same way; the break limits marking to
     * one axis.
     */
    public final void selectWinRow(int maxSize, int stone) {
        int direction;
        Cell cl;

        for (int i = 0; i < m_dimension2; i++) {
            if (m_rowsOfCells[i].pureLength == maxSize) {
                direction = DIRECTION[i];
                for (int j = 0; j < 2; j++) {
                    cl = m_cell.m_closedCell[direction];
                    while ((cl != null) && (cl.m_stone == stone)) {
                        cl.m_stone = (stone == 0) ? 4 : 5;
                        cl = cl.m_closedCell[direction];
                    }
                    direction = m_board.relatedIndex(direction);
                }

                m_cell.m_stone = (stone != 0) ? 5 : 4;
                break;
            }
        }
    }

    /**
     * Example: two closed rows of length 4 give 0 + 0 + 2 > 1, so this returns true even with no
     * row longer than 5.
     */
    public final boolean isRenjuFool() {
        return ((m_maxRowSize > 5) || (m_openRows[4] + m_openRowsB[4] + m_closedRows[4] > 1) || (m_openRows[3] + m_openRowsB[3] > 1));
    }

    /**
     * Reads m_rowsOfCells, so getRowsOfCells() must have run for this cell first; it counts axes
     * with no breaks, exactly one free end and length 2, that is, this cell plus one adjacent
     * stone.
     */
    public final void checkCaptures() {
        m_canBeCaptured = 0;
        for (int i = 0; i < m_dimension2; i++) {
            if (m_rowsOfCells[i].total_breaks != 0) {
                continue;
            }

            if ((m_rowsOfCells[i].freeEnd == 1) && (m_rowsOfCells[i].length == 2)) {
                m_canBeCaptured++;
            }

        }
    }

    /**
     * Combines the two opposite directional scans of each axis into one axis row, buckets that row
     * by length and shape, then maps the bucket counts to MoveRowPos ratings. Returns the longest
     * unbroken stone count through the cell.
     */
    public final int getRowsOfCells(final int stone) {
        int direction0, direction1;
        int rows3;
        int rows4;

        m_maxRowSize = 0;
        // Index 0 is neither cleared nor used, since every combined length includes this cell and
        // so is at least 1.
        for (int i = 1; i < m_maxRowSizeToCheck; i++) {
            m_openRows[i] = m_openRowsB[i] = m_closedRows[i] = 0;
        }
        m_capture = 0;
        for (int i = 0; i < m_dimension; i++) {
            m_directRowsOfCells[i].analyze(m_cell, i, stone);
            m_capture += m_directRowsOfCells[i].captures;

        }
        m_captures[stone] += m_capture;
        for (int i = 0; i < m_dimension2; i++) {
            direction0 = DIRECTION[i];
            direction1 = m_board.relatedIndex(direction0);

            m_rowsOfCells[i].total_breaks = m_directRowsOfCells[direction0].total_breaks + m_directRowsOfCells[direction1].total_breaks;
            // Adds 1 for the cell itself; for example, two stones in one direction and one in the
            // other give 2 + 1 + 1 = 4.
            m_rowsOfCells[i].length = m_directRowsOfCells[direction0].length + m_directRowsOfCells[direction1].length + 1;
            m_rowsOfCells[i].freeEnd = m_directRowsOfCells[direction0].freeEnd + m_directRowsOfCells[direction1].freeEnd;
            m_rowsOfCells[i].freeCellAfterEnd = m_directRowsOfCells[direction0].freeCellAfterEnd + m_directRowsOfCells[direction1].freeCellAfterEnd;
            m_rowsOfCells[i].not_available = m_directRowsOfCells[direction0].not_available + m_directRowsOfCells[direction1].not_available;
            final int maxLength_0 = m_directRowsOfCells[direction0].pureLength + m_directRowsOfCells[direction1].pureLength + 1;
            m_rowsOfCells[i].pureLength = maxLength_0;
            if (m_maxRowSize < maxLength_0) {
                m_maxRowSize = maxLength_0;
            }

            // Only axes with no unavailable cells are counted; rows with two or more breaks, or
            // with no free end, add nothing.
            if (m_rowsOfCells[i].not_available == 0) {
                if (m_rowsOfCells[i].total_breaks == 0) {
                    if (m_rowsOfCells[i].freeEnd == 2) { // open many length
                        if (maxLength_0 >= MAX_LENGTH) {
                            m_openRows[MAX_LENGTH - 1]++;
                        } else {
                            m_openRows[maxLength_0]++;
                            // With win length 5, an open unbroken row of 4 through this cell rates
                            // both of its end cells ROW_MS_1, in m_cellsO for stone 0 and in
                            // m_cellsX otherwise.
                            if (maxLength_0 == m_length_win_1) {
                                // mark both end cells of the open row
                                int index = m_directRowsOfCells[direction0].ends.m_id;
                                if (stone == 0) {
                                    m_cellsO[index].setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_1]);
                                } else {
                                    m_cellsX[index].setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_1]);
                                }
                                index = m_directRowsOfCells[direction1].ends.m_id;
                                if (stone == 0) {
                                    m_cellsO[index].setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_1]);
                                } else {
                                    m_cellsX[index].setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_1]);
                                }
                            }
                        }
                    } else if (m_rowsOfCells[i].freeEnd == 1) { // closed many length
                        if (maxLength_0 >= MAX_LENGTH) {
                            m_closedRows[MAX_LENGTH - 1]++;
                        } else {
                            m_closedRows[maxLength_0]++;
                        }
                    }
                } else if (m_rowsOfCells[i].total_breaks == 1) {
                    if (m_rowsOfCells[i].freeEnd == 2) { // open with one break length
                        if (m_rowsOfCells[i].length >= MAX_LENGTH) {
                            m_openRowsB[MAX_LENGTH - 1]++;
                        } else {
                            m_openRowsB[m_rowsOfCells[i].length]++;
                        }
                    } else if (m_rowsOfCells[i].freeEnd == 1) { // closed with one break length
                        if (m_rowsOfCells[i].length >= MAX_LENGTH) {
                            m_closedRows[MAX_LENGTH - 1]++;
                        } else {
                            m_closedRows[m_rowsOfCells[i].length]++;
                        }
                    }
                }
            }

        }
        // A closed or open row of the full win length through this cell rates it ROW_WIN, and a
        // closed row one short rates it ROW_MS_1.
        if (m_closedRows[m_length_win] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_WIN]);
        }
        if (m_openRows[m_length_win] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_WIN]);
        }
        if (m_closedRows[m_length_win_1] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_1]);
        }
        if (m_openRows[m_length_win_1] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_2]);
        }
        if (m_openRows[m_length_win_2] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MST_2]);
        }
        if (m_openRowsB[m_length_win_1] > 0) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_MS_2_B]);
        }

        // Example with win length 5: one broken open four and one open three give rows4 = 1 and
        // rows3 = 1, so the cell is rated ROW_FORK_34; two threes with no four give ROW_FORK_33.
        rows4 = m_openRows[m_length_win_1] + m_openRowsB[m_length_win_1] + m_closedRows[m_length_win_1];
        rows3 = m_openRows[m_length_win_2] + m_openRowsB[m_length_win_2];

        if (rows4 > 1) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_FORK_44]);
        } else if ((rows4 > 0) && (rows3 > 0)) {
            setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_FORK_34]);
        } else {
            if (rows3 > 1) {
                setPosition(stone, MoveRowPos.s_items[MoveRowPos.ROW_FORK_33]);
            }
        }
        return m_maxRowSize;
    }

    /**
     * Raises three independent ratings of this cell, each only when the new MoveRowPos has a
     * strictly higher level in that field, and lifts the stone's global m_level from either attack
     * field. An equal level leaves the current entry in place.
     */
    private void setPosition(final int stone, final MoveRowPos mp) {

        if (mp.levelA_My > m_positionA_My.levelA_My) {
            m_positionA_My = mp;
            if (mp.levelA_My > m_level[stone].levelA_My) {
                m_level[stone] = mp;
                // A new higher victorious level restarts the count at 1. A cell whose own level
                // rises to the global victorious level adds one more.
                if (mp.isVictory) {
                    m_totalAtack[stone] = 1;
                }
            } else if ((mp.levelA_My == m_level[stone].levelA_My) && (mp.isVictory)) {
                m_totalAtack[stone]++;
            }
        }

        if (mp.levelA_En > m_positionA_En.levelA_En) {
            m_positionA_En = mp;
            // m_level[stone] is replaced here by comparing levelA_En, so it may end up holding an
            // entry chosen by either attack field.
            if (mp.levelA_En > m_level[stone].levelA_En) {
                m_level[stone] = mp;
            }
        }

        if (mp.levelD > m_positionD.levelD) {
            m_positionD = mp;
        }
    }

    /**
     * Row counters indexed by length: unbroken open rows, open rows with one break, and closed
     * rows with or without one break.
     */
    public int[] m_openRows = new int[MAX_LENGTH];
    public int[] m_openRowsB = new int[MAX_LENGTH];
    public int[] m_closedRows = new int[MAX_LENGTH];
    public int m_canBeCaptured = 0, m_capture = 0;
    /**
     * Eight per-direction scans, plus four per-axis rows built from pairs of them.
     */
    public RowOfCells[] m_directRowsOfCells = null;
    public RowOfCells[] m_rowsOfCells = null;
    public int m_maxRowSize;
    public MoveRowPos m_positionA_My = null, m_positionA_En = null, m_positionD = null;
    Cell m_cell = null;

    /**
     * These sizes set limits: m_dimension must not exceed 8 and m_dimension2 must not exceed 4 for
     * the loops over these arrays.
     */
    public CellWithRows() {
        m_directRowsOfCells = new RowOfCells[8];
        m_rowsOfCells = new RowOfCells[4];
        int i;
        for (i = 0; i < 8; i++) {
            m_directRowsOfCells[i] = new RowOfCells();
        }
        for (i = 0; i < 4; i++) {
            m_rowsOfCells[i] = new RowOfCells();
        }
    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        int j = 0;
        s.append("Max size: ");
        s.append(m_maxRowSize);
        s.append("\n");
        for (int i = 0; i < m_dimension; i++) {
            if (m_directRowsOfCells[i].captures > 0) {
                if (j++ == 0) {
                    s.append("Captures:");
                } else {
                    s.append(",");
                }
                s.append(m_directRowsOfCells[i].captures);
            }
        }
        if (j != 0) {
            s.append("\n");
        }
        for (int i = 0; i < m_dimension2; i++) {
            s.append(m_rowsOfCells[i].toString());
            s.append("\n");
        }
        for (int i = 1; i < m_maxRowSizeToCheck; i++) {
            s.append("Rows [");
            s.append(i);
            s.append("]=");
            s.append(m_openRows[i] + "-" + m_openRowsB[i] + "-" + m_closedRows[i]);
            s.append("\n");
        }
        s.append("Attack move:");
        s.append(m_positionA_My);
        s.append("\nDefence move:");
        s.append(m_positionD);
        return s.toString();
    }
}
