/*
 * Implements a knights race on an 8x8 board: each side starts with a triangle of 20 stones on its
 * own half and moves them by knight jumps onto empty or enemy cells, capturing on entry. A side
 * wins by reaching the far row or taking every enemy stone. getListMoves must run before onMove
 * scores a PREMOVE, because it fills the shared per-side sums, the per-cell attack counts and
 * m_checkCell, which the scoring copies and adjusts. onMove scores each candidate from stone
 * balance, average and best advance, weak stones, mobility and cell control without touching the
 * board, and applies the move only for other move types.
 */
package com.raltero.xo.cavalieri_all_assalto;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

import java.util.Arrays;

public class Cavalieri_all_assalto extends BaseGame implements XoAble, XoGameDesc {

    static final int MAX_CAVAL_ALL_ASS_CELLS = 64;

	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.cavalieri_all_assalto.Cavalieri_all_assalto", "Race games", "xo/cavalieri_all_assalto.png");
	}


	/**
	 * Goal row per side (row 7 for stone 0, row 0 for stone 1); a stone's advance term is its
	 * squared distance to this row.
	 */
	private int[] m_lastRow = new int[2];
	/**
	 * Sum of squared goal distances per side, filled by getListMoves; m_advanceMove holds the same
	 * sums after a candidate move.
	 */
	private int[] m_advance = new int[2];
	private int[] m_advanceMove = new int[2];
	/**
	 * Per side, the knight jumps that land on a cell not holding one of its own stones, as counted
	 * by getListMoves.
	 */
	private int[] m_total_moves = new int[2];

	/**
	 * The last enemy stone found within three rows of its goal, or null; a non-winning move not
	 * landing on it is rated WILL_LOSE.
	 */
	private Cell m_checkCell;
	private double m_f_total_cells = 100.0;
	private double m_f_weak_cells = 20.0;
	private double m_f_avg_advance = -35.0;
	private double m_f_advance = 2.0;
	private double m_f_total_moves = 1.0;
	private double m_f_ownerships = 0.5;

	public Cavalieri_all_assalto() {
		m_iVersion = 1;
		m_iSubversion = 0;
		m_iRevision = 0;
		m_releaseDate = "July 18, 2012";

		m_dimension = 8;
		m_rows = 8;
		m_cols = m_rows;
		m_canBeKillStone = true;
		m_isShowStoneTotal = true;
		m_name = "Cavalieri All'Assalto";

		m_code = 213;
		m_selectMode = GameSelectMode.SELECT_MOVE;

		m_webPageRule = "cavalieri_all_assalto";

		m_lastRow[0] = m_rows - 1;
		m_lastRow[1] = 0;
		// OWNERSHIP_TYPE (7) is reused here as the maximum level.
		m_maxLevel = OWNERSHIP_TYPE;
		// setEA reads the weights back in this same order.
		addEA("Total stones", m_f_total_cells);
		addEA("Weak stones", m_f_weak_cells);
		addEA("Avg advance", m_f_avg_advance);
		addEA("Best advance", m_f_advance);
		addEA("Total moves", m_f_total_moves);
		addEA("Ownerships", m_f_ownerships);
	}

	@Override
	public void setEA(int i) {
		int index = 0;
		m_f_total_cells = getEA(index++, i);
		m_f_weak_cells = getEA(index++, i);
		m_f_avg_advance = getEA(index++, i);
		m_f_advance = getEA(index++, i);
		m_f_total_moves = getEA(index++, i);
		m_f_ownerships = getEA(index++, i);
	}

	@Override
	public void onBegin() {
		// Fills rows 0 to 3 from column r to column 7-r with stone 0 and mirrors each cell onto
		// row 7-r for stone 1, giving 8+6+4+2 = 20 stones per side.
		for (int r = 0; r < m_rows / 2; r++) {
			for (int c = 0; c < m_cols; c++) {
				if (c >= r && c <= m_rows - r - 1) {
					Cell cl = m_board.getCell(r, c);
					m_board.setData(cl, 0);
					cl = m_board.getCell(m_rows - 1 - r, c);
					m_board.setData(cl, 1);
				}
			}
		}
	}

	@Override
	public void onSelectInvalidCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
	}

	@Override
	public void onSelectCell() {
		m_board.setAvailable(Available.NOT_AVAILABLE);
		Cell from = m_board.getCellFrom();
		// A knight jump is offered to any target not holding the mover's own stone, so both empty
		// cells and captures are shown; nothing is shown until a source cell is chosen.
		if (from != null) { 
			for (int i = 0; i < 8; i++) {
				Cell cl = from.m_horseCell[i];
				if (cl != null && cl.m_stone != from.m_stone) {
					cl.setAvailable(Available.AVAILABLE);
				}
			}
			m_board.setHowShowAvailableMoves(20);
			m_xEnv.redraw(0);
		}
	}


	static final int OWNERSHIP_TYPE = 7;
	/**
	 * Per-cell counts, indexed by m_id, of how many knight jumps reach the cell: My for the side
	 * to move, En for the other side. The Move copies hold the counts after a candidate move.
	 */
	int[] m_ownershipMy = new int[MAX_CAVAL_ALL_ASS_CELLS];
	int[] m_ownershipEn = new int[MAX_CAVAL_ALL_ASS_CELLS];
	int[] m_moveOwnershipMy = new int[MAX_CAVAL_ALL_ASS_CELLS];
	int[] m_moveOwnershipEn = new int[MAX_CAVAL_ALL_ASS_CELLS];

	

	/*
	 * Copies list of available moves into moves;
	 */


	@Override
	public int getListMoves(GAME_MOVE[] moves, int stone) {
		m_advance[0] = 0;
		m_advance[1] = 0;
		m_total_moves[0] = 0;
		m_total_moves[1] = 0;
		m_checkCell = null;
		// The per-side sums, attack counts and m_checkCell are rebuilt from scratch on each call
		// and then read by onMove for every candidate.
		Arrays.fill(m_ownershipMy, 0);
		Arrays.fill(m_ownershipEn, 0);

		int result = 0;

		/*** Analyze ownership ***/
		for (int i = 0; i < m_totalCells; i++) {
			Cell from = m_board.m_cells[i];
			int t = from.m_stone;
			if (t == 2) continue;

			for (int j = 0; j < 8; j++) {
				Cell to = from.m_horseCell[j];
				if (to != null) {
					if (to.m_stone != t) {
						m_total_moves[t]++; // Possible move to empty place or to enemy
					}
					// Attacks are counted even onto a cell holding the attacker's own stone, so
					// the counts also cover defended stones.
					if (t == stone) {
						m_ownershipMy[to.m_id]++;
					} else {
						m_ownershipEn[to.m_id]++;
					}
				}
			}

			// Stone 0 counts as a threat at row 5 or beyond, stone 1 at row 2 or before; if
			// several qualify, the last in cell order is kept.
			if (t != stone) {
				if (t == 0) {
					if (from.m_row >= m_rows - 3) {
						m_checkCell = from;
					}
				} else {
					if (from.m_row <= 2) {
						m_checkCell = from;
					}
				}
			}

			// Example: stone 0 on row 5 adds (7-5)^2 = 4.
			m_advance[t] += 
				(m_lastRow[t] - from.m_row) * (m_lastRow[t] - from.m_row);
		}

		/*** Now lets scan and list moves ***/

		for (int i = 0; i < m_totalCells; i++) {
			Cell from = m_board.m_cells[i];
			if (from.m_stone != stone) continue;

			for (int j = 0; j < 8; j++) {
				Cell to = from.m_horseCell[j];
				if (to != null && to.m_stone != stone) {
					result = Engine.current.addMoveToList(moves, result, from, to);
					if (result == -1) return -1;
				}
			}
		}
		return result;
	}

	/*
	 * On PREMOVE evaluates the move, otherwise applies it to the board.
	 */
	@Override
	public MoveResult onMove(MoveType type, Cell from, Cell to, int stone, int moveType) {
		int q = stone == 0 ? 1 : 0;
		boolean isKills = to.m_stone == q;

		int myStones = m_board.m_total[stone];
		// The enemy count already excludes a captured stone, so capturing the last enemy wins
		// below, and the later division by enStones never sees zero.
		int enStones = m_board.m_total[q] - (isKills ? 1 : 0);

		MoveResult res = MoveResult.OK;

		if (to.m_row == m_lastRow[stone]) {
			res = MoveResult.WIN;
		} else if (enStones == 0) {
			res = MoveResult.WIN;
		} else if (m_checkCell != null && to != m_checkCell) {
			m_moveRating = MoveRating.WILL_LOSE;
			m_moveValue = -500000.0;
		}

		if (type == MoveType.PREMOVE) {
			// Scoring stops for a decided move or for one already rated other than OK, such as the
			// WILL_LOSE above.
			if (res != MoveResult.OK) return res;
			if (m_moveRating != MoveRating.OK) return res;

			// The copies keep the getListMoves counts intact for the next candidate.
			System.arraycopy(m_ownershipMy, 0, m_moveOwnershipMy, 0, MAX_CAVAL_ALL_ASS_CELLS);
			System.arraycopy(m_ownershipEn, 0, m_moveOwnershipEn, 0, MAX_CAVAL_ALL_ASS_CELLS);

			m_moveValue = m_f_total_cells * (myStones - enStones);

			m_advanceMove[0] = m_advance[0];
			m_advanceMove[1] = m_advance[1];

			// A captured enemy's advance term is removed, and the mover's term is moved from its
			// source row to its target row. Example: stone 0 going from row 3 to row 5 changes its
			// sum by -16 + 4.
			if (to.m_stone == q) {
				m_advanceMove[q] -= (m_lastRow[q] - to.m_row) * (m_lastRow[q] - to.m_row);
			}

			m_advanceMove[stone] -= 
				(m_lastRow[stone] - from.m_row) * (m_lastRow[stone] - from.m_row);
			m_advanceMove[stone] += 
				(m_lastRow[stone] - to.m_row) * (m_lastRow[stone] - to.m_row);
			double avgAdvanceMy = m_advanceMove[stone];
			double avgAdvanceEn = m_advanceMove[q];

			// Averages per stone; the default weight -35 is negative, so a smaller own average
			// distance raises the score.
			avgAdvanceMy /= myStones;
			avgAdvanceEn /= enStones;
			m_moveValue += m_f_avg_advance * (avgAdvanceMy - avgAdvanceEn);

			/*--- Recalc ownership and moves ---*/
			int myMoves = m_total_moves[stone];
			int enMoves = m_total_moves[q];
			for (int j = 0; j < 8; j++) {
				Cell cl = from.m_horseCell[j];
				if (cl != null) {
					m_moveOwnershipMy[cl.m_id]--;
					if (cl.m_stone == 2) {
						myMoves--;
					} else if (cl.m_stone == stone) {
						myMoves++;
					} else {
						enMoves++;
					}					
				}
				cl = to.m_horseCell[j];
				if (cl != null) {
					m_moveOwnershipMy[cl.m_id]++;

					if (isKills) {
						m_moveOwnershipEn[cl.m_id]--;
					}

					if (cl.m_stone == 2) {
						myMoves++;
						if (isKills) enMoves--;
					} else if (cl.m_stone == stone) {
						myMoves--;
					} else {
						enMoves--;
					}
				}
			}

			// A move landing within three rows of the goal, on a cell the mover attacks at least
			// as often as the enemy after the move, is rated WILL_WIN with +500000.
			if (m_moveRating == MoveRating.OK) {
				if (stone == 0) {
					if (to.m_row >= m_rows - 3 && 
							m_moveOwnershipMy[to.m_id] >= m_moveOwnershipEn[to.m_id]) {
						m_moveRating = MoveRating.WILL_WIN;
						m_moveValue += 500000.0;
					}
				} else {
					if (to.m_row <= 2 && 
							m_moveOwnershipMy[to.m_id] >= m_moveOwnershipEn[to.m_id]) {
						m_moveRating = MoveRating.WILL_WIN;
						m_moveValue += 500000.0;
					}
				}
			}

			int weekMy = 0;
			int weekEn = 0;
			int advMy = m_rows;
			int advEn = m_rows;
			int v;
			int a;

			int value = 0;
			// The board still shows the position before the move, so stones are scanned at their
			// old cells. value nets the cells each side attacks more often. advMy and advEn are
			// the smallest goal distances among stones on cells their own side controls, staying 8
			// when there are none. Weak stones are those standing on cells the other side
			// controls.
			for (int i = 0; i < m_totalCells; i++) {
				Cell cl = m_board.m_cells[i];
				v = m_moveOwnershipMy[cl.m_id] - m_moveOwnershipEn[cl.m_id];
				if (v > 0) {
					value++;
				} else if (v < 0) {
					value--;
				}

				if (cl.m_stone == stone) {
					if (v > 0) {
						a = Math.abs(m_lastRow[cl.m_stone] - cl.m_row);
						if (advMy > a) {
							advMy = a;
						}
					} else if (v < 0) {
						weekMy++;
					}
				} else if (cl.m_stone != 2) {
					if (v < 0) {
						a = Math.abs(m_lastRow[cl.m_stone] - cl.m_row);
						if (advEn > a) {
							advEn = a;
						}
					} else if (v > 0) {
						weekEn++;
					}
				}
			}

			m_moveValue += m_f_ownerships * value;
			// Example with weight 2.0: advMy 2 and advEn 3 add -2.0 * (4 - 9) = 10.
			m_moveValue -= m_f_advance * (advMy * advMy - advEn * advEn);
			m_moveValue -= m_f_weak_cells * (weekMy - weekEn);
			m_moveValue += m_f_total_moves * (myMoves - enMoves);
		} else {
			// Emptying the source and then writing the mover over the target also removes a
			// captured stone.
			m_board.setData(from, 2);
			m_board.setData(to, stone);
		}
		return res;
	}

	@Override
	public String getStoneName(int stone) {
		if (stone == 0) return MyMsg.get(54);
		if (stone == 1) return MyMsg.get(55);
		// Any other stone index gets an empty name.
		return "";
	}

	@Override
	public XImage getImage(
			int stone, int type, int set, int width, int height) {
		return ImageStones.me.getImage(stone, 4, set, width, height);
	}

	@Override
	public void onDescMove(StringBuffer s, Cell from, Cell to, int stone) {
		int i = stone == 0 ? 1 : 0;
		super.onDescMove(s, from, to, stone);
		// Debug text pairs mover and opponent values: before the move from getListMoves, after it
		// from the last PREMOVE scoring.
		s.append("Before:");
		s.append("\nAdvance:");s.append(m_advance[stone]);s.append(",");s.append(m_advance[i]);
		s.append("\n");
		s.append("Total stones:");s.append(m_board.m_total[stone]);s.append(",");s.append(m_board.m_total[i]);
		s.append("\n");
		s.append("Ownersip:");s.append(m_ownershipMy[to.m_id]);s.append(",");s.append(m_ownershipEn[to.m_id]);
		s.append("\nAfter:");
		s.append("\nAdvance:");s.append(m_advanceMove[stone]);s.append(",");s.append(m_advanceMove[i]);
		s.append("\n");
		s.append("Ownersip:");s.append(m_moveOwnershipMy[to.m_id]);s.append(",");s.append(m_moveOwnershipEn[to.m_id]);
		if (m_checkCell != null) {
			s.append("\nCheck:" + m_checkCell.toString());
		}

	}

}
