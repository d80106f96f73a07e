package com.qq.e.ads;

/** Stand-in for GDT's (Tencent ads) banner listener. */
public interface AdListener {
	void onNoAd();

	void onAdReceiv();

	void onBannerClosed();

	void onAdExposure();

	void onAdClicked();
}
