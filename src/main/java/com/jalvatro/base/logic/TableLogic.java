package com.jalvatro.base.logic;

import android.content.Context;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.platform.BaseAdHelper;
import com.jalvatro.base.platform.GdtHelper;
import com.jalvatro.base.platform.JalvatroHelper;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.platform.PlatformBoss;
import com.jalvatro.base.platform.YiChuHelper;
import com.jalvatro.base.utils.LogTools;

/**
 * Picks the interstitial (table) platform: the first of the table section whose helper builds.
 */
public class TableLogic {
	protected Context context;
	protected AdDbo dbo;
	private BaseAdHelper adHelper;

	public TableLogic(Context context) {
		this.context = context;
		this.dbo = new AdDbo(context);
	}

	/**
	 * Built on the first call that finds a platform, then kept, so that the interstitial it loads
	 * is the one it shows. Null while the section is missing or off, or no helper builds.
	 */
	public BaseAdHelper getAdHelper() {
		PlatformBoss boss = getSection();
		// Once the helper is built, it is returned even if the section later turns off.
		if (adHelper != null || boss == null || boss.getPlatforms() == null
				|| boss.getSwitcher().trim().toLowerCase().equals("off"))
			return adHelper;
		for (Platform platform : boss.getPlatforms()) {
			try {
				// The name is lowercased, so it matches only Platform constants written in lower
				// case.
				adHelper = buildHelper(platform.getName().toLowerCase());
			} catch (Exception e) {
				// A helper that throws is logged and the next platform is tried.
				LogTools.e(this, "Helper failed:" + platform.getName());
			}
			if (adHelper != null)
				break;
		}
		return adHelper;
	}

	protected PlatformBoss getSection() {
		return dbo.getTableData();
	}

	// the helper of the named platform, null when it has none here
	protected BaseAdHelper buildHelper(String name) {
		if (name.equals(Platform.GDT))
			return new GdtHelper(context);
		if (name.equals(Platform.YICHU))
			return new YiChuHelper(context);
		if (name.equals(Platform.JALVATRO))
			return new JalvatroHelper(context);
		return null;
	}
}
