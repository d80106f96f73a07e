package com.zaltaro.e;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zaltaro.e.d.AdLog;

/**
 * The insert ad's messages: msgShow shows the gallery, -1 toasts the error in obj, 10 (shown) and
 * 1 (dismissed) are logged.
 */
public class GalleryHandler extends Handler {
	private final InsertADActivity activity;

	public GalleryHandler(InsertADActivity activity) {
		// The handler is bound to the main looper, so the dialog and the toast run on the UI
		// thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msgShow is checked first, so it takes precedence if it equals -1, 10 or 1.
		if (msg.what == activity.msgShow) {
			activity.showGalleryDialog();
			activity.notifyAdShown();
		} else if (msg.what == -1) {
			// For -1, obj must be a String.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 10) {
			AdLog.info("insert ad shown");
		} else if (msg.what == 1) {
			AdLog.info("insert ad dismissed");
		}
	}
}
