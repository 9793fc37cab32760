/*
 * Speech front end that uses reflection to check once whether the platform's TextToSpeech class
 * exists. It then loads the engine class by name and casts it to the no-op base type; a failed
 * load leaves speech unavailable. Speaking and stopping are delegated to that engine, so open must
 * have created one first.
 */
package com.raltero.ser;

import com.raltero.serbase.MyTextToSpeech;

public class MyTextToSpeechAndroid extends  MyTextToSpeech
{

  static MyTextToSpeechAndroidNone
                     m_engine=null;
  static Class<?>    _textToSpeech=null;
  static boolean     _isInit=false;
  static boolean     _isStart=false;
  
  /**
   * The class lookup runs once; later calls only report whether it succeeded.
   */
  static boolean init()
  {
    boolean isOk = false;
    
    if (_isInit==false)
    {
      _isInit=true;

      try  {   _textToSpeech = Class.forName("android.speech.tts.TextToSpeech");
               isOk=true;
           }
      catch(Exception e) {}
    }
    else  
    {
      if(_textToSpeech!=null) isOk=true;
    }
    return isOk;
  }
  
  public    void    close()
  {
    if (m_engine !=null) 
    {
      m_engine.close();
      m_engine=null;
    }
  }
  
  public void onInit()
  {
    // The greeting plays only when speech is available and the start flag is set, and the flag is
    // then cleared.
    if (m_engine==null) m_isAvailable=false;
    else   
    if (m_isAvailable)
    {
      if (_isStart)
      {
        _isStart =false;
        tell("Hi, let us start",true);
      }
    }
	}
  
	public void open(Object activity)
	{
    if (!_isStart) init();
    
    if (_textToSpeech==null) m_isAvailable=false;
    else 
    { 
      try  {    
              Class<?> engine  = Class.forName("com.raltero.ser.MyTextToSpeechAndroidEngine");
              m_engine  = (MyTextToSpeechAndroidNone) engine.newInstance();
           }
      catch(Exception e) { m_isAvailable=false; m_engine=null; }

      if (m_engine!=null) m_engine.open(activity);
    }
  }
  
  public boolean      tellMessage(String toSay,boolean isClear) 
	{ return m_engine.tellMessage(toSay,isClear); }

	public void	  stop() 
	{ 
    m_engine.stop();
	}
}
