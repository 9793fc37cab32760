/*
 * Table bound to a MyDB that registers itself on construction and records its model number in
 * tblApplTable, so update() can rebuild it when that number rises.
 */
package com.raltero.dao;

import com.raltero.serbase.MyDatabase;

public class XTable extends MyTable {
	protected MyDB m_myDB;
	protected int m_dm;
	protected MyDatabase m_db;
	public XTable(MyDB db, String name, int dm){
		super(name);
		m_dm = dm;
		m_myDB = db;
		// Copies the owner's connection as it is now; MyDB.set() or createMe() replaces it later.
		m_db = db.m_db;
		m_myDB.addTable(this);
	}
	final void addTableToList(){
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ");
		sql.append(MyDB.TBL_APPL_TABLE);
		sql.append("(table_name,db_model) values(");
		MyDB.stringToSql(sql,m_name);
		sql.append(",");
		sql.append(m_dm);
		sql.append(");");
		m_db.execute (sql.toString());
	}
	final int count(){
		return count(m_db, null);
	}

	final boolean isUpdateNeeed(){
		boolean ret = true;
		StringBuffer q = new StringBuffer();
		q.append("select 1 from ");
		q.append(MyDB.TBL_APPL_TABLE);
		q.append(" where table_name=");
		MyDB.stringToSql(q,m_name);
		q.append(" and db_model < ");
		q.append(m_dm);
		// Returns true when the query fails, and otherwise only when a listed row has a lower
		// model than m_dm.
		if(m_db.open(q.toString())){
			ret = false;
			if(m_db.read()){
				ret = true;
			}
			m_db.close();
		}
		return ret;
	}
	public void initialLoad(){ // override if necessary
	}
	public final boolean createMe(){
		boolean ret = false;
		if(m_db == null){
			m_db = m_myDB.m_db;
		}
		// An existing table is dropped first, so its rows are discarded before create() runs.
		if(isExists(m_db)){
			drop(m_db);
		}
		if(m_db.execute (create())){
			initialLoad();
			ret = true;
		}
		return ret;
	}

}
