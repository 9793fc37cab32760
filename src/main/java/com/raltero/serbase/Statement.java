/*
 * A chat line split into words for pattern matching; each one is kept in a ten-entry history,
 * newest last, which find searches from newest to oldest by text or by tagged pattern source.
 */
package com.raltero.serbase;

import java.util.LinkedList;

class Statement extends XMessage {
	
	static LinkedList<Statement> m_history = new LinkedList<Statement>();

	String[] m_words = null;
	int		 m_size = 0;	
	
	boolean  m_isQuestion = false;
	Statement m_related = null;
	Pattern m_pattern = null;
			
	public Statement(String msg, int actor) {
		super(msg, actor);
		
		// Any '?' marks a question and is dropped with the rest before splitting; m_message keeps
		// the full text.
		int pos = msg.indexOf('?');
		if (pos >= 0) {
			msg = msg.substring(0, pos).trim();
			m_isQuestion = true;
		} else {
			m_isQuestion = false;
		}
		
		m_words = msg.split(" ");
		m_size = m_words.length;
		m_history.add(this);
		if(m_history.size() > m_sizeOfHistry)
			m_history.remove(0);
	}
	
	public static Statement find(String s) {
		
		int size = m_history.size();
		while(size > 0) {
			Statement st = m_history.get(--size);
			if (st.m_message.equals(s))
				return st;
		}
		
		return null;
	}

	public static Statement find(Pattern pt) {
		
		int size = m_history.size();
		while(size > 0) {
			Statement st = m_history.get(--size);
			if (st.m_pattern == null)
				continue;

			if (st.m_pattern.m_source.equals(pt.m_source))
				return st;
		}
		 
		return null;
	}
	
	public Statement(String msg, Statement src_st, int actor) {
		this(msg, actor);
		
		m_related = src_st;
	}	
}
