/*
 * Builds a full grid by randomized backtracking, then blanks cells one at a time, keeping a blank
 * only while the grid still has a single solution. generate repeats this up to TRIES times for the
 * level's clue target and keeps the attempt with the fewest clues, so the result can hold more
 * clues than the target. solve builds row, column and box bitmasks from the grid and hands them to
 * search, which fills the grid in place.
 */
package com.raltero.xo.base;

import java.util.Random;

/**
 * Plain Java Sudoku generator, used by CEngine.generateSudokuPuzzle when the native library is
 * not loaded. The result has the layout Sudoku.decodeGameSetup reads: 81 solution digits, then
 * 81 clue digits with 0 for a blank cell. Every puzzle has exactly one solution.
 */
public final class SudokuGenerator
{
	static final int SIZE=9;
	static final int CELLS=SIZE*SIZE;
	/**
	 * Digit d is tested with the shift 1<<d, so bit 0 is never set.
	 */
	static final int ALL_DIGITS=0x3FE;	// bits 1..9
	
	// Clue targets for Sudoku levels 0..4 (beginner .. expert); out-of-range levels are clamped.
	static final int[] CLUES={40, 35, 31, 28, 25};
	// Grids tried when one cannot be thinned to the target; the one with fewest clues is kept.
	static final int TRIES=4;
	
	private static final Random m_random=new Random();
	
	private SudokuGenerator()
	{
	}
	
	public static String generate(int level)
	{
		if (level<0)
			level=0;
		else if (level>=CLUES.length)
			level=CLUES.length-1;
		int target=CLUES[level];
		
		int[] solution=null;
		int[] clues=null;
		int best=CELLS+1;
		// The loop ends early once an attempt reaches the target. best starts above CELLS, so the
		// first attempt is always kept and solution and clues are never null afterwards.
		for (int t=0;t<TRIES && best>target;t++)
		{
			int[] grid=new int[CELLS];
			// Limit 1 with a Random fills the empty grid in place with one random complete
			// solution.
			solve(grid,1,m_random);
			int[] puzzle=grid.clone();
			int n=removeClues(puzzle,target);
			if (n<best)
			{
				best=n;
				solution=grid;
				clues=puzzle;
			}
		}
		
		StringBuilder sb=new StringBuilder(CELLS*2);
		for (int i=0;i<CELLS;i++)
			sb.append(solution[i]);
		for (int i=0;i<CELLS;i++)
			sb.append(clues[i]);
		return sb.toString();
	}
	
	/**
	 * Blanks cells in random order, keeping a cell's digit whenever blanking it would allow a
	 * second solution. Stops at the target; returns the number of clues left.
	 */
	private static int removeClues(int[] grid, int target)
	{
		int[] order=new int[CELLS];
		for (int i=0;i<CELLS;i++)
			order[i]=i;
		shuffle(order,CELLS,m_random);
		
		int n=CELLS;
		for (int k=0;k<CELLS && n>target;k++)
		{
			int i=order[k];
			int v=grid[i];
			grid[i]=0;
			// A clone is searched because the count stops at 2 and would leave the grid filled. A
			// count of 1 means the grid with this blank still has a single solution.
			if (solve(grid.clone(),2,null)==1)
				n--;
			else
				grid[i]=v;
		}
		return n;
	}
	
	/**
	 * Counts the solutions of grid (0 = blank), stopping at limit. With limit 1 the grid is left
	 * holding the solution found; rnd, when not null, tries the digits in random order.
	 */
	static int solve(int[] grid, int limit, Random rnd)
	{
		int[] rows=new int[SIZE];
		int[] cols=new int[SIZE];
		int[] boxes=new int[SIZE];
		for (int i=0;i<CELLS;i++)
		{
			int v=grid[i];
			if (v==0)
				continue;
			// Box index example: cell 40 is row 4, column 4, box 4/3*3+4/3 = 4.
			int r=i/SIZE, c=i%SIZE, b=r/3*3+c/3;
			// A clue repeated in a row, column or box leaves no solution.
			if (((rows[r]|cols[c]|boxes[b])&(1<<v))!=0)
				return 0;
			rows[r]|=1<<v;
			cols[c]|=1<<v;
			boxes[b]|=1<<v;
		}
		return search(grid,rows,cols,boxes,limit,rnd);
	}
	
	private static int search(int[] grid, int[] rows, int[] cols, int[] boxes, int limit, Random rnd)
	{
		// Branch on the blank cell with the fewest candidates.
		int cell=-1, mask=0, fewest=SIZE+1;
		for (int i=0;i<CELLS;i++)
		{
			if (grid[i]!=0)
				continue;
			int r=i/SIZE, c=i%SIZE;
			// Candidates are the digits 1..9 not yet used in the cell's row, column or box.
			int m=ALL_DIGITS&~(rows[r]|cols[c]|boxes[r/3*3+c/3]);
			int n=Integer.bitCount(m);
			if (n==0)
				return 0;
			if (n<fewest)
			{
				cell=i;
				mask=m;
				fewest=n;
				// A cell with one candidate cannot be beaten, so the scan stops there.
				if (n==1)
					break;
			}
		}
		// No blank cell is left, so the grid is one complete solution.
		if (cell<0)
			return 1;
		
		int[] digits=new int[SIZE];
		int n=0;
		for (int d=1;d<=SIZE;d++)
			if ((mask&(1<<d))!=0)
				digits[n++]=d;
		if (rnd!=null)
			shuffle(digits,n,rnd);
		
		int r=cell/SIZE, c=cell%SIZE, b=r/3*3+c/3;
		int found=0;
		for (int k=0;k<n;k++)
		{
			int bit=1<<digits[k];
			grid[cell]=digits[k];
			rows[r]|=bit;
			cols[c]|=bit;
			boxes[b]|=bit;
			// limit-found passes on only the remaining quota, so the whole search stops after
			// limit solutions in total.
			found+=search(grid,rows,cols,boxes,limit-found,rnd);
			// Stop with the grid still filled once the limit is reached.
			if (found>=limit)
				return found;
			rows[r]&=~bit;
			cols[c]&=~bit;
			boxes[b]&=~bit;
		}
		// Every digit failed or was counted, so the cell is blanked again and the caller sees the
		// grid as it was.
		grid[cell]=0;
		return found;
	}
	
	private static void shuffle(int[] a, int n, Random rnd)
	{
		// Fisher-Yates shuffle over the first n entries only; entries from n on are untouched.
		for (int i=n-1;i>0;i--)
		{
			int j=rnd.nextInt(i+1);
			int t=a[i];
			a[i]=a[j];
			a[j]=t;
		}
	}
}
