/*
 * Splash screen that shows its layout and runs a WelcomeTask once after delayMillis (1000 ms) on a
 * Timer. onDestroy cancels the timer, so a still-pending task does not run after the screen is
 * gone.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.os.Bundle;

import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.Timer;

@ContentView(R.layout.welcome)
public class WelcomeActivity extends Activity {

	private final int delayMillis = 1000;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		WelcomeTask checker= new WelcomeTask(this);
		timer = new Timer();
		// Runs a single time, not repeating, on the timer's background thread.
		timer.schedule(checker, delayMillis);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
