/*
 * Abstract table widget: subclasses supply header and cell text and may supply images, custom
 * drawers, fill colours and alignment per cell. Callers set rows and columns first, then onSize()
 * computes row height, column x extents and the top offset, which getRect() reads to place each
 * cell for both draw() and selectCell(). draw() paints background and lines, the title, the header
 * rows, then data rows from m_firstRow, stopping after the visible count. selectCell() hit-tests
 * cells and keeps the current cell; a second hit on the same cell calls onDoubleSelect().
 */
package com.raltero.serbase;

import java.util.ArrayList;

public abstract class  MyGrid{
	public static final int MIN_ROW_HEIHGT = 20;
	
	/**
	 * Scratch rectangle that getRect overwrites for each cell in draw and selectCell.
	 */
	private XRect m_cellRect = new XRect();
	
	protected int m_row;
	protected int m_col;

	protected int m_width;
	protected int m_height;
	
	// physical available rows;
	protected int m_rows;
	// visible rows
	protected int m_rowsVisisble = 0;
	// physical available columns
	protected int m_cols;
	// visible columns
	protected int m_colsVisisble = 0;

	/**
	 * Header rows sit above the data rows, so data row r is placed at display row r +
	 * m_headerSize.
	 */
	protected int m_headerSize = 1;
	protected int m_firstRow = 0;
	protected int m_firstCol = 0;
	
	protected int m_xLeft = 0;
	protected int m_yTop = 0;
	
	protected int m_xRight = 0;
	
	protected int m_rowHeight = MIN_ROW_HEIHGT;
	
	protected XPaintAttr m_clrBackground = new XPaintAttr();
	protected XPaintAttr m_clrHeader = new XPaintAttr();
	protected XPaintAttr m_clrCurrent = new XPaintAttr();
	
	protected XColor m_clrLine = new XColor(0, 0, 0);
	protected XColor m_clrText = new XColor(0, 0, 0);
	
	protected String m_tilte = "";
	// grid line size
	protected int m_dridSize = 1;
	
	/**
	 * Default for every cell; the value goes straight to XRect.drawText.
	 */
	public int getAlign(int row, int col)
	{
		return 1;
	}
	
	public CustomDraw getCustomDraw(int row, int col){
		return null;
	}
	
	public XImage getImage(int row, int col)
	{
		return null;
	}
	public XPaintAttr getCellAttr(int row, int col)
	{
		return null;
	}
	/**
	 * Fill used for the current cell; a null from an override means no fill.
	 */
	public XPaintAttr getCurrAttr(int row, int col)
	{
		return m_clrCurrent;
	}
	
	public void onDoubleSelect()
	{
		
	}
	
	protected class GridCol
	{
		String m_title;
		int m_width;
		int m_xStart;
		int m_xEnd;
		boolean m_isAutoSize = true;
	}
	ArrayList <GridCol> m_arrCols = new ArrayList <GridCol> (); 

	public int getRow() {
		return m_row;
	}

	public int getCol() {
		return m_col;
	}


	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	public int getXLeft() {
		return m_xLeft;
	}

	public int getYTop() {
		return m_yTop;
	}
	
	protected boolean m_isBackground = true;
	
	public final int getRowHeight()
	{
		return m_rowHeight;
	}
	
	public final void setRowHeight(int h)
	{
		m_rowHeight = h;
	}
	
	public void setTitle(String s)
	{
		m_tilte = s;
	}
	
	public void changeFirstRow(int row)
	{
		setFirstRow(m_firstRow + row);
	}
	/**
	 * Clamps to 0 through m_rows - m_rowsVisisble; with 50 rows and 10 visible, 45 becomes 40 and
	 * -3 becomes 0.
	 */
	public void setFirstRow(int row)
	{
		if ( row < 0)
			m_firstRow = 0;
		else if ( row >= m_rows - m_rowsVisisble)
			m_firstRow = m_rows - m_rowsVisisble;
		else
			m_firstRow = row;
	}

	public abstract String getData(int row, int col);
	public abstract String getHeader(int row, int col);

	public MyGrid() {
		m_clrBackground.m_clrA = new XColor(255, 255, 255);
		m_clrBackground.m_clrB = new XColor(192, 192, 192);
		m_clrCurrent.m_clrA = new XColor(0, 255, 255);
		m_clrCurrent.m_clrB = new XColor(0, 192, 192);
		m_clrHeader.m_clrA = new XColor(192, 192, 192);
		m_clrHeader.m_clrB = new XColor(0, 192, 192);
	}

	public void setRows(int r) {
		m_rows = r;
		m_rowsVisisble = r;
	}
	/**
	 * A non-positive vr makes every row visible.
	 */
	public void setRows(int r, int vr) {
		m_rows = r;
		if ( vr > 0)
			m_rowsVisisble = vr;
		else 
			m_rowsVisisble = r;
			
	}
	
	/**
	 * Only grows m_arrCols; lowering the count keeps the extra entries.
	 */
	public void setCols(int c) {
		m_cols = c;
		m_colsVisisble = c;
		if (m_arrCols.size() < m_cols) {
			init();
		}
	}
	public int getCols() {
		return m_cols;
	}

	/**
	 * Appends GridCol entries until the list reaches m_cols, and fills any zero visible count with
	 * the full count.
	 */
	public void init() {
		int i0= m_arrCols.size();
		for ( int i=i0; i < m_cols; i++ )
		{
			GridCol col = new GridCol();
			m_arrCols.add(col);
		}
		if ( m_rowsVisisble==0 )
		{
			m_rowsVisisble = m_rows;
		}
		if ( m_colsVisisble==0 )
		{
			m_colsVisisble = m_cols;
		}
	}

	/**
	 * Needs the column to exist already, so setCols must come first; a fixed width is left
	 * untouched by auto sizing.
	 */
	public void setColWidth(int i, int w) {
		GridCol col = m_arrCols.get(i);
		col.m_width = w;
		col.m_isAutoSize = false;
	}

	/**
	 * Three passes from m_firstCol: image and custom-draw columns get fixed widths, the remaining
	 * width is shared among auto columns, then x extents are laid out.
	 */
	public void calculateAutoWidth()
	{
		int i;
		for (i=m_firstCol; i< m_cols; i++)
		{
			GridCol col = m_arrCols.get(i);
			int maxImageWidth = 0;
			int maxImageHeight = 0;
			for ( int row=0; row < m_rows; row ++)
			{
				XImage img = getImage(row, i);
				if ( img != null)
				{
					int w = img.getWidth();
					int h = img.getHeight();
				
					if ( maxImageHeight < h )
						maxImageHeight = h;

					if ( maxImageWidth < w )
						maxImageWidth = w;
				}

				CustomDraw cd = getCustomDraw(row, i);
				if ( cd != null)
				{
					int w = cd.getWidth();
					int h = cd.getHeight();
					
					if ( maxImageHeight < h )
						maxImageHeight = h;

					if ( maxImageWidth < w )
						maxImageWidth = w;
				}
			}
			// Example: widest 24x24 image gives column width 28, and a row height below 28 grows
			// to 30.
			if ( maxImageWidth > 0 && maxImageHeight > 0)
			{
				maxImageWidth += 4;
				maxImageHeight += 4;

				col.m_isAutoSize = false;
				col.m_width = maxImageWidth;
				if ( m_rowHeight < maxImageHeight)
					m_rowHeight = maxImageHeight+2;
			}
		}
		
		// Calculate size of fixed width columns and number of auto-sized columns
		int fixedWichthTotal = 0;
		int autoWidthCols = 0;
		for (i=m_firstCol; i< m_cols; i++)
		{
			GridCol col = m_arrCols.get(i);
			if ( col.m_isAutoSize == false )
				fixedWichthTotal += col.m_width;
			else
				autoWidthCols++;
		}
		//determine width for each autosized column
		int autoWidth = 0;
		// Example: width 300, fixed total 60, m_xLeft 5 and two auto columns give (300 - 60 - 10)
		// / 2 = 115 each.
		if ( autoWidthCols != 0 )
			autoWidth = (m_width - fixedWichthTotal -m_xLeft*2)/autoWidthCols;
		
		// recalculate column coordinates
		int x = m_xLeft;
		m_colsVisisble = 0; 
		for (i=m_firstCol; i< m_cols; i++)
		{
			GridCol col = m_arrCols.get(i);
			if ( col.m_isAutoSize == true )
				col.m_width = autoWidth;
			col.m_xStart = x;
			col.m_xEnd = col.m_xStart + col.m_width;  
			x += col.m_width;
			// The column reaching m_width keeps its extents but is not counted visible, and
			// m_xRight stays at the previous column's end.
			if ( x >= m_width)
				break;
			m_xRight = col.m_xEnd;
			m_colsVisisble++;
		}
		
	}
	
	/**
	 * Example: height 200 with 8 visible rows gives row height 25, m_yTop 0 and m_height 25 * (8 +
	 * 1) = 225; header rows are not part of the division.
	 */
	public void onSize(int width, int height) {
		m_width = width;
		m_xLeft = 5;
		
		m_rowHeight = height;
		if (m_rowsVisisble != 0 )
			m_rowHeight /= m_rowsVisisble;

		if (m_rowHeight <= MIN_ROW_HEIHGT)
			m_rowHeight = MIN_ROW_HEIHGT;
		
		// recalculate column widths
		calculateAutoWidth();
		
		// Computed after calculateAutoWidth because that pass can enlarge m_rowHeight.
		m_yTop = (height - m_rowHeight * m_rowsVisisble)/2;

		m_height = m_rowHeight * (m_rowsVisisble + m_headerSize);
	}

	private void drawGrid(XoGraphics g) {
		int xStart = m_xLeft;
		int xEnd = m_xRight;
		int y=m_yTop;
		int yBottom = y+ (m_rowsVisisble+m_headerSize)*m_rowHeight;
		
		GridCol c = null;
		int i = 0;
		
		if ( m_isBackground )
			g.drawBox(xStart, y, xEnd-xStart+1, m_height+1, m_clrBackground);
		
		// A zero line size still leaves the background box drawn.
		if ( m_dridSize == 0)
			return;
		// draw vertical lines
		for ( int col=m_firstCol; col < m_cols; col++ )
		{
			c = m_arrCols.get(col);
			g.drawLine(c.m_xStart, y, c.m_xStart,yBottom, m_clrLine);
			i++;
			if (i == m_colsVisisble )
				break;
		}
		g.drawLine(c.m_xEnd, y, c.m_xEnd,yBottom, m_clrLine);
		
		// draw horizontal lines
		int x = xStart;
		// One line per header and visible data row; the bottom line is drawn separately.
		int n = m_headerSize + m_rowsVisisble;
		for ( int row=0; row < m_rows+m_headerSize; row++ )
		{
			g.drawLine(x, y, c.m_xEnd,y, m_clrLine);
			y+=m_rowHeight;
			n--;
			if ( n == 0 )
				break;
		}
		
		g.drawLine(x, yBottom, c.m_xEnd,yBottom, m_clrLine);
		
	}

	private void drawTitle(XoGraphics g){
		if (m_tilte.length()>0)
		{
			// Centred across m_width and drawn at m_yTop, the same y as the grid top.
			int x = m_xLeft+(m_width - g.getTextWidth(m_tilte))/2;
			g.drawText(x, m_yTop, m_tilte, m_clrLine);
		}
	}
	
	public final boolean isHas(int x, int y)
	{
		// Tests against m_width and m_height rather than m_xRight, so the area right of the last
		// visible column also counts.
		return y >= m_yTop && x >= m_xLeft && y < m_yTop+m_height && x < m_xLeft+m_width;
	}
	
	public boolean selectCell(int x, int y)
	{
		float xt = x;
		float yt = y;
		for ( int row=m_firstRow; row < m_rows; row++ )
		{
			for ( int col=m_firstCol; col < m_cols; col++ )
			{
				getRect(m_cellRect, m_headerSize+row, col);
				if ( m_cellRect.isHas(xt, yt) )
				{
					// A repeat hit fires onDoubleSelect and keeps the selection unchanged.
					if ( m_row == row && m_col == col )
						onDoubleSelect();
					else
					{
						m_row = row;
						m_col = col;
					}
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * row is a display row including headers; example: m_yTop 10, row height 25, m_firstRow 0 and
	 * display row 3 give y 86 and height 23, inset one pixel each side.
	 */
	protected boolean getRect(XRect rc, int row, int col)
	{
		if ( col < m_firstCol)
			return false;
		int r = row - m_firstRow;
		if (r < 0 )
			return false;
		
		GridCol c = m_arrCols.get(col);
		
		rc.y = m_yTop + m_rowHeight*r+1;
		rc.x = c.m_xStart+1;
		rc.height = m_rowHeight-2;
		rc.width = c.m_xEnd-c.m_xStart-2;
		return true;
	}
	
	
	public void draw(XoGraphics g) {
		drawGrid(g);
		drawTitle(g);
		
		for ( int row=0; row < m_headerSize; row++ )
		{
			for ( int col=m_firstCol; col < m_cols; col++ )
			{
				// Passing m_firstRow + row gives r = row, so headers stay at the top however far
				// the data is scrolled.
				getRect(m_cellRect, m_firstRow+row, col);
				m_cellRect.fillBox(g, m_clrHeader);

				String s = getHeader(row, col);
				int align = getAlign(row, col);
				m_cellRect.drawText(g, s, m_clrText, align);
			}
		}
		
		int i=0;
		for ( int row=m_firstRow; row < m_rows; row++ )
		{
			for ( int col=m_firstCol; col < m_cols; col++ )
			{
				getRect(m_cellRect, m_headerSize+row, col);
				XPaintAttr pa;
				if ( col == m_col && row == m_row )
					pa = getCurrAttr(row, col);
				else
					pa = getCellAttr(row, col);
					
				if (pa != null )
					m_cellRect.fillBox(g, pa);
				XImage image = getImage(row, col);
				CustomDraw cd = getCustomDraw(row, col);
				// An image wins over a custom drawer, which wins over text.
				if ( image != null)
					g.drawImage((int)m_cellRect.x+1, (int)m_cellRect.y+1, image);
				else if ( cd != null )
					cd.customDraw(g, (int)m_cellRect.x+1, (int)m_cellRect.y+1);
				else
				{
					String s = getData(row, col);
					int align = getAlign(row, col);
					if (s != null)
						m_cellRect.drawText(g, s, m_clrText, align);
				}
			}
			// Counts drawn data rows so drawing stops after m_rowsVisisble of them.
			i++;
			if ( i == m_rowsVisisble)
				break;
		}
		
	}
}
