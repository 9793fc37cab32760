/*
 * Registers the capturing variant on the shared GoBase engine, with the atari flag set so the
 * first capture wins.
 */
package com.raltero.xo.go;

import com.raltero.xo.base.XO;
import com.raltero.xo.base.XoGameDesc;

public class AtariGo extends GoBase implements XoGameDesc{
  
  public AtariGo(){
    m_name = "Capturing go";
    m_code = 83;
    m_webPageRule = "atari-go";
    m_isAtariGo = true;
  }
  
  public void addMe(){
    XO.me.addGame(this, "com.raltero.xo.go.AtariGo", "Go games" ,"xo/capturing_go.png");
  }
  
}
