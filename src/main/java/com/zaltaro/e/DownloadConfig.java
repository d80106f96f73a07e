package com.zaltaro.e;

import com.zaltaro.e.c.AdInfo;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The names that startDown and DownloadService share, and the queue of ads to download.
 */
public class DownloadConfig {
	/** Preferences of the download: KEY_CURRENT_AD_ID, -1 when none runs. */
	public static final String CURRENT_DOWNLOAD_PREFS = "zaltaro_download";
	public static final String KEY_CURRENT_AD_ID = "current_ad_id";
	/** Preferences of one ad, this prefix and its id: KEY_PROGRESS, KEY_DOWNLOAD_URL, KEY_PACKAGE_NAME. */
	public static final String AD_PREFS_PREFIX = "zaltaro_ad_";
	public static final String KEY_PROGRESS = "progress";
	public static final String KEY_DOWNLOAD_URL = "download_url";
	public static final String KEY_PACKAGE_NAME = "package_name";
	/** Preferences of the ad type (AdRequester.TYPE_…) that each package was downloaded from. */
	public static final String PACKAGE_CODE_PREFS = "zaltaro_package_code";
	public static final String EXTRA_COMMAND = "command";
	/**
	 * The UI adds ads to this queue while the service thread polls them, so it must be concurrent.
	 * The queue lives only as long as the process.
	 */
	public static final Queue<AdInfo> downloadQueue = new ConcurrentLinkedQueue<AdInfo>();
}
