package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.model.TjEvent;
import com.jalvatro.base.utils.IoTools;
import com.umeng.analytics.MobclickAgent;

/**
 * The base of every platform helper: the params of the served config and the banner click event.
 */
public abstract class BaseAdHelper {
	private Context context;
	private AdDbo dbo;

	public BaseAdHelper(Context context) {
		this.context = context;
		// Every params lookup parses the config kept at that moment.
		this.dbo = new AdDbo(context);
	}

	public Context getContext() {
		return context;
	}

	// the value of the param so named in the banner section, null when none
	public String getBannerPlatformParams(String name) {
		return getPlatformParams(dbo.getBannerData(), name);
	}

	// the value of the param so named in the table section, null when none
	public String getTablePlatformParams(String name) {
		return getPlatformParams(dbo.getTableData(), name);
	}

	/**
	 * Platforms are searched in order, so a name that appears in two platforms gives the first
	 * one's value.
	 */
	private String getPlatformParams(PlatformBoss boss, String name) {
		if (boss == null || boss.getPlatforms() == null)
			return null;
		for (Platform platform : boss.getPlatforms()) {
			// A platform with no params is skipped.
			if (platform.getParams() == null)
				continue;
			for (PlatformParams param : platform.getParams()) {
				if (param.getPname().equals(name))
					return param.getPvalue();
			}
		}
		return null;
	}

	public void onClickBannerAd() {
		MobclickAgent.onEvent(context, TjEvent.AD_EVENT_FUNCTION_NAME,
				IoTools.getStringInPreferences("BannerName", context) + "_Click_Banner");
	}

	public abstract void initAd();

	public abstract void initBanner();

	public abstract void initTable();

	public abstract void loadTable();

	public abstract void showTable();

	public abstract View getAdView();

	public abstract void showAdWall();

	public abstract void showPointWall();
}
