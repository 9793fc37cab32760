/*
 * Connects the game to a native engine library through four native methods, loading the library
 * lazily and only once until reset is called. Each public entry point calls init, which loads the
 * library and captures the current Engine, Board and game into shared static fields. decodeGame
 * then turns that game into a colon-separated string for the native call. Native results are
 * translated back: move codes into the shared m_moveResult, search output into the engine's
 * computer-move slots, and select output into cell availability.
 */
package com.raltero.xo.base;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.Parse;

import java.util.ArrayList;

public class CEngine
{
	/**
	 * Implemented by the library loaded in load; the game arguments are strings built by
	 * decodeGame.
	 */
	public native static int doMove(String game, String move);
	public native static String search(String game);
	public native static String select(String game, int cell);
	public native static String generateSudoku(int level); 
	
	static final String m_sep=":";
	
	/**
	 * Checked only when getOS() returns 0; false there makes load give up without trying the
	 * library.
	 */
	public static boolean isAvailable=true;
	private static boolean isCEngine=false;
	private static boolean isLoaded=false;
	/**
	 * When set and getOS() is 0, this explicit library file path is loaded instead of the library
	 * named xo.
	 */
	public static String myCEngine=null;
	/**
	 * Sent as the first field of every game string; any nonzero value also turns on logging in
	 * this class.
	 */
	public static int myDebugLevel=2;

	public static MoveResult m_moveResult=MoveResult.OK;
	private static GAME_MOVE m_gameMove=null;
	
	private static Engine m_engine=null; 
	private static Board m_board=null;
	private static BaseGame m_game=null;
	
	/**
	 * Clearing isLoaded makes the next load retry the library and the next init allocate a fresh
	 * GAME_MOVE.
	 */
	public static void reset()
	{
		isLoaded=false;
	}
	
	public static boolean load()
	{
		// After the first attempt the cached outcome is returned, so a failed load stays failed
		// until reset.
		if (isLoaded)
			return isCEngine;
		isLoaded=true;
		
		try
		{
			if(XO.me.getEnv().getOS()==0)
			{
				if (!isAvailable)
					return false;
			
				if (myCEngine!=null)
					System.load(myCEngine);
				else
					System.loadLibrary("xo");
			}
			else
				System.loadLibrary("xo");
			// Reached only if loading threw nothing; both catch branches leave isCEngine false and
			// just report the message.
			isCEngine=true;
		}
		catch(UnsatisfiedLinkError err)
		{
			String msg=err.getMessage();
			XO.me.getEnv().error(msg);
		}
		catch(Exception err)
		{
			String msg=err.getMessage();
			XO.me.getEnv().error(msg);
		}
		
		return isCEngine;
	}	
	private static boolean init()
	{
		// A new GAME_MOVE is made only before the first load, because load sets isLoaded right
		// after.
		if (!isLoaded)
		 m_gameMove=new GAME_MOVE();
		if (!load())
			return false;
		
		// Refreshed on every call, so the static fields follow whichever engine, board and game
		// are current.
		m_engine=Engine.current;
		m_board=Board.getBoard();
		m_game=m_engine.getGame();
		
		return true;
	}
	// Serializes the current game state for the native engine, fields separated by m_sep
	private static String decodeGame()
	{
		// Runs before getBoardSetup and getGameMoves are read, so the string is built after the
		// game is saved in the engine's notation.
		m_game.saveGameForCurrentMove(m_game.getCEngineNotation());
		
		String sBoard=m_game.getBoardSetup();
		// The native side gets the absolute level; for example m_level 2 with m_minLevel 1 sends
		// 3.
		int level=m_game.m_level+m_game.m_minLevel;
				
		StringBuffer sb=new StringBuffer();
			 
		sb.append(myDebugLevel).append(m_sep);
		
		sb.append(m_game.getCode()).append(m_sep).append(m_game.getSubCode()).append(m_sep);
		sb.append(m_game.m_dimension).append(m_sep);

		// Zero rows or columns fall back to the minimum and maximum row sizes; rows 0 with
		// m_minSizeOfRow 3 sends 3.
		if (m_game.getRows()!=0)
			sb.append(m_game.getRows()).append(m_sep);
		else
			sb.append(m_game.m_minSizeOfRow).append(m_sep);
		
		if (m_game.getCols()!=0)
			sb.append(m_game.getCols()).append(m_sep);
		else
			sb.append(m_game.m_maxSizeOfRow).append(m_sep);
			
		sb.append(level).append(m_sep);
		sb.append(m_engine.getMaxTimePerMove()).append(m_sep);
		sb.append(m_game.getCEngineNotation().value).append(m_sep);
		// A missing board setup is sent as a single underscore, so the fields after it keep their
		// positions.
		if (sBoard==null)
			sb.append('_');
		else
			sb.append(m_game.getBoardSetup());
		sb.append(m_sep);
		sb.append(m_game.getGameMoves());
		return sb.toString();
	}
	
	/**
	 * Codes 1 to 5 map to INVALID, WIN, NULL, LOSE and MOVE_AGAIN as listed; any other code leaves
	 * OK. Only code 1 returns false.
	 */
	private static boolean decodeMoveCode(int code)
	{
		m_moveResult=MoveResult.OK;
		switch(code)
		{
			case 2:
				m_moveResult=MoveResult.MOVE_AGAIN;
				break;
			case 1:
				m_moveResult=MoveResult.INVALID;
				return false;
			case 5:
				m_moveResult=MoveResult.LOSE;
				break;
			case 3:
				m_moveResult=MoveResult.WIN;
				break;		
			case 4:
				m_moveResult=MoveResult.NULL;
				break;		
		}
		return true;
	}	
	
	/**
	 * Returns false only when the library is unavailable or the native call throws; the move
	 * outcome is read from m_moveResult afterwards.
	 */
	public static boolean doMoveResult(Cell cellFrom, Cell cellTo, int pieceDie)
	{ 
		boolean bGame=CEngine.init();
		if (bGame)
		{
		 // The single shared GAME_MOVE is reused, so it is cleared and refilled before being
		 // serialized.
		 m_gameMove.clear();
		 m_gameMove.m_cellFrom=cellFrom;
		 m_gameMove.m_cellTo=cellTo;
		 m_gameMove.m_type=pieceDie;
			
		 String game=decodeGame();
		 String move=m_gameMove.toString(m_game.getCEngineNotation());
	
		 if (myDebugLevel!=0)
		 {
		  XO.me.getEnv().log("Game:"+game, 0);
		  XO.me.getEnv().log("Move:"+move, 0);
		 }
		 try
		 {
			int res=CEngine.doMove(game, move);
			if (myDebugLevel!=0)
				XO.me.getEnv().log("code="+res,0);
			
			// An INVALID code still leaves this method returning true; callers learn of it through
			// m_moveResult.
			decodeMoveCode(res);
		 }
		 catch(Exception e)
		 {
			 XO.me.getEnv().error(e.getMessage());	 
			 bGame=false;
			 if (myDebugLevel!=0)
				 XO.me.getEnv().error(e.getMessage());
		 }		 
		}
		return bGame;
	}
	/**
	 * Builds and optionally logs the game string; no native call is made here.
	 */
	public static boolean setBeginPosition()
	{ 
		boolean bGame=CEngine.init();
		if (bGame)
		{
			String game=decodeGame();
			if (myDebugLevel!=0)
				XO.me.getEnv().log(game,0);
		}
		return bGame;
	}
	/**
	 * Expects search to return score:code:count:moves, with moves comma-separated; the parsed
	 * moves fill m_aCompMoves from index 16 downwards.
	 */
	public static boolean findSolution()
	{
		boolean bGame=CEngine.init();
		if (!bGame) return bGame; 
		String game=decodeGame();
		if (myDebugLevel!=0)
			XO.me.getEnv().log(game,0);
		try
		{ 
			String s=CEngine.search(game);
			if (myDebugLevel!=0)
				XO.me.getEnv().log("Search result>"+s,0);
		
			if (s.length()==0)
			{
				if (myDebugLevel!=0)
					XO.me.getEnv().error("CEngine return empty string");
				return false;
			}
		
			String sMove;
			int code, size;
		 
			ArrayList<String> ar=new ArrayList<String>();
			BaseLib.split(s,':',ar);
			int i=0;
		 
			// The first field is a floating-point score kept on the engine.
			m_engine.m_searchValue=Parse.atof(ar.get(i++));
			code=Parse.atoi(ar.get(i++));	 
		 
			if (!decodeMoveCode(code))
			{
				if (myDebugLevel!=0)
					XO.me.getEnv().error("CEngine find invalid move");
				return false;
			}
			if (myDebugLevel!=0)
				XO.me.getEnv().log("CEngine find move code:"+code,0);
		 
			// The third field is passed to the engine as the total number of moves to search.
			size=Parse.atoi(ar.get(i++));
			m_engine.setTotalMovesToSearch(size);
			sMove=ar.get(i++);
			if (sMove.length()==0)
			{
				if (myDebugLevel!=0)
					XO.me.getEnv().error("CEngine find no move");
				return false;		
			}
			ArrayList<String> arrMoves=new ArrayList<String>();	 
			BaseLib.split(sMove,',',arrMoves);
			// computer moves are stored from index 16 downwards
			 i=16;
			for (String sm:arrMoves)
			{
				if (!m_board.fromString(m_engine.m_aCompMoves[i],m_game.getCEngineNotation(),sm))
				{
					if (myDebugLevel!=0)
						XO.me.getEnv().error("CEngine invalid move decoding: "+sm);
					return false;
				}
				// At most 17 moves fill slots 16 to 0; any further moves are ignored.
				if (--i<0)
					break;
			}
			// The slot after the last move gets a null m_cellTo as an end marker; three moves fill
			// 16, 15 and 14, then null 13. If i is still 16, no move was decoded and the call
			// fails.
			if (i>=0)
			{
			 m_engine.m_aCompMoves[i].m_cellTo=null;
			 if (i==16)
			 {
				if (myDebugLevel!=0)
					XO.me.getEnv().error("CEngine returns invalid move string");
				return false;
			 }
			}
		}
		catch(Exception e)
		{
			XO.me.getEnv().error(e.getMessage());
			bGame=false;
		}
		return bGame;
	}
	
	/**
	 * Marks the whole board unavailable, then re-enables each cell whose character in the native
	 * select string is '*', matching string position i to getCell(i).
	 */
	public static boolean selectCells(Cell from)
	{
		boolean bGame=CEngine.init();
		if (!bGame) return bGame; 
		Board b=XO.me.getBoard();
		b.setAvailable(Available.NOT_AVAILABLE);
 	 
		String game=decodeGame();
		if (myDebugLevel!=0)
			XO.me.getEnv().log(game, 0);
			
		try
		{
			String s=CEngine.select(game,from.m_id);
			if (myDebugLevel!=0)
				XO.me.getEnv().log("Select result>"+s,0);
			int n=s.length();
			// Longer strings are cut to the board size; shorter ones leave the remaining cells
			// unavailable.
			if (n>b.m_totalCells)
			{
				XO.me.getEnv().log("Invalid size of board string:"+n, 1);
				n=b.m_totalCells;
			}
			for(int i=0;i<n;i++)
			{
				char ch=s.charAt(i);
				Cell cell=b.getCell(i);
				if (ch=='*')
				 cell.setAvailable(Available.AVAILABLE);
			}
		}
		catch(Exception e)
		{
			XO.me.getEnv().error(e.getMessage());
			bGame=false;
		}
		return bGame;	 
	}
	
	public static String generateSudokuPuzzle(int level)
	{ 
		// Without the native library the puzzle comes from the plain Java generator.
		if (!init()) return SudokuGenerator.generate(level);
		return generateSudoku(level);
	}

}
