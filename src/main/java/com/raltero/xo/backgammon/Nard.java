/*
 * Defines long Narde on BackgammonBase. Side 0 starts with 15 stones on point 24 and side 1 with
 * 15 on point 12, and both move toward lower numbers, with side 1 wrapping from 1 to 24. Side 0
 * bears off to 27 and side 1 to 28. getTo and getDice convert between dice and destinations, and
 * isGoodMove filters a move, then test-plays it to reject long runs of own points. setValues
 * rebuilds static tables in each side's own path order; isValidBlock, getValue and printGetValue
 * read those tables, so they are current only right after a setValues call.
 */
package com.raltero.xo.backgammon;

import com.raltero.xo.base.XO;

public class Nard extends BackgammonBase  {
	/**
	 * All tables are static, so every Nard instance shares them, and each setValues call
	 * overwrites the per-index ones.
	 */
	static final int VALUES_SIZE = 25;
	/**
	 * Each point's index along that side's path. Side 1's index is side 0's shifted by 12, so both
	 * heads, points 24 and 12, map to 24.
	 */
	static int[] m_x_to_home = new int[VALUES_SIZE+1];
	static int[] m_o_to_home = new int[VALUES_SIZE+1];
	static int[] m_x_from_home = new int[VALUES_SIZE+1];
	static int[] m_o_from_home = new int[VALUES_SIZE+1];
	static int[] m_x_doubles = new int[VALUES_SIZE+1];
	static int[] m_o_doubles = new int[VALUES_SIZE+1];
	/**
	 * The board seen from one side, indexed by position along that side's path (1 = head, 19..24 =
	 * the last six points), with own stones positive and opposing stones negative.
	 */
	static int[] m_values_from_home_x = new int[VALUES_SIZE];
	static int[] m_values_from_home_o = new int[VALUES_SIZE];
	static int[] m_block_x = new int[VALUES_SIZE];
	static int[] m_block_o = new int[VALUES_SIZE];
	static int[] m_back_x = new int[VALUES_SIZE];
	static int[] m_back_o = new int[VALUES_SIZE];
	static int[] m_forward_x = new int[VALUES_SIZE];
	static int[] m_forward_o = new int[VALUES_SIZE];
	static int[] m_not_my_x = new int[VALUES_SIZE];
	static int[] m_not_my_o = new int[VALUES_SIZE];
	static int[] m_my_x = new int[VALUES_SIZE];
	static int[] m_my_o = new int[VALUES_SIZE];
	/**
	 * Progress weight per path index used by getValue, rising in jumps toward the end of the path;
	 * index 20, for example, weighs 61.
	 */
	static int[] m_f_to_home = {0,1,2,3,4,5,6,30,31,32,33,34,35,40,41,42,43,44,45,60,61,62,63,64,65};
	
	/**
	 * Count of own stones lying eight or more indices behind an own stack, summed over all stacks;
	 * getValue subtracts side 0's count and adds side 1's.
	 */
	int m_isolated_x = 0;
	int m_isolated_o = 0;

	public Nard()
	{
		m_code = 228;
		m_name = "Narde";
		m_webPageRule = "narde";
		m_start[0] = 0;
		m_start[1] = 0;
		m_x_to_home[1] = 1; 
		m_o_to_home[1] = 13; 
		m_start[2] = 0;
		m_x_to_home[2] = 2; 
		m_o_to_home[2] = 14; 
		m_start[3] = 0;
		m_x_to_home[3] = 3; 
		m_o_to_home[3] = 15; 
		m_start[4] = 0;
		m_x_to_home[4] = 4; 
		m_o_to_home[4] = 16; 
		m_start[5] = 0;
		m_x_to_home[5] = 5; 
		m_o_to_home[5] = 17; 
		m_start[6] = 0;
		m_x_to_home[6] = 6; 
		m_o_to_home[6] = 18; 
		m_start[7] = 0;
		m_x_to_home[7] = 7; 
		m_o_to_home[7] = 19; 
		m_start[8] = 0;
		m_x_to_home[8] = 8; 
		m_o_to_home[8] = 20; 
		m_start[9] = 0;
		m_x_to_home[9] = 9; 
		m_o_to_home[9] = 21; 
		m_start[10] = 0;
		m_x_to_home[10] = 10; 
		m_o_to_home[10] = 22; 
		m_start[11] = 0;
		m_x_to_home[11] = 11; 
		m_o_to_home[11] = 23; 
		// Side 1's 15 stones start on point 12 as a negative count, mirroring side 0's 15 on point
		// 24.
		m_start[12] = -15;
		m_x_to_home[12] = 12; 
		m_o_to_home[12] = 24; 
		m_start[13] = 0;
		m_x_to_home[13] = 13; 
		m_o_to_home[13] = 1; 
		m_start[14] = 0;
		m_x_to_home[14] = 14; 
		m_o_to_home[14] = 2; 
		m_start[15] = 0;
		m_x_to_home[15] = 15; 
		m_o_to_home[15] = 3; 
		m_start[16] = 0;
		m_x_to_home[16] = 16; 
		m_o_to_home[16] = 4; 
		m_start[17] = 0;
		m_x_to_home[17] = 17; 
		m_o_to_home[17] = 5; 
		m_start[18] = 0;
		m_x_to_home[18] = 18; 
		m_o_to_home[18] = 6; 
		m_start[19] = 0;
		m_x_to_home[19] = 19; 
		m_o_to_home[19] = 7; 
		m_start[20] = 0;
		m_x_to_home[20] = 20; 
		m_o_to_home[20] = 8; 
		m_start[21] = 0;
		m_x_to_home[21] = 21; 
		m_o_to_home[21] = 9; 
		m_start[22] = 0;
		m_x_to_home[22] = 22; 
		m_o_to_home[22] = 10; 
		m_start[23] = 0;
		m_x_to_home[23] = 23; 
		m_o_to_home[23] = 11; 
		m_start[24] = 15;
		m_x_to_home[24] = 24; 
		m_o_to_home[24] = 12; 
		m_start[25] = 0;
		m_start[26] = 0;
		m_start[27] = 0;
		m_start[28] = 0;
		
		// Reverses the path index so 1 is the head: point 24 for side 0 gives 25-24 = 1, and point
		// 12 for side 1 also gives 25-24 = 1.
		for(int i=1;i<=24;i++)
		{
			m_x_from_home[i] = 25 - m_x_to_home[i];
			m_o_from_home[i] = 25 - m_o_to_home[i];
		}
		// Must match the points where the 15 stones start, because isGoodMove compares from
		// against m_head[stone].
		m_head[0] = 24;
		m_head[1] = 12;
		m_home_x = 0;
		m_home_o = 2;
		// getValue reads side 1's borne-off count at this index, the same 28 that getTo uses as
		// side 1's bear-off target.
		m_o_off = 28;
	}
	
	public void addMe()
	{
		XO.me.addGame(this,"com.raltero.xo.backgammon.Nard","Race games","xo/nard.png");
	}

	/**
	 * Steps one point back along the side's path. Both sides move downward, so this is normally
	 * from+1. Side 1's path wraps, so it returns 1 for 24 and 0 for its head, 12.
	 */
	@Override int getPrev(int from,int stone)
	{
		if(stone==1)
		{
			if(from==24) {
				return 1;
			}
			else if(from==12) {
				return 0;
			}
		}
		from++;
		return from;
	}


	@Override int getTo(int from,int dice,int stone)
	{
		// Side 0 bears off to 27 once it passes 1. Side 1 wraps below 1 by adding 24 (from 3 with
		// a 5: -2+24 = 22). Side 1 bears off to 28 only when it leaves points 13..18 for below 13
		// (from 15 with a 4: 11 becomes 28).
		int to = from-dice;
		if(stone==0)
		{
			if(to<1) {
				to = 27;
			}
		}
		else
		{
			if(to<1) {
				to += 24;
			} else if(from>=13 && from<=18 && to<13){
				to = 28;
			}
		}
		return to;
	}

	@Override int getDice(int from,int to,int stone)
	{				
		// A plain move costs from-to. Side 0 bearing off to 27 needs the distance from, and side 1
		// bearing off to 28 needs from-12, which is 1..6 for points 13..18.
		int dice = from-to;		
		if(to==27)
		{
			dice = (from-1)+1; 
		} else if(to==28)
		{
			dice = from-12; 
		} else
		{
			if(stone!=0)
			{		
			   // Side 1 wrapping from 1..6 onto 19..24: from 3 to 22 costs (24-22)+3 = 5, matching
			   // getTo.
			   if(to>18 && from<=6) {
				   dice = (24-to) + from;
			   }
			}
			return dice;
		}
		// bearing off: use the smallest die that still covers the distance
		int d = 7;
		int i = m_totalDices;			
		while(i>0)
		{
			i--;
			if((m_dice[i]<d) && (m_dice[i]>=dice))
			{
				d = m_dice[i];
			}
		}
		dice = d;
		return dice;
	}	

	
	@Override boolean isGoodMove(int from,int to,int stone,int dice)
	{
		boolean res = true;
		if(stone==0)
		{
			// Any opposing stone, even a single one, closes a point here, unlike Backgammon's test
			// for two or more.
			if(m_values[to]<0)
			{
				if(m_debug>0) {
					System.out.println("Used by enemy");
				}
				return false;
			}
			if(to==27)
			{
				if(isOutOfHome(0))
				{
					if(m_debug>0) {
						System.out.println("X - out of board");
					}				
					return false;
				}
				// Bearing off with a die larger than the exact distance passes only when no own
				// stone sits higher in the home. For side 0 from 3 with a 5, it scans points 6, 5
				// and 4. A dice of 0 skips the scan.
				if((from!=dice) && (dice!=0))
				{
					int n=6;
					while(n>from)
					{
						if(m_values[n]>0)
						{
						   if(m_debug>0) {
							   System.out.println("isGoodMove>,"+from+","+n+","+dice+","+m_values[n]);
						   }
						   return false;
						}
						n--;
					}
				}
			}
		} 
		else
		{
			if(m_values[to]>0)
			{
				if(m_debug>0) {
					System.out.println("Used by enemy");
				}
				return false;
			}
			if(to==28)
			{
				if(isOutOfHome(1))
				{
					if(m_debug>0) {
						System.out.println("O - out of board:"+dice+", from="+from);
					}
					return false;
				}
				// The same check for side 1 on points 13..18: the distance is from-12, and the
				// scan covers points n+12 from 18 down to from+1.
				if((from-12!=dice) && (dice!=0))
				{
					int n=6;
					while(n>from-12)
					{
						int i = n+12;
						if(m_values[i]<0)
						{
							if(m_debug>0) {
								System.out.println(","+from+","+n+","+i+","+dice+","+m_values[i]);
							}
							return false;
						}
						n--;
					}
				}
			}
		}
		
		// Leaving the head: a value above 1 in m_moveFromHead rejects the move. Any other nonzero
		// value passes only with m_set at most 1 and a double of 3, 4 or 6, and then returns true
		// without the block test below.
		if(from==m_head[stone])
		{
			if(m_moveFromHead>1)
			{
				System.out.println("Second move from head");
				return false;
			}				
			if(m_moveFromHead!=0)
			{
				if(m_set>1) {
					return false;
				}
				if(m_dice[0]!=m_dice[1]) {
					return false;
				}
				if((m_dice[0]!=3) && (m_dice[0]!=4) && (m_dice[0]!=6))
				{
					if(m_debug>0) {
						System.out.println("Invalid move from head");
					}
					return false;
				}
				return true;
			}
		}
		
		// Test-plays the move so isValidBlock sees the resulting board, then undoes it; undoMove
		// must run before the return, or the board would keep the trial move.
		doMove(from,to,stone);
		res = isValidBlock(stone);
		if(!res && m_debug>0) {
			System.out.println("Invalid block");
		}
		undoMove(from,to,stone,false);
		
		return res;		
	}

	/**
	 * Rebuilds the tables from the current board first. It then rejects any own stack that has an
	 * opposing stone behind it, no opposing stone anywhere ahead (m_forward 0), and own stones on
	 * all six following indices (m_block above 5).
	 */
	boolean isValidBlock(int stone)
	{   
		setValues();
		for(int i=1;i<=24;i++)
		{
			if(stone==0)
			{
				if(m_forward_x[i]!=0) {
					continue;
				}
				if(m_values_from_home_x[i]==0) {
					continue;
				}
				if(m_block_x[i]>5)
				{
					return false;
				}
			}
			else
			{
				if(m_forward_o[i]!=0) {
					continue;
				}
				if(m_values_from_home_o[i]==0) {
					continue;
				}
				if(m_block_o[i]>5)
				{
					return false;
				}
			}
		}
		return true;
	}	
	
   /**
    * Clears every table, copies the board into both side views, then derives per own stack the
    * opposing stones behind (m_back) and ahead (m_forward), the points within six ahead holding
    * opposing (m_not_my) or own (m_my) stones, and the run of own points after it (m_block).
    */
   private boolean setValues()
   {
	   int i;
	   m_isolated_x = 0;
	   m_isolated_o = 0;
	   for(i=1;i<=24;i++)
	   {
		   m_values_from_home_x[i] = 0;
		   m_values_from_home_o[i] = 0;
		   m_block_x[i] = 0;
		   m_block_o[i] = 0;
		   m_back_x[i] = 0;
		   m_back_o[i] = 0;
		   m_forward_x[i] = 0;
		   m_forward_o[i] = 0;
		   m_not_my_x[i] = 0;
		   m_not_my_o[i] = 0;
		   m_my_x[i] = 0;
		   m_my_o[i] = 0;
	   }
	   // Both branches store the same pair: the board value as it is for side 0's view and negated
	   // for side 1's, so each view has its own stones positive.
	   for(i=1;i<=24;i++)
	   {
		   int jx = m_x_from_home[i];
		   int jo = m_o_from_home[i];
			if(m_values[i]>0)
			{
				m_values_from_home_x[jx] = m_values[i];
				m_values_from_home_o[jo] = -m_values[i];
			}
            else if(m_values[i]<0)
            {
				m_values_from_home_o[jo] = -m_values[i];
 				m_values_from_home_x[jx] = m_values[i];
			 }
	   }
	   
	   for(i=1;i<=24;i++)
	   {
			if(m_values_from_home_x[i]>0)
		    {
			   int j;
               int k = 0;
			   // The j!=12 test ends the backward scan on reaching index 12: from above 12 it
			   // looks only down to 13, and from below 12 it looks all the way to 1. Own stones
			   // eight or more indices back (k is 7 at j=i-8) count as isolated.
			   for(j=i-1;j>=1 && j!=12;j--)
			   {
			   	  if(m_values_from_home_x[j]<0)
				  {
				      m_back_x[i] -= m_values_from_home_x[j];
                  }
				  else if(m_values_from_home_x[j]!=0 && k>6) {
					  m_isolated_x++;
				  }
				  k++;
           	   }
			   k = 0;
			   // k<6 limits m_not_my and m_my to indices i+1..i+6, and both count points, not
			   // stones; m_forward sums the opposing stones over the whole rest of the path.
			   for(j=i+1;j<=24;j++)
			   {
				  if(m_values_from_home_x[j]<0)
				  {
				     m_forward_x[i] -= m_values_from_home_x[j];
				     if(k<6) {
				    	 m_not_my_x[i]++;
				     }
				  }
				  else if(m_values_from_home_x[j]>0 && k<6)
				  {
					  m_my_x[i]++;
				  }
				  k++;
			   }
			   // The run is measured only when an opposing stone lies behind. It counts
			   // consecutive own points from i+1 and stops at the first empty or opposing point,
			   // or on reaching index 12.
			   if(m_back_x[i]>0)
			   {
				  for(j=i+1;j<=24 && j!=12;j++)
				  {
					if(m_values_from_home_x[j]>0)
					{
						m_block_x[i]++;
                    } else {
                    	break;
                    }
				  }
			   }
		   }
		   // Mirrors the side 0 scan over side 1's view, filling the _o tables and m_isolated_o.
		   if(m_values_from_home_o[i]>0)
		   {
			   int j;
               int k = 0;
			   for(j=i-1;j>=1 && j!=12;j--)
			   {
			   	  if(m_values_from_home_o[j]<0)
				  {
				      m_back_o[i] -= m_values_from_home_o[j];
                  }
				  else if(m_values_from_home_o[j]!=0 && k>6) {
					  m_isolated_o++;
				  }
				  k++;
           	   }
			   k = 0;
			   for(j=i+1;j<=24;j++)
			   {
				  if(m_values_from_home_o[j]<0)
				  {
				     m_forward_o[i] -= m_values_from_home_o[j];
				     if(k<6) {
					     m_not_my_o[i]++;
				     }
				  }
				  else if(m_values_from_home_o[j]>0 && k<6)
				  {
					   m_my_o[i]++;
				  }
				  k++;
			   }
			   if(m_back_o[i]>0)
			   {
				   for(j=i+1;j<=24 && j!=12;j++)
				   {
						if(m_values_from_home_o[j]>0)
						{
							m_block_o[i]++;
						} else{
							break;
						}
				  }
			   }
   		    }
	   }
	   return true;
   }	
   
   
   @Override final double getValue(int stone)	
   {
	   int i;
	   int v = 0;
	   // Scores the board from side 0's view and negates the total for side 1, so the same
	   // position gives opposite scores to the two sides.
	   setValues();
	   for(i=1;i<=24;i++)
	   {
		   // X
		   if(m_values_from_home_x[i]>0)
		   {
     		   // Progress pays 10 per stone times the weight, minus the square of the stack, so
     		   // spreading stones pays: 2 stones at index 20 give 61*10*2 - 2*2 = 1216. A run
     		   // scores 100 per point per opposing stone behind it. Opposing points within six
     		   // ahead cost 200, and own points there add 100, each per own stone.
     		   v += m_f_to_home[i]*10*m_values_from_home_x[i];
     		   v -= m_values_from_home_x[i]*1*m_values_from_home_x[i];
      		   v += m_block_x[i]*100*m_back_x[i];
      		   v -= m_forward_x[i]*2;
      		   v += m_back_x[i]*1;
      		   v -= m_not_my_x[i]*200*m_values_from_home_x[i];
      		   v += m_my_x[i]*100*m_values_from_home_x[i];
		   }
		   // O
		   if(m_values_from_home_o[i]>0)
		   {
     		   v -= m_f_to_home[i]*10*m_values_from_home_o[i];
     		   v += m_values_from_home_o[i]*1*m_values_from_home_o[i];
      		   v -= m_block_o[i]*100*m_back_o[i];
      		   v += m_forward_o[i]*2;
      		   v -= m_back_o[i]*1;
      		   v += m_not_my_o[i]*200*m_values_from_home_o[i];
      		   v -= m_my_o[i]*100*m_values_from_home_o[i];
		   }
	   }		   
	   v -= m_isolated_x;
	   v += m_isolated_o;
	   // Borne-off stones count quadratically: 3 off is worth 3*3*1000 = 9000.
	   v += m_values[27]*m_values[27]*1000;
	   v -= m_values[m_o_off]*m_values[m_o_off]*1000;
	   return (stone==0) ?  v : -v;	
   }
   
   /**
    * Debug dump of the first four dice, m_step, and each side's view with its derived tables. The
    * tables come from the last setValues call, so this should run right after getValue to match v.
    */
   @Override void printGetValue(double v)
   {
	   int i;
	   System.out.print("-----------");
	   for(i=0;i<4;i++)
	   {
		   if(i!=0)
		   {
			   System.out.print(",");
		   }
		   System.out.print(m_dice[i]);
	   }
	   System.out.print(",");
	   System.out.print(m_step);
	   System.out.print(",");
	   System.out.println("-----------");
	   
	   System.out.print("#:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+i);
		   if(i<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");
	   
	   System.out.print("x:");
	   for(i=1;i<=24;i++)
	   {
		   if(m_values_from_home_x[i]>=0) {
			   System.out.print(" ");
		   }
		   System.out.print(""+m_values_from_home_x[i]);
		   if(Math.abs(m_values_from_home_x[i])<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");
	   
	   System.out.print("b:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_block_x[i]);
		   System.out.print(" |");			   
	   }
	   System.out.println("");	   
	   
	   System.out.print(">:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_forward_x[i]);
		   if(m_forward_x[i]<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");	   
	   System.out.print("<:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_back_x[i]);
		   if(m_back_x[i]<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");	   
	   System.out.print("!:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_not_my_x[i]);
		   System.out.print(" |");			   
	   }
	   System.out.println("");
	   System.out.println("");
	   System.out.println("----------------------");
	   System.out.println("");
	   
	   System.out.print("o:");
	   for(i=1;i<=24;i++)
	   {
		   if(m_values_from_home_o[i]>=0) {
			   System.out.print(" ");
		   }
		   System.out.print(""+m_values_from_home_o[i]);
		   if(Math.abs(m_values_from_home_o[i])<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");	   
	   System.out.print("b:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_block_o[i]);
		   System.out.print(" |");			   
	   }
	   System.out.println("");	   
	   System.out.print(">:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_forward_o[i]);
		   if(Math.abs(m_forward_o[i])<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");
	   System.out.print("<:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_back_o[i]);
		   if(Math.abs(m_back_o[i])<10) {
			   System.out.print(" ");
		   }
		   System.out.print("|");			   
	   }
	   System.out.println("");
	   System.out.print("!:");
	   for(i=1;i<=24;i++)
	   {
		   System.out.print(" "+m_not_my_o[i]);
		   System.out.print(" |");			   
	   }
	  
	   System.out.println("");
	   System.out.println("f>"+v+",off>"+m_values[27]+","+m_values[m_o_off]+",isolated>"+m_isolated_x+","+m_isolated_o);
   }	
}
