package com.jalvatro.base.platform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One section of the config (open, banner, table, wall, point, share): its switcher and its
 * platforms, null when the section lists none. Only the share section has contents.
 */
public class PlatformBoss {
	private String switcher;
	private Platform[] platforms;
	private ShareContent[] shareContents;

	/**
	 * A missing switcher gives "".
	 */
	public PlatformBoss(JSONObject json) {
		switcher = json.optString("switcher");
		JSONArray list = json.optJSONArray("platforms");
		// platforms stays null without a "platforms" array. Each element must be a JSON object.
		if (list != null) {
			platforms = new Platform[list.length()];
			for (int i = 0; i < platforms.length; i++)
				platforms[i] = new Platform(list.optJSONObject(i));
		}
		// Contents are read for any section that carries a "contents" array. Otherwise they stay
		// null.
		list = json.optJSONArray("contents");
		if (list != null) {
			shareContents = new ShareContent[list.length()];
			for (int i = 0; i < shareContents.length; i++)
				shareContents[i] = new ShareContent(list.optJSONObject(i));
		}
	}

	public String getSwitcher() {
		return switcher;
	}

	public Platform[] getPlatforms() {
		return platforms;
	}

	public ShareContent[] getShareContents() {
		return shareContents;
	}
}
