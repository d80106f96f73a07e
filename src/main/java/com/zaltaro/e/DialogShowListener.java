/*
 * Each time the dialog it is set on appears, the activity is told that the ad was shown.
 */
package com.zaltaro.e;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {
	private final InsertADActivity activity;

	public DialogShowListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onShow(DialogInterface dialog) {
		activity.notifyAdShown();
	}
}
