package com.zaltaro.e.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The insert ad's preferences: whether one is showing, and when the records were last reported.
 */
public class AdPrefs {
	public static final String KEY_SHOWING = "showing";
	public static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";

	public static SharedPreferences get(Context context) {
		// One private file holds both keys; any context of the app gets the same preferences.
		return context.getSharedPreferences("zaltaro", Context.MODE_PRIVATE);
	}
}
