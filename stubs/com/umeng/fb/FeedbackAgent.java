package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/**
 * Stand-in for Umeng's feedback (the real SDK is not available here): a plain dialog with a text
 * field; its send button logs the text under the tag "UmengFeedback".
 */
public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.v("UmengFeedback", "startFeedbackActivity");
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("Umeng feedback").setView(text)
				.setPositiveButton("\u53d1\u9001", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("UmengFeedback", "send " + text.getText());
					}
				}).show();
	}
}
