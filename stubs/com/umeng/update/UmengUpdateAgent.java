package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's update agent (the real SDK is not available here): no update is ever found. */
public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.v("UmengUpdate", "update " + context.getPackageName() + ": no update found");
	}
}
