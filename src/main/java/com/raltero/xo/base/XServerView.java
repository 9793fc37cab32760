/*
 * Fits the shared server view to this game: stone names and the server list come from the current
 * game reached through XO.me, refresh goes to the network client, and setLang reloads the connect
 * and disconnect texts from MyMsg.
 */
package com.raltero.xo.base;

import com.raltero.net.base.BaseServer;
import com.raltero.net.base.ServerRun;
import com.raltero.net.base.ServerView;
import com.raltero.serbase.MyMsg;

import java.util.ArrayList;

public class XServerView extends ServerView {


    public static void setLang() {
        MSG_CONNECT = MyMsg.get(260);
        MSG_DISCONNECT = MyMsg.get(261);
    }

    /**
     * Sets the shared me reference, so the most recently built instance is the one seen through
     * it.
     */
    public XServerView() {
        me = this;
    }


    @Override
    public String getStoneName(int color) {
        BaseGame game = XO.me.getGame();
        return game.getStoneName(color);
    }

    @Override
    public ArrayList<BaseServer> getServersList() {
        return ServerManager.me.serversForGame(XO.me.getEngine().getGame().getCode());
    }

    @Override
    public void onRefresh() {
        ServerRun.me.getNetClient().refresh();
    }


}
