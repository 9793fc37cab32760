/*
 * Runs the sliding fifteen-puzzle as a solitaire game on the shared board framework. Each cell's
 * m_tag holds a tile number from 1 to m_totalCells, and the cell whose tag equals m_totalCells
 * carries stone 2 and acts as the gap. A new game starts from the solved order, can wait for a
 * click, then scrambles by a random walk of the gap and encodes the result into m_gameSetup, which
 * restoreGame decodes on a resumed start. onMove slides a neighbouring tile into the gap, scores
 * the move by a swap count, and reports WIN once the tiles are in order.
 */
package com.raltero.xo.puzzle_15;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

public final class Puzzle15 extends BaseGame implements XoAble {

	static final String KEY_STONE_SHAPE = "SHAPE_STONE";
	static final int PSTONE = 0;

	private int m_phase;

	static final int MAX_PUZZLE_SIZE = 16;
	
	static final int m_startSteps = 300;

	/**
	 * Scratch buffer that toArray fills and getStepToOrder sorts in place; only the first
	 * m_totalCells-1 entries are used, because the gap is left out.
	 */
	int[] m_values = new int[MAX_PUZZLE_SIZE];

	private boolean  m_isShowStartPos = true;
	private boolean  m_isWaitClickMode = false;


	/**
	 * Slots indexed by the position number passed to savePosition and restPosition; each slot
	 * holds the tags of up to 16 cells.
	 */
	MyPos [] m_positions = new MyPos[MAX_PUZZLE_SIZE+1];

	class PMove {
		int from;
		int to;
	}

	class MyPos {
		int m_values[] = new int[MAX_PUZZLE_SIZE];
	}

	private XMenu m_mnuShape = new XMenu(Message.get(151), 12);

	public Puzzle15() {
		m_code = 247;
		m_name = "Puzzle 15";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "January 08, 2012";

		m_webPageRule = "puzzle_15";

		m_rows = 4;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;

		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_dimension = 4;
		m_isSolitaireGame = true;
		m_isOptions = true;
		m_isSetupPos = false;
		m_isComputer = false;
		m_howDrawStone = 8;
		
		// Every slot is allocated up front so that savePosition can write into any slot directly.
		for (int i = 0; i < m_positions.length; i++ ) {
			m_positions[i] = new MyPos();
		}
		
		addSize(3, 3);
		addSize(4, 4);
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.puzzle_15.Puzzle15", "Puzzles", 
			"xo/puzzle_15.png");
	}
	
	@Override
	public void setEA(int fromWho) {
		
	}
	
	/**
	 * Only the two shape commands are handled: they set m_howDrawStone to 0 or 8 and push it to
	 * the board; any other command returns false.
	 */
	public boolean onCommand(String command) {
    	boolean fRet = false;
		if (MyMsg.isEqual(command, 157)) {
			m_howDrawStone = 0;
		} else if (MyMsg.isEqual(command, 158)) {
			m_howDrawStone = 8;
		} else {
			return fRet;
		}
		m_board.setHowDrawStone(m_howDrawStone);
		fRet = true;
		return fRet;
	}

	public void onNewMenu(String menuName, String prevMenuName) {
		// Index 0 matches drawing mode 0 and index 1 matches mode 8, following the order in which
		// getGameMenu adds the items.
		if (m_howDrawStone == 0) {
			m_mnuShape.setIndex(0);
		} else {
			m_mnuShape.setIndex(1);
		}
	}
	
	// create and return current game-menu
    public MyMenu getGameMenu() {
    	
    	// The menu is built on the first call only; later calls return the same object.
    	if (m_mnuGame == null) {
    		m_mnuShape.add(Message.get(157));
    		m_mnuShape.add(Message.get(158));
    		m_mnuShape.add(MyMenu.BACK, ImageStones.me.getBackImage()); 
    		m_mnuShape.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

    		m_mnuGame = new XMenu(151, 12);
    		m_mnuGame.add(151, m_mnuShape, ImageStones.me.getDiamond());
    		m_mnuGame.add(83, createBoardSizeMenu(true), ImageStones.me.getBoardSize());
    		m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
    	}
    	return m_mnuGame;
    }    	
	
	/**
	 * Save current game attributes to database
	 * @param db database
	 */
	public void saveAttributes(XDatabase db) {
		// save what is selected menu option
        if (m_howDrawStone == 0) {
			// Mode 0 is stored as "C" and any other mode as "B"; loadAttributes turns "B" back
			// into 8 and every other value into 0.
			db.updateGameAttribute(this, KEY_STONE_SHAPE, "C");
		} else {
			db.updateGameAttribute(this, KEY_STONE_SHAPE, "B");
		}
	}
	
	/**
	 *  Load current game attribute from attribute-string
	 * @param attribute - attribute name
	 * @param value - string with attribute values
	 */
	public void loadAttributes(String attribute, String value) {
		if (attribute.equals(KEY_STONE_SHAPE)) {
			m_howDrawStone = value.equals("B") ? 8 : 0;
		}
	}	
	
	public boolean canDoMoveOnSelectedFromOnly() { return true; }
	
	public void onBegin() {
		// A non-running engine means a saved game is being resumed from m_gameSetup; if decoding
		// fails, an error is shown and a fresh game starts.
		if (m_engine.getMode() != GAME_MODE.RUNNING) {
			m_isWaitClickMode = false;
			if (restoreGame()) {
				return;
			}
			XO.me.getEnv().error("Cannot load game");
		}

		initialPos();
		
		// On the first start the solved order is shown until the player clicks; onClick clears
		// m_isShowStartPos, so later games scramble at once.
		if (m_isShowStartPos) {
			m_isWaitClickMode = true;
			m_engine.getEnv().prompt(MyMsg.get(178), true);
		} else {
			generatePuzzle();
		}
	}	

	private void generatePuzzle() {
		// The gap starts in the last cell because initialPos places it there.
		Cell cl = m_board.getCell(m_totalCells-1);
		
		int okDir = -1;
		for (int i = 0; i < m_startSteps; i++) {
			int dir = BaseLib.getRandomValue(4);
			// okDir is the reverse of the previous step, taken from Board.RELATED, so the walk
			// never undoes its last step at once.
			while (dir == okDir) {
				if ((dir < 0) || (dir > 4)) {
					XO.me.getEnv().error("Error of puzzle 15");
				}
				dir = BaseLib.getRandomValue(4); 
			}
			okDir = Board.RELATED[dir];
			Cell cl1 = cl.m_closedCell[dir];
			// A direction that leads off the board leaves the gap in place, so fewer than
			// m_startSteps swaps can happen. The walk moves only the gap, so the position it
			// produces can always be solved.
			if (null != cl1) {
				int tag = cl1.m_tag;
				cl1.m_tag = cl.m_tag;
				cl.m_tag = tag;
				
				cl = cl1;
				if (cl.m_tag != m_totalCells) {
					XO.me.getEnv().error("Error of puzzle 15");
				}
			}
		}
		
		
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < m_totalCells; i++) {
			cl = m_board.getCell(i);

			// The tag is used as an index into this character string, which gives one character
			// per cell for restoreGame to decode.
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(cl.m_tag));
			if (cl.m_tag == m_totalCells) {
				cl.m_stone = 2;
			} else {
				cl.m_stone = 0;
			}
		}
		
		
		m_gameSetup = sb.toString();
	}

	public boolean isWaitClickMode() {
		return m_isWaitClickMode;
	}

	public void onClick(int x, int y) {
		if (m_isWaitClickMode) {
			m_isShowStartPos = false;
			generatePuzzle();
			m_isWaitClickMode = false;
			m_board.refresh();
			m_engine.getEnv().prompt("", false);
			m_xEnv.redraw(3);
		}
	}
	
	private void initialPos() {
		// initial position
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			
			cl.m_tag = i + 1;
			cl.m_stone = PSTONE;
		}
		m_board.getCell(m_totalCells - 1).m_stone = 2;
	}
	
	private boolean restoreGame() {
		boolean fReturn = false;

		// decode position from the saved setup string
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			
			char ch = m_gameSetup.charAt(i);
			
			cl.m_tag = 0;
			// A character not found in the string leaves the tag at 0, which counts as failure.
			for (int i1 = 0; i1 <= m_totalCells; i1++) {
				
				if ( "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.".charAt(i1) == ch) {
					cl.m_tag = i1;
					break;
				}
			}
			
			// Decoding stops on the first unknown character, and the cells before it keep their
			// new tags.
			if (cl.m_tag == 0) return fReturn;
			
			if (cl.m_tag == m_totalCells) {
				cl.m_stone = 2;
			} else {
				cl.m_stone = PSTONE;
			}
		}

		return true;
	}	
	
	private void toArray() {
		
		int index = 0;
		// copy tags of all stones except the empty cell
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			
			if (cl.m_tag == m_totalCells) continue;
			m_values[index++] = cl.m_tag;
		}
	}

	/**
	 * A bubble sort over m_values that returns its swap count. Each pass stops at the position
	 * that holds lastTag. Example: values 2,1,3 with lastTag 3 give one swap on the first pass,
	 * none on the second, so the result is 1.
	 */
	private int getStepToOrder(int lastTag) {
		int ret = 0;
		boolean fCont = true;
		while (fCont) {
			fCont = false;
			for (int i = 1; i < m_totalCells-1; i++) {
				if (m_values[i-1] > m_values[i]) {
					ret++;
					int tt = m_values[i-1];
					m_values[i-1] = m_values[i];
					m_values[i] = tt;
					fCont = true; 
				}
				
				
				if (m_values[i] == lastTag) {
					break;
				}
			}
			
		}
		
		
		return ret;
	}
	
	public boolean onSelectMySelected() {
		
		// The gap becomes the destination only if it is next to the selected cell.
		Cell cl = m_board.getCellFrom();
		if (cl == null) return false;
		
		for (int dir = 0; dir < m_dimension; dir++) {
			
			Cell cl1 = cl.m_closedCell[dir];
			
			if (cl1 == null) continue;
			if (cl1.m_stone == 2) {
				m_board.setCellTo(cl1);
				return true;
			}
		}
		return false;
	}

	public void onSelectCell() {
		
		// Cells next to the selected cell that are the gap are marked, and so is every neighbour
		// of the gap, meaning each tile that could slide.
		m_board.setAvailable(Available.NOT_AVAILABLE);
		
		Cell cl = m_board.getCellFrom();
		if (cl == null) return;
		for (int dir = 0; dir < m_dimension; dir++) {
			Cell cl1 = cl.m_closedCell[dir];
			if (cl1 == null) continue;
			
			if (cl1.m_stone == 2) {
				cl1.m_available = Available.AVAILABLE;
			}
		}
		
		for (int i = 0; i < m_totalCells; i ++) {
			cl = m_board.getCell(i);

			if (cl.m_stone == 2) {
				for (int dir = 0; dir < m_dimension; dir++) {
					Cell cl1 = cl.m_closedCell[dir];
					if (cl1 == null) continue;
					cl1.m_available = Available.AVAILABLE;
				}
			}
		}
		
		
		m_board.setHowShowAvailableMoves(4);
		
		m_xEnv.redraw(0);
		
		
	}

	// save board position
	public void savePosition(int position) {
		for (int i = 0; i < m_totalCells; i++) {
			m_positions[position].m_values[i] = m_board.getCell(i).m_tag;
		}		
	}
	
	// restore board position
	public void restPosition(int position) {
		for (int i = 0; i < m_totalCells; i++) {
			m_board.getCell(i).m_tag = m_positions[position].m_values[i];
		}		

	}
	
	/**
	 * Returns the first tile number t from 1 to 9 whose cell t-1 does not hold tile t. Example:
	 * cells 0 and 1 hold 1 and 2 but cell 2 holds 5, so the result is 3. If all nine are correct,
	 * the result is m_totalCells.
	 */
	private int getSolutionPhase() {
		int ret;
		
		for (int t = 1; t < 10; t++) {
			for (int i = t - 1; i < t; i++) {
				if (m_board.getCell(i).m_tag != t) return t;
			}
		}
		ret = m_totalCells;
		return ret;
	}
	
	// get list of moves of color - stone
	public int getListMoves(GAME_MOVE moves[], int stone) {
		int movesCount = -1;
		
		
		// The phase is cached for onMove, which uses it to rate moves.
		m_phase = getSolutionPhase();
		// get opened cells
		movesCount = 0;
		
		// Only the first gap cell is used; each of its neighbours gives one move from that
		// neighbour into the gap.
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			
			if (cl.m_stone != 2) continue;
			
			for (int dir = 0; dir < 4; dir++) {
				Cell cl1 = cl.m_closedCell[dir];
				
				if (cl1 == null) continue;
				
				movesCount = Engine.current.addMoveToList(moves, movesCount, cl1, cl);
				if (movesCount == -1) {
					return -1;
				}
			}
			
			break;
		}
		
		if ( movesCount == 0 ) {
			XO.me.getEnv().error("getListMoves-error");
		}

		return movesCount;
	}

	public String getTextForStone(Cell cl) {
		
		return ("" + cl.m_tag);
	}

	private int valueForTag(int tag) {
		
		toArray();
		
		return getStepToOrder(tag);
		
	}

	public MoveResult onMove(MoveType moveType, Cell from, Cell to, int stone, int howMove) {
		MoveResult moveDone = MoveResult.MOVE_AGAIN;
		// A legal move goes into the gap, along a row or column, by exactly one cell.
		if (to.m_stone != 2) {
			moveDone = MoveResult.INVALID;
		} else if ((to.m_row != from.m_row) && (to.m_col != from.m_col)) {
			moveDone = MoveResult.INVALID;
		} else {
			
			int adr = to.m_row-from.m_row;
			int adc = to.m_col-from.m_col;
			
			if (adr < 0) adr = -adr;
			if (adc < 0) adc = -adc;
			
			if ((adr > 1) || (adc > 1)) {
				moveDone = MoveResult.INVALID;
			} else {
				
				// Once the phase is past 1, moving tile 1 out of the cell with m_id 0 is rated
				// STUPID.
				if (m_phase > 1) {
					if ((from.m_tag == 1) && 
						(from.m_id == 0)) {
						m_moveRating = MoveRating.STUPID;
					}
				}
				
				m_board.setData(from, 2);
				m_board.setData(to, stone);
				
				int fromTag, toTag, tag;
				
				fromTag = from.m_tag;
				toTag = to.m_tag;
				
				from.m_tag = tag = toTag;
				to.m_tag = tag = fromTag;
				
				boolean completed = true;
				
				// The score is 100 minus the swaps needed to order the tiles up to the current
				// phase tile. When the phase is m_totalCells, that tag is never in m_values, so
				// the whole list is sorted.
				m_moveValue = 100 - valueForTag(getSolutionPhase());
				
				// Tiles 1 to m_totalCells-1 must sit in cells 0 to m_totalCells-2, which leaves
				// the gap last.
				for (int i = 0; i < m_totalCells-1; i++) {
					Cell cl = m_board.getCell(i);
					int v = cl.m_tag - 1;
					if (v == i) continue;
					completed = false;
					break;
				}

				if (completed) {
					moveDone = MoveResult.WIN;
				}
				
				// restore position
				if (moveType == MoveType.PREMOVE) {
					m_board.setData(from, stone);
					m_board.setData(to, 2);
					from.m_tag = fromTag;
					to.m_tag = toTag;
				}
			}
		}
		return moveDone;
	}
	



}
