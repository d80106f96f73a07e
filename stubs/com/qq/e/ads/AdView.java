package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import standin.Placeholder;

/**
 * Stand-in for GDT's (Tencent ads) banner: a plain placeholder labelled "GDT banner <posId>".
 * fetchAd reports it received and exposed; a click on it reports a click.
 */
public class AdView extends Placeholder {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity, "GDT", "GDT banner " + posId, Color.rgb(0, 110, 190));
		Log.v("GDT", "banner appId=" + appId + " size=" + size);
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("GDT", "banner clicked");
				listener.onAdClicked();
			}
		});
	}

	public void fetchAd(AdRequest request) {
		Log.v("GDT", "fetchAd");
		listener.onAdReceiv();
		listener.onAdExposure();
	}
}
