// Stand-in for the phone that runs the app (a host program, which is not rebuilt): starts the manifest's
// launcher activity under Robolectric, runs the main looper, and prints which screen shows and its
// visible text.
package com.garmera.berrymonitor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Phone {

		@Test
		public void launch() throws ClassNotFoundException {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			printText(activity.getWindow().getDecorView());
		}

		private static void printText(View view) {
			if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printText(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
