/*
 * Plays Halma on square boards of 8 to 16 cells per side. Each of the two stone colours, 0 and 1,
 * starts in its corner triangle (its camp) and races to the opposite corner (its home), either by
 * stepping to an adjacent empty cell or by jumping over a stone. onBegin fills the board and sets
 * three counters per side: stones at home, stones still in the camp, and total distance to home.
 * onSelectCell marks a selected stone's targets for the player, while getListMoves and
 * addJumpAsMove list moves for the engine; onMove scores or applies each move from the counters,
 * and savePosition and restPosition snapshot them per search level. The distance table and the
 * cell tree are static, so all instances share them, and onBegin must set the table before any
 * distance is read.
 */
package com.raltero.xo.halma;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.Parse;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XoGraphics;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.CellNode;
import com.raltero.xo.base.CellTree;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoGameDesc;

/**
 * Cells hold stone 0 or 1 for the two sides and 2 for empty. Rule switches are bits of m_subCode,
 * which starts as 1, so only the partner-stones rule is on at first.
 */
public class Halma extends BaseGame implements XoAble, XoGameDesc {
	static final int TOTAL_RULES=4;
	/**
	 * These are bit flags tested against m_subCode. Menu rule i, labelled i+1, maps to
	 * RULE_VALUES[i], so the fourth rule toggles the bit 8 step limit.
	 */
	static final int USE_PARNER_STONES_TOO=1, USE_EXITING_MOVES_ONLY=2, 
					USE_JUMP_IN_HOME=4, BIT_JUMP_OVER_BLOCK=16, USE_NUMBER_OF_STEPS_TO_EMPTY_HOME=8;
	/**
	 * onCommand rebuilds m_subCode from zero and keeps only bits listed here, so any rule change
	 * clears BIT_JUMP_OVER_BLOCK.
	 */
	static final int RULE_VALUES[]={USE_PARNER_STONES_TOO, USE_EXITING_MOVES_ONLY, USE_JUMP_IN_HOME, 
		USE_NUMBER_OF_STEPS_TO_EMPTY_HOME
		};
	/**
	 * Holds one text per rule, with footer lines separated by ';'. getGameMenu splits every entry,
	 * so all TOTAL_RULES entries must be set before the menu is first built.
	 */
	public static String RULES[]=new String[TOTAL_RULES];
	/**
	 * Gives the distance of each cell from the top-left corner of the 8x8 board, read by cell id.
	 * The 0 entries form a 4+3+2+1 = 10 cell triangle, which equals m_sizeOfHome for that size;
	 * the larger tables follow the same pattern.
	 */
	static final int s_DistanceToHome64[]={
		0,0,0,0,1,2,3,4,
    	0,0,0,1,1,2,3,4,
    	0,0,1,1,2,2,3,4,
    	0,1,1,2,2,3,4,4,
    	1,1,2,2,3,3,4,4,
    	2,2,2,3,3,4,4,5,
    	3,3,3,3,4,4,5,5,
    	4,4,4,4,4,5,5,6
	};	 
	
	static final int s_DistanceToHome100[]={
		0,0,0,0,0,1,2,3,4,5,
		0,0,0,0,1,1,2,3,4,5,
		0,0,0,1,1,2,3,3,4,5,
		0,0,1,1,2,3,3,4,4,5,
		0,1,1,2,2,3,3,4,5,5,
		1,2,2,3,3,4,4,5,5,6,
		2,2,3,3,4,4,5,5,6,6,
		3,3,4,4,4,5,5,6,6,7,
		4,4,4,4,4,5,6,6,7,7,
		5,5,5,5,5,5,6,7,7,8
	};

	/**
	 * For 12x12 the 0 entries number 5+5+4+3+2 = 19. This matches onBegin, which fills i+j<6 and
	 * then empties the tips (0,5) and (5,0).
	 */
	static final int s_DistanceToHome144[]={
		0,0,0,0,0,1,2,3,4,5,6,7,
		0,0,0,0,0,1,2,3,4,5,6,7,
		0,0,0,0,1,1,2,3,4,5,6,7,
		0,0,0,1,1,2,2,3,4,5,6,7,
		0,0,1,1,2,2,3,3,4,5,6,7,
		1,1,1,2,2,3,3,4,4,5,6,7,
		2,2,2,2,3,3,4,4,5,5,6,7,
		3,3,3,3,3,4,4,5,5,5,6,7,
		4,4,4,4,4,4,5,5,6,6,6,7,
		5,5,5,5,5,5,5,5,6,7,7,7,
		6,6,6,6,6,6,6,6,6,7,8,8,
		7,7,7,7,7,7,7,7,7,7,8,9
	};	    
	
	static final int s_DistanceToHome196[]={
		0,0,0,0,0,1,2,3,4,5,6,7,8,9,
		0,0,0,0,0,1,2,3,4,5,6,7,8,9,
		0,0,0,0,1,1,2,3,4,5,6,7,8,9,
		0,0,0,1,1,2,2,3,4,5,6,7,8,9,
		0,0,1,1,2,2,3,3,4,5,6,7,8,9,
		1,1,1,2,2,3,3,4,4,5,6,7,8,9,
		2,2,2,2,3,3,4,4,5,5,6,7,8,9,
		3,3,3,3,3,4,4,5,5,6,6,7,8,9,
		4,4,4,4,4,4,5,5,6,6,7,7,8,9,
		5,5,5,5,5,5,5,6,6,7,7,8,8,9,
		6,6,6,6,6,6,6,6,7,7,7,8,9,9,
		7,7,7,7,7,7,7,7,7,8,8,9,9,10,
		8,8,8,8,8,8,8,8,8,8,9,9,10,10,
		9,9,9,9,9,9,9,9,9,9,9,10,10,11
	}; 
		
	static final int s_DistanceToHome256[]={
		0,0,0,0,0,1,2,3,4,5,6,7,8,9,10,11,
		0,0,0,0,0,1,2,3,4,5,6,7,8,9,10,11,
		0,0,0,0,1,1,2,3,4,5,6,7,8,9,10,11,
		0,0,0,1,1,2,2,3,4,5,6,7,8,9,10,11,
		0,0,1,1,2,2,3,4,4,5,6,7,8,9,10,11,
		1,1,1,2,2,3,3,4,5,5,6,7,8,9,10,11,
		2,2,2,2,3,3,4,4,5,6,6,7,8,9,10,11,
		3,3,3,3,3,4,4,5,5,6,7,7,8,9,10,11,
		4,4,4,4,4,4,5,5,6,6,7,8,8,9,10,11,
		5,5,5,5,5,5,5,6,6,7,7,8,8,9,10,11,
		6,6,6,6,6,6,6,6,7,7,8,8,9,9,10,11,
		7,7,7,7,7,7,7,7,7,8,8,9,9,10,10,11,
		8,8,8,8,8,8,8,8,8,8,9,9,10,10,11,11,
		9,9,9,9,9,9,9,9,9,9,9,10,10,11,11,12,
		10,10,10,10,10,10,10,10,10,10,10,10,11,11,12,12,
		11,11,11,11,11,11,11,11,11,11,11,11,11,12,12,13
	};	  	
	
	
	
	/**
	 * These are the active table, its last index and the board side. They start with the 8x8
	 * values, and setStaticVariables replaces all three together.
	 */
	static int s_DistanceToHome[]=s_DistanceToHome64;
	static int s_maxIndex=63;
	static int s_size=8;
	
	
	static final int MAX_HALMA_CELLS=400;
	/**
	 * The tree is static, so the selection tree built by onSelectCell is shared by every Halma
	 * instance.
	 */
	static CellTree m_cellTree=new CellTree();

	/**
	 * Number of cells in a corner home: 10, 15 or 19 depending on board side. Filling it with own
	 * stones wins.
	 */
	private int m_sizeOfHome;
	/**
	 * Move number by which every stone must have left its camp, or 0 when the step rule is off.
	 */
	private int m_mandatoryStepsToMoveFromHome;
	  
	  /**
	   * Holds one snapshot per search level, so savePosition and restPosition accept levels 0 to
	   * 16 only.
	   */
	  HalmaPos m_positions[]=new HalmaPos[17];
	  /**
	   * Snapshot of the committed counters for one search level; savePosition fills it and
	   * restPosition reads it back.
	   */
	  class HalmaPos
	  {
		  boolean m_isMustLeaveCamp;
		  int m_homeSize[]=new int[2];
		  int m_campSize[]=new int[2];
		  int m_toHome[]=new int[2];
	  }
	  /**
	   * Committed counters indexed by stone: stones in own home, stones still in own camp, and
	   * summed distance to home. Each *Move twin holds onMove's tentative value for the move under
	   * test and is copied back only when the move is not a PREMOVE.
	   */
	  private int m_homeSize[]=new int[2];
	  private int m_homeSizeMove[]=new int[2];
	  
	  private int m_campSize[]=new int[2];
	  private int m_campSizeMove[]=new int[2];
	  
	  private int m_toHome[]=new int[2];
	  private int m_toHomeMove[]=new int[2];
	  
	  private Cell m_homeStone[]=new Cell[2];
	  /**
	   * When this is set, onSelectCell lets only this cell move and only by jumping, and
	   * getListMoves lists no step moves.
	   */
	  private Cell m_jumpCell=null;
	  /**
	   * Set after a committed move when the exiting-moves rule is on and the mover's opponent has
	   * emptied its camp. Only stones inside their camp may then move, and they may not land in
	   * it.
	   */
	  private boolean m_isMustLeaveCamp=false;
	  private boolean m_isOneJumpPerMove=false;
	  /**
	   * When true, a jump may only pass over an opponent stone standing in the mover's home and
	   * may not land in that home. onBegin sets it false.
	   */
	  private boolean m_isJumpFromHomeOverEnemy=true;
	  
	  
	  /**
	   * Evaluation weights, registered with addEA in the constructor and replaced in the same
	   * order by setEA.
	   */
	  private double m_f_home_size=4.0;
	  private double m_f_camp_size=2.0;
	  private double m_f_size_to_move=1.0;
	  private double m_f_ownerships=0.5;
	  
	  
	
	  /**
	   * Registers the five board sides (8, 10, 12, 14 and 16) that setStaticVariables and onBegin
	   * have tables and home sizes for. It also registers the four weights that setEA reads back
	   * by index.
	   */
	  public Halma()
	  {
		  super();
		  m_iVersion=1;
		  m_iSubversion=0;
		  m_iRevision=0;
		  m_releaseDate="August 26, 2010";
		  m_dimension=8;
		  m_rows=8;
		  m_cols=m_rows;
		  m_isOptions=true;
		  m_isShowStoneTotal=false;
		  m_name="Halma";
		  m_code=221;
		  m_selectMode=GameSelectMode.SELECT_MOVE;
		  m_webPageRule="halma";
		  m_subCode=1;
		  m_isDrawMarkAsSubBox=true;
		  m_maxLevel=8;
		  
		  // HalmaPos is an inner class, so each snapshot must be created through this instance.
		  for (int i = 0; i < m_positions.length; i++)
			  m_positions[i]=this.new HalmaPos();
		  addSize(8,BoardType.TIKTAKTOE, 8,8);
		  addSize(8,BoardType.TIKTAKTOE, 10,10);
		  addSize(8,BoardType.TIKTAKTOE, 12,12);
		  addSize(8,BoardType.TIKTAKTOE, 14,14);
		  addSize(8,BoardType.TIKTAKTOE, 16,16);
		  addEA("Stones in the home",m_f_home_size);
		  addEA("Stones in the camp",m_f_camp_size);
		  addEA("Size to move",m_f_size_to_move);
		  addEA("Ownerships",m_f_ownerships);
	  }
	  
	public void addMe() {
	    XO.me.addGame(this, "com.raltero.xo.halma.Halma","Race games","xo/halma.png");
	}
	
	XMenu m_mnuHalma=null;
	XMenu m_mnuRules=null;
	XMenu m_mnuRule[]=new XMenu[TOTAL_RULES];
	/**
	 * Maps rule index 0 to 3 to its bit; an index outside that range throws.
	 */
	private boolean isRule(int iRule)
	{
		 return ((m_subCode & RULE_VALUES[iRule])!=0);
	}


	XColor m_clrRec=new XColor(255,0,0);
	@Override
	public  void onNewMenu(String path, String sJustAdded) {
		int value=0;
		 for (int i=0;i<TOTAL_RULES;i++)
		 {
			 if(path.indexOf(""+(i+1))>0)
			 {
				 if ((m_subCode & RULE_VALUES[i])!=0)
				 {
					 value=1;
				 }
				 m_mnuRule[i].setIndex(value);		 
			 }
		 }
	}
	
	@Override
	public  boolean onExitMenu() {
		for (int i=0;i<TOTAL_RULES;i++)
		{
			 if(!isRule(i))
			 {
				 return true;
			 }
		}
		return false;
	}
	
	@Override
	public  boolean onCommand(String sCmd) {
		boolean bNew;
		if (sCmd.equals(XMenu.LBL_ON))
			bNew=true;
		else
			if (sCmd.equals(XMenu.LBL_OFF))
				bNew=false;
			else
				return false;
		int subCode=0;
		String path=MyMenu.current().getPath();
		for (int i=0;i<TOTAL_RULES;i++)
		{
			 if(path.indexOf(""+(i+1))>0)
			 {
				 if (bNew)
				 {
					 subCode |= RULE_VALUES[i];
				 }
			 }else
			 {
				 if((m_subCode & RULE_VALUES[i])!=0)
					 subCode |= RULE_VALUES[i]; 
			 }
		}
		m_subCode=subCode; 
		return true;
	}
	  
     @Override
     public MyMenu getGameMenu()
     {
    	 if (m_mnuHalma == null)
    	 {
			 String sRule=MyMsg.get(104);
			 m_mnuRules=new XMenu(MyMsg.get(50)+" "+sRule, 12);
			 // Each rule gets an OFF/ON/BACK submenu. The add order puts OFF at index 0 and ON at
			 // index 1, which onNewMenu relies on.
			 for (int i=0;i<TOTAL_RULES;i++)
			 {
				 m_mnuRule[i]=new XMenu(sRule+" "+(i+1), 12);
				 m_mnuRule[i].add(XMenu.LBL_OFF,ImageStones.me.getNoImage());
				 m_mnuRule[i].add(XMenu.LBL_ON, ImageStones.me.getYesImage());
				 m_mnuRule[i].add(XMenu.BACK,ImageStones.me.getBackImage());
				 m_mnuRules.add(sRule+" "+(i+1), m_mnuRule[i]);
			 }
			 {
				 for (int i=0;i<TOTAL_RULES;i++)
				 {
					String[] rules=RULES[i].split(";");
					int r,N=rules.length;
					for (r=0;r<N;r++)
						m_mnuRule[i].addToFooter(rules[r]);
				 }
			 }
			 m_mnuRules.addToFooter(MyMsg.get(170));
			 m_mnuRules.add(MyMenu.BACK,ImageStones.me.getBackImage());
		     m_mnuHalma = new XMenu(MyMsg.get(148,m_name),12);
		     m_mnuHalma.add(83,createBoardSizeMenu(false),ImageStones.me.getBoardSize());
		     m_mnuHalma.add(105,m_mnuRules,ImageStones.me.getRules());
		     m_mnuHalma.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
		     m_mnuGame=m_mnuHalma;
    	 }
    	 setBoardSizeMenuIndex();
		 for (int i=0;i<TOTAL_RULES;i++)
		 {
			 if(isRule(i))
			 {
				 // setImageByIndex(i, ...) treats the rule entries as the first TOTAL_RULES items
				 // of m_mnuRules, as they were added above before BACK.
				 m_mnuRules.setImageByIndex(i,ImageStones.me.getYesImage()); 
			 }else
			 {
				 m_mnuRules.setImageByIndex(i,ImageStones.me.getNoImage());
			 }
		 }
		 
		 return m_mnuGame;
     }
  
    /**
     * Picks the distance table for the board side; any side other than 10, 12, 14 or 16 gets the
     * 8x8 table. s_maxIndex and s_size always follow the given side, so the side should be one of
     * the sizes added in the constructor for the table and index to agree.
     */
    static void setStaticVariables(int size)
    {
    	
    	
      switch(size)
      {

        case 10:
          s_DistanceToHome=s_DistanceToHome100;
          break;
        case 12:
          s_DistanceToHome=s_DistanceToHome144;
          break;
        case 14:
          s_DistanceToHome=s_DistanceToHome196;
          break;
        case 16:
          s_DistanceToHome=s_DistanceToHome256;
          break;
          
        default:         
          s_DistanceToHome=s_DistanceToHome64;
        break;
      }
      s_maxIndex=size*size-1;
      s_size=size;
    }

    static
    int getDistanceFromHome(Cell cl, int iStone) {
      int i=(iStone==0) ? s_maxIndex-cl.m_id : cl.m_id ;
      return s_DistanceToHome[i];

    }
    
    static
    int getDistanceFromCamp(Cell cl, int iStone) {
      int i=(iStone==0) ? cl.m_id : s_maxIndex-cl.m_id ;
      return s_DistanceToHome[i];

    }

    
    
    


    @Override
    public CellTree getNodeTree() {
        return m_cellTree;
     }
    

      // stone value 2 marks an empty cell
      private void selectCellForJump(Cell c)
      {
        CellNode cur;
        int i;
        Cell to;

          for(i=0;i<m_dimension;i++)
          {
            if ((to = c.m_closedCell[i])!= null)
            {
              if (to.m_stone != 2)
              {
                if ((to = to.m_closedCell[i])!= null)
                {
                  if((to.m_stone == 2)&&(to.getAvailable()!= Available.AVAILABLE))
                  {
                    to.setAvailable(Available.AVAILABLE);
                    cur = m_cellTree.add(to);
                    selectCellForJump(to);
                    m_cellTree.select(cur);
                  }
                }
              }
            }
          }

   }
   
   /**
    * Returns true when another jump can start from to: some direction has a stone next to it and,
    * beyond that stone, an empty type 0 cell other than the cell the move came from. onMove uses
    * this to grant a further jump in one-jump play.
    */
   private boolean isJumpForCell(Cell to, Cell from)
   {
	    for(int i=0;i<this.m_dimension;i++)
	    {            	
	       Cell c = to.m_closedCell[i];
	       if (c != null && c.m_stone != 2)
	       {
	            Cell afterJmp = c.m_closedCell[i];
	            if(afterJmp != null && afterJmp.m_id != from.m_id && afterJmp.m_type== 0 && afterJmp.m_stone== 2 )
	            {
	            	return true;
	            }
	       }
	    }
	    return false;
   }
   
   
   /**
    * Applies only to a move that starts in iStone's home (distance 0) and leaves it. The signs of
    * the row and column deltas give the direction. If either delta exceeds 1, the move counts as a
    * jump, and the cell next to from in that direction must hold iStone. Example: from (7,7) to
    * (5,5) checks (6,6); a move with both deltas at most 1 returns false.
    */
   private boolean isMoveFromMyCampOverEnemy(Cell to, Cell from, int iStone)
   {
	   boolean IsMoveFromEnemyCampOverMe;
       IsMoveFromEnemyCampOverMe=false;
        if (getDistanceFromHome(from, iStone)==0 && (getDistanceFromHome(to, iStone)!=0 ))
        {
        	int dRow,dCol,row,col,c,r;
          
          r=to.m_row-from.m_row;
          c=to.m_col-from.m_col;
          dRow=0;
          dCol=0;
          if (r<0)
          {
        	  r=-r;
        	  dRow=-1;
          }			            		
          else
          	if (r>0)
        	  dRow=1;
          if (c<0)
          {
            c=-c;
            dCol=-1;
          }
          else
            if (c>0)
              dCol=1;
			           
          if (r>1 || c>1)
          {
            row=from.m_row+dRow;
            col=from.m_col+dCol;
                
            IsMoveFromEnemyCampOverMe=(m_board.getCell(row,col).m_stone==iStone);
          }
        }
      return IsMoveFromEnemyCampOverMe;

   }
   

   // setEA
   // parameters: i
    @Override
    public void setEA(int i)
    {
       int eaIndex=0;
       m_f_home_size=getEA(eaIndex++,i);
       m_f_camp_size=getEA(eaIndex++,i);
       m_f_size_to_move=getEA(eaIndex++,i);
       m_f_ownerships=getEA(eaIndex++,i);
    }

	
    @Override
    public void onBegin()
    {
    	
      int nHomeSize,i,j;
          setStaticVariables(m_rows);
          nHomeSize=4;
          if (m_rows>8)
            nHomeSize++;
          if (m_rows>10)
            nHomeSize++;
          for (i = 0; i < m_rows; i++)
          {
        	  for(j=0;j<m_cols;j++)
              {
                Cell cl=m_board.getCell(i,j); 
                if(i+j<nHomeSize)
                  m_board.setData(cl,0);
                else
                  if(m_rows-i-1+m_cols-j-1<nHomeSize)
                    m_board.setData(cl,1);
                  else
                	  m_board.setData(cl,2);
                
                cl.setAvailable(Available.AVAILABLE);
              }
          }
          // From side 12 up the triangle is 6 deep, and the two tips on each corner's edges are
          // emptied, dropping the count from 21 to 19. For side 12 this clears (0,5), (5,0),
          // (11,6) and (6,11).
          nHomeSize--;
          if (m_rows>=12)
          {
            m_board.setData(0,nHomeSize,2);
            m_board.setData(nHomeSize,0,2);

            nHomeSize=m_rows-1-nHomeSize;
            m_board.setData(m_rows-1,nHomeSize,2);
            m_board.setData(nHomeSize,m_cols-1,2);
          }

          m_jumpCell=null;
          m_homeStone[0]=m_board.getCell(m_rows-2,m_cols-2);
          m_homeStone[1]=m_board.getCell(1,1);

          // Camp counts start from the board's per-stone totals because every stone begins in its
          // camp; no stone is home yet.
          m_campSize[0]=m_board.m_total[0];
          m_campSize[1]=m_board.m_total[1];
          m_homeSize[0]=0;
          m_homeSize[1]=0;
          m_toHome[0]=0;
          m_toHome[1]=0;
          // m_marked records the starting side of each cell (2 for stone 0, 1 for stone 1, 0 for
          // empty), and m_toHome sums each side's table distance to home.
          for (i = 0; i < m_rows; i++)
          {
        	  for(j=0;j<m_cols;j++)
              {
                Cell cl=m_board.getCell(i,j);
                if ( cl.m_stone==0 )
                {
                  cl.m_marked=2;
                  m_toHome[cl.m_stone]+=getDistanceFromHome(cl,cl.m_stone);
                }
                else
                if ( cl.m_stone==1 )
                {
                  cl.m_marked=1;
                  m_toHome[cl.m_stone]+=getDistanceFromHome(cl,cl.m_stone);
                }
                else
                  cl.m_marked=0;
                cl.m_type=0;
                
              }
          }
          
          m_totalCells=m_rows*m_cols;
          switch(m_rows)
          {
            case 8:
        	  m_sizeOfHome=10;
              break;   
            case 10:
        	  m_sizeOfHome=15;
              break;   
            default:
        	  m_sizeOfHome=19;
            break;   
          }
          // With the step rule on, every stone must leave its camp by move 30 on 8x8 or by move 50
          // on larger boards; onMove enforces the limit.
          if ((m_subCode & USE_NUMBER_OF_STEPS_TO_EMPTY_HOME)!=0)
          {
        	  m_mandatoryStepsToMoveFromHome=(m_rows==8) ? 30 : 50;
          }else
        	  m_mandatoryStepsToMoveFromHome=0;
          m_isMustLeaveCamp=false;
          m_isJumpFromHomeOverEnemy=false;
          
          
          // No cell is selectable until onSelectCell marks targets.
          m_board.setAvailable(Available.NOT_AVAILABLE);
    }
    
    @Override
    public XColor getColorMoveNo()
    {
  	  // Turns red once fewer than 5 moves remain before the limit while the current side still has
  	  // stones counted in the camp.
  	  return (m_mandatoryStepsToMoveFromHome>0 &&  
  			  m_campSizeMove[m_engine.getCurStone()]>0  &&
  			  (m_mandatoryStepsToMoveFromHome-m_engine.getMoveNo()<5) ? m_clrRec : m_clrText);
    }
    
    
    private String m_lastGameMoveDetail=null;
    @Override
    public void drawDetail(XoGraphics g)
    {
    	// Draws the path of the last move from the comment that addJumpAsMove stored:
    	// comma-separated cell ids, one segment per consecutive pair. Example: "3,19,35" draws 3
    	// to 19 and 19 to 35, while a single id, null or empty text draws nothing.
    	if (m_lastGameMoveDetail == null)
    		return;
    	if (m_lastGameMoveDetail.length()==0)
    		return;
    	String sId[]=m_lastGameMoveDetail.split(",");
    	int i,id0,id1,n=sId.length;
		Cell cl0,cl1;
		if (n != 0)
	    	for (i=1;i<n;i++)
	    	{
	    		id0=Parse.atoi(sId[i-1]);
	    		id1=Parse.atoi(sId[i]);
	    		cl0=m_board.getCell(id0);
	    		cl1=m_board.getCell(id1);
	    		
	    	g.drawLine(cl0.getXDisplay(),cl0.getYDisplay(),cl1.getXDisplay(),cl1.getYDisplay());
	     	}
    	
    }
    
 	@Override
    public void afterMove()
    {
		// Keeps the finished move's comment for drawDetail, then clears the tree and availability
		// so the next selection starts empty.
		HISTORY_MOVE hm=m_engine.getLastMove();
		m_lastGameMoveDetail=hm.m_comment;
		m_cellTree.reset();
		m_board.setAvailable(Available.NOT_AVAILABLE);
        m_xEnv.redraw(0);
		
    }
	
 	@Override
    public void onSelectInvalidCell()
    {
		m_cellTree.reset();
		m_board.setAvailable(Available.NOT_AVAILABLE);
        m_xEnv.redraw(0);
    }

    @Override
    public void onSelectCell()
    {
    	m_lastGameMoveDetail=null;
		m_cellTree.reset();
		
      m_board.setAvailable(Available.NOT_AVAILABLE);
      Cell from = m_board.getCellFrom();
      if (from == null)
  		return;
         
      int iStone=from.m_stone;
      m_cellTree.selectRoot();
      m_cellTree.root().setCell(from);
      m_board.setAvailable(Available.NOT_AVAILABLE);
      // Under the exiting-moves rule a stone outside its camp cannot move, so only a prompt is
      // shown.
      if (m_isMustLeaveCamp && (getDistanceFromCamp(from,iStone)!=0))
      {
        m_xEnv.prompt("You can do only exiting moves",true);
      }else
      {
        Cell to;
      	boolean moveAvailable;
    	boolean justJumpOnly=false;
        // In one-jump play, a started jump pins the move to m_jumpCell: any other stone is
        // ignored, and this stone may only jump further.
        if (m_isOneJumpPerMove  && m_jumpCell != null)
        {
        	if (m_jumpCell.m_id != from.m_id)
        		return;
        	justJumpOnly=true;
        }
          for(int i=0;i<m_dimension;i++)
          {
              to = from.m_closedCell[i];
              if (to!= null)
              {
                if ( to.m_stone==2 )
                {
            	  moveAvailable=true;
            	  if (m_isMustLeaveCamp && getDistanceFromCamp(to,iStone)==0)
            	  		moveAvailable=false;
            	  // Step targets are marked only while the home-over-enemy restriction is off;
            	  // with it on, only the jump branch below marks cells.
            	  if (!m_isJumpFromHomeOverEnemy)
            	  {
            		  if (moveAvailable && !justJumpOnly) 
            			  to.setAvailable(Available.AVAILABLE);
            	  }
                }
                else
                  if (!m_isJumpFromHomeOverEnemy || (to.m_stone!=iStone && getDistanceFromHome(to,iStone)==0) )
                  {
                    if ((to = to.m_closedCell[i])!= null  && to.m_stone==2)
                    {
                  	  moveAvailable=true;
                  	  if (m_isMustLeaveCamp && getDistanceFromCamp(to,iStone)==0)
                	  		moveAvailable=false;
                  	  if (moveAvailable)
              			  if (m_isJumpFromHomeOverEnemy && getDistanceFromHome(to,iStone)==0)
              			  {
              				  moveAvailable=false;
              			  }
                  	  if (moveAvailable)
                      {
                  		  // Without one-jump play, the landing starts a tree branch under the root
                  		  // and its whole chain is marked. With one-jump play, only a type 0
                  		  // landing is marked, and any further jump comes later as MOVE_AGAIN from
                  		  // onMove.
                  		  if (!m_isOneJumpPerMove)
                  		  {
	                    	  m_cellTree.selectRoot();
	                	      m_cellTree.add(to);
	                          to.setAvailable(Available.AVAILABLE);
	                          selectCellForJump(to);
                  		  }
                  		  else
                  			  if (to.m_type== 0 )
                                    to.setAvailable(Available.AVAILABLE);
                      }
                    }		
                }
              }
          }
            
          m_board.setHowShowAvailableMoves(4);
          m_xEnv.redraw(0);
      }

    }

    @Override
    public void savePosition(int level)
    {
      m_positions[level].m_homeSize[0]=m_homeSize[0];
      m_positions[level].m_homeSize[1]=m_homeSize[1];
      m_positions[level].m_campSize[0]=m_campSize[0];
      m_positions[level].m_campSize[1]=m_campSize[1];
      m_positions[level].m_toHome[0]=m_toHome[0];
      m_positions[level].m_toHome[1]=m_toHome[1];
      m_positions[level].m_isMustLeaveCamp=m_isMustLeaveCamp;
    }
    @Override
    public void restPosition(int level)
    {
      m_homeSize[0]=m_positions[level].m_homeSize[0];
      m_homeSize[1]=m_positions[level].m_homeSize[1];
      m_campSize[0]=m_positions[level].m_campSize[0];
      m_campSize[1]=m_positions[level].m_campSize[1];
      m_toHome[0]=m_positions[level].m_toHome[0];
      m_toHome[1]=m_positions[level].m_toHome[1];
      m_isMustLeaveCamp=m_positions[level].m_isMustLeaveCamp;
    }

    /**
     * Adds from-to as one engine move, then adds every longer jump chain through to, each as its
     * own move. The comment set before each add is the id path so far, e.g. "12,30" and then
     * "12,30,48", which drawDetail later draws. Tags limit each landing cell to one listing per
     * first jump, so the caller must clear them first. A -1 from addMoveToList is passed straight
     * up.
     */
    private int addJumpAsMove(Cell from, Cell to, GAME_MOVE mlist[], int count, String sPrev)
    {
      Cell afterJmp;
	  StringBuffer sb=new StringBuffer();
	  if (sPrev.length()==0)
	  {
		  sb.append(from.m_id);
		  sb.append(",");
		  sb.append(to.m_id);
	  }
	  else
	  {
		  sb.append(sPrev);
		  sb.append(",");
		  sb.append(to.m_id);
	  }

      String sm=sb.toString();
      m_engine.setMoveComment(sm);
      int row;
      count = m_engine.addMoveToList(mlist,count,from,to);
      if (count==-1)
  	  	return -1;
   	  // mark the target and continue with further jumps from it
      to.m_tag=1;
      for(row=0;row<m_dimension;row++)
      {
    	Cell c=to.m_closedCell[row];
      	if (c != null && c.m_stone != 2)
      	{
        	afterJmp = c.m_closedCell[row];
      	  	if(afterJmp != null && afterJmp.m_stone==2 && afterJmp.m_tag==0)
      	  	{
      	  	  count=addJumpAsMove(from,afterJmp,mlist,count,sm);
      		  if (count==-1)
      			  	return -1;
      	  	}
      	}
      }
      return count;
    }

    @Override
    public int getListMoves(GAME_MOVE mlist[], int iStone)
    {
      Cell to,from;
      int i,row,count,iOtherStone;

      iOtherStone=(iStone==0)? 1 : 0;
      count=0;
      for (i = 0; i < m_totalCells; i++)
      {
        from=m_board.m_cells[i];
        if (from.m_stone==iStone && (!m_isMustLeaveCamp || getDistanceFromCamp(from,iStone)==0))
          for(row=0;row<m_dimension;row++)
          {
            if(( to = from.m_closedCell[row]) != null)
            {
              if ( to.m_stone==2)
              {
                if (m_jumpCell == null)
                {
              	  boolean moveAvailable=true;
              	  if (m_isMustLeaveCamp && getDistanceFromCamp(to,iStone)==0)
            	  		moveAvailable=false;
              	  // With USE_JUMP_IN_HOME and the home-over-enemy flag both on, a step is kept
              	  // only if isMoveFromMyCampOverEnemy, asked for the opponent, returns true.
              	  if ((m_subCode & USE_JUMP_IN_HOME)!=0)
              	  {
              		if (m_isJumpFromHomeOverEnemy && !isMoveFromMyCampOverEnemy(to,from,iOtherStone))
              	  	{
              			moveAvailable=false;
              	  	}
              	  }
              	  if (moveAvailable)
              	  {
                	count=Engine.current.addMoveToList(mlist,count,from,to);
                    if (count==-1)
                      return -1;

              	  }
                }
                
              }
              else
                if ( ((to = to.m_closedCell[row])!= null) && to.m_stone==2 && (!m_isMustLeaveCamp || getDistanceFromCamp(to,iStone)!=0))
              {
                if (!m_isOneJumpPerMove)
                {
              	  m_board.setTag(0);
                	count=addJumpAsMove(from,to,mlist,count,"");
                	if (count==-1)
                	  return -1;
                }
                else
                {
              	  {
              		count=Engine.current.addMoveToList(mlist,count,from,to);
                    if (count == -1)
                      return -1;
              	  }
                }
              }
            }
          }
      }
      return count;
    }

  
    @Override
    public MoveResult onMove(MoveType nType, Cell from, Cell to, int iStone, int iLevel)
    {
      MoveResult res;
      int iOtherStone;
      boolean isMoveFromHome;
      boolean isMoveFromCamp;
      boolean isMoveToHome;
      boolean isMoveToCamp;
      res=MoveResult.OK;
      
      iOtherStone=(iStone==0)? 1 : 0;
      m_homeSizeMove[0]=m_homeSize[0];
      m_homeSizeMove[1]=m_homeSize[1];
      
      m_campSizeMove[0]=m_campSize[0];
      m_campSizeMove[1]=m_campSize[1];

      m_toHomeMove[0]=m_toHome[0];
      m_toHomeMove[1]=m_toHome[1];
      
      isMoveFromHome=(getDistanceFromHome(from,iStone)==0);
      isMoveToHome=(getDistanceFromHome(to,iStone)==0);
      isMoveFromCamp=(getDistanceFromCamp(from,iStone)==0);
      isMoveToCamp=(getDistanceFromCamp(to,iStone)==0);
      
      if (isMoveFromHome)
    	  m_homeSizeMove[iStone]--;
      if (isMoveToHome)
    	  m_homeSizeMove[iStone]++;
      if (isMoveFromCamp)
    	  m_campSizeMove[iStone]--;
      if (isMoveToCamp)
    	  m_campSizeMove[iStone]++;
      
      m_toHomeMove[iStone]+=getDistanceFromHome(to, iStone);
      m_toHomeMove[iStone]-=getDistanceFromHome(from, iStone);

      
      // With the step rule on, any own stone still counted in the camp once the move number has
      // reached the limit gives LOSE. A LOSE here skips the win checks below.
      if (m_mandatoryStepsToMoveFromHome>0 && m_campSizeMove[iStone]>0)
      {
    	if ( m_mandatoryStepsToMoveFromHome<=m_engine.getMoveNo())
    		res=MoveResult.LOSE;
    	  
      }
      // Own home count reaching m_sizeOfHome wins. With the partner-stones rule, opponent stones
      // still in their camp, which is the mover's home, count too: on 8x8, 7 own stones plus 3
      // opponent stones there make 10 and win, provided at least one own stone is home.
      if (res==MoveResult.OK)
    	  if (m_homeSizeMove[iStone]==m_sizeOfHome)
          res= MoveResult.WIN;
        else
        if ( ((m_subCode & USE_PARNER_STONES_TOO)!=0) && m_homeSizeMove[iStone]>0)
          if (m_homeSizeMove[iStone]+m_campSizeMove[iOtherStone]==m_sizeOfHome)
            res= MoveResult.WIN;

        if (nType != MoveType.PREMOVE)
        {
          m_homeSize[iStone]=m_homeSizeMove[iStone];
          
          m_campSize[iStone]=m_campSizeMove[iStone];
          
          m_toHome[iStone]=m_toHomeMove[iStone];
          
          // Moves the stone on the board: from becomes empty (2) and to gets iStone.
          m_board.setData(from, 2);
          m_board.setData(to, iStone);
          
          m_isMustLeaveCamp=false;
          // The exit flag is recomputed after every committed move from the opponent's camp count.
          if ((m_subCode & USE_EXITING_MOVES_ONLY)!=0 && m_campSize[iOtherStone]==0)
          {
        	  m_isMustLeaveCamp=true;
          }
          // A human permanent move in one-jump play earns another turn when a further jump exists
          // from to and the selection time is at least 5.
          if(nType==MoveType.PERMANENT && m_isOneJumpPerMove && m_engine.isHuman() && isJumpForCell(to,from) && m_board.getSelectionTime()>=5L) 
          {
          	res=MoveResult.MOVE_AGAIN;
          }
        }
        else
        {
        	// A PREMOVE only scores the move for the search. With weights 4, 2 and 1, having one
        	// more stone home than the opponent, one fewer left in the camp and 3 fewer distance
        	// units gives 4*1 - 2*(-1) - 1*(-3) = 9.
        	if (res==MoveResult.OK)
        	{
        		if ((m_subCode & USE_PARNER_STONES_TOO)!=0)
        			m_moveValue=m_f_home_size*(m_homeSizeMove[iStone]+m_campSizeMove[iOtherStone]-(m_homeSizeMove[iOtherStone]+m_campSizeMove[iStone]));
        		else
        			m_moveValue=m_f_home_size*(m_homeSizeMove[iStone]-m_homeSizeMove[iOtherStone]);
        		
        		m_moveValue-=m_f_camp_size*(m_campSizeMove[iStone]-m_campSizeMove[iOtherStone]);
        		
        		m_moveValue-=m_f_size_to_move*(m_toHomeMove[iStone]-m_toHomeMove[iOtherStone]);
        		
            }

        }
      return res;
    }

  @Override
  public
  void onDescMove(StringBuffer s,Cell from, Cell to, int iStone)
  {
	  super.onDescMove(s, from, to, iStone);
	  
	  int Other;
	  Other=(iStone==0 ? 1:0);
	  
	  s.append("Home Size> before: ");
	  s.append(m_homeSize[iStone]);
	  s.append(",");
	  s.append(m_homeSize[Other]);
	  s.append(",after ");
	  s.append(m_homeSizeMove[iStone]);
	  s.append(",");
	  s.append(m_homeSizeMove[Other]);
	  s.append("\n");
	  
	  s.append("Camp Size> before: ");
	  s.append(m_campSize[iStone]);
	  s.append(",");
	  s.append(m_campSize[Other]);
	  s.append(",after ");
	  s.append(m_campSizeMove[iStone]);
	  s.append(",");
	  s.append(m_campSizeMove[Other]);
	  s.append("\n");
	  
	  s.append("Size to move> before: ");
	  s.append(m_toHome[iStone]);
	  s.append(",");
	  s.append(m_toHome[Other]);
	  s.append(",after ");
	  s.append(m_toHomeMove[iStone]);
	  s.append(",");
	  s.append(m_toHomeMove[Other]);
	  s.append("\n");
  }
  
  
  
}
