package standin;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shared by the ad network stand-ins (the real SDKs are not available here): a plain labelled
 * banner in a colour of its own, and a plain dialog showing a label with a close button. Both log
 * their label under the network's tag.
 */
public class Placeholder extends TextView {

	public Placeholder(Context context, String tag, String label, int colour) {
		super(context);
		Log.v(tag, label);
		setText(label);
		setTextColor(Color.WHITE);
		setTextSize(16);
		setGravity(Gravity.CENTER);
		setPadding(16, 0, 16, 0);
		setBackgroundColor(colour);
	}

	public static AlertDialog dialog(Context context, String tag, String label) {
		Log.v(tag, label);
		return new AlertDialog.Builder(context).setMessage(label).setNegativeButton("\u5173\u95ed", null).show();
	}
}
