/*
 * Finds the options menu that the action bar holds by walking the activity's view tree, and works
 * on it as the action bar would. select hands an enabled item straight to the activity's handler
 * and lets the queued work run. lastMessage reads the text of the most recently shown dialog.
 */
package com.raltero.xo.free;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import org.robolectric.shadows.ShadowAlertDialog;

/** The action bar's options menu as the activity builds it, and the last dialog's text. */
final class OptionsHelp {
	private OptionsHelp() {}

	/** The item of the options menu the action bar holds, as last prepared (null if it is disabled). */
	static MenuItem item(MainActivity a, int id) {
		MenuItem mi = bar(a.getWindow().getDecorView()).findItem(id);
		return mi.isEnabled() ? mi : null;
	}

	/**
	 * Depth first: returns the menu of the first ActionMenuView found, or null when the subtree
	 * holds none.
	 */
	private static Menu bar(View v) {
		if (v instanceof ActionMenuView) return ((ActionMenuView) v).getMenu();
		// The ViewGroup test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Menu m = bar(((ViewGroup) v).getChildAt(i));
			if (m != null) return m;
		}
		return null;
	}

	/** Selects an enabled options item as the action bar does. */
	static void select(MainActivity a, int id) {
		MenuItem mi = item(a, id);
		if (mi == null) throw new AssertionError("options item disabled: " + id);
		// Calls the activity's handler directly rather than clicking the item's view.
		a.onOptionsItemSelected(mi);
		Host.settle();
	}

	static String lastMessage() {
		// Needs a dialog to have been shown; returns the message of the latest one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
