/*
 * Declares what the game core needs from its host platform: messages, dialogs and prompts, sound,
 * redraw requests, orientation, animation and voice hooks, and lifecycle calls such as start, end
 * of game and exit. It holds no state and no method bodies; an implementing class supplies them.
 */
package com.raltero.xo.base;

import com.raltero.serbase.MyMsg;
import com.raltero.serbase.XImage;

public interface XoEnvironment {
    int LANDSCAPE = 0;
    int PORTRAIT = LANDSCAPE + 1;
    int LANDSCAPE_PORTRAIT = PORTRAIT + 1;
    int INFO = 0;
    int WARNING = INFO + 1;
    int ERROR = WARNING + 1;
    /**
     * Redraw levels chain from 0 to 3, each one above the previous; REDRAW_COMPUTER_PROGRESS is
     * -1, outside that run.
     */
    int REDRAW_BOARD_NO_REPAINT = 0;
    int REDRAW_BOARD_WITH_REPAINT = REDRAW_BOARD_NO_REPAINT + 1;
    int REDRAW_BOARD_AND_HISTORY = REDRAW_BOARD_WITH_REPAINT + 1;
    int REDRAW_ALL = REDRAW_BOARD_AND_HISTORY + 1;
    int REDRAW_COMPUTER_PROGRESS = -1;
    void say(String keyMsg);

    int setOrientation(int dir);

    int getOS();

    void log(String level, int msg);

    boolean startXO();

    void onNewLanguage();

    void error(String err);

    void warning(String s);

    void exit();

    void about();

    void message(String s);

    void runDices(int diceCount);

    void setActive(boolean a);

    boolean isXLarge();

    void redraw(int mode);

    void beforeComputerMove();

    void setSound(boolean a);

    boolean isSound();

    void saveProblem();

    void setDiceWait(boolean waitForDices);

    boolean command(String s);

    boolean isLarge();

    void comments(BaseGame game);

    void onEndOfGame();

    boolean isDemo();

    boolean isRotation();

    /**
     * This only overloads Object.wait, whose forms take no argument or long values, so it is a
     * separate method from the monitor waits inherited from Object.
     */
    void wait(boolean wait);

    boolean isMultipleLangSupport();

    void playSound(int id);

    void confirm(String s, String s1, int mode);

    void showHelp(String id);

    String getSource(int type, String name, BaseGame ge);

    /**
     * prompt has four overloads taking a message id, plain text, a MyMsg, or text with an XImage,
     * and each one also takes bytTap.
     */
    boolean prompt(int masgId, boolean bytTap);

    void onStartGame();

    void ask(String icon, int mode);

    boolean prompt(String text, boolean bytTap);

    boolean prompt(MyMsg connect, boolean bytTap);

    boolean prompt(String text, XImage icon, boolean bytTap);

    void talk();

    void startSelectStoneDialog();

    void onStartAnimation();

    void gesture();

    void onStopAnimation();

    void startVoiceRecognition();

    boolean isVoiceRecognition();

    boolean isWhy();

    int getMinDisplaySize();

    void openWebPage(String url);
}
