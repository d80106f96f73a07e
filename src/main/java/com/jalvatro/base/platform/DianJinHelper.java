/*
 * Adapts the DianJin SDK to BaseAdHelper. The constructor runs initAd, initBanner and initTable in
 * that order, and only initBanner does work: it builds the DianJinPlatform view that getAdView
 * hands out. showAdWall opens the SDK's offer wall.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.bodong.dianjinweb.DianJinPlatform;

public class DianJinHelper extends BaseAdHelper {
	private String DIANJIN_APP_ID = "DIANJIN_APP_ID";
	private DianJinPlatform adView;

	public DianJinHelper(Context context) {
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
		// Built once per helper, so getAdView returns this same view on every call.
		adView = new DianJinPlatform(getContext(), getBannerPlatformParams(DIANJIN_APP_ID));
	}

	public void loadTable() {

	}

	public void showTable() {

	}

	public View getAdView() {
		return adView;
	}

	public void showAdWall() {
		DianJinPlatform.showOfferWall(getContext());
	}

	public void showPointWall() {

	}
}
