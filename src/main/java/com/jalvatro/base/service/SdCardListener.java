package com.jalvatro.base.service;

import android.content.Context;
import android.os.FileObserver;

/**
 * Watches a download folder (MOGO's): an .apk closed after writing there counts as a finished
 * download.
 */
public class SdCardListener extends FileObserver {
	private Context context;

	public SdCardListener(Context context, String path) {
		// Only finished writes are reported. Events come only between startWatching and
		// stopWatching.
		super(path, FileObserver.CLOSE_WRITE);
		this.context = context;
	}

	@Override
	public void onEvent(int event, String path) {
		// path is relative to the watched folder and can be null.
		if (path != null && path.endsWith(".apk"))
			UmEventManager.adDownCompleteEvent(context, "Mogo", path);
	}
}
