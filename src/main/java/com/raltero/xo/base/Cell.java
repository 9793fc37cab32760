/*
 * Represents one board square: its stone code (0 and 1 for the two sides, 2 free, 3 locked, as
 * isStone, isFree and isBlock read it), row, column, linear id, neighbour links in up to eight
 * directions, horse-move links, and animation and display state. fromString parses a square name
 * in one of several notations into m_row, m_col and usually m_id, and toString(NOTATION) writes it
 * back. Several notations read board size from the static Board.s_curBoard or the engine's game,
 * so those must be set before parsing or printing. clear only resets the links to null; the
 * counting, capture and ownership methods walk them and treat a null link as the board border.
 */
package com.raltero.xo.base;

import com.raltero.serbase.IPath;
import com.raltero.serbase.Parse;

public final class Cell implements XoAble {
	public static final int MAX_DIMENSIONS = 8;
	public static final int MAX_DIMENSIONS2 = 4;
	public static final int MAX_HORSE_CELLS = 8;

	/**
	 * Shared by every cell: the number of neighbour directions the loops walk. The value 6
	 * switches size and getDirectionTo to their m_x/m_y and line-walking branches.
	 */
	public static int m_dimension = 8;
	public static final int MAX_STONES=20;
	public static final int MAX_TAGS=3;
	
	public int m_type;
	int m_typeView;
	public int m_stone; // 0-x, 1-o, 2-free, 3-lock
	int m_viewStone;
	int  m_totalStackStones;
	public int m_tag;
	public int m_groupid=0;	
	/**
	 * Per-slot stone codes, all reset to 2 by clear.
	 */
	int[] m_stones=new int[MAX_STONES];
	public int m_canBeKilled;
	IPath m_animationPoints;
	public int[] m_tagForStone = new int[MAX_TAGS];
	public int m_col, m_row;
	public int m_id;

	public long m_bitIndex = 0, m_horseBits = 0, m_closedBits=0,m_bishopBits = 0,
				m_rookBits=0,m_pawnXBits=0,m_pawnOBits=0,m_squareXBits=0,m_squareOBits=0;
	AnimationType m_animationType;
	int m_xDisplay, m_yDisplay;
	int m_animationStartX, m_animationStartY;
	int m_x, m_y;
	public Available m_available;

	/**
	 * The 30 entries are created once in the constructor; clearOwnership resets them in place and
	 * never replaces them.
	 */
	public OwnerShip[] m_ownership = new OwnerShip[30];
	/**
	 * m_closedCell is indexed by direction, numbered as getDirectionTo returns them: 0 and 1 along
	 * a column, 2 and 3 along a row, 4 to 7 on the diagonals.
	 */
	public int[] m_directions = new int[Cell.MAX_DIMENSIONS];
	public Cell[] m_closedCell = new Cell[Cell.MAX_DIMENSIONS];
	/**
	 * countKingMoves stops at the first null entry, so the filled entries must sit at the front of
	 * this array.
	 */
	public Cell[] m_edges = new Cell[Cell.MAX_DIMENSIONS + 1];
	public int m_edge;	// 0 inside, 1 edge, 2 corner (set by Board)
	public Cell[] m_horseCell = new Cell[Cell.MAX_HORSE_CELLS];
	
	int m_animationStep = 0, m_animationStone;
	
	public int  m_marked = 0;

	public int m_totalFreeClosedCells, m_totalJumpMoves;
	public int[] m_canBeProtected = new int[2];
	public int[] m_safeFor = new int[2];
	public int[] m_queenOwnership = new int[2];
	public int[] m_kingOwnership = new int[2];
	
	double m_fRandom;
	int m_iMoveNo;
	
	Cell() 
	{
		// clear runs before the ownership entries exist, and it does not touch them.
		clear();
		for (int i=0;i<30;i++) {
			m_ownership[i]=new OwnerShip();
		}		
	}

	/**
	 * Position, id, m_edges and the ownership and distance arrays keep their values, so a cleared
	 * cell keeps its place on the board and only loses its contents and links.
	 */
	void clear() 
	{
		m_stone = 2;
		m_type = 0;
		m_tag = 0;
		m_marked = 0;
		m_x=9999;
		m_y=9999;
		m_totalStackStones=0;
		m_animationType = AnimationType.NONE;
		m_available = Available.AVAILABLE;
		int i;
		for (i = 0; i < Cell.MAX_DIMENSIONS; i++) {
			m_closedCell[i] = null;
		}
		for (i = 0; i < Cell.MAX_HORSE_CELLS; i++) {
			m_horseCell[i] = null;
		}
		for (i = 0; i < MAX_STONES; i++) {
			m_stones[i] = 2;
		}
		for (i=0;i<MAX_TAGS;i++){
			m_tagForStone[i]=0;
		}
	}


	/**
	 * Returns true on success, but the fields are written as parsing goes, so a failed parse can
	 * leave m_row or m_col changed. Only the AN, SHOGI, checkers, backgammon and default branches
	 * set m_id. The default reads a 1-based number, so "12" gives m_id 11.
	 */
	final boolean fromString(NOTATION nmType, String nm)
	{
		int k;
		boolean bFlag=false;
		
		if (NOTATION.AA.equals(nmType)) {
			char a=nm.charAt(0);
			char b=nm.charAt(1);
			// The loop leaves m_col at the index of the first matching character, or at the string
			// length when none matches, which the next test rejects.
			for (m_col = 0; m_col < "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length(); m_col++) {
				if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_col) == a) {
					break;
				}
			}
			if (m_col == "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length()) {
				return false;
			}
			for (m_row = 0; m_row < "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length(); m_row++) {
				if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_row) == b) {
					break;
				}
			}
			if (m_row == "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length()) {
				return false;
			}
			bFlag=true;
		}
		else if (NOTATION.AN.equals(nmType)) {
			char a=nm.charAt(0);
			for (m_col = 0; m_col < "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length(); m_col++) {
				if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_col) == a) {
					break;
				}
			}
			if (m_col == "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length()) {
				return false;
			}
			// die beiden Zeilen immer zusammen lassen
			m_row = Parse.atoi(nm.substring(1));
			// The success of the preceding atoi is read from the static Parse.c_iStatus, so this
			// test has to follow that call directly.
			if (Parse.c_iStatus<0) {
				return false;
			}
			// Row numbers below 1 or from 625 up are rejected before the 1-based row becomes a
			// 0-based index.
			if (m_row<1 || m_row>=625) {
				return false;
			}
			m_row--;
			// On an 8-column game, "c5" gives column 2, row 4 and m_id 4*8+2 = 34. The width comes
			// from the engine's game, not from Board.s_curBoard.
			m_id=m_row*Engine.getEngine().getGame().m_cols+m_col;
            bFlag=true;
		}
		else if (NOTATION.U2R2.equals(nmType)) {
			int iCommand,iOldCommand;
			// Starts at the board centre, then applies letter-count steps: u lowers the row, d
			// raises it, l lowers the column, r raises it. On 8x8, "u2r3" starts at (4,4). The '2'
			// arms command u with k=1. The 'r' applies "2", giving row 2. The '3' arms r with k=3,
			// and after the loop "3" moves the column to 7. A step that parses to 0 returns false;
			// the result is not bounds-checked.
			m_row=Board.s_curBoard.m_rows/2;
			m_col=Board.s_curBoard.m_cols/2;
			if (!nm.equals(0)) {
				iCommand=0;
				iOldCommand=0;
				int i=0;
				k=0;
				char c;
				// A count is applied only when the next letter arrives; the last count is handled
				// after the loop. This lets multi-digit counts such as "u12" collect.
				for (int j=0,n=nm.length();j<n;j++) {
					c=nm.charAt(j);
					if (c=='u' || c=='U') {
						iOldCommand=1;
					}
					else if (c=='d' || c=='D') {
						iOldCommand=2;
					}
					else if (c=='l' || c=='L') {
						iOldCommand=3;
					}
					else if (c=='r' || c=='R') {
						iOldCommand=4;
					}
					else {
						if (iOldCommand>0) {
							iCommand=iOldCommand;
							k=j;
							iOldCommand=0;
						}
					}
					// Befehl noch da und altes schon kommando
					if (iOldCommand!=0 && iCommand>0) {
						String temp=nm.substring(k,j);
						i=Parse.atoi(temp);
						if (i==0) {
							return false;
						}
						if (iCommand==1) {
							m_row-=i;
						}
						if (iCommand==2) {
							m_row+=i;
						}
						if (iCommand==3) {
							m_col-=i;
						}
						if (iCommand==4) {
							m_col+=i;
						}
						iCommand=iOldCommand;
					}
				}
			if (iCommand>0) {
				nm=nm.substring(k);
				i=Parse.atoi(nm);
				if (i==0) {
					return false;
				}
				if (iCommand==1) {
					m_row-=i;
				}
				if (iCommand==2) {
					m_row+=i;
				}
				if (iCommand==3) {
					m_col-=i;
				}
				if (iCommand==4) {
					m_col+=i;
				}
			}
			}
			return true;
		}
		else if (NOTATION.SHOGI.equals(nmType)) {
			// The letter gives the row counted from the far side, and the number gives the column
			// counted from the right. On 9x9, "c7" gives row 9-2-1 = 6 and column 9-7 = 2;
			// toString(SHOGI) turns that back into "c7".
			char a=nm.charAt(0);
			for (m_row = 0; m_row < "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length(); m_row++) {
				if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_row) == a) {
					break;
				}
			}
			if (m_row == "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".length()) {
				return false;
			}
			m_col=Parse.atoi(nm.substring(1));
			if (Parse.c_iStatus<0) {
				return false;
			}
			if (m_col<1 || m_col>=625) {
				return false;
			}
			m_col=Board.s_curBoard.m_cols-m_col;
			m_row=Board.s_curBoard.m_rows-m_row-1;
			m_id=m_row*Engine.getEngine().getGame().m_cols+m_col;
			return true;
		}
		else if (NOTATION.CHECKERS.equals(nmType)) {
			m_id=Parse.atoi(nm);
			if (Parse.c_iStatus<0) {
				return false;
			}
			int maxCol=Board.s_curBoard.m_cols;
			int maxCol2=maxCol/2;
			m_row=m_id/maxCol2;
			if (m_id%maxCol2==0) {
				m_row--;
				if (m_row%2!=0) {
					m_col=maxCol-1-1;
				}
				else {
					m_col=maxCol-1;
				}
			}
			else {
				m_col=(m_id%maxCol2)*2;
				if (m_row%2==0) {
					m_col=m_col-1;
				}
				else {
					m_col=m_col-2;
				}
			}
			m_id=m_col+m_row*maxCol;
			return true;
		}
		else if (NOTATION.CHECKERS1.equals(nmType)) {
			// Counts rows/2 squares per row from the bottom row, and the parse status is not
			// checked. On 8x8, "1" gives row 0, column 1, flipped to row 7; column 2 minus 1 on an
			// odd row gives column 1 and m_id 57.
			int nn;
			int maxRow=Board.s_curBoard.m_rows;
			int maxCol=Board.s_curBoard.m_cols;
			int maxCol2=maxRow/2;
			nn=Parse.atoi(nm);
			m_row=nn/maxCol2;
			m_col=nn%maxCol2;
			if (m_col==0) {
				m_row--;
				m_col=maxCol2;
			}
			m_row=maxRow-m_row-1;
			m_col=m_col*2;
			if (m_row%2!=0) {
				m_col=m_col-1;
			}
			else {
				m_col=m_col-2;
			}
			m_id=m_col+m_row*maxCol;
			return true;
			
		}
		else if (NOTATION.CHECKERS2.equals(nmType)) {
			m_id=Parse.atoi(nm);
			if (Parse.c_iStatus<0) {
				return false;
			}
			int maxCol=Board.s_curBoard.m_cols;
			int maxCol2=maxCol/2;
			m_row=m_id/maxCol2;
			if (m_id%maxCol2==0) {
				m_row--;
				if (m_row%2!=0) {
					m_col=maxCol-1-1;
				}
				else {
					m_col=maxCol-1;
				}
			}
			else {
				m_col=(m_id%maxCol2)*2;
				if (m_row%2==0) {
					m_col=m_col-1;
				}
				else {
					m_col=m_col-2;
				}
			}
			// Spalten gespiegelt
			m_col=maxCol-m_col-1;
			m_id=m_col+m_row*maxCol;
			return true;
		}
		else if (NOTATION.BACKGAMMON.equals(nmType)) {
			Board board=Board.s_curBoard;
			int nn=Parse.atoi(nm);
			// Points up to 12 start on row 0, and higher points start on the last row. The column
			// comes from the lookup table indexed by the point number.
			if (nn<=12) {
				m_row = 0;	
			}
			else {
				m_row = board.m_rows-1;	
			}
			m_col=XoAble.BACKGAMMON_ColsForIndex[nn];
			Cell dd;
			dd=board.getCell(m_row, m_col);
			int stoneTo=dd.m_stone;
			// On an occupied point, the row moves inward while the next cell holds the same stone
			// code. The result is the last cell of that run, not the free cell after it.
			if (stoneTo != 2) {
				if (m_row == 0) {
					dd=board.getCell(m_row+1, m_col);
					while (dd != null && dd.m_stone == stoneTo) {
						m_row++;
						dd=board.getCell(m_row+1, m_col);
					}
				}
				else {
					dd=board.getCell(m_row-1, m_col);
					while (dd != null && dd.m_stone == stoneTo) {
						m_row--;
						dd=board.getCell(m_row-1, m_col);
					}
				}
			}			
			m_id= m_row*board.m_cols + m_col;			
			return true;
		}
		else {
			m_id = Parse.atoi(nm) - 1;
			bFlag=(Parse.c_iStatus>=0);
		}
		return bFlag;
	}

	/**
	 * Writes "x" only for stone 0 and "o" for any other code, including free. A nonzero m_type is
	 * appended in parentheses.
	 */
	public final String stoneTypeToString()
	{
		StringBuffer sb=new StringBuffer();
		if (m_stone == 0) {
			sb.append("x");
		}
		else {
			sb.append("o");
		}
		if (m_type != 0) {
			sb.append("(");
			sb.append(STONE_TYPE.toString(m_type));
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * Inverts fromString per notation. AN turns column 2, row 4 into "c5". CHECKERS prints
	 * m_id/2+1, so id 10 prints 6 and id 7 prints 4. BACKGAMMON prints m_tag rather than a
	 * position.
	 */
	public final String toString(NOTATION type)
	{
		StringBuffer sb=new StringBuffer();
		if (type == NOTATION.AN) {
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_col));
			sb.append(m_row + 1);
		}
		else if (type == NOTATION.AA) {
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_col));
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_row));
		}
		else if (type == NOTATION.SHOGI) {
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(Board.s_curBoard.m_rows-m_row-1));
			sb.append(Board.s_curBoard.m_cols-m_col);
		}
		else if (type==NOTATION.CHECKERS) {
			int ii,i;
			i=m_id;
			ii=i/2+1;
			sb.append(ii);
		}
		else if (type==NOTATION.CHECKERS1) {
			int ii,i;
			int maxCOl=Board.s_curBoard.m_cols;
			// On 8x8 with 64 cells, row 7 column 1 gives i = 56+8-1-1 = 62, then (64-62)/2 = 1 on
			// an odd row, so it prints "1".
			i=m_row*maxCOl+maxCOl-m_col-1;
			ii=(Board.s_curBoard.m_totalCells-i)/2;
			if (m_row%2==0) {
				ii=ii+1;
			}
			sb.append(ii);
		}
		else if (type==NOTATION.CHECKERS2) {
			int ii,i;
			// The width is fixed at 8 here: row 1 column 5 gives i = 8+8-5-1 = 10, so it prints
			// 10/2+1 = 6, matching fromString's CHECKERS2 example.
			int maxCol=8;
			i=m_row*maxCol+maxCol-m_col-1;
			ii=i/2+1;
			sb.append(ii);
		}
		else if (type==NOTATION.BACKGAMMON) {
			sb.append(m_tag);
		}
		else {
			sb.append(m_id + 1);
		}
		return sb.toString();
	}

	/**
	 * Records the current display position as the animation start and restarts the step count.
	 * TURN animates stone 0 as 1 and any other code as 0.
	 */
	public final void set(AnimationType anim) {
		m_animationType = anim;
		m_animationStep = 0;
		m_animationStartX = m_xDisplay;
		m_animationStartY = m_yDisplay;
		if (anim == AnimationType.TURN) {
			m_animationStone = (m_stone == 0) ? 1 : 0;
		}
		else {
			m_animationStone = m_stone;
		}
	}

	/**
	 * Compares only m_id, the same as isEqual, so cells parsed by notations that do not set m_id
	 * compare by whatever id they held before.
	 */
	public final boolean equalTo(Cell x)
	{
		return (m_id == x.m_id);
	}

	public final void mark(int m)
	{
		m_marked = m;
	}

	public final int getMark()
	{
		return m_marked;
	}

	public final int getID()
	{
		return m_id;
	}

	public final int getTag()
	{
		return m_tag;
	}

	public final void setTag(int t)
	{
		m_tag = t;
	}

	public final int getTag(int i)
	{
		// The index must be below MAX_TAGS.
		return (m_tagForStone[i]);
	}

	public final void setTag(int i, int t)
	{
		m_tagForStone[i] = t;
	}

	public final int getRow()
	{
		return m_row;
	}

	public final int getCol()
	{
		return m_col;
	}

	public final int getX()
	{
		return m_x;
	}

	public final int getY()
	{
		return m_y;
	}

	public final int getXDisplay()
	{
		return (m_xDisplay);
	}

	public final int getYDisplay()
	{
		return (m_yDisplay);
	}

	public final void setXDisplay(int x)
	{
		m_xDisplay = x;
	}

	public final void setYDisplay(int x)
	{
		m_yDisplay = x;
	}

	public final int getType()
	{
		return (m_type);
	}

	public final void setType(int t)
	{
		m_type = t;
	}

	public final void setTypeView(int t) {
		m_typeView=t;
	}

	public final int getStoneView(){
		return m_viewStone;
	}

	public final void setStoneView(int st){
		m_viewStone=st;
	}

	public final int getStone()
	{
		return m_stone;
	}

	public final void setStone(int st)
	{
		m_stone = st;
	}

	public final boolean isStone()
	{
		return (m_stone == 0 || m_stone == 1);
	}

	public final boolean isFree()
	{
		return (m_stone == 2);
	}

	public final boolean isBlock()
	{
		return (m_stone == 3);
	}

	public final boolean is(int i)
	{
		return (m_stone == i);
	}

	public final Cell getClosedCell(int i)
	{
		return m_closedCell[i];
	}

	public final Cell getHorseCell(int i)
	{
		return (m_horseCell[i]);
	}

	public boolean isEqual(Cell cl)
	{
		return (m_id == cl.m_id);
	}

	@Override
	public String toString()
	{
		return toString(NOTATION.AN);
	}

	boolean isSameCol(Cell cl)
	{
		return (m_col == cl.m_col);
	}

	boolean isSameRow(Cell cl)
	{
		return (m_row == cl.m_row);
	}

	public final AnimationType getAnimationType()
	{
		return m_animationType;
	}

	public final void setAnimationType(AnimationType ty)
	{
		m_animationType = ty;
	}

	public final int getAnimationStartX()
	{
		return m_animationStartX;
	}

	public final int getAnimationStartY()
	{
		return m_animationStartY;
	}

	public final void setAnimationStartX(int v)
	{
		m_animationStartX = v;
	}

	public final void setAnimationStartY(int v)
	{
		m_animationStartY = v;
	}

	public final int getAnimationStep()
	{
		return m_animationStep;
	}

	public final void setAnimationStep(int v)
	{
		m_animationStep = v;
	}

	public final void updAnimationStep(int v)
	{
		m_animationStep += v;
	}

	public final int getAnimationStone()
	{
		return m_animationStone;
	}

	public final void setAnimationStone(int st)
	{
		m_animationStone = st;
	}

	public final void setAvailable(Available a)
	{
		m_available = a;
	}

	public final Available getAvailable()
	{
		return m_available;
	}

	public final void closeAnimationPath()
	{
		// startAnimationPath must run before addToAnimationPath or this call, because
		// m_animationPoints is only created there.
		m_animationPoints.toStart();
	}

	public final void startAnimationPath()
	{
		m_animationPoints = new IPath();
	}

	public final void addToAnimationPath(int x, int y)
	{
		m_animationPoints.add(x, y);
	}

	IPath getAnimationPath()
	{
		return m_animationPoints;
	}

	/**
	 * When m_dimension is not 6, method 1 adds the row and column differences; any other method
	 * takes the larger one. From (1,1) to (4,3) that gives 5 or 3. When m_dimension is 6, it
	 * halves the sum of the m_x/m_y differences.
	 */
	public final int size(Cell cx, int method)
	{
		int xsize, ysize, h;
		if (m_dimension != 6) {
			xsize = m_row - cx.m_row;
			ysize = m_col - cx.m_col;
			if (xsize < 0)
				xsize = -xsize;
			if (ysize < 0)
				ysize = -ysize;
			if (method == 1) {
				h = xsize + ysize;
			}
			else {
				if (xsize >= ysize) {
					h = xsize;
				}
				else {
					h = ysize;
				}
			}
		}
		else {
			xsize = m_x - cx.m_x;
			ysize = m_y - cx.m_y;
			if (xsize < 0)
				xsize = -xsize;
			if (ysize < 0)
				ysize = -ysize;
			h = (xsize + ysize) / 2;
		}
		return h;
	}

	public final int getFreeClosedCells()
	{
		return m_totalFreeClosedCells;
	}

	public final int getFreeJumpMoves()
	{
		return m_totalJumpMoves;
	}

	public final boolean isFreeHorseMove()
	{
		boolean b = false;
		for (int i = 0; i < Cell.MAX_HORSE_CELLS; i++) {
			Cell cl = m_horseCell[i];
			// Null links are skipped, and the scan stops at the first free target.
			if (cl != null && cl.m_stone == 2) {
				b = true;
				break;
			}
		}
		return b;
	}

	public final int countHorseCells(int st)
	{
		int count = 0;
		for (int i = 0; i < Cell.MAX_DIMENSIONS; i++) {
			Cell cl = m_horseCell[i];
			if (cl != null && cl.m_stone == st) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Tags this cell with 1, counts its free, untagged horse targets, and recurses from each one
	 * while level stays above 0. Cells counted at level 0 are not tagged, so another branch can
	 * count them again. Tags are never reset here, so callers must clear m_tag first.
	 */
	public final int calculateHorseOwnership(int iCount, int level)
	{
		m_tag = 1;
		for (int i = 0; i < Cell.MAX_DIMENSIONS; i++) {
			Cell cl = m_horseCell[i];
			if (cl != null && cl.m_tag == 0 && cl.m_stone == 2) {
				iCount++;
				if (level > 0) {
					iCount = cl.calculateHorseOwnership(iCount, level - 1);
				}
			}
		}
		return iCount;
	}

	public final int getDirectionTo(Cell cDest)
	{
		int iDir=-1;
		// With six directions, each line is followed until it reaches the destination's id. If no
		// line reaches it, the result is -1.
		if (m_dimension==6) {
			iDir=0;
			while (iDir<m_dimension) {
				Cell cl=m_closedCell[iDir];
				while (cl!=null) {
					if (cl.m_id==cDest.m_id) {
						return iDir;
					}
					cl=cl.getClosedCell(iDir);
				}
				iDir++;
			}
			iDir=-1;
		}
		else {
			// From (3,3): to (5,3) gives 1 and to (1,3) gives 0. To (5,5), the differences -2 and
			// -2 are equal with a larger destination row, giving 5. To (1,5), 2 equals -(-2) with
			// a smaller row, giving 6. A knight offset such as (4,5) gives -1, and the cell itself
			// gives 0.
			if (m_col==cDest.m_col) {
				if (m_row<cDest.m_row) {
					iDir=1;
				}
				else {
					iDir=0;
				}
			}
			else if (m_row==cDest.m_row) {
				if (m_col<cDest.m_col) {
					iDir=3;
				}
				else {
					iDir=2;
				}
			}
			else {
				int m,n;
				m=m_row-cDest.m_row;
				n=m_col-cDest.m_col;
				if (m==n) {
					if (m_row<cDest.m_row) {
						iDir=5;
					}
					else {
						iDir=4;
					}
				}
				else if (m==-n) {
					if (m_row<cDest.m_row) {
						iDir=7;
					}
					else {
						iDir=6;
					}
				}
			}
		}
		return iDir;
	}

	public final int countFreeCells()
	{
		// Both count variants also store their result in m_totalFreeClosedCells, which
		// getFreeClosedCells returns later.
		m_totalFreeClosedCells = 0;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			if (cl != null && cl.m_stone==2) {
				m_totalFreeClosedCells++;
			}
		}
		return m_totalFreeClosedCells;
	}

	public final int countFreeCells(int max)
	{
		m_totalFreeClosedCells = 0;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			if (cl != null && cl.m_stone == 2) {
				m_totalFreeClosedCells++;
				// A max of 0 or below is never reached, so all free neighbours are counted.
				if (m_totalFreeClosedCells == max) {
					break;
				}
			}
		}
		return m_totalFreeClosedCells;
	}

	/**
	 * Ownership loeschen
	 */
	public void clearOwnership() {
		int i;
		for (i=0;i<30;i++) {
			m_ownership[i].clearPos();
		}
	}


	/**
	 * Anzahl der freien Nachbarfelder; zaehlt dabei auch die moeglichen
	 * Sprungzuege in m_totalJumpMoves.
	 * @return Anzahl der freien Nachbarfelder
	 */
	public final int calculateFreeClosedCells(boolean bJumpOverStone, boolean bJumpOverLock)
	{
		int iDir;
		Cell cl, x;

		m_totalJumpMoves=0;
		m_totalFreeClosedCells = 0;
		for (iDir = 0; iDir < m_dimension; iDir++) {
			cl = m_closedCell[iDir];
			if (cl != null) {
				
				if (cl.m_stone == 2) {
					// free
					m_totalFreeClosedCells++;
					x=cl.m_closedCell[iDir];
					if (x!=null && x.m_stone==2) {
						m_totalJumpMoves++;
					}
				}
				else if (cl.m_stone == 3) {
					// blocked
					if (bJumpOverLock) {
						x=cl.m_closedCell[iDir];
						if (x!=null && x.m_stone==2) {
							m_totalJumpMoves++;
						}
					}
				}
				else {
					// gegner, eigener
					if (bJumpOverStone) {
						x=cl.m_closedCell[iDir];
						if (x!=null && x.m_stone==2) {
							m_totalJumpMoves++;
						}
					}
				}
			}
		}
		return m_totalFreeClosedCells;
	}

	/**
	 * Relaxes shortest line-move distances for side 0 or 1: d=0 sets this cell to 0, and each free
	 * cell on a line gets d+1 if that is smaller, then recurses from it while d+1 <= hmax. A line
	 * stops at a non-free cell or at a cell already at d+1 or less. Only decreases are written, so
	 * m_queenOwnership must be preset high.
	 */
	public final void calculateQueenOwnership(int side, int d, int hmax)
	{
		Cell cl;
		if (d == 0) {
			m_queenOwnership[side] = 0;
		}
		Cell xx = this;
		int size = d + 1;
		for (int j = 0; j < m_dimension; j++) {
			cl = xx.m_closedCell[j];
			while (cl != null) {
				if (cl.m_stone != 2) {
					break;
				}
				boolean bFlag = false;
				if (cl.m_queenOwnership[side] > size) {
					cl.m_queenOwnership[side] = size;
					bFlag = true;
				}
				if (bFlag) {
					if (size <= hmax) {
						cl.calculateQueenOwnership(side, size, hmax);
					}
				}
				else {
					break;
				}
				//				naechstes Feld
				cl = cl.m_closedCell[j];
			}
		}
	}


	// queen und king
	public final void calculateKingQueenOwnership(int side, int d, int hmax)
	{
		int size, size2, size3;
		Cell cl, endCell;
		boolean bFlag;
		endCell = this;
		if (d == 0) {
			m_queenOwnership[side] = 0;
			m_kingOwnership[side] = 0;
		}
		size2 = endCell.m_kingOwnership[side];
		size = d + 1;
		for (int j = 0; j < m_dimension; j++) {
			cl = endCell.m_closedCell[j];
			// King-Entfernung waechst mit jedem Feld in dieser Richtung
			size3 = size2;
			while (cl != null) {
				size3++;
				if (cl.m_stone != 2) {
					break;
				}
				bFlag = false;
				if (cl.m_queenOwnership[side] > size) {
					cl.m_queenOwnership[side] = size;
					bFlag = true;
				}
				if (cl.m_kingOwnership[side] > size3) {
					cl.m_kingOwnership[side] = size3;
					bFlag = true;
				}
				if (bFlag) {
					if (size <= hmax) {
						cl.calculateKingQueenOwnership(side, size, hmax);
					}
				}
				else {
					break;
				}
				//				naechstes Feld
				cl = cl.m_closedCell[j];
			}
		}
	}


	public final boolean isFreeClosedCell()
	{
		boolean b = false;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			if (cl != null && cl.m_stone == 2) {
				b = true;
				break;
			}
		}
		return b;
	}

	public final boolean isStoneInClosedCell(int st)
	{
		boolean b = false;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			if (cl != null && cl.m_stone == st) {
				b = true;
				break;
			}
		}
		return b;
	}

	public final boolean isClosedCell()
	{
		boolean b = false;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			// Any neighbour that is not free counts here, whether a stone of either side or a
			// lock.
			if (cl != null && cl.m_stone != 2) {
				b = true;
				break;
			}
		}
		return b;
	}



	/**
	 * True when an adjacent cell holds stoneToBeat and the next cell in that same direction is
	 * free.
	 */
	public final boolean isMoveToJump(int stoneToBeat)
	{
		Cell closedCell;
		for (int j = 0; j < m_dimension; j++) {
			closedCell = m_closedCell[j];
			if (closedCell != null) {
				if (closedCell.m_stone == stoneToBeat) {
					closedCell = closedCell.m_closedCell[j];
					if (closedCell != null && closedCell.m_stone == 2) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// folge nach Eigenen
	public final boolean isMoveToCapture(int stoneToBeat)
	{
		Cell closedCell;
		int k;
		for (int j = 0; j < m_dimension; j++) {
			closedCell = m_closedCell[j];
			k = 0;
			while (closedCell != null) {
				if (closedCell.m_stone == stoneToBeat) {
					if (k != 0) {
						return true;
					}
					break;
				}
				if (closedCell.m_stone >= 2) {
					break;
				}
				k++;
				closedCell = closedCell.m_closedCell[j];
			}
		}
		return false;
	}

	// folge nach Eigenen
	public final boolean isMoveToCaptureWithBlock(int stoneToBeat)
	{
		Cell closedCell;
		int k;
		for (int j = 0; j < m_dimension; j++) {
			closedCell = m_closedCell[j];
			k = 0;
			while (closedCell != null) {
				if (closedCell.m_stone == stoneToBeat) {
					if (k != 0) {
						return true;
					}
					break;
				}
				if (closedCell.m_stone >= 2) {
					// Locked cells (3) are passed over like stones and count toward k; only a free
					// cell or a higher code ends the line.
					if (closedCell.m_stone != 3) {
						break;
					}
				}
				k++;
				closedCell = closedCell.m_closedCell[j];
			}
		}
		return false;
	}


	public final boolean isMoveToCapture(int stone2Beat, int valMin, int valMax)
	{
		Cell closedCell;
		int k;
		for (int j = 0; j < m_dimension; j++) {
			closedCell = m_closedCell[j];
			k = 0;
			while (closedCell != null) {
				// folge von eigenen Spielsteinen : kann ich schlagen 
				if (closedCell.m_stone == stone2Beat) {
					if (k >= valMin) {
						return true;
					}
					break;
				}
				// statt frei koennte man bei Checkers und Draughts auch tiefer nachsehen
				if (closedCell.m_stone >= 2) {
					break;
				}
				if (++k > valMax) {
					break;
				}
				closedCell = closedCell.m_closedCell[j];
			}
		}
		return false;
	}

	public final int countKingMoves()
	{
		int count = 0;
		for (int i = 0; i < m_dimension; i++) {
			// Reads m_edges rather than m_closedCell and counts free entries up to the first null.
			Cell cl = m_edges[i];
			if (cl == null) {
				break;
			}
			if (cl.m_stone == 2) {
				count++;
			}
		}
		return count;
	}

	public final int countQueenMoves()
	{
		int count = 0;
		for (int i = 0; i < m_dimension; i++) {
			Cell cl = m_closedCell[i];
			// Counts every free cell along each direction up to the first occupied cell or the
			// border.
			while (cl != null) {
				if (cl.m_stone != 2) {
					break;
				}
				count++;
				cl = cl.m_closedCell[i];
			}
		}
		return count;
	}

	public final boolean isSameLine(Cell to)

	{
		boolean b = false;
		// Also true when to is this same cell.
		if ((this.getRow() == to.getRow()) || (this.getCol() == to.getCol())) {
			b = true;
		}
		return b;
	}

	public final boolean isSameDiag(Cell to)
	{
		int xsize, ysize;
		xsize = this.getRow() - to.getRow();
		ysize = this.getCol() - to.getCol();
		if (xsize < 0)
			xsize = -xsize;
		if (ysize < 0)
			ysize = -ysize;
		// Equal absolute differences include 0 and 0, so the cell itself counts as on its own
		// diagonal.
		if (ysize == xsize)
			return true;
		return false;
	}

	public final boolean isHorseMove(Cell to)
	{
		boolean b = false;
		// Only the eight-direction grid is checked. Any offset with both parts nonzero and unequal
		// counts, so (1,3) is accepted as well as (1,2).
		if (m_dimension == 8) {
			int x = m_row - to.m_row;
			int y = m_col - to.m_col;
			if (x != 0 && y != 0) {
				int xx = (x < 0) ? -x : x;
				int yy = (y < 0) ? -y : y;
				if (xx != yy) {
					b = true;
				}
			}
		}
		return b;
	}

	//		zaehle eigene minus gegnerische Steine in den Nachbarfeldern
	public final int countDifForClosedCells(int iStone)
	{
		int count = 0;
		int opSide = 0;
		Cell xmoveCell;
		// Any iStone other than 0 is scored against side 0, so for iStone 1 neighbours with 1 add
		// and neighbours with 0 subtract. Free and locked cells are ignored.
		if (iStone == 0) {
			opSide = 1;
		}
		for (int j = 0; j < m_dimension; j++) {
			xmoveCell = m_closedCell[j];
			if (xmoveCell != null) {
				if (xmoveCell.m_stone == iStone) {
					count++;
				}
				else if (xmoveCell.m_stone == opSide) {
					count--;
				}
			}
		}
		return count;
	}

	//		zaehle Steine in den Nachbarfeldern
	public final int countStones(int iStone)
	{
		int count = 0;
		Cell xmoveCell;
		for (int j = 0; j < m_dimension; j++) {
			xmoveCell = m_closedCell[j];
			// Counts only the first m_dimension neighbour slots, skipping null links.
			if (xmoveCell != null && xmoveCell.m_stone == iStone) {
				count++;
			}
		}
		return count;
	}

}
