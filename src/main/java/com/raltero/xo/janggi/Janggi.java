/*
 * Plays Janggi on a 10-by-9 board for the host game framework: it sets up the starting pieces,
 * lists and checks moves, and scores positions for the search engine. onMove is the hub. It
 * applies a move to the shared Board, clears every cell's attack counters and rebuilds them with
 * updateAttacks for each piece. It then strips tagged pieces' marks with adjustAttacks, rejects
 * moves that leave the mover's general attacked, and asks isCheckmate about each check. For
 * PREMOVE calls, or when the result is INVALID, it scores the position into m_moveValue when the
 * result is OK and then undoes the move. m_kings and m_total_per_cols must follow the board;
 * savePosition and restPosition keep them per search level.
 */
package com.raltero.xo.janggi;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

/**
 * Piece types are the codes 22 to 28, in the order of VALUE_PER_TYPE: 22 is the pawn and 28 is the
 * general, the piece that m_kings tracks. m_stone is 0 or 1 for the two sides and 2 for an empty
 * cell. Each cell's m_ownership[k].move_value[side] counts attacks on that cell by the side's
 * type-k pieces, and slot 0 keeps a combined count.
 */
public class Janggi extends BaseGame implements XoGameDesc
{
    static final int XIANGQI_ROWS = 10;
    static final int XIANGQI_COLS = 9;
    static final int ADVISOR_MIN_DIRECTION = 0;
    static final int ADVISOR_MAX_DIRECTION = 8;
    static final int GENERAL_MIN_DIRECTION = 0;
    static final int GENERAL_MAX_DIRECTION = 8;

    /**
     * Directions a pawn may step in, one table per side; side 0 uses the X table. Only the first
     * three entries are tried from cells whose GENERAL_VALUES entry is 0, and all five where it is
     * nonzero.
     */
    static final int[] DIRECTION_XQPAWN_X = { 1, 2, 3, 5, 7 };
    static final int[] DIRECTION_XQPAWN_O = { 0, 2, 3, 6, 4 };

    /**
     * DIRECTION_HORSE[j] lists the two directions tried after a first step in direction j (0 to
     * 3). A type-25 piece lands one step along each of them from that first cell. A type-23 piece
     * takes two steps along the same direction, and every cell it passes must be empty.
     */
    static final int[] DIRECTION_HORSE_0 = { 4, 6 };
    static final int[] DIRECTION_HORSE_1 = { 5, 7 };
    static final int[] DIRECTION_HORSE_2 = { 4, 7 };
    static final int[] DIRECTION_HORSE_3 = { 5, 6 };

    static final int[][] DIRECTION_HORSE = {
                            DIRECTION_HORSE_0,
                            DIRECTION_HORSE_1,
                            DIRECTION_HORSE_2,
                            DIRECTION_HORSE_3,
                            };

    static final int COL_CHARIOT = 0;
    static final int COL_HORSE = 1;
    static final int COL_MINISTER = 2;
    static final int COL_ADVISOR = 3;
    static final int COL_GENERAL = 4;

    /**
     * Material values indexed by type minus 22, so a type-26 piece reads index 4, which is 285.
     * The numbers match the V_XIANGQI_ constants below, and both calculateAttackForce and onMove
     * read this table.
     */
    static final int[] VALUE_PER_TYPE = {
          30,                //PAWN
          120,               //MINISTER
          120,               //ADVISOR
          270,               //HORSE
         285,               //CANNON
         600,               //CHARIOT
         6000,              //GENERAL
      };

    /**
     * Position bonus for type-27 pieces, with 90 entries, one per cell, written five to a line
     * rather than by board row. onMove reads it at m_id for side 1 and at m_totalCells - m_id - 1
     * for side 0, so cell 0 reads entry 0 for side 1 but entry 89 for side 0, mirroring the board
     * for each side.
     */
    static final int[] CHARIOT_VALUES =
       { 14,14,12,18,16,
         18,12,14,14,16,
         20,18,24,26,24,
         18,20,16,12,12,

         12,18,18,18,12,
         12,12,12,18,16,
         22,22,22,16,18,
         12,12,14,12,18,

         18,18,12,14,12,
         12,16,14,20,20,
         20,14,16,12, 6,
         10, 8,14,14,14,

          8,10, 6, 4, 8,
          6,14,12,14, 6,
          8, 4, 8, 4, 8,
         16, 8,16, 8, 4,

          8,-2,10, 6,14,
         12,14, 6,10,-2,
        };

    /**
     * Position bonus for type-25 pieces, read by onMove with the same per-side mirroring as
     * CHARIOT_VALUES.
     */
    static final int[] HORSE_VALUES =
       {
          4, 8, 16, 12, 4,
          12,16, 8, 4, 4,
          10,28,16, 8, 16,
          28,10, 4, 12,14,

          16,20,18,20,16,
          14,12, 8, 24,18,
          24,20,24,18,24,
          8, 6, 16,14,18,

          16,18,14,16, 6,
          4, 12,16,14,12,
          14,16,12, 4, 2,
          6, 8,  6,10, 6,

          8, 6,  2, 4, 2,
          8, 8,  4, 8, 8,
          2, 4,  0, 2, 4,
          4,-2,  4, 4, 2,

          0, 0, -4, 0, 0,
          0, 0,  0,-4, 0,
          };

    static final int[] CANNON_VALUES =
       { 6, 4, 0,-10,-12,
         -10,0,4, 6, 2,
         2, 0,-4,-14,-4,
         0, 2, 2, 2, 2,

         0, -10,-8, 0, 0,
         2, 2, 0, 0, -2,
         4, 10,1, -2,0,
         0, 0,  0,0, 2,

         8, 2,  0, 0, 0,
        -2, 0,  4, 2, 6,
         2, 4,  0,-2, 0,
         0, 0,  2, 4, 2,

         0, 0,  0, 4, 0,
         8, 6,  6, 4, 8,
         0, 4,  0, 2, 4,
         6, 6,  4, 4, 2,

         0, 0,  0, 2, 6,
         6, 6,  2, 0, 0,
         };

    /**
     * Position bonus for type-22 pieces, mirrored per side like CHARIOT_VALUES; the large entries
     * near the start (120 at index 13) reward side 1 pawns on low cell ids and side 0 pawns on
     * high ones.
     */
    static final int[] PAWN_VALUES =
       { 0, 3, 6, 9, 12,
         9, 6, 3, 0, 18,
         36,56,80,120,80,
         56,36,18,14, 26,

         42,60,80,60,42,
         26, 14,10,20,30,
         34, 40,34,30,20,
         10, 6,12,18,18,

         20, 18,18,12, 6,
         2,   0, 8, 0,  8,
         0,   8, 0, 2,  0,
         0,  -2, 0, 4,  0,

         -2,  0, 2, 0,  0,
         0,   0, 0, 0,  0,
         0,   0, 0, 0,  0,
         0,   0, 0, 0,  0,

         0,   0, 0, 0,  0,
         0,   0, 0, 0,  0,
        };

    static final int[] MINISTER_VALUES =
       { 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         2, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         0, 0, 1, 0, 0,
         0, 1, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 1, 0,
         0, 0, 1, 0, 0,
         0, 1, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 1, 0,
         0, 0, 1, 0, 0,
        };

    /**
     * A nonzero entry marks a cell that a type-24 piece may step onto; move listing, selection,
     * attack marking and the mate test all check the target cell's entry.
     */
    static final int[] ADVISOR_VALUES =
       { 0, 0, 0, 1, 1,
         1, 0, 0, 0, 0,
         0, 0, 1, 1, 1,
         0, 0, 0, 0, 0,

         0, 1, 1, 1, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         0, 1, 1, 1, 0,
         0, 0, 0, 0, 0,
         1, 1, 1, 0, 0,

         0, 0, 0, 0, 1,
         1, 1, 0, 0, 0,
        };

    /**
     * Nonzero entries mark the cells a type-28 piece may step onto. The same test on a piece's own
     * cell widens other pieces: pawns try five directions instead of three, and type-26 and
     * type-27 pieces scan eight directions instead of four.
     */
    static final int[] GENERAL_VALUES =
       { 0, 0, 0, 1, 1,
         1, 0, 0, 0, 0,
         0, 0, 1, 1, 1,
         0, 0, 0, 0, 0,

         0, 1, 1, 1, 0,
         2, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,

         0, 0, 0, 0, 0,
         0, 1, 1, 1, 0,
         0, 0, 0, 0, 0,
         1, 1, 1, 0, 0,

         0, 0, 0, 0, 1,
         1, 1, 0, 0, 0,
        };

    /**
     * MAX_XIANGQI_POS bounds the search levels the save stack can hold, and TOTAL_CHECKED_CELLS is
     * the capacity of m_checkedCell. TOTAL_GROUP_DIR_START offsets m_groupid, so a value of 10 + i
     * records direction i. A value of 1 gives adjustAttacks a negative tag1 and no kept direction.
     */
    static final int
        MAX_XIANGQI_POS = 50,
        TOTAL_CHECKED_CELLS = 12,
        TOTAL_GROUP_DIR_START = 10;

    /**
     * Cells of side m_myStone's pieces that attack the enemy general, filled by updateAttacks
     * during onMove with m_totalCheckedCells as the count; onMove passes each one to isCheckmate.
     * Both are reset at the start of every onMove.
     */
    Cell[] m_checkedCell = new Cell[TOTAL_CHECKED_CELLS];
    /**
     * The empty first-step cell of the last type-25 or type-23 piece found attacking a general;
     * isCheckmate reads it to see whether that cell can be filled.
     */
    Cell m_checkStepStoneForHorse;
    /**
     * Cells of the two type-28 pieces, indexed by side. onMove moves the entry along with the
     * general and puts it back on undo; the column tests and updateAttacks find the enemy general
     * through it.
     */
    private Cell[] m_kings = new Cell[2];
    int m_totalCheckedCells;
    /**
     * Per side, how many attacks on the other side's general updateAttacks found; onMove zeroes
     * both entries before rebuilding.
     */
    private int[] m_check = new int[2];
    private boolean m_isUseEngSet = true;
    private XMenu m_mnuStoneSet;
    /**
     * Running tally of type-26 pieces with little room in direction 0. updateAttacks adds to it
     * for side m_myStone and subtracts for the other side, and onMove subtracts m_f_weakCannon
     * times it from the score.
     */
    private int m_weakCannon = 0;
    /**
     * Per side, how many pieces the type-26 pieces can capture beyond a screen. The score uses the
     * difference, and onDescMove prints both values.
     */
    private int[] m_cannon_kills = new int[2];
    /**
     * Occupied cells per column. onMove keeps it in step with every applied move, and
     * afterSetupModeOff recounts it. The general-facing tests in onMove rely on exact values: for
     * example, 2 in the enemy general's column means that general plus one other piece.
     */
    private int[] m_total_per_cols = new int[XIANGQI_COLS];
    /**
     * Evaluation weights. The constructor registers them in this order with addEA and setEA reads
     * them back by index in the same order, so the two lists must stay aligned.
     */
    double m_f_stone_values = 15;
    double m_f_force = 5;
    double m_f_cannon_kills = 30;
    double m_f_mobility = 2;
    double m_f_chariot_pos = 1;
    double m_f_horse_pos = 1;
    double m_f_pawn_pos = 1;
    double m_f_chariot_horse = 15;
    double m_f_stone_mobilty = 0.1;
    double m_f_general_mobilty = 10;
    double m_f_weakCannon = V_XIANGQI_CANNON;

    /**
     * Sets the framework's game parameters and board size, fills the per-depth move limits, builds
     * the save stack and registers the evaluation weights. Field initializers, m_xiangqiStack
     * included, run before this body, so the array already exists when the loop below fills it.
     */
    public Janggi()
    {
        m_code = 246;
        m_name = "Janggi";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_blockModel = -1;
        m_isOptions = true;
        m_releaseDate = "January 26, 2008";
        m_webPageRule = "janggi";

        m_dimension = 8;
        m_rows = XIANGQI_ROWS;
        m_cols = XIANGQI_COLS;
        m_boardType = BoardType.XIANGQI;
        m_isBlocks = false;

        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_maxLevel = 5;
        m_minStoneType = 22;
        m_typeForStoneToView = 28;
        m_useDialogForSelectStone = true;
        m_canBeKillStone = true;
        m_isSavePosInHistory = true;
        m_isColSymmetry = true;

        m_notation = NOTATION.AN;

        //setup other values
        setEngSet(m_isUseEngSet);

        // Index 16 keeps 15, 15 gets 10, 14 gets 8, 13 gets 4 and 12 down to 0 get 2.
        int j=0;
        for (int i=16; i>=0; i--)
        {
            m_iMaxMovesForSearch[i] = 15;
            if (j>3) m_iMaxMovesForSearch[i] = 2;
            else
            if (j>2) m_iMaxMovesForSearch[i] = 4;
            else
            if (j>1) m_iMaxMovesForSearch[i] = 8;
            else
            if (j>0) m_iMaxMovesForSearch[i] = 10;
            j++;
        }

        // One XiangqiPos per search level, so savePosition never has to allocate.
        for (int i=0; i<MAX_XIANGQI_POS; i++)
            m_xiangqiStack[i] = new XiangqiPos();

        //add evaluation profiles and params
        addEA("Value of stones",m_f_stone_values);
        addEA("Force",m_f_force);
        addEA("Kills of Cannon",m_f_cannon_kills);
        addEA("Mobility",m_f_mobility);
        addEA("Chariot position",m_f_chariot_pos);
        addEA("Horse position",m_f_horse_pos);
        addEA("Pawn position",m_f_pawn_pos);
        addEA("Chariot and Horse",m_f_chariot_horse);
        addEA("Stone Mobility",m_f_stone_mobilty);
        addEA("General Mobility",m_f_general_mobilty);
        addEA("Weak Cannon",m_f_weakCannon);
    }

    /**
     * Loads weight profile pn. j counts up in the order the constructor called addEA, so index 0
     * is the stone-value weight and index 10 is the weak-cannon weight.
     */
    public void setEA(int pn)
    {
        int j=0;
        m_f_stone_values = getEA(j++,pn);
        m_f_force = getEA(j++,pn);
        m_f_cannon_kills = getEA(j++,pn);
        m_f_mobility = getEA(j++,pn);
        m_f_chariot_pos = getEA(j++,pn);
        m_f_horse_pos = getEA(j++,pn);
        m_f_pawn_pos = getEA(j++,pn);
        m_f_chariot_horse = getEA(j++,pn);
        m_f_stone_mobilty = getEA(j++,pn);
        m_f_general_mobilty = getEA(j++,pn);
        m_f_weakCannon = getEA(j++,pn);
    }

    public void addMe()
    {
        // Registers this game with the shared XO registry under its class name, a group label and
        // an icon path.
        XO.me.addGame(this,"com.raltero.xo.janggi.Janggi","Chess games", "xo/janggi.png");
    }

    /**
     * Called when a board is set; its only step is loadOpenings.
     */
    public void onSet(Board board)
    {
        loadOpenings();
    }

    public void loadOpenings()
    {
    }

//-------------------------------------------------------------
//options menu
//-------------------------------------------------------------

    public MyMenu getGameMenu()
    {
        // Builds the menus once and reuses them. Item order matters: onNewMenu selects index 1
        // when m_isUseEngSet is true and index 0 when it is false, which matches the MyMsg 35 and
        // 34 items that onCommand maps back.
        if (m_mnuGame == null)
        {
            m_mnuStoneSet = new XMenu(MyMsg.get(147),12);
            m_mnuStoneSet.add(MyMsg.get(34));
            m_mnuStoneSet.add(MyMsg.get(35));
            m_mnuStoneSet.add(MyMenu.BACK,ImageStones.me.getBackImage());
            m_mnuStoneSet.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());

            m_mnuGame = new XMenu(MyMsg.get(148,m_name),12);
            m_mnuGame.add(MyMsg.get(147),m_mnuStoneSet);
            m_mnuGame.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
        }
        return m_mnuGame;
    }

    public void onNewMenu(String path, String title)
    {
        // m_mnuStoneSet exists only after getGameMenu has run, so this relies on that call coming
        // first.
        if (m_isUseEngSet)
             m_mnuStoneSet.setIndex(1);
        else
             m_mnuStoneSet.setIndex(0);
     }

    public boolean onCommand(String title)
    {
        // Any other title is ignored, yet it is still reported as handled by returning true.
        if (title.equals(MyMsg.get(34)))
            setEngSet(false);
        else
        if (title.equals(MyMsg.get(35)))
            setEngSet(true);
        return true;
    }

// other options

    void setEngSet(boolean pn)
    {
        m_isUseEngSet = pn;
    }

//-------------------------------------------------------------
// AI
//-------------------------------------------------------------

   static final int V_XIANGQI_CHARIOT = 600;
   /**
    * The same values as VALUE_PER_TYPE. onMove uses them to scale each piece type's mobility, and
    * V_XIANGQI_CANNON also seeds m_f_weakCannon.
    */
   static final int V_XIANGQI_HORSE = 270;
   static final int V_XIANGQI_CANNON = 285;
   static final int V_XIANGQI_PAWN = 30;
   static final int V_XIANGQI_ADVISOR = 120;
   static final int V_XIANGQI_MINISTER = 120;
   static final int V_XIANGQI_GENERAL = 6000;

// ====================================================

    private int m_my[] = new int[32];
    /**
     * Scratch lists for calculateAttackForce that hold the piece types defending and attacking one
     * cell, one entry per recorded attack, reused on every call.
     */
    private int m_en[]  = new int[32];

    /**
     * Estimates what the piece of side stone on cell would lose if the other side starts capturing
     * there; tag is its type minus 22. A positive result means the exchange costs the piece's
     * owner, and onMove then stores it in m_canBeKilled.
     */
    private int calculateAttackForce(int stone, Cell cell, int tag)
    {
        int enStone;
        if (stone==0)
             enStone = 1;
        else
             enStone = 0;

        int ix=0;
        int o=0;

        //calc force
        int i;
        // Fills m_my with defenders and m_en with attackers, one entry per recorded attack. Types
        // are scanned from 22 up to 28, so each list runs in ascending VALUE_PER_TYPE order.
        for (i=22; i<=28;i++)
        {
            int j = cell.m_ownership[i].move_value[stone];
            int k = cell.m_ownership[i].move_value[enStone];

            while( j>0)
            {
                m_my[ix++]= i;
                j--;
            }

            while(k>0)
            {
                m_en[o++]= i;
                k--;
            }
        }

        // Trades as many rounds as the shorter list allows. w starts at the piece's value; each
        // round subtracts the next attacker, which gets recaptured, and from the second round on
        // adds back the defender that recaptured before. The loop stops once w is positive.
        // Example: an advisor (120) hit by a pawn (30) and defended once gives 120 - 30 = 90 after
        // round one, so 90 is returned. With no defender (ix 0), the full value is returned.
        if (ix!=0)
        {
            int k;
            if (ix<o) k = ix;
            else k = o;

            int w =  VALUE_PER_TYPE[tag];
            for (i=0; i<k;i++)
            {
                if (i>0)
                    w += VALUE_PER_TYPE[m_my[i-1]-22];
                w -= VALUE_PER_TYPE[m_en[i]-22];
                if (w>0) break;
            }
            return w;
        }
        else
            return VALUE_PER_TYPE[tag];
    }

    /**
     * Validates a setup position: each side needs exactly one type-28 piece, and two generals
     * sharing a column need something else in that column. On success it stores them in m_kings;
     * on failure it shows a prompt and returns false, leaving m_kings unchanged.
     */
    private boolean checkKingForSetupMode()
    {
        Cell xKing,oKing;
        int i;
        xKing = null;
        oKing = null;

        for (i=0; i<m_totalCells;i++)
        {
            Cell cl = m_board.getCell(i);
            if (cl.m_stone==0)
            {
                 if (cl.m_type == 28)
                 {
                     if (xKing!=null)
                     {
                         m_xEnv.prompt(MyMsg.get(133),true);
                         return false;
                     }
                     else
                         xKing = cl;
                 }
            }
            else
            if (cl.m_stone==1)
            {
                 if (cl.m_type == 28)
                 {
                     if (oKing!=null)
                     {
                         m_xEnv.prompt(MyMsg.get(133),true);
                         return false;
                     }
                     else
                         oKing = cl;
                 }
            }
        }

        if (xKing==null || oKing==null)
        {
            m_xEnv.prompt(MyMsg.get(143),true);
            return false;
        }

        // The whole column is scanned, not just the span between the generals, so any non-general
        // piece anywhere in the column makes b true.
        if (xKing.m_col==oKing.m_col)
        {
            boolean b = false;
            int col = xKing.m_col;
            for (i=0; i<m_rows; i++)
            {
                Cell c = m_board.getCell(i,col);
                if (c.m_stone== 2 || c.m_type == 28)
                    continue;
                b = true;
                break;
            }
            if (!b)
            {
                m_xEnv.prompt(MyMsg.get(144),true);
                return false;
            }
        }

        m_kings[0] = xKing;
        m_kings[1] = oKing;
        return true;
    }

    public boolean onSetupModeOff()
    {
        // The base check runs first, and the general test runs only when it passes.
        if (!super.onSetupModeOff())
            return false;
        return checkKingForSetupMode();
    }

    public void afterSetupModeOff()
    {
        // Recomputes m_kings and the column counts that onMove depends on after the board was
        // edited by hand; the result of the king check is not used here.
        checkKingForSetupMode();

        for (int i=0; i<m_cols; i++)
        {
            m_total_per_cols[i] = 0;
            for (int j=0; j<m_rows; j++)
            {
                if (m_board.getCell(j,i).m_stone == 2)
                    continue;
                m_total_per_cols[i]++;
            }
        }
    }

//--------------------------------------------------------
//  setup the board
//--------------------------------------------------------
    
    private void setStone(int row, int col, int stone, int type)
    {
        int newStone;
        Cell c;
        // Places four pieces at once: the given cell and its mirror across the middle column for
        // side stone, and the same two cells flipped top to bottom for the other side. For
        // example, setStone(0,0,0,27) fills (0,0) and (0,8) for side 0 and (9,0) and (9,8) for
        // side 1; with col 4, both column mirrors are the same cell.
        c = m_board.getCell(row,col);
        c.m_stone = stone;
        c.m_type = type;
        c = m_board.getCell(row,m_cols - col - 1);
        c.m_stone = stone;
        c.m_type = type;

        if (stone == 0)
            newStone = 1;
        else
            newStone = 0;

        c = m_board.getCell(m_rows-row-1,col);
        c.m_stone = newStone;
        c.m_type = type;
        c = m_board.getCell(m_rows-row-1,m_cols - col - 1);
        c.m_stone = newStone;
        c.m_type = type;
    }

    public void onBegin()
    {
        // Only side 0's left half is listed; setStone mirrors the rest, and cells not listed keep
        // whatever the board already holds.
        setStone(0,0,0,27);
        setStone(0,1,0,25);
        setStone(0,2,0,23);
        setStone(0,3,0,24);
        setStone(1,4,0,28);
        setStone(2,1,0,26);

        setStone(3,0,0,22);
        setStone(3,2,0,22);
        setStone(3,4,0,22);

        // The generals stand in column 4 at row 1 and at row m_rows - 2 (8), as placed by
        // setStone(1,4,...).
        m_kings[0] = m_board.getCell(1,COL_GENERAL);
        m_kings[1] = m_board.getCell(m_rows-2,COL_GENERAL);

        // Occupied cells per column for this layout: column 0 holds two type-27 pieces and two
        // pawns, column 3 only two type-24 pieces, and column 4 two generals and two pawns. These
        // counts must match the pieces above, or onMove's column tests go wrong.
        m_total_per_cols[0]=4;
        m_total_per_cols[1]=4;
        m_total_per_cols[2]=4;
        m_total_per_cols[3]=2;
        m_total_per_cols[4]=4;
        m_total_per_cols[5]=2;
        m_total_per_cols[6]=4;
        m_total_per_cols[7]=4;
        m_total_per_cols[8]=4;
    }

    /**
     * Appends every move of side stone to moves through Engine.current.addMoveToList, which
     * returns the new count or -1; a -1 ends the scan at once. Moves are not tested for leaving
     * the general attacked, since onMove does that. Returns the number of moves.
     */
    public int getListMoves(GAME_MOVE[] moves, int stone)
    {
        int i,j,k,nM;
        int[] directions;
        if (stone == 0)
              directions = DIRECTION_XQPAWN_X;
        else
              directions = DIRECTION_XQPAWN_O;

        int n =0;

        for (i=0; i<m_totalCells; i++)
        {
             Cell from = m_board.m_cells[i];
             if (from.m_stone != stone )
                         continue;

             // Pawns step once, onto any cell not held by their own side, along the side's
             // direction table.
             if (from.m_type==22)
             {
                if (GENERAL_VALUES[from.m_id]==0)
                        nM = 3;
                else
                        nM = 5;

                for (j=0; j<nM; j++)
                {
                    int d = directions[j];
                    Cell to = from.m_closedCell[d];
                    if( to==null || to.m_stone == stone)
                       continue;
                    n = Engine.current.addMoveToList(moves,n,from,to,0);
                    if (n==-1)
                       return -1;
                }
            }
            else
            if (from.m_type==24)
            {
                // Single steps in all eight directions, kept to cells marked in ADVISOR_VALUES.
                for (j=0; j<ADVISOR_MAX_DIRECTION; j++)
                {
                    Cell to = from.m_closedCell[j];
                    if (to==null || to.m_stone == stone || ADVISOR_VALUES[to.m_id]==0)
                       continue;
                    n = Engine.current.addMoveToList(moves,n,from,to,0);
                    if (n==-1)
                       return -1;
                }
            }
            else
            if (from.m_type==25) // Ngua
            {
                // Type 25: the first step in direction j must land on an empty cell. From there,
                // each of DIRECTION_HORSE[j]'s two directions gives a target that is empty or held
                // by the enemy.
                int[] moves2;
                for (j=0; j<4; j++)
                {
                            Cell to = from.m_closedCell[j];
                            if (to==null || to.m_stone != 2)
                                continue;
                            moves2 = DIRECTION_HORSE[j];
                            Cell c = to.m_closedCell[moves2[0]];
                            if (c != null && c.m_stone != stone)
                            {
                                n = Engine.current.addMoveToList(moves,n,from,c,0);
                                if (n==-1)
                                   return -1;
                            }
                            c = to.m_closedCell[moves2[1]];
                            if (c != null && c.m_stone != stone )
                            {
                                n = Engine.current.addMoveToList(moves,n,from,c,0);
                                if (n==-1)
                                   return -1;
                            }
                }
            } 
            else
            if (from.m_type==23) // Tuong
            {
                // Type 23: the first step and the next cell along DIRECTION_HORSE[j][k] must both
                // be empty, and one more step in that direction is the target if it is not held by
                // the own side.
                for (j=0; j<4; j++)
                {
                            Cell to = from.m_closedCell[j];
                            if (to==null || to.m_stone != 2)
                                continue;
                            
                            int[] moves2 = DIRECTION_HORSE[j];
                            for (k=0; k<2; k++)
                            {
                                Cell c = to.m_closedCell[moves2[k]];
                                if (c== null || c.m_stone != 2)
                                    continue;
                                
                                c = c.m_closedCell[moves2[k]];
                                if (c== null || c.m_stone == stone)
                                    continue;
                                n = Engine.current.addMoveToList(moves,n,from,c,0);
                                if (n==-1)
                                   return -1;    
                            }
                }
            }
            else
            if (from.m_type==26) //Phao
            {
                // Type 26 walks each ray. Empty cells before any piece are moves. The first piece
                // is the screen, and a type-26 screen ends the ray. Beyond the screen, empty cells
                // are skipped, and the next piece is a capture unless it is own or type 26.
                if (GENERAL_VALUES[from.m_id]==0)
                    nM = 4;
                else
                    nM = 8;

                for (j=0; j<nM; j++)
                {
                    int skips = 0;
                    // Example: a ray of empty, empty, own pawn, empty, enemy type 25 gives two
                    // plain moves and one capture of the type-25 piece.
                    for ( Cell to = from.m_closedCell[j]; to != null ;
                               to = to.m_closedCell[j] )
                    {
                         if (to.m_stone != 2)
                         {
                            if (skips == 0)
                            {
                                if (to.m_type == 26)
                                    break;
                                skips++;
                                continue;
                            }

                            if (to.m_stone == stone || to.m_type == 26)
                                break;

                            n = Engine.current.addMoveToList(moves,n,from,to,0);
                            if (n==-1)
                                return -1;
                            break;
                         }
                         else
                         if (skips == 0)
                         {
                            n = Engine.current.addMoveToList(moves,n,from,to,0);
                            if (n==-1)
                                return -1;
                         }
                    }
                }
            } 
            else
            if (from.m_type==27)
            {
                // Type 27 slides along each ray through empty cells and may take the first enemy
                // piece it meets.
                if (GENERAL_VALUES[from.m_id]==0)
                        nM = 4;
                else
                        nM = 8;

                for (j=0; j<nM; j++)
                {
                   Cell to = from.m_closedCell[j];
                   for (;to != null;to = to.m_closedCell[j])
                   {
                       if (to.m_stone == 2 )
                       {
                          n =  Engine.current.addMoveToList(moves,n,from,to,0);
                          if (n==-1)
                             return -1;
                       }
                       else
                       {
                           if (to.m_stone == stone)
                                break;
                           n = Engine.current.addMoveToList(moves,n,from,to,0);
                           if (n==-1)
                              return -1;
                           break;
                       }
                   }
                }
            }
            else
            if (from.m_type==28)
            {
                // The general steps one cell in any of eight directions onto a GENERAL_VALUES cell
                // not held by its own side.
                for (j=0; j<GENERAL_MAX_DIRECTION; j++)
                {
                    Cell to = from.m_closedCell[j];
                    if (to==null || GENERAL_VALUES[to.m_id]==0 ||
                        to.m_stone == stone)
                       continue;
                    n = Engine.current.addMoveToList(moves,n,from,to,0);
                    if (n==-1)
                       return -1;
                }
            } 
       }

        return n;
    }

//----------------------------------------------------------

    public void onSelectCell()
    {
            // Marks, for display, the targets the selected piece can legally reach. Each candidate
            // comes from the same piece rules as getListMoves and is tried with onMove in PREMOVE
            // mode, which applies, checks and undoes it; only results other than INVALID are
            // marked.
            Cell from,to;

            from = m_board.getCellFrom( );
            if (from == null) 
                    return;

            int stone = from.m_stone;
            int[] directions;
            if (from.m_stone == 0)
                    directions = DIRECTION_XQPAWN_X;
            else
                    directions = DIRECTION_XQPAWN_O;

            MoveResult move;
            int nM,i;

            // Earlier marks are cleared first, so only this piece's targets show.
            m_board.setAvailable(Available.NOT_AVAILABLE);

            if (from.m_type==22) //Tot - Binh
            {
                if (GENERAL_VALUES[from.m_id]==0)
                    nM = 3;
                else
                    nM = 5;
                
                for (i=0; i<nM; i++)
                {
                    int d = directions[i];
                    to = from.m_closedCell[d];
                    if (to != null)
                    {
                        // Own-held targets are not filtered out here; onMove returns INVALID for
                        // them.
                        move = onMove(MoveType.PREMOVE,from,to,stone,0);
                        if (move != MoveResult.INVALID)
                             to.setAvailable(Available.AVAILABLE);
                    }
                }
            }
            else
            if (from.m_type==24)
            {
                for (i=0; i<8; i++)
                {
                    to = from.m_closedCell[i];
                    if (to==null ||to.m_stone == stone || ADVISOR_VALUES[to.m_id]==0)
                       continue;
                    move = onMove(MoveType.PREMOVE,from,to,stone,0);
                    if (move != MoveResult.INVALID)
                             to.setAvailable(Available.AVAILABLE);
                }
            }
            else
            if (from.m_type==25) // Ngua
            {
                int[] moves;
                for ( i=0; i<4; i++)
                {
                            to = from.m_closedCell[i];
                            if (to == null || to.m_stone !=2)
                                continue;

                            moves = DIRECTION_HORSE[i];
                            Cell c = to.m_closedCell[moves[0]];

                            if (c != null && c.m_stone != stone)
                            {
                                move = onMove(MoveType.PREMOVE,from,c,stone,0);
                                if (move != MoveResult.INVALID)
                                   c.setAvailable(Available.AVAILABLE);                                       
                            }

                            c = to.m_closedCell[moves[1]];
                            if (c != null && c.m_stone != stone)
                            {
                                move = onMove(MoveType.PREMOVE,from,c,stone,0);
                                if (move != MoveResult.INVALID)
                                   c.setAvailable(Available.AVAILABLE);
                            }
                }
            } 
            else
            if (from.m_type==23) // Tuong
            {
                for (i=0; i<4; i++)
                {
                            to = from.m_closedCell[i];
                            if (to==null || to.m_stone != 2)
                                continue;
                            int[] moves = DIRECTION_HORSE[i];
                            for (int k=0; k<2; k++)
                            {
                                Cell c = to.m_closedCell[moves[k]];
                                if (c== null || c.m_stone != 2)
                                    continue;

                                c = c.m_closedCell[moves[k]];
                                if (c== null || c.m_stone == stone)
                                    continue;

                                move = onMove(MoveType.PREMOVE,from,c,stone,0);
                                if (move != MoveResult.INVALID)
                                   c.setAvailable(Available.AVAILABLE);
                            }
                }
            }
            else
            if (from.m_type==28) // General
            {
                for (i=0; i<GENERAL_MAX_DIRECTION; i++)
                {
                    to = from.m_closedCell[i];
                    if (to==null )
                          continue;

                    if (to==null || GENERAL_VALUES[to.m_id]==0 ||
                        to.m_stone == stone)
                    continue;
                    move = onMove(MoveType.PREMOVE,from,to,stone,0);
                    if (move != MoveResult.INVALID)
                                to.setAvailable(Available.AVAILABLE);
                }
            } 
            else
            if (from.m_type==26)
            {
                // Same ray rule as getListMoves for type 26; a capture beyond the screen is tried
                // only on a piece that is neither own nor type 26.
                if (GENERAL_VALUES[from.m_id]==0)
                    nM = 4;
                else
                    nM = 8;
                
                for (i=0; i<nM; i++)
                {
                   int skips = 0;
                   for (to = from.m_closedCell[i]; to != null;
                               to = to.m_closedCell[i] )
                   {
                            if (to.m_stone != 2)
                            {
                                if (skips == 0)
                                {
                                    if (to.m_type == 26)
                                        break;
                                    skips++;
                                    continue;
                                }

                                if (to.m_stone != stone && to.m_type != 26)
                                {
                                    move = onMove(MoveType.PREMOVE,from,to,stone,0);
                                    if (move != MoveResult.INVALID)
                                        to.setAvailable(Available.AVAILABLE);
                                }                                    
                                break;
                            }

                            if (skips == 0)
                            {
                                 move = onMove(MoveType.PREMOVE,from,to,stone,0);
                                 if (move != MoveResult.INVALID)
                                      to.setAvailable(Available.AVAILABLE);
                            }
                   }
                }
            }
            else
            if (from.m_type==27)
            {
                if (GENERAL_VALUES[from.m_id]==0)
                    nM = 4;
                else
                    nM = 8;

                for (i=0; i<nM; i++)
                {
                   to = from.m_closedCell[i];
                   for (;to != null;to = to.m_closedCell[i])
                   {
                       if (to.m_stone == 2 )
                       {
                           // from.m_stone is passed here, which equals stone.
                           move = onMove(MoveType.PREMOVE,from,to,from.m_stone,0);
                           if (move != MoveResult.INVALID)
                               to.setAvailable(Available.AVAILABLE);                                            
                       }
                       else
                       {
                           if (to.m_stone != stone)
                           {
                                move = onMove(MoveType.PREMOVE,from,to,from.m_stone,0);
                                if (move != MoveResult.INVALID)
                                    to.setAvailable(Available.AVAILABLE);
                           }
                           break;
                       }
                   }
                }
            } 

            m_board.setHowShowAvailableMoves(20);
            m_xEnv.redraw(0);
    }

//----------------------------------------------------------

    private boolean isCheckmate(Cell to, int stone, int enStone)
    {
        // Decides whether the check given by the piece on to, of side stone, is mate for side
        // enStone, using the attack counters onMove just rebuilt. It returns false as soon as it
        // finds a way out: taking the checker, stepping the general to an unattacked neighbour,
        // filling a step cell or line cell, or moving a screen off the line.
        Cell last;
        Cell c;
        int direction0;
        int direction1;

        // No recorded attack on the enemy general means there is no check at all.
        if (m_kings[enStone].m_ownership[0].move_value[stone]==0)
                    return false;

        // Two or more defenders of the checker's cell mean the checker can be taken.
        if (to.m_ownership[0].move_value[enStone] > 1)
             // has a stone can saved the first stone
            return false;
        
        // Past this test, the checker is either unattacked by enStone or attacked by the enemy
        // general. With the general among the attackers, taking counts as possible if the checker
        // has no slot-0 or slot-26 defender of stone, or if any enStone piece of types 22 to 27
        // also reaches it. A single attack by a piece other than the general returns false.
        if ( to.m_ownership[0].move_value[enStone]==0 || 
                to.m_ownership[28].move_value[enStone] != 0 )
        {
           if (to.m_ownership[28].move_value[enStone] > 0 )
           {
                if (to.m_ownership[0].move_value[stone]==0 &&
                    to.m_ownership[26].move_value[stone]==0)
                    return false;
                else
                {
                    for (int k=22; k<28; k++)
                    {
                     if (to.m_ownership[k].move_value[enStone] > 0)
                             return false;
                    }
                }           
           }
           else
           if ( to.m_ownership[0].move_value[enStone]>0  )
               return false;
        }
        else
            return false;

        // Only the general's neighbours in directions 0 to 3 are checked: one not held by enStone
        // that has neither a slot-0 nor a slot-26 attack from stone is an escape.
        for (int i=0; i<4; i++)
        {
              c = m_kings[enStone].m_closedCell[i];
              if ( c!=null && c.m_stone != enStone )
              {
                   if (c.m_ownership[0].move_value[stone] == 0 &&
                        c.m_ownership[26].move_value[stone] == 0)
                    return false;
              }
        }

        // From here on the checker cannot simply be taken; a recorded enStone pawn attack on its
        // cell returns true.
        if (to.m_ownership[22].move_value[enStone] > 0)
           return true;

        // For a slot-25 attack, the step cell recorded by updateAttacks decides. Two or more
        // enStone pieces reaching it return false. No piece, or the general among them, returns
        // true. Otherwise one other piece can step in, and false is returned.
        if (to.m_ownership[25].move_value[enStone] > 0)   // Ngua
        {
             c = m_checkStepStoneForHorse;
             if (c.m_ownership[0].move_value[enStone] > 1)
                    // has a stone can saved the first stone
                   return false;

             if (c.m_ownership[0].move_value[enStone]==0 ||
                c.m_ownership[28].move_value[enStone] != 0)
             {
             }
             else
                return false;

             return true;
        }

        // Walks from the enemy general toward the checker along getDirectionTo's direction. Each
        // empty cell is a possible block: if slot 0 plus slot 26 gives more than one enStone piece
        // reaching it, false is returned; none, or only the general, is skipped; exactly one other
        // piece returns false. For a type-26 checker, enStone pieces on the line are screens: the
        // first is kept in last, and a second returns true.
        last = null;
        int direction = m_kings[enStone].getDirectionTo(to);
        if (direction >= 0)
        {
            c = m_kings[enStone].m_closedCell[direction];
            for (;c.m_id != to.m_id;c = c.m_closedCell[direction])
            {
               if ( c.m_stone == 2 )
               {
                   int m  = c.m_ownership[0].move_value[enStone];
                   m +=  c.m_ownership[26].move_value[enStone];

                   if (m > 1)
                          // has some stones can saved the first stones
                        return false;

                   if (m == 0)
                        continue;

                   if (c.m_ownership[28].move_value[enStone] != 0)
                        continue;

                   return false;
               }

               if (to.m_type == 26 && c.m_stone == enStone)
               {
                    if (last!=null) return true;
                    last = c;
                    continue;
               }
            }
        }

        // No enStone screen on the line, or no line at all (direction below 0), leaves nothing to
        // move away, so the result is mate.
        if (last == null)
        {
            return true;
        }

        // direction0 and its Board.RELATED partner direction1 form the line; a screen moving along
        // them would stay in between, so the checks below skip them.
        direction0 = direction;
        direction1 = Board.RELATED[direction];


        // A pawn screen: any step off the line to a cell not held by enStone breaks the check.
        if (last.m_type==22)
        {
                 int[] directions;
                 if (enStone == 0)
                     directions = DIRECTION_XQPAWN_X;
                 else
                     directions = DIRECTION_XQPAWN_O;
                 int nM;
                 if (GENERAL_VALUES[last.m_id]==0)
                     nM = 3;
                 else
                     nM = 5;

                 for (int j=0; j<nM; j++)
                 {
                    int d = directions[j];
                    if (d == direction0 || d == direction1)
                        continue;

                    c = last.m_closedCell[d];
                    if (c != null && c.m_stone != enStone)
                       return false;
                 }

                 return true;
        }
        else
        if (last.m_type==24)
        {
                // An advisor screen: any off-line step onto an ADVISOR_VALUES cell not held by
                // enStone breaks the check.
                for (int j=0; j<8; j++)
                {
                    if (j == direction0 || j == direction1)
                        continue;

                    c = last.m_closedCell[j];
                    if (c==null || ADVISOR_VALUES[c.m_id]==0)
                       continue;

                    if (c.m_stone == enStone)
                        continue;

                    return false;
                }
                return true;
        }
        else
        if (last.m_type==23) // Tuong
        {
                // A type-23 screen: any reachable target not held by enStone breaks the check, and
                // the line directions are not excluded here.
                for (int j=0; j<4; j++)
                {
                     c = last.m_closedCell[j];
                     if (c==null || c.m_stone != 2)
                                continue;

                     int[] moves = DIRECTION_HORSE[j];
                     for (int k=0; k<2; k++)
                     {
                        Cell d = c.m_closedCell[moves[k]];
                        if (d== null || d.m_stone != 2)
                                    continue;

                        d = d.m_closedCell[moves[k]];
                        if (d== null || d.m_stone == enStone)
                           continue;

                        return false;
                     }
                }
        }
        else
        if (last.m_type==25) // Ngua
        {
              // A type-25 screen: any target behind an empty first step that enStone does not hold
              // breaks the check.
              for (int j=0; j<4; j++)
              {
                            c = last.m_closedCell[j];

                            if (c == null || c.m_stone != 2)
                                continue;

                            int[] moves = DIRECTION_HORSE[j];
                            Cell d = c.m_closedCell[moves[0]];
                            if (d != null && d.m_stone != enStone)
                                      return false;

                            d = c.m_closedCell[moves[1]];
                            if (d != null && d.m_stone != enStone)
                                      return false;
               }
        }
        else
        if (last.m_type==26)
        {
              int m;
              if (GENERAL_VALUES[last.m_id]==0)
                             m = 4;
              else
                             m = 8;

              // A type-26 screen. Off the line, an empty cell before any piece is a move, so false
              // is returned; past the first piece, any later piece of stone returns false. Along
              // the line, the walk returns true on meeting a piece of stone after its first piece,
              // as long as that first piece was the checker or was not the enemy general.
              for (int j=0; j<m; j++)
              {
                 if (j != direction0 && j != direction1)
                    {
                          int f = 0;
                          for (c = last.m_closedCell[j]; c!= null;
                               c = c.m_closedCell[j] )
                          {
                              if (c.m_stone == 2)
                              {
                                  if (f == 0)
                                          return false;
                              }
                              else
                              {
                                 if (f == 0)
                                      f =1;
                                 else
                                 {
                                    if (c.m_stone == stone )
                                       return false;
                                 }
                              }
                          }
                          continue;
                    }

                    int f = 0;
                    for (c = last.m_closedCell[j]; c!= null;
                               c = c.m_closedCell[j] )
                    {
                              if (c.m_stone != 2 && f==0)
                              {
                                 if (c.m_id == to.m_id || c.m_id != m_kings[enStone].m_id )
                                     f = 1;
                                 else
                                     break;
                              }
                              else
                              {
                                if (c.m_stone == stone )
                                    return true;
                              }
                    }
               }
        }
        else
        if (last.m_type==27)
        {
              int m;
              if (GENERAL_VALUES[last.m_id]==0)
                             m = 4;
              else
                             m = 8;
              
              // A type-27 screen: any off-line neighbour not held by enStone breaks the check;
              // longer slides are not looked at.
              for (int j=0; j<m; j++)
              {
                    if (j == direction0 || j == direction1)
                          continue;

                    c = last.m_closedCell[j];
                    if (c != null && c.m_stone != enStone)
                          return false;
               }
        }
        // Every case that found no escape falls through to mate.
        return true;
    }

// ====================================================

    private int updateAttacks(Cell cl, int stone)
    {
        // Adds the cells the piece on cl attacks to their m_ownership counters for side stone,
        // with own-held cells included so defended pieces show up. totalMoves counts the targets
        // not held by stone. It also records checks in m_check (and in m_checkedCell for side
        // m_myStone) and tags pieces between an attacker and its general through m_groupid. The
        // count is stored in cl.m_tag and returned; onMove calls this once per piece after
        // clearing all counters.
        Cell c;
        int i;
        int enStone;
        if (stone ==0)
            enStone = 1;
        else
            enStone = 0;

        int totalMoves = 0;

        if (cl.m_type==22)
        {
                 int[] directions;
                 if (stone == 0)
                     directions = DIRECTION_XQPAWN_X;
                 else
                     directions = DIRECTION_XQPAWN_O;
                 int nM;
                 if (GENERAL_VALUES[cl.m_id]==0)
                     nM= 3;
                 else
                     nM = 5;

                 for (i=0; i<nM; i++)
                 {
                    c = cl.m_closedCell[directions[i]];
                    if (c==null)
                         continue;
                    // Every pawn target is marked in slot 22 and slot 0, whether it is empty, own
                    // or enemy.
                    c.m_ownership[22].move_value[stone]++;
                    c.m_ownership[0].move_value[stone]++;

                    if (c.m_stone != stone)
                    {
                        totalMoves++;
                        if (c.m_stone == enStone && c.m_type == 28)
                        {
                            m_check[stone]++;
                            if (stone == m_myStone)
                                m_checkedCell[m_totalCheckedCells++] = cl;
                        }
                    }
                 }
        }
        else
        if (cl.m_type==24)
        {
            // Advisor attacks are counted but never flagged as checks.
            for (i=0; i<8; i++)
            {
                    c = cl.m_closedCell[i];
                    if (c==null || ADVISOR_VALUES[c.m_id]==0)
                       continue;
                    c.m_ownership[24].move_value[stone]++;
                    c.m_ownership[0].move_value[stone]++;

                    if (c.m_stone == stone) continue;
                    totalMoves++;
            }
        }
        else
        if (cl.m_type==23)
        {
                // A type-23 path needs two empty cells before the target. The target is marked in
                // slot 25 and slot 0, and the first step cell is what m_checkStepStoneForHorse
                // keeps when the target is the enemy general.
                for (i=0; i<4; i++)
                {
                     c = cl.m_closedCell[i];
                     if (c==null || c.m_stone != 2)
                                continue;

                     int[] moves = DIRECTION_HORSE[i];
                     for (int k=0; k<2; k++)
                     {
                        Cell d = c.m_closedCell[moves[k]];
                        if (d== null || d.m_stone != 2)
                                 continue;

                        d = d.m_closedCell[moves[k]];
                        if (d== null)
                            continue;
                        d.m_ownership[25].move_value[stone]++;
                        d.m_ownership[0].move_value[stone]++;

                        if (d.m_stone != stone)
                        {
                            totalMoves++;
                            if (d.m_stone == enStone &&
                                d.m_type == 28)
                            {
                                 m_checkStepStoneForHorse = c;
                                 if (stone == m_myStone)
                                     m_checkedCell[m_totalCheckedCells++] = cl;
                                 m_check[stone]++;
                            }
                        }
                     }
                }
         }
         else
         if (cl.m_type==25) // Ngua
         {
              // Type 25: targets are marked only behind an empty first step. A first-step cell
              // held by an enemy piece other than type 24, with the enemy general on one of its
              // landing cells, gets m_groupid 1, so adjustAttacks later removes that piece's
              // attacks.
              for (i=0; i<4; i++)
              {
                            c = cl.m_closedCell[i];

                            if (c == null)
                                continue;

                            if (c.m_stone == 2)
                            {
                                int[] moves = DIRECTION_HORSE[i];
                                Cell d = c.m_closedCell[moves[0]];
                                if (d != null)
                                {
                                   d.m_ownership[25].move_value[stone]++;
                                   d.m_ownership[0].move_value[stone]++;
                                   if (d.m_stone != stone)
                                   {
                                        totalMoves++;
                                        if (d.m_stone == enStone &&
                                            d.m_type == 28)
                                        {
                                            m_checkStepStoneForHorse = c;
                                            if (stone == m_myStone)
                                                m_checkedCell[m_totalCheckedCells++] = cl;
                                            m_check[stone]++;
                                        }
                                   }
                                }

                                d = c.m_closedCell[moves[1]];
                                if (d != null)
                                {
                                    d.m_ownership[25].move_value[stone]++;
                                    d.m_ownership[0].move_value[stone]++;
                                    if (d.m_stone != stone)
                                    {
                                       totalMoves++;
                                       if (d.m_stone == enStone &&
                                          d.m_type == 28)
                                       {
                                           m_checkStepStoneForHorse = c;
                                           if (stone == m_myStone)
                                               m_checkedCell[m_totalCheckedCells++] = cl;
                                           m_check[stone]++;
                                       }
                                    }
                                }    // end check
                            }
                            // an enemy stone that blocks the horse next to its own general
                            if (c.m_stone == enStone && c.m_type != 24)
                            {
                                int[] moves = DIRECTION_HORSE[i];
                                Cell d = c.m_closedCell[moves[0]];
                                if (d != null)
                                {
                                    if (d.m_stone == enStone && d.m_type == 28)
                                        c.m_groupid = 1;
                                }

                                d = c.m_closedCell[moves[1]];
                                if (d != null)
                                {
                                    if (d.m_stone == enStone && d.m_type == 28)
                                        c.m_groupid = 1;
                                }
                            }
              } //END FOR
         }
         else
         if (cl.m_type==26) //Phao
         {
                      int m;
                      int free_directions = 0;
                      if (GENERAL_VALUES[cl.m_id]==0)
                             m = 4;
                      else
                             m = 8;
                      // For type 26, each ray keeps the first piece met in c1 as the screen. Empty
                      // cells before it get slot 26 only, not slot 0, and count as moves. Empty
                      // cells after it are not marked, and the next piece is marked in slot 26 and
                      // slot 0 and ends the ray.
                      for (i=0; i<m; i++)
                      {
                         Cell c1 = null;
                         for ( c = cl.m_closedCell[i] ; c != null ;
                               c = c.m_closedCell[i] )
                         {
                              // free_directions counts the cells walked in direction 0 only, up to
                              // the break.
                              if (i == 0)
                                      free_directions++;

                              if (c.m_stone != 2)
                              {
                                 if (c1 == null)
                                 {
                                     c1 = c;
                                     continue;
                                 }

                                 c.m_ownership[26].move_value[stone]++;
                                 c.m_ownership[0].move_value[stone]++;

                                 if (c.m_stone != stone)
                                 {
                                     // Each capture beyond a screen counts toward m_cannon_kills,
                                     // including a capture onto the general.
                                     m_cannon_kills[stone]++;
                                     totalMoves++;
                                     if (c.m_stone == enStone)
                                     {
                                          if (c.m_type == 28)
                                          {
                                              m_check[stone]++;
                                              if (stone == m_myStone)
                                                  m_checkedCell[m_totalCheckedCells++] = cl;
                                              // Past a checked general, the next cell is marked in
                                              // slot 26 as well, so the general cannot step back
                                              // along the same line.
                                              c1 = c.m_closedCell[i];
                                              if ( c1 != null )
                                                  c1.m_ownership[26].move_value[stone]++;
                                              break;        
                                          }
                                          if (c.m_type != 26)
                                          {
                                             // An enemy piece beyond the screen in the enemy
                                             // general's column (directions 0 and 1) or row
                                             // (directions 2 and up) is followed further along the
                                             // ray. On reaching the general with no other piece in
                                             // between, both the screen and that piece get
                                             // m_groupid 10 + i, which keeps their moves along
                                             // this line.
                                             if (c.m_col == m_kings[enStone].m_col &&
                                               i <= 1)
                                             {
                                                  int stone_count = 0;
                                                  Cell potential_eater = c;

                                                  for (;
                                                      potential_eater != null;
                                                      potential_eater = potential_eater.m_closedCell[i] )
                                                  {
                                                        if (potential_eater.m_stone == enStone)
                                                         {
                                                             if (potential_eater.m_type == 28)
                                                             {
                                                                 c1.m_groupid = TOTAL_GROUP_DIR_START + i;
                                                                 c.m_groupid = TOTAL_GROUP_DIR_START + i;
                                                                 break;
                                                             }
                                                             stone_count++;
                                                             if ( stone_count > 1 )
                                                                 break;
                                                         }
                                                         else
                                                         if (potential_eater.m_stone != 2)
                                                             break;
                                                  }
                                                  break;
                                             }
                                             else
                                             if (c.m_row == m_kings[enStone].m_row &&
                                                 i >= 2)
                                             {
                                                    int stone_count = 0;
                                                    Cell potential_eater = c;

                                                    for (;
                                                        potential_eater!=null;
                                                        potential_eater = potential_eater.m_closedCell[i] )
                                                    {
                                                         if (potential_eater.m_stone == enStone)
                                                         {
                                                             if (potential_eater.m_type == 28)
                                                             {
                                                                 c1.m_groupid = TOTAL_GROUP_DIR_START + i;
                                                                 c.m_groupid = TOTAL_GROUP_DIR_START + i;
                                                             }
                                                             else
                                                             {
                                                               stone_count++;
                                                               if ( stone_count > 1 )
                                                                 break;
                                                             }
                                                         }
                                                         else
                                                         if (potential_eater.m_stone != 2)
                                                               break;
                                                    }
                                                  
                                             }
                                          }
                                     }
                                }
                                 break;
                              }
                              else
                              {
                                 if (c1 == null)
                                 {
                                   totalMoves++;
                                   c.m_ownership[26].move_value[stone]++;
                                 }
                              }
                         }
                         // This runs once per scanned direction, so a type-26 piece that walked
                         // fewer than two cells in direction 0 moves m_weakCannon by 4 or 8: up
                         // for side m_myStone, down for the other side.
                         if (free_directions < 2) //phao
                         {
                           if (stone == m_myStone)
                                m_weakCannon++;
                           else
                                m_weakCannon--;
                         }
                     }
         }      
         else
         if (cl.m_type==27)
         {
              int m;
              if (GENERAL_VALUES[cl.m_id]==0)
                             m = 4;
              else
                             m = 8;
              // Type 27 marks every cell of each ray in slot 27 and slot 0, up to and including
              // the first piece; an own piece ends the ray as a defended cell.
              for (i=0; i<m; i++)
              {
                 for ( c = cl.m_closedCell[i]; c!= null;
                       c = c.m_closedCell[i])
                 {
                       c.m_ownership[27].move_value[stone]++;
                       c.m_ownership[0].move_value[stone]++;

                       if (c.m_stone == stone)
                       {
                              break;
                       }

                       totalMoves++;
                       if (c.m_stone != enStone)
                                continue;

                       // A checked general also marks the empty cell behind it, so stepping back
                       // along the line still counts as attacked.
                       if (c.m_type == 28)
                       {
                           m_check[stone]++;
                           if (stone == m_myStone)
                               m_checkedCell[m_totalCheckedCells++] = cl;
                           Cell c1 = c.m_closedCell[i];
                           if (c1 != null && c1.m_stone == 2)
                           {
                               c1.m_ownership[27].move_value[stone]++;
                               c1.m_ownership[0].move_value[stone]++;
                           }
                           break;
                       }
                       else
                       {
                        //Check special position
                        if (c.m_type != 27)
                        {
                          // Follows the ray from c, looking for the enemy general behind it (in
                          // the column for directions 2 and up, in the row for 0 and 1), and sets
                          // m_groupid 1 on c when the first enemy piece met is that general.
                          if (c.m_col == m_kings[enStone].m_col &&
                            i >= 2)
                          {
                               for (Cell potential_eater = c;
                                    potential_eater != null && potential_eater.m_stone != stone;
                                    potential_eater = potential_eater.m_closedCell[i] )
                               {
                                    if (potential_eater.m_stone == enStone)
                                    {
                                        if (potential_eater.m_type == 28)
                                            c.m_groupid = 1;
                                        break;
                                    }
                               }
                               break;
                          }
                          else
                          if (c.m_row == m_kings[enStone].m_row &&
                              i <= 1)
                          {
                                for (Cell potential_eater = c;
                                    potential_eater != null && potential_eater.m_stone != stone;
                                    potential_eater = potential_eater.m_closedCell[i] )
                                {
                                     if (potential_eater.m_stone == enStone)
                                     {
                                         if (potential_eater.m_type == 28)
                                            c.m_groupid = 1;
                                         break;
                                     }
                                }
                          }
                        }
                        break;
                     }
                   }
              }
         } 
         else
         if (cl.m_type==28)
         {
              // The general marks neighbouring GENERAL_VALUES cells not held by its own side, but
              // only those in the column of m_kings[m_enStone]; the column-count test leads to the
              // same marks either way.
              for (i=0; i<GENERAL_MAX_DIRECTION; i++)
              {
                    c = cl.m_closedCell[i];
                    if ( c == null || GENERAL_VALUES[c.m_id]==0 )
                        continue;
                    if ( c.m_stone == stone )
                        continue;
                    if ( c.m_col != m_kings[m_enStone].m_col )
                        continue;

                    if ( m_total_per_cols[c.m_col]!=2 )
                    {
                        c.m_ownership[28].move_value[stone]++;
                        c.m_ownership[0].move_value[stone]++;
                        totalMoves++;
                    }
                    else
                    {
                        c.m_ownership[28].move_value[stone]++;
                        c.m_ownership[0].move_value[stone]++;
                        totalMoves++;
                    }
              }
        }

        // cl.m_tag keeps this piece's move count. onMove subtracts it again for pieces left with a
        // nonzero m_groupid and reads it for the per-type mobility.
        cl.m_tag = totalMoves;
        return totalMoves;
    }

// ====================================================

    private void adjustAttacks( Cell cl)
    {
        // Undoes the marks updateAttacks made for the piece on cl; onMove calls it for pieces with
        // a nonzero m_groupid. When m_groupid is 10 + i, directions i and Board.RELATED[i] are
        // kept and only the others are removed. With m_groupid 1, tag1 is -9 and every direction
        // is removed. Example: m_groupid 12 keeps direction 2 and its partner.
        int i,m;
        Cell c,d;
        int[] directions;
        int[] moves;
        int stone = cl.m_stone;
        int enStone;
        if (stone == 0)
              enStone = 1;
        else
              enStone = 0;

        int tag1 = cl.m_groupid - TOTAL_GROUP_DIR_START;
        int tag2;

        if (tag1 >=0)
              tag2 = Board.RELATED[tag1];
        else
              tag2 = -1;

        if (cl.m_type==22)
        {
                  if (stone == 0)
                    directions = DIRECTION_XQPAWN_X;
                  else
                    directions = DIRECTION_XQPAWN_O;
                  int nM;

                  if (GENERAL_VALUES[cl.m_id]==0)
                             nM = 3;
                  else
                             nM = 5;

                  for (i=0; i<nM; i++)
                  {
                    m = directions[i];

                    // The empty then-branch means a direction is removed unless it is one of the
                    // two kept ones.
                    if ( (tag1 <0) || (m!= tag1 && m!=tag2) )
                    { }
                    else
                        continue;

                    c = cl.m_closedCell[m];
                    if (c==null) continue;

                    c.m_ownership[22].move_value[stone]--;
                    c.m_ownership[0].move_value[stone]--;
                  }
        } 
        else
        if (cl.m_type==24)
        {
                for (i=0; i<8; i++)
                {
                  if ( (tag1 <0) || (i != tag1 && i != tag2) )
                  { }
                  else
                    continue;

                  c = cl.m_closedCell[i];
                  if (c != null && ADVISOR_VALUES[c.m_id]!=0)
                  {
                    c.m_ownership[24].move_value[stone]--;
                    c.m_ownership[0].move_value[stone]--;
                  }
                }
        } 
        else
        if (cl.m_type==23)
        {
                // Types 23 and 25 remove every direction whatever m_groupid holds, in slot 25 as
                // updateAttacks marked them.
                for (i=0; i<4; i++)
                {
                     c = cl.m_closedCell[i];
                     if (c==null || c.m_stone != 2)
                                continue;

                     moves = DIRECTION_HORSE[i];
                     for (int k=0; k<2; k++)
                     {
                        d = c.m_closedCell[moves[k]];
                        if (d== null || d.m_stone != 2)
                                 continue;

                        d = d.m_closedCell[moves[k]];
                        if (d== null )
                            continue;

                        d.m_ownership[25].move_value[stone]--;
                        d.m_ownership[0].move_value[stone]--;
                     }
                }
         }
         else
         if (cl.m_type==25) // Ngua
         {
              for (i=0; i<4; i++)
              {
                            c = cl.m_closedCell[i];

                            if (c == null || c.m_stone != 2)
                                continue;

                                int[] moves2 = DIRECTION_HORSE[i];

                                d = c.m_closedCell[moves2[0]];
                                if (d != null)
                                {
                                   d.m_ownership[25].move_value[stone]--;
                                   d.m_ownership[0].move_value[stone]--;
                                }
                                d = c.m_closedCell[moves2[1]];
                                if (d != null)
                                {
                                    d.m_ownership[25].move_value[stone]--;
                                    d.m_ownership[0].move_value[stone]--;
                                }    // end check
              } //END FOR
         } 
         else
         if (cl.m_type==26)
         {
                      if (GENERAL_VALUES[cl.m_id]==0)
                             m = 4;
                      else
                             m = 8;

                      for (i=0; i<m; i++)
                      {
                        if ( (tag1 <0) || (i != tag1 && i != tag2) )
                        { }
                        else
                         continue;

                        // Mirrors the marking of type 26: empty cells before the screen lose slot
                        // 26, and the first piece after the screen loses slot 26 and slot 0.
                        int f = 0;
                        for ( c = cl.m_closedCell[i] ; c != null ;
                              c = c.m_closedCell[i] )
                        {
                              if (c.m_stone != 2)
                              {
                                 if (f==0)
                                     f = 1;
                                 else
                                 {
                                    // remove the capture beyond the screen
                                    c.m_ownership[26].move_value[stone]--;
                                    c.m_ownership[0].move_value[stone]--;

                                    break;
                                 }
                              }
                              else
                              {
                                 if (f==0)
                                       c.m_ownership[26].move_value[stone]--;
                              }
                        }
                     }
         }
         else
         if (cl.m_type==27)
         {
                     if (GENERAL_VALUES[cl.m_id]==0)
                             m = 4;
                     else
                             m = 8;

                     for (i=0; i<m; i++)
                     {
                        if ( (tag1 <0) || (i != tag1 && i != tag2) )
                        { }
                        else
                          continue;

                       // Removes the ray up to and including the first piece of either side.
                       for (c = cl.m_closedCell[i]; c != null ;
                             c = c.m_closedCell[i] )
                       {
                          c.m_ownership[27].move_value[stone]--;
                          c.m_ownership[0].move_value[stone]--;

                          if (c.m_stone == stone || c.m_stone == enStone)
                          {
                              break;
                          }
                       }
                    }
        }
    }

// ====================================================

    public MoveResult onMove(MoveType level_indicator, Cell from, Cell to, int stone, int valueOfMove)
    {
        // Applies the move from from to to for side stone, rebuilds the attack picture and returns
        // INVALID, OK, MOVE_AGAIN or WIN. With PERMANENT and a valid result, the move stays on the
        // board. With PREMOVE, or whenever the result is INVALID, the board cells, column counts
        // and m_kings are restored, after scoring into m_moveValue if the result was OK. The
        // per-cell attack counters are not restored and describe the position after the move.
        MoveResult res = MoveResult.OK;
        int stoneType = from.m_type;
        int enStone;

        if (stone == 0)
              enStone = 1;
        else
              enStone = 0;

        // An own-held target or a move to the same cell is rejected with a console line before
        // anything changes.
        if (to.m_stone==stone)
        {
            System.out.println("Xiangqi - error - 1:" + from + "-" + to);
            return MoveResult.INVALID;
        }

        if (to.m_id == from.m_id)
        {
           System.out.println("Xiangqi - error - 2" + from + "-" + to);
           return MoveResult.INVALID;
        }

        // The per-move tallies that updateAttacks adds to must start from zero.
        m_weakCannon = 0;
        m_totalCheckedCells = 0;
        m_checkStepStoneForHorse = null;

        // The target's piece is kept so the undo below can put it back.
        int tstone = to.m_stone;          // saved stones
        int ttype = to.m_type;

           // Column-count tests for generals facing each other. A general stepping into the enemy
           // general's column is refused if the column holds just that general (count 1, empty
           // target) or that general and the piece being taken (count 2).
           if (to.m_col==m_kings[enStone].m_col)
           {
               if (from.m_type==28) 
               {
                   if (tstone == 2)
                   {
                       if (m_total_per_cols[to.m_col]==1)
                               return MoveResult.INVALID;
                   }                     
                   else
                   {
                       if ( m_total_per_cols[to.m_col]==2 )
                               return MoveResult.INVALID;
                   }
                }
           }
           else
           if (from.m_col==m_kings[enStone].m_col)
           {
               // Leaving the enemy general's column is refused for a non-general when both
               // generals share that column and its count is 3, meaning the two generals and this
               // piece.
               if (m_kings[stone].m_col == from.m_col)
               {
                   if ( from.m_type!=28 && m_total_per_cols[from.m_col]==3)
                               return MoveResult.INVALID;
               }
           }

           // The move is applied in place; from keeps its type, since m_stone 2 already marks it
           // empty.
           from.m_stone = 2;

           to.m_stone = stone;
           to.m_type = from.m_type;
           
           m_check[0] = 0;
           m_check[1] = 0;

           // Example: a piece moving from column 2 to an empty cell in column 4 takes column 2
           // from 4 to 3 and column 4 from 4 to 5; a capture leaves the target column unchanged.
           m_total_per_cols[from.m_col]--;
           
           if (tstone == 2)
                 m_total_per_cols[to.m_col]++;

           //
           // Reset grid
           //
           for (int i=0; i<m_totalCells;i++)
           {
             // All counters, m_canBeKilled and m_groupid are cleared on every cell before the
             // rebuild, so nothing from the previous call survives.
             Cell ss = m_board.m_cells[i];
             ss.m_ownership[0].move_value[0] = 0;
             ss.m_ownership[0].move_value[1] = 0;

             for (int j=22; j<=28;j++)
             {
               ss.m_ownership[j].move_value[0] = 0;
               ss.m_ownership[j].move_value[1] = 0;
             }

             ss.m_canBeKilled  = 0;
             ss.m_groupid = 0;
           }

           // m_kings must follow a moving general before updateAttacks and the check test read it.
           if (from.m_type==28) 
           {
                m_kings[stone] = to;
           }

           m_activeMove = 0;
           m_cannon_kills[0] = 0;
           m_cannon_kills[1] = 0;

           int force = 0;
           int i;
           int value = 0;
           int chariots_pos = 0;
           int pawn_pos = 0;
           int horse_pos = 0;
           int myMoves=0;
           int enMoves=0;

           int myHorses=0;
           int myCannons=0;
           int enHorses=0;
           int enCannons=0;
           
           //update
           for (i=0; i<m_totalCells; i++)
           {
                // One pass over the board: each piece marks its attacks and adds to the material,
                // mobility and position sums, with the mover's pieces counted positive and the
                // other side's negative.
                Cell cl = m_board.m_cells[i];
                int j = cl.m_stone;
                if (j != 2)
                {
                    int k = updateAttacks(cl,j);
                    if (cl.m_stone == stone)
                    {
                        value += VALUE_PER_TYPE[ cl.m_type -22 ];
                        myMoves += k;
                    }
                    else
                    {
                        value -= VALUE_PER_TYPE[ cl.m_type -22 ];
                        enMoves += k;
                    }

                   // myCannons and enCannons count type-27 pieces here, so the later
                   // m_f_chariot_horse bonus needs one type-27 and one type-25 piece on the same
                   // side.
                   if (cl.m_type==27) //Chariot
                   {
                            if (cl.m_stone != 0 )
                                    j = CHARIOT_VALUES[cl.m_id]; // 'O'
                            else
                                    j = CHARIOT_VALUES[m_totalCells - cl.m_id - 1 ];
        
                            if (cl.m_stone  == stone)
                            {
                                chariots_pos +=j;
                                myCannons++;
                            }
                            else
                            {
                                chariots_pos -=j;
                                enCannons++;
                            }
                    }
                    else
                    if (cl.m_type==25) //Horse
                    {
                            if (cl.m_stone != 0 )
                                    j = HORSE_VALUES[cl.m_id]; // 'O'
                            else
                                    j = HORSE_VALUES[m_totalCells - cl.m_id - 1 ];

                            if (cl.m_stone  == stone)
                            {
                                horse_pos +=j;
                                myHorses++;
                            }
                            else
                            {
                                horse_pos -=j;
                                enHorses++;
                            }
                    }
                    else
                    if (cl.m_type==22) //Pawn
                    {
                            if (cl.m_stone != 0 )
                                    j = PAWN_VALUES[cl.m_id]; // 'O'
                            else
                                    j = PAWN_VALUES[m_totalCells - cl.m_id - 1 ];

                            if (cl.m_stone  == stone)
                                    pawn_pos +=j;
                            else
                                    pawn_pos -=j;
                    }//end else
                }//Endif
            }//end loop

            int pawn_moves=0;
            int minister_moves=0;
            int adviser_moves=0;
            int horse_moves=0;
            int cannon_moves=0;
            int chariot_moves=0;
            int general_moves=0;

            // Adjust
       
           for (i=0; i<m_totalCells; i++)
           {
                   Cell cl = m_board.m_cells[i];
                   // Tagged pieces lose their counted moves and, through adjustAttacks, their
                   // marks before the general and check tests read the counters.
                   if (cl.m_groupid == 0 || cl.m_stone == 2)
                         continue;

                   if (cl.m_stone==stone)
                   {
                        myMoves-=cl.m_tag;
                   }
                   else
                   {
                            enMoves-=cl.m_tag;
                   }
                   cl.m_tag = 0;
                   adjustAttacks(cl);
           }

           Cell c;
           // Only directions 0-3 around each general are looked at. A cell counts when it is a
           // GENERAL_VALUES cell, is not held by that general's side, and is attacked by the other side. Each
           // such cell takes one from myMoves for the mover's general, or from enMoves for the
           // other general. No move is taken when the moved piece landed in the enemy general's
           // column and that column holds exactly 2 pieces.
           for (i=0; i<4; i++)
           {
                //my king
                c = m_kings[stone].m_closedCell[i];
                if ( c!=null && GENERAL_VALUES[c.m_id]!=0  &&
                        c.m_stone != stone && c.m_ownership[0].move_value[enStone] > 0 )
                {
                        if (to.m_col == m_kings[m_enStone].m_col)
                        {
                               if ( m_total_per_cols[to.m_col]!=2 )
                                    myMoves--;
                        }                              
                        else
                                    myMoves--;
                }
                
                //En king
                c = m_kings[enStone].m_closedCell[i];
                if ( c!=null && GENERAL_VALUES[c.m_id]!=0 &&
                        c.m_stone != enStone && c.m_ownership[0].move_value[stone] > 0 )
                {
                        if (to.m_col == m_kings[m_enStone].m_col)
                        {
                               if ( m_total_per_cols[to.m_col]!=2 )
                                   enMoves--;
                        }
                        else
                             enMoves--;
                }
            }
//check search result

           if (m_kings[stone].m_ownership[0].move_value[enStone] > 0 )
           {
                if (level_indicator== MoveType.PERMANENT)
                    m_xEnv.prompt("You have check",true);

                // A move that leaves the mover's general attacked is invalid; the prompt shows
                // only for a PERMANENT move.
                res = MoveResult.INVALID;
           }
           else
           if ( m_engine.isPosFromHistory(2,4) )
           {
              // A repeated position only warns for PERMANENT moves; the result stays as it is.
              if (level_indicator == MoveType.PERMANENT)
                 m_xEnv.prompt(Message.get(52),true);
           }

           // When the other side has no counted moves left, MOVE_AGAIN is set whatever res held
           // before.
           if (enMoves==0)
           {
                   res = MoveResult.MOVE_AGAIN;
           }
           else
           if (res == MoveResult.OK && m_check[stone] != 0 )
           {
                  // Each checking piece of m_myStone is tried, and the first mate found gives WIN.
                  // m_checkedCell is filled only for side m_myStone, so checks by the other side
                  // never reach isCheckmate.
                  m_activeMove=1;

                  for (i=0; i<m_totalCheckedCells; i++)
                  {
                       if ( !isCheckmate(m_checkedCell[i],stone,enStone) )
                               continue;

                       res = MoveResult.WIN;
                       break;
                  }
           }

        // Scoring and undo happen only for PREMOVE calls and INVALID results; a valid PERMANENT
        // move keeps the board and skips scoring.
        if (level_indicator == MoveType.PREMOVE || res == MoveResult.INVALID)
        {
           if (res == MoveResult.OK)
           {
               int attackForce;

               for ( i =0; i<m_totalCells; i++)
               {
                     Cell cl = m_board.m_cells[i];
                     if (cl.m_stone == 2)
                                continue;

                     int notMyStone;
                         if  (cl.m_stone == 0)
                             notMyStone = 1;
                         else
                             notMyStone = 0;

                        // Each non-general piece the other side attacks gets an exchange estimate.
                        // A positive estimate is stored in m_canBeKilled and counts in full
                        // against the mover's own pieces and at one eighth for the other side's.
                        // Example: a mover's piece at risk for 90 lowers force by 90, and an enemy
                        // pawn at risk for 30 raises it by 30/8 = 3.
                        if (cl.m_ownership[0].move_value[notMyStone] > 0 && cl.m_type != 28)
                        {
                             attackForce = calculateAttackForce(cl.m_stone,cl,cl.m_type -22);
                             if (attackForce > 0)
                             {
                                 cl.m_canBeKilled = attackForce;
                                 if (cl.m_stone == stone)
                                     force -= attackForce;
                                 else
                                     force += (attackForce/8);
                             }
                        }

                        // cl.m_tag still holds each piece's move count (zero for tagged pieces),
                        // summed per type with the mover's pieces positive.
                        if (cl.m_type==22)
                        {
                              if (cl.m_stone ==stone)
                                     pawn_moves+=cl.m_tag;
                              else
                                     pawn_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==28)
                        {
                             if (cl.m_stone ==stone)
                                    general_moves+=cl.m_tag;
                             else
                                    general_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==25)
                        {
                               if (cl.m_stone ==stone)
                                    horse_moves+=cl.m_tag;
                               else
                                    horse_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==26)
                        {
                               if (cl.m_stone ==stone)
                                    cannon_moves+=cl.m_tag;
                               else
                                    cannon_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==27)
                        {
                               if (cl.m_stone ==stone)
                                    chariot_moves+=cl.m_tag;
                               else
                                    chariot_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==23)
                        {
                               if (cl.m_stone ==stone)
                                    minister_moves+=cl.m_tag;
                               else
                                    minister_moves-=cl.m_tag;
                        } 
                        else
                        if (cl.m_type==24)
                        {
                               if (cl.m_stone ==stone)
                                    adviser_moves+=cl.m_tag;
                               else
                                    adviser_moves-=cl.m_tag;
                        }
                  }

                  // The score is the weighted sum of material, total mobility, exchange force, the
                  // cannon-capture difference and the three position tables.
                  m_moveValue = m_f_stone_values * value;
                  m_moveValue += (m_f_mobility * (myMoves-enMoves));
                  m_moveValue += (m_f_force * force);
                  m_moveValue += (m_f_cannon_kills * (m_cannon_kills[stone] - m_cannon_kills[enStone]));
                  m_moveValue += (m_f_chariot_pos * (chariots_pos));
                  m_moveValue += (m_f_horse_pos * horse_pos);
                  m_moveValue += (m_f_pawn_pos * pawn_pos);

                  if (myCannons !=0 && myHorses !=0)
                        m_moveValue += m_f_chariot_horse;
                  if (enCannons !=0 && enHorses !=0)
                        m_moveValue -= m_f_chariot_horse;

                  // Each type's mobility is scaled by its value over a divisor, using integer
                  // division. For example, 9 net type-27 moves give 9 * 600 / 90 = 60, which
                  // m_f_stone_mobilty of 0.1 turns into 6. The general's moves are weighted by
                  // m_f_general_mobilty directly.
                  pawn_moves = (pawn_moves * V_XIANGQI_PAWN) / (3);
                  minister_moves = (minister_moves * V_XIANGQI_MINISTER) / (4);
                  adviser_moves = (adviser_moves * V_XIANGQI_ADVISOR) / (2);
                  horse_moves = (horse_moves * V_XIANGQI_HORSE) / (8);
                  cannon_moves = (cannon_moves * V_XIANGQI_CANNON) / 90 ;
                  chariot_moves = (chariot_moves * V_XIANGQI_CHARIOT) / 90 ;

                  m_moveValue += (m_f_stone_mobilty * (pawn_moves));
                  m_moveValue += (m_f_stone_mobilty * (minister_moves));
                  m_moveValue += (m_f_stone_mobilty * (adviser_moves));
                  m_moveValue += (m_f_stone_mobilty * (horse_moves));
                  m_moveValue += (m_f_stone_mobilty * (cannon_moves));
                  m_moveValue += (m_f_stone_mobilty * (chariot_moves));
                  m_moveValue += (m_f_general_mobilty * (general_moves));

                  // m_weakCannon counts from side m_myStone's view, whichever side is moving.
                  m_moveValue -= m_f_weakCannon * m_weakCannon;
           }           
           //Undo move
           to.m_stone = tstone;
           to.m_type = ttype;
           // from.m_type was never changed, so restoring m_stone brings the piece back.
           from.m_stone = stone;
           m_total_per_cols[from.m_col]++;
           if (tstone == 2)
                 m_total_per_cols[to.m_col]--;
           if (stoneType==28)
                 m_kings[stone] = from;
        }
        return res;
   }

    /**
     * Snapshot of the state that onMove changes besides the cells: the column counts and the
     * general cells.
     */
    final class XiangqiPos
    {
            int[] m_total_per_cols = new int[XIANGQI_COLS];
            Cell[] m_kings = new Cell[2];       
    }

    /**
     * One snapshot per search level, indexed by level; level must be below MAX_XIANGQI_POS.
     */
    private XiangqiPos m_xiangqiStack[] = new XiangqiPos[MAX_XIANGQI_POS];

    /**
     * Copies the current column counts and general cells into the slot for level, and restPosition
     * with the same level copies them back. The Cell references are shared, not copied.
     */
    public void savePosition(int level)
    {
          XiangqiPos p = m_xiangqiStack[ level ];
          for( int i=0; i<XIANGQI_COLS; i++)
          {
                p.m_total_per_cols[ i ] = m_total_per_cols[ i ];
          }
          p.m_kings[ 0 ] = m_kings[ 0 ];
          p.m_kings[ 1 ] = m_kings[ 1 ];
    }
    
    /**
     * Reads back what savePosition stored for level; a level never saved gives the zeros and nulls
     * left from construction.
     */
    public void restPosition(int level)
    {
          XiangqiPos p = m_xiangqiStack[ level ];
          for( int i=0; i<XIANGQI_COLS; i++)
          {
                m_total_per_cols[ i ] = p.m_total_per_cols[ i ];
          }
          m_kings[ 0 ] = p.m_kings[ 0 ];
          m_kings[ 1 ] = p.m_kings[ 1 ];
    }

    /**
     * Side names come from MyMsg 56 and 58; any other value gives an empty string.
     */
    public String getStoneName(int stone)
    {
            if (stone == 0)
                    return MyMsg.get(56);
            if (stone == 1)
                    return MyMsg.get(58);
            return "";
    }
    /**
     * Score returned when a side has no move: a large negative constant.
     */
    public double onNoMove()
    {
        return -1000000;
    }
    /**
     * Clears the target marks left by onSelectCell.
     */
    public void afterMove()
    {
        m_board.setAvailable(Available.NOT_AVAILABLE);
    }

    /**
     * With m_isUseEngSet on, bit 16 is ORed into the set number before the shared image lookup.
     */
    public XImage getImage(int stone, int elementType, int set, int w, int h)
    {
        if (m_isUseEngSet)
              set = set | 16;
        return ImageStones.me.getImage(stone,elementType,set,w,h);
    }

    /**
     * Adds two things to the base description: a warning when the target cell's m_canBeKilled is
     * nonzero, and both sides' m_cannon_kills. Both come from fields set by the last onMove call,
     * and m_canBeKilled is set only in its scoring pass.
     */
    public void onDescMove(StringBuffer sb, Cell from, Cell to, int stone)
    {
        super.onDescMove(sb,from,to,stone);
        int enStone;

        if (stone == 0)
            enStone = 1;
        else
            enStone = 0;

        if (to.m_canBeKilled != 0)
        {
                sb.append("Your stone can be killed\n");
        }

        sb.append("Cannon kills: " + m_cannon_kills[stone] + "," + m_cannon_kills[enStone]);
    }
}
