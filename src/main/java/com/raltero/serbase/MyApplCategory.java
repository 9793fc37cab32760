/*
 * Keeps a shared registry of application categories, each holding its own list of applications;
 * every constructed category appends itself to the static list. init() builds two categories and
 * five applications once, and fills in each application's description resource, ID, order and web
 * pages, OS, price where one is set, and a 16 and a 32 pixel icon. The two lookups walk every
 * category and then its applications in registration order and return the first match, or null.
 * add(String) reuses an application already registered under that name, or the current one if its
 * name matches, before creating a new one.
 */
package com.raltero.serbase;

import java.util.ArrayList;

public class MyApplCategory {
	// ============== categories ======================
	static MyApplCategory m_BoardGames = null;
	public static MyApplCategory getBoardGames()
	{
		return m_BoardGames;
	}
	static MyApplCategory m_Puzzles = null;
	
	/**
	 * Every constructor call appends here, so init() treats a non-empty list as already
	 * initialised; constructing any category before init() makes init() skip all of its setup.
	 */
	public static ArrayList<MyApplCategory> m_categories = new ArrayList<MyApplCategory>();
	
	MyMenu m_mnu = null;
	public ArrayList<MyAppl> m_applications = new ArrayList<MyAppl>();
	String m_name;

	public static MyAppl s_xo = null;
	public static MyAppl s_xoDemo = null;
	public static MyAppl s_cowsBulls = null;
	public static MyAppl s_towersOfHanoi = null;
	public static MyAppl s_towersOfHanoiDemo = null;
	
	// ================== functions ===============
	
	public MyApplCategory(String name) {
		m_name = name;
		// Registration is a constructor side effect, so a category cannot exist outside this list.
		m_categories.add(this);
	}

	public static void init()
	{
		// Run-once guard: a second call finds the two categories already in the list and does
		// nothing.
		if (m_categories.size() == 0 )
		{
			m_BoardGames = new MyApplCategory(Env.BOARD_GAME);
			m_Puzzles = new MyApplCategory(Env.PUZZLE);
			
			// add() returns the registered application so its fields can be filled in place.
			s_xo = m_BoardGames.add("XO");
			s_xo.m_resource_description = "/appl_xo";
			s_xo.setID("AXO");
			s_xo.setOrderPage("https://market.android.com/details?id=com.raltero.xo.my");
			s_xo.setWebPage("xo_android.php");
			s_xo.setOS(OS.ANDROID);
			s_xo.setPrice("$6.0");
			s_xo.setIcon(16, "icons/xo16.png");
			s_xo.setIcon(32, "icons/xo32.png");
			
			// Unlike the full version, the demo gets no price.
			s_xoDemo = m_BoardGames.add("XO Demo");
			s_xoDemo.m_resource_description = "/appl_xo_demo";
			s_xoDemo.setID("AXOD");
			s_xoDemo.setOrderPage("https://market.android.com/details?id=com.raltero.xo.free");
			s_xoDemo.setWebPage("xo_android.php");
			s_xoDemo.setOS(OS.ANDROID);
			s_xoDemo.setIcon(16, "icons/xo16.png");
			s_xoDemo.setIcon(32, "icons/xo32.png");

			s_towersOfHanoi = m_Puzzles.add("Towers Of Hanoi");
			s_towersOfHanoi.m_resource_description = "/appl_towers_of_hanoi";
			s_towersOfHanoi.setID("ATH");
			s_towersOfHanoi.setOrderPage("https://market.android.com/details?id=com.raltero.hanoitowers");
			s_towersOfHanoi.setPrice("$2.0");
			s_towersOfHanoi.setWebPage("android_hanoitowers.php");
			s_towersOfHanoi.setOS(OS.ANDROID);
			s_towersOfHanoi.setIcon(16, "icons/hanoit16.png");
			s_towersOfHanoi.setIcon(32, "icons/hanoit32.png");

			s_towersOfHanoiDemo = m_Puzzles.add("Towers Of Hanoi Demo");
			s_towersOfHanoiDemo.m_resource_description = "/appl_towers_of_hanoi_demo";
			s_towersOfHanoiDemo.setID("ATHD");
			s_towersOfHanoiDemo.setOrderPage("https://market.android.com/details?id=com.raltero.hanoitowers.free");
			s_towersOfHanoiDemo.setWebPage("android_hanoitowers.php");
			s_towersOfHanoiDemo.setOS(OS.ANDROID);			
			s_towersOfHanoiDemo.setIcon(16, "icons/hanoit16.png");
			s_towersOfHanoiDemo.setIcon(32, "icons/hanoit32.png");
			
			s_cowsBulls = m_Puzzles.add("Cows and Bulls");
			s_cowsBulls.m_resource_description = "/cows_bulls";
			s_cowsBulls.setID("ACB");
			s_cowsBulls.setOrderPage("https://market.android.com/details?id=com.raltero.cowsbulls");
			s_cowsBulls.setPrice("$3.0");
			s_cowsBulls.setWebPage("android_cowsbulls.php");
			s_cowsBulls.setOS(OS.ANDROID);
			s_cowsBulls.setIcon(16, "icons/cowsbulls16.png");
			s_cowsBulls.setIcon(32, "icons/cowsbulls32.png");
			
		}
	}

	/**
	 * Matches with equals on m_name, so the match is case-sensitive; with duplicate names the
	 * first category in m_categories wins.
	 */
	public static MyAppl findApplByName(String name)
	{
		for (MyApplCategory c: m_categories)
		{
			for(MyAppl appl :c.m_applications)
			{
				if ( appl.m_name.equals(name) )
				{
					return appl;
				}
			}
		}
		return null;
	}
	
	public static MyAppl findApplByID(String id)
	{
		for (MyApplCategory c: m_categories)
		{
			for(MyAppl appl :c.m_applications)
			{
				if ( appl.m_id.equals(id) )
				{
					return appl;
				}
			}
		}
		return null;
	}
	
	/**
	 * If the name already exists in any category, that same object is appended here too, so one
	 * application can sit in several lists and its m_category ends up holding the last category it
	 * was added to.
	 */
	public final MyAppl add(String name)
	{
		MyAppl appl = findApplByName(name);
		if ( appl == null && MyAppl.c_current != null && MyAppl.c_current.getName().equals(name))
			appl = MyAppl.c_current;

		if ( appl == null )
			appl = new MyAppl(name);

		appl.m_category = m_name;
		m_applications.add(appl);
		return appl;
	}	
	/**
	 * Unlike add(String), neither sets m_category nor checks for an existing entry, so adding the
	 * same object twice lists it twice.
	 */
	public final void add(MyAppl appl)
	{
		m_applications.add(appl);
	}

	public final MyMenu getMenu() {
		return m_mnu;
	}

	public final void setMenu(MyMenu mnu) {
		// Same as this.m_mnu; the qualifier has no effect in this non-inner class.
		MyApplCategory.this.m_mnu = mnu;
	}
	public final String getName()
	{
		return m_name;
	}
}
