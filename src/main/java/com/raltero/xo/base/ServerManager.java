/*
 * Keeps the game servers, a single Fics instance added by the constructor, and picks those that
 * handle a game code. The constructor publishes itself in me; serversForGame first attaches
 * ServerRun.me's network client to every server, only once.
 */
package com.raltero.xo.base;

import com.raltero.net.Fics;
import com.raltero.net.base.BaseServer;
import com.raltero.net.base.ServerRun;

import java.util.ArrayList;

public class ServerManager {
    public static ServerManager me = null; 
    boolean _isInit = false;
    
    Fics _fics = null;
    ArrayList<BaseServer> _servers = new ArrayList<BaseServer>();
    ArrayList<BaseServer> _serversForGame = new ArrayList<BaseServer>();

    public ServerManager () { 
        me = this;
        _fics = new Fics();
        _servers.add(_fics);
    }

    private void init() {
        if (_isInit == false) {
            _isInit = true;
            for (BaseServer srv:_servers) {
                srv.setClient(ServerRun.me.getNetClient());
            }
        }
    }

    public boolean isServerForGame(int code) {
        for (BaseServer srv:_servers) {
            if (srv.isForGame(code)) return true;
        }
        return false;
    }

    /**
     * Returns the same list object on every call, cleared and refilled, so an earlier result
     * changes under a caller that kept it.
     */
    public ArrayList<BaseServer> serversForGame(int code) {
        init();
        _serversForGame.clear();
        for (BaseServer srv:_servers) {
            if (srv.isForGame(code)) _serversForGame.add(srv);
        }
        return _serversForGame;
    }
}
