/*
 * Serves the main pager straight from MainActivity's fragments list: the page count is its size
 * and page n is its element n, so list order sets page order.
 */
package com.garmera.berrymonitor.actv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter{
	final MainActivity activity;

	MainPagerAdapter(MainActivity activity,FragmentManager fm) {
		 super(fm);
		 this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

}
