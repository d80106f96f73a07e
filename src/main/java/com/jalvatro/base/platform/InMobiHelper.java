/*
 * Adapts the InMobi SDK to BaseAdHelper. The constructor runs initAd, initBanner and initTable in
 * order, and only initBanner does work, creating the IMBanner that getAdView returns each time.
 * The table and wall hooks do nothing.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.inmobi.monetization.IMBanner;

public class InMobiHelper extends BaseAdHelper {
	private String INMOBI_APP_ID = "INMOBI_APP_ID";
	private IMBanner adView;

	public InMobiHelper(Context context) {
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
		adView = new IMBanner(getContext(), getBannerPlatformParams(INMOBI_APP_ID));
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
