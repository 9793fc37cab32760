/*
 * Implements a placement game on an 8x8 board where cats (stone 0) and dogs (stone 1) are dropped
 * on free cells, and no stone may be dropped next to an enemy stone among a cell's m_dimension
 * closed neighbours. analyseBoard recomputes, for every free cell, a tag recording which sides it
 * is blocked for, and counts the open cells per side. selectAvailableCells, getListMoves and the
 * final marking in onMove all call it first. onMove predicts both counts after a move without
 * rescanning, decides WIN, LOSE or NULL when a side runs out of cells, and on PREMOVE scores the
 * move from the count difference. The options menu toggles anti-game mode and m_blockModel,
 * restarting only when a value changes.
 */
package com.raltero.xo.catsdogs;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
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

public class CatsDogs extends BaseGame implements XoAble, XoGameDesc {

    static final int CATSDOGS_BOARD_SIZE 	= 8;

    /**
     * Bits that analyseBoard sets in a free cell's tag: BIT_O when a stone 0 is adjacent, BIT_X
     * when a stone 1 is.
     */
    private static final int BIT_O = 2;
    private static final int BIT_X = 1;

    // Tag bit of each stone; a free cell with this bit set is blocked for that stone
    int[] m_bits;

    // Number of cells available for each stone to move
    int m_available[] = new int[2];

    // Number of cells available for each stone after move is done
    int m_availableMove[] = new int[2];

    // Whether anti-game mode is on
    boolean m_isAntiGame = false;

    /// Weight of the available moves difference in move evaluation
    double m_f_availble = 1.0;

    private XMenu m_mnuOptions = new XMenu(Message.get(29), 12);
    private XMenu m_mnuYesNo = new XMenu(Message.get(31), 12);

    /// Default constructor
    public CatsDogs () {
        // m_bits maps a stone to the bit that blocks it. Stone 0 is blocked by BIT_X, which is set
        // next to stone 1, and stone 1 by BIT_O, which is set next to stone 0, so neither side can
        // drop beside the other.
        m_bits = new int[2];
        m_code          = 203;
        m_name          = "Cats and Dogs";
        m_iVersion      = 1;
        m_iSubversion   = 0;
        m_iRevision     = 0;

        m_blockModel = -1;
        m_isOptions = true;
        m_releaseDate = "January 26, 2008";
        m_webPageRule = "catsdogs";
        m_rows = CATSDOGS_BOARD_SIZE;
        m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_dimension = 4;
        m_isBlocks = true;
        m_selectMode = GameSelectMode.DROP;
        m_maxLevel = 5;
        m_bits[0] = BIT_X;
        m_bits[1] = BIT_O;
        // Registers the single evaluation weight; setEA reads it back at index 0.
        addEA("# of moves", m_f_availble);
    }



    public void addMe() {
        XO.me.addGame(this, "com.raltero.xo.catsdogs.CatsDogs", "Stalemate", "xo/catsdogs.png");
    }

    @Override
    public XImage getImage(int stone, int type, int set, int width, int height) {
    	if (stone == 0) return ImageStones.me.getImageCat();
    	if (stone == 1) return ImageStones.me.getImageDog();

        return null;
    }

    @Override
    public final String getStoneName(int stone) {
    	if (stone == 0) 
    		return MyMsg.get(113);
    	
    	if (stone == 1)
    		return MyMsg.get(114);
    	
    	
		return super.getStoneName(stone);
	}

    @Override
    public void setEA(int i) {
        int index = 0;
        // Index 0 matches the one addEA call in the constructor; weight set i replaces
        // m_f_availble.
        m_f_availble = getEA(index++, i);
    }

    /**
     * Get game menu;
     * @return returns menu to set up game;
     */
    @Override
    public MyMenu getGameMenu() {
        // Built lazily; createMenu runs only while m_mnuGame is null and then assigns it, so the
        // items are added on the first request.
        if (m_mnuGame == null) createMenu();
        return m_mnuGame;
    }

    @Override
    public void onNewMenu(String path, String lastCommand) {
    	// One yes/no submenu serves both option entries, so its title and highlighted item are
    	// reset from the path each time it opens. Index 0 is chosen when m_isAntiGame is on or
    	// m_blockModel is nonzero, index 1 otherwise.
    	if (MyMsg.isHas(132, path))  {
    		m_mnuYesNo.setTitle(132);
    		if (m_isAntiGame) {
    			m_mnuYesNo.setIndex(0);
    		} else {
    			m_mnuYesNo.setIndex(1);
    		}
    	} else if (MyMsg.isHas(59, path)) {
    		m_mnuYesNo.setTitle(59);
    		if (m_blockModel != 0) {
    			m_mnuYesNo.setIndex(0);
    		} else {
           		m_mnuYesNo.setIndex(1);
    		}
    	}
    }

    @Override
    public boolean onCommand(String command) {

        boolean result = false;
        String path = MyMenu.getPath();


    	// Yes (message 0) turns m_isAntiGame on or sets m_blockModel to -1; No (message 1) turns
    	// it off or sets m_blockModel to 0. A new game starts only when the value actually
    	// changes, and both commands return true even when the path matches neither option.
    	if (MyMsg.isEqual(0, command)) {
    		// Yes command
    		if (MyMsg.isHas(132, path)) {
    			if (!m_isAntiGame) {
    				m_isAntiGame = true;
    				m_engine.startNewGame();
    			} 
    		} else if (MyMsg.isHas(59, path)) {
    			if (m_blockModel == 0) {
    				m_blockModel = -1;
    				m_engine.startNewGame();
    			}
    		}
    		return true;
    	} else if (MyMsg.isEqual(1, command)) {
    		// No command
    		if (MyMsg.isHas(132, path)) {
    			if (m_isAntiGame) {
    				m_isAntiGame = false;
    				m_engine.startNewGame();
    			} 
    		} else if (MyMsg.isHas(59, path)) {
    			if (m_blockModel != 0) {
    				m_blockModel = 0;
    				m_engine.startNewGame();
    			}
    		}
    		return true;
    	} 

        // Any other command is left unhandled and returns false.
        return result;
    }

    private void createMenu() {
        m_mnuYesNo.add(Message.get(0), ImageStones.me.getYesImage());
        m_mnuYesNo.add(Message.get(1), ImageStones.me.getNoImage());
        m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
        m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

        // Both entries point to the same m_mnuYesNo instance; onNewMenu and onCommand tell them
        // apart by the menu path.
        m_mnuOptions.add(59, m_mnuYesNo);
        m_mnuOptions.add(132, m_mnuYesNo);
        m_mnuOptions.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

        m_mnuGame = m_mnuOptions;
    }

    @Override
    public void onSelectInvalidCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
        m_xEnv.redraw(0);
    }

    @Override
    public void selectAvailableCells(int stone) {
        /// Sets all cells "not available"
        m_board.setAvailable(Available.NOT_AVAILABLE);
        // Tags must be fresh before the test below; a free cell is offered only when its tag lacks
        // the bit that blocks this stone.
        analyseBoard();
        for (int i = 0; i < m_totalCells; i++) {
        	Cell c = m_board.getCell(i);
        	if (c.isFree() && (c.m_tag & m_bits[stone]) == 0) {
        		c.setAvailable(Available.AVAILABLE);
        	}
        }

        /// how to show available stones
        m_board.setHowShowAvailableMoves(4);

        /// force redraw
        m_xEnv.redraw(0);

    }

    private void analyseBoard() {
    	m_available[0] = 0;
    	m_available[1] = 0;
        for (int i = 0; i < m_totalCells; i++) {
        	Cell cell = m_board.m_cells[i];
        	if (cell.m_stone == 2) {
        		// Only free cells (stone 2) get a new tag; the callers here test for a free cell
        		// before reading one.
        		cell.m_tag = 0;
	        	for (int j = 0; j < m_dimension; j++) {
	        		Cell c = cell.m_closedCell[j];
	        		if (c != null) { 
	        			if (c.m_stone == 0) {
	        				cell.m_tag |= BIT_O;
	        			} else if (c.m_stone == 1) {
	        				cell.m_tag |= BIT_X;
	        			}
	        		}
	        	}
	        	// m_available[0] counts free cells without BIT_X (open to stone 0) and
	        	// m_available[1] those without BIT_O. For example, a cell next to one cat and one
	        	// dog gets tag 3 and is counted for neither side.
	        	if ((cell.m_tag & BIT_X) == 0) m_available[0]++;
	        	if ((cell.m_tag & BIT_O) == 0) m_available[1]++;
        	}
        }	
    }

    /*
     * Copies list of available moves into moves;
     */
    @Override
    public int getListMoves(GAME_MOVE[] moves, int stone) {
        int result = 0;
    	// Refreshes tags and m_available, which onMove later reads for every candidate listed
    	// here.
    	analyseBoard();
    	int b = this.m_bits[stone];
    	for (int i = 0; i < m_totalCells; i++) {
            Cell to = m_board.getCell(i);
        	// Moves are drops, so the source cell is null; a -1 from addMoveToList is passed
        	// straight back.
        	if (to.m_stone == 2 && (to.m_tag & b) == 0) {
	            result = Engine.current.addMoveToList(moves, result, null, to);
	            if (result == -1) return -1;
	        }
        }
        return result;
    }

    @Override
    public void onBegin() {
    	m_isDrawMarkAsSubBox = false;
        m_isDrawMarkAsDot = 0;
    }

    @Override
    public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int moveType) {
    	// Prediction uses m_available from the last analyseBoard call and assumes the target is
    	// open to the mover, so the mover's own count drops by exactly one; tags are not rescanned
    	// per candidate.
    	int q = stone == 0 ? 1 : 0;
        MoveResult res = MoveResult.OK;
        m_availableMove[stone] = m_available[stone] - 1;
        m_availableMove[q] = m_available[q]; 
        // The target cell is lost to the opponent too when it was open to them.
        if ((to.m_tag & m_bits[q]) == 0) m_availableMove[q]--;
        // Each free neighbour of the target not yet blocked for the opponent becomes blocked.
        // Example: m_available {10, 9}, stone 0, target blocked for the opponent, two such
        // neighbours: m_availableMove {9, 7}.
        for (int i = 0; i < m_dimension; i++) {
    		Cell cell = to.m_closedCell[i];
    		if (cell != null && cell.m_stone == 2 && 
    			(cell.m_tag & m_bits[q]) == 0
    		) {
    			m_availableMove[q]--;
    		}
    	}
        // The opponent running out is checked first, so when both reach zero the result is NULL;
        // anti-game swaps WIN and LOSE. Example: m_availableMove {0, 3} for stone 0 gives LOSE, or
        // WIN in anti-game.
        if (m_availableMove[q] == 0) {
        	if (m_availableMove[stone] == 0) {
        		res = MoveResult.NULL;
        	} else {
        		if (m_isAntiGame) {
        			res = MoveResult.LOSE;
        		} else {
        			res = MoveResult.WIN;
        		}
        	}
        } else if (m_availableMove[stone] == 0) {
    		if (m_isAntiGame) {
    			res = MoveResult.WIN;
    		} else {
    			res = MoveResult.LOSE;
    		}
    	}
     
        // PREMOVE leaves the board untouched and only scores the move; other types place the
        // stone.
        if (type != MoveType.PREMOVE) {
	        m_board.setData(to, stone);
	        if (type == MoveType.PERMANENT && 
	        	(res == MoveResult.LOSE || res == MoveResult.WIN)
	        ) {
	        	m_isDrawMarkAsDot = 1;
	   			// After a decisive permanent move the tags are recomputed with the new stone in
	   			// place. Then the free cells still open to one side are marked: to the opponent on
	   			// LOSE, to the mover on WIN.
	   			analyseBoard();
	   	        for (int i = 0; i < this.m_totalCells; i++) {
	   	        	Cell cell = m_board.m_cells[i];
	   	        	if (cell.m_stone == 2) {
	   	        		if (res == MoveResult.LOSE) {
	   	        			if ((cell.m_tag & m_bits[q]) == 0) {
	   	        				cell.m_marked = 1;
	   	        			}
	   	        		} else {
	   	        			if ((cell.m_tag & m_bits[stone]) == 0) {
	   	        				cell.m_marked = 1;
	   	        			}
	   	        		}
	   	        	}
	   	        }
	   			
	        }
        } else {
            // The score is the weighted lead in open cells after the move; for example, weight 1.0
            // with {9, 7} gives 2.0. Anti-game negates it so that having fewer cells is preferred.
            m_moveValue = m_f_availble * (this.m_availableMove[stone] - this.m_availableMove[q]);
            if (m_isAntiGame) {
            	m_moveValue = -m_moveValue;
            }
        	
        }

        return res;
    }

	@Override
	public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
		super.onDescMove(s, from, to, stone);
		int i = stone == 0 ? 1 : 0;
		// Appends the counts as mover,opponent before and after the move, for example 10,9-9,7.
		s.append(m_available[stone]); s.append(",");
		s.append(m_available[i]); s.append("-");
		s.append(m_availableMove[stone]); s.append(",");
		s.append(m_availableMove[i]);
	}

}
