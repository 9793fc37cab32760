/*
 * Lists the three modes a game can be in: RUNNING, BACK, END.
 */
package com.raltero.xo.base;

public enum GAME_MODE {
    RUNNING, BACK, END
}
