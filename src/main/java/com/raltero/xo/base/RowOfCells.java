/*
 * Measures the line of cells running from a given cell in one direction for one stone color,
 * leaving the results in public fields for the caller to read. analyze resets every field, then
 * follows m_closedCell[direction] links one cell at a time, starting from the neighbour, so the
 * given cell itself is never counted.
 */
package com.raltero.xo.base;

public class RowOfCells {

    public int pureLength = 0;
    public int length = 0;
    public int freeEnd = 0;
    public int captures = 0;
    public int total_breaks;            // number of breaks
    public Cell breaks;                 // First break's cell
    public Cell ends;                   // Row ends with this cell
    public int not_available;           // Not in the box
    public int freeCellAfterEnd = 0;    // One free cell behind the row

    public void clear() {
        pureLength = 0;
        length = 0;
        freeEnd = 0;
        captures = 0;
        total_breaks = 0;
        not_available = 0;
        freeCellAfterEnd = 0;
        ends = null;
        breaks = null;
    }
    @Override
    public String toString () {
        StringBuffer s = new StringBuffer();

        s.append ("Length: ");
        s.append (length);
        s.append (", Pure Length: ");
        s.append (pureLength);
        if (breaks!=null) {
            s.append (", breaks: ");
            s.append (breaks);
        }
        if (freeEnd!=0) {
            s.append (", free ends: ");
            s.append (freeEnd);
        }
        s.append (", free ends after end: ");
        s.append (freeCellAfterEnd);
        if (not_available>0) {
            s.append (", not_available: ");
            s.append (not_available);
        }
        if (captures>0) {
            s.append (", captures: ");
            s.append (captures);
        }

        return s.toString();
    }
    /**
     * Own stones add to length and, until the first free cell, to pureLength; a single free cell
     * followed by an own stone becomes the break. Trace own, own, free, own, free: pureLength 2,
     * length 3, breaks the first free cell, total_breaks 1, and the second free cell ends the walk
     * with freeEnd 1.
     */
    void analyze (Cell cell, int direction, int stone) {
        pureLength = 0;
        length = 0;
        freeEnd = 0;
        total_breaks = 0;
        breaks = null;
        captures = 0;
        not_available = 0;
        freeCellAfterEnd = 0;
        ends = null;

        Cell cl = cell.m_closedCell[direction];
        boolean isWasFree = false;

        while (cl != null) {
            if (cl.m_stone == STONE.FREE) { // Free cell
                // Incremented before any other test, so every free cell reached is counted,
                // including one that ends the walk.
                if (cl.m_available != Available.AVAILABLE) not_available++;
                if (ends == null) {
                    if (breaks != null) { // double break?
                        ends = cl;
                        freeEnd += 1;
                        break;
                    }
                    else {
                        // A free cell right after opposing stones leaves them open, so the capture
                        // count is dropped.
                        if (captures != 0) {
                            captures = 0;
                            break;
                        }
                        ends = cl;
                    }
                }
                else if (isWasFree) {
                    freeEnd += 1;
                    freeCellAfterEnd += 1;
                    break;
                }
                isWasFree = true;
                ends = cl;
            }
            else if (cl.m_stone == stone) { // Stone of the same color
                // Opposing stones closed off by an own stone stay counted only if their number
                // lies between the minimum and maximum capture sizes; either way the walk stops
                // here.
                if (captures != 0) {
                    if (captures > CellWithRows.m_maxSizeCapture) {  // Exceeded capture buffer
                        captures = 0;
                    }
                    else if (captures < CellWithRows.m_minSizeCapture) {
                        captures = 0;
                    }
                    break;
                }
                else if (ends == null) {
                    if (breaks == null) { // else: double break
                        pureLength += 1;
                    }
                }
                else {
                    breaks = ends;
                    total_breaks += 1;
                    ends = null;
                }
                length += 1;
                isWasFree = false;
            }
            else {
                if (isWasFree) {
                    freeEnd += 1;
                    break;
                }
                // Capture in front
                else {
                    // Opposing stones count toward a capture only before any own stone and only
                    // when the minimum capture size is non-zero; reaching the maximum drops the
                    // count.
                    if (length == 0 && CellWithRows.m_minSizeCapture != 0) {
                        if (captures >= CellWithRows.m_maxSizeCapture) {  // Exceeded capture buffer
                            captures = 0;
                            break;
                        }
                        else {
                            ++captures;
                        }
                    }
                    else {
                        break;
                    }
                }

            }
            cl = cl.m_closedCell[direction];
        }

        // Reached only when the walk runs off the board: a trailing free cell counts as an open
        // end, and no capture can be closed off.
        if (cl == null) {
            if (isWasFree) freeEnd += 1;
            captures = 0;
        }
    }
}	// End of RowOfCells
