/*
 * Holds a puzzle's id, moves to solve and comments; toString shows only the moves, e.g. 3 gives
 * "Victory in 3 moves".
 */
package com.raltero.xo.base;

public final class Problem {
    int m_id = 0;
    int m_moves_to_solve = 0;
    String m_comments = null;

    @Override
    public String toString () {
        StringBuffer s = new StringBuffer();

        s.append ("Victory in ");
        s.append (m_moves_to_solve);
        s.append (" moves");

        return s.toString();
    }
}	// End of Problem
