package com.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zaltaro.e.InsertADActivity;
import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.c.AdRequester;
import com.zaltaro.e.d.AdLog;
import com.zaltaro.e.d.AdPrefs;
import com.zaltaro.e.d.ImagePreloader;

import java.util.List;

/**
 * The SDK's calls for the host app: the insert ad (InsertADActivity), on demand and on a timer,
 * never two at once; and the exit dialog with one exit ad.
 */
public class DM {
	/**
	 * Bound to the main looper, so every delayed open and every timer run happens on the UI
	 * thread, where startActivity is called.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Activity activity;
	private static String appId;
	private static long firstTriggerSeconds;
	private static long intervalMinutes;
	/**
	 * volatile because the AdRequester callback writes it and showAD2 reads it.
	 */
	private static volatile AdInfo exitAd;

	// a new start: no insert ad is showing, even if the last one ended without being dismissed
	public static void initSDK(Activity activity, String appId) {
		DM.activity = activity;
		DM.appId = appId;
		// commit writes before returning, so a flag left set by an insert ad that was never
		// dismissed cannot block the first open.
		AdPrefs.get(activity).edit().putBoolean(AdPrefs.KEY_SHOWING, false).commit();
	}

	public static String getAppId() {
		return appId;
	}

	/** Opens the insert ad that many seconds later. */
	public static void showAD1(final Activity activity, int seconds) {
		// The multiplication by 1000L is done in long, so a large seconds does not overflow int.
		// For example, 5 seconds gives 5000 ms.
		handler.postDelayed(new Runnable() {
			public void run() {
				open(activity);
			}
		}, seconds * 1000L);
	}

	public static void setFirstTriggerAtTime(long seconds) {
		firstTriggerSeconds = seconds;
		schedule();
	}

	public static void setInterval(long minutes) {
		intervalMinutes = minutes;
		schedule();
	}

	// from now: the insert ad the first trigger time later, then once each interval
	private static void schedule() {
		// Removing the pending trigger first keeps only one of them, so calling both setters
		// reschedules the trigger rather than doubling it.
		handler.removeCallbacks(trigger);
		handler.postDelayed(trigger, firstTriggerSeconds * 1000);
	}

	private static final Runnable trigger = new Runnable() {
		public void run() {
			open(activity);
			// An interval of 0 or less shows the ad once, with no repeat. For example, 2 minutes
			// gives 120000 ms.
			if (intervalMinutes > 0)
				handler.postDelayed(this, intervalMinutes * 60 * 1000);
		}
	};

	// unless one is showing; the flag is cleared when it is dismissed
	private static void open(Activity activity) {
		SharedPreferences prefs = AdPrefs.get(activity);
		if (prefs.getBoolean(AdPrefs.KEY_SHOWING, false)) {
			AdLog.info("DM: an insert ad is showing");
			return;
		}
		// The flag is set before the activity starts, so a trigger that arrives in between finds
		// it set.
		prefs.edit().putBoolean(AdPrefs.KEY_SHOWING, true).commit();
		activity.startActivity(new Intent(activity, InsertADActivity.class));
	}

	/** Asks for one exit ad and preloads its image. */
	public static void initAD2(final Activity activity) {
		AdRequester.request(activity, 1, 1, AdRequester.TYPE_EXIT, null, new AdRequester.Callback() {
			public void onSuccess(List<AdInfo> ads) {
				// An empty answer keeps the exit ad from the previous request.
				if (ads.isEmpty())
					return;
				exitAd = ads.get(0);
				ImagePreloader.getInstance(activity, 1).preload(exitAd.imageUrl);
			}

			public void onFailure(String msg) {
				AdLog.error("DM.initAD2: " + msg);
			}
		});
	}

	/** The exit dialog, with the exit ad's image once initAD2 has it; both buttons go to the listener. */
	public static void showAD2(Activity activity, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (exitAd != null) {
			ImageView image = new ImageView(activity);
			// The path is the cached file that initAD2 preloaded. decodeFile gives null when it
			// cannot decode, which leaves the image empty.
			image.setImageBitmap(BitmapFactory.decodeFile(ImagePreloader.cacheFile(activity.getCacheDir(), exitAd.imageUrl).getPath()));
			builder.setView(image);
		}
		builder.setPositiveButton("退出", listener).setNegativeButton("取消", listener).show();
	}
}
