package com.zaltaro.e.c;

import android.content.Context;

import com.controller.DM;
import com.zaltaro.e.d.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server (meta-data ZALTARO_SERVER) for ads of one type.
 */
public class AdRequester {
	public static final int TYPE_INSERT = 1;
	public static final int TYPE_EXIT = 2;

	public interface Callback {
		void onSuccess(List<AdInfo> ads);

		void onFailure(String msg);
	}

	/**
	 * On a background thread: page `page` (from 1) of `count` ads of this type, for DM's app id.
	 * extra, when not null, is appended to the query as it is.
	 */
	public static void request(final Context context, final int count, final int page, final int type,
			final String extra, final Callback callback) {
		// A new thread per request; both callbacks run on it, never on the UI thread.
		new Thread() {
			public void run() {
				List<AdInfo> ads = new ArrayList<AdInfo>();
				try {
					// Example: the server plus "/zaltaro/ads?appid=…&type=1&count=5&page=1", then
					// extra exactly as given, so extra needs its own leading "&".
					String url = ResourceUtil.getServer(context) + "/zaltaro/ads?appid=" + DM.getAppId() + "&type=" + type
							+ "&count=" + count + "&page=" + page + (extra != null ? extra : "");
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					ResourceUtil.copy(new URL(url).openStream(), body);
					JSONArray array = new JSONArray(body.toString("UTF-8"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						AdInfo ad = new AdInfo();
						ad.id = json.optString("id");
						ad.name = json.optString("name");
						ad.packageName = json.optString("packageName");
						ad.imageUrl = json.optString("imageUrl");
						ad.downloadUrl = json.optString("downloadUrl");
						ads.add(ad);
					}
				} catch (Exception e) {
					callback.onFailure(e.toString());
					return;
				}
				callback.onSuccess(ads);
			}
		}.start();
	}
}
