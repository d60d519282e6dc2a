/*
 * Drives MainActivity in Robolectric through its bottom tabs, home record lists, detect page and
 * settings page, checking views, toasts and the activities it starts. Before each test a normal
 * user named alice is logged in. A test builds the screen with open(), and close() tears it down
 * afterwards. Started activities are read back one at a time through nextStarted(), and waits on
 * work done on other threads go through MainLooper.until.
 */
package com.garmera.berrymonitor.actv;

import static com.garmera.berrymonitor.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/**
	 * UserInfo is written before the activity is built so the screen reads this name and user type
	 * when it is created; a test that wants a guest overwrites the type before calling open().
	 */
	@Before
	public void logIn() {
		new UserInfo(app).setNickname("alice");
		new UserInfo(app).setUserType("USER_NOMAL");
	}

	private void open() {
		// setup() runs the activity through create, start and resume, so its views are laid out
		// before the test touches them.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	@After
	public void close() {
		// Null only if a test never called open().
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Explicit intents name a class and implicit ones carry an action and data, so both kinds can
	 * be compared as one string. It throws if nothing was started, since getNextStartedActivity
	 * then gives null.
	 */
	private String nextStarted() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
				: intent.getComponent().getClassName();
	}

	@Test
	public void bottomTabsChooseHomeDetectAndSettings() {
		open();
		ViewPager pager = main.findViewById(R.id.vpMain);
		// Each tab click moves the pager to its page: detect is page 1, settings page 2, home page
		// 0.
		main.findViewById(R.id.btnTest).performClick();
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.btnSettings).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.btnHome).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void homeListsTheUsersRecordsByTabOrSwipe() throws Exception {
		RecordManager records = new RecordManager(app);
		records.saveSpo2Record(97, 70);
		// The pause keeps the two records' times apart, so the order between them in the list is
		// fixed.
		Thread.sleep(5);
		records.saveSpo2Record(90, 80);
		open();
		assertEquals("alice", text(R.id.tvHomeTittle));
		// Of the two saves, 90 is below AlarmThresholds.spo2Low (94) and 97 is not, giving a total
		// of 2 and one abnormal reading.
		assertEquals(app.getString(R.string.str_total_count) + 2 + "    "
				+ app.getString(R.string.str_abnormal_count) + 1, text(R.id.tvSpo2Statistics));
		ListView list = main.findViewById(R.id.lvSpo2Records);
		shadowOf(list).populateItems();
		// The first row shows 90, the later of the two saves.
		assertEquals("90", ((TextView) list.getChildAt(0).findViewById(R.id.tvSpo2RecordValue)).getText());

		ViewPager pages = main.findViewById(R.id.vpHomeRecords);
		// Picking the temperature tab moves the record pager to page 3, and setting page 1 by hand
		// checks the NIBP button, so tabs and pages follow each other both ways.
		main.findViewById(R.id.rbHomeTempRecord).performClick();
		assertEquals(3, pages.getCurrentItem());
		pages.setCurrentItem(1);
		assertEquals(R.id.rbHomeNIBPRecord, ((RadioGroup) main.findViewById(R.id.rgHomeRecords)).getCheckedRadioButtonId());
	}

	@Test
	public void detectShowsTheRadarUntilTheMonitorConnectsThenItsButtons() throws Exception {
		open();
		final View radar = main.findViewById(R.id.llBluetooth);
		final View buttons = main.findViewById(R.id.rlFunctions);
		// Before any monitor is found, the radar is showing and the function buttons are hidden.
		until(() -> radar.getVisibility() == View.VISIBLE && buttons.getVisibility() == View.GONE);

		// Once BerryMedMonitor announces itself to the screen, the radar and the buttons swap
		// visibility.
		new BerryMedMonitor().announce(main);
		until(() -> buttons.getVisibility() == View.VISIBLE && radar.getVisibility() == View.GONE);
		int[] ids = { R.id.tvSpO2, R.id.tvNIBP, R.id.tvECG, R.id.tvTEMP };
		Class<?>[] screens = { SpO2Activity.class, NIBPActivity.class, ECGActivity.class, TempActivity.class };
		// ids and screens run in step: tapping each tile must start the measurement screen at the
		// same index.
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted());
		}
	}

	@Test
	public void settingsItemsAndTheCurrentUser() {
		open();
		assertEquals("alice", text(R.id.tvCurrentUserName));
		ListView items = main.findViewById(R.id.lvSettings);
		shadowOf(items).populateItems();
		shadowOf(items).performItemClick(0);
		// Item 0 shows the version in a toast. Item 1 starts TipsActivity, which is built
		// separately here because Robolectric only records the start.
		assertEquals(app.getString(R.string.toast_version_info) + "1.0", ShadowToast.getTextOfLatestToast());
		shadowOf(items).performItemClick(1);
		assertEquals(TipsActivity.class.getName(), nextStarted());
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
		assertEquals(app.getString(R.string.str_tips_content),
				((TextView) tips.findViewById(R.id.tvTipsContent)).getText().toString());
		tips.findViewById(R.id.ivTipsArrowBack).performClick();
		assertTrue(tips.isFinishing());
		shadowOf(items).performItemClick(2);
		// Item 2 opens a web address with ACTION_VIEW rather than one of the app's own activities.
		assertEquals(Intent.ACTION_VIEW + " http://www.vendor.example", nextStarted());

		main.findViewById(R.id.rlUsers).performClick();
		assertEquals(SwitchUserActivity.class.getName(), nextStarted());
		new UserInfo(app).setNickname("bob");
		// Changing the nickname and then handing back a result as if SwitchUserActivity had
		// returned makes the screen read the current user again.
		shadowOf(main).receiveResult(new Intent(main, SwitchUserActivity.class), 0, null);
		assertEquals("bob", text(R.id.tvCurrentUserName));
	}

	@Test
	public void aGuestCannotSwitchUser() {
		new UserInfo(app).setUserType("USER_GUEST");
		open();
		// A guest sees the guest label instead of a nickname, and tapping the user row only shows
		// a toast and starts nothing.
		assertEquals(app.getString(R.string.str_guest), text(R.id.tvCurrentUserName));
		main.findViewById(R.id.rlUsers).performClick();
		assertEquals(app.getString(R.string.toast_dont_support_guest), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
