/*
 * Adapts Android's SQLiteOpenHelper to the MyDatabase contract: the constructor opens a writable
 * database at once, so the helper runs the subclass's create() for a new database or a version
 * change. Queries share one cursor, so calls must go open, then read and getField, then close, one
 * query at a time. The transaction methods wrap SQLiteDatabase's own begin, mark-successful and
 * end calls.
 */
package com.raltero.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltero.ser.BaseAndroidGame;
import com.raltero.serbase.MyDatabase;

public abstract class ADatabase implements MyDatabase {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Points at the most recently constructed instance; each constructor call overwrites it.
	 */
	public static ADatabase me = null;
	protected Context m_context = null;
	protected Cursor m_cursor = null;
	protected String m_name = null;
	protected SQLiteDatabase m_db = null;
	protected boolean m_isUpgrade = false;
	private MyDatabaseHelper m_dbHelper = null;

	private class MyDatabaseHelper extends SQLiteOpenHelper {

		public MyDatabaseHelper(Context context) {
			super(context, m_name, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs inside getWritableDatabase, before the constructor has stored its
			// result, so create() needs m_db set here to reach the new database.
			m_db = db;
			create();
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change rebuilds through create(); the flag, read through isUpgrade(),
			// marks this path as an upgrade rather than a first creation.
			m_isUpgrade = true;
			m_db = db;
			create();
		}
	}

	public final boolean isUpgrade() {
		return m_isUpgrade;
	}
	public ADatabase(String name){
		me = this;
		m_context = BaseAndroidGame.me().getContex();
		m_name = name;
		m_dbHelper = new MyDatabaseHelper(m_context);
		m_db = m_dbHelper.getWritableDatabase();
	}
	@Override
	public boolean connect(String name) {
		boolean ret = true;
		// The constructor always builds a helper, so the name argument only takes effect if the
		// helper is absent.
		if(m_dbHelper == null){
			m_name = name;
			m_dbHelper = new MyDatabaseHelper(m_context);
		}
		try {
			m_db = m_dbHelper.getWritableDatabase();
		} catch (SQLException e) {
			onError(1);
			m_db = null;
			ret = false;
		}
		return ret;
	}
	@Override
	public void disconnect(){
		if(m_db != null){
			m_db.close();
			m_db = null;
		}
	}
	@Override
	public boolean execute(String sql) {
		boolean ret = true;
		try {
			m_db.execSQL (sql);
		} catch (Exception e) {
			onError(2);
			ret = false;
		}
		return ret;
	}
	// caller must call close() !!
	@Override
	public int getIntField(int idx){
	    if (m_cursor != null){
	    	// A NULL column reads as 0, the same as when no query is open.
	    	if(m_cursor.isNull(idx)){
	    		return 0;
	    	}
	        return m_cursor.getInt (idx);
	    }
		return 0;
	}
	@Override
	public String getField(int idx) {
	    if (m_cursor != null)
	        return m_cursor.getString (idx);
		return null;
	}
    @Override
	public boolean open(String sql) {
    	boolean ret = true;
    	try {
    		// The new cursor becomes the one read(), getField() and getIntField() work on until
    		// close().
    		m_cursor = m_db.rawQuery (sql, null);
    	} catch (Exception e) {
    		m_cursor = null;
    		onError(3);
    		ret = false;
    	}
		return ret;
	}
    @Override
	public void close(){
    	if(m_cursor != null){
    		m_cursor.close();
    		m_cursor = null;
    	}
    }
    @Override
	public boolean read() {
    	if (m_cursor != null){
	       return m_cursor.moveToNext();
    	}
    	return false;
	}
	@Override
	public boolean beginTran() {
		m_db.beginTransaction();
		return true;
	}

	@Override
	public boolean commitTran() {
		m_db.setTransactionSuccessful ();
		m_db.endTransaction ();
		return true;

	}

	@Override
	public void rollBack() {
		// Ending without setTransactionSuccessful discards the changes made since beginTran().
		m_db.endTransaction ();
	}
	public final SQLiteDatabase getSqlLite(){
		return m_db;
	}
}
