/*
 * Turns a marked-up text into a word list, then lays it out and paints it with word wrap,
 * headings, links, tables, bullets, images and buttons on an XoGraphics surface. load splits the
 * source into tokens in m_words, and drawText(XoGraphics, int, int) walks those tokens through
 * drawWord twice. The first pass only measures, recording text size, row count, link boxes and
 * grids. The second pass paints, reusing those records in the same order. onClick then hit-tests
 * the recorded boxes, and scrollY, zoom and the static jump stack change what the next redraw
 * shows. Font sizes, scale, the jump stack, the instance list and current are static and shared by
 * every instance.
 */
package com.raltero.serbase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

public class TextToDraw extends MyActiveObject {

	/**
	 * The speak button's title switches between these two labels, and onClick compares the title
	 * to LBL_SPEAK to decide whether to start or stop speech.
	 */
	public static String LBL_SPEAK = "Speak";
	public static String LBL_STOP = "Stop";

	/**
	 * These values select what MyItem.click does: open a web page, open another text, or call
	 * onLinkClick.
	 */
	static final int ITEM_LINK = 0;
	static final int ITEM_JUMP = 1;
	static final int ITEM_UDF = 2;

	/**
	 * m_textSizes has MAX_TAG_LEVEL+1 = 11 slots, so more than 11 pushes without pops in one draw
	 * run past the array's end.
	 */
	static final int MAX_TAG_LEVEL = 10;
	static final int MAX_STACK = 10;
	/**
	 * The default sizes are 10, 12, 16, 20 and 24 for regular, h4, h3, h2 and h1. setFontSizes
	 * recomputes every heading size from the regular one.
	 */
	static int SIZE_REG = 10;
	static int SIZE_H4 = SIZE_REG + 2;
	static int SIZE_H3 = SIZE_H4 + 4;
	static int SIZE_H2 = SIZE_H3 + 4;
	static int SIZE_H1 = SIZE_H2 + 4;
	/**
	 * Holds the texts opened by jumps. Starts with one slot more than MAX_STACK and grows when full.
	 */
	static TextToDraw[] m_stack = new TextToDraw[MAX_STACK + 1];
	/**
	 * Counts the entries in the static m_stack, so it is shared by all instances. reset sets it
	 * back to 0.
	 */
	static int m_stackLevel = 0;

	/**
	 * Every constructor call adds its instance here, and initAll walks this list.
	 */
	public static ArrayList<TextToDraw> list = new ArrayList<TextToDraw>();
	/**
	 * drawText sets this to the instance being drawn. openText and closeText swap it for the text
	 * opened or restored.
	 */
	public static TextToDraw current = null;

	static XColor m_clrWhite = new XColor(255, 255, 255);
	static XColor m_clrBlack = new XColor(0, 0, 0);

	static XColor m_clrRed = new XColor(255, 0, 0);
	static XColor m_clrLightRed = new XColor(192, 0, 0);

	static XColor m_clrBlue = new XColor(0, 0, 255);
	static XColor m_clrLightBlue = new XColor(0, 0, 192);

	/**
	 * A clickable span of text. Its box is recorded in pixels by drawWord, and onClick tests taps
	 * against it.
	 */
	private final class MyItem {
		StringBuffer m_content = new StringBuffer();

		float m_yStart;
		float m_yEnd;
		float m_xStart;
		float m_xEnd;

		String m_value = null;
		String m_code = null;

		int m_type;

		MyItem(int t) {
			m_type = t;
		}

		/**
		 * A link opens m_value if set, otherwise the link's own words. A jump opens the text named
		 * by its words. A user-defined item passes m_code if set, otherwise its words in lower
		 * case.
		 */
		void click() {
			if (m_type == ITEM_LINK) {
				if (m_value == null) {
					openWebPage(m_content.toString());
				} else {
					openWebPage(m_value);
				}
			} else if (m_type == ITEM_JUMP) {
				openText(m_content.toString());
			} else if (m_type == ITEM_UDF) {
				if (m_code == null) {
					onLinkClick(m_content.toString().toLowerCase());
				} else {
					onLinkClick(m_code);
				}
			}
		}
	}

	/**
	 * Returning false makes drawWord paint an unhandled parenthesised token as plain text.
	 */
	public
	boolean 	parseTag( String xx )
	{
		return false;
	}


	/**
	 * Multiplied by each zoom call and kept within 0.25 to 4.
	 */
	private static float m_scaleFactor = 1.0f;
	/**
	 * 0 means not yet computed, so setDefaultFontForSize still applies its screen-based size.
	 */
	static int m_defaultFontSize = 0;


	/**
	 * Extra points added to the regular and heading sizes. The (fiN) tags raise it and their
	 * closing tags lower it by the same N.
	 */
	public int 		m_fontDX = 0;

	/**
	 * Index into m_arrGrid for the table being drawn. Both passes start at 0 and step at each
	 * (/table), so the second pass finds the grid the first pass built.
	 */
	private int 	m_curGrid = 0;

	/**
	 * The most recently opened grid. onClick offers taps to it before the link boxes.
	 */
	MyTextGrid		m_grid = null;
	ArrayList<MyTextGrid>	 	m_arrGrid = new ArrayList<MyTextGrid>();
	/**
	 * Collects the words of the current table cell or header during the measuring pass.
	 */
	StringBuffer 	m_gridData = null;


	protected
	MyBaseButton 	m_btnBack = null;
	protected
	MyBaseButton 	m_btnStop = null;
	protected
	MyBaseButton	m_btnSpeak = null;

	/**
	 * -1 means no position was given. drawText(int) then pins the back button to the bottom edge
	 * when no stop button is shown.
	 */
	protected
	int 			m_btnBackX = -1;
	protected
	int 			m_btnBackY = -1;

	/**
	 * Gathers the words between (auc) and (au) in the measuring pass. These become the code of the
	 * next user-defined item.
	 */
	StringBuffer 	m_itemCode = null;
	MyItem 			m_item = null;
	protected
	MyAppl 			m_appl = null;
	ArrayList<MyItem> 	m_items = new ArrayList<MyItem>();
	/**
	 * Stack of text heights saved by heading and font-increase tags, so their closing tags can
	 * restore the previous height.
	 */
	int[] 			m_textSizes = new int[MAX_TAG_LEVEL+1];
	/**
	 * Tab position set by a (w...) token and reused by (w.).
	 */
	int 			m_xPos = 0;
	/**
	 * Left margin. The painting pass centres the measured text with it, and a new line returns m_x
	 * to it.
	 */
	int 			m_xLeft = 0;
	int 			m_levelSize = 0;
	int 			m_row = 0;
	int 			m_rows = 0;
	/**
	 * 0 is the measuring pass, which builds items and grids. 1 is the painting pass, which reuses
	 * them.
	 */
	int 			m_mode = 0;
	/**
	 * 0 is outside a table, 1 is inside a table, and above 1 is inside a cell whose words go to
	 * m_gridData.
	 */
	int 			m_tableMode = 0;
	/**
	 * First row shown. Rows above it are laid out but not painted.
	 */
	int 			m_topRow = 0;
	int 			m_textHeight = 0;
	int 			m_textWidth = 0;
	int 			m_y = 0;
	int 			m_x = 0;
	/**
	 * Vertical offset added when painting words. (upindex) sets it negative to raise text.
	 */
	int 			m_dy = 0;
	int 			m_dySize = 5;
	int 			m_lineHeight = 0;
	int 			m_height = 0;
	int 			m_width = 0;
	/**
	 * Whether drawing calls actually paint. It is off for the measuring pass and for rows above
	 * m_topRow.
	 */
	boolean 		m_isVisisble = false;
	boolean 		m_isBold = false;
	boolean 		m_isItalic = false;
	boolean 		m_isScroll = false;
	/**
	 * True when the next drawText must run the measuring pass first.
	 */
	boolean 		m_isInit = true;
	/**
	 * Set between (large) and (/large). While set, tokens are skipped unless m_isLargeScreen is
	 * true.
	 */
	boolean 		m_isLargeOnly = false;
	boolean 		m_isLargeScreen = false;
	XColor 			m_clrText = new XColor(0, 0, 0);
	XColor 			m_clrLink = new XColor(0, 0, 255);
	XColor 			m_clrBackground = new XColor(255, 255, 255);
	XColor 			m_clrForeground = new XColor(0, 0, 0);

	XColor 			m_clrLightGray = new XColor(198, 198, 198);
	XColor 			m_clrDarkGray = new XColor(64, 64, 64);

	/**
	 * Fill and edge colours for (circleN) bullets, switched by the colour tags.
	 */
	XPaintAttr		m_clrCircle = new XPaintAttr();

	XoGraphics		m_graphics = null;
	/**
	 * Position in m_items during the painting pass. Each link close advances it, so opening and
	 * closing tags must come in the same order in both passes.
	 */
	int 			m_item_index = 0;



	public final
	int getRows() {
		return m_rows;
	}

	public final
	boolean isScroll() {
		return m_isScroll;
	}

	public
	MyGrid getGrid(int i)
	{
		return m_arrGrid.get(i);
	}

	public
	int getTotalGrids()
	{
		return m_arrGrid.size();
	}


	public
	void setAppl(MyAppl appl)
	{
		m_appl = appl;
	}

	public static
	float getScaleFactor()
	{
		return m_scaleFactor;
	}

	public static
	void setScaleFactor(float factor)
	{
		m_scaleFactor = factor;
	}

	/**
	 * Runs only while m_defaultFontSize is 0. It takes 15/400 of the shorter side, so 800x1280
	 * gives 800*15/400 = 30. That size becomes the button font and the regular text size.
	 */
	public static
	int setDefaultFontForSize(int w, int h)
	{
		if( m_defaultFontSize == 0 ) {
			m_defaultFontSize = 20;
			m_defaultFontSize = (int)( Math.min(h, w) * 15.0f/400.0f );
			MyBaseButton.FONT_SIZE = m_defaultFontSize;
			setFontSizes(m_defaultFontSize);
		}
		return m_defaultFontSize;
	}

	/**
	 * For example, with a default size of 20 and a scale of 1, zoom(0.25) gives fs = 5. That
	 * rounds to 5, which differs from SIZE_REG, so it is raised to the floor of 7 and applied.
	 */
	public static
	void zoom(float factor) // 0.25 to 4
	{
		m_scaleFactor *= factor;

		if( m_scaleFactor > 4.0f ) m_scaleFactor = 4.0f;
		if( m_scaleFactor < 0.25f ) m_scaleFactor = 0.25f;

		float fs = m_scaleFactor * m_defaultFontSize;
		int use_fs = Math.round(fs);

		if( use_fs != SIZE_REG ) {
			if( use_fs < 7 ) use_fs = 7;
			setFontSizes(use_fs);
		}
	}

	/**
	 * Each heading level adds to the level below: a regular size of 30 gives 32, 36, 40 and 44.
	 */
	public static
	void setFontSizes(int fontSize)
	{
		SIZE_REG = fontSize;
		SIZE_H4 = SIZE_REG + 2;
		SIZE_H3 = SIZE_H4 + 4;
		SIZE_H2 = SIZE_H3 + 4;
		SIZE_H1 = SIZE_H2 + 4;
	}

	/**
	 * A negative x or y leaves that coordinate to the button's own default, and a negative y lets
	 * drawText(int) place the button at the bottom.
	 */
	public
	MyBaseButton createBackButton(int x, int y)
	{
		m_btnBack = new MyBaseButton(MyMenu.BACK);
		m_btnBackX = x;
		m_btnBackY = y;

		if( x >= 0 ) m_btnBack.setX(x);
		if( y >= 0 ) m_btnBack.setY(y);
		return m_btnBack;
	}


	/**
	 * Every instance starts with red circle bullets and is registered in the static list.
	 */
	public TextToDraw()
	{
		setCircleAsRed();
		list.add(this);
	}

	public static
	TextToDraw me()
	{
		return TextToDraw.current;
	}


	public static
	void deactivate()
	{
		TextToDraw.current = null;
	}


	protected
	void setCircleAsWhite()
	{
		m_clrCircle.m_clrA = m_clrWhite;
		m_clrCircle.m_clrB = m_clrLightGray;
		m_clrCircle.m_clrEdge = m_clrBlack;
	}

	protected
	void setCircleAsBlack()
	{
		m_clrCircle.m_clrA = m_clrBlack;
		m_clrCircle.m_clrB = m_clrDarkGray;
		m_clrCircle.m_clrEdge = m_clrBlack;
	}

	protected
	void setCircleAsRed()
	{
		m_clrCircle.m_clrA = m_clrRed;
		m_clrCircle.m_clrB = m_clrLightRed;
		m_clrCircle.m_clrEdge = m_clrBlack;
	}

	protected
	void setCircleAsBlue()
	{
		m_clrCircle.m_clrA = m_clrBlue;
		m_clrCircle.m_clrB = m_clrLightBlue;
		m_clrCircle.m_clrEdge = m_clrBlack;
	}

	/**
	 * Pushes the current text onto the shared stack, doubling the array when it is full, and shows
	 * what generate returns for the code. The default generate returns null.
	 */
	public
	void openText(String code)
	{
		if( m_stackLevel >= m_stack.length ) {
			m_stack = Arrays.copyOf(m_stack, m_stack.length * 2);
		}
		m_stack[m_stackLevel++] = TextToDraw.current;
		TextToDraw.current = generate(code);
		redraw();
	}

	/**
	 * Pops the previous text. This needs m_stackLevel above 0, which onClick checks before
	 * calling.
	 */
	public
	void closeText()
	{
		TextToDraw.current = m_stack[--m_stackLevel];
		redraw();
	}

	/**
	 * Clears the tokens, links and grids so the next load and draw start over. The jump-stack
	 * level is static, so clearing it affects all instances.
	 */
	public
	void reset()
	{
		m_isInit = true;
		m_words.clear();
		m_items.clear();

		m_stackLevel = 0;

		m_arrGrid.clear();
		m_curGrid = 0;

		if( m_btnBack != null ) m_btnBack.reset();
		if( m_btnStop != null ) m_btnStop.reset();
		if( m_btnSpeak != null ) m_btnSpeak.reset();
	}

	public
	String getSource()
	{
		return m_source;
	}

	public void onLinkClick(String url)
	{
	}

	public void openWebPage(String url)
	{	
	}


	
	public
	XImage getBitmapByCode(String code)
	{
		return null;
	}

	public
	String getTextByCode(String code)
	{
		return null;
	}

	
	/**
	 * Lets the source be rewritten before tokenising. By default it is returned unchanged.
	 */
	public
	String getTextToDraw(String tps)
	{
		return tps;
	}

	/**
	 * Default returns null, so openText would make current null unless this returns a text.
	 */
	public
	TextToDraw generate(String tps)
	{
		return null;
	}

	public
	void redraw()
	{
	}

	public
	void onStop()
	{		
	}

	public
	void onLoad()
	{		
	}

	public
	void init()
	{
	}

	public
	void onDoubleGridSelect(int r, int c, String data)
	{
	}
	
	public
	int customDraw(XoGraphics g, int x, int y, String code)
	{
		return 0;
	}

	
	public
	int customDrawWidth(String code)
	{
		return 0;
	}
	
	public
	int customDrawHeight(String code)
	{
		return 0;
	}
	
	
	/**
	 * Tokens produced by load, in source order. Each is trimmed and non-empty.
	 */
	Vector<String> m_words = new Vector<String>();

	/**
	 * Cleared during the painting pass between (auc) and (/auc), so the words of a user-defined
	 * code are measured but not shown.
	 */
	protected 
	boolean m_isDraw = true;
	
	/**
	 * Called with the text before an opening bracket. A true result from ignore starts dropping
	 * tokens, and a true result from notIgnore stops dropping them.
	 */
	public
	boolean ignore( String xx )
	{
		return false;
	}

	public
	boolean notIgnore( String xx )
	{
		return false;
	}


	
	
	/**
	 * Returns true when the buffer was consumed, telling load to start a new buffer. It returns
	 * false for an empty or blank buffer and for {key=value} settings.
	 */
	private
	boolean addWord( StringBuffer w )
	{
		boolean result = false;
		String t;
		int i;

		if( w.length() != 0 ) {
			t = w.toString().trim();
			if( t.length() != 0 ) {
				// The (android) markers are consumed but never stored, so the text between them
				// stays.
				if( t.equals("(android)") ) {
					result = true;
				} else if( t.equals("(/android)") ) {
					result = true;
				} else {
					// Only a token starting with '{' and containing '=' is a setting. Its key runs
					// from after the brace to the '=', and its value runs to the last character,
					// so {appl=x} gives key "appl" and value "x".
					if( t.charAt(0) == '{' ) {
						i = t.indexOf( "=" ); 
					} else {
						i = -1;
					}
					
					if( i < 0 ) {
						m_words.add(t);
						result = true;
					} else {
						String key = t.substring(1, i );
						String value = t.substring(i+1, t.length()-1 );
						
						
						//for example: {appl=<id>}
						if( key.equals("appl") ) {
							m_appl = MyApplCategory.findApplByID(value);
						}
					}
				}
			}
		}
		
		return result;
	}



	/**
	 * Default accepts every token. drawWord skips any token for which this returns false.
	 */
	public
	boolean getStatus(String w)
	{
		return true;
	}

	
	
	/**
	 * Replaces a [code] token with application data. Anything it does not recognise goes to
	 * getTextByCode, and if that gives null, the token itself is returned.
	 */
	private
	String parseCode(String w)
	{
		String t;

		if( w.equals("[title]") ) {
			t = MyAppl.c_current.getName();
		} else if( w.equals("[version]") ) {
			t = MyAppl.c_current.getVersion();
		} else if( w.equals("[release_date]") ) {
			t = MyAppl.c_current.m_release_date;
		} else if( w.equals("[webcompany]") ) {
			t = MyAppl.c_current.getCompanyWebPage();
		} else if( m_appl != null && w.equals("[appl_title]") ) {
			t = m_appl.getName();
		} else if( m_appl != null && w.equals("[appl_version]") ) {
			t = m_appl.getVersion();
		} else if( m_appl != null && w.equals("[appl_url]") ) {
			t = m_appl.getWebPage();
		}  else if( m_appl != null && w.equals("[appl_price]") ) {
			t = m_appl.getPrice();
		} else if( m_appl != null && w.equals("[appl_order_url]") ) {
			t = m_appl.getOrderPage();
		} else {
			t = getTextByCode(w);

			if( t == null ) {
				t = w;
			}
		}
		
		return t;
	}

	public final
	void load(String code)
	{
		load(code, false);
	}


	/**
	 * Tokenising runs only on first load or when bReload is set, and m_appl is cleared first so
	 * only this source's {appl=...} can set it.
	 */
	public final
	void load(String code, boolean bReload )
	{
		if( m_isInit || bReload ) {
			m_appl = null;
			m_source = code;
			
			String w;
			char c;
			int i;
			int n;
			StringBuffer sb;
			boolean isIgnore = false;
			
			onLoad();
				
			if( m_source != null ) {
				// A reload discards the old tokens and forces a new measuring pass.
				if( bReload ) {
					m_isInit = true;
					m_words.clear();
					m_y = 0;
					m_x = 0;
				}
				m_source = getTextToDraw(m_source);
				n = m_source.length();
				sb = new StringBuffer();
	
				for( i = 0; i < n; i++ ) {
					c = m_source.charAt(i);
					
					// A newline ends the current word. While ignoring, the buffered text is
					// discarded instead.
					if( c == '\n' ) {
						if( isIgnore ) {
							if( sb.length() != 0 ) {
								sb = new StringBuffer();						
							}
						} else {
							if( addWord(sb) ) {
								sb = new StringBuffer();
							}
						}
					} else if( c == ' ' ) {
						// Only the first of a run of spaces ends a word, so repeated spaces give
						// no extra tokens.
						if( i != 0 ) {
							if( m_source.charAt(i-1) != ' ' ) {
								if( isIgnore ) {
									if( sb.length() != 0 ) {
										sb = new StringBuffer();						
									}
								} else {
									if( addWord(sb) ) {
										sb = new StringBuffer();
									}
								}
							}
						}
					} else if( c == '\t' ) {
					} else if( c == '{' || c == '(' || c == '[' ) { 
						// The text before an opening bracket is offered to the ignore hooks. Any
						// buffered word is flushed, and the bracket then starts a new token, so
						// "ab(b)" yields "ab" and "(b)".
						w = sb.toString();
						
						
						if( ignore(w) ) {
							isIgnore = true;
							sb = new StringBuffer();
						} else if( notIgnore(w) ) {
							isIgnore = false;
							sb = new StringBuffer();
						} 
						
						
						if( sb.equals("(ios)") ) {
							isIgnore = true;
							sb = new StringBuffer();
						} else if( sb.equals("(/ios)") ) {
							isIgnore = false;
							sb = new StringBuffer();
						} else if( isIgnore ) {
							if( sb.length() != 0 ) {
								sb = new StringBuffer();						
							}
						} else {
							if( addWord(sb) ) {
								sb = new StringBuffer();
							}
						}
						
						sb.append(c);
					} else if( c == '}' || c == ')' || c == ']' ) { 
						// A closing bracket ends its token, so a tag is always a separate word
						// even without surrounding spaces.
						sb.append(c);
						
						// Tokens between (ios) and (/ios) are dropped, and the markers themselves
						// are never stored.
						if( sb.toString().equals("(ios)") ) {
							isIgnore = true;
						} else if( sb.toString().equals("(/ios)") ) {
							isIgnore = false;
						} else if( !isIgnore ) {
							addWord(sb);
						}
						
						sb = new StringBuffer();
					} else {
						sb.append(c);
					}
				}
				
				// Flushes the word left at the end of the source.
				if( !isIgnore ) {
					addWord(sb);
				}
				

			}
		}
	}

	/**
	 * Saves the current text height. m_levelSize is reset to 0 at the start of each
	 * drawText(XoGraphics, int, int).
	 */
	private
	void sizeToStack()
	{
		m_textSizes[m_levelSize++] = m_graphics.getTextHeight();		
	}

	/**
	 * A pop with nothing saved is ignored, so an unmatched closing tag leaves the height
	 * unchanged.
	 */
	private
	void sizeFromStack()
	{
		if( m_levelSize > 0 ) {
			m_graphics.setTextHeight( m_textSizes[--m_levelSize] );	
		}
	}

	private 
	void newLine()
	{
		newLine(0);
	}

	/**
	 * Moves down by the tallest item on the line plus dy plus a 4-pixel gap. In the measuring pass
	 * it also records the widest line for centring.
	 */
	private 
	void newLine( int dy )
	{
		if( m_mode == 0 ) {
			if( m_x > m_textWidth ) {
				m_textWidth = m_x;
			}
		}
		
		m_y += m_lineHeight;
		m_y += dy;
		m_y += 4.0f;
		m_x = m_xLeft;
		m_lineHeight = m_graphics.getTextHeight();

		m_row++;
		
		// rows above the top row are not drawn
		if( m_row == m_topRow && m_mode != 0 ) {
			m_y = SIZE_H1;
			m_isVisisble = true;
			// links closed above the top row get an empty hit box
			for( int k = 0; k < m_item_index; k++ ) {
				m_items.get(k).m_yEnd = m_items.get(k).m_yStart - 1;
			}
		}
	}

	/**
	 * Pads the image with one space width on each side and aligns its top with the top of the
	 * current text line. A taller image raises the line height.
	 */
	private
	void drawBmp( XImage bmp )
	{
		int w = m_graphics.getTextWidth(" ");
		int yb;

		m_x += w;
		
		if( m_isVisisble ) {
			yb = m_y - m_graphics.getTextHeight();
			
			m_graphics.drawImage(m_x, yb, bmp);
		}

		
		m_x += bmp.getWidth(); 
		m_x += w;
		
		if( m_lineHeight < bmp.getHeight() ) {
			m_lineHeight = bmp.getHeight();
		}		
	}


	/**
	 * Wraps before a word that would not fit. For example, with m_x 300, a word 80 wide, a space 6
	 * wide and m_width 380, xn = 386, which is at least 380, so the word goes to a new line.
	 * Otherwise a space is added unless the word starts the line.
	 */
	private
	void drawText( String s )
	{
        float xn;

        if( s != null ) {
			int w = m_graphics.getTextWidth(" ");

			xn = m_x + m_graphics.getTextWidth(s) + w ;
			if( xn >= m_width ) {
				newLine();
			} else {
				if( m_x != m_xLeft ) {
					m_x += w;
				}
			}
			if( m_isVisisble ) {
				m_graphics.drawText( m_x, m_y + m_dy, s, m_clrForeground );
			}
			m_x += m_graphics.getTextWidth(s);
			
			// In the measuring pass, the shown words also feed a pending (auc) code and the open
			// link's content.
			if( m_itemCode != null && m_mode == 0 ) {
				m_itemCode.append(s);
			}
			
			if( m_item != null && m_mode == 0 ) {
				m_item.m_content.append( s );
			}
		}
	}


	/**
	 * Draws a rule at the current baseline and moves down one pixel.
	 */
	void drawLine()
	{
		if( m_isVisisble ) {
			m_graphics.drawLine(m_xLeft, m_y, m_width - m_xLeft * 2, m_y );
		}
		
		m_y++;
	}
	
	/**
	 * Once set, these sizes take precedence over the ones passed to drawText.
	 */
	public
	void setSizes(float width, float height )
	{
		m_height = (int)height;
		m_width = (int)width;
	}
	

	public
	void drawText(XoGraphics g)
	{
		drawText(g, 0, 0 );
	}
	
	/**
	 * Runs the measuring pass when needed, then centres and paints. load must have filled m_words
	 * before this call.
	 */
	public
	void drawText(XoGraphics g, int width, int height )
	{
		m_levelSize = 0;
		m_graphics = g;

		if( m_width == 0 ) {
			m_width = width;
		}

		if( m_height == 0 ) {
			m_height = height;
		}
		
		
		// A zoom since the last draw changes SIZE_REG, which forces a new measurement.
		if( m_usedFontSize != SIZE_REG ) {
			m_usedFontSize = SIZE_REG;
			m_isInit = true;
		}


		// A screen wider or taller than 400 pixels shows (large) sections.
		m_isLargeScreen = m_width > 400 || m_height > 400;

		
		current = this;
		m_graphics.setTextHeight(SIZE_REG + m_fontDX);
		m_clrForeground = m_clrText;

		// first pass measures the text without drawing it
		if( m_isInit ) {
			m_isVisisble = false;
			m_isInit = false;
			m_items.clear();
			m_arrGrid.clear();
			m_textWidth = 0;
			m_xLeft = 0;

			// The layout is measured 40 pixels narrower than the screen, then the width is
			// restored.
			m_width -= 40;
			m_topRow = 0;

			drawText(0);
			if( m_x > m_textWidth ) {
				m_textWidth = m_x;
			}
			m_rows = m_row;
			m_textHeight = m_y;
			m_textHeight += m_lineHeight;
			m_width += 40;
		} 
		
		
		// Centres the widest measured line. For example, a width of 480 and a text width of 400
		// give a left margin of 40.
		m_xLeft = (m_width - m_textWidth)/2;
		
		// Scrolling is possible only when the measured height fills or exceeds the screen.
		m_isScroll = m_height > m_textHeight ? false : true;
		// Painting starts visible only if there is no top row to skip to.
		m_isVisisble = m_topRow <= 0 ? true : false;
		drawText(1);
	}
	
	public
	void onDraw()
	{		
	}
	
	
	int m_usedFontSize = SIZE_REG;
	protected 
	boolean m_status = true;
	protected
	String m_source = null;
	
	
	/**
	 * Lays out every token once. Mode 0 builds the link and grid lists, and mode 1 paints using
	 * them, so the two passes must see the same tokens.
	 */
	private
	void drawText( int mode )
	{
		m_curGrid = 0;
		m_item_index = 0;
		m_mode = mode;
		
		if( mode != 0 ) {
			m_graphics.fillBox(0, 0, m_width, m_height, m_clrBackground);
		}
		
		// The stop button sits in the top-left corner, and the back button is laid out relative to
		// it.
		if( m_btnStop != null ) {
			m_btnStop.setX(4.0f);
			m_btnStop.setY(4.0f);

			m_btnStop.draw(m_graphics);
			
			if( m_btnBack != null ) {
				m_btnBack.afterH(m_graphics, m_btnStop);
			}
		} else if( m_btnBack != null && m_btnBackY < 0 ) {
			// Without a stop button or a given y, the back button is placed 5 pixels above the
			// bottom edge.
			m_btnBack.setY( (float)(
				m_height - m_btnBack.m_rect.height - 5.0f) );
		}
		

		if( m_btnBack != null ) {
			m_btnBack.draw(m_graphics);
		}

		
		// The speak button is centred 10 pixels above the bottom, only while speech is available
		// and not muted.
		if( m_btnSpeak != null ) {
			if( MyTextToSpeech.me() != null ) {
				if( MyTextToSpeech.me().isAvailable()
						&& !MyTextToSpeech.me().isMute() ) {
					m_btnSpeak.setSizes( m_graphics );
					
					m_btnSpeak.setX((float)(
							m_width/2 - m_btnSpeak.getWidth()/2.0f ));
					m_btnSpeak.setY((float)(
							m_height - m_btnSpeak.getHeight() - 10.0f ));
					
					m_btnSpeak.draw(m_graphics);
				}
			}
		}

		
		m_lineHeight = m_graphics.getTextHeight();
		m_x = m_xLeft;
		
		// The painting pass centres the text vertically. A height of 800 and a text height of 500
		// start at 150, while text taller than the screen starts at SIZE_H1.
		if( mode == 0 ) {
			m_y = SIZE_H1;
		} else {
			m_y = (int)((m_height - m_textHeight) / 2);			
		}
		
		if( m_y < SIZE_H1 ) {
			m_y = SIZE_H1;
		}
		
		m_row = 0;
		m_isBold = false;
		m_isItalic = false;
		
		int n = m_words.size();

		// The line height grows to the current font before each word, so a heading raises the
		// whole line.
		for( int i = 0; i < n; i++ ) {
			if( m_lineHeight < m_graphics.getTextHeight() ) {
				m_lineHeight = m_graphics.getTextHeight(); 
			}

			drawWord( m_words.get(i) );
		}
	}


	/**
	 * Moves the top row by dy and keeps it between 0 and m_rows-1. It reports whether the row
	 * actually changed.
	 */
	boolean incDecTopRow( int dy )
	{
		boolean result;


		dy += m_topRow;
		
		if( dy < 0 ) {
			dy = 0;
		} else if( dy >= m_rows ) {
			dy = m_rows - 1;
		}


		if( dy == m_topRow ) {
			result = false;
		} else {
			m_topRow = dy;
			result = true;
		}

		return result;
	}


	/**
	 * Checks the buttons first, then the grid, then the link boxes, and only the first hit box is
	 * clicked. It returns true when the back or stop button, a cell or a link was hit.
	 */
	public final
	boolean onClick( float x, float y )
	{
		boolean result = true;

		if( m_btnBack != null && m_btnBack.isHas(x, y) ) {
			if( m_stackLevel == 0 ) {
				onBackClick();
			} else { 
				closeText();
			}
		} else if( m_btnStop != null && m_btnStop.isHas(x, y) ) {
			onStop();
			reset();
			redraw();
		} else if( m_btnSpeak != null && MyTextToSpeech.me() != null
				&& MyTextToSpeech.me().isAvailable() && m_btnSpeak.isHas(x, y) ) {
			// The title tells the current state: starting speech switches the label to LBL_STOP,
			// and stopping switches it back.
			if( m_btnSpeak.getTitle().equals(LBL_SPEAK) ) {
				speak();
				
				m_btnSpeak.setTitle(LBL_STOP);
			} else {
				m_btnSpeak.setTitle(LBL_SPEAK);
				
				MyTextToSpeech.me().stop();
			}
			redraw();
			result = false;
		} else {
			result = false;
			
			// A grid cell selection takes the tap before any link box.
			if( m_grid != null ) {
				result = m_grid.selectCell( (int)x, (int)y );
			}
			
			if( !result ) {
				for( MyItem item : m_items ) {
					if( item.m_xStart <= x && item.m_xEnd >= x ) {
						if( item.m_yStart <= y && item.m_yEnd >= y ) {
							item.click();
							result = true;
							break;
						}
					}
				}
			}
		}
		
		return result;		
	}
	

	/**
	 * Calls init on every instance ever constructed.
	 */
	public static
	void initAll()
	{
		for( TextToDraw ttd : list ) {
			ttd.init();
		}
	}

	
	public
	void onBackClick()
	{
	}
	
	/**
	 * Returns false only when the text is not scrollable. A positive v moves down a row, any other
	 * value moves up, and the result stays true even at a limit.
	 */
	public
	boolean scrollY(int v)
	{
		boolean result = true;

		if( !m_isScroll ) {
			result = false;	
		} else if( v > 0 ) {
			incDecTopRow(1);
		} else {
			incDecTopRow(-1);
		}

		return result;
	}

	/**
	 * Reads the integer after "name=" up to the next '_' or the end. For "(table_border=2_x)",
	 * getValue(w, "border", d) parses "2". If the name or '=' is missing, it returns def.
	 */
	private
	int getValue( String w, String s, int def )
	{
		int result = def;
		String val;
		
		int i = w.indexOf(s);
		
		if( i >= 0 ) {
			val = w.substring(i);
			i = val.indexOf("=");
			
			if( i >= 0 ) {
				val = val.substring( i+1 );
				i = val.indexOf("_");
				if( i < 0 ) {
					result = Parse.atoi(val);
				} else {
					result = Parse.atoi(val.substring(0, i));
				}
			}
		}
		
		return result;
	}
	

	/**
	 * Speaks the tokens in order, skipping tokens that start with '(', '<' or '{', and speaking
	 * [codes] by their expanded text. Tokens are never empty, so charAt(0) is always valid.
	 */
	private
	void speak()
	{
		String w;
		int i;
		int n = m_words.size();
		
		for( i = 0; i < n; i++ ) {
			w = m_words.get(i);
			
			 if( w.charAt(0) == '(' ) {
				 
			 } else if( w.charAt(0) == '<' ) {
				 
			 } else if( w.charAt(0) == '{' ) {
				 
			 } else if( w.charAt(0) == '[' ) {
				 MyTextToSpeech.say( parseCode(w) );
			 } else {
				 MyTextToSpeech.say( w );
			 }
		}
	}
	
	/**
	 * Applies one token's effect: a layout tag, a table step, a link bound, or drawing text or an
	 * image.
	 */
	private
	void drawWord( String w )
	{
		String t;
		boolean f = false;
		
		// Tags are matched in lower case, while plain words keep their case when drawn.
		t = w.toLowerCase(Locale.getDefault());
		
		// The (large) markers only toggle the flag. Since f stays false, they return without
		// drawing.
		if( t.equals("(large)") ) {
			m_isLargeOnly = true;
		} else if( t.equals("(/large)") ) {
			m_isLargeOnly = false;
		} else {
			if( !m_isLargeScreen && m_isLargeOnly ) {
				return;
			} 
			f = getStatus(w);
		}
		
		// Drawing needs both getStatus to accept the token and m_status to be true.
		if( f ) {
			if( m_status == false ) {
				return;
			}
		} else {
			return;
		}
		
		int n = t.length();

		// The measuring pass creates and stores the grid. The painting pass fetches the same grid
		// by m_curGrid, applies its border and background settings, and paints it.
		if( t.indexOf("(table") >= 0 ) {
			if( m_mode == 0 ) {
				m_grid = new MyTextGrid();
				m_arrGrid.add(m_grid);
			} else {
				m_grid = m_arrGrid.get(m_curGrid);
				
				m_grid.m_dridSize = getValue(t, "border", m_grid.m_dridSize);
				
				int bg = getValue(t, "background", m_grid.m_dridSize);
				m_grid.m_isBackground = bg != 0;
				
				
				// Keeps the grid on screen by moving it up when it would run past the bottom edge.
				m_grid.m_yTop = Math.min(m_y, m_height - m_grid.m_height);
				
				m_grid.draw(m_graphics);
				
				m_y += m_grid.m_height;
			}
			
			m_tableMode = 1;
		} else if( t.indexOf("square") >= 0 ) {
			if( m_grid != null ) {
				m_grid.setSquareCell(true);
			}
		} else if( t.equals("(/table)") ) {
			// Sizes the grid once its rows are known. Square cells are as tall as a column is
			// wide. Other rows are the text height, at least 20, plus 4, so a text height of 16
			// and 5 rows give a height of 120.
			if( m_mode == 0 ) {
				m_grid.setCols(m_grid.m_cols);
				m_grid.setRows(m_grid.m_rows);
				
				int h;
				
				if( m_grid.isSquareCell() ) {
					h = m_width / m_grid.getCols();
				} else {
					h = Math.max(m_graphics.getTextHeight(), 20) + 4;
				}
				
				m_grid.m_xLeft = m_xLeft;
				
				m_grid.onSize(m_width, m_grid.m_rows * h);
				
				m_y += m_grid.m_height;
			} 
			
			m_tableMode = 0;
			// Advances in both passes so each (table) in the painting pass finds its grid.
			m_curGrid++;
		} else if( t.equals("(th)") ) {
			// (th) and (td) raise m_tableMode above 1 so the following words are collected, and
			// the closing tags lower it again.
			if( m_mode == 0 && m_grid != null ) {
				m_tableMode++;
				m_gridData = new StringBuffer();
			}
		} else if( t.equals("(/th)") ) {
			if( m_mode == 0 && m_grid != null ) {
				String s = m_gridData.toString(); 
				s = parseCode(s);
				
				m_grid.addHeader( s );
				m_tableMode--;
			}
		} else if( t.equals("(tr)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_grid.m_col = 0;
			}
		} else if( t.equals("(/tr)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_grid.addRow();
			}
		} else if( t.equals("(td)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_gridData = new StringBuffer();
				m_tableMode++;
			}
		} else if( t.equals("(right)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_grid.setAlign(2);
			}
		} else if( t.equals("(left)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_grid.setAlign(0);
			}
		} else if( t.equals("(center)") ) {
			if( m_mode == 0 && m_grid != null ) {
				m_grid.setAlign(1);
			}
		} else if( t.equals("(/td)") ) {
			if( m_mode == 0 && m_grid != null ) {
				// A cell holding only {:code;}, such as "{:ab;}" of length 6, becomes a
				// custom-drawn cell for code "ab". Otherwise an image for the text is used if one
				// exists, and expanded text if not.
				boolean isCustomDraw = false;
				
				String s = m_gridData.toString().trim();
				int ns = s.length();
				
				
				// cell of the form {:code;} is drawn by customDraw
				if( ns > 5 && s.charAt(0) == '{' && s.charAt(1) == ':' && s.charAt(ns-2) == ';' && s.charAt(ns-1)== '}' ) {
					m_grid.addCustomDraw( new MyCustomDraw( s.substring(2, ns-2) ) );
					
					isCustomDraw = true;
				}
				
				if( !isCustomDraw ) {
					XImage x = getBitmapByCode(s);

					if( x != null ) {
						m_grid.addImage(x);
					} else {
						s = parseCode(s);
						m_grid.addData(s);
					}
				}
				
				
				m_tableMode--;
			}
		} else if( m_gridData != null && m_mode == 0 && m_tableMode > 1 ) {
			if( m_gridData.length() > 0 ) {
				m_gridData.append(" ");
			}
			m_gridData.append(w);
		} else if( m_tableMode == 0 ) {
			// (w.) returns to the saved tab position.
			if( t.equals("(w.)") ) {
				m_x = m_xPos;
			} else if( n > 2 && t.charAt(0) == '(' && t.charAt(n-1) == ')'
					&& t.charAt(1) == 'w' && !t.equals("(white)") ) {
				// (wXXX) sets a tab stop at the width of "XXX" from the left margin, which lines
				// up text after a label.
				String s = t.substring(2, n-1);
				m_xPos = m_xLeft + m_graphics.getTextWidth(s);
				m_x = m_xPos;
			} else if( t.equals("(fi1)") ) {
				// For example, at height 10 with m_fontDX 0, (fi2) saves 10 and sets m_fontDX to 2
				// and the height to 12. (/fi2) then lowers m_fontDX by 2 and restores 10.
				sizeToStack();
				m_fontDX++;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());
			} else if( t.equals("(fi2)") ) {
				sizeToStack();
				m_fontDX += 2;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());
			} else if( t.equals("(fi3)") ) {
				sizeToStack();
				m_fontDX += 3;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());
			} else if( t.equals("(fi4)") ) {
				sizeToStack();
				m_fontDX += 4;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());
			} else if( t.equals("(fi5)") ) {
				sizeToStack();
				m_fontDX += 5;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());
			} else if( t.equals("(fi6)") ) {
				sizeToStack();
				m_fontDX += 6;
				m_graphics.setTextHeight(m_fontDX + m_graphics.getTextHeight());

			} else if( t.equals("(/fi1)") ) {
				m_fontDX--;
				sizeFromStack();
			} else if( t.equals("(/fi2)") ) {
				m_fontDX -= 2;
				sizeFromStack();
			} else if( t.equals("(/fi3)") ) {
				m_fontDX -= 3;
				sizeFromStack();
			} else if( t.equals("(/fi4)") ) {
				m_fontDX -= 4;
				sizeFromStack();
			} else if( t.equals("(/fi5)") ) {
				m_fontDX -= 5;
				sizeFromStack();
			} else if( t.equals("(/fi6)") ) {
				m_fontDX -= 6;
				sizeFromStack();
				
			} else if( t.equals("<b>") || t.equals("(b)") ) {
				m_isBold = true;
				m_graphics.setTextStyle(m_isBold, m_isItalic );
			} else if( t.equals("</b>") || t.equals("(/b)") ) {
				m_isBold = false;
				m_graphics.setTextStyle(m_isBold, m_isItalic );
			} else if( t.equals("<i>") || t.equals("(i)") ) {
				m_isItalic = true;
				m_graphics.setTextStyle(m_isBold, m_isItalic );
			} else if( t.equals("</i>") || t.equals("(/i)") ) {
				m_isItalic = false;
				m_graphics.setTextStyle(m_isBold, m_isItalic );
			} else if( t.equals("<j>") || t.equals("(j)") ) {
				// The measuring pass creates a new item. The painting pass reuses the item at
				// m_item_index and records where it starts on screen.
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_JUMP);
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} else if( t.equals("</j>") || t.equals("(/j)") ) {
				// Closing records the end of the box. The measuring pass stores the item, and the
				// painting pass moves on to the next stored item.
				m_clrForeground = m_clrText;
				if( m_item != null ) {
					m_item.m_xEnd = m_x;
					m_item.m_yEnd = m_y + m_lineHeight;
					
					if( m_mode == 0 ) {
						m_items.add(m_item);
					} else {
						m_item_index++;
					}
					
					m_item = null;
				}
			} else if( t.equals("(auc)") ) {
				// In the measuring pass this starts collecting a code. In the painting pass it
				// hides the words up to (/auc).
				if( m_mode == 0 ) {
					m_itemCode = new StringBuffer();
				} else {
					m_isDraw = false;
				}				
			} else if( t.equals("(/auc)") ) {
				m_isDraw = true;				
			} else if( t.equals("(au)") ) {
				// The collected (auc) code becomes this item's m_code and is then cleared, so it
				// applies to only one item.
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_UDF);
					
					if( m_itemCode != null ) {
						m_item.m_code = m_itemCode.toString();
						m_itemCode = null;
					}
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} else if( t.equals("<a>") || t.equals("(a)") ) {
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_LINK);
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} 
			else if( t.equals("</a>") || t.equals("(/a)") 
					|| t.equals("(/au)") ) {
				m_clrForeground = m_clrText;
				if( m_item != null ) {
					m_item.m_xEnd = m_x;
					m_item.m_yEnd = m_y + m_lineHeight;
					
					if( m_mode == 0 ) {
						m_items.add(m_item);
					} else {
						m_item_index++;
					}
					
					m_item = null;
				}
			} else if( t.equals("(am)") ) {
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_LINK);
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} 
			else if( t.equals("</am>") || t.equals("(/am)") ) {
				m_clrForeground = m_clrText;
				if( m_item != null ) {
					m_item.m_xEnd = m_x;
					m_item.m_yEnd = m_y + m_lineHeight;
					
					if( m_mode == 0 ) {
						m_items.add(m_item);
					} else {
						m_item_index++;
					}

					// Clicking this link opens the order page of the chosen application, or of
					// MyAppl.c_current when none was chosen.
					m_item.m_value = m_appl == null ?
						MyAppl.c_current.getOrderPage() : m_appl.getOrderPage();
					m_item = null;
				}
			} else if( t.equals("(aa)") ) {
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_LINK);
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} 
			else if( t.equals("</aa>") || t.equals("(/aa)") ) {
				m_clrForeground = m_clrText;
				if( m_item != null ) {
					m_item.m_xEnd = m_x;
					m_item.m_yEnd = m_y + m_lineHeight;
					
					if( m_mode == 0 ) {
						m_items.add(m_item);
					} else {
						m_item_index++;
					}

					m_item.m_value = m_appl == null ?
							MyAppl.c_current.getWebPage() : m_appl.getWebPage();

					m_item = null;
				}
			} else if( t.equals("(amp)") ) {
				m_clrForeground = m_clrLink;
				if( m_mode == 0 ) {
					m_item = new MyItem(ITEM_LINK);
				} else {
					m_item = m_items.get(m_item_index);
					m_item.m_xStart = m_x;
					m_item.m_yStart = m_y - m_lineHeight; 
				}
			} else if( t.equals("</amp>") || t.equals("(/amp)") ) {
				m_clrForeground = m_clrText;
				if( m_item != null ) {
					m_item.m_xEnd = m_x;
					m_item.m_yEnd = m_y + m_lineHeight;
					
					if( m_mode == 0 ) {
						m_items.add(m_item);
					} else {
						m_item_index++;
					}
					
					m_item.m_value = m_appl == null ?
						MyAppl.c_current.getUrlForFullVersion() : m_appl.getUrlForFullVersion();
					m_item = null;
				}
			} else if( t.equals("<h1>") || t.equals("(h1)") ) {
				// A heading saves the current height and uses its level size plus m_fontDX. The
				// closing tag restores the saved height.
				sizeToStack();
				m_graphics.setTextHeight(SIZE_H1 + m_fontDX);
			} else if( t.equals("</h1>") || t.equals("(/h1)") ) {
				sizeFromStack();
			} else if( t.equals("<h2>") || t.equals("(h2)") ) {
				sizeToStack();
				m_graphics.setTextHeight(SIZE_H2 + m_fontDX);
			} else if( t.equals("</h2>") || t.equals("(/h2)") ) {
				sizeFromStack();
			} else if( t.equals("<h3>") || t.equals("(h3)") ) {
				sizeToStack();
				m_graphics.setTextHeight(SIZE_H3 + m_fontDX);
			} else if( t.equals("</h3>") || t.equals("(/h3)") ) {
				sizeFromStack();
			} else if( t.equals("<h4>") || t.equals("(h4)") ) {
				sizeToStack();
				m_graphics.setTextHeight(SIZE_H4 + m_fontDX);
			} else if( t.equals("</h4>") || t.equals("(/h4)") ) {
				sizeFromStack();
			} else if( t.equals("\n") || t.equals("(br)") ) {
				newLine();
			} else if( t.equals("<p>") || t.equals("(p)") ) {
				newLine(8);
			} else if( t.equals("<hr>") || t.equals("(hr)") ) {
				drawLine();
			} else if( t.equals("<upindex>") || t.equals("(upindex)") ) {
				// The text is raised by m_dySize pixels until the closing tag adds them back.
				m_dy = -m_dySize;
			} else if( t.equals("</upindex>") || t.equals("(/upindex)") ) {
				m_dy += m_dySize;
				
			} else if( t.equals("(li)") ) {
				// A bullet is a 4-pixel dot centred on the line and takes 4 pixels of width. It is
				// painted only in the painting pass.
				if( m_mode != 0 ) {
					m_graphics.drawOval(m_x, m_y - m_lineHeight/2 - 2, 4, 4, m_clrText);
				}
				m_x += 4;
			} else if( t.indexOf("(x") >= 0 ) {
				// Any token containing "(x" advances by the number after its first two characters.
				// For "(x20)" that is 20 pixels. Values of 0 or less do nothing.
				String ts = t.substring(2, t.length()-1);
				int size = Parse.atoi(ts);
				
				if( size > 0 ) {
					m_x += size;
				}
			} else if( t.indexOf("(red)") >= 0 ) {
				setCircleAsRed();
			} else if( t.indexOf("(blue)") >= 0 ) {
				setCircleAsBlue();
			} else if( t.indexOf("(white)") >= 0 ) {
				setCircleAsWhite();
			} else if( t.indexOf("(black)") >= 0 ) {
				setCircleAsBlack();
			} else if( t.indexOf("(circle") >= 0 || t.indexOf("{circle") >= 0 ) {
				
				// The size follows "(circle": "(circle12)" draws a 12-pixel circle in the current
				// circle colours, centred on the line, and advances by 16.
				String ts = t.substring(7, t.length()-1);
				int size = Parse.atoi(ts);
				int y = m_y - m_lineHeight/2 - size/2;
				
				if( size > 0 ) {
					if( m_mode != 0 ) {
						m_graphics.drawOval(m_x + size/2, y, size, size, m_clrCircle);
					}
					
					m_x += size;
					m_x += 4;
				}
			} else if( t.indexOf("(space") >= 0 ) {
				String ts = t.substring(6, t.length()-1);
				int size = Parse.atoi(ts);
				
				if( size > 0 ) {
					m_x += size;
				}
			} else if( m_isDraw ) {
				XImage b;
				
				// Any remaining token is drawn. A {code} uses its image when one exists and its
				// text otherwise, a [code] is expanded, and an unhandled (tag) is shown as
				// written.
				char c = t.charAt(0);
				
				if( c == '{' ) {
					b = getBitmapByCode(t);

					if( b == null ) {
						drawText(t);
					} else {
						drawBmp(b);
					}
				} else if( c == '[' ) {
					drawText( parseCode(t) );
				} else if( c == '(' ) {
					if( parseTag(t) ) {						
					} else {
						drawText(w);
					}
				} else {
					drawText(w);
				}
			}
		}
	}

	/**
	 * On a double select, passes m_row, m_col and the data at that position to the text's
	 * onDoubleGridSelect.
	 */
	private final class MyTextGrid extends TextGrid {

		@Override
		public
		void onDoubleSelect()
		{
			String s = getData(m_row, m_col);
			onDoubleGridSelect(m_row, m_col, s);
		}
	}

	/**
	 * Delegates drawing and sizing of a custom grid cell to the enclosing text's customDraw hooks,
	 * using the code taken from the cell.
	 */
	class MyCustomDraw extends CustomDraw {
		
		public MyCustomDraw(String code)
		{
			super(code);
		}

		@Override
		public
		int customDraw(XoGraphics g, int x, int y)
		{
			int result = 0;
			
			result = TextToDraw.this.customDraw(g, x, y, m_code);
			
			return result;
		}

		@Override
		public
		int getHeight()
		{
			return customDrawHeight(m_code);
		}

		@Override
		public
		int getWidth()
		{
			return customDrawWidth(m_code);
		}
		
	}	

}
