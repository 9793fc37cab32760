/*
 * Maps numeric image requests from the game framework to Android drawable resource ids and loads
 * them. Static int tables hold the ids. One table holds UI icons read by position. Many parallel
 * tables hold piece images that differ by side, size and alternate artwork. getXImage reads the
 * icon table directly, while getStoneImage first picks one piece table from the stone code and the
 * bits of index, then reads the entry at position type. Both methods put the loaded image in
 * img.m_image through BaseAndroidGame.me().getImage.
 */
package com.raltero.xo.free;

import com.raltero.ser.BaseAndroidGame;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.ImageStones;

/**
 * Overrides the two image lookups of ImageStones and holds no instance fields, so its results
 * depend only on the static tables below and the arguments.
 */
public class MyImageStones extends ImageStones
{
	/**
	 * Icon table indexed directly by the index passed to getXImage, so an entry's position is its
	 * icon number, and inserting or removing an entry shifts every later icon. Position 0 holds 0
	 * rather than a resource id. Some drawables (back, delete, landscape) appear at two positions,
	 * and removing one copy would still shift the numbers after it.
	 */
	static int []m_pathToIcons = 
	{
		0,
		R.drawable.back,
		R.drawable.item,
		R.drawable.closed_box,
		R.drawable.open_box,
		R.drawable.cancel,
		R.drawable.exit,
		R.drawable.wait,
		R.drawable.xo,
		R.drawable.icon,
		R.drawable.check,
		R.drawable.delete,
		R.drawable.web,
		R.drawable.target,
		R.drawable.book,
		R.drawable.move,

		R.drawable.min0_5,
		R.drawable.min1,
		R.drawable.min1_5,
		R.drawable.min2,
		R.drawable.min5,
		R.drawable.min10,

		R.drawable.n1,
		R.drawable.n2,
		R.drawable.n3,
		R.drawable.n4,
		R.drawable.n5,
		R.drawable.n6,
		R.drawable.n7,
		R.drawable.n8,
		R.drawable.n9,
		R.drawable.n10,
		R.drawable.n11,
		R.drawable.n12,
		R.drawable.n13,
		R.drawable.n14,
		R.drawable.n15,

		R.drawable.dice,
		R.drawable.dice1,
		R.drawable.dice2,
		R.drawable.dice3,
		R.drawable.dice4,
		R.drawable.dice5,
		R.drawable.dice6,

		R.drawable.dice1_ds,
		R.drawable.dice2_ds,
		R.drawable.dice3_ds,
		R.drawable.dice4_ds,
		R.drawable.dice5_ds,
		R.drawable.dice6_ds,

		R.drawable.up,
		R.drawable.down,
		R.drawable.left,
		R.drawable.right,
		
		R.drawable.scheme_sea ,
		R.drawable.scheme_desert ,
		R.drawable.scheme_forest ,
		R.drawable.scheme_snow ,
		R.drawable.scheme_wood ,
        
		R.drawable.musketeers,
		R.drawable.soldier,
		R.drawable.cat ,
		R.drawable.dog,
		R.drawable.fox ,
		R.drawable.goose ,

		R.drawable.computer,
		R.drawable.man,
		R.drawable.man_man,
		R.drawable.man_computer,
		R.drawable.computer_man,
		R.drawable.computer_computer,

		R.drawable.hex,
		R.drawable.orientation,
		R.drawable.portrait,
		R.drawable.landscape,
		R.drawable.landscape,
		R.drawable.small,
		R.drawable.from_top_to_down,
		R.drawable.from_down_to_top,
		R.drawable.talk,
		R.drawable.face_win,
		R.drawable.face_lose,
		R.drawable.why,
		R.drawable.advise,
		
		R.drawable.first,
		R.drawable.first_disable,
		R.drawable.back,
		R.drawable.next,
		R.drawable.next_disable,
		R.drawable.last,
		R.drawable.last_disable,
		R.drawable.prev,
		R.drawable.prev_disable,
		R.drawable.restart,
		R.drawable.summary,
		R.drawable.save,
		R.drawable.delete,
		R.drawable.mine,
		R.drawable.mine_small,
		R.drawable.mine_tiny,
		R.drawable.flag,
		R.drawable.flag_rs,
		R.drawable.flag_uk,
		R.drawable.default_image,
		R.drawable.random,
		R.drawable.restore_default,
		R.drawable.update,
		R.drawable.clear,
		R.drawable.change_player,
		R.drawable.board_size,
		R.drawable.jump_block,
		R.drawable.jump_stone,
		R.drawable.jump_free,
		R.drawable.rules,
		R.drawable.block,
		R.drawable.a_gomoku,
		R.drawable.t_gomoku,
		R.drawable.g_gomoku,
		R.drawable.level,
		R.drawable.cross,
		R.drawable.plus,
		R.drawable.fireplace,
		R.drawable.pyramid,
		R.drawable.arrow,
		R.drawable.double_arrow,
		R.drawable.diamond,
		R.drawable.solitaire,
		R.drawable.loa_classic,
		R.drawable.loa_scr_eggs,
		R.drawable.death,
		R.drawable.setup,
		R.drawable.abalone_first_top,
		R.drawable.abalone_setup_classic,
		R.drawable.abalone_setup_belgian,
		R.drawable.abalone_setup_dutch,
		R.drawable.abalone_setup_face_face,
		R.drawable.abalone_setup_fujiama,
		R.drawable.abalone_setup_german,
		R.drawable.abalone_setup_snake,
		R.drawable.abalone_setup_snake_2,
		R.drawable.abalone_setup_swiss,
		R.drawable.abalone_setup_wall,
		R.drawable.single_move,
		R.drawable.double_move,
		R.drawable.engine,
		R.drawable.speak,
		R.drawable.stop,
		R.drawable.undo,
		R.drawable.sokoban,
		R.drawable.sokoban_small,
		R.drawable.sokoban_large,
		R.drawable.treausure,
		R.drawable.treausure_small,
		R.drawable.treausure_large,
		R.drawable.info,
		R.drawable.warning,
		R.drawable.quote,
		R.drawable.tips,
		R.drawable.hand,
		R.drawable.pillarsofhercules,
		R.drawable.trident,
		R.drawable.stairs,
		R.drawable.ball_columns,
		R.drawable.plant,
		R.drawable.dama_classic,
		R.drawable.wood_light,
		R.drawable.wood_dark,
		R.drawable.wood_border,
		R.drawable.blue_light,
		R.drawable.blue_dark,
		R.drawable.blue_border,
		R.drawable.green_light,
		R.drawable.green_dark,
		R.drawable.green_border,
		R.drawable.snow_light,
		R.drawable.snow_dark,
		R.drawable.snow_border,
		R.drawable.sand_light,
		R.drawable.sand_dark,
		R.drawable.sand_toolbar,
		};
	static int []m_pathToX = 
	{
		R.drawable.checker_black,
		R.drawable.checker_king_black,
		R.drawable.w_pawn,
		R.drawable.w_bishop,
		R.drawable.w_knight,
		R.drawable.w_rook,
		R.drawable.w_queen,
		R.drawable.w_king,
		R.drawable.gp,
		R.drawable.gl,
		R.drawable.gn,
		R.drawable.gs,
		R.drawable.gg,
		R.drawable.gb,
		R.drawable.gr,
		R.drawable.gk,
		R.drawable.gpp,
		R.drawable.gpl,
		R.drawable.gpn,
		R.drawable.gps,
		R.drawable.gpb,
		R.drawable.gpr,
		R.drawable.xiangqi_pawn_w_china,
		R.drawable.xiangqi_minister_w_china,
		R.drawable.xiangqi_advisor_w_china,
		R.drawable.xiangqi_horse_w_china,
		R.drawable.xiangqi_cannon_w_china,
		R.drawable.xiangqi_chariots_w_china,
		R.drawable.xiangqi_general_w_china
	};
	/**
	 * Alternate set picked by bit 0x10 of index at normal size. The first eight entries match
	 * m_pathToX, positions 8–21 use the _e variants, and 22–28 use the xiangqi images without the
	 * _china suffix.
	 */
	static int []m_pathToX1 = 
	{
		R.drawable.checker_black,
		R.drawable.checker_king_black,
		R.drawable.w_pawn,
		R.drawable.w_bishop,
		R.drawable.w_knight,
		R.drawable.w_rook,
		R.drawable.w_queen,
		R.drawable.w_king,
		R.drawable.gp_e,
		R.drawable.gl_e,
		R.drawable.gn_e,
		R.drawable.gs_e,
		R.drawable.gg_e,
		R.drawable.gb_e,
		R.drawable.gr_e,
		R.drawable.gk_e,
		R.drawable.gpp_e,
		R.drawable.gpl_e,
		R.drawable.gpn_e,
		R.drawable.gps_e,
		R.drawable.gpb_e,
		R.drawable.gpr_e,
		R.drawable.xiangqi_pawn_w,
		R.drawable.xiangqi_minister_w,
		R.drawable.xiangqi_advisor_w,
		R.drawable.xiangqi_horse_w,
		R.drawable.xiangqi_cannon_w,
		R.drawable.xiangqi_chariots_w,
		R.drawable.xiangqi_general_w
	};
	/**
	 * Second alternate set picked by bit 0x20. It differs from m_pathToX1 only in the xiangqi
	 * positions 22–28, which use the _w_a images. getStoneImage also returns this normal-size
	 * table when 0x20 is combined with the large bit 8.
	 */
	static int []m_pathToX2 = 
	{
		R.drawable.checker_black,
		R.drawable.checker_king_black,
		R.drawable.w_pawn,
		R.drawable.w_bishop,
		R.drawable.w_knight,
		R.drawable.w_rook,
		R.drawable.w_queen,
		R.drawable.w_king,
		R.drawable.gp_e,
		R.drawable.gl_e,
		R.drawable.gn_e,
		R.drawable.gs_e,
		R.drawable.gg_e,
		R.drawable.gb_e,
		R.drawable.gr_e,
		R.drawable.gk_e,
		R.drawable.gpp_e,
		R.drawable.gpl_e,
		R.drawable.gpn_e,
		R.drawable.gps_e,
		R.drawable.gpb_e,
		R.drawable.gpr_e,
		R.drawable.xiangqi_pawn_w_a,
		R.drawable.xiangqi_minister_w_a,
		R.drawable.xiangqi_advisor_w_a,
		R.drawable.xiangqi_horse_w_a,
		R.drawable.xiangqi_cannon_w_a,
		R.drawable.xiangqi_chariots_w_a,
		R.drawable.xiangqi_general_w_a
	};
	/**
	 * Normal-size images for stone 1, position for position the counterpart of m_pathToX, so the
	 * same type yields the matching piece of the other side.
	 */
	static int []m_pathToO = 
	{
			R.drawable.checker_white,
			R.drawable.checker_king_white,
			R.drawable.b_pawn,
			R.drawable.b_bishop,
			R.drawable.b_knight,
			R.drawable.b_rook,
			R.drawable.b_queen,
			R.drawable.b_king,
			R.drawable.sp,
			R.drawable.sl,
			R.drawable.sn,
			R.drawable.ss,
			R.drawable.sg,
			R.drawable.sb,
			R.drawable.sr,
			R.drawable.sk,
			R.drawable.spp,
			R.drawable.spl,
			R.drawable.spn,
			R.drawable.sps,
			R.drawable.spb,
			R.drawable.spr,
			R.drawable.xiangqi_pawn_b_china,
			R.drawable.xiangqi_minister_b_china,
			R.drawable.xiangqi_advisor_b_china,
			R.drawable.xiangqi_horse_b_china,
			R.drawable.xiangqi_cannon_b_china,
			R.drawable.xiangqi_chariots_b_china,
			R.drawable.xiangqi_general_b_china
	};
	/**
	 * Stone 1 counterpart of m_pathToX1, picked by bit 0x10 at normal size.
	 */
	static int []m_pathToO1 = 
	{
			R.drawable.checker_white,
			R.drawable.checker_king_white,
			R.drawable.b_pawn,
			R.drawable.b_bishop,
			R.drawable.b_knight,
			R.drawable.b_rook,
			R.drawable.b_queen,
			R.drawable.b_king,
			R.drawable.sp_e,
			R.drawable.sl_e,
			R.drawable.sn_e,
			R.drawable.ss_e,
			R.drawable.sg_e,
			R.drawable.sb_e,
			R.drawable.sr_e,
			R.drawable.sk_e,
			R.drawable.spp_e,
			R.drawable.spl_e,
			R.drawable.spn_e,
			R.drawable.sps_e,
			R.drawable.spb_e,
			R.drawable.spr_e,
			R.drawable.xiangqi_pawn_b,
			R.drawable.xiangqi_minister_b,
			R.drawable.xiangqi_advisor_b,
			R.drawable.xiangqi_horse_b,
			R.drawable.xiangqi_cannon_b,
			R.drawable.xiangqi_chariots_b,
			R.drawable.xiangqi_general_b
	};
	/**
	 * Stone 1 counterpart of m_pathToX2, picked by bit 0x20 at normal or large size. Only the
	 * xiangqi positions 22–28 differ from m_pathToO1.
	 */
	static int []m_pathToO2 = 
	{
			R.drawable.checker_white,
			R.drawable.checker_king_white,
			R.drawable.b_pawn,
			R.drawable.b_bishop,
			R.drawable.b_knight,
			R.drawable.b_rook,
			R.drawable.b_queen,
			R.drawable.b_king,
			R.drawable.sp_e,
			R.drawable.sl_e,
			R.drawable.sn_e,
			R.drawable.ss_e,
			R.drawable.sg_e,
			R.drawable.sb_e,
			R.drawable.sr_e,
			R.drawable.sk_e,
			R.drawable.spp_e,
			R.drawable.spl_e,
			R.drawable.spn_e,
			R.drawable.sps_e,
			R.drawable.spb_e,
			R.drawable.spr_e,
			R.drawable.xiangqi_pawn_b_a,
			R.drawable.xiangqi_minister_b_a,
			R.drawable.xiangqi_advisor_b_a,
			R.drawable.xiangqi_horse_b_a,
			R.drawable.xiangqi_cannon_b_a,
			R.drawable.xiangqi_chariots_b_a,
			R.drawable.xiangqi_general_b_a
	};
	/**
	 * Read for stone 6. It has just two entries, checker and checker king, so type must be 0 or 1
	 * when this table is chosen, or the read indexes past its end.
	 */
	static int []m_pathToXKilled = 
	{
			R.drawable.checker_black_killed,
			R.drawable.checker_king_black_killed,
	};
	/**
	 * Read for stone 7, with the same two-entry limit on type as m_pathToXKilled.
	 */
	static int []m_pathToOKilled = 
	{
			R.drawable.checker_white_killed,
			R.drawable.checker_king_white_killed,
	};

	/**
	 * Small-size table for stone 0, picked by bit 2. Only the checker, chess and xiangqi positions
	 * have _small images. Positions 8–21 reuse the same gp…gpr drawables as the normal-size table.
	 */
	static int []m_pathToX_Small = 
	{
			R.drawable.checker_black_small,
			R.drawable.checker_king_black_small,
			R.drawable.w_pawn_small,
			R.drawable.w_bishop_small,
			R.drawable.w_knight_small,
			R.drawable.w_rook_small,
			R.drawable.w_queen_small,
			R.drawable.w_king_small,

			R.drawable.gp,
			R.drawable.gl,
			R.drawable.gn,
			R.drawable.gs,
			R.drawable.gg,
			R.drawable.gb,
			R.drawable.gr,
			R.drawable.gk,
			R.drawable.gpp,
			R.drawable.gpl,
			R.drawable.gpn,
			R.drawable.gps,
			R.drawable.gpb,
			R.drawable.gpr,
		
			R.drawable.xiangqi_pawn_w_china_small,
			R.drawable.xiangqi_minister_w_china_small,
			R.drawable.xiangqi_advisor_w_china_small,
			R.drawable.xiangqi_horse_w_china_small,
			R.drawable.xiangqi_cannon_w_china_small,
			R.drawable.xiangqi_chariots_w_china_small,
			R.drawable.xiangqi_general_w_china_small			
	};
	/**
	 * Small table for stone 0 with bit 0x10. Positions 8–21 reuse the unsized _e drawables, and
	 * the xiangqi positions use the plain _small images instead of _china_small. There is no small
	 * table for bit 0x20, so that bit is ignored at small size.
	 */
	static int []m_pathToX1_Small = 
	{
			R.drawable.checker_black_small,
			R.drawable.checker_king_black_small,
			R.drawable.w_pawn_small,
			R.drawable.w_bishop_small,
			R.drawable.w_knight_small,
			R.drawable.w_rook_small,
			R.drawable.w_queen_small,
			R.drawable.w_king_small,

			R.drawable.gp_e,
			R.drawable.gl_e,
			R.drawable.gn_e,
			R.drawable.gs_e,
			R.drawable.gg_e,
			R.drawable.gb_e,
			R.drawable.gr_e,
			R.drawable.gk_e,
			R.drawable.gpp_e,
			R.drawable.gpl_e,
			R.drawable.gpn_e,
			R.drawable.gps_e,
			R.drawable.gpb_e,
			R.drawable.gpr_e,
			
			R.drawable.xiangqi_pawn_w_small,
			R.drawable.xiangqi_minister_w_small,
			R.drawable.xiangqi_advisor_w_small,
			R.drawable.xiangqi_horse_w_small,
			R.drawable.xiangqi_cannon_w_small,
			R.drawable.xiangqi_chariots_w_small,
			R.drawable.xiangqi_general_w_small			
	};
	/**
	 * Small-size stone 1 counterpart of m_pathToX_Small, again reusing the unsized s* drawables at
	 * positions 8–21.
	 */
	static int []m_pathToO_Small = 
	{
				R.drawable.checker_white_small,
				R.drawable.checker_king_white_small,
				R.drawable.b_pawn_small,
				R.drawable.b_bishop_small,
				R.drawable.b_knight_small,
				R.drawable.b_rook_small,
				R.drawable.b_queen_small,
				R.drawable.b_king_small,
				
				R.drawable.sp,
				R.drawable.sl,
				R.drawable.sn,
				R.drawable.ss,
				R.drawable.sg,
				R.drawable.sb,
				R.drawable.sr,
				R.drawable.sk,
				R.drawable.spp,
				R.drawable.spl,
				R.drawable.spn,
				R.drawable.sps,
				R.drawable.spb,
				R.drawable.spr,
				
				R.drawable.xiangqi_pawn_b_china_small,
				R.drawable.xiangqi_minister_b_china_small,
				R.drawable.xiangqi_advisor_b_china_small,
				R.drawable.xiangqi_horse_b_china_small,
				R.drawable.xiangqi_cannon_b_china_small,
				R.drawable.xiangqi_chariots_b_china_small,
				R.drawable.xiangqi_general_b_china_small
	};
	/**
	 * Small stone 1 table for bit 0x10, matching m_pathToX1_Small position for position.
	 */
	static int []m_pathToO1_Small = 
	{
				R.drawable.checker_white_small,
				R.drawable.checker_king_white_small,
				R.drawable.b_pawn_small,
				R.drawable.b_bishop_small,
				R.drawable.b_knight_small,
				R.drawable.b_rook_small,
				R.drawable.b_queen_small,
				R.drawable.b_king_small,
				
				R.drawable.sp_e,
				R.drawable.sl_e,
				R.drawable.sn_e,
				R.drawable.ss_e,
				R.drawable.sg_e,
				R.drawable.sb_e,
				R.drawable.sr_e,
				R.drawable.sk_e,
				R.drawable.spp_e,
				R.drawable.spl_e,
				R.drawable.spn_e,
				R.drawable.sps_e,
				R.drawable.spb_e,
				R.drawable.spr_e,
				
				R.drawable.xiangqi_pawn_b_small,
				R.drawable.xiangqi_minister_b_small,
				R.drawable.xiangqi_advisor_b_small,
				R.drawable.xiangqi_horse_b_small,
				R.drawable.xiangqi_cannon_b_small,
				R.drawable.xiangqi_chariots_b_small,
				R.drawable.xiangqi_general_b_small
	};
	/**
	 * Two-entry small table for stone 6. Type must be 0 or 1 here too.
	 */
	static int []m_pathToXKilled_Small = 
	{
			R.drawable.checker_white_small_killed,
			R.drawable.checker_king_white_small_killed,
	};
	/**
	 * Two-entry small table for stone 7. The same 0-or-1 limit on type applies.
	 */
	static int []m_pathToOKilled_Small = 
	{
			R.drawable.checker_black_small_killed,
			R.drawable.checker_king_black_small_killed,
	};
	/**
	 * Tiny-size stone 0 table, picked by bit 4. As in the small tables, positions 8–21 keep the
	 * unsized g* drawables.
	 */
	static int []m_pathToX_Tiny = 
	{
			R.drawable.checker_black_tiny,
			R.drawable.checker_king_black_tiny,
			R.drawable.w_pawn_tiny,
			R.drawable.w_bishop_tiny,
			R.drawable.w_knight_tiny,
			R.drawable.w_rook_tiny,
			R.drawable.w_queen_tiny,
			R.drawable.w_king_tiny,

			R.drawable.gp,
			R.drawable.gl,
			R.drawable.gn,
			R.drawable.gs,
			R.drawable.gg,
			R.drawable.gb,
			R.drawable.gr,
			R.drawable.gk,
			R.drawable.gpp,
			R.drawable.gpl,
			R.drawable.gpn,
			R.drawable.gps,
			R.drawable.gpb,
			R.drawable.gpr,

			R.drawable.xiangqi_pawn_w_china_tiny,
			R.drawable.xiangqi_minister_w_china_tiny,
			R.drawable.xiangqi_advisor_w_china_tiny,
			R.drawable.xiangqi_horse_w_china_tiny,
			R.drawable.xiangqi_cannon_w_china_tiny,
			R.drawable.xiangqi_chariots_w_china_tiny,
			R.drawable.xiangqi_general_w_china_tiny			
	};
	/**
	 * Tiny stone 0 table for bit 0x10. Bit 0x20 is not checked at tiny size.
	 */
	static int []m_pathToX1_Tiny = 
	{
			R.drawable.checker_black_tiny,
			R.drawable.checker_king_black_tiny,
			R.drawable.w_pawn_tiny,
			R.drawable.w_bishop_tiny,
			R.drawable.w_knight_tiny,
			R.drawable.w_rook_tiny,
			R.drawable.w_queen_tiny,
			R.drawable.w_king_tiny,

			R.drawable.gp_e,
			R.drawable.gl_e,
			R.drawable.gn_e,
			R.drawable.gs_e,
			R.drawable.gg_e,
			R.drawable.gb_e,
			R.drawable.gr_e,
			R.drawable.gk_e,
			R.drawable.gpp_e,
			R.drawable.gpl_e,
			R.drawable.gpn_e,
			R.drawable.gps_e,
			R.drawable.gpb_e,
			R.drawable.gpr_e,
			
			R.drawable.xiangqi_pawn_w_tiny,
			R.drawable.xiangqi_minister_w_tiny,
			R.drawable.xiangqi_advisor_w_tiny,
			R.drawable.xiangqi_horse_w_tiny,
			R.drawable.xiangqi_cannon_w_tiny,
			R.drawable.xiangqi_chariots_w_tiny,
			R.drawable.xiangqi_general_w_tiny			
	};
	/**
	 * Tiny-size stone 1 counterpart of m_pathToX_Tiny, with unsized s* drawables at positions
	 * 8–21.
	 */
	static int []m_pathToO_Tiny = 
	{
				R.drawable.checker_white_tiny,
				R.drawable.checker_king_white_tiny,
				R.drawable.b_pawn_tiny,
				R.drawable.b_bishop_tiny,
				R.drawable.b_knight_tiny,
				R.drawable.b_rook_tiny,
				R.drawable.b_queen_tiny,
				R.drawable.b_king_tiny,
				
				R.drawable.sp,
				R.drawable.sl,
				R.drawable.sn,
				R.drawable.ss,
				R.drawable.sg,
				R.drawable.sb,
				R.drawable.sr,
				R.drawable.sk,
				R.drawable.spp,
				R.drawable.spl,
				R.drawable.spn,
				R.drawable.sps,
				R.drawable.spb,
				R.drawable.spr,
				
				R.drawable.xiangqi_pawn_b_china_tiny,
				R.drawable.xiangqi_minister_b_china_tiny,
				R.drawable.xiangqi_advisor_b_china_tiny,
				R.drawable.xiangqi_horse_b_china_tiny,
				R.drawable.xiangqi_cannon_b_china_tiny,
				R.drawable.xiangqi_chariots_b_china_tiny,
				R.drawable.xiangqi_general_b_china_tiny
	};
	/**
	 * Tiny stone 1 table for bit 0x10, matching m_pathToX1_Tiny position for position.
	 */
	static int []m_pathToO1_Tiny = 
	{
				R.drawable.checker_white_tiny,
				R.drawable.checker_king_white_tiny,
				R.drawable.b_pawn_tiny,
				R.drawable.b_bishop_tiny,
				R.drawable.b_knight_tiny,
				R.drawable.b_rook_tiny,
				R.drawable.b_queen_tiny,
				R.drawable.b_king_tiny,
				
				R.drawable.sp_e,
				R.drawable.sl_e,
				R.drawable.sn_e,
				R.drawable.ss_e,
				R.drawable.sg_e,
				R.drawable.sb_e,
				R.drawable.sr_e,
				R.drawable.sk_e,
				R.drawable.spp_e,
				R.drawable.spl_e,
				R.drawable.spn_e,
				R.drawable.sps_e,
				R.drawable.spb_e,
				R.drawable.spr_e,
				
				R.drawable.xiangqi_pawn_b_tiny,
				R.drawable.xiangqi_minister_b_tiny,
				R.drawable.xiangqi_advisor_b_tiny,
				R.drawable.xiangqi_horse_b_tiny,
				R.drawable.xiangqi_cannon_b_tiny,
				R.drawable.xiangqi_chariots_b_tiny,
				R.drawable.xiangqi_general_b_tiny
	};
	/**
	 * Two-entry tiny table for stone 6. Type must be 0 or 1.
	 */
	static int []m_pathToXKilled_Tiny = 
	{
			R.drawable.checker_white_tiny_killed,
			R.drawable.checker_king_white_tiny_killed,
	};
	/**
	 * Two-entry tiny table for stone 7. Type must be 0 or 1.
	 */
	static int []m_pathToOKilled_Tiny = 
	{
			R.drawable.checker_black_tiny_killed,
			R.drawable.checker_king_black_tiny_killed,
	};

	/**
	 * Large-size stone 0 table, picked by bit 8 when neither 0x10 nor 0x20 is set. Only the
	 * checker and chess positions have _large images; the rest are the normal-size drawables.
	 */
	static int []m_pathToX_Large = 
	{
			R.drawable.checker_black_large,
			R.drawable.checker_king_black_large,
			R.drawable.w_pawn_large,
			R.drawable.w_bishop_large,
			R.drawable.w_knight_large,
			R.drawable.w_rook_large,
			R.drawable.w_queen_large,
			R.drawable.w_king_large,

			R.drawable.gp,
			R.drawable.gl,
			R.drawable.gn,
			R.drawable.gs,
			R.drawable.gg,
			R.drawable.gb,
			R.drawable.gr,
			R.drawable.gk,
			R.drawable.gpp,
			R.drawable.gpl,
			R.drawable.gpn,
			R.drawable.gps,
			R.drawable.gpb,
			R.drawable.gpr,
		
			R.drawable.xiangqi_pawn_w_china,
			R.drawable.xiangqi_minister_w_china,
			R.drawable.xiangqi_advisor_w_china,
			R.drawable.xiangqi_horse_w_china,
			R.drawable.xiangqi_cannon_w_china,
			R.drawable.xiangqi_chariots_w_china,
			R.drawable.xiangqi_general_w_china			
	};
	/**
	 * Large stone 1 counterpart of m_pathToX_Large, with the same split between _large and
	 * normal-size drawables.
	 */
	static int []m_pathToO_Large = 
	{
				R.drawable.checker_white_large,
				R.drawable.checker_king_white_large,
				R.drawable.b_pawn_large,
				R.drawable.b_bishop_large,
				R.drawable.b_knight_large,
				R.drawable.b_rook_large,
				R.drawable.b_queen_large,
				R.drawable.b_king_large,
				
				R.drawable.sp,
				R.drawable.sl,
				R.drawable.sn,
				R.drawable.ss,
				R.drawable.sg,
				R.drawable.sb,
				R.drawable.sr,
				R.drawable.sk,
				R.drawable.spp,
				R.drawable.spl,
				R.drawable.spn,
				R.drawable.sps,
				R.drawable.spb,
				R.drawable.spr,
				
				R.drawable.xiangqi_pawn_b_china,
				R.drawable.xiangqi_minister_b_china,
				R.drawable.xiangqi_advisor_b_china,
				R.drawable.xiangqi_horse_b_china,
				R.drawable.xiangqi_cannon_b_china,
				R.drawable.xiangqi_chariots_b_china,
				R.drawable.xiangqi_general_b_china
	};
	/**
	 * Large stone 0 table for bit 0x10. Here positions 8–21 do have _e_large images, while the
	 * xiangqi positions reuse the normal-size ones.
	 */
	static int []m_pathToX1_Large = 
	{
			R.drawable.checker_black_large,
			R.drawable.checker_king_black_large,
			R.drawable.w_pawn_large,
			R.drawable.w_bishop_large,
			R.drawable.w_knight_large,
			R.drawable.w_rook_large,
			R.drawable.w_queen_large,
			R.drawable.w_king_large,

			R.drawable.gp_e_large,
			R.drawable.gl_e_large,
			R.drawable.gn_e_large,
			R.drawable.gs_e_large,
			R.drawable.gg_e_large,
			R.drawable.gb_e_large,
			R.drawable.gr_e_large,
			R.drawable.gk_e_large,
			R.drawable.gpp_e_large,
			R.drawable.gpl_e_large,
			R.drawable.gpn_e_large,
			R.drawable.gps_e_large,
			R.drawable.gpb_e_large,
			R.drawable.gpr_e_large,
			
			R.drawable.xiangqi_pawn_w,
			R.drawable.xiangqi_minister_w,
			R.drawable.xiangqi_advisor_w,
			R.drawable.xiangqi_horse_w,
			R.drawable.xiangqi_cannon_w,
			R.drawable.xiangqi_chariots_w,
			R.drawable.xiangqi_general_w			
	};
	/**
	 * Large stone 1 table for bit 0x10, matching m_pathToX1_Large position for position.
	 */
	static int []m_pathToO1_Large = 
	{
			R.drawable.checker_white_large,
			R.drawable.checker_king_white_large,
			R.drawable.b_pawn_large,
			R.drawable.b_bishop_large,
			R.drawable.b_knight_large,
			R.drawable.b_rook_large,
			R.drawable.b_queen_large,
			R.drawable.b_king_large,
			
			R.drawable.sp_e_large,
			R.drawable.sl_e_large,
			R.drawable.sn_e_large,
			R.drawable.ss_e_large,
			R.drawable.sg_e_large,
			R.drawable.sb_e_large,
			R.drawable.sr_e_large,
			R.drawable.sk_e_large,
			R.drawable.spp_e_large,
			R.drawable.spl_e_large,
			R.drawable.spn_e_large,
			R.drawable.sps_e_large,
			R.drawable.spb_e_large,
			R.drawable.spr_e_large,
			
			R.drawable.xiangqi_pawn_b,
			R.drawable.xiangqi_minister_b,
			R.drawable.xiangqi_advisor_b,
			R.drawable.xiangqi_horse_b,
			R.drawable.xiangqi_cannon_b,
			R.drawable.xiangqi_chariots_b,
			R.drawable.xiangqi_general_b
	};
	/**
	 * Two-entry large table for stone 6. Type must be 0 or 1.
	 */
	static int []m_pathToXKilled_Large = 
	{
			R.drawable.checker_white_large_killed,
			R.drawable.checker_king_white_large_killed,
	};
	/**
	 * Two-entry large table for stone 7. Type must be 0 or 1.
	 */
	static int []m_pathToOKilled_Large = 
	{
			R.drawable.checker_black_large_killed,
			R.drawable.checker_king_black_large_killed,
	};
	
	/**
	 * Loads the icon at position index of m_pathToIcons into img.m_image. index must lie within
	 * the table's bounds, or the array read throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void getXImage(XImage img, int index)
	{
		// img.m_image is assigned only when m_object is null; otherwise the call leaves img
		// unchanged.
		if(img.m_object==null)
			img.m_image = BaseAndroidGame.me().getImage(m_pathToIcons[index]);	
	}
	// index bits pick the size (1 normal, 2 small, 4 tiny, 8 large); 0x10 and 0x20 pick alternate piece sets
	@Override
	public void getStoneImage(XImage img, int stone, int type, int index)
	{
		// Same guard as getXImage: a non-null m_object skips the whole lookup, including the check
		// of the stone code.
		if(img.m_object==null)
		{
			// Stays null if index carries none of the size bits 1, 2, 4 or 8. The read of
			// pathTo[type] below then throws NullPointerException, so callers must set at least
			// one size bit.
			int []pathTo = null;
			// stone selects the table family: 0 and 1 pick the two piece sets, and 6 and 7 pick
			// the two-entry tables. Any other code reaches the final else and returns without
			// loading anything.
			if(stone==0)
			{
				// Size bits are tested in the order 1, 2, 4, 8, so the first set bit wins. For
				// example, index 3 (bits 1 and 2) gives normal size, never small.
				if((index & 1)!=0)
				{
					// 0x20 is tested before 0x10, so index 0x31 picks m_pathToX2, not m_pathToX1.
					if((index&0x20)!=0)
						pathTo = m_pathToX2;
					else if((index&0x10)!=0)
						pathTo = m_pathToX1;
					else
						pathTo = m_pathToX;
				}
				else if((index & 2)!=0)
				{
					// Only 0x10 matters at small size. Index 0x22 falls through to
					// m_pathToX_Small.
					if((index & 0x10)!=0)
						pathTo = m_pathToX1_Small;
					else
						pathTo = m_pathToX_Small;
				}
				else if((index & 4)!=0)
				{
					// As at small size, 0x20 is ignored. Index 0x14 gives m_pathToX1_Tiny.
					if((index & 0x10)!=0)
						pathTo = m_pathToX1_Tiny;
					else
						pathTo = m_pathToX_Tiny;
				}
				else if((index & 8)!=0)
				{
					
					// With 0x20 the large branch returns the normal-size m_pathToX2, because there
					// is no large table for that set. Example: index 0x28 with type 22 gives
					// xiangqi_pawn_w_a.
					if((index & 0x20)!=0)
						pathTo = m_pathToX2;
					else if((index & 0x10)!=0)
						pathTo = m_pathToX1_Large;
					else
						pathTo = m_pathToX_Large;
				}
			}
			else if(stone==1)
			{
				// Mirrors the stone 0 branch exactly, so a change to one branch's bit rules must
				// be repeated here to keep both sides drawn with matching sets.
				if((index & 1)!=0)
				{
					// Example: index 0x21 with type 28 gives m_pathToO2[28], which is
					// xiangqi_general_b_a.
					if((index & 0x20)!=0)
						pathTo = m_pathToO2;
					else if((index & 0x10)!=0)
						pathTo = m_pathToO1;
					else
						pathTo = m_pathToO;
				}
				else if((index & 2)!=0)
				{
					// Example: index 0x12 with type 2 gives m_pathToO1_Small[2], which is
					// b_pawn_small.
					if((index & 0x10)!=0)
						pathTo = m_pathToO1_Small;
					else
						pathTo = m_pathToO_Small;
				}
				else if((index & 4)!=0)
				{
					// 0x20 is not tested here either, so index 0x24 gives m_pathToO_Tiny.
					if((index & 0x10)!=0)
						pathTo = m_pathToO1_Tiny;
					else
						pathTo = m_pathToO_Tiny;
				}
				else if((index & 8)!=0)
				{
					
					// Same fallback to the normal-size m_pathToO2 as for stone 0 when 0x20
					// accompanies bit 8.
					if((index & 0x20)!=0)
						pathTo = m_pathToO2;
					else if((index & 0x10)!=0)
						pathTo = m_pathToO1_Large;
					else
						pathTo = m_pathToO_Large;
				}
			}
			else if(stone==6)
			{
				// Stone 6 ignores 0x10 and 0x20. Only the size bits choose among the four
				// two-entry tables, in the same 1, 2, 4, 8 order.
				if((index & 1)!=0)
					pathTo = m_pathToXKilled;
				else if((index & 2)!=0)
					pathTo = m_pathToXKilled_Small;
				else if((index & 4)!=0)
					pathTo = m_pathToXKilled_Tiny;
				else if((index & 8)!=0)
					pathTo = m_pathToXKilled_Large;
			}
			else if(stone==7)
			{
				// Stone 7 chooses from its own four two-entry tables by the same size-bit order.
				if((index & 1)!=0)
					pathTo = m_pathToOKilled;
				else if((index & 2)!=0)
					pathTo = m_pathToOKilled_Small;
				else if((index & 4)!=0)
					pathTo = m_pathToOKilled_Tiny;
				else if((index & 8)!=0)
					pathTo = m_pathToOKilled_Large;
			}
			else
				return;
			// type is a position in the chosen table and must be within its length: 29 for stones
			// 0 and 1, 2 for stones 6 and 7. A zero entry leaves img.m_image unchanged. Example:
			// stone 0, type 7, index 1 loads m_pathToX[7], which is w_king.
			if(pathTo[type]!=0)
				img.m_image = BaseAndroidGame.me().getImage(pathTo[type]);
		}
	}
}
