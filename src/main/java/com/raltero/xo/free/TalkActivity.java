/*
 * onCreate only inflates R.layout.talk; the activity holds no state and attaches no listeners to
 * the views it shows.
 */
package com.raltero.xo.free;

import android.app.Activity;
import android.os.Bundle;

/**
 * The talk screen as an activity (MainActivity.callMessageActivity): shows the talk layout. The
 * live talk box is MainActivity.talk().
 */
public class TalkActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk);
	}
}
