/*
 * Keeps the home tab group in step with the pager: only page selection acts, checking the button
 * whose id sits at the same index in recordButtonIds, so page order and that id list must match.
 */
package com.garmera.berrymonitor.frgm;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

	private final HomeFragment homeFragment;

	HomePageChangeListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// 校准RecordButton
		homeFragment.tabGroup.check((Integer) homeFragment.recordButtonIds.get(position));
	}
}
