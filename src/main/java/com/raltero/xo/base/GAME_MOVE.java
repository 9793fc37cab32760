/*
 * Represents one game move as an optional source cell and a target cell, plus a score m_F, a
 * comment, a quality mark, an activity value and a type code. compare() orders moves for ranking,
 * copy() and swap() move every field between instances, and toString() renders the move in a
 * chosen NOTATION. Placement moves can leave m_cellFrom null, and the comparison and formatting
 * code allows for that.
 */
package com.raltero.xo.base;

public class GAME_MOVE {
    /**
     * Shared scratch move used by swap(); all instances use this same object.
     */
    static GAME_MOVE m_temp = new GAME_MOVE();
    public Cell m_cellFrom = null;
    public Cell m_cellTo = null;
    public double m_F = 0;
    public String m_comment = "";
    public MOVE_QUALITY m_quality = MOVE_QUALITY.MOVE_NORMAL;
    public int m_active = 0;
    public int m_type = 0;

    public GAME_MOVE() {
        m_cellFrom = null;
        m_cellTo = null;
        m_F = 0.0;
    }

    public GAME_MOVE(Cell from, Cell to) {
        m_cellFrom = from;
        m_cellTo = to;
        m_F = 0.0;
    }

    public void clear() {
        m_cellFrom = null;
        m_cellTo = null;
        m_F = 0.0;
        m_comment = "";
        m_quality = MOVE_QUALITY.MOVE_NORMAL;
        m_active = 0;
        m_type = 0;
    }

    /**
     * Orders by m_active first and only then by score m_F, returning -1, 0 or 1, so a higher
     * m_active outranks any score difference.
     */
    public int compare(GAME_MOVE a) {
        int i = -1;
        if (m_active < a.m_active) {
            i = -1;
        } else if (m_active > a.m_active) {
            i = 1;
        } else if (m_F < a.m_F) {
            i = -1;
        } else if (m_F > a.m_F) {
            i = 1;
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * Moves match when their source cells are both null or have equal ids, and their target ids
     * are equal; the target comparison needs both m_cellTo values to be non-null.
     */
    public boolean isEqual(GAME_MOVE m) {
        if (((m_cellFrom == null) && (m.m_cellFrom == null))
                || ((m_cellFrom != null) && (m.m_cellFrom != null)) && (m_cellFrom.m_id == m.m_cellFrom.m_id)) {
            return (m_cellTo.m_id == m.m_cellTo.m_id);
        } else {
            return false;
        }
    }

    public void swap(GAME_MOVE a) {
        m_temp.copy(this);
        copy(a);
        a.copy(m_temp);
    }

    /**
     * Maps quality to the usual annotation marks, from "??" for very bad to "!!" for very good;
     * any other quality yields an empty string.
     */
    public static String toString(MOVE_QUALITY quality) {
        return (quality == MOVE_QUALITY.MOVE_VERY_BAD) ? "??" : ((quality == MOVE_QUALITY.MOVE_WEAK) ? "?"
                : ((quality == MOVE_QUALITY.MOVE_QUESTIONABLE) ? "?!"
                : ((quality == MOVE_QUALITY.MOVE_SPECULATIVE) ? "!?"
                : ((quality == MOVE_QUALITY.MOVE_GOOD) ? "!"
                : ((quality == MOVE_QUALITY.MOVE_VERY_GOOD) ? "!!" : "")))));
    }

    public void copy(GAME_MOVE a) {
        m_cellFrom = a.m_cellFrom;
        m_cellTo = a.m_cellTo;
        m_F = a.m_F;
        m_comment = a.m_comment;
        m_quality = a.m_quality;
        m_active = a.m_active;
        m_type = a.m_type;
    }

    public final boolean isHas(Cell cl) {
        return (((m_cellFrom != null) && m_cellFrom.isEqual(cl)) || ((m_cellTo != null) && m_cellTo.isEqual(cl)));
    }

    public final Cell from() {
        return m_cellFrom;
    }

    public final Cell to() {
        return m_cellTo;
    }

    public final void setComment(String s) {
        m_comment = s;
    }

    public final MOVE_QUALITY getQuality() {
        return m_quality;
    }

    /**
     * Decodes a dice pair stored as 1 to 36, with 0 meaning no dice: mv - 1 = (second - 1) * 6 +
     * (first - 1). Example: 13 becomes 12, so j = 2 and i = 0, giving "1-3".
     */
    public static String diceToString(int mv) {
        if (mv == 0) {
            return "";
        } else {
            mv--;
            int j = mv / 6;
            int i = mv - j * 6;
            i++;
            return i + "-" + ++j;
        }
    }

    public final String toString(NOTATION notation) {
        StringBuffer sb = new StringBuffer();
        // A source with a negative id is left out, and NOTATION.AA joins source and target with no
        // dash.
        if ((m_cellFrom != null) && (m_cellFrom.m_id >= 0)) {
            sb.append(m_cellFrom.toString(notation));
            if ((m_cellTo != null) && (notation != NOTATION.AA)) {
                sb.append('-');
            }
        }
        if (m_cellTo != null) {
            sb.append(m_cellTo.toString(notation));
        }
        if (m_type != 0) {
            sb.append("[");
            if (notation == NOTATION.BACKGAMMON) {
                sb.append(diceToString(m_type));
            } else {
                sb.append(STONE_TYPE.toChar(0, m_type));
            }
            sb.append("]");
        }
        if ((m_comment != null) && (m_comment.length() != 0)) {
            sb.append("(");
            sb.append(m_comment);
            sb.append(")");
        }
        if (m_quality != MOVE_QUALITY.MOVE_NORMAL) {
            sb.append(m_quality.toString());
        }

        return sb.toString();
    }

    public String toString() {
        return toString(NOTATION.AN);
    }
}
