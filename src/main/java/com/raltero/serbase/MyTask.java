package com.raltero.serbase;

import java.util.ArrayList;
import java.util.Date;

public class MyTask {
	static ArrayList<MyTask> _tasks=new ArrayList<MyTask>();
	int m_taskid;
	String m_detail;
	String m_title;
	int m_priority = 0;
	Date m_duedate=new Date();
	public static void add(MyTask t) {
		_tasks.add(t);
	}
	/**
	 * Fields are read by column position in the select list, so i must follow that order.
	 */
	static void loadFromDB(MyDatabase db) {
		db.open("select task_id,title,detail,priority,duedate from tblTask");
		while (db.read()) {
			MyTask t=new MyTask();
			int i = 0;
			t.m_taskid=db.getIntField(i);i++;
			t.m_title=db.getField(i);i++;
			t.m_detail=db.getField(i);i++;
			t.m_priority=db.getIntField(i);i++;
			_tasks.add(t);
		}
		db.close();
	}
	/**
	 * This is an inner class, so each grid needs an enclosing MyTask instance. The row must be
	 * below _tasks.size().
	 */
	class TaskGrid extends MyGrid {
		TaskGrid() {
			m_cols = 1;
		}
		/**
		 * It returns data for this grid.
		 * @param row - row number in the grid
		 * @param col - column number in the grid
		 */
		@Override
		public String getData(int row,int col) {
			MyTask t = _tasks.get(row);
			return col == 0 ? t.m_title	: null;
		}
		/**
		 * It returns header (column name) for this grid.
		 * @param row - row number in the grid
		 * @param col - column number in the grid
		 */
		@Override
		public String getHeader(int row,int col) {
			return col == 0 ? "Title" : null;
		}
	}

}
