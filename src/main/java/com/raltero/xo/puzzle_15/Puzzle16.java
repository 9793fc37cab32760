/*
 * Implements a solitaire rotation puzzle: a grid of numbered tiles framed by a border of arrow
 * cells, with blocked corners. initialPos lays out the solved board, generatePuzzle scrambles it
 * with random row and column rotations and encodes every cell's tag into m_gameSetup, and
 * restoreGame rebuilds a stored board from that string. Clicking an arrow reaches onMove, which
 * rotates the matching row or column by one step through up, down, left or right. It reports a win
 * once the inner tiles read 1, 2, 3 and onward in row order. Board sizes, the stone shape option
 * and saved positions go through the base game's hooks.
 */
package com.raltero.xo.puzzle_15;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.GameSize;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Puzzle16 extends BaseGame implements XoAble
{
 static final String KEY_STONE_SHAPE = "SHAPE_STONE";
	
	/**
	 * Board dimensions include the one-cell arrow border, so the default 5 by 5 board holds a 3 by
	 * 3 puzzle and m_totalCells (25) counts border cells too.
	 */
	public Puzzle16(){
		m_code = 284;
		m_name = "Puzzle 16";

		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "August 16, 2016";
		
		m_webPageRule = "puzzle_16";
	
		// m_rows is the full size with the border; the inner tiles span rows and columns 1 to
		// m_rows-2.
		m_rows    = 5;
		m_cols    = m_rows;
		m_totalCells   = m_rows*m_cols;
		
		m_selectMode = GameSelectMode.DROP;

		m_dimension    = 4;

		m_isSolitaireGame = true;
		m_isOptions       = true;
		m_isSetupPos      = false;
		m_isComputer      = false;
		m_isOneClickMove  = true;
		m_isDropInUsedCell = true;
		m_canBeKillStone   = true;
		m_canTurnBoard     = false;
		m_fixedCoordDirection = true;
		m_canSwithCoordDirection = 2;
		m_howDrawStone    = 8;
	
		// Each of the 17 position slots starts with a 16-entry array; savePosition enlarges it
		// when the board has more cells.
		for (int i = 0; i < m_positions.length; i++)
            m_positions[i] = new MyPos();
		
		// Sizes are registered with their border, so these give 3 by 3 and 4 by 4 puzzles.
		addSize(5, 5);
		addSize(6, 6);
	}

	public void addMe(){
		XO.me.addGame(Puzzle16.this, "com.raltero.xo.puzzle_15.Puzzle16", "Puzzles",	"xo/puzzle_16.png");
	}

	static final int PSTONE = 0; // Puzzle tile
	static final int ASTONE = 1; // Arrow cell on the border

	static final int ToUp   = 0;
	static final int ToDown = 1;
	static final int ToLeft = 2;
	static final int ToRight= 3;
	
	/**
	 * Number of random rotations generatePuzzle applies to scramble the solved board.
	 */
	static final int m_startSteps = 100;

	final static int MAX_PUZZLE_SIZE = 16;
	int[] m_values      = new int[MAX_PUZZLE_SIZE];
	
	private boolean m_isShowStartPos = true;
	private boolean m_isWaitClickMode = false;
	MyPos[] m_positions = new MyPos[17];
	
	class MyPos
	{	
		int m_values[] = new int[MAX_PUZZLE_SIZE];
	}

	
	
	@Override
	public void setEA(int idx){
	}
	
	
	/**
	 * The menu offers the inner size, so two are added back for the border; choosing 4 * 4 sets a
	 * 6 by 6 board.
	 */
	@Override
	public int onSizeMenu(int rows, int cols){
		return setBoardSize(rows+2, cols+2);
	}

	
	private XMenu m_mnuShape = new XMenu(Message.get(151), 12);
	
	
	/**
	 * Command 157 selects shape 0 and 158 selects shape 8; any other command is left to the caller
	 * by returning false.
	 */
	@Override
	public boolean onCommand(String command){
		if (MyMsg.isEqual(command, 157))
			m_howDrawStone = 0;
		else if (MyMsg.isEqual(command, 158))
			m_howDrawStone = 8;
		else
			return false;
			
		m_board.setHowDrawStone(m_howDrawStone);

		return true;	
	}
	
	
	protected final XMenu createSizeMenu(boolean isCancel){
		if (m_mnuBoardSize == null){
			if (m_arrSizes.size() == 1) return null;

  		// Sizes are laid out in two menu columns only when more than four are registered.
  		int col = m_arrSizes.size() > 4 ? 2 : 1;
  		m_mnuBoardSize = new XMenu(229, col, 20);

			// The menu shows the inner size without the arrow border
			for (GameSize gs: m_arrSizes){
				int rows = gs.rows-2;
				int cols = gs.cols-2;
				m_mnuBoardSize.addWithBox(rows + " * " + cols, cols, rows);
			}
			
			if (isCancel){
				m_mnuBoardSize.add(XMenu.CANCEL, ImageStones.me.getExitImage());
			}

  		m_mnuBoardSize.add(XMenu.BACK, ImageStones.me.getBackImage());
		}
		
		return m_mnuBoardSize;
	}


	@Override
	public void onNewMenu(String type, String key){
		// Keeps the shape submenu's highlighted entry in step with the current m_howDrawStone.
		if (m_howDrawStone == 0) m_mnuShape.setIndex(0);
		else m_mnuShape.setIndex(1);
	}

	@Override
	public MyMenu getGameMenu(){
		// Built once; later calls return the same menu, so the shape entries are not added twice.
		if (m_mnuGame == null){
			m_mnuShape.add(Message.get(157));
			m_mnuShape.add(Message.get(158));

  		m_mnuShape.add(MyMenu.BACK, ImageStones.me.getBackImage());
  		m_mnuShape.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
  		
  		m_mnuGame = new XMenu(151, 12);
  		m_mnuGame.add(151, m_mnuShape, ImageStones.me.getDiamond());
  		m_mnuGame.add(83, createSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		
		return m_mnuGame;
	}


	@Override
	public void saveAttributes(XDatabase db){
		// Shape 0 is stored as "C" and every other shape as "B"; loadAttributes maps "B" back to 8
		// and anything else to 0.
		if (m_howDrawStone == 0)
			db.updateGameAttribute(this, KEY_STONE_SHAPE, "C");
		else
			db.updateGameAttribute(this, KEY_STONE_SHAPE, "B");
	}


	@Override
	public void loadAttributes(String key, String value){
		if (key.equals(KEY_STONE_SHAPE)){
			m_howDrawStone = value.equals("B") ? 8 : 0;
		}
	}
	
	
	
//----------------------------------------------------------------------------------------------//
	
	
	@Override
	public boolean canDoMoveOnSelectedFromOnly(){
		return true;
	}
	
	
	@Override
	public void onBegin(){
		// Outside a running game the board comes from the stored setup string rather than a fresh
		// layout.
		if (m_engine.getMode() != GAME_MODE.RUNNING){
			m_isWaitClickMode = false;
			// A stored game that restores marks the arrows and returns. A failed restore reports an error and
			// falls through to a fresh puzzle.
			if (restoreGame() == true){
				onSelectCell();
				return;
			}
			
			XO.me.getEnv().error("Cannot load game");
		}
		
		// With m_isShowStartPos set, the solved layout stays on screen and the scramble waits for
		// the first click in onClick; otherwise it is scrambled at once.
		initialPos();
		if (m_isShowStartPos == true){
			m_isWaitClickMode = true;
			m_engine.getEnv().prompt(MyMsg.get(178), true);
		}
		else
			generatePuzzle();
		
		onSelectCell();
	}

	
	/**
	 * Each step picks a direction from 0 to 3 and a line index from 0 to 2 and rotates that line
	 * by one cell.
	 */
	private void generatePuzzle(){
		for (int i=0; i < m_startSteps; i++){
			int dir = BaseLib.getRandomValue(4);
			int to  = BaseLib.getRandomValue(3);
			if (dir == ToUp)
				up(to);
			else if (dir == ToDown)
				down(to);
			else if (dir == ToLeft)
				left(to);
			else if (dir == ToRight)
				right(to);
		}
	
		// Each cell's tag, in cell index order, becomes the character at that position of the
		// list, so tag 3 is stored as its fourth character; restoreGame reverses this.
		StringBuffer sb = new StringBuffer();
		int tag;
		for (int i=0; i < m_totalCells; i++){
			tag = m_board.getCell(i).m_tag;
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(tag));		
		}
		
		m_gameSetup = sb.toString();
}

	
	@Override
	public boolean isWaitClickMode(){
		return m_isWaitClickMode;
	}

	
	@Override
	public void onClick(int x, int y){
		// The first click only ends the start-position display: it scrambles, clears the prompt
		// and redraws, and later new games skip the display because m_isShowStartPos stays false.
		if (m_isWaitClickMode == true){
			m_isShowStartPos = false;
			generatePuzzle();
			m_isWaitClickMode = false;
			m_board.refresh();
    	m_engine.getEnv().prompt("", false);
			m_xEnv.redraw(3);
		}
	}
	
	
	/*
	 * Rotates the tiles of column to one step up.
	 */
	private void up(int to){
		// The top tile is saved before the shift overwrites it and then goes to the bottom, so a
		// column reading 1, 2, 3 becomes 2, 3, 1.
		int tag = m_board.getCell(1, to).m_tag;
		Cell clFrom, clTo;
		for (int row = 2; row < m_rows-1; row++){
			clFrom = m_board.getCell(row, to);
			clTo = m_board.getCell(row - 1, to);
			clTo.m_tag = clFrom.m_tag;
		}
		m_board.getCell(m_rows-2, to).m_tag = tag;
	}
	
	
	/*
	 * Rotates the tiles of column to one step down.
	 */
	private void down(int to){
		// The bottom tile is saved first and placed at row 1 after the shift, so a column reading
		// 1, 2, 3 becomes 3, 1, 2.
		int tag = m_board.getCell(m_rows-2, to).m_tag;
		Cell clFrom, clTo;
		for (int row = m_rows-2; row >= 1; row--){
			clFrom = m_board.getCell(row, to);
			clTo = m_board.getCell(row + 1, to);
			clTo.m_tag = clFrom.m_tag;
		}
		m_board.getCell(1, to).m_tag = tag;
	}

	
	/*
	 * Rotates the tiles of row to one step left.
	 */
	private void left(int to){
		// Same rotation as up but along a row: 1, 2, 3 becomes 2, 3, 1.
		int tag = m_board.getCell(to, 1).m_tag;
		Cell clFrom, clTo;
    for (int col = 2; col < m_cols-1; col++){
    	clFrom = m_board.getCell(to, col);
    	clTo = m_board.getCell(to, col - 1);
    	clTo.m_tag = clFrom.m_tag;
    }
    m_board.getCell(to, m_cols-2).m_tag = tag;
	}

	
  /*
   * Rotates the tiles of row to one step right.
   */
	private void right(int to){
		// Same rotation as down but along a row: 1, 2, 3 becomes 3, 1, 2.
		int tag = m_board.getCell(to, m_cols-2).m_tag;
		Cell clFrom, clTo;
    for (int col = m_cols-2; col >= 1; col--){
    	clFrom = m_board.getCell(to, col);
    	clTo = m_board.getCell(to, col + 1);
    	clTo.m_tag = clFrom.m_tag;
    }
    m_board.getCell(to, 1).m_tag = tag;
	}
	

  /*
   * Blocked corners, arrow cells on the border and the inner tiles
   * numbered from 1 in row order.
   */
	private void initialPos(){
		// Inner tiles get tags 1 to n in row order, which is the solved state onMove tests for; on
		// a 5 by 5 board the centre cell gets 5.
		int tag = 0;
		Cell cl;
		
		for (int row = 0; row < m_rows; row++)
			for (int col = 0; col < m_cols; col++){
				cl = m_board.getCell(row, col);
				// Corner cells get stone value 3, which is neither a tile nor an arrow, so
				// onSelectCell never makes them clickable.
				if ((row == 0) && (col == 0)){
					cl.m_stone = 3;
				}
				else if ((row == 0) && (col == m_cols-1)){
					cl.m_stone = 3;
				}
				else if ((row == m_rows-1) && (col == m_cols-1)){
					cl.m_stone = 3;
				}
				else if ((row == m_rows-1) && (col == 0)){
					cl.m_stone = 3;
				}
				else if (row == 0){
					cl.m_stone = ASTONE;
					cl.m_type = ToUp;
				}else if (row == m_rows-1){
					cl.m_stone = ASTONE;
					cl.m_type = ToDown;
				}
				else if (col == 0){
					cl.m_stone = ASTONE;
					cl.m_type = ToLeft;
				}
				else if (col == m_cols-1){
					cl.m_stone = ASTONE;
					cl.m_type = ToRight;
				}
				else{
				  cl.m_stone = PSTONE;
				  cl.m_tag = tag + 1;
				  tag++;
				}
			}
	}
	
	
	private boolean restoreGame(){
		boolean isOk = false;
		int tag;
		char ch;
		
		// Borders, arrows and tiles as at the start; the tile numbers then come from the setup.
		initialPos();
		for (int row = 1; row < m_rows-1; row++){
			for (int col = 1; col < m_cols-1; col++){
				Cell cl = m_board.getCell(row, col);
				
				// Cells are read by the index row*m_cols+col, matching the cell order
				// generatePuzzle wrote them in.
				ch = m_gameSetup.charAt(row*m_cols + col);
				tag = 0;
				// A character absent from the list leaves tag 0; since inner tiles are numbered
				// from 1, tag 0 marks a bad setup and the restore fails.
				for (int i = 0; i <= m_totalCells; i++)
					if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i) == ch){
						tag = i;
						break;
					}
				cl.m_tag = tag;
				if (tag == 0)
					return isOk;
			}
		}

		isOk = true;
		return isOk;
	}
	

	
	@Override
	public void onSelectCell(){
		// Everything is cleared first so that only the arrow cells end up clickable.
		m_board.setAvailable(Available.NOT_AVAILABLE);
		Cell c;
		
		for (int i=0; i < m_totalCells; i++){
			c = m_board.getCell(i);
			if (c.m_stone == ASTONE) 
				c.m_available = Available.AVAILABLE;
		}
		
		m_xEnv.redraw(0);
 }
	

	@Override
	public void savePosition(int idx){
		// The slot array is grown only when the board has more cells than it holds, for example 36
		// cells on a 6 by 6 board against the initial 16.
		if (m_positions[idx].m_values.length < m_totalCells)
			m_positions[idx].m_values = new int[m_totalCells];
		for (int i=0; i < m_totalCells; i++)
			m_positions[idx].m_values[i] = m_board.getCell(i).m_tag; 
	}

	
	@Override
	public void restPosition(int idx){
		for (int i=0; i < m_totalCells; i++)
			m_board.getCell(i).m_tag = m_positions[idx].m_values[i];
	}

	
	/**
	 * Returns no moves; the game is solitaire and m_isComputer is false.
	 */
	@Override
	public int getListMoves(GAME_MOVE[] arrList, int color){
		return 0;
	}

	
	@Override
	public String getTextForStone(Cell cl){
		 // Border cells show no text; inner tiles show their number.
		 return (cl.m_row == 0) ? "" :
			      (cl.m_col == 0) ? "" :
			      (cl.m_row == m_rows-1) ? "" : 
			      (cl.m_col == m_cols-1) ? "" : "" + cl.m_tag;
	}
	
	
	@Override
	public MoveResult onMove(MoveType type, Cell clFrom, Cell clTo,
			                     int killStone, int capturedStones){
		MoveResult res = MoveResult.MOVE_AGAIN;
		
		// A premove changes nothing, but the win test below still runs.
		if (type != MoveType.PREMOVE){
		  // The arrow's direction picks the rotation: up and down turn the arrow's column, left
		  // and right turn its row.
		  int dir = clTo.m_type;
		  switch (dir){
		     case ToUp: up(clTo.m_col); break;
		     case ToDown: down(clTo.m_col); break;
		     case ToLeft: left(clTo.m_row); break;
		     case ToRight: right(clTo.m_row); break;
		  }
		  m_board.refresh();
		}
		
		int tag;
		
		// Solved when the inner tiles are in ascending order
		boolean isEnd = true;
		int idx = 0;
		for (int row = 1; row < m_rows-1; row++)
			for (int col = 1; col < m_cols-1; col++){
				tag = m_board.getCell(row, col).m_tag;
				idx += 1;
				// The break exits only the inner loop, but isEnd stays false, so the result is
				// unchanged.
				if (tag != idx){
					isEnd = false;
					break;
				}
    }

		if (isEnd == true)
			res = MoveResult.WIN;
		
		return res;
	}


	@Override
	public XImage getImage(int color, int type, int set, int width, int height){
		// Vertical arrow images are swapped when coordinates do not run from the top, so the drawn
		// arrow matches the rotation direction; tiles and corners get null.
		if (color == ASTONE){
			if (type == ToUp)
				return isCoordFromTop() ? ImageStones.me.getUp() : ImageStones.me.getDown();
			else if (type == ToDown)
				return isCoordFromTop() ? ImageStones.me.getDown() : ImageStones.me.getUp();
			else if (type == ToLeft)
				return ImageStones.me.getLeft();
			else if (type == ToRight)
				return ImageStones.me.getRight();
		}
		
		return null;
	}


	class PMove {
		int from;
		int to;
	}
}
