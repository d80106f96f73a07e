package com.jalvatro.base.model;

import org.json.JSONObject;

/**
 * The config's "config" section: for each phase (start, quit, pause, pass, other) whether an ad
 * shows ("1") and of which type.
 */
public class TjConfig {
	private JSONObject json;

	public TjConfig(JSONObject json) {
		// Each getter reads the JSON at the time of the call, and a missing key gives "".
		this.json = json;
	}

	public String getStartOnOff() {
		return json.optString("startOnOff");
	}

	public String getStartType() {
		return json.optString("startType");
	}

	public String getQuitOnOff() {
		return json.optString("quitOnOff");
	}

	public String getQuitType() {
		return json.optString("quitType");
	}

	public String getPauseOnOff() {
		return json.optString("pauseOnOff");
	}

	public String getPauseType() {
		return json.optString("pauseType");
	}

	public String getPassOnOff() {
		return json.optString("passOnOff");
	}

	public String getPassType() {
		return json.optString("passType");
	}

	public String getOtherOnOff() {
		return json.optString("otherOnOff");
	}

	public String getOtherType() {
		return json.optString("otherType");
	}
}
