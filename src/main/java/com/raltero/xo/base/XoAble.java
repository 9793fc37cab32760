/*
 * Gathers shared constants for the game application: integer codes for game variants, engines,
 * screen modes, sounds, colour schemes and dialog modes, plus the texts of menu commands,
 * categories and stored keys. There are no methods, so code picks the values up by implementing
 * the interface or by a qualified name. Several groups are chained, each value being the previous
 * one plus one, so inserting into a chain shifts every later value in it. Game codes, by contrast,
 * are fixed numbers declared out of order.
 */
package com.raltero.xo.base;

/**
 * Every field here is implicitly public, static and final because it sits in an interface, so
 * those written without modifiers are just as public as the rest, and implementers see them all by
 * simple name.
 */
public interface XoAble {
    /**
     * Engine kinds are not declared in value order: J_ENGINE is 0, C_ENGINE 1 and G_ENGINE 2,
     * giving three distinct values.
     */
    int C_ENGINE = 1;
    int G_ENGINE = 2;
    int J_ENGINE = 0;
    /**
     * Nineteen category labels follow, each a distinct display string that may hold spaces and
     * digits, such as "4 to Row".
     */
    public static final String CATEGORY_4ROW = "4 to Row";
    public static final String CATEGORY_5ROW = "5 to Row";
    public static final String CATEGORY_BACKGAMMON = "Backgammon";
    public static final String CATEGORY_CAMELOT = "Camelot games";
    public static final String CATEGORY_CHECKERS = "Checkers games";
    public static final String CATEGORY_CHECKERSLARGE = "Large board";
    public static final String CATEGORY_CHECKERSNDIAG = "Non-diagonal checkers";
    public static final String CATEGORY_CHECKERS_2S = "Double-move checkers";
    public static final String CATEGORY_CHECKERS_6 = "Checkers on hex";
    public static final String CATEGORY_CHECKERS_ANTI = "Giveaway checkers";
    public static final String CATEGORY_CHECKERS_MDRN = "Modern Checkers";
    public static final String CATEGORY_CHESS = "Chess games";
    public static final String CATEGORY_GO = "Go games";
    public static final String CATEGORY_OTHELLO = "Othello games";
    public static final String CATEGORY_PUZZLES = "Puzzles";
    public static final String CATEGORY_RACE = "Race games";
    public static final String CATEGORY_MISC = "Misc";
    public static final String CATEGORY_STALEMATE = "Stalemate";
    public static final String CATEGORY_UNEQUALFORCE = "Unequal Force";
    /**
     * Three distinct values, 0 to 2, with no gaps.
     */
    public static final int COMPUTER_CAN_PLAY_AS_XO = 0;
    public static final int COMPUTER_CAN_PLAY_AS_X_ONLY = 1;
    public static final int COMPUTER_CAN_PLAY_AS_O_ONLY = 2;
    /**
     * These texts match what Boolean.toString produces, so Boolean.parseBoolean reads TRUE back as
     * true and FALSE as false.
     */
    final String FALSE = "false";
    final String TRUE = "true";
    /**
     * BOX and CIRCLE use 0 and 1, while the DRAW_MARK_AS_* set starts at 1, so DRAW_MARK_AS_BOX
     * equals CIRCLE numerically; the two sets are separate value spaces and must not be mixed.
     */
    public final static int BOX = 0;
    public final static int CIRCLE = 1;
    public final static int DRAW_MARK_AS_BOX = 1;
    public final static int DRAW_MARK_AS_CELL = 2;
    public final static int DRAW_MARK_AS_CIRCLE = 3;
    public final static int DRAW_MARK_AS_TEXT = 4;
    public final static int VICTORY_IN_LIST = -1;
    final static int MAX_LEVEL = 16;
    final static int MAX_DEMO_LVEL = 2;
    final static int MAX_MOVES = 500;
    /**
     * A single shared array of 29 entries, each a column number between 0 and 14; index 0 gives 7
     * and index 28 gives 0. The reference is final but its elements are not.
     */
    int[] BACKGAMMON_ColsForIndex = new int[]{7, 13, 12, 11, 10, 9, 8
            , 6, 5, 4, 3, 2, 1, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 7, 14, 14, 0};
    /**
     * Lowercase letters in alphabet order, so abcs[n] is the letter for index n: abcs[0] is "a"
     * and abcs[25] is "z"; with 26 entries, index 26 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    String abcs[] = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Holds 63 characters (26 lowercase, 26 uppercase, 10 digits and a final '.'), so
     * ABC.indexOf(c) maps a character to 0..62, for example 'A' to 26 and '0' to 52, and gives -1
     * for anything else.
     */
    final static String ABC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.";


    public final static String APPLET_VIEW = "XO";
    /**
     * A fully qualified class name held as text, so moving or renaming that class is not caught by
     * the compiler.
     */
    public final static String MAIN_CLASS = "com.raltero.xo.XoRun";
    public final static String VERSION = "2.8";
    /**
     * Sound ids run without gaps from 0 to 7.
     */
    final static int MUSIC_START = 0;
    final static int MUSIC_MOVE = 1;
    final static int MUSIC_SUCCESS = 2;
    final static int MUSIC_LOST = 3;
    final static int MUSIC_ERROR = 4;
    final static int MUSIC_DICE_END = 5;
    final static int MUSIC_KILL = 6;
    final static int MUSIC_TURNBRD = 7;


    public final static int JAVA_STD = 0;
    public final static int JAVA_ANDROID = 1;
    /**
     * Key texts differ in case, for example "border" against "CLR_SCHEME"; the exact spelling,
     * case included, is the key value.
     */
    public final static String KEY_BORDER = "border";
    public final static String KEY_CLR_SCHEME = "CLR_SCHEME";
    public final static String KEY_CLR_BOARD = "CLR_BOARD";
    final static String KEY_LANG = "lang";
    /**
     * Game codes are not declared in numeric order and cluster loosely by family (the Go-like
     * names sit at 80 to 84, the Stack and Connectris names at 120 to 128), so scan the whole
     * list, including the group after CODE_NEUTRON, before choosing a new value.
     */
    final static int CODE_CHESS = 1;
    final static int CODE_SHOGI = 2;
    final static int CODE_IN_CHECKERS = 20;
    final static int CODE_CHECKERS = 21;
    final static int CODE_IT_CHECKERS = 22;
    final static int CODE_BR_CHECKERS = 23;
    final static int CODE_SP_CHECKERS = 24;
    final static int CODE_RS_CHECKERS = 25;
    final static int CODE_CN_CHECKERS = 27;
    final static int CODE_PORTUGUESE_CHECKERS = 28;
    final static int CODE_POOL = 30;
    final static int CODE_TURKISH_CHECKERS = 32;
    final static int CODE_IN_CHECKERS_ANTI = 34;
    final static int CODE_POOL_ANTI = 35;
    final static int CODE_IT_CHECKERS_ANTI = 36;
    final static int CODE_CN_CHECKERS_ANTI = 37;
    final static int CODE_BR_CHECKERS_ANTI = 38;
    final static int CODE_SP_CHECKERS_ANTI = 39;
    final static int CODE_PR_CHECKERS_ANTI = 40;
    /**
     * CODE_RS_GIVE_AWAY (31) and CODE_CHECKERS_ANTI (33) fill gaps between the codes 30 to 34
     * declared above, so the checkers names span 20 to 40, with 26 and 29 not assigned in this
     * interface.
     */
    final static int CODE_RS_GIVE_AWAY = 31;
    final static int CODE_CHECKERS_ANTI = 33;
    final static int CODE_BACKGAMMON = 227;
    final static int CODE_OTHELLO = 50;
    final static int CODE_REVERSE_OTHELLO = 51;
    final static int CODE_AMAZONS = 53;
    final static int CODE_ATAXX = 52;
    final static int CODE_LOA = 54;
    final static int CODE_WONGS_GAME = 55;
    final static int CODE_FOX_GEESE = 56;
    final static int CODE_FOX_HOUNDS = 57;
    final static int CODE_MALAYSIAN = 59;
    final static int CODE_SRI_LANKA_CHECKERS = 58;
    final static int CODE_369 = 198;
    final static int CODE_COMPLICA = 199;
    final static int CODE_QUADRATURE = 200;
    final static int CODE_ENTROPY = 201;
    final static int CODE_TRIMOK = 202;
    final static int CODE_CATSDOGS = 203;
    final static int CODE_CLOBBER = 204;
    final static int CODE_ARCHIMEDES = 205;
    final static int CODE_TROLL = 206;
    final static int CODE_BARRIER = 207;
    final static int CODE_ZONESH = 209;
    final static int CODE_QUAD_WRANGLE = 210;
    final static int CODE_JACK_RABBITS = 211;
    final static int CODE_3MUSKETEERS = 212;
    final static int CODE_CAVALIERI_ALL_ASSALTO = 213;
    final static int CODE_SIMPLE_GAME = 214;
    final static int CODE_BLACK_AND_WHITE = 215;
    final static int CODE_HEX = 217;
    final static int CODE_DOMINION = 218;
    final static int CODE_IMPASSE = 219;
    final static int CODE_TAKTIK = 220;
    final static int CODE_HALMA = 221;
    final static int CODE_ABALONE = 222;
    final static int CODE_TABLUT = 223;
    final static int CODE_VERSO = 224;
    final static int CODE_HEXAGON = 225;
    final static int CODE_CEPHALOPOD = 226;
    final static int CODE_NARDE = 228;
    final static int CODE_GO = 80;
    final static int CODE_80_CELLS_CHECKERS = 244;
    final static int CODE_80_ANTI_CHECKERS = 256;
    final static int CODE_HEXDAME = 253;
    final static int CODE_KRUZNO = 254;
    final static int CODE_PSKOV_CHECKERS = 255;
    final static int CODE_TANBO = 81;
    final static int CODE_TANBO_MY = 82;
    final static int CODE_ATARIGO = 83;
    final static int CODE_GONNECT = 84;
    final static int CODE_MOULTEZIM = 229;
    final static int CODE_GHIOUL = 230;
    final static int CODE_FEVGA = 231;
    final static int CODE_TAPA = 232;
    final static int CODE_BLUENILE = 233;
    final static int CODE_HIP = 234;
    final static int CODE_ABOYNE = 235;
    final static int CODE_JUMPIN = 236;
    final static int CODE_CHECKERS_THAI = 239;
    final static int CODE_CHECKERS_THAI_ANTI = 258;
    final static int CODE_DIAGONAL_ANTI = 257;
    final static int CODE_DIAGONAL_SHAHKI = 240;
    final static int CODE_GOMOKU = 100;
    final static int CODE_PENTE = 102;
    final static int CODE_KERYO_PENTE = 103;
    final static int CODE_RENJU = 101;
    final static int CODE_XIANGGI = 245;
    final static int CODE_ANTI_STACK4 = 121;
    final static int CODE_ANTI_STACK4x4 = 125;
    final static int CODE_ANTI_CONNECTRIS = 126;
    final static int CODE_ANTI_CONNECTRIS4x4 = 128;
    final static int CODE_BEROLINA_CHESS = 243;
    final static int CODE_BEROLINA_REVENGE = 242;
    final static int CODE_CAMPAIGN = 237;
    final static int CODE_ANNEXATION = 241;
    final static int CODE_MACBETH = 238;
    final static int CODE_PEG = 249;
    final static int CODE_MINE = 248;
    final static int CODE_PUZZLE_15 = 247;
    final static int CODE_JANGGI = 246;
    final static int CODE_SUDOKU = 250;
    final static int CODE_MATCH_PAIRS = 251;
    final static int CODE_SAME_GAME = 252;
    final static int CODE_DOTS_BOXES = 259;
    final static int CODE_KNIGHT_PANIC = 260;
    final static int CODE_DESDEMONA = 261;
    final static int CODE_UNBLOCK_ME = 262;
    final static int CODE_SOKOBAN = 263;
    final static int CODE_FOA = 264;
    final static int CODE_GERMAN_CHECKERS = 265;
    final static int CODE_GIVEAWAY_GR_CHECKERS = 266;
    final static int CODE_ARMENIAN_CHECKERS = 267;
    final static int CODE_BLUE_GRAY = 268;
    final static int CODE_CRODA = 270;
    final static int CODE_OSSEETIAN_CHECKERS = 271;
    final static int CODE_CZECH_CHECKERS = 272;
    final static int CODE_FRISIAN_CHECKERS = 273;
    final static int CODE_NORTH_CHECKERS = 274;
    final static int CODE_HARZDAME = 275;
    final static int CODE_DS_RS_CHECKERS = 276;
    final static int CODE_DS_BR_CHECKERS = 277;
    final static int CODE_DAMEO = 278;
    final static int CODE_FILIPINO = 279;
    final static int CODE_CROWDED_CHECKERS = 280;
    final static int CODE_GOTHIC_CHECKERS = 281;
    final static int CODE_SPARSE_CHECKERS = 282;
    final static int CODE_GIVEAWAY_GERMAN = 283;
    final static int CODE_PUZZLE_16 = 284;
    final static int CODE_BLACK_BOX = 285;
    final static int CODE_SNAKES_AND_LADDERS = 286;
    final static int CODE_ISOLA = 298;
    final static int CODE_CAMELOT = 292;
    final static int CODE_KNIGHT_TOUR = 291;
    final static int CODE_CHIVALRY = 294;
    final static int CODE_BREAKTHRU = 296;
    final static int CODE_CAM = 293;
    final static int CODE_CAMETTE = 295;
    final static int CODE_NEUTRON = 297;

    /**
     * This trailing group fills values left between other codes: 120, 122 to 124 and 127
     * interleave with the anti-variants at 121, 125, 126 and 128; 208 sits between CODE_BARRIER
     * (207) and CODE_ZONESH (209); and 269 falls between 268 and 270.
     */
    final static int CODE_STACK4 = 120;
    final static int CODE_STACK4x4 = 122;
    final static int CODE_CONNECTRIS = 123;
    final static int CODE_CONNECTRIS4x4 = 127;
    final static int CODE_GRAVITY = 124;
    final static int CODE_BREAKTHROUGH = 208;
    final static int CODE_FREEDOM = 269;
    final static String KEY_TYPE = "TYPE";
    final static String KEY_LEVEL = "LEVEL";
    final static String KEY_BACKGROUND = "background";


    final static String KEY_SOUND = "SOUND";
    /**
     * Modes 1 to 9 form one run; MODE_XO, declared further down, takes 0, so all ten values
     * differ.
     */
    public final static int MODE_ABOUT = 1;
    public final static int MODE_END_GAME = 2;
    public final static int MODE_MENU = 3;
    public final static int MODE_HELP = 4;
    public final static int MODE_SUMMARY = 5;
    public final static int MODE_DB = 6;
    public final static int MODE_TUTORIAL = 7;
    public final static int MODE_NETWORK = 8;
    public final static int MODE_GESTURE = 9;
    /**
     * Three board-coordinate values, 0 to 2, with BCOORD_ANY as 0.
     */
    public final static int BCOORD_ANY = 0;
    public final static int BCOORD_DOWN_TOP = 1;
    public final static int BCOORD_TOP_DOWN = 2;


    //Menu Commands
    static final String CMD_RESTART = "Restart";
    /**
     * Set-up on and off are two separate command strings rather than one toggle value, differing
     * only in the last word.
     */
    static final public String CMD_SETUPMODE_OFF = "Set Up Position - Off";
    static final public String CMD_SETUPMODE_ON = "Set Up Position - On";
    public final static String CMD_BOARD_COORD = "Board Coordinates";


    public final static String CMD_ADVISE = "Hint";

    public final static String CMD_WHY = "Why";
    public final static String CMD_CREATE_DB = "Create DB";

    public final static String CMD_TURNBOARD = "Turn Board";

    public final static String CMD_LAST_MOVE = "Last Move";
    public final static String CMD_FORWARD = "Forward";

    public final static String CMD_EDIT_MOVE = "Move Detail";


    public final static String CMD_TALK = "Talk";
    public final static String CMD_OPTIMIZE_EV = "Optimize EV";


    public final static String KEY_BOARDSIZE = "BOARDSIZE";
    public final static String KEY_MOVES = "MOVES";
    public final static String KEY_ANIMATION = "animation";
    public final static String KEY_ORIENTATION = "ORIENTATION";
    final static String KEY_BOARDCORD = "BOARDCORD";
    final static String KEY_BLOCKVAR = "BLOCK_VAR";
    final static String KEY_BLOCKS = "BLOCKS";
    final static String KEY_CLR_AVL = "CLR_AVL_MRK";
    final static String KEY_BOARDSETUP = "BOARD";
    final static String KEY_DAY = "DAY";
    final static String KEY_MONTH = "MONTH";
    final static String KEY_YEAR = "YEAR";
    final static String KEY_SPEACH = "SPEACH";
    final static String KEY_MAX_SEC_MV = "MaxTimePerMove";
    public final static String KEY_ST = "StartTime";
    final static String KEY_BOARDTYPE = "BOARDSHAPE";
    final static String KEY_ROWS = "ROWS";
    final static String KEY_COLS = "COLS";
    final static String KEY_SUBTYPE = "GameSubType";
    final static String KEY_PLAYER = "player";
    final static int MAX_DICES = 4;
    final static int MAX_PARATROUPS = 19;
    /**
     * CMD_PROPERTIES and CMD_PROPERTY have nearly the same name but unrelated texts, "Properties"
     * and "Game Options".
     */
    static final public String CMD_PROPERTIES = "Properties";
    static final public String CMD_PROPERTY = "Game Options";
    static final public String CMD_SAVE_FILE = "Save File";
    static final public String CMD_OPEN_FILE = "Open File";
    public static final String PRICE = "6.0";
    public static final String KEY_QUOTES = "quotes";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_HINTS = "hints";
    public static final String KEY_GAMEATTR = "attr";
    public static final String CMD_FIRST_MOVE = "Take Back All";
    /**
     * Dialog modes chain from 10000: APPLBAR_OFF is 10001, APPLBAR_ON 10002, SUDOKU_CLR_INV_VALUES
     * 10003, and CONFIRM_SAVE 10004 after the unrelated DEAP_LEVEL line; inserting a new link
     * shifts every later value.
     */
    public static final int ASK_MODE_NEW_LANG = 10000;
    public static final int ASK_MODE_APPLBAR_OFF = ASK_MODE_NEW_LANG + 1;
    public static final int ASK_MODE_APPLBAR_ON = ASK_MODE_APPLBAR_OFF + 1;
    public static final int ASK_MODE_SUDOKU_CLR_INV_VALUES = ASK_MODE_APPLBAR_ON + 1;
    /**
     * DEAP_LEVEL (12) is not part of the ASK_MODE chain around it and does not affect
     * CONFIRM_SAVE.
     */
    public static final int DEAP_LEVEL = 12;
    public static final int CONFIRM_SAVE = ASK_MODE_SUDOKU_CLR_INV_VALUES + 1;
    /**
     * CLR_SCHEME_RND is 5, one past the last named scheme CLR_SCHEME_WOOD (4), so the named
     * schemes fill 0 to 4 without gaps.
     */
    final static int CLR_SCHEME_RND = 5;
    public final static String CMD_MAIN_MENU = "Main Menu";
    public final static String KEY_ACTIONBAR = "actionbar";
    public final static String CMD_HELP_GAME_RULES = "Rules";
    static final int CLR_SCHEME_BLUE = 0;
    static final int CLR_SCHEME_DESERT = 1;
    static final int CLR_SCHEME_GREEN = 2;
    static final int CLR_SCHEME_SNOW = 3;
    static final int CLR_SCHEME_WOOD = 4;
    public final static String CMD_HOW_DRAW_STONES = "How draw Stones";
    /**
     * TAG_LEVEL and KEY_LEVEL both hold "LEVEL", so wherever either is used as a key they name the
     * same entry.
     */
    public static final String TAG_LEVEL = "LEVEL";
    public static final String TAG_CLR_O = "COLOR_O";
    public static final String TAG_CLR_X = "COLOR_X";
    final static int MODE_XO = 0;
    public final static int MARKED_AS_LAST_MOVE = 10;
    public final static String TAG_RECENT_FILE = "RECENT_FILE";
    /**
     * Delete commands chain from 0, so COMMAND_DELETE_PROBLEM is 1.
     */
    public static final int COMMAND_DELETE_GAME = 0;
    public static final int COMMAND_DELETE_PROBLEM = COMMAND_DELETE_GAME + 1;
    /**
     * These command texts differ from every other CMD_ string here; CMD_ANIMATION ("Animation")
     * differs from KEY_ANIMATION ("animation") only in case.
     */
    public final static String CMD_PLAYERS = "Players";
    public final static String CMD_ANIMATION = "Animation";
    public final static String CMD_NEW_GAME = "New";
    public final static String CMD_STYLE = "Change Style";
    public final static String CMD_CHANGE_COLOR = "Change Color";
    public final static String CMD_CHANGE_SIZE = "Change Size";
    public final static String CMD_DICE = "Dice";
    public static final String CMD_DESC_MOVE = "Analyze move";
}
