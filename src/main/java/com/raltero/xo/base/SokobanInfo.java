/*
 * Describes one Sokoban puzzle record and converts its text form into stone codes. decode maps
 * each puzzle character to a STONE code, adding MARKED_FLAG when the square is a goal; validate
 * runs decode over a whole puzzle string; insert writes the record's fields as a row of
 * tblSokoban.
 */
package com.raltero.xo.base;

public final class SokobanInfo {

    public static final char CH_BLOCK       = '#';
    public static final char CH_SPACE       = '-';
    public static final char CH_BOX         = '$';
    public static final char CH_BOX_GOAL    = '*';
    public static final char CH_PLAYER      = '@';
    public static final char CH_PLAYER_GOAL = '+';
    public static final char CH_EMPTY_GOAL  = '.';


    public static final int MARKED_FLAG  = STONE.MAX_STONE - 1; // 10

    public int level_id;
    public int id;
    public int index;
    public int col;
    public int row;
    public String puzzle;
    public String solution;
    public int best_score;
    public int played;

    /**
     * Player becomes X and box becomes O; goal variants add MARKED_FLAG, so '*' gives 11 and '.'
     * gives 12, while '#' stays BLOCK. Any other character, CH_SPACE included, decodes as FREE.
     */
    public static int decode(char ch) {
        int result = STONE.FREE;
        boolean  isGoal = false;

        if (ch == SokobanInfo.CH_BLOCK) {
            result = STONE.BLOCK;
        }
        else if (ch == SokobanInfo.CH_PLAYER) {
            isGoal = false;
            result = STONE.X;
        }
        else if (ch == SokobanInfo.CH_BOX) {
            isGoal = false;
            result = STONE.O;
        }
        else if (ch == SokobanInfo.CH_PLAYER_GOAL) {
            isGoal = true;
            result = STONE.X;
        }
        else if (ch == SokobanInfo.CH_BOX_GOAL) {
            isGoal = true;
            result = STONE.O;
        }
        else if (ch == SokobanInfo.CH_EMPTY_GOAL) {
            isGoal = true;
        }

        if (isGoal) {
            result += STONE.MAX_STONE - 1;
        }
        return result;
    }

    /**
     * Counts players, boxes and goal squares, returning false with a console message on a second
     * player, no player, no box, or a box count that differs from the goal count. E.g. "#@$.#" has
     * one player, one box and one goal ('.' decodes to 12, flagged, leaving FREE) and passes.
     */
    public static boolean  validate (String puzzle) {
        boolean result = false;
        int n = puzzle.length();
        int pos = 0;
        int x = 0;
        int o = 0;
        int goal = 0;

        while (pos < n) {
            char ch = puzzle.charAt(pos); pos++;
            int stone = SokobanInfo.decode(ch);
            if (stone >= SokobanInfo.MARKED_FLAG) {
                stone -= SokobanInfo.MARKED_FLAG;
                goal ++;
            }

            if (stone == STONE.X) {
                if (x != 0) {
                    System.out.println ("Too many players\n");
                    return result;
                }
                x += 1;

            }
            else if (stone == STONE.O) {
                o += 1;
            }
        }

        if (x == 0) {
            System.out.println ("Player is missing\n");
        }
        else if (o == 0) {
            System.out.println ("Goal is missing\n");
        }
        else if (o != goal) {
            System.out.println ("Goal != o(" + goal + "-" + o + ")\n");
        }
        else {
            result = true;
        }

        return result;
    }

    void insert() { 
        StringBuffer sql = new StringBuffer();
        sql.append ("insert into ");  sql.append ("tblSokoban");
        sql.append ("(id,level_id,rows,cols,level_index,puzzle");
        sql.append (") values (");
        // Values follow the column list: id, level_id, row for rows, col for cols, index for
        // level_index, then the puzzle text.
        sql.append (id); sql.append (","); sql.append (level_id); sql.append (",");
        sql.append (row); sql.append (","); sql.append (col); sql.append (",");
        // Quotes are doubled so the text stays inside the SQL literal
        sql.append (index); sql.append (",'"); sql.append (puzzle == null ? null : puzzle.replace("'", "''"));
        sql.append ("');");
        XDatabase.me.getDB().execute(sql.toString());
    }
} /* SokobanInfo */
