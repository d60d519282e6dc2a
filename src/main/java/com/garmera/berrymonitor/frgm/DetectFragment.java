/*
 * Shows the detection screen: the nickname as title, a radar image that spins while the fragment
 * is started, and four buttons that each open a measurement activity. Views are bound by xUtils
 * injection in onCreateView, and the title is set again in onResume. onStart builds a
 * BtStateReceiver that holds this fragment and registers it for the Bluetooth-state action, and
 * onStop unregisters that same object. A tap is routed through OnClick, which maps the view id to
 * the activity to start.
 */
package com.garmera.berrymonitor.frgm;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmera.berrymonitor.actv.ECGActivity;
import com.garmera.berrymonitor.actv.NIBPActivity;
import com.garmera.berrymonitor.actv.SpO2Activity;
import com.garmera.berrymonitor.actv.TempActivity;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DetectFragment extends Fragment {

	/**
	 * Holds the receiver only between onStart and onStop, and is replaced on every start.
	 */
	private BroadcastReceiver receiver;
	@ViewInject(R.id.tvDetectTittle)
	private TextView titleView;
	@ViewInject(R.id.ivBTRadar)
	private ImageView radarView;
	@ViewInject(R.id.rlFunctions)
	RelativeLayout functionsLayout;
	@ViewInject(R.id.llBluetooth)
	RelativeLayout bluetoothLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.main_detect, container, false);

		// Fills the @ViewInject fields from rootView; titleView is null until this runs.
		ViewUtils.inject(this, rootView);

		// The nickname is set here and again in onResume() so it follows changes made on other screens.
		titleView.setText(new UserInfo(getActivity()).getNickname());

		return rootView;
	}

	@Override
	public void onStart() {

		super.onStart();

		// A new receiver is made on each call to onStart(), registered on the host and removed in onStop().
		this.receiver = new BtStateReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garmera.berrymonitor.BROADCAST_BT_STATE");

		// Passing a permission string means only senders holding that permission can deliver to
		// this receiver. The null handler makes onReceive run on the main thread.
		getActivity().registerReceiver(this.receiver, filter, "com.garmera.berrymonitor.permission.BROADCAST", null); // 注册Broadcast
																// Receiver

		Animation rotation = AnimationUtils.loadAnimation(getActivity(),
				R.drawable.radar_rotation);

		// Overrides any interpolator set in the animation resource so the radar turns at a
		// constant speed.
		rotation.setInterpolator(new LinearInterpolator());

		// Starts again on every onStart, so returning to this screen restarts the spin.
		radarView.startAnimation(rotation);

	}

	@Override
	public void onResume() {
		super.onResume();
		titleView.setText(new UserInfo(getActivity()).getNickname());
	}

	@Override
	public void onStop() {

		super.onStop();

		// Unregisters the same receiver object that onStart() registered, so onStart() and onStop() must stay
		// paired.
		getActivity().unregisterReceiver(this.receiver);

	}

	/**
	 * The annotation wires the four measurement text views to this method. The switch compares the
	 * view id with each id, and an id that matches none starts nothing.
	 */
	@OnClick({ R.id.tvSpO2, R.id.tvNIBP, R.id.tvECG, R.id.tvTEMP })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvSpO2:
			startActivity(new Intent(getActivity(), SpO2Activity.class));
			break;
		case R.id.tvNIBP:
			startActivity(new Intent(getActivity(), NIBPActivity.class));
			break;
		case R.id.tvECG:
			startActivity(new Intent(getActivity(), ECGActivity.class));
			break;
		case R.id.tvTEMP:
			startActivity(new Intent(getActivity(), TempActivity.class));
			break;
		}

	}

}
