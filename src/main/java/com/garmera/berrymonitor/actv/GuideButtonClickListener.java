/*
 * Ends the first-run guide: it opens the welcome screen, clears the isFirstIn preference so the
 * guide is skipped later, and closes the guide.
 */
package com.garmera.berrymonitor.actv;

import android.content.Intent;
import android.view.View;

class GuideButtonClickListener implements View.OnClickListener{
	final GuideAcitivity activity;

	GuideButtonClickListener (GuideAcitivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 去欢迎界面
		activity.startActivity(new Intent(activity,WelcomeActivity.class));

		// 保存信息， 程序已经启动过了
		activity.prefs.edit().putBoolean("isFirstIn", false).commit();

		activity.finish();

	}

}
