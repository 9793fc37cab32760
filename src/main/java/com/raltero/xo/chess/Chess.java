/*
 * Implements chess on an 8x8 BaseGame board. It lays out the starting position, checks setup-mode
 * positions, lists candidate moves, marks the cells a selected piece may reach, and judges and
 * scores each move. Every move goes through onMove, which applies castling, en passant and
 * promotion to the cells. It then either takes the result from CEngine or runs calculateAttacks,
 * which rebuilds per-cell attack counters through updateAttacks and gathers material, position and
 * pawn-structure totals; for a PREMOVE the cells are put back and those totals are weighted into
 * m_moveValue. setUnprotectedAttacks must run for the opponent first, because castling checks,
 * king moves and pinned-knight tags read its bitmasks, and castling rights and the en-passant cell
 * live outside the board, kept per level by savePosition and restPosition.
 */
package com.raltero.xo.chess;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.OS;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;


/**
 * Evaluation results sit in instance fields that calculateAttacks overwrites and onMove then
 * reads, so an instance evaluates one position at a time. Arrays of length 2 are indexed by side
 * (0 or 1); a Cell whose m_stone is 2 is empty. Piece types, as onBegin lays them out, are 2 pawn,
 * 3 bishop, 4 knight, 5 rook, 6 queen and 7 king.
 */
public class Chess extends BaseGame implements XoAble {
    static final int CHESS_BOARD_SIZE = 8;
    static final int COLUMN_KING = 4;
    static final int COLUMN_KING_BISHOP = 5;
    static final int COLUMN_KING_KNIGHT = 6;
    static final int COLUMN_KING_ROOK = 7;
    static final int COLUMN_QUEEN = 3;
    static final int COLUMN_QUEEN_BISHOP = 2;
    static final int COLUMN_QUEEN_KNIGHT = 1;
    static final int COLUMN_QUEEN_ROOK = 0;
    static final int KING_INDEX = 5;
    static final int MAX_CHESS_POS = 50;
    public static final int MAX_LEVEL_FOR_HIGH_PERFORMANCE = 10;
    static final int MAX_PHASES = 4;
    static final int SIZE_CHESS_BOARD;
    static final int TOTAL_FIGURES = 6;
    /**
     * Per-type multipliers indexed by type minus 2, pawn through king; onMove weighs each side's
     * mobility and idle-piece counts with them.
     */
    static final int[] F_INACTIVE;
    static final int[] F_MOBILITY;
    /**
     * F_FIGURES is indexed by type minus 2 and is used for pinned pieces; F_FIGURES_TYPE is
     * indexed by the type itself and gives the material value, with 0 for the king.
     */
    static final int[] F_FIGURES;
    static final int[] F_FIGURES_TYPE;
    /**
     * 64-entry square tables indexed by cell id as seen from side 0; calculateAttacks reads them
     * through s_flip when the side being evaluated is 1. From phase 2 on, s_PawnSq1 replaces
     * s_PawnSq.
     */
    static final int[] s_PawnSq;
    static final int[] s_PawnSq1;
    static final int[] s_knight_lv;
    static final int[] s_bishop_lv;
    static final int[] s_rook_lv;
    static final int[] s_queen_lv;
    static final int[] s_king_lv;
    static final int[] s_king_lv_end;
    static final int[] s_flip;
    static final int[] s_sizeFromCorner;
    static final int[] s_sizeFromEdge;
    /**
     * One distance table per cell, filled by setBits from this instance's board; king_king_queen
     * and the king-to-king term in onMove read it, so it must be built before those run.
     */
    static Chess.CellDistance[] s_cellSize;
    static final int[] m_pawnNewTypes = new int[] {6, 4, 3, 5};
    /**
     * Pawns beyond the first in a column, for the side being evaluated (My) and for its opponent
     * (En); three pawns in one column add 2.
     */
    int m_doublePawnEn;
    int m_doublePawnMy;
    /**
     * Game phase 0 to 3, set in onMove from the smaller side's piece count; 3 means fewest pieces
     * and selects the end-game king table and larger weights.
     */
    int m_phase;
    /**
     * King-to-king distance from the last phase 2 or later PREMOVE scoring, shown by onDescMove.
     */
    int m_sizeKingToKing;
    /**
     * Piece counts, kings included, of the evaluated side and of its opponent, set by
     * calculateAttacks.
     */
    int m_totalEn;
    int m_totalMy;
    /**
     * Material of the evaluated side minus its opponent in F_FIGURES_TYPE units; kings add
     * nothing.
     */
    private int m_value;
    /**
     * Square-table sums for each piece type, evaluated side minus opponent.
     */
    int m_valuePosBishop;
    int m_valuePosKing;
    int m_valuePosKnight;
    int m_valuePosPawn;
    int m_valuePosQueen;
    int m_valuePosRook;
    /**
     * Tunable evaluation weights. Arrays of four are indexed by m_phase, and their order of
     * registration in the constructor fixes the index setEA reads each one from.
     */
    double[] m_f_stone_weight = new double[]{330.0D, 335.0D, 340.0D, 345.0D};
    double[] m_f_stone_pos_pawn = new double[]{2.0D, 10.0D, 30.0D, 50.0D};
    double[] m_f_stone_pos_rook = new double[]{1.0D, 2.0D, 3.0D, 4.0D};
    double m_f_stone_pos_knight = 1.0D;
    double m_f_stone_pos_bishop = 1.0D;
    double m_f_stone_pos_queen = 1.0D;
    double m_f_stone_pos_king = 1.0D;
    double[] m_f_force = new double[]{120.0D, 125.0D, 135.0D, 140.0D};
    double m_f_unmoved = 1.0D;
    double m_f_pawn_8 = 1.0D;
    double m_f_double_pawns = 2.0D;
    double m_f_isolated_pawns = 1.0D;
    double m_f_kingProtection = 30.0D;
    double m_f_can_do_castling = 100.0D;
    double m_f_king_king = 4.0D;
    double m_f_passedPawn = 10.0D;
    double m_f_attackOnKing = 100.0D;
    double m_f_mobility = 0.2D;
    /**
     * Pawn square table in use: s_PawnSq, or s_PawnSq1 once getListMoves sees phase 2 or later.
     */
    private int[] m_pawnSq;
    /**
     * Per side, how many of its attacks land on the other side's king; updateAttacks raises it and
     * onMove uses it to reject moves and to detect check.
     */
    private int[] m_check;
    /**
     * Current king cell of each side, refreshed by calculateAttacks, checkKingForSetupMode and
     * real king moves.
     */
    private Cell[] m_kings;
    private Cell[] m_rooks;
    /**
     * Per side, a pawn whose forward square mask holds no opposing piece; the last such pawn in
     * cell order wins.
     */
    private Cell[] m_passedPawn;
    /**
     * Cell a pawn skipped on its last two-row step, the only cell an en-passant capture may land
     * on, or null. It is not on the board stack, so savePosition keeps it per level.
     */
    private Cell m_pawnPassField;
    /**
     * Per side, the summed F_FIGURES value of its pieces that updateAttacks found pinned against
     * their own king.
     */
    private int[] m_unmovedStones;
    /**
     * One saved castling and en-passant state per search level; savePosition and restPosition
     * index it by level, so levels run from 0 to 49.
     */
    private Chess.ChessPos[] m_chessStack;
    /**
     * Castling rights per side: 0 still possible, 1 after castling or when onBegin runs in setup
     * mode, 2 once the king or that wing's corner rook moved or the rook was captured.
     */
    int[] m_canDoKingCastling;
    int[] m_canDoQueenCastling;
    /**
     * Reachable-cell counts per piece type (index type minus 2, index 5 for the king) of the
     * evaluated side and its opponent.
     */
    int[] m_mobilityMy;
    int[] m_mobilityEn;
    /**
     * Per type, how many pieces of each side reach no cell at all.
     */
    int[] m_inactiveMy;
    int[] m_inactiveEn;
    /**
     * Pawns per column for each side, used for doubled and isolated pawn counts.
     */
    int[] m_pawnInColsMy;
    int[] m_pawnInColsEn;
    /**
     * Per side, the highest type number among its non-king pieces, 0 if it has none; a value of 2
     * or less means pawns at most.
     */
    int[] m_nonKingType;
    int[] m_totalPawns;
    int[] m_totalRooks;
    int[] m_totalBishops;
    int[] m_totalKnights;
    int[] m_isolatedPawns;
    /**
     * Per side, the last non-king piece met in cell order; king_king_pawn reads it as the side's
     * pawn.
     */
    Cell[] m_nonKingCell;
    /**
     * Per side, a king-shelter count built in calculateAttacks and weighted by m_f_kingProtection.
     */
    int[] m_pawnProtectionByPawn;
    /**
     * Per side, the summed exchange gain over its pieces that can be won; m_stoneKilled counts
     * those pieces.
     */
    int[] m_force;
    int[] m_stoneKilled;
    /**
     * Bitboards with one bit per cell (Cell.m_bitIndex): a side's occupied cells and the cells it
     * attacks, both written by setUnprotectedAttacks for one side only.
     */
    long[] m_stoneBits;
    long[] m_attacks;
    /**
     * Per side, back-row cells the opponent must not attack for king-side or queen-side castling,
     * built once in setBits.
     */
    long[] m_kingCastleMask;
    long[] m_queenCastleMask;
    protected boolean m_isBerolinaChess;
    /**
     * Index 0 of the pawn direction arrays is a non-capturing step; indexes 1 and 2 are captures
     * only.
     */
    protected boolean[] m_isPawnMove;
    /**
     * Corner cells whose rooks hold each side's castling rights, for telling which right a rook
     * move or capture spends.
     */
    Cell[] m_cellQueenRook;
    Cell[] m_cellKingRook;
    /**
     * Guards setBits so the masks and distance tables are built once per instance.
     */
    private boolean m_isInit;
    /**
     * Scratch lists of attacker types for calculateAttackForce; they are overwritten per call and
     * never cleared, so only the first im and ie entries are meaningful.
     */
    private int[] m_my;
    private int[] m_en;

    /**
     * Allocates the per-side scratch arrays, fixes the 8x8 board settings, fills the search move
     * limits, registers the tunable weights in a fixed order and preallocates one ChessPos for
     * each of 50 levels.
     */
    public Chess() {
        this.m_pawnSq = null;
        this.m_check = new int[2];
        this.m_kings = new Cell[2];
        this.m_rooks = new Cell[2];
        this.m_passedPawn = new Cell[2];
        this.m_pawnPassField = null;
        this.m_unmovedStones = new int[2];
        this.m_chessStack = new Chess.ChessPos[50];
        this.m_canDoKingCastling = new int[2];
        this.m_canDoQueenCastling = new int[2];
        this.m_mobilityMy = new int[6];
        this.m_mobilityEn = new int[6];
        this.m_inactiveMy = new int[6];
        this.m_inactiveEn = new int[6];
        this.m_pawnInColsMy = new int[8];
        this.m_pawnInColsEn = new int[8];
        this.m_nonKingType = new int[2];
        this.m_totalPawns = new int[2];
        this.m_totalRooks = new int[2];
        this.m_totalBishops = new int[2];
        this.m_totalKnights = new int[2];
        this.m_isolatedPawns = new int[2];
        this.m_nonKingCell = new Cell[2];
        this.m_pawnProtectionByPawn = new int[2];
        this.m_force = new int[2];
        this.m_stoneKilled = new int[2];
        this.m_stoneBits = new long[2];
        this.m_attacks = new long[2];
        this.m_kingCastleMask = new long[2];
        this.m_queenCastleMask = new long[2];
        this.m_isBerolinaChess = false;
        // Pawn directions: index 0 moves without capturing, 1 and 2 capture.
        this.m_isPawnMove = new boolean[]{true, false, false};
        this.m_cellQueenRook = new Cell[2];
        this.m_cellKingRook = new Cell[2];
        this.m_isInit = false;
        // Room for up to 32 attacker entries per side in calculateAttackForce.
        this.m_my = new int[32];
        this.m_en = new int[32];
        this.m_name = "Chess";
        this.m_code = 1;
        this.m_boardType = BoardType.CHESS;
        this.m_iVersion = 1;
        this.m_iSubversion = 0;
        this.m_iRevision = 0;
        this.m_releaseDate = "January 26, 2008";
        this.m_webPageRule = "chess";
        this.m_rows = 8;
        this.m_cols = 8;
        this.m_maxLevel = 8;
        this.m_canBeKillStone = true;
        this.m_notation = NOTATION.AN;
        this.m_isDrawArrow = true;
        this.m_iCurrentEngine = 1;
        this.m_isCSearchEngine = true;
        this.m_totalCells = this.m_rows * this.m_cols;
        this.m_selectMode = GameSelectMode.SELECT_MOVE;
        this.m_typeForStoneToView = 7;
        this.m_useDialogForSelectStone = true;
        this.m_minStoneType = 2;
        // j keeps counting across iterations of the outer loop: for i = 16 it reaches only 7, so
        // index 16 keeps 25, while from i = 15 on j already exceeds 7 and each index from 15 down
        // to 0 ends at 2.
        int j = 0;

        int i;
        for(i = 16; i >= 0; --i) {
            this.m_iMaxMovesForSearch[i] = 25;
            ++j;
            if(j > 1) {
                this.m_iMaxMovesForSearch[i] = 20;
            }

            ++j;
            if(j > 2) {
                this.m_iMaxMovesForSearch[i] = 15;
            }

            ++j;
            if(j > 3) {
                this.m_iMaxMovesForSearch[i] = 12;
            }

            ++j;
            if(j > 4) {
                this.m_iMaxMovesForSearch[i] = 10;
            }

            ++j;
            if(j > 5) {
                this.m_iMaxMovesForSearch[i] = 8;
            }

            ++j;
            if(j > 6) {
                this.m_iMaxMovesForSearch[i] = 4;
            }

            ++j;
            if(j > 7) {
                this.m_iMaxMovesForSearch[i] = 2;
            }
        }

        // Registration order here must match the read order in setEA: 4 stone weights, 4 pawn and
        // 4 rook position weights, knight, bishop, king, 4 force weights, then the ten scalar
        // weights. The queen position weight has no entry and keeps 1.0.
        for(i = 0; i < 4; ++i) {
            this.addEA("Stone weight", this.m_f_stone_weight[i]);
        }

        for(i = 0; i < 4; ++i) {
            this.addEA("Pawn position - phase " + i, this.m_f_stone_pos_pawn[i]);
        }

        for(i = 0; i < 4; ++i) {
            this.addEA("Rook position - phase " + i, this.m_f_stone_pos_rook[i]);
        }

        this.addEA("Knight position", this.m_f_stone_pos_knight);
        this.addEA("Bishop position", this.m_f_stone_pos_bishop);
        this.addEA("King position", this.m_f_stone_pos_king);

        for(i = 0; i < 4; ++i) {
            this.addEA("Force - phase " + i, this.m_f_force[i]);
        }

        this.addEA("Unmoved Stones", this.m_f_unmoved);
        this.addEA("King protection", this.m_f_kingProtection);
        this.addEA("Double pawns", this.m_f_double_pawns);
        this.addEA("Isolated pawns", this.m_f_isolated_pawns);
        this.addEA("8 pawns", this.m_f_pawn_8);
        this.addEA("Can do castling", this.m_f_can_do_castling);
        this.addEA("King to king", this.m_f_king_king);
        this.addEA("Passed pawn", this.m_f_passedPawn);
        this.addEA("Attack on king", this.m_f_attackOnKing);
        this.addEA("Mobility", this.m_f_mobility);

        // Filled up front so savePosition can write into a level without allocating.
        for(i = 0; i < 50; ++i) {
            this.m_chessStack[i] = new Chess.ChessPos();
        }

    }

    /**
     * With engine 1 the level cap is 10; otherwise it is 10 on OS.JAVA and 5 elsewhere. It stays
     * at the constructor's 8 when no application or OS is known.
     */
    public void afterAddedToEngine() {
        if(this.m_iCurrentEngine == 1) {
            this.m_maxLevel = 10;
        } else if(MyAppl.cur() != null && MyAppl.cur().getOS() != null) {
            if(MyAppl.cur().getOS() == OS.JAVA) {
                this.m_maxLevel = 10;
            } else {
                this.m_maxLevel = 5;
            }
        }

    }

    /**
     * Lazy one-time setup that needs m_board, so it cannot run in the static block: distance
     * tables, castling masks and corner rook cells. s_cellSize is static but filled from this
     * instance's board.
     */
    private void setBits() {
        if(!this.m_isInit) {
            this.m_isInit = true;
            for(int i = 0; i < 64; ++i) {
                s_cellSize[i] = new Chess.CellDistance();
                s_cellSize[i].create(i);
            }

            // Side 0 castles on row 0 and side 1 on row 7. King side needs columns 4, 5 and 6
            // unattacked; queen side needs columns 4, 3 and 2.
            for(int side = 0; side < 2; ++side) {
                this.m_kingCastleMask[side] = 0L;
                this.m_queenCastleMask[side] = 0L;
                int i;
                if(side == 0) {
                    i = 0;
                } else {
                    i = 7;
                }

                Cell cl = this.m_board.getCell(i, 6);
                this.m_kingCastleMask[side] |= cl.m_bitIndex;
                cl = this.m_board.getCell(i, 5);
                this.m_kingCastleMask[side] |= cl.m_bitIndex;
                cl = this.m_board.getCell(i, 4);
                this.m_kingCastleMask[side] |= cl.m_bitIndex;
                cl = this.m_board.getCell(i, 3);
                this.m_queenCastleMask[side] |= cl.m_bitIndex;
                cl = this.m_board.getCell(i, 2);
                this.m_queenCastleMask[side] |= cl.m_bitIndex;
                cl = this.m_board.getCell(i, 4);
                this.m_queenCastleMask[side] |= cl.m_bitIndex;
            }

            // Taking cell ids as row * 8 + col, the layout s_flip's row mirroring assumes, ids 0
            // and 7 are row 0's corners and 56 and 63 are row 7's, where onBegin puts the rooks.
            this.m_cellQueenRook[0] = this.m_board.getCell(0);
            this.m_cellQueenRook[1] = this.m_board.getCell(56);
            this.m_cellKingRook[0] = this.m_board.getCell(7);
            this.m_cellKingRook[1] = this.m_board.getCell(63);
        }

    }

    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.chess.Chess", "Chess games", "xo/chess.png");
    }

    public void onSet(Board board) {
        this.loadOpenings();
    }

    /**
     * Openings are loaded only for standard chess in a stand-alone application and only while the
     * list is still empty, so repeated onSet calls do not reload them.
     */
    public void loadOpenings() {
        if(!this.m_isBerolinaChess && MyAppl.c_current.isStandAlone() && this.m_openings.size() == 0) {
            XDatabase.me.loadOpenings(this);
        }

    }

    /**
     * Reads the weights back from set i in the order the constructor registered them, 29 entries
     * in all; index advances once per weight, so inserting a weight in one place but not the other
     * shifts every later one.
     */
    public void setEA(int i) {
        int index = 0;

        int k;
        for(k = 0; k < 4; ++k) {
            this.m_f_stone_weight[k] = this.getEA(index++, i);
        }

        for(k = 0; k < 4; ++k) {
            this.m_f_stone_pos_pawn[k] = this.getEA(index++, i);
        }

        for(k = 0; k < 4; ++k) {
            this.m_f_stone_pos_rook[k] = this.getEA(index++, i);
        }

        this.m_f_stone_pos_knight = this.getEA(index++, i);
        this.m_f_stone_pos_bishop = this.getEA(index++, i);
        this.m_f_stone_pos_king = this.getEA(index++, i);

        for(k = 0; k < 4; ++k) {
            this.m_f_force[k] = this.getEA(index++, i);
        }

        this.m_f_unmoved = this.getEA(index++, i);
        this.m_f_kingProtection = this.getEA(index++, i);
        this.m_f_double_pawns = this.getEA(index++, i);
        this.m_f_isolated_pawns = this.getEA(index++, i);
        this.m_f_pawn_8 = this.getEA(index++, i);
        this.m_f_can_do_castling = this.getEA(index++, i);
        this.m_f_king_king = this.getEA(index++, i);
        this.m_f_passedPawn = this.getEA(index++, i);
        this.m_f_attackOnKing = this.getEA(index++, i);
        this.m_f_mobility = this.getEA(index++, i);
    }

    /**
     * Lays out the starting position: side 0 on rows 0 and 1, side 1 on rows 6 and 7, pawns on the
     * second rows, rooks, knights and bishops from the corners inward, queen in column 3 and king
     * in column 4. setBits runs first because later code reads its masks.
     */
    public void onBegin() {
        this.setBits();
        this.m_phase = 0;
        this.m_pawnSq = s_PawnSq;
        this.m_kings[0] = this.m_board.getCell(0, 4);
        this.m_kings[1] = this.m_board.getCell(this.m_rows - 1, 4);
        this.m_kings[0].setType(7);
        this.m_kings[1].setType(7);

        int i;
        // Marks both home rows of each side with its stone; only the pawn rows get their type
        // here, the back rows get theirs below.
        for(i = 0; i < this.m_cols; ++i) {
            this.m_board.setData(0, i, 0);
            this.m_board.setData(1, i, 0);
            this.m_board.setType(1, i, 2);
            this.m_board.setData(this.m_rows - 1, i, 1);
            this.m_board.setData(this.m_rows - 2, i, 1);
            this.m_board.setType(this.m_rows - 2, i, 2);
        }

        this.m_board.setType(0, 0, 5);
        this.m_board.setType(0, this.m_cols - 1, 5);
        this.m_board.setType(this.m_rows - 1, 0, 5);
        this.m_board.setType(this.m_rows - 1, this.m_cols - 1, 5);
        this.m_board.setType(0, 1, 4);
        this.m_board.setType(0, this.m_cols - 2, 4);
        this.m_board.setType(this.m_rows - 1, 1, 4);
        this.m_board.setType(this.m_rows - 1, this.m_cols - 2, 4);
        this.m_board.setType(0, 2, 3);
        this.m_board.setType(0, this.m_cols - 3, 3);
        this.m_board.setType(this.m_rows - 1, 2, 3);
        this.m_board.setType(this.m_rows - 1, this.m_cols - 3, 3);
        this.m_board.setType(0, 3, 6);
        this.m_board.setType(this.m_rows - 1, 3, 6);
        // A game not started from setup mode opens with all castling rights available (0);
        // otherwise every right starts at 1, which isKingCastle and isQueenCastle treat as
        // unavailable.
        if(this.m_board.getSetupMode() == 0) {
            this.m_canDoKingCastling[0] = 0;
            this.m_canDoQueenCastling[0] = 0;
            this.m_canDoKingCastling[1] = 0;
            this.m_canDoQueenCastling[1] = 0;
        } else {
            this.m_canDoKingCastling[0] = 1;
            this.m_canDoQueenCastling[0] = 1;
            this.m_canDoKingCastling[1] = 1;
            this.m_canDoQueenCastling[1] = 1;
        }

        // No two-row pawn step has happened yet, so no en-passant target exists.
        this.m_pawnPassField = null;
    }

    /**
     * Estimates what side q wins by exchanging on cl, whose piece of type iType belongs to side t.
     * Defender types of t go into m_my and attacker types of q into m_en, cheapest first. It
     * returns the full piece value when undefended, 0 when q has no counted attacker, and
     * otherwise the running balance of the exchange, which callers use only when positive.
     */
    private int calculateAttackForce(int t, int q, Cell cl, int iType) {
        int im = 0;
        int ie = 0;

        int i;
        int aq;
        int at;
        // Walking types 2 to 7 in order lists cheaper pieces first, so the exchange below uses the
        // cheapest attacker and defender at each step.
        for(i = 2; i <= 7; ++i) {
            // A king entry counts only when the cell's bit is clear in m_attacks for that same
            // side; otherwise the king adds nothing to the list.
            if(i == 7) {
                if((this.m_attacks[q] & cl.m_bitIndex) == 0L) {
                    aq = cl.m_ownership[i].move_value[q];
                } else {
                    aq = 0;
                }

                if((this.m_attacks[t] & cl.m_bitIndex) == 0L) {
                    at = cl.m_ownership[i].move_value[t];
                } else {
                    at = 0;
                }
            } else {
                at = cl.m_ownership[i].move_value[t];
                aq = cl.m_ownership[i].move_value[q];
            }

            while(at > 0) {
                this.m_my[im++] = i;
                --at;
            }

            while(aq > 0) {
                this.m_en[ie++] = i;
                --aq;
            }
        }

        // No defender: the whole piece can be taken. Example: an undefended rook returns 300.
        if(im == 0) {
            return F_FIGURES_TYPE[iType];
        } else if (ie != 0) {
            // Step k reads attacker m_en[k] and defender m_my[k - 1]; entries past ie or im are
            // left over from earlier calls, so the loop stops before reading one.
            i = Math.min(ie, im + 1);

            // Example: a knight (180) defended by a pawn and attacked by a pawn gives 180 - 60 =
            // 120 > 0, so 120 is returned. A pawn defended by a pawn and attacked only by a knight
            // gives 60 - 180 = -120, and with one attacker the loop ends there.
            int force = F_FIGURES_TYPE[iType];

            // exchange sequence on the cell until the balance turns positive
            for (int k = 0; k < i; ++k) {
                if (k > 0) {
                    force += F_FIGURES_TYPE[this.m_my[k - 1]];
                }

                force -= F_FIGURES_TYPE[this.m_en[k]];
                if (force > 0) {
                    break;
                }
            }

            return force;
        } else {
            // Reached when q's only attacker is a king excluded above.
            return 0;
        }
    }

    /**
     * Marks the cells a pawn may reach, trying each with a PREMOVE onMove so that moves leaving
     * the own king in check come back INVALID and stay unmarked.
     */
    private void selectMoveForPawn(Cell from) {
        int q;
        int[] directions;
        if(from.m_stone == 0) {
            directions = DIRECTION_PAWN_X;
        } else {
            directions = DIRECTION_PAWN_O;
        }

        if(from.m_stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        // Index 0 is the step forward, indexes 1 and 2 are the diagonal captures, as m_isPawnMove
        // says.
        for(int i = 0; i < 3; ++i) {
            int d = directions[i];
            Cell to = from.m_closedCell[d];
            if(to != null) {
                if(to.m_stone == 2) {
                    if(this.m_isPawnMove[i]) {
                        // moveType 6 makes onMove promote to type 6 if this step reaches the last
                        // row; on other rows it has no effect.
                        if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 6) != MoveResult.INVALID) {
                            to.setAvailable(Available.AVAILABLE);
                        }

                        // A two-row step is offered only from the home row (row 1 for side 0, row
                        // 6 for side 1) and only when both cells ahead are empty.
                        if(from.m_row == 1 && from.m_stone == 0) {
                            to = to.m_closedCell[d];
                        } else if(from.m_row == 6 && from.m_stone == 1) {
                            to = to.m_closedCell[d];
                        } else {
                            to = null;
                        }

                        if(to != null && to.m_stone == 2) {
                            if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                to.setAvailable(Available.AVAILABLE);
                            }
                        }
                    } else if(this.m_pawnPassField != null && to.m_id == this.m_pawnPassField.m_id) {
                        if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                            to.setAvailable(Available.AVAILABLE);
                        }
                    }
                } else if(to.m_stone == q && !this.m_isPawnMove[i]) {
                    if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                        to.setAvailable(Available.AVAILABLE);
                    }
                }
            }
        }

    }

    /**
     * After the base check passes, rejects a setup position with more than 8 pawns, a pawn on the
     * first or last row, more than 10 knights, bishops or rooks, or more than 9 queens for a side,
     * prompting the matching message and returning false; the king check runs last.
     */
    public boolean onSetupModeOff() {
        if(super.onSetupModeOff()) {
            int[] totalPawn = new int[2];
            int[] totanknights = new int[2];
            int[] totalbishops = new int[2];
            int[] totalrooks = new int[2];
            int[] totalqueens = new int[2];

            int i;
            for(i = 0; i < 2; ++i) {
                totalPawn[i] = 0;
                totanknights[i] = 0;
                totalbishops[i] = 0;
                totalrooks[i] = 0;
                totalqueens[i] = 0;
            }

            // Counting per m_stone needs the empty check first, since 2 would index past the
            // two-element arrays.
            for(i = 0; i < this.m_totalCells; ++i) {
                Cell cl = this.m_board.getCell(i);
                if(cl.m_stone != 2) {
                    if(cl.m_type == 2) {
                        ++totalPawn[cl.m_stone];
                        if(totalPawn[cl.m_stone] > 8) {
                            this.m_xEnv.prompt(MyMsg.get(134), true);
                            return false;
                        }

                        if(cl.m_row == 0) {
                            this.m_xEnv.prompt(MyMsg.get(237), true);
                            return false;
                        }

                        if(cl.m_row == this.m_rows - 1) {
                            this.m_xEnv.prompt(MyMsg.get(237), true);
                            return false;
                        }
                    } else if(cl.m_type == 4) {
                        ++totanknights[cl.m_stone];
                        if(totanknights[cl.m_stone] > 10) {
                            this.m_xEnv.prompt(MyMsg.get(135), true);
                            return false;
                        }
                    } else if(cl.m_type == 3) {
                        ++totalbishops[cl.m_stone];
                        if(totalbishops[cl.m_stone] > 10) {
                            this.m_xEnv.prompt(MyMsg.get(136), true);
                            return false;
                        }
                    } else if(cl.m_type == 5) {
                        ++totalrooks[cl.m_stone];
                        if(totalrooks[cl.m_stone] > 10) {
                            this.m_xEnv.prompt(MyMsg.get(137), true);
                            return false;
                        }
                    } else if(cl.m_type == 6) {
                        ++totalqueens[cl.m_stone];
                        if(totalqueens[cl.m_stone] > 9) {
                            this.m_xEnv.prompt(MyMsg.get(138), true);
                            return false;
                        }
                    }
                }
            }

            // Needs exactly one king per side; on success the king cells are stored in m_kings.
            return this.checkKingForSetupMode();
        } else {
            return false;
        }
    }

    public void afterSetupModeOff() {
        this.checkKingForSetupMode();
    }

    /**
     * Scans all cells for type-7 pieces: a second king of either side prompts message 133, a
     * missing one prompts 143. Only with both kings found does it store them and return true.
     */
    private boolean checkKingForSetupMode() {
        Cell xKing = null;
        Cell oKing = null;

        for(int i = 0; i < this.m_totalCells; ++i) {
            Cell cl = this.m_board.getCell(i);
            if(cl.m_stone == 0) {
                if(cl.m_type == 7) {
                    if(xKing != null) {
                        this.m_xEnv.prompt(MyMsg.get(133), true);
                        return false;
                    }

                    xKing = cl;
                }
            } else if(cl.m_stone == 1 && cl.m_type == 7) {
                if(oKing != null) {
                    this.m_xEnv.prompt(MyMsg.get(133), true);
                    return false;
                }

                oKing = cl;
            }
        }

        if(xKing != null && oKing != null) {
            this.m_kings[0] = xKing;
            this.m_kings[1] = oKing;
            return true;
        } else {
            this.m_xEnv.prompt(MyMsg.get(143), true);
            return false;
        }
    }

    /**
     * Clears the move markers left by onSelectCell.
     */
    public void afterMove() {
        this.m_board.setAvailable(Available.NOT_AVAILABLE);
    }

    /**
     * True when side stone still holds the king-side right (0), the opponent's attack bitmask
     * misses the king's cell and the two cells it crosses, and columns 5 and 6 of the home row are
     * empty. It relies on m_attacks for the opponent being current.
     */
    private boolean isKingCastle(int stone) {
        if(this.m_canDoKingCastling[stone] == 0) {
            int i;
            if(stone == 0) {
                i = 1;
            } else {
                i = 0;
            }

            // i now names the opponent, whose attack bitmask setUnprotectedAttacks must have
            // filled.
            if((this.m_attacks[i] & this.m_kingCastleMask[stone]) == 0L) {
                if(stone == 0) {
                    i = 0;
                } else {
                    i = this.m_rows - 1;
                }

                Cell cl = this.m_board.getCell(i, 6);
                if(cl.m_stone == 2) {
                    cl = this.m_board.getCell(i, 5);
                    if(cl.m_stone == 2) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same test for the queen side: right 0, columns 4, 3 and 2 unattacked, and columns 3 and 2
     * empty.
     */
    private boolean isQueenCastle(int stone) {
        if(this.m_canDoQueenCastling[stone] == 0) {
            int i;
            if(stone == 0) {
                i = 1;
            } else {
                i = 0;
            }

            if((this.m_attacks[i] & this.m_queenCastleMask[stone]) == 0L) {
                if(stone == 0) {
                    i = 0;
                } else {
                    i = this.m_rows - 1;
                }

                Cell cl = this.m_board.getCell(i, 3);
                if(cl.m_stone == 2) {
                    cl = this.m_board.getCell(i, 2);
                    if(cl.m_stone == 2) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Marks the cells the selected piece may move to. With engine 1 the native engine marks them;
     * otherwise each candidate is tried with a PREMOVE onMove and marked only if the result is not
     * INVALID.
     */
    public void onSelectCell() {
        Cell from = this.m_board.getCellFrom();
        if(from != null) {
            this.m_board.setHowShowAvailableMoves(20);
            if(this.m_iCurrentEngine == 1) {
                CEngine.selectCells(from);
                this.m_xEnv.redraw(0);
            } else {
                int stone = from.m_stone;
                int q;
                if(stone == 0) {
                    q = 1;
                } else {
                    q = 0;
                }

                // The opponent's attack bitmasks come first: they tag the mover's pinned knights
                // and feed the castling and king-move checks below.
                this.setUnprotectedAttacks(q);
                // A nonzero tag marks a knight pinned against its own king; it gets a prompt
                // instead of moves.
                if(from.m_tag != 0) {
                    this.m_engine.getEnv().prompt(236, true);
                } else {
                    this.calculateAttacks(stone);
                    this.m_board.setAvailable(Available.NOT_AVAILABLE);
                    // Castling is shown by marking the king's target cell, column 6 or column 2 of
                    // its row; onMove moves the rook when the king lands there.
                    if(from.m_type == 7) {
                        if(this.isKingCastle(stone)) {
                            Cell cl = this.m_board.getCell(from.m_row, 6);
                            cl.setAvailable(Available.AVAILABLE);
                        }

                        if(this.isQueenCastle(stone)) {
                            Cell cl = this.m_board.getCell(from.m_row, 2);
                            cl.setAvailable(Available.AVAILABLE);
                        }
                    }

                    int i;
                    Cell to;
                    if(from.m_type == 2) {
                        this.selectMoveForPawn(from);
                    } else {
                        Cell cl;
                        if(from.m_type == 4) {
                            for(i = 0; i < 8; ++i) {
                                cl = from.getHorseCell(i);
                                if(cl != null && cl.m_stone != stone && this.onMove(MoveType.PREMOVE, from, cl, from.m_stone, 0) != MoveResult.INVALID) {
                                    cl.setAvailable(Available.AVAILABLE);
                                }
                            }
                        } else if(from.m_type == 3) {
                            for(i = 4; i < 8; ++i) {
                                for(to = from.m_closedCell[i]; to != null; to = to.m_closedCell[i]) {
                                    if(to.m_stone != 2) {
                                        if(to.m_stone != stone && this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                            to.setAvailable(Available.AVAILABLE);
                                        }
                                        break;
                                    }

                                    if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                        to.setAvailable(Available.AVAILABLE);
                                    }
                                }
                            }
                        } else if(from.m_type == 5) {
                            for(i = 0; i < 4; ++i) {
                                for(to = from.m_closedCell[i]; to != null; to = to.m_closedCell[i]) {
                                    if(to.m_stone != 2) {
                                        if(to.m_stone != stone && this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                            to.setAvailable(Available.AVAILABLE);
                                        }
                                        break;
                                    }

                                    if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                        to.setAvailable(Available.AVAILABLE);
                                    }
                                }
                            }
                        } else if(from.m_type == 6) {
                            for(i = 0; i < 8; ++i) {
                                for(to = from.m_closedCell[i]; to != null; to = to.m_closedCell[i]) {
                                    if(to.m_stone != 2) {
                                        if(to.m_stone != stone && this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                            to.setAvailable(Available.AVAILABLE);
                                        }
                                        break;
                                    }

                                    if(this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                        to.setAvailable(Available.AVAILABLE);
                                    }
                                }
                            }
                        } else if(from.m_type == 7) {
                            // The king may not step onto a cell in the opponent's attack bitmask;
                            // onMove's check test rejects the remaining illegal steps.
                            for(i = 0; i < this.m_dimension; ++i) {
                                to = from.m_closedCell[i];
                                if(to != null && to.m_stone != stone && (this.m_attacks[q] & to.m_bitIndex) == 0L && this.onMove(MoveType.PREMOVE, from, to, from.m_stone, 0) != MoveResult.INVALID) {
                                    to.setAvailable(Available.AVAILABLE);
                                }
                            }
                        }
                    }

                    this.m_xEnv.redraw(0);
                }
            }
        }

    }

    /**
     * Decides whether the move just made by side t to cell to mates side q. It treats the moved
     * piece on to as the only checker and returns false as soon as q can capture it, step the king
     * to a free unattacked neighbour, or block the line. It reads the ownership counters
     * calculateAttacks has just built.
     */
    private boolean isCheckmate(Cell to, int t, int q) {
        // q's king is not attacked by t at all, so there is no check.
        if(this.m_kings[q].m_ownership[0].move_value[t] == 0) {
            return false;
        } else if(to.m_ownership[0].move_value[q] > 1) {
            return false;
        } else if(to.m_ownership[0].move_value[q] != 0 && to.m_ownership[7].move_value[q] == 0) {
            return false;
        } else {
            int i;
            Cell cl;
            if(to.m_ownership[7].move_value[q] > 0) {
                if(to.m_ownership[0].move_value[t] == 0) {
                    return false;
                }

                for(i = 2; i < 7; ++i) {
                    if(to.m_ownership[i].move_value[q] > 0) {
                        return false;
                    }
                }
            } else if(to.m_ownership[0].move_value[q] > 0) {
                return false;
            }

            // Any neighbour of q's king that is on the board, not held by q and not attacked by t
            // is an escape square.
            for(i = 0; i < this.m_dimension; ++i) {
                cl = this.m_kings[q].m_closedCell[i];
                if(cl != null && cl.m_stone != q && cl.m_ownership[0].move_value[t] == 0) {
                    return false;
                }
            }

            if(to.m_type != 2 && to.m_type != 4) {
                // a sliding attacker may still be blocked on the line to the king
                i = this.m_kings[q].getDirectionTo(to);
                if(i >= 0) {

                    // Walks from q's king toward the checker and looks for a cell q could move a
                    // piece to. Pawn attacks are subtracted because a pawn's capture squares are
                    // not where it can step into a block; a single remaining king attack is
                    // ignored since the king cannot block its own line.
                    for(cl = this.m_kings[q].m_closedCell[i]; cl.m_id != to.m_id; cl = cl.m_closedCell[i]) {
                        int n = cl.m_ownership[0].move_value[q];
                        n -= cl.m_ownership[2].move_value[q];
                        if(n > 1 || n != 0 && cl.m_ownership[7].move_value[q] == 0) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Adds value (+1 or -1) to the per-type counter (index = attacker type) and to the total
     * counter (index 0) of each cell the piece on from reaches for side stone, and returns how
     * many cells it touched. On the +1 pass it also marks opposing pieces pinned to their king
     * (m_groupid = 1) and adds their F_FIGURES to m_unmovedStones; a check on the king adds to
     * m_check.
     */
    private int updateAttacks(Cell from, int stone, int value) {
        int n = 0;
        int q;
        if(stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        int j;
        // Pawns only attack along their two capture directions, never the step forward.
        if(from.m_type == 2) {
            int[] is;
            if(from.m_stone == 0) {
                is = DIRECTION_PAWN_X;
            } else {
                is = DIRECTION_PAWN_O;
            }

            for(j = 0; j < 3; ++j) {
                if(!this.m_isPawnMove[j]) {
                    int d = is[j];
                    Cell to = from.m_closedCell[d];
                    if(to != null) {
                        to.m_ownership[2].move_value[stone] += value;
                        to.m_ownership[0].move_value[stone] += value;
                        if(to.m_stone == q && to.m_type == 7) {
                            this.m_check[stone] += value;
                        }

                        ++n;
                    }
                }
            }
        } else if(from.m_type == 4) {
            // Knights reach up to 8 jump cells regardless of pieces in between.
            for(j = 0; j < 8; ++j) {
                Cell to = from.m_horseCell[j];
                if(to != null) {
                    to.m_ownership[4].move_value[stone] += value;
                    to.m_ownership[0].move_value[stone] += value;
                    if(to.m_stone == q && to.m_type == 7) {
                        this.m_check[stone] += value;
                    }

                    ++n;
                }
            }
        } else {
            Cell to;
            // Bishops walk diagonal directions 4 to 7 until the first occupied cell, which counts
            // as attacked or, when it holds an own piece, as defended.
            if(from.m_type == 3) {
                for(j = 4; j < 8; ++j) {
                    for(to = from.m_closedCell[j]; to != null; to = to.m_closedCell[j]) {
                        to.m_ownership[from.m_type].move_value[stone] += value;
                        to.m_ownership[0].move_value[stone] += value;
                        if(to.m_stone == q) {
                            if(to.m_type != 7) {
                                // A non-king opposing piece that is not a queen or bishop stops
                                // the ray; if the opposing king sits behind it on the same line
                                // with no own piece in between, it is pinned. Queens and bishops
                                // are skipped since they could capture along the line.
                                if(value >= 0 && to.m_type != 6 && to.m_type != 3) {
                                    Cell pinned = to;

                                    for(to = to.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                                        if(to.m_stone == q) {
                                            if(to.m_type == 7) {
                                                pinned.m_groupid = 1;
                                                this.m_unmovedStones[q] += F_FIGURES[pinned.m_type - 2];
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }

                            // On check the cell behind the king along the ray is counted too, so
                            // the king cannot retreat along the checking line.
                            this.m_check[stone] += value;
                            Cell behind = to.m_closedCell[j];
                            if(behind != null) {
                                behind.m_ownership[from.m_type].move_value[stone] += value;
                                behind.m_ownership[0].move_value[stone] += value;
                            }
                        }

                        ++n;
                        if(to.m_stone != 2) {
                            break;
                        }
                    }
                }
            } else if(from.m_type == 5) {
                // Rooks walk straight directions 0 to 3; directions 0 and 1 keep the column, 2 and
                // 3 the row, which the pin tests below rely on.
                for(j = 0; j < 4; ++j) {
                    for(to = from.m_closedCell[j]; to != null; to = to.m_closedCell[j]) {
                        to.m_ownership[5].move_value[stone] += value;
                        to.m_ownership[0].move_value[stone] += value;
                        if(to.m_stone == q) {
                            if(to.m_type == 7) {
                                this.m_check[stone] += value;
                                Cell behind = to.m_closedCell[j];
                                if(behind != null) {
                                    behind.m_ownership[5].move_value[stone] += value;
                                    behind.m_ownership[0].move_value[stone] += value;
                                }
                            } else {
                                // Queens and rooks stop the ray without a pin since they move
                                // along it; on the -1 pass no pins are looked for.
                                if(value < 0 || to.m_type == 6 || to.m_type == 5) {
                                    break;
                                }

                                Cell pinned;
                                // A pin is looked for only when the piece shares the opposing
                                // king's column on a vertical ray, or its row on a horizontal ray.
                                if(to.m_col == this.m_kings[q].m_col && j < 2) {
                                    pinned = to;

                                    for(to = to.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                                        if(to.m_stone == q) {
                                            if(to.m_type == 7) {
                                                pinned.m_groupid = 1;
                                                this.m_unmovedStones[q] += F_FIGURES[pinned.m_type - 2];
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }

                                if(to.m_row == this.m_kings[q].m_row && j >= 2) {
                                    pinned = to;

                                    for(to = to.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                                        if(to.m_stone == q) {
                                            if(to.m_type == 7) {
                                                pinned.m_groupid = 1;
                                                this.m_unmovedStones[q] += F_FIGURES[pinned.m_type - 2];
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        ++n;
                        if(to.m_stone != 2) {
                            break;
                        }
                    }
                }
            } else if(from.m_type == 6) {
                // The queen counts each cell it touches, own pieces included, before stopping, and
                // checks the king with the same one-cell extension behind.
                for(j = 0; j < 8; ++j) {
                    for(to = from.m_closedCell[j]; to != null; to = to.m_closedCell[j]) {
                        ++n;
                        to.m_ownership[from.m_type].move_value[stone] += value;
                        to.m_ownership[0].move_value[stone] += value;
                        if(to.m_stone == stone) {
                            break;
                        }

                        if(to.m_stone == q) {
                            Cell other;
                            if(to.m_type == 7) {
                                this.m_check[stone] += value;
                                other = to.m_closedCell[j];
                                if(other != null) {
                                    other.m_ownership[from.m_type].move_value[stone] += value;
                                    other.m_ownership[0].move_value[stone] += value;
                                }
                            } else if(value >= 0 && to.m_type != 6 && (to.m_type != 5 || j >= 4) && (to.m_type != 3 || j < 4)) {
                                other = to;

                                for(to = to.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                                    if(to.m_stone == q) {
                                        if(to.m_type == 7) {
                                            this.m_unmovedStones[q] += F_FIGURES[other.m_type - 2];
                                            other.m_groupid = 1;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            } else if(from.m_type == 7) {
                // The king touches each neighbour among the board's m_dimension directions.
                for(j = 0; j < this.m_dimension; ++j) {
                    to = from.m_closedCell[j];
                    if(to != null) {
                        to.m_ownership[from.m_type].move_value[stone] += value;
                        to.m_ownership[0].move_value[stone] += value;
                        ++n;
                    }
                }
            }
        }

        return n;
    }

    /**
     * Rebuilds the occupied-cell and attack bitmasks for side stone only, clearing both sides
     * first, and tags the other side's knights that stand on a line between one of stone's sliders
     * and the other side's king. Callers pass the opponent of the side to move, so the tagged
     * knights belong to the mover.
     */
    private void setUnprotectedAttacks(int stone) {
        this.m_attacks[0] = 0L;
        this.m_attacks[1] = 0L;
        this.m_stoneBits[0] = 0L;
        this.m_stoneBits[1] = 0L;
        // Resets the board's tags so only knights pinned in this call stay tagged.
        this.m_board.setTag(0);

        Cell c;
        int j;
        for(int i = 0; i < this.m_totalCells; ++i) {
            Cell cl = this.m_board.m_cells[i];
            if(cl.m_stone == stone) {
                this.m_stoneBits[stone] |= cl.m_bitIndex;
                if(cl.m_type == 7) {
                    this.m_attacks[stone] |= cl.m_closedBits;
                } else if(cl.m_type == 4) {
                    this.m_attacks[stone] |= cl.m_horseBits;
                } else {
                    int q;
                    if(cl.m_type == 3) {
                        if(stone == 0) {
                            q = 1;
                        } else {
                            q = 0;
                        }

                        this.m_attacks[stone] |= cl.m_bishopBits;

                        // Each diagonal ray is also walked cell by cell up to the first piece,
                        // which is added to the attack mask.
                        for(j = 4; j < 8; ++j) {
                            for(c = cl.m_closedCell[j]; c != null && c.m_stone != stone; c = c.m_closedCell[j]) {
                                this.m_attacks[stone] |= c.m_bitIndex;
                                if(c.m_stone != 2) {
                                    // The first piece hit is a knight on the opposing king's
                                    // diagonal; if the next piece beyond it on the ray is that
                                    // king, the knight gets a nonzero tag and getListMoves and
                                    // onSelectCell skip it.
                                    if(c.m_type == 4 && (c.m_row + c.m_col == this.m_kings[q].m_row + this.m_kings[q].m_col || c.m_row - c.m_col == this.m_kings[q].m_row - this.m_kings[q].m_col)) {
                                        for(Cell ct = c.m_closedCell[j]; ct != null && ct.m_stone != stone; ct = ct.m_closedCell[j]) {
                                            if(ct.m_stone != 2) {
                                                if(ct.m_type == 7) {
                                                    c.m_tag = cl.m_tag + 1;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else if(cl.m_type == 5) {
                        this.m_attacks[stone] |= cl.m_rookBits;
                        if(stone == 0) {
                            q = 1;
                        } else {
                            q = 0;
                        }

                        for(j = 0; j < 4; ++j) {
                            for(c = cl.m_closedCell[j]; c != null && c.m_stone != stone; c = c.m_closedCell[j]) {
                                this.m_attacks[stone] |= c.m_bitIndex;
                                if(c.m_stone != 2) {
                                    // Same pin test for rooks, along the king's row or column.
                                    if(c.m_type == 4 && (c.m_row == this.m_kings[q].m_row || c.m_col == this.m_kings[q].m_col)) {
                                        for(Cell ct = c.m_closedCell[j]; ct != null && ct.m_stone != stone; ct = ct.m_closedCell[j]) {
                                            if(ct.m_stone != 2) {
                                                if(ct.m_type == 7) {
                                                    c.m_tag = cl.m_tag + 1;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }

                            }
                        }
                    } else if(cl.m_type == 6) {
                        this.m_attacks[stone] |= cl.m_closedBits;
                        if(stone == 0) {
                            q = 1;
                        } else {
                            q = 0;
                        }

                        for(j = 0; j < 8; ++j) {
                            for(c = cl.m_closedCell[j]; c != null && c.m_stone != cl.m_stone; c = c.m_closedCell[j]) {
                                this.m_attacks[stone] |= c.m_bitIndex;
                                if(c.m_stone != 2) {
                                    // Same pin test for queens, on any of the king's four lines.
                                    if(c.m_type == 4 && (c.m_row + c.m_col == this.m_kings[q].m_row + this.m_kings[q].m_col || c.m_row - c.m_col == this.m_kings[q].m_row - this.m_kings[q].m_col || c.m_row == this.m_kings[q].m_row || c.m_col == this.m_kings[q].m_col)) {
                                        for(Cell ct = c.m_closedCell[j]; ct != null && ct.m_stone != stone; ct = ct.m_closedCell[j]) {
                                            if(ct.m_stone != 2) {
                                                if(ct.m_type == 7) {
                                                    c.m_tag = cl.m_id + 1;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else if(this.m_isBerolinaChess) {
                        if(stone == 0) {
                            c = cl.m_closedCell[1];
                        } else {
                            c = cl.m_closedCell[0];
                        }

                        if(c != null) {
                            this.m_attacks[stone] |= c.m_bitIndex;
                        }
                    } else if(stone == 0) {
                        this.m_attacks[stone] |= cl.m_pawnXBits;
                    } else {
                        this.m_attacks[stone] |= cl.m_pawnOBits;
                    }
                }
            }
        }

    }

    /**
     * Evaluates the board from side stone's view. The first pass resets every cell's counters and
     * sums material, square-table and pawn-structure terms as stone minus opponent. The second
     * runs updateAttacks(+1) for each piece, gathering mobility, pins and checks; then king
     * mobility is counted, and a last pass removes pinned pieces' attacks, scores open files and
     * pawn races, and records what each attacked piece can lose. Reads m_attacks and m_stoneBits
     * from setUnprotectedAttacks.
     */
    private void calculateAttacks(int stone) {
        int q;
        if(stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        this.m_totalMy = 0;
        this.m_totalEn = 0;
        this.m_force[0] = 0;
        this.m_force[1] = 0;
        this.m_stoneKilled[0] = 0;
        this.m_stoneKilled[1] = 0;
        this.m_activeMove = 0;
        this.m_value = 0;
        this.m_valuePosPawn = 0;
        this.m_valuePosKnight = 0;
        this.m_valuePosBishop = 0;
        this.m_valuePosRook = 0;
        this.m_valuePosQueen = 0;
        this.m_valuePosKing = 0;
        this.m_pawnProtectionByPawn[0] = 0;
        this.m_pawnProtectionByPawn[1] = 0;
        this.m_doublePawnMy = 0;
        this.m_doublePawnEn = 0;
        this.m_totalKnights[0] = 0;
        this.m_totalKnights[1] = 0;
        this.m_totalBishops[0] = 0;
        this.m_totalBishops[1] = 0;
        this.m_totalRooks[0] = 0;
        this.m_totalRooks[1] = 0;
        this.m_totalPawns[0] = 0;
        this.m_totalPawns[1] = 0;
        this.m_passedPawn[0] = null;
        this.m_passedPawn[1] = null;

        int i;
        for(i = 0; i < 8; ++i) {
            this.m_pawnInColsMy[i] = 0;
            this.m_pawnInColsEn[i] = 0;
        }

        for(i = 0; i < 6; ++i) {
            this.m_mobilityMy[i] = 0;
            this.m_mobilityEn[i] = 0;
            this.m_inactiveMy[i] = 0;
            this.m_inactiveEn[i] = 0;
        }

        // Each cell's groupid, canBeKilled and ownership counters are zeroed before any
        // updateAttacks, so the counts hold only this position's attacks.
        for(i = 0; i < this.m_totalCells; ++i) {
            Cell cl = this.m_board.m_cells[i];
            cl.m_groupid = 0;
            cl.m_canBeKilled = 0;
            cl.m_ownership[0].move_value[0] = 0;
            cl.m_ownership[0].move_value[1] = 0;

            int id;
            for(id = 2; id <= 7; ++id) {
                cl.m_ownership[id].move_value[0] = 0;
                cl.m_ownership[id].move_value[1] = 0;
            }

            // Table index: the cell id for side 0, its row mirror through s_flip for side 1, used
            // for both sides' pieces.
            if(stone == 0) {
                id = cl.m_id;
            } else {
                id = s_flip[cl.m_id];
            }

            if(cl.m_stone == stone) {
                this.m_value += F_FIGURES_TYPE[cl.m_type];
                ++this.m_totalMy;
                if(cl.m_type == 4) {
                    this.m_valuePosKnight += s_knight_lv[id];
                    ++this.m_totalKnights[stone];
                } else if(cl.m_type == 3) {
                    this.m_valuePosBishop += s_bishop_lv[id];
                    ++this.m_totalBishops[stone];
                } else if(cl.m_type == 5) {
                    this.m_valuePosRook += s_rook_lv[id];
                    ++this.m_totalRooks[stone];
                } else if(cl.m_type == 6) {
                    // The queen's square table counts only from phase 1 on.
                    if(this.m_phase > 0) {
                        this.m_valuePosQueen += s_queen_lv[id];
                    }
                } else if(cl.m_type == 7) {
                    // Before phase 3 the king uses s_king_lv, in phase 3 the end-game table
                    // s_king_lv_end.
                    if(this.m_phase < 3) {
                        this.m_valuePosKing += s_king_lv[id];
                    } else {
                        this.m_valuePosKing += s_king_lv_end[id];
                    }

                    this.m_kings[cl.m_stone] = cl;
                } else {
                    // A pawn is passed when its precomputed forward mask shares no bit with the
                    // opposing side's occupied-cell bitmask.
                    if(stone == 0) {
                        if((cl.m_squareXBits & this.m_stoneBits[q]) == 0L) {
                            this.m_passedPawn[stone] = cl;
                        }
                    } else if((cl.m_squareOBits & this.m_stoneBits[q]) == 0L) {
                        this.m_passedPawn[stone] = cl;
                    }

                    ++this.m_totalPawns[stone];
                    // Every pawn after the first in a column adds one doubled pawn: three pawns in
                    // column 2 add 2.
                    ++this.m_pawnInColsMy[cl.m_col];
                    if(this.m_pawnInColsMy[cl.m_col] > 1) {
                        ++this.m_doublePawnMy;
                    }

                    this.m_valuePosPawn += this.m_pawnSq[id];
                }
            } else if(cl.m_stone != 2) {
                this.m_value -= F_FIGURES_TYPE[cl.m_type];
                ++this.m_totalEn;
                if(cl.m_type == 4) {
                    this.m_valuePosKnight -= s_knight_lv[id];
                    ++this.m_totalKnights[q];
                } else if(cl.m_type == 3) {
                    this.m_valuePosBishop -= s_bishop_lv[id];
                    ++this.m_totalBishops[q];
                } else if(cl.m_type == 5) {
                    this.m_valuePosRook -= s_rook_lv[id];
                    ++this.m_totalRooks[q];
                } else if(cl.m_type == 6) {
                    if(this.m_phase > 0) {
                        this.m_valuePosQueen -= s_queen_lv[id];
                    }
                } else if(cl.m_type == 7) {
                    if(this.m_phase < 3) {
                        this.m_valuePosKing -= s_king_lv[id];
                    } else {
                        this.m_valuePosKing -= s_king_lv_end[id];
                    }

                    this.m_kings[cl.m_stone] = cl;
                } else {
                    if(stone == 0) {
                        if((cl.m_squareXBits & this.m_stoneBits[stone]) == 0L) {
                            this.m_passedPawn[q] = cl;
                        }
                    } else if((cl.m_squareOBits & this.m_stoneBits[stone]) == 0L) {
                        this.m_passedPawn[q] = cl;
                    }

                    ++this.m_totalPawns[cl.m_stone];
                    ++this.m_pawnInColsEn[cl.m_col];
                    if(this.m_pawnInColsEn[cl.m_col] > 1) {
                        ++this.m_doublePawnEn;
                    }

                    this.m_valuePosPawn -= this.m_pawnSq[id];
                }
            }
        }

        // Counts columns, not pawns: a column holding pawns with no pawns of the same side in
        // either neighbour column adds 1. Pawns only in columns 0 and 2 give 2.
        this.m_isolatedPawns[0] = 0;
        this.m_isolatedPawns[1] = 0;

        for(i = 0; i < 8; ++i) {
            int id;
            if(this.m_pawnInColsMy[i] != 0) {
                id = 0;
                if(i > 0 && this.m_pawnInColsMy[i - 1] != 0) {
                    ++id;
                }

                if(i < 7 && this.m_pawnInColsMy[i + 1] != 0) {
                    ++id;
                }

                if(id == 0) {
                    ++this.m_isolatedPawns[stone];
                }
            }

            if(this.m_pawnInColsEn[i] != 0) {
                id = 0;
                if(i > 0 && this.m_pawnInColsEn[i - 1] != 0) {
                    ++id;
                }

                if(i < 7 && this.m_pawnInColsEn[i + 1] != 0) {
                    ++id;
                }

                if(id == 0 && id == 0) {
                    ++this.m_isolatedPawns[q];
                }
            }
        }

        this.m_check[0] = 0;
        this.m_check[1] = 0;
        this.m_nonKingType[0] = 0;
        this.m_nonKingType[1] = 0;
        this.m_unmovedStones[0] = 0;
        this.m_unmovedStones[1] = 0;

        // Second pass: every piece spreads its attacks with value +1. Non-king pieces add the
        // number of cells reached to mobility, or count as inactive when that number is 0.
        int n;
        for(i = 0; i < this.m_totalCells; ++i) {
            Cell from = this.m_board.m_cells[i];
            if(from.m_stone != 2) {
                n = this.updateAttacks(from, from.m_stone, 1);
                int j = from.m_type - 2;
                if(j >= 0) {
                    if(from.m_type != 7) {
                        if(this.m_nonKingType[from.m_stone] < from.m_type) {
                            this.m_nonKingType[from.m_stone] = from.m_type;
                        }

                        this.m_nonKingCell[from.m_stone] = from;
                        if(n == 0) {
                            if(from.m_stone == stone) {
                                ++this.m_inactiveMy[j];
                            } else {
                                ++this.m_inactiveEn[j];
                            }
                        } else if(from.m_stone == stone) {
                            this.m_mobilityMy[j] += n;
                        } else {
                            this.m_mobilityEn[j] += n;
                        }
                    } else {
                        // For the king, counts the neighbour cells that exist on the board in its
                        // side's three pawn directions: a side-0 king on row 0, column 4 adds 3,
                        // on column 0 adds 2, on row 7 adds 0.
                        int[] dir;
                        if(from.m_stone == 0) {
                            dir = DIRECTION_PAWN_X;
                        } else {
                            dir = DIRECTION_PAWN_O;
                        }

                        for(int k = 0; k < 3; ++k) {
                            int d = dir[k];
                            Cell cc = from.m_closedCell[d];
                            if(cc != null) {
                                ++this.m_pawnProtectionByPawn[from.m_stone];
                            }
                        }
                    }
                }
            }
        }

        // King mobility: neighbours not held by the own side and attacked neither in the
        // opponent's bitmask nor its ownership counters, stored at index 5.
        for(i = 0; i < 2; ++i) {
            n = 0;
            int other;
            if(i == 0) {
                other = 1;
            } else {
                other = 0;
            }

            for(int j = 0; j < this.m_dimension; ++j) {
                Cell cc = this.m_kings[i].m_closedCell[j];
                if(cc != null && cc.m_stone != i && (this.m_attacks[other] & cc.m_bitIndex) == 0L && cc.m_ownership[0].move_value[other] == 0) {
                    ++n;
                }
            }

            if(i == stone) {
                this.m_mobilityMy[5] += n;
            } else {
                this.m_mobilityEn[5] += n;
            }
        }

        // Last pass: needs the complete counters from the passes above, so it cannot merge with
        // them.
        for(i = 0; i < this.m_totalCells; ++i) {
            Cell from = this.m_board.m_cells[i];
            if(from.m_stone != 2) {
                // A pinned piece's attacks are taken back with -1, so it no longer counts as
                // defending or attacking any cell.
                if(from.m_groupid != 0) {
                    this.updateAttacks(from, from.m_stone, -1);
                }

                if(from.m_stone == 0) {
                    q = 1;
                } else {
                    q = 0;
                }

                if(from.m_type == 2) {
                    boolean openPass = true;
                    int[] dir;
                    if(from.m_stone == 0) {
                        dir = DIRECTION_PAWN_X;
                    } else {
                        dir = DIRECTION_PAWN_O;
                    }

                    // A pawn gets ±50 when every cell ahead in its forward direction is free of
                    // opposing pieces and opposing attacks.
                    int d = dir[0];
                    for(Cell cc = from.m_closedCell[d]; cc != null; cc = cc.m_closedCell[d]) {
                        if(cc.m_stone == q) {
                            openPass = false;
                            break;
                        }

                        if(cc.m_ownership[0].move_value[q] > 0) {
                            openPass = false;
                            break;
                        }
                    }

                    if(openPass) {
                        if(from.m_stone == stone) {
                            this.m_valuePosPawn += 50;
                        } else {
                            this.m_valuePosPawn -= 50;
                        }

                        // From phase 2, with dp the pawn's rows to its last row and dk the
                        // opposing king's rows from that row, dp <= dk and no piece ahead (checked
                        // outside Berolina) adds ±540. Example: side 0 pawn on row 5 (dp 2), side
                        // 1 king on row 3 (dk 4).
                        if(this.m_phase >= 2) {
                            int dp;
                            if(from.m_stone == 0) {
                                dp = 7 - from.m_row;
                            } else {
                                dp = from.m_row;
                            }

                            int dk;
                            if(from.m_stone == 0) {
                                dk = 7 - this.m_kings[q].m_row;
                            } else {
                                dk = this.m_kings[q].m_row;
                            }

                            if(dp <= dk) {
                                int f = 0;
                                if(!this.m_isBerolinaChess) {
                                    for(Cell temp = from.m_closedCell[dir[0]]; temp != null; temp = temp.m_closedCell[dir[0]]) {
                                        if(temp.m_stone != 2) {
                                            f = 1;
                                            break;
                                        }
                                    }
                                }

                                if(f == 0) {
                                    if(from.m_stone == stone) {
                                        this.m_valuePosPawn += 540;
                                    } else {
                                        this.m_valuePosPawn -= 540;
                                    }
                                }
                            }
                        }
                    }
                }

                // Non-king, untagged pieces attacked by the opponent get their exchange loss; a
                // positive loss is stored on the cell and summed into m_force.
                if(from.m_tag == 0 && from.m_ownership[0].move_value[q] > 0 && from.m_type != 7) {
                    n = this.calculateAttackForce(from.m_stone, q, from, from.m_type);
                    if(n > 0) {
                        ++this.m_stoneKilled[from.m_stone];
                        from.m_canBeKilled = n;
                        this.m_force[from.m_stone] += n;
                    }
                }
            }
        }

    }

    /**
     * Fills moves with side stone's candidate moves through Engine.current.addMoveToList and
     * returns their count, or -1 when adding fails. Moves may still leave the own king in check;
     * onMove's check test rejects those later.
     */
    public int getListMoves(GAME_MOVE[] moves, int stone) {
        int n = 0;
        this.m_pawnSq = s_PawnSq;
        // The pawn square table switches with the phase recorded by the last onMove.
        if(this.m_phase >= 2) {
            this.m_pawnSq = s_PawnSq1;
        }

        int q;
        if(stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        // Opponent bitmasks first: they gate castling and king steps and tag the mover's pinned
        // knights.
        this.setUnprotectedAttacks(q);
        Cell to;
        // Castling entries come first and need the right still at 0 on at least one wing.
        if(this.m_canDoKingCastling[stone] == 0 || this.m_canDoQueenCastling[stone] == 0) {
            Cell from = this.m_kings[stone];
            if(this.isKingCastle(stone)) {
                to = this.m_board.getCell(from.m_row, 6);
                n = Engine.current.addMoveToList(moves, n, from, to, 0);
                if(n == -1) {
                    return -1;
                }
            }

            if(this.isQueenCastle(stone)) {
                to = this.m_board.getCell(from.m_row, 2);
                n = Engine.current.addMoveToList(moves, n, from, to, 0);
                if(n == -1) {
                    return -1;
                }
            }
        }

        int i;
        Cell from;
        // The label lets any failed add stop all remaining cells at once and return -1.
        cells:
        for(i = 0; i < this.m_totalCells; ++i) {
            from = this.m_board.m_cells[i];
            // Knights tagged as pinned by setUnprotectedAttacks get no moves.
            if(from.m_stone == stone && from.m_tag == 0) {
                int j;
                if(from.m_type == 2) {
                    int moveType = 0;
                    int[] directions;
                    if(from.m_stone == 0) {
                        directions = DIRECTION_PAWN_X;
                    } else {
                        directions = DIRECTION_PAWN_O;
                    }

                    for(j = 0; j < 3; ++j) {
                        int d = directions[j];
                        to = from.m_closedCell[d];
                        if(to != null && to.m_stone != stone) {
                            // Reaching row 0 or the last row sets moveType 6, which onMove turns
                            // into promotion to type 6.
                            if(to.m_row == 0 || to.m_row == this.m_rows - 1) {
                                moveType = 6;
                            }

                            if(to.m_stone == 2) {
                                if(this.m_isPawnMove[j]) {
                                    n = Engine.current.addMoveToList(moves, n, from, to, moveType);
                                    if(n == -1) {
                                        n = -1;
                                        break cells;
                                    }

                                    // A promoting step also gets a second entry with moveType 4,
                                    // promoting to type 4.
                                    if(moveType != 0) {
                                        n = Engine.current.addMoveToList(moves, n, from, to, 4);
                                        if(n == -1) {
                                            n = -1;
                                            break cells;
                                        }
                                    }

                                    // Two-row step from the home row, only when both cells ahead
                                    // are empty.
                                    if(from.m_row == 1 && from.m_stone == 0) {
                                        to = to.m_closedCell[d];
                                    } else if(from.m_row == 6 && from.m_stone == 1) {
                                        to = to.m_closedCell[d];
                                    } else {
                                        to = null;
                                    }

                                    if(to != null && to.m_stone == 2) {
                                        n = Engine.current.addMoveToList(moves, n, from, to, moveType);
                                        if(n == -1) {
                                            n = -1;
                                            break cells;
                                        }
                                    }
                                } else if(this.m_pawnPassField != null && to.m_id == this.m_pawnPassField.m_id) {
                                    n = Engine.current.addMoveToList(moves, n, from, to, 0);
                                    if(n == -1) {
                                        n = -1;
                                        break cells;
                                    }
                                }
                            } else if(to.m_stone == q && j != 0) {
                                n = Engine.current.addMoveToList(moves, n, from, to, moveType);
                                if(n == -1) {
                                    n = -1;
                                    break cells;
                                }

                                if(moveType != 0) {
                                    n = Engine.current.addMoveToList(moves, n, from, to, 7);
                                    if(n == -1) {
                                        n = -1;
                                        break cells;
                                    }
                                }
                            }
                        }
                    }
                } else if(from.m_type == 4) {
                    for(j = 0; j < 8; ++j) {
                        to = from.m_horseCell[j];
                        if(to != null && to.m_stone != stone) {
                            n = Engine.current.addMoveToList(moves, n, from, to, 0);
                            if(n == -1) {
                                n = -1;
                                break cells;
                            }
                        }
                    }
                } else if(from.m_type == 3) {
                    for(j = 4; j < 8; ++j) {
                        for(to = from.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                            n = Engine.current.addMoveToList(moves, n, from, to, 0);
                            if(n == -1) {
                                n = -1;
                                break cells;
                            }

                            if(to.m_stone != 2) {
                                break;
                            }
                        }
                    }
                } else if(from.m_type == 5) {
                    for(j = 0; j < 4; ++j) {
                        for(to = from.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                            n = Engine.current.addMoveToList(moves, n, from, to, 0);
                            if(n == -1) {
                                n = -1;
                                break cells;
                            }

                            if(to.m_stone != 2) {
                                break;
                            }
                        }
                    }
                } else if(from.m_type == 6) {
                    for(j = 0; j < 8; ++j) {
                        for(to = from.m_closedCell[j]; to != null && to.m_stone != stone; to = to.m_closedCell[j]) {
                            n = Engine.current.addMoveToList(moves, n, from, to, 0);
                            if(n == -1) {
                                n = -1;
                                break cells;
                            }

                            if(to.m_stone != 2) {
                                break;
                            }
                        }
                    }
                } else if(from.m_type == 7) {
                    for(j = 0; j < this.m_dimension; ++j) {
                        to = from.m_closedCell[j];
                        if(to != null && to.m_stone != stone && (this.m_attacks[q] & to.m_bitIndex) == 0L) {
                            n = Engine.current.addMoveToList(moves, n, from, to, 0);
                            if(n == -1) {
                                n = -1;
                                break cells;
                            }
                        }
                    }
                }
            }
        }

        return n;
    }

    /**
     * Saves the state onMove changes outside the board stack, castling rights and the en-passant
     * cell, into the slot for this level; restPosition copies it back.
     */
    public void savePosition(int level) {
        Chess.ChessPos p = this.m_chessStack[level];
        p.m_canDoKingCastling[0] = this.m_canDoKingCastling[0];
        p.m_canDoKingCastling[1] = this.m_canDoKingCastling[1];
        p.m_canDoQueenCastling[0] = this.m_canDoQueenCastling[0];
        p.m_canDoQueenCastling[1] = this.m_canDoQueenCastling[1];
        p.m_pawnPassField = this.m_pawnPassField;
    }

    public void restPosition(int level) {
        Chess.ChessPos p = this.m_chessStack[level];
        this.m_canDoKingCastling[0] = p.m_canDoKingCastling[0];
        this.m_canDoKingCastling[1] = p.m_canDoKingCastling[1];
        this.m_canDoQueenCastling[0] = p.m_canDoQueenCastling[0];
        this.m_canDoQueenCastling[1] = p.m_canDoQueenCastling[1];
        this.m_pawnPassField = p.m_pawnPassField;
    }

    /**
     * A position with no moves scores 0.
     */
    public double onNoMove() {
        return 0.0D;
    }

    /**
     * For a pawn reaching its last row, opens the dialog to choose the promotion piece and returns
     * true; a null from also returns true.
     */
    public boolean isDoSomethingBeforeMove(Cell from, Cell to) {
        boolean f = false;
        if(from == null) {
            return true;
        } else {
            if(from.m_type == 2) {
                if(to.m_row == 0 && from.m_stone == 1) {
                    f = true;
                }

                if(to.m_row == this.m_rows - 1 && from.m_stone == 0) {
                    f = true;
                }
            }

            if(f) {
                this.m_engine.getEnv().startSelectStoneDialog();
            }

            return f;
        }
    }

    /**
     * Applies side stone's move from one cell to another, with castling, en passant and promotion.
     * MoveType.PREMOVE undoes the cells before returning and scores the resulting position into
     * m_moveValue; other types keep the move and update castling rights and the king cell. Returns
     * INVALID when the own king ends in check, WIN on mate, NULL on the draw cases, OK otherwise.
     */
    public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int moveType) {
        MoveResult res = MoveResult.OK;
        int stone_type = from.m_type;
        int killed = to.m_stone;
        int killedType = to.m_type;
        int q;
        if(stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        int castling = 0;
        // Board stack depth before this move; fromStack(stackLevel) later restores every cell
        // pushed with toStack since, such as the castling rook cells.
        int stackLevel = this.m_board.m_stackLevel;
        Cell cl;
        // King-side castling: with the right still 0, a king landing on column 6 also moves the
        // column-7 rook to column 5 of its row. For PREMOVE and TEMP both rook cells are pushed
        // onto the board stack first so they can be restored.
        if(this.m_canDoKingCastling[stone] == 0 && from.m_type == 7 && to.m_col == 6) {
            cl = this.m_board.getCell(to.m_row, 7);
            if(type == MoveType.PREMOVE || type == MoveType.TEMP) {
                this.m_board.toStack(cl);
            }

            cl.m_stone = 2;
            cl = this.m_board.getCell(to.m_row, 5);
            if(type == MoveType.PREMOVE || type == MoveType.TEMP) {
                this.m_board.toStack(cl);
            }

            cl.m_stone = stone;
            cl.m_type = 5;
            // A kept move spends both rights here, and the king branch near the end sets them to 2
            // once the move proves valid; a PREMOVE only notes castling for the castling bonus.
            if(type != MoveType.PREMOVE) {
                this.m_canDoKingCastling[stone] = 1;
                this.m_canDoQueenCastling[stone] = 1;
            } else {
                castling = 1;
            }
        }

        // Queen-side castling moves the column-0 rook to column 3 in the same way.
        if(this.m_canDoQueenCastling[stone] == 0 && from.m_type == 7 && to.m_col == 2) {
            cl = this.m_board.getCell(to.m_row, 0);
            if(type == MoveType.PREMOVE || type == MoveType.TEMP) {
                this.m_board.toStack(cl);
            }

            this.m_board.setData(cl, 2);
            cl = this.m_board.getCell(to.m_row, 3);
            if(type == MoveType.PREMOVE || type == MoveType.TEMP) {
                this.m_board.toStack(cl);
            }

            this.m_board.setData(cl, stone);
            cl.m_type = 5;
            if(type != MoveType.PREMOVE) {
                this.m_canDoKingCastling[stone] = 1;
                this.m_canDoQueenCastling[stone] = 1;
            } else {
                castling = 1;
            }
        }

        // The piece's new type is written below, once promotion is resolved; killed and killedType
        // hold what was on to for undoing a PREMOVE.
        from.m_stone = 2;
        to.m_stone = stone;
        if(stone_type == 2) {
            if(to.m_row != 0 && to.m_row != 7) {
                if(type != MoveType.PREMOVE) {
                    // An en-passant capture removes the opposing pawn beside from, on from's row
                    // and to's column. This block never runs for PREMOVE, so a previewed
                    // en-passant capture leaves that pawn in place.
                    if(this.m_pawnPassField != null && this.m_pawnPassField.m_id == to.m_id) {
                        cl = this.m_board.getCell(from.m_row, to.m_col);
                        if(type == MoveType.PREMOVE || type == MoveType.TEMP) {
                            this.m_board.toStack(cl);
                        }

                        cl.m_stone = 2;
                        if(type != MoveType.PREMOVE) {
                            this.m_pawnPassField = null;
                        }
                    }

                    // A two-row pawn step makes the skipped cell the en-passant target; any other
                    // pawn move clears it.
                    if(from.m_row == 1 && to.m_row == 3) {
                        if(!this.m_isBerolinaChess) {
                            this.m_pawnPassField = this.m_board.getCell(2, to.m_col);
                        } else {
                            // In Berolina the pawn moves diagonally, so the skipped cell's column
                            // is the average of the two columns: from column 3 to 5 gives column
                            // 4.
                            this.m_pawnPassField = this.m_board.getCell(2, (to.m_col + from.m_col) / 2);
                        }
                    } else if(from.m_row == 6 && to.m_row == 4) {
                        if(!this.m_isBerolinaChess) {
                            this.m_pawnPassField = this.m_board.getCell(5, to.m_col);
                        } else {
                            this.m_pawnPassField = this.m_board.getCell(5, (to.m_col + from.m_col) / 2);
                        }
                    } else {
                        this.m_pawnPassField = null;
                    }
                }
            } else {
                // Promotion on row 0 or 7: moveType 3 to 6 chooses the new type and any other
                // value promotes to type 6. Example: moveType 4 gives a type-4 piece, moveType 0
                // gives type 6.
                if(moveType < 3 || moveType > 6) {
                    moveType = 6;
                }

                stone_type = moveType;
            }

            to.m_type = stone_type;
        } else {
            to.m_type = stone_type;
            if(type != MoveType.PREMOVE) {
                this.m_pawnPassField = null;
            }
        }

        // With a native engine selected and CEngine.doMoveResult returning true, its m_moveResult
        // is the result and none of the scoring below runs.
        if(this.m_iCurrentEngine != 0 && CEngine.doMoveResult(from, to, moveType)) {
            res = CEngine.m_moveResult;
            if(type == MoveType.PREMOVE) {
                from.m_stone = stone;
                to.m_stone = killed;
                to.m_type = killedType;
                this.m_board.fromStack(stackLevel);
            }
        } else {
            // The board now shows the position after the move, so all counters below describe it
            // from the mover's side.
            this.calculateAttacks(stone);
            int en_mobility = 0;
            // Phase from the smaller side's count, kings included: 16 gives 0, 10 gives 1, 4 gives
            // 2, 2 gives 3.
            int i = Math.min(this.m_totalMy, this.m_totalEn);
            if(i < 3) {
                this.m_phase = 3;
            } else if(i < 6) {
                this.m_phase = 2;
            } else if(i < 16) {
                this.m_phase = 1;
            } else {
                this.m_phase = 0;
            }

            // m_check[q] counts the opponent's attacks on the mover's king, so a nonzero value
            // means the move leaves the own king in check.
            if(this.m_check[q] != 0) {
                res = MoveResult.INVALID;
            } else if(this.m_check[stone] != 0) {
                // A check makes the move active (m_activeMove 2) unless the checking piece can be
                // won on an empty target cell.
                if(to.m_canBeKilled == 0) {
                    this.m_activeMove = 2;
                } else if(killed != 2) {
                    this.m_activeMove = 2;
                }

                if(this.isCheckmate(to, stone, q)) {
                    res = MoveResult.WIN;
                }
            } else if(this.m_totalMy == 1 && this.m_totalEn == 1) {
                res = MoveResult.NULL;
            }

            // The cells are put back now; the fields filled by calculateAttacks keep describing
            // the position after the move.
            if(type == MoveType.PREMOVE) {
                from.m_stone = stone;
                to.m_stone = killed;
                to.m_type = killedType;
                this.m_board.fromStack(stackLevel);
            }

            if(res != MoveResult.INVALID) {
                if(res != MoveResult.WIN) {
                    this.m_moveValue = 0.0D;

                    // Example with m_f_mobility 0.2: two more knight cells than the opponent
                    // (F_MOBILITY[2] is 2) add 0.2 * 2 * 2 = 0.8.
                    for(i = 0; i < 6; ++i) {
                        this.m_moveValue += this.m_f_mobility * F_MOBILITY[i] * (this.m_mobilityMy[i] - this.m_mobilityEn[i]);
                        this.m_moveValue -= this.m_f_mobility * F_INACTIVE[i] * (this.m_inactiveMy[i] - this.m_inactiveEn[i]);
                        en_mobility += this.m_mobilityEn[i];
                    }

                    // The opponent's pieces, king included, reach no cell: NULL.
                    if(en_mobility == 0) {
                        res = MoveResult.NULL;
                    }
                }

                // Only a PREMOVE is scored; a kept move only updates state in the else branches
                // below.
                if(type == MoveType.PREMOVE) {
                    // Each cell around the opponent's king hit by two or more of the mover's
                    // attacks adds m_f_attackOnKing, and each cell around the mover's king hit
                    // twice by the opponent subtracts it.
                    for(i = 0; i < 8; ++i) {
                        cl = this.m_kings[q].m_closedCell[i];
                        if(cl != null && cl.m_ownership[0].move_value[stone] > 1) {
                            this.m_moveValue += this.m_f_attackOnKing;
                        }

                        cl = this.m_kings[stone].m_closedCell[i];
                        if(cl != null && cl.m_ownership[0].move_value[q] > 1) {
                            this.m_moveValue -= this.m_f_attackOnKing;
                        }
                    }

                    // From phase 2 the side with more pieces is pushed to bring the kings
                    // together: 5 pieces against 2 at distance 3 with weight 4 subtracts (5 - 2) *
                    // 3 * 4 = 36.
                    if(this.m_phase >= 2) {
                        this.m_sizeKingToKing = s_cellSize[this.m_kings[stone].m_id].sizes[this.m_kings[q].m_id];
                        this.m_moveValue -= (this.m_totalMy - this.m_totalEn) * this.m_sizeKingToKing * this.m_f_king_king;
                    }

                    int value = this.m_value;
                    // Capturing a piece worth less than the exchange loss on to, or moving onto an
                    // empty cell where the piece can be won, rates the move STUPID. Example:
                    // taking a pawn (60) where m_canBeKilled is 120.
                    if(killed != 2) {
                        if(to.m_canBeKilled > F_FIGURES_TYPE[killedType]) {
                            this.m_moveRating = MoveRating.STUPID;
                        }
                    } else if(to.m_canBeKilled > 0) {
                        this.m_moveRating = MoveRating.STUPID;
                    }

                    // The material used below drops by what can be won on to: the exchange loss
                    // after a capture, or the moved piece's whole value on an empty cell (a knight
                    // costs 180).
                    if(killed != 2) {
                        if(to.m_canBeKilled != 0) {
                            value -= to.m_canBeKilled;
                        }
                    } else if(to.m_canBeKilled != 0) {
                        value -= F_FIGURES_TYPE[from.m_type];
                    }

                    // Promotion adds 540 - 60 = 480 more to this material figure.
                    if(stone_type == 2 && (to.m_row == 0 || to.m_row == 7)) {
                        value += F_FIGURES_TYPE[6];
                        value -= F_FIGURES_TYPE[2];
                    }

                    // Own pieces that can be won cost their full weighted loss; the opponent's
                    // count fully only when two or more can be won, otherwise one eighth. Phase 0,
                    // one enemy piece losing 120: 120 * 120 / 8 = 1800.
                    this.m_moveValue -= this.m_f_force[this.m_phase] * this.m_force[stone];
                    if(this.m_stoneKilled[q] > 1) {
                        this.m_moveValue += this.m_f_force[this.m_phase] * this.m_force[q];
                    } else {
                        this.m_moveValue += this.m_f_force[this.m_phase] * this.m_force[q] / 8.0D;
                    }

                    // Material and square tables with their weights: a pawn up in phase 0 adds 330
                    // * 60 = 19800.
                    this.m_moveValue += this.m_f_stone_weight[this.m_phase] * value;
                    this.m_moveValue += this.m_f_stone_pos_pawn[this.m_phase] * this.m_valuePosPawn;
                    this.m_moveValue += this.m_f_stone_pos_knight * this.m_valuePosKnight;
                    this.m_moveValue += this.m_f_stone_pos_bishop * this.m_valuePosBishop;
                    this.m_moveValue += this.m_f_stone_pos_rook[this.m_phase] * this.m_valuePosRook;
                    this.m_moveValue += this.m_f_stone_pos_queen * this.m_valuePosQueen;
                    this.m_moveValue += this.m_f_stone_pos_king * this.m_valuePosKing;

                    // Pinned material: the opponent's pinned value minus the mover's, weighted by
                    // m_f_unmoved.
                    this.m_moveValue += this.m_f_unmoved * (this.m_unmovedStones[q] - this.m_unmovedStones[stone]);
                    if(this.m_totalPawns[stone] == 8) {
                        this.m_moveValue -= this.m_f_pawn_8;
                    }

                    if(this.m_totalPawns[q] == 8) {
                        this.m_moveValue += this.m_f_pawn_8;
                    }

                    // Before phase 2 castling rights shape the score: for each opponent wing, 1
                    // adds and 2 subtracts m_f_can_do_castling; for the mover, the first matching
                    // case of the chain below decides one adjustment, with castling itself adding
                    // it.
                    if(this.m_phase < 2) {
                        if(this.m_canDoKingCastling[q] == 1) {
                            this.m_moveValue += this.m_f_can_do_castling;
                        } else if(this.m_canDoKingCastling[q] == 2) {
                            this.m_moveValue -= this.m_f_can_do_castling;
                        }

                        if(this.m_canDoQueenCastling[q] == 1) {
                            this.m_moveValue += this.m_f_can_do_castling;
                        } else if(this.m_canDoQueenCastling[q] == 2) {
                            this.m_moveValue -= this.m_f_can_do_castling;
                        }

                        if(this.m_canDoKingCastling[stone] == 1 || this.m_canDoQueenCastling[stone] == 1) {
                            this.m_moveValue -= this.m_f_can_do_castling;
                        } else if(this.m_canDoKingCastling[stone] == 2 && this.m_canDoQueenCastling[stone] == 2) {
                            this.m_moveValue += this.m_f_can_do_castling;
                        } else if(castling != 0) {
                            this.m_moveValue += this.m_f_can_do_castling;
                        } else if(stone_type == 7) {
                            this.m_moveValue -= this.m_f_can_do_castling;
                        } else if(stone_type == 5) {
                            if(from.m_id == this.m_cellKingRook[stone].m_id) {
                                this.m_moveValue -= this.m_f_can_do_castling;
                            } else if(from.m_id == this.m_cellQueenRook[stone].m_id) {
                                this.m_moveValue -= this.m_f_can_do_castling;
                            }
                        } else if(killedType == 5) {
                            if(to.m_id == this.m_cellKingRook[q].m_id) {
                                this.m_moveValue -= this.m_f_can_do_castling;
                            } else if(to.m_id == this.m_cellQueenRook[q].m_id) {
                                this.m_moveValue -= this.m_f_can_do_castling;
                            }
                        }
                    }

                    // Two bare kings are a draw; for a kept move message 46 is shown.
                    if(this.m_totalMy == 1 && this.m_totalEn == 1) {
                        res = MoveResult.NULL;
                        if(type == MoveType.PERMANENT) {
                            this.m_xEnv.prompt(MyMsg.get(46), true);
                        }
                    } else if(this.m_nonKingType[q] <= 2) {
                        if(this.m_passedPawn[stone] != null) {
                            if(stone == 0) {
                                this.m_moveValue += this.m_f_passedPawn * this.m_passedPawn[stone].m_row;
                            } else {
                                this.m_moveValue += this.m_f_passedPawn * (this.m_rows - this.m_passedPawn[stone].m_row - 1);
                            }
                        }
                    } else if(this.m_totalMy + this.m_totalEn == 3) {
                        if(this.m_totalBishops[stone] == 0 && this.m_totalBishops[q] == 0) {
                            if(this.m_totalKnights[stone] != 0 || this.m_totalKnights[q] != 0) {
                                res = MoveResult.NULL;
                                if(type == MoveType.PERMANENT) {
                                    this.m_xEnv.prompt(MyMsg.get(46), true);
                                }
                            }
                        } else {
                            res = MoveResult.NULL;
                            if(type == MoveType.PERMANENT) {
                                this.m_xEnv.prompt(MyMsg.get(46), true);
                            }
                        }
                    } else if(this.m_totalMy + this.m_totalEn >= 3 && (this.m_totalMy == 1 || this.m_totalEn == 1)) {
                        if(this.m_nonKingType[stone] == 6) {
                            this.m_moveValue += this.king_king_queen(stone, q);
                        } else if(this.m_nonKingType[q] == 6) {
                            this.m_moveValue -= this.king_king_queen(q, stone);
                        } else if(this.m_nonKingType[stone] == 5) {
                            if(this.m_totalRooks[stone] == 1) {
                                this.m_moveValue += this.king_king_rook(stone, q);
                            } else if(this.m_totalRooks[stone] == 2) {
                                this.m_moveValue += this.king_king_rook_rook(stone, q);
                            } else {
                                System.out.println("FatalError:" + this.m_totalRooks[stone]);
                            }
                        } else if(this.m_nonKingType[q] == 5) {
                            if(this.m_totalRooks[q] == 1) {
                                this.m_moveValue -= this.king_king_rook(q, stone);
                            } else if(this.m_totalRooks[q] == 2) {
                                this.m_moveValue -= this.king_king_rook_rook(q, stone);
                            } else {
                                System.out.println("FatalError:" + this.m_totalRooks[stone]);
                            }
                        } else if(this.m_nonKingType[q] == 3) {
                            if(this.m_totalMy + this.m_totalEn == 3) {
                                res = MoveResult.NULL;
                            } else if(this.m_nonKingType[stone] == 3) {
                                this.m_moveValue += this.king_king_bishop_bishop(stone, q);
                            } else {
                                this.m_moveValue -= this.king_king_bishop_bishop(q, stone);
                            }
                        } else if(this.m_nonKingType[q] == 4) {
                            res = MoveResult.NULL;
                        }
                    } else if(this.m_totalMy == 3 && this.m_totalEn == 3 && this.m_totalPawns[0] == 1 && this.m_totalPawns[1] == 1) {
                        if(this.m_totalRooks[stone] != 0 && this.m_totalBishops[q] != 0) {
                            this.m_moveValue += this.pawn_rook_pawn_bishop(stone, q);
                        } else if(this.m_totalRooks[q] != 0 && this.m_totalBishops[stone] != 0) {
                            this.m_moveValue -= this.pawn_rook_pawn_bishop(stone, q);
                        }
                    }

                    // Fewer isolated and doubled pawns than the opponent help; before phase 3 so
                    // does the king-shelter count.
                    this.m_moveValue += this.m_f_isolated_pawns * (this.m_isolatedPawns[q] - this.m_isolatedPawns[stone]);
                    this.m_moveValue += this.m_f_double_pawns * (this.m_doublePawnEn - this.m_doublePawnMy);
                    if(this.m_phase < 3) {
                        this.m_moveValue += this.m_f_kingProtection * (this.m_pawnProtectionByPawn[stone] - this.m_pawnProtectionByPawn[q]);
                    }

                    // With material even (m_value 0), 16 - m_value is 16, so any nonzero score
                    // moves 16 further from zero.
                    if(this.m_value == 0) {
                        if(this.m_moveValue > 0.0D) {
                            this.m_moveValue += 16 - this.m_value;
                        } else if(this.m_moveValue < 0.0D) {
                            this.m_moveValue -= 16 - this.m_value;
                        }
                    }
                } else if(stone_type == 7) {
                    this.m_kings[stone] = to;
                    this.m_canDoKingCastling[stone] = 2;
                    this.m_canDoQueenCastling[stone] = 2;
                } else if(stone_type == 5) {
                    if(from.m_id == this.m_cellKingRook[stone].m_id) {
                        this.m_canDoKingCastling[stone] = 2;
                    } else if(from.m_id == this.m_cellQueenRook[stone].m_id) {
                        this.m_canDoQueenCastling[stone] = 2;
                    }
                } else if(killedType == 5) {
                    if(to.m_id == this.m_cellKingRook[q].m_id) {
                        this.m_canDoKingCastling[q] = 2;
                    } else if(to.m_id == this.m_cellQueenRook[q].m_id) {
                        this.m_canDoQueenCastling[q] = 2;
                    }
                }
            }
        }

        return res;
    }

    /**
     * Mating score for queen against lone king: d is the lone king's ring from the edge
     * (s_sizeFromEdge) and r the king-to-king distance. With d 2 and r 3 it gives -(20 + 3) * 200
     * = -4600, rising to 0 with the king on the edge next to the other king.
     */
    private int king_king_queen(int t, int q) {
        int d = s_sizeFromEdge[this.m_kings[q].m_id];
        int r = s_cellSize[this.m_kings[t].m_id].sizes[this.m_kings[q].m_id];
        return -(d * 10 + r) * 200;
    }

    /**
     * Score for two rooks against a lone king. It starts at -10 per ring of the lone king from the
     * edge, subtracts for each rook the smaller of its row and column distance to that king,
     * subtracts 100 when the rooks share a row or column, and adds 200 when they are one row or
     * one column apart. It returns 0 unless exactly two of t's rooks are found.
     */
    private double king_king_rook_rook(int t, int q) {
        int j = 0;

        int i;
        Cell cl;
        for(i = 0; i < this.m_totalCells; ++i) {
            cl = this.m_board.m_cells[i];
            if(cl.m_stone == t && cl.m_type == 5) {
                this.m_rooks[j++] = cl;
                if(j == 2) {
                    break;
                }
            }
        }

        if(j != 2) {
            System.out.println("Error:");
            return 0.0D;
        } else {
            int d = s_sizeFromEdge[this.m_kings[q].m_id] * -10;

            for(i = 0; i < 2; ++i) {
                int r = this.m_rooks[i].m_row - this.m_kings[q].m_row;
                int c = this.m_rooks[i].m_col - this.m_kings[q].m_col;
                if(r < 0) {
                    r = -r;
                }

                if(c < 0) {
                    c = -c;
                }

                d -= Math.min(r, c);
            }

            // Example: rooks on rows 0 and 1 of different columns give r 1: +200; on one row, c 1
            // gives -100 + 200.
            int r = this.m_rooks[0].m_row - this.m_rooks[1].m_row;
            int c = this.m_rooks[0].m_col - this.m_rooks[1].m_col;
            if(r < 0) {
                r = -r;
            }

            if(c < 0) {
                c = -c;
            }

            if(r == 0 || c == 0) {
                d -= 100;
            }

            if(r == 1 || c == 1) {
                d += 200;
            }

            return d;
        }
    }

    /**
     * Scores the rook-and-pawn against bishop-and-pawn ending like king_king_rook: -(edge ring *
     * 10 + king distance) * 100 for side q's king.
     */
    private double pawn_rook_pawn_bishop(int t, int q) {
        int i = 0;

        for(i = 0; i < this.m_totalCells; ++i) {
            Cell cl = this.m_board.m_cells[i];
            if(cl.m_stone != 2 && cl.m_type != 5 && cl.m_type != 3 && cl.m_type == 2 && cl.m_stone != t) {
                ;
            }
        }

        int d = s_sizeFromEdge[this.m_kings[q].m_id];
        int r = this.m_kings[t].size(this.m_kings[q], 0);
        return -(d * 10 + r) * 100;
    }

    /**
     * 1000000 minus the lone king's edge ring, corner distance and king-to-king distance, minus
     * 199.
     */
    private double king_king_bishop_bishop_pawn(int t, int q) {
        return 1000000.0D - (s_sizeFromEdge[this.m_kings[q].m_id] + s_sizeFromCorner[this.m_kings[q].m_id] + this.m_kings[t].size(this.m_kings[q], 0)) - 199.0D;
    }

    /**
     * Near-win score for two bishops: edge 0, corner 0 and king distance 2 give 1000000 - 2 - 199
     * = 999799, so closer and more cornered is higher.
     */
    private double king_king_bishop_bishop(int t, int q) {
        return 1000000.0D - (s_sizeFromEdge[this.m_kings[q].m_id] + s_sizeFromCorner[this.m_kings[q].m_id] + this.m_kings[t].size(this.m_kings[q], 0)) - 199.0D;
    }

    /**
     * Rook against lone king: with the lone king on ring 1 at distance 4, -(10 + 4) * 100 = -1400.
     */
    private int king_king_rook(int t, int q) {
        int d = s_sizeFromEdge[this.m_kings[q].m_id];
        int r = this.m_kings[t].size(this.m_kings[q], 0);
        return -(d * 10 + r) * 100;
    }

    /**
     * Race test for king and pawn of side t against q's king. r1 is the pawn's rows to promotion,
     * r2 and r3 the two kings' rows from that row, c1 the column gap from pawn to q's king and c2
     * the signed gap to t's own king.
     */
    double king_king_pawn(int stone, int t, int q) {
        int r1;
        int r2;
        int r3;
        if(t == 0) {
            r1 = this.m_rows - 1 - this.m_nonKingCell[t].m_row;
            r2 = this.m_rows - 1 - this.m_kings[q].m_row;
            r3 = this.m_rows - 1 - this.m_kings[t].m_row;
        } else {
            r1 = this.m_nonKingCell[t].m_row;
            r2 = this.m_kings[q].m_row;
            r3 = this.m_kings[t].m_row;
        }

        int c1 = this.m_nonKingCell[t].m_col - this.m_kings[q].m_col;
        int c2 = this.m_nonKingCell[t].m_col - this.m_kings[t].m_col;
        if(c1 < 0) {
            c1 = -c1;
        }

        double d;
        // q's king is too far by column or by row to catch the pawn: near-win 999899 when t is the
        // side evaluated, -1000101 when it is not.
        if(c1 > r1 || r2 > r1) {
            if(t == stone) {
                d = 999899.0D;
            } else {
                d = -1000101.0D;
            }

            return d;
        } else {
            // q's king is closer by column and t's king cannot lead the pawn: STUPID and 0 for t,
            // 1000 otherwise.
            if(c1 < c2 && (c1 > r3 || r3 > r1)) {
                if(t == stone) {
                    this.m_moveRating = MoveRating.STUPID;
                    d = 0.0D;
                } else {
                    d = 1000.0D;
                }

                return d;
            } else {
                return 0.0D;
            }
        }
    }

    public XImage getImage(int stone, int type, int set, int width, int height) {
        return ImageStones.me.getImage(stone, type, set, width, height);
    }

    public String getStoneName(int stone) {
        return stone == 0?"White":(stone == 1?"Black":"");
    }

    /**
     * Appends the counters left by the last calculateAttacks to the base description; they are
     * meaningful only after the move was evaluated.
     */
    public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
        super.onDescMove(s, from, to, stone);
        int q;
        if(stone == 0) {
            q = 1;
        } else {
            q = 0;
        }

        int i;
        s.append("\nPhase:");
        s.append(this.m_phase);
        s.append("\n");
        s.append("King protection by pawn:");
        s.append(this.m_pawnProtectionByPawn[0]);
        s.append(",");
        s.append(this.m_pawnProtectionByPawn[1]);
        s.append("\nCheck:");
        s.append(this.m_check[stone]);
        s.append(",");
        s.append(this.m_check[q]);
        s.append("\nInactive:");

        for(i = 0; i < 6; ++i) {
            if(i != 0) {
                s.append(",");
            }

            s.append(this.m_inactiveMy[i]);
            s.append("-");
            s.append(this.m_inactiveEn[i]);
        }

        s.append("\nUnmoves Stones:");
        s.append(this.m_unmovedStones[stone]);
        s.append(",");
        s.append(this.m_unmovedStones[q]);
        s.append("\nBishop position:");
        s.append(this.m_valuePosBishop);
        s.append("\nKnight position:");
        s.append(this.m_valuePosKnight);
        s.append("\nMobility:");

        for(i = 0; i < 6; ++i) {
            if(i != 0) {
                s.append(",");
            }

            s.append(this.m_mobilityMy[i]);
            s.append("-");
            s.append(this.m_mobilityEn[i]);
        }

        s.append("\n");
        s.append("Totals: ");
        s.append(this.m_totalMy);
        s.append(",");
        s.append(this.m_totalEn);
        if(to.m_canBeKilled > 0) {
            s.append("\nMove force:");
            s.append(to.m_canBeKilled);
        }

        s.append("\nForce:");
        s.append(this.m_force[stone]);
        s.append(",");
        s.append(this.m_force[q]);
        s.append("\nCan be killed stones:");
        s.append(this.m_stoneKilled[stone]);
        s.append(",");
        s.append(this.m_stoneKilled[q]);
        s.append("\nisolated pawns: ");
        s.append(this.m_isolatedPawns[stone]);
        s.append(",");
        s.append(this.m_isolatedPawns[q]);
        s.append("\nValue for pawns: ");
        s.append(this.m_valuePosPawn);
        s.append("\nKing to King: ");
        s.append(this.m_sizeKingToKing);
        if(this.m_passedPawn[stone] != null) {
            s.append("\nYour passed pawn:" + this.m_passedPawn[stone]);
        }

        if(this.m_passedPawn[q] != null) {
            s.append("\nPartner passed pawn:" + this.m_passedPawn[q]);
        }

    }

    static {
        // Material: pawn 60, bishop and knight 180, rook 300, queen 540, king 0; F_FIGURES_TYPE
        // indexes 8 to 10 repeat the bishop, rook and queen values.
        SIZE_CHESS_BOARD = 64;
        F_INACTIVE = new int[]{1, 2, 2, 3, 4, 1};
        F_MOBILITY = new int[]{1, 2, 2, 3, 4, 1};
        F_FIGURES = new int[]{60, 180, 180, 300, 540, 9000};
        F_FIGURES_TYPE = new int[]{0, 0, 60, 180, 180, 300, 540, 0, 180, 300, 540};
        // Rows run from side 0's home row at the top to row 7 at the bottom, matching index order.
        s_PawnSq = new int[]{
                0, 0, 0, 0, 0, 0, 0, 0,
                5, 10, 10, -20, -20, 10, 10, 5,
                5, -5, -10, 0, 0, -10, -5, 5,
                0, 0, 0, 20, 20, 0, 0, 0,
                5, 5, 10, 25, 25, 10, 5, 5,
                10, 10, 20, 30, 30, 20, 10, 10,
                50, 50, 50, 50, 50, 50, 50, 50,
                0, 0, 0, 0, 0, 0, 0, 0};
        // End-phase pawn table: values rise as the pawn advances, up to 50 on the row before
        // promotion.
        s_PawnSq1 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 2, 5, 5, 5, 5, 5, 5, 2, 5, 10, 10, 10, 10, 10, 10, 5, 10, 20, 20, 20, 20, 20, 20, 10, 15, 35, 35, 35, 35, 35, 35, 35, 20, 40, 40, 40, 40, 40, 40, 20, 45, 50, 50, 50, 50, 50, 50, 45, 0, 0, 0, 0, 0, 0, 0, 0};
        s_knight_lv = new int[]{
                -10, -10, -10, -10, -10, -10, -10, -10,
                -10, 0, 0, 0, 0, 0, 0, -10,
                -10, 5, 10, 15, 15, 10, 5, -10,
                -10, 5, 15, 20, 20, 15, 5, -10,
                -10, 5, 15, 20, 20, 15, 5, -10,
                -10, 5, 10, 15, 15, 10, 5, -10,
                -10, 0, 0, 0, 0, 0, 0, -10,
                -10, -10, -10, -10, -10, -10, -10, -10};
        s_bishop_lv = new int[]{
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 5, 5, 0, 0, 0,
                0, 0, 5, 10, 10, 5, 0, 0,
                0, 25, 5, 10, 10, 5, 25, 0,
                0, 20, 0, 5, 5, 0, 20, 0,
                0, 30, 0, 0, 0, 0, 30, 0,
                0, 0, -10, 0, 0, -10, 0, 0};
        s_rook_lv = new int[]{
                0, 0, 0, 0, 0, 0, 0, 0,
                5, 10, 10, 10, 10, 10, 10, 5,
                -5, 0, 0, 0, 0, 0, 0, -5,
                -5, 0, 0, 0, 0, 0, 0, -5,
                -5, 0, 0, 0, 0, 0, 0, -5,
                -5, 0, 0, 0, 0, 0, 0, -5,
                -5, 0, 0, 0, 0, 0, 0, -5,
                0, 3, 4, 5, 5, 0, 0, 0};
        s_queen_lv = new int[]{
                -20, -10, -10, -5, -5, -10, -10, -20,
                -10, 0, 0, 0, 0, 0, 0, -10,
                -10, 0, 5, 5, 5, 5, 0, -10,
                -5, 0, 5, 5, 5, 5, 0, -5,
                0, 0, 5, 5, 5, 5, 0, -5,
                -10, 5, 5, 5, 5, 5, 0, -10,
                -10, 0, 5, 0, 0, 0, 0, -10,
                -20, -10, -10, -5, -5, -10, -10, -20};
        s_king_lv = new int[]{
                2, 3, 1, 0, 0, 1, 3, 2,
                2, 3, 0, 0, 0, 0, 2, 2,
                -1, -2, -2, -2, -2, -2, -2, -1,
                -2, -3, -3, -4, -4, -3, -3, -2,
                -3, -4, -4, -5, -5, -4, -4, -3,
                -3, -4, -4, -5, -5, -4, -4, -3,
                -3, -4, -4, -5, -5, -4, -4, -3,
                -3, -4, -4, -5, -5, -4, -4, -3};
        // End-game king table, favouring central cells.
        s_king_lv_end = new int[]{-5, -3, -3, -3, -3, -3, -3, -5, -3, -5, 0, 0, 0, 0, -2, -3, -3, -1, 2, 3, 3, 2, -1, -3, -3, -1, 3, 4, 4, 3, -1, -3, -3, -1, 3, 4, 4, 3, -1, -3, -3, -1, 2, 3, 3, 2, -1, -3, -3, -2, -1, 0, 0, -1, -2, -3, -5, -4, -3, -2, -2, -3, -4, -5};
        // Maps a cell id to the same column on the mirrored row: id 0 to 56, id 8 to 48.
        s_flip = new int[]{
                56, 57, 58, 59, 60, 61, 62, 63,
                48, 49, 50, 51, 52, 53, 54, 55,
                40, 41, 42, 43, 44, 45, 46, 47,
                32, 33, 34, 35, 36, 37, 38, 39,
                24, 25, 26, 27, 28, 29, 30, 31,
                16, 17, 18, 19, 20, 21, 22, 23,
                8, 9, 10, 11, 12, 13, 14, 15,
                0, 1, 2, 3, 4, 5, 6, 7};
        // Steps from the nearest corner region, 0 in corners up to 3 in the central bands.
        s_sizeFromCorner = new int[]{
                0, 1, 2, 3, 3, 2, 1, 0,
                1, 1, 2, 3, 3, 2, 1, 1,
                2, 2, 2, 3, 3, 2, 2, 2,
                3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3,
                2, 2, 2, 3, 3, 2, 2, 2,
                1, 1, 2, 3, 3, 2, 1, 1,
                0, 1, 2, 3, 3, 2, 1, 0};
        // Ring number from the nearest edge: 0 on the border, 3 for the four centre cells.
        s_sizeFromEdge = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 1, 2, 2, 2, 2, 1, 0, 0, 1, 2, 3, 3, 2, 1, 0, 0, 1, 2, 3, 3, 2, 1, 0, 0, 1, 2, 2, 2, 2, 1, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        s_cellSize = new Chess.CellDistance[64];
    }

    /**
     * Per-level copy of the state onMove changes outside the board stack.
     */
    final class ChessPos {
        Cell m_pawnPassField;
        int[] m_canDoKingCastling = new int[2];
        int[] m_canDoQueenCastling = new int[2];
    }

    // distances from one cell to every cell of the board
    final class CellDistance {
        /**
         * sizes[i] is the Cell.size distance from the owning cell to cell i.
         */
        int[] sizes = new int[64];

        /**
         * Fills the table for the cell with the given id from this game's current board.
         */
        void create(int id) {
            Cell cl = Chess.this.m_board.m_cells[id];

            for(int i = 0; i < 64; ++i) {
                Cell cc = Chess.this.m_board.m_cells[i];
                this.sizes[i] = cl.size(cc, 0);
            }

        }
    }
}
