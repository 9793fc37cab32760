/*
 * Numbers the piece types of several games in one range and converts them to display names and to
 * single board characters and back. Types run NORMAL 0, CHECKERS_QUEEN 1, chess 2 to 7, shogi 8 to
 * 21, xiangqi 22 to 28, then SHARED 29, below LAST_TYPE 30. toChar and fromChar both index the _X
 * and _O tables by type value, so the tables must keep one character per type in the same order;
 * fromChar returns the type and leaves the matching stone color in the static s_stone.
 */
package com.raltero.xo.base;

public class STONE_TYPE {
    public static final int NORMAL  = 0;
    public static final int CHESS_PAWN   = NORMAL + 2;
    public static final int CHESS_BISHOP = NORMAL + 3;
    public static final int CHESS_KNIGHT = NORMAL + 4;
    public static final int CHESS_ROOK   = NORMAL + 5;
    public static final int CHESS_QUEEN  = NORMAL + 6;
    public static final int CHESS_KING   = NORMAL + 7;
    /**
     * Equal to CHESS_KING, so this bound is inclusive: the last chess type itself.
     */
    public static final int CHESS_END    = NORMAL + 7;
    public static final int CHECKERS_QUEEN = NORMAL + 1;
    public static final int CHESS_BEGIN  = CHESS_PAWN;
    
    public static final int SHOGI_BEGIN  = 8;
    public static final int SHOGI_PAWN   = SHOGI_BEGIN;
    public static final int SHOGI_LANCE  = SHOGI_BEGIN + 1;
    public static final int SHOGI_KNIGHT = SHOGI_BEGIN + 2;
    public static final int SHOGI_SILVER = SHOGI_BEGIN + 3;
    public static final int SHOGI_GOLD   = SHOGI_BEGIN + 4;
    public static final int SHOGI_BISHOP = SHOGI_BEGIN + 5;
    public static final int SHOGI_ROOK   = SHOGI_BEGIN + 6;
    public static final int SHOGI_KING   = SHOGI_BEGIN + 7;
    public static final int SHOGI_PAWN_PROMOTED   = SHOGI_BEGIN + 8;
    public static final int SHOGI_LANCE_PROMOTED  = SHOGI_BEGIN + 9;
    public static final int SHOGI_KNIGHT_PROMOTED = SHOGI_BEGIN + 10;
    public static final int SHOGI_SILVER_PROMOTED = SHOGI_BEGIN + 11;
    public static final int SHOGI_BISHOP_PROMOTED = SHOGI_BEGIN + 12;
    public static final int SHOGI_ROOK_PROMOTED   = SHOGI_BEGIN + 13;
    /**
     * Also an inclusive bound, the last type in the shogi range, 21.
     */
    public static final int SHOGI_END   = SHOGI_ROOK_PROMOTED;
    
    public static final int XIANGQI_BEGIN   = 22;
    public static final int XIANGQI_PAWN    = XIANGQI_BEGIN;
    public static final int XIANGQI_MINISTER= XIANGQI_BEGIN + 1;
    public static final int XIANGQI_ADVISOR = XIANGQI_BEGIN + 2;
    public static final int XIANGQI_HORSE   = XIANGQI_BEGIN + 3;
    public static final int XIANGQI_CANNON  = XIANGQI_BEGIN + 4;
    public static final int XIANGQI_CHARIOT = XIANGQI_BEGIN + 5;
    public static final int XIANGQI_GENERAL = XIANGQI_BEGIN + 6;
    public static final int XIANGQI_END     = XIANGQI_GENERAL;
    /**
     * Qualifying LAST_TYPE with the class name makes this forward reference legal, and since both
     * are compile-time constants the value is 29.
     */
    public static final int SHARED = STONE_TYPE.LAST_TYPE - 1;

    public static final int LAST_TYPE       = 30;

    // Should be the same number and in the same order as above
    private static final char[] _X = new char[] {
        'x', 'X',
        'p', 'b', 'n', 'r','q','k',
        'p', 'l', 'n', 's','g','b', 'r', 'k',
        'a','y','c','d','e','f','p',
        'e', 'a', 'h', 'c', 'r', 'k',
        '0','1','2','3','4','5','6','7','8','9'
    };
    /**
     * Uppercase counterpart of _X for O stones, position for position; a letter may repeat across
     * games, e.g. 'P' sits at 2, 8 and 22.
     */
    private static final char[] _O = new char[] {
        'o', 'O',
        'P', 'B', 'N', 'R','Q','K',
        'P', 'L', 'N', 'S','G','B', 'R', 'K',
        'A','Y','C','D','E','F','P',
        'E', 'A', 'H', 'C', 'R', 'K',
        '0','1','2','3','4','5','6','7','8','9'
    };
    /**
     * fromChar checks these two characters before any type, and toChar draws FREE and any unlisted
     * stone as '.'.
     */
    private static final char _BLOCK   = '#';
    private static final char _SPACE   = '.';

    /**
     * Public and not final, so other code can replace these display names at run time; toString
     * reads them on every call.
     */
    public static String PAWN_NAME = "Pawn";
    public static String BISHOP_NAME = "Bishop";
    public static String KNIGHT_NAME = "Knight";
    public static String ROOK_NAME = "Rook";
    public static String QUEEN_NAME = "Queen";
    public static String KING_NAME = "King";
    public static String LANCE_NAME = "Lance";
    public static String SILVER_NAME = "Silver";
    public static String GOLD_NAME = "Gold";

    public static String SHOGI_PAWN_PROMOTED_NAME = "Promoted Pawn";
    public static String SHOGI_LANCE_PROMOTED_NAME = "Promoted Lance";
    public static String SHOGI_KNIGHT_PROMOTED_NAME = "Promoted Knight";
    public static String SHOGI_SILVER_PROMOTED_NAME = "Promoted Silver";
    public static String SHOGI_BISHOP_PROMOTED_NAME = "Dragon Horse";
    public static String SHOGI_ROOK_PROMOTED_NAME = "Dragon King";

    public static String XIANGQI_MINISTER_NAME = "Minister";
    public static String XIANGQI_ADVISOR_NAME = "Advisor";
    public static String HORSE_NAME = "Horse";
    public static String XIANGQI_CANNON_NAME = "Cannon";
    public static String XIANGQI_CHARIOT_NAME = "Chariot";
    public static String XIANGQI_GENERAL_NAME = "General";

    /**
     * Chess, shogi and xiangqi pawns all return PAWN_NAME; NORMAL, CHECKERS_QUEEN, SHARED and any
     * unlisted value return the empty string.
     */
    public static final String  toString(int type) {
        String result = "";
        switch (type) {
            case CHESS_PAWN:   result = PAWN_NAME; break;
            case CHESS_BISHOP: result = BISHOP_NAME; break;
            case CHESS_KNIGHT: result = KNIGHT_NAME; break;
            case CHESS_ROOK:   result = ROOK_NAME; break;
            case CHESS_QUEEN:  result = QUEEN_NAME; break;
            case CHESS_KING:   result = KING_NAME; break;

            case SHOGI_PAWN: result   = PAWN_NAME; break;
            case SHOGI_LANCE: result  = LANCE_NAME; break;
            case SHOGI_KNIGHT: result = KNIGHT_NAME; break;
            case SHOGI_SILVER: result = SILVER_NAME; break;
            case SHOGI_GOLD: result   = GOLD_NAME; break;
            case SHOGI_BISHOP: result = BISHOP_NAME; break;
            case SHOGI_ROOK: result   = ROOK_NAME; break;
            case SHOGI_KING: result   = KING_NAME; break;

            case SHOGI_PAWN_PROMOTED: result   = SHOGI_PAWN_PROMOTED_NAME; break;
            case SHOGI_LANCE_PROMOTED: result  = SHOGI_LANCE_PROMOTED_NAME; break;
            case SHOGI_KNIGHT_PROMOTED: result = SHOGI_KNIGHT_PROMOTED_NAME; break;
            case SHOGI_SILVER_PROMOTED: result = SHOGI_SILVER_PROMOTED_NAME; break;
            case SHOGI_BISHOP_PROMOTED: result = SHOGI_BISHOP_PROMOTED_NAME; break;
            case SHOGI_ROOK_PROMOTED: result   = SHOGI_ROOK_PROMOTED_NAME; break;

            case XIANGQI_PAWN: result = PAWN_NAME; break;
            case XIANGQI_MINISTER: result = XIANGQI_MINISTER_NAME; break;
            case XIANGQI_ADVISOR: result  = XIANGQI_ADVISOR_NAME; break;
            case XIANGQI_HORSE: result    = HORSE_NAME; break;
            case XIANGQI_CANNON: result   = XIANGQI_CANNON_NAME; break;
            case XIANGQI_CHARIOT: result  = XIANGQI_CHARIOT_NAME; break;
            case XIANGQI_GENERAL: result  = XIANGQI_GENERAL_NAME; break;
            default:
         }
        return result;
    }

    /**
     * WIN and KILLED variants use the same letter as the plain stone, so (X_WIN, CHESS_ROOK) draws
     * 'r' and (O, CHESS_ROOK) draws 'R'; type must be a valid index into the tables.
     */
    public static final char  toChar(int stone, int type) {
        char result = _SPACE;
        if (stone == STONE.BLOCK) result = _BLOCK;
        else if (stone == STONE.X_WIN || stone == STONE.X_KILLED) result = _X[type];
        else if (stone == STONE.O_WIN || stone == STONE.O_KILLED) result = _O[type];
        else if (stone == STONE.X) result = _X[type];
        else if (stone == STONE.O) result = _O[type];
        return result;
    }

    /**
     * Second result of fromChar, overwritten by every call, so it must be read right after the
     * call and before the next one.
     */
    public static int s_stone = STONE.FREE;

    /**
     * Scans types from fisrtType up to LAST_TYPE - 1, testing X's table before O's at each type,
     * so the first range reached wins: fromChar(SHOGI_BEGIN, 'p') returns 8 with s_stone X, while
     * fromChar(NORMAL, 'p') returns 2. Block, space and unknown characters all return type 0, with
     * s_stone BLOCK, FREE and FREE.
     */
    public static final int  fromChar(int fisrtType, char ch) {
        if (ch == _BLOCK) { s_stone = STONE.BLOCK; return 0; }
        if (ch == _SPACE) { s_stone = STONE.FREE;  return 0; }
        for (int i = fisrtType;i<LAST_TYPE;i++) {
            if (ch == _X[i]) { s_stone = STONE.X; return i; }
            if (ch == _O[i]) { s_stone = STONE.O; return i; }
        }
        s_stone = STONE.FREE;
        return 0;
    }

}	// End of STONE_TYPE
