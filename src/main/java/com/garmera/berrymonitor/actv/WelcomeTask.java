/*
 * When the timer fires, opens the login screen and finishes the welcome screen so it leaves the
 * back stack.
 */
package com.garmera.berrymonitor.actv;

import android.content.Intent;

import java.util.TimerTask;

class WelcomeTask extends TimerTask{

	final WelcomeActivity activity;

	WelcomeTask(WelcomeActivity activity) {
	   this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity,LoginActivity.class));
		activity.finish();

	}

}
