/*
 * Configures Renju on a 15 by 15 board with three square sizes and the symmetry and centre-opening
 * flags. It also owns 25 named openings held in static fields shared by every instance. onSet
 * calls loadOpenings, which builds all of them on its first run and returns at once while m_chosei
 * is set, so later calls from any instance reuse that first set.
 */
package com.raltero.xo.gomoku;

import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Opening;
import com.raltero.xo.base.XO;

public final class Renju extends GomokuBase {
    /**
     * These are the names given to the Opening constructors below, one for each static Opening
     * field.
     */
    static final String CHOSEI = "Chosei";
    static final String KYOGETSU = "Kyogetsu";
    static final String KOSEI ="Kosei";
    static final String SUIGETSU = "Suigetsu";
    static final String RYUSEI = "Ryusei";
    static final String UNGETSU ="Ungetsu";
    static final String HOGETSU = "Hogetsu";
    static final String RANGETSU = "Rangetsu";
    static final String GINGETSU ="Gingetsu";
    static final String MYOJO = "Myojo";
    static final String SHAGETSU = "Shagetsu";
    static final String MEIGETSU ="Meigetsu";
    static final String KANSEI = "Kansei";
    
    static final String KEIGETSU = "Keigetsu";
    static final String SOSEI = "Sosei";
    static final String KAGETSU = "Kagetsu";
    static final String ZANGETSU = "Zangetsu";
    static final String UGETSU = "Ugetsu";
    static final String KINSEI ="Kinsei";
    static final String SHOGETSU = "Shogetsu";
    static final String KYUGETSU = "Kyugetsu";
    static final String SHINGETSU = "Shingetsu";
    static final String ZUISEI = "Zuisei";
    static final String SANGETSU = "Sangetsu";
    
    /**
     * The fields are static, so one set of Opening objects serves every Renju instance. m_chosei
     * also serves as the built-once marker read by loadOpenings.
     */
    static Opening m_chosei = null;
    static Opening m_kyogetsu = null;
    static Opening m_kosei = null;
    static Opening m_suigetsu = null;
    static Opening m_ryusei = null;
    static Opening m_ungetsu = null;
    static Opening m_hogetsu = null;
    static Opening m_rangetsu = null;
    static Opening m_gingetsu = null;
    static Opening m_myojo = null;
    static Opening m_shagetsu = null;
    static Opening m_meigetsu = null;
    static Opening m_kansei  = null;
    
    static Opening m_keigetsu = null;
    static Opening m_sosei = null;
    static Opening m_kagetsu = null;
    static Opening m_zangetsu = null;
    static Opening m_ugetsu = null;
    static Opening m_kinsei  = null;
    static Opening m_shogetsu = null;
    static Opening m_kyugetsu = null;
    static Opening m_shingetsu = null;
    static Opening m_zuisei = null;
    static Opening m_sangetsu  = null;
    
    public Renju() {
        super(8);
        
        m_name = "Renju";
        m_code  = 101;
        m_webPageRule = "renju";
        
        m_rows = 15;
        m_cols = m_rows;
        m_isCenterOpening = true;
        m_isCenterSymmetry = true;
        m_isRowSymmetry = true;
        m_isColSymmetry = true;
        m_isRowColSymmetry = true;
        // m_tournamentRule, m_maxLevel and m_fixedMoves are set before getDefaultAttr runs, while
        // m_iCurrentEngine and m_isCSearchEngine follow it, so only those last two are sure to
        // keep these values after construction.
        m_tournamentRule = 0;
        m_maxLevel = 6;
        m_fixedMoves = 0;
        
        addSize(8,BoardType.RENJU,11,11);
        addSize(8,BoardType.RENJU,13,13);
        addSize(8,BoardType.RENJU,15,15);
        
        defineFV();
        getDefaultAttr();
        m_iCurrentEngine = 1;
        
        m_isCSearchEngine = true;
    }

    public void addMe() {
        XO.me.addGame(this,"com.raltero.xo.gomoku.Renju","5 to Row","xo/renju.png");
    }
    
    @Override
    public void onSet(Board board) {
        loadOpenings();
    }
    
    @Override
    public void loadOpenings()
    {
        // m_chosei is assigned first and checked here, so once it exists the whole block is
        // skipped. Each Opening also receives the instance that made the first call, and later
        // instances reuse those objects.
        if(m_chosei != null) return;
        // Each pattern has three comma-separated steps beginning with 0; the twelve openings from
        // Chosei to Meigetsu share the second step U1R1.
        m_chosei = new Opening(this,CHOSEI,"0,U1R1,U2R2");
        m_kyogetsu = new Opening(this,KYOGETSU,"0,U1R1,U1R2");
        m_kosei = new Opening(this,KOSEI,"0,U1R1,R2");
        m_suigetsu = new Opening(this,SUIGETSU,"0,U1R1,D1R2");
        m_ryusei = new Opening(this,RYUSEI,"0,U1R1,D2R2");
        m_ungetsu = new Opening(this,UNGETSU,"0,U1R1,R1");
        m_hogetsu = new Opening(this,HOGETSU,"0,U1R1,D1R1");
        m_rangetsu = new Opening(this,RANGETSU,"0,U1R1,D2R1");
        m_gingetsu = new Opening(this,GINGETSU,"0,U1R1,D1");
        m_myojo  = new Opening(this,MYOJO,"0,U1R1,D2");
        m_shagetsu = new Opening(this,SHAGETSU,"0,U1R1,D1L1");
        m_meigetsu = new Opening(this,MEIGETSU,"0,U1R1,D2L1");
        // From Kansei on, the thirteen openings share the second step U1 and differ only in the
        // third.
        m_kansei = new Opening(this,KANSEI,"0,U1,U2");
        
        m_keigetsu = new Opening(this,KEIGETSU,"0,U1,U2R1");
        m_sosei = new Opening(this,SOSEI,"0,U1,U2R2");
        m_kagetsu = new Opening(this,KAGETSU,"0,U1,U1R1");
        m_zangetsu = new Opening(this,ZANGETSU,"0,U1,U1R2");
        m_ugetsu = new Opening(this,UGETSU,"0,U1,R1");
        m_kinsei = new Opening(this,KINSEI,"0,U1,R2");
        m_shogetsu = new Opening(this,SHOGETSU,"0,U1,D1");
        m_kyugetsu = new Opening(this,KYUGETSU,"0,U1,D1R1");
        m_shingetsu = new Opening(this,SHINGETSU,"0,U1,D1R2");
        m_zuisei = new Opening(this,ZUISEI,"0,U1,D2");
        m_sangetsu  = new Opening(this,SANGETSU,"0,U1,D2R1");
    }
}
