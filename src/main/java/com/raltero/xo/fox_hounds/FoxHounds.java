/*
 * Implements Fox and Hounds on an 8x8 checkers board for the shared game engine. One fox and four
 * hounds each step onto a free neighbouring square. The fox wins on the far row, and the hounds
 * win when a hound move leaves it no free neighbour. The tracked pieces m_fox and m_hounds are
 * placed by onBegin or recovered by onSetupModeOff, updated by real moves in onMove, and saved per
 * search level through m_fox_stack. getListMoves builds the move list and fills the opponent's
 * distance map and hound row figures, which onMove's PREMOVE scoring reads, so for a given
 * position it must run first.
 */
package com.raltero.xo.fox_hounds;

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
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class FoxHounds extends BaseGame implements XoAble, XoGameDesc
{
	private final static int BOARD_SIZE		= 8;
	private final static int STONE_FOX		= 0;
	private final static int STONE_HOUNDS	= 1;
	private final static int FOX_START_ROW	= 0;
	private final static int FOX_LAST_ROW	= BOARD_SIZE - 1;
	private final static int TOTAL_HOUNDS	= 4;
	private final static int MAX_FOX_HOUNDS	= 32;
	
	private final static int	INFINITY = 100;
	
	/**
	 * Indices into Cell.m_closedCell: the fox array holds all four of 4 to 7, while hounds may
	 * only use 4 and 6.
	 */
	static int[] m_directionFox		= {5, 7, 4, 6};
	static int[] m_directionHounds	= {4, 6};
	
	Cell	m_hounds[] = new Cell[TOTAL_HOUNDS];
	Cell	m_fox = null;

	private final class FoxHoundsPos
	{
		Cell	m_fox;
		Cell	m_hounds[];
		FoxHoundsPos()
		{
			m_fox = null;
			m_hounds = new Cell[TOTAL_HOUNDS];
		}
	}
	/**
	 * One snapshot per search level, indexed directly by savePosition and restPosition, so a level
	 * must stay below 32; only cell references are stored.
	 */
	FoxHoundsPos		m_fox_stack[] = new FoxHoundsPos[MAX_FOX_HOUNDS];
	
    /**
     * Evaluation weights used by onMove's PREMOVE scoring; the constructor gives defaults and
     * setEA replaces them.
     */
    double	m_f_fox_progress;
    double	m_f_weak_hounds;
    double	m_f_range_hounds;
    double	m_f_fox_liberties;

	public FoxHounds() 
	{
		m_code			= 57;
		m_name			= "Fox and Hounds";
		m_iVersion		= 1;
		m_iSubversion	= 0;
		m_iRevision		= 0;
		m_releaseDate	= "August 29, 2011";
		m_webPageRule	= "fox_hounds";
		
		m_rows		= BOARD_SIZE;
		m_cols		= m_rows;
		m_totalCells = m_rows * m_cols;
		
		m_selectMode	= GameSelectMode.SELECT_MOVE;
		m_canBeKillStone = false;
		m_boardType	= BoardType.CHECKERS;
		m_minLevel = 0;
		m_maxLevel = 7;

		m_f_fox_progress	= 1.0;
		m_f_weak_hounds		= 10.0;
		m_f_range_hounds	= 20.0;
		m_f_fox_liberties	= 20.0;
		
		for(int i=0; i<MAX_FOX_HOUNDS; i++)
			m_fox_stack[i] = new FoxHoundsPos();
		// setEA reads these back by index, so this order must match its read order.
		addEA("Fox Progress",	m_f_fox_progress);
		addEA("Weak Hounds",	m_f_weak_hounds);
		addEA("Fox Liberties",	m_f_fox_liberties);
		addEA("Hounds range",	m_f_range_hounds);
	}

	public void addMe()
	{
		XO.me.addGame(this, "Fox and Hounds", "Unequal Force", "xo/fox_hounds.png");
	}
	
	@Override
	public	void	setEA(int set)
	{
		int i = 0;
		m_f_fox_progress = getEA(i++, set);
		m_f_weak_hounds = getEA(i++, set);
		m_f_fox_liberties = getEA(i++, set);
		m_f_range_hounds = getEA(i++, set);
	}

	@Override
	public void onSelectInvalidCell()
	{
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}
	
	@Override
	public void	onSelectCell()
	{
		for(int i=0; i< m_totalCells; i++)
		{
			Cell cl = m_board.getCell(i);
			
			// Even squares stay merely unavailable, while odd squares are marked totally
			// unavailable for the whole game.
			if((cl.m_row + cl.m_col) % 2 == 0)
				cl.setAvailable(Available.NOT_AVAILABLE);
			else
				cl.setAvailable(Available.TOTAL_NOT_AVAILABLE);
		}
		m_board.setAvailable(Available.NOT_AVAILABLE);
		Cell from = m_board.getCellFrom();
		if(from != null)
		{
			// The fox may try all four entries of its direction array, a hound only its two.
			int steps = (from.m_stone == STONE_FOX) ? 4 : 2;
			int[] direction = (from.m_stone == STONE_FOX)
					? m_directionFox
					: m_directionHounds;
			for(int i=0; i<steps; i++)
			{
				Cell to = from.m_closedCell[direction[i]];
				// Stone value 2 is what onMove writes into a vacated square, so only empty
				// neighbours are offered.
				if(to != null 
						&& to.m_stone == 2)
				{
					to.setAvailable(Available.AVAILABLE);
				}
			}
			m_board.setHowShowAvailableMoves(4);
			m_xEnv.redraw(0);
		}
	}
	
	@Override
	public boolean	onSetupModeOff()
	{
		boolean ret = false;
		
		// Rebuilds the tracked pieces from the edited board, rejecting it at once on a second fox
		// or a fifth hound.
		if(super.onSetupModeOff())
		{
			int hounds = 0;
			m_fox = null;
			for(int i=0; i<m_totalCells; i++)
			{
				Cell cl = m_board.getCell(i);
				if(cl.m_stone == STONE_FOX)
				{
					if(m_fox != null)
						return false;
					m_fox = cl;
				}
				else
				if(cl.m_stone == STONE_HOUNDS)
				{
					if(hounds == TOTAL_HOUNDS)
						return false;
					m_hounds[hounds++] = cl;
				}
			}
			// Setup is valid only with exactly one fox and four hounds.
			ret = (hounds == TOTAL_HOUNDS && m_fox != null);
		}
		return ret;
	}
	
	@Override
	public	void	afterSetupModeOff()
	{
		onSetupModeOff();
	}

	@Override
	public void	onBegin()
	{
		// The fox starts at row 0, column 2; hounds fill the last row at columns 1, 3, 5 and 7.
		int col = 2;
		int row = 0;
		int stone;
		
		///// put fox
		m_fox = m_board.getCell(row, col);
		m_board.setData(m_fox, STONE_FOX);

		//// put hounds
		col = 1;
		row = m_rows - 1;
		for(stone = 0; stone < TOTAL_HOUNDS; stone++)
		{
			m_hounds[stone] = m_board.getCell(row, col);
			m_board.setData(m_hounds[stone], STONE_HOUNDS);
			col += 2;
		}
		
		for(int i=0; i<m_totalCells; i++)
		{
			Cell cl = m_board.getCell(i);
			cl.setType(0);
			if((cl.m_row + cl.m_col) % 2 == 0)
				cl.setAvailable(Available.NOT_AVAILABLE);
			else
				cl.setAvailable(Available.TOTAL_NOT_AVAILABLE);
		}
	}
	
	@Override
	public	void	savePosition(int level)
	{
		FoxHoundsPos fh = m_fox_stack[level];
		fh.m_fox = m_fox;
		for(int i=0; i<TOTAL_HOUNDS; i++)
			fh.m_hounds[i] = m_hounds[i];
	}
	
	@Override
	public	void	restPosition(int level)
	{
		FoxHoundsPos fh = m_fox_stack[level];
		m_fox = fh.m_fox;
		for(int i=0; i<TOTAL_HOUNDS; i++)
			m_hounds[i] = fh.m_hounds[i];
	}

	/**
	 * Depth-first relaxation: each reached cell gets the smallest step count found so far and is
	 * revisited when a shorter path appears. Occupied cells are not skipped, so counts ignore
	 * blocking.
	 */
	private	void	ownershipsHounds(Cell rootCl, int level)
	{
		Cell cl;
		level++;
		int directions = 2;
		int[] directionHounds = m_directionHounds;
		
		for(int i=0; i<directions; i++)
		{
			cl = rootCl.m_closedCell[directionHounds[i]];
			if(cl != null)
			{
				if(cl.m_queenOwnership[STONE_HOUNDS] > level)
				{
					cl.m_queenOwnership[STONE_HOUNDS] = level;
					ownershipsHounds(cl, level);
				}
			}
		}
	}
	
	private	void	ownershipsFox(Cell rootCl, int level)
	{
		Cell cl;
		level++;
		int directions = 4;
		int[] directionFox = m_directionFox;
		
		for(int i=0; i<directions; i++)
		{
			cl = rootCl.m_closedCell[directionFox[i]];
			if(cl != null)
			{
				if(cl.m_queenOwnership[STONE_FOX] > level)
				{
					cl.m_queenOwnership[STONE_FOX] = level;
					ownershipsFox(cl, level);
				}
			}
		}
	}
	
	/**
	 * Hound row range and edge count, filled by getListMoves when the fox moves and reused in
	 * onMove, since the hounds stay put during a fox move.
	 */
	int	m_hrowsMin, m_hrowsMax, m_honEdge; /* for evaluate func */
	
	@Override
	public int getListMoves(GAME_MOVE[] cellsMove, int stone)
	{
		Cell from, to;
		int i, j;
		int iNumMoves = 0;
	
		int opponent = (stone == STONE_FOX)
			? STONE_HOUNDS
			: STONE_FOX;
			
		/* reset opponent ownership distances for the evaluation function */
		for(i=0; i< m_totalCells; i++)
		{
			from = m_board.m_cells[i];
			// Only the opponent's map is cleared here; onMove clears and rebuilds the mover's map
			// after the trial move.
			from.m_queenOwnership[opponent] = INFINITY;
		}
		m_honEdge = 0;
		m_hrowsMin = 999;
		m_hrowsMax = 0;
		///////////////////////////////////////////////////////
	
		if(stone != STONE_FOX)
		{	
			ownershipsFox(m_fox, 0);
			for(i=0; i< TOTAL_HOUNDS; i++)
			{
				for(j=0; j<2; j++)
				{
					to = m_hounds[i].m_closedCell[m_directionHounds[j]];
					if(to != null
							&& to.m_stone == 2)
					{
						iNumMoves = 
							Engine.current.addMoveToList(cellsMove, iNumMoves, m_hounds[i], to);
						// A -1 from the engine means the list could not take the move, and it is
						// passed straight up.
						if(iNumMoves == -1)
							return -1;
					}
				}
			}		
		}
		else
		{
			for(i=0; i< TOTAL_HOUNDS; i++)
			{
				ownershipsHounds(m_hounds[i], 0);
				if(m_hrowsMin > m_hounds[i].m_row)
					m_hrowsMin = m_hounds[i].m_row;
				if(m_hrowsMax < m_hounds[i].m_row)
					m_hrowsMax = m_hounds[i].m_row;
				if(m_hounds[i].m_col == 0)
					m_honEdge++;
				else if(m_hounds[i].m_col == m_cols - 1)
					m_honEdge++;
			}
			for(j=4; j<8; j++)
			{
				to = m_fox.m_closedCell[j];
				if(to != null
						&& to.m_stone == 2)
				{
					iNumMoves = 
						Engine.current.addMoveToList(cellsMove, iNumMoves, m_fox, to);
					if(iNumMoves == -1)
						return -1;
				}
			}
		}
		
		return iNumMoves;
	}

	
	@Override
	public MoveResult	onMove(MoveType type, Cell from, Cell to, int stone, int mov_num)
	{
		Cell cl;
		MoveResult res = MoveResult.OK;
		Cell fox = (stone == STONE_FOX)
				? to
				: m_fox;
		// The board is changed for a trial move too, so liberties and win checks see the new
		// position; PREMOVE undoes it below.
		m_board.setData(from, 2);
		m_board.setData(to, stone);
		int hrowMin = 999;
		int hrowMax = 0;
		int foxLiberties = 0;
		for(int i=4; i<8; i++)
		{
			cl = fox.m_closedCell[i];
			if(cl != null
					&& cl.m_stone == 2)
				foxLiberties++;
		}
		
		if(stone == STONE_FOX)
		{
			if(fox.m_row == FOX_LAST_ROW)
				res = MoveResult.WIN;
		}
		else
		{
			if(foxLiberties == 0)
				res = MoveResult.WIN;
			else
			{
				for(int i=0; i<TOTAL_HOUNDS; i++)
				{
					// m_hounds is only updated for real moves, so the moved hound is swapped in by
					// matching its id.
					cl = (from.m_id  == m_hounds[i].m_id)
							? to
							: m_hounds[i];
					if(cl.m_row < hrowMin)
						hrowMin = cl.m_row;
					if(cl.m_row > hrowMax)
						hrowMax = cl.m_row;
				}
				// A hound move that leaves every hound on row 0 loses.
				if(hrowMax == 0)
					res = MoveResult.LOSE;
			}
		}
		
		if(type == MoveType.PREMOVE)
		{
			if(res != MoveResult.WIN)
			{
				int i;
				int a, b;
				
				/////// evaluation func
				for(i=0; i< m_totalCells; i++)
				{
					cl = m_board.m_cells[i];
					cl.m_queenOwnership[stone] = INFINITY;
				}

				int weakHounds = 0;
				
				// Example with default weights: two free fox squares and the fox on row 3 give
				// -(20*2) - 1*9 = -49.
				m_moveValue = -(m_f_fox_liberties * foxLiberties);
				m_moveValue -= m_f_fox_progress * (fox.m_row * fox.m_row);
				
				int honEdge = 0;
				
				if(stone == STONE_FOX)
				{
					ownershipsFox(fox, 0);					
					for(i=0; i< TOTAL_HOUNDS; i++)
					{
						cl = (from.m_id  == m_hounds[i].m_id)
								? to
								: m_hounds[i];
						if(cl.m_row <= fox.m_row)
							weakHounds++;
					}	
					// Fox moves reuse the hound figures that getListMoves stored for this
					// position.
					hrowMin = m_hrowsMin;
					hrowMax = m_hrowsMax;
					honEdge = m_honEdge;
				}
				else
				{
					for(i=0; i< TOTAL_HOUNDS; i++)
					{
						cl = (from.m_id  == m_hounds[i].m_id)
								? to
								: m_hounds[i];
						
						ownershipsHounds(cl, 0);
						if(cl.m_row <= fox.m_row)
							weakHounds++;
						if(cl.m_col == 0)
							honEdge++;
						else if(cl.m_col == m_cols - 1)
							honEdge++;
					}
				}
				
				m_moveValue -= m_f_weak_hounds * weakHounds;
				m_moveValue -= honEdge * 2;
				// The row spread is squared, so hounds spread over rows 5 to 7 cost (7-5)^2*20 =
				// 80.
				m_moveValue -= (hrowMax - hrowMin) * (hrowMax - hrowMin) * m_f_range_hounds; 

				/////// penalize free fox squares the hounds cannot reach
				for(int l=4; l<8; l++)
				{
					cl = fox.m_closedCell[l];
					if(cl != null
						&& cl.m_stone == 2
						&& cl.m_queenOwnership[STONE_HOUNDS] == INFINITY)
							m_moveValue -= 10000;
				}
				//////// evaluation calculate moves account
				a=0;
				b=0;
				for(i=0; i< m_totalCells; i++)
				{
					cl = m_board.m_cells[i];
		
					if(cl.m_queenOwnership[STONE_HOUNDS] < cl.m_queenOwnership[STONE_FOX])
						a++;
					else if(cl.m_queenOwnership[STONE_HOUNDS] > cl.m_queenOwnership[STONE_FOX])
						b++;
				}
				// Counts squares each side reaches first: a for hounds, b for the fox. The
				// difference moves the score toward the side with more such squares.
				m_moveValue += (a - b);

				// The score is built from the hounds' side, so it is negated for a fox move. A
				// hound stepping to a row above the fox's row is rated STUPID.
				if(stone == STONE_FOX)
					m_moveValue = -m_moveValue;
				else
				{
					if(to.m_row < fox.m_row)
						m_moveRating = MoveRating.STUPID;
				}
			}
			// Restores both squares so the board is unchanged after a PREMOVE.
			m_board.setData(from, stone);
			m_board.setData(to, 2);
		}
		else
		{
			// A real move updates the tracked piece that moved, so later turns see its new cell.
			if(stone == STONE_FOX)
				m_fox = to;
			else
			{
				for(int i=0; i< TOTAL_HOUNDS; i++)
				{
					if(m_hounds[i].m_id == from.m_id)
					{
						m_hounds[i] = to;
						break;
					}
				}
			}
		}
		return res;
	}

	@Override
	public XImage	getImage(int stone, int type, int set, int width, int height)
	{
		if(stone == STONE_FOX)
			return ImageStones.me.getImageFox();
		else if(stone == STONE_HOUNDS)
			return ImageStones.me.getImageDog();
		// Stones other than fox and hound get no image.
		return null;
	}
	
	@Override
	public final	String	getStoneName(int stone)
	{
		if(stone == STONE_FOX)
			return MyMsg.get(115);
		else if(stone == STONE_HOUNDS)
			return MyMsg.get(116);
		return super.getStoneName(stone);
	}

	@Override
	public void onDescMove(StringBuffer s, Cell org, Cell dst, int stone)
	{
		super.onDescMove(s, org, dst, stone);
		s.append("Hounds:");
		for(int i=0; i<TOTAL_HOUNDS; i++)
		{
			if(i != 0)	s.append(", ");
			// Appends each hound cell and then the fox cell in their string form after the base
			// description.
			s.append(m_hounds[i]);
		}
		s.append("\n");
		s.append("fox:");
		s.append(m_fox);
	}
}
