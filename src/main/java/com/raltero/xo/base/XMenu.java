/*
 * Builds, caches and responds to the game's menus: settings, game navigation, help, tools,
 * database and problem browsing. Each submenu lives in a static field and is built at most once by
 * its init method, then refreshed on every call with enabled items, visibility and selected index.
 * newLanguage drops the cached menus so they are rebuilt with new text. mainMenu runs the init
 * methods in a fixed order and links the results under one main menu. open records the mode in
 * effect and switches to mode 3. onSelect dispatches on the menu's m_id and the chosen label, then
 * restores that recorded mode.
 */
package com.raltero.xo.base;

import com.raltero.serbase.Env;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyApplCategory;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.serbase.Parse;
import com.raltero.serbase.TextToDraw;

public class XMenu extends MyMenu {
	
	/**
	 * Menu ids stored in m_id. onSelect and onNewMenu pick their branch by comparing m_id against
	 * these values.
	 */
	public static final int LANGUAGE_MENU = 30;

	public static final int GAME_HELP = 19;
	public static final int DISPLAY_OPTIONS = 13;
	public static final int GAME_OPTIONS = 12;
 	
	public static final int ANNIMATION = 11;
	public static final int APPL_MENU = 34;
	public static final int APPL_BAR_MENU = 40;
	public static final int BACKGROUND = 8;
	public static final int BOARD_SIZE = 20;
	public static final int BLOCK_MODEL = 17;
	public static final int BOARDSIZE = 18;
	public static final int CHANGE_CLR_BLOCK = 21;
	public static final int CHANGE_CLR_X = 22;
	public static final int CHANGE_CLR_O = 23;
	public static final int SHOW_BORDER = 9;
	public static final int CMP_TIME_MENU = 28;
	public static final int COLOR_SCHEME = 26;
	public static final int LEVEL_MENU = 27;
	public static final int MAIN_MENU = 10;
	/**
	 * onSelect passes any menu whose id is above this value to the current game's onCommand,
	 * together with GAME_OPTIONS.
	 */
	public static final int NEXTID = 45;
	public static final int ORIENTATION_MENU = 31;
	public static final int PLAYERS_MENU = 29;
	public static final int SOUND_MENU = 25;
	public static final int SPEACH_MENU = 32;
	public static final int GAME_MENU = 33;
	public static final int TOOLS_MENU = 35;
	public static final int DB_MENU = 36;
	public static final int QUOTES_MENU = 37;
	public static final int TIPS_MENU = 38;
	public static final int HINTS_MENU = 39;
	public static final int ENGINE = 41;
	public static final int PLAYER_LOCATION = 42;
	public static final int NETWORK = 43;
	public static final int PROBLEMS = 44;
	public static final int SELECT_TOP_X = 16;
	public static final int SELECT_GAME_ALL = 15;
	public static final int SELECT_GAME = 14;
	public static final int SETUP_MODE = 24;
	
	/**
	 * Label texts that setLabels fills from MyMsg; they stay null until it runs. Menus add items
	 * under these strings, and onSelect compares the chosen name against them, so both must see
	 * the same values.
	 */
	public static String LBL_ADVISE = null;
	public static String LBL_OFF = null;
	public static String LBL_ON = null;
	public static String LBL_HELP = null;
	public static String LBL_SUMMARY = null;
	public static String LBL_WHY = null;
	public static String LBL_BLOCK = null;
	public static String LBL_WEB_INFO = null;
	/**
	 * setLabels never assigns LBL_FULL_VERSION, LBL_TIME_SEARCH, LBL_HISTORY or LBL_PLAYERS, so
	 * these keep their English text in every language.
	 */
	public static String LBL_FULL_VERSION = "Get Full Version";
	public static String LBL_TIME_SEARCH = "Time to search";
	
	public static String LBL_UPDATE_OPENINGS = null;
	public static String LBL_RESTORE_DEFAULTS = null;

	public static String LBL_GAME = null;
	public static String LBL_GOAL = null;
	public static String LBL_RULES =  null;
	public static String LBL_HISTORY = "General Information";
	public static String LBL_FROM_TOP = "From Top";
	public static String LBL_FROM_BOTTOM = "From Bottom";
	
	public static final String LBL_BTTM_LEFT = "Bottom-Left Corner";
	public static final String LBL_AVAILABLE_MARK = "Available mark";
	public static final String LBL_CENTER = "Center";
	public static final String LBL_TOP_RIGHT = "Top-Right Corner";
	public static final String LBL_EDGE = "Edge";
	public static final String LBL_BOARD = "Board";
	static final int MAX_MODE_STACK = 24;
	
	public static String LBL_CHANGE_PLAYER = null;
	
	public static String LBL_TO_BEGIN = null;
	public static String LBL_TO_END = null;
	public static String LBL_UNDO = null;
	public static String LBL_FORWARD = null;
	public static String LBL_SELECT_ANY_GAME = null;
	public static String LBL_SPEAK_TO_ME = null;

	public static String LBL_COMPUTER_LEVEL = null;
	public static String LBL_PLAYERS = "Players";
	

	
	/**
	 * Cached submenus. Each is built on first use by its init method and reused until newLanguage
	 * or initDisplayOptions sets it back to null.
	 */
	private static XMenu m_mnuMain = null;
	private static XMenu m_mnuHelp = null;
	private static XMenu m_mnuAnimation = null;
	private static XMenu m_mnuSound = null;
	private static XMenu m_mnuSpeach = null;
	private static XMenu m_mnuBoadSize = null;
	private static XMenu m_mnuClrScheme = null;
	private static XMenu m_mnuBackground  = null;
	private static XMenu m_mnuShowBorder  = null;
	private static XMenu m_mnuPlayerLocation  = null;
	private static XMenu m_mnuSetupMode  = null;
	
	private static XMenu m_mnuDisplayOptions = null;
	private static XMenu m_mnuLevel = null;
	private static XMenu m_mnuCmpTime = null;
	private static XMenu m_mnuPlayers = null;
	private static XMenu m_mnuLanguage = null;
	private static XMenu m_mnuOrientation = null;
	private static XMenu m_mnuGameMode = null;
	private static XMenu m_mnuMyAppl = null;
	private static XMenu m_mnuTools =  null;
	private static XMenu m_mnuDB = null;
	private static XMenu m_mnuQuotes = null;
	private static XMenu m_mnuTips = null;
	private static XMenu m_mnuHints = null;
	private static XMenu m_mnuBar = null;
	private static XMenu m_mnuNet = null;
	private static XMenu m_mnuProblems = null;
	
	/**
	 * Mode to return to after a selection. open stores what setMode returns, and onSelect may
	 * override it with 0 (game chosen) or 6/0 (Cancel) before restoring it.
	 */
	static int m_oldMode = 0;
	/**
	 * Details of the most recent selection, written at the start of onSelect and read through the
	 * static getters below.
	 */
	static String m_value = null;
	static int m_selectedIndex;
	static int m_selectedTag;
	static int m_selectedID;
	
	/**
	 * Decides whether BACK is shown on submenus. mainMenu sets it true; the display* entry points
	 * set it false, so a submenu opened on its own offers no BACK.
	 */
	public static boolean m_isFromMainMenu = false;
	/**
	 * True when mainMenu opened the database menu directly because the mode was 6. Cancel then
	 * returns to mode 6 instead of 0.
	 */
	static boolean m_isDBMenu = false;
	
	/**
	 * Identifies which of the id constants this instance represents; every branch in onNewMenu and
	 * onSelect keys on it.
	 */
	protected int m_id = 0;
	
	
	/**
	 * Constructors differ only in how the title is given (message number or text) and whether a
	 * column count is passed to MyMenu. Each records the menu id.
	 */
	public XMenu(int titleID, int id)
	{
		super(titleID);
		m_id = id;
	}
	
	public XMenu(int titleID, int cols, int id)
	{
		super(titleID, cols);
		m_id = id;
	}
	
	public XMenu(String title, int id)
	{
		super(title);
		m_id = id;
	}
	
	public XMenu(String title, int cols, int id)
	{
		super(title, cols);
		m_id = id;
	}
	
	/**
	 * Loads the localized labels by message number. It must run before any menu is built, because
	 * items are added and later matched by these exact strings.
	 */
	public static void setLabels()
	{
		LBL_ADVISE = MyMsg.get(130);
		LBL_OFF = MyMsg.get(3);
		LBL_ON = MyMsg.get(4);
		LBL_HELP = MyMsg.get(12);
	 
		LBL_UPDATE_OPENINGS = MyMsg.get(74);
		LBL_RESTORE_DEFAULTS = MyMsg.get(75);

		LBL_WHY = MyMsg.get(15);
		
		LBL_FROM_TOP = MyMsg.get(101);
		LBL_FROM_BOTTOM =  MyMsg.get(102);
	
		LBL_BLOCK = MyMsg.get(60);
		LBL_WEB_INFO = MyMsg.get(129);
		 
		LBL_CHANGE_PLAYER = MyMsg.get(131);
		LBL_GAME = MyMsg.get(11);
		LBL_RULES = MyMsg.get(105);
		LBL_TO_BEGIN = MyMsg.get(217); 
		LBL_TO_END = MyMsg.get(218);
		LBL_UNDO = MyMsg.get(219); 
		LBL_FORWARD = MyMsg.get(220); 
		LBL_COMPUTER_LEVEL = MyMsg.get(227);
		LBL_GOAL = MyMsg.get(230);
		LBL_SELECT_ANY_GAME = MyMsg.get(233);
		LBL_SUMMARY = MyMsg.get(69);
		LBL_SPEAK_TO_ME = MyMsg.get(48);
		
	}
	
	/**
	 * After a language change, reloads the labels and clears the cached menus. The next init call
	 * then rebuilds them with the new text, and no stale label survives in an old item.
	 */
	public static void newLanguage()
	{
		setLabels();
		m_mnuMain = null;
		m_mnuHelp = null;
		m_mnuAnimation = null;
		m_mnuSound =  null;
		m_mnuSpeach =  null;
		m_mnuBoadSize =  null;
		m_mnuClrScheme = null;
		m_mnuBackground = null;
		m_mnuShowBorder = null;
		m_mnuPlayerLocation = null;
		m_mnuSetupMode = null;
		m_mnuDisplayOptions = null;
		m_mnuLevel = null;
		m_mnuCmpTime = null;
		m_mnuPlayers = null;
		m_mnuLanguage = null;
		m_mnuOrientation = null;
		m_mnuQuotes = null;
		m_mnuTips = null;
		m_mnuHints = null;
		m_mnuNet = null;
		m_mnuProblems = null;
		m_mnuGameMode = null;
		m_mnuTools = null;
		m_mnuDB = null;
	}
	 
	/**
	 * Opens the menu that the current game supplies, cast to XMenu. Nothing happens when the game
	 * has none.
	 */
	public static void run()
	{
		XMenu m = (XMenu)Engine.getEngine().getGame().getGameMenu();
		if(m != null)
		{
			m.open();
		}
	}
	
	/**
	 * Chooses 3 columns in landscape and 2 in portrait for the games menu and the checkers
	 * category menu. It then starts this menu and enters mode 3. Whatever setMode returns is kept
	 * in m_oldMode, so onSelect can go back to it.
	 */
	public void open()
	{
		int orient;
		
		if(XO.me.getBoard().isLandScape())
		{
			orient = 3;
		}
		else
		{
			orient = 2;
		}
		
		XO.me.getMenuGames(m_id != SELECT_GAME).setCols(orient); 
		XO.me.m_categoryCheckers.m_mnu.setCols(orient); 
		MyMenu.start(this);
		
		m_oldMode = XO.me.setMode(3);
		XO.me.getEnv().redraw(1);
	}
	
	/**
	 * Sets the highlighted item of the menu with this id from the current state. In every on/off
	 * menu Off is item 0 and On is item 1.
	 */
	public void onNewMenu(String path, String name)
	{
		Engine engine = Engine.getEngine();
		BaseGame game = engine.getGame();
		
		if(m_id == GAME_OPTIONS)
		{
			Engine.getEngine().getGame().onNewMenu(path, name);
		}
		else
		if(m_id == BLOCK_MODEL)
		{
			// The block setting is stored as -1 for random and as a number otherwise. Index 0 is
			// the random item, so block 2 maps to index 3.
			if(Engine.getEngine().getGame().getBlock() < 0)
			{
				current().setIndex(0);
			}
			else
			{
				current().setIndex(game.getBlock() + 1);
			}
		}
		else
		if(m_id == ANNIMATION)
		{
			if(engine.getBoard().isAnimation())
			{
				m_mnuAnimation.setIndex(1);
			}
			else
			{
				m_mnuAnimation.setIndex(0);
			}
		}
		else
		if(m_id == QUOTES_MENU)
		{
			if(XO.me.isShowQuotes())
			{
				m_mnuQuotes.setIndex(1);
			}
			else
			{
				m_mnuQuotes.setIndex(0);
			}
		}
		else
		if(m_id == TIPS_MENU)
		{
			if(XO.me.isShowTips())
			{
				m_mnuTips.setIndex(1);
			}
			else
			{
				m_mnuTips.setIndex(0);
			}
		}
		else
		if(m_id == HINTS_MENU)
		{
			if(XO.me.isShowButtonHints())
			{
				m_mnuHints.setIndex(1);
			}
			else
			{
				m_mnuHints.setIndex(0);
			}
		}
		else
		if(m_id == APPL_BAR_MENU)
		{
			if(XO.me.m_iApplBar == 1)
			{
				m_mnuBar.setIndex(1);
			}
			else
			{
				m_mnuBar.setIndex(0);
			}
		}
		else
		if(m_id == SOUND_MENU)
		{
			if(engine.getEnv().isSound())
			{
				m_mnuSound.setIndex(1);
			}
			else
			{
				m_mnuSound.setIndex(0);
			}
		}
		else
			if(m_id == SPEACH_MENU)
			{
				// The speech menu is only created on OS 1 with text-to-speech available and
				// language 0, so it may be null here.
				if(m_mnuSpeach != null)
				{
					if(MyTextToSpeech.me().isMute())
					{
						m_mnuSpeach.setIndex(0);
					}
					else
					{
						m_mnuSpeach.setIndex(1);
					}
				}
		}
		else
		if(m_id == BOARDSIZE)
		{
			if(engine.getBoard().m_isLarge)
			{
				m_mnuBoadSize.setIndex(1);
			}
			else
			{
				m_mnuBoadSize.setIndex(0);
			}
		}
		else
		if(m_id == PLAYER_LOCATION)
		{
			// Items are ordered: from top, from bottom, computer (243), man (242). When a computer
			// plays, m_iComputerOnTop 1 or 2 adds one to give index 2 or 3. Otherwise the
			// coordinate direction picks 0 or 1.
			if((game.m_iComputerOnTop != 0) && game.isComputer())
			{
				m_mnuPlayerLocation.setIndex(game.m_iComputerOnTop + 1);
			}
			else
			if(game.m_isCoordFromTop)
			{
				m_mnuPlayerLocation.setIndex(0);
			}
			else
			{
				m_mnuPlayerLocation.setIndex(1);
			}
		}
		else
		if(m_id == COLOR_SCHEME)
		{
			m_mnuClrScheme.setIndex(game.m_colorScheme);
		}
		else
		if(m_id == LANGUAGE_MENU)
		{
			initLanguageMenu();
		}
		else
		if(m_id == ORIENTATION_MENU)
		{
			// Passing -1 to setOrientation is used here only for its return value, which becomes
			// the selected index.
			m_mnuOrientation.setIndex(engine.getEnv().setOrientation(-1));
		}
		else
		if(m_id == BOARD_SIZE)
		{
			game.setBoardSizeMenuIndex();
		}
		else
		if(m_id == ENGINE)
		{
			// Without the search engine flag, the engine entry (message 235) in the tools menu is
			// disabled instead.
			if(game.m_isCSearchEngine)
			{
				game.createEngineMenu();
				game.m_mnuEngine.setIndex(game.m_iCurrentEngine);
				game.m_mnuEngine.setIndex(game.m_iCurrentEngine);
			}
			else
			{
				m_mnuTools.setEnabled(MyMsg.get(235), false);
			}
		}
		else
			if(m_id == BACKGROUND)
			{
				if(game.m_isShowBackground)
				{
					m_mnuBackground.setIndex(1);
				}
				else
				{
					m_mnuBackground.setIndex(0);
				}
			}
		else
		if(m_id == SHOW_BORDER)	
		{
			if(engine.getBoard().m_isDrawBorder)
			{
				m_mnuShowBorder.setIndex(1);
			}
			else
			{
				m_mnuShowBorder.setIndex(0);
			}
		}
	}
	
	/**
	 * These getters return what the last onSelect stored; they hold stale values until a selection
	 * happens.
	 */
	public static int getSelectedIndex()
	{
		return m_selectedIndex;
	}
	
	public static int getSelectedTag()
	{
		return m_selectedTag;
	}
	
	public static int getSelectedId()
	{
		return m_selectedID;
	}
	
	/**
	 * Handles a chosen item: name is its label, index its position and tag its numeric value.
	 * Branches that return early skip the mode restoration at the end and leave the mode as the
	 * called action set it.
	 */
	public void onSelect(String name, int index, int tag)
	{
		m_selectedIndex = index;
		m_value = name;
		m_selectedTag = tag;
		m_selectedID = m_id;

		Engine engine = Engine.getEngine();
		Board board = engine.getBoard();
		BaseGame game = engine.getGame();
		
		// Cancel can be vetoed by the game's onExitMenu. Otherwise any text view is dropped and
		// the menu closes to mode 0, or to mode 6 when the database menu was opened directly.
		if(name.equals(MyMenu.CANCEL))
		{
			if(!game.onExitMenu())
			{
				return;
			}
			TextToDraw.current = null;
			m_oldMode = m_isDBMenu ? 6 : 0;
		}
		else
		if(name.equals(Env.CMD_EXIT))
		{
			// Exit is refused while the database sync is running, so the application is not closed
			// in the middle of generating data.
			if(XO.me.isSyncDBStarted())
			{
				engine.getEnv().message("The application is genereating data needed for some games, do not shutdown it now");
				return;
			}
			engine.getEnv().exit();
			return;
		}
		else
		if(name.equals(LBL_WEB_INFO))
		{
			game.openWeb(); 
		}
		else
		if(name.equals(LBL_FULL_VERSION))
		{
			String s = MyMsg.get(203);
			engine.getEnv().message(s);
			return;
		}
		else
			if(name.equals(MyMsg.get(262)))
			{
				// Message 262 is the gesture item from the help menu. The menu stack is reset
				// before the gesture screen is shown.
				MyMenu.reset();
				engine.getEnv().gesture();
				return;
			}
		else
		if(name.equals(Env.CMD_ABOUT))
		{
			MyMenu.reset();
			engine.getEnv().about();
			return;
		}
		else
		if(m_id == GAME_HELP)
		{
			MyMenu.reset();
			engine.getEnv().showHelp(name);
			return;
		}
		else
		if((m_id == SELECT_GAME_ALL) || (m_id == SELECT_TOP_X))
		{
			// In these two menus the tag carries the game code, so the lookup does not depend on
			// the label text.
			GameRef gr = XO.me.getGameByCode(tag); 
			if(gr != null)
			{
				BaseGame g = gr.m_game;
				engine.setGame(g);
				m_oldMode = 0;
			}
			else
			{
				engine.getEnv().error("Game is not found: " + name);
			}
		}
		else
		if(m_id == SELECT_GAME)
		{
			if(name.equals(MyMsg.get(233)))
			{
				XO.me.selectRandomGame();
			}
			else
			{
				// In the per-category games menu the game is found by its short name within the
				// parent menu's title. Message 233 picks a random game instead.
				BaseGame g = XO.me.getGameByShortName(getParentTitle(), name);
				if(g != null)
				{
					engine.setGame(g);
					m_oldMode = 0;
				}
				else
				{
					engine.getEnv().error("Game is not found: " + name);
				}
			}
		}
		else
		if(m_id == ANNIMATION)
		{
			// In this and the following toggle menus, only the Off and On labels change anything;
			// any other label falls through to the closing steps.
			if(name.equals(LBL_OFF))
			{
				board.setAnimation(false);
			}
			else
			if(name.equals(LBL_ON))
			{
				board.setAnimation(true);
			}
		}
		else
		if(m_id == SOUND_MENU)
		{
			if(name.equals(LBL_OFF))
			{
				engine.getEnv().setSound(false);
			}
			else
			if(name.equals(LBL_ON))
			{
				engine.getEnv().setSound(true);
			}
		}
		else
		if(m_id == QUOTES_MENU)
		{
			if(name.equals(LBL_OFF))
			{
				XO.me.m_isShowQuotes = false; 
			}
			else
			if(name.equals(LBL_ON))
			{
				XO.me.m_isShowQuotes = true; 
			}
		}
		else
		if(m_id == TIPS_MENU)
		{
			if(name.equals(LBL_OFF))
			{
				XO.me.m_isShowTips = false; 
			}
			else
			if(name.equals(LBL_ON))
			{
				XO.me.m_isShowTips = true; 
			}
		}
		else
		if(m_id == HINTS_MENU)
		{
			if(name.equals(LBL_OFF))
			{
				XO.me.m_isShowButtonHints = false; 
			}
			else
			if(name.equals(LBL_ON))
			{
				XO.me.m_isShowButtonHints = true; 
			}
		}
		else
		if(m_id == BACKGROUND)
		{
			if(name.equals(LBL_OFF))
			{
				game.setShowBackground(false); 
			}
			else
			if(name.equals(LBL_ON))
			{
				game.setShowBackground(true); 
			}
		}
		else
		if(m_id == SHOW_BORDER)
		{
			if(name.equals(LBL_OFF))
			{
				board.m_isDrawBorder = false; 
			}
			else
			if(name.equals(LBL_ON))
			{
				board.m_isDrawBorder = true; 
			}
		}
		else
			if(m_id == APPL_BAR_MENU)
			{
				if(name.equals(LBL_OFF))
				{
					// Switching the bar only asks for confirmation, with code 10001 for off and
					// 10002 for on, and only when the value would change. The switch itself is not
					// made here.
					if(XO.me.m_iApplBar != 0)
					{
						XO.me.getEnv().ask(MyMsg.get(225), 10001);
					}
				}
				else
				if(name.equals(LBL_ON))
				{
					if(XO.me.m_iApplBar != 1)
					{
						XO.me.getEnv().ask(MyMsg.get(225), 10002);
					}
				}
			}
		else
		if(m_id == SPEACH_MENU)
		{
			if(name.equals(LBL_OFF))
			{
				MyTextToSpeech.me().setSpeach(false);
			}
			else
			if(name.equals(LBL_ON))
			{
				MyTextToSpeech.me().setSpeach(true);
			}
		}
		else
		if((m_id == GAME_OPTIONS) || (m_id > NEXTID))
		{
			game.onCommand(name);
		}
		else 
		if(m_id == BLOCK_MODEL)
		{
			int i;
			String msgRandom = MyMsg.get(9);
			// The random label maps to -1; any other label is parsed as a number. A new game
			// starts only when the value actually changes.
			if(name.equals(msgRandom)) i = -1;
			else i = Parse.atoi(name);
			
			if(game.getBlock() != i)
			{
				game.setBlock(i);
				engine.startNewGame();
			}
		}
		else 
		if(m_id == LEVEL_MENU)
		{
			// When setLevel refuses the index, a message is shown only in the demo build;
			// otherwise the refusal is silent.
			if(!game.setLevel(index))
			{
				if(engine.getEnv().isDemo())
				{
					engine.getEnv().message(MyMsg.get(197));
				}
			}
		}
		else 
		if(m_id == BOARDSIZE)
		{
			// Message 88 is the small-board item; any other name, including the large item,
			// selects the large board. The size is recalculated and the board flagged for redraw.
			if(name.equals(MyMsg.get(88)))
			{
				board.m_isLarge = false;
			}
			else
			{
				board.m_isLarge = true;
			}

			board.calculateSize();
			
			board.m_drawBoard = 1;
		}
		else
		if(m_id == PLAYER_LOCATION)
		{
			// Maps the chosen item onto m_iComputerOnTop (0, 1 or 2). The two direction items also
			// reset it to 0 and set the coordinate direction. Any unmatched name is treated as
			// "from bottom".
			if(name.equals(MyMsg.get(224)))
			{
				game.m_iComputerOnTop = 0;
			}
			else
			if(name.equals(MyMsg.get(243)))
			{
				game.m_iComputerOnTop = 1;
			}
			else
			if(name.equals(MyMsg.get(242)))
			{
				game.m_iComputerOnTop = 2;
			}
			else
			if(name.equals(LBL_FROM_TOP))
			{
				game.m_iComputerOnTop = 0;
				board.setCoordFromTop(true);
			}
			else
			{
				game.m_iComputerOnTop = 0;
				board.setCoordFromTop(false);
			}

			board.calculateSize();
			
			board.m_drawBoard = 1;
		}
		else
			if(m_id == SETUP_MODE)
			{
				if(name.equals(LBL_OFF))
				{
					board.setSetupMode(false);
				}
				else
				if(name.equals(LBL_ON))
				{
					board.setSetupMode(true);
				}
				else
				if(name.equals(Env.CMD_CLEAR))
				{
					board.setBoardTo(2);
					board.refresh();
				}
				else
					if(name.equals(LBL_CHANGE_PLAYER))
					{
						// Alternates the stone placed in setup between 0 and 1, and makes the
						// engine's current stone follow it.
						board.m_setupStone = board.m_setupStone == 0 ? 1 : 0;
						engine.m_curStone = board.m_setupStone;
				}
		}
		else
		if(m_id == BOARD_SIZE)
		{
			int row = 0;
			int col = 0;

			// Labels have the form "rows * cols". The character just before the star is dropped
			// and the parts are trimmed: "10 * 12" has the star at 3, giving "10" and "12". A new
			// game starts only when onSizeMenu returns nonzero.
			int i = name.indexOf("*");
			if(i > 0)
			{
				String srow = name.substring(0, i - 1).trim();
				String scol = name.substring(i + 1).trim();
				row = Parse.atoi(srow);
				col = Parse.atoi(scol);

				if(game.onSizeMenu(row, col) != 0)
				{
					engine.startNewGame();
				}
			}
		}
		else
		if(m_id == COLOR_SCHEME)
		{
			// The index is the scheme number; the random item sits at index 5, after the five
			// named schemes.
			game.setColorsScheme(index);
		}
		else
			if(m_id == CMP_TIME_MENU)
			{
				// The tag holds seconds per move, from 30 to 300, or 0 for the unlimited item.
				engine.m_secMaxTimePerMove = tag;
			}
		else
			if(m_id == PLAYERS_MENU)
			{
				// Index order matches initMenuPlayers. Index 3 exists only when that menu was
				// built in a dev build.
				if(index == 0) board.setGamePlayers(GAME_PLAYERS.MAN_PARTNER); else
				if(index == 1) board.setGamePlayers(GAME_PLAYERS.MAN_COMPUTER); else
				if(index == 2) board.setGamePlayers(GAME_PLAYERS.COMPUTER_MAN); else
				if(index == 3) board.setGamePlayers(GAME_PLAYERS.COMPUTER_COMPUTER);

				// After the game has ended, a new game starts with the new players. Otherwise the
				// engine checks at once whether the computer should move for the side just
				// assigned.
				if(engine.getMode() == GAME_MODE.END)
				{
					engine.startNewGame();
				}
				else
				{
					engine.checkForComputerMove();
				}
		}
		else
		if(m_id == LANGUAGE_MENU)
		{
			Message.setNewLanguage(index);
		}
		else
		if(m_id == ORIENTATION_MENU)
		{
			engine.getEnv().setOrientation(index);
		}
		else
		if(m_id == GAME_MENU)
		{
			if(MyMsg.isEqual(40, name))
			{
				engine.startNewGame();
			}
			else
			if(name.equals(LBL_TO_BEGIN))
			{
				// "To begin" first leaves setup mode when it is on. Only when setup mode is off
				// does it take back all moves.
				if(board.isSetupMode())
				{
					board.setSetupMode(false);
				}
				else
				{
					engine.takeBackAll(true);
				}
			}
			else
			if(name.equals(LBL_TO_END))
			{
				engine.toLastMove();
			}
			else
			if(name.equals(LBL_FORWARD))
			{
				engine.forward(true);
			}
			else
			if(name.equals(LBL_UNDO))
			{
				engine.back();
			}
			else 
			if(name.equals(LBL_WHY))
			{
				engine.getEnv().message(engine.why());
			}
			else 
			if(name.equals(LBL_ADVISE))
			{
				engine.computer(MoveType.PREMOVE);
			}
			else 
			if(name.equals(LBL_SUMMARY))
			{
				// Summary switches to mode 5 and returns, so the mode restoration below does not
				// undo it.
				XO.me.setMode(5);
				return;
			}
		}
		else
		if(m_id == APPL_MENU)
		{
			// The category list is initialized before the lookup by name. The menu is reset, and
			// mode 4 shows the application's description.
			MyApplCategory.init();
			MyAppl a = MyApplCategory.findApplByName(name);
			MyMenu.reset();
			XO.me.setMode(4, a.getResourceDescription());
			return;
		}
		else
		if(m_id == DB_MENU)
		{
			// On loads a stored game: with no database game loaded it calls getGameFromDB(2),
			// otherwise getGameFromDB(-1). Success switches to mode 6, which also skips the
			// restoration below because the mode is no longer 3; failure shows message 273.
			if(name.equals(LBL_ON))
			{
				boolean f = true;
				if(XO.me.getGame().m_db_game_id == 0)
				{
					if(!XO.me.getGame().getGameFromDB(2))
					{
						f = false;
					}
				}
				else
				{
					if(!XO.me.getGame().getGameFromDB(-1))
					{
						f = false;
					}
				}
				if(f)
				{
					XO.me.setMode(6);
				}
				else
				{
					XO.me.getEnv().message(MyMsg.get(273));
				}
			}
			else
			if(name.equals(LBL_OFF))
			{
				XO.me.setMode(0);
			}
			else
			if(name.equals(Env.CMD_SAVE))
			{
				XO.me.saveGame();
			}
			else
			if(name.equals(Env.CMD_DEL))
			{
				// Delete only asks a question, with code 0 here and 1 in the problems menu. The
				// deletion happens once the answer comes back.
				XO.me.getEnv().ask(Env.CMD_DEL+" ?", 0);
			}
		}
		else
			if(m_id == PROBLEMS)
			{
				if(name.equals(Env.CMD_FIRST))
				{
					game.firstProblem();
				}
				else
				if(name.equals(Env.CMD_NEXT))
				{
					game.nextProblem();
				}
				else
				if(name.equals(Env.CMD_PREV))
				{
					game.prevProblem();
				}
				else
					if(name.equals(Env.CMD_LAST))
					{
						game.lastProblem();
					}
					else
					if(name.equals(Env.CMD_SAVE))
					{
						XO.me.getEnv().saveProblem();
					}
					else
					if(name.equals(Env.CMD_DEL))
					{
						XO.me.getEnv().ask(Env.CMD_DEL+" ?", 1);
					}
			}
		else
			if(m_id == TOOLS_MENU)
			{
				if(name.equals(LBL_RESTORE_DEFAULTS))
				{
					XDatabase.me.restore();
					XO.me.getEnv().message(MyMsg.get(215));
				}
				else
					if(name.equals(LBL_SELECT_ANY_GAME))
					{
						XO.me.selectRandomGame();
					}
					else
						if(name.equals(LBL_UPDATE_OPENINGS))
						{
							XO.me.sync();
						}
						else
							if(name.equals(MyMsg.get(199)))
							{
								XO.me.getEnv().talk();
							}
							else
								if(name.equals(MyMsg.get(214)))
								{
									XO.me.getEnv().comments(game);
								}
								else
									if(name.equals(LBL_SPEAK_TO_ME))
									{
										XO.me.getEnv().startVoiceRecognition();
									}
			}
			else
			if(m_id == ENGINE)
			{
				game.setNewEngine(index);
			}
			else
			if(m_id == NETWORK)
			{
				// Message 260 switches to mode 8 and returns; other network items do nothing.
				if(name.equals(MyMsg.get(260)))
				{
					XO.me.setMode(8);
					return;
				}
			}
			else
				if(m_id == 0)
				{
					// Id 0 marks a menu built outside this class's init methods; its commands go
					// to the application's onCommand.
					XO.me.onCommand(name);
				}
		
		// Runs only if no action above left menu mode 3. With m_oldMode 0 the menu stack is reset.
		// Otherwise the text view that was active before the menu is reloaded from its source, so
		// it redraws from the start.
		if(XO.me.getMode() == 3)
		{
			if(m_oldMode == 0)
			{
				MyMenu.reset();
			}
			XO.me.setMode(m_oldMode);
			if(m_oldMode != 0)
			{
				TextToDraw.current = MyMenu.m_currentText;
				if(TextToDraw.current != null)
				{
					String source = MyMenu.m_sourceText;
					TextToDraw.current.reset();
					TextToDraw.current.load(source);
				}
			}
		}
		
		XO.me.getEnv().redraw(3);
	}
	
	/**
	 * Builds the players menu once in the order man-partner, man-computer, computer-man, then
	 * computer-computer for dev builds only. Each call refreshes BACK, the enabled items and the
	 * selection.
	 */
	static void initMenuPlayers()
	{
	    if(m_mnuPlayers == null)
	    {
	    	m_mnuPlayers = new XMenu(LBL_PLAYERS, PLAYERS_MENU);
	    	m_mnuPlayers.add(61, ImageStones.me.getImagePlayers(GAME_PLAYERS.MAN_PARTNER));
	    	m_mnuPlayers.add(63, ImageStones.me.getImagePlayers(GAME_PLAYERS.MAN_COMPUTER));
	    	m_mnuPlayers.add(64, ImageStones.me.getImagePlayers(GAME_PLAYERS.COMPUTER_MAN));

	    	if(XO.me.isDev())
	    	{
	    		m_mnuPlayers.add(65, ImageStones.me.getImagePlayers(GAME_PLAYERS.COMPUTER_COMPUTER));
	    	}
	        m_mnuPlayers.add(CANCEL, ImageStones.me.getCancelImage());
	        m_mnuPlayers.add(BACK, ImageStones.me.getBackImage());
	    }
	    
        m_mnuPlayers.setVisible(BACK, m_isFromMainMenu);
        
        Engine engine = Engine.getEngine();
    	BaseGame game = engine.getGame();
        
        // m_computer_can_play_as_xo 0 enables all three computer items. The selection follows the
        // board's players, with PARTNER_MAN shown as item 0.
        if(game.m_computer_can_play_as_xo == 0)
        {
        	m_mnuPlayers.setEnabled(MyMsg.get(63), true);
        	m_mnuPlayers.setEnabled(MyMsg.get(64), true);
        	m_mnuPlayers.setEnabled(MyMsg.get(65), true);

            switch (Board.getBoard().m_gamePlayers)
            {
                case MAN_PARTNER:
                    m_mnuPlayers.setIndex(0);
                    break;
                case PARTNER_MAN:
                	m_mnuPlayers.setIndex(0);
                    break;
                case MAN_COMPUTER:
                    m_mnuPlayers.setIndex(1);
                    break;
                case COMPUTER_MAN:
                	m_mnuPlayers.setIndex(2);
                    break;
                case COMPUTER_COMPUTER:
                	m_mnuPlayers.setIndex(3);
                    break;
                default:
                    break;
            }
        }
        else
        if(game.m_computer_can_play_as_xo == 1)
        {
        	// With value 1 only computer-man (64) stays enabled, and with value 2 only
        	// man-computer (63). The selection is item 0 for two humans and that enabled item
        	// otherwise. Other values leave the menu as it was.
        	m_mnuPlayers.setEnabled(MyMsg.get(63), false);
        	m_mnuPlayers.setEnabled(MyMsg.get(64), true);
        	m_mnuPlayers.setEnabled(MyMsg.get(65), false);
        	if(Board.getBoard().m_gamePlayers == GAME_PLAYERS.MAN_PARTNER)
        	{
        		m_mnuPlayers.setIndex(0);
        	}
        	else
        	{
        		m_mnuPlayers.setIndex(2);
        	}
        }	
        else
            if(game.m_computer_can_play_as_xo == 2)
            {
            	m_mnuPlayers.setEnabled(MyMsg.get(63), true);
            	m_mnuPlayers.setEnabled(MyMsg.get(64), false);
            	m_mnuPlayers.setEnabled(MyMsg.get(65), false);
            	if(Board.getBoard().m_gamePlayers == GAME_PLAYERS.MAN_PARTNER)
            	{
            		m_mnuPlayers.setIndex(0);
            	}
            	else
            	{
            		m_mnuPlayers.setIndex(1);
            	}
            }	
	}
	
	/**
	 * Always builds a fresh level menu with one item per level up to m_maxLevel, plus CANCEL and
	 * BACK. It returns true on the first build or when the item count changed: a game with 5
	 * levels gives 7 items, and a later game with 3 gives 5, so true. mainMenu then rebuilds the
	 * main menu.
	 */
	static boolean initMenuLevel()
	{
	    boolean res = false;
		Engine engine = Engine.getEngine();
		BaseGame game = engine.getGame();
		
	    int size = 0;
		if(m_mnuLevel == null)
	    {
		    res = true;
	    }
		else
		{
			// The old size is read before the field is cleared, so it can be compared with the new
			// menu.
			size = m_mnuLevel.getSize();
			m_mnuLevel = null;
		}
		
    	m_mnuLevel = new XMenu(LBL_COMPUTER_LEVEL, 2, XMenu.LEVEL_MENU);
    	int n = game.m_maxLevel; 
    	for(int i = 0; i < n; i++)
    	{
    		m_mnuLevel.add(Message.getLevelName(game,i), ImageStones.me.getImageN(i));
    	}
    	
    	m_mnuLevel.add(CANCEL, ImageStones.me.getCancelImage());
        m_mnuLevel.add(BACK, ImageStones.me.getBackImage());
        m_mnuLevel.setVisible(BACK, m_isFromMainMenu);
        m_mnuLevel.setIndex(game.m_level);
        if(m_mnuLevel.getSize() != size)
        {
        	res = true;
        }
		
        return res;
	}

	static void initNetMenu()
	{
	    // Built once with fixed English labels and never refreshed.
	    if(m_mnuNet == null)
	    {
	    	m_mnuNet = new XMenu(258, 1, NETWORK);
	    	m_mnuNet.add("My account");
	    	m_mnuNet.add("Connect");
	        m_mnuNet.add(CANCEL, ImageStones.me.getCancelImage());
	        m_mnuNet.add(BACK, ImageStones.me.getBackImage());
	    }
	}
	
	static void initLanguageMenu()
	{
		// The menu exists only when the environment supports several languages; otherwise the
		// field stays null and display options omit it.
		if(XO.me.getEnv().isMultipleLangSupport())
		{
		    if(m_mnuLanguage == null)
		    {
		    	m_mnuLanguage = new XMenu(33, 1, LANGUAGE_MENU);
		    	m_mnuLanguage.add(36, ImageStones.me.getFlagUk());
		    	m_mnuLanguage.add(38, ImageStones.me.getFlagRs());
		    	// The default-language item (223) is added only on OS 1. That puts it at index 2,
		    	// which is the index chosen when MyMsg.LanguageDefault is set.
		    	if(XO.me.getEnv().getOS() == 1)
		    	{
		    		m_mnuLanguage.add(223, ImageStones.me.getDefault());
		    	}
		    	
		        m_mnuLanguage.add(CANCEL, ImageStones.me.getCancelImage());
		        m_mnuLanguage.add(BACK, ImageStones.me.getBackImage());
		    }
		    
		    if(MyMsg.LanguageDefault)
		    {
		    	m_mnuLanguage.setIndex(2);
		    }
		    else
		    {
		    	// Otherwise the current language number is used directly as the index, matching
		    	// the item order UK = 0, RS = 1.
		    	m_mnuLanguage.setIndex(MyMsg.LanguageCurrent);
		    }
		}
	}
	
	static void initHelp()
	{
		if(m_mnuHelp == null)
		{
	    	m_mnuHelp = new XMenu(XMenu.LBL_HELP, 2, GAME_HELP);
	    	m_mnuHelp.add(LBL_HISTORY, ImageStones.me.getImageBook());
	    	m_mnuHelp.add(LBL_RULES, ImageStones.me.getImageMove());
	    	m_mnuHelp.add(LBL_GOAL, ImageStones.me.getImageTarget());
	    	m_mnuHelp.add(262, ImageStones.me.getGesture());
	    	m_mnuHelp.add(Env.CMD_ABOUT, ImageStones.me.getXoImage());
	    	m_mnuHelp.add(XMenu.LBL_WEB_INFO, ImageStones.me.getWebImage());
	    	// The full-version item is added only in the demo build. onSelect answers it with
	    	// message 203.
	    	if(Engine.getEngine().getEnv().isDemo())
	    	{
		    	m_mnuHelp.add(XMenu.LBL_FULL_VERSION, ImageStones.me.getFaceWin());
	    	}
	    	
	    	m_mnuHelp.add(CANCEL, ImageStones.me.getCancelImage());
	    	m_mnuHelp.add(BACK, ImageStones.me.getBackImage());
		}
        // Refreshed on every call, because the same help menu is reached both from the main menu
        // and through displayHelp.
        m_mnuHelp.setVisible(BACK, m_isFromMainMenu);
	}
	 
	public static void displayHelp()
	{
		// The flag is cleared before initHelp so BACK is hidden when help is opened directly.
		m_isFromMainMenu = false;
		initHelp();
		m_mnuHelp.open();
	}
	
	static void initMyApplMenu()
	{
	    // Takes the application menu from XO once and keeps it; mainMenu links it only when it is
	    // non-null.
	    if(m_mnuMyAppl == null)
	    {
	    	m_mnuMyAppl = XO.me.getMenuAppl();
	    }
	}
	
	static void initUpdateMenu()
	{
	    if(m_mnuTools == null)
	    {
	    	m_mnuTools = new XMenu(72, 1, TOOLS_MENU);
	    	m_mnuTools.add(LBL_RESTORE_DEFAULTS, ImageStones.me.getRestore());
	    	m_mnuTools.add(LBL_UPDATE_OPENINGS, ImageStones.me.getUpdate());
	    	m_mnuTools.add(LBL_SELECT_ANY_GAME, ImageStones.me.getRandom());
	    	
	    	// Items 214 and 199 and the voice item appear only in a standalone dev build. 214 and
	    	// 199 need OS 0, and the voice item needs voice recognition.
	    	if(XO.me.isDev() && MyAppl.c_current.isStandAlone())
	    	{
		    	if(XO.me.getEnv().getOS() == 0)
		    	{
		    		m_mnuTools.add(214);
		    		m_mnuTools.add(199);
		    	}		
	        	if(XO.me.getEnv().isVoiceRecognition())
	        	{
	        		m_mnuTools.add(LBL_SPEAK_TO_ME, ImageStones.me.getSpeak());
	        	}
	    	}
	    	
	    	//for developer 
	    	if(XO.me.isDev())
	    	{
	    		// In dev builds the engine list from the game becomes a nested submenu of tools.
	    		m_mnuTools.add(235,  XO.me.getGame().createEngineMenu(), ImageStones.me.getEngine());
	    	}
	    	
	    	m_mnuTools.add(MyMenu.BACK, ImageStones.me.getBackImage());
	    	m_mnuTools.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
	    }
	}

	/**
	 * isHasParent decides whether BACK is shown: true when linked under the main menu, false when
	 * mainMenu opens this menu on its own in mode 6.
	 */
	static void initDBMenu(boolean isHasParent)
	{
	    if(m_mnuDB == null)
	    {
	    	m_mnuDB = new XMenu(103, 1, DB_MENU);
	    	m_mnuDB.add(LBL_OFF, ImageStones.me.getCancelImage());
	    	m_mnuDB.add(LBL_ON, ImageStones.me.getYesImage());
	    	m_mnuDB.add(Env.CMD_SAVE, ImageStones.me.getSave());
	    	m_mnuDB.add(Env.CMD_DEL, ImageStones.me.getDelete());
	    	m_mnuDB.add(MyMenu.BACK, ImageStones.me.getBackImage());
	    	m_mnuDB.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
	    }

		BaseGame g = Engine.getEngine().getGame();
		// getIDRangeForArchive leaves the lowest and highest ids in m_arg1 and m_arg2, so they
		// must be read right after the call.
		XDatabase.me.getIDRangeForArchive(g.m_code, 0);
		int idMin = XDatabase.me.m_arg1;
		int idMax = XDatabase.me.m_arg2;

	    m_mnuDB.setVisible(BACK, isHasParent);

		// In mode 6 only Off can be chosen; outside it only On.
		if(XO.me.getMode() == 6)
 	    {
	    	m_mnuDB.setEnabled(LBL_OFF, true);
	    	m_mnuDB.setEnabled(LBL_ON, false);
	    }
	    else
	    {
	    	m_mnuDB.setEnabled(LBL_OFF, false);
	    	m_mnuDB.setEnabled(LBL_ON, true);
	    }

	    // Delete is disabled when the archive range starts at 0 or no database game is loaded.
	    // Every other case enables it.
	    if(idMin == 0)
	    {
	    	m_mnuDB.setEnabled(Env.CMD_DEL, false);
	    }
	    else
	    if(g.m_db_game_id == 0)
	    {
	    	m_mnuDB.setEnabled(Env.CMD_DEL, false);
	    }
	    else
			if(idMax == idMin)
			{
		    	m_mnuDB.setEnabled(Env.CMD_DEL, true);
			}
		else
		if(g.m_db_game_id == idMin)
		{
	    	m_mnuDB.setEnabled(Env.CMD_DEL, true);
		}
		else
		if(g.m_db_game_id == idMax)
		{
	    	m_mnuDB.setEnabled(Env.CMD_DEL, true);
		}
		else
		{
	    	m_mnuDB.setEnabled(Env.CMD_DEL, true);
		}
	
	}
	
	/**
	 * Builds the problem browser once, then refreshes its footer count and the navigation items
	 * from the stored id range and the current problem's id.
	 */
	static void initProblemsMenu()
	{
	    if(m_mnuProblems == null)
	    {
	    	m_mnuProblems = new XMenu(259, 2, PROBLEMS);
	    	m_mnuProblems.add(Env.CMD_FIRST, ImageStones.me.getFirst());
	    	m_mnuProblems.add(Env.CMD_PREV, ImageStones.me.getPrev());
	    	m_mnuProblems.add(Env.CMD_NEXT, ImageStones.me.getNext());
	    	m_mnuProblems.add(Env.CMD_LAST, ImageStones.me.getLast());
	    	m_mnuProblems.add(Env.CMD_SAVE, ImageStones.me.getSave());
	    	m_mnuProblems.add(Env.CMD_DEL, ImageStones.me.getDelete());
	    	m_mnuProblems.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
	    	m_mnuProblems.add(MyMenu.BACK, ImageStones.me.getBackImage());
	    }

	    BaseGame g = Engine.getEngine().getGame();
	    
	    // Here the call also returns the count shown in the footer. The footer is cleared first so
	    // the count does not pile up across calls.
	    int idCount = XDatabase.me.getIDRangeForArchive(g.m_code, 1);
	    int idMin = XDatabase.me.m_arg1;
	    int idMax = XDatabase.me.m_arg2;
	    int id = g.m_problem.m_id;
	    
	    m_mnuProblems.clearFooter();
	    m_mnuProblems.addToFooter("# " +  idCount);
	    
	    // idMin 0 disables everything. Current id 0 leaves only First and Last enabled. A single
	    // stored problem disables navigation but allows delete.
	    if(idMin == 0)
	    {
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, false);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, false);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, false);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, false);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, false);
	    }
	    else
	    if(id == 0)
	    {
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, false);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, false);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, false);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, true);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, true);
	    }
	    else
		if(idMax == idMin)
		{
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, true);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, false);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, false);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, false);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, false);
		}
	    else
		if(id == idMin)
		{
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, true);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, false);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, true);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, false);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, true);
		}
		else
		if(id == idMax)
		{
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, true);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, true);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, false);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, true);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, false);
		}
		else
		{
	    	m_mnuProblems.setEnabled(Env.CMD_DEL, true);
	    	m_mnuProblems.setEnabled(Env.CMD_PREV, true);
	    	m_mnuProblems.setEnabled(Env.CMD_NEXT, true);
	    	m_mnuProblems.setEnabled(Env.CMD_FIRST, true);
	    	m_mnuProblems.setEnabled(Env.CMD_LAST, true);
		}
	}
	
	/**
	 * Builds the game navigation menu once; each call then refreshes which items are enabled from
	 * the engine's move position.
	 */
	static void initGameMenu()
	{
	    if(m_mnuGameMode == null)
	    {
	    	m_mnuGameMode = new XMenu(XMenu.LBL_GAME, 2, XMenu.GAME_MENU);
	    	m_mnuGameMode.add(LBL_TO_BEGIN, ImageStones.me.getFirst(), null, ImageStones.me.getFirstDisable());
	    	m_mnuGameMode.add(LBL_UNDO, ImageStones.me.getPrev(), null, ImageStones.me.getPrevDisable());
	    	m_mnuGameMode.add(LBL_FORWARD, ImageStones.me.getNext(), null, ImageStones.me.getNextDisable());
	    	m_mnuGameMode.add(LBL_TO_END, ImageStones.me.getLast(), null, ImageStones.me.getLastDisable());
	    	m_mnuGameMode.add(40, ImageStones.me.getRestart());
	    	m_mnuGameMode.add(LBL_WHY, ImageStones.me.getWhy());
	    	m_mnuGameMode.add(LBL_ADVISE, ImageStones.me.getAdvise());
	    	m_mnuGameMode.add(LBL_SUMMARY, ImageStones.me.getSummary());
	    	
	    	m_mnuGameMode.add(MyMenu.BACK, ImageStones.me.getBackImage());
	    	m_mnuGameMode.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
	    }

	    Engine engine = Engine.getEngine();
		BaseGame game = engine.getGame();
	    
	    // Why and Advise need a computer opponent, so both follow isComputer.
	    m_mnuGameMode.setEnabled(LBL_ADVISE, game.isComputer());
	    m_mnuGameMode.setEnabled(LBL_WHY, game.isComputer());
	    
		// Going back is blocked at the game's fixed opening moves, and going forward at the end of
		// history. With 0 fixed moves, move 3 and history 5, all four items are enabled.
		if(engine.getMoveNo() == game.m_fixedMoves)
		{
			m_mnuGameMode.setEnabled(LBL_TO_BEGIN, false);
			m_mnuGameMode.setEnabled(LBL_UNDO, false);
		}
		else
		{
			m_mnuGameMode.setEnabled(LBL_TO_BEGIN, true);
			m_mnuGameMode.setEnabled(LBL_UNDO, true);
		}
		
		if(engine.getMoveNo() == engine.getHistorySize())
		{
			m_mnuGameMode.setEnabled(LBL_TO_END, false);
			m_mnuGameMode.setEnabled(LBL_FORWARD, false);
		}
		else
		{
			m_mnuGameMode.setEnabled(LBL_TO_END, true);
			m_mnuGameMode.setEnabled(LBL_FORWARD, true);
		}
	}
	
	static void initSetupMode()
	{
	    if(m_mnuSetupMode == null)
	    {
	    	m_mnuSetupMode = new XMenu(27, SETUP_MODE);
	    	m_mnuSetupMode.add(LBL_OFF, ImageStones.me.getNoImage());
	    	m_mnuSetupMode.add(LBL_ON, ImageStones.me.getYesImage());
	    	m_mnuSetupMode.add(Env.CMD_CLEAR, ImageStones.me.getClear());
	    	m_mnuSetupMode.add(LBL_CHANGE_PLAYER, ImageStones.me.getChangePlayer());
	    	m_mnuSetupMode.add(CANCEL, ImageStones.me.getCancelImage());
	        m_mnuSetupMode.add(BACK, ImageStones.me.getBackImage());
	    }
	    
		Engine engine = Engine.getEngine();
		Board board = engine.getBoard();
		
		// On and Off are mutually exclusive, and Clear and Change player work only while setup
		// mode is on.
		m_mnuSetupMode.setEnabled(LBL_ON, !board.isSetupMode());
		m_mnuSetupMode.setEnabled(LBL_OFF, board.isSetupMode());
		
		m_mnuSetupMode.setEnabled(Env.CMD_CLEAR, board.isSetupMode());
		m_mnuSetupMode.setEnabled(LBL_CHANGE_PLAYER, board.isSetupMode());
	}
	
	/**
	 * Builds the time menu once, with each item's tag set to seconds. The selection is refreshed
	 * from the engine's limit on every call.
	 */
	static void compTimeMenu()
	{
		if(m_mnuCmpTime == null)
		{
			m_mnuCmpTime = new XMenu(228, 2, CMP_TIME_MENU);
			int index = 0;
			String label = null; 
			XMenu cmpMenu = m_mnuCmpTime;
			ImageStones images = ImageStones.me;
			
			label = "30  " + MyMsg.get(6);
			cmpMenu.add(label, 30, images.getImageMin(index++), null, null);
			
			label = "1   " + MyMsg.get(7);
			cmpMenu.add(label, 60, images.getImageMin(index++), null, null);
			
			label = "1.5 " + MyMsg.get(7);
			cmpMenu.add(label, 90, images.getImageMin(index++), null, null);

			label = "2   " + MyMsg.get(7);
			cmpMenu.add(label, 120, images.getImageMin(index++), null, null);
			
			label = "5   " + MyMsg.get(7);
			cmpMenu.add(label, 300, images.getImageMin(index++), null, null);
			
			// Item 98 has tag 0, which onSelect stores as no limit; compTimeMenu shows it at index
			// 5.
			cmpMenu.add(98, 0, images.getImageMin(index++));
			
			m_mnuCmpTime.add(CANCEL, ImageStones.me.getCancelImage());
			m_mnuCmpTime.add(BACK, ImageStones.me.getBackImage());
		}
		
		Engine en = Engine.getEngine();
		// Limits between items round up to the next item: 45 seconds selects index 1 (one minute),
		// and anything over 120 selects index 4 (five minutes).
		if(en.m_secMaxTimePerMove == 0)
		{
			m_mnuCmpTime.setIndex(5);
		}
		else 
		if(en.m_secMaxTimePerMove <= 30) 
		{
			m_mnuCmpTime.setIndex(0);
		}
		else 
		if(en.m_secMaxTimePerMove <= 60)
		{
			m_mnuCmpTime.setIndex(1);
		}
		else 
		if(en.m_secMaxTimePerMove <= 90)
		{
			m_mnuCmpTime.setIndex(2);
		}
		else 
		if(en.m_secMaxTimePerMove <= 120)
		{
			m_mnuCmpTime.setIndex(3);
		}
		else
		{
			m_mnuCmpTime.setIndex(4);
		}
	}
	
	/**
	 * Opens the main menu, first refreshing every submenu it links. initDisplayOptions runs first
	 * because it may clear m_mnuMain.
	 */
	public static void mainMenu()
	{		
		m_isFromMainMenu = true;
		
		initDisplayOptions();
		initSetupMode();
		// When the level menu was rebuilt, the cached main menu still links the old object, so it
		// is rebuilt below.
		boolean  isReset = initMenuLevel();
		initMenuPlayers();
		compTimeMenu();
		
		initGameMenu();

		// The tools and database menus are built only in standalone mode; otherwise m_mnuDB stays
		// null and is not linked.
		if(MyAppl.c_current.isStandAlone())
		{
			initUpdateMenu();
			initDBMenu(true);
		}
		
	    if(isReset)
	    {
	    	m_mnuMain = null;
	    }
	    
	    if(m_mnuMain == null)
	    {
	    	initHelp();
	    	m_mnuMain = new XMenu(LBL_MAIN_MENU, 2, XMenu.MAIN_MENU);
	    	m_mnuMain.add(Env.CMD_ABOUT, ImageStones.me.getXoImage());
	    	m_mnuMain.add(49, XO.me.getMenuGames(true), ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(LBL_GAME, m_mnuGameMode, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(LBL_HELP, m_mnuHelp, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(71, m_mnuDisplayOptions, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(LBL_COMPUTER_LEVEL, m_mnuLevel, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(LBL_TIME_SEARCH, m_mnuCmpTime, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(LBL_PLAYERS, m_mnuPlayers, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	m_mnuMain.add(27, m_mnuSetupMode, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	
	    	if(m_mnuMyAppl != null)
	    	{
	    		m_mnuMain.add(78, m_mnuMyAppl, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	}
	    	
	    	if(m_mnuDB != null)
	    	{
	    		m_mnuMain.add(103, m_mnuDB, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	}

	    	if(XO.me.isDev())
	    	{
	    		initNetMenu();
	    		initProblemsMenu();
	    		m_mnuMain.add(259, m_mnuProblems, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    		m_mnuMain.add(258, m_mnuNet, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
	    	}
	    	
	    	m_mnuMain.add(198, m_mnuTools, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));

	    	m_mnuMain.add(Env.CMD_EXIT, ImageStones.me.getExitImage());
	    	m_mnuMain.add(CANCEL, ImageStones.me.getCancelImage());
	    }
	    else
	    {
	    	// When the cached main menu is reused, only the top games list is refreshed.
	    	XO.me.initTopXMenu();	    	
	    }

    	BaseGame g = Engine.getEngine().getGame(); 
    	if(g.m_isSolitaireGame)
    	{
	    	m_mnuMain.setEnabled(LBL_PLAYERS, false);
	    }
    	else
    	{
	    	m_mnuMain.setEnabled(LBL_PLAYERS, true);
    	}
    	
    	if(m_mnuNet != null)
    	{
        	int code = XO.me.getGame().getCode();
        	// The network item is shown only when a server exists for the current game's code.
        	m_mnuMain.setVisible(MyMsg.get(Message.NETWORK), ServerManager.me.isServerForGame(code));
    	}

    	
    	// The level menu is enabled only when a computer plays and the game has more than one
    	// level. Setup (27) follows isSetupPos.
    	m_mnuMain.setEnabled(LBL_COMPUTER_LEVEL, g.isComputer() && (g.getMinLevel() < g.getMaxLevel()));
        m_mnuMain.setEnabled(LBL_TIME_SEARCH, g.isComputer());
        m_mnuMain.setEnabled(MyMsg.get(27), g.isSetupPos());
	    
        // In mode 6 the database menu opens directly without BACK, and m_isDBMenu makes Cancel
        // return to mode 6.
        if(XO.me.getMode() == 6)
        {
	    	initDBMenu(false);
	    	m_isDBMenu = true;
        	m_mnuDB.open();
        }
    	else
    	{
    		m_isDBMenu = false; 
        	m_mnuMain.open();
    	}
	}
	
	/**
	 * Builds the display option submenus and the options menu that links them, each at most once.
	 * On every call it refreshes the orientation selection, language selection, BACK visibility
	 * and which player-location choices are enabled.
	 */
	static void initDisplayOptions()
	{
		Engine eng = Engine.getEngine();
		XoEnvironment env = eng.getEnv();
		boolean isAndroid = env.getOS() == 1 ? true : false;
		BaseGame game = eng.getGame();
		Board board = eng.getBoard();
		ImageStones ims = ImageStones.me;

		if(m_mnuAnimation == null)
		{
			m_mnuAnimation = new XMenu(84, ANNIMATION);
			m_mnuAnimation.add(LBL_OFF, ims.getNoImage());
			m_mnuAnimation.add(LBL_ON, ims.getYesImage());
			m_mnuAnimation.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if(m_mnuBoadSize == null)
		{
		    // On extra-large screens no board size menu is built, so the options menu omits that
		    // entry.
		    if(!env.isXLarge())
		    {
				m_mnuBoadSize = new XMenu(83, BOARDSIZE);
				m_mnuBoadSize.add(88, ims.getSmallImage());
				m_mnuBoadSize.add(89, ims.getLargeImage());
				m_mnuBoadSize.add(MyMenu.BACK, ims.getBackImage());
		    }
		}

		if(m_mnuPlayerLocation== null)
		{
			m_mnuPlayerLocation = new XMenu(86, PLAYER_LOCATION);
			m_mnuPlayerLocation.add(XMenu.LBL_FROM_TOP, ims.getFromTopToDown());
			m_mnuPlayerLocation.add(XMenu.LBL_FROM_BOTTOM, ims.getFromDownToTop());
			m_mnuPlayerLocation.add(243, ims.getComputerImage());
			m_mnuPlayerLocation.add(242, ims.getManImage());
			m_mnuPlayerLocation.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if((m_mnuSpeach == null) && isAndroid && MyTextToSpeech.me().isAvailable())
		{
			if(MyMsg.LanguageCurrent == 0)
			{
				m_mnuSpeach = new XMenu(Message.get(47), SPEACH_MENU);
				m_mnuSpeach.add(LBL_OFF, ims.getNoImage());
				m_mnuSpeach.add(LBL_ON, ims.getYesImage());
				m_mnuSpeach.add(MyMenu.BACK, ims.getBackImage());
				// Speech may become available after the display options were built; they and the
				// main menu that links them are built again so the new item is linked.
				m_mnuDisplayOptions = null;
				m_mnuMain = null;
			}
		}

		if(m_mnuQuotes == null)
		{
			m_mnuQuotes = new XMenu(200, QUOTES_MENU);
			m_mnuQuotes.add(LBL_OFF, ims.getNoImage());
			m_mnuQuotes.add(LBL_ON, ims.getYesImage());
			m_mnuQuotes.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if(m_mnuTips == null)
		{
			m_mnuTips = new XMenu(201, TIPS_MENU);
			m_mnuTips.add(LBL_OFF, ims.getNoImage());
			m_mnuTips.add(LBL_ON, ims.getYesImage());
			m_mnuTips.add(MyMenu.BACK, ims.getBackImage());
		}

		if(m_mnuHints == null)
		{
			// The hints, bar and orientation menus exist only on OS 1. The bar also needs
			// getApplBar to be non-negative, and orientation needs rotation support.
			if(isAndroid)
			{
				m_mnuHints = new XMenu(222, HINTS_MENU);
				m_mnuHints.add(LBL_OFF, ims.getNoImage());
				m_mnuHints.add(LBL_ON, ims.getYesImage());
				m_mnuHints.add(MyMenu.BACK, ims.getBackImage());
			}
		}

		if(m_mnuBar == null)
		{
			if(isAndroid && (XO.me.getApplBar() >= 0))
			{
				m_mnuBar = new XMenu(234, APPL_BAR_MENU);
				m_mnuBar.add(LBL_OFF, ims.getNoImage());
				m_mnuBar.add(LBL_ON, ims.getYesImage());
				m_mnuBar.add(MyMenu.BACK, ims.getBackImage());
			}
		}
		
		if(m_mnuSound == null)
		{
			m_mnuSound = new XMenu(85, SOUND_MENU);
			m_mnuSound.add(LBL_OFF, ims.getNoImage());
			m_mnuSound.add(LBL_ON, ims.getYesImage());
			m_mnuSound.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if(m_mnuOrientation == null)
		{
			if(isAndroid && XO.me.getEnv().isRotation())
			{
				m_mnuOrientation = new XMenu(79, ORIENTATION_MENU);
				m_mnuOrientation.add(80, ims.getLandscapeImage());
				m_mnuOrientation.add(81, ims.getPortraitImage());
				m_mnuOrientation.add(82, ims.getOrientationImage());
				m_mnuOrientation.add(MyMenu.BACK, ims.getBackImage());
			}
		}
		// Refreshed on every call, so an orientation change made elsewhere is shown.
		if(m_mnuOrientation != null)
		{
			m_mnuOrientation.setIndex(env.setOrientation(-1));
		}
		
		if(m_mnuBackground == null)
		{
			m_mnuBackground = new XMenu(271, BACKGROUND); 
			m_mnuBackground.add(LBL_OFF, ims.getNoImage());
			m_mnuBackground.add(LBL_ON, ims.getYesImage());
			m_mnuBackground.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if(m_mnuShowBorder == null)
		{
			m_mnuShowBorder = new XMenu(272, SHOW_BORDER); 
			m_mnuShowBorder.add(LBL_OFF, ims.getNoImage());
			m_mnuShowBorder.add(LBL_ON, ims.getYesImage());
			m_mnuShowBorder.add(MyMenu.BACK, ims.getBackImage());
		}
		
		if(m_mnuClrScheme == null)
		{
			m_mnuClrScheme = new XMenu(87, COLOR_SCHEME);
			m_mnuClrScheme.add(BaseGame.LBL_CLR_SCHEME_BLUE, ims.getImageScheme(0));
			m_mnuClrScheme.add(BaseGame.LBL_CLR_SCHEME_DESERT, ims.getImageScheme(1));
			m_mnuClrScheme.add(BaseGame.LBL_CLR_SCHEME_GREEN, ims.getImageScheme(2));
			m_mnuClrScheme.add(BaseGame.LBL_CLR_SCHEME_SNOW, ims.getImageScheme(3));
			m_mnuClrScheme.add(BaseGame.LBL_CLR_SCHEME_WOOD, ims.getImageScheme(4));
			m_mnuClrScheme.add(9, ims.getRandom());
			m_mnuClrScheme.add(MyMenu.BACK, ims.getBackImage());
		}
		
		// Called here so the language menu exists before the options menu is assembled below.
		initLanguageMenu();
		
		if(m_mnuDisplayOptions == null)
		{
			XMenu mnu = new XMenu(71, 2, DISPLAY_OPTIONS);
			mnu.add(84, m_mnuAnimation, ims.getFolderImage(false), ims.getFolderImage(true));
			mnu.add(86, m_mnuPlayerLocation, ims.getFolderImage(false), ims.getFolderImage(true));

			if(m_mnuBoadSize != null)
			{
				mnu.add(83, m_mnuBoadSize, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			if(m_mnuLanguage != null)
			{
				mnu.add(33, m_mnuLanguage, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			if(m_mnuOrientation != null)
			{
				mnu.add(79, m_mnuOrientation, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			
			// Quotes and tips are linked only when messages to the player are enabled, although
			// both menus are always built.
			if(XO.me.isMessageToPlayer())
			{
				mnu.add(200, m_mnuQuotes, ims.getFolderImage(false), ims.getFolderImage(true));
				mnu.add(201, m_mnuTips, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			
			if(m_mnuHints != null)
			{
				mnu.add(222, m_mnuHints, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			
			if(m_mnuBar != null)
			{
				mnu.add(234, m_mnuBar, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			
			mnu.add(87, m_mnuClrScheme, ims.getFolderImage(false), ims.getFolderImage(true));
			mnu.add(271, m_mnuBackground, ims.getFolderImage(false), ims.getFolderImage(true));
			mnu.add(272, m_mnuShowBorder, ims.getFolderImage(false), ims.getFolderImage(true));
			if(m_mnuSpeach != null)
			{
				mnu.add(Message.get(47), m_mnuSpeach, ims.getFolderImage(false), ims.getFolderImage(true));
			}
			mnu.add(85, m_mnuSound, ims.getFolderImage(false), ims.getFolderImage(true));
			mnu.add(MyMenu.CANCEL, ims.getCancelImage());
			mnu.add(MyMenu.BACK, ims.getBackImage());

			m_mnuDisplayOptions = mnu;
		}
		
		// The player-location entry (86) is re-enabled first, then possibly disabled below, so a
		// setting from an earlier game does not stick.
		m_mnuDisplayOptions.setEnabled(MyMsg.get(86), true);
		
		// The entry is disabled for dimension 6, for a fixed coordinate direction, or for two
		// humans when the game can switch direction.
		if(game.getDimension() == 6)
		{
			m_mnuDisplayOptions.setEnabled(MyMsg.get(86), false);
		}
		else
		if(game.m_fixedCoordDirection)
		{
			m_mnuDisplayOptions.setEnabled(MyMsg.get(86), false);
		}
		else
		if((board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER) && (game.m_canSwithCoordDirection != 0))
		{
			m_mnuDisplayOptions.setEnabled(MyMsg.get(86), false);
		}
		else
		if(!game.isComputer())
		{
			m_mnuPlayerLocation.setEnabled(0, true);
			m_mnuPlayerLocation.setEnabled(1, true);
			m_mnuPlayerLocation.setEnabled(2, false);
			m_mnuPlayerLocation.setEnabled(3, false);
		}
		else
		if(game.m_canSwithCoordDirection == 0)
		{
			m_mnuPlayerLocation.setEnabled(0, true);
			m_mnuPlayerLocation.setEnabled(1, true);
			m_mnuPlayerLocation.setEnabled(2, true);
			m_mnuPlayerLocation.setEnabled(3, true);
		}
		else
		{	
			m_mnuPlayerLocation.setEnabled(0, false);
			m_mnuPlayerLocation.setEnabled(1, false);
			m_mnuPlayerLocation.setEnabled(2, true);
			m_mnuPlayerLocation.setEnabled(3, true);
		}
		
		m_mnuDisplayOptions.setVisible(BACK, m_isFromMainMenu);
	}
	
	public static void displayPlayerMenu()
	{
		// These entry points clear m_isFromMainMenu before building, so the menu opens on its own
		// without BACK.
		m_isFromMainMenu = false;
		initMenuPlayers();
		m_mnuPlayers.open();
	}
	
	public static void displayLevelMenu()
	{
		m_isFromMainMenu = false;
		initMenuLevel();
		m_mnuLevel.open();
	}
	
	public static void displayOptions()
	{
		m_isFromMainMenu = false;
		initDisplayOptions();
		m_mnuDisplayOptions.open();
	}
}
