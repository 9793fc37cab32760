/*
 * Abstract panel for one BaseServer: a Connect/Disconnect button, Users and Games buttons once
 * connected, and, after login, a grid of users or games chosen by _mode. Clicks on buttons send
 * requests or start and stop the connection, vertical drags scroll the grid where they began, and
 * other clicks select a cell. refresh sizes the grids from the server's list counts. The shared
 * ServerView.me is what BaseServer.connect binds a new connection to.
 */
package com.raltero.net.base;

import com.raltero.serbase.MyBaseButton;
import com.raltero.serbase.MyGrid;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XoGraphics;

import java.util.ArrayList;

public abstract class ServerView
{
	public static ServerView me = null;
	
	public abstract String getStoneName(int type);
	public abstract ArrayList<BaseServer> getServersList();

	/**
	 * A null server picks the first from getServersList, returning false when that list is empty.
	 */
	public boolean set(BaseServer srv)
	{
		if (srv != null)
			_server = srv;
		else
		{
			ArrayList<BaseServer> servers = getServersList();
			if (servers.size() == 0) return false;
			_server = servers.get(0);
		}
		_server.setView(this);
		refresh();
		return true;
	}
	
	public void onRefresh()
	{}
	
	public final void refresh()
	{
		// With no server bound, set(null) binds one; set calls refresh again, which then finds a
		// server and stops.
		if (_server != null || set(null))
		{
			if (_server.isConnected())
			{
				_btnConnct.setTitle(MSG_DISCONNECT);
				// Game-type servers get four columns, adding the Type column.
				if (_server.isGameType())
					_gameGrid.setCols(4);
				else
					_gameGrid.setCols(3);
				_gameGrid.setRows(_server.getTotalGames(), 5);
				_gameGrid.onSize(_width, _height);

				_userGrid.setRows(_server.getTotalUsers(), 5);
				_userGrid.onSize(_width, _height);
			}
			else
				_btnConnct.setTitle(MSG_CONNECT);
			onRefresh();
		}
	}

	public static final int	MODE_USERS	= 0;
	public static final int	MODE_GAMES	= 1;
	
	public static String MSG_CONNECT = "Connect";
	public static String MSG_DISCONNECT = "Disconnect";
	public static String MSG_NAME = "Name";

	int					_sizeNNN	= 0;
	int					_height;
	int					_width;
  	int					_mode = MODE_USERS;
  	BaseServer			_server	= null;

  	public void setSize(int w, int h)
  	{
  		_width = w;
  		_height = h;
  		_userGrid.onSize(w, h);
  		_gameGrid.onSize(w, h);
  	}
  	
  	public void setMode(int m)
  	{
  		_mode = m;
  	}
  	
	public void onMouseClick(int firstX,int firstY,int x, int y)
	{
		int ex = Math.abs(firstX - x);
		int ey = Math.abs(firstY - y);
		_status = null;
		// Button hits are tested at the release point, while a drag counts as vertical when it
		// moved more in y than in x.
		if (_btnUsers.getRect().isHas(x, y))
		{
			_server.getUsers();
			_mode = MODE_USERS;
			refresh();
		}
		else if (_btnGames.getRect().isHas(x, y))
		{
			_server.getGames();
			_mode = MODE_GAMES;
			refresh();
		}
		else if (_btnConnct.getRect().isHas(x, y))
		{
			if (_server.isConnected())
				_server.disconnect();
			else
				ServerRun.me.start(_server);
			refresh();
		}
		else if (ex < ey)
		{
			if (_userGrid.isHas(firstX, firstY))
			{
				// Scrolls one row per row height dragged, at least one; e.g. 45 px with 20 px rows
				// scrolls 2, down for a downward drag.
				int i = ey / _userGrid.getRowHeight();
				if (i == 0) i = 1; 
				if (firstY < y) _userGrid.changeFirstRow(i);
				else if (firstY > y) _userGrid.changeFirstRow(-i);
			}
			else if (_gameGrid.isHas(firstX, firstY))
			{
				int i = ey / _gameGrid.getRowHeight();
				// The game grid always scrolls by one row per drag.
				if (firstY < y) _gameGrid.changeFirstRow(1);
				else if (firstY > y) _gameGrid.changeFirstRow(-1);
			}
		}
		else if (_mode == MODE_USERS)
			_userGrid.selectCell(x,y);
		else
			_gameGrid.selectCell(x,y);
	}
	
	public void draw(XoGraphics g)
	{
		if (_server != null)
		{
			// The first column width is measured once from "9999", on the first draw with a
			// server.
			if (_sizeNNN == 0)
			{
				_sizeNNN = g.getTextWidth("9999");
				_userGrid.setColWidth(0, _sizeNNN);
				_userGrid.calculateAutoWidth(); 
				_gameGrid.setColWidth(0, _sizeNNN);
				_gameGrid.calculateAutoWidth();
			}

			_btnConnct.setSizes(g);
			// Status line, then buttons left to right from x = 10 with 10 px gaps.
			int x = 10;
			int y = 10;
			
			if (_status != null)
			{
				g.drawText(x, y, _status, _clrStatus);
				y += 15;
			}
			
			_btnConnct.setX(x);
			_btnConnct.setY(y);
			x += _btnConnct.getWidth() + 10;
			_btnConnct.draw(g);

			if (_server.isConnected())
			{
				_btnUsers.setSizes(g);
				_btnGames.setSizes(g);
				
				_btnUsers.setX(x);
				_btnUsers.setY(y);
				x += _btnUsers.getWidth() + 10;
				_btnGames.setX(x);
				_btnGames.setY(y);

				// Grids are drawn only after login, before the buttons so the buttons stay on top.
				if (_server.isLogged())
				{
					if (_mode == MODE_USERS)
						_userGrid.draw(g);
					else if (_mode == MODE_GAMES)
						_gameGrid.draw(g);
				}

				_btnUsers.draw(g);

				_btnGames.draw(g);
			}
		}
	}

	private final class UserGrid extends MyGrid
	{
		/* Public methods */
		UserGrid() { setCols(3); }

		/* overriden */
		@Override
		public String getData(int row, int col)
		{
			// Column 0 shows the 1-based row number; other cells are blank past the end of the
			// list.
			GameUser u = _server.getUser(row);
			return col == 0 ? ""+(row+1) : col == 1 ? u == null ? "" : u.getName() : col == 2 ? u == null ? "" : ""+u.getRating() : null;
		}
	
		@Override
		public String getHeader(int row, int col)
		{
			return col == 0 ? "#" : col == 1 ? MSG_NAME : col == 2 ? "Rating" : null;
		}
	
		@Override
		public void onDoubleSelect() { }
	}
	
	private final class GameGrid extends MyGrid
	{
		/* Public methods */
		GameGrid() { setCols(3); m_rowsVisisble = 5;}

		/* overriden */
		@Override
		public String getData(int row, int col)
		{
			NetGame g = _server.getGame(row);
			return col == 0 ? ""+(row+1) : col == 1 ? g == null ? "" : g.getNameX() : col == 2 ? g == null ? "" : g.getNameO() : col == 3 ? g == null ? "" : g.getType() : null;
		}
	
		@Override
		public String getHeader(int row, int col)
		{
			// Player column headers come from the subclass's stone names.
			return col == 0 ? "#" : col == 1 ? getStoneName(0) : col == 2 ? getStoneName(1) : col == 3 ? "Type" : null;
		}
	
		@Override
		public void onDoubleSelect()
		{
			// A double-click observes the game in the selected row.
			NetGame g = _server.getGame(m_row);
			_server.observe(g);
		}
	}


	UserGrid _userGrid = new UserGrid(); 
	GameGrid _gameGrid = new GameGrid(); 

  	MyBaseButton			_btnConnct				= new MyBaseButton(MSG_DISCONNECT);
  	MyBaseButton			_btnUsers				= new MyBaseButton("Users");
  	MyBaseButton			_btnGames				= new MyBaseButton("Games");

	String _status = null;
	XColor _clrStatus = new XColor(255,255,255);
}
