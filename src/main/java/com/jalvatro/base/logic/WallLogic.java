package com.jalvatro.base.logic;

import android.content.Context;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.platform.BaseAdHelper;
import com.jalvatro.base.platform.DianJinHelper;
import com.jalvatro.base.platform.JalvatroHelper;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.platform.PlatformBoss;
import com.jalvatro.base.utils.LogTools;

/**
 * Picks the wall platform: the first of the wall section whose helper builds.
 */
public class WallLogic {
	private Context context;
	private AdDbo dbo;
	private BaseAdHelper adHelper;

	public WallLogic(Context context) {
		this.context = context;
		this.dbo = new AdDbo(context);
	}

	/**
	 * Built on the first call that finds a platform, then kept. Null while the section is missing
	 * or off, or no helper builds.
	 */
	public BaseAdHelper getAdHelper() {
		PlatformBoss boss = dbo.getWallData();
		if (adHelper != null || boss == null || boss.getPlatforms() == null
				|| boss.getSwitcher().trim().toLowerCase().equals("off"))
			return adHelper;
		for (Platform platform : boss.getPlatforms()) {
			try {
				String name = platform.getName().toLowerCase();
				if (name.equals(Platform.DIANJIN))
					adHelper = new DianJinHelper(context);
				else if (name.equals(Platform.JALVATRO))
					adHelper = new JalvatroHelper(context);
			} catch (Exception e) {
				LogTools.e(this, "Wall helper failed:" + platform.getName());
			}
			if (adHelper != null)
				break;
		}
		return adHelper;
	}
}
