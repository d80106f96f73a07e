/*
 * Works the queue that startDown fills in DownloadConfig.downloadQueue. Every start command spawns
 * a thread that polls ads until none remain. For each ad it records the current ad id, downloads
 * from the URL and package kept in the ad's preferences, saves progress there and starts the
 * package installer. The service then stops itself.
 */
package com.zaltaro.e;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.c.DownloadListener;
import com.zaltaro.e.d.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the queued ads one at a time into the app's external files (packageName.apk), keeps
 * each one's progress, and opens the install of each APK; when the queue is empty no ad is current.
 */
public class DownloadService extends Service implements DownloadListener {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The network work runs off the main thread. START_NOT_STICKY keeps the system from
		// restarting the service after it is killed.
		new Thread() {
			public void run() {
				downloadQueue();
			}
		}.start();
		return START_NOT_STICKY;
	}

	void downloadQueue() {
		SharedPreferences current = getSharedPreferences(DownloadConfig.CURRENT_DOWNLOAD_PREFS, MODE_PRIVATE);
		AdInfo ad;
		while ((ad = DownloadConfig.downloadQueue.poll()) != null) {
			// Set before the download begins, so readers of the current-download preferences see
			// which ad is running.
			current.edit().putInt(DownloadConfig.KEY_CURRENT_AD_ID, Integer.parseInt(ad.id)).commit();
			try {
				download(ad);
			} catch (Exception e) {
				// A failed ad is only logged; the loop goes on with the next one.
				AdLog.error("DownloadService " + ad.packageName + ": " + e);
			}
		}
		current.edit().putInt(DownloadConfig.KEY_CURRENT_AD_ID, -1).commit();
		stopSelf();
	}

	// from the URL and package that startDown kept for the ad
	private void download(AdInfo ad) throws Exception {
		SharedPreferences prefs = getSharedPreferences(DownloadConfig.AD_PREFS_PREFIX + ad.id, MODE_PRIVATE);
		URLConnection connection = new URL(prefs.getString(DownloadConfig.KEY_DOWNLOAD_URL, null)).openConnection();
		int length = connection.getContentLength();
		File apk = new File(getExternalFilesDir(null), prefs.getString(DownloadConfig.KEY_PACKAGE_NAME, null) + ".apk");
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(apk);
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			done += n;
			// Percent of the content length; for example, 4096 bytes done of 8192 gives 50. The
			// product is a long, so large files do not overflow.
			onProgress(ad, (int) (done * 100 / length));
		}
		in.close();
		out.close();
		onComplete(ad, apk);
	}

	public void onProgress(AdInfo ad, int percent) {
		// apply writes asynchronously, so saving after every chunk does not hold up the download
		// thread.
		getSharedPreferences(DownloadConfig.AD_PREFS_PREFIX + ad.id, MODE_PRIVATE).edit().putInt(DownloadConfig.KEY_PROGRESS, percent).apply();
	}

	// the install of the APK
	public void onComplete(AdInfo ad, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because the activity is started from a service context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
