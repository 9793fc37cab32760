/*
 * Keeps a fixed pool of cells and links each one to its neighbours, for square grids with 4 or 8
 * directions or hexagonal grids with 6. It turns clicks, drags and keys into a selection and hands
 * finished moves to the engine, and it paints the board, stones, notation, totals and dice. The
 * required order is: init (reached through reinit) copies the game's dimensions and builds the
 * links, calculateSize derives the cell size and the field rectangle, and calculateCellsLocation
 * gives every cell the screen point that hit tests and drawing read. Per-stone counts in m_total
 * stay in step only while stones change through setData, setBoardTo, clear or fromStack. Most
 * methods read m_game, m_engine and m_xEnv without null checks, so these must be set first.
 */
package com.raltero.xo.base;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.IRect;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.serbase.XPaintAttr;
import com.raltero.serbase.XRect;
import com.raltero.serbase.XoGraphics;

/**
 * Base class for concrete boards: it owns the cell pool, the undo stack and the layout state,
 * while game rules come from the BaseGame in m_game.
 */
abstract public class Board implements XoAble
{

	/**
	 * Size of the preallocated cell pool, enough for a 25 by 25 grid; createCell reports an error
	 * once all 625 cells are handed out.
	 */
	static final int	MAX_CELLS				= 25 * 25;
	/**
	 * Capacity of the undo stack; toStack writes one record per changed cell, so a single move
	 * that touches many cells uses many records.
	 */
	static final int	MAX_STACK				= 500;
	/**
	 * Length of m_total, which is indexed directly by stone value, so every stone value stored in
	 * a cell must be below 100.
	 */
	static final int	MAX_TYPES				= 100;
	/**
	 * Base size for the availability marker; calculateSize scales it by the shorter screen side
	 * over 480, so a 960 pixel side gives 12.
	 */
	public static final int	MARKED_SIZE				= 6;
	
	/**
	 * Static, so every board instance shares it; calculateSize overwrites it with
	 * AVAILABLE_MARKED_SIZE.
	 */
	static int			BOARD_MARK_SIZE			= 10;
	public static int			AVAILABLE_MARKED_SIZE	= MARKED_SIZE;

	/**
	 * Set by both constructors, so it always refers to the most recently constructed board.
	 */
	public static Board		s_curBoard				= null;
	/**
	 * Pixels per axis that a moving stone advances in one frame; calculateSize resets it to
	 * shortSide/480*4, so a 720 pixel side gives 6.
	 */
	static int ANIMATION_MOVE_STEP_SIZE = 4;
	/**
	 * Divisor for the flip animation: each frame runs cellSizeX/8 steps (at least one).
	 */
	final static int	ANIMATION_TURN_STEP_SIZE	= 8;
	/**
	 * Bits of m_howDrawStone tested in drawStone: STONE_AS_CELL also fills the whole cell,
	 * STONES_AS_BOXES draws squares instead of ovals. FLAT_BOXES, defined further down, belongs to
	 * the same set.
	 */
	public static final int	STONE_AS_CELL				= 0x4;
	public static final int	STONES_AS_BOXES				= 0x8;
	public static final int	STONES_AS_CIRCLE			= 0x10;

	/**
	 * Bits of m_howShowAvailableMoves, tested by drawBoard, drawStones and
	 * drawStoneMarkForEmptyStones to decide which cells get availability markers and which fill
	 * style a non-available cell uses.
	 */
	public static final int	SHOW_NON_AVAILABLE_STONE	= 0x02;
	public static final int	SHOW_AVAILABLE_FOR_EMPTY_STONE	= 0x04;
	public static final int	SHOW_AVAILABLE_FOR_MY_STONE= 0x08;
	public static final int SHOW_AVAILABLE_FOR_EN_STONE = 0x10;
	public static final int SHOW_NON_AVAILABLE_STYLE_LR = 0x20; //LEFT_RIGHT
	public static final int SHOW_NON_AVAILABLE_STYLE_TB = 0x40; //TOP_BOTTOM
	
	/**
	 * Slots in Cell.m_closedCell for square boards, laid out to match DR and DC: 0 to 3 are the
	 * orthogonal steps and 4 to 7 the diagonal steps, so a 4-direction board uses only the first
	 * four.
	 */
	public static final int DOWN_LEFT_INDEX = 7;
	public static final int DOWN_RIGHT_INDEX = 5;
	public static final int UP_LEFT_INDEX = 4;
	public static final int UP_RIGHT_INDEX = 6;
	public static final int	RIGHT_INDEX					= 3;
	public static final int LEFT_INDEX = 2;
	public static final int DOWN_INDEX = 1;
	public static final int UP_INDEX = 0;
	public static final int FLAT_BOXES = 0x02;

	/**
	 * Row and column offsets per direction index: 0 is (-1,0), 1 is (+1,0), 2 is (0,-1), 3 is
	 * (0,+1), 4 is (-1,-1), 5 is (+1,+1), 6 is (-1,+1) and 7 is (+1,-1).
	 */
	public static final int	DR[] = 
	{	 -1,  1,  0,  0,      -1,  1, -1,  1 };
	public static final int	DC[] = 
	{	  0,  0, -1,  1,      -1,  1,  1, -1 };
	/**
	 * Opposite direction for each index (0 and 1, 2 and 3, 4 and 5, 6 and 7). When add links cell
	 * A to B in direction i, it uses this to link B back to A.
	 */
	public static final int	RELATED[] = 
	{	  1,  0,  3,  2,       5,  4,  7,  6 };
	
	/**
	 * Knight-jump offsets as (row, column) pairs taken at the same index from DR_HORSE and
	 * DC_HORSE, giving the eight L-shaped jumps stored in Cell.m_horseCell.
	 */
	public static final int	DR_HORSE[] = 
	{	 2, 2, -2, -2, 1, -1, 1, -1 };
	public static final int	DC_HORSE[] = 
	{	 1, -1, 1, -1, 2, 2, -2, -2 };

	public static final int TIME_TO_SELECT = 1000;
	/**
	 * Order in which fromString looks for quality markers; MOVE_NORMAL is skipped there and is the
	 * default when no marker is found.
	 */
	public static final MOVE_QUALITY QUALITIES[]=
	{
		MOVE_QUALITY.MOVE_VERY_BAD,
		MOVE_QUALITY.MOVE_WEAK,
		MOVE_QUALITY.MOVE_QUESTIONABLE,
		MOVE_QUALITY.MOVE_NORMAL,
		MOVE_QUALITY.MOVE_GOOD,
		MOVE_QUALITY.MOVE_VERY_GOOD
	};
	
	/**
	 * Lowest animation type value found among the cells, recomputed by checkAnimation. drawStones
	 * advances only the cells whose type equals this phase, so the phases play one after another.
	 */
	AnimationType m_animationPhase;
	/**
	 * Source and target of the move being built by clicks, keys or drags; both are reset to null
	 * after a move is executed or cancelled.
	 */
	protected Cell		m_cellFrom;
	protected Cell		m_cellTo;
	
	/**
	 * Cell size in pixels; calculateSize always sets both to the same value.
	 */
	protected int		m_cellSizeX;
	protected int		m_cellSizeY;
	/**
	 * Side chosen while editing a position; clickOnCurStone toggles it and setSetupMode(false)
	 * writes it as the first character of the saved setup.
	 */
	int m_setupStone;
	/**
	 * Move type passed to Engine.doMove; the selection code resets it to 0 after each executed
	 * move.
	 */
	protected int m_selectMoveType = 0;
	
	protected int		m_cols;
	protected int		m_rows;
	protected int m_minSizeOfRow;
	protected int m_maxSizeOfRow;
	/**
	 * 1 while the position is being edited (the only value isSetupMode accepts), 3 after editing
	 * ends and the setup is saved, 0 after init.
	 */
	protected int m_iSetupMode;
	protected long m_moveSelectionTime = 0;

	protected int		m_howDrawStone = STONES_AS_CIRCLE;
	protected boolean	m_isRightMouse = false;
	protected boolean	m_isTurnBoard  = false;
	protected boolean	m_isAnimation  = true;
	protected boolean	m_isAnimationRunning = false;
	
	protected boolean	m_isVisible = true;
	protected boolean	m_isLarge = true;
	protected int m_drawBoard = 0;
	protected int m_howShowAvailableMoves=0;
	protected int m_heightChar=0;
	protected int m_widthChar=0;
	protected boolean m_isLandScape = false;
	protected boolean m_isLongMove = false;
	protected boolean m_isDrawBorder = true;
	/**
	 * Thickness of the frame around the field, computed by calculateSize from the character size;
	 * getEdgeSize returns it only for board types that draw a frame.
	 */
	protected int m_iBoardEdge = 0;
	/**
	 * Only the first m_totalCells entries are in use; init sets each used cell's m_id to its
	 * index, so m_cells[id] finds a cell from its id.
	 */
	public Cell[]	m_cells					= new Cell[MAX_CELLS];
	/**
	 * Undo records: each entry holds a copy of one cell's id, stone and type, not a reference to
	 * the cell.
	 */
	Cell[] m_stack = new Cell[MAX_STACK];
	/**
	 * Number of cells holding each stone value; clear sets entry 2 to the cell count because every
	 * cell then holds value 2.
	 */
	public int[]	m_total					= new int[MAX_TYPES];
	public int		m_stackLevel			= 0;
	/**
	 * Number of neighbour directions: 4 or 8 for square grids, 6 for hexagonal ones; add reports
	 * an error for any other value.
	 */
	protected int		m_dimension				= 8;
	/**
	 * Zero or nonzero chooses the layout variant: offset rows for a rectangular hexagonal board,
	 * and a different direction range for a 4-direction board.
	 */
	protected int m_boardType = 0;
	protected int				m_totalCells			= 0;
	protected BaseGame			m_game					= null;
	protected Engine m_engine = null;
	/**
	 * Move type used when a stone is dropped onto an empty cell without a source cell; selectCell
	 * prompts instead of moving while it is 0.
	 */
	protected int m_typeFromPull = 0;
	/**
	 * Pixel rectangle of the playing area from calculateSize; drawBoard copies it into m_fieldReal
	 * and narrows that copy to the grid lines on line boards.
	 */
	protected XRect				m_field					= new XRect();
	protected XRect				m_fieldReal					= new XRect();
	/**
	 * Area stored by the last layout, already shrunk by the frame; calculateSize() adds the frame
	 * back before reusing it.
	 */
	protected float m_xLeft= 0, m_yTop=0, m_width=0, m_height=0; 
	/**
	 * Eleven image slots, set to null in the constructor and returned as they stand by
	 * getStoneImage.
	 */
	protected XImage m_imgStones[] = new XImage[11];
	
	/**
	 * Position string written by saveToString when setup mode ends, and read back by
	 * loadFromString().
	 */
	String m_boardSetup = null;
	
	protected int
			m_sizeFontForPrompt  = 10;

	protected float m_sizeFoneForMoveInfo = 10;	
	protected float			m_fontSizeForTotal		= 10;
	protected int	m_fontSizeForCellText		= 10;								

	/**
	 * True while dice are rolling; drawDices then draws new random values on every paint, and
	 * checkAnimation does not ask for a computer move.
	 */
	boolean						m_isRunDices			= false;
	protected GAME_PLAYERS	m_gamePlayers			= GAME_PLAYERS.MAN_COMPUTER;
	protected XoEnvironment m_xEnv = null;
	/**
	 * Centre and size of the current-stone indicator, set by drawStaticItems and read by
	 * isClickOnCurStone, so a hit test works only after a paint.
	 */
	private int m_curStoneSize;
	private int m_xCurStone;
	private int m_yCurStone;
	/**
	 * Grid size and frame width applied by the last layout; calculateSize compares the first two
	 * to decide whether to recompute, and calculateSize() subtracts the third to recover the raw
	 * area.
	 */
	private int m_sizeRows = 0;
	private int m_sizeCols = 0;
	private int m_edgeApplied = 0;

	/** location of the first (total) stone */
	protected int
			m_xToDrawStoneTotal,
			m_yToDrawStoneTotal;		

	/**
	 * Reserve stones for side 0 and side 1, returned by getPull.
	 */
	protected StonePull m_pullX = new StonePull(0, this);
	protected StonePull m_pullO = new StonePull(1, this);

	public static Board getBoard()
	{
		return s_curBoard;
	}
	
	/**
	 * Unlike the public constructor, this one allocates no cells, so m_cells and m_stack hold
	 * nulls until a subclass fills them.
	 */
	protected Board()
	{
		s_curBoard = this;
	}
	
	/**
	 * Allocates every pool cell and stack record once; later layouts only clear and relink them.
	 * The board counts as small when the OS code is 0 or the environment reports itself large.
	 */
	public Board(XoEnvironment env)
	{
		m_xEnv = env;
		s_curBoard = this;
		if(env.getOS() == 0)
			m_isLarge =false;
		else
		{
			if(env.isLarge())
				m_isLarge = false;
		}
		for (int i = 0; i < MAX_CELLS; i++)
		{
			m_cells[i] = new Cell();
		}
		for (int i = 0; i < MAX_STACK; i++)
		{
			m_stack[i] = new Cell();
		}
		
		for (int i = 0; i < 11; i++)
			m_imgStones[i] = null;
	}

	public final int getStackLevel()
	{
		return m_stackLevel;
	}
	/**
	 * Drops all undo records without restoring any cell.
	 */
	final void resetStack()
	{
		m_stackLevel = 0;
	}
	
	public final Cell getCellFrom()
	{
		return m_cellFrom;
	}
	
	public final Cell getCellTo()
	{
		return m_cellTo;
	}
	
	public final void setCellFrom( Cell c)
	{
		m_cellFrom = c;
	}
	
	public final void setCellTo( Cell c)
	{
		m_cellTo = c;		
	}
	
	public final int getCellWidth()
	{
		return m_cellSizeX;
	}
	
	public final int getCellHeight()
	{
		return m_cellSizeY;
	}
	
	public final boolean isLandScape()
	{
		return m_isLandScape;
	}
	
	public final boolean isRightMouse()
	{
		return m_isRightMouse;
	}
	
	public final boolean isLongMove()
	{
		return m_isLongMove;
	}
	public final int getTypeFromPull()
	{
		return m_typeFromPull;
	}
	public final long getSelectionTime()
	{
		return m_moveSelectionTime;
	}
	
	public final void setSelectionTime(long time)
	{
		m_moveSelectionTime = time;
	}
	
	public final void setMoveType(int moveType)
	{
		m_selectMoveType = moveType;
	}
	
	public final int getMoveType()
	{
		return m_selectMoveType;
	}
    /**
     * Maps 0 to 25 onto 'a' to 'z', 26 to 51 onto 'A' to 'Z', 52 to 61 onto digits and 62 onto
     * '.'; any other index makes charAt throw StringIndexOutOfBoundsException.
     */
    public static char cForInt(int i)
    {
    	return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i);
    }

    /**
     * Inverse of cForInt: 'c' gives 2 and 'B' gives 27, and a character outside the table gives
     * -1.
     */
    public static int iForChar(int ch)
    {
    	return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".indexOf(ch);
    }
	
	public void setEnv(XoEnvironment env)
	{
		m_xEnv = env;
		
	}
	
	public final void setLargeBoard( boolean f)
	{
		m_isLarge = f;
	}
	
	public final boolean isLarge()
	{
		return m_isLarge;
	}
	
	public final boolean isCoordFromTop()
	{
		return m_game.isCoordFromTop();
	}
	
	/**
	 * Acts only when the requested direction differs from the current one: it stores the flag,
	 * recomputes every cell's screen point, tells the game and redraws. Returns whether anything
	 * changed.
	 */
	public final boolean setCoordFromTop( boolean b)
	{
		boolean fRet = false;
		// Empty branch: true when the flag already equals b, so nothing is recomputed.
		if ( (m_game.m_isCoordFromTop && b) || (!m_game.m_isCoordFromTop && !b))
		{
		}
		else
		{
			m_game.m_isCoordFromTop = b;
			calculateCellsLocation();
			m_game.onPropertyUpdate(GameProperty.COORD_FROM_TOP_OR_DOWN);
			m_xEnv.redraw(0);
			fRet = true;
		}
		return fRet;
	}
	
	public final XImage getStoneImage(int stone)
	{
		return m_imgStones[stone];
	}
	
	/**
	 * Records a cell's current id, stone and type so fromStack can restore it; callers must push a
	 * record before changing the cell.
	 */
	public final void toStack(Cell cl)
	{
		if (m_stackLevel >= MAX_STACK)
			m_xEnv.error("Stack too small");
		// Copies the fields instead of the reference, because the cell itself keeps changing after
		// this record is made.
		m_stack[m_stackLevel].m_id = cl.m_id;
		m_stack[m_stackLevel].m_stone = cl.m_stone;
		m_stack[m_stackLevel++].m_type = cl.m_type;
	}

	/**
	 * Shows message number what from MyMsg; the callers play a sound when this returns false.
	 */
	public boolean prompt(int what)
	{
		return m_xEnv.prompt(MyMsg.item(what), false);
	}
	public boolean prompt(int what, boolean ring)
	{
		return m_xEnv.prompt(MyMsg.item(what), ring);
	}

	/**
	 * Pops records back to fromLevel in reverse order, so a cell recorded twice ends with its
	 * oldest state. Example: cell 5 holds stone 2, is recorded and set to 0, then recorded and set
	 * to 1; unwinding both restores the 0 and then the 2.
	 */
	public final void fromStack(int fromLevel)
	{
		if (fromLevel < 0)
			m_xEnv.error("Stack is invalid");
		while (m_stackLevel > fromLevel)
		{
			Cell cl = m_cells[m_stack[--m_stackLevel].m_id];
			if (cl == null)
				m_xEnv.error("Stack has invalid content");
			// The count of the stone being replaced is lowered before the stored value is written,
			// so m_total follows every restore.
			m_total[cl.m_stone]--;
			cl.m_stone = m_stack[m_stackLevel].m_stone;
			cl.m_type = m_stack[m_stackLevel].m_type;
			m_total[cl.m_stone]++;
		}
	}

	public final boolean inBoard(int r, int c)
	{
		return (r >= 0) && (c >= 0) && (r < m_rows) && (c < m_cols);
	}

	/**
	 * On hexagonal boards the opposite of direction i is i+3 modulo 6 (0 and 3, 1 and 4, 2 and 5),
	 * which matches the offsets in add; every other dimension uses the RELATED table.
	 */
	public final int relatedIndex(int i)
	{
		if (m_dimension != 6)
			return RELATED[i];
		int m_dimension2 = m_dimension / 2;
		return (i < m_dimension2) ? i + m_dimension2 : (i - m_dimension2);
	}

	/**
	 * Linear search for a cell at exactly (x, y); the absolute values are zero only when both
	 * coordinates match, so this is an equality test. Returns null when no cell sits there.
	 */
	private Cell isCell(int x, int y)
	{
		Cell ret = null;
		for (int i = 0; i < m_totalCells; i++)
		{
			int dx = m_cells[i].m_x - x;
			int dy = m_cells[i].m_y - y;
			if (dx < 0)
				dx = -dx;
			if (dy < 0)
				dy = -dy;
			if (dx == 0 && dy == 0)
			{
				ret = m_cells[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Hands out the next unused pool cell and gives it an id equal to its index; returns null
	 * after reporting an error when the pool is full.
	 */
	final Cell createCell()
	{
		Cell cell = null;
		if (m_totalCells < MAX_CELLS)
		{
			m_cells[m_totalCells].m_id = m_totalCells;
			cell = m_cells[m_totalCells++];
		} else
			m_xEnv.error("Too many Cells");
		return cell;
	}

	/**
	 * Finds or creates the neighbour of me in direction index and links the pair both ways.
	 * Hexagonal coordinates double x: horizontal neighbours are x plus or minus 2 and diagonal
	 * ones x plus or minus 1 with y plus or minus 1. Reusing a cell that already has the target
	 * coordinates lets rows built from different starting cells share cells. Returns 0 on success
	 * and -1 on error.
	 */
	private int add(Cell me, int index)
	{
		int x, y, ret = -1;
		if (m_dimension == 4 || m_dimension == 8)
		{
			x = me.m_x + DC[index];
			y = me.m_y + DR[index];
		} else if (m_dimension == 6)
		{
			switch (index)
			{
				case 0:
					x = me.m_x + 1;
					y = me.m_y - 1;
					break;
				case 1:
					x = me.m_x + 2;
					y = me.m_y;
					break;
				case 2:
					x = me.m_x + 1;
					y = me.m_y + 1;
					break;
				case 3:
					x = me.m_x - 1;
					y = me.m_y + 1;
					break;
				case 4:
					x = me.m_x - 2;
					y = me.m_y;
					break;
				case 5:
					x = me.m_x - 1;
					y = me.m_y - 1;
					break;
				default:
					m_xEnv.error("Invalid Index");
					return ret;
			}
		} else
		{
			m_xEnv.error("Invalid dimension");
			return ret;
		}

		// Reuse comes before creation, so two paths that reach the same coordinates end on one
		// cell instead of a duplicate.
		Cell cell = isCell(x, y);
		if (cell == null)
		{
			cell = createCell();
			if (cell == null)
				return ret;
		}
		cell.m_x = x;
		cell.m_y = y;
		me.m_closedCell[index] = cell;
		// The back link uses the opposite direction, so walking index then relatedIndex(index)
		// returns to me.
		int i = relatedIndex(index);
		cell.m_closedCell[i] = me;
		ret = 0;
		return ret;
	}

	/**
	 * A cell counts as an edge as soon as any of its m_dimension neighbour slots is empty.
	 */
	public final boolean isEdge(final Cell me)
	{
		boolean ret = false;
		for (int i = 0; i < m_dimension; i++)
		{
			ret = me.m_closedCell[i] == null;
			if (ret)
				break;
		}
		return ret;
	}

	/**
	 * Marks cells with stone value 3 according to block. On hexagonal boards a digit sets a
	 * distance and 'a', 'b' or 'c' a direction, and each digit marks the cell at that distance
	 * from the centre cell in the current direction and in its opposite; this branch always
	 * returns false. On square boards each character picks one cell and marks it with its three
	 * mirror images; an unknown character returns false at once.
	 */
	boolean setBlockConfiguration(String block)
	{
		boolean ret = true;
		if (m_dimension == 6)
		{
			int direction = 0;
			int size = 0;
			for (int i=0; i< block.length(); i++)
			{
				boolean fDirection = false;
				switch(block.charAt(i))
				{
					case '0':	size = 0; 	break;
					case '1':	size = 1; 	break;
					case '2':	size = 2; 	break;
					case '3':	size = 3; 	break;
					case '4':	size = 4; 	break;
					case 'a':	direction = UP_INDEX;	fDirection = true; break;
					case 'b':	direction = DOWN_INDEX;	fDirection = true; break;
					case 'c':	direction = LEFT_INDEX;	fDirection = true; break;
				}
				if (fDirection)
				{
					;
				} else
				{
					// The walk starts at m_cells[m_totalCells/2], the middle of the pool, and
					// stops early if a link runs off the board; marking a cell that already holds
					// 3 changes nothing in setData.
					for (int l=0; l< m_dimension/2; l++)
					{
						for (int j=0; j<2; j++)
						{
							int dir = direction;
							if( j == 0)
								dir = direction;
							else 
								dir = relatedIndex(direction);
							Cell nextCell = m_cells[m_totalCells/2];
							int count = 0;
							while(nextCell != null)
							{
								if (count == size)
								{
	 								setData(nextCell, 3);
	 								break;
								}
								nextCell = nextCell.m_closedCell[dir];
								count ++;
							}
						}
					}
				}
			}
			ret = false;
		} else
		for (int i=0; i< block.length(); i++)
		{
			int r=0, c=0;
			switch(block.charAt(i))
			{
				case '1':	r = m_rows/2; c=0; 	break;
				case '2':	r = m_rows/2; c=1; 	break;
				case '3':	r = m_rows/2; c=2; 	break;
				case '4':	r = 0; c=m_cols/2; 	break;
				case '5':	r = 1; c=m_cols/2; 	break;
				case '6':	r = 2; c=m_cols/2; 	break;
 				case 'a':	r = 1; c=0; 	break;
 				case 'b':	r = 2; c=0; 	break;
 				case 'c':	r = 2; c=1; 	break;
 				case 'd':	r = 0; c=1; 	break;
 				case 'e':	r = 0; c=2; 	break;
 				case 'f':	r = 1; c=2; 	break;
 				case 'g':	r = 1; c=1; 	break;
 				case 'h':	r = 2; c=2; 	break;
 				case 'x':	r = m_rows/2; c=r; 	break;
				default:
					return false;
			}
			setData(r, c, 3);
			setData(r, m_cols-c-1, 3);
			setData(m_rows - r-1, c, 3);
			setData(m_rows - r-1, m_cols-c-1, 3);
		}
		return ret;
	}
	
	public final Cell getCell(int index)
	{
		return m_cells[index];
	}
	
	/**
	 * Row-major index, which matches the layout init builds for square and rectangular boards.
	 */
	public final Cell getCell(int r, int c)
	{
		return m_cells[m_cols*r+c];
	}

	/**
	 * Finds the cell side nearest to (x, y) by testing the midpoints of each cell's four sides: k
	 * 0 and 1 are the vertical sides (swapped when rows count from the bottom), 2 is left and 3 is
	 * right. The winning side index is written into the cell's m_tag. Example: a cell centred at
	 * (100,100) with cellSizeY 40 and rows from the top has its k 0 point at (100,80); a click at
	 * (101,82) is 5 squared pixels away.
	 */
	public final Cell getEdgeByLocation(int x, int y)
	{
		Cell cRet = null;
		int dxMin = 10000;
		for (int i=0; i<m_totalCells; i++)
		{
			Cell from  = m_cells[i];

			for(int k=0; k<4; k++)
			{
				int xF=from.m_xDisplay;
				int yF=from.m_yDisplay;
				if(k == 0)
				{
					if(m_game.isCoordFromTop())
						yF -= m_cellSizeY/2;
					else
						yF += m_cellSizeY/2;
				}
				else if(k == 1)
				{
					if(m_game.isCoordFromTop())
						yF += m_cellSizeY/2;
					else
						yF -= m_cellSizeY/2;
				}
				else if(k == 2)
				{
					xF -= m_cellSizeX/2;
				}
				else if(k == 3)
				{
					xF += m_cellSizeX/2;
				}
				xF -= x;
				yF -= y;
				int d = xF*xF + yF*yF;
				// The i==0 && k==0 term makes the first candidate win even when it is more than
				// 10000 squared pixels away, so a cell is always returned while any exist. A cell
				// that was best only for a while keeps the side number in its m_tag.
				if(d < dxMin || i == 0 && k == 0 )
				{
					cRet = from;
					cRet.m_tag = k;
					dxMin = d;
				}

			}
		}
		return cRet;
	}

	/**
	 * Returns the cell whose screen centre is nearest to (x, y), with no distance limit; null only
	 * when there are no cells.
	 */
	public final Cell getCellByLocation(int x, int y)
	{
		Cell cRet = null;
		int dxMin = 10000;
		for (int i=0; i<m_totalCells; i++)
		{
			Cell from  = m_cells[i];

			int d = (from.m_xDisplay-x)*(from.m_xDisplay-x) + (from.m_yDisplay-y)*(from.m_yDisplay-y);
			if(d < dxMin || i == 0 )
			{
				cRet = from;
				dxMin = d;
			}
		}
		return cRet;
	}

	/**
	 * Returns 1 when a new link was made, 0 when the slot was already filled, and -1 when add
	 * failed.
	 */
	private int createClosedCell(int index, int i)
	{
		int res = 0;
		Cell me = m_cells[index];
		if (me.m_closedCell[i] == null)
		{
			if (add(me, i) < 0)
				res = -1;
			else
				res++;
		}
		return res;
	}

	public final boolean isSetupMode()
	{
		return m_iSetupMode == 1;
	}

	public final int getSetupMode()
	{
		return m_iSetupMode;
	}
	
	public final void setSetupMode(int mode)
	{
		m_iSetupMode = mode;
	}
	
	public String getBoardSetup()
	{
		return m_boardSetup;
	}
	
	public void setBoardSetup(String setup)
	{
		m_boardSetup = setup;
	}
	
	/**
	 * Turning on remembers the current side and shows prompt 27. Turning off saves the position
	 * only if editing was active and the game accepts leaving it: the setup string gets the side
	 * prefix, the mode becomes 3 before a new game starts, and the prompt is cleared.
	 */
	public final void setSetupMode(boolean on)
	{
		if (on)
		{
			m_iSetupMode = 1;
			m_setupStone = m_engine.m_curStone;
			prompt(27);
		}
		else 
		{
			if(m_iSetupMode != 0 && m_game.onSetupModeOff())
			{
				m_boardSetup = saveToString(m_setupStone);
				m_iSetupMode = 3;
				Engine.getEngine().startNewGame(true);
				m_xEnv.prompt("", false);
			}
		}
	}
	
	/**
	 * In editing mode, switches the side to move between 0 and 1 (any nonzero value becomes 0) and
	 * shows it through the engine's current stone.
	 */
	public void clickOnCurStone()
	{
		if (m_iSetupMode == 1)
		{
			m_setupStone = m_setupStone != 0 ? 0 : 1;
			m_engine.m_curStone = m_setupStone;
			m_xEnv.redraw(0);
		}
	}
	
	/**
	 * Arrow letters move the keyboard cursor m_cellTo along neighbour links, and '#' selects the
	 * cursor cell with curStone 2. Other keys return false without a redraw.
	 */
	public final boolean onKey(char key)
	{
		boolean ret = false;
		switch(key)
		{
		
			case 'L':
			case 'R':
			case 'D':
			case 'U':
			{
				int index = 0;
				// With no cursor yet, movement starts from cell 0.
				if (m_cellTo == null)
					m_cellTo = m_cells[0];
				if(key == 'L')
					index = LEFT_INDEX;
				else if(key == 'R')
					index = RIGHT_INDEX;
				else if(key == 'U')
				{
					// When rows count from the bottom, screen up is row+1, so 'U' and 'D' swap the
					// direction index.
					if (m_game.isCoordFromTop())
						index = UP_INDEX;
					else
						index = DOWN_INDEX;
				}
				else if(key == 'D')
				{
					if (m_game.isCoordFromTop())
						index = DOWN_INDEX;
					else
						index = UP_INDEX;
				}
				
				// A step off the board reads a null link, so m_cellTo becomes null and the next
				// arrow key starts again from cell 0.
				m_cellTo = (Cell)(m_cellTo.m_closedCell[index]);
				ret = true;
			}
			break;
			case '#':
				selectCell(m_cellTo, 2);
				ret = true;
				break;
			default:
				return ret;
		}
		m_xEnv.redraw(0);
		return ret;
		
	}
	/**
	 * Handles a drag from one cell to another. In editing mode every cell from from.m_id up or
	 * down to to.m_id is set to stone 2; for example, ids 7 to 3 step through 7, 6, 5, 4 and then
	 * 3. Otherwise, in the move modes, the source must hold the side to move, the target must be
	 * empty or a stone the game allows to be taken, and only an AVAILABLE target reaches doMove.
	 */
	public final boolean selectCell(final Cell from, final Cell to, int curStone)
	{
		boolean ret = false;
		if(m_game.m_isWaitForDice)
			return ret;
		if (m_iSetupMode == 1)
		{
			int r = to.m_id > from.m_id ? 1 : -1;
			for (int i = from.m_id; i != to.m_id; i+= r)
			{
				setData(m_cells[i], 2);
			}
			setData(to, 2);
			refresh();

			m_xEnv.redraw(1);
			ret = true;
		} 
		else
		{
			if (m_game.m_selectMode == GameSelectMode.SELECT_MOVE_OR_DROP 
				|| m_game.m_selectMode == GameSelectMode.SELECT_MOVE)
			{
				// A drag from a stone that is not the side to move returns true, so the gesture
				// counts as handled even though nothing moves.
				if (from.m_stone != m_engine.getCurStone()) 
					return true;
				
				if (to.m_stone != 2)
				{
					// Dropping on a stone of the same side either hands both cells to the game's
					// group selection or is refused unless the game lets a side take its own
					// stones.
					if(to.m_stone == from.m_stone)
					{
						if(m_game.m_canSelectStones)
						{
							ret = m_game.selectStones(from, to);
							m_xEnv.redraw(0);
							return ret;
						}
						if(!m_game.m_canKillOwnStone)
							return false;
					}
					else if(!m_game.m_canBeKillStone)
						return false;
				}
				m_cellFrom = from;
				m_game.onSelectCell();
				if (to.m_available == Available.TOTAL_NOT_AVAILABLE)
				{
					return false;
				}
				// Empty branch: a target that is neither AVAILABLE nor TOTAL_NOT_AVAILABLE leaves
				// the source selected and returns false.
				if (!to.m_available.equals(Available.AVAILABLE))
				{
				} 
				else
				{
					// For a long move the game picks the move type from the two cells, and the
					// flag is cleared so the next move starts as a normal one.
					if (m_isLongMove)
					{
						m_selectMoveType = m_game.selectTypeForLongMove(from, to);
						m_isLongMove = false;
					}
					m_engine.doMove(MoveType.PERMANENT, from, to, m_selectMoveType);
					m_selectMoveType = 0;
				}
			}

		}
		return ret;
	}
	
	protected final boolean selectCell(final Cell to, int curStone)
	{
		return selectCell(to, curStone, true);
	}

	/**
	 * Handles one click on cellTo. Clicks on an occupied cell pick a source, cancel it, confirm a
	 * capture or run a one-click move. Clicks on an empty cell are refused when not available,
	 * stored as the target on the first click, and executed on the second click on the same cell.
	 * When f is false, a second click confirms nothing on an occupied target and, on an empty
	 * target, only in long-move or one-click mode. Returns false when the click is refused or the
	 * move is invalid.
	 */
	public final boolean selectCell(final Cell cellTo, int curStone, boolean f)
	{
		boolean fRet = true;
		
		if(cellTo == null)
			return false;
		if(m_game.m_isWaitForDice)
			return false;
		if (m_iSetupMode == 1)
		{
			if(m_game.m_useDialogForSelectStone)
			{
				m_cellFrom  = null;
				m_cellTo = cellTo;
				m_xEnv.startSelectStoneDialog();
			}
			else
				m_game.selectCellInSetupMode(cellTo);
			refresh();
		} 
		else
		{
			// Occupied target: stone value 2 is the value clear() gives every cell.
			if (cellTo.m_stone != 2)
			{
				if(m_game.m_selectMode == GameSelectMode.DROP 
						&& !m_game.m_isDropInUsedCell)
				{
					m_game.onSelectInvalidCell();
					if(!prompt(28, true))
            			m_xEnv.playSound(4);
					return false;
				}
				// Clicking the chosen source again in SELECT_MOVE_OR_DROP mode clears the
				// selection and the prompt.
				if (cellTo == m_cellFrom
						&& m_game.m_selectMode == GameSelectMode.SELECT_MOVE_OR_DROP)
				{
					m_cellFrom = null;
					m_cellTo = null;
					m_xEnv.prompt("", false);
					m_game.onSelectCell();
					m_xEnv.redraw(0);
					return false;
					
				}
				// One-click games move straight to the clicked cell with no source; an unavailable
				// target is refused unless prompt 13 is shown, and the game may handle the click
				// before any move is made.
				if (m_game.m_isOneClickMove)			
				{
					m_cellFrom = null;
					m_cellTo = cellTo;
					if (m_cellTo.m_available != Available.AVAILABLE
							&& !prompt(13, true)) 
					{
            			m_xEnv.playSound(4);
						return false;
					}
					if (!m_game.isDoSomethingBeforeMove(m_cellFrom, m_cellTo))
					{
						MoveResult result = m_engine.doMove(MoveType.PERMANENT, m_cellFrom, m_cellTo, m_selectMoveType);
						if (result == MoveResult.INVALID)
							fRet = false;
						m_cellFrom = null;
						m_cellTo = null;
						m_selectMoveType = 0;
						return fRet;
					}
				} else
				{
					// Clicking a stone of the side to move: the first click stores it as source,
					// and a second click on the same stone clears the selection. In SELECT_MOVE a
					// different own stone becomes the new source and, like a lone source the game
					// allows to move, triggers a move if the game agrees.
					if (cellTo.m_stone == curStone)
					{
						boolean fDoMove = false;
						if (m_cellFrom == null)
						{
							m_cellFrom = cellTo;
							if(m_game.m_selectMode == GameSelectMode.SELECT_MOVE 
									&& m_game.canDoMoveOnSelectedFromOnly())
								fDoMove = true;
						}
						else
						{
							if (m_cellFrom == cellTo)
							{
								m_cellFrom = null;
								m_cellTo = null;
								m_selectMoveType = 0;
							}
							else if(m_game.m_selectMode == GameSelectMode.SELECT_MOVE)
							{
								m_cellFrom = cellTo;
								fDoMove = true;
							}
						}
						if(fDoMove)
						{
							if(m_game.onSelectMySelected())
							{
								MoveResult result = m_engine.doMove(MoveType.PERMANENT, m_cellFrom, m_cellTo, m_selectMoveType);
								// A valid move returns at once and leaves m_cellFrom and m_cellTo
								// as they are; an invalid one clears them below.
								if (result != MoveResult.INVALID)
									return fRet;
								fRet = false;
							}
							m_cellFrom = null;
							m_cellTo = null;
							m_selectMoveType = 0;
						}
						m_typeFromPull = -1;
						m_game.unselectStones();
						m_game.onSelectCell();
						m_xEnv.redraw(0);
						return fRet;
					}
					else
					{
						// Clicking a stone of the other side is refused when the game allows no
						// captures.
						if(!m_game.m_canBeKillStone)
						{
							m_game.onSelectInvalidCell();
							prompt(26);
							m_xEnv.playSound(4);
							return false;
						}
						// The first click on a new target only stores it, and in the move modes
						// only once a source is chosen; a second click on the same target confirms
						// the move.
						if (m_cellTo != cellTo)
						{
							if(m_game.m_selectMode == GameSelectMode.DROP)
								m_cellTo = cellTo;
							else if (m_cellFrom != null)
								m_cellTo = cellTo;
						} 
						else
						{
							// A SELECT_MOVE game with no reserve stones needs a source before a
							// target can be confirmed.
							if(m_game.m_selectMode ==  GameSelectMode.SELECT_MOVE 
							&& !m_game.m_isPull
							&& m_cellFrom == null
							)
							{
								return false;
							}
							if(f)
							{
								if (m_cellTo.m_available != Available.AVAILABLE
										&& !prompt(13, true)) 
								{
		                			m_xEnv.playSound(4);
									return false;
								}
								
								if (m_game.isDoSomethingBeforeMove(m_cellFrom, m_cellTo))
									;
								else
								{
									MoveResult result = m_engine.doMove(MoveType.PERMANENT, m_cellFrom, m_cellTo, m_selectMoveType);
									if (result == MoveResult.INVALID)
										fRet = false;
									m_cellFrom = null;
									m_cellTo = null;
									m_selectMoveType = 0;
									return fRet;
								}
							}
						}
					}
				}
			} 
			else
			{
				// Empty target: a non-available cell shows prompt 53 when no source is chosen in
				// SELECT_MOVE, prompt 13 otherwise, and plays a sound if the prompt returns false.
				if (cellTo.getAvailable() == Available.NOT_AVAILABLE)
				{
					if(m_cellFrom == null && m_game.m_selectMode == GameSelectMode.SELECT_MOVE)
					{
						if(!prompt(53, true))
	            			m_xEnv.playSound(4);
					}
					else if(!prompt(13, true))
            			m_xEnv.playSound(4);
					return false;
				}
				// Two-click confirmation: the first click on a new empty cell only stores it as
				// the target, except in long-move or one-click mode, where the move runs on the
				// first click.
				if (m_cellTo != cellTo 
						&& !m_isLongMove
						&& !m_game.m_isOneClickMove
					)
				{
					m_cellTo = cellTo;
				} 
				else
				{
					if (m_game.m_selectMode ==  GameSelectMode.SELECT_MOVE 
						&& !m_game.m_isPull
						&& m_cellFrom == null
					)
					{
						return false;
					}
					if(f || m_isLongMove || m_game.m_isOneClickMove)
					{
						if (m_isLongMove 
								|| m_game.m_isOneClickMove
							)
							m_cellTo = cellTo;
						int moveType = m_selectMoveType;
						// Without a source, SELECT_MOVE places a stone from the reserve, so the
						// move type comes from m_typeFromPull; while that is 0 prompt 22 is shown
						// and nothing moves.
						if(m_game.m_selectMode == GameSelectMode.SELECT_MOVE
								&& m_cellFrom == null
							)
						{
							if(m_typeFromPull == 0)
							{
								if(!prompt(22, true))
		                			m_xEnv.playSound(4);

								return false;
							}
							else
								moveType = m_typeFromPull;
						}
	
						if (m_game.isDoSomethingBeforeMove(m_cellFrom, m_cellTo))
							;
						else
						{
							m_engine.doMove(MoveType.PERMANENT, m_cellFrom, m_cellTo, moveType);
						}
					}
				}
			}
		}
		// Editing mode and play mode pass different codes to redraw.
		if (m_iSetupMode == 1)
		{
			m_xEnv.redraw(1);
		}
		else
			m_xEnv.redraw(0);
		
		return fRet;
	}

	/**
	 * Rebuilds the cells only when the game object changed, the game has no cells yet, or any of
	 * rows, columns, dimension or row-size limits differs from the current layout; returns whether
	 * init ran.
	 */
	public final boolean reinit(BaseGame game)
	{
		boolean f = false;
		if ( m_game != game)
		{
			m_game = game;
			f = true;
		}
		else
		{
			if(m_game.m_totalCells == 0)
				f = true;
			else if ( m_rows != game.m_rows)
				f = true;
			else if ( m_cols != game.m_cols)
				f = true;
			else if ( m_dimension != game.m_dimension)
				f = true;
			else if ( m_minSizeOfRow != game.m_minSizeOfRow)
				f = true;
			else if ( m_maxSizeOfRow != game.m_maxSizeOfRow)
				f = true;
		}
		if (f)
		{
			init(game);
		}
		return f;
	}
	
	/**
	 * Rebuilds the whole board from m_game: clears all 625 pool cells, copies the dimensions,
	 * creates the cells and their neighbour links, classifies edges, builds the compact neighbour
	 * lists, fills the bit masks for boards of up to 64 cells, and lays the board out with
	 * calculateSize.
	 */
	protected final void init(BaseGame game)
	{
		m_drawBoard = 1;
		if (game != null)
			m_game = game;

		for (int i = 0; i < MAX_TYPES; i++)
			m_total[i] = 0;
		
		for (int i = 0; i < MAX_CELLS; i++)
		{
			m_cells[i].clear();
		}

		m_rows = m_game.m_rows;
		m_cols = m_game.m_cols;
		m_dimension = m_game.m_dimension;
		m_minSizeOfRow = m_game.m_minSizeOfRow;
		m_maxSizeOfRow = m_game.m_maxSizeOfRow;
		m_iSetupMode = 0;
		m_totalCells = 0;
		m_howShowAvailableMoves = 0;
		// Cell.m_dimension is static, so every cell, including cells of other board instances, now
		// uses this board's direction count.
		Cell.m_dimension = m_dimension;
		if (m_dimension == 6)
		{
			// Hexagonal board with no fixed grid: rows grow from m_minSizeOfRow cells to
			// m_maxSizeOfRow and shrink back. Example with sizes 3 and 5: the first row of 3 cells
			// starts at (-3,-1) and each following row starts one step down-left, giving rows of
			// 3, 4, 5, 4 and 3 cells, 19 in all.
			if ((m_rows == 0) || (m_cols == 0))
			{
				int k = 0;

				// The first row is a chain of direction 1 steps (x+2) from cell 0.
				for (int j = 0; j < m_minSizeOfRow; j++)
				{
					if (j == 0)
					{
						m_cells[0].m_x = -m_minSizeOfRow;
						m_cells[0].m_y = -m_minSizeOfRow / 2;
						m_cells[0].m_id = 0;
						m_totalCells = 1;
					} else
					{
						createClosedCell(j - 1, 1);
					}
				}
				int i;
				// Each growing row starts with a direction 3 step (-1,+1) from the first cell of
				// the row above, then direction 2 steps (+1,+1) from each of that row's cells; add
				// reuses the cell the first step made, so the new row has one cell more.
				for (i = m_minSizeOfRow; i < m_maxSizeOfRow; i++)
				{
					createClosedCell(k, RIGHT_INDEX);
					for (int j = 0; j < i; j++)
					{
						createClosedCell(k++, LEFT_INDEX);
					}
				}
				// Each shrinking row links direction 2 from every cell of the row above except the
				// last, so it has one cell less; an add failure stops init here.
				while (i > m_minSizeOfRow)
				{
					for (int j = 0; j < i; j++)
					{
						if (j != (i - 1))
						{
							if ((createClosedCell(k, LEFT_INDEX)) < 0)
								return;
						}
						k++;
					}
					i--;
				}
			} else
			{
				// Rectangular hexagonal board: row 0 is chained with direction 1, and every later
				// cell is created from the cell above it. With m_boardType 0 each row shifts by +1
				// in x; otherwise rows alternate between -1 and +1 shifts. Cells are created in
				// row-major order, so the index loop below can fill m_row and m_col.
				int k = 0;
				for (int i = 0; i < m_rows; i++)
				{
					for (int j = 0; j < m_cols; j++)
					{
						if ((i == 0) && (j == 0))
						{
							m_cells[0].m_x = 0;
							m_cells[0].m_y = 0;
							m_cells[0].m_id = 0;
							m_totalCells = 1;
						} else if (i == 0)
						{
							createClosedCell(j - 1, 1);
						} else
						{
							if (m_boardType == 0)
							{
								createClosedCell((i - 1) * m_cols + j, 2);
							} else
							{
								if (i % 2 == 0)
								{
									createClosedCell((i - 1) * m_cols + j, 2);
								} else
								{
									createClosedCell((i - 1) * m_cols + j, 3);
								}
							}
						}
					}
				}
				k = 0;
				for (int i = 0; i < m_rows; i++)
				{
					for (int j = 0; j < m_cols; j++)
					{
						m_cells[k].m_row = i;
						m_cells[k++].m_col = j;
					}
				}
			}
			// Rebuilds every hexagonal link from coordinate differences, comparing all pairs (n
			// squared work), so the links match the offsets in add whatever order the cells were
			// created in.
			for (int i = 0; i < m_totalCells; i++)
			{
				Cell cell = m_cells[i];
				for (int k = 0; k < m_dimension; k++)
					cell.m_closedCell[k] = null;
				for (int h = 0; h < m_totalCells; h++)
				{
					if (i == h)
						continue;
					Cell hisCell = m_cells[h];
					int xL = hisCell.m_x - cell.m_x;
					int yL = hisCell.m_y - cell.m_y;
					if (xL == 1 && yL == -1)
						cell.m_closedCell[0] = hisCell;
					else if (xL == 2 && yL == 0)
						cell.m_closedCell[1] = hisCell;
					else if (xL == 1 && yL == 1)
						cell.m_closedCell[2] = hisCell;
					else if (xL == -1 && yL == 1)
						cell.m_closedCell[3] = hisCell;
					else if (xL == -2	&& yL == 0)
						cell.m_closedCell[4] = hisCell;
					else if (xL == -1 && yL == -1)
						cell.m_closedCell[5] = hisCell;
				}
			}
		} else
		{
			// Square boards: cells are placed in row-major order with x = column and y = row, and
			// each link is read from DR and DC, starting at iMoveIndex and stopping at
			// m_dimension; slots that would leave the board are set to null.
			int iMoveIndex = 0;

			if(m_dimension ==4 && m_boardType != 0)
				iMoveIndex = 4;

			m_totalCells = 0;
			for (int i = 0; i < m_rows; i++)
			{
				for (int j = 0; j < m_cols; j++)
				{
					Cell cRow = getCell(i, j);
					cRow.m_x = j;
					cRow.m_y = i;
					cRow.m_row = i;
					cRow.m_col = j;
					cRow.m_id = m_totalCells++;
					
					for (int f = iMoveIndex; f < m_dimension; f++)
					{
						int _r = i + DR[f];
						int _c = j + DC[f];
						if (inBoard(_r, _c))
							cRow.m_closedCell[f] = getCell(_r, _c);
						else
							cRow.m_closedCell[f] = null;
					}
					for (int f = 0; f < 8; f++)
					{
						int _r = i + DR_HORSE[f];
						int _c = j + DC_HORSE[f];
						if (inBoard(_r, _c))
							cRow.m_horseCell[f] = getCell(_r, _c);
						else
							cRow.m_horseCell[f] = null;
					}
				}
			}
		}
		
		// Square boards count how many outer borders a cell lies on: a corner of an 8 by 8 board
		// gets 2 (one row border and one column border), other border cells 1, inner cells 0.
		if (m_dimension == 4 || m_dimension == 8)
		{
			for (int i =0; i < m_totalCells; i++)
			{
				Cell cCell = m_cells[i];
				cCell.m_edge = 0;
			}
			for (int i = 0; i < m_rows; i++)
			{
				Cell cCell = null;
				cCell = getCell(i, 0);
				cCell.m_edge = cCell.m_edge + 1;
				cCell = getCell(i, m_cols - 1);
				cCell.m_edge = cCell.m_edge + 1;
			}
			for (int j = 0; j < m_cols; j++)
			{
				Cell cCell = null;
				cCell = getCell(0, j);
				cCell.m_edge = cCell.m_edge + 1;
				cCell = getCell(m_rows - 1, j);
				cCell.m_edge = cCell.m_edge + 1;
			}
		} else
		
		for (int i = 0; i < m_totalCells; i++)
		{
			Cell cCell = m_cells[i];
			int total = 0;
			cCell.m_edge = 0;
			for (int j = 0; j < m_dimension; j++)
			{
				if (cCell.m_closedCell[j] == null)
					total ++;
			}
			// 1 - on edge but not in corner, 2 - in corner
			if (total > 0)
			{
				if (total > m_dimension / 2)
					cCell.m_edge = 2;
				else
					cCell.m_edge = 1;
			}
		}
		
		// m_edges lists only the existing neighbours, packed at the front and ended by a null, so
		// loops can stop at the first null instead of checking every slot.
		for (int i = 0; i < m_totalCells; i++)
		{
			Cell cell = m_cells[i];
			int j = 0;
			for (int k = 0; k < m_dimension; k++)
			{
				Cell hisCell = cell.m_closedCell[k];
				if (hisCell != null)
					cell.m_edges[j++] = hisCell;
			}
			cell.m_edges[j] = null;
		}

		m_game.m_totalCells = m_totalCells;

		// Bit masks exist only for square boards of at most 64 cells, so each cell can own one bit
		// of a long; cell id n gets bit 2 to the power n, and doubling into bit 63 gives
		// Long.MIN_VALUE, which is still a single bit.
		if (	(m_dimension == 4 || m_dimension == 8) 
				&& m_totalCells <= 64)
		{
			long bit = 1;

			for (int i = 0; i < m_totalCells; i++)
			{
				m_cells[i].m_bitIndex = bit;
				m_cells[i].m_horseBits = 0;
				m_cells[i].m_closedBits = 0;
				m_cells[i].m_bishopBits = 0;
				m_cells[i].m_rookBits = 0;
				m_cells[i].m_pawnXBits = 0;
				m_cells[i].m_pawnOBits = 0;
				m_cells[i].m_squareXBits = 0;
				m_cells[i].m_squareOBits = 0;
				bit *= 2;
			}
 			// m_squareXBits covers every row from the cell's own row to the last one, across
 			// columns col minus and plus (rows - row), clamped to the board. Example on 8 by 8:
 			// cell (5,3) gives columns 0 to 6 and rows 5 to 7.
 			for (int i = 0; i < m_totalCells; i++)
			{
				int startCol = 0, finishCol = 0;
				int deltaCol = m_rows - m_cells[i].m_row;
				
				startCol = m_cells[i].m_col - deltaCol;
				finishCol = m_cells[i].m_col + deltaCol;
				if (startCol < 0)
				{
					startCol = 0;
				}
				if (finishCol >= m_cols)
				{
					finishCol = m_cols - 1;
				}
				for (int col = startCol; col <= finishCol; col++)
				{
 					for (int row = m_rows; row > m_cells[i].m_row; row--)
					{
						Cell cell = getCell(row-1,col);
 						m_cells[i].m_squareXBits |= cell.m_bitIndex;
					}
				}
				
				// m_squareOBits covers rows 1 up to the cell's own row, across columns col minus
				// and plus m_rows, which is every column on a square board. Example: cell (2,3) on
				// 8 by 8 gives rows 1 and 2.
				startCol = m_cells[i].m_col - m_rows;
				finishCol = m_cells[i].m_col + m_rows;
				if (startCol < 0)
				{
					startCol = 0;
				}
				if (finishCol >= m_cols)
				{
					finishCol = m_cols - 1;
				}
				for (int col = startCol; col <= finishCol; col++)
				{
 					for (int row = 0; row < m_cells[i].m_row; row++)
					{
						Cell cell = getCell(row+1, col);
 						m_cells[i].m_squareOBits |= cell.m_bitIndex;
					}
				}
				for (int j=0; j<8; j++)
				{
					Cell cell = m_cells[i].m_horseCell[j];
 					if (cell != null)
					{
 						m_cells[i].m_horseBits |= cell.m_bitIndex;
					}
				}
				// Neighbour masks by direction: slots 0 to 3 go into the rook mask and 4 to 7 into
				// the bishop mask; the row+1 diagonals (5 and 7) form m_pawnXBits and the row-1
				// diagonals (4 and 6) form m_pawnOBits.
				for (int j=0; j< m_dimension; j++)
				{
					Cell cell = m_cells[i].m_closedCell[j];
 					if (cell != null)
					{
 						m_cells[i].m_closedBits |= cell.m_bitIndex;
 						if (j < 4)
 							m_cells[i].m_rookBits |= cell.m_bitIndex;
 						else
 							m_cells[i].m_bishopBits |= cell.m_bitIndex;
 						
 						if (j == 5 || j == 7)
 							m_cells[i].m_pawnXBits |= cell.m_bitIndex;
 						if (j == 4 || j == 6)
 							m_cells[i].m_pawnOBits |= cell.m_bitIndex;
					}
				}
			}
		}


		// Runs last, because the layout needs the new grid size and cell count.
		calculateSize();
	}
	
	/**
	 * Empties every cell in use (stone 2, no animation, not available, no mark, type 0), drops the
	 * undo records and the selection, and resets the counts so that only m_total[2] is nonzero.
	 */
	public final void clear()
	{
		int i;
		for (i = 0; i < MAX_TYPES; i++)
			m_total[i] = 0;
		for (i = 0; i < m_totalCells; i++)
		{
			Cell cl = m_cells[i];
			cl.m_stone = 2;
			cl.m_animationType = AnimationType.NONE;
			cl.m_available = Available.NOT_AVAILABLE;
			cl.m_marked = 0;
			cl.m_type = 0;
		}
		resetStack();
		m_cellFrom = null;
		m_cellTo = null;
		m_total[2] = m_totalCells;
	}

	/**
	 * Switches the board orientation and moves every cell to its new screen point before
	 * redrawing.
	 */
	public final void turnBoard()
	{
		m_isTurnBoard = !m_isTurnBoard;
		calculateCellsLocation();
		m_xEnv.redraw(0);
	}

	public final void setAnimation(boolean f)
	{
		m_isAnimation = f;
	}

	public final boolean isAnimation()
	{
		return m_isAnimation;
	}

	public final void startAnimationRunning()
	{
		m_isAnimationRunning = true;
	}

	/**
	 * Cancels all cell animations at once; checkAnimation would otherwise end them one phase at a
	 * time.
	 */
	public final void stopAnimationRunning()
	{
		int i;
		for (i = 0; i < m_totalCells; i++)
		{
			Cell cl = m_cells[i];
			cl.m_animationType = AnimationType.NONE;
		}
		m_isAnimationRunning = false;
		m_animationPhase = AnimationType.NONE;
	}

	public final boolean isAnimationRunning()
	{
		return m_isAnimationRunning;
	}

	/**
	 * Recomputes the active phase as the lowest animation type value among the cells, starting
	 * from NONE. While any phase remains it returns true; once none remains it tells the
	 * environment, redraws, and asks the engine for a computer move unless dice are in use and
	 * still rolling.
	 */
	public final boolean checkAnimation()
	{
		boolean fRet = false;
		
		if (m_isAnimationRunning)
		{
			m_isAnimationRunning = false;
			m_animationPhase = AnimationType.NONE;
			for (int i = 0; i < m_totalCells; i++)
			{
				Cell cl = m_cells[i];
				if (m_animationPhase.value > cl.m_animationType.value)
				{
					m_animationPhase = cl.m_animationType;
				}
			}
			if (m_animationPhase != AnimationType.NONE)
			{
				m_isAnimationRunning = true;
			}
			if (!m_isAnimationRunning)
			{
				m_xEnv.onStopAnimation();
				m_xEnv.redraw(1);
				if (m_game.m_totalDices == 0 || !m_isRunDices)
					m_engine.checkForComputerMove();
			}
			fRet = m_isAnimationRunning;
		}
		return fRet;
	}

	/**
	 * Parses move text such as "e2-e4", "(comment)" or "[3-5]13-10". The comment is cut off first,
	 * then a bracketed type, then a quality marker; the rest is split at the first '-' into source
	 * and target, each read by Cell.fromString. AN and AA notation (and U2R2 for the target)
	 * resolve cells by row and column, the others by id. Returns false for text that cannot be
	 * parsed.
	 */
	public final boolean fromString(GAME_MOVE move, NOTATION n, String str)
	{
		boolean fRet = true;
		
		boolean ret;
		Cell cRow = new Cell();
		String string = str;
		int index = string.indexOf('(');
		move.m_comment = "";
		move.m_cellFrom = null;
		move.m_cellTo = null;
		// Everything from '(' onwards is removed even without a closing ')'; the comment is kept
		// only when ')' comes after '('.
		if (index >= 0)
		{
			int indexEnd = string.indexOf(')');
			if (indexEnd > index)
			{
				move.m_comment = string.substring(index + 1, indexEnd);
			}
				string = string.substring(0, index);
		}
		index = string.indexOf('[');
		if (index >= 0)
		{
			int indexEnd = string.indexOf(']');
			if (indexEnd > index)
			{
				// Backgammon dice "[d1-d2]" become type die1 + (die2-1)*6, so "[3-5]" gives 3 + 24
				// = 27; text with no '-' after its first character is refused.
				if (n == NOTATION.BACKGAMMON)
				{
					String dices = string.substring(index + 1, indexEnd);
					indexEnd  = dices.indexOf('-');
					String d1, d2;
					int die1, die2;
					
					if (indexEnd < 1)
						return false;
					d1 = dices.substring(0, indexEnd);
					d2 = dices.substring(indexEnd+1);
					die1 = Parse.atoi(d1);
					die2 = Parse.atoi(d2);
					move.m_type = die1-1+1 + (die2-1)*6;
				}
				else
					move.m_type = STONE_TYPE.fromChar(m_game.m_minStoneType ,string.charAt(index+1));
			}
			string = string.substring(0, index);
		} else
		{
			move.m_type = 0;
		}
		move.m_quality = MOVE_QUALITY.MOVE_NORMAL; 
		// Only a marker found after the first character counts, and the first match in QUALITIES
		// order wins; the text is cut at the marker.
		for (int i = 0, n1 = QUALITIES.length; i < n1; i++)
		if (QUALITIES[i] != MOVE_QUALITY.MOVE_NORMAL)
		{
			index = string.indexOf(GAME_MOVE.toString(QUALITIES[i]));
			if (index > 0)
			{
				move.m_quality = QUALITIES[i];
				string = string.substring(0, index);
				break;
			}
		}
		String str1 = null;
		String str2 = string;
		index = string.indexOf('-');
		if (index >= 0)
		{
			str1 = string.substring(0, index);
			str2 = string.substring(index + 1);
		}
		if (str1 != null)
		{
			ret = cRow.fromString(n, str1);
			if (!ret)
			{
				XO.me.getEnv().error("Board error:" + str1 + "-" + str2 + ",from id=" + cRow.m_id + "," + n);
				return false;
			}
			if (n == NOTATION.AN
					|| n == NOTATION.AA
				)
				move.m_cellFrom = getCell(cRow.m_row, cRow.m_col);
			else
			{

				if (cRow.m_id < 0)
				{
					XO.me.getEnv().error("Board error:" + str1 + "-" + str2 + ",from id=" + cRow.m_id + "," + n);
					return false;
				}
				move.m_cellFrom = m_cells[cRow.m_id];
			}
				
		}
		ret = cRow.fromString(n, str2);
		if (!ret)
		{
			XO.me.getEnv().error("Board error:" + str2 + "-" + str2 + ",from id=" + cRow.m_id + "," + n);
			return false;
		}
		if (n == NOTATION.AN
				|| n == NOTATION.AA
				|| n == NOTATION.U2R2)
			move.m_cellTo = getCell(cRow.m_row, cRow.m_col);
		else
		{
			if (cRow.m_id < 0)
				return false;
			if (cRow.m_id >= m_totalCells)
				return false;
			// A backgammon target that is already occupied moves one row towards the middle: down
			// from the upper half, up from the lower half.
			if( n == NOTATION.BACKGAMMON)
			{
				move.m_cellTo = getCell(cRow.m_row, cRow.m_col);
				if (move.m_cellTo.m_stone != 2)
				{
					if (move.m_cellTo.m_row < m_rows/2)
						move.m_cellTo = getCell(cRow.m_row + 1, cRow.m_col);
					else
						move.m_cellTo = getCell(cRow.m_row - 1, cRow.m_col);
				}
			}
			else
				move.m_cellTo = m_cells[cRow.m_id];
		}

		return fRet;
	}

	public final void setHowShowAvailableMoves( int how)
	{
		m_howShowAvailableMoves = how;
	}
	
	public final int getHowShowAvailableMoves()
	{
		return m_howShowAvailableMoves;
	}
	
	public final int getType(int r, int c)
	{
		return getCell(r,c).m_type;
	}

	public final void setType(int r, int c, int type)
	{
		getCell(r,c).m_type = type;
	}

	public final int getData(int row, int col)
	{
		return getCell(row, col).m_stone;
	}

	public final void setData(int row, int col, int st)
	{
			setData(getCell(row, col), st);
	}

	public final void setData(int id, int st)
	{
		setData(m_cells[id], st);
	}
	
	/**
	 * Keeps m_total in step with the change; assigning the value the cell already holds leaves
	 * both unchanged.
	 */
	public final void setData(Cell cl, int st)
	{
		if (cl.m_stone == st)
			return;
		int oldStone = cl.m_stone;
		cl.m_stone = st;
		m_total[oldStone]--;
		m_total[st]++;
	}
	/**
	 * Writes into a cell's stone stack. A negative index appends at m_totalStackStones, and
	 * writing at that top index grows the stack: with 2 stacked stones and index -1, slot 2 is
	 * written and the count becomes 3.
	 */
	public final void setData( Cell cl, int st, int index)
	{
		if (index < 0)
			index = cl.m_totalStackStones;
		if (cl.m_stones[index] == st)
			return;
		int oldStone = cl.m_stones[index];
		cl.m_stones[index] = st;
		m_total[oldStone]--;
		m_total[st]++;
		if (index == cl.m_totalStackStones)
			cl.m_totalStackStones++;
	}

	/**
	 * Returns true when cellTo can be reached from cellFrom along any direction by sliding over
	 * empty cells; the target itself may be occupied, because the match is checked before the
	 * stone test.
	 */
	public final boolean checkForQueenMove(Cell cellFrom, Cell cellTo)
	{
		boolean ret = false;
		Cell newCell;
		for (int j = 0; j < m_dimension; j++)
		{
			newCell = (Cell) (cellFrom.m_closedCell[j]);
			while (newCell != null)
			{
				if (newCell == cellTo)
				{
					ret = true;
					break;
				} else
				{
					if (newCell.m_stone != 2)
						break;
				}
				newCell = (Cell) (newCell.m_closedCell[j]);
			}
		}
		return ret;
	}

	/**
	 * Recounts only stone values 0 and 1 from the cells; all other entries of m_total are left as
	 * they are.
	 */
	public final void setTotals()
	{
		m_total[0] = 0;
		m_total[1] = 0;
		for (int i = 0; i < m_totalCells; i++)
		{
			int t = m_cells[i].m_stone;
			if (t < 2)
				m_total[t]++;
		}
	}

	public final void setGroup(int gId)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_groupid = gId;
		}
	}

	public final void setTag(int gId)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_tag = gId;
		}
	}

	public final void setTag(int stone, int gId)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_tagForStone[stone] = gId;
		}
	}

	public final int getTag(int stone, int id)
	{
		return m_cells[id].getTag(stone);
	}
	
	public final void setMarked(int mId)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_marked = mId;
		}
	}

	/**
	 * Copies each cell's stone and type into the view fields that drawStones paints, so changes
	 * made since the last refresh do not show before it; returns false when the board has no
	 * cells.
	 */
	public final boolean refresh()
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_viewStone = m_cells[i].m_stone;
			m_cells[i].m_typeView = m_cells[i].m_type;
		}
		return m_totalCells != 0;
	}

	public final void clearOwnership(int type)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_ownership[type].clearPos();
		}
	}

	public final void setOwnership(int type, int stone, int value)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_ownership[type].pos_value[stone] = value;
		}
	}

	public final void copyOwnershipForMove(int type)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_ownership[type].posToMove();
		}
	}

	/**
	 * Net number of cells whose ownership difference for this move is positive, minus those where
	 * it is negative; the size of each difference is ignored.
	 */
	public final int getOwnershipValueForMove(int type, int stone0, int stone1)
	{
		int value = 0;
		for (int i = 0; i < m_totalCells; i++)
		{
			int _value = m_cells[i].m_ownership[type].moveDiff(stone0, stone1);
			if (_value > 0)
				value++;
			else if (_value < 0)
				value--;
		}
		return value;
	}

	public final int getOwnership(int type, int stone, int id)
	{
		return m_cells[id].m_ownership[type].pos_value[stone];
	}

	/**
	 * Cells already marked TOTAL_NOT_AVAILABLE keep that value, and TOTAL_NOT_AVAILABLE itself is
	 * never written by this method.
	 */
	public final void setAvailable(Available value)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			if(m_cells[i].m_available != Available.TOTAL_NOT_AVAILABLE
					&& value != Available.TOTAL_NOT_AVAILABLE)
				m_cells[i].m_available = value;
		}
	}

	public final void setAvailableFreeCells(Available value)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			if(m_cells[i].m_stone == 2)
				m_cells[i].m_available = value;
		}
	}

	/**
	 * Writes 'x' or 'o' for side 0 or 1 (nothing for other values), then one character per cell in
	 * id order; loadFromString always reads the first character as the side to move, so it expects
	 * this prefix.
	 */
	public String saveToString(int curStone)
	{
		StringBuffer s = new StringBuffer();
		
		if(curStone == 0)
			s.append('x');
		else if(curStone == 1)
			s.append('o');

		for (int i = 0; i < m_totalCells; i++)
		{
			s.append(STONE_TYPE.toChar(m_cells[i].m_stone, m_cells[i].m_type));
		}
		return s.toString();
	}
	
	public void loadFromString()
	{
		if(m_boardSetup != null)
			loadFromString(m_boardSetup);
	}

	/**
	 * Character i describes cell i-1. STONE_TYPE.fromChar returns the type and leaves the stone
	 * value in STONE_TYPE.s_stone, so that static must be read right after each call.
	 */
	public void loadFromString(String str)
	{
		int n = str.length();

		for (int i = 0; i< n; i++)
		{
			int type = STONE_TYPE.fromChar(m_game.m_minStoneType, str.charAt(i));
			int stone = STONE_TYPE.s_stone;

			if(i == 0)
			{
				if (stone == 0 || stone == 1)
					m_engine.m_curStone = stone;
			}
			else
			{
				m_cells[i - 1].m_type = type;
				setData(m_cells[i-1], stone);
			}
		}
	}

	/**
	 * Fills every cell with st and rebuilds m_total from scratch; no undo records are written.
	 */
	public final void setBoardTo(int st)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			m_cells[i].m_stone = st;
		}
		for (int i = 0; i < MAX_TYPES; i++)
		{
			if (i == st)
				m_total[i] = m_totalCells;
			else
				m_total[i] = 0;
		}
	}

	public final int getHowDrawStone()
	{
		return m_howDrawStone;
	}

	/**
	 * 0 selects the circle style; any other value is stored as given.
	 */
	public final void setHowDrawStone(int h)
	{
		m_howDrawStone = h == 0 ? STONES_AS_CIRCLE : h;
	}

	public final BaseGame getGame()
	{
		return m_game;
	}

	public final void setVisible(boolean f)
	{
		m_isVisible = f;
	}

	public final boolean isVisible()
	{
		return m_isVisible;
	}

	public final GAME_PLAYERS getGamePlayers()
	{
		return m_gamePlayers;
	}

	/**
	 * Changing who plays recomputes the available cells and forces a full redraw; in a two-human
	 * game the prompt is cleared.
	 */
	public final void setGamePlayers(GAME_PLAYERS gp)
	{
		if (m_gamePlayers != gp)
		{
			m_gamePlayers = gp;
			m_game.selectAvailableCells();
			m_drawBoard = 1;
			if (gp == GAME_PLAYERS.MAN_PARTNER || gp == GAME_PLAYERS.PARTNER_MAN)
				m_xEnv.prompt("", false);
			m_xEnv.redraw(3);
			
		}
	}

	public final int getTotalCells()
	{
		return m_totalCells;
	}

	public final int getTotalCells(int type)
	{
		return m_total[type];
	}

	/**
	 * Reapplies the last layout. The stored area was shrunk by the frame, so the frame is added
	 * back first: a stored left of 20 and width of 780 with a 20 pixel frame gives back 0 and 800.
	 */
	public void calculateSize()
	{
		calculateSize(m_xLeft - m_edgeApplied, m_yTop - m_edgeApplied, m_width + m_edgeApplied, m_height + m_edgeApplied, true);
	}
	
	/**
	 * Scales 10 points per 480 pixels, rounded: a 720 pixel side gives 15.
	 */
	public int calculatePromptFontSize(int size)
	{
		return Math.round(size/480.0F*10.0F);
	}
	/**
	 * Lays the board out in the given area: it reserves space for notation, picks a square cell
	 * size that fits the grid, and centres the field. Example for a small 8 by 8 board with 10 by
	 * 20 pixel characters in 800 by 600: the reserve is 60 pixels down and 100 across, w = 700/8 =
	 * 87.5 and h = 540/8 = 67.5, so cells are 67 pixels and the 536 by 536 field starts at x = 132
	 * and y = 32, plus the frame offset.
	 */
	protected void calculateSize(float xLeft, float yTop, float width, float height, boolean setDefault)
	{
		if(width == 0 || height == 0)
			return;
        m_isLandScape = !(width < height);
        int hTopY = 0, hTopX = m_widthChar;
		if (width > height)
			hTopY += 2*m_heightChar;
        if(m_xEnv.isXLarge() && m_isLandScape)
        	hTopY = (int) (hTopY + height/8);

		// The layout is recomputed only on the first call, on a forced call, or when the area or
		// the grid size changed since the last layout.
		if (  m_heightChar == 0
					|| setDefault
            		|| m_xLeft != xLeft
					|| m_yTop != yTop
					|| m_width != width
            		|| m_height != height
            		|| m_sizeRows != m_rows
            		|| m_sizeCols != m_cols
				)
		{
			m_sizeFontForPrompt = calculatePromptFontSize((int) Math.min(width, height));

			ANIMATION_MOVE_STEP_SIZE =
					(int) (Math.min(width, height) / 480.0F * 4.0F);

	        if(m_dimension != 6)
	        {
	        	int maxW;
	        	if (m_rows < 10 && m_cols < 10)
	        		maxW = m_widthChar;
	        	else
	        		maxW = 2 * m_widthChar;

	        	if (maxW < m_heightChar)
	        		maxW = m_heightChar;
	        		
                // The frame is 1.1 times the widest label: one character, two on boards of 10 or
                // more rows or columns, and never less than the character height; 10 by 20 pixel
                // characters give 22.
                m_iBoardEdge = Math.round((float)(maxW* 1.1));
            }
			AVAILABLE_MARKED_SIZE =
					(int) (Math.min(width, height) / 480.0F * MARKED_SIZE);
			BOARD_MARK_SIZE = AVAILABLE_MARKED_SIZE;
	
			// Move-number font: 12 points per 400 pixels of the stored height, so 600 gives 18.
			m_sizeFoneForMoveInfo = m_height;
			m_sizeFoneForMoveInfo /= 400;
			m_sizeFoneForMoveInfo *= 12;

	        m_sizeRows = m_rows;
	        m_sizeCols = m_cols;
            int edgeSize = getEdgeSize();
            m_edgeApplied = edgeSize;
            
			// The frame is applied here and remembered in m_edgeApplied so that calculateSize()
			// can undo it later.
			m_xLeft = edgeSize + xLeft;
			m_yTop = edgeSize + yTop;
			m_width = width - edgeSize;
			m_height = height - edgeSize;

			float w,h;

	        if(m_rows > 0 && m_cols > 0)
	        {
	        	if ((m_isLarge || m_xEnv.isXLarge())  )
		        {
	
					if (!m_isLandScape)
					{
						if (m_cols > 9)
							hTopX = 2 * hTopX;
						hTopX += 4 * m_widthChar;
					}
		        }
	        	else
	        	{
	        		hTopY += m_heightChar;
	        		hTopX = hTopY;
   					if (m_cols > 9)
   						hTopX = 2 * hTopX;
   					hTopX += 4 * m_widthChar;
	        	}

	            // Line boards (RENJU, FOX_GEESE, XIANGQI) place stones on intersections, so they
	            // divide by one line fewer; SHOGI and DOTS_BOXES leave room for extra rows and
	            // columns.
	            if (m_game.m_boardType == BoardType.SHOGI)
	            {
	            	w = (width-hTopX) / (m_cols + 2);
	            	h = (height-hTopY) / (m_rows + 2);
	            }
	            else if (m_game.m_boardType == BoardType.RENJU)
	            {
	            	w = (width-hTopX) / (m_cols - 1);
	            	h = (height-hTopY) / (m_rows - 1);
	            }
	            else if (m_game.m_boardType == BoardType.FOX_GEESE)
	            {
	            	w = (width-hTopX) / (m_cols - 1);
	            	h = (height-hTopY) / (m_rows - 1);
	            }
	            else if (m_game.m_boardType == BoardType.DOTS_BOXES)
	            {
	            	w = (width-hTopX) / (m_cols + 1);
	            	h = (height-hTopY) / (m_rows + 1);
	            }
	            else if (m_game.m_boardType == BoardType.XIANGQI)
	            {
	            	w = (width-hTopX) / (m_cols - 1);
	            	h = (height-hTopY) / (m_rows - 1);
	            	float maxY = (w < h) ? h : w;
	            	maxY /= 2;
	            	if (m_isLarge)
	            	{
	            		hTopY += maxY;
	            		hTopX = hTopY;
	            	}
	            	else
	            	{
	            		hTopY += maxY;
	            		hTopX = hTopY;
	            	}
	            	w = (width-hTopX) / (m_cols - 1);
	            	h = (height-hTopY) / (m_rows - 1);
	            }
	            else
	            {
	            	// Hexagonal cells take half the width per x unit because x steps by 2, and two
	            	// thirds of the height because rows are placed 1.5 cell heights apart by
	            	// calculateCellsLocation.
	            	if( m_dimension == 6)
	            	{
	            		if(m_boardType == 0)
	            		{
			            	w = (width-hTopX) / (m_cols + m_rows);
			            	h = (height-hTopY) / m_rows;
	            		}
	            		else
	            		{
			            	w = (width-hTopX) / (m_cols - 1);
			            	h = (height-hTopY) / (m_rows - 1);
	            		}
	            		w /= 2;
	            		h /= 1.5;
		            }
		            else
		            {
		                int rows = Math.max(m_rows,m_cols);
		                w = (width - hTopX) / rows;
		    			h = (height - hTopY) / rows;
		            }
	            }

	        }
	        else
	        {
	            w = (width-hTopX) / m_maxSizeOfRow;
	            h = (height-hTopY) / m_maxSizeOfRow;
	            w /= 2;
	            h /= 1.5;
	        }
	
			// The smaller of the two fits wins so that cells stay square.
			if (w < h) h = w;
			m_cellSizeX =  (int) h;
			m_cellSizeY = m_cellSizeX;
			
			m_fontSizeForCellText =  Math.min(m_cellSizeX, m_cellSizeY);
			m_fontSizeForCellText /= 2;
			if ( m_fontSizeForCellText < 10 )
				m_fontSizeForCellText = 10;

			float minWH = Math.min(width, height);

			// Cell text gets half a cell, but at least 10, minus 2 per 480 pixels of the shorter
			// side.
			m_fontSizeForCellText -= (int)(minWH/480.0F * 2);

			if(m_rows > 0 && m_cols > 0)
			{
				m_field.width = m_cellSizeX * m_cols ;
				m_field.height  = m_cellSizeY * m_rows ;
			}
			else
			{
				m_field.width = m_cellSizeX  * m_maxSizeOfRow;
				m_field.height  = m_cellSizeY * m_maxSizeOfRow;

				m_field.width *= 2;

				// A hexagon-shaped board is twice as wide as its longest row in cells and gets one
				// extra cell of height and top margin, two when the first row has 6 cells.
				yTop += m_cellSizeY;
				if(m_minSizeOfRow == 6)
					yTop += m_cellSizeY;

				m_field.height  += m_cellSizeY  ;
			}
			m_field.x = (width - m_field.width) / 2;
			m_field.y = (height - m_field.height) / 2;
			m_field.x += xLeft;
			m_field.y += yTop;
	
			calculateCellsLocation();
		}
	}
		
	/**
	 * Converts each cell's grid coordinates into a screen centre: x = column*size + size/2 +
	 * field.x, so column 2 with size 67 and field.x 132 gives 299. Rows are flipped when they
	 * count from the bottom, a turned board mirrors both axes (x only if the game cannot swap
	 * coordinate direction), and SHOGI counting from the top mirrors x.
	 */
	final void calculateCellsLocation()
	{
		float x, y;
		boolean changeCoordLeftRight ;

		if(m_game.m_canSwithCoordDirection == 0)
			changeCoordLeftRight = false;
		else
			changeCoordLeftRight = true;
		boolean coordHomeX, coordHomeY;
		if(m_dimension == 6)
			coordHomeX = coordHomeY = true;
		else
		{
			boolean coordTop = m_game.isCoordFromTop();
			coordHomeX = coordHomeY = coordTop;
		}

		int i;
		for (i = 0; i < m_totalCells; i++)
		{
			Cell cl = m_cells[i];
			
			x = cl.getX() * m_cellSizeX ;
			// Counting from the bottom puts row 0 on the last screen row: on 8 rows it is drawn at
			// index 7.
			y = (coordHomeY ? cl.getY() : (m_rows-1 - cl.getY())) * m_cellSizeY ;
			if (m_game.isTurnBoard(m_isTurnBoard))
			{
				if(!changeCoordLeftRight)
				{
					x = (m_cols-1 - cl.getX()) * m_cellSizeX ;
				}
				if(coordHomeY)
				{
					y =  (m_rows-1 - cl.getY()) * m_cellSizeY;		
				}
				else
				{
					y =  cl.getY() * m_cellSizeY;		
				}
				
			} 
			else
			{
			/* SHOGI from top */
				if(m_game.m_boardType == BoardType.SHOGI 
						&& coordHomeX)
				x = (m_cols-1 - cl.getX()) * m_cellSizeX ;
			}
			
			if(m_rows > 0 && m_cols > 0)
			{
				if(m_dimension == 6)
				{
					x = x + m_cellSizeX/2;
					// Hexagonal rows are spaced 1.5 cell heights apart, including the half-cell
					// centre offset.
					y = (float) ((y + m_cellSizeY/2) * 1.5);
				}
				else
				{
					x = x + m_cellSizeX/2;
					y = y + m_cellSizeY/2;
				}
			}
			else
			{
				y = y * 1.5f;
				x += m_field.width/2; 
				x += m_cellSizeX;
				y += m_cellSizeY;
			}
			
			x = x + m_field.x;
			y = y + m_field.y;
			
			cl.setXDisplay((int) x);
			cl.setYDisplay((int) y);
		}
	}

	/**
	 * True for points inside a square of side m_curStoneSize centred on the indicator drawn by
	 * drawStaticItems.
	 */
	protected boolean isClickOnCurStone(int x, int y)
	{
		int _x0, _x1;
		int _y0, _y1;
		_x0 = m_xCurStone - m_curStoneSize/2;
		_x1 = m_xCurStone + m_curStoneSize/2;
		_y0 = m_yCurStone - m_curStoneSize/2;
		_y1 = m_yCurStone + m_curStoneSize/2;
		return x >= _x0  && x <= _x1 && y >= _y0 && y <= _y1;
	}

	public final StonePull getPull(int iStone)
	{
		return iStone == 0 ? m_pullX : m_pullO;
	}
	
	/**
	 * Paint order matters: background layers first (layer 1 only for line boards), then frame and
	 * labels, then stones and dice, so later items cover earlier ones; game details are skipped
	 * while an animation runs.
	 */
	protected void draw(XoGraphics g)
	{
		drawBoard(g, 0);
		if(m_game.m_boardType == BoardType.RENJU
				|| m_game.m_boardType == BoardType.FOX_GEESE
			|| m_game.m_boardType == BoardType.XIANGQI)
			drawBoard(g, 1);
		drawBoard(g, 2);
		drawStaticItems(g, 0);
		drawStones(g);
		drawDices(g);
		if(m_game.m_code == 286)
			drawSnakesLadders(g);
			
		if (!m_isAnimationRunning)
			m_game.drawDetail(g);
	}

	/**
	 * A nonzero m_tag is read as the id of a target cell, and an arrow is drawn from the cell to
	 * that target.
	 */
	protected void drawSnakesLadders(XoGraphics g)
	{
		for (int i = 0; i < m_totalCells; i++)
		{
			Cell cell = getCell(i);
			if(cell.m_tag != 0)
			{
				Cell to = getCell(cell.m_tag);
				int x0 = cell.getXDisplay();
				int y0 = cell.getYDisplay();
				int x1 = to.getXDisplay();
				int y1 = to.getYDisplay();
				g.drawSolidArrow(x0, y0, x1,y1, m_game.m_clrArrow.m_clrEdge);
			}
		}
	}
	
	/**
	 * Draws the last move in the engine history as a line from source to target with a small
	 * circle at the target; moves missing either cell are skipped.
	 */
	protected void drawMoveArrow(XoGraphics g)
	{
		if((m_game.m_selectMode == GameSelectMode.SELECT_MOVE) 
				&& m_engine.m_moveNo != 0
				&& m_game.m_isDrawArrow)
		{
			HISTORY_MOVE move = m_engine.getHistory(m_engine.m_moveNo - 1);
			if(move != null)
			{
				Cell from = move.from();
				Cell to = move.to();
				if( from != null && to != null)
				{
					int x0 = from.getXDisplay();
					int y0 = from.getYDisplay();
					int x1 = to.getXDisplay();
					int y1 = to.getYDisplay();
					g.drawLine(x0, y0, x1, y1,m_game.m_clrArrow.m_clrEdge,2.0F);
					g.drawOval(x1-4, y1-4, 8, 8, m_game.m_clrArrow);
				}
			}
		}
	}
	/**
	 * The frame is used only for square boards other than RENJU, XIANGQI and DOTS_BOXES, and only
	 * when borders are on.
	 */
	protected int getEdgeSize()
	{
        return ((  m_dimension != 6 
                	&& m_game.m_boardType != BoardType.RENJU
                	&& m_game.m_boardType != BoardType.XIANGQI 
                	&& m_game.m_boardType != BoardType.DOTS_BOXES) 
                && m_isDrawBorder)
                ? m_iBoardEdge: 0;
	}
     
	/**
	 * Paints everything outside the cells: the frame, the coordinate labels, the current-stone
	 * indicator, the move number, the stone totals, fixed marks for some game codes, availability
	 * markers on empty cells and the game's node trees. It also sets the indicator position that
	 * isClickOnCurStone reads. drawType 0 enables all parts after the frame and the labels.
	 */
	protected void drawStaticItems(XoGraphics g, int drawType)
	{
		
    	int imgSet = m_game.getTypeSetForCurrentStone();
		if (m_width == 0 || m_height == 0)
			return;
		
       
		int xLeft = (int) (m_field.x);
		int yTop = (int) (m_field.y);

        int edgeSize = getEdgeSize();

        // Four boxes form the frame: top and bottom strips with a vertical gradient style, left
        // and right strips with a horizontal one.
        if (edgeSize != 0)
        {
        	int x0 = xLeft - edgeSize;
        	int x1 = (int) (x0 + m_field.width + edgeSize);
        	int y0 = yTop - edgeSize;
        	int y1= (int) (yTop + m_field.height);
        	XPaintAttr attr = m_game.m_paintBorder;
        	
        	attr.m_useImage = m_game.m_isShowBackground;
        	attr.m_style = XoGraphics.TOP_BOTTOM;
        	g.drawBox(x0, y0,(int)m_field.width + edgeSize, edgeSize, attr);
          	g.drawBox(x0, y1, (int)m_field.width + edgeSize*2, edgeSize, attr);
        	attr.m_style = XoGraphics.LEFT_RIGHT;
          	g.drawBox(x0, y0, edgeSize, (int)m_field.height + edgeSize, attr);
          	g.drawBox(x1, y0, edgeSize, (int)m_field.height + edgeSize, attr);
        }
       
        if( m_rows > 0 && m_cols > 0 && !m_isLarge)
        {
        	if( m_game.m_boardType != BoardType.FOX_GEESE
        			&& m_game.m_boardType != BoardType.SUDOKU
        			&& m_game.m_boardType != BoardType.BACKGAMMON
        			&& m_game.m_boardType != BoardType.DOTS_BOXES
        			)
        		drawNotationForBox(g);
        }
        if (drawType == 0)
        {
			// The indicator is as large as the stone image, or half a cell without one (a full
			// cell on hexagonal boards), then clamped: at least 20 pixels when a type is shown or
			// in landscape, otherwise at most the space above the field and at most 30.
			XImage img = m_game.getImage(m_engine.m_curStone, m_game.m_typeForCurStone, imgSet, m_cellSizeX, m_cellSizeY);
        	if(img == null)
				m_curStoneSize = m_dimension == 6 ? m_cellSizeX : m_cellSizeX/2;
        	else
        		m_curStoneSize  = img.getHeight() > img.getWidth()  ? img.getHeight() : img.getWidth();
	    	int y = yTop;
        	if (m_game.getTypeForStoneToView() > 0)
        	{
        		if (m_curStoneSize < 20 )
        			m_curStoneSize = 20;
        	}
        	else
        	{
        		if(!m_isLandScape)
        		{
        			if(m_curStoneSize > yTop)
        				m_curStoneSize = yTop;
        			else if(m_curStoneSize > 30 )
        				m_curStoneSize = 30;
        		}
        		else
        		{
        			if (m_curStoneSize < 20)
        				m_curStoneSize = 20;
        		}
        	}
			// In landscape the indicator sits left of the field and outside the frame; otherwise
			// it sits just above the field's left corner.
			if (m_dimension != 6 && m_isLandScape)
			{
				m_xCurStone = xLeft - m_curStoneSize/2;
				m_xCurStone = m_xCurStone - m_iBoardEdge;
				if(!m_isLarge)
					m_xCurStone -= 2;
				y = m_curStoneSize/2 + 2;
			} else
			{
				m_xCurStone = m_curStoneSize / 2 + xLeft;
				if(img != null)
					m_xCurStone -= 4;
				else
					m_xCurStone += m_curStoneSize / 2;
				y -= m_curStoneSize / 2 + 2;
			}
			if( m_game.m_boardType == BoardType.DOTS_BOXES)
			{
				y -= m_curStoneSize;     
				m_xCurStone = Math.max((int)m_field.x - m_curStoneSize - 10, m_curStoneSize/2);
			}
			else if( m_game.m_code == 220)
				y = m_curStoneSize;
			else if( m_game.m_boardType == BoardType.XIANGQI)
			{
				if( m_isLandScape)
					m_xCurStone = (int)(m_field.x) - (m_cellSizeX/2);
				else
					if (m_isLarge)
					{
						m_xCurStone =  (int)(m_field.x);
						if(m_xCurStone < 0)
							m_xCurStone = 0;
						m_xCurStone += (m_cellSizeX/2);
						m_xCurStone += (m_curStoneSize/2);
					}
					else
 						m_xCurStone = m_curStoneSize/2;
					
 			}
 			else if( m_game.m_boardType == BoardType.FOX_GEESE)
 			{
 				m_xCurStone = (int)(m_field.x);
 				m_xCurStone += m_cellSizeX;
 				y = (int)(m_field.y);
 				y += m_cellSizeY;
 			}

		
			if(! m_game.m_isSolitaireGame)
			{
				if (y < m_curStoneSize)
					y = m_curStoneSize / 2;
				m_yCurStone = y;
				// SHOGI puts the indicator beside the higher of the two reserves instead.
				if (m_game.m_boardType == BoardType.SHOGI)
				{
					m_yCurStone = m_pullX.m_yTop < m_pullO.m_yTop ? m_pullX.m_yTop : m_pullO.m_yTop;
					m_yCurStone += m_cellSizeY/2;
					m_xCurStone = (int) m_pullX.m_xLeft - m_cellSizeY/2;
				}
				drawStone(imgSet, g, m_xCurStone, m_yCurStone, m_curStoneSize, m_engine.m_curStone, m_game.getTypeForStoneToView());
			}

			if ( m_game.m_boardType != BoardType.DOTS_BOXES)
			{
				// Move number text: drawn vertically beside the field by default, horizontally on
				// hexagonal boards and on large screens that are taller than wide by more than
				// four text lines.
				String smv = MyMsg.get(16) + " #: " + m_engine.m_moveNo + " ";
				int xn = (int) (m_field.x + m_field.width);
				y = (int) (m_field.y);
				if( m_game.m_boardType == BoardType.RENJU
						|| m_game.m_boardType == BoardType.FOX_GEESE
						|| m_game.m_boardType == BoardType.XIANGQI
					)
				{
					// Line boards start the label at the first or last intersection row, whichever
					// is higher on screen.
					y =  Math.min(m_cells[0].m_yDisplay, m_cells[m_totalCells-1].m_yDisplay);
				}
 				XColor clrMoveForInfo = m_game.getColorMoveNo();


				boolean vertical = true; 

	        	if(m_dimension == 6)
	        		vertical = false;
				else  if ((m_isLarge || m_xEnv.isXLarge()) 
						&& (m_height - m_width > m_heightChar * 4)
 						)
				{
	        		vertical = false;
 					y = (int) m_height - m_heightChar - (int)m_sizeFoneForMoveInfo;
				}

	        	if(!vertical)
	        	{
	        		g.setTextHeight((int)m_sizeFoneForMoveInfo);
					y -= 2;
					if (m_dimension == 6)
					{
						y = m_cells[0].m_yDisplay ;
						if(m_game.m_code == 220)
							y = 16;
					}
	 		        else if( m_game.m_boardType == BoardType.FOX_GEESE)
			        	xn -= m_cellSizeX/2;

			        
			        if(m_game.m_boardType == BoardType.XIANGQI)
			        	y -= 8;
					g.drawText(xn - g.getTextWidth(smv+" "), y, smv, clrMoveForInfo);
	        	}
	        	else
	        	{
					xn = (int) ((int) m_fieldReal.x + m_fieldReal.width);
					if(m_cellSizeY/2 < 14)
						y += 14;
					else
						y += m_cellSizeY/2;
					if(m_iBoardEdge != 0 && m_isDrawBorder)
					{
						xn += m_iBoardEdge/2;
					}
					else
					{
						if (m_game.m_boardType == BoardType.XIANGQI)
						{
							xn -= 2;
							xn += g.getTextWidth("9");
						}
						else if (m_game.m_boardType == BoardType.FOX_GEESE)
							xn -= 2;
						else
							xn += g.getTextWidth("99");
					}
					if (m_dimension == 6)
					{
						y -= m_minSizeOfRow * m_cellSizeY ;

					}
 					drawVertical(g, xn, y, smv, clrMoveForInfo);

	        		
	        	}
	

				// Totals font: 16 points per 400 pixels of the shorter stored side.
				m_fontSizeForTotal = Math.min(m_width, m_height);
				m_fontSizeForTotal /= 400.0F;
				m_fontSizeForTotal *= 16;
				
				m_xToDrawStoneTotal = -1;
				if (m_game.m_isShowStoneTotal)
				{
					g.setTextHeight((int)m_fontSizeForTotal);

					int hp;
					if( img == null)
						hp = g.getTextHeight();	
					else
						hp = img.getWidth();
					// In landscape the two totals go left and right of the field on the level of
					// the last row drawn; in portrait they go side by side below the field, with
					// their start x stored in m_xToDrawStoneTotal, which stays -1 when totals are
					// hidden.
					if( m_width > m_height )
					{
						if(m_dimension == 6)
							y = m_cells[m_totalCells - 1].m_yDisplay;
						else if(m_game.isCoordFromTop())
							y = m_cells[m_totalCells - 1].m_yDisplay;
						else
							y = m_cells[0].m_yDisplay;

						int yc = y + hp/2 + 1;
						y += hp/2;
						y = y + g.getTextHeight()/2;
						int lblSize = 0;
						int lblSep = 0;
						String lblTotal = m_game.getLabelForTotalShow();
						
						if(lblTotal.length() != 0)
						{
							lblSize = g.getTextWidth(lblTotal);
							lblSep = g.getTextWidth("99");
						}
						
						for (int m = 0; m < 2; m++)
						{
							String s = "" + m_game.getTotalToShow(m);
							int x = (int) m_field.x;
							if (m == 0)
							{
								// The side 0 total is placed so that its stone and number end left
								// of the field, with a two-digit gap on square boards.
								x -= hp / 2;
								if(img != null)
									x -= hp/2;
								else
									x -= 4;
								x -= g.getTextWidth(s);
								if (m_dimension != 6)
									x -= g.getTextWidth("99");
								
							} else
							{
								x = (int) (x + m_field.width);
								x += hp;
								x +=  g.getTextWidth("999");
							}
							if(m == 0 && lblSize != 0)
							{
								int xt = x - lblSize - lblSep;
								g.drawText(xt, y,lblTotal, m_game.m_clrText);
							}
							drawStone(imgSet, g, x, yc, hp, m, m_game.getTypeForStoneToView());
							x += hp/2;
							if(img != null)
								x += hp/2;
							else
								x += 4;
							g.drawText(x, y, s, m_game.m_clrText);
							if (m != 0 && lblSize != 0)
							{
								int xt = x + lblSep + g.getTextWidth(s);
								g.drawText(xt, y,lblTotal, m_game.m_clrText);
							}
							m_yToDrawStoneTotal = y;
						}
					}
					else
					{
						y = yTop;
						y = (int) (y + m_field.height);
						y += m_iBoardEdge;
						y += m_sizeFontForPrompt;
						int yc = y + hp/2 + 1;
						y += hp/2;
						y = y + g.getTextHeight()/2;
						if (m_dimension == 6)
						{
							yc += m_cellSizeY;
							y += m_cellSizeY;
						} else if( m_game.m_boardType == BoardType.FOX_GEESE)
						{
							yc -= m_cellSizeY/2;
							y -= m_cellSizeY/2;
						}
						int xt;
						// Each number gets room for four digits, five on boards of 100 cells or
						// more, and each shown side moves the start left by that room plus one
						// stone.
						if( m_totalCells < 100)
							xt = g.getTextWidth("9999");
						else
							xt = g.getTextWidth("99999");
						int x = xLeft;
						x = (int) (x + m_field.width);
						if(m_game.m_isShowStoneTotalX)
							x = x - xt - hp;
						if(m_game.m_isShowStoneTotalO)
							x = x - xt - hp;
						if( m_game.m_boardType == BoardType.FOX_GEESE)
						{
							x -= m_cellSizeX/4;
							yc = y = m_yCurStone;
						}
						m_xToDrawStoneTotal = x;

						for (int m = 0; m < 2; m++)
						{
							if((m_game.m_isShowStoneTotalX && m == 0) 
									|| (m_game.m_isShowStoneTotalO && m == 1))
							{
								int xl;
								xl = drawStone(imgSet, g, x, yc, hp, m, m_game.getTypeForStoneToView());
								x += hp/2;
								if(img != null)
									x += hp/2;
								else
									x += 4;
								g.drawText(x, y, "" + m_game.getTotalToShow(m), m_game.m_clrText);
 								x += xt;
								x += hp/2;
								if(m == 0)
								{
									String lblTotal = m_game.getLabelForTotalShow();
									if (lblTotal.length() > 0)
									{
										int w = g.getTextWidth(lblTotal + " ");
										g.drawText(xl - w, y, lblTotal, m_game.m_clrText);
									}
								}
							}
						}
							
						m_yToDrawStoneTotal = y;
					}
				}
				
				// Draws the marker boxes on four fixed cell ids for this game code.
				if( m_game.m_code == 2 ) 
				{
					for (int i = 0; i < 4; i++)
					{
						Cell cCell = null;
						if(i == 0)
							cCell = m_cells[29];
						else if(i == 1)
							cCell = m_cells[32];
						else if(i == 2)
							cCell = m_cells[56];
						else if(i == 3)
							cCell = m_cells[59];
							
						if(cCell == null)
							break;
						int x = cCell.m_xDisplay;
						y = cCell.m_yDisplay;
						x += m_cellSizeX/2;
						y += m_cellSizeY/2;
						x -= BOARD_MARK_SIZE/2;		
						y -= BOARD_MARK_SIZE/2;		
						g.drawBox(x, y, BOARD_MARK_SIZE, BOARD_MARK_SIZE, m_game.getColorMarkedBoard(1));
					}
				}
				else if( m_game.m_code == 102 || m_game.m_code == 103 ) 
				{
					// From the centre cell, walks 6 steps along each orthogonal direction and 3
					// and 6 steps along each diagonal, drawing a dot at each end point; a walk
					// that leaves the board ends the loop.
					for (int i = 0; i < 4; i++)
					{
						Cell cCell = m_cells[m_totalCells/2];

						for (int j=0; j< 6; j++)
						{
							cCell = (Cell)(cCell.m_closedCell[i]);
							if(cCell == null)
								break;
						}

						if(cCell == null)
							break;
						
						int x = cCell.m_xDisplay;
						y = cCell.m_yDisplay;
						x -= BOARD_MARK_SIZE/2;		
						y -= BOARD_MARK_SIZE/2;		
						g.drawOval(x, y, BOARD_MARK_SIZE, BOARD_MARK_SIZE, m_game.getColorMarkedBoard(1));
					}
					for (int i = 4; i < 8; i++)
					{
						Cell cCell = m_cells[m_totalCells/2];

						for (int j=0; j< 3; j++)
						{
							cCell = (Cell)(cCell.m_closedCell[i]);
							if(cCell == null)
								break;
						}
						if(cCell == null)
							break;
						int x = cCell.m_xDisplay;
						y = cCell.m_yDisplay;
						x -= BOARD_MARK_SIZE/2;		
						y -= BOARD_MARK_SIZE/2;		
						g.drawOval(x, y, BOARD_MARK_SIZE, BOARD_MARK_SIZE, m_game.getColorMarkedBoard(1));

						for (int j=0; j< 3; j++)
						{
							cCell = (Cell)(cCell.m_closedCell[i]);
							if(cCell == null)
								break;
						}
						if(cCell == null)
							break;
						x = cCell.m_xDisplay;
						y = cCell.m_yDisplay;
						x -= BOARD_MARK_SIZE/2;		
						y -= BOARD_MARK_SIZE/2;		
						g.drawOval(x, y, BOARD_MARK_SIZE, BOARD_MARK_SIZE, m_game.getColorMarkedBoard(1));
					}
				}
                drawStoneMarkForEmptyStones(g);
                
                CellTree nodeTree = m_game.getNodeTree();
                if(nodeTree != null)
                	nodeTree.draw(g);

                CellTree nodeTreeMove = m_game.getNodeTreeForMove();
                if(nodeTreeMove != null)
                	nodeTreeMove.draw(g);
                
 			}
        }
    }

	
	/**
	 * Draws str one character per line, each centred on x; returns the y below the last character.
	 */
	protected int drawVertical(XoGraphics g, int x, int y, String str, XColor clr)
	{
		int h;
		
		h = g.getTextHeight();
		int n = str.length();
		for (int i=0; i<n; i++)
		{
			String s = str.substring(i,i+1);
			int dx = g.getTextWidth(s);
			dx = dx/2;
			g.drawText(x-dx, y, s, clr);
			y += h;
		}
		return y;
	}

	/**
	 * Labels the playable columns (first and last columns and column colBar skipped) from 13 to 24
	 * along the top and from 12 down to 1 along the bottom, then draws a box for every cell
	 * outside those columns, with the chosen source cell highlighted when it holds a stone.
	 */
	private void drawBackgammonBoard(XoGraphics g, int drawType, HISTORY_MOVE prevMove)
	{
		int xLeft = (int) (m_field.x);
		int yTop = (int) (m_field.y);

		int x0, y0, y1, xT;
        XColor clr;
        
        XPaintAttr attr;
		int index;
        boolean selected;
        
        int colBar = BACKGAMMON_ColsForIndex[0];
        xLeft -= m_iBoardEdge;
        yTop -= m_iBoardEdge;
		int n;
		g.setTextHeight(m_heightChar);
		for (int f = 0; f < 2; f++)
		{
			x0 = xLeft;
	        x0 += m_iBoardEdge;
			x0 += m_cellSizeX / 2;
			x0 -= m_widthChar / 2;

			x0 += m_cellSizeX; 
			n = 1;
				
			for (int i = 1; i < m_cols - 1; i++)
			{
				if (i != colBar)
				{
					selected = false;
					clr = selected ? m_game.m_clrTextSelected : m_game.m_clrText;
					xT = x0;
					if (f == 0)
					{
						index = n + 12;
					} else
					{
						index = 13 - n;
					}
					if (f == 0)
						y1 = yTop;
					else
						y1 = (int) m_field.height + yTop + m_heightChar + getEdgeSize() + g.getTextHeight();

					if(m_game.isTurnBoard(m_isTurnBoard))
						g.drawText(x0, y1, "" + index, clr);
					else
					{
						// Two-digit labels move half a character left so they stay centred.
						if(index > 9)
							xT -= m_widthChar/2;
						g.drawText(xT, y1, "" + index, clr);
					}

					n++;
				}
				x0 += m_cellSizeX; 
			}

		}
		for (int i=0; i < m_totalCells; i++)
		{
			Cell cl = m_cells[i];
			if(cl.m_col == colBar)
				continue;
			if(cl.m_col == m_cols - 1)
				continue;
			if(cl.m_col == 0)
				continue;
			x0 = cl.getXDisplay();
			y0 = cl.getYDisplay();
			x0 -= m_cellSizeX / 2;
			y0 -= m_cellSizeX / 2;
			attr = m_game.getColorBoard();
			if (cl == m_cellFrom && cl.m_stone != 2)
			{
				attr = m_game.getColorSelectedCell(1);
			}
			g.drawBox(x0, y0, m_cellSizeX, m_cellSizeY, attr);
		}
	}
	
	/**
	 * Draws a cross-shaped line board. On layer 1 a filled box goes at each of the two fixed id
	 * lists, shifted one cell up when rows count from the top; then half-cell markers for the
	 * selection and the last move, one diagonal line from each listed cell, and grid lines where
	 * the first two and last two rows and columns are shortened by two cells at each end.
	 */
	private void drawFoxGeeseBoard(XoGraphics g, int drawType, HISTORY_MOVE prevMove)
	{
		Cell cFirst = m_cells[0];
		Cell cLast = m_cells[m_totalCells-1];
		int x = Math.min(cFirst.getXDisplay(), cLast.getXDisplay());
        int y = Math.min(cFirst.getYDisplay(), cLast.getYDisplay());
        int y0;
        int x0;

        int height = m_cellSizeY * (m_rows - 1);
        int width  = m_cellSizeX * (m_cols - 1);
		int n,row,col;
		int yTop, xLeft;
		y0 = yTop = y;
		x0 = xLeft = x;
		int blockedWhite[] = new int[10];
		blockedWhite[0] = 10;
		blockedWhite[1] = 16;
		blockedWhite[2] = 22;
		blockedWhite[3] = 24;
		blockedWhite[4] = 26;
		blockedWhite[5] = 28;
		blockedWhite[6] = 30;
		blockedWhite[7] = 32;
		blockedWhite[8] = 38;
		blockedWhite[9] = 44;

		int blockedBlack[] = new int[10];
		blockedBlack[0] = 9;
		blockedBlack[1] = 17;
		blockedBlack[2] = 21;
		blockedBlack[3] = 23;
		blockedBlack[4] = 25;
		blockedBlack[5] = 29;
		blockedBlack[6] = 31;
		blockedBlack[7] = 33;
		blockedBlack[8] = 37;
		blockedBlack[9] = 45;

   		n = blockedWhite.length;
		XPaintAttr attr = m_game.getColorBoard();
 		for (int f = 0; f < 2; f++)
 		{
 			
 			int[] blocked;
 	 		if (f==0) blocked = blockedWhite;
 	 		else blocked = blockedBlack;
 		 n = blocked.length;
 		 if(drawType == 1)
	 		while (n > 0)
	 		{
	 			Cell cl = m_cells[blocked[--n]];
	 			x =cl.getXDisplay();
	 	        y =cl.getYDisplay();
	 	        
	 	        if(m_game.isCoordFromTop())
	 	        	y -= m_cellSizeY;
	 			
	 	        g.drawBox(x, y, m_cellSizeX, m_cellSizeY, attr);
	 		}
 		}
 		// Selection and last-move markers are half-cell boxes centred on the cell.
 		int boxsize = m_cellSizeX / 2;
		if (m_cellTo != null)
		{
			attr = m_game.getColorSelectedCell(0);
			x =m_cellTo.getXDisplay();
	        y =m_cellTo.getYDisplay();
			x -= boxsize/2;
			y -= boxsize/2;
			g.drawBox(x, y, boxsize, boxsize, attr);

		}
		if(m_cellFrom != null)
		{
			attr = m_game.getColorSelectedCell(0);
			x =m_cellFrom.getXDisplay();
	        y =m_cellFrom.getYDisplay();
			x -= boxsize/2;
			y -= boxsize/2;
			g.drawBox(x, y, boxsize, boxsize, attr);
		}
		if(prevMove != null)
		{
			if(prevMove.m_cellTo != null)
			{
				attr = m_game.getColorLastMoveCell(0);
				x =prevMove.m_cellTo.getXDisplay();
				y =prevMove.m_cellTo.getYDisplay();
				x -= boxsize/2;
				y -= boxsize/2;
				g.drawBox(x, y, boxsize, boxsize, attr);
			}
			if(prevMove.m_cellFrom != null && prevMove.m_cellTo != null)
			{
				attr = m_game.getColorLastMoveCell(0);
				x =prevMove.m_cellFrom.getXDisplay();
				y =prevMove.m_cellFrom.getYDisplay();
				x -= boxsize/2;
				y -= boxsize/2;
				g.drawBox(x, y, boxsize, boxsize, attr);
			}
		}
		
		int geese[] = new int[10];
		geese[0] = 10;
		geese[1] = 16;
		geese[2] = 22;
		geese[3] = 24;
		geese[4] = 26;
		geese[5] = 28;
		geese[6] = 30;
		geese[7] = 32;
		geese[8] = 38;
		geese[9] = 44;

		int fox[] = new int[10];
		fox[0] = 9;
		fox[1] = 17;
		fox[2] = 21;
		fox[3] = 23;
		fox[4] = 25;
		fox[5] = 29;
		fox[6] = 31;
		fox[7] = 33;
		fox[8] = 37;
		fox[9] = 45;

         n = geese.length;
 		while (n > 0)
 		{
 			Cell cl = m_cells[geese[--n]];
 			x =cl.getXDisplay();
 	        y =cl.getYDisplay();

 	        if(m_game.isCoordFromTop())
 	        	g.drawLine(x, y, x+m_cellSizeX, y-m_cellSizeY, m_game.getColorBoard().m_clrEdge);
 	        else
 	        	g.drawLine(x, y, x+m_cellSizeX, y+m_cellSizeY, m_game.getColorBoard().m_clrEdge);
 		}
         n = fox.length;
 		while (n > 0)
 		{
 			Cell cl = m_cells[fox[--n]];
 			x =cl.getXDisplay();
 	        y =cl.getYDisplay();
 	        
 	        if(m_game.isCoordFromTop())
 	        	g.drawLine(x+m_cellSizeX, y, x, y-m_cellSizeY, m_game.getColorBoard().m_clrEdge);
 	        else
 	        	g.drawLine(x+m_cellSizeX, y, x, y+m_cellSizeY, m_game.getColorBoard().m_clrEdge);
 		}
		y0 = yTop;
		x0 = xLeft;
        for (row = 0; row < m_rows; row++)
        {
        	int xT = x0;
        	int wT = width;
        	
        	if(row < 2 || row > m_rows - 3)
        	{
        		xT += 2*m_cellSizeX;
        		wT -= 4*m_cellSizeX;
        	}
            g.drawLine(xT, y0, xT+wT, y0,m_game.getColorBoard().m_clrEdge);
            y0 += m_cellSizeY;
        }
		y0 = yTop;
		x0 = xLeft;
        for (col = 0; col < m_cols; col++)
        {
        	int hT = height;
        	int yT = y0;
        	if(col < 2 || col > m_rows - 3)
        	{
        		yT += 2*m_cellSizeY;
        		hT -= 4*m_cellSizeY;
        	}
            	g.drawLine(x0, yT, x0, yT + hT,m_game.getColorBoard().m_clrEdge);
            x0 += m_cellSizeX;
        }
	}
    
	/**
	 * Draws the sides of one box. m_groupid bit 64 picks the side's colour, and bits 2, 4, 8 and
	 * 16 say which sides are drawn. Lines are cellSizeX/30 thick (at least 1), doubled for the
	 * side just played, which comes from the last move's m_tag as set by getEdgeByLocation; a 60
	 * pixel cell gives 2 and 4.
	 */
	final void drawDotsBoard(XoGraphics g, Cell cl, int cx, int cy, int drawType)
	{
		int stone;
		int index;
		float size, size0, size1;
		int w, h;
		int widthX,widthY;
		XColor clr;
		
		HISTORY_MOVE pm = m_engine.getPrevMove();
		int x0 = cx - m_cellSizeX/2;
		int y0 = cy - m_cellSizeY/2;

		if ((cl.m_groupid & 64) == 0)
			stone = 0;
		else
			stone = 1;
		if(stone == 0)
 			clr = m_game.getColorX(0).m_clrA;
		else
 			clr = m_game.getColorO(0).m_clrA;
 			
		index = -1;
		size0 = (float) ((float)m_cellSizeX/30);
		size0 = Math.max(1, size0);
		size1 = 2*size0;
		
		if(pm != null && pm.m_cellTo != null && pm.m_cellTo == cl)
			index = pm.m_cellTo.m_tag;
		widthX = m_cellSizeX;
		widthY = m_cellSizeY;
		// While a SHOW animation runs, the newest side grows by a tenth of a cell per frame from
		// its current step until it reaches full length; without an animation, layer 2 draws
		// nothing here.
		if(m_isAnimationRunning)
		{
			if (cl.m_animationType == AnimationType.SHOW)
			{
				int ANIMATION_SHOW_STEP_SIZE = m_cellSizeX / 10;

				if (ANIMATION_SHOW_STEP_SIZE < 1)
					ANIMATION_SHOW_STEP_SIZE = 1;
				int s = (int) (cl.m_animationStep);
				widthX = widthY = s;
				cl.m_animationStep += ANIMATION_SHOW_STEP_SIZE;
				if (widthX >= m_cellSizeX || widthY >= m_cellSizeY)
				{
					widthX = m_cellSizeX;
					widthY = m_cellSizeY;
					cl.setAnimationType(AnimationType.NONE);
				}
			}
		}
		else
		{
			if(drawType == 2)
				return;
		}
		if ((cl.m_groupid & 2) != 0) // top
		{
			size = (index == UP_INDEX) ? size1 : size0;
			w = (index == UP_INDEX) ? widthX : m_cellSizeX; 
			if(m_game.isCoordFromTop())
				g.drawLine(x0, y0, x0+w, y0,clr,size);
			else
				g.drawLine(x0, y0 + m_cellSizeY, x0+w, y0 + m_cellSizeY,clr,size);
		}
	
		if ((cl.m_groupid & 4) != 0) // bottom
		{
			size = (index == DOWN_INDEX) ? size1 : size0;
			w = (index == DOWN_INDEX) ? widthX : m_cellSizeX; 
			if(m_game.isCoordFromTop())
				g.drawLine(x0, y0 + m_cellSizeY, x0 +  w, y0+m_cellSizeY,clr,size);
			else
				g.drawLine(x0, y0, x0 +  w, y0,clr,size);
		}
		
		if ((cl.m_groupid & 8) != 0) // left
		{
			size = (index == LEFT_INDEX) ? size1 : size0;
			h = (index == LEFT_INDEX) ? widthY : m_cellSizeY; 
			g.drawLine(x0, y0, x0,y0 + h,clr,size);
		}
	
		if ((cl.m_groupid & 16) != 0) // right
		{
			size = (index == RIGHT_INDEX) ? size1 : size0;
			h = (index == RIGHT_INDEX) ? widthY : m_cellSizeY; 
			g.drawLine(x0+m_cellSizeX, y0, x0+m_cellSizeX, y0+h,clr,size);
		}
	}

	/**
	 * Draws the frame around the grid-line rectangle; hexagonal boards get none.
	 */
	private void drawBorder(XoGraphics g)
	{
		int x; 
		int y;
		int b0 = m_iBoardEdge;
		if( m_isDrawBorder && m_dimension != 6)
		{
			x = (int) m_fieldReal.x - b0;
			y = (int) m_fieldReal.y - b0;
			b0 = 2*b0;
			g.drawBox(x, y, (int) m_fieldReal.width+b0, (int) m_fieldReal.height+b0, m_game.m_paintBorder);
		}
	}
	/**
	 * Paints one board layer. drawType 1 fills backgrounds, and drawType 2 repaints only the cells
	 * marked as selected or last-move. Line boards (RENJU, XIANGQI) are drawn as grid lines
	 * through the cell centres, FOX_GEESE and BACKGAMMON have their own painters, and every other
	 * board is drawn cell by cell with a colour chosen by selection, marks, last move and
	 * availability. Label size follows the cell size: over 100 pixels gives 24, over 90 gives 20,
	 * over 40 gives 12, else 8.
	 */
	protected final void drawBoard(XoGraphics g, int drawType)
	{
        int x, y;
        int xb, yb ;
        int width, height;
        int hh, s;
        int FONT_CELL_SIZE = 8;
        XPaintAttr attr;
        
        if (m_cellSizeX < m_cellSizeY)
        	s =  m_cellSizeY;
        else
        	s = m_cellSizeX;
        if (s > 100)
        	FONT_CELL_SIZE = 24;
        else if (s > 90) 
        	FONT_CELL_SIZE = 20;
        else if (s > 40) 
        	FONT_CELL_SIZE = 12;

        HISTORY_MOVE prevMove = m_engine.getPrevMove();

        hh = g.getTextHeight();
        g.setTextHeight(FONT_CELL_SIZE);

        x = y = 0;
        
        // m_fieldReal starts as the layout field and, on line boards, shrinks to the rectangle
        // between the outer lines, which drawBorder and the move-number label use.
        m_fieldReal.copy(m_field);
        if(m_game.m_boardType == BoardType.RENJU 
        		|| m_game.m_boardType == BoardType.XIANGQI
        	)
        {
	        Cell cFirst = m_cells[0];
			Cell cLast = m_cells[m_totalCells-1];

			x = Math.min(cFirst.getXDisplay(), cLast.getXDisplay());
	        y = Math.min(cFirst.getYDisplay(), cLast.getYDisplay());

	        height = m_cellSizeY * (m_rows - 1);
	        width  = m_cellSizeX * (m_cols - 1);
	        m_fieldReal.x = x;
	        m_fieldReal.y = y;
	        m_fieldReal.width = width;
	        m_fieldReal.height = height;
        
            if(drawType != 2 
            		&& m_game.m_boardType == BoardType.RENJU
            		)
            	drawBorder(g);
            
            if(drawType == 1)
            {
            	 g.drawBox(x, y, width, height, m_game.getColorBoard());
            	 
	            	if(m_game.m_boardType == BoardType.XIANGQI 
	              		&& m_game.m_code != 246)
		    		{
		            	 // XIANGQI other than code 246 gets a one-cell band starting four rows
		            	 // down and two-by-two home squares in the side colours at the top and
		            	 // bottom, swapped when rows count from the bottom.
		            	 g.drawBox(x, y+4*m_cellSizeY, width, m_cellSizeY, m_game.getColorNotAvailableCell());
		            	 
		            	 int xHome = x + 3*m_cellSizeX;
		            	 int homeSize = 2* m_cellSizeX;
				        if(m_game.isCoordFromTop())
				        {
		            	 	g.drawBox(xHome, y, homeSize, homeSize, m_game.getColorX(0));
		            	 	g.drawBox(xHome, y+7*m_cellSizeY, homeSize, homeSize, m_game.getColorO(0));
				        }
				        else
				        {
		            	 	g.drawBox(xHome, y, homeSize, homeSize, m_game.getColorO(0));
		            	 	g.drawBox(xHome, y+7*m_cellSizeY, homeSize, homeSize, m_game.getColorX(0));
				        }
		    		}
            }
        	if(m_cellTo != null)
        	{
        		attr = m_game.getColorSelectedCell(0);
    		    xb =m_cellTo.getXDisplay();
    		    xb -= m_cellSizeX/2;
    		    yb =m_cellTo.getYDisplay();
    		    yb -= m_cellSizeY/2;
    	        g.drawBox(xb, yb, m_cellSizeX, m_cellSizeY, attr);
        	}
        	if(m_cellFrom != null)
        	{
        		attr = m_game.getColorSelectedCell(0);
    		    xb =m_cellFrom.getXDisplay();
    		    xb -= m_cellSizeX/2;
    		    yb =m_cellFrom.getYDisplay();
    		    yb -= m_cellSizeY/2;
    	        g.drawBox(xb, yb, m_cellSizeX, m_cellSizeY, attr);
        	}
        	if(prevMove != null)
        	{
        		
        		attr = m_game.getColorLastMoveCell(0);

        		if(prevMove.m_cellTo != null)
        		{
            		xb =prevMove.m_cellTo.getXDisplay();
            		xb -= m_cellSizeX/2;
            		yb =prevMove.m_cellTo.getYDisplay();
            		yb -= m_cellSizeY/2;
	    	        g.drawBox(xb, yb, m_cellSizeX, m_cellSizeY, attr);
        		}
        		if(prevMove.m_cellFrom != null)
        		{
            		xb =prevMove.m_cellFrom.getXDisplay();
            		xb -= m_cellSizeX/2;
            		yb =prevMove.m_cellFrom.getYDisplay();
            		yb -= m_cellSizeY/2;
	    	        g.drawBox(xb, yb, m_cellSizeX, m_cellSizeY, attr);
        		}
        	}
            int yTop = y;
			
			for (int i=0; i< m_rows; i++)
			{
				g.drawLine(x, y, x+width, y,m_game.getColorBoard().m_clrEdge);
				y += m_cellSizeY;
			}
            if(m_game.m_boardType == BoardType.XIANGQI 
            		&& m_game.m_code != 246)
			{
				y = yTop;
				for (int i=0; i< m_cols; i++)
				{
					// Vertical lines stop at row 4 and start again at row 5, leaving the band
					// free; the four diagonals join fixed cell ids.
					g.drawLine(x, y, x, y+4*m_cellSizeY);
					g.drawLine(x, y+5*m_cellSizeY, x, y+height);
					x += m_cellSizeX;
				}
				Cell cl0, cl1;
				int x0,y0;
				int x1,y1;
				
				cl0 = m_cells[3];
				x0 = cl0.getXDisplay();
				y0 = cl0.getYDisplay();
				
				cl1 = m_cells[23];
				x1 = cl1.getXDisplay();
				y1 = cl1.getYDisplay();

				g.drawLine(x0, y0, x1, y1);

				cl0 = m_cells[5];
				x0 = cl0.getXDisplay();
				y0 = cl0.getYDisplay();
				
				cl1 = m_cells[21];
				x1 = cl1.getXDisplay();
				y1 = cl1.getYDisplay();

				g.drawLine(x0, y0, x1, y1);

				cl0 = m_cells[84];
				x0 = cl0.getXDisplay();
				y0 = cl0.getYDisplay();
				
				cl1 = m_cells[68];
				x1 = cl1.getXDisplay();
				y1 = cl1.getYDisplay();

				g.drawLine(x0, y0, x1, y1);

				cl0 = m_cells[86];
				x0 = cl0.getXDisplay();
				y0 = cl0.getYDisplay();
				
				cl1 = m_cells[66];
				x1 = cl1.getXDisplay();
				y1 = cl1.getYDisplay();

				g.drawLine(x0, y0, x1, y1);
			}
			else
			{
				y = yTop;
				for (int i=0; i< m_cols; i++)
				{
					g.drawLine(x, y, x, y+height, m_game.getColorBoard().m_clrEdge);
					x += m_cellSizeX;
				}
			}
        }
      	else if(m_game.m_boardType == BoardType.FOX_GEESE)
      		drawFoxGeeseBoard(g, drawType, prevMove);
        else
        if(m_game.m_boardType == BoardType.BACKGAMMON)
        	drawBackgammonBoard(g, drawType, prevMove);
		else
		{
			// DOTS_BOXES first draws one background box larger than the grid by a quarter cell on
			// each side.
			if(m_game.m_boardType == BoardType.DOTS_BOXES && drawType != 2)
			{
				Cell cFirst = m_cells[0];
				Cell cLast = m_cells[m_totalCells-1];
				x = Math.min(cFirst.getXDisplay(), cLast.getXDisplay());
		        y = Math.min(cFirst.getYDisplay(), cLast.getYDisplay());
		        x -= m_cellSizeX/2;
		        y -= m_cellSizeY/2;
		        x -= m_cellSizeX/4;
		        y -= m_cellSizeY/4;
		        height = m_cellSizeY * m_rows + m_cellSizeX/2;
		        width  = m_cellSizeX * m_cols + m_cellSizeY/2;
		         
		 		g.drawBox(x, y, width, height, m_game.getColorBoard());
			}
	        for (int i=0; i < m_totalCells; i++)
			{
				Cell cl = m_cells[i];

				x = cl.getXDisplay();
		        y =cl.getYDisplay();
		        
		        // Colour order for a cell: the game's own colour or the board colour, then
		        // not-available, then SUDOKU group parity, or chess dark squares, marks, selection
		        // and last move; later rules override earlier ones.
		        attr = m_game.getColorFOrCell(i);
	            if (attr == null)
	            {
	            	attr = m_game.getColorBoard();
	            
	            }
	            boolean selectedStone = false;

		        if (cl.getAvailable() == Available.TOTAL_NOT_AVAILABLE)
		        {
		        	attr = m_game.getColorNotAvailableCell();
		        }
				else
				{
			        if (m_game.m_boardType == BoardType.SUDOKU)
			        {
			        	if(cl.m_groupid >= 0)
						{
							if ((cl.m_groupid % 2) == 0)
								attr = m_game.getColorBoard();
							else
								attr = m_game.getColorNotAvailableCell();
						}
						else
							attr = m_game.getColorLastMoveCell(0);
						if (cl == m_cellTo)
						{
							attr = m_game.getColorSelectedCell(0);
							selectedStone = true;
						}
			        }
			        else
			        {
						// Only dark squares of a CHESS board take this path; the last-move colour
						// is used only when the game draws no arrow.
						if (((cl.m_row + cl.m_col) % 2) == 0 
								&& m_game.m_boardType == BoardType.CHESS
							)
						{
							if (cl == m_cellFrom || cl == m_cellTo)
							{
								if(drawType != 1)
								{
									attr = m_game.getColorSelectedCell(1);
								}
								selectedStone = true;
							}
							else
							{
								attr = m_game.getColorNotAvailableCell();
								if(prevMove != null && !m_game.isDrawArrow())
								{
									if (drawType != 1)
									{
										if (prevMove.isHas(cl))
										{
											attr = m_game.getColorLastMoveCell(1);
										}
									}
									selectedStone = true;
								}
								
							}
						}
						else
						{
							if(cl.m_marked != 0 && m_game.m_isDrawMarkAsDot == 2)
							{
								attr =  m_game.getColorMarkedBoard(cl.getMark());
								selectedStone = true;
							}
							else if (cl == m_cellFrom || cl == m_cellTo)
							{
								if (drawType != 1)
									attr = m_game.getColorSelectedCell(0);
								selectedStone = true;
							}
							else if (cl.m_marked == 10)
							{
								if (drawType != 1)
								{
									attr = m_game.getColorLastMoveCell(0);
								}
								selectedStone = true;
							}
							else if(prevMove != null)
							{
									boolean fShowLast = true;
									// For game code 2 only moves without a source cell are
									// highlighted.
									if(m_game.m_code == 2)
									{
										if(prevMove.from() != null)
											fShowLast = false;
									}
									else if ( m_game.isDrawArrow())
										fShowLast = false;
									
									if(fShowLast)
									{
										if (drawType != 1)
										{
											if (prevMove.isHas(cl))
											{
												attr = m_game.getColorLastMoveCell(0);
											}
										}
										selectedStone = true;
									}
							}
						}
			        }
				}
				// With the non-available option on and no custom marker size, every cell that is
				// not available gets the not-available paint, with a fill style picked from the
				// style bits; the style is set on the shared paint object, so it stays set for
				// later users.
				if( (m_howShowAvailableMoves & SHOW_NON_AVAILABLE_STONE)!= 0)
				if(m_game.m_sizeForAvailableBox == 0)
					if( cl.getAvailable() != Available.AVAILABLE)
					{
							attr = m_game.getColorNotAvailableCell();
							if((m_howShowAvailableMoves & SHOW_NON_AVAILABLE_STYLE_LR) != 0)
	                            attr.setStyle(XoGraphics.LEFT_RIGHT);
	                        else if((m_howShowAvailableMoves & SHOW_NON_AVAILABLE_STYLE_TB) != 0)
	                            attr.setStyle(XoGraphics.TOP_BOTTOM);
	                        else
	                            attr.setStyle(0);
	                        
					}

				// Layer 2 redraws only cells flagged as selected; layers 0 and 1 draw every cell.
				if (selectedStone || drawType != 2)
				{
					if( m_dimension == 6 )
					{
						if(cl.m_marked != 0 && cl.m_marked < 5 && m_game.m_isDrawMarkAsSubBox)
				 			attr =  m_game.getColorMarkedBoard(cl.getMark());
						g.drawH(x, y, m_cellSizeX, m_cellSizeX, attr);

						// Hexagonal cells are labelled with their id plus one, shifted one more
						// character left from id 11 on.
						if (m_game.m_notation != NOTATION.NONE)
						{
							x -= m_widthChar;
							y = y + m_cellSizeY/2;
							x += m_cellSizeX; 
							if(cl.m_id > 10)
							{
								x -= m_widthChar;
							}
							
							g.drawText(x, y, "" + (cl.m_id + 1), m_game.m_clrText);
						}
					} 
					else
					{
						if(attr != null)
						{
							xb = x - m_cellSizeX / 2;
							yb = y - m_cellSizeY / 2;
							if ( m_game.m_boardType == BoardType.DOTS_BOXES)
								drawDotsBoard(g,cl,x,y,drawType);
							else
								g.drawBox(xb, yb, m_cellSizeX, m_cellSizeY, attr);

							if (m_game.m_notation == NOTATION.CHECKERS	
									|| m_game.m_notation == NOTATION.CHECKERS1
									|| m_game.m_notation == NOTATION.CHECKERS2
							)
							if (cl.getAvailable() != Available.TOTAL_NOT_AVAILABLE)
							{
							    x = xb;
							    y = yb + FONT_CELL_SIZE;
								x += 2;
								y += 2;
								g.drawText(x, y, cl.toString(m_game.m_notation), m_game.m_clrText);
							}
							// Empty cells with a mark from 1 to 4 get an inner box inset by half
							// the marker size on every side.
							if (cl.m_stone == 2)
							{
								if(cl.m_marked != 0 && cl.m_marked < 5 && m_game.m_isDrawMarkAsSubBox)
								{
									int D = AVAILABLE_MARKED_SIZE / 2;
									xb += D;
									yb += D;
						 			attr =  m_game.getColorMarkedBoard(cl.getMark());
						 			if(attr != null)
						 				g.drawBox(xb, yb, m_cellSizeX-D*2, m_cellSizeY-D*2, attr);
						 		}
							}
							
						}
					
					}
				}

			}
		}

		// Dots go on every lattice point, (rows+1) by (cols+1), at least 4 pixels wide.
		if(m_game.m_boardType == BoardType.DOTS_BOXES)
		{
			int dotSize = Math.max(4, m_cellSizeX/10);
			y = (int) m_field.y;
			for (int i = 0; i <= m_rows; i++)
			{
				x = (int) m_field.x;
				for (int j = 0; j <= m_cols; j++)
				{
					g.drawOval(x - dotSize/2, y - dotSize/2, dotSize, dotSize, m_game.getColorMarkedBoard(1));
					x += m_cellSizeX;
				}
				y += m_cellSizeY;
			}
		}

     	g.setTextHeight(hh);
		m_game.drawGameDetail(g);
	}

    public void drawBoxFilledByImage(XImage image, int x0, int y0,	 int w, int h)
    {
    
    }
	/**
	 * Draws a cell's mark in the style set by m_isDrawMarkAsDot: 1 is a box of m_sizeOfMarkedBox,
	 * 3 a circle two thirds of the cell wide (a 60 pixel cell gives radius 20), 4 the game's text
	 * for the mark. Marks 1 to 5 apply to styles 1 and 3; mark 0 or style 0 draws nothing.
	 */
	private void drawMarkedDot(XoGraphics g, Cell cl)
	{
		if ( !(cl.getMark() == 0 || m_game.m_isDrawMarkAsDot == 0 ))
		{
		 	int x = cl.getXDisplay();
	        int y = cl.getYDisplay();

	        if(m_game.m_isDrawMarkAsDot == 1)
	        {
	        	if (cl.getMark() <= 5)
	        	{
	        		int s = m_game.m_sizeOfMarkedBox/2;
	        		x -= s;
	        		y -= s;
	 		 		
	 		 		XPaintAttr attr =  m_game.getColorMarkedBoard(cl.getMark());
	 		 		if(attr != null)
	 		 			g.drawBox(x, y, m_game.m_sizeOfMarkedBox, m_game.m_sizeOfMarkedBox, attr);
	        	}
	        }
	        else if(m_game.m_isDrawMarkAsDot == 3)
	        {
	        	if (cl.getMark() <= 5)
	        	{
	 		 		XPaintAttr attr =  m_game.getColorMarkedBoard(cl.getMark());
	 		 		if(attr != null)
	 		 		{
	 		 			int s = Math.min(m_cellSizeX, m_cellSizeY);
	 		 			s = (s - s/3)/2;
	 		 			x -= s;
	 		 			y -= s;
	 		 			
	 		 			g.drawOval(x, y, s*2, s*2, attr);
	 		 		}
	        	}
	        }
	        else if(m_game.m_isDrawMarkAsDot == 4)
	        {
	        	String s = m_game.getTextForMark(cl);
				int temp = g.getTextHeight();
				g.setTextHeight(m_cellSizeX - m_cellSizeX/4);
		        y += g.getTextHeight()/2;
		        x -= g.getTextWidth(s)/2;
		        XColor clr = m_game.getColorMarkedText(cl);
		        g.drawText(x, y, s, clr);
		        g.setTextHeight(temp);
	        }
		}
	}
	
	/**
	 * While an animation runs, fills rect with the bounding box of the current positions of the
	 * moving stones, widened by one cell on each side; returns true only if at least one stone is
	 * moving.
	 */
	public final boolean getUpdatedRect(IRect rect)
	{
	    Cell cl;
	    int x,y=0;
	    boolean ret = false;
	    
	    if(m_isAnimationRunning)
	    {
	    	int x0 = 9999, y0 = 9999;
	    	int x1 = -9999, y1 = -9999;
	    	for (int i=0; i < m_totalCells; i++)
	    	{
	    		cl = m_cells[i];
	    		if (cl.m_stone == 2 || cl.m_stone == 6 || cl.m_stone == 7 )
	    			continue;
				if ( cl.m_animationType == AnimationType.MOVE)
				{
			        x = cl.getAnimationStartX();
			        y = cl.getAnimationStartY();
		    		if( x < x0) x0 = x;
		    		if( y < y0) y0 = y;
		    		if( x > x1) x1 = x;
		    		if( y > y1) y1 = y;
		    		ret = true;
				}
	    	}
	    	x0 -= m_cellSizeX;
	    	y0 -= m_cellSizeY;
	    	x1 += m_cellSizeX;
	    	y1 += m_cellSizeY;
	    	rect.x0 = x0;
	    	rect.y0 = y0;
	    	rect.x1 = x1;
	    	rect.y1 = y1;
	    }
		return ret;
	}
	
	/**
	 * Paints every cell's view stone and advances the animations one frame. Stone values 2, 6 and
	 * 7 take the first branch: 2 draws nothing unless a SHOW or KILLED animation is running, and 6
	 * and 7 are drawn with marks when idle. Other stones animate only when their type equals the
	 * current phase. After animations end, marks and availability markers are added.
	 */
	protected final void drawStones(XoGraphics g)
	{
		int xCenter, yCenter;

		int curStone = Engine.getEngine().getCurStone();
		
	    for (int i=0; i < m_totalCells; i++)
	    {
	    	Cell cl = m_cells[i];

	    	xCenter = cl.getXDisplay();
	    	yCenter = cl.getYDisplay();
	    	
	    	int stoneV = (int) (cl.m_viewStone);
	    	
	    	if( stoneV == 2 || stoneV == 6 || stoneV == 7 )
	    	{
	    		if (m_isAnimationRunning)
	    		{
	    			if (cl.m_animationType == AnimationType.SHOW)
	    			{
	    				if (m_game.m_boardType == BoardType.DOTS_BOXES)
	    					drawDotsBoard(g, cl, xCenter, yCenter, 2);
	    				else
	    				{
	    					drawStone(g, xCenter, yCenter, m_cellSizeX, m_cellSizeY, 0, 0, cl.m_animationStone, cl.m_typeView, 128);
	    					int h = cl.getAnimationStep();
	    					if (--h <= 0)
	    						cl.setAnimationType(AnimationType.NONE);
	    					else
	    						cl.setAnimationStep(h);
	    				}
	    			}
	    			else if (cl.getAnimationType() == AnimationType.KILLED)
	    			{
	    				// A KILLED stone shrinks by one pixel per frame and disappears once its
	    				// size reaches 4 or less.
	    				int s = cl.getAnimationStep();
	    				if (s <= 4)
	    					cl.setAnimationType(AnimationType.NONE);
	    				else
	    				{
	    					cl.updAnimationStep(-1);
	    					drawStone(g, xCenter, yCenter, s, s, 0, 0, cl.m_animationStone, cl.m_typeView, 128);
	    				}
	    			}
	    			else if (cl.m_animationType == AnimationType.MOVE)
	    			{
	    				cl.setAnimationType(AnimationType.NONE);
	    			}
	    		}
	    		else if (stoneV != 2)
	    		{
	    			drawStone(g, xCenter, yCenter, m_cellSizeX, m_cellSizeY, 0, 0, stoneV, cl.m_typeView, 128);
	    			drawMarkedDot(g, cl);
	    		}
	    		continue;
	    	}

	    	int hx = 0;
	    	int hy = 0;

	    	if (m_isAnimationRunning)
	    	{
				// A stone still waiting for a later TURN phase keeps showing its old value.
				if (cl.m_animationType != m_animationPhase)
				{
					if (cl.m_animationType == AnimationType.TURN)
						stoneV = cl.getAnimationStone();
				}
	    		else if (cl.m_animationType == AnimationType.MOVE)
				{
		    		// move stone
			        int _x0 = cl.getAnimationStartX();
			        int _y0 = cl.getAnimationStartY();
			        int _xCenter = xCenter;
			        int _yCenter = yCenter;

		            int xS, yS;

		            // A moving stone steps up to ANIMATION_MOVE_STEP_SIZE pixels, one pixel per
		            // axis per step, towards its cell centre. Example with a step size of 4 from
		            // (100,100) to (106,103): the frame ends at (104,103); the next frame reaches
		            // (106,103) after two steps and ends the animation.
		            int shift = ANIMATION_MOVE_STEP_SIZE;
		            while(shift -- > 0)
		            {
 		                xS = 0;
		                yS = 0;
		                if (_xCenter > _x0) xS = 1; else if (_xCenter < _x0) xS = -1;
		                if (_yCenter > _y0) yS = 1; else if (_yCenter < _y0) yS = -1;
		                _x0 += xS;
		                _y0 += yS;
    	        		cl.setAnimationStartX(_x0);
    	        		cl.setAnimationStartY(_y0);
		                if ( (_x0 == _xCenter) && (_y0 == _yCenter) )
		                {
		                    cl.setAnimationType(AnimationType.NONE);
		                    break;
		                }
		            }
		            xCenter = _x0;
	            	yCenter = _y0;
				}
				else if (cl.getAnimationType() == AnimationType.TURN)
				{
					stoneV = cl.getAnimationStone();
					hx = cl.getAnimationStep();

	            	// A flip narrows the stone by hx pixels until hx passes the cell width,
	            	// switches to the new stone value, then widens it again by counting down; once
	            	// hx drops below zero the flip ends.
	            	int step = m_cellSizeX/ANIMATION_TURN_STEP_SIZE;
 					if(step == 0)
	            		step = 1;
	            	while (step-- > 0)
	            	{
    	            	if (hx > m_cellSizeX)
    	            	{
    	            		cl.setAnimationStep(m_cellSizeX);
    	            		cl.setAnimationStone(cl.m_stone);
    	            	} 
    	            	else if (hx < 0)
    	            	{
    	            		// turn is done
    	            		cl.setAnimationType(AnimationType.NONE);
    	            	} 
    	            	else
    	            	{
    	            		if (cl.m_stone == cl.getAnimationStone())
    	            		{
    	            			cl.updAnimationStep(-1);
    	            		}
    	            		else
    	            		{
    	            			cl.updAnimationStep(1);
    	            		}
    	            	}
    	            	hx = cl.getAnimationStep();
	            	}
				}
				else if (cl.getAnimationType() == AnimationType.SHOW)
				{
					// Each frame adds up to cellSizeX/8 steps to the animation step and uses it as
					// inset for both axes; at zero or less, or at half a cell, the animation ends
					// and the stone is drawn full size.
					int step = m_cellSizeX/8;
					if(step == 0)
						step = 1;
					while (step-- > 0)
					{
    	            	cl.updAnimationStep(1);
    	            	hx = cl.getAnimationStep();
    	            	if( hx <= 0 || hx >= m_cellSizeX/2)
    	            	{
    						cl.setAnimationType(AnimationType.NONE);
    						hx = 0;
    	           			break;
    	           		}
					}
					hy = hx;
				}
				else if (cl.m_animationType == AnimationType.NONE)
				{
					continue;
				}
	    	}
	    	drawStone(g, xCenter, yCenter, m_cellSizeX, m_cellSizeY, hx, hy, stoneV, cl.m_typeView, m_game.m_imgStoneSet);

	        String sTxtForStone = m_game.getTextForStone(cl);
	        
	        if( sTxtForStone != null )
				{
					XColor clr;
					// Text on a stone uses the paint of the side it does not belong to when
					// m_colorOfXisBlack is set, and of its own side otherwise.
					if (m_game.m_colorOfXisBlack)
					{
						if (cl.m_stone == 0)
							clr =  m_game.m_paintAttrO.m_clrA;
						else
							clr =  m_game.m_paintAttrX.m_clrA;
					}
					else
					{
						if (cl.m_stone == 0)
							clr =  m_game.m_paintAttrX.m_clrA;
						else
							clr =  m_game.m_paintAttrO.m_clrA;
					}
            
                    g.setTextHeight(m_fontSizeForCellText);
                    g.drawText(xCenter - g.getTextWidth(sTxtForStone)/2, yCenter + g.getTextHeight()/2, sTxtForStone, clr);
            }

	    	if(!m_isAnimationRunning )
	    	{
		    	drawMarkedDot(g,cl);
		    	
		 		if (cl.m_marked != 0 && cl.m_marked < 5 && m_game.m_isDrawMarkAsSubBox)
		 		{
	 		 		XPaintAttr attr =  m_game.getColorMarkedBoard(cl.getMark());
			        g.drawBox(xCenter - 3, yCenter - 3, 6, 6, attr);
		 		}
				
			 	// The opponent-stone marker and the own-stone marker exclude each other; the
			 	// opponent option is checked first.
			 	if( (m_howShowAvailableMoves & SHOW_AVAILABLE_FOR_EN_STONE) != 0  
			 			&& stoneV != curStone)
			 	{
			 		if (cl.getAvailable() == Available.AVAILABLE)
					{
				        g.drawBox(xCenter - 2, yCenter - 2, AVAILABLE_MARKED_SIZE, AVAILABLE_MARKED_SIZE, m_game.getColorAvailable());
					}
			 	}
			 	else if((m_howShowAvailableMoves & SHOW_AVAILABLE_FOR_MY_STONE)!= 0  
			 			&& stoneV == curStone
			 			&& cl.getAvailable() == Available.AVAILABLE)
				{
			        g.drawBox(xCenter - 2, yCenter - 2, AVAILABLE_MARKED_SIZE, AVAILABLE_MARKED_SIZE, m_game.getColorAvailable());
				}
	    	}
	    }
	}
	
	/**
	 * On empty cells only: an ownership box shows which side has the larger value for the shown
	 * ownership type (none on ties or when the type is 0), then the availability markers and the
	 * mark dot.
	 */
	private void drawStoneMarkForEmptyStones(XoGraphics g)
	{
		int xCenter, yCenter;
		
		for (int i=0; i < m_totalCells; i++)
		{
			Cell cl = m_cells[i];
			if (cl.m_stone != 2)
				continue;
			
			xCenter = cl.getXDisplay();
			yCenter = cl.getYDisplay();

			int tp = m_game.getShowOwnership();
			if(tp > 0)
			{
				if (cl.m_ownership[tp].pos_value[0] < cl.m_ownership[tp].pos_value[1])
				{
					if(m_game.m_colorOfXisBlack)
						g.drawBox(xCenter-6, yCenter-6, 12, 12,m_game.m_paintAttrOwnerShipX);
					else
						g.drawBox(xCenter-6, yCenter-6, 12, 12,m_game.m_paintAttrOwnerShipO);
				}
				else if (cl.m_ownership[tp].pos_value[0] > cl.m_ownership[tp].pos_value[1])
				{
					if(m_game.m_colorOfXisBlack)
						g.drawBox(xCenter-6, yCenter-6, 12, 12,m_game.m_paintAttrOwnerShipO);
					else
						g.drawBox(xCenter-6, yCenter-6, 12, 12,m_game.m_paintAttrOwnerShipX);
				}
			}

			if((m_howShowAvailableMoves & SHOW_AVAILABLE_FOR_EMPTY_STONE) != 0)
				if (cl.getAvailable() == Available.AVAILABLE)
				{
			        g.drawBox(xCenter - AVAILABLE_MARKED_SIZE/2, yCenter - AVAILABLE_MARKED_SIZE/2, AVAILABLE_MARKED_SIZE, AVAILABLE_MARKED_SIZE, m_game.getColorAvailable());
				}
			if((m_howShowAvailableMoves & SHOW_NON_AVAILABLE_STONE) != 0)
				if (cl.getAvailable() != Available.AVAILABLE)
				{
					int r; 
					if(m_game.m_sizeForAvailableBox == 0)
						r = AVAILABLE_MARKED_SIZE/2;
					else
						r = m_game.m_sizeForAvailableBox;

					if (r != 0)
						g.drawBox(xCenter - r, yCenter - r, r*2, r*2, m_game.getColorNotAvailableCell());
				}

            drawMarkedDot(g,cl);
				
		}
	}
	
	/**
	 * Writes column labels above the field and row labels to its left, shown in the selected
	 * colour for the row and column of the source or target. Columns use letters from the cForInt
	 * table, or numbers for SHOGI and XIANGQI notation, reversed on a turned board. Row numbers
	 * run 1 downwards when rows count from the top and from m_rows downwards otherwise, with the
	 * opposite on a turned board.
	 */
	private final void drawNotationForBox(XoGraphics g)
	{
		boolean changeCoordLeftRight;
		
		int x0, y0;
		boolean turnedBoard = m_game.isTurnBoard(m_isTurnBoard);
        if(m_game.m_canSwithCoordDirection == 0)
        	changeCoordLeftRight = false;
        else
        	changeCoordLeftRight = true;
            

		x0 = (int) m_field.x;
		y0 = (int) m_field.y;
		int x = x0, y = y0;
        
        XColor clr;
        y -= 2;
		g.setTextHeight(m_heightChar);
		x = x +  m_cellSizeX/2;
        if(m_game.m_boardType == BoardType.RENJU 
        		|| m_game.m_boardType == BoardType.FOX_GEESE
        		|| m_game.m_boardType == BoardType.XIANGQI
        		)
        {
		   	y += m_cellSizeY/2 - 2;
        	if(m_game.m_boardType == BoardType.XIANGQI)
        	{
        		x -= 8;
				y -= m_cellSizeY / 2;
        		if(m_width < m_height)
        			y += g.getTextHeight();
        	}
        }
        
		boolean selected;
		for (int i=0; i < m_cols; i++)
		{
			selected = false;
			int c;
			if(turnedBoard)
				c = m_rows - i - 1;
			else
				c = i;
			if(m_cellFrom != null) 
				if (m_cellFrom.getCol() == c)
					selected = true;

			if(m_cellTo != null) 
				if (m_cellTo.getCol() == c)
					selected = true;

	 		clr = selected ? m_game.m_clrTextSelected : m_game.m_clrText;

			if( turnedBoard 
					&& !changeCoordLeftRight
					)
 			{
		           if(m_game.m_notation == NOTATION.SHOGI )
		        	   g.drawText(x, y, "" + (i+1), clr);
		           else
                {
		        	   if(m_game.m_boardType == BoardType.XIANGQI 
		        			   && m_game.m_notation == NOTATION.XIANGQI )
		            		g.drawText(x, y, "" + (m_cols-i), clr);
                    else 
                    g.drawText(x, y, "" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_cols-i-1), clr); 
                }
			} else
			{
		           if(m_game.m_notation == NOTATION.SHOGI )
		        	   g.drawText(x, y, "" + (m_cols-i), clr);
                 else
                 {
		        	   if(m_game.m_boardType == BoardType.XIANGQI 
		        			   && m_game.m_notation == NOTATION.XIANGQI )
		            		g.drawText(x, y, "" + (i+1), clr);
                     else if( m_game.m_boardType == BoardType.SHOGI 
                            && m_game.isCoordFromTop()  )
                             g.drawText(x, y, "" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(m_cols-1-i), clr);
                     else
                    	 g.drawText(x, y, "" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i), clr);
                 }
			}
			x += m_cellSizeX; 
		}
         x = x0;
         y = y0;
        y +=  m_cellSizeY/2;
        if(m_game.m_boardType == BoardType.RENJU 
        		|| m_game.m_boardType == BoardType.FOX_GEESE
        		|| m_game.m_boardType == BoardType.XIANGQI
        	)
        {
			x +=  m_cellSizeX/2;
			x = x-m_widthChar - 2;
			y += g.getTextHeight()/2;
        }
        else
        	x = x-m_widthChar - 2;
		for (int i=0; i < m_rows; i++)
		{
			int r;
			selected = false;
			if( m_game.isCoordFromTop())
				r = i; 
			else
				r = m_rows - i - 1;
			
			if ( turnedBoard)
				r = m_rows - r - 1;
			
			if(m_cellFrom != null) 
				if (m_cellFrom.getRow() == r)
					selected = true;

			if(m_cellTo != null) 
				if (m_cellTo.getRow() == r)
					selected = true;

			clr = selected ? m_game.m_clrTextSelected : m_game.m_clrText;
             int j = i + 1;
	         if(m_game.m_notation == NOTATION.SHOGI)
	        	 g.drawText(x-m_widthChar, y, "" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i), clr);
	         else if((m_game.m_boardType == BoardType.XIANGQI) 
	        		 && m_game.m_notation == NOTATION.XIANGQI )
	        	 g.drawText(x-m_widthChar, y, "" + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i), clr);
	         else
	         {
	        	if ( turnedBoard)
	        	{
	        		if( !m_game.isCoordFromTop()) 
	        			j = i + 1;
	        		else
	        			j = m_rows - i;
	        	}
	        	else
	        	{
	        		if( m_game.isCoordFromTop()) 
	        			j = i + 1;
	        		else
	        			j = m_rows - i;
	        	}
	        	
	        	// Two-digit row numbers start one character further left.
	        	if(j > 9)
	        		g.drawText(x-m_widthChar, y, "" + j, clr);
	        	else	
	        		g.drawText(x, y, "" + j, clr);
	         }
	        
			y = y + m_cellSizeY; 
		}
	}
     
	/**
	 * Convenience overloads for a stone with no animation inset; the first two draw a square of
	 * nCellSize, and all but the first use the game's current image set.
	 */
	public int drawStone(int iSet, XoGraphics g, int x, int y, int nCellSize, int stone, int type)
	{
		return drawStone(g, x, y, nCellSize, nCellSize, 0,0, stone, type, iSet);
	}

	public int drawStone(XoGraphics g, int x, int y, int nCellSize, int stone, int type)
	{
		int iSet = m_game.m_imgStoneSet;
		return drawStone(g, x, y, nCellSize, nCellSize, 0,0, stone, type, iSet);
	}

	public int drawStone(XoGraphics g, int x, int y, int w, int h, int stone, int type)
	{
		int iSet = m_game.m_imgStoneSet;
		return drawStone(g, x, y, w, h, 0,0, stone, type, iSet);
	}

	/**
	 * Draws one stone centred at (xCenter, yCenter). Its size is the smaller of w and h, scaled to
	 * 90% on CHESS boards, kept at 100% on hexagonal and XIANGQI boards and to 80% elsewhere, then
	 * reduced by the insets hx and hy; a 50 pixel cell gives 40, and hx 10 gives a width of 30. It
	 * returns -1 when nothing is left to draw. A game image is used when one exists; otherwise
	 * boxes or ovals are drawn in the side's paint.
	 */
	public int drawStone(XoGraphics g, int xCenter, int yCenter, int w, int h, int hx, int hy, int stone, int type, int iSet)
	{
		XImage img;
		XPaintAttr attr;
		int x,y;
		int xC = w;
		int yC = h;
		
		int nCellSize = xC < yC ? xC : yC;
		
		int szWidth, szHeight;

		if(m_game.m_boardType == BoardType.CHESS)
			nCellSize = nCellSize * 9 / 10;
		else
			if( m_dimension == 6 
					|| m_game.m_boardType == BoardType.XIANGQI
					)
				;
			else
				nCellSize = nCellSize * 8 / 10;
		szWidth = nCellSize - hx;
		szHeight = nCellSize - hy;
		if (szWidth <= 0)
			return -1;
		if (szHeight <= 0)
			return -1;

		// Without m_colorOfXisBlack the stone value is swapped by STONE.otherStone before the
		// image and paint are chosen.
		if(!m_game.m_colorOfXisBlack)
			stone = STONE.otherStone(stone);
		img = m_game.getImage(stone, type, iSet, szWidth, szHeight);
		if( img != null)
		{
			int wi,he;

			wi = img.getWidth();
			he = img.getHeight();
			g.drawImage(xCenter - wi/2, yCenter - he/2, img);
			// The image path returns its left x, which callers use to place a label left of the
			// stone.
			return xCenter - wi/2;
		}

		int xLeft = xCenter - xC/2;
		int yTop = yCenter - yC/2;
		
		int x2,y2,wWidth,wHeight;
		
		wWidth = szWidth/2;
		wHeight = szHeight/2;
		x = xCenter - wWidth;
		y = yCenter - wHeight;
		// Stone value 3 always uses the game's B paint; type 29 outside BACKGAMMON is drawn as an
		// oval in that paint.
		if (stone == 3)
		{
			if(m_game.m_iBoxShape == 1)
				g.drawOval(x, y, szWidth,szHeight, m_game.getColorB());
			else
				g.drawBox(x, y, szWidth,szHeight, m_game.getColorB());
        }
		else
        if (	(type == 29)
        	&&(m_game.m_boardType != BoardType.BACKGAMMON)
     		)
		{
			g.drawOval(x, y, szWidth,szHeight, m_game.getColorB());
		}
        else
		{
			if(stone == 0 || stone == 6 || stone == 4)
				attr = m_game.getColorX(type);
			else
				attr = m_game.getColorO(type);
			if (	(m_howDrawStone & FLAT_BOXES) != 0)
			{
				if(stone == 0 || stone == 6 || stone == 4)
					attr = m_game.getColorFlatX(type);
				else
					attr = m_game.getColorFlatO(type);
			}
			if( (m_howDrawStone & STONE_AS_CELL) != 0)
				g.drawBox(xLeft, yTop, xC, yC, attr);
			// Values 6 and 7 are drawn as an outline only, in the side's edge colour.
			if(stone == 6 || stone == 7)
			{
				if ( (m_howDrawStone & STONES_AS_BOXES) != 0)
					g.drawBox(x, y, szWidth,szHeight,attr.m_clrEdge);
				else
					g.drawOval(x, y, szWidth,szHeight,attr.m_clrEdge);
 			}
			else
			{
				// Type 1 and stone values 4 and 5 get a second shape a third of the size on top,
				// in the side's queen paint.
				if( type == 1 || stone == 4 || stone == 5)
				{
			    	if ((m_howDrawStone & STONES_AS_BOXES) != 0)
						g.drawBox(x, y, szWidth,szHeight,attr);
					else
						g.drawOval(x, y, szWidth,szHeight,attr);

					x2 = x + szWidth/2;
					y2 = y + szHeight/2;
					szWidth /= 3;
					szHeight /= 3;
					x = x2 - szWidth/2;
					y2 = y2 - szHeight/2;

					if(stone == 0 || stone == 6)
						attr = m_game.m_paintAttrXQueen;
					else
						attr = m_game.m_paintAttrOQueen;
					if ((m_howDrawStone & STONES_AS_BOXES) != 0)
						g.drawBox(x, y2, szWidth,szHeight,attr);
					else
						g.drawOval(x, y2, szWidth,szHeight,attr);
				}
				else
				{
					if ((m_howDrawStone & STONES_AS_BOXES) != 0)
						g.drawBox(x, y, szWidth,szHeight,attr);
					else
						g.drawOval(x, y, szWidth,szHeight,attr);
				}
			}
		}
		// The fallback returns x minus half of the last width drawn, which callers read as the
		// stone's left side.
		return (int) (x-szWidth/2);
	}
	
	/**
	 * Dice beyond the game's dice count read as 0.
	 */
	public final int getDiceValue(int index)
	{
		return index < m_game.m_totalDices ? m_game.m_dice[index] : 0;
	}
	
	public final void setDiceValue(int index, int value)
	{
		m_game.m_dice[index] = value;
	}
	
	public final void runDices(boolean f)
	{
		m_isRunDices = f;
	}
	
	private int			m_wDice=0;
	private int			m_hDice	= 0;
	private int m_xDice = 0, m_yDice = 0;
	/**
	 * A click counts only while the game waits for a roll and drawDices has just drawn the roll
	 * image, which sets a nonzero width and height.
	 */
	public final boolean isClickOnDice(int x, int y)
	{
		if( m_game.m_isWaitForDice
			&& m_wDice != 0
			&& m_hDice != 0
			)
		{
			if(x  >= m_xDice && y >= m_yDice
				&& (x - m_xDice) <= m_wDice 
				&& (y - m_yDice) <= m_hDice 
			) 
				return true;
		}
		return false;
	}
	
	/**
	 * Anchors the dice one cell left of the cell at (rows/2, cols/2 + cols%2). While waiting for a
	 * roll it draws one roll image that isClickOnDice tests. Otherwise it draws one image per
	 * nonzero die, stacked downwards 4 pixels apart; while rolling, each die gets a new random
	 * value from 1 to 6 on every paint. Negative values use the other image variant of their
	 * absolute value.
	 */
	public final void drawDices(XoGraphics g)
	{
		int h = 0;
		// Cleared first so that a paint without the roll image also disables the click test.
		m_wDice = 0;
		m_hDice = 0;
		
		if( m_game != null)
		{
			int y,x;
			Cell cl = getCell(m_rows/2, m_cols/2 + m_cols%2);
			
			x = cl.m_xDisplay;
			y = cl.m_yDisplay;
	
			x -= m_cellSizeX;
			
			int value;
	
			if( m_game.m_isWaitForDice
					&& !m_isRunDices
					)
			{
				XImage img = ImageStones.me.getDice();
				int wT,hT;
				
				wT = img.getWidth();
				hT = img.getHeight();
				m_wDice = wT;
				m_hDice = hT;
				m_xDice = x - wT/2;
				m_yDice = y;
				g.drawImage(m_xDice, m_yDice, img);
			}
			else
			{
				int n0,n;
	
				n0 = n = m_game.m_totalDices;
				
				if(n0 == 0)
					return;
				
				for (int i=0; i<n; i++)
				{
					if(m_isRunDices)
						setDiceValue(i, BaseLib.getRandomValue(6)+1);
					
					value = getDiceValue(i);
					if(value == 0)
						continue;
					
					XImage img;
					if( value > 0)
						img = ImageStones.me.getDice(value, true);
					else
						img =ImageStones.me.getDice(-value, false);
						
					if(i == 0)
					{
						int wT;
						
						wT = img.getWidth();
						h = img.getHeight();
						h = h + 4;
						x = x - wT/2;
						// An even number of dice starts half the stack higher: two 30 pixel images
						// (34 with the gap) start 34 pixels up.
						if (n0%2 == 0)
							y -= h*n0/2;
					}
					g.drawImage(x, y, img);
					y += h;
				}
			}
		}
	}

	public void setRedrawBoard(int how)
	{
		m_drawBoard = how;
	}

	public final int getRows()
	{
		return m_rows;
	}

	public final int getCols()
	{
		return m_cols;
	}
}
