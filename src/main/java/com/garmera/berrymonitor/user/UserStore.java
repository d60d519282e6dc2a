/*
 * Keeps an ordered list of user names in the "BERRY_USERS" preferences as a count plus one key per
 * name; each key is nameKey followed by a 1-based index. addUser appends a name, and getUsers
 * reads the names back in insertion order.
 */
package com.garmera.berrymonitor.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class UserStore {

	private SharedPreferences prefs;

	private String prefsName = "BERRY_USERS";

	private String countKey = "BERRY_USERS_COUNT";
	private String nameKey = "BERRY_USERS_NAME";

	private int count;

	

	public UserStore(Context context) {

		prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);

	}

	public void addUser(String name) {

		// With a stored count of 2, count becomes 3 and the name goes under "BERRY_USERS_NAME3".
		// Names are not checked, so the same name can be stored twice.
		count = prefs.getInt(countKey, 0);
		count++;

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(nameKey + count, name);

		editor.putInt(countKey, count);

		// The name and the new count are written in one commit.
		editor.commit();

	}

	public ArrayList getUsers() {

		ArrayList<String> users = new ArrayList<String>();

		count = prefs.getInt(countKey, 0);

		for (int i = 1; i <= count; i++) {

			// An index with no stored name gives "".
			users.add(prefs.getString(nameKey + i, ""));

		}

		return users;

	}
}
