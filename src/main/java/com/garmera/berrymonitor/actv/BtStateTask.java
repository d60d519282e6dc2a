/*
 * Runs on the Timer's background thread each time it fires: it reconnects first when the device
 * manager asks for it, then broadcasts whether the device is ready as a boolean extra.
 */
package com.garmera.berrymonitor.actv;

import android.content.Intent;

import java.util.TimerTask;

class BtStateTask extends TimerTask{

    final MainActivity activity;

    BtStateTask(MainActivity activity) {
	   this.activity = activity;
    }

	@Override
	public void run() {
		if(activity.deviceManager.shouldReconnect()){
			activity.deviceManager.reconnect();
		}
		Intent intent = new Intent("com.garmera.berrymonitor.BROADCAST_BT_STATE");
		intent.putExtra("com.garmera.berrymonitor.BROADCAST_BT_STATE", activity.isDeviceReady());
		activity.sendBroadcast(intent);
	}
}
