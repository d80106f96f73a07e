package com.jalvatro.base.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.model.TjConfig;
import com.jalvatro.base.platform.PlatformBoss;
import com.jalvatro.base.utils.IoTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the last config that BaseLogic fetched and parses it on each get; a missing section
 * gives null. Also keeps the user's points and their rate, and the Unity object name.
 */
public class AdDbo {
	private static final String CONFIG_KEY = "JalvatroConfig";
	private static final String POINTS_KEY = "UserPoints";
	private static final String RATE_KEY = "UserRate";
	private Context context;

	public AdDbo(Context context) {
		this.context = context;
	}

	public void saveConfig(String config) {
		IoTools.saveStringInPreferences(CONFIG_KEY, config, context);
	}

	private JSONObject getConfig() {
		try {
			// Text that is not a JSON object gives null, and callers treat null as no config.
			return new JSONObject(IoTools.getStringInPreferences(CONFIG_KEY, context));
		} catch (JSONException e) {
			return null;
		}
	}

	private JSONObject getSection(String name) {
		JSONObject config = getConfig();
		// optJSONObject gives null when the section is missing or is not an object.
		return config == null ? null : config.optJSONObject(name);
	}

	private PlatformBoss getBoss(String name) {
		JSONObject section = getSection(name);
		return section == null ? null : new PlatformBoss(section);
	}

	// true only when a config is kept and its switcher is "on"
	public boolean getAdSwitcher() {
		JSONObject config = getConfig();
		// A missing switcher reads as "", which counts as off. The match is case-sensitive.
		return config != null && config.optString("switcher").equals("on");
	}

	public TjConfig getAdConfig() {
		JSONObject section = getSection("config");
		return section == null ? null : new TjConfig(section);
	}

	public PlatformBoss getOpenData() {
		return getBoss("open");
	}

	public PlatformBoss getBannerData() {
		return getBoss("banner");
	}

	public PlatformBoss getTableData() {
		return getBoss("table");
	}

	public PlatformBoss getWallData() {
		return getBoss("wall");
	}

	public PlatformBoss getPointData() {
		return getBoss("point");
	}

	public PlatformBoss getShareData() {
		return getBoss("share");
	}

	// the share section, whose contents the game shares
	public PlatformBoss getShareContent() {
		return getShareData();
	}

	// the config's ads, empty when none
	public List<TjAtom> getAdBin() {
		List<TjAtom> bin = new ArrayList<TjAtom>();
		JSONObject config = getConfig();
		JSONArray ads = config == null ? null : config.optJSONArray("ads");
		// Ads keep the order of the config's list.
		for (int i = 0; ads != null && i < ads.length(); i++)
			bin.add(new TjAtom(ads.optJSONObject(i)));
		return bin;
	}

	public String getAppKey() {
		return getMetaData("UMENG_APPKEY");
	}

	public String getChannel() {
		return getMetaData("UMENG_CHANNEL");
	}

	// a meta-data value of the manifest's application
	public String getMetaData(String name) {
		try {
			// getString gives null for a name that is not in the meta-data.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void setLastUseDay() {
		// The day is written as yyyyMMdd in the device's default time zone.
		IoTools.saveStringInPreferences("LastUseDay", new SimpleDateFormat("yyyyMMdd").format(new Date()), context);
	}

	// 0 when never set; a kept count stays
	public void initUserPoints() {
		IoTools.saveIntegerInPreferences(POINTS_KEY, getUserPoints(), context);
	}

	public int getUserPoints() {
		return IoTools.getIntegerInPreferences(POINTS_KEY, context);
	}

	public void addUserPoints(int points) {
		IoTools.saveIntegerInPreferences(POINTS_KEY, getUserPoints() + points, context);
	}

	// false, and nothing taken, when the user has fewer points
	public boolean consumePoints(int points) {
		// For example, with 30 points, asking for 50 gives false and keeps 30, while asking for 30
		// gives true and leaves 0.
		if (getUserPoints() < points)
			return false;
		IoTools.saveIntegerInPreferences(POINTS_KEY, getUserPoints() - points, context);
		return true;
	}

	// an install award is the ad's points times this rate
	public void setUserRate(float rate) {
		// The rate is kept as text, so 1.5 is stored as "1.5" and parsed back by getUserRate.
		IoTools.saveStringInPreferences(RATE_KEY, String.valueOf(rate), context);
	}

	// 1 until a rate is set
	public float getUserRate() {
		String rate = IoTools.getStringInPreferences(RATE_KEY, context);
		return rate.equals("") ? 1 : Float.parseFloat(rate);
	}

	public void setUnityObjectName(String name) {
		IoTools.saveStringInPreferences("UnityObjectName", name, context);
	}

	public String getUnityObjectName() {
		return IoTools.getStringInPreferences("UnityObjectName", context);
	}
}
