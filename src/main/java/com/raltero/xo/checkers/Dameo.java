/*
 * Runs an 8x8 game on a chess-pattern board where pieces move along any of eight neighbour chains
 * held in each cell's m_closedCell. onBegin places the starting stones and selectCellInSetupMode
 * cycles a cell through its piece states. onMove checks a source and target pair, applies the move
 * and asks CEngine for the result; for a PREMOVE it then puts the board back. Stone 2 marks an
 * empty cell and 0 and 1 the two sides; type 1 marks a promoted piece.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.XImage;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

final public class Dameo extends BaseGame implements XoGameDesc {
	public Dameo()
	{
		m_name 			= "com.raltero.xo.checkers.Dameo";
		m_nameShort 		= "Dameo";
		m_code 			= 278;
		m_webPageRule 		= "dameo";
		m_webPageWikipedia 	= "http://gamerules.example/gv/croda.htm";
		m_dimension 		= 8;
		m_rows = m_dimension;
		m_cols = m_dimension;
		m_totalCells = m_rows * m_cols;
		m_isShowStoneTotal = true;

		m_selectMode = GameSelectMode.SELECT_MOVE;

		m_minLevel = 1;
		m_maxLevel = 7;
		m_iComputerOnTop = 1;
		m_colorOfXisBlack = false;
		m_boardType = BoardType.CHESS;
		m_notation=NOTATION.AN;
		m_iCurrentEngine=1;
		m_isCSearchEngine=true;
		m_canSwithCoordDirection=0;
	}

	@Override
	public XImage getImage(int color, int stoneValue, int W, int H, int rad)
	{
		return ImageStones.me.getImage(color, stoneValue, W, H, rad);
	}

	@Override
	public void onSelectCell()
	{
		Cell mycell = m_board.getCellFrom();
		if(mycell!=null)
		{
			m_board.setHowShowAvailableMoves(4);
			CEngine.selectCells(mycell);
			m_xEnv.redraw(0);
		}
	}

	public void addMe()
	{
		XO.me.addGame(this, "com.raltero.xo.checkers.Dameo", "Non-diagonal checkers","xo/dameo.png");
	}

	@Override
	public void setEA(int EA)
	{
	}
	
	@Override
	public void onBegin()
	{
		Cell c ;
		for (int i = 0; i < m_totalCells; i++)
		{
			c = m_board.getCell(i);
			{
				c.setType(0);
				// Rows 0–2 get stone 0 and rows 5 and up get stone 1, except at the listed
				// indices, which keep what they held; if indices run row by row, each side gets 24
				// - 6 = 18 stones.
				if(c.m_row <=2)
				{
					if( i == 8 || i == 15 || i == 16 || i == 17 || i == 22 || i == 23 )
						continue;
					m_board.setData(c, 0);
				}
				else if(c.m_row >=5)
				{
					if( i == 55 || i == 48 || i == 46 || i == 47 || i == 41 || i == 40 )
						continue;
					m_board.setData(c, 1);
				}
			}
		}
	}

	@Override
	public void selectCellInSetupMode(Cell cell)
	{
		// Each click advances one step: side-0 man, side-0 promoted, side-1 man, side-1 promoted,
		// empty, then side-0 man again.
		if(cell.m_stone==0) {
			if(cell.m_type==0)
				cell.m_type=1;
			else {
				m_board.setData(cell, 1);
				cell.m_type=0;
			}
		}
		else if(cell.m_stone==1) {
			if(cell.m_type==0)
				cell.m_type=1;
			else {
				m_board.setData(cell, 2);
				cell.m_type=0;
			}
		}else {
			m_board.setData(cell, 0);
		}
	}
	
	@Override
	public MoveResult onMove(MoveType moveType, final Cell from_cell, Cell to_cell, int forStone, int cellType)
	{
		//find the direction leading to the target cell
		int dir=-1;
		// Follows each chain from from_cell until it meets to_cell; if to_cell lies on none of
		// them, dir stays -1 and the move is invalid.
		for(int k=0; k<8; k++)
		{
			Cell tmpCell = from_cell.m_closedCell[k];
			te:while(tmpCell!=null)
			{
				if(tmpCell == to_cell)
				{
					dir = k;
					break te;
				}
				tmpCell = tmpCell.m_closedCell[k];
			}
		}
		if(dir>=0)
		{
			int total_my=0; Cell opCell=null;
			Cell _tmpCell = from_cell.m_closedCell[dir];
			// Scans the cells strictly between source and target. Own men may be passed, but an
			// own promoted piece blocks. At most one opposing stone is allowed, and only before
			// any own man; that stone becomes the capture.
			while(_tmpCell!=to_cell)
			{
				if(_tmpCell==null)
				{
					return MoveResult.INVALID;
				}
				if(_tmpCell.m_stone==forStone)
				{
					if(_tmpCell.m_type==0)
					{
						total_my++;
					}else
						return MoveResult.INVALID;
				}else if(_tmpCell.m_stone!=2)
				{
					if(total_my!=0) return MoveResult.INVALID;
					if(opCell!=null)
					{
						return MoveResult.INVALID;
					}else 
						opCell = _tmpCell;
				}
				_tmpCell = _tmpCell.m_closedCell[dir];
			}
			if(opCell!=null)
			{
				// A capture is allowed only along directions 0–3. A non-capturing man may not use
				// direction 0 for side 0 or direction 1 for side 1.
				if(dir>=4) return MoveResult.INVALID;
			}
			else if(from_cell.m_type==0)
			{
				if(forStone==0)
				{
					if(dir==0) return MoveResult.INVALID; 
				}else
				{
					if(dir==1) return MoveResult.INVALID; 
				}
			}
			if(to_cell.m_stone!=2) return MoveResult.INVALID;
			//do move
			int oldType = to_cell.m_type;
			//remove stone
			from_cell.m_stone = 2;
			//set stone
			to_cell.m_stone = forStone;
			//remove captured stone
			if(opCell!=null) 
			{
				// For a TEMP move, the captured cell is handed to m_board.toStack before it is
				// cleared.
				if(moveType==MoveType.TEMP) m_board.toStack(opCell);
				opCell.m_stone=2;
			}
			// Side 1 promotes on row 0 and side 0 on row 7; otherwise the piece keeps the type it
			// had at from_cell.
			if(to_cell.m_row==0 && forStone==1)
				to_cell.m_type=1;
			else if(to_cell.m_row==7 && forStone==0)
				to_cell.m_type=1;
			else
				to_cell.m_type = from_cell.m_type;
			
			CEngine.doMoveResult(from_cell, to_cell, cellType);
			MoveResult r = CEngine.m_moveResult;
			//restore the board after a trial move
			if(moveType==MoveType.PREMOVE)
			{
				from_cell.m_stone = forStone;
				to_cell.m_stone = 2;
				to_cell.m_type=oldType;
				if(opCell!=null) 
				{
					if(forStone==0) opCell.m_stone=1; else opCell.m_stone=0;
				}
			}
			return r;
		}
		return MoveResult.INVALID;
	}

	@Override
	public int getListMoves(GAME_MOVE moves[], int forStone) {
		return 0;
	}
}
