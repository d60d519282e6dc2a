/*
 * Feeds ECGActivity from two broadcasts: parameter arrays update the heart and respiration rate
 * texts and collect samples while recording, and wave samples are drawn and copied into ecgData. A
 * recording ends either when bit 0x0002 of the status word is set, which discards it, or when
 * sampleIndex reaches recordDuration * 250, which saves the medians and the waveform through
 * RecordManager.
 */
package com.garmera.berrymonitor.actv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor_gl.R;

class EcgReceiver extends BroadcastReceiver{
	final ECGActivity activity;

	EcgReceiver(ECGActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if( intent.getAction().equalsIgnoreCase("com.garmera.berrymonitor.BROADCAST_ECG_PARAMS") ){
			int[] params = intent.getIntArrayExtra("com.garmera.berrymonitor.BROADCAST_ECG_PARAMS");
			int shakeStatus = params[0];
			int heartRate = params[1];
			int respRate = params[2];

			// While recording, this bit aborts the take: the timer stops, the button label resets,
			// and the index and samples are cleared, so nothing is saved.
			if( (shakeStatus & 0x0002) != 0 )
			{
				if(activity.recording){
					activity.recording = false;
					Toast.makeText(activity, activity.getResources().getString(R.string.toast_ecg_leadoff), Toast.LENGTH_SHORT).show();
					if(activity.recordTimer != null){
						activity.recordTimer.cancel();
					}
					activity.recordButton.setText(activity.getResources().getString(R.string.str_ecg_btn_text));
					activity.sampleIndex = 0;
					
					activity.heartRateSamples.clear();
					activity.respRateSamples.clear();
				}
			}
			
			if( heartRate == AlarmThresholds.ECG_HR_INVALID )
			{
				activity.heartRateText.setText(activity.getResources().getString(R.string.str_ecg_invalid));
			}else{
				activity.heartRateText.setText(heartRate+"");
			}
			
			if( respRate == AlarmThresholds.ECG_RESP_INVALID )
			{
				activity.respRateText.setText(activity.getResources().getString(R.string.str_ecg_invalid));
			}else{
				activity.respRateText.setText(respRate+"");
			}
			
			// Zero rates are left out of the median samples.
			if(activity.recording){
				if(heartRate != 0){
					activity.heartRateSamples.add(heartRate);
				}
				
				if(respRate != 0){
					activity.respRateSamples.add(respRate);
				}
			}
			
		}else if(intent.getAction().equalsIgnoreCase("com.garmera.berrymonitor.BROADCAST_ECG_WAVE")){
			int waveValue = intent.getIntExtra("com.garmera.berrymonitor.BROADCAST_ECG_WAVE", 0);
			// only every second wave sample is drawn
			if( activity.skippedSamples++ > 0 )
			{
				activity.skippedSamples = 0;
				activity.waveDrawer.addSample(waveValue);
			}
			
			if(activity.recording && activity.sampleIndex<activity.recordDuration * 250){
				activity.ecgData[activity.sampleIndex++] = (byte) waveValue;
			}else if(activity.sampleIndex == activity.recordDuration * 250){
				activity.recording = false;
				if(activity.heartRateSamples.size() > 0 && activity.respRateSamples.size() > 0){
					RecordManager recordManager = new RecordManager(activity);
					recordManager.saveEcgRecord(activity.median(activity.heartRateSamples), activity.median(activity.respRateSamples), activity.ecgData);
					com.lidroid.xutils.b.c.b("berry_database save ecg parrams HR:" + activity.median(activity.heartRateSamples) + "  Resp:" + activity.median(activity.respRateSamples));
					Toast.makeText(activity, activity.getResources().getString(R.string.save_done), Toast.LENGTH_SHORT).show();
				}
				
				activity.heartRateSamples.clear();
				activity.respRateSamples.clear();
				activity.sampleIndex++;
			}
		}
	}
}
