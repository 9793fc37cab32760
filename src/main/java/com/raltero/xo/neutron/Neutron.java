/*
 * Plays Neutron on a 5x5 board where each turn has two phases kept in m_pos.step: 0 means the
 * shared neutron piece moves, and any other value means the player moves one of its own stones.
 * Pieces slide in any of 8 directions until the next cell is off the board or occupied. onBegin
 * sets up the home rows, the win and lose rows and the per-player allowed target cells from three
 * options packed into m_subCode. getListMoves, onMove and eval serve the search engine, which
 * saves and restores m_pos per search level. The menu and onCommand change the options and restart
 * the game when the packed code changes.
 */
package com.raltero.xo.neutron;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.STONE;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

public final class Neutron extends BaseGame
                            implements XoAble, XoGameDesc {

    /**
     * Size of the two allowed-cell arrays; only the first m_totalCells entries (25) are set and
     * read.
     */
    final int MAX_NEUTRON_CELLS = 49;
    
    /**
     * Bit masks for m_subCode; with all three options true the code is 2|4|8 = 14.
     */
    final int MASK_TO_PLACE = 2;
    final int MASK_TO_MY_HOME = 4;
    final int MASK_TO_EN_HOME = 8;

    
    /**
     * Indexed by stone 0 or 1 and filled in onBegin.
     */
    final int[] m_rowHome = new int[2];
    final int[] m_rowWin = new int[2];
    final int[] m_rowLose = new int[2];
    /**
     * Allowed landing cells for a stone-0 piece and for a stone-1 piece, indexed by cell id.
     */
    final boolean[] m_availableX = new boolean[MAX_NEUTRON_CELLS];
    final boolean[] m_availableO = new boolean[MAX_NEUTRON_CELLS];
    
    /**
     * One saved neutron state per search level, so levels 0 to 16 are usable.
     */
    final NeutronPos[] m_positions = new NeutronPos[17];
    final NeutronPos m_pos = new NeutronPos();
    
    MyMenu m_mnuTarget = null;
    MyMenu m_moveToMyHome = null;
    MyMenu m_moveToEnHome = null;
    
    boolean m_targetMyRow = true;
    boolean m_canMoveToMyRow = true;
    boolean m_canMoveToPartnerRow = true;
    
    public void addMe(){
        
        XO.me.addGame(this, "com.raltero.xo.neutron.Neutron", "Race games",
                "xo/neutron.png");
    }
    
    public Neutron(){
        m_iVersion                  = 1;
        m_iSubversion               = 0;
        m_iRevision                 = 0;
        m_releaseDate       = "January 13, 2017";
        m_dimension = 8;
        m_rows = 5; m_cols = m_rows;
        m_totalCells = m_rows * m_cols;
        m_isOptions = true;
        m_isShowStoneTotal = false;
        
        m_name = "Neutron";
        m_code = 297;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_webPageRule = "neutron";
        m_maxLevel = 8;
        m_canBeKillStone = false;
        m_isShowStoneTotal = true;
        m_isDrawMarkAsDot = 1;
        m_sizeOfMarkedBox = 8;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        
        // Packs the default options (all true) and unpacks them again, so the flags and m_subCode
        // agree from the start.
        m_subCode = propertiesToSubCode();
        subCodeToProperties();
        
        for( int i = 0; i < m_positions.length; i++ ){
            m_positions[i] = new NeutronPos();
        }
        
        addEA("Freedom", f_freedom);
        
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
        
    }

    void subCodeToProperties(){ // from m_subCode to members.
        m_targetMyRow = (m_subCode & MASK_TO_PLACE) !=0;
        m_canMoveToMyRow = (m_subCode & MASK_TO_MY_HOME) != 0 ;
        m_canMoveToPartnerRow = (m_subCode & MASK_TO_EN_HOME) != 0;
    }
    
    int propertiesToSubCode(){ // from members to m_subCode. 
        int i = 0;
        if( m_targetMyRow ){ i |= MASK_TO_PLACE; }
        if( m_canMoveToMyRow ){ i |= MASK_TO_MY_HOME; }
        if( m_canMoveToPartnerRow ){ i |= MASK_TO_EN_HOME; }
        return i;
    }
    
    @Override public void setEA(int ea){
        int index=0;
        f_freedom = getEA(index++,ea);
    }

    @Override public void onBegin(){
        m_rowHome[0] = 0; m_rowHome[1] = m_rows-1;
        for( int i = 0; i < m_cols; i++ ){
            m_board.setData(m_rowHome[0], i, 0);
            m_board.setData(m_rowHome[1], i, 1);
        }

        m_pos.step = 1;
        // The centre cell (index 12 on 5x5) holds the neutron, marked by cell type 29 and stone 0;
        // step 1 makes the first move a stone move.
        m_pos.neutron = m_board.getCell(m_totalCells/2);
        m_pos.neutron.m_stone = 0;
        m_pos.neutron.m_type = 29; // neutron cell type
        
        // rowWin = 0 if targetMyRow, else rowWin = last_row.
        m_rowWin[0] = (m_targetMyRow)? 0 : m_rows-1;
        m_rowWin[1] = m_rows - m_rowWin[0]-1;

        for( int i = 0; i < 2; i++ ){
            m_rowLose[i] = m_rows - m_rowWin[i] - 1;
        }
        
        // set the cells the players' stones may move to
        for( int i = 0; i < m_totalCells; i++ ){
            m_availableX[i] = true; 
            m_availableO[i] = true; 
            
            Cell c = m_board.getCell(i);

            // Row 0 is stone 0's home and row 4 is stone 1's home, so each option blocks a
            // different row in the two arrays.
            if( c.m_row == m_rowHome[0] ){
                if( ! m_canMoveToMyRow ){ m_availableX[i] = false; }
            }
            else if( c.m_row == m_rowHome[1] ){
                if( ! m_canMoveToPartnerRow ){ m_availableX[i] = false; }
            }

            if( c.m_row == m_rowHome[1] ){
                if( ! m_canMoveToMyRow ){ m_availableO[i] = false; }
            }
            else if( c.m_row == m_rowHome[0] ){
                if( ! m_canMoveToPartnerRow ){ m_availableO[i] = false; }
            }
        }
    }
    
    @Override public void onSelectInvalidCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
        m_xEnv.redraw(0);
    }

    @Override public void onSelectCell() {
        m_board.setAvailable(Available.NOT_AVAILABLE);
        
        Cell from = m_board.getCellFrom();
        if( from == null ){ return; }
        // In the neutron phase only the neutron can be picked, and in the stone phase the neutron
        // cannot.
        if( m_pos.step == 0 && from != m_pos.neutron ){ return; }
        if( m_pos.step != 0 && from == m_pos.neutron ){ return; }
        
        boolean[] available = (from.m_stone == 0)? m_availableX : m_availableO;
        
        // find all the avaiable catets
        for( int i = 0; i < m_dimension; i++ ){
            Cell to = from.m_closedCell[i];
            // Only the last empty cell of each direction is marked, matching the sliding rule in
            // getListMoves.
            if( to == null || to.m_stone != 2 ){ continue; }
            for(  ;; ){
                Cell to1 = to.m_closedCell[i];
                if( to1 == null || to1.m_stone != 2 ){ break; }
                to = to1;
            }
            
            // Home-row limits apply only to stone moves; any slide end is a legal neutron target.
            if( m_pos.step != 0 && (! available[to.m_id]) ){ ; }
            else { to.setAvailable(Available.AVAILABLE); }
        }

        m_board.setHowShowAvailableMoves(4);
        m_xEnv.redraw(0);
    }

    private final class NeutronPos {
        Cell neutron;
        int step;
        void copy(NeutronPos pos){
            this.step = pos.step;
            this.neutron = pos.neutron;
        }
    }
    
    /**
     * Called by the search at each level, so the two-phase state is undone along with the board.
     */
    @Override public void savePosition(int level){
        m_positions[level].copy(m_pos);
    }

    @Override public void restPosition(int level){
        m_pos.copy(m_positions[level]);
    }
    
    @Override public int getListMoves(GAME_MOVE[] out_list, int next_player) {
        int n = 0;
        
        Engine engine = Engine.current;
        
        // In the neutron phase, moves start only from the neutron cell, whatever stone value it
        // carries.
        if( m_pos.step == 0 ){ // find all the avaiable catets for neutron
            Cell from = m_pos.neutron;
            for( int i = 0; i < 8; i++ ){
                Cell to = from.m_closedCell[i];
                if( to == null || to.m_stone != 2 ) continue;
                for(  ;; ){
                    Cell to1 = to.m_closedCell[i];
                    if( to1 == null || to1.m_stone != 2 ){ break; }
                    to = to1;
                }
                
                n = engine.addMoveToList(out_list, n, from, to);
                // A -1 from addMoveToList is passed straight back to the caller.
                if( n == -1 ){ return -1; }
            }
        }
        else { // it's one of the players moves here 
            
            boolean[] available = (next_player == 0)? m_availableX : m_availableO;
            
            for( int k = 0; k < m_totalCells; k++ ){
                Cell from = m_board.getCell(k);

                if( from.m_stone != next_player ) continue;
                // During the stone phase the neutron carries the mover's stone value (set in
                // onMove), so it must be skipped here.
                if( from.m_type == 29 ) continue;

                // A piece slides in one direction until the next cell is off the board or occupied;
                // the move is kept only when that last cell is allowed for this player.
                for( int i = 0; i < 8; i++ ){
                    Cell to = from.m_closedCell[i];
                    if( to == null || to.m_stone != 2 
                        ){ continue; }
                        
                    for(  ;; ){
                        Cell to1 = to.m_closedCell[i];
                        if( to1 == null || to1.m_stone != 2 
                            ){ break; }
                        to = to1;
                    }
                    if( ! available[to.m_id] ){ continue; }
                    
                    n = engine.addMoveToList(out_list, n, from, to);
                    if( n == -1 ){ return -1; }
                }
            }
        }
        
        return n;
    }

    @Override public MoveResult onMove(MoveType mt, Cell from, Cell to, int stone, int mask){
        MoveResult res = MoveResult.OK;
        
        // The moved piece takes the source cell type, so a neutron move carries type 29 to the new
        // cell.
        to.m_stone = stone;
        to.m_type = from.m_type;
        from.m_stone = 2;
        
        // A neutron move decides the game only by the row it lands on, judged for the stone that
        // moved it.
        if( m_pos.step == 0 ){ // it's neutron's move
            if( to.m_row == m_rowWin[stone] ){
                res = MoveResult.WIN;
            }
            else if( to.m_row == m_rowLose[stone] ){
                res = MoveResult.LOSE;
            }
        }
        else {
            // After a stone move the mover wins when isFreeClosedCell() is false for the neutron
            // cell.
            if( ! m_pos.neutron.isFreeClosedCell() ){ //WIN
                res = MoveResult.WIN;
            }
        }
        
        // A premove scores the position with eval and then empties the target and refills the
        // source, leaving m_pos.step unchanged.
        if( mt == MoveType.PREMOVE ){
            m_moveValue = eval(stone);
            from.m_stone = stone;
            to.m_stone = 2; 
        }
        else if( m_pos.step == 0 ){
            // After a real neutron move the same player continues with a stone move, unless the
            // game has just ended.
            m_pos.step = 1; // change step
            m_pos.neutron = to; 
            if( res != MoveResult.WIN && res != MoveResult.LOSE  ){ 
                res = MoveResult.MOVE_AGAIN;
            }
        }
        else {
            m_pos.step = 0;
            // Hands the neutron to the opponent, whose next move is the neutron phase.
            m_pos.neutron.m_stone = (stone == 0)? 1 : 0;
        }

        
        if( mt == MoveType.PERMANENT || mt == MoveType.BACK ){
            m_iCurrentEngine = 1;
            m_isCSearchEngine = true;
        }
        
        return res;
    }
    
    // Description of the game moves
    @Override public void onDescMove(StringBuffer out, Cell from, Cell to, int stone) {}

    
    // Evaluation of the game positions
    double eval(int next_player){
        // q is the opponent of the player being scored.
        int q = STONE.otherStone(next_player); 
        
        int freedom = 0;
        int neutronMoves = 0;
        
        int movesToVictory = 0;
        int movesToLose = 0;
        
        for( int k = 0; k < m_totalCells; k++ ){
            Cell c = m_board.getCell(k);
            
            // Every empty cell along each neutron slide is counted, not only the end cell, and
            // each one in the win or lose row of next_player adds to the matching counter.
            if( c == m_pos.neutron ){ // evaluate neutron position
                for( int i = 0; i < 8; i++ ){
                    Cell to = c.m_closedCell[i];

                    while( to != null && to.m_stone == 2 ){
                        if( to.m_row == m_rowWin[next_player] ){
                            movesToVictory++;
                        }
                        else if( to.m_row == m_rowLose[next_player] ){
                            movesToLose++;
                        }
                        to = to.m_closedCell[i];
                        neutronMoves++;
                    }
                }
                
            }
            else if( c.m_stone == next_player ){
                // Each side's countStones(2) for its stones adds to or subtracts from freedom.
                int f = c.countStones(2);
                freedom += f;
            }
            else if( c.m_stone == q ){
                int f = c.countStones(2);
                freedom -= f;
            }
        }
        
        // For example, freedom 3, neutronMoves 5, step 0, one winning and no losing cell give
        // 1.0*3 + 5 + 1.0*1 = 9; in the stone phase the 5 is subtracted instead.
        double f = f_freedom * freedom;
        if( m_pos.step == 0 ){
            f += neutronMoves;
        }
        else {
            f -= neutronMoves;
        }
        
        f += f_moveToWin * ( movesToVictory - movesToLose );

        return f;
    }

    
    // EA get
    double  f_freedom = 1.0;
    /**
     * Fixed weight; setEA tunes only f_freedom.
     */
    double  f_moveToWin = 1.0;


    //
    // MENU for game selection
    //
    @Override public MyMenu getGameMenu(){
        // The menus are built once and reused; entries 276, 277 and 278 open the target, own-home
        // and partner-home submenus that onNewMenu and onCommand identify by the same numbers.
        if( m_mnuGame == null ){
            m_mnuTarget = new XMenu(276, 12);
            m_mnuTarget.add(279);
            m_mnuTarget.add(280);
            m_mnuTarget.add(MyMenu.BACK, ImageStones.me.getBackImage());
            m_mnuTarget.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

            m_moveToMyHome = new XMenu(277, 12);
            m_moveToMyHome.add(0, ImageStones.me.getYesImage());
            m_moveToMyHome.add(1, ImageStones.me.getNoImage());
            m_moveToMyHome.add(MyMenu.BACK, ImageStones.me.getBackImage());
            m_moveToMyHome.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

            m_moveToEnHome = new XMenu(278, 12);
            m_moveToEnHome.add(0, ImageStones.me.getYesImage());
            m_moveToEnHome.add(1, ImageStones.me.getNoImage());
            m_moveToEnHome.add(MyMenu.BACK, ImageStones.me.getBackImage());
            m_moveToEnHome.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
            
            m_mnuGame = new XMenu(29, 12);
            m_mnuGame.add(276, m_mnuTarget);
            m_mnuGame.add(277, m_moveToMyHome);
            m_mnuGame.add(278, m_moveToEnHome);
            m_mnuGame.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());
        }
        
        return m_mnuGame;
    }
    
    @Override public void onNewMenu(String fullPath, String menu) {
        // Preselects the current option when a submenu opens; any other menu name falls through to
        // the target submenu.
        if( MyMsg.isEqual(277, menu) ){
            if( m_canMoveToMyRow ){
                m_moveToMyHome.setIndex(0);
            }
            else {
                m_moveToMyHome.setIndex(1);
            }
        } 
        else if( MyMsg.isEqual(278, menu) ){
            if( m_canMoveToPartnerRow ){
                m_moveToEnHome.setIndex(0);
            }
            else {
                m_moveToEnHome.setIndex(1);
            }
        } 
        else {
            if( m_targetMyRow ){
                m_mnuTarget.setIndex(0);
            }
            else {
                m_mnuTarget.setIndex(1);
            }
        }
    }
    
    @Override public boolean onCommand(String command) {
        String path = MyMenu.getPath();
        if( command.equals(MyMsg.get(279)) ){
            m_targetMyRow = true;
        }
        else if( command.equals(MyMsg.get(280)) ){
            m_targetMyRow = false;
        }
        else if( command.equals(MyMsg.get(0)) ){
            if( MyMsg.isHas(277, path) ){ 
                m_canMoveToMyRow = true;
            }
            else if( MyMsg.isHas(278, path) ){
                m_canMoveToPartnerRow = true;
            }
        }
        else if( command.equals(MyMsg.get(1)) ){
            if( MyMsg.isHas(277, path) ){ 
                m_canMoveToMyRow = false;
            }
            else if( MyMsg.isHas(278, path) ){
                m_canMoveToPartnerRow = false;
            }
        }
        
        // A changed option restarts the game so that onBegin recomputes the rows and allowed
        // cells; choosing the current value causes no restart.
        if( propertiesToSubCode() != m_subCode ){ 
            m_subCode = propertiesToSubCode(); 
            m_engine.startNewGame();
        }
        
        return false;
    }
}
