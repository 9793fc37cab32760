/*
 * Builds the Android game controller. The constructor creates the board and registers game
 * instances, some only on large environments or when isDev() returns true. It then picks the
 * default game by code and wires up language, network actions and message images. Rendering and
 * input are routed by m_mode: draw and onClick send work to the board, the network view, the
 * current menu or a text page, with a star field on some screens. Data loading runs on AsyncTask
 * threads, and startSyncDB marks the controller ready and starts play before the background load
 * of openings, patterns, phrases, quotes, tips and Sokoban levels finishes.
 */
package com.raltero.xo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.raltero.ser.AGraphics;
import com.raltero.ser.BaseAndroidGame;
import com.raltero.ser.StarFields;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.NetMsg;
import com.raltero.serbase.TextToDraw;
import com.raltero.serbase.XImage;
import com.raltero.xo.abalone.Abalone;
import com.raltero.xo.aboyne.Aboyne;
import com.raltero.xo.amazons.Amazons;
import com.raltero.xo.ataxx.Ataxx;
import com.raltero.xo.ataxx.Hexagon;
import com.raltero.xo.ataxx.QuadWrangle;
import com.raltero.xo.backgammon.Backgammon;
import com.raltero.xo.backgammon.Nard;
import com.raltero.xo.barrier.Barrier;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.GameRef;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XServerView;
import com.raltero.xo.base.XoEnvironment;
import com.raltero.xo.berolina_revenge.BerolinaRevenge;
import com.raltero.xo.blackbox.BlackBox;
import com.raltero.xo.blue_gray.BlueGray;
import com.raltero.xo.bluenile.BlueNile;
import com.raltero.xo.breakthrough.Breakthrough;
import com.raltero.xo.breakthru.Breakthru;
import com.raltero.xo.camelot.Cam;
import com.raltero.xo.camelot.Camelot;
import com.raltero.xo.camelot.Camette;
import com.raltero.xo.camelot.Chivalry;
import com.raltero.xo.catsdogs.CatsDogs;
import com.raltero.xo.cavalieri_all_assalto.Cavalieri_all_assalto;
import com.raltero.xo.checkers.ArmenianCheckers;
import com.raltero.xo.checkers.BrazilianCheckers;
import com.raltero.xo.checkers.BrazilianCheckers2Step;
import com.raltero.xo.checkers.BrazilianGiveaway;
import com.raltero.xo.checkers.CanadaCheckers;
import com.raltero.xo.checkers.CanadaGiveaway;
import com.raltero.xo.checkers.Checkers;
import com.raltero.xo.checkers.Checkers80Cells;
import com.raltero.xo.checkers.Checkers80CellsGiveaway;
import com.raltero.xo.checkers.CheckersGiveaway;
import com.raltero.xo.checkers.Croda;
import com.raltero.xo.checkers.CrowdedCheckers;
import com.raltero.xo.checkers.CzechCheckers;
import com.raltero.xo.checkers.Dameo;
import com.raltero.xo.checkers.DiagonalCheckers;
import com.raltero.xo.checkers.DiagonalGiveaway;
import com.raltero.xo.checkers.Filipino;
import com.raltero.xo.checkers.GermanCheckers;
import com.raltero.xo.checkers.GermanGiveaway;
import com.raltero.xo.checkers.GothicCheckers;
import com.raltero.xo.checkers.InternationalCheckers;
import com.raltero.xo.checkers.InternationalGiveaway;
import com.raltero.xo.checkers.ItalianCheckers;
import com.raltero.xo.checkers.ItalianGiveaway;
import com.raltero.xo.checkers.MalaysiaCheckers;
import com.raltero.xo.checkers.NorthCheckers;
import com.raltero.xo.checkers.Ossetian;
import com.raltero.xo.checkers.PoolCheckers;
import com.raltero.xo.checkers.PoolGiveaway;
import com.raltero.xo.checkers.PortugueseCheckers;
import com.raltero.xo.checkers.PortugueseGiveaway;
import com.raltero.xo.checkers.RussianCheckers;
import com.raltero.xo.checkers.RussianCheckers2Step;
import com.raltero.xo.checkers.RussianGiveAway;
import com.raltero.xo.checkers.SpanishCheckers;
import com.raltero.xo.checkers.SpanishGiveaway;
import com.raltero.xo.checkers.SparseCheckers;
import com.raltero.xo.checkers.SriLankaCheckers;
import com.raltero.xo.checkers.ThaiCheckers;
import com.raltero.xo.checkers.ThaiGiveaway;
import com.raltero.xo.checkers.TurkishCheckers;
import com.raltero.xo.checkers.hex.HexDame;
import com.raltero.xo.checkers.hex.Kruzno;
import com.raltero.xo.checkers.hex.PskovCheckers;
import com.raltero.xo.chess.BerolinaChess;
import com.raltero.xo.chess.Chess;
import com.raltero.xo.clobber.Clobber;
import com.raltero.xo.dots_boxes.DotsBoxes;
import com.raltero.xo.entropy.Entropy;
import com.raltero.xo.fox_geese.FoxGeese;
import com.raltero.xo.fox_hounds.FoxHounds;
import com.raltero.xo.freedom.Freedom;
import com.raltero.xo.go.AtariGo;
import com.raltero.xo.gomoku.AntiStack4;
import com.raltero.xo.gomoku.Connectris;
import com.raltero.xo.gomoku.Gomoku;
import com.raltero.xo.gomoku.Pente;
import com.raltero.xo.gomoku.Renju;
import com.raltero.xo.gomoku.Stack4;
import com.raltero.xo.gomoku.Stack4x4;
import com.raltero.xo.halma.Halma;
import com.raltero.xo.hip.Hip;
import com.raltero.xo.isola.Isola;
import com.raltero.xo.knightpanic.KnightPanic;
import com.raltero.xo.knighttour.KnightTour;
import com.raltero.xo.loa.Foa;
import com.raltero.xo.loa.Loa;
import com.raltero.xo.matchingpairs.MatchingPairs;
import com.raltero.xo.mine.Mine;
import com.raltero.xo.musketeers.Musketeers;
import com.raltero.xo.neutron.Neutron;
import com.raltero.xo.othello.Annexation;
import com.raltero.xo.othello.Desdemona;
import com.raltero.xo.othello.MacBeth;
import com.raltero.xo.othello.Othello;
import com.raltero.xo.othello.ReverseOthello;
import com.raltero.xo.peg.Peg;
import com.raltero.xo.puzzle_15.Puzzle15;
import com.raltero.xo.puzzle_15.Puzzle16;
import com.raltero.xo.samegame.SameGame;
import com.raltero.xo.shogi.Shogi;
import com.raltero.xo.sokoban.Sokoban;
import com.raltero.xo.sudoku.Sudoku;
import com.raltero.xo.tablut.Tablut;
import com.raltero.xo.taktik.Taktik;
import com.raltero.xo.troll.Troll;
import com.raltero.xo.unblock.UnBlock;
import com.raltero.xo.xiangqi.Xiangqi;
import com.raltero.xo.zonesh.Zonesh;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Adds Android drawing, click routing and background data loading to XO, and keeps each game
 * instance in a public field reachable through the static axo.
 */
public class AXO extends XO {
	/**
	 * Set by the constructor to the most recently built instance.
	 */
	public static AXO axo=null; // the XO object itself
	/**
	 * Drawing wrapper that the constructor binds to the board's paint; draw rebinds it to each
	 * frame's canvas before painting text, the menu or the network view.
	 */
	private AGraphics m_graphics = new AGraphics();
	/**
	 * One field per game variant, filled by the constructor; fields assigned inside an isDev() or
	 * isLarge() condition stay null when that condition is false.
	 */
	public Aboyne m_aboyne = null;
	public Amazons m_amazons = null;
	public ArmenianCheckers m_armenianCheckers=null;
	public Ataxx m_ataxx = null;
	public Backgammon m_backgammon = null;
	public Barrier m_barrier = null;
	public Breakthru m_breakthru = null;
	public BlackBox m_blackBox = null;
	public BlueGray m_blueGray = null;
	public Croda m_croda = null;
	public Hexagon m_hexagon = null;
	public Hip m_hip = null;
	public MacBeth m_macBeth = null;
	public Othello m_othello = null;
	public ReverseOthello m_reverseothello = null;
	public QuadWrangle m_quadWrangle = null;
	public Troll m_troll = null;
	public Loa m_loa = null;
	public Foa m_foa = null;
	public BrazilianCheckers m_brazilianCheckers = null;
	public BrazilianCheckers2Step m_brazilianCheckers2Stp = null;
	public BrazilianGiveaway m_brazilianGiveaway = null;
	public Checkers m_checkers = null;
	public CheckersGiveaway m_checkersGiveAway = null;
	public CanadaCheckers m_canadianCheckers = null;
	public CanadaGiveaway m_canadaGiveaway = null;
	public CrowdedCheckers m_crowdedCheckers = null;
	public GermanCheckers m_germanCheckers = null;
	public GermanGiveaway m_germanGiveaway = null;
	public InternationalCheckers m_internationalCheckers = null;
	public InternationalGiveaway m_internationalGiveaway = null;
	public ItalianCheckers m_italianCheckers = null;
	public ItalianGiveaway m_italianGiveaway = null;
	public PortugueseCheckers m_portugueseCheckers = null;
	public PortugueseGiveaway m_portugueseGiveaway = null;
	public PoolCheckers m_poolCheckers = null;
	public PoolGiveaway m_poolGiveaway = null;
	public RussianCheckers m_russianCheckers = null;
	public RussianGiveAway m_russianGiveAway = null;
	public RussianCheckers2Step m_russian2SCheckers = null;
	public SpanishCheckers m_spanishCheckers = null;
	public SpanishGiveaway m_spanishGiveAway = null;
	public TurkishCheckers m_turkishCheckers = null;
	public Musketeers m_musketeers = null;
	public Breakthrough m_breakthrough = null;
	public Cavalieri_all_assalto m_cavalieri_all_assalto = null;
	public Halma m_halma = null;
	public Tablut m_tablut = null;
	public Camelot m_camelot = null;
	public Cam m_cam = null;
	public Camette m_camette = null;
	public Chivalry m_chivalry = null;
	public CatsDogs m_catsdogs = null;
	public Entropy m_entropy = null;
	public Gomoku m_gomoku = null;
	public Ossetian m_ossetian = null;
	public Pente m_pente = null;
	public Renju m_renju = null;
	/**
	 * Second Pente instance, built with true, while m_pente is built with false.
	 */
	public Pente m_keryopente = null;
	public SriLankaCheckers m_sriLankaCheckers = null;
	public Stack4 m_stack4 = null;
	public Stack4x4 m_stack4x4 = null;
	public Sudoku m_sudoku = null;
	public AntiStack4 m_anti_stack4 = null;
	public Annexation m_annexation = null;
	public Connectris m_connectris = null;
	public Chess m_chess = null;
	public BerolinaChess m_berolinaChess = null;
	public Shogi m_shogi = null;
	public Abalone m_abalone = null;
	public AtariGo m_atariGo = null;
	public ThaiCheckers m_thaiCheckers=null;
	public ThaiGiveaway m_thaiGiveawy=null;
	public DiagonalCheckers m_diagCheckers=null;
	public DiagonalGiveaway m_diagGiveaway=null;
	public Clobber m_clobber=null;
	public BlueNile m_bluenile=null;
	public Zonesh m_zonesh=null;
	public BerolinaRevenge m_berolina_revenge=null;
	public Taktik m_taktik=null;
	public Checkers80Cells m_80CellsCheckers=null;
	public Checkers80CellsGiveaway m_80CellsGiveaway=null;
	public Xiangqi m_xiangqi=null;
	public FoxHounds m_foxHounds=null;
	public FoxGeese m_foxGeese=null;
	public Puzzle15 m_puzzle15=null;
	public Puzzle16 m_puzzle16=null;
	public Peg m_peg=null;
	public Mine m_mine=null;
	public MatchingPairs m_matchingpairs=null;
	public SameGame m_samegame=null;
	public HexDame m_hexdame=null;
	public PskovCheckers m_pskovCheckers=null;
	public DotsBoxes m_dotsBoxes=null;
	public KnightPanic m_knightPanic=null;
	public UnBlock m_unblock=null;
	public Desdemona m_desdemona=null;
	public Sokoban m_sokoban=null;
	public Nard m_nard=null;
	public Kruzno m_kruzno=null; 
	public Freedom m_freedom=null;
	public CzechCheckers m_czechChecker=null;
	public NorthCheckers m_northCheckers=null;
	public Dameo m_dameo=null;
	public MalaysiaCheckers m_malaysiaCheckers=null;
	public Filipino m_filipino=null;
	public GothicCheckers m_gothicCheckers=null;
	public SparseCheckers m_sparseCheckers=null;
	public KnightTour m_knightTour=null;
	public Isola m_isola=null;
	public Neutron m_neutron=null;
	/**
	 * Board view created in the constructor and used by draw, onClick, prompt, redraw and reset.
	 */
	protected ABoard m_aboard=null;
	
    static final String TAG = "com.raltero.xo.AXO";
    
    public AXO(XoEnvironment env) {
    	m_isDev=false;
    	axo=this;
    	// The engine debug level follows m_isDev: 1 when set, 0 otherwise.
    	if (m_isDev) {
    		CEngine.myDebugLevel=1;
    	}
    	else {
    		CEngine.myDebugLevel=0;
    	}
    	// The board must exist before init receives it and before m_graphics takes its paint.
    	m_aboard = new ABoard(env);
    	m_graphics.set(m_aboard.getPaint());
    	// init runs before any game is created, and m_env is read below, for isLarge, only after
    	// this call.
    	init(env,m_aboard);
    	
    	// Each game is constructed and then registered with addMe, one pair per variant.
    	m_aboyne = new Aboyne();
    	m_aboyne.addMe();
     
    	m_abalone = new Abalone();
    	m_abalone.addMe();
    	
    	m_amazons = new Amazons();
    	m_amazons.addMe();
    	
    	m_annexation = new Annexation();
    	m_annexation.addMe();
    	
    	m_anti_stack4 = new AntiStack4();
    	m_anti_stack4.addMe();
    	
    	m_armenianCheckers = new ArmenianCheckers();
    	m_armenianCheckers.addMe();
    	
    	m_atariGo = new AtariGo();
    	m_atariGo.addMe();
    	
    	m_ataxx = new Ataxx();
    	m_ataxx.addMe();
    	
    	// Built only when isDev() returns true; otherwise m_backgammon stays null.
    	if (isDev()) {
	    	m_backgammon= new Backgammon();
	    	m_backgammon.addMe();
    	}
    	
    	m_barrier = new Barrier();
    	m_barrier.addMe();
    	
    	m_berolina_revenge = new BerolinaRevenge();
    	m_berolina_revenge.addMe();
    	
    	m_blackBox = new  BlackBox();
    	m_blackBox.addMe();
    	
    	if (isDev()) {
	    	m_blueGray = new BlueGray();
	    	m_blueGray.addMe();
	    	
	    	m_breakthru = new Breakthru();
	    	m_breakthru.addMe();
    	}
    	
    	m_bluenile = new BlueNile();
    	m_bluenile.addMe();
    	
    	m_brazilianCheckers=new BrazilianCheckers();
    	m_brazilianCheckers.addMe();
    	
    	m_brazilianCheckers2Stp=new BrazilianCheckers2Step();
    	m_brazilianCheckers2Stp.addMe();
    	
    	m_breakthrough = new Breakthrough();
    	m_breakthrough.addMe();
    	
    	
    	// Built only on large environments; on smaller ones m_canadianCheckers stays null.
    	if (m_env.isLarge()) {
			m_canadianCheckers=new CanadaCheckers();
	    	m_canadianCheckers.addMe();
    	}
    	
    	m_camelot = new Camelot();
    	m_camelot.addMe();
    	
    	m_cam = new Cam();
    	m_cam.addMe();
    	
    	m_camette = new Camette();
    	m_camette.addMe();
    	
    	m_chivalry = new Chivalry();
    	m_chivalry.addMe();
    	
    	m_catsdogs = new CatsDogs();
    	m_catsdogs.addMe();
    	
    	m_cavalieri_all_assalto = new Cavalieri_all_assalto();
    	m_cavalieri_all_assalto.addMe();
    	
    	m_checkers = new Checkers();
    	m_checkers.addMe();
    	
    	m_checkersGiveAway=new CheckersGiveaway();
    	m_checkersGiveAway.addMe();
    	
    	m_crowdedCheckers=new CrowdedCheckers();
    	m_crowdedCheckers.addMe();
    	
    	m_croda = new Croda();
    	m_croda.addMe();
    	
    	m_dameo = new Dameo();
    	m_dameo.addMe();
    	
    	m_dotsBoxes = new DotsBoxes();
    	m_dotsBoxes.addMe();
    	
    	m_filipino = new Filipino();
    	m_filipino.addMe();
    	
    	m_freedom = new Freedom();
    	m_freedom.addMe();
    	
    	if (isDev()) {
	    	m_gothicCheckers = new GothicCheckers();
	    	m_gothicCheckers.addMe();
    	}
    	
    	m_germanCheckers=new GermanCheckers();
    	m_germanCheckers.addMe();
    	
    	m_germanGiveaway=new GermanGiveaway();
    	m_germanGiveaway.addMe();

    	m_internationalGiveaway=new InternationalGiveaway();
    	m_internationalGiveaway.addMe();
    	
    	if (isDev()) {
    		m_isola = new Isola();
    		m_isola.addMe();
    	}
    	
    	m_poolGiveaway=new PoolGiveaway();
    	m_poolGiveaway.addMe();
    	
    	m_italianGiveaway=new ItalianGiveaway();
    	m_italianGiveaway.addMe();
    	
    	m_brazilianGiveaway=new BrazilianGiveaway();
    	m_brazilianGiveaway.addMe();
    	
    	// Malaysia checkers needs a large environment, while Canada giveaway needs both a large
    	// environment and isDev().
    	if (m_env.isLarge()) {
	    	if (isDev()) {
		    	m_canadaGiveaway=new CanadaGiveaway();
		    	m_canadaGiveaway.addMe();
	    	}
	    	
	        m_malaysiaCheckers = new MalaysiaCheckers();
	        m_malaysiaCheckers.addMe();
    	}
    	
    	m_spanishGiveAway=new SpanishGiveaway();
    	m_spanishGiveAway.addMe();
    
    	m_portugueseGiveaway=new PortugueseGiveaway();
    	m_portugueseGiveaway.addMe();
    	
    	m_thaiGiveawy=new ThaiGiveaway();
    	m_thaiGiveawy.addMe();
    	
    	m_diagGiveaway=new DiagonalGiveaway();
    	m_diagGiveaway.addMe();
    	
    	m_80CellsGiveaway=new Checkers80CellsGiveaway();
    	m_80CellsGiveaway.addMe();
    	
    	if (isDev()) {
	    	m_berolinaChess = new BerolinaChess();
	    	m_berolinaChess.addMe();
    	}
    	
    	m_chess = new Chess();
    	m_chess.addMe();
    	
    	m_clobber = new Clobber();
    	m_clobber.addMe();
    	
    	m_connectris = new Connectris();
    	m_connectris.addMe();
    	
    	m_czechChecker = new CzechCheckers();
    	m_czechChecker.addMe();
	    	
    	m_desdemona = new Desdemona();
    	m_desdemona.addMe();
    	
    	m_diagCheckers = new DiagonalCheckers();
    	m_diagCheckers.addMe();
    	
    	m_entropy = new  Entropy();
    	m_entropy.addMe();
    	
    	m_gomoku = new Gomoku();
    	m_gomoku.addMe();
    	
    	
    	m_halma = new Halma();
    	m_halma.addMe();
    	
    	m_hexagon = new Hexagon();
    	m_hexagon.addMe();
    	
    	m_hexdame = new HexDame();
    	m_hexdame.addMe();
    	
    	m_hip = new Hip();
    	m_hip.addMe();
    	
     	m_internationalCheckers=new InternationalCheckers();
    	m_internationalCheckers.addMe();

    	m_italianCheckers=new ItalianCheckers();
    	m_italianCheckers.addMe();
    	
    	// The constructor argument true here and false for m_pente is the only difference between
    	// the two Pente fields.
    	m_keryopente = new Pente(true);
    	m_keryopente.addMe();
    	
    	if (isDev()) {
	    	m_knightPanic = new KnightPanic();
	    	m_knightPanic.addMe();
    	}
    	
    	m_knightTour = new KnightTour();
    	m_knightTour.addMe();
    	
    	if (isDev()) {
	    	m_kruzno = new Kruzno();
	    	m_kruzno.addMe();
    	}

    	m_loa = new  Loa();
    	m_loa.addMe();
    	
    	m_macBeth = new MacBeth();
    	m_macBeth.addMe();
    	
    	m_mine = new Mine();
    	m_mine.addMe();
    	
    	m_matchingpairs = new MatchingPairs();
    	m_matchingpairs.addMe();
    	
    	m_musketeers = new Musketeers();
    	m_musketeers.addMe();
    	
    	m_nard = new  Nard();
    	m_nard.addMe();
    	
    	if (isDev()) {
	    	m_neutron = new Neutron();
	    	m_neutron.addMe();
	    	
	    	m_northCheckers = new NorthCheckers();
	    	m_northCheckers.addMe();    	
    	}
    	
    	m_ossetian = new Ossetian();
    	m_ossetian.addMe();
    	
    	m_othello = new Othello();
    	m_othello.addMe();
    	
    	m_pente = new Pente(false);
    	m_pente.addMe();
    	
    	m_portugueseCheckers=new PortugueseCheckers();
    	m_portugueseCheckers.addMe();
    	
     	m_poolCheckers=new PoolCheckers();
    	m_poolCheckers.addMe();
    	
    	m_peg = new Peg();
    	m_peg.addMe();
    	
    	m_pskovCheckers = new PskovCheckers();
    	m_pskovCheckers.addMe();

    	m_puzzle15 = new Puzzle15();
    	m_puzzle15.addMe();
    	
    	m_puzzle16 = new Puzzle16();
    	m_puzzle16.addMe();
    	
    	m_renju = new Renju();
    	m_renju.addMe();
    	
    	m_reverseothello = new ReverseOthello();
    	m_reverseothello.addMe();
    	
    	m_russianCheckers=new RussianCheckers();
    	m_russianCheckers.addMe();
    	
    	m_russianGiveAway=new RussianGiveAway();
    	m_russianGiveAway.addMe();
    	
    	m_russian2SCheckers=new RussianCheckers2Step();
    	m_russian2SCheckers.addMe();
    	
    	m_quadWrangle = new QuadWrangle();
    	m_quadWrangle.addMe();
    	
    	m_samegame = new SameGame();
    	m_samegame.addMe();
    	
    	m_spanishCheckers=new SpanishCheckers();
    	m_spanishCheckers.addMe();
    	
    	m_sparseCheckers = new SparseCheckers();
    	m_sparseCheckers.addMe();
    	
    	m_shogi = new Shogi();
    	m_shogi.addMe();
    	
    	m_stack4 = new Stack4();
    	m_stack4.addMe();
    	
    	m_stack4x4 = new Stack4x4();
    	m_stack4x4.addMe();
    	
    	m_sokoban = new Sokoban();
    	m_sokoban.addMe();
    	
    	m_sriLankaCheckers=new SriLankaCheckers();
    	m_sriLankaCheckers.addMe();
    	
    	m_sudoku = new Sudoku();
    	m_sudoku.addMe();
    	
    	m_tablut = new Tablut();
    	m_tablut.addMe();
    	
    	if (isDev()) {
	    	m_taktik=new Taktik();
	    	m_taktik.addMe();
    	}
    	
    	m_80CellsCheckers=new Checkers80Cells();
    	m_80CellsCheckers.addMe();
    	
    	m_thaiCheckers=new ThaiCheckers();
    	m_thaiCheckers.addMe();
    	
    	m_troll = new Troll();
    	m_troll.addMe();
    	
    	if (isDev()) {
	    	m_unblock = new UnBlock();
	    	m_unblock.addMe();
    	}
    	
    	m_turkishCheckers=new TurkishCheckers();
    	m_turkishCheckers.addMe();
    	
    	m_xiangqi=new Xiangqi();
    	m_xiangqi.addMe();
    	
    	m_foxHounds=new FoxHounds();
    	m_foxHounds.addMe();
    	
    	m_foxGeese=new FoxGeese();
    	m_foxGeese.addMe();
    	
    	m_zonesh = new Zonesh();
    	m_zonesh.addMe();
    	
    	// The database is created after every game is registered, so createDefaultOpening and
    	// MyDBAsyncTask would find m_db null if run before the constructor ends.
    	m_db = new AXDatabase();
    	
    	// Finds the index in m_games of the first game whose code is 21 and makes it the default;
    	// if none matches, m_defaultGame keeps its earlier value. For example, with that game
    	// third in the list, i counts 0, 1, 2 and m_defaultGame becomes 2.
    	int i=0;
    	for (GameRef gr:m_games) {
    		if (gr.m_game.getCode()==21) {
    			m_defaultGame=i;
    			break;
    		}
    		i++;
    	}
    	
    	// Final wiring once all games exist: refresh language text, register this object for
    	// network message actions, then set the message images.
    	getEnv().onNewLanguage();
    	NetMsg.addAction(this);
    	Message.setImages();
    }
    

    
    final public ABoard getABoard() {
    	return m_aboard;
    }
    
    /**
     * Stores a new prompt on the board and asks for a redraw with mode 3, which forces a repaint.
     * Only the text is compared, so a call with the same text but a different image or message
     * changes nothing.
     */
    public final void prompt(String s,MyMsg msg,XImage img) {
    	if (!m_aboard.m_prompt.equals(s)) {
    		m_aboard.m_prompt = s;
    		m_aboard.m_img_prompt=img;
    		m_aboard.m_msg_prompt=msg;
    		m_env.redraw(3);
    	}
    }
    
    /**
     * Chooses what to paint from readiness and m_mode. Before the controller is ready only the
     * star field is drawn. Modes 2, 5, 4, 1 and 9 paint the current text page, mode 8 the network
     * view and mode 3 the current menu. Every other mode paints the board and returns early,
     * leaving the star field state as it was.
     */
    public void draw(Canvas canvas, final float width, final float heith) {
		boolean isStars = false;
    	if (!m_isReady) {
    		isStars = true;
    	}
    	else switch (m_mode) {
    	case 2:
    		isStars = true;
    		// falls through: the text is drawn over the star field
    	case 5:
    	case 4:
    	case 1:
    	case 9: {
    		// With no current text page, control goes back to mode 0 and this frame ends without
    		// drawing; the next frame then takes the board path.
    		TextToDraw t = TextToDraw.current;
    		if (t == null) {
    			XO.me.setMode(0);
    			return;
    		}
    		// Rebinds the wrapper to this frame's canvas and paint before any text is drawn.
    		m_graphics.set(0,canvas, m_aboard.getOrCreatePaint());
    		m_graphics.setCanvas(0);
    		m_graphics.getPaint().setStyle(Paint.Style.FILL);
			// Text height is set to 12 on large environments and 10 otherwise for this page, then
			// restored after drawing so later users of m_graphics see the previous height.
			int oldTextH=m_graphics.getTextHeight();
			if (m_env.isLarge())
				{m_graphics.setTextHeight(12);}
			else
				{m_graphics.setTextHeight(10);}

			t.setSizes(width, heith);
			t.drawText(m_graphics);
            m_graphics.setTextHeight(oldTextH);
    	}
           	break;
    	case 8: {
			// The network view is resized to the canvas on every frame before it refreshes and
			// draws.
			XServerView sv = XO.me.getNetView();
			sv.setSize((int)width,(int) heith);
		    sv.refresh();
		    sv.draw(m_graphics);
    		break;
    	}
    	case 3:{
    		// A menu is painted only when one is current; otherwise nothing is painted in this
    		// mode.
    		if ((MyMenu.current())!= null) {
    			m_graphics.set(0,canvas, m_aboard.getOrCreatePaint());
    			m_graphics.setCanvas(0);
    			m_graphics.getPaint().setStyle(Paint.Style.FILL);
    			MyMenu.current().paint(m_graphics,(int)width,(int) heith);
    		}
    		break;
    	}
    	
    	default: {
    		// The board is painted from origin 0,0 over the full size, and checkAnimation runs
    		// after each board draw.
    		m_aboard.draw(canvas, 0, 0, width, heith);
    		m_aboard.checkAnimation();
    		return;
    	}
    	}
    	// Every non-board path switches the star field on or off. For example, mode 8 sets it
    	// inactive, while mode 2 or a not-ready state activates it, sizes it to the canvas and
    	// draws it.
    	if (StarFields.me() != null) {
    		StarFields.me().setActive(isStars);
    		if (isStars) {
    			StarFields.me().initStars(canvas.getWidth(),canvas.getHeight());
   				StarFields.me().draw(canvas);
    		}
    	}
	}
    

    /**
     * A mode of 1 or more also flags the board with setRedrawBoard(2). Modes -1 and 3 force a
     * repaint; any other mode repaints unforced, and only while the board is visible. For example,
     * redraw(3) flags the board and forces a repaint, while redraw(0) only repaints, unforced, if
     * the board is visible. Either way the board's visibility is returned.
     */
    public boolean redraw(int mode) {
    	if (mode >= 1)
    		m_board.setRedrawBoard(2);
    	
    	BaseAndroidGame bag = BaseAndroidGame.me();
    	
    	if (mode == -1) { // immediate redraw
    		bag.repaint(true);
    	}
    	else if (mode == 3) {
    		bag.repaint(true);
    	}
    	else if (m_aboard.isVisible()) {
    		bag.repaint(false);
    	}
	return m_aboard.isVisible();
	}

	/**
	 * Routes a gesture, given as start and end points cast to int, by mode; nothing happens until
	 * both the board and the engine exist, and modes other than 8, 0 and 1 ignore it.
	 */
	public void onClick(float startX,float startY,float endX,float endY) {
		if ((m_aboard != null) && (m_engine != null)) {
          	if (Env.LOG_LEVEL > 1) {
	    		Log.i(TAG,"onClick: (" + startX + "-" + startY +") , ("+endX+"-"+endY+")" +
	    		", Animation is running: "+m_aboard.isAnimationRunning()+ 
	    		", Computer is running: "+m_engine.isComputerRunning()+", Mode: "+getMode());
	    	}
	    	
			if (m_mode == 8) {
					XO.me.getNetView().onMouseClick((int)startX,(int) startY,(int) endX,(int) endY);
			}
			else if (m_mode == 0) {
				// Board clicks are dropped, not queued, while an animation or the computer's move
				// is running.
				if (!m_aboard.isAnimationRunning() && !m_engine.isComputerRunning())
					m_aboard.onMouseClick((int)startX,(int) startY,(int) endX,(int) endY);
			}
			else if (m_mode == 1) {
				// The about page receives only the end point of the gesture.
				m_txtAbout.onClick(endX, endY);
			}
		}
	}
	
    /**
     * Resets the drawing wrapper, the board, and the about, end-game and help text pages.
     */
    public void reset() {
    	m_graphics.reset();
    	m_aboard.reset();
    	m_txtAbout.reset();
    	m_txtEndGame.reset();
    	m_txtHelp.reset();
    }
    
	/**
	 * Null until the end of the constructor.
	 */
	protected AXDatabase m_db=null;
    
    @Override
    public void createDefaultOpening(int side) {
    	// Loads the bundled openings for the given side into the database.
    	m_db.loadOpeningsFromAssets(side);
    }
      
    @Override
    public void sync() {
    	// Runs the network openings sync off the UI thread; the task id is passed but
    	// doInBackground ignores it.
    	final MyAsyncTask task = new MyAsyncTask();
		final Integer taskid=0;
		task.execute(taskid);
    }
    
    /**
     * Loads Sokoban levels from one file into a database table. A version below 0 is derived from
     * the name: "levels.txt" gives version 1 and table "levels", while a name without ".txt", or
     * starting with it, gives version 0 and keeps the full name as the table. A version of 0 or
     * more is used as given with the full name as the table, so "sokoban.txt",0 uses table
     * "sokoban.txt".
     */
    public void syncSokoban(String fileName,int version) {
    	// The flag rejects a call while another load is running; it is cleared at the end even
    	// after an exception, which is only logged.
    	if (m_isSyncDBStarted) return;
    	m_isSyncDBStarted=true;
    	try {
    		String table=fileName;
    		if (version < 0) {
    			int i=fileName.indexOf(".txt");
    			if (i > 0) {
    				version=1;
    				table=fileName.substring(0, i);
    			}
    			else {
    				version=0;
    			}
    		}
    		Context cont=BaseAndroidGame.me().getContex();
			AssetManager am = cont.getAssets();
		    // Absolute paths are read from the file system, and other names from the app's bundled
		    // assets.
		    InputStream is = new File(fileName).isAbsolute() ? new FileInputStream(fileName) : am.open(fileName);
	    	XDatabase.me.syncSokoban(new BufferedReader(new InputStreamReader(is)),version,table);
	    	is.close();
	    }  catch  (Exception e) {
	    	Log.e(TAG,e.toString());
	    }
		m_isSyncDBStarted=false;
    }
    
	/**
	 * Result of the last network sync, written on the background thread and read in onPostExecute
	 * on the UI thread.
	 */
	boolean m_res=false;
	/**
	 * Runs syncOpeningsFromNet(false,0) in the background, then on the UI thread shows message 215
	 * on success or the database's status text on failure.
	 */
	private class MyAsyncTask extends AsyncTask<Integer,Void,Integer> {
		protected void onPreExecute () {
			;
		}
		
		protected Integer doInBackground(Integer... taskid) {
			m_res=XDatabase.me.syncOpeningsFromNet(false,0);
			return null;
		}
		
		protected void onPostExecute(Integer result) {
			if (m_res) {
				getEnv().message(MyMsg.get(215));
			}
			else {
				getEnv().message(XDatabase.m_status);
			}
		}
	}
	
	/**
	 * Loads the bundled data sets in sequence in the background: openings for side 0, patterns,
	 * phrases, quotes, tips, then the bundled Sokoban levels. It logs after each step and finally
	 * clears the star field's text.
	 */
	private class MyDBAsyncTask extends AsyncTask<Integer,Void,Integer> {
		protected void onPreExecute () {
			;
		}
		
		protected Integer doInBackground(Integer... taskid) {
			BaseAndroidGame.me().repaint(true);
			m_db.loadOpeningsFromAssets(0);
			getEnv().log("loadOpeningsFromAssets>",0);
			m_db.loadPatternsFromAssets();
			getEnv().log("loadPatternsFromAssets>",0);
			m_db.loadPhrasesFromAssets();
			getEnv().log("loadPhrasesFromAssets>",0);
			m_db.loadQuotes();
			getEnv().log("loadQuotes>",0);
			m_db.loadTips();
			getEnv().log("loadTips>",0);
			// This passes through the same m_isSyncDBStarted guard, so it is skipped if another
			// Sokoban load is in progress.
			syncSokoban("sokoban.txt",0);
			StarFields.me().clrText();
			return null;
		}
		
		protected void onPostExecute(Integer result) {
			// Marks the controller ready and starts it only if startSyncDB has not already done
			// so.
			if (!m_isReady) {
				setReady();
				m_env.startXO();
			}
		}
	}

	@Override
	public void startSyncDB() {
		if (m_isSyncDBStarted) return;
		if (m_env.isXLarge()) {
			StarFields.me().m_fontSize=30;
		}
		boolean isUseSpalsh=false;
		if (isUseSpalsh) {
			StringBuffer sb=new StringBuffer();
			sb.append("Loading");
			for (int i=0;i<10;i++) {
				sb.append(".");
				StarFields.me().addText(sb.toString());
			}
			setMode(6);
		}
		else {
			setReady(); 
			m_env.startXO();
		}
		final MyDBAsyncTask task = new MyDBAsyncTask();
		final Integer taskid=0;
		task.execute(taskid);
	}

	@Override
	public void loadSokoban(String cmd) {
    	if (cmd == null) {
			syncSokoban("sokoban.txt",0);
    	}
    	else if (cmd.equals("*")) {
			File sdDir = Environment.getExternalStorageDirectory();
			File dir=new File(sdDir.getAbsolutePath()+"/sokoban");
			if (dir.isDirectory()) {
				// Files are loaded one at a time through syncSokoban, each call setting and
				// clearing the guard flag.
				for (File f:dir.listFiles()) {
					syncSokoban(f.getAbsolutePath(),-1);
				}
			}
    	}
    	else syncSokoban(cmd,-1);
	}


}
