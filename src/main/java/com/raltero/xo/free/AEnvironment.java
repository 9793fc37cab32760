/*
 * Adapts the board-game engine's environment and game-description interfaces to an Android
 * activity by routing each callback to the activity singleton, the shared game view,
 * text-to-speech or logging. The constructor fixes the screen size, registers picture keys, sizes
 * the default font, builds the drawing module and installs the server-run hook, so it must run
 * before anything draws. Screen-size tests against a 480 threshold decide rotation and size
 * classes. getSource turns a mode number, a key and a game code into localized help text. Prompts
 * skip repeats of the last text, and dice rolls run on a background task that repaints and then
 * hands control back to the engine.
 */
package com.raltero.xo.free;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.raltero.net.base.ServerRun;
import com.raltero.ser.BaseAndroidGame;
import com.raltero.ser.MyPicture;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.serbase.TextToDraw;
import com.raltero.serbase.XImage;
import com.raltero.xo.AXO;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoEnvironment;
import com.raltero.xo.base.XoGameDesc;

/**
 * Serves both interfaces at once, so the engine can reach display, sound, dialogs, orientation and
 * help text through one object.
 */
public class AEnvironment implements XoEnvironment, XoGameDesc
{
  /**
   * Log tag used by every Log call in this class, including the one inside the dice task.
   */
  static final String TAG = "com.raltero.xo";

  /**
   * Pixel threshold for the size tests: isWhy and isRotation compare the smaller screen side
   * against it, isLarge the larger side, and all three use strict greater-than. It is static but
   * not final.
   */
  private static int HDPI_SIZE = 480;

  MyImageStones m_imageStones = new MyImageStones();

  /**
   * Drawing module built in the constructor with this environment. Prompts, redraws and the help
   * mode all go through it, and redraw does nothing while it is null.
   */
  AXO  m_axo = null;

  /**
   * Screen size in pixels. It is set once in the constructor and never changed, so the size tests
   * keep giving the same answer after a rotation.
   */
  private int m_width  = 0;
  private int m_height = 0;

  /**
   * Chosen at construction. It decides whether updateMessages renames the application and what
   * isDemo reports.
   */
  private boolean m_isDemo = false;

  /**
   * Last text passed to the drawing module's prompt. All three text prompt methods compare against
   * it and skip both the speech and the redraw when the same text comes again.
   */
  private String m_prompt = "";

  /**
   * The dice animation task currently running, if any. runDices cancels it before starting a new
   * one, so only the newest roll is tracked.
   */
  RunDice m_threadRunDice = null;

  /**
   * Constructor
   * @param width
   * @param height
   * @param isDemo
   */
  public AEnvironment(int width, int height, boolean isDemo)
  {
    // The three fields are assigned first so they already hold the real size and demo flag when
    // the AXO constructor receives this object.
    this.m_isDemo = isDemo;
    this.m_width  = width;
    this.m_height = height;

    // Picture keys are registered before the drawing module exists, so any lookup made while AXO
    // is being built can already find them.
    loadIcons();

    // The default text font is sized from both screen dimensions once here. Later size changes do
    // not resize it.
    TextToDraw.setDefaultFontForSize(width, height);
    
    // The new AXO keeps this environment as its host and is kept in m_axo for prompts, redraws and
    // help.
    m_axo = new AXO(this);

    // Replaces the static ServerRun.me on every construction, so the most recently built
    // environment decides which server-run object is in use.
    ServerRun.me = new MyServerRun();
  }

  public int getWidth() {
    return m_width;
  }
  
  public int getHeight() {
    return m_height;
  }

  /**
   * Get minimum size of display size
   * @return minDisplaySize Minimum size from display dimensions
   */
  @Override
  public int getMinDisplaySize()
  {
    // Returns the shorter screen side. For 720x1280 it gives 720, and when the sides are equal
    // either value is the same.
    return ((m_width < m_height) ? m_width : m_height);
  }

  /**
   * Get xo drawing module
   * @return xo xo drawing module
   */
  public AXO getXO()
  {
    return m_axo;
  }

  /**
   * Check if environment is Demo 
   * @return isDemo True - demo version;False - full version
   */
  @Override
  public boolean isDemo()
  {
    return m_isDemo;
  }

  /**
   * Update messages in real time
   */
  public final void updateMessages() 
  {
    // Only the demo build renames the current application. The full build leaves the name
    // unchanged.
    if (m_isDemo)
    {
      MyAppl.c_current.setName("XO Demo");
    }
  }
  
  /**
   * Same test as isRotation: true when the shorter side exceeds 480. For 720x1280 that is 720 >
   * 480, so true. For 480x800 it is false because the comparison is strict.
   */
  @Override
  public boolean isWhy()
  {
    int minSize = Math.min(m_width, m_height);
    
    return (minSize > HDPI_SIZE);
  }

  /**
   * setOrientation reads this. When it is false the activity is locked to portrait whatever
   * orientation is asked for.
   */
  @Override
  public boolean isRotation()
  {
    // minSize > 480
    int minSize = Math.min(m_width, m_height);    
    return (minSize > HDPI_SIZE);
  }

  /**
   * Registers each picture key with its drawable resource id in MyPicture. Most keys are
   * asset-style paths under "xo/", and lookups elsewhere must use exactly these strings.
   */
  public void loadIcons()
  {    
    MyPicture.addPicture("xo/abalone.png", R.drawable.abalone);
    MyPicture.addPicture("xo/amazon.png", R.drawable.amazon);
    MyPicture.addPicture("xo/ataxx.png", R.drawable.ataxx);
    MyPicture.addPicture("xo/barrier.png", R.drawable.barrier);
    
    MyPicture.addPicture("xo/barrier.png", R.drawable.black_box);
    MyPicture.addPicture("xo/breakthrough.png", R.drawable.breakthrough);
    MyPicture.addPicture("xo/breakthrough.png", R.drawable.breakthru);

    MyPicture.addPicture("xo/checkers_br.png", R.drawable.checkers_br);
    MyPicture.addPicture("xo/checkers_br_giveaway.png", R.drawable.checkers_br_giveaway);
    MyPicture.addPicture("xo/capturing_go.png", R.drawable.capturing_go);
    MyPicture.addPicture("xo/camelot.png", R.drawable.camelot);
    MyPicture.addPicture("xo/cam.png", R.drawable.cam);
    MyPicture.addPicture("xo/camette.png", R.drawable.camette);
    MyPicture.addPicture("xo/chivalry.png", R.drawable.chivalry);
    MyPicture.addPicture("xo/catsdogs.png", R.drawable.catsdogs);
    
    MyPicture.addPicture("xo/cavalieri_all_assalto.png", R.drawable.cavalieri_all_assalto);
    MyPicture.addPicture("xo/chess.png", R.drawable.chess);
    MyPicture.addPicture("xo/cn_checkers.png", R.drawable.cn_checkers);
    MyPicture.addPicture("xo/cn_checkers_giveaway.png", R.drawable.cn_checkers_giveaway);
    MyPicture.addPicture("xo/checkers.png", R.drawable.checkers);
    MyPicture.addPicture("xo/checkers_giveaway.png", R.drawable.checkers_giveaway);
    MyPicture.addPicture("xo/crowded_checkers.png", R.drawable.crowded_checkers);

    MyPicture.addPicture("xo/dameo.png", R.drawable.dameo);
    MyPicture.addPicture("xo/entropy.png", R.drawable.entropy);
    MyPicture.addPicture("xo/filipino.png", R.drawable.filipino);

    MyPicture.addPicture("xo/gomoku.png", R.drawable.gomoku);
    MyPicture.addPicture("xo/gothic_checkers.png", R.drawable.gothic_checkers);
    
    MyPicture.addPicture("xo/halma.png", R.drawable.halma);
    MyPicture.addPicture("xo/hexagon.png", R.drawable.hexagon);
    MyPicture.addPicture("xo/hip.png", R.drawable.hip);
    MyPicture.addPicture("xo/isola.png", R.drawable.isola);

    MyPicture.addPicture("xo/checkers_in.png", R.drawable.checkers_in);
    MyPicture.addPicture("xo/checkers_in_giveaway.png", R.drawable.checkers_in_giveaway);
    MyPicture.addPicture("xo/checkers_italian.png", R.drawable.checkers_italian);
    MyPicture.addPicture("xo/checkers_italian_giveaway.png", R.drawable.checkers_italian_giveaway);
    MyPicture.addPicture("xo/macbeth.png", R.drawable.macbeth);
    // This key is written as a dotted name, not a "xo/....png" path, so code looking up this
    // picture must pass the same dotted string.
    MyPicture.addPicture("com.raltero.xo.checkers.Malaysia", R.drawable.malaysia_checkers);
    MyPicture.addPicture("xo/mine.png", R.drawable.mine);
    MyPicture.addPicture("xo/musketeers3.png", R.drawable.musketeers3);

    MyPicture.addPicture("xo/loa.png", R.drawable.loa);

    MyPicture.addPicture("xo/othello.png", R.drawable.othello);
    MyPicture.addPicture("xo/pente.png", R.drawable.pente);
    MyPicture.addPicture("xo/puzzle_15.png", R.drawable.puzzle_15);
    MyPicture.addPicture("xo/puzzle_16.png", R.drawable.puzzle_16);
    
    MyPicture.addPicture("xo/krpente.png", R.drawable.krpente);
    MyPicture.addPicture("xo/renju.png", R.drawable.renju);
    
    MyPicture.addPicture("xo/portugal_checkers.png", R.drawable.portugal_checkers);
    MyPicture.addPicture("xo/portugal_checkers_giveaway.png", R.drawable.portugal_checkers_giveaway);
    MyPicture.addPicture("xo/checkers_pool.png", R.drawable.checkers_pool);
    MyPicture.addPicture("xo/checkers_pool_giveaway.png", R.drawable.checkers_pool_giveaway);
    MyPicture.addPicture("xo/reverse_othello.png", R.drawable.reverse_othello);
    MyPicture.addPicture("xo/checkers_rs.png", R.drawable.checkers_rs);
    MyPicture.addPicture("xo/checkers_rs_giveaway.png", R.drawable.checkers_rs_giveaway);
    MyPicture.addPicture("xo/quadwrangle.png", R.drawable.quadwrangle);
    MyPicture.addPicture("xo/checkers_sp.png", R.drawable.checkers_sp);
    MyPicture.addPicture("xo/checkers_sp_giveaway.png", R.drawable.checkers_sp_giveaway);
      
    MyPicture.addPicture("xo/connectris.png", R.drawable.connectris);
    MyPicture.addPicture("xo/shogi.png", R.drawable.shogi);
    MyPicture.addPicture("xo/sri_lanka_checkers.png", R.drawable.sri_lanka_checkers);
    MyPicture.addPicture("xo/checkers_sparse.png", R.drawable.checkers_sparse);
    MyPicture.addPicture("xo/stack4.png", R.drawable.stack4);
    MyPicture.addPicture("xo/antistack4.png", R.drawable.antistack4);
    MyPicture.addPicture("xo/stack4x4.png", R.drawable.stack4x4);

    MyPicture.addPicture("xo/thai.png", R.drawable.thai);
    MyPicture.addPicture("xo/thai_giveaway.png", R.drawable.thai_giveaway);

    MyPicture.addPicture("xo/tablut.png", R.drawable.tablut);
    MyPicture.addPicture("xo/troll.png", R.drawable.troll);
    MyPicture.addPicture("xo/turkish_checkers.png", R.drawable.turkish_checkers);
    MyPicture.addPicture("xo/diag_checkers.png", R.drawable.diag_checkers);
    MyPicture.addPicture("xo/diag_checkers_giveaway.png", R.drawable.diag_checkers_giveaway);
    MyPicture.addPicture("xo/clobber.png", R.drawable.clobber);
    MyPicture.addPicture("xo/annexation.png", R.drawable.annexation);
    MyPicture.addPicture("xo/bluenile.png", R.drawable.bluenile);
    MyPicture.addPicture("xo/aboyne.png", R.drawable.aboyne);

    MyPicture.addPicture("xo/zonesh.png", R.drawable.zonesh);
    MyPicture.addPicture("xo/berolina_revenge.png", R.drawable.berolina_revenge);
    MyPicture.addPicture("xo/taktik.png", R.drawable.taktik);
    
    MyPicture.addPicture("xo/berolina_chess.png", R.drawable.berolina_chess);
    MyPicture.addPicture("xo/checkers_80_cells.png", R.drawable.checkers_80_cells);
    MyPicture.addPicture("xo/checkers_80_cells_giveaway.png", R.drawable.checkers_80_cells_giveaway);
    // This key sits one folder deeper than the others, under "xo/xiangqi/".
    MyPicture.addPicture("xo/xiangqi/xiangqi.png", R.drawable.xiangqi);    
    
    MyPicture.addPicture("xo/fox_hounds.png", R.drawable.fox_hounds);
    MyPicture.addPicture("xo/fox_geese.png", R.drawable.fox_geese);
    MyPicture.addPicture("xo/peg.png", R.drawable.peg);
    
    MyPicture.addPicture("xo/matchpairs.png", R.drawable.matchpairs);
    MyPicture.addPicture("xo/samegame.png", R.drawable.samegame);    
    MyPicture.addPicture("xo/hexdame.png", R.drawable.hexdame);
    
    MyPicture.addPicture("xo/pskov_checkers.png", R.drawable.pskov_checkers);
    MyPicture.addPicture("xo/sudoku.png", R.drawable.sudoku);

    MyPicture.addPicture("xo/dots_boxes.png", R.drawable.dots_boxes);
    MyPicture.addPicture("xo/knight_panic.png", R.drawable.knight_panic);
    MyPicture.addPicture("xo/unblock.png", R.drawable.unblock);
    
    MyPicture.addPicture("xo/desdemona.png", R.drawable.desdemona);
    MyPicture.addPicture("xo/sokoban.png", R.drawable.sokoban);

    MyPicture.addPicture("xo/foa.png", R.drawable.foa);    
    MyPicture.addPicture("xo/backgammon.png", R.drawable.backgammon);
    
    MyPicture.addPicture("xo/germany_checkers.png", R.drawable.germany_checkers);
    MyPicture.addPicture("xo/germany_checkers_giveaway.png", R.drawable.germany_checkers_giveaway);
    MyPicture.addPicture("xo/flag_armenian.png", R.drawable.flag_armenian);
    MyPicture.addPicture("xo/nard.png", R.drawable.nard);

    MyPicture.addPicture("xo/bluegreay.png", R.drawable.bluegray);    
    MyPicture.addPicture("xo/knight_tour.png", R.drawable.knight_tour);
    MyPicture.addPicture("xo/kruzno.png", R.drawable.kruzno);
    
    MyPicture.addPicture("xo/freedom.png", R.drawable.freedom);
    
    MyPicture.addPicture("xo/connectris.png", R.drawable.croda);
    MyPicture.addPicture("xo/ossetian.png", R.drawable.ossetian);
    MyPicture.addPicture("xo/neutron.png", R.drawable.neutron);
    
    MyPicture.addPicture("xo/czech_checkers.png", R.drawable.czech_checkers);
    MyPicture.addPicture("xo/north_checkers.png", R.drawable.north_checkers);

    MyPicture.addPicture("xo/checkers_rs_2step.png", R.drawable.checkers_rs_2step);
    MyPicture.addPicture("xo/checkers_br_2step.png", R.drawable.checkers_br_2step);
  }
  
  /**
   * Switches the view to mode 1 with the about text. getSource returns that same string for mode
   * 1.
   */
  @Override
  public void about()
  {
    XO.me.setMode(1, MainActivity.me().getString(R.string.about_text));
  }

  /**
   * Mode 9 with the gestures text, the same string getSource returns for mode 9.
   */
  @Override
  public void gesture()
  {
    XO.me.setMode(9, MainActivity.me().getString(R.string.gestures_game));
  }
  
  /**
   * Locks user input before the engine moves for the computer. setActive(false) also rebuilds the
   * options menu, and the game object is marked inactive.
   */
  @Override
  public void beforeComputerMove()
  {
    // set
    setActive(false);
    BaseAndroidGame.me().setInactive();
  }

  /**
   * No subcommands are handled here. Every input, null included, returns false without being
   * inspected.
   */
  @Override
  public boolean command(String subcommand)
  {
    return false;
  }

  /**
   * Ends the hosting activity. Nothing is saved or halted here first.
   */
  @Override
  public void exit()
  {
    MainActivity.me().finish();
  }

  @Override
  public void talk()
  {
    MainActivity.me().talk();
  }

  /**
   * Returns a fixed 1 whatever the device.
   */
  @Override
  public int getOS()
  {
    return 1;
  }

  /**
   * Tests the longer side, so 480x800 counts as large (800 > 480) even though isRotation is false
   * for it.
   */
  @Override
  public boolean isLarge()
  {
    int maxSize = Math.max(m_width, m_height);
    return (maxSize > HDPI_SIZE);
  }

  /**
   * Inclusive test, unlike the other size checks: 1080x1800 counts as extra large because 1800 >=
   * 1800.
   */
  @Override
  public boolean isXLarge()
  {
    int maxSize = Math.max(m_width, m_height);
    return (maxSize >= 1800);
  }

  /**
   * Modes 2, 1, 9 and 5 are tested before the key, so those modes ignore the key. For any other
   * mode a null key returns null. Mode 4 looks up help text by key and game. Every remaining mode
   * with a non-null key returns the empty string.
   */
  @Override
  public String getSource(int mode, String key, BaseGame xogame)
  {
    String s = "";

    // End-of-game text. Solitaire games get their own variant.
    if (mode == 2) {
      // Uses the game passed in, or the engine's current game when none is given.
      BaseGame game = (xogame == null) ?  Engine.getEngine().getGame() : xogame; 
      s = (game.isSolitaireGame()) ? 
          MainActivity.me().getString(R.string.end_solitaire_text) : 
          MainActivity.me().getString(R.string.end_text);
    }
    else if (mode == 1) {
      // Same string that about() shows.
      s = MainActivity.me().getString(R.string.about_text);
    }
    else if (mode == 9) {
      s = MainActivity.me().getString(R.string.gestures_game);
    }
    else if (mode == 5) {
      // Summary text, chosen the same way as the end text: the passed game or the current one,
      // with a solitaire variant.
      BaseGame game = ((xogame == null) ? Engine.getEngine().getGame() : xogame);
      s = (game.isSolitaireGame()) ?  
          MainActivity.me().getString(R.string.summary_solitaire_text) :
          MainActivity.me().getString(R.string.summary_text);
    }
    else if (key == null) {
      // Reached only for modes other than 1, 2, 5 and 9, so callers of those modes get text even
      // with a null key.
      s = null;
    }
    else if (mode == 4) 
    {
      // A resource id of zero means nothing was found, and the method then returns the empty
      // string.
      int id = 0;
      
      // With no game given, the key is first matched against the application-level keys. Any match
      // is kept unless the switch below overwrites it.
      if (xogame == null)
      {
        if (key.equals("/appl_xo")) {
          id = R.string.appl_xo;
        }
        else if (key.equals("/appl_xo_demo")) {
          id = R.string.appl_xo_demo;
        }
        else if (key.equals("/appl_towers_of_hanoi")) {
          id = R.string.appl_towers_of_hanoi;
        }
        else if (key.equals("/appl_towers_of_hanoi_demo")) {
          id = R.string.appl_towers_of_hanoi_demo;
        }
        else if (key.equals("/cows_bulls")) {
          id = R.string.cows_bulls;
        }

        // The current game is then taken anyway, so the switch always runs. A key that matches
        // none of the three menu labels leaves the application id untouched.
        xogame = Engine.getEngine().getGame();
      }

      // Help texts (history, goal, rules) by game code
      switch (xogame.getCode()) {
      // Each case handles only the history, goal and rules labels and leaves id as it was for any
      // other key. For example, code 23 with XMenu.LBL_RULES gives R.string.brazilian_move.
      case 1: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.chess_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.chess_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.chess_move;
        }
        break;
      }
      case 2: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.shogi_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.shogi_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shogi_move;
        }
        break;
      }
      // Shares history and goal with codes 21 and 22 and differs only in its rules text, which it
      // shares with code 34.
      case 20: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.international_move;
        }
        break;
      }
      // Codes 279 and 281 map to exactly the same three strings as this case.
      case 21: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_move;
        }
        break;
      }
      case 22: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.italian_move;
        }
        break;
      }
      case 23: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.brazilian_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.brazilian_move;
        }
        break;
      }
      case 24: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.spanish_move;
        }
        break;
      }
      case 25: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_move;
        }
        break;
      }
      case 27: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.canadian_move;
        }
        break;
      }
      // Uses its own history text but borrows the rules text of code 24.
      case 28: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.portuguese_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.spanish_move;
        }
        break;
      }
      case 30: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.pool_move;
        }
        break;
      }
      // Same history and rules as code 25 but the poddavki goal. Codes 33 to 40 pair up with 21,
      // 20, 30, 22, 27, 23, 24 and 28 in the same way.
      case 31: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_move;
        }
        break;
      }
      case 32: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.turkish_move;
        }
        break;
      }
      case 33: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_move;
        }
        break;
      }
      case 34: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.international_move;
        }
        break;
      }
      case 35: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.pool_move;
        }
        break;
      }
      case 36: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.italian_move;
        }
        break;
      }
      case 37: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.canadian_move;
        }
        break;
      }
      case 38: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.brazilian_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.brazilian_move;
        }
        break;
      }
      case 39: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.spanish_move;
        }
        break;
      }
      case 40: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.portuguese_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.spanish_move;
        }
        break;
      }
      // Codes 50 and 241 fall into one case. Code 51 has a separate case that resolves to the same
      // three strings.
      case 50:
      case 241: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.othello_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.othello_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.othello_move;
        }
        break;
      }
      case 51: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.othello_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.othello_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.othello_move;
        }
        break;
      }
      case 52: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.ataxx_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.ataxx_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.ataxx_move;
        }
        break;
      }
      case 53: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.amazon_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.amazon_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.amazon_move;
        }
        break;
      }
      case 54: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.loa_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.loa_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.loa_move;
        }
        break;
      }
      case 56: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.fox_geese_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.fox_geese_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.fox_geese_move;
        }
        break;
      }
      case 57: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.fox_hounds_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.fox_hounds_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.fox_hounds_move;
        }
        break;
      }
      // Own history text, with the shared checkers goal and the rules of code 27.
      case 58: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.sri_lanka_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.canadian_move;
        }
        break;
      }
      case 59: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.malaysia_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.malaysia_move;
        }
        break;
      }
      case 83: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.atarigo_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.atarigo_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.atarigo_move;
        }
        break;
      }
      case 100: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.gomoku_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.gomoku_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.gomoku_move;
        }
        break;
      }
      case 101: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.renju_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.renju_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.renju_move;
        }
        break;
      }
      case 102: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.pente_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.pente_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.pente_move;
        }
        break;
      }
      case 103: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.keryopente_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.keryopente_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.keryopente_move;
        }
        break;
      }
      case 120: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.stack4_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.stack4_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.stack4_move;
        }
        break;
      }
      case 121: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.anti_stack4_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.anti_stack4_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.anti_stack4_move;
        }
        break;
      }
      case 122: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.stack4x4_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.stack4x4_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.stack4x4_move;
        }
        break;
      }
      case 123: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.connectris_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.connectris_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.connectris_move;
        }
        break;
      }
      case 201: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.entropy_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.entropy_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.entropy_move;
        }
        break;
      }
      case 203: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.catsdogs_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.catsdogs_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.catsdogs_move;
        }
        break;
      }
      case 204: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.clobber_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.clobber_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.clobber_move;
        }
        break;
      }
      case 206: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.troll_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.troll_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.troll_move;
        }
        break;
      }
      case 207: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.barrier_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.barrier_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.barrier_move;
        }
        break;
      }
      case 208: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.breakthrough_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.breakthrough_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.breakthrough_move;
        }
        break;
      }
      case 209: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.zonesh_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.zonesh_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.zonesh_move;
        }
        break;
      }
      case 210: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.quad_wrangle_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.quad_wrangle_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.quad_wrangle_move;
        }
        break;
      }
      case 212: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.musketeers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.musketeers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.musketeers_move;
        }
        break;
      }
      case 213: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.cavalieri_all_assalto_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.cavalieri_all_assalto_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.cavalieri_all_assalto_move;
        }
        break;
      }
      case 220: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.taktik_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.taktik_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.taktik_move;
        }
        break;
      }
      case 221: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.halma_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.halma_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.halma_move;
        }
        break;
      }
      case 222: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.abalone_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.abalone_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.abalone_move;
        }
        break;
      }
      case 223: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.tablut_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.tablut_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.tablut_move;
        }
        break;
      }
      case 225: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.hexxagon_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.hexxagon_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.hexxagon_move;
        }
        break;
      }
      case 227: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.backgammon_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.backgammon_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.backgammon_move;
        }
        break;
      }
      case 228: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.nard_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.nard_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.nard_move;
        }
        break;
      }
      case 233: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.bluenile_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.bluenile_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.bluenile_move;
        }
        break;
      }
      case 234: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.hip_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.hip_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.hip_move;
        }
        break;
      }
      case 235: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.aboyne_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.aboyne_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.aboyne_move;
        }
        break;
      }
      case 238: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.macbeth_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.macbeth_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.macbeth_move;
        }
        break;
      }
      case 239: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.thai_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.thai_move;
        }
        break;
      }
      // Diagonal history with the shashki rules. Code 257 pairs with it using the poddavki goal.
      case 240: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.diagonal_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_move;
        }
        break;
      }
      case 242: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.berolina_revenge_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.berolina_revenge_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.berolina_revenge_move;
        }
        break;
      }
      case 243: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.berolina_chess_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.berolina_chess_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.berolina_chess_move;
        }
        break;
      }
      // Code 256 keeps this history and rules text and swaps in the poddavki goal, as 258 does for
      // 239 and 266 does for 265.
      case 244: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_80_cell_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_80_move;
        }
        break;
      }
      case 245: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.xiangqi_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.xiangqi_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.xiangqi_move;
        }
        break;
      }
      case 247: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.puzle_15_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.puzle_15_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.puzle_15_move;
        }
        break;
      }
      case 248: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.mine_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.mine_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.mine_move;
        }
        break;
      }
      case 249: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.peg_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.peg_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.peg_move;
        }
        break;
      }
      case 250: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.sudoku_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.sudoku_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.sudoku_move;
        }
        break;
      }
      case 251: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.matching_pair_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.matching_pair_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.matching_pair_move;
        }
        break;
      }
      case 252: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.samegame_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.samegame_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.samegame_move;
        }
        break;
      }
      case 253: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.hexdame_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.hexdame_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.hexdame_move;
        }
        break;
      }
      case 255: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.pskov_checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.pskov_checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.pskov_checkers_move;
        }
        break;
      }
      case 256: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_80_cell_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_80_move;
        }
        break;
      }
      case 257: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.diagonal_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.shashki_move;
        }
        break;
      }
      case 258: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.thai_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.thai_move;
        }
        break;
      }
      case 259: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.dots_boxes_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.dots_boxes_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.dots_boxes_move;
        }
        break;
      }
      case 260: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.knight_panic_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.knight_panic_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.knight_panic_move;
        }
        break;
      }
      case 261: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.desdemona_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.desdemona_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.desdemona_move;
        }
        break;
      }
      case 262: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.unblock_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.unblock_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.unblock_move;
        }
        break;
      }
      case 263: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.sokoban_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.sokoban_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.sokoban_move;
        }
        break;
      }
      case 264: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.foa_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.foa_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.foa_move;
        }
        break;
      }
      case 265: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.german_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.german_move;
        }
        break;
      }
      case 266: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.german_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.poddavki_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.german_move;
        }
        break;
      }
      case 267: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.armenian_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.armenian_move;
        }
        break;
      }
      case 268: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.bluegray_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.bluegray_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.bluegray_move;
        }
        break;
      }
      case 269: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.freedom_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.freedom_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.freedom_move;
        }
        break;
      }
      case 270: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.croda_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.croda_move;
        }
        break;
      }
      case 271: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.ossetian_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.ossetian_move;
        }
        break;
      }
      case 272: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.czech_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_czech_move;
        }
        break;
      }
      case 274: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_north_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_north_move;
        }
        break;
      }
      // Codes 276 and 277 share a goal text of their own instead of checkers_goal.
      case 276: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_russiain_doublemove_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_doublemove_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_russiain_doublemove_move;
        }
        break;
      }
      case 277: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_brazilian_doublemove_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_doublemove_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.brazilian_doublemove_move;
        }
        break;
      }
      case 278: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.dameo_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.dameo_move;
        }
        break;
      }
      case 279: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_move;
        }
        break;
      }
      case 280: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.crowded_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.crowded_move;
        }
        break;
      }
      case 281: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.checkers_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.checkers_move;
        }
        break;
      }
      case 282: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.sparse_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.checkers_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.sparse_move;
        }
        break;
      }
      case 284: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.puzle_16_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.puzle_16_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.puzle_16_move;
        }
        break;
      }
      case 285: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.black_box_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.black_box_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.black_box_move;
        }
        break;
      }
      case 291: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.knight_tour_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.knight_tour_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.knight_tour_move;
        }
        break;
      }
      case 292: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.camelot_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.camelot_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.camelot_move;
        }
        break;
      }
      case 293: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.cam_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.cam_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.cam_move;
        }
        break;
      }
      case 294: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.chivalry_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.chivalry_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.chivalry_move;
        }
        break;
      }
      case 295: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.camette_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.camette_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.camette_move;
        }
        break;
      }
      case 296: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.breakthru_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.breakthru_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.breakthru_move;
        }
        break;
      }
      case 297: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.neutron_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.neutron_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.neutron_move;
        }
        break;
      }
      case 298: {
        if (key.equals(XMenu.LBL_HISTORY)) {
          id = R.string.isola_history;
        } else if (key.equals(XMenu.LBL_GOAL)) {
          id = R.string.isola_goal;
        } else if (key.equals(XMenu.LBL_RULES)) {
          id = R.string.isola_move;
        }
        break;
      }
      // Unknown game codes leave id unchanged, so it stays zero or keeps an application id set
      // above.
      default: {
        break;
      }
      }

      // A found id is resolved through the activity's resources. Zero gives the empty string,
      // never null.
      if (id != 0) {
        s = MainActivity.me().getString(id);
        return s;
      } else {
        s = "";
      }
    }
    
    return s;
    
  }

  @Override
  public void onNewLanguage()
  {
    // The current game object must be a MyAndroidBoardGame, otherwise this cast throws
    // ClassCastException.
    MyAndroidBoardGame d = (MyAndroidBoardGame)BaseAndroidGame.me();
    d.onNewLanguage();
  }

  @Override
  public void error(String msg)
  {
    // Only writes to the error log. The user sees nothing, unlike message and warning.
    Log.e(AEnvironment.TAG, msg);
  }

  @Override
  public void ask(String msg, int message)
  {
    // Passes the text and message id to the game object, which runs the question.
    BaseAndroidGame.me().ask(msg, message);    
  }

  @Override
  public void confirm(String title, String msg, int message)
  {
   // Title, text and message id are forwarded unchanged.
   BaseAndroidGame.me().confirm(title, msg, message);
  }

  @Override
  public void log(String msg, int level)
  {
    // Level 0 logs as info, 1 as warning and 2 as error. Any other level, such as 5 or -1, falls
    // to info.
    switch (level) {
    case 0: {
      Log.i(TAG, msg);
      break;
    }
    case 1: {
      Log.w(TAG, msg);
      break;
    }
    case 2: {
      Log.e(TAG, msg);
      break;
    }
    default: {
      Log.i(TAG, msg);
    }

    }
  }

  @Override
  public void message(String msg)
  {
    // Shows the text to the user and also logs it at info level.
    BaseAndroidGame.me().message(msg);
    Log.i(AEnvironment.TAG, msg);
  }

  @Override
  public void warning(String msg)
  {
    // Displays exactly as message does. Only the log level differs.
    BaseAndroidGame.me().message(msg);
    Log.w(AEnvironment.TAG, msg);
  }

  @Override
  public void onEndOfGame()
  {
    // show EOG
    XO.me.setMode(2, MainActivity.me().getString(R.string.end_text));
  }

  @Override
  public void onStartAnimation()
  {
    // Clean memory
    System.gc();
    BaseAndroidGame.me().setActive();
  }

  @Override
  public void onStopAnimation()
  {
    // Counterpart of onStartAnimation.
    BaseAndroidGame.me().setInactive();
  }

  @Override
  public void onStartGame()
  {
    // Set the title
    if (MainActivity.me() != null)
    {
      // "Home Appl: Chess"
      StringBuffer sbk = new StringBuffer();
      sbk.append(MyAppl.c_current.getName());
      sbk.append(": ");
      sbk.append(XO.me.getGame().getName());
      MainActivity.me().setTitle(sbk.toString());
      MainActivity.me().invalidateOptionsMenu();
    }
  }

  @Override
  public void openWebPage(String url)
  {
    // The game is made inactive and halted before the activity stops. If the view intent throws,
    // the exception only goes to standard output and the game stays halted.
    BaseAndroidGame.me().setInactive();
    BaseAndroidGame.me().halt();
    try
    {
      MainActivity.s_me.stopMe();
      // Opens the URL with whatever app handles ACTION_VIEW for it.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      MainActivity.s_me.startActivity(intent);
    }
    catch(Exception ex)
    {
      System.out.println(ex.getMessage());
    }
  }

  @Override
  public void playSound(int sound)
  {
    // The sound id is passed to playMusic unchanged.
    BaseAndroidGame.me().playMusic(sound);
  }

  @Override
  public boolean prompt(int msgId, boolean isSound)
  {
    // Resolves the message id to its MyMsg entry, then uses the MyMsg overload.
    return prompt(MyMsg.item(msgId), isSound); 
  }

  @Override
  public boolean prompt(MyMsg msg, boolean isSound)
  {
    boolean isFree = false;
    String s = msg.getValue();
    
    // Repeats of the last prompt text are ignored. Sending the same text twice returns false the
    // second time, with no speech and no redraw.
    if (m_prompt.equals(s) == false)
    {
      if (isSound)
      {
        // The result is true only when speech was requested for a new text and MyTextToSpeech.say
        // reported true.
        isFree = MyTextToSpeech.say(s);
      }

      // Hands over the message object with no image. m_prompt is updated only after the drawing
      // module has the new text.
      m_axo.prompt(s, msg, null);
      m_prompt = s;
    }
    
    return isFree;
  }

  @Override
  public boolean prompt(String s, XImage image, boolean isSound)
  {
    boolean isFree = false;
    // Same rules as the other prompts, but this one passes an image and no message object.
    if (m_prompt.equals(s) == false)
    {
      if (isSound)
      {
        isFree = MyTextToSpeech.say(s);
      }

      m_axo.prompt(s, null, image);
      m_prompt = s;
    }
    
    return isFree;
  }

  @Override
  public boolean prompt(String s, boolean isSound)
  {
    boolean isFree = false;
    // Text-only variant: no message object and no image reach the drawing module.
    if (m_prompt.equals(s) == false)
    {
      if (isSound)
      {
        isFree = MyTextToSpeech.say(s);
      }

      m_axo.prompt(s, null, null);
      m_prompt = s;
    }

    return isFree;
  }

  @Override
  public void redraw(int mode)
  {
    if (m_axo != null)
    {
      // Mode 2 and above also resets the background image before the view is redrawn.
      if (mode >= 2)
      {
        // redraw background image
        MainActivity.me().setBackground();
      }

      // Redraw active
      boolean isActive = m_axo.redraw(mode);

      if (mode > 0) 
      {
        // Only mode 3 and above applies that flag to the activity. For example, mode 2 redraws
        // with the background but leaves the active state as it was.
        if (mode >= 3) 
        {
          setActive(isActive);
        }
      }
    }
  }

  @Override
  public boolean isVoiceRecognition()
  {
    // Reads the activity's static flag, so it holds even before an environment exists.
    return MainActivity.m_isVoiceRecognition;
  }

  @Override
  public void startVoiceRecognition()
  {
    // Does nothing when voice recognition is off.
    if (isVoiceRecognition())
    {
      MainActivity.s_me.startVoiceRecognitionActivity();
    }
  }

  @Override
  public void setActive(boolean isActive)
  {
    MainActivity.s_me.setActive(isActive);
    // Rebuilds the options menu so its items reflect the new active state.
    MainActivity.s_me.invalidateOptionsMenu();
  }

  @Override
  public boolean isSound()
  {
    // Get sound state from android game
    return BaseAndroidGame.me().isSound();
  }

  @Override
  public void setSound(boolean isSound)
  {
    // Set sound state of android game
    BaseAndroidGame.me().setSound(isSound);
  }
  
  @Override
  public void showHelp(String helpid)
  {
    // Mode 4 is also the mode under which getSource resolves help keys to text.
    m_axo.setMode(4, helpid);
  }
  
  @Override
  public void wait(boolean isWaitMode)
  {
    // The flag is ignored, and both values force a repaint.
    BaseAndroidGame.me().repaint(true);
  }

  /**
   * 1 asks for portrait, 0 for landscape and 2 for free rotation, and the method returns the
   * orientation actually in force. Any other value changes nothing and reports the current
   * request: 0 for landscape, 1 for portrait, 2 otherwise.
   */
  @Override
  public int setOrientation(int orientation)
  {
    int newOrientation = 1;
    
    // Orientation depends on minimum size of display
    if (isRotation() == false)
    {
      // On small screens portrait is requested only when not already set, and 1 is returned
      // whatever was asked. For example, 480x800 asked for 0 still returns 1.
      if (MainActivity.me().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      {
        MainActivity.me().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      
      newOrientation = 1;
    }
    else 
    {
      // 1 - portrait, 0 - landscape, 2 - free rotation
      if (orientation == 1)
      {
        MainActivity.me().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      else if (orientation == 0)
      {
        MainActivity.me().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      else if (orientation == 2)
      {
        MainActivity.me().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
      else 
      {
        // autorotate
        if (MainActivity.me().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
          // For example, on 720x1280 asked for 5 while landscape is requested, the result is 0 and
          // nothing changes.
          orientation = 0;
        }
        else if (MainActivity.me().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
          orientation = 1;
        }
        else 
        {
          orientation = 2;
        }
      }

      newOrientation = orientation;
    }

    return newOrientation;
  }

  @Override
  public void startSelectStoneDialog()
  {
    // In setup mode, code 2 opens the shogi picker, code 245 the xiangqi picker, and every other
    // code the chess setup picker. Outside setup mode the plain chess picker opens for any game.
    if (Board.getBoard().isSetupMode()) {
      if (Engine.getEngine().getGame().getCode() == 2)
      {
        MainActivity.me().runSelectShogiStone(MainActivity.me());
      }
      else if (Engine.getEngine().getGame().getCode() == 245)
      {
        MainActivity.me().runSelectXiangqiStoneSetup(MainActivity.me());
      }
      else 
      {
        MainActivity.me().runSelectChessStoneSetup(MainActivity.me());
      } 
    } else {
      MainActivity.me().runSelectChessStone(MainActivity.me());
    }
  }

  @Override
  public void say(String s)
  {
    // Speaks the text and drops the result that the prompt methods return.
    MyTextToSpeech.say(s);
  }

  @Override
  public void comments(BaseGame game)
  {
  }

  /**
   * Animates a dice roll off the UI thread by repainting for a while, then clears the board's
   * rolling state. Its post-execute step runs back on the UI thread to finish the turn.
   */
  private class RunDice extends AsyncTask<Integer, Void, Integer> {

    @Override
    protected void onPreExecute() { }

    @Override
    protected Integer doInBackground(Integer... direction)
    {
      // 500 passes of a 5 ms sleep give at least 2500 ms of repaints before the dice stop.
      for (int k = 0; k < 500; k++)
      {
        try
        {
          Thread.sleep(5);
          BaseAndroidGame.me().repaint(true);
        }
        catch (InterruptedException ex)
        {
          // An interrupt, such as the one cancel(true) sends, is logged and the loop carries on
          // with the next pass.
          Log.e(TAG, "exception - RunDice", ex);
        }
      }
      
      // Clears the board's rolling state from the background thread once the loop ends.
      XO.me.getBoard().runDices(false);
      return null;
    }

    @Override
    protected void onPostExecute(Integer k)
    {
      // A cancelled AsyncTask never reaches this method, so only an uncancelled roll plays the
      // sound and moves the game on.
      redraw(0);
      // Update moves and other engine things
      Engine e = Engine.getEngine();
      e.getEnv().playSound(5);
      // The engine checks for a computer move only when the game reports true from onDiceEnd.
      if (e.getGame().onDiceEnd()) {
        e.checkForComputerMove();
      }
    }
  }

  @Override
  public void runDices(int count)
  {
    // Puts the board into rolling state and repaints at once, before the background animation
    // starts.
    XO.me.getBoard().runDices(true);
    BaseAndroidGame.me().repaint(true);
 
    // Cancels any earlier roll so its completion step cannot run, and only the new task finishes
    // the turn.
    if (m_threadRunDice != null) {
      m_threadRunDice.cancel(true);
      m_threadRunDice = null;
    }
    m_threadRunDice = new RunDice();
    m_threadRunDice.execute(0);
  }

  @Override
  public void setDiceWait(boolean f)
  {
  }


  @Override
  public boolean isMultipleLangSupport()
  {
    // Always reports multi-language support.
    return true;
  }

  @Override
  public void saveProblem()
  {
  }

  @Override
  public boolean startXO()
  {
    // The result comes straight from the activity's startXO.
    return MainActivity.me().startXO();
  }
}
