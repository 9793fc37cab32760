/*
 * Lays out a simple markup text on an Android Canvas and maps taps back to links. load splits the
 * source into words. drawText(Canvas,int) then walks those words twice. The first pass is an
 * invisible measuring pass that records width, height, row count and link items. The second pass
 * paints the text centred and reuses those link items by position to store their hit boxes. Tags
 * in angle or round brackets switch bold, link colour, heading size, breaks, rules and raised
 * text, words in braces or square brackets go to overridable lookup hooks, and onTouch scrolls by
 * changing the top row that the next draw uses.
 */
package com.raltero.ser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class TextToDraw {

	/*
	переводит string в Canvas и реагирует на клик кнопки мыши
	*/
	static final int ITEM_LINK = 0;
	static final int MAX_TAG_LEVEL = 10;
	static final float 
		SIZE_H1 = 24,
		SIZE_H2 = 20,
		SIZE_H3 = 16,
		SIZE_H4 = 12;

	/**
	 * Set to the instance each time drawText(Canvas, int) runs, so me() returns the one drawn
	 * last; it stays null before any draw.
	 */
	public static TextToDraw current = null;

		
	public static TextToDraw me() {
		return current;
	}//me()



	//*******************************************************8
	private final class MyItem {
		int m_type;
		StringBuffer m_content = new StringBuffer();
		/**
		 * Hit box of the link, set in the painting pass: the start is taken at the opening tag
		 * (top = baseline minus text size) and the end at the closing tag's baseline.
		 */
		float m_xStart, m_yStart, m_yEnd, m_xEnd;

		MyItem(int itemType) {
			m_type = itemType;
		}//MyItem()

		void click() {
			// Only links react; the text collected during the measuring pass is handed to
			// openWebPage.
			if(m_type == ITEM_LINK) openWebPage(m_content.toString());
		}
	}//private class MyItem
	//****************************************************************************************

	MyItem
		m_item = null;
	/**
	 * Filled only in the measuring pass; the painting pass indexes into it in the same order, so
	 * both passes must see the same word sequence.
	 */
	ArrayList<MyItem>
		m_items = new ArrayList<MyItem>();

	/**
	 * Stack of saved text sizes for nested headings, indexed by m_levelSize; it holds at most 11
	 * entries.
	 */
	float[]
		m_textSizes = new float[MAX_TAG_LEVEL+1];

	float
		m_xLeft = 0
	;
	int
		m_levelSize = 0
	;

	int
		m_row = 0,
		m_rows = 0,
		m_mode = 0,		//0 - рисует пустоту, 1-рисует по настоящему. 0 надо, чтобы получить начальный размер текста
		m_topRow = 0
	;
	float
		m_textHeight = 0,
		m_textWidth = 0,

		m_y = 0,
		m_x = 0,
		m_dy = 0,
		m_dySize = 5,
		m_lineHeight = 0
	;
	int 
		m_height = 0,
		m_width = 0
	;
	Canvas
		m_canvas = null
	;
	Paint
		m_p = null
	;
	boolean
		m_isVisisble = false,
		m_isBold = false,
		m_isItalic = false,
		m_isScroll = false,
		m_isInit = true
	;
	String
		m_source = null;
	int
		m_clrText = Color.BLACK,
		m_clrLink = Color.BLUE,
		m_item_index = 0
	;
	Vector<String>
		m_words = new Vector<String>();


	public final int getRows() { return m_rows; }
	public final boolean isScroll() { return m_isScroll; }


	/**
	 * Marks the object for a fresh load and re-measure, so the next load call proceeds without
	 * isReload.
	 */
	public void reset() {
		m_isInit = true;
		m_words.clear();
		m_items.clear();
	}//reset()

	private boolean addWord(StringBuffer w) {
		//добавляет слово и возвращает true, если оно есть
		if(w.length() == 0) return false;
		String t = w.toString();
		m_words.add(t);
		return true;
	}//addWord()

	public final void load(String s, int n) { load(s, n, false); }

	public final void load(String s, int n, boolean isReload) {
		// Once loaded, further loads are ignored until reset() is called or isReload is passed.
		if(!m_isInit && !isReload) return;
		m_source = s;
		if(m_source == null) return;
		if(isReload) {
			m_words.clear();
			m_items.clear();
			m_isInit = true;
			m_y = 0;
			m_x = 0;
		}//if

		// n is used only by the getTextToDraw hook, which by default returns s unchanged.
		m_source = getTextToDraw(m_source, n);

		int	i, 
			l = m_source.length();
		char ch;
		StringBuffer word = new StringBuffer();
		// Newline and space end a word, tabs are dropped, an opening bracket starts a new word and
		// a closing bracket ends one; for example "go(b)bold(/b) now" yields go, (b), bold, (/b),
		// now.
		for(i = 0; i < l; i++) {
			ch = m_source.charAt(i);
			if(ch == '\n') {
				if(addWord(word))
					word = new StringBuffer();				
			} else if(ch == ' ') {
				//пробел
				if(i != 0 && m_source.charAt(i-1) != ' ')
					if(addWord(word))
						word = new StringBuffer();				
			} else if(ch == '\t') {
				//nop
			} else if(ch == '{' || ch == '(' || ch == '[') {
				if(addWord(word)) word = new StringBuffer();
				word.append(ch);
			} else if(ch == '}' || ch == ')' || ch == ']') {
				word.append(ch);
				addWord(word);
				word = new StringBuffer();
			} else word.append(ch);
		}//for i
		addWord(word);
	}//load()

	private void sizeToStack() {
		m_textSizes[m_levelSize++] = m_p.getTextSize();
	}//sizeToStack()
	private void sizeFromStack() {
		// Popping with an empty stack leaves the size unchanged, so an unmatched closing heading
		// tag has no effect.
		if(m_levelSize > 0) m_p.setTextSize(m_textSizes[--m_levelSize]);
	}//sizeFromStack()


	private void newLine() { newLine(0); }
	private void newLine(int y) {
		// Only the measuring pass tracks the widest line.
		if(m_mode == 0 && m_x > m_textWidth) m_textWidth = m_x;

		// Advances by the tallest item of the finished line, plus the extra gap (8 for a
		// paragraph) and 4 pixels of spacing; the new line starts at the current text size.
		m_y += m_lineHeight;
		m_y += y;
		m_y += 4;
		m_x = m_xLeft;
		m_lineHeight = m_p.getTextSize();
		if(++m_row == m_topRow && m_mode != 0) {
			// Reaching the top row restarts drawing at the top of the canvas, so the rows above it
			// are laid out invisibly only to keep row and link counts in step.
			m_y = SIZE_H1;
			m_isVisisble = true;
			// links closed above the top row get an empty hit box
			for(int k = 0; k < m_item_index; k++) m_items.get(k).m_yEnd = m_items.get(k).m_yStart - 1;
		}//if
	}//newLine()

	private void drawBmp(Bitmap bmp) {
		m_x += m_p.measureText(" ");

		// The bitmap's top edge sits one line height above the baseline, and the line grows to the
		// bitmap's height if that is taller.
		if(m_isVisisble)
			m_canvas.drawBitmap(bmp, m_x, m_y-m_lineHeight, m_p);

		m_x += bmp.getWidth();
		m_x += m_p.measureText(" ");
		if(m_lineHeight < bmp.getHeight()) m_lineHeight = bmp.getHeight();
	}//drawBmp()

	private void drawText(String s) {
		// Wraps when the word plus a leading space would pass m_width, and after a wrap the word
		// starts at m_xLeft with no space; for example m_x 90, word 30, space 5 and width 120 give
		// 125, so it wraps.
		float xn = m_x + m_p.measureText(s) + m_p.measureText(" ");
		if(xn > m_width) {
			newLine();
		}//if
		else {
			m_x += m_p.measureText(" ");
		}//if
		if(m_isVisisble) 
			m_canvas.drawText(s, m_x, m_y+m_dy, m_p);
		m_x += m_p.measureText(s);

		// Link text is collected only while measuring, so it is not appended twice.
		if(m_item != null && m_mode == 0) m_item.m_content.append(s);
	}//drawText()

	void drawLine() {
		// The rule runs from m_xLeft to m_width minus twice m_xLeft, and y advances one pixel for
		// it.
		if(m_isVisisble)
			m_canvas.drawLine(m_xLeft, m_y, m_width - 2*m_xLeft, m_y, m_p);
		m_y += 1; //устанавливаем конец линии
	}//drawLine()

	public void setSizes(float w, float h) {
		m_height = (int)h;
		m_width = (int)w;
	}//setSizes()


	public void drawText(Canvas c, int row) {
		m_levelSize = 0;
		m_canvas = c;
		// A zero size, left by default or set through setSizes, falls back to the canvas size.
		if(m_width == 0) m_width = c.getWidth();
		if(m_height == 0) m_height = c.getHeight();

		// A new Paint is created per call and released at the end, so size and style start from
		// defaults on each draw.
		m_p = new Paint(Paint.ANTI_ALIAS_FLAG);
		current = this;
		if(m_isInit) {
			//определяем размеры:
			m_isVisisble = false;
			m_isInit = false;
			m_textWidth = m_xLeft = 0;
			// Measuring wraps 40 pixels narrower than the painting width, and the width is
			// restored afterwards.
			m_width -= 40;
			m_topRow = 0;			
			drawText(0);
			if(m_x > m_textWidth) m_textWidth = m_x;
			m_rows = m_row;
			m_textHeight = m_y;
			m_textHeight += m_lineHeight;
			m_width += 40;
		}//if(m_isInit) 
		
		// Centres the widest measured line; for example width 480 and text width 400 give 40.
		m_xLeft = (m_width - m_textWidth) / 2;

		m_isScroll = m_height > m_textHeight ? false : true;

		// A negative row keeps the previous top row, and without scrolling the top row is forced
		// to 0.
		if(row >= 0) m_topRow = m_isScroll ? row : 0;
		m_isVisisble = m_topRow <= 0; //0 - рисуем сразу, без ожидания. 
		//Если есть скроллинг, до покоряем зоной видимости только нужное место
		drawText(1);

		m_p = null;
	}//drawText()

	private void drawText(int mode) {
		m_item_index = 0;
		m_mode = mode;
		if(mode != 0) {
			m_p.setColor(Color.WHITE);
			m_p.setStyle(Paint.Style.FILL);
			m_canvas.drawRect(0, 0, m_width, m_height, m_p);
			m_p.setColor(m_clrText);
		}//if
		m_lineHeight = m_p.getTextSize();
		m_x = m_xLeft;
		// The painting pass centres vertically, never starting above SIZE_H1; for example height
		// 400 and text height 200 give 100.
		m_y = mode == 0 ? SIZE_H1 : (m_height - m_textHeight) / 2;
		if(m_y < SIZE_H1) m_y = SIZE_H1;
		m_row = 0;
		m_isBold = false;
		m_isItalic = false;
		for(int i = 0, n = m_words.size(); i < n; i++) {
			if(m_lineHeight < m_p.getTextSize())
				m_lineHeight = m_p.getTextSize();
			drawWord(m_words.get(i));	
		}//for i
	}//drawText()


	private void drawWord(String w) {
		// Tags match case-insensitively, while plain words are drawn as written. addWord never
		// stores an empty word, so charAt(0) below always has a character.
		String t = w.toLowerCase(Locale.getDefault());
		if(t.equals("<b>") || t.equals("(b)")) {
			if(m_isItalic) m_p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
			else m_p.setTypeface(Typeface.DEFAULT_BOLD);
			m_isBold = true;
		} else if(t.equals("</b>")  || t.equals("(/b)")) {
			if(m_isItalic) m_p.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			else m_p.setTypeface(Typeface.DEFAULT);
			m_isBold = false;

		//****************************************************************************
		} else if(t.equals("<a>")  || t.equals("(a)")) {
			m_p.setColor(m_clrLink);
			if(m_mode == 0) 
				m_item = new MyItem(ITEM_LINK);
			else {
				// In the painting pass the link is matched, by its position, to the item built
				// while measuring.
				m_item = m_items.get(m_item_index);
				m_item.m_xStart = m_x;
				m_item.m_yStart = m_y - m_p.getTextSize();
			}//if
		} else if(t.equals("</a>")  || t.equals("(/a)")) {
			//item
			m_p.setColor(m_clrText);
			if(m_item != null) {
				m_item.m_xEnd = m_x; m_item.m_yEnd = m_y;
				if(m_mode == 0) m_items.add(m_item); 
				else m_item_index++;
				m_item = null;
			}//if				
			
		//****************************************************************************
		} else if(t.equals("<h1>")  || t.equals("(h1)")) {
			sizeToStack();
			m_p.setTextSize(SIZE_H1);			
		} else if(t.equals("</h1>") || t.equals("(/h1)")) {
			sizeFromStack();
		} else if(t.equals("<h2>")  || t.equals("(h2)")) {
			sizeToStack();
			m_p.setTextSize(SIZE_H2);			
		} else if(t.equals("</h2>") || t.equals("(/h2)")) {
			sizeFromStack();
		} else if(t.equals("<h3>")  || t.equals("(h3)")) {
			sizeToStack();
			m_p.setTextSize(SIZE_H3);			
		} else if(t.equals("</h3>") || t.equals("(/h3)")) {
			sizeFromStack();
		} else if(t.equals("<h4>")  || t.equals("(h4)")) {
			sizeToStack();
			m_p.setTextSize(SIZE_H4);			
		} else if(t.equals("</h4>") || t.equals("(/h4)")) {
			sizeFromStack();
		} else if(t.equals("\n") || t.equals("(br)")) {
			newLine();
		} else if(t.equals("<p>") || t.equals("(p)")) {
			newLine(8);
		} else if(t.equals("<hr>") || t.equals("(hr)")) {
			drawLine();

		} else if(t.equals("<upindex>") || t.equals("(upindex)")) {
			// Raises the baseline by m_dySize (5) pixels, and the closing tag adds it back.
			m_dy = -m_dySize;
		} else if(t.equals("</upindex>") || t.equals("(/upindex)")) {
			m_dy += m_dySize;

		} else if(t.charAt(0) == '{') {
			Bitmap b = getBitmapByCode(t);
			// A braced code becomes the bitmap from the hook, or is drawn as lowercase text when
			// the hook returns null.
			if(b == null) drawText(t);
			else drawBmp(b);

		} else if(t.charAt(0) == '[') {
			// A square-bracket code is replaced by the hook's text, or drawn lowercase as is when
			// that text is null.
			String s = getTextByCode(t);
			if(s != null) drawText(s);
			else drawText(t);
		} else {
			//обычное слово
			drawText(w);
		}//if
	}//private void drawWord(String w) 


	boolean incDecTopRow(int n) {
		//увеличивает значение Top Show Row, и возвращает true, если значение было изменено
		int m_topRow_new = m_topRow + n;
		// Clamps to 0..m_rows-1; for example top row 3 with n of -5 becomes 0. Returns false when
		// clamping leaves the row unchanged.
		if(m_topRow_new < 0) m_topRow_new = 0;
		else if(m_topRow_new >= m_rows) m_topRow_new = m_rows - 1;

		if(m_topRow_new == m_topRow) return false;
		m_topRow = m_topRow_new;
		return true;
	}//incDecTopRow()






	//**************************************************************************
	public void onClick(float x, float y) { 
		// Only the first link whose box contains the point is clicked.
		for(MyItem i : m_items)
			if(i.m_xStart <= x && i.m_xEnd >= x &&
				i.m_yStart <= y && i.m_yEnd >= y) {
				i.click();
				break;
			}//if
	}//onClick()

	public boolean onTouch(float moveY, float curY) { 
		boolean res = false;
		if(m_isScroll) {
			// The drag distance in whole line heights gives the row step; for example moveY 100,
			// curY 40 and line height 20 give +3, while a drag under one line height gives +1.
			moveY -= curY;
			curY = Math.abs(moveY);
			int move = (int)(curY / m_lineHeight);
			move = move == 0 ? 1 : (int)(moveY < 0 ? -move : move);
			res = incDecTopRow(move);
		}//if
		return res;
	}//onTouch()

	//**************************************************************************
	//***************************************************************************

	public String getTextToDraw(String s, int n) { return s; }
	/**
	 * Default hooks supply no text, no bitmap and no page opening, for subclasses to override.
	 */
	public String getTextByCode(String s) { return null; }
	public Bitmap getBitmapByCode(String s) { return null; }
	public void openWebPage(String webPage) { }
}//class TextToDraw
