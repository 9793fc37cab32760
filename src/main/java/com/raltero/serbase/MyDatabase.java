package com.raltero.serbase;

/**
 * Codes passed to onError to identify which operation failed.
 */
public interface MyDatabase {
	public static final int CONNECTION_ERR = 1;
	public static final int EXEC_ERR = 2;
	public static final int SELECT_ERR = 3;
	public static final int SELECT_READ_ERR = 4;
	public static final int DISCONNECT_ERR = 5;
	public static final int GET_INT_FIELD_ERR = 6;
	public static final int GET_FIELD_ERR = 7;
	public static final int BEGIN_TRAN_ERRR = 8;
	public static final int END_TRAN_ERRR = 9;
	
	public boolean connect(String db_url);
	public void disconnect();
	public void create();
	public boolean open(String statement);
	public boolean read();
	public void close();
	public boolean execute(String statement);
	public String getField(int index);
	public int getIntField(int index);
	public void onError(int err);
	public boolean beginTran();
	public boolean commitTran();
	public void rollBack();
}
