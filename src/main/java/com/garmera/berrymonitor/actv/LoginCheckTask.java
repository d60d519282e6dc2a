/*
 * On each timer run, opens MainActivity when the typed id and password equal the stored nickname
 * and password and neither field is empty, after setting the user type to USER_NOMAL.
 */
package com.garmera.berrymonitor.actv;

import android.content.Intent;

import java.util.TimerTask;

class LoginCheckTask extends TimerTask{
    final LoginActivity activity;

    LoginCheckTask(LoginActivity activity) {
	   this.activity = activity;
    }

	@Override
	public void run() {
		if ((activity.idInput.getText().toString().equals(activity.userPrefs.getNickname()))&&
				(activity.passwordInput.getText().toString().equals(activity.userPrefs.getPassword()))&&
				(!activity.passwordInput.getText().toString().equals(""))&&
				(!activity.idInput.getText().toString().equals(""))){
			activity.userPrefs.setUserType("USER_NOMAL");
			activity.startActivity(new Intent(activity,MainActivity.class));
			}
    }
}
