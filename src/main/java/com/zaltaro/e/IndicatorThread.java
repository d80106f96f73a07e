/*
 * On its own thread once started, run asks the activity for a bitmap of count dots with the one at
 * selected drawn from the selected asset, then passes it to the callback, which sets it on its
 * view on the UI thread.
 */
package com.zaltaro.e;

import android.content.Context;

/**
 * Draws the dots (assets dot_normal.png and dot_selected.png) and hands them to the callback.
 */
public class IndicatorThread extends Thread {
	private final InsertADActivity activity;
	private final int count;
	private final int selected;
	private final Context context;
	private final IndicatorCallback callback;

	public IndicatorThread(InsertADActivity activity, int count, int selected, Context context, IndicatorCallback callback) {
		this.activity = activity;
		this.count = count;
		this.selected = selected;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onIndicator(activity.createIndicatorBitmap(count, selected, context, "dot_normal.png", "dot_selected.png", 0));
	}
}
