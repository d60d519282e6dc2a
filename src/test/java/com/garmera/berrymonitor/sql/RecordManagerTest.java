/*
 * Checks that RecordManager filters and orders records by the signed-in user, and that its
 * abnormal counts match the rows its list adapters mark. The @Before method sets a user type and a
 * nickname through a UserInfo on the same Robolectric application that each RecordManager is built
 * on.
 */
package com.garmera.berrymonitor.sql;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.utils.EcgRecordAdapter;
import com.garmera.berrymonitor.utils.NibpRecordAdapter;
import com.garmera.berrymonitor.utils.Spo2RecordAdapter;
import com.garmera.berrymonitor.utils.TempRecordAdapter;
import com.garmera.berrymonitor_gl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final UserInfo user = new UserInfo(app);

	@Before
	public void logIn() {
		user.setUserType("USER_NOMAL");
		user.setNickname("alice");
	}

	@Test
	public void recordsBelongToTheCurrentUserNewestFirst() throws Exception {
		RecordManager records = new RecordManager(app);
		records.saveTempRecord(365);
		// The pause keeps the two saves apart in time, so the expected order of 372 then 365 comes
		// from newest first and not from a tie.
		Thread.sleep(5);
		records.saveTempRecord(372);
		user.setNickname("bob");
		assertEquals(0, new RecordManager(app).getTempRecords().size());

		user.setNickname("alice");
		List<?> temps = new RecordManager(app).getTempRecords();
		assertEquals(2, temps.size());
		// The boxed 372 is compared as an object, so the map must hold an Integer; a Long would
		// not be equal.
		assertEquals(372, ((Map<?, ?>) temps.get(0)).get("temp_record_value"));
		assertEquals(365, ((Map<?, ?>) temps.get(1)).get("temp_record_value"));
	}

	@Test
	public void abnormalCountsAgreeWithTheRowMarks() {
		RecordManager records = new RecordManager(app);
		// The values straddle the limits the expected counts imply: SpO2 95 is normal but 94 and
		// 80 are not, temperature 373 is abnormal, and heart rates 59 and 101 fall outside 60 to
		// 100.
		for (int spo2 : new int[] { 94, 95, 80 }) {
			records.saveSpo2Record(spo2, 70);
		}
		for (int temp : new int[] { 372, 373 }) {
			records.saveTempRecord(temp);
		}
		for (int heartRate : new int[] { 60, 100, 101, 59 }) {
			records.saveEcgRecord(heartRate, 18, new byte[0]);
		}
		// Only 141/80, 120/59 and 120/91 are expected to be abnormal, so systolic 140 and
		// diastolic 60 or 90 still count as normal.
		int[][] pressures = { { 140, 90 }, { 141, 80 }, { 120, 59 }, { 120, 91 }, { 60, 60 } };
		for (int[] pressure : pressures) {
			records.saveNibpRecord(pressure[0], pressure[1], 100);
		}

		List<?> spo2 = records.getSpo2Records();
		assertMarks(2, records.getSpo2Stats().get("record_spo2_test_abnormal_count"),
				new Spo2RecordAdapter(app, spo2), R.id.tvSpo2IsNormal);
		List<?> temps = records.getTempRecords();
		assertMarks(1, records.getTempStats().get("record_temp_test_abnormal_count"),
				new TempRecordAdapter(app, temps), R.id.tvTempIsNormal);
		List<?> ecg = records.getEcgRecords();
		assertMarks(2, records.getEcgStats().get("record_ecg_test_abnormal_count"),
				new EcgRecordAdapter(app, ecg), R.id.tvECGIsNormal);
		List<?> nibp = records.getNibpRecords();
		assertMarks(3, records.getNibpStats().get("record_nibp_test_abnormal_count"),
				new NibpRecordAdapter(app, nibp), R.id.tvNIBPIsNormal);
	}

	private void assertMarks(int abnormal, Object counted, BaseAdapter adapter, int markId) {
		assertEquals(abnormal, counted);
		int marked = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView mark = adapter.getView(i, null, new FrameLayout(app)).findViewById(markId);
			// A row counts only when its mark is the abnormal string followed by one space.
			if (mark.getText().toString().equals(app.getString(R.string.str_abnormal) + " ")) {
				marked++;
			}
		}
		assertEquals(abnormal, marked);
	}
}
