/*
 * Keeps reply variants: set splits text on ';' and appends the parts, accumulating over calls, and
 * toString picks one at random, or null when empty.
 */
package com.raltero.serbase;

import java.util.ArrayList;

public class Phrase {

	ArrayList<String> _messages = new ArrayList<String>();
	
	public void set(String msg) {
		
		String[] messages = msg.split(";");
		for (String element: messages) {
			_messages.add(element);
		}
	}
	
	public String toString() {
		
		String ret = null;
		int size = _messages.size();
		if (size == 0) {
			ret = null;
		} else {
			size = BaseLib.getRandomValue(size);
			ret = _messages.get(size);			
		}
		return ret;
	}	
}
