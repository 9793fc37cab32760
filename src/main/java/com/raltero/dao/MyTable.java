/*
 * Base table that generates DDL from its field list and runs drop, delete, existence and count
 * queries against a MyDatabase passed in per call. m_count caches the last row count and is reset
 * by drop and truncate; onDrop and onDelete let subclasses veto those operations.
 */
package com.raltero.dao;

import com.raltero.serbase.MyDatabase;

import java.util.ArrayList;

public class MyTable {
	protected String m_name;
	protected int m_count = 0;
	protected ArrayList<MyField> m_fields = new ArrayList<MyField>();

	public MyTable(){
	}
	public MyTable(String name){
		m_name = name;
	}
	public String create(){
		StringBuffer sql = new StringBuffer();
		sql.append("create table ");
		sql.append(m_name);
		sql.append("(");
		// Fields are comma-joined; type 1 maps to integer and any other to text, e.g. 'create
		// table T(id integer not null,name text)'.
		int i = 0;
		for(MyField f : m_fields){
			if(i != 0){
				sql.append(",");
			}
			i++;
			sql.append(f.getName());
			sql.append(" ");
			if(f.m_type == 1){
				sql.append("integer");
			}else{
				sql.append("text");
			}
			if(f.isNull() == false){
				sql.append(" not null");
			}
		}
		sql.append(")");
		return sql.toString();
	}
	public boolean onDrop(){//override if needed
		return true;
	}
	public boolean onDelete(){//override if needed
		return true;
	}
	public final boolean drop(MyDatabase db){
		boolean ret = false;
		if(onDrop()){
			try {
				m_count = 0;
				// The statement's result is ignored; true means only that onDrop allowed it and
				// nothing threw.
				db.execute ("drop table " + m_name);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;

	}
	public final boolean truncate(MyDatabase db){
		boolean ret = false;
		if(onDelete()){
			m_count = 0;
			ret = db.execute ("delete from " + m_name);
		}
		return ret;
	}
	public final boolean isEmtpy(MyDatabase db){
		// A positive cached count answers without a query; a failed count of -1 is treated as
		// empty.
		return (m_count > 0 || count(db, null) > 0) ? false : true;
	}
	public final boolean isExists(MyDatabase db){
		StringBuffer q = new StringBuffer();
		q.append("SELECT name FROM sqlite_master WHERE type='table' AND name='");
		q.append(m_name);
		q.append("'");
		boolean ret = false;
		if(db.open(q.toString())){
			ret = db.read();
			db.close();
		}
		return ret;
	}
	public final int count(MyDatabase db, String aWhere){
		StringBuffer q = new StringBuffer();
		q.append("select count(*) from ");
		q.append(m_name);
		// aWhere follows the table name after a space, so it must include the 'where' keyword.
		if(aWhere != null){
			q.append(' ');
			q.append(aWhere);
		}
		if(db.open(q.toString())){
			if(db.read()){
				m_count = db.getIntField(0);
			}else{
				m_count = 0;
			}
			db.close();
		}else{
			m_count = 0;
			return -1;
		}
		return m_count;
	}

}
