/*
 * No-op engine used as the base type; tellMessage reports that nothing was spoken.
 */
package com.raltero.ser;

class  MyTextToSpeechAndroidNone
{
  public      void      open(Object activity) {}
  public   void    close()
  {}
  
  public   void    stop()
  {
  }
  public      boolean      tellMessage(String sentence,boolean isClear) 
  { return false; }


}
