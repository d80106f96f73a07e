package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for Umeng analytics (the real SDK is not available here). Each call logs what it got
 * under the tag "MobclickAgent". The online parameters, which Umeng's server would send, live in
 * the SharedPreferences file "umeng_online_config"; nothing ships any.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final String ONLINE_CONFIG = "umeng_online_config";
	private static OnlineConfigureListener onlineConfigureListener;

	public interface OnlineConfigureListener {
		void onDataReceived(JSONObject data);
	}

	public static void onResume(Context context) {
		Log.v(TAG, "onResume " + context.getClass().getName());
	}

	public static void onResume(Context context, String appKey, String channel) {
		Log.v(TAG, "onResume " + context.getClass().getName() + " appKey=" + appKey + " channel=" + channel);
	}

	public static void onPause(Context context) {
		Log.v(TAG, "onPause " + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		Log.v(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.v(TAG, "onPageEnd " + page);
	}

	public static void setDebugMode(boolean debug) {
		Log.v(TAG, "setDebugMode " + debug);
	}

	public static void onKillProcess(Context context) {
		Log.v(TAG, "onKillProcess " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.v(TAG, "onEvent " + eventId + " " + label);
	}

	// the online parameter, "" when none
	public static String getConfigParams(Context context, String key) {
		return getOnlineConfig(context).getString(key, "");
	}

	public static void setOnlineConfigureListener(OnlineConfigureListener listener) {
		onlineConfigureListener = listener;
	}

	// hands the online parameters to the listener, when there is one
	public static void updateOnlineConfig(Context context) {
		Log.v(TAG, "updateOnlineConfig");
		if (onlineConfigureListener != null)
			onlineConfigureListener.onDataReceived(new JSONObject((Map) getOnlineConfig(context).getAll()));
	}

	private static SharedPreferences getOnlineConfig(Context context) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE);
	}
}
