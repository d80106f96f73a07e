/*
 * Placeholder YiChu helper that keeps the same constructor order as the other helpers. Only
 * initTable does anything, and it only logs the app id. getAdView returns null, so callers must
 * handle a helper with no banner view.
 */
package com.jalvatro.base.platform;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class YiChuHelper extends BaseAdHelper{
	private Context context;
	private String YICHU_APP_ID="YICHU_APP_ID";
	public YiChuHelper(Context context) {
		super(context);
		 Log.v("","YICHU_test");
		initAd();
		initBanner();
		initTable();
		this.context=context;
		
	}

	public void initAd() {

	}

	public void initTable() {
		Log.v("","YICHU_APP_ID:"+getBannerPlatformParams(YICHU_APP_ID));
		 
	}

	public void initBanner() {

	}

 
	 

	public void loadTable() {

	}

	public void showTable() {
		try {
			 // Logging is the whole of showTable, so no interstitial is shown.
			 Log.v("","yichu_1:");
			 Log.v("","yichu_2:");
		} catch (Exception e) {
			 Log.v("","yichu_error:"+e.getMessage());
		}
	}

	public View getAdView() {
		return null;
	}

	public void showAdWall() {

	}

	public void showPointWall() {

	}

}
