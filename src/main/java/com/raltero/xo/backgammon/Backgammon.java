/*
 * Defines standard backgammon on top of BackgammonBase: the starting layout in m_start plus the
 * per-side move arithmetic. Points 1..24 hold side 0's stones as positive counts and side 1's as
 * negative. Side 0 enters from index 0, moves upward and bears off to 27; side 1 enters from 25,
 * moves downward and bears off to 26. getTo and getDice convert between a die and a destination,
 * and isGoodMove filters each destination.
 */
package com.raltero.xo.backgammon;

import com.raltero.xo.base.XO;

public final class Backgammon extends BackgammonBase  {
	public Backgammon()
	{
		m_code = 227;
		m_name = "Backgammon";
		m_webPageRule = "backgammon";
		m_start[0] = 0;
		m_start[1] = 2;
		m_start[2] = 0;
		m_start[3] = 0;
		m_start[4] = 0;
		m_start[5] = 0;
		m_start[6] = -5;
		m_start[7] = 0;
		m_start[8] = -3;
		m_start[9] = 0;
		m_start[10] = 0;
		m_start[11] = 0;
		m_start[12] = 5;
		m_start[13] = -5;
		m_start[14] = 0;
		m_start[15] = 0;
		m_start[16] = 0;
		m_start[17] = 3;
		m_start[18] = 0;
		m_start[19] = 5;
		m_start[20] = 0;
		m_start[21] = 0;
		m_start[22] = 0;
		m_start[23] = 0;
		m_start[24] = -2;
		m_start[25] = 0;
		m_start[26] = 0;
		m_canBeKillStone = true;
	}
	
	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.backgammon.Backgammon","Race games","xo/backgammon.png");
	}

	@Override boolean isGoodMove(int from,int to,int stone,final int dice)
	{
		if(stone==0)
		{
			// While side 0 has stones waiting at index 0, every move must start there; side 1
			// follows the same rule with index 25.
			if((m_values[0]!=0) && from!=0)
			{
				return false;
			}
			// Two or more opposing stones close a point; a single opposing stone does not block.
			if(m_values[to]<-1) {
				return false;
			}
			if(to==27 && isOutOfHome(0))
			{
				return false;
			}
		} else
		{
			if((m_values[25]!=0) && from!=25)
			{
				return false;
			}
			if(m_values[to]>1) {
				return false;
			}
			if(to==26 && isOutOfHome(1))
			{
				return false;
			}
		}
		return true;
	}

	@Override final double getValue(int stone)	
	{
		return 0;
	}
	

	/**
	 * Inverts getTo for plain moves: side 0 moves up, so the distance is to-from, and side 1 moves
	 * down, so it is from-to.
	 */
	@Override int getDice(int from,int to,int stone)
	{
		int dice;
		if(stone==0) {
			dice = to-from;
		} else {
			dice = from-to;
		}
		return dice;
	}

	/**
	 * Steps one point back toward the side's entry, clamped at index 0 for side 0 or 25 for side
	 * 1.
	 */
	@Override int getPrev(int from,final int stone)
	{
		int i;
		if(stone==0)
		{
			i = from-1;
			if(i<1) {
				i = 0;
			}
		} else
		{
			i = from+1;
			if(i>24) {
				i = 25;
			}
		}
		return i;
	}

	@Override int getTo(final int from,final int dice,final int stone)
	{
		int to;
		if(stone==0)
		{
			if(from==0)
			{
				// (dice+1)-1 is just dice, so a 3 enters on point 3; side 1 entering with a 3
				// lands on 24-3+1 = 22.
				to = (dice+1)-1;
			}
			else
			{
				to = from+dice;
				// Any overshoot past 24 maps to the bear-off slot; whether the move is allowed is
				// left to isGoodMove.
				if(to>24) {
					to = 27;
				}
			}
		}
		else
		{
			if(from==25)
			{
				to = 24-dice+1;
			}
			else
			{
				to = from-dice;
				if(to<1) {
					to = 26;
				}
			}
		}
		return to;
	}
	
	
}
