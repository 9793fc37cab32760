/*
 * Configures Pente and, through a constructor flag, Keryo-Pente, and keeps the capture counts
 * consistent during search. The constructor picks capture limits and weight tables for each
 * variant and sets a 15 by 15 default with up to four sizes. It also builds the 17 PentePos slots,
 * which savePosition and restPosition use to copy both capture counters out and back by search
 * level. onSet reloads the openings, which are kept only on the 15-row board.
 */
package com.raltero.xo.gomoku;

import com.raltero.serbase.MyAppl;
import com.raltero.serbase.OS;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;

public class Pente extends GomokuBase {
    /**
     * Holds one saved capture pair per search level; a level outside 0 to 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    PentePos m_positions[] = new PentePos[17];
    
    public Pente(boolean isKeryoPente) {
        super(8);
        
        // The variants differ in code (103 versus 102), in capture size (2 to 3 stones versus
        // exactly 2) and in captures to win (15 versus 10). Only three weights differ:
        // m_f_length_1[2] is -12 versus 10.0, m_f_length_b[1] is 8 versus 6, and m_f_length_b[4]
        // is -1 versus 300.
        if(isKeryoPente) {
            m_name = "Keryo-Pente";
            m_code  = 103;
            m_webPageRule = "krpente";
            m_minSizeCapture = 2;
            m_maxSizeCapture = 3;
            m_capturesToWin = 15;
            
            m_f_length[0] = 1;
            m_f_length[1] = 4;
            m_f_length[2] = 80;
            m_f_length[3] = 180;
            m_f_length[4] = 1000;
            m_f_length[5] = 100;
            
            m_f_length_1[0] = 1;
            m_f_length_1[1] = -8;
            m_f_length_1[2] = -12;
            m_f_length_1[3] = 35;
            m_f_length_1[4] = 100;
            m_f_length_1[5] = 10;
            
            m_f_length_b[0] = 1;
            m_f_length_b[1] = 8;
            m_f_length_b[2] = 12;
            m_f_length_b[3] = 170;
            m_f_length_b[4] = -1;
            m_f_length_b[5] = 100;
            
            m_f_length_1_b[0] = 1;
            m_f_length_1_b[1] = 6;
            m_f_length_1_b[2] = 7;
            m_f_length_1_b[3] = 10;
            m_f_length_1_b[4] = 60;
            m_f_length_1_b[5] = 1;
            
            m_f_captures = 5;
            
        } else {
            m_name = "Pente";
            m_code  = 102;
            m_webPageRule = "pente";
            m_minSizeCapture = 2;
            m_maxSizeCapture = 2;
            m_capturesToWin = 10;
            
            m_f_length[0] = 1;
            m_f_length[1] = 4;
            m_f_length[2] = 80;
            m_f_length[3] = 180;
            m_f_length[4] = 1000;
            m_f_length[5] = 100;
            
            m_f_length_1[0] = 1;
            m_f_length_1[1] = -8;
            m_f_length_1[2] = 10.0;
            m_f_length_1[3] = 35;
            m_f_length_1[4] = 100;
            m_f_length_1[5] = 10;
            
            m_f_length_b[0] = 1;
            m_f_length_b[1] = 6;
            m_f_length_b[2] = 12;
            m_f_length_b[3] = 170;
            m_f_length_b[4] = 300;
            m_f_length_b[5] = 100;
            
            m_f_length_1_b[0] = 1;
            m_f_length_1_b[1] = 6;
            m_f_length_1_b[2] = 7;
            m_f_length_1_b[3] = 10;
            m_f_length_1_b[4] = 60;
            m_f_length_1_b[5] = 1;
            
            m_f_captures = 5;
        }
        
        for(int i = 0;i < 17;i++) m_positions[i] = new PentePos();
        
        m_colorOfXisBlack = false;
        m_isShowStoneTotal = true;
        
        m_rows = 15;
        m_cols = m_rows;
        // Cached from the default size: 15 times 15 gives 225.
        m_totalCells = m_rows * m_cols;
        
        m_maxLevel = 7;
        m_isCenterOpening = true;
        m_isRowSymmetry = true;
        m_isColSymmetry = true;
        m_isRowColSymmetry = true;
        m_isCenterSymmetry = true;
        
        m_fixedMoves = 0;
        
        addSize(8,BoardType.RENJU,11,11);
        addSize(8,BoardType.RENJU,13,13);
        addSize(8,BoardType.RENJU,15,15);
        // The 19 by 19 size is added on a large environment, or otherwise only when the current
        // application runs on OS.JAVA; the null check skips that test when no application is set.
        if(XO.me.getEnv().isLarge()) addSize(8,BoardType.RENJU,19,19);
        else if(MyAppl.c_current != null && MyAppl.c_current.getOS() == OS.JAVA) addSize(8,BoardType.RENJU,19,19);
        
        defineFV();
        getDefaultAttr();
        // These are set after getDefaultAttr, so they are the engine choices left when
        // construction ends.
        m_iCurrentEngine = 1;
        m_isCSearchEngine = true;
    }
    public Pente() {
        this(false);
    }
    
    @Override
    public void onSet(Board board) {
        loadOpenings();
    }
    
    @Override
    public void loadOpenings()
    {
        // Any board other than 15 rows drops cached openings. On 15 rows the database is read only
        // in stand-alone mode and only while the list is empty, so repeated onSet calls do not
        // load twice.
        if(m_rows != 15) {
            if (m_openings.size() != 0)
                   m_openings.clear();
        } else {
            if(MyAppl.c_current.isStandAlone() && m_openings.size() == 0) {
                XDatabase.me.loadOpenings(this);
            }
        }
    }
    
    @Override
    protected int getTotalToShow(int stone) { return m_captures[stone];}
    
    /**
     * Stores both capture counters under the given level, and restPosition copies them back from
     * that same slot, so a caller must save and restore with the same level index.
     */
    @Override
    public void savePosition(int level) {
        m_positions[level].m_captures[0] = m_captures[0];
        m_positions[level].m_captures[1] = m_captures[1];
    }
    @Override
    public void restPosition(int level) {
        m_captures[0] = m_positions[level].m_captures[0];
        m_captures[1] = m_positions[level].m_captures[1];
    }

    public void addMe() {
        if(m_code == 102)
            XO.me.addGame(this,"com.raltero.xo.gomoku.Pente","5 to Row","xo/pente.png");
        else
            XO.me.addGame(this,"com.raltero.xo.gomoku.KeryoPente","5 to Row","xo/krpente.png");
    }
    class PentePos {
        int m_captures[] = new int[2];
    }
}
