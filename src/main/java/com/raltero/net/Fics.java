/*
 * Implements the FICS chess-server protocol on top of BaseServer's read loop. onReadBegin sees
 * each whole chunk first: it drives the login through the _isLogin stages, then switches observe
 * mode on server notices or empties the list that a pending request will refill. onRead then gets
 * each trimmed line and, depending on observe mode or _command, parses board rows into _board,
 * seek ads into _users or game rows into _games. onReadEnd ends the games request or pushes the
 * board to the display, then refreshes the view. The request methods set _command before sending
 * so that the reply lines are routed to the right parser.
 */
package com.raltero.net;

import com.raltero.net.base.BaseServer;
import com.raltero.net.base.GameUser;
import com.raltero.net.base.NetGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.STONE_TYPE;
import com.raltero.xo.base.XO;

public class Fics extends BaseServer
{
	final static String	FICS_HOST	= "freechess.org";
	final static int		FICS_PORT	= 5000;
	
	final static String	CMD_GAMES		= "games";
	final static String	CMD_SOUGHT		= "sought";
	final static String	CMD_OBSERVE		= "observe";
	final static String	CMD_UNOBSERVE	= "unobserve";

	/**
	 * _id 1 is the only id isForGame accepts, and _isGameType true makes the view give the game
	 * grid its fourth Type column.
	 */
	public Fics()
	{
		_name = "FICS";
		_host = FICS_HOST;
		_port = FICS_PORT;
		_id = 1;
		_myname = "guest";
		_mypassword = "";
		_isGameType = true;
	}

	/**
	 * Mirror of the observed position, indexed [row][col], with '.' for an empty square;
	 * decodeBoard fills it and loadBoard copies it out.
	 */
	char[][]	_board	= new char[8][8];
	/**
	 * Name of the request whose reply is being parsed, or null when none is pending.
	 */
	String	_command	= null;
	boolean _isObserveMode = false;
	/**
	 * Login stage: 0 before the prompt, 1 after sending the name, 2 after the empty reply, 3 after
	 * the setup command.
	 */
	int _isLogin = 0;

	@Override
	public void onReadBegin(String line)
	{
		// Any chunk containing "login" restarts the sequence at stage 1, even after login.
		if (line.indexOf("login") >= 0)
		{
			_isLogin = 1;
			send(_myname);
		}
		else if (_isLogin == 1)
		{
			// The chunk after the name is answered with an empty line, whatever it holds.
			_isLogin = 2;
			send("");
		}
		else if (_isLogin == 2)
		{
			if (line.indexOf("fics") >= 0)
			{
				_isLogin = 3;
				send("set seek 0"); 
			}
		}
		else if (_isLogin == 3 && !_logged)
		{
			// Stage 3 ends only when this text arrives; until then isLogged stays false and the
			// view draws no grid.
			if (line.indexOf("You will not see") >= 0) _logged = true;
		}
		else if (_command == null)
		{
		// "unobserve" must be tested before "observe", because it contains that word.
		if (line.indexOf("Game ") >= 0 )	observe(true);
		else if (line.indexOf("unobserve") >= 0 )	observe(false);
		else if (line.indexOf("observe") >= 0 )	observe(true);
		}
		else if (_command.equals(CMD_SOUGHT)) _users.clear();
		else if (_command.equals(CMD_GAMES)) _games.clear();
		else if (_isObserveMode)
			observe(true);

		System.out.println("");
	}

	/**
	 * Empty cells get m_stone 2; other cells get their type from STONE_TYPE.fromChar and the stone
	 * s_stone, then the board is refreshed and redrawn.
	 */
	void loadBoard()
	{
		Board b = XO.me.getBoard();
		b.clear();
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++)
			{
				Cell cl = b.getCell(r,c);
				char ch = _board[r][c];
				if ( ch != '.')
				{
					cl.m_type = STONE_TYPE.fromChar(2, ch);
					cl.m_stone = STONE_TYPE.s_stone;
				}
				else cl.m_stone = 2;
			}
		b.refresh();
		XO.me.getEnv().redraw(3);
	}
	
	/**
	 * Entering observe mode blanks _board so squares missing from the next rows stay empty;
	 * leaving it tells the server to stop observing.
	 */
	void observe(boolean is)
	{
		_activeTimer = !is;
		_isObserveMode = is;
		if ( is)
			for (int r = 0; r < 8; r++)
				for (int c = 0; c < 8; c++)
					_board[r][c] = '.';
		else
			send("unobserve");
	}
	
	/**
	 * Reads one board row from its first 36 characters: lines without '|' or with '+' or '-' are
	 * skipped, and the row index comes from the rank digit found by findNumber.
	 */
	void decodeBoard( String line )
	{
		int len = line.length();
		if ( len < 36 ) return;
		String head = line.substring(0, 36);
		if ( head.indexOf( '|' ) < 0 ) return;
		if ( head.indexOf( '+' ) >= 0 ) return;
		if ( head.indexOf( '-' ) >= 0 ) return;
		int row = findNumber(head);
		if ( row < 0 ) return;
		
		System.out.println(head);
		// t flags the next piece as the side marked by '*'; it survives spaces and is cleared by
		// the next piece letter or '|'.
		int t = 0;
		int col = -1;
		for( int pos = 0; pos < head.length(); )
		{
			char ch = head.charAt( pos );
			pos++;
			boolean update_t = true;
			if ( ch == '*' )
			{
				t = 1;
				update_t = false;
			}
			else if ( ch == '|' )
			{ 
				// col starts at -1, so the first '|' opens column 0 and the ninth ends the row;
				// e.g. "| *P |" stores toChar(1, 2) at column 0.
				col++;
				if ( col == 8 ) return;
			}
			else if ( ch == 'P' )
				_board[row][col] = STONE_TYPE.toChar(t , 2);
			else if ( ch == 'N' )
				_board[row][col] = STONE_TYPE.toChar(t , 4);
			else if ( ch == 'B' )
				_board[row][col] = STONE_TYPE.toChar(t , 3);
			else if ( ch == 'R' )
				_board[row][col] = STONE_TYPE.toChar(t , 5);
			else if ( ch == 'Q' )
				_board[row][col] = STONE_TYPE.toChar(t , 6);
			else if ( ch == 'K' )
				_board[row][col] = STONE_TYPE.toChar(t , 7);
			else
				update_t = false;
			
			if ( update_t ) t = 0;
		}
	}

	@Override
	public void onReadEnd(String line)
	{
		// While observing, each chunk pushes the board to the display; with no pending command the
		// view is not refreshed.
		if (_isObserveMode)
			loadBoard();
		else if (_command == null) return;
		else if (_command.equals(CMD_GAMES) && line.indexOf("games displayed") >= 0)
			_command = null;
		_view.onRefresh();
	}

	@Override
	public void onRead(String line)
	{
		// Board rows go to decodeBoard while observing; otherwise lines belong to the pending
		// reply and are ignored when none is pending.
		if (_isObserveMode)
			decodeBoard( line );
		else if (_command == null) return;
		else
			if (_command.equals(CMD_SOUGHT))
			{
				// The "ads displayed" footer ends the sought reply.
				if (line.indexOf("ads displayed") >= 0)
					_command = null;
				else
				{
					String[] w = line.split(" ");
					System.out.println(line);
					// Rows with more than two words become users, read as ID, rating and name from
					// the first three words; repeated spaces yield empty words and shift these
					// positions.
					if (w.length > 2)
					{
						GameUser u = new GameUser();
						int i = 0;
						u.setID(w[i++]);
						if (!w.equals("++++")) u.setRating(w[i++]);
						u.setName(w[i++]);
						_users.add(u);
					}
				}
			}
			else if (_command.equals(CMD_GAMES))
			{
				System.out.println("Game:"+line);
				// Game rows are read by fixed columns: ID from characters 0-1, first player from
				// 9-16, second from 26-33, so shorter rows are skipped and examined games are left
				// out.
				if (line.length() >= 34)
				{
					int i = line.indexOf('[');
					if (i > 0 && line.indexOf(']') > i)
					{
						if ( line.indexOf("(Exam.") > 0 ) return;
						NetGame g = new NetGame();
						g.setID(line.substring(0, 2));
						g.setNameX(line.substring(9, 17));
						g.setNameO(line.substring(26, 34));
						// The letter two places after '[' picks the type; any other letter leaves
						// it null.
						char ch = line.charAt(i+2);
						if (ch == 'b') g.setType("Blitz");
						else if (ch == 's') g.setType("Standard");
						else if (ch == 'l') g.setType("Lightning");
						_games.add(g);
					}
				}
			}
	}

	@Override
	public void lookForGame(boolean is)
	{
		if ( is )
			send("getgame");
		else
			send("unseek");
	}

	@Override
	public void getUsers()
	{
		// Leaving observe mode first lets the reply lines reach the sought branch instead of
		// decodeBoard.
		observe(false);
		_command = CMD_SOUGHT;	
		send(CMD_SOUGHT);
	}

	@Override
	public void getGames()
	{
		observe(false);
		_command = CMD_GAMES;	
		send(CMD_GAMES+" /blsu");
		// onReadBegin also empties the list at each reply chunk.
		_games.clear();
	}

	@Override
	public void observe(NetGame g)
	{
		// The board is blanked and observe mode set before the request goes out, so the first
		// board lines are decoded.
		observe(true);
		StringBuffer s = new StringBuffer();
		s.append(CMD_OBSERVE);
		s.append(" ");
		s.append(g.getID());
		send(s.toString());
	}

	@Override
	public void messageTo(GameUser user, String msg)
	{
		StringBuffer s = new StringBuffer();
		s.append("tell ");
		s.append(user.getName());
		s.append(" ");
		s.append(msg);
		send(s.toString());
	}

	@Override
	public boolean isForGame(int id)
	{
		return id == 1;
	}
}
