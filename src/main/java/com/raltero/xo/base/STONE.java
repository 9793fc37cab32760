/*
 * Integer codes for cell contents, with helpers to swap colors, turn a color into its winning
 * variant and print a cell.
 */
package com.raltero.xo.base;

public final class STONE {
    public static final int X = 0;
    public static final int O = 1;
    public static final int FREE = 2;
    public static final int BLOCK = 3;

    public static final int X_WIN = 4;
    public static final int O_WIN = 5;
    public static final int X_KILLED = 6;
    public static final int O_KILLED = 7;
    public static final int X_TREASURE = 8;
    public static final int O_TREASURE = 9;
    public static final int BOX = 10;
    public static final int MAX_STONE = 11;

    /**
     * Indexed by stone code: each X variant maps to its O partner and back, while FREE and BLOCK
     * map to themselves.
     */
    public static final int[] OTHER = new int[]{ O, X, FREE, BLOCK, O_WIN,
            X_WIN, O_KILLED, X_KILLED, O_TREASURE, X_TREASURE };

    /**
     * Only X and O change, e.g. O gives O_WIN; any other code comes back unchanged.
     */
    public static final int winStone(int stone) {
        if (stone == STONE.X) return X_WIN;
        if (stone == STONE.O) return O_WIN;
        return stone;
    }

    public static final int otherStone(int stone) {
        return OTHER[stone];
    }

    public static final String  toString(int stone) {
        String result = ".";
        if (stone == STONE.X) result = "x";
        else if (stone == STONE.O) result = "o";
        else if (stone == STONE.BLOCK) result = "b";
        return result;
    }
}	// End of STONE
