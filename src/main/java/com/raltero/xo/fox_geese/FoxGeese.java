/*
 * Runs a Fox and Geese board game on a 7x7 grid whose 2x2 corner blocks are unplayable, with one
 * fox against 13, 15 or 17 geese. onBegin must run before any move: it shapes the board, writes
 * each cell's goose step list (Cell.m_directions) and fox step list (FoxDirections) for the chosen
 * setup, places the stones and fills the m_sizes distance table. getListMoves and onSelectCell use
 * those lists to offer moves, and a fox jump rules out plain steps. onMove applies a move, judges
 * the result, and for PREMOVE scores the position and then undoes the move. m_fox and m_geese
 * follow the board and are saved and restored per search level.
 */
package com.raltero.xo.fox_geese;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class FoxGeese extends BaseGame implements XoAble, XoGameDesc {
 	private static final int BOARD_SIZE=7;
	/**
	 * The four setup values are also the sub-code and the menu item index, so their order must
	 * match the menu built in getGameMenu.
	 */
	static final int GEESE_13=0;
	static final int GEESE_15=1;
	static final int FRENCH_SETUP=2;
	static final int ENGLISH_SETUP=3;
	static final int TOTAL_CELLS = BOARD_SIZE * BOARD_SIZE;
	private static final int STONE_FOX =0;
	private static final int STONE_GEESE =1;
	/**
	 * Number of levels in m_posStack, so savePosition and restPosition accept indexes 0 to 31
	 * only.
	 */
	private static final int MAX_FOX_GEESE_POS =32;
	private XMenu m_mnuGame =null;
	int m_gameSetup=ENGLISH_SETUP;
 	
/**
 * Per-cell weight table indexed by cell id: each goose adds its cell's value to the evaluation,
 * and some setups subtract the fox cell's value.
 */
static	final int[]m_pos={
	0,0,1,1,1,0,0,
	0,0,2,2,2,0,0,
	1,2,3,3,3,2,1,
	1,2,3,4,3,2,1,
	1,2,3,3,3,0,0,
	0,0,2,2,2,0,0,
	0,0,1,1,1,0,0,
	};
	/**
	 * Direction indexes, as used with Cell.m_closedCell, that geese may use in the 15-geese setup;
	 * m_index17 is the smaller list used by both 17-geese setups.
	 */
	static final int []m_index15={1,2,3,5,6,7};
	static final int []m_index17={1,2,3};

/**
 * List of the directions the fox may leave a cell by: directions holds them in order, ended by -1
 * when fewer than eight, and is_directions flags each one so jump checks can ask whether a line
 * may continue through this cell.
 */
private final class FoxDirections
{
	int size=0;
	int directions[]=new int[8];
	boolean is_directions[]=new boolean[8];
	
	void reset()
	{
		size=0;
		for(int i=0;i<m_dimension;i++)
			directions[i]=-1;
			for(int i=0;i<m_dimension;i++)
			is_directions[i]=false;
	}
	/**
	 * Records dir only if the neighbour that way exists and is playable, so a negative dir or a
	 * board edge adds nothing.
	 */
	void add(Cell cell,int dir)
	{
		if(dir>=0)
		{
			Cell c=cell.m_closedCell[dir];
			if(c!=null&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
			{
				directions[size++]=dir;
				is_directions[dir]=true;
			}
		}
	}
	/**
	 * Takes every playable neighbour direction; unlike reset, it leaves earlier is_directions
	 * flags unchanged.
	 */
	void init(Cell cell)
	{
		size=0;
		for(int i=0;i<m_dimension;i++)
		{
			Cell c=cell.m_closedCell[i];
			if(c!=null&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
			{
				directions[size++]=i;
				is_directions[i]=true;
			}
		}
		if(size<m_dimension)
			directions[size]=-1;
	}
}

/**
 * One entry per cell of the 49-cell grid, indexed by cell id.
 */
FoxDirections []m_foxDirections=new FoxDirections[49];
private final class FoxGeesePos
{
	Cell      	fox;
	int 		geese;
}
FoxGeesePos []m_posStack=new FoxGeesePos[MAX_FOX_GEESE_POS];

	Cell 	m_fox=null;
	int  	m_foxLiberty=0;
	int 	m_foxJumps=0;
	/**
	 * Geese count once the move being judged in onMove is applied, whereas m_geese counts geese on
	 * the real board.
	 */
	int 	m_geeseInMove;
	int 	m_geese;
	int 	m_totalFoxMoves;
	int 	m_sizeToFox;
	int []	m_totalMoves=new int[2];

	Cell 	m_killedCell=null;
	boolean m_isComputerMove=false;
	
	/**
	 * Evaluation weights read by onMove in PREMOVE; setEA can overwrite them.
	 */
	double m_f_totalStones=800;
	double m_f_totalLiberties=2;
	double m_f_totalJumps=1;
	double m_f_foxMoves=1;
	double m_f_totalCloseGeese=5;
	double m_f_sizeToFox=1;
	double m_f_sizeFromHome=10;
	
/**
 * Reads the weights in the same order the constructor registers them with addEA, so a new weight
 * must be added at the same position in both.
 */
@Override
	public void setEA(int startAt) {
		int i=0;
		m_f_totalStones=getEA(i++,startAt);
		m_f_totalLiberties=getEA(i++,startAt);
		m_f_totalJumps=getEA(i++,startAt);
		m_f_foxMoves=getEA(i++,startAt);
		m_f_totalCloseGeese=getEA(i++,startAt);
		m_f_sizeToFox=getEA(i++,startAt);
		m_f_sizeFromHome=getEA(i++,startAt);
	}
	public FoxGeese()
	{
		m_code=56;
		m_name="Fox and Geese";
		m_iVersion=1;
		m_iSubversion=0;
		m_iRevision=0;
		m_releaseDate="September 12, 2011";
		m_webPageRule="fox_geese";
		m_rows=BOARD_SIZE;
		m_cols=m_rows;
		m_totalCells=m_rows*m_cols;
		m_selectMode=GameSelectMode.SELECT_MOVE;
		m_canBeKillStone=true;
		m_isShowStoneTotal=true;
		m_isShowStoneTotalX=false;
		m_isOptions=true;
		m_maxLevel=7;
		m_dimension=8;
		m_boardType=BoardType.FOX_GEESE;
		m_isSavePosInHistory=true;
		m_computer_can_play_as_xo=1;
		int j=0;
		// Every comparison runs its ++j, so j rises by seven per pass: the first pass (i=16)
		// passes no test and keeps 25, and every later pass passes all of them and ends at 2.
		for(int i=16;i>=0;i--)
		{
			m_iMaxMovesForSearch[i]=25;
			if(++j>1) m_iMaxMovesForSearch[i]=20;
			if(++j>2) m_iMaxMovesForSearch[i]=15;
			if(++j>3) m_iMaxMovesForSearch[i]=12;
			if(++j>4) m_iMaxMovesForSearch[i]=10;
			if(++j>5) m_iMaxMovesForSearch[i]=8;
			if(++j>6) m_iMaxMovesForSearch[i]=4;
			if(++j>7) m_iMaxMovesForSearch[i]=2;
		}
		for(int i=0;i<m_totalCells;i++)
			m_foxDirections[i]=new FoxDirections();
		for(int i=0;i<MAX_FOX_GEESE_POS;i++)
			m_posStack[i]=new FoxGeesePos();
		addEA("# of Geese", m_f_totalStones);
		addEA("Fox Liberties", m_f_totalLiberties);
		addEA("Fox Jumps", m_f_totalJumps);
		addEA("Fox Moves", m_f_foxMoves);
		addEA("Closed geese", m_f_totalCloseGeese);
		addEA("Size to Fox", m_f_sizeToFox);
		addEA("Size to home", m_f_sizeFromHome);
	}
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.fox_geese.FoxGeese","Unequal Force","xo/fox_geese.png");
	}
@Override
	public void onSelectInvalidCell() {
		for(int i=0;i<m_totalCells;i++)
		{
			Cell c=m_board.m_cells[i];
			if(c.m_available!=Available.TEMP_NOT_AVAILABLE)
				c.setAvailable(Available.NOT_AVAILABLE);
		}
	}
@Override
    public boolean onSetupModeOff() {
        boolean ret=false;
        if (super.onSetupModeOff()) {
            Cell c;
            m_fox = null;
            m_geese=0;
            for (int i=0; i<m_totalCells; i++){
                c=m_board.getCell(i);
                if(c.m_stone == STONE_FOX) {
                    // A second fox returns false at once, leaving m_fox on the first fox found and
                    // m_geese only partly counted.
                    if (m_fox != null)
                        return ret;
                    m_fox = c;
                } else if (c.m_stone == STONE_GEESE)
                	m_geese++;
            }
            if (m_fox!= null)
                ret=true;
        }
        return ret;
    }
    /** onBegin has put the fox back on its starting cell; the loaded setup position replaces it. */
    @Override
    public void afterSetupModeOff() {
        onSetupModeOff();
    }
// shortest fox-path distance between every pair of cells
private int [][]m_sizes=new int[TOTAL_CELLS][TOTAL_CELLS];

	/**
	 * Fills m_sizes with the number of fox steps between cells. Each entry starts at 9, so any
	 * path of 9 or more steps stays 9, and unplayable cells keep 9 to every other cell.
	 */
	private void setSize()
	{
		int i,j;
		for(i=0;i<TOTAL_CELLS;i++)
		{
			for(j=0;j<TOTAL_CELLS;j++)
			{
				if(i==j) m_sizes[i][j]=0;
				else m_sizes[i][j]=9;
			}
		}
		for(i=0;i<m_totalCells;i++)
		{
			Cell cell=m_board.getCell(i);
			if(cell.m_available!=Available.TEMP_NOT_AVAILABLE)
				setSize(cell.m_id,cell,1);
		}
	}
	/**
	 * Depth-first relaxation: a neighbour reached at a lower level than its stored value takes
	 * that value and is expanded again. For example, a neighbour of checkID gets 1 and the
	 * neighbours of that cell get 2, unless they already hold a smaller value.
	 */
	private void setSize(int checkID,Cell from,int level)
	{
		int id=from.m_id;
		for(int i=0;i<m_dimension;i++)
		{
			int direction=m_foxDirections[id].directions[i];
			if(direction<0) break;
			Cell to=from.m_closedCell[direction];
			if(to.m_available!=Available.TEMP_NOT_AVAILABLE)
			{
				int toid=to.m_id;
				if(m_sizes[checkID][toid]>level)
				{
					m_sizes[checkID][toid]=level;
					setSize(checkID,to,level+1);
				}
			}
		}
	}
@Override
	public void onSelectCell() {
		Cell c;
		int i;
		for(i=0;i<m_totalCells;i++)
		{
			c=m_board.m_cells[i];
			if(c.m_available!=Available.TEMP_NOT_AVAILABLE)
				c.setAvailable(Available.NOT_AVAILABLE);
		}
		c=m_board.getCellFrom();
		if(c!=null) {
			if(c.m_stone==STONE_FOX)
			{
				int opp = (c.m_stone == STONE_FOX) ? STONE_GEESE : STONE_FOX;
				int direction;
                Cell oc;
				int checked=0;

				// jumps are mandatory: offer plain steps only when no jump exists
				for(i=0;i<m_dimension;i++)
				{
					direction=m_foxDirections[c.m_id].directions[i];
					if(direction<0) break;
					oc=c.m_closedCell[direction];
					// A jump needs a goose next to the fox whose cell also allows the same
					// direction onward, and an empty playable cell beyond it. Stone value 2 marks
					// an empty cell, as onMove shows when it clears the cell a stone leaves.
					if(oc.m_stone==opp&&m_foxDirections[oc.m_id].is_directions[direction])
					{
						oc=oc.m_closedCell[direction];
						if(oc!=null&&oc.m_stone==2&&oc.m_available!=Available.TEMP_NOT_AVAILABLE) {
							oc.setAvailable(Available.AVAILABLE);
							checked++;
						}
					}
				}
				if(checked==0)
				{
					for(i=0;i<m_dimension;i++)
					{
						direction=m_foxDirections[c.m_id].directions[i];
						if(direction<0) break;
						oc=c.m_closedCell[direction];
						if(oc.m_stone==2)
							oc.setAvailable(Available.AVAILABLE);
					}
				}
			}
			else
			{
				// Geese move one step along their own Cell.m_directions list, which may be shorter
				// than the fox list for the same cell.
				for(i=0;i<m_dimension;i++)
				{
					int direction=c.m_directions[i];
					if(direction<0) break;
					Cell oc=c.m_closedCell[direction];
					if(oc!=null&&oc.m_stone==2&&oc.m_available!=Available.TEMP_NOT_AVAILABLE) 
						oc.setAvailable(Available.AVAILABLE);
				}
			}
			m_board.setHowShowAvailableMoves(4);
			m_xEnv.redraw(0);
		}
	}
@Override
	public int getListMoves(GAME_MOVE[] moves, int stone) {
		int opp = (stone == STONE_FOX) ? STONE_GEESE : STONE_FOX;
		int n=0;
		if(stone==STONE_FOX)
		{
			// Jump and step moves are built just as in onSelectCell. m_isComputerMove is true only
			// inside this block and is cleared on every way out, including the -1 returns.
			m_killedCell=null;
			m_isComputerMove=true;
			int direction;
			for(int i=0;i<m_dimension;i++)
			{
				direction=m_foxDirections[m_fox.m_id].directions[i];
				if(direction<0) break;
				m_killedCell=m_fox.m_closedCell[direction];
				if(m_foxDirections[m_killedCell.m_id].is_directions[direction]&&m_killedCell.m_stone==opp)
				{
					Cell oc=m_killedCell.m_closedCell[direction];
					if(oc!=null&&oc.m_stone==2&&oc.m_available!=Available.TEMP_NOT_AVAILABLE)
					{
						n=Engine.current.addMoveToList(moves,n,m_fox,oc);
						// A -1 from addMoveToList is passed straight back to the caller.
						if(n==-1)
						{
							m_isComputerMove=false;
							return -1;
						}
					}
				}
			}
			if(n==0)
			{
				for(int i=0;i<m_dimension;i++)
				{
					direction=m_foxDirections[m_fox.m_id].directions[i];
					if(direction<0) break;
					Cell oc=m_fox.m_closedCell[direction];
					if(oc.m_stone==2)
					{
						n=Engine.current.addMoveToList(moves,n,m_fox,oc);
						if(n==-1)
						{
							m_isComputerMove=false;
							return -1;
						}
					}
				}
			}
			m_isComputerMove=false;
		}
		else
		{
			// For geese every goose is scanned, and every empty neighbour on its own direction
			// list becomes a move; jumps are never generated for geese.
			for(int i=0;i<m_totalCells;i++)
			{
				Cell c=m_board.m_cells[i];
				if(c.m_stone==stone)
				{
					for(int j=0;j<m_dimension;j++)
					{
						int direction=c.m_directions[j];
						if(direction<0) break;
						Cell oc=c.m_closedCell[direction];
						if(oc!=null&&oc.m_stone==2)
						{
							n=Engine.current.addMoveToList(moves,n,c,oc);
							if(n==-1)
								return -1;
						}
					}
				}
			}
		}
		return n;
	}
	/**
	 * Writes explicit direction lists for the upper-left quadrant plus the middle row and column,
	 * ends each shorter list with -1, and derives the other cells by mirroring.
	 */
	private void setupFor13()
	{
		Cell cell;
		cell=m_board.getCell(0,2);
		int rr=0;
		cell.m_directions[rr++]=1;
		cell.m_directions[rr++]=3;
		cell.m_directions[rr++]=5;
		cell.m_directions[rr++]=-1;
		
	cell=m_board.getCell(0,3);
	rr=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=2;
	cell.m_directions[rr++]=-1;

	cell=m_board.getCell(1, 2);
		rr=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=0;
	cell.m_directions[rr++]=-1;

	// A cell with all eight directions needs no -1 end, because readers stop at m_dimension.
	cell=m_board.getCell(1, 3);
	for(int i=0;i<m_dimension;i++)
		cell.m_directions[i]=i;

	cell=m_board.getCell(2, 0);
		rr=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=5;
	cell.m_directions[rr++]=-1;

	cell=m_board.getCell(2, 1);
		rr=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=2;
	cell.m_directions[rr++]=-1;

	cell=m_board.getCell(2, 2);
	rr=0;
	cell.m_directions[rr++]=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=2;
	cell.m_directions[rr++]=6;
	cell.m_directions[rr++]=5;
	cell.m_directions[rr++]=7;
	cell.m_directions[rr++]=-1;

	cell=m_board.getCell(2, 3);
	for(rr=0;rr<4;rr++)
		cell.m_directions[rr]=rr;
	cell.m_directions[rr]=-1;

	cell=m_board.getCell(3, 0);
	rr=0;
	cell.m_directions[rr++]=1;
	cell.m_directions[rr++]=3;
	cell.m_directions[rr++]=2;
	cell.m_directions[rr++]=0;
	cell.m_directions[rr++]=-1;

	cell=m_board.getCell(3, 1);
	for(rr=0;rr<m_dimension;rr++)
	cell.m_directions[rr]=rr;

	cell=m_board.getCell(3, 2);
	for(rr=0;rr<4;rr++)
		cell.m_directions[rr]=rr;
	cell.m_directions[rr]=-1;
	cell=m_board.getCell(3, 3);
	for(int i=0;i<m_dimension;i++)
		cell.m_directions[i]=i;
	int rrr,rows2=m_rows/2;
	int cols2=m_cols/2;

	// mirror the left half onto the right half, then the top half onto the bottom half
	for(rrr=0;rrr<=rows2;rrr++)for(int cc=cols2+1;cc<m_cols;cc++)
	{
		Cell cell1=m_board.getCell(rrr, cc);
		Cell cell2=m_board.getCell(rrr, m_cols-cc-1);
		for(rr=0;rr<m_dimension;rr++)
		{
			cell1.m_directions[rr]=cell2.m_directions[rr];
			// Each swap replaces a direction index with its mirror image across the vertical axis;
			// the bottom-half loop does the same with the swaps for the horizontal axis.
			if(cell1.m_directions[rr]==3)
				cell1.m_directions[rr]=2;
			else if(cell1.m_directions[rr]==2)
				cell1.m_directions[rr]=3;
			else if(cell1.m_directions[rr]==5)
				cell1.m_directions[rr]=7;
			else if(cell1.m_directions[rr]==7)
				cell1.m_directions[rr]=5;
			else if(cell1.m_directions[rr]==6)
				cell1.m_directions[rr]=4;
			else if(cell1.m_directions[rr]==4)
				cell1.m_directions[rr]=6;
		}
	}
	for(rrr=rows2+1;rrr<m_rows;rrr++)for(int ccc=0;ccc<m_cols;ccc++)
	{
		Cell cell1=m_board.getCell(rrr, ccc);
		Cell cell2=m_board.getCell(m_rows-rrr-1, ccc);
		for(rr=0;rr<m_dimension;rr++)
		{
			cell1.m_directions[rr]=cell2.m_directions[rr];
			if(cell1.m_directions[rr]==0)
				cell1.m_directions[rr]=1;
			else if(cell1.m_directions[rr]==1)
				cell1.m_directions[rr]=0;
			else if(cell1.m_directions[rr]==5)
				cell1.m_directions[rr]=6;
			else if(cell1.m_directions[rr]==7)
				cell1.m_directions[rr]=4;
			else if(cell1.m_directions[rr]==6)
				cell1.m_directions[rr]=5;
			else if(cell1.m_directions[rr]==4)
				cell1.m_directions[rr]=7;
		}
	}
	// In this setup the fox's list is built from the goose lists, so both sides use the same
	// lines; add drops any direction leading off the board or to an unplayable cell.
	for(int i=0;i<m_totalCells;i++)
	{
		cell=m_board.m_cells[i];
		m_foxDirections[i].reset();
		for(int j=0;j<m_dimension&&cell.m_directions[j]>=0;j++)
			m_foxDirections[i].add(cell,cell.m_directions[j]);
	}
	m_geese=13;
	}
	@Override
	public void onBegin() {
		// Marks each 2x2 corner block unplayable: 16 cells removed, leaving a 33-cell cross.
		for (int r = 0; r < 2; r++) {
			for (int c = 0; c < 2; c++) {
				Cell cell;
				cell = m_board.getCell(r, c);
				cell.m_available=Available.TEMP_NOT_AVAILABLE;
				cell = m_board.getCell(m_rows-1-r, c);
				cell.m_available=Available.TEMP_NOT_AVAILABLE;
				cell = m_board.getCell(r, m_cols-1-c);
				cell.m_available=Available.TEMP_NOT_AVAILABLE;
				cell = m_board.getCell(m_rows-1-r, m_cols-1-c);
				cell.m_available=Available.TEMP_NOT_AVAILABLE;
			}
		}
		if(m_gameSetup==GEESE_13)
		{
			setupFor13();
		}
		else
		{
			int i;
			Cell cell;
			Cell c;
			for(i=0;i<m_totalCells;i++)
			{
				cell=m_board.m_cells[i];
				int direction=0;
				// Geese may step only along the setup's direction subset and only towards playable
				// neighbours; the list is ended with -1 after it.
				if(m_gameSetup==GEESE_15)
				{
					m_geese=15;
					for(int j=0;j<6;j++)
					{
						c=cell.m_closedCell[m_index15[j]];
						if(c!=null&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
							cell.m_directions[direction++]=m_index15[j];
					}
				}
				else
				{
					m_geese=17;
					for(int j=0;j<3;j++)
					{
						c=cell.m_closedCell[m_index17[j]];
						if(c!=null&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
							cell.m_directions[direction++]=m_index17[j];
					}
				}
				cell.m_directions[direction]=-1;
			}
			// some cells have diagonals that the fox may not use
			for (i = 0; i < m_totalCells; i++) {
				cell = m_board.m_cells[i];
				if(cell.m_id==39)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=6)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==37)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=4)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==33)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=7)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==29)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=5)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==22)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=6)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==19)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=4&&j!=6)
							m_foxDirections[i].add(cell,j);
					}
				}
				else if(cell.m_id==15)
				{
					m_foxDirections[i].reset();
					for(int j=0;j<m_dimension;j++)
					{
						if(j!=4&&j!=6)
							m_foxDirections[i].add(cell,j);
					}
				}
				else
					m_foxDirections[i].init(cell);
			}
		}
		// Stones are placed after the direction lists are built. In setupFor13, m_foxDirections is
		// built from Cell.m_directions, so it is refilled too.
		m_fox=m_board.getCell(3, 3);
		m_board.setData(m_fox, STONE_FOX);
		
		int r=0;

		// Rows 0 and 1 get three geese each in columns 2 to 4, then all seven cells of row 2 are
		// filled, giving 13.
		for(int i=0;i<2;i++,r++)
		{
			m_board.setData(r,2,STONE_GEESE);
			m_board.setData(r,3,STONE_GEESE);
			m_board.setData(r,4,STONE_GEESE);
		}
		for(int i=0;i<m_cols;i++)
			m_board.setData(r, i,STONE_GEESE);
		// Row 3 gets geese at both ends, giving 15. French also fills both ends of row 4, and
		// English instead adds row 3, columns 1 and 5, because r is not advanced; both give 17.
		if(m_gameSetup!=GEESE_13)
		{
			r++;
			m_board.setData(r, 0,STONE_GEESE);
			m_board.setData(r, m_cols-1,STONE_GEESE);
			if(m_gameSetup==FRENCH_SETUP)
			{
				r++;
				m_board.setData(r, 0,STONE_GEESE);
				m_board.setData(r, m_cols-1,STONE_GEESE);
			}
			else if(m_gameSetup==ENGLISH_SETUP)
			{
					m_board.setData(r, 1,STONE_GEESE);
					m_board.setData(r, m_cols-2,STONE_GEESE);
			}
		}
		// Runs last because the distance table is built from the fox direction lists and the
		// playable marks set above.
		setSize();
	}
	@Override
	public XImage getImage(int cellData, int index, int set, int dx, int dy) {
		if(cellData==STONE_FOX)
			return ImageStones.me.getImageFox();
		else if(cellData==STONE_GEESE)
			return ImageStones.me.getImageGoose();
		return null;
	}
@Override
	public void savePosition(int index) {
		// Only the fox cell and the geese count are stored here; stones on the board are not.
		m_posStack[index].fox =m_fox;
		m_posStack[index].geese =m_geese;
	}
@Override
	public void restPosition(int index) {
		m_fox=m_posStack[index].fox;
		m_geese=m_posStack[index].geese;
	}
@Override
	public final String getStoneName(int stone) {
		if(stone== STONE_FOX)
			return MyMsg.get(115);
		else if(stone== STONE_GEESE)
			return MyMsg.get(117);
		return super.getStoneName(stone);
	}
/**
 * Counts a goose's empty playable neighbours along the fox direction list of its cell; onMove
 * treats zero as a blocked goose.
 */
private int countGeeseMoves(Cell cell)
{
	int moves=0;
	for(int i=0;i<m_dimension;i++)
	{
		int direction=m_foxDirections[cell.m_id].directions[i];
		if(direction<0) break;
		Cell c=cell.m_closedCell[direction];
		if(c.m_stone==2&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
			moves++;
	}
	return moves;
}
// counts the empty cells reachable by the fox; cells are marked through m_tag
private int countFoxMoves(Cell cell)
{
	// The caller must clear m_tag on every cell first; onMove does this in its scoring loop just
	// before calling. The result counts each reachable empty cell once.
	int moves=0;
	for(int i=0;i<m_dimension;i++)
	{
		int direction=m_foxDirections[cell.m_id].directions[i];
		if(direction<0) break;
		Cell c=cell.m_closedCell[direction];
		if(c!=null&&c.m_stone==2&&c.m_tag==0&&c.m_available!=Available.TEMP_NOT_AVAILABLE)
		{
			moves++;
			c.m_tag=1;
			moves+=countFoxMoves(c);
		}
	}
	return moves;
}
@Override
	public MoveResult onMove(
			MoveType movetype, Cell from, Cell to, int stone, int index) {
		MoveResult ret = MoveResult.OK;
		Cell clKilled = null;
		// Starts from the real count and drops by one if this move captures.
		m_geeseInMove=m_geese;
		if(stone == STONE_FOX)
		{
		   m_killedCell=null;
           if(m_isComputerMove)
        	   clKilled=m_killedCell;
           else
           {
		   // A human fox move longer than one cell in any direction is a jump; the captured cell
		   // is the midpoint, so (3,3) to (1,3) gives (2,3).
		   int dr=Math.abs(from.m_row-to.m_row);
		   int dc=Math.abs(from.m_col-to.m_col);
		   if(dr>1||dc>1)
		   {
			   dr=from.m_row+to.m_row;
			   dc=from.m_col+to.m_col;
			   dr/=2;
			   dc/=2;
			   clKilled=m_board.getCell(dr,dc);
		   }
		}
           if (clKilled != null) {
           		m_geeseInMove--;
	           // A jump over anything but a goose is rejected before the board is touched.
	           if (clKilled.m_stone != STONE_GEESE) {
	               ret = MoveResult.INVALID;
	               return ret;
	           }
	           // Only TEMP moves push the captured goose onto the board stack.
	           if (movetype == MoveType.TEMP)
	        	   m_board.toStack(clKilled);
	           m_board.setData(clKilled, 2);
	        }
		}
        m_board.setData(from, 2);
        m_board.setData(to, stone);

		Cell c;
		Cell gChek;
        Cell foxCell=(stone == STONE_FOX)?to:m_fox;
        m_foxJumps=0;
		m_foxLiberty=0;
		// Counts, from the fox's cell after the move, the jumps open to it and its empty
		// neighbours; the geese win when both are zero.
		for(int i=0;i<m_dimension;i++)
		{
			int direction=m_foxDirections[foxCell.m_id].directions[i];
			if(direction<0) break;
			gChek=foxCell.m_closedCell[direction];
			if(gChek.m_stone==STONE_GEESE)
			{
				if(m_foxDirections[gChek.m_id].is_directions[direction])
				{
					c=gChek.m_closedCell[direction];
					if(c.m_stone==2)
					{
						m_foxJumps++;
					}
				}
			}					
			else if(gChek.m_stone==2)
				m_foxLiberty++;
		}
		if(stone==STONE_FOX)
		{
			// The fox wins once five or fewer geese remain, or, in every setup but 13 geese, when
			// it reaches row 0.
			if(m_geeseInMove<=5)
			{
                ret= MoveResult.WIN;
			}
			else if(to.m_row==0&&m_gameSetup!=GEESE_13)
			{
                ret= MoveResult.WIN;
			}
				
		}
		else
		{
			if(m_foxLiberty==0&&m_foxJumps==0)
	            ret= MoveResult.WIN;
			else if(m_engine.isPosFromHistory(2, 4))
			{
				if(movetype==MoveType.PERMANENT)
					m_xEnv.prompt(Message.get(52),true);
		        ret = MoveResult.INVALID;
			}
		}
		   // PREMOVE scores the move and then undoes it, restoring the from and to cells and any
		   // captured goose, so the board ends as it started.
		   if (movetype == MoveType.PREMOVE) {
			   if(ret==MoveResult.OK)
			   {
				   int geese_with_moves=0;
				   int geese_no_moves=0;
				   m_sizeToFox=0;
				   int pos=0;
				   int max_size=0;
					for(int i=0;i<m_totalCells;i++)
					{
						c=m_board.m_cells[i];
						c.m_tag=0;
						if(c.m_stone==STONE_GEESE)
						{
							int id=c.m_id;
							if(countGeeseMoves(c)==0)
								geese_no_moves++;
							else
								geese_with_moves++;
							
							// Distances are measured from m_fox, which a PREMOVE never updates.
							int size=m_sizes[m_fox.m_id][id];
							m_sizeToFox+=size*size;
							if(max_size<size) max_size=size;
							pos+=m_pos[id];
						}
					}
					// Mean of the squared distances, using integer division: geese at 1, 2 and 3
					// steps give (1+4+9)/3 = 4.
					m_sizeToFox/=m_geeseInMove;
					m_totalFoxMoves=countFoxMoves(foxCell);
					// The score favours the geese: with default weights, 13 geese give 800*13 =
					// 10400, and fox liberties, jumps, reachable cells, mean and maximum distance
					// are subtracted from it.
					m_moveValue=m_f_totalStones*m_geeseInMove;
					m_moveValue-=m_f_totalLiberties*m_foxLiberty;
					m_moveValue-=m_f_totalJumps*m_foxJumps;
					m_moveValue-=m_f_foxMoves*m_totalFoxMoves;
					m_moveValue+=m_f_totalCloseGeese*geese_no_moves;
					m_moveValue-=geese_with_moves;
					m_moveValue-=m_f_sizeToFox*m_sizeToFox;
					m_moveValue-=max_size*50;
					m_moveValue+=pos;
					if(m_gameSetup==GEESE_13)
						m_moveValue-=m_pos[m_fox.m_id];
					else
					{
						if(m_gameSetup==GEESE_15)
							m_moveValue-=m_pos[m_fox.m_id];
						m_moveValue+=m_f_sizeFromHome*m_fox.m_row;
					}
			   }
				// A fox move takes the negated score, so the fox prefers positions the geese score
				// low.
				if (stone == STONE_FOX) {
					m_moveValue = -m_moveValue;
					if (clKilled != null) {
						m_board.setData(clKilled, STONE_GEESE);
					}
				}
				m_board.setData(from, stone);
				m_board.setData(to, 2);
			} 
			else if(stone==STONE_FOX)
			{
				// A real fox move updates m_fox, and a capture lowers m_geese; a capture returns
				// MOVE_AGAIN when another jump is open from the landing cell, so one turn can
				// chain several captures.
				m_fox=to;
				if(ret==MoveResult.OK)
				{
					if(clKilled!=null)
					{
						m_geese--;
						int direction;
						// after a capture the fox moves again if another jump is possible
						for(int i=0;i<m_dimension;i++)
						{
							direction=m_foxDirections[to.m_id].directions[i];
							if(direction<0) break;
							gChek=to.m_closedCell[direction];
							if(m_foxDirections[gChek.m_id].is_directions[direction]&&gChek.m_stone==m_enStone)
							{
								gChek=gChek.m_closedCell[direction];
								if(gChek!=null&&gChek.m_available!=Available.TEMP_NOT_AVAILABLE&&gChek.m_stone==2)
								{
									ret=MoveResult.MOVE_AGAIN;
									break;
								}
							}
						}
					}
				} 
			}
			return ret;
		}

@Override
final public int getSubCode() {
	// The sub-code always mirrors the current setup.
	m_subCode=m_gameSetup;
	return m_subCode;
}
@Override
public void setSubCode(int subCode) {
	m_subCode=subCode;
	m_gameSetup=subCode;
}
	@Override
	public MyMenu getGameMenu() {
		if(m_mnuGame ==null) {
			// Built once; items follow the setup values 0 to 3, which lets onCommand use the
			// chosen index as the setup directly.
			m_mnuGame =new XMenu(161,12);
			m_mnuGame.add(MyMsg.get(182,"13"));
			m_mnuGame.add(MyMsg.get(182,"15"));
			m_mnuGame.add(MyMsg.get(182,"17")+"-"+MyMsg.get(37));
			m_mnuGame.add( MyMsg.get(182,"17")+"-"+MyMsg.get(36));
            m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
        }
		m_mnuGame.setIndex(m_gameSetup);
		return m_mnuGame;
	}
@Override
	public boolean onCommand(String cmdName) {
		// Picking the current setup again does nothing; any other choice starts a new game.
		int i=XMenu.getSelectedIndex();
		if(i!=m_gameSetup){
			m_gameSetup=i;
			m_engine.startNewGame();
		}
		return true;
	}
	@Override
	public void onDescMove(StringBuffer sb, Cell from, Cell to, int stone) {
		super.onDescMove(sb, from, to,stone);
		// Reports the figures left by the last onMove call; the first geese total is the count for
		// that move and the second is the board count.
		sb.append("fox:");
		sb.append(m_fox);
		sb.append("\n");
		sb.append("Total geese: ");
		sb.append(m_geeseInMove);
		sb.append("\n");
		sb.append("Total fox moves: ");
		sb.append(m_totalFoxMoves);
		sb.append("\n");
		sb.append("Fox jumps: ");
		sb.append(m_foxJumps);
		sb.append("\n");
		sb.append("Fox liberties: ");
		sb.append(m_foxLiberty);
		sb.append("\n");
		sb.append("Total geese: ");
		sb.append(m_geese);
		sb.append("\n");
		sb.append("Size to fox: ");
		sb.append(m_sizeToFox);
		sb.append("\n");
	}
}
