/*
 * Holds one block's start cell and size; a block taller than wide counts as vertical, and one
 * wider than tall as horizontal.
 */
package com.raltero.xo.unblock;

class UnBlockPos {
	int row=0;
	int col=0;
	int rows=0;
	int cols=0;
	int direction=0;
	
	void set(int row, int col, int rows, int cols){
		this.row=row;
		this.col=col;
		this.rows=rows;
		this.cols=cols;
	}
	final boolean isV(){
		return rows>cols;
	}
	final boolean isH(){
		return cols>rows;
	}

}
