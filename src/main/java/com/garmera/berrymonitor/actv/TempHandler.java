/*
 * Turns temperature messages into text and a rotating needle on TempActivity: the value is mapped
 * to an angle and animated from the last angle to the new one.
 */
package com.garmera.berrymonitor.actv;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.garmera.berrymonitor_gl.R;

class TempHandler extends Handler{
	final TempActivity activity;

	TempHandler(TempActivity activity) {
	  this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// temperature in tenths of a degree
		case 9:
			activity.tempValue = msg.arg1;
			double tempValue = ((double) msg.arg1) / 10;
			float fromDegrees = activity.handDegrees;
			float degrees = 0;
			// Below 20 the text shows invalid and the angle stays 0, so the needle returns to its
			// start.
			if (tempValue < 20) {
				activity.tempText.setText(activity.getResources().getString(R.string.str_temp_invalid));
			} else if (tempValue >= 20 && tempValue < 40) {
				// From 20 to 40 the angle rises 6 degrees per unit over 30 to 150, e.g. arg1 365
				// gives 36.5 and 30 + 16.5 * 6 = 129; from 40 to 50 it rises 3 per unit up to 180.
				degrees = (float) (30 + (tempValue - 20) * 6);
				activity.tempText.setText(tempValue + "");
			} else if (tempValue >= 40 && tempValue < 50) {
				degrees = (float) (150 + (tempValue - 40) * 3);
				activity.tempText.setText(tempValue + "");
			} else if (tempValue >= 50) {
				degrees = 180;
				activity.tempText.setText(tempValue + "");
			}
			RotateAnimation animation = new RotateAnimation(fromDegrees,
					degrees, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.939716f);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			animation.setInterpolator(new LinearInterpolator());
			activity.handImage.startAnimation(animation);
			// Fill-after holds the needle at the end angle, and saving it here makes the next
			// animation start from there.
			activity.handDegrees = degrees;
			break;
		default:
			break;
		}
	}
}
