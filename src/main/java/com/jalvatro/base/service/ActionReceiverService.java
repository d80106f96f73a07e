/*
 * A started service whose only job is to hold a receiver for the system's download-complete
 * broadcast. onCreate registers it and onDestroy unregisters it, and each broadcast hands its
 * download id to a new TjUserClickLogic.
 */
package com.jalvatro.base.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalvatro.base.logic.TjUserClickLogic;

/**
 * While it runs, a finished download of an ad's APK is counted and its install is opened.
 */
public class ActionReceiverService extends Service {
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 stands for a broadcast that carries no download id.
			new TjUserClickLogic(ActionReceiverService.this)
					.onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it can only be started and stopped.
		return null;
	}
}
