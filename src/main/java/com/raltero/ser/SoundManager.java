/*
 * Plays short game sounds through one SoundPool that initSounds builds, so initSounds must run
 * before addSound and playSound, which otherwise return without effect. addSound loads each
 * resource and records its sample id. The load-complete listener marks samples as ready. playSound
 * either plays a ready sample or parks it as the single pending sample, and the listener starts
 * that sample when its load ends. Only the latest pending request is kept, so an earlier one
 * waiting for its load is dropped.
 */
package com.raltero.ser;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

/**
 * Short sound effects on a SoundPool. Each game sound id (XoAble.MUSIC_*) maps to a raw resource
 * loaded once; playSound plays it at the current music stream volume. Whether sound is on is
 * decided by the caller (BaseAndroidGame.playMusic).
 */
public class SoundManager
{
  private SoundPool       m_soundPool = null;
  private AudioManager    m_audioManager = null;
  private Context         m_context = null;
  // game sound id -> SoundPool sample id
  private SparseIntArray  m_soundPoolMap = new SparseIntArray();
  // SoundPool sample ids whose loading has finished
  private SparseIntArray  m_loaded = new SparseIntArray();
  // a sample asked for before it was loaded; it plays once loading ends (0 = none)
  private int             m_pendingSample = 0;

  public SoundManager()
  {
  }

  @SuppressWarnings("deprecation")
  public void initSounds(Context context)
  {
    m_context = context;
    // API 21 and later build the pool with game and sonification attributes, while older releases
    // use the constructor on the music stream; either way at most four sounds overlap.
    if (Build.VERSION.SDK_INT >= 21)
    {
      AudioAttributes attr = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build();
      m_soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attr).build();
    }
    else
      m_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    m_audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    m_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    {
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
      {
        // A failed load is never marked as loaded, so that sample stays silent, and a pending
        // request for it is never played.
        if (status != 0) return;
        m_loaded.put(sampleId, 1);
        if (sampleId == m_pendingSample)
        {
          m_pendingSample = 0;
          play(sampleId);
        }
      }
    });
  }

  /**
   * Loads the raw resource rawId as the sound for index; a later call for the same index replaces it.
   */
  public void addSound(int index, int rawId)
  {
    if (m_soundPool == null) return;
    m_soundPoolMap.put(index, m_soundPool.load(m_context, rawId, 1));
  }

  public void playSound(int index)
  {
    if (m_soundPool == null) return;
    // An index never passed to addSound yields the default 0 and plays nothing.
    int sample = m_soundPoolMap.get(index, 0);
    if (sample == 0) return;
    if (m_loaded.get(sample, 0) == 0)
    {
      // still loading (the first sound right after initSounds): play it when ready
      m_pendingSample = sample;
      return;
    }
    play(sample);
  }

  private void play(int sample)
  {
    // Volume follows the music stream as a fraction of its maximum. For example, stream volume 6
    // of 15 gives 0.4 on both channels. With no AudioManager or a maximum of 0, full volume 1 is
    // used.
    float volume = 1f;
    if (m_audioManager != null)
    {
      int max = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      if (max > 0)
        volume = (float) m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }
    // Priority 1, loop 0 (play once) and rate 1 (normal speed).
    m_soundPool.play(sample, volume, volume, 1, 0, 1f);
  }
}
