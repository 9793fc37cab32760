/*
 * Plays Entropy on a 5x5 board with eight move directions, where each side aims to leave all its
 * stones with no neighbour of their own colour. A stone may move only if it touches a friendly
 * stone, and it slides any distance through empty cells. Before listing moves, getListMoves calls
 * analyseBoard to find an isolated stone of the side to move. When it finds one, only destinations
 * next to that stone are allowed, and onSelectCell shows this check. onMove counts isolated and
 * checked stones, which decide the result, the evaluation and the text added in onDescMove.
 */
package com.raltero.xo.entropy;

import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public class Entropy extends BaseGame implements XoAble,XoGameDesc
{
	static final int ENTROPY_BOARD_SIZE=5;
	/**
	 * Gives (5-1)*(5-2)/2+1 = 7 stones per side, the same as onBegin places: a full row of 5 plus
	 * 2 corner stones.
	 */
	static final int ENTROPY_TOTAL_STONES=(ENTROPY_BOARD_SIZE-1)*(ENTROPY_BOARD_SIZE-2)/2+1;

	private Cell m_checkCell;		// stone of the side to move without neighbours, null if none

	// fields filled by onMove()
	// values are
	// 1. number of isolated stones for first and second players
	// 2. number of stone under check by opponent stones
	private int m_isolated[]=new int[2];
	private int m_stonesInCheck[]=new int[2];

	/**
	 * Registered with addEA in this order, so setEA must read them back in the same order.
	 */
	double m_f_isolated=10;		// evaluation weights
	double m_f_checks=1;

	public Entropy()
	{
		m_code=201;
		m_name="Entropy";
		m_iVersion=1;
		m_iSubversion=0;
		m_iRevision=0;
		m_releaseDate="January 26, 2008";
		m_webPageRule="entropy";
		m_rows=ENTROPY_BOARD_SIZE;
		m_cols=m_rows;
		m_totalCells=m_rows*m_cols;
		m_dimension=8;
		m_selectMode=GameSelectMode.SELECT_MOVE;
		m_maxLevel=7;

		addEA("# of isolated stines",m_f_isolated);
		addEA("# of checks",m_f_checks);

		if (XO.me.isDev())
		{
			m_iCurrentEngine=1;
			m_isCSearchEngine=true;
		}

	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.entropy.Entropy", "Misc","xo/entropy.png");
	}

	public void setEA(int i)
	{
		int index=0;
		m_f_isolated=getEA(index++,i);
		m_f_checks=getEA(index++,i);
	}

	public void onSelectInvalidCell()
	{
		m_board.setAvailable(Available.NOT_AVAILABLE);
		m_xEnv.redraw(0);
	}

	public void onSelectCell()
	{
		// Highlights empty cells along each of the eight rays from the selected stone, but only if
		// that stone has a friendly neighbour. m_checkCell comes from the latest analyseBoard
		// call.
		m_board.setAvailable(Available.NOT_AVAILABLE);
		Cell cl=m_board.getCellFrom();
		if (cl!=null && cl.isStoneInClosedCell(m_engine.getCurStone()))
		{
			for (int i=0;i<m_dimension;i++)
			{
				for (Cell c=cl.m_closedCell[i];c!=null && c.m_stone==2;c=c.m_closedCell[i])
					c.setAvailable(Available.AVAILABLE);
			}
			m_board.setHowShowAvailableMoves(4);

			m_xEnv.redraw(0);
			if (m_checkCell!=null)
				m_xEnv.prompt("Check: "+m_checkCell.toString(NOTATION.AN), true);
		}
	}

	private void analyseBoard(int stone)
	{
		// Resets every m_marked flag and stores the first stone of that side that isClosedCell
		// reports as having no neighbour.
		m_checkCell=null;
		for (int i=0;i<m_totalCells;i++)
			m_board.getCell(i).m_marked=0;
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			if (cl.m_stone==stone && !cl.isClosedCell())
			{
				m_checkCell=cl;
				break;
			}
			cl.m_marked=0;
		}
	}

	public int getListMoves(GAME_MOVE moveList[],int stone)
	{
		int n=-1;
		analyseBoard(stone);
		if (m_checkCell!=null)
		{
			// Marks the cells around the checked stone, so that below only moves landing on them
			// are listed.
			for (int d=0;d<m_dimension;d++)
			{
				Cell cl=m_checkCell.m_closedCell[d];
				if (cl!=null)
					cl.m_marked=1;
			}
		}

		n=0;
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			// Only stones that touch a friendly stone move, sliding along each direction until a
			// non-empty cell stops them.
			if (cl.m_stone==stone && cl.isStoneInClosedCell(stone))
			{
				for (int d=0;d<m_dimension;d++)
				{
					for (Cell c=cl.m_closedCell[d];c!=null && c.m_stone==2;)
					{
						if (m_checkCell!=null)
						{
							if (c.m_marked!=0)
							{
								n=Engine.current.addMoveToList(moveList, n,cl, c);
								if(n==-1)
									return n;
							}
						}
						else
						{
							n=Engine.current.addMoveToList(moveList, n,cl, c);
							if(n==-1)
								return n;
						}
						c=c.m_closedCell[d];
					}
				}
			}
		}
		return n;
	}

	public void onBegin()
	{
		// Fills the first row with stone 0 and the last row with stone 1, and adds one stone at
		// each end of the second and second-last rows.
		for (int i=0;i<m_cols;i++)
		{
			m_board.setData(0,i,0);
			m_board.setData(m_rows-1,i,1);
		}
		m_board.setData(1,0,0);
		m_board.setData(1,m_cols-1,0);
		m_board.setData(m_rows-2,0,1);
		m_board.setData(m_rows-2,m_cols-1,1);
	}

	public MoveResult onMove(MoveType type,Cell clFrom,Cell clTo,int stone,int stoneType)
	{
		int other=stone==0?1:0;
		MoveResult res=MoveResult.OK;
		// The move is applied first so the counts see the new board. PREMOVE undoes it further
		// down.
		m_board.setData(clFrom, 2);
		m_board.setData(clTo, stone);

		m_isolated[0]=0;
		m_isolated[1]=0;

		m_stonesInCheck[0]=0;
		m_stonesInCheck[1]=0;
		
		// check for isolated stones and stones under check
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			if (cl.m_stone==stone)
			{
				if (!cl.isStoneInClosedCell(stone))
				{
					m_isolated[stone]++;
					if (!cl.isStoneInClosedCell(other))
						m_stonesInCheck[stone]++;
				}
			}
			else if (cl.m_stone!=2)
			{
				// An opponent stone without a friendly neighbour is counted as isolated and tagged
				// 1. The ray test below reads these tags.
				if (!cl.isStoneInClosedCell(other))
				{
					m_isolated[other]++;
					cl.m_tag=1;
				}
				else cl.m_tag=0;
			}
		}

		boolean isStoneUnderCheck=false;	// check for move again rule
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			if (cl.m_stone==other)
			{
				if (cl.m_tag!=0)	// under check
				{
					// For the first isolated opponent stone that also has no mover's stone next to
					// it, each ray is scanned past empty cells and tagged opponent stones.
					// MOVE_AGAIN holds only if no untagged opponent stone is seen before the
					// mover's stone blocks the ray.
					if (!cl.isStoneInClosedCell(stone))
					{
						m_stonesInCheck[other]++;
						if (!isStoneUnderCheck)
						{
							isStoneUnderCheck=true;
							for (int d=0;d<m_dimension;d++)
							{
								for (Cell c=cl.m_closedCell[d];c!=null;c=c.m_closedCell[d])
								{
									if (c.m_stone==other)
									{
										if (c.getTag()==0) // not under check
										{
											isStoneUnderCheck=false;
											break;
										}
									}
									else if (c.m_stone!=2)
										break;
								}

								if (!isStoneUnderCheck) break;
							}
						}
					}
				}
			}
		}

		if (isStoneUnderCheck)
			res=MoveResult.MOVE_AGAIN;

		// These checks come after the MOVE_AGAIN rule, so a finished game overrides it. If both
		// sides have all 7 stones isolated, the game is a draw.
		if (m_isolated[stone]==ENTROPY_TOTAL_STONES)
		{
			if (m_isolated[other]==ENTROPY_TOTAL_STONES)
				res=MoveResult.NULL;
			else
				res=MoveResult.WIN;
		}
		else if (m_isolated[other]==ENTROPY_TOTAL_STONES)
			res=MoveResult.LOSE;

		if (type==MoveType.PREMOVE)
		{
			m_board.setData(clFrom, stone);
			m_board.setData(clTo, 2);
			// Example: 3 vs 1 isolated and 1 vs 0 in check give 10*2 - 1*1 = 19.
			m_moveValue=m_f_isolated*(m_isolated[stone]-m_isolated[other]);
			m_moveValue-=m_f_checks*(m_stonesInCheck[stone]-m_stonesInCheck[other]);
		}


		return res;
	}

    public void onDescMove(StringBuffer sb,Cell clFrom,Cell clTo,int stone)
    {
    	int other=stone==0?1:0;
        super.onDescMove(sb,clFrom,clTo,stone);
		// Reads the counts left by the last onMove call, so that call must come first.
		sb.append(m_isolated[stone]).append(",").append(m_isolated[other]);
    }

}
