/*
 * Tracks one sliding block as a straight run of board cells, either vertical or horizontal, and
 * moves it one cell at a time. Call setV or setH before add. add walks rows times cols cells from
 * the start cell and stamps each with the group's stone and index. move then shifts the whole run
 * along the cells' neighbour links, and isInHome reports whether every covered cell is marked.
 */
package com.raltero.xo.unblock;

import com.raltero.xo.base.Cell;

public class CellGroup {
	static final int MAX_DIRECTIONS=4;
	static final int MAX_SIZE_GROUP=5;
	Cell m_cells[] = new Cell[MAX_SIZE_GROUP];
	/**
	 * Tells which neighbour directions the block may slide in: 0 and 1 for a vertical block, 2 and
	 * 3 for a horizontal one.
	 */
	boolean m_isDirection[] = new boolean[MAX_DIRECTIONS];
	int m_rows;
	int m_cols;
	int m_index;
	int m_stone;
	
	public CellGroup() {
		for(int i=0; i<MAX_DIRECTIONS; i++){
			m_isDirection[i]=false;
		}
		m_rows=0;
		m_cols=0;
	}
	public final void setH(int cols){
		m_cols=cols;
		m_rows=1;
		for(int i=0; i<MAX_DIRECTIONS; i++){
			m_isDirection[i]= (i>=2);
		}
	}
	public final void setV(int rows){
		m_rows=rows;
		m_cols=1;
		for(int i=0; i<MAX_DIRECTIONS; i++){
			m_isDirection[i]= (i<2);
		}
	}
	public final void add(Cell cl){
		// Cells are stored in order from the start cell, following neighbour 1 when vertical and
		// neighbour 3 when horizontal.
		int n = m_rows * m_cols;
		for(int i=0; i<n ;i++){
			m_cells[i]=cl;
			cl.m_stone= m_stone;
			cl.m_type=m_index;
			if(m_isDirection[0]){
				cl = cl.m_closedCell[1];
			}
			else {
				cl = cl.m_closedCell[3];
			}
		}
	}
	public final boolean isHas(Cell cl){
		int pos=0;
		for(int r=0; r<m_rows; r++){
			for(int c=0; c<m_cols; c++){
				if(m_cells[pos++].m_id==cl.m_id){
					return true;
				}
			}
		}
		return false;
	}
	public final boolean isVert(){
		return m_isDirection[0]==true;
	}
	public final boolean isHorz(){
		return !isVert();
	}
	public final boolean move(int stone, int direction){
		if(m_isDirection[direction]){
			Cell c1;
			Cell c2;
			// c1 is the leading end in the moving direction and c2 is the trailing end that
			// becomes free. For a vertical block of 2 moving in direction 1, c1 is m_cells[1] and
			// c2 is m_cells[0].
			if(m_isDirection[0]){
				if(direction==0){
					c1=m_cells[0];
				}
				else {
					c1=m_cells[m_rows-1];
				}
				if(direction==1){
					c2=m_cells[0];
				}
				else {
					c2=m_cells[m_rows-1];
				}
			}
			else {
				if(direction==3){
					c1=m_cells[m_cols-1];
				}
				else {
					c1=m_cells[0];
				}
				if(direction==2){
					c2=m_cells[m_cols-1];
				}
				else {
					c2=m_cells[0];
				}
			}
			c1 = c1.m_closedCell[direction];
			// The block only advances into a cell whose stone is 2, and the cell it leaves is
			// reset to 2 with its tag cleared.
			if(c1!=null && c1.m_stone==2){
				c1.m_type=m_index;
				c1.m_stone=stone;
				c2.m_stone=2;
				c2.m_tag=0;
				// move all nodes in group ahead
				int n = m_rows * m_cols;
				// Each entry steps to its neighbour, so the stored order is kept.
				for(int i=0; i<n; i++){
					m_cells[i]=m_cells[i].m_closedCell[direction];
				}
				return true;
			}
		}
		return false;
		
	}
	public final boolean isInHome(){
		int n = m_rows * m_cols;
		for(int i=0; i<n; i++){
			if(m_cells[i].m_marked==0){
				return false;
			}
		}
		return true;

	}

}
