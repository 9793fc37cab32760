package com.raltero.serbase;

/**
 * Simple class for handling messages based on their ID represented by index.
 */

public class MyMsg {

	/**
	 * Language IDs are indexes from 0 up to LanguageTotal - 1; tell() in MyTextToSpeech only
	 * speaks when LanguageCurrent is LN_EN.
	 */
	public static final int LN_EN = 0;
	public static final int LN_RS = 1;
	public static final int LanguageTotal = 2;
	public static int LanguageCurrent = LN_EN;
	public static boolean LanguageDefault = true;
	public static MyMsg[] _messages = null;
	public static final String[] Month_Name = {
	"January","February","March","April","May","June","July","August","September","October","November","December"
	};
	/**
	 * The month is zero-based, as in Calendar.MONTH: 0 gives "January", 11 gives "December".
	 * Values outside 0..11 throw.
	 */
	public static String getMonthName(int month) {
		return Month_Name[month];
	}
	/**
	 * Index of the message in the list of LN_EN, LN_RS, etc..
	 */
	public int m_index = 0;
	/**
	 * It is resource name to have matching images(i.e. morning.png, etc)
	 */
	public String m_resource = "";
	public XImage m_image = null;
	String m_message;
	/**
	 * @return the value
	 */
	public final String getValue() {
		return m_message;
	}

	public MyMsg() {

	}
	public MyMsg(String value) {
		m_message = value;
	}
	public MyMsg(String value,int index) {
		m_message = value;
		m_index = index;
	}
	public MyMsg(String value,int index,String res) {
		m_message = value;
		m_index = index;
		m_resource = res;
	}
	public MyMsg(String value,XImage image) {
		m_message = value;
		m_image =image;
	}
/* ---------------------------------------------------------
 *                 Static Functions
 * ---------------------------------------------------------*/
	/**
	 * It create list of messages with preset size.
	 * @param size-size of the messages collection
	 */
	public static boolean create(int size) {
		boolean f = false;
		if (_messages == null) {
			_messages = new MyMsg[size];
			f = true;
		}
		return f;
		
	}
	/**
	 * It sets message at given index
	 */
	public static void set(int index,String value) {
		// Creates the entry on first use. The XImage overload below has no such step, so it needs
		// the entry to exist already.
		if (_messages[index] == null)
			_messages[index] = new MyMsg();
		_messages[index].m_message = value;
	}
	public static void set(int index,XImage image) {
		_messages[index].m_image = image;
	}
	/**
	 * It returns Message object for selected ID
	 * @param index - ID of messages
	 */
	public static MyMsg item(int index) {
		return _messages[index];
	}
	/**
	 * It gets string message from the list based on its identifier.
	 * @param index - ID of message from the collection
	 */
	public static String get(int index) {
		return _messages[index].m_message;
	}
	/** 
	 * It returns is index part of msg
	 */
	public static boolean isHas(int index, String msg) {
		// True when the stored message occurs anywhere inside msg. An empty stored message always
		// matches.
		return msg.indexOf(_messages[index].m_message) >= 0;
	}
	/**
	 * It checks if two message identified with IDs are same.
	 * @param i0 - id of first message
	 * @param i1 - id of secon message
	 * @return true if messages are identical
	 */
	public static boolean isEqual(int i0, int i1) {
		return _messages[i1].m_message.equals(_messages[i0].m_message);
	}
	/** 
	 * It checks if messages are same
	 */
	public static boolean isEqual(String msg, int index) {
		return _messages[index].m_message.equals(msg);
	}
	public static boolean isEqual(int index, String msg) {
		return _messages[index].m_message.equals(msg);
	}
	/** 
	 * It gets message with parameter set in
	 * @param index - message identifier
	 * @param par0 - first parameter to put in message
	 * @return string of the message modified by parameter par0
	 */
	public static String get(int index,String par0) {
		// Replaces every "(0)" in the message, so "Hello (0)" with "Bob" gives "Hello Bob".
		return _messages[index].m_message.replace("(0)", par0);
	}
	/** 
	 * It gets message with parameter set in
	 * @param index - message identifier
	 * @param par0 - first parameter
	 * @param par1 - second parameter
	 * @return string of message replaced with first and second parameter
	 */
	public static String get(int index,String par0,String par1) {
		// Placeholders are replaced in order, so a "(1)" inside par0 is also replaced by par1.
		return _messages[index].m_message.replace("(0)", par0).replace("(1)", par1);
	}
	public static String get(int index,String par0,String par1,String par2) {
		return _messages[index].m_message.replace("(0)", par0).replace("(1)", par1).replace("(2)", par2);
	}
	public static String get(int index,String par0,String par1,String par2,String par3) {
		return _messages[index].m_message.replace("(0)", par0).replace("(1)", par1).replace("(2)", par2).replace("(3)", par3);
	}
	public static String upperFirst(String s) {
		// s must have at least one character, or substring throws.
		return s.substring(0,1).toUpperCase() + s.substring(1);
	}

    public void set(XImage image) {
        m_image = image;
    }
}
