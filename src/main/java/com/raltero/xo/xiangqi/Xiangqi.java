/*
 * Implements Xiangqi for the xo game framework. It sets up the start position, lists candidate
 * moves for the search engine, highlights legal targets for a picked stone, and tests, scores or
 * plays each move in onMove. onMove makes the move in place and zeroes the per-cell attack
 * counters. updateAttacks then adds every stone's moves and marks checks and pins, and
 * adjustAttacks takes the pinned stones' moves back out. The counters decide whether the mover's
 * general is left in check and, through isCheckmate, whether the opponent is mated.
 * m_total_per_cols and m_kings must always match the board; onMove restores them after trial moves
 * and savePosition/restPosition snapshot them. The score weights come in three phase sets chosen
 * by setEAGForPhase and exposed as a tunable list through addEA and setEA.
 */
package com.raltero.xo.xiangqi;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.OS;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

/**
 * Sides are 0 and 1, and an empty cell has m_stone 2. Stone types run from 22 pawn, 23 minister,
 * 24 advisor, 25 horse, 26 cannon and 27 chariot to 28 general, which is the order VALUE_PER_TYPE
 * follows with index type - 22.
 */
public class Xiangqi extends BaseGame implements XoGameDesc{
	static final int XIANGQI_COLS = 9;
	static final int XIANGQI_ROWS = 10;
	/**
	 * Side 0 pawns have not crossed the river while on rows 0 to 4, and side 1 pawns while on rows
	 * 5 to 9; until then they only step forward.
	 */
	static final int X_RIVER_ROW= 4;
	static final int O_RIVER_ROW = 5;
	/**
	 * Group id given to a stone pinned against its own general by a chariot or a horse leg;
	 * adjustAttacks then computes a negative direction (1 - 10) and drops all of its moves.
	 */
	static final int UNMOVED_TAG = 1;
	/**
	 * Group id base for a stone pinned by a cannon. TOTAL_GROUP_DIR_START + dir records the line
	 * toward its general, so a pin in direction 1 is stored as 11, and adjustAttacks keeps that
	 * stone's moves along direction 1 and its reverse.
	 */
	static final int TOTAL_GROUP_DIR_START = 10;

	static final int COL_CHARIOT = 0;
	static final int COL_HORSE = 1;
	static final int COL_MINISTER = 2;
	static final int COL_ADVISOR = 3;
	static final int COL_GENERAL = 4;

	static final int V_XIANGQI_PAWN = 30;
	static final int V_XIANGQI_MINISTER = 120;
	static final int V_XIANGQI_ADVISOR = 120;
	static final int V_XIANGQI_HORSE = 270;
	static final int V_XIANGQI_CANNON = 285;
	static final int V_XIANGQI_CHARIOT = 600;
	static final int V_XIANGQI_GENERAL = 6000;

	/**
	 * Capacity of m_xiangqiStack; savePosition and restPosition accept indexes 0 to 49.
	 */
	static final int MAX_XIANGQI_POS = 50;
	static final int MAX_PHASES = 3;
	/**
	 * Capacity of m_checkedCell, the list of cells from which m_myStone gives check in one
	 * evaluation.
	 */
	static final int TOTAL_CHECKED_CELLS = 12;
	/**
	 * Search depth limit set by afterAddedToEngine on the JAVA platform, one above the default
	 * m_maxLevel of 5.
	 */
	public static final int MAX_LEVEL_FOR_HIGH_PERFORMANCE = 6;

	/**
	 * Directions index Cell.m_closedCell: 0 and 1 run along a column, 2 and 3 along a row, and 4
	 * to 7 diagonally. Each pawn list starts with the forward step (1 for side 0, 0 for side 1),
	 * followed by the two sideways steps, which are used only after the river.
	 */
	static final int[] DIRECTION_XQPAWN_X = {1, 2, 3};
	static final int[] DIRECTION_XQPAWN_O = {0, 2, 3};
	/**
	 * Each row, picked by the straight direction j of a horse's first step, gives the two diagonal
	 * directions that finish the move from that empty leg cell.
	 */
	static final int[] DIRECTION_HORSE_0 = {4, 6};
    static final int[] DIRECTION_HORSE_1 = {5, 7};
    static final int[] DIRECTION_HORSE_2 = {4, 7};
    static final int[] DIRECTION_HORSE_3 = {5, 6};
    static final int[][] DIRECTION_HORSE = { DIRECTION_HORSE_0,
			DIRECTION_HORSE_1, DIRECTION_HORSE_2, DIRECTION_HORSE_3 };
    /**
     * Material value by stone type, indexed with type - 22: pawn, minister, advisor, horse,
     * cannon, chariot, general.
     */
    static final int[] VALUE_PER_TYPE = {V_XIANGQI_PAWN, V_XIANGQI_MINISTER, V_XIANGQI_ADVISOR, 
		V_XIANGQI_HORSE, V_XIANGQI_CANNON, V_XIANGQI_CHARIOT, V_XIANGQI_GENERAL};

 //XIANGQI	10*9 = 9 col 10 row
static final int CHARIOT_VALUES[]= { 
	14, 14, 12, 18, 16, 18, 12, 14, 14
	, 16, 20, 18, 24, 26, 24, 18, 20, 16
	, 12, 12, 12, 18, 18, 18, 12, 12, 12
	, 12, 18, 16, 22, 22, 22, 16, 18, 12
	, 12, 14, 12, 18, 18, 18, 12, 14, 12
	, 12, 16, 14, 20, 20, 20, 14, 16, 12
	,  6, 10,  8, 14, 14, 14,  8, 10,  6
	,  4,  8,  6, 14, 12, 14,  6,  8,  4
	,  8,  4,  8, 16,  8, 16,  8,  4,  8
	, -2, 10,  6, 14, 12, 14,  6, 10, -2
}; 

/**
 * Each position table holds 90 entries, one per cell in cell-id order. onMove reads the chariot,
 * horse and pawn tables at m_totalCells - id - 1 for side 0, so that side reads them from the far
 * end; cell id 0 reads the last entry.
 */
static final int HORSE_VALUES[]= { 
	4, 8, 16, 12, 4, 12, 16, 8, 4
	, 4, 10, 28, 16, 8, 16, 28, 10, 4
	, 12, 14, 16, 20, 18, 20, 16, 14, 12
	, 8, 24, 18, 24, 20, 24, 18, 24, 8
	, 6, 16, 14, 18, 16, 18, 14, 16, 6
	, 4, 12, 16, 14, 12, 14, 16, 12, 4
	, 2, 6, 8, 6, 10, 6, 8, 6, 2
	, 4, 2, 8, 8, 4, 8, 8, 2, 4
	, 0, 2, 4, 4, -2, 4, 4, 2, 0
	, 0, -4, 0, 0, 0, 0, 0, -4, 0
}; 

static final int CANNON_VALUES[]= {
	6, 4, 0, -10, -12, -10, 0, 4, 6
	, 2, 2, 0, -4, -14, -4, 0, 2, 2
	, 2, 2, 0, -10, -8, 0, 0, 2, 2
	, 0, 0, -2, 4, 10, 1, -2, 0, 0
	, 0, 0, 0, 2, 8, 2, 0, 0, 0
	, -2, 0, 4, 2, 6, 2, 4, 0, -2
	, 0, 0, 0, 2, 4, 2, 0, 0, 0
	, 4, 0, 8, 6, 6, 4, 8, 0, 4
	, 0, 2, 4, 6, 6, 4, 4, 2, 0
	, 0, 0, 2, 6, 6, 6, 2, 0, 0
};
static final int PAWN_VALUES[]= {
	0,  3,  6,  9, 12,  9,  6,  3,  0
	, 18, 36, 56, 80, 120, 80, 56, 36, 18
	, 14, 26, 42, 60, 80, 60, 42, 26, 14
	, 10, 20, 30, 34, 40, 34, 30, 20, 10
	, 6, 12, 18, 18, 20, 18, 18, 12, 6
	, 2, 0, 8, 0, 8, 0, 8, 0, 2
	, 0, 0, -2, 0, 4, 0, -2, 0, 2
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
};
/**
 * Nonzero entries are the cells a minister may land on. Move generation and attack counting read
 * this table mirrored for side 0, while the positional score in onMove reads it by raw id.
 */
static final int MINISTER_VALUES[]= {
	0, 0, 4, 0, 0, 0, 4, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 1, 0, 0, 0, 6, 0, 0, 0, 1
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 2, 0, 0, 0, 2, 0, 0
	, 0, 0, 2, 0, 0, 0, 2, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 1, 0, 0, 0, 6, 0, 0, 0, 1
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 4, 0, 0, 0, 4, 0, 0
};
/**
 * Nonzero entries mark the cells an advisor may enter; both sides read it by raw cell id, for
 * moves and for the positional score.
 */
static final int ADVISOR_VALUES[]= {
	0, 0, 0, 1, 0, 1, 0, 0, 0
	, 0, 0, 0, 0, 1, 0, 0, 0, 0
	, 0, 0, 0, 1, 0, 1, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 1, 0, 1, 0, 0, 0
	, 0, 0, 0, 0, 5, 0, 0, 0, 0
	, 0, 0, 0, 3, 0, 3, 0, 0, 0
};
/**
 * Nonzero entries mark the cells a general may enter, and the same values serve as its positional
 * score; both sides read it by raw cell id.
 */
static final int GENERAL_VALUES[]= {
	0, 0, 0, 1, 3, 1, 0, 0, 0
	, 0, 0, 0, 1, 1, 1, 0, 0, 0
	, 0, 0, 0, 1, 1, 1, 0, 2, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 0, 0, 0, 0, 0, 0
	, 0, 0, 0, 1, 1, 1, 0, 0, 0
	, 0, 0, 0, 1, 1, 1, 0, 0, 0
	, 0, 0, 0, 1, 3, 1, 0, 0, 0
};

	/**
	 * Evaluation phase 0, 1 or 2, set by setEAGForPhase; it indexes every m_af_ array.
	 */
	private int m_phase = 0;
	/**
	 * Cells from which m_myStone gives check, filled by updateAttacks and read by onMove for the
	 * mate test. m_totalCheckedCells counts the entries and is reset at the start of each onMove
	 * evaluation.
	 */
	Cell m_checkedCell[] = new Cell[TOTAL_CHECKED_CELLS];
	int m_totalCheckedCells;
	/**
	 * The empty leg cell through which a horse gives check; updateAttacks sets it and onMove
	 * clears it before each evaluation.
	 */
	Cell m_checkStepStoneForHorse;
	/**
	 * Cell of each side's general, indexed by side. onMove moves the entry along with the general
	 * and puts it back after a trial move.
	 */
	private Cell m_kings[] = new Cell[2];
	 
	/**
	 * Number of checks each side gives in the position being evaluated; after a move,
	 * m_check[enStone] > 0 means the mover's own general is attacked.
	 */
	private int m_check[] = new int[2];

	/**
	 * Image set in use (0, 1 or 2), chosen from the menu and read by getImage.
	 */
	private int m_iUseEngSet = 2;

	/**
	 * Feature counters filled by updateAttacks during one onMove evaluation. Each one adds when
	 * the counted stone belongs to m_myStone and subtracts otherwise, so it holds a net value from
	 * that side's view.
	 */
	private int m_weakCannon = 0;
	private int m_weakChariot = 0;
	private int m_weakCannonAtack = 0;
	private int m_chariotAgainsKing = 0; 
	private int m_weakHorseAttack = 0;
    private int m_horseBlocker = 0;
    
	/**
	 * Stone count of each side, lowered on captures in permanent moves; the smaller count decides
	 * the end-game phase.
	 */
	private int m_totalX = 0;
	private int m_totalO = 0;
    /**
     * Number of stones on the column both generals share, or 0 when they stand on different
     * columns; a value of 3 means exactly one other stone stands on that column.
     */
    private int m_colCheck = 0;
    /**
     * Per-side flags set when a minister or an advisor covers another stone of the same type.
     */
    private int m_linkedMinister[] = new int[2];
    private int m_linkedAdvisor[] = new int[2];
    /**
     * Per-side number of captures available to cannons, counted in updateAttacks.
     */
    private int m_cannon_kills[] = new int[2];
    
    /**
     * Occupied cells in each column, used to test whether the generals would face each other.
     * Every board change in onMove adjusts it, and every take-back restores it.
     */
    private int m_total_per_cols[] = new int[XIANGQI_COLS];
    /**
     * Evaluation weights per phase (index 0 opening, 1 middle game, 2 end game). The constructor
     * registers them with addEA and setEA reloads them.
     */
    double m_af_stone_values[] = {55, 80, 130};
	 double m_af_force[] = {25, 36, 70};
	 double m_af_cannon_kills[] = {30, 25, 20};
	 double m_af_mobility[] = {3, 2, 1};
	 double m_af_chariot_pos[] = {2, 1, 1};
	 double m_af_horse_pos[] = {2, 1, 1};
	 double m_af_pawn_pos[] = {1, 1, 8};
	 double m_af_minister_pos[] = {1, 1, 2};
	 double m_af_advisor_pos[] = {1, 1, 2};
	 double m_af_general_pos[] = {2, 1, 1};
	 double m_af_chariot_horse[] = {20, 15, 1};
	 double m_af_stone_mobilty[] = {0.1,0.1,0.1};
	 double m_af_general_mobilty[] = {20, 10, 8};
	 double m_af_weakCannon[] = {570, 285, 285};
	 double m_af_weakChariot[] = {1200, 600, 600};
	 double m_af_chariot_king_pos[] = {5, 5, 6, 0};
	 double m_af_weakHorseAttack[] = {4, 4, 5, 0}; 
	 double m_af_weakCannonAttack[] = {1,1,1};
	 double m_af_horseBlocker[] = {10, 10, 5};
	 double m_af_linkedMinister[] = {1, 10, 30};
	 double m_af_linkedAdvisor[] = {1, 10, 30};
	

	 /**
	  * Weights of the current phase, copied from the m_af_ arrays by setEAGForPhase and used by
	  * onMove.
	  */
	 double m_f_stone_values = 0;
	 double m_f_force = 0;
	 double m_f_cannon_kills = 0;
	 double m_f_mobility = 0;
	 double m_f_chariot_pos = 0;
	 double m_f_horse_pos = 0;
	 double m_f_pawn_pos = 0;
	 double m_f_minister_pos = 0;
	 double m_f_advisor_pos = 0;
	 double m_f_general_pos = 0;
	 double m_f_chariot_horse = 0;
	 double m_f_stone_mobilty = 0;
	 double m_f_general_mobilty = 0;
	 double m_f_weakCannon = 0;
	 double m_f_weakChariot = 0;
	 double m_f_chariot_king_pos = 0;
	 double m_f_weakHorseAttack = 0;
	 double m_f_weakCannonAttack = 0;
	 double m_f_horseBlocker = 0;
	 double m_f_linkedMinister = 0;
	 double m_f_linkedAdvisor = 0;
	
    /**
     * Snapshots filled by savePosition and read by restPosition.
     */
    private XiangqiPos m_xiangqiStack[] = new XiangqiPos[MAX_XIANGQI_POS];
       /**
        * Scratch lists for calculateAttackForce; each slot holds the stone type of one defender or
        * attacker of a cell.
        */
       private int[] m_my = new int[32];
 	   private int[] m_en = new int[32];
 	 		
   /**
    * Target cell remembered at engine level 16 when a capture there can be answered. At other
    * levels a capture onto this same cell is also flagged with m_activeMove 1.
    */
   Cell m_activeCell = null;
   /**
    * Engine level copied in getListMoves and read by onMove.
    */
   int m_engine_level = 0;

	final String KEY_SET = "set";
	private XMenu m_mnuStoneSet;
	
	public Xiangqi() {
		int i;
		int index;
		m_code = 245;
		m_name = "Xiangqi";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_blockModel = -1;
		m_isOptions = true;
		m_releaseDate = "January 26, 2008";
		m_webPageRule = "xiangqi";
		m_dimension = 8;
	
		m_rows = 10;
		m_cols = 9;
		m_boardType = BoardType.XIANGQI;
		m_isBlocks = false;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_maxLevel = 5;
		// Stone types start at 22; type 28, the general, is the stone drawn for the image-set menu
		// entries.
		m_minStoneType = 22;
		m_typeForStoneToView = 28;
		m_useDialogForSelectStone = true;
		m_canBeKillStone = true;
		m_isSavePosInHistory = true;
		m_isColSymmetry = true;

		m_notation = NOTATION.AN;

		m_iCurrentEngine = 1;

		m_isCSearchEngine = true;
		// The game starts with image set 0, replacing the field's initial value of 2.
		setEngSet(0);

		// Entry 16 keeps 10, 15 gets 8, 14 gets 6 and 13 down to 0 get 4.
		index = 0;
		for (i = 16; i >= 0; i--) {
			m_iMaxMovesForSearch[i] = 10;
			if (index > 2)
				m_iMaxMovesForSearch[i] = 4;
			else if (index > 1)
				m_iMaxMovesForSearch[i] = 6;
			else if (index > 0)
				m_iMaxMovesForSearch[i] = 8;
			index++;
		}
		// Snapshots are created once, so savePosition only copies values into them.
		for (i = 0; i < MAX_XIANGQI_POS; i++) {
			this.m_xiangqiStack[i] = new XiangqiPos();
		}
		// Registers 21 weights for each of the 3 phases, 63 in all, phase by phase. setEA reads
		// them back with a running index, so both lists must keep this exact order; for example,
		// Force 1 is entry 22.
		for(i = 0; i < MAX_PHASES; i++) {
			this.addEA("Value of stones " + i, m_af_stone_values[i]);
			this.addEA("Force " + i, m_af_force[i]);
			this.addEA("Kills of Cannon " + i, m_af_cannon_kills[i]);
			this.addEA("Mobility " + i, m_af_mobility[i]);
			this.addEA("Chariot position " + i, m_af_chariot_pos[i]);
			this.addEA("Horse position " + i, m_af_horse_pos[i]);
			this.addEA("Pawn position " + i, m_af_pawn_pos[i]);
			this.addEA("Minister position " + i, m_af_minister_pos[i]);
			this.addEA("Advisor position " + i, m_af_advisor_pos[i]);
			this.addEA("General position " + i, m_af_general_pos[i]);
			this.addEA("Chariot and Horse " + i, m_af_chariot_horse[i]);
			this.addEA("Stone Mobility " + i, m_af_stone_mobilty[i]);
			this.addEA("General Mobility " + i, m_af_general_mobilty[i]);
			this.addEA("Weak Cannon " + i, m_af_weakCannon[i]);
			this.addEA("Weak Chariot " + i, m_af_weakChariot[i]);
			this.addEA("Weak Horse Attack " + i, m_af_weakHorseAttack[i]);
			this.addEA("Weak Cannon Attack " + i, m_af_weakCannonAttack[i]);
			this.addEA("Chariots against king " + i, m_af_chariot_king_pos[i]);
			this.addEA("Horse blockers " + i, m_af_horseBlocker[i]);
			this.addEA("Linked Ministers " + i, m_af_linkedMinister[i]);
			this.addEA("Linked Advisors " + i, m_af_linkedAdvisor[i]);
		}
	}

	@Override
	public void afterAddedToEngine() {
		// Raises the depth limit to 6 only when the application reports the JAVA OS; otherwise
		// m_maxLevel stays 5.
		if(MyAppl.cur()!=null && MyAppl.cur().getOS()!=null && MyAppl.cur().getOS()==OS.JAVA){
			m_maxLevel = MAX_LEVEL_FOR_HIGH_PERFORMANCE;
		}
	}
	@Override
	public void setEA(int i) {
		// index walks the weight list in the order the constructor registered it, and i is passed
		// unchanged to every getEA call.
		int index = 0;
		for(int p = 0; p<MAX_PHASES; p++) {
			m_af_stone_values[p] = this.getEA(index++, i);
			m_af_force[p] = this.getEA(index++, i);
			m_af_cannon_kills[p] = this.getEA(index++, i);
			m_af_mobility[p] = this.getEA(index++, i);
			m_af_chariot_pos[p] = this.getEA(index++, i);
			m_af_horse_pos[p] = this.getEA(index++, i);
			m_af_pawn_pos[p] = this.getEA(index++, i);
			m_af_minister_pos[p] = this.getEA(index++, i);
			m_af_advisor_pos[p] = this.getEA(index++, i);
			m_af_general_pos[p] = this.getEA(index++, i);
			m_af_chariot_horse[p] = this.getEA(index++, i);
			m_af_stone_mobilty[p] = this.getEA(index++, i);
			m_af_general_mobilty[p] = this.getEA(index++, i);
			m_af_weakCannon[p] = this.getEA(index++, i);
			m_af_weakChariot[p] = this.getEA(index++, i);
			m_af_weakHorseAttack[p] = this.getEA(index++, i);
			m_af_weakCannonAttack[p] = this.getEA(index++, i);
			m_af_chariot_king_pos[p] = this.getEA(index++, i);
			m_af_horseBlocker[p] = this.getEA(index++, i);
			m_af_linkedMinister[p] = this.getEA(index++, i);
			m_af_linkedAdvisor[p] = this.getEA(index++, i);
		}
		// Recomputes the phase so the reloaded weights take effect at once.
		setEAGForPhase();
	}
	/**
	 * Picks the phase from the move number and the stone totals. Up to move 10 it is the opening;
	 * after that it is the middle game, or the end game once either side has 8 stones or fewer.
	 * For example, move 25 with 7 stones on side 0 and 12 on side 1 gives phase 2.
	 */
	private void setEAGForPhase() {
		m_phase = 0; // opening
		if(m_engine.getMoveNo() >10) {
			m_phase = 1; // middle game
			if(Math.min(m_totalX, m_totalO) <= 8){
				m_phase = 2; // end game
			}
		}
		
		m_f_stone_values = m_af_stone_values[m_phase];
		m_f_force = m_af_force[m_phase];
		m_f_cannon_kills = m_af_cannon_kills[m_phase];
		m_f_mobility = m_af_mobility[m_phase];
		m_f_chariot_pos = m_af_chariot_pos[m_phase];
		m_f_horse_pos = m_af_horse_pos[m_phase];
		m_f_pawn_pos = m_af_pawn_pos[m_phase];
		m_f_minister_pos = m_af_minister_pos[m_phase];
		m_f_advisor_pos = m_af_advisor_pos[m_phase];
		
		m_f_chariot_horse = m_af_chariot_horse[m_phase];
		m_f_stone_mobilty = m_af_stone_mobilty[m_phase];
		m_f_general_mobilty = m_af_general_mobilty[m_phase];
		m_f_weakCannon = m_af_weakCannon[m_phase];
		m_f_weakChariot = m_af_weakChariot[m_phase];
		m_f_weakHorseAttack = m_af_weakHorseAttack[m_phase];
		m_f_weakCannonAttack = m_af_weakCannonAttack[m_phase];
		m_f_chariot_king_pos = m_af_chariot_king_pos[m_phase];
		m_f_horseBlocker = m_af_horseBlocker[m_phase];
		m_f_linkedMinister = m_af_linkedMinister[m_phase];
		m_f_linkedAdvisor = m_af_linkedAdvisor[m_phase];
	}	

	public void addMe() {
		// Registers this game with the application under the Chess games group, with its icon
		// path.
		XO.me.addGame(this, "com.raltero.xo.xiangqi.Xiangqi", 
				"Chess games", "xo/xiangqi/xiangqi.png");						
	}

	@Override
	public void onSet(Board board) {
		// loadOpenings has an empty body, so setting a board loads no opening list.
		loadOpenings();
	}
	@Override
	public void loadOpenings() {
	}

	@Override
	public MyMenu getGameMenu() {
		// Builds the menus once and keeps them in m_mnuGame. The image-set submenu has two
		// entries, messages 34 and 35, each shown with a general image from sets 4 and 18, plus
		// back and cancel, and it sits inside the game menu.
		if (m_mnuGame == null) {
			m_mnuStoneSet = new XMenu(MyMsg.get(147), 12);
			m_mnuStoneSet.add(MyMsg.get(34), ImageStones.me.getImage(0, m_typeForStoneToView, 4));
            m_mnuStoneSet.add(MyMsg.get(35), ImageStones.me.getImage(0, m_typeForStoneToView, 18));

			m_mnuStoneSet
					.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuStoneSet.add(MyMenu.CANCEL, ImageStones.me
					.getCancelImage());
            m_mnuGame = new XMenu(MyMsg.get(148, m_name), 12);
            m_mnuGame.add(MyMsg.get(147), m_mnuStoneSet);
            m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}
	
	public int getStoneSet() {
		return this.m_iUseEngSet;
	}
	@Override
	public void onNewMenu(String code, String desc) {
		// Marks the image set now in use as selected before the menu is shown.
		m_mnuStoneSet.setIndex(m_iUseEngSet);
	}
	@Override
	public boolean onCommand(String iValue) {
		// Message 34 picks set 0 and message 35 set 1; any other command string picks set 2.
		if (iValue.equals(MyMsg.get(34)))
			setEngSet(0);
		else
		if (iValue.equals(MyMsg.get(35)))
			setEngSet(1);
		else
		    setEngSet(2);
		return true;
	}
	void setEngSet(int iEngSet) {
		m_iUseEngSet = iEngSet;
	}

	/**
	 * Estimates what the opponent gains by starting captures on cell, whose stone of the given
	 * type belongs to stone. Defenders and attackers are listed cheapest first, and exchanges
	 * alternate, stopping once the running total is positive. With no defender the full value is
	 * returned. Example: a chariot (600) attacked by a horse (270) and defended by a pawn gives
	 * 600 - 270 = 330; a pawn (30) defended by a pawn and attacked by a chariot gives 30 - 600 =
	 * -570.
	 */
	private int calculateAttackForce(int stone, Cell cell, int type) {
		int other = 0;
		int my_moves = 0;
		int en_moves = 0;
		
		int force = 0;
		// other is the attacking side.
		if (stone == 0) other = 1;
		// Types run from 22 to 28, so both lists come out in ascending value.
		for (int i=22;i<=28;i++){
			int my = cell.m_ownership[i].move_value[stone];
			int en = cell.m_ownership[i].move_value[other];
			// move_value holds how many stones of that type cover the cell, so each type is listed
			// once per stone.
			for (;my>0;my--) m_my[my_moves++]=i;
			for (;en>0;en--) m_en[en_moves++]=i;
		} 
		int max_chanages = my_moves;
		
		// With no defender the stone is simply lost.
		if (my_moves == 0) return VALUE_PER_TYPE[type];
		
		// Only as many exchanges as both sides can sustain are played.
		if (max_chanages>=en_moves) max_chanages = en_moves;
		force = VALUE_PER_TYPE[type];
		for(int i=0;i<max_chanages;i++) {
			// From the second exchange on, the defender that recaptured is itself taken back.
			if (i>0) force += VALUE_PER_TYPE[m_my[i-1]-22];
			force-=VALUE_PER_TYPE[m_en[i]-22];
			if (force>0) return force;
		}
		return force;
	}
	
	/**
	 * Checks a position built in setup mode. Each side needs exactly one general and at most two
	 * each of advisors, horses, ministers, cannons and chariots; pawns are not counted. On the
	 * first problem it prompts and returns false. Once the stone counts and the general-facing
	 * test pass, m_kings and m_total_per_cols are rebuilt from the board, so later move tests
	 * start from correct data.
	 */
	private boolean checkKingForSetupMode() {
		Cell xKing = null;
		Cell oKing = null;
		int xAdvisor = 0;
		int oAdvisor = 0;
		int xKnights = 0;
		int oKnights = 0;
		int xMinister = 0;
		int oMinister = 0;
		int xCannon = 0;
		int oCannon = 0;
		int xRooks = 0;
		int oRooks = 0;		
		
		for(int i = 0;i<m_totalCells; i++){
			Cell cl = m_board.getCell(i);
			if(cl.m_stone==0){
				if(cl.m_type == 28) {
					if(xKing != null ){
						m_xEnv.prompt(MyMsg.get(133), true);
						return false;
					}else{
						xKing = cl;
					}
				}else
				if(cl.m_type == 24) {
					if(++xAdvisor == 3){
						m_xEnv.prompt(MyMsg.get(139), true);
						return false;
					}	
				}else
				if(cl.m_type == 25) {
					if(++xKnights == 3 ){
						m_xEnv.prompt(MyMsg.get(135), true);
						return false;
					}	
				}else
				if(cl.m_type == 23) {
					if(++xMinister == 3 ){
						m_xEnv.prompt(MyMsg.get(140), true);
						return false;
					}
				}else
				if(cl.m_type == 26) {
					if(++xCannon == 3 ){
						m_xEnv.prompt(MyMsg.get(141), true);
						return false;
					}
				}else
				if(cl.m_type == 27) {
					if(++xRooks == 3 ){
						m_xEnv.prompt(MyMsg.get(142), true);
						return false;
					}	
				}
			
			}else
			if(cl.m_stone==1){
				if(cl.m_type == 28) {
					if(oKing != null ){
						m_xEnv.prompt(MyMsg.get(133), true);
						return false;
					}else{
						oKing = cl;
					}
				}else
				if(cl.m_type == 24) {
					if(++oAdvisor == 3){
						m_xEnv.prompt(MyMsg.get(139), true);
						return false;
					}	
				}else
				if(cl.m_type == 25) {
					if(++oKnights == 3 ){
						m_xEnv.prompt(MyMsg.get(135), true);
						return false;
					}	
				}else
				if(cl.m_type == 23) {
					if(++oMinister == 3 ){
						m_xEnv.prompt(MyMsg.get(140), true);
						return false;
					}
				}else
				if(cl.m_type == 26) {
					if(++oCannon == 3 ){
						m_xEnv.prompt(MyMsg.get(141), true);
						return false;
					}
				}else
				if(cl.m_type == 27) {
					if(++oRooks == 3 ){
						m_xEnv.prompt(MyMsg.get(142), true);
						return false;
					}	
				}
			}
			
		}
		if(xKing == null || oKing==null) {
			m_xEnv.prompt(MyMsg.get(143), true);
			return false;
		}

		// With both generals on one column, any occupied cell there other than a general counts as
		// a stone keeping them apart. Without one, the position is refused with message 144.
		if(xKing.m_col == oKing.m_col ) {
			boolean foundBlocker = false;
			int coli = xKing.m_col;
			for(int j=0;j<m_rows;j++){
				Cell c = m_board.getCell(j, coli);
				if(c.m_stone!=2 && c.m_type!=28){
					foundBlocker = true;
					break;
				}
			}
			if(!foundBlocker){
				m_xEnv.prompt(MyMsg.get(144), true);
				return false;
			}
		}
		m_kings[0] = xKing;
		m_kings[1] = oKing;
		// Recounts occupied cells per column from scratch.
		for(int i = 0; i <m_cols; i++) {
			m_total_per_cols[i] = 0;
			for(int j =0; j< m_rows; j++) {
				if(m_board.getCell(j, i).m_stone!=2)
					m_total_per_cols[i]++;
			}
		}
		if(	m_kings[0].m_col == m_kings[1].m_col &&
				this.m_total_per_cols[m_kings[0].m_col]==2) return false;
		else
			return true;
	
	}
@Override
public boolean onSetupModeOff() {
	// Leaving setup mode requires both the base checks and the Xiangqi stone rules to pass.
	boolean ok = super.onSetupModeOff();
	if(!ok) return false;
	return checkKingForSetupMode();
}
@Override public void
afterSetupModeOff() {
	// Recounts each side's stones after setup so that phase selection sees the edited position.
	m_totalX = 0;
	m_totalO = 0;		
	for(int i = 0;i<m_totalCells; i++){
		Cell cl = m_board.getCell(i);
		if(cl.m_stone==0){
			m_totalX++;
		}else
		if(cl.m_stone==1){
			m_totalO++;
		}
	}
	// Called again here to refresh m_kings and the column counts; its return value is ignored.
	checkKingForSetupMode();
}
	
	// places the stone mirrored on both halves of the board, the other half for the other side
	private void setStone(int row, int col, int st, int type){
		Cell c =  m_board.getCell(row, col);
		c.m_stone = st;
		c.m_type = type;
		// For the middle column 4 the mirrored column is 4 again, so the same cells are written
		// twice.
		c =  m_board.getCell(row, m_cols - col - 1);
		c.m_stone = st;
		c.m_type = type;
		int otherStone = st==0?1:0;		
		c =  m_board.getCell(m_rows - row - 1, col);
		c.m_stone = otherStone;c.m_type = type;
		c =  m_board.getCell(m_rows - row - 1, m_cols - col - 1);
		c.m_stone = otherStone;c.m_type = type;
	}	

	@Override
	public void onBegin(){
		// Side 0 fills rows 0, 2 and 3, and setStone copies each stone to rows 9, 7 and 6 for side
		// 1.
		setStone(0,0,0,27);
		setStone(0,1,0,25);
		setStone(0,2,0,23);		
		setStone(0,3,0,24);
		setStone(0,4,0,28);
		setStone(2,1,0,26);
		setStone(3,0,0,22);
		setStone(3,2,0,22);
		setStone(3,4,0,22);
		
		m_kings[0] = m_board.getCell(0, 4);
		m_kings[1] = m_board.getCell(m_rows-1, 4);
		// Column counts for the start: columns 3 and 5 hold only the two advisors, and every other
		// column holds four stones. Each side has 16 stones: 9 on the back row, 2 cannons and 5
		// pawns.
		m_total_per_cols[0] = 4;
		m_total_per_cols[1] = 4;
		m_total_per_cols[2] = 4;
		m_total_per_cols[3] = 2;
		m_total_per_cols[4] = 4;
		m_total_per_cols[5] = 2;
		m_total_per_cols[6] = 4;
		m_total_per_cols[7] = 4;
		m_total_per_cols[8] = 4;
		m_totalX = 16;
		m_totalO = m_totalX;
	}

	/* Move rules used below:
	 * General - one step straight, only to cells marked in GENERAL_VALUES
	 * Advisor - one step diagonal, only to cells marked in ADVISOR_VALUES
	 * Minister - two steps diagonal, blocked by a stone in between, only to cells marked in MINISTER_VALUES
	 * Horse - one step straight and one diagonal, blocked by a stone on the straight step
	 * Chariot - any number of free cells in a row or column
	 * Cannon - moves like a chariot, captures by jumping over exactly one stone
	 * Pawn - one step forward, after crossing the river also left or right
	 * The generals may not face each other on an open column.
	 */
	@Override
	public int getListMoves(GAME_MOVE list[], int stone) {	
		// Generates candidate moves for side stone from the board geometry alone; check and
		// repetition are tested only by onMove.
		Cell from;
		Cell tmp;
		
		int[] toDirections;
		if(stone==0) toDirections = DIRECTION_XQPAWN_X;
		else 	toDirections = DIRECTION_XQPAWN_O;
		
		// Stored so that onMove knows the search level of the move it scores.
		m_engine_level = this.m_engine.m_level;
		int moveno = 0;
		for(int cwidx = 0;cwidx<m_totalCells; cwidx++){
			from = m_board.m_cells[cwidx];
			int row = from.m_row;

			if(from.m_stone==stone){
				if(from.m_type==22) {
					for(int j = 0;j<3;j++){
						int dir = toDirections[j];
						tmp = from.m_closedCell[dir];
						if(tmp!=null && tmp.m_stone!=stone){
							// addMoveToList returns the new list length, or -1, which is passed
							// straight back.
							moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);
							if(moveno==-1) return -1;
						}
						// A pawn that has not crossed the river stops after its forward step.
						if(stone==0){
							if(row<=X_RIVER_ROW) break;
						}else{
							if(row>=O_RIVER_ROW) break;						
						}
					}      						
				}else
				if(from.m_type==25) {
					// Horse: the straight step must land on an empty cell, and the two diagonals
					// listed for that direction give the targets.
					for(int j = 0;j<4;j++){
						tmp = from.m_closedCell[j];
						if(tmp!=null && tmp.m_stone == 2){
							int[] moves= DIRECTION_HORSE[j];
							Cell to = tmp.m_closedCell[moves[0]];
							if(to!=null && to.m_stone!=stone){
								moveno=Engine.current.addMoveToList(list, moveno, from, to, 0);
								if(moveno==-1) return -1;
							}
							to = tmp.m_closedCell[moves[1]];
							if(to!=null && to.m_stone!=stone){
								moveno=Engine.current.addMoveToList(list, moveno, from, to, 0);
								if(moveno==-1) return -1;
							}
						}
					}      						
				}else
				if(from.m_type==24) {
					for(int j = 4;j<8;j++){
						tmp = from.m_closedCell[j];
						if(tmp!=null && tmp.m_stone!=stone && ADVISOR_VALUES[tmp.m_id]!=0){
							moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);
							if(moveno==-1) return -1;
						}
					}      						
				}else
				if(from.m_type==23) {
					// Minister: the diagonal middle cell must be empty, and the landing cell is
					// checked in MINISTER_VALUES, mirrored for side 0.
					for(int j = 4;j<8;j++){
						tmp = from.m_closedCell[j];
						if(tmp!=null && tmp.m_stone == 2){
							tmp = tmp.m_closedCell[j];
							if(tmp!=null && tmp.m_stone!=stone){
								int v;
								if(stone!=0) 
									v = MINISTER_VALUES[tmp.m_id];
								else v = MINISTER_VALUES[m_totalCells - tmp.m_id - 1];
								if(v!=0){
									moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);
									if(moveno==-1) return -1;
								}
							}
						}
					}      						
				}else
				if(from.m_type==26) {
					// Cannon: isOne turns true at the first stone, its screen. Empty cells before
					// it are moves, empty cells after it are skipped, and the next stone is a
					// capture if it belongs to the other side.
					for(int j=0;j<4;j++){
						tmp = from.m_closedCell[j];
						boolean isOne=false;
						while(tmp!=null) {
							if(tmp.m_stone == 2) {
								if(!isOne) {
									moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);     
									if(moveno==-1) return -1;
								}
							}else{
								if(!isOne) isOne = true;
								else {
									if(tmp.m_stone!=stone){
										moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);    
										if(moveno==-1) return -1;
									}
									break;
								}
							}
							tmp = tmp.m_closedCell[j];
						}
					}     	
				}else
				if(from.m_type==27) {
					// Chariot: slides over empty cells, takes the first stone if it is an enemy,
					// then stops.
					for(int j=0;j<4;j++){
						tmp = from.m_closedCell[j];
						while(tmp!=null) {
							if(tmp.m_stone == 2) {
								moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);     
								if(moveno==-1) return -1;
								tmp = tmp.m_closedCell[j];
							}else{
	 							if(tmp.m_stone!=stone){
									moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);    
									if(moveno==-1) return -1;
								}
								break;
							}
						}
					}      	
				}else		
				if(from.m_type==28) {  
					for(int j = 0;j<4;j++){
						tmp = from.m_closedCell[j];
						if(tmp!=null) {
							if(GENERAL_VALUES[tmp.m_id]!=0 && tmp.m_stone!=stone){					
								boolean ok = true;
								// A step onto the other general's column is refused when that
								// column holds only the other general and the target is empty, or
								// holds two stones and the step captures one of them; either way
								// the generals would face each other. For example, with the other
								// general alone on its column (count 1), stepping to an empty cell
								// there is refused.
								if(tmp.m_col == m_kings[stone==0?1:0].m_col){
									if(m_total_per_cols[tmp.m_col]==1){
										if(tmp.m_stone == 2) ok = false;
									}else
									if(m_total_per_cols[tmp.m_col]==2){
										if(tmp.m_stone != 2) ok = false;
									}
								}
								if(ok){				
									moveno=Engine.current.addMoveToList(list, moveno, from, tmp, 0);    
									if(moveno==-1) return -1;
								}
							}
						}
					}
				}    	
			}
		}
		// Number of moves written to list.
		return moveno;
	}

	@Override 
	public void onSelectCell() {
		// Highlights the targets of the stone picked as move source. Each geometric target is
		// tried with onMove in PREMOVE mode and marked unless the result is INVALID, so check,
		// facing generals and repetition are all respected.
		Cell from = m_board.getCellFrom();
		if(from!=null){
	 		int row;
			int i;
			Cell tmp;
			int[] toDirections;
			int from_stone = from.m_stone;
			
			if(from.m_stone==0) toDirections = DIRECTION_XQPAWN_X;
			else 	toDirections = DIRECTION_XQPAWN_O;
			
			row = from.m_row;
			
			// Clears earlier highlights before marking new ones.
			m_board.setAvailable(Available.NOT_AVAILABLE);
			
			if(from.m_type==22) {
				// before crossing the river a pawn moves only forward
				for(int j = 0;j<3;j++){
					int dir = toDirections[j];
					Cell to = from.m_closedCell[dir];
					if(to!=null){
						// The pawn branch does not skip own stones; onMove answers INVALID for
						// them.
						if(onMove(MoveType.PREMOVE,from, to, from.m_stone, 0)!=MoveResult.INVALID)
							to.setAvailable(Available.AVAILABLE);
					}
					if(from_stone==0){
						if(row<=X_RIVER_ROW) break;
					}else{
						if(row>=O_RIVER_ROW) break;						
					}
				}      						
			}else
			if(from.m_type==25) {
				for(int j = 0;j<4;j++){
					tmp = from.m_closedCell[j];
					if(tmp!=null && tmp.m_stone == 2){
						int[] moves= DIRECTION_HORSE[j];
						Cell to = tmp.m_closedCell[moves[0]];
						if(to!=null && to.m_stone != from_stone){
							if(onMove(MoveType.PREMOVE,from, to, from.m_stone, 0)!=MoveResult.INVALID)
								to.setAvailable( Available.AVAILABLE);
						}
						to = tmp.m_closedCell[moves[1]];
						if(to!=null && to.m_stone != from_stone){
							if(onMove(MoveType.PREMOVE,from, to, from.m_stone, 0)!=MoveResult.INVALID)
								to.setAvailable( Available.AVAILABLE);
						}
					}
				}      						
			}else
			if(from.m_type==24) {
				for(i = 4;i<8;i++){
					tmp = from.m_closedCell[i];
					if(tmp!=null && tmp.m_stone != from_stone && ADVISOR_VALUES[tmp.m_id]!=0){
						if(onMove(MoveType.PREMOVE, from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
							tmp.setAvailable( Available.AVAILABLE);
					}
				}      						
			}else
			if(from.m_type==23) {
				for(i = 4;i<8;i++){
					tmp = from.m_closedCell[i];
					if(tmp!=null && tmp.m_stone == 2){
						tmp = tmp.m_closedCell[i];
						if(tmp!=null && tmp.m_stone != from_stone){
							int v;
							if(from_stone!=0) 
								v = MINISTER_VALUES[tmp.m_id];
							else v = MINISTER_VALUES[m_totalCells - tmp.m_id - 1];
							if(v!=0 && onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
							tmp.setAvailable(Available.AVAILABLE);
						}
					}
				}
			}else
			if(from.m_type==28) {  
					for(i = 0;i<4;i++){
						tmp = from.m_closedCell[i];
						if(tmp!=null && tmp.m_stone != from_stone && GENERAL_VALUES[tmp.m_id]!=0){					
							boolean ok = true;
							if(tmp.m_col == m_kings[from_stone==0?1:0].m_col){
								if(m_total_per_cols[tmp.m_col]==1){
									if(tmp.m_stone == 2) ok = false;
								}else
								if(m_total_per_cols[tmp.m_col]==2){
									if(tmp.m_stone != 2) ok = false;
								}
							}
							if(ok && onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
								tmp.setAvailable(Available.AVAILABLE);
						}
					}
			}else		
			if(from.m_type==26) {
					for(int j=0;j<4;j++){
						tmp = from.m_closedCell[j];
						boolean isOne=false;
						while(tmp!=null) {
							if(tmp.m_stone == 2) {
								if(!isOne) {
									if(onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
									tmp.setAvailable(Available.AVAILABLE);
								}
							}else{
								if(!isOne) isOne = true;
								else {
									if(tmp.m_stone!=from_stone)
									if(onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
									tmp.setAvailable(Available.AVAILABLE);
									break;
								}
							}
							tmp = tmp.m_closedCell[j];
						}
					}      	
			}
			//chariot
			else if(from.m_type==27) {
				for(int j=0;j<4;j++){
					tmp = from.m_closedCell[j];
					while(tmp!=null) {
						if(tmp.m_stone == 2) {
							if(onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
								tmp.setAvailable(Available.AVAILABLE);
						}else{
							if(tmp.m_stone!=from_stone)
								if(onMove(MoveType.PREMOVE,from, tmp, from.m_stone, 0)!=MoveResult.INVALID)
								tmp.setAvailable(Available.AVAILABLE);
							break;
						}
						tmp = tmp.m_closedCell[j];
					}
				}      	
			}
		    // Switches the board to showing available moves and redraws it.
		    m_board.setHowShowAvailableMoves(20);
		    m_xEnv.redraw(0);
		}
	}
		
	/**
	 * Decides whether the check that myStone gives from the cell from leaves enStone without
	 * defence, using the ownership counters just built. It returns false as soon as the checking
	 * stone can be taken, the general can step to an unattacked cell, the check line can be
	 * blocked, or the single enStone stone screening a checking cannon can step off the line;
	 * otherwise it returns true.
	 */
	private boolean isCheckmate(Cell from, int myStone, int enStone){	
		Cell tmp;
		int dir;
		// If myStone does not attack the general's cell, there is no check from this side.
		if(m_kings[enStone].m_ownership[0].move_value[myStone]==0)
			return false;
		// Two or more defenders can always take the checking stone.
		if(from.m_ownership[0].move_value[enStone]>1) return false;
		// the checking stone can be taken by a stone other than the general
		if(from.m_ownership[0].move_value[enStone]!=0 && from.m_ownership[28].move_value[enStone]==0) return false;

		// When only the general can take the checking stone, it may do so unless myStone also
		// covers that cell.
		if(from.m_ownership[28].move_value[enStone]>0){
			if(from.m_ownership[0].move_value[myStone]==0 && from.m_ownership[26].move_value[myStone]==0) return false;
			// With exactly one cover that also carries a cannon mark, a cannon that is the first
			// stone of another side on a straight line from the general makes the test return
			// false.
			if(from.m_ownership[0].move_value[myStone]==1 && from.m_ownership[26].move_value[myStone]!=0){
				for(dir = 0;dir<4;dir++){
					tmp = m_kings[enStone].m_closedCell[dir];
					while(tmp!=null && tmp.m_stone!=enStone){
						if(tmp.m_stone == 2){
							tmp = tmp.m_closedCell[dir];
							continue;
						}
						if(tmp.m_type == 26) return false;
						break;
					}
				}
			}
			for(int i = 22;i<28;i++){
				if(from.m_ownership[i].move_value[enStone]>0) return false;
			}
		}else
		if(from.m_ownership[0].move_value[enStone]>0) return false;

		// can the general step away?
		int colCheck;
		// If the mover's general stands alone on its column, the other general may not step into
		// that column, because they would face each other.
		if(m_total_per_cols[m_kings[myStone].m_col]==1) colCheck = m_kings[myStone].m_col;
		else colCheck = -1;
		// Any palace cell next to the general that holds no stone of its own, lies off that
		// forbidden column and is not attacked by myStone is an escape.
		for(dir = 0;dir<4;dir++){
			tmp = m_kings[enStone].m_closedCell[dir];
			if(tmp!=null && tmp.m_stone!=enStone && GENERAL_VALUES[tmp.m_id]>0 && tmp.m_col!=colCheck
					&& tmp.m_ownership[0].move_value[myStone]==0) return false;
		}
		if(colCheck>=0){
			boolean blocked = true;
			for(dir = 0;dir<4;dir++){
				tmp = m_kings[enStone].m_closedCell[dir];
				if(tmp!=null && tmp.m_stone!=enStone && tmp.m_col!=colCheck
						&& tmp.m_ownership[0].move_value[myStone]==0){
					blocked = false;
					break;
				}
			}
			if(!blocked) return false;
		}
		if(m_kings[enStone].m_ownership[22].move_value[enStone]>0)
			 return true;
		
		// When a horse of myStone attacks the general, any empty straight neighbour of from that
		// enStone covers ends the test with false.
		if(m_kings[enStone].m_ownership[25].move_value[myStone]>0) {
			for(int i =0;i<4;i++){
				tmp = from.m_closedCell[i];
				if(tmp!=null && tmp.m_stone == 2 && tmp.m_ownership[0].move_value[enStone]!=0) return false;
			}
		}
		if(from.m_ownership[25].move_value[enStone]>0) {
			tmp = m_checkStepStoneForHorse;
			if(tmp.m_ownership[0].move_value[enStone]>1) return false;
			return tmp.m_ownership[0].move_value[enStone]==0
					|| tmp.m_ownership[28].move_value[enStone]!=0;
		}

		// can the check be blocked between the general and the checking stone?
		Cell candidate = null;
		// Walks the straight line from the general to from, when there is one, looking for empty
		// cells that enStone can reach with a stone other than its general.
		dir = m_kings[enStone].getDirectionTo(from);
		if(dir>=0){
			// Cells with this group id lie between the general and a cannon of myStone with
			// nothing else on the line. A stone dropped there would become that cannon's screen,
			// so those cells do not count as blocks.
			int blockedGroup = -1 - myStone;
			for(tmp = m_kings[enStone].m_closedCell[dir]; tmp.m_id!=from.m_id; tmp = tmp.m_closedCell[dir]){
				if(tmp.m_stone == 2 && tmp.m_groupid!=blockedGroup){
					int n = tmp.m_ownership[0].move_value[enStone];
					n += tmp.m_ownership[26].move_value[enStone];
					if(n>1) return false;
					if(n!=0 && tmp.m_ownership[28].move_value[enStone]==0) return false;
				}else
				if(from.m_type == 26 && tmp.m_stone == enStone){
					if(candidate!=null) return true;
					candidate = tmp;
				}
			}
		}
		// With no way to block and no own screen to move, it is mate.
		if(candidate==null) return true;

		// the only stone between a cannon and the general: can it step out of the line?
		int direction0 = dir;
		// The reverse of dir, as the walk from a general back to a cannon in updateAttacks shows;
		// steps in either direction keep the candidate on the line.
		int direction1 = Board.RELATED[dir];
		// Pawn screen: a step off the line, forward or (after the river) sideways, to a cell
		// enStone does not hold breaks the check.
		if(candidate.m_type == 22){
			int[] toDirections;
			if(enStone==0) toDirections = DIRECTION_XQPAWN_X;
			else toDirections = DIRECTION_XQPAWN_O;
			int maxsteps = 3;
			if(enStone==0){
				if(candidate.m_row<=X_RIVER_ROW) maxsteps = 1;
			}else{
				if(candidate.m_row>=O_RIVER_ROW) maxsteps = 1;
			}
			for(int i = 0;i<maxsteps;i++){
				int d = toDirections[i];
				if(d!=direction0 && d!=direction1){
					tmp = candidate.m_closedCell[d];
					if(tmp!=null && tmp.m_stone!=enStone) return false;
				}
			}
			return true;
		}
		if(candidate.m_type == 24){
			for(int i = 4;i<8;i++){
				if(i!=direction0 && i!=direction1){
					tmp = candidate.m_closedCell[i];
					if(tmp!=null && ADVISOR_VALUES[tmp.m_id]!=0 && tmp.m_stone!=enStone) return false;
				}
			}
			return true;
		}
		if(candidate.m_type == 23){
			for(int i = 4;i<8;i++){
				if(i!=direction0 && i!=direction1){
					tmp = candidate.m_closedCell[i];
					if(tmp!=null && tmp.m_stone == 2){
						tmp = tmp.m_closedCell[i];
						if(tmp!=null){
							int v;
							if(enStone!=0)
								v = MINISTER_VALUES[tmp.m_id];
							else v = MINISTER_VALUES[m_totalCells - tmp.m_id - 1];
							if(v!=0 && tmp.m_stone!=enStone) return false;
						}
					}
				}
			}
			return true;
		}
		// Horse screen: every horse move leaves the line, so any reachable target enStone does not
		// hold is an escape.
		if(candidate.m_type == 25){
			for(int i = 0;i<4;i++){
				tmp = candidate.m_closedCell[i];
				if(tmp!=null && tmp.m_stone == 2){
					int[] moves= DIRECTION_HORSE[i];
					Cell to = tmp.m_closedCell[moves[0]];
					if(to!=null && to.m_stone!=enStone) return false;
					to = tmp.m_closedCell[moves[1]];
					if(to!=null && to.m_stone!=enStone) return false;
				}
			}
			return true;
		}
		if(candidate.m_type == 26){
			for(int i = 0;i<4;i++){
				if(i!=direction0 && i!=direction1){
					tmp = candidate.m_closedCell[i];
					int k = 0;
					for(;tmp!=null;tmp = tmp.m_closedCell[i]){
						if(tmp.m_stone == 2){
							if(k==0) return false;
						}else
						if(k!=0){
							if(tmp.m_stone==myStone) return false;
						}else{
							k = 1;
						}
					}
				}else{
					tmp = candidate.m_closedCell[i];
					int k = 0;
					for(;tmp!=null;tmp = tmp.m_closedCell[i]){
						if(tmp.m_stone != 2){
							if(k!=0){
								if(tmp.m_stone==myStone) return true;
							}else{
								if(tmp.m_id!=from.m_id && tmp.m_id==m_kings[enStone].m_id) break;
								k = 1;
							}
						}
					}
				}
			}
			return true;
		}
		// Chariot screen: one adjacent cell off the line that enStone does not hold is enough.
		if(candidate.m_type == 27){
			for(int i = 0;i<4;i++){
				if(i!=direction0 && i!=direction1){
					tmp = candidate.m_closedCell[i];
					if(tmp!=null && tmp.m_stone!=enStone) return false;
				}
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Adds the moves of the stone on cl, owned by stone, to the counters of every cell it reaches:
	 * m_ownership[type] and the total m_ownership[0] for that side. It returns the number of
	 * reachable cells not held by its own side and stores that number in cl.m_tag. Along the way
	 * it records checks, cells giving check, pins in m_groupid and the feature counters scored by
	 * onMove. All counters must be zeroed before the first call, as onMove does.
	 */
	private int updateAttacks(Cell cl, int stone) {
		int i;
		int attacks = 0;
		int enStone;
		if (stone==0) enStone = 1; else enStone = 0;
		int[] toDirections;
		Cell other = null;
		Cell tmp;
		
		if(cl.m_type== 22){
			
			if(stone==0) toDirections = DIRECTION_XQPAWN_X;
			else 	toDirections = DIRECTION_XQPAWN_O;
			int maxsteps = 3;
			if(stone==0){
				if(cl.m_row<=X_RIVER_ROW) maxsteps = 1;
			}else{
				if(cl.m_row>=O_RIVER_ROW) maxsteps = 1;						
			}

			for(i = 0;i<maxsteps;i++){
				int dir = toDirections[i];
				other = cl.m_closedCell[dir];
				if(other!=null){
					// Own stones are counted too, so m_ownership also shows how many times a stone
					// is defended.
					other.m_ownership[22].move_value[stone]++;
					other.m_ownership[0].move_value[stone]++;
					if(other.m_stone!=stone) {
						attacks++;
						if(other.m_stone==enStone){
							if(other.m_type == 28){
								m_check[stone]++;
								if(stone==this.m_myStone){
									m_checkedCell[m_totalCheckedCells++] = cl;
								}
							}
						}
					}
				}
				// When m_colCheck is 3 and this pawn stands on the generals' column, it is treated
				// as the one stone keeping them apart, so only its forward step along the column
				// is kept.
				if(m_colCheck ==3 && this.m_kings[0].m_col==cl.m_col) {
					break;
				}
			}
		}else
	    if(cl.m_type== 24){	
    		// In the same situation an advisor gets no moves at all, since any diagonal step
    		// leaves the column; the minister and horse branches below apply the same rule.
    		if(m_colCheck!=3 || this.m_kings[0].m_col!=cl.m_col) {
    	
	        	for(i = 4;i<8;i++){
					other = cl.m_closedCell[i];
					if(other!=null && ADVISOR_VALUES[other.m_id]!=0){
						other.m_ownership[24].move_value[stone]++;					
						other.m_ownership[0].move_value[stone]++;					
						if(other.m_stone!=stone) attacks++;
						else{
							if(other.m_type== 24){ //so linked advisor
								this.m_linkedAdvisor[stone] = 1;
							}
						}
					}
				}      						
			}
		}else
	    if(cl.m_type== 23){
    		if(m_colCheck!=3 || this.m_kings[0].m_col!=cl.m_col) {
	    		
		        for(i = 4;i<8;i++){
					other = cl.m_closedCell[i];
					if(other!=null && other.m_stone == 2){
						other = other.m_closedCell[i];
						if(other!=null){
							int v;
							if(stone!=0) 
								v = MINISTER_VALUES[other.m_id];
							else v = MINISTER_VALUES[m_totalCells - other.m_id - 1];
							if(v!=0) {
								other.m_ownership[23].move_value[stone]++;					
								other.m_ownership[0].move_value[stone]++;					
								if(other.m_stone!=stone) attacks++;
								else{
									if(other.m_type== 23){ //so linked minister
										this.m_linkedMinister[stone] = 1;
									}
								}
							}
						}
					}
				}      						
			}
	    	}else
	    if(cl.m_type== 25){
    		if(m_colCheck!=3 || this.m_kings[0].m_col!=cl.m_col) {
		        for(i = 0;i<4;i++){
					other = cl.m_closedCell[i];
					if(other!=null){
						if(other.m_stone == 2){
							int[] moves= DIRECTION_HORSE[i];
							Cell tmp2;
							tmp2 = other.m_closedCell[moves[0]];
							if(tmp2!=null){
								tmp2.m_ownership[25].move_value[stone]++;
								tmp2.m_ownership[0].move_value[stone]++;
								if(tmp2.m_stone!=stone) {
									attacks++;
									if(tmp2.m_stone==enStone){
										if(tmp2.m_type== 28){
											// Kept so that isCheckmate can examine the leg of the
											// checking horse.
											m_checkStepStoneForHorse = other;
											if(stone==this.m_myStone){
												m_checkedCell[m_totalCheckedCells++] = cl;
											}
											m_check[stone]++;
										}
									}
								}
							}
							tmp2 = other.m_closedCell[moves[1]];
							if(tmp2!=null){
								tmp2.m_ownership[25].move_value[stone]++;
								tmp2.m_ownership[0].move_value[stone]++;
								if(tmp2.m_stone!=stone) {
									attacks++;
									if(tmp2.m_stone==enStone){
										if(tmp2.m_type== 28){
											m_checkStepStoneForHorse = other;
											if(stone==this.m_myStone){
												m_checkedCell[m_totalCheckedCells++] = cl;
											}
											m_check[stone]++;
										}
									}
								}
							}
						}else{ // the horse is blocked by this stone
							// An enemy stone sits on the horse's leg. If the enemy general is on
							// one of the two landing cells, that stone is pinned, because moving
							// it would let the horse give check; advisors are not tagged.
							if(other.m_stone==enStone) {
								if(other.m_type!= 24){
									int[] moves= DIRECTION_HORSE[i];
									tmp = other.m_closedCell[moves[0]];
									if(tmp!=null && tmp.m_stone==enStone && tmp.m_type == 28){
										other.m_groupid=UNMOVED_TAG;
									}
									tmp = other.m_closedCell[moves[1]];
									if(tmp!=null && tmp.m_stone==enStone && tmp.m_type == 28){
										other.m_groupid=UNMOVED_TAG;
									}
								}
								// The blocking stone's value goes into m_weakHorseAttack.
								if(stone==this.m_myStone) this.m_weakHorseAttack += VALUE_PER_TYPE[other.m_type - 22]; 
								else this.m_weakHorseAttack -= VALUE_PER_TYPE[other.m_type - 22]; 
								
							}
							else
								if(stone==this.m_myStone) this.m_horseBlocker++;
								else this.m_horseBlocker--;	
						}
					}
				}      						
			}
	    }else
	    			
		if(cl.m_type== 26){
					// directionsCount counts the directions that have at least one cell.
					int directionsCount = 0;
						for(i = 0;i<4;i++){
							other = cl.m_closedCell[i];
							int steps = 0;
							Cell oneCell = null; // the stone to jump over
							while(other!=null){
								if(steps==0) directionsCount++;
								// Empty cells before the screen are moves and attacks. Empty cells
								// after it only get a cannon mark, which isCheckmate counts when
								// judging blocks.
								if(other.m_stone == 2){
									if(oneCell==null){
										attacks++;
										other.m_ownership[26].move_value[stone]++;
									}else {
										other.m_ownership[26].move_value[stone]++;
									}
								}else{
									if(oneCell!=null){
										// With another cannon as screen, an enemy target only gets
										// coverage marks or a check, and adds no attacks or cannon
										// kills.
										if(oneCell.m_type == 26 && other.m_stone==enStone){
											if(other.m_type== 28){
												m_check[stone]++;
												break;
											}
											other.m_ownership[26].move_value[stone]++;
											other.m_ownership[0].move_value[stone]++;
											break;
										}
										// An enemy general right next to the cannon acting as
										// screen stops the scan.
										if(oneCell.m_type == 28 && steps==1 && oneCell.m_stone==enStone){
											break;
										}
										other.m_ownership[26].move_value[stone]++;
										other.m_ownership[0].move_value[stone]++;
										if(other.m_stone!=stone) {
											m_cannon_kills[stone]++;
											attacks++;
											if(other.m_stone==enStone){
												if(other.m_type== 28){
													m_check[stone]++;
													if(stone==this.m_myStone){
														m_checkedCell[m_totalCheckedCells++] = cl;
													} 
													// The cell behind the checked general gets a cannon
													// mark, so it does not look like a safe retreat
													// along the line.
													tmp =  other.m_closedCell[i];
													if(tmp!=null) {
														tmp.m_ownership[26].move_value[stone]++;
													}
													break;
												}
												if(other.m_type!=26){
													// An enemy target on the enemy general's column,
													// scanned along that column. If the general comes
													// next with no other stone in between, the target is
													// pinned, and so is an enemy screen, since moving
													// either one leaves the cannon a single screen
													// toward the general; both get TOTAL_GROUP_DIR_START
													// + i.
													if(other.m_col == this.m_kings[enStone].m_col &&  i<2 ){
														int count = 0;
														Cell unmoved = other;
														for(;other!=null;other = other.m_closedCell[i]){
															if(other.m_stone==enStone) {
																if(other.m_type==28){
																	unmoved.m_groupid = TOTAL_GROUP_DIR_START+i;
																	if(oneCell.m_stone == enStone)
																	oneCell.m_groupid = TOTAL_GROUP_DIR_START+i;
																	break;
																}
																if(++count>1) break;
															}else
																if(other.m_stone!=2)
																break;
														}
														break;
													}
													// The same pin test along the general's row for
													// horizontal scans.
													if(other.m_row==this.m_kings[enStone].m_row && i>=2){
														int count = 0;
														Cell unmoved = other;
														for(;other!=null;other = other.m_closedCell[i]){
															if(other.m_stone==enStone) {
																if(other.m_type==28){
																	unmoved.m_groupid = TOTAL_GROUP_DIR_START + i;
																	if(oneCell.m_stone == enStone)
																	oneCell.m_groupid = TOTAL_GROUP_DIR_START + i;
																}else
																	if(++count>1) break;
															}else
																if(other.m_stone!=2)
																break;
														}
													}
												}
											}
										}
										break;
									}
									if(other.m_type==28){
										// mark the cells between the general and this cannon
										int j = Board.RELATED[i];
										// Walks back from the general with the reverse direction
										// until it reaches the cannon's own cell; a general of
										// either side as first stone triggers this.
										for(tmp = other.m_closedCell[j]; tmp.m_id!=cl.m_id; tmp = tmp.m_closedCell[j]){
											tmp.m_groupid = -1 - stone;
										}
									}else
									if(other.m_stone==enStone){
										// An enemy stone used as a screen adds its value to
										// m_weakCannonAtack.
										if(stone==this.m_myStone) this.m_weakCannonAtack += VALUE_PER_TYPE[other.m_type - 22];
										else this.m_weakCannonAtack -= VALUE_PER_TYPE[other.m_type - 22];
									}
									oneCell = other;
								}
							other = other.m_closedCell[i];
							steps++;
						}
						if(directionsCount <2) {
							if(stone==this.m_myStone) this.m_weakCannon++;
							else this.m_weakCannon--;
						}
						// On the generals' shared column with m_colCheck 3, the cannon keeps only
						// directions 0 and 1, along the column.
						if(m_colCheck ==3 && this.m_kings[0].m_col == cl.m_col && i==1) break;
					}
		}else
		if(cl.m_type== 27){
			// Chariot: starts with four directions and loses one for each that is off the board or
			// blocked on its first cell; fewer than two left counts as a weak chariot.
			int directionsCount = 4;
			directions:
			for(i = 0 ;i<4;i++){
				other = cl.m_closedCell[i];
				// almostLocked is 1 when the chariot looks along the enemy general's column or
				// row; each empty cell it then controls adds to m_chariotAgainsKing.
				int almostLocked = 0;
				if(other!=null) {
					if(other.m_col == this.m_kings[enStone].m_col &&  i<2 )
						almostLocked = 1;
					else
					if(other.m_row == this.m_kings[enStone].m_row &&  i>=2 )
						almostLocked = 1;
					if(other.m_stone!= 2) directionsCount--;
					while(true){
						other.m_ownership[27].move_value[stone]++;
						other.m_ownership[0].move_value[stone]++;
						if(other.m_stone!=stone) {
							attacks++;
							if(other.m_stone==enStone){
								if(other.m_type== 28){
									m_check[stone]++;
									if(stone==this.m_myStone){
										m_checkedCell[m_totalCheckedCells++] = cl;
									}
									// The cell beyond the checked general is also covered, so the
									// general cannot retreat along the line.
									tmp = other.m_closedCell[i];
									if(tmp!=null) {
											tmp.m_ownership[27].move_value[stone]++;
											tmp.m_ownership[0].move_value[stone]++;
									}
								}else
								if(other.m_type!=27 && almostLocked!=0) {
									// The first stone of either side behind this enemy stone ends
									// the search. If it is the enemy general, the enemy stone is
									// pinned with UNMOVED_TAG.
									Cell unmoved = other;
									for(tmp = other.m_closedCell[i]; tmp!=null && tmp.m_stone!=stone; tmp = tmp.m_closedCell[i]) {
										if(tmp.m_stone==enStone){
											if(tmp.m_type == 28){
												unmoved.m_groupid=UNMOVED_TAG;
											}
											break;
										}
									}
								}
							}else{
								if(stone==this.m_myStone) this.m_chariotAgainsKing += almostLocked;
								else this.m_chariotAgainsKing -= almostLocked;
								other = other.m_closedCell[i];
								if(other!=null) continue;
							}
						}
						// On the generals' shared column with m_colCheck 3, the chariot keeps only
						// directions 0 and 1.
						if(m_colCheck ==3 && this.m_kings[0].m_col == cl.m_col && i==1) break directions;
						break;
					}
				}
				else directionsCount--;	
			}
			if(directionsCount <2) {
				if(stone==this.m_myStone) this.m_weakChariot++;
				else this.m_weakChariot--;
			}
		}else
	    if(cl.m_type== 28){
			// A palace cell on the other general's column is counted only while that column does
			// not hold exactly two stones.
			for(i =0;i<4;i++){
				other = cl.m_closedCell[i];
				if(other!=null && GENERAL_VALUES[other.m_id]!=0){
					if(other.m_stone!=stone) {
						if(other.m_col == this.m_kings[enStone].m_col){
							if(m_total_per_cols[other.m_col]!=2) { 
								other.m_ownership[28].move_value[stone]++;
								other.m_ownership[0].move_value[stone]++;
								attacks++;
							}
						}else{
							other.m_ownership[28].move_value[stone]++;
							other.m_ownership[0].move_value[stone]++;
							attacks++;
						}
					} 
				}
			}
		}    
		// onMove reads m_tag again to subtract the moves of pinned stones and to sum mobility per
		// type.
		cl.m_tag=attacks;
		return attacks;
	}
	//removes the attacks of a pinned stone, except along the direction to its general
	private void adjustAttacks(Cell cl){
		int stone = cl.m_stone;
		int enStone;
		if (stone==0) enStone = 1; else enStone = 0;
		// For cannon pins this gives the direction toward the general; for UNMOVED_TAG it is
		// negative and no direction is spared.
		int directionToKing = cl.m_groupid - TOTAL_GROUP_DIR_START;
		int directioRelatedToKing = -1;
		// Moves along the pin line and its reverse stay counted.
		if(directionToKing>=0) directioRelatedToKing =  Board.RELATED[directionToKing];
		if(cl.m_type== 22){
			int i;
			int[] toDirections;
			Cell other;
			
			int maxsteps = 3;
			if(stone==0) toDirections = DIRECTION_XQPAWN_X;
			else 	toDirections = DIRECTION_XQPAWN_O;
			
			if(stone==0){
				if(cl.m_row<=X_RIVER_ROW) maxsteps = 1;
			}else{
				if(cl.m_row>=O_RIVER_ROW) maxsteps = 1;						
			}
			// Undoes the increments that updateAttacks made, skipping the spared directions.
			for(i = 0;i<maxsteps;i++){
				int dir = toDirections[i];
				if(directionToKing>=0)
					if(dir==directionToKing || dir==directioRelatedToKing)continue;
				other = cl.m_closedCell[dir];
				if(other!=null){
					other.m_ownership[22].move_value[stone]--;
					other.m_ownership[0].move_value[stone]--;
				}
			}
		}else
	    if(cl.m_type== 24){	
	        for(int i = 4;i<8;i++){
				if(directionToKing>=0)
					if(i==directionToKing || i==directioRelatedToKing)continue;
					Cell other = cl.m_closedCell[i];
					if(other!=null && ADVISOR_VALUES[other.m_id]!=0){
						other.m_ownership[24].move_value[stone]--;
						other.m_ownership[0].move_value[stone]--;
					}
			}      						
		}else
		if(cl.m_type== 23){
			Cell other;
	        for(int i = 4;i<8;i++){
				if(directionToKing>=0)
					if(i==directionToKing || i==directioRelatedToKing)continue;
				other = cl.m_closedCell[i];
				if(other!=null && other.m_stone == 2){
					other = other.m_closedCell[i];
					if(other!=null){
						int v;
						if(stone!=0) 
							v = MINISTER_VALUES[other.m_id];
						else v = MINISTER_VALUES[m_totalCells - other.m_id - 1];
						if(v!=0) {
							other.m_ownership[23].move_value[stone]--;					
							other.m_ownership[0].move_value[stone]--;					
						}
					}
				}
			}      						
		}else 
		if(cl.m_type== 25){
			Cell other;
			int i;
			// A horse move never stays on a straight line, so all of its marks are removed.
			for(i = 0;i<4;i++){
				other = cl.m_closedCell[i];
				if(other!=null && other.m_stone == 2){
					int[] moves= DIRECTION_HORSE[i];
					Cell tmp;
					tmp = other.m_closedCell[moves[0]];
					if(tmp!=null) {
						tmp.m_ownership[25].move_value[stone]--;
						tmp.m_ownership[0].move_value[stone]--;
					}
					tmp = other.m_closedCell[moves[1]];
					if(tmp!=null) {
						tmp.m_ownership[25].move_value[stone]--;
						tmp.m_ownership[0].move_value[stone]--;
					}
				}
			}
		}else	    			
		if(cl.m_type== 26){
			for(int i = 0;i<4;i++){
				if(directionToKing>=0)
					if(i==directionToKing || i==directioRelatedToKing)continue;
				Cell other =  cl.m_closedCell[i];
				int k = 0;
				for(;other!=null;other =  other.m_closedCell[i]){
					if(other.m_stone==2){
						if(k==0) other.m_ownership[26].move_value[stone]--; //move
					}else{
						if(k!=0){
							other.m_ownership[26].move_value[stone]--;//killing	
							other.m_ownership[0].move_value[stone]--;
							break;
						}
						k++;
					}
				}
			}      	
		}else
		if(cl.m_type== 27){
			for(int i = 0;i<4;i++){
				if(directionToKing>=0)
					if(i==directionToKing || i==directioRelatedToKing)continue;
				Cell other =  cl.m_closedCell[i];
				// Removes chariot marks up to and including the first stone, as updateAttacks
				// added them.
				while(other!=null){
					other.m_ownership[27].move_value[stone]--;//move+killing	
					other.m_ownership[0].move_value[stone]--;
					if(other.m_stone == stone || other.m_stone == enStone) break;
					other =  other.m_closedCell[i];						
				}
			}      	
		}
	}
	
	/**
	 * Tries a move for side stone. The move is put on the board first. With PREMOVE the board, the
	 * column counts and m_kings are put back at the end, and the result is OK, INVALID or WIN,
	 * with m_moveValue scored from the mover's side. With PERMANENT the move stays on the board
	 * unless it is INVALID, which is taken back the same way.
	 * Moving onto an own stone or onto the same cell is INVALID before anything changes.
	 */
	@Override
	public MoveResult onMove(MoveType moveType,Cell from, Cell to, int stone, int level)  {
		MoveResult res = MoveResult.OK;
		int enStone;
		int myMoves, enMoves;
		int enCannons = 0, enHorses = 0;
		int i;
		
		if (stone==0) enStone = 1; else enStone = 0;
		if(to.m_stone==stone){
			res = MoveResult.INVALID; //trying capture your own stone
			System.out.println("Xiangqi - error - 1:" + from + "-" + to);
			return res;
		}
		if(to.m_id==from.m_id) {
			res = MoveResult.INVALID;
			System.out.println("Xiangqi - error - 2" + from + "-" + to);
			return res;
		}		
		// Per-evaluation counters start from zero, because updateAttacks only adds to them.
		m_weakCannonAtack =0;
		m_horseBlocker = 0;				
		m_weakHorseAttack = 0;
		m_chariotAgainsKing = 0;
		m_weakCannon = 0;
		m_weakChariot = 0;			
		m_totalCheckedCells = 0;
		m_checkStepStoneForHorse = null;
		
		int killedStone = to.m_stone;
		int killedType = to.m_type;
		
		// the generals may not face each other on an open column
		if(to.m_col == m_kings[enStone].m_col){
			if(from.m_type==28){
				if(killedStone == 2){
					if(m_total_per_cols[to.m_col]==1){
						res = MoveResult.INVALID;
						return res;
					}
				}else{
					if(m_total_per_cols[to.m_col]==2){
						res = MoveResult.INVALID;
						return res;
					}
				}
			}
		}else{
			if(from.m_col == m_kings[enStone].m_col && m_kings[stone].m_col == from.m_col && from.m_type!=28){
				if(m_total_per_cols[from.m_col]==3){
					res = MoveResult.INVALID;
					return res;
				}
			}
		}
		
		// The move is made in place. from keeps its m_type, so a take-back only needs to restore
		// its m_stone.
		from.m_stone = 2;
		to.m_stone = stone;
		to.m_type = from.m_type;
		// When m_iCurrentEngine is nonzero and CEngine.doMoveResult handles the move, its stored
		// result is returned and the Java evaluation below is skipped; a PREMOVE is taken back
		// first.
		if(m_iCurrentEngine!=0 && CEngine.doMoveResult(from, to, level)) {
			res = CEngine.m_moveResult;
			if(moveType==MoveType.PREMOVE){			
				from.m_stone = stone;	
				to.m_stone = killedStone;
				to.m_type = killedType;
			}	
			return res;
		}
		
		this.m_check[0] =0;
		this.m_check[1] =0;
		
		// Column counts follow the move: the source column loses a stone, and the target column
		// gains one unless a stone was captured there. For example, a chariot leaving column 0
		// (count 4) for an empty cell on column 3 (count 2) leaves both columns at 3.
		m_total_per_cols[from.m_col]--;
		if(killedStone == 2){
			m_total_per_cols[to.m_col]++;
		}
		
		int j;
		Cell tmp;
		// All attack counters, kill values and group ids are cleared, because updateAttacks and
		// the pin marking only add to them.
		for(i = 0;i<m_totalCells; i++){
			tmp = m_board.m_cells[i];
			tmp.m_ownership[0].move_value[0] = 0;
			tmp.m_ownership[0].move_value[1] = 0;
			for(j=22;j<=28;j++){
				tmp.m_ownership[j].move_value[0] = 0;
				tmp.m_ownership[j].move_value[1] = 0;
			}
			tmp.m_canBeKilled = 0;
			tmp.m_groupid = 0;
		}
		
		// m_kings must point at the moved general before any attacks are counted, since checks,
		// pins and facing tests read it.
		if(from.m_type == 28){
			m_kings[stone] = to;
		}
		
		this.m_activeMove = 0;
		m_cannon_kills[0] = 0;
		m_cannon_kills[1] = 0;
		int force = 0;
		int value = 0;
		int chariots_pos = 0;
		int pawn_pos = 0;
		int horse_pos = 0;
		int minister_pos = 0;
		int advisor_pos = 0;
		int general_pos = 0;		
		myMoves = 0;
		enMoves = 0;
		
		int myHorses = 0;
		int myCannons = 0;
		int pawn_moves = 0;
		int minister_moves = 0;
		int advisor_moves = 0;
		int horse_moves = 0;
		int cannon_moves = 0;
		int chariot_moves = 0;
		int general_moves = 0;
		
		this.m_linkedMinister[0] = 0;
		this.m_linkedMinister[1] = 0;			
		this.m_linkedAdvisor[0] = 0;
		this.m_linkedAdvisor[1] = 0;
		
		// Uses the updated column counts and general cells, so it must come after them.
		this.m_colCheck = (this.m_kings[0].m_col == this.m_kings[1].m_col) ? 
			this.m_total_per_cols[this.m_kings[0].m_col] : 0;
			
		// A single pass over all stones builds the attack counters, the material balance and the
		// positional sums, all from the mover's side: own stones add and the other side's
		// subtract.
		for(i = 0;i<m_totalCells; i++){
			tmp = m_board.m_cells[i];
			if(tmp.m_stone!=2){
				int n = updateAttacks(tmp, tmp.m_stone);
				
				if(tmp.m_stone==stone){
					value += VALUE_PER_TYPE[tmp.m_type - 22];
					myMoves += n;
				}else{
					value -= VALUE_PER_TYPE[tmp.m_type - 22];
					enMoves += n;
				} 
								
				if(tmp.m_type == 27){
					int pos;
					// Chariot, horse and pawn tables are read from the far end for side 0;
					// minister, advisor and general tables are read by raw id.
					if(tmp.m_stone!=0) pos = CHARIOT_VALUES[tmp.m_id];
					else pos = CHARIOT_VALUES[m_totalCells - tmp.m_id - 1];
					if(tmp.m_stone==stone) {
						chariots_pos += pos;
						// myCannons and enCannons count chariots here; together with the horse
						// counts they drive the chariot-and-horse bonus.
						myCannons++;
					}
					else {
						chariots_pos -= pos;
						enCannons++;
					}
				}else
				if(tmp.m_type == 25){
					int pos;
					if(tmp.m_stone!=0) pos = HORSE_VALUES[tmp.m_id];
					else pos = HORSE_VALUES[m_totalCells - tmp.m_id - 1];
					if(tmp.m_stone==stone) {
						horse_pos += pos;
						myHorses++;
					}
					else {
						horse_pos -= pos;
						enHorses++;
					}
				}else
				if(tmp.m_type == 22){
					int pos;
					if(tmp.m_stone!=0) pos = PAWN_VALUES[tmp.m_id];
					else pos = PAWN_VALUES[m_totalCells - tmp.m_id - 1];
					if(tmp.m_stone==stone) {
						pawn_pos+=pos;
					}
					else pawn_pos-=pos;
				}else
				if(tmp.m_type == 23){
					if(tmp.m_stone==stone) minister_pos+=MINISTER_VALUES[tmp.m_id];
					else  minister_pos-=MINISTER_VALUES[tmp.m_id];
				}else
				if(tmp.m_type == 24){
					if(tmp.m_stone==stone) advisor_pos+=ADVISOR_VALUES[tmp.m_id];
					else advisor_pos-=ADVISOR_VALUES[tmp.m_id];
				}else
				if(tmp.m_type == 28){
					if(tmp.m_stone==stone) general_pos+=GENERAL_VALUES[tmp.m_id];
					else general_pos-=GENERAL_VALUES[tmp.m_id];
				}
			}
		}

		// pinned stones lose their attacks
		for(i=0;i<m_totalCells; i++){
				tmp = m_board.m_cells[i];
				// Runs only after the full pass, because a stone can be marked pinned by a stone
				// scanned later. The pinned stone's mobility is taken out of the totals and its
				// marks are removed.
				if(tmp.m_groupid>0 && tmp.m_stone!=2){
					if(tmp.m_stone==stone) myMoves -= tmp.m_tag;
					else enMoves-= tmp.m_tag;
					tmp.m_tag = 0; 
					adjustAttacks(tmp);
				}
			}
		// general moves to attacked cells are not counted
		for(j = 0;j<4;j++){
			tmp = m_kings[stone].m_closedCell[j];
			if(tmp!=null && GENERAL_VALUES[tmp.m_id]!=0 && tmp.m_stone!=stone
					&& tmp.m_ownership[0].move_value[enStone]>0){
				if(to.m_col == m_kings[m_enStone].m_col){
					if(m_total_per_cols[to.m_col]!=2) myMoves--;
				}else myMoves--;
			}
			tmp = m_kings[enStone].m_closedCell[j];
			if(tmp!=null && GENERAL_VALUES[tmp.m_id]!=0 && tmp.m_stone!=enStone
					&& tmp.m_ownership[0].move_value[stone]>0){
				if(to.m_col == m_kings[m_enStone].m_col){
					if(m_total_per_cols[to.m_col]!=2) enMoves--;
				}else enMoves--;
			}
		}

		if(m_check[enStone]>0){
			if(moveType==MoveType.PERMANENT) m_xEnv.prompt(MyMsg.get(196), true);
			res = MoveResult.INVALID; //own General on check 
		}
		else
		if(this.m_engine.isPosFromHistory(2, 4)){ 
			if(moveType==MoveType.PERMANENT)m_xEnv.prompt(Message.get(52), true);
			res = MoveResult.INVALID; //repeated position
		}
		if(enMoves==0){
			res = MoveResult.WIN;
		}else
		if(res==MoveResult.OK && m_check[stone] !=0){
			// m_activeMove 2 flags a checking move, and each cell giving check is then tested for
			// mate.
			m_activeMove = 2;
			for(i = 0;i<m_totalCheckedCells; i++){
				if(isCheckmate(m_checkedCell[i], stone, enStone)){
				  	res = MoveResult.WIN;
				  	break;
				}
			}
		}
		// Trial moves and rejected moves are taken back; only an OK result gets a score first. A
		// valid permanent move stays on the board.
		if(moveType == MoveType.PREMOVE || res == MoveResult.INVALID){
			if(res == MoveResult.OK){
					for(i = 0;i<m_totalCells; i++){
						tmp = m_board.m_cells[i];
						if(tmp.m_stone!=2){
							int htvalue = 0;
							// Stones other than generals that the opposite side attacks are valued
							// with calculateAttackForce. A positive result is stored in
							// m_canBeKilled and counts in full against the mover for its own
							// stones, and at one eighth in its favour for the other side's.
							// Example: an undefended own horse costs 270; an undefended enemy
							// horse gains 270 / 8 = 33.
							int notMyStone = tmp.m_stone==0?1:0;
							if(tmp.m_ownership[0].move_value[notMyStone]>0
									&& tmp.m_type!=28
									){
								
								htvalue = calculateAttackForce(tmp.m_stone, tmp, (tmp.m_type - 22));
								if(htvalue>0) {
									tmp.m_canBeKilled = htvalue;
									if(tmp.m_stone==stone) force -= htvalue;
									else  force += htvalue/8;
								}
							}
								// Mobility per stone type, using m_tag after the pinned stones
								// were zeroed.
								if(tmp.m_type==22){
									if(tmp.m_stone==stone) pawn_moves+=tmp.m_tag;
									else pawn_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==23){
									if(tmp.m_stone==stone) minister_moves+=tmp.m_tag;
									else minister_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==24){
									if(tmp.m_stone==stone) advisor_moves+=tmp.m_tag;
									else advisor_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==25){
									if(tmp.m_stone==stone) horse_moves+=tmp.m_tag;
									else horse_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==26){
									if(tmp.m_stone==stone) cannon_moves+=tmp.m_tag;
									else cannon_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==27){
									if(tmp.m_stone==stone) chariot_moves+=tmp.m_tag;
									else chariot_moves-=tmp.m_tag;
								}else
								if(tmp.m_type==28){
									if(tmp.m_stone==stone) general_moves+=tmp.m_tag;
									else general_moves-=tmp.m_tag;
								}
						} 
					} 
					// The moved stone itself can be taken, so its exchange value is subtracted
					// from material.
					if(to.m_canBeKilled>0){ //Piece on this sq
						if(killedStone!=2){
					  // At engine level 16, a capture that can be answered is flagged active and
					  // its cell remembered; at other levels the flag is set for a capture onto
					  // that remembered cell.
					  if(m_engine_level == 16){
							m_activeMove = 1;
							this.m_activeCell = to;
						}else
					  if(this.m_activeCell!=null){
					  	if(to.m_id==this.m_activeCell.m_id) m_activeMove = 1;
					  }
						}
					  
					  value -=to.m_canBeKilled; 
					}
					
					// The score is the weighted sum of the features, using the weights of the
					// current phase.
					this.m_moveValue = value*this.m_f_stone_values;	
					this.m_moveValue+=  (myMoves-enMoves)*this.m_f_mobility;
					this.m_moveValue+= force*m_f_force;
					this.m_moveValue+= (m_cannon_kills[stone] - m_cannon_kills[enStone])*m_f_cannon_kills;
					this.m_moveValue+= chariots_pos*m_f_chariot_pos;
					this.m_moveValue+= horse_pos*m_f_horse_pos;
					this.m_moveValue+= pawn_pos*m_f_pawn_pos;					
					this.m_moveValue+= minister_pos*m_f_minister_pos;
					this.m_moveValue+= advisor_pos*m_f_advisor_pos;
					this.m_moveValue+= general_pos*m_f_general_pos;					
					if((myCannons!=0) && (myHorses!=0)){
					this.m_moveValue+= this.m_f_chariot_horse; 
					}
					if((enCannons!=0) && (enHorses!=0)){
					this.m_moveValue-= this.m_f_chariot_horse; 
					}
					// Mobility is scaled by stone value over a move count, multiplying first so
					// the integer division loses less. For example, 12 net chariot moves give 12 *
					// 600 / 90 = 80, and the stone mobility weight of 0.1 then adds 8.
					pawn_moves *= V_XIANGQI_PAWN;
					pawn_moves /= 3;
					minister_moves *= V_XIANGQI_MINISTER;
					minister_moves /= 4;
					advisor_moves *= V_XIANGQI_ADVISOR;
					advisor_moves /= 2;
					horse_moves *= V_XIANGQI_HORSE;
					horse_moves /= 8;
					cannon_moves *= V_XIANGQI_CANNON;
					cannon_moves /= 90;
					chariot_moves *= V_XIANGQI_CHARIOT;
					chariot_moves /= 90;
					
					this.m_moveValue+= this.m_f_stone_mobilty*pawn_moves; 
					this.m_moveValue+= this.m_f_stone_mobilty*minister_moves; 
					this.m_moveValue+= this.m_f_stone_mobilty*advisor_moves; 
					this.m_moveValue+= this.m_f_stone_mobilty*horse_moves; 
					this.m_moveValue+= this.m_f_stone_mobilty*cannon_moves; 
					this.m_moveValue+= this.m_f_stone_mobilty*chariot_moves; 
					this.m_moveValue+= this.m_f_general_mobilty*general_moves; 
					
					
					// Weak cannons, weak chariots and horse blockers lower the score; chariot
					// pressure on the general and attacks on blocking or screening stones raise
					// it.
					this.m_moveValue-= this.m_f_weakCannon*m_weakCannon;
					this.m_moveValue-= this.m_f_weakChariot*m_weakChariot;
					this.m_moveValue+= this.m_f_chariot_king_pos*m_chariotAgainsKing;
					this.m_moveValue+= this.m_f_weakHorseAttack*m_weakHorseAttack;
					this.m_moveValue+= this.m_f_weakCannonAttack*this.m_weakCannonAtack;
					this.m_moveValue-= this.m_f_horseBlocker*this.m_horseBlocker;
					if(this.m_linkedMinister[stone]!=0) {
						this.m_moveValue+= this.m_f_linkedMinister;
					}
					if(this.m_linkedMinister[enStone]!=0) {
						this.m_moveValue-= this.m_f_linkedMinister;
					}
					if(this.m_linkedAdvisor[stone]!=0) {
						this.m_moveValue+= this.m_f_linkedAdvisor;
					}
					
					if(this.m_linkedAdvisor[enStone]!=0) {
						this.m_moveValue-= this.m_f_linkedAdvisor;
					}
					
			}
			// Take-back restores the target, the source, the column counts and the general's cell.
			// The attack counters and feature values keep the state of the tried move, and
			// onDescMove reports them.
			to.m_stone = killedStone; //reset to value
			to.m_type = killedType;
			from.m_stone = stone;
			m_total_per_cols[from.m_col]++;
			if(killedStone == 2){
				m_total_per_cols[to.m_col]--;
			}
			
			if(from.m_type == 28){
				m_kings[stone] = from;
			}
		}else{ 
			// A permanent capture lowers the opponent's stone total, which setEAGForPhase uses.
			if(killedStone!=2){
				if(stone==0) m_totalO--;
				else m_totalX--;
			}
		}
		return  res;
	}

	@Override
	public void savePosition(int iIndex){
		 // Stores the state not kept in the board cells: column counts, general cells (as
		 // references to board cells), phase and stone totals; iIndex must be below
		 // MAX_XIANGQI_POS.
		 Xiangqi.XiangqiPos p = this.m_xiangqiStack[iIndex];
		 for(int i=0;i<Xiangqi.XIANGQI_COLS; i++) p.m_total_per_cols[i] = this.m_total_per_cols[i];
		 p.m_kings[0] = this.m_kings[0];
		 p.m_kings[1] = this.m_kings[1];
		 p.m_phase = m_phase;
		 p.m_totalX = m_totalX;
		 p.m_totalO = m_totalO;
	 }
	@Override
	 public void restPosition(int iIndex){
		 // Copies a snapshot back into this game's own counters; the board cells are not touched
		 // here.
		 XiangqiPos p = this.m_xiangqiStack[iIndex];
		 for(int i=0;i<Xiangqi.XIANGQI_COLS; i++) this.m_total_per_cols[i] = p.m_total_per_cols[i];
		 this.m_kings[0] = p.m_kings[0];
		 this.m_kings[1] = p.m_kings[1];
		 m_phase = p.m_phase;
		 m_totalX = p.m_totalX;
		 m_totalO = p.m_totalO;
	 }

	@Override
	public String getStoneName(int stone) {
		// Side 0 and side 1 take their names from messages 56 and 58; any other value gives an
		// empty string.
		if(stone==0) return MyMsg.get(56);
		else
		if(stone==1) return MyMsg.get(58);
		return "";
	}
	
	@Override
	public double onNoMove() {
		// Fixed score returned for a position without a move.
		return -1000000.0;
	}
	
	@Override
	public void afterMove() {
		// Clears the move highlights once a move has been made.
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}

	@Override
	public XImage getImage(int stone, int type, int set, int width, int height){
		// Set 2 adds flag 0x20 and set 1 adds flag 0x10 to the requested image set; set 0 leaves
		// it as passed.
		if(this.m_iUseEngSet==2) set |= 0x20;
		else	if(this.m_iUseEngSet==1) set |= 0x10;
		return  ImageStones.me.getImage(stone, type, set, width, height);
	}
	
	@Override
	public void onDescMove(StringBuffer desc, Cell from, Cell to, int stone) {

		// Adds diagnostic lines after the base description. The values come from the latest onMove
		// evaluation, and other is the opponent's side index.
		super.onDescMove(desc, from, to, stone);
		int other=0;
		if (stone == 0) 
			other = 1;
		desc.append("Phase: ");desc.append(this.m_phase);desc.append("\n");
		if(to.m_canBeKilled!=0){
			desc.append("Your stone can be killed\n");
		}
		desc.append("Cannon kills: ");desc.append(m_cannon_kills[stone]);
		desc.append(",");desc.append(m_cannon_kills[other]);
		desc.append("\n");
		desc.append("Chariots agains king: ");desc.append(m_chariotAgainsKing);
		desc.append("\n");
		desc.append("Weak cannons: ");desc.append(m_weakCannon);
		desc.append("\n");
		desc.append("Weak chariots: ");desc.append(m_weakChariot);
		desc.append("\n");
		desc.append("Horse blocker: ");desc.append(m_horseBlocker);
		desc.append("\n");
	}
	
	@Override
	public void saveAttributes(XDatabase xdb) {
		// Set 1 is stored as E, and every other set as C.
		if(m_iUseEngSet==1)
			xdb.updateGameAttribute(this, KEY_SET, "E");
		else xdb.updateGameAttribute(this, KEY_SET, "C");
	}
	@Override
		public void loadAttributes(String key, String value) {
		// E restores set 1, and any other value gives set 0.
		if (key.equals(KEY_SET)) {
			m_iUseEngSet = 0;
			if (value.equals("E"))
				m_iUseEngSet = 1;
		}		
	}	

	/**
	 * Snapshot of the per-position state that savePosition writes and restPosition reads.
	 */
	final class XiangqiPos {
		int m_total_per_cols[] = new int[XIANGQI_COLS];
		Cell m_kings[] = new Cell[2];
		int m_phase = 0;
		int m_totalX=0;
		int m_totalO=0;
	}
}
