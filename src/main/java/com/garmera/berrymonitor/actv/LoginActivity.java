/*
 * Login screen that checks the typed nickname and password against the values kept in UserInfo and
 * records the chosen user type before opening MainActivity. onCreate schedules a single
 * LoginCheckTask one second later on a Timer, which onDestroy cancels. onResume refills both
 * fields from the stored values, and the buttons lead to guest mode, login or the sign-up screen.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

@ContentView(R.layout.login)
public class LoginActivity extends Activity {

	@ViewInject(R.id.etLoginID)
	EditText idInput;
	@ViewInject(R.id.etLoginPassword)
	EditText passwordInput;
	
	private String defaultUserId = "YOUR_DEFAULT_USER_ID";
	private String defaultPasswordHash = "YOUR_DEFAULT_PASSWORD_HASH";
	
	UserInfo userPrefs;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		userPrefs = new UserInfo(this);
		
		timer = new Timer();
		LoginCheckTask checker= new LoginCheckTask(this);
		// Runs once after 1000 ms on the timer's background thread, not the main thread.
		timer.schedule(checker, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Prefilled on every resume, so returning from sign-up shows the newly stored nickname and
		// password.
		idInput.setText(userPrefs.getNickname());
		passwordInput.setText(userPrefs.getPassword());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@OnClick({R.id.tvLoginForgotPassword, R.id.btnLogin, R.id.btnSignup, R.id.tvGuest})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.tvGuest:
				// The "USER_GUEST" type is what the measurement screens test to refuse saving
				// records.
				userPrefs.setUserType("USER_GUEST");
				startActivity(new Intent(this, MainActivity.class));
				break;
			case R.id.btnLogin:
				// Both inputs must equal the stored values and be non-empty, so blank fields never
				// log in even when the stored pair is empty.
				if (idInput.getText().toString().equals(userPrefs.getNickname()) && passwordInput.getText().toString().equals(userPrefs.getPassword())
						&& !passwordInput.getText().toString().equals("") && !idInput.getText().toString().equals("")) {
					// Any type other than "USER_GUEST" lets the measurement screens save records.
					userPrefs.setUserType("USER_NOMAL");
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(this, getResources().getString(R.string.toast_wrong_password), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnSignup:
				startActivity(new Intent(this, SetPasswordActivity.class));
				break;
			default:
				break;
		}
	}
}
