/*
 * Lists the stored users with the current one checked and lets the user pick another or add a new
 * one. onCreate reads names from UserStore, finds the current nickname from UserInfo, and builds
 * one map per name holding the name and a checked flag for UserAdapter. Item clicks go to
 * UserItemClickListener, and the add button opens a dialog whose confirm button is handled by
 * AddUserClickListener.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.user.UserStore;
import com.garmera.berrymonitor.utils.UserAdapter;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.switch_user)
public class SwitchUserActivity extends Activity {

	@ViewInject(R.id.lvSubUsers)
	ListView userList;

	UserAdapter userAdapter;
	ArrayList<HashMap<String, Object>> userItems;
	ArrayList userNames;
	int currentIndex;
	UserInfo userPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		UserStore userStore = new UserStore(this);
		userNames = userStore.getUsers();
		userPrefs = new UserInfo(this);
		// indexOf returns -1 when the stored nickname is not in the list.
		currentIndex = userNames.indexOf(userPrefs.getNickname());
		userItems = new ArrayList();
		for (int i = 0; i < userNames.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("switch_user_name", userNames.get(i));

			// Only the row at currentIndex is marked true; with an index of -1 no row is checked.
			if (i != currentIndex) {
				map.put("switch_user_ischecked", false);
			} else {
				map.put("switch_user_ischecked", true);
			}
			userItems.add(map);
		}

		userAdapter = new UserAdapter(this, userItems);
		userList.setAdapter(userAdapter);
		userList.setOnItemClickListener(new UserItemClickListener(this));
	}

	@OnClick({R.id.ivSwitchUserArrowBack, R.id.btnAddUser})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.ivSwitchUserArrowBack:
				finish();
				break;
			case R.id.btnAddUser:
				// The same EditText is handed to the listener so it can read the typed name when
				// confirm is pressed.
				EditText addInput = new EditText(SwitchUserActivity.this);
				AddUserClickListener addListener = new AddUserClickListener(this, addInput);
				// Cancel has no listener, so it only closes the dialog.
				new AlertDialog.Builder(SwitchUserActivity.this).setTitle(getResources().getString(R.string.dialog_input))
						.setView(addInput)
						.setPositiveButton(getResources().getString(R.string.dialog_confirm), addListener)
						.setNegativeButton(getResources().getString(R.string.dialog_cancel), null).show();
				break;
			default:
				break;
		}
	}
}
