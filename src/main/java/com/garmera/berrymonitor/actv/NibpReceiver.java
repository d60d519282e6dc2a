/*
 * Updates NIBPActivity from a blood-pressure broadcast array holding a state word, a cuff value
 * and the high, average and low pressures. A code taken from the state word drives the measuring
 * flag, saves a finished result through RecordManager and picks a toast; the button label then
 * follows the flag, and each zero pressure is shown as invalid text.
 */
package com.garmera.berrymonitor.actv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor_gl.R;

class NibpReceiver extends BroadcastReceiver{

	final NIBPActivity activity;

	NibpReceiver(NIBPActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int mState;
		// Any broadcast reaching this receiver must carry an array of at least five entries under
		// this key.
		int[] nibp = intent.getIntArrayExtra("com.garmera.berrymonitor.BROADCAST_NIBP");
		mState = nibp[0];
		// The cuff value is doubled, e.g. 60 shows as 120.
		int cuffPressure = nibp[1] * 2;
		int highPressure = nibp[2];
		int averagePressure = nibp[3];
		int lowPressure = nibp[4];

		// Bits 2 to 5 give a code from 0 to 15; for example mState 0x14 masks to 0x14 and shifts
		// to 5, which falls to default and clears measuring.
		switch((mState & 0x003c)>>2)
		{
		case 0x00:
			// Saving only when measuring was set means a repeated code 0 stores the result once.
			if(activity.measuring){
				activity.measuring = false;
				RecordManager recordManager = new RecordManager(activity);
				recordManager.saveNibpRecord(highPressure, lowPressure, averagePressure);
				com.lidroid.xutils.b.c.b("berry_database save nibp parrams "
									+ "highPressure:" + highPressure
									+ "  lowPressure:" + lowPressure);
				
				Toast.makeText(activity, activity.getResources().getString(R.string.save_done), Toast.LENGTH_SHORT).show();
			}
			break;
		case 0x01:
			activity.measuring = true;
			break;
		case 0x04:
			if(activity.measuring){
				activity.measuring = false;
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_nibp_loose), Toast.LENGTH_LONG).show();
			}
			break;
		case 0x06:
			if(activity.measuring){
				activity.measuring = false;
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_nibp_error), Toast.LENGTH_LONG).show();
			}
			break;
		// Unlike codes 4 and 6, code 3 clears the flag and shows its toast even when no
		// measurement was running.
		case 0x03:
			activity.measuring = false;
			Toast.makeText(activity, activity.getResources().getString(R.string.toast_nibp_voer_range_protect), Toast.LENGTH_LONG).show();
			break;
		default:
			activity.measuring = false;
			break;
		}
		
		if(activity.measuring){
			activity.nibpButton.setText(activity.getResources().getString(R.string.str_nibp_stop));
		}else{
			activity.nibpButton.setText(activity.getResources().getString(R.string.str_nibp_start));
		}

		if(cuffPressure != 0){
			activity.cuffPressureText.setText(cuffPressure + "");
		}else{
			activity.cuffPressureText.setText(activity.getResources().getString(R.string.str_nibp_invalid));
		}
		
		if(highPressure != 0){
			activity.highPressureText.setText(highPressure + "");
		}else{
			activity.highPressureText.setText(activity.getResources().getString(R.string.str_nibp_invalid));
		}
		
		if(averagePressure != 0){
			activity.averagePressureText.setText(averagePressure + "");
		}else{
			activity.averagePressureText.setText(activity.getResources().getString(R.string.str_nibp_invalid));
		}
		
		if(lowPressure != 0){
			activity.lowPressureText.setText(lowPressure + "");
		}else{
			activity.lowPressureText.setText(activity.getResources().getString(R.string.str_nibp_invalid));
		}
		
	}

}
