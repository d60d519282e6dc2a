/*
 * On a tap in the user list, moves the checked mark to the tapped row, remembers its index, and
 * saves the row's displayed name as the current nickname.
 */
package com.garmera.berrymonitor.actv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garmera.berrymonitor_gl.R;

class UserItemClickListener implements AdapterView.OnItemClickListener{
	final SwitchUserActivity activity;

	UserItemClickListener(SwitchUserActivity activity) {
	   this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
		activity.userItems.get(index).put("switch_user_ischecked", true);
		activity.userItems.get(activity.currentIndex).put("switch_user_ischecked", false);
		activity.userAdapter.notifyDataSetChanged();
		activity.currentIndex = index;

		// getChildAt counts only visible rows, so the adapter position is shifted, e.g. position 7
		// with first visible 5 gives child 2.
		int indexInScreen = index-parent.getFirstVisiblePosition();
		View view = activity.userList.getChildAt(indexInScreen);
		
		TextView userNameTextView = (TextView)view.findViewById(R.id.tvSubName);
		activity.userPrefs.setNickname(userNameTextView.getText().toString());
	}

}
