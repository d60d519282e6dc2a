/*
 * Turns the blood-pressure control broadcast into a device command: a true boolean extra sends
 * NIBP_START, while false or a missing extra sends NIBP_STOP. Only the matching action is handled;
 * any other is ignored.
 */
package com.garmera.berrymonitor.actv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmera.berrymonitor.config.AlarmThresholds;

class NibpControlReceiver extends BroadcastReceiver{
	final MainActivity activity;

	NibpControlReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL")){
			if(intent.getBooleanExtra("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL", false)){
				activity.deviceManager.sendCommand(AlarmThresholds.NIBP_START);
			}else{
				activity.deviceManager.sendCommand(AlarmThresholds.NIBP_STOP);
			}
		}
	}
}
