/*
 * Base for a line-based text connection to a game server. run, meant for its own thread, opens the
 * socket and reads chunks, splits them into lines, keeps the last 32 in a history and calls the
 * subclass hooks in order: onReadBegin with the chunk, onRead for each line, onReadEnd with the
 * chunk, then the client's refresh. send writes commands back on the same socket. Subclasses fill
 * _users and _games, which the view reads through getUser and getGame.
 */
package com.raltero.net.base;

import com.raltero.serbase.XColor;
import com.raltero.serbase.XoGraphics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseServer implements Runnable
{
	/**
	 * Returns one less than the lowest digit from 1 to 8 found anywhere in l, e.g. "a3|" gives 2;
	 * 0 and 9 are never checked, and -1 means none.
	 */
	public static int findNumber(String l)
	{
		for (int i = 1; i <= 8; i++)
			if (l.indexOf(DIGIT[i]) >= 0) return i-1;
		return -1;
	}

	/* Public methods */
	public void setView(ServerView v) {_view = v;};
	public void setClient(BaseClient c) {_client = c;};
	public boolean isConnected() {return _socket != null;}
	public final String getName() {return _name;}
	/**
	 * Opens the socket only when none exists and returns true when already connected; on failure
	 * the message goes to _error and the result is false. Success registers this server with
	 * ServerView.me, which must be set by then.
	 */
	public boolean connect()
	{
		boolean ret = true;
		if (_socket == null)
		{
			try
			{
				_logged = false;
				_socket = new Socket(_host, _port);
			} catch (UnknownHostException e)
			{
				e.printStackTrace();
				_error = e.getMessage();
				return false;
			} catch (IOException e)
			{
				e.printStackTrace();
				_error = e.getMessage();
				return false;
			} catch (Exception e)
			{
				e.printStackTrace();
				_error = e.getMessage();
				return false;
			}
			ServerView.me.set(this);
		}
		return ret;
	}

	/**
	 * Nulling the socket makes isConnected false and lets connect open a new one; close errors are
	 * ignored.
	 */
	public void  disconnect()
	{
		if (_socket != null)
		{
			try
			{
				_socket.close();
			} catch (Exception e)
			{}
			_socket = null;
			_timerTask.cancel();
		}
	}

	/**
	 * Draws the history top-down from (10, 20), one text height per line, over a white background.
	 */
	public void paintHistory(XoGraphics g, int width, int height)
	{
		g.fillBox(0, 0, width, height, _clrBackground);
		int x = 10;
		int y = 20;
		int h = g.getTextHeight();
		int n = _lines.size();
		for (int i = 0; i < n; i++)
		{
			String l = _lines.get(i);
			g.drawText(x, y, l, _clrBlack);
			y += h;
		}
	}

	public void run()
	{
		if (connect())
		{
			BufferedReader in;
			try
			{
				in = new BufferedReader(new InputStreamReader(_socket
						.getInputStream()));
				_out = new DataOutputStream(_socket.getOutputStream());
			} catch (IOException e)
			{
				e.printStackTrace();
				disconnect();
				return;
			}
			try
			{
				String pending = "";
				while (true)
				{
					// Reads up to 4096 characters; 0 just loops, and a negative count ends the
					// loop and disconnects.
					int ret_read = in.read(_buff);
					if (ret_read > 0)
					{
						String chunk = pending + new String(_buff, 0, ret_read);
						pending = "";
						int end = chunk.lastIndexOf('\n');
						// A part line is kept for the next read only while more input is already
						// waiting; a tail with nothing after it, such as the "login: " prompt, is
						// handled now.
						if (end < chunk.length() - 1 && in.ready())
						{
							pending = chunk.substring(end + 1);
							// With no newline at all, the whole chunk waits as pending for the
							// next read; e.g. "a\nb\nc" with more input ready becomes "a\nb" now
							// and "c" later.
							if (end < 0) continue;
							chunk = chunk.substring(0, end);
						}
						// Trimming each line also drops a trailing carriage return before the
						// hooks see it.
						String line = chunk.trim();
						String[] parts = line.split("\n");
						onReadBegin(line);
						for (String s : parts)
						{
							// Keeps at most HISTORY_SIZE lines by dropping the oldest.
							if (_lines.size() == HISTORY_SIZE) _lines.remove(0);
							s = s.trim();
							_lines.add(s);
							onRead(s);
						}
						onReadEnd(line);
						// setClient must have been called before data arrives, since the client is
						// called after every chunk.
						_client.refresh();
					}
					if (ret_read < 0) break;
				}
			} catch (IOException e)
			{
				System.err.println("Exception while reading socket:" + e.getMessage());
			}
			disconnect();
		}
	}

	public void send(String line)
	{
		try
		{
			line += '\n';
			// The line is sent as plain bytes in the default charset. Failures, including a call
			// before run opens the stream, are printed and swallowed.
			_out.write(line.getBytes());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isLogged() {return _logged;}
	public int getSizeHistory() {return _lines.size();}
	public String getLine(int i) {return _lines.get(i);}
	public int getTotalUsers() {return _users.size();}

	/* Public abstract methods */
	abstract public void getUsers();
	abstract public void getGames();
	abstract public void onReadBegin(String l);
	abstract public void onReadEnd(String l);
	abstract public void onRead(String l);
	abstract public boolean isForGame(int id);
	abstract public void lookForGame(boolean is);
	abstract public void observe(NetGame g);
	abstract public void messageTo(GameUser user, String msg);

	/**
	 * An index at or past the end gives null, which the view's grids show as blank cells.
	 */
	public GameUser getUser(int i)
	{
		return i >= _users.size() ? null : _users.get(i);
	}

	/**
	 * Returns the first user with this ID, or null if none matches.
	 */
	public GameUser findByID(int id)
	{
		for (GameUser u: _users)
			if (u.getID() == id) return u;
		return null;
	}

	final static int	HISTORY_SIZE	= 32;
	
	public boolean isGameType() {return _isGameType;}
	public int getTotalGames() {return _games.size();}
	public NetGame getGame(int i)
	{
		return i >= _games.size() ? null : _games.get(i);
	}
	
	/**
	 * Digit strings indexed by their value, searched for by findNumber.
	 */
	final static protected String[]	DIGIT	= new String[]
											{ "0", "1", "2", "3", "4",
																						"5", "6", "7", "8", "9" };
	final static int	MS_IN_SECOND	= 1000;
	protected String	_name					= null;
	protected String	_host					= null;
	protected int		_port					= 0;
	protected int		_id						= 0;
	protected String	_error	= null;
	protected String	_myname				= null;
	protected String	_mypassword			= null;
	protected boolean	_activeTimer			= true;
	protected boolean	_logged					= false;
	protected boolean	_isGameType				= false;

	protected ArrayList<String>	_lines	= new ArrayList<String>();
	protected ArrayList<GameUser>	_users	= new ArrayList<GameUser>();
	protected ArrayList<NetGame>	_games	= new ArrayList<NetGame>();

	private char[]			_buff	= new char[4096];
	Timer _timer = new Timer("Second");
	MyTimerTask _timerTask = new MyTimerTask();
	// Timer :
	class MyTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
		}
	}

	/**
	 * Null means disconnected; isConnected and connect rely on this.
	 */
	Socket				_socket	= null;
	/**
	 * Created in run, so it stays null until the read loop starts.
	 */
	DataOutputStream	_out	= null;
	BaseClient			_client	= null;
	protected ServerView	_view	= null;

	// Visual
	protected XColor _clrBackground = new XColor(255,255,255);
	protected XColor _clrBlack = new XColor(0,0,0);
}
