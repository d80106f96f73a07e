package com.zaltaro.e;

import android.content.DialogInterface;

/**
 * Cancelling closes the insert ad as its close button does.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final InsertADActivity activity;

	public DialogCancelListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		// Passing a null view is allowed because CloseClickListener does not use it.
		activity.closeClickListener.onClick(null);
	}
}
