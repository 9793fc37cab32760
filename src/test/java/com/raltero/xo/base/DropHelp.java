/*
 * Gives tests the centre of each slot in a side's hand, as last painted, and how many pieces of
 * that type the game holds.
 */
package com.raltero.xo.base;

/** Where the Shogi hand (stone pull) shows its pieces, as last painted. */
public final class DropHelp {
	private DropHelp() {}

	/** The centre of slot i (piece type minStoneType + i) in the hand of that side. */
	public static int[] slot(int stone, int i) {
		StonePull p = Board.getBoard().getPull(stone);
		// E.g. left edge 10, cell width 40, slot 2: x = 10 + 80 + 20 = 110, and y is halfway
		// between top and bottom.
		return new int[] {p.m_xLeft + i * p.m_cellSizeX + p.m_cellSizeX / 2, (p.m_yTop + p.m_yBottom) / 2};
	}

	/** How many pieces of type minStoneType + i that side holds. */
	public static int inHand(int stone, int i) {
		BaseGame g = Board.getBoard().m_game;
		return (stone == STONE.X ? g.m_paratroups_x : g.m_paratroups_o)[i];
	}
}
