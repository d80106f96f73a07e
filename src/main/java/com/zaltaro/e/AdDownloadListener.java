/*
 * A DownloadListener that only logs through AdLog: each progress step as package name and percent,
 * and then the finished APK file. The activity passed to the constructor is not kept.
 */
package com.zaltaro.e;

import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.c.DownloadListener;
import com.zaltaro.e.d.AdLog;

import java.io.File;

public class AdDownloadListener implements DownloadListener {
	public AdDownloadListener(InsertADActivity activity) {
	}

	public void onProgress(AdInfo ad, int percent) {
		AdLog.info("download " + ad.packageName + " " + percent + "%");
	}

	public void onComplete(AdInfo ad, File apk) {
		AdLog.info("download " + ad.packageName + " done: " + apk);
	}
}
