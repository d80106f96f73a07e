/*
 * Keeps two preference entries per platform: ShareDay_ plus the platform holds the yyyyMMdd day of
 * the last share, and ShareNum_ plus the platform holds that day's count. A count from an earlier
 * day reads as 0.
 */
package com.jalvatro.base.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Counts the shares of each platform per day; the count starts again on a new day.
 */
public class ShareNumTools {
	public static final int DAILY_SHARE_LIMIT = 3;
	private Context context;

	public ShareNumTools(Context context) {
		this.context = context;
	}

	public boolean checkShareNum(String platform) {
		// With the limit of 3, counts 0, 1 and 2 allow a share and 3 does not.
		return getTodayNum(platform) < DAILY_SHARE_LIMIT;
	}

	public void AddShareNum(String platform) {
		// On the first share of a day the stale count reads 0, so 1 is saved along with today's
		// date.
		int num = getTodayNum(platform) + 1;
		IoTools.saveStringInPreferences("ShareDay_" + platform, getToday(), context);
		IoTools.saveIntegerInPreferences("ShareNum_" + platform, num, context);
	}

	private int getTodayNum(String platform) {
		if (!getToday().equals(IoTools.getStringInPreferences("ShareDay_" + platform, context)))
			return 0;
		return IoTools.getIntegerInPreferences("ShareNum_" + platform, context);
	}

	private String getToday() {
		// Formatted in the default time zone, so the count starts again at local midnight.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
