/*
 * solveMe resets the shared static board, marks the start as 1 and calls step, which numbers each
 * move in place and clears it again on backtrack. degree and isFree read that same board to rank
 * candidate moves. All state is static, so each solveMe replaces the tour that getValue reads.
 */
package com.raltero.xo.knighttour;

/**
 * Finds an open knight's tour on a square board: Warnsdorff's rule (go first to the cell with the
 * fewest onward moves, ties broken towards the centre) with backtracking. The last tour found stays
 * in static state for getValue.
 */
final class KnightTourSolver {
  /**
   * DR[k] and DC[k] form the eight knight offsets, going clockwise from two up, one right.
   */
  private static final int[] DR = { -2, -1, 1, 2, 2, 1, -1, -2 };
  private static final int[] DC = { 1, 2, 2, 1, -1, -2, -2, -1 };
  /** Gives up after this many tried moves; no allowed start on 5x5..8x8 comes near it. */
  private static final int MAX_TRIES = 2000000;

  private static int size = 0;
  private static int[][] board = new int[0][0];
  private static int tries;

  private KnightTourSolver() {
  }

  /**
   * Solves from (row, col) on a size x size board. Returns false, and leaves every value 0, when no
   * tour is found.
   */
  static boolean solveMe(int size, int row, int col) {
    KnightTourSolver.size = size;
    // The board is replaced even for a rejected start, so getValue then reads 0 everywhere.
    board = new int[size][size];
    if (row < 0 || col < 0 || row >= size || col >= size) {
      return false;
    }
    tries = 0;
    board[row][col] = 1;
    // A 1x1 board is complete with the start alone; otherwise step places numbers 2 up to
    // size*size.
    if (size == 1 || step(row, col, 2)) {
      return true;
    }
    // A fresh board discards a partial tour, so failure leaves every value 0.
    board = new int[size][size];
    return false;
  }

  /**
   * The step number of (row, col) in the last tour found: 1 for the start up to size*size, or 0
   * when there is none.
   */
  static int getValue(int row, int col) {
    if (row < 0 || col < 0 || row >= size || col >= size) {
      return 0;
    }
    return board[row][col];
  }

  private static boolean isFree(int r, int c) {
    return r >= 0 && c >= 0 && r < size && c < size && board[r][c] == 0;
  }

  private static int degree(int r, int c) {
    int n = 0;
    for (int k = 0; k < 8; k++) {
      if (isFree(r + DR[k], c + DC[k])) {
        n++;
      }
    }
    return n;
  }

  /** Places move number n from (r, c) and the rest of the tour after it. */
  private static boolean step(int r, int c, int n) {
    int[] next = new int[8];
    int[] key = new int[8];
    int count = 0;
    for (int k = 0; k < 8; k++) {
      int r2 = r + DR[k], c2 = c + DC[k];
      if (isFree(r2, c2)) {
        // fewest onward moves first; then the cell nearer the centre (this tie-break keeps every
        // allowed start on 5x5..8x8 under 2000 tried moves)
        int dr = 2 * r2 - (size - 1), dc = 2 * c2 - (size - 1);
        // Example on 8x8: a cell at (3,4) with 5 onward moves gets 5*1000 + (1 + 1) = 5002. The
        // squared-distance term is at most 98, so degree always dominates.
        int v = degree(r2, c2) * 1000 + (dr * dr + dc * dc);
        int i = count++;
        // Insertion sort keeps key ascending, and a direction tied with an earlier one stays after
        // it.
        while (i > 0 && key[i - 1] > v) {
          key[i] = key[i - 1];
          next[i] = next[i - 1];
          i--;
        }
        key[i] = v;
        next[i] = k;
      }
    }
    for (int i = 0; i < count; i++) {
      // tries counts across the whole search. Once it passes MAX_TRIES, every pending level
      // returns false and solveMe reports no tour.
      if (++tries > MAX_TRIES) {
        return false;
      }
      int r2 = r + DR[next[i]], c2 = c + DC[next[i]];
      board[r2][c2] = n;
      // Move size*size completes the tour, and the board then stays filled for getValue.
      if (n == size * size || step(r2, c2, n + 1)) {
        return true;
      }
      board[r2][c2] = 0;
    }
    return false;
  }
}
