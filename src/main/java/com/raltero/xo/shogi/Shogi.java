/*
 * Implements shogi on a 9x9 board for the shared game framework. It sets up the opening position,
 * lists pseudo-legal moves and drops for the search, and applies or tries single moves. onMove
 * updates the board and both hands, then either takes its result from the native engine or calls
 * calculateAttacks. calculateAttacks rebuilds per-cell attack counts, material, mobility and
 * exchange results from the mover's view, and the check, checkmate and scoring code read those
 * counts, so it must run before them. Captured pieces go to the captor's hand as their unpromoted
 * type, and savePosition and restPosition copy both hands to and from a per-level stack so the
 * search can undo them.
 */
package com.raltero.xo.shogi;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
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
import com.raltero.xo.base.XoAble;

/*
 * Stone codes: 0 and 1 are the players, 2 is an empty cell.
 * Figure types: 8 pawn, 9 lance, 10 knight, 11 silver, 12 gold, 13 bishop, 14 rook, 15 king,
 * 16..19 promoted pawn, lance, knight and silver, 20 promoted bishop, 21 promoted rook.
 */
public final class Shogi extends BaseGame implements XoAble {

	
	static final int SHOGI_BOARD_SIZE = 9;
	static final int SHOGI_BOARD_CELLS = SHOGI_BOARD_SIZE * SHOGI_BOARD_SIZE;
	/**
	 * Number of hand slots. A hand index is the unpromoted piece type minus 8, so pawn (8) through
	 * rook (14) use slots 0 to 6.
	 */
	static final int MAX_SHOGI_PULL = 7;
	/**
	 * Length of the per-type tables below, which are indexed by type minus 8 and so cover types 8
	 * to 21.
	 */
	static final int TOTAL_SHOGI_FIGURES = 14;
	/**
	 * Stone 0 starts on row 0, with its bishop and rook on row 1 and its pawns on row 2. Stone 1
	 * mirrors this from row 8, so the rook and bishop columns swap between the sides.
	 */
	static final int m_iXRow = 0;
	static final int m_rookColForWhite = 7;
	static final int m_bishopColForWhite = 1;
	static final int m_iORow = SHOGI_BOARD_SIZE-1;
	static final int m_rookColForBlack = 1;
	static final int m_bishopColForBlack = 7;
	static final int m_iXSecondRow = 1;
	static final int m_iOSecondRow = m_iORow-1;

	/**
	 * Direction indices into a cell's m_closedCell neighbours: stone 0 moves forward along index 1
	 * and stone 1 along index 0. Indices 0 to 3 are the lines the rook walks and 4 to 7 the ones
	 * the bishop walks.
	 */
	static final int PAWN_X_DIRECTION = 1;
	static final int PAWN_O_DIRECTION = PAWN_X_DIRECTION-1;

	/**
	 * These counts must match the lengths of the direction tables below, since the loops use them
	 * as bounds.
	 */
	static final int TOTAL_SILVER_MOVES = 5;
	static final int TOTAL_GOLD_MOVES = 6;


	/**
	 * A silver reaches forward and along all four diagonals. A gold reaches the four straight
	 * lines plus two diagonals: 5 and 7 for stone 0, 4 and 6 for stone 1.
	 */
	static final int[] SILVER_X_DIRECTIONS = {1, 4, 5, 6, 7};
	static final int[] SILVER_O_DIRECTIONS = {0, 4, 5, 6, 7};
	static final int[] GOLD_X_DIRECTIONS = {0, 1, 2, 3, 5, 7};
	static final int[] GOLD_O_DIRECTIONS = {0, 1, 2, 3, 4, 6};

	/**
	 * Per-type values indexed by type minus 8. calculateAttacks sums them for board material, and
	 * onMove uses them for captures. For a piece held in hand, F_FIGURES_IN_HAND is added on top;
	 * for a piece standing in its promotion zone, F_FIGURES_CAN_BE_PROMOTED is added.
	 */
	static final int[] F_FIGURES = {4000, 100, 430, 450, 640, 690, 890, 1040, 420, 630, 640, 670, 1150, 1300};
	static final int[] F_FIGURES_IN_HAND = {0,15, 50,60,80,90,220, 230, 0,0,0,0,0,0};
	static final int[] F_FIGURES_CAN_BE_PROMOTED = {0,100, 50,100,80,0,80, 50, 0,0,0,0,0,0};
	/**
	 * Bonus for a side's own pawns. Stone 0 reads it at the cell id and stone 1 at m_totalCells -
	 * id - 1, so both sides get the same bonus relative to their own start.
	 */
	static final int[] PAWN_POS = {
		0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,
		1,1,1,1,1,1,1,1,1,
		3,3,3,3,3,3,3,3,3,
		0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,
	};
	/**
	 * Phase 0 to 3, set by getListMoves from the cell count reached by the less mobile side in the
	 * last calculateAttacks.
	 */
	int m_phase;

	
	/**
	 * Snapshot of both hands at one search level: the total count and the per-slot count for each
	 * side.
	 */
	final class ShogiPos {
		int m_totalParatroupsX,m_totalParatroupsO;
	
		int[] m_paratroups_x = new int[MAX_SHOGI_PULL];
		int[] m_paratroups_o = new int[MAX_SHOGI_PULL];

	}

	/**
	 * savePosition and restPosition index this stack directly by level, so a level must stay
	 * between 0 and 49.
	 */
	static final int MAX_SHOGI_POS = 50;
	private ShogiPos[] m_shogiStack = new ShogiPos[MAX_SHOGI_POS];

	/**
	 * Chooses the piece image set. onCommand switches it, getImage reads it, and it is saved as
	 * "E" or "C".
	 */
	private boolean m_isUseEngSet = true;
	private XMenu m_mnuStoneSet;
	
	public Shogi() {
		m_name = "Shogi";
		m_code = 2;
		m_boardType = BoardType.SHOGI;

		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		
		m_releaseDate = "January 26, 2011";
		
		m_webPageRule = "shogi";
		
		m_rows =SHOGI_BOARD_SIZE ;
		m_cols = m_rows;
		m_totalCells = m_rows * m_cols;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		
		m_typeForStoneToView = 15;
		m_canBeKillStone = true;
		m_minStoneType = 8;
		
		m_isOptions = true;
		
		m_useDialogForSelectStone = true;
		
		m_isSetupPos = false;
		
		m_maxLevel = 6;
		
		m_isDrawArrow = true;
		
		m_isPull = true;
		
		// Slots 12 to 16 get a limit of 15 and slots 0 to 11 a limit of 5. j counts the slots
		// already set, so it first passes 5 at slot 11.
		for (int i = 16,j=0; i >=0 ;i--) {
			m_iMaxMovesForSearch[i] = 15;
			if ((++j) > 5) {
				m_iMaxMovesForSearch[i] = 5;
			}
		}
		// Every level gets its own snapshot object up front, so savePosition can overwrite fields
		// without allocating.
		for (int i = MAX_SHOGI_POS-1; i >=0;i--) {
			m_shogiStack[i] = new ShogiPos(); 
		}

		m_notationCEngine = NOTATION.AN;
		m_notation = NOTATION.AN;

		Castle.init();
		// With engine 1, onSelectCell hands cell marking to CEngine. onMove asks CEngine for the
		// result first for any nonzero value.
		m_iCurrentEngine = 1;		
		m_isCSearchEngine = true;
	}

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.shogi.Shogi","Chess games","xo/shogi.png");
	}
	@Override
	public void setEA(int ea) {
	}

	@Override
	public MyMenu getGameMenu() {
		// The menus are built once and kept. m_mnuStoneSet is created only here, so getGameMenu
		// must run before onNewMenu uses it.
		if (m_mnuGame == null) {
			m_mnuStoneSet = new XMenu(MyMsg.get(147),12);
			m_mnuStoneSet.add(MyMsg.get(34));
			m_mnuStoneSet.add(MyMsg.get(35));
			m_mnuStoneSet.add(MyMenu.BACK,ImageStones.me.getBackImage());
			m_mnuStoneSet.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());

			m_mnuGame = new XMenu(MyMsg.get(148,m_name),12);
			m_mnuGame.add(MyMsg.get(147),m_mnuStoneSet);
			
			m_mnuGame.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
		}
		return m_mnuGame;
	}
	
	@Override
	public void onNewMenu(String root,String subroot) {
		// Index 1 is the second item added above, which onCommand maps to m_isUseEngSet = true, so
		// the menu shows the current choice.
		if (m_isUseEngSet) {
			m_mnuStoneSet.setIndex(1);
		} else {
			m_mnuStoneSet.setIndex(0);
		}
	}
	@Override
	public boolean onCommand(String cmd) {
		// Any other command leaves the choice unchanged, and true is returned in every case.
		if (cmd.equals(Message.get(34))) {
			m_isUseEngSet = false;
		} else if (cmd.equals(Message.get(35))) {
			m_isUseEngSet = true;
		}
		return true;
	}

	/**
	 * Maps pawn, lance, knight, silver, bishop and rook to their promoted types. Gold, king and
	 * already promoted types are returned unchanged, which getListMoves relies on to skip
	 * promotion for them. getBaseType below is the exact inverse.
	 */
	private int getPromotedType(int t) {
		switch (t) {
		case 8:
			t = 16;
			break;
		case 9:
			t = 17;
			break;
		case 10:
			t = 18;
			break;
		case 11:
			t = 19;
			break;
		case 13:
			t = 20;
			break;
		case 14:
			t = 21;
			break;
		}
		return t;
	}
	int getBaseType(int t){
		switch (t) {
		case 16:
			t = 8;
			break;
		case 17:
			t = 9;
			break;
		case 18:
			t = 10;
			break;
		case 19:
			t = 11;
			break;
		case 20:
			t = 13;
			break;
		case 21:
			t = 14;
			break;
		}
		return t;
		
	}
	@Override
	public boolean isDoSomethingBeforeMove(Cell fromCl, Cell cl) {
		if (fromCl != null) {
			if (isPromotedArea(fromCl.m_stone,cl.m_row)) {
				// A promotion is preselected only when the selection has been held for at least 3
				// time units. The method always returns false.
				if (m_board.getSelectionTime() >= 3L)  {
					int t = getPromotedType(fromCl.m_type);
					m_board.setMoveType(t);
				}
				
			}
		}
		return false;
	}
	/**
	 * Promotion zone: rows 6 to 8 for stone 0 and rows 0 to 2 for stone 1. A negative row, or any
	 * other stone value, gives false.
	 */
	private boolean isPromotedArea(int nStone,int iRow) {
		boolean f = false;
		if (iRow >= 0) {
			if (nStone == 0 && iRow >= 6) {
				f = true;
			} else if (nStone == 1 && iRow <= 2) {
				f = true;
			}
		}
		return f;
	}
	/**
	 * A drop needs an empty cell (stone 2). A pawn also needs its column free of the dropping
	 * side's unpromoted pawns; promoted pawns (type 16) do not block.
	 */
	private boolean isValidDrop(Cell cl,
			int nStone, int iType) {
		boolean f = false;
		if (cl.m_stone == 2) {
			if (iType == 8) {
				int c = cl.m_col;
				f = true;
				for (int i = 0; i < m_rows; i++) {
					if (m_board.getCell(i, c).m_stone == nStone && m_board.getCell(i,c).m_type == iType) {
						f = false;
						break;
					}
				}
			} else {
				f = true;
			}
		}
		return f;
	}
	/**
	 * The one piece of stone that attacks the other king, found by taking each piece's attacks
	 * back and putting them again; null when two pieces give check.
	 */
	private Cell getChecker(int stone) {
		Cell checker = null;
		for (int i = 0; i < m_totalCells; i++) {
			Cell c = m_board.getCell(i);
			if (c.m_stone != stone) {
				continue;
			}
			// Taking this piece's attacks away and putting them back leaves the maps as they were,
			// and m_check[stone] changes only if this piece hits the king. The maps must be
			// current from calculateAttacks.
			int n = m_check[stone];
			updateAttacks(c, stone, -1);
			boolean isChecker = m_check[stone] != n;
			updateAttacks(c, stone, 1);
			if (isChecker) {
				if (checker != null) {
					return null;
				}
				checker = c;
			}
		}
		return checker;
	}
	/**
	 * Decides mate after calculateAttacks has found that stoneOfMaxPlayer gives check. It needs
	 * three things: the king has no unattacked cell to move to, the checker cannot be taken, and
	 * no cell between a long-range checker and the king can be covered.
	 */
	private boolean isCheckmate(Cell cl,int stoneOfMaxPlayer,int stoneOfMinPlayer) {
		boolean f = false;
		
		// The check may come from another piece than the one moved (a discovered check), so the
		// tests below take the checking piece. A double check can be met by a king move only.
		Cell checker = getChecker(stoneOfMaxPlayer);
		boolean isDoubleCheck = checker == null;
		if (!isDoubleCheck) {
			cl = checker;
		}
		// Goes on only if the defender's king cell is attacked. The checker must also be
		// unanswerable: either there is a double check, or the defender's count on the checker's
		// cell is zero or less and the attacker's count on it is not higher.
		if (m_kings[stoneOfMinPlayer].m_ownership[0].move_value[stoneOfMaxPlayer] != 0 &&
			 (isDoubleCheck ||
			 cl.m_ownership[0].move_value[stoneOfMaxPlayer] <= cl.m_ownership[0].move_value[stoneOfMinPlayer] &&
			 cl.m_ownership[0].move_value[stoneOfMinPlayer] <=0)) {
			
			f = true;
			// Each neighbour of the king that is off its own side's pieces is an escape if the
			// attacker's total count there is zero. One such cell ends the test as not mate.
			for (int i = 0; i < m_dimension; i++) {
				Cell clKing = m_kings[stoneOfMinPlayer].m_closedCell[i];
				if (clKing != null) {
					if (clKing.m_stone != stoneOfMinPlayer) {
						if (clKing.m_ownership[0].move_value[stoneOfMaxPlayer] == 0) {
							f = false;
							break;
						}
					}
				}
			}
			if (f && !isDoubleCheck) {
				// The step pieces listed here attack only adjacent or knight cells, so nothing can
				// be placed between them and the king.
				switch (cl.m_type) {
				case 8:
				case 10:
				case 11:
				case 12:
				case 16:
				case 17:
				case 18:
				case 19:
					break;
				default:
					// a long-range attack can be blocked on the line between the king and the attacker
					int d = m_kings[stoneOfMinPlayer].getDirectionTo(cl);
					Cell cl2 = m_kings[stoneOfMinPlayer].m_closedCell[d]; 
					// Any piece in the defender's hand counts as a possible drop on each cell of
					// the line, whatever its type.
					int inHand = (stoneOfMinPlayer == 0) ? m_totalParatroupsX : m_totalParatroupsO;
					while (cl2.m_id != cl.m_id) {
						// A cell blocks the check if the defender covers it twice, or once with a
						// piece other than its king, since the king cannot interpose on its own
						// line, or if the defender can drop a piece from hand on it.
						if (inHand != 0 || cl2.m_ownership[0].move_value[stoneOfMinPlayer] > 1
								|| (cl2.m_ownership[0].move_value[stoneOfMinPlayer] != 0 && cl2.m_ownership[15].move_value[stoneOfMinPlayer] == 0)) { 
							f = false;
							break;
						}
						cl2 = cl2.m_closedCell[d];
					}
					break;
				}
			}
		}
		return f;
	}
	
	/**
	 * The king cell of each side, refreshed on every calculateAttacks pass and by
	 * checkKingForSetupMode.
	 */
	Cell[] m_kings = new Cell[2];
	/**
	 * m_check[s] counts the attacks side s has on the other side's king. calculateAttacks resets
	 * it, and king moves never add to it because the king case in updateAttacks skips markAttack.
	 */
	private int[] m_check = new int[2];
	/**
	 * Scratch lists for calculateAttackForce: the types of the owner's and the enemy's attackers
	 * on one cell, in type-number order.
	 */
	private int[] m_my = new int[32];
	private int[] m_en = new int[32];
	/**
	 * Indexed by type minus 8, like F_FIGURES. calculateAttackForce reads the value of the piece
	 * on the cell and of each attacker from it.
	 */
	static final int[] s_figuresAttack = {8,16,9,10,17,11,18,19,12,13,14,20,21,15};
	/**
	 * Per type (minus 8): mobility sums the cells reached by pieces of that type, and inactive
	 * counts pieces of that type that reach none. Each is split into the evaluating side and its
	 * enemy.
	 */
	int[] m_mobilityMy = new int[14];
	int[] m_mobilityEn = new int[14];
	int[] m_inactiveMy = new int[14];
	int[] m_inactiveEn = new int[14];
	/**
	 * Sum over the evaluating side's attacked pieces of their exchange results, subtracted as
	 * calculated whatever the sign. onMove adds it into the premove score.
	 */
	int m_force;
	int m_value;
	int m_totalMy;
	int m_totalEn;
	/**
	 * Count of non-king pieces per side, reset and filled on each calculateAttacks pass.
	 */
	int[] m_nonKingType = new int[2];
	/**
	 * Plays out an exchange on cl, where stoneOfMaxPlayer owns the piece and stoneOfMinPlayer
	 * attacks it. iA starts at the piece's table value; step i takes away the i-th enemy
	 * attacker's value and, from step 1 on, adds back the value of the previous defender. It stops
	 * as soon as iA is positive. Example with made-up values: the piece is worth 10 and the first
	 * attacker 4, so step 0 gives 6 > 0 and the result is 6. With no defenders, the full piece
	 * value is returned.
	 */
	private int calculateAttackForce(int stoneOfMaxPlayer,int stoneOfMinPlayer,Cell cl,int iType) {
		int nTotalMy = 0;
		int nTotalEn = 0;
		for (int i = 8; i <= 21 ; i++) {
			int nCellsMy = cl.m_ownership[i].move_value[stoneOfMaxPlayer]; 
			int nCellsEn = cl.m_ownership[i].move_value[stoneOfMinPlayer]; 
			for (; nCellsMy > 0; nCellsMy--) {
				m_my[nTotalMy++] = i;
			}
			for (; nCellsEn > 0; nCellsEn--) {
				m_en[nTotalEn++] = i;
			}
		}
		int iA = 0;
		if (nTotalMy != 0) {
			int nMin = (nTotalMy < nTotalEn) ? nTotalMy : nTotalEn;
			iA = s_figuresAttack[iType];
			for (int i = 0; i < nMin; i++) {
				if (i > 0) {
					iA += s_figuresAttack[m_my[i-1]-8];
				}
				iA -= s_figuresAttack[m_en[i]-8];
				if (iA > 0) {
					break;
				}
			}
		} else {
			iA = s_figuresAttack[iType];
		}
		return iA;
	}	

	private int markAttack(Cell clarh, Cell cl2, int nStone, int nStone2, int increment) {
		// Updates the per-type count for the attacking piece's type and the total at index 0
		// together, so the total stays the sum over types.
		cl2.m_ownership[clarh.m_type].move_value[nStone] += increment;
		cl2.m_ownership[0].move_value[nStone] += increment;
		if (cl2.m_stone == nStone2 && cl2.m_type == 15) {
			m_check[nStone] += increment;
		}
		// Always 1, so callers can add the result to count the cells reached.
		return 1;
	}

	/**
	 * Rebuilds all state from nStone's view, in three passes that must run in order. The first
	 * pass clears each cell's counts and sums material with zone and pawn bonuses. The second lays
	 * down every piece's attacks and tallies mobility. The third, which needs the finished attack
	 * maps, runs the exchange test on each attacked piece.
	 */
	private void calculateAttacks(int nStone) {
		m_force = 0;
		m_totalMy = 0;
		m_totalEn = 0;
		m_activeMove = 0;
		m_value = 0;
		// Both check counters are cleared here, since markAttack only adds to them during the
		// passes below.
		m_check[0]=m_check[1]=0;
		int nStoneOfEn = (nStone == 0) ? 1 : 0;

		for (int i = 0; i < TOTAL_SHOGI_FIGURES; i++) {
			m_mobilityMy[i] = 0;							
			m_mobilityEn[i] = 0;
			m_inactiveMy[i] = 0;
			m_inactiveEn[i] = 0;
		}
			
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			cl.m_canBeKilled = 0;
			cl.m_ownership[0].move_value[0] = cl.m_ownership[0].move_value[1] = 0;
			for (int k = 8; k <= 21; k++) {
				cl.m_ownership[k].move_value[0] = 0;
				cl.m_ownership[k].move_value[1] = 0;
			}
			if (cl.m_stone == nStone) {
				if (isPromotedArea(nStone,cl.m_row)) {
					m_value += F_FIGURES_CAN_BE_PROMOTED[cl.m_type-m_minStoneType];
				}
				m_value += F_FIGURES[cl.m_type-m_minStoneType];
				// Kings of both sides are stored while scanning, so m_kings always points at the
				// current king cells.
				if (cl.m_type == 15) {
					m_kings[cl.m_stone] = cl; 
				} else if (cl.m_type == 8) {
					if (nStone == 0) {
						m_value += PAWN_POS[cl.m_id];
					} else {
						m_value += PAWN_POS[m_totalCells-cl.m_id-1];
					}
				}
			} else if (cl.m_stone != 2) { //enemy
				if (isPromotedArea(nStoneOfEn,cl.m_row)) {
					m_value -= F_FIGURES_CAN_BE_PROMOTED[cl.m_type-m_minStoneType];
				}
				m_value -= F_FIGURES[cl.m_type-m_minStoneType];
				if (cl.m_type == 15) {
					m_kings[cl.m_stone] = cl; 
				} else if (cl.m_type == 8) {
					// The enemy pawn row is counted from nStone's side. Enemy pawns on that
					// relative row 4 or 5 cost 1 or 2 points.
					int iRow = (nStone == 0) ? cl.m_row : (m_rows-cl.m_row-1);
					if (iRow == 4) {
						m_value -= 1;
					} else if (iRow == 5) {
						m_value -= 2;
					}

				}
			}
		}
		// A piece in hand is worth its board value plus its hand bonus, times the count. For
		// example, two pawns give 2 * (F_FIGURES_IN_HAND[0] + F_FIGURES[0]).
		int[] paratroupsMy = (nStone == 0) ? m_paratroups_x : m_paratroups_o; 
		int[] paratroupsEn = (nStone == 1) ? m_paratroups_x : m_paratroups_o; 
		for (int i = 0; i < MAX_SHOGI_PULL; i++) {
			if (paratroupsMy[i] != 0) {
				m_value += paratroupsMy[i]*(F_FIGURES_IN_HAND[i]+F_FIGURES[i]);
			}
			if (paratroupsEn[i] != 0) {
				m_value -= paratroupsEn[i]*(F_FIGURES_IN_HAND[i]+F_FIGURES[i]);
			}
		}
		m_nonKingType[0] = m_nonKingType[1] = 0;
		for (int i = 0; i < m_totalCells; i++) {
			Cell clarh = m_board.getCell(i);
			if (clarh.m_stone == 2) {
				continue;
			}
			int nCells  = updateAttacks(clarh,clarh.m_stone,1);
			int iType = clarh.m_type-m_minStoneType; 

			if (clarh.m_type != 15) {
				m_nonKingType[clarh.m_stone]++;
			}
			if (nCells == 0) {
				if (clarh.m_stone == nStone) {
					m_inactiveMy[iType]++; 
				}else {
					m_inactiveEn[iType]++;
				}
			} else {
				if (clarh.m_stone == nStone) {
					m_mobilityMy[iType] += nCells;
					m_totalMy += nCells; 
				}else {
					m_mobilityEn[iType] += nCells;
					m_totalEn += nCells; 
				}
			}
		}
		// Needs the complete attack maps from the pass above. A piece attacked by the other side
		// gets m_canBeKilled set only when its exchange result is positive.
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			if (cl.m_stone != 2) {
				int stoneOfMaxPlayer = cl.m_stone;
				int stoneOfMinPlayer = (stoneOfMaxPlayer == 0) ? 1 : 0; 
				if (cl.m_ownership[0].move_value[stoneOfMinPlayer] > 0) {
					int force = calculateAttackForce(stoneOfMaxPlayer,stoneOfMinPlayer,cl,cl.m_type-8);
					if (force > 0) {
						cl.m_canBeKilled = force;
					} 
					if (cl.m_stone == nStone) {
						m_force -= force;
					}
				}
			}
		}
	}

	/**
	 * Adds increment (-1 takes it back) to the per-type counter m_ownership[type] and the total
	 * m_ownership[0] of each reached cell. It also adds to m_check[nStone] when that cell holds
	 * the other side's king. Returns the count of on-board cells reached, own-occupied ones
	 * included.
	 */
	private int updateAttacks(Cell clarh,int nStone,int increment) {
		int nCells = 0;
		int nStone2 = (nStone == 0)?1:0;
		// A side's forward direction is the same for pawn, lance and knight. The lance walks it
		// until the board edge or the first piece.
		int iDF = (nStone == 0) ? PAWN_X_DIRECTION : PAWN_O_DIRECTION;
		switch (clarh.m_type) {
		case 8:
			{
				Cell cl2 = clarh.m_closedCell[iDF];
				if (cl2 != null) {
					nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
				}
			}
			break;
		case 9:
			for (Cell cl2 = clarh.m_closedCell[iDF]; cl2 != null; cl2 = cl2.m_closedCell[iDF]) {
				nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
				// Sliding lines mark the first occupied cell, own or enemy, and then stop, so
				// cells behind a blocker are never counted.
				if (cl2.m_stone != 2) {
					break;
				}
			}
			break;
		case 10:
			{
				// Two steps forward, then neighbours 2 and 3 of that cell are the two knight
				// targets. If either forward step leaves the board, the knight attacks nothing.
				Cell cl2 = clarh.m_closedCell[iDF];
				if (cl2 != null) {
					cl2 = cl2.m_closedCell[iDF];
					if (cl2 != null) {
						for (int i = 2; i <= 3; i++) {
							Cell cl3 = cl2.m_closedCell[i];
							if (cl3 != null) {
								nCells += markAttack(clarh, cl3, nStone, nStone2, increment);
							}
						}
					}
				}
			}
			break;
		case 13:
		case 14:
		case 20:
		case 21:
			{
				// Bishop types walk the directions 4 to 7 and rook types walk 0 to 3. step picks
				// the other group, which the promoted types (20, 21) add as single steps.
				int first = (clarh.m_type == 13 || clarh.m_type == 20) ? 4 : 0;
				int step = (first == 4) ? 0 : 4;
				for (int iD = first; iD < first + 4; iD++) {
					for (Cell cl2 = clarh.m_closedCell[iD]; cl2 != null; cl2 = cl2.m_closedCell[iD]) {
						nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
						if (cl2.m_stone != 2) {
							break;
						}
					}
				}
				if (clarh.m_type == 20 || clarh.m_type == 21) {
					for (int iD = step; iD < step + 4; iD++) {
						Cell cl2 = clarh.m_closedCell[iD];
						if (cl2 != null) {
							nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
						}
					}
				}
			}
			break;
		case 11:
			{
				int[] direction = nStone == 0 ? SILVER_X_DIRECTIONS : SILVER_O_DIRECTIONS;
				for (int i = 0; i < TOTAL_SILVER_MOVES; i++) {
					Cell cl2 = clarh.m_closedCell[direction[i]];
					if (cl2 != null) {
						nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
					}
				}
			}
			break;
		case 12:
		case 16:
		case 17:
		case 18:
		case 19:
			{
				int[] direction = nStone == 0 ? GOLD_X_DIRECTIONS : GOLD_O_DIRECTIONS;
				for (int i = 0; i < TOTAL_GOLD_MOVES; i++) {
					Cell cl2 = clarh.m_closedCell[direction[i]];
					if (cl2 != null) {
						nCells += markAttack(clarh, cl2, nStone, nStone2, increment);
					}
				}
			}
			break;
		case 15:
			{
				// The king counts its neighbours directly without markAttack, so its attacks never
				// add to m_check.
				for (int iD = 0; iD < m_dimension; iD++) {
					Cell cl2 = clarh.m_closedCell[iD];
					if (cl2 != null) {
						cl2.m_ownership[clarh.m_type].move_value[nStone] += increment;
						cl2.m_ownership[0].move_value[nStone] += increment;
						++nCells;
					}
					
				}
			}
			break;
		}
		return nCells;
		
	}
	@Override
	public void savePosition(int level) {
		// Copies both hand totals and all seven slots into the snapshot for this level;
		// restPosition copies them back.
		ShogiPos p = m_shogiStack[level];
		p.m_totalParatroupsX = m_totalParatroupsX;
		p.m_totalParatroupsO = m_totalParatroupsO;
		for (int i = 0; i < MAX_SHOGI_PULL; i++) {
			p.m_paratroups_x[i] = m_paratroups_x[i];
			p.m_paratroups_o[i] = m_paratroups_o[i];
		}
	}
	@Override
	public void restPosition(int level) {
		ShogiPos p = m_shogiStack[level];
		m_totalParatroupsX = p.m_totalParatroupsX; 
		m_totalParatroupsO = p.m_totalParatroupsO;
		for (int i = 0; i < MAX_SHOGI_PULL; i++) {
			m_paratroups_x[i] = p.m_paratroups_x[i];
			m_paratroups_o[i]= p.m_paratroups_o[i];
		}
	}

	@Override
	public void afterMove() {
		// After each move both hands are deselected and every cell's availability mark is cleared.
		m_board.getPull(0).unselect();
		m_board.getPull(1).unselect();
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}
	
	@Override
	public int selectTypeForLongMove(Cell fromCl,Cell cl) {
		// A long move into the mover's promotion zone always promotes; otherwise the type is kept.
		if (isPromotedArea(fromCl.m_stone,cl.m_row)) {
			return getPromotedType(fromCl.m_type);
		} else { 
			return fromCl.m_type;
		} 
	}

	@Override
	public void onSelectCell() {
		// With no source cell selected, the player is dropping from hand. Every empty cell that
		// passes isValidDrop, the same-column pawn check and the pawn-check rule is marked
		// available.
		Cell selectCell = m_board.getCellFrom();
		if (selectCell == null) {
			int nStone = Engine.getEngine().getCurStone();
			int iType = m_board.getTypeFromPull();
			// A negative type means nothing is picked in the hand, so all marks are cleared and
			// nothing is shown.
			if (iType < 0) {
				m_board.setAvailable(Available.NOT_AVAILABLE);
				return;
			}
			for (int i = 0; i < m_totalCells; i++) {
				Cell cl = m_board.getCell(i);
				if (isValidDrop(cl,nStone,iType)) {
					boolean f = true;
					if (iType == 8) {
						for (int row = 0; row < m_rows; row++) {
							Cell cl2 = m_board.getCell(row,cl.m_col);
							if (cl2.m_stone == nStone && cl2.m_type == 8) {
								f = false;
								break;
							}
						}
						if (f) {
							// a dropped pawn may not attack the enemy king
							int d = (nStone == 0) ? PAWN_X_DIRECTION : PAWN_O_DIRECTION; 
							Cell cl2 = cl.m_closedCell[d];
							if (cl2 != null) {
								if (cl2.m_stone != 2 && cl2.m_stone != nStone && cl2.m_type == 15) {
									f = false;
								}
							}
						}
					}
					if (f) {
						cl.setAvailable(Available.AVAILABLE);
					}
				}
			}
			m_board.setHowShowAvailableMoves(4);
			m_xEnv.redraw(0);

		} else {
			
			m_board.getPull(selectCell.m_stone).unselect();
			XO.me.getEnv().prompt(MyMsg.get(275),true);

			// Engine 1 marks the cells natively. Otherwise, each piece type marks the cells it can
			// reach that do not hold its own side's pieces. These marks do not test whether the
			// king is left in check; onMove returns INVALID for such a move.
			if (m_iCurrentEngine == 1) {
				CEngine.selectCells(selectCell);
				m_xEnv.redraw(0);
			} else {
				int nStone= selectCell.m_stone;
				calculateAttacks(nStone);
				m_board.setAvailable(Available.NOT_AVAILABLE);
				switch (selectCell.m_type) {
				case 8:
					{
						int iD = nStone == 0 ? PAWN_X_DIRECTION : PAWN_O_DIRECTION; 
						Cell cl = selectCell.m_closedCell[iD];
						if (cl != null) {
							if (cl.m_stone != nStone) {
								cl.setAvailable(Available.AVAILABLE);
							}
						}
					}
					break;
				case 9:
					{
						int iD = nStone == 0 ? PAWN_X_DIRECTION : PAWN_O_DIRECTION; 
						Cell cl = selectCell.m_closedCell[iD];
						while(cl != null) {
							if (cl.m_stone != nStone) {
								cl.setAvailable(Available.AVAILABLE);
								if (cl.m_stone != 2) {
									break;
								}
								cl = cl.m_closedCell[iD];
							} else {
								break;
							}
						}
					}
					break;
				case 10:
					{
						int iD = nStone == 0 ? PAWN_X_DIRECTION : PAWN_O_DIRECTION; 
						Cell cl = selectCell.m_closedCell[iD];
						if (cl != null) {
							cl = cl.m_closedCell[iD];
							if (cl != null) {
								 for (int i = 2; i<=3; i++) {
									 Cell cl2 = cl.m_closedCell[i];
									 if (cl2 != null) { 
										 if (cl2.m_stone != nStone) {
											 cl2.setAvailable(Available.AVAILABLE);
										 }
									 }
								 }
							}
						}
					}
					break;
				case 11:
					{
						int[] direction = nStone == 0 ? SILVER_X_DIRECTIONS : SILVER_O_DIRECTIONS;
						for (int i = 0; i < TOTAL_SILVER_MOVES; i++) {
							Cell cl = selectCell.m_closedCell[direction[i]];
							if (cl != null) {
								if (cl.m_stone != nStone) {
									cl.setAvailable(Available.AVAILABLE);
								}
							}
						}
					}
					break;
				case 12:
				case 16:
				case 17:
				case 18:
				case 19:
					{
						int[] direction = nStone == 0 ? GOLD_X_DIRECTIONS : GOLD_O_DIRECTIONS;
						for (int i = 0; i < TOTAL_GOLD_MOVES; i++) {
							Cell cl = selectCell.m_closedCell[direction[i]];
							if (cl != null) {
								if (cl.m_stone != nStone) {
									cl.setAvailable(Available.AVAILABLE);
								}
							}
						}
					}
					break;
				case 20:
					// promoted bishop: one step straight, then the bishop moves
					for (int i = 0; i < 4; i++) {
						Cell cl =  selectCell.m_closedCell[i];
						if (cl != null) {
							if (cl.m_stone != nStone) {
								cl.setAvailable(Available.AVAILABLE);
							}
						}
					}
				case 13:
					{
						for (int i = 4; i < 8; i++) {
							Cell cl =  selectCell.m_closedCell[i];
							while(cl != null) {
								if (cl.m_stone != nStone) {
									cl.setAvailable(Available.AVAILABLE);
									if (cl.m_stone != 2) {
										break;
									}
									cl = cl.m_closedCell[i];
								} else {
									break;
								}
							}
						}
					}
					break;
				case 21:
					// promoted rook: one step diagonally, then the rook moves
					for (int i = 4; i < 8; i++) {
						Cell cl =  selectCell.m_closedCell[i];
						if (cl != null) {
							if (cl.m_stone != nStone) {
								cl.setAvailable(Available.AVAILABLE);
							}
						}
					}
				case 14:
					{
						for (int i = 0; i < 4; i++) {
							Cell cl =  selectCell.m_closedCell[i];
							while(cl != null) {
								if (cl.m_stone != nStone) {
									cl.setAvailable(Available.AVAILABLE);
									if (cl.m_stone != 2) {
										break;
									}
									cl = cl.m_closedCell[i];
								} else {
									break;
								}
							}
						}
					}
					break;
				case 15:
					for (int i = 0; i < m_dimension; i++) {
						Cell cl = selectCell.m_closedCell[i];
						if (cl != null) {
							if (cl.m_stone != nStone) {
								cl.setAvailable(Available.AVAILABLE);
							}
						}
					}
					break;
				}
				m_xEnv.redraw(0);
			}
		}
	}

	@Override
	public int getListMoves(GAME_MOVE moves[],int nStone) {
		int rc = 0;
		int d = (nStone == 0)?PAWN_X_DIRECTION:PAWN_O_DIRECTION; 
		int[] paratroups = (nStone == 0) ? m_paratroups_x : m_paratroups_o;

		Cell cl,cl2;
		// Uses the mobility totals of the last calculateAttacks. For example, totals of 20 and 10
		// give j = 10, which is 6 or more but under 16, so phase 1.
		int j =Math.min(m_totalMy, m_totalEn);
		if (j < 3) {
			m_phase = 3;
		} else if (j < 6) {
			m_phase = 2;
		} else if (j < 16) {
			m_phase = 1;
		} else {
			m_phase =  0;
		}
		for (int i = 0; i < m_totalCells; i++) {
			Cell fromCl = m_board.getCell(i);
			if (fromCl.m_stone == nStone) {
				int iType = fromCl.m_type;
				switch (iType) {
				case 12:
				case 16:
				case 17:
				case 18:
				case 19:
					{
						int[] direction = (nStone == 0) ? GOLD_X_DIRECTIONS : GOLD_O_DIRECTIONS;
						for (j = 0; j < TOTAL_GOLD_MOVES; j++) {
							cl2 = fromCl.m_closedCell[direction[j]];
							if (cl2 != null) {
								if (cl2.m_stone != nStone) {
									rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,0);
									if (rc == -1) {
										return rc;
									}
								}
							}
						}
					}
					break;
				case 8:
					{
						cl2 = fromCl.m_closedCell[d];
						if (cl2 != null) {
							if (cl2.m_stone != nStone) {
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,0);
								if (rc == -1) {
									return rc;
								}
								// A pawn move into the zone yields two entries: the plain move
								// (type 0) and the promotion to 16.
								if (isPromotedArea(nStone,cl2.m_row)) {
									rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,16);
									if (rc == -1) {
										return rc;
									}
								}
							}
						}
					}
					break;
				case 10:
					{
						cl2 = fromCl.m_closedCell[d];
						if (cl2 != null) {
							cl2 = cl2.m_closedCell[d];
							if (cl2 != null) {
								for (j = 2; j <= 3; j++) {
									Cell cl3 = cl2.m_closedCell[j];
									if (cl3 != null && cl3.m_stone != nStone) {
										rc = Engine.current.addMoveToList(moves,rc, fromCl, cl3,0);
										if (rc == -1) {
											return rc;
										}
										// The zone test reads the row of the two-step cell, not of
										// the final target.
										if (isPromotedArea(nStone,cl2.m_row)) {
											rc = Engine.current.addMoveToList(moves,rc, fromCl, cl3,18);
											if (rc == -1) {
												return rc;
											}
										}
									}
								}
							}
						}
					}
					break;
				case 9:
					{
						cl2 = fromCl.m_closedCell[d];
						while (cl2 != null && cl2.m_stone != nStone) {
							// A lance reaching the first or last row gets only the forced
							// promotion to 17, and its walk stops there.
							if (cl2.m_row == 0 || cl2.m_row == m_rows - 1) {
								// on the last row the lance must promote
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,17);
								if (rc == -1) {
									return rc;
								}
								break;
							}
							rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,0);
							if (rc == -1) {
								return rc;
							}
							if (isPromotedArea(nStone,cl2.m_row)) {
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,17);
								if (rc == -1) {
									return rc;
								}
							}
							if (cl2.m_stone == 2) {
								cl2 = cl2.m_closedCell[d];
							} else {
								break;
							}
						}
					}
					break;
				case 11:
					{
						int[] direction = (nStone == 0) ? SILVER_X_DIRECTIONS : SILVER_O_DIRECTIONS;
						for (j = 0; j < TOTAL_SILVER_MOVES; j++) {
							cl2 = fromCl.m_closedCell[direction[j]];
							if (cl2 != null) {
								if (cl2.m_stone != nStone) {
									rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,0);
									if (rc == -1) {
										return rc;
									}
									if (isPromotedArea(nStone,cl2.m_row)) {
										rc = Engine.current.addMoveToList(moves,rc, fromCl, cl2,19);
										if (rc == -1) {
											return rc;
										}
									}
								}
							}
						}
					}
					break;
				case 13:
				case 20:
					for (j = 4; j < 8; j++) {
						for (cl = fromCl.m_closedCell[j]; cl != null && cl.m_stone != nStone; cl = cl.m_closedCell[j]) {
							rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,0);
							if (rc == -1) {
								return rc;
							}
							// Only an unpromoted bishop (13) adds a promotion entry. The promoted
							// bishop (20) then adds one-step straight moves below.
							if (iType != 20 && isPromotedArea(nStone,cl.m_row)) {
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,20);
								if (rc == -1) {
									return rc;
								}
							}
							if (cl.m_stone != 2) {
								break;
							}
						}
					}
					if (iType == 20) {
						for (j = 0; j < 4; j++) {
							cl = fromCl.m_closedCell[j];
							if (cl != null) {
								if (cl.m_stone != nStone) {
									rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,0);
									if (rc == -1) {
										return rc;
									}
								}
							}
						}
						
					}
					break;
				case 14:
				case 21:
					for (j = 0; j < 4; j++) {
						for (cl = fromCl.m_closedCell[j]; cl != null && cl.m_stone != nStone; cl = cl.m_closedCell[j]) {
							rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,0);
							if (rc == -1) {
								return rc;
							}
							// Only an unpromoted rook (14) adds a promotion entry. The promoted
							// rook (21) then adds one-step diagonal moves below.
							if (iType == 14 && isPromotedArea(nStone,cl.m_row)) {
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,21);
								if (rc == -1) {
									return rc;
								}
							}
							if (cl.m_stone != 2) {
								break;
							}
						}
					}
					if (iType == 21) {
						for (j = 4; j < 8; j++) {
							cl = fromCl.m_closedCell[j];
							if (cl != null) {
								if (cl.m_stone != nStone) {
									rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,0);
									if (rc == -1) {
										return rc;
									}
								}
							}
						}
						
					}
					break;
				case 15:
					for (j = 0; j < m_dimension; j++) {
						cl = fromCl.m_closedCell[j];
						if (cl != null && cl.m_stone != nStone) {
							rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,0);
							if (rc == -1) {
								return rc;
							}
							// getPromotedType(15) is 15, so this branch never adds a king
							// promotion.
							if (getPromotedType(iType) != iType && isPromotedArea(nStone,cl.m_row)) {
								rc = Engine.current.addMoveToList(moves,rc, fromCl, cl,getPromotedType(iType));
								if (rc == -1) {
									return rc;
								}
							}
						}
					}
					break;
				}
			} else if (fromCl.m_stone == 2) {
				// Each empty cell gets one drop entry per hand slot that holds a piece, with a
				// null source and the dropped type (slot + 8).
				for (j = 0; j < MAX_SHOGI_PULL; j++) {
					if (paratroups[j] != 0) {
						int newType = j+8;

						// pawns, lances and knights may not be dropped on the last row
						boolean f = true;
						if (nStone == 0 && fromCl.m_row == m_rows-1) {
				            if (newType == 8) {
								f = false;
							} else if (newType == 9) {
								f = false;
							} else if (newType == 10) {
								f = false;
							}
						} else if (nStone == 1 && fromCl.m_row == 0) {
							if (newType == 8) {
								f = false;
							} else if (newType == 9) {
								f = false;
							} else if (newType == 10) {
								f = false;
							}
						}
						if (f) {
							rc = Engine.current.addMoveToList(moves,rc, null, fromCl,newType);
							if (rc == -1) {
								return rc;
							}
						}
					}
				}
			}
		}
		return rc;
	}
	
	@Override
	public void onBegin() {

		XO.me.getEnv().prompt(MyMsg.get(275),true);
		
		m_board.setHowShowAvailableMoves(20);

		m_totalParatroupsX = m_totalParatroupsO = 0;
		for (int i = 0; i < MAX_SHOGI_PULL; i++) {
			m_paratroups_x[i] = 0;
			m_paratroups_o[i] = 0;
		}
		for (int c = 0; c < m_cols; c++) {
			for (int r = 0; r < m_rows; r++) {
				Cell cl = m_board.getCell(r,c);
				cl.setType(0);
				m_board.setData(cl,2); 
				// Each back-row visit sets the stone on both back rows of column c. The row-8
				// visit clears its cell and sets it again, so stone 0 ends on row 0 and stone 1 on
				// row 8. The type mirrors about column 4, which gets the king.
				if (r == m_iORow || r == m_iXRow) {
					m_board.setData(m_iXRow,c,0); 
					m_board.setData(m_iORow,c,1); 
					
					if (c == 0 || c == m_cols -1) {
						cl.setType(9);
					} else if (c == 1 || c == m_cols -2) {
						cl.setType(10);
					} else if (c == 2 || c == m_cols -3){
						cl.setType(11);
					} else if (c == 3 || c == m_cols -4){
						cl.setType(12);
					} else {
						cl.setType(15);
					}
					continue;
				}
				if (r == m_iXSecondRow || r == m_iOSecondRow) {
					if (r == m_iXSecondRow) {
						if (c == m_bishopColForWhite) {
							m_board.setData(cl,0); 
							cl.setType(13);
						} else if (c == m_rookColForWhite) {
							m_board.setData(cl,0); 
							cl.setType(14);
						}
					} else {
						if (c == m_bishopColForBlack) {
							m_board.setData(r,c,1); 
							cl.setType(13);
						} else if (c == m_rookColForBlack) {
							m_board.setData(r,c,1); 
							cl.setType(14);
						}
					}
					continue;
				}
				// Rows 2 and 6 (m_rows - 3) hold each side's pawns.
				if (r == 2 || r == m_rows-3) { //pawn
					if (r == 2) {
						m_board.setData(cl,0); 
					} else {
						m_board.setData(cl,1); 
					}
					cl.setType(8);
				}
			}
		}
	}
	
	@Override
	public MoveResult onMove(MoveType moveType,Cell fromCl,Cell cl,int stone,int ato) {
		MoveResult res = MoveResult.OK;
		boolean f = false;
		int iO = (stone == 0) ? 1 : 0;

		int killed = cl.m_stone;
		int killedType = cl.m_type;
		// The captured piece goes to the hand as its base type. For example, a captured promoted
		// silver (19) becomes 11, slot 3.
		int iT = getBaseType(killedType)-m_minStoneType;
		// Promotion is forced for a pawn or lance on the first or last row, and for a knight on
		// the two rows at either edge. Other pieces in the zone promote only on a permanent long
		// move.
		if (fromCl != null && isPromotedArea(stone, cl.m_row)) {
			if (fromCl.m_type == 9) {
				if (cl.m_row == 0 || cl.m_row == m_rows - 1) {
					ato = 17;
				}
			} else if (fromCl.m_type == 8) {
				if (cl.m_row == 0 || cl.m_row == m_rows - 1) {
					ato = 16;
				}
			} else if (fromCl.m_type == 10) {
				if (cl.m_row <= 1 || cl.m_row >= m_rows - 2) {
					ato = 18;
				}
			} else {
				if (moveType == MoveType.PERMANENT && m_board.isLongMove()) {
					ato = getPromotedType(fromCl.m_type); 
				}
			}
		}

		if (killed != 2) {
			if (stone == 0) {
				m_paratroups_x[iT]++;
				m_totalParatroupsX++;
			} else {
				m_paratroups_o[iT]++;
				m_totalParatroupsO++;
			}
		}
		if (fromCl != null) {
			m_board.setData(fromCl,2);
			// With ato 0 the piece keeps its type, and ato takes that type so the engine call
			// below sees the actual result type.
			if (ato == 0) {
				ato = fromCl.m_type;
				cl.m_type = fromCl.m_type;
			} else {
				cl.m_type = ato;
			}
		} else {
			// A drop takes one piece of type ato from the mover's hand; ato must be 8 to 14 here.
			if (stone == 0) {
				m_paratroups_x[ato-m_minStoneType]--;
				m_totalParatroupsX--;
			} else {
				m_paratroups_o[ato-m_minStoneType]--;
				m_totalParatroupsO--;
			}
			cl.m_type = ato;
		}
		m_board.setData(cl,stone);

		{
			boolean cRes = false;
			if (m_iCurrentEngine != 0) {
				// When CEngine handles the move, its result is used and calculateAttacks is
				// skipped, so m_value and the check counts are not refreshed.
				cRes = CEngine.doMoveResult(fromCl, cl, ato); 
			}
			if (cRes) {
				res = CEngine.m_moveResult;
				f = false;
			} else {
				f = true;
			}
		}
		
		if (f) {
			calculateAttacks(stone);

			if (m_check[iO] != 0) { // own king left under attack
				res = MoveResult.INVALID;
			} else if (m_check[stone] != 0) {
				// m_activeMove is set only when the checking piece cannot be won in an exchange.
				if (cl.m_canBeKilled == 0) {
					m_activeMove = 1;
				}
				if (isCheckmate(cl,stone,iO)) {
					res = MoveResult.WIN;
				}
			} else if (m_totalMy == 1 && m_totalEn == 1){
				res = MoveResult.NULL;
			} 
			if (moveType == MoveType.PREMOVE) {
				// Starts from the mover's material. A capture subtracts the moved piece's exchange
				// loss if it can be taken there, else adds the captured piece's value. A quiet
				// move onto a cell where the piece can be taken subtracts that piece's value.
				// Castle and exchange terms follow.
				int value = m_value;
				if (killed != 2) {
					if (cl.m_canBeKilled != 0) {
						value -= cl.m_canBeKilled;
					} else {
						value += F_FIGURES[killedType-m_minStoneType];
					}
				} else {
					if (cl.m_canBeKilled != 0) {
						value -= F_FIGURES[cl.m_type-m_minStoneType];
					}
				}
				m_moveValue = value;
				m_moveValue += Castle.size(m_board,m_enStone)-Castle.size(m_board, m_myStone); 
				m_moveValue += m_force;
			}
				
		}
		// Undoes the move. A drop always lands on an empty cell, so its hand piece is given back
		// only in the killed == 2 branch, while a capture takes the captured piece back out of the
		// hand.
		if (moveType == MoveType.PREMOVE || res == MoveResult.INVALID) {
			if (fromCl != null) {
				m_board.setData(fromCl,stone);
			}
			m_board.setData(cl,killed);
			cl.m_type = killedType;
			if (killed != 2) {
				if (stone == 0) {
					m_totalParatroupsX--;
					m_paratroups_x[iT]--;
				} else {
					m_totalParatroupsO--;
					m_paratroups_o[iT]--;
				}
			} else {
				if (fromCl == null) {
					if (stone == 0) {
						m_paratroups_x[ato-m_minStoneType]++;
						m_totalParatroupsX++;
					} else {
						m_paratroups_o[ato-m_minStoneType]++;
						m_totalParatroupsO++;
					}
				}
			}
		
		}

		return res;
	}

	@Override
	public XImage getImage(int nStone,int iType,int iMask,int iWidth,int iHeight){
		// Bit 0x10 selects the set chosen by m_isUseEngSet. The stones swap when coordinates are
		// not drawn from the top, so the images follow the board's orientation.
		int ea = iMask;
		if (m_isUseEngSet) {
			ea |= 0x10;
		} 
		if (!m_board.isCoordFromTop()) {
			if (nStone == 0) {
				nStone = 1;
			} else {
				nStone = 0;
			}
		} 
		return ImageStones.me.getImage(nStone,iType,ea,iWidth,iHeight);
	}
	
	/**
	 * Setup is accepted only with exactly one king per side. A second king of either side, or a
	 * missing king, prompts the user and gives false; on success the kings are stored in m_kings.
	 */
	private boolean checkKingForSetupMode() {
		boolean f = false;
		
		Cell xKing = null;
		Cell oKing = null;
		
		for (int i = 0; i < m_totalCells; i++) {
			Cell cl = m_board.getCell(i);
			
			if (cl.m_stone == 0) {
				if (cl.m_type == 15) {
					if (xKing != null) {
						m_xEnv.prompt(MyMsg.get(133),true);
						return f;
					}
					xKing = cl;
				}
			} else  if (cl.m_stone == 1) {
				if (cl.m_type == 15) {
					if (oKing != null) {
						m_xEnv.prompt(MyMsg.get(133),true);
						return f;
					}
					oKing  = cl;
				}
			}
		}
		if (xKing != null && oKing != null) {
			m_kings[0] = xKing;
			m_kings[1] = oKing;
			f = true;
		} else {
			m_xEnv.prompt(MyMsg.get(143),true);
		}
		
		return f;
	}
	
	
	@Override
	public String getStoneName(int stone) {
		String s = "";
		if (stone == 0) {
			s = MyMsg.get(180);
		} else if (stone == 1) {
			s = MyMsg.get(181);
		} 
		return s;
	}

	
	@Override
	public boolean onSetupModeOff() {
		// The king check runs only if the base class accepts leaving setup mode.
		boolean f = super.onSetupModeOff();
		if (f) { 
			f = checkKingForSetupMode();
		}
		return f;
	}
	@Override
	public void afterSetupModeOff() {
		checkKingForSetupMode();
	}

    final String KEY_SET = "set";

	@Override
	public void saveAttributes(XDatabase db) {
		if (m_isUseEngSet) {
			db.updateGameAttribute(this, KEY_SET,"E");
		} else {
			db.updateGameAttribute(this, KEY_SET,"C");
		}
		
	}

	@Override
	public void loadAttributes(String key,String value) {
		if (key.equals(KEY_SET)) {
			// Any value other than "E" selects the other set.
			m_isUseEngSet = value.equals("E");
		}
	}

	@Override
	public void onSet(Board board) {
		loadOpenings();
	}
	@Override
	public void loadOpenings() {
		// Openings are loaded once, and only when the application runs stand-alone.
		if (m_openings.size() == 0) {
			if (MyAppl.c_current.isStandAlone()) {
				XDatabase.me.loadOpenings(this);
			}
		}
	}

}
