/*
 * Sets up and plays Camelot-style board games whose board size and starting positions come from
 * subclasses through the cell lists and castle size. onBegin places the pieces and marks the
 * castle cells. onSelectCell marks the cells the chosen piece may land on and builds m_cellTree,
 * and getListMoves reuses it to list moves for the engine. onMove applies a step, a jump over own
 * pieces or a capture, then judges the result. For permanent moves, onMove also records the path
 * in m_cellMove. The other side always starts on the cell mirrored through the board centre.
 */
package com.raltero.xo.camelot;

import com.raltero.serbase.XImage;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.CellNode;
import com.raltero.xo.base.CellTree;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.STONE;
import com.raltero.xo.base.XoAble;

class CamelotBase extends BaseGame implements XoAble
{
   static final int     CASTLE_X = 1;
   static final int     CASTLE_O = 2;

   /**
    * Serves both as a piece type in m_type and as the m_stone value treated as a free cell:
    * vacated cells are set to it, and only cells holding it count as landings.
    */
   static final int     PAWN     = 2;
   static final int     KNIGHT   = 4;

   /**
    * Tree of landing cells for the selected piece, rooted at that piece and rebuilt by each
    * onSelectCell call.
    */
   CellTree             m_cellTree;
   /**
    * Path of the last permanent or back move, drawn as a green line of width 2.
    */
   CellTree             m_cellMove;
   /**
    * Number of marked castle cells a side must fill to win: 1 in Camette, 2 in Chivalry.
    */
   int                  m_catsle_size;
   /**
    * Each of these three lists holds cell indexes for the setup side only and ends at the first
    * negative entry.
    */
   int                  m_notUsedCells[];
   int                  m_pawnCells[];
   int                  m_knightCells[];
   /**
    * Side placed on the listed cells; the other side gets the mirrored cells.
    */
   int                  m_stoneSetup;
   /**
    * Buffer filled by createPath, holding cell ids that end with -1.
    */
   int                  m_path[] = new int[999];

   public CamelotBase()
   {
      m_cellTree = new CellTree();
      m_cellMove = new CellTree();
      m_iVersion = 1;
      m_iSubversion = 0;
      m_iRevision = 0;
      m_releaseDate = "December 26, 2016";
      m_webPageRule = "camelot";
      m_selectMode = GameSelectMode.SELECT_MOVE;
      m_canBeKillStone = true;
      m_isShowStoneTotal = true;
      m_maxLevel = 8;
      m_isOptions = false;
      m_typeForStoneToView = PAWN;
      m_minStoneType = PAWN;
      m_isDrawMarkAsDot = PAWN;
      m_cellMove.setColor(0, 127, 0);
      m_cellMove.setWidth(2.0F);
      m_iCurrentEngine = 1;
      m_isCSearchEngine = true;
   }

   public CellTree getNodeTree()
   {
      return m_cellTree;
   }

   public CellTree getNodeTreeForMove()
   {
      return m_cellMove;
   }

   public void setEA( int i )
   {
   }

   /**
    * Each listed index pos gets the setup side and its mirror m_totalCells - pos - 1 gets the
    * other side, e.g. Camette's knight cell 7 on its 35-cell board mirrors to 27.
    */
   public void onBegin()
   {
      Cell cell;
      int cnt = 0;
      int stone;
      while (m_knightCells[cnt] >= 0)
      {
         stone = m_stoneSetup;
         int pos = m_knightCells[cnt++];
         m_board.setData( pos, stone );
         cell = m_board.getCell( pos );
         cell.m_type = KNIGHT;
         if ( stone == 0 )
            stone = 1;
         else
            stone = 0;
         pos = m_totalCells - pos - 1;
         m_board.setData( pos, stone );
         cell = m_board.getCell( pos );
         cell.m_type = KNIGHT;
      }
      cnt = 0;
      while (m_pawnCells[cnt] >= 0)
      {
         stone = m_stoneSetup;
         int pos = m_pawnCells[cnt++];
         m_board.setData( pos, stone );
         cell = m_board.getCell( pos );
         cell.m_type = PAWN;

         if ( stone == 0 )
            stone = 1;
         else
            stone = 0;
         pos = m_totalCells - pos - 1;
         m_board.setData( pos, stone );
         cell = m_board.getCell( pos );
         cell.m_type = PAWN;
      }
      cnt = 0;
      // Unused cells get m_stone 3, which matches no side and not PAWN, so no move test ever
      // treats them as a piece or a landing.
      while (m_notUsedCells[cnt] >= 0)
      {
         int pos = m_notUsedCells[cnt++];
         cell = m_board.getCell( pos );
         cell.m_stone = 3;
         pos = m_totalCells - pos - 1;
         cell = m_board.getCell( pos );
         cell.m_stone = 3;
      }
      // mark the castle cells on the first and the last row
      for (int i = 0; i < m_totalCells; i++)
      {
         cell = m_board.getCell( i );
         cell.m_marked = 0;
         // Only cells still in play are marked, so in Camette row 0 keeps just cell 2 and the last
         // row just cell 32, matching a castle size of 1.
         if ( cell.m_stone != 3 )
         {
            if ( cell.m_row == 0 )
            {
               cell.m_marked = 1;
            }
            else
            {
               if ( cell.m_row == (m_rows - 1) )
               {
                  cell.m_marked = 2;
               }
            }
         }
      }
      // Clears trees left over from an earlier game.
      m_cellTree.reset();
      m_cellMove.reset();
   }

   public void onSelectInvalidCell()
   {
      m_board.setAvailable( Available.NOT_AVAILABLE );
   }

   /**
    * Recursively follows chains of jumps over the side's own stones from cell, adding each free
    * landing to m_cellTree under the current node. Tag 1 keeps a landing from being entered twice,
    * so looping chains end. With killsOnly, a landing is shown only if a capture can be made from
    * it, but the chain still runs through it.
    */
   private void selectCellForJump( Cell cell, int stone, boolean killsOnly )
   {
      Cell cl;
      Cell clJump;
      int q = STONE.otherStone( stone );
      for (int i = 0; i < m_dimension; i++)
      {
         cl = cell.m_closedCell[i];
         if ( cl != null && cl.m_stone == stone )
         {
            clJump = cl.m_closedCell[i];
            if ( clJump != null && clJump.m_stone == PAWN && clJump.getAvailable() != Available.AVAILABLE && clJump.getTag() == 0 )
            {
               clJump.setTag( 1 );
               if ( killsOnly ? isKill( clJump, q ) : true )
                  clJump.setAvailable( Available.AVAILABLE );
               CellNode temp = m_cellTree.add( clJump );
               selectCellForJump( clJump, stone, killsOnly );
               m_cellTree.select( temp );
            }
         }
      }
   }

   /**
    * Uses the board's from cell; with none, it only clears the marks and the tree. With a capture
    * available anywhere for this side, steps are hidden and only captures are offered, together
    * with knight jump chains that end where a capture can be made.
    */
   public void onSelectCell()
   {
      Cell cl;
      Cell clJump;
      m_board.setAvailable( Available.NOT_AVAILABLE );
      Cell from = m_board.getCellFrom();
      m_cellTree.reset();
      if ( from != null )
      {
         int t = from.m_stone;
         int q = STONE.otherStone( t );
         m_cellTree.selectRoot();
         m_cellTree.root().setCell( from );
         m_board.setAvailable( Available.NOT_AVAILABLE );
         // True when any stone of this side can capture.
         boolean kill = isKill( t );
         // Tags must be zero before selectCellForJump, which relies on them to stop revisits.
         m_board.setTag( 0 );
         for (int i = 0; i < m_dimension; i++)
         {
            cl = from.m_closedCell[i];
            if ( cl != null )
            {
               if ( cl.m_stone == PAWN )
               {
                  if ( !kill )
                     cl.setAvailable( Available.AVAILABLE );
               }
               else if ( cl.m_stone == t )
               {
                  // Under a forced capture only a knight may still jump over its own stones.
                  if ( kill && from.m_type != KNIGHT )
                     continue;
                  clJump = cl.m_closedCell[i];
                  if ( clJump != null && clJump.m_stone == PAWN )
                  {
                     m_cellTree.selectRoot();
                     m_cellTree.add( clJump );
                     if ( !kill || isKill( clJump, q ) )
                        clJump.setAvailable( Available.AVAILABLE );
                     clJump.setTag( 1 );
                     selectCellForJump( clJump, t, kill );
                  }
               }
               else if ( cl.m_stone == q )
               {
                  // An enemy jump is offered only when kill is true, and kill is always true when
                  // this capture exists.
                  if ( kill )
                  {
                     clJump = cl.m_closedCell[i];
                     if ( clJump != null && clJump.m_stone == PAWN )
                     {
                        m_cellTree.selectRoot();
                        m_cellTree.add( clJump );
                        clJump.setAvailable( Available.AVAILABLE );
                     }
                  }
               }
            }
         }
         m_board.setHowShowAvailableMoves( KNIGHT );
         m_xEnv.redraw( 0 );
      }
   }

   public XImage getImage( int stone, int type, int set, int width, int height )
   {
      // Cells of any other type, such as unused cells, get no image.
      if ( type != PAWN && type != KNIGHT )
         return null;
      return ImageStones.me.getImage( stone, type, set, width, height );
   }

   /**
    * lists, for each stone of the side, the landings onSelectCell marks for it, then selects the
    * cell selected before again, so the selection and its marks are as they were.
    */
   public int getListMoves( GAME_MOVE[] gm, int stone )
   {
      int n = 0;
      Cell selected = m_board.getCellFrom();
      // The loops stop as soon as addMoveToList returns a negative count, and that value is
      // returned.
      for (int i = 0; i < m_totalCells && n >= 0; i++)
      {
         Cell from = m_board.getCell( i );
         if ( from.m_stone != stone )
            continue;
         m_board.setCellFrom( from );
         onSelectCell();
         for (int j = 0; j < m_totalCells && n >= 0; j++)
            if ( m_board.getCell( j ).getAvailable() == Available.AVAILABLE )
               n = Engine.current.addMoveToList( gm, n, from, m_board.getCell( j ) );
      }
      m_board.setCellFrom( selected );
      onSelectCell();
      return n;
   }

   /**
    * Applies the move to the board and returns WIN, NULL, MOVE_AGAIN or OK. At most one enemy
    * stone is taken per call, so a capture chain arrives as a series of MOVE_AGAIN moves.
    */
   public MoveResult onMove( MoveType moveType, Cell from, Cell to, int stone, int moveLevel )
   {
      MoveResult res = MoveResult.OK;
      int q = STONE.otherStone( stone );
      Cell c;
      Cell c1;
      Cell killed = null;
      boolean plainMove = false;
      // Classifies the move: to next to from is a plain step, and to just beyond an adjacent enemy
      // is a capture. Anything else is a jump chain over own stones.
      for (int i = 0; i < m_dimension; i++)
      {
         c = from.m_closedCell[i];
         if ( c == null )
            continue;
         if ( c.m_stone == PAWN )
         {
            if ( c == to )
            {
               plainMove = true;
               break;
            }
         }
         else if ( c.m_stone == q )
         {
            c1 = c.m_closedCell[i];
            if ( c1 != null && c1.m_stone == PAWN && c1 == to )
            {
               if ( c.m_stone != stone )
               {
                  killed = c;
               }
               break;
            }
         }
      }
      if ( killed != null )
      {
         // A temporary move stacks the captured cell before clearing it so it can be restored.
         if ( moveType == MoveType.TEMP )
            m_board.toStack( killed );
         m_board.setData( killed, PAWN );
      }
      m_board.setData( from, PAWN );
      m_board.setData( to, stone );
      // Carries the piece type to the new cell; the data written to from and to does not set it.
      to.m_type = from.m_type;
      int castle = 0;
      int myTotals = 0;
      int enTotals = 0;
      int marked;
      boolean isMoves = false;
      // the castle row the stone is heading for
      if ( stone == 0 )
      {
         marked = 2;
      }
      else
      {
         marked = 1;
      }
      // Counts own stones on the target castle cells, the stones of each side, and whether any
      // enemy stone still has a move.
      for (int i = 0; i < m_totalCells; i++)
      {
         c = m_board.getCell( i );
         if ( c.m_stone == stone )
         {
            if ( c.m_marked == marked )
               castle++;
            myTotals++;
         }
         else if ( c.m_stone == q )
         {
            enTotals++;
            if ( !isMoves )
            {
               if ( c.isFreeClosedCell() )
               {
                  isMoves = true;
               }
               else if ( c.isMoveToJump( 0 ) )
               {
                  isMoves = true;
               }
               else if ( c.isMoveToJump( 1 ) )
               {
                  isMoves = true;
               }
            }
         }
      }
      // Example: in Camette, a stone of side 0 reaching cell 32 makes castle 1, equal to
      // m_catsle_size, so the move wins.
      if ( enTotals == 0 )
         res = MoveResult.WIN;
      else if ( castle == m_catsle_size )
         res = MoveResult.WIN;
      else if ( m_catsle_size > 1 && myTotals == enTotals && myTotals == 1 )
         res = MoveResult.NULL;
      else if ( !isMoves )
      {
         if ( m_catsle_size == 1 )
            res = MoveResult.WIN;
         else if ( myTotals > 1 )
            res = MoveResult.WIN;
         else
            res = MoveResult.NULL;
      }
      else if ( killed != null )
      {
         // After a capture the turn goes on only if the moved stone can capture again.
         if ( isKill( to, q ) )
            res = MoveResult.MOVE_AGAIN;
      }
      else if ( !plainMove && to.m_type == KNIGHT )
         if ( isKill( to, q ) )
            res = MoveResult.MOVE_AGAIN;
      // PREMOVE only tests the outcome, so the stone, the empty from cell and any captured stone
      // are put back.
      if ( moveType == MoveType.PREMOVE )
      {
         m_board.setData( from, stone );
         m_board.setData( to, PAWN );
         if ( killed != null )
            m_board.setData( killed, q );
      }
      else if ( moveType == MoveType.PERMANENT || moveType == MoveType.BACK )
      {
         m_cellTree.reset();
         m_cellMove.reset();
         m_cellMove.selectRoot();
         m_cellMove.root().setCell( from );
         if ( killed != null )
         {
            m_cellMove.add( to );
         }
         else if ( plainMove )
         {
            m_cellMove.add( to );
         }
         else
         {
            // By now to already holds the stone and from is free, which createJumpPath relies on
            // to find the end of the chain.
            if ( createPath( m_path, from, to, stone ) )
            {
               int cnt = 0;
               while (m_path[cnt] >= 0)
               {
                  Cell temp = m_board.getCell( m_path[cnt++] );
                  m_cellMove.add( temp );
               }
            }
         }
      }
      return res;
   }

   public void onDescMove( StringBuffer desc, Cell from, Cell to, int stone )
   {
   }

   /**
    * True if any stone of this side has a capture from its cell.
    */
   private boolean isKill( int stone )
   {
      boolean result = false;
      int q = STONE.otherStone( stone );
      for (int i = 0; i < m_totalCells; i++)
      {
         Cell cell = m_board.getCell( i );
         if ( cell.m_stone == stone && isKill( cell, q ) )
         {
            result = true;
            break;
         }
      }
      return result;
   }

   /**
    * True if in some direction the neighbour belongs to side q and the cell beyond it is free.
    */
   private boolean isKill( Cell from, int q )
   {
      Cell c, c1;
      for (int i = 0; i < m_dimension; i++)
      {
         c = from.m_closedCell[i];
         if ( c == null || c.m_stone != q )
            continue;
         c1 = c.m_closedCell[i];
         if ( c1 != null && c1.m_stone == PAWN )
            return true;
      }
      return false;
   }

   /**
    * Fills path with the cells of a move from from to to: just to when it is a neighbour,
    * otherwise the jump chain found by createJumpPath. Returns false if no chain is found.
    */
   private boolean createPath( int path[], Cell from, Cell to, int stone )
   {
      boolean result = true;
      Cell cl;
      m_board.setTag( 0 );
      path[0] = -1;
      for (int i = 0; i < m_dimension; i++)
      {
         cl = from.m_closedCell[i];
         if ( cl != null && cl.m_id == to.m_id )
         {
            path[0] = to.m_id;
            path[1] = -1;
            return result;
         }
      }
      result = createJumpPath( path, from, to, 0, stone );
      return result;
   }

   /**
    * Depth-first search that writes from at path[size] and tries each jump over a stone of the
    * side. It succeeds when the landing is to, which already holds that side. Size is passed by
    * value, so after a failed branch the next one overwrites the same entries, and -1 always ends
    * the path found so far.
    */
   private boolean createJumpPath( int[] path, Cell from, Cell to, int size, int stone )
   {
      Cell cl, clMove;
      path[size++] = from.m_id;
      path[size] = -1;
      from.m_tag = 1;
      for (int i = 0; i < m_dimension; i++)
      {
         cl = from.m_closedCell[i];
         if ( cl == null || cl.m_stone != stone )
            continue;
         clMove = cl.m_closedCell[i];
         if ( clMove != null )
         {
            if ( clMove.m_stone == stone )
            {
               if ( clMove.m_id == to.m_id )
               {
                  path[size++] = to.m_id;
                  path[size] = -1;
                  return true;
               }
            }
            else if ( clMove.m_stone == PAWN && clMove.m_tag == 0 )
            {
               if ( createJumpPath( path, clMove, to, size, stone ) )
                  return true;
            }
         }
      }
      return false;
   }

}
// end of CamelotBase.java
