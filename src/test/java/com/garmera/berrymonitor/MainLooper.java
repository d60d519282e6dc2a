package com.garmera.berrymonitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs the paused main looper until work done on other threads shows there. */
public final class MainLooper {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void until(Condition condition) throws Exception {
		// Gives up after 10 s and polls every 20 ms.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// The main looper is paused, so idle() must run what other threads posted before the
			// condition can see it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			Thread.sleep(20);
		}
	}
}
