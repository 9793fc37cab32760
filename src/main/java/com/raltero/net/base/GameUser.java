/*
 * Holds one listed player: numeric ID, name and rating, with string setters parsed by Parse.atoi;
 * toString joins name, rating and ID with dashes, e.g. "name-1500-7".
 */
package com.raltero.net.base;

import com.raltero.serbase.Parse;

public class GameUser
{
	int		_id	= 0;
	String	_name	= null;
	int		_rating	= 0;

	public final int getID() {return _id;}
	public final void setID(int id) {_id = id;};
	public final void setID(String id) {_id = Parse.atoi(id);};
	public final String getName() {return _name;}
	public final void setName(String name) {_name = name;};
	public final int getRating() {return _rating;}
	public final void setRating(int rating) {_rating = rating;};
	public final void setRating(String rating) {_rating = Parse.atoi(rating);};

	@Override
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append(_name);
		s.append("-");
		s.append(_rating);
		s.append("-");
		s.append(_id);
		return s.toString();
	}
}
