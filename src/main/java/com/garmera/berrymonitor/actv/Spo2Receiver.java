/*
 * Shows SpO2 readings on SpO2Activity: a parameter broadcast stores SpO2 and pulse rate in the
 * activity's fields and displays each, or the invalid text for its sentinel, and each wave
 * broadcast passes one sample to the wave drawer.
 */
package com.garmera.berrymonitor.actv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor_gl.R;

class Spo2Receiver extends BroadcastReceiver{

	final SpO2Activity activity;

	Spo2Receiver(SpO2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"com.garmera.berrymonitor.BROADCAST_SPO2_PARAMS")) {
			int[] params = intent
					.getIntArrayExtra("com.garmera.berrymonitor.BROADCAST_SPO2_PARAMS");
			
			// Entries 1 and 2 are read, so the array needs at least three entries.
			activity.spo2Value = params[1];
			activity.prValue = params[2];
			
			if( activity.prValue == AlarmThresholds.PR_INVALID )
			{
				activity.prText.setText(activity.getResources().getString(R.string.str_spo2_invalid));
			}else{
				activity.prText.setText(activity.prValue + "");
			}
			
			if( activity.spo2Value == AlarmThresholds.SPO2_INVALID )
			{
				activity.spo2Text.setText(activity.getResources().getString(R.string.str_spo2_invalid));
			}else{
				activity.spo2Text.setText(activity.spo2Value + "");
			}

		} else if (intent.getAction().equalsIgnoreCase(
				"com.garmera.berrymonitor.BROADCAST_SPO2_WAVE")) {
			int waveValue = intent
					.getIntExtra("com.garmera.berrymonitor.BROADCAST_SPO2_WAVE", 0);
			// Every wave sample is drawn here, unlike ECGActivity, which draws every second one.
			activity.waveDrawer.addSample(waveValue);
		}
	}

}
