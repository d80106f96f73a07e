package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

/** Stand-in for Umeng social's platform setup: it logs what the game sets up. */
public class SocializeConfig {

	public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
		Log.v("UmengSocial", "supportQQPlatform appId=" + appId + " appKey=" + appKey + " targetUrl=" + targetUrl);
	}

	public WeiXinPlatform supportWXPlatform(Activity activity, String appId, String contentUrl) {
		Log.v("UmengSocial", "supportWXPlatform appId=" + appId + " contentUrl=" + contentUrl);
		return new WeiXinPlatform();
	}

	public WeiXinPlatform supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
		Log.v("UmengSocial", "supportWXCirclePlatform appId=" + appId + " contentUrl=" + contentUrl);
		return new WeiXinPlatform();
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		Log.v("UmengSocial", "registerListener");
	}

	/** A WeChat platform being set up: its title is logged. */
	public static class WeiXinPlatform {

		public void setWXTitle(String title) {
			Log.v("UmengSocial", "setWXTitle " + title);
		}

		public void setCircleTitle(String title) {
			Log.v("UmengSocial", "setCircleTitle " + title);
		}
	}
}
