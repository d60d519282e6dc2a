/*
 * First-run guide that pages through three inflated layouts with a row of dot indicators. onCreate
 * reads the "isFirstIn" flag from the "IsFirstIn" preferences; when it is false it opens
 * WelcomeActivity and finishes. The pages go into a ViewListPagerAdapter, GuidePageChangeListener
 * receives page changes, and GuideButtonClickListener is attached to the start button found on the
 * last page.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmera.berrymonitor.utils.ViewListPagerAdapter;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.install_guide)
public class GuideAcitivity extends Activity {

	private ArrayList<View> pageViews;
	@ViewInject(R.id.vpGuide)
	private ViewPager viewPager;
	@ViewInject(R.id.llGuideDots)
	LinearLayout dotsLayout;
	
	SharedPreferences prefs;
	ImageView[] dots;
	int currentPage;
	private Button startButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		prefs = getSharedPreferences("IsFirstIn", MODE_PRIVATE);
		// Defaults to true, so a fresh install shows the guide.
		boolean isFirstIn = prefs.getBoolean("isFirstIn", true);
		
		if (!isFirstIn) {
			startActivity(new Intent(GuideAcitivity.this, WelcomeActivity.class));
			finish();
		}

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		pageViews.add(layoutInflater.inflate(R.layout.install_guide_01, null));
		pageViews.add(layoutInflater.inflate(R.layout.install_guide_02, null));
		pageViews.add(layoutInflater.inflate(R.layout.install_guide_03, null));
		
		ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(viewListPagerAdapter);
		
		// One dot per page; the dot container must hold at least that many ImageView children in
		// order, or the lookup yields null or a ClassCastException.
		dots = new ImageView[pageViews.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) dotsLayout.getChildAt(i);
			// Every dot starts disabled and only the first is then enabled, matching currentPage
			// 0.
			dots[i].setEnabled(false);
		}
		dots[0].setEnabled(true);
		currentPage = 0;
		
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		
		// The start button lives inside the last page's layout, so it is found in that inflated
		// view rather than in the activity's own layout.
		startButton = (Button) pageViews.get(pageViews.size() - 1).findViewById(R.id.btnStartApp);
		startButton.setOnClickListener(new GuideButtonClickListener(this));
	}

}
