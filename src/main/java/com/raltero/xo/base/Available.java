/*
 * Availability states a cell or board can take, from available to totally unavailable.
 */
package com.raltero.xo.base;

public enum Available
{
 AVAILABLE, 
 NOT_AVAILABLE,
 NOT_AVAILABLE_FOR_ENEMY,
 TEMP_NOT_AVAILABLE,
 TOTAL_NOT_AVAILABLE;
}
