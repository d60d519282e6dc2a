/*
 * Shows a live SpO2 waveform with SpO2 and pulse-rate values and lets a registered user save the
 * current pair. onCreate registers Spo2Receiver for the wave and parameter broadcasts and builds
 * the WaveformView on the injected surface; onDestroy unregisters the receiver. spo2Value and
 * prValue start at their invalid markers and are package-visible, and the save button stores them
 * through RecordManager only when both differ from those markers.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.wave.WaveformView;
import com.garmera.berrymonitor.wave.WaveParams;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.spo2)
public class SpO2Activity extends Activity {
	
	@ViewInject(R.id.sfvSpO2)
	private SurfaceView waveSurface;
	
	@ViewInject(R.id.tvSpO2)
	TextView spo2Text;
	
	@ViewInject(R.id.tvPR)
	TextView prText;
	
	/**
	 * Starting at the invalid markers means saving is refused until valid readings replace both.
	 */
	int spo2Value = AlarmThresholds.SPO2_INVALID;
	int prValue = AlarmThresholds.PR_INVALID;

	private BroadcastReceiver spo2Receiver;
	
	WaveformView waveDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		spo2Receiver = new Spo2Receiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_SPO2_WAVE");
		filter.addAction("com.garmera.berrymonitor.BROADCAST_SPO2_PARAMS");
		// Only senders holding the named permission reach this receiver.
		registerReceiver(spo2Receiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null);
		
		int[] range = { 0, 100 };
		WaveParams waveParams = new WaveParams(3, 1, range);
		waveDrawer = new WaveformView(this, waveSurface, waveParams);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(spo2Receiver);
	}

	@OnClick({R.id.ivSpO2ArrowBack, R.id.btnSpO2})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.ivSpO2ArrowBack:
				finish();
				break;
			case R.id.btnSpO2:
				UserInfo userPrefs = new UserInfo(this);

				// Guests are refused before the readings are checked.
				if (userPrefs.getUserType().equalsIgnoreCase("USER_GUEST")) {
					Toast.makeText(this, getResources().getString(R.string.toast_dont_support_guest_record), Toast.LENGTH_SHORT).show();
				} else if(spo2Value == AlarmThresholds.SPO2_INVALID || prValue == AlarmThresholds.PR_INVALID) {
					Toast.makeText(this, getResources().getString(R.string.Toast_spo2_invalid_value), Toast.LENGTH_SHORT).show();
				} else {
					RecordManager recordManager = new RecordManager(this);
					// A new RecordManager is built per save, and both values go to it in one call.
					recordManager.saveSpo2Record(spo2Value, prValue);
					com.lidroid.xutils.b.c.b("berry_database save spo2 parrams SpO2:" + spo2Value + "  PR:" + prValue);

					// The done toast is shown after the save call returns.
					Toast.makeText(this, getResources().getString(R.string.save_done), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
