package com.zaltaro.e;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows the insert ad's close button when its delayed message comes.
 */
public class DelayedHandler extends Handler {
	private final InsertADActivity activity;

	public DelayedHandler(InsertADActivity activity) {
		// Posting to the main looper lets the button be changed safely even when the message is
		// sent from another thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message shows the button, because what is not checked.
		activity.closeButton.setVisibility(View.VISIBLE);
	}
}
