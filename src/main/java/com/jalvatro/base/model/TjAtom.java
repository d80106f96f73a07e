/*
 * Reads one ad's fields from its JSON once, at construction; the getters only return them.
 */
package com.jalvatro.base.model;

import org.json.JSONObject;

/**
 * One ad of the config's "ads" list: an app to promote.
 */
public class TjAtom {
	private String appName;
	private String packageName;
	private String iconUrl;
	private String bigImageUrl;
	private String downloadUrl;
	private String content;
	/**
	 * The points the ad awards; the points wall shows them after the name.
	 */
	private int points;

	/**
	 * optString and optInt do not throw on a missing key: absent text fields become empty strings
	 * and absent points become 0, so the ad still builds.
	 */
	public TjAtom(JSONObject json) {
		appName = json.optString("appName");
		packageName = json.optString("packageName");
		iconUrl = json.optString("iconUrl");
		bigImageUrl = json.optString("bigImageUrl");
		downloadUrl = json.optString("downloadUrl");
		content = json.optString("content");
		points = json.optInt("points");
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getContent() {
		return content;
	}

	public int getPoints() {
		return points;
	}
}
