/*
 * Draws a game board into an Android Canvas and turns touches on it into game actions. draw()
 * keeps two off-screen bitmaps the size of the view. The background layer holds the fill or tiled
 * bitmap, the player and level labels and the board grid, and it is repainted only when
 * m_drawBoard is nonzero. The static layer copies the background each frame and adds board items,
 * the prompt, the help link and the search progress, then is copied to the screen before stones
 * and dice. The label rectangles measured while drawing are the hit areas that onMouseClick tests,
 * and reset() drops the paint and both layers so the next draw rebuilds them.
 */
package com.raltero.xo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raltero.ser.AGraphics;
import com.raltero.ser.BaseAndroidGame;
import com.raltero.serbase.MyMsg;
import com.raltero.serbase.MyProgressCircle;
import com.raltero.serbase.XColor;
import com.raltero.serbase.XImage;
import com.raltero.serbase.XRect;
import com.raltero.xo.base.Available;
import com.raltero.xo.base.BaseGame;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.BoardType;
import com.raltero.xo.base.Cell;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.GAME_MODE;
import com.raltero.xo.base.GAME_PLAYERS;
import com.raltero.xo.base.ImageStones;
import com.raltero.xo.base.Message;
import com.raltero.xo.base.XMenu;
import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoAble;
import com.raltero.xo.base.XoEnvironment;

public final class ABoard extends Board implements XoAble {
  /**
   * Prompt baseline position computed by draw each frame; the search-progress text reuses
   * m_y_prompt in landscape and SHOGI layouts.
   */
  float  m_x_prompt;
  float  m_y_prompt;

  /**
   * Position of the wait message, saved only when the prompt equals the wait text in landscape;
   * the wait image is later drawn one text height below it.
   */
  float  m_x_wait;
  float  m_y_wait;
  /**
   * X where label text starts after its icon; on extra-large landscape screens drawHelpLink aligns
   * the help link with m_xTextLevel.
   */
  float    m_xTextLevel;
  float    m_xTextPlayer;

  /**
   * Sets the swipe tolerance in onMouseClick (EDGE_SIZE+10 = 30 px of vertical travel) and the
   * margin tested in drawHelpLink.
   */
  static final int EDGE_SIZE = 20;

  /**
   * One Paint shared by all three graphics layers; reset() nulls it and draw() or
   * getOrCreatePaint() recreates it.
   */
  Paint  m_paint = null;
  
  /**
   * An empty prompt means nothing is drawn; draw compares it with the wait message to choose where
   * it goes.
   */
  String       m_prompt="";

  /**
   * Used as the prompt image only when m_msg_prompt is null; a message object takes precedence
   * even when it carries no image.
   */
  XImage       m_img_prompt=null;
  MyMsg  m_msg_prompt=null;
  
  Bitmap  m_bmpX=null;
  Bitmap  m_bmpO=null;
  Bitmap  m_bmpB=null;
  
  /**
   * Holds three canvases: slot 0 is the background layer, 1 the static layer and 2 the screen;
   * setCanvas picks the slot that later draw calls target.
   */
  AGraphics   m_graphics = new AGraphics();
  static final int LEFT_MODE = -1;
  
  /**
   * Gap between an icon and its text, recomputed by setSizes as a fraction of the shorter view
   * side; being static, it is shared by every instance.
   */
  static int DIM_TXT = 4;
  /**
   * Factor applied to label hit rectangles after drawing, so touches slightly outside the drawn
   * text still count.
   */
  static final int LABEL_ZOOM = 4;
  /**
   * Text height on extra-large screens; isHas also uses it as the hit margin there.
   */
  static final int TEXT_HIGHT_FOR_XLARGE=30;
  /**
   * Number of text rows between the player and level labels in the extra-large right-side layout,
   * and below the level label for the help link.
   */
  static final int TEXT_ROW_FOR_RIGHT_SIDE_XLARGE=3;
  
  /**
   * Hit areas filled in by drawPlayerInfo and drawHelpLink and tested in onMouseClick; they
   * describe the last drawn frame.
   */
  XRect  m_playerMsg= new XRect();
  XRect  m_levelMsg= new XRect();
  XRect  m_helpMsg= new XRect();
  /**
   * Stays null unless set elsewhere; isHas then returns false and drawLeftLink returns at once.
   */
  XRect  m_leftMsg = null;
  public ABoard(XoEnvironment xEnv) {
    super(xEnv);
    // The paint must exist before the first setSizes call, which sets its text size.
    m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }
  
  /**
   * Recreates the paint after reset() has cleared it.
   */
  public final Paint getOrCreatePaint(){
      if (m_paint == null)
          m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      return m_paint;
  }
  public final Paint getPaint(){
      return m_paint;
  }
  /**
   * Clearing the layers makes the next draw allocate bitmaps at the width and height it is given,
   * which is how a size change takes effect.
   */
  public final void reset(){
    m_paint = null;

    m_surfaceBackground = null;
    m_canvasBackground = null;
    m_surfaceStatic = null;
    m_canvasStatic = null;
    
    if (m_graphics!=null)
        m_graphics.reset();
  }
   
  /**
   * Hit test with a margin e = max(char width, char height), raised to at least 20 and replaced by
   * 30 on extra-large screens; e.g. 12x15 chars give e=20. A null rectangle never matches.
   */
  private boolean isHas(XRect rc, int x, int y) {
   boolean res = false;
    if ( rc == null){
      res=false;
    }
    else{
        int e = Math.max(m_widthChar, m_heightChar);
        if (e < 20) e = 20;
        if (m_xEnv.isXLarge())
          e = TEXT_HIGHT_FOR_XLARGE;
      res = rc.isHas(x, y, e);
    }
    return res;
  }
  
  /**
   * (x0,y0) is the press point and (x,y) the release point. The else-if chain is a priority order,
   * so a click is handled by the first matching case and any case above can shadow one below.
   */
  public void  onMouseClick(int x0, int y0, int x,int y)
  {
    if (m_engine==null) return;
    BaseGame g = m_engine.getGame();
    if (g == null) return;
    int ust = m_engine.getCurStone ();
    m_isLongMove = false;
    
    // After the game ends any click either opens the player menu (computer against computer) or
    // starts a new game.
    if ( m_engine.getMode ()==GAME_MODE.END)
    {
        if (m_gamePlayers == GAME_PLAYERS.COMPUTER_COMPUTER)
            XMenu.displayPlayerMenu();
        else m_engine.startNewGame ();
    }
    else if ( XO.me.getMode()==6)
    { // clicks are ignored in this mode
    }
    else if ( m_playerMsg.isHas(x,y) && m_game.isSolitaireGame()==false && m_iSetupMode!=1)
    {
        // Label clicks are ignored in solitaire games and when m_iSetupMode is 1, the same cases
        // in which drawPlayerInfo draws no labels.
        XO.me.setPlayers();
    }
    else if ( m_levelMsg.isHas(x,y) && m_game.isSolitaireGame()==false && m_iSetupMode!=1){
        XMenu.displayLevelMenu();
    }
    else if ( m_helpMsg.isHas( x, y )){
        XMenu.displayHelp();
    }
    else if (isHas(m_leftMsg, x, y)){
    }
    else if (isClickOnCurStone(x,y))     
    {
      // Tested before wait-click mode, so a tap on the current stone always reaches
      // clickOnCurStone.
      clickOnCurStone();                  
    }
    else if ( g.isWaitClickMode()){
        // In wait-click mode the game receives the raw coordinates and no cell selection happens.
        g.onClick(x, y);
    }
    else if (isClickOnDice(x,y)) 
    {
        m_xEnv.runDices(m_game.getTotalDices());
    }
    else if ( m_pullX.onClick( x, y)
     || m_pullO.onClick(x,y)) 
    {
         // A choice from either pull clears the from/to cells and reads the pull of the side to
         // move (ust 0 uses m_pullX). The index is shifted by the minimum stone type; a negative
         // index means nothing was chosen.
         m_cellFrom = m_cellTo = null;
         m_typeFromPull = (ust==0)?m_pullX.getSelectedItem(): m_pullO.getSelectedItem();
         if (m_typeFromPull>=0){
             m_typeFromPull += m_game.getMinStoneType();
             m_game.onSelectCell();
         }
         else{
             setAvailable(Available.NOT_AVAILABLE);
         }
    }
    else if ( m_field.isHas(x,y)==false               // Click out  a field
        && m_game.getDimension ()!=6
        )  
    {
                
        // Outside the field a gesture is classified by travel: at most 30 px vertically and over
        // 120 px horizontally is a swipe, back if leftward and forward if rightward; e.g. x0=300,
        // x=100 steps back. Mainly vertical travel swaps the players' sides; anything else only
        // plays a sound.
        if ( Math.abs(y-y0)<=(EDGE_SIZE+10) && (Math.abs(x-x0)>120))
        {
            if (x<x0){
                m_engine.back();
            }else if (x>x0){ 
                m_engine.forward( true);
            }
            
        }
        else if ( Math.abs(y-y0)>(EDGE_SIZE+10) && (Math.abs(x-x0)<=120))
        {
            m_game.reversePlayerLocation();
            m_xEnv.playSound(7);
        }
        else {
            m_xEnv.playSound(4);
        }
        
    }
    else
    {
        // Inside the field the release point picks the target cell; a point between cells is
        // ignored.
        Cell xy = getCellByLocation(x, y);
        if ( xy==null){
            return;
        }
        
        // A selection held for 1000 or more lets one tap finish a move from the already chosen
        // source cell.
        if (m_moveSelectionTime >= 1000) 
            m_isLongMove = true;   // сделать ходы 2 в 1
        
        // The press point gives a start cell only inside the field, except on dimension 6 boards,
        // where it is mapped even from outside.
        Cell xy0 = null;
        if (m_field.isHas(x0, y0))
           xy0 = getCellByLocation(x0, y0);
        else if (m_dimension==6)
            xy0 = getCellByLocation(x0, y0);
        
        // No start cell means a plain tap; the same cell means a tap that either completes a long
        // move or is resolved with cellByLocation (0 with no source yet, 1 once one exists);
        // different cells are a drag from the source (0) to the target (1).
        if (xy0==null)
            selectCell ( xy, ust);
        else if (xy.equalTo(xy0))
        {
         if ( m_isLongMove && m_cellFrom != null)
             selectCell(m_cellFrom, xy, ust);
         else{
           if (m_cellFrom==null)
               xy = m_game.cellByLocation(xy, 0);
           else xy = m_game.cellByLocation(xy, 1);
             
           selectCell ( xy, ust);
         }
        }
        else 
        {
            xy = m_game.cellByLocation( xy, 1);
            xy0 = m_game.cellByLocation( xy0, 0);
            selectCell ( xy0, xy, ust);
        }
    }
    
  } 
  void onRightMouseClick(int x, int y){};
  
  
  /**
   * Text size scales with the shorter side: 12 points per 400 px, so an 800x480 view gives
   * 480/400*12 = 14.4, and DIM_TXT = 480/400*4 = 4.8, truncated to 4. The character metrics must
   * be set before calculateSize, which works from them.
   */
  private void setSizes(float width, float height, boolean isPaint)
  {
    final float maxFontSize=12;  
      float ww;
      if (width<height)
        ww = width;
      else ww=height; 
      float minSide = ww;
    
      ww = ww/400*maxFontSize;
      m_paint.setTextSize(ww);
      
      ww = minSide;
      ww = ww/400*4;
      DIM_TXT= (int) ww;
      
      m_heightChar=(int)m_paint.getTextSize();   
      // Character width is measured on a single digit, used as the unit for label gaps.
      m_widthChar=(int)(m_paint.measureText("9", 0, 1));

      calculateSize(0,0,width,height,isPaint);
    // With isPaint true the layout runs a second time with isPaint false.
    if (isPaint) 
      calculateSize(0,0,width,height,false);
  }

  /**
   * Builds the player and level strings and icons, then lays them out in one of three ways: a
   * centred row above the field in portrait, a right-side stack on extra-large landscape screens,
   * or vertical letter columns at the right otherwise. It also fills m_playerMsg and m_levelMsg
   * for hit testing.
   */
  private void drawPlayerInfo(Canvas canvas, float width, float height)
  {
    if (m_iSetupMode==1) return;
    int lft= m_game.getLevel();

    XImage imPlayers=ImageStones.me.getImagePlayers(m_gamePlayers);
    XImage imLevel = ImageStones.me.getImageN(m_game.getLevel());
    String    sPlayers="";
    StringBuffer    sLevel = new StringBuffer();
    // When getComputerCanPlayAs is 0 the label follows the player arrangement, and partner games
    // show neither level text nor level icon.
    if (m_game.getComputerCanPlayAs()==0)
    {
        switch ( m_gamePlayers )
        {
        case MAN_PARTNER:
            sPlayers=Message.get(61);
            imLevel=null;
            break;
        case PARTNER_MAN:
            sPlayers=Message.get(62);
            imLevel=null;
            break;
        case MAN_COMPUTER:
            sPlayers=Message.get(63);
            sLevel.append( Message.getLevelName( m_game, lft) );
            break;
        case COMPUTER_MAN:
            sPlayers=Message.get(64);
            sLevel.append( Message.getLevelName(  m_game, lft));
            break;
        case COMPUTER_COMPUTER:
            sPlayers=Message.get(65);
            sLevel.append( Message.getLevelName( m_game, lft));
            break;
            
        }
    }
    else
    {
        // Otherwise the computer's side is fixed: both partner arrangements share one label, and 1
        // or 2 select the labels used for computer-first and man-first play, each with the level
        // name.
        if (m_gamePlayers == GAME_PLAYERS.MAN_PARTNER)
            sPlayers=Message.get(61);
        else if (m_gamePlayers == GAME_PLAYERS.PARTNER_MAN)
            sPlayers=Message.get(61);
        else if ( m_game.getComputerCanPlayAs ()==1){
            sPlayers=Message.get(64);
            sLevel.append( Message.getLevelName(  m_game, lft));
        }
            else if ( m_game.getComputerCanPlayAs ()==2)
        {
            sPlayers=Message.get(63);
            sLevel.append( Message.getLevelName( m_game, lft));
        }
            
    }
    
    // Labels are grey while the computer is thinking and blue otherwise, as with the help link.
    if ( m_engine.isComputerRunning()){
        m_paint.setColor(Color.GRAY);
    }
    else 
        m_paint.setColor(Color.BLUE);
    
    // The original text size is restored on every exit after this point.
    float sizeOld=m_paint.getTextSize();
    float textSize = sizeOld;
    float x,y;
    if (width < height)
    {
        //---- Portrait -----
        x=width;
        // Portrait text is 20 px per 480 px of width, e.g. 360 wide gives 15. Icons are dropped
        // when the height is 480 or less.
        textSize=(int)(x/480*20);
        if (height<600 && height<=480) {
            imPlayers = null;
            imLevel = null;
        }
        
        // The baseline sits halfway above the field; if that is under the text size the text
        // shrinks to fit and icons are dropped, e.g. field.y=30 gives y=15 and text 13.
        y = m_field.y/2;
        if ( y<textSize) {
            textSize=y-2;
            imPlayers=null;
            imLevel=null;
        }
        // On SHOGI boards the baseline moves half a cell up, clear of the stone pull that draw
        // places above the field.
        if (m_game.getBoardType()==BoardType.SHOGI)
            y -= m_cellSizeY/2;
    
        m_paint.setTextSize(textSize);
        
        if (m_game.isSolitaireGame() || XO.me.getMode()==6) {
            m_paint.setTextSize(sizeOld);
            return;
        }
        
        // Text widths are measured before icon widths are added; w is the whole row (both texts, a
        // three-character gap, icons and gaps), and the row is centred with (width-w)/2.
        m_playerMsg.height=m_paint.getTextSize();
        m_playerMsg.width=m_paint.measureText(sPlayers, 0, sPlayers.length());
        m_levelMsg.height=m_playerMsg.height;
        m_levelMsg.width=(
                m_paint.measureText(sLevel.toString(),0, sLevel.length()) );
        float w=m_playerMsg.width+m_levelMsg.width+m_widthChar*3;
        if (imPlayers!=null)
        {
          w+=imPlayers.getWidth();
          w+=DIM_TXT;
          m_playerMsg.width+=imPlayers.getWidth();
          m_playerMsg.width+=DIM_TXT;
        }
        if (imLevel!=null && m_game.isLevel())
        {
          w+=imLevel.getWidth();  
          w+=DIM_TXT;
          m_levelMsg.width+=imLevel.getWidth();
          m_levelMsg.width+=DIM_TXT;
        }
        m_playerMsg.x= (width-w)/2;
        // Rectangle tops are the baseline minus the text height, because drawText positions text
        // by its baseline.
        m_playerMsg.y=y-m_playerMsg.height;
        m_levelMsg.y=m_playerMsg.y;
    
        m_xTextPlayer = m_playerMsg.x;
        if (imPlayers!=null)
        {
            m_xTextPlayer += imPlayers.getWidth();
            m_xTextPlayer += DIM_TXT;
            float ym = m_playerMsg.y;
            // Centres the icon on the text line by lifting it half the height difference between
            // icon and text.
            ym -= (imPlayers.getHeight()-m_graphics.getTextHeight())/2;
            m_graphics.drawImage((int)(m_playerMsg.x), (int)ym, imPlayers);
        }
        // The level label starts after the player text plus a three-character gap.
        m_levelMsg.x=m_xTextPlayer+m_playerMsg.width+m_widthChar*3;
        m_xTextLevel=m_levelMsg.x;
        if (imLevel!=null && m_game.isLevel())
        {
            m_xTextLevel+=imLevel.getWidth();
            m_xTextLevel+=DIM_TXT;
            float ym = m_playerMsg.y;
            ym -= (imLevel.getHeight()-m_graphics.getTextHeight())/2;
            m_graphics.drawImage((int)(m_levelMsg.x), (int)ym, imLevel);
          
        }
        
        
        m_paint.setStyle(Paint.Style.FILL);
        canvas.drawText(sPlayers, m_xTextPlayer,y, m_paint);
        if (m_game.isLevel())
            canvas.drawText(sLevel.toString(), m_xTextLevel, y, m_paint);
        
        // Zooming comes after drawing so that only the hit area grows, not the drawn text.
        m_playerMsg.zoom(LABEL_ZOOM);
        m_levelMsg.zoom(LABEL_ZOOM);
    }
    else if ( m_xEnv.isXLarge()) {
        // Extra-large landscape uses fixed 30 px text, right-aligned with a three-character
        // margin; the player label sits three text rows above the vertical centre and the level
        // label on it.
        textSize = TEXT_HIGHT_FOR_XLARGE;
        y=height / 2;
        m_paint.setTextSize(textSize);
        if ( m_game.isSolitaireGame() || XO.me.getMode()==6) {
        }
        else {
            m_paint.setStyle(Paint.Style.FILL);
            m_playerMsg.height=m_paint.getTextSize();
            m_playerMsg.width=m_paint.measureText(sPlayers, 0, sPlayers.length());
            m_levelMsg.height=m_playerMsg.height;
            m_levelMsg.width=(
                    m_paint.measureText(sLevel.toString(),0, sLevel.length()) );
            float w= Math.max(m_playerMsg.width, m_levelMsg.width)+m_widthChar*3;
            m_playerMsg.x= width-w;
            m_playerMsg.y=y-m_graphics.getTextHeight()*TEXT_ROW_FOR_RIGHT_SIDE_XLARGE;
            m_levelMsg.y=m_playerMsg.y+m_graphics.getTextHeight()*TEXT_ROW_FOR_RIGHT_SIDE_XLARGE;
            m_levelMsg.x=m_playerMsg.x;
            
            m_xTextPlayer = m_playerMsg.x;
            m_xTextLevel = m_levelMsg.x;
            
            canvas.drawText(sPlayers, m_xTextPlayer, m_playerMsg.y, m_paint);
            if (m_game.isLevel())
                canvas.drawText(sLevel.toString(), m_xTextLevel, m_levelMsg.y, m_paint);
            
            // Icons go left of their text, so each rectangle is moved left and widened by icon
            // width plus gap to cover the icon too.
            m_playerMsg.width+=imPlayers.getWidth();
            m_playerMsg.width+=DIM_TXT;
            
            m_playerMsg.x -=imPlayers.getWidth();
            m_playerMsg.x -=DIM_TXT;
            if (m_game.isLevel()) {
                if (imLevel!=null) {
                    m_levelMsg.width+=imLevel.getWidth();
                    m_levelMsg.x -=imLevel.getWidth();
                }
                m_levelMsg.width+=DIM_TXT;
                m_levelMsg.x -=DIM_TXT;
            }
            
            float ym = m_playerMsg.y;
            ym -= imPlayers.getHeight();
            m_graphics.drawImage((int)(m_playerMsg.x), (int)ym, imPlayers);
            ym = m_levelMsg.y;
            if (imLevel!=null && m_game.isLevel()) {
                ym -= imLevel.getHeight();
                m_graphics.drawImage((int)(m_levelMsg.x), (int)ym, imLevel);
            }
            
            // The y values were baselines; they become rectangle tops for hit testing.
            m_playerMsg.y -= m_playerMsg.height;
            m_levelMsg.y -= m_levelMsg.height;
            
            m_playerMsg.zoom(LABEL_ZOOM);
            m_levelMsg.zoom(LABEL_ZOOM);
        }
    }
    else
    {   //---- landscape -----
        // Small landscape layout: each label is a vertical column of letters. With height 400 or
        // more the text is 20 px; otherwise icons are dropped and the current size is kept.
        int DIM_PLAYER=20;
        int DIM_LEVEL=20;
        float widthChar = m_widthChar;
        if ( height>=400){
            textSize = DIM_PLAYER;
            widthChar = 20;
        }
        else {
            imPlayers=null;
            imLevel=null;
        }
        m_paint.setTextSize(textSize);
        
        if ( m_game.isSolitaireGame() || XO.me.getMode()==6) {
            m_paint.setTextSize(sizeOld);
            return;
        }
        
        // Half the width of "x", used to centre icons over a letter column.
        float progr = m_graphics.getTextWidth("x") / 2;
        m_playerMsg.width=m_widthChar*3;
        m_playerMsg.x=width-m_playerMsg.width-m_widthChar;
        // A column is centred vertically by halving the space it leaves: height 480, 10 letters at
        // 20 px, a 40 px icon and a 20 px gap give (480-200-40-20)/2 = 110.
        m_playerMsg.y=height-(sPlayers.length())*textSize;
        if (m_playerMsg!=null && imPlayers!=null){
          m_playerMsg.y-=imPlayers.getHeight();
        
          m_playerMsg.y-=DIM_PLAYER;
        }  
        m_playerMsg.y= m_playerMsg.y / 2;
        // When a level label exists the player column moves left by its own width plus three
        // characters so the level column takes the right edge.
        if (sLevel.length()!=0 )
        {
          m_playerMsg.x-=m_playerMsg.width+3*widthChar;
          m_levelMsg.width=m_playerMsg.width;
          m_levelMsg.x=width-m_levelMsg.width-widthChar;
          m_levelMsg.y=height-(sLevel.length())*textSize;
          if (imLevel!=null)
          {
            m_levelMsg.y-=imLevel.getHeight();
            m_levelMsg.y-=DIM_LEVEL;
          }
          m_levelMsg.y=m_levelMsg.y / 2;
          y = m_levelMsg.y;
          if (imLevel!=null){
            x = m_levelMsg.x-(imLevel.getWidth()/ 2)+progr;
             x+= (float) (m_graphics.getTextWidth("x") / 2);
              m_graphics.drawImage((int)(x), (int)y, imLevel);
            y+=imLevel.getHeight();
            y+=DIM_LEVEL;
          }
          // drawVertical returns the baseline after the last letter; subtracting the top gives the
          // column height.
          m_levelMsg.height=drawVertical(
                  canvas, m_levelMsg.x, y,sLevel.toString());
          m_levelMsg.height-=m_levelMsg.y;
        }
        y = m_playerMsg.y;
        if (m_playerMsg!=null && imPlayers!=null){
          x = m_playerMsg.x-imPlayers.getWidth() / 2+progr;
          m_graphics.drawImage((int)(x), (int)(m_playerMsg.y), imPlayers);
          
          y+= imPlayers.getHeight();
          y+=DIM_PLAYER;
        }
        m_playerMsg.height=drawVertical(
                canvas, m_playerMsg.x, y,sPlayers);
        m_playerMsg.height-=y;
      }
    m_paint.setTextSize(sizeOld);
    

  }
  private void drawLeftLink(float w,float h) {
  }

  /**
   * Drawn only on large screens when m_leftMsg is set. It is placed from m_helpMsg, level with it
   * at the field's left in portrait and 120 px below it in landscape, so it depends on the help
   * link's last layout.
   */
  private void drawLeftLink(float w,float h, XImage img, String label) {
      if (m_xEnv.isLarge()==false || m_leftMsg==null) return;
      
      m_graphics.setTextHeight(20);
      m_leftMsg.width = m_graphics.getTextWidth(label);
      m_leftMsg.height = 20;
      if (w<h){
          m_leftMsg.y = m_helpMsg.y;
          
          m_leftMsg.x = m_field.x;
      }
      else{
          m_leftMsg.y = m_helpMsg.y+120;
          m_leftMsg.x = m_helpMsg.x;
      }
      
      m_leftMsg.width += img.getWidth();
      m_leftMsg.width += DIM_TXT;
      float x = m_leftMsg.x+img.getWidth();
      float y = m_leftMsg.y+m_leftMsg.height;
      
      // The icon is centred on the text baseline and lifted 10 px.
      m_graphics.drawImage((int)(m_leftMsg.x), (int)(y-img.getHeight()/2)-10, img);
      
      if (m_engine.isComputerRunning())
        m_paint.setColor(Color.GRAY);
      else m_paint.setColor(Color.BLUE);
      
      
      m_paint.setStyle(Paint.Style.FILL);
      m_graphics.drawText((int)x, (int)y, label,null);
      
      m_leftMsg.zoom(LABEL_ZOOM);
      
    }
  
  /**
   * Shown only on large screens, with 20 px text or 30 px on extra-large. Portrait puts it midway
   * between field bottom and view bottom, clamped to fit: h=800, bottom 600 gives 700, under the
   * limit 800-20-4 = 776. Landscape puts it under the level label on extra-large screens, or left
   * of the field one cell below its top.
   */
  private void drawHelpLink(float w,float h) {

      String LABEL = Message.get(12);
      
      int TextHeight = 20;

      if (true == m_xEnv.isLarge()) // большой или очень большой экран
      {
          if ( m_xEnv.isXLarge())
              TextHeight = TEXT_HIGHT_FOR_XLARGE;
      }
      else return;
      
      m_graphics.setTextHeight(TextHeight);
      m_helpMsg.width = m_graphics.getTextWidth(LABEL);
      m_helpMsg.height = TextHeight;
      
      float x, y;
    
      if (w<h){
          y = (int)m_field.getBottom();
          y += (h - y)/2;
          int yMax = (int)h- TextHeight-4;
          if (y>yMax) y=yMax;
          x = w - m_helpMsg.width- 10;
      }
      else {
          if (m_xEnv.isXLarge())
          {
              if (m_game.isSolitaireGame()){            
                  y=m_field.height/2;
              }
              else
              y = m_levelMsg.y + 30*TEXT_ROW_FOR_RIGHT_SIDE_XLARGE;
              x = m_xTextLevel;
          }
          else {
              y=(int)m_field.y+m_cellSizeY;
              x = m_field.x  - m_helpMsg.width - 10;
              if (m_game.getDimension()==6)
                  x += m_cellSizeX;
          }
      }
        
      XImage img = ImageStones.me.getImageBook();
      
      float xx=x;
      float yy=y;
      // Portrait RENJU boards on screens that are not extra-large shift the link half a cell up
      // and left.
      if (m_game.getBoardType()==BoardType.RENJU )
          if ( m_isLandScape == false && m_xEnv.isXLarge()==false){
              xx -= m_cellSizeX/2;
              yy -= m_cellSizeY/2;
          }
      
      m_helpMsg.y = yy;
      // The book icon sits left of the text with a 4 px gap, and the hit rectangle is widened to
      // cover it.
      m_helpMsg.x = xx - img.getWidth()-4;
      m_helpMsg.width += img.getWidth();
      m_helpMsg.width += 4;
      
      // When the icon's left edge falls left of m_xLeft + m_width - EDGE_SIZE nothing is drawn,
      // and the rectangle keeps its computed, unzoomed bounds.
      if (m_xLeft+m_width-EDGE_SIZE > m_helpMsg.x)
          return;
      
      if ( m_xEnv.isXLarge() &&
              m_isLandScape == true){
          m_helpMsg.x -= img.getWidth()/2;
      }
      m_graphics.drawImage((int)(m_helpMsg.x), (int)(m_helpMsg.y), img);
      
      if (m_engine.isComputerRunning())
        m_paint.setColor(Color.GRAY);
      else m_paint.setColor(Color.BLUE);
      
      // Text starts at xx with its baseline at the rectangle bottom.
      m_graphics.drawText(
              (int)xx, (int)(m_helpMsg.y+m_helpMsg.height)
              , LABEL,null);
      
      m_helpMsg.zoom(LABEL_ZOOM);
    }
  
  /**
   * Static, so one tile bitmap is shared by all boards; it is drawn only when the game enables a
   * background.
   */
  public static Bitmap  m_bmpBackground = null;
  /**
   * Tiles the bitmap column by column, resetting h for each column; a 100x100 tile on 250x180
   * draws 3 columns of 2 tiles, the last ones clipped. The parameters shadow the fields of the
   * same names.
   */
  void drawBackground(Canvas c, float m_width, float m_height){
      float w=0,h=0;
      float w1=m_bmpBackground.getWidth();
      float h1=m_bmpBackground.getHeight();
      while (w<m_width){
          while (h<m_height) {
              c.drawBitmap(m_bmpBackground, w, h, null);
              h += h1;
          }
          w += w1;
          h=0;
      } 
  }
   
  private Bitmap m_surfaceBackground=null;
  private Canvas m_canvasBackground = null;

  private Bitmap m_surfaceStatic=null;
  private Canvas m_canvasStatic = null;
  
  /**
   * Frame pipeline: refresh the background layer when asked, copy it into the static layer and add
   * overlays, copy that to the screen, then draw stones, dice and detail straight onto the screen.
   * Zero width or height draws nothing.
   */
  public final void draw(Canvas canvas
      ,float xLeft, float yTop
      ,float width, float height) {
      
    if ( m_game == null) return;
    if ( width==0 || height==0) return;
    
    // The layers are created at the first size seen and kept until reset(), so a later resize
    // without reset keeps the old bitmaps.
    if ( m_surfaceBackground == null ){
      m_surfaceBackground = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
      m_canvasBackground = new Canvas(m_surfaceBackground);
    }  
    if ( m_surfaceStatic == null ){
      m_surfaceStatic = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
      m_canvasStatic = new Canvas(m_surfaceStatic);
    }
    
    if ( m_paint == null )
        m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// The three slots are rebound every frame because reset() may have replaced the paint.
	m_graphics.set( 0, m_canvasBackground, m_paint);//отрисовка фона
	m_graphics.set( 1, m_canvasStatic, m_paint);
	m_graphics.set( 2, canvas, m_paint);//отрисовка на экран
	
    // During an animation, unless m_drawBoard exceeds 1, layout and both layers are skipped and
    // the saved static layer is reused under the moving stones.
    if ( !m_isAnimationRunning || m_drawBoard>1 ){
        if ( m_drawBoard > 1){
            setSizes(width, height,true);
        }
        else {
            setSizes(width, height,false);
        }
        
        String swait=Message.get(14);
        
    // The background layer is repainted only when m_drawBoard is nonzero, and the flag is then
    // cleared so later frames reuse it.
    if (m_drawBoard != 0){
        m_graphics.setCanvas(0);            
       if ( m_bmpBackground != null && m_game.isShowBackground()==true)
        drawBackground( m_canvasBackground, width, height);
     else       
        m_graphics.drawBox(0,0,(int)width,(int)height,m_game.getColorBackground(m_isLandScape));
      
      drawPlayerInfo(m_canvasBackground,width, height);
      drawBoard(m_graphics, 1);
      
      m_drawBoard=0;
    }//if m_drawBoard != 0

      m_graphics.setCanvas(1);            
      // Each frame the static layer starts as an exact copy of the background.
      m_canvasStatic.drawBitmap(m_surfaceBackground, (float)0.0, (float)0.0, m_paint);
    
    // While the computer searches, only static items in mode 1 are drawn, with no board pass 2 and
    // no move arrow.
    if (Engine.getEngine().isComputerRunning()==false)
    {
      drawBoard(m_graphics, 2);
      drawStaticItems(m_graphics, 0);
      drawMoveArrow  (m_graphics);
    }
    else {
        drawStaticItems(m_graphics, 1);
    }
      
    float y=0;
    float x=0;
    // SHOGI pulls go one cell above and below the field; getting the coordinates from the top
    // swaps which pull is on top.
    if ( m_game.getBoardType()== BoardType.SHOGI
            && !Engine.getEngine().isComputerRunning()){
        x = m_field.x;
        y = (int)m_field.y;
        y -= getEdgeSize();
        y -= m_cellSizeY;
        if ( m_game.isCoordFromTop())
         m_pullX.drawStonesPull(m_graphics, (int)x,(int) y);
        else  m_pullO.drawStonesPull(m_graphics,(int) x,(int) y);
        
        y = (int)m_field.y;
        y += m_field.height;
        y += getEdgeSize();
        if ( m_game.isCoordFromTop())
         m_pullO.drawStonesPull(m_graphics,(int) x,(int) y);
        else m_pullX.drawStonesPull(m_graphics,(int) x,(int) y);
        
      }
      
    // prompt
    int oldTH=m_graphics.getTextHeight();
    // The prompt has its own font size; the previous text height is restored after the prompt.
    m_graphics.setTextHeight(m_sizeFontForPrompt);
    
      // The prompt sits one character below the field. Dimension 6 boards add a cell per extra row
      // of content, and landscape pushes it toward the view bottom before clamping inside the
      // view.
      y = m_field.getBottom();
      y += m_heightChar;
      if (m_dimension==6){
        y += m_cellSizeY;
        if (m_game.getMinSizeOfRow()>6)
            y += m_cellSizeY;
        if (m_game.isShowStoneTotal())
            y += m_cellSizeY;
      }
      else if (width>height) 
          y = Math.max(y, height-m_heightChar);
      
      if (y>=height) y = height-1;
          
      y+=getEdgeSize();
      x = m_field.x;

      BoardType gameTypeFor = m_game.getBoardType() ;
      if (gameTypeFor == BoardType.RENJU
              || gameTypeFor == BoardType.FOX_GEESE) {
          x += m_cellSizeX/2;
          if (width<height)
           y -= m_cellSizeY/2;
          x+=2;
      }
      else if (gameTypeFor == BoardType.XIANGQI )
          x +=( m_cellSizeX/2)+2;
      if (gameTypeFor == BoardType.FOX_GEESE)
          y += m_heightChar*2;
      
      // A message's image wins over m_img_prompt; a message without an image leaves the prompt
      // without one.
      XImage xi = null;
      if ( m_msg_prompt != null ){
          if (m_msg_prompt.m_image!=null) {
              xi = m_msg_prompt.m_image; 
          }
      }
      else if ( m_img_prompt != null)
              xi= m_img_prompt;
          
      if (xi!=null){
          // Moves the prompt down so an image centred on it cannot overlap the field.
          float ym = m_field.getBottom()+xi.getHeight()/2+m_graphics.getTextHeight()/2;
           
          if (y < ym) y = ym;
      }
      
      m_x_prompt=x;
      m_y_prompt=y;
      // Boards with more rows than columns start the prompt at m_xLeft instead of the field's
      // left.
      if ( m_game.getRows()>m_game.getCols())
          m_x_prompt=m_xLeft;
      
      if (gameTypeFor == BoardType.DOTS_BOXES)
          m_y_prompt += m_cellSizeY/4;
      else if (gameTypeFor == BoardType.BACKGAMMON)
          m_y_prompt += m_cellSizeY;
      else if (gameTypeFor == BoardType.SHOGI
              ) m_y_prompt += m_cellSizeY;
      else if ( m_game.isShowStoneTotal()){
          m_y_prompt = Math.max(m_yToDrawStoneTotal+ m_graphics.getTextHeight()
                  , m_y_prompt);
      }

      // Keeps the prompt baseline at least one text height plus 4 px above the view bottom.
      if (m_y_prompt>height-m_graphics.getTextHeight() - 4)
          m_y_prompt = height-m_graphics.getTextHeight() - 4; 
      
    if (m_prompt.length()>0) 
    {
            
            float x2, y2;
        
            // In landscape the wait message sits two heights below the help link on large screens,
            // otherwise left of the field at mid height; its position is saved for the wait image.
            if (m_prompt.equals(swait) && width>height)
            {
               
               if ( m_xEnv.isLarge() == true){
                   x2 = m_helpMsg.x;
                   y2 = m_helpMsg.y;
                   y2 = y2 + m_helpMsg.height + m_helpMsg.height;
               }
               else {
                   x2 = m_field.x  - m_graphics.getTextWidth(swait) - 10;
                   y2=m_field.y+m_field.height/2;
               }
               m_x_wait=x2;
               m_y_wait=y2; 
                
            }
            else {
                x2=m_x_prompt;
                y2=m_y_prompt;
            }
            
            float ym = y2;
            if (xi!=null){
                // The image is centred vertically on the text and the text then starts after it.
                ym -= xi.m_image.getHeight()/2;
                ym -= m_graphics.getTextHeight()/2;
                m_graphics.drawImage((int)(x2), Math.round(ym), xi);
                x2 += xi.getWidth();
            }
            
            m_paint.setColor(-16777216);
            
            // A negative m_xToDrawStoneTotal means one unwrapped line; otherwise the text wraps at
            // that x.
            if ( m_xToDrawStoneTotal < 0 ){
                m_canvasStatic.drawText(m_prompt, x2, y2, m_paint);
            }
            else {
                m_graphics.drawTextWrap(m_prompt, x2, y2, m_xToDrawStoneTotal, XColor.BLACK);
            }
    }// m_prompt.length>0
    m_graphics.setTextHeight(oldTH);
    
    drawHelpLink(width, height);
    
    // Search progress appears only when the prompt is the wait message and the engine is
    // computing.
    if (m_prompt.equals(swait) && Engine.getEngine().isComputerRunning())
    {
        // computer search progress
        XColor clr = m_game.getTextColor();
        xi = ImageStones.me.getItemWait();
        int bHeight = xi.getHeight();
        int bWidth = xi.getWidth();
        y = (int)m_field.getBottom();
        x = (float)width/2;
        int textHeiht = m_sizeFontForPrompt;
        m_graphics.setTextHeight(textHeiht);
        x -= bWidth/2;
        // Landscape draws the wait image under the saved wait text and puts the counters on the
        // prompt row; SHOGI only uses the prompt row.
        if ( width>height )
        {
            m_graphics.drawImage((int)m_x_wait, (int)m_y_wait+textHeiht, xi);
            y = m_y_prompt;
           
        }
        else if ( m_game.getBoardType()== BoardType.SHOGI ){
            y= m_y_prompt;
        }
        else {
            // Portrait centres the image between field bottom and view bottom, with the text
            // baseline at the image centre plus half a text height.
            y += (height-y)/2;
            y -= bHeight/2;
            m_graphics.drawImage((int)x, (int)y, xi);
            y += xi.getHeight()/2;
            y += m_graphics.getTextHeight()/2; 
            
        }
        StringBuffer sSearch = new StringBuffer();
        sSearch.append(MyMsg.get(99));
        sSearch.append(": ");
        sSearch.append(m_secondsSearch);
        sSearch.append(" ");
        

        StringBuffer sLeft = new StringBuffer();
        if ( m_secondsLeft > 0 ){
            sLeft.append(" ");
            sLeft.append(MyMsg.get(100));
            sLeft.append(": ");
            sLeft.append(m_secondsLeft);
        }
        
        // The elapsed text ends at the left edge of the image width centred on the view, and the
        // remaining text starts at its right edge.
        x = ( float ) width / 2;
        x -= bWidth/2;
        x -= m_graphics.getTextWidth(sSearch.toString());
        m_graphics.drawText((int)x, (int)y,sSearch.toString(),  clr);

        x = ( float ) width / 2;
        x += bWidth/2;
        
        m_graphics.drawText((int)x, (int)y, sLeft.toString(),  clr);
            
        
        // With time left known and over a second searched, a circle half the space below the field
        // shows search/(search+left), e.g. 10 of 40 seconds.
        if ( m_secondsLeft > 0 && m_secondsSearch > 1) {
            int   sizeprogressbar =
                    Math.round((height - m_field.getBottom())/2);
            x += m_graphics.getTextWidth(sLeft.toString());
            
            m_progress.setWidthHeight( sizeprogressbar, sizeprogressbar);
            m_progress.setMaxValue(m_secondsLeft+ m_secondsSearch);
            m_progress.setValue(m_secondsSearch);
            m_progress.setXYForCenter((int)x + sizeprogressbar,
                    (int)y - m_graphics.getTextHeight()/2);
            m_progress.draw(m_graphics);
        }
    }
      
    }
    // Stones, dice and detail go straight to the screen every frame, so they never end up in the
    // cached layers.
    m_graphics.setCanvas(2);            
    canvas.drawBitmap(m_surfaceStatic, (float)0.0, (float)0.0, m_paint);

      drawStones(m_graphics);
      drawDices (m_graphics);
    
    if (m_isAnimationRunning==false)
       m_game.drawDetail(m_graphics);

    }
  /**
   * Seconds searched and left, set elsewhere and shown by draw during a computer search.
   */
  public int   m_secondsSearch=0;
  public int   m_secondsLeft=0;
  MyProgressCircle m_progress = new MyProgressCircle();

    /**
     * Draws one letter per line, each a text size lower, and returns the baseline after the last
     * letter: y=100, "ab" at 20 px returns 140.
     */
    private float drawVertical(Canvas canvas,
        float x, float y, String s) {
      float Dim = m_paint.getTextSize();
      String c;
      for (int i = 0, count = s.length(); i < count; i++) {
        c = s.substring(i,i+1);
        canvas.drawText(c,x,y,m_paint);
        y+=Dim;
      }
      return y;
    }
  void onSize(int width) 
  {
  }
  boolean beforeUnload(){return true;}


  /**
   * Always returns the app's default font size; widthChar does not affect it.
   */
  @Override
  public int calculatePromptFontSize(int widthChar) {
      return BaseAndroidGame.me().getDefaultFontSize();
  }
  

}
