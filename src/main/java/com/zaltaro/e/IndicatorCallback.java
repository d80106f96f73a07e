package com.zaltaro.e;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the dots on their view, on the UI thread.
 */
public class IndicatorCallback {
	private final InsertADActivity activity;
	private final ImageView view;

	public IndicatorCallback(InsertADActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Called from IndicatorThread's own thread, so the view is only touched through runOnUiThread.
	 */
	public void onIndicator(final Bitmap bitmap) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}
}
