/*
 * Shows a live ECG trace with heart and respiration rates received by broadcast, and runs a
 * fixed-length recording countdown. onCreate registers EcgReceiver for the wave and parameter
 * actions and builds the WaveformView that draws on the injected surface. Pressing the record
 * button arms a new buffer and starts a RecordCountdown, whose tick text doubles as the busy
 * marker: a recording only starts while the button shows its idle label. The fields recording,
 * sampleIndex and ecgData are package-visible and reset at the start of each recording. onDestroy
 * unregisters the receiver and cancels any running countdown.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.wave.WaveformView;
import com.garmera.berrymonitor.wave.WaveParams;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;

@ContentView(R.layout.ecg)
public class ECGActivity extends Activity {
	@ViewInject(R.id.sfvECG)
	private SurfaceView ecgSurface;

	@ViewInject(R.id.tvHR)
	TextView heartRateText;
	
	@ViewInject(R.id.tvResp)
	TextView respRateText;
	
	@ViewInject(R.id.btnECGRecord)
	Button recordButton;
	
	WaveformView waveDrawer;
	private BroadcastReceiver receiver;
	int skippedSamples = 0;
	int recordDuration = 10;
	boolean recording = false;
	int sampleIndex = 0;
	byte ecgData[];
	ArrayList heartRateSamples = new ArrayList();
	ArrayList respRateSamples = new ArrayList();
	RecordCountdown recordTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the annotated view fields and sets the content layout, so it must come before
		// anything below uses ecgSurface or the text views.
		ViewUtils.inject(this);

		receiver = new EcgReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_ECG_WAVE");
		filter.addAction("com.garmera.berrymonitor.BROADCAST_ECG_PARAMS");
		// Only senders holding the named permission are delivered to this receiver, and the null
		// handler means onReceive runs on the main thread.
		registerReceiver(receiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null);

		int[] range = { 0, 250 };
		WaveParams waveParams = new WaveParams(3, 5, range);
		waveDrawer = new WaveformView(this, ecgSurface, waveParams);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
		
		// The timer exists only after the first recording, so it may be null here; cancelling
		// stops onTick and onFinish from writing to the button after the activity is gone.
		if(recordTimer != null) {
			recordTimer.cancel();
		}
	}

	public class RecordCountdown extends CountDownTimer {
		
		public RecordCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restoring the idle label is what lets the record button start a new recording.
			recordButton.setText(getResources().getString(R.string.str_ecg_btn_text));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division, e.g. 9950 ms gives 9.
			recordButton.setText("    " + millisUntilFinished/1000 + " ''   ");
		}
	}
	
	@OnClick({R.id.ivECGArrowBack, R.id.btnECGRecord})
	public void OnClick(View view) {
		switch (view.getId()) {

			case R.id.ivECGArrowBack:
				finish();
				break;
			case R.id.btnECGRecord:
				UserInfo userPrefs = new UserInfo(this);

				// Guests get a toast and nothing is recorded.
				if (userPrefs.getUserType().equalsIgnoreCase("USER_GUEST")) {
					Toast.makeText(this, getResources().getString(R.string.toast_dont_support_guest_record), Toast.LENGTH_SHORT).show();
				} else if(recordButton.getText().toString().equals(getResources().getString(R.string.str_ecg_btn_text))){		
					recordTimer = new RecordCountdown(recordDuration * 1000, 100);
					recordTimer.start();
					
					// Holds 250 bytes per recorded second, e.g. 2500 bytes for the default 10 s;
					// sampleIndex restarts at 0 so filling begins at the start of the new buffer.
					ecgData = new byte[recordDuration * 250];
					recording = true;
					sampleIndex = 0;
					
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sorts the given list in place, so the caller's list is reordered, then returns the element
	 * at size/2; for an even count that is the upper of the two middle values, e.g. [3, 1, 4, 2]
	 * becomes [1, 2, 3, 4] and yields 3. An empty list throws IndexOutOfBoundsException, and
	 * non-Integer elements fail the cast.
	 */
	public Integer median(ArrayList samples) {
	    Collections.sort(samples);
	    int middle = samples.size()/2;
	    return (Integer) samples.get(middle);
	}
}
