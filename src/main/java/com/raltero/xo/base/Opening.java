/*
 * Decides whether the game so far follows a stored opening and, if so, supplies its next move.
 * load parses the comma-separated move text once into m_moves; isMatch then compares each history
 * move with the stored one under one of seven row-flip, column-flip and transpose combinations,
 * fixed by the first move that can tell them apart. The returned move is the static m_gm, shared
 * by all openings and overwritten by the next isMatch.
 */
package com.raltero.xo.base;

import java.util.ArrayList;

public class Opening {
	
	/**
	 * Per-index switches for the seven symmetry transforms tried by findIndex; transformMove reads
	 * s_rowsSym, s_colsSym and s_rowColSym.
	 */
	static int[] s_rowsSym	= new int[] { 1, 1, 0, 1, 1, 0, 0 };
	static int[] s_colsSym	= new int[] { 0, 1, 1, 0, 1, 0, 1 };
	static int[] s_rowColSym	= new int[] { 0, 0, 0, 1, 1, 1, 1 };
	/**
	 * Scratch move: stored moves are copied here before being transformed, so m_moves stays
	 * unchanged.
	 */
	static GAME_MOVE m_gm	= new GAME_MOVE();
	
	int		m_id		= 0;	
	String 	m_name;
	String	m_source;
	/**
	 * Null until load runs; a bad move ends parsing and keeps only the moves read before it.
	 */
	ArrayList<GAME_MOVE> m_moves 	= null;

	public Opening(BaseGame g, String name, String source) {
		m_name		= name;
		m_source	= source; 
		g.m_openings.add(this);
	}
	
	public Opening(BaseGame g, String name, String source, int id) {
		m_name		= name;
		m_source	= source; 
		m_id		= id;
		g.m_openings.add(this);
	}

	public final void setName(String name) {
		m_name = name;
	}

	void load(Board board, BaseGame g) {
		NOTATION notation;
		if ( g.m_notationOpening == null ) {
			notation = g.m_notation;
		} else {
			notation = g.m_notationOpening;
		}

		if ( m_moves == null ) {
			m_moves 	= new ArrayList<GAME_MOVE>();
			String[] sm	= m_source.split(",");
			int n		= sm.length;
			for ( int i = 0; i < n; i++ ) {
				// Empty pieces, e.g. from a trailing comma, are skipped.
				if ( sm[i].length() == 0 ) {
					continue;
				}
				GAME_MOVE m	= new GAME_MOVE();
				if ( !g.m_isCenterOpening ) {
					try {
						if ( !board.fromString(m, notation, sm[i]) ) {
							XO.me.getEnv().error("Invalid move>" + sm[i]);
							return;
						}
						
					} catch ( Exception ex ){
						XO.me.getEnv().error("Invalid move>" + sm[i] + ":" + ex.toString());
						return;
					}
				}
				
				// Centre openings are always read in U2R2 notation, which counts from this board's
				// centre, so they need no shift. The target is the board's own cell.
				if ( g.m_isCenterOpening ) {
					if ( !board.fromString(m, NOTATION.U2R2, sm[i] ) ) {
						return;
					} 
				}
				
				m_moves.add(m);
			}
		}
	}
	
	GAME_MOVE getMove(BaseGame g, int i) {
		return m_moves.get(i);
	}
	
	/**
	 * Applies a row flip (row becomes rows-1-row), then a column flip, then a transpose, each only
	 * when the game allows it and the table bit for index is set. On 3x3 with index 4, (0,1)
	 * becomes (2,1), stays (2,1), then becomes (1,2).
	 */
	private void transformMove(Board board, BaseGame game, GAME_MOVE gm, int index) {
		
		if ( game.m_isRowSymmetry && (Opening.s_rowsSym[index] != 0) ) {
			if ( gm.m_cellFrom != null ) {
				int row	= gm.m_cellFrom.m_row;
				int col	= gm.m_cellFrom.m_col;
				gm.m_cellFrom	= board.getCell((board.m_rows - row - 1), col);
			}
			{
				int row	= gm.m_cellTo.m_row;
				int col	= gm.m_cellTo.m_col;
				gm.m_cellTo	= board.getCell((board.m_rows - row - 1), col);
			}
		}
		
		if ( game.m_isColSymmetry && (Opening.s_colsSym[index] != 0) ) {
			if ( gm.m_cellFrom != null ) {
				int row	= gm.m_cellFrom.m_row;
				int col	= gm.m_cellFrom.m_col;
				gm.m_cellFrom	= board.getCell(row, (board.m_cols - col - 1));
			}
			{
				int row	= gm.m_cellTo.m_row;
				int col	= gm.m_cellTo.m_col;
				gm.m_cellTo	= board.getCell(row, (board.m_cols - col - 1));
			}
		}

		if ( game.m_isRowColSymmetry && (Opening.s_rowColSym[index] != 0) ) {
			if ( gm.m_cellFrom != null ) {
				int col	= gm.m_cellFrom.m_row;
				int row	= gm.m_cellFrom.m_col;
				gm.m_cellFrom	= board.getCell(row, col);
			}
			{
				int col	= gm.m_cellTo.m_row;
				int row	= gm.m_cellTo.m_col;
				gm.m_cellTo	= board.getCell(row, col);
			}
		}

	}
	
	//returns the index of the symmetry transform that maps the opening move onto the history move, or -1
	private int findIndex(Board board, BaseGame game, HISTORY_MOVE hm, GAME_MOVE gm) {
		int j		= 0;
		// The seven entries are the seven non-empty combinations of the three flips; j ends at 7
		// when none matches.
		for (j = 0; j < 7; j++) {
			m_gm.copy(gm);
			transformMove(board, game, m_gm, j);
			XO.me.getEnv().log("findIndex>" + j + ">" + hm + "," + gm + "," + m_gm + "," + hm.isEqual(m_gm), 0);
			if ( hm.isEqual(m_gm) ) {
				break;
			}
		}
		if ( j == 7 ) {
			j	= -1;
		}
		return j;
	}
	
	public final GAME_MOVE isMatch() {
		GAME_MOVE move	= null;
		
		Engine engine	= Engine.getEngine();
		BaseGame game	= engine.getGame();
		Board board		= engine.getBoard();

		if ( m_moves == null ) {
			load(board, game);
		}
		
		int n	= engine.getMoveNo();
		
		// A next move exists only if the opening is longer than the n moves already played.
		if ( n >= m_moves.size() ) {
			return null;
		}
		
		int index		= -1;
		
		for (int i = 0; i < n; i++) {
			HISTORY_MOVE hm	= engine.m_history[i];
			
			GAME_MOVE gm	= getMove(game, i);
			
			boolean f		= false;
			// A first move placed on the central diagonal cell, with both flips allowed, is
			// skipped: e.g. (1,1) on 3x3 maps to itself and cannot choose a combination.
			if ( i != 0 ) { 
				f = true;
			} else if ( gm.m_cellFrom != null ) {
				f = true;
			} else if ( gm.m_cellTo.m_col != gm.m_cellTo.m_row ) {
				f = true;
			} else if ( gm.m_cellTo.m_row != (game.m_rows / 2) ) {
				f = true;
			} else if ( !game.m_isRowSymmetry ) {
				f = true;
			} else if ( !game.m_isColSymmetry ) {
				f = true;
			} 

			
			if ( f ) {
				if ( index < 0 ) {
					//the symmetry index is determined by the first significant move
					index	= findIndex(board, game, hm, gm);
					if ( index < 0 ) {
						return move;
					}
				} else {
					// Later significant moves must match under the combination already fixed.
					m_gm.copy(gm);
					transformMove(board, game, m_gm, index);
					if ( !hm.isEqual(m_gm) ) {
						return move;
					}
				}
			}
		}
		
		GAME_MOVE gm_res	= getMove(game, n);
		if ( gm_res != null ) {
			m_gm.copy(gm_res);
			// With no significant move yet, e.g. when n is 0, index stays -1 and the stored move
			// is returned unmapped.
			if ( index >= 0 ) {
				transformMove(board, game, m_gm , index);
			}
			move	= m_gm;
		}
		
		return move;
	}
}
