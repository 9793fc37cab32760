/*
 * Keeps a static table of row patterns, each with an own-side attack score, an enemy attack score,
 * a defence score, a label and victory and active flags. init fills s_items at the index constants
 * below and must run before the table is read. isStronger compares two entries by one of the
 * scores.
 */
package com.raltero.xo.base;

public class MoveRowPos
{
	static void init()
	{
		s_items[REGULAR_MOVE] = new MoveRowPos(0, 0, 0, "Regular move", false, false);
		s_items[ROW_WIN] = new MoveRowPos(1000, 1000, 1000, "Row with length = max size", true, true);
		s_items[ROW_WIN_B] = new MoveRowPos(999, 999, 1000, "Row with length = max size and break", true, true);
		s_items[ROW_MS_2] = new MoveRowPos(999, 998, 998, "Row with length = max size -1,two ends no breaks", true,
				true);

		s_items[ROW_FORK_34] = new MoveRowPos(998, 997, 998, "Fork 3*4", true, true);
		s_items[ROW_FORK_33] = new MoveRowPos(996, 996, 996, "Fork 3*3", true, true);
		s_items[ROW_FORK_44] = new MoveRowPos(998, 997, 998, "Fork 4*4", true, true);

		// Not victory
		s_items[ROW_MS_1] = new MoveRowPos(0, 0, 998, "Row with length = max size -1,one ends no breaks", false, true);
		s_items[ROW_MST_2] = new MoveRowPos(0, 0, 997, "Row with length = max size -2,two ends no breaks", false, true);
		s_items[ROW_MS_2_B] = new MoveRowPos(0, 0, 998, "Row with length = max size -1,two ends, break", false, true);

	}

	/**
	 * Indices into s_items run from 0 to 9, so the array of 10 holds each one; they must stay
	 * distinct or init overwrites an entry.
	 */
	static int REGULAR_MOVE = 0;
	static int ROW_WIN = REGULAR_MOVE + 1;
	static int ROW_MS_2 = ROW_WIN + 1;
	static int ROW_FORK_34 = ROW_MS_2 + 1;
	static int ROW_FORK_33 = ROW_FORK_34 + 1;

	static int ROW_MS_1 = ROW_FORK_33 + 1;
	static int ROW_MST_2 = ROW_MS_1 + 1;
	static int ROW_MS_2_B = ROW_MST_2 + 1;
	static int ROW_FORK_44 = ROW_MS_2_B + 1;

	static int ROW_WIN_B = ROW_FORK_44 + 1;
	static MoveRowPos[] s_items = new MoveRowPos[10];

	public MoveRowPos(int aMy, int aEn, int d, String n, boolean v, boolean active)
	{
		levelA_My = aMy;
		levelA_En = aEn;
		levelD = d;
		name = n;
		isVictory = v;
		isActive = active;
	}

	/**
	 * Ties count as stronger: in attack mode ROW_WIN_B and ROW_MS_2 both have levelA_My 999, so
	 * each is stronger than the other; otherwise levelD decides.
	 */
	public boolean isStronger(MoveRowPos m, boolean isAtack)
	{
		return isAtack ? this.levelA_My >= m.levelA_My : this.levelD >= m.levelD;
	}

	String name;
	boolean isVictory;
	boolean isActive;

	public int levelA_My;
	public int levelA_En;
	public int levelD;

	public String toString()
	{
		return name;
	}
}
