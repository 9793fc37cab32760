/*
 * Keryo-Pente runs Pente's constructor with the flag true, taking its code-103 settings.
 */
package com.raltero.xo.gomoku;

public final class KeryoPente extends Pente {
    public KeryoPente() {
        super(true);
    }
}
