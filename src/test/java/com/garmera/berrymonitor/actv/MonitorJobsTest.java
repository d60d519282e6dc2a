/*
 * Runs each measurement job end to end. Before each test MainActivity is built, BerryMedMonitor
 * announces itself and the test waits until the screen reports its device ready; from then on,
 * frames the monitor sends arrive as DeviceManager broadcasts. Each test builds one measurement
 * screen, sends it readings and checks what is shown, which toasts appear and what RecordManager
 * holds afterwards. Frames are read on another thread, so each check that depends on a frame polls
 * through until or untilText instead of asserting at once.
 */
package com.garmera.berrymonitor.actv;

import static com.garmera.berrymonitor.MainLooper.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor.stub.BerryMedMonitor;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor_gl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The measurement jobs, with the app linked to the monitor stand-in through DeviceManager. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BerryMedMonitor monitor = new BerryMedMonitor();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void connect() throws Exception {
		new UserInfo(app).setNickname("alice");
		new UserInfo(app).setUserType("USER_NOMAL");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		monitor.announce(main);
		// Nothing can be sent before the link is up, so setup blocks here until isDeviceReady
		// holds.
		until(() -> main.isDeviceReady());
	}

	@After
	public void disconnect() {
		controller.pause().stop().destroy();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the view's text matches, for values that arrive through the reader thread.
	 */
	private static void untilText(final Activity activity, final int id, final String text) throws Exception {
		until(() -> text.equals(text(activity, id)));
	}

	private String string(int id) {
		return app.getString(id);
	}

	/**
	 * Registers a receiver on the application that collects the int extra of each temperature
	 * broadcast, keyed by the action as DeviceManager puts it; 0 would mean the extra was absent.
	 */
	private List<Integer> receiveTemps() {
		final List<Integer> temps = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				temps.add(intent.getIntExtra(intent.getAction(), 0));
			}
		}, new IntentFilter("com.garmera.berrymonitor.BROADCAST_TEMP"));
		return temps;
	}

	@Test
	public void theLinkBroadcastsFramesAndReconnectsAfterADrop() throws Exception {
		final List<Integer> temps = receiveTemps();
		monitor.sendTemp(365);
		until(() -> temps.size() == 1);

		// 371 can only reach the list if the app reads from the monitor again after the drop, and
		// the two values must keep their order.
		monitor.dropLink();
		monitor.sendTemp(371);
		until(() -> temps.size() == 2);
		assertEquals(Integer.valueOf(365), temps.get(0));
		assertEquals(Integer.valueOf(371), temps.get(1));
	}

	@Test
	public void aFrameWithABadChecksumIsDroppedAndTheReaderResyncs() throws Exception {
		final List<Integer> temps = receiveTemps();
		BluetoothSocket link = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// These bytes exercise the framing rules. 0x55 followed by 0x37 is no header, so 0x13 0x55
		// 0x37 are skipped. The next frame has type 5, length 2 and payload 0x01 0x70, so its
		// checksum should be 0x05 + 0x02 + 0x01 + 0x70 = 0x78; the byte given is 0x00, so the
		// frame is dropped without a broadcast. The trailing 0x55 then only becomes the previous
		// byte, and the 0x55 0xAA of the next good frame still forms a header.
		shadowOf(link).getInputStreamFeeder().write(new byte[] { 0x13, 0x55, 0x37,
				0x55, (byte) 0xAA, 0x05, 0x02, 0x01, 0x70, 0x00, 0x55 });
		monitor.sendTemp(366);
		until(() -> temps.size() == 1);
		monitor.sendTemp(367);
		until(() -> temps.size() == 2);
		// Only the two good values arrive, in order, so nothing from the bad frame got through.
		assertEquals(Integer.valueOf(366), temps.get(0));
		assertEquals(Integer.valueOf(367), temps.get(1));
	}

	@Test
	public void spo2ShowsLiveValuesAndSavesThem() throws Exception {
		SpO2Activity spo2 = Robolectric.buildActivity(SpO2Activity.class).setup().get();
		spo2.findViewById(R.id.btnSpO2).performClick();
		// Saving before any reading has come in is refused with the invalid-value toast.
		assertEquals(string(R.string.Toast_spo2_invalid_value), ShadowToast.getTextOfLatestToast());

		monitor.send(BerryMedMonitor.SPO2_WAVE, 50);
		// In the three-byte parameter payload, the second byte is shown as SpO2 and the third as
		// pulse rate.
		monitor.send(BerryMedMonitor.SPO2_PARAMS, 0, 97, 72);
		untilText(spo2, R.id.tvPR, "72");
		assertEquals("97", text(spo2, R.id.tvSpO2));
		spo2.findViewById(R.id.btnSpO2).performClick();
		assertEquals(string(R.string.save_done), ShadowToast.getTextOfLatestToast());
		Map<?, ?> record = (Map<?, ?>) new RecordManager(app).getSpo2Records().get(0);
		assertEquals(97, record.get("spo2_record_spo2"));
		assertEquals(72, record.get("spo2_record_pr"));

		// 127 and 255 are AlarmThresholds.SPO2_INVALID and PR_INVALID, so both fields switch to
		// the invalid text.
		monitor.send(BerryMedMonitor.SPO2_PARAMS, 0, 127, 255);
		untilText(spo2, R.id.tvSpO2, string(R.string.str_spo2_invalid));
		assertEquals(string(R.string.str_spo2_invalid), text(spo2, R.id.tvPR));
	}

	@Test
	public void nibpMeasuresOnTheMonitorAndSavesTheResult() throws Exception {
		NIBPActivity nibp = Robolectric.buildActivity(NIBPActivity.class).setup().get();
		// The monitor is given the result it reports for the measurement started by the tap; the
		// three values come back as high, average and low pressure.
		monitor.setNibpResult(118, 90, 76);
		nibp.findViewById(R.id.btnNIBP).performClick();
		untilText(nibp, R.id.btnNIBP, string(R.string.str_nibp_stop));
		// While measuring, the cuff pressure shows a live value rather than the invalid text.
		assertFalse(text(nibp, R.id.tvCuffPressure).equals(string(R.string.str_nibp_invalid)));

		// The button returning to start marks the end of the measurement, and by then the result
		// is both shown and saved.
		untilText(nibp, R.id.btnNIBP, string(R.string.str_nibp_start));
		assertEquals("118", text(nibp, R.id.tvHighPressure));
		assertEquals("90", text(nibp, R.id.tvAveragePressure));
		assertEquals("76", text(nibp, R.id.tvLowPressure));
		Map<?, ?> record = (Map<?, ?>) new RecordManager(app).getNibpRecords().get(0);
		assertEquals(118, record.get("nibp_record_high_value"));
		assertEquals(76, record.get("nibp_record_low_value"));
	}

	@Test
	public void nibpStopEndsTheMeasurementWithoutSaving() throws Exception {
		NIBPActivity nibp = Robolectric.buildActivity(NIBPActivity.class).setup().get();
		nibp.findViewById(R.id.btnNIBP).performClick();
		untilText(nibp, R.id.btnNIBP, string(R.string.str_nibp_stop));
		// The second tap stops the measurement: the high pressure stays invalid and nothing is
		// saved.
		nibp.findViewById(R.id.btnNIBP).performClick();
		untilText(nibp, R.id.btnNIBP, string(R.string.str_nibp_start));
		assertFalse(nibp.measuring);
		assertEquals(string(R.string.str_nibp_invalid), text(nibp, R.id.tvHighPressure));
		assertTrue(new RecordManager(app).getNibpRecords().isEmpty());
	}

	@Test
	public void ecgRecordsTenSecondsAndSavesTheMedians() throws Exception {
		ECGActivity ecg = Robolectric.buildActivity(ECGActivity.class).setup().get();
		monitor.send(BerryMedMonitor.ECG_PARAMS, 0, 72, 18);
		untilText(ecg, R.id.tvHR, "72");
		assertEquals("18", text(ecg, R.id.tvResp));

		ecg.findViewById(R.id.btnECGRecord).performClick();
		// Parameter updates go out at samples 0, 1000 and 2000, so the screen collects three heart
		// rates and three respiration rates while recording.
		int[] heartRates = { 70, 90, 75 };
		int[] respRates = { 20, 16, 17 };
		byte[] wave = new byte[2500];
		// i % 251 keeps each sample within 0 to 250, below the 255 invalid mark, and wave keeps
		// the same bytes to compare with what is saved.
		for (int i = 0; i < wave.length; i++) {
			wave[i] = (byte) (i % 251);
			monitor.send(BerryMedMonitor.ECG_WAVE, i % 251);
			if (i % 1000 == 0) {
				monitor.send(BerryMedMonitor.ECG_PARAMS, 0, heartRates[i / 1000], respRates[i / 1000]);
			}
		}
		// This extra sample after the 2500 is not part of the saved waveform, which must equal
		// wave exactly.
		monitor.send(BerryMedMonitor.ECG_WAVE, 0);
		until(() -> string(R.string.save_done).equals(ShadowToast.getTextOfLatestToast()));
		Map<?, ?> record = (Map<?, ?>) new RecordManager(app).getEcgRecords().get(0);
		// Sorted, 70 75 90 has a median of 75 and 16 17 20 a median of 17. Had the 72 and 18 sent
		// before the tap been counted as well, the four-value middles could not give both 75 and
		// 17.
		assertEquals(75, record.get("ecg_record_hr_value"));
		assertEquals(17, record.get("ecg_record_resp_value"));
		assertArrayEquals(wave, (byte[]) record.get("ecg_record_waveform"));
	}

	@Test
	public void ecgLeadOffCancelsTheRecording() throws Exception {
		ECGActivity ecg = Robolectric.buildActivity(ECGActivity.class).setup().get();
		ecg.findViewById(R.id.btnECGRecord).performClick();
		monitor.send(BerryMedMonitor.ECG_PARAMS, 0, 72, 18);
		// Bit 0x02 in the first byte, with heart and respiration rates at their 255 invalid marks,
		// reads as leads off.
		monitor.send(BerryMedMonitor.ECG_PARAMS, 0x02, 255, 255);
		until(() -> string(R.string.toast_ecg_leadoff).equals(ShadowToast.getTextOfLatestToast()));
		// Lead-off ends the recording, resets the button text, shows the heart rate as invalid and
		// clears the samples gathered so far.
		assertFalse(ecg.recording);
		assertEquals(string(R.string.str_ecg_btn_text), text(ecg, R.id.btnECGRecord));
		assertEquals(string(R.string.str_ecg_invalid), text(ecg, R.id.tvHR));
		assertTrue(ecg.heartRateSamples.isEmpty());
	}

	@Test
	public void temperatureShowsTheDialAndSavesFromTwentyDegrees() throws Exception {
		TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
		// 195 tenths is under AlarmThresholds.MIN_TEMP (200), so the reading shows as invalid and
		// saving is refused.
		monitor.sendTemp(195);
		untilText(temp, R.id.tvTEMP_TEMP, string(R.string.str_temp_invalid));
		temp.findViewById(R.id.btnTempRecord).performClick();
		assertEquals(string(R.string.toast_temp_invalid_value), ShadowToast.getTextOfLatestToast());

		monitor.sendTemp(368);
		untilText(temp, R.id.tvTEMP_TEMP, "36.8");
		// The dial hand sits at 30 degrees for 20.0 and turns 6 degrees per degree above it, so
		// 36.8 gives 30 + 16.8 × 6 = 130.8.
		assertEquals(30 + 16.8 * 6, temp.handDegrees, 0.01);
		temp.findViewById(R.id.btnTempRecord).performClick();
		assertEquals(string(R.string.save_done), ShadowToast.getTextOfLatestToast());
		Map<?, ?> record = (Map<?, ?>) new RecordManager(app).getTempRecords().get(0);
		// The value is saved in tenths, as received.
		assertEquals(368, record.get("temp_record_value"));
	}
}
