/*
 * Holds three string constants for each game: the name shown to players, the fully qualified name
 * of the class that implements the game, and the relative path of its small icon. The three
 * constants of one game are declared together and share a prefix, but the suffixes are not uniform
 * (CHECKERSICON_SMALL sits beside CHECKERS_ANTI_ICON_SMALL, and ZONESHI_NAME beside
 * ZONESH_CLASSNAME). Any code that needs an entry must therefore name each constant by its exact
 * identifier rather than build it from a pattern. The interface declares no methods, so it only
 * supplies values to code that reads these fields.
 */
package com.raltero.xo.base;

//games index
public interface XoGameDesc {
	/**
	 * Fields of an interface are implicitly public, static and final, so the written modifiers
	 * change nothing. Each value is a compile-time constant that Java inlines into every class
	 * that reads it, so a changed value only reaches those classes after they are recompiled too.
	 */
	static final String GOMOKU_NAME = "Gomoku";
	/**
	 * Class names are plain strings, not class literals, so the compiler never checks that the
	 * class exists. Moving or renaming a game class must be mirrored here by hand. The text splits
	 * at its last dot: com.raltero.xo.gomoku.Gomoku means package com.raltero.xo.gomoku and class
	 * Gomoku.
	 */
	static final String GOMOKU_CLASSNAME="com.raltero.xo.gomoku.Gomoku";
	/**
	 * Icon paths are relative strings rooted at xo/ with no leading slash, and each must match the
	 * image file's directory and file name exactly.
	 */
	static final String GOMOKU_ICON_SMALL="xo/gomoku.png";

	static final String PENTE_NAME = "Pente";
	/**
	 * Pente shares the gomoku package with Gomoku, and several later entries (Keryo-Pente, Renju,
	 * the Stack games and Connectris) live there too. A package name therefore groups related
	 * implementations and does not identify a single game.
	 */
	static final String PENTE_CLASSNAME="com.raltero.xo.gomoku.Pente";
	static final String PENTE_ICON_SMALL="xo/pente.png";

	/**
	 * This entry declares its class name first and its display name last, and uses two prefixes:
	 * KERYO_PENTE for the class name and KERYOPENTE for the icon and name. Search for both
	 * spellings when changing it.
	 */
	static final String KERYO_PENTE_CLASSNAME="com.raltero.xo.gomoku.KeryoPente";
	static final String KERYOPENTE_ICON_SMALL="xo/krpente.png";
	static final String KERYOPENTE_NAME = "Keryo-Pente";
	
	static final String RENJU_NAME = "Renju";
	static final String RENJU_CLASSNAME="com.raltero.xo.gomoku.Renju";
	static final String RENJU_ICON_SMALL="xo/renju.png";

	static final String ATAXX_NAME = "Ataxx";
	/**
	 * The ataxx package holds three games: Ataxx here, Quad Wrangle and Hexxagon below.
	 */
	static final String ATAXX_CLASSNAME="com.raltero.xo.ataxx.Ataxx";
	static final String ATAXX_ICON_SMALL="xo/ataxx.png";

	static final String QUAD_WRANGLE_NAME = "Quad Wrangle";
	static final String QUAD_WRANGLE_CLASSNAME="com.raltero.xo.ataxx.QuadWrangle";
	static final String QUAD_WRANGLE_ICON_SMALL="xo/quadwrangle.png";

	/**
	 * Display names are independent of constant and class names: this one reads "Hexxagon" while
	 * its constants use HEXAGON and its class is Hexagon. Neither name can be derived from the
	 * other.
	 */
	static final String HEXAGON_NAME = "Hexxagon";
	static final String HEXAGON_CLASSNAME="com.raltero.xo.ataxx.Hexagon";
	static final String HEXAGON_ICON_SMALL="xo/hexagon.png";

	static final String ANTISTACK4_NAME = "Anti-Stack 4";
	/**
	 * Anti-Stack 4, Stack 4 and Stack 4x4 are all implemented in the gomoku package, not in a
	 * package of their own.
	 */
	static final String ANTISTACK4_CLASSNAME="com.raltero.xo.gomoku.AntiStack4";
	static final String ANTISTACK4_ICON_SMALL="xo/antistack4.png";

	static final String STACK4_NAME = "Stack 4";
	static final String STACK4_CLASSNAME="com.raltero.xo.gomoku.Stack4";
	static final String STACK4_ICON_SMALL="xo/stack4.png";

	static final String STACK4x4_NAME = "Stack 4x4";
	static final String STACK4x4_CLASSNAME="com.raltero.xo.gomoku.Stack4x4";
	static final String STACK4x4_ICON_SMALL="xo/stack4x4.png";
	
	static final String CONNECTRIS_NAME = "Connectris";
	static final String CONNECTRIS_CLASSNAME="com.raltero.xo.gomoku.Connectris";
	static final String CONNECTRIS_ICON_SMALL="xo/connectris.png";

	static final String HEX_NAME = "Hex";
	static final String HEX_CLASSNAME="com.raltero.xo.hex.Hex";
	static final String HEX_ICON_SMALL="xo/hex.png";

	static final String HIP_NAME = "Hip";
	static final String HIP_CLASSNAME="com.raltero.xo.hip.Hip";
	static final String HIP_ICON_SMALL="xo/hip.png";

	static final String MINE_NAME = "Minesweeper";
	static final String MINE_CLASSNAME="com.raltero.xo.mine.Mine";
	static final String MINE_ICON_SMALL="xo/mine.png";

	static final String FREEDOM_NAME = "Freedom";
	static final String FREEDOM_CLASSNAME="com.raltero.xo.freedom.Freedom";
	static final String FREEDOM_ICON_SMALL="xo/freedom.png";
	
	static final String GO_NAME = "Go";
	static final String GO_CLASSNAME="com.raltero.xo.go.Go";
	static final String GO_ICON_SMALL="xo/go.png";
	
	/**
	 * Most checkers variants from here on come in pairs: a regular game, and a Giveaway game whose
	 * constants carry _ANTI_ (or GIVEAWAY, or GA). The icon constant of the regular game often
	 * drops the underscore before ICON, as in CHECKERSICON_SMALL.
	 */
	static final String CHECKERS_NAME = "Checkers";
	static final String CHECKERS_CLASSNAME="com.raltero.xo.checkers.Checkers";
	static final String CHECKERSICON_SMALL="xo/checkers.png";

	static final String CHECKERS_ANTI_NAME = "Checkers Giveaway";
	static final String CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.CheckersGiveaway";
	static final String CHECKERS_ANTI_ICON_SMALL="xo/checkers_giveaway.png";

	static final String IN_CHECKERS_NAME = "International Checkers";
	static final String IN_CHECKERS_CLASSNAME="com.raltero.xo.checkers.InternationalCheckers";
	static final String IN_CHECKERSICON_SMALL="xo/checkers_in.png";
	
	static final String IN_CHECKERS_ANTI_NAME = "International Giveaway";
	static final String IN_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.InternationalGiveaway";
	static final String IN_CHECKERS_ANTI_ICON_SMALL="xo/checkers_in_giveaway.png";
	
	static final String IT_CHECKERS_NAME = "Italian Checkers";
	static final String IT_CHECKERS_CLASSNAME="com.raltero.xo.checkers.ItalianCheckers";
	static final String IT_CHECKERSICON_SMALL="xo/checkers_italian.png";
	
	static final String IT_CHECKERS_ANTI_NAME = "Italian Giveaway";
	static final String IT_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.ItalianGiveaway";
	static final String IT_CHECKERS_ANTI_ICON_SMALL="xo/checkers_italian_giveaway.png";

	static final String RS_CHECKERS_NAME = "Russian Checkers";
	static final String RS_CHECKERS_CLASSNAME="com.raltero.xo.checkers.RussianCheckers";
	static final String RS_CHECKERSICON_SMALL="xo/checkers_rs.png";

	/**
	 * 2S in these constants marks the double-move variant, whose class name ends in 2Step; the
	 * Brazilian pair below follows the same scheme.
	 */
	static final String RS_CHECKERS_2S_NAME = "Russian Double Move Checkers";
	static final String RS_CHECKERS_2S_CLASSNAME="com.raltero.xo.checkers.RussianCheckers2Step";
	static final String RS_CHECKERSICON_2S_SMALL="xo/checkers_rs_2step.png";

	static final String RS_GA_CHECKERS_NAME = "Russian Give-Away";
	static final String RS_GA_CHECKERS_CLASSNAME="com.raltero.xo.checkers.RussianGiveAway";
	static final String RS_GA_CHECKERSICON_SMALL="xo/checkers_rs_giveaway.png";

	static final String BR_CHECKERS_NAME	= "Brazilian Checkers";
	static final String BR_CHECKERS_CLASSNAME = "com.raltero.xo.checkers.BrazilianCheckers";
	static final String BR_CHECKERSICON_SMALL="xo/checkers_br.png";

	static final String BR_CHECKERS_2S_NAME	= "Brazilian Doublemove Checkers";
	static final String BR_CHECKERS_2S_CLASSNAME =	"com.raltero.xo.checkers.BrazilianCheckers2Step";
	static final String BR_CHECKERSICON_2S_SMALL="xo/checkers_br_2step.png";

	static final String BR_CHECKERS_ANTI_NAME	= "Brazilian Giveaway";
	static final String BR_CHECKERS_ANTI_CLASSNAME = "com.raltero.xo.checkers.BrazilianGiveaway";
	static final String BR_CHECKERS_ANTI_ICON_SMALL="xo/checkers_br_giveaway.png";
	
	/**
	 * The 80-cell pair uses the RS_80 prefix, while its display names and classes
	 * (Checkers80Cells, Checkers80CellsGiveaway) do not mention Russian. Keep the prefix as it
	 * stands when referencing these fields.
	 */
	static final String RS_80_CHECKERS_NAME	= "80 Cells Checkers";
	static final String RS_80_CHECKERS_CLASSNAME = "com.raltero.xo.checkers.Checkers80Cells";
	static final String RS_80_CHECKERSICON_SMALL="xo/checkers_80_cells.png";
	
	static final String RS_80_CHECKERS_ANTI_NAME	= "80 Cells Giveaway";
	static final String RS_80_CHECKERS_ANTI_CLASSNAME = "com.raltero.xo.checkers.Checkers80CellsGiveaway";
	static final String RS_80_CHECKERS_ANTI_ICON_SMALL="xo/checkers_80_cells_giveaway.png";
	
	/**
	 * The prefixes differ within this entry: the name and icon use SPARSE_CHECKERS, but the class
	 * name constant is just SPARSE_CLASSNAME.
	 */
	static final String SPARSE_CHECKERS_NAME	= "Sparce";
	static final String SPARSE_CLASSNAME = "com.raltero.xo.checkers.SparseCheckers";
	static final String SPARSE_CHECKERSICON_SMALL="xo/checkers_sparse.png";
	
	
	static final String SP_CHECKERS_NAME = "Spanish Checkers";
	static final String SP_CHECKERS_CLASSNAME="com.raltero.xo.checkers.SpanishCheckers";
	static final String SP_CHECKERSICON_SMALL="xo/checkers_sp.png";

	static final String SP_CHECKERS_ANTI_NAME = "Spanish Giveaway";
	static final String SP_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.SpanishGiveaway";
	static final String SP_CHECKERS_ANTI_ICON_SMALL="xo/checkers_sp_giveaway.png";
	
	static final String THAI_CHECKERS_NAME = "Thai Checkers";
	static final String THAI_CHECKERS_CLASSNAME="com.raltero.xo.checkers.ThaiCheckers";
	static final String THAI_CHECKERSICON_SMALL="xo/thai.png";

	static final String THAI_CHECKERS_ANTI_NAME = "Thai Giveawy";
	static final String THAI_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.ThaiGiveaway";
	static final String THAI_CHECKERS_ANTI_ICON_SMALL="xo/thai_giveaway.png";
	
	static final String CN_CHECKERS_NAME = "Canadian Checkers";
	static final String CN_CHECKERS_CLASSNAME="com.raltero.xo.checkers.CanadaCheckers";
	static final String CN_CHECKERSICON_SMALL="xo/cn_checkers.png";
	
	static final String FOXGEESE_NAME = "Fox and Geese";
	/**
	 * Fox and Geese has its own package, fox_geese, unlike the checkers variants declared around
	 * it.
	 */
	static final String FOXGEESE_CLASSNAME="com.raltero.xo.fox_geese.FoxGeese";
	static final String FOXGEESE_ICON_SMALL="xo/fox_geese.png";

	/**
	 * Chess and Berolina Chess are declared between the two Canadian checkers entries. Declaration
	 * order has no effect here because each constant is a standalone literal that refers to no
	 * other field.
	 */
	static final String CHESS_NAME = "Chess";
	static final String CHESS_CLASSNAME="com.raltero.xo.chess.Chess";
	static final String CHESS_ICON_SMALL="xo/chess.png";

	static final String CHESS_BEROLINA_NAME = "Berolina Chess";
	static final String CHESS_BEROLINA_CLASSNAME="com.raltero.xo.chess.BerolinaChess";
	static final String CHESS_BEROLINA_ICON_SMALL="xo/berolina_chess.png";

	/**
	 * Canadian Giveaway is the partner of Canadian Checkers above, although its class is
	 * CanadaGiveaway and not CanadianGiveaway.
	 */
	static final String CN_CHECKERS_ANTI_NAME = "Canadian Giveaway";
	static final String CN_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.CanadaGiveaway";
	static final String CN_CHECKERS_ANTI_ICON_SMALL="xo/cn_checkers_giveaway.png";

	static final String POOL_NAME = "Pool Checkers";
	static final String POOL_CLASSNAME="com.raltero.xo.checkers.PoolCheckers";
	static final String POOL_ICON_SMALL="xo/checkers_pool.png";

	static final String POOL_ANTI_NAME = "Pool Giveaway";
	static final String POOL_ANTI_CLASSNAME="com.raltero.xo.checkers.PoolGiveaway";
	static final String POOL_ANTI_ICON_SMALL="xo/checkers_pool_giveaway.png";
	
	/**
	 * North Checkers has no Giveaway partner in this interface.
	 */
	static final String NORTH_CHECKERS_NAME = "North Checkers";
	static final String NORTH_CHECKERS_CLASSNAME="com.raltero.xo.checkers.NorthCheckers";
	static final String NORTH_CHECKERS_ICON_SMALL="xo/north_checkers.png";
	
	static final String DIAG_CHECKERS_NAME = "Diagonal Checkers";
	static final String DIAG_CHECKERS_CLASSNAME="com.raltero.xo.checkers.DiagonalCheckers";
	static final String DIAG_CHECKERSICON_SMALL="xo/diag_checkers.png";
	
	static final String DIAG_CHECKERS_ANTI_NAME = "Diagonal Giveaway";
	static final String DIAG_CHECKERS_ANTI_CLASSNAME="com.raltero.xo.checkers.DiagonalGiveaway";
	static final String DIAG_CHECKERS_ANTI_ICON_SMALL="xo/diag_checkers_giveaway.png";
	
	static final String GR_CHECKERS_NAME = "German Checkers";
	static final String GR_CHECKERS_CLASSNAME="com.raltero.xo.checkers.GermanCheckers";
	static final String GR_CHECKERS_ICON_SMALL="xo/germany_checkers.png";

	static final String GR_GIVEAWAY_NAME = "German Giveaway";
	static final String GR_GIVEAWAY_CLASSNAME="com.raltero.xo.checkers.GermanGiveawy";
	static final String GR_GIVEAWAY_ICON_SMALL="xo/germany_checkers_giveaway.png";

	static final String PORTUGUESE_NAME = "Portuguese Checkers";
	static final String PORTUGUESE_CLASSNAME="com.raltero.xo.checkers.PortugueseCheckers";
	static final String PORTUGUESE_ICON_SMALL="xo/portugal_checkers.png";
	
	static final String PORTUGUESE_ANTI_NAME = "Portuguese Giveaway";
	static final String PORTUGUESE_ANTI_CLASSNAME="com.raltero.xo.checkers.PortugueseGiveaway";
	static final String PORTUGUESE_ANTI_ICON_SMALL="xo/portugal_checkers_giveaway.png";

	static final String FILIPINO_NAME = "Filipino";
	static final String FILIPINO_CLASSNAME="com.raltero.xo.checkers.Filipino";
	static final String FILIPINO_ICON_SMALL="xo/filipino.png";
	
	static final String MALAYSIA_NAME = "Malaysia";
	static final String MALAYSIA_CLASSNAME="com.raltero.xo.checkers.Malaysia";
	static final String MALAYSIA_ICON_SMALL="xo/malaysia_checkers.png";
	
	static final String ARMENIAN_NAME = "Armenian Checkers";
	static final String ARMENIAN_CLASSNAME="com.raltero.xo.checkers.ArmenianCheckers";
	static final String ARMENIAN_ICON_SMALL="xo/flag_armenian.png";
	
	static final String DAMEO_NAME = "Dameo";
	static final String DAMEO_CLASSNAME="com.raltero.xo.checkers.Dameo";
	static final String DAMEO_ICON_SMALL="xo/dameo.png";
	
	static final String TURKISH_CHECKERS_NAME = "Turkish Checkers";
	static final String TURKISH_CHECKERS_CLASSNAME="com.raltero.xo.checkers.TurkishCheckers";
	static final String TURKISH_CHECKERSICON_SMALL="xo/turkish_checkers.png";
	
	static final String CHECKERS_CZECH_NAME = "Czech Checkers";
	static final String CHECKERS_CZECH_CLASSNAME="com.raltero.xo.checkers.CzechCheckers";
	static final String CHECKERS_CZECH_ICON_SMALL="xo/czech_checkers.png";
	
	static final String CROWDED_NAME = "Crowded";
	static final String CROWDED_CLASSNAME="com.raltero.xo.checkers.CrowdedCheckers";
	static final String CROWDED_ICON_SMALL="xo/crowded_checkers.png";
	
	static final String CRODA_NAME = "Croda";
	static final String CRODA_CLASSNAME="com.raltero.xo.checkers.Croda";
	/**
	 * Croda points at xo/connectris.png, the same file Connectris uses, so replacing or removing
	 * that image changes the icon of both games.
	 */
	static final String CRODA_ICON_SMALL="xo/connectris.png";

	static final String SRILANKA_NAME = "Sri Lanka";
	static final String SRILANKA_CLASSNAME="com.raltero.xo.ckeclers.SriLanka";
	static final String SRILANKA_ICON_SMALL="xo/sri_lanka_checkers.png";
	
	static final String GOTHIC_NAME = "Gothic";
	static final String GOTHIC_CLASSNAME="com.raltero.xo.checkers.Gothic";
	static final String GOTHIC_ICON_SMALL="xo/gothic_checkers.png";
	
	static final String OSSEETIAN_NAME = "Ossetian";
	static final String OSSEETIAN_CLASSNAME="com.raltero.xo.checkers.Ossetian";
	static final String OSSEETIAN_ICON_SMALL="xo/ossetian.png";
	
	static final String PSKOV_CHECKERS_NAME = "Pskov Checkers";
	/**
	 * Pskov Checkers lives in the nested package com.raltero.xo.checkers.hex, together with
	 * Hexdame and Kruzno further down, not directly in com.raltero.xo.checkers.
	 */
	static final String PSKOV_CHECKERS_CLASSNAME="com.raltero.xo.checkers.hex.PskovCheckers";
	static final String PSKOV_CHECKERS_ICON_SMALL="xo/pskov_checkers.png";

	static final String LOA_NAME = "Lines of Action";
	static final String LOA_CLASSNAME="com.raltero.xo.loa.Loa";
	static final String LOA_ICON_SMALL="xo/loa.png";

	static final String FOA_NAME = "FOA";
	/**
	 * FOA shares the loa package with Lines of Action.
	 */
	static final String FOA_CLASSNAME="com.raltero.xo.loa.Foa";
	static final String FOA_ICON_SMALL="xo/foa.png";
	
	static final String HALMA_NAME = "Halma";
	static final String HALMA_CLASSNAME="com.raltero.xo.halma.Halma";
	static final String HALMA_ICON_SMALL="xo/halma.png";

	static final String SAME_GAME_NAME = "Same Game";
	static final String SAME_GAME_CLASSNAME="com.raltero.xo.samegame.SameGame";
	static final String SAME_GAME_ICON_SMALL="xo/samegame.png";
	
	static final String CHIVALRY_NAME = "Chivalry";
	/**
	 * Chivalry, Cam, Camette and Camelot all live in the package named camlelot. The class strings
	 * must keep that exact package name for as long as the package itself uses it.
	 */
	static final String CHIVALRY_CLASSNAME="com.raltero.xo.camlelot.Chivalry";
	static final String CHIVALRY_ICON_SMALL="xo/chivalry.png";

	static final String CAM_NAME = "Cam";
	static final String CAM_CLASSNAME="com.raltero.xo.camlelot.Cam";
	static final String CAM_ICON_SMALL = "xo/cam.png";
	
	static final String CAMETTE_NAME = "Camette";
	static final String CAMETTE_CLASSNAME="com.raltero.xo.camlelot.Camette";
	static final String CAMETTE_ICON_SMALL = "xo/camette.png";
	
	static final String CAMELOT_NAME = "Camelot";
	static final String CAMELOT_CLASSNAME="com.raltero.xo.camlelot.Camelot";
	static final String CAMELOT_ICON_SMALL = "xo/camelot.png";
	
	/**
	 * The name constant carries the prefix ZONESHI while the class and icon constants use ZONESH.
	 */
	static final String ZONESHI_NAME = "Zonesh";
	static final String ZONESH_CLASSNAME="com.raltero.xo.zonesh.Zonesh";
	static final String ZONESH_ICON_SMALL = "xo/zonesh.png";

	static final String TROLL_NAME = "Troll";
	static final String TROLL_CLASSNAME="com.raltero.xo.troll.Troll";
	static final String TROLL_ICON_SMALL = "xo/troll.png";
	
	static final String CLOBBER_NAME = "Clobber";
	static final String CLOBBER_CLASSNAME="com.raltero.xo.clobber.Clobber";
	static final String CLOBBER_ICON_SMALL = "xo/clobber.png";

	static final String MACBETH_NAME = "MacBeth";
	/**
	 * The othello package holds five games: MacBeth, Desdemona, Annexation, Othello, and Reverse
	 * Othello at the end of the interface.
	 */
	static final String MACBETH_CLASSNAME="com.raltero.xo.othello.MacBeth";
	static final String MACBETH_ICON_SMALL = "xo/macbeth.png";
	
	static final String DESDEMONA_NAME = "Desdemona";
	static final String DESDEMONA_CLASSNAME="com.raltero.xo.othello.Desdemona";
	static final String DESDEMONA_ICON_SMALL = "xo/desdemona.png";
	
	static final String ANNEXATION_NAME = "Annexation";
	static final String ANNEXATION_CLASSNAME="com.raltero.xo.othello.Annexation";
	static final String ANNEXATION_ICON_SMALL = "xo/annexation.png";

	static final String OTHELLO_NAME = "Othello";
	static final String OTHELLO_CLASSNAME="com.raltero.xo.othello.Othello";
	static final String OTHELLO_ICON_SMALL = "xo/othello.png";
	
	static final String XIANGQI_NAME = "Xiangqi";
	static final String XIANGQI_CLASSNAME="com.raltero.xo.xiangqi.Xiangqi";
	/**
	 * This is the only icon path with a subdirectory under xo/, so moving Xiangqi images means
	 * updating this deeper path.
	 */
	static final String XIANGQI_ICON_SMALL="xo/xiangqi/xiangqi.png";
	
	static final String BACKGAMMON_NAME = "Backgammon";
	static final String BACKGAMMON_CLASSNAME="com.raltero.xo.backgammon.Backgammon";
	static final String BACKGAMMON_ICON_SMALL="xo/backgammon.png";

	static final String NEUTRON_NAME = "Neutron";
	static final String NEUTRON_CLASSNAME="com.raltero.xo.neutron.Neutron";
	static final String NEUTRON_ICON_SMALL="xo/neutron.png";

	static final String BLUENILE_NAME = "Blue Nile";
	static final String BLUENILE_CLASSNAME="com.raltero.xo.bluenile.BlueNile";
	static final String BLUENILE_ICON_SMALL="xo/bluenile.png";

	static final String BREAKTHRU_NAME = "Breakthru";
	static final String BREAKTHRU_CLASSNAME="com.raltero.xo.breakthru.Breakthru";
	/**
	 * Breakthru and Breakthrough both point at xo/breakthrough.png, so one image file serves two
	 * different games.
	 */
	static final String BREAKTHRU_ICON_SMALL="xo/breakthrough.png";

	static final String BREAKTHROUGH_NAME = "Breakthrough";
	static final String BREAKTHROUGH_CLASSNAME="com.raltero.xo.breakthrough.Breakthrough";
	static final String BREAKTHROUGH_ICON_SMALL="xo/breakthrough.png";

	static final String TAKTIK_NAME = "Taktik";
	static final String TAKTIK_CLASSNAME="com.raltero.xo.taktik.Taktik";
	static final String TAKTIK_ICON_SMALL="xo/taktik.png";

	static final String BLUEGRAY_NAME = "Blue & Gray";
	static final String BLUEGRAY_CLASSNAME="com.raltero.xo.blue_gray.BlueGray";
	static final String BLUEGRAY_ICON_SMALL="xo/bluegreay.png";

	static final String ABOYNE_NAME = "Aboyne";
	static final String ABOYNE_CLASSNAME="com.raltero.xo.aboyne.Aboyne";
	static final String ABOYNE_ICON_SMALL="xo/aboyne.png";

	static final String BEROLINA_REVENGE_NAME = "Berolina's Revenge";
	static final String BEROLINA_REVENGE_CLASSNAME="com.raltero.xo.berolina_revenge.BerolinaRevenge";
	static final String BEROLINA_REVENGE_ICON_SMALL="xo/berolina_revenge.png";

	static final String ISOLA_NAME = "Isola";
	static final String ISOLA_CLASSNAME="com.raltero.xo.isola.Isola";
	static final String ISOLA_ICON_SMALL="xo/isola.png";

	static final String JANGGI_NAME = "Janggi";
	static final String JANGGI_CLASSNAME="com.raltero.xo.janggi.Janggi";
	static final String JANGGI_ICON_SMALL="xo/janggi.png";

	static final String SHOGI_NAME = "Shogi";
	static final String SHOGI_CLASSNAME="com.raltero.xo.shogi.Shogi";
	static final String SHOGI_ICON_SMALL="xo/shogi.png";

	static final String NARDE_NAME = "Narde";
	/**
	 * The display name is "Narde" but the class is Nard, and it lives in the backgammon package
	 * rather than a package of its own.
	 */
	static final String NARDE_CLASSNAME="com.raltero.xo.backgammon.Nard";
	static final String NARDE_ICON_SMALL="xo/nard.png";

	static final String FOXHOUNDS_NAME = "Fox and Hounds";
	static final String FOXHOUNDS_CLASSNAME="com.raltero.xo.fox_hounds.FoxHounds";
	static final String FOXHOUNDS_ICON_SMALL="xo/fox_hounds.png";

	static final String KNIGHT_PANIC_NAME = "Knight Panic";
	static final String KNIGHT_PANIC_CLASSNAME="com.raltero.xo.knightpanic.KnightPanic";
	static final String KNIGHT_PANIC_ICON_SMALL="xo/knight_panic.png";

	static final String SOKOBAN_NAME = "Sokoban";
	static final String SOKOBAN_CLASSNAME="com.raltero.xo.sokoban.Sokoban";
	static final String SOKOBAN_ICON_SMALL="xo/sokoban.png";
	
	static final String BLACK_BOX_NAME = "Black Box";
	static final String BLACK_BOX_CLASSNAME="com.raltero.xo.blackbox.BlackBox";
	/**
	 * Black Box and Barrier both point at xo/barrier.png, so a change to that file shows up on
	 * both games.
	 */
	static final String BLACK_BOX_ICON_SMALL="xo/barrier.png";
	
	static final String PEG_NAME = "Peg Solitaire";
	static final String PEG_CLASSNAME="com.raltero.xo.peg.Peg";
	static final String PEG_ICON_SMALL="xo/peg.png";
	
	static final String KNIGHT_TOUR_NAME = "Knight Tour";
	static final String KNIGHT_TOUR_CLASSNAME="com.raltero.xo.knighttour.KnightTour";
	static final String KNIGHT_TOUR_ICON_SMALL="xo/knight_tour.png";
	
	static final String HEXDAME_NAME = "Hexdame";
	/**
	 * Hexdame's class is HexDame, with an inner capital that the display name lacks. Class strings
	 * are matched character for character, so the capital must stay.
	 */
	static final String HEXDAME_CLASSNAME="com.raltero.xo.checkers.hex.HexDame";
	static final String HEXDAME_ICON_SMALL="xo/hexdame.png";

	static final String KRUZNO_NAME = "Kruzno";
	static final String KRUZNO_CLASSNAME="com.raltero.xo.checkers.hex.Kruzno";
	static final String KRUZNO_ICON_SMALL="xo/kruzno.png";

	static final String SUDOKU_NAME = "Sudoku";
	static final String SUDOKU_CLASSNAME="com.raltero.xo.sudoku.Sudoku";
	static final String SUDOKU_ICON_SMALL="xo/sudoku.png";
	
	static final String CATSDOGS_NAME="Cats and Dogs";
	static final String CATSDOGS_CLASSNAME="com.raltero.xo.catsdogs.CatsDogs";
	static final String CATSDOGS_ICON_SMALL="xo/catsdogs.png";

	static final String BARRIER_NAME = "Barrier";
	static final String BARRIER_CLASSNAME="com.raltero.xo.barrier.Barrier";
	static final String BARRIER_ICON_SMALL="xo/barrier.png";

	static final String ENTROPY_NAME = "Entropy";
	static final String ENTROPY_CLASSNAME="com.raltero.xo.entropy.Entropy";
	static final String ENTROPY_ICON_SMALL="xo/entropy.png";

	static final String TABLUT_NAME = "Tablut";
	static final String TABLUT_CLASSNAME="com.raltero.xo.tablut.Tablut";
	static final String TABLUT_ICON_SMALL="xo/tablut.png";

	static final String AMAZONS_NAME = "Amazons";
	static final String AMAZONS_CLASSNAME="com.raltero.xo.amazons.Amazons";
	static final String AMAZONS_ICON_SMALL="xo/amazon.png";

	static final String DOTS_BOXES_NAME = "Dots and Boxes";
	static final String DOTS_BOXES_CLASSNAME="com.raltero.xo.dots_boxes.DotsBoxes";
	static final String DOTS_BOXES_ICON_SMALL="xo/dots_boxes.png";

	/**
	 * This display name has no spaces, unlike the other multi-word names here, so it is shown as
	 * written.
	 */
	static final String SNAKES_LADDERS_NAME = "SnakesAndLadders";
	static final String SNAKES_LADDERS_CLASSNAME="com.raltero.xo.snakesladders.SnakesAndLadders";
	/**
	 * Snakes and Ladders points at xo/sokoban.png, the icon Sokoban also uses.
	 */
	static final String SNAKES_LADDERS_ICON_SMALL="xo/sokoban.png";
	
	static final String ABALONE_NAME = "Abalone";
	static final String ABALONE_CLASSNAME="com.raltero.xo.abalone.Abalone";
	static final String ABALONE_ICON_SMALL="xo/abalone.png";
	
	/**
	 * The display name is "Capturing go" while the constants use ATARIGO and the class is AtariGo
	 * in the go package.
	 */
	static final String ATARIGO_NAME = "Capturing go";
	static final String ATARIGO_CLASSNAME="com.raltero.xo.go.AtariGo";
	static final String ATARIGO_ICON_SMALL="xo/capturing_go.png";

	static final String CAVALIERI_ALL_ASSALTO_NAME = "Cavalieri All'Assalto";
	/**
	 * Both the package and the class contain underscores
	 * (cavalieri_all_assalto.Cavalieri_all_assalto), and the class string must reproduce them
	 * exactly.
	 */
	static final String CAVALIERI_ALL_ASSALTO_CLASSNAME="com.raltero.xo.cavalieri_all_assalto.Cavalieri_all_assalto";
	static final String CAVALIERI_ALL_ASSALTO_ICON_SMALL="xo/cavalieri_all_assalto.png";
	
	static final String MATCH_PAIRS_NAME = "Matching Pairs";
	static final String MATCH_PAIRS_CLASSNAME="com.raltero.xo.matchingpairs.MatchingPairs";
	static final String MATCH_PAIRS_ICON_SMALL="xo/matchpairs.png";
	
	static final String MUSKETEERS_NAME = "3 Musketeers";
	static final String MUSKETEERS_CLASSNAME="com.raltero.xo.musketeers.Musketeers";
	static final String MUSKETEERS_ICON_SMALL="xo/musketeers3.png";

	static final String PUZZLE_15_NAME = "Puzzle 15";
	static final String PUZZLE_15_CLASSNAME="com.raltero.xo.puzzle_15.Puzzle15";
	static final String PUZZLE_15_ICON_SMALL="xo/puzzle_15.png";

	static final String PUZZLE_16_NAME = "Puzzle 16";
	/**
	 * Puzzle 16 is implemented in the puzzle_15 package beside Puzzle 15, so the package name does
	 * not match this game's number.
	 */
	static final String PUZZLE_16_CLASSNAME="com.raltero.xo.puzzle_15.Puzzle16";
	static final String PUZZLE_16_ICON_SMALL="xo/puzzle_16.png";
	
	static final String UNBLOCK_NAME = "UnBlock";
	static final String UNBLOCK_CLASSNAME="com.raltero.xo.unblock.UnBlock";
	static final String UNBLOCK_ICON_SMALL="xo/unblock.png";

	static final String REVERSE_OTHELLO_NAME = "Reverse Othello";
	/**
	 * Reverse Othello is the last entry and belongs with the othello package entries declared
	 * earlier. New entries can go anywhere in the interface, because no constant depends on
	 * position.
	 */
	static final String REVERSE_OTHELLO_CLASSNAME="com.raltero.xo.othello.ReverseOthello";
	static final String REVERSE_OTHELLO_ICON_SMALL="xo/reverse_othello.png";
	
}
