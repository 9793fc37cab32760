/*
 * Implements Clobber on top of BaseGame: a stone moves onto a neighbouring cell that holds an
 * enemy stone, or an own stone in Cannibal mode, and captures it, leaving the origin empty.
 * Settings come from the options menu, which is built on first use, or from a packed sub code
 * (getSubCode/setSubCode), and onBegin lays out the starting stones from them. During play,
 * onSelectCell marks the neighbours that can be captured and getListMoves fills the engine's move
 * list. onMove applies a capture, then countAvaialableStones tallies moves and isolated stones per
 * colour to decide a win or score the position. Changing any setting through onCommand restarts
 * the game through the engine.
 */
package com.raltero.xo.clobber;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.MyMenu;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.GameSelectMode;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.MoveResult;
import com.raltero.xo.base.MoveType;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;

/*
 * Implementation of Clobber
 *
 * Game types:
 * - 2-person game
 * - Play alone to Leave Minimum Stones
 * - Play alone to Leave Max Stones
 */
public final class Clobber extends BaseGame implements XoAble{

  // ----------------------------------------------------------------------------------------
  //
  // 2-person game: SETUP TYPE
  //
  static        final int   Alternate        = 0;
  static        final int   FaceOff          = 1;
  static        final int   Random           = 2;

  /**
   * Current setup type; its value is also the entry index in m_mnuSetup, whose labels are added in
   * the same order (Alternate, FaceOff, Random), so getGameMenu can select it with setIndex.
   */
  private       int         m_setupType      = Alternate;

  private       XMenu       m_mnuSetup;

  // ----------------------------------------------------------------------------------------
  //
  // Game type
  //
  static        final int   TWO_PERSON_GAMES        = 0;

  static        final int   LEAVE_MIN_STONES        = 1;
  static        final int   LEAVE_MAX_STONES        = 2;

  /**
   * Current game type; values 0 to 2 follow the order of entries in m_mnuGameType, and any value
   * other than TWO_PERSON_GAMES makes onBegin mark the game as solitaire.
   */
  private       int         m_gameType              = TWO_PERSON_GAMES;

  private       XMenu       m_mnuGameType;

  // ----------------------------------------------------------------------------------------
  //
  // Support for Cannibal Clobber game mode
  //
  private       boolean   m_isCannibalClobber     = false;

  /**
   * Yes/No menu for Cannibal mode: entry 0 turns cannibal on and entry 1 turns it off, matching
   * the ids onCommand tests with MyMsg.isEqual.
   */
  private       XMenu     m_mnuYesNo;

  // ----------------------------------------------------------------------------------------
  //
  // Sub code masks
  //
  static        final int   MASK_TWO_PERSON_GAMES   = 1;
  /**
   * Game type is packed as a two-bit value of 1, 2 or 3 in the low bits and is read back with
   * subCode & 3, so these three values must stay below 4.
   */
  static        final int   MASK_LEAVE_MIN_STONES   = 2;
  static        final int   MASK_LEAVE_MAX_STONES   = 3;
  /**
   * Setup and cannibal flags use separate bits 8, 16, 32 and 64, clear of the game type bits.
   * Example: Alternate, leave-min and cannibal pack to 8 | 2 | 64 = 74.
   */
  static        final int   MASK_SETUP_Alternate    = 8;
  static        final int   MASK_SETUP_FaceOff      = 16;
  static        final int   MASK_SETUP_Random       = 32;
  static        final int   MASK_CANNIBAL           = 64;


  /*
   * default constructor
   */
  public Clobber(){

    // default settings
    m_code          = 204;
    m_name          = "Clobber";
    m_iVersion      = 1;
    m_iSubversion   = 0;
    m_iRevision     = 0;
    m_releaseDate   = "February 08, 2011";
    m_webPageRule   = "clobber";
    // m_totalCells must stay equal to rows * cols, because every board scan loops cellId from 0 to
    // m_totalCells.
    m_rows              = m_cols            = 7;
    m_totalCells        = m_rows * m_cols;

    m_selectMode        = GameSelectMode.SELECT_MOVE;
    m_isOptions         = true;
    m_isBlocks          = true;
    m_maxLevel          = 10;

    // Number of neighbour slots in each cell's m_closedCell that the capture scans visit.
    m_dimension         = 4;

    // stones can be captured
    m_canBeKillStone    = true;

    //
    // Enable next board sizes
    //
    addSize (4, 4);
    addSize (5, 5);
    addSize (6, 6);
    addSize (7, 7);
    addSize (8, 8);
  };

  public void addMe() {
    XO.me.addGame(this, "com.raltero.xo.clobber.Clobber", "Stalemate", "xo/clobber.png");
  };

  // ----------------------------------------------------------------------------------------
  //
  // Menu labels
  //
  static String LBL_Random;
  static        String    LBL_Alternate;
  static        String    LBL_FaceOff;
  
  @Override
  public MyMenu getGameMenu() {

    // Menus are built only on the first call; later calls skip this block and just resync the
    // selected entries below. The LBL_ fields are filled here too, so onCommand can match setup
    // labels only after this has run.
    if (m_mnuGame == null){
      final int LEVEL_0 = 12;

      LBL_Random         = MyMsg.get(9);
      LBL_Alternate       = MyMsg.get(121);
      LBL_FaceOff         = MyMsg.get(120);

      m_mnuSetup             = new XMenu (161, LEVEL_0);
      m_mnuSetup.add (LBL_Alternate);
      m_mnuSetup.add (LBL_FaceOff);
      m_mnuSetup.add (LBL_Random);
      m_mnuSetup.add (MyMenu.BACK,      ImageStones.me.getBackImage());
      m_mnuSetup.add (MyMenu.CANCEL,    ImageStones.me.getCancelImage());

      m_mnuYesNo  = new XMenu (50, LEVEL_0);
      m_mnuYesNo.add (0,                ImageStones.me.getYesImage());
      m_mnuYesNo.add (1,                ImageStones.me.getNoImage());
      m_mnuYesNo.add (MyMenu.BACK,      ImageStones.me.getBackImage());
      m_mnuYesNo.add (MyMenu.CANCEL,    ImageStones.me.getCancelImage());

      //
      // Clobber allows to choose the type of game:
      // - 2-person game
      // - Leave Min stones
      // - Leave Max stones
      //
      if (m_xEnv.getOS() != 1){

        // The game-type menu exists only when getOS() returns something other than 1; when it
        // stays null, the game type is neither shown nor changeable through onCommand.
        m_mnuGameType = new XMenu (51, LEVEL_0);
        m_mnuGameType.add (Message.TWO_PERSON_GAME);
        m_mnuGameType.add (Message.LEAVE_MIN_NO_STONES);
        m_mnuGameType.add (Message.LEAVE_MAX_NO_STONES);

        m_mnuGameType.add (MyMenu.BACK,     ImageStones.me.getBackImage());
        m_mnuGameType.add (MyMenu.CANCEL,   ImageStones.me.getCancelImage());
      }

      m_mnuGame = new XMenu (29, LEVEL_0);
      m_mnuGame.add           (161,  m_mnuSetup);
      m_mnuGame.add           (179,  m_mnuYesNo);

      if (m_mnuGameType != null)
        m_mnuGame.add         ("Game Type", m_mnuGameType);

      //
      // Add Menus for Board Size
      //
      m_mnuGame.add           (83,  createBoardSizeMenu(true), ImageStones.me.getBoardSize());
      m_mnuGame.add           (MyMenu.CANCEL, ImageStones.me.getCancelImage());

    }

    // Selected entries are refreshed on every call so that the menu shows settings that may have
    // changed through setSubCode or onCommand.
    if (m_isCannibalClobber)
      m_mnuYesNo.setIndex(0);
    else
      m_mnuYesNo.setIndex(1);

    m_mnuSetup.setIndex(m_setupType);

    if (m_mnuGameType != null)
      m_mnuGameType.setIndex(m_gameType);
    return m_mnuGame;
  };

  // ----------------------------------------------------------------------------------------
  //                                                                               onCommand
  // ----------------------------------------------------------------------------------------
  @Override
  public boolean onCommand(String sCode){
    // Works on copies of the current settings so that each one sCode changes can be compared with
    // the old value; only real changes restart the game.
    int     newSetupType    = m_setupType;
    int     newGameType     = m_gameType;
    boolean newCannibal     = m_isCannibalClobber;

    // Setup labels match by exact text, game types by message id or by a first "min" or "max"
    // occurring after the first character, and cannibal yes/no by ids 0 and 1. An unmatched code
    // leaves all copies unchanged, so nothing restarts.
    if (sCode.equals (LBL_Alternate))
      newSetupType    = Alternate;
    else if (sCode.equals (LBL_FaceOff))
      newSetupType    = FaceOff;
    else if (sCode.equals (LBL_Random))
      newSetupType    = Random;
    else if (MyMsg.isEqual(Message.TWO_PERSON_GAME, sCode))
      newGameType     = TWO_PERSON_GAMES;
    else if (sCode.indexOf ("min") > 0)
      newGameType     = LEAVE_MIN_STONES;
    else if (sCode.indexOf ("max") > 0)
      newGameType     = LEAVE_MAX_STONES;
    else if (MyMsg.isEqual(0, sCode))
      newCannibal     = true;
    else if (MyMsg.isEqual(1, sCode))
      newCannibal     = false;

    boolean isNewGame = false;

    //
    // Check inter-game changes
    //
    if (newSetupType != m_setupType){
      m_setupType   = newSetupType;
      isNewGame     = true;
    }

    if (newCannibal && !m_isCannibalClobber){
      m_isCannibalClobber   = newCannibal;
      isNewGame     = true;
    }
    else if (!newCannibal && m_isCannibalClobber){
      m_isCannibalClobber   = newCannibal;
      isNewGame     = true;
    }

    //
    // New Game Type
    //
    if (m_mnuGameType != null)
      if (newGameType != m_gameType){
        m_gameType  = newGameType;
        isNewGame   = true;
      }

    // The game restarts once even if several settings changed, and the command is always reported
    // as handled.
    if (isNewGame)
      m_engine.startNewGame();

    return true;
  }

  @Override
  public void setEA (final int ordinal){ }

  // ----------------------------------------------------------------------------------------
  //
  // Send/Receive Settings: send
  //
  @Override
  public final int getSubCode(){

    // default settings
    m_subCode = TWO_PERSON_GAMES;

    // setup
    if (m_setupType == Alternate)
      m_subCode |= MASK_SETUP_Alternate;
    else if (m_setupType == FaceOff)
      m_subCode |= MASK_SETUP_FaceOff;
    else if (m_setupType == Random)
      m_subCode |= MASK_SETUP_Random;

    if (m_gameType == TWO_PERSON_GAMES)
      m_subCode |= MASK_TWO_PERSON_GAMES;
    else if (m_gameType == LEAVE_MIN_STONES)
      m_subCode |= MASK_LEAVE_MIN_STONES;
    else if (m_gameType == LEAVE_MAX_STONES)
      m_subCode |= MASK_LEAVE_MAX_STONES;

    // cannibal clobber
    if (m_isCannibalClobber)
      m_subCode |= MASK_CANNIBAL;

    // The result is also kept in m_subCode. Example: FaceOff, a two-person game and no cannibal
    // give 0 | 16 | 1 = 17.
    return m_subCode;
  }

  // ----------------------------------------------------------------------------------------
  //
  // Send/Receive Settings: receive
  //
  @Override
  public void setSubCode(int subCode){
    // Decoding 74 gives Alternate (bit 8), leave-min (74 & 3 = 2) and cannibal (bit 64). If
    // several setup bits are set, the first match in the order Alternate, FaceOff, Random wins.
    m_subCode           = subCode;

    // Defaults come first, so a code with no setup bit or with low bits 0 gives Alternate and a
    // two-person game, and cannibal stays off unless bit 64 is set.
    m_setupType = Alternate;
    m_gameType  = TWO_PERSON_GAMES;

    m_isCannibalClobber = false;

    // setup
    if ( (m_subCode & MASK_SETUP_Alternate) != 0)
      m_setupType = Alternate;
    else if ( (m_subCode & MASK_SETUP_FaceOff) != 0)
      m_setupType = FaceOff;
    else if ( (m_subCode & MASK_SETUP_Random) != 0)
      m_setupType = Random;

    // Clobber type: stored as a two-bit value in the low bits
    if ( (m_subCode & 3) == MASK_TWO_PERSON_GAMES)
      m_gameType = TWO_PERSON_GAMES;
    else if ( (m_subCode & 3) == MASK_LEAVE_MIN_STONES)
      m_gameType = LEAVE_MIN_STONES;
    else if ( (m_subCode & 3) == MASK_LEAVE_MAX_STONES)
      m_gameType = LEAVE_MAX_STONES;

    // cannibal clobber
    m_isCannibalClobber = (m_subCode & MASK_CANNIBAL) != 0;
  }


  // ----------------------------------------------------------------------------------------
  //                                                                                  onBegin
  // ----------------------------------------------------------------------------------------
  @Override
  public void  onBegin(){
    //
    // Set Solitaire games
    //
    m_isSolitaireGame   = (m_gameType != TWO_PERSON_GAMES);

    // ----------------------------------------------------------------------------------------
    //
    // Enable/Disable Cannibal
    //
    m_canKillOwnStone  = m_isCannibalClobber;

    //
    // Put Stones at Board
    //
    int st;
    // Each row starts with stone 0 on even rows and 1 on odd rows. Alternate flips the colour
    // after every cell, giving (row + col) % 2. With FaceOff and an odd row count, each cell takes
    // col % 2, so columns alternate: on 7x7, cell (3,4) gets 0. With FaceOff and an even row
    // count, every cell keeps its row's colour, so whole rows alternate. Random starts from that
    // row-striped layout.
    for (int row = 0; row < m_rows; row++){

      st = row % 2 == 0
        ? 0
        : 1;

      for (int col = 0; col < m_cols; col++){
        if (m_setupType == FaceOff && m_rows % 2 != 0)
          st = col % 2 == 0
            ? 0
            : 1;

        m_board.setData (row, col, st);

        // for Alternate setup swap color
        if (m_setupType == Alternate)
          st = st == 0
            ? 1
            : 0;
      }
    }

    //
    // Random setup: shuffle stones
    //
    if (m_setupType == Random){

      int     fromCellId = -1, toCellId = -1;
      Cell    fromCell, toCell;
      int     fromStone, toStone;


      // 500 swaps between two randomly picked cells; each swap exchanges stones, so the count of
      // each colour never changes, and picking the same cell twice changes nothing.
      for (int cnt = 0; cnt < 500; cnt++){
        fromCellId  = BaseLib.getRandomValue (m_totalCells);
        toCellId    = BaseLib.getRandomValue (m_totalCells);

        fromCell    = m_board.getCell(fromCellId);
        toCell      = m_board.getCell(toCellId);

        fromStone   = fromCell.m_stone;
        toStone     = toCell.m_stone;

        m_board.setData(fromCell, toStone);
        m_board.setData(toCell, fromStone);
      }

      // The shuffled layout is stored as a string through setBoardSetup; the fixed layouts pass
      // null instead.
      m_board.setBoardSetup(m_board.saveToString(0));
    }
    else
      m_board.setBoardSetup(null);

    // Clears any capture markers left from a previous game.
    m_board.setAvailable(Available.NOT_AVAILABLE);
  };

  // ----------------------------------------------------------------------------------------
  //
  // Move counters per stone color
  //
  int[] m_moves         = new int[2]; // no moves = m_moves[m_enemyStone]
  /**
   * Per-colour totals filled by countAvaialableStones and indexed by stone value 0 or 1: m_moves
   * sums the capture options over all stones of a colour, and m_isolatedCells counts its stones
   * that have none.
   */
  int[] m_isolatedCells = new int[2];

  // ----------------------------------------------------------------------------------------
  //
  // Count possible moves and isolated stones for each color
  //
  private void countAvaialableStones(){
    // Totals are reset on every call because onMove recomputes them from the whole board after
    // each capture.
    m_moves[0]            = 0;
    m_moves[1]            = 0;
    m_isolatedCells[0]    = 0;
    m_isolatedCells[1]    = 0;

    Cell    frCell, toCell;

    int     frStone, _enStone;
    int     moves, isolatedCells;

    for (int cellId = 0; cellId < m_totalCells; cellId++){
      frCell        = m_board.getCell(cellId);
      frStone       = frCell.m_stone;

      // skip empty cells
      if (frStone == 2)
        continue;

      // Opponent colour of this stone; stone values are 0 and 1, with 2 marking an empty cell.
      _enStone      = frStone == 0 ? 1 : 0;
      moves         = isolatedCells = 0;

      // Each neighbour slot counts at most once, and a null slot lies off the board. Example: a
      // stone with two enemy neighbours and one own neighbour adds 2 moves, or 3 in Cannibal mode.
      for (int i = 0; i < m_dimension; i++){
        toCell      = frCell.m_closedCell[i];

        if (toCell == null)
          continue;

        //
        // Enemy cells, and own cells for Cannibal Clobber
        //
        if (toCell.m_stone == _enStone)
          moves++;
        else if (m_isCannibalClobber && toCell.m_stone == frStone){
          moves++;
        }
      }

      // A stone with no capture target counts as isolated and adds nothing to the move total.
      if (moves == 0)
        m_isolatedCells[frStone]++;
      else
        m_moves[frStone]           += moves;

    }
  }


  @Override
  public void afterMove(){
    // Removes the capture markers set by onSelectCell once a move has been made.
    m_board.setAvailable(Available.NOT_AVAILABLE);
  }

  // ----------------------------------------------------------------------------------------
  //                                                                   onSelectInvalidCell
  // ----------------------------------------------------------------------------------------
  /**
   * if invalid cell is selected reset all
   */
  @Override
  public void  onSelectInvalidCell(){
    m_board.setAvailable(Available.NOT_AVAILABLE);
  };

  // ----------------------------------------------------------------------------------------
  //                                                                           onSelectCell
  // ----------------------------------------------------------------------------------------
  /**
   * mark neighbour cells that can be captured
   */
  @Override
  public void  onSelectCell(){
    Cell    frCell = m_board.getCellFrom();

    // Nothing changes when no origin cell is selected.
    if ( frCell != null) {
      // Old markers are cleared first so that only the neighbours of the newly selected stone stay
      // marked.
      m_board.setAvailable(Available.NOT_AVAILABLE);

      Cell    nbCell;
      for (int i = 0; i < m_dimension; i++) {
        nbCell = frCell.m_closedCell[i];
        if (nbCell != null) {
          if (nbCell.m_stone == m_enStone)
            nbCell.m_available = Available.AVAILABLE;
          else if (m_isCannibalClobber && nbCell.m_stone == m_myStone)
            nbCell.m_available = Available.AVAILABLE;
        }
      }

      if (m_isCannibalClobber)
        m_board.setHowShowAvailableMoves(24);
      else
        m_board.setHowShowAvailableMoves(16);

      m_xEnv.redraw(0);
    }
  }

  // ----------------------------------------------------------------------------------------
  //
  // Generate List of Moves
  //
  /***
   * @return - number of moves in the list, or -1
   */
  @Override
  public int getListMoves(GAME_MOVE[] moves, int stone){
    int         cnt   = 0, cellId;
    Cell        frCell, toCell;

    // Scans every cell holding the given stone and adds one move per capturable neighbour. The
    // enemy target is tested against the m_enStone field, while own-colour targets in Cannibal
    // mode are tested against the stone parameter.
    for (cellId = 0; cellId < m_totalCells; cellId++){
      frCell  = m_board.getCell(cellId);

      if (frCell.m_stone != stone)
        continue;

      //
      // Scan cell
      //
      for (int i = 0; i < m_dimension; i++){

        toCell  = frCell.m_closedCell[i];

        if (toCell == null)
          continue;

        if (toCell.m_stone == m_enStone){
          // addMoveToList returns the updated count or -1; a -1 ends the scan and is returned at
          // once.
          cnt           = Engine.current.addMoveToList(moves, cnt, frCell, toCell);
          if (cnt == -1)
            return -1;
        }
        else if (m_isCannibalClobber && toCell.m_stone == stone){
          cnt           = Engine.current.addMoveToList(moves, cnt, frCell, toCell);
          if (cnt == -1)
            return -1;
        }
      }
    }

    return cnt;
  }

  class BestResultForSolitair{
    int maxStones;
    int minStones;
  }


  @Override
  public MoveResult onMove(MoveType moveType, Cell frCell, Cell toCell, final int stones, final int deep) {

    // Solitaire games return MOVE_AGAIN instead of OK unless the move wins.
    MoveResult moveResult = m_isSolitaireGame
      ? MoveResult.MOVE_AGAIN
      : MoveResult.OK;

    // Applies the capture: the origin becomes empty (2) and the target takes the moving stone, so
    // the recount sees the board after the move.
    m_board.setData(frCell, 2);
    m_board.setData(toCell, stones);

    // The move wins when the opponent has no capture left; m_moveValue is then left unchanged.
    // Otherwise it is the move balance plus ten per isolated-stone difference. Example: 12 own
    // moves against 9, with 3 opponent isolated stones against 1 own, gives 3 + (3 - 1) * 10 = 23.
    countAvaialableStones();

    //
    // MyStone won the game
    //
    if (m_moves[m_enStone] == 0)
      moveResult  = MoveResult.WIN;
    else {
      //
      // Game didn't end
      //
      m_moveValue = m_moves  [m_myStone] - m_moves  [m_enStone];

      //
      // Check Isolated cells.
      //
      m_moveValue += (m_isolatedCells[m_enStone] - m_isolatedCells[m_myStone]) * 10;

    }

    // For a PREMOVE the board is put back: the origin gets stones again and the target gets
    // m_enStone, so only the returned result and m_moveValue remain.
    if (moveType == MoveType.PREMOVE){
      this.m_board.setData(frCell, stones);
      this.m_board.setData(toCell, m_enStone);
    }

    return moveResult;
  }


}
