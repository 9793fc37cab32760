package com.raltero.xo.free;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.shadows.ShadowAlertDialog;

/** The action bar's options menu as the activity builds it, and the last dialog's text. */
final class OptionsHelp {
	private OptionsHelp() {}

	/** Builds and prepares the options menu, and returns its item (null if it is disabled). */
	static MenuItem item(MainActivity a, int id) {
		Menu m = new MenuBuilder(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		MenuItem mi = m.findItem(id);
		return mi.isEnabled() ? mi : null;
	}

	/** Selects an enabled options item as the action bar does. */
	static void select(MainActivity a, int id) {
		MenuItem mi = item(a, id);
		if (mi == null) throw new AssertionError("options item disabled: " + id);
		a.onOptionsItemSelected(mi);
		Host.settle();
	}

	static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
