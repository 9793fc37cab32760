/*
 * The constructor sets board size, move rules, notation and evaluation weights on CheckersBase
 * fields, then calls initCheckersGame once they are all in place. kingWeights builds the 12x12
 * king table once in a static initializer. The other 12x12 variants assign this same array, so a
 * change to it changes all of them.
 */
package com.raltero.xo.checkers;

import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;

/**
 * Canadian checkers: 12x12 board, 30 men a side on the first five rows, international rules (men
 * capture backwards, flying kings, the longest capture is compulsory, a man promotes only when it
 * ends its move on the last row).
 */
public final class CanadaCheckers extends CheckersBase {

	/**
	 * King weights for the 12x12 boards, one per cell id (r*12 + c, 144 entries), shared by the
	 * 12x12 variants. Computed in the manner of the 10x10 table: the long diagonal and the centre
	 * are good for a king, the edges bad, the double corners neutral.
	 */
	static final int[] CELL_WEIGHTS_KING_12 = kingWeights(12);

	static int[] kingWeights(int n) {
		int[] w = new int[n*n];
		for (int r = 0; r < n; r++) {
			for (int c = 0; c < n; c++) {
				// Cells with odd r+c keep weight 0.
				if ((r + c) % 2 != 0) {
					continue; // never playable with m_avaialbleIndex 0
				}
				// dr and dc are distances to the nearest edge row and column. For n 12, n/4 is 3,
				// so cells at least three in from both edges count as centre.
				int dr = Math.min(r, n - 1 - r);
				int dc = Math.min(c, n - 1 - c);
				int v;
				// For n 12 the diagonal gives (0,0) and (11,11) 5, (1,1), (2,2), (9,9) and (10,10)
				// 10, and (3,3) through (8,8) 20.
				if (r == c) {
					// the long diagonal
					v = (dr == 0) ? 5 : (dr >= n/4) ? 20 : 10;
				} else if ((r == 0 && c == n - 2) || (r == 1 && c == n - 1)
						|| (r == n - 2 && c == 0) || (r == n - 1 && c == 1)) {
					v = 5; // double corners
				} else if (dr == 0 || dc == 0) {
					v = -20; // edges
				} else if (dr >= n/4 && dc >= n/4) {
					v = 5; // centre
				} else {
					v = 1;
				}
				w[r*n + c] = v;
			}
		}
		return w;
	}

	public CanadaCheckers() {
		m_name = "Canadian Checkers";
		m_nameShort = "Canadian";
		m_code = CODE_CN_CHECKERS;
		m_webPageRule = "cn_checkers";

		m_rows = 12;
		m_cols = m_rows;
		m_totalCells = m_rows*m_cols;
		m_canManKillBack = true;
		m_canManJumpBeKingJump = false;
		m_MaxSizeMoveForKing = 12;
		m_useMaxKills = 1;
		m_avaialbleIndex = 0;
		m_colorOfXisBlack = false;
		m_homeSize = 5;

		m_notation = NOTATION.AN;
		m_notationCEngine = NOTATION.AN;

		CELL_WEIGHTS_KING = CELL_WEIGHTS_KING_12;
		// Four entries per array; men rise from 100 to 130 and kings from 360 to 390 across
		// indices 0 to 3.
		m_f_queens[0] = 360; m_f_queens[1] = 370; m_f_queens[2] = 380; m_f_queens[3] = 390;
		m_f_checkers[0] = 100; m_f_checkers[1] = 110; m_f_checkers[2] = 120; m_f_checkers[3] = 130;

		// Called last, after every rule and weight field has been set.
		initCheckersGame();
	}

	public void addMe() {
		// Registers this instance with XO.me under its class name, group label and icon path.
		XO.me.addGame(this, "com.raltero.xo.checkers.CanadaCheckers", "Large board", "xo/cn_checkers.png");
	}
}
