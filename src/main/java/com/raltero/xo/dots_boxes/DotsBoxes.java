/*
 * Runs Dots and Boxes, where each board cell is a box and its m_type holds a bit mask of the sides
 * drawn so far. onClick turns a clicked edge into a move, and getListMoves offers every undrawn
 * side of every unclaimed box to the engine. Both lead to onMove, which draws the side on both
 * boxes that share it and claims any box it closes. onMove then scores the position and returns
 * MOVE_AGAIN while the game goes on after a box is closed. For PREMOVE evaluations, onMove puts
 * every change back before returning.
 */
package com.raltero.xo.dots_boxes;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public final class DotsBoxes extends BaseGame implements XoAble,XoGameDesc
{
    /**
     * The four side bits sum to 2+4+8+16 = 30, so a box equals this value only when all its sides
     * are drawn.
     */
    final static int full_box = 30;
    
	final static int DIRECTION_VALUES[]={2,4,8,16};
    /**
     * Gives the bit the same edge has in the neighbouring box: direction 0 (bit 2) is seen as bit
     * 4 from the other side, and direction 2 (bit 8) as bit 16.
     */
    final static int OTHER_DIRECTION_VALUES[]={4,2,16,8};

    /**
     * Static work stack for getChainLong, shared by all instances and holding up to 100 cells.
     */
    static Cell _stacks[]=new Cell[100];

	/**
	 * Parity of m_totalCells, set in onBegin and compared with the parity of chain lengths when
	 * scoring PREMOVE moves.
	 */
	private int m_evenOddValus;

	public DotsBoxes()
	{
		m_evenOddValus=0;

		m_code=259;
		m_name="Dots and Boxes";
		m_iVersion=1;
		m_iSubversion=0;
		m_iRevision=0;
		m_releaseDate="November 16, 2012";
		m_webPageRule="dots_boxes";
		m_dimension=4;
		m_selectMode=GameSelectMode.DROP;
		m_boardType=BoardType.DOTS_BOXES;
		m_maxLevel=5;

		m_isSetupPos=false;
		m_isHistory=false;
		m_isOptions=true;

		for (int i=5;i<8;i++)
			addSize(i, i);
		m_rows=m_arrSizes.get(0).rows;
		m_cols=m_rows;

		// Walks i from 16 down while j counts up, giving entry 16 the value 8, 15 the value 6, 14
		// the value 4, 13 the value 3 and every lower entry 2.
		for (int i=16,j=0;i>=0;i--,j++)
		{
			m_iMaxMovesForSearch[i]=8;
			if (j>3)
				m_iMaxMovesForSearch[i]=2;
			else if (j>2)
				m_iMaxMovesForSearch[i]=3;
			else if (j>1)
				m_iMaxMovesForSearch[i]=4;
			else if (j>0)
				m_iMaxMovesForSearch[i]=6;
		}
	}

	public final void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.dots_boxes.DotsBoxes", "Go games", "xo/dots_boxes.png");
	}

	public final boolean isWaitClickMode() {return true;}
	public final void setEA(int index)
	{
	}

	public void onBegin()
	{
		m_evenOddValus=m_totalCells%2;
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			cl.m_type=0;
			cl.m_groupid=0;
		}
	}

	public void onClick(int x,int y)
	{
		Cell c=m_board.getEdgeByLocation(x,y);
		if (c!=null)
		{
			// The returned cell's m_tag is the direction index of the clicked side, and the move
			// is made only if that side is not drawn yet.
			int v=DIRECTION_VALUES[c.m_tag];
			if ((c.m_type&v)==0)
				m_engine.doMove(MoveType.PERMANENT, null, c, c.m_tag);
		}
	}

	public MoveResult onMove(MoveType type,Cell from,Cell to,int stone,int moveType)
	{
		MoveResult res=MoveResult.OK;
		boolean isMove0=false,isMove1=false;

		// Keeps the old side mask of to, so PREMOVE can restore it at the end.
		int groupid0=to.m_type, groupid1=0;
		int v=DIRECTION_VALUES[moveType];
		to.m_type|=v;
		if (to.m_type==full_box)
		{
			isMove0=true;
			if (to!=null)
				m_board.setData(to,stone);
		}
		else if (getCount(to)==3)
			m_moveRating=MoveRating.STUPID;

		Cell c=to.m_closedCell[moveType];
		if (c!=null)
		{
			// PREMOVE saves the neighbour's mask for restoring, and TEMP pushes the neighbour with
			// toStack before it is changed.
			if (type==MoveType.PREMOVE)
				groupid1=c.m_type;
			else if (type==MoveType.TEMP)
				m_board.toStack(c);

			v=OTHER_DIRECTION_VALUES[moveType];
			c.m_type|=v;
			if (c.m_type==full_box)
			{
				isMove1=true;
				if (c!=null)
					m_board.setData(c,stone);
			}
			else if (!isMove0 && getCount(c)==3)
				m_moveRating=MoveRating.STUPID;
		}

		boolean isEndOfGame=true;
		int my=0,en=0;
		// m_stone 2 marks an unclaimed box. Clearing m_tag here also resets the visited marks that
		// getChainLong relies on.
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			if (cl.m_stone==2)
				isEndOfGame=false;
			else if (cl.m_stone==stone)
				my++;
			else
				en++;

			cl.m_tag=0;
		}

		if (my>m_totalCells/2)
			m_moveRating=MoveRating.WILL_WIN;

		int n=my-en;
		// Example: with 25 cells, 3 boxes owned and 1 lost, the base value is 25*10*2 = 500,
		// before the random 0..m_totalCells noise that PREMOVE adds.
		m_moveValue=m_totalCells*10*n;
		if (type==MoveType.PREMOVE)
		{
			m_moveValue+= BaseLib.getRandomValue(m_totalCells);
			if (isMove0)
			{
				// to must be set back to unclaimed before getChainLong, which counts nothing when
				// it starts on a claimed cell.
				if (to!=null)
					m_board.setData(to,2);
				if (m_moveRating==MoveRating.OK)
				{
					int k=getChainLong(to);
					if (k>2)
					{
						// Example with m_evenOddValus 1 and a chain of k=3: stone 0 is not
						// penalised, while stone 1 loses 2*m_totalCells.
						if (stone==0)
						{
							if (k%2 != m_evenOddValus)
								m_moveValue-=m_totalCells*2;
						}
						else
						{
							if ((k%2)==m_evenOddValus)
								m_moveValue-=m_totalCells*2;
						}
					}
				}
			}

			if (isMove1 && c!=null)
				m_board.setData(c,2);

			to.m_type=groupid0;
			if (c!=null)
				c.m_type=groupid1;
		}
		else if (type==MoveType.TEMP)
		{
		}
		else
		{
			// Animation step is the cell width / 16, at least 1 (a width of 40 gives 2). m_groupid
			// copies the drawn sides, with 0x40 added for stone 1.
			to.setAnimationType(AnimationType.SHOW);
			float temp=m_board.getCellWidth()/16.0f;
			int i=(int)temp;
			if (i==0) i=1;
			to.setAnimationStep(i);
			to.m_tag=moveType;
			to.m_groupid=to.m_type;
			if (stone==1)
				to.m_groupid|=0x40;
			if (c!=null)
			{
				c.m_groupid=c.m_type;
				if (stone==1)
					c.m_groupid|=0x40;
			}
		}

		// Closing a box ends the game when no box is left unclaimed, judged by the
		// owned-minus-lost count n. Otherwise the same side moves again.
		if (isMove0 || isMove1)
		{
			if (isEndOfGame)
			{
				if (n==0)
					res=MoveResult.NULL;
				else if (n<0)
					res=MoveResult.LOSE;
				else
					res=MoveResult.WIN;
			}
			else
				res=MoveResult.MOVE_AGAIN;
		}
		return res;
	}

    public int getListMoves(GAME_MOVE moveList[],int stone)
	{
        int n=0;
		for (int i=0;i<m_totalCells;i++)
		{
			Cell cl=m_board.getCell(i);
			if (cl.m_stone==2)
			{
				// Each undrawn side of an unclaimed box becomes one move. A -1 from addMoveToList
				// is passed straight back.
				for (int j=0;j<4;j++)
				{
					if ((cl.m_type&DIRECTION_VALUES[j])==0)
					{
						n=m_engine.addMoveToList(moveList, n, null, cl, j);
						if(n==-1)
							return -1;
					}
				}
			}
		}

		return n;
	}

    public MyMenu getGameMenu()
    {
		// The menu is built once, but its size index is refreshed on every call.
		if(m_mnuGame==null)
		{
			m_mnuGame=new XMenu(MyMsg.get(51), 12);
			m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		setBoardSizeMenuIndex();
		return m_mnuGame;
	}

	// counts the empty cells connected to cl through drawn edges
	final int getChainLong(Cell cl)
	{
		int n=0;
		if (cl.m_stone==2)
		{
			// Depth-first walk: m_tag=1 marks a cell as pushed so it is counted once, and the walk
			// crosses only drawn sides into unclaimed boxes.
			cl.m_tag=1;
			int top=0;
			n=0;
			_stacks[top++]=cl;
			while(top>0)
			{
				cl=_stacks[--top];
				n++;

				for (int i=0;i<4;i++)
				{
					if ((cl.m_type&DIRECTION_VALUES[i])!=0)
					{
						Cell c=cl.m_closedCell[i];
						if (c!=null && c.m_stone==2 && cl.m_type!=0 && c.m_tag==0)
						{
							c.m_tag=1;
							_stacks[top++]=c;
						}
					}
				}

			}
		}

		return n;
	}

	/**
	 * Returns the number of drawn sides, from 0 to 4.
	 */
	static int getCount(Cell cl)
	{
		int l=0;
		if ((cl.m_type&2)!=0) l++;
		if ((cl.m_type&4)!=0) l++;
		if ((cl.m_type&8)!=0) l++;
		if ((cl.m_type&16)!=0) l++;
		return l;
	}
	
}
