/*
 * Routes a spoken command, split into words, first to the active object and otherwise to the
 * network message handler.
 */
package com.raltero.xo.base;

import com.raltero.serbase.MyActiveObject;
import com.raltero.serbase.NetMsg;

import java.util.ArrayList;

public class TalkEngine {
    public static TalkEngine me = null;
    
    public TalkEngine () {
        me = this;
    }
    
    public boolean request (ArrayList<String> words) {
        MyActiveObject a = MyActiveObject.getActiveObject();
        if (a != null && a.command(words)) {
            return true;
        }
        
        // Words are joined with single spaces, echoed to the user, and the handler's result is
        // returned; an empty list sends an empty string.
        StringBuilder cmd = new StringBuilder ();
        int n = words.size();
        for (int i=0;i<n;i++) {
            if (i>0) cmd.append(" ");
            cmd.append (words.get(i));
        }
        String s = cmd.toString();
        XO.me.getEnv().prompt("You said: " + s, false);
        boolean result = NetMsg.me.receiveMessage(s);
        return result;
    }
}
