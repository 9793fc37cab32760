/*
 * Caches solved positions keyed by Board.saveToString for the side to move, read from and written
 * to a text file one Position per line. create fills the cache by placing a given sequence of
 * stones on every combination of free cells, letting the engine compute each new position and
 * storing those rated win, lose or null with the engine's chosen move. evaluatePos looks up the
 * current board and maps the stored letter back to a MoveResult. m_db is null until load runs.
 */
package com.raltero.xo.base;

import com.raltero.serbase.Parse;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PosDB {
	static final char CH_X			= 'x';  
	static final char CH_O			= 'o';  
	static final char CH_LOSE		= 'l';  
	static final char CH_WIN		= 'w';
	static final char CH_NULL		= 'n';
	static String s_directory	= "c:/temp/";

	static PosDB s_me 			= null;
	
	private BaseGame m_game;
	private Map<String, Position>	m_db		= null;
	private int[]					m_stones;
	private int[]					m_types;

	private long m_steps			= 0;
	Engine m_engine;
	Board m_board;
	Position m_evaluatedPos;

	public static PosDB me() {
		return s_me;
	}
	
	
	public PosDB() {
		s_me	= this;
	}

	public void close() {
		if ( m_db != null ) {
			m_db.clear();
			m_db = null;
		}
	}
	

	public boolean isExists(String pos) {
		return (m_db.containsKey(pos));
	}

	
	public Position get(String pos) {
		return m_db.get(pos);
	}

	
	/**
	 * E.g. short name "ttt" gives "c:/temp/ttt.txt".
	 */
	String getFileName(String file) {
		if ( file == null ) {
			file = s_directory;
			file += Engine.getEngine().getGame().getShortName();
			file += ".txt";
		}
		return file;
	}
	
	
	public boolean load() {
		return load(null);
	}


	public boolean save() {
		return save(null);
	}


	public boolean load(String file) {
		boolean isSaved = true;
		// An existing cache is kept without rereading; a missing file leaves an empty map and
		// returns false.
		if ( m_db != null ) {
			return isSaved;
		}
		m_db = new HashMap<String, Position>();
		
		file = getFileName(file);

		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (;;) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				Position p = new Position();
				// Unparsable lines are skipped; a later line with the same key replaces an earlier
				// one.
				if ( p.fromString(line) ) {
					savePos(p);
				}
			}
			in.close();
		} catch (IOException e) {
			isSaved = false;
		}
		return isSaved;
	}

	
	public boolean save(String file) {
		boolean isSaved = false;
		file = getFileName(file);
		PrintWriter fp;
		try {
			fp = new PrintWriter(new FileOutputStream(file));
		} catch (IOException ex) {
			System.out.println("Error of saveng db into: " + file + "," + ex.getMessage());
			return false;
		}

		// HashMap order is unspecified, so line order can differ between saves.
		Collection<String> c	= m_db.keySet();
		Iterator<String> itr	= c.iterator();
		while ( itr.hasNext() ) {
			Position p = m_db.get(itr.next());
			fp.println(p.toString());
		}

		// PrintWriter reports write errors only through checkError, so true means only that the
		// file opened.
		fp.close();

		isSaved = true;
		
		return isSaved;
	}
	

	void savePos(Position p) {
		m_db.put(p.pos, p);
	}
	
	
	public MoveResult evaluatePos() {
		MoveResult res = MoveResult.OK;
		String s	= m_board.saveToString(m_engine.m_curStone);
				
		m_evaluatedPos	= m_db.get(s);

		// An unknown position, or any other letter, gives OK.
		if ( m_evaluatedPos != null ) {
			if ( m_evaluatedPos.res == CH_WIN ) {
				res	= MoveResult.WIN;
			} else if ( m_evaluatedPos.res == CH_LOSE ) {
				res	= MoveResult.LOSE;
			} else if ( m_evaluatedPos.res == CH_NULL ) {
				res	= MoveResult.NULL;
			}
		}

		return res;
	}
	
	
	MoveResult evaluatePos(GAME_MOVE mv) {
		MoveResult res = MoveResult.OK;
		String s	= m_board.saveToString(m_engine.m_curStone);
		
		m_evaluatedPos	= m_db.get(s);

		if ( m_evaluatedPos != null ) {
			if ( m_evaluatedPos.res == CH_WIN ) {
				res	= MoveResult.WIN;
			} else if ( m_evaluatedPos.res == CH_LOSE ) {
				res	= MoveResult.LOSE;
			} else if ( m_evaluatedPos.res == CH_NULL ) {
				res	= MoveResult.NULL;
			}
			
			// A negative index, as create writes -1 for a move without a from cell, leaves that
			// cell null; mv is untouched when the position is unknown.
			if ( m_evaluatedPos.from < 0 ) {
				mv.m_cellFrom	= null;
			} else {
				mv.m_cellFrom	= m_board.getCell(m_evaluatedPos.from);
			}
			if ( m_evaluatedPos.to < 0 ) {
				mv.m_cellTo	= null;
			} else {
				mv.m_cellTo	= m_board.getCell(m_evaluatedPos.to);
			}
			mv.m_type		= m_evaluatedPos.type;
		}

		return res;
	}

	
	public void create(int[] stones, int[] types) {
		m_engine = Engine.getEngine();
		m_board = Board.getBoard();
		m_game = m_engine.getGame(); 
		m_stones = stones;
		m_types = types;
		m_engine.m_isUseDeepSearch	= false;
		m_engine.m_isUseOpenings	= false;

		
		int level = stones.length;

		m_board.setVisible(false);

		m_steps = 0;
		int n = 1;
		// Passes repeat until one stores nothing new, first for stone 0, then for stone 1, each
		// writing an intermediate file.
		while ( n != 0 ) {
			m_board.clear();
			n = createPos(0, level, 0);
			System.out.println("created for x>" + n);
			save("c:/temp/xyz.txt");
		}
		
		m_steps = 0;
		n = 1;
		while ( n != 0 ) {
			m_board.clear();
			n = createPos(0, level, 1);
			System.out.println("created for o>" + n);
			save("c:/temp/xyz.txt");
		}
		
		m_board.setVisible(true);
		m_engine.m_isUseDeepSearch	= true;
		save();
	}
	
	
	/**
	 * Places m_stones[level] with m_types[level] on each usable cell, recurses to the next level,
	 * then undoes the placement; at the last level it rates the position and counts each newly
	 * stored entry.
	 */
	private int createPos(int level, int size, int stone) {
		int total = 0;
		int n = m_board.getTotalCells();
		for (int i = 0; i < n; i++) {
			Cell cl = m_board.getCell(i);
			if ( cl.getAvailable() == Available.TOTAL_NOT_AVAILABLE ) {
				continue;
			}
			// 2 is the value restored on undo below, so cells filled higher in this recursion are
			// skipped.
			if ( cl.m_stone != 2 ) {
				continue;
			}
			if ( !m_game.isAvailableForPos(cl, m_stones[level], m_types[level]) ) {
				continue;
			}
			m_board.setData(cl, m_stones[level]);
			cl.m_type = m_types[level];
			if ( level < (size -1) ) {
				total += createPos(level + 1, size, stone);
				System.out.println(level + "/" + i + "/" + stone + "/" + m_db.size() + "/" + m_steps + "/" + total);
			} else {
				m_steps++;
				String s	= m_board.saveToString(stone);
				
				if ( !m_db.containsKey(s) ) {
					m_engine.computer(0, MoveType.PREMOVE, 3, false);
					char res = 0; 
					int ref = 0;
					if ( m_engine.m_moveResult == MoveResult.LOSE ) {
						res = CH_LOSE;
					} else if ( m_engine.m_moveResult == MoveResult.WIN ) {
						res = CH_WIN;
					} else if ( m_engine.m_moveResult == MoveResult.NULL ) {
						res = CH_NULL;
					} else if ( m_evaluatedPos != null ) {
						res 	= m_evaluatedPos.res;
						ref		= m_evaluatedPos.movesToEnd + 1;
					}
					if ( res != 0 ) {
						total++;
						Position p = new Position(s, stone);
						p.res = res;
						// The stored move comes from the engine's m_aCompMoves entry 16.
						if ( m_engine.m_aCompMoves[16].m_cellFrom == null ) {
							p.from	= -1;
						} else {
							p.from	= m_engine.m_aCompMoves[16].m_cellFrom.m_id;
						}
						p.to		= m_engine.m_aCompMoves[16].m_cellTo.m_id;
						p.type		= m_engine.m_aCompMoves[16].m_type;
						
						p.movesToEnd	= ref;
						savePos(p);
					}
				}
			}
			// Restoring the cell leaves the board as it was for the next cell and for the caller.
			m_board.setData(cl, 2);
			cl.m_type = 0;
		}
		return total;
	}
	
	
	class Position {
		String 	pos;
		int		stone;
		char 	res;
		int		movesToEnd	= 0;
		int		from		= 0;
		int		to			= 0;
		int		type		= 0;

		Position() {
		}

		Position(String s, int stone) {
			this.stone 	= stone;
			this.pos 	= s;
		}


		@Override
		public String toString() {
			// Layout is pos,res,movesToEnd,from,to,type, as fromString reads it back.
			StringBuffer sb	= new StringBuffer();
			sb.append(pos);
			sb.append(',');
			sb.append(res);
			sb.append(',');
			sb.append(movesToEnd);
			sb.append(',');
			sb.append(from);
			sb.append(',');
			sb.append(to);
			sb.append(',');
			sb.append(type);
			return sb.toString();
		}


		
		public boolean fromString(String s) {
			boolean ok = false;
			// stone is 0 for lines starting with "x", else 1; the line needs exactly six comma
			// fields, so pos cannot contain a comma, and each number must pass Parse.
			stone	= ( s.startsWith("x") )? 0 : 1;
			String w[] = s.split(",");
			if ( w.length == 6 ) {
				int idx = 0;
				pos				= w[idx++];
				res				= w[idx++].charAt(0);
				movesToEnd		= Parse.atoi(w[idx++]);
					if ( Parse.c_iStatus >= 0 ) {
						from	= Parse.atoi(w[idx++]);
						if ( Parse.c_iStatus >= 0 ) {
							to			= Parse.atoi(w[idx++]);
							if ( Parse.c_iStatus >= 0 ) {
								type		= Parse.atoi(w[idx++]);
								if ( Parse.c_iStatus >= 0 ) {
									ok = true;
								}
							}
						}
					}
			}
			
			return ok;
		}


	}
	
}
