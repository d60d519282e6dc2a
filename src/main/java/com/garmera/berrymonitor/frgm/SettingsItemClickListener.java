/*
 * Handles taps on the settings list by row position. Positions are compared against
 * SettingsFragment's constants: one row shows the app version in a toast, one opens TipsActivity,
 * and one opens a web page through ACTION_VIEW. Any other row is ignored.
 */
package com.garmera.berrymonitor.frgm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garmera.berrymonitor.actv.TipsActivity;
import com.garmera.berrymonitor_gl.R;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

	private final SettingsFragment settingsFragment;

	SettingsItemClickListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Case labels are SettingsFragment constants, so they must equal the rows' positions in
		// the list.
		switch (position) {
			case SettingsFragment.versionItem:
				PackageManager packageManager = settingsFragment.getActivity().getPackageManager();
				PackageInfo packageInfo = null;

				try {
					// Flags 0 asks for basic info on the app's own package, which is enough to
					// read versionName.
					packageInfo = packageManager.getPackageInfo(settingsFragment.getActivity().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// The toast text is the localized prefix followed directly by versionName, with no
				// separator added.
				String versionInfo = settingsFragment.getActivity().getResources().getString(R.string.toast_version_info) + packageInfo.versionName;
				Toast.makeText(settingsFragment.getActivity(), versionInfo, Toast.LENGTH_SHORT).show();
				break;
			case SettingsFragment.tipsItem:
				intent = new Intent(settingsFragment.getActivity(), TipsActivity.class);
				settingsFragment.startActivity(intent);
				break;
			case SettingsFragment.aboutItem:
				Uri uri = Uri.parse("http://www.vendor.example");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				settingsFragment.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
