package com.jalvatro.base.platform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad platform of a config section: its name, its share of the draw in percent, and its
 * params (null when it has none).
 */
public class Platform {
	public static final String GDT = "gdt";
	public static final String DIANJIN = "dianjin";
	public static final String MOGO = "mogo";
	public static final String JALVATRO = "jalvatro";
	public static final String ADMOB = "admob";
	public static final String INMOBI = "inmobi";
	public static final String BAIDU = "baidu";
	public static final String YICHU = "yichu";

	private String name;
	private int percent;
	private PlatformParams[] params;

	/**
	 * Missing keys give a name of "" and a percent of 0. A percent that is not a number also gives
	 * 0.
	 */
	public Platform(JSONObject json) {
		name = json.optString("name");
		percent = json.optInt("percent");
		// params stays null when the key is missing or is not an array.
		JSONArray list = json.optJSONArray("params");
		if (list != null) {
			params = new PlatformParams[list.length()];
			// Every element must be a JSON object, since PlatformParams reads its argument
			// directly.
			for (int i = 0; i < params.length; i++)
				params[i] = new PlatformParams(list.optJSONObject(i));
		}
	}

	public String getName() {
		return name;
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * The percent can be changed after parsing. The other fields are fixed once read.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public PlatformParams[] getParams() {
		return params;
	}
}
