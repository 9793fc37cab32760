/*
 * Animation kinds, each carrying a fixed integer code equal to its declaration position.
 */
package com.raltero.xo.base;

public enum AnimationType
{
 MOVE(0),
 TURN(1),
 KILLED(2),
 SHOW(3),
 PATH(4),
 NONE(5);
 
 public final int value;
 
 private AnimationType(int value)
 {
  this.value = value;
 }
}
