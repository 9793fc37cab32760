/*
 * Enum with one constant, COORD_FROM_TOP_OR_DOWN, naming a single game property.
 */
package com.raltero.xo.base;

public enum GameProperty {
    COORD_FROM_TOP_OR_DOWN;
}
