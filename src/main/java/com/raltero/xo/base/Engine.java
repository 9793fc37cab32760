/*
 * Runs one board game at a time. It keeps the move history, applies moves through the current
 * BaseGame, decides whose turn it is and whether the computer plays it, and finds computer moves
 * with a depth-limited negamax search that runs on its own thread or inline. setGame wires the
 * board, game and environment together, then loads a saved game or calls startNewGame. Each
 * permanent doMove records the move in m_history, passes the turn and, through
 * checkForComputerMove, either ends the game, lets a human select, or starts computer(). Replay
 * methods restart the position and re-apply history entries as BACK moves with the players forced
 * to MAN_PARTNER, so no computer move starts in between. The optimize methods play hidden
 * computer-versus-computer games to tune the game's evaluation attributes.
 */
package com.raltero.xo.base;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.OS;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Implements Runnable so that runComputer can run the whole computer turn (beginOfRun, mainRun,
 * endOfRun) on a new thread. Most state is shared through fields rather than parameters, so calls
 * must follow the order the methods set up.
 */
public class Engine implements XoAble, Runnable {
	
	/**
	 * Score of a won position. search adds the remaining level, so a win at level 15 (1000015)
	 * outranks one found deeper at level 12 (1000012).
	 */
	public static final double F_GAME_WIN		=  	1000000.;
	/**
	 * The root window lies just outside ±(F_GAME_WIN + 16), so every win or loss score fits inside
	 * it. fBest also starts at firstAlpha, so the first real move always improves on it.
	 */
	static final double 	firstAlpha			= -1001000.;
	static final double 	firstBeta			=  1001000.;
	
	
	
	/**
	 * Set by the constructor, so it refers to the most recently built engine.
	 */
	static public Engine current = null;
	
	static public Engine getEngine() {
		return current;
	}
	
	/**
	 * When true, the default search tries to open a log file and write an XML trace of levels,
	 * moves and best choices; if opening fails, m_out stays null and no trace is written.
	 */
	static final boolean 		m_createSerachLog 		= true;

	static final boolean 		m_isOptimization 		= true;
	boolean 					m_isUseDB				= false;
	/**
	 * The stone the last search played for. why() uses it to name the side that is better.
	 */
	private int					m_searchStone;
	public int 					m_curStone;

	/**
	 * Chooses how endOfRun and getMoveFromOpening apply the found move: PERMANENT plays it, and
	 * any other type only previews it with cell selection and a prompt.
	 */
	private MoveType			m_computerMoveType;
	
	/**
	 * Index into m_history of the next move. search saves and restores it around every trial move.
	 */
	int	 						m_moveNo;
		
	long 						m_startTime;
	long 						m_endTime;
	
	char 						// player that won ('M', 'C', 'X' or 'O') or lost, 'N' for a draw
							 	m_player_win,		
								m_player_loser;
	/**
	 * 0 or 1 for the winning stone, or 2 for a draw. optimizeStep and optimizeForGame read it
	 * after a game ends.
	 */
	int 						m_stone_winner;	
	MoveResult 					m_moveResult;
	
	PosDB 						m_posDB = null;
	protected boolean			m_isUseComputerThread 	= true;	
	protected BaseGame 			m_curGame 				= null;
	protected Board				m_board					= null;
	protected XoEnvironment 	m_xEnv 					= null;
	MyCommand 					m_command 				= MyCommand.NONE;
	/**
	 * Pre-allocated slots indexed by move number. They are reused between games, and
	 * m_moveHistorySize marks how many are valid.
	 */
	HISTORY_MOVE[] 				m_history 				= new HISTORY_MOVE[500];
	/**
	 * Created on first use by optimizeForGame. It holds the finished game's moves while replays
	 * run.
	 */
	HISTORY_MOVE[] 				m_history_copy 			= null; 
	int							m_secMaxTimePerMove 	= 60;
	/**
	 * Number of best-ordered moves expanded per node at levels 12 and below.
	 */
	int 						m_iMaxMinDeepMoves		= 4;
	String						m_moveComment			= null; 
	boolean 					m_isOptimizationRunning = false;
	boolean 					m_isUseOpenings			= false;
	/**
	 * Per-level expansion limits taken from the game. Only levels above 12 use them.
	 */
	private int[] 		 		m_iMaxMinMoves		= null;
	
	/**
	 * Indexed by search level 0..16. Each entry is a GAME_MOVE[501] filled by the game's move
	 * list, so the search allocates no move lists per node.
	 */
	private Object[] 			m_arrMoves 				= new Object[17];  										/* array of arrays of moves */
	private boolean 			m_isComputerRunning 	= false;
	boolean 					m_isUseDeepSearch		= true;
	/**
	 * Cleared by stopSearch. Nodes that have not decided yet then evaluate statically instead of
	 * expanding.
	 */
	boolean 					m_isContinueSearch		= false;
	/**
	 * Makes search return 0 at once. endOfRun then skips the found move and replays history with
	 * toLastMove.
	 */
	boolean 					m_isAbortSearch			= false;
	private String 				m_status = "";   								/* explain who win/lose */
	/**
	 * The counters below classify candidate moves for addMoveToList. search resets them at the
	 * start of every node before asking for the move list.
	 */
	private int 				m_totalLoseMoves;							/* total number of lose moves in certain level */
	private int 				m_totalStupidMoves;							/* total number of stupid moves in certain level */
	private int 				m_totalNonStupidMoves;						/* total number of non stupid moves in certain level */
	private int 				m_totalWillWinMoves;							/* total number of will win moves in certain level */	
	private int 				m_totalWillLoseMoves;						/* total number of will lose moves in certain level */	
	private int 				m_totalMovesToEnd 		= 0;					/* moves to end */
	/**
	 * Counts candidates that the game marked active. When it is zero, the search does not go past
	 * min_level.
	 */
	private int 				m_totalActiveMoves; 
	private int					m_totalMoveOrLose;
	/**
	 * Highest m_activeMove value seen at the current node. Above 1, move ordering sorts by
	 * activity before score.
	 */
	int 						m_activMoveLevel; 	
	private boolean 			m_isOpenings			= false;
	private int 				m_moveHistorySize;
	private Thread 				m_computerThread = null;
	/**
	 * Moves evaluated since the last redraw. A redraw is requested after more than 1000.
	 */
	private int 				m_movesToReport;
	private int 				m_movesToSearch;    /* moves used for search */
	private PrintWriter 		m_out = null;
	   

	public boolean 				m_isStartComputer = false;
	public int 					m_level = 0; /* current search level */
	private GAME_MODE 			m_mode;
	private MINMAX_ALG 			m_computerArg;
	private int 				m_computerLevel;      
	/**
	 * Principal variation of the last search. Index 16 is the move to play, lower indexes are the
	 * expected replies, and a null m_cellTo ends the line.
	 */
	public GAME_MOVE[] 			m_aCompMoves;
    long 						m_computerMoveTime;   	/* time used by last computer move */
	long 						m_startTimeOfComputerMove
;
	
	double 						m_searchValue; 			/* best value (F) for computer make last move, can be used to explain 
													 * last computer move (is it good, bad ?) and find out end of game
													 */
	public MoveResult 			m_resAddMove;
	
	/**
	 * Pre-allocates all search buffers (17 variation slots, 17 move lists of 501 entries, 500
	 * history slots). The engine starts in END mode with ALPHA_BETA selected.
	 */
	public Engine( Board board, XoEnvironment env) {
		current = this;
	    
		m_mode = GAME_MODE.END;
		
		m_board = board;
		
		m_xEnv = env;
		
		
		m_computerArg = MINMAX_ALG.ALPHA_BETA;
		
		m_aCompMoves = new GAME_MOVE[17];
		int i;
		for(i=0; i<m_aCompMoves.length; i++) 
			m_aCompMoves[i] = new GAME_MOVE();

		for(i=0; i<m_arrMoves.length; i++) 
			m_arrMoves[i] = new GAME_MOVE[501];
		
		for(i=0; i<m_history.length; i++) 
			m_history[i] = new HISTORY_MOVE();
		
	}
		
	public final String getMoveComment() {
		return m_moveComment;
	}
	public final void setMoveComment(String s) {
		m_moveComment = s;
	}
	

	public final String getStatus() {
		return m_status;
	}
	
	public final XoEnvironment getEnv() {
		return m_xEnv;
	}
	public final MyCommand getCommand() {
		return m_command;
	}


	public final void setStartTime(long t) {
		m_startTime = t;
	}
	public final long getStartTime() {
		return m_startTime;
	}
	public final long getEndTime() {
		return m_endTime;
	}
	
	
	/**
	 * Duration in whole seconds. For example, 125400 ms gives 125.
	 */
	public final long getGameDuration() {
		return (m_endTime - m_startTime)/1000;
	}

	public final char getWhoWin() {
		return m_player_win;
	}
	public final int getWinStone() {
		return m_stone_winner;
	}


	public final int getCurStone() {
		return m_curStone;
	}
	
	public final Board getBoard() {
		return m_board;
	}
	public final BaseGame getGame() {
		return m_curGame;
	}
	
	/**
	 * Ignores games that are not ready. Without the native library, engine 1 is switched to engine
	 * 0. Any running search is told to abort and the outgoing game is saved before the new one is
	 * wired to the board and environment. The game is then either loaded from storage or started
	 * fresh.
	 */
	public final void setGame(BaseGame game) {
		if(game.isReady() == false)
			return;
		// Without the native library a game on engine 1 plays on its own Java engine.
		if(!CEngine.load())
			game.setNewEngine(0);
		
		// A running search sees this flag and returns at once, so it does not play a move into the
		// new game.
		m_isAbortSearch = true;
		
		if(m_curGame != null)
			m_curGame.saveGame();

		m_xEnv.setDiceWait(game.m_isWaitForDice);
		m_board.m_engine = this;
		m_board.m_game = game;
		m_board.setHowDrawStone(game.m_howDrawStone);
		game.m_engine = this;
		game.setEnv(m_xEnv);
		
		m_curGame = game;
		
		m_board.setSetupMode(false);
		
		// onSet runs after every reference is wired, so the game can use the board, engine and
		// environment from there.
		game.onSet(m_board);

		// Does game force coordinates in any direction?
		if(game.m_canSwithCoordDirection == 1)
			m_board.setCoordFromTop(false);
		else if(game.m_canSwithCoordDirection == 2)
			m_board.setCoordFromTop(true);
		
		// Recomputed here and again in startNewGame after openings are reloaded.
		m_isOpenings = (game.m_openings.size() == 0)? false : true;
		
		// m_iMaxMinMoves must be set before any search, because levels above 12 index it.
		m_iMaxMinMoves = m_curGame.m_iMaxMovesForSearch;
		
		openDB();
		
		m_xEnv.prompt("", false);
		
		// A failed load starts a fresh game instead.
		if(m_curGame.loadGame() == false) { // no game loaded
									
			startNewGame();
			
		}
	}
	
	/**
	 * Opens the position database only when both the engine and the game enable it. An existing
	 * PosDB is closed and reused rather than replaced. Returns true when a load was done.
	 */
	public boolean openDB() {
		boolean isOpened = false;
		
		if(m_isUseDB && m_curGame.m_isUseDB) {
			if(m_posDB != null)
				m_posDB.close();
			else
				m_posDB = new PosDB();
				
			m_posDB.m_engine = this;
			m_posDB.m_board = Board.getBoard();
			m_posDB.load();
						
			isOpened = true;
		}
		
		return isOpened;
	}


	/**
	 * Clears setup mode first, so the board starts from its initial position rather than from a
	 * setup.
	 */
	public final void startNewGame() {
		m_board.m_iSetupMode = 0;

		startNewGame(false);
	}
	
	/**
	 * With isBack false this starts a new game: history size, board and game setups are cleared,
	 * openings reinitialised and random colours applied. With isBack true the position is reset
	 * for a replay, and the history and setup mode are kept so the callers can re-apply moves.
	 * Either way it ends by calling checkForComputerMove.
	 */
	public void startNewGame(boolean isBack) {
		
		// Openings apply only when the game starts from the normal initial position.
		m_isUseOpenings = (m_board.m_iSetupMode == 0)? m_isOpenings : false;

		// Captured now because the branches below overwrite m_board.m_iSetupMode.
		int iSetupMode = m_board.m_iSetupMode;
		
		if(isBack == false)
			m_curGame.beforeStart();
		
		if(m_board.reinit(m_curGame)) {
			
			m_curGame.loadOpenings();
			
			m_isOpenings = (m_curGame.m_openings.size() == 0)? false : true;
		}

		m_startTime = System.currentTimeMillis();
		
		m_endTime = 0;
		
		m_moveNo = 0; 

		
		// -1 means no computer move has been made yet. why() checks this to give its
		// opening-of-game message.
		m_computerLevel = -1;
		
		if(isBack) {
			m_mode = GAME_MODE.BACK;
			
			if(iSetupMode == 3) {
				m_mode = GAME_MODE.RUNNING;
				
				m_board.m_iSetupMode = 2;
			}
			else
				m_board.m_iSetupMode = iSetupMode;
		} else {
			
			m_mode = GAME_MODE.RUNNING;
    		
			m_board.m_boardSetup = null;
			m_board.m_iSetupMode = 0;
	
			// Only a fresh game discards history. A replay keeps m_moveHistorySize so forward can
			// step back through the moves.
			m_moveHistorySize = 0;
	
			m_curGame.m_boardSetup = "";
			m_curGame.m_gameSetup = "";
						
    		m_curGame.initOpeningsForGame();
			
			if(m_curGame.isRandomScheme()) {
				
				m_curGame.setDefaultColors();
				
				getEnv().redraw(3);
			}
			
			if(m_curGame.m_iComputerOnTop != 0) 
				m_board.calculateCellsLocation();
		}
		
		m_curGame.setEA(0);
		m_curGame.setEA(1);
		
		m_curGame.m_board = m_board;
		
		m_curGame.calculateCorners();
		
		MyCorner.setCorners(m_curGame);
    
		m_board.clear();

		m_board.m_howShowAvailableMoves = 0;
		m_board.setAvailable(Available.NOT_AVAILABLE);
		
		m_curStone = 0;
		
		// Block games reuse the model and variant already chosen when replaying, and pick one with
		// findBlockModel otherwise. Model 0 applies no configuration.
		if(m_curGame.isBlocks()) {
			
			String blockCodes[][] = m_curGame.getBlockCodes();
			
			if(blockCodes != null) {
				if(isBack) { // restore the block configuration already used
					if(m_curGame.m_blockModelUsed != 0) 
						m_board.setBlockConfiguration(blockCodes[m_curGame.m_blockModelUsed][m_curGame.m_blockVarUsed]);
				} else {
					if(m_curGame.findBlockModel() && m_curGame.m_blockModelUsed != 0) {
						
						m_board.setBlockConfiguration(blockCodes[m_curGame.m_blockModelUsed][m_curGame.m_blockVarUsed]);
					}
				}
			}
		}
		
		
		// Stone 0 moves first: m_myStone is 0 and m_enStone is 1 when onBegin runs.
		m_curGame.resetDBValues();
		m_curGame.m_isEnd = false;
		m_curGame.m_myStone = 0;
		m_curGame.m_enStone = 1;
		
		m_curGame.onBegin();
		
		m_curGame.resetDBValues();
		
		
		// With a setup in effect, the stored position is loaded after onBegin and the side to move
		// comes from the setup.
		if(iSetupMode != 0) {
			
			m_board.loadFromString();
			
			m_curGame.afterSetupModeOff();
						
			m_curStone = m_board.m_setupStone;
		}
		
		// Reset so checkForComputerMove does not see the previous game's end result.
		m_moveResult = MoveResult.OK;
		
		// During replays the callers have set MAN_PARTNER, so this only asks for a human selection
		// and never starts a search.
		checkForComputerMove();
		
		m_board.refresh();
		
		if(m_mode != GAME_MODE.BACK) {
			if(m_board.isVisible()) {
				
				m_curGame.selectAvailableCells();
				
				m_xEnv.redraw(3);
				
				m_xEnv.prompt("", false);
				
			}
		}
		
		if(!m_isOptimizationRunning)
			m_xEnv.onStartGame(); 
		
		// Generation happens only for a fresh game, not when replaying.
		if(!isBack && m_curGame.m_isGenerate) {
			generate();
		}
	}

	public void generate() {
		m_curGame.generate();
		m_board.refresh();
	}
		
	/**
	 * My stone give up and opponent wins
	 */
	public void giveUp() {
		if(m_curGame.onGiveUp()) {
			m_mode = GAME_MODE.END;
			m_curGame.m_isEnd = true;
			m_curGame.onEndOfGame(MoveResult.LOSE, 2);
					
			m_board.refresh();
			
			m_xEnv.redraw(3);	
		}
	}
	
	
	public void restart() {
		startNewGame();
				
		m_curGame.selectAvailableCells(m_curStone);
	}
		
	/**
	 * Writes a cell-less entry into the current slot and makes the history end after it. m_moveNo
	 * itself is not advanced here.
	 */
	public void passMove(int moveType) {
		// record a move without cells
		m_history[m_moveNo].m_cellFrom = null;
		m_history[m_moveNo].m_cellTo = null;
		m_history[m_moveNo].m_stone = m_curStone;
		m_history[m_moveNo].m_comment = m_moveComment;
		m_history[m_moveNo].m_type = moveType; 
		
		m_moveHistorySize = m_moveNo + 1;
		m_moveComment = null;
	
		m_curGame.afterMove();	
	}
	
	/**
	 * Passes the move's comment through m_moveComment so a permanent move stores it in history.
	 */
	public final MoveResult doMove(MoveType moveType, GAME_MOVE curMove) {
		m_moveComment = curMove.m_comment;
		return doMove(moveType, curMove.m_cellFrom, curMove.m_cellTo, curMove.m_type);
	}
	
	/*-------------------------------------------------------------------*/
	
	public final MoveResult doMove(MoveType moveType, Cell cellFrom, Cell cellTo, int moveType1) {
		
		MoveResult mr;
	
		// The board stack depth is taken before onMove. It is restored for every type except TEMP,
		// because search unwinds TEMP moves itself with fromStack(oldLevels).
		int level = m_board.m_stackLevel;
		
		m_moveResult = m_curGame.onMove(moveType, cellFrom, cellTo, m_curStone, moveType1);
		
		if(moveType != MoveType.TEMP)
			m_board.fromStack(level);
	
		
		// INVALID and PREMOVE results return without touching the move number, turn or history.
		if(m_moveResult == MoveResult.INVALID) 
			mr = m_moveResult;
		else if(moveType == MoveType.PREMOVE) 
			mr = m_moveResult;
		else {
			
			// The position after the move is stored per move number. isPosFromHistory compares
			// against these strings.
			if(m_curGame.m_isSavePosInHistory)
				m_history[m_moveNo].m_position = m_board.saveToString(2); // save additional info for pos 
			
			if(moveType == MoveType.PERMANENT) {
				
				m_history[m_moveNo].m_cellFrom = cellFrom;
				m_history[m_moveNo].m_cellTo = cellTo;
				m_history[m_moveNo].m_stone = m_curStone;
				m_history[m_moveNo].m_comment = m_moveComment;
				
				// For game codes 2, 227 and 228 the stored type is the destination cell's type
				// instead of the passed move type.
				if(m_curGame.getCode() == 2) // move has additional int value
					m_history[m_moveNo].m_type = cellTo.m_type;
				else if(m_curGame.getCode() == 228)
					m_history[m_moveNo].m_type = cellTo.m_type;
				else if(m_curGame.getCode() == 227) 
					m_history[m_moveNo].m_type = cellTo.m_type;
				else
					m_history[m_moveNo].m_type = moveType1; // this is default move type
				
				// The history is cut after this move, so a new move after back() drops any later
				// moves.
				m_moveHistorySize = m_moveNo + 1;
				m_moveComment = null;
			}
			
			// Advanced for TEMP, BACK and PERMANENT alike. search restores it after each trial.
			m_moveNo++;
			
			// Hitting the move limit turns a continuing result into a draw. For example, with a
			// limit of 200, an OK 200th move becomes NULL, and checkForComputerMove then ends the
			// game.
			if(m_moveNo == m_curGame.m_maxMovesPerGame && (m_moveResult == MoveResult.OK || m_moveResult == MoveResult.MOVE_AGAIN)) {
				m_xEnv.prompt(MyMsg.get(68), true);
				m_moveResult = MoveResult.NULL;
			}
			
			// Only OK passes the turn. MOVE_AGAIN keeps the same stone to move, which search
			// relies on to recurse without negating.
			if(m_moveResult == MoveResult.OK) {
				m_curGame.m_enStone = m_curStone;
				
				m_curStone = (m_curStone == 0)? 1 : 0;
				
				m_curGame.m_myStone = m_curStone;
			}
			
			// A replayed move gets no sound, prompt or next-turn request. Only the mode is set to
			// END when the replayed result finishes the game.
			if(moveType == MoveType.BACK) {

				m_curGame.afterMove();
				
				if(m_moveResult == MoveResult.LOSE || m_moveResult == MoveResult.WIN || m_moveResult == MoveResult.NULL) {
					m_mode = GAME_MODE.END;
				}

				m_board.refresh();
			}
			else if(moveType == MoveType.PERMANENT) { // normal move (user move or computer move)
				
				m_board.refresh();
				
				// On a hidden board (optimization games) the UI is skipped and
				// checkForComputerMove is called straight away. This makes a
				// computer-versus-computer game run to its end inside this call chain.
				if(m_board.m_isVisible) {
					
					m_xEnv.playSound(1);
					
					m_xEnv.prompt("", false);
					
					// Before the next turn starts, which without animation is at once.
					m_curGame.afterMove();
					
					m_curGame.resetBoardAfterMove();
					
					// Without animation the next turn is started right away: the animation is ended
					// at once, and checkAnimation then asks for the next move, once. The animation
					// branch below leaves that to the frames.
					if(m_board.m_isAnimation == false) {
						
						m_xEnv.redraw(3);
					
						if(m_isOptimizationRunning) {
							checkForComputerMove();
						}
						else {
							m_xEnv.redraw(3);

							m_xEnv.onStartAnimation();
							
							m_board.stopAnimationRunning();
							
							m_board.startAnimationRunning();
							
							m_board.checkAnimation();
						}
						
					} else {
						
						// For move-based games the destination cell animates from the source
						// cell's display position.
						if((m_curGame.m_selectMode == GameSelectMode.SELECT_MOVE || m_curGame.m_selectMode == GameSelectMode.SELECT_MOVE_OR_DROP) && cellFrom != null) { // animation based on moves

							if(cellTo.m_stone != 2) {
							
								cellTo.set(AnimationType.MOVE);
								cellTo.m_animationStartX = cellFrom.m_xDisplay;
								cellTo.m_animationStartY = cellFrom.m_yDisplay;
							}
						}
							
						
						m_xEnv.redraw(3);

						m_xEnv.onStartAnimation();
						
						m_board.startAnimationRunning();
						
						m_board.checkAnimation();
					}
					
				}
				else {
					checkForComputerMove();
				}
			}
			
			mr = m_moveResult;
			
		}
		return mr;
	}
	
	/*-------------------------------------------------------------------*/
	
	private void endGame() {
			m_status = "";
			
			if(m_moveResult == MoveResult.NULL) {// draw
				m_stone_winner = 2;
				
				m_status = MyMsg.get(46);
				
				m_player_win = 'N';
				m_player_loser = 'N';
			}
			else if(m_curGame.isSolitaireGame()) {
	    		m_player_win = 'M';
				m_player_loser = 'M';
				
				if(m_moveResult == MoveResult.WIN) {
					m_status = MyMsg.get(43);
					
					m_stone_winner = m_curStone;
				}
				else { // my stone : lose game
					m_status = MyMsg.get(44);

					m_stone_winner = (m_curStone == 0)? 1 : 0;
				}
			} else {
				// The mapping depends on the player arrangement. For example, under MAN_COMPUTER a
				// WIN by stone 1 means the computer ('C') beat the human ('M').
				if(m_moveResult == MoveResult.WIN) {
					
					m_stone_winner = m_curStone;
					
					if(m_curStone == 0) {
						if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER || m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN) {
							m_status = MyMsg.get(174);
							
							m_player_win = 'M';
							m_player_loser = 'M';
						} else if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER) {
							m_status = MyMsg.get(43);
							
							m_player_win = 'M';
							m_player_loser = 'C';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN) {
							m_status = MyMsg.get(42);
							
							m_player_win = 'C';
							m_player_loser = 'M';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_COMPUTER) {
							m_status = MyMsg.get(176, m_curGame.getStoneName(0));
							
							m_player_win = 'X';
							m_player_loser = 'O';
						}
												
					} else {
						if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER || m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN) {
							m_status = MyMsg.get(175);
							
							m_player_win = 'M';
							m_player_loser = 'M';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN) { // first player is computer
							m_status = MyMsg.get(43);
							
							m_player_win = 'M';
							m_player_loser = 'C';
						} 
						else if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER) {
							m_status = MyMsg.get(42);
							
							m_player_win = 'C';
							m_player_loser = 'M';
						} 
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_COMPUTER) {
							m_status = MyMsg.get(176, m_curGame.getStoneName(1));
							
							m_player_win = 'O';
							m_player_loser = 'X';
						}
					}
					
				} else if(m_moveResult == MoveResult.LOSE) {
					m_stone_winner = (m_curStone == 0)? 1 : 0; 
					
					if(m_curStone == 1) {
						if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER || m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN) {
							m_status = MyMsg.get(174);
							
							m_player_win = 'M';
							m_player_loser = 'M';
						} else if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER) {
							m_status = MyMsg.get(43);
							
							m_player_win = 'M';
							m_player_loser = 'C';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN) {
							m_status = MyMsg.get(42);
							
							m_player_win = 'C';
							m_player_loser = 'M';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_COMPUTER) {
							m_status = MyMsg.get(176, m_curGame.getStoneName(0));
							
							m_player_win = 'X';
							m_player_loser = 'O';
						}
						
					} else {
						if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_PARTNER || m_board.m_gamePlayers == GAME_PLAYERS.PARTNER_MAN) {
							m_status = MyMsg.get(175);
							
							m_player_win = 'M';
							m_player_loser = 'M';
						}
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_MAN) { // first player is computer
							m_status = MyMsg.get(43);
							
							m_player_win = 'M';
							m_player_loser = 'C';
						} 
						else if(m_board.m_gamePlayers == GAME_PLAYERS.MAN_COMPUTER) {
							m_status = MyMsg.get(42);
							
							m_player_win = 'C';
							m_player_loser = 'M';
						} 
						else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTER_COMPUTER) {
							m_status = MyMsg.get(176, m_curGame.getStoneName(1));
							
							m_player_win = 'O';
							m_player_loser = 'X';
						}
					}
				}
			}
			
			m_mode = GAME_MODE.END;
			
			m_curGame.m_isEnd = true;
			
			m_curGame.onEndOfGame(m_moveResult, m_stone_winner);
			
    		// Learning from the finished game runs only for a visible full game that is not
    		// solitaire and not from a setup, in the standalone Java application with engine 0.
    		if(m_isOptimizationRunning == false && m_board.isVisible()) { // it was full game wasn't setup mode and optimization
    			
				if(m_board.m_iSetupMode == 0 && m_curGame.m_isSolitaireGame == false 
				   && MyAppl.c_current.getOS() == OS.JAVA && MyAppl.c_current.isStandAlone() 
				   && m_curGame.m_iCurrentEngine == 0) {
					XO.me.m_xDB.saveMovesInBeginDB();
					optimizeForGame(0);
					XO.me.m_xDB.saveEA(m_curGame);
				}
				
				XDatabase.me.updateGameSummary(m_curGame, m_stone_winner, m_player_win);
				
				m_xEnv.prompt(MyMsg.get(177), true);
				
				m_xEnv.onEndOfGame();
			}
	}
	
	
	/*-------------------------------------------------------------------*/
	
	public final boolean isHuman() {
		boolean res = true;

		switch(m_board.m_gamePlayers) {
			case MAN_COMPUTER:
				if(m_curStone != 0) 
					res = false;
				break;
				
			case COMPUTER_MAN:
				if(m_curStone == 0) 
					res = false;
				break;
				
			default:
				break;
		}

		return res;
	}

	/**
	 * Under MAN_COMPUTER this is true only while stone 1 moves, and under COMPUTER_MAN only while
	 * stone 0 moves. Any other arrangement gives true.
	 */
	public final boolean isOponentHuman() {
		boolean res = false;
		
		switch(m_board.m_gamePlayers) {
			case MAN_COMPUTER:
				if(m_curStone != 0) 
					res = true;
				break;
				
			case COMPUTER_MAN:
				if(m_curStone != 0) 
					res = false;
				else
					res = true;
				break;
				
			default:
				res = true;
				break;
		}

		return res;
	}
	
	/*-------------------------------------------------------------------*/
	/*-------------------------------------------------------------------*/
	public final void checkForComputerMove() {
		
		// --- check for computer move
		if(m_curGame != null && m_curGame.m_isWaitForDice == false) {
			if(m_moveResult == MoveResult.LOSE || m_moveResult == MoveResult.WIN || m_moveResult == MoveResult.NULL) {
				m_endTime = System.currentTimeMillis();

				if(m_mode != GAME_MODE.END) {
					
					m_curGame.afterGame();
					
					endGame();
				}
			}
			else if(m_curGame.m_isComputer == false){
				m_curGame.selectAvailableCells(m_curStone);	
			}
			else {
				boolean is_computer_move = true;
				// m_computer_can_play_as_xo pins the computer to one stone: 1 means only stone 0
				// and 2 means only stone 1. With 0 it follows the player arrangement below, where
				// MAN_COMPUTER with stone 0 to move stays human.
				if(m_curGame.m_computer_can_play_as_xo == 1) {
					if(m_curStone == 0)
						is_computer_move = true;
					else   
						is_computer_move = false;
				}
				else if(m_curGame.m_computer_can_play_as_xo == 2) {
					if(m_curStone != 0)
						is_computer_move = true;
					else   
						is_computer_move = false;
				}
				
				
				switch(m_board.m_gamePlayers) {
					case MAN_COMPUTER:
						if(m_curGame.m_computer_can_play_as_xo ==  0 && m_curStone == 0) 
							is_computer_move = false;
						break;
					case COMPUTER_MAN:
						if(m_curGame.m_computer_can_play_as_xo ==  0 && m_curStone == 1) 
							is_computer_move = false;
						break;
					case MAN_PARTNER:  // a partner is never the computer
					case PARTNER_MAN:
						is_computer_move = false;
						break;
					default:
						break;
				}
				if(is_computer_move) {
					computer(MoveType.PERMANENT);
				}
				else {
					m_curGame.selectAvailableCells(m_curStone);

					if(XO.me.isMessageToPlayer() 
					   && m_mode != GAME_MODE.BACK && m_board.isVisible()) {
						XO.me.createMessageToPlayer(true);
					}
				}
			}
		}
	}
		
	/*-------------------------------------------------------------------*/
	
	
    
	public void analyzeGame() {
		GAME_PLAYERS pl = m_board.getGamePlayers();
		
		m_board.setGamePlayers(GAME_PLAYERS.MAN_PARTNER);	
		
		int moveno = m_moveNo;
		
		startNewGame(true);

		moveno -= m_curGame.m_firstMoveNo;

		while(moveno-- > 0) {
			m_curGame.analyzeMove(m_curStone);
		
			if(forward(true) == false)
				break;
			
		}
		
		m_board.setGamePlayers(pl);
	}
	/*-------------------------------------------------------------------*/
	

	public final void gotoMove(int moveNo) {
		// go back to the beginning and replay the moves up to the given one
		
		takeBackAll(false);
		
		int i = moveNo - m_curGame.m_firstMoveNo;
        while(i-- > 0) 
			if(forward(true) == false)
				break;
			
		m_curGame.selectAvailableCells(m_curStone);
		m_xEnv.redraw(3);
		
	}
	
	/**
	 * Returns false with no change when already at the first move. Players are forced to
	 * MAN_PARTNER during the restart so no search starts. m_command is TO_BEGIN meanwhile, for
	 * anything that reads getCommand.
	 */
	public final boolean takeBackAll(boolean isMsg) {
		if(m_moveNo == m_curGame.m_firstMoveNo) {
			if(isMsg)
				m_xEnv.prompt(MyMsg.get(67), true);
			return false;
		}
		
		m_command = MyCommand.TO_BEGIN;
		
		GAME_PLAYERS gp = m_board.getGamePlayers();
		
		m_board.setGamePlayers(GAME_PLAYERS.MAN_PARTNER);
		
		startNewGame(true);
		
		m_board.refresh();
		
		m_curGame.selectAvailableCells(m_curStone);
		
		if(isMsg)
			m_xEnv.redraw(3);
			
		m_board.setGamePlayers(gp);
		
		m_command = MyCommand.NONE;
				
		return true;
	}
	
	/**
	 * Replays history[m_moveNo] as a BACK move if the history reaches past the current move.
	 * Returns true unless the replay is invalid. At the end of history it only clears the comment
	 * and can show a message.
	 */
	public final boolean forward(boolean isMsg) {
		
		boolean isRet = false;
		
		HISTORY_MOVE hp = null;
		
		if(m_moveNo < m_moveHistorySize) {
			
			GAME_PLAYERS gp = m_board.getGamePlayers();
			
			m_board.setGamePlayers(GAME_PLAYERS.MAN_PARTNER);
			hp = m_history[m_moveNo];
			m_moveComment = hp.m_comment;
			
			if(doMove(MoveType.BACK, hp.m_cellFrom, hp.m_cellTo, hp.m_type) != MoveResult.INVALID)
				isRet = true;
					
			m_board.refresh();
			
			m_board.setGamePlayers(gp);
			
			m_curGame.selectAvailableCells(m_curStone);
			
			if(isMsg)
				m_xEnv.redraw(3);
		} else {
			m_moveComment = null;
			
			if(isMsg)
				m_xEnv.prompt(MyMsg.get(173), true);
		}
		
		return isRet;
	}
		
	/**
	 * Steps forward until forward fails. Returns true when at least one move was replayed.
	 */
	public final boolean toLastMove() {
		boolean res = false;
		
		// replay all remaining moves
		while(forward(false))
			res = true;
		
		m_curGame.selectAvailableCells(m_curStone);
		
		m_board.refresh();
		
		if(res)
			m_xEnv.redraw(3);
		else {
			m_xEnv.prompt(MyMsg.get(173), true);
		}
		
		return res;
	}
	
	/**
	 * Undoes one move by restarting and replaying m_moveNo - 1 history entries. For example, at
	 * move 5 it replays slots 0..3. The history size is left unchanged, so forward can redo the
	 * move. The mode ends as RUNNING.
	 */
	public final boolean back() {
		GAME_PLAYERS oldGP = m_board.getGamePlayers();
		// if more then one move is done, undo last move
		if(m_moveNo == m_curGame.m_firstMoveNo) {
			m_xEnv.prompt(MyMsg.get(67), true);
			
			return (false);
		}			
		
		GAME_MODE includeMode = m_mode;
		
		m_board.setGamePlayers(GAME_PLAYERS.MAN_PARTNER);
		
		int level = m_moveNo;
		
		startNewGame(true);
				
		// replay all moves except the last one
		for(HISTORY_MOVE mh : m_history) {
			
			if(--level == 0)
				break;
			
			
			m_moveComment = mh.m_comment;
			
			doMove(MoveType.BACK, mh.m_cellFrom, mh.m_cellTo, mh.m_type);
		}
				
		m_board.setGamePlayers(oldGP);
		
		m_mode = includeMode;
		
		m_moveComment = null;
		
		m_curGame.selectAvailableCells(m_curStone);
		
		m_board.refresh();
		
		
		m_xEnv.redraw(3);
		
		m_mode = GAME_MODE.RUNNING;
		
		
		return true;
	}
	
	
	/*--------------------------------------------------------------------------*/
	
	
	public final void optimize(int count, int countForTest) {
		
		m_isOptimizationRunning = true;
		
		boolean isUseOpenings = m_isUseOpenings; 
		m_isUseOpenings = false;
		
		m_board.setVisible(false);

		String fname = XO.me.getEVFileName(m_curGame);

		GAME_PLAYERS oldGP = m_board.getGamePlayers();
		
		m_board.setVisible(false);
		 
		int i, bestValue = 0;
		
		for(i=0; i<count; i++) {
			
			EVAttribute.mutate(m_curGame.m_attributes, 0);
					
			int res = optimizeStep(countForTest);
			
			if(res > 0)
				m_curGame.copyEV(1, 0);
			else if(res < 0)
				m_curGame.copyEV(0, 1);

			
			System.out.println("Optimization: " + (i+1) + "/" + count + "," + res + "," + bestValue);
			
			if(bestValue < res) {
				
				bestValue = res;
				
				System.out.println("   Better set is found");
				
				m_curGame.copyEV(0, 2);
				
				// save attributes
				EVAttribute.save(fname, m_curGame.m_attributes);
			}
		}
		
		m_isUseOpenings = isUseOpenings;
		
		m_board.setVisible(true);
		m_board.setGamePlayers(oldGP);
		m_isOptimizationRunning = false;
		
		System.out.println("Optimization is done: " + bestValue);
		
	}
	
	
	
	/*-------------------------------------------------------------------*/
	
	
	
	public final void optimizeOne(int count, int countForTest, int index) {
		
		m_isOptimizationRunning = true;
		
		boolean isOpening = m_isUseOpenings; 
		m_isUseOpenings = false;
		
		m_board.setVisible(false);
		
		GAME_PLAYERS oldGP = m_board.getGamePlayers();
		
		m_board.setVisible(false);
		
		EVAttribute ea = m_curGame.getEVAttribute(index);
		
		double value = ea.getValue(0);
		double startX = value;
		double range = Math.abs(value)*2;
		double step  = range/count;
		
		int startValue  = optimizeStep(countForTest); 
		int bestValue 	= startValue;
		double bestX 	= value;
		
		value -= range/2;
		
		for(int i=0; i<count; i++) {
			ea.setValue(0, value);
			value += step;
			
			int res = optimizeStep(countForTest);
						
			if(i == 0)
				bestValue = res;
			else {
				if(res > bestValue) {
					bestValue = res;
					bestX = ea.getValue(0);
				}
			}
			
			System.out.println("Optimization: " + (i+1) + "/" + count + "," + res + "," + bestValue);
		}
		

		if(startValue < bestValue) {
			// keep best value
			
			System.out.println("Better value is found: " + bestValue + "," + bestX);
			
			ea.setValue(0, bestX);
		}
		else
			ea.setValue(0, startX);
		
		m_isUseOpenings = isOpening;
		
		m_board.setVisible(true);
		m_board.setGamePlayers(oldGP);
		m_isOptimizationRunning = false;
		
		System.out.println("Optimization is done: " + bestValue);
		
	}
	
	/**
	 * Plays count game pairs with the current sets and returns the optimizeStep score. Openings,
	 * visibility and players are restored afterwards.
	 */
	public int compare(int count) {
		
		m_isOptimizationRunning = true;
		
		boolean isUseOpenings = m_isUseOpenings; 
		m_isUseOpenings = false;
		
		m_board.setVisible(false);
		
		GAME_PLAYERS oldGP = m_board.getGamePlayers();
		
		m_board.setVisible(false);
		
		int res = optimizeStep(count);
		
		m_isUseOpenings = isUseOpenings;
		
		m_board.setVisible(true);
		m_board.setGamePlayers(oldGP);
		m_isOptimizationRunning = false;
		
		return res;
	}
		
	/*-------------------------------------------------------------------*/

	private int optimizeStep(int count) {
		int c = 0;
		
		int level = m_curGame.m_minLevel + m_curGame.m_level;
		
		for(int i=0; i<count; i++) {
			m_board.setGamePlayers(GAME_PLAYERS.COMPUTERA_COMPUTERB);
			
			startNewGame();
			
			computer(0, MoveType.PERMANENT, level, false);
			
			if(m_stone_winner == 0)
				c++;
			else if(m_stone_winner == 1)
				c--;

			System.out.println("   :" + count + "," + c );

			m_board.setGamePlayers(GAME_PLAYERS.COMPUTERB_COMPUTERA);
			
			startNewGame();
					
			computer(1, MoveType.PERMANENT, level, false);
			
			if(m_stone_winner == 0)
				c--;
			else if(m_stone_winner == 1)
				c++;
			
			System.out.println("   :" + count + "," + c);
		}
		
		return c;
	}
	
	/*------------------------------------------------------------------------------------------*/
	
	public final void optimizeForGame(int count) {
		
		if(m_player_win == 'M' && m_stone_winner != 2) {
			
			if(count == 0)
				count = 100;
			
			int i;
			
			if(m_history_copy == null) { 
				m_history_copy = new HISTORY_MOVE[500];
				for(i=0; i<m_history.length; i++) 
					m_history_copy[i] = new HISTORY_MOVE(); 
			}
			
			// Scoring replays from this copy, not from m_history.
			for(i=0; i<m_moveHistorySize; i++)
				m_history_copy[i].copy(m_history[i]);
			
			int mhs = m_moveHistorySize;
			
			m_isOptimizationRunning = true;

			boolean isUseOpenings = m_isUseOpenings; 
			m_isUseOpenings = false;

			m_board.setVisible(false);

			GAME_PLAYERS gp = m_board.getGamePlayers();

			m_board.setVisible(false);

			m_curGame.copyEV(0, 1);
			
			int  optimalMoves = optimizeForGameValue(m_stone_winner, mhs);
			
			for(i=0; i<count; i++) {
				
				EVAttribute.mutate( m_curGame.m_attributes, 0);
				
				int bestValue = optimizeForGameValue(m_stone_winner, mhs);
				
				if(optimalMoves > bestValue) {
					optimalMoves = bestValue;
					m_curGame.copyEV(0, 1);
					
					System.out.println("   Better set is found");
				}
				
				System.out.println("Optimization: " + (i+1) + "/" + count + "," + bestValue + "," + optimalMoves);
				
			}

			m_curGame.copyEV(1, 0);

			m_isUseOpenings = isUseOpenings;

			m_board.setVisible(true);
			m_board.setGamePlayers(gp);
			m_isOptimizationRunning = false;

			System.out.println("Optimization is done: " + optimalMoves);

		}
	}
	
	
	/*------------------------------------------------------------------------------------------*/
	
	// counts the moves of the given stone where the computer would choose differently
	private int optimizeForGameValue(int stone, int mhs) {
		
		int val = 0;
		
		int level = m_curGame.m_minLevel + m_curGame.m_level;
		
		startNewGame(true);

		for(int j = 0; j < mhs; j++) {

			HISTORY_MOVE mh = m_history_copy[j];

			if(mh.m_stone == stone) {
				computer(0, MoveType.PREMOVE, level, false);

				boolean dif = true;

				if(m_curGame.m_selectMode == GameSelectMode.SELECT_MOVE) {
					if(m_aCompMoves[16].m_cellFrom.m_id == mh.m_cellFrom.m_id)
						dif = false;
				} else {
					if(m_aCompMoves[16].m_cellTo.m_id == mh.m_cellTo.m_id)
						dif = false;
				}

				if(dif) {
					val++;
				}
			}

			if(j < (mhs - 1))
				doMove(MoveType.BACK, mh.m_cellFrom, mh.m_cellTo, mh.m_type);
		}
		
		return val;
	}
	

	/**
	 * @param md mode of game
	 */
	public final void setMode(GAME_MODE md) {
		m_mode = md;
	}
	public final  GAME_MODE getMode() {
		return m_mode;
	}
	
	/*-------------------------------------------------------------------*/
	
	public int getMaxTimePerMove() {
		return m_secMaxTimePerMove;
	}
	
	public void setMaxTimePerMove(int seconds) {
		m_secMaxTimePerMove = seconds;
	}
	
	public void setTotalMovesToSearch(int moves) {
		m_movesToSearch = moves;	
	}
	
	/**
	 * Takes the next book move from the game. A null or malformed move (no destination, or no
	 * source in move-select games) turns openings off. The move is first tested as PREMOVE, and an
	 * invalid one also clears the stored opening. Returns true only when the move was applied or
	 * shown, in which case computer() skips the search.
	 */
	boolean getMoveFromOpening() {
		boolean isGet = false;
		
		GAME_MOVE gm = m_curGame.getNextMoveFromOpening();
				
		if(gm == null) {
			m_isUseOpenings = false;
			// playing move  from opening is done.
		} else if(gm.m_cellTo == null) {
			m_xEnv.error("Invalid move from opening");
			m_isUseOpenings = false;
			// playing move  from opening is done.
		} else if(m_curGame.m_selectMode == GameSelectMode.SELECT_MOVE && gm.m_cellFrom == null) {
			m_xEnv.error("Invalid move from opening");
			m_isUseOpenings = false;
			// playing move  from opening is done.
		} else {
			MoveResult res = doMove(MoveType.PREMOVE, gm.m_cellFrom, gm.m_cellTo, gm.m_type);
			
			if(res == MoveResult.INVALID) {
				m_isUseOpenings = false;
				XDatabase.me.clearOpening();
			} else {
				if(m_computerMoveType == MoveType.PERMANENT) {
					m_moveComment = m_aCompMoves[16].m_comment;
					
					res = doMove(m_computerMoveType, gm.m_cellFrom, gm.m_cellTo, gm.m_type);
					
					if(res == MoveResult.INVALID)
						return isGet;
					
				} else {
				
					// In preview mode the book move is put in m_aCompMoves[16], so it is what
					// why() and the preview show.
					m_aCompMoves[16].copy(gm);

					res = doMove(m_computerMoveType, gm.m_cellFrom, gm.m_cellTo, gm.m_type);

					if(res == MoveResult.INVALID)
						return isGet;

					m_curGame.selectAvailableCells(m_curStone);

					m_board.m_cellFrom = m_board.m_cellTo = null;
					
					if(gm.m_cellFrom != null)
						m_board.selectCell(gm.m_cellFrom, m_curStone, false);

					m_board.selectCell(gm.m_cellTo, m_curStone, false);

					m_xEnv.prompt(MyMsg.get(17) + ": " + gm.toString(m_curGame.getNotation()), true);
					m_xEnv.setActive(true);
				}
			
				isGet = true; // opening move is done.
			}
		}
		
		return isGet;
	}
	/*-------------------------------------------------------------------*/

	public final void computer(MoveType moveType) {
		int l = m_curGame.m_minLevel + m_curGame.m_scaleLevel * m_curGame.m_level;

		if(m_isOptimizationRunning)
			computer(moveType, l, false);
		else
			computer(moveType, l, true);
	}

	
	public final void computer(MoveType moveType, boolean isRunThread) {
		int l = m_curGame.m_minLevel + m_curGame.m_scaleLevel * m_curGame.m_level;

		computer(moveType, l, isRunThread);
	}

	/**
	 * Sets iPrmRun to 1 when stone 1 moves under COMPUTERA_COMPUTERB or stone 0 moves under
	 * COMPUTERB_COMPUTERA, and to 0 otherwise.
	 */
	public final void computer(MoveType moveType, int level, boolean isRunThread) {

		int iPrmRun = 0;
		
		if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTERA_COMPUTERB) {
			if(m_curStone == 1)
				iPrmRun = 1;
		} else if(m_board.m_gamePlayers == GAME_PLAYERS.COMPUTERB_COMPUTERA) {
			if(m_curStone == 0) 
				iPrmRun = 1;
		}

		computer(iPrmRun, moveType, level, isRunThread);

	}
	
	/**
	 * Tries a book move first. Otherwise it primes the search state and runs the computer turn on
	 * a new thread or in the caller's thread.
	 */
	public final void computer(int iPrmRun, MoveType moveType, int level, boolean isRunThread) {
		m_computerMoveType = moveType;
		
		if(m_isUseOpenings && getMoveFromOpening()) {
			return;
		}

						
		m_computerLevel = level;
		m_searchStone = m_curStone;
	
		m_startTimeOfComputerMove
 = System.currentTimeMillis();
        m_computerMoveTime = 0;

		m_isStartComputer = true;
		// 501 is larger than any search depth, so any win distance found by search replaces it.
		m_totalMovesToEnd = 501;
		m_isComputerRunning = true;
		m_isContinueSearch = true;
		m_isAbortSearch = false;
		
		if(isRunThread) { // run in separate thread 			
			runComputer();
		}
		else { // run in this thread (for doing optimization, must be fast)
			run();
		}
	}
	/*-------------------------------------------------------------------*/
	
	@Override
	public final void run() {
		
		beginOfRun();
		
		mainRun();
		
		endOfRun();
	}
	
	
	/**
	 * Returns at once. m_isComputerRunning stays true until mainRun ends.
	 */
	public void runComputer() {
		m_computerThread = new Thread(this);
        m_computerThread.start();
    }

	/*-------------------------------------------------------------------*/
	
	public final void beginOfRun() {
		
		// The optional delay and wait indicator apply only to a visible board, so hidden
		// optimization games run without pauses.
		if(m_board.isVisible()) {
			if(m_curGame.m_delayBeforeComputerMove > 0) {
				try {
					Thread.sleep(m_curGame.m_delayBeforeComputerMove);
				}
				catch(Exception e) {}
			}
			
			m_xEnv.prompt(Message.item(14), false);
			m_xEnv.wait(true);
			
			m_xEnv.redraw(0);
		}
		
		m_xEnv.beforeComputerMove();
	}
	/*-------------------------------------------------------------------*/
	
	public final void mainRun() {
		
    	m_isStartComputer = false;
    	
    	
		m_out = null;
		
    	if(m_out != null)
    		m_out.println("<root>");

		m_movesToSearch = 0;
		m_movesToReport = 0;
		
		// Engine 2 uses the game's own solver. Engine 1 with a native search uses CEngine and
		// falls back to the Java search when it returns false. Otherwise the Java search runs from
		// root level 16.
		boolean findByDefaultEngine = true;
		
		if(m_curGame.m_iCurrentEngine == 2) {
			m_curGame.findSolution();
			
			findByDefaultEngine = false;
		}
		else if(m_curGame.m_isCSearchEngine && m_curGame.m_iCurrentEngine == 1) {
			if(CEngine.findSolution())
				findByDefaultEngine = false;
		}
		
		if(findByDefaultEngine) {
			
			// search log
			if(m_createSerachLog) {
				try {
					String fileName = "/Users/user/Downloads/y.xml";
				    FileOutputStream fIn = new FileOutputStream(fileName);
				    m_out = new PrintWriter( fIn );
				}
				catch (IOException e) {
					m_out = null;
				} 
			}
			
			// The root call fills m_aCompMoves with the principal variation. Its value is from the
			// point of view of the stone to move.
			m_searchValue = search(16, 16 - m_computerLevel, m_aCompMoves, firstAlpha, firstBeta);
		}
		
		m_computerMoveTime = System.currentTimeMillis() - m_startTimeOfComputerMove;
		
		m_computerThread = null;
		
    	if(m_out != null) {
			m_out.println("</root>");

		    m_out.close(); 
		    m_out = null;
	    }
	    
		m_isComputerRunning = false;
	}
	
	/*-------------------------------------------------------------------*/
	
	public void endOfRun() {
		if(m_board.isVisible()) {
			m_xEnv.wait(false);
		}
		
		if(m_isAbortSearch) {
			toLastMove();
		} else {
					
			if(m_computerMoveType == MoveType.PERMANENT) {

				m_moveComment = m_aCompMoves[16].m_comment;

				if(m_aCompMoves[16].m_cellTo == null) {
					m_moveResult = m_curGame.noMoreMove();
					endGame(); // computer has no move
				} 
				else {
					if(doMove(m_computerMoveType, m_aCompMoves[16].m_cellFrom, m_aCompMoves[16].m_cellTo, m_aCompMoves[16].m_type) == MoveResult.INVALID)
						m_xEnv.error("Engine fail: " + m_aCompMoves[16].m_cellFrom + "-" + m_aCompMoves[16].m_cellTo);
				}
			}
			else {
				if(m_aCompMoves[16].m_cellFrom != null) {
					if(m_board.selectCell(m_aCompMoves[16].m_cellFrom, m_curStone, false) == false) 
						m_xEnv.error("Engine fail: " + m_aCompMoves[16].m_cellFrom);
				}

				if(doMove(m_computerMoveType, m_aCompMoves[16].m_cellFrom, m_aCompMoves[16].m_cellTo, m_aCompMoves[16].m_type) == MoveResult.INVALID)
					m_xEnv.error("Engine fail: " + m_aCompMoves[16].m_cellFrom + "-" + m_aCompMoves[16].m_cellTo);

				m_board.m_cellFrom = m_board.m_cellTo = null;

				m_curGame.selectAvailableCells(m_curStone);

				if(m_aCompMoves[16].m_cellFrom != null)
					m_board.selectCell(m_aCompMoves[16].m_cellFrom, m_curStone, false);

				m_board.selectCell(m_aCompMoves[16].m_cellTo, m_curStone, false);

				m_xEnv.prompt(MyMsg.get(17) + ": " + m_aCompMoves[16].toString(m_curGame.getNotation()), true);
				m_xEnv.setActive(true);
            }
						
			m_moveComment = null;
		}
	}


	
	public final boolean isComputerRunning() {
		return m_isComputerRunning;
	}
	
	
	/**
	 * Same as the full form with move type 0.
	 */
	public int  // number of moves in the list, -1 if the move wins
			addMoveToList(GAME_MOVE [] arr, int moves, Cell cellFrom, Cell cellTo) {

		return addMoveToList(arr, moves,  cellFrom, cellTo, 0);
	}
	
	/**
	 * Tries a candidate as PREMOVE so the game sets its rating and value, then files it by
	 * priority: WIN, then MOVE_OR_LOSE, WILL_WIN, OK, STUPID, WILL_LOSE, LOSE. A candidate above
	 * every kept class resets the count to 0 and overwrites the list, and one below a kept class
	 * is dropped with the count unchanged. Example: with 3 STUPID kept, an OK move is stored at
	 * index 0 and 1 is returned.
	 */
	public int 	
			addMoveToList(GAME_MOVE [] arr, int moves, Cell cellFrom, Cell cellTo, int type) {
				
		m_curGame.m_moveRating = MoveRating.OK;
		m_resAddMove = m_curGame.onMove(MoveType.PREMOVE, cellFrom, cellTo, m_curStone, type);
		
		MoveRating mr = m_curGame.m_moveRating;
		double F = m_curGame.m_moveValue;
		
		// A win resets the list so it sits at index 0. The method ends by returning -1.
		if(m_resAddMove == MoveResult.WIN) {
			moves = 0;
			F = +F_GAME_WIN;
		}
		else if(mr == MoveRating.MOVE_OR_LOSE) {
			if(m_totalMoveOrLose == 0)
				moves = 0;
			m_totalMoveOrLose++;
		}
		else if(m_resAddMove == MoveResult.LOSE) {
			// A losing move is kept only into an empty list, so at most one is ever stored.
			F = -F_GAME_WIN;
			if(moves != 0) // lose moves are kept only while there is nothing better
				return moves; 	
			m_totalLoseMoves++;
		} 
		else if(m_resAddMove == MoveResult.INVALID) {
			return moves;
		}
		else {
			if(mr == MoveRating.WILL_LOSE) {
				if(m_totalWillWinMoves != 0)
					return moves;
				if(m_totalNonStupidMoves != 0)
					return moves;
				if(m_totalStupidMoves != 0)
					return moves;
				if(m_totalMoveOrLose != 0)
					return moves;
				if(m_totalWillLoseMoves == 0 && m_totalLoseMoves != 0)
					moves = 0;
				
				m_totalWillLoseMoves++;
			}
			else if(mr == MoveRating.STUPID) {
				if(m_totalWillWinMoves != 0) {
					return moves; 
				}
				else if(m_totalNonStupidMoves != 0) {
					return moves; 
				}
				else if(m_totalMoveOrLose != 0) {
					return moves; 
				}
				else if(m_totalStupidMoves == 0) {
					if(m_totalWillLoseMoves != 0)
						moves = 0;
					else if(m_totalLoseMoves != 0)
						moves = 0;
				}
				
				m_totalStupidMoves++;
			}
			else if(mr == MoveRating.OK) {
				if(m_totalWillWinMoves != 0) {
					return moves; 
				}
				else if(m_totalMoveOrLose != 0) {
					return moves; 
				}
				else if(m_totalNonStupidMoves == 0) {
					if(m_totalStupidMoves != 0)
						moves = 0;
					else if(m_totalWillLoseMoves != 0)
						moves = 0;
					else if(m_totalLoseMoves != 0)
						moves = 0;
				}
				
				m_totalNonStupidMoves++;
			}
			else if(mr == MoveRating.WILL_WIN) {
				if(m_totalMoveOrLose != 0) {
					return moves; 
				}
				else if(m_totalWillWinMoves == 0) {
					if(m_totalNonStupidMoves != 0)
						moves = 0;
					else if(m_totalStupidMoves != 0)
						moves = 0;
					else if(m_totalWillLoseMoves != 0)
						moves = 0;
					else if(m_totalLoseMoves != 0)
						moves = 0;
				}
				
				m_totalWillWinMoves++;
			}
		}
		
		if(arr[moves] == null)
			arr[moves] = new GAME_MOVE();
		
		arr[moves].m_cellFrom = cellFrom;
		arr[moves].m_cellTo = cellTo;
		arr[moves].m_F = F;
		arr[moves].m_active = m_curGame.m_activeMove;
		arr[moves].m_comment = m_moveComment;
		arr[moves].m_type = type;
		
		// The active flag is consumed here so it does not carry over to the next candidate.
		if(m_curGame.m_activeMove != 0) {
			m_totalActiveMoves++;
			if(m_activMoveLevel < m_curGame.m_activeMove)
				m_activMoveLevel = m_curGame.m_activeMove;
			m_curGame.m_activeMove = 0;
		}
		moves++;
		
		if(m_resAddMove == MoveResult.WIN)           // if current is winning, skip other moves
			moves = -1;

		return moves;
	}
	
	/** in seconds
	 */
	public final long getTimeLeftForSearch() {
		long t;
		
		t = m_computerMoveTime/1000;

		t = m_secMaxTimePerMove - t;
		if(t < 0) t = 0;
		
		return t;
	}
	public final long getTimeSearch() {
		long t;
		
		t = m_computerMoveTime/1000;
		
		return t;
	}
	
	
	/**
	 * The root move list of the last Java search.
	 */
	public GAME_MOVE [] getMovesForSearch() {
		GAME_MOVE [] moves = (GAME_MOVE[])m_arrMoves[16];
		return moves;
	}
	
	
	public void stopSearch() {
		m_isContinueSearch = false;
	}
	
	public void abortSearch() {
		m_isAbortSearch = true;
	}
	
	public boolean isSearchWasAborted() {
		return m_isAbortSearch;
	}
	

	
	/**
	 * Negamax search over levels counting down from 16. The game supplies and classifies the
	 * moves. Wins score F_GAME_WIN + level, positions with no move score onNoMove(), and nodes
	 * that are not expanded take their best static m_F. Expanded nodes try the best-ordered moves
	 * as TEMP moves, recurse, and undo each one. The best line is written into mv.
	 */
	private double search(int level, int min_level, GAME_MOVE [] mv, double alpha, double beta) {
		int i, q, moves, nMoves, bestMove;
		int deepSearch = 0;
		boolean isSearch;
		double f, fBest;
		GAME_MOVE [] moves_arr = (GAME_MOVE[])m_arrMoves[level];
		GAME_MOVE moveTmp;
		GAME_MOVE[] mv_m1;
		
		m_totalLoseMoves = 0;
		m_totalStupidMoves = 0;
		m_totalNonStupidMoves = 0;
		m_totalWillWinMoves = 0;
		m_totalWillLoseMoves = 0;
		m_totalActiveMoves = 0;
		m_totalMoveOrLose = 0;
		m_activMoveLevel = 0;
		
		m_level = level;
		
		// An aborted search returns 0 from every node so the call stack unwinds quickly.
		if(m_isAbortSearch)
			return fBest = 0.0;
		
		if(level == 0)
			isSearch = false;
		else
			isSearch = m_isContinueSearch;

		if((moves = m_curGame.getListMoves(moves_arr, m_curStone)) == -1) {        // win 
			// Keeps the shortest win distance in plies from the root. For example, a win found at
			// level 13 gives 3.
			if(m_totalMovesToEnd > 16 - level) 
				m_totalMovesToEnd = 16 - level;
			
			mv[level].copy(moves_arr[0]);
			// Ends the principal variation here, so why() stops listing at this point.
			if(level > 0)
				mv[level-1].m_cellTo = null;
			
			return (fBest = F_GAME_WIN + level);
		}
		else if(moves == 0) {                  // no more move (draw or lose)
			mv[level].m_cellTo = null;
			
			fBest = m_curGame.onNoMove();
			
			return fBest;
		}
		
		// A position-database verdict ends the node like a real result. The stored distance to the
		// end is added to the current depth.
		if(m_isUseDB && m_curGame.m_isUseDB) {
			
			MoveResult res = m_posDB.evaluatePos(moves_arr[0]);

			if(res == MoveResult.WIN) {
				m_totalMovesToEnd = m_posDB.m_evaluatedPos.movesToEnd + 16 - level;
				
				mv[level].copy(moves_arr[0]);  
				if(level > 0)
					mv[level-1].m_cellTo = null;
				
				return (fBest = F_GAME_WIN + level);
			} else if(res == MoveResult.NULL) {
				m_totalMovesToEnd = m_posDB.m_evaluatedPos.movesToEnd + 16 - level;
				
				mv[level].copy(moves_arr[0]);
				if(level > 0)
					mv[level-1].m_cellTo = null;
				
				return (fBest = 0.0);
			} else if(res == MoveResult.LOSE) {
					m_totalMovesToEnd = m_posDB.m_evaluatedPos.movesToEnd + 16 - level;
					
					mv[level].copy(moves_arr[0]);
					if(level > 0)
						mv[level-1].m_cellTo = null;
					
					return (fBest = -F_GAME_WIN - level);
			}
		}
		
		if(moves == m_totalLoseMoves) { // no more move, only lose
			if(m_totalMovesToEnd > 16 - level) {
				m_totalMovesToEnd = 16 - level;
			}
		}

    	// A single move at the root needs no search. Deeper levels still expand forced moves. At
    	// min_level expansion needs active moves with deep search enabled. Below min_level only
    	// active moves are explored (deepSearch 2).
    	if(isSearch) {
			if(moves == 1) {
				if(level == 16)
					isSearch = false;
				
			} 
			else if(level == min_level) {
				if(m_totalActiveMoves == 0 || ! m_isUseDeepSearch)
					isSearch = false;
			}
			else if(level < min_level) {
				if(m_totalActiveMoves == 0 || ! m_isUseDeepSearch)
					isSearch = false;
				else {
					deepSearch = 2;
					isSearch = m_isContinueSearch;
				}					
			}
    	}	
		
		// The clock is checked at every node, and a limit of 0 disables it. With 60 s, nodes
		// reached after 60000 ms evaluate statically.
		if(isSearch && m_secMaxTimePerMove > 0) {
			m_computerMoveTime = System.currentTimeMillis() - m_startTimeOfComputerMove;
			if(m_computerMoveTime >= m_secMaxTimePerMove*1000) {
				isSearch = false;
				deepSearch = 0;
			}
		}
				
		if(m_out != null)
			m_out.println("<level value=\"" + level + "\" occ=\"" + moves + "\" search=\"" + isSearch + "\" deepSearch=\"" + deepSearch + "\" stone=\"" + m_curStone + "\">");
		
		if(isSearch == false) {       // select one move using simple heuristics (the best by SE)
			i = 0;

			if(m_out != null) {
				m_out.print("<move index=\"" + i + "\"");
				m_out.print(" active=\"" + moves_arr[i].m_active + "\"");
				m_out.print(" m=\"" + moves_arr[i].toString(m_curGame.getNotation()) + "\"");
				m_out.println(" f=\"" + moves_arr[i].m_F + "\"/>");
			}
			
			bestMove = 0;
			for(i=1; i<moves; i++) {	
				if(moves_arr[i].m_F > moves_arr[bestMove].m_F)
					bestMove = i;
				
				if(m_out != null) {
					m_out.print("<move index=\"" + i + "\"");
					m_out.print(" active=\"" + moves_arr[i].m_active + "\"");
					m_out.print(" m=\"" + moves_arr[i].toString(m_curGame.getNotation()) + "\"");
					m_out.println(" f=\"" + moves_arr[i].m_F + "\"/>");
				}
			}

			mv[level].copy(moves_arr[bestMove]);

			if(level > 0)
				mv[level-1].m_cellTo = null;
			
			if(m_out != null)
				m_out.println("</level>");
			
			m_movesToSearch += moves;
			m_movesToReport += moves;
			
			// Requests a redraw after more than 1000 evaluated moves so a long search shows
			// progress.
			if(m_movesToReport > 1000) {
				m_movesToReport = 0;
				
				m_xEnv.redraw(-1); // visible simulation on slow devices.
			}
			
			fBest = moves_arr[bestMove].m_F;
			
			return fBest;
		}
				
		// The game position is saved once per node and restored after each trial move.
		m_curGame.savePosition(level);
	    
		int st = m_curStone;
		fBest = firstAlpha;
		
		int oldStoneFrom = 0, oldStoneTo = 0, oldTypeTo = 0, oldTypeFrom = 0;
		int oldMoveNo = m_moveNo;

		// Child searches write their best line into mv_m1, which is copied up only when their move
		// becomes the best here.
		mv_m1 = new GAME_MOVE[17];
		for(i=0; i<=16; i++)
			mv_m1[i] = new GAME_MOVE();

		int oldLevels = m_board.m_stackLevel;
		
		// the highest levels use their own limit of searched moves
		if(level > 12)
			q = m_iMaxMinMoves[level];
		else
			q = m_iMaxMinDeepMoves;

		if(moves > q)
			nMoves = q;
		else
			nMoves = moves;
	
		moveTmp = new GAME_MOVE();
		
		// bring the best moves to the front
		if(deepSearch > 1) { 
			if(m_totalActiveMoves < 2)
				nMoves = m_totalActiveMoves;
			else
				nMoves = 2;
			
			for(i=0; i<nMoves; i++) {
				 q = i;
				for(int j=i+1; j<moves; j++) {
					if(moves_arr[q].m_active < moves_arr[j].m_active) { 
						q = j;
					}
					else if(moves_arr[q].m_active == moves_arr[j].m_active && moves_arr[q].m_F < moves_arr[j].m_F) {
						q = j;
					}
				}
				if(q != i) {
					moveTmp.copy(moves_arr[i]); 
					moves_arr[i].copy(moves_arr[q]); 
					moves_arr[q].copy(moveTmp);
				}
			}
		}
		else {
			if(m_activMoveLevel > 1) {
				for(i=0; i<nMoves; i++) {
					 q = i;
					for(int j=i+1; j<moves; j++) {

						if(moves_arr[q].m_active < moves_arr[j].m_active)  {
							q = j;
						}
						else if(moves_arr[q].m_active == moves_arr[j].m_active && moves_arr[q].m_F < moves_arr[j].m_F) {
							q = j;
						}
					}
					if(q != i) {
						moveTmp.copy(moves_arr[i]); 
						moves_arr[i].copy(moves_arr[q]); 
						moves_arr[q].copy(moveTmp);
					}
				}
			}
			else  {
				for(i=0; i<nMoves; i++) {
					 q = i;
					for(int j=i+1; j<moves; j++) {
						if(moves_arr[q].m_F < moves_arr[j].m_F) {
							q = j;
						}
					}
					if(q != i) {
						moveTmp.copy(moves_arr[i]); 
						moves_arr[i].copy(moves_arr[q]); 
						moves_arr[q].copy(moveTmp);
					}
				}
			}
		}
			
		int lev;
		
		for(i=0; i<nMoves; i++) {        // divide and conquer using simple heuristics (checking the best by SE)
			// During deep search an inactive move is not played and keeps its static score.
			if(moves_arr[i].m_active == 0 && deepSearch != 0) {
				// in deep search only active moves are played
				f = moves_arr[i].m_F;
			}
			else {
				if(moves_arr[i].m_cellFrom != null) {
					oldStoneFrom = moves_arr[i].m_cellFrom.m_stone;
					oldTypeFrom = moves_arr[i].m_cellFrom.m_type;
				}
				
				if(moves_arr[i].m_cellTo != null) {
					oldStoneTo = moves_arr[i].m_cellTo.m_stone;
					oldTypeTo = moves_arr[i].m_cellTo.m_type;
				}

				m_movesToSearch++;

				m_moveComment = moves_arr[i].m_comment;
				
				doMove(MoveType.TEMP, moves_arr[i].m_cellFrom, moves_arr[i].m_cellTo, moves_arr[i].m_type);
				
				if(m_out != null) {
					m_out.print("<move index=\"" + i + "\"");
					m_out.print(" active=\"" + moves_arr[i].m_active + "\"");
					m_out.print(" m=\"" + moves_arr[i].toString(m_curGame.getNotation()) + "\"");
					m_out.print(" res=\"" + m_moveResult + "\"");
					
					if(moves_arr[i].m_comment != null && moves_arr[i].m_comment.length() != 0)
						m_out.print(" comment=\"" + moves_arr[i].m_comment + "\"");
					
					if(m_curStone == 0)
						m_out.print(" stone=\"x\"");
					else
						m_out.print(" stone=\"o\"");
				
					m_out.println(" f=\"" + moves_arr[i].m_F + "\"/>");
				}
				
				/* new search, propagated function */
				if(m_moveResult == MoveResult.OK || m_moveResult == MoveResult.MOVE_AGAIN) {
					if(st != m_curStone) {
						f = -search(level - 1, min_level, mv_m1, -beta, -alpha);
						
						m_curStone = st;
						m_curGame.m_enStone = (st == 0)? 1 : 0;
						m_curGame.m_myStone = m_curStone;
					}
					else
						f = search(level - 1, min_level, mv_m1, alpha, beta);
				}
				else
					f = moves_arr[i].m_F;
			    
				// Undo in full before the next sibling: the move number, both cells' stones and
				// types, the board stack and the game position.
				m_moveNo = oldMoveNo;
				
				if(moves_arr[i].m_cellFrom != null) {
					m_board.setData(moves_arr[i].m_cellFrom, oldStoneFrom);
					moves_arr[i].m_cellFrom.m_type = oldTypeFrom;
				}
				
				if(moves_arr[i].m_cellTo != null) {
					m_board.setData(moves_arr[i].m_cellTo, oldStoneTo);
					moves_arr[i].m_cellTo.m_type = oldTypeTo;				
				}
				
				m_board.fromStack(oldLevels);
				
				m_curGame.restPosition(level);
			}
				
			// The window is narrowed and cut off only when m_computerArg is MINMAX. Otherwise
			// every one of the nMoves moves is searched with the window passed in.
			if(f > fBest) {
				fBest = f;
				if(m_computerArg == MINMAX_ALG.MINMAX) {
					if(f > alpha)
						alpha = f;
					if(alpha >= beta) {
						if(level > 0)
							mv[level].m_cellTo = null;
						break;
					}
				}
				
				mv[level].copy(moves_arr[i]);  
				if(m_out != null)
					m_out.println("<best index=\"" + i + "\" f=\"" + f + "\"/>");
				
    			// Copies the child's best line below this level so mv keeps the whole principal
    			// variation.
    			if(level > 0)
    				for(lev=level-1; lev>0; lev--)
    					mv[lev].copy(mv_m1[lev]);
			}
		}

		if(m_out != null)
			m_out.println("</level>");
		
        return fBest;
	}

	/**
	 * Builds the explanation of the last computer move: the opening name, the start-of-game
	 * message, or the search statistics with the principal variation and the expected outcome. q
	 * is the opponent of the stone that searched.
	 */
	public final String why() {
		int q, i, j;
		
		if(m_searchStone == 0)
			q = 1;
		else
			q = 0;
		
		StringBuffer sb = new StringBuffer();
		String rs;
		
		if(m_isUseOpenings && m_curGame.m_usedOpening != null) {
			sb.append(MyMsg.get(92));
			sb.append(' ');
			sb.append(m_curGame.m_usedOpening.m_name);
			rs = sb.toString();
		}
		else if(m_moveNo <= m_curGame.m_firstMoveNo+1 && m_board.m_iSetupMode == 0 && m_computerLevel < 0)	{
			rs = MyMsg.get(67);
		}
		else {
			long time = m_computerMoveTime/1000;
			
			if(m_movesToSearch != 0) {
			
				sb.append(MyMsg.get(91, Integer.toString(m_movesToSearch), Long.toString(time)));
			} else 
				sb.append(MyMsg.get(90, Long.toString(time)));
			sb.append('\n');

			// Walks the variation from index 16 down to the first null destination. The first move
			// gets one label, and the replies are joined with commas after a second label.
			for(j=0, i=16; i>=0 && m_aCompMoves[i].m_cellTo != null; i--) {
				if(j == 0) {
					sb.append(MyMsg.get(93));
					sb.append(": ");
				}
				
				if(j == 1) {
					sb.append('\n');
					sb.append(MyMsg.get(94));
					sb.append(": ");
				} else if(j > 1)
					sb.append(",");
				
				sb.append(m_aCompMoves[i].toString(m_curGame.getNotation()));
				j++;
			}
			sb.append("\n");
			
			if(m_moveResult == MoveResult.LOSE) {
			
				sb.append(Message.get(45));
				sb.append(" ");
				sb.append(m_curGame.getStoneName(q));
				
			} else if(m_moveResult == MoveResult.WIN) {
				sb.append(Message.get(45));
				sb.append(" ");
				sb.append(m_curGame.getStoneName(m_searchStone));
				
			}
			else {
				if(m_moveResult == MoveResult.WIN)
					sb.append(Message.get(46));
				else if(m_curGame.m_moveRating == MoveRating.WILL_LOSE) {
					sb.append(MyMsg.get(96, m_curGame.getStoneName(m_searchStone)));
				}
				else if(m_curGame.m_moveRating == MoveRating.WILL_WIN) {
					sb.append(MyMsg.get(95, m_curGame.getStoneName(m_searchStone)));
				}
				else if(m_searchValue > 0) {
					sb.append(MyMsg.get(97, m_curGame.getStoneName(m_searchStone)));
				}
				else if(m_searchValue < 0) {
					sb.append(MyMsg.get(97, m_curGame.getStoneName(q)));
				}
			}			
			
			if(XO.me.m_isDev) {
				sb.append("\n");
				sb.append("Value: ");
				sb.append(m_searchValue);
			}
						
			rs = sb.toString();
		}
		
		return rs;
	}
	
	public final MoveResult getMoveResult() {
		return m_moveResult;
	}
	
	public final int getMoveNo() {
		return m_moveNo;
	}
	
	/*-------------------------------------------------------------------*/
	public final HISTORY_MOVE getHistory(int level) {
		return m_history[level];
	}
	public final int getHistorySize() {
		return m_moveHistorySize;
	}
	public final HISTORY_MOVE getMoveFromHistory(int level) {
		return (level < m_moveHistorySize)? m_history[level] : null;
	}
	
	public final HISTORY_MOVE getLastMove() {
		return (m_moveHistorySize == 0)? null : m_history[m_moveHistorySize - 1];
	}
	
	public final HISTORY_MOVE getPrevMove() {
		return (m_moveNo == 0)? null : m_history[m_moveNo - 1];
	}
	
	/**
	 * Compares the current position with the saved positions every inc moves back, counting
	 * consecutive matches. It returns true once repet matches are found. For example, move 8 with
	 * inc 4 and repet 1 checks only history[4]. The first mismatch stops the check.
	 */
	public final boolean isPosFromHistory(int repet, int inc) {
		String p1 = m_board.saveToString(2);
		
		int i = m_moveNo;
			
		while(i>0) {
			i -= inc;
			if(i < 0 || m_history[i].m_position.equals(p1) == false)
				break;
			repet--;
			if(repet == 0)
				return true;
		}
		
		return false;
	}
	

	/**
	 * Describes the selection in progress: a missing source or destination gives a prompt,
	 * otherwise the game describes the move.
	 */
	public final String analyzeMove() {
		String desc;
		
		if(m_curGame.m_selectMode == GameSelectMode.SELECT_MOVE && m_board.m_cellFrom == null)
			desc = "Select from";
		else if(m_board.m_cellTo == null)
			desc = "Select to";
		else {
			StringBuffer s = new StringBuffer();
			m_curGame.onDescMove(s, m_board.m_cellFrom, m_board.m_cellTo, m_curStone);
			desc = s.toString();
		}
		return desc;
	}

	
	public final String movesToString(NOTATION not) {
		return movesToString(m_moveHistorySize, not);
	}

	/**
	 * Joins the first moveNo history entries with commas. A moveNo of 0 gives an empty string.
	 */
	public final String movesToString(int moveNo, NOTATION not) {

		StringBuffer txt = new StringBuffer();
		
		int i = 0;
		
		if(moveNo != 0) {
			for(HISTORY_MOVE m : m_history) {
		
				if(txt.length() != 0)
					txt.append(',');
				txt.append(m.toString(not));

				i++;

				if(i == moveNo)
					break;
			}
		}
		
		return txt.toString();		
	}
	
	/**
	 * Loads a game from text on a hidden board with partner players, so no computer move starts.
	 * It applies the setups, restarts the position, then plays the comma-separated moves
	 * permanently until an empty token, a parse error, a move off the board, an invalid move or
	 * the end of the game. Returns an error message, or an empty string when all went well.
	 */
	public String movesFromString(String moves, String boardSetup, String gameSetup) {
		String resmsg = "";

		
		MoveResult res = MoveResult.OK;;

		m_board.setVisible(false);
		
		GAME_PLAYERS gp = m_board.getGamePlayers();
		
		m_board.m_gamePlayers = GAME_PLAYERS.MAN_PARTNER;
				
		boolean isBoardSetup = !BaseLib.isEmpty(boardSetup);

		m_board.setBoardSetup(boardSetup);
		
		m_curGame.setGameSetup(gameSetup);
		
		GAME_MODE oldGM = m_mode;
		
		m_mode = GAME_MODE.RUNNING;
		
		// set to empty/init
		if(isBoardSetup) {
			m_board.setSetupMode(2);
			
			startNewGame(true);
		} else {
			startNewGame(true);
		}
		
		if(BaseLib.isEmpty(moves) == false) {
			
			ArrayList<String> arr = new ArrayList<String>();
			
			BaseLib.split(moves, ',', arr);
			
			GAME_MOVE gm = new GAME_MOVE();
		
			for(String s : arr) {
				
				if(s.length() == 0)
					break;
				
				
				if(m_board.fromString(gm, m_curGame.getNotation(), s) == false) { 
					resmsg = "Invalid file: " + s;
					break;
				}
				
				// Bounds are checked only when the game has rows and columns. For example, on an
				// 8×8 board row 8 stops the load without a message.
				if(gm.m_cellTo != null && m_curGame.m_rows != 0 && m_curGame.m_cols != 0 && (
					    gm.m_cellTo.m_row < 0 || gm.m_cellTo.m_col < 0 || gm.m_cellTo.m_row >= m_curGame.m_rows || gm.m_cellTo.m_col >= m_curGame.m_cols) ||
					   gm.m_cellFrom != null && m_curGame.m_rows != 0 && m_curGame.m_cols != 0 && (
					    gm.m_cellFrom.m_row < 0 || gm.m_cellFrom.m_col < 0 || gm.m_cellFrom.m_row >= m_curGame.m_rows || gm.m_cellFrom.m_col >= m_curGame.m_cols)
					) {
					// move lies outside the board
					break;
				}
				
				// For game codes 227 and 228 the side to move is set to the stone on the move's
				// source cell.
				if(m_curGame.getCode() == 228 || m_curGame.getCode() == 227) // the stone of the move is taken from its from cell
					m_curStone = gm.from().m_stone;
				
				System.out.println(s + "," + gm.toString());
				
                try {
                    res = doMove(MoveType.PERMANENT, gm);
                }
                catch(Exception ex) {
    				resmsg = "Invalid move: " + ex.getMessage();
                    break;
                }
				
				if(res == MoveResult.INVALID) {
					resmsg = "Invalid move: " + gm;
					break;
				}
				

				// The parsed comment and quality are attached to the history entry just recorded.
				HISTORY_MOVE hp = getLastMove();
				
				hp.m_comment = gm.m_comment;
				hp.m_quality = gm.m_quality;

				if(res == MoveResult.LOSE || m_moveResult == MoveResult.WIN || m_moveResult == MoveResult.NULL) { // game is done
					break;
				}
			}
		}
		
		m_board.m_gamePlayers = gp;
		
		m_board.setVisible(true);
		
		// No frame ran on the hidden board, so the replayed moves' animation marks (a capture's KILLED) are cleared.
		m_board.stopAnimationRunning();
		
		// The mode becomes END if the last move finished the game. Otherwise the mode from before
		// the load is restored.
		if(res == MoveResult.LOSE || m_moveResult == MoveResult.WIN || m_moveResult == MoveResult.NULL) {
			m_mode = GAME_MODE.END;
		} else {
			m_mode = oldGM;
		}
		
		return resmsg;
	}
}
