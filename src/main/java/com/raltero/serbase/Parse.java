package com.raltero.serbase;

import java.text.NumberFormat;

/**
 * Parse is class for parsing simple types.
 */
public final class Parse {
	/**
	 * This one status is shared by every parse method and reset by each call, so read it right
	 * after the call it belongs to.
	 */
	public static int c_iStatus = 0;
	/**
	 * status of parsing, if 0 no error
	 */
	public static int status() {
		return c_iStatus;
	}
	/**
	 * It converts string to int
	 * @param s-string to be converted to int value
	 */
	public static int atoi(String s) {
		int i = 0;
		c_iStatus = 0;
		try {
			if (s == null || s.length() == 0)
				;
			else {
				// One leading '0' is removed, so "012" parses as 12.
				if (s.charAt(0) == '0' && s.length() > 1)
					s = s.substring(1);
				NumberFormat f = NumberFormat.getInstance();
				// NumberFormat follows the default locale and reads the leading number only. In an
				// English locale, "1,234" gives 1234 and "12abc" gives 12. Fractions are
				// truncated.
				i = f.parse(s).intValue();
			}
		}
		catch (Exception ex) { 
			c_iStatus = -1;
		}
		return i;
	}
	/**
	 * It converts string to long
	 * @param s-string to be converted to long value
	 */
	public static long atol(String s) {
		long l = 0;
		c_iStatus = 0;
		try {
			// A null argument throws here, is caught, and returns 0 with status -1.
			if (s.length() == 0)
				;
			else {
				if (s.charAt(0) == '0' && s.length() > 1)
					s = s.substring(1);
				NumberFormat f = NumberFormat.getInstance();
				l = f.parse(s).longValue();
			}
		}
		catch (Exception ex) { 
			c_iStatus = -1;
		}
		return l;
	}
	/**
	 * It converts hex string to int
	 * @param s - string to be converted to int
	 */
	public static int atox(String s) {
	    int v = 0;
	    c_iStatus = 0;
	    try {

			if (BaseLib.isEmpty(s))
				;
			else	{

		    	    // Accepts plain hex digits with an optional sign, so "ff" gives 255. A "0x"
		    	    // prefix fails with status -1.
		    	    v = Integer.parseInt(s,16);
		    	}
	    }

	    catch (Exception ex) { 

	        System.out.println("Can not convert string to integer:" + s + "," + ex);
		    c_iStatus = -1;	    
	    }
		return v;
	}
	/**
	 * It converts string to double value
	 * @param s - string to be converted to double
	 */
	public static double atof(String s) {
		c_iStatus = 0;
		double dbl;
		try {
			NumberFormat f = NumberFormat.getInstance();
			dbl = f.parse(s).doubleValue();
		}
		catch (Exception ex) { 
			c_iStatus = -1;
			dbl = 0;
		}
		return dbl;
	}
	/**
	 * It converts seconds to minutes in format (minutes:seconds)
	 * @param s - seconds to be converted to minutes
	 */
	public static String secondsToTime(int s) {
		// Gives minutes:seconds with two-digit padding, so 125 gives "02:05". Minutes are not
		// wrapped into hours.
		int m = s / 60;
		int f = s - m * 60;
		StringBuffer sb = new StringBuffer();
		if (m < 10)
			sb.append("0");
		sb.append(m);
		sb.append(":");
		if (f < 10)
			sb.append("0");
		sb.append(f);
		return sb.toString();
	}
	/** 
	 * It converts char to integer
	 */
	public static int charToInt(char x) {
		int i;
		c_iStatus = 0;
		switch (x) {
		case '0': i = 0; break;
		case '1': i = 1; break;
		case '2': i = 2; break;
		case '3': i = 3; break;
		case '4': i = 4; break;
		case '5': i = 5; break;
		case '6': i = 6; break;
		case '7': i = 7; break;
		case '8': i = 8; break;
		case '9': i = 9; break;
		// Any non-digit returns 0 and sets the status to -1.
		default:  c_iStatus = -1; i = 0;
		}
		return i;
	}
}
