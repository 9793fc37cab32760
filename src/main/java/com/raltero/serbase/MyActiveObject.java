package com.raltero.serbase;

import java.util.ArrayList;

/**
 * The object which should recognize command message to change state
 */
public class MyActiveObject {
	// The current working object like current text window or table
	protected static MyActiveObject _active = null;
	protected boolean m_isActive = false;

	/**
	 * return currently active application window or table
	 */
	public static MyActiveObject getActiveObject() {
		return _active;
	}

	/**
	 * set active current object
	 */
	public void setActive(boolean f) {
		// At most one object is active at a time; activating this one clears the previous object's
		// flag. setActive(false) leaves _active pointing at this object.
		if (f) {
			if (_active != null) {
				_active.m_isActive = false;
			}
			_active = this;
		}
		m_isActive = f;
	}

	public boolean isActive() {
		return m_isActive;
	}

	/**
	 * command with key words as a puert argumnets
	 */
	public boolean command(ArrayList<String> params) {
		// The default recognizes no command and returns false; subclasses override it.
		return false;
	}
}
