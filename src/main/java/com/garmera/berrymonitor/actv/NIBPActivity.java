/*
 * Shows blood-pressure readings and sends start or stop requests for a measurement. onCreate
 * registers NibpReceiver for the reading broadcast, limited to permission holders, and onDestroy
 * unregisters it. The measure button sends a control broadcast whose boolean extra, under a key
 * equal to the action name, asks for a measurement to start or stop; MainActivity registers the
 * receiver for that action.
 */
package com.garmera.berrymonitor.actv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.nibp)
public class NIBPActivity extends Activity {
	
	@ViewInject(R.id.tvHighPressure)
	TextView highPressureText;
	
	@ViewInject(R.id.tvAveragePressure)
	TextView averagePressureText;
	
	@ViewInject(R.id.tvLowPressure)
	TextView lowPressureText;
	
	@ViewInject(R.id.tvCuffPressure)
	TextView cuffPressureText;
	
	@ViewInject(R.id.btnNIBP)
	Button nibpButton;
	
	private BroadcastReceiver receiver;
	
	boolean measuring = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		receiver = new NibpReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_NIBP");
		registerReceiver(receiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
	}

	@OnClick({R.id.ivNIBPArrowBack, R.id.btnNIBP})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.ivNIBPArrowBack:
				finish();
				break;
			case R.id.btnNIBP:
				
				Intent nibpCtrlIntent = new Intent("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL");
				String buttonText = nibpButton.getText().toString();
				// When the button shows the stop label the request is always false; otherwise it
				// is the inverse of measuring, so with measuring false the request is true.
				if(buttonText.equals(getResources().getString(R.string.str_nibp_stop))) {
					nibpCtrlIntent.putExtra("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL", false);
				} else {
					nibpCtrlIntent.putExtra("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL", !measuring);
				}
				sendBroadcast(nibpCtrlIntent);
				break;
			default:
				break;
		}
	}
}
