/*
 * Implements draughts rules and a position evaluator on top of BaseGame. Flags choose diagonal or
 * orthogonal movement, short or long kings, backward captures, maximum-capture rules, anti games
 * and double moves. onBegin or setup editing lays out the pieces, and afterSetupModeOff recounts
 * the running totals. checkIsKillMove scans for mandatory captures into the shared m_killerCell
 * table, which getListMoves, onSelectCell and onMove all read. onMove validates and applies one
 * step: for PREMOVE it scores the step and restores the board, while TEMP and PERMANENT keep it
 * and track multi-jump state in m_killer, m_killedCell and m_invalidDirection. savePosition and
 * restPosition copy that state to and from a per-depth stack.
 */
package com.raltero.xo.checkers;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.CEngine;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.NOTATION;
import com.raltero.xo.base.PosDB;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XoAble;

/**
 * Side 0 and side 1 are used as array indexes throughout, and stone value 2 marks an empty cell.
 * Stones 6 and 7 are markers for pieces already taken in an unfinished capture chain.
 */
public class CheckersBase extends BaseGame implements XoAble {
    /**
     * Negative results of isDirectionKiller that say why a direction gives no capture.
     * getStoneKillings only tests for 0, so any of these simply counts as "no capture here".
     */
    static final int MAN_CANNOT_KILL_KING   = -5;
    static final int CODE_JUMP_ON_KILLED_STONE    = -6;
    static final int CODE_TOO_FAR           = -4;
    static final int CODE_SAME_STONE        = -3;
    static final int CODE_TWO_MY_STONE      = -2;
    
    /**
     * Bit flags tested against m_openingRule in onBegin. If several are set, the first match in
     * the order pillars, stairs, trident, plane, ball in columns decides the layout.
     */
    static final int BALL_IN_COLUMNS        = 64;
    static final int PLANE                  = 32;
    static final int TRIDENT                = 16;
    static final int PILLARS_OF_HERCULES    = 4; 
    static final int STAIRS                 = 8; 
    static final int STRAIGHT_MOVE_ONLY  = 1; 
    static final int DIAGONAL_STAIGHT    = 2;
    static final int DIAGONAL_MOVE_ONLY    = 0; 
    /**
     * Sizes m_killerCell (one entry per capturing piece) and m_killedCell (pieces taken so far in
     * the current chain).
     */
    static final int MAX_CHECKERS           = 10;
    static final int MAX_CHECKSRS_POS       = 50;
    /**
     * Number of game phases; every per-phase weight array has this many entries, indexed by
     * m_phase.
     */
    static final int MAX_PHASES             = 4;
    /**
     * Game phase from 0 to 3, derived from the number of pieces left in getListMoves; it selects
     * the per-phase weights in onMove.
     */
    private int m_phase = 0;
    /**
     * Parity of row+col that marks playable cells in diagonal games; it also decides which four
     * cells onBegin uses as double corners.
     */
    protected int m_avaialbleIndex = 1;
    /**
     * Number of rows each side fills in the standard diagonal opening.
     */
    protected int m_homeSize = 3;
    /**
     * Half-turn counter for double-move games: 0 before the first move of a turn, 1 before the
     * second. onMove toggles it.
     */
    protected int m_move_phase = 0;
    /**
     * When true, men capture in, and onSelectCell scans, all four directions instead of only the
     * first m_checkersDirections.
     */
    protected boolean m_canManKillBack = false;
    /**
     * Longest plain king move. A value of 1 gives short kings that capture only by jumping the
     * adjacent cell. Any other value lets kings scan up to 256 cells; the three-kings-against-one
     * endgame uses TrPetrov only when it equals 8.
     */
    protected int m_MaxSizeMoveForKing = 1;
    /**
     * Maximum-capture rule. At 0 any capture may be chosen. A non-zero value makes checkIsKillMove
     * keep only the pieces whose chain reaches the longest level. Values above 1 add a condition
     * on the number of kings taken.
     */
    protected int m_useMaxKills = 0;
    /**
     * Bit set of opening-layout flags, consulted only when m_isDiagOpening is 0 and m_isDiagMove
     * is false.
     */
    protected int m_openingRule = 0;
    /**
     * A value of 1 or 2 selects one of two diagonal-split starting layouts in onBegin. At 0 the
     * layout comes from m_isDiagMove or m_openingRule.
     */
    protected int m_isDiagOpening = 0;
    /**
     * When false, a man that reaches the crowning row during a capture that can still continue
     * stays a man.
     */
    protected boolean m_canManJumpBeKingJump = true;
    /**
     * When false, being crowned during a capture ends the chain, even if more captures exist.
     */
    protected boolean m_canManBeKingAndMove = true;
    /**
     * When false, a capturing king must land on the cell directly after the captured piece. The
     * flag also gates the king-endgame terms of the evaluation.
     */
    protected boolean m_canKingKillAndMove = true;
    /**
     * When false, a man may not capture a king, either in move validation or in capture detection.
     */
    protected boolean m_canManKillKing = true;
    /**
     * Diagonal play when true. Otherwise pieces move along rows and columns, and men may also step
     * sideways.
     */
    protected boolean m_isDiagMove = true;
    /**
     * When true, an opponent reduced to one man and no kings has that man turned into a king.
     */
    protected boolean m_promoteLastChecker = false;
    /**
     * When true, a captured king is turned into a man of its side instead of being removed.
     */
    protected boolean m_isKilledKingBecomeMan = false;
    /**
     * Each side makes two consecutive moves per turn, tracked by m_move_phase.
     */
    protected boolean m_isDoubleMove = false;
    /**
     * When true, TEMP captures are not pushed onto the board stack in onMove.
     */
    protected boolean m_isTurkishMove = false;
    /**
     * Stone values written over a captured piece until its chain ends. The piece stays on the
     * board but can no longer be jumped or counted as an enemy.
     */
    protected int m_x_killed_type = 6;
    protected int m_o_killed_type = 7;
    /**
     * Evaluation weights used by onMove for PREMOVE. The arrays hold one value per phase and the
     * remaining fields are single factors. setEA can overwrite all of them.
     */
    protected double[] m_f_checkers= {80.0 , 90.0, 100.0,110.0};
    protected double[] m_f_queens  = {160.0, 170.0,180.0,190.0};
    protected double[] m_f_move  =   {10.0, 20.0, 30.0,40.0};
    protected double   m_f_advance   = 1;
    protected double   m_f_firstRow=-5;
    protected double[] m_f_blocked = {10,15,25,30};
    protected double[] m_f_balance = {10,5,1,0};
    protected double   m_f_distance_to_2_1=5;
    protected double   m_f_distance_to_double_corder=1;
    /**
     * How many leading entries of m_directionX and m_directionO are the forward directions a man
     * may use. The remaining entries are the backward directions.
     */
    protected int m_checkersDirections=2;
    protected int m_firstDirection=4;
    protected int m_lastDirection=8;
    /**
     * Direction indexes into Cell.m_closedCell, listed forward first. onMove maps 5 and 7 to
     * increasing rows and 4 and 6 to decreasing rows, so side 0 advances up the rows and side 1
     * down them.
     */
    protected int[] m_directionX={5,7, 4,6};
    protected int[] m_directionO={4,6,5,7};
    /**
     * Here it only selects the yes or no entry of the killer-draughts menu.
     */
    protected boolean m_isKillerDraughts=false;
    /**
     * Swaps win and loss in onMove and flips the sign of onNoMove.
     */
    protected boolean m_isAntiGame=false;
    /**
     * Parity flag set by checkIsKillMove. It is true when the number of both sides' pieces
     * standing on columns of the mover's parity is odd. onMove adds m_f_move to the score whenever
     * it is false.
     */
    protected boolean m_isMove;

   /**
    * Scratch results of the latest onMove: totals and advance after the move for the mover (My)
    * and the opponent (En). TEMP and PERMANENT moves commit them, and onDescMove prints them.
    */
   private int  m_advanceEn;
   private int  m_advanceMy;
   /**
    * Up to three pieces of each side, found by findKings for the king-ending evaluators.
    */
   private Cell m_cellMy0;
   private Cell m_cellMy1;
   private Cell m_cellMy2;
   private Cell m_cellEn0;
   private Cell m_cellEn1;
   private Cell m_cellEn2;
   private int  m_totalCheckesMy;
   private int  m_totalCheckesEn;
   private int  m_totalQueenMy;
   private int  m_totalQueenEn;
    /**
     * Per-depth snapshot of the running counters and multi-jump state. savePosition fills it and
     * restPosition reads it back.
     */
    final class CheckersPos{
         int [] m_totalCheckes=new int[2];
         int [] m_totalQueens=new int[2];
         int []m_advance = new int[2];
         int m_invalidDirection;
         boolean m_isKillMove;
         Cell m_killer=null;
         int m_move_phase;
         int m_iTotalKilled;
         Cell [] m_killedCell=new Cell[MAX_CHECKERS];
    }
    /**
     * Capture options of one piece. For up to four directions it holds the captured piece, the
     * direction, the first empty landing cell and, under the maximum-capture rule, the chain
     * length reachable from that landing.
     */
    final class CheckMove{
        Cell cell=null;
        Cell [] killedStone=new Cell[4];
        int [] direction=new int[4];
        Cell [] endPos=new Cell[4];
        int [] level=new int[4];
        int numberOfkilledStones;
        /**
         * Copies element references, not the Cell objects. checkIsKillMove uses it to move a
         * better capturer into slot 0 of m_killerCell.
         */
        void copy(CheckMove m){
            cell=m.cell;
            for (int i=0;i<4;i++){
                endPos[i]=m.endPos[i];
                killedStone[i]=m.killedStone[i];
                direction[i]=m.direction[i];
                level[i]=m.level[i];
            }
            numberOfkilledStones=m.numberOfkilledStones;
        }
        /**
         * Formats with the game's current notation field.
         */
        public final String toString(){
            return toString(m_notation);
        }
        /**
         * Writes the start cell followed by one [captured-landing] group per option, adding
         * (level) when a chain length above 0 was recorded. For a piece A able to take B and land
         * on C with level 2 the result is A[B-C(2)], each cell written in the given notation.
         */
        public final String toString(NOTATION notation){
                StringBuffer s=new StringBuffer();

                s.append(cell.toString(notation));

                for (int i=0;i<numberOfkilledStones;i++){
                    if (i!=0) s.append(",");
                   s.append("[");
                    s.append(killedStone[i].toString(notation));
                    s.append("-");
                    s.append(endPos[i].toString(notation));
                    if (level[i]>0){
                         s.append("(");
                         s.append(level[i]);
                         s.append(")");
                    }
                   s.append("]");
                }
          return s.toString();
        }
    }
    /**
     * One snapshot per search depth. savePosition and restPosition index it directly, so a depth
     * must stay below 50.
     */
    private CheckersPos [] m_totalsStack=new CheckersPos[50];
    /**
     * Running counts of men and kings per side. onMove keeps them in step with the board, and
     * afterSetupModeOff recounts them.
     */
    private int [] m_totalCheckes=new int[2];
    private int [] m_totalQueens=new int[2];
    /**
     * For each side, the sum over its men of the squared distance from its home row: row² for side
     * 0 and (rows-1-row)² for side 1. For example, a side-0 man on row 3 adds 9.
     */
    private int [] m_advance = new int[2];
    /**
     * Direction a capturing piece may not continue in for more than one row, taken from
     * Board.RELATED of the last capture direction. The value -1 means no restriction.
     */
    private int m_invalidDirection=0;
    /**
     * True when the side to move must capture. checkIsKillMove sets it, and onMove maintains it
     * during a chain.
     */
    private boolean m_isKillMove=false;
    /**
     * Number of valid entries at the front of m_killerCell.
     */
    private int    m_iTotalKillMove=0;
    /**
     * Number of pieces taken earlier in the current chain. They remain on the board as markers and
     * are listed in m_killedCell.
     */
    private int    m_iTotalKilled=0;
    /**
     * Piece in the middle of a capture chain. While it is set, only this piece may capture, and
     * checkIsKillMove inspects only its cell.
     */
    private Cell   m_killer=null;
    private CheckMove  []m_killerCell=new CheckMove[MAX_CHECKERS];
    private Cell [] m_killedCell=new Cell[MAX_CHECKERS];
    /**
     * Longest chain level found by checkIsKillMove under the maximum-capture rule; it is 0 when
     * the rule is off or no capture exists.
     */
    private int    m_maxLevelOfKillings=0;
    /**
     * King tally maintained during the recursion of checkLevelOfKilling.
     */
    private int    m_killedKings=0;
    /**
     * Reset by checkIsKillMove and compared with a piece's king count when m_useMaxKills is above
     * 1.
     */
    private int    m_maxKilledKings=0;
    /**
     * Sum of CELL_WEIGHTS_KING over the mover's kings minus the opponent's kings, gathered by
     * checkIsKillMove for the evaluation.
     */
    private int    m_weightKings=0;
    /**
     * Home row of each side: 0 for side 0 and rows-1 for side 1.
     */
    private int [] m_firstRow=new int[2];
    /**
     * Four reference cells used by sizeFromDoubleCorner; onBegin fills them only in diagonal
     * games.
     */
    private Cell   [] m_doubleCorner=new Cell[4];
    /**
     * Number of each side's pieces standing on its own home row, counted by checkIsKillMove.
     */
    private int [] m_inRirstRow=new int[2];
    /**
     * For each side, the number of pieces in the right half minus those in the left half. The
     * evaluation squares this value, so a lopsided placement to either side costs the same.
     */
    private int [] m_balance=new int[2];
    /**
     * Number of each side's pieces that have neither a step nor a capture, computed by
     * getBlockedCells.
     */
    private int [] m_blockedCells=new int[2];
    
    /**
     * King placement bonuses indexed by Cell.m_id, used for short-king 8x8 play. Own kings add
     * their entry to m_weightKings and enemy kings subtract theirs.
     */
    protected final int [] CELL_WEIGHTS_KING_CHECKERS=
           {0,5,0,-20,0,-20,0,-20,5,
            0,1,0,1  ,0,1  , 0,0, 1,
           0,10,0,1  ,0,1,0,-10,-20,
           0,20,0,20,0,1,0,0,1,
           0,20,0,20,0,-20,-20,0,10,
           0,10,0,1,0,0,1,0,1,
           0,1,0,1,0,5,-40,0,-20,
           0,-20,0,5,0 };
    
    /**
     * Alternative king table that initCheckersGame selects for long kings (m_MaxSizeMoveForKing
     * not 1).
     */
    protected final int [] CELL_WEIGHTS_KING_SHASHKI=
          {5,0,-20,0,-20,0,5,0,
           0,10,0,1,0,1,0,5,-20,
           0,20,0,15,0,1,0,0, 1,
           0,20,0,1,0,-10,-20,0,10,
           0,20,0,1,0,1,0,20,0,
           -20,5,0,1,0,1,0,10,0,
           0,5,0,1,0,1,0,5,0,0,0};
    /**
     * Table currently in use; initCheckersGame may switch it. onMove and checkIsKillMove index it
     * with cell ids.
     */
    protected int [] CELL_WEIGHTS_KING=CELL_WEIGHTS_KING_CHECKERS;
    /**
     * Sets BaseGame defaults for an 8x8 checkers board with levels 1 to 7. It also preallocates
     * the search snapshots and killer entries so that move generation allocates nothing.
     */
    public CheckersBase (){
        m_colorScheme=0;      
        m_iVersion=1;
        m_iSubversion=1;
        m_iRevision=0;
        m_releaseDate="June 18, 2011";
        m_dimension=8;
        m_boardType= BoardType.CHECKERS;
        m_selectMode=GameSelectMode.SELECT_MOVE;     
        m_isShowStoneTotal=true;
        m_minLevel=1;
        m_maxLevel=7;
        m_avaialbleIndex=0;
        m_isDrawArrow=true;
        // Fills m_iMaxMovesForSearch from index 16 down to 0 with 20 down to 4, since j drops by
        // one per entry. The floor of 2 is not reached in this range.
        int j=20;
        for (int i=16;i>=0;i--){
            m_iMaxMovesForSearch[i]=j;
            if (j>2) j--;
        }
        for (int i=0;i<50;i++) m_totalsStack[i]=new CheckersPos();
        for (int i=0;i<MAX_CHECKERS;i++) m_killerCell[i]=new CheckMove();
        m_canSwithCoordDirection=1;
        m_iComputerOnTop=0;
        m_notationCEngine=NOTATION.AN;
    }
    /**
     * Loads all weights from the external set in exactly the order initEA registers them. For each
     * phase it reads five values (men, kings, balance, move, blocked), giving 20, then the four
     * single factors, 24 values in all. The two methods must be changed together.
     */
    public void setEA(int set){
        int k=0;
        for (int i=0;i<MAX_PHASES;i++){
            m_f_checkers[i]=getEA(k++,set);
            m_f_queens[i]=getEA(k++,set);
            m_f_balance[i]=getEA(k++,set);
            m_f_move[i]=getEA(k++,set);
            m_f_blocked[i]=getEA(k++,set);
        }
        m_f_advance=getEA(k++,set);
        m_f_firstRow=getEA(k++,set);
        m_f_distance_to_2_1=getEA(k++,set);
        m_f_distance_to_double_corder=getEA(k++,set);
    }
    /**
     * Registers each weight with its current value under a label. The order here defines the
     * indexes setEA reads.
     */
    private void initEA(){
        for (int i=0;i<MAX_PHASES;i++){
            addEA("# of checkers, Phase "+ (i+1),m_f_checkers[i]);
            addEA("# of queens  , Phase "+ (i+1),m_f_queens[i]);
            addEA("Balance  , Phase "+ (i+1),m_f_balance[i]);
            addEA("Move     , Phase "+ (i+1),m_f_move[i]);
            addEA("Blocked Cell"+ (i+1),m_f_blocked[i]);
            
        }
        addEA("Advance",m_f_advance);
        addEA("First Row",m_f_firstRow);
        addEA("Distance to king, 2 kings agains king",m_f_distance_to_2_1);
        addEA("Distance to double corner, 2 kings agains king",m_f_distance_to_double_corder);
    }
    /**
     * Must run after m_rows, m_cols and the rule flags are set. Only diagonal, non-anti 8x8 games
     * change the king table, and long kings also get larger king weights in every phase. Other
     * games keep the default table and weights.
     */
    protected void initCheckersGame(){
            if (m_isDiagMove && !m_isAntiGame && m_rows==8 && m_cols==8){
                if (m_MaxSizeMoveForKing==1){
                    CELL_WEIGHTS_KING=CELL_WEIGHTS_KING_CHECKERS;
                }else{
                    CELL_WEIGHTS_KING=CELL_WEIGHTS_KING_SHASHKI;
                    m_f_queens[0] =260;
                    m_f_queens[1] =270;
                    m_f_queens[2] =280;
                    m_f_queens[3] =380;
                }
            }
            initEA();
        }        
    /**
     * Resets phases and lays out the starting position for the active rules. It marks cells as
     * playable or not and then rebuilds all counters through afterSetupModeOff.
     */
    public void onBegin(){
        m_move_phase=0;
        m_phase=0;
        m_firstRow[0]=0;
        m_firstRow[1]=m_rows-1;
        if (m_isDiagMove){
            if (m_avaialbleIndex==0){
                // The double corners depend on which parity is playable. On 8x8 with index 0 they
                // are cells 6, 15, 57 and 48 in getCell order; with index 1 they are 1, 8, 62 and
                // 55.
                m_doubleCorner[0]=m_board.getCell(m_cols-2);
                m_doubleCorner[1]=m_board.getCell(m_cols*2-1);
                m_doubleCorner[2]=m_board.getCell(m_rows*m_cols-m_cols+1);
                m_doubleCorner[3]=m_board.getCell(m_rows*m_cols-m_cols*2);
            }else{
                m_doubleCorner[0]=m_board.getCell(1);
                m_doubleCorner[1]=m_board.getCell(m_cols);
                m_doubleCorner[2]=m_board.getCell(m_rows*m_cols-2);
                m_doubleCorner[3]=m_board.getCell(m_rows*m_cols-1-m_cols);                
            }
        }
        for (int i=0;i<2;i++){
            m_totalCheckes[i]=0;
            m_totalQueens[i]=0;
            m_advance[i]=0;
        }
        // Every cell's type is reset to man. Only the branch for the active layout places pieces.
        for (int i=0;i<m_totalCells;i++){     
            Cell cl=m_board.getCell(i);
            cl.setType(0);
            // Triangle layout: on 8x8, cells with row+col below 6 go to side 0 and those above 8
            // to side 1. The counts are left to afterSetupModeOff at the end.
            if (m_isDiagOpening==1){
                if ((cl.m_row+cl.m_col) % 2==m_avaialbleIndex){
                    cl.setAvailable(Available.AVAILABLE);
                    if (cl.m_row+cl.m_col<6){
                        m_board.setData(cl,0);
                    }else if (cl.m_row+cl.m_col>8){
                        m_board.setData(cl,1);                    
                    }
                }else{
                    cl.setAvailable(Available.TOTAL_NOT_AVAILABLE);
                }
            }else if (m_isDiagOpening==2){
                if ((cl.m_row+cl.m_col) % 2==m_avaialbleIndex){
                    cl.setAvailable(Available.AVAILABLE);
                     if (cl.m_col-cl.m_row<7 && cl.m_col>cl.m_row){
                        m_board.setData(cl,0);
                    }else if (cl.m_row-cl.m_col<7 && cl.m_row>cl.m_col ){
                        m_board.setData(cl,1);                    
                    }
                }else{
                    cl.setAvailable(Available.TOTAL_NOT_AVAILABLE);
                }
            }else if (m_isDiagMove){
                if ((cl.m_row+cl.m_col) % 2==m_avaialbleIndex){
                    cl.setAvailable(Available.AVAILABLE);
                    // With 8 rows and m_homeSize 3, rows 0-2 hold side 0 and rows 5-7 hold side 1.
                    // A side-1 man on row 5 adds (7-5)²=4 to its advance.
                    if (cl.m_row<m_homeSize){
                        m_totalCheckes[0]++;
                        m_board.setData(cl,0);
                        m_advance[0]+=cl.m_row*cl.m_row;
                    }else if (cl.m_row>=m_rows-m_homeSize){
                        m_totalCheckes[1]++;
                        m_board.setData(cl,1);                    
                        m_advance[1]+=(m_rows-cl.m_row-1)*(m_rows-cl.m_row-1);
                    }else{
                        // Playable cells between the two camps start out not selectable.
                        cl.setAvailable(Available.NOT_AVAILABLE);
                    }
                }else{
                    cl.setAvailable(Available.TOTAL_NOT_AVAILABLE);
                }
            }else if ((m_openingRule & PILLARS_OF_HERCULES)!=0){
                if (cl.m_col>=2 && cl.m_col<=5){
                }else{
                    if (cl.m_row<4){
                        m_board.setData(cl,0);
                    }else{
                        m_board.setData(cl,1);
                    }
                }  
            }else if ((m_openingRule & STAIRS)!= 0){
                if (cl.m_row==0 && cl.m_col==0){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==0 && cl.m_col==1){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==0 && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==0 && cl.m_col==5){
                    m_board.setData(cl,0);                                    
                }else if (cl.m_row==1 && cl.m_col==0){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1 && cl.m_col==1){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1 && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1 && cl.m_col==5){
                    m_board.setData(cl,0);                                    
                }else if (cl.m_row==2 && cl.m_col==2){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==2 && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==2 && cl.m_col==6){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==2 && cl.m_col==7){
                    m_board.setData(cl,0);                                    
                }else if (cl.m_row==3 && cl.m_col==2){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==3 && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==3 && cl.m_col==6){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==3 && cl.m_col==7){
                    m_board.setData(cl,0);                                    
                }if (cl.m_row==4 && cl.m_col==0){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==4 && cl.m_col==1){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==4 && cl.m_col==4){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==4 && cl.m_col==5){
                    m_board.setData(cl,1);                                    
                }else if (cl.m_row==5 && cl.m_col==0){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==5 && cl.m_col==1){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==5 && cl.m_col==4){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==5 && cl.m_col==5){
                    m_board.setData(cl,1);                                    
                }else if (cl.m_row==6 && cl.m_col==2){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6 && cl.m_col==3){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6 && cl.m_col==6){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6 && cl.m_col==7){
                    m_board.setData(cl,1);                                    
                }else if (cl.m_row==7 && cl.m_col==2){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==7 && cl.m_col==3){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==7 && cl.m_col==6){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==7 && cl.m_col==7){
                    m_board.setData(cl,1);                                    
                }
            }else if ((m_openingRule & TRIDENT) !=0){//trident
                if (cl.m_row==0 ){
                    m_board.setData(cl,0);                                    
                } else if (cl.m_row==7 ){
                    m_board.setData(cl,1);                
                }else if (cl.m_row<3 && cl.m_col==0){
                    m_board.setData(cl,0);                                   
                } else if (cl.m_row>4 && cl.m_col==0 ){
                    m_board.setData(cl,1);                
                }else if (cl.m_row<3 && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row>4 && cl.m_col==3 ){
                    m_board.setData(cl,1);                
                }else if (cl.m_row<3 && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row>4 && cl.m_col==4 ){
                    m_board.setData(cl,1);                
                }else if (cl.m_row<3 && cl.m_col==7){
                    m_board.setData(cl,0);                
                }else if (cl.m_row>4 && cl.m_col==7 ){
                    m_board.setData(cl,1);                
                }  
            } else if ((m_openingRule & PLANE) !=0){
                if (cl.m_row==2 ){
                    m_board.setData(cl,0);                
                } else if (cl.m_row==5 ){
                    m_board.setData(cl,1);                
                }
            } else if ((m_openingRule & BALL_IN_COLUMNS) !=0){
                if (cl.m_col==0 || cl.m_col==7){
                    if (cl.m_row<4){
                        m_board.setData(cl,0);
                    }else{
                        m_board.setData(cl,1);
                    }
                  }else if (cl.m_row==0  && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==0  && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1  && cl.m_col==2){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1  && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1  && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==1  && cl.m_col==5){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==2  && cl.m_col==3){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==2  && cl.m_col==4){
                    m_board.setData(cl,0);                
                }else if (cl.m_row==7  && cl.m_col==3){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==7  && cl.m_col==4){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6  && cl.m_col==2){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6  && cl.m_col==3){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6  && cl.m_col==4){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==6  && cl.m_col==5){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==5  && cl.m_col==3){
                    m_board.setData(cl,1);                
                }else if (cl.m_row==5  && cl.m_col==4){
                    m_board.setData(cl,1);                        
                }
            }else{
                if (cl.m_row==1 || cl.m_row==2){
                     m_board.setData(cl,0);
                     m_totalCheckes[0]++;
                 }else if (cl.m_row==6 || cl.m_row==5){
                     m_board.setData(cl,1);
                     m_totalCheckes[1]++;
                 }else{
                     cl.setAvailable(Available.NOT_AVAILABLE);
                 }
            }
        }
        // Recounts totals from the finished layout, replacing the counts kept above, and clears
        // the chain state.
        afterSetupModeOff();
        m_killer=null;
        m_invalidDirection=-1;
        m_iTotalKillMove=0;
        m_iTotalKilled=0;
        m_isKillMove=false;
    }
    /**
     * Setup-mode rule: a man may not be placed on its own crowning row, meaning row rows-1 for
     * side 0 and row 0 for side 1. Kings may go anywhere.
     */
    public boolean isAvailableForPos(Cell cl,int stone,int type){
        if (type!= 0) return true;
        if (cl.m_row==m_rows-1 && stone==0){
            return false;
        }else if (cl.m_row==0 && stone==1){
            return false;
        }
        return true;
    }
    /**
     * Rebuilds the counters from the board after editing. Empty cells (stone 2) are skipped and
     * every other stone value is used as a side index, so only 0 and 1 may remain. Chain state is
     * cleared because an edited position never starts in mid-capture.
     */
    public void afterSetupModeOff(){
        m_firstRow[0]=0;
        m_firstRow[1]=m_rows-1;
        for (int i=0;i<2;i++){
            m_totalCheckes[i]=0;
            m_totalQueens[i]=0;
            m_advance[i]=0;
        }
        for (int i=0;i<m_totalCells;i++){
            Cell cl=m_board.getCell(i);
            if (cl.m_stone==2) continue;
            if (cl.m_type==0){
                m_totalCheckes[cl.m_stone]++;
                if (cl.m_stone==0){
                    m_advance[0]+=cl.m_row*cl.m_row;
                }else{
                    m_advance[1]+=(m_rows-cl.m_row-1)*(m_rows-cl.m_row-1);
                }
            }else{
                m_totalQueens[cl.m_stone]++;                  
            }
        }        
        m_killer=null;
        m_invalidDirection=-1;
        m_iTotalKillMove=0;
        m_iTotalKilled=0;
        m_isKillMove=false;
    }
    /**
     * Stone and type last produced by setup clicks, reused when an empty cell is clicked.
     */
    protected int     m_lastSetupStone=0;
    protected int     m_lastSetupType=0;
    /**
     * Each click on a piece advances it through the cycle side-0 man, side-0 king, side-1 man,
     * side-1 king, empty. A click on an empty cell repeats the last piece produced. After a cell
     * was cycled to empty the stored stone is 2, so the next empty cell gets a side-0 piece. In
     * diagonal games, unplayable cells ignore clicks.
     */
    public void selectCellInSetupMode(Cell cell){
        if (m_isDiagMove && cell.getAvailable()==Available.TOTAL_NOT_AVAILABLE) return;
        if (cell.m_stone==0){
            if (cell.m_type==0){
                 cell.m_type=1;
            }else{
                 m_board.setData(cell,1);
                 cell.m_type=0;
            }
            m_lastSetupStone=cell.m_stone;
            m_lastSetupType=cell.m_type;
         }else if (cell.m_stone==1){
            if (cell.m_type==0){
                 cell.m_type=1;
            }else{
                 m_board.setData(cell,2);
                 cell.m_type=0;
            }
            m_lastSetupStone=cell.m_stone;
            m_lastSetupType=cell.m_type;
        }else{
            if (m_lastSetupStone!=2){
                 m_board.setData(cell,m_lastSetupStone);
                 cell.m_type=m_lastSetupType;
            }else{
                 m_board.setData(cell,0);
            }
        }
    }
    /**
     * Clears every highlight once a move is done.
     */
    public void afterMove(){
        m_board.setAvailable(Available.NOT_AVAILABLE);
    }
    public void onSelectInvalidCell(){
        m_board.setAvailable(Available.NOT_AVAILABLE);
    }
    /**
     * Prepares the human turn: clears highlights, recomputes capture obligations and prompts about
     * them.
     */
    public void selectAvailableCells(int stone){
        m_board.setAvailable(Available.NOT_AVAILABLE);
        int iTotalKillMove=checkIsKillMove(stone,m_killer);
        if (iTotalKillMove!=0){
            
            // Without the maximum-capture rule, the prompt names the piece that must continue or
            // the first piece that can be taken. With the rule, a single option is named, and
            // otherwise the required chain length is shown.
            if (m_maxLevelOfKillings==0){
                if (m_killer!=null){
                    m_xEnv.prompt(Message.get(24)+ " "+m_killer,false);
                }else{
                    m_xEnv.prompt(Message.get(23)+" "+ m_killerCell[0].killedStone[0],false);
                }
            }else{
                if (iTotalKillMove==1){
                    m_xEnv.prompt(Message.get(23)+" "+ m_killerCell[0].killedStone[0],false);
                }else{
                    m_xEnv.prompt(MyMsg.get(25, ""+m_maxLevelOfKillings),false);
                }
            }
            // A sole capturing piece is selected automatically.
            if (iTotalKillMove==1){
                    m_board.selectCell(m_killerCell[0].cell,stone,false);
                    m_xEnv.redraw(0);
            }
        }
    }
    /**
     * Highlights the legal targets of the selected piece. An external engine does this itself;
     * otherwise every empty cell along the piece's directions is tested with a PREMOVE.
     */
    public void onSelectCell(){
        m_board.setAvailable(Available.NOT_AVAILABLE);
        int stone=m_engine.getCurStone();
        Cell cl=m_board.getCellFrom();
        CheckMove chm;
        if (m_iCurrentEngine!=0){
            if (cl!=null){
                m_board.setHowShowAvailableMoves(4);
                CEngine.selectCells(cl);
                m_xEnv.redraw(0);
            }
        }else{
            chm=null;
            int  iTotalKillMove=checkIsKillMove(stone,m_killer);
            if (iTotalKillMove!=0){
                // With a single capturer and nothing selected yet, that piece is selected for the
                // player.
                if (iTotalKillMove==1 && cl==null){
                    m_board.selectCell(m_killerCell[0].cell,stone,false);               
                }
            }
            // Under the maximum-capture rule the chosen piece must be one of the retained
            // capturers, and its CheckMove limits the landings offered below. Any other piece gets
            // a prompt naming the first capturer.
            if (m_maxLevelOfKillings>0){
               if (cl!=null){
                   for (int i=0;i<m_iTotalKillMove;i++){
                       if (m_killerCell[i].cell.equalTo(cl)){
                            chm=m_killerCell[i];
                            break;
                       }
                   }
               }
               if (chm==null){
                    if (cl!=null) m_xEnv.prompt(MyMsg.get(21)+" - "+m_killerCell[0].cell,true);
                    return;
               }
            }else{
                m_xEnv.prompt("",false);
            }
            if (cl!=null){
                int [] direction;
                int n;
                if (stone==0){
                    direction=m_directionX;
                }else{
                    direction=m_directionO;
                }
                // Men without backward capture scan only the forward directions; kings and
                // back-capturing men scan all four.
                if (cl.m_type==0 && !m_canManKillBack) {
                    n=m_checkersDirections;
                }else{
                    n=4;
                }
                for (int i=0;i<n;i++){
                    int dir=direction[i];
                    Cell cel=cl.m_closedCell[dir];
                    int counter=0;
                    // The walk runs to the board edge or to an own piece, and only empty cells can
                    // become targets.
                    while(cel!=null && cel.m_stone!=stone){
                        if (cel.m_stone==2 ){
                            boolean f=false;
                            // With a retained capture, an empty cell qualifies only if it is the
                            // recorded landing and its chain reaches the maximum level.
                            if (chm!=null){
                                for (int k=0;k<chm.numberOfkilledStones;k++){
                                    if (chm.endPos[k].equalTo(cel)){
                                        if (chm.level[k]>=m_maxLevelOfKillings){
                                            f=true;
                                            break;
                                        }else{
                                            f=false;
                                            break;
                                        }
                                    }
                                }
                            }else if (iTotalKillMove==0){
                                f=true;
                            }else if (counter!=0){
                                f=true;
                            }
                            if (f){
                                // Each candidate is checked by a PREMOVE, which restores the board
                                // afterwards. An invalid candidate ends this direction.
                                if (onMove(MoveType.PREMOVE,cl,cel,stone,0)==MoveResult.INVALID){
                                               break;
                                    }
                                cel.setAvailable(Available.AVAILABLE);
                            }
                        }else{
                            // A piece that may be captured is counted once. A second piece, or a
                            // king that a man may not take, ends the walk.
                            if ((m_canManKillKing || cl.m_type!=0 || cel.m_type==0)){
                                 if (counter!=0) break;
                                 counter++;
                            }else{
                                 break;
                            }
                        }
                        cel=cel.m_closedCell[dir];
                    }
                }
            }
            m_board.setHowShowAvailableMoves(4);
            m_xEnv.redraw(0);
        }
    }
    /**
     * Stores the counters and chain state at the given depth. Only the first m_iTotalKilled
     * captured cells are copied.
     */
    public void savePosition(int level){
        CheckersPos pos=m_totalsStack[level];
        pos.m_totalCheckes[0]=m_totalCheckes[0];
        pos.m_totalQueens[0]=m_totalQueens[0];
        pos.m_totalCheckes[1]=m_totalCheckes[1];
        pos.m_totalQueens[1]=m_totalQueens[1];
        pos.m_advance[0]=m_advance[0];
        pos.m_advance[1]=m_advance[1];
        pos.m_invalidDirection=m_invalidDirection;
        pos.m_isKillMove=m_isKillMove;
        pos.m_iTotalKilled=m_iTotalKilled;
        pos.m_killer=m_killer;
        pos.m_move_phase=m_move_phase;
        for (int i=0;i<m_iTotalKilled;i++){
           pos.m_killedCell[i]=m_killedCell[i];
       }
     
    }
    /**
     * Restores what savePosition stored at the same depth.
     */
    public void restPosition(int level){
        CheckersPos pos=m_totalsStack[level];
        m_totalCheckes[0]=pos.m_totalCheckes[0];
        m_totalQueens[0]=pos.m_totalQueens[0];
        m_totalCheckes[1]=pos.m_totalCheckes[1];
        m_totalQueens[1]=pos.m_totalQueens[1];
        m_advance[0]=pos.m_advance[0];
        m_advance[1]=pos.m_advance[1];
        m_invalidDirection=pos.m_invalidDirection;
        m_isKillMove=pos.m_isKillMove;
        m_iTotalKilled=pos.m_iTotalKilled;
        m_killer=pos.m_killer;
        m_move_phase=pos.m_move_phase;
        int k;
        // The marker is chosen from the engine's current stone. Each recorded captured cell is
        // rewritten with it, so pieces taken earlier in the chain stay unjumpable after the board
        // is restored.
        if (m_engine.m_curStone==0){
            k=m_x_killed_type;
        }else{
             k=m_o_killed_type;
        }
        for (int i=0;i<m_iTotalKilled;i++){
           m_killedCell[i]=pos.m_killedCell[i];
           m_board.setData(m_killedCell[i],k);
        }
    }
    /**
     * Counts, for each side, the pieces that can neither step nor capture. onMove uses the counts
     * for blocked wins and losses and for the blocked term of the score.
     */
    private void getBlockedCells(){
         m_blockedCells[0]=0;
         m_blockedCells[1]=0;
         for (int i=0;i<m_totalCells;i++){
             Cell cl=m_board.m_cells[i];
             int stone=cl.m_stone;
             int type=cl.m_type;
             // Skips empty cells and killed markers, since both have stone values of 2 or more.
             if (stone==2 || stone>=2) continue;
             int [] direction;
             if (stone==0){
                 direction=m_directionX;
             }else{
                 direction=m_directionO;
             }
             boolean f=true;
             for (int j=0;j<4;j++){
                 int d=direction[j];
                 Cell c=cl.m_closedCell[d];
                 if (c==null) continue;
                 // An empty neighbour frees a king in any direction, but frees a man only in its
                 // first m_checkersDirections (forward) directions.
                 if (c.m_stone==2){
                     if (type!=0){
                         f=false;
                         break;
                     }else{
                         if (j>=m_checkersDirections){                         
                            continue;
                         }else{
                            f=false;
                            break;
                         }
                     }
                 }
                 if (c.m_stone==stone){
                     continue;
                 }
                 // A neighbour that is not an own piece frees the piece when the cell beyond it is
                 // empty, because that is a possible capture.
                 c=c.m_closedCell[d];
                 if (c==null) continue;
                 if (c.m_stone==2){
                     f=false;
                     break;
                 }
             }
             if (f){
                 m_blockedCells[stone]++;
             }
         }
    }
    /**
     * Scans the mover's pieces for captures and fills m_killerCell, returning how many entries are
     * valid. In the same pass it gathers the king-weight, balance, home-row and column-parity
     * statistics that onMove's evaluation reads.
     */
    private int checkIsKillMove(int stone,Cell cellToCheck){
        m_maxKilledKings=0;
        m_maxLevelOfKillings=0;
        m_iTotalKillMove=0;
        m_inRirstRow[0]=0;
        m_inRirstRow[1]=0;
        m_balance[0]=0;
        m_balance[1]=0;
        m_weightKings=0;
       int totalMyInMyCols=0;
       int enemy;
       if (stone==0){
            enemy=1;
       }else{
            enemy=0;
       }
       int moveType;
       if (stone==0){
            moveType=0;
       }else{
            moveType=1;
       }
        // When cellToCheck is given (a piece in mid-chain) the loop inspects only that cell and
        // stops after one pass, so the statistics then describe just that piece.
        for (int i=0;i<m_totalCells;i++){
            Cell cl;
            if (cellToCheck!=null){
                cl=cellToCheck;
            }else{
                cl= m_board.m_cells[i];
            }
            if (cl.m_stone==stone){
                if (cl.m_type!=0){
                    m_weightKings+=CELL_WEIGHTS_KING[cl.m_id];
                }                
                if ( (cl.m_col % 2)==moveType ){
                    totalMyInMyCols++;
                }
                if (cl.m_col<m_cols / 2){
                    m_balance[stone]--;
                }else{
                    m_balance[stone]++;
                }
                if (m_firstRow[stone]==cl.m_row){
                    m_inRirstRow[stone]++;
                }
                // getStoneKillings fills the next free entry. Under the maximum rule, each
                // option's chain length is measured and the piece keeps its best, which is also
                // stored in m_tag for onMove.
                if (getStoneKillings(m_killerCell[m_iTotalKillMove],stone,cl)!=0){
                    if (m_useMaxKills!=0){
                        int level=0;
                        int numberOfKings=0;
                        for (int j=0;j<m_killerCell[m_iTotalKillMove].numberOfkilledStones;j++){
                             int l=checkLevelOfKilling(0,cl,m_killerCell[m_iTotalKillMove].endPos[j],m_killerCell[m_iTotalKillMove].killedStone[j],stone);
                             m_killerCell[m_iTotalKillMove].level[j]=l;
                             if (l>level){
                                 level=l;
                                 numberOfKings=m_killedKings;
                             }else if (l==level && numberOfKings<m_killedKings){
                                 numberOfKings=m_killedKings;
                             }
                        }
                        cl.m_tag=level;
                        // Example: A at level 2 sets the maximum to 2 with count 1. B at level 3
                        // is copied into slot 0 and the count resets to 1. C at level 3 fills slot
                        // 1 and, with m_useMaxKills 1, brings the count to 2. An entry below the
                        // maximum is left in the free slot and overwritten next.
                        if (level>m_maxLevelOfKillings){
                            m_maxLevelOfKillings=level;
                            if (m_iTotalKillMove!=0){
                                m_killerCell[0].copy(m_killerCell[m_iTotalKillMove]);
                            }
                            m_iTotalKillMove=1;
                        }else if (level==m_maxLevelOfKillings){
                              m_killerCell[m_iTotalKillMove].cell=cl;
                              if (m_useMaxKills==1){
                                    m_iTotalKillMove++;
                              }else if (numberOfKings==m_maxKilledKings && m_useMaxKills>1){
                                    m_iTotalKillMove++;
                              }
                        }
                   }else{
                        m_iTotalKillMove++;
                   }
                }
           }else if (cl.m_stone==enemy){
                if ( (cl.m_col % 2)==moveType ){
                    totalMyInMyCols++;
                }
                if (m_firstRow[enemy]==cl.m_row){
                    m_inRirstRow[enemy]++;
                }
                if (cl.m_col<m_cols / 2){
                    m_balance[enemy]--;
                }else{
                    m_balance[enemy]++;
                }
                if (CELL_WEIGHTS_KING!=null){
                   if (cl.m_type!=0){
                       m_weightKings-=CELL_WEIGHTS_KING[cl.m_id];
                   }
                }
           }
           if (cellToCheck!=null) break;
        }
        // For example, three pieces on columns of the mover's parity make m_isMove true.
        m_isMove=(totalMyInMyCols%2)!=0;
        m_isKillMove= m_iTotalKillMove!=0;
        return m_iTotalKillMove;
  }
  /**
   * Score of a position whose side to move has no move: a huge loss, or a huge win in anti games.
   */
  public double onNoMove(){
        return (m_isAntiGame)?1E06:-1E06;
  }  
  /**
   * Fills moves through the engine and returns their count, or -1 if the engine aborts. It also
   * sets m_phase from the number of pieces left. When captures exist, only capture landings are
   * listed.
   */
  public int getListMoves(GAME_MOVE[] moves,int stone){
      int [] direction;
      if (stone==0){
           direction=m_directionX;
      }else{
           direction=m_directionO;
      }
      int totalKillMove=checkIsKillMove(stone,m_killer);
      // On 8 rows: fewer than 6 pieces gives phase 3, fewer than 12 phase 2, fewer than 18 phase
      // 1, otherwise phase 0. For example, 24 pieces give 0 and 10 pieces give 2. Other board
      // sizes use the limits 10, 20 and 30.
      int counter=m_totalCheckes[0]+m_totalCheckes[1]+m_totalQueens[0]+m_totalQueens[1];
      if (m_rows==8){
           if (counter<6){
              m_phase=3;
           }else if (counter<12){
              m_phase=2;
           }else if (counter<18){
              m_phase=1;
           }else{
              m_phase=0;
           }
      }else{
           if (counter<10){
              m_phase=3;
           }else if (counter<20){
              m_phase=2;
           }else if (counter<30){
              m_phase=1;
           }else{
              m_phase=0;
           }
      }
      counter=0;
      final Engine engine=Engine.current;
      if (totalKillMove!=0){
            for (int i=0;i<totalKillMove;i++){
                CheckMove chm=m_killerCell[i];
                Cell from=chm.cell;
                int m;
                // A man reaches its landing in two steps; a king may scan up to 256 cells.
                if (from.m_type==0){
                    m=2;
                }else{
                    m=256;
                }
                for (int j=0;j<chm.numberOfkilledStones;j++){
                    // Options below the longest chain are not generated when the maximum rule is
                    // on.
                    if (m_useMaxKills!=0 && chm.level[j]< m_maxLevelOfKillings) continue;
                    int dir=chm.direction[j];
                    Cell to=from.m_closedCell[dir];
                    int k=m;
                    int counter1=0;
                    while(to!=null){
                        if (to.m_stone==2){
                            // Only empty cells past exactly one captured piece are landings. A man
                            // stops after its first landing, and any landing the engine rejects
                            // ends the direction.
                            if (counter1!=0){
                                m_activeMove=2;
                                counter=engine.addMoveToList(moves,counter,from,to);
                                // A -1 from the engine aborts generation and is passed on to the
                                // caller.
                                if (counter==-1) return -1;
                                if (engine.m_resAddMove==MoveResult.INVALID || from.m_type==0) break; 
                             }
                         }else if (to.m_stone==stone || counter1!=0 ){
                            break;
                         }else{
                              counter1++;
                         }
                        if (--k==0) break;
                        to=to.m_closedCell[dir];
                    }
                }
            }
      }else{
          for(int i=0;i<m_totalCells;i++){
                Cell from= m_board.m_cells[i];
                if (from.m_stone!=stone) continue;
                int m;
                int end;
                // A man adds its first empty cell and stops. Short kings look at one cell and long
                // kings at up to 256.
                if (from.m_type==0){
                    if (m_canManKillBack){
                        end=4;
                    }else{
                        end=m_checkersDirections;
                    }
                    m=2;
                }else{
                    end=4;
                    if (m_MaxSizeMoveForKing==1) 
                      m=1;
                      else m=256;
                }
                for (int j=0;j<end;j++){
                    int dir=direction[j];
                    Cell to=from.m_closedCell[dir];
                    int k=m;
                    int counter1=0;
                    while(to!=null){
                        if (to.m_stone==2){ 
                            counter=engine.addMoveToList(moves,counter,from,to);
                            if (counter==-1) return -1;
                            if (engine.m_resAddMove==MoveResult.INVALID || from.m_type==0) break;   
                        }else if (to.m_stone==stone || counter1!=0 || ( !m_canManKillKing && from.m_type==0 && to.m_type!=0)){
                            break;
                        }else{
                            counter1++;
                        }
                        if (--k==0) break;
                        to=to.m_closedCell[dir];
                    }
                }
          }
      }
      return counter;
  }
  /**
   * Walks from from in one direction for at most m steps and returns 0 when it finds one
   * capturable piece followed by an empty landing. The piece and landing are then appended to chm.
   * For example, a man at (2,1) going in direction 5 over an enemy at (3,2) to an empty (4,3)
   * records both and returns 0. Otherwise it returns a negative code, or -1 when the edge or the
   * step limit is reached.
   */
  private int isDirectionKiller(CheckMove chm,int stone,int type,Cell from,int direction,int m){
        int res=-1;
        int counter=0;
        Cell cl=from;
        int k=0;
        int killedStones=0;
        while(cl!=null && k<m){
            cl=cl.m_closedCell[direction];
            if (cl==null) break;
            if (cl.m_stone==stone){
                res=CODE_SAME_STONE;
                break;
            }
            if (cl.m_stone==6 || cl.m_stone==7){
                res=CODE_JUMP_ON_KILLED_STONE;
                break;
            }            
            if (cl.m_stone!=2){  
                killedStones++;
                if (counter!=0){
                    res=CODE_TWO_MY_STONE;
                    break;
                }
                if (m_canManKillKing || type!=0 || cl.m_type==0){
                    // The captured piece and direction are written at the current slot before the
                    // landing is confirmed. If the direction fails, the next direction overwrites
                    // them, so slots at or beyond numberOfkilledStones may hold leftovers.
                    if (chm!=null){
                        chm.killedStone[chm.numberOfkilledStones]=cl;
                        chm.direction[chm.numberOfkilledStones]=direction;
                    }
                }else{
                    res=MAN_CANNOT_KILL_KING;
                    break;
                }
                counter++;
            }else{
                if (killedStones!=0){
                    if (chm!=null){
                        chm.endPos[chm.numberOfkilledStones]=cl;
                        chm.numberOfkilledStones++;
                    }
                    return 0;
                }
                // For men, and for short kings at the first step, an empty cell before any piece
                // means the piece is out of capture reach.
                if (type==0 || (m_MaxSizeMoveForKing==1 && k==0)){
                    res=CODE_TOO_FAR;
                    break;
                }
            }
            k++;
        }
       return res;
  }
  /**
   * Counts the directions in which from can capture and, when chm is given, records each option
   * there. Men and short kings look two cells ahead; long kings look up to 256.
   */
  private int getStoneKillings(CheckMove chm,int stone,Cell from){
       int m;
       int counter=0;
       if (from.m_type==0 || m_MaxSizeMoveForKing==1){
            m=2;
       }else{
            m=256;
       }
       int [] direction;
       if (stone==0){
            direction=m_directionX;
       }else{
            direction=m_directionO;
       }
       if (chm!=null){
           chm.numberOfkilledStones=0;
           chm.cell=from;
       }
       for (int i=0;i<4;i++){
           if (isDirectionKiller(chm,stone,from.m_type,from,direction[i],m)==0){
                counter++;
           }
           // Directions after the first m_checkersDirections are backward, so men without backward
           // capture stop here.
           if (i==m_checkersDirections-1){//двунаправленные
                if (from.m_type==0  && !m_canManKillBack) break;
           }
       }
       return counter;
  }
  /**
   * Measures recursively the longest capture chain that starts by jumping from a over c to b. It
   * applies the jump on the board (a emptied, b occupied, c turned into a marker), explores every
   * further capture from b, and then undoes the jump, restoring c as the opposite side's piece.
   * One jump with no continuation returns level+1; two chained jumps from level 0 return 2. A
   * fresh CheckMove is used at each level because the shared m_killerCell entries are still being
   * read by the caller. The piece keeps its type during the recursion.
   */
  private int checkLevelOfKilling(int level,Cell a,Cell b,Cell c,int stone){
        CheckMove kchm=new CheckMove();
        level++;
        a.m_stone=2;
        b.m_stone=stone;
        if (c!=null){
                if (c.m_type!=0){
                    // Each king taken raises m_killedKings. On return it holds the tally recorded
                    // with the best branch, with ties preferring more kings.
                    m_killedKings++;
                }
                if (stone==0){
                    c.m_stone=m_o_killed_type;
                }else{
                    c.m_stone=m_x_killed_type;
                }
        }
        int oldKilledKings=m_killedKings;
        int res=level;
        if (getStoneKillings(kchm,stone,b)!=0){
            for (int k=0;k<kchm.numberOfkilledStones;k++){
                 int l=checkLevelOfKilling(level,b,kchm.endPos[k],kchm.killedStone[k],stone);
                 if (l>res){
                     res=l;
                     oldKilledKings=m_killedKings;
                 }else if (l==res && oldKilledKings<m_killedKings){
                     oldKilledKings=m_killedKings;
                 }
            }
       }
       m_killedKings=oldKilledKings;
       a.m_stone=stone;
       b.m_stone=2;
       if (c!=null){
            c.m_stone=(stone==0)?1:0;
       }
       return res;
  }
  /**
   * Delegates stone images to the shared ImageStones set.
   */
  public XImage getImage(int stone,int type ,int set, int width,int height){
      return ImageStones.me.getImage(stone,type,set,width,height);
  }
  /**
   * Validates and performs one step from from to to. PREMOVE scores the step in m_moveValue and
   * puts the board back. TEMP and PERMANENT keep the step, commit the counters and may return
   * MOVE_AGAIN while a capture chain continues. The result is INVALID, OK, MOVE_AGAIN, WIN or
   * LOSE.
   */
  public MoveResult onMove(MoveType type,Cell from,Cell to,int stone,int moveType){
        MoveResult res=MoveResult.OK;
        int dr=to.m_row-from.m_row;
        int dc=to.m_col-from.m_col;
        int adr=(dr>=0)?dr:-dr;
        int adc=(dc>=0)?dc:-dc; 
    
        CheckMove cm=null;
        // A real move first recomputes obligations, so m_isKillMove, m_maxLevelOfKillings and the
        // m_tag values match the current board.
        if (type==MoveType.PERMANENT){
            checkIsKillMove(stone,m_killer);
        }
        // Geometry: diagonal games need |dr|==|dc|, and orthogonal games need one of dr and dc to
        // be zero.
        if (m_isDiagMove){
            if (adr!=adc){
                res=MoveResult.INVALID;
                return res;
            }
        }else if (dr!=0 && dc!=0){
            res=MoveResult.INVALID;
            return res;
        }
        // Men move at most two rows; kings move at most one row more than their plain-move limit,
        // to allow for the captured cell.
        if (from.m_type==0){
            if (adr>2){
                res=MoveResult.INVALID;
                return res;
            }
        }else if (adr>m_MaxSizeMoveForKing+1){
             res=MoveResult.INVALID;
             return res;
        }
        int enemy;
        if (stone==0){
             enemy=1;
        }else{
             enemy=0;
        }
        // Men without backward capture never move against their advancing direction: rows increase
        // for side 0 and decrease for side 1.
        if (from.m_type==0 && !m_canManKillBack){
            if (stone==0){
                if (dr<0){
                    res=MoveResult.INVALID;
                    return res;
                }
            }else{
                if (dr>0){
                    res=MoveResult.INVALID;
                    return res;
                }
             }
        }
        int dir;
       // Maps the step to a direction index. For example, from row 2 col 3 to row 4 col 1 gives
       // dr=2 and dc=-2, so dir=7.
       if (m_isDiagMove){
            dir=4;
            if (dr>0){
                if (dc>0){
                    dir=5;
                 }else if (dc<0){
                    dir=7;
                 }
            }else if (dr<0){
                 if (dc>0){
                    dir=6;                
                 }
            }
       }else{
            // Orthogonal men may move at most two columns sideways, because adr is 0 for a
            // horizontal step.
            if (from.m_type==0 && adc>2){
                res=MoveResult.INVALID;
                return res;
            }
            // Orthogonal mapping: row up gives 1, left gives 2, right gives 3, and row down keeps
            // 0.
            dir=0;
            if (dr>0){
                if (dc==0){
                    dir=1;
                 }
            }else{
                if (dc<0){
                    dir=2;
                }else if (dc>0){
                    dir=3;                
                }
            }
       }
       Cell killCl=null;
       Cell cl=from.m_closedCell[dir];
       int counter=0;
       // Walks the cells between from and to. It rejects own pieces and killed markers and allows
       // at most one other piece, which becomes the captured cell.
       for (;;){
           if (cl.m_id==to.m_id) break;
           if (cl.m_stone==stone){
               res=MoveResult.INVALID;
               return res;
           }
           if (cl.m_stone==6){
               res=MoveResult.INVALID;
               return res;
           }
           if (cl.m_stone==7){
               res=MoveResult.INVALID;
               return res;
           }
          if (cl.m_stone==2){
                counter++;
         }else{
                // A man may not approach the piece it captures over empty cells.
                if (counter!=0 && from.m_type==0){
                    res=MoveResult.INVALID;
                    return res;
                }
                if (killCl!=null){
                    res=MoveResult.INVALID;
                    return res;
                }
                killCl=cl;
          }
           cl=cl.m_closedCell[dir];
        }
       if (to.m_stone!=2){
           res=MoveResult.INVALID;
           return res;
       }
       // A quiet step is illegal while a capture is obligatory. A man then moves one cell forward
       // only, and a king at most m_MaxSizeMoveForKing cells.
       if (killCl==null){
           if (m_isKillMove){
              res=MoveResult.INVALID;
              return res;
           }else{
                if (from.m_type==0){
                    if (stone==0){
                        if (dr<0){
                            res=MoveResult.INVALID;
                            return res;
                        }
                    }else{
                        if (dr>0){
                            res=MoveResult.INVALID;
                            return res;
                        }
                    }
                    if (adr>1){
                        res=MoveResult.INVALID;
                        return res;
                    }
                    if (!m_isDiagMove && adc>1){
                        res=MoveResult.INVALID;
                        return res;
                    }
                }else{
                    if (adr>m_MaxSizeMoveForKing){
                        res=MoveResult.INVALID;
                        return res;
                    }
                }
           }
        }else{
            // Only the piece in mid-chain may continue capturing, and not in the restricted
            // direction for more than one row.
            if (m_killer!=null && m_killer.m_id!=from.m_id) {
                 res=MoveResult.INVALID;
                 return res;
            }else if (dir==m_invalidDirection && adr>1){
                 res=MoveResult.INVALID;
                 return res;
            }
            // Under the maximum rule the piece's best chain, from m_tag, must reach the required
            // level. The man-versus-king and landing-distance checks below apply only when the
            // rule is off.
            if (m_useMaxKills!=0){
                if (from.m_tag< m_maxLevelOfKillings){
                    res=MoveResult.INVALID;
                    return res;
                }
            }else{                    
                if (!m_canManKillKing && from.m_type==0 && killCl.m_type!=0){
                       res=MoveResult.INVALID;
                       return res;
                }
                if (!m_canKingKillAndMove){
                    int row=killCl.m_row-to.m_row;
                    if (row>1 || row<-1){
                       res=MoveResult.INVALID;
                       return res;
                   }
                }
            } 
        }
        // Applies the step and snapshots the committed totals into the scratch fields. Later steps
        // adjust only the scratch values.
        boolean isNewQueen=false;
        boolean isDemoted=false;
        from.m_stone=2;
        to.m_stone=stone;
        to.m_type=from.m_type;
        m_advanceMy=m_advance[stone];
        m_advanceEn=m_advance[enemy];
        m_totalCheckesMy=m_totalCheckes[stone];
        m_totalCheckesEn=m_totalCheckes[enemy];
        m_totalQueenMy=m_totalQueens[stone];
        m_totalQueenEn=m_totalQueens[enemy];
        // The home-row term counts the mover's pieces there minus the opponent's. A man leaving
        // its home row without being crowned lowers it by one.
        int firstRow=m_inRirstRow[stone]-m_inRirstRow[enemy];
        if (from.m_type==0){
            if (stone==0){
                m_advanceMy-=from.m_row*from.m_row;
            }else{
               m_advanceMy-=(m_rows-1-from.m_row)*(m_rows-1-from.m_row);
            }
            if (to.m_row==0 && stone==1){
                isNewQueen=true;
            }else if (to.m_row==m_rows-1 && stone==0){
                isNewQueen=true;
            }
            else{
                if (m_firstRow[stone]==from.m_row){
                    firstRow--;
                }
            }
        }
        // TEMP pushes the captured cell onto the board stack so the search can undo it, and
        // PERMANENT starts its capture animation. Neither happens for a king that is merely
        // demoted.
        if (killCl!=null){
            if (type==MoveType.TEMP){
               if (!m_isTurkishMove){
                    m_board.toStack(killCl);
               }
            }else if (type==MoveType.PERMANENT){
                 if (!m_isKilledKingBecomeMan || killCl.m_type==0){
                       killCl.setAnimationStep(m_board.getCellWidth());
                       killCl.setAnimationStone(enemy);
                       killCl.set(AnimationType.KILLED);
                 }
            }
            // A demoted king becomes a man and stays in play. Otherwise the piece becomes a marker
            // and the board's piece total for its side drops.
            if (m_isKilledKingBecomeMan && killCl.m_type==1){
                   killCl.m_type=0;
                   isDemoted=true;
             }else{
                   if (stone==0){
                        killCl.m_stone=m_x_killed_type;
                   }else{
                        killCl.m_stone=m_o_killed_type;
                   }
                   m_board.m_total[enemy]--;
             }
             if (isDemoted){
                    m_totalQueenEn--;
                    m_totalCheckesEn++;
                if (enemy==0){
                    m_advanceEn+=killCl.m_row*killCl.m_row;
                }else{
                    m_advanceEn+=(m_rows-1-killCl.m_row)*(m_rows-1-killCl.m_row);
                }
             }else if (killCl.m_type==0){
                    m_totalCheckesEn--;
                if (enemy==0){
                    m_advanceEn-=killCl.m_row*killCl.m_row;
                }else{
                    m_advanceEn-=(m_rows-1-killCl.m_row)*(m_rows-1-killCl.m_row);
                }
            }else{
                 m_totalQueenEn--;
            }
            // Looks for further captures from the landing before crowning is applied, so the piece
            // is tested with its type from before the move. cm is null, so only the count is used.
            int iTotalKillMove=getStoneKillings(cm,stone,to);
            if (iTotalKillMove!=0 &&  isNewQueen &&  !m_canManJumpBeKingJump) {
                 isNewQueen=false;
            }
            if (isNewQueen){
                 to.m_type=1;
            }
            // For TEMP and PERMANENT moves, a continuation keeps the chain going with this piece
            // as m_killer.
            if (type!=MoveType.PREMOVE){
                if (iTotalKillMove!=0){
                    m_activeMove=1;
                    res=MoveResult.MOVE_AGAIN;
                    // The direction restriction comes from Board.RELATED of the capture direction.
                    // When the x killed marker value is 2 no restriction is set.
                    m_invalidDirection=(m_x_killed_type==2)?-1:Board.RELATED[dir];
                    m_isKillMove=true;
                    m_killer=to;
                    // Captured pieces are remembered for removal when the chain ends. A demoted
                    // king stays a piece of its side and is not recorded.
                    if (!m_isKilledKingBecomeMan){
                        m_killedCell[m_iTotalKilled++]=killCl;
                    }else if (killCl.m_stone!=enemy){
                        m_killedCell[m_iTotalKilled++]=killCl; 
                    }
                    // Crowning may end the chain when kings may not keep capturing after
                    // promotion.
                    if (!m_canManBeKingAndMove && isNewQueen){
                        res=MoveResult.OK;
                        m_isKillMove=false;
                        m_killer=null;
                    }
                }else{
                    m_killer=null;
                    m_isKillMove=false;
                    m_iTotalKillMove=0;
                    m_board.setData(killCl,2);
                }
                if (!isNewQueen && from.m_type==0){
                    to.m_type=0;
                }
            }
        }else{
            if (type!=MoveType.PREMOVE){
                m_invalidDirection=-1;
                m_isKillMove=false;
                if (isNewQueen){
                    to.m_type=1;
                }
                m_killer=null;
            }
        }
      // Crowning moves one piece from the men count to the kings count. A man that stays a man
      // adds the advance value of its new row.
      if (isNewQueen){
           m_totalCheckesMy--;
           m_totalQueenMy++;
      }else{
           if (to.m_type==0){
              if (stone==0){
                    m_advanceMy+=to.m_row*to.m_row;
              }else{
                    m_advanceMy+=(m_rows-1-to.m_row)*(m_rows-1-to.m_row);
               }
            }
      }
      // An opponent with no pieces left ends the game. Otherwise full blocking decides the result,
      // and in double-move games, being blocked at the start of a turn loses.
      m_moveValue=0;
      if (m_board.m_total[enemy]==0){
            if (m_isAntiGame){
                res=MoveResult.LOSE;
            }else{
                res=MoveResult.WIN;
            }
      }else{
           getBlockedCells();
           int total=m_totalCheckesMy+m_totalQueenMy;
           int totalEn   =m_totalCheckesEn+m_totalQueenEn;
           if (m_isDoubleMove && m_move_phase==0 && m_blockedCells[stone]==total){
                    if (m_isAntiGame){
                         res=MoveResult.WIN;
                    }else{
                         res=MoveResult.LOSE;
                    }
           }else if (m_blockedCells[enemy]==totalEn){
                        if (res!=MoveResult.MOVE_AGAIN){
                            if (m_isAntiGame){
                                res=MoveResult.LOSE;
                            }else{
                                res=MoveResult.WIN;
                            }
                        }
            }else if (m_blockedCells[stone]==total){
                        if (m_isAntiGame){
                            res=MoveResult.WIN;
                        }else{
                            res=MoveResult.LOSE;
                        }
         }else{
               // Score for blocking. For example, in phase 0 with weight 10, three opponent pieces
               // blocked and one own piece blocked give 10*(3-1)=20.
               m_moveValue=m_f_blocked[m_phase]*(m_blockedCells[enemy]-m_blockedCells[stone]);
         }
      }
      // With a single enemy man left, PREMOVE only scores it as a king, while real moves crown it,
      // TEMP moves saving it first so the change can be undone.
      if ((m_totalQueenEn==0 && m_totalCheckesEn==1) && m_promoteLastChecker){
             for (int i=0;i<m_totalCells;i++){
                 cl=m_board.m_cells[i];
                 if (cl.m_stone==enemy){
                     if (type==MoveType.PREMOVE){
                         m_totalQueenEn=1;
                     }else{
                         if (type==MoveType.TEMP){
                            m_board.toStack(cl);
                         }
                         cl.m_type=1;
                     }
                     break;
                 }
             }
      }
      // Scores the step for the search, then undoes it on the board. Only counters and scratch
      // fields keep the effect.
      if (type==MoveType.PREMOVE){
          // Material is weighted by phase and board size. For example, in phase 0 on 8 rows, a
          // one-man lead adds 80*1*8=640.
          m_moveValue+=m_f_checkers[m_phase]*(m_totalCheckesMy-m_totalCheckesEn)*m_rows;
          m_moveValue+=m_f_queens[m_phase]*(m_totalQueenMy-m_totalQueenEn)*m_rows;
          m_moveValue+=m_f_advance*(m_advanceMy-m_advanceEn);
          m_moveValue+=m_f_firstRow*firstRow;
          // Adjusts the king-table sum for this step: the landing cell is added and the start cell
          // removed for a king, and a captured or demoted king's cell is added back.
          if (CELL_WEIGHTS_KING!=null){
                int w=m_weightKings;
                if (to.m_type!=0) w+=CELL_WEIGHTS_KING[to.m_id];
                if (from.m_type!=0) w-=CELL_WEIGHTS_KING[from.m_id];
                if (killCl!=null){
                    if (killCl.m_type!=0 || isDemoted){
                         w+=CELL_WEIGHTS_KING[killCl.m_id];
                    }
                }
                m_moveValue+=w;
          }
          // Recomputes the mover's balance as if the piece had moved, and the opponent's as if the
          // captured piece had gone. Squared imbalance is what counts: balances of 2 for the
          // opponent and -1 for the mover give weight*(4-1).
          int balanceMy=m_balance[stone];
          int balanceEn=m_balance[enemy];
          if (from.m_col<m_cols /2){
              balanceMy++;
          }else{
              balanceMy--;
          }
          if (to.m_col<m_cols /2){
                balanceMy--;                    
          }else{
               balanceMy++;                    
          }
          if (killCl!=null){
                  if (killCl.m_col<m_cols /2){
                        balanceEn++;
                  }else{
                        balanceEn--;                        
                  }                
          }
          m_moveValue+=m_f_balance[m_phase]*(balanceEn*balanceEn-balanceMy*balanceMy);
          // Endings with only kings on a diagonal board add a specialised term, from the mover's
          // view when the mover has more kings and subtracted when the opponent does.
          if (m_totalCheckesMy==0 && m_totalCheckesEn==0 && m_isDiagMove && !m_isAntiGame){
              if (m_canKingKillAndMove){
                     if (m_totalQueenMy==2 && m_totalQueenEn==1){
                        findKings(stone);
                        m_moveValue+=King2AgainstKing1(m_cellMy0,m_cellMy1,m_cellEn0);
                     }else if (m_totalQueenMy==1 && m_totalQueenEn==2){
                        findKings(stone);
                        m_moveValue-=King2AgainstKing1(m_cellMy0,m_cellEn0,m_cellEn1);
                     }else if (m_totalQueenMy==3 && m_totalQueenEn==2){
                        findKings(stone);
                        m_moveValue+=King3AgainstKing2(m_cellMy0,m_cellMy1,m_cellMy2,m_cellEn0,m_cellEn1);
                     }else if (m_totalQueenMy==2 && m_totalQueenEn==3){
                        findKings(stone);
                        m_moveValue-=King3AgainstKing2(m_cellEn0,m_cellEn1,m_cellEn2,m_cellMy0,m_cellMy1);
                     }else if (m_totalQueenEn==1  && m_totalQueenMy>=3){
                        findKings(stone);
                        if (m_MaxSizeMoveForKing==8 && m_totalQueenMy==3){
                            m_moveValue+=TrPetrov(m_cellMy0,m_cellMy1,m_cellMy2,m_cellEn0,true);
                        }else{
                            m_moveValue+=King3AgainstKing1(m_cellMy0,m_cellMy1,m_cellMy2,m_cellEn0);
                        }
                     }else if (m_totalQueenMy==1 && m_totalQueenEn>=3){
                         findKings(stone);
                         if (m_MaxSizeMoveForKing==8 && m_totalQueenEn==3){
                            m_moveValue-=TrPetrov(m_cellEn0,m_cellEn1,m_cellEn2,m_cellMy0,false);
                         }else{
                             m_moveValue-=King3AgainstKing1(m_cellEn0,m_cellEn1,m_cellEn2,m_cellMy0);
                         }
                     }
              }
          }
          if(m_isKillMove){
              m_activeMove=1;
          }
          // Puts the board back: from regains the piece, to is emptied, and the captured piece is
          // restored, either as the king it was or as its side's piece with the board total raised
          // again.
          from.m_stone=stone;
          to.m_stone=2;
          if (killCl!=null){
                if (!m_isMove){
                    m_moveValue+=m_f_move[m_phase];
                }
                if (isDemoted){
                    killCl.m_type=1;
                }else{
                    killCl.m_stone=enemy;
                    m_board.m_total[enemy]++;
                }
          }else{
                if (!m_isMove){
                    m_moveValue+=m_f_move[m_phase];
                }
          }
          if (isNewQueen){
               to.m_type=0;
          }
      }else{
           // With the external engine active, its result replaces the one computed here.
           if (m_iCurrentEngine==1){
               CEngine.doMoveResult(from,to,moveType);
               res=CEngine.m_moveResult;
           }
           // Commits the scratch totals so they become the running counters.
           m_advance[stone]=m_advanceMy;
           m_advance[enemy]=m_advanceEn;
           m_totalCheckes[stone]=m_totalCheckesMy;
           m_totalCheckes[enemy]=m_totalCheckesEn;
           m_totalQueens[stone]=m_totalQueenMy;
           m_totalQueens[enemy]=m_totalQueenEn;
           // A finished move removes every piece captured in the chain and, in double-move games
           // played by this engine, asks for a second move every other time.
           if (res==MoveResult.OK){
                m_invalidDirection=-1;
               if (m_iTotalKilled>0){
                   for (int i=0;i<m_iTotalKilled;i++){
                       m_board.setData(m_killedCell[i],2);
                   }
                   m_iTotalKilled=0;
               }
               if (m_isDoubleMove && m_iCurrentEngine==0){
                    if (m_move_phase==0){
                        m_move_phase=1;
                        res=MoveResult.MOVE_AGAIN;
                    }else{
                        m_move_phase=0;
                    }
                }
          }  
       }
    return res;
  }
  /**
   * Records the first three pieces of each side in board order. Any stone other than the mover's
   * and empty counts as the opponent's, including markers. It is called only when no men remain on
   * either side.
   */
  private void findKings(int stone){
      m_cellMy0=null;
      m_cellMy1=null;
      m_cellMy2=null;
      m_cellEn0=null;
      m_cellEn1=null;
      m_cellEn2=null;
      for (int i=0;i<m_totalCells;i++){
            Cell cl=m_board.getCell(i);
            if (cl.m_stone==stone){
                  if (m_cellMy0==null){
                      m_cellMy0=cl;
                  }else if (m_cellMy1==null){
                      m_cellMy1=cl;
                  }else if (m_cellMy2==null){
                      m_cellMy2=cl;
                  }
            }else if (cl.m_stone!=2){
                if (m_cellEn0==null){
                      m_cellEn0=cl;
                }else if (m_cellEn1==null){
                      m_cellEn1=cl;
                }else if (m_cellEn2==null){
                      m_cellEn2=cl;
                }
            }                    
      }
  }
  /**
   * Returns the Chebyshev distance (the larger of the row and column gaps) from c to the nearest
   * of the four double-corner cells. It starts from 100, which is above any board distance. For
   * example, c at (3,3) and a corner at (0,1) are 3 apart.
   */
  private int sizeFromDoubleCorner(Cell c){
      int size=100;
      for (int i=0;i<4;i++){
           int dr=m_doubleCorner[i].m_row-c.m_row;
           int dc=m_doubleCorner[i].m_col-c.m_col;
           if (dr<0) dr=-dr;
           if (dc<0) dc=-dc;
           if (dr>dc) dc=dr;
           if (dc<size){
                   size=dc;
           }
      }
      return size;
  }
  /**
   * Scores two kings against one: the closer both attackers are to the lone king and to a double
   * corner, and the farther the lone king is from one, the higher the score. With weights 5 and 1,
   * attacker distances 2 and 3 give -25; corner distances 1, 2 and 3 add -1-2+3=0, for -25 in
   * total. Each compound subtraction truncates the double product to int.
   */
  private int King2AgainstKing1(Cell a0,Cell a1,Cell b){
      int res=0;
      int dr=Math.abs(b.m_row-a0.m_row);
      int dc=Math.abs(b.m_col-a0.m_col);
      if (dr>dc){
          res-=m_f_distance_to_2_1 *dr;
      }else{
          res-=m_f_distance_to_2_1 *dc;
      }
      dr=Math.abs(b.m_row-a1.m_row);
      dc=Math.abs(b.m_col-a1.m_col);
      if (dr>dc){
          res-=m_f_distance_to_2_1 *dr;
      }else{
          res-=m_f_distance_to_2_1 *dc;
      }
      res-= m_f_distance_to_double_corder *sizeFromDoubleCorner(a0);
      res-= m_f_distance_to_double_corder *sizeFromDoubleCorner(a1);
      res+= m_f_distance_to_double_corder *sizeFromDoubleCorner(b);
      return res;
  }
  private int King3AgainstKing2(Cell a0,Cell a1,Cell a2,Cell b0,Cell b1){
      return 0;
  }
  /**
   * Scores three long kings against one using |row-col|, which places each king on the main
   * diagonal (0) or on a diagonal parallel to it. A lone king on the main diagonal scores 0.
   * Otherwise the base is 400, and with an attacker on the main diagonal 300 is added for one at 6
   * and another 150 for one at 2, then the lone king's own diagonal adjusts by -100, -50 or +100.
   * For example, attackers at 0, 6 and 2 against a lone king at 4 give 950. Without an attacker on
   * the main diagonal the mover's own move is rated STUPID.
   */
  private int TrPetrov(Cell a0,Cell a1,Cell a2,Cell b,boolean isMy){
      int res=0;
      int db=Math.abs(b.m_row-b.m_col);
      if (db==0){
          res=0;
          return res;
      }
      res=400;
      int d0      =Math.abs(a0.m_row-a0.m_col);
      int d1      =Math.abs(a1.m_row-a1.m_col);
      int d2      =Math.abs(a2.m_row-a2.m_col);
      int diag=0;
      if (d0==0 || d1==0 || d2==0){
           diag=1;
      }
      int diag0=0;
      if (d0==6 || d1==6 || d2==6){
           diag0=1;
      }
      int diag1=0;
      if (d0==2 || d1==2 || d2==2){
           diag1=1;
      }
      if (diag!=0){
          if (diag0!=0){
              res+=300;  
              if (diag1!=0){
                  res+=150;
              }
          }
          if (db==6){
              res-=100;
          }else if (db==2){
              res-=50;
          }else{
              res+=100;                      
          }
      }else if (isMy){
          m_moveRating=MoveRating.STUPID;
      }
      return res;
  }
  /**
   * Scores three kings against one, like King2AgainstKing1 but with the third attacker's king
   * distance and double-corner distance also subtracted.
   */
  private int King3AgainstKing1(Cell a0,Cell a1,Cell a2,Cell b){
      int res=0;
      int dr=Math.abs(b.m_row-a0.m_row);
      int dc=Math.abs(b.m_col-a0.m_col);
      if (dr>dc){
          res-=m_f_distance_to_2_1 *dr;
      }else{
          res-=m_f_distance_to_2_1 *dc;
      }
      dr=Math.abs(b.m_row-a1.m_row);
      dc=Math.abs(b.m_col-a1.m_col);
      if (dr>dc){
          res-=m_f_distance_to_2_1 *dr;
      }else{
          res-=m_f_distance_to_2_1 *dc;
      }
      dr=Math.abs(b.m_row-a2.m_row);
      dc=Math.abs(b.m_col-a2.m_col);
      if (dr>dc){
          res-=m_f_distance_to_2_1 *dr;
      }else{
          res-=m_f_distance_to_2_1 *dc;
      }
      res-= m_f_distance_to_double_corder *sizeFromDoubleCorner(a0);
      res-= m_f_distance_to_double_corder *sizeFromDoubleCorner(a1);
      res-= m_f_distance_to_double_corder *sizeFromDoubleCorner(a2);
      res+= m_f_distance_to_double_corder *sizeFromDoubleCorner(b);
      return res;
  }
  /**
   * Appends a diagnostic description of the last evaluated step: the phase, the men, kings and
   * advance before and after, the blocked counts, the parity flag and the retained capturers. The
   * after values come from the scratch fields, so it is meaningful only right after onMove handled
   * the same step.
   */
  public void onDescMove(StringBuffer s,Cell from,Cell to,int stone){
      int enemy;
      if (stone==0){
           enemy=1;
      }else{
           enemy=0;
      }
      super.onDescMove(s,from,to,stone);
      s.append("Phase: ");
      s.append(m_phase);
      s.append("\n");
      s.append("Total checkers> ");
      s.append("before: ");
      s.append(m_totalCheckes[stone]);
      s.append("-");
      s.append(m_totalCheckes[enemy]);
      s.append(", ");
      s.append("after: ");
      s.append(m_totalCheckesMy);
      s.append("-");
      s.append(m_totalCheckesEn);
      s.append("\n");
      s.append("Total queens> ");
      s.append("before: ");
      s.append(m_totalQueens[stone]);
      s.append("-");
      s.append(m_totalQueens[enemy]);
      s.append(", ");
      s.append("after: ");
      s.append(m_totalQueenMy);
      s.append("-");
      s.append(m_totalQueenEn);
      s.append("\n");
      s.append("Blocked: ");
      s.append(m_blockedCells[stone]);
      s.append("-");
      s.append(m_blockedCells[enemy]);
      s.append("\n");
      s.append("Advance: before:");
      s.append(m_advance[stone]);
      s.append("-");
      s.append(m_advance[enemy]);
      s.append(", after: ");
      s.append(m_advanceMy);
      s.append("-");
      s.append(m_advanceEn);
      s.append("\n");
      if (m_isMove){
          s.append("You have move");
      }else{
          s.append("Opponent have move");
      }
      if (m_activeMove!=0){
          s.append("\nActive Move");
      }
      for (int i=0;i<m_iTotalKillMove;i++){
           if (i==0){
               s.append("\nKiller: ");
           }else{
                s.append(",");
           }
           s.append(m_killerCell[i]);
      }
  }
  /**
   * Builds endgame position databases through PosDB for two pieces, one per side. Each call passes
   * the side of every piece and a matching per-piece array.
   */
  private void createDBWith2Stones(){
      final int []stones=new int[]{0,1};        
      PosDB.me().create(stones,new int[]{1,1});
      PosDB.me().create(stones,new int[]{0,0});
      PosDB.me().create(stones,new int[]{1,0});
  
  }
  /**
   * Three-piece sets: two side-0 pieces against one side-1 piece, in three variants of the
   * per-piece array.
   */
  private void createDBWith3Stones(){
      int []stones;
      stones=new int[]{0,0,1};        
      PosDB.me().create(stones,new int[]{1,1,0});
      PosDB.me().create(stones,new int[]{1,1,1});
      PosDB.me().create(stones,new int[]{1,0,0});
  }
  /**
   * Four-piece sets: three side-0 pieces against one side-1 piece, in eight variants of the
   * per-piece array.
   */
  private void createDBWith4Stones(){
      int []stones=new int[]{0,0,0,1};
      PosDB.me().create(stones,new int[]{1,1,1,1});
      PosDB.me().create(stones,new int[]{1,1,1,0});
      PosDB.me().create(stones,new int[]{1,1,0,1});
      PosDB.me().create(stones,new int[]{1,1,0,0});
      PosDB.me().create(stones,new int[]{1,0,0,1});
      PosDB.me().create(stones,new int[]{1,0,0,0});
      PosDB.me().create(stones,new int[]{0,0,0,0});
      PosDB.me().create(stones,new int[]{0,0,0,1}); 
  }
  /**
   * Builds the two-, three- and four-piece databases in that order.
   */
  public void createDB(){  
       createDBWith2Stones();
       createDBWith3Stones();
       createDBWith4Stones();
  }
  protected XMenu m_mnuKillerDraught=null;
  /**
   * Builds the yes/no menu on first use and then reselects entry 0 (yes) or 1 (no) from
   * m_isKillerDraughts on every call.
   */
  XMenu getKillerDraughtsMenu(){
         if (m_mnuKillerDraught==null){
                m_mnuKillerDraught=new XMenu(MyMsg.get(268,m_name),12 );
                m_mnuKillerDraught.add(0,ImageStones.me.getYesImage());
                m_mnuKillerDraught.add(1,ImageStones.me.getNoImage());
                m_mnuKillerDraught.add(MyMenu.BACK,ImageStones.me.getBackImage());
                m_mnuKillerDraught.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
         }
         if (m_isKillerDraughts){
             m_mnuKillerDraught.setIndex(0);
         }else{
             m_mnuKillerDraught.setIndex(1);
         }
         return m_mnuKillerDraught;
    }
  /**
   * Resyncs the killer-draughts menu selection. getKillerDraughtsMenu must already have created
   * the menu, because it is dereferenced without a check.
   */
  public void onNewMenu(String path,String pathKey){
        if (m_isKillerDraughts){
             m_mnuKillerDraught.setIndex(0);
         }else{
             m_mnuKillerDraught.setIndex(1);
         }
  }
  /**
   * Builds the opening menu only when given null, adding the classic opening and the five fixed
   * layouts with their images plus back and cancel. The caller must keep the returned menu,
   * because a non-null argument is returned unchanged.
   */
  XMenu getOpeningGameMenu(XMenu mnuOpenings,XImage classicImg){
      if (mnuOpenings==null){
           mnuOpenings=new  XMenu(MyMsg.get(106),12 );
           mnuOpenings.add(127,classicImg);
           mnuOpenings.add(263,ImageStones.me.getBallInColumns());
           mnuOpenings.add(264,ImageStones.me.getPillarsHercules());
           mnuOpenings.add(265,ImageStones.me.getPlant());
           mnuOpenings.add(266,ImageStones.me.getStairts());
           mnuOpenings.add(267,ImageStones.me.getTrident());
           mnuOpenings.add(MyMenu.BACK,ImageStones.me.getBackImage());
           mnuOpenings.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
       }
       return mnuOpenings;
   }
}
