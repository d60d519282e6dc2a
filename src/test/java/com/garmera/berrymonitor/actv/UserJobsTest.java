/*
 * Walks the screens around the main one: the guide pages, the welcome screen, logging in by
 * password, as a guest or from remembered credentials, signing up, and switching or adding users.
 * Credentials and the current user are written to UserInfo, and the list of users to UserStore,
 * before a screen is built, and both are read back afterwards. Started activities are checked by
 * class name through started(), which gives null when nothing was started.
 */
package com.garmera.berrymonitor.actv;

import static com.garmera.berrymonitor.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.user.UserStore;
import com.garmera.berrymonitor_gl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call takes the next started intent off the queue, so two calls in a row see two
	 * different starts.
	 */
	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void guideDotsFollowThePagesAndStartIsShownOnlyOnce() {
		GuideAcitivity guide = Robolectric.buildActivity(GuideAcitivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.vpGuide);
		LinearLayout dots = guide.findViewById(R.id.llGuideDots);
		// Only the dot of the shown page is enabled, and moving to page 2 moves the enabled dot
		// with it.
		assertTrue(dots.getChildAt(0).isEnabled());

		pager.setCurrentItem(2);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());

		// The start button sits on the last guide page, so it is looked up inside the pager.
		pager.findViewById(R.id.btnStartApp).performClick();
		assertEquals(WelcomeActivity.class.getName(), started(guide));
		assertTrue(guide.isFinishing());

		// A fresh guide after the start tap goes straight on to WelcomeActivity and finishes, so
		// the guide is shown only once.
		GuideAcitivity again = Robolectric.buildActivity(GuideAcitivity.class).setup().get();
		assertEquals(WelcomeActivity.class.getName(), started(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void welcomeOpensTheLoginScreen() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen moves on by itself after a delay, so the test polls until the screen
		// has both finished and started something.
		until(() -> welcome.isFinishing() && shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), started(welcome));
	}

	@Test
	public void logInWithIdAndPasswordOrAsGuest() {
		new UserInfo(app).setNickname("alice");
		new UserInfo(app).setPassword("secret");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The stored nickname is filled into the ID field when the screen opens.
		assertEquals("alice", text(login, R.id.etLoginID));

		((EditText) login.findViewById(R.id.etLoginPassword)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(app.getString(R.string.toast_wrong_password), ShadowToast.getTextOfLatestToast());
		// A wrong password only shows a toast; nothing is started.
		assertNull(started(login));

		((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(MainActivity.class.getName(), started(login));
		// A password login marks the user as normal, and the guest link below switches the type to
		// guest.
		assertEquals("USER_NOMAL", new UserInfo(app).getUserType());

		login.findViewById(R.id.tvGuest).performClick();
		assertEquals(MainActivity.class.getName(), started(login));
		assertEquals("USER_GUEST", new UserInfo(app).getUserType());
	}

	@Test
	public void rememberedCredentialsLogInAfterOneSecond() throws Exception {
		new UserInfo(app).setNickname("alice");
		new UserInfo(app).setPassword("secret");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both a nickname and a password stored, the screen logs in with no tap at all; until
		// polls past the one-second wait.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), started(login));
		assertEquals("USER_NOMAL", new UserInfo(app).getUserType());
	}

	@Test
	public void noCredentialsNeverLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(app.getString(R.string.toast_wrong_password), ShadowToast.getTextOfLatestToast());
		// 1300 ms outlasts the one-second automatic login, so no start here means none was
		// scheduled, and the user type stays empty.
		Thread.sleep(1300);
		assertNull(started(login));
		assertEquals("", new UserInfo(app).getUserType());
	}

	@Test
	public void signUpStoresNicknameAndPasswordAndAddsTheUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnSignup).performClick();
		assertEquals(SetPasswordActivity.class.getName(), started(login));

		SetPasswordActivity signUp = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		// Checks run in order: a missing nickname is reported first, then a missing password, and
		// the screen stays open until both are given.
		signUp.findViewById(R.id.btnSetPasswordNext).performClick();
		assertEquals(app.getString(R.string.toast_not_input_nickname), ShadowToast.getTextOfLatestToast());
		((EditText) signUp.findViewById(R.id.etSetNickname)).setText("bob");
		signUp.findViewById(R.id.btnSetPasswordNext).performClick();
		assertEquals(app.getString(R.string.toast_not_input_password), ShadowToast.getTextOfLatestToast());
		assertFalse(signUp.isFinishing());

		((EditText) signUp.findViewById(R.id.etSetPassword)).setText("pw");
		signUp.findViewById(R.id.btnSetPasswordNext).performClick();
		// A complete form finishes the screen, stores the nickname and password, and adds the name
		// to the user list.
		assertTrue(signUp.isFinishing());
		assertEquals("bob", new UserInfo(app).getNickname());
		assertEquals("pw", new UserInfo(app).getPassword());
		assertTrue(new UserStore(app).getUsers().contains("bob"));
	}

	@Test
	public void switchUserChecksTheCurrentOneSwitchesAndAddsUsers() {
		new UserStore(app).addUser("alice");
		new UserStore(app).addUser("bob");
		new UserInfo(app).setNickname("alice");
		SwitchUserActivity switcher = Robolectric.buildActivity(SwitchUserActivity.class).setup().get();
		ListView list = switcher.findViewById(R.id.lvSubUsers);
		shadowOf(list).populateItems();
		// The checkmark marks the row of the current nickname, alice at row 0.
		assertTrue(list.getChildAt(0).findViewById(R.id.ivChecked).isShown());
		assertFalse(list.getChildAt(1).findViewById(R.id.ivChecked).isShown());

		shadowOf(list).performItemClick(1);
		assertEquals("bob", new UserInfo(app).getNickname());
		// The rows are populated again so the checkmarks reflect the switch to bob.
		shadowOf(list).populateItems();
		assertTrue(list.getChildAt(1).findViewById(R.id.ivChecked).isShown());
		assertFalse(list.getChildAt(0).findViewById(R.id.ivChecked).isShown());

		addUser(switcher, "carol");
		// Adding a name already stored, whether it was there before or was just added, is refused
		// with a toast.
		addUser(switcher, "alice");
		assertEquals(app.getString(R.string.toast_nickname_exist), ShadowToast.getTextOfLatestToast());
		// Clearing toasts keeps the next check from reading the toast left by the alice attempt.
		ShadowToast.reset();
		addUser(switcher, "carol");
		assertEquals(app.getString(R.string.toast_nickname_exist), ShadowToast.getTextOfLatestToast());
		// An empty name adds no one: the store and the list adapter both hold 3 users, with carol
		// appended last.
		addUser(switcher, "");
		assertEquals(3, new UserStore(app).getUsers().size());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("carol", new UserStore(app).getUsers().get(2));
	}

	private static void addUser(SwitchUserActivity switcher, String name) {
		switcher.findViewById(R.id.btnAddUser).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's view is the name field.
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the OK button run before the caller checks the store and
		// the toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
