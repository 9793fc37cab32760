/*
 * Holds one Sokoban level's descriptive fields, fetches its puzzle count and first and last puzzle
 * ids from XDatabase on first use, and can insert itself into tblSokobanLevel.
 */
package com.raltero.xo.base;

public class SokobanLevel {
    public int group_id = 0;
    public int level_id = 0;
    public int complexity = 0;
    public int size = 0;
    public int index = 0;
    public int firstID = 0;
    public int lastID = 0;

    public String name = "";
    public String madeby = "";

    /**
     * Zero means not yet loaded, so a level the database reports as empty is queried again on
     * every call; getFirstID and getLastID work the same way.
     */
    public final int getSize() {
        if (size == 0) {
            size = XDatabase.me.countForSokobanLevel(level_id);
        }
        return size;
    }

    public final int getFirstID () {
        if (firstID == 0) {
           firstID = XDatabase.me.getFirstLevelID(level_id);
        }
        return firstID;
    }

    public final int getLastID () {
        if (lastID == 0) {
           lastID = XDatabase.me.getLastLevelID(level_id);
        }
        return lastID;
    }

    void insertLevel() {
        StringBuffer sql = new StringBuffer();
        sql.append ("insert into ");  sql.append ("tblSokobanLevel");
        sql.append ("(level_id,complexity,name,madeby,group_id");
        sql.append (") values (");

        // Quotes are doubled so the text stays inside the SQL literals
        sql.append (level_id);   sql.append (",");
        sql.append (complexity);   sql.append (",'");
        sql.append (name == null ? null : name.replace("'", "''")); sql.append ("','");
        sql.append (madeby == null ? null : madeby.replace("'", "''"));   sql.append ("',");
        sql.append (group_id);
        sql.append (")");

        // A failed insert is reported through the environment's error call with the statement
        // text; nothing is thrown.
        if (!XDatabase.me.getDB().execute(sql.toString()))
            XO.me.getEnv().error("Cannot create level>" + sql);
    }
} /* SokobanLevel */
