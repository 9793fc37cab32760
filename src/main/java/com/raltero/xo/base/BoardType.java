/*
 * Board game kinds, each with a fixed integer code that matches its declaration position.
 */
package com.raltero.xo.base;

public enum BoardType
{
 TIKTAKTOE(0),
 RENJU(1),
 CHECKERS(2), 
 CHESS(3),
 ROMB(4),
 HEX(5),
 SHOGI(6),
 XIANGQI(7),
 FOX_GEESE(8),
 SUDOKU(9),
 DOTS_BOXES(10),
 BACKGAMMON(11);
 
 public final int value;
 
 BoardType(int value)
 {
  this.value = value;
 }
}
