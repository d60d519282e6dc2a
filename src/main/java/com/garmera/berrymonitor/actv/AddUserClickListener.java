/*
 * Adds the name typed in the dialog as a new user: a duplicate gets a toast, otherwise the name is
 * stored through UserStore, appended to SwitchUserActivity's names and rows, and the list is
 * refreshed.
 */
package com.garmera.berrymonitor.actv;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.garmera.berrymonitor.user.UserStore;
import com.garmera.berrymonitor_gl.R;

import java.util.HashMap;

class AddUserClickListener implements DialogInterface.OnClickListener{
	final SwitchUserActivity activity;
	private final EditText input;
	AddUserClickListener(SwitchUserActivity activity,EditText input) {
	  this.activity = activity;
      this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userName = input.getText().toString();
		// The check is case-sensitive, so a name that differs only in case is accepted.
		if(activity.userNames.contains(userName)){
			Toast.makeText(activity, activity.getResources().getString(R.string.toast_nickname_exist), Toast.LENGTH_SHORT).show();
		}else{
			// An empty name is dropped silently.
			if(!(userName.equalsIgnoreCase(""))){
				UserStore userStore = new UserStore(activity);
				userStore.addUser(userName);
				activity.userNames.add(userName);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("switch_user_name", userName);
				item.put("switch_user_ischecked", false);
				activity.userItems.add(item);
				activity.userAdapter.notifyDataSetChanged();
			}
		}
	}

}
