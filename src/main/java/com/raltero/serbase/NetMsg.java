/*
 * Routes text messages of the form "type:content" through registered actions, an overridable
 * onCommand hook, a database phrase table of question/answer pairs and built-in commands.
 * sendMessage queues messages and each receiveMessage() call handles the oldest; executeMessage
 * handles one at once. Static helpers create, fill and drop the phrase table, and loadPhrases
 * writes the database into the shared instance me, so me must be set before it runs. Replies are
 * recorded as XMessage or Statement objects.
 */
package com.raltero.serbase;

import com.raltero.dao.MyDB;
import com.raltero.dao.XTable;

import java.io.BufferedReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * Class for handling network messages.
 * In order to use this class put the MyDatabase reference by calling set(db) method.
 * In order to enable Action for command, instance of the Action should be put into m_actions by calling add method.
 * In order to handle new messages and commands, override onCommand and override receiveCommand in order to parse
 * your own commands.
 *
 */
public class NetMsg {
	static final public String CMD = "c";//command
	static final String TBL_PHRASES = "tblPhrases";//table name for phrares
	/**
	 * Shared instance used by the static addAction and loadPhrases; addAction does nothing while
	 * it is null.
	 */
	public static NetMsg me = null;
	protected MyDatabase m_db = null;//database
	boolean m_isStarted = false;//is class started
	LinkedList<String> m_messages = new LinkedList<String>();//all messages
	/**
	 * Tried in insertion order by receiveMessage(type, content); the first non-null answer ends
	 * processing.
	 */
	ArrayList<Action> m_actions = new ArrayList<Action>();//all actions
	/** Table of phrases */
	TblPhrase m_TblPhrase = null;
	/**
	 * The table object is built once; later calls keep the first one even with another database.
	 */
	public final void createTables(MyDB db) {
		if (m_TblPhrase == null)
			m_TblPhrase = new TblPhrase(db, TBL_PHRASES, 0);
	}
	public static final String defaultRespond(String message) {
		StringBuffer sb = new StringBuffer();
		sb.append("Your command ");
		sb.append(message);
		sb.append("  executed.");
		return sb.toString();
	}
	public static final void addAction(Action a) {
		if (me != null)
			me.add(a);
	}
	/**
	 * It set the database for reading/saving/running actions
	 * @param db - current used database
	 */
	public final void set(MyDatabase db) {
		m_db = db;
	}
	/**
	 * It adds new Action object for execution in
	 * @param a - new action
	 */
	public final void add(Action a) {
		m_actions.add(a);
	}

	public final void sendMessage(String type,String message) {
		String sMsg = type + ":" + message;
		m_messages.add(sMsg);
	}
	/**
	 * Returns false on an empty queue; otherwise removes the head entry and returns whether it was
	 * handled.
	 */
	public final Boolean receiveMessage() {
		Boolean f;
		if (m_messages.size() == 0)
			f = false;
		else {
			String msg = m_messages.getFirst();
			m_messages.remove();
			f = receiveMessage(msg);
		}
		return f;
	}
	public final Boolean executeMessage(String type,String message) {
		String sCmd = type + ":" + message;
		return receiveMessage(sCmd);
	}
	/**
	 * Speaks the answer through say, then records the question with flag 1 and the answer with
	 * flag 0.
	 */
	void addToHistory(String q,String a) {
		say(a);
		new XMessage(q, 1);
		new XMessage(a, 0);
	}
	/**
	 * Is message handling started
	 */
	public final boolean isStarted() {
		return m_isStarted;
	}

	public final boolean receiveMessage(String sCommand) {
		boolean f = false;
		// Set on every call, even when the message is malformed and ignored.
		m_isStarted = true;
		String msg = sCommand.trim();
		// Inputs under 3 characters after trimming, or without a colon, return false. For example
		// " C : time " gives type "c" and content "time".
		if (msg.length() < 3)
			;
		else {
			int i = msg.indexOf(':');
			if (i < 0)
				;
			else {
				String type = msg.substring(0,i).toLowerCase().trim();
				String content = msg.substring(i+1).trim();
				f = receiveMessage(type,content);
			}
		}
		return f;
	}
	/**
	 * Keeps a space only when the next character is not a space, so runs collapse and a trailing
	 * space is dropped. For example "a   b " becomes "a b". Only ' ' is treated this way, not
	 * tabs.
	 */
	static String removeMoreThanOneSpace(String s) {
		int n = s.length();
		StringBuffer sb = new StringBuffer();
		for (int i=0;i < n;i++) {
			char ch = s.charAt(i);
			if (ch != ' ')
				sb.append(ch);
			else if (i < n-1 && s.charAt(i+1) != ' ')
				sb.append(' ');
		}
		return sb.toString();
	}
	/**
	 * Order is actions, then onCommand, then for type "c" the phrase table (only when a database
	 * is set), then receiveCommand. Other types not taken earlier return false.
	 */
	public final boolean receiveMessage(String type,String content) {
		boolean f = true;
		String s = removeMoreThanOneSpace(content);
		for (Action a : m_actions) {
			String sa = a.action(type,s);
			if (sa != null) {
				addToHistory(s,sa);
				return f;
			}
		}
		f = onCommand(type,s);
		if (f)
			;
		else if (type.equals(CMD)) {
			if (m_db != null) {
				String Message = checkPhrase(s);
				if (Message != null) {
					// A stored answer is recorded directly, without calling say.
					new Statement(s, 1);
					new Statement(Message, 0);
					return true;
				}
			}
			f = receiveCommand(s);
		}
		else
			f = false;
		return f;
	}
	/** Handle received command */
	public boolean receiveCommand(String content) {
		boolean f = true;
		if (content.equals("clear"))
			XMessage.clear();
		else {
			if (content.equals("time")) {
				Calendar calendar = new GregorianCalendar();
				// Calendar.HOUR is the 12-hour field (0–11), so 14:05:09 prints as "Current Time:
				// 02:05:09 PM" and noon as 00.
				int h = calendar.get(Calendar.HOUR);
				int m = calendar.get(Calendar.MINUTE);
				int s = calendar.get(Calendar.SECOND);
				int i = calendar.get(Calendar.AM_PM);
				String am = (i == 0 ? "AM":"PM");
				StringBuffer sb =  new StringBuffer();
				sb.append("Current Time: ");
				if(h<10) sb.append("0");
				sb.append(h);
				sb.append(":");
				if(m<10) sb.append("0");
				sb.append(m);
				sb.append(":");
				if(s<10) sb.append("0");
				sb.append(s);
				sb.append(" ");
				sb.append(am);
				String time = sb.toString();
				addToHistory(content,time);
				return f;
			}
			if (content.equals("date")) {
				// Formats with the default locale's date style.
				DateFormat df = DateFormat.getDateInstance();	
				String date = df.format(new Date());
				addToHistory(content,date);
				return f;
			}
		}
		// "clear" also reaches this point after clearing, so it is passed to Pattern too. Any
		// rejected command adds "Unknown command: ..." and returns false.
		if (!Pattern.receiveCommand(content)) {
			new XMessage("Unknown command: " + content, 0);
			f = false;
		}
		return f;
	}
	public static void dropTables(MyDatabase db) {
		// Errors, such as the table not existing, are ignored.
		try {
			db.execute("drop table " + TBL_PHRASES);
		}
		catch (Exception ex) { }
	}

	/** Escapes single quotes for use inside an SQL string literal */
	static String escapeSql(String s) {
		// Doubling quotes keeps the literal intact, e.g. it's becomes it''s.
		return s == null ? null : s.replace("'", "''");
	}

	String checkPhrase(String question) {
		StringBuffer sql = new StringBuffer();
		sql.append("select answer,el from ");
		sql.append(TBL_PHRASES);
		sql.append(" where question=");
		sql.append("'"); sql.append(escapeSql(question)); sql.append("'");
		String s;
		// On a match, the el column is added to Pattern.m_emotionTalkLevel. The cursor is closed
		// on both paths.
		if (m_db.open(sql.toString()) && m_db.read()) {
			int l = m_db.getIntField(1);
			Pattern.m_emotionTalkLevel += l;
			s = m_db.getField(0).toString();
			m_db.close();
		}
		else {
			m_db.close();
			s = null;
		}
		return s;
	}

	/**
	 * Inserts only when the question is not yet stored, so the first answer for a question is kept
	 * and later duplicates are skipped.
	 */
	public static void savePhrase(MyDatabase db,String question,String answer,int el) {
		StringBuffer sqlE = new StringBuffer();
		sqlE.append("select 1 from ");
		sqlE.append(TBL_PHRASES);
		sqlE.append(" where question=");
		sqlE.append("'"); sqlE.append(escapeSql(question)); sqlE.append("'");
		boolean f = false;
		if (db.open(sqlE.toString()) && db.read())
			f = true;
		db.close();
		if (f)
			;
		else {
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ");
			sql.append(TBL_PHRASES);
			sql.append("(question,answer,el");
			sql.append(")values(");
			sql.append("'"); sql.append(escapeSql(question)); sql.append("'");
				sql.append(","); 
			sql.append("'"); sql.append(escapeSql(answer)); sql.append("'");
				sql.append(","); sql.append(el);
			sql.append(")");
			db.execute(sql.toString());
		}
	}
	public static void loadPhrases(String fileName,MyDatabase db) {
		BufferedReader in = BaseLib.openFile(fileName,256);
		if (in != null)
			loadPhrases(in,db);
	}

	/**
	 * Each line is "question:answer[:el]", split on every colon. Lines with fewer than two fields
	 * are skipped, el defaults to 0 and fields beyond the third are ignored. The first exception
	 * ends reading, but the reader is still closed.
	 */
	public static void loadPhrases(BufferedReader in,MyDatabase db) {
		me.m_db = db;
		try {
			for (;;) {
				String sLineOrg = in.readLine();
				if (sLineOrg == null)
					break;
				String words[] = sLineOrg.split(":");
				if (words.length < 2)
					continue;
				String q = words[0];
				String a = words[1];
				// When an application object exists, both fields pass through its decodeLine
				// before saving.
				if (MyAppl.cur() != null) {
					q = MyAppl.cur().decodeLine(q);
					a = MyAppl.cur().decodeLine(a);
				}
				savePhrase(db,q,a,words.length == 2 ? 0 : Parse.atoi(words[2]));

			}
		}
		catch (Exception ex) { 
			System.out.println(ex.getMessage());
		}
		try {
			in.close();
		}
		catch (Exception ex) { 
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Hook for subclasses; returning true stops all further handling of the message.
	 */
	public boolean onCommand(String type,String content) {
		return false;
	}
	public void say(String msg) {
		
	}

	class TblPhrase extends XTable {
		public TblPhrase(MyDB db,String name,int sizeBuffer) {
			super(db,name,sizeBuffer);
		}
		@Override
		public String create() {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ");
			sql.append(TBL_PHRASES);
			sql.append("(");
			sql.append(" question");  sql.append("  ");
				sql.append("text"); sql.append("    ");
			sql.append("not null");    sql.append(",");
			sql.append(" answer");  sql.append("    ");
				sql.append("text"); sql.append("    ");
			sql.append("not null");    sql.append(",");
			sql.append(" el");  sql.append("        ");
				sql.append("integer"); sql.append(" ");
			sql.append("not null");    sql.append(" ");
				sql.append("default 0");    sql.append(",");
				sql.append(" primary key(question)");
			sql.append(");");
			return sql.toString();
		}
	}
}
