package com.jalvatro.base.logic;

import android.content.Context;

import com.jalvatro.base.platform.BaseAdHelper;
import com.jalvatro.base.platform.DianJinHelper;
import com.jalvatro.base.platform.JalvatroHelper;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.platform.PlatformBoss;

/**
 * Picks the wall platform: the first of the wall section whose helper builds, as TableLogic does
 * for the table section.
 */
public class WallLogic extends TableLogic {

	public WallLogic(Context context) {
		super(context);
	}

	/**
	 * Reads the wall section instead of the table section; the rest of getAdHelper is unchanged.
	 */
	protected PlatformBoss getSection() {
		return dbo.getWallData();
	}

	/**
	 * Names arrive lowercased. Any other platform gives null, so the next one is tried.
	 */
	protected BaseAdHelper buildHelper(String name) {
		if (name.equals(Platform.DIANJIN))
			return new DianJinHelper(context);
		if (name.equals(Platform.JALVATRO))
			return new JalvatroHelper(context);
		return null;
	}
}
