/*
 * Static tips screen whose back arrow finishes the activity.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.tips)
public class TipsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	/**
	 * Only the back arrow is bound, so every click here finishes the screen.
	 */
	@OnClick(R.id.ivTipsArrowBack)
	public void OnClick(View view) {
		finish();
	}
}
