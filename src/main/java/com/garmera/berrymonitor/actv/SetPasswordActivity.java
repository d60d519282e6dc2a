/*
 * Sign-up screen that takes a nickname and password and stores them. The next button checks the
 * nickname first, then the password, toasting for the first empty one; when both are filled it
 * writes them into UserInfo, adds the nickname to UserStore's user list and finishes. The activity
 * registers itself as a TextWatcher on both fields, but its three callbacks have empty bodies.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.user.UserStore;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.set_password)
public class SetPasswordActivity extends Activity implements TextWatcher {

	@ViewInject(R.id.etSetPassword)
	private EditText passwordInput;
	@ViewInject(R.id.etSetNickname)
	private EditText nicknameInput;

	private String password;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		passwordInput.addTextChangedListener(this);
		nicknameInput.addTextChangedListener(this);
	}

	@OnClick({R.id.llSetPasswordBack, R.id.btnSetPasswordNext})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.llSetPasswordBack:
				finish();
				break;
			case R.id.btnSetPasswordNext:
				password = passwordInput.getText().toString();
				nickname = nicknameInput.getText().toString();
	
				// Only an exactly empty string is rejected, so a nickname of spaces passes.
				if (nickname.equals("")) {
					Toast.makeText(this, getResources().getString(R.string.toast_not_input_nickname),
							Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(this, getResources().getString(R.string.toast_not_input_password),
							Toast.LENGTH_SHORT).show();
				} else {
	
					UserInfo userPrefs = new UserInfo(SetPasswordActivity.this);
					// Overwrites the stored password and nickname that LoginActivity prefills and
					// checks against.
					userPrefs.setPassword(password);
					userPrefs.setNickname(nickname);
	
					UserStore userStore = new UserStore(SetPasswordActivity.this);
					// Adds the nickname to the stored user list that SwitchUserActivity reads.
					userStore.addUser(nickname);
	
					// Finishing returns to the calling screen; when that is LoginActivity, its
					// onResume shows the new values.
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
