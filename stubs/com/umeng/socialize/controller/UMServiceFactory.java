package com.umeng.socialize.controller;

import android.util.Log;

/** Stand-in for Umeng social's service factory (the real SDK is not available here). */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		Log.v("UmengSocial", "getUMSocialService " + descriptor + " " + type);
		return new UMSocialService();
	}
}
