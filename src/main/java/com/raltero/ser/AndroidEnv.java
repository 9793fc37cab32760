/*
 * Provides the Android environment: it sets os to ANDROID, installs a shared instance through
 * create, forwards image loading and repainting to BaseAndroidGame.me(), and logs through
 * android.util.Log under m_tag.
 */
package com.raltero.ser;

import android.graphics.Bitmap;
import android.util.Log;

import com.raltero.serbase.Env;
import com.raltero.serbase.OS;
import com.raltero.serbase.XImage;

import java.util.Locale;

public class AndroidEnv extends Env
{
    protected String m_tag = "com.raltero";
    
    public AndroidEnv()
    {
        this.os = OS.ANDROID;
    }
    
    public static void create()
    {
        // Only the first call creates the instance; later calls keep the existing one.
        if(me == null)
            me = new AndroidEnv();
    }
    
    @Override
    public XImage createXImage(String path, String name)
    {
        int imgID =  BaseAndroidGame.me().getImageID(path);
        // An id of 0 means no image is known for the path, so null is returned.
        if(imgID == 0)
        {
            return null;
        }
        
        Bitmap btm = BaseAndroidGame.me().getImage(imgID);
        XImage image = new XImage();
        // Both fields refer to the same bitmap.
        image.m_object = btm;
        image.m_image = btm;
        
        return image;
    }
    
    @Override
    public void repaint()
    {
        BaseAndroidGame.me().repaint(false);
    }
    
    @Override
    public void writeLogInfo(Object txt)
    {
        if(txt != null)
            Log.i(this.m_tag, txt.toString ());
    }
    
    @Override
    public void writeLogError(Object txt)
    {
        if(txt != null)
            Log.e(this.m_tag, txt.toString ());
    }
    
    public int getResourceID(String id)
    {
        return 0;
    }
    
    @Override
    public String getLanguage()
    {
        // Matches a locale string starting with ru, such as ru_RU; every other locale maps to EN.
        String s = Locale.getDefault().toString();
        s = s.toLowerCase();
        if(s.indexOf("ru") == 0)
            return Env.RU;
        
        return Env.EN;
    }
}
