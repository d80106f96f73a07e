package com.jalvatro.base.platform;

import org.json.JSONObject;

/**
 * One named setting of a platform, such as its app id.
 */
public class PlatformParams {
	private String pname;
	private String pvalue;

	/**
	 * A missing key gives "" and never null. json itself must not be null.
	 */
	public PlatformParams(JSONObject json) {
		pname = json.optString("pname");
		pvalue = json.optString("pvalue");
	}

	public String getPname() {
		return pname;
	}

	public String getPvalue() {
		return pvalue;
	}
}
