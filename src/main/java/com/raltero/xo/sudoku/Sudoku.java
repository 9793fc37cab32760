/*
 * Runs a Sudoku puzzle on a board of ten rows: rows 0 to 8 are the 9x9 grid and row 9 is a bar of
 * the digits 1 to 9. onBegin builds the nine 3x3 boxes, then restores a puzzle from m_gameSetup or
 * asks CEngine for a new one. The values live in MyCell records and are copied onto board cells,
 * where m_tag is the digit and m_stone is the state: 0 for a given clue, 1 for a player entry, 2
 * for empty. Selecting a grid cell fills the bar with the digits allowed there, and picking one in
 * onMove writes it; the game is won once no grid cell is empty.
 */
package com.raltero.xo.sudoku;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XColor;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.MyCommand;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Sudoku extends BaseGame implements XoAble
{
	/**
	 * The grid is 9x9, and the bar row index equals this size, so FOOT_ROW is 9.
	 */
	static final int SUDOKU_SIZE = 9;
	static final int FOOT_ROW = SUDOKU_SIZE;
	
	static final int SUDOKU_CELLS = SUDOKU_SIZE * SUDOKU_SIZE;
	/**
	 * A generated setup string holds two 81-character blocks: the solution digits, then the given
	 * clues with 0 for blank cells.
	 */
	static final int SUDOKU_CELLS_2 = SUDOKU_CELLS * 2;
	static final int SUDOKU_GROUP_SIZE = 3;
	static final int EMPTY_CELL = 0;
	
	/**
	 * Only the beginner index is read here; onCommand stores levels 0 to 4, while these indices
	 * name the LelevName entries used as menu labels.
	 */
	static final int INDEX_LEVEL_BEGINNER = 0;
	static final int INDEX_LEVEL_AMATEUR = 2;
	static final int INDEX_LEVEL_ADVANCE = 4;
	static final int INDEX_LEVEL_SENIOR = 6;
	static final int INDEX_LEVEL_EXPERT = 9;
	
	/**
	 * When false, onMove rejects any digit that differs from the stored solution.
	 */
	boolean m_isAllowInvalidMove = true;
	/**
	 * Holds the 162-character solution-plus-clues string; saveGame puts it in front of the
	 * player's entries.
	 */
	String m_generatedValues = null;
	Cell m_selectedCell = null;
	/**
	 * m_valueDefault is the solution digit, m_valueOrig is the given clue or 0, and m_value is
	 * what the cell shows now.
	 */
	private final class MyCell
	{
		Cell m_cell = null;
		int m_value = 0;
		int m_valueDefault = 0;
		int m_valueOrig = 0;
		int m_group = 0;
		
		void clear()
		{
			m_value = 0;
			m_valueDefault = 0;
			m_valueOrig = 0;
		}
	}	
	
	/**
	 * Holds 90 entries, one per board cell including the bar row. The code indexes it both by
	 * board position and by Cell.m_id, so those two must agree.
	 */
	MyCell[] m_cells = null;
	private final class Group
	{
		MyCell[] m_cells = new MyCell[SUDOKU_SIZE];
		/**
		 * Checks the current m_value of the nine box cells, not the board tags.
		 */
		boolean isHasValue(int v)
		{
			for(int i=0;i < SUDOKU_SIZE;i++)
			{
				if (m_cells[i].m_value == v)
				{
					return true;
				}
			}
			return false;
		}
		boolean isHasCell(Cell c)
		{
			for(int i=0;i < SUDOKU_SIZE;i++)
			{
				if (m_cells[i].m_cell == c)
				{
					return true;
				}
			}
			return false;
		}
	}
	
	Group[] m_groups = null;
	XColor m_clrMark = new XColor(0, 0, 0);
	private XMenu m_mnuYesNo = new XMenu(Message.get(252), 12);
		
	public Sudoku()
	{
		m_code = 250;
		m_name = "Sudoku";
		m_iVersion = 1;
		m_iSubversion = 0;	
		m_iRevision = 0;
		m_releaseDate = "September 17, 2012";
		m_webPageRule = "sudoku";
		m_rows = SUDOKU_SIZE + 1;
		m_cols = SUDOKU_SIZE;		
		m_totalCells = m_rows * m_cols;
		m_selectMode = GameSelectMode.DROP;
		m_boardType = BoardType.SUDOKU;
		m_isDrawMarkAsDot = 4;
		m_isAdvise = true;
		m_isFirstBtn = true;
		m_isGenerate = false;
		m_dimension = 8;
		m_isSolitaireGame = true;
		m_isSetupPos = false;
		m_isComputer = false;
		m_isOptions = true;
		m_isDropInUsedCell = true;
		m_canBeKillStone = true;
		m_canSwithCoordDirection = 2;
    	m_canTurnBoard = false;
    	m_isHistory = false;
    	m_isGiveUp = true;
    	m_isOneClickMove = true;
    	m_maxLevel = 4;
		m_iComputerOnTop = 0;
		
		// Only the first 81 records get boxes and are cleared; the nine bar-row records are never
		// read.
		m_cells = new MyCell[m_totalCells];
		for(int i=0;i < m_totalCells;i++)
		{
			m_cells[i] = new MyCell();
		}
		m_groups = new Group[SUDOKU_SIZE];
		for(int i=0;i < SUDOKU_SIZE;i++)
		{
			m_groups[i] = new Group();
		}
	}
	
	private MyCell getCell(int row, int col)
	{
		// The index is row-major with 9 columns, so (2, 4) maps to 2*9+4 = 22.
		return m_cells[row * m_cols + col];
	}
	
	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.sudoku.Sudoku", "Puzzles", "xo/sudoku.png");
	}
	
	@Override
	public void setEA(int ea)
	{
	}
	
	/**
	 * Fills one 3x3 box whose top-left corner is (row, col). It tags each board cell with the box
	 * id, links it to its MyCell, and stores the cells in box order.
	 */
	private void setGroup(int row, int col, int group)
	{
		int index = 0;
		for(int r = 0;r < SUDOKU_GROUP_SIZE;r++)
		{
			for(int c = 0;c < SUDOKU_GROUP_SIZE;c++)
			{
				Cell cell = m_board.getCell(row + r, col + c);
				cell.m_groupid = group;
				
				MyCell myCell = getCell(row + r, col + c);
				myCell.m_cell = cell;
				myCell.m_group = group;
				
				m_groups[group].m_cells[index++] = myCell;
			}
		}
	}
	
	/**
	 * Returns false if v already appears in the cell's row or column tags, or in its box values.
	 * Only the first box that contains the cell is checked; it returns true if none does.
	 */
	private boolean isValidNumber(Cell c, int v)
	{
		//Check horizontal
		for(int i=0;i < SUDOKU_SIZE;i++)
		{
			Cell cell = m_board.getCell(c.m_row, i);
			if (cell.m_tag == v)
			{
				return false;
			}
		}
		//Check vertical
		for(int i=0;i < SUDOKU_SIZE;i++)
		{
			Cell cell = m_board.getCell(i, c.m_col);
			if (cell.m_tag == v)
			{
				return false;
			}
		}
		//Check group
		for(int i=0;i < SUDOKU_SIZE;i++)
		{
			if (m_groups[i].isHasCell(c) == true)
			{
				if (m_groups[i].isHasValue(v) == false)
				{
					return true;
				}
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String getTextForStone(Cell cl)
	{
		return "" + cl.m_tag;
	}
	
	@Override
	public XColor getColorMarkedText(Cell cell)
	{
		return m_clrMark;
	}
	
	/**
	 * Appends, for each of the 81 grid cells, its tag when the player entered it (stone 1), else
	 * 0. The result is 162 + 81 = 243 characters.
	 */
	@Override
	public void saveGame(NOTATION notation)
    {
		super.saveGame(notation);
    	final StringBuilder s = new StringBuilder();
    	for(int i=0;i < SUDOKU_CELLS;i++)
    	{
    		final Cell c = m_board.getCell(i);
    		if (c.m_stone == 1)
    		{
    			s.append(c.m_tag);
    		}
    		else
    		{
    			s.append(0);
    		}
    	}
    	m_gameSetup = m_generatedValues + s.toString();
    }
    
	@Override
	public void onBegin()
	{
		// Boxes are numbered left to right, then top to bottom: the box at (3, 6) gets id 5.
		int group = 0;
		for(int row = 0;row < SUDOKU_SIZE;row += SUDOKU_GROUP_SIZE)
		{
			for(int col = 0;col < SUDOKU_SIZE;col += SUDOKU_GROUP_SIZE)
			{
				setGroup(row, col, group++);
			}
		}
		// The bar cells get group -1, so they belong to no box.
		for(int i=0;i < SUDOKU_SIZE;i++)
		{
			m_board.getCell(SUDOKU_SIZE, i).m_groupid = -1;
		}
		
		//Clear cells
		for(int i=0;i < SUDOKU_CELLS;i++)
		{
			m_cells[i].clear();
		}
		
		boolean generate = false;
		// A running game and a missing or too-short setup each lead straight to a fresh puzzle.
		if (m_engine.getMode() == GAME_MODE.RUNNING)
		{	
			generate();
			return;
		}
		if (m_gameSetup == null)
		{
			generate();
			return;
		}
		if (m_gameSetup.length() < SUDOKU_CELLS_2)
		{
			generate();
			return;
		}
		String setupHead = m_gameSetup.substring(0, SUDOKU_CELLS_2);
		if (decodeGameSetup(setupHead) == true)
		{	// Update markedValues
			m_generatedValues = setupHead;
			// The player's saved entries are restored only when no engine command is pending;
			// otherwise only the clues are shown.
			if (m_engine.getCommand() == MyCommand.NONE)
			{
				String setupValues = m_gameSetup.substring(SUDOKU_CELLS_2);
				for(int i=0;i < SUDOKU_CELLS;i++)
				{
					int temp = Parse.charToInt(setupValues.charAt(i));
					if (temp != 0)
					{
						m_cells[i].m_value = temp;
					}
				}
			}
			copyValuesToFront();
		}
		else
		{
			generate = true;
		}
		if (generate == true)
		{
			generate();
		}
	}
	
	@Override
	public void generate()
	{
		generateSolution();
		copyValuesToFront();
	}
	
	/**
	 * Copies m_value to every grid cell. A clue becomes stone 0 and is not available; any other
	 * nonzero value becomes stone 1; zero becomes stone 2.
	 */
	private void copyValuesToFront()
	{
		for(int i=0;i < SUDOKU_CELLS;i++)
		{
			Cell c = m_board.getCell(i);
			c.m_tag = m_cells[i].m_value; // copy to front
			if (c.m_tag != 0)
			{
				c.m_stone = m_cells[i].m_valueOrig != 0? 0: 1;
			}
			else
			{
				c.m_stone = 2;
			}
			c.m_available = c.m_stone == 0? Available.NOT_AVAILABLE: Available.AVAILABLE;
		}		
	}
		
	/**
	 * Reads the solution from characters 0 to 80 and the clues from 81 to 161, and starts each
	 * cell's value as its clue. It returns false as soon as Parse reports an error, which leaves
	 * earlier cells already overwritten.
	 */
	private boolean decodeGameSetup(String s)
	{
		boolean result = false;
		if (s.length() >= SUDOKU_CELLS_2)
		{
			for(int i=0;i < SUDOKU_CELLS;i++)
			{
				MyCell cell = m_cells[i];
				cell.m_valueDefault = Parse.charToInt(s.charAt(i + 0));
				if (Parse.status() < 0)
				{
					return result;
				}
				cell.m_valueOrig = Parse.charToInt(s.charAt(i + SUDOKU_CELLS));			
				if (Parse.status() < 0)
				{
					return result;
				}
				cell.m_value = cell.m_valueOrig;			
				if (Parse.status() < 0)
				{		
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * The level index 0 to 4 goes to the native generator. Its string is decoded without checking
	 * the result.
	 */
	private void generateSolution()
	{
		m_generatedValues = CEngine.generateSudokuPuzzle(m_level);
		decodeGameSetup(m_generatedValues);
	}
	
	/**
	 * Fills the number row with the values allowed for the selected cell
	 * @return true when a cell was selected
	 */
	@Override
	public boolean isDoSomethingBeforeMove(Cell from, Cell to)
	{
		// Runs for grid cells not filled by the player. Each bar digit i+1 is shown and enabled
		// only if isValidNumber allows it there, and the cell is remembered for onMove.
		if (to.m_row != FOOT_ROW && to.m_stone != 1)
		{
			for(int i=0;i < SUDOKU_SIZE;i++)
			{
				Cell lower_cell = m_board.getCell(FOOT_ROW, i);
				if (isValidNumber(to, i + 1))
				{
					lower_cell.m_tag = i + 1;
					lower_cell.m_marked = i + 1;
					lower_cell.m_available = Available.AVAILABLE;
				}
				else
				{
					lower_cell.m_marked = 0;
					lower_cell.m_available = Available.NOT_AVAILABLE;
				}
			}
			m_selectedCell = to;
			XO.me.getEnv().prompt("", false);
			XO.me.getEnv().redraw(3);
			return true;
		}
		return false;
	}
	/**
	 * return moves into moves, move count must be returned
	 * @param	moves[]	array to set moves into
	 * @param	stone	current stone (black/white) to get possible moves
	 * @return move count
	 */
	@Override
	public int getListMoves(GAME_MOVE[] moves, int stone)
	{
		return 0;
	}
	@Override
	public MyMenu getGameMenu()
	{	
		// Both menus are built once, on the first call. The level items sit at positions 0 to 4,
		// matching the m_level values that onNewMenu uses as the selected index.
		if(m_mnuGame == null)
		{
			m_mnuYesNo.add(Message.get(0), ImageStones.me.getYesImage());
			m_mnuYesNo.add(Message.get(1), ImageStones.me.getNoImage());
			m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
			m_mnuYesNo.addToFooter(Message.get(253) + ".");
			m_mnuYesNo.addToFooter(Message.get(254) + "!");
			
			int i = 0;
			m_mnuGame = new XMenu(29, 12);
			m_mnuGame.add(Message.LelevName[0], ImageStones.me.getImageN(i++));
			m_mnuGame.add(Message.LelevName[2], ImageStones.me.getImageN(i++));
			m_mnuGame.add(Message.LelevName[4], ImageStones.me.getImageN(i++));
			m_mnuGame.add(Message.LelevName[6], ImageStones.me.getImageN(i++));
			m_mnuGame.add(Message.LelevName[9], ImageStones.me.getImageN(i++));
			
			// The yes/no submenu sets m_isAllowInvalidMove through onCommand.
			m_mnuGame.add(252, m_mnuYesNo, ImageStones.me.getYesImage());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}  

	@Override
	public void onNewMenu(String menuPath, String menuName)
	{
		// Highlights the current level, and "yes" or "no" for the invalid-move setting.
		m_mnuGame.setIndex(m_level);
		if (m_isAllowInvalidMove == true)
		{
			m_mnuYesNo.setIndex(0);
		}
		else
		{
			m_mnuYesNo.setIndex(1);
		}
	}
	@Override
	public boolean onCommand(String itemName)
	{
		boolean handled = false;
		boolean isRestart = false;
		
		if (itemName.equals(Message.LelevName[0]) == true)
		{
			if (m_level != INDEX_LEVEL_BEGINNER)
			{
				m_level = INDEX_LEVEL_BEGINNER;
				isRestart = true;
			}
		}
		else if (itemName.equals(Message.LelevName[2]) == true)
		{
			if (m_level != 1)
			{
				m_level = 1;
				isRestart = true;
			}
		}
		else if (itemName.equals(Message.LelevName[4]) == true)
		{
			if (m_level != 2)
			{
				m_level = 2;
				isRestart = true;
			}
		}
		else if (itemName.equals(Message.LelevName[6]) == true)
		{
			if (m_level != 3)
			{
				m_level = 3;
				isRestart = true;
			}
		}
		else if (itemName.equals(Message.LelevName[9]) == true)
		{
			if (m_xEnv.isDemo() == true)
			{
				m_engine.getEnv().message(MyMsg.get(197));
			}
			else
			{
				if (m_level != 4)
				{
					m_level = 4;
					isRestart = true;
				}
			}
		}		
		else if (itemName.equals(Message.get(0)) == true)
		{
			m_isAllowInvalidMove = true;
		}
		else if(itemName.equals(Message.get(1)) == true)
		{
			m_isAllowInvalidMove = false;
		}
		else
		{
			return handled;
		}
		if (isRestart == true)
		{
			m_engine.startNewGame();
		}
		return true;
	}
	
	/**
     * End of game:
     * @param	moveResult	result of the game
     * @param	stoneWin	winner Stone
     */
    @Override
    public void onEndOfGame(MoveResult moveResult, int stoneWin)
    {
    	for(int i=0;i < SUDOKU_CELLS;i++)
    	{
    		Cell c = m_board.getCell(i);
    		c.m_tag = m_cells[i].m_valueDefault;
    		if (c.m_stone == 2)
    		{
    			c.m_stone = 1;
    		}
    	}
    }
	
    /**
     * Clears every player entry that differs from the solution and returns how many were cleared.
     * For example, two wrong digits give 2, and the caller then shows message 239 instead of 240.
     */
    final int removeInvalidValues()
	{
    	int n = 0;
    	for(int i=0;i < SUDOKU_CELLS;i++)
    	{
    		Cell c = m_board.getCell(i);
    		if (c.m_stone == 1)
    		{
    			if (c.m_tag != m_cells[i].m_valueDefault)
    			{
    				c.m_tag = 0;
    				c.m_stone = 2;
    				m_cells[c.m_id].m_value = 0;
    				n++;
    			}
    		}
    	}
    	m_board.refresh();
    	m_xEnv.redraw(3);
    	return n;
	}
    
    @Override
    public boolean onAsk(int why)
    {
    	boolean handled = false;
    	if (why == 10003)
    	{
    		int n = removeInvalidValues();
    		if (n == 0)
    		{
    			XO.me.promptOrMessage(240);
    		}
    		else
    		{
    			XO.me.promptOrMessage(239);
    		}
    		handled = true;
    	}	
    	return handled;
    }
    
    @Override
    public void advise()
    {
    	// The answer comes back through onAsk with code 10003, which runs removeInvalidValues.
    	m_xEnv.ask(MyMsg.get(238), 10003);
    }
    /**
     * Main method for play
     * @param	type	move type
     * @param	from	from cell
     * @param	to		to cell
     * @param	stone	stone
     * @param	iAuto	automatic move ?
     * @return result of the move
     */	
   	@Override
   	public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int iAuto)
	{
		MoveResult moveResult = MoveResult.MOVE_AGAIN;
		
		if (type == MoveType.PERMANENT)
		{
			// A bar cell counts only after isDoSomethingBeforeMove has selected a grid cell. The
			// digit is its column plus 1, so column 4 gives 5.
			if (m_selectedCell != null && to != null && to.m_row == FOOT_ROW)	// Drop into selected cell
			{	// Compare with default
				int value = to.m_col + 1;
				MyCell cell = m_cells[m_selectedCell.m_id];
				if (m_isAllowInvalidMove == false)
				{
					if (value != cell.m_valueDefault)
					{
						m_xEnv.prompt(146, true);
						moveResult = MoveResult.INVALID;
						return moveResult;
					}
				}
				cell.m_value = value;
				m_selectedCell.m_tag = cell.m_value;
				// Setting stone 1 marks the digit as the player's, so a later click can pick it up
				// and saveGame stores it.
				m_selectedCell.m_stone = 1;
				m_selectedCell = null;
			}
			else
			{
				if (to == null)
				{
					moveResult = MoveResult.INVALID;
					return moveResult;
				}
				// Clicking a player-entered digit removes it. Clue cells (stone 0) and empty cells
				// stay as they are.
				if (to.m_stone == 1)
				{	// Pick-up
					to.m_stone = 2;
					to.m_tag = 0;
					m_cells[to.m_id].m_value = 0;
				}		
			}
			// After every permanent move all bar digits are disabled until a grid cell is selected
			// again.
			for(int i=0;i < SUDOKU_SIZE;i++)
			{
				Cell lower_cell = m_board.getCell(FOOT_ROW, i);
				lower_cell.m_marked = 0;
				lower_cell.m_available = Available.NOT_AVAILABLE;
			}		
		}
		boolean is_win = true;
		boolean isOriinalSolution = false;
		// The scan stops at the first empty cell. A full grid gives WIN, and any cell that differs
		// from the stored solution only adds a log entry.
		for(int i=0;i < SUDOKU_CELLS;i++)
		{
			Cell c = m_board.getCell(i);
			if (c.m_stone == 2)
			{
				is_win = false;
			}
			else
			{	// check if solution found is original or not
				if (c.m_tag != m_cells[i].m_valueDefault)
				{
					isOriinalSolution = true;
				}
			}
			if (is_win == false)
			{
				break;
			}
		}
		if (is_win == true)
		{
			moveResult = MoveResult.WIN;
			if (isOriinalSolution == true)
			{
				m_xEnv.log("Puzzle had more than one solution", 1);
			}
		}
		return moveResult;
	}
}
