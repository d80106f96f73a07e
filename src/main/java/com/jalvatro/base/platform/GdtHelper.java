/*
 * Wraps the GDT ad SDK banner and interstitial behind the BaseAdHelper methods. The constructor
 * builds both ads at once: initBanner creates an AdView and fetches its first ad, and initTable
 * creates an InterstitialAd. Both read their ids through the base class's param lookups and drop
 * each ad id's first character with substring(1). loadTable and showTable then drive the
 * interstitial, and getAdView hands the banner to the caller.
 */
package com.jalvatro.base.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jalvatro.base.utils.LogTools;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

public class GdtHelper extends BaseAdHelper{
	private Context context;
	private String GDT_APP_ID="GDT_APP_ID";
	private String GDT_BANNER_ID="GDT_BANNER_ID";
	private String GDT_TABLE_ID="GDT_TABLE_ID";
	private AdView adView;
	private InterstitialAd iad;
	public GdtHelper(Context context) {
		super(context);
		Log.v("","GDT_test");
		initAd();
		initBanner();
		initTable();
		// Assigned only after the init calls, so those methods use the base class's getContext()
		// rather than this field.
		this.context=context;
	}
	
	
	public void initAd() {
		
	}

	public void initTable() {
		// Any failure here, including a non-Activity context, is swallowed and leaves iad null, so
		// later loadTable and showTable calls do nothing.
		try {
		iad = new InterstitialAd((Activity) getContext(),getBannerPlatformParams(GDT_APP_ID),getTablePlatformParams(GDT_TABLE_ID).substring(1));
		LogTools.v("","GDT_APPID:"+getBannerPlatformParams(GDT_APP_ID));
		LogTools.v("","GDT_TABLE_ID:"+getTablePlatformParams(GDT_TABLE_ID).substring(1));
		iad.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onFail() {
				
				
			}
			
			@Override
			public void onBack() {
				
				
			}
			
			@Override
			public void onAdReceive() {
				
			}
			@Override
			public void onClicked() {
				
			}

			@Override
			public void onExposure() {
				
			}
		 
		});
		}catch (Exception e) {
			
		}
 
	
	}

	public void initBanner() {
		// No try block here, unlike initTable: a non-Activity context or an empty banner id string
		// (substring(1) throws) propagates out of the constructor.
		adView = new AdView((Activity) getContext(), AdSize.BANNER,getBannerPlatformParams(GDT_APP_ID),getBannerPlatformParams(GDT_BANNER_ID).substring(1));
		Log.v("","GDT_APP_ID:"+getBannerPlatformParams(GDT_APP_ID));
		Log.v("","GDT_BANNER_ID:"+getBannerPlatformParams(GDT_BANNER_ID).substring(1));
		AdRequest adRequest = new AdRequest();
		adView.setAdListener(new AdListener() {
			@Override
			public void onNoAd() {
				
			}
			
			@Override
			public void onAdReceiv() {
				
			}
			
			@Override
			public void onBannerClosed() {
				
			}
			
			@Override
			public void onAdExposure() {
				
			}
			
			@Override
			public void onAdClicked() {
				// The click is the only banner callback forwarded to the base class.
				onClickBannerAd();
			}

		});
		// The first banner request starts during construction.
		adView.fetchAd(adRequest);
	}
 
	

	public void loadTable() {
		if (iad != null)
			iad.loadAd();
	}

	/**
	 * Showing reloads straight away so the next show has a fresh ad; a null iad is caught here.
	 */
	public void showTable() {
		try {
			iad.show();
			loadTable();
		} catch (Exception e) {
			
		}
	}

	public View getAdView() {
		return adView;
	}

	public void showAdWall() {
		
	}

	public void showPointWall() {
		
	}
	

}
