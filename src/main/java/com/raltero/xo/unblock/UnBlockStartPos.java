/*
 * Keeps a static list of start positions, and each new instance adds itself to it. init builds the
 * single built-in 3-by-3 position only while the list is empty. getPos returns the entry at the
 * index BaseLib.getRandomValue gives for the list size.
 */
package com.raltero.xo.unblock;

import com.raltero.serbase.BaseLib;

import java.util.ArrayList;
import java.util.List;

class UnBlockStartPos {
	private static List<UnBlockStartPos> all = new ArrayList<UnBlockStartPos>();
	
	int rows;
	int cols;
	int rowExit;
	UnBlockPos m_pos[]=new UnBlockPos[7];
	int m_size=0;
	
	UnBlockStartPos(int rows, int cols){
		all.add(this);
		this.rows=rows;
		this.cols=cols;
		for(int i=0, n=m_pos.length; i<n; i++){
			m_pos[i]= new UnBlockPos();
		}
	}
	final UnBlockPos getPos(int index){
		return m_pos[index];
	}
	final int getSize(){
		return m_size;
	}
	void set(int row, int col, int rows, int cols) {
		// Fills block slots in call order, at most seven, with columns relative to the playing
		// area, before onBegin shifts them past the home area.
		UnBlockPos pos = m_pos[m_size++];
		pos.set(row, col, rows, cols);
	}
	
	static UnBlockStartPos getPos(){
		int pos = BaseLib.getRandomValue(all.size());
		return all.get(pos);
	}
	static void init(){
		if(all.size()==0){
			UnBlockStartPos pos= new UnBlockStartPos(3,3);
			pos.rowExit=2;
			pos.set(0, 0, 1, 1);
			pos.set(0, 1, 1, 2);
			pos.set(1, 1, 1, 1);
			pos.set(1, 2, 1, 1);
			pos.set(2, 1, 1, 1);
			pos.set(2, 2, 1, 1);
		}
	}
}
