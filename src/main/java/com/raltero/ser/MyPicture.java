/*
 * Lazily loaded bitmaps: paths are registered to drawable ids in a static map, and getImage
 * decodes the image through the game view on first use and caches it.
 */
package com.raltero.ser;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class MyPicture 
{

  static Map<String,Integer> m_mapPictures = new HashMap<String,Integer>();
  public        static void  addPicture(String path,int id)
  {
    m_mapPictures.put(path, id);
  }


  public              MyPicture(String path) { m_path=path; }
	
  Bitmap  m_bmp       =null;
  String  m_path;
  
  public Bitmap getImage() 
  { 
    if (m_bmp==null)
    {
      Integer v = m_mapPictures.get(m_path);
      if (v!= null) m_bmp = BaseAndroidGame.me().getImage(v);
    }
    return m_bmp; 
  }
	
}
