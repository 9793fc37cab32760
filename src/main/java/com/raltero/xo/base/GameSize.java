/*
 * Holds a board size as dimension, board type, rows and columns; the three-argument constructor
 * makes a square board (cols = rows), and the two-argument one defaults to dimension 8 and
 * TIKTAKTOE. toString prefixes the dimension, e.g. 8>3*3, while desc gives only 3*3.
 */
package com.raltero.xo.base;

public final class GameSize
{
	public int dimension;
	public BoardType boardType;
	public int rows;
	public int cols;

	public GameSize(int d, BoardType b, int r, int c)
	{
		dimension = d;
		boardType = b;
		rows = r;
		cols = c;
	}

	public GameSize(int d, BoardType b, int r)
	{
		dimension = d;
		boardType = b;
		rows = r;
		cols = r;
	}

	public GameSize(int r, int c)
	{
		dimension = 8;
		boardType = BoardType.TIKTAKTOE;
		rows = r;
		cols = c;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(dimension);
		sb.append(">");
		sb.append(rows);
		sb.append('*');
		sb.append(cols);
		return sb.toString();
	}

	public final String desc()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(rows);
		sb.append('*');
		sb.append(cols);
		return sb.toString();
	}
}
