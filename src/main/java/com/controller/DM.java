package com.controller;

import android.app.Activity;

/**
 * The SDK's calls for the host app.
 */
public class DM {
	private static Activity activity;
	private static String appId;

	public static void initSDK(Activity activity, String appId) {
		DM.activity = activity;
		DM.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
