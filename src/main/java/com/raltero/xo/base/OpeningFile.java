/*
 * Reads an opening-book text from a local file or an http URL and passes its contents to subclass
 * callbacks. open or set supplies the reader; read then parses it line by line: '#' starts a
 * comment, '@' gives the version checked by checkVersion, '!var=value' stores control values, '>'
 * turns them into a game variant via onNewGameVar, ':' names an opening whose following lines
 * collect its moves, and '.' ends it through onNewOpening. m_status holds an error message after a
 * failure and is null after success.
 */
package com.raltero.xo.base;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public abstract class OpeningFile {
	
	BufferedReader 	m_in		= null;
	String			m_status	= null;
	int				m_version	= 0;
	/**
	 * Above zero, only variants whose !code equals it are read; 0 accepts all.
	 */
	int				m_code		= 0;
	
	public void setCode(int code) {
		m_code	= code;
	}

	
	public boolean open(String file) {
		m_in			= null;
		// Any name not starting with "http" is opened as a local path.
		if ( !file.substring(0, 4).equals("http") ) {
			try {
				m_in = new BufferedReader( new FileReader(file) );
			} catch (FileNotFoundException e) {
				m_status	= "Cannot find updates";
				return false;
			}

		} else {
			try {
				URL url			= new URL(file);
				URLConnection ucon	= url.openConnection();
				InputStream is	= ucon.getInputStream();
				m_in 			= new BufferedReader(new InputStreamReader(is));
			} catch (MalformedURLException ex) {
				m_in 				= null;
				m_status			= MyMsg.get(76);
				ex.printStackTrace();
				return false;
			} catch (IOException ex) {
				m_in 				= null;
				m_status			= MyMsg.get(76);
				ex.printStackTrace();
				return false;
			} catch (Exception ex) {
				m_in 				= null;
				m_status			= MyMsg.get(76);
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	public final void set(BufferedReader in) {
		m_in 	= in;
	}
	
	public final boolean isRun() {
		return ( m_in != null );
	}

	public abstract boolean checkVersion(int version);
	public abstract void onNewGameVar(BaseGame game, int dimension, int rows, int cols, int subcode);
	public abstract void onNewOpening(BaseGame game, String name, String source);
	public abstract void updateVersion(int version);

	public final boolean read() {
		
		if ( m_in == null ) {
			return false;
		}
		// Control values accumulate and are reset only after a variant is accepted, so values
		// given before a rejected '>' line carry over to the next one.
		boolean isPos		= true;
		int	totalGames		= 0;
		BaseGame	game	= null;
		
		int	ctl_code		= 0;
		int	ctl_rows		= 0;
		int	ctl_cols		= 0;
		int	ctl_dimension	= 0;
		int	ctl_subcode		= 0;
		
		String	oName		= null;	
		String	oSource		= null;	
		m_status			= "";
		
		
		readLoop:
		for (;;) {
			String line;
			try {
				line = m_in.readLine();
			} catch (IOException e) {
				m_status	= MyMsg.get(77);
				e.printStackTrace();
				return false;
			} 
			if ( line == null ) {
				break;
			}
			
			line	= line.trim();
			
			//comment
			int index	= line.indexOf("#"); 
			// The line is already trimmed, so indented comment lines are skipped too.
			if ( index == 0 ) {
				continue;
			}
			if ( index > 0 ) {
				line	= line.substring(0, index);
			}
			if ( line.length() == 0 ) {
				continue;
			}

			switch ( line.charAt(0) ) {
			case '@' : //Version	
				m_version	= Parse.atoi(line.substring(1));
				// A version parsing to 0 or failing checkVersion sets m_status and stops reading,
				// so read returns false.
				if ( m_version == 0 ) {
					m_status	= MyMsg.get(77);
				} else if ( !checkVersion(m_version) ) {
					m_status	= MyMsg.get(73);
				} else {
					continue;
				}
				break readLoop;

			case '!' : //control, !var=value
				line	= line.substring(1);
				index	= line.indexOf("="); 
				if ( index > 0 ) {
					String var		= line.substring(0, index).trim();
					String value	= line.substring(index + 1).trim();
					if ( var.equals("code") ) {
						ctl_code		= Parse.atoi(value);
					} else if ( var.equals("rows") ) {
						ctl_rows		= Parse.atoi(value);
					} else if ( var.equals("cols") ) {
						ctl_cols		= Parse.atoi(value);
					} else if ( var.equals("subcode") ) {
						ctl_subcode		= Parse.atoi(value);
					} else if ( var.equals("dimension") ) {
						ctl_dimension	= Parse.atoi(value);
					} 
				}
				break;

			case '>' : //game variant
				// E.g. after setCode(5), a variant with !code=7 sets isPos false and its openings
				// are ignored until the next '>' line.
				if ( m_code > 0 ) {
					isPos = m_code == ctl_code;
				}
				
				if ( isPos ) {
					GameRef gr	= XO.me.getGameByCode(ctl_code);
					
					if ( gr == null ) {
						game	= null;
					} else {
						game		= gr.m_game;
						// Zero control values fall back to the game's own dimension, rows or
						// columns.
						if ( ctl_dimension == 0 ) {
							ctl_dimension	= game.getDimension();
						} 
						if ( ctl_rows == 0 ) {
							ctl_rows		= game.getRows();
						}
						if ( ctl_cols == 0 ) {
							ctl_cols		= game.getCols();
						}
						if ( game.isSizeOK(ctl_dimension, ctl_rows, ctl_cols) ) {
							onNewGameVar(game, ctl_dimension, ctl_rows, ctl_cols, ctl_subcode);
							ctl_code		= 0;
							ctl_rows		= 0;
							ctl_cols		= 0;
							ctl_dimension	= 0;
							ctl_subcode		= 0;
							totalGames++;
						}
					}
				}
				break;

			case '.' :
				if ( oSource != null ) {
					if ( isPos ) {
						onNewOpening(game, oName, oSource);
					}
					oSource	= null;
				}
				break;
				
			case ':' :
				// A new name first delivers the opening collected so far.
				if ( oSource != null ) {
					if ( isPos && (game != null) ) {
						onNewOpening(game, oName, oSource);
					}
					oSource	= null;
				}
				//inits name
				oName		= line.substring(1);
				break;
				
			default :
				//moves line, appended to the current opening
				if ( oSource == null ) {
					if ( isPos ) {
						oSource	= line;
					}
				} else if ( isPos ) {
					int n = oSource.length();
					if ( n > 0 ) {
						char cLast = oSource.charAt(n - 1);
						if ( cLast != ',' ) { 
							oSource += ",";
						}
					}
					oSource += line;
				}
				break;
			}
		}
		// An opening still being collected here, with no closing '.', is not delivered.
		try {
			m_in.close();
		} catch (IOException e) {
			m_status	= MyMsg.get(77);
			e.printStackTrace();
			return false;
		} 
		if ( m_status.length() != 0 ) {
			return false;
		}

		// updateVersion runs only when at least one variant passed its size check.
		if ( totalGames != 0 ) {
			updateVersion(m_version);
		}

		m_status	= null;
		return true;	
	}
	
	
	
}
