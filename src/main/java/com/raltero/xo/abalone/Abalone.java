/*
 * Implements Abalone and its starting-position variants on a 61-cell hexagonal board, covering the
 * options menu, the starting layouts, move listing, move checking and execution, and a scoring
 * pass for trial moves. Cell values 0 and 1 are the two sides, 2 is an empty cell, and values
 * above 2 are special marbles that some variants use. getListMoves leaves m_direction,
 * m_cellToPush and the group in m_cellsToMove set, and raises m_isMoveFromGetListMoves. When that
 * flag is up, onMove skips its own checks and trusts those fields. A group move travels in the
 * move comment as 1-based cell numbers joined by "-", written by encodeSelection and read back by
 * decodeSelected. getSubCode and setSubCode pack the chosen options into one int.
 */
package com.raltero.xo.abalone;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XImage;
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
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

/**
 * Game logic for Abalone and its starting-position variants.
 */
public class Abalone extends BaseGame implements XoAble, XoGameDesc {
	/**
	 * Separator between cell numbers in the move comment; encodeSelection writes it and
	 * decodeSelected splits on it.
	 */
	static final String SEP_CELL = "-";
	/**
	 * Marbles per side at the start; the number pushed off a side is 14 minus m_board.m_total for
	 * that side.
	 */
	static final int MAX_ABALONE_STONES = 14;
	/**
	 * Variant table indexed by the Abalone_* constants. The first constructor builds it and every
	 * instance shares it.
	 */
	static AbloneGame[] s_abalonGames = null;
	static final int MAX_SELECTION_SIZE = 3;
	// Variables to estimate
	double m_f_totalKillerStones = 300;
	/**
	 * These weights and m_f_totalKillerStones above are registered by addEA in the constructor and
	 * read back by setEA by position, so the two lists must keep the same order.
	 */
	double m_f_wheight = 50;
	double m_f_isolated = 5;
	double m_f_front_cell = 1;
	double m_f_attack = 1;
	double m_f_connections = .5;
	/**
	 * The user's sudden-death choice; m_isSuddenDeathGame below is what the current game actually
	 * uses.
	 */
	boolean m_isSuddenDeath = false;
	/**
	 * Set in onBegin: true only when the user chose sudden death and the variant's isSuddenDeath
	 * flag is non-zero.
	 */
	boolean m_isSuddenDeathGame = false;
	/**
	 * Variant numbers; each one is both the index into s_abalonGames and the value shifted into
	 * bits 3 and up of the sub-code.
	 */
	final static int Abalone_Basic = 0;
	final static int Abalone_Abafoot_Save_Princess = 1;
	final static int Abalone_AlienAttack = 2;
	final static int Abalone_BelgianDaisy = 3;
	final static int Abalone_BerlinThief = 4;
	final static int Abalone_DutchDaisy = 5;
	final static int Abalone_Face2Face = 6;
	final static int Abalone_Fujiyama = 7;
	final static int Abalone_GermanDaisy = 8;
	final static int Abalone_Pillar = 9;
	final static int Abalone_Snakes = 10;
	final static int Abalone_SnakesII = 11;
	final static int Abalone_SwissDaisy = 12;
	final static int Abalone_Wall = 13;
	/**
	 * Number of variants: the size of s_abalonGames and the loop bound wherever the table is
	 * searched. It has no entry of its own.
	 */
	final static int Abalone_none = 14;

	/**
	 * Pushed-off count that wins an ordinary game; onMove applies it only when the block mode is 0
	 * and sudden death is off.
	 */
	int m_totalPushToWin = 6;
	int m_gameType = Abalone_Basic;
	/**
	 * When true, side 0 gets the low-numbered starting cells in onBegin; otherwise side 1 does.
	 */
	boolean m_isXOnTop = false;
	// Marbles which can't move: 0 - no blocks; 1-center diamond; 2-treasure
	// marble; 3-stone positions
	int m_iBlockCanMove = 0;

	/**
	 * Also read by onMove when it is called during move listing, so getListMoves must set it
	 * before each addMoveToList call.
	 */
	int m_direction = 0; // index of currently selected direction.
	/**
	 * After a push check, this is the cell where the last pushed marble lands, or null when that
	 * marble leaves the board.
	 */
	Cell m_cellToPush = null; // Cell to push

	/**
	 * Positional balance from the last PREMOVE scoring: the mover's s_wheights sum minus the
	 * opponent's.
	 */
	int m_wheight = 0;
	/**
	 * Raised for the whole of getListMoves and lowered on every return path, so that moves entered
	 * by the user are still fully checked.
	 */
	boolean m_isMoveFromGetListMoves = false;
	static final int MAX_ABALONE_CELLS = 61;
	/**
	 * Per-cell positional weights indexed by cell id, one per cell of the 61-cell board. Edge
	 * cells score 0 and the values rise toward the middle; the single 4 sits at index 30, the cell
	 * onBegin uses for the central block marble.
	 */
	static final int[] s_wheights = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, //
			1, 2, 2, 2, 1, 0, //
			0, 1, 2, 3, 3, 2, 1, 0, //
			0, 1, 2, 3, 4, 3, 2, 1, 0, //
			0, 1, 2, 3, 3, 2, 1, 0, //
			0, 1, 2, 2, 2, 1, 0, //
			0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
	/**
	 * Per-side sums (index 0 or 1) of squared own-line lengths, filled during PREMOVE scoring.
	 */
	int[] m_connections = new int[2];
	/**
	 * Per-side counts of marbles with at least one empty neighbour, filled during PREMOVE scoring.
	 */
	int[] m_frontierCells = new int[2];
	/**
	 * One Yes/No submenu is hung under two game-menu items, so onNewMenu must set its index from
	 * the current path before it is shown.
	 */
	private XMenu m_mnuYesNo = new XMenu(31, 12);
	private XMenu m_mnuSetup = new XMenu(155, 2, 12);

	/**
	 * Bit 0 of the sub-code; bit 1 holds sudden death, and the variant number starts at bit 3.
	 */
	final int IS_TOP_X_MASK = 0x01;
	final int SUDDEN_DEATH_MASK = 0x02;
	final int SUDEN_DEATH_FLAG = 500;

	/**
	 * Constructor for Abalone game.
	 */
	public Abalone() {
		m_code = 0xDE;
		m_name = "Abalone";
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate="January 26, 2012";
		m_webPageRule = "abalone";
		m_rows = 0;
		m_cols = 0;

		m_dimension = 6; // Number of adjucent cells equals 6
		m_minSizeOfRow = 5;
		m_maxSizeOfRow = 9;
		m_selectMode = GameSelectMode.SELECT_MOVE;
		m_maxLevel = 7;
		m_isShowStoneTotal = true;
		m_canSelectStones = true;
		m_boardType = BoardType.HEX;
		// Marbles are temporarily selected in groups to be moved. Total maximum
		// amount
		// of marbles that can be selected, is 3 (three)
		m_maxSelectStones = MAX_SELECTION_SIZE;
		m_isDrawMarkAsDot = 1;
		m_canBeKillStone = true;
		m_notation = NOTATION.DIRECT;
		m_isOptions = true;
		// Adds the six scoring weights in the order setEA reads them back, indices 0 to 5.
		addEA("# of killed stones", m_f_totalKillerStones);
		addEA("Wheight", m_f_wheight);
		addEA("Isolated", m_f_isolated);
		addEA("Front Cell", m_f_front_cell);
		addEA("Attack", m_f_attack);
		addEA("Connections", m_f_connections);
		// Built only once for all instances. Constructor arguments are variant number,
		// sudden-death flag, block mode, name and help. Only variants with flag 1 and block mode 0
		// appear in the setup menu, and only those entries get an icon.
		if (s_abalonGames == null) {
			s_abalonGames = new AbloneGame[Abalone_none];
			s_abalonGames[Abalone_Basic] = new AbloneGame(Abalone_Basic, 1, 0,
					m_name, 127);
			s_abalonGames[Abalone_Basic].icon = ImageStones.me
					.getAblStpClassic();
			// Block mode 1 with sudden death 0, so this variant stays out of the setup menu.
			// onMove makes pushing the value-3 centre marble off the board the only way to win it.
			s_abalonGames[Abalone_Abafoot_Save_Princess] = new AbloneGame(
					Abalone_Abafoot_Save_Princess, 0, 1,
					"Abafoot/Save Princess",
					"Goal: push central diamond off the board. Consider diamond as an opponent's stone");
			s_abalonGames[Abalone_AlienAttack] = new AbloneGame(
					Abalone_AlienAttack, 0, 0, "Alien Attack",
					122);
			s_abalonGames[Abalone_BelgianDaisy] = new AbloneGame(
					Abalone_AlienAttack, 1, 0, "Belgian Daisy",
					122);
			s_abalonGames[Abalone_BelgianDaisy].icon = ImageStones.me
					.getAblStpBelgian();
			s_abalonGames[Abalone_BerlinThief] = new AbloneGame(
					Abalone_BerlinThief, 0, 2, "The Berlin Thief",
					"Goal: push your opponent's treasure marble");
			s_abalonGames[Abalone_DutchDaisy] = new AbloneGame(
					Abalone_DutchDaisy, 1, 0, "Dutch Daisy",
					122);
			s_abalonGames[Abalone_DutchDaisy].icon = ImageStones.me
					.getAblStpDutch();
			s_abalonGames[Abalone_Face2Face] = new AbloneGame(
					Abalone_Face2Face, 1, 0, "Face 2 Face",
					122);
			s_abalonGames[Abalone_Face2Face].icon = ImageStones.me
					.getAblStpFaceFace();
			s_abalonGames[Abalone_Fujiyama] = new AbloneGame(Abalone_Fujiyama,
					1, 0, "Fujiyama", 122);
			s_abalonGames[Abalone_Fujiyama].icon = ImageStones.me
					.getAblStpFujiama();
			s_abalonGames[Abalone_GermanDaisy] = new AbloneGame(
					Abalone_GermanDaisy, 1, 0, "German Daisy",
					122);
			s_abalonGames[Abalone_GermanDaisy].icon = ImageStones.me
					.getAblStpGerman();
			// Block mode 3: onMove and the move listing refuse to push any marble valued above 2,
			// so the centre marble placed by onBegin acts as a fixed obstacle.
			s_abalonGames[Abalone_Pillar] = new AbloneGame(Abalone_Pillar, 1,
					3, "Pillar", 123);
			s_abalonGames[Abalone_Snakes] = new AbloneGame(Abalone_Snakes, 1,
					0, "Snakes", 122);
			s_abalonGames[Abalone_Snakes].icon = ImageStones.me.getAblStpSnake();
			s_abalonGames[Abalone_SnakesII] = new AbloneGame(Abalone_SnakesII,
					1, 0, "Snakes II", 122);
			s_abalonGames[Abalone_SnakesII].icon = ImageStones.me
					.getAblStpSnake2();
			s_abalonGames[Abalone_SwissDaisy] = new AbloneGame(
					Abalone_SwissDaisy, 1, 0, "Swiss Daisy",
					122);
			s_abalonGames[Abalone_SwissDaisy].icon = ImageStones.me
					.getAblStpSwiss();
			s_abalonGames[Abalone_Wall] = new AbloneGame(Abalone_Wall, 1, 0,
					"The wall", 122);
			s_abalonGames[Abalone_Wall].icon = ImageStones.me.getAblStpWall();
		}
	}

	public void addMe() {
		// Registers this game with the shared XO registry under the "Misc" group.
		XO.me.addGame(this, "com.raltero.xo.abalone.Abalone", "Misc",
				"xo/abalone.png");
	}

	/**
	 * Linear search by display name; a name that matches no variant gives Abalone_Basic.
	 */
	int getTypeByName(String name) {
		for (int i = 0; i < Abalone_none; i++) {
			if (s_abalonGames[i].name.equals(name)) {
				return i;
			}
		}
		return Abalone_Basic;
	}

	/**
	 * Builds the game menu on first use.
	 */
	@Override
	public MyMenu getGameMenu() {
		// Built on the first call only, so later calls return the same menu without adding
		// duplicate items.
		if (m_mnuGame == null) {
			m_mnuYesNo
					.add(Message.get(0), ImageStones.me.getYesImage());
			m_mnuYesNo.add(Message.get(1), ImageStones.me.getNoImage());
			m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
			m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
			m_mnuGame = new XMenu(MyMsg.get(50), 12);
			m_mnuGame.add(MyMsg.get(154), m_mnuYesNo, ImageStones.me.getDeath());
			m_mnuGame.add(MyMsg.get(156), m_mnuYesNo,
					ImageStones.me.getFirstOnTop());
			m_mnuGame.add(MyMsg.get(155), m_mnuSetup, ImageStones.me.getSetup());
			m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
			// This filter must match the one in onNewMenu, which finds the current variant's
			// position by counting the same entries.
			for (int i = 0; i < Abalone_none; i++) {
				if (s_abalonGames[i].iBlockCanMove == 0
						&& s_abalonGames[i].isSuddenDeath == 1) {
					m_mnuSetup.add(s_abalonGames[i].name,
							s_abalonGames[i].icon);
				}
			}
			m_mnuSetup.add(MyMenu.BACK, ImageStones.me.getBackImage());
		}
		return m_mnuGame;
	}

	/**
	 * The onNewMenu method is called on every new menu
	 */
	@Override
	public void onNewMenu(String path, String selItem) {
		// Counts the listed variants before m_gameType to get its menu position. For example, with
		// Dutch Daisy (5) only Basic and Belgian Daisy come earlier, so c is 2. If the current
		// variant is not listed, c ends at the count of listed entries, which is the Back item.
		if (path.indexOf(MyMsg.get(155)) >= 0) {
			int c = 0;
			for (int i = 0; i < Abalone_none; i++) {
				if (s_abalonGames[i].iBlockCanMove == 0
						&& s_abalonGames[i].isSuddenDeath == 1) {
					if (i == m_gameType) {
						break;
					}
					c++;
				}
			}
			m_mnuSetup.setIndex(c);
		} else if (path.indexOf(MyMsg.get(154)) >= 0) {
			if (m_isSuddenDeath) {
				m_mnuYesNo.setIndex(0);
			} else {
				m_mnuYesNo.setIndex(1);
			}
		} else if (path.indexOf(MyMsg.get(156)) >= 0) {
			if (m_isXOnTop) {
				m_mnuYesNo.setIndex(0);
			} else {
				m_mnuYesNo.setIndex(1);
			}
		}
	}

	@Override
	public boolean onCommand(String cmd) {
		// A restart happens only when a setting really changes, so choosing the current value
		// again leaves the game in progress alone.
		boolean isRestart = false;
		String path = MyMenu.getPath();
		if (path.indexOf(MyMsg.get(154)) >= 0) {
			// Any command other than MyMsg.get(0) is handled as No on this path.
			if (cmd.equals(MyMsg.get(0))) {
				if (!m_isSuddenDeath) {
					isRestart = true;
					m_isSuddenDeath = true;
				}
			} else { // No
				if (m_isSuddenDeath) {
					m_isSuddenDeath = false;
					isRestart = true;
				}
			}
		} else if (path.indexOf(MyMsg.get(156)) >= 0) {
			if (cmd.equals(MyMsg.get(0))) {
				if (!m_isXOnTop) {
					isRestart = true;
					m_isXOnTop = true;
				}
			} else {
				if (m_isXOnTop) {
					m_isXOnTop = false;
					isRestart = true;
				}
			}
		} else {
			// Commands from any other path are taken as variant names from the setup menu.
			int type = getTypeByName(cmd);
			if (type != m_gameType) {
				m_gameType = type;
				isRestart = true;
			}
		}
		if (isRestart) {
			// The new settings take effect through onBegin when the engine starts the new game.
			m_engine.startNewGame();
		}
		return true;
	}

	/**
	 * This method set evaluation arguments.
	 * 
	 * @param cid
	 */
	@Override
	public void setEA(int cid) {
		// Reads the weights in the order the constructor registered them with addEA; cid selects
		// which set getEA returns.
		int i = 0;
		m_f_totalKillerStones = getEA(i++, cid);
		m_f_wheight = getEA(i++, cid);
		m_f_isolated = getEA(i++, cid);
		m_f_front_cell = getEA(i++, cid);
		m_f_attack = getEA(i++, cid);
		m_f_connections = getEA(i++, cid);
	}

	/**
	 * Clears the available cells after an invalid selection.
	 */
	@Override
	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
		m_xEnv.redraw(0);
	}

	/**
	 * This method is called when a cell is selected to be moved.
	 */
	@Override
	public void onSelectCell() {
		// Marks where the selected marble can go in each of the six directions: an empty
		// neighbour; the empty cell just past a line of up to three own marbles; or the first
		// opponent cell past that line, when the push is legal.
		m_board.setAvailable(Available.NOT_AVAILABLE);
		m_isMoveFromGetListMoves = false;
		Cell cellFrom = m_board.getCellFrom();
		if (cellFrom != null) {
			int stone = cellFrom.m_stone;
			Cell cellTo, ci;
			int i, j, k;
			for (i = 0; i < m_dimension; i++) {
				cellTo = cellFrom.m_closedCell[i];
				if (cellTo != null) {
					if (cellTo.m_stone == 2) {
						cellTo.setAvailable(Available.AVAILABLE);
					} else if (cellTo.m_stone == stone) {
						// Walks at most two more cells, so the moving line is never longer than
						// three marbles.
						for (j = 0; j < 2; j++) {
							cellTo = cellTo.m_closedCell[i];
							if (cellTo == null) {
								break;
							}
							if (cellTo.m_stone == 2) {
								cellTo.setAvailable(Available.AVAILABLE);
								break;
							}
							if (cellTo.m_stone != stone) {
								// the opponent line must be shorter than ours; in mode 3 no
								// marble above 2 may be pushed
								ci = cellTo;
								// k is how many further opponent cells are allowed past the first
								// one. A line of two gives k=1, so it can push one opponent but
								// not two; a line of three gives k=2. In block mode 3, a special
								// marble in front gives k=0 at once.
								k = m_iBlockCanMove == 3 && ci.m_stone > 2 ? 0 : j + 1;
								for (; ci != null && k > 0; k--) {
									ci = ci.m_closedCell[i];
									// Reaching the board edge or an empty cell ends the walk with
									// k still positive, so pushing a marble off the edge counts as
									// possible.
									if (ci == null || ci.m_stone == 2) {
										break;
									}
									// An own marble behind the opponents, or an immovable marble
									// in mode 3, blocks the push.
									if (ci.m_stone == stone
											|| (m_iBlockCanMove == 3 && ci.m_stone > 2)) {
										k = 0;
										break;
									}
								}
								if (k > 0) {
									cellTo.setAvailable(Available.AVAILABLE);
								}
								break;
							}
						}
					}
				}
			}
			m_board.setHowShowAvailableMoves(20);
			m_xEnv.redraw(0);
		}
	}

	/**
	 * This method fill moves structure with all possible moves for the given
	 * side.
	 * 
	 * @param moves
	 *            moves structure
	 * @param stone
	 *            X or 0
	 * @return total valid moves
	 */
	@Override
	public int getListMoves(GAME_MOVE[] moves, int stone) {
		// Raised so that onMove, reached through addMoveToList, skips its checks and uses
		// m_direction, m_cellToPush and m_cellsToMove as set here.
		m_isMoveFromGetListMoves = true;
		m_engine.setMoveComment(null);
		Cell cellFrom;
		Cell cellTo;
		Cell cell;
		int n;
		int i, j, k;
		int rd;
		n = 0;
		for (i = 0; i < m_totalCells; i++) {
			cellFrom = m_board.getCell(i);
			if (cellFrom.m_stone == stone) {
				m_direction = 0;
				while (m_direction < m_dimension) {
					// rd is the direction m_board.relatedIndex pairs with m_direction. Broadside
					// groups are not built along m_direction or rd.
					rd = m_board.relatedIndex(m_direction);
					cellTo = cellFrom.m_closedCell[m_direction];
					if (cellTo != null) {
						m_cellToPush = null;
						// Cleared for each direction so a single-step move is not taken for a
						// group or a push left over from the previous direction.
						m_totalCellsToMove = 0;
						if (cellTo.m_stone == 2) {
							n = m_engine.addMoveToList(moves, n, cellFrom,
									cellTo);
							// A result of -1 from addMoveToList stops the listing. The flag is
							// lowered before returning, as on every exit.
							if (n == -1) {
								m_isMoveFromGetListMoves = false;
								return -1;
							}
							// broadside moves of 2 or 3 marbles
							m_cellsToMove[0] = cellFrom;
							for (j = 0; j < m_dimension; j++) {
								if (j == m_direction) {
									continue;
								}
								if (j == rd) {
									continue;
								}
								for (k = 1; k < m_maxSelectStones; k++) {
									m_cellsToMove[k] = m_cellsToMove[k - 1].m_closedCell[j];
									if (m_cellsToMove[k] == null) {
										break;
									}
									if (m_cellsToMove[k].m_stone != stone) {
										break;
									}
									cell = m_cellsToMove[k].m_closedCell[m_direction];
									if (cell == null) {
										break;
									}
									if (cell.m_stone != 2) {
										break;
									}
									m_totalCellsToMove = k + 1;
									m_engine.setMoveComment(encodeSelection());
									n = m_engine.addMoveToList(moves, n,
											cellFrom, cellTo);
									// The comment and group size are cleared straight after
									// adding, so the moves that follow are not tagged with this
									// group.
									m_engine.setMoveComment(null);
									m_totalCellsToMove = 0;
									if (n == -1) {
										m_isMoveFromGetListMoves = false;
										return -1;
									}
								}
							}
						} else if (cellTo.m_stone == stone) {
							// Inline moves: the line of own marbles is followed forward. The move
							// is stored as the rear marble jumping to the empty cell past the
							// line, or into the first opponent cell when pushing.
							for (k = 1; k < m_maxSelectStones; k++) {
								cellTo = cellTo.m_closedCell[m_direction];
								if (cellTo == null) {
									break;
								}
								if (cellTo.m_stone == 2) {
									n = Engine.current.addMoveToList(moves, n,
											cellFrom, cellTo);
									if (n == -1) {
										m_isMoveFromGetListMoves = false;
										return -1;
									}
									break;
								}
								if (cellTo.m_stone != stone) {
									// j starts at the number of own marbles minus one and drops
									// once per opponent met. A line of two (j=1) facing one
									// opponent then an empty cell ends at j=0 and is listed; a
									// second opponent drives j to -1.
									j = k;
									m_cellToPush = cellTo;
									while (m_cellToPush != null) {
										if (j < 0) {
											break;
										}
										if (m_cellToPush.m_stone == 2) {
											break;
										}
										if (m_cellToPush.m_stone == stone) {
											j = -1;
											break;
										}
										if (m_iBlockCanMove == 3) {
											if (m_cellToPush.m_stone > 2) {
												j = -1;
												break;
											}
										}
										// When the walk ends, m_cellToPush holds the empty landing
										// cell, or null when the last opponent goes off the board.
										// onMove reads it in that state.
										m_cellToPush = m_cellToPush.m_closedCell[m_direction];
										j--;
									}
									if (j >= 0) {
										n = Engine.current.addMoveToList(moves,
												n, cellFrom, cellTo);
										if (n == -1) {
											m_isMoveFromGetListMoves = false;
											return -1;
										}
									}
									break;
								}
							}
						}
					}
					m_direction++;
				}
			}
		}
		m_isMoveFromGetListMoves = false;
		return n;
	}

	/**
	 * The getSubCode method is need for sending multiplayer games.
	 * 
	 * @return m_subCode The suBCode value
	 */
	@Override
	public final int getSubCode() {
		// Rebuilt from the current options on each call. Example: German Daisy (8) with sudden
		// death on and side on top off gives 8<<3 | 2 = 66.
		m_subCode = 0;
		if (m_isXOnTop) {
			m_subCode |= IS_TOP_X_MASK;
		}
		if (m_isSuddenDeath) {
			m_subCode |= SUDDEN_DEATH_MASK;
		}
		int gameType = m_gameType << 3;
		m_subCode |= gameType;
		return m_subCode;
	}

	/**
	 * The setSubCode method is need for sending multiplayer games.
	 * 
	 * @param subCode
	 *            The new subCode value
	 */
	@Override
	public void setSubCode(int subCode) {
		m_subCode = subCode;
		m_isXOnTop = (m_subCode & IS_TOP_X_MASK) != 0;
		m_isSuddenDeath = (m_subCode & SUDDEN_DEATH_MASK) != 0;
		// Dividing by 8 drops the three flag bits, so 66 gives back variant 8. onBegin resets an
		// out-of-range result to Basic.
		m_gameType = subCode / 8;
	}

	/**
	 * onBegin is called each time for new created game.
	 */
	@Override
	public void onBegin() {
		int i;
		int j;
		int total = m_board.getTotalCells();
		// Clears the marks and types that the previous game left on every cell.
		for (i = 0; i < total; i++) {
			Cell cell = m_board.getCell(i);
			cell.m_marked = 0;
			cell.m_type = 0;
		}
		// Guards against bad variant numbers, for example from a received sub-code.
		if (m_gameType < 0) {
			m_gameType = 0;
		} else if (m_gameType >= s_abalonGames.length) {
			m_gameType = 0;
		}
		AbloneGame ag = s_abalonGames[m_gameType];
		m_iBlockCanMove = ag.iBlockCanMove;
		m_isSuddenDeathGame = ag.isSuddenDeath != 0 ? m_isSuddenDeath : false;

		// st0 fills the lower-numbered starting cells and st1 the higher ones. Which side that is
		// depends on m_isXOnTop.
		int st0 = m_isXOnTop ? 0 : 1;
		int st1 = st0 == 0 ? 1 : 0;
		// Each named variant places its marbles at fixed cell ids. Variants without a branch here
		// fall through to the standard layout in the final else.
		if (m_gameType == Abalone_AlienAttack) {
			m_board.setData(0, st0);
			m_board.setData(2, st0);
			m_board.setData(4, st0);
			m_board.setData(6, st0);
			m_board.setData(7, st1);
			m_board.setData(8, st1);
			m_board.setData(9, st0);
			m_board.setData(12, st0);
			m_board.setData(13, st1);
			m_board.setData(14, st0);
			m_board.setData(15, st1);
			m_board.setData(16, st0);
			m_board.setData(21, st0);
			m_board.setData(22, st0);
			m_board.setData(38, st1);
			m_board.setData(39, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st0);
			m_board.setData(46, st1);
			m_board.setData(47, st0);
			m_board.setData(48, st1);
			m_board.setData(51, st1);
			m_board.setData(52, st0);
			m_board.setData(53, st0);
			m_board.setData(54, st1);
			m_board.setData(56, st1);
			m_board.setData(58, st1);
			m_board.setData(60, st1);
		} else if (m_gameType == Abalone_BelgianDaisy) {
			m_board.setData(0, st0);
			m_board.setData(1, st0);
			m_board.setData(3, st1);
			m_board.setData(4, st1);
			m_board.setData(5, st0);
			m_board.setData(6, st0);
			m_board.setData(7, st0);
			m_board.setData(8, st1);
			m_board.setData(9, st1);
			m_board.setData(10, st1);
			m_board.setData(12, st0);
			m_board.setData(13, st0);
			m_board.setData(15, st1);
			m_board.setData(16, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st1);
			m_board.setData(47, st0);
			m_board.setData(48, st0);
			m_board.setData(50, st1);
			m_board.setData(51, st1);
			m_board.setData(52, st1);
			m_board.setData(53, st0);
			m_board.setData(54, st0);
			m_board.setData(55, st0);
			m_board.setData(56, st1);
			m_board.setData(57, st1);
			m_board.setData(59, st0);
			m_board.setData(60, st0);
		} else if (m_gameType == Abalone_BerlinThief) {
			m_board.setData(12, st0);
			m_board.setData(13, st0);
			m_board.setData(14, st0);
			m_board.setData(15, st0);
			m_board.setData(16, st0);
			m_board.setData(18, st0);
			m_board.setData(19, st0);
			m_board.setData(20, st0);
			m_board.setData(21, st0);
			m_board.setData(22, st0);
			m_board.setData(23, st0);
			m_board.setData(24, st0);
			m_board.setData(25, st0);
			m_board.setData(35, st1);
			m_board.setData(36, st1);
			m_board.setData(37, st1);
			m_board.setData(38, st1);
			m_board.setData(39, st1);
			m_board.setData(40, st1);
			m_board.setData(41, st1);
			m_board.setData(42, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st1);
			m_board.setData(46, st1);
			m_board.setData(47, st1);
			m_board.setData(48, st1);
		} else if (m_gameType == Abalone_DutchDaisy) {
			m_board.setData(0, st0);
			m_board.setData(1, st0);
			m_board.setData(3, st1);
			m_board.setData(4, st1);
			m_board.setData(5, st0);
			m_board.setData(6, st1);
			m_board.setData(7, st0);
			m_board.setData(8, st1);
			m_board.setData(9, st0);
			m_board.setData(10, st1);
			m_board.setData(12, st0);
			m_board.setData(13, st0);
			m_board.setData(15, st1);
			m_board.setData(16, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st1);
			m_board.setData(47, st0);
			m_board.setData(48, st0);
			m_board.setData(50, st1);
			m_board.setData(51, st0);
			m_board.setData(52, st1);
			m_board.setData(53, st0);
			m_board.setData(54, st1);
			m_board.setData(55, st0);
			m_board.setData(56, st1);
			m_board.setData(57, st1);
			m_board.setData(59, st0);
			m_board.setData(60, st0);
		} else if (m_gameType == Abalone_Face2Face) {
			m_board.setData(11, st0);
			m_board.setData(12, st0);
			m_board.setData(18, st0);
			m_board.setData(19, st0);
			m_board.setData(20, st0);
			m_board.setData(26, st0);
			m_board.setData(27, st0);
			m_board.setData(28, st0);
			m_board.setData(29, st0);
			m_board.setData(35, st0);
			m_board.setData(36, st0);
			m_board.setData(37, st0);
			m_board.setData(43, st0);
			m_board.setData(44, st0);

			m_board.setData(16, st1);
			m_board.setData(17, st1);
			m_board.setData(23, st1);
			m_board.setData(24, st1);
			m_board.setData(25, st1);
			m_board.setData(31, st1);
			m_board.setData(32, st1);
			m_board.setData(33, st1);
			m_board.setData(34, st1);
			m_board.setData(40, st1);
			m_board.setData(41, st1);
			m_board.setData(42, st1);
			m_board.setData(48, st1);
			m_board.setData(49, st1);
		} else if (m_gameType == Abalone_Fujiyama) {
			m_board.setData(0, st0);
			m_board.setData(1, st0);
			m_board.setData(2, st0);
			m_board.setData(3, st0);
			m_board.setData(4, st0);
			m_board.setData(6, st0);
			m_board.setData(7, st1);
			m_board.setData(8, st1);
			m_board.setData(9, st0);
			m_board.setData(13, st0);
			m_board.setData(14, st1);
			m_board.setData(15, st0);
			m_board.setData(21, st0);
			m_board.setData(22, st0);
			m_board.setData(38, st1);
			m_board.setData(39, st1);
			m_board.setData(45, st1);
			m_board.setData(46, st0);
			m_board.setData(47, st1);
			m_board.setData(51, st1);
			m_board.setData(52, st0);
			m_board.setData(53, st0);
			m_board.setData(54, st1);
			m_board.setData(56, st1);
			m_board.setData(57, st1);
			m_board.setData(58, st1);
			m_board.setData(59, st1);
			m_board.setData(60, st1);
		} else if (m_gameType == Abalone_GermanDaisy) {
			m_board.setData(5, st0);
			m_board.setData(6, st0);
			m_board.setData(9, st1);
			m_board.setData(10, st1);
			m_board.setData(11, st0);
			m_board.setData(12, st0);
			m_board.setData(13, st0);
			m_board.setData(15, st1);
			m_board.setData(16, st1);
			m_board.setData(17, st1);
			m_board.setData(19, st0);
			m_board.setData(20, st0);
			m_board.setData(23, st1);
			m_board.setData(24, st1);
			m_board.setData(36, st1);
			m_board.setData(37, st1);
			m_board.setData(40, st0);
			m_board.setData(41, st0);
			m_board.setData(43, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st1);
			m_board.setData(47, st0);
			m_board.setData(48, st0);
			m_board.setData(49, st0);
			m_board.setData(50, st1);
			m_board.setData(51, st1);
			m_board.setData(54, st0);
			m_board.setData(55, st0);
		} else if (m_gameType == Abalone_Snakes) {
			m_board.setData(0, st0);
			m_board.setData(1, st0);
			m_board.setData(2, st0);
			m_board.setData(3, st0);
			m_board.setData(4, st0);
			m_board.setData(5, st0);
			m_board.setData(11, st0);
			m_board.setData(18, st0);
			m_board.setData(27, st0);
			m_board.setData(36, st0);
			m_board.setData(37, st0);
			m_board.setData(29, st0);
			m_board.setData(21, st0);
			m_board.setData(22, st0);
			m_board.setData(38, st1);
			m_board.setData(39, st1);
			m_board.setData(31, st1);
			m_board.setData(23, st1);
			m_board.setData(24, st1);
			m_board.setData(33, st1);
			m_board.setData(42, st1);
			m_board.setData(49, st1);
			m_board.setData(55, st1);
			m_board.setData(56, st1);
			m_board.setData(57, st1);
			m_board.setData(58, st1);
			m_board.setData(59, st1);
			m_board.setData(60, st1);
		} else if (m_gameType == Abalone_SnakesII) {
			m_board.setData(0, st0);
			m_board.setData(1, st0);
			m_board.setData(2, st0);
			m_board.setData(3, st0);
			m_board.setData(4, st0);
			m_board.setData(5, st0);
			m_board.setData(11, st0);
			m_board.setData(18, st0);
			m_board.setData(27, st0);
			m_board.setData(36, st0);
			m_board.setData(37, st0);
			m_board.setData(38, st0);
			m_board.setData(39, st0);
			m_board.setData(40, st0);
			m_board.setData(20, st1);
			m_board.setData(21, st1);
			m_board.setData(22, st1);
			m_board.setData(23, st1);
			m_board.setData(24, st1);
			m_board.setData(33, st1);
			m_board.setData(42, st1);
			m_board.setData(49, st1);
			m_board.setData(55, st1);
			m_board.setData(56, st1);
			m_board.setData(57, st1);
			m_board.setData(58, st1);
			m_board.setData(59, st1);
			m_board.setData(60, st1);
		} else if (m_gameType == Abalone_SwissDaisy) {
			m_board.setData(5, st0);
			m_board.setData(6, st0);
			m_board.setData(9, st1);
			m_board.setData(10, st1);
			m_board.setData(11, st0);
			m_board.setData(12, st1);
			m_board.setData(13, st0);
			m_board.setData(15, st1);
			m_board.setData(16, st0);
			m_board.setData(17, st1);
			m_board.setData(19, st0);
			m_board.setData(20, st0);
			m_board.setData(23, st1);
			m_board.setData(24, st1);
			m_board.setData(36, st1);
			m_board.setData(37, st1);
			m_board.setData(40, st0);
			m_board.setData(41, st0);
			m_board.setData(43, st1);
			m_board.setData(44, st0);
			m_board.setData(45, st1);
			m_board.setData(47, st0);
			m_board.setData(48, st1);
			m_board.setData(49, st0);
			m_board.setData(50, st1);
			m_board.setData(51, st1);
			m_board.setData(54, st0);
			m_board.setData(55, st0);
		} else if (m_gameType == Abalone_Wall) {
			m_board.setData(2, st0);
			m_board.setData(12, st0);
			m_board.setData(13, st0);
			m_board.setData(14, st0);
			m_board.setData(15, st0);
			m_board.setData(16, st0);
			m_board.setData(18, st0);
			m_board.setData(19, st0);
			m_board.setData(20, st0);
			m_board.setData(21, st0);
			m_board.setData(22, st0);
			m_board.setData(23, st0);
			m_board.setData(24, st0);
			m_board.setData(25, st0);
			m_board.setData(35, st1);
			m_board.setData(36, st1);
			m_board.setData(37, st1);
			m_board.setData(38, st1);
			m_board.setData(39, st1);
			m_board.setData(40, st1);
			m_board.setData(41, st1);
			m_board.setData(42, st1);
			m_board.setData(44, st1);
			m_board.setData(45, st1);
			m_board.setData(46, st1);
			m_board.setData(47, st1);
			m_board.setData(48, st1);
			m_board.setData(58, st1);

		} else {
			// Abafoot and Pillar add a value-3 marble on cell 30, the centre cell, before the
			// standard layout is placed around it.
			switch (m_gameType) {
			case Abalone_Abafoot_Save_Princess:
			case Abalone_Pillar:
				// central block marble
				m_board.setData(30, 3);
				break;
			default:
				break;
			}
			// first two rows for one side, last two rows for the other
			for (i = 0, j = total - 1; i < 11; i++, j--) {
				m_board.setData(i, st0);
				m_board.setData(j, st1);
			}

			// three marbles in the middle of the third row
			i += 2;
			j -= 2;
			m_board.setData(i++, st0);
			m_board.setData(i++, st0);
			m_board.setData(i++, st0);
			m_board.setData(j--, st1);
			m_board.setData(j--, st1);
			m_board.setData(j--, st1);
		}
	}

	/**
	 * Called after each move; marks the moved marbles and clears the available
	 * cells.
	 */
	@Override
	public void afterMove() {
		// Starts at 1, so only the cells left by the extra group members get m_marked 10; cellFrom
		// is not marked here. The group is then cleared for the next selection.
		for (int i = 1; i < m_totalCellsToMove; i++) {
			m_cellsToMove[i].m_marked = 10;
		}
		m_totalCellsToMove = 0;
		m_board.setAvailable(Available.NOT_AVAILABLE);
		m_xEnv.redraw(0);
	}

	/**
	 * Rebuilds a group from the move comment, with cellFrom at index 0 and each listed 1-based
	 * number at the following indices. Example: "13-14" gives three cells: cellFrom, cell 12 and
	 * cell 13.
	 */
	private void decodeSelected(Cell cellFrom) {
		m_totalCellsToMove = 0;
		int i;
		String comment = m_engine.getMoveComment();
		if (comment != null && comment.length() != 0) {
			String[] ml = comment.split(SEP_CELL);
			m_totalCellsToMove = ml.length + 1;
			// split can return no parts, for example for a comment made only of separators; that
			// is treated as no group.
			if (m_totalCellsToMove == 1) {
				m_totalCellsToMove = 0;
			}
			if (m_totalCellsToMove != 0) {
				m_cellsToMove[0] = cellFrom;
				for (i = 1; i < m_totalCellsToMove; i++) {
					m_cellsToMove[i] = m_board.getCell(Parse.atoi(ml[i - 1]) - 1);
				}
			}
		}
	}

	/**
	 * Gives null for a single marble, so plain moves carry no comment. Example: a group with ids
	 * 20, 21 and 22, led by 20, gives "22-23".
	 */
	private String encodeSelection() {
		String comment = null;
		if (m_totalCellsToMove > 1) {
			comment = "";
			for (int i = 1; i < m_totalCellsToMove; i++) {
				if (i != 1) {
					comment += SEP_CELL;
				}
				comment += m_cellsToMove[i].m_id + 1;
			}
		}
		return comment;
	}

	/**
	 * Gets called when selection is complete and ready to be moved
	 */
	@Override
	protected boolean isGoodSelection() {
		int i, j, rd;
		boolean f;
		Cell cell;
		// Accepts the selection when some direction, other than the line's own direction and the
		// one relatedIndex pairs with it, has an empty cell next to every selected marble. That is
		// a legal broadside step.
		rd = m_board.relatedIndex(m_directionOfSelection);
		for (i = 0; i < m_dimension; i++) {
			if (i == m_directionOfSelection)
				continue;
			if (i == rd)
				continue;
			f = true;
			for (j = 0; j < m_totalCellsToMove; j++) {
				cell = m_cellsToMove[j].getClosedCell(i);
				if (cell == null) {
					f = false;
				} else if (cell.m_stone != 2) {
					f = false;
				}
				if (f == false) {
					break;
				}
			}
			if (f) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the number of pushed off stones of the given side.
	 * 
	 * @param stone
	 *            The int stone.
	 * @return int The total stones to show
	 */
	@Override
	protected int getTotalToShow(int stone) {
		// Shows the number of this side's marbles that have been pushed off, not the number left
		// on the board.
		return MAX_ABALONE_STONES - m_board.m_total[stone];
	}

	/**
	 * The procedure is called to make move from cellFrom to cellTo for
	 * 'stone'. For a premove it also updates moveValue and restores the board.
	 * 
	 * @param type
	 *            MoveType.TEMP it is a try move
	 * @param cellFrom
	 *            The from cell
	 * @param cellTo
	 *            The to cell
	 * @param stone
	 *            int stone
	 * @return MoveResult.INVALID for an illegal move, MoveResult.WIN or
	 *         MoveResult.LOSE at the end of the game, otherwise MoveResult.OK
	 */
	@Override
	public MoveResult onMove(MoveType type, Cell cellFrom, Cell cellTo,
			int stone, int xo) {

		MoveResult res = MoveResult.OK;
		int i, j;
		int ci;
		Cell cell;
		int X_O;

		// The opponent's side. Any stone other than 0 is treated as side 1.
		X_O = stone == 0 ? 1 : 0;
		// Saved before the board changes; it decides whether this is a push and is written back
		// when a PREMOVE is undone.
		int oldStoneTo = cellTo.m_stone;
		int indexTo = 0;
		// Moves from the user or a replay are checked here. Moves from getListMoves skip this
		// block and reuse the fields it left set.
		if (!m_isMoveFromGetListMoves) {
			m_direction = cellFrom.getDirectionTo(cellTo);
			if (m_direction < 0) {
				res = MoveResult.INVALID;
				return res;
			}

			// With no live selection, the group comes from the move comment that the final else
			// branch of this method stored.
			if (m_totalCellsToMove == 0) {
				decodeSelected(cellFrom);
			} else {
				encodeSelection();
			}
			if (m_totalCellsToMove != 0) {
				// A group may only move one step, into the neighbour of cellFrom in m_direction;
				// only a single marble may move farther along a line.
				if (cellFrom.m_closedCell[m_direction].m_id != cellTo.m_id) {
					res = MoveResult.INVALID; // Single move can be in any
					// direction, group
					// to selected
					// direction
					return res;
				}
				// indexTo records where cellFrom sits in the group, so the loop that moves the
				// group skips it. cellFrom has already been moved by the two setData calls.
				indexTo = -1;
				for (i = 0; i < m_totalCellsToMove; i++) {
					if (m_cellsToMove[i].m_id == cellFrom.m_id) {
						indexTo = i;
						break;
					}
				}
				if (indexTo < 0) {
					res = MoveResult.INVALID;
					return res;
				}
				// A group move is broadside: every member needs an empty cell in m_direction.
				for (i = 0; i < m_totalCellsToMove; i++) {
					cell = m_cellsToMove[i].m_closedCell[m_direction];
					if (cell == null || cell.m_stone != 2) {
						res = MoveResult.INVALID;
						return res;
					}
				}
			}
			// A push: the target holds an opponent or a special marble. Block mode 3 forbids
			// pushing special marbles at all.
			if (oldStoneTo == X_O || oldStoneTo > 2) {
				if (m_iBlockCanMove == 3 && oldStoneTo > 2) {
					res = MoveResult.INVALID;
					return res;
				}
				// cellTo must lie within three steps of cellFrom along m_direction. i ends at that
				// distance minus one, the number of own marbles behind the front one.
				cell = cellFrom.m_closedCell[m_direction];
				for (i = 0; i < 3; i++) {
					if (cell == null) {
						// Reach end
						res = MoveResult.INVALID;
						return res;
					}
					if (cell.m_id == cellTo.m_id) {
						break;
					}
					cell = cell.m_closedCell[m_direction];
				}
				if (i >= 3) {
					res = MoveResult.INVALID;
					return res;
				}
				// i drops once per cell past cellTo, including the empty landing cell or the step
				// off the board. For example, a line of 3 (i=2) pushing 2 opponents into an empty
				// cell ends at i=0, and a third opponent gives -1.
				m_cellToPush = cellTo.getClosedCell(m_direction);
				while (m_cellToPush != null) {
					i--;
					if (m_cellToPush.m_stone == 2) {
						break;
					}
					if (m_cellToPush.m_stone == stone) {
						res = MoveResult.INVALID;
						return res;
					}
					if (m_iBlockCanMove == 3) {
						if (m_cellToPush.m_stone > 2) {
							res = MoveResult.INVALID;
							return res;
						}
					}
					m_cellToPush = m_cellToPush.getClosedCell(m_direction);
				}
				// The last pushed marble falls off the board, which takes one more count. Example:
				// a line of two (i=1) pushing an edge opponent ends at 0 and is allowed, while one
				// marble pushing one ends at -1 and is refused.
				if (m_cellToPush == null) {
					i--;
				}
				if (i < 0) {
					// Not enough room
					res = MoveResult.INVALID;
					return res;
				}
			}
		}
		// Pushed-off counts before this move; the off-board branch below adds one to the
		// opponent's count for scoring.
		int totalKilledEnStone = MAX_ABALONE_STONES
				- m_board.m_total[X_O];
		int totalKilledMyStone = MAX_ABALONE_STONES
				- m_board.m_total[stone];
		// Saved so a PREMOVE can roll back every cell pushed onto the stack after this point.
		int stackLevel = m_board.getStackLevel();
		if (oldStoneTo == 2) {
			m_cellToPush = null;
		} else {
			//Push marble off the board
			if (m_cellToPush==null) {
				// Pushing a value-8 marble off the board makes side 0 lose and side 1 win; a
				// value-9 marble gives the reverse.
				if (oldStoneTo==8) {
					if (stone==0) {
						res=MoveResult.LOSE;
					} else {
						res=MoveResult.WIN;
					}
				} else if (oldStoneTo==9) {
					if (stone==0) {
						res=MoveResult.WIN;
					} else {
						res=MoveResult.LOSE;
					}
				} else if (m_iBlockCanMove == 1) {	
					// In block mode 1 only the value-3 marble counts: pushing it off wins, and
					// other marbles pushed off are not added to the count.
					if (oldStoneTo == 3) {
						//Central diamond pushed off the board
						res = MoveResult.WIN;
					}
				} else if (m_isSuddenDeathGame) {
					//Marble pushed off the board
					res = MoveResult.WIN;
				} else {
					totalKilledEnStone++;
					// The pushed-off count wins only in block mode 0; in the other modes the count
					// still feeds the score.
					if (totalKilledEnStone == m_totalPushToWin) {
						if (m_iBlockCanMove == 0) {
							res = MoveResult.WIN;
						}
					}
				}
			}
		}
		i = X_O;
		// Moving the rear marble to cellTo and then writing the pushed marble into m_cellToPush
		// shifts the whole line one step. The own marbles in between need no writes. These two
		// cells are not stacked, so a PREMOVE restores them by hand.
		m_board.setData(cellTo, stone);
		m_board.setData(cellFrom, 2);
		int stoneToPush = i;
		// A value-3 marble at cellTo must not be overwritten by an opponent stone. If it is the
		// only pushed marble, the landing cell takes the 3; otherwise the cell right past cellTo
		// does.
		if (oldStoneTo == 3) { // a block marble is pushed one cell further
			cell = cellTo.m_closedCell[m_direction];
			if (cell != null) {
				if (m_cellToPush != null) {
					if (cell.m_id != m_cellToPush.m_id) {
						if (type == MoveType.TEMP || type == MoveType.PREMOVE) {
							m_board.toStack(cell);
						}
						m_board.setData(cell, oldStoneTo);
					} else {
						stoneToPush = oldStoneTo;
					}
				}
			}
		}
		//Marbles in this direction are shifted one postion
		//CellToPush also keeps the opponent stone
		if (m_cellToPush != null) {
			// TEMP and PREMOVE save each cell before changing it so that fromStack can undo the
			// change.
			if (type == MoveType.TEMP || type == MoveType.PREMOVE) {
				m_board.toStack(m_cellToPush);
			}
			m_board.setData(m_cellToPush, stoneToPush);
		}
		//Just move all the selected cells in the prederfine direction
		for (i = 0; i < m_totalCellsToMove; i++) {
			// When the checks were skipped, indexTo is 0, matching getListMoves, which puts
			// cellFrom at m_cellsToMove[0].
			if (i != indexTo) {
				Cell cellTo_i = m_cellsToMove[i].m_closedCell[m_direction];
				if (type == MoveType.TEMP || type == MoveType.PREMOVE) {
					m_board.toStack(m_cellsToMove[i]);
					m_board.toStack(cellTo_i);
				}
				m_board.setData(m_cellsToMove[i], 2);	
				m_board.setData(cellTo_i, stone);
			}
		}

		// Evaluate score
		if (type == MoveType.PREMOVE) {
			int myKilledIsolatedStones = 0;
			m_connections[0] = 0;
			m_connections[1] = 0;
			m_frontierCells[0] = 0;
			m_frontierCells[1] = 0;
			m_wheight = 0;
			// Positional part: each own marble adds its s_wheights value and each opponent marble
			// subtracts its value.
			for (i = 0; i < m_totalCells; i++) {
				cell = m_board.getCell(i);
				cell.m_ownership[0].clearPos();
				if (cell.m_stone == stone) {
					m_wheight += s_wheights[cell.m_id];
				} else if (cell.m_stone == X_O) {
					m_wheight -= s_wheights[cell.m_id];
				}
			}

			for (i = 0; i < m_totalCells; i++) {
				int st;
				int freeCells;
				cell = m_board.getCell(i);
				st = cell.m_stone;
				freeCells = 0;
				// For each marble and direction, ci counts the run of same-side marbles starting
				// at the neighbour, capped at 3. It adds ci squared to m_connections. If the run
				// stops on a board cell rather than the edge, it also adds ci to this cell's
				// pos_value for that side.
				if (st < 2) {// Only real stones
					int conn = 0;
					for (j = 0; j < m_dimension; j++) {
						ci = 0;
						Cell next = cell.m_closedCell[j];
						if (next != null) {
							if (next.m_stone == 2) {
								freeCells++;
							} else if (next.m_stone == st) {
								// count own stones in this line, at most 3
								ci++;
								next = next.m_closedCell[j];
								while (next != null && next.m_stone == st) {
									if (++ci == 3) {
										break;
									}
									next = next.m_closedCell[j];
								}
								if (next != null) {
									cell.m_ownership[0].pos_value[st] += ci;
								}
							}
						}
						m_connections[st] += ci * ci;
						conn += ci;
					}
					// A marble with no same-side neighbour is isolated: +1 when it belongs to the
					// mover, -1 when it belongs to the opponent.
					if (conn == 0) {
						if (st == stone) {
							myKilledIsolatedStones++;
						} else {
							myKilledIsolatedStones--;
						}
					}
					if (freeCells != 0) {
						m_frontierCells[st]++;
					}
				}
			}

			int iAttack = 0;

			for (i = 0; i < m_totalCells; i++) {
				cell = m_board.getCell(i);
				// Each cell adds +1 or -1 to iAttack by the sign of posDiff between the two sides'
				// pos_value totals.
				int score = cell.m_ownership[0].posDiff(stone, X_O);
				if (score > 0) {
					iAttack++;
				} else if (score < 0) {
					iAttack--;
				}
			}

			// Pushed-off counts are squared, so every extra kill weighs more. Example: 2 opponents
			// and 1 own marble off gives 300 × (4 − 1) = 900.
			m_moveValue = m_f_totalKillerStones
					* (totalKilledEnStone * totalKilledEnStone - totalKilledMyStone
							* totalKilledMyStone);
			m_moveValue += m_f_wheight * m_wheight;
			m_moveValue -= m_f_isolated * myKilledIsolatedStones;
			m_moveValue += m_f_front_cell
					* (m_frontierCells[stone] - m_frontierCells[X_O]);
			m_moveValue += m_f_attack * iAttack;
			m_moveValue += m_f_connections
					* (m_connections[stone] - m_connections[X_O]);

			// restore board
			m_board.fromStack(stackLevel);
			m_board.setData(cellFrom, stone);
			m_board.setData(cellTo, oldStoneTo);

		} else {
			// A real move stores its group in the move comment, so decodeSelected can rebuild the
			// group when the move is replayed.
			m_engine.setMoveComment(encodeSelection());
		}
		return res;
	}

	@Override
	public void onDescMove(StringBuffer s, Cell cellFrom, Cell cellTo,
			int stone) {
		int X_O;

		X_O = stone == 0 ? 1 : 0;
		// After the base description, appends the frontier, connection and weight figures left by
		// the most recent PREMOVE scoring; they are not recomputed for this move.
		super.onDescMove(s, cellFrom, cellTo, stone);
		s.append("Frontier cells: ");
		s.append(m_frontierCells[stone]);
		s.append(",");
		s.append(m_frontierCells[X_O]);
		s.append("\n");
		s.append("Connectiopns: ");
		s.append(m_connections[stone]);
		s.append(",");
		s.append(m_connections[X_O]);
		s.append("\n");
		s.append("Weight:");
		s.append(m_wheight);

	}

	/**
	 * One entry of the variant table: its number, sudden-death flag (0 or 1), block mode, menu
	 * name, help text and optional setup-menu icon.
	 */
	class AbloneGame {
		XImage icon = null;
		int type;
		int isSuddenDeath;
		int iBlockCanMove; // Marbles which can't move: 0 - no blocks; 1-center
		String name;
		String help;

		/**
		 * Looks up the help text by message id.
		 */
		AbloneGame(int t, int d, int bcm, String n, int h) {
			type = t;
			isSuddenDeath = d;
			iBlockCanMove = bcm;
			name = n;
			help = MyMsg.get(h);
		}

		/**
		 * Takes the help text as given, for variants whose rules need their own wording.
		 */
		AbloneGame(int t, int d, int bcm, String n, String h) {
			type = t;
			isSuddenDeath = d;
			iBlockCanMove = bcm;
			name = n;
			help = h;
		}
	}
};
