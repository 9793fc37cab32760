/*
 * Implements the rules and move evaluation of a hexagonal checkers game on six-neighbour cells,
 * leaving the initial position and the rule flags to subclasses. checkIsKillMove runs first for
 * the side to move: it fills the killer table, the pending-capture flag and the longest-chain
 * length that onSelectCell, getListMoves and onMove then read. onMove validates one step and
 * applies it, then either scores and undoes it (PREMOVE) or commits the per-side tallies of men,
 * kings and squared advance. Those tallies are built by onBegin or afterSetupModeOff and are
 * snapshotted per search level by savePosition and restPosition.
 */
package com.raltero.xo.checkers.hex;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.AnimationType;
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
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XoAble;

/**
 * Stone codes used throughout: 0 and 1 are the two sides and 2 is an empty cell. 6 or 7 mark a
 * captured stone that stays on the board until its capture chain ends. Cell m_type 0 is a man and
 * any other value is a king.
 */
public abstract class CheckersBase6 extends BaseGame implements XoAble {
	/**
	 * Results of isDirectionKiller: only 0 means the direction holds a capture, and any of these
	 * negative codes means it does not.
	 */
	static final int CODE_JUMP_ON_KILLED_STONE = -6;
	static final int CODE_SAME_STONE = -3;
	static final int CODE_TOO_FAR = -4;
	static final int CODE_TWO_MY_STONE = -2;
	static final int MAN_CANNOT_KILL_KING = -5;
	
	/**
	 * Sizes the per-capture arrays of CheckMove: a stone has at most one capture per direction and
	 * there are six directions.
	 */
	static final int M_DIMENSION = 6;
	/**
	 * Bounds both the per-cell advance tables indexed by cell id and the killer table, so a board
	 * may hold at most this many cells.
	 */
	static final int MAX_HEX_SIZE = 100;
	/**
	 * Capacity of the list of cells captured during one chain, which is restored on undo.
	 */
	static final int MAX_CHECKERS = 10;
	/**
	 * Number of game phases; each phase has its own evaluation weights, and getListMoves picks the
	 * phase from the piece count.
	 */
	static final int MAX_PHASES = 4;
    /**
     * Depth of the position stack, so savePosition and restPosition accept levels 0 to 49 only.
     */
    static final int MAX_CHECKSRS_POS = 50;
	/**
	 * Direction order for side 0; entry i for side 1 (next line) is the opposite direction, (value
	 * + 3) mod 6. So the first m_checkersDirections entries are the forward directions for either
	 * side, e.g. index 0 is direction 0 for side 0 and direction 3 for side 1.
	 */
	static final int [] m_directionX  =  {0,1,2,3,4,5};
	static final int [] m_directionO  =  {3,4,5,0,1,2};
	/**
	 * Maps a direction to its reverse, e.g. a capture along direction 1 forbids a long move back
	 * along direction 4.
	 */
	static final int [] RELATED  =  {3,4,5,0,1,2};
	
	/**
	 * Scratch results of the last onMove: the mover's and the opponent's tallies after the move,
	 * used for scoring, committed on real moves and printed by onDescMove.
	 */
	private int m_advanceEn;
	private int m_advanceMy;
	private int m_totalCheckesEn, m_totalCheckesMy;
	private int m_totalQueenEn, m_totalQueenMy;
	
	/**
	 * True while the side to move has a capture to make; onMove then rejects any move that
	 * captures nothing.
	 */
	private boolean m_isKillMove;
	/**
	 * Per-side count of stones on edge cells, kept up to date only by non-PREMOVE moves.
	 */
	private int [] m_onEdge = new int[2];
	
	/**
	 * Evaluation phase 0 to 3; fewer stones on the board give a higher phase.
	 */
	private int m_phase = 0;
	protected int m_avaialbleIndex = 1;
	
	/**
	 * When true, men may capture in all six directions; otherwise they capture only in their
	 * forward directions.
	 */
	protected boolean m_canManKillBack = false;
	/**
	 * Longest plain king move in cells. The value 1 also limits king captures to an adjacent
	 * stone, and 0 or less disables promotion entirely.
	 */
	protected int m_MaxSizeMoveForKing = 1;
	/**
	 * 0 lets any capture be taken. 1 requires a chain of maximal length. Above 1 requires a
	 * maximal chain that also takes the most kings.
	 */
	protected int m_useMaxKills = 0;
	/**
	 * When false, a man promoted in the middle of a chain that can still capture is turned back
	 * into a man for the rest of the chain.
	 */
	protected boolean m_canManJumpBeKingJump = true; //can man after king at previous jump move do king move 
	/**
	 * When false, a man promoted by a capture ends the turn even if further captures exist.
	 */
	protected boolean m_canManBeKingAndMove = true;
	/**
	 * Checked only when m_useMaxKills is 0; when false, a capture landing on the mover's promotion
	 * cells is rejected.
	 */
	protected boolean m_canKingKillAndMove = true;

	//EA
	protected double [] m_f_checkers = {80, 90,100,110};
	/**
	 * Per-phase weights on the difference in men and kings after a move, and a bonus added when
	 * m_isMove is false; setEA replaces all of them.
	 */
	protected double [] m_f_queens   = {160,170,180,190};
	protected double [] m_f_move     = { 10, 20, 30, 40};
	protected double    m_f_advance  = 1;
	/**
	 * Weight on the difference between blocked opponent stones and blocked own stones.
	 */
	protected double    m_f_blocked  = 10;
	
	/**
	 * When set, a side that can move a stone off an edge cell must do so, and plain moves onto
	 * edge cells are not offered.
	 */
	protected boolean m_isEdgeMustBeFree = false;
	/**
	 * Number of forward directions for men, read as a prefix of the side's direction table.
	 */
	protected int m_checkersDirections = 3;
	/**
	 * Anti-game: WIN and LOSE swap, and scores are negated.
	 */
	protected boolean m_isAntiGame = false;
	/**
	 * Parity flag set by checkIsKillMove; scoring adds m_f_move only when it is false.
	 */
	protected boolean m_isMove = false; 
	
	/**
	 * Cell of the stone in the middle of a capture chain; while set, only this stone may capture,
	 * and null means any stone may.
	 */
	private Cell m_killer = null;
	/**
	 * Stones that can capture, with their captures; only the first m_iTotalKillMove entries are
	 * valid after checkIsKillMove.
	 */
	private CheckMove [] m_killerCell = new CheckMove [MAX_HEX_SIZE];
	/**
	 * Entries are reset to empty cells when onMove finishes a chain with OK.
	 */
	private Cell [] m_killedCell = new Cell[MAX_CHECKERS]; // lisr of Killed Cell in currant actual move! for restore    
	/**
	 * Running per-side counts of men and kings and the sum of squared advance of men.
	 */
	private int [] m_totalCheckes   = new int[2];
	private int [] m_totalQueens   = new int[2];
	private int [] m_advance        = new int[2];
	
	/**
	 * Killer-table size, chain length so far, best chain length, kings taken by the best chain,
	 * and own minus opponent king weight, all refreshed by checkIsKillMove except m_iTotalKilled.
	 */
	private int m_iTotalKillMove = 0, m_iTotalKilled = 0, m_maxLevelOfKillings = 0, m_maxKilledKings = 0, m_weightKings = 0;
	private int m_invalidDirection = 0; // reverse direction of the last kill; a longer move back this way is not allowed
	/**
	 * Preallocated snapshots indexed by search level, filled by savePosition and read by
	 * restPosition.
	 */
	private CheckersPos  [] m_totalsStack = new CheckersPos[MAX_CHECKSRS_POS];
	private int [] m_inRirstRow = new int[2];  
	/**
	 * Per-side count of stones with no step and no capture, filled by getBlockedCells.
	 */
	private int [] m_blockedCells = new int[2];;  
	/**
	 * Kings captured along the chain currently being explored by checkLevelOfKilling.
	 */
	private int m_killedKings;
	
	/**
	 * Data for AI
	 * AO is AX mirrored
	 * AX2 = AX*AX
	 * AO2 = AO*AO
	 */
	boolean m_isGoodForX [] = new boolean [M_DIMENSION];
	/**
	 * Indexed by absolute direction: whether a man of that side may make a plain step that way.
	 * Both arrays start all false, so every plain man step fails in onMove until they are set.
	 */
	boolean m_isGoodForO [] = new boolean [M_DIMENSION];
	/**
	 * Per-cell king bonus and per-cell advance for side 0, both set by setForHex. A zero in
	 * m_advanceX marks a promotion cell for side 1, and a zero in m_advanceO marks one for side 0.
	 */
	int []  m_weight  = null;
	int []  m_advanceX   = null;
	/**
	 * Advance for side 1 is m_advanceX mirrored by cell id; the X2 and O2 tables hold the squares,
	 * so advance 3 counts as 9.
	 */
	int []  m_advanceO  = new int [MAX_HEX_SIZE];
	int []  m_advanceX2 = new int [MAX_HEX_SIZE];
	int []  m_advanceO2 = new int [MAX_HEX_SIZE];

	 
	/**
	 * Constructor
	 */
	public CheckersBase6 () {
		m_colorScheme = 0;
		m_iVersion    = 1;
		m_iSubversion = 1;
		m_iRevision   = 0;
		
		m_releaseDate = "March 18, 2011";
		
		m_dimension  = 6;
		
		m_boardType     = BoardType.HEX;
		m_notation      = NOTATION.DIRECT;
		m_selectMode    = GameSelectMode.SELECT_MOVE;
		
		m_isShowStoneTotal = true;

		m_minLevel = 1; 
		m_maxLevel = 7;
		m_rows	   = 0;
		m_cols 	   = 0;
		// Search width per level: the loop gives index i the value i + 4, from 4 at index 0 up to
		// 20 at index 16.
		int k = 20; for (int i = 16; i >= 0 ; i--){ m_iMaxMovesForSearch[i] = k; if (k > 2) k--;} 

		// Registers 14 tunable values, three per phase and then advance and blocked; setEA reads
		// them back in exactly this order.
		for  (int i=0; i < MAX_PHASES;i++) {
			addEA  ("# of checkers, Phase " + (i+1), m_f_checkers[i]); 
			addEA  ("# of queens  , Phase " + (i+1), m_f_queens[i]);  
			addEA  ("Move     , Phase " + (i+1), m_f_move[i]);  
		}
		
		addEA  ("Advance", m_f_advance); 
		addEA  ("Blocked Cell", m_f_blocked);
	
		// Preallocates stack and killer entries so that the search does not allocate them on each
		// call.
		for (int i=0; i < MAX_CHECKSRS_POS;i++) 
			m_totalsStack[i] = new CheckersPos();
		
		for (int i=0; i < MAX_HEX_SIZE;i++) 
			m_killerCell[i] = new CheckMove();
	}

	/** 
	 * Sets king weights and advance values of the board cells
	 * @param weightsX
	 * @param advanceX
	 */
	void setForHex(int  weightsX [], int advanceX []) {
		// Keeps both arrays by reference and builds the mirrored and squared tables. The mirror
		// pairs cell i with cell rows-1-i, e.g. with 10 cells m_advanceO[0] = m_advanceX[9].
		// Arrays longer than MAX_HEX_SIZE overflow the preallocated tables.
		int rows = weightsX.length;
     	
		m_weight  = weightsX;
    	m_advanceX   = advanceX;
    	
    	for (int i = 0; i < rows; i++) {
    		m_advanceO[i]   = m_advanceX[rows - i -1];
    		
    		m_advanceX2[i] = m_advanceX[i] * m_advanceX[i];
    		m_advanceO2[i] = m_advanceO[i] * m_advanceO[i];
    	}
	}
    
    
    @Override
	public void setEA(int ea) {
    	int index=0;
        for (int j = 0; j < MAX_PHASES; j++) {
        	m_f_checkers[j] = getEA(index++ , ea);	
        	m_f_queens  [j] = getEA(index++ , ea);	
        	m_f_move    [j] = getEA(index++ , ea);	
        }
        
        m_f_advance = getEA(index++ , ea);	
        m_f_blocked = getEA(index++ , ea);	
	}
	
    @Override
    public void onBegin() {
    	m_invalidDirection = -1;
    	m_phase = 0; //Opening game
    	
        for (int i = 0; i < 2; i++) {
        	m_totalCheckes[i] = 0;
        	m_totalQueens[i]  = 0;
        	m_advance[i]  = 0;
        	m_onEdge[i]  = 0;
        	m_board.m_total[i] = 0;
		}
        setupInitialPos();

		//Calculate Total and type for everyone
        for (int i = 0; i < m_totalCells; i++) {
        	Cell cl = m_board.m_cells[i];
        	   cl.m_type = 0;
        	   // Empty cells are skipped so that only codes 0 and 1 index the totals.
        	   if (cl.m_stone != 2)
        		  m_board.m_total[cl.m_stone]++;
        }
        m_totalCheckes[0] = m_board.m_total[0];
        m_totalCheckes[1] = m_board.m_total[1];
        
        for (int i = 0; i < m_totalCells; i++) {
        	Cell cl = m_board.m_cells[i];
        	if  (cl.m_stone == 0) {
        		// Advance is summed from the squared tables, so a man at advance 4 adds 16.
        		m_advance[0] += m_advanceX2[cl.m_id];
        	} else 
        	if  (cl.m_stone == 1) {
        		m_advance[1] += m_advanceO2[cl.m_id];
        	}
        }
        m_killer = null;
        m_iTotalKillMove = 0;
        m_iTotalKilled = 0;
        m_isKillMove = false;
    }

    
    @Override
     public boolean isAvailableForPos(Cell cl, int stone, int type) {
    	if  (type == 0) { //only checkers
    		if  ((m_advanceO[cl.m_id] == 0) && (stone == 0))
    			return false;
    		
    		if  ((m_advanceX[cl.m_id] == 0) && (stone == 1))
    			return false;
    		
    	}
    	
    	return true;
    }
    
	@Override
	public void afterSetupModeOff() {
    	m_invalidDirection = -1;
		
        for (int i = 0; i < 2; i++) {
        	m_totalCheckes[i] = 0;
        	m_totalQueens[i]  = 0;
        	m_advance[i]  = 0;
        }
        
		//Calculate Total and type for everyone
        for (int i = 0; i < m_totalCells; i++) {
        	Cell cl = m_board.getCell(i);
        	if (cl.m_stone == 2)
        		continue;
        	
        	
        	if (cl.m_type == 0)  {
        		m_totalCheckes[cl.m_stone]++;
            	if  (cl.m_stone == 0) {
            		m_advance[0] += m_advanceX2[cl.m_id];
            	} else {
            		m_advance[1] += m_advanceO2[cl.m_id];
            	}
        	} else {
        		m_totalQueens[cl.m_stone]++;
        	}
        }

        m_killer = null;
        m_iTotalKillMove = 0;
        m_iTotalKilled = 0;
        m_isKillMove = false;
	}

	/**
	 * 
	 * @param cell
	 * Checkers single stone rules here
	 */
	@Override
	public void selectCellInSetupMode(Cell cell) {
		if  (cell.getAvailable() == Available.TOTAL_NOT_AVAILABLE)
                return;

        if (cell.m_stone == 0) {
        	if  (cell.m_type == 0)
        		cell.m_type = 1;
        	else {
        		m_board.setData(cell, 1);
        		cell.m_type=0;
        	}
        } else 
        if (cell.m_stone == 1) {
        	if  (cell.m_type == 0)
        		cell.m_type = 1;
        	else {
        		m_board.setData(cell, 2);
        		cell.m_type=0;
        	}
        } else {
        	m_board.setData(cell, 0);
        }
	}

	/**
	* call after move
	*/
	@Override
	public void afterMove() {
		// Refreshes board totals and clears the highlighted cells after every move.
		m_board.setTotals(); 
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}

	/**
	* set on invalid cell
	*/
	@Override
	public void onSelectInvalidCell(){ 
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}
	
	@Override
	public void selectAvailableCells(int stone) {
		m_board.setAvailable(Available.NOT_AVAILABLE);

		int len = checkIsKillMove(stone, m_killer);
		if  (len != 0) {
			if  (m_maxLevelOfKillings == 0) { //not level of killings
				if  (m_killer != null) 
                    m_xEnv.prompt(Message.get(24)+ " " + m_killer.toString(m_notation), false);        
                else
                    m_xEnv.prompt(Message.get(23)+ " " + m_killerCell[0].killedStone[0].toString(m_notation), false);        
			} else 
			if  (len == 1)
				m_xEnv.prompt(Message.get(23)+ " " + m_killerCell[0].killedStone[0].toString(m_notation), false);        
			else 
				m_xEnv.prompt(MyMsg.get(25, "" + m_maxLevelOfKillings), false);        
			
			// With exactly one stone able to capture, that stone is selected for the player.
			if  (len == 1) {
				m_board.selectCell(m_killerCell[0].cell, stone, false);
				m_xEnv.redraw(0);
			}
		
			return;
		}
	}

	@Override
	public void onSelectCell() {
			m_board.setAvailable(Available.NOT_AVAILABLE);
			
			Engine engine = m_engine;
			int stone = engine.getCurStone();
			Cell clFrom = m_board.getCellFrom();
			CheckMove killer = null;
			if	(clFrom == null)
				return; 

			// Under the edge rule, picking a non-edge stone does nothing while some edge stone can
			// still move.
			if  (m_isEdgeMustBeFree) {
				if  (clFrom.m_edge == 0) {
					if  (isMoveFromEdge(stone))
						return;
				}
			}
				
			
			int len = checkIsKillMove(stone, m_killer);
			
			if  ((len != 0) && (len == 1) && (clFrom == null)) {
				m_board.selectCell(m_killerCell[0].cell, stone, false);
			}
			
			// With a chain-length rule, the selected stone must be one of the stones kept in the
			// killer table.
			if  (m_maxLevelOfKillings > 0) {
				for (int i = 0; i < m_iTotalKillMove; i++) {
					if  (m_killerCell[i].cell.equalTo(clFrom)) {
						killer = m_killerCell[i];
						break;
					}
				}
				if  (killer == null) {
					m_xEnv.prompt(MyMsg.get(21), true);
					return;
				}
					
			} else {
				m_xEnv.prompt("", false);
			}
			
			if  (clFrom == null) {
				return;
			}
			
			
			int dir[];
			int len0; // directions to look at
			int len1; // directions for a simple move
			
			// A man that can capture backwards scans all six rays but may step only along its
			// forward ones.
			if  ((clFrom.m_type == 0) && (!m_canManKillBack))
				len0 = m_checkersDirections; //3 or 4
			else 
				len0 = 6;

			if (clFrom.m_type == 0) 
				len1 = m_checkersDirections;
			else len1 = 6;

			
			if (stone == 0) 
				dir  = m_directionX;
			else 
				dir  = m_directionO;
			
			for (int i=0; i < len0; i++) {
				int dir1 = dir[i];
				Cell clCur = clFrom.m_closedCell[dir1];
				// Once an opponent stone is passed, only the cells behind it are capture landings;
				// a second opponent stone ends the ray.
				boolean isFinded = false; // an opponent stone was passed
				
				for (int count = 0; (clCur != null) && (clCur.m_stone != stone); clCur = clCur.m_closedCell[dir1], count++) {
					if (clCur.m_stone == 2) {
						// no simple move into this direction
						if  ((i >= len1) && (count == 0))
							break;
						
						boolean analise =  false;
						if  ((m_isEdgeMustBeFree) && (clCur.m_edge != 0)) {
							analise = false;
						} else if (killer != null) {
							// A landing is offered only if the capture ending there reaches the
							// required chain length.
							for (int n = 0; n < killer.numberOfkilledStones; n++) {
								if  (killer.endPos[n].equalTo(clCur)) {
									if  (killer.level[n] < m_maxLevelOfKillings) {
										analise = false;
										break;
									}
									analise = true;
									break;
								} //if End Pos
							} // for n - kill stones
						} else if (len == 0) {
							analise = true;
						} else if (isFinded) {
							analise = true;
						}
						
						if  (analise) {
							// PREMOVE checks and scores the move, then undoes it, so highlighting
							// changes no state; the first rejection ends the ray.
							MoveResult res  = onMove(MoveType.PREMOVE, clFrom, clCur, stone, 0);
							if  (res == MoveResult.INVALID)
								break;
							
							clCur.setAvailable(Available.AVAILABLE);
						}
					} else {//Opened cell
						if  (isFinded)
							break; //finish
						isFinded = true;
					}
				}// for clCur
			} // for i
		
		m_board.setHowShowAvailableMoves(4);
		m_xEnv.redraw(0);
	}

	@Override
	public void savePosition(int level) {
		// Copies the tallies and chain state for this search level. The killed-cell references are
		// copied so that restPosition can mark those cells again.
		CheckersPos sp = m_totalsStack[level];
 		sp.m_totalCheckes[0] = m_totalCheckes[0];
        sp.m_totalQueens [0] = m_totalQueens [0];
 		sp.m_totalCheckes[1] = m_totalCheckes[1];
        sp.m_totalQueens [1] = m_totalQueens [1];
        sp.m_advance[0] = m_advance[0];
        sp.m_advance[1] = m_advance[1];
        sp.m_invalidDirection   = m_invalidDirection;
        sp.m_isKillMove   		= m_isKillMove;
		sp.m_iTotalKilled 		= m_iTotalKilled;
	    sp.m_killer             = m_killer;
	    sp.m_onEdge             = m_onEdge;
        
        for (int i=0; i < m_iTotalKilled; i++)
        	sp.m_killedCell[i] = m_killedCell[i];
	}

	@Override
	public void restPosition(int level) {
		CheckersPos sp = m_totalsStack[level];
 		m_totalCheckes[0] = sp.m_totalCheckes[0];
 		m_totalQueens [0] = sp.m_totalQueens [0];
 		m_totalCheckes[1] = sp.m_totalCheckes[1];
 		m_totalQueens [1] = sp.m_totalQueens [1];
 		m_advance[0] = sp.m_advance[0];
 		m_advance[1] = sp.m_advance[1];
 		m_invalidDirection   = sp.m_invalidDirection;
 		m_isKillMove         = sp.m_isKillMove;
		m_iTotalKilled 	     = sp.m_iTotalKilled;
		m_killer 			 = sp.m_killer;
		m_onEdge 	 		 = sp.m_onEdge;
		 
		int stone;
 		// The capture marker is chosen by the side to move: 6 when side 0 moves, 7 otherwise.
 		if  (m_engine.getCurStone() == 0) 
 			stone = 6;
 		else 
 			stone = 7;

    	for (int j=0; j < m_iTotalKilled; j++) {
 			m_killedCell[j] = sp.m_killedCell[j];
 			m_board.setData(m_killedCell[j] ,stone);
    	}
	}
	
	
	/**
	 * A stone counts as blocked when it has no empty neighbour it may step to and no adjacent
	 * non-own stone with an empty cell behind it. Men count only forward empty neighbours, while
	 * captures are checked in all six directions; for a king, one empty neighbour is enough.
	 */
	private void getBlockedCells(){
		m_blockedCells[0] = 0;
		m_blockedCells[1] = 0;

		for (int i = 0; i < m_totalCells; i++) {
			boolean isFinded = true; // stays true if the stone cannot move
	        Cell cl = m_board.m_cells[i];
	        
	        int stone = cl.m_stone;
	        if  (stone == 2) 
	        	continue;
	        
	        //killed stones
	        if  (stone > 2)
	        	continue;

	        int type = cl.m_type;

			int len;
			int dir2[];
			
			if (stone == 0) 
				dir2  = m_directionX;
			else 
				dir2  = m_directionO;
			
			len = m_dimension;
			for (int j = 0; j < len; j++) {
				int dir = dir2[j];
				Cell clCur = cl.m_closedCell[dir];

				if  (clCur == null)
					continue;
				
				if (clCur.m_stone == 2) {
					if (type == 0) {
						if  (j < m_checkersDirections) {
							isFinded = false;
							break;
						}
					} else {
						isFinded = false;
						break;
					}
				} else 
				if  ((clCur.m_stone != stone)) {
					Cell clCur1 = clCur.m_closedCell[dir];
					if  ((clCur1 != null) && (clCur1.m_stone == 2)) {
						isFinded = false;
						break;
					}
				}
			}
			
			if  (isFinded) {
				m_blockedCells[stone]++;
			}
		}
	}

	
    /**
     * Check Move Type. Is move kill something or ...
     * @param stone side to move
     * @param cellToCheck - if  NULL - check for all stones, else check what can move
     * @return number of stones that can kill
     */
    private int checkIsKillMove(int stone, Cell cellToCheck) {
        m_maxKilledKings       = 0;
    	m_maxLevelOfKillings   = 0;
    	m_iTotalKillMove       = 0;
    	m_inRirstRow[0] 	   = 0;  
        m_inRirstRow[1] 	   = 0; 
        m_weightKings          = 0;
        
        int len, enStone;
        int countCols = 0;
        
		if  (stone == 0)
			enStone = 1;
		else 
			enStone = 0;
	
		if (stone == 0)
			len = 0;
		else 
			len = 1;

		
		for (int i = 0; i < m_totalCells; i++) {
	        Cell cl;

	        if  (cellToCheck != null)
	        	cl = cellToCheck;
	        else 
	        	cl = m_board.m_cells[i];

	        if  (cl.m_stone == stone) {
	        	if  (cl.m_type != 0)
	        		m_weightKings += m_weight[cl.m_id];
	        	
	        	// Counts stones of both sides in even columns when side 0 moves and in odd columns
	        	// when side 1 moves; e.g. 7 such stones make m_isMove true.
	        	if  (cl.m_col % 2 == len)
	        		countCols++;	
	        					        	
	        	// Captures are written into the next free slot; when the stone has none, the count
	        	// is not advanced and the slot is reused by the next stone.
	        	if  (getStoneKillings(m_killerCell[m_iTotalKillMove], stone, cl) != 0) {
	        		if  (m_useMaxKills != 0) {
		        		int maxLevel = 0, maxKilledKings = 0;
		        		for (int j = 0; j < m_killerCell[m_iTotalKillMove].numberOfkilledStones; j++) {
		        			m_killedKings = 0;
		        			// Each capture of the stone is expanded into its full chain; the
		        			// stone's value is its longest chain, with ties broken by kings taken.
		        			int level = checkLevelOfKilling(0, cl, m_killerCell[m_iTotalKillMove].endPos[j], m_killerCell[m_iTotalKillMove].killedStone[j], stone);
		            		m_killerCell[m_iTotalKillMove].level[j] = level;
		            		if  (level > maxLevel) {
		            			maxLevel = level;
		            			maxKilledKings = m_killedKings;
		            		} else {
		            			if  ((level == maxLevel) && (maxKilledKings < m_killedKings))
		            				maxKilledKings = m_killedKings;
		            		}
		        		}
		        		// m_tag keeps this stone's best chain length; onMove rejects captures by
		        		// stones whose tag is below the maximum.
		        		cl.m_tag = maxLevel;
	        			// A new maximum discards earlier entries: this slot is copied to slot 0
	        			// and the count is set to 1. E.g. stone A with level 2, then stone B with
	        			// level 3, leaves only B.
	        			if  (maxLevel > m_maxLevelOfKillings) {
	        				m_maxLevelOfKillings = maxLevel;
	        				m_maxKilledKings = maxKilledKings;
	        				
	        				if  (m_iTotalKillMove != 0)
	        					m_killerCell[0].copy(m_killerCell[m_iTotalKillMove]);
	        				
	        				m_iTotalKillMove = 1;
	        			} else {
	        				if  (maxLevel == m_maxLevelOfKillings) {
	        					// With an equal maximum, the slot is kept by advancing the count;
	        					// above 1, more kings replace the list and fewer kings drop the
	        					// entry.
	        					m_killerCell[m_iTotalKillMove].cell = cl;
	        					if  (m_useMaxKills == 1) {
	        						m_iTotalKillMove++;
	        					} else 
	        						if  ((maxKilledKings == m_maxKilledKings) && (m_useMaxKills > 1)) //if  kings equal
	        							m_iTotalKillMove++; 
	        						else if  ((maxKilledKings > m_maxKilledKings) && (m_useMaxKills > 1)) {
	        							m_maxKilledKings = maxKilledKings;
	        							m_killerCell[0].copy(m_killerCell[m_iTotalKillMove]);
	        							m_iTotalKillMove = 1;
	        						}
	        				} else {
	        					// maxLevel < m_maxLevelOfKillings
	        				}
	        			}
	        		} else 
	        			m_killerCell[m_iTotalKillMove++].cell = cl;
	        	}
	        	// - End my stone
	        } else if (cl.m_stone == enStone) {
	        	if  (cl.m_col % 2 == len)
	        		countCols++;	
	        	if  (cl.m_type != 0)
	        		m_weightKings -= m_weight[cl.m_id];
	        }
			
			// With cellToCheck set, only that one cell is examined.
			if  (cellToCheck != null)
				break;
		}
		
		m_isMove = countCols % 2 != 0;
		m_isKillMove = m_iTotalKillMove != 0;
		return m_iTotalKillMove;
    }
    

    
	@Override
	public double onNoMove() {
		if  (m_isAntiGame == true)
			return 1000000;
		else
			return -1000000;
	}
    
	@Override
	public int getListMoves(GAME_MOVE[] moves, int stone) {
		int dir[]; 
		
		if (stone == 0) 
			dir  = m_directionX;
		else 
			dir  = m_directionO;
		
		int iKilledStones = checkIsKillMove(stone, m_killer);
		boolean isOnlyEdge = false;

		if  (m_isEdgeMustBeFree) {
			isOnlyEdge = isMoveFromEdge(stone);
		}
		
        // Phase from the stones left: under 10 gives 3, under 20 gives 2, under 30 gives 1, else
        // 0; e.g. 24 stones give phase 1.
        int sum = m_totalCheckes[0] + m_totalCheckes[1] + m_totalQueens[0] + m_totalQueens[1];
        if  (sum < 10)
        	m_phase = 3;
        else 
        	if  (sum < 20)
        		m_phase = 2;
        	else
        		if  (sum < 30)
        			m_phase = 1;
        		else
        			m_phase = 0;  


		int iAvailableCount = 0;
		if (iKilledStones != 0) {
			for (int j = 0; j < iKilledStones; j++) {
				CheckMove chm = m_killerCell[j];
				Cell clCur = chm.cell;

				int len0; 
				// The range counter allows 2 cells for a man (the opponent stone and the landing)
				// and is effectively unbounded for a king.
				if  (clCur.m_type == 0)
					len0 = 2;
				else 
					len0 = 256;
				
				for (int l = 0; l < chm.numberOfkilledStones; l++) {
					// Under a chain-length rule, captures whose chain is shorter than the maximum
					// are not listed.
					if  ((m_useMaxKills != 0) && (chm.level[l] < m_maxLevelOfKillings)) 
						continue;
					
					  int dir1 = chm.direction[l];
					  boolean isFinded = false; // an opponent stone was passed
					  
					  Cell clCur0 = clCur.m_closedCell[dir1];
				        
				        for (int i = len0; clCur0 != null; clCur0 = clCur0.m_closedCell[dir1]) {
				        	if  (clCur0.m_stone == 2) {
				        		if  (isFinded) {
				        			m_activeMove = 2;
				        			
				        			iAvailableCount = Engine.current.addMoveToList(moves, iAvailableCount, clCur, clCur0);
						      		
						      		if (iAvailableCount == -1)
						      			return -1;

						      		// When the engine reports INVALID for a landing, or the mover
						      		// is a man, no later landing on this ray is tried.
						      		if  ((Engine.current.m_resAddMove == MoveResult.INVALID) || (clCur.m_type == 0))
						      			break;
				        		}
				        	} else {
				        		if  ((clCur0.m_stone == stone) || (isFinded))
				        			break;
				        		isFinded = true;
				        	}

				        	if  (--i == 0)
				        		break;
				        }
				}
			}
		} else { //NO KILL Moves
			
			for (int i=0; i < m_totalCells; i++) {
		        Cell clCur = m_board.m_cells[i];
		        
		        if  ((isOnlyEdge) && (clCur.m_edge == 0))
		        	continue;
		        
		        if  (clCur.m_stone != stone) 
					continue; 
		        
				int len0, len1, len2; 
				
				// Men scan m_checkersDirections rays, or all six when they may capture backwards,
				// within 2 cells. Kings scan six rays, up to 1 cell or effectively unlimited.
				if  (clCur.m_type == 0) {
					if  (m_canManKillBack)
						len0 = 6;
					else 
						len0 = m_checkersDirections;
					
					len1 = 2;
				} else {
					len0 = 6;
					if  (m_MaxSizeMoveForKing != 1) {
						len1 = 256;
					} else 
						len1 = 1;
				}
				
				if  (clCur.m_type == 0) 
					len2 = m_checkersDirections;
				else 
					len2 = 6;
	

		        for (int j = 0; j < len0; j++) {
			        int dir1 = dir[j];
			        boolean isFinded = false; // an opponent stone was passed
			        
			        Cell clCur0 = clCur.m_closedCell[dir1];
			        
			        for (int k = len1; clCur0 != null; clCur0 = clCur0.m_closedCell[dir1]) {
			        	if  (clCur0.m_stone == 2) {
			        		// Rays beyond the forward ones for men give no plain steps, and under
			        		// the edge rule empty edge cells are skipped unless an opponent stone
			        		// was passed.
			        		if  ((j >= len2) || ((m_isEdgeMustBeFree) && (clCur0.m_edge != 0) && (!isFinded)))
			        			break;
			        		
							iAvailableCount = Engine.current.addMoveToList(moves, iAvailableCount, clCur, clCur0);
							
							if (iAvailableCount == -1)
				      			return -1;
				      		
				      		if  ((Engine.current.m_resAddMove == MoveResult.INVALID) || (clCur.m_type == 0))
				      			break;
			        	} else {
			        		if  ((clCur0.m_stone == stone) || (isFinded))
			        			break;
			        		isFinded = true;
			        	}

			        	if  (--k == 0)
			        		break;
			        }
		        }
			
			}
		}
		
		return iAvailableCount;
	}

	
	/**
	 * Walks at most len1 cells from clCur along dir1 and returns 0 when exactly one opponent stone
	 * is followed by an empty cell, recording stone, direction and first landing in chm. E.g. for
	 * a man with len1 2: opponent then empty gives 0, while empty first gives CODE_TOO_FAR.
	 */
	private int isDirectionKiller (CheckMove chm, int stone, int killerType, Cell clCur, int dir1, int len1){
		int lastType = -1;
		int countMove=0;
		
		for (int i = 0; i < len1; i++) {
            clCur = clCur.m_closedCell[dir1];

        	if  (clCur == null)
        		break;
        	
        	// A ray through an own stone or a stone already captured in this chain has no capture,
        	// so no stone is jumped twice.
        	if  (clCur.m_stone == stone) { 
        		lastType = CODE_SAME_STONE; //End move to my stone
        		break;
        	}
        	
        	if  ((clCur.m_stone == 6) || (clCur.m_stone == 7)) {
        		lastType = CODE_JUMP_ON_KILLED_STONE; //Jump on killed stone
        		break;
        	}
        		
        if  (clCur.m_stone != 2) {
        		if  (countMove != 0)
            		return CODE_TWO_MY_STONE; //move to second stone
            	countMove++;
            	if  (chm != null) {
            		chm.killedStone[chm.numberOfkilledStones] = clCur;
            		chm.direction  [chm.numberOfkilledStones] = dir1;
            	}
        		
        	} else {
        		if  (countMove != 0) {
        			if  (chm != null)
        				chm.endPos[chm.numberOfkilledStones++] = clCur;
        			return 0;
        		}
        		
        		// A man, or a king limited to 1, cannot begin a capture after an empty cell.
        		if  ((killerType == 0) || ((m_MaxSizeMoveForKing == 1) && (i == 0)))
        			return CODE_TOO_FAR; //TOO far for checkers
        	}
    	}
		
    	return lastType;
	}
			
	
	
    /**
     * Counts the directions in which the stone can capture and records each capture in chm when
     * chm is not null. Men without backward capture stop after their forward directions.
     */
    private int getStoneKillings (CheckMove chm, int stone, Cell cl){
        int len, len1, k = 0;
        
		if  ((cl.m_type == 0) || (m_MaxSizeMoveForKing == 1)) //Checkers or Kings
			len1 = 2;
		else 
			len1 = 256;
		
		int dir[]; 
		if (stone == 0) 
			dir  = m_directionX;
		else 
			dir  = m_directionO;
        
		if  (chm != null) {
			chm.numberOfkilledStones = 0;
			chm.cell = cl;
		}
		
        
		len = m_dimension;
		for (int j = 0; j < len; j++) {
			int dir1 = dir[j];
			if  (isDirectionKiller(chm, stone, cl.m_type, cl, dir1, len1) == 0)
                k++;
			
			if  (j == m_checkersDirections-1)
				if  ((cl.m_type == 0) && (!m_canManKillBack)) {//Checkers direction
					break;
				}
		}
		
		return k;
	}
		
 

    // Length of the longest chain of kills that starts with this jump; the board is restored afterwards
    private int checkLevelOfKilling(int level, Cell cl, Cell cellEndPos, Cell killedStone, int stone) {
        // Plays the jump on the board: the mover moves to the landing, and the captured stone is
        // marked so it cannot be taken again. It recurses from the landing and then restores every
        // changed cell. A capture with no follow-up returns level + 1, i.e. 1 from the top call.
        int maxLevel = level, maxLevelCur;
        CheckMove chm = new CheckMove();
        
    	level++;
		cl.m_stone = 2;                //imitation of the jump
		cellEndPos.m_stone = stone;
		int endType = cellEndPos.m_type;
		// The landing takes the mover's type; promotion during the chain is not simulated here.
		cellEndPos.m_type = cl.m_type;
		
		if  (killedStone != null) {
    		if  (killedStone.m_type != 0) 
    			m_killedKings++;
    			
        	if  (stone == 0) {
        		killedStone.m_stone = 7;
        	} else {
        		killedStone.m_stone = 6;
        	}
    	}
    	
        // m_killedKings is left holding the kings taken by the best branch, so the caller reads it
        // right after the call.
        int maxKilledKings = m_killedKings;
       
        maxLevelCur = level;
			
		if (getStoneKillings(chm, stone, cellEndPos) != 0) {
			for (int k = 0; k < chm.numberOfkilledStones; k++) {
        		int lev = checkLevelOfKilling(level, cellEndPos, chm.endPos[k], chm.killedStone[k], stone);
            		
        		if  (lev > maxLevelCur) {
        			maxLevelCur = lev;
        			maxKilledKings = m_killedKings;
        		} else {
        			if  ((lev == maxLevelCur) && (maxKilledKings < m_killedKings))
        				maxKilledKings = m_killedKings;
        		}
        	} 
		}
		
		maxLevel = maxLevelCur;
        m_killedKings = maxKilledKings;
		    
		//RESTORE
		cl.m_stone = stone;     //return to start position 
		cellEndPos.m_stone = 2; //return to end positiom 
		cellEndPos.m_type = endType;
		if  (killedStone != null) 
			killedStone.m_stone = (stone == 0) ? (1) : (0);
		          
		
		return maxLevel;
   }
   
    
    /**
     * True when some own stone on an edge cell has a neighbour holding an empty or captured code,
     * or an adjacent non-own stone with an empty cell behind it; false otherwise.
     */
    boolean isMoveFromEdge (int stone) {
    	boolean isOnlyEdge = true;
    	
    	for (int i = 0; i < m_totalCells; i++) {
    		Cell c = m_board.m_cells[i];
    		if  (c.m_stone != stone)
    			continue;
    		
    		if  (c.m_edge == 0)
    			continue;
    		
			for (int j = 0; j < 6; j++) {
				Cell t = c.m_closedCell[j];
				if  (t == null)
					continue;
				else 
					if  (t.m_stone >= 2)
						return isOnlyEdge;
					else {
						if  (t.m_stone != stone) {
							t = t.m_closedCell[j];
							if  ((t != null) && (t.m_stone == 2))
								return isOnlyEdge;
						}
					}
			}
    	}
    	
    	return false;
    }
    
    
	/**
	 * for hex checker
	 */
	@Override
	public XImage getImage(int stone, int type, int set, int width, int height) {
		return ImageStones.me.getImage(stone, type, set, width, height);
	}


    
	@Override
	public MoveResult onMove(MoveType type, Cell clFrom, Cell clTo, int stone, int moveType) {CheckMove chm = null;
	
		//Find
		int len = 0;
		int enStone;
		int dir,dirActive = -1;
		MoveResult res  = MoveResult.OK;
		Cell clKilled = null;
   
		//check valid cell
			for (dir = 0; dir < 6; dir++){
				Cell clCur = clFrom.m_closedCell[dir];
				
				for (; clCur != null; clCur = clCur.m_closedCell[dir]) {
					if  (clCur.m_stone == stone) 
						break;
				
					if  ((clCur.m_stone == 6) || (clCur.m_stone == 7) )
						break;
					
					if  (clCur.m_stone != 2) {
						if  (clKilled == null)
							clKilled = clCur;
						else {
							//for cheker - only 1 jump on some next stone
							if  ((len != 0) && (clFrom.m_type == 0))						
								break;								
						}
					} 

					len++;
					if  (clCur.m_id == clTo.m_id) {
						dirActive = dir;
		                break;
		            }
					
					if  ((clFrom.m_type == 0) && (len == 2))
						break;
				} // for 

				if  (dirActive >= 0)
					break;
				
				len = 0;
				clKilled = null;
			} // for dir
			
			if  (dirActive < 0)
				res = MoveResult.INVALID;
			else {
				// A man may reach at most 2 cells, and a king at most its plain range plus one.
				if  (clFrom.m_type == 0) {
					if (len > 2) {
						res  = MoveResult.INVALID;
                        return res;
                    }
				} else {//King
                 	if (len > (m_MaxSizeMoveForKing+1)) {
                     	res  = MoveResult.INVALID;
                    	return res;
                	}
				}
				
				if  (stone == 0)
					enStone = 1;
				else 
					enStone = 0;
			
				if  (clKilled == null) {
					
                // A plain move is rejected while a capture is pending.
                if  (m_isKillMove) {
                    	res  = MoveResult.INVALID;
                    	return res;
                	}
					
					if  (clFrom.m_type == 0) {
						if  (stone == 0) {
							if  (!m_isGoodForX[dirActive]) {
			                    	res  = MoveResult.INVALID;
			                    	return res;
			                	}
						
						} else {
							if  (!m_isGoodForO[dirActive]) {
								res  = MoveResult.INVALID;
			                    return res;
							}
						}

						// A plain man move must be one cell in a direction allowed by m_isGoodForX
						// or m_isGoodForO.
						if (len > 1) {
							res  = MoveResult.INVALID;
	                    	return res;
	                	}
						
					} else { //KING
	                	if (len > m_MaxSizeMoveForKing ) {
	                    	res  = MoveResult.INVALID;
	                    	return res;
	                	}
					}
					
				} else {
					//kill move
					if  ((m_killer != null) && (m_killer.m_id != clFrom.m_id)) {
                    	res  = MoveResult.INVALID ;
                    	return res;
	                }

	                //no long move back after a kill
	                if  ((dirActive == m_invalidDirection) && (len > 1)) {
                    	res  = MoveResult.INVALID ;
                    	return res;
	                }
	                
                	if (m_useMaxKills != 0) {
                		// Relies on m_tag and m_maxLevelOfKillings from the last checkIsKillMove.
                		if  (clFrom.m_tag < m_maxLevelOfKillings) {
			                    res  = MoveResult.INVALID ;
			                    return res;
                		} 
                	} else 
                	if  (m_canKingKillAndMove == false) {
	                		if  ((m_advanceX[clTo.m_id] == 0) && (stone == 1)) {
								res  = MoveResult.INVALID ;
			                    return res;
	                		}
		                		
	                		if  ((m_advanceO[clTo.m_id] == 0) && (stone == 0)) {
								res  = MoveResult.INVALID ;
			                    return res;
	                		}
                	}
				}
	
				boolean isNewQueen = false;
				
				//Input Stone
				clFrom.m_stone = 2;
				m_advanceMy     = m_advance[stone];
				
				clTo.m_stone   = stone;
				clTo.m_type    = clFrom.m_type;
				
				m_advanceEn     = m_advance[enStone];
				m_totalCheckesMy = m_totalCheckes[stone];
				m_totalCheckesEn = m_totalCheckes[enStone];
				m_totalQueenMy = m_totalQueens[stone];
				m_totalQueenEn = m_totalQueens[enStone];

				// A man leaving a cell loses that cell's squared advance; it is added back at the
				// destination unless the man promotes.
				if  (clFrom.m_type == 0) {
					if  (stone == 0) 
						m_advanceMy -= m_advanceX2[clFrom.m_id];
					else 
						m_advanceMy -= m_advanceO2[clFrom.m_id];
					
					// Promotion happens on the side's zero-advance cells, and only when kings are
					// enabled.
					if  (m_MaxSizeMoveForKing > 0) {
						if  ((m_advanceX[clTo.m_id] == 0) && (stone == 1)) 
							isNewQueen = true;
						else if  ((m_advanceO[clTo.m_id] == 0) && (stone == 0)) 
							isNewQueen = true;
					}					
				}
				
				if  (clKilled != null) {
					
					// TEMP records the captured cell with m_board.toStack, and PERMANENT starts
					// its capture animation.
					if  (type == MoveType.TEMP) 
						m_board.toStack(clKilled);
					else 
					if  (type == MoveType.PERMANENT) {
						clKilled.setAnimationStone (enStone);
						clKilled.set(AnimationType.KILLED);
						clKilled.setAnimationStep (m_board.getCellWidth());
					} 
		
					// The captured stone stays on the board, marked, so that it blocks further
					// jumps over it during the chain.
					if  (stone == 0)
						clKilled.m_stone = 6;
					else 
						clKilled.m_stone = 7; 
					
					if  (clKilled.m_type == 0) {
						m_totalCheckesEn--;
						if  (enStone == 0) 
							m_advanceEn -= m_advanceX2[clKilled.m_id];
						else 
							m_advanceEn -= m_advanceO2[clKilled.m_id];
					}
					else m_totalQueenEn--;
					
					//Movign from clFrom to clTo
					if  (isNewQueen)
						clTo.m_type = 1;
					
					// Checks whether the landing stone can capture again, with the captured stone
					// still marked.
					int killed = getStoneKillings(chm, stone, clTo);
			
					if  ((killed != 0) && (isNewQueen)) {
						if  (!m_canManJumpBeKingJump) {
							clTo.m_type = 0;
							isNewQueen = false;
						}
					}
					
					
					if  (type != MoveType.PREMOVE) {
						if  (clKilled.m_edge != 0)
							m_onEdge[enStone]--;
						
						// A further capture keeps the turn: the landing stone becomes m_killer,
						// the reverse direction is barred for long moves, and the captured cell is
						// queued for clearing.
						if  (killed != 0) {
							m_invalidDirection   = RELATED[dirActive]; //no long move back along this line
		                	m_activeMove  = 1;
		                	res  = MoveResult.MOVE_AGAIN;
				        	m_isKillMove=true;
							m_killer = clTo;
							m_killedCell[m_iTotalKilled++] = clKilled;
							if  ((!m_canManBeKingAndMove) && (isNewQueen)) {
								res  = MoveResult.OK;
								m_isKillMove  = false;
								m_killer = null;
							}
								
							
		                } else {
		                	m_killer = null;
		                	m_isKillMove = false; 
							m_iTotalKillMove = 0;
							// The chain is over, so this last captured cell is emptied at once;
							// earlier ones are cleared when the result is OK.
							clKilled.m_stone = 2;
		                }
		
						if  ((!isNewQueen) && (clFrom.m_type == 0)) 
							clTo.m_type = 0;
					}
				} else {
					if  (type != MoveType.PREMOVE) {
						m_invalidDirection   = -1;
						m_isKillMove=false;
	                	if  (isNewQueen)
							clTo.m_type = 1;
						m_killer = null;
					}
				}
				
				if  (isNewQueen) {
					m_totalCheckesMy--;
					m_totalQueenMy++;
				} else {
					if  (clTo.m_type == 0) {
						if  (stone == 0) 
							m_advanceMy += m_advanceX2[clTo.m_id];
						else 
							m_advanceMy += m_advanceO2[clTo.m_id];
					}
						
				}
				
				// WIN when the opponent has no stones or all of them are blocked, unless the chain
				// continues. LOSE when all own stones are blocked. The anti-game swaps both.
				m_moveValue = 0;
				if  ((m_totalCheckesEn == 0) && (m_totalQueenEn == 0)) {
					if  (m_isAntiGame)
						res  = MoveResult.LOSE;
					else 
						res  = MoveResult.WIN;
				} else {
					getBlockedCells();
					
					int myTotal = m_totalCheckesMy +  m_totalQueenMy,
					enTotal = m_totalCheckesEn +  m_totalQueenEn;
					
					if  (m_blockedCells[enStone] == enTotal) {
						if  (res != MoveResult.MOVE_AGAIN) {
							if  (m_isAntiGame)
								res  = MoveResult.LOSE;
							else 
								res  = MoveResult.WIN;
						}
					} else {
						if  (m_blockedCells[stone] == myTotal) {
							if  (m_isAntiGame)
								res  = MoveResult.WIN;
							else 
								res  = MoveResult.LOSE;
						} else {
							// E.g. 3 opponent stones blocked against 1 own, with weight 10, scores
							// 20.
							m_moveValue = m_f_blocked*(m_blockedCells[enStone] -  m_blockedCells[stone]);
						}
					}
				}
				
				if  (type == MoveType.PREMOVE) {
					//Ratings		
		                m_moveValue += m_f_checkers[m_phase]*(m_totalCheckesMy  - m_totalCheckesEn);
		                m_moveValue += m_f_queens  [m_phase]*(m_totalQueenMy - m_totalQueenEn);
		                m_moveValue += m_f_advance*(m_advanceMy - m_advanceEn);
		                
		               // King weight starts from the pre-move balance: a moving king trades the
		               // weight of its old cell for that of its new one, and a captured opponent
		               // king adds back the weight that had been subtracted.
		               int wKings = m_weightKings;
		               if  (clTo.m_type != 0) wKings+= m_weight[clTo.m_id];
		               if  (clFrom.m_type != 0) wKings-= m_weight[clFrom.m_id];
		               if  ((clKilled != null) && (clKilled.m_type != 0))  wKings+= m_weight[clKilled.m_id];
		               m_moveValue += wKings;
		               
		               if  (m_isKillMove) m_activeMove  = 1;
		                
					//RESTORE
					clFrom.m_stone = stone;     //return to start position 
					// Undoes the board changes so that PREMOVE leaves the position as it found it.
					clTo.m_stone   = 2;  //return to end positiom
					if  (clKilled != null) {
						if (!m_isMove) m_moveValue += m_f_move  [m_phase];
						clKilled.m_stone = enStone;
					} else 
						if (!m_isMove) m_moveValue += m_f_move  [m_phase];
					
					if  (isNewQueen)
						clTo.m_type = 0;
					
					if  (m_isAntiGame) {
						m_moveValue = -m_moveValue;
					}
				} else {
					// Real moves commit the scratch tallies and adjust the edge counts.
					if  (clFrom.m_edge != 0)
						m_onEdge[stone]--;
				
					if  (clTo.m_edge != 0)
						m_onEdge[stone]++;
					
 					m_advance [stone] = m_advanceMy;
					m_advance [enStone] = m_advanceEn;
					
					m_totalCheckes[stone] = m_totalCheckesMy;
					m_totalCheckes[enStone] = m_totalCheckesEn;
					
					m_totalQueens[stone] = m_totalQueenMy;
					m_totalQueens[enStone] = m_totalQueenEn;
					
					// When the turn ends, the marked captured cells are removed and the barred
					// direction is cleared.
					if  (res == MoveResult.OK) {
						m_invalidDirection   = -1;
						if  (m_iTotalKilled > 0) {
							for  (int i=0; i < m_iTotalKilled; i++) 
								m_killedCell[i].m_stone = 2;
							
							m_iTotalKilled = 0;
						}
					}
				}
					
				
			}
		
		return res;
	}
	
	@Override
	public void onDescMove(StringBuffer str, Cell clFrom, Cell clTo, int stone) {
		int enStone;
		
		
		if  (stone == 0) 
			enStone = 1;
		else 
			enStone = 0;

		super.onDescMove(str, clFrom, clTo, stone);
		
		str.append("Phase: ");
		str.append(m_phase);
		str.append("\n");
    
		str.append("Total checkers> before: ");
		str.append(m_totalCheckes[stone]);
		
		str.append("-");
		str.append(m_totalCheckes[enStone]);
		
		str.append(", after: ");
	
		str.append(m_totalCheckesMy);
		str.append("-");
		str.append(m_totalCheckesEn);
		str.append("\n");

		str.append("Total queens> before: ");
		str.append(m_totalQueens[stone]);
		
		str.append("-");
		str.append(m_totalQueens[enStone]);
		
		str.append(", after: ");
		str.append(m_totalQueenMy);
		str.append("-");
		str.append(m_totalQueenEn);
		str.append("\n");
		

		str.append("Blocked: ");
		str.append(m_blockedCells[stone]);
		
		str.append("-");
		str.append(m_blockedCells[enStone]);
		str.append("\n");

    
		str.append("Advance: before:");
		str.append(m_advance[stone]);
		
		str.append("-");
    	str.append(m_advance[enStone]);
		
    	str.append(", after: ");
		str.append(m_advanceMy);
		str.append("-");
    	str.append(m_advanceEn);
    	str.append("\n");
    	
    	if  (m_isMove)
    		str.append("You have move");
    	else 
    		str.append("Opponent have move");
    	
    	if  (m_activeMove != 0) {
    		str.append("\nActive Move");
    	}
	}		    

    /**
     * Initial position
     */
    abstract void  setupInitialPos();
    
    /**
     * Snapshot for one search level of the tallies, the chain state and the cells captured so far.
     */
    final class CheckersPos {
        int [] m_totalCheckes = new int [2];
        int [] m_totalQueens = new int [2];
        int [] m_advance      = new int [2];
    	int m_invalidDirection;
    	boolean m_isKillMove;
    	int m_iTotalKilled;
    	int []  m_onEdge = new int[2];
    	Cell    m_killer;
    	Cell [] m_killedCell = new Cell[MAX_CHECKERS];
    };
    
    /**
     * Captures open to one stone: for each capture n, the jumped stone, its direction, its first
     * landing cell and the length of the chain that follows.
     */
    final class CheckMove {
    	int   numberOfkilledStones;
    	Cell  cell  = null;
    	Cell [] endPos      = new Cell[M_DIMENSION];
    	Cell [] killedStone = new Cell[M_DIMENSION];
    	int   [] direction  = new int[M_DIMENSION];
    	int   [] level       = new int[M_DIMENSION];
    	
    	void copy(CheckMove m) {
    		cell = m.cell;
    		for (int i=0; i < M_DIMENSION-2; i++) {
    			endPos[i] = m.endPos[i];
    			killedStone[i] = m.killedStone[i];
    			direction[i]   = m.direction[i];
    			level[i] = m.level[i];
    		}
    		
    		numberOfkilledStones = m.numberOfkilledStones;    		
    	}
    	
    	@Override
    	public final String toString() {
    		return toString(m_notation);
    	}
    	
    	/**
    	 * Formats as the stone's cell followed by [captured-landing] pairs, with the chain length
    	 * in parentheses when it is above 0.
    	 */
    	public final String toString(NOTATION notation) {
    		StringBuffer str = new StringBuffer();
    		
    		str.append(cell.toString(notation));
    		for (int i=0; i < numberOfkilledStones; i++) { 
    			if  (i != 0) str.append(",");
    			
    			str.append("[");
    			str.append(killedStone[i].toString(notation));
    			str.append("-");
    			str.append(endPos[i].toString(notation));
        		
        		if  (level[i] > 0) {
        			str.append("(");
        			str.append(level[i]);
        			str.append(")");
        		}
       			str.append("]");
    		}
    		
    		return str.toString();
    	}

    };
    
}
