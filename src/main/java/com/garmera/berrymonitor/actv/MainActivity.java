/*
 * Hosts three tab fragments in a paging view and owns the device connection while this activity
 * lives. onCreate builds the pager, creates a DeviceManager that reports through BluetoothHandler,
 * opens it and starts reading, starts a BtStateTask repeating on a Timer, and registers
 * NibpControlReceiver for the blood-pressure control broadcast. onDestroy stops reading, cancels
 * the timer, closes the device and unregisters the receiver. Tab clicks move the pager and swap
 * layout parameters so the selected look follows the clicked button.
 */
package com.garmera.berrymonitor.actv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garmera.berrymonitor.device.DeviceManager;
import com.garmera.berrymonitor.frgm.DetectFragment;
import com.garmera.berrymonitor.frgm.HomeFragment;
import com.garmera.berrymonitor.frgm.SettingsFragment;
import com.garmera.berrymonitor.utils.MyViewPager;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.main_layout)
public class MainActivity extends FragmentActivity {

	@ViewInject(R.id.btnHome)
	private RadioButton selectedTabButton;
	@ViewInject(R.id.vpMain)
	private MyViewPager mainPager;

	private ArrayList selectViewList;
	private TimerTask btStateTask;
	private Timer btStateTimer;
	private BroadcastReceiver nibpControlReceiver;

	public DeviceManager deviceManager;
	@SuppressLint("HandlerLeak")
	public Handler handler = new BluetoothHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Tab ids in pager order; OnClick uses the index of the clicked id as the page number, so
		// this order must match the fragments list.
		selectViewList = new ArrayList(Arrays.asList(R.id.btnHome, R.id.btnTest, R.id.btnSettings));
		fragments = new ArrayList(Arrays.asList(new HomeFragment(), new DetectFragment(), new SettingsFragment()));
		mainPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		// A limit of 4 exceeds the three pages, so every fragment stays alive when switching tabs.
		mainPager.setOffscreenPageLimit(4);
		deviceManager = new DeviceManager(this, handler);

		deviceManager.open();
		// Reading starts right after opening; onDestroy likewise stops reading before it closes
		// the device.
		deviceManager.startReading();

		btStateTask = new BtStateTask(this);
		btStateTimer = new Timer();
		// First run after 100 ms, then every 200 ms until onDestroy cancels the timer.
		btStateTimer.schedule(btStateTask, 100, 200);
		
		nibpControlReceiver = new NibpControlReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_NIBP_CTRL");
		// Receives the control intents NIBPActivity sends, restricted to senders holding the named
		// permission.
		registerReceiver(nibpControlReceiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null);
	}
	
	ArrayList<Fragment> fragments;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		deviceManager.stopReading();
		btStateTimer.cancel();
		deviceManager.close();
		
		unregisterReceiver(nibpControlReceiver);
	}

	@OnClick({R.id.btnHome, R.id.btnTest, R.id.btnSettings})
	public void OnClick(View view) {
		// The boxed id is matched against the list, e.g. btnTest gives index 1; false switches
		// pages without the scroll animation.
		mainPager.setCurrentItem(selectViewList.indexOf(view.getId()), false);
		
		// The clicked button takes the selected tab's layout parameters and hands its own to the
		// previous tab, then becomes the selected tab; clicking the already selected tab swaps its
		// parameters with itself and changes nothing.
		LinearLayout.LayoutParams selectViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		LinearLayout.LayoutParams selectedTabParams = (LinearLayout.LayoutParams) selectedTabButton.getLayoutParams();
		view.setLayoutParams(selectedTabParams);
		selectedTabButton.setLayoutParams(selectViewParams);
		selectedTabButton = (RadioButton) view;
	}

	public boolean isDeviceReady() {
		return deviceManager.isReady();
	}
}
