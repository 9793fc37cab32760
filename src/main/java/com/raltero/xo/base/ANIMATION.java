/*
 * Lists four animation speed settings, from OFF through FAST.
 */
package com.raltero.xo.base;

public enum ANIMATION
{
 OFF,
 SLOW,
 NORMAL,
 FAST;
}
