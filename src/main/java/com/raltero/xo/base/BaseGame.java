package com.raltero.xo.base;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.serbase.XPaintAttr;
import com.raltero.serbase.XoGraphics;

import java.util.ArrayList;

/**
 * 
 * Base class of all games.
 * 
 */
public abstract class BaseGame implements XoAble
{
	/**
	 * PARTNER_ON_TOP and COMPUTER_ON_TOP share the value 1. m_isYouOnTop is read only for the
	 * two-human modes, and m_iComputerOnTop is read for the computer modes.
	 */
	static final int
		YOU_ON_TOP = 0, 
		PARTNER_ON_TOP = 1,
		COMPUTER_ON_TOP = 1,
		MAN_ON_TOP = 2,		
		
		/**
		 * Default location of the players.
		 */
		DEFAULT_PLAYER_LOCATION = 0,
		
		/**
		 * Default: 5. 
		 * Max colors defined for marked cells. 
		 */
		MAX_MARKED_COLORS = 5,
		
		/**
		 * (Default:3) Max cells selected to be moved in one step. 
		 */
		MAX_CELLS_TO_MOVE = 3
		
	;
	
	/**
	 * Display labels for the schemes; they are not the keys returned by getEngSchemeName.
	 */
	public static String 
		LBL_CLR_SCHEME_BLUE = "Sea",
		LBL_CLR_SCHEME_WOOD = "Wood",
		LBL_CLR_SCHEME_GREEN = "Forest",
		LBL_CLR_SCHEME_DESERT = "Desert",
		LBL_CLR_SCHEME_SNOW = "Snow",
		LBL_CLR_SCHEME_RAND = "Random"
		;
	
	/**
	 * Block configuration codes, indexed by block model and variant.
	 * Codes ending with 'x' belong to the rotated variants.
	 */
	static final String m_blockCodes[][] = 
	{
		{ //0 
		},
		{
			//1
				"x",
		},
		{
			//2
				"1", "2", "3"
		},
		{  //3
				"1x", "2x", "3x",
		},
		
		{  //4
            "12", "13","14","15","6","23","25","26","a","b","c","g","h",   
		},
		
		{ //rotation for 4
            "12x", "13x","14x","15x","16x","23x","25x","26x","36x","ax","bx","cx","gx","hx",           
		},
		{ //5
            "123", "124","125","126","134","135","136","234","235","236",
            "1a","1b","1c","1d","1e","1f","1g","1h",
            "2a","2b","2c","2d","2e","2f","2g","2h",
            "3a","3b","3c","3d","3e","3f","3g","3h",
		},
		{  // rotation for 5
            "123x", "124x","125x","126x","134x","135x","136x","234x","235x","236x",
            "1ax","1bx","1cx","1dx","1ex","1fx","1gx","1hx",
            "2ax","2bx","2cx","2dx","2ex","2fx","2gx","2hx",
            "3ax","3bx","3cx","3dx","3ex","3fx","3gx","3hx",
		},
		{ //6
            "12a","12b","12c","12d","12e","12f","12g","12h",
            "13a","13b","13c","13d","13e","13f","13g","12h",
            "14a","14b","14c","14g","14h",
            "15a","15b","15c","15g","15h",
            "16a","16b","16c","16g","16h",

            "23a","23b","23c","23d","23e","23f","23g","23h",
            "24a","24b","24c",
            "25a","25b","25c","25g",
            "26g",
            "26a","26b","26c","26g","26h",
            
            "34a","34b","34c",
            "35a","35b","35c",
            "36a","36b","36c","36g","36h",
            
            "ab","ac","ad","ae","af","ag","ah",
            "bc","be","bf","bg","bh",
            "cf","cg","ch",
            "gh",
			"1234",	"1245",		"1246",		"1256",		"2345",		"2346",		"2356",		"1345",		"1346",		"1356",		"2345",		"2346",		"2356",		
		},
		{ //6x
            "12ax","12bx","12cx","12dx","12ex","12fx","12gx","13ax","13bx","13cx","13dx","13ex","13fx","13gx",
            "14ax","14bx","14cx","14g","14hx",
            "15ax","15bx","15cx","15g","15hx",
            "16ax","16bx","16cx","16g","16hx",
            
            "23ax","23bx","23cx","23dx","23ex","23fx","23gx","23hx",
            "24ax","24bx","24cx",
            "25ax","25bx","25cx","25g",
            "26gx",
            "26ax","26bx","26cx","26g","26hx",
            
            "34ax","34bx","34cx",
            "35ax","35bx","35cx",
            "36ax","36bx","36cx","36gx","36hx",
            
            "abx","acx","adx","aex","afx","agx","ahx",
            "bcx","bex","bfx","bgx","bhx",
            "cfx","cgx","chx",
            "ghx",
			"1234x",	"1245x",		"1246x",		"1256x",		"2345x",		"2346x",		"2356x",		"1345x",		"1346x",		"1356x",		"2345x",		"2346x",		"2356x",
		},
		{ //XXXX
            "123a","123b","123c","123d","123e","123f","123g","123h",
            "124a","124b","124c","124g","124h",
            "125a","125b","125c","125d","125e","125f","125g","125h",
            "126a","126b","126c","126d","126e","126f","126g","126h",
            
            "134a","134b","134c","134g","134h",
            "135a","135b","135c","135d","135e","135f","135g","135h",
            "136a","136b","136c","136d","136e","136f","136g","136h",
            "145a","145b","145c","145g","145h",
            "146a","146b","146c","146g","146h",
            "156a","156b","156c","156h",

            "234a","234b","234c","234g","234h",
            "235a","235b","235c","235d","235e","235f","235g","235h",
            "236a","236b","236c","236d","236e","236f","236g","236h",
            
            "1ab","1ac","1ad","1ae","1af","1ag","1ah",
            "1bc","1be","1bf","1bg","1bh",
            "1cf","1cg","1ch",
            "1gh",
            "1dg","1dh",
            "1gh",
            "2ab","2ac","2ad","2ae","2af","2ag","2ah",
            "2bc","2be","2bf","2bg","2bh",
            "2cf","2cg","2ch",
            "2gh",
            "2dg","2dh",
            "2gh",
            "3ab","3ac","3ad","3ae","3af","3ag","3ah",
            "3bc","3be","3bf","3bg","3bh",
            "3cf","3cg","3ch",
            "3gh",
            "3dg","3dh",
            "3gh",
            "4ab","5ab","6ab","4ac","5ac","6ac","4bc","5bc","6bc",
			"12345x",		"12346x",		"12356x",
		},

		{ //XXXX x
		    "123ax","123bx","123cx","123dx","123ex","123fx","123gx","123hx",
            "124ax","124bx","124cx","124gx","124hx",
            "125ax","125bx","125cx","125dx","125ex","125fx","125gx","125hx",
            "126ax","126bx","126cx","126dx","126ex","126fx","126gx","126hx",
            
            "134ax","134bx","134cx","134gx","134hx",
            "135ax","135bx","135cx","135dx","135ex","135fx","135gx","135hx",
            "136ax","136bx","136cx","136dx","136ex","136fx","136gx","136hx",
            
            "145ax","145bx","145cx","145gx","145hx",
            "146ax","146bx","146cx","146gx","146hx",
            "156ax","156bx","156cx","156gx","156hx",
            
            "234ax","234bx","234cx","234gx","234hx",
            "235ax","235bx","235cx","235dx","235ex","235fx","235gx","235hx",
            "236ax","236bx","236cx","236dx","236ex","236fx","236gx","236hx",
            
            "1abx","1acx","1adx","1aex","1afx","1agx","1ahx",
            "1bcx","1bex","1bfx","1bgx","1bhx",
            "1cfx","1cgx","1chx",
            "1ghx",
            "1dgx","1dhx",
            "1ghx",
            
            "2abx","2acx","2adx","2aex","2afx","2agx","2ahx",
            "2bcx","2bex","2bfx","2bgx","2bhx",
            "2cfx","2cgx","2chx",
            "2ghx",
            "2dgx","2dhx",
            "2ghx",
            
            "3abx","3acx","3adx","3aex","3afx","3agx","3ahx",
            "3bcx","3bex","3bfx","3bgx","3bhx",
            "3cfx","3cgx","3chx",
            "3ghx",
            "3dgx","3dhx",
            "3ghx",
            
            "4abx","5abx","6abx","4acx","5acx","6acx","4bcx","5bcx","6bcx",
			"12345x",		"12346x",		"12356x",                
		}
	};

	/**
	 * Block codes for hex boards with rows from 5 to 9 cells.
	 * For more details see: m_blockCodes[][]
	 */
	static final String m_blockCodes5_9[][] = 
	{
		{ //0
		},
		{
			//1
   	           	"0",
		},
		{  //2
   	           	"a1", "b1", "a2", "b2", "a3","b3",   	           
		},
		{  //3
   	           	"a01", "b01", "a02", "b02", "a03","b03",   	           
		},
		{ //4
            "a1b1",
            "a12","b12",	            
		},
		{ //5
            "a1b10", 
            "a120","b120",	            
            "a130","b130",	            
		},
		{ //6
			"a2b2c2","a3b3c3",
		},
		{ //7
			"a2b2c20","a3b3c30",
		},
	};

	
	/**
	 * An ArrayList of all the openings supported by the derived Class.
	 */
	protected java.util.ArrayList<Opening> m_openings = new java.util.ArrayList<Opening>();
	
	/**
	 * If set, holds the [random] order of the openings for a specific game.
	 */
	int m_openingsIndex[] = null;
	
	/**
	 * The opening the last move was taken from.
	 */
	Opening m_usedOpening = null;

	protected static final int[] DIRECTION_PAWN_X = { 1, 5, 7 };
	
	protected static final int[] DIRECTION_PAWN_O = { 0, 4, 6 };

	
/** DATA MEMBERS
 */	
	protected XColor m_clrText, m_clrTextSelected;
	
	protected int m_code, m_enStone, m_myStone;
	
	protected GameSelectMode m_selectMode;
	
	/**
	 * Version 
	 */
	protected int m_iVersion = 0, 
	/**
	 * Subversion.
	 */
		m_iSubversion = 0, 
	/**
	 * Revision.
	 */		
		m_iRevision = 0;
	
	/**
	 * Release date.
	 */
	protected String m_releaseDate = null, 		
		/**
		 * (Could be null.) Update date. 
		 */
		m_updateDate = null;		
		
	/**
	 * Game's name.
	 */
	protected String m_name,
	/**
	 * (Could be null.) Short name for games like Renju, ... 
	 */		
		m_nameShort = null;
	
	/**
	 * Categories of the game.
	 */
	protected ArrayList<Category> m_categories = new ArrayList<Category>(); 

	protected String  		
			/**
			 * The web-page for a game(Rule, ...) 
			 * If begin with http:// It is global web-page else it is in the set "xo/" web-pages.
			 */
			m_webPageRule,
		
			/**
			 * (CAN BE null.) The web-page for the game in wikipedia. 
			 */
			m_webPageWikipedia;
			  
	
	protected XoEnvironment m_xEnv = null;
	
	protected Board m_board = null; 
	
	/**
	 * This is the engine used by the game.
	 */
	protected Engine m_engine = null;

	
	protected int 
		/**
		 * Level of computer.
		 */
		m_level = 2,

		/**
		 * This is the minimum level specific for a game.
		 */
		m_minLevel = 0,
	
		/**
		 * Scale of the levels. (Default: 1)
		 */
		m_scaleLevel = 1,
		
		/**
		 * Whether the computer can play as X or O. (Default: 0)
		 */
		m_computer_can_play_as_xo = 0,
		
		/**
		 * Dafault:16.
		 * This value can bet set according the specific game.
		 */
		m_maxLevel = 16; 
	protected boolean 
		/**
		 * Color of X stone. Default: true.
		 */
		m_colorOfXisBlack = true;
	
		/**
		 * DEFAULT: 8;
		 * Stone shaped set to use.
		 */
	protected int m_imgStoneSet = 8; 
	
	protected boolean 
		/**
		 * Default: false.
		 * If the game can select stones.
		 */
		m_canSelectStones = false,
        
        /**
         * Default: false.
         * Set to true to select a stone by a dialog.
         */
        m_useDialogForSelectStone = false
        ;
	
	protected int
		/**
		 * Dafault: 999 
		 * If the game can select more than one stone like Fox&Geese, m_maxSelectStones is the number of stones.
		 */
		m_maxSelectStones = 999 ;
	protected boolean	
		/**
		 * Default: false.
		 * If the game can kill stone like in Checkers, Othello, Dama, ...
		 */
		m_canBeKillStone = false, 
		/**
		 * Default: false.
		 * If the game can kill its own stone.
		 */
		m_canKillOwnStone = false, 
		/**
		 * Default: false.
		 * Set to true to save the position in the history.
		 */
		m_isSavePosInHistory = false,
		
		/**
		 * (Default: false) Set to true if the sign should be a sub-box and not set of small dots.
		 */
		m_isDrawMarkAsSubBox = false;

	protected int	
		/**
		 * (Default: 0) How the mark on a cell is drawn as dot.
		 */
		m_isDrawMarkAsDot = 0,
	
		/**
		 * Size of the marked box.
		 */
		m_sizeOfMarkedBox = Board.AVAILABLE_MARKED_SIZE;
	
	protected boolean
		/**
		 * DEFAULT: false
		 * Show the number of X & O stones on the bar in call state.
		 */
		m_isShowStoneTotal = false,
		
		/**
		 * DEFAULT: true
		 * Show the number of X stones on the bar in call state.
		 */
		m_isShowStoneTotalX = true,

		/**
		 * DEFAULT: true
		 * Show the number of O stones on the bar in call state.
		 */
		m_isShowStoneTotalO = true
		;
	protected int
		/**
		 * (Default: 0) How game stones are drawn.
		 */
		m_howDrawStone = 0;
	protected boolean
		/**
		 * Default: false. Set to true if the game uses the DB.
		 */
		m_isUseDB = false,
	
		/**
		 * Default: true. Set to false if you don't want to allow the user to set the position, for games like Orbit...
		 */
		m_isSetupPos = true,
		
		/**
		 * Default: false. Set to true if you want to allow a stone to be dropped on a cell with stone.
		 */
		m_isDropInUsedCell = false,
		
		/**
		 * Default: false. Set to true if you want to do a single click move.
		 */
		m_isOneClickMove = false,
		
		
		/**
		 * Default: false.
		 * Is C search engine used (to decide whether the engine can be changed).
		 */
		m_isCSearchEngine = false,
		
		m_isGenerate = false,
		
		/**
		 * Default: false. Show FIRST button.
		 */
		m_isFirstBtn = false;
		
	protected int 
		/**
		 * 0 - Java engine, 1 - C engine.
		 */
		m_iCurrentEngine = 0, 
		
		/**
		 * The random part added to the evaluation attributes is divided by this value. (Default: 0 - no random part).
		 */
		m_randomValueForF = 0,
		
		/**
		 * Default: 5.
		 */
		m_DBBeginSize = 5
		;
	
	/**
	 * All avaiable sizes.
	 */
	protected ArrayList<GameSize> m_arrSizes = null;
	
	/**
	 * Values of the last random dice.
	 */
	protected int[] m_dice = new int[4];
	
	/**
	 * Total dices for this game.
	 */
	protected int m_totalDices = 0;
	
	protected int 
		/**
		 * Delay before start search.
		 */
		m_delayBeforeComputerMove = 0,
		
		/**
		 * Number of moves allowed to be done in a game: Default  500.
		 */
		m_maxMovesPerGame = 500,
		
		/**
		 * DEFAULT: 0
		 * Used only to return the default values after they changed by the user.
		 */
		m_defaultRows =0,
		
		/**
		 * DEFAULT: 0
		 * Used only to return the default values after they changed by the user.
		 */
		m_defaultCols = 0,
		
		/**
		 * DEFAULT: 0
		 * Used only to return the default values after they changed by the user.
		 */
		m_defaultDimension = 0
		;
	
	/**
	 * An ArrayList of all attributes to determine good evaluation of the board.
	 * The attributes belong to a specific game and kept constant during the game.
	 */
	public ArrayList<EVAttribute> m_attributes = new ArrayList<EVAttribute>();
	
	protected MoveRating m_moveRating;	
	protected double m_moveValue;
	
	/**
	 * Current move to be selected. Used to automate a game.
	 */
	protected int m_activeMove = 0;

	/**
	 * Engine menu, created once.
	 */
	protected XMenu m_mnuEngine = null;
	
	protected XMenu m_mnuBoardSize = null;
	
	XImage m_icon16 = null;

	/**
	 * Max moves for search per level.
	 */
	protected int[] m_iMaxMovesForSearch = new int[17];
	
	protected boolean
		/**
		 * Symmetry by rows
		 */	
		m_isRowSymmetry = false,
		
		/**
		 * Symmetry by cols.
		 */	
		m_isColSymmetry = false,

		/**
		 * Symmetry by rows & cols (to handle checkboard).
		 */	
		m_isRowColSymmetry = false,
		
		/** 
		 * Set to true if the opening is in the center like in Go.
		 */
		m_isCenterOpening = false,
		
		/**
		 * Set to false if the board cannot be turned.
		 */
		m_canTurnBoard = true;
	
	protected boolean m_fixedCoordDirection = false;
	
	/**
	 * (Default: 0)
	 * 0 = direction of coordinates can be switched,
	 * 1 = coordinates never from top, 
	 * 2 = coordinates always from top
	 */
	protected int m_canSwithCoordDirection = 0;
	
	/**
	 * Unsigned value.
	 * 0 = NO_fixed moves
	 * Otherwise fixed number of moves of the opening.
	 */
	protected int m_fixedMoves = 0;
	
	/**
	 * (Default: false)
	 * If true the numbers are from top left corner. 
	 */
	protected boolean m_isCoordFromTop = false;
	
	/**
	 * (Default: COMPUTER_ON_TOP)  - Where to show the stones
	 * of the partners in GAME_PLAYERS.COMPUTER_MAN or ... 
	 */
	protected int m_iComputerOnTop = COMPUTER_ON_TOP;
	
	protected int 
		/**
		 * (Default: YOU_ON_TOP)  - Where to show the stones
		 * of the partners in GAME_PLAYERS.MAN_PARTNER, .
		 */
		m_isYouOnTop = YOU_ON_TOP,
		
		/**
		 * DEFAULT: 0.
		 */
		m_iBoxShape = 0
		;
	
	protected boolean 
		/**
		 * (Default: false)
		 */
		m_isWaitForDice = false,
		
		/**
		 * DEFAULT: false.
		 * Yes, if you want to draw arrow on the tool bar.
		 */
		m_isDrawArrow = false,

		/**
		 * DEFAULT: false.
		 */
		m_isPull = false,
		
		/**
		 * DEFAULT: false. 
		 * Set to true if restart button is needed. 
		 */
		m_isRestartButton = false,

		/**
		 * DEFAULT: true. 
		 * Set to false if you do not want "Why?" button.
		 */
		m_isWhyButton = true
		;
	
	protected int
		/**
		 * (DEFAULT: -1).
		 * 
		 * Direction of the selection.
		 */
		m_directionOfSelection = -1,
		
		/**
		 * Total cells to move.
		 */ 
		m_totalCellsToMove = 0; 
		
	/**
	 * (Default: without any cell) Cells that should be moved.
	 */
	protected Cell[]
		/**
		 * (Default: 3) Cells to move. 
		 */
		m_cellsToMove = new Cell[MAX_CELLS_TO_MOVE],
		
		m_corners = new Cell[6]	;

	protected XPaintAttr 
		/**
		 * Color used for usually showing the xo stone with ownership.
		 */
		m_paintAttrOwnerShipX = new XPaintAttr(),
		
		/**
		 * Color used for usually showing the xo stone with ownership.
		 */
		m_paintAttrOwnerShipO = new XPaintAttr(),
	
		/**
		 * Color used for usually showing the xo stone.
		 */
		m_paintAttrX = new XPaintAttr(),
		
		/**
		 * Color used for usually showing the xo stone.
		 */
		m_paintAttrO = new XPaintAttr(),
		m_paintAttrFlatX = new XPaintAttr(),
		m_paintAttrFlatO = new XPaintAttr(),
		m_paintAttrXQueen = new XPaintAttr(),
		m_paintAttrOQueen = new XPaintAttr(),
		
		m_paintAttrB = new XPaintAttr(),
		m_paintAvailable = new XPaintAttr(),
		m_paintBackground = new XPaintAttr()
		;
		
	/**
	 * Color for the board. RGB.
	 */
	private XPaintAttr m_paintBoard = new XPaintAttr(); // don't allow direct modifications. Always through getColorBoard() !!!
		
	protected XPaintAttr m_clrArrow = new XPaintAttr();
	
	protected XPaintAttr[]
		/**
		 * Colors for marked cells.
		 */
		m_paintMarkedBoard = new XPaintAttr[MAX_MARKED_COLORS]
		;
	
	protected XPaintAttr[]
		/**
		 * RGB color of specific cell that is selected to be moved.
		 */
		m_paintSelectedCell = new XPaintAttr[2],  
		
		/**
		 * RGB color of the last move cell.
		 */
		m_paintLastMoveCell = new XPaintAttr[2]  
		;
	
	protected XPaintAttr
		/**
		 * RGB color of specific cell that is not available.
		 */
		m_paintNotAvailableCell = new XPaintAttr(),  
		
		/**
		 * RGB color to draw the border.
		 */
		m_paintBorder = new XPaintAttr()  
		;

	protected int 
		/**
		 * The set for current stone.
		 */
		m_typeForCurStone = 0, 
		
		m_paratroups_x[] = new int [19], m_paratroups_o[] = new int [19], m_minStoneType = 0,
		m_totalParatroupsX = 0, m_totalParatroupsO = 0;
	
	protected boolean 	m_isGiveUp = false;		//if true game will accept Give Up Menu
	protected boolean   m_isHistory = true;
	protected boolean 	m_isComputer = true;
	protected boolean 	m_isSolitaireGame = false;
	protected boolean   m_isAdvise = false;
	
	/**
	 * Default: 1
	 */
	protected int 
		m_colorSchemeDefault = 1,
		/**
		 * (Default: 1) Color Scheme
		 * 0 = blue, 1 = desert, 2= green, 3 = snow, 4 = wood, 5 = random.
		 */
		m_colorScheme = m_colorSchemeDefault,
		m_colorSchemeUsed = m_colorScheme
		;
	
	/**
	 * Default = 0. -1 for a random block model.
	 */ 
	protected int m_blockModel = 0, m_blockModelUsed, m_blockVarUsed;
	/**
	 * Default = -1 nO Blocks.
	 */ 
	private final int m_blockVar = -1;
	
	/**
	 * Size of the box for available cells.
	 */ 
	protected int m_sizeForAvailableBox = 0;	
	protected MyMenu m_mnuGame = null;			// sub menu game
	
	protected boolean m_isShowBackground = false;
	
/**************************************************************************************/
//																							
//										DB relevant data									
//														
/**************************************************************************************/

	/**
	 * DB Game id for save games or problems.
	 */
	int m_db_game_id = 0;

	/**
	 * m_db_create_time for save games or problems.
	 */
	String m_db_create_time = "", m_db_description = "";
	
	Problem m_problem = new Problem();
	
	/**
	 * The game moves from the DB.
	 */
	String m_gameMoves = null;

	/**
	 * The board setup from the DB.
	 */
	String m_boardSetup = null;

	/**
	 * The game setup from the DB.
	 */
	protected String m_gameSetup = null;

	boolean m_isEnd = false;
				
	/**
	 * Sub code of the game.
	 */ 
	protected int m_subCode = 0;
	/**
	 * Stays 0 on hex boards, which keep their size in m_minSizeOfRow and m_maxSizeOfRow.
	 */
	protected int m_rows = 0;
	protected int m_cols = 0;					//default value
	protected int m_totalCells = 0;					//default value
	protected int m_dimension = 8;					//default value
	protected int m_firstMoveNo = 0;
	protected int m_minSizeOfRow = 0;					
	protected int m_maxSizeOfRow = 0;					//dfault value
	protected BoardType m_boardType = BoardType.TIKTAKTOE;					//default values
	
	/**
	 * DEFAULT: AN
	 * Notation for move printing. 
	 * AN stands for algebric notation, like a3, b8, ...
	 */
	protected NOTATION m_notation = NOTATION.AN;					//default values
	
	/**
	 * (Default: null) Notation for openings.
	 */
	protected NOTATION m_notationOpening = null;
	
	/**
	 * (Default: null) If set != null, this is used instead of m_notation for C Engine.
	 */
	protected NOTATION m_notationCEngine = null;					//default values
	
	/**
	 * Type for stone VIEW. 
	 */
	protected int m_typeForStoneToView = 0;					//default value
	
	protected boolean m_isOptions = false;
	
	protected boolean
		m_isManyStonesPerCell = false,
		m_isBlocks = false,
	
		/**
		 * (Default: false)
		 */
		m_isMoveToCellWithFriendlyStone = false
	;
	
	
	public abstract void onBegin();

	public abstract int getListMoves(GAME_MOVE p[], int type);
	
	public abstract MoveResult onMove( MoveType moveType, Cell from, Cell to, int stone, int mode);
	
	/**
	 * Set the game evaluation attributes.
	 *
	 */
	public abstract void setEA(int index);
	

/*##############################################
 *	CTOR
 *##############################################*/

	public BaseGame()
	{
		int i, l = 0;
		
		// Runs before any subclass field initializer or constructor body. It copies only this
		// class's defaults, 0 and -1, so a game that changes m_blockModel must also set
		// m_blockModelUsed.
		m_blockModelUsed = m_blockModel;
		m_blockVarUsed = m_blockVar;
		
		m_paintSelectedCell[0] = new XPaintAttr();
		m_paintSelectedCell[1] = new XPaintAttr();
		
		m_paintLastMoveCell[0] = new XPaintAttr();	
		m_paintLastMoveCell[1] = new XPaintAttr();	
		
		
		for ( i = 0; i < MAX_MARKED_COLORS; i++ )
		{
			m_paintMarkedBoard[i] = new XPaintAttr();
		}

		// Fills the per-level search limits from level 16 downwards. The first five levels visited
		// (16 to 12) get 10, and levels 11 to 0 get MAX_MARKED_COLORS, that is 5.
		for( i = 16;  i >= 0 ; i-- )
		{
			m_iMaxMovesForSearch[i] = 10;
			if( ++l > MAX_MARKED_COLORS )
				m_iMaxMovesForSearch[i] = MAX_MARKED_COLORS;
		}
	}
	
	void resetDBValues()
	{
		m_db_game_id = 0;

		m_db_create_time = "";

		m_db_description = "";
	}

public final boolean isShowBackground()
{
	return m_isShowBackground;
}
/**
 * Set the value and redraw the screen if needed.
 * @param f
 */
public final void setShowBackground( boolean f)
{
	// Returns early when the value is unchanged, so no redraw happens.
	if ( (m_isShowBackground && f) ||  
		 (!m_isShowBackground && !f) )
		return;
	m_isShowBackground = f;
	m_paintBoard.m_useImage = f;
	m_paintNotAvailableCell.m_useImage = f;
	XO.me.getEnv().redraw(3);
}

public final int getDbGameID()
{
	return m_db_game_id;
}
/*************************************************************************************/

public boolean isTurnAvailable()
{
	boolean result;
	if ( !m_canTurnBoard )
		result = false;
	else if ( m_canSwithCoordDirection != 0 && 
			  m_board.m_gamePlayers != GAME_PLAYERS.MAN_PARTNER )
		result = false;
	else
		result = true;
	return result;
}
/*************************************************************************************/

/**
 * Swaps the location of the players on the board.
 */
public final void reversePlayerLocation()
{
	// In two-human modes m_isYouOnTop toggles between 0 and 1; any value other than YOU_ON_TOP
	// becomes YOU_ON_TOP. Otherwise m_iComputerOnTop toggles between 1 and 2; any value other than
	// MAN_ON_TOP becomes MAN_ON_TOP.
	if ( m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER ||
		 m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN )
		 
		m_isYouOnTop = ( m_isYouOnTop != YOU_ON_TOP) ? YOU_ON_TOP : PARTNER_ON_TOP;
	else	
		m_iComputerOnTop = ( m_iComputerOnTop != MAN_ON_TOP) ? MAN_ON_TOP : COMPUTER_ON_TOP;
		
	XO.me.getEnv().redraw(3);
}
/*************************************************************************************/

/**
 * Returns whether the board should be turned.
 * 
 * @param toTurn value returned if the location of the players does not decide.
 */
public boolean isTurnBoard( boolean toTurn)
{
	boolean result = false;
	if ( m_board == null )
		m_board = Board.s_curBoard;
		
	// The caller's toTurn is kept unless coordinate switching is restricted. In that case the
	// players' placement decides.
	if ( m_canSwithCoordDirection != 0 )
	{
		// A game without a computer player whose board cannot turn is never turned here.
		if ( !m_isComputer && !m_canTurnBoard )
			toTurn = false;
		else if ( m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER ||
				  m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN )
		{
			// Two humans: the board turns while the first player is on top.
			toTurn = ( m_isYouOnTop != YOU_ON_TOP) ? false : true;
		}		
		else if ( m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN )
		{	
			// An unturned board has the first player at the bottom: in COMPUTER_MAN the board
			// turns unless the human has been moved to the top. MAN_COMPUTER below is the mirror case.
			toTurn = ( m_iComputerOnTop != MAN_ON_TOP) ? true : false;
		}		
		else if ( m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER )
		{	
			toTurn = ( m_iComputerOnTop != MAN_ON_TOP) ? false : true;
		}		
	}
		// Player modes not listed above keep the toTurn passed in.
		result = toTurn;
	return result;
}

public final boolean isCoordFromTop()
{
	boolean result;
	// Mode 1 forces numbering from the bottom and mode 2 from the top. Otherwise an
	// m_iComputerOnTop of 0 keeps m_isCoordFromTop. 0 is neither COMPUTER_ON_TOP nor MAN_ON_TOP,
	// and reversePlayerLocation never sets it.
	if ( m_canSwithCoordDirection == 1 )
		result = false;
	else if ( m_canSwithCoordDirection == 2 )
		result = true;
		
	else if ( m_iComputerOnTop == 0 )
		result = m_isCoordFromTop;
		
	else
	{		
		// Filled lazily, because this can be called before a board was assigned to the game.
		if ( m_board == null )
			m_board = Board.s_curBoard;
			
		if ( m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN )
		{
			result = ( m_iComputerOnTop != COMPUTER_ON_TOP) ? false : true;
		}	
		else if ( m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER )
		{	
			result = ( m_iComputerOnTop != COMPUTER_ON_TOP) ? true : false;
		}
		else
			result = m_isCoordFromTop;
	}
	
	return result;
}
/*************************************************************************************/

final boolean inBoard( int row, int col)
{
	// On hex boards m_rows and m_cols are 0, so every position tests as off the board.
	boolean result;
	if ( row < 0 || col < 0 ||
		 row >= m_rows || col >= m_cols )
	{
		result = false;
	}
	else
	{
		result = true;
	}
	return result;
}
/*************************************************************************************/

final String[][] getBlockCodes()
{
	String codes[][] = null;
	// Dimension-6 boards use the 5-to-9 hex table only for exactly that size. Other dimension-6
	// sizes get null and no blocks.
	if ( m_dimension == 6 )
	{
		if ( m_minSizeOfRow == 5 &&
			 m_maxSizeOfRow == 9 )
			codes = m_blockCodes5_9;
	}
	else
		codes = m_blockCodes;
	return codes;
}
/*************************************************************************************/

public int getMaxBlocks()
{
	int max = 0;
	if ( m_dimension == 6 )
	{
		if ( m_minSizeOfRow == 5 &&
			 m_maxSizeOfRow == 9 )
			max = m_blockCodes5_9.length;
	}
	else
		max = m_blockCodes.length;
	return max;
}
/*************************************************************************************/

public int getMaxBlocksVar( int model)
{
	int max = 0;
	// An out-of-range model index is caught and reported as 0 variants.
	try
	{
		// Unlike getBlockCodes and getMaxBlocks, other dimension-6 sizes fall to m_blockCodes
		// here.
		if ( m_dimension == 6 &&
			 m_minSizeOfRow == 5 &&
			 m_maxSizeOfRow == 9 )
			max = m_blockCodes5_9[model].length;
		else
			max = m_blockCodes[model].length;
	}
	catch ( Exception e){}
	return max;
}
/*************************************************************************************/

public final boolean getIsWaitForDice( )
{
	return m_isWaitForDice;
}
/*************************************************************************************/

public final int getTotalDices( )
{
	return m_totalDices;
}

/*************************************************************************************/

public final boolean isGiveUp( )
{
	return m_isGiveUp;
}
/*************************************************************************************/

public final boolean isHistory( )
{
	return m_isHistory;
}

/*************************************************************************************/

public final boolean isComputer( )
{
	return m_isComputer;
}

/*************************************************************************************/

public final boolean isAvdise( )
{
	return m_isAdvise;
}

/*************************************************************************************/
public final boolean	isDrawArrow()
{
	return m_isDrawArrow;
}

/*************************************************************************************/
public final boolean isSolitaireGame()
{
	return m_isSolitaireGame;
}
/*************************************************************************************/

public final boolean isFirstBtn()
{
	return m_isFirstBtn;
}

/*************************************************************************************/


public final int getMinStoneType() 
{
	return m_minStoneType;
}



		public final XImage getIcon16()
		{
			return m_icon16;
		}
		
		public final int getFirstMoveNo()
		{
			return m_firstMoveNo;
		}
		
		/*************************************************************************************/

		public final int getColorScheme()
		{
			return m_colorScheme;
		}
/*************************************************************************************/

public final int getUsedColorScheme()
{
	return m_colorSchemeUsed;
}

		
public final int getComputerCanPlayAs()
{
	return m_computer_can_play_as_xo;
}

public final boolean canTurnBoard()
{
	return m_canTurnBoard;
}

public final boolean isCanSwitchCoordDirection()
{
	// True only in mode 0, where the coordinate direction may be switched.
	return m_canSwithCoordDirection == 0;
}

public final boolean isRestartButton()
{
	return m_isRestartButton;
}

public final boolean isWhyButton()
{
	return m_isWhyButton;
}

public final boolean isLevel()
{
	// A level choice exists only when the computer plays and the level range is not empty.
	return m_isComputer && getMaxLevel() > getMinLevel();
}

public final void setColorsScheme( int schemeIndex)
{
	if ( m_colorScheme != schemeIndex )
	{
		m_colorScheme = schemeIndex;
		setDefaultColors();
			
		// No redraw before a board and environment are attached.
		if ( m_board != null && m_xEnv != null )
			m_xEnv.redraw(2);
	}
}
			
public final void openWeb()
{
	if ( m_webPageRule.indexOf("http://") >= 0 )
		m_xEnv.openWebPage(m_webPageRule.toString());
	else
	{
		StringBuffer s = new StringBuffer();
		s.append("http://");
		s.append("www.boardgames.example");

		// OS value 1 selects the mobile pages.
		if (m_xEnv.getOS() == 1)
		{ //Mobile version of the pages.
			s.append("/mobile");
		}
		s.append("/xo/");
		s.append(m_webPageRule);
		if ( m_webPageRule.indexOf(".") < 0 )
			s.append(".php");
		m_xEnv.openWebPage(s.toString());
	}
}

/**
 * 
 * @return return true of color scheme is random.
 */
public final boolean isRandomScheme()
{
	return ( m_colorScheme == 5 );
}

/*************************************************************************************/

public void setDefaultColors(  )
{
	// Alpha 100 makes the ownership colors translucent. It is then raised for the stone colors
	// below.
	int 
		alpha = 100;

		m_paintAttrB.m_isOval = true;
		m_paintAttrOwnerShipX.m_clrA = new XColor( alpha, 64, 64, 64 );
		m_paintAttrOwnerShipX.m_clrB = new XColor( alpha, 0, 0, 0 );
		m_paintAttrOwnerShipX.m_clrEdge = new XColor( 0, 0, 0 );
		
		m_paintAttrOwnerShipO.m_clrA = new XColor( alpha, 255, 255, 255 );
		m_paintAttrOwnerShipO.m_clrB = new XColor( alpha, 192, 192, 192 );
		m_paintAttrOwnerShipO.m_clrEdge = new XColor( 0, 0, 0 );
		
		// Renju stones are drawn partly transparent (alpha 180); all other board types use opaque
		// stones.
		if ( m_boardType == BoardType.RENJU )
			alpha = 180;
		else
			alpha = 255;
		
		m_paintAttrFlatX.m_clrA = new XColor( alpha, 127, 127, 127 );
		m_paintAttrFlatX.m_clrB = null;
		m_paintAttrFlatX.m_clrEdge = new XColor( 0, 0, 0 );
	
		m_paintAttrFlatO.m_clrA = new XColor( alpha, 255, 255, 255 );
		m_paintAttrFlatO.m_clrB = null;
		m_paintAttrFlatO.m_clrEdge = new XColor( 0, 0, 0 );
		
		m_paintAttrXQueen.m_clrA = new XColor( 255, 0, 0 );

		m_paintAttrOQueen.m_clrA = new XColor( 0, 0, 255 );

		
		m_paintMarkedBoard[0].m_clrA = new XColor( 100, 255, 0 ); 
		m_paintMarkedBoard[0].m_clrB = new XColor( 100, 192, 0 );
        m_paintMarkedBoard[0].m_clrEdge = new XColor( 0, 0, 0 );
        
        m_paintMarkedBoard[0].setStyle( XoGraphics.CENTER_EDGE);

		m_paintMarkedBoard[1].setA( 119, 0, 225 );
		m_paintMarkedBoard[1].setB( 100, 0, 100 );
		m_paintMarkedBoard[1].setEdge(0, 0, 0 );
        m_paintMarkedBoard[1].setStyle( XoGraphics.CENTER_EDGE);
		
		m_paintMarkedBoard[2].setA( 0, 181, 225 );
		m_paintMarkedBoard[2].setB( 0, 100, 100 );
		m_paintMarkedBoard[2].setEdge(0, 0, 0 );
        m_paintMarkedBoard[2].setStyle( XoGraphics.CENTER_EDGE);
		
		m_paintMarkedBoard[3].setA( 255, 181, 225 );
		m_paintMarkedBoard[3].setB( 100, 50, 100 );
		m_paintMarkedBoard[3].setEdge(0, 0, 0 );
        m_paintMarkedBoard[3].setStyle( XoGraphics.CENTER_EDGE);
		
		m_paintMarkedBoard[4].setA( 181, 181, 181 );
		m_paintMarkedBoard[4].setB( 100, 100, 100 );
		m_paintMarkedBoard[4].setEdge(0, 0, 0 );
        m_paintMarkedBoard[4].setStyle( XoGraphics.CENTER_EDGE);
		
               
		m_paintBoard.setEdge(0, 0, 0 );
		
		m_paintBackground.m_style = XoGraphics.TOP_BOTTOM;
		m_paintBackground.setA(255, 255, 255);
		m_paintBackground.setB(255, 255, 255);
		
		m_paintAvailable.setEdge(0, 0, 0);
		m_paintNotAvailableCell.setEdge(0, 0, 0);
		
		m_paintSelectedCell[0].setEdge(0, 0, 0);
		m_paintSelectedCell[1].setEdge(0, 0, 0);
		
		m_paintLastMoveCell[0].setEdge(0, 0, 0);
		m_paintLastMoveCell[1].setEdge(0, 0, 0);
		
		m_clrArrow.m_clrA = XColor.GREEN;				
		m_clrArrow.m_clrB = XColor.GREEN;				
		m_clrArrow.m_clrEdge = XColor.GREEN;				
		
	
		m_paintBorder.m_clrA = new XColor( 255, 255, 225);				//A - top
		m_paintBorder.m_clrB = new XColor( 255, 255, 255);				//B - bottom
		m_paintBorder.m_clrEdge = null;
		m_paintBorder.m_edgeSize = 0;

		m_paintAttrX.m_clrA = new XColor( alpha, 127, 127, 127 );
		m_paintAttrX.m_clrB = new XColor( 0, 0, 0 );
		m_paintAttrX.m_clrEdge = new XColor( 0, 0, 0 );	
		m_paintAttrX.m_style = XoGraphics.EDGE_CENTER;
		
	
		m_paintAttrO.m_clrA = new XColor( alpha, 255, 255, 255 );
		m_paintAttrO.m_clrB = new XColor( 127, 127, 127 );
		m_paintAttrO.m_clrEdge = new XColor( 0, 0, 0 );	
		m_paintAttrO.m_style = m_paintAttrX.m_style;
		
	// Everything above is the baseline set on every call; the scheme branches below override parts
	// of it. Index 0 is blue, 4 wood, 2 green and 3 snow, and every other value, 1 included, falls
	// to desert.
	m_colorSchemeUsed = m_colorScheme;
	// Scheme 5 picks a concrete scheme with BaseLib.getRandomValue(5). m_colorSchemeUsed keeps the
	// scheme actually drawn, while m_colorScheme stays 5.
	if ( m_colorScheme == 5 )
		m_colorSchemeUsed = BaseLib.getRandomValue( 5 );
	
		
	/******************************************************************************/		
		/******************************************************************************/
		/**
		 * Really set the colors.
		 */
		if ( m_colorSchemeUsed == 0 )
		{
			//Blue
			m_clrArrow.m_clrA = XColor.YELLOW_DARK;
			m_clrArrow.m_clrB = m_clrArrow.m_clrA;				
			m_clrArrow.m_clrEdge = m_clrArrow.m_clrA;				

			m_paintBackground.setB(212, 212, 255);
			if ( m_boardType == BoardType.XIANGQI )
			{
				m_paintAttrX.setA(255, 255, 0);		//Yellow
				m_paintAttrX.setB(225, 127, 0);
				m_paintAttrX.setEdge(0, 0, 0);
			
				m_paintAttrO.setA(alpha, 0, 255, 0);	//Green
				m_paintAttrO.setB(0, 225, 0);
				m_paintAttrO.setEdge(0, 0, 0);
			}
			else 
			{	
				m_paintAttrX.setA(alpha, 127, 127, 127 );	//Gray
				m_paintAttrX.setB(0, 0, 0 );
				m_paintAttrX.setEdge(0, 0, 0 );
		
				m_paintAttrO.setA(alpha, 255, 255, 255 );
				m_paintAttrO.setB(127, 127, 127);
				m_paintAttrO.setEdge(0, 0, 0 );
			}
		
			if ( m_boardType == BoardType.XIANGQI ||
				 m_boardType == BoardType.RENJU )
			{
				m_paintBoard.setAB(128, 128, 255);
				m_paintBoard.setEdge(255, 255, 0 );
			}
			else if ( m_boardType == BoardType.SHOGI )
			{
				m_paintBoard.setAB(128, 128, 255);
			}
			else
			{
				m_paintBoard.setAB(225, 225, 255);
				m_paintBoard.m_image = ImageStones.me.getBlueLight();
			}
				
			m_paintNotAvailableCell.setAB(90, 90, 255);
			m_paintNotAvailableCell.m_image = ImageStones.me.getBlueDark();
			m_paintAvailable.setAB(255, 0, 0);
			m_paintSelectedCell[1].setAB(0, 0, 255);
			m_paintSelectedCell[0].setAB(255, 255, 255);
			
			m_paintLastMoveCell[1].setAB(127, 127, 255);
			m_paintLastMoveCell[0].setAB(127, 127, 127);
			
			m_paintAttrB.setB( 51, 124, 125 );
			m_paintAttrB.setA( 24, 24, 25 );
			
			if ( m_boardType == BoardType.FOX_GEESE )
			{
				m_paintSelectedCell[0].setEdge(64, 64, 255);
				m_paintLastMoveCell[0].setEdge(127, 127, 255);
			}
			
			m_paintBorder.setA(192, 192, 255);				//A - top
			m_paintBorder.setB(192, 192, 255);				//B - bottom		
			m_paintBorder.m_image = ImageStones.me.getBlueBorder();
		}
		else if ( m_colorSchemeUsed == 4 )
		{
			//Wood
						
			m_paintBackground.setB(255, 212, 255);
			// The arrow keeps the baseline green in wood, as it does in desert.
			if ( m_boardType == BoardType.XIANGQI )
			{
				m_paintAttrX.setA(192, 0, 192);
				m_paintAttrX.setB(124, 0, 64);
				m_paintAttrX.setEdge(0, 0, 0);
			
				m_paintAttrO.setA(alpha, 192, 192, 255);
				m_paintAttrO.setB(64, 64, 127);
				m_paintAttrO.setEdge(0, 0, 0);
			}
			else 
			{	
				m_paintAttrX.setA(alpha, 127, 127, 127 );	//Gray
				m_paintAttrX.setB(0, 0, 0 );
				m_paintAttrX.setEdge(0, 0, 0 );
		
				m_paintAttrO.setA(alpha, 255, 255, 255 );
				m_paintAttrO.setB(127, 127, 127);
				m_paintAttrO.setEdge(0, 0, 0 );
			}
		
			if ( m_boardType == BoardType.XIANGQI ||
				 m_boardType == BoardType.RENJU )
			{
				m_paintBoard.setA(214, 143, 92);
				m_paintBoard.setB(192, 124, 92);
			}
			else 
			{
				m_paintBoard.setAB(214, 143, 92);
				m_paintBoard.m_image = ImageStones.me.getWoodLight();
			}
				
			m_paintNotAvailableCell.setAB(150, 78, 43);
			if ( m_boardType != BoardType.SUDOKU )
				m_paintNotAvailableCell.m_image = ImageStones.me.getWoodDark();
				
			m_paintAvailable.setAB(0, 255, 0);
			m_paintSelectedCell[0].setAB(192, 128, 64);
			m_paintSelectedCell[1].setAB(192, 128, 128);
			
			m_paintLastMoveCell[0].setAB(255, 128, 128);
			m_paintLastMoveCell[1].setAB(255, 128, 128);
			
			m_paintAttrB.setA( 102, 192, 255 );
			m_paintAttrB.setB( 51, 124, 125 );
			m_paintAttrB.setEdge( 24, 24, 25 );
			
			if ( m_boardType == BoardType.FOX_GEESE )
			{
				m_paintSelectedCell[0].setEdge(192, 128, 64);
				m_paintLastMoveCell[0].setEdge(255, 128, 128);
			}
			
			m_paintBorder.setA(255, 192, 127);				//A - top
			m_paintBorder.setB(255, 192, 127);				//B - bottom		
			m_paintBorder.m_image = ImageStones.me.getWoodBorder();
		}
		else if ( m_colorSchemeUsed == 2)
		{
			//Green
			m_clrArrow.m_clrA = XColor.YELLOW;
			m_clrArrow.m_clrB = XColor.YELLOW;				
			m_clrArrow.m_clrEdge = XColor.YELLOW;				
			
			m_paintBackground.setB(212, 255, 212);
			if ( m_boardType == BoardType.XIANGQI )
			{
				m_paintAttrX.setA(255, 192, 0);
				m_paintAttrX.setB(192, 192, 0);
				m_paintAttrX.setEdge(0, 0, 0);
			
				m_paintAttrO.setA(0, 192, 255);	//Sky blue
				m_paintAttrO.setB(0, 192, 192);
				m_paintAttrO.setEdge(0, 0, 0);
			}
			else 
			{	
				m_paintAttrX.setA(alpha, 127, 127, 127 );	//Gray
				m_paintAttrX.setB(0, 0, 0 );
				m_paintAttrX.setEdge(0, 0, 0 );
		
				m_paintAttrO.setA(alpha, 255, 255, 255 );
				m_paintAttrO.setB(127, 127, 127);
				m_paintAttrO.setEdge(0, 0, 0 );
			}
		
			if ( m_boardType == BoardType.XIANGQI ||
				 m_boardType == BoardType.RENJU )
			{
				m_paintBoard.setA(0, 255, 0);
				m_paintBoard.setB(0, 192, 0 );
				
			}
			else
			{	
				m_paintBoard.setAB(124, 255, 124);
				m_paintBoard.m_image = ImageStones.me.getGreenLight();
			}			
			
			m_paintNotAvailableCell.setAB(10, 124, 10);
			if ( m_boardType != BoardType.SUDOKU )
				m_paintNotAvailableCell.m_image = ImageStones.me.getGreenDark();
				
			m_paintAvailable.setAB(0, 0, 255);
			m_paintSelectedCell[0].setAB(192, 255, 128);
			m_paintSelectedCell[1].setAB(64, 150, 64);
			
			m_paintLastMoveCell[0].setAB( 64, 255, 192 );
			m_paintLastMoveCell[1].setAB( 128, 255, 192 );
			
			m_paintAttrB.setA(102, 192, 255);
			m_paintAttrB.setB(51, 124, 125);
			m_paintAttrB.setEdge(24, 24, 25);
			
			if ( m_boardType == BoardType.FOX_GEESE )
			{
				m_paintSelectedCell[0].setEdge(192, 128, 64);
				m_paintLastMoveCell[0].setEdge(255, 128, 128);
			}
			
			m_paintBorder.setA(192, 127, 30);				//A - top
			m_paintBorder.setB(192, 127, 30);				//B - bottom		
			m_paintBorder.m_image = ImageStones.me.getGreenBorder();
		}
		else if ( m_colorSchemeUsed == 3)
		{
			//Snow
			m_paintBackground.setB(212, 212, 212);
			if ( m_boardType == BoardType.XIANGQI )
			{
				m_paintAttrX.setA(255, 192, 192);
				m_paintAttrX.setB(192, 192, 192);
				m_paintAttrX.setEdge(0, 0, 0);
			
				m_paintAttrO.setA(192, 192, 255);
				m_paintAttrO.setB(192, 192, 192);
				m_paintAttrO.setEdge(0, 0, 0);
			}
			else 
			{	
				m_paintAttrX.setA(alpha, 127, 127, 127 );	//Gray
				m_paintAttrX.setB(0, 0, 0 );
				m_paintAttrX.setEdge(0, 0, 0 );
		
				m_paintAttrO.setA(alpha, 255, 255, 255 );
				m_paintAttrO.setB(127, 127, 127);
				m_paintAttrO.setEdge(0, 0, 0 );
			}
		
			if ( m_boardType == BoardType.XIANGQI ||
				 m_boardType == BoardType.RENJU )
			{
				m_paintBoard.setA(255, 255, 255);
				m_paintBoard.setB(192, 192, 255 );
				
			}
			else
			{	
				m_paintBoard.setA(215, 215, 255);
				m_paintBoard.setB(200, 200, 245 );
				m_paintBoard.m_image = ImageStones.me.getSnowLight();
				
				m_paintBoard.m_style = XoGraphics.TL_BR;
			}			
			
			m_paintNotAvailableCell.setA(225, 225, 225);
			m_paintNotAvailableCell.setB(245, 245, 245);
						
			m_paintNotAvailableCell.m_style = XoGraphics.TR_BL;
			if ( m_boardType != BoardType.SUDOKU )
			{
				m_paintNotAvailableCell.m_image = ImageStones.me.getSnowDark();
			}
				
			m_paintAvailable.setAB(255, 0, 255);
			m_paintSelectedCell[0].setAB(64, 64, 255);
			m_paintSelectedCell[1].setAB(225, 225, 255);
			
			m_paintLastMoveCell[0].setAB( 128, 128, 255 );
			m_paintLastMoveCell[1].setAB( 128, 128, 128 );
			
			m_paintAttrB.setA(102, 192, 255);
			m_paintAttrB.setB(51, 124, 125);
			m_paintAttrB.setEdge(24, 24, 25);
			
			if ( m_boardType == BoardType.FOX_GEESE )
			{
				m_paintSelectedCell[0].setEdge(192, 128, 64);
				m_paintLastMoveCell[0].setEdge(255, 128, 128);
			}
			
			m_clrArrow.setA( 0, 127, 0 );
			
			m_paintBorder.setA(181, 181, 181);				//A - top
			m_paintBorder.setB(192, 192, 192);				//B - bottom		
			m_paintBorder.m_image = ImageStones.me.getSnowBorder();
			
		// Only snow overrides the marked-cell colors. The baseline above resets them on every
		// call, so they return to normal when another scheme is chosen.
		m_paintMarkedBoard[0].setA( 192, 192, 192 ); 
		m_paintMarkedBoard[0].setB( 255, 255, 255 );
		m_paintMarkedBoard[0].setEdge(0, 0, 0 );
        m_paintMarkedBoard[0].setStyle( XoGraphics.CENTER_EDGE);

		m_paintMarkedBoard[1].setA( 64, 64, 64 ); 
		m_paintMarkedBoard[1].setB( 96, 96, 96 );
		m_paintMarkedBoard[1].setEdge(0, 0, 0 );
        m_paintMarkedBoard[1].setStyle( XoGraphics.CENTER_EDGE);
        
			
		m_paintMarkedBoard[2].setA( 0, 181, 225 );
		m_paintMarkedBoard[2].setB( 0, 100, 100 );
		m_paintMarkedBoard[2].setEdge(0, 0, 0 );
        m_paintMarkedBoard[2].setStyle( XoGraphics.CENTER_EDGE);
		
		m_paintMarkedBoard[3].setA( 255, 181, 225 );
		m_paintMarkedBoard[3].setB( 100, 50, 100 );
		m_paintMarkedBoard[3].setEdge(0, 0, 0 );
        m_paintMarkedBoard[3].setStyle( XoGraphics.CENTER_EDGE);
		
		m_paintMarkedBoard[4].setA( 181, 181, 181 );
		m_paintMarkedBoard[4].setB( 100, 100, 100 );
		m_paintMarkedBoard[4].setEdge(0, 0, 0 );
        m_paintMarkedBoard[4].setStyle( XoGraphics.CENTER_EDGE);
			
		}
		else
		{
			//Desert
			m_paintBackground.setB(255, 255, 212);
			// Reached for desert (1) and for any index other than 0, 2, 3 or 4.
			if ( m_boardType == BoardType.XIANGQI )
			{
				m_paintAttrX.setA(alpha, 255, 127, 127);
				m_paintAttrX.setB(192, 127, 127);
				m_paintAttrX.setEdge(0, 0, 0);
			
				m_paintAttrO.setA(alpha, 127, 127, 255);
				m_paintAttrO.setB(127, 127, 192);
				m_paintAttrO.setEdge(0, 0, 0);
			}
			else 
			{	
				m_paintAttrX.setA(alpha, 127, 127, 127 );	//Gray
				m_paintAttrX.setB(0, 0, 0 );
				m_paintAttrX.setEdge(0, 0, 0 );
		
				m_paintAttrO.setA(alpha, 255, 255, 255 );
				m_paintAttrO.setB(127, 127, 127);
				m_paintAttrO.setEdge(0, 0, 0 );
			}
			m_paintNotAvailableCell.reset();
			m_paintNotAvailableCell.setAB(255, 194, 64);
			
			if ( m_boardType != BoardType.SUDOKU )
			{
				m_paintNotAvailableCell.m_image = ImageStones.me.getDesertDark();
			}
		
			if ( m_boardType == BoardType.XIANGQI ||
				 m_boardType == BoardType.RENJU )
			{
				m_paintBoard.setA(255, 194, 15);
				m_paintBoard.setB(192, 124, 30 );
			}
			else if ( m_boardType == BoardType.SHOGI )
			{
				m_paintBoard.setAB(255, 225, 128);
				m_paintBoard.m_image = ImageStones.me.getDesertLight();
			}
			else
			{
				m_paintBoard.setAB(215, 215, 215);
				m_paintBoard.m_image = ImageStones.me.getDesertLight();
			}
				
			m_paintAvailable.setAB(0, 255, 0);
			m_paintSelectedCell[1].setAB(255, 255, 0);
			m_paintSelectedCell[0].setAB(192, 192, 192);
			
			m_paintLastMoveCell[0].setAB(255, 255, 64);
			m_paintLastMoveCell[1].setAB(192, 192, 192);
			
			m_paintAttrB.setA( 102, 192, 255 );
			m_paintAttrB.setB( 51, 124, 125 );
			m_paintAttrB.setEdge( 24, 24, 25 );
			
			if ( m_boardType == BoardType.FOX_GEESE )
			{
				m_paintSelectedCell[0].setEdge(215, 215, 0);
				m_paintLastMoveCell[0].setEdge(255, 255, 64);
			}
			
			m_paintBorder.setA(181, 181, 50);				//A - top
			m_paintBorder.setB(192, 192, 100);				//B - bottom		
			m_paintBorder.setEdge(0, 0, 0);
			m_paintBorder.m_image = ImageStones.me.getDesertBorder();
		}
		

		// Text colors are filled only when unset, so colors a game sets itself survive a scheme
		// change.
		if ( m_clrText == null )
			m_clrText = new XColor(0, 0, 0);
			
		if ( m_clrTextSelected == null )
			m_clrTextSelected = new XColor(255, 0, 0);
		
}
/*************************************************************************************/

protected void getDefaultAttr()
{
	// Snapshot for setDefaultAttr. A zero row, column or dimension means the snapshot was never
	// taken.
	m_defaultRows = m_rows;
	m_defaultCols = m_cols;
	m_defaultDimension = m_dimension;
	m_colorSchemeDefault = m_colorScheme;
}

/*************************************************************************************/
public final void setDefaultAttr()
{
	if ( m_defaultRows != 0 )
		m_rows = m_defaultRows;
		
	if ( m_defaultCols != 0 )
		m_cols = m_defaultCols;
		
	if ( m_defaultDimension != 0 )
		m_dimension = m_defaultDimension;
			
	// The scheme is restored even without a snapshot; it then falls back to the field default 1.
	m_colorScheme = m_colorSchemeDefault;
	setDefaultColors();
}

/*************************************************************************************/
public final int setBlock( int block)
{
	int temp = m_blockModel; 
	m_blockModel = block;
	return temp;
}

public final int getBlock()
{
	return m_blockModel;
}

public final int getBlockVar()
{
	return m_blockVar;
}

public final int setBlockUsed( int block)
{
	int temp = m_blockModelUsed; 
	m_blockModelUsed = block;
	return temp;
}

public final int setBlockVarUsed( int varBlock)
{
	int temp = m_blockVarUsed; 
	m_blockVarUsed = varBlock;
	return temp;
}

public final int getBlockUsed()
{
	return m_blockModelUsed;
}
public final int getBlockVarUsed()
{
	return m_blockVarUsed;
}
/*************************************************************************************/
public final int getCode()
{
	return m_code;
}
/*************************************************************************************/
public final int getRows(){ return m_rows;}
/*************************************************************************************/
public final int getCols(){ return m_cols;}
/*************************************************************************************/

public final boolean isShowStoneTotal(){ return m_isShowStoneTotal;}
/*************************************************************************************/
public final int getMinSizeOfRow(){ return m_minSizeOfRow;}

/*************************************************************************************/
public final int getMaxSizeOfRow(){ return m_maxSizeOfRow;}
/*************************************************************************************/
public final int getDimension(){ return m_dimension;}
/*************************************************************************************/
public final BoardType getBoardType(){ return m_boardType;}

/*************************************************************************************/

public final NOTATION getNotation(){ return m_notation;}
/*************************************************************************************/

public final NOTATION getCEngineNotation()
{ 
	return ( m_notationCEngine == null ) ? m_notation : m_notationCEngine; 
}
/*************************************************************************************/

public final boolean isOptions(){ return m_isOptions;}

/*************************************************************************************/

public XPaintAttr getColorFOrCell( int stone)
{
	return null;
}

/*************************************************************************************/
public XPaintAttr getColorX( int type)
{
	XPaintAttr p = m_paintAttrX;
	return p; 
}

public XPaintAttr getColorO( int type)
{
	XPaintAttr p = m_paintAttrO;
	return p; 
}

public XPaintAttr getColorFlatX( int type)
{
	return m_paintAttrFlatX; 
}

public XPaintAttr getColorFlatO( int type)
{
	return m_paintAttrFlatO; 
}
/*************************************************************************************/

public final XPaintAttr getColorB(){ return m_paintAttrB;}
/*************************************************************************************/

public final XPaintAttr getColorBoard(){ return m_paintBoard;}
/*************************************************************************************/

/**
 * 
 * @param type - 0/1
 */
public final XPaintAttr getColorSelectedCell(int type){ return m_paintSelectedCell[type];}
/*************************************************************************************/

/**
 * 
 * @param type - 0/1
 */
public final XPaintAttr getColorLastMoveCell(int type){ return m_paintLastMoveCell[type];}
/*************************************************************************************/
public final XPaintAttr getColorAvailable(){ return m_paintAvailable;}

public final XPaintAttr getColorNotAvailableCell(){ return m_paintNotAvailableCell;}

/*************************************************************************************/

public final XPaintAttr getColorBackground( boolean isLandScape)
{ 
	int style;
	if ( isLandScape )
	{
		style = XoGraphics.LEFT_RIGHT;
	}
	else
	{
		style = XoGraphics.TOP_BOTTOM;
	}
	
	// Returns one shared attribute object; only a change of orientation resets it.
	if ( m_paintBackground.m_style != style  )
	{
		m_paintBackground.reset();
		m_paintBackground.m_style = style;			
	}
	
	return m_paintBackground;
}

/**
 * 
 * @param type The type of the marked cell (0 = not marked).
 * @return The color for the marked cell or null.
 */
public final XPaintAttr getColorMarkedBoard(int type)
{ 
	XPaintAttr attr = null;
	// Types are 1-based: 0 means unmarked and returns null. Valid marks run from 1 to
	// MAX_MARKED_COLORS, so type 3 returns m_paintMarkedBoard[2].
	if ( type != 0 )
	{
	type -= 1;
		if ( type < MAX_MARKED_COLORS )
			attr = m_paintMarkedBoard[type]; 
		else
			System.out.println("Invalid index for marked cell: " + type);
	}
	return attr;
}

public final XColor getTextColor()
{ 
	return m_clrText; 
}
public XColor getColorMoveNo()
{ 
	return m_clrText; 
}
/*************************************************************************************/

protected final void	addEA( String name, double value )
{
	EVAttribute ea = new EVAttribute(name, value);
	m_attributes.add(ea);
}

final void	copyEV( int from, int to)
{
	EVAttribute.copy(m_attributes, from, to);
}
/*************************************************************************************/


public final EVAttribute getEVAttribute( int index )
{
	return m_attributes.get(index);
}
/**
 * 
 * @return Return the number of EV Attributes for a specific game.
 */
public final int getEVCount()
{
	return m_attributes.size();
}
/*************************************************************************************/

protected final double getEA( int index, int level )
{
	double v;	
	v = m_attributes.get(index).getValue(level);
	
	// A non-zero m_randomValueForF adds noise of up to v / m_randomValueForF, either up or down.
	// For example, v = 10, a random factor of 0.5 and a divisor of 4 give r = 1.25, so v becomes
	// 8.75 or 11.25.
	if ( m_randomValueForF != 0 ) 
	{
		// Attribute 0 stays exact while the engine's optimization runs; every other attribute is
		// randomized.
		if ( !m_engine.m_isOptimizationRunning || index != 0 )
		{
			double r = v * BaseLib.getRandomDValue();
			
			r = r / m_randomValueForF; 
			
			if ( BaseLib.getRandomBool() )
				v = v - r;
			else 
				v = v + r;
		}
	}
	
	return v;
}
public MyMenu getGameMenu()
{ 
	return m_mnuGame;
}
/*************************************************************************************/

/**
 * Return the XMenu for engines. Created once.
 * @return Engine menu that could be java or C.
 */
protected final XMenu createEngineMenu()
{
	if ( m_mnuEngine == null )
	{
		m_mnuEngine = new XMenu(235, 1, 41);
		m_mnuEngine.add( "Java Engine" );
		m_mnuEngine.add( "C Engine" );
		
		m_mnuEngine.add( XMenu.CANCEL, ImageStones.me.getExitImage());		
		m_mnuEngine.add( XMenu.BACK, ImageStones.me.getBackImage());		
	}
	
	// The index is refreshed on every call, so the menu shows the current engine. 0 is Java and 1
	// is C, in the order the items were added.
	m_mnuEngine.setIndex(m_iCurrentEngine);
	return m_mnuEngine;
}
/*************************************************************************************/

public final boolean setRandomSize()
{
	boolean result = false;
	int n = 0, i = 0;
	
	// Nothing to choose from a missing or single-entry list.
	if ( m_arrSizes == null ||
		 m_arrSizes.size() == 1 )        
		return result;
	
	/*
	 * Count how many sizes for a given dimesnion.
	 */
	for ( GameSize sz : m_arrSizes )
	{
		if ( sz.dimension == m_dimension )
			n++;
	}
	
	// Only sizes of the current dimension count. For example, 8x8 and 10x10 in dimension 8 plus
	// one dimension-6 size give n = 2.
	if ( n == 1 )
		return false;		
	
	/*
	 * Here we have many size to select one randomly.
	 */
	
	n = BaseLib.getRandomValue( n );
	
	// Walks the list again to reach the n-th entry of the current dimension.
	for ( GameSize sz : m_arrSizes )
	{
		if ( sz.dimension == m_dimension )
		{
			if ( i == n )
			{
				setBoardSize( m_dimension, sz.rows, sz.cols);
				return true;
			}
			i++;
		}
	}
	return result;
}
/*************************************************************************************/

protected final XMenu createBoardSizeMenu(boolean insertCancel)
{
	int 
		flags = 1,
		max = 4;		
	
	// The menu is built only once. insertCancel is honoured only on that first build, and a single
	// size yields null on every call.
	if ( m_mnuBoardSize == null)
	{
		if ( m_arrSizes.size() == 1 )        
			return null;
		
		// More than four sizes switch the menu to flags 2.
		if ( m_arrSizes.size() > max)
			flags = 2;
		
		m_mnuBoardSize = new XMenu(229, flags, 20);
		for ( GameSize gs : m_arrSizes )
		{
			m_mnuBoardSize.addWithBox( gs.rows + " * " + gs.cols, gs.cols, gs.rows);
		}
		if ( insertCancel )
			m_mnuBoardSize.add(XMenu.CANCEL, ImageStones.me.getExitImage());		
		m_mnuBoardSize.add(XMenu.BACK, ImageStones.me.getBackImage());		
	}
	return m_mnuBoardSize;
}
/*************************************************************************************/

protected final boolean setBoardSizeMenuIndex()
{
 	int i = 0;
 	boolean result = false;
 	
	// Menu items follow the order of m_arrSizes, so the list position is the menu index. On hex
	// boards m_rows and m_cols are 0, so nothing matches and false is returned.
	for ( GameSize gs : m_arrSizes )
	{
		if ( gs.rows == m_rows &&
			 gs.cols == m_cols )
		{
			m_mnuBoardSize.setIndex(i); 
			result = true;
			break;
		}
		i++;
	}
	return result;
}
/*************************************************************************************/

/**
 * Return true if there is NO menu for board sizes.
 */
public boolean isBoardSizes()
{
	// True for an empty or one-entry list. A game that never added sizes gets false.
	return  (m_arrSizes != null && m_arrSizes.size() < 2);
}
/*************************************************************************************/

public boolean isSizeOK(int dimension, int rows, int cols)
{
	boolean result = true;
	
	// Without a size list every size is accepted.
	if ( m_arrSizes != null )
	{
		result = false;
		
		for ( GameSize gs : m_arrSizes )
		{
			// The entry must match the current board type. Sizes registered for another type are
			// rejected, even when rows and cols match.
			if ( dimension == gs.dimension &&
				 rows ==  gs.rows &&
				 cols == gs.cols &&
				 m_boardType.value == gs.boardType.value)
			{
				result = true;				
				break;
			}
		}
	}
	return result;
}
/*************************************************************************************/

public final int setBoardSize(int rows, int cols)
{
	return setBoardSize( m_dimension, rows, cols);
}
/*************************************************************************************/

public final int setBoardSize(int dimension, int rows, int cols)
{
	// Returns 0 when the size is not allowed, 1 when it is allowed but nothing changed, and 2 when
	// dimension or size changed.
	int 
		result = 0;
	boolean
		f; //f - change is done
	if ( isSizeOK(dimension, rows, cols) )
	{
		f = false;
		
		if ( m_dimension != dimension )
		{
			m_dimension = dimension;
			f = true;
		}
				
		// On hex boards, rows and cols carry the shortest and longest row length, and m_rows and
		// m_cols are forced to 0. For example, a 5-to-9 hex board is setBoardSize(6, 5, 9).
		if ( m_boardType != BoardType.HEX )
		{
			if ( m_rows != rows ||
				 m_cols != cols )
			{
				m_rows = rows;
				m_cols = cols;
				f = true;
			}
			
			m_minSizeOfRow = 0;		//for non Hex boards
			m_maxSizeOfRow = 0;		//for non Hex boards
			
		}
		else
		{
			if ( m_minSizeOfRow != rows ||
				 m_maxSizeOfRow != cols )
			{
				m_minSizeOfRow = rows;
				m_maxSizeOfRow = cols;
				f = true;
			}
			
			m_rows = 0;		//for Hex boards
			m_cols = 0;		//for Hex boards
		}

		result  = 1;
		
		if ( f )
			result  = 2;
	}
	return result;    
}
/*************************************************************************************/

public final boolean setBoardSize( int index, boolean f)
{
	//default for return result is false because size was not changed.
	boolean result = false;
	
	// Throws if index is outside m_arrSizes.
	GameSize  gs = m_arrSizes.get(index);	
	
	// Non-hex entries also switch the board type to the entry's type. The hex branch compares only
	// the row lengths.
	if ( m_boardType != BoardType.HEX )
	{
		if ( m_rows == gs.rows &&
			 m_cols == gs.cols &&
			 m_boardType == gs.boardType )
			return result;
		
		// With f true this only reports whether selecting the entry would change the size, without
		// applying it.
		if ( !f )
		{
			m_rows = gs.rows;
			m_cols = gs.cols;
			m_minSizeOfRow = 0;		//for non Hex boards
			m_maxSizeOfRow = 0;		//for non Hex boards
			m_boardType = gs.boardType;
		}
	}
	else
	{
		if ( m_minSizeOfRow == gs.rows &&
			 m_maxSizeOfRow == gs.cols )
			return result;
		
		if ( !f )
		{
			m_minSizeOfRow = gs.rows;
			m_maxSizeOfRow = gs.cols;
			m_rows = 0;		//for Hex boards
			m_cols = 0;		//for Hex boards
			m_boardType = BoardType.HEX;
		}
	}

	result = true;
	
	return result;
}
/*************************************************************************************/

public int onSizeMenu( int rows, int cols)
{
	return setBoardSize( rows, cols);
}
/*************************************************************************************/

public final boolean isCategory( String c)
{
	boolean	result = false;
	for ( Category category : m_categories )
	{
		if ( category.getName().equals( c ))
		{
			result = true;
			break;
		}
	}
	return result;
}
/*************************************************************************************/

public final int getTotalCategories( )
{
	return m_categories.size();
}
/*************************************************************************************/

public final Category getCategory( int indx)
{
	return m_categories.get(indx);
}
/*************************************************************************************/

public final void addCategory( Category c )
{
	m_categories.add(c);
}
/*************************************************************************************/

public final void setEnv( XoEnvironment frame )
{
	m_xEnv = frame;
}

/*************************************************************************************/

public final GameSize getBoardSize( int index)
{
	return ( m_arrSizes == null ) ? null : m_arrSizes.get(index);
}
/*************************************************************************************/

public final int getTotalSizes()
{
	// Without a list, the current size counts as the only one.
	return ( m_arrSizes == null ) ? 1 : m_arrSizes.size();
}
/*************************************************************************************/

protected final void addSize( int dimension, BoardType boardType, int rows, int cols)
{
	if ( m_arrSizes == null )
		m_arrSizes = new ArrayList<GameSize>();
		
	m_arrSizes.add(new GameSize(dimension, boardType, rows, cols));
}
/*************************************************************************************/

protected final void addSize( BoardType boardType, int rows, int cols)
{
	if ( m_arrSizes == null )
		m_arrSizes = new ArrayList<GameSize>();
		
	// Uses the dimension set at the time of the call, so set m_dimension before adding sizes.
	m_arrSizes.add(new GameSize(m_dimension, boardType, rows, cols));
}
/*************************************************************************************/

protected final void addSize( int rows, int cols)
{
	if ( m_arrSizes == null )
		m_arrSizes = new ArrayList<GameSize>();
		
	// Uses the dimension and board type current at the call.
	m_arrSizes.add(new GameSize( m_dimension, m_boardType, rows, cols));
}
/*************************************************************************************/

public String getGameHelpFile()
{
	StringBuffer u = new StringBuffer(120);
	u.append( m_webPageRule );
	u.append( ".htm" );
	
	return u.toString();	
}
/**
 * Unlike openWeb there is no "/xo/" segment, and ".php" is always appended.
 */
public String getGameWebPage()
{
	StringBuffer u = new StringBuffer(120);
	
	u.append( "http://" );
	u.append( "www.boardgames.example" );
	
	u.append( "/" );
	u.append( m_webPageRule );
	u.append( ".php" );
	
	return u.toString();	
}
/*************************************************************************************/

public boolean isGoodBlockConfig( int blockModel, int model)
{
	return true;
}

/*************************************************************************************/

public boolean findBlockModel()
{
	int iMaxBlockVars;
	boolean result = false;

	final String[][] arr = getBlockCodes();
	
	if ( arr == null )
		return result;
	
	
	// An out-of-range model, including the -1 default for random, picks a model at random and
	// stores -1 back. A later call therefore draws a new random model again.
	if ( m_blockModel < 0 ||
		 m_blockModel >= getMaxBlocks() )
	{
		m_blockModel = -1;
		m_blockModelUsed = (int)( getMaxBlocks() * Math.random());
		
		// Math.random() is below 1, so the product stays under getMaxBlocks(); this only guards
		// the top index.
		if ( m_blockModelUsed > 0 && m_blockModelUsed == getMaxBlocks())
			m_blockModelUsed--;
	}
	else
	{
		m_blockModelUsed = m_blockModel;
	}

	// Model 0 has an empty row and means no blocks. The variant is forced to 0 and the method
	// returns false.
	if ( m_blockModelUsed == 0)
	{
		m_blockVarUsed = 0;
	}
	else
	{	
		// Each row of the block table is one block model, indexed from 0. From row 4 on, each row
		// is followed by its rotated 'x' row, so the model number is the row index, not the label
		// in the table's comments. A variant is picked by index, so a code listed twice in a row
		// is twice as likely to be chosen.
		iMaxBlockVars = arr[ m_blockModelUsed].length;
		
		// Repeats until isGoodBlockConfig accepts a variant. An override must accept at least one
		// variant of every non-empty model, or this loop never ends.
		do 
		{
			m_blockVarUsed = (int)(iMaxBlockVars * Math.random());
			if ( m_blockVarUsed == iMaxBlockVars )
				m_blockVarUsed--;
				
		}while ( !isGoodBlockConfig(m_blockModelUsed, m_blockVarUsed));
	}
	
	if ( m_blockModelUsed != 0 )
	{
		result = true;
	}
	
	return result;
}
/*************************************************************************************/
public final void setShortName(String nameShort)
{
	m_nameShort = nameShort;
}

public final void setName(String name)
{
	m_name = name;
}


/**
 * return The short name if eists else this is the same like getName(). 
 */
public final String  getShortName()
{
	return m_nameShort == null ? m_name : m_nameShort;
}

/**
 * return The full name.
 */
public final String  getName()
{
	return m_name;
}

/*************************************************************************************/

public final String  getReleaseDate()
{
	return m_releaseDate;
}
/*************************************************************************************/

public final String  getUpdateDate()
{
	return m_updateDate == null ? m_releaseDate : m_updateDate;
}
/*************************************************************************************/

public final int getVersion()
{
	return m_iVersion;
}
/*************************************************************************************/

public final int getSubversion()
{
	return m_iSubversion;
}
/*************************************************************************************/

public final int getRevision()
{
	return m_iRevision;
}
/*************************************************************************************/

public final int getTypeForStoneToView() 
{
	return m_typeForStoneToView;
}
/*************************************************************************************/

public int getTypeSetForCurrentStone()
{ 
	return 4; 
}

/*************************************************************************************/

public final String	getFullVersion()
{
	StringBuffer sb = new StringBuffer();
	sb.append(m_iVersion);
	sb.append('.');
	sb.append(m_iSubversion);
	sb.append('.');
	sb.append(m_iRevision);
	return sb.toString();	
}
/*************************************************************************************/

public final boolean isBlocks() 
{
	return m_isBlocks;
}

/******************************************************************************/
public void selectCellInSetupMode( Cell cell)
{
	// Cycles a clicked cell through 0, 1 and 2 and back to 0; any other value becomes 0.
	if ( cell.m_stone == 0 )
	{
		m_board.setData(cell, 1);
	}
	else if ( cell.m_stone == 1 )
	{
		m_board.setData(cell, 2);
	}
	else
	{
		m_board.setData(cell, 0);
	}
}
/******************************************************************************/

public void onNewMenu(String menuType, String answer)
{
}
/******************************************************************************/

public boolean onAsk(int askMsg)
{
	return false;
}
/*************************************************************************************/

public boolean onExitMenu()
{
	return true;
}

/*************************************************************************************/
public boolean onCommand( String message)
{
	return false;
}
/*************************************************************************************/

public boolean setColor( String key, int colorA, int colorB, int colorEdge)
{
	return true;
}
/*************************************************************************************/

public boolean isColorOfXisBlack()
{
	return m_colorOfXisBlack;
}
/*************************************************************************************/

public String getStoneName(int index)
{
	// Index 0 and 1 swap names when X is not black; any other index gives an empty string.
	if ( m_colorOfXisBlack )
	{
		if ( index == 0 )
			return Message.get( 55 ); 
		else if ( index == 1 )
			return Message.get( 54 );
	}
	else
	{
		if ( index == 1 )
			return Message.get( 55 ); 
		else if ( index == 0 )
			return Message.get( 54 );
	}
	return "";
}

public void selectAvailableCells( int curPlayer)
{}
/*************************************************************************************/

public void calculateCorners()
{
	// Square boards of dimension 8 or 4 use row and column. Other boards with rows use linear
	// indices: with 8 columns and 64 cells that gives 0, 7, 56 and 63.
	if ( m_dimension == 8 ||
		 m_dimension == 4 )
	{
	    m_corners[0] = m_board.getCell( 0, 0  ); 
	    m_corners[1] = m_board.getCell( 0, m_cols - 1  ); 
	    m_corners[2] = m_board.getCell( m_rows - 1, m_cols - 1  ); 
	    m_corners[3] = m_board.getCell( m_rows - 1, 0  ); 
	}
	else if ( m_rows != 0 && m_cols != 0 )
	{
	    m_corners[0] = m_board.getCell( 0  ); 
	    m_corners[1] = m_board.getCell( m_cols - 1  ); 
	    m_corners[2] = m_board.getCell( m_totalCells - m_cols );  
	    m_corners[3] = m_board.getCell( m_totalCells - 1 ); 
	}	
	else if ( m_minSizeOfRow == 5 &&
			  m_maxSizeOfRow == 11 )
	{
	    // Hex boards fill six corners. m_corners[4] and [5] are set only for these two sizes, and
	    // other sizes leave m_corners unchanged.
	    m_corners[0] = m_board.getCell( 0  );  
	    m_corners[1] = m_board.getCell( 5 );  
	    m_corners[2] = m_board.getCell( 30 );  
	    
	    m_corners[3] = m_board.getCell( 90  );  
	    m_corners[4] = m_board.getCell(85  );  
	    m_corners[5] = m_board.getCell( 40  );  
	}
	else if ( m_minSizeOfRow == 6 &&
			  m_maxSizeOfRow == 11 )
	{
	    m_corners[0] = m_board.getCell( 0  );  
	    m_corners[1] = m_board.getCell( 5 );  
	    m_corners[2] = m_board.getCell( 50 );  
	    
	    m_corners[3] = m_board.getCell( 90  );  
	    m_corners[4] = m_board.getCell(85  );  
	    m_corners[5] = m_board.getCell( 40  );  
	}
}
	
/**
 * Marks the cells reachable by the pawns of each stone.
 */
public void calculatePawnOwnership()
{
	// The pos_value slots of m_ownership[2] hold 100 for a cell no pawn of that stone reaches, 0
	// for a cell holding that stone, and 1 for a cell one of its pawns can reach.
	int i;
	Cell cl;
	
	// first set all unreached
	for ( i = 0; i < m_totalCells; i++ )
	{
		cl = m_board.getCell(i);
		cl.m_ownership[2].pos_value[0] = 100;
		cl.m_ownership[2].pos_value[1] = 100;	
	}
	
	for ( i = 0; i < m_totalCells; i++ )
	{
		cl = m_board.getCell(i);
		// Only stones 0 and 1 are pawns; value 2 is an empty cell, as onSetupModeOff treats it.
		if ( cl.m_stone <= 1 ) 
		{
			cl.m_ownership[2].pos_value[cl.m_stone] = 0;
			calculatePawnOwnership(cl, cl.m_stone);
		}
	}
}
/**
 * 
 * @param cl Source cell reached by the pawn.
 * @param stone The stone of the pawn.
 */
private final void  calculatePawnOwnership( Cell cl, int stone)
{
	Cell targetCell;
	int d, k;
	int[] arr;
	
	// Stone 0 walks the X directions and stone 1 the O directions.
	if ( stone == 0 ) 
	{
		arr = DIRECTION_PAWN_X;
	}
	else
	{
		arr = DIRECTION_PAWN_O;
	}		
	
	// Only entries 1 and 2 of the direction table are followed; entry 0 is skipped.
	for ( k = 1; k < 3; k++ )
	{
		d = arr[k];
		
		targetCell = cl.m_closedCell[d];
		
		if ( targetCell != null )
		{
			// A target is entered only while its value is higher than the source's. Cells already
			// at 0 or 1 are not re-entered from a reachable cell, which ends the recursion. Stones
			// standing on the path do not stop the walk.
			if ( targetCell.m_ownership[2].pos_value[stone] > cl.m_ownership[2].pos_value[stone] )
			{
				targetCell.m_ownership[2].pos_value[stone] = 1;
				calculatePawnOwnership( targetCell, stone);
			}
		}
	}	
}


public final void setMaxLevel( int maxLevel )
{
	m_maxLevel = maxLevel;
}

/*************************************************************************************/

public final int getMinLevel()
{
	return m_minLevel;
}
/*************************************************************************************/

public final int getMaxLevel()
{
	return m_maxLevel;
}
/*************************************************************************************/

public final int getLevel()
{
	return m_level;
}
/*************************************************************************************/

public final boolean setLevel( int level)
{	
	// Clamps to 0..m_maxLevel; m_minLevel is not applied here.
	if ( level < 0 )
		level = 0;
	else if ( level > m_maxLevel )
		level = m_maxLevel;
		
	if ( m_level != level )
	{
		// Demo mode refuses levels above 2. It returns false and keeps the old level.
		if ( XO.me.getEnv().isDemo() &&
			 level > 2 )
		{
			return false;
		}
		
		m_level = level;
		
		if ( m_board != null ) 
			m_engine.m_xEnv.redraw(3);
	}
	return true;
}
/**
 * @return returns true if everything ok (pawns can be moved) if you want the game over right now return false. 
 */
public boolean onSetupModeOff()
{
	boolean result = false;
	
	if ( m_board == null )
		m_board = Board.s_curBoard;

	Cell cl;
	boolean isFreeOnly = true;
	
	// Stops at the first cell the game rejects and names that cell in the prompt.
	for ( int i = 0; i < m_totalCells; i++ )
	{
		cl = m_board.getCell(i);
		if ( cl.m_stone != 2 )
			isFreeOnly = false;
		if ( !isAvailableForPos( cl, cl.m_stone, cl.m_type) )
		{
			m_xEnv.prompt( MyMsg.get( 145 ) + ": " + cl.toString( m_notation), false);
			return result;
		}
	}
	// A board with only empty cells (stone 2) is also refused.
	if ( isFreeOnly )
	{
		m_xEnv.prompt( MyMsg.get( 145 ), false);
	}
	else
		result = true;

	return result;	
}

/**
 * @return true if all is ok for this game and number of selected stones. Called for all selected stones.
 */
protected boolean isGoodSelection()
{
	return true;
}
/*************************************************************************************/

/**
 * 
 * @param cell_from
 * @param cell_to
 * @return true if cells are good and selection is done.
 */
public final boolean selectStones(Cell cell_from, Cell cell_to)
{
	boolean f, result = false;
	int i;
	
	m_totalCellsToMove = 0;
	
	// A negative direction means the two cells are not on one line, and nothing is selected.
	m_directionOfSelection = cell_from.getDirectionTo(cell_to);	
	
	// This path handles only multi-stone selection; with a limit of 1 it returns false at once.
	if ( m_maxSelectStones == 1 ||
		 m_directionOfSelection < 0 )
	{		
		return result;
	}
	
	Cell cell = cell_from;	

	//Checking if the direction of moving is correct
	f = false;
	
	// Steps from cell_from toward cell_to at most m_maxSelectStones times. Selection fails if
	// cell_to is not reached.
	for ( i = 0; i < m_maxSelectStones; i++ )
	{
		cell = cell.m_closedCell[m_directionOfSelection];
		
		if ( cell.m_id == cell_to.m_id )
		{
			f = true;
			break;
		}
	}
	if ( !f )									//direction failed
	{
		m_totalCellsToMove = 0;
		return result;
	}
	
	//Clean marks
	for ( i = 0; i < m_totalCells; i++ )
	{
		// Marks on every cell are cleared before the new span is stored. A rejected selection
		// below therefore leaves the board unmarked, not with its previous marks.
		m_board.getCell(i).m_marked = 0;
	}
	
	cell = cell_from;	
	for ( i = 0; i < m_maxSelectStones; i++ )
	{
		// Stores the span from cell_from to cell_to, both included. The span must fit in
		// m_cellsToMove, which has MAX_CELLS_TO_MOVE (3) slots. For example, cell_to two steps
		// away stores 3 cells.
		m_cellsToMove[m_totalCellsToMove++] = cell;
		
		if ( i == m_maxSelectStones || 
			 cell.m_id == cell_to.m_id )
			break;
			
		cell = cell.m_closedCell[m_directionOfSelection];
	}

	// The game may veto the span; the count is reset so isSelected and unselectStones see nothing.
	if ( !isGoodSelection() )
	{
		m_totalCellsToMove = 0;
		return result;
	}
	
	for ( i = 0; i < m_totalCellsToMove; i++ )
	{
		m_cellsToMove[i].m_marked = 1;
	}

	m_xEnv.redraw(3);
	
	return true;
}
/*************************************************************************************/
public boolean unselectStones()
{
	int i;
	boolean result = false;
	// Clears only the marks of the stored cells and reports whether there was a selection.
	if ( m_totalCellsToMove != 0 )
	{
	    for ( i = 0; i < m_totalCellsToMove; i++ )
	    {
	        m_cellsToMove[i].m_marked = 0;
	    }
			
	    m_totalCellsToMove = 0;
		result = true;
	}	
	return result;
}

/**
 * Creates a random order of the openings for a new game.
 */
final void initOpeningsForGame()
{
	int i, indx1, indx2, openings_size, temp;
	
	openings_size = m_openings.size();
	// With fewer than two openings no index array is built, and m_openingsIndex stays null.
	if ( openings_size >= 2 )
	{			
		// The index array is sized once from the first call. Openings added afterwards are not
		// part of the order.
		if ( m_openingsIndex == null )
		{
			m_openingsIndex = new int[openings_size];
			
			for ( i = 0; i < openings_size; i++ )
				m_openingsIndex[i] = i;
		}
			
		// Shuffles with 1000 random swaps. Equal index pairs are skipped rather than counted
		// again.
		for ( i = 0; i < 1000; i++ )
		{
			indx1 = BaseLib.getRandomValue(openings_size);
			indx2 = BaseLib.getRandomValue(openings_size);
			
			if ( indx1 == indx2 )
				continue;	
				
			temp = m_openingsIndex[indx1];

			m_openingsIndex[indx1] = m_openingsIndex[indx2];

			m_openingsIndex[indx2] = temp;
		}
	}
}

/**
 * Return the next move from the openings, or null if no opening matches.
 *
 */
final GAME_MOVE getNextMoveFromOpening()
{
	int i, openings_size, j;
	GAME_MOVE p;
	Opening o;
	
	openings_size = m_openings.size();
	
	if ( openings_size == 0 )
		return null;
	
	if ( m_openingsIndex == null )
	{	
		initOpeningsForGame();
		// Happens when exactly one opening exists. No opening move is then returned.
		if ( m_openingsIndex == null )
			return null;
	}	

	// At the fixed opening move number, the first opening in shuffled order is loaded onto the
	// board and supplies the move. With m_fixedMoves at 0, a new game starts from a random
	// opening.
	if ( m_engine.getMoveNo() == m_fixedMoves )
	{
		i = m_openingsIndex[0];
		
		o = m_openings.get(i);
		
		m_usedOpening = o;
			
		o.load( m_board, this );				
			
		p = o.getMove( this, m_fixedMoves);
		return p;		
	}	

	// Otherwise the first opening in shuffled order that matches the current position supplies the
	// move. The shuffle decides which wins when several match.
	for ( i = 0; i < openings_size; i++ )
	{		
		j = m_openingsIndex[i];
		
		o = m_openings.get(j);
		
		p = o.isMatch();
		
		if ( p != null )
		{
			m_usedOpening =  o;
			
			return p;
		}
	}
	
	m_usedOpening = null;
	
	return null;
}
/*************************************************************************************/

public final boolean  isSelected( Cell cell)
{
	int i;
	boolean result = false;
	for ( i = 0; i < m_totalCellsToMove; i++ )
	{
		if ( m_cellsToMove[i].m_id == cell.m_id )
		{
			result = true;
			break;
		}
	}
	return result;
}
/*************************************************************************************/
public final void selectAvailableCells()
{	
	selectAvailableCells( Engine.getEngine().m_curStone );
}
/*************************************************************************************/

public final XImage getImage( int stone, int type, int width, int height)
{
	return getImage(stone, type, -1, width, height);
}

public XImage getImage( int stone, int type, int set, int width, int height)
{ 
	return null; 
}

public void onDescMove( StringBuffer s, Cell fr, Cell to, int stone)
{
	// Reset before the trial move, so a rating left over from an earlier move is not shown.
	m_moveRating = MoveRating.OK;
	
	MoveResult res = onMove(MoveType.PREMOVE, fr, to, stone, 0);
	
	s.append("Move Value: ");
	s.append( "" + m_moveValue );
	s.append( "," + res );
	
	s.append("\n");
	
	s.append("Move Rating: ");
	s.append("" + m_moveRating);
	s.append("\n");	
	
	if ( m_activeMove != 0 )
		s.append( "Active Move\n" );	
}
/*************************************************************************************/

public MoveResult noMoreMove()
{
	return MoveResult.NULL;
}
/*************************************************************************************/

public double onNoMove()
{
	// Large negative score used when a side has no move.
	return -1000000;
}
/*************************************************************************************/

public int getSubCode(){ return m_subCode;}
public void setSubCode( int code){ m_subCode = code;}
public void setRandomSubCode(){}

public void beforeStart(){}
/*************************************************************************************/

public void reset(){}
/*************************************************************************************/

public void savePosition( int level){}
/*************************************************************************************/

public void restPosition( int level){}
/*************************************************************************************/

public boolean onSelectMySelected(){return false;}
/*************************************************************************************/

public boolean canDoMoveOnSelectedFromOnly(){return false;}
/*************************************************************************************/

public void onSelectCell(){}
/*************************************************************************************/

public void onSelectInvalidCell(){}
/*************************************************************************************/

public void drawDetail( XoGraphics xg){}

public void saveAttributes( XDatabase db){}

public void loadAttributes( String key, String value){}

public boolean isDoSomethingBeforeMove( Cell from, Cell to){ return false; }

final void setGameSetup(String gs)
{
	m_gameSetup = gs;
}
/*************************************************************************************/

/**
 * Load the game moves from stored game properties.
 *
 */
public final boolean loadGame()
{
	String er;
	boolean result = false;
	
	// Runs only when moves or a board setup were stored.
	if ( !BaseLib.isEmpty(m_gameMoves) ||
			 !BaseLib.isEmpty(m_boardSetup) )
	{
		er = m_engine.movesFromString( m_gameMoves, m_boardSetup, m_gameSetup );
		
		// The engine reports success with an empty error string.
		if ( er.length() == 0 )
		{
			result = true;
		}		
	}
	return result;
}
/*************************************************************************************/

public final String getGameMoves()
{
	return m_gameMoves; 
}
/*************************************************************************************/

public final String getBoardSetup()
{
	return m_boardSetup; 
}
/*************************************************************************************/

public final void saveGameForCurrentMove(NOTATION notation)
{
	// The board setup is kept only when setup mode is active. Moves are saved up to the current
	// move number, while saveGame saves all of them.
	m_boardSetup = m_board.getSetupMode() == 0 ? null : m_board.getBoardSetup();	
	m_gameMoves = m_engine.movesToString( m_engine.getMoveNo(), notation);		
}
final public void saveGame()
{
	saveGame(m_notation);
}
public void saveGame(NOTATION notation)
{
	if ( m_board == null )
		m_board = Board.s_curBoard;
	m_boardSetup = m_board.getBoardSetup();	
	m_gameMoves = m_engine.movesToString(notation);	
}
/*************************************************************************************/
public final boolean getGameFromDB(int next)
{
	int id, n;
	StringBuffer sb;
	boolean result = false;
	
	// A negative next skips loading and only rebuilds the status line for the current game.
	if ( next >= 0 )
	{
		m_db_game_id = XDatabase.me.loadGameFromArchive( 
			this, 
			m_db_game_id, 
			next); 

		m_db_create_time = XDatabase.me.m_strArg0;
		m_db_description = XDatabase.me.m_strArg1;
	}	
	
	// Zero means the archive holds no game for this code, and no prompt is shown.
	id = XDatabase.me.getIDRangeForArchive( m_code, 0);
	if ( id != 0 )
	{
		n = XDatabase.me.getCountForArchive(  m_code, m_db_game_id,
											0, 0);
		
		sb = new StringBuffer();
		sb.append( n );
		sb.append( "/" );
		sb.append( id );
		sb.append( ">" );
		sb.append( MyMsg.get( 270 ) );
		sb.append( ": " );
		// Keeps the create time up to the first space (the date). For example, "abcd efgh" gives
		// "abcd". Text without a space is shown whole.
		n = m_db_create_time.indexOf( ' ' );
		sb.append( n < 0 ? m_db_create_time : m_db_create_time.substring(0, n) );
		if ( !BaseLib.isEmpty(m_db_description) )
		{
			sb.append( ", " );
			sb.append( m_db_description );
		}
		XO.me.getEnv().prompt( sb.toString(), false );
		
		result = true;
	}
	return result;
}

/**
 * Move to next problem from DB. 
 *
 */
final public void  nextProblem()
{
	// Direction codes passed to the archive: 1 next, 0 previous, 2 first, 3 last.
	XDatabase.me.loadProblemFromArchive( 
			this, 
			m_problem, 
			1); 
}
/*************************************************************************************/

/**
 * Move to previous problem from DB. 
 *
 */
final public void  prevProblem()
{
	XDatabase.me.loadProblemFromArchive( 
			this, 
			m_problem, 
			0); 
}
/*************************************************************************************/

/**
 * Move to first problem from DB. 
 *
 */
final public void  firstProblem()
{
	XDatabase.me.loadProblemFromArchive( 
			this, 
			m_problem, 
			2); 
}
/**
 * Move to last problem from DB. 
 *
 */
final public void  lastProblem()
{
	XDatabase.me.loadProblemFromArchive( 
			this, 
			m_problem, 
			3); 
}
/*************************************************************************************/
public final void  setNewEngine( int engineIndex )
{
	// Changes apply only to games with a C engine and only when the index differs.
	// afterAddedToEngine then lets the game rebind.
	if ( m_isCSearchEngine && m_iCurrentEngine != engineIndex )
	{
		m_iCurrentEngine = engineIndex;		
		
		afterAddedToEngine();
	}
}

/*************************************************************************************/

public void analyzeMove(int stone) { }

public final void  setDiceValue( int stone, int dice)
{
	// m_dice has four slots, indexed by stone.
	m_dice[stone] = dice;	
}

public boolean onDiceEnd() { return false; }

/*************************************************************************************/

/**
 * Resets the move marks of the board.
 */
public void resetBoardAfterMove()
{
	m_board.m_cellFrom = null;
	m_board.m_cellTo = null;		
}
/*************************************************************************************/

public boolean isSetupPos() 
{ 
	return m_isSetupPos; 
}
/*************************************************************************************/

protected String getLabelForTotalShow()
{
	return ""; 
}
/*************************************************************************************/

protected int getTotalToShow( int stone){ return m_board.m_total[stone]; 
}

/**
 * Create the archive DB.
 */
public void createDB()
{
}
/*************************************************************************************/

public void advise()
{
}

public void generate()
{
}

public String  getTextForMark( Cell cl)
{
	return "" + cl.m_marked;
}
public String  getTextForStone( Cell cl)
{
	return "";
}

/*************************************************************************************/

public boolean  isWaitClickMode(){ return false; }
public void  onClick(int x, int y){ }
public XColor getColorMarkedText( Cell cl ) { return null; }

public boolean  isReady() 
{ 
	return true; 
}

public boolean  onGiveUp() 
{ 
	return true; 
}

public void findSolution( ) 
{ 
}
public void drawGameDetail( XoGraphics xg ){}

public void afterMove()
{}

public void afterAddedToEngine()
{}

public void afterGame()
{}

public void loadOpenings()
{}

public int getShowOwnership() { return 0; }

public String showHelp(String url)
{
	return "";
}
public void onEndOfGame( MoveResult winner, int stone)
{}

public int selectTypeForLongMove( Cell selected, Cell to)
{
	return selected.m_type;
}

/**
 * Called to let the game update a property.
 * @param prop
 */
public void onPropertyUpdate( GameProperty prop )
{ }

public CellTree getNodeTree()
{
	return null;
}

public CellTree getNodeTreeForMove()
{
	return null;
}

/**
 * 
 * @return The string that is printed after a move. 
 * This is all kind of messages that belong to a game.
 */
public String getMessageAfterMove()
{
	return "";
}

public Cell cellByLocation( Cell cell, int subCode) 
{ 
	return cell; 
}

public void afterSetupModeOff()
{
	
}

/**
 * Loads the openings of the game.
 */
public void onSet(Board b)
{
	loadOpenings();
}

/**
 * 
 * @param cell
 * @param stone
 * @param type
 * @return false if cell is not available for a given stone/type.
 */
public boolean isAvailableForPos( Cell cell, int stone, int type)
{
	return true;
}

public static String getEngSchemeName( int index)
{
	String s;
	// Keys are the lowercase names used for storage; LBL_CLR_SCHEME_* are the display labels.
	switch ( index )
	{
		case 0:
			s = "blue";
			break;
		case 1:
			s = "desert";
			break;
		case 2:
			s = "green";
			break;
		case 3:
			s = "snow";
			break;
		case 4:
			s = "wood";
			break;
		default:
			s = "rand";
			break;
	}
	return s;
}

public static int getEngSchemeIndex( String s)
{
	if ( s.equals("blue") )
		return 0;
	else if ( s.equals("desert") )
		return 1;
	else if ( s.equals("green") )
		return 2;
	else if ( s.equals("snow") )
		return 3;
	else if ( s.equals("wood") )
		return 4;
	// Any unknown name maps to 5, the random scheme.
	return 5;
}
}
