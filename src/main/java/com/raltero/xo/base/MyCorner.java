/*
 * Maps six board corners to a cell plus two edge lists of cell indices each, all held in static
 * state shared by every caller. setCorners copies the corner cells from the game and attaches
 * preset edge tables, but only for dimension 6 with minimum row size 6 and maximum 11; any other
 * game leaves the corners as they were.
 */
package com.raltero.xo.base;

public class MyCorner
{
	private static int[] m_edge_6_6_11_0_0 =
	{ 1, 2, 3, 4, 5 };
	private static int[] m_edge_6_6_11_0_1 =
	{ 6, 13, 21, 30, 40 };

	private static int[] m_edge_6_6_11_1_0 =
	{ 12, 20, 29, 39, 50 };
	private static int[] m_edge_6_6_11_1_1 =
	{ 4, 3, 2, 1, 0 };

	private static int[] m_edge_6_6_11_2_0 =
	{ 60, 69, 77, 84, 90 };
	private static int[] m_edge_6_6_11_2_1 =
	{ 39, 29, 20, 12, 5 };

	private static int[] m_edge_6_6_11_3_0 =
	{ 89, 88, 87, 86, 85 };
	private static int[] m_edge_6_6_11_3_1 =
	{ 84, 77, 69, 60, 50 };

	private static int[] m_edge_6_6_11_4_0 =
	{ 79, 70, 61, 51, 40 };
	private static int[] m_edge_6_6_11_4_1 =
	{ 86, 87, 88, 89, 90 };

	private static int[] m_edge_6_6_11_5_0 =
	{ 30, 21, 13, 6, 0 };
	private static int[] m_edge_6_6_11_5_1 =
	{ 51, 61, 70, 79, 85 };

	public static MyCorner[] m_corners = null;
	public static int m_edgeSize;

	static void init()
	{
		// Creates the six shared objects once; later calls reuse them, so setCorners overwrites
		// their fields rather than making new objects.
		if (m_corners == null)
		{
			m_corners = new MyCorner[6];
			for (int i = 0; i < 6; i++)
				m_corners[i] = new MyCorner();
		}
	}

	static void setCorners(BaseGame g)
	{
		init();
		if (g.m_dimension == 6 && g.m_minSizeOfRow == 6 && g.m_maxSizeOfRow == 11)
		{
			// m_edgeSize is set only here, and each preset table holds five entries to match it.
			// The arrays are assigned, not copied, so writing into m_edge0 or m_edge1 changes the
			// shared table.
			m_edgeSize = 5;
			m_corners[0].m_cell = g.m_corners[0];
			m_corners[0].m_edge0 = m_edge_6_6_11_0_0;
			m_corners[0].m_edge1 = m_edge_6_6_11_0_1;

			m_corners[1].m_cell = g.m_corners[1];
			m_corners[1].m_edge0 = m_edge_6_6_11_1_0;
			m_corners[1].m_edge1 = m_edge_6_6_11_1_1;

			m_corners[2].m_cell = g.m_corners[2];
			m_corners[2].m_edge0 = m_edge_6_6_11_2_0;
			m_corners[2].m_edge1 = m_edge_6_6_11_2_1;

			m_corners[3].m_cell = g.m_corners[3];
			m_corners[3].m_edge0 = m_edge_6_6_11_3_0;
			m_corners[3].m_edge1 = m_edge_6_6_11_3_1;

			m_corners[4].m_cell = g.m_corners[4];
			m_corners[4].m_edge0 = m_edge_6_6_11_4_0;
			m_corners[4].m_edge1 = m_edge_6_6_11_4_1;

			m_corners[5].m_cell = g.m_corners[5];
			m_corners[5].m_edge0 = m_edge_6_6_11_5_0;
			m_corners[5].m_edge1 = m_edge_6_6_11_5_1;
		}
	}

	public Cell m_cell;
	public int[] m_edge0;
	public int[] m_edge1;
}
