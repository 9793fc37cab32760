/*
 * Runs a single-player sliding-block puzzle on the shared board. onBegin picks a random start
 * position and adds two home columns to the board. It walls off every home cell outside the exit
 * row and places each block as a CellGroup. onMove finds the block under the picked cell, takes an
 * allowed direction in which the target lies, and slides the block one step. The game is won once
 * block 0 covers only marked home cells.
 */
package com.raltero.xo.unblock;

import com.raltero.serbase.XPaintAttr;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XO;

public class UnBlock extends BaseGame {
	static final int MAX_BLOCKS=9;
	CellGroup m_blocks[] = new CellGroup[MAX_BLOCKS];
	int m_totalBlocks=0;
	/**
	 * Block 0; its arrival in the home cells wins the game.
	 */
	CellGroup m_myBlock;
	int m_sizeHomeBlock=2;
	/**
	 * Holds one paint attribute per block index, returned for both X and O so each block keeps its
	 * own color.
	 */
	XPaintAttr m_blockAttr[] = new XPaintAttr[MAX_BLOCKS];
	
	@Override
	public XPaintAttr getColorX(int index) {
		return m_blockAttr[index];
	}
	@Override
	public XPaintAttr getColorO(int index) {
		return m_blockAttr[index];
	}
	

	@Override
	public void setEA(int ea) {
	}

	public UnBlock(){
		m_code=262;
		m_name="UnBlock";
		m_iVersion=1;
		m_iSubversion=0;
		m_iRevision=0;
		m_releaseDate="January 08, 2012";
		m_webPageRule="puzzle_15";
		m_rows=3;
		// Leaves two extra columns for the home area, matching m_sizeHomeBlock.
		m_cols=m_rows+2;
		m_totalCells=m_rows*m_cols;
		m_selectMode=GameSelectMode.SELECT_MOVE;
		m_howDrawStone=8;
		m_isDrawMarkAsDot=2;
		m_dimension=4;
		m_iComputerOnTop=0;
		m_isSolitaireGame=true;
		m_isSetupPos=false;
		m_isComputer=false;
		for(int i=0; i<MAX_BLOCKS; i++){
			m_blocks[i]= new CellGroup();
			m_blocks[i].m_index=i;
			m_blocks[i].m_stone=0;
			m_blockAttr[i] = new XPaintAttr();
		}
		m_myBlock=m_blocks[0];
		int pos=0;
		m_blockAttr[pos++].setA(255,0,0);
		m_blockAttr[pos++].setA(0,255,0);
		m_blockAttr[pos++].setA(0,0,255);
		m_blockAttr[pos++].setA(255,255,0);
		m_blockAttr[pos++].setA(0,255,255);
		m_blockAttr[pos++].setA(255,0,255);
		m_blockAttr[pos++].setA(255,255,255);
		m_blockAttr[pos++].setA(64,64,64);
		m_blockAttr[pos++].setA(192,127,192);
		for(int i=0; i<MAX_BLOCKS; i++){
			int r=m_blockAttr[i].m_clrA.getRed();
			int g=m_blockAttr[i].m_clrA.getGreen();
			int b=m_blockAttr[i].m_clrA.getBlue();
			m_blockAttr[i].setB(r,g,b);
			m_blockAttr[i].setEdge(0,0,0);
		}
		// Fills the shared list of start positions; it does nothing once the list is filled.
		UnBlockStartPos.init();
	}
	
	public void addMe() {
		XO.me.addGame(this, "com.raltero.xo.unblock.UnBlock", "Puzzles", "xo/unblock.png");
	}

	@Override
	public String getTextForStone(Cell cl) {
		if(cl.m_stone==1){
			String t="";
			// Cells holding stone 1 show the index of the block covering them, or nothing when no
			// block does.
			CellGroup gr = findGroup(cl);
			if(gr!=null){
				t+=gr.m_index;
			}
			return t;
		}
		return "";
	}
	
	@Override
	public void onBegin(){
		UnBlockStartPos pos = UnBlockStartPos.getPos();
		m_rows=pos.rows;
		m_cols=pos.cols+m_sizeHomeBlock;
		m_board.reinit(this);
		int row=pos.rowExit;
		for(int r=0; r<m_rows; r++){
			for(int c=0; c<m_sizeHomeBlock; c++){
				Cell cl = m_board.getCell(r, c);
				// Home cells outside the exit row get stone 3, so blocks cannot enter them;
				// exit-row home cells are marked as the goal.
				if(r!=row){
					cl.m_stone=3;
				}
				else {
					cl.m_marked=1;
				}
			}
		}
		m_totalBlocks=0;
		int n=pos.getSize();
		// Entries are placed from last to first, so block 0 gets the last entry. With the built-in
		// position, that is the 1-by-1 block at row 2, column 2, which becomes board column 4 in
		// the exit row.
		while(n-->0){
			UnBlockPos p = pos.getPos(n);
			int r = p.row;
			int c = p.col;
			addBlock(r,c+m_sizeHomeBlock,p.rows,p.cols, p.isV());
		}
	}
	private void addBlock(int r, int c, int rows, int cols, boolean isV) {
		Cell cl = m_board.getCell(r, c);
		// A start cell off the board is skipped and uses no block slot.
		if(cl!=null) {
			if(isV){
				m_blocks[m_totalBlocks].setV(rows);
			}
			else {
				m_blocks[m_totalBlocks].setH(cols);
			}
			m_blocks[m_totalBlocks].add(cl);
			m_totalBlocks++;
		}
	}
	final CellGroup findGroup(Cell cl){
		for(int i=0; i<m_totalBlocks; i++){
			if(m_blocks[i].isHas(cl)){
				return m_blocks[i];
			}
		}
		return null;
	}
	
	/**
	 * Follows neighbour links until the board ends, so to may be any distance away.
	 */
	final boolean isInLine(Cell cl, Cell to, int direction){
		cl = cl.m_closedCell[direction];
		while(cl!=null){
			if(cl.m_id==to.m_id){
				return true;
			}
			cl=cl.m_closedCell[direction];
		}
		return false;
	}

	@Override
	public MoveResult onMove(MoveType moveType, Cell cl, Cell to,
			int stone, int direction) {
		CellGroup group = findGroup(cl);
		int dir = -1;
		// Tries only the directions the block's orientation allows and uses the first one in which
		// to lies.
		for(int i=0; i<m_dimension; i++){
			if(group.m_isDirection[i]){
				if(isInLine(cl, to, i)){
					dir=i;
					break;
				}
			}
		}
		if(dir<0){
			return MoveResult.INVALID;
		}
		// A premove only checks the direction. Other move types slide the block just one cell even
		// if to is further away, and MOVE_AGAIN keeps the turn with the player.
		if(moveType!=MoveType.PREMOVE){
			if(!group.move(stone, dir)){
				return MoveResult.INVALID;
			}
			if(stone==0&&m_myBlock.isInHome()){
				return MoveResult.WIN;
			}
		}
		return MoveResult.MOVE_AGAIN;
	}
	@Override
	public void onSelectCell() {
		m_board.setAvailable(Available.AVAILABLE);
	}

	@Override
	public int getListMoves(GAME_MOVE[] list, int stone) {
		return 0;
	}
	
	
}
