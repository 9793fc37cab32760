/*
 * Implements the race game Breakthrough on an 8x8 board, where stone 0 starts on rows 0-1 and
 * heads for row 7, stone 1 starts on rows 6-7 and heads for row 0, and an empty cell holds 2. A
 * stone steps one row forward onto a free cell, straight or diagonally, and captures only
 * diagonally. getListMoves generates the moves for one side and also rebuilds the per-player
 * features and per-cell counters that onMove reads as the position before the move, so it must run
 * on the current position first. onMove checks the move, updates those features for the moved
 * stone only and applies it. For a PREMOVE it scores the move with weighted feature differences
 * plus a race term from calculateSafeness, then restores the board. onDescMove prints the before
 * and after values.
 */
package com.raltero.xo.breakthrough;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/*
 * Breakthrough
 */

public final class Breakthrough extends BaseGame implements XoAble {

    static final int INFINITY=100;

    /**
     * Stone counts per player after the move handled by onMove, copied from the board totals and
     * reduced on a capture.
     */
    int m_moveStone[] = new int[2]; // Stones

    /**
     * Sum of m_tagForStone over each player's stones, rebuilt by getListMoves; a stone 0 on row 5
     * adds 25, a stone 1 on row 5 adds 4.
     */
    int m_advance[] = new int[2]; // Stones' advance value

    /**
     * After-move copy of m_advance, so the getListMoves values stay available as the before state.
     */
    int m_advanceMove[] = new int[2];

    /**
     * Sum, over each player's stones, of the opponent's tag for that cell, which is large near the
     * player's own home rows; a stone 0 on row 1 adds (7 - 1)^2 = 36.
     */
    int m_advanceBack[] = new int[2]; // Advance back value

    int m_advanceBackMove[] = new int[2];

    /**
     * Per player, -1 for each stone in columns 0-3 and +1 for each in columns 4-7, so six stones
     * left and ten right give 4.
     */
    int m_balance[] = new int[2]; // Left/right column balance of stones

    /**
     * After-move balance; onMove applies the capture and the mover's change of column to it.
     */
    int m_balanceMove[] = new int[2];

    /**
     * Number of a player's stones with at least one empty cell among their three forward
     * neighbours.
     */
    int m_frontier[] = new int[2]; // Total stones on frontier

    int m_frontierMove[] = new int[2];

    /**
     * Number of a player's stones with no friend in the three cells behind; an off-board back cell
     * counts as support, so stones on the home row or an edge column are never single.
     */
    int m_single[] = new int[2]; // Total single stones (no support from behind)

    int m_singleMove[] = new int[2];

    /**
     * Per player, steps into empty cells from the row ahead, counted while calculateSafeness walks
     * the other side's rows; each call sets only the opponent's entry.
     */
    int m_availableMoves[] = new int[2]; // Available moves

    /**
     * Per player, own stones standing directly or diagonally behind another own stone, counted in
     * the same walk.
     */
    int m_defense[] = new int[2]; // Defense moves

    /**
     * Goal row per player; a stone reaching it wins.
     */
    int m_lastRow[] = new int[2]; // Win row

    // Evaluation constants
    double m_f_totalStones = 1080;

    /**
     * Each weight multiplies the mover-minus-opponent difference of its feature in onMove; the
     * first seven are registered with addEA and can be replaced by setEA.
     */
    double m_f_advance = 42;

    double m_f_advanceBack = 3.2;

    double m_f_balance = -5;

    double m_f_frontier = 1.2;

    double m_f_single = -1;

    double m_f_available = 1;

    /**
     * Not registered with addEA, so setEA never changes this weight.
     */
    double m_f_defense = 1;

    final int BREAKTHROUGH_SIZE = 8; // 8x8

    /**
     * Column split for balance: columns below 4 count as the left half.
     */
    final int BREAKTHROUGH_SIZE2 = BREAKTHROUGH_SIZE / 2;

    /**
     * Winning stone found first by the latest calculateSafeness call, or null when there is none.
     */
    Cell m_winCell=null; // When a player can win

    // ------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------

    public Breakthrough() {
        super();

        // Variables
        m_code = 208;
        m_name = "Breakthrough";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_releaseDate = "January 26, 2008";
        m_webPageRule = "breakthrough";

        // Must be changed with each game
        m_rows = 8;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;

        m_selectMode = GameSelectMode.SELECT_MOVE;

        m_canBeKillStone = true;

        // Game properties
        // We will display stones for this game
        m_isShowStoneTotal = true;

        // Others
        m_lastRow[0] = BREAKTHROUGH_SIZE - 1;
        // Stone 0 moves toward higher rows and stone 1 toward lower rows, so their goal rows are
        // opposite edges.
        m_lastRow[1] = 0;

        // Max 8 levels
        m_maxLevel = 8;

        // Evaluation function values
        addEA("Total Cells", m_f_totalStones);
        // The order of these registrations defines the indices setEA reads back.
        addEA("Advance", m_f_advance);
        addEA("Back advance", m_f_advanceBack);
        addEA("Balance", m_f_balance);
        addEA("Frontier", m_f_frontier);
        addEA("Single stone", m_f_single);
        addEA("# moves", m_f_available);

        getDefaultAttr();

        // Initialize max #moves per level for Computer Engine
        for (int i = 7, l = 16; l >= 0; l--) {
            // Level 16 gets 7, 15 gets 6, 14 gets 5, 13 gets 4, 12 gets 3, and levels 11 down to 0
            // get 2, because i stops decreasing at 2.
            m_iMaxMovesForSearch[l] = i;
            if (i > 2)
                i--;
        }

        // Default engine
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true; // Computer Search Engine
    }

    // Add me to the board
    public void addMe() {
        // Registers the game with the shared XO instance in the race games group, with its icon.
        XO.me.addGame(this, "com.raltero.xo.breakthrough.Breakthrough",
                "Race games", "xo/breakthrough.png");
    }

    // Set evaluation function values
    public void setEA(int version) {
        // Reads the weights in the same order as the addEA calls in the constructor; changing the
        // order on one side only would swap weights.
        int i = 0;

        m_f_totalStones = getEA(i++, version);
        m_f_advance = getEA(i++, version);
        m_f_advanceBack = getEA(i++, version);
        m_f_balance = getEA(i++, version);
        m_f_frontier = getEA(i++, version);
        m_f_single = getEA(i++, version);
        m_f_available = getEA(i++, version);
    }

    // Game has begun
    public void onBegin() {
        // Clear available cells
        m_board.setAvailable(Available.NOT_AVAILABLE);

        // Also sets each cell's advance tags: row squared for stone 0 and (7 - row) squared for
        // stone 1, so row 6 gives 36 for stone 0 and 1 for stone 1.
        for (int i = 0; i < m_totalCells; i++) {
            Cell cl = m_board.getCell(i);
            // Tags for each stone on the board (advance evaluation)
            cl.m_tagForStone[0] = cl.m_row * cl.m_row;
            cl.m_tagForStone[1] = (m_rows - 1 - cl.m_row)
                    * (m_rows - 1 - cl.m_row);

            // Initial board: two rows of stones for each player
            if (cl.m_row < 2)
                m_board.setData(cl, 0);
            else if (cl.m_row > 5)
                m_board.setData(cl, 1);
        }
    }

    // User selects an invalid cell
    public void onSelectInvalidCell() {
        // Clear available cells
        m_board.setAvailable(Available.NOT_AVAILABLE);
    }

    // User selects a correct cell. Prepare available moves on the screen.
    // Available cells must be shown on the board so user can select any
    // of them.
    public void onSelectCell() {

        // Clear available cells
        m_board.setAvailable(Available.NOT_AVAILABLE);

        // Cell chosen as the move origin; nothing is highlighted when it is null.
        Cell from = m_board.getCellFrom();

        if (from != null) {
            int[] directions;
            // Get valid moves for this stone
            if (from.m_stone == 0)
                directions = DIRECTION_PAWN_X;
            else
                directions = DIRECTION_PAWN_O;

            Cell nelcell;
            int di;
            // Entry 0 of the direction table is the straight step, so an enemy straight ahead is
            // never offered as a target, while diagonal enemies are.
            for (int i = 0; i < 3; i++) {
                di = directions[i];
                nelcell = from.m_closedCell[di];
                if (nelcell != null) {
                    // You can always move forward if no stones occupies a cell.
                    if (nelcell.m_stone == 2)
                        nelcell.setAvailable(Available.AVAILABLE);
                    else if (nelcell.m_stone != from.m_stone) {
                        // An enemy stone!
                        if (i != 0) {
                            // Enemy stones can only be captured diagonally (i != 0).
                            nelcell.setAvailable(Available.AVAILABLE);
                        }
                    }
                }
            }

            m_board.setHowShowAvailableMoves(20);
            m_xEnv.redraw(0);
        }
    }

    // ------------------------------------------------------------------------------
    // Calculate safeness of each cell for the given stone, walking the rows
    // from its win row backwards. The enemy's available and defense moves are
    // counted on the way.
    // Returns the number of rows to the first winning position found
    // (m_winCell is set to its cell), or 10 if there is none.
    // ------------------------------------------------------------------------------
    private int calculateSafeness(int st) {
        // q is the opponent, whose attacks make cells unsafe for st and whose moves and defense
        // are counted here.
        int q = (st == 0 ? 1 : 0);

        // Rows are walked away from st's goal row: downward from row 7 for stone 0, upward from
        // row 0 for stone 1.
        int dr = st == 0 ? -1 : 1;
        int winTile=10;

        int r, rt, c, c0, c1, ct, n, safeness, canBeProtected;
        Cell cell;

        // Only the opponent's counters are reset, so the two calls in onMove fill one side each.
        m_availableMoves[q] = 0;
        m_defense[q] = 0;
        r = m_lastRow[st];

        m_winCell = null;

        // Seven iterations cover the rows below the goal row; i is the distance of row r from that
        // goal row.
        for (int i = 1; i < m_rows;) {
            rt = r;
            r += dr;

            for (c = 0; c < m_cols; c++) {
                cell = m_board.getCell(r, c);

                // Starts from the number of opponent stones attacking this cell, as held in
                // move_value.
                safeness = cell.m_ownership[0].move_value[q];

                // Calculate n
                if (c == 0)
                    c0 = c;
                else
                    c0 = c - 1;
                if (c == m_cols - 1)
                    c1 = c;
                else
                    c1 = c + 1;
                // n becomes the lowest safeFor among the up to three cells in the row nearer the
                // goal, so safeFor adds up attack counts along the cheapest path to the goal; on
                // the first row walked those cells were zeroed in onMove.
                n = 999;
                canBeProtected = 0;

                for (ct = c0; ct <= c1; ct++) {
                    Cell cellClosed = m_board.getCell(rt, ct);
                    int t = cellClosed.m_stone;
                    // An opponent stone in the row ahead can step onto this cell: that counts as
                    // an opponent move when the cell is empty, or as defense when it already holds
                    // an opponent stone.
                    if (t == q) {
                        // That's a cell for moving a stone here...
                        if (cell.m_stone == 2)
                            m_availableMoves[q]++;
                        else if (cell.m_stone == q) {
                            // Defense mode
                            m_defense[q]++;
                        }
                        // An opponent straight ahead cannot capture, so it sets no protection, and
                        // its cell is also left out of n.
                        if (ct == c) {
                            // You can move or jump
                            continue;
                        }

                        // You can only move, not jump, to protect this stone
                        canBeProtected = 1;
                    } else {
                        // Protection depth spreads backwards: a cell behind a protected cell gets
                        // that depth plus one, keeping the largest.
                        if (cellClosed.m_canBeProtected[st] != 0) {
                            if (canBeProtected < cellClosed.m_canBeProtected[st] + 1)
                                canBeProtected = cellClosed.m_canBeProtected[st] + 1;
                        }
                    }

                    // Zero attacks here and zero along the best path means a stone of st on this
                    // cell can run to the goal unopposed; for stone 0 on row 6 with no attacker, 0
                    // + 0 = 0 gives winTile 1.
                    if (n > cellClosed.m_safeFor[st]) {
                        n = cellClosed.m_safeFor[st];
                        if (n + safeness == 0) {
                            // Stone can't go forward and can't be lost...
                            if (cell.m_stone == st) {
                                if(winTile==10) {
                                    winTile=i;
                                    m_winCell=cell;

                                    // We have a stone for attacking...
                                    break;
                                }
                            }
                        }
                    }
                }

                // Stored for the next row walked, which reads it as the safeFor of its forward
                // cells.
                safeness += n;
                cell.m_safeFor[st] = safeness;
                cell.m_canBeProtected[st] = canBeProtected;
            }

            i++;
        }

        return winTile;
    }

    // Get list of valid movements for specified stone
    public int getListMoves(GAME_MOVE moves[], int stone) {
        int i, j, t, moveIndex;
        int directions[], directions_forward[], directions_back[];
        Cell from, to, cl;

        if (stone == 0)
            directions = DIRECTION_PAWN_X;
        else
            directions = DIRECTION_PAWN_O;

        moveIndex = 0;

        // Feature totals are rebuilt on every call; onMove reads them as the position before the
        // move.
        m_advanceBack[0] = 0;
        m_advanceBack[1] = 0;
        m_advance[0] = 0;
        m_advance[1] = 0;
        m_balance[0] = 0;
        m_balance[1] = 0;
        m_frontier[0] = 0;
        m_frontier[1] = 0;
        m_single[0] = 0;
        m_single[1] = 0;

        // Clear board
        for (i = 0; i < m_totalCells; i++) {
            cl = m_board.m_cells[i];
            cl.m_ownership[0].clearPos();
        }

        // First pass, over both players, fills the features and the per-cell data onMove relies
        // on: totalFreeClosedCells, totalJumpMoves and the attack counts in pos_value.
        for (i = 0; i < m_totalCells; i++) {
            from = m_board.m_cells[i];
            t = from.m_stone;

            // Ignore free cells
            if (t == 2)
                continue;

            // Get valid moves for this stone
            if (t == 0)
                directions_forward = DIRECTION_PAWN_X;
            else
                directions_forward = DIRECTION_PAWN_O;
            if (t == 0)
                directions_back = DIRECTION_PAWN_O;
            else
                directions_back = DIRECTION_PAWN_X;

            // A stone 1 on row 6 adds 1 to its advance and 36 to its back advance.
            m_advance[t] += from.m_tagForStone[t];
            if (t == 0)
                m_advanceBack[t] += from.m_tagForStone[1];
            else
                m_advanceBack[t] += from.m_tagForStone[0];

            if (from.m_col < BREAKTHROUGH_SIZE2)
                m_balance[t]--;
            else
                m_balance[t]++;
            // Reset here because both counters are rebuilt only for occupied cells.
            from.m_totalFreeClosedCells = 0;
            from.m_totalJumpMoves = 0;

            Cell nel;
            for (j = 0; j < 3; j++) {
                // Check if a neighbour is available
                nel = from.m_closedCell[directions_forward[j]];
                if (nel != null) {
                    if (nel.m_stone == 2) {
                        // The post-increment lets only the first free forward cell add to the
                        // frontier, while the counter still records every free cell.
                        if (from.m_totalFreeClosedCells++ == 0)
                            m_frontier[t]++;
                    }
                    if (j != 0) {
                        // Only diagonal cells (j != 0) can be attacked.
                        nel.m_ownership[0].pos_value[t]++;
                    }
                }

                // Check if we have a friend behind us
                nel = from.m_closedCell[directions_back[j]];
                if (nel != null) {
                    if (nel.m_stone == t)
                        from.m_totalJumpMoves++;
                } else {
                    // An off-board back cell counts as support just like a friend.
                    from.m_totalJumpMoves++;
                }
            }

            if (from.m_totalJumpMoves == 0)
                m_single[t]++;
        }

        // Second pass lists moves for the requested stone only: onto empty cells in all three
        // directions, onto enemies only diagonally.
        for (i = 0; i < m_totalCells; i++) {
            // Generate list of moves
            from = m_board.m_cells[i];

            // Valid stone for moving
            if (from.m_stone == stone) {
                for (j = 0; j < 3; j++) {
                    to = from.m_closedCell[directions[j]];
                    if (to != null) {
                        if (to.m_stone == 2) {
                            // Add move to the list
                            moveIndex = Engine.current.addMoveToList(moves, moveIndex,
                                    from, to);
                            // addMoveToList returns -1 once the list is full, and this call then
                            // returns -1 instead of a count.
                            if (moveIndex == -1) {
                                // Limit reached
                                return -1;
                            }
                        } else if (to.m_stone != stone) {
                            // An enemy stone!
                            if (j != 0) {
                                // Enemy stones can only be captured diagonally (j != 0).
                                moveIndex = Engine.current
                                        .addMoveToList(moves, moveIndex, from, to);
                                if (moveIndex == -1) {
                                    // Limit reached
                                    return -1;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Number of moves stored in moves.
        return moveIndex;
    }

    // Do a move
    // Evaluate move
    public MoveResult onMove(MoveType type, Cell from, Cell to,
            int stone, int moveType) {
        MoveResult res = MoveResult.OK;

        int rd, cd, i, killed, q, sv, cv, enMovesStoneToWin, myMovesStoneToWin;
        boolean frontier, support;
        int directions_forward[], directions_back[];
        Cell cl, fc=null, ec=null, fc2=null, ec2=null;

        // Target content before the move, 2 when empty or else the captured stone; kept so a
        // PREMOVE can restore it.
        killed = to.m_stone;

        q = (stone == 0 ? 1 : 0);

        // Get valid moves for this stone
        if (from.m_stone == 0)
            directions_forward = DIRECTION_PAWN_X;
        else
            directions_forward = DIRECTION_PAWN_O;

        if (from.m_stone != 0)
            directions_back = DIRECTION_PAWN_X;
        else
            directions_back = DIRECTION_PAWN_O;

        // Only single-row steps forward with a column change of at most one pass: stone 0 from row
        // 3 to row 4 gives rd 1, while rd -1 for stone 0 or a cd of 2 is rejected.
        rd = to.m_row - from.m_row;
        cd = Math.abs(to.m_col - from.m_col);

        if (rd == 1 || rd == -1) {
            // Forward is rd=1 for X and rd=-1 for O
            if (cd > 1) {
                res = MoveResult.INVALID;
                return res;
            }
            if (rd < 0) {
                if (stone == 0) {
                    res = MoveResult.INVALID;
                    return res;
                }
            } else {
                if (stone != 0) {
                    res = MoveResult.INVALID;
                    return res;
                }
            }
        } else {
            res = MoveResult.INVALID;
            return res;
        }

        // Backup data on this level
        m_advanceMove[0] = m_advance[0];
        // Working copies start from the getListMoves totals and are adjusted for this move only.
        m_advanceMove[1] = m_advance[1];
        m_advanceBackMove[0] = m_advanceBack[0];
        m_advanceBackMove[1] = m_advanceBack[1];
        m_balanceMove[0] = m_balance[0];
        m_balanceMove[1] = m_balance[1];
        m_frontierMove[0] = m_frontier[0];
        m_frontierMove[1] = m_frontier[1];
        m_singleMove[0] = m_single[0];
        m_singleMove[1] = m_single[1];

        // The stone leaves a cell where it was single; its support at the target is counted again
        // below.
        if (from.m_totalJumpMoves == 0)
            m_singleMove[stone]--;

        m_moveStone[0] = m_board.m_total[0]; // Stones
        m_moveStone[1] = m_board.m_total[1]; // Stones

        // Reset per-move cell data
        for (i = 0; i < m_totalCells; i++) {
            cl = m_board.m_cells[i];
            // posToMove is called on each cell's ownership before move_value is adjusted below,
            // and the safeness and protection values are zeroed so calculateSafeness starts from
            // zero beyond the goal rows.
            cl.m_ownership[0].posToMove();
            cl.m_canBeProtected[0] = 0;
            cl.m_safeFor[0] = 0;
            cl.m_canBeProtected[1] = 0;
            cl.m_safeFor[1] = 0;
        }

        if (killed != 2) {
            // Capturing an enemy stone

            if (to.m_col == from.m_col) {
                // A straight capture is rejected; the step has already been limited to one column.
                res = MoveResult.INVALID;
                return res;
            }

            // A killed enemy
            if (--m_moveStone[q] == 0) {
                // Taking the opponent's last stone wins.
                res = MoveResult.WIN; // Win!!!
            }

            // The captured stone's balance is undone: +1 if it stood in columns 0-3, -1 otherwise.
            if (to.m_col < BREAKTHROUGH_SIZE2)
                m_balanceMove[q]++;
            else
                m_balanceMove[q]--;

            // Uses the captured stone's cached values from getListMoves.
            if (to.m_totalFreeClosedCells != 0)
                m_frontierMove[q]--;

            if (to.m_totalJumpMoves == 0)
                m_singleMove[q]--;
        }

        frontier = false;
        support = false;
        // Get all neighbours of new stone to see if they are
        // single stones

        for (i = 0; i < 3; i++) {
            // Cells ahead of to, in the mover's forward direction.
            cl = to.m_closedCell[directions_forward[i]];
            if (cl != null) {
                // An enemy ahead with exactly one free forward cell comes off its frontier count,
                // since to is now occupied.
                if (cl.m_stone == q) {
                    if (cl.m_totalFreeClosedCells == 1)
                        m_frontierMove[q]--;
                } else if (cl.m_stone == 2) {
                    // An empty cell ahead puts the moved stone on the mover's frontier.
                    frontier = true;
                } else if (cl.m_totalJumpMoves == 0) {
                    // The remaining case is an own stone ahead that was single; the new stone now
                    // supports it.
                    m_singleMove[stone]--;
                }

                if (i != 0) {
                    // Only diagonal cells (i != 0) can be attacked.
                    cl.m_ownership[0].move_value[stone]++;
                }
            }

            // Check if we have a friend behind us
            cl = to.m_closedCell[directions_back[i]];
            // An own stone behind to, other than the departing one, supports the new stone; the
            // loop stops at the first one.
            if (cl != null) {
                if (cl.m_stone == stone && cl.m_id != from.m_id) {
                    if (cl.m_totalFreeClosedCells == 1)
                        m_frontierMove[stone]--;
                    support = true;
                    break;
                }

                // An enemy stone
                if (killed != 2 && i != 0) {
                    // After a capture, a diagonal cell behind to loses one opponent attack that
                    // the captured stone made.
                    cl.m_ownership[0].move_value[q]--;
                }
            }
        }

        if (frontier)
            m_frontierMove[stone]++;
        if (!support)
            m_singleMove[stone]++; // It's a single stone

        // Effects of leaving from: an own stone behind with no free cell, or an enemy ahead with
        // none, gains from as a free cell and joins its frontier.
        for (i = 0; i < 3; i++) {
            // Check if neighbour was a frontier
            cl = from.m_closedCell[directions_back[i]];
            if (cl != null && cl.m_stone == stone) {
                // A friend in the back...
                if (cl.m_totalFreeClosedCells == 0)
                    m_frontierMove[stone]++; // New frontier
            }
            
            // Check if departure stone supported someone here
            cl = from.m_closedCell[directions_forward[i]];
            if (cl != null) {
                // An enemy in the front...
                if (cl.m_stone == q) {
                    if (cl.m_totalFreeClosedCells == 0)
                        m_frontierMove[q]++;
                    break;
                } else {
                    if (i != 0) {
                        // The moved stone no longer attacks this diagonal cell from its old place.
                        cl.m_ownership[0].move_value[stone]--;
                    }
                }
            }
        }

        // Balance moves the stone out of from's half and into to's half; a move within one half
        // leaves it unchanged.
        if (to.m_col < BREAKTHROUGH_SIZE2)
            m_balanceMove[stone]--;
        else
            m_balanceMove[stone]++;

        if (from.m_col < BREAKTHROUGH_SIZE2)
            m_balanceMove[stone]++;
        else
            m_balanceMove[stone]--;

        // Stone 0 from row 5 to row 6 raises its advance by 36 - 25 = 11 and lowers its back
        // advance by 4 - 1 = 3.
        m_advanceMove[stone] -= from.m_tagForStone[stone];
        m_advanceMove[stone] += to.m_tagForStone[stone];

        m_advanceBackMove[stone] -= from.m_tagForStone[q];
        m_advanceBackMove[stone] += to.m_tagForStone[q];

        // A captured stone's advance and back advance leave the opponent's totals.
        if (killed != 2) {
            // Killed an enemy
            m_advanceMove[q] -= to.m_tagForStone[q];

            // Opposite advance...
            m_advanceBackMove[q] -= to.m_tagForStone[stone];
        }

        // Move made
        m_board.setData(from, 2);
        // The board is changed before evaluation so that calculateSafeness sees the new position.
        m_board.setData(to, stone);

        // Reaching the goal row wins, including when the move is also a capture.
        if (to.m_row == m_lastRow[stone])
            res = MoveResult.WIN; // Win!!!

        // Evaluate the move
        if (type == MoveType.PREMOVE) {
            // Calculate safeness
            if (res != MoveResult.WIN) {
                // Distance to the nearest unopposed winning stone for each side, 10 when none;
                // each call also fills the other side's move and defense counts.
                myMovesStoneToWin = calculateSafeness(stone);
                enMovesStoneToWin = calculateSafeness(q);
                
                // Material outweighs the other terms: being one stone ahead is worth 1080.
                m_moveValue = m_f_totalStones * (m_moveStone[stone] - m_moveStone[q]);
            
                
                // sv counts empty cells with a cheaper path for the mover (+1) or the opponent
                // (-1). fc and ec keep one such cell per side in scan order, the first for player
                // 0 and the last for player 1. fc2 and ec2 keep one stone per side, the last for
                // player 0 and the first for player 1.
                sv=0;
                cv=0;
                fc=null;
                fc2=null;
                ec=null;
                ec2=null;
                for (i = 0; i < m_totalCells; i++) {
                    cl = m_board.m_cells[i];

                    // Cells protection
                    if (cl.m_canBeProtected[stone] > cl.m_canBeProtected[q])
                        cv--;
                    else if (cl.m_canBeProtected[stone] < cl.m_canBeProtected[q])
                        cv++;
                    
                    if (cl.m_stone == 2) {
                        // Void cell
                        if (cl.m_safeFor[stone] < cl.m_safeFor[q]) {
                            sv++;
                            if(fc==null)
                                fc=cl;
                            else {
                                // Race game
                                if(stone==1)
                                    fc=cl;
                            }
                        } else if (cl.m_safeFor[stone] > cl.m_safeFor[q]) {
                            sv--;
                            
                            if(ec==null)
                                ec=cl;
                            else {
                                // Race game
                                if(q==1)
                                    ec=cl;
                            }
                        }
                    } else if(cl.m_stone==stone) {
                        // Stone for moving
                        // Stop to white line
                        if(cl.m_stone==1) {
                            if(fc2==null)
                                fc2=cl;
                        } else
                            fc2=cl;
                    } else if(cl.m_stone==q) {
                        // Enemy stone
                        // Stop to black line
                        if(cl.m_stone==1) {
                            if(ec2==null)
                                ec2=cl;
                        } else
                            ec2=cl;
                    }
                }
                
                int bf=0,ba=0;
                
                // bf and ba stay 0 when no such cell was found.
                if(fc != null)
                    bf=fc.m_tagForStone[stone];
                if(ec != null)
                    ba=ec.m_tagForStone[q];
                
                m_moveValue += sv;
                m_moveValue += (bf-ba)*10;
                // Positive when the mover's recorded stone carries a higher advance tag than the
                // opponent's.
                m_moveValue += (fc2.m_tagForStone[stone]-ec2.m_tagForStone[q])*5;

                // Feature terms use after-move values; the two advance terms are subtracted and
                // the others added, each as weight times mover minus opponent.
                m_moveValue-=m_f_advance*(m_advanceMove[stone]-m_advanceMove[q]);
                m_moveValue-=m_f_advanceBack*(m_advanceBackMove[stone]-m_advanceBackMove[q]);
                m_moveValue+=m_f_balance*(m_balanceMove[stone]-m_balanceMove[q]);
                m_moveValue+=m_f_frontier*(m_frontierMove[stone]-m_frontierMove[q]);
                m_moveValue+=m_f_single*(m_singleMove[stone]-m_singleMove[q]);
                m_moveValue+=m_f_available*(m_availableMoves[stone]-m_availableMoves[q]);
                m_moveValue+=m_f_defense*(m_defense[stone]-m_defense[q]);
                
                // Race term: a mover stone one row from an unopposed goal, against none for the
                // opponent, adds 4000 * (10 - 1) = 36000.
                m_moveValue+=4000*(enMovesStoneToWin-myMovesStoneToWin);
            }
            
            // A PREMOVE is only evaluated, so the board is put back, with the captured stone
            // restored from killed.
            m_board.setData(from, stone);
            m_board.setData(to, killed);
        }

        // For any other move type the move stays on the board.
        return res;
    }

    // Description of last move
    public void onDescMove(StringBuffer s, Cell from, Cell to,
            int stone) {
        int i;

        // i is the opponent, so each line shows mover first, then opponent.
        if (stone == 0)
            i = 1;
        else
            i = 0;

        super.onDescMove(s, from, to, stone);

        s.append("\n");
        // Before values come from the last getListMoves call, after values from the last onMove
        // call.
        s.append("Advance> ");
        s.append("Before: ");
        s.append(m_advance[stone]);
        s.append("-");
        s.append(m_advance[i]);
        s.append(", After: ");
        s.append(m_advanceMove[stone]);
        s.append("-");
        s.append(m_advanceMove[i]);
        
        s.append("\n");
        s.append("Back Advance> ");
        s.append("Before: ");
        s.append(m_advanceBack[stone]);
        s.append("-");
        s.append(m_advanceBack[i]);
        s.append(", After: ");
        s.append(m_advanceBackMove[stone]);
        s.append("-");
        s.append(m_advanceBackMove[i]);
        
        s.append("\n");
        s.append("Balance> ");
        s.append("Before: ");
        s.append(m_balance[stone]);
        s.append("-");
        s.append(m_balance[i]);
        s.append(", After: ");
        s.append(m_balanceMove[stone]);
        s.append("-");
        s.append(m_balanceMove[i]);
        
        s.append("\n");
        s.append("Frontier> ");
        s.append("Before: ");
        s.append(m_frontier[stone]);
        s.append("-");
        s.append(m_frontier[i]);
        s.append(", After: ");
        s.append(m_frontierMove[stone]);
        s.append("-");
        s.append(m_frontierMove[i]);
        
        s.append("\n");
        s.append("Single> ");
        s.append("Before: ");
        s.append(m_single[stone]);
        s.append("-");
        s.append(m_single[i]);
        s.append(", After: ");
        s.append(m_singleMove[stone]);
        s.append("-");
        s.append(m_singleMove[i]);
        
        s.append("\n");
        // Available move and defense counts are written only by calculateSafeness during a PREMOVE
        // evaluation.
        s.append("Available moves\n");
        s.append(m_availableMoves[stone]);
        s.append("-");
        s.append(m_availableMoves[i]);
        
        s.append("\n");
        s.append("Total stones\n");
        s.append(m_moveStone[stone]);
        s.append("-");
        s.append(m_moveStone[i]);
        
        s.append("\n");
        s.append("Defence moves\n");
        s.append(m_defense[stone]);
        s.append("-");
        s.append(m_defense[i]);
    }

}
