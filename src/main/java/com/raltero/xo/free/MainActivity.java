/*
 * Hosts the Android board game screen. onCreate wires the toolbar views and listeners and picks
 * the demo or full application from the package name. It then builds or reuses the shared
 * AEnvironment, engine and board, and either starts a database sync or calls startXO to restore
 * settings and begin play. setActive decides which toolbar buttons are shown and enabled for the
 * current XO mode; it records flags on MyImageButton wrappers, and refreshToolbar then applies
 * them to the views. Lifecycle callbacks save preferences, stop board animation and computer
 * search, and resume them. Dialogs let the user pick pieces for setup or promotion and type talk
 * messages.
 */
package com.raltero.xo.free;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltero.dao.ADatabase;
import com.raltero.ser.MyTextToSpeechAndroid;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyAppl;
import com.raltero.serbase.MyApplCategory;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.serbase.NetMsg;
import com.raltero.serbase.OS;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XMessage;
import com.raltero.xo.ABoard;
import com.raltero.xo.AXO;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity for the game screen; most of its state lives in XO, AXO, the engine and the static
 * fields below, which keep their values across activity re-creation within one process.
 */
public class MainActivity extends Activity
{
	/**
	 * Name of the private SharedPreferences file read and written by onCreate, restoreMe, saveMe
	 * and onResume.
	 */
	static final String    PREFS_NAME="xo";
	/**
	 * Most recently created instance, set at the very start of onCreate and handed out by me().
	 */
	static MainActivity       s_me=null;
	/**
	 * Created once per process in onCreate from the display size; when it already exists because
	 * the activity was re-created, onCreate resets AXO.axo instead of building a new one.
	 */
	static AEnvironment       m_env=null;
	/**
	 * Set to true in onCreate when at least one activity answers the speech recognition intent;
	 * nothing here sets it back to false.
	 */
	static boolean            m_isVoiceRecognition=false;
	/**
	 * Speech output is created in startXO only while this is null; stopMe and onDestroy close it
	 * and null it, so the next startXO builds a fresh one.
	 */
	static MyTextToSpeechAndroid m_myTextToSpeech=null;
	
	static public MainActivity me(){return s_me;}

	/**
	 * Writes to logcat only when Env.LOG_LEVEL is above zero.
	 */
	private void log(String s)
	{
		if(Env.LOG_LEVEL>0) Log.i("com.raltero.xo", s);
	}
	
	/**
	 * Applies the saved language: a stored 0 selects English, 1 Russian, and any other value or a
	 * missing key (-1) leaves MyMsg on its default language without touching the locale. With
	 * bForce false, resources are updated only when the stored language differs from
	 * MyMsg.LanguageCurrent.
	 */
	private void setLang( SharedPreferences settings, boolean bForce)
	{
		int lang=settings.getInt("lang", -1);
		if(lang>=0)
		{
			// m_locale is kept so onConfigurationChanged can put the same locale back after a
			// system change.
			if(lang==0) m_locale = new Locale("en");
			else if(lang==1) m_locale = new Locale("ru");
			else lang=-1;
		}

		if(lang<0)
		{
			MyMsg.LanguageDefault=true;
		}
		else if (bForce || MyMsg.LanguageCurrent!=lang)
		{
			MyMsg.LanguageCurrent=lang;
			MyMsg.LanguageDefault=false;

			// Both the JVM default locale and the base context's resource configuration are
			// switched, so strings loaded afterwards come from the chosen language.
			Locale.setDefault(m_locale);
			Configuration config = getBaseContext().getResources().getConfiguration();
			config.locale = m_locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());			
		}
	}
	
    /**
     * Must stay declared above the MyImageButton fields: each MyImageButton constructor adds
     * itself to this list, and instance fields initialize in textual order, so the list has to
     * exist first.
     */
    ArrayList<MyImageButton> m_allImageButtons=new ArrayList<MyImageButton>();
	MyAppl                   m_appl=null;
	AXO                      m_xo=null;
	Board                    m_board=null;
	AEngine                  m_engine=null;
	MyAndroidBoardGame           m_view=null;
    Button                   m_bGo=null;
    Button                   m_bBack=null;
	/**
	 * Each wrapper starts with no views; onCreate fills them in with findViewById after
	 * setContentView.
	 */
	MyImageButton            m_imageMenu=new MyImageButton();
	MyImageButton            m_imageNewGame=new MyImageButton();
	MyImageButton            m_imageHelp=new MyImageButton();
	MyImageButton            m_imageProperty=new MyImageButton();
	MyImageButton            m_imageRestart=new MyImageButton();
	MyImageButton            m_imageGiveUp=new MyImageButton();
	MyImageButton            m_imageAdvise=new MyImageButton();
	MyImageButton            m_imageCancel=new MyImageButton();
    MyImageButton            m_imageWhy=new MyImageButton();
    MyImageButton            m_imageFirst=new MyImageButton();
    MyImageButton            m_imagePrev=new MyImageButton();
    MyImageButton            m_imageNext=new MyImageButton();
    MyImageButton            m_imageLast=new MyImageButton();
    MyImageButton            m_imageClear=new MyImageButton();
    MyImageButton            m_imageChangePlayer=new MyImageButton();
	/**
	 * Talk dialog built and shown by talk().
	 */
	private AlertDialog      m_adTalk;
	/**
	 * Most recent piece selection dialog; selectStone cancels it before applying the choice.
	 */
	private AlertDialog      m_adSelectChessStone;
	/**
	 * Request code onActivityResult matches before accepting speech recognition results.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Cleared in onCreate when the layout lacks R.id.menu and the menu_o view is used; setActive
	 * then hides the menu button while the history navigation buttons are shown.
	 */
	boolean				     m_isShowMenuButtonAllTime=true;
	
	/**
	 * Locale chosen by setLang; stays null while the default language is in use, and
	 * onConfigurationChanged then leaves the configuration alone.
	 */
	Locale m_locale=null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set first so anything reaching me() during the rest of onCreate sees this instance.
        s_me=this;
    
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Empty preferences are treated as a first run and force a database sync further down.
        boolean bEmptySettings=(settings.getAll().size()==0);
        
        // Language is applied before setContentView so the layout is inflated with the chosen
        // locale's resources.
        setLang(settings, true);

        setContentView(R.layout.main);
    
		log("Created.");
        boolean bIsDemo;

        Package p=getClass().getPackage();
        String s=p.getName();
		// Demo mode is chosen when the package name contains ".free" after its first character, as
		// in com.raltero.xo.free.
		if(s.indexOf(".free")>0) bIsDemo=true;
		else bIsDemo=false;

		MyApplCategory.init();
	
		// With the help wrapper cleared, every later help-button branch, including its click
		// listener, is skipped; the wrapper object stays registered in m_allImageButtons.
		m_imageHelp=null;
        m_imageMenu.m_enableBtn  = (ImageButton) findViewById(R.id.menu);
        // Layouts without R.id.menu offer the menu_o button instead, and the menu button is then
        // not kept visible all the time.
        if(m_imageMenu.m_enableBtn==null)
        {
        	m_isShowMenuButtonAllTime=false;
        	m_imageMenu.m_enableBtn  = (ImageButton) findViewById(R.id.menu_o);
        }
        m_imageMenu.m_enableLbl      =(TextView)findViewById(R.id.tipMenu);

        m_bGo                       = (Button) findViewById(R.id.btnGo);
        m_bBack                     = (Button) findViewById(R.id.btnBack);
        
		// Navigation buttons each have an enabled and a disabled view plus matching hint labels;
		// MyImageButton.refresh swaps between them using the enable flag.
		m_imageFirst.m_enableBtn  =(ImageButton) findViewById(R.id.first);
		m_imageFirst.m_disableBtn =(ImageButton) findViewById(R.id.first_dis);
		m_imageFirst.m_enableLbl =   (TextView)findViewById(R.id.tipFirst);
		m_imageFirst.m_disableLbl =  (TextView)findViewById(R.id.tipFirst_dis);
		m_imagePrev.m_enableBtn  =(ImageButton) findViewById(R.id.prev);
		m_imagePrev.m_disableBtn =(ImageButton) findViewById(R.id.prev_dis);
		m_imagePrev.m_enableLbl =   (TextView)findViewById(R.id.tipPrev);
		m_imagePrev.m_disableLbl =  (TextView)findViewById(R.id.tipPrev_dis);
		m_imageNext.m_enableBtn  =(ImageButton) findViewById(R.id.next);
		m_imageNext.m_disableBtn =(ImageButton) findViewById(R.id.next_dis);
		m_imageNext.m_enableLbl =   (TextView)findViewById(R.id.tipNext);
		m_imageNext.m_disableLbl =  (TextView)findViewById(R.id.tipNext_dis);
		m_imageLast.m_enableBtn  =(ImageButton) findViewById(R.id.last);
		m_imageLast.m_disableBtn =(ImageButton) findViewById(R.id.last_dis);
		m_imageLast.m_enableLbl =   (TextView)findViewById(R.id.tipLast);
		m_imageLast.m_disableLbl =  (TextView)findViewById(R.id.tipLast_dis);
 		m_imageClear.m_enableBtn  =(ImageButton) findViewById(R.id.clear);
		m_imageClear.m_enableLbl =   (TextView)findViewById(R.id.tipClear);
 		m_imageChangePlayer.m_enableBtn  =(ImageButton) findViewById(R.id.changePlayer);
		m_imageChangePlayer.m_enableLbl =   (TextView)findViewById(R.id.tipChangePlayer);
        m_imageNewGame.m_enableBtn  =(ImageButton) findViewById(R.id.newgame);
		m_imageNewGame.m_enableLbl =   (TextView)findViewById(R.id.tipNewGame);
        m_imageRestart.m_enableBtn               =(ImageButton) findViewById(R.id.restart);
		m_imageRestart.m_enableLbl =   (TextView)findViewById(R.id.tipRestart);
        m_imageGiveUp.m_enableBtn                =(ImageButton) findViewById(R.id.giveup);
		m_imageGiveUp.m_enableLbl =   (TextView)findViewById(R.id.tipGiveUp);
        m_imageProperty.m_enableBtn             =(ImageButton) findViewById(R.id.property);
		m_imageProperty.m_enableLbl =   (TextView)findViewById(R.id.tipOptions);
        m_imageAdvise.m_enableBtn             =(ImageButton) findViewById(R.id.advise);
		m_imageAdvise.m_enableLbl =   (TextView)findViewById(R.id.tipAdvise);
		m_imageWhy.m_enableBtn      =(ImageButton) findViewById(R.id.why);
		m_imageWhy.m_enableLbl =   (TextView)findViewById(R.id.tipWhy);
		m_imageCancel.m_enableBtn   =(ImageButton) findViewById(R.id.cancel);
		m_imageCancel.m_enableLbl =   (TextView)findViewById(R.id.tipCancel);
        
        // Chooses the demo or full application descriptor and makes it current before its release
        // date, version and other properties are set on it.
        m_appl = bIsDemo ? MyApplCategory.s_xoDemo : MyApplCategory.s_xo;
        m_appl.setCurrent();
        m_appl.setReleaseDate(getString(R.string.release_date));

        m_appl.setDBModel(1);
        m_appl.setOS(OS.ANDROID);
        
        // m_env is static, so on re-creation within the same process the existing environment is
        // reused and only AXO is reset.
        if(m_env==null)
        {
        	Display display = getWindowManager().getDefaultDisplay();            
            Point size=getDisplaySize(display);
            int width_pixels = size.x;
            int height_pixels = size.y;
            m_env=new AEnvironment(width_pixels, height_pixels, bIsDemo);
        }
        else
        {
        	AXO.axo.reset();
        }
        
        String source="";
        long   lInstalled=0;
        PackageManager pm=getPackageManager();
        // Version and APK modification time come from whichever of the two package names matches
        // the demo flag; the file time is later passed to setInstallDate. On any failure the
        // version falls back to "2.8" and the install time stays 0.
        try{
        	PackageInfo pi=pm.getPackageInfo(m_env.isDemo() ? "com.raltero.xo.free" : "com.raltero.xo.my", PackageManager.GET_META_DATA);
        	m_appl.setVersion(pi.versionName);
            ApplicationInfo ai=pm.getApplicationInfo(m_env.isDemo() ? "com.raltero.xo.free" : "com.raltero.xo.my",0);
            source = ai.sourceDir;
            File f=new File(source);
            lInstalled=f.lastModified();
    	}
    	catch(Exception ex) {Log.e("com.raltero.xo", "Error reading package information.", ex); m_appl.setVersion("2.8");}

        // Voice input is offered only when some installed activity can handle the speech
        // recognition intent.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		 List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		 if (list.size() != 0) m_isVoiceRecognition=true; 
		 
		 // The engine must be created and attached to XO before updateMessages and before any
		 // listener below can reach m_engine.
		 m_xo=m_env.getXO();
		 m_board=m_xo.getBoard();
		 m_engine=new AEngine(m_board, m_env);
		 m_xo.setEngine(m_engine);
		 m_env.updateMessages();

		 m_xo.setInstallDate(lInstalled);
		 showActiveBar(settings.getBoolean("actionbar", true));
		 
		 // A resource value that parses to zero or less leaves MyMenu.TEXT_HEIGHT_SMALL unchanged.
		 String fs=getString(R.string.menu_small_font_size);
		 int    v=Parse.atoi(fs);
		 if(v>0) MyMenu.TEXT_HEIGHT_SMALL=v;

		 
         m_bGo.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v)
			 {
				onButtonGo();
			 }
         });
       
         m_bBack.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v)
			 {
				 onButtonBack();
			 }
         });

         if(m_imageHelp!=null) m_imageHelp.m_enableBtn.setOnClickListener(              new View.OnClickListener(){public void onClick(View v){XMenu.displayHelp();}});
         if(m_imageMenu.m_enableBtn!=null) m_imageMenu.m_enableBtn.setOnClickListener(             new View.OnClickListener(){public void onClick(View v){XMenu.mainMenu();}});

         if(m_imageNewGame.m_enableBtn!=null) m_imageNewGame.m_enableBtn.setOnClickListener( new View.OnClickListener(){public void onClick(View v){XO.me.newGame();}});
         // Restart checks m_engine for null; the other toolbar listeners use it directly once
         // onCreate has set it.
         m_imageRestart.m_enableBtn.setOnClickListener(new View.OnClickListener(){    public void onClick(View v){if(m_engine!=null) m_engine.restart();}});
         m_imageGiveUp.m_enableBtn.setOnClickListener(new View.OnClickListener(){    public void onClick(View v){ m_engine.giveUp();}});
         m_imageProperty.m_enableBtn.setOnClickListener(new View.OnClickListener(){public void onClick(View v){ XMenu.run();}});
         m_imageAdvise.m_enableBtn.setOnClickListener(new View.OnClickListener(){  public void onClick(View v){ advise();}});
         m_imageCancel.m_enableBtn.setOnClickListener(new View.OnClickListener(){  public void onClick(View v){ cancel();}});
         m_imageWhy.m_enableBtn.setOnClickListener(new View.OnClickListener(){     public void onClick(View v){ why();}});

         m_imageClear.m_enableBtn.setOnClickListener(new View.OnClickListener(){           public void onClick(View v){ clear();}});
         m_imageChangePlayer.m_enableBtn.setOnClickListener(new View.OnClickListener(){    public void onClick(View v){ changePlayer();}});
         m_imageFirst.m_enableBtn.setOnClickListener(new View.OnClickListener(){           public void onClick(View v){ first();}});
         m_imagePrev.m_enableBtn.setOnClickListener(new View.OnClickListener(){            public void onClick(View v){ prev();}});
         m_imageNext.m_enableBtn.setOnClickListener(new View.OnClickListener(){            public void onClick(View v){ next();}});
         m_imageLast.m_enableBtn.setOnClickListener(new View.OnClickListener(){            public void onClick(View v){ last();}});
         
         // Dialog texts for the board view: the title comes from the application name and the
         // yes/no labels from Message entries 0 and 1.
         m_view  = (MyAndroidBoardGame) findViewById(R.id.viewField);
         m_view.m_titleAsk=m_appl.getName();
         m_view.m_icon=R.drawable.icon;
         m_view.m_ok="OK";
         m_view.m_yes=Message.get(0);
         m_view.m_no=Message.get(1);
         m_view.setFocusable(true);
         m_view.setFocusableInTouchMode(true);

	     // A sync runs when settings are empty, ADatabase reports an upgrade or XDatabase is
	     // empty; otherwise XO is marked ready and started at once. startXO returns false without
	     // doing anything until XO is ready, so the sync path does not start play here.
	     boolean bDoSyncDB=false;

	     if(bEmptySettings) bDoSyncDB=true;
	     else if(ADatabase.me.isUpgrade()) bDoSyncDB=true;
	     else if(XDatabase.me.isEmpty()) bDoSyncDB=true;
	     
	     if(bDoSyncDB)
	     {
	    	 AXO.axo.startSyncDB();
	     }
	     else
	     {
	    	 m_xo.setReady();
	    	 startXO();
	     }
     }
	
	/**
	 * Opens speech output, then either restores saved settings or, when a sync was started, takes
	 * the first game in XO's list. It starts a new game when needed and switches XO to mode 0.
	 * Returns false, doing nothing, while XO is not ready.
	 */
	public boolean startXO()
	{
		if(!m_xo.isReady()) return false;

        // A failing speech constructor leaves speech off (null) instead of aborting start-up.
        if(m_myTextToSpeech==null)
        try{	m_myTextToSpeech = new MyTextToSpeechAndroid();
        }catch(Exception ex){m_myTextToSpeech=null;}
        System.gc();
        
        boolean isStartNewGame=false;

        // Without a sync, restoreMe returns true, so isStartNewGame becomes true and startNewGame
        // below is skipped; an exception leaves it false. After a sync the engine gets the first
        // entry of XO.me.m_games, and a new game starts if that game is non-null.
        if(!m_xo.isSyncDBStarted()) try{isStartNewGame=restoreMe();}catch(Exception iex){Log.e("com.raltero.xo", "exception - isSyncDBStarted", iex);}
        else
        {
        	m_engine.setGame(XO.me.m_games.get(0).m_game);
        }
        
        if(m_myTextToSpeech!=null) 
        {
        	// Phrases are loaded into the view only when the current language is 0, English in
        	// setLang's mapping.
        	if(MyMsg.LanguageCurrent==0) m_view.loadPhrases();
        	m_myTextToSpeech.open(this);
        }
		
        // Start Game and run Game
        if(!isStartNewGame)
        {
     	   if(m_engine.getGame()!=null) XO.me.startNewGame();
        }
        // Mode 0 is set on both paths, after the game has been chosen.
        XO.me.setMode(0);
        return true;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A configuration change would otherwise carry the system locale; the chosen locale is
        // written back into newConfig and the resources. With no chosen locale the system one is
        // kept.
        if(m_locale!=null)
        {
          newConfig.locale = m_locale;
          Locale.setDefault(m_locale);
          getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }
    
    /**
     * Fire an intent to start the voice recognition activity.
     */
    void startVoiceRecognitionActivity() 
    {
            // Free-form recognition with a fixed prompt; the result returns to onActivityResult
            // under VOICE_RECOGNITION_REQUEST_CODE.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Let us talk");
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       // Only successful results with the voice request code are handled; an empty match list is
       // ignored, and any other list goes to XO's talk engine as a whole.
       if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
          ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	      if(matches.size()>0) XO.me.getTalkEngine().request(matches);
       }
       super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onSearchRequested() 
    {
        // Outside mode 3 the search key starts a new game and returns false, so no search UI
        // opens; in mode 3 the default handling runs.
        if(XO.me.getMode()!=3)
        {
        	XO.me.newGame();
        	return false;
        }
        
        return super.onSearchRequested();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// '\0' marks a key that is not a D-pad key; only the four directions and the centre key
		// are forwarded to the menu.
		char c='\0';
		// Back outside mode 0: with a menu open at level 0 it returns to mode 0 and redraws
		// instead of leaving; otherwise onButtonBack shows the main menu or help. In mode 0 Back
		// falls through to the default Activity handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && XO.me.getMode()!=0)
		{
        	MyMenu m=MyMenu.current();
        	if(m!=null && MyMenu.getLevel()==0)
        	{
       	        XO.me.setMode(0);
	            XO.me.getEnv().redraw(3);
        		return true;
        	}
			
			onButtonBack();
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_ENTER)
		{
			// Enter selects the current menu entry in mode 3; if select returns false, c is still
			// '\0' and the key goes to the default handling.
			if(XO.me.getMode()==3  && MyMenu.current()!=null)
            {
            	if(MyMenu.current().select()) return true;
            }
		}
		else if(keyCode==KeyEvent.KEYCODE_DPAD_UP) c='U';
		else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) c='D';
		else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) c='L';
		else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) c='R';
		else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) c='#';
		
        // A D-pad key is consumed only when the mode is 3, a menu is current and its onKey accepts
        // the character; every other key goes to super.
        if(c=='\0' || XO.me.getMode()!=3  || MyMenu.current()==null || !MyMenu.current().onKey(c)) return super.onKeyDown(keyCode, event);

		return true;
	}

	/**
	 * Pushes each registered wrapper's visible and enabled flags to its views; setActive must call
	 * this after changing flags, because show, hide and setEnabled only record state.
	 */
	void refreshToolbar()
	{
		for(MyImageButton btn:m_allImageButtons) btn.refresh();
	}
	
	/**
	 * Works out the toolbar for the current mode and game. Mode 6 shows archive navigation. Mode
	 * 0, once XO is ready, shows either setup tools or game tools. Other modes hide the game
	 * buttons and show Go/Back instead. Returns early while XO, its engine or its game is missing;
	 * bActive is the enable state for the buttons outside mode 6.
	 */
	final void setActive(boolean bActive)
	{
		if(XO.me==null) return;
	    Engine engine = XO.me.getEngine();
	    if (engine==null) return;
	    BaseGame g = engine.getGame();
	    if (g==null) return;
	
	    if(XO.me.getMode()==6)
	    {
	    		m_bGo.setVisibility(View.GONE);
	    		m_bBack.setVisibility(View.GONE);
	    		m_imageProperty.hide();
	    		m_imageAdvise.hide();
	    	    if(m_imageHelp!=null)m_imageHelp.hide();
	    	    
	            m_imageRestart.hide();
	            m_imageNewGame.hide();
	            m_imageGiveUp.hide();
	            m_imageWhy.hide();
	    		m_imageCancel.show();
	    		
				m_imageFirst.show();
				m_imagePrev.show();
				m_imageNext.show();
				m_imageLast.show();
				
	    		// getIDRangeForArchive leaves the first and last archive ids in
	    		// XDatabase.me.m_arg1 and m_arg2, which are read right after the call.
	    		XDatabase.me.getIDRangeForArchive(g.getCode(),0);
	    		int iFirstID=XDatabase.me.m_arg1;
	    		int iLastID=XDatabase.me.m_arg2;
	    		int gameDBID=g.getDbGameID();

	    		// Navigation is disabled when the first id is 0 or the archive holds a single
	    		// game. With ids 10 to 15: game 10, or a game id of 0, disables First/Prev and
	    		// enables Next/Last; game 15 does the reverse; game 12 enables all four.
	    		if(iFirstID==0 || iLastID==iFirstID)
	    		{
				    m_imageFirst.setEnabled(false);
	    			m_imagePrev.setEnabled(false);
	    			m_imageNext.setEnabled(false);
	    			m_imageLast.setEnabled(false);
	    		}
	    		else if(gameDBID==0)
	    		{
				    m_imageFirst.setEnabled(false);
	    			m_imagePrev.setEnabled(false);
	    			m_imageNext.setEnabled(true);
	    			m_imageLast.setEnabled(true);
	    		}
	    		else if(gameDBID==iFirstID)
	    		{
				    m_imageFirst.setEnabled(false);
	    			m_imagePrev.setEnabled(false);
	    			m_imageNext.setEnabled(true);
	    			m_imageLast.setEnabled(true);
	    		}
	    		else if(gameDBID==iLastID)
	    		{
				    m_imageFirst.setEnabled(true);
	    			m_imagePrev.setEnabled(true);
	    			m_imageNext.setEnabled(false);
	    			m_imageLast.setEnabled(false);
	    		}
	    		else
	    		{
				    m_imageFirst.setEnabled(true);
	    			m_imagePrev.setEnabled(true);
	    			m_imageNext.setEnabled(true);
	    			m_imageLast.setEnabled(true);
	    		}

	    		refreshToolbar();
	    		
	    }
	    else
	    {
		    // Why visibility follows the environment here; the mode 0 branch below may change it
		    // again.
		    if(m_env.isWhy()) m_imageWhy.show();
		    else m_imageWhy.hide();
	    	m_imageCancel.hide();

    		// bActive is applied to all action buttons first; the mode-specific branches below may
    		// override visibility and some of these enable flags.
    		m_imageFirst.setEnabled(bActive);
		    m_imagePrev.setEnabled(bActive);
	    	m_imageNext.setEnabled(bActive);
		    m_imageLast.setEnabled(bActive);
		    m_imageWhy.setEnabled(bActive);
		    m_imageAdvise.setEnabled(bActive);
		    
            if(m_imageRestart!=null) m_imageRestart.setEnabled(bActive);
            if(m_imageGiveUp!=null) m_imageGiveUp.setEnabled(bActive);
            if(m_imageNewGame!=null) m_imageNewGame.setEnabled(bActive);
            if(m_imageMenu!=null) m_imageMenu.setEnabled(bActive);

		    if (XO.me.getMode()==0  && m_xo.isReady())
		    {
		    	m_bGo.setVisibility(View.GONE);
				m_bBack.setVisibility(View.GONE);
		        m_imageMenu.show();
	            m_imageNewGame.show();
	    	    if(m_imageHelp!=null)m_imageHelp.show();
	    	    m_imageAdvise.show();

	    	    // Setup mode swaps the game tools for Cancel, Clear and Change player, and hides
	    	    // Restart, Give up and First.
	    	    if (engine.getBoard().isSetupMode())
			    {
				    m_imageMenu.show();
		            m_imageNewGame.hide();
	        	    if(m_imageHelp!=null)m_imageHelp.hide();
	        	    m_imageAdvise.hide();
	        	    m_imageProperty.hide();
				    m_imageWhy.hide();
	        		
	        		m_imageCancel.show();
	        		m_imageClear.show();
	        		m_imageChangePlayer.show();
		            m_imageRestart.hide();
		            m_imageGiveUp.hide();
		    		m_imageFirst.hide();

		            refreshToolbar();
			    }
			    else 
				{
	        		m_imageCancel.hide();
	        		m_imageClear.hide();
	        		m_imageChangePlayer.hide();
	        		
	        		// bShowRestart collects the cases where Restart should appear: a game without
	        		// history, or move 0 with a non-zero board setup mode.
	        		boolean bShowRestart=false;
		            if(m_imageGiveUp!=null) if(engine.getGame().isGiveUp()) m_imageGiveUp.show(); else m_imageGiveUp.hide();
				    // Without history only First may stay (enabled if the game allows it) and the
				    // other navigation buttons hide. With an empty history and no permanent menu
				    // button, all history navigation hides. Otherwise all four show, and the menu
				    // button shows only when it is meant to stay visible.
				    if (!engine.getGame().isHistory())
				    {
				    	if(g.isFirstBtn()) m_imageFirst.setEnabled(true); else m_imageFirst.hide();
				    	if(m_imagePrev!=null) m_imagePrev.hide();
					    m_imageNext.hide();
					    m_imageLast.hide();
					    bShowRestart=true;
					    m_imageMenu.show();
				    }
				    else if(engine.getHistorySize()==0 && !m_isShowMenuButtonAllTime)
				    {
					    m_imageFirst.hide();
					    m_imagePrev.hide();
					    m_imageNext.hide();
					    m_imageLast.hide();
					    m_imageRestart.hide();
					    m_imageMenu.show();
				    }
				    else
				    {
					    m_imageFirst.show();
					    m_imagePrev.show();
					    m_imageNext.show();
					    m_imageLast.show();
					    if(m_imageMenu!=null) if(!this.m_isShowMenuButtonAllTime) m_imageMenu.hide(); else m_imageMenu.show(); 
				    }
			    
				    if (bActive) 
				    {
				    	// Example with a history of 5 moves: at move 0 First and Prev are disabled
				    	// while Last and Next are enabled; at move 5 Last and Next are disabled
				    	// while First and Prev are enabled. Prev and Next always copy First and
				    	// Last.
				    	if (engine.getMoveNo()==0)
				    	{
				    		if(m_board.getSetupMode()!=0) bShowRestart=true;
				    		m_imageFirst.setEnabled(false);
				    	}
				    	else
				    	{
				    		m_imageFirst.setEnabled(true);
				    	}
					    
				        if (engine.getHistorySize()==engine.getMoveNo()) 
					    	m_imageLast.setEnabled(false);
					    else
					    	m_imageLast.setEnabled(true);
				        m_imagePrev.setEnabled(m_imageFirst.isEnabled());
					    m_imageNext.setEnabled(m_imageLast.isEnabled());
				    }
				
				    if (engine.getGame().isOptions())
					    m_imageProperty.show();
				    else
					    m_imageProperty.hide();

				    // When the game does not ask for a permanent restart button, Restart shows
				    // only in the bShowRestart cases, where isFirstBtn decides whether First
				    // shows; otherwise Restart hides and First shows.
				    if(!engine.getGame().isRestartButton())
				    {
				    	if(bShowRestart) 
				    	{
				    		m_imageRestart.show();
					    	if(g.isFirstBtn()) m_imageFirst.show(); else m_imageFirst.hide();
				    	}
				    	else 
				    	{
							m_imageRestart.hide();
							m_imageFirst.show();
				    	}
				    }
				    else 
				    	m_imageRestart.show();
				
					// Advise shows for computer games and for games that allow advice; Why shows
					// only in computer games whose environment enables it.
					if(!g.isWhyButton())
						 m_imageWhy.hide();
					else
					{
						if(g.isComputer())
						{
							m_imageAdvise.show();
							if(m_env.isWhy())
								 m_imageWhy.show();
						}
						else if(g.isAvdise())
						{
							m_imageAdvise.show();
							m_imageWhy.hide();
						}
						else
						{
							m_imageAdvise.hide();
							m_imageWhy.hide();
						}
					}

			    	if(m_imageHelp!=null)m_imageHelp.show();
	            	m_imageNewGame.show();
		            refreshToolbar();
			    }
	    	}
		    else
		    {
			    // Mode 8 hides Go and Back; any other non-3 mode with XO ready shows Go, and Back
			    // as well unless the mode is 2.
			    if (XO.me.getMode()==8)
			    {
			    	m_bGo.setVisibility(View.GONE);
			    	m_bBack.setVisibility(View.GONE);
			    }
			    else if (XO.me.getMode()!=3  && m_xo.isReady()) 
			    {
				    m_bGo.setVisibility(View.VISIBLE);
				    if(XO.me.getMode()==2) m_bBack.setVisibility(View.GONE); else m_bBack.setVisibility(View.VISIBLE);
			    }
			    else
			    {
				    m_bGo.setVisibility(View.GONE);
				    m_bBack.setVisibility(View.GONE);
			    }
		    
                m_imageMenu.hide();
	            m_imageNewGame.hide();
		        if(m_imageHelp!=null) m_imageHelp.hide();
		        m_imageRestart.hide();
		        m_imageGiveUp.hide();
		        m_imageProperty.hide();
		        m_imageAdvise.hide();
		        m_imageWhy.hide();

				m_imageFirst.hide();
				m_imagePrev.hide();
				m_imageNext.hide();
				m_imageLast.hide();
	            refreshToolbar();
		    }
	    }
	}

	/**
	 * Acts only in setup mode, where the board handles a click on its current stone.
	 */
	private void changePlayer()
	{
	     Engine engine = XO.me.getEngine();
	     if (engine.getBoard().isSetupMode())
		    	 engine.getBoard().clickOnCurStone();
	}
	
	/**
	 * In setup mode fills the board with value 2, refreshes it and redraws; outside setup mode it
	 * does nothing.
	 */
	private void clear()
	{
	     Engine engine = XO.me.getEngine();
	     if (engine.getBoard().isSetupMode())
	     {
	    	 engine.getBoard().setBoardTo(2);
	    	 engine.getBoard().refresh();
	         engine.getEnv().redraw(1);
	     }
	}

	/**
	 * The four navigation handlers share one rule: in mode 6 they load archive games via
	 * getGameFromDB (first 2, prev 0, next 1, last 3); otherwise they move through the current
	 * game's move history.
	 */
	private void first()
	{
	     Engine engine = XO.me.getEngine();
	     if(XO.me.getMode()==6)
	    	 XO.me.getGame().getGameFromDB(2);
	     else
	    	engine.takeBackAll(true);
	}

	private void prev()
	{
	     if(XO.me.getMode()==6)
	    	 XO.me.getGame().getGameFromDB(0);
	     else
	    	 XO.me.getEngine().back();
	}

	private void next()
	{
	     if(XO.me.getMode()==6)
	    	 XO.me.getGame().getGameFromDB(1);
	     else
	    	 XO.me.getEngine().forward(true);
	}

	private void last()
	{
	     if(XO.me.getMode()==6)
	    	 XO.me.getGame().getGameFromDB(3);
	     else
	    	 XO.me.getEngine().toLastMove();
	}

	/**
	 * Games that give their own advice handle it; every other game asks the engine for a PREMOVE
	 * computer move.
	 */
	private void advise()
    {
	     Engine engine = XO.me.getEngine();
	     BaseGame g=engine.getGame();
	     if (g.isAvdise())
	    	 g.advise();
		 else
			 XO.me.getEngine().computer(MoveType.PREMOVE);
    }

	/**
	 * Shows the engine's why() text as a message in the board view.
	 */
	private void why()
    {
         m_view.message(XO.me.getEngine().why());
    }

	/**
	 * Leaves archive mode 6 for mode 0, or else ends setup mode; when neither applies it does
	 * nothing.
	 */
	private void cancel()
    {
		if(XO.me.getMode()==6)
			XO.me.setMode(0);
		else if(XO.me.getBoard().isSetupMode()) XO.me.getBoard().setSetupMode(false);
    }

	/**
	 * Drawable ids last applied to the board and the toolbar, and the show-background value
	 * compared against the game's current setting; all start at values no scheme produces.
	 */
	private int m_background_board_id  =0;
	private int m_background_toolbar_id=0;
	private int m_iShowBackground=-1;
	
	/**
	 * Maps the game's color scheme 0 to 4 to one drawable used for both board and toolbar; any
	 * other scheme returns with nothing changed. A new board bitmap goes to ABoard.m_bmpBackground
	 * and requests a board redraw. The toolbar gets the same drawable tiled in both directions, or
	 * plain white when the game hides backgrounds.
	 */
	public void setBackground() 
	{
		BaseGame g=XO.me.getGame();
		if(g==null) return;
		
		int colorScheme=g.getUsedColorScheme();
		int id_board=0;
		int id_toolbar=0;
		if(colorScheme==0){ id_board=R.drawable.blue_board;  id_toolbar=R.drawable.blue_board; }
		else if(colorScheme==1){ id_board=R.drawable.sand_board;  id_toolbar=R.drawable.sand_board; }
		else if(colorScheme==2){ id_board=R.drawable.green_marble; id_toolbar=R.drawable.green_marble; }
		else if(colorScheme==3){ id_board=R.drawable.gray_marble; id_toolbar=R.drawable.gray_marble; }
		else if(colorScheme==4){ id_board=R.drawable.marble;      id_toolbar=R.drawable.marble; } 
		else return;
		
		int iShowBackground=g.isShowBackground()?1:0;
		// The board bitmap is reloaded when the drawable id or the show-background value differs
		// from the stored one.
		if(m_background_board_id!=id_board || m_iShowBackground!=iShowBackground)
	    {
			BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(id_board);
			if(bg!=null)
			{
				ABoard.m_bmpBackground=bg.getBitmap();
				m_background_board_id=id_board;

                m_board.setRedrawBoard(1);
			}
		}
		
		if(m_background_toolbar_id!=id_toolbar || m_iShowBackground!=iShowBackground)
		{
		    LinearLayout toolBar = (LinearLayout) findViewById(R.id.toolbar);
		    if(!g.isShowBackground())
		    {
		    	toolBar.setBackground(null);
		    	toolBar.setBackgroundColor(Color.WHITE);
		    }
		    else if(toolBar!=null)
			{
				BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(id_toolbar);
				if(bg!=null)
			    {
			    	 bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			    	 toolBar.setBackground(bg);
			    }
				// The toolbar id is recorded only on the bitmap path; the white path leaves the
				// stored id as it was.
				m_background_toolbar_id=id_toolbar;
			}
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu (Menu menu) 
    {
    	   // In mode 3 the whole main group is disabled. Otherwise mode 4 disables Help and Games,
    	   // and Level and Players are enabled only for a game against the computer (disabled when
    	   // there is no game).
    	   super.onPrepareOptionsMenu(menu);
    	   
    	   boolean b=true;
    	   if(XO.me.getMode()!=3) b=true;
    	   else if(XO.me.getMode()==3)  b=false;

    	   menu.setGroupEnabled(R.id.menuGroup_Main, b);
    	   if(b)
    	   {
    		   b=true;
        	   if(XO.me.getMode()==4) b=false;
        	   
        	   MenuItem mi=menu.findItem(R.id.menu_help);
        	   if(mi!=null) mi.setEnabled(b);
        	   mi=menu.findItem(R.id.menu_help_bar);
        	   if(mi!=null) mi.setEnabled(b);
        	   mi=menu.findItem(R.id.menu_games);
        	   if(mi!=null) mi.setEnabled(b);
        	   
        	   BaseGame g=XO.me.getGame();
        	   if(g==null) b=false;
        	   else b=XO.me.getGame().isComputer();
        	   menu.findItem(R.id.menu_level).setEnabled(b);
        	   menu.findItem(R.id.menu_players).setEnabled(b);
    	   }
    	   return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Home and menu_menu both open the main menu, and both help ids show help; every item,
        // unknown ones included, returns true.
        switch (item.getItemId()) 
        {
        	case android.R.id.home:
    		    XMenu.mainMenu();
                break;

            case R.id.menu_menu:
        		    XMenu.mainMenu();
                    break;
    	       
            case R.id.menu_games:
        	       newGame();
                break;
    	       
            case R.id.menu_Options:
        	        XMenu.displayOptions();
            	break;
            	
            case R.id.menu_level:
	        	    XMenu.displayLevelMenu();
	        	    break;
        	        
            case R.id.menu_players:
	        	    XO.me.setPlayers();
	        	    break;
    	        
            case R.id.menu_help:
            case R.id.menu_help_bar:
	        	    XMenu.displayHelp();
	        	    break;
    	        
            default:
            	break;
        }

        return true;
    }
	
	/**
	 * Stores the value returned by setOrientation(-1) and the language: 0 or 1 when chosen, else
	 * -1, which setLang reads as the default. It also stores the action bar flag when XO's value
	 * is 0 or above, speech on/off when speech exists, and BOARDSIZE as the negation of isLarge.
	 * XDatabase saves its attributes separately, and commit writes synchronously.
	 */
	public void saveMe() 
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if(settings!=null)
		{
	 	    Engine engine = Engine.getEngine();
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("ORIENTATION", engine.getEnv().setOrientation(-1));
			if(MyMsg.LanguageCurrent<2 && !MyMsg.LanguageDefault) editor.putInt("lang", MyMsg.LanguageCurrent);
			else editor.putInt("lang", -1);
			
			if(XO.me.getApplBar()>=0)
			{
				if(XO.me.getApplBar()==0) editor.putBoolean("actionbar", false);
				else editor.putBoolean("actionbar", true);
			}
			
			XDatabase.me.saveAttributes();

			if(MyTextToSpeech.me()!=null) editor.putBoolean("SPEACH", MyTextToSpeech.me().isSpeach());
			
			editor.putBoolean("BOARDSIZE", !engine.getEnv().isLarge() );
			editor.commit();
		}
	}
	
	/**
	 * Reads back what saveMe stored: orientation (default 2), speech flag (default the current
	 * setting) and XDatabase attributes. Failures are logged and skipped; after a full redraw it
	 * returns true on every path.
	 */
	private boolean restoreMe() 
	{
	     Engine engine = Engine.getEngine();
    	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	 try
    	 {
    		 engine.getEnv().setOrientation(settings.getInt("ORIENTATION", 2));
    		 if(MyTextToSpeech.me()!=null) MyTextToSpeech.me().setSpeach( settings.getBoolean("SPEACH", MyTextToSpeech.me().isSpeach()));
    		 XDatabase.me.loadAttributes();
			}
			catch (Exception ex) {log("Cannot restoreMe: "+ex.getMessage());}
		
		engine.getEnv().redraw(3);
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	        super.onSaveInstanceState(outState);
	}

	/**
	 * Closes and drops speech output, then stops board animation through pauseMe.
	 */
	public void stopMe()
	{
		if(m_myTextToSpeech!=null)
		{
			m_myTextToSpeech.close();
			m_myTextToSpeech=null;
		}
		pauseMe();
	}

	/**
	 * Animation is stopped only in mode 0 and only while one is running.
	 */
	public void pauseMe()
	{
		if(m_xo.getMode()==0 && m_board.isAnimationRunning())
			m_board.stopAnimationRunning();
	}

	@Override
	public void onDestroy() 
	{
		// Speech is stopped and closed here, so the later stopMe only reaches pauseMe.
		if(m_myTextToSpeech!=null)
		{
			m_myTextToSpeech.stop(); 
			m_myTextToSpeech.close();
			m_myTextToSpeech=null;
		}
		
		// A running computer search is aborted before teardown continues.
		if(m_engine.isComputerRunning())
		{
			m_engine.abortSearch();
			log("Abort search.");
		}
		
		log("Destroyed.");
		stopMe();
	    System.gc();

	    // When XO reports a new language the process is killed, discarding the static fields and
	    // the default locale so the next launch starts from scratch; super.onDestroy is not
	    // reached then.
	    if(XO.me.isNewLang()) android.os.Process.killProcess(android.os.Process.myPid());
	    
	    super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
      super.onStop();
	  // Loaded tables are dropped only when a sync was started; any running search is aborted
	  // before saveMe writes the preferences and the view halts.
	  if(XO.me.isSyncDBStarted()) XDatabase.me.clearLoadedTables();
      if(m_engine.isComputerRunning()) m_engine.abortSearch();
      saveMe();
      log("Stopped.");
      m_view.halt();
   	}
	
    @Override
    protected void onPause()
    {
		super.onPause();
    	// Only board animation is stopped here; the computer search keeps running until onStop.
    	pauseMe();
      
        log("Paused.");
		m_view.halt();
    }
    
    @Override
    protected void onRestart() 
    {
        super.onRestart();
        log("Restart");
		// Menus are reset first. In mode 0 the engine checks whether the computer should move; if
		// no search then runs but an earlier one was aborted, as onStop does, a computer game
		// restarts the search with a PREMOVE.
		MyMenu.reset();

        if(m_xo.getMode()==0)
        {
     	   m_engine.checkForComputerMove();
     	   if(!m_engine.isComputerRunning())
     	   if(m_engine.isSearchWasAborted())
     	   {
   	    	  BaseGame g=m_engine.getGame();
   	    	  if(g.isComputer()) {m_engine.computer(MoveType.PREMOVE); 
     	 		}
     	   }
        }
        log("Restarted with mode:"+m_xo.getMode());
    }
    
    @Override
    protected void onResume() 
    {
		super.onResume();
        log("Resume");
        
		// Outside mode 3 menus are reset. In mode 0, empty preferences start a database sync;
		// otherwise the engine checks for a computer move. In mode 3 with no current menu, the
		// main menu is opened again.
		m_view.resume();
		if(m_xo.getMode()!=3)
		{
	        MyMenu.reset();
			if(m_xo.getMode()==0)
			{
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			    boolean bEmptySettings=(settings.getAll().size()==0);
			    if(bEmptySettings)
			    	AXO.axo.startSyncDB();
			    else
			    {
				    // Both branches end in checkForComputerMove; a leftover computer thread
				    // reference is cleared first.
				    if(m_engine.m_threadComputer==null) m_engine.checkForComputerMove();
				    else
				    {
					   m_engine.m_threadComputer=null;
					   m_engine.checkForComputerMove();
				    }
			    }
			}
	    }
	    else if(MyMenu.current()==null) XMenu.mainMenu();
		
	    m_env.redraw(3);
        log("Resumed with mode: "+m_xo.getMode());
	}
	  
	void onButtonBack()
	{
		// Back returns to the main menu when help was opened from it; otherwise it shows help.
		if(XMenu.m_isFromMainMenu) XMenu.mainMenu();
		else XMenu.displayHelp();
	}
	
	/**
	 * Go switches to mode 0 and rebuilds the toolbar as active.
	 */
	void onButtonGo()
	{
		XO.me.setMode(0);
		setActive(true);
	}
	
	void newGame()
	{
		XO.me.newGame();
	}
	
	//---------------------------------------------------------
	private void sendTalkMessage()
	{
		// Relies on talk() having run, since m_etQ and m_etH are set only there. The question goes
		// to NetMsg with "c" as its first argument, and the history field then shows XMessage's
		// history when there is one.
		String s;
		s=m_etQ.getText().toString();
		NetMsg.me.receiveMessage("c", s);

		s=XMessage.getHistory();
		if(s!=null) m_etH.setText(s);
	}

	EditText m_etQ, m_etH;
	
	void callMessageActivity() 
	{
	    // Request code 0 does not match the voice code, so onActivityResult passes this result
	    // straight to super.
	    Intent myIntent = new Intent(this, TalkActivity.class);
	    startActivityForResult(myIntent, 0);
	}
	
	/**
	 * Builds the talk dialog, prefilling the history from XMessage once NetMsg has started and
	 * otherwise with a short help text. Send and Clear are buttons in the layout, so pressing them
	 * keeps the dialog open; the negative button dismisses it.
	 */
	void talk()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.container_talk);
		// With attachToRoot false the container only supplies layout parameters, and the inflated
		// view is left free for the dialog to hold.
		View layout = inflater.inflate(R.layout.talk, v, false);
		
		m_etQ=(EditText)layout.findViewById(R.id.txtQuestion);
		m_etH=(EditText)layout.findViewById(R.id.txtHistory);
		if(NetMsg.me.isStarted()) m_etH.setText(XMessage.getHistory());
		else m_etH.setText("Use this tools to talk to me.\nUse simple command in English.");
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(MyMsg.get(199));
	    builder.setView(layout);
	    TalkListener talkListener = new TalkListener();
	    
	    Button bt = (Button) layout.findViewById(R.id.cmdSend);
	    bt.setOnClickListener(new View.OnClickListener() 
	    {	    	public void onClick(View v){MainActivity.this.sendTalkMessage();}	    });

	    bt = (Button) layout.findViewById(R.id.cmdClear);
	    bt.setOnClickListener(new View.OnClickListener() 
	    {	    	public void onClick(View v){XMessage.clear(); MainActivity.this.m_etH.setText(""); MainActivity.this.m_etQ.setText("");}	    });
	 
	    builder.setNegativeButton(Env.CMD_CANCEL, talkListener);
	    m_adTalk=builder.create();
	    m_adTalk.show();
	}
	
	/**
	 * Listener for the negative button that performs no action; AlertDialog closes the dialog on
	 * that button by itself.
	 */
	private class TalkListener implements DialogInterface.OnClickListener 
	{
	    public TalkListener() 
	    {
	    }

	    public void onClick(DialogInterface v, int buttonId) 
	    {
	    	
	    }
	}
	//---------------------------------------------------------
	
	private void selectStone(int type, int stone)
	{
	     // Closes the picker first. In setup mode the target cell gets the stone and piece type
	     // and the board is redrawn. Otherwise the type is passed to a PERMANENT move from the
	     // board's from-cell to its to-cell, and the stone argument is not used.
	     m_adSelectChessStone.cancel();
	     
         Cell to=m_board.getCellTo();
         Cell from=m_board.getCellFrom();
	     if(m_board.isSetupMode())
	     {
	    	 m_board.setData(to, stone);
	    	 to.setType(type);

	    	 m_board.refresh();
	         XO.me.getEnv().redraw(1);
	     }
	     else Engine.getEngine().doMove(MoveType.PERMANENT, from, to, type);
	}
	
	/**
	 * Each helper passes a fixed piece type to selectStone, for example 6 for selectChessQueen and
	 * 5 for selectChessRook; callers pass stone 0 from white buttons and 1 from black ones.
	 */
	void selectChessQueen(int stone)  {selectStone(6,  stone);}
	void selectChessRook(int stone)   {selectStone(5,   stone);}
	void selectChessBishop(int stone) {selectStone(3, stone);}
	void selectChessKnight(int stone) {selectStone(4, stone);}
	void selectChessPawn(int stone)   {selectStone(2,   stone);}
	void selectChessKing(int stone)   {selectStone(7,   stone);}
	
	void selectShogiRook(int stone)   {selectStone(14,   stone);}
	void selectShogiRookPromoted(int stone)   {selectStone(21,   stone);}

	void selectXiangqiPawn(int stone)  {selectStone(22,   stone);}
	void selectXiangqiAdvisor(int stone)  {selectStone(24,   stone);}
	void selectXiangqiMinister(int stone)  {selectStone(23,   stone);}
	void selectXiangqiCannon(int stone)  {selectStone(26,   stone);}
	void selectXiangqiHorse(int stone)  {selectStone(25,   stone);}
	void selectXiangqiChariots(int stone)  {selectStone(27,   stone);}
	void selectXiangqiGeneral(int stone)  {selectStone(28,   stone);}
	
	/**
	 * Shogi setup picker offering only the rook, white as stone 0 and black as stone 1.
	 */
	void runSelectShogiStone(Context ctx)
	{
	       LayoutInflater inflater = LayoutInflater.from(ctx);
	       ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.selectshogisone);
	       View layout = inflater.inflate(R.layout.selectshogistonesetup, v, false);
	 
	       ImageButton im = (ImageButton) layout.findViewById(R.id.rook_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectShogiRook(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.rook_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectShogiRook(1); }	    });

	       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	       builder.setView(layout);
 	       m_adSelectChessStone=builder.create();
 	       m_adSelectChessStone.show();
	}
	
	/**
	 * The engine's current stone picks the layout, 0 giving the white one. All four buttons pass
	 * stone 0, which matters only in setup mode.
	 */
	void runSelectChessStone(Context ctx)
	{
	       LayoutInflater inflater = LayoutInflater.from(ctx);
	       View layout;
	       if(Engine.getEngine().getCurStone()==0)
	       {
	    	   ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.selectchessstonewhite);
		       layout = inflater.inflate(R.layout.selectchessstonewhite, v, false);
	       }
	       else
	       {
	    	   ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.selectchessstoneblack);
		       layout = inflater.inflate(R.layout.selectchessstoneblack, v, false);
	       }
	       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	       builder.setView(layout);

	       ImageButton im = (ImageButton) layout.findViewById(R.id.queen);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessQueen(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.rook);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessRook(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.bishop);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessBishop(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.knight);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessKnight(0); }	    });

 	       m_adSelectChessStone=builder.create();
 	       m_adSelectChessStone.show();
	}
	
	/**
	 * Setup picker with each chess piece in both colors; Clear passes type 0 and stone 2, the same
	 * value clear() uses to fill the board.
	 */
	void runSelectChessStoneSetup(Context ctx)
	{
	       LayoutInflater inflater = LayoutInflater.from(ctx);
	       ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.selectchessstone);
	       View layout = inflater.inflate(R.layout.selectchessstonesetup, v, false);
	 
	       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	       builder.setView(layout);

	       ImageButton im = (ImageButton) layout.findViewById(R.id.queen_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessQueen(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.queen_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessQueen(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.rook_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessRook(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.rook_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessRook(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.bishop_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessBishop(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.bishop_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessBishop(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.knight_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessKnight(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.knight_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessKnight(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.pawn_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessPawn(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.pawn_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessPawn(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.king_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessKing(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.king_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectChessKing(0); }	    });

	       Button bt = (Button) layout.findViewById(R.id.btnClear);
		   bt.setOnClickListener(new View.OnClickListener() 
		   {	    	public void onClick(View v){MainActivity.this.selectStone(0, 2);	    }	    });
		 
 	       m_adSelectChessStone=builder.create();
 	       m_adSelectChessStone.show();
	}
	
	/**
	 * Stone set 0 uses the xiangqisetup_china layout and any other set the plain one; both need
	 * the same button ids, because the same lookups follow for either.
	 */
	void runSelectXiangqiStoneSetup(Context ctx)
	{
	       LayoutInflater inflater = LayoutInflater.from(ctx);
	       View layout;
	       
	       if(m_xo.m_xiangqi.getStoneSet()==0) 
	       {
	    	    ViewGroup vChina = (ViewGroup) MainActivity.this.findViewById(R.id.xiangqisetupchina);
		        layout = inflater.inflate(R.layout.xiangqisetup_china, vChina, false);
	       }
	       else
	       {
	           ViewGroup v = (ViewGroup) MainActivity.this.findViewById(R.id.xiangqisetup);
	           layout = inflater.inflate(R.layout.xiangqisetup, v, false);
	       }
	 
	       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	       builder.setView(layout);

	       ImageButton im = (ImageButton) layout.findViewById(R.id.pawn_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiPawn(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.pawn_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiPawn(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.advisor_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiAdvisor(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.advisor_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiAdvisor(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.minister_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiMinister(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.minister_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiMinister(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.cannon_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiCannon(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.cannon_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiCannon(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.horse_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiHorse(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.horse_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiHorse(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.chariot_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiChariots(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.chariot_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiChariots(1); }	    });

	       im = (ImageButton) layout.findViewById(R.id.general_white);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiGeneral(0); }	    });

	       im = (ImageButton) layout.findViewById(R.id.general_black);
	       im.setOnClickListener(new View.OnClickListener() 
	       {	    	public void onClick(View v){MainActivity.this.selectXiangqiGeneral(1); }	    });

	       Button bt = (Button) layout.findViewById(R.id.btnClear);
		   bt.setOnClickListener(new View.OnClickListener() 
		   {	    	public void onClick(View v){MainActivity.this.selectStone(0, 2);	    }	    });
		 
 	       m_adSelectChessStone=builder.create();
 	       m_adSelectChessStone.show();
	}
	
	/**
	 * Display.getSize exists from API level 13 (HONEYCOMB_MR2); older systems, and devices
	 * throwing NoSuchMethodError, use the older getWidth and getHeight.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) 
	{
	        final Point point = new Point();
	        try 
	        {
	        	  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2  ) display.getSize(point); 
	              else
	              {
	                  point.x = display.getWidth();
	                  point.y = display.getHeight();
	              }
	        }
	        catch (NoSuchMethodError e) 
	        {
	            point.x = display.getWidth();
	            point.y = display.getHeight();
	        }
	        return point;
	}

	int getApplBar()
	{
		return 0;
	}
	
	/**
	 * Sets XO's app bar value to -1; saveMe writes the actionbar preference only when XO reports 0
	 * or above.
	 */
	private void showActiveBar(boolean bShow) 
	{
    	XO.me.setApplBar(-1);
	}

	/**
	 * Wraps one toolbar action: an enabled button with an optional disabled twin and hint labels.
	 * show, hide and setEnabled only set flags; refresh applies them and touches a view only when
	 * its visibility must change.
	 */
	class MyImageButton
	{
		ImageButton m_enableBtn=null; 
		ImageButton m_disableBtn=null; 
		TextView m_enableLbl=null; 
		TextView m_disableLbl=null; 
		boolean  m_isVisisble=true;
		boolean  m_isEnable=true;
		
		MyImageButton()
		{
			// Registers itself so refreshToolbar reaches it; this works because m_allImageButtons
			// is initialized before any wrapper field.
			MainActivity.this.m_allImageButtons.add(this);
		}
		
		boolean isEnabled(){return m_isEnable;}
		void setEnabled(boolean bEnable) {m_isEnable=bEnable;}

		void refresh()
		{
			// A hidden wrapper sets all four of its views to GONE.
			if(!m_isVisisble)
			{
				if(m_enableBtn !=null) if(m_enableBtn.getVisibility() !=View.GONE) m_enableBtn          .setVisibility(View.GONE);
				if(m_enableLbl !=null) if(m_enableLbl.getVisibility() !=View.GONE) m_enableLbl          .setVisibility(View.GONE);
				if(m_disableBtn!=null) if(m_disableBtn.getVisibility()!=View.GONE) m_disableBtn         .setVisibility(View.GONE);
				if(m_disableLbl!=null) if(m_disableLbl.getVisibility()!=View.GONE) m_disableLbl         .setVisibility(View.GONE);
			}
			else
			{
				// When enabled, the enabled button shows and its twin hides. When disabled and a
				// twin exists, the two swap; with no twin, the enabled button keeps its previous
				// visibility and enabled state.
				if(m_isEnable)
				{
					if(m_enableBtn !=null)
					{
						if(m_enableBtn .getVisibility() !=View.VISIBLE) m_enableBtn          .setVisibility(View.VISIBLE);
						m_enableBtn.setEnabled(true);
					}
					if(m_disableBtn!=null) if(m_disableBtn.getVisibility()!=View.GONE)    m_disableBtn         .setVisibility(View.GONE);
				}
				else if(m_disableBtn!=null) 
				{
					if(m_enableBtn !=null)
					{
						if(m_enableBtn .getVisibility() !=View.GONE) m_enableBtn          .setVisibility(View.GONE);
						m_enableBtn.setEnabled(false);
					}
					if(m_disableBtn.getVisibility()!=View.VISIBLE) m_disableBtn         .setVisibility(View.VISIBLE);
				}
				
				// Hint labels follow the same swap only when XO asks for button hints; otherwise
				// both labels are hidden.
				if(XO.me.isShowButtonHints())
				{
					if(m_isEnable)
					{
						if(m_enableLbl !=null) if(m_enableLbl.getVisibility()!=View.VISIBLE) m_enableLbl          .setVisibility(View.VISIBLE);
						if(m_disableLbl!=null) if(m_disableLbl.getVisibility()!=View.GONE) m_disableLbl         .setVisibility(View.GONE);
					}
					else if(m_disableLbl!=null) 
					{
						if(m_enableLbl !=null) if(m_enableLbl.getVisibility()!=View.GONE) m_enableLbl          .setVisibility(View.GONE);
						if(m_disableLbl.getVisibility()!=View.VISIBLE) m_disableLbl.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					 if(m_enableLbl !=null) if(m_enableLbl !=null && m_enableLbl.getVisibility()!=View.GONE) m_enableLbl.setVisibility(View.GONE);
					 if(m_disableLbl!=null) if(m_disableLbl!=null && m_disableLbl.getVisibility()!=View.GONE) m_disableLbl.setVisibility(View.GONE);
				}
			}
		}
		
		void show(){m_isVisisble=true;}
		void hide(){m_isVisisble=false;}
		
	}
}
