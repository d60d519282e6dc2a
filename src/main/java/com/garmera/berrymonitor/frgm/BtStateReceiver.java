/*
 * Switches DetectFragment between its Bluetooth prompt and its function panel from a boolean
 * broadcast extra; each branch sets the two layouts to opposite visibility, so exactly one is
 * shown.
 */
package com.garmera.berrymonitor.frgm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BtStateReceiver extends BroadcastReceiver {

	private final DetectFragment detectFragment;

	BtStateReceiver(DetectFragment detectFragment) {
		this.detectFragment = detectFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as false, which shows the Bluetooth layout.
		boolean btState = intent.getBooleanExtra("com.garmera.berrymonitor.BROADCAST_BT_STATE", false);
		if(btState) {
			detectFragment.bluetoothLayout.setVisibility(View.GONE);
			detectFragment.functionsLayout.setVisibility(View.VISIBLE);
		} else {
			detectFragment.bluetoothLayout.setVisibility(View.VISIBLE);
			detectFragment.functionsLayout.setVisibility(View.GONE);
		}
	}
}
