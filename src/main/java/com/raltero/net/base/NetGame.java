/*
 * Holds one listed game: its ID, two player IDs, two player names and a type label, with the
 * string ID setters parsed by Parse.atoi.
 */
package com.raltero.net.base;

import com.raltero.serbase.Parse;

public class NetGame
{
	int _id = 0;
	int _idX =  0;
	int _idO = 0;
	public final int getID() {return _id;}
	public final void setID(int id) {_id = id;}
	public final void setID(String id) {_id = Parse.atoi(id);}
	public final int getIDX() {return _idX;}
	public final void setIDX(int id) {_idX = id;}
	public final void setIDX(String id) {_idX = Parse.atoi(id);}
	public final int getIDO() {return _idO;}
	public final void setIDO(int id) {_idO = id;}
	public final void setIDO(String id) {_idO = Parse.atoi(id);}
	public final void setNameX(String name) {_playerX = name;}
	public final void setNameO(String name) {_playerO = name;}
	public final String getNameX() {return _playerX;}
	public final String getNameO() {return _playerO;}
	public final String getType() {return _type;}
	public final void setType(String s) {_type = s;};

	@Override
	public String toString()
	{
		// Gives the two names separated by a space; an unset name prints as "null".
		StringBuffer s = new StringBuffer();
		s.append(_playerX);
		s.append(" ");
		s.append(_playerO);
		return s.toString();
	}

	String _playerX;
	String _playerO;

	/**
	 * Stays null unless set; FICS rows with an unrecognised type leave it null.
	 */
	String _type = null;
}
