package com.qq.e.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import standin.Placeholder;

/**
 * Stand-in for GDT's (Tencent ads) interstitial: loadAd reports it received; show opens a plain
 * dialog labelled "GDT interstitial <posId>" and reports the exposure; closing it reports onBack.
 */
public class InterstitialAd {
	private Activity activity;
	private String posId;
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.posId = posId;
		Log.v("GDT", "interstitial appId=" + appId + " posId=" + posId);
	}

	public void setAdListener(InterstitialAdListener adListener) {
		listener = adListener;
	}

	public void loadAd() {
		Log.v("GDT", "interstitial loadAd");
		listener.onAdReceive();
	}

	public void show() {
		Placeholder.dialog(activity, "GDT", "GDT interstitial " + posId).setOnDismissListener(
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Log.v("GDT", "interstitial closed");
						listener.onBack();
					}
				});
		listener.onExposure();
	}
}
