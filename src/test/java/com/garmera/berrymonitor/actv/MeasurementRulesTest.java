/*
 * Feeds the NIBP, SpO2, temperature and ECG screens hand-built broadcasts in the shape
 * DeviceManager sends, with no link to a monitor, and checks how each screen reacts. One test
 * walks the NIBP states and their toasts, and the other checks that a guest sees readings but
 * cannot save any.
 */
package com.garmera.berrymonitor.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor_gl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of the measurement screens, fed the broadcasts DeviceManager sends. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementRulesTest {

	private static final String ACTION = "com.garmera.berrymonitor.";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Mirrors DeviceManager.broadcast: the extra is keyed by the action itself, a single value
	 * goes as an int and a longer payload as an int array. Idling the main looper lets the
	 * screens' receivers run before the caller asserts.
	 */
	private void broadcast(String name, int[] values) {
		Intent intent = new Intent(ACTION + name);
		if (values.length == 1) {
			intent.putExtra(ACTION + name, values[0]);
		} else {
			intent.putExtra(ACTION + name, values);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The state sits two bits up in the first byte. The second byte, 40, is the cuff value, which
	 * the screen shows as 80, and the third byte is the systolic value.
	 */
	private void nibp(int state, int systolic) {
		broadcast("BROADCAST_NIBP", new int[] { state << 2, 40, systolic, 0, 0 });
	}

	@Test
	public void nibpStatesEndAMeasurementWithTheirToasts() {
		new UserInfo(app).setUserType("USER_NOMAL");
		NIBPActivity activity = Robolectric.buildActivity(NIBPActivity.class).setup().get();
		TextView button = activity.findViewById(R.id.btnNIBP);
		int[][] endings = { { 4, R.string.toast_nibp_loose }, { 6, R.string.toast_nibp_error } };
		// Each ending follows a fresh state 1, which flips the button to stop; the ending state
		// must then show its toast and flip the button back to start.
		for (int[] ending : endings) {
			nibp(1, 0);
			assertEquals(app.getString(R.string.str_nibp_stop), button.getText().toString());
			assertEquals("80", ((TextView) activity.findViewById(R.id.tvCuffPressure)).getText().toString());
			nibp(ending[0], 0);
			assertEquals(app.getString(ending[1]), ShadowToast.getTextOfLatestToast());
			assertEquals(app.getString(R.string.str_nibp_start), button.getText().toString());
		}
		// State 3 shows the over-range protection toast.
		nibp(3, 0);
		assertEquals(app.getString(R.string.toast_nibp_voer_range_protect), ShadowToast.getTextOfLatestToast());

		nibp(0, 120);
		assertEquals("120", ((TextView) activity.findViewById(R.id.tvHighPressure)).getText().toString());
		// The result shown from this broadcast leaves no saved record.
		assertEquals(0, new RecordManager(app).getNibpRecords().size());
	}

	@Test
	public void aGuestSeesReadingsButSavesNone() {
		new UserInfo(app).setUserType("USER_GUEST");
		String refused = app.getString(R.string.toast_dont_support_guest_record);

		SpO2Activity spo2 = Robolectric.buildActivity(SpO2Activity.class).setup().get();
		broadcast("BROADCAST_SPO2_PARAMS", new int[] { 0, 97, 72 });
		assertEquals("97", ((TextView) spo2.findViewById(R.id.tvSpO2)).getText().toString());
		spo2.findViewById(R.id.btnSpO2).performClick();
		// The reading is displayed, yet saving is refused with a toast.
		assertEquals(refused, ShadowToast.getTextOfLatestToast());

		TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
		broadcast("BROADCAST_TEMP", new int[] { 368 });
		// Clearing toasts first makes sure the refusal read next came from this tap and not from
		// the SpO2 one.
		ShadowToast.reset();
		temp.findViewById(R.id.btnTempRecord).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());

		ECGActivity ecg = Robolectric.buildActivity(ECGActivity.class).setup().get();
		ShadowToast.reset();
		ecg.findViewById(R.id.btnECGRecord).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// A refused ECG tap must also leave the screen not recording.
		assertFalse(ecg.recording);

		RecordManager records = new RecordManager(app);
		records.saveSpo2Record(97, 72);
		// Reading records as a guest gives null, and back as a normal user the list is empty, so
		// the guest save stored nothing.
		assertNull(records.getSpo2Records());
		new UserInfo(app).setUserType("USER_NOMAL");
		assertEquals(0, new RecordManager(app).getSpo2Records().size());
	}
}
