/*
 * Implements an Ataxx-style board game on top of BaseGame: it builds an options menu that toggles
 * the move rules, places the starting stones for each game code, highlights legal targets for a
 * selected stone, lists every legal move for the engine, and plays and scores a single move. Cells
 * hold color 0 or 1, 2 for free or 3 for a block. getListMoves (or analyseBoard, for PERMANENT and
 * BACK moves) fills shared per-color mobility counters and hole histograms. onMove copies those
 * counters and adjusts the copies for the move's effect, then scores them; onDescMove prints both
 * sets. Choosing an option restarts the game through the engine.
 */
package com.raltero.xo.ataxx;

import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.AnimationType;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveRating;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XoAble;

/**
 * Every XoAble callback below uses m_board, so onBegin must run before any of them.
 */
public class AtaxxBase extends BaseGame implements XoAble{

    /**
     * Cached from Board.getBoard() in onBegin.
     */
    Board m_board;
    /**
     * Stone and free-cell counts after the move being evaluated: onMove seeds them from the board
     * and then adjusts them for the move type.
     */
    int m_moveMyStone;
    int m_moveEnStone;
	int m_moveFreeCells;
	int m_totalBlocks;
	/**
	 * Starts false, so until the option is set only adjacent moves (and knight moves, when
	 * enabled) pass onSelectCell and getListMoves.
	 */
	boolean m_isJumpMove;
    boolean m_isUseKnightMove;
    /**
     * Baseline move counts per color (index 0 or 1), refilled by every board scan.
     */
    int[] m_moveNonJumpMoves = new int[2];
    int[] m_moveJumpMoves = new int[2];
    /**
     * Copies of the baseline counts that onMove adjusts for one move; the score and the
     * end-of-game test read these.
     */
    int[] m_moveNonJumpMovesPerMove = new int[2];
    int[] m_moveJumpMovesPerMove = new int[2];
    /**
     * Counts of free cells, indexed by the magnitude of countDifForClosedCells; the sign of that
     * value picks the mover's or the opponent's array, so the value must stay within -8..8.
     */
    int[] m_totalMyHoles = new int[9];
    int[] m_totalEnHoles = new int[9];

    boolean m_isJumpOverBlock = true;
    boolean m_isJumpOverStone = true;
    boolean m_isSlideMove = false;
    boolean m_isDiagMove = true; 
    boolean m_isDropMove = false;
    /**
     * Option menus are built lazily in createMenu; one Yes/No menu is shared by every toggle.
     */
    private XMenu m_mnuOptions = new XMenu(Message.get(29),12);
    private XMenu m_mnuBlock = new XMenu(Message.get(30),2,17);

    final private XMenu m_mnuYesNo = new XMenu(Message.get(31),12);

	/**
	 * Evaluation weights, registered with addEA in the constructor and replaced by setEA.
	 */
	double m_f_nonJumpMoves = 20;
	double m_f_totalStones = 2.0f;
	double m_f_holes = 1.0;
    double m_f_free_cells = 0.2;
    double m_f_jumpMoves = 10f;
    /**
     * When set, onMove negates the score and swaps WIN and LOSE.
     */
    boolean m_isAntiGame;

    {
       // Version fields, set by this instance initializer before the constructor body runs.
       m_iVersion = 1;
       m_iSubversion = 0;
       m_iRevision = 0;
       m_releaseDate = "January 20, 2011";
    }

    /**
     * dimension is used as the number of neighbour directions per cell: every getClosedCell and
     * getHorseCell loop runs from 0 to dimension-1.
     */
    public AtaxxBase(int dimension) {
       m_dimension = dimension;
       m_isOptions = true;
       m_selectMode = GameSelectMode.SELECT_MOVE;
       m_isBlocks = true;
       m_isDropMove = false;
       m_isAntiGame = false;
       m_isShowStoneTotal = true;
       m_maxLevel = 7;

       // The addEA order fixes the indexes setEA reads back: non-jump 0, stones 1, jump 2, holes
       // 3, free cells 4.
       addEA("Total non-jump moves", m_f_nonJumpMoves);
       addEA("Total stones", m_f_totalStones);
       addEA("Total jump moves", m_f_jumpMoves);
       addEA("Total holes", m_f_holes);
       addEA("Free cells", m_f_free_cells);
   }

    /**
     * Adds items to the final menu fields, so it must run only once; getGameMenu calls it only
     * while m_mnuGame is still null.
     */
    private void createMenu()
    {
       m_mnuYesNo.add(Message.get(0), ImageStones.me.getYesImage());
       m_mnuYesNo.add(Message.get(1), ImageStones.me.getNoImage());
       m_mnuYesNo.add(MyMenu.BACK, ImageStones.me.getBackImage());
       m_mnuYesNo.add(MyMenu.CANCEL, ImageStones.me.getCancelImage());

       if(m_isBlocks) {m_mnuOptions.add(32,m_mnuBlock,ImageStones.me.getBlock());}

        // Only code 52 offers the knight and diagonal toggles; for other codes those flags keep
        // their defaults, knight off and diagonal on.
        if(m_code == 52) {
            m_mnuOptions.add(171,  m_mnuYesNo, ImageStones.me.getImage(0,4,4));
            m_mnuOptions.add(172,  m_mnuYesNo, ImageStones.me.getImage(0,3,4));
        }
        
       // Options 18, 19 and 20 all open the same Yes/No menu; onNewMenu and onCommand tell them
       // apart by the option id.
       m_mnuOptions.add(20,m_mnuYesNo,ImageStones.me.getJumpFree());    
       m_mnuOptions.add(18,m_mnuYesNo,ImageStones.me.getJumpBlock());

       m_mnuOptions.add(19,m_mnuYesNo,ImageStones.me.getJumpStone());
       m_mnuOptions.add(MyMenu.CANCEL,ImageStones.me.getCancelImage());

       m_mnuBlock.add(9,ImageStones.me.getRandom());
       // One entry per block count, e.g. getMaxBlocks() returning 3 adds "0", "1" and "2" after
       // the random entry.
       for(int i = 0; i<getMaxBlocks();i++){m_mnuBlock.add(""+i);}
       m_mnuBlock.add(MyMenu.BACK,ImageStones.me.getBackImage());

       m_mnuGame = m_mnuOptions;
    }


    public MyMenu getGameMenu()
    {
       if(m_mnuGame == null)
          createMenu();
    
         return m_mnuGame;
    }

    /**
     * Preselects Yes or No to match the current value of the option being opened. The jump
     * options are offered for every code, knight and diagonal moves only for code 52.
     */
    public void onNewMenu(String path,String sMenu) {
            // Index 0 is Yes and index 1 is No, following the order in which createMenu added
            // them.
            if (MyMsg.isEqual(18, sMenu)) {
                m_mnuYesNo.setTitle(18);
                if (m_isJumpOverBlock) {
                    m_mnuYesNo.setIndex(0);
                } else {
                    m_mnuYesNo.setIndex(1);
                }
            } else if (MyMsg.isEqual(19, sMenu)) {
                m_mnuYesNo.setTitle(19);
                if (m_isJumpOverStone) {
                    m_mnuYesNo.setIndex(0);
                } else {
                    m_mnuYesNo.setIndex(1);
                }
            } else if (MyMsg.isEqual(20, sMenu)) {
                m_mnuYesNo.setTitle(20);
                if (m_isJumpMove) {
                    m_mnuYesNo.setIndex(0);
                } else {
                    m_mnuYesNo.setIndex(1);
                }
            } else if (MyMsg.isEqual(172, sMenu)) {
                m_mnuYesNo.setTitle(172);
                if (m_isDiagMove) {
                    m_mnuYesNo.setIndex(0);
                } else {
                    m_mnuYesNo.setIndex(1);
                }

            } else if (MyMsg.isEqual(171, sMenu)) {
                m_mnuYesNo.setTitle(171);
                if (m_isUseKnightMove) {
                    m_mnuYesNo.setIndex(0);
                } else {
                    m_mnuYesNo.setIndex(1);
                }
            }
    }

    public boolean onCommand(String sCmd)
    {
        // The menu path, not the command itself, names the option that a Yes or No belongs to.
        String path = MyMenu.getPath();
        
        // The following statements handle Yes or No
        if (MyMsg.isEqual(sCmd, 0)) {
            // Ids are tested in the order 18, 19, 20, 171, 172, so at most one flag changes per
            // command.
            if (MyMsg.isHas(18, path)) {m_isJumpOverBlock = true;}
            else if (MyMsg.isHas(19, path)) {m_isJumpOverStone = true;}
            else if (MyMsg.isHas(20, path)) {m_isJumpMove = true;}
            else if (MyMsg.isHas(171, path)) {m_isUseKnightMove = true;}
            else if (MyMsg.isHas(172, path)) {m_isDiagMove = true;}
        }
        else if (MyMsg.isEqual(sCmd, 1)) {
            if (MyMsg.isHas(18, path)) {m_isJumpOverBlock = false;}
            else if (MyMsg.isHas(19, path)) {m_isJumpOverStone = false;}
            else if (MyMsg.isHas(20, path)) {m_isJumpMove = false;}
            else if (MyMsg.isHas(171, path)) {m_isUseKnightMove = false;}
            else if (MyMsg.isHas(172, path)) {m_isDiagMove = false;}
        }

        // Every command that reaches here restarts the game, so a changed rule never applies to a
        // game already in progress.
        Engine.getEngine().startNewGame();

        return true;
    }

    /**
     * Rejects only block model 4 with variant 8, and only when the dimension is not 6 and diagonal
     * moves are off; every other combination is accepted.
     */
    public boolean isGoodBlockConfig(int iModel,int iVar) {
        if(m_dimension == 6) {return true;}
        if(m_isDiagMove) {return true;}
        if(iModel != 4 || iVar != 8) {return true;}
        return false;
    }


    public void setEA(int index)
    {
        // x steps through 0..4 in the same order that the constructor registered the weights with
        // addEA.
        int x = 0;
        m_f_nonJumpMoves = getEA(x++,index);
        m_f_totalStones = getEA(x++,index);
        m_f_jumpMoves = getEA(x++,index);
        m_f_holes = getEA(x++,index);
        m_f_free_cells = getEA(x++,index);
    }

    //==============================================================
    //================== XoAble ====================================
    //==============================================================

    public void onBegin() {
        m_board = Board.getBoard();

        // Code 52 puts color 0 on the top-left and bottom-right corners and color 1 on the other
        // two corners.
        if(m_code == 52) {
            m_board.setData(0,0,0);
            m_board.setData(m_rows-1,m_cols-1,0);
            m_board.setData(m_rows-1,0,1);
            m_board.setData(0,m_cols-1,1);
        } else if(m_code == 210) {
            // Fills the edges except the corners: color 0 on the top row and left column, color 1
            // on the bottom row and right column. On a 7x7 board that gives 10 stones each. The
            // row index also runs only to m_cols-2, so this layout assumes a square board.
            for(int i = 1; i < m_cols-1; i++) {
                m_board.setData(0,i,0);
                m_board.setData(i,0,0);
                m_board.setData(m_rows-1,i,1);
                m_board.setData(i,m_cols-1,1);
            }
        } else if(m_code == 225) {
            // Code 225 uses the single-index setData overload to place three stones of each color.
            m_board.setData(0,0);
            m_board.setData(34,0);
            m_board.setData(56,0);

            m_board.setData(4,1);
            m_board.setData(60,1);
            m_board.setData(26,1);
        }
    }

    public void selectAvailableCells(int player) {
        // In drop mode every free cell is a target; otherwise targets appear only after a stone is
        // chosen, in onSelectCell.
        if (m_isDropMove) {
            m_board.setAvailableFreeCells(Available.AVAILABLE);
        }
    }

    /**
     * Drop mode offers the free cells again; otherwise all highlights are cleared, so the player
     * must pick a new stone.
     */
    public void onSelectInvalidCell() {
        if (m_isDropMove) {
            m_board.setAvailableFreeCells(Available.AVAILABLE);
        } else {
            m_board.setAvailable(Available.NOT_AVAILABLE);
        }
    }

    public void onSelectCell() {
        // Clears all highlights first, so only the targets of the current source remain marked.
        m_board.setAvailable(Available.NOT_AVAILABLE);
        if (m_board.getCellFrom() == null) {
            if (m_isDropMove) {
                m_board.setAvailableFreeCells(Available.AVAILABLE);
            }
        } else {
            // For each direction, a free neighbour is a step target. With jumps on, the free cell
            // beyond it is also a target, and with slides on, every free cell further along that
            // line until the first occupied one.
            for(int i = 0; i < m_dimension; i++) {
                // Directions 0 to 3 are the only ones kept without diagonals, so the loop stops at
                // direction 4.
                if(m_isDiagMove == false && i == 4){break;}
                Cell cTmp = m_board.getCellFrom().getClosedCell(i);
                if (cTmp != null) {
                    if (cTmp.getStone() == 2) { // 2 - free cell
                        cTmp.setAvailable(Available.AVAILABLE);
                        if (m_isJumpMove) {
                            Cell cJump = cTmp.getClosedCell(i); // Jump
                            if (cJump != null) {
                                if (cJump.getStone() == 2) {
                                    cJump.setAvailable(Available.AVAILABLE);
                                }
                            }
                        }
                        if (m_isSlideMove) {
                            cTmp = cTmp.getClosedCell(i); // Slide
                            while (cTmp != null) {
                                if (cTmp.m_stone != 2) {
                                    break;
                                }
                                cTmp.setAvailable(Available.AVAILABLE);
                                cTmp = cTmp.getClosedCell(i); // Slide
                            }
                        }
                    } else { // cTmp is not free
                        // An occupied neighbour is never a step target, but it can be jumped over.
                        if(m_isJumpMove) {
                            Cell cJump = cTmp.getClosedCell(i); // Jump
                            if (cJump != null) {
                                // A block can be jumped only with m_isJumpOverBlock, and a stone
                                // of either color only with m_isJumpOverStone.
                                if (cJump.getStone() == 2) {
                                    // 3 - block
                                    if ((m_isJumpOverBlock && cTmp.getStone() == 3)
                                            || (m_isJumpOverStone && cTmp.getStone() != 3))
                                        cJump.setAvailable(Available.AVAILABLE);
                                }
                            }
                        }
                    }
                }
            }

            // Knight targets ignore the jump flags: any free knight cell is offered.
            if(m_isUseKnightMove) {
                Cell cFrom = m_board.getCellFrom();
                for(int i = 0; i<m_dimension; i++) {
                    Cell cTmp = cFrom.getHorseCell(i);
                    if(cTmp != null) {
                        if(cTmp.isFree()) {
                            cTmp.setAvailable(Available.AVAILABLE);
                        }
                    }
                }
            }

            // Shown with display mode 4, then redrawn.
            m_board.setHowShowAvailableMoves(4);
            m_xEnv.redraw(0);
        }
    }

    /**
     * Scans every cell. A free cell adds to a hole histogram: a positive value from
     * countDifForClosedCells counts for the mover, a negative one by its magnitude for the
     * opponent, and zero is ignored. A stone adds its free-neighbour and jump counts to its own
     * color's totals; blocks are skipped. For example, a free cell returning -3 increments
     * m_totalEnHoles[3].
     */
    private void analyseBoard(int color) {
       int i;
       Cell cTmp;

       m_moveNonJumpMoves[0] = 0;
       m_moveNonJumpMoves[1] = 0;
       m_moveJumpMoves[0] = 0;
       m_moveJumpMoves[1] = 0;

       for(i = 0; i < m_totalMyHoles.length; i++) {
          m_totalMyHoles[i] = 0;
          m_totalEnHoles[i] = 0;
       }

       for(i = 0; i < m_totalCells; i++) {
          cTmp = m_board.getCell(i);
          if(cTmp.getStone() == 2) {
             int iDif = cTmp.countDifForClosedCells(color);
             if(iDif > 0) {
                m_totalMyHoles[iDif]++;
             } else if(iDif < 0) {
                iDif = -iDif;
                m_totalEnHoles[iDif]++;
             }
          } else if(cTmp.getStone() != 3) {
             // Indexing by m_stone works because free cells and blocks were excluded above,
             // leaving only 0 or 1.
             m_moveNonJumpMoves[cTmp.m_stone] += cTmp.calculateFreeClosedCells(m_isJumpOverStone,m_isJumpOverBlock);
             m_moveJumpMoves[cTmp.m_stone] += cTmp.getFreeJumpMoves();

             if(m_isUseKnightMove) {
                m_moveJumpMoves[cTmp.m_stone] += cTmp.countHorseCells(2);
             }
          }
       }
    }

    /**
     * Returns the number of moves written into moves, or -1 as soon as addMoveToList returns -1.
     */
    public int getListMoves(GAME_MOVE[] moves,int iColor) {
        int iPos = 0;

       m_moveNonJumpMoves[0] = 0;
       m_moveNonJumpMoves[1] = 0;
       m_moveJumpMoves[0] = 0;
       m_moveJumpMoves[1] = 0;

       for(int i = 0; i < m_totalMyHoles.length; i++) {
          m_totalMyHoles[i] = 0;
          m_totalEnHoles[i] = 0;
       }

       // Same scan as analyseBoard(iColor). It refreshes the shared counters so that onMove, which
       // rescans only for PERMANENT and BACK moves, scores each candidate against the position
       // being listed.
       for(int i = 0; i < m_totalCells; i++) {
          Cell cTmp = m_board.getCell(i);
          if(cTmp.getStone() == 2) {
              int iDif = cTmp.countDifForClosedCells(iColor);
              if(iDif > 0) {
                  m_totalMyHoles[iDif]++;
              } else if(iDif < 0) {
                  iDif = -iDif;
                  m_totalEnHoles[iDif]++;
              }
          } else if(cTmp.getStone() != 3) {
              m_moveNonJumpMoves[cTmp.m_stone] += cTmp.calculateFreeClosedCells(m_isJumpOverStone,m_isJumpOverBlock);
              m_moveJumpMoves[cTmp.m_stone] += cTmp.getFreeJumpMoves();

              if(m_isUseKnightMove) {
                  m_moveJumpMoves[cTmp.m_stone] += cTmp.countHorseCells(2);
              }
          }
       }

       // 1. Go around all moveable cells of this color
       // 2. From it, if there is an empty cell, add this move to the list. Maybe we find another empty cell
       for(int i = 0; i < m_totalCells; i++) {
          Cell cFrom = m_board.getCell(i);
          if(cFrom.m_stone == iColor) {

             for(int j = 0; j < m_dimension; j++) {
                // As in onSelectCell, directions from 4 up are dropped when diagonals are off.
                if(m_isDiagMove == false && j == 4){break;}
                Cell cTo = cFrom.m_closedCell[j];
                if(cTo != null) {
                    if(cTo.m_stone == 2) { // Simple move
                        iPos = Engine.current.addMoveToList(moves,iPos,cFrom,cTo);
                        if(iPos == -1) {return -1;}
                        // Slides continue along the same direction until the first cell that is
                        // not free.
                        if(m_isSlideMove) {
                            Cell cSlide = cTo.m_closedCell[j];
                            while(cSlide != null){
                                if(cSlide.m_stone != 2){break;}
                                iPos = Engine.current.addMoveToList(moves,iPos,cFrom,cSlide);
                                if(iPos == -1) {return -1;}
                                cSlide = cSlide.m_closedCell[j];
                            }
                        }
                    }
                    if(m_isJumpMove) {
                        Cell cJump = cTo.m_closedCell[j];
                        if(cJump != null) {
                            // The cell beyond counts as a jump target if it is free and the
                            // neighbour is free, or is a block with m_isJumpOverBlock, or is a
                            // stone with m_isJumpOverStone.
                            if (cJump.isFree() && (cTo.m_stone == 2
                                    || (cTo.m_stone == 3 ? m_isJumpOverBlock : m_isJumpOverStone))) {
                                iPos = Engine.current.addMoveToList(moves, iPos, cFrom, cJump);
                                if (iPos == -1) {
                                    return -1;
                                }
                            }
                        }
                    }
                }
            }
            if(m_isUseKnightMove) {
               for(int j = 0; j<m_dimension; j++) {
                   Cell cTo = cFrom.getHorseCell(j);
                   if(cTo != null) {
                      if(cTo.isFree()) {
                          iPos = Engine.current.addMoveToList(moves,iPos,cFrom,cTo);
                          if(iPos == -1) {return -1;}
                      }
                   }
                }
            }
         } else if(m_isDropMove) {
            // In drop mode every free cell becomes a move with a null source, which onMove treats
            // as a drop.
            if(cFrom.m_stone == 2) {
               iPos = Engine.current.addMoveToList(moves,iPos,null,cFrom);
               if(iPos == -1) {
                  return -1;
               }
            }
         }
      }
      return iPos;
   }

    /**
     * Recomputes highlights for the new position; the extra redraw covers the case where no source
     * cell is selected, because onSelectCell redraws only when one is.
     */
    public void afterMove() {
        onSelectCell();
        m_xEnv.redraw(0);
    }

    /**
     * Applies a move and returns its result while setting m_moveValue. Step, jump and drop moves
     * change stone and mobility counts that are adjusted incrementally, not recounted. For PREMOVE
     * the board is restored before returning, so only the counters and the score remain.
     */
    public MoveResult onMove(MoveType moveType,Cell from,Cell to,int iColor,int iThinkLevel) {
        int i;
        int j;
        Cell cTmp;
        MoveResult res;
        boolean bDrop = false;

        // Colors are only 0 and 1, so the opponent is the other one.
        int iColorEn = (iColor == 0)?1:0;

        // Without drop mode a move needs a source; with drop mode a null source marks a drop.
        if (m_isDropMove == false) {
            if (from == null) {return MoveResult.INVALID;}
        } else {
            if (from == null) {bDrop = true;}
        }

        // With diagonals off, a move that lies on a diagonal but not on a line is rejected.
        if (m_isDiagMove == false && from != null && to != null) {
            if (from.isSameLine(to) == false) {
                if (from.isSameDiag(to)) {return MoveResult.INVALID;}
            }
        }

        // Only these move types rescan the board; other types rely on the counters left by the
        // last getListMoves.
        if(moveType == MoveType.PERMANENT || moveType == MoveType.BACK) {
            analyseBoard(iColor);
        }

        m_moveMyStone = m_board.getTotalCells(iColor);
        m_moveEnStone = m_board.getTotalCells(iColorEn);
        m_moveFreeCells = m_board.getTotalCells(2);

        // The baseline stays untouched so that onDescMove can print the before and after values.
        m_moveNonJumpMovesPerMove[0] = m_moveNonJumpMoves[0];
        m_moveNonJumpMovesPerMove[1] = m_moveNonJumpMoves[1];

        m_moveJumpMovesPerMove[0] = m_moveJumpMoves[0];
        m_moveJumpMovesPerMove[1] = m_moveJumpMoves[1];

        res = MoveResult.OK;

        boolean bJump = false;
        boolean bSlide = false;

        // Remembered so that a PREMOVE can pop exactly the captured cells pushed below.
        int iStackPos = m_board.getStackLevel();

        if(bDrop == false) {

            // A step adds a stone to the mover and fills a free cell. A jump leaves both counts
            // unchanged, because the source cell is freed.
            switch(to.size(from, 0)) // Distance between 2 points
            {
                case 0: // Invalid move
                    return MoveResult.INVALID;

                case 1: // Normal move
                    m_moveMyStone++;
                    m_moveFreeCells--;
                    break;

                case 2: // Jump move

                    if(m_isJumpMove == false && m_isSlideMove == false) {return MoveResult.INVALID;}

                    // A distance-2 target reached by a knight shape is refused unless knight moves
                    // are on; only a PERMANENT move shows the prompt.
                    if(m_isUseKnightMove == false && from.isHorseMove(to)) {
                        if(moveType == MoveType.PERMANENT) {m_xEnv.prompt(MyMsg.get(124),true);}
                        return MoveResult.INVALID;
                    }

                    // Landing where no neighbour is free marks the move STUPID but still allows
                    // it.
                    if(to.isFreeClosedCell() == false) {m_moveRating = MoveRating.STUPID;}

                    bJump = true;
                    break;

                // Distances of 3 or more are legal only as slides.
                default:

                    if(m_isSlideMove == false) {
                        if(moveType == MoveType.PERMANENT) {m_xEnv.prompt(MyMsg.get(125),true);}
                        return MoveResult.INVALID;
                    }
                    bJump = true;
                    bSlide = true;
            }

            // Runs before any cell changes, so the opponent stones about to be captured lose their
            // current mobility from the opponent's totals; each capture moves one stone from the
            // opponent's count to the mover's.
            for(i = 0; i < m_dimension; i++) {
                cTmp = to.m_closedCell[i];
                if(cTmp != null) {
                    if(cTmp.m_stone == iColorEn) {

                        m_moveNonJumpMovesPerMove[iColorEn] -= cTmp.calculateFreeClosedCells(m_isJumpOverStone,m_isJumpOverBlock);

                        int iTmp = cTmp.getFreeJumpMoves();

                        if(m_isUseKnightMove) {
                            iTmp += cTmp.countHorseCells(2);
                        }
                        m_moveJumpMovesPerMove[iColorEn] -= iTmp;

                        m_moveEnStone--;
                        m_moveMyStone++;
                    }
                }
            }

            // A jump frees the source, so its own mobility is removed from the mover's totals
            // before the cell becomes free.
            if(bJump) {
                m_moveNonJumpMovesPerMove[iColor] -= from.calculateFreeClosedCells(m_isJumpOverStone,m_isJumpOverBlock);
                m_moveJumpMovesPerMove[iColor] -= from.getFreeJumpMoves();
                if(m_isUseKnightMove) {
                    m_moveJumpMovesPerMove[iColor] -= from.countHorseCells(2);
                }

                m_board.setData(from,2);
                m_board.setTag(0);
            }

            // Target and captured cells are tagged 1; the loops below skip tagged cells so that
            // they are not counted twice.
            m_board.setData(to,iColor);
            to.setTag(1);

            // Captures every opponent neighbour of the target. Their mobility is now measured on
            // the changed board and added to the mover. PREMOVE and TEMP push each capture onto
            // the stack so that it can be undone.
            for(i = 0; i < m_dimension; i++) {
                cTmp = to.getClosedCell(i);
                if(cTmp != null) {
                    if(cTmp.m_stone == iColorEn) {
                        cTmp.setTag(1);
                        if(moveType == MoveType.PREMOVE) {m_board.toStack(cTmp);}
                        if(moveType == MoveType.TEMP) {m_board.toStack(cTmp);}
                        m_board.setData(cTmp, iColor);
                        if(moveType == MoveType.PERMANENT) {cTmp.set(AnimationType.TURN);}

                        m_moveNonJumpMovesPerMove[iColor] += cTmp.calculateFreeClosedCells(m_isJumpOverStone,m_isJumpOverBlock);

                        int iTmp = cTmp.getFreeJumpMoves();

                        if(m_isUseKnightMove) {
                            iTmp += cTmp.countHorseCells(2);
                        }
                        m_moveJumpMovesPerMove[iColor] += iTmp;
                    }
                } 
            }
        } else {
            m_moveFreeCells--;
            m_moveMyStone++;
            m_board.setData(to,iColor);
        }

        // The filled target is no longer a free knight cell, so every stone a knight move away
        // loses one jump move; a freed source gives each untagged stone a knight move away one.
        if(m_isUseKnightMove) {
            m_moveJumpMovesPerMove[iColor] -= to.countHorseCells(iColor);
            m_moveJumpMovesPerMove[iColorEn] -= to.countHorseCells(iColorEn);

            if(bJump) {
                for(i = 0; i < m_dimension; i++) {
                    cTmp = from.getHorseCell(i);
                   if(cTmp != null) {
                       if(cTmp.m_tag == 0) {
                           if(cTmp.m_stone == iColor) {
                               m_moveJumpMovesPerMove[iColor]++;
                           } else if(cTmp.m_stone == iColorEn) {
                               m_moveJumpMovesPerMove[iColorEn]++;
                           }
                       }
                   }
                }
            }
        }

        // The freed source gives each untagged stone next to it one step move, and each cell one
        // step beyond (or every cell along the line when sliding) one jump move.
        if(bJump) {
            for(i = 0; i < m_dimension; i++) {
                cTmp = from.getClosedCell(i);
                if(cTmp != null) {
                    if(cTmp.m_tag == 0) {           
                        if(cTmp.m_stone == iColor) {
                            m_moveNonJumpMovesPerMove[iColor]++;
                        } else if(cTmp.m_stone == iColorEn) {
                            m_moveNonJumpMovesPerMove[iColorEn]++;
                        }
                    } 

                    // Without sliding, the loop looks at just the one cell beyond, then breaks.
                    cTmp = cTmp.getClosedCell(i); // Slide
                    while(cTmp != null) {
                        if(cTmp.m_tag == 0) {           
                            if(cTmp.m_stone == iColor) {
                                m_moveJumpMovesPerMove[iColor]++;
                            } else if(cTmp.m_stone == iColorEn) {
                                m_moveJumpMovesPerMove[iColorEn]++;
                            }
                        } 
                        if(bSlide == false) {break;}
                        cTmp = cTmp.getClosedCell(i); // Slide
                    }
                }
            }
        } 

        // The filled target removes a step move from each untagged own neighbour and each opponent
        // neighbour, and gives the new stone a step move for each free neighbour; the cells beyond
        // are handled the same way for jump moves.
        for(i = 0; i < m_dimension; i++) {
            cTmp = to.getClosedCell(i);
            if(cTmp != null) {
                if(cTmp.m_stone == iColor) {
                    if(cTmp.m_tag == 0) {
                        m_moveNonJumpMovesPerMove[iColor]--;
                    }
                } else if(cTmp.m_stone == iColorEn) {
                    m_moveNonJumpMovesPerMove[iColorEn]--;
                } else if(cTmp.m_stone == 2) {
                    m_moveNonJumpMovesPerMove[iColor]++;
                }


                cTmp = cTmp.getClosedCell(i); // Slide
                while(cTmp != null) {
                    if(cTmp.m_stone == iColor) {
                        m_moveJumpMovesPerMove[iColor]--;
                    } else if(cTmp.m_stone == iColorEn) {
                        m_moveJumpMovesPerMove[iColorEn]--;
                    } else if(cTmp.m_stone == 2) {
                        m_moveJumpMovesPerMove[iColor]++;
                    }
                    if(bSlide == false) {break;}
                    cTmp = cTmp.getClosedCell(i); // Slide
                }
            } 
        }

    // ----    
        if(moveType == MoveType.PREMOVE) {
            // Undoes the trial: restores the source for a jump, frees the target and pops the
            // captures back to the saved stack level.
            if(bJump) {
                m_board.setData(from,iColor);
            }
            m_board.setData(to,2);
            m_board.fromStack(iStackPos);
        }

        // Example with the default weights: non-jump counts 12 to 8 give 20*4 = 80; equal jump
        // counts give 0; stones 6 to 4 on move 5 give 2*2*5 = 20.
        m_moveValue =  m_f_nonJumpMoves*(m_moveNonJumpMovesPerMove[iColor] - m_moveNonJumpMovesPerMove[iColorEn]);
        m_moveValue += m_f_jumpMoves*(m_moveJumpMovesPerMove[iColor] - m_moveJumpMovesPerMove[iColorEn]);
        // Multiplying by the move number makes the stone lead weigh more as the game goes on.
        m_moveValue += m_f_totalStones * (m_moveMyStone - m_moveEnStone) * Engine.getEngine().getMoveNo();

        // A hole with index j is weighted by j, counted against the mover and for the opponent;
        // only indexes below m_dimension are scored.
        for(j = 0; j<m_dimension; j++) {
           m_moveValue -= m_f_holes*j*m_totalMyHoles[j];
           m_moveValue += m_f_holes*j*m_totalEnHoles[j];
        }

        // The +1 keeps the divisor at least 1 when the board is full.
        m_moveValue += m_f_free_cells*(m_moveMyStone - m_moveEnStone)/(m_moveFreeCells+1);

        if (m_isAntiGame) {
            m_moveValue = -m_moveValue;
        }

    // Check if the game ended
        if(m_moveFreeCells == 0) {
            // A full board ends the game: equal stones give NULL, otherwise the larger side wins,
            // or loses in the anti-game.
            res = (m_moveMyStone == m_moveEnStone)?MoveResult.NULL
                                : (m_moveMyStone > m_moveEnStone)
                                    ?((m_isAntiGame?MoveResult.LOSE:MoveResult.WIN))
                                    :(m_isAntiGame?MoveResult.WIN:MoveResult.LOSE);
               
        } else if(m_moveEnStone == 0) {
            res = (m_isAntiGame == false)?MoveResult.WIN:MoveResult.LOSE;
        } else if((m_moveNonJumpMovesPerMove[iColorEn] + m_moveJumpMovesPerMove[iColorEn] == 0) && m_isDropMove == false) {
            // When the opponent has no moves and drops are off, the mover plays again; the game
            // ends only when the mover has no moves either.
            if((m_moveNonJumpMovesPerMove[iColor] + m_moveJumpMovesPerMove[iColor] == 0)) {
                res = (m_moveMyStone == m_moveEnStone)?MoveResult.NULL
                                    : (m_moveMyStone > m_moveEnStone)
                                        ?((m_isAntiGame?MoveResult.LOSE:MoveResult.WIN))
                                        :(m_isAntiGame?MoveResult.WIN:MoveResult.LOSE);
            } else {
                return MoveResult.MOVE_AGAIN;
            }
        }
        return res;
    }

    /**
     * Appends the move's counters after the base description, each pair printed as after-move and
     * then baseline, e.g. "Non-Jump Moves: 14-12,6-8".
     */
    public void onDescMove(StringBuffer sb,Cell from,Cell to,int iColor) {
        super.onDescMove(sb, from,to,iColor);

        int iColorEn = (iColor == 0)?1:0;
        sb.append("Non-Jump Moves: ");
        sb.append(m_moveNonJumpMovesPerMove[iColor]);
        sb.append("-");
        sb.append(m_moveNonJumpMoves[iColor]);
        sb.append(",");

        sb.append(m_moveNonJumpMovesPerMove[iColorEn]);
        sb.append("-");
        sb.append(m_moveNonJumpMoves[iColorEn]);
        sb.append("\n");

        sb.append("Jump Moves: ");
        sb.append(m_moveJumpMovesPerMove[iColor]);
        sb.append("-");
        sb.append(m_moveJumpMoves[iColor]);
        sb.append(",");
        sb.append(m_moveJumpMovesPerMove[iColorEn]);
        sb.append("-");
        sb.append(m_moveJumpMoves[iColorEn]);
        sb.append("\n");

        sb.append("Total Stones: (my)-(en)-(free):");
        sb.append(m_moveMyStone);
        sb.append("-");
        sb.append(m_moveEnStone);
        sb.append("-");
        sb.append(m_moveFreeCells);
        sb.append("\n");

        // Prints only the first two entries of the mover's hole histogram.
        sb.append("Holes: ");
        sb.append(m_totalMyHoles[0]);
        sb.append(",");
        sb.append(m_totalMyHoles[1]);
        sb.append("\n");        
    }
}
