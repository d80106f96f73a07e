/*
 * On a click, tells the activity the ad was dismissed and then closes it. The view is unused, so a
 * null view works.
 */
package com.zaltaro.e;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
	private final InsertADActivity activity;

	public CloseClickListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onAdDismissed();
		activity.closeAD();
	}
}
