/*
 * Adapts the generic text renderer to the game: {codes} become images from ImageStones, [codes]
 * become text from the engine, game and statistics database, and (tags) set circle colours or show
 * and hide status. Link clicks and the stop button call back into XO, and generate loads a further
 * page by name. XO.me, ImageStones.me and the engine are used without null checks, so they must
 * exist before these methods run.
 */
package com.raltero.xo.base;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyBaseButton;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.serbase.OS;
import com.raltero.serbase.TextToDraw;
import com.raltero.serbase.XImage;
import com.raltero.serbase.YMD;

import java.util.Locale;

public class MyTextToDraw extends TextToDraw
{
	/**
	 * Calling init here gives every instance its buttons, including those built by generate.
	 */
	public MyTextToDraw()
	{
                init();
	}

        /**
         * Override this to support special controls like back or stop
         */
        @Override
        public void init()
        {
                // The Back and Stop buttons are created only when the current application reports
                // the JAVA OS; elsewhere this method leaves them unset.
                if( MyAppl.c_current != null && MyAppl.c_current.getOS()==OS.JAVA)
                {
                        m_btnBack = new MyBaseButton(MyMenu.BACK);
                        m_btnStop = new MyBaseButton("Stop");
                }
                // The speak button gets the talk image only if both it and the image set already
                // exist.
                if( m_btnSpeak!=null && ImageStones.me != null )
                {
                        m_btnSpeak.setImage(ImageStones.me.getTalkImage());
                }
        }

	/**
	 * Matches by substring in a fixed order, so an action containing both savegame and summary
	 * only saves the game.
	 */
	public void onLinkClick(String act)
	{
		if (act.indexOf("savegame") >= 0)
		{
			XO.me.saveGame();
		}
		else
		if (act.indexOf("summary") >= 0)
		{
			XO.me.setMode(5);
		}
		else
		if (act.indexOf("othergame") >= 0)
		{
			XO.me.selectRandomGame();
			XO.me.setMode(0);
		}
	}

	@Override
	public void openWebPage(String act)
	{
		Engine.getEngine().getEnv().openWebPage(act);
	}

	/**
	 * Returns true for a recognised colour tag: (color_x) draws the circle black when X is black
	 * and white otherwise, and (color_o) does the reverse; false marks the tag as unknown.
	 */
	@Override
	public boolean parseTag(String tag)
	{
		if (tag.equals("(color_x)"))
		{
			if (XO.me.getGame().isColorOfXisBlack())
				setCircleAsBlack();
			else
				setCircleAsWhite();
		}
		else
		if (tag.equals("(color_o)"))
		{
			if (XO.me.getGame().isColorOfXisBlack())
				setCircleAsWhite();
			else
				setCircleAsBlack();
		}
		else
			return false;
		return true;
	}

	/**
	 * Fixed codes are matched exactly and case-sensitively before game names are tried, so a game
	 * whose name equals a fixed code gets the fixed image; returns null when nothing matches.
	 */
	@Override
	public XImage getBitmapByCode(String code)
	{
		if (code.equals("{appl}"))
			return ImageStones.me.getAboutImage();
		if (code.equals("{xo}"))
			return ImageStones.me.getXoImage();
		if (code.equals("{target}"))
			return ImageStones.me.getImageTarget();
		if (code.equals("{book}"))
			return ImageStones.me.getImageBook();
		if (code.equals("{folder}"))
			return ImageStones.me.getFolderImage(false);
		if (code.equals("{move}"))
			return ImageStones.me.getImageMove();
		if (code.equals("{musketeer}"))
			return ImageStones.me.getImageMuskeeters();
		if (code.equals("{soldier}"))
			return ImageStones.me.getImageSoldier();
		if (code.equals("{cat}"))
			return ImageStones.me.getImageCat();
		if (code.equals("{dog}"))
			return ImageStones.me.getImageDog();
		if (code.equals("{hex}"))
			return ImageStones.me.getImageHex();
		if (code.equals("{back}"))
			return ImageStones.me.getBackImage();

		if (code.equals("{prev}"))
			return ImageStones.me.getPrev();
		if (code.equals("{next}"))
			return ImageStones.me.getNext();

		if (code.equals("{man}"))
			return ImageStones.me.getManImage();
		if (code.equals("{computer}"))
			return ImageStones.me.getComputerImage();
		if (code.equals("{winner}"))
			return ImageStones.me.getWinnerImage();
		if (code.equals("{loser}"))
			return ImageStones.me.getLoserImage();
		if (code.equals("{face_win}"))
			return ImageStones.me.getFaceWin();
		if (code.equals("{face_lose}"))
			return ImageStones.me.getFaceLose();
		if (code.equals("{stone_win}"))
			return ImageStones.me.getWinnerStone();
		if (code.equals("{stone_lose}"))
			return ImageStones.me.getLoserStone();

		if (code.equals("{stone_x}"))
			return ImageStones.me.getPlayerStone(0);
		if (code.equals("{stone_o}"))
			return ImageStones.me.getPlayerStone(1);
		if (code.equals("{right}"))
			return ImageStones.me.getRight();
		if (code.equals("{item}"))
			return ImageStones.me.getItemImage();
		if (code.equals("{save}"))
			return ImageStones.me.getSave();
		if (code.equals("{summary}"))
			return ImageStones.me.getSummary();

		// {game} uses the icon of the game the engine is running.
		if (code.equals("{game}"))
		{
			BaseGame g = Engine.getEngine().getGame();
			return g.getIcon16();
		}

		// Look for "{<game name>}" among all games
		int n = XO.me.getTotalGames();
		for (int i = 0; i < n; i++)
		{
			BaseGame g = XO.me.getGame(i);
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append(g.getName());
			sb.append("}");
			// The match ignores case, so a game named abc matches {ABC} as well as {abc}.
			if (code.equalsIgnoreCase(sb.toString()))
			{
				return g.getIcon16();
			}
		}

		return null;
	}

	/**
	 * Numbers become text by concatenating them with an empty string, and unknown codes give null.
	 */
	@Override
	public String getTextByCode(String code)
	{
		Board b = Engine.getEngine().getBoard();
		BaseGame g = Engine.getEngine().getGame();
		if (code.equals("[company]"))
			return Message.get(39);
		if (code.equals("[game_version]"))
			return g.getFullVersion();
		if (code.equals("[game_release_date]"))
			return g.m_releaseDate;
		if (code.equals("[install_date]"))
			return YMD.dateToYMD(XO.me.m_installDate);
		if (code.equals("[author]"))
			return Message.get(41);
		if (code.equals("[status]"))
			return Engine.getEngine().getStatus();

		if (code.equals("[game_duration]"))
			return "" + Engine.getEngine().getGameDuration();
		// Each side's count adds two cell states, 0 and 4 for X and 1 and 5 for O; for example, 3
		// and 2 give 5.
		if (code.equals("[x_stones]"))
			return "" + (b.getTotalCells(0) + b.getTotalCells(4));
		if (code.equals("[o_stones]"))
			return "" + (b.getTotalCells(1) + b.getTotalCells(5));
		if (code.equals("[game]"))
			return g.getName();
		if (code.equals("[total_games]"))
			return "" + XDatabase.me.m_totalGames;
		if (code.equals("[x_win]"))
			return "" + XDatabase.me.m_xWin;
		if (code.equals("[o_win]"))
			return "" + XDatabase.me.m_oWin;
		if (code.equals("[m_win]"))
			return "" + XDatabase.me.m_mWin;
		if (code.equals("[c_win]"))
			return "" + XDatabase.me.m_cWin;
		if (code.equals("[x_stone]"))
			return g.getStoneName(0);
		if (code.equals("[o_stone]"))
			return g.getStoneName(1);

		// Always 1, whatever the game state.
		if (code.equals("[time_select]"))
			return "1";
		return null;
	}

	/**
	 * Returns true when the tag is not recognised, the reverse of parseTag; a recognised tag
	 * updates m_status and returns false.
	 */
	@Override
	public boolean getStatus(String s)
	{
		boolean isUnknown = false;
		Engine e = Engine.getEngine();

		if (s.equals("(/not_null_game)"))
			m_status = true;
		else
		if (s.equals("(not_null_game)"))
		{
			// Clears m_status only when m_stone_winner is 2; any other value leaves it as it was,
			// and the closing tag turns it back on.
			if (e.m_stone_winner == 2)
				m_status = false;
		}
		else
		if (s.equals("(for_show_stone_total)"))
			m_status = XO.me.getGame().m_isShowStoneTotal;
		else
		if (s.equals("(/for_show_stone_total)"))
			m_status = true;
		else
			isUnknown = true;
		return isUnknown;
	}

        @Override
        public void onStop()
        {
                XO.me.setMode(0);
        }

        @Override
	public void redraw()
	{
		XO.me.getEnv().redraw(0);
	}

	/**
	 * Builds a fresh instance and loads its source for the current mode: goal maps to the goal
	 * label, a known game name maps to the history label with that game, and any other name passes
	 * through with no game.
	 */
	@Override
	public TextToDraw generate(String name)
	{
		MyTextToDraw t = new MyTextToDraw();
		XO xo = XO.me;
		XoEnvironment env = xo.getEnv();
		BaseGame g = null;
		// The name is lowercased with the default locale first, so GOAL and Goal also select the
		// goal page.
		name = name.toLowerCase(Locale.getDefault());
		if (name.equals("goal"))
		{
			name = XMenu.LBL_GOAL;
		}
		else
		{
			g = xo.getGame(name);
			if (g != null)
				name = XMenu.LBL_HISTORY;
		}
		t.load(env.getSource(xo.getMode(), name, g));
		return t;
	}

        /**
         * May be overriden to set images fir buttons
         */
        @Override
        public void onLoad()
        {
                // Images are set only on buttons that init created; the stop button also takes its
                // title from message 70.
                if( m_btnBack != null )
                {
                        m_btnBack.setImage(ImageStones.me.getBackImage());
                }
                if( m_btnStop != null )
                {
                        m_btnStop.setTitle(MyMsg.get(70));
                        m_btnStop.setImage(ImageStones.me.getBackImage());
                }
                if( MyTextToSpeech.me() == null )
                        m_btnSpeak = null;
                else if( MyTextToSpeech.me().isAvailable() )
                        m_btnSpeak = null;
                else
                        m_btnSpeak = null;
        }


}
