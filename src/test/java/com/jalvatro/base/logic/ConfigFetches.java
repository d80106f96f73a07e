package com.jalvatro.base.logic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** For tests: the config fetches that BaseLogic.start() runs on threads of its own. */
public class ConfigFetches {

	// waits until none runs, so that none lands on a config that a test set, or in a later test's log
	public static void await() throws Exception {
		// Gives up after 250 × 20 ms = 5 s, even if a fetch still runs.
		for (int i = 0; i < 250 && running(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * A fetch thread is recognised by its class being nested in BaseLogic.
	 */
	static boolean running() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getEnclosingClass() == BaseLogic.class)
				return true;
		return false;
	}
}
