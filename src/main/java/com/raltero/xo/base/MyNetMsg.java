/*
 * Handles text commands by name and routes them to the environment or the main menu; the
 * constructor opens the database handle and registers the new instance as me.
 */
package com.raltero.xo.base;

import com.raltero.serbase.NetMsg;

public final class MyNetMsg extends NetMsg
{
	public static void create()
	{
		new MyNetMsg();
	}

	public MyNetMsg()
	{
		m_db = XDatabase.me.getDB();
		me = this;
	}

	public void say(String s)
	{
		XO.me.getEnv().say(s);
	}

	/**
	 * Returns true when content exactly matches a known command and false for anything else.
	 */
	public boolean onCommand(String type, String content)
	{
		XoEnvironment env = XO.me.getEnv();
		if (content.equals("close"))
			env.exit();
		else if (content.equals("exit"))
			env.exit();
		else if (content.equals("quit"))
			env.exit();
		else if (content.equals("about"))
			env.about();
		else if (content.equals("menu"))
			XMenu.mainMenu();
		else
			return false;
		return true;
	}
}
