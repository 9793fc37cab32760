/*
 * Central hub of the game application: it keeps the ordered list of registered games (`m_games`),
 * the category tree, the text pages, the engine, the board and the environment, and exposes them
 * through the static `me`. Games are registered with `addGame`, then found by index, code, name or
 * short name and handed to the engine, whose current game drives the menus, the screen modes and
 * text commands. `setMode` switches between the board and the full-screen text pages. The game,
 * application and top-played menus are built from the game list and the category tree and cached.
 * `init` or `setEngine` must run before `setEnv`, which dereferences `m_engine`.
 */
package com.raltero.xo.base;

import com.raltero.net.base.BaseServer;
import com.raltero.net.base.ServerView;
import com.raltero.serbase.Action;
import com.raltero.serbase.BaseLib;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyApplCategory;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.serbase.NetMsg;
import com.raltero.serbase.Phrase;
import com.raltero.serbase.XImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class XO implements XoAble, Action {
	/**
	 * Holds the most recently constructed instance; several methods reach fields through it
	 * instead of `this`.
	 */
	public static XO me = null;
	TalkEngine m_talkEngine = new TalkEngine();

	protected boolean m_isDev=false;
	/**
	 * `m_mode` is the screen code last passed to `setMode`; `m_defaultGame` is an index into
	 * `m_games`, used by `startNewGame` when neither the engine nor the board has a game.
	 */
	protected int m_mode=0, m_level=0, m_defaultGame=0;

	protected Board m_board=null;
	protected Engine m_engine = null;
		
	protected XoEnvironment m_env=null;
	
	/**
	 * Only `m_category` exists before `init`; every other category stays null until `init` creates
	 * it.
	 */
	protected Category m_category=new Category(""), m_categoryRace=null, 
	m_categoryChess=null, m_category5Row=null, m_categoryCheckers=null, m_categoryCheckersLarge=null, m_categoryCheckersNDiag=null, 
	m_categoryCheckers2Step=null, m_categoryCheckers6=null, m_categoryCheckersAnti=null, m_categoryCheckersMdrn=null, m_category4Row=null, m_categoryOthello=null,
	m_categoryGo=null, m_categoryStalemate = null, m_categoryUnequalForce = null,
	m_categoryMisc = null, m_categoryPuzzles=null, m_categoryCamelot=null;
	protected MyTextToDraw m_txtAbout=new MyTextToDraw(), 
			m_txtEndGame=new MyTextToDraw(), 
			m_txtGameAbout=new MyTextToDraw(),
			m_txtHelp=new MyTextToDraw(),
	m_txtGameSummary=new MyTextToDraw(),
	m_txtGesture=new MyTextToDraw();

	protected String m_dataFolder=null;
	protected XDatabase m_xDB=new XDatabase();
	protected XServerView m_netView = new XServerView();
	protected ServerManager m_netMeneger = new ServerManager();
	
	protected boolean m_isShowQuotes=true, m_isShowTips=true, m_isShowButtonHints=true;
	protected boolean m_isNewLang=false;

	protected int m_iApplBar=-1;	//-1=not set, 0=Appl, 1=board
	protected boolean m_isReady=false;

	protected boolean m_isSyncDBStarted=false;
	protected Date m_installDate=null;

	/**
	 * Order matters: index lookups, `m_defaultGame` and `selectRandomGame` all address games by
	 * their position in this list.
	 */
	public ArrayList<GameRef> m_games = new ArrayList<GameRef>();
	public XO() { me=this;
		MyNetMsg.create();
	}	
	public final boolean isSyncDBStarted(){ return m_isSyncDBStarted; }
	public final boolean isReady(){ return m_isReady; }
	public final void setReady(){ m_isReady=true; }
	public final void setApplBar(int b){ m_iApplBar=b; }
	public final int getApplBar(){ return m_iApplBar; }
	public final boolean isNewLang(){ return m_isNewLang; }
	public final boolean isShowQuotes(){ return m_isShowQuotes; }
	public final boolean isShowTips(){ return m_isShowTips; }
	public final boolean isShowButtonHints(){ return m_isShowButtonHints; }
	public final boolean isDev() { return m_isDev; }
	
	public final TalkEngine getTalkEngine() { return m_talkEngine; }
	public final XServerView getNetView(){ return m_netView; }
		
	/**
	 * Rebinds every registered game to the new engine and its board, so no game keeps a reference
	 * to a replaced engine.
	 */
	public final void setEngine(Engine e){ 
		m_engine=e;
		for(GameRef r:m_games){
			r.m_game.m_engine=e;
			r.m_game.m_board=e.m_board;
		}
	}	
	
	/**
	 * An engine set earlier through `setEngine` is kept; otherwise one is built from this board
	 * and environment. Top-level categories are created first because each subcategory constructor
	 * takes its parent. The names become menu labels.
	 */
	protected void init(XoEnvironment env, Board board){
		m_env = env;
		m_board = board;		
		if(m_engine==null)
			m_engine=new Engine(m_board, m_env);
		//Categories here
		m_categoryChess=new Category("Chess games");
		m_categoryCheckers=new Category("Checkers games");
		m_category5Row=new Category("5 to Row");
		m_category4Row=new Category("4 to Row");
		m_categoryOthello=new Category("Othello games");
		m_categoryPuzzles=new Category("Puzzles");
		m_categoryRace=new Category("Race games");
		m_categoryGo=new Category("Go games");
		m_categoryStalemate=new Category("Stalemate");
		m_categoryUnequalForce=new Category("Unequal Force");
		m_categoryMisc=new Category("Misc");
		//Sub Categories here
		m_categoryCamelot=new Category(m_categoryRace, "Camelot games");
		m_categoryCheckersLarge=new Category(m_categoryCheckers, "Large board");

		m_categoryCheckersNDiag=new Category(m_categoryCheckers, "Non-diagonal checkers");
		m_categoryCheckers6=new Category(m_categoryCheckers, "Checkers on hex");
		m_categoryCheckersAnti=new Category(m_categoryCheckers, "Giveaway checkers");
		m_categoryCheckers2Step=new Category(m_categoryCheckers, "Double-move checkers");
		m_categoryCheckersMdrn=new Category(m_categoryCheckers, "Modern Checkers");

	}
	
	public final Date getInstallYMD(){ return m_installDate; }
	/**
	 * The argument is a millisecond timestamp, as `java.util.Date(long)` expects.
	 */
	public final void setInstallDate(long install) {
		 m_installDate = new Date(install);
	}

	/**
	 * Requires `m_engine` to be non-null. Each game gets the new environment before
	 * `EVAttribute.load` runs for it.
	 */
	public final void setEnv(XoEnvironment env){ 
		m_env=env; 
		m_engine.m_xEnv=env;
		for(GameRef r:m_games){
			BaseGame g = r.m_game;
			g.setEnv(env);
			EVAttribute.load(g);
		}
	}
	public void setPlayers(){ XMenu.displayPlayerMenu(); }
	
	public final MyTextToDraw getTextGameAbout(){ return m_txtGameAbout; }
	public final MyTextToDraw getTextAbout(){ return m_txtAbout; }
	public final MyTextToDraw getTextEnd(){ return m_txtEndGame; }
	public final MyTextToDraw getTextHelp() { return m_txtHelp; }
	public final MyTextToDraw getTextSummary(){ return m_txtGameSummary; }
	public final MyTextToDraw getTextGesture(){ return m_txtGesture; }
    
	public final int getTotalGames(){ return m_games.size(); }
	
	public final Engine getEngine(){ return m_engine; }
	public final XoEnvironment getEnv(){ return m_env; }
	public final Board getBoard(){ return m_board; }
	public final BaseGame getGame(){ return m_engine.m_curGame; }
	
	public final Category getCategoryCheckers(){ return m_categoryCheckers; }
	public final Category getCategoryCheckerLBoard(){ return m_categoryCheckersLarge; }
	public final Category getCategoryCheckersNDiag(){ return m_categoryCheckersNDiag; }
	public final Category getCategoryCheckers6(){ return m_categoryCheckers6; }
	public final Category getCategoryCheckersAnti(){ return m_categoryCheckersAnti; }
	public final Category getCategoryCheckersMdrn(){ return m_categoryCheckersMdrn; }

	public final Category getCategoryRace(){ return m_categoryRace; }
	public final Category getCategoryChess(){ return m_categoryChess; }
	public final Category getCategory5Row(){ return m_category5Row; }
	public final Category getCategory4Row(){ return m_category4Row; }
	public final Category getCategoryOthello(){ return m_categoryOthello; }
	public final Category getCategoryGo(){ return m_categoryGo; }
	public final Category getCategoryStalemate(){ return m_categoryStalemate; }
	public final Category getCategoryUnequalForce(){ return m_categoryUnequalForce; }
	public final Category getCategoryMisc(){ return m_categoryMisc; }
	public final Category getCategoryPuzzle(){ return m_categoryPuzzles; }
	public final Category getCategory2Step(){ return m_categoryCheckers2Step; }
	public final Category getCategoryCamelot(){ return m_categoryCamelot; }
	
	/**
	 * An index outside the list throws `IndexOutOfBoundsException` from `ArrayList`; the game
	 * comes from `GameRef.loadGame`, not from the cached field.
	 */
	public final BaseGame getGame(int index){
		GameRef r = m_games.get(index);
		return r.loadGame(m_env);

	}
	/**
	 * Linear scan. `r` is reset to null after each non-matching entry, so no match returns null
	 * and, with duplicate codes, the first one wins.
	 */
	public final GameRef getGameByCode(int code){
		GameRef r=null;
		for(Iterator<GameRef> iter = m_games.iterator(); iter.hasNext();){
			r = iter.next();
			if(r.getCode()==code)
				break;
			r = null;
		}
		return r;
	}
	/**
	 * Case-insensitive match on the full name; the first match is loaded, and null is returned
	 * when none matches.
	 */
	public final BaseGame getGame(String name){
		BaseGame g=null;
		for(GameRef r:m_games){
			if(r.getName().equalsIgnoreCase(name)){
				g = r.loadGame(m_env);
				break;
			}
		}
		return g;
	}
	/**
	 * Category and short name are tested on the game already held by the reference, and only the
	 * matching one is loaded.
	 */
	public final BaseGame getGameByShortName(String type, String shortName){
		BaseGame g=null;
		for(GameRef r:m_games){
			g = r.m_game;
			if(g.isCategory(type) && g.getShortName().equalsIgnoreCase(shortName)){
				g = r.loadGame(m_env);
				break;
			}
			g = null;
		}
		return g;
	}
	
	/**
	 * Nothing is shown when the phrase yields null text.
	 */
	public void prompt(Phrase p){
		String s=p.toString();
		if(s!=null)
			m_env.prompt(s, true);
	}
	public void say(Phrase p){
		String s=p.toString();
		if(s!=null)
			m_env.say(s);
	}
	
	/**
	 * The default opening for code 0 is created first. Then every game is reset and its openings
	 * are cleared. Openings are reloaded only for the engine's current game.
	 */
	public final void resetGames(){
		createDefaultOpening(0);
		for(GameRef gr:m_games){
			BaseGame g = gr.m_game;
			g.reset();
			g.m_openings.clear();
			g.m_usedOpening = null;
			g.m_openingsIndex = null;
			g.setDefaultAttr();
		}
		m_engine.getGame().loadOpenings();
	}
	
	/**
	 * No-op here; `resetGames` calls it with code 0.
	 */
	public void createDefaultOpening(int gCode){}
	
	//icon16 is a 16x16 image
	public final GameRef addGame(BaseGame game, String hintMsg, String category, String icon16){
		// A null category falls back to "Misc". The given game object is always registered, then
		// its image is loaded and its defaults are applied.
		if(category==null)
			category = "Misc";
		GameRef gr = new GameRef(game, hintMsg, category, icon16);
		m_games.add(gr);
		gr.loadImage();
		game.setDefaultColors();
		game.afterAddedToEngine();
		game.getDefaultAttr();
		return gr;
	}
	
	/**
	 * The reference is returned even when `loadGame` yields null, but in that case it is not added
	 * to `m_games`, so no lookup will find it.
	 */
	public final GameRef addGame(String className, String hintMsg, String category, int code, String icon16){
		if(category==null)
			category = "Misc";
		GameRef gr = new GameRef(className, hintMsg, code, category, icon16);
		BaseGame g = gr.loadGame(m_env);
		if(g!=null){
			m_games.add(gr);
			g.setDefaultColors();
			g.afterAddedToEngine();
			g.getDefaultAttr();
		}
		return gr;
	}
	
	
	/**
	 * Clears the prompt. With no current game, the engine takes the board's game, or else the game
	 * at `m_defaultGame`. Otherwise the current game is restarted.
	 */
	public final void startNewGame(){
		m_env.prompt("", false);

		if(m_engine.getGame()==null){
			BaseGame g=m_board.getGame();
			if(g==null){			
				GameRef gr=m_games.get(m_defaultGame);
				g = gr.getGame();
			}
			m_engine.setGame(g);
		}else
			m_engine.startNewGame();
	}
	
	/**
	 * Always returns false, so callers treat no command as handled here.
	 */
	public final boolean onCommand(String command){
		return false;
	}
	
	public final int getCurrentStone(){ return m_engine.getCurStone(); }
	public final int getMode() { return m_mode; }
	public final int setMode(int mode){ return setMode(mode, null); }

	/**
	 * Returns the previous mode so a caller can restore it. Modes 1, 2, 4, 5 and 9 hide the board
	 * and show a text page; 3 only hides the board; 8 is the network view; 6 and any other value
	 * show the board. Every mode ends with `redraw(3)`.
	 */
	public final int setMode(int newMode, String name){
		int oldMode = m_mode;
		m_mode=newMode;
		String source = m_env.getSource(newMode, name, null);
		
		switch(newMode){
		case 1:
			m_board.setVisible(false);
			MyTextToDraw.current = m_txtAbout;
			m_txtAbout.load(source);
			m_env.setActive(false);
			break;
			
		case 2:
			m_board.setVisible(false);
			MyTextToDraw.current = m_txtEndGame;
			m_txtEndGame.load(source, true);
			m_env.setActive(false);
			break;
			
		case 3:
			m_board.setVisible(false);
			m_env.setActive(false);
			break;
			
		case 4:
			m_board.setVisible(false);
			m_txtHelp.reset();
			MyTextToDraw.current = m_txtHelp;
			// When the environment gives no source, the name itself is loaded as help text.
			if(source==null)
				m_txtHelp.load(name, true);
			else
				m_txtHelp.load(source, true);
			m_env.setActive(false);
			break;
			
		case 5:
			m_board.setVisible(false);
			// The summary for the current game is requested before its page is loaded.
			XDatabase.me.getGameSummary(m_engine.getGame());
			m_txtGameSummary.reset();
			MyTextToDraw.current = m_txtGameSummary;
			m_txtGameSummary.load(source, true);
			m_env.setActive(false);
			break;
			
		case 6:
			MyMenu.reset();
			m_board.setVisible(true);
			MyTextToDraw.current = null;
			m_env.setActive(true);
			break;
			
		case 8:
			// A server is preselected only when exactly one serves the current game's code; with
			// zero or several, the server view is left unchanged.
			ArrayList<BaseServer> al = ServerManager.me.serversForGame(m_engine.getGame().getCode());
			if(al.size()==1){
				BaseServer s = al.get(0);
				ServerView.me.set(s);
			}
			m_board.setVisible(false);
			m_env.setActive(false);
			MyMenu.reset();

			MyTextToDraw.current = null;
			
			break;
			
		case 9:
			m_board.setVisible(false);
			MyTextToDraw.current = m_txtGesture;
			m_txtGesture.load(source);
			m_env.setActive(false);
			break;
			
		default:
			MyMenu.reset();
			m_board.setVisible(true);
			MyTextToDraw.current = null;
			m_env.setActive(true);
			break;
		}
		m_env.redraw(3);

		return oldMode;
	}

	
	/**
	 * Built on first use and cached afterwards.
	 */
	private XMenu m_mnuGames=null, m_mnuAppl = null;	
	private XMenu m_mnuGamesAll=null;
	private XMenu m_mnuXTopPlayed = null;
	/**
	 * Both the size of the code buffer and the limit passed to the database.
	 */
	private final int TOPX = 10;
	
	/**
	 * The top-played list is rebuilt on every call, while the game menu is built once. The BACK
	 * item is visible only when opened from the main menu.
	 */
	public final XMenu getMenuGames(boolean isFromMainMenu){ 
		
		initTopXMenu();
		initMenuNewGame();
		m_mnuGames.setVisible(MyMenu.BACK, isFromMainMenu);
		return m_mnuGames; 
	
	}
	/**
	 * Built once. A category's submenu is created only if it has none yet, and it lists every
	 * application except the current one.
	 */
	public final XMenu getMenuAppl() {
		if(m_mnuAppl==null){
			MyApplCategory.init();
			m_mnuAppl = new XMenu("Acme Soft Applications", 1, 34); 
			for(MyApplCategory c:MyApplCategory.m_categories){
				XMenu m = (XMenu)c.getMenu();
				if(c.getMenu()==null){
					m = new XMenu(c.getName(), 1, 34);
					c.setMenu(m);
					m.add(MyMenu.BACK, ImageStones.me.getBackImage());
					m.add(MyMenu.CANCEL, ImageStones.me.getExitImage());					
					for(MyAppl a:c.m_applications){
						if(!a.isCurrent())
							m.add(a.getName(), a.getIconImage16()); 
					}
				}				
				m_mnuAppl.add(c.getName(), m, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
			}						
			m_mnuAppl.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuAppl.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
		}
		return m_mnuAppl; 
	}

	/**
	 * `getXTopPlayed` fills `codes` and returns how many it filled; codes with no registered game
	 * are skipped. Example: 3 codes returned, 1 unknown, gives 2 game items plus BACK and CANCEL.
	 * The menu is disabled when the count is 0.
	 */
	final void initTopXMenu(){
		int[] codes =new int[TOPX];
		int topX = XDatabase.me.getXTopPlayed(TOPX, codes);
		if(m_mnuXTopPlayed==null)
			m_mnuXTopPlayed =	new XMenu(MyMsg.get(251, "10"), 16); //Top 10 most played games
		else
			m_mnuXTopPlayed.clear();
			
		GameRef r;
		for(int i=0; i<topX; i++){
			r = getGameByCode(codes[i]);
			if(r!=null){
				BaseGame g=r.m_game;
				m_mnuXTopPlayed.add(g.m_name, g.m_code, g.m_icon16, null, null);
			}
		}
		m_mnuXTopPlayed.add(MyMenu.BACK, ImageStones.me.getBackImage());
		m_mnuXTopPlayed.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
		if(topX==0)
			m_mnuXTopPlayed.setEnabled(false);
		else
			m_mnuXTopPlayed.setEnabled(true);

	}
	
	private void initMenuNewGame(){
		if(m_mnuGames==null){
			m_mnuGamesAll = new XMenu(241, 2, 15);
			m_mnuGamesAll.setMenuStyle(1);
			m_mnuGamesAll.setDirection(1);
			m_mnuGamesAll.setScroll(true);

			// Each game goes under every category it belongs to by short name, and into the
			// all-games list by full name and code.
			for(GameRef r:m_games){
				BaseGame g = r.getGame();
				int n = g.getTotalCategories();
				for(int j=0; j<n; j++){
					Category c=g.getCategory(j);
					XMenu mnu=c.getOrCreateMenu();
					mnu.add(g.getShortName(), 0, g.m_icon16, null, null);
				}			
				if(m_mnuGamesAll!=null)
					m_mnuGamesAll.add(g.m_name, g.m_code, g.m_icon16, null, null);
			}
			m_mnuGames = new XMenu(MyMsg.get(66), 2, 14);
			// Every category menu gets BACK and CANCEL; only parentless categories attach directly
			// to the main games menu.
			for(Category c:Category.s_arrCategories){
				if(c.m_mnu!=null){
					c.m_mnu.add(MyMenu.BACK, ImageStones.me.getBackImage());
					c.m_mnu.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
					if(c.parent==null)
						m_mnuGames.add(c.getName(), c.m_mnu, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true)); //add all first level menu-categories in the default menu m_mnuGames
				}
			}
			// Levels run in ascending order and each submenu is inserted at position 0 of its
			// parent, so subcategories sit above the games. Within one level a later category
			// lands above an earlier one: A then B gives B, A.
			for(int i=1; i<=Category.c_maxLevel; i++)
				for(Category c:Category.s_arrCategories){
					if(c.m_mnu!=null && c.parent!=null && c.level==i)
						c.parent.m_mnu.insert(c.getName(), c.m_mnu, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true), 0);
				}
			if(m_mnuGamesAll!=null){
				// Sorted before BACK and CANCEL are appended, so those stay last.
				m_mnuGamesAll.sort();
				m_mnuGames.add(241, m_mnuGamesAll, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true));
				m_mnuGamesAll.add(MyMenu.BACK, ImageStones.me.getBackImage());
				m_mnuGamesAll.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
			}
			if(m_mnuXTopPlayed!=null)
				m_mnuGames.add(MyMsg.get(251, "10"), m_mnuXTopPlayed, ImageStones.me.getFolderImage(false), ImageStones.me.getFolderImage(true)); //Top 10 most played games 
			m_mnuGames.add(233, ImageStones.me.getRandom());
			m_mnuGames.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuGames.add(MyMenu.CANCEL, ImageStones.me.getExitImage());
		}
		// Each call highlights the current game's first category and its short name. This needs a
		// current game whose first category has a menu.
		BaseGame g = m_engine.getGame();
		Category c = g.getCategory(0);
		m_mnuGames.selectItemByName(c.getName());
		c.m_mnu.selectItemByName(g.getShortName());
	}

	public String getDataDirectory(){ return m_dataFolder; }
	
	/**
	 * Returns null without a data folder. Example: folder "/data", short name "abc" gives
	 * "/data/abc.txt".
	 */
	public final String getEVFileName(BaseGame g){
		String fileName=null;
		if(m_dataFolder!=null){
			StringBuffer fullName=new StringBuffer();
			fullName.append(me.m_dataFolder);
			fullName.append("/");
			fullName.append(g.getShortName());
			fullName.append(".txt"); 
			fileName=fullName.toString();
		}
		return fileName;
	}
	
	final boolean isMessageToPlayer(){ return m_env.isLarge() || m_env.getOS()==0; }
	
	/**
	 * Returns "" when skipped (sync started, quotes and tips both off, no database or no current
	 * game). The prompt image is the quote or the tips icon, depending on what the database
	 * produced.
	 */
	final String createMessageToPlayer(boolean toPrompt){
		String msg="";
		if(!m_isSyncDBStarted && (m_isShowQuotes || m_isShowTips) && XDatabase.me!=null){
			BaseGame gm = m_engine.getGame();
			if(gm!=null){
				msg = XDatabase.me.createMessageToPlayer(gm.getCode(), m_isShowQuotes, m_isShowTips);
				if(msg!=null && toPrompt){
					XImage img = null;
					if(XDatabase.me.isQuote())
						img = ImageStones.me.getQuote();
					else if(XDatabase.me.isTips())
						img = ImageStones.me.getTips();
					m_env.prompt(msg, img, false);
				}
			}
		}
		return msg;
	}	
	
	
	/**
	 * The reply arrives in `onConfirm` under id 10004.
	 */
	void saveGame(){
		getEnv().confirm(Env.CMD_SAVE, MyMsg.get(214), 10004);			
	}
	
	/**
	 * `value` is the text the user confirmed; true is returned only for id 10004.
	 */
	public boolean onConfirm(String value, int id_query){
		boolean ret=false;
		switch(id_query){
		case 10004: 
			if(XDatabase.me.saveGameInArchive(m_engine.getGame(), value))
				getEnv().message(MyMsg.get(118));					
			else 
				me.getEnv().message(MyMsg.get(119));
			ret=true;
			break;
		}
		return ret;
	}
	
	/**
	 * Ids 10000 to 10002 are handled here and return true. Any other id goes to the current game,
	 * then to `executeCommand` if the game declines, and returns false.
	 */
	public boolean onAsk(int id_question){
		boolean ret=true;
		if(id_question==10000)
			m_isNewLang=true;
		else if(id_question==10001)
			me.m_iApplBar=0;
		else if(id_question==10002)
			me.m_iApplBar=1;
		else{
			if(m_engine.getGame().onAsk(id_question)==false)
				executeCommand(id_question);
			ret=false;
		}
		return ret;
	}
	
	
	public final void newGame(){
		getMenuGames(false);
		m_mnuGames.open();
	}
	
	/**
	 * Id 0 deletes from the archive and reports it; any other id returns false.
	 */
	public final boolean executeCommand(int id){
		boolean ret=false;
		switch(id){
			case 0: XDatabase.me.deleteGameFromArchive(null, 0); m_env.message(MyMsg.get(215)); ret=true; break;
			
		}
		return ret;
	}
	
	
	/**
	 * Picks a registered game by random index, randomizes its sub-code and size, then starts it.
	 */
	public void selectRandomGame(){
		int i=BaseLib.getRandomValue(m_games.size());
		GameRef r=m_games.get(i);
		BaseGame g=r.getGame();
		m_engine.setGame(g);
		g.setRandomSubCode();
		g.setRandomSize();
		m_engine.startNewGame();		
	}

	//Action
	private GAME_MOVE m_gamemove = new GAME_MOVE();
	/**
	 * Checks run in order: a game name starts that game, then exit, message 40 (new game), message
	 * 130 (computer pre-move), environment commands, and finally a move parsed in the current
	 * game's notation. A non-null answer is returned only for a game start or an environment
	 * command. `m_gamemove` is reused for each parsed move.
	 */
	@Override
	public String action(String action, String body){
		String answer=null;
		if(!BaseLib.isEmpty(body)){
			BaseGame g=getGame(body);
			if(g!=null){
				m_engine.setGame(g);
				m_engine.startNewGame();
				answer=NetMsg.defaultRespond(body);
			}
			else if(Env.CMD_EXIT.equals(body))
				m_env.exit();
			else if(MyMsg.isEqual(40, body))
				m_engine.startNewGame();
			else if(MyMsg.isEqual(130, body))
				m_engine.computer(MoveType.PREMOVE);
			else if(m_env.command(body))
				answer=NetMsg.defaultRespond(body);
			else if (m_board.fromString(m_gamemove, m_engine.getGame().getNotation(),body))
				m_engine.doMove(MoveType.PERMANENT, m_gamemove);
		}
		return answer;
	}

	public void sync() {
	}

	public void loadSokoban(String boardPath) {
	}

	public void startSyncDB() {
	}

	/**
	 * When speech is muted the text is shown as a message; otherwise it is prompted by id.
	 */
	public void promptOrMessage(int msgIds) {
		if(MyTextToSpeech.me().isMute())
			m_env.message(MyMsg.get(msgIds));
		else
			m_env.prompt(msgIds, true);
	}
}
