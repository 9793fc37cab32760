package com.raltero.serbase;

/**
 * This enum used when necessary to know how will start and
 * execute appllicaton - standalone or inside browser 
 */
public enum ApplType {
  // application create as applet and loaded as applet
  APPLET, 
  // application create as applet but loaded as application 'javaws xxxx.jnlp' command
  WEB_START, 
  // appplication use call application without menu
  CONSOLE, 
  // application run outside browser
  STAND_ALONE, 
  // application run outside browser with full access
  STAND_ALONE_WINDOWS
};
