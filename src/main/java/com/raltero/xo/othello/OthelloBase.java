/*
 * Plays and scores Othello on either the square 8x8 board or a six-direction board with rows of 6
 * to 11 cells, with an optional anti-game scoring and a Desdemona rule. Cell values 0 and 1 are
 * the two players' stones, 2 is a free cell and 3 is a neutral cell that ordinary capture lines
 * cannot cross. getListMoves counts frontier stones and free cells and lists every free cell as a
 * candidate. onMove then plays one candidate and flips captured lines; for a PREMOVE it scores the
 * position from cell weights, mobility, frontier, stable stones, edges, stone count and parity,
 * then undoes the move through the board stack. savePosition and restPosition keep m_freeCells per
 * search level, because onMove reads the count left by getListMoves.
 */
package com.raltero.xo.othello;

import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.MyCorner;
import com.raltero.xo.base.XoAble;

public class OthelloBase extends BaseGame implements XoAble
{
 /**
  * Holds only the free-cell count for one search level; the stones themselves are restored through
  * m_board's stack in onMove.
  */
 class OthelloPos
{
	int freeCells;
}

// position that closed the ring of freecells 1 behind  
static int[] ring1 = {7,8,9,10,11, 14, 19,22, 28,31, 38,41, 49,52, 59,62, 68,71, 76, 79, 80,81,82,83};
/**
 * Must equal the number of entries in ring1 (24), since stable6 reads exactly that many indices.
 */
static int RING1_SIZE = 24;

// ----------------------------------------------------
OthelloPos[] m_positions = new OthelloPos[17];
/**
 * Number of direction axes tested by isStable: 4 on the square board and 3 on the six-direction
 * board, each axis pairing direction i with m_board.relatedIndex(i); set in onBegin.
 */
int m_dimension2;
boolean m_isAntiGame =false;
/**
 * When true, capture lines may run through value-3 cells, and each flipped cell toggles between
 * value 3 and the mover's stone instead of simply changing colour.
 */
boolean m_isDesdemonaRule =false;

// ----------------------------------------------------
// data values for each position, that needs to be saved
int m_freeCells = 0;	// Number of free positions
/**
 * Stable-stone counts for stone 0 (X) and stone 1 (O), recomputed by stable or stable6 during a
 * PREMOVE and printed by onDescMove.
 */
int m_iNumStablesX;
int m_iNumStablesO;
/**
 * Evaluation weights combined in onMove; the constructor registers them in this order and setEA
 * reads them back in the same order.
 */
double m_f_cell_weight=1, m_f_mobility=10,m_f_front=32,m_f_stable=500,
m_f_edge=2,m_f_total_stones=1, m_f_parity = 10;
MyCorner[] m_corner = new MyCorner[6];
// number of each player's stones that touch a free position
int[] m_front= new int[2];

/**
 * Sets version data, picks the cell-weight table and registers the weights; the final loop fills
 * all 17 m_positions entries so savePosition never meets a null slot.
 */
public OthelloBase(int dimension)
{
	m_iVersion = 1;
	m_iSubversion = 0;
	m_iRevision = 0;	
	m_releaseDate = "August 26, 2010";
	m_dimension = dimension;
	m_isShowStoneTotal = true;
	
	m_maxLevel = 7;

	m_selectMode = GameSelectMode.DROP;
	if(dimension == 8)
	{
		if(m_rows == 8)
			CELL_WEIGHTS = CELL_WEIGHTS8;
	}
	else 
		CELL_WEIGHTS = CELL_WEIGHT_6_11;

	if(m_isAntiGame)
	{
		 m_f_cell_weight=-1; m_f_mobility=-10;m_f_front=-32;m_f_stable=-32;
		m_f_edge=-2;m_f_total_stones=-1; m_f_parity = -5;
	}
	
	
	addEA("Cell weight", m_f_cell_weight);
	addEA("Mobility", m_f_mobility);
	addEA("Frontier", m_f_front);
	addEA("Stable", m_f_stable);
	addEA("Edges", m_f_edge);
	addEA("Total Stones", m_f_total_stones);
	addEA("Parity", m_f_parity);


	for(int i=0; i< m_positions.length; i++)
		m_positions[i] = new  OthelloPos();
}

/**
 * Loads the seven weights for an engine; k walks 0 to 6 in the constructor's addEA order, so a new
 * weight must be added at the same position in both places.
 */
public void setEA(int engine)
{
	int k=0;
	 m_f_cell_weight=getEA(k++, engine); m_f_mobility=getEA(k++, engine);
	 m_f_front=getEA(k++, engine);m_f_stable=getEA(k++, engine);
	 m_f_edge=getEA(k++, engine);m_f_total_stones=getEA(k++, engine);
	  m_f_parity = getEA(k++, engine);
}


public void onBegin()
{

	// place the initial stones
	if(m_dimension==8)
	{
		m_dimension2 = m_dimension/2;
		// With 8 rows the middle is 4, so cells (3,3) and (4,4) get stone 1 and cells (3,4) and
		// (4,3) get stone 0.
		int middleRow = m_rows/2;int middleCol = m_rows/2;
		m_board.setData(middleRow-1,middleCol-1,1); m_board.setData(middleRow, middleCol,1);
		m_board.setData(middleRow-1,middleCol,0); m_board.setData(middleRow, middleCol-1,0);
	}
	else
	{
		// On the six-direction board the cells listed next are made value 3, and the six centre
		// cells then receive the starting stones.
		m_dimension2 = 3;
		m_board.setData(7,3); m_board.setData(9,3); m_board.setData(11,3); 
		m_board.setData(22,3); m_board.setData(24,3); m_board.setData(26,3);m_board.setData(28,3); 
		m_board.setData(41,3);m_board.setData(43,3);m_board.setData(45,3);	m_board.setData(47,3);	m_board.setData(49,3);
		m_board.setData(62,3); m_board.setData(64,3); m_board.setData(66,3);m_board.setData(68,3);
		m_board.setData(79,3); m_board.setData(81,3);m_board.setData(83,3);

		m_board.setData(34,0);m_board.setData(35,1);m_board.setData(44,1);m_board.setData(46,0);
		m_board.setData(55,0); m_board.setData(56,1);
	}

	// Variant code 241 turns a 3x3 block in each of the four board corners into value-3 cells.
	if(m_code==241)
	{
		for(int r=0;r<3;r++)for(int c=0;c<3;c++)
		{
			m_board.setData(r,c,3);m_board.setData(m_rows-1-r, c,3);
			m_board.setData(r,m_cols-1-c,3);m_board.setData(m_rows-1-r,m_cols-1-c,3);
		}
	}

	
}
/**
 * Resets every cell to NOT_AVAILABLE, then marks a free cell available only where stone would
 * capture, using the block-aware test under the Desdemona rule.
 */
public void selectAvailableCells(int stone)
{
	m_board.setAvailable(Available.NOT_AVAILABLE);
	Cell c;
	for(int n= 0; n< m_totalCells; n++)
	{
		c = m_board.getCell(n);
		if(c.isFree())
			if(m_isDesdemonaRule)
			{
				if(c.isMoveToCaptureWithBlock(stone))
					c.setAvailable(Available.AVAILABLE);
			}
			else if(c.isMoveToCapture(stone, 1, 1000))
				c.setAvailable(Available.AVAILABLE);
	}
	
	m_board.setHowShowAvailableMoves(4);
	m_xEnv.redraw(0);
}


/**
 * level must be below 17, the size of m_positions.
 */
public void savePosition(int level)
{
	m_positions[level].freeCells = m_freeCells;
}
public void restPosition(int level)
{
	m_freeCells  = m_positions[level].freeCells;
}
/**
 * Recounts m_freeCells after a played move; value-3 cells count as free here, just as they do in
 * getListMoves.
 */
public void afterMove()
{
	m_freeCells = 0;
	Cell to;
	for(int i =0 ; i<m_totalCells;i++)
	{
		to = m_board.m_cells[i];
		if(to.m_stone>=2)
			m_freeCells++;
	}
}
/**
 * Counts each player's frontier stones (stones touching a free cell) into m_front and all
 * non-stone cells into m_freeCells, then offers every value-2 cell as a move. Capture legality is
 * left to onMove, which returns INVALID when nothing flips. Returns the move count, or -1 as soon
 * as addMoveToList returns -1.
 */
public int getListMoves(GAME_MOVE[] moves, int stone)
{
	Cell to= null;
	int n = 0;

	// find total number of free and front positions
	m_front[0]=0; m_front[1]=0;
	m_freeCells = 0;
	for(int i =0 ; i< m_totalCells;i++)
	{
		to = m_board.m_cells[i];
		if(to.m_stone<2)
		{
			// position belongs to one of player
			if(to.countFreeCells(2)!=0)
				m_front[to.m_stone]++;
		}
		else // free position
			m_freeCells++;
	}
	
	// find free positions to which it can move
	n =0;
		for(int i =0 ; i<m_totalCells;i++)
		{
			to = m_board.m_cells[i];
			if(to.m_stone==2)
			{
				n=Engine.current.addMoveToList(moves, n, null, to);
				if(n == -1)
					return -1;
			}
		}
	return n;
}
/**
 * 8x8 weights indexed by cell id row by row: corners are worth 500, while the cells touching a
 * corner are negative.
 */
final int[] CELL_WEIGHTS8 =
{
 500,-240,85,69,69,85,-240,500,
	-240,-130,49,23,23,49,-130,-240,
	 85,49,1,9,9,1,49,85,
	 69,23,9,32,32,9,23,69,
	 69,23,9,32,32,9,23,69,
	 85,49,1,9,9,1,49,85,
	 -240,-130,49,23,23,49,-130,-240,
	 500,-240,85,69,69,85,-240,500
};
/**
 * Weights for the six-direction board in rows of 6, 7, 8, 9, 10, 11, 10, 9, 8, 7 and 6 entries,
 * read by onMove with the same cell index i as CELL_WEIGHTS8.
 */
final int[] CELL_WEIGHT_6_11 =
{
	500,-240,300,300,-240,500,
	-340,-240,85,1,85,-240,-340,
	500,-240,85,1,1,85,-240,300,
	500,-240,85,1,1,1,85,-240,300,
	-340,-240,85,1,1,1,1,85,-240,-340,
	500,-240,85,1,1,1,1,1,85,-240,500,
	-340,-240,85,1,1,1,1,85,-240,-340,
	500,-240,85,1,1,1,85,-240,300,
	500,-240,85,1,1,85,-240,300,
	-340,-240,85,1,85,-240,-340,
	500,-340,300,300,-340,500
};
protected int[] CELL_WEIGHTS = CELL_WEIGHTS8;
/**
 * Starting at each of the four m_corners, walks one fixed direction until the board ends. It reads
 * the cells as a base-3 number with the corner as the lowest digit (0 free, 1 own, anything else
 * 2) and sums OthelloEdge.edgeValues at those numbers. For example, own corner, then an opponent
 * cell, then free cells gives 1 + 2*3 = 7.
 */
private int checkEdge(int stone)
{
	int n;
	Cell cl;
	int value =0; int mul, step, k;

	
	for(int i = 3; i>=0;i--)
	{
		n = 0; mul = 1;
		if(i==0) step = 3;
		else if(i==1) step = 1;
		else if(i==2) step = 2; else step = 0;
		cl = m_corners[i];
		while(cl!=null)
		{
			if(cl.m_stone==2) k =0;
			else if(cl.m_stone==stone) k = 1;
			else k = 2;
			n +=mul*k;
			mul  *=3;
			cl = cl.m_closedCell[step];
		}
		value +=OthelloEdge.edgeValues[n];
	}
	return value;
}



// check if cl is stable; a newly found stable cell is marked with tag
boolean isStable(Cell cl, int tag)
{
	if(cl.m_stone==2)
		return false;
	
	// A non-zero tag means the cell was already proven stable and counted, so it is never counted
	// twice.
	if(cl.m_tag !=0)
		return true;
	
	int dist, id, otherdist;
	Cell neigh;
	int i, k,st = cl.m_stone;
	
	boolean isEdge;

	// For each axis, dist starts at 2 and loses one for each side whose line leaves the run of
	// tagged same-colour stones before the board edge. A side that runs straight into the edge, or
	// only through tagged stones of the same colour, keeps its point.
	for(i = 0; i<m_dimension2;i++)
	{
		dist = 2; isEdge = true;
		for(k =0; k<2;k++)
		{
			if(k==0) id = i; else id = m_board.relatedIndex(i);
			otherdist = 0;
			for(neigh = cl.m_closedCell[id];neigh!=null; neigh = neigh.m_closedCell[id])
			{
				if(neigh.m_stone == 2)
				{
					isEdge= false;
					if(otherdist ==0)
						dist --;
					break; // from for neigh
				}
				else if(otherdist != 0)
					continue;
				else if(neigh.m_stone != st || neigh.m_tag==0)
				{
					dist--;
					otherdist = 1;
					continue;
				}
				else
					break;
			}
		}
		// Both sides open fails the axis only if a free cell lies on the line; a fully filled line
		// cannot be flipped along this axis.
		if(dist == 0)
			if(!isEdge)
				return false;
	}


	if(cl.m_stone==0)
		m_iNumStablesX++;
	else
		m_iNumStablesO++;

	// The tag lets later isStable calls treat this stone as an anchor for its neighbours.
	cl.m_tag = tag;



	return true;
}
/**
 * Counts stable stones on the six-direction board by scanning both edges of each occupied corner.
 * Untagged stones of the corner's colour count for that colour at once. Opponent stones count for
 * the opponent only when the edge has no free cell. Tags stop a cell shared by two edges from
 * being counted twice, and the ring1 cells are then checked with isStable.
 */
private void stable6()
{
	
	int stone;
	MyCorner corner;
	Cell neigh;int j,k,i,id;
		int n, nn;
	boolean isFull;

	m_iNumStablesX =0;
	m_iNumStablesO =0;
	for(i = 0; i< m_totalCells;i++)
		m_board.m_cells[i].m_tag = 0;


	for(i = 0; i< m_dimension;i++)
	{
		corner = MyCorner.m_corners[i];
		stone = corner.m_cell.m_stone;
		if(stone==2)
			continue;
		
			// n starts at 1 for the corner stone and is set to 0 after the first edge, so the
			// corner counts once.
			n = 1;
			for(k=0;k<2;k++)
			{
				nn = 0;
				isFull = true;
				for(j=0; j<MyCorner.m_edgeSize;j++)
				{
					if(k==0) id = corner.m_edge0[j];
					else id = corner.m_edge1[j];
					neigh = m_board.m_cells[id];
					if(neigh.m_stone==stone)
					{
						if(neigh.m_tag==0)
						{
							neigh.setTag(1); // put tag
							n++;
						}
					}
					else  if(neigh.m_stone==1-stone)
					{
						if(neigh.m_tag==0)
						{
							neigh.setTag(1);
							nn++;
						}
					}
					else if(neigh.m_stone==2)
						isFull = false;
				}//for j
				if(stone==0)
				{
					m_iNumStablesX +=n;
					if(isFull)
						m_iNumStablesO +=nn;
				}
				else
				{
					m_iNumStablesO +=n;
					if(isFull)
						m_iNumStablesX +=nn;
				}
				n = 0;
			}// for k
	} // for i

	for(i=0; i<RING1_SIZE;i++)
	{
		neigh = m_board.m_cells[ring1[i]];
		if(neigh.m_stone==0 || neigh.m_stone==1)
			isStable(neigh, 1);
	}
}

/**
 * Tags and counts stable stones on the square board, working inward from all four corners. Pass i
 * visits (i,j) in four corner orientations plus each cell's row/column mirror, so stones found
 * stable on earlier passes anchor isStable for later ones. Scanning stops when a pass adds nothing
 * or either colour exceeds 32, which on 64 cells already decides the rating in onMove.
 */
void stable(int tag)
{
	// reset stable marker(tag) on Board
	for(int i = 0; i< m_totalCells;i++)
		m_board.m_cells[i].m_tag = 0;
	m_iNumStablesX=0;
	m_iNumStablesO = 0;
	boolean isAdded;

	for(int i = 0; i<m_rows/2;i++)
	{
		isAdded =false;
		for(int j = 0; j<m_rows/2;j++)
		{
			for(int k = 0; k<4;k++)
			{
			int row, col;
			if(k==0)
			{
				row = i; col =j;
			}
			else if(k==1)
			{
				row = m_rows-1-i; col =j;
			}
			else if(k==2)
			{
				row = j; col =i;
			}
			else
			{
				row = m_rows-1-i; col =m_cols-1-j;
			}

			if(m_board.inBoard(row, col)==false)
				continue;
			Cell cl = m_board.getCell(row, col);
			if(cl.m_stone!=2 && cl.m_tag ==0)
				if(isStable(cl, tag))
					isAdded = true;
			if(row==col)
				continue;

			// mirrored cell
			cl = m_board.getCell(col, row);
			if(cl.m_stone==2)
				continue;
			if(cl.m_tag ==0)
				if(isStable(cl, tag))
					isAdded = true;
			}
		}
		if(isAdded == false)
			break;
		if(m_iNumStablesX>32 || m_iNumStablesO >32)
			break;
	}// for i
}// stable

// plays stone on 'to' and returns the result; a PREMOVE also rates the position
// in m_moveValue and then undoes the move
public MoveResult onMove(MoveType isTemp, Cell from, Cell to, int stone, int current_level)
{
	

		int n;
	int myFront, enFront;
	Cell cl;
	MoveResult res = MoveResult.INVALID;
	// Stack depth before this move; fromStack(level) rolls back exactly the cells pushed below.
	int level = m_board.m_stackLevel;

	int enemy;
	if(stone==0) enemy= 1;else enemy=0;
	
	m_moveValue = 0;
	// count number of my front cells and enemy
	myFront = m_front[stone];
	// m_front must come from getListMoves on this same position; the neighbour loop adjusts it for
	// the new stone.
	enFront = m_front[enemy];
	n = 0;
	boolean isFreeClose =false;
	for(int i =0; i<m_dimension;i++)
	{
		cl = to.m_closedCell[i];
		if(cl==null)
			continue;
		else if(cl.m_stone==3)
		{
			if(m_isDesdemonaRule==false)
				continue;
		}
		else if (cl.m_stone==2)
		{
			// The new stone becomes one frontier stone if any neighbour is free, counted once
			// however many free neighbours it has.
			if(isFreeClose==false)
			{
				isFreeClose = true;
				myFront++;
			}
			continue;
		}
		else if (cl.m_stone==stone)
		{
			// A neighbour whose only free neighbour is the target cell stops being frontier once
			// that cell is filled; the same applies to the opponent neighbour just below.
			if(cl.m_totalFreeClosedCells==1)
				myFront--;
			continue;
		}
		else if(cl.m_totalFreeClosedCells==1)
			enFront--;

		// Counts opponent cells (and value-3 cells under the Desdemona rule) in direction i up to
		// a stone of the mover's colour. A free cell, a blocking 3 or the board end (cl null)
		// leaves nothing to flip.
		n= 0;
		for(;cl!=null;cl = cl.m_closedCell[i])
		{
			if(cl.m_stone==2)
			{
				n= 0;
				break;
			}
			else if(cl.m_stone== 3)
			{
				if(m_isDesdemonaRule==false)
				{
					n= 0;
					break;
				}
			}
			else if(cl.m_stone==stone)
				break;
			n++;
		}
		if(n  !=0 && cl != null)
		{
			// count moves to change
			cl = to.m_closedCell[i];
			res = MoveResult.OK;
			while(n!=0)
			{
				n--;
				// Temporary moves push each cell before changing it so fromStack can restore it;
				// the target cell is never pushed and is reset by hand after a PREMOVE.
				if(isTemp ==MoveType.TEMP
					|| isTemp ==MoveType.PREMOVE)
					m_board.toStack(cl);

				if(m_isDesdemonaRule)
				{
					if(cl.m_stone==3)
						m_board.setData(cl, stone);
						else
						m_board.setData(cl, 3);
				}
				else
					m_board.setData(cl, stone);
				if(isTemp ==MoveType.PERMANENT)
				{
					cl.set(AnimationType.TURN);
					// A cell that became value 3 under the Desdemona rule animates with the
					// enemy's stone.
					if(cl.m_stone==3)
						cl.setAnimationStone(enemy);
				}
				cl = cl.m_closedCell[i];
			}
		}
	}
	
	if(res != MoveResult.INVALID)
	{
		int totals=0, encells= 0, weights=0, myMobility=0, enMobility=0;
		
		m_board.setData(to, stone);

		Cell to1;
		// One pass over the board collects both sides' mobility on free cells, the stone
		// difference totals, the opponent's stone count and the signed cell-weight sum.
		for(int i =0 ; i< m_totalCells;i++)
		{
			to1 = m_board.m_cells[i];
			if(to1.m_stone==3)
			{
				continue;
			}
			else if(to1.m_stone==2)
			{
				if(m_isDesdemonaRule)
				{
					if(to1.isMoveToCaptureWithBlock(stone))
						myMobility++;
					if(to1.isMoveToCaptureWithBlock(enemy))
						enMobility++;
				}
				else
				{
					if(to1.isMoveToCapture(stone))
						myMobility++;
					if(to1.isMoveToCapture(enemy))
						enMobility++;
				}
				continue;
			}
			else if(to1.m_stone==stone)
			{
				totals++;
				weights+=CELL_WEIGHTS[i];
			}
			else
			{
				totals--;
				encells++;
				weights-=CELL_WEIGHTS[i];
			}
		}
		
		// m_freeCells still holds the pre-move count, so 1 means this move filled the last
		// non-stone cell; in the anti game the side with more stones loses.
		if(m_freeCells ==1 || (enMobility==0 && myMobility==0))
		{
			if(totals == 0)
				res = MoveResult.NULL;
			else if(totals >0)
			{
				if(this.m_isAntiGame)
					res = MoveResult.LOSE;
				else
					res = MoveResult.WIN;
			}
			else
			{
				if(this.m_isAntiGame)
					res = MoveResult.WIN;
				else
					res = MoveResult.LOSE;
			}
		}
		else if(encells ==0)
		{
			if(this.m_isAntiGame)
				res = MoveResult.LOSE;
			else
				res = MoveResult.WIN;
		}
		else if(enMobility ==0)
		{
			// The opponent has no reply but the game is not over, so the mover plays again.
			res = MoveResult.MOVE_AGAIN; // second move
			if(isTemp==MoveType.PERMANENT)
				if(m_engine.isOponentHuman())
					m_xEnv.prompt( MyMsg.get(126), true);
				else
					m_xEnv.prompt( MyMsg.get(202), true);
		}

		if(isTemp==MoveType.PREMOVE)
		{
			int corners = 0;
			if(m_freeCells < m_maxLevel)
				m_activeMove = 1;
			if(m_dimension == 6)
			{
				stable6(); 
			}
			else
			{// 8x8, then 4 corners
				if(m_corners[0].m_stone < 2)
					corners++;
				if(m_corners[1].m_stone < 2)
					corners++;
				if(m_corners[2].m_stone < 2)
					corners++;
				if(m_corners[3].m_stone < 2)
					corners++;
				if(corners != 0)
					this.stable( 1);
				else
				{
					m_iNumStablesX=0;
					m_iNumStablesO = 0;
				}
			}
			// More than half the cells stable for one colour decides the game: on 64 cells, 33
			// stable X stones rate the move WILL_WIN for stone 0 and WILL_LOSE for stone 1.
			if(m_iNumStablesX > m_totalCells/2)
				m_moveRating =stone==0?MoveRating.WILL_WIN: MoveRating.WILL_LOSE;
			else if(m_iNumStablesO > m_totalCells/2)
				m_moveRating =stone==1?MoveRating.WILL_WIN:MoveRating.WILL_LOSE;

			// With the default weights, myMobility 5 against enMobility 3 adds 10*2 = 20, and
			// myFront 4 against enFront 6 subtracts 32*(-2), which adds 64.
			m_moveValue = m_f_cell_weight*weights; 
			m_moveValue += m_f_mobility*(myMobility-enMobility);
			m_moveValue -= m_f_front*(myFront-enFront);
			if(stone == 0) 
				m_moveValue += m_f_stable*(m_iNumStablesX - m_iNumStablesO);
			else
				m_moveValue += m_f_stable*(m_iNumStablesO - m_iNumStablesX);
			if(m_rows== 8 && m_dimension == 8 && !m_isDesdemonaRule)
			{
				m_moveValue += m_f_edge*(checkEdge(stone)-checkEdge(enemy));
				// count # of stones
				if(corners == 4)
					m_moveValue += m_f_total_stones*(m_totalCells-m_freeCells)*totals*totals;
			}
			else
			{
					// m_freeCells/10 is integer division: with 25 free cells the factor is 1 - 2 =
					// -1 under the default weight, so a stone lead lowers the score early on;
					// below 10 free cells the factor becomes +1.
					m_moveValue += (m_f_total_stones-m_freeCells/10)*totals;
			}
			// Parity uses the pre-move free count: an odd count subtracts m_f_parity and an even
			// count adds it.
			if(m_freeCells%2 !=0)
				m_moveValue -= m_f_parity;
			else
				m_moveValue += m_f_parity;
			// Negating the whole score makes the search prefer what normal Othello avoids.
			if(m_isAntiGame)
				m_moveValue = -m_moveValue;

			// undo the move
			m_board.setData(to,2);
			m_board.fromStack(level);
			
		}
		else if(isTemp==MoveType.PERMANENT && res ==MoveResult.OK)
		{// to check if it's corner
			// Only a plain OK move announces a corner, with a message that depends on whether the
			// engine's side is human.
			if(
				to.m_id == this.m_corners[0].m_id
				|| to.m_id == this.m_corners[1].m_id
				|| to.m_id == this.m_corners[2].m_id
				|| to.m_id == this.m_corners[3].m_id
			)
			{
				if(m_engine.isHuman())
					m_xEnv.prompt("You take corner", true);
				else
					m_xEnv.prompt("Corner is mine", true);
			}
		}

	}

	return res;
}

/**
 * Appends the stable counts (mover's first, only when either is non-zero), the target cell's
 * weight and the free-cell count, all taken from the last evaluation or getListMoves run rather
 * than recomputed.
 */
public void onDescMove(StringBuffer s, Cell from, Cell to, int stone)
{
	super.onDescMove(s, from, to, stone);
	if(m_iNumStablesX!=0 ||m_iNumStablesO!=0)
	{
		s.append("# of stable stones:");
		if(stone==0)
		{
			s.append(m_iNumStablesX);s.append(",");s.append(m_iNumStablesO);
		}
		else
		{
			s.append(m_iNumStablesO);s.append(",");s.append(m_iNumStablesX);
		}
		s.append("\n");
	}
	s.append("Cell weight: ");
	s.append(CELL_WEIGHTS[to.getID()]);
	s.append("\n");
	// count total free cells
	s.append("Total free cells:");
	s.append(m_freeCells);

}

}
