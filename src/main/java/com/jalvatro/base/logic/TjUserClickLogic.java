/*
 * Turns a click on an ad into one of three actions, tried in order: launch the installed app, open
 * the installer on the downloaded file, or start a system download. A download's id is stored in
 * preferences with its package and app name. When onDownloadComplete is later handed that id, it
 * finds the package, counts the finish and opens the installer; an id with no stored package is
 * ignored. Download, install and the existence check all use the same path, keyed by package name.
 */
package com.jalvatro.base.logic;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.service.UmEventManager;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.IoTools;

import java.io.File;

/**
 * What a click on an ad does: launch the app when it is installed, install it when its APK is
 * downloaded, else download the APK into the app's external files (download/<package>.apk).
 */
public class TjUserClickLogic {
	private static final String AD_TYPE = "Jalvatro";
	/**
	 * Both keys end with the DownloadManager id; for example Download_42 holds the package name of
	 * download 42.
	 */
	private static final String DOWNLOAD_KEY = "Download_";
	private static final String DOWNLOAD_NAME_KEY = "DownloadName_";
	private Context context;

	public TjUserClickLogic(Context context) {
		this.context = context;
	}

	private static String getApkPath(String packageName) {
		return "download/" + packageName + ".apk";
	}

	public File getApkFile(String packageName) {
		return new File(context.getExternalFilesDir(null), getApkPath(packageName));
	}

	public void downloadManager(TjAtom atom) {
		String packageName = atom.getPackageName();
		if (AppTools.isAppInstalled(context, packageName)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (getApkFile(packageName).exists()) {
			// Only the file's presence decides this branch; its content is not checked.
			install(packageName);
			UmEventManager.adClickInstallEvent(context, AD_TYPE, atom.getAppName());
		} else {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(atom.getDownloadUrl()));
			request.setTitle(atom.getAppName());
			request.setDestinationInExternalFilesDir(context, null, getApkPath(packageName));
			// enqueue returns at once, and the file appears at getApkFile only when the download
			// finishes.
			long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
			IoTools.saveStringInPreferences(DOWNLOAD_KEY + id, packageName, context);
			IoTools.saveStringInPreferences(DOWNLOAD_NAME_KEY + id, atom.getAppName(), context);
			UmEventManager.adDownloadEvent(context, AD_TYPE, atom.getAppName());
			Toast.makeText(context, "开始下载：" + atom.getAppName(), Toast.LENGTH_SHORT).show();
		}
	}

	// opens the installer on the downloaded APK
	public void install(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getApkFile(packageName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// a download that downloadManager started has finished: count it and open its install
	public void onDownloadComplete(long id) {
		String packageName = IoTools.getStringInPreferences(DOWNLOAD_KEY + id, context);
		// An empty stored value ends here, with no count and no install.
		if (packageName.equals(""))
			return;
		UmEventManager.adDownCompleteEvent(context, AD_TYPE, IoTools.getStringInPreferences(DOWNLOAD_NAME_KEY + id, context));
		install(packageName);
	}
}
