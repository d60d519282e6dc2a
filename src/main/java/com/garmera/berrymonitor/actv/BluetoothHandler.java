/*
 * Handles messages keyed by what: code 0 carries a found BluetoothDevice, and one whose name
 * equals a fixed string is passed to the device manager to connect, along with the activity's
 * handler for later messages, while a null name is skipped; codes 3 (with arg1 3) and 6 only call
 * the xutils helper.
 */
package com.garmera.berrymonitor.actv;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

class BluetoothHandler extends Handler {
    final MainActivity activity;

    BluetoothHandler(MainActivity activity) {
	   this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		// a Bluetooth device was found
		case 0:
			BluetoothDevice btDevice = (BluetoothDevice) msg.obj;
			String btDeviceName = btDevice.getName();
			if(btDeviceName != null){
				if(btDeviceName.equals("BerryMed")){
					com.lidroid.xutils.b.c.b(btDeviceName+"::::::::::::::::::::::::::::::");
					activity.deviceManager.connect(activity, activity.handler, btDevice);
				}
			}
			break;
		case 3:
			switch (msg.arg1) {
			case 3:
				com.lidroid.xutils.b.c.b("Connected");
				break;
			}
			break;
		case 6:
			com.lidroid.xutils.b.c.b("Failed");
			break;
		default:
			break;
		}
	}
	
}
