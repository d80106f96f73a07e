/*
 * Adapts the adsmogo library to BaseAdHelper. The constructor calls initAd, initBanner and
 * initTable in order. Only initBanner acts, building the AdsmogoLayout that getAdView returns,
 * while the table and wall methods are empty.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.adsmogo.av.AdsmogoLayout;

public class MogoHelper extends BaseAdHelper {
	private String MOGO_APP_ID = "MOGO_APP_ID";
	private AdsmogoLayout adView;

	public MogoHelper(Context context) {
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
		adView = new AdsmogoLayout(getContext(), getBannerPlatformParams(MOGO_APP_ID));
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
