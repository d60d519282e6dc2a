/*
 * Keeps the guide's indicator dots in step with the pager: the selected page's dot is enabled and
 * the previous one disabled.
 */
package com.garmera.berrymonitor.actv;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

	final GuideAcitivity activity;
	GuidePageChangeListener(GuideAcitivity activity) {
	   this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 当新的页面被选中时，启用当前页对应的小圆点，停用上一页的小圆点
	@Override
	public void onPageSelected(int currentPage) {
		activity.dots[currentPage].setEnabled(true);
		// activity.currentPage still holds the previous page here, so it must be updated only
		// after this line.
		activity.dots[activity.currentPage].setEnabled(false);

		activity.currentPage = currentPage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
