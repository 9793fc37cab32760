/*
 * The static block decodes each of the 6561 indices into an edge array, builds the colour-swapped
 * copy, and stores own score minus opponent score, using score for both. After that the table is
 * only read.
 */
package com.raltero.xo.othello;

/**
 * Values of 8-cell Othello edge patterns, for OthelloBase.checkEdge.
 *
 * The index reads the edge as base-3 digits, the starting corner being the lowest digit: 0 empty,
 * 1 own, 2 opponent. The value is from the own side's view, so it is the same for an edge read
 * from either end and changes sign when own and opponent discs are swapped. The table is computed
 * once in the static block.
 */
final class OthelloEdge {

	static final int SIZE = 8;
	static final int PATTERNS = 6561; // 3^8

	static final int CORNER = 75;      // an own corner
	static final int STABLE = 10;      // each own disc that can no longer be flipped along the edge
	static final int C_NEXT_EMPTY = -25; // an own disc beside an empty corner
	static final int EDGE_DISC = 2;    // any other own disc on the edge

	static final int[] edgeValues = new int[PATTERNS];

	static {
		int[] d = new int[SIZE];
		int[] swapped = new int[SIZE];
		for (int n = 0; n < PATTERNS; n++) {
			int v = n;
			for (int i = 0; i < SIZE; i++) {
				// Example: n = 1 + 2*3 = 7 gives d[0]=1, d[1]=2 and the rest 0, that is an own
				// corner with an opponent disc beside it.
				d[i] = v % 3;
				v /= 3;
				// Swapping maps 1 to 2 and 2 to 1 and leaves 0, so scoring the swapped edge as
				// colour 1 scores the opponent's discs.
				swapped[i] = d[i] == 0 ? 0 : 3 - d[i];
			}
			// For n 7: own score is 10 + 75 = 85, and the swapped edge scores 2 (one unstable edge
			// disc beside an opponent corner), so edgeValues[7] is 83.
			edgeValues[n] = score(d, 1) - score(swapped, 1);
		}
	}

	/**
	 * The worth of the discs of colour me (1 or 2) on the edge d. Every term treats both ends
	 * alike, so the score does not depend on the reading direction.
	 */
	static int score(int[] d, int me) {
		boolean[] stable = new boolean[SIZE];
		boolean full = true;
		for (int i = 0; i < SIZE; i++) {
			if (d[i] == 0) {
				full = false;
			}
		}
		// On a full edge every own disc earns STABLE, and only corners add more; no disc there
		// gets EDGE_DISC.
		if (full) {
			// a full edge cannot change any more
			for (int i = 0; i < SIZE; i++) {
				stable[i] = true;
			}
		} else {
			// a run of own discs starting at an own corner cannot be flipped along the edge
			for (int i = 0; i < SIZE && d[i] == me; i++) {
				stable[i] = true;
			}
			for (int i = SIZE - 1; i >= 0 && d[i] == me; i--) {
				stable[i] = true;
			}
		}

		int value = 0;
		for (int i = 0; i < SIZE; i++) {
			if (d[i] != me) {
				continue;
			}
			if (stable[i]) {
				value += STABLE;
			}
			if (i == 0 || i == SIZE - 1) {
				value += CORNER;
			} else if (i == 1 && d[0] == 0) {
				value += C_NEXT_EMPTY;
			} else if (i == SIZE - 2 && d[SIZE - 1] == 0) {
				value += C_NEXT_EMPTY;
			} else if (!stable[i]) {
				value += EDGE_DISC;
			}
		}
		return value;
	}
}
