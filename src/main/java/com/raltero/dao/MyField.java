/*
 * Holds one column's name, type code and null flag, all set by the constructor; only the name and
 * the null flag are read back here.
 */
package com.raltero.dao;

/**
 * One column of a MyTable: type 1 is integer, any other type is text.
 */
public class MyField {
	protected String m_name;
	protected int m_type;
	protected boolean m_isNull = true;

	public MyField(String name, int type, boolean isNull){
		m_name = name;
		m_type = type;
		m_isNull = isNull;
	}
	public String getName(){
		return m_name;
	}
	public boolean isNull(){
		return m_isNull;
	}
}
