/*
 * Plays the game of Amazons on a 10x10 square board or on one of two hexagonal boards. Each turn
 * has two phases: a side first moves one of its four amazons, then the same amazon sets a block on
 * a free cell. getListMoves generates the candidates for the current phase. onMove either applies
 * a move for real, toggling m_phase and ending the game when a side's amazons are all stuck, or,
 * for PREMOVE, places stones temporarily and scores them. Scoring uses breadth-first distance maps
 * and tunable engine weights. savePosition and restPosition snapshot the amazon lists and phase
 * per search level, while menu choices and subcode bits pick the board shape, movement type and
 * atari variant.
 */
package com.raltero.xo.amazons;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.STONE;
import com.raltero.xo.base.STONE_TYPE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/**
 * Stone value 0 is the X side and 1 the O side, 2 marks a free cell and 3 a block, as the checks
 * below use them. Most methods share the per-side arrays declared here, indexed by that stone
 * number.
 */
public final class Amazons extends BaseGame implements XoAble {
	/**
	 * Marks a cell that a side's distance search never reached. Each search starts from a board
	 * reset to this value and only lowers it, so comparing against it tells whether only one side
	 * reaches a cell.
	 */
	static final int INFINITY = 100;
	static final int MAX_OWHERSHIP_Q_LEVEL = 5;
	static final int MAX_OWHERSHIP_K_LEVEL = 8;

	/**
	 * The literal 4 in the win, lose and isolation checks of onMove and getValueForOwnerShips
	 * matches this count.
	 */
	final static int NUMBER_OF_AMAZONS = 4;
	/**
	 * Sizes the two search stacks. The queen and king searches push a cell at most once per level,
	 * so 100 slots cover the 10x10 board's 100 cells.
	 */
	final static int MAX_AMAZONS_CELL = 100;

	/**
	 * onCommand subtracts 45 from the selected menu id, and getGameMenu creates the sub-menus with
	 * ids 46 to 49, so these ids come out as 1 to 4.
	 */
	final static int MENUID_SHAPE = 1;
	final static int MENUID_QTYPE = 2;
	final static int MENUID_GTYPE = 3;
	final static int MENUID_OWNER = 4;

	/**
	 * Snapshot of one search level: both amazon lists, the phase and the amazon chosen for the
	 * block phase.
	 */
	private final class AmazonPos {
		Cell cellWithAmazonsX[] = new Cell[NUMBER_OF_AMAZONS],
				cellWithAmazonsO[] = new Cell[NUMBER_OF_AMAZONS];
		int phase;
		int selectedAmazonIndex;

	}

	/**
	 * Powers of two; dPOW2 is filled from its first 18 entries in the constructor and indexed by
	 * ownership distance when weighting cells.
	 */
	static final int POW2[] = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024,
			2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144 };
	static final double[] dPOW2 = new double[18];

	private String CMD_AMAZONS_ATARI;
	private String CMD_HEX_5;
	private String CMD_HEX_6;
	private String CMD_KING;
	private String CMD_QUEEN;
	private String CMD_RECTANGLE_BOARD;

	/**
	 * Net counts of free cells reached sooner by the side to move (queen and king maps), plus
	 * distance-weighted versions of the same sums, all rebuilt by getValueForOwnerShips.
	 */
	int m_ownerQueenValueAdj, m_ownerKingValueAdj, m_kingValue, m_queenValue;
	/**
	 * Search depths for the queen and king maps; getListMoves recomputes them from the engine
	 * level and afterMove raises both to 10 for display.
	 */
	int m_maxOnwership_q_level = 4;
	int m_maxOnwership_k_level = 4;

	/**
	 * m_amazonType is the menu choice; m_amazonGameType is what the game really uses, and onBegin
	 * forces it to 6 on hexagonal boards.
	 */
	int m_amazonType = 6, m_amazonGameType = m_amazonType;
	int m_totalBlocks, m_totalFreeCells;
	/**
	 * Per side, the sum of the queen-line cell counts of its four amazons.
	 */
	int m_totalMoves[] = new int[2];
	/**
	 * Per side, amazons without a free move; onMove clears it on every call before recounting.
	 */
	int m_totalInactiveAmazons[] = new int[2];
	/**
	 * Per side, amazons with exactly 1, 2, 3 or 4 free neighbouring cells; only the PREMOVE path
	 * clears and refills these.
	 */
	int m_weakAmazons1[] = new int[2];
	int m_weakAmazons2[] = new int[2];
	int m_weakAmazons3[] = new int[2];
	int m_weakAmazons4[] = new int[2];

	/**
	 * Per side, amazons none of whose neighbouring free cells is reached by the opponent's queen
	 * map.
	 */
	int m_totalIsloatedAmazons[] = new int[2];

	/**
	 * Current cell of each amazon. An amazon keeps its index when it moves, so
	 * m_selectedAmazonIndex names the same piece in both phases of a turn.
	 */
	Cell m_cellWithAmazonsX[] = new Cell[NUMBER_OF_AMAZONS],
			m_cellWithAmazonsO[] = new Cell[NUMBER_OF_AMAZONS];
	/**
	 * Free cells reached only by that side's queen map; m_myOnlyValue is the mover's count minus
	 * the opponent's.
	 */
	int m_myOnly[] = new int[2], m_myOnlyValue;
	/**
	 * Per amazon, the number of free cells along its sliding lines, set by getQueenOwnerships.
	 */
	int m_queensX[] = new int[NUMBER_OF_AMAZONS];
	int m_queensO[] = new int[NUMBER_OF_AMAZONS];

	/**
	 * Per amazon, the number of free adjacent cells, set by getKingOwnerships or by
	 * countKingMoves.
	 */
	int m_kingX[] = new int[NUMBER_OF_AMAZONS];
	int m_kingO[] = new int[NUMBER_OF_AMAZONS];

	/**
	 * Smallest and largest queen-line counts among a side's non-isolated amazons; they start at
	 * 999 and 0 before each evaluation.
	 */
	int m_minQueen[] = new int[2];
	int m_maxQueen[] = new int[2];

	int m_minKing[] = new int[2];
	int m_maxKing[] = new int[2];

	/**
	 * m_phase 0 awaits an amazon move and 1 awaits the block from the amazon at
	 * m_selectedAmazonIndex.
	 */
	int m_phase, m_selectedAmazonIndex;
	/**
	 * Direction index range for move generation and first search level; m_minType and m_maxType
	 * limit the deeper search levels.
	 */
	int m_minDirection, m_maxDirection;
	int m_minType, m_maxType;

	/**
	 * One snapshot per search level 0 to 16, matching the 17 entries of m_iMaxMovesForSearch set
	 * in the constructor.
	 */
	AmazonPos m_positions[] = new AmazonPos[17];
	/**
	 * In the atari variant, the first amazon found without a move ends the game at once.
	 */
	boolean m_isAtari = false;

	XMenu m_mnuAmazons = null, m_mnuShape = null, m_mnuQueenType = null,
			m_mnuGameType = null, m_mnuOnwership = null;

	// Engine Attributes
	double m_f_ownerQueenValueAdj = 1.0;
	double m_f_ownerKingValueAdj = 1.0;
	double m_f_queenOwnership = 150.0;
	double m_f_queenOwnership1 = 0.2;
	double m_f_kingOwnership = 100.0;
	double m_f_kingOwnership1 = -0.05;
	double m_f_myCellOnly = 1.0;

	double m_f_inactiveAmazons = 400.0;
	double m_f_weakAmazons1 = 300.0;
	double m_f_weakAmazons2 = 100.0;
	double m_f_weakAmazons3 = 90.0;
	double m_f_weakAmazons4 = 80.0;
	double m_f_totalMoves = 1.0;
	double m_f_queen_balance = 1.0;
	double m_f_king_balance = 1.0;
	double m_f_weakestQueen = 1.0;

	/**
	 * Integer copies of the weights that getListMoves rescales by block count; the PREMOVE scoring
	 * in onMove reads these, not the doubles.
	 */
	int m_f_inactiveAmazons_move = 0;
	int m_f_weakAmazons1_move = 0;
	int m_f_weakAmazons2_move = 0;
	int m_f_weakAmazons3_move = 0;
	int m_f_weakAmazons4_move = 0;
	int m_f_queenOwnership_move = 0;
	int m_f_kingOwnership_move = 0;
	int m_f_ownerQueenValueAdj_move = 0;
	int m_f_ownerKingValueAdj_move = 0;

	/**
	 * 0 shows nothing, 6 the queen map and 7 the king map, matching the m_ownership slots that
	 * ownership() fills.
	 */
	int m_showOwnership = 0;

	/**
	 * Two frontier stacks swapped after each search level. All three searches share them, so one
	 * search must finish before another starts.
	 */
	private Cell[] m_stack1 = new Cell[MAX_AMAZONS_CELL];
	private Cell[] m_stack2 = new Cell[MAX_AMAZONS_CELL];

	/**
	 * Subcode bits; getSubCode and setSubCode use the same values as literals.
	 */
	final int MASK_HEX_5_9 = 2;
	final int MASK_HEX_6_11 = 4;
	final int MASK_ATARI = 8;
	final int MASK_CHESS_KNIGHT = 16;
	final int MASK_SHOGI_BISHOP_PROMOTED = 32;
	final int MASK_SHOGI_ROOK_PROMOTED = 64;

	/**
	 * Sets up the default 10x10 queen game, registers the board sizes and search limits, and
	 * publishes the engine weights.
	 */
	public Amazons() {
		int i, j;

		m_code = 53;
		m_name = "Amazons";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "August 01, 2016";
		m_webPageRule = "amazons";

		m_isOptions = false;
		m_boardType = BoardType.TIKTAKTOE;
		m_isDrawMarkAsDot = 1;
		m_maxLevel = 5;
		m_scaleLevel = 2;
		m_level = 1;
		m_notation = NOTATION.AN;

		for (i = 0; i < 18; i++) {
			dPOW2[i] = 1 / POW2[i];
		}

		// Offers the two hexagonal sizes (rows from 5 to 9 and from 6 to 11) and the 10x10 square
		// board.
		addSize(6, BoardType.HEX, 5, 9);
		addSize(6, BoardType.HEX, 6, 11);
		addSize(8, BoardType.TIKTAKTOE, 10, 10);

		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_isBlocks = true;

		// The default square board matches the case in setSubCode where no hexagonal bit is set.
		m_dimension = 8;
		m_rows = 10;
		m_cols = m_rows;

		m_iCurrentEngine = 1;
		m_isCSearchEngine = true;

		for (i = 0; i < m_positions.length; i++) {
			m_positions[i] = new AmazonPos();
		}

		j = 0;
		// Walks from level 16 down: 16 allows 8 moves, 15 allows 6, 14 allows 4, 13 allows 3, and
		// 12 down to 0 allow 2.
		for (i = 16; i >= 0; i--) {
			m_iMaxMovesForSearch[i] = 8;

			if (j > 3) {
				m_iMaxMovesForSearch[i] = 2;
			} else if (j > 2) {
				m_iMaxMovesForSearch[i] = 3;
			} else if (j > 1) {
				m_iMaxMovesForSearch[i] = 4;
			} else if (j > 0) {
				m_iMaxMovesForSearch[i] = 6;
			}

			j++;
		}

		// setEA reads these weights back by position, so this order and the order in setEA must
		// stay the same.
		addEA("Queen Ownership", m_f_queenOwnership);
		addEA("Queen Ownership-a", m_f_queenOwnership1);
		addEA("King Ownership", m_f_kingOwnership);
		addEA("King Ownership-a", m_f_kingOwnership1);
		addEA("Queen Ownership Adjusted", m_f_ownerQueenValueAdj);
		addEA("King Ownership  Adjusted", m_f_ownerKingValueAdj);
		addEA("My Cell Only", m_f_myCellOnly);
		addEA("Inactive Amazons", m_f_inactiveAmazons);
		addEA("Amazons with 1 liberty", m_f_weakAmazons1);
		addEA("Amazons with 2 liberties", m_f_weakAmazons2);
		addEA("Amazons with 3 liberties", m_f_weakAmazons3);
		addEA("Amazons with 4 liberties", m_f_weakAmazons4);
		addEA("Total Moves", m_f_totalMoves);
		addEA("Queen's Balance ", m_f_queen_balance);
		addEA("King's Balance ", m_f_king_balance);
		addEA("Weakest Queen", m_f_weakestQueen);

	}

	/**
	 * Registers this game with its class name and icon in the shared game list.
	 */
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.amazons.Amazons", "Stalemate",
				"xo/amazon.png");
	}

	@Override
	public void setDefaultColors() {
		// After the base defaults, the two sides' ownership paint attributes are exchanged.
		super.setDefaultColors();
		m_paintAttrOwnerShipX.swap(m_paintAttrOwnerShipO);
	}

	@Override
	public void setEA(int index) {
		// Reads the weight set chosen by index in the order the constructor added them.
		int i = 0;

		m_f_queenOwnership = getEA(i++, index);
		m_f_queenOwnership1 = getEA(i++, index);
		m_f_kingOwnership = getEA(i++, index);
		m_f_kingOwnership1 = getEA(i++, index);
		m_f_ownerQueenValueAdj = getEA(i++, index);
		m_f_ownerKingValueAdj = getEA(i++, index);

		m_f_myCellOnly = getEA(i++, index);

		m_f_inactiveAmazons = getEA(i++, index);
		m_f_weakAmazons1 = getEA(i++, index);
		m_f_weakAmazons2 = getEA(i++, index);
		m_f_weakAmazons3 = getEA(i++, index);
		m_f_weakAmazons4 = getEA(i++, index);
		m_f_totalMoves = getEA(i++, index);

		m_f_queen_balance = getEA(i++, index);
		m_f_king_balance = getEA(i++, index);
		m_f_weakestQueen = getEA(i++, index);
	}

	@Override
	public void onBegin() {
		// On hexagonal boards the menu's movement type is ignored and queen moves (6) are played.
		m_amazonGameType = m_dimension == 8 ? m_amazonType : 6;

		if (m_dimension == 8) {
			m_notation = NOTATION.AN;
		} else {
			m_notation = NOTATION.DIRECT;
		}

		// Type 3 uses only directions from 4 up and type 5 only directions 0 to 3. Types 20 and 21
		// keep the full range and are cut to one step in half the directions when moves are
		// generated. Type 4 uses knight cells and ignores these bounds.
		switch (m_amazonGameType) {
		case 3:
			m_minDirection = 4;
			m_maxDirection = m_dimension;
			break;

		case 5:
			m_minDirection = 0;
			m_maxDirection = 4;
			break;

		case 6:
		case 20:
		case 21:

			m_minDirection = 0;
			m_maxDirection = m_dimension;
			break;

		default:
			m_minDirection = 0;
			m_maxDirection = m_dimension;
			break;
		}

		// The square board gives start cells by row and column, and the hexagonal boards by linear
		// cell index.
		if (m_dimension == 8) {
			m_cellWithAmazonsX[0] = m_board.getCell(0, 3);
			m_cellWithAmazonsX[1] = m_board.getCell(0, 6);
			m_cellWithAmazonsX[2] = m_board.getCell(3, 0);
			m_cellWithAmazonsX[3] = m_board.getCell(3, 9);

			m_cellWithAmazonsO[0] = m_board.getCell(9, 3);
			m_cellWithAmazonsO[1] = m_board.getCell(9, 6);
			m_cellWithAmazonsO[2] = m_board.getCell(6, 0);
			m_cellWithAmazonsO[3] = m_board.getCell(6, 9);
		} else if (m_minSizeOfRow == 5) { // Hexagon

			m_cellWithAmazonsX[0] = m_board.getCell(6);
			m_cellWithAmazonsX[1] = m_board.getCell(9);
			m_cellWithAmazonsX[2] = m_board.getCell(19);
			m_cellWithAmazonsX[3] = m_board.getCell(24);

			m_cellWithAmazonsO[0] = m_board.getCell(36);
			m_cellWithAmazonsO[1] = m_board.getCell(41);
			m_cellWithAmazonsO[2] = m_board.getCell(51);
			m_cellWithAmazonsO[3] = m_board.getCell(54);
		} else if (m_minSizeOfRow == 6) { // Hexagon
			m_cellWithAmazonsX[0] = m_board.getCell(7);
			m_cellWithAmazonsX[1] = m_board.getCell(11);
			m_cellWithAmazonsX[2] = m_board.getCell(14);
			m_cellWithAmazonsX[3] = m_board.getCell(19);

			m_cellWithAmazonsO[0] = m_board.getCell(71);
			m_cellWithAmazonsO[1] = m_board.getCell(76);
			m_cellWithAmazonsO[2] = m_board.getCell(79);
			m_cellWithAmazonsO[3] = m_board.getCell(83);
		}
		// Puts the stones of both sides on their start cells.
		for (int i = 0; i < NUMBER_OF_AMAZONS; i++) {
			m_board.setData(m_cellWithAmazonsX[i], 0);
			m_board.setData(m_cellWithAmazonsO[i], 1);
		}

		// Deeper search levels follow the same restriction as the move rules: type 20 searches
		// only directions from 4 up, and type 21 only directions 0 to 3.
		m_minType = m_minDirection;
		m_maxType = m_maxDirection;

		if (m_amazonGameType == 20) {
			m_minType = 4;
		} else if (m_amazonGameType == 21) {
			m_maxType = 4;
		}

		// A new game starts in the amazon-move phase with fresh ownership maps for display.
		m_phase = 0;
		ownership();

	}

	@Override
	public void onSelectCell() {

		Cell[] lst;
		// Clears every mark first, so an early return leaves nothing highlighted.
		m_board.setAvailable(Available.NOT_AVAILABLE);

		Cell from = m_board.getCellFrom();
		if (from != null) {
			int i;

			if (from.m_stone == 0) {
				lst = m_cellWithAmazonsX;
			} else {
				lst = m_cellWithAmazonsO;
			}

			// In the block phase only the amazon moved this turn may be picked; any other stone
			// shows no targets.
			if (m_phase != 0) {
				Cell c = lst[m_selectedAmazonIndex];
				if (!c.isEqual(from)) {
					return;
				}
			}

			if (m_amazonGameType == 4) {
				for (i = 0; i < 8; i++) {
					Cell cl = from.getHorseCell(i);
					if (cl != null && cl.m_stone == 2) {
						cl.setAvailable(Available.AVAILABLE);
					}
				}
			} else {
				for (i = m_minDirection; i < m_maxDirection; i++) {
					Cell cl = from.getClosedCell(i);

					// Slides over free cells until a stone, a block or the edge stops it.
					for (; cl != null && cl.m_stone == 2; cl = cl
							.getClosedCell(i)) {
						cl.setAvailable(Available.AVAILABLE);

						// Type 20 stops after one step in directions below 4; type 21 stops after
						// one step in directions from 4 up.
						if (i < 4) {
							if (m_amazonGameType == 20) {
								break;
							}
						} else {
							if (m_amazonGameType == 21) {
								break;
							}
						}
					}
				}
			}

			m_board.setHowShowAvailableMoves(4);
			m_xEnv.redraw(0);
		}
	}

	@Override
	public void savePosition(int level) {
		System.arraycopy(m_cellWithAmazonsX, 0,
				m_positions[level].cellWithAmazonsX, 0, NUMBER_OF_AMAZONS);
		System.arraycopy(m_cellWithAmazonsO, 0,
				m_positions[level].cellWithAmazonsO, 0, NUMBER_OF_AMAZONS);

		m_positions[level].phase = m_phase;
		m_positions[level].selectedAmazonIndex = m_selectedAmazonIndex;
	}

	@Override
	public void restPosition(int level) {
		System.arraycopy(m_positions[level].cellWithAmazonsX, 0,
				m_cellWithAmazonsX, 0, NUMBER_OF_AMAZONS);
		System.arraycopy(m_positions[level].cellWithAmazonsO, 0,
				m_cellWithAmazonsO, 0, NUMBER_OF_AMAZONS);

		m_phase = m_positions[level].phase;
		m_selectedAmazonIndex = m_positions[level].selectedAmazonIndex;

	}

	@Override
	public int getListMoves(GAME_MOVE[] moves, int stone_n) {
		Cell[] lst;

		if (stone_n == 0) {
			lst = m_cellWithAmazonsX;
		} else {
			lst = m_cellWithAmazonsO;
		}

		int totalMoves = 0;
		m_myStone = stone_n;
		m_enStone = STONE.OTHER[stone_n];

		// Search depth grows with engine level: level 16 gives 5 and 8, level 13 gives 2 and 5,
		// and lower levels are held at the floors of 2 and 3.
		m_maxOnwership_q_level = 5 - (16 - m_engine.m_level);
		m_maxOnwership_k_level = 8 - (16 - m_engine.m_level);

		if (m_maxOnwership_q_level < 2)
			m_maxOnwership_q_level = 2;

		if (m_maxOnwership_k_level < 3)
			m_maxOnwership_k_level = 3;

		// Below 50 blocks the penalties use the full weights. From 50 on they are divided by
		// blocks plus one, so 60 blocks turn 400 into 400/61 = 6.
		if (m_totalBlocks < 50) {
			m_f_inactiveAmazons_move = (int) m_f_inactiveAmazons;
			m_f_weakAmazons1_move = (int) m_f_weakAmazons1;
			m_f_weakAmazons2_move = (int) m_f_weakAmazons2;
			m_f_weakAmazons3_move = (int) m_f_weakAmazons3;
			m_f_weakAmazons4_move = (int) m_f_weakAmazons4;
		} else {
			m_f_inactiveAmazons_move = (int) (m_f_inactiveAmazons / (m_totalBlocks + 1));
			m_f_weakAmazons1_move = (int) (m_f_weakAmazons1 / (m_totalBlocks + 1));
			m_f_weakAmazons2_move = (int) (m_f_weakAmazons2 / (m_totalBlocks + 1));
			m_f_weakAmazons3_move = (int) (m_f_weakAmazons3 / (m_totalBlocks + 1));
			m_f_weakAmazons4_move = (int) (m_f_weakAmazons4 / (m_totalBlocks + 1));
		}

		m_f_queenOwnership_move = (int) m_f_queenOwnership;
		m_f_kingOwnership_move = (int) m_f_kingOwnership;

		m_f_ownerQueenValueAdj_move = (int) m_f_ownerQueenValueAdj;
		m_f_ownerKingValueAdj_move = (int) m_f_ownerKingValueAdj;

		// The ownership weights change by a per-block step, cast separately. With 60 blocks, 150 +
		// (int)(0.2*60) = 162 and 100 + (int)(-0.05*60) = 97, and the two adjusted weights of 1
		// become 13 and -2.
		m_f_queenOwnership_move += (int) (m_f_queenOwnership1 * m_totalBlocks);
		m_f_kingOwnership_move += (int) (m_f_kingOwnership1 * m_totalBlocks);

		m_f_ownerQueenValueAdj_move += (int) (m_f_queenOwnership1 * m_totalBlocks);
		m_f_ownerKingValueAdj_move += (int) (m_f_kingOwnership1 * m_totalBlocks);

		int i, j;

		// Phase 0 lists moves of all four amazons; phase 1 lists block cells reachable from the
		// selected amazon only.
		if (m_phase == 0) {
			if (m_amazonGameType == 4) {
				for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
					Cell from = lst[i];
					for (j = 0; j < 8; j++) {
						Cell cl = from.m_horseCell[j];
						if (cl != null && cl.m_stone == 2) {
							// addMoveToList returns the new count, or -1 when the list can take no
							// more; -1 is passed straight up.
							totalMoves = Engine.current.addMoveToList(moves,
									totalMoves, from, cl);
							if (totalMoves == -1)
								return -1; // IMPOSSIBLE_TO_ADD_MOVE

							cl = cl.m_closedCell[j];
						}
					}
				}
			} else {
				for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
					Cell from = lst[i];
					for (j = m_minDirection; j < m_maxDirection; j++) {
						Cell cl = from.m_closedCell[j];

						for (; cl != null && cl.m_stone == 2; cl = cl.m_closedCell[j]) {

							totalMoves = Engine.current.addMoveToList(moves,
									totalMoves, from, cl);

							if (totalMoves == -1)
								return -1; // IMPOSSIBLE_TO_ADD_MOVE

							if (j < 4) {
								if (m_amazonGameType == 20) {
									break;
								}
							} else {
								if (m_amazonGameType == 21) {
									break;
								}
							}
						}
					}
				}
			}
		} else {
			if (m_amazonGameType == 4) {
				Cell from = lst[m_selectedAmazonIndex];
				for (j = 0; j < 8; j++) {
					Cell cl = from.m_horseCell[j];
					if (cl != null && cl.m_stone == 2) {
						totalMoves = Engine.current.addMoveToList(moves,
								totalMoves, from, cl);
						if (totalMoves == -1)
							return -1; // IMPOSSIBLE_TO_ADD_MOVE
					}
				}
			} else {
				Cell from = lst[m_selectedAmazonIndex];
				for (j = m_minDirection; j < m_maxDirection; j++) {
					Cell cl = from.m_closedCell[j];

					for (; cl != null && cl.m_stone == 2; cl = cl.m_closedCell[j]) {

						totalMoves = Engine.current.addMoveToList(moves,
								totalMoves, from, cl);

						if (totalMoves == -1)
							return -1; // IMPOSSIBLE_TO_ADD_MOVE

						if (j < 4) {
							if (m_amazonGameType == 20) {
								break;
							}
						} else {
							if (m_amazonGameType == 21) {
								break;
							}
						}
					}
				}
			}
		}

		return totalMoves;
	}

	/**
	 * Rebuilds the amazon lists from the board after editing. A side with other than four stones
	 * rejects the setup.
	 */
	@Override
	public boolean onSetupModeOff() {
		if (super.onSetupModeOff()) {
			int nx = 0;
			int no = 0;

			// Cells are scanned in board order, so the rebuilt list indices follow that order
			// rather than the previous ones.
			for (int i = 0; i < m_totalCells; i++) {
				Cell cl = m_board.getCell(i);
				if (cl.m_stone == 0) {
					if (nx >= NUMBER_OF_AMAZONS)
						return false;
					m_cellWithAmazonsX[nx++] = cl;
				} else if (cl.m_stone == 1) {
					if (no >= NUMBER_OF_AMAZONS)
						return false;
					m_cellWithAmazonsO[no++] = cl;
				}
			}
			if (nx < NUMBER_OF_AMAZONS || no < NUMBER_OF_AMAZONS)
				return false;
			return true;
		}

		return false;
	}

	/**
	 * onBegin has put the lists back on the starting cells; the loaded setup position replaces
	 * them, and the ownership shown before the first move is rebuilt from it.
	 */
	@Override
	public void afterSetupModeOff() {
		onSetupModeOff();
		ownership();
	}

	private void ownership() {

		int i;
		for (i = 0; i < m_totalCells; i++) {
			Cell c = m_board.m_cells[i];
			c.m_queenOwnership[0] = INFINITY;
			c.m_queenOwnership[1] = INFINITY;
			c.m_kingOwnership[0] = INFINITY;
			c.m_kingOwnership[1] = INFINITY;
		}

		for (i = 0; i < 2; i++) {
			getKingOwnerships(i);
			getQueenOwnerships(i);
		}

		for (i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.m_cells[i];
			cl.m_ownership[6].pos_value[0] = cl.m_queenOwnership[0];
			cl.m_ownership[6].pos_value[1] = cl.m_queenOwnership[1];

			cl.m_ownership[7].pos_value[0] = cl.m_kingOwnership[0];
			cl.m_ownership[7].pos_value[1] = cl.m_kingOwnership[1];
		}
	}

	private void getKingOwnerships(int stone_n) {

		int i, j, m, q = 0; // q is amount of current level
		Cell cell, cl;

		Cell[] lst;
		if (stone_n == 0) {
			lst = m_cellWithAmazonsX;
		} else {
			lst = m_cellWithAmazonsO;
		}

		for (i = 0; i < NUMBER_OF_AMAZONS; i++) {

			int count = 0; // Number of possible moves

			for (j = m_minDirection; j < m_maxDirection; j++) {
				cl = lst[i].m_closedCell[j];

				if (cl != null && cl.m_stone == 2) {

					// A cell next to two amazons is pushed only once, yet it still counts toward
					// each amazon's move count.
					if (cl.m_kingOwnership[stone_n] != 1) {
						cl.m_kingOwnership[stone_n] = 1;
						m_stack1[q++] = cl;
					}

					count++;
				}
			}

			if (stone_n == 0) {
				m_kingX[i] = count;
			} else {
				m_kingO[i] = count;
			}
		}

		Cell[] stackFrom = m_stack1;
		Cell[] stackTo = m_stack2;

		for (i = 2; i < m_maxOnwership_k_level; i++) {
			m = 0;
			while (q > 0) {
				cell = stackFrom[--q];
				for (j = m_minType; j < m_maxType; j++) {
					cl = cell.m_closedCell[j];
					if (cl != null && cl.m_stone == 2) {
						// A cell is pushed only when its distance drops to the current level, so a
						// labelled cell never re-enters a later level.
						if (cl.m_kingOwnership[stone_n] > i) {
							cl.m_kingOwnership[stone_n] = i;
							stackTo[m++] = cl;
						}
					}
				}
			}

			// An empty frontier means no new cells can be reached, so deeper levels are skipped.
			if (m == 0) {
				break; // Escape from for
			}

			Cell[] stackTemp = stackFrom;
			stackFrom = stackTo;
			stackTo = stackTemp;

			q = m;
		}
	}

	private void getQueenOwnerships(final int stone_n) {
		// Same search with sliding queen lines, so level n means n queen moves. Each amazon's line
		// cells are counted into m_queensX or m_queensO, and a cell on lines of two amazons counts
		// for both.
		int i, j, m, q = 0; // q is amount of current level
		Cell cell, cl;

		Cell[] lst;
		if (stone_n == 0) {
			lst = m_cellWithAmazonsX;
		} else {
			lst = m_cellWithAmazonsO;
		}

		for (i = 0; i < NUMBER_OF_AMAZONS; i++) {

			int count = 0; // Number of possible moves
			for (j = m_minDirection; j < m_maxDirection; j++) {
				cl = lst[i].m_closedCell[j];
				for (; cl != null && cl.m_stone == 2; cl = cl.m_closedCell[j]) {
					if (cl.m_queenOwnership[stone_n] > 1) {
						cl.m_queenOwnership[stone_n] = 1;
						m_stack1[q++] = cl;
					}
					count++;
				}
			}

			if (stone_n == 0) {
				m_queensX[i] = count;
			} else {
				m_queensO[i] = count;
			}
		}

		Cell[] stackFrom = m_stack1;
		Cell[] stackTo = m_stack2;

		// Stops at the depth limit or as soon as a level adds nothing.
		for (i = 2; i < m_maxOnwership_q_level && q != 0; i++) {
			m = 0;
			while (q > 0) {
				cell = stackFrom[--q];
				for (j = m_minType; j < m_maxType; j++) {
					cl = cell.m_closedCell[j];
					// The slide goes on past cells already labelled lower, so cells beyond them
					// can still get the current level.
					for (; cl != null && cl.m_stone == 2; cl = cl.m_closedCell[j]) {
						if (cl.m_queenOwnership[stone_n] > i) {
							cl.m_queenOwnership[stone_n] = i;
							stackTo[m++] = cl;
						}
					}
				}
			}

			Cell[] stackTemp = stackFrom;
			stackFrom = stackTo;
			stackTo = stackTemp;

			q = m;
		}
	}

	private void getKnightOwnerships(int stone_n, final int lastLevel) {
		// Knight-jump distances stored in the queen map. The jumps from the amazons get 0 whatever
		// their stone, and levels 1 to lastLevel - 1 follow; a call with 5 labels levels 0 to 4.
		int i, m, q = 0; // q is amount of current level
		Cell cell, cl;

		Cell[] lst;
		if (stone_n == 0) {
			lst = m_cellWithAmazonsX;
		} else {
			lst = m_cellWithAmazonsO;
		}

		for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
			for (int j = 0; j < 8; j++) {
				cl = lst[i].m_horseCell[j];
				if (cl != null) {
					cl.m_queenOwnership[stone_n] = 0;
					m_stack1[q++] = cl;
				}
			}
		}

		Cell[] stackFrom = m_stack1;
		Cell[] stackTo = m_stack2;

		for (i = 1; i < lastLevel && q != 0; i++) {
			m = 0;
			while (q > 0) {
				cell = stackFrom[--q];
				for (int j = 0; j < 8; j++) {
					cl = cell.m_horseCell[j];

					if (cl != null && cl.m_queenOwnership[stone_n] > i) {
						cl.m_queenOwnership[stone_n] = i;
						stackTo[m++] = cl;
					}
				}
			}

			Cell[] stackTemp = stackFrom;
			stackFrom = stackTo;
			stackTo = stackTemp;

			q = m;
		}
	}

	private MoveRating getValueForOwnerShips(Cell from, Cell to) {
		// Scores the position left by a PREMOVE whose stones onMove has already placed. It
		// rebuilds both maps, counts weak, inactive and isolated amazons, compares distances per
		// free cell and returns the rating. In atari it returns LOSE or WIN as soon as a stuck
		// amazon is found.
		MoveRating res = MoveRating.OK;

		Cell[] lst;
		int i, k;
		for (i = 0; i < m_totalCells; i++) {
			Cell c = m_board.m_cells[i];
			c.m_queenOwnership[0] = INFINITY;
			c.m_queenOwnership[1] = INFINITY;

			c.m_kingOwnership[0] = INFINITY;
			c.m_kingOwnership[1] = INFINITY;
		}

		int selectedAmazon = m_selectedAmazonIndex;
		// In phase 0 the moving amazon is found by its from cell so its list entry can point at to
		// during the search; phase 1 uses the amazon chosen earlier.
		if (m_phase == 0) {
			for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
				if (m_myStone == 0) {
					if (m_cellWithAmazonsX[i] == from) {
						selectedAmazon = i;
						break;
					}
				} else {
					if (m_cellWithAmazonsO[i] == from) {
						selectedAmazon = i;
						break;
					}
				}

			}
		}

		m_kingValue = m_queenValue = 0;
		m_totalBlocks = m_totalFreeCells = 0;
		m_totalMoves[0] = 0;
		m_totalMoves[1] = 0;
		m_myOnly[0] = 0;
		m_myOnly[1] = 0;
		m_totalIsloatedAmazons[0] = 0;
		m_totalIsloatedAmazons[1] = 0;

		m_minQueen[0] = 999;
		m_minQueen[1] = 999;
		m_maxQueen[0] = 0;
		m_maxQueen[1] = 0;

		m_minKing[0] = 999;
		m_minKing[1] = 999;
		m_maxKing[0] = 0;
		m_maxKing[1] = 0;

		boolean isFromIsolated = false;
		int movePlayerType;
		for (movePlayerType = 0; movePlayerType < 2; movePlayerType++) {
			if (movePlayerType == 0) {
				lst = m_cellWithAmazonsX;
			} else {
				lst = m_cellWithAmazonsO;
			}

			Cell moved = null;
			// The entry is swapped only for the mover and restored right after the searches,
			// before any early return below.
			if (m_phase == 0 && movePlayerType == m_myStone) {
				moved = lst[selectedAmazon];
				lst[selectedAmazon] = to;
			}

			if (m_amazonGameType == 4) {
				getKnightOwnerships(movePlayerType, 5);
			} else {
				// Phase 0 builds only queen maps, so the king map stays INFINITY and the king
				// comparison further down is skipped; phase 1 builds both.
				if (m_phase == 0) {
					getQueenOwnerships(movePlayerType);
				} else {
					getKingOwnerships(movePlayerType);
					getQueenOwnerships(movePlayerType);
				}
			}

			if (moved != null) {
				lst[selectedAmazon] = moved;
			}

			for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
				Cell c;

				if (i == selectedAmazon && movePlayerType == m_myStone
						&& m_phase == 0) {
					c = to;
				} else {
					c = lst[i];
				}

				if (movePlayerType == 0)
					m_totalMoves[movePlayerType] += m_queensX[i];
				else
					m_totalMoves[movePlayerType] += m_queensO[i];

				int count; // Number of possible moves
				// In phase 0 king moves are recounted from the board because getKingOwnerships did
				// not run; phase 1 reuses its counts.
				if (m_phase == 0) {
					count = c.countKingMoves();
					if (movePlayerType == 0)
						m_kingX[i] = count;
					else
						m_kingO[i] = count;
				} else {
					if (movePlayerType == 0)
						count = m_kingX[i];
					else
						count = m_kingO[i];
				}

				// Zero moves counts as inactive; 1 to 4 moves fall into the matching weak bucket.
				if (count == 0) {
					m_totalInactiveAmazons[movePlayerType]++;

					if (m_isAtari) {
						res = (movePlayerType == m_myStone) ? MoveRating.LOSE
								: MoveRating.WIN;
						return res;
					}
				} else if (count == 1) {
					m_weakAmazons1[movePlayerType]++;
				} else if (count == 2) {
					m_weakAmazons2[movePlayerType]++;
				} else if (count == 3) {
					m_weakAmazons3[movePlayerType]++;
				} else if (count == 4) {
					m_weakAmazons4[movePlayerType]++;
				}
			}
		}

		for (movePlayerType = 0; movePlayerType < 2; movePlayerType++) {
			int q;
			// q is the opponent's index: an amazon is isolated when no neighbouring free cell
			// appears in the opponent's queen map.
			if (movePlayerType == 0)
				q = 1;
			else
				q = 0;

			Cell[] lst1;
			if (movePlayerType == 0) {
				lst1 = m_cellWithAmazonsX;
			} else {
				lst1 = m_cellWithAmazonsO;
			}
			for (k = 0; k < NUMBER_OF_AMAZONS; k++) {
				boolean isIsolated = true;
				boolean isTo = false;

				Cell c = lst1[k];
				if (k == selectedAmazon && movePlayerType == m_myStone
						&& m_phase == 0) {
					c = to;
					isTo = true;
				}

				// All m_dimension neighbours are checked, whatever the movement type.
				for (i = 0; i < m_dimension; i++) {
					Cell cl = c.m_closedCell[i];

					if (cl != null && cl.m_stone == 2
							&& cl.m_queenOwnership[q] < INFINITY) {
						isIsolated = false;
						break;
					}
				}

				if (isIsolated) {
					m_totalIsloatedAmazons[movePlayerType]++;

					// Flags the case where the amazon just moved has become isolated.
					if (isTo) {
						isFromIsolated = true;
					}
				} else {
					if (movePlayerType == 0) {
						if (m_queensX[k] < m_minQueen[0])
							m_minQueen[0] = m_queensX[k];
						if (m_queensX[k] > m_maxQueen[0])
							m_maxQueen[0] = m_queensX[k];

						if (m_kingX[k] < m_minKing[0])
							m_minKing[0] = m_kingX[k];
						if (m_kingX[k] > m_maxKing[0])
							m_maxKing[0] = m_kingX[k];

					} else {
						if (m_queensO[k] < m_minQueen[1])
							m_minQueen[1] = m_queensO[k];
						if (m_queensO[k] > m_maxQueen[1])
							m_maxQueen[1] = m_queensO[k];

						if (m_kingO[k] < m_minKing[1])
							m_minKing[1] = m_kingO[k];
						if (m_kingO[k] > m_maxKing[1])
							m_maxKing[1] = m_kingO[k];
					}
				}
			}
		}

		m_ownerKingValueAdj = m_ownerQueenValueAdj = 0;
		for (i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.m_cells[i];

			// Blocks are counted first, so in phase 1 the new block at to is counted here. The to
			// branch is reached only in phase 0, where to holds the mover's stone.
			if (cl.m_stone == 3) {
				m_totalBlocks++;
			}

			else if (cl.m_id == to.m_id) {
				// If the enemy queen map cannot reach the destination, the field m_moveRating is
				// set to STUPID.
				if (cl.m_queenOwnership[m_enStone] == INFINITY) // Check for
																// simple
																// blunder
				{
					m_moveRating = MoveRating.STUPID;
				}
			} else if (cl.m_stone == 2) {
				m_totalFreeCells++;
				int mv = cl.m_queenOwnership[m_myStone];
				int ev = cl.m_queenOwnership[m_enStone];

				// Cells at equal distance count for neither side. With mv = 1 and ev = 3 the mover
				// gains 1 in m_queenValue and dPOW2[1] - dPOW2[3] in the weighted sum.
				if (mv != ev) {

					if (mv == INFINITY) {
						m_myOnly[m_enStone]++;
						m_queenValue--;
						m_ownerQueenValueAdj -= dPOW2[ev];
					} else if (ev == INFINITY) {
						m_myOnly[m_myStone]++;
						m_queenValue++;

						if (cl == to) {
							// cell my own only and queen cannot move there
							res = MoveRating.STUPID;
						}

						m_ownerQueenValueAdj += dPOW2[mv];
					} else if (mv < ev) {
						m_queenValue++;
						m_ownerQueenValueAdj += dPOW2[mv];
						m_ownerQueenValueAdj -= dPOW2[ev];
					} else {
						m_queenValue--;
						m_ownerQueenValueAdj += dPOW2[mv];
						m_ownerQueenValueAdj -= dPOW2[ev];

					}
				}

				// The king maps exist only in phase 1, so only then are they compared.
				if (m_phase != 0) {
					// King ownership
					mv = cl.m_kingOwnership[m_myStone];
					ev = cl.m_kingOwnership[m_enStone];

					if (mv != ev) {
						if (mv == INFINITY) {
							m_kingValue--;
							m_ownerKingValueAdj -= dPOW2[ev];
						} else if (ev == INFINITY) {
							m_kingValue++;
							m_ownerKingValueAdj += dPOW2[mv];
						} else if (mv < ev) {
							m_kingValue++;
							m_ownerKingValueAdj += dPOW2[mv];
							m_ownerKingValueAdj -= dPOW2[ev];
						} else {
							m_kingValue--;
							m_ownerKingValueAdj += dPOW2[mv];
							m_ownerKingValueAdj -= dPOW2[ev];
						}
					}
				}
			}
		}

		// Isolating the moved amazon is rated STUPID unless all four of the mover's amazons are
		// isolated.
		if (m_totalIsloatedAmazons[m_myStone] < 4 && isFromIsolated) {
			res = MoveRating.STUPID;
		}

		m_myOnlyValue = m_myOnly[m_myStone] - m_myOnly[m_enStone];

		return (res);
	}

	@Override
	public MoveResult onMove(MoveType moveType, Cell from, Cell to, int stone_n,
			int how) {

		MoveResult res = MoveResult.OK;

		m_totalInactiveAmazons[0] = 0;
		m_totalInactiveAmazons[1] = 0;

		if (moveType == MoveType.PREMOVE) {

			// Only getValueForOwnerShips increments these buckets, so they are cleared only on
			// this path; onDescMove shows the last values.
			m_weakAmazons1[0] = 0;
			m_weakAmazons1[1] = 0;

			m_weakAmazons2[0] = 0;
			m_weakAmazons2[1] = 0;

			m_weakAmazons3[0] = 0;
			m_weakAmazons3[1] = 0;

			m_weakAmazons4[0] = 0;
			m_weakAmazons4[1] = 0;

			// Phase 0 moves the amazon stone and phase 1 marks the target as a block, exactly as a
			// real move would.
			if (m_phase == 0) {
				from.m_stone = 2;
				to.m_stone = stone_n;
			} else {
				to.m_stone = 3;
			}

			m_moveRating = getValueForOwnerShips(from, to);

			if (m_moveRating == MoveRating.WIN) {
				res = MoveResult.WIN;
			} else if (m_moveRating == MoveRating.LOSE) {
				res = MoveResult.LOSE;
			} else if (m_moveRating != MoveRating.STUPID) {
				// Holding more than half the free cells alone counts as a coming win: with 30 free
				// cells, 16 exclusive cells are needed.
				if (m_myOnly[m_myStone] > m_totalFreeCells / 2) {
					m_moveRating = MoveRating.WILL_WIN;
				} else if (m_myOnly[m_enStone] > m_totalFreeCells / 2) {
					m_moveRating = MoveRating.WILL_LOSE;
				} else if (m_myOnly[m_myStone] > m_myOnly[m_enStone]) {
					if (m_totalIsloatedAmazons[m_enStone] == 4) {
						m_moveRating = MoveRating.WILL_WIN;
					}
				} else if (m_myOnly[m_myStone] < m_myOnly[m_enStone]) {
					if (m_totalIsloatedAmazons[m_myStone] == 4) {
						m_moveRating = MoveRating.WILL_LOSE;
					}
				}
			}

			// Sums the weighted terms; every difference is taken as mover minus opponent, except
			// the inactive and weak terms, which are opponent minus mover.
			m_moveValue = m_f_kingOwnership_move * m_kingValue;

			m_moveValue += m_f_queenOwnership_move * m_queenValue;

			m_moveValue += m_f_ownerQueenValueAdj_move * m_ownerQueenValueAdj;
			m_moveValue += m_f_ownerKingValueAdj_move * m_ownerKingValueAdj;
			m_moveValue += m_f_myCellOnly * m_myOnlyValue * m_myOnlyValue;

			m_moveValue += m_f_inactiveAmazons_move
					* (m_totalInactiveAmazons[m_enStone] - m_totalInactiveAmazons[m_myStone]);

			m_moveValue += m_f_weakAmazons1_move
					* (m_weakAmazons1[m_enStone] - m_weakAmazons1[m_myStone]);
			m_moveValue += m_f_weakAmazons2_move
					* (m_weakAmazons2[m_enStone] - m_weakAmazons2[m_myStone]);
			m_moveValue += m_f_weakAmazons3_move
					* (m_weakAmazons3[m_enStone] - m_weakAmazons3[m_myStone]);
			m_moveValue += m_f_weakAmazons4_move
					* (m_weakAmazons4[m_enStone] - m_weakAmazons4[m_myStone]);
			m_moveValue += m_f_totalMoves * (m_totalMoves[m_myStone] - m_totalMoves[m_enStone]);

			int balance;

			balance = (m_maxQueen[m_myStone] - m_minQueen[m_myStone])
					- (m_maxQueen[m_enStone] - m_minQueen[m_enStone]);

			m_moveValue += m_f_queen_balance * (balance);

			balance = (m_maxKing[m_myStone] - m_minKing[m_myStone])
					- (m_maxKing[m_enStone] - m_minKing[m_enStone]);

			m_moveValue += m_f_king_balance * (balance);

			// Scaled down as blocks grow. With enemy minimum 5, own minimum 9 and 20 blocks, the
			// term is 1.0 * (5 - 9) / 21, about -0.19.
			m_moveValue += m_f_weakestQueen
					* (m_minQueen[m_enStone] - m_minQueen[m_myStone])
					/ (m_totalBlocks + 1);

			// Undoes both phases with the same two lines: in phase 0 from gets the amazon back,
			// and in phase 1 from already holds it and the block at to is cleared.
			from.m_stone = stone_n;
			to.m_stone = 2;

			if (m_totalInactiveAmazons[m_myStone] == 4) {
				res = MoveResult.LOSE;
			} else if (m_totalInactiveAmazons[m_enStone] == 4) {
				res = MoveResult.WIN;
			}

		} else {

			if (moveType == MoveType.PERMANENT) {

				// Only queen movement (type 6) is checked as a queen-line move here.
				if (m_amazonGameType == 6) {
					if (!m_board.checkForQueenMove(from, to)) {
						m_xEnv.prompt("Invalid move, amazones move as chess queen", true);
						res = MoveResult.INVALID;
						return res;
					}
				}

				// In the block phase, a from cell that holds a different amazon of this side is
				// refused.
				if (m_phase != 0) {
					for (int i = 0; i < NUMBER_OF_AMAZONS; i++) {
						if (stone_n == 0) {
							if (m_cellWithAmazonsX[i] == from) {
								if (m_selectedAmazonIndex != i) {
									m_xEnv.prompt("Invalid amazon", true);
									res = MoveResult.INVALID;
									return res;
								} else {
									break;
								}
							}
						} else {
							if (m_cellWithAmazonsO[i] == from) {
								if (m_selectedAmazonIndex != i) {
									m_xEnv.prompt("Invalid amazon", true);
									res = MoveResult.INVALID;
									return res;
								} else {
									break;
								}
							}
						}

					}
				}
			}

			int i;
			// Updates the moved amazon's list entry and remembers its index for the block phase.
			if (m_phase == 0) {
				for (i = 0; i < NUMBER_OF_AMAZONS; i++) {
					if (stone_n == 0) {
						if (m_cellWithAmazonsX[i] == from) {
							m_selectedAmazonIndex = i;
							m_cellWithAmazonsX[i] = to;
							break;
						}
					} else {
						if (m_cellWithAmazonsO[i] == from) {
							m_selectedAmazonIndex = i;
							m_cellWithAmazonsO[i] = to;
							break;
						}
					}

				}

				from.m_stone = 2;
				to.m_stone = stone_n;
			} else {
				to.m_stone = 3;
			}

			Cell[] lst;
			// Visits the mover's amazons first and then the opponent's, as movePlayerType is
			// switched to m_enStone at the end of the first pass.
			for (int movePlayerType = m_myStone, j = 0; j < 2; j++) {

				if (movePlayerType == 0) {
					lst = m_cellWithAmazonsX;
				} else {
					lst = m_cellWithAmazonsO;
				}

				for (i = 0; i < NUMBER_OF_AMAZONS; i++) {

					if (m_amazonGameType == 4) {
						if (!lst[i].isFreeHorseMove()) {
							m_totalInactiveAmazons[movePlayerType]++;
							// In atari the game ends here and m_phase is left unchanged.
							if (m_isAtari) {
								res = (movePlayerType == m_myStone) ? MoveResult.LOSE
										: MoveResult.WIN;
								return res;
							}
						}
					} else {
						if (!lst[i].isFreeClosedCell()) {
							m_totalInactiveAmazons[movePlayerType]++;
							if (m_isAtari) {
								res = (movePlayerType == m_myStone) ? MoveResult.LOSE
										: MoveResult.WIN;
								return res;
							}
						}
					}

				}
				movePlayerType = m_enStone;
			}

			if (m_totalInactiveAmazons[m_myStone] == 4) {
				res = MoveResult.LOSE;
			} else if (m_totalInactiveAmazons[m_enStone] == 4) {
				res = MoveResult.WIN;
			} else if (m_phase == 0) {
				res = MoveResult.MOVE_AGAIN;
				m_phase = 1;
			} else {
				m_phase = 0;
			}
		}

		return res;
	}

	@Override
	public void onDescMove(StringBuffer s, Cell from, Cell to, int stone_n) {
		m_myStone = stone_n;
		m_enStone = (stone_n == 0) ? 1 : 0;

		super.onDescMove(s, from, to, stone_n);

		s.append("Total blocks: ");
		s.append(m_totalBlocks);
		s.append("\n");

		s.append("Total free cells: ");
		s.append(m_totalFreeCells);
		s.append("\n");

		s.append("Total moves: ");

		s.append(m_totalMoves[stone_n]);
		s.append(",");
		s.append(m_totalMoves[m_enStone]);
		s.append("\n");

		s.append("King value: ");
		s.append(m_kingValue);
		s.append("\n");
		s.append("Queen value: ");
		s.append(m_queenValue);
		s.append("\n");

		s.append("King onwership: ");
		s.append(to.m_ownership[7].pos_value[stone_n] + ","
				+ to.m_ownership[7].pos_value[m_enStone]);
		s.append("\n");

		s.append("Queen onwership: ");
		s.append(to.m_ownership[6].pos_value[stone_n] + ","
				+ to.m_ownership[6].pos_value[m_enStone]);
		s.append("\n");

		s.append("Total Inactive amazons: ");
		s.append(m_totalInactiveAmazons[stone_n] + ","
				+ m_totalInactiveAmazons[m_enStone]);
		s.append("\n");

		s.append("Amazons with one liberty: ");
		s.append(m_weakAmazons1[stone_n] + ","
				+ m_weakAmazons1[m_enStone]);
		s.append("\n");

		s.append("Amazons with two liberties: ");
		s.append(m_weakAmazons2[stone_n] + ","
				+ m_weakAmazons2[m_enStone]);
		s.append("\n");

		s.append("Amazons with three liberties: ");
		s.append(m_weakAmazons3[stone_n] + ","
				+ m_weakAmazons3[m_enStone]);
		s.append("\n");

		s.append("Amazons with four liberties: ");
		s.append(m_weakAmazons4[stone_n] + ","
				+ m_weakAmazons4[m_enStone]);
		s.append("\n");

		s.append("Isolated amazons: ");
		s.append(m_totalIsloatedAmazons[stone_n] + ","
				+ m_totalIsloatedAmazons[m_enStone]);
		s.append("\n");

		s.append("My stones only: ");
		s.append(m_myOnly[stone_n] + "," + m_myOnly[m_enStone]);
		s.append("\n");

	}

	@Override
	public MyMenu getGameMenu() {
		final String LBL_QUEEN_TYPE = MyMsg.get(152);

		if (m_mnuGame == null) {
			CMD_QUEEN = STONE_TYPE.toString(6);
			CMD_KING = STONE_TYPE.toString(7);
			CMD_HEX_5 = MyMsg.get(159, "5");
			CMD_HEX_6 = MyMsg.get(159, "6");

			CMD_RECTANGLE_BOARD = MyMsg.get(158);
			CMD_AMAZONS_ATARI = MyMsg.get(160, m_name);

			m_mnuAmazons = new XMenu(MyMsg.get(148, m_name), 12);

			m_mnuShape = new XMenu(149, 46);
			m_mnuQueenType = new XMenu(LBL_QUEEN_TYPE, 47);
			m_mnuGameType = new XMenu(51, 48);
			m_mnuOnwership = new XMenu(153, 49);

			// The square board offers none, queen or king maps; the hexagonal boards offer a plain
			// yes or no.
			if (m_dimension == 8) {

				m_mnuOnwership.add(MyMsg.get(2));
				m_mnuOnwership.add(CMD_QUEEN, ImageStones.me.getImage(0,
						6, -1));
				m_mnuOnwership.add(CMD_KING, ImageStones.me.getImage(0,
						7, -1));

			} else {
				m_mnuOnwership.add(1, ImageStones.me.getNoImage());
				m_mnuOnwership.add(0, ImageStones.me.getYesImage());
			}

			m_mnuOnwership.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuOnwership.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

			m_mnuShape.add(CMD_HEX_5, ImageStones.me.getImageHex());
			m_mnuShape.add(CMD_HEX_6, ImageStones.me.getImageHex());
			m_mnuShape.add(CMD_RECTANGLE_BOARD,
					ImageStones.me.getImageScheme(4));
			m_mnuShape.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuShape.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

			m_mnuQueenType.add(STONE_TYPE.toString(6),
					ImageStones.me.getImage(0, 6, 4));
			m_mnuQueenType.add(STONE_TYPE.toString(4),
					ImageStones.me.getImage(0, 4, 4));

			m_mnuQueenType.add(STONE_TYPE.toString(20),
					ImageStones.me.getImage(0, 20, 4));
			m_mnuQueenType.add(STONE_TYPE.toString(21),
					ImageStones.me.getImage(0, 21, 4));

			m_mnuQueenType.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuQueenType
					.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

			m_mnuGameType.add(m_name);
			m_mnuGameType.add(CMD_AMAZONS_ATARI);
			m_mnuGameType.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuGameType.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

			m_mnuAmazons.add(MyMsg.get(150), m_mnuShape,
					ImageStones.me.getFolderImage(false),
					ImageStones.me.getFolderImage(true));

			m_mnuAmazons.add(LBL_QUEEN_TYPE, m_mnuQueenType,
					ImageStones.me.getFolderImage(false),
					ImageStones.me.getFolderImage(true));

			m_mnuAmazons.add(MyMsg.get(11), m_mnuGameType,
					ImageStones.me.getFolderImage(false),
					ImageStones.me.getFolderImage(true));

			m_mnuAmazons.add(MyMsg.get(153), m_mnuOnwership,
					ImageStones.me.getFolderImage(false),
					ImageStones.me.getFolderImage(true));

			m_mnuAmazons.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

			m_mnuGame = m_mnuAmazons;

		}

		// Shape index 2 is the square board, 0 the small hexagon and 1 the large one, in the order
		// the shapes were added.
		if (m_dimension == 8) {
			m_mnuShape.setIndex(2);
		} else if (m_minSizeOfRow == 5) {
			m_mnuShape.setIndex(0);
		} else {
			m_mnuShape.setIndex(1);
		}

		// The movement-type menu is enabled only on the square board, because hexagonal boards
		// always use queen moves.
		if (m_dimension == 8) {
			if (m_amazonType == 4) {
				m_mnuQueenType.setIndex(1);
			} else {
				m_mnuQueenType.setIndex(0);
			}
			m_mnuAmazons.setEnabled(LBL_QUEEN_TYPE, true);
		} else {
			m_mnuAmazons.setEnabled(LBL_QUEEN_TYPE, false);
		}

		return m_mnuGame;
	}

	@Override
	public void afterMove() {
		m_maxOnwership_q_level = 10;
		m_maxOnwership_k_level = 10;
		ownership();

		m_board.setHowShowAvailableMoves(0);
	}

	@Override
	public boolean onCommand(String cmd) {
		boolean res = false;
		int t = XMenu.getSelectedId() - 45;

		boolean isRestart = false;

		int amazons_type = m_amazonType;

		switch (t) {
		case MENUID_SHAPE:

			if (cmd.equals(CMD_HEX_5)) {
				if (m_dimension != 6 || m_minSizeOfRow != 5) {
					m_dimension = 6;
					m_rows = m_cols = 0;
					m_minSizeOfRow = 5;
					m_maxSizeOfRow = 9;

					isRestart = true;
				}
			} else if (cmd.equals(CMD_HEX_6)) {
				if (m_dimension != 6 || m_minSizeOfRow != 6) {
					m_dimension = 6;
					m_rows = m_cols = 0;
					m_minSizeOfRow = 6;
					m_maxSizeOfRow = 11;

					isRestart = true;
				}
			} else if (cmd.equals(CMD_RECTANGLE_BOARD)) {
				if (m_dimension != 8) {
					m_dimension = 8;
					m_rows = m_cols = 10;
					m_minSizeOfRow = m_maxSizeOfRow = 0;

					isRestart = true;
				}
			}

			break;
		case MENUID_QTYPE:

			if (cmd.equals(STONE_TYPE.toString(6))) {
				amazons_type = 6;
			} else if (cmd.equals(STONE_TYPE.toString(4))) {
				amazons_type = 4;
			} else if (cmd.equals(STONE_TYPE.toString(20))) {
				amazons_type = 20;
			} else if (cmd.equals(STONE_TYPE.toString(21))) {
				amazons_type = 21;
			}

			// falls through
		case MENUID_GTYPE: {
			if (cmd.equals(m_name)) {
				if (m_isAtari) {
					m_isAtari = false;
					isRestart = true;
				}
			} else if (cmd.equals(CMD_AMAZONS_ATARI)) {
				if (!m_isAtari) {
					m_isAtari = true;
					isRestart = true;
				}
			}
		}

			// falls through
		case MENUID_OWNER: {
			// Message 2 and message 1 both turn the display off; message 0 and the queen entry
			// both show the queen map.
			if (MyMsg.isEqual(2, cmd)) {
				m_showOwnership = 0;
			} else if (MyMsg.isEqual(1, cmd)) {
				m_showOwnership = 0;
			} else if (MyMsg.isEqual(0, cmd)) {
				m_showOwnership = 6;
			} else if (cmd.equals(CMD_QUEEN)) {
				m_showOwnership = 6;
			} else if (cmd.equals(CMD_KING)) {
				m_showOwnership = 7;
			}
			break;
		}

		default:
			return res;
		}

		// A type change restarts only on the square board, because onBegin ignores the type on
		// hexagonal boards.
		if (amazons_type != m_amazonType) {
			m_amazonType = amazons_type;
			if (m_dimension == 8) {
				isRestart = true;
			}
		}

		if (isRestart) {
			Engine.getEngine().startNewGame();
		}

		return true;
	}

	@Override
	public XImage getImage(final int stone_n, final int type, final int set,
			int width, int height) {
		return ImageStones.me.getImage(stone_n, m_amazonGameType, set, width,
				height);
	}

	@Override
	public final int getShowOwnership() {
		return m_showOwnership;
	}

	@Override
	public final int getSubCode() {
		m_subCode = 0;

		if (m_dimension == 6) {
			if (m_minSizeOfRow == 5) {
				m_subCode |= 2;
			} else {
				m_subCode |= 4;
			}
		}

		if (m_amazonType == 4) {
			m_subCode |= 16;
		} else if (m_amazonType == 20) {
			m_subCode |= 32;
		} else if (m_amazonType == 21) {
			m_subCode |= 64;
		}

		if (m_isAtari)
			m_subCode |= 8;

		return m_subCode;
	}

	@Override
	public void setSubCode(final int code) {
		m_subCode = code;

		if (((m_subCode) & 8) == 0)
			m_isAtari = false;
		else
			m_isAtari = true;

		if ((m_subCode & 16) != 0) {
			m_amazonType = 4;
		} else if ((m_subCode & 32) != 0) {
			m_amazonType = 20;
		} else if ((m_subCode & 64) != 0) {
			m_amazonType = 21;
		} else {
			m_amazonType = 6;
		}

		// Also sets the board type, as the shape menu does not set it here.
		if ((m_subCode & 2) != 0) {
			m_dimension = 6;
			m_rows = m_cols = 0;
			m_minSizeOfRow = 5;
			m_maxSizeOfRow = 9;
			m_boardType = BoardType.HEX;
		} else if ((m_subCode & 4) != 0) {
			m_dimension = 6;
			m_rows = m_cols = 0;
			m_minSizeOfRow = 6;
			m_maxSizeOfRow = 11;
			m_boardType = BoardType.HEX;
		} else {
			m_dimension = 8;
			m_rows = m_cols = 10;
			m_minSizeOfRow = m_maxSizeOfRow = 0;
			m_boardType = BoardType.TIKTAKTOE;
		}
	}
}
