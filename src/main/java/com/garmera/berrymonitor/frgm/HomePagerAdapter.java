/*
 * Feeds HomeFragment's pages list to the pager, reading count and items from it on each call;
 * every entry is cast to Fragment, so any other object there throws.
 */
package com.garmera.berrymonitor.frgm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {

	private final HomeFragment homeFragment;

	HomePagerAdapter(HomeFragment homeFragment, FragmentManager fm) {
		super(fm);
		this.homeFragment = homeFragment;
	}

	@Override
	public int getCount() {
		return homeFragment.pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) homeFragment.pages.get(position);
	}
}
