/*
 * Writes info and error messages to the Android log, all under one shared tag.
 */
package com.zaltaro.e.d;

import android.util.Log;

public class AdLog {
	private static final String TAG = "Zaltaro";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
