/*
 * Android game view that sits between the platform and the shared board-game engine reached
 * through the static singletons XO.me, AXO.axo and Board. Each constructor first fills the
 * engine's static text tables (Env, MyMenu, MyMsg, Message, STONE_TYPE, XMenu, BaseGame, Halma)
 * with localized strings from the app resources. onNewLanguage later renames every game category
 * and every game that exists. The overridden callbacks pass touches, draws, zoom changes,
 * animation checks and dialog answers on to the engine, so the engine singletons must exist before
 * the framework starts calling them. All the text lives in static fields, so every instance writes
 * the same shared state and the most recently constructed view decides what the engine shows.
 */
package com.raltero.xo.free;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.raltero.ser.BaseAndroidGame;
import com.raltero.ser.SoundManager;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyTextToSpeech;
import com.raltero.xo.AXO;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.STONE_TYPE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.halma.Halma;

/**
 * Subclass of BaseAndroidGame that binds the platform view to the engine. It adds no game logic of
 * its own: the constructors load text and the overrides delegate. Fields such as mContex,
 * m_cancel, m_soundManager, m_updateRect and m_isUpdateRect come from the base class and are used
 * here as the base class provides them.
 */
public class MyAndroidBoardGame extends BaseAndroidGame {

	static final String TAG = "com.raltero.xo";
	
	/**
	 * Two-argument constructor with the (Context, AttributeSet) signature used for views declared
	 * in a layout. It runs the same text loading as the one-argument constructor, so both creation
	 * paths leave the static tables in the same state.
	 */
	public MyAndroidBoardGame(Context context, AttributeSet attrs) {
		super(context, attrs);
	    // Runs only after super(...) has returned, because loadMessage reads every string through
	    // mContex and so needs the base class to be fully constructed.
	    loadMessage();
	}
	
	/**
	 * One-argument constructor for creating the view in code. Apart from the missing attribute
	 * set, it does the same work as the constructor above.
	 */
	public MyAndroidBoardGame(Context context) {
		super(context);
		loadMessage();
	}
	
	/**
	 * Copies localized resource strings into static fields and tables owned by other engine
	 * classes, which then read them when they build menus, dialogs and status text. Each getString
	 * call resolves against the resource configuration active at that moment. The method does not
	 * check for earlier values, so a second instance simply writes the same statics again. Some
	 * steps depend on order: values are copied after they are loaded, and initialization calls sit
	 * between groups of assignments, as the comments below note.
	 */
	private void loadMessage() {
	    // The two category captions go into Env first, before any command labels, so they are in
	    // place by the time menus are built from Env.
	    Env.BOARD_GAME = mContex.getString(R.string.board_game);
	    Env.PUZZLE = mContex.getString(R.string.puzzle);
	    
		// Loads the command labels into Env. Env.CMD_CANCEL must be assigned before MyMenu.CANCEL
		// and m_cancel copy it further down; if the order were changed, those copies would take
		// the old value.
		Env.CMD_CANCEL = mContex.getString(R.string.msg_cancel);
		Env.CMD_HELP = mContex.getString(R.string.msg_help);
		Env.CMD_EXIT = mContex.getString(R.string.msg_exit);
		Env.CMD_ABOUT = mContex.getString(R.string.msg_about);
		Env.CMD_FIRST = mContex.getString(R.string.msg_first);
		Env.CMD_PREV = mContex.getString(R.string.msg_prev);
		Env.CMD_NEXT = mContex.getString(R.string.msg_next);
		Env.CMD_LAST = mContex.getString(R.string.msg_last);
		Env.CMD_SAVE = mContex.getString(R.string.msg_save);
		Env.CMD_DEL = mContex.getString(R.string.msg_delete);
		Env.CMD_CLEAR = mContex.getString(R.string.msg_clear);
		
        // MyMenu gets the same cancel text as Env, so both menu systems show one label. The back
        // label is loaded directly from the resource and is not copied from Env.
        MyMenu.CANCEL = Env.CMD_CANCEL;
        MyMenu.BACK = mContex.getString(R.string.msg_back);
        
        // Message.init() runs before any MyMsg.set call and before the Message array writes below,
        // so whatever it sets up is in place before those slots are filled.
        Message.init();
        
		// Each MyMsg.set call passes a fixed numeric key together with one localized string. The
		// keys do not run in sequence, and the blank lines only group related texts for
		// readability; the key passed, not the position of the call, ties a text to its use.
		MyMsg.set(12, mContex.getString(R.string.menu_help));
		MyMsg.set(8, mContex.getString(R.string.msg_back));
		MyMsg.set(9, mContex.getString(R.string.msg_random));
		MyMsg.set(61, mContex.getString(R.string.msg_you_partner));
		MyMsg.set(62, mContex.getString(R.string.msg_partner_you));
		MyMsg.set(63, mContex.getString(R.string.msg_you_computer));
		MyMsg.set(64, mContex.getString(R.string.msg_computer_you));
		MyMsg.set(65, mContex.getString(R.string.msg_computer_computer));
		MyMsg.set(49, mContex.getString(R.string.menu_new_game));
		MyMsg.set(33, mContex.getString(R.string.msg_language));
		MyMsg.set(71, mContex.getString(R.string.menu_options));
		MyMsg.set(72, mContex.getString(R.string.updates));
		MyMsg.set(70, mContex.getString(R.string.msg_continue));
		
		MyMsg.set(12, mContex.getString(R.string.game_help));
		MyMsg.set(78, mContex.getString(R.string.other_appl));
		MyMsg.set(27, mContex.getString(R.string.setup_pos));
        
        // The yes/no and on/off labels are loaded as separate keys, so dialogs and option toggles
        // can show them without building them from other texts.
        MyMsg.set(0, mContex.getString(R.string.msg_yes));
        MyMsg.set(1, mContex.getString(R.string.msg_no));
        MyMsg.set(31, mContex.getString(R.string.msg_yes_or_no));
        
        MyMsg.set(4, mContex.getString(R.string.msg_on));
        MyMsg.set(3, mContex.getString(R.string.msg_off));
        
        MyMsg.set(216, mContex.getString(R.string.msg_describe));
        MyMsg.set(146, mContex.getString(R.string.msg_invalid_move));
        MyMsg.set(46, mContex.getString(R.string.msg_null_game));
        MyMsg.set(21, mContex.getString(R.string.msg_stronger_kill));
        
        MyMsg.set(217, mContex.getString(R.string.msg_to_begin));
        MyMsg.set(218, mContex.getString(R.string.msg_to_end));
        MyMsg.set(219, mContex.getString(R.string.msg_undo));
        MyMsg.set(220, mContex.getString(R.string.msg_forward));
        MyMsg.set(40, mContex.getString(R.string.msg_restart));
        
        MyMsg.set(84, mContex.getString(R.string.msg_animation));
        
        MyMsg.set(92, mContex.getString(R.string.msg_computer_used_opening));
        
        // Waiting and timing texts; the seconds and minutes abbreviations loaded further down
        // complete any time display that uses them.
        MyMsg.set(14, mContex.getString(R.string.msg_wait));
        MyMsg.set(99, mContex.getString(R.string.msg_search_time));
        MyMsg.set(100, mContex.getString(R.string.msg_time_left));
        
        MyMsg.set(16, mContex.getString(R.string.msg_move));
        MyMsg.set(248, mContex.getString(R.string.msg_moves));
        MyMsg.set(249, mContex.getString(R.string.msg_solution));
        
        MyMsg.set(17, mContex.getString(R.string.msg_do_move));
        MyMsg.set(23, mContex.getString(R.string.msg_must_kill));
        MyMsg.set(24, mContex.getString(R.string.msg_must_kill_using));
        MyMsg.set(25, mContex.getString(R.string.msg_must_kill_stones));
        MyMsg.set(26, mContex.getString(R.string.msg_must_select_empty_cell));
        
        MyMsg.set(83, mContex.getString(R.string.msg_board_size));
        MyMsg.set(85, mContex.getString(R.string.msg_sounds));
        MyMsg.set(79, mContex.getString(R.string.msg_orientation));
        MyMsg.set(86, mContex.getString(R.string.msg_board_coordinates));
        MyMsg.set(87, mContex.getString(R.string.msg_color_scheme));
        MyMsg.set(101, mContex.getString(R.string.msg_from_top));
        MyMsg.set(102, mContex.getString(R.string.msg_from_bottom));
        
        MyMsg.set(88, mContex.getString(R.string.msg_small));
        MyMsg.set(89, mContex.getString(R.string.msg_large));
        
        MyMsg.set(80, mContex.getString(R.string.msg_landscape));
        MyMsg.set(81, mContex.getString(R.string.msg_portrait));
        MyMsg.set(82, mContex.getString(R.string.msg_landscape_portrait));
        
        MyMsg.set(128, mContex.getString(R.string.msg_info));
        MyMsg.set(129, mContex.getString(R.string.msg_info_on_web));
        
        MyMsg.set(15, mContex.getString(R.string.msg_why));
        MyMsg.set(69, mContex.getString(R.string.msg_summary));
        MyMsg.set(130, mContex.getString(R.string.msg_advise));
        
        MyMsg.set(6, mContex.getString(R.string.msg_seconds_abr));
        MyMsg.set(7, mContex.getString(R.string.msg_minutes_abr));
        MyMsg.set(98, mContex.getString(R.string.msg_unlimited));
        MyMsg.set(103, mContex.getString(R.string.msg_database));
        
        MyMsg.set(74, mContex.getString(R.string.msg_update_openings));
        MyMsg.set(75, mContex.getString(R.string.msg_restore_defaults));
        MyMsg.set(131, mContex.getString(R.string.msg_change_player));
        
        MyMsg.set(153, mContex.getString(R.string.msg_show_ownership));
        MyMsg.set(154, mContex.getString(R.string.msg_sudden_death));
        MyMsg.set(155, mContex.getString(R.string.msg_different_setup));
        MyMsg.set(156, mContex.getString(R.string.msg_1st_player_on_top));
        MyMsg.set(11, mContex.getString(R.string.game));
        
        MyMsg.set(2, mContex.getString(R.string.msg_none));
        MyMsg.set(150, mContex.getString(R.string.msg_board_shape));
        MyMsg.set(152, mContex.getString(R.string.msg_queen_type));
        MyMsg.set(158, mContex.getString(R.string.msg_rectangle));
        MyMsg.set(157, mContex.getString(R.string.msg_circle));
        MyMsg.set(151, mContex.getString(R.string.msg_stone_style));
        MyMsg.set(159, mContex.getString(R.string.msg_hex_x));
        
        MyMsg.set(50, mContex.getString(R.string.msg_select));
        MyMsg.set(51, mContex.getString(R.string.msg_select_game));
        
        MyMsg.set(149, mContex.getString(R.string.msg_select_shape));
        MyMsg.set(29, mContex.getString(R.string.msg_game_options));
        MyMsg.set(148, mContex.getString(R.string.msg_select_game_options));
        MyMsg.set(160, mContex.getString(R.string.msg_game_atati));
        MyMsg.set(161, mContex.getString(R.string.msg_setup));
        
        MyMsg.set(18, mContex.getString(R.string.msg_jump_over_block));
        MyMsg.set(19, mContex.getString(R.string.msg_jump_over_stone));
        MyMsg.set(35, mContex.getString(R.string.msg_western));
        MyMsg.set(59, mContex.getString(R.string.msg_use_blocks));
        MyMsg.set(132, mContex.getString(R.string.msg_anti_game));
        MyMsg.set(106, mContex.getString(R.string.msg_opening_rules));
        MyMsg.set(105, mContex.getString(R.string.msg_rules));
        MyMsg.set(104, mContex.getString(R.string.msg_rule));
        MyMsg.set(108, mContex.getString(R.string.msg_no_limitation));
        MyMsg.set(107, mContex.getString(R.string.msg_tournament_rule));
        MyMsg.set(167, mContex.getString(R.string.msg_scrambled_eggs));
        MyMsg.set(168, mContex.getString(R.string.msg_single_move));
        MyMsg.set(169, mContex.getString(R.string.msg_double_move));
        MyMsg.set(147, mContex.getString(R.string.msg_select_set));
        MyMsg.set(34, mContex.getString(R.string.msg_original));
        MyMsg.set(171, mContex.getString(R.string.msg_horse_move));
        MyMsg.set(170, mContex.getString(R.string.msg_select_one_or_more_rules));
        MyMsg.set(172, mContex.getString(R.string.msg_diagonal_move));
        MyMsg.set(20, mContex.getString(R.string.msg_jump_over_free_cell));
        MyMsg.set(32, mContex.getString(R.string.msg_number_of_blocks));
        MyMsg.set(166, mContex.getString(R.string.msg_win_king_must_reah));
        MyMsg.set(165, mContex.getString(R.string.msg_edge));
        MyMsg.set(164, mContex.getString(R.string.msg_corner));
        MyMsg.set(162, mContex.getString(R.string.msg_leave_min_stones));
        MyMsg.set(163, mContex.getString(R.string.msg_leave_max_stones));
        MyMsg.set(173, mContex.getString(R.string.msg_this_last_move));
        MyMsg.set(174, mContex.getString(R.string.msg_first_player_winner));
        MyMsg.set(175, mContex.getString(R.string.msg_second_player_winner));
        MyMsg.set(176, mContex.getString(R.string.msg_is_winner));
        MyMsg.set(43, mContex.getString(R.string.msg_you_are_winner));
        MyMsg.set(44, mContex.getString(R.string.msg_you_are_loser));
        MyMsg.set(42, mContex.getString(R.string.msg_computer_is_winner));
        MyMsg.set(177, mContex.getString(R.string.msg_click_to_start));
        MyMsg.set(178, mContex.getString(R.string.msg_click_to_continue));
        MyMsg.set(179, mContex.getString(R.string.msg_can_kill_own_pieces));
        MyMsg.set(180, mContex.getString(R.string.msg_sente));
        MyMsg.set(181, mContex.getString(R.string.msg_gote));
        MyMsg.set(113, mContex.getString(R.string.msg_cat));
        MyMsg.set(114, mContex.getString(R.string.msg_dog));
        MyMsg.set(115, mContex.getString(R.string.msg_fox));
        MyMsg.set(116, mContex.getString(R.string.msg_hounds));
        MyMsg.set(117, mContex.getString(R.string.msg_geese));
        MyMsg.set(120, mContex.getString(R.string.msg_face_off));
        MyMsg.set(121, mContex.getString(R.string.msg_alternate));
        MyMsg.set(126, mContex.getString(R.string.msg_move_again));
        MyMsg.set(127, mContex.getString(R.string.msg_classic));
        MyMsg.set(53, mContex.getString(R.string.msg_select_your_stone));
        MyMsg.set(13, mContex.getString(R.string.msg_cell_is_not_available));
        
        MyMsg.set(94, mContex.getString(R.string.msg_forecast));
        MyMsg.set(93, mContex.getString(R.string.msg_computer_move));
        MyMsg.set(67, mContex.getString(R.string.msg_begin_game));
        MyMsg.set(221, mContex.getString(R.string.msg_cmp_did_one_move));
        MyMsg.set(91, mContex.getString(R.string.msg_cmp_did));
        MyMsg.set(90, mContex.getString(R.string.msg_cmp_did_time));
        MyMsg.set(97, mContex.getString(R.string.msg_stronger_position));
        MyMsg.set(95, mContex.getString(R.string.msg_will_win));
        MyMsg.set(96, mContex.getString(R.string.msg_will_lose));
        
        // The colour names are stored under their own keys, separate from the colour-scheme
        // captions that go into BaseGame near the end of this method.
        MyMsg.set(54, mContex.getString(R.string.msg_white));
        MyMsg.set(55, mContex.getString(R.string.msg_black));
        MyMsg.set(56, mContex.getString(R.string.msg_red));
        MyMsg.set(57, mContex.getString(R.string.msg_green));
        MyMsg.set(58, mContex.getString(R.string.msg_blue));
        
        MyMsg.set(198, mContex.getString(R.string.msg_tools));
        MyMsg.set(199, mContex.getString(R.string.msg_talk));
        MyMsg.set(201, mContex.getString(R.string.msg_tips));
        MyMsg.set(200, mContex.getString(R.string.msg_quotes));
        MyMsg.set(202, mContex.getString(R.string.msg_you_pass_move));
        MyMsg.set(197, mContex.getString(R.string.msg_only_full));
        MyMsg.set(203, mContex.getString(R.string.msg_download_full_version));
        MyMsg.set(204, mContex.getString(R.string.msg_game_type));
        MyMsg.set(66, mContex.getString(R.string.msg_select_game_cat));
        MyMsg.set(205, mContex.getString(R.string.msg_level));
        MyMsg.set(206, mContex.getString(R.string.msg_cross));
        MyMsg.set(207, mContex.getString(R.string.msg_plus));
        MyMsg.set(208, mContex.getString(R.string.msg_fireplace));
        MyMsg.set(209, mContex.getString(R.string.msg_pyramid));
        MyMsg.set(210, mContex.getString(R.string.msg_arrow));
        MyMsg.set(211, mContex.getString(R.string.msg_doublearrow));
        MyMsg.set(212, mContex.getString(R.string.msg_diamond));
        MyMsg.set(213, mContex.getString(R.string.msg_solitaire));
        MyMsg.set(215, mContex.getString(R.string.msg_done));
        MyMsg.set(222, mContex.getString(R.string.msg_show_hints));
        MyMsg.set(223, mContex.getString(R.string.defaults));
        MyMsg.set(224, mContex.getString(R.string.use_default));
        MyMsg.set(225, mContex.getString(R.string.ym_restart));
        
        // Only the language names are set here. Switching the language itself is done elsewhere,
        // and onNewLanguage is the hook that refreshes game names afterwards.
        MyMsg.set(38, mContex.getString(R.string.msg_russian));
        MyMsg.set(36, mContex.getString(R.string.msg_english));
        
        MyMsg.set(227, mContex.getString(R.string.msg_computer_level));
        MyMsg.set(228, mContex.getString(R.string.msg_comp_time_per_move));
        MyMsg.set(229, mContex.getString(R.string.msg_size_of_board));
        MyMsg.set(230, mContex.getString(R.string.msg_goal));
        MyMsg.set(231, mContex.getString(R.string.msg_remove_all));
        MyMsg.set(232, mContex.getString(R.string.msg_leave_one_color_ony));
        MyMsg.set(233, mContex.getString(R.string.msg_select_any_stone));
        MyMsg.set(48, mContex.getString(R.string.msg_speak));
        MyMsg.set(28, mContex.getString(R.string.msg_cell_is_used));
        MyMsg.set(234, mContex.getString(R.string.msg_appl_bar));
   
        MyMsg.set(239, mContex.getString(R.string.msg_remove_inv_values));
        MyMsg.set(240, mContex.getString(R.string.msg_you_do_not_need_help));
        MyMsg.set(238, mContex.getString(R.string.msg_ask_remove_inv_values));
        MyMsg.set(241, mContex.getString(R.string.msg_all));
        MyMsg.set(242, mContex.getString(R.string.msg_man_on_top));
        MyMsg.set(243, mContex.getString(R.string.msg_cmp_on_top));
        MyMsg.set(246, mContex.getString(R.string.msg_played));
        MyMsg.set(247, mContex.getString(R.string.msg_best_result));
        MyMsg.set(251, mContex.getString(R.string.msg_top_x_played));
        MyMsg.set(252, mContex.getString(R.string.msg_allow_invalid_moves));
        MyMsg.set(253, mContex.getString(R.string.msg_no_not_recomended));
        MyMsg.set(254, mContex.getString(R.string.msg_no_recomended));
        MyMsg.set(255, mContex.getString(R.string.msg_promote_last_stone));
        
        MyMsg.set(262, mContex.getString(R.string.msg_gestures));
        
        MyMsg.set(268, mContex.getString(R.string.msg_killer_draughts));
        MyMsg.set(270, mContex.getString(R.string.msg_count));
        
        MyMsg.set(270, mContex.getString(R.string.msg_created));
        MyMsg.set(271, mContex.getString(R.string.msg_background));
        MyMsg.set(272, mContex.getString(R.string.msg_border));
        MyMsg.set(273, mContex.getString(R.string.msg_db_empty));
        MyMsg.set(274, mContex.getString(R.string.msg_progress));
        MyMsg.set(275, mContex.getString(R.string.msg_shogi_do_promotion));
        MyMsg.set(281, mContex.getString(R.string.msg_dice_click));
        
        MyMsg.set(276, mContex.getString(R.string.msg_target));
        MyMsg.set(277, mContex.getString(R.string.msg_can_move_my_home));
        MyMsg.set(278, mContex.getString(R.string.msg_can_move_en_home));
        MyMsg.set(279, mContex.getString(R.string.msg_to_win_move_nt_to_my_home));
        MyMsg.set(280, mContex.getString(R.string.msg_to_win_move_nt_to_en_home));
        
        // Month names go into Message.Month_Name by zero-based index, January at 0 through
        // December at 11, so the array needs at least 12 slots. A shorter array would throw
        // ArrayIndexOutOfBoundsException here and stop the constructor.
        Message.Month_Name[0] = mContex.getString(R.string.msg_january);
        Message.Month_Name[1] = mContex.getString(R.string.msg_february);
        Message.Month_Name[2] = mContex.getString(R.string.msg_march);
        Message.Month_Name[3] = mContex.getString(R.string.msg_april);
        Message.Month_Name[4] = mContex.getString(R.string.msg_may);
        Message.Month_Name[5] = mContex.getString(R.string.msg_june);
        Message.Month_Name[6] = mContex.getString(R.string.msg_july);
        Message.Month_Name[7] = mContex.getString(R.string.msg_august);
        Message.Month_Name[8] = mContex.getString(R.string.msg_september);
        Message.Month_Name[9] = mContex.getString(R.string.msg_october);
        Message.Month_Name[10] = mContex.getString(R.string.msg_november);
        Message.Month_Name[11] = mContex.getString(R.string.msg_december);
        
        // Piece names are stored as static fields on STONE_TYPE, so any game that prints a piece
        // name reads the text loaded here rather than text fixed in the code.
        STONE_TYPE.PAWN_NAME = mContex.getString(R.string.stone_pawn);
        STONE_TYPE.BISHOP_NAME = mContex.getString(R.string.stone_bishop);
        STONE_TYPE.KNIGHT_NAME = mContex.getString(R.string.stone_knight);
        STONE_TYPE.ROOK_NAME = mContex.getString(R.string.stone_rook);
        STONE_TYPE.QUEEN_NAME = mContex.getString(R.string.stone_queen);
        STONE_TYPE.KING_NAME = mContex.getString(R.string.stone_king);
        STONE_TYPE.LANCE_NAME = mContex.getString(R.string.stone_lance);
        STONE_TYPE.SILVER_NAME = mContex.getString(R.string.stone_silver);
        STONE_TYPE.GOLD_NAME = mContex.getString(R.string.stone_gold);
        STONE_TYPE.SHOGI_BISHOP_PROMOTED_NAME = mContex.getString(R.string.stone_promoted_bishop);
        STONE_TYPE.SHOGI_ROOK_PROMOTED_NAME = mContex.getString(R.string.stone_promoted_rook);
        
        // All six XMenu labels are assigned before XMenu.setLabels() runs on the next group, so
        // that call sees the localized values and not whatever the fields held before.
        XMenu.LBL_MAIN_MENU = mContex.getString(R.string.menu_main);
        XMenu.LBL_COMPUTER_LEVEL = mContex.getString(R.string.computer_level);
        XMenu.LBL_PLAYERS = mContex.getString(R.string.menu_players);
        XMenu.LBL_TIME_SEARCH = mContex.getString(R.string.time_search);
        
        XMenu.LBL_HISTORY = mContex.getString(R.string.msg_general_information);
        XMenu.LBL_FULL_VERSION = mContex.getString(R.string.msg_get_full_version);
        
        // setLabels runs after the XMenu fields it can read are filled, and before the BaseGame
        // scheme labels below are assigned.
        XMenu.setLabels();
        
        // Colour-scheme captions for BaseGame; these five assignments come after XMenu.setLabels()
        // in the sequence.
        BaseGame.LBL_CLR_SCHEME_BLUE = mContex.getString(R.string.clrsh_sea);
        BaseGame.LBL_CLR_SCHEME_WOOD = mContex.getString(R.string.clrsh_wood);
        BaseGame.LBL_CLR_SCHEME_GREEN = mContex.getString(R.string.clrsh_forest);
        BaseGame.LBL_CLR_SCHEME_DESERT = mContex.getString(R.string.clrsh_desert);
        BaseGame.LBL_CLR_SCHEME_SNOW = mContex.getString(R.string.clrsh_snow);

        // The running index i fills Message.LelevName with 16 entries, indices 0 to 15, each i++
        // moving one slot on. After the last line i is 16. The array must have at least 16 slots,
        // otherwise the 16th assignment throws ArrayIndexOutOfBoundsException.
        int i = 0;
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_0);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_1);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_2);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_3);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_4);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_5);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_6);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_7);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_8);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_9);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_10);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_11);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_12);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_13);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_14);
        Message.LelevName[i++] = mContex.getString(R.string.msg_level_15);
        
        // i is reset to 0 so the same counting pattern fills Halma.RULES from the start. Four
        // entries go into indices 0 to 3, leaving i at 4, so the array needs at least four slots.
        i = 0;
        Halma.RULES[i++] = mContex.getString(R.string.halma_rule_1);
        Halma.RULES[i++] = mContex.getString(R.string.halma_rule_2);
        Halma.RULES[i++] = mContex.getString(R.string.halma_rule_3);
        Halma.RULES[i++] = mContex.getString(R.string.halma_rule_4);
		
        // Placed last so the instance cancel label is the same string already in Env.CMD_CANCEL
        // and MyMenu.CANCEL.
        m_cancel = Env.CMD_CANCEL;
	}
	
	/**
	 * Gives the shared text-to-speech object its localized welcome phrase. MyTextToSpeech.me()
	 * must return an object with a non-null m_welcome when this is called, or a
	 * NullPointerException follows.
	 */
	public void loadPhrases() {
		MyTextToSpeech.me().m_welcome.set(mContex.getString(R.string.pharse_welcome));
	}
	
	/**
	 * Attaches the "wait" picture from the stone image set to entry 14 of Message._messages. Both
	 * ImageStones.me and that array entry must exist first, so callers must run this only after
	 * the images are loaded and Message.init() has built the entries.
	 */
	public void setImagesForMsg() {
		Message._messages[14].m_image = ImageStones.me.getItemWait();
	}

    /**
     * Refreshes the display names of categories and games from resources so they follow the
     * current language. It has to run again after every language change, because setName stores
     * the string it receives and does not look it up again later.
     */
    public void onNewLanguage() {

		// The category calls have no null checks, so XO.me and every category getter must return a
		// live object here. Any missing category throws NullPointerException and leaves the names
		// that follow unchanged.
		XO.me.getCategoryRace().setName(mContex.getString(R.string.race_games));
		XO.me.getCategoryChess().setName(mContex.getString(R.string.chess_games));
		XO.me.getCategoryCheckers().setName(mContex.getString(R.string.checkers_games));
		XO.me.getCategoryCheckerLBoard().setName(mContex.getString(R.string.checkers_large_board));
		XO.me.getCategoryCheckersNDiag().setName(mContex.getString(R.string.checkers_non_diag_games));
		XO.me.getCategoryCheckers6().setName(mContex.getString(R.string.checkers_games_6));
		XO.me.getCategoryCheckersAnti().setName(mContex.getString(R.string.checkers_games_anti));
		XO.me.getCategory5Row().setName(mContex.getString(R.string.five_to_row_games));
		XO.me.getCategory4Row().setName(mContex.getString(R.string.four_to_row_games));
		XO.me.getCategoryOthello().setName(mContex.getString(R.string.othello_games));
		XO.me.getCategoryGo().setName(mContex.getString(R.string.go_games));
		XO.me.getCategoryStalemate().setName(mContex.getString(R.string.stalemate_games));
		XO.me.getCategoryPuzzle().setName(mContex.getString(R.string.puzzle));
		XO.me.getCategoryUnequalForce().setName(mContex.getString(R.string.unequal_force_games));
		XO.me.getCategoryMisc().setName(mContex.getString(R.string.misc_games));
		XO.me.getCategory2Step().setName(mContex.getString(R.string.checkers_games_doublemove));
		XO.me.getCategoryCheckersMdrn().setName(mContex.getString(R.string.checkers_games_modern));
		XO.me.getCategoryCamelot().setName(mContex.getString(R.string.camelot_games));
		
		// Each game field on AXO.axo is checked for null before it is renamed, because only games
		// that have been created are present. A missing game is skipped quietly and keeps no name
		// until it exists and this method runs again.
		if (AXO.axo.m_amazons != null) AXO.axo.m_amazons.setName(mContex.getString(R.string.game_amazons));
		if (AXO.axo.m_abalone != null) AXO.axo.m_abalone.setName(mContex.getString(R.string.game_abalone));
		if (AXO.axo.m_aboyne != null) AXO.axo.m_aboyne.setName(mContex.getString(R.string.game_aboyne));
		if (AXO.axo.m_ataxx != null) AXO.axo.m_ataxx.setName(mContex.getString(R.string.game_ataxx));
		if (AXO.axo.m_barrier != null) AXO.axo.m_barrier.setName(mContex.getString(R.string.game_barrier));
		if (AXO.axo.m_blackBox != null) AXO.axo.m_blackBox.setName(mContex.getString(R.string.game_black_box));
		if (AXO.axo.m_bluenile != null) AXO.axo.m_bluenile.setName(mContex.getString(R.string.game_bluenile));
		if (AXO.axo.m_breakthrough != null) AXO.axo.m_breakthrough.setName(mContex.getString(R.string.game_breakthrough));
		if (AXO.axo.m_breakthru != null) AXO.axo.m_breakthru.setName(mContex.getString(R.string.game_breakthru));
		// Some checkers variants also get a short name. A rule set and its giveaway or two-step
		// variants are given the same short-name resource, so they share an abbreviation while
		// their full names differ.
		if (AXO.axo.m_brazilianCheckers != null) {AXO.axo.m_brazilianCheckers.setName(mContex.getString(R.string.game_br_checkers)); AXO.axo.m_brazilianCheckers.setShortName(mContex.getString(R.string.game_short_br_checkers));}
		if (AXO.axo.m_brazilianGiveaway != null) {AXO.axo.m_brazilianGiveaway.setName(mContex.getString(R.string.game_br_checkers_giveaway)); AXO.axo.m_brazilianGiveaway.setShortName(mContex.getString(R.string.game_short_br_checkers));}
		if (AXO.axo.m_brazilianCheckers2Stp != null) {AXO.axo.m_brazilianCheckers2Stp.setName(mContex.getString(R.string.game_br_checkers_2step)); AXO.axo.m_brazilianCheckers2Stp.setShortName(mContex.getString(R.string.game_short_br_checkers));}
		if (AXO.axo.m_canadianCheckers != null) {AXO.axo.m_canadianCheckers.setName(mContex.getString(R.string.game_cn_checkers)); AXO.axo.m_canadianCheckers.setShortName(mContex.getString(R.string.game_short_cn_checkers));}
		if (AXO.axo.m_canadaGiveaway != null) {AXO.axo.m_canadaGiveaway.setName(mContex.getString(R.string.game_cn_checkers_giveaway)); AXO.axo.m_canadaGiveaway.setShortName(mContex.getString(R.string.game_short_cn_checkers));}
		if (AXO.axo.m_camelot != null) AXO.axo.m_camelot.setName(mContex.getString(R.string.game_camelot));
		if (AXO.axo.m_cam != null) AXO.axo.m_cam.setName(mContex.getString(R.string.game_cam));
		if (AXO.axo.m_camette != null) AXO.axo.m_camette.setName(mContex.getString(R.string.game_camette));
		if (AXO.axo.m_chivalry != null) AXO.axo.m_chivalry.setName(mContex.getString(R.string.game_chivalry));
		if (AXO.axo.m_catsdogs != null) AXO.axo.m_catsdogs.setName(mContex.getString(R.string.game_catsdogs));
		if (AXO.axo.m_cavalieri_all_assalto != null) AXO.axo.m_cavalieri_all_assalto.setName(mContex.getString(R.string.game_cavalieri_all_assalto));
		if (AXO.axo.m_chess != null) AXO.axo.m_chess.setName(mContex.getString(R.string.game_chess));
		if (AXO.axo.m_xiangqi != null) AXO.axo.m_xiangqi.setName(mContex.getString(R.string.game_xiangqi));
		if (AXO.axo.m_clobber != null) AXO.axo.m_clobber.setName(mContex.getString(R.string.game_clobber));
		// Croda and Dameo use the same resource for their full and short names, so both labels
		// show the same text.
		if (AXO.axo.m_croda != null) {AXO.axo.m_croda.setName(mContex.getString(R.string.game_croda));AXO.axo.m_croda.setShortName(mContex.getString(R.string.game_croda));}
		if (AXO.axo.m_checkers != null) {AXO.axo.m_checkers.setName(mContex.getString(R.string.game_checkers)); AXO.axo.m_checkers.setShortName(mContex.getString(R.string.game_short_checkers));}
		if (AXO.axo.m_checkersGiveAway != null) {AXO.axo.m_checkersGiveAway.setName(mContex.getString(R.string.game_checkers_giveaway)); AXO.axo.m_checkersGiveAway.setShortName(mContex.getString(R.string.game_short_checkers));}
		if (AXO.axo.m_dameo != null) {AXO.axo.m_dameo.setName(mContex.getString(R.string.game_dameo)); AXO.axo.m_dameo.setShortName(mContex.getString(R.string.game_dameo));}
		if (AXO.axo.m_diagCheckers != null) {AXO.axo.m_diagCheckers.setName(mContex.getString(R.string.game_dg_checkers));AXO.axo.m_diagCheckers.setShortName(mContex.getString(R.string.game_short_dg_checkers));}
		if (AXO.axo.m_diagGiveaway != null) {AXO.axo.m_diagGiveaway.setName(mContex.getString(R.string.game_dg_giveaway));AXO.axo.m_diagGiveaway.setShortName(mContex.getString(R.string.game_short_dg_checkers));}
		if (AXO.axo.m_entropy != null) AXO.axo.m_entropy.setName(mContex.getString(R.string.game_entropy));
		if (AXO.axo.m_filipino != null) {AXO.axo.m_filipino.setName(mContex.getString(R.string.game_filipino_checkers)); AXO.axo.m_filipino.setShortName(mContex.getString(R.string.game_short_filipino_checkers));}
		if (AXO.axo.m_gomoku != null) AXO.axo.m_gomoku.setName(mContex.getString(R.string.game_gomoku));
		if (AXO.axo.m_internationalCheckers != null) {AXO.axo.m_internationalCheckers.setName(mContex.getString(R.string.game_in_checkers)); AXO.axo.m_internationalCheckers.setShortName(mContex.getString(R.string.game_short_in_checkers));}
		if (AXO.axo.m_internationalGiveaway != null) {AXO.axo.m_internationalGiveaway.setName(mContex.getString(R.string.game_in_checkers_giveaway)); AXO.axo.m_internationalGiveaway.setShortName(mContex.getString(R.string.game_short_in_checkers));}
		if (AXO.axo.m_italianCheckers != null) {AXO.axo.m_italianCheckers.setName(mContex.getString(R.string.game_it_checkers));AXO.axo.m_italianCheckers.setShortName(mContex.getString(R.string.game_short_it_checkers));}
		if (AXO.axo.m_italianGiveaway != null) {AXO.axo.m_italianGiveaway.setName(mContex.getString(R.string.game_it_checkers_giveaway));AXO.axo.m_italianGiveaway.setShortName(mContex.getString(R.string.game_short_it_checkers));}
		if (AXO.axo.m_halma != null) AXO.axo.m_halma.setName(mContex.getString(R.string.game_halma));
		if (AXO.axo.m_hexagon != null) AXO.axo.m_hexagon.setName(mContex.getString(R.string.game_hexagon));
		if (AXO.axo.m_malaysiaCheckers != null) {AXO.axo.m_malaysiaCheckers.setName(mContex.getString(R.string.game_malaysia_checkers));AXO.axo.m_malaysiaCheckers.setShortName(mContex.getString(R.string.game_short_malaysia_checkers));}
		if (AXO.axo.m_musketeers != null) AXO.axo.m_musketeers.setName(mContex.getString(R.string.game_musketeers));
		if (AXO.axo.m_nard != null) AXO.axo.m_nard.setName(mContex.getString(R.string.game_nard));
		if (AXO.axo.m_ossetian != null) {AXO.axo.m_ossetian.setName(mContex.getString(R.string.game_ossetian_checkers));AXO.axo.m_ossetian.setShortName(mContex.getString(R.string.game_short_ossetian_checkers));}
		if (AXO.axo.m_othello != null) AXO.axo.m_othello.setName(mContex.getString(R.string.game_othello));
		if (AXO.axo.m_reverseothello != null) AXO.axo.m_reverseothello.setName(mContex.getString(R.string.game_anti_othello));
		if (AXO.axo.m_portugueseCheckers != null) {AXO.axo.m_portugueseCheckers.setName(mContex.getString(R.string.game_pr_checkers));AXO.axo.m_portugueseCheckers.setShortName(mContex.getString(R.string.game_short_pr_checkers));}
		if (AXO.axo.m_portugueseGiveaway != null) {AXO.axo.m_portugueseGiveaway.setName(mContex.getString(R.string.game_pr_checkers_giveaway));AXO.axo.m_portugueseGiveaway.setShortName(mContex.getString(R.string.game_short_pr_checkers));}
		if (AXO.axo.m_poolCheckers != null) {AXO.axo.m_poolCheckers.setName(mContex.getString(R.string.game_pool_checkers));AXO.axo.m_poolCheckers.setShortName(mContex.getString(R.string.game_short_pool_checkers));}
		if (AXO.axo.m_poolGiveaway != null) {AXO.axo.m_poolGiveaway.setName(mContex.getString(R.string.game_pool_checkers_giveaway)); AXO.axo.m_poolGiveaway.setShortName(mContex.getString(R.string.game_short_pool_checkers));}
		if (AXO.axo.m_pente != null) AXO.axo.m_pente.setName(mContex.getString(R.string.game_pente));
		if (AXO.axo.m_keryopente != null) AXO.axo.m_keryopente.setName(mContex.getString(R.string.game_keryo_pente));
		if (AXO.axo.m_renju != null) AXO.axo.m_renju.setName(mContex.getString(R.string.game_renju));
		if (AXO.axo.m_stack4 != null) AXO.axo.m_stack4.setName(mContex.getString(R.string.game_stack4));
		if (AXO.axo.m_stack4x4 != null) AXO.axo.m_stack4x4.setName(mContex.getString(R.string.game_stack4x));
		if (AXO.axo.m_anti_stack4 != null) AXO.axo.m_anti_stack4.setName(mContex.getString(R.string.game_anti_stack4));
		if (AXO.axo.m_connectris != null) AXO.axo.m_connectris.setName(mContex.getString(R.string.game_connectris));
		if (AXO.axo.m_hip != null) AXO.axo.m_hip.setName(mContex.getString(R.string.game_hip));
		if (AXO.axo.m_loa != null) AXO.axo.m_loa.setName(mContex.getString(R.string.game_loa));
		if (AXO.axo.m_foa != null) AXO.axo.m_foa.setName(mContex.getString(R.string.game_foa));
		if (AXO.axo.m_tablut != null) AXO.axo.m_tablut.setName(mContex.getString(R.string.game_tablut));
		if (AXO.axo.m_atariGo != null) AXO.axo.m_atariGo.setName(mContex.getString(R.string.game_capturing_go));
		if (AXO.axo.m_taktik != null) AXO.axo.m_taktik.setName(mContex.getString(R.string.game_taktik));
		if (AXO.axo.m_annexation != null) AXO.axo.m_annexation.setName(mContex.getString(R.string.game_annexation));
		if (AXO.axo.m_macBeth != null) AXO.axo.m_macBeth.setName(mContex.getString(R.string.game_macbeth));
		if (AXO.axo.m_quadWrangle != null) AXO.axo.m_quadWrangle.setName(mContex.getString(R.string.game_quadwrangle));
		if (AXO.axo.m_berolinaChess != null) AXO.axo.m_berolinaChess.setName(mContex.getString(R.string.game_berolina_chess));
		if (AXO.axo.m_berolina_revenge != null) AXO.axo.m_berolina_revenge.setName(mContex.getString(R.string.game_berolina_revenge));
		if (AXO.axo.m_russianCheckers != null) {AXO.axo.m_russianCheckers.setName(mContex.getString(R.string.game_rs_checkers));AXO.axo.m_russianCheckers.setShortName(mContex.getString(R.string.game_short_rs_checkers));}
		if (AXO.axo.m_russianGiveAway != null) {AXO.axo.m_russianGiveAway.setName(mContex.getString(R.string.game_rs_give_away)); AXO.axo.m_russianGiveAway.setShortName(mContex.getString(R.string.game_short_rs_give_away));}
		if (AXO.axo.m_spanishCheckers != null) {AXO.axo.m_spanishCheckers.setName(mContex.getString(R.string.game_sp_checkers));AXO.axo.m_spanishCheckers.setShortName(mContex.getString(R.string.game_short_sp_checkers));}
		if (AXO.axo.m_spanishGiveAway != null) {AXO.axo.m_spanishGiveAway.setName(mContex.getString(R.string.game_sp_checkers_giveaway));AXO.axo.m_spanishGiveAway.setShortName(mContex.getString(R.string.game_short_sp_checkers));}
		if (AXO.axo.m_sparseCheckers != null) {AXO.axo.m_sparseCheckers.setName(mContex.getString(R.string.game_sparse));AXO.axo.m_sparseCheckers.setShortName(mContex.getString(R.string.game_short_sparse));}
		if (AXO.axo.m_crowdedCheckers != null) {AXO.axo.m_crowdedCheckers.setName(mContex.getString(R.string.game_crowded));AXO.axo.m_crowdedCheckers.setShortName(mContex.getString(R.string.game_short_crowded));}
		if (AXO.axo.m_sriLankaCheckers != null) {AXO.axo.m_sriLankaCheckers.setName(mContex.getString(R.string.game_sri_lanka_checkers)); AXO.axo.m_sriLankaCheckers.setShortName(mContex.getString(R.string.game_short_sri_lanka_checkers));}
		if (AXO.axo.m_turkishCheckers != null) {AXO.axo.m_turkishCheckers.setName(mContex.getString(R.string.game_tr_checkers)); AXO.axo.m_turkishCheckers.setShortName(mContex.getString(R.string.game_short_tr_checkers));}
		if (AXO.axo.m_thaiCheckers != null) {AXO.axo.m_thaiCheckers.setName(mContex.getString(R.string.game_th_checkers)); AXO.axo.m_thaiCheckers.setShortName(mContex.getString(R.string.game_short_th_checkers));}
		if (AXO.axo.m_thaiGiveawy != null) {AXO.axo.m_thaiGiveawy.setName(mContex.getString(R.string.game_th_checkers_giveaway)); AXO.axo.m_thaiGiveawy.setShortName(mContex.getString(R.string.game_short_th_checkers));}
		if (AXO.axo.m_troll != null) AXO.axo.m_troll.setName(mContex.getString(R.string.game_troll));
		if (AXO.axo.m_shogi != null) AXO.axo.m_shogi.setName(mContex.getString(R.string.game_shogi));
		if (AXO.axo.m_foxHounds != null) AXO.axo.m_foxHounds.setName(mContex.getString(R.string.game_fox_hounds));
		if (AXO.axo.m_foxGeese != null) AXO.axo.m_foxGeese.setName(mContex.getString(R.string.game_fox_geese));
		if (AXO.axo.m_80CellsCheckers != null) {AXO.axo.m_80CellsCheckers.setName(mContex.getString(R.string.game_80_checkers)); AXO.axo.m_80CellsCheckers.setShortName(mContex.getString(R.string.game_short_80_checkers));}
		if (AXO.axo.m_80CellsGiveaway != null) {AXO.axo.m_80CellsGiveaway.setName(mContex.getString(R.string.game_80_giveaway)); AXO.axo.m_80CellsGiveaway.setShortName(mContex.getString(R.string.game_short_80_checkers));}
		if (AXO.axo.m_germanCheckers != null) {AXO.axo.m_germanCheckers.setName(mContex.getString(R.string.game_german_checkers)); AXO.axo.m_germanCheckers.setShortName(mContex.getString(R.string.game_short_german_checkers));}
		if (AXO.axo.m_germanGiveaway != null) {AXO.axo.m_germanGiveaway.setName(mContex.getString(R.string.game_german_checkers_giveaway)); AXO.axo.m_germanGiveaway.setShortName(mContex.getString(R.string.game_short_german_checkers));}
		// Puzzle and single-player entries are renamed the same way; each is null-checked like the
		// board games above.
		if (AXO.axo.m_puzzle15 != null) AXO.axo.m_puzzle15.setName(mContex.getString(R.string.game_puzzle_15));
		if (AXO.axo.m_puzzle16 != null) AXO.axo.m_puzzle16.setName(mContex.getString(R.string.game_puzzle_16));
		if (AXO.axo.m_mine != null) AXO.axo.m_mine.setName(mContex.getString(R.string.game_mine));
		if (AXO.axo.m_peg != null) AXO.axo.m_peg.setName(mContex.getString(R.string.game_peg));
		if (AXO.axo.m_matchingpairs != null) AXO.axo.m_matchingpairs.setName(mContex.getString(R.string.game_matchingpairs));
		if (AXO.axo.m_samegame != null) AXO.axo.m_samegame.setName(mContex.getString(R.string.game_samegame));
		
		if (AXO.axo.m_hexdame != null) AXO.axo.m_hexdame.setName(mContex.getString(R.string.game_hexdame));
		if (AXO.axo.m_pskovCheckers != null) AXO.axo.m_pskovCheckers.setName(mContex.getString(R.string.game_pskov_checkers));
		
		if (AXO.axo.m_sudoku != null) AXO.axo.m_sudoku.setName(mContex.getString(R.string.game_sudoku));
		if (AXO.axo.m_dotsBoxes != null) AXO.axo.m_dotsBoxes.setName(mContex.getString(R.string.game_dots_boxes));
		if (AXO.axo.m_knightPanic != null) AXO.axo.m_knightPanic.setName(mContex.getString(R.string.game_knight_panic));
		if (AXO.axo.m_desdemona != null) AXO.axo.m_desdemona.setName(mContex.getString(R.string.game_desdemona));
		if (AXO.axo.m_unblock != null) AXO.axo.m_unblock.setName(mContex.getString(R.string.game_unblock));
		if (AXO.axo.m_sokoban != null) AXO.axo.m_sokoban.setName(mContex.getString(R.string.game_sokoban));
		if (AXO.axo.m_backgammon != null) AXO.axo.m_backgammon.setName(mContex.getString(R.string.game_backgammon));

		// Later additions follow the same null-checked pattern. Most take only a full name; some
		// checkers variants also set a short name.
		if (AXO.axo.m_armenianCheckers != null) {AXO.axo.m_armenianCheckers.setName(mContex.getString(R.string.game_ar_checkers));AXO.axo.m_armenianCheckers.setShortName(mContex.getString(R.string.game_short_ar_checkers));}
		if (AXO.axo.m_blueGray != null) AXO.axo.m_blueGray.setName(mContex.getString(R.string.game_bluegray));
		if (AXO.axo.m_freedom != null) AXO.axo.m_freedom.setName(mContex.getString(R.string.game_freedom));
		if (AXO.axo.m_czechChecker != null) {AXO.axo.m_czechChecker.setName(mContex.getString(R.string.game_czech_checkers));AXO.axo.m_czechChecker.setShortName(mContex.getString(R.string.game_short_czech_checkers));}
		if (AXO.axo.m_northCheckers != null) AXO.axo.m_northCheckers.setName(mContex.getString(R.string.game_north_checkers));
		if (AXO.axo.m_russian2SCheckers != null) {AXO.axo.m_russian2SCheckers.setName(mContex.getString(R.string.game_russian_2step_checkers));AXO.axo.m_russian2SCheckers.setShortName(mContex.getString(R.string.game_short_rs_checkers));}
		if (AXO.axo.m_brazilianCheckers2Stp != null) {AXO.axo.m_brazilianCheckers2Stp.setName(mContex.getString(R.string.game_br_checkers_2step));AXO.axo.m_brazilianCheckers2Stp.setShortName(mContex.getString(R.string.game_short_br_checkers));}
		if (AXO.axo.m_knightTour != null) {AXO.axo.m_knightTour.setName(mContex.getString(R.string.game_knight_tour));}
		if (AXO.axo.m_isola != null) {AXO.axo.m_isola.setName(mContex.getString(R.string.game_isola));}
	}
	
	/**
	 * Stores the base class's move-selection time on the current board before AXO handles the
	 * touch, so any selection logic inside AXO.axo.onClick reads the up-to-date value. Both point
	 * pairs are passed on unchanged.
	 */
	@Override
	  public void onClick(float x1, float y1, float x2, float y2) {
		Board b = Board.getBoard();
		b.setSelectionTime(m_moveSelecttionTime);
		AXO.axo.onClick(x1, y1, x2, y2);
	}
	
	// Switches between the small and the large board depending on the zoom ratio
	@Override
	public void onNewScale(float scale, float ratio) {
		// Example: a ratio of 0.8 with the large board active switches to the small board and
		// redraws. A ratio of 0.8 with the small board already active returns at once. A ratio of
		// 1.3 does the opposite, and exactly 1 does nothing.
		Board b = Board.getBoard();
		if (ratio < 1) {
			// The early returns on this branch and the one below mean size recalculation and
			// redraw only happen when the board size actually changes, not on every zoom event in
			// the same direction.
			if (!b.isLarge()) return;
			b.setLargeBoard(false);
		} else if (ratio == 1) {
			return;
		} else {
			if (b.isLarge()) return;
			b.setLargeBoard(true);
		}
		
		// The size must be recalculated after setLargeBoard and before the redraw flag is set;
		// otherwise the next redraw would lay out the board with the old size.
		b.calculateSize();
		b.setRedrawBoard(1);
		XO.me.getEnv().redraw(0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The base class's dispatchDraw runs first, and the engine then draws on top of it at the
		// view's current width and height, so the engine output appears above anything drawn by
		// that call.
		super.dispatchDraw(canvas);
		AXO.axo.draw(canvas, getWidth(), getHeight());
	}

	@Override
	public void onInitSounds(SoundManager soundManager) {
		// Registers eight sound ids, 0 to 7, with raw audio resources. The engine plays sounds by
		// these ids, so changing a number here changes which sound a given game event plays.
		m_soundManager.addSound(0, R.raw.start);
		m_soundManager.addSound(1, R.raw.chimes);
	    m_soundManager.addSound(2, R.raw.tada);
	    m_soundManager.addSound(3, R.raw.oops);
	    m_soundManager.addSound(4, R.raw.oops);
	    m_soundManager.addSound(5, R.raw.roll);
	    m_soundManager.addSound(6, R.raw.kills);
	    m_soundManager.addSound(7, R.raw.turnboard);
	}
	
	@Override
	protected boolean updatePhysics() {
		boolean res = false;
		XO xo = XO.me;
	
		 Board b = xo.getBoard();
	     // No board, or a hidden board, returns false at once, so no animation state is read while
	     // there is nothing on screen.
	     if (b == null || !b.isVisible()) return res;
	     if (b.isAnimationRunning()) {
	          m_isUpdateRect = b.getUpdatedRect(m_updateRect);
	          res = true;
	     }
	     
	     return res;
	}
	
	@Override
	protected boolean gameOver() {
		return false;
	}
	
	@Override
	protected void initialize() {
	}
	
	@Override
	public void onYes(String msgAsk, String titleAsk, int mode) {
		XO xo = XO.me;
		if (xo.onAsk(mode)) {
			// saveMe must come before killProcess, because nothing runs after the process is
			// killed; in the other order, unsaved state would be lost.
			MainActivity.me().saveMe();
        	android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}

	@Override
	public void onConfirm(String prompt, int mode) {
		XO xo = XO.me;
		xo.onConfirm(prompt, mode);
	}

}
