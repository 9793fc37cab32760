/*
 * Connection hooks MyDB calls to fill empty quote and tip tables and after building tables.
 */
package com.raltero.dao;

import com.raltero.serbase.MyDatabase;

public interface XDbAble extends MyDatabase {

	boolean loadQuotes();
	boolean loadTips();
	void afterCreate();

}
