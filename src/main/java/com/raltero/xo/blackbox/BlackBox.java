/*
 * Runs a solitaire puzzle on a square grid: an outer ring of shot cells surrounds inner cells, and
 * a few inner cells hide stones, flagged by a tag of 1. onBegin blocks the four corners, then
 * either restores the hidden layout from m_gameSetup or places stones at random and encodes them
 * there. A shot from a border cell follows neighbour links until the ray leaves at another border
 * cell, hits a stone or is turned back. The result is stored in the tag and mark of the border
 * cells. The player places and clears guesses on inner cells through onMove, and onEndOfGame fires
 * every ray not yet fired and reveals the stones.
 */
package com.raltero.xo.blackbox;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XPaintAttr;
import com.raltero.serbase.XoGraphics;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.GameSize;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * Row and column counts include the border ring, so a 10×10 board has an 8×8 interior; inner cells
 * and border cells use m_tag for different data.
 */
public final class BlackBox extends BaseGame implements XoAble {
    /**
     * Both results are negative so they can never match a ray number, which starts at 1 and only
     * grows.
     */
    private static int HIT = -1;
    private static int REFLECTION = -2;

    /*------------------------------------------------------------------------------
     * Games logic
     */
    int m_shotIndex;
    /**
     * This default of 5 matches the default 10 rows; onBegin recomputes it for the chosen size.
     */
    int m_stoneToGuess = 5;
    XPaintAttr m_paintAttrBorder;


    /**
     * Sizes are registered with the border included, so 6, 10 and 12 give interiors of 4, 8 and
     * 10.
     */
    public BlackBox() {
        m_paintAttrBorder = new XPaintAttr();
        m_code = 285;
        m_name = "Puzzle 16";

        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_releaseDate = "August 16, 2016";
        m_webPageRule = "blackbox";

        m_rows = 10;
        m_cols = m_rows;

        m_totalCells = m_rows * m_cols;

        m_selectMode = GameSelectMode.DROP;


        m_dimension = 8;
        m_isSolitaireGame = true;
        m_isOptions = true;

        m_isSetupPos = false;
        m_isComputer = false; // play with computer

        m_isOneClickMove = true;
        m_isDropInUsedCell = true;
        m_canBeKillStone = true;
        m_isHistory = false;
        m_isGiveUp = true;
        m_isDrawMarkAsDot = 4;
        m_paintAttrBorder.m_clrA = new XColor(255, 124, 0);
        m_paintAttrBorder.m_clrA = new XColor(124, 64, 0);

        m_paintAttrBorder.m_clrEdge = new XColor(0, 0, 0);
        m_paintAttrBorder.m_style = XoGraphics.EDGE_CENTER;

        addSize(6, 6);
        addSize(10, 10);
        addSize(12, 12);
    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.blackbox.BlackBox", "Puzzles", "xo/barrier.png");
    }

    @Override
    public void setEA(int index) {

    }

    @Override
    public void onBegin() {
        // Ray numbering restarts at 1 with each new game.
        m_shotIndex = 1;
        // m_rows counts the border, so a 6-row board (4×4 interior) gets 3 stones, and 10 or 12
        // rows get 5.
        if (m_rows < 8) {
            m_stoneToGuess = 3;
        } else {
            m_stoneToGuess = 5;
        }
        // Tags and marks are cleared first because tag 0 is what means an empty inner cell or an
        // unshot border cell.
        m_board.setTag(0);
        m_board.setMarked(0);
        // block the corner cells
        m_board.getCell(0, 0).m_stone = 3;
        m_board.getCell(0, m_cols - 1).m_stone = 3;
        m_board.getCell(m_rows - 1, m_cols - 1).m_stone = 3;
        m_board.getCell(m_rows - 1, 0).m_stone = 3;
        // When the engine is not running, the layout comes from m_gameSetup; otherwise a fresh
        // random layout is built.
        if (m_engine.getMode() != GAME_MODE.RUNNING) {
            if (restoreGame()) {
                return;
            }
            XO.me.getEnv().error("Cannot load game");
        }
        generatePuzzle();
        avaialbleShots();
    }

    /**
     * Each char of m_gameSetup maps back to its alphabet index, which becomes the tag for that
     * cell, and the mark for border cells only. This is the reverse of the encoding in
     * generatePuzzle.
     */
    private boolean restoreGame() {
        String game = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.";
        for (int i = 0; i < m_totalCells; i++) {
            Cell cl = m_board.getCell(i);
            char ch = m_gameSetup.charAt(i);
            // A character not found in the alphabet leaves the tag at 0.
            cl.m_tag = 0;
            for (int j = 0; j < m_totalCells; j++) {
                if (game.charAt(j) == ch) {
                    cl.m_tag = j;
                    // Only border cells copy the tag into the mark, so restored ray results are
                    // shown again; inner cells get mark 0.
                    cl.m_marked = isShotCell(cl) ? cl.m_tag : 0;
                    break;
                }
            }
        }
        return true;
    }

    private boolean isShotCell(Cell cl) {
        return cl.m_row == 0 || cl.m_col == 0 || cl.m_row == m_rows - 1
                || cl.m_col == m_cols - 1;
    }

    /**
     * Places m_stoneToGuess hidden stones at distinct inner cells, then writes one character per
     * cell into m_gameSetup.
     */
    private void generatePuzzle() {
        int i = m_stoneToGuess;
        while (i > 0) {
            // The +1 offset keeps stones off row 0 and column 0, and the m_rows - 2 argument is
            // sized to the interior.
            int r = BaseLib.getRandomValue(m_rows - 2) + 1;
            int c = BaseLib.getRandomValue(m_cols - 2) + 1;
            Cell cl = m_board.getCell(r, c);
            // A cell that already holds a stone does not count, so the loop draws again; the
            // interior must have at least m_stoneToGuess cells for the loop to end.
            if (cl.m_tag == 0) {
                i--;
                cl.m_tag = 1;
            }
        }
        // Tags here are only 0 or 1, so each cell becomes 'a' or 'b', giving 100 characters for a
        // 10×10 board.
        String game = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.";
        StringBuffer sb = new StringBuffer();
        for (i = 0; i < m_totalCells; i++) {
            sb.append(game.charAt(m_board.getCell(i).m_tag));
        }
        m_gameSetup = sb.toString();
    }

    /**
     * Sets hidden stones at five fixed coordinates, makes them visible with stone 1, then fires
     * every ray; row 7 needs at least 9 rows.
     */
    private void test() {
        int[] rows = {1, 6, 4, 7, 3};
        int[] cols = {1, 1, 4, 5, 6};
        for (int i = 0; i < 5; i++) {
            int r = rows[i];
            int c = cols[i];
            m_board.getCell(r, c).m_tag = 1;
            m_board.getCell(r, c).m_stone = 1;
        }
        allShots();
    }

    /**
     * Fires each side's non-corner border cells in turn.
     */
    private void allShots() {
        // left to right
        int r;

        for (r = 1; r < m_rows - 1; r++) {
            Cell cl = m_board.getCell(r, 0);
            // only cells not shot yet
            if (cl.m_tag == 0) {
                // A cell already used as the exit of an earlier ray carries that ray's tag, so it
                // is skipped and each pair of ends gets one number.
                shot(cl);
            }
        }

        // right to left
        for (r = 1; r < m_rows - 1; r++) {
            Cell cl = m_board.getCell(r, m_cols - 1);
            // only cells not shot yet
            if (cl.m_tag == 0) {
                shot(cl);
            }
        }

        // up to down
        int c;
        for (c = 1; c < m_cols - 1; c++) {
            Cell cl = m_board.getCell(0, c);
            // only cells not shot yet
            if (cl.m_tag == 0) {
                shot(cl);
            }
        }

        // down to up
        for (c = 1; c < m_cols - 1; c++) {
            Cell cl = m_board.getCell(m_rows - 1, c);
            // only cells not shot yet
            if (cl.m_tag == 0) {
                shot(cl);
            }
        }
    }

    /**
     * Chooses the inward direction from the side the cell lies on and stores the ray result on it.
     * Row tests come first, so a corner would take a row direction; corners are kept unavailable.
     */
    private void shot(Cell cl) {
        int direction = -1;
        if (cl.m_row == 0) {
            direction = 1;
        } else if (cl.m_row == m_rows - 1) {
            direction = 0;
        } else if (cl.m_col == 0) {
            direction = 3;
        } else if (cl.m_col == m_cols - 1) {
            direction = 2;
        }

        if (direction >= 0) {
            cl.m_tag = shot(cl.m_id, direction, m_shotIndex);
            cl.m_marked = cl.m_tag;
            // Only a passing ray uses up a number: pass, hit, pass gives 1, H, 2.
            if (cl.m_tag > 0) {
                m_shotIndex++;
            }
        }
    }

    /**
     * Walks from cell id through m_closedCell links and returns tag, HIT or REFLECTION.
     */
    private int shot(int id, int direction, int tag) {
        Cell clNext = null;
        Cell c0, c1;
        Cell cl = m_board.getCell(id);
        int i = 0;
        boolean left, right, up, down;

        while (cl != null) {
            clNext = cl.m_closedCell[direction];
            // Reaching the border means the ray left the box; the exit cell gets the same number,
            // so both ends show it.
            if (isShotCell(clNext)) {
                clNext.m_tag = tag;
                clNext.m_marked = tag;
                break;
            } else if (clNext.m_tag != 0) // hit
            {
                tag = HIT;
                break;
            } else {
                // reflection right at the entry
                if (i == 0) {
                    // A zero row delta means the ray moves along a row, so links 0 and 1 of the
                    // first inner cell lie across the path; a zero column delta uses links 2 and
                    // 3.
                    if (Board.DR[direction] == 0) {
                        c0 = clNext.getClosedCell(0);
                        c1 = clNext.getClosedCell(1);
                        if (!isShotCell(c0) && !isShotCell(c1)) {
                            // A stone on either side of the first inner cell sends the ray
                            // straight back.
                            if (!(c0.m_tag == 0 && c1.m_tag == 0)) {
                                tag = REFLECTION;
                                break;
                            }
                        }
                    } else if (Board.DC[direction] == 0) {
                        c0 = clNext.getClosedCell(2);
                        c1 = clNext.getClosedCell(3);
                        if (!isShotCell(c0) && !isShotCell(c1)) {
                            if (!(c0.m_tag == 0 && c1.m_tag == 0)) {
                                tag = REFLECTION;
                                break;
                            }
                        }
                    }
                }


                // For direction 1, diagonal links 7 and 5 are checked: stones on both reflect the
                // ray, a stone on one turns it to 2 or 3, and none keeps it going straight.
                if (direction == 1) {
                    c0 = clNext.getClosedCell(7);
                    c1 = clNext.getClosedCell(5);
                    right = c0.m_tag != 0 && !isShotCell(c0);
                    left = c1.m_tag != 0 && !isShotCell(c1);
                    if (left && right) {
                        tag = REFLECTION;
                        break;
                    } else if (left) {
                        direction = 2;
                    } else if (right) {
                        direction = 3;
                    }

                } else if (direction == 0) {
                    c0 = clNext.getClosedCell(4);
                    c1 = clNext.getClosedCell(6);
                    right = c0.m_tag != 0 && !isShotCell(c0);
                    left = c1.m_tag != 0 && !isShotCell(c1);
                    if (left && right) {
                        tag = REFLECTION;
                        break;
                    } else if (left) {
                        direction = 2;
                    } else if (right) {
                        direction = 3;
                    }

                } else if (direction == 2) {
                    c0 = clNext.getClosedCell(4);
                    c1 = clNext.getClosedCell(7);
                    down = c0.m_tag != 0 && !isShotCell(c0);
                    up = c1.m_tag != 0 && !isShotCell(c1);
                    if (up && down) {
                        tag = REFLECTION;
                        break;
                    } else if (up) {
                        direction = 0;
                    } else if (down) {
                        direction = 1;
                    }

                } else if (direction == 3) {
                    c0 = clNext.getClosedCell(6);
                    c1 = clNext.getClosedCell(5);
                    down = c0.m_tag != 0 && !isShotCell(c0);
                    up = c1.m_tag != 0 && !isShotCell(c1);
                    if (up && down) {
                        tag = REFLECTION;
                        break;
                    } else if (up) {
                        direction = 0;
                    } else if (down) {
                        direction = 1;
                    }

                }
            }
            // Moves on, with a possibly new direction; the loop ends only through one of the
            // breaks.
            cl = clNext;
            i++;
        }
        return tag;
    }

    @Override
    public void onSelectCell() {
        // Recomputes which cells may be clicked and redraws with display mode 4.
        avaialbleShots();
        m_board.setHowShowAvailableMoves(4);
        m_xEnv.redraw(0);
    }


    @Override
    public int getListMoves(GAME_MOVE[] moves, int stone) {
        return 0;
    }

    /**
     * Builds the clickable set. A border cell with stone 2 stays clickable until it is shot. A HIT
     * border cell highlights the inner line it faces.
     */
    private void avaialbleShots() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
        int i;
        for (i = 0; i < m_totalCells; i++) {
            Cell c = m_board.getCell(i);
            if (c.m_stone == 2 && isShotCell(c)) {
                if (c.m_tag == 0) {
                    c.m_available = Available.AVAILABLE;
                } else {
                    c.m_available = Available.NOT_AVAILABLE;

                    if (c.m_tag == HIT) {
                        if (c.m_row != 0 && c.m_row != m_rows - 1) {
                            // Column indices are bounded by m_rows, which works because every
                            // registered size is square.
                            for (int j = 1; j < m_rows - 1; j++) {
                                Cell cl = m_board.getCell(c.m_row, j);
                                if (cl.m_marked == 0) {
                                    cl.m_available = Available.AVAILABLE;
                                } else {
                                    // A marked cell on the hit line is set to TEMP_NOT_AVAILABLE,
                                    // not AVAILABLE.
                                    cl.m_available = Available.TEMP_NOT_AVAILABLE;
                                }
                            }
                        } else {
                            for (int j = 1; j < m_cols - 1; j++) {
                                Cell cl = m_board.getCell(j, c.m_col);
                                if (cl.m_marked == 0) {
                                    cl.m_available = Available.AVAILABLE;
                                } else {
                                    cl.m_available = Available.TEMP_NOT_AVAILABLE;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after the first pass and overrides it: every cell whose m_stone is not 2, inner
        // cells included, ends up AVAILABLE; the blocked corners (stone 3) stay unavailable.
        for (i = 0; i < m_totalCells; i++) {
            Cell c = m_board.getCell(i);
            if (c.m_stone != 2 && c.m_stone != 3) {
                c.m_available = Available.AVAILABLE;
            }
        }
    }

    @Override
    public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int moveType) {
        // Every move returns MOVE_AGAIN, except the clearing branch below, which can return WIN.
        MoveResult res = MoveResult.MOVE_AGAIN;
        if (type != MoveType.PREMOVE) {
            if (isShotCell(to)) {
                shot(to);
                avaialbleShots();
                m_board.setHowShowAvailableMoves(4);
                m_xEnv.redraw(0);
            } else if (to.m_stone == 0) {
                to.m_stone = 2;
            } else {
                // A long press or right click toggles the mark between 0 and 1 and leaves the
                // stone as it is.
                if (m_board.isLongMove() || m_board.isRightMouse()) {
                    int k = 1;
                    to.m_marked = to.m_marked == 0 ? k : 0;
                    avaialbleShots();
                } else {
                    // Any other click on an occupied inner cell sets its stone to 0, then counts
                    // hidden-stone cells whose stone is 0. With 5 stones, the move that brings the
                    // fifth to stone 0 returns WIN.
                    int n = 0;
                    to.m_stone = 0;
                    for (int i = 0; i < m_totalCells; i++) {
                        Cell c = m_board.getCell(i);
                        if (!isShotCell(c) && c.m_tag != 0) {
                            if (c.m_stone == 0) {
                                n++;
                            }
                        }
                    }
                    if (n == m_stoneToGuess) {
                        res = MoveResult.WIN;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void onEndOfGame(MoveResult result, int stoneWin) {
        // Firing every remaining ray first makes all border results visible.
        allShots();
        for (int i = 0; i < m_totalCells; i++) {
            Cell c = m_board.getCell(i);
            if (!isShotCell(c)) {
                // Inner cells holding a hidden stone get stone 0, and empty inner cells that were
                // at 0 get stone 1.
                if (c.m_tag != 0) {
                    c.m_stone = 0;
                } else if (c.m_stone == 0) {
                    c.m_stone = 1;
                }
            }
        }
    }

    @Override
    public XPaintAttr getColorFOrCell(int i) {
        Cell cl = m_board.getCell(i);
        // Uses the same border test as isShotCell: border cells get the border paint and inner
        // cells get null.
        if (cl.m_row == 0 || cl.m_col == 0 || cl.m_row == m_rows - 1
                || cl.m_col == m_cols - 1) {
            return m_paintAttrBorder;
        }

        return null;
    }

    @Override
    public String getTextForMark(Cell cl) {
        String res = "";
        if (isShotCell(cl)) {
            // HIT shows as "H", REFLECTION as "R", anything else as its number; inner cells get an
            // empty string.
            res = cl.m_tag == HIT ? "H" : (cl.m_tag == REFLECTION ? "R"
                    : ("" + cl.m_tag));
        }
        return res;
    }

    // --------------------------------------------------------------------------
    // Menu
    // --------------------------------------------------------------------------
    @Override
    public int onSizeMenu(int row, int col) {
        // Menu entries show interior sizes, so picking 8×8 asks for a 10×10 board.
        return setBoardSize(row + 2, col + 2);
    }

    /**
     * The menu is built once and cached in m_mnuBoardSize, so isCancel only matters on the first
     * call. It returns null when only one size exists.
     */
    protected final XMenu createSizeMenu(boolean isCancel) {
        if (m_mnuBoardSize == null) {
            if (m_arrSizes.size() == 1) {
                return null;
            }

            int n = 1;
            if (m_arrSizes.size() > 4) {
                n = 2;
            }
            m_mnuBoardSize = new XMenu(229, n, 20);
            for (GameSize gs : m_arrSizes) {
                // Labels drop the border and add the stone count, so the 10×10 size reads "8 * 8,
                // 5", matching the rule in onBegin.
                int rows = gs.rows - 2;
                int cols = gs.cols - 2;
                int balls = 3;
                if (rows == 8) {
                    balls = 5;
                }
                if (rows == 10) {
                    balls = 5;
                }
                m_mnuBoardSize.addWithBox(rows + " * " + cols + ", " + balls, cols, rows);
            }
            if (isCancel) {
                m_mnuBoardSize.add(XMenu.CANCEL, ImageStones.me.getExitImage());
            }
            m_mnuBoardSize.add(XMenu.BACK, ImageStones.me.getBackImage());
        }
        return m_mnuBoardSize;
    }

    @Override
    public MyMenu getGameMenu() {
        // Built lazily once; it holds the size submenu, built with its cancel entry, and a cancel
        // item.
        if (m_mnuGame == null) {
            m_mnuGame = new XMenu(151, 12);
            m_mnuGame.add(83, createSizeMenu(true), ImageStones.me.getBoardSize());
            m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
        }
        return m_mnuGame;
    }

}
