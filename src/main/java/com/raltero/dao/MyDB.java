/*
 * Builds and maintains the app's SQLite schema and serves random quotes and tips to the player.
 * The constructor instantiates four tables, each of which registers itself in m_tables. create()
 * or update() then creates or rebuilds them through an XDbAble and records each one's model number
 * in the table list. Quotes and tips are loaded from text files in one transaction per file,
 * tagged with a language, and read back by random index among the rows matching the current
 * language and, for tips, a code.
 */
package com.raltero.dao;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.Env;
import com.raltero.serbase.NetMsg;

import java.io.BufferedReader;
import java.util.ArrayList;

public abstract class MyDB {
	public static final String TBL_APPL_TABLE = "tblApplTable";
	public static final String TBL_APPL_ATTR = "tblApplAttr";
	public static final String TBL_QUOTES = "tblQuotes";
	public static final String TBL_TIPS = "tblThips";
	//db model for table
	public static final int TBL_APPL_TABLE_DM = 0;
	public static final int TBL_APPL_ATTR_DM = 0;
	public static final int TBL_QUOTES_DM = 0;
	public static final int TBL_TIPS_DM = 0;
	/**
	 * Longest quote text, in characters, that is counted or shown; also the limit for quote plus
	 * author together.
	 */
	static final int MAX_SIZE_OF_QUOTE = 60;
	public final static int	QUOTE = 1;
	public final static int	TIPS = 2;
	/**
	 * Checked between lines during a file load; when set, the load stops and rolls back, and the
	 * flag is reset.
	 */
	protected boolean m_cancelActivity = false;
	protected ArrayList<XTable> m_tables = new ArrayList<XTable>();
	protected XDbAble m_db = null;
	protected TblApplTable m_tblApplTable = null;
	protected TblApplAttr m_tblApplAttr = null;
	protected TblQuotes m_tblQuotes = null;
	protected TblTips m_tblTips = null;
	/**
	 * Records whether the last createMessageToPlayer call produced QUOTE, TIPS or neither (0).
	 */
	private int m_messageType = 0;

	/**
	 * Appends val as a SQL literal: null and empty text both become null, and single quotes are
	 * doubled, so O'Neil becomes 'O''Neil'.
	 */
	public static void stringToSql(StringBuffer ret, String val){
		if(val == null){
			ret.append("null");
		}else if(val.length() == 0){
			ret.append("null");
		}else{
			ret.append("'");
			ret.append(val.replaceAll("\'", "\'\'"));
			ret.append("'");
		}
	}
	public final XDbAble getDB(){
		return m_db;
	}
	/**
	 * Each table holds its own connection reference, so replacing it here must also update every
	 * registered table.
	 */
	public final void set(XDbAble db){
		m_db = db;
		for(XTable t : m_tables){
			t.m_db = db;
		}
	}
	//*******************tables****************
	abstract class TblWithLanguage extends XTable{
		protected int m_totalActiveRecords = 0;
		/**
		 * Language the cached count was taken for; clearing it forces the next getActivRecord to
		 * recount.
		 */
		protected String m_ln = "";
		TblWithLanguage(String t, int dm){
			super(MyDB.this, t, dm);
		}
		//override this method with need
		void onRecordCount(StringBuffer ret){

		}
		/**
		 * Counts rows for m_ln plus whatever extra conditions onRecordCount appends, which must
		 * start with ' and' since they follow the language test; the result is cached.
		 */
		protected int countRecord(){
			StringBuffer sqlWhere = new StringBuffer();
			sqlWhere.append("where language=");
			stringToSql(sqlWhere, m_ln);
			onRecordCount(sqlWhere);
			m_totalActiveRecords = count(m_db, sqlWhere.toString());
			return m_totalActiveRecords;

		}
		final boolean load(String file){
			// Clears the table first so the emptiness checks in load(BufferedReader) let the load
			// proceed; if openFile returns null the table stays empty and true is returned.
			truncate(m_db);
			BufferedReader f = BaseLib.openFile(file);
			if(f != null){
				return load(f);
			}
			return true;
		}
		final int getActivRecord(){
			// find out local language
			String l = Env.me.getLanguage();
			// The cached count is refreshed only when the language changes; setCode() on tips
			// clears the cached language when the code changes, so the count is refreshed too.
			if(!l.equals(m_ln)){
				m_ln = l;
				countRecord();
			}
			return m_totalActiveRecords;
		}
		abstract boolean onLineLoad(String ln, String line);
		final boolean load(BufferedReader f){
			// Loads only into an empty table: the cached m_count is checked first, then a fresh
			// count.
			if(m_count != 0){
				return true;
			}
			if(count() != 0){
				return true;
			}
			// Lines before the first '@' marker are stored under Env.EN.
			String l = Env.EN;
			boolean ret = true;
			String line;
			m_db.beginTran();
			try {
				for(line = f.readLine(); line != null; line = f.readLine()){
					if(m_cancelActivity){
						break;
					}
					line = line.trim();
					// Trimmed lines of two characters or fewer are skipped; longer ones starting
					// with '#' are comments, and those starting with '@' set the language for the
					// following lines, e.g. '@de' switches to de.
					if(line.length() > 2){
						char c = line.charAt(0);
						if(c == '#'){ // comment line
							continue;
						}
						if(c == '@'){ // new language marker line
							l = line.substring(1); // skip @ character
							continue;
						}
					}else{
						continue;
					}
					// A failed insert stops reading, but the transaction is still committed below
					// with the rows already inserted.
					if(onLineLoad(l, line) == false){
						ret = false;
						break;
					}
				}
				f.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
				// A read error is treated like a cancel, so the whole load is rolled back.
				m_cancelActivity = true;
			}
			if(m_cancelActivity == false){
				m_db.commitTran();
			}else{
				m_cancelActivity = false;
				m_db.rollBack();
			}

			return ret;
		}
	}
	final class TblApplAttr extends XTable{
		TblApplAttr(){
			super (MyDB.this, TBL_APPL_ATTR, TBL_APPL_ATTR_DM);
		}
		@Override
		public String create() {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ");
			sql.append(m_name);
			sql.append("(");
			sql.append(" attr_name  text    not null,");
			sql.append(" attr_value text    not null,");
			sql.append(" primary key(attr_name)");
			sql.append(");");
			return sql.toString();
		}

	}
	final class TblApplTable extends XTable{
		TblApplTable(){
			super (MyDB.this, TBL_APPL_TABLE, TBL_APPL_TABLE_DM);
		}
		@Override
		public String create() {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ");
			sql.append(m_name);
			sql.append("(");
			sql.append(" table_name text not null,");
			sql.append(" db_model   text not null,");
			sql.append(" primary key(table_name)");
			sql.append(");");
			return sql.toString();
		}
	}
	protected final class TblQuotes extends TblWithLanguage{
		TblQuotes(){
			super (TBL_QUOTES, TBL_QUOTES_DM);
		}
		@Override
		boolean onLineLoad(String ln, String line) {
			boolean ret = true;
			// A line is 'quote:author' split at the first colon, e.g. 'Be brief:Anon' stores quote
			// 'Be brief' and author 'Anon'; lines without a colon after the first character are
			// skipped and still count as success.
			int j = line.indexOf(":");
			if(j > 0){
				String q = line.substring(0, j);
				line = line.substring(j + 1);
				StringBuffer s = new StringBuffer();
				s.append("insert into ");
				s.append(m_name);
				s.append("(id,language,quote,author) values (");
				// Ids run 0, 1, 2 and so on, because load only proceeds when m_count is 0.
				s.append(m_count ++);
				s.append(",");
				stringToSql(s, ln); s.append(",");
				stringToSql(s, q); s.append(",");
				stringToSql(s, line); s.append(")");
				ret = m_db.execute(s.toString());
				if(ret == false){
					return false;
				}
			}

			return ret;

		}
		final String getQuote(int index){
			StringBuffer f = new StringBuffer();
			// Uses the same length and language filter as the count, so index lines up with
			// getActivRecord's total; no ORDER BY is given.
			f.append("select quote,author from ");
			f.append(m_name);
			f.append(" where length(quote)<=");
			f.append(MAX_SIZE_OF_QUOTE);
			f.append(" and language=");
			stringToSql(f, m_ln);
			String ret = "";
			m_db.open(f.toString());
			while (m_db.read()){
				if(index != 0){
					index--;
					continue;
				}

				String q = m_db.getField(0);
				String a = m_db.getField(1);
				// The author is dropped when the pair exceeds the limit or is 'unknown' in any
				// case; e.g. a 45-character quote with a 10-character author gives 'quote.
				// (author)', since 55 is within 60.
				if(q.length() + a.length() > MAX_SIZE_OF_QUOTE){
					ret = q;
				}else if(a.equalsIgnoreCase("unknown")){
					ret = q;
				}else{
					ret = new StringBuffer().append(q).append(". (").append(a).append(")").toString();
				}
				break;
			}
			m_db.close();
			return ret;
		}
		@Override
		public String create() {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ");
			sql.append(TBL_QUOTES);
			sql.append("(");
			sql.append(" id \t  integer not null,");
			sql.append(" language text   not null default 'en',");
			sql.append(" quote    text   not null,");
			sql.append(" author   text   not null,");
			sql.append(" primary key(id,language)");
			sql.append(");");
			return sql.toString();
		}
		@Override
		void onRecordCount(StringBuffer ret){
			ret.append(" and length(quote)<=");
			ret.append(MAX_SIZE_OF_QUOTE);
		}

	}
	protected final class TblTips extends TblWithLanguage{
		int m_code = 0;
		TblTips(){
			super (TBL_TIPS, TBL_TIPS_DM);
		}
		/**
		 * A new code changes which tips are active, so the cached language is cleared to force a
		 * recount.
		 */
		public void setCode(int c){
			if(c != m_code){
				m_ln = "";
			}
			m_code = c;
		}
		@Override
		void onRecordCount(StringBuffer ret) {
			ret.append(" and (code = 0 or code=");
			ret.append(m_code);
			ret.append(")");
		}

		@Override
		boolean onLineLoad(String ln, String line) {
			boolean ret = true;
			// Format is 'codes:tip'; without a colon after the first character the whole line is a
			// tip with code 0, which every code's queries include.
			int j = line.indexOf(":");
			String code = "0";
			if(j > 0){
				code = line.substring(0, j);
				line = line.substring(j + 1);
			}
			StringBuffer s;
			// '1,4:Jump' inserts two rows, with codes 1 and 4, each with its own id; codes are
			// inserted as written, unquoted.
			if(code.indexOf(",") < 0){
				s = new StringBuffer();
				s.append("insert into ");
				s.append(m_name);
				s.append("(id,code,language,tips) values (");
				s.append(m_count ++);
				s.append(",");
				s.append(code);
				s.append(",");
				stringToSql(s, ln);
				s.append(",");
				stringToSql(s, line);
				s.append(")");
				ret = m_db.execute(s.toString());
			}else{
				// one record per listed code
				String[] codes = code.split(",");
				int l = codes.length;
				for(int i = 0; i < l; i++){
					s = new StringBuffer();
					s.append("insert into ");
					s.append(m_name);
					s.append("(id,code,language,tips) values (");
					s.append(m_count ++);
					s.append(",");
					s.append(codes[i]);
					s.append(",");
					stringToSql(s, ln);
					s.append(",");
					stringToSql(s, line);
					s.append(")");
					ret = m_db.execute(s.toString());
					if(ret == false){
						break;
					}
				}
			}

			return ret;
		}
		final String getTips(int index){
			StringBuffer f = new StringBuffer();
			f.append("select tips from ");
			f.append(m_name);
			f.append(" where language=");
			stringToSql(f, m_ln);
			// Mirrors onRecordCount so index matches the count from getActivRecord.
			f.append(" and (code = 0 or code=");
			f.append(m_code);
			f.append(")");
			String ret = "";
			if(m_db.open(f.toString())){
				while (m_db.read()){
					if(index != 0){
						index--;
						continue;
					}
					ret = m_db.getField(0);
					f = new StringBuffer();
					f.append(ret);
					f.append(" (Tips)");
					ret = f.toString();
					break;
				}
				m_db.close();
			}

			return ret;
		}
		@Override
		public final String create() {
			StringBuffer sql = new StringBuffer();
			sql.append("create table ");
			sql.append(m_name);
			sql.append("(");
			sql.append(" id        integer not null,");
			sql.append(" code      integer not null,");
			sql.append(" language  text    not null default 'en',");
			sql.append(" tips      text    not null,");
			sql.append(" primary key(id,code,language)");
			sql.append(");");
			return sql.toString();

		}

	}
	public abstract void onCreate();
	public abstract void onUpdate();

    /**
     * Field initializers run first, so m_tables exists when each table constructor calls addTable;
     * the list order is the order create() and update() process.
     */
    public MyDB(){
		m_tblApplTable = new TblApplTable();
		m_tblApplAttr = new TblApplAttr();
		m_tblQuotes = new TblQuotes();
		m_tblTips = new TblTips();
		if(NetMsg.me != null){
			NetMsg.me.createTables(this);
		}

    }
	public final boolean isTableExists(MyTable t3){
		StringBuffer q = new StringBuffer();
		// A row in sqlite_master means the table exists; read() returns false when none matched.
		q.append("SELECT name FROM sqlite_master WHERE type='table' AND name='");
		q.append(t3.m_name);
		q.append("'");
		boolean ret = false;
		if(m_db.open(q.toString())){
			ret = m_db.read();
			m_db.close();
		}
		return ret;
	}
	public final void addTable(XTable t){
		m_tables.add(t);
	}
	public final boolean loadQuotes(){
		return m_db.loadQuotes();
	}
	public final boolean loadTips(){
		return m_db.loadTips();
	}
	public final void dropTables(){
		for(XTable t : m_tables){
			t.drop(m_db);
		}
		if(NetMsg.me != null){
			NetMsg.dropTables(m_db);
		}

	}
	public final void update(XDbAble db){
		if(db != null){
			m_db = db;
		}
		XTable t;
		// A table is dropped and recreated when its recorded model is lower than its m_dm, or when
		// that check query fails; its rows are lost.
		for (int i = 0; i < m_tables.size(); i++) {
			t = m_tables.get(i);
			if(t.isUpdateNeeed()){
				t.drop(m_db);
				m_db.execute(t.create());
			}
		}
		onUpdate();
		m_db.afterCreate();
	}
	public void create(XDbAble db){
		if(db != null){
			m_db = db;
		}
		if(NetMsg.me != null){
			NetMsg.me.createTables(this);
		}
		// All tables are created before any is listed, since listing inserts into tblApplTable,
		// which must exist by then.
		for (XTable t : m_tables) {
			t.createMe();
		}
		for (XTable t: m_tables) {
			t.addTableToList();
		}
		onCreate();
		m_db.afterCreate();
	}
	public boolean loadQuotes(String f){
		return m_tblQuotes.load(f);
	}
	public boolean loadTips(String f){
		return m_tblTips.load(f);
	}
	public boolean loadQuotes(BufferedReader f){
		return m_tblQuotes.load(f);
	}
	public boolean loadTips(BufferedReader f){
		return m_tblTips.load(f);
	}
	public final String getQuote(){
		// getActivRecord also sets the language getQuote filters on, so it must run first.
		int n = m_tblQuotes.getActivRecord();
		int i = BaseLib.getRandomValue(n);
		return m_tblQuotes.getQuote(i);
	}
	public final String getTips(){
		int n = m_tblTips.getActivRecord();
		int i = BaseLib.getRandomValue(n);
		return m_tblTips.getTips(i);
	}

	public final boolean updateApplAttribute(String key, boolean value){
		if(value){
			return updateApplAttribute(key, "true");
		}
		return updateApplAttribute(key, "false");
	}
	public final boolean updateApplAttribute(String key, String value){
		StringBuffer q = new StringBuffer();
		q.append("select 1 from ");
		q.append(TBL_APPL_ATTR);
		q.append(" where attr_name=");
		stringToSql(q, key);
		boolean ret = false;
		// If the existence check cannot run, nothing is written and false is returned.
		if(m_db.open(q.toString())){
			boolean isExist = m_db.read();
			m_db.close();
			q = new StringBuffer();
			// Update when a row for the key exists, otherwise insert, so each key keeps one row.
			if(isExist){
				q.append("update ");
				q.append(TBL_APPL_ATTR);
				q.append(" set attr_value=");
				stringToSql(q, value);
				q.append(" where attr_name=");
				stringToSql(q, key);
			}else{
				q.append("insert into ");
				q.append(TBL_APPL_ATTR);
				q.append("(attr_name,attr_value");
				q.append(") values (");
				stringToSql(q, key); q.append(",");
				stringToSql(q, value); q.append(")");
			}
			ret = m_db.execute(q.toString());
		}
		return ret;
	}
	public final int getMessageType(){
		return m_messageType;
	}
	public final boolean isQuote(){
		return (m_messageType == QUOTE);
	}
	public final boolean isTips(){
		return (m_messageType == TIPS);
	}
	public final String createMessageToPlayer(int codeForTips, boolean isQuotes, boolean isTips) {
		String q;
		m_messageType = 0;
		try {
			int nq, nt;
			// Empty tables are filled through the connection; if that fails, update(null) rebuilds
			// the tables whose check reports them outdated.
			if (m_tblQuotes.isEmtpy(m_db)) {
				if (m_db.loadQuotes() == false) {
					update(null);
				}
			}
			if (m_tblTips.isEmtpy(m_db)) {
				if (m_db.loadTips() == false) {
					update(null);
				}
			}
			// determine from which table take message
			nq = 0;
			nt = 0;
			// The code must be set before counting tips, since a change clears the cached language
			// and forces a recount.
			m_tblTips.setCode(codeForTips);
			if (isQuotes) {
				nq = m_tblQuotes.getActivRecord();
			}
			if (isTips) {
				nt = m_tblTips.getActivRecord();
			}
			if (nq == 0 && nt == 0) {
				return "";
			}
			// One draw covers both tables: e.g. with nq=3 and nt=2, a draw of 4 gives tip index
			// 4-3=1, while a draw below 3 gives that quote index.
			int i = BaseLib.getRandomValue(nq + nt);
			if (isQuotes && isTips) {
				if (i < nq) {
					m_messageType = QUOTE;
					q = m_tblQuotes.getQuote(i);
				} else {
					m_messageType = TIPS;
					q = m_tblTips.getTips(i - nq);
				}

			} else if (isQuotes){
				m_messageType = QUOTE;
				q = m_tblQuotes.getQuote(i);
			} else {
				m_messageType = TIPS;
				q = m_tblTips.getTips(i);
			}
		} catch (Exception e) {
			// Any failure is logged and yields an empty message.
			Env.me.writeLogError(e.getMessage());
			q = "";
		}
		return q;
	}
}
