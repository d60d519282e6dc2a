/*
 * Shows the temperature received by broadcast and lets a registered user save it. onCreate
 * registers TempReceiver for the temperature broadcast, limited to permission holders, and
 * onDestroy unregisters it. tempValue, handDegrees and the TempHandler instance are
 * package-visible fields. The record button saves tempValue through RecordManager unless the user
 * is a guest or the value is below AlarmThresholds.MIN_TEMP.
 */
package com.garmera.berrymonitor.actv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.temp)
public class TempActivity extends Activity {
	
	@ViewInject(R.id.tvTEMP_TEMP)
	TextView tempText;
	
	@ViewInject(R.id.ivTempHand)
	ImageView handImage;

	private BroadcastReceiver tempReceiver;
	
	int tempValue;
	float handDegrees = 0;
	
	/**
	 * The annotation only silences lint's Handler warning and changes nothing at run time.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new TempHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		tempReceiver = new TempReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_TEMP");
		registerReceiver(tempReceiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(tempReceiver);
	}

	@OnClick({R.id.ivTempArrowBack, R.id.btnTempRecord})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.ivTempArrowBack:
				finish();
				break;
			case R.id.btnTempRecord:
				UserInfo userPrefs = new UserInfo(this);

				// Guests are refused before the value is checked.
				if (userPrefs.getUserType().equalsIgnoreCase("USER_GUEST")) {
					Toast.makeText(this, getResources().getString(R.string.toast_dont_support_guest_record), Toast.LENGTH_SHORT).show();
				} else if(tempValue < AlarmThresholds.MIN_TEMP) {
					Toast.makeText(this, getResources().getString(R.string.toast_temp_invalid_value), Toast.LENGTH_SHORT).show();
				} else {
					RecordManager recordManager = new RecordManager(this);
					// A new RecordManager is created for each save.
					recordManager.saveTempRecord(tempValue);
					com.lidroid.xutils.b.c.b("berry_database save temp parrams temp:" + tempValue);
					Toast.makeText(this, getResources().getString(R.string.save_done), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
