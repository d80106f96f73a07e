/*
 * Wraps an AdMob banner view whose id is the banner section's ADMOB_BANNER_ID param, built while
 * the helper is constructed.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.google.ads.AdView;

public class AdMobHelper extends BaseAdHelper {
	private String ADMOB_BANNER_ID = "ADMOB_BANNER_ID";
	private AdView adView;

	public AdMobHelper(Context context) {
		super(context);
		initAd();
		initBanner();
		initTable();
	}

	public void initAd() {

	}

	public void initTable() {

	}

	public void initBanner() {
		// Runs from the constructor, after super has set the context that getContext returns.
		adView = new AdView(getContext(), getBannerPlatformParams(ADMOB_BANNER_ID));
	}

	public void loadTable() {

	}

	public void showTable() {

	}

	public View getAdView() {
		return adView;
	}

	public void showAdWall() {

	}

	public void showPointWall() {

	}
}
