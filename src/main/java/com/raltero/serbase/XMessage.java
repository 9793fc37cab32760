/*
 * Chat message with an actor; every message whose actor is not UNKNOWN joins a static history
 * capped at ten, oldest dropped first, which getHistory prints newest first.
 */
package com.raltero.serbase;

import java.util.Iterator;
import java.util.LinkedList;

public class XMessage {
	
	public static final int m_sizeOfHistry = 10; // msg histry size;
	
	public static final int COMPUTER = 0;
	public static final int MAN = 1;
	public static final int UNKNOWN = 2;
	
	static LinkedList<XMessage> m_history = new LinkedList<XMessage>();

	protected int m_actor = COMPUTER;
	protected String 	m_message;
	
	public XMessage(String msg, int actor) { 

		m_message = msg;
		
		if (actor != UNKNOWN) {
			
			m_actor = actor;	
			
			m_history.add(this);
			// remove() takes the head, which is the oldest entry.
			while (m_history.size() > m_sizeOfHistry){ 
				m_history.remove();
			}
		}
	}     

	public final static void clear() {	
		m_history.clear();
	}

	public String 	toString() {
		
		if (m_actor == UNKNOWN) {
			return m_message;
		} else if (m_actor == COMPUTER) {
			// Computer lines are prefixed with the current application's name, user lines with
			// "You".
			return (MyAppl.c_current.getName() + ">" + m_message);
		} else { 
			return ("You" + ">" + m_message);
		}
	}
	
	public static String getHistory() {
		
		Object[] oa = m_history.toArray();
		StringBuffer sb = new StringBuffer();
		
		int size = m_history.size();
		while(size > 0) {
			
			// Walks the array backwards, so the newest message comes first, one per line.
			sb.append(oa[--size]);
			sb.append("\n");			
		}
		
		return sb.toString();
	}
	
	public static boolean isExists(Statement s) {
		boolean ret = false;
		for (Iterator<XMessage> iterator = m_history.iterator(); iterator.hasNext();) {
    		XMessage msg_hs = iterator.next();
    		// A null statement never matches.
    		if (s != null && msg_hs.m_message.equals(s.m_message)) {
    			ret = true;
			} 			
    	}
		
		return ret;
	}	
}
