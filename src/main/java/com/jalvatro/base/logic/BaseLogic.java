/*
 * Fetches the ad config on a new thread each time start runs and stores the body through AdDbo.
 * Meanwhile Umeng's online parameters, when they arrive, go as a string to whatever listener is in
 * umUpdateListener at that moment. The listener is read only on arrival, so it may be set after
 * start.
 */
package com.jalvatro.base.logic;

import android.content.Context;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.base.utils.LogTools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads the config from the Jalvatro server (manifest meta-data JALVATRO_SERVER) into AdDbo, and
 * passes Umeng's online parameters on to umUpdateListener.
 */
public class BaseLogic {
	/**
	 * Static, so one listener serves every instance; while it is null the online parameters are
	 * dropped.
	 */
	public static UmUpdateListener umUpdateListener;
	private Context context;
	private AdDbo dbo;

	public BaseLogic(Context context) {
		this.context = context;
		this.dbo = new AdDbo(context);
	}

	public void start() {
		new Thread() {
			public void run() {
				fetchConfig();
			}
		}.start();
		MobclickAgent.setOnlineConfigureListener(new MobclickAgent.OnlineConfigureListener() {
			public void onDataReceived(JSONObject data) {
				if (umUpdateListener != null)
					umUpdateListener.updateUM(String.valueOf(data));
			}
		});
		MobclickAgent.updateOnlineConfig(context);
	}

	// a config is kept only when the server answers 200
	private void fetchConfig() {
		try {
			// A missing app key or channel makes encode throw, which the catch logs, and no config
			// is saved.
			URL url = new URL(dbo.getMetaData("JALVATRO_SERVER") + "/jalvatro/config?appkey="
					+ URLEncoder.encode(dbo.getAppKey(), "UTF-8") + "&channel=" + URLEncoder.encode(dbo.getChannel(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int code = connection.getResponseCode();
			if (code == 200)
				dbo.saveConfig(new String(IoTools.readStream(connection.getInputStream()), "UTF-8"));
			connection.disconnect();
			LogTools.v(this, "config " + url + ": " + code);
		} catch (Exception e) {
			LogTools.e(this, "config: " + e);
		}
	}
}
