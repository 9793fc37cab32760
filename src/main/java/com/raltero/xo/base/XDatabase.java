/*
 * Stores the state of a set of board games and a Sokoban puzzle collection in a SQL database. Each
 * query is built as SQL text in a StringBuffer and run through the inherited m_db handle, which
 * reads with open, read, getField and close. Every nested table class supplies its create
 * statement and its own queries, and the outer class ties them together. A game variant (code,
 * dimension, rows, cols, subcode) maps to a numeric game_var_id, and a new variant row is inserted
 * the first time one is needed. That id keys the archive, puzzle, opening, evaluation-attribute
 * and opening-statistics rows. Most write paths wrap their statement in beginTran and commitTran.
 */
package com.raltero.xo.base;

import com.raltero.dao.MyDB;
import com.raltero.dao.XTable;
import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The constructor stores this instance in the static me, so other code reaches the database
 * through XDatabase.me. It then builds the table helpers.
 */
public class XDatabase extends MyDB {
	/**
	 * Holds the status text of the last syncOpeningsFromNet run when that call was asked not to
	 * show a message.
	 */
	public static String m_status = null;
	/**
	 * Becomes true once fillTblDFGame has matched tblDFGame rows to the registered games. restore
	 * and the tblDFGame drop and delete hooks clear it, so the next fill checks again.
	 */
	private boolean _isGameFilled = false;
	/**
	 * Reused by both syncOpenings overloads. syncOpeningsFromNet builds its own instance instead.
	 */
	DbOpeningFile m_openingFile = new DbOpeningFile();
	TblAppl m_tblAppl = null;
	TblDFGame m_tblDFGame = null;
	TblDFGameVar m_tblDFGameVar = null;
	TblOpenings m_tblOpenings = null;
	TblGameAttr m_tblGameAttr = null;
	TblGameArchive m_tblGameArchive = null;
	TblGameEA m_tblGameEA = null;
	TblGameBegin m_tblGameBegin = null;
	TblSokoban m_tblSokoban = null;
	TblSokobanLevel m_tblSokobanLevel = null;
	TblSokobanGroup m_tblSokobanGroup = null;
	TblGmCategory m_tblGmCategory = null;
	TblPuzzleGame m_tblPuzzleGame = null;
	/**
	 * me is set before the tables are built. Each table receives XDatabase.this, so its SQL runs
	 * on this instance's m_db.
	 */
	XDatabase() {
		me = this;
		m_tblAppl = new TblAppl();
		m_tblDFGame = new TblDFGame();
		m_tblDFGameVar = new TblDFGameVar();
		m_tblOpenings = new TblOpenings();
		m_tblGameAttr = new TblGameAttr();
		m_tblGameArchive = new TblGameArchive();
		m_tblGameEA = new TblGameEA();
		m_tblGameBegin = new TblGameBegin();
		m_tblSokoban = new TblSokoban();
		m_tblSokobanLevel = new TblSokobanLevel();
		m_tblSokobanGroup = new TblSokobanGroup();
		m_tblPuzzleGame = new TblPuzzleGame();
		
	}
	
	/**
	 * Direction codes for loadGameFromArchive and loadProblemFromArchive. FIRST and LAST jump to
	 * the ends of the archive. PREV and NEXT step from a given id.
	 */
	public static final int PREV = 0;
	public static final int NEXT = 1;
	public static final int FIRST = 2;
	public static final int LAST = 3;
	/**
	 * Out-values for calls that produce more than one number. getIDRangeForArchive writes the
	 * count, min id and max id into m_arg0 to m_arg2.
	 */
	public int m_arg0, m_arg1, m_arg2, m_arg3, m_arg4;
	/**
	 * loadGameFromArchive puts the create_date and comments of the loaded game into m_strArg0 and
	 * m_strArg1.
	 */
	public String m_strArg0, m_strArg1, m_strArg2, m_strArg3, m_strArg4;
	
	/**
	 * Writes every row of the problems view to a semicolon-separated text file, in the same field
	 * order that TblPuzzleGame.importFrom reads.
	 */
	public final void exportProblems(String file) {
		m_tblPuzzleGame.export(file);
	}
	/**
	 * Indexes 0 to 4 select m_arg0 to m_arg4. Any other index returns 0.
	 */
	public final int getArg(int index) {
		switch (index) {
		case 0: return m_arg0;
		case 1: return m_arg1;
		case 2: return m_arg2;
		case 3: return m_arg3;
		case 4: return m_arg4;
		}
		return 0;
	}
	
	/**
	 * Each drop has its own try block, so a failure on the first view still lets the second drop
	 * run. Errors are swallowed.
	 */
	void dropViews() {
		try { m_db.execute("drop view if exists " + VW_GAME_ARCHVE);} catch (Exception e) { }
		try { m_db.execute("drop view if exists " + VW_GAME_PROBLEMS);} catch (Exception e) { }
	}
	/**
	 * Counts only tblOpenings, so the database reads as empty whenever no openings are stored,
	 * whatever the other tables hold.
	 */
	public boolean isEmpty() {
		return m_tblOpenings.count(m_db,null) == 0;
	}
	/**
	 * Only raises the cancel flag. syncMyFormat checks it before each line and rolls back when it
	 * finds it set.
	 */
	public void clearLoadedTables() {
		m_cancelActivity = true;
	}
	public void clearOpening() {
		m_tblOpenings.truncate(m_db);
	}	
	/**
	 * The Sokoban and opening tables are emptied only when XO reports development mode, but the
	 * games are reset in every case. Clearing _isGameFilled makes the next fillTblDFGame compare
	 * the game rows again.
	 */
	void restore() {
		_isGameFilled = false;
		if (XO.me.isDev()) {
			m_tblSokoban.truncate(m_db);
			m_tblSokobanLevel.truncate(m_db);
			m_tblSokobanGroup.truncate(m_db);
			m_tblOpenings.truncate(m_db);
		}
		XO.me.resetGames();
	}
	/**
	 * The archive view joins each archived game to its variant to expose game_code. The problems
	 * view also carries dimension, rows, cols and subcode, so export can write them out. Because
	 * both are inner joins, rows whose game_var_id has no variant row are left out of the views
	 * and of every navigation query built on them.
	 */
	void createViews() {
		StringBuffer sql = new StringBuffer();
		sql.append("create view ");
		sql.append(VW_GAME_ARCHVE);
		sql.append(" as ");
		sql.append("select A.game_id as game_id"); 
		sql.append(",A.game_var_id   as game_var_id");
		sql.append(",A.moves         as moves");
		sql.append(",A.board_setup   as board_setup");
		sql.append(",V.game_code     as game_code");
		sql.append(",A.comments      as comments");
		sql.append(",A.create_date   as create_date");
		sql.append(" from ");
		sql.append(TBL_GAME_ARCHVE);
		sql.append(" A ");
		sql.append(" inner join ");
		sql.append(TBL_DF_GAME_VAR);
		sql.append(" V ");
		sql.append(" on A.game_var_id = V.game_var_id");
		
		m_db.execute(sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append("create view ");
		sql1.append(VW_GAME_PROBLEMS);
		sql1.append(" as ");
		sql1.append("select A.game_id"); 
		sql1.append(",A.game_var_id");
		sql1.append(",A.moves");
		sql1.append(",A.board_setup");
		sql1.append(",A.game_setup");
		sql1.append(",A.winner");
		sql1.append(",A.moves_to_solve");
		sql1.append(",A.comments");
		sql1.append(",A.create_date");
		sql1.append(",V.game_code");
		sql1.append(",V.dimension");
		sql1.append(",V.rows");
		sql1.append(",V.cols");
		sql1.append(",V.subcode");
		sql1.append(" from ");
		sql1.append(TBL_GAME_PUZZLE);
		sql1.append(" A ");
		sql1.append(" inner join ");
		sql1.append(TBL_DF_GAME_VAR);
		sql1.append(" V ");
		sql1.append(" on A.game_var_id = V.game_var_id");
		
		m_db.execute(sql1.toString());
	}
	/**
	 * The views are dropped before being created, so a rebuilt table or a changed view definition
	 * replaces the old view instead of failing on an existing name.
	 */
	@Override
	public void onCreate() {
		dropViews();
		createViews();
	}
	@Override
	public void onUpdate() {
		dropViews();
		createViews();
	}
	/**
	 * Returns at once when the game has no variant row, leaving its attributes untouched. Rows
	 * come back in ea_index order. A row whose index is not below getEVCount is skipped, so stale
	 * rows from a longer list cannot index past the game's attributes.
	 */
	public void loadEA(BaseGame g) { 
		int game_var_id = intGetGameVarID(g);
		if (game_var_id == 0) return;
		StringBuffer sql = new StringBuffer();
		
		sql.append("select ea_index ");
		for (int i=0; i < 3; i++) {
			sql.append(",value_");sql.append(i);
		}
		sql.append(" from ");
		sql.append(TBL_GAME_EA);
		sql.append(" where game_var_id="); sql.append(game_var_id);
		sql.append(" order by ea_index");
		
        m_db.open(sql.toString());
        EVAttribute a;
        int n = g.getEVCount();
		while (m_db.read()) {
			int j = 0;
			// Field 0 is ea_index. After it, j walks the value columns in the order they were
			// selected.
			int index = m_db.getIntField(j++);
			if (index < n) {
				a = g.getEVAttribute(index);
				for (int i=0; i < 2; i++) {
					a.m_f[i] = Parse.atof(m_db.getField(j++));
				}
			}
		}
		m_db.close();
	}
	/**
	 * Creates the variant first when it is missing. Each entry of m_attributes is stored under its
	 * position as ea_index: the row is updated when it exists and inserted otherwise, with all
	 * three values. The final delete removes rows at or beyond getEVCount; for example, going from
	 * 6 stored rows to 4 attributes deletes rows 4 and 5.
	 */
	public void saveEA(BaseGame g) {
		int game_var_id = intGetGameVarID(g);
		if (game_var_id == 0) 
			game_var_id = createNewVer(g);
		int index=0;

		for (EVAttribute a : g.m_attributes) {
			StringBuffer sql = new StringBuffer();
			sql.append("select 1 from "); sql.append(TBL_GAME_EA);
			sql.append(" where game_var_id="); sql.append(game_var_id);
			sql.append(" and ea_index="); sql.append(index);
			
			m_db.open(sql.toString());
			boolean f = m_db.read();
			m_db.close();
			
			StringBuffer sql1 = new StringBuffer();
			if (f) {
				sql1.append("update "); sql1.append(TBL_GAME_EA); sql1.append(" set ");
				for (int i=0; i < 3; i++) {
					if (i > 0) sql1.append(",");
					sql1.append("value_");sql1.append(i);
					sql1.append("=");sql1.append(a.m_f[i]);
				}
				sql1.append(" where game_var_id="); sql1.append(game_var_id);
				sql1.append(" and ea_index="); sql1.append(index);
			} else {
				sql1.append("insert into "); sql1.append(TBL_GAME_EA);
				sql1.append("(game_var_id,ea_index");
				for (int i=0; i < 3; i++) {
					sql1.append(",value_");sql1.append(i);
				}
				sql1.append(")values(");
				sql1.append(game_var_id);
				sql1.append(",");sql1.append(index);
				for (int i=0; i < 3; i++) {
					sql1.append(",");
					sql1.append(a.m_f[i]);
				}
				sql1.append(")");
			}
			// The increment comes after the statement is built, so the statement uses the position
			// before the increment, starting at 0.
			++index;
			m_db.execute(sql1.toString());
		}
		StringBuffer sql = new StringBuffer();
		sql.append("delete from "); sql.append(TBL_GAME_EA);
		sql.append(" where game_var_id="); sql.append(game_var_id);
		sql.append(" and ea_index>="); sql.append(g.getEVCount());
		m_db.beginTran();
		m_db.execute(sql.toString());
		m_db.commitTran();
	}
	public void saveMovesInBeginDB() {
		m_tblGameBegin.save();
	}
	public GAME_MOVE getNextMoveFromBeginDB() {
		return m_tblGameBegin.getMove();
	}
	/**
	 * Type 0 selects the my-games table. Any other value selects the puzzle table, in line with
	 * ARCHIVE_PROBLEMS being 1.
	 */
	private final String getArchiveTable(int archiveType) {
		return (archiveType == 0) ? TBL_GAME_ARCHVE : TBL_GAME_PUZZLE;
	}
	private final String getArchiveView(int archiveType) {
		return (archiveType == 0) ? VW_GAME_ARCHVE : VW_GAME_PROBLEMS;
	}
	/**
	 * The next id is the current maximum plus one. With ids 1 to 7 stored it returns 8; when no
	 * row is read, id stays 0 and the result is 1.
	 */
	private int getNextTableGameArchiveID(int archiveType) {
		StringBuffer sql = new StringBuffer();
		sql.append("select max(game_id) from ");
		sql.append(getArchiveTable(archiveType));
		
		int id = 0;
		m_db.open(sql.toString());
		if (m_db.read())
			id = m_db.getIntField(0);
		m_db.close();
		return id + 1;
	}
	/**
	 * A null game means the engine's current game. Nothing is deleted when m_db_game_id is 0. Only
	 * after deleting from the my-games archive is the game asked to load from the database again;
	 * the puzzle archive skips that step.
	 */
	public void deleteGameFromArchive(BaseGame g, int archiveType) {
		if (g == null) g = Engine.getEngine().getGame();
		if (g.m_db_game_id != 0) {
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ");
			sql.append(getArchiveTable(archiveType));
			sql.append(" where game_id=");
			sql.append(g.m_db_game_id);
			m_db.execute(sql.toString());
			if (archiveType == 0)
				g.getGameFromDB(2);
		}
	}
	
	/**
	 * The game is saved first so that m_gameMoves reflects the board. The next opening id is taken
	 * before the duplicate check, and the variant row is created when missing so the opening has a
	 * game_var_id to point at.
	 */
	public void saveAsOpening(BaseGame g, String name) {
		if (g==null) g = Engine.getEngine().getGame();
		g.saveGame();
		
		int id = intGetNextOpeningID();
		
		int game_var_id = intGetGameVarID(g);
		if (game_var_id == 0) 
			game_var_id = createNewVer(g);
		
		StringBuffer sql = new StringBuffer();
		sql.append("select 1 from ");sql.append(TBL_OPENINGS);
		sql.append(" where game_var_id=");sql.append(game_var_id);
		sql.append(" and moves=");stringToSql(sql,g.m_gameMoves);
		
		
		boolean f = false;
		m_db.open(sql.toString());
		if (m_db.read()) f = true;
		m_db.close();
		// insert only when this opening is not stored yet
		if (!f) {
			StringBuffer sql2 = new StringBuffer();
			sql2.append("insert into ");
			sql2.append(TBL_OPENINGS);
			sql2.append("(");
			sql2.append("opening_id,");
			sql2.append("game_var_id,");
			sql2.append("[name],");
			sql2.append("moves");
			sql2.append(")values(");
			sql2.append(id);
			sql2.append(",");
			sql2.append(game_var_id);
			sql2.append(",");
			stringToSql(sql2,name);
			sql2.append(",");
			stringToSql(sql2,g.m_gameMoves);
			sql2.append(")");
			
			m_db.beginTran();
			m_db.execute(sql2.toString());
			m_db.commitTran();
		}
		
	}
	/**
	 * Returns the game's variant id, or -1 when the chosen archive already holds a row with the
	 * same variant, moves, board_setup and game_setup. A variant created just now skips the check,
	 * since nothing can be archived under it yet. A null game means the engine's current game,
	 * which is saved first.
	 */
	private int getGameID(BaseGame g, int archiveType) {
		if (g == null) g = Engine.getEngine().getGame();
		g.saveGame();
		
		int game_var_id = intGetGameVarID(g);
		if (game_var_id == 0) 
			game_var_id = createNewVer(g);
		else {
			StringBuffer sql = new StringBuffer();
			sql.append("select 1 from ");sql.append(getArchiveTable(archiveType));
			sql.append(" where game_var_id=");sql.append(game_var_id);
			sql.append(" and moves");
			// A null or empty string switches the operator to "is" instead of "="; in SQL only
			// "is" can match a NULL column. The same rule is applied to each of the three compared
			// columns.
			if (g.m_gameMoves == null) sql.append(" is ");
			else if (g.m_gameMoves.length() == 0) sql.append(" is ");
			else sql.append("=");
			stringToSql(sql,g.m_gameMoves);
			sql.append(" and board_setup");
			if (g.m_boardSetup == null) sql.append(" is ");
			else if (g.m_boardSetup.length() == 0) sql.append(" is ");
			else sql.append("=");
			stringToSql(sql,g.m_boardSetup);
			sql.append(" and game_setup");
			if (g.m_gameSetup == null) sql.append(" is ");
			else if (g.m_gameSetup.length() == 0) sql.append(" is ");
			else sql.append("=");
			stringToSql(sql,g.m_gameSetup);
			
			m_db.open(sql.toString());
			if (m_db.read()) {
				// -1 marks a duplicate. Both callers treat a negative id as "do not insert".
				game_var_id = -1;
			}
			m_db.close();
		}
		return game_var_id;
	}
	/**
	 * Returns true only when a new row is inserted. It returns false when the game is already
	 * archived or has no moves.
	 */
	public boolean saveGameInArchive(BaseGame g,String description) {
		boolean f = false;
		int game_var_id = getGameID(g,0);
		if (game_var_id >= 0 && g.m_gameMoves != null) {
			// The id comes from the my-games table's maximum plus one, so ids are assigned by this
			// code and not by the database.
			int id  = getNextTableGameArchiveID(0);
			StringBuffer sql = new StringBuffer(); ;
			sql.append("insert into ");
			sql.append(TBL_GAME_ARCHVE);
			sql.append("(game_id,game_var_id,moves,board_setup,game_setup,comments,create_date");
			sql.append(") values(");
			sql.append(id);
			sql.append(",");
			sql.append(game_var_id);
			sql.append(",");
			stringToSql(sql,g.m_gameMoves);
			sql.append(",");
			stringToSql(sql,g.m_boardSetup);
			sql.append(",");
			stringToSql(sql,g.m_gameSetup);
			sql.append(",");
			stringToSql(sql,description);
			// create_date is filled by the database clock at insert time, not by a Java value.
			sql.append(",datetime('now')");
			sql.append(");");
			m_db.beginTran();
			m_db.execute(sql.toString());
			m_db.commitTran();
			f = true;
		}
		return f;
	}
	
	/**
	 * Returns the new problem id and also stores it in g.m_problem.m_id. A duplicate returns 0 and
	 * inserts nothing. For example, with 12 as the puzzle table's highest id, the new problem gets
	 * 13.
	 */
	public int saveGameProblem(BaseGame g,int winner,int moves_to_solve,String desc) {
		int game_var_id = getGameID(g,1);
		int id;
		if (game_var_id < 0) {
			id = 0;
		} else { 
			id  = getNextTableGameArchiveID(1);
			StringBuffer sql = new StringBuffer(); ;
			sql.append("insert into ");
			sql.append(TBL_GAME_PUZZLE);
			sql.append("(game_id,game_var_id,moves,board_setup,game_setup,winner,moves_to_solve,comments,create_date");
			sql.append(") values(");
			sql.append(id);
			sql.append(",");
			sql.append(game_var_id);
			sql.append(",");
			stringToSql(sql,g.m_gameMoves);
			sql.append(",");
			stringToSql(sql,g.m_boardSetup);
			sql.append(",");
			stringToSql(sql,g.m_gameSetup);
			sql.append(",");
			sql.append(winner);
			sql.append(",");
			sql.append(moves_to_solve);
			sql.append(",");
			stringToSql(sql,desc);
			sql.append(",datetime('now')");
			sql.append(");");
			m_db.beginTran();
			m_db.execute(sql.toString());
			m_db.commitTran();
			g.m_problem.m_id = id;
		}
		return id;
	}
	/**
	 * Fills m_arg0 to m_arg2 with the count, lowest id and highest id for the game code, and
	 * returns the count. When the query cannot be opened the views are rebuilt and logged; the
	 * three values stay 0, so the caller sees an empty archive, and a later call can run against
	 * the new view.
	 */
	public int getIDRangeForArchive(int game_code,int archiveType) {
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*),min(game_id),max(game_id)");
		sql.append(" from ");
		sql.append(getArchiveView(archiveType));
		sql.append(" where game_code=");
		sql.append(game_code);
		m_arg0 = 0;
		m_arg1 = 0;
		m_arg2 = 0;
		if (m_db.open(sql.toString())) {
			if (m_db.read()) {
				m_arg0 = m_db.getIntField(0);
				m_arg1 = m_db.getIntField(1);
				m_arg2 = m_db.getIntField(2);
			}
			m_db.close();
		} else {
			XO.me.getEnv().log("View recreated",0);
			dropViews();
			createViews();
		}
		return m_arg0;
	}
	/**
	 * Returns the lowest (isMin) or highest game_id for the game code through the view. This is
	 * how FIRST and LAST find their target. It returns 0 when no row is read.
	 */
	public int getIDRangeForArchive(int game_code,boolean isMin,int archiveType) {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		if (isMin)
			sql.append("min(game_id)");
		else
			sql.append("max(game_id)");
		sql.append(" from ");
		sql.append(getArchiveView(archiveType));
		sql.append(" where game_code=");
		sql.append(game_code);
		int v = 0;
		m_db.open(sql.toString());
		if (m_db.read()) {
			v = m_db.getIntField(0);
		}
		m_db.close();
		
		return v;
	}
	
	/**
	 * NEXT counts ids at or above id; any other direction counts ids at or below it, both
	 * inclusive. With ids 3, 5 and 9 and id 5, NEXT gives 2 and PREV gives 2.
	 */
	int getCountForArchive(int game_code,int id,int direction,int archiveType) {
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*)");
		sql.append(" from ");
		sql.append(getArchiveView(archiveType));
		sql.append(" where game_code=");
		sql.append(game_code);
		sql.append(" and game_id");
		if (direction == NEXT)
			sql.append(">=");
		else
			sql.append("<=");
		sql.append(id);
		int v = 0;
		m_db.open(sql.toString());
		if (m_db.read()) {
			v = m_db.getIntField(0);
		}
		m_db.close();
		
		return v;
	}
	
	
	/**
	 * NEXT takes the smallest id strictly greater than id; any other direction takes the largest
	 * id strictly smaller. With ids 3, 5 and 9, starting from 5, NEXT gives 9 and PREV gives 3.
	 * When no id qualifies the aggregate is NULL, and callers compare the result with 0 to detect
	 * the end.
	 */
	private int getIDNextForArchive(int game_code,int id,int direction,int archiveType) {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		if (direction == NEXT)
			sql.append("min(game_id)");
		else
			sql.append("max(game_id)");
		sql.append(" from ");
		sql.append(getArchiveView(archiveType));
		sql.append(" where game_code=");
		sql.append(game_code);
		sql.append(" and game_id");
		if (direction == NEXT)
			sql.append(">");
		else
			sql.append("<");
		sql.append(id);
		int v = 0;
		m_db.open(sql.toString());
		if (m_db.read()) {
			v = m_db.getIntField(0);
		}
		m_db.close();
		
		return v;
	}
	
	/**
	 * The incoming id is used only for PREV and NEXT. The row is read from the table by the id
	 * found through the view and replayed into the engine. The board is redrawn even when no game
	 * was found. Returns the loaded id, or 0 when there is none.
	 */
	public int loadGameFromArchive(BaseGame g,int id,int index) {
		int code = g.getCode();
		if (index == FIRST)
			id = getIDRangeForArchive(code,true,0);
		else if (index == LAST)
			id = getIDRangeForArchive(code,false,0);
		else 
			id = getIDNextForArchive(code,id,index,0);

		if (id != 0) {
	        StringBuffer sql = new StringBuffer();
	        sql.append("select moves,board_setup,game_setup,create_date,comments");
	        sql.append(" from ");
	        sql.append(getArchiveTable(0));
	        sql.append(" where game_id=");
	        sql.append(id);
	
	        m_db.open(sql.toString());
	        if (m_db.read()) {
	        	int i=0;
	        	// The field order follows the select list: three game strings, then create_date
	        	// and comments for the caller.
	        	String moves = m_db.getField(i++);
	        	String board_setup = m_db.getField(i++);
	        	String game_setup = m_db.getField(i++);
	        	
	        	m_strArg0 = m_db.getField(i++);
	        	m_strArg1 = m_db.getField(i++);
	        	
	        	Engine.getEngine().movesFromString(moves, board_setup, game_setup);
	        }
	        m_db.close();
		}
        XO.me.getEnv().redraw(3);
        return id;
	}
	
	/**
	 * Steps from problem.m_id for PREV and NEXT. The loaded moves_to_solve and comments are
	 * written into problem. problem.m_id is set to the result even when it is 0, and then the
	 * problem text is shown as a prompt.
	 */
	public void loadProblemFromArchive(BaseGame g,Problem problem,int index) {
		int code = g.getCode();
		int id;
		if (index == FIRST)
			id = getIDRangeForArchive(code,true,1);
		else if (index == LAST)
			id = getIDRangeForArchive(code,false,1);
		else 
			id = getIDNextForArchive(code,problem.m_id,index,1);

		if (id != 0) {
	        StringBuffer sql = new StringBuffer();
	        sql.append("select moves,board_setup,game_setup");
	        sql.append(",moves_to_solve,comments");
	        sql.append(" from ");
	        sql.append(getArchiveTable(1));
	        sql.append(" where game_id=");
	        sql.append(id);
	
	        m_db.open(sql.toString());
	        if (m_db.read()) {
	        	int i=0;
	        	String moves = m_db.getField(i++);
	        	String board_setup = m_db.getField(i++);
	        	String game_setup = m_db.getField(i++);
	        	
	        	problem.m_moves_to_solve = m_db.getIntField(i++);
	        	problem.m_comments = m_db.getField(i++);
	        	
	        	Engine.getEngine().movesFromString(moves, board_setup, game_setup);
	        }
	        m_db.close();
		}
    	problem.m_id = id;
    	XO.me.getEnv().prompt(problem.toString(),null,false);
        XO.me.getEnv().redraw(3);
	}
    public final static String TBL_APPL = "tblAppl";
    private final static int TBL_APPL_DM     = 1;
    /**
     * Holds one application row: the installed openings version, the database model version, the
     * creation time, the number of registered games that fillTblDFGame last recorded, and the
     * current game code.
     */
    final class TblAppl extends XTable {
    	TblAppl() {
    		super(XDatabase.this,TBL_APPL,TBL_APPL_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_APPL);
    		sql.append("(");
    		sql.append(" opening_version integer ");
    		sql.append(",db_version      integer not null default 0");
    		sql.append(",date_created    text    not null ");
    		sql.append(",total_games     integer not null default 0");
    		sql.append(",current_game    integer not null default "); sql.append(21);
    		sql.append(");");
    		return sql.toString();
    	}
    	/**
    	 * Inserts the single settings row with opening_version 0. checkVersion rejects an offered
    	 * version only when the installed one is at least as high, so any positive openings
    	 * version is accepted after this load.
    	 */
    	public void initialLoad() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("insert into "); sql.append(TBL_APPL);
    		sql.append("(");
    		sql.append("opening_version,");
    		sql.append("db_version,");
    		sql.append("date_created");
    		sql.append(")values(");
    		sql.append("0,");
    		sql.append(MyAppl.c_current.getDBModel());
    		sql.append(",");
    		sql.append("datetime('now')");
    		sql.append(");");
    		m_db.beginTran();
    		m_db.execute(sql.toString());
    		m_db.commitTran();		
    	}
    }
    /**
     * Keeps opening move sequences for each variant, stored as comma-joined history moves, with
     * tallies of X wins, O wins and null results. save fills it at the end of a game; getMove
     * proposes the next move from it.
     */
    final class TblGameBegin extends XTable {
    	TblGameBegin() {
    		super(XDatabase.this,TBL_GAME_BEGIN_DB,TBL_GAME_BEGIN_DB_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GAME_BEGIN_DB);
    		sql.append("(");
    		sql.append(" game_begin_id \tinteger not null,");
    		sql.append(" game_var_id \tinteger not null,");
    		sql.append(" moves          text    not null,");
    		sql.append(" xWin           int     not null default 0,");    		
    		sql.append(" oWin           int     not null default 0,");    		
    		sql.append(" nullGames      int     not null default 0,");
    		sql.append(" primary key(game_begin_id)");
    		sql.append(");");
    		return sql.toString();
    	}
    	/**
    	 * Starts at 1 when no row is read; otherwise returns the highest game_begin_id plus one.
    	 */
    	int getNextBeginID() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(game_begin_id) from ");
    		sql.append(m_name);
    		int id = 1;
    		m_db.open(sql.toString());
    		if (m_db.read()) {
    			id = m_db.getIntField(0) + 1;
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Joins the first m_moveNo history moves into a prefix and finds a stored sequence for the
    	 * variant that starts with it through "like prefix%". It then parses the move at position
    	 * n in AN notation. For example, with history a,b and stored a,b,c, mv[2] is c. It returns
    	 * null when there is no variant, when nothing matches, or when the move does not parse.
    	 */
    	GAME_MOVE getMove() {
    		Engine eng = Engine.getEngine();
    		BaseGame g = eng.getGame();
    		int game_var_id = intGetGameVarID(g);
    		if (game_var_id == 0) return null;
    		int n = eng.m_moveNo;
    		// Past m_DBBeginSize moves no stored sequence is consulted, so suggestions stop at
    		// that depth.
    		if (g.m_DBBeginSize < n) return null;    		
    		StringBuffer s = new StringBuffer();
    		for (int i=0; i < n; i++) {
    			HISTORY_MOVE m = eng.m_history[i];
    			if (i != 0) 
    				s.append(",");
    			s.append(m);
    		}
    		StringBuffer sql = new StringBuffer();
    		sql.append("select moves from ");
    		sql.append(m_name);
    		sql.append(" where game_var_id=");sql.append(game_var_id);
    		sql.append(" and moves like '");sql.append(s);sql.append("%'");
    		String m = null;
    		m_db.open(sql.toString());
    		if (m_db.read()) {
    			m = m_db.getField(0);
    		}
    		m_db.close();
    		if (m == null) return null;
    		
    		String[] mv = m.split(",");
    		// a stored sequence with no move after the current one has nothing to suggest
    		if (mv.length <= n) return null;
    		GAME_MOVE gm = new GAME_MOVE();
        	if (!eng.getBoard().fromString(gm, NOTATION.AN,mv[n])) 
        		return null;
    		
        	return gm;
    	}
    	/**
    	 * Uses the first m_DBBeginSize history moves of the game as the key and adds this game's
    	 * result to that key's counts. It writes nothing when the size is 0. A NULL result counts
    	 * a null game. WIN credits the side in m_stone_winner (0 for X, otherwise O), and LOSE
    	 * credits the other side. Any other result still inserts or updates the row, with zero
    	 * increments.
    	 */
    	void save() {
    		Engine eng = Engine.getEngine();
    		BaseGame g = eng.getGame();
    		int n = g.m_DBBeginSize;
    		if (n == 0) return ;
    		StringBuffer s = new StringBuffer();
    		for (int i=0; i < n; i++) {
    			HISTORY_MOVE m = eng.m_history[i];
    			if (i != 0) 
    				s.append(",");
    			s.append(m);
    		}
    		
    		int game_var_id = intGetGameVarID(g);
    		if (game_var_id == 0) 
    			game_var_id = createNewVer(g);

    		StringBuffer sql = new StringBuffer();
    		sql.append("select 1 from ");
    		sql.append(m_name);
    		sql.append(" where game_var_id=");sql.append(game_var_id);
    		sql.append(" and moves='");sql.append(s);sql.append("'");
    		boolean isExists = false;
    		m_db.open(sql.toString());
    		if (m_db.read()) {
    			isExists = true;
    		}
    		m_db.close();
    		
    		// count the result of this game
    		int xWin = 0;
    		int oWin = 0;
    		int nullGame = 0;
    		if (eng.m_moveResult == MoveResult.NULL) {
    			++nullGame;
    		} else if (eng.m_moveResult == MoveResult.WIN) {
    			if (eng.m_stone_winner == 0)
    				++xWin;
    			else 
    				++oWin;
    		} else if (eng.m_moveResult == MoveResult.LOSE) {
    			if (eng.m_stone_winner == 0) 
    				++oWin;
    			else
    				++xWin;
    		}
    		
    		StringBuffer sql1 = new StringBuffer();
    		if (isExists) {//update
    			sql1.append("update "); sql1.append(m_name);
    			// Adds the deltas inside SQL, so repeated games with the same opening accumulate
    			// their counts in the stored row.
    			sql1.append(" set xWin=xWin+");
    			sql1.append(xWin);
    			sql1.append(",oWin=oWin+");
    			sql1.append(oWin);
    			sql1.append(",nullGames=nullGames+");
    			sql1.append(nullGame);
    			sql1.append(" where game_var_id=");
    			sql1.append(game_var_id);
    			sql1.append(" and moves='");
    			sql1.append(s);
    			sql1.append("'");
    			
    		} else { //insert
        		sql1.append("insert into "); sql1.append(m_name);
        		sql1.append("(");
        		sql1.append(" game_begin_id,");
        		sql1.append(" game_var_id,");
        		sql1.append(" moves,");
        		sql1.append(" xWin,");
        		sql1.append(" oWin,");
        		sql1.append(" nullGames");
        		sql1.append(") values (");
        		// getNextBeginID runs its own query while sql1 is still being built. That is fine
        		// because no result set is open at that point.
        		sql1.append(getNextBeginID());
        		sql1.append(",");
        		sql1.append(game_var_id);
        		sql1.append(",'");
        		sql1.append(s);
        		sql1.append("',");
        		sql1.append(xWin);
        		sql1.append(",");
        		sql1.append(oWin);
        		sql1.append(",");
        		sql1.append(nullGame);
        		sql1.append(")");
    		}
    		m_db.beginTran();
    		m_db.execute(sql1.toString());
    		m_db.commitTran();		
    	}
    }
    
    /**
     * The key (game_var_id, ea_index) gives one row per attribute position per variant, each with
     * three real values. This matches the update-or-insert logic in saveEA.
     */
    final class TblGameEA extends XTable {
    	TblGameEA() {
    		super(XDatabase.this,TBL_GAME_EA,TBL_GAME_EA_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GAME_EA);
    		sql.append("(");
    		sql.append("game_var_id \tinteger not null,");
    		sql.append("ea_index  \t\tinteger not null,");
    		for (int i=0; i < 3; i++) {
	    		sql.append(" value_");sql.append(i);sql.append(" real not null,");
    		}
    		sql.append(" primary key(game_var_id,ea_index)");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    /**
     * game_id is the primary key, but the archive methods assign it themselves as the current
     * maximum plus one.
     */
    final class TblGameArchive extends XTable {
    	TblGameArchive() {
    		super(XDatabase.this,TBL_GAME_ARCHVE,TBL_GAME_ARCHVE_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GAME_ARCHVE);
    		sql.append("(");
    		sql.append(" game_id \t\tinteger not null,");
    		sql.append(" game_var_id \tinteger not null,");
    		sql.append(" moves          text,");
    		sql.append(" board_setup    text,");
    		sql.append(" game_setup     text,");
    		sql.append(" comments       text,");
    		sql.append(" create_date    date not null,");
    		sql.append(" primary key(game_id)");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    public final static String TBL_GAME_ATTR = "tblGameAttr";
    private final static int TBL_GAME_ATTR_DM     = 0;
    /**
     * Stores key/value settings per game code. The key (game_code, attr_name) allows one value per
     * name, which is why updateGameAttribute checks for the row before choosing between update and
     * insert.
     */
    final class TblGameAttr extends XTable {
    	TblGameAttr() {
    		super(XDatabase.this,TBL_GAME_ATTR,TBL_GAME_ATTR_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GAME_ATTR);
    		sql.append("(");
    		sql.append(" game_code integer  not null,");
    		sql.append(" attr_name  text    not null,");
    		sql.append(" attr_value text    not null,");
    		sql.append(" primary key(game_code,attr_name)");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    /**
     * KEY_CMP_ON_TOP stores m_iComputerOnTop as a number. KEY_BR_COORD stores m_isCoordFromTop as
     * the text true or false.
     */
    final static String KEY_CMP_ON_TOP = "cmpontop";
    final static String KEY_BR_COORD = "brcord";
    
    public final static String TBL_DF_GAME = "tblDFGame";
    private final static int TBL_DF_GAME_DM     = 0;
    /**
     * Holds one row per registered game code: the last computer level, board size, subcode,
     * blocks, colour scheme name, and the game in progress with its end flag. saveAttributes
     * writes these rows and loadAttributes reads them back.
     */
    final class TblDFGame extends XTable {
    	TblDFGame() {
    		super(XDatabase.this,TBL_DF_GAME,TBL_DF_GAME_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_DF_GAME);
    		sql.append("(");
    		sql.append(" game_code \t\tinteger not null primary key ,");    		
    		sql.append(" game_name \t\ttext    not null,");
    		sql.append(" computer_level integer not null default 0,");
    		sql.append(" rows           integer not null default 0,");
    		sql.append(" cols           integer not null default 0,");
    		sql.append(" subcode        integer not null default 0,");
    		sql.append(" blocks         integer not null default 0,");
    		sql.append(" color_scheme   text,");
    		sql.append(" moves          text,");
    		sql.append(" board_setup    text,");
    		sql.append(" game_setup     text,");
    		sql.append(" isEnd          int,");
    		sql.append(" comments       text");
    		sql.append(");");
    		return sql.toString();
    	}
    	/**
    	 * Returns an empty string when the game code has no row.
    	 */
    	final String getComments(BaseGame g) {
    		String s = "";
    		StringBuffer sql = new StringBuffer();
    		sql.append("select comments from ");
    		sql.append(TBL_DF_GAME);
    		sql.append(" where game_code=");
    		sql.append(g.m_code);
    		m_db.open(sql.toString());
    		if (m_db.read()) {
    			s = m_db.getField(0);
    		}
    		m_db.close();
    		return s;
    	}
    	/**
    	 * Runs as a single statement without beginTran and commitTran.
    	 */
    	void editComment(BaseGame g,String s) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("update ");
    		sql.append(TBL_DF_GAME);
    		sql.append(" set comments=");
    		stringToSql(sql,s);
    		sql.append(" where game_code=");
    		sql.append(g.m_code);
    		m_db.execute(sql.toString());
    	}
    	/**
    	 * Inserts rows for the registered games the first time the table is loaded.
    	 */
    	public void initialLoad() {
    		fillTblDFGame();
    	}
    	/**
    	 * Dropping or deleting the table clears _isGameFilled, so the next fillTblDFGame checks
    	 * the game rows again instead of relying on its cached flag.
    	 */
    	public boolean onDrop() {
    		_isGameFilled = false;
    		return true;
    	}
    	public boolean onDelete() {
    		_isGameFilled = false;
    		return true;
    	}
    }
    public final static String TBL_SOKOBAN = "tblSokoban";
    /**
     * Each puzzle belongs to a level_id and is numbered within it by level_index. puzzle holds the
     * grid as one string of rows times cols characters, row after row, which is how export breaks
     * it into lines. played counts completions. best_score starts at 9999, so the first recorded
     * solve is lower.
     */
    final class TblSokoban extends XTable {
    	String m_data;
    	SokobanInfo m_info = new SokobanInfo();
    	/**
    	 * Set by syncSokoban from a table count and cleared by onDelete. syncMyFormat imports only
    	 * while it is 0.
    	 */
    	int m_total = 0; // in memory
 
    	TblSokoban() {
    		super(XDatabase.this,TBL_SOKOBAN,1);
    	}
    	public boolean onDelete() {
    		m_total = 0;
    		return true;
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_SOKOBAN);
    		sql.append("(");
    		sql.append(" id      \t integer not null primary key");
    		sql.append(",level_id \t integer not null");
    		sql.append(",rows     \t integer not null");
    		sql.append(",cols     \t integer not null");
    		sql.append(",puzzle   \t text not null ");
    		sql.append(",solution \t text  null ");
    		sql.append(",best_score  integer not null default 9999 ");
    		sql.append(",played   \t integer not null   default 0");
    		sql.append(",level_index integer not null");
    		sql.append(");");
    		return sql.toString();
    	}
    	/**
    	 * Searches all puzzles when level_id is 0 or negative, otherwise only that level.
    	 * loadLevel uses the result to start at the least-played puzzles.
    	 */
    	int findMinPlayed(int level_id) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select min(played)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		if (level_id > 0) {
    			sql.append(" where level_id=");
    			sql.append(level_id);
    		}
    		m_db.open(sql.toString());
    		int played = 0;
    		if (m_db.read()) {
    			played = m_db.getIntField(0);
    		}
    		m_db.close();
    		return played;
    	}
    	int countForLevel(int level_id) {
    		return count(m_db," where level_id="+level_id);
    	}
    	/**
    	 * Looks the puzzle up by its position within the level, not by id. Returns 0 when none
    	 * matches.
    	 */
    	int getIdForIndex(int level_id,int index) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select id from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where level_id="); sql.append(level_id);
    		sql.append(" and level_index="); sql.append(index);
    		m_db.open(sql.toString());
    		
    		int id = 0;
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Counts the puzzles with exactly this played value (within one level when level_id is
    	 * positive), draws n from BaseLib.getRandomValue, then walks the rows and stops at the
    	 * nth. For example, with 5 matches and n of 3, the third row's id is returned. If n is 0,
    	 * --n never reaches 0, so the last row's id is returned. Without an order clause, row
    	 * order is up to the database.
    	 */
    	int findRandID(int level_id,int played) {
    		StringBuffer sqlWhere = new StringBuffer();	
    		sqlWhere.append("where played="+played);
    		if (level_id > 0) {
    			sqlWhere.append(" and level_id=");
    			sqlWhere.append(level_id);
    		}
    		int n = count(m_db,sqlWhere.toString());
    		n = BaseLib.getRandomValue(n);

    		StringBuffer sql = new StringBuffer();
    		sql.append("select id");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" ");
    		sql.append(sqlWhere);
    		m_db.open(sql.toString());
    		int id = 0;
    		while (m_db.read()) {
                id = m_db.getIntField(0);
                if (--n == 0) 
                	break;
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Steps by id within the level, taking the nearest higher id (or, in the next method, the
    	 * nearest lower one). level_index is not used here.
    	 */
    	int findNextLevelID(int level_id,int id) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select min(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where level_id=");
    		sql.append(level_id);
    		sql.append(" and id > ");
    		sql.append(id);
    		m_db.open(sql.toString());
    		int i =  m_db.read() ? m_db.getIntField(0) : 0;
    		m_db.close();
    		return i;
    	}
    	int findPrevLevelID(int level_id,int id) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where level_id=");
    		sql.append(level_id);
    		sql.append(" and id < ");
    		sql.append(id);
    		m_db.open(sql.toString());
    		int i =  m_db.read() ? m_db.getIntField(0) : 0;
    		m_db.close();
    		return i;
    	}
    	/**
    	 * Returns the lowest id in the level, or 0 when no row is read; the next method returns
    	 * the highest.
    	 */
    	int findFirstLevelID(int level_id) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select min(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where level_id=");
    		sql.append(level_id);
    		m_db.open(sql.toString());
    		int id = 0;
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	int findLastLevelID(int level_id) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where level_id=");
    		sql.append(level_id);
    		m_db.open(sql.toString());
    		int id = 0;
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Finds the lowest id whose played count equals played exactly. The level filter applies
    	 * only when level_id is positive.
    	 */
    	int findFirstID(int level_id,int played) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select min(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" where played="); sql.append(played);
    		if (level_id > 0) {
    			sql.append(" and level_id=");
    			sql.append(level_id);
    		}
    		m_db.open(sql.toString());
    		int id = 0;
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Loads the puzzle whose id is already in si and overwrites si's fields from the row. When
    	 * no row matches, si is left unchanged.
    	 */
    	void loadNext(SokobanInfo si) {
            StringBuffer sql = new StringBuffer();
            sql.append("select id,level_id,rows,cols,best_score,played,level_index,puzzle,solution");
            sql.append(" from ");
            sql.append(TBL_SOKOBAN);
            sql.append(" where id="); sql.append(si.id);
            
            m_db.open(sql.toString());
        	int i = 0;
            if (m_db.read()) {
            	i = 0;
            	si.id = m_db.getIntField(i++);
            	si.level_id = m_db.getIntField(i++);
            	si.row = m_db.getIntField(i++);
            	si.col = m_db.getIntField(i++);
            	si.best_score = m_db.getIntField(i++);
            	si.played = m_db.getIntField(i++);
            	si.index = m_db.getIntField(i++);
            	si.puzzle = m_db.getField(i++);
            	// Unplayed puzzles get an empty solution, and their solution column is not read.
            	if (si.played == 0)
            		si.solution = "";
            	else
            		si.solution = m_db.getField(i++);
            }
            m_db.close();
    	}
    	/**
    	 * An id of 0 asks for a choice: the lowest-id puzzle among those with the level's smallest
    	 * played count. For example, played counts 2, 0 and 1 select the puzzle with 0.
    	 */
    	void loadLevel(SokobanInfo si) {
    		if (si.id == 0) {
        		int played = findMinPlayed(si.level_id);
        		si.id = findFirstID(si.level_id,played);
    		}
    		loadNext(si);
    	}
    	/**
    	 * played always increases by one. The second update changes best_score and solution only
    	 * when steps is strictly lower: with 9999 stored, 120 steps are kept, and a later 130
    	 * changes nothing.
    	 */
    	public void updateLevel(int id,int steps, String solution) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("update ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" set played=played+1");
    		sql.append(" where id=");
    		sql.append(id);
    		
    		m_db.execute(sql.toString());
    		
    		StringBuffer sql1 = new StringBuffer();
    		sql1.append("update ");
    		sql1.append(TBL_SOKOBAN);
    		sql1.append(" set best_score=");
    		sql1.append(steps);
    		sql1.append(",solution='");
    		sql1.append(solution);
    		sql1.append("'");
    		sql1.append(" where id=");
    		sql1.append(id);
    		sql1.append(" and best_score >");
    		sql1.append(steps);
    		m_db.beginTran();
    		m_db.execute(sql1.toString());
    		m_db.commitTran();
    	}

    	/**
    	 * Returns the cached count, not a fresh query.
    	 */
    	public int getSize() {
    		return m_total;
    	}
    	/**
    	 * Writes each puzzle as a header line ";N RxC", then the grid broken into lines of cols
    	 * characters, then a "~" line. N runs from 1 in export order (by rows, then cols), not by
    	 * id. The join with the level table leaves out puzzles whose level row is missing.
    	 */
    	public void export(String file) {
    		try {
    			FileWriter outFile = new FileWriter(file);
    			PrintWriter out = new PrintWriter(outFile);
    			
    			StringBuffer sql = new StringBuffer();
    			sql.append("select rows,cols,puzzle"); 
    			sql.append(" from ");
    			sql.append(TBL_SOKOBAN);
    			sql.append(" a,");
    			sql.append(TBL_SOKOBAN_LEVEL);
    			sql.append(" b where a.level_id=b.level_id");
    			sql.append(" order by rows,cols");
    			
    			m_db.open(sql.toString());
    			int id = 0;
    			while (m_db.read()) {
    				int i=0;
    				int rows = m_db.getIntField(i++);
    				int cols = m_db.getIntField(i++);
    				String puzzle = m_db.getField(i++);
    				out.print(";");
    				out.print(++id);
    				out.print(" "); 
    				out.print(rows);
    				out.print("x");
    				out.println(cols);
    				int n = puzzle.length();
    				int j = 0;
    				for (int i1 = 0; i1 < n; i1++) {
    					char ch = puzzle.charAt(i1);
    					out.print(ch);
    					// Starts a new output line every cols characters; for example, a 3x4
    					// puzzle's 12 characters become 3 lines of 4.
    					if (++j == cols) {
    						j = 0;
    						out.println("");
    					}
    					
    				}
    				out.println("~");
    			}
    			m_db.close();
    			out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		
    	}
    	/**
    	 * Replaces the stored grid text of one puzzle in its own transaction.
    	 */
    	void save(int id,String s) {
    		StringBuffer sql = new StringBuffer();
    		sql.append("update ");
    		sql.append(TBL_SOKOBAN);
    		sql.append(" set puzzle='");
    		sql.append(s);
    		sql.append("'");
    		sql.append(" where id="); sql.append(id);
    		m_db.beginTran();
    		m_db.execute(sql.toString());
    		m_db.commitTran();
    	}
    	/**
    	 * Creates any missing Sokoban tables. When the puzzle table already exists and holds rows,
    	 * it returns without importing, so data is loaded only into an empty table. Format 1
    	 * selects the plain-text parser; any other value selects the line-per-row format. m_total
    	 * is recounted afterward.
    	 */
    	public void syncSokoban(BufferedReader in,int format,String title) {
    		if (!isTableExists(m_tblSokobanGroup))
    			m_tblSokobanGroup.createMe();
    		if (!isTableExists(m_tblSokobanLevel))
    			m_tblSokobanLevel.createMe();
    		if (!isTableExists(TblSokoban.this))
    			TblSokoban.this.createMe();
    		else {
    			m_total = count(m_db,null);
    			if (m_total != 0) return;
    		}

    		if (format == 1) 
    			syncTextFormat(in,title);
    		else 
    			syncMyFormat(in);
    		m_total = count(m_db,null);
    		
    		StringBuffer sqlDel = new StringBuffer();
    		sqlDel.append("delete from ");
    		sqlDel.append(TBL_SOKOBAN_LEVEL);
    		sqlDel.append(" where level_id not in (select level_id if from ");
    		sqlDel.append(TBL_SOKOBAN);
    		sqlDel.append(")");
    		m_db.beginTran();
    		if (m_db.execute(sqlDel.toString()) == false)
    			XO.me.getEnv().error(("Invalid sql>")+sqlDel);
    		m_db.commitTran();

    	}
    	/**
    	 * Each non-empty line is used as the value list of one insert. A blank line marks the next
    	 * line as a group row, a line starting with a quote is a level row, and any other line is
    	 * a puzzle row. A cancel, whether raised by clearLoadedTables or by a read error, rolls
    	 * back and resets the flag. Afterward, puzzles with rows or cols at or above
    	 * getMinDisplaySize()/16 are deleted; for example, a 480 display gives a limit of 30, so a
    	 * 30x20 puzzle is removed.
    	 */
    	public void syncMyFormat(BufferedReader in) {
    		if (m_total == 0) {
    			m_db.beginTran();
    			int size = XO.me.getEnv().getMinDisplaySize();
    			size /= 16;
    			try {
    				String line;
    				boolean isGroup = false;
    				while ((line = in.readLine()) != null) {
    					if (m_cancelActivity) break;
    					StringBuffer sql = new StringBuffer();
    					// an empty line announces a group record
    					if (line.length() == 0) {
    						isGroup = true;
    						continue;
    					}
    					sql.append("insert into ");
    					if (isGroup) {
    						sql.append(TBL_SOKOBAN_GROUP);
    						sql.append("(group_id,name,level_id");
    						isGroup = false;
    					} else {
    						if (line.charAt(0) == '\'') {
    							sql.append(TBL_SOKOBAN_LEVEL);
    							sql.append("(name,madeby,complexity,level_id,group_id");
    						} else {
    							sql.append(TBL_SOKOBAN);
    							sql.append("(id,level_id,level_index,rows,cols,puzzle");
    						}
    					}
    					sql.append(") values (");
    					// The line goes in verbatim, so it must be a literal list matching the
    					// chosen columns, such as id,level_id,level_index,rows,cols,'grid' for a
    					// puzzle row.
    					sql.append(line);
    					sql.append(")");
    					m_db.beginTran();
    					if (m_db.execute(sql.toString()) == false)
    						XO.me.getEnv().error(("Invalid sql>")+sql);
    					m_db.commitTran();
    				}
    			} catch (Exception e) {
    				m_cancelActivity = true;
    				XO.me.getEnv().error(e.getMessage());
    			}
    			if (m_cancelActivity) {
    				m_cancelActivity = false;
    				m_db.rollBack();
    			} else 
    				m_db.commitTran();
    			
    			StringBuffer sql = new StringBuffer();
    			sql.append("delete from ");
    			sql.append(TBL_SOKOBAN);
    			sql.append(" where rows >= ");
    			sql.append(size);
    			sql.append(" or cols >= ");
    			sql.append(size);
    			m_db.beginTran();
    			m_db.execute(sql.toString());
    			m_db.commitTran();
    		}
    	}
    	/**
    	 * Returns 0 when no row is read. The text import numbers its new level after this value
    	 * and its new puzzles after getLastID.
    	 */
    	int getLastLevelID() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(level_id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN_LEVEL);
    		m_db.open(sql.toString());
    		int id = 0;
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	int getLastID() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(id)");
    		sql.append(" from ");
    		sql.append(TBL_SOKOBAN);
    		m_db.open(sql.toString());
    		int id = 0;
    		if (m_db.read()) {
    			id            = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id;
    	}
    	/**
    	 * Puts every puzzle in the file under one new level, whose id is the highest level id plus
    	 * one and whose name is the title. Lines containing '#' are grid rows and "author: value"
    	 * sets the level's author. A line that BaseLib.isNonEmptyChar rejects, while grid rows are
    	 * pending, closes the current puzzle. New ids continue from the highest puzzle id, and
    	 * level_index counts up from 1.
    	 */
    	public void syncTextFormat(BufferedReader in,String title) {
    		SokobanLevel sl = new SokobanLevel();
    		sl.level_id = getLastLevelID() + 1;
    		sl.name = title;
    		
    		int id = getLastID();
    		int size = XO.me.getEnv().getMinDisplaySize();
			size /= 16;

			int rows = 0;
			int cols = 0;
			int fileid  = 0;
			int index = 0;
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<SokobanInfo> items = new ArrayList<SokobanInfo>();
    		
    		try {
    			String line;
    			char ch;
    			while ((line = in.readLine()) != null) {
    				// Leading spaces are part of the grid, so trimming would shift the row.
    				int l = line.length(); // do not trim here
    				if (l == 0) ch = '\0';
    				else ch = line.charAt(0);
    				if (ch == ';') {
    				} else if (line.indexOf('#') >= 0) {
    					if (cols < l) 
    						cols = l;
    					line.replaceAll(" ","-");
    					line.replaceAll("_","-");
    					data.add(line);
    					++rows;
    				} else if (line.indexOf(':') >= 0) {
    					int i = line.indexOf(':');
    					String key = line.substring(0,i).trim();
    					String value = line.substring(i+1).trim();
    					if (key.equalsIgnoreCase("author"))
    						sl.madeby = value;
    				} else if (BaseLib.isNonEmptyChar(line) || data.size() == 0) {
    					// to continue
    				} else {
    					++fileid;
    					// fileid counts every closed puzzle, including rejected ones, so the
    					// reported number is the puzzle's position in the file. 625 cells means,
    					// for example, 25x25 is rejected with an error, while grids too large for
    					// the display are dropped without a message.
    					if (rows*cols >= 625) {
    						XO.me.getEnv().error("Too big puzzle: " + fileid);
    					} else if (rows > size || cols > size) {
    						// too big to fit ignore
    					} else {
    						StringBuffer puzzle = new StringBuffer();
    						for(String s:data) {
    							puzzle.append(s);
    							// Pads each row with spaces to the widest row, so the stored
    							// string is exactly rows times cols long. With row widths 5 and 3,
    							// the second row gets 2 spaces.
    							for(int i=s.length();i < cols; i++)
    								puzzle.append(' ');
    						}
    						if (SokobanInfo.validate(puzzle.toString())) {
    	    					SokobanInfo item = new SokobanInfo();
    	    					item.id = ++id;
    	    					item.level_id = sl.level_id;
    	    					item.row = rows;
    	    					item.col  = cols;
    	    					item.puzzle = puzzle.toString();
    	    					item.index = ++index;
    	    					items.add(item);
    						}
    					}
    					rows = 0;
    					cols = 0;
    					data.clear();
    				}
    			}
    		} catch (Exception e) {
    			XO.me.getEnv().error(e.getMessage() + ",rows="+rows+",id="+fileid);
    		}
    		// The level is inserted before its puzzles, and even when no puzzle in the file was
    		// accepted.
    		sl.insertLevel();
    		
    		for(SokobanInfo i : items)
    			i.insert();
    	}
    }
    public final static String TBL_SOKOBAN_LEVEL = "tblSokobanLevel";
    /**
     * Levels belong to a group_id and record a name, an author (madeby) and a complexity.
     */
    final class TblSokobanLevel extends XTable {
    	TblSokobanLevel() {
    		super(XDatabase.this,TBL_SOKOBAN_LEVEL,1);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_SOKOBAN_LEVEL);
    		sql.append("(");
    		sql.append(" level_id   integer not null primary key ");
    		sql.append(",group_id   integer not null ");
    		sql.append(",complexity integer not null default 0");
    		sql.append(",name  \ttext not null");
    		sql.append(",madeby text not null");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    public final static String TBL_SOKOBAN_GROUP = "tblSokobanGroup";
    /**
     * Group names must be unique.
     */
    final class TblSokobanGroup extends XTable {
    	TblSokobanGroup() {
    		super(XDatabase.this,TBL_SOKOBAN_GROUP,1);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_SOKOBAN_GROUP);
    		sql.append("(");
    		sql.append(" group_id integer not null primary key ");
    		sql.append(",name  \t  text not null");
    		sql.append(",level_id integer not null default 0");
    		sql.append(",UNIQUE(name)");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    private final static int TBL_PROBLEM_DM     = 2;

    /**
     * Stores problem positions with the winning side, the number of moves to solve and a comment,
     * which is required. The shown inserts leave category_id unset.
     */
    final class TblPuzzleGame extends XTable {
    	TblPuzzleGame() {
    		super(XDatabase.this,TBL_GAME_PUZZLE,TBL_PROBLEM_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GAME_PUZZLE);
    		sql.append("(");
    		sql.append(" game_id        integer not null,");
    		sql.append(" game_var_id    integer not null,");
    		sql.append(" category_id    integer,");
    		sql.append(" moves          text,");
    		sql.append(" board_setup    text,");
    		sql.append(" game_setup     text,");
    		sql.append(" winner         integer,");
    		sql.append(" moves_to_solve integer,");
    		sql.append(" comments       text not null,");
    		sql.append(" create_date    date not null,");
    		sql.append(" primary key(game_id)");
    		sql.append(");");
    		return sql.toString();
    	}
    	/**
    	 * A missing file returns silently. For each line, the variant is looked up and created
    	 * when missing, and the row is inserted under ids counting up from the table's maximum
    	 * plus one. Any exception, such as a line with fewer than eleven fields, ends the import
    	 * quietly and keeps the rows already committed. Java's split drops trailing empty fields,
    	 * so a line ending in empty fields yields a shorter array.
    	 */
    	void importFrom(String file) {
    		BufferedReader in;
    		try {
    			in = new BufferedReader(new FileReader(file));
    		} catch (FileNotFoundException e) {
    			return;
    		}
    		try {
    			int winner;
    			int moves_to_solve;
    			String moves;
    			String board_setup;
    			String game_setup;
    			int game_id = getNextID();
    			int game_var_id;
    			String line;
    			String comments;
    			String[] w;
    			int i;
    			int dimension;
    			int code;
    			int rows;
    			int cols;
    			int subcode;
    			// each line: moves;board_setup;game_setup;winner;moves_to_solve;comments;code;dimension;rows;cols;subcode
    			while ((line = in.readLine()) != null) {
    				w = line.split(";");
    				StringBuffer sql = new StringBuffer();
    				i = 0;
    				moves = w[i++];
    				board_setup = w[i++];
    				game_setup = w[i++];
    				winner = Parse.atoi(w[i++]);
    				moves_to_solve = Parse.atoi(w[i++]);
    				comments = w[i++];
    				code = Parse.atoi(w[i++]);
    				dimension = Parse.atoi(w[i++]);
    				rows = Parse.atoi(w[i++]);
    				cols = Parse.atoi(w[i++]);
    				subcode = Parse.atoi(w[i++]);
    				
    				game_var_id = intGetGameVarID(code, dimension, rows, cols, subcode);
            		if (game_var_id == 0) {
            			game_var_id = intGetNextVarID();
                		createNewVer(code, game_var_id, dimension, rows, cols,
            					subcode);
            		}
    				sql.append("insert into ");
    				sql.append(TBL_GAME_PUZZLE);
    				sql.append("(game_id,game_var_id,moves,board_setup,game_setup,winner,moves_to_solve,comments,create_date");
    				sql.append(")values(");
    				sql.append(game_id);
    				sql.append(',');
    				sql.append(game_var_id);
    				sql.append(',');
    				stringToSql(sql, moves);
    				sql.append(',');
    				stringToSql(sql, board_setup);
    				sql.append(',');
    				stringToSql(sql, game_setup);
    				sql.append(',');
    				sql.append(winner);
    				sql.append(',');
    				sql.append(moves_to_solve);
    				sql.append(',');
    				stringToSql(sql, comments);
    				sql.append(",datetime('now')");
    				sql.append(")");
    				m_db.beginTran();
    				m_db.execute(sql.toString());
    				m_db.commitTran();
    				++game_id;
    			}
    			in.close();
    		} catch (Exception e) {}
    	}
    	/**
    	 * Returns the highest game_id plus one, or 1 when no row is read.
    	 */
    	int getNextID() {
    		int id=0;
    		StringBuffer sql = new StringBuffer();
    		sql.append("select max(game_id)");
    		sql.append(" from ");
    		sql.append(TBL_GAME_PUZZLE);
    		m_db.open(sql.toString());
    		if (m_db.read()) {
    			id = m_db.getIntField(0);
    		}
    		m_db.close();
    		return id+1;
    	}
    	/**
    	 * Writes the same eleven fields that importFrom reads, in the same order. A null
    	 * game_setup is written as an empty field. Exceptions are swallowed, so a failure can
    	 * leave a partial file.
    	 */
    	void export(String file) {
    		try {
    			FileWriter outFile = new FileWriter(file);
    			PrintWriter out = new PrintWriter(outFile);
    			
    			StringBuffer sql = new StringBuffer();
    			int i;
    			sql.append("select");
    			sql.append(" moves");
    			sql.append(",board_setup");
    			sql.append(",game_setup");
    			sql.append(",winner");
    			sql.append(",moves_to_solve");
    			sql.append(",comments");
    			sql.append(",game_code");
    			sql.append(",dimension");
    			sql.append(",rows");
    			sql.append(",cols");
    			sql.append(",subcode");
    			sql.append(" from ");
    			sql.append(VW_GAME_PROBLEMS);
    			m_db.open(sql.toString());
    			while (m_db.read()) {
    				i=0;
    				out.print(m_db.getField(i++));
    				out.print(";");
    				out.print(m_db.getField(i++));
    				out.print(";");
    				String game_setup = m_db.getField(i++);
    				if (game_setup != null) {
    					out.print(game_setup);
    				}
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.print(";");
    				out.print(m_db.getIntField(i++));
    				out.println("");
    			}
    			m_db.close();
    			out.close();
    		} catch (Exception e) {}
    	}
    }
    
    public final static String TBL_GM_CATEGORY = "tblGameCategory";
    final class TblGmCategory extends XTable {
    	TblGmCategory() {
    		super(XDatabase.this,TBL_GM_CATEGORY,2);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_GM_CATEGORY);
    		sql.append("(");
    		sql.append("category_id  integer  primary key not null,");
    		sql.append("parent_category_id  integer  primary key not null,");
    		sql.append("game_var_id integer            not null,");
    		sql.append("[name]      text               not null,");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    public final static String TBL_OPENINGS = "tblOpenings";
    private final static int   TBL_OPENINGS_DM = 0;
    /**
     * Stores named move sequences per variant. The shown inserts fill only the id, variant, name
     * and moves; the other columns take their defaults.
     */
    final class TblOpenings extends XTable {
    	TblOpenings() {
    		super(XDatabase.this,TBL_OPENINGS,TBL_OPENINGS_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_OPENINGS);
    		sql.append("(");
    		sql.append("opening_id  integer  primary key not null,");
    		sql.append("game_var_id integer            not null,");
    		sql.append("[name]      text               not null,");
    		sql.append("good_for    integer  default 0 not null,");
    		sql.append("active      integer  default 1 not null,");
    		sql.append("xWin        integer  default 0 not null,");
    		sql.append("oWin        integer  default 0 not null,");
    		sql.append("nGames      integer  default 0 not null,");
    		sql.append("moves       text               not null");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    
    public final static String TBL_DF_GAME_VAR = "tblDFGameVar";
    private final static int   TBL_DF_GAME_VAR_DM = 0;
    /**
     * Holds one row per variant. nGames, xWin, oWin, cWin and mWin are the counters that
     * updateGameSummary increases and getGameSummary reads.
     */
    final class TblDFGameVar extends XTable {
    	TblDFGameVar() {
    		super(XDatabase.this,TBL_DF_GAME_VAR,TBL_DF_GAME_VAR_DM);
    	}
    	public String create() {
    		StringBuffer sql = new StringBuffer();
    		sql.append("create table ");
    		sql.append(TBL_DF_GAME_VAR);
    		sql.append("(");
    		sql.append(" game_var_id integer  primary key not null,");
    		sql.append(" game_code   integer  not null,");
    		sql.append(" dimension   integer  not null,");
    		sql.append(" rows        integer  not null,");
    		sql.append(" cols        integer  not null,");
    		sql.append(" subcode     integer  default 0 not null,");
    		sql.append(" xWin        integer  default 0 not null,");
    		sql.append(" oWin        integer  default 0 not null,");
    		sql.append(" nGames      integer  default 0 not null,");
    		sql.append(" cWin        integer  default 0 not null,");
    		sql.append(" mWin        integer  default 0 not null");
    		sql.append(");");
    		return sql.toString();
    	}
    }
    private static final String VW_GAME_PROBLEMS = "vwGameProblems";
    private static final String VW_GAME_ARCHVE = "vwGameArchive";
    public static final String TBL_GAME_BEGIN_DB     = "tblGameBegin";
    private static final int TBL_GAME_BEGIN_DB_DM      = 0;
    public static final String TBL_GAME_ARCHVE     = "tblGameArchive";
    private static final int TBL_GAME_ARCHVE_DM      = 0;
    public static final String TBL_GAME_PUZZLE 	= "tblGamePuzzle";
    public static final String TBL_GAME_EA 		= "tblGameEA";
    private static final int TBL_GAME_EA_DM      = 0;
    /**
     * These match the archiveType values used by getArchiveTable and getArchiveView: 0 for my
     * games, 1 for problems.
     */
    public static final int ARCHIVE_MY_GAMES = 0;
    public static final int ARCHIVE_PROBLEMS = 1;

    
    public static XDatabase me = null;
    /**
     * Returns 0 when the settings row is missing. checkVersion compares this value with the
     * version being offered.
     */
    public int getOpeningsVersion() {
    	StringBuffer sql = new StringBuffer();
    	sql.append("select opening_version from ");
    	sql.append(TBL_APPL);
    	
    	int id = 0;
    	m_db.open(sql.toString());
    	if (m_db.read()) {
    		id = m_db.getIntField(0);
    	}
    	m_db.close();
    	return id;
    }
    /**
     * Runs at most once while _isGameFilled stays true. It scans only when the stored total_games
     * differs from the number of registered games: each game without a row is inserted with its
     * code and name, no row is removed, and the new total is stored. For example, stored 20 with
     * 21 registered adds the new game and writes 21.
     */
    private void fillTblDFGame() {
    	if (_isGameFilled) return;
    	
    	StringBuffer sql = new StringBuffer();
    	sql.append("select total_games from ");
    	sql.append(TBL_APPL);
    	m_db.open(sql.toString());
    	int i=0;
    	if (m_db.read()) {
    		i = m_db.getIntField(0);
    	}
    	m_db.close();
    	
    	// register games that are missing when the game count has changed
    	if (i != XO.me.m_games.size()) {
    		BaseGame g;
    		for (GameRef ref:XO.me.m_games) {
    			g = ref.getGame();
    			if (g == null) continue;
    			StringBuffer sql1 = new StringBuffer();
    			sql1.append("select 1 from "); sql1.append(TBL_DF_GAME);
    			sql1.append(" where game_code="); sql1.append(g.getCode());
    			m_db.open(sql1.toString());
    			boolean isExists = m_db.read();
    			m_db.close();
    			if (isExists == false) {
    				StringBuffer sql2 = new StringBuffer();
    				sql2.append("insert into "); sql2.append(TBL_DF_GAME);
    				sql2.append("(game_code,game_name"); 
    				sql2.append(")values(");
    				sql2.append(g.getCode());
    				sql2.append(",");
    				stringToSql(sql2,g.getName());
    				sql2.append(")");
    				m_db.execute(sql2.toString());    			}
    		}
    		StringBuffer sql1 = new StringBuffer();
    		sql1.append("update ");sql1.append(TBL_APPL);sql1.append(" set total_games=");
    		sql1.append(XO.me.m_games.size());
    		m_db.beginTran();
    		m_db.execute(sql1.toString());
    		m_db.commitTran();
    	}
		_isGameFilled = true;    	
    }
    
    /**
     * Restores state in four passes: per-game settings, per-game key/value attributes, the current
     * game, then application-wide settings from tblApplAttr. A failed open returns false and skips
     * the passes after it; for example, if the attribute query fails, the current game is never
     * set. The last step sets END or RUNNING mode from the current game's m_isEnd.
     */
    public boolean loadAttributes() {
    	Engine engine = Engine.getEngine();
    	StringBuffer sql = new StringBuffer();
    	sql.append("select game_code");
    	sql.append(",computer_level");
    	sql.append(",rows");
    	sql.append(",cols");
    	sql.append(",subcode");
    	sql.append(",blocks");
    	sql.append(",color_scheme");
    	sql.append(",moves");
    	sql.append(",board_setup");
    	sql.append(",game_setup");
    	sql.append(",isEnd");
    	sql.append(" from "); sql.append(TBL_DF_GAME);
    	int i;
    	int code;
    	int level;
    	int rows;
    	int cols;
    	int subcode;
    	int blocks;
    	String color_scheme;
    	BaseGame g;
    	if (m_db.open(sql.toString()) == false) return false;
    	while (m_db.read()) {
    		g = null;
    		i=0;
    		code = m_db.getIntField(i++);
    		GameRef gr = XO.me.getGameByCode(code);
    		if (gr != null) g = gr.m_game;
    		// Rows for codes that are no longer registered, or whose game is not loaded, are
    		// skipped.
    		if (g == null) continue;
    		level = m_db.getIntField(i++);
    		g.setLevel(level);
    		
    		rows = m_db.getIntField(i++);
    		cols = m_db.getIntField(i++);
    		subcode = m_db.getIntField(i++);
    		blocks = m_db.getIntField(i++);
    		color_scheme = m_db.getField(i++);
        	g.m_gameMoves = m_db.getField(i++);
        	g.m_boardSetup = m_db.getField(i++);
        	g.m_gameSetup = m_db.getField(i++);
        	g.m_isEnd = m_db.getIntField(i++) != 0 ? true : false;
    		
        	g.setSubCode(subcode);

        	// The board size is applied only to games offering more than one size, and only when
        	// the stored dimensions are not negative.
        	if (g.getTotalSizes() > 1 && rows >= 0 && cols >= 0)
        		g.setBoardSize(rows,cols);
        	
        	if (g.isBlocks())
        		g.setBlock(blocks);
    		// The scheme is stored by name and turned back into an index here; an empty value
    		// keeps the game's current scheme.
    		if (BaseLib.isEmpty(color_scheme) == false) 
    			g.setColorsScheme(BaseGame.getEngSchemeIndex(color_scheme));
    	}
    	m_db.close();
    	
    	StringBuffer sql1 = new StringBuffer();
    	sql1.append("select game_code");
    	sql1.append(",attr_name");
    	sql1.append(",attr_value"); 
    	sql1.append(" from ");
    	sql1.append(TBL_GAME_ATTR);
    	
    	if (m_db.open(sql1.toString()) == false) return false;
    	String key;
    	String value;
    	while (m_db.read()) {
    		code = m_db.getIntField(0);
    		GameRef gr = XO.me.getGameByCode(code);
    		if (gr == null) continue;
    		g = gr.m_game;
    		if (g == null) continue;
    		key = m_db.getField(1);
    		value = m_db.getField(2);

    		// Values other than true and false leave the setting as it was. The coordinate
    		// direction is restored only when m_canSwithCoordDirection is 0, the same condition
    		// saveAttributes uses when writing it.
    		if (key.equals(KEY_BR_COORD)) {
    			if (g.m_canSwithCoordDirection == 0) {
    				if (value.equals("true")) g.m_isCoordFromTop = true;
    				else if (value.equals("false")) g.m_isCoordFromTop = false;
    			}
    		} else if (key.equals(KEY_CMP_ON_TOP)) {
    			if (g.isComputer())
    				g.m_iComputerOnTop = Parse.atoi(value);
    		} else if (key.equals("background")) {
				if (value.equals("true"))
					g.setShowBackground(true);
    			else if (value.equals("false"))
    				g.setShowBackground(false);
    		} else {
    			// Unrecognised keys go to the game's own loader, the counterpart of
    			// g.saveAttributes(this) in saveAttributes.
    			g.loadAttributes(key,value);
    		}
    	}
    	m_db.close();

    	StringBuffer sql2 = new StringBuffer();
    	sql2.append("select current_game from ");
    	sql2.append(TBL_APPL);
    	if (m_db.open(sql2.toString()) == false) return false;
		// Defaults to the first registered game, which assumes m_games is not empty. The stored
		// game replaces it only when its code is found; a null or unready game falls back to the
		// first.
		g = XO.me.m_games.get(0).m_game;
    	if (m_db.read()) {
    		code = m_db.getIntField(0);
    		GameRef gr = XO.me.getGameByCode(code);
    		if (gr != null) {
    			g = gr.m_game;
    			if (g == null || !g.isReady()) {
    				g = XO.me.m_games.get(0).m_game;
    			}
    		}
    	}
    	m_db.close();
    	engine.setGame(g);
    	
    	
    	StringBuffer sql3 = new StringBuffer();
    	sql3.append("select");
    	sql3.append(" attr_name");
    	sql3.append(",attr_value"); 
    	sql3.append(" from ");
    	sql3.append("tblApplAttr");
    	
    	if (m_db.open(sql3.toString()) == false) return false;
    	while (m_db.read()) {
    		key = m_db.getField(0);
    		value = m_db.getField(1);
    		
    		// Keys are matched exactly, with the same spelling that saveAttributes passes to
    		// updateApplAttribute.
    		if (key.equals("SOUND")) {
        		if (value.equals("true")) 
        			engine.getEnv().setSound(true);
        		else if (value.equals("false"))
        			engine.getEnv().setSound(false);
    		} else if (key.equals("animation")) {
        		if (value.equals("true")) 
        			engine.getBoard().m_isAnimation = true;
        		else if (value.equals("false"))
        			engine.getBoard().m_isAnimation = false;
    		} else if (key.equals("BOARDSIZE")) {
        		if (value.equals("true")) 
        			engine.getBoard().setLargeBoard(true);
        		else if (value.equals("false"))
        			engine.getBoard().setLargeBoard(false);
    		} else if (key.equals("tips")) {
        		if (value.equals("true")) 
        			XO.me.m_isShowTips = true;
        		else if (value.equals("false"))
        			XO.me.m_isShowTips = false;
    		} else if (key.equals("quotes")) {
        		if (value.equals("true")) 
        			XO.me.m_isShowQuotes = true;
        		else if (value.equals("false"))
        			XO.me.m_isShowQuotes = false;
    		} else if (key.equals("hints")) {
        		if (value.equals("true")) 
        			XO.me.m_isShowButtonHints = true;
        		else if (value.equals("false"))
        			XO.me.m_isShowButtonHints = false;
    		} else if (key.equals("player")) {
    			if (value.equals("MP"))
    				engine.m_board.m_gamePlayers = GAME_PLAYERS.MAN_PARTNER;
    			else if (value.equals("PM"))
    				engine.m_board.m_gamePlayers = GAME_PLAYERS.PARTNER_MAN;
    			else if (value.equals("MC"))
    				engine.m_board.m_gamePlayers = GAME_PLAYERS.MAN_COMPUTER;
    			else if (value.equals("CM"))
    				engine.m_board.m_gamePlayers = GAME_PLAYERS.COMPUTER_MAN;
    			else if (value.equals("CC"))
    				engine.m_board.m_gamePlayers = GAME_PLAYERS.COMPUTER_COMPUTER;
    		} else if (key.equals("MaxTimePerMove")) {
    			// The time limit is applied only when Parse reports status 0 after parsing the
    			// value.
    			int i1 = Parse.atoi(value);
    			if (Parse.c_iStatus == 0)
    				engine.m_secMaxTimePerMove = i1;
    		} else if (key.equals("border")) {
    			if (value.equals("true"))
    				engine.m_board.m_isDrawBorder = true;
    			else if (value.equals("false"))
    				engine.m_board.m_isDrawBorder = false;
    		}
    	}
    	m_db.close();

    	if (engine.getGame().m_isEnd)
    		engine.setMode(GAME_MODE.END);
    	else
    		engine.setMode(GAME_MODE.RUNNING);
    	
    	return true;
    }
	/**
	 * Returns without writing when there is no current game. Otherwise it saves that game's state,
	 * writes every registered game's row and attributes, then the current game code and the
	 * application settings. All of this runs inside one transaction, committed only when beginTran
	 * returned true.
	 */
	public void saveAttributes() {
    	fillTblDFGame();
		Engine engine = Engine.getEngine();
		BaseGame game = engine.getGame();

		BaseGame g;
		if (game == null) return;
		game.saveGame();	
		
		boolean isTran = m_db.beginTran();
		for (GameRef ref:XO.me.m_games) {
			g = ref.getGame();
			if (g == null) continue;
			StringBuffer sql = new StringBuffer();
			sql.append("update "); sql.append(TBL_DF_GAME); sql.append(" set ");
			sql.append("computer_level=");sql.append(g.getLevel());
			// Games with more than one size store their size. When rows is not positive, the
			// smallest and largest row sizes are written into rows and cols instead.
			if (g.getTotalSizes() > 1) {
				if (g.getRows() > 0) {
					sql.append(",rows=");sql.append(g.getRows());
					sql.append(",cols=");sql.append(g.getCols());
				} else {
					sql.append(",rows=");sql.append(g.getMinSizeOfRow());
					sql.append(",cols=");sql.append(g.getMaxSizeOfRow());
				}
			}
			if (g.isBlocks()) {
				sql.append(",blocks=");sql.append(g.getBlock());
			}
			sql.append(",subcode=");sql.append(g.getSubCode());
			sql.append(",color_scheme=");
			stringToSql(sql, BaseGame.getEngSchemeName(g.getColorScheme()));
			sql.append(",moves=");stringToSql(sql, g.m_gameMoves);
			sql.append(",board_setup=");stringToSql(sql, g.m_boardSetup);
			sql.append(",game_setup=");stringToSql(sql, g.m_gameSetup);
			sql.append(",isEnd="); 
			// The end flag is stored as 1 or 0; loadAttributes reads any non-zero value as true.
			if (g.m_isEnd) sql.append(1); else 
				sql.append(0);
			
			sql.append(" where game_code=");
			sql.append(g.getCode());
			
			m_db.execute(sql.toString());
    		// The coordinate direction is saved only under the same switch condition that
    		// loadAttributes checks.
    		if (g.m_canSwithCoordDirection == 0) {
    			if (g.m_isCoordFromTop) updateGameAttribute(g,KEY_BR_COORD,"true");
    			else updateGameAttribute(g,KEY_BR_COORD,"false");
    		}
    		if (g.isComputer()) {
    			updateGameAttribute(g,KEY_CMP_ON_TOP, "" + g.m_iComputerOnTop);
    		}

    		if (g.isShowBackground())
    			updateGameAttribute(g,"background","true");
    		else
    			updateGameAttribute(g,"background","false");
			
    		g.saveAttributes(this);
		}
		StringBuffer sql = new StringBuffer();
		sql.append("update ");sql.append(TBL_APPL);
		sql.append(" set current_game=");sql.append(Engine.getEngine().getGame().m_code);
		m_db.execute(sql.toString());
		
		updateApplAttribute("BOARDSIZE",engine.getBoard().isLarge());
		updateApplAttribute("animation",engine.getBoard().m_isAnimation);
		updateApplAttribute("SOUND",engine.getEnv().isSound());
		updateApplAttribute("border",engine.getBoard().m_isDrawBorder);
		updateApplAttribute("quotes", XO.me.isShowQuotes());
		updateApplAttribute("tips", XO.me.isShowTips());
		updateApplAttribute("hints", XO.me.isShowButtonHints());
		updateApplAttribute("MaxTimePerMove", "" + engine.m_secMaxTimePerMove);
		
		// Each player mode maps to the two-letter code that loadAttributes parses. Any other mode
		// writes nothing, so the previous value stays.
		switch (engine.m_board.m_gamePlayers) {
		case MAN_PARTNER:updateApplAttribute("player", "MP"); break;
		case PARTNER_MAN:updateApplAttribute("player", "PM"); break;
		case MAN_COMPUTER:updateApplAttribute("player", "MC"); break;
		case COMPUTER_MAN:updateApplAttribute("player", "CM"); break;
		case COMPUTER_COMPUTER:updateApplAttribute("player", "CC"); break;
		default:break;
		}
		if (isTran) m_db.commitTran();
	}
	/**
	 * Checks for the row first, then updates it or inserts it. If the check cannot be opened,
	 * nothing is written.
	 */
	public void updateGameAttribute(BaseGame g,String key,String value) {
        StringBuffer sql = new StringBuffer();
        sql.append("select 1 from ");sql.append(TBL_GAME_ATTR);
        sql.append(" where game_code=");sql.append(g.getCode());
        sql.append(" and attr_name=");stringToSql(sql,key);
        if (m_db.open(sql.toString())) {
        	boolean isExists = m_db.read();
        	m_db.close();
    		
    		StringBuffer sql1 = new StringBuffer();
    		if (isExists) {
    			sql1.append("update "); sql1.append(TBL_GAME_ATTR);
    			sql1.append(" set attr_value=");stringToSql(sql1,value);
    			sql1.append(" where game_code="); sql1.append(g.getCode());
    			sql1.append(" and attr_name="); stringToSql(sql1,key);
    		} else {
        		sql1.append("insert into "); sql1.append(TBL_GAME_ATTR);
        		sql1.append("(game_code,attr_name,attr_value"); 
        		sql1.append(") values (");
        		sql1.append(g.getCode());
        		sql1.append(",");
        		stringToSql(sql1,key);
        		sql1.append(",");
        		stringToSql(sql1,value);
        		sql1.append(")");
    		}
    		m_db.execute(sql1.toString());        	
        }
	}
	public int intGetGameVarID(BaseGame g) {
		return intGetGameVarID(g.getCode(), g.m_dimension, g.m_rows, g.m_cols, g.getSubCode());
	}
	/**
	 * Returns 0 when no variant matches or the query cannot be opened. Callers treat 0 as "no
	 * variant yet".
	 */
	public int intGetGameVarID(int code, int dimension, int rows, int cols, int subcode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select game_var_id from "); sql.append(TBL_DF_GAME_VAR);
		sql.append(" where");
		sql.append(" game_code="); sql.append(code);
		sql.append(" and dimension="); sql.append(dimension);
		sql.append(" and rows="); sql.append(rows);
		sql.append(" and cols="); sql.append(cols);
		sql.append(" and subcode="); sql.append(subcode);
		int i = 0;
		if (m_db.open(sql.toString())) {
			i = 0;
			if (m_db.read())
				i = m_db.getIntField(0);
			m_db.close();
		}
		return i;
	}
	/**
	 * Filled by getGameSummary for the caller to read.
	 */
	int m_totalGames=0;
	int m_xWin=0;
	int m_oWin=0;
	int m_cWin=0;
	int m_mWin=0;
	/**
	 * With no variant, all five counters are reset to 0. If the variant exists but no row is read,
	 * the previous values remain.
	 */
	public void getGameSummary(BaseGame g) {
		int id = intGetGameVarID(g);
		if (id == 0) {
			m_totalGames = 0;
			m_xWin = 0;
			m_oWin = 0;
			m_cWin = 0;
			m_mWin = 0;
		} else {
    		StringBuffer sql = new StringBuffer();
    		sql.append("select nGames,xWin,oWin,cWin,mWin");
    		sql.append(" from "); sql.append(TBL_DF_GAME_VAR);
    		sql.append(" where game_var_id="); sql.append(id);
    		m_db.open(sql.toString());
    		int i = 0;
    		if (m_db.read()) {
    			m_totalGames = m_db.getIntField(i++);
    			m_xWin = m_db.getIntField(i++);
    			m_oWin = m_db.getIntField(i++);
    			m_cWin = m_db.getIntField(i++);
    			m_mWin = m_db.getIntField(i++);
    		}
    		m_db.close();
		}		
	}
	/**
	 * nGames always increases by one. stone_winner 0 credits xWin and 1 credits oWin. Any value
	 * other than 2 also credits mWin when player_win is 'M', and cWin otherwise. For example, 1
	 * with 'C' adds to nGames, oWin and cWin, while 2 adds only to nGames.
	 */
	public void updateGameSummary(BaseGame g,int stone_winner,char player_win) {
		if (m_db == null) return;
		int id = intGetGameVarID(g);
		if (id == 0) 
			id = createNewVer(g);
		StringBuffer sql = new StringBuffer();
		sql.append("update "); sql.append(TBL_DF_GAME_VAR); 
		sql.append(" set nGames=nGames+1");
		if (stone_winner == 0)
			sql.append(",xWin=xWin+1");
		else if (stone_winner == 1)
			sql.append(",oWin=oWin+1");
		
		if (stone_winner != 2) {
			if (player_win == 'M')
				sql.append(",mWin=mWin+1");
			else 
				sql.append(",cWin=cWin+1");
		}
		sql.append(" where game_var_id="); sql.append(id);
		
		m_db.beginTran();
		m_db.execute(sql.toString());
		m_db.commitTran();
	}
	
	/**
	 * Returns the highest game_var_id plus one, or 1 when no row is read. createNewVer uses it to
	 * allocate ids.
	 */
	public int intGetNextVarID() {
		int id=0;
		StringBuffer sql = new StringBuffer();
		sql.append("select max(game_var_id) from  "); sql.append(TBL_DF_GAME_VAR);
		m_db.open(sql.toString());
		if (m_db.read()) {
			id = m_db.getIntField(0);
		}
		m_db.close();
		return id+1;
	}
	/**
	 * Returns the highest opening_id plus one, or 1 when no row is read.
	 */
	public int intGetNextOpeningID() {
		int id=0;
		StringBuffer sql = new StringBuffer();
		sql.append("select max(opening_id) from "); sql.append(TBL_OPENINGS);
		m_db.open(sql.toString());
		if (m_db.read()) {
			id = m_db.getIntField(0);
		}
		m_db.close();
		return id+1;
	}
	/**
	 * When the game has no variant, XO is first asked to create a default opening for the game
	 * code; the query below still uses the id found before that call. Each row becomes a new
	 * Opening for the game. Always returns true.
	 */
	public boolean loadOpenings(BaseGame game) {
		int game_var_id = intGetGameVarID(game);
		if (game_var_id == 0)
			XO.me.createDefaultOpening(game.m_code);
		
		StringBuffer sql = new StringBuffer();
		sql.append("select opening_id,[name],[moves] from "); sql.append(TBL_OPENINGS);
		sql.append(" where game_var_id="); sql.append(game_var_id);
		
		String name;
		String moves;
		m_db.open(sql.toString());
		while (m_db.read()) {
			int i = 0;
			game_var_id = m_db.getIntField(i++);
			name = m_db.getField(i++);
			moves = m_db.getField(i++);
			new Opening(game,name,moves,game_var_id);			
		}
		m_db.close();
		return true;
	}
	/**
	 * When the game has no variant the count runs with game_var_id 0.
	 */
	public int getTotalOpeningsForGame(BaseGame g) {
		int id = intGetGameVarID(g);
		String sqlWhere =  "game_var_id=" + id ;
		return getTotalOpenings(sqlWhere);
	}
	
	/**
	 * A null or empty condition counts the whole table. An open failure returns 0, and read errors
	 * are swallowed.
	 */
	public int getTotalOpenings(String sqlWhere) {
		int i=0;
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) as total from "); sql.append(TBL_OPENINGS);
		if (BaseLib.isEmpty(sqlWhere) == false) {
			sql.append(" where "); sql.append(sqlWhere);
		}
		
		if (m_db.open(sql.toString())) {
			i = 0;
			try {if (m_db.read()) i = m_db.getIntField(0);} catch (Exception e) {}
			m_db.close();
		}
		return i;
	}
	/**
	 * Receives OpeningFile callbacks and writes the parsed openings into the tables. m_game_var_id
	 * is the variant of the block being read, and m_openingid is the last opening id handed out.
	 */
	final class DbOpeningFile extends OpeningFile {
		int m_game_var_id = 0;
		int m_openingid = 0;
		@Override
		public boolean checkVersion(int version) {
			if (getTotalOpenings(null) == 0)
				return true;
			
			int installedVersion = getOpeningsVersion();
			if (installedVersion >= version)
				return false;
			m_db.execute("delete from "+TBL_OPENINGS);
			m_db.execute("delete from "+TBL_DF_GAME_VAR);
			m_game_var_id = 0;
			m_openingid = 0;
			return true;
		}
		@Override
		public void onNewGameVar(BaseGame game,int dimension, int rows, int cols, int subcode) {
			m_game_var_id = intGetGameVarID(game.getCode(), dimension, rows, cols, subcode);
			if (m_game_var_id == 0) {
				m_game_var_id = intGetNextVarID();
				createNewVer(game.getCode(), m_game_var_id, dimension, rows, cols, subcode);
			}
		}
		@Override
		public void updateVersion(int version) {
			StringBuffer sql = new StringBuffer();
			sql.append("update "); sql.append(TBL_APPL);
			sql.append(" set opening_version="); sql.append(version);
			m_db.beginTran();
			m_db.execute(sql.toString());
			m_db.commitTran();
		}
		@Override
		public void onNewOpening(BaseGame game,String name,String moves) {
			if (m_game_var_id == 0) {
				m_game_var_id = createNewVer(game);
			}
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ");sql.append(TBL_OPENINGS);
			sql.append("(");
			sql.append("opening_id,");
			sql.append("game_var_id,");
			sql.append("[name],");
			sql.append("moves");
			sql.append(")values(");
			sql.append(++m_openingid);
			sql.append(",");
			sql.append(m_game_var_id);
			sql.append(",");
			MyDB.stringToSql(sql,name);
			sql.append(",");
			sql.append("'");sql.append(String.valueOf(moves).replace("'", "''"));sql.append("'");
			sql.append(");");
			m_db.beginTran();
			m_db.execute(sql.toString());
			m_db.commitTran();
		}		
	}
	/**
	 * Uses a fresh DbOpeningFile rather than m_openingFile. On an open or read failure, the file's
	 * status is shown or stored in m_status, depending on isShowMsg. On success the games are
	 * reset and message 215 is reported the same way.
	 */
	public boolean syncOpeningsFromNet(boolean isShowMsg,int code) {
		DbOpeningFile openingFile = new DbOpeningFile();
		openingFile.setCode(code);
		if (openingFile.open("http://data.example/data/openings.txt") == false ||
				openingFile.read() == false) {
			if (isShowMsg)
				XO.me.getEnv().message(openingFile.m_status);
			else 
				m_status = openingFile.m_status;
			return false;
		}
		XO.me.resetGames();
		if (isShowMsg)
			XO.me.getEnv().message(MyMsg.get(215));
		else  
			m_status = MyMsg.get(215);
    	return true;
		
	}
	/**
	 * Reports false when the file cannot be opened; otherwise returns the result of read.
	 */
	public boolean syncOpenings(String file,int code) {
		m_openingFile.setCode(code);
		if (m_openingFile.open(file))
			return m_openingFile.read();
		else 
			return false;
	}
	public int countForSokobanLevel(int level_id) {
		return m_tblSokoban.countForLevel(level_id);
	}
	public int getTotalSokobanItems() {
		return  m_tblSokoban.getSize();
	}
	public int getFirstLevelID(int level_id) {
		return m_tblSokoban.findFirstLevelID(level_id);
	}
	public int getLastLevelID(int level_id) {
		return m_tblSokoban.findLastLevelID(level_id);
	}
	public int getNextLevelID(int level_id,int id) {
		return m_tblSokoban.findNextLevelID(level_id,id);
	}
	public int getPrevLevelID(int level_id,int id) {
		return m_tblSokoban.findPrevLevelID(level_id,id);
	}
	public int getIdForSokobanLevelIndex(int level_id,int index) {
		return m_tblSokoban.getIdForIndex(level_id, index);
	}
	public void saveSokoban(int id,String s) {
		m_tblSokoban.save(id,s);
	}
	public void updateSokoban(int id,int score,String solution) {
		m_tblSokoban.updateLevel(id, score, solution);
	}
	/**
	 * Fills rc in place through loadLevel before returning.
	 */
	public String loadSokoban(SokobanInfo rc) {
		m_tblSokoban.loadLevel(rc);
		return m_tblSokoban.m_data;
	}
	public void syncSokoban(BufferedReader in,int format,String title) {
		m_tblSokoban.syncSokoban(in,format,title);
	}
	public void exportSokoban(String file) {
		m_tblSokoban.export(file);
	}
	/**
	 * Refuses while the shared opening file is still running. Otherwise it attaches the reader for
	 * one read and detaches it afterward.
	 */
	public boolean syncOpenings(BufferedReader in,int code) {
		if (m_openingFile.isRun()) return false;
		m_openingFile.setCode(code);
		m_openingFile.set(in);
		boolean f = m_openingFile.read();
		m_openingFile.set(null);
		return f;
	}
	public final String getSyncMessage() {return m_openingFile.m_status;}
	/**
	 * Allocates the next variant id, inserts the row from the game's getters, and returns the new
	 * id.
	 */
	private int createNewVer(BaseGame g) {
		int id  = intGetNextVarID();
		createNewVer(g,id);
		return id;
	}
	private void createNewVer(BaseGame g,int game_var_id) {
		createNewVer(g.getCode(),game_var_id,g.getDimension(),g.getRows(),g.getCols(),g.getSubCode());
	}
	/**
	 * Inserts only the key columns; the win counters take their default of 0. Runs in its own
	 * transaction.
	 */
	private void createNewVer(int code,int game_var_id,int dimension,int rows,int cols,int subcode) {
		StringBuffer sql = new StringBuffer(); ;
		sql.append("insert into "); sql.append(TBL_DF_GAME_VAR);
		sql.append("(");
		sql.append(" game_var_id,"); 
		sql.append(" game_code,");
		sql.append(" dimension,");
		sql.append(" rows,");
		sql.append(" cols,");
		sql.append(" subcode");
		sql.append(" )values(");
		sql.append(game_var_id);
		sql.append(",");
		sql.append(code);
		sql.append(",");
		sql.append(dimension);
		sql.append(",");
		sql.append(rows);
		sql.append(",");
		sql.append(cols);
		sql.append(",");
		sql.append(subcode);
		sql.append(");");
		
		m_db.beginTran();
		m_db.execute(sql.toString());
		m_db.commitTran();
	}
	/**
	 * The folder's problems.txt lists one puzzle file per line, with blank lines skipped. The
	 * puzzle table is emptied before the first import, but only after the list file has opened, so
	 * a missing list leaves the table unchanged.
	 */
	public void loadProblems(String folder) {
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(folder + "/problems.txt"));
		} catch (FileNotFoundException e) {
			return;
		}
		
		try {
			String line;
			m_tblPuzzleGame.truncate(m_db);
			while ((line = in.readLine())!= null) {
				line = line.trim();
				if (line.length() > 0) {
					m_tblPuzzleGame.importFrom(folder + "/" + line);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Sums nGames per game code over variants that were played, sorts by that sum in descending
	 * order, and copies up to totalTop codes into codes, which needs room for them. Returns how
	 * many were copied, or 0 after an error. For example, sums of 40 for code 7, 25 for code 3 and
	 * 10 for code 9 with totalTop 2 give codes 7 and 3 and return 2.
	 */
	public int getXTopPlayed(int totalTop,int[] codes) {
		int i = 0;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select sum(nGames),game_code from ");sql.append(TBL_DF_GAME_VAR);
			sql.append(" where nGames > 0");
			sql.append(" group by game_code");
			sql.append(" order by 1 desc");
			
			m_db.open(sql.toString());
			i = 0;
			while (m_db.read()) {
				codes[i++] = m_db.getIntField(1);
				if (i == totalTop)
					break;
			}
			m_db.close();
		} catch (Exception e) {
			e.printStackTrace();
			i = 0;
		}
		return i;
	}
}
