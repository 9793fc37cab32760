/*
 * Grid data source: cells are appended in row-major order into one flat list, headers into
 * another, and the inherited counters track the current position and the widest row. The getters
 * map (row, col) into the list and return null, or align 1, past its end.
 */
package com.raltero.serbase;

import java.util.ArrayList;

public class TextGrid extends MyGrid {
	
	ArrayList<String> 		m_header 		= new ArrayList<String>();
	ArrayList<TextGridData> m_data 			= new ArrayList<TextGridData>();
	
	int m_align = 1;
	boolean m_isSquareCell = false;

	/// Construction and interface for  Data Container;
	public TextGrid() {
		m_headerSize = 0;
		m_cols = 0;
		m_rows = 0;
		
		m_col = 0;
		m_row = 0;
	}
	
	public void reset() {
		m_headerSize = 0;
		m_cols = 0;
		m_rows = 0;
		
		m_col = 0;
		m_row = 0;
		
		m_header.clear();
		m_data.clear();
	}
	
	// Interface for Grid Grader
	public int getAlign(int row, int col) {
		
		// The index assumes every earlier row holds m_cols cells: with 3 columns, row 1 col 2 is
		// entry 5.
		int idx = m_cols * row + col;
		
		int align = idx < m_data.size() 
				? m_data.get(idx).align
						: 1;

				return align;		

	}

	public String getData(int row, int col) {
		
		int idx = m_cols * row + col;
		
		String ret = idx < m_data.size() 
				? m_data.get(idx).text
				: null;
				
		return ret;
	}
	
	public XImage getImage(int row, int col) {
		
		int idx = m_cols * row + col;
		
		XImage ret = idx < m_data.size() 
				? m_data.get(idx).image
				: null;
				
		return ret;
	}
	
	public CustomDraw getCustomDraw(int row, int col) {
		
		int idx = m_cols * row + col;
		
		CustomDraw ret = idx < m_data.size() 
				? m_data.get(idx).customDraw
				: null;
				
		return ret;
	}

	public String getHeader(int row, int col) {
		
		String ret = col < m_header.size() 
				? m_header.get(col)
				: null;
		
		return ret;
	}	

	// Add Data;
	public void addRow() {
		
		// Moves to the next row; m_rows equals the number of addRow calls since the last reset.
		m_row++;
		m_rows = m_row;
		
		m_col = 0;
	}
	
	public void addCustomDraw(CustomDraw draw) {
		
		m_data.add(new TextGridData(draw));
		
		m_col++;
		// m_cols only grows, so it ends as the width of the widest row.
		if (m_cols < m_col)
			m_cols = m_col;
	}
	
	public void addImage(XImage image) {
				
		m_data.add(new TextGridData(image));
		
		m_col++;
		if (m_cols < m_col)
			m_cols = m_col;
	}

	/**
	 * A null text is stored as an empty string with the grid's current alignment.
	 */
	public void addData(String s) {
		
		if (s == null) {
			s = "";
		}
		m_data.add(new TextGridData(s, m_align));
		
		m_col++;
		if (m_cols < m_col)
			m_cols = m_col;
	}

	public void addData(String s, int align) {
		
		if (s == null) {
			s = "";
		}
		m_data.add(new TextGridData(s, align));
		
		m_col++;
		if (m_cols < m_col)
			m_cols = m_col;
	}

	public void addHeader(String s) {
		
		// Each header also counts as one column.
		m_cols++;
		m_header.add(s);
		
		m_headerSize = 1;
	}
	
	public void setSquareCell(boolean set) {
		this.m_isSquareCell = set;
	}
	
	public boolean isSquareCell() {
		return this.m_isSquareCell;
	}
	
	public void setAlign(int align) {
		this.m_align = align;
	}
}
