/*
 * Holds the game's user-interface texts and rank names, reached through integer ids that index the
 * _messages table inherited from MyMsg. init() fills that table with default English texts once
 * create() accepts the size TOTAL_MESSAGES, then calls XMenu.setLabels(). setImages() attaches
 * images to a few of those entries, so it relies on init() having filled them first.
 * setNewLanguage() updates the shared language fields and then either asks for a restart or
 * refreshes the environment and menus. getLevelName() turns a game's level number into a rank
 * name, picking one of several index tables according to how many levels the game has.
 */
package com.raltero.xo.base;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;

/**
 * Extends MyMsg and uses its _messages table, its create(), set() and get() helpers, and its
 * LanguageCurrent and LanguageDefault fields, none of which are declared here, so they come from
 * the MyMsg hierarchy; every member of this class is static.
 */
public class Message extends MyMsg {
    /**
     * Each levelIndexN table has N entries, one for each level from 0 to maxLevel when a game's
     * maxLevel is N-1, and each value is an index into LelevName; with two levels the names are
     * Beginner and Professional.
     */
    final static int[] levelIndex2 = { 0,7
    };
    /**
     * With three levels the names are Beginner, Skilled and Expert, because indexes 0, 5 and 9
     * pick those entries of LelevName.
     */
    final static int[] levelIndex3 = {0,5,9
    };
    /**
     * With four levels the names are Beginner, Intermediate, Senior and Expert; every table starts
     * at 0, so level 0 reads Beginner in all of them.
     */
    final static int[] levelIndex4 = { 0,3,6,9
    };
    /**
     * Five levels insert Skilled (index 5) between Intermediate and Senior; the values rise from
     * left to right, so a higher level gets a name from further down LelevName.
     */
    final static int[] levelIndex5 = { 0,3,5,6,9
    };
    /**
     * Six levels add Guru (index 11) after Expert, and the later tables keep this ascending order
     * as they grow.
     */
    final static int[] levelIndex6 = {0,3,5,6,9,11
    };
    /**
     * Seven levels append index 12, the thirteenth name in LelevName, which stays the top name for
     * all the remaining tables.
     */
    final static int[] levelIndex7 = {0,3,5,6,9,11,12
    };
    /**
     * Eight levels insert Amateur (index 2) between Beginner and Intermediate, keeping the other
     * seven names of levelIndex7.
     */
    final static int[] levelIndex8 = { 0,2,3,5,6,9,11,12
    };
    /**
     * Nine levels insert Master (index 8) between Senior and Expert.
     */
    final static int[] levelIndex9 = {  0,2,3,5,6,8,9,11,12
    };
    /**
     * Ten levels insert Freshman (index 1) right after Beginner.
     */
    final static int[] levelIndex10 = { 0,1,2,3,5,6,8,9,11,12
    };
    /**
     * Eleven levels insert Advanced (index 4); indexes 7 and 10 appear in none of the tables from
     * levelIndex3 on, and 13 to 15 appear in none of them, so those three are reached only by the
     * direct lookup used when maxLevel is 11 or more.
     */
    final static int[] levelIndex11 = { 0,1,2,3,4,5,6,8,9,11,12
    };

    /**
     * Sixteen rank names, lowest first, indexed 0 to 15; when a game's maxLevel is 11 or more,
     * getLevelName() indexes this array with the level itself, so only levels 0 to 15 work there
     * and a higher level throws ArrayIndexOutOfBoundsException.
     */
    public final static  String[] LelevName={ "Beginner","Freshman", "Amateur","Intermediate","Advanced","Skilled","Senior",
            "Professional","Master","Expert","Black Belt","Guru","Yoda", "Magician","Immortal","God"};

    /**
     * Maps a level number to a rank name in two steps: game.m_maxLevel picks a levelIndexN table,
     * then the level indexes that table and the value found indexes LelevName. The level must lie
     * between 0 and the table's last index, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getLevelName(BaseGame game, int level) {
        // The level count is read before the level is checked, so game must not be null even when
        // the level is negative.
        int maxLevel= game.m_maxLevel;

        String name;
        // A negative level gives an empty name and reads no table.
        if(level < 0)  name ="";
        else {
            // The first bound that maxLevel stays under picks a table of maxLevel+1 entries.
            // Example: maxLevel 4 fails the tests for 2, 3 and 4 and passes the test for 5, so
            // levelIndex5 {0,3,5,6,9} is used; level 3 then reads 6, which gives "Senior". A
            // maxLevel of 0 or below also lands on the two-entry levelIndex2.
            if (maxLevel < 2)
                name = LelevName[levelIndex2[level]];
            else   if(maxLevel <3)
                name=LelevName[levelIndex3[level]];
            else if(maxLevel < 4)
                name=LelevName[levelIndex4[level]];
            else if(maxLevel < 5)
                name=LelevName[levelIndex5[level]];
            else if(maxLevel < 6)
                name=LelevName[levelIndex6[level]];
            else if(maxLevel <7)
                name=LelevName[levelIndex7[level]];
            else  if(maxLevel <8)
                name=LelevName[levelIndex8[level]];
            else if(maxLevel <9)
                name=LelevName[levelIndex9[level]];
            else    if(maxLevel <10)
                name=LelevName[levelIndex10[level]];
            else if(maxLevel <11)
                name=LelevName[levelIndex11[level]];
            else
                name=LelevName[level];
        }
        return name;
   }


    /**
     * Each id is an index into the _messages table that init() fills. Ids are not declared in
     * numeric order and some are declared far below, so check the whole class before choosing a
     * number for a new one.
     */
    public static final int  YES = 0;
    public static final int  NO = 1;
    public static final int  NONE = 2;
    public static final int  OFF = 3;
    public static final int  ON = 4;
    public static final int  CANCEL = 5;
    public static final int  SECOND_ABBR = 6;
    public static final int  MINUTE_ABBR = 7;
    /**
     * setNewLanguage() copies this message into MyMenu.BACK after every successful language
     * change.
     */
    public static final int  BACK = 8;
    public static final int  RANDOM = 9;
    public static final int  HELP = 10;
    public static final int  GAME = 11;
    public static final int  GAME_HELP = 12;
    /**
     * setImages() gives this id the cancel image, as it does CELL_IS_USED,
     * YOU_HAVE_TO_SELECT_EMTPY_CELL and INVALID_MOVE.
     */
    public static final int  CELL_IS_NOT_AVAILABLE = 13;
    public static final int  WAIT = 14;
    public static final int  WHY = 15;
    public static final int  MOVE = 16;
    public static final int  DO_MOVE = 17;
    public static final int  JUMP_OVER_BLOCK = 18;
    public static final int  JUMP_OVER_STONE = 19;
    public static final int  JUMP_OVER_FREE_CELL = 20;
    public static final int  YOU_MUST_USE_STRONGER_KILL = 21;
    public static final int  YOU_MUST_SELECT_STONE = 22;
    public static final int  YOU_MUST_KILL = 23;
    public static final int  YOU_MUST_KILL_USING = 24;
    public static final int  YOU_MUST_KILL_STONES = 25;
    public static final int  YOU_HAVE_TO_SELECT_EMTPY_CELL = 26;
    public static final int  SETUP_POSITION = 27;
    public static final int  CELL_IS_USED = 28;
    public static final int  GAME_OPTIONS = 29;
    public static final int  SELECT_TOTAL_BLOCKS = 30;
    public static final int  YES_OR_NO = 31;
    public static final int  NUMBER_BLOCKS = 32;
    public static final int  LANGUAGE = 33;
    public static final int  ORIGINAL = 34;
    public static final int  WESTERN = 35;
    public static final int  ENGLISH = 36;
    public static final int  FRENCH = 37;
    public static final int  RUSSIAN = 38;
    public static final int  COMPANY = 39;
    public static final int  RESTART = 40;
    public static final int  AUTHOR = 41;
    public static final int  CMP_IS_WINNER = 42;
    public static final int  YOU_ARE_WINNER = 43;
    public static final int  YOU_ARE_LOSER = 44;
    public static final int  VICTORY_FOR = 45;
    public static final int  NULL_GAME = 46;
    public static final int  SPEACH = 47;
    public static final int  SPEAK = 48;
    public static final int  NEW_GAME = 49;
    public static final int  SELECT = 50;
    public static final int  SELECT_GAME = 51;
    public static final int  POS_WAS_BEFORE = 52;
    /**
     * setImages() gives this id the warning image.
     */
    public static final int  SELECT_YOUR_STONE = 53;
    public static final int  WHITE = 54;
    public static final int  BLACK = 55;
    public static final int  RED = 56;
    public static final int  GREEN = 57;
    public static final int  BLUE = 58;
    public static final int  USE_BLOCK = 59;
    public static final int  BLOCK = 60;
    public static final int  MSG_YOU_PARTNER = 61;
    public static final int  MSG_PARTNER_YOU = 62;
    public static final int  MSG_YOU_COMPUTER = 63;
    public static final int  MSG_COMPUTER_YOU = 64;
    public static final int  MSG_COMPUTER_COMPUTER = 65;

    public static final int  MSG_SELECT_CATEGORY = 66;
    public static final int   MSG_BEGIN_OF_GAME = 67;
    public static final int  MSG_TOO_MANY_MOVES = 68;
    public static final int  SUMMARY = 69;
    public static final int  MSG_CONTINUE = 70;
    public static final int  MSG_DISPLAY_OPTIONS = 71;
    public static final int  MSG_UPDATES = 72;
    public static final int  MSG_NO_UPDATES = 73;
    /**
     * Ids 74, 75, 77 and 78 belong to this range but are declared further down, near
     * MSG_USE_DEFAULT.
     */
    public static final int  MSG_CANNOT_CONNECT_TO_SERVER = 76;


    /**
     * LANDSCAPE_PORTRAIT, id 82, completes this group of orientation choices and is declared in
     * the later block.
     */
    public static final int ORIENTATION = 79;
    public static final int LANDSCAPE_ONLY = 80;
    public static final int PORTRAIT_ONLY = 81;

    public static final int BOARD_SIZE = 83;
    public static final int ANNIMATION = 84;
    public static final int SOUNDS = 85;
    public static final int BOARD_COORD = 86;
    public static final int COLOR_SCHEME = 87;
    public static final int SMALL = 88;
    public static final int LARGE = 89;

    /**
     * Ids 91 to 100 (CMP_MOVES_AND_TIME through TIME_LEFT) are declared in the later block, so the
     * numbers here jump from 90 to 101.
     */
    public static final int CMP_MOVES_TIME = 90;
    public static final int FROM_TOP = 101;
    public static final int FROM_BOTTOM = 102;
    public static final int DATABASE = 103;
    public static final int RULE = 104;
    public static final int RULES = 105;

    public static final int CLASSIC = 127;

    public static final int INFO = 128;


    public static final int HEX_X = 159;
    public static final int LEAVE_MIN_NO_STONES = 162;

    /**
     * Sits among the 160s in the source, but its id is 282, near the top of the range that
     * TOTAL_MESSAGES must cover.
     */
    public static final int TWO_PERSON_GAME =282;
    public static final int SETUP =161;
    public static final int LEAVE_MAX_NO_STONES = 163;
    public static final int CORNER = 164;
    public static final int EDGE = 165;
    public static final int TO_WIN_KING_MUST_REACH = 166;
    public static final int SCRAMBLED_EGGS = 167;
    public static final int NUMBER_OF_STONES = 182;
    /**
     * Its id, 155, falls within the 144 to 160 range that is declared after setImages().
     */
    public static final int DIFFERENT_SETUP = 155;

    public static final int DIAOGONAL_MOVE =  172;

    public static final int FIRST_PLAYER_WINNER =  174;
    public static final int SECOND_PLAYER_WINNER =  175;
    public static final int IS_WINNER =  176;
    public final static int CAN_KILL_OWN_PIECES = 179;
    public static final int SENTE = 180;
    public static final int CMP_ON_TOP = 243;

    public static final int ADVANCE = 244;

       public static final int PLAYED =246;
    public static final int BEST_RESULT = 247;
    public static final int MOVES = 248;

    public static final int ALL = 241;

    public static final int TOP_X_PLAYED = 251;
    public static final int NO_IS_NOT_RECOMMENDED = 253;
    public static final int NO_MOVES = 256;
    public static final int ADVANCE_3_SPACE_VICTORY = 257;
    /**
     * Network-related ids run from 258 to 261 with no gaps; GESTURE and BALL_IN_COLUMNS continue
     * the sequence to 263.
     */
    public final static  int  NETWORK= 258;
    public final static  int  PROBLEMS= 259;
    public final static  int  CONNECT= 260;
    public final static  int  DISCONNECT= 261;
    public final static  int  GESTURE= 262;
    public final static  int BALL_IN_COLUMNS = 263;
    public static final int KILLER_DRAUGHTS = 268;
    public  final static int COUNT = 270;
    public  static final int CREATED = 270;
    public static final int CLEAR = 269;

    public static final int BACKGROUND = 271;
    public static final int BORDER = 272;
    public static final int DB_IS_EMPTY = 273;
    public static final int PROGRESS = 274;
    public static final int TARGET = 276;
    public static final int CAN_MOVE_TO_EN_HOME = 278;
    public static final int CAN_MOVE_TO_MY_HOME = 277;
    public static final int TO_WIN_NEUTRON_TO_MY_HOME = 279;
    public static final int TO_WIN_NEUTRON_TO_EN_HOME = 280;
    /**
     * This is the last id that init() stores before calling XMenu.setLabels().
     */
    public static final int CLICK_DICE = 281;
    /**
     * Size passed to create() for the _messages table. It must stay above the largest id in use,
     * currently DUTCH_DAISY at 284, or storing that id in init() throws
     * ArrayIndexOutOfBoundsException. Raise it together with any new id at or above it.
     */
    public final static int TOTAL_MESSAGES=285;

    /**
     * Returns true when it changed the language state and ran the follow-up refreshes, and false
     * when the request was a no-op. An index of 2 or more only turns on the default flag and
     * leaves LanguageCurrent as it was.
     */
    static boolean setNewLanguage(int lang) {
        // Same-language requests while the default is not selected, and negative requests, return
        // false and change nothing, so no restart prompt or refresh runs.
        if((LanguageCurrent != lang || LanguageDefault) && lang >= 0){
            // indexes from 2 up select the default language
            if(lang >= 2){
                // LanguageCurrent keeps its old value here. Example: current 1, call with 5, so
                // the default flag becomes true and current stays 1; a later call with 1 still
                // passes the outer test because the flag is set, and that call clears the flag.
                LanguageDefault=true;
            }
            else {
                // Indexes 0 and 1 are stored directly, and clearing the default flag makes a
                // repeat call with the same index return false.
                LanguageCurrent = lang;
                LanguageDefault = false;
            }
            // on OS 1 the new language is applied only after a restart
            if(XO.me.getEnv().getOS() == 1){
                // On this path neither the environment nor XMenu is refreshed; the user is shown
                // the YM_RESTART text, and 10000 is passed on to ask() as given.
                XO.me.getEnv().ask( get(YM_RESTART),10000);
            }
            else {
                // The environment is notified first, and XMenu.newLanguage() runs after it.
                XO.me.getEnv().onNewLanguage();
                XMenu.newLanguage();
            }
            // Runs after both the restart and the refresh branches, so the shared Back label is
            // reloaded from the BACK message on every successful change.
            MyMenu.BACK= get(BACK);
            // XServerView is updated on every successful change, whichever OS branch ran.
            XServerView.setLang();
            // Callers can use true to tell that the language fields and labels were touched.
            return true;
        }
        // Reached when lang is negative, or when lang equals LanguageCurrent while the default
        // flag is off.
        return false;
    }
    /**
     * Attaches images from ImageStones.me to chosen messages. It reads entries that init() stores,
     * so init() must run first, because taking m_image of an empty slot throws
     * NullPointerException.
     */
    public static void setImages() {
        // YES and NO have their m_image field written directly, while the other entries go through
        // set().
        _messages[YES].m_image=ImageStones.me.getYesImage();
        _messages[NO].m_image=ImageStones.me.getNoImage();
        set(INVALID_MOVE,  ImageStones.me.getCancelImage());
        set(CELL_IS_NOT_AVAILABLE, ImageStones.me.getCancelImage());
        set(CELL_IS_USED, ImageStones.me.getCancelImage());
        set(YOU_HAVE_TO_SELECT_EMTPY_CELL, ImageStones.me.getCancelImage());
        set(SELECT_YOUR_STONE , ImageStones.me.getWarning());
        set(CLICK_TO_START , ImageStones.me.getInfo());


    }
    /**
     * These ids are declared after setImages() uses INVALID_MOVE and CLICK_TO_START; as static
     * final constants they are still usable there.
     */
    public static final int INVALID_POSITION = 144;
    public static final int INVALID_DATA = 145;
    /**
     * setImages() gives this id the cancel image.
     */
    public static final int INVALID_MOVE = 146;
    public static final int SELECT_SET = 147;
    public static final int SELECT_GAME_OPTIONS = 148;
    public static final int SELECT_SHAPE = 149;
    public static final int BOARD_SHAPE = 150;
    public static final int STONE_STYLE = 151;
    public static final int QUEEN_TYPE = 152;
    public static final int SHOW_OWNERSHIP = 153;
    public static final int SUDDEN_DEATH = 154;
    public static final int FIRST_PLAYER_ON_TOP = 156;
    public static final int CIRCLE = 157;
    public static final int RECTANGLE = 158;
    public static final int GAME_ATARI = 160;
    public static final int PUSH_YOUR_OPN_MARBLE = 183;
    public static final int SIZE_OF_BOARD = 229;
    public static final int GOAL = 230;
    public static final int REMOVE_ALL = 231;
    public static final int LEAVE_ONE_ONLY = 232;
    public static final int SELECT_ANY_GAME = 233;
    public static final int APPLICATION_BAR = 234;
    public static final int ENGINE = 235;
    public static final int YOU_CNNT_MV_ST = 236;
    public static final int INVALID_PAWN_POS = 237;
    public static final int MAX_COMPUTER_TIME = 228;
    public static final int COMPUTER_LEVEL = 227;
    public static final int SHOW_HINTS = 222;
    public static final int DESCRIBE = 216;
    public static final int ALTERNATE = 121;
    public static final int ALTERNATE_START_POS = 122;
    public static final int UNMV_BLOCK_IN_CENTER = 123;
    public static final int YOU_CANNOT_DO_HORSE_JUMP = 124;
    public static final int TOO_MANY_KINGS = 133;
    public static final int TOO_MANY_PAWN = 134;
    public static final int TOO_MANY_KNIGHTS = 135;
    public static final int TOO_MANY_BISHOPS = 136;
    public static final int TOO_MANY_ROOKS = 137;
    public static final int TOO_MANY_QUEENS = 138;
    public static final int TOO_MANY_ADVISOR = 139;
    public static final int TOO_MANY_MINISTER = 140;
    public static final int TOO_MANY_CANNON = 141;
    public static final int TOO_MANY_CHARIOTS = 142;
    public static final int HEX_CHECKES = 226;
    public static final int NO_KINGS = 143;
    public static final int GAME_WAS_SAVED = 118;
    public static final int GAME_WAS_SAVED_BEFORE = 119;
    public static final int MSG_USE_DEFAULT = 224;
    public static final int MSG_RESTORE_DEFAULTS = 75;
    public static final int MSG_UPDATE_OPENINGS = 74;
    public static final int MSG_CANNOT_READ_FILE = 77;
    public static final int MSG_OTHER_APPLICATIONS = 78;
    public static final int LANDSCAPE_PORTRAIT = 82;
    public static final int CMP_MOVES_AND_TIME = 91;
    public static final int CMP_USED_OPENING = 92;
    public static final int COMPUTER_MOVE = 93;
    public static final int FORCAST = 94;
    public static final int STONE_WILL_WIN = 95;
    public static final int STONE_WILL_LOSE = 96;
    public static final int HAS_STONGER_POSITION = 97;
    public static final int UNLIMITED = 98;
    public static final int SEARCH_TIME = 99;
    public static final int TIME_LEFT = 100;
    public static final int OPENING_RULES = 106;
    public static final int TOURNAMENT_RULE = 107;
    public static final int NO_LIMITATIONS = 108;
    public static final int SOLDIERS = 109;
    public static final int MUSKETEERS = 110;
    public static final int MUSKCOVITES = 111;
    public static final int SWEDES = 112;
    public static final int CAT = 113;
    public static final int DOG = 114;
    public static final int FOX = 115;
    public static final int HOUNDS = 116;
    public static final int GEESE = 117;
    public static final int FACE_OFF = 120;
    public static final int MOVE_AGAIN = 126;
    public static final int TOO_FAR = 125;
    public static final int INFO_ON_WEB = 129;
    public static final int ADVISE = 130;
    public static final int CHANGE_PLAYER = 131;
    public static final int ANTI_GAME = 132;
    public static final int SINGLE_MOVE = 168;
    public static final int DOUBLE_MOVE = 169;
    public static final int SELECT_ONE_OR_MORE_RULES = 170;
    public static final int HORSE_MOVE = 171;
    public static final int THIS_IS_LAST_MOVE = 173;
    /**
     * setImages() gives this id the info image.
     */
    public static final int CLICK_TO_START = 177;
    public static final int CLICK_TO_CONTINUE = 178;
    public static final int GOTE = 181;

    /**
     * Declared with the 184 to 193 group, but its id is 284, the largest in the class.
     */
    public static final int DUTCH_DAISY = 284;
    public static final int BELGIAN_DAISY = 185;
    public static final int BERLIN_THIEF = 186;
    public static final int ALIEN_ATTACK = 184;
    public static final int FACE_2_FACE = 187;
    public static final int FUJIYAMA = 188;
    public static final int GERMAN_DAISY = 189;
    public static final int PILLAR = 190;
    public static final int SNAKES = 191;
    public static final int SWISS_DAISY = 192;
    public static final int THE_WALL = 193;
    public static final int ABAFOOT = 194;
    public static final int ABAFOOT_DESC = 195;
    public static final int CHECK = 196;
    public static final int ONLY_FULL_VER = 197;
    public static final int MSG_TOOLS = 198;
    public static final int MSG_TALK = 199;
    public static final int MSG_QUOTES = 200;
    public static final int MSG_TIPS = 201;
    public static final int YOU_PASS_THE_MOVE = 202;
    public static final int GET_FULL_VERSION = 203;
    public static final int GAME_TYPE = 204;
    public static final int LEVEL = 205;
    public static final int CROSS = 206;
    public static final int PLUS = 207;
    public static final int FIREPLACE = 208;
    public static final int PYRAMID = 209;
    public static final int ARROW = 210;
    public static final int DOUBLE_ARROW = 211;
    public static final int DIAMOND = 212;
    public static final int SOLITAIRE = 213;
    public static final int GAME_COMMENTS = 214;
    public static final int DONE = 215;
    public static final int TO_BEGIN = 217;
    public static final int TO_END = 218;
    public static final int UNDO = 219;
    public static final int FORWARD = 220;
    public static final int CMP_MOVE_AND_TIME = 221;
    /**
     * setNewLanguage() shows this text when the OS needs a restart before a new language takes
     * effect.
     */
    public static final int YM_RESTART = 225;
    public static final int MSG_DEFAULTS = 223;
    public static final int ASK_CLR_REMOVED_INV_VALUES = 238;
    public static final int REMOVED_INV_VALUES = 239;
    public static final int YOU_DO_NOT_NEED_HELP = 240;
    public static final int MAN_ON_TOP = 242;
    public static final int EASY = 245;
    public static final int SOLUTION = 249;
    public static final int MADEBY = 250;
    public static final int ALLOW_INVALID_MOVE = 252;
    public static final int NOT_RECOMMENDED = 254;
    public static final int PROMOTE_LAST_STONE = 255;
    public static final int PILLARS_OF_HERCULES = 264;
    public static final int PLANE = 265;
    public static final int STAIRS = 266;
    public static final int TRIDENT = 267;
    public static final int DO_SHOGI_PROMOTION = 275;

    /**
     * Stores one MyMsg per id. Each store is keyed by its constant, so the order of the statements
     * does not decide which slot a text lands in; XMenu.setLabels() runs only after every entry is
     * in place.
     */
    public static void init() {
        // Nothing is stored and no menu labels are set unless create() reports true for the
        // requested size.
        if(create(TOTAL_MESSAGES)) {
            // setImages() later writes the m_image field of this entry and the NO entry, so both
            // must be stored here before it runs.
            _messages[YES] = new MyMsg("Yes");
            _messages[NO] = new MyMsg("No");
            _messages[NONE] = new MyMsg("None");
            _messages[OFF] = new MyMsg("Off");
            _messages[ON] = new MyMsg("On");
            _messages[CANCEL] = new MyMsg("Cancel");
            _messages[SECOND_ABBR] = new MyMsg("sec");
            _messages[MINUTE_ABBR] = new MyMsg("min");
            // setNewLanguage() reads this entry back into MyMenu.BACK.
            _messages[BACK] = new MyMsg("Back");
            _messages[RANDOM] = new MyMsg("Random");
            _messages[HELP] = new MyMsg("Help");
            _messages[GAME] = new MyMsg("Game");
            _messages[GAME_HELP] = new MyMsg("Game's Help");
            _messages[CELL_IS_NOT_AVAILABLE] = new MyMsg("Cell is not available");
            _messages[WAIT] = new MyMsg("Wait...");
            _messages[WHY] = new MyMsg("Why");
            _messages[MOVE] = new MyMsg("Move");
            _messages[DO_MOVE] = new MyMsg("Do move");
            _messages[JUMP_OVER_BLOCK] = new MyMsg("Jump over block");
            _messages[JUMP_OVER_STONE] = new MyMsg("Jump over stone");
            _messages[JUMP_OVER_FREE_CELL] = new MyMsg("Jump over free cell");
            _messages[YOU_MUST_USE_STRONGER_KILL] = new MyMsg("You must use stronger kill");
            _messages[YOU_MUST_SELECT_STONE] = new MyMsg("You must select stone");
            _messages[YOU_MUST_KILL] = new MyMsg("You must kill");
            _messages[YOU_MUST_KILL_USING] = new MyMsg("You must kill using");
            // Texts containing (0) keep the marker as part of the stored string; the code here
            // does not fill it in.
            _messages[YOU_MUST_KILL_STONES] = new MyMsg("You must kill (0) stones");
            _messages[YOU_HAVE_TO_SELECT_EMTPY_CELL] = new MyMsg("You have to selected empty cell");
            _messages[SETUP_POSITION] = new MyMsg("Set Up Position");
            _messages[CELL_IS_USED] = new MyMsg("Cell is used");
            _messages[GAME_OPTIONS] = new MyMsg("Game Options");
            _messages[YES_OR_NO] = new MyMsg("Yes or No");
            _messages[SELECT_TOTAL_BLOCKS] = new MyMsg("Select total of blocks");
            _messages[NUMBER_BLOCKS] = new MyMsg("Number of blocks");
            _messages[LANGUAGE] = new MyMsg("Language");
            _messages[ORIGINAL] = new MyMsg("Original");
            _messages[WESTERN] = new MyMsg("Western");
            _messages[ENGLISH] = new MyMsg("English");
            _messages[FRENCH] = new MyMsg("French");
            _messages[RUSSIAN] = new MyMsg("Russian");
            _messages[COMPANY] = new MyMsg("Sample Games");
            _messages[RESTART] = new MyMsg("Restart");
            _messages[AUTHOR] = new MyMsg("John Sample");
            _messages[CMP_IS_WINNER] = new MyMsg("Computer is a winner");
            _messages[YOU_ARE_WINNER] = new MyMsg("You are winner");
            _messages[YOU_ARE_LOSER] = new MyMsg("You are loser");
            _messages[VICTORY_FOR] = new MyMsg("Victory for");
            _messages[NULL_GAME] = new MyMsg("Null game");
            _messages[SPEACH] = new MyMsg("Speach");
            _messages[SPEAK] = new MyMsg("Speak");
            _messages[NEW_GAME] = new MyMsg("New Game");
            _messages[SELECT] = new MyMsg("Select");
            _messages[SELECT_GAME] = new MyMsg("Select game");
            _messages[POS_WAS_BEFORE] = new MyMsg("This position was before.");
            _messages[SELECT_YOUR_STONE] = new MyMsg("Select your stone");
            _messages[WHITE] = new MyMsg("White");
            _messages[BLACK] = new MyMsg("Black");
            _messages[RED] = new MyMsg("Red");
            _messages[GREEN] = new MyMsg("Green");
            _messages[BLUE] = new MyMsg("Blue");
            _messages[MSG_YOU_PARTNER] = new MyMsg("You-Partner");
            _messages[MSG_PARTNER_YOU] = new MyMsg("Partner-You");
            _messages[MSG_YOU_COMPUTER] = new MyMsg("You-Computer");
            _messages[MSG_COMPUTER_YOU] = new MyMsg("Computer-You");
            _messages[MSG_COMPUTER_COMPUTER] = new MyMsg("Computer-Computer");
            _messages[MSG_SELECT_CATEGORY] = new MyMsg("Select Game's Category");
            _messages[MSG_BEGIN_OF_GAME] = new MyMsg("This is begin of the game");
            _messages[MSG_TOO_MANY_MOVES] = new MyMsg("Too many moves");
            _messages[SUMMARY] = new MyMsg("Summary");
            _messages[MSG_CONTINUE] = new MyMsg("Continue");
            _messages[MSG_DISPLAY_OPTIONS] = new MyMsg("Display Options");
            _messages[MSG_UPDATES] = new MyMsg("Updates");
            _messages[MSG_NO_UPDATES] = new MyMsg("No updates");
            _messages[MSG_CANNOT_CONNECT_TO_SERVER] = new MyMsg("Cannot connect to server");
            _messages[MSG_UPDATE_OPENINGS] = new MyMsg("Update openings");
            _messages[MSG_RESTORE_DEFAULTS] = new MyMsg("Restore defaults");
            _messages[MSG_CANNOT_READ_FILE] = new MyMsg("Cannot read file");
            _messages[MSG_OTHER_APPLICATIONS] = new MyMsg("Other Applications");
            _messages[ORIENTATION] = new MyMsg("Orientation");
            _messages[LANDSCAPE_ONLY] = new MyMsg("Landscape only");
            _messages[PORTRAIT_ONLY] = new MyMsg("Portrait only");
            _messages[LANDSCAPE_PORTRAIT] = new MyMsg("Landscape/Portrait");
            _messages[BOARD_SIZE] = new MyMsg("Board Size");
            _messages[ANNIMATION] = new MyMsg("Animation");
            _messages[SOUNDS] = new MyMsg("Sounds");
            _messages[BOARD_COORD] = new MyMsg("Board coordinates");
            _messages[COLOR_SCHEME] = new MyMsg("Color scheme");
            _messages[SMALL] = new MyMsg("Small");
            _messages[LARGE] = new MyMsg("Large");
            _messages[CMP_MOVES_TIME] = new MyMsg("The computer did moves in (0) seconds");
            // Carries two markers, (0) and (1), plus a line break, so the message spans two lines
            // when shown.
            _messages[CMP_MOVES_AND_TIME] = new MyMsg("The computer did (0) moves\n in (1) seconds");
            _messages[CMP_USED_OPENING] = new MyMsg("The computer used opening ");
            _messages[COMPUTER_MOVE] = new MyMsg("Computer's move");
            _messages[FORCAST] = new MyMsg("Forecast");
            _messages[STONE_WILL_WIN] = new MyMsg("(0) will win");
            _messages[STONE_WILL_LOSE] = new MyMsg("(0) will lose");
            _messages[HAS_STONGER_POSITION] = new MyMsg("(0) has stronger position");
            _messages[UNLIMITED] = new MyMsg("Unlimited");
            _messages[SEARCH_TIME] = new MyMsg("Search time");
            _messages[TIME_LEFT] = new MyMsg("Time left");
            _messages[FROM_TOP] = new MyMsg("From Top");
            _messages[FROM_BOTTOM] = new MyMsg("From Bottom");
            _messages[DATABASE] = new MyMsg("Database");
            _messages[RULE] = new MyMsg("Rule");
            _messages[RULES] = new MyMsg("Rules");
            _messages[OPENING_RULES] = new MyMsg("Opening Rules");
            _messages[TOURNAMENT_RULE] = new MyMsg("Tournament rule");
            _messages[NO_LIMITATIONS] = new MyMsg("No limitation");
            _messages[SOLDIERS] = new MyMsg("Soldiers");
            _messages[MUSKETEERS] = new MyMsg("Musketeers");
            _messages[MUSKCOVITES] = new MyMsg("Muscovites");
            _messages[SWEDES] = new MyMsg("Swedes");
            _messages[CAT] = new MyMsg("Cat");
            _messages[DOG] = new MyMsg("Dog");
            _messages[FOX] = new MyMsg("Fox");
            _messages[HOUNDS] = new MyMsg("Hounds");
            _messages[GEESE] = new MyMsg("Geese");
            _messages[GAME_WAS_SAVED] = new MyMsg("Game was saved");
            _messages[GAME_WAS_SAVED_BEFORE] = new MyMsg("The game was saved before");
            _messages[FACE_OFF] = new MyMsg("Face off");
            _messages[ALTERNATE] = new MyMsg("Alternate");
            _messages[ALTERNATE_START_POS] = new MyMsg("Alternate starting position");
            _messages[UNMV_BLOCK_IN_CENTER] = new MyMsg("Unmovable block in the center of the board");
            _messages[YOU_CANNOT_DO_HORSE_JUMP] = new MyMsg("You cannot do horse jump");
            _messages[TOO_FAR] = new MyMsg("Too far");
            _messages[USE_BLOCK] = new MyMsg("Use Blocks");
            _messages[BLOCK] = new MyMsg("Block");
            _messages[MOVE_AGAIN] = new MyMsg("Move again, please");
            _messages[CLASSIC] = new MyMsg("Classic");
            _messages[INFO] = new MyMsg("Info");
            _messages[INFO_ON_WEB] = new MyMsg("Info on Web");
            _messages[ADVISE] = new MyMsg("Advise");
            _messages[CHANGE_PLAYER] = new MyMsg("Change Player");
            _messages[ANTI_GAME] = new MyMsg("Anti Game");
            _messages[TOO_MANY_KINGS] = new MyMsg("Too many kings");
            _messages[TOO_MANY_PAWN] = new MyMsg("Too many pawns");
            _messages[TOO_MANY_KNIGHTS] = new MyMsg("Too many knights");
            _messages[TOO_MANY_BISHOPS] = new MyMsg("Too many bishops");
            _messages[TOO_MANY_ROOKS] = new MyMsg("Too many rooks");
            _messages[TOO_MANY_QUEENS] = new MyMsg("Too many queens");
            _messages[TOO_MANY_ADVISOR] = new MyMsg("Too many advisors");
            _messages[TOO_MANY_MINISTER] = new MyMsg("Too many ministers");
            _messages[TOO_MANY_CANNON] = new MyMsg("Too many cannons");
            _messages[TOO_MANY_CHARIOTS] = new MyMsg("Too many chariots");
            _messages[NO_KINGS] = new MyMsg("No kings");
            _messages[INVALID_POSITION] = new MyMsg("Invalid position");
            _messages[INVALID_DATA] = new MyMsg("Invalid Data");
            // setImages() pairs this entry with the cancel image.
            _messages[INVALID_MOVE] = new MyMsg("Invalid Move");
            _messages[SELECT_SET] = new MyMsg("Select Set");
            _messages[SELECT_GAME_OPTIONS] = new MyMsg("Select (0) Options");
            _messages[SELECT_SHAPE] = new MyMsg("Select Shape");
            _messages[BOARD_SHAPE] = new MyMsg("Board's Shape");
            _messages[STONE_STYLE] = new MyMsg("Stone's Shape");
            _messages[QUEEN_TYPE] = new MyMsg("Queen's type");
            _messages[SHOW_OWNERSHIP] = new MyMsg("Show ownership");
            _messages[SUDDEN_DEATH] = new MyMsg("Sudden Death");
            _messages[DIFFERENT_SETUP] = new MyMsg("Different setup");
            _messages[FIRST_PLAYER_ON_TOP] = new MyMsg("First player on top");
            _messages[CIRCLE] = new MyMsg("Circle");
            _messages[RECTANGLE] = new MyMsg("Rectangle");
            _messages[HEX_X] = new MyMsg("Hex * (0)");
            _messages[GAME_ATARI] = new MyMsg("(0)-Atari");
            _messages[SETUP] = new MyMsg("Setup");
            _messages[TWO_PERSON_GAME] = new MyMsg("Two persons game");
            _messages[LEAVE_MIN_NO_STONES] = new MyMsg("Leave min # of stones");
            _messages[LEAVE_MAX_NO_STONES] = new MyMsg("Leave max # of stones");
            _messages[CORNER] = new MyMsg("Corner");
            _messages[EDGE] = new MyMsg("Edge");
            _messages[TO_WIN_KING_MUST_REACH] = new MyMsg("To win King must reach");
            _messages[SCRAMBLED_EGGS] = new MyMsg("Scrambled Eggs");
            _messages[SINGLE_MOVE] = new MyMsg("Single-Move");
            _messages[DOUBLE_MOVE] = new MyMsg("Double-Move");
            _messages[SELECT_ONE_OR_MORE_RULES] = new MyMsg("You must select one or more rules.");
            _messages[HORSE_MOVE] = new MyMsg("Horse move");
            _messages[DIAOGONAL_MOVE] = new MyMsg("Diagonal move");
            _messages[THIS_IS_LAST_MOVE] = new MyMsg("This is the last move");
            _messages[FIRST_PLAYER_WINNER] = new MyMsg("Player who did first move is a winner");
            _messages[SECOND_PLAYER_WINNER] = new MyMsg("Player who did second move is a winner");
            _messages[IS_WINNER] = new MyMsg("(0) is winner");
            _messages[CLICK_TO_START] = new MyMsg("Click to start new game");
            _messages[CLICK_TO_CONTINUE] = new MyMsg("Click to continue");
            _messages[CAN_KILL_OWN_PIECES] = new MyMsg("Can kill own pieces");
            _messages[SENTE] = new MyMsg("Sente");
            _messages[GOTE] = new MyMsg("Gote");
            _messages[NUMBER_OF_STONES] = new MyMsg("(0) stones");
            _messages[PUSH_YOUR_OPN_MARBLE] = new MyMsg("Goal: push your opponent's treasure marble");
            _messages[ALIEN_ATTACK] = new MyMsg("Alien Attack");
            _messages[BELGIAN_DAISY] = new MyMsg("Belgian Daisy");
            _messages[BERLIN_THIEF] = new MyMsg("The Berlin Thief");
            _messages[DUTCH_DAISY] = new MyMsg("Dutch Daisy");
            _messages[FACE_2_FACE] = new MyMsg("Face 2 Face");
            _messages[FUJIYAMA] = new MyMsg("Fujiyama");
            _messages[GERMAN_DAISY] = new MyMsg("German Daisy");
            _messages[PILLAR] = new MyMsg("Pillar");
            _messages[SNAKES] = new MyMsg("Snakes");
            _messages[SWISS_DAISY] = new MyMsg("Swiss Daisy");
            _messages[THE_WALL] = new MyMsg("The wall");
            _messages[ABAFOOT] = new MyMsg("Abafoot/Save Princess");
            _messages[ABAFOOT_DESC] = new MyMsg("Goal: push central diamond off the board. Consider diamond as an opponent's stone");
            _messages[CHECK] = new MyMsg("Check");
            _messages[ONLY_FULL_VER] = new MyMsg("Only full version support this level");
            _messages[MSG_TOOLS] = new MyMsg("Tools");
            _messages[MSG_TALK] = new MyMsg("Talk");
            _messages[MSG_QUOTES] = new MyMsg("Quotes");
            _messages[MSG_TIPS] = new MyMsg("Tips");
            _messages[YOU_PASS_THE_MOVE] = new MyMsg("You have to pass");
            _messages[GET_FULL_VERSION] = new MyMsg("I hope you're enjoying this application. Please consider purchasing XO to support the software development for Android's phones.");
            _messages[GAME_TYPE] = new MyMsg("Game Type");
            _messages[LEVEL] = new MyMsg("Level");
            _messages[CROSS] = new MyMsg("Cross");
            _messages[PLUS] = new MyMsg("Plus");
            _messages[FIREPLACE] = new MyMsg("Fireplace");
            _messages[PYRAMID] = new MyMsg("Pyramid");
            _messages[ARROW] = new MyMsg("Arrow");
            _messages[DOUBLE_ARROW] = new MyMsg("Double Arrow");
            _messages[DIAMOND] = new MyMsg("Diamond");
            _messages[SOLITAIRE] = new MyMsg("Solitaire");
            _messages[GAME_COMMENTS] = new MyMsg("Game Comment");
            _messages[DONE] = new MyMsg("Done");
            _messages[DESCRIBE] = new MyMsg("Describe");
            _messages[TO_BEGIN] = new MyMsg("To begin");
            _messages[TO_END] = new MyMsg("To end");
            _messages[UNDO] = new MyMsg("Undo");
            _messages[FORWARD] = new MyMsg("Forward");
            _messages[CMP_MOVE_AND_TIME] = new MyMsg("The computer did one move \n in (0) seconds");
            _messages[SHOW_HINTS] = new MyMsg("Show hints");
            _messages[MSG_DEFAULTS] = new MyMsg("Defaults");
            _messages[MSG_USE_DEFAULT] = new MyMsg("Use Default");
            // setNewLanguage() passes this text to ask() when a restart is needed.
            _messages[YM_RESTART] = new MyMsg("You must restart app to see your changes");
            _messages[HEX_CHECKES] = new MyMsg("Hex Checkers");
            _messages[COMPUTER_LEVEL] = new MyMsg("Computer's Level");
            _messages[MAX_COMPUTER_TIME] = new MyMsg("Max Computer's time per move");
            _messages[SIZE_OF_BOARD] = new MyMsg("Size of the board");
            _messages[GOAL] = new MyMsg("Goal");
            _messages[REMOVE_ALL] = new MyMsg("Remove all");
            _messages[LEAVE_ONE_ONLY] = new MyMsg("Leave one color only");
            _messages[SELECT_ANY_GAME] = new MyMsg("Select any game");
            _messages[APPLICATION_BAR] = new MyMsg("Application bar");
            _messages[ENGINE] = new MyMsg("Engine");
            _messages[YOU_CNNT_MV_ST] = new MyMsg("You cannot move this stone");
            _messages[INVALID_PAWN_POS] = new MyMsg("Invalid pawn position");
            _messages[ASK_CLR_REMOVED_INV_VALUES] = new MyMsg("Clear invalid values ?");
            _messages[REMOVED_INV_VALUES] = new MyMsg("I removed invalid values");
            _messages[YOU_DO_NOT_NEED_HELP] = new MyMsg("You do not need my help");
            _messages[ALL] = new MyMsg("All");
            _messages[MAN_ON_TOP] = new MyMsg("Man on Top");
            _messages[CMP_ON_TOP] = new MyMsg("Computer on Top");
            _messages[ADVANCE] = new MyMsg("Advance");
            _messages[EASY] = new MyMsg("Easy");
            _messages[PLAYED] = new MyMsg("Played");
            _messages[BEST_RESULT] = new MyMsg("The best result");
            _messages[SOLUTION] = new MyMsg("Solution");
            _messages[MADEBY] = new MyMsg("Made By");
            _messages[TOP_X_PLAYED] = new MyMsg("Top (0) Most Played");
            _messages[ALLOW_INVALID_MOVE] = new MyMsg("Allow Invalid Moves");
            _messages[NO_IS_NOT_RECOMMENDED] = new MyMsg("Selecting NO will do your game to easier to solve");
            _messages[NOT_RECOMMENDED] = new MyMsg("Not recommended");
            _messages[PROMOTE_LAST_STONE] = new MyMsg("Promote last stone");
            _messages[NO_MOVES] = new MyMsg("No moves");
            _messages[ADVANCE_3_SPACE_VICTORY] = new MyMsg("Advance with 3 spaces is victory");
            _messages[NETWORK] = new MyMsg("Network");
            _messages[PROBLEMS] = new MyMsg("Problems");
            _messages[CONNECT] = new MyMsg("Connect");
            _messages[DISCONNECT] = new MyMsg("Disconnect");
            _messages[GESTURE] = new MyMsg("Gesture");
            _messages[BALL_IN_COLUMNS] = new MyMsg("Ball and columns");
            _messages[PILLARS_OF_HERCULES] = new MyMsg("Pillars of hercules");
            _messages[PLANE] = new MyMsg("Plane");
            _messages[STAIRS] = new MyMsg("Stairs");
            _messages[TRIDENT] = new MyMsg("Trident");
            _messages[KILLER_DRAUGHTS] = new MyMsg("Killer Draughts");
            _messages[CLEAR] = new MyMsg("Clear");
            _messages[COUNT] = new MyMsg("Count");
            _messages[CREATED] = new MyMsg("Created");
            _messages[BACKGROUND] = new MyMsg("Background");
            _messages[BORDER] = new MyMsg("Border");
            _messages[DB_IS_EMPTY] = new MyMsg("DB is empty");
            _messages[PROGRESS] = new MyMsg("Progress");
            _messages[TARGET] = new MyMsg("Target");
            _messages[CAN_MOVE_TO_MY_HOME] = new MyMsg("Can move to my home");
            _messages[CAN_MOVE_TO_EN_HOME] = new MyMsg("Can move to partner move");
            _messages[TO_WIN_NEUTRON_TO_MY_HOME] = new MyMsg("To win move neutron to home row");
            _messages[TO_WIN_NEUTRON_TO_EN_HOME] = new MyMsg("To win move neutron to oposite row");
            _messages[DO_SHOGI_PROMOTION] = new MyMsg("Use long click to do promotion");
            // This is the last store before the menu labels are set.
            _messages[CLICK_DICE] = new MyMsg("Click on dice for next move");
            // Called inside the create() branch, after every text is stored, so XMenu reads a
            // filled table.
            XMenu.setLabels();
        }
    }

}
