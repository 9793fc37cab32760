package com.raltero.serbase;

/**
 * Abstract class for Text to Speach.
 */
public abstract class MyTextToSpeech {
	static MyTextToSpeech _me = null;//instance of current text to speach
	public Phrase m_welcome=new Phrase();
	/**
	 * A new engine starts muted and unavailable, so tell() returns false until both flags are
	 * changed.
	 */
	boolean m_isMute = true;//is speach muted
	protected boolean m_isAvailable = false;//is feture available
	public static MyTextToSpeech me() {
		return _me;
	}
	/**
	 * Returns false when no engine has been constructed yet.
	 */
	public static boolean say(String msg) {
		return _me != null ? _me.tell(msg, false) : false;
	}
	/**
	 * Each new instance replaces the static one, so the most recently constructed engine is the
	 * one say() uses.
	 */
	public MyTextToSpeech() {
		_me = this;
	}
	/**
	 * It returns is feture available
	 */
	public final boolean isAvailable() {
		return m_isAvailable;
	}
	/**
	 * It returns is feture in mute status
	 */
	public final boolean isMute() {
		return m_isMute;
	}
	/**
	 * It returns is feture in speach status
	 */
	public final boolean isSpeach() {
		return m_isMute ? false : true;
	}
	/**
	 * It sets is feture available
	 */
	public final void setAvailable(boolean f) {
		m_isAvailable = f;
	}
	/**
	 * It sets mute status
	 */
	public final void setMute(boolean f) {
		m_isMute = f;
	}
	/**
	 * It sets speach status
	 */
	public final void setSpeach(boolean f) {
		m_isMute = !f;
	}
	/**
	 * It sends message to Text To Speach engine for reading.
	 * @param msg - message to speak
	 * @param f
	 * @return is execution succesful
	 */
	public boolean tell(String msg,boolean f) {
		// The engine is reached only when it is available, unmuted, the message is non-empty and
		// the current language is English. Any other case returns false without calling
		// tellMessage.
		return (m_isAvailable && !m_isMute && msg != null && msg.length() != 0 && MyMsg.LanguageCurrent == MyMsg.LN_EN)  ? tellMessage(msg,f) : false;
	}
	public abstract void onInit();
	public abstract boolean tellMessage(String msg,boolean f);
	public abstract void stop();
	public abstract void open(Object context);
	public abstract void close();
}
