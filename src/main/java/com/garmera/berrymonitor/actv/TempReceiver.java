/*
 * Forwards each temperature broadcast to the activity's handler as a what-9 message with the value
 * in arg1, the case TempHandler handles; a missing extra sends 0.
 */
package com.garmera.berrymonitor.actv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TempReceiver extends BroadcastReceiver{
	final TempActivity activity;

	TempReceiver(TempActivity activity) {
	   this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int temp = intent.getIntExtra("com.garmera.berrymonitor.BROADCAST_TEMP", 0);
		activity.handler
				.obtainMessage(9,
						temp, 0).sendToTarget();
	}
}
