/*
 * Runs a Sokoban puzzle inside the BaseGame framework, where one man pushes boxes onto target
 * cells. beforeStart loads the level groups and levels from the database once. On every start it
 * asks the database to load m_info and copies its size and id. onBegin decodes m_info.puzzle into
 * board cells, marking targets and tagging corner cells. onSelectCell and onMove share the cell
 * stones: the first marks the cells the man can reach along straight lines, and the second moves
 * the man and any pushed box, then reports WIN once every target holds a box. afterGame stores the
 * result and picks the next puzzle, and getGameMenu and onCommand let the player switch levels and
 * step through puzzles.
 */
package com.raltero.xo.sokoban;

import com.raltero.dao.XDbAble;
import com.raltero.serbase.Env;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.SokobanInfo;
import com.raltero.xo.base.SokobanLevel;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;

import java.util.ArrayList;
import java.util.List;

// stones: 0 - man, 1 - box, 2 - empty, 3 - wall; a stone code >= 10 marks a target cell

public class Sokoban extends BaseGame 
{
    /**
     * Guards the one-time loading in beforeStart; reset clears it, but loadGroups and loadLevels
     * still skip their queries while their lists are non-empty.
     */
    private boolean m_isLoaded = false;
    private SokobanInfo m_info = new SokobanInfo();
    /**
     * Counted in onBegin from the decoded puzzle; onMove declares WIN when the number of boxes
     * standing on marked cells equals it.
     */
    private int m_totalTargets = 0;
    /**
     * While true, onSelectCell offers a push even when the cell behind the box was tagged as a
     * corner by onBegin.
     */
    private boolean m_isDoStupidMove = true;
    /**
     * The level (a set of puzzles) being played; m_info.index is the puzzle's position within it,
     * and its first and last ids drive the menu navigation.
     */
    SokobanLevel m_current = null;
    /**
     * Filled once from tblSokobanGroup and tblSokobanLevel; getGameMenu builds one submenu per
     * group and lists each level in the submenu whose group_id matches.
     */
    List<SokobanGroup> m_vecGroups = new ArrayList<SokobanGroup>();
    List<SokobanLevel> m_vecLevels = new ArrayList<SokobanLevel>();
    
    /**
     * Image cache filled on the first getImage call for a man or box; the X fields hold the man
     * and the O fields hold the box, in three sizes.
     */
    private XImage m_imgXLarge=null,m_imgOLarge=null; 
    private XImage m_imgX=null,m_imgO=null; 
    private XImage m_imgXSmall=null,m_imgOSmall=null;
    
    public Sokoban()
    {
        m_code = 263;
        m_name = "Sokoban";
        m_iVersion = 1;
        m_iSubversion = 0;
        m_iRevision = 0;
        m_releaseDate = "January 01, 2013";
        m_webPageRule = "sokoban";
        
        // Placeholder board size; beforeStart replaces m_rows and m_cols with the size read into
        // m_info.
        m_rows = 3;
        m_cols = 3;
        m_totalCells = m_rows * m_cols;
        m_selectMode = GameSelectMode.SELECT_MOVE;
        m_dimension = 4;
        m_iComputerOnTop = 0;
        m_isSolitaireGame = true;
        m_canBeKillStone = true;
        
        m_isCoordFromTop = true;
        m_isOptions = true;
        m_isSetupPos = false;
        m_isComputer = false;
        m_isDrawMarkAsDot = 2;
        
        // m_subCode 0 makes the first beforeStart choose the first loaded level as m_current,
        // while level_id 1 and id 0 are what m_info starts with.
        m_info.id = 0;
        m_info.level_id = 1;
        m_subCode = 0;
    }
    
    public void addMe()
    {
        // Registers the game under the Puzzles category with its icon.
        XO.me.addGame(this,"com.raltero.xo.sokoban.Sokoban",
                "Puzzles","xo/sokoban.png");
    }
    
    //----------------------------------------------------------------
    // levels can't be played while the database sync is running
    @Override public final boolean isReady()
    {
        boolean isReady = true;
        if(XO.me.isSyncDBStarted())
        {
            XO.me.getEnv().message("Levels are not ready, try in few minutes");
            isReady = false;
        }
        return isReady;
    }
    //-------------------------------------------------------------------
    // description of the current level and its statistics
    final String getLevelInfo() 
    {
        // Lines are built from MyMsg labels: the level name, the author only when non-empty,
        // "#index/size" (puzzle 3 of 50 gives "#3/50"), and the play count; best score and
        // solution are added only after at least one play.
        StringBuffer s = new StringBuffer();
        s.append(MyMsg.get(205)); s.append(": "); s.append(m_current.name); s.append("\n");
        if(m_current.madeby != null && !m_current.madeby.isEmpty())
        {
            s.append(MyMsg.get(250)); s.append(": "); s.append(m_current.madeby); s.append("\n");
        }
        s.append("#"); s.append(m_info.index); s.append("/"); s.append(m_current.size); s.append("\n");
        s.append(MyMsg.get(246)); s.append(": "); s.append(m_info.played); s.append("\n");
        if(m_info.played != 0)
        {
            s.append(MyMsg.get(247)); s.append(": "); s.append(m_info.best_score); s.append("\n");
            s.append(MyMsg.get(249)); s.append(": "); s.append(m_info.solution); s.append(".");
        }
        return s.toString();
    }

    /** converts moves to string */
    public final String movesToString()
    {
        // Each history move runs along one row or one column, so it expands to one letter per
        // crossed cell: from column 2 to column 5 gives "rrr". Vertical letters depend on
        // isCoordFromTop, so with coordinates from the top, row 4 to row 2 gives "uu". Any move
        // whose rows differ is treated as vertical.
        StringBuffer s = new StringBuffer();
        for(int i=0, n=m_engine.getHistorySize(); i<n;i++)
        {
            HISTORY_MOVE m = m_engine.getMoveFromHistory(i);
            Cell f = m.m_cellFrom;
            Cell t = m.m_cellTo;
            if(f.m_row == t.m_row)
            {
                for(int j=f.m_col; j<t.m_col; j++) s.append("r");
                for(int j=f.m_col; j>t.m_col; j--) s.append("l");
            }
            else
            {
                for(int j=f.m_row; j<t.m_row; j++) s.append(isCoordFromTop()?"d":"u");
                for(int j=f.m_row; j>t.m_row; j--) s.append(isCoordFromTop()?"u":"d");
            }
        }
        return s.toString();
    }
    // completely Reset to beginning
    @Override 
    public void reset()
    {
        // Clearing the flag makes beforeStart run XO.me.loadSokoban again and, if m_subCode is 0,
        // return to the first level.
        m_isLoaded = false;
        beforeStart();
    } 
    
    @Override
    public void setEA(int ea)
    {
    }
    //----------------------------------------------------------------
    @Override
    public void beforeStart()
    {
        if( !m_isLoaded )
        {
            m_isLoaded = true;
            // Requires at least one level row, since m_vecLevels.get(0) is read when m_subCode is
            // still 0.
            XO.me.loadSokoban(null);
            loadGroups();
            loadLevels();
            // no level chosen yet: start with the first one
            if(m_subCode == 0) m_current = m_vecLevels.get(0);
        }
        // Runs on every start, so m_info and the board size follow the current m_info.id.
        // m_subCode is synced to it so that setSubCode can detect a real change.
        XDatabase.me.loadSokoban(m_info);
        m_rows = m_info.row;
        m_cols = m_info.col;
        m_subCode = m_info.id;
    }
    
    @Override 
    public void setSubCode(int id)
    {
    	// Reloading only for a different id means repeating the current id does no database work.
    	if(m_subCode != id)
    	{
    		m_info.id = id;
    		beforeStart();
    	}
    }

    /**
     * Returns the first level whose name matches, or null; onCommand uses this to treat a menu
     * caption as a level choice.
     */
    final SokobanLevel findLevel(String levelName)
    {
        for (SokobanLevel l : m_vecLevels) 
        {
            if (l.name.equals(levelName)) return l; 
        } 
        return null;
    }
    /**
     * Has the side effect of making the match m_current; when nothing matches, m_current is left
     * unchanged and false is returned.
     */
    final boolean findLevel(int level_id)
    {
        boolean isFound = false;
        for (SokobanLevel l : m_vecLevels) 
        {
            if (l.level_id == level_id)
            {
                m_current = l;
                isFound = true;
                break;
            }
        }
        return isFound;
    }
    //----------------------------------------------------------------
    // load the level groups
    final void loadGroups()
    {
        // Column reads follow the select list through col++, so the query and the reads must
        // change together; the order by sets the order of the group submenus.
        if(m_vecGroups.size() == 0)
        {
            XDbAble db = XDatabase.me.getDB();
            StringBuffer sql = new StringBuffer();
            sql.append("select group_id,name");
            sql.append(" from "); sql.append("tblSokobanGroup");
            sql.append(" order by level_id,name");
            db.open(sql.toString());
            while(db.read()) 
            {
                int col = 0;
                SokobanGroup sg = new SokobanGroup();
                sg.group_id = db.getIntField(col++);
                sg.name = db.getField(col++);
                m_vecGroups.add(sg);
            }
            db.close();
        }
    }
    //----------------------------------------------------------------
    // load the levels
    final void loadLevels()
    {
        // The query has no order by, so levels are kept in the order the database returns them,
        // and that order sets each level's position in its group menu.
        if(m_vecLevels.size() == 0)
        {
            XDbAble db = XDatabase.me.getDB();
            StringBuffer sql = new StringBuffer();
            sql.append("select level_id,group_id,complexity,name,madeby");
            sql.append(" from "); sql.append("tblSokobanLevel");
            db.open(sql.toString());
            while(db.read()) 
            {
                int col = 0;
                SokobanLevel sl = new SokobanLevel();
                sl.level_id = db.getIntField(col++);
                sl.group_id = db.getIntField(col++);
                sl.complexity = db.getIntField(col++);
                sl.name = db.getField(col++);
                sl.madeby = db.getField(col++);
                m_vecLevels.add(sl);
            }
            db.close();
        }
    }
    //----------------------------------------------------------------
    // on begin: init positions
    @Override public void onBegin()
    {
        // walls around a cell, per direction
        boolean[] isWall = new boolean[4];
        m_totalTargets = 0;
        // The puzzle string holds one character per cell in board order; each character is decoded
        // into a stone code.
        for(int i=0, n=m_info.puzzle.length(); i<n;i++)
        {
            Cell cl = m_board.getCell(i);
            // Marks and tags are cleared first so nothing carries over from the previous puzzle.
            cl.m_marked = 0;
            cl.m_tag = 0;
            
            char C = m_info.puzzle.charAt(i);
            int stone = SokobanInfo.decode(C);
            // A code of 10 or more marks a target: for example, 11 becomes a target cell holding a
            // box (m_marked 1, stone 1) and is counted in m_totalTargets.
            if(stone >= 10)
            {
                cl.m_marked = 1;
                stone -= 10;
                m_totalTargets++;
            }
            cl.m_stone = stone;
        }
        // now analyze deadlocks: a non-target cell with walls on two crossing sides is a corner
        for(int i=0, n=m_info.puzzle.length(); i<n;i++)
        {
            Cell cl = m_board.getCell(i);
            // Only cells that are not targets are checked, because a box cornered on a target is
            // still counted as placed.
            if(cl.m_marked == 0)
            {
                for(int j=0; j<m_dimension; j++)
                {
                    isWall[j] = false;
                    Cell n_cl = cl.m_closedCell[j];
                    // A board edge counts as a wall, as does a neighbour whose stone is 3.
                    if(n_cl == null) isWall[j] = true;
                    else if(n_cl.m_stone == 3) isWall[j] = true;
                }
                // Directions 0 and 1 form one pair and 2 and 3 the other, so a cell gets tag 2
                // when at least one side in each pair is blocked: a wall at direction 0 plus the
                // edge at direction 3 makes a corner.
                if( (isWall[0] || isWall[1]) &&
                    (isWall[2] || isWall[3] ))
                {
                    cl.m_tag = 2;
                }
            }
        }
        // Shows the level name with the puzzle position, such as "name: 3/50".
        m_engine.getEnv().prompt(m_current.name+": "+m_info.index+"/"+m_current.getSize(),false);
    }
    
    //----------------------------------------------------------------
    // find the player
    final Cell getPlayer()
    {
        // Returns the first cell holding stone 0, or null when the board has no man.
        Cell cl = null;
        for(int i=0; i<m_totalCells; i++)
        {
            cl = m_board.m_cells[i];
            if(cl.m_stone == 0) return cl;
        }
        return null;
    }
    //----------------------------------------------------------------
    // when cell gets selected
    @Override public void onSelectCell()
    {
        // Clearing availability first leaves only the cells marked below as selectable.
        m_board.setAvailable(Available.NOT_AVAILABLE);
        Cell sel = m_board.getCellFrom();
        if(sel != null)
        {
            for(int i=0; i<m_dimension; i++)
            {
                // Walks outward from the selected cell in each direction. Empty cells are marked
                // and the walk continues; a box is marked only if the cell behind it is empty and
                // is not a corner (or stupid moves are allowed); any other stone stops the walk.
                // For man, empty, box, empty, both the empty cell and the box become available.
                Cell cl = sel.m_closedCell[i];
                while(cl != null)
                {
                    // empty cells in this direction are reachable
                    if(cl.m_stone == 2)
                    {
                        cl.m_available = Available.AVAILABLE;
                        cl = cl.m_closedCell[i];
                        continue;
                    }
                    else if(cl.m_stone == 1)
                    {
                    	// the box can be pushed if the cell behind it is empty
                        Cell behind = cl.m_closedCell[i];
                        if(behind != null && behind.m_stone == 2)
                        {
                            // can move if is not corner or can make stupid move
                            if(behind.m_tag == 0 || m_isDoStupidMove )
                            {
                                cl.m_available = Available.AVAILABLE;
                                break;
                            }
                        }
                    }
                    break;
                }
            }    
            m_board.setHowShowAvailableMoves(20);
            m_xEnv.redraw(0);
        }
    }
    
    //----------------------------------------------------------------
    // selects all available cells for this piece
    @Override public void selectAvailableCells(int piece)
    {
        // Selects the man as the from-cell so that onSelectCell can mark his moves.
        m_board.selectCell(getPlayer(), piece, false);
        onSelectCell();
        
    }
    
    /** returns the result of the move */
    @Override public MoveResult onMove(MoveType mode,Cell cellFrom,Cell cellTo,int piece,int board_move_id)
    {
        // Finds the direction in which cellTo lies on a straight line from cellFrom. The result
        // stays INVALID when cellTo is on no line or holds neither a box nor an empty cell.
        MoveResult status;
        // cellTo must not be a wall and must lie in a straight line from cellFrom
        if( cellTo.m_stone != 3 )
        {
            status = MoveResult.INVALID;
            for(int i=0; i<4; i++)
            {
                Cell cl = cellFrom.m_closedCell[i];
                while(cl != null)
                {
                    // is it on this line?
                    if(cl.m_id != cellTo.m_id)
                    {
                        cl = cl.m_closedCell[i];
                        continue;
                    }
                    // 1 - it is empty, so player just moves
                    // 2 - it is box, so we need to check if behind it we have empty cell to push the box
                    if(cellTo.m_stone == 1)
                    {
                        // For a push, the cell past the box in the same direction must exist and
                        // be empty; it then receives the box in every mode, and only a PERMANENT
                        // move animates the box from its old position.
                        cl = cellTo.m_closedCell[i];
                        // no next to the Box...
                        if(cl == null) { return MoveResult.INVALID; }
                        // ...or next to the Box is not empty
                        else if(cl.m_stone != 2) { return MoveResult.INVALID; }
                        // we can move so move has been made
                        cl.m_stone = 1;
                        if(mode == MoveType.PERMANENT)
                        {
                            cl.set(AnimationType.MOVE);
                            cl.setAnimationStartX(cellTo.getXDisplay());
                            cl.setAnimationStartY(cellTo.getYDisplay());
                        }
                        status = MoveResult.MOVE_AGAIN;
                    }
                    else if(cellTo.m_stone == 2)
                    {
                        status = MoveResult.MOVE_AGAIN;
                    }
                    break;
                }
                // The search stops at the first direction that gave a valid move.
                if(status != MoveResult.INVALID) break;
            }
            // if move was made than we must  move and check if game is solved
            if(status == MoveResult.MOVE_AGAIN)
            {
                // move the Player
                cellFrom.m_stone = 2;
                cellTo.m_stone = 0;
                // find out if puzzle is solved - we need number of boxes on a targets
                int totalOnTargets = 0;
                // With 3 targets, the move is a WIN only when all 3 marked cells hold a box; a
                // puzzle with no targets wins on its first valid move.
                for(int i=0; i<m_totalCells; i++)
                {
                    Cell cl = m_board.getCell(i);
                    if(cl.m_marked != 0 && cl.m_stone == 1) totalOnTargets++;
                }
                if(totalOnTargets == m_totalTargets)
                {
                    status = MoveResult.WIN;
                }
            }
            if(mode == MoveType.PERMANENT)
            {
                // Availability is cleared after a permanent move so the old highlights disappear
                // before the next selection.
                m_board.setAvailable(Available.NOT_AVAILABLE);
            }
        }
        else status = MoveResult.INVALID;
        return status;
    }
    //---------------------------------------------------------
    // images of the man and the boxes, chosen by the cell size
    @Override public XImage getImage(int stone,int col,int row,int width,int height)
    {
        XImage img = null;
        // Only the man (0) and a box (1) get an image; every other stone returns null.
        if(stone == 0 || stone == 1)
        {
        	if(m_imgXLarge == null)
        	{
	        	m_imgXLarge = ImageStones.me.getSokobanManLarge();
	        	m_imgOLarge = ImageStones.me.getTreasureLarge();
	        	m_imgX = ImageStones.me.getSokobanMan();
	        	m_imgO = ImageStones.me.getTreasure();
	        	m_imgXSmall = ImageStones.me.getSokobanManSmall();
	        	m_imgOSmall = ImageStones.me.getTreasureSmall();
        	}
        	int cellSize = m_board.getCellWidth(); 
        	// Cells narrower than 16 get no image. Otherwise the target is 80% of the cell width
        	// and the largest image narrower than that is used: a 40-wide cell gives 32, so a
        	// 48-wide large image is skipped in favour of a 30-wide medium one. The small image is
        	// the fallback even when it is wider.
        	if(cellSize >= 16)
        	{
        		cellSize = 80*cellSize/100;
        		if(m_imgXLarge.getWidth() < cellSize)
        		{
        			img = (stone==0?m_imgXLarge:m_imgOLarge);
        		}
        		else if( m_imgX.getWidth() < cellSize)
        		{
        			img = (stone==0?m_imgX:m_imgO);
        		}
        		// here we can run out of images
        		else 
        		{
        			img = (stone==0?m_imgXSmall:m_imgOSmall);
        		}
        	}
        }
        return img;
    }
    //---------------------------------------------------------
    // Only a permanent win ends the game. It is counted and stored with its move count and move
    // string once the engine has recorded the winning move, and then the next level is chosen.
    @Override public void afterGame()
    {
        m_info.played++; 
        XDatabase.me.updateSokoban(m_info.id,m_engine.getMoveNo(),movesToString());
        // Only m_info.id changes here and level_id stays the same, so the next game continues in
        // the same level.
        findNextLevelToPlay();
    }
    //---------------------------------------------------------
    // find the next level to play
    private void findNextLevelToPlay()
    {
        // Positions run from 1 to the level size; the last puzzle wraps to position 1, so 50 of 50
        // goes back to 1.
        if( m_info.index < m_current.getSize())
        {
            m_info.id = XDatabase.me.getIdForSokobanLevelIndex(m_info.level_id, m_info.index+1);
        }
        else
        {
            m_info.id = XDatabase.me.getIdForSokobanLevelIndex(m_info.level_id, 1);
        }
    }
    //---------------------------------------------------------
    // no list of moves for this puzzle
    @Override public int getListMoves(GAME_MOVE[] moves,int piece)
    {
        return 0;
    }

    //---------------------------------------------------------
    // level selection, level navigation and info commands
    @Override public boolean onCommand(String cmd)
    {
        boolean isCommandDone = true;
        // Level names are checked before the commands, so a level whose name equals a command
        // caption is treated as a level choice.
        SokobanLevel found = findLevel(cmd);
        if(found != null)
        {
            // A demo environment may only open levels whose complexity is 0; any other choice just
            // shows a message.
            if ( found.complexity != 0 && m_engine.getEnv().isDemo())
            {
                m_engine.getEnv().message(MyMsg.get(197));
            }
            else
            if ( m_current != found )
            {
                // Picking the level already being played does nothing; a new level resets
                // m_info.id to 0 and sets level_id before starting a new game.
                m_current = found;
                m_info.id = 0;
                m_info.level_id = found.level_id;
                m_engine.startNewGame();
            }
        }
        else if(cmd.equals(MyMsg.get(128)))
        {
        	m_engine.getEnv().message(getLevelInfo());
        }
        // may be it is command?
        else if(cmd.equals(Env.CMD_FIRST) )
        {
            // A first id of 0 is treated as none, and nothing restarts when it is already current.
            int newID = m_current.getFirstID();
            if( newID!=0 && newID != m_info.id ) 
            {
                m_info.id = newID;
                m_engine.startNewGame();
            }
        }
        else if(cmd.equals(Env.CMD_PREV))
        {
            // The database returns 0 when there is no previous puzzle, and then the command is
            // ignored; CMD_NEXT works the same way.
            int newID = XDatabase.me.getPrevLevelID(m_info.level_id, m_info.id);
            if( newID != 0)  
            {
                m_info.id = newID;
                m_engine.startNewGame();
            }
        }
        else if(cmd.equals(Env.CMD_NEXT))
        {
            int newID = XDatabase.me.getNextLevelID(m_info.level_id, m_info.id);
            if(newID != 0) 
            {
                m_info.id = newID;
                m_engine.startNewGame();
            }
        }
        else if(cmd.equals(Env.CMD_LAST) )
        {
            int newID = m_current.getLastID();
            if(newID != m_info.id) 
            {
                m_info.id = newID;
                m_engine.startNewGame();
            }
        }
        else isCommandDone = false;
        return isCommandDone;
    }
    
    @Override public MyMenu getGameMenu()
    {
        // Built once; the loops below depend on the groups and levels that beforeStart has already
        // loaded.
        if(m_mnuGame == null)
        {
            m_mnuGame = new XMenu(205,2,12);
            
            for (SokobanGroup sg : m_vecGroups) 
            {
                sg.menu = new XMenu(sg.name,2,12);
            }
            // 1. add level to the appropriate group
            for (SokobanLevel sl : m_vecLevels) 
            {
                for (SokobanGroup sg : m_vecGroups) 
                {
                    if(sg.group_id == sl.group_id)
                    {
                        // A level's index is its position in its group submenu, taken before BACK
                        // and CANCEL are appended. A level with no matching group is left out of
                        // every submenu.
                        sl.index = sg.menu.getSize();
                        sg.menu.add(sl.name);
                        break;
                    }
                }
            }
            // 2. now add each group to the engine menu
            for (SokobanGroup sg : m_vecGroups) 
            {
                sg.menu.add(MyMenu.BACK,ImageStones.me.getBackImage());
                sg.menu.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
                m_mnuGame.add(sg.name,sg.menu,ImageStones.me.getFolderImage(true));
            }
            // 3. additional menu items are - levels /first/next/last, info
            m_mnuGame.add(Env.CMD_FIRST, ImageStones.me.getFirst());
            m_mnuGame.add(Env.CMD_PREV, ImageStones.me.getPrev());
            m_mnuGame.add(Env.CMD_NEXT, ImageStones.me.getNext());
            m_mnuGame.add(Env.CMD_LAST, ImageStones.me.getLast());
            m_mnuGame.add(128, ImageStones.me.getInfo());
            m_mnuGame.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());
        }
        
        // enable the navigation items depending on the current level
        int total = m_vecGroups.size();
        // First and previous are disabled on the level's first puzzle, and next and last on its
        // last puzzle.
        if(m_info.id == m_current.getFirstID()) 
        {
            m_mnuGame.setEnabled(total, false);
            m_mnuGame.setEnabled(total+1, false);
        }
        else 
        {
            m_mnuGame.setEnabled(total, true);
            m_mnuGame.setEnabled(total+1, true);
        }
        if(m_info.id == m_current.getLastID()) 
        {
            m_mnuGame.setEnabled(total+2, false);
            m_mnuGame.setEnabled(total+3, false);
        }
        else 
        {
            m_mnuGame.setEnabled(total+2, true);
            m_mnuGame.setEnabled(total+3, true);
        }
        
        // The top menu index is set from the current level's complexity, and its group's submenu
        // index from the level's own position.
        m_mnuGame.setIndex(m_current.complexity);
        for (SokobanGroup sg : m_vecGroups) 
        {
            if(sg.group_id == m_current.group_id)
            {
                sg.menu.setIndex(m_current.index);
                break;
            }
        }
        return m_mnuGame;
    }
    
    /**
     * One level group row from the database, plus the submenu that getGameMenu builds for it.
     */
    class SokobanGroup
    {
        int group_id;
        String name;
        XMenu menu;
    }
}
