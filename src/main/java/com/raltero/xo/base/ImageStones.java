/*
 * Supplies the program's icons and board stone pictures, creating each one only on first request
 * and keeping it for later calls. A concrete subclass draws the pictures through getXImage for
 * numbered icons and getStoneImage for stones, while this class owns the caches and decides which
 * cached picture to return. The named icon getters go through getImage(int), which keys a flat
 * array by the protected index constants. Stone requests go through the five-argument getImage,
 * which picks one of twelve ImageSet arrays by size and style bits and steps down in size until a
 * stone fits the bounds. Several getters read the shared Engine to choose between a player icon
 * and a stone.
 */
package com.raltero.xo.base;

import com.raltero.serbase.XImage;

/**
 * Subclasses supply only the two abstract fillers, and every public getter except getImage(int) is
 * final, so the caching and fallback rules below stay as written in subclasses.
 */
public abstract class ImageStones {

  /**
   * Points at the most recently constructed instance, because the constructor sets it first. With
   * more than one instance, the last one built wins. It is null until some subclass has been
   * constructed.
   */
  public static ImageStones me = null;

  /**
   * Field initializers run before this body, so the twelve 30-slot arrays already exist and only
   * need their ImageSet entries. Creating the ImageSet objects loads no pictures; each stone is
   * fetched from the subclass only when first requested.
   */
  public ImageStones() {
    me = this;
    // Slot ii of each array serves stone type ii, because the stone lookup indexes these arrays by
    // player_type_id; a type id outside 0 to 29 therefore throws ArrayIndexOutOfBoundsException
    // there. Each set records its size and style mask, e.g. SMALL_SET | STYLE2_SET = 2 | 32 = 34,
    // which is later handed to getStoneImage as set_id.
    for (int ii = 0; ii < 30; ii++) {
      m_stoneImages[ii] = new ImageSet(NORMAL_SET);
      m_stoneImagesSmall[ii] = new ImageSet(SMALL_SET);
      m_stoneImagesTiny[ii] = new ImageSet(TINY_SET);
      m_stoneImagesLarge[ii] = new ImageSet(LARGE_SET);

      m_stoneImages_style1[ii] = new ImageSet(NORMAL_SET | STYLE1_SET);
      m_stoneImagesSmall_style1[ii] = new ImageSet(SMALL_SET | STYLE1_SET);
      m_stoneImagesTiny_style1[ii] = new ImageSet(TINY_SET | STYLE1_SET);
      m_stoneImagesLarge_style1[ii] = new ImageSet(LARGE_SET | STYLE1_SET);

      m_stoneImages_style2[ii] = new ImageSet(NORMAL_SET | STYLE2_SET);
      m_stoneImagesSmall_style2[ii] = new ImageSet(SMALL_SET | STYLE2_SET);
      m_stoneImagesTiny_style2[ii] = new ImageSet(TINY_SET | STYLE2_SET);
      m_stoneImagesLarge_style2[ii] = new ImageSet(LARGE_SET | STYLE2_SET);
    }
  }

  /**
   * Called by getImage(int) to fill a freshly created, empty XImage for one icon index. Because
   * the return type is void and the passed object is what gets cached, the subclass must draw into
   * that object.
   */
  public abstract void getXImage(XImage img, int index);

  /**
   * Lazily builds icon number index. The slot is assigned before getXImage runs, so later calls
   * return the same object, and an exception from getXImage leaves an unfilled image cached for
   * that index. Valid indices are 0 to LAST_IMAGE - 1 (0 to 179); anything else throws
   * ArrayIndexOutOfBoundsException. Slot 0 has no named constant, because the constants start at
   * 1.
   */
  public XImage getImage(int index) {
    if (m_image[index] == null) {
      m_image[index] = new XImage();
      getXImage(m_image[index], index);
    }
    return m_image[index];
  }

  /**
   * One cache slot per icon index, LAST_IMAGE = IMAGE_HEX + 109 = 180 entries, all null until
   * first requested.
   */
  private XImage[] m_image = new XImage[LAST_IMAGE];

  /**
   * Each named getter is a fixed index into the icon cache, so repeated calls return the identical
   * XImage object and getXImage runs only for the first of them.
   */
  public final XImage getWebImage() { return getImage(IMAGE_WEB); };
  public final XImage getNoImage() { return  getImage(IMAGE_NO); }
  public final XImage getYesImage() { return  getImage(IMAGE_YES); }
  public final XImage getAboutImage() { return  getImage(IMAGE_ICON); }
  public final XImage getXoImage() { return  getImage(IMAGE_XO); }
  public final XImage getImageHex() { return  getImage(IMAGE_HEX); }

  public final XImage getItemWait() { return  getImage(IMAGE_WAIT); }
  public final XImage getItemImage() { return  getImage(IMAGE_ITEM); }
  /**
   * The boolean chooses between two separate cache slots: IMAGE_FOLDER_OPN (4) when true and
   * IMAGE_FOLDER (3) when false.
   */
  public final XImage getFolderImage(boolean open) { return  getImage(open ? IMAGE_FOLDER_OPN : IMAGE_FOLDER); }
  public final XImage getUp() { return  getImage(UP); };
  public final XImage getDown() { return  getImage(DOWN); };
  public final XImage getLeft() { return  getImage(TO_LEFT); };
  public final XImage getRight() { return  getImage(RIGHT); };
  public final XImage getCancelImage() { return  getImage(IMAGE_CANCEL); }
  public final XImage getExitImage() { return  getImage(IMAGE_EXIT); }
  public final XImage getBackImage() { return  getImage(IMAGE_BACK); }

  /**
   * Fills a stone picture for one mark code, stone type and set_id, where set_id is the calling
   * ImageSet's size and style mask. ImageSet.get calls it once per mark per set and caches the
   * result.
   */
  public abstract void getStoneImage(XImage img, int player_no, int player_type_id, int set_id);

  public final XImage getImageSoldier() { return getImage(SOLDIER); }
  public final XImage getImageMuskeeters() { return getImage(MUSKETEERS); }
  public final XImage getImageCat() { return getImage(CAT); }
  public final XImage getImageDog() { return getImage(DOG); }
  public final XImage getImageFox() { return getImage(FOX); }
  public final XImage getImageGoose() { return getImage(GOOSE); }

  public final XImage getImageTarget() { return getImage(IMAGE_TARGET); }

  public final XImage getImageBook() { return getImage(IMAGE_BOOK); }
  public final XImage getImageMove() { return getImage(IMAGE_MOVE); }

  public final XImage getOrientationImage() { return getImage(ORIENTATION); }
  public final XImage getPortraitImage() { return getImage(PORTRAIT); }
  public final XImage getLandscapeImage() { return getImage(LANDSCAPE); }
  public final XImage getLargeImage() { return getImage(LARGE); }
  public final XImage getSmallImage() { return getImage(SMALL); }

  public final XImage getFromTopToDown() { return getImage(FROM_TOP); }
  public final XImage getFromDownToTop() { return getImage(FROM_DOWN); }

  public final XImage getTalkImage() { return getImage(TALK); }
  public final XImage getManImage() { return getImage(MAN); }
  public final XImage getComputerImage() { return getImage(COMPUTER); }

  public final XImage getFaceWin() { return getImage(FACE_WIN); }
  public final XImage getFaceLose() { return getImage(FACE_LOSE); }
  public final XImage getFirst() { return getImage(FIRST); }
  public final XImage getFirstDisable() { return getImage(FIRST_DISABLE); }
  public final XImage getPrev() { return getImage(PREV); }
  public final XImage getPrevDisable() { return getImage(PREV_DISABLE); }
  public final XImage getBack() { return getImage(BACK); }
  public final XImage getNext() { return getImage(NEXT); }
  public final XImage getNextDisable() { return getImage(NEXT_DISABLE); }
  public final XImage getLast() { return getImage(LAST); }
  public final XImage getLastDisable() { return getImage(LAST_DISABLE); }

  public final XImage getWhy() { return getImage(WHY); }
  public final XImage getAdvise() { return getImage(ADVISE); }

  public final XImage getRestart() { return getImage(RESTART); }
  public final XImage getSummary() { return getImage(SUMMARY); }
  public final XImage getSave() { return getImage(SAVE); }
  public final XImage getDelete() { return getImage(DELETE); }

  /**
   * The three mine sizes are separate icon slots picked by the caller, unlike stones, whose size
   * is chosen by the fallback in the five-argument getImage.
   */
  public final XImage getMine() { return getImage(MINE); }
  public final XImage getMineSmall() { return getImage(MINE_SMALL); }
  public final XImage getMineTiny() { return getImage(MINE_TINY); }

  public final XImage getFlag() { return getImage(FLAG); }
  public final XImage getFlagRs() { return getImage(FLAG_RS); }
  public final XImage getFlagUk() { return getImage(FLAG_UK); }
  public final XImage getDefault() { return getImage(DEFAULT); }
  public final XImage getRandom() { return getImage(RANDOM); }
  public final XImage getRestore() { return getImage(RESTORE); }

  public final XImage getUpdate() { return getImage(UPDATE); }
  public final XImage getClear() { return getImage(CLEAR); }

  public final XImage getChangePlayer() { return getImage(CHANGE_PLAYER); }

  public final XImage getBoardSize() { return getImage(BOARD_SIZE); }
  public final XImage getJumpBlock() { return getImage(JUMP_BLOCK); }
  public final XImage getJumpStone() { return getImage(JUMP_STONE); }
  public final XImage getJumpFree() { return getImage(JUMP_FREE); }
  public final XImage getRules() { return getImage(RULES); }

  public final XImage getBlock() { return getImage(BLOCK); }

  public final XImage getAGomoku() { return getImage(A_GOMOKU); }
  public final XImage getTGomoku() { return getImage(T_GOMOKU); }
  public final XImage getGGomoku() { return getImage(G_GOMOKU); }

  public final XImage getLevel() { return getImage(LEVEL); }
  public final XImage getCross() { return getImage(CROSS); }
  public final XImage getPlus() { return getImage(PLUS); }
  public final XImage getFirePlace() { return getImage(FIREPLACE); }
  public final XImage getPyramid() { return getImage(PYRAMID); }
  public final XImage getArrow() { return getImage(ARROW); }
  public final XImage getDoubleArrow() { return getImage(DOUBLE_ARROW); }
  public final XImage getDiamond() { return getImage(DIAMOND); }
  public final XImage getSolitaire() { return getImage(SOLITAIRE); }

  public final XImage getLoaClassic() { return getImage(LOA_CLASSIC); }
  public final XImage getLoaScrEggs() { return getImage(SCRAMBLED_EGGS); }
  public final XImage getDeath() { return getImage(DEATH); }
  public final XImage getSetup() { return getImage(SETUP); }
  public final XImage getFirstOnTop() { return getImage(ABL_FRST_TOP); }
  public final XImage getAblStpClassic() { return getImage(ABL_CLASSIC); }
  public final XImage getAblStpBelgian() { return getImage(ABL_BELGIAN); }
  public final XImage getAblStpGerman() { return getImage(ABL_GERMAN); }
  public final XImage getAblStpDutch() { return getImage(ABL_DUTCH); }
  public final XImage getAblStpFaceFace() { return getImage(ABL_FACE_FACE); }
  public final XImage getAblStpFujiama() { return getImage(ABL_FUJIAMA); }
  public final XImage getAblStpWall() { return getImage(ABL_WALL); }
  public final XImage getAblStpSwiss() { return getImage(ABL_SWISS); }
  public final XImage getAblStpSnake() { return getImage(ABL_SNAKE); }
  public final XImage getAblStpSnake2() { return getImage(ABL_SNAKE_2); }

  public final XImage getSingleMove() { return getImage(SINGLE_MOVE); }
  public final XImage getDoubleMove() { return getImage(DOUBLE_MOVE); }
  public final XImage getEngine() { return getImage(ENGINE); }
  public final XImage getSpeak() { return getImage(SPEAK); }
  public final XImage getStop() { return getImage(STOP); }
  public final XImage getUndo() { return getImage(UNDO); }

  public final XImage getSokobanMan() { return getImage(SOKOBAN_MAN); }
  public final XImage getSokobanManSmall() { return getImage(SOKOBAN_MANSM); }
  public final XImage getSokobanManLarge() { return getImage(SOKOBAN_MANLR); }

  public final XImage getTreasure() { return getImage(TREAUSURE); }
  public final XImage getTreasureSmall() { return getImage(TREAUSURE_SM); }
  public final XImage getTreasureLarge() { return getImage(TREAUSURE_LR); }

  public final XImage getInfo() { return getImage(INFO); }
  public final XImage getWarning() { return getImage(WARNING); }
  public final XImage getQuote() { return getImage(QUOTE); }

  public final XImage getTips() { return getImage(ImageStones.TIPS); }

  public final XImage getGesture() { return getImage(ImageStones.GESTURE); }

  public final XImage getPillarsHercules() { return getImage(ImageStones.PILLARS_OF_HERCULES); }
  public final XImage getTrident() { return getImage(ImageStones.TRIDENT); }
  public final XImage getStairts() { return getImage(ImageStones.STAIRS); }
  public final XImage getBallInColumns() { return getImage(ImageStones.BALL_IN_COLUMNS); }

  public final XImage getPlant() { return getImage(ImageStones.PLANT); }
  public final XImage getDamaClassic() { return getImage(ImageStones.DAMA_CLASSIC); }

  public final XImage getWoodLight() { return getImage(ImageStones.WOOD_LIGHT); }
  public final XImage getWoodDark() { return getImage(ImageStones.WOOD_DARK); }
  public final XImage getWoodBorder() { return getImage(ImageStones.WOOD_BORDER); }

  public final XImage getBlueLight() { return getImage(ImageStones.BLUE_LIGHT); }
  public final XImage getBlueDark() { return getImage(ImageStones.BLUE_DARK); }
  public final XImage getBlueBorder() { return getImage(ImageStones.BLUE_BORDER); }

  public final XImage getGreenLight() { return getImage(ImageStones.GREEN_LIGHT); }
  public final XImage getGreenDark() { return getImage(ImageStones.GREEN_DARK); }
  public final XImage getGreenBorder() { return getImage(ImageStones.GREEN_BORDER); }

  public final XImage getSnowLight() { return getImage(ImageStones.SNOW_LIGHT); }
  public final XImage getSnowDark() { return getImage(ImageStones.SNOW_DARK); }
  public final XImage getSnowBorder() { return getImage(ImageStones.SNOW_BORDER); }

  public final XImage getDesertLight() { return getImage(ImageStones.DESERT_LIGHT); }
  public final XImage getDesertDark() { return getImage(ImageStones.DESERT_DARK); }
  public final XImage getDesertBorder() { return getImage(ImageStones.DESERT_BORDER); }

  /**
   * Maps index 0 to 4 onto IMAGE_MIN0_5 through IMAGE_MIN5 (slots 16 to 20). Every other value,
   * including negatives and anything above 4, gives IMAGE_MIN10 (slot 21). For example, index 3
   * returns slot 19.
   */
  public final XImage getImageMin(int index) {
    return (index==0 ? getImage(IMAGE_MIN0_5): index==1 ? getImage(IMAGE_MIN1): index==2 ? getImage(IMAGE_MIN1_5): index==3 ? getImage(IMAGE_MIN2): index==4 ? getImage(IMAGE_MIN5): getImage(IMAGE_MIN10));
  }

  /**
   * Index 0 to 14 returns IMAGE_N1 to IMAGE_N15, i.e. slot index + 22, so index 9 gives slot 31
   * (IMAGE_N10). Any other index, negative or above 14, returns the IMAGE_N5 slot (26), the same
   * picture as index 4.
   */
  public final XImage getImageN(int index) {
    return (index==0 ? getImage(IMAGE_N1): index==1 ? getImage(IMAGE_N2): index==2 ? getImage(IMAGE_N3): index==3 ? getImage(IMAGE_N4): index==4 ? getImage(IMAGE_N5): index==5 ? getImage(IMAGE_N6): index==6 ? getImage(IMAGE_N7): index==7 ? getImage(IMAGE_N8): index==8 ? getImage(IMAGE_N9): index==9 ? getImage(IMAGE_N10): index==10 ? getImage(IMAGE_N11): index==11 ? getImage(IMAGE_N12): index==12 ? getImage(IMAGE_N13): index==13 ? getImage(IMAGE_N14): index==14 ? getImage(IMAGE_N15): getImage(IMAGE_N5));
  }

  /**
   * The no-argument form returns IMAGE_DICE0 (slot 37), which the two-argument form never selects.
   */
  public final XImage getDice() { return getImage(IMAGE_DICE0); }

  /**
   * Values 1 to 5 select their own face, and any other value, including 0, 6 or a negative, falls
   * through to face 6. For faces 1 to 6, active true picks slot 37 + value and false picks the _DS
   * slot 43 + value, so value 2 inactive gives slot 45.
   */
  public final XImage getDice(int value, boolean active) {
    return (value == 1 ? (active ? getImage(IMAGE_DICE1) : getImage(IMAGE_DICE1_DS)) : value == 2 ? (active ? getImage(IMAGE_DICE2) : getImage(IMAGE_DICE2_DS)) : value == 3 ? (active ? getImage(IMAGE_DICE3) : getImage(IMAGE_DICE3_DS)) : value == 4 ? (active ? getImage(IMAGE_DICE4) : getImage(IMAGE_DICE4_DS)) : value == 5 ? (active ? getImage(IMAGE_DICE5) : getImage(IMAGE_DICE5_DS)) : (active ? getImage(IMAGE_DICE6) : getImage(IMAGE_DICE6_DS)));
  }

  /**
   * Index 0 to 3 gives the sea, desert, forest and snow images (slots 54 to 57). Any other index
   * gives the wood image (slot 58).
   */
  public final XImage getImageScheme(int index) {
    return (index == 0 ? getImage(IMAGE_SEA) : index == 1 ? getImage(IMAGE_DESERT) : index == 2 ? getImage(IMAGE_FOREST) : index == 3 ? getImage(IMAGE_SNOW) : getImage(IMAGE_WOOD));
  }

  /**
   * MAN_PARTNER and PARTNER_MAN both map to the MAN_MAN slot (67). Any other value, null included,
   * makes every comparison false and returns null, so callers must cope with a missing image.
   */
  public final XImage getImagePlayers(GAME_PLAYERS players) {
    return (players == GAME_PLAYERS.COMPUTER_MAN ? getImage(COMPUTER_MAN) : players == GAME_PLAYERS.MAN_COMPUTER ? getImage(MAN_COMPUTER) : players == GAME_PLAYERS.MAN_PARTNER ? getImage(MAN_MAN) : players == GAME_PLAYERS.PARTNER_MAN ? getImage(MAN_MAN) : players == GAME_PLAYERS.COMPUTER_COMPUTER ? getImage(COMPUTER_COMPUTER) : null);
  }

  /**
   * Reads the shared Engine's winner and loser codes, chars such as 'M', 'C', 'X' and 'O', and
   * returns either a player icon or the tiny winning stone.
   */
  public final XImage getWinnerImage() {
    Engine engine = Engine.getEngine();
    // The tests run in this order. Both codes 'M' returns the winner's stone rather than the MAN
    // icon, and a solitaire game also returns the stone. After that, winner 'C' gives COMPUTER,
    // 'M' gives MAN, 'X' or 'O' gives the stone, and any other code gives null. So win 'C' with
    // loser 'M' shows COMPUTER, while win 'M' with loser 'M' shows the stone.
    return (engine.m_player_win == 'M' && engine.m_player_loser == 'M' ? getWinnerStone() : Engine.getEngine().getGame().isSolitaireGame() ? getWinnerStone() : engine.m_player_win == 'C' ? getImage(COMPUTER) : engine.m_player_win == 'M' ? getImage(MAN) : engine.m_player_win == 'X' ? getWinnerStone() : engine.m_player_win == 'O' ? getWinnerStone() : null);
  }

  /**
   * Mirrors getWinnerImage for the losing side, using the tiny losing stone in place of the
   * winning one.
   */
  public final XImage getLoserImage() {
    Engine engine = Engine.getEngine();
    // The tests run in this order. Both codes 'M' gives the loser's stone. Otherwise loser 'C' or
    // 'M' picks the COMPUTER or MAN icon. The last two tests read m_player_win and return the
    // losing stone when it is 'X' or 'O'. Anything else returns null.
    return (engine.m_player_win == 'M' && engine.m_player_loser == 'M' ? getLoserStone() : engine.m_player_loser == 'C' ? getImage(COMPUTER) : engine.m_player_loser == 'M' ? getImage(MAN) : engine.m_player_win == 'X' ? getLoserStone() : engine.m_player_win == 'O' ? getLoserStone() : null);
  }

  /**
   * Returns the tiny stone for mark i in the stone type the current game displays. Because no
   * style bit is set, a mark outside ImageSet.get's four codes reaches the plain tiny lookup and
   * yields null.
   */
  public final XImage getPlayerStone(int i) {
    Engine engine = Engine.getEngine();
    return getImage(i, engine.getGame().m_typeForStoneToView, ImageStones.TINY_SET);
  }

  /**
   * Uses m_stone_winner directly as the mark code, so it must hold one of ImageSet.get's codes to
   * produce a non-null stone.
   */
  public final XImage getWinnerStone() {
    Engine engine = Engine.getEngine();
    return getImage(engine.m_stone_winner, engine.getGame().m_typeForStoneToView, ImageStones.TINY_SET);
  }

  /**
   * Any m_stone_winner other than 0 yields mark 0 for the loser, so only a winner of exactly 0
   * produces mark 1.
   */
  public final XImage getLoserStone() {
    Engine engine = Engine.getEngine();
    // the loser holds the other stone (0 = X, 1 = O)
    return getImage((engine.m_stone_winner == 0 ? 1 : 0), engine.getGame().m_typeForStoneToView, ImageStones.TINY_SET);
  }

  /**
   * Passes 10000 for both bounds, so for a valid mark code any stone up to 10000 in each dimension
   * is accepted at the first size level tried.
   */
  public final XImage getImage(int player_no, int player_type_id, int set_id) {
    return getImage(player_no, player_type_id, set_id, 10000, 10000);
  }

  /**
   * Looks up a stone by mark, type and set_id mask, starting at the largest size bit present and
   * moving to smaller sizes until a picture fits within width by height. At each size level, only
   * one style array is read: STYLE2 beats STYLE1, which beats plain. Example: set_id = LARGE_SET |
   * STYLE1_SET = 24 with bounds 32 by 32. If the large style-1 stone is 64 wide, set_id becomes
   * 25. If the normal one is 48 wide, set_id becomes 27, and a 32-wide small one is returned.
   */
  public final XImage getImage(int player_no, int player_type_id, int set_id, int width, int height) {
    XImage img = null;

    // With DEFAULT_SET (128) present, the size cascade is skipped entirely and the normal-size
    // block at the end answers, ignoring width and height.
    if ((set_id & ImageStones.DEFAULT_SET) == 0) {
      if ((set_id & ImageStones.LARGE_SET) != 0) {
        // Larges
        if ((set_id & ImageStones.STYLE2_SET) != 0) {
          img = m_stoneImagesLarge_style2[player_type_id].get(player_no, player_type_id);
          // ImageSet.get returns null only for mark codes other than 0, 1, 6 and 7, so for valid
          // marks this test reduces to the size bound.
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else
        if ((set_id & ImageStones.STYLE1_SET) != 0) {
          img = m_stoneImagesLarge_style1[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else {
          img = m_stoneImagesLarge[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        }
        // Adding NORMAL_SET makes the next block run even if the caller asked only for large. If
        // NORMAL_SET was already present, the OR changes nothing.
        set_id |= ImageStones.NORMAL_SET;
      }

      // Reached either from a direct NORMAL_SET request or after the large stone was null or too
      // big.
      if ((set_id & ImageStones.NORMAL_SET) != 0) {
        // Normal
        if ((set_id & ImageStones.STYLE2_SET) != 0) {
          img = m_stoneImages_style2[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else
        if ((set_id & ImageStones.STYLE1_SET) != 0) {
          img = m_stoneImages_style1[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else {
          img = m_stoneImages[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        }
        // Same step down: a normal stone that exceeds the bounds hands over to the small arrays.
        set_id |= ImageStones.SMALL_SET;
      }

      if ((set_id & ImageStones.SMALL_SET) != 0) {
        // Smalls
        if ((set_id & ImageStones.STYLE2_SET) != 0) {
          img = m_stoneImagesSmall_style2[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else
        if ((set_id & ImageStones.STYLE1_SET) != 0) {
          img = m_stoneImagesSmall_style1[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        } else {
          img = m_stoneImagesSmall[player_type_id].get(player_no, player_type_id);
          if (img != null && img.getWidth() <= width && img.getHeight() <= height) return img;
        }
        // Steps down to tiny, the last size level.
        set_id |= ImageStones.TINY_SET;
      }

      // Tiny is the floor, so no size test is made here, and whatever is found is returned even if
      // it is wider or taller than the bounds. Unlike the larger levels, this one tries several
      // styles: STYLE2, then STYLE1 if that bit is also set, then plain.
      if ((set_id & ImageStones.TINY_SET) != 0) {
        if ((set_id & ImageStones.STYLE2_SET) != 0) {
          img = m_stoneImagesTiny_style2[player_type_id].get(player_no, player_type_id);
          // Because ImageSet.get caches a non-null XImage for every valid mark, a valid mark with
          // STYLE2 set always returns the style-2 tiny stone here.
          if (img != null) return img;
        }

        if ((set_id & ImageStones.STYLE1_SET) != 0) {
          img = m_stoneImagesTiny_style1[player_type_id].get(player_no, player_type_id);
          if (img != null) return img;
        }

        // Tiny
        img = m_stoneImagesTiny[player_type_id].get(player_no, player_type_id);
        // This result is null when player_no is not one of the four mark codes.
        return img;
      }
    }

    // Reached when DEFAULT_SET is set or when set_id holds no size bit at all, for example 0 or
    // STYLE1_SET alone. Only the normal-size arrays are consulted, and the bounds are not checked.
    if ((set_id & ImageStones.STYLE2_SET) != 0) {
      img = m_stoneImages_style2[player_type_id].get(player_no, player_type_id);
      if (img != null) return img;
    }

    if ((set_id & ImageStones.STYLE1_SET) != 0) {
      img = m_stoneImages_style1[player_type_id].get(player_no, player_type_id);
      if (img != null) return img;
    }

    // The final choice is the plain normal stone, or null for an unknown mark code.
    return m_stoneImages[player_type_id].get(player_no, player_type_id);
  }

  /**
   * Twelve caches, one per size and style pairing, each holding 30 ImageSet entries indexed by
   * stone type. The three normal-size arrays also serve the DEFAULT_SET path.
   */
  private ImageSet[] m_stoneImages = new ImageSet[30];
  private ImageSet[] m_stoneImagesSmall = new ImageSet[30];
  private ImageSet[] m_stoneImagesTiny = new ImageSet[30];
  private ImageSet[] m_stoneImagesLarge = new ImageSet[30];

  private ImageSet[] m_stoneImages_style1 = new ImageSet[30];
  private ImageSet[] m_stoneImagesSmall_style1 = new ImageSet[30];
  private ImageSet[] m_stoneImagesTiny_style1 = new ImageSet[30];
  private ImageSet[] m_stoneImagesLarge_style1 = new ImageSet[30];

  private ImageSet[] m_stoneImages_style2 = new ImageSet[30];
  private ImageSet[] m_stoneImagesSmall_style2 = new ImageSet[30];
  private ImageSet[] m_stoneImagesTiny_style2 = new ImageSet[30];
  private ImageSet[] m_stoneImagesLarge_style2 = new ImageSet[30];

  /**
   * Inner, non-static class, so each set calls the enclosing instance's getStoneImage. One set
   * holds up to four lazily loaded stones for one size and style mask.
   */
  class ImageSet {
    /**
     * Size and style bits, passed unchanged as set_id to getStoneImage.
     */
    int m_setIndex;
    /**
     * Cached stones for marks 0 and 1, null until first requested.
     */
    XImage m_stoneImagesX;
    XImage m_stoneImagesO;

    /**
     * Cached stones for marks 6 and 7, null until first requested.
     */
    XImage m_stoneImagesX_KILLED;
    XImage m_stoneImagesO_KILLED;

    ImageSet(int setIndex) {
      m_setIndex = setIndex;
    }

    // player_no: 0 = X, 1 = O, 6 = killed X, 7 = killed O
    XImage get(int player_no, int player_type_id) {
      if (player_no == 0) {
        if (m_stoneImagesX == null) { // loaded on first use
          // The new object is stored before the subclass fills it. From then on the slot is
          // non-null and getStoneImage is not called again for this mark, even if it left the
          // image empty or threw.
          m_stoneImagesX = new XImage();
          getStoneImage(m_stoneImagesX,  player_no, player_type_id, m_setIndex);
        }
        return m_stoneImagesX;
      }
      if (player_no == 1) {
        if (m_stoneImagesO == null) { // loaded on first use
          m_stoneImagesO = new XImage();
          getStoneImage(m_stoneImagesO,  player_no, player_type_id, m_setIndex);
        }
        return m_stoneImagesO;
      }
      if (player_no == 7) {
        if (m_stoneImagesO_KILLED == null) { // loaded on first use
          m_stoneImagesO_KILLED = new XImage();
          getStoneImage(m_stoneImagesO_KILLED,  player_no, player_type_id, m_setIndex);
        }
        return m_stoneImagesO_KILLED;
      }
      if (player_no == 6) {
        if (m_stoneImagesX_KILLED == null) { // loaded on first use
          m_stoneImagesX_KILLED = new XImage();
          getStoneImage(m_stoneImagesX_KILLED,  player_no, player_type_id, m_setIndex);
        }
        return m_stoneImagesX_KILLED;
      }
      // Any other mark code returns null and caches nothing, and the size cascade treats that like
      // a missing stone.
      return null;
    }
  }

  /**
   * Size and style bits combine by OR into one set_id: size bits 1, 2, 4 and 8 and style bits 16
   * and 32, so NORMAL_SET | STYLE2_SET is 33. More than one size bit may be set, and the cascade
   * starts from the largest one present.
   */
  public static final int NORMAL_SET = 1;
  public static final int SMALL_SET = 2;
  public static final int TINY_SET = 4;
  public static final int LARGE_SET = 8;
  public static final int STYLE1_SET = 16;
  public static final int STYLE2_SET = 32;
  /**
   * Bit 128 selects the normal-size lookup with no bounds check, whatever size bits accompany it.
   */
  public static final int DEFAULT_SET = 128;

  /**
   * Icon indices into the getImage(int) cache, handed to the subclass's getXImage. Each must be
   * distinct and below LAST_IMAGE, since each one names its own slot.
   */
  protected static final int IMAGE_BACK = 1;
  protected static final int IMAGE_ITEM = 2;
  protected static final int IMAGE_FOLDER = 3;
  protected static final int IMAGE_FOLDER_OPN = 4;
  protected static final int IMAGE_CANCEL = 5;
  protected static final int IMAGE_EXIT = 6;
  protected static final int IMAGE_WAIT = 7;
  protected static final int IMAGE_XO = 8;
  protected static final int IMAGE_ICON = 9;
  protected static final int IMAGE_YES = 10;
  protected static final int IMAGE_NO = 11;
  protected static final int IMAGE_WEB = 12;
  protected static final int IMAGE_TARGET = 13;
  protected static final int IMAGE_BOOK = 14;
  protected static final int IMAGE_MOVE = 15;
  /**
   * Slots 16 to 21, chosen by getImageMin.
   */
  protected static final int IMAGE_MIN0_5 = 16;
  protected static final int IMAGE_MIN1 = 17;
  protected static final int IMAGE_MIN1_5 = 18;
  protected static final int IMAGE_MIN2 = 19;
  protected static final int IMAGE_MIN5 = 20;
  protected static final int IMAGE_MIN10 = 21;
  /**
   * Slots 22 to 36 are consecutive, which is why getImageN's index maps to slot index + 22.
   */
  protected static final int IMAGE_N1 = 22;
  protected static final int IMAGE_N2 = 23;
  protected static final int IMAGE_N3 = 24;
  protected static final int IMAGE_N4 = 25;
  protected static final int IMAGE_N5 = 26;
  protected static final int IMAGE_N6 = 27;
  protected static final int IMAGE_N7 = 28;
  protected static final int IMAGE_N8 = 29;
  protected static final int IMAGE_N9 = 30;
  protected static final int IMAGE_N10 = 31;
  protected static final int IMAGE_N11 = 32;
  protected static final int IMAGE_N12 = 33;
  protected static final int IMAGE_N13 = 34;
  protected static final int IMAGE_N14 = 35;
  protected static final int IMAGE_N15 = 36;

  /**
   * The rest of the table is built by offsets. IMAGE_DICE0 = 37 follows IMAGE_N15 = 36, and faces
   * 1 to 6 take slots 38 to 43.
   */
  protected static final int IMAGE_DICE0 = 37;
  protected static final int IMAGE_DICE1 = IMAGE_DICE0 + 1;
  protected static final int IMAGE_DICE2 = IMAGE_DICE0 + 2;
  protected static final int IMAGE_DICE3 = IMAGE_DICE0 + 3;
  protected static final int IMAGE_DICE4 = IMAGE_DICE0 + 4;
  protected static final int IMAGE_DICE5 = IMAGE_DICE0 + 5;
  protected static final int IMAGE_DICE6 = IMAGE_DICE0 + 6;

  /**
   * Inactive faces take slots 44 to 49, each 6 above its active face.
   */
  protected static final int IMAGE_DICE1_DS = IMAGE_DICE0 + 7;
  protected static final int IMAGE_DICE2_DS = IMAGE_DICE0 + 8;
  protected static final int IMAGE_DICE3_DS = IMAGE_DICE0 + 9;
  protected static final int IMAGE_DICE4_DS = IMAGE_DICE0 + 10;
  protected static final int IMAGE_DICE5_DS = IMAGE_DICE0 + 11;
  protected static final int IMAGE_DICE6_DS = IMAGE_DICE0 + 12;

  /**
   * Arrow icons take slots 50 to 53.
   */
  protected static final int UP = IMAGE_DICE0 + 13;
  protected static final int DOWN = IMAGE_DICE0 + 14;
  protected static final int TO_LEFT = IMAGE_DICE0 + 15;
  protected static final int RIGHT = IMAGE_DICE0 + 16;

  /**
   * Scheme images take slots 54 to 58, in getImageScheme's index order.
   */
  protected static final int IMAGE_SEA = IMAGE_DICE0 + 17;
  protected static final int IMAGE_DESERT = IMAGE_DICE0 + 18;
  protected static final int IMAGE_FOREST = IMAGE_DICE0 + 19;
  protected static final int IMAGE_SNOW = IMAGE_DICE0 + 20;
  protected static final int IMAGE_WOOD = IMAGE_DICE0 + 21;

  protected static final int MUSKETEERS = IMAGE_DICE0 + 22;
  protected static final int SOLDIER = IMAGE_DICE0 + 23;
  protected static final int CAT = IMAGE_DICE0 + 24;
  protected static final int DOG = IMAGE_DICE0 + 25;
  protected static final int FOX = IMAGE_DICE0 + 26;
  protected static final int GOOSE = IMAGE_DICE0 + 27;

  /**
   * COMPUTER (65) and MAN (66) also serve as player icons in getWinnerImage and getLoserImage.
   */
  protected static final int COMPUTER = IMAGE_DICE0 + 28;
  protected static final int MAN = IMAGE_DICE0 + 29;

  /**
   * Slots 67 to 70, chosen by getImagePlayers.
   */
  protected static final int MAN_MAN = IMAGE_DICE0 + 30;
  protected static final int MAN_COMPUTER = IMAGE_DICE0 + 31;
  protected static final int COMPUTER_MAN = IMAGE_DICE0 + 32;
  protected static final int COMPUTER_COMPUTER = IMAGE_DICE0 + 33;

  /**
   * IMAGE_HEX = 37 + 34 = 71 is the base for the second run of offsets, so each constant below
   * sits at 71 plus its offset.
   */
  protected static final int IMAGE_HEX = IMAGE_DICE0 + 34;

  protected static final  int ORIENTATION = IMAGE_HEX + 1;
  protected static final int PORTRAIT = IMAGE_HEX + 2;
  protected static final int LANDSCAPE = IMAGE_HEX + 3;
  protected static final int LARGE = IMAGE_HEX + 4;
  protected static final int SMALL = IMAGE_HEX + 5;

  protected static final int FROM_TOP = IMAGE_HEX + 6;
  protected static final int FROM_DOWN = IMAGE_HEX + 7;

  protected static final int TALK = IMAGE_HEX + 8;

  protected static final int FACE_WIN = IMAGE_HEX + 9;
  protected static final int FACE_LOSE = IMAGE_HEX + 10;
  protected static final int WHY = IMAGE_HEX + 11;
  protected static final int ADVISE = IMAGE_HEX + 12;

  protected static final int FIRST = IMAGE_HEX + 13;
  protected static final int FIRST_DISABLE = IMAGE_HEX + 14;
  protected static final int BACK = IMAGE_HEX + 15;
  protected static final int NEXT = IMAGE_HEX + 16;
  protected static final int NEXT_DISABLE = IMAGE_HEX + 17;
  protected static final int LAST = IMAGE_HEX + 18;
  protected static final int LAST_DISABLE = IMAGE_HEX + 19;
  protected static final int PREV = IMAGE_HEX + 20;
  protected static final int PREV_DISABLE = IMAGE_HEX + 21;

  protected static final int RESTART = IMAGE_HEX + 22;
  protected static final int SUMMARY = IMAGE_HEX + 23;
  protected static final int SAVE = IMAGE_HEX + 24;
  protected static final int DELETE = IMAGE_HEX + 25;

  protected static final int MINE = IMAGE_HEX + 26;
  protected static final int MINE_SMALL = IMAGE_HEX + 27;
  protected static final int MINE_TINY = IMAGE_HEX + 28;

  protected static final int FLAG = IMAGE_HEX + 29;
  protected static final int FLAG_RS = IMAGE_HEX + 30;
  protected static final int FLAG_UK = IMAGE_HEX + 31;

  protected static final int DEFAULT = IMAGE_HEX + 32;
  protected static final int RANDOM = IMAGE_HEX + 33;
  protected static final int RESTORE = IMAGE_HEX + 34;
  protected static final int UPDATE = IMAGE_HEX + 35;
  protected static final int CLEAR = IMAGE_HEX + 36;
  protected static final int CHANGE_PLAYER = IMAGE_HEX + 37;
  protected static final int BOARD_SIZE = IMAGE_HEX + 38;

  protected static final int JUMP_BLOCK = IMAGE_HEX + 39;
  protected static final int JUMP_STONE = IMAGE_HEX + 40;
  protected static final int JUMP_FREE = IMAGE_HEX + 41;
  protected static final int RULES = IMAGE_HEX + 42;

  protected static final int BLOCK = IMAGE_HEX + 43;

  protected static final int A_GOMOKU = IMAGE_HEX + 44;
  protected static final int T_GOMOKU = IMAGE_HEX + 45;
  protected static final int G_GOMOKU = IMAGE_HEX + 46;

  protected static final int LEVEL = IMAGE_HEX + 47;
  protected static final int CROSS = IMAGE_HEX + 48;
  protected static final int PLUS = IMAGE_HEX + 49;
  protected static final int FIREPLACE = IMAGE_HEX + 50;
  protected static final int PYRAMID = IMAGE_HEX + 51;
  protected static final int ARROW = IMAGE_HEX + 52;
  protected static final int DOUBLE_ARROW = IMAGE_HEX + 53;
  protected static final int DIAMOND = IMAGE_HEX + 54;
  protected static final int SOLITAIRE = IMAGE_HEX + 55;

  protected static final int LOA_CLASSIC = IMAGE_HEX + 56;
  protected static final int SCRAMBLED_EGGS = IMAGE_HEX + 57;
  protected static final int DEATH = IMAGE_HEX + 58;
  protected static final int SETUP = IMAGE_HEX + 59;
  protected static final int ABL_FRST_TOP = IMAGE_HEX + 60;

  protected static final int ABL_CLASSIC = IMAGE_HEX + 61;
  protected static final int ABL_BELGIAN = IMAGE_HEX + 62;
  protected static final int ABL_DUTCH = IMAGE_HEX + 63;
  protected static final int ABL_FACE_FACE = IMAGE_HEX + 64;
  protected static final int ABL_FUJIAMA = IMAGE_HEX + 65;
  protected static final int ABL_GERMAN = IMAGE_HEX + 66;
  protected static final int ABL_SNAKE = IMAGE_HEX + 67;
  protected static final int ABL_SNAKE_2 = IMAGE_HEX + 68;
  protected static final int ABL_SWISS = IMAGE_HEX + 69;
  protected static final int ABL_WALL = IMAGE_HEX + 70;

  protected static final int SINGLE_MOVE = IMAGE_HEX + 71;
  protected static final int DOUBLE_MOVE = IMAGE_HEX + 72;
  protected static final int ENGINE = IMAGE_HEX + 73;
  protected static final int SPEAK = IMAGE_HEX + 74;
  protected static final int STOP = IMAGE_HEX + 75;
  protected static final int UNDO = IMAGE_HEX + 76;

  protected static final int SOKOBAN_MAN = IMAGE_HEX + 77;
  protected static final int SOKOBAN_MANSM = IMAGE_HEX + 78;
  protected static final int SOKOBAN_MANLR = IMAGE_HEX + 79;

  protected static final int TREAUSURE = IMAGE_HEX + 80;
  protected static final int TREAUSURE_SM = IMAGE_HEX + 81;
  protected static final int TREAUSURE_LR = IMAGE_HEX + 82;

  protected static final int INFO = IMAGE_HEX + 83;
  protected static final int WARNING = IMAGE_HEX + 84;
  protected static final int QUOTE = IMAGE_HEX + 85;

  protected static final int TIPS = IMAGE_HEX + 86;

  protected static final int GESTURE = IMAGE_HEX + 87;

  protected static final int PILLARS_OF_HERCULES = IMAGE_HEX + 88;
  protected static final int TRIDENT = IMAGE_HEX + 89;
  protected static final int STAIRS = IMAGE_HEX + 90;
  protected static final int BALL_IN_COLUMNS = IMAGE_HEX + 91;

  protected static final int PLANT = IMAGE_HEX + 92;
  protected static final int DAMA_CLASSIC = IMAGE_HEX + 93;

  /**
   * Board colour groups, each with light, dark and border, fill slots 165 to 179.
   */
  protected static final int WOOD_LIGHT = IMAGE_HEX + 94;
  protected static final int WOOD_DARK = IMAGE_HEX + 95;
  protected static final int WOOD_BORDER = IMAGE_HEX + 96;

  protected static final int BLUE_LIGHT = IMAGE_HEX + 97;
  protected static final int BLUE_DARK = IMAGE_HEX + 98;
  protected static final int BLUE_BORDER = IMAGE_HEX + 99;

  protected static final int GREEN_LIGHT = IMAGE_HEX + 100;
  protected static final int GREEN_DARK = IMAGE_HEX + 101;
  protected static final int GREEN_BORDER = IMAGE_HEX + 102;

  protected static final int SNOW_LIGHT = IMAGE_HEX + 103;
  protected static final int SNOW_DARK = IMAGE_HEX + 104;
  protected static final int SNOW_BORDER = IMAGE_HEX + 105;

  protected static final int DESERT_LIGHT = IMAGE_HEX + 106;
  protected static final int DESERT_DARK = IMAGE_HEX + 107;
  protected static final int DESERT_BORDER = IMAGE_HEX + 108;

  /**
   * IMAGE_HEX + 109 = 180, one past the highest index (DESERT_BORDER = 179). It sizes m_image, so
   * any new constant at or above 180 needs this value raised.
   */
  protected static final int LAST_IMAGE = IMAGE_HEX + 109;

}
