/*
 * Test helper that reads MyMenu's private m_menus list by reflection and reports what a user would
 * see: the visible, enabled labels, the submenu behind a label, and the highlighted item's label.
 * A reflection failure becomes an AssertionError, so the test fails.
 */
package com.raltero.serbase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What an in-view menu offers, as the user reads it: item labels, their submenus, enabled and visible. */
public final class MenuHelp {
	private MenuHelp() {}

	@SuppressWarnings("unchecked")
	private static List<MyMenu.MenuItem> items(MyMenu m) {
		try {
			Field f = MyMenu.class.getDeclaredField("m_menus");
			f.setAccessible(true);
			return (List<MyMenu.MenuItem>) f.get(m);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Labels of the visible, enabled items. */
	public static List<String> labels(MyMenu m) {
		List<String> out = new ArrayList<>();
		for (MyMenu.MenuItem i : items(m)) if (i.m_visible && i.m_enabled) out.add(i.m_name);
		return out;
	}

	/** The submenu an item opens, or null for a plain item. */
	public static MyMenu sub(MyMenu m, String label) {
		// The first item with that label wins, whether visible or not, and an unknown label fails
		// the test.
		for (MyMenu.MenuItem i : items(m)) if (i.m_name.equals(label)) return i.m_menu;
		throw new AssertionError("no item " + label);
	}

	/** Label of the highlighted item. */
	public static String highlighted(MyMenu m) {
		// A negative getIndex means nothing is highlighted.
		return m.getIndex() < 0 ? null : items(m).get(m.getIndex()).m_name;
	}
}
