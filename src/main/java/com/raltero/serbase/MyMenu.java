/*
 * Builds and drives a nested, paintable menu. Items are added to a list, and paint lays them out
 * in one or more columns scaled to the screen size and draws them. Key, click and drag handlers
 * move a current index over that list. Nesting goes through a static stack shared by all menus:
 * choosing an item that holds a submenu pushes the current menu and makes the child current, while
 * a Back item or a click on a drawn path segment returns to an earlier level. start resets the
 * stack before use, and subclasses receive onNewMenu when a submenu opens and onSelect when a
 * plain item is chosen. Row spacing, item height and item positions are computed during paint and
 * reused by hit testing, so clicks map to items only after a paint.
 */
package com.raltero.serbase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Static fields hold state shared by every menu: the navigation stack, the current menu, the row
 * spacing c_HY and the paint attributes. Instance fields hold one menu's items, layout and
 * selection.
 */
public abstract class MyMenu extends MyActiveObject {

	public static final int BUTTON_STYLE = 0;
	public static final int ICON_STYLE = 1;
	public static final int FROM_TOP_DOWN = 0;
	public static final int FROM_LEFT_RIGHT = 1;
	
	/**
	 * The stack array has MAX_STACK + 1 slots and toStack does no bounds check, so a push beyond
	 * that depth throws ArrayIndexOutOfBoundsException.
	 */
	static final int MAX_STACK = 10;
	/**
	 * Added to each item's measured width, and subtracted from the screen width before the columns
	 * are fitted.
	 */
	private final static int c_HX = 12; // minimalny margines dla pola menu
	private static final int c_NX_IM_TEXT = 4; // odleglosc tekstu od obrazka w menu

	/**
	 * Public and non-final, so other code can change them before paint; paint scales
	 * TEXT_HEIGHT_MEDIUM with the screen size.
	 */
	public static int TEXT_HEIGHT_SMALL = 12;
	public static int TEXT_HEIGHT_MEDIUM = 16;
	public static int TEXT_HEIGHT_LARGE = 20;

	/**
	 * Created lazily the first time an item with a box is drawn, then shared by all items of all
	 * menus.
	 */
	static XPaintAttr m_boxAttr = null;

	// param to draw image
	static char IMAGE_ALIGN = 'L'; // 'L' - left, 'C' - centre

	// default image
	public static XImage m_defaultImage = null;

	// special names of menu
	public static String BACK = "Back"; // item back
	public static String CANCEL = "Cancel"; // item cancel
	public static String LBL_MAIN_MENU = "Main Menu"; // title of main menu

	// stack of visited menus
	static MyMenu[] m_menuStack = new MyMenu[MAX_STACK + 1];
	/**
	 * Count of pushed menus and also the next free slot; getPath and the path header read entries
	 * below it.
	 */
	static int m_menuStackLevel = 0;
	/**
	 * Menu that receives input; it stays null until start runs, and back does nothing while it is
	 * null.
	 */
	static MyMenu m_current = null;

	// source of text to draw
	protected static String m_sourceText = null;

	// current TextToDraw in draw process
	protected static TextToDraw m_currentText = null;

	// heigth of row
	private static int c_HY = 24;

	// show/hide title of submenu
	protected static boolean m_isShowMenuTitle = false;

	// colors of menu
	protected static XPaintAttr m_background = null;
	protected static XPaintAttr m_itemRegular = null;
	protected static XPaintAttr m_itemSelected = null;
	protected static XPaintAttr m_itemDisabled = null;
	protected static XPaintAttr m_itemDown = null;

	/**
	 * Threshold compared with the height in portrait and with the width in landscape to pick the
	 * scaling divisor.
	 */
	private static int LPDI_SIZE = 320;

	// height of single submenu item
	private int m_menuItemHeight;

	// last menu item selected
	protected String m_selectedItem;

	// calcualted title location
	private int m_xTitleEnd;
	/**
	 * Bounds of this menu's path segment, written when a deeper menu paints the path header and
	 * read by findMenuByTitleLocation.
	 */
	private int m_xTitleStart;
	private int m_yTitleEnd;
	private int m_yTitleStart;

	// style of current menu
	protected int m_menuStyle = BUTTON_STYLE;

	// enable / disable current menu
	protected boolean m_enabled = true;

	/**
	 * Parent item that opens this menu, linked by the add and insert overloads that take a
	 * submenu.
	 */
	protected MenuItem m_menuItem = null;

	private String m_title = "";
	/**
	 * Footer lines are drawn centred below the items; empty lines are skipped.
	 */
	private ArrayList<String> m_footer = new ArrayList<String>();
	/**
	 * List order is the index space used by m_index, m_topIndex and m_indexDown.
	 */
	private ArrayList<MenuItem> m_menus = new ArrayList<MenuItem>();

	/**
	 * First item drawn and hit tested; only the scroll branches of onKey move it away from 0.
	 */
	private int m_topIndex = 0;
	/**
	 * Rows drawn in scroll mode, computed by paint and used by onKey to keep m_index inside the
	 * window.
	 */
	private int m_visibleItems = 0;

	// icon max with
	private int m_imageWidth = 0;

	// flag to scroll menu
	protected boolean m_isScroll = false;

	// text colors
	protected XColor m_clrFooter = new XColor(0, 0, 0);
	protected XColor m_clrTitle = new XColor(0, 0, 255);
	protected XColor m_clrText = new XColor(0, 0, 0);
	protected XColor m_clrTextSel = new XColor(127, 0, 0);
	protected XColor m_clrTextDisabled = new XColor(215, 215, 215);

	/**
	 * Used by sort; it orders by String.compareTo on names, which is case-sensitive.
	 */
	MyMenuComparator m_comparator = new MyMenuComparator();

	/**
	 * FROM_TOP_DOWN fills each column before the next; any other value fills each row of m_cols
	 * items before the next.
	 */
	protected int m_direction = FROM_TOP_DOWN;

	private int m_srceenWidth = 0;
	private int m_srceenHeight = 0;

	// current item index
	private int m_index = 0;

	// item down
	private int m_indexDown = -1;

	/**
	 * Used as a divisor in n / m_cols, so it must be nonzero; onKey(char) also uses it as the step
	 * count.
	 */
	private int m_cols;

	/**
	 * Column width and item-area height, both set by calculateSizes and then adjusted by paint.
	 */
	private int m_width;
	private int m_height;

	public static int getLevel() {
		return m_menuStackLevel;
	}

	public static MyMenu current() {
		return m_current;
	}

	public static void reset() {
		m_current = null;
	}

	/**
	 * Name of the chosen item in the menu last pushed, which is the item that opened the current
	 * menu; it needs at least one pushed menu.
	 */
	public static String getParentTitle() {
		int i = m_menuStackLevel - 1;
		int index = m_menuStack[i].m_index;
		return m_menuStack[i].m_menus.get(index).m_name;
	}

	/**
	 * Pushes without touching m_current; the caller sets the new current menu.
	 */
	static void toStack(MyMenu m) {
		m_menuStack[m_menuStackLevel++] = m;
	}

	static void fromStack() {
		// Pops and makes the popped menu current, so the menu that pushed itself before opening a
		// child takes input again.
		m_current = m_menuStack[--m_menuStackLevel];
	}

	public static void back() {
		if (m_current != null && m_menuStackLevel > 0) {
			fromStack();
		}
	}

	/**
	 * Returns the stack level whose drawn path segment contains the point, or -1; it only searches
	 * while path titles are shown.
	 */
	static int findMenuByTitleLocation(int x, int y) {
		if (m_isShowMenuTitle) {
			for (int i = 0; i < m_menuStackLevel; i++) {
				MyMenu m = m_menuStack[i];
				if (m.m_xTitleStart <= x && m.m_xTitleEnd >= x
						&& m.m_yTitleStart <= y && m.m_yTitleEnd >= y) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Joins the chosen item name of the first level stacked menus. For example, stacked choices
	 * "File" and "Open" with level 2 give "/File/Open", and level 0 gives "".
	 */
	public static String getPath(int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < level; i++) {
			int index = m_menuStack[i].m_index;
			sb.append('/');
			sb.append(m_menuStack[i].m_menus.get(index).m_name);
		}
		return sb.toString();
	}

	/**
	 * Covers the whole stack. selectItem calls this right after pushing, so the path ends with the
	 * item just opened.
	 */
	public static String getPath() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_menuStackLevel; i++) {
			int index = m_menuStack[i].m_index;
			sb.append('/');
			sb.append(m_menuStack[i].m_menus.get(index).m_name);
		}
		return sb.toString();
	}

	/**
	 * Only the level is reset; old slots are overwritten by later pushes. The current TextToDraw
	 * and its source are captured for subclasses before the menu is activated.
	 */
	public static void start(MyMenu m) {
		m_menuStackLevel = 0;
		m_current = m;
		m_currentText = TextToDraw.current;

		if (m_currentText == null) {
			m_sourceText = null;
		} else {
			m_sourceText = m_currentText.getSource();
		}
		m.setActive(true);
	}

	public static String getSelectedItem() {
		// Last plain item chosen in the current menu; m_current must be set.
		return m_current.m_selectedItem;
	}

	/**
	 * constructor
	 */
	public MyMenu(String title) {
		m_title = title;
		// One column and zero size until paint measures the items.
		m_cols = 1;
		m_width = 0;
		m_height = 0;

		// Only the first constructed menu builds the shared paint attributes; later menus reuse
		// them, so a change to one attribute affects every menu.
		if (m_background == null) {
			m_background = new XPaintAttr();
			m_background.m_clrA = new XColor(255, 255, 255);
			m_background.m_clrB = null;

			m_itemRegular = new XPaintAttr();
			m_itemRegular.m_style = XoGraphics.TOP_BOTTOM;
			m_itemRegular.m_clrA = new XColor(192, 192, 192);
			m_itemRegular.m_clrB = new XColor(150, 150, 150);
			m_itemRegular.m_clrEdge = new XColor(128, 128, 128);

			m_itemSelected = new XPaintAttr();
			m_itemSelected.m_style = XoGraphics.TOP_BOTTOM;
			m_itemSelected.m_clrA = new XColor(255, 255, 255);
			m_itemSelected.m_clrB = new XColor(212, 212, 212);
			m_itemSelected.m_clrEdge = new XColor(128, 128, 128);

			m_itemDisabled = new XPaintAttr();
			m_itemDisabled.m_style = XoGraphics.TOP_BOTTOM;
			m_itemDisabled.m_clrA = new XColor(192, 192, 192);
			m_itemDisabled.m_clrB = new XColor(192, 192, 192);
			m_itemDisabled.m_clrEdge = new XColor(128, 128, 128);

			m_itemDown = new XPaintAttr();
			m_itemDown.m_style = XoGraphics.BOTTOM_TOP;
			m_itemDown.m_clrA = new XColor(245, 245, 0);
			m_itemDown.m_clrB = new XColor(192, 192, 0);
			m_itemDown.m_clrEdge = new XColor(128, 128, 128);
		}
	}

	public MyMenu(String title, int cols) {
		this(title);
		m_cols = cols;
	}

	public MyMenu(int id) {
		this(MyMsg.get(id));
	}

	public MyMenu(int id, int cols) {
		this(MyMsg.get(id), cols);
	}

	public final void clearFooter() {
		m_footer.clear();
	}

	public final void addToFooter(String s) {
		m_footer.add(s);
	}

	public final int sizeFooter() {
		return m_footer.size();
	}

	public final int getSize() {
		return m_menus.size();
	}

	public final void setScroll(boolean flag) {
		m_isScroll = flag;
	}

	public final boolean isScroll() {
		return m_isScroll;
	}

	public final void setCols(int cols) {
		m_cols = cols;
	}

	public final void setMenuStyle(int style) {
		m_menuStyle = style;
	}

	public final void setEnabled(boolean enabled) {
		// Items copy the submenu's flag when added, so the linked parent item is updated here as
		// well.
		m_enabled = enabled;
		if (m_menuItem != null) {
			m_menuItem.m_enabled = enabled;
		}
	}

	/**
	 * m_index, m_topIndex and m_indexDown keep their values, so an index beyond the new list makes
	 * getActionCode or select throw until setIndex is called.
	 */
	public final void clear() {
		m_imageWidth = 0;
		m_width = 0;
		m_footer.clear();
		m_menus.clear();
	}

	/**
	 * The box is drawn from the item's top-left corner with the shared box colours, and only when
	 * both w and h are positive.
	 */
	public final void addWithBox(String name, int w, int h) {
		MenuItem m = new MenuItem(name);
		m.m_box_w = w;
		m.m_box_h = h;
		// Records the list position at the time of adding.
		m.m_index = m_menus.size();
		m_menus.add(m);
	}

	public final void add(String name) {
		MenuItem m = new MenuItem(name);
		m.m_index = m_menus.size();
		m_menus.add(m);
	}

	public final void add(int id) {
		add(MyMsg.get(id));
	}

	public final void add(String name, int tag) {
		MenuItem m = new MenuItem(name);
		m.m_itag = tag;
		m.m_index = m_menus.size();
		m_menus.add(m);
	}

	public final void add(int id, int tag) {
		add(MyMsg.get(id), tag);
	}

	public final void add(String name, XImage img) {
		add(name, img, null, null);
	}

	public final void add(String name, XImage img, XImage imgDown,
			XImage imgDis) {
		MenuItem m = new MenuItem(name);
		m.m_image = img;
		m.m_image_down = imgDown;
		m.m_image_disable = imgDis;
		m.m_index = m_menus.size();
		// img must not be null here. m_imageWidth keeps the widest image, so getImageWidth can pad
		// every item to one image width and the text lines up.
		if (m_imageWidth < img.getWidth()) {
			m_imageWidth = img.getWidth();
		}
		m_menus.add(m);
	}

	public final void add(int id, XImage img) {
		add(MyMsg.get(id), img, null, null);
	}

	public final void add(int id, XImage img, XImage imgDown, XImage imgDis) {

		add(MyMsg.get(id), img, imgDown, imgDis);
	}

	public final void add(String name, int tag, XImage img, XImage imgDown,
			XImage imgDis) {
		MenuItem m = new MenuItem(name);
		m.m_itag = tag;
		m.m_image = img;
		m.m_image_down = imgDown;
		m.m_image_disable = imgDis;
		m.m_index = m_menus.size();
		if (m_imageWidth < img.getWidth()) {
			m_imageWidth = img.getWidth();
		}
		m_menus.add(m);
	}

	/**
	 * Reorders the list in place; m_index still refers to the same position, so it may now point
	 * at a different item.
	 */
	public final void sort() {
		Collections.sort(m_menus, m_comparator);
	}

	public final void add(int id, int tag, XImage img) {
		add(MyMsg.get(id), tag, img, null, null);
	}

	public final void add(int id, int tag, XImage img, XImage imgDown,
			XImage imgDis) {

		add(MyMsg.get(id), tag, img, imgDown, imgDis);
	}

	public final void add(String name, MyMenu menu) {
		MenuItem m = new MenuItem(name);
		m.m_menu = menu;
		m.m_index = m_menus.size();
		// The item copies the submenu's enabled flag, and the back link lets the submenu's
		// setEnabled update this item later.
		m.m_enabled = menu.m_enabled;
		m_menus.add(m);
		menu.m_menuItem = m;
	}

	public final void add(int id, MyMenu menu) {
		add(MyMsg.get(id), menu);
	}

	public final void add(String name, MyMenu menu, XImage img) {
		MenuItem m = new MenuItem(name);
		m.m_image = img;
		m.m_menu = menu;
		m.m_index = m_menus.size();
		m.m_enabled = menu.m_enabled;
		m_menus.add(m);
		menu.m_menuItem = m;
	}

	public final void add(String name, MyMenu menu, XImage img, XImage img_down) {
		add(name, menu, img, img_down, null);
	}

	public final void add(String name, MyMenu menu, XImage img, XImage img_down,
			XImage img_disable) {
		MenuItem m = new MenuItem(name);
		m.m_image = img;
		m.m_image_down = img_down;
		m.m_image_disable = img_disable;
		m.m_menu = menu;
		m.m_index = m_menus.size();
		m.m_enabled = menu.m_enabled;
		m_menus.add(m);
		menu.m_menuItem = m;
	}

	/**
	 * Puts the item at index and shifts later items; index must lie between 0 and the list size,
	 * or add throws IndexOutOfBoundsException.
	 */
	public final void insert(String name, MyMenu menu, XImage img, int index) {
		MenuItem m = new MenuItem(name);
		m.m_image = img;
		m.m_menu = menu;
		m.m_index = m_menus.size();
		m.m_enabled = menu.m_enabled;
		m_menus.add(index, m);
		menu.m_menuItem = m;
	}

	public final void insert(String name, MyMenu menu, XImage img,
			XImage img_down, int index) {
		MenuItem m = new MenuItem(name);
		m.m_image = img;
		m.m_image_down = img_down;
		m.m_menu = menu;
		m.m_index = m_menus.size();
		m.m_enabled = menu.m_enabled;
		m_menus.add(index, m);
		menu.m_menuItem = m;
	}

	public final void add(int id, MyMenu menu, XImage img) {
		add(MyMsg.get(id), menu, img);
	}

	public final void add(int id, MyMenu menu, XImage img, XImage imgDown) {

		add(MyMsg.get(id), menu, img, imgDown, null);
	}

	public final int getIndex() {
		return m_index;
	}

	public final void setIndex(int index) {
		m_index = index;
	}

	public final String getString() {
		return m_title;
	}

	public final void setTitle(String s) {
		m_title = s;
	}

	public final void setTitle(int id) {
		m_title = MyMsg.get(id);
	}

	/**
	 * Name of the item at the current index.
	 */
	final String getActionCode() {
		return m_menus.get(m_index).m_name;
	}

	/**
	 * Compares key with the first character of each name, case-sensitively. At the first match, a
	 * disabled item stops the search with false and a hidden item is passed over. An empty name
	 * throws on charAt.
	 */
	final boolean getMenuIndexForKey(char key) {
		boolean result = false;
		for (int i = 0; i < m_menus.size(); i++) {
			MenuItem element = m_menus.get(i);
			if (element.m_name.charAt(0) == key) {
				if (!element.m_enabled) {
					result = false;
					break;
				}

				if (element.m_visible) {
					m_index = i;
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Uses the same rules as the key search, but matches by position against the bounds recorded
	 * by the last draw, starting at m_topIndex.
	 */
	final boolean getMenuIndex(int x, int y) {
		boolean result = false;
		for (int i = m_topIndex; i < m_menus.size(); i++) {
			MenuItem element = m_menus.get(i);
			if (element.isHas(x, y)) {
				if (!element.m_enabled) {
					result = false;
					break;
				}

				if (element.m_visible) {
					m_index = i;
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public boolean onMouseDown(int x, int y) {
		if (!getMenuIndex(x, y)) {
			return false;
		}
		// Remembered so paint uses the pressed colours and image until onMouseClick resets it.
		m_indexDown = m_index;
		return true;
	}

	/**
	 * Turns a drag distance into index steps in proportion to visible rows over the item-area
	 * height. For example, dy 120 with 8 visible rows and m_height 400 gives 120 * 8 / 400 = 2.4,
	 * rounded to 2 steps down through onKey.
	 */
	public boolean scrollY(int dy) {
		if (m_isScroll) {
			if (dy != 0) {
				float distance = Math.abs(dy);
				distance *= m_visibleItems;
				int steps = Math.round(distance / m_height);
				if (steps != 0) {
					if (dy > 0) {
						onKey('D', steps);
					} else {
						onKey('U', steps);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * x0, y0 is the press point and x, y the release point. In scroll mode, a drag taller than one
	 * text line scrolls instead of selecting.
	 */
	public boolean onMouseClick(int x0, int y0, int x, int y) {

		// Cleared first, so the pressed look ends even when the click hits nothing.
		m_indexDown = -1;

		if (m_isScroll) {
			int hy = Math.abs(y0 - y);
			if (hy > m_menuItemHeight) {
				if (scrollY(y - y0)) {
					return true;
				}
			}
		}
		// A click on a path segment jumps straight to that stack level; deeper levels are dropped
		// by lowering the level.
		int i = findMenuByTitleLocation(x, y);
		if (i >= 0) {
			m_menuStackLevel = i;
			m_current = m_menuStack[m_menuStackLevel];
		} else {
			if (!getMenuIndex(x, y)) {
				return false;
			}

			MenuItem item = m_menus.get(m_index);
			if (item.m_enabled && item.m_visible) {
				selectItem(item, m_index);
			}
		}
		return true;
	}

	/**
	 * Activates the item at the current index and repaints; it returns false for a disabled or
	 * hidden item.
	 */
	public boolean select() {
		MenuItem item = m_menus.get(m_index);
		if (item.m_enabled && item.m_visible) {
			selectItem(item, m_index);
			Env.me.repaint();
			return true;
		}
		return false;
	}

	/**
	 * Takes one of three paths: a submenu item pushes this menu and opens the child, the Back item
	 * pops, and any other item is reported through onSelect.
	 */
	private void selectItem(MenuItem item, int index) {
		if (item.m_enabled && item.m_visible) {
			if (item.m_menu != null) {

				toStack(this);
				m_current = item.m_menu;
				m_current.onNewMenu(getPath(), item.m_name);

			} else if (item.m_name.equals(BACK)) {
				fromStack();
			} else {
				m_selectedItem = item.m_name;
				onSelect(item.m_name, index, item.m_itag);
			}
		}
	}

	public void setImageByIndex(int index, XImage img) {
		MenuItem item = m_menus.get(index);
		item.m_image = img;
	}

	@Override
	public boolean command(ArrayList<String> words) {
		int i = 0;
		boolean result;

		for (MenuItem item : m_menus) {
			if (item.m_name.indexOf(words.get(0)) >= 0) {
				m_index = i;
				result = true;
				return result;
			}
			i++;
		}
		result = false;
		return result;
	}

	/**
	 * The loop does not stop at a match, so the last item with that name wins; with no match
	 * m_index is unchanged.
	 */
	public void selectItemByName(String name) {
		int i = 0;
		for (MenuItem item : m_menus) {
			if (item.m_name.equals(name)) {
				m_index = i;
			}
			i++;
		}
	}

	/**
	 * Returns the first exact match or null, so the name-based setters ignore unknown names.
	 */
	private MenuItem findItemByName(String name) {
		for (MenuItem item : m_menus) {
			if (item.m_name.equals(name)) {
				return item;
			}
		}
		return null;
	}

	public final void setImage(String name, XImage img, XImage imgDis) {
		MenuItem item = findItemByName(name);
		if (item != null) {
			item.m_image = img;
			item.m_image_disable = imgDis;
		}
	}

	public void setEnabled(String name, boolean b) {
		MenuItem item = findItemByName(name);
		if (item != null) {
			item.m_enabled = b;
		}
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException.
	 */
	public final void setEnabled(int index, boolean b) {
		MenuItem item = m_menus.get(index);
		item.m_enabled = b;
	}

	public final void setVisible(String name, boolean b) {
		MenuItem item = findItemByName(name);
		if (item != null) {
			item.m_visible = b;
		}
	}

	public final void setVisible(int index, boolean b) {
		MenuItem item = m_menus.get(index);
		item.m_visible = b;
	}

	/**
	 * m_width becomes the widest item plus the c_HX margin plus 6. m_height becomes the tallest
	 * column, where each item adds its line count times (text height + c_HY). For example, three
	 * one-line items with text 12 and c_HY 24 give 108.
	 */
	private void calculateSizes(XoGraphics g) {
		m_width = 0;
		m_height = 0;
		int height = 0;
		int h;
		int n = m_menus.size();

		// Integer division, kept at least 1 so that each column holds at least one item.
		int rowsPerColumn = Math.max(1, n / m_cols);
		for (int i = 0; i < n; i++) {
			MenuItem item = m_menus.get(i);

			int w = item.calculateWidth(g) + c_HX;
			if (w > m_width) {
				m_width = w;
			}
			if (m_cols > 1) {
				if ((i % rowsPerColumn == 0) && (i != 0)) {
					height = 0;
					continue;
				}
			}

			h = item.calculateHeight();
			height += h * (g.getTextHeight() + c_HY);
			// In icon style, the image is stacked above the text, so the image slot width is added
			// as extra height.
			if (m_menuStyle == ICON_STYLE) {
				height += item.getImageWidth();
			}

			if (m_height < height) {
				m_height = height;
			}
		}
		m_width += 6;
	}

	public final void setDirection(int direction) {
		m_direction = direction;
	}

	/**
	 * Sets the shared c_HY as a side effect and returns the text height. Portrait scales the width
	 * and landscape scales the height. For example, 320x480 uses divisor 480, giving c_HY 32 and
	 * text 10. 480x320 uses divisor 450, giving c_HY 19 and text 11.
	 */
	private int calcuateTextHeight(int width, int height) {
		int divisor = 480;
		int text_height = MyMenu.TEXT_HEIGHT_SMALL;
		if (width < height) {
			if (height < LPDI_SIZE) {
				divisor = 512;
			}
			float scaled = width;
			MyMenu.c_HY = (int) ((scaled / divisor) * 48.0f);
			text_height = (int) ((scaled / divisor) * MyMenu.TEXT_HEIGHT_MEDIUM);
		} else {
			if (width >= LPDI_SIZE) {
				divisor = 450;
			}
			float scaled = height;
			MyMenu.c_HY = (int) ((scaled / divisor) * 28.0f);
			text_height = (int) ((scaled / divisor) * MyMenu.TEXT_HEIGHT_MEDIUM);
		}
		return text_height;
	}

	/**
	 * Steps run in order: size text, measure items, fit them by scrolling or by shrinking spacing,
	 * cap the column width, centre the layout, then draw the background, path header, title, items
	 * and footer.
	 */
	public final void paint(XoGraphics g, int width, int height) {
		int size = m_menus.size();
		int text_height = calcuateTextHeight(width, height);
		g.setTextHeight(text_height);
		
		// Taken with the first text height, before any shrinking below.
		int heightFooter = m_footer.size() * g.getTextHeight();
		calculateSizes(g);

		int x, y, w;
		if (m_isScroll) {
			// ograniczenie przewijania
			int h = height;
			if (m_menuStackLevel > 0 && m_isShowMenuTitle) {
				// Reserves room for the path header drawn above the title.
				h = h - m_menuItemHeight - 4;
			}
			h -= heightFooter;
			h -= g.getTextHeight();
			h -= MyMenu.c_HY;
			// Rows that fit after the path header, footer, title row and one spare row. Example:
			// height 480, text 17, c_HY 29, no footer: 434 / 46 = 9 rows, capped at the item
			// count.
			m_visibleItems = h / (g.getTextHeight() + MyMenu.c_HY);
			if (m_visibleItems > size) {
				m_visibleItems = size;
			}
			m_height = m_visibleItems * (g.getTextHeight() + MyMenu.c_HY);
		} else {
			if (width < height) {
				// Portrait without scrolling lowers c_HY by one per pass and re-measures until the
				// items, the footer and nine text lines fit, or c_HY drops below 10. The text
				// height computed here depends only on the width, so only the spacing shrinks.
				while (m_height + heightFooter + g.getTextHeight() * 9 > height) {
					--MyMenu.c_HY;
					if (MyMenu.c_HY < 10) {
						break;
					}
					float scaled = width;
					int divisor = 480;
					if (height < LPDI_SIZE) {
						divisor = 512;
					}
					scaled /= divisor;
					scaled *= MyMenu.TEXT_HEIGHT_MEDIUM;
					text_height = (int) (scaled);

					g.setTextHeight(text_height);
					calculateSizes(g);
				}
				// Without scrolling every item is drawn.
				m_visibleItems = size;
			}
		}

		// Narrows the columns to fit the screen. For example, width 320, 2 columns and m_width
		// 200: 400 > 308, so m_width becomes 154.
		if (m_width * m_cols > width - c_HX) {
			m_width = (width - c_HX) / m_cols;
		}

		m_srceenWidth = width;
		m_srceenHeight = height;

		// odstep dla elementow na srodku
		w = g.getTextWidth(">") + 2;

		// Centres the columns with a gap of w between them, and centres the item area plus footer
		// vertically.
		x = (width - m_cols * m_width - (m_cols - 1) * w) / 2;
		y = (height - m_height - heightFooter) / 2;

		// wysokosc czcionki menu
		m_menuItemHeight = g.getTextHeight();

		// menu background
		g.drawBox(0, 0, width, height, MyMenu.m_background);

		// The header appears only if it fits above the title (yTitle > 0). The font shrinks one
		// step at a time until the path fits the width, and each segment's bounds are stored on
		// its stacked menu for click lookup.
		if (m_menuStackLevel > 0 && m_isShowMenuTitle) {
			// rysowanie sciezki menu nad tytulem
			// wysokosc naglowka
			int txtMenuHeader = m_menuItemHeight + 4;

			int yTitle = y - g.getTextHeight() - 2 - txtMenuHeader - 14;

			if (yTitle > 0) {
				String t = getPath(m_menuStackLevel - 1);

				g.setTextHeight(txtMenuHeader);
				int xr = g.getTextWidth(t);
				while (xr > width) {
					txtMenuHeader--;
					g.setTextHeight(txtMenuHeader);
					xr = g.getTextWidth(t);
				}

				int xt = (width - xr) / 2;

				// Covers stack entries 0 to level minus 2, matching getPath(level - 1); the
				// current menu's own title is drawn separately below.
				for (int i = 0; i < m_menuStackLevel - 1; i++) {
					MyMenu menu = m_menuStack[i];
					int index = menu.m_index;
					MenuItem m = menu.m_menus.get(index);
					String m_name;

					if (i == 0) {
						m_name = m.m_name;
					} else {
						m_name = "/" + m.m_name;
					}

					menu.m_yTitleStart = yTitle - txtMenuHeader;
					menu.m_yTitleEnd = yTitle;

					menu.m_xTitleStart = xt;
					menu.m_xTitleEnd = g.getTextWidth(m_name) + xt;

					g.drawText(xt, yTitle, m_name, m_clrTitle);

					xt = menu.m_xTitleEnd;
				}
				// Restores the item text height for the rest of paint.
				g.setTextHeight(m_menuItemHeight);
			}
		}

		// draw menu title
		g.drawText(x, y - g.getTextHeight() - 2, m_title, m_clrTitle);

		// menu
		if (m_direction == FROM_TOP_DOWN) {
			// A new column starts whenever i reaches a multiple of rowsPerColumn. For example, 7
			// items in 2 columns give 3 rows per column: i = 3 moves to column 2, while at i = 6
			// col is 2, so item 6 continues down column 2.
			int col = 0;
			int rowsPerColumn = Math.max(1, size / m_cols);
			int yTop = y;
			int j=0;
			for (int i = m_topIndex; i < size; i++) {
				MenuItem item = m_menus.get(i);

				if (m_cols > 1) {
					if ((i % rowsPerColumn == 0) && (i != 0)) {
						col++;
						if (col < m_cols) {
							x = x + m_width + w;
							y = yTop;
						}
					}
				}
				
				boolean isSelected = false;
				// Precedence is disabled, then pressed, then selected; only the selected case sets
				// the flag that draw uses for icon text colour.
				XPaintAttr attr = m_itemRegular; 
				if (!item.m_enabled ) {
					attr = m_itemDisabled;
				} else if (i == m_indexDown) {
					attr = m_itemDown;
				} else if (i == m_index) {
					attr = m_itemSelected;
					isSelected = true;
				}
				
				// draw returns the y below the item, and a hidden item returns y unchanged, so it
				// takes no space but still counts toward j.
				y = item.draw(g, attr, x, y, isSelected);
				j++;
				// In scroll mode, drawing stops after m_visibleItems items starting at m_topIndex.
				if (j >= m_visibleItems && m_isScroll) {
					break;
				}
			}
		} else {
			// Fills one row of m_cols items left to right, then starts the next row at the bottom
			// returned by the row's last item; j counts rows.
			int col = 0;
			int j=0;
			int yTop = y;
			int xLeft = x;
			for (int i = m_topIndex; i < size; i++) {
				MenuItem item = m_menus.get(i);
				XPaintAttr attr = m_itemRegular; 
				boolean isSelected = false;
				
				if (!item.m_enabled ) {
					attr = m_itemDisabled;
				} else if (i == m_indexDown) {
					attr = m_itemDown;
				} else if (i == m_index) {
					attr = m_itemSelected;
					isSelected = true;
				}
				
				y = item.draw(g, attr, x, yTop, isSelected);
				col++;
				if (col < m_cols) {
					x = x + m_width + w;
				} else {
					j++;
					if (j >= m_visibleItems && m_isScroll) {
						break;
					}
					col = 0;
					x = xLeft;
					yTop = y;
				}
			}
		}
		// footer
		x = 0;
		// The first pass finds the widest non-empty line, so all footer lines share one centred
		// left edge.
		for (String s : m_footer) {
			if (!BaseLib.isEmpty(s)) {
				w = g.getTextWidth(s);
				if (x < w) {
					x = w;
				}
			}
		}
		// The footer starts one text line below the last y left by the item loop.
		y += g.getTextHeight();
		x = (width - x) / 2;
		for (String s : m_footer) {
			if (!BaseLib.isEmpty(s)) {
				g.drawText(x, y, s, m_clrFooter);
				y += g.getTextHeight();
			}
		}

	}

	/**
	 * 'D', 'U', 'R' and 'L' move the index, while '#' and ' ' activate the current item. Any other
	 * key jumps by first letter. It returns false only when that jump finds no match, and
	 * otherwise repaints and returns true, even if the index did not move.
	 */
	public final boolean onKey(char keyCode, int steps) {
		boolean result = false;

		int n = m_menus.size();
		int rowsPerColumn = Math.max(1, n / m_cols);

		switch (keyCode) {
		case 'D': {
			if (m_isScroll) {
				// Moves only when all steps fit before the end, then advances the window until the
				// index is inside it. For example, n 20, 8 visible, top 0, index 6 and 3 steps
				// give index 9 and top 2.
				if (m_index < n - steps) {
					m_index += steps;
					while (m_index >= m_topIndex + m_visibleItems) {
						m_topIndex++;
					}
				}
			} else {
				// Without scrolling, the index wraps from the last item to the first.
				if (m_index < n - 1) {
					m_index++;
				} else {
					m_index = 0;
				}
			}
			break;
		}
		case 'U': {
			if (m_isScroll) {

				// If fewer than steps remain above, the index and the window return to the top;
				// otherwise the window top follows the index upward.
				if (m_index > 0) {
					if (m_index < steps) {
						m_index = 0;
						m_topIndex = 0;
					} else {
						m_index -= steps;
						if (m_index <= m_topIndex) {
							m_topIndex = m_index;
						}
					}
				}
			} else {
				if (m_index > 0) {
					m_index--;
				} else {
					m_index = n - 1;
				}
			}
			break;
		}
		// From the last item, it wraps to 0. Otherwise one step in scroll mode, or one column
		// right. Past the end, it lands in the first column. For example, n 7, 3 rows and index 5
		// give 8, then 8 % 3 + 1 = 3.
		case 'R': {
			if (m_index == n - 1) {
				m_index = 0;
				m_topIndex = 0;
			} else {
				if (m_isScroll) {
					m_index += 1;
				} else {
					m_index += rowsPerColumn;
				}
				if (m_index >= n) {
					m_index = m_index % rowsPerColumn;
					m_index++;
					if (m_index >= n) {
						m_index = 0;
					}
				}
			}
			break;
		}
		case 'L': {

			// From the first item, it wraps to the last, and in scroll mode shows the last page of
			// m_visibleItems rows.
			if (m_index == 0) {
				m_index = n - 1;
				if (m_isScroll) {
					m_topIndex = n - m_visibleItems;
				}

			} else {
				if (m_isScroll) {
					m_index -= 1;
				} else {
					m_index -= rowsPerColumn;
				}
				// A negative result wraps by n - 1. For example, n 7, 3 rows and index 1 give -2,
				// then -2 + 6 = 4.
				if (m_index < 0) {
					m_index = m_index + n - 1;
				}
			}
			break;
		}
		case '#':
		case ' ': {
			MenuItem item = m_menus.get(m_index);
			if (item.m_enabled && item.m_visible) {
				selectItem(item, m_index);
			}
			break;
		}
		default: {
			if (!getMenuIndexForKey(keyCode)) {
				return result;
			}
			break;
		}
		}
		Env.me.repaint();
		return true;
	}

	public final boolean onKey(char keyCode) {
		// The step count is m_cols, so in a single-column menu each key moves one row.
		return onKey(keyCode, m_cols);
	}

	/**
	 * Called on the newly opened submenu with a path that already ends with the opening item, plus
	 * that item's name.
	 */
	public abstract void onNewMenu(String path, String name);

	/**
	 * Called for a plain item with its name, its list position and its tag (0 unless one was
	 * given).
	 */
	public abstract void onSelect(String name, int index, int tag);

	public class MyMenuComparator implements Comparator<MenuItem> {

		@Override
		public int compare(MenuItem o1, MenuItem o2) {
			return o1.m_name.compareTo(o2.m_name);
		}
	}

	/**
	 * As an inner class, an item reads its owning menu's layout fields, so sizes and hit bounds
	 * follow that menu's latest paint.
	 */
	final class MenuItem {
		/**
		 * Height and top-left corner from the last draw, used by isHas.
		 */
		int m_heightItem;
		int m_widthItem;
		int m_xItem;
		int m_yItem;
		public String m_name = null;
		public MyMenu m_menu = null;
		public boolean m_enabled = true;
		public boolean m_visible = true;
		public int m_itag = 0;
		public XImage m_image = null;
		public XImage m_image_down = null;
		public XImage m_image_disable = null;
		/**
		 * The name is split on ';' into lines on first measure and cached, so a later change to
		 * m_name does not change the lines.
		 */
		String[] m_rows = null;
		public int m_index = 0;
		public int m_box_w = 0;
		public int m_box_h = 0;

		public MenuItem() {
		}

		public MenuItem(String name) {
			this();
			m_name = name;
			m_menu = null;
		}

		/**
		 * Width of the item's image or the default image, raised to the widest image added to the
		 * menu; it is 0 when there is no image at all.
		 */
		final int getImageWidth() {

			int w = 0;

			XImage img = m_image;
			if (img == null) {
				img = m_defaultImage;
			}

			if (img != null) {
				w = img.getWidth();
			}

			if (w < m_imageWidth) {
				w = m_imageWidth;
			}
			return w;
		}

		final int calculateWidth(XoGraphics g) {
			int i;
			int w;

			m_widthItem = 0;
			if (m_rows == null) {
				m_rows = m_name.split(";");
			}
			for (i = 0; i < m_rows.length; i++) {
				w = g.getTextWidth(m_rows[i]);
				if (w > m_widthItem) {
					m_widthItem = w;
				}
			}
			XImage img = m_image;
			if (img == null) {
				img = m_defaultImage;
			}
			if (img != null) {
				if (m_menuStyle == BUTTON_STYLE) {
					m_widthItem += getImageWidth();
					m_widthItem += c_NX_IM_TEXT;
				}
			}
			return m_widthItem;
		}

		final int calculateHeight() {
			if (m_rows == null) {
				m_rows = m_name.split(";");
			}
			return m_rows.length;
		}

		/**
		 * Bounds are inclusive; the width is the menu's column width and the height is this item's
		 * last drawn height.
		 */
		final boolean isHas(int x, int y) {
			return x >= m_xItem && y >= m_yItem && x - m_xItem <= m_width
					&& y - m_yItem <= m_heightItem;
		}

		/**
		 * Chooses the pressed image for the pressed item and the disabled image for a disabled
		 * item, falling back to the normal and then the default image. calculateSizes must run
		 * first so m_rows is set.
		 */
		final int draw(XoGraphics g, XPaintAttr attr, int x, int y, boolean isSelected) {
			if (!m_visible) {
				return y;
			}
			
			int xt, yt;
			XImage img = m_image;
			
			if (m_index == m_indexDown) {
				if (m_image_down != null) {
					img = m_image_down;
				}
			} else if (!m_enabled && m_image_disable != null) {
				img = m_image_disable;
			} 

			if (img == null) {
				img = m_defaultImage;
			}

			int n = m_rows.length;
			m_heightItem = m_menuItemHeight * n;
			m_heightItem += c_HY;

			if (m_menuStyle == BUTTON_STYLE) {
				g.drawBox(x, y, m_width, m_heightItem, attr);
			} 

			xt = x + m_width / 2;
			yt = y;
			// In button style, the text block is centred in the column and shifted right by the
			// image width; a pressed item moves its text 2 pixels down.
			if (m_menuStyle == BUTTON_STYLE) {
				if (img != null) {
					xt += getImageWidth();
				}
				xt -= m_widthItem / 2;
				yt += m_menuItemHeight + c_HY / 2;
				if (m_index == m_indexDown) {
					yt += 2;
				}
			} else {
				// In icon style, the text sits below the image, so an image or default image must
				// exist.
				yt += img.getHeight();
				yt += m_menuItemHeight;
			}
			for (int i = 0; i < n; i++) {
				if (m_menuStyle == ICON_STYLE) {
					xt = x
							+ (m_width - g.getTextWidth(m_rows[i])) / 2;
				}
				if (m_enabled) {
					if (isSelected && m_menuStyle == ICON_STYLE) {
						g.drawText(xt, yt, m_rows[i], m_clrTextSel);
					} else {
						g.drawText(xt, yt, m_rows[i], m_clrText);
					}
				} else {
					g.drawText(xt, yt, m_rows[i], m_clrTextDisabled);
				}

				yt += m_menuItemHeight;
			}
			// In button style, the image is centred on the first text line, placed before the text
			// for 'C' or at the left edge otherwise. In icon style, it is centred horizontally at
			// the item's top.
			if (img != null) {
				int yImage = y;
				if (m_menuStyle == BUTTON_STYLE) {
					yImage += m_menuItemHeight / 2;
					yImage += c_HY / 2;
					yImage -= img.getHeight() / 2;
					if (IMAGE_ALIGN == 'C') {
						xt = xt - getImageWidth() - c_NX_IM_TEXT;
					} else {
						xt = x + c_NX_IM_TEXT;
					}
				} else {
					xt = x
							+ (m_width - getImageWidth()) / 2;
				}
				g.drawImage(xt, yImage, img);
			}

			if (m_box_w > 0 && m_box_h > 0) {
				if (m_boxAttr == null) {
					m_boxAttr = new XPaintAttr();
					m_boxAttr.setA(100, 100, 110);
					m_boxAttr.setB(100, 100, 110);
					m_boxAttr.setEdge(0, 0, 0);
				}
				g.drawBox(x, y, m_box_w, m_box_h, m_boxAttr);
			}

			// Stores the position for hit testing and returns the y just below the item.
			m_xItem = x;
			m_yItem = y;
			y += m_heightItem;
			return y;
		}
	}
}
