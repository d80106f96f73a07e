/*
 * Wraps a Baidu banner view whose id is the banner section's BAIDU_BANNER_ID param, built while
 * the helper is constructed.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdView;

public class BaiduHelper extends BaseAdHelper {
	private String BAIDU_BANNER_ID = "BAIDU_BANNER_ID";
	private AdView adView;

	public BaiduHelper(Context context) {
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
		adView = new AdView(getContext(), getBannerPlatformParams(BAIDU_BANNER_ID));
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
