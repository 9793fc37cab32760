/*
 * Enumerates who plays each side; each constant carries an explicit int code from 0 to 6, equal to
 * its ordinal.
 */
package com.raltero.xo.base;

public enum GAME_PLAYERS {
    MAN_PARTNER(0), PARTNER_MAN(1), MAN_COMPUTER(2), COMPUTER_MAN(3), COMPUTER_COMPUTER(4), COMPUTERA_COMPUTERB(5),
    COMPUTERB_COMPUTERA(6);

    public int value;

    GAME_PLAYERS(int v) {
        value = v;
    }

    public final int getValue() {
        return value;
    }
}
