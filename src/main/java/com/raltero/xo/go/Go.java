/*
 * Registers standard Go on the shared GoBase engine, with the atari flag cleared so captured
 * groups are removed instead.
 */
package com.raltero.xo.go;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public class Go extends GoBase implements XoGameDesc{
  
  public Go(){
    m_name = "Go";
    m_code = 80;
    m_webPageRule = "go";
    m_isAtariGo = false;
  }
  
  public void addMe(){
    XO.me.addGame(this, "com.raltero.xo.go.Go", "Go games" ,"xo/go.png");
  }
  
}
