/*
 * Turns sound on through the Display menu in a fresh Checkers game, plays one legal move, and then
 * checks through Robolectric's SoundPool shadow which samples the app played.
 */
package com.raltero.xo.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.raltero.ser.BaseAndroidGame;
import com.raltero.serbase.MyMsg;
import com.raltero.xo.base.GAME_MOVE;
import com.raltero.xo.base.XMenu;

import com.raltero.xo.base.XoAble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void withSoundOnAMovePlaysTheChimes() {
		MainActivity a = GamePick.start();
		GamePick.newGame(a, XoAble.CODE_CHECKERS);
		a.findViewById(R.id.menu).performClick();
		Host.settle();
		// Menu, MyMsg 71, MyMsg 85, then On; the app's isSound flag confirms the setting.
		Host.choose(MyMsg.get(71));
		Host.choose(MyMsg.get(85));
		Host.choose(XMenu.LBL_ON);
		assertTrue(BaseAndroidGame.me().isSound());

		GAME_MOVE m = GamePick.moves()[0];
		GamePick.play(a, m);

		// The pool is reached through reflection on the private fields m_soundManager and
		// m_soundPool, so renaming those fields breaks this test.
		Object sounds = ReflectionHelpers.getField(BaseAndroidGame.me(), "m_soundManager");
		SoundPool pool = ReflectionHelpers.getField(sounds, "m_soundPool");
		ShadowSoundPool shadow = shadowOf(pool);
		// The chimes sample is reported as loaded before the checks: the chimes must have been
		// played and the oops sample must not.
		shadow.notifyResourceLoaded(R.raw.chimes, true);
		assertTrue(shadow.wasResourcePlayed(R.raw.chimes));
		assertFalse(shadow.wasResourcePlayed(R.raw.oops));
	}
}
