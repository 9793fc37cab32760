/*
 * Speech engine backed by Android's TextToSpeech. open creates the engine with the given activity,
 * or with the game view's context when none is given, and the platform later calls onInit. onInit
 * sets the default locale and records on the shared MyTextToSpeech whether the language is usable.
 * When it is, onInit also speaks the welcome text.
 */
package com.raltero.ser;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.raltero.serbase.MyTextToSpeech;

import java.util.Locale;

class MyTextToSpeechAndroidEngine extends MyTextToSpeechAndroidNone implements TextToSpeech.OnInitListener
{
  private    TextToSpeech  m_tts=null;

  
  public     void    open(Object activity)
  {
    if (m_tts==null) 
    {
      Activity a = (Activity) activity;
      
      if (a==null) 
        m_tts =new TextToSpeech(BaseAndroidGame.me().getContex(),this);
      else  m_tts =new TextToSpeech(a,this);        
    }
  
  }
  
  public   void    stop()
  {
    if (m_tts!=null)  m_tts.stop();
  } 
  
  public   void    close()
  {
    if (m_tts!=null) 
    {
      m_tts.stop();
      m_tts.shutdown();
      m_tts=null;
    }
  }
  /**
   * Speaks only while game sound is on, opening the engine on demand; isClear flushes queued
   * speech instead of appending. True means the request was queued, not that it was heard.
   */
  public      boolean      tellMessage(String sentence,boolean isClear) 
  {
    boolean isOk=false;
 
    if (BaseAndroidGame.me().isSound())
    {
      if (m_tts==null) open(null);
      
      if  (m_tts!=null)
      {
        if (isClear)  { m_tts.speak(sentence, TextToSpeech.QUEUE_FLUSH, null); }
        else          { m_tts.speak(sentence, TextToSpeech.QUEUE_ADD, null);}
        
        isOk=true;
      }
    }  
    
    return isOk;
         
  }
  public MyTextToSpeechAndroidEngine(){}
  
  

  
  @Override
  public void onInit(int status) 
  {
    if (status == TextToSpeech.SUCCESS) 
    {
      if (m_tts!=null)
      {
        int result = m_tts.setLanguage(Locale.getDefault());

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) 
        {
          MyTextToSpeech.me().setAvailable(false);
        }
        else
        {
          MyTextToSpeech.me().setAvailable(true);
          MyTextToSpeech.me().onInit();
          
          MyTextToSpeech.say(MyTextToSpeech.me().m_welcome.toString());
        }
      }
    } 
  }


}
