/*
 * Hosts the Unity game and connects it to ads, online config, sharing and feedback. Public methods
 * that take one String act as entry points, and results go back to a named Unity game object
 * through UnityPlayer.UnitySendMessage. onCreate builds the JalvatroBaseManager and, when the
 * stored Advertising preference is "1" and checkADFlag passes, attaches a bottom banner; a valid
 * online BannerUpdateTimer then starts a self-rescheduling banner refresh loop. Sharing runs in
 * two steps: openShareGame or openSharePoint store the share type, target object and score in
 * fields, then post myRunnable, which calls openShare. Many entry points re-check the Advertising
 * preference, checkADFlag or PackageFlag at run time, and onDestroy stops the banner loop and
 * unregisters the install receivers.
 */
package com.jalvatro.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.AdShowManager;
import com.jalvatro.base.logic.BaseLogic;
import com.jalvatro.base.logic.UmUpdateListener;
import com.jalvatro.base.model.JalvatroBaseManager;
import com.jalvatro.base.service.InstalledReceiver;
import com.jalvatro.base.utils.DecoderTools;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.base.utils.LogTools;
import com.jalvatro.base.utils.ShareNumTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.update.UmengUpdateAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Static handle to the running instance, set in onCreate. openShare, its callbacks and
	 * addWXPlatform pass it to the share service and to toasts.
	 */
	public static MainActivity activity = null;

	Context context = null;
	/**
	 * Supplies banner, interstitial, offer-wall and share data. It is not final because each
	 * banner refresh tick swaps in a new instance.
	 */
	private JalvatroBaseManager jalvatro;
	private AdShowManager adShowManager;
	/**
	 * Registered by registerInstallReceiver during onCreate. installedReceiver_click is set only
	 * by registerInstallClickReceiver, and onDestroy unregisters each of the two only when it is
	 * non-null.
	 */
	public static InstalledReceiver installedReceiver;
	public static InstalledReceiver installedReceiver_click;

	/**
	 * Starts as "" so the empty check in onCreate holds when the ad branch is skipped and the
	 * online value is never read.
	 */
	private String bannerUpdateTimer = "";
	/**
	 * Stays null until bannerUpdateTimer parses; BannerUpdateThread uses it as its delay.
	 */
	private Long bannerUpdateInterval;
	private Long tableUpdateInterval;
	/**
	 * Raw TableUpdateTimer value, read only inside onCreate's ad branch.
	 */
	private String tableUpdateTimer;

	private FeedbackAgent agent;
	// share
	private UMSocialService mController;
	// share
	private ShareNumTools shareNumTools;


	/**
	 * Cached in onCreate before the first checkADFlag call; checkADFlag and showOutTableScreen
	 * both need manager and packageName set.
	 */
	private PackageManager manager;
	private String packageName;

	private AdDbo dbo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both references are set first because IoTools, the receivers and the share code all use
		// them.
		context = this;
		activity = this;
		Log.v("", "Umeng_test1");
		jalvatro = new JalvatroBaseManager(this);
		Log.v("", "Umeng_test2");
		// The interstitial is preloaded here, and ShowAll loads it again after showing its base
		// ad.
		jalvatro.loadInterstitialAd();
		adShowManager = new AdShowManager(context);

		manager = getPackageManager();
		packageName = getPackageName();

		// On first launch the empty package-prefixed Advertising key is seeded with "1", so ads
		// stay on until closeAdvertising writes "0".
		if (IoTools.getStringInPreferences(getPackageName() + "Advertising",
				context).equals("")) {
			IoTools.saveStringInPreferences(getPackageName() + "Advertising",
					"1", context);
		}

		if (IoTools.getStringInPreferences(getPackageName() + "Advertising",
				context).equals("1")) {

			if (checkADFlag()) {
				// The banner wraps its content and sits bottom-centre inside a transparent layout
				// that fills the screen. This keeps it at the screen bottom over the Unity view.
				RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				RelativeLayout layout = new RelativeLayout(this);
				layout.setBackgroundColor(Color.TRANSPARENT);

				// Both timers come from the online config and are read only in this branch. With
				// ads off, bannerUpdateTimer stays "" and the refresh loop never starts.
				Log.v("bannerUpdateTimer", "bannerUpdateTimer:1");
				// Banner
				bannerUpdateTimer = MobclickAgent.getConfigParams(this,
						"BannerUpdateTimer");
				Log.v("", "bannerUpdateTimer:" + bannerUpdateTimer);
				tableUpdateTimer = MobclickAgent.getConfigParams(this,
						"TableUpdateTimer");
				Log.v("bannerUpdateTimer", "bannerUpdateTimer:"
						+ bannerUpdateTimer);
				// Kept in the view field so closeAdvertising can hide it and the refresh loop can
				// remove its parent layout.
				view = jalvatro.getBannerView();
				layout.addView(view, tempParams);
				// addContentView layers the banner layout over the existing Unity content instead
				// of replacing it.
				addContentView(layout, lp);
			}
		}

		// One share service is shared by openShare, addWXPlatform and addQQPlatform, and each of
		// them configures it.
		mController = UMServiceFactory.getUMSocialService(
				"com.jalvatro.jellymania", RequestType.SOCIAL);

		Log.v("", "showPayact_zh:13");

		configSso();
		agent = new FeedbackAgent(this);
		shareNumTools = new ShareNumTools(context);

		// OpenPay is rewritten to "true" on every launch.
		IoTools.saveStringInPreferences("OpenPay", "true", context);

		// BannerFlag turns true only after a successful parse. Any exception from the parse leaves
		// it false and is swallowed.
		boolean BannerFlag = false;
		try {
			bannerUpdateInterval = Long.parseLong(bannerUpdateTimer);
			BannerFlag = true;
		} catch (Exception e) {

		}
		// The timer must parse as a long and be at least 10000 ms before the refresh loop starts.
		// For example, "30000" refreshes every 30 s, while "", "abc" or "5000" leave the banner
		// static. The order of the checks matters: the empty and parse-failure tests short-circuit
		// before bannerUpdateInterval, which is still null then, is unboxed.
		if (bannerUpdateTimer.equals("") || !BannerFlag
				|| bannerUpdateInterval < 10000) {

		} else {
			// post runs the first tick as soon as the main looper is free, not after one interval.
			// The manager and banner are therefore replaced once right after startup.
			BannerHandler.post(BannerUpdateThread);
		}

		// This sets the static installedReceiver, which onDestroy unregisters.
		registerInstallReceiver();

		// These four flags are reset to "0" on every launch, so values from earlier runs do not
		// carry over. removeJalvatroAd depends on RemoveAdFlag being "0".
		IoTools.saveStringInPreferences("PackageFlag", "0", context);
		IoTools.saveStringInPreferences("RemoveAdFlag", "0", context);
		IoTools.saveStringInPreferences("UnlockRoleFlag", "0", context);
		IoTools.saveStringInPreferences("UnlockHeartFlag", "0", context);
		// PackageFlag gates every showJalvatro* entry point below, which act only when it equals
		// "1".
		PackageFlag = DecoderTools.replaceBlank(MobclickAgent
				.getConfigParams(context, "OnOff"));

		// The launch counter lives under a package-prefixed key and goes up by one on each
		// onCreate.
		int startCount = IoTools.getIntegerInPreferences(getPackageName()
				+ "StartCount", context);
		IoTools.saveIntegerInPreferences(getPackageName() + "StartCount",
				startCount + 1, context);

		// This runs once now and again each time BaseLogic's static listener fires updateUM.
		showOutTableScreen();

		// A static field on BaseLogic holds this anonymous listener, which keeps a reference to
		// the activity.
		BaseLogic.umUpdateListener = new UmUpdateListener() {

			@Override
			public void updateUM(String updateResult) {
				Log.v("", "UM_versionName:1");
				showOutTableScreen();
			}

		};
	}

	/**
	 * The argument is ignored. Both the Advertising preference and checkADFlag are checked inside
	 * the UI-thread runnable, so a closeAdvertising that lands before it runs still blocks the
	 * interstitial.
	 */
	public void showTableScreen(String nameString) {
		Log.v("", "showTableScreen1");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("", "showTableScreen2");
				if (IoTools.getStringInPreferences(
						getPackageName() + "Advertising", context)
						.equals("1")) {
					if (checkADFlag()) {
						Log.v("", "showTableScreen3");
						jalvatro.showInterstitialAd();
					}
				}
			}

		});
	}

	/**
	 * Shows base ad type 2 on the UI thread without checking the Advertising preference or
	 * checkADFlag.
	 */
	public void showExitAD(String nameString){
		Log.v("", "exit:1");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jalvatro.showBaseAd(2);
			}
		});
	}

	public void showIntegralWall(String nameString) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public void getGoogleState(String nameString) {
	}

	/**
	 * Only logs the result code; any exception from LogTools is printed and swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			LogTools.v(this, "onActivityResult" + resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		jalvatro.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		jalvatro.onResume();
	}

	/**
	 * The banner callback is removed before the manager is destroyed, so no pending tick can build
	 * a new manager and banner afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BannerHandler.removeCallbacks(BannerUpdateThread);
		jalvatro.onDestroy();
		if (installedReceiver != null) {
			Log.v("", "installedReceiver:6");
			context.unregisterReceiver(installedReceiver);
		}
		if (installedReceiver_click != null) {
			Log.v("", "installedReceiver_click:6");
			context.unregisterReceiver(installedReceiver_click);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onGamePause(String nameString) {
	}
	
	public void onGameResume(String nameString) {
	}

	public void openReview(String nameString) {
		String url = "market://details?id=" + getPackageName(this);
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}

	/**
	 * Reads the name back through PackageInfo and returns "" if the lookup throws.
	 */
	public String getPackageName(Context context) {
		String name = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			name = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * This state is shared between the share entry points and myRunnable. ShowAll and the
	 * showJalvatro* methods also overwrite UnityObjectName, so share replies go to whichever
	 * object was set last.
	 */
	private String ShareType = "";
	private String UnityObjectName = "";
	/**
	 * Expects "type,objectName"; for example, "2,ShareObj" gives ShareType "2" and UnityObjectName
	 * "ShareObj". Without a comma, list[1] throws and is caught, which leaves ShareType set but
	 * UnityObjectName unchanged. Point is cleared so addWXPlatform uses the plain title.
	 */
	public void openShareGame(String nameString) {
		Log.v("", "ShareType0:" + nameString);
		Point = "";
		String[] list = nameString.split(",");
		try{
			ShareType = list[0];
			UnityObjectName = list[1];
			Log.v("", "ShareType01:" + nameString);
		}catch(Exception e){
			Log.v("", "ShareType02:" + nameString);
		}
		Log.v("", "ShareType1:" + ShareType);
		// handler is created with the activity on the main thread, so openShare runs on the UI
		// thread.
		handler.post(myRunnable);
	}

	private String Point = "";
	/**
	 * Expects "type,objectName,score"; for example, "3,Obj,1200" sets Point to "1200" for the
	 * share title. With fewer than three parts, the index throws out of this method before
	 * anything is posted.
	 */
	public void openSharePoint(String nameString) {
		String[] list = nameString.split(",");
		ShareType = list[0];
		UnityObjectName = list[1];
		Point = list[2];
		handler.post(myRunnable);
	}

	Handler handler = new Handler();
	/**
	 * Any exception thrown while setting up the share shows a short toast, and no GetCoinShare
	 * reply is sent.
	 */
	Runnable myRunnable = new Runnable() {
		public void run() {
			try {
				openShare();
			} catch (Exception e) {
				Toast.makeText(context,
						"\u5206\u4eab\u8d44\u6599\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Maps ShareType "1" to QQ, "2" to WEIXIN and "3" to WEIXIN_CIRCLE, each with its own
	 * ShareNumTools counter key. The counter is incremented before the share runs, so a failed
	 * share still counts against the limit.
	 */
	public void openShare() {

		Log.v("", "ShareType2:" + ShareType);

		SHARE_MEDIA ShareTypeMedia = null;

		boolean ShareFlag = true;
		// When checkShareNum refuses, a toast is shown and ShareFlag turns false, so the else
		// branch at the end replies "0".
		if (ShareType.equals("1")) {
			if (shareNumTools.checkShareNum("qq")) {
				addQQPlatform();
				ShareTypeMedia = SHARE_MEDIA.QQ;
				Log.v("", "ShareType3:" + ShareType);
				shareNumTools.AddShareNum("qq");
			} else {
				Toast.makeText(activity,
						"\u5f53\u65e5\u5206\u4eab\u6b21\u6570\u5df2\u6ee1\uff0c\u660e\u5929\u5728\u5206\u4eab\u5427\uff01", Toast.LENGTH_SHORT)
						.show();
				ShareFlag = false;
			}
		} else if (ShareType.equals("2")) {
			if (shareNumTools.checkShareNum("weixin")) {
				addWXPlatform();
				ShareTypeMedia = SHARE_MEDIA.WEIXIN;
				Log.v("", "ShareType4:" + ShareType);
				shareNumTools.AddShareNum("weixin");
			} else {
				Toast.makeText(activity,
						"\u5f53\u65e5\u5206\u4eab\u6b21\u6570\u5df2\u6ee1\uff0c\u660e\u5929\u5728\u5206\u4eab\u5427\uff01", Toast.LENGTH_SHORT)
						.show();
				ShareFlag = false;
			}
		} else if (ShareType.equals("3")) {
			if (shareNumTools.checkShareNum("pengyouquan")) {
				addWXPlatform();
				ShareTypeMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				Log.v("", "ShareType5:" + ShareType);
				shareNumTools.AddShareNum("pengyouquan");
			} else {
				Toast.makeText(activity,
						"\u5f53\u65e5\u5206\u4eab\u6b21\u6570\u5df2\u6ee1\uff0c\u660e\u5929\u5728\u5206\u4eab\u5427\uff01", Toast.LENGTH_SHORT)
						.show();
				ShareFlag = false;
			}
		}

		Log.v("", "ShareType6" + ShareFlag);
		if (ShareFlag) {
			mController.directShare(activity, ShareTypeMedia,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// Only eCode 200 counts as success. The game gets "100" when a target
							// object name is set; otherwise it gets "0", and any failure code also
							// sends "0".
							if (eCode == 200) {
								if (!UnityObjectName.equals("")) {
									Toast.makeText(activity, "\u5206\u4eab\u6210\u529f\uff0c\u83b7\u5f97100\u91d1\u5e01",
											Toast.LENGTH_SHORT).show();
									UnityPlayer.UnitySendMessage(
											UnityObjectName, "GetCoinShare",
											"100");
								} else {
									Toast.makeText(activity, "\u5206\u4eab\u6210\u529f",
											Toast.LENGTH_SHORT).show();
									UnityPlayer.UnitySendMessage(
											UnityObjectName, "GetCoinShare", "0");
								}
							} else {
								Toast.makeText(activity, "\u5206\u4eab\u5931\u8d25",
										Toast.LENGTH_SHORT).show();
								UnityPlayer.UnitySendMessage(UnityObjectName,
										"GetCoinShare", "0");
							}
						}
					});
			Log.v("", "Onclick:table5-3");
		} else {
			Log.v("", "ShareType6" + ShareFlag);
			// When the limit is reached, the game still receives GetCoinShare with "0".
			UnityPlayer.UnitySendMessage(UnityObjectName, "GetCoinShare", "0");
		}
	}

	private String QQappid = "";
	private String QQappkey = "";
	private String Weixinappid = "";

	/**
	 * The app id comes from the manager's share parameters. Friend and circle content are both
	 * built from the first share content entry.
	 */
	private void addWXPlatform() {

		Weixinappid = jalvatro.getSharePlatformParams("WEIXIN_APP_ID");

		Log.v("", "weixin_test1" + Weixinappid);
		String appId = Weixinappid;
		String contentUrl = "http://apps.example/images/game/ninegame20140622.apk";
		// 添加微信平台
		mController.getConfig().supportWXPlatform(activity, appId, contentUrl)
				.setWXTitle("\u53cb\u76df\u793e\u4f1a\u5316\u7ec4\u4ef6\u8fd8\u4e0d\u9519-WXHandler...");

		// 设置微信好友分享内容
		UMImage mUMImgBitmap = new UMImage(activity,
				"http://www.umeng.com/images/pic/banner_module_social.png");
		UMusic uMusic = new UMusic("http://sns.whalecloud.com/test_music.mp3");
		uMusic.setAuthor("sample_author");
		uMusic.setTitle("\u5929\u7c41\u4e4b\u97f3");
		uMusic.setThumb(mUMImgBitmap);
		UMVideo umVideo = new UMVideo(
				"http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		umVideo.setTitle("\u53cb\u76df\u793e\u4f1a\u5316\u7ec4\u4ef6\u89c6\u9891");
		umVideo.setThumb(mUMImgBitmap);
		mController.setShareContent("\u53cb\u76df\u793e\u4f1a\u5316\u7ec4\u4ef6\u8fd8\u4e0d\u9519\uff0c\u8ba9\u79fb\u52a8\u5e94\u7528\u5feb\u901f\u6574\u5408\u793e\u4ea4\u5206\u4eab\u529f\u80fd\u3002www.umeng.com/social");

		String shareTitle = "";

		// With parts "A" and "B" and Point "1200", the title becomes "A1200B". With an empty
		// Point, the entry's plain content is used.
		if (Point.equals("")) {
			shareTitle = jalvatro.getShareContent()[0].getContent();
		} else {
			shareTitle = jalvatro.getShareContent()[0].getPoint_content1() + Point
					+ jalvatro.getShareContent()[0].getPoint_content2();
		}
		// 设置photo bitmap图片
		UMImage ShareImgBitmap = new UMImage(activity, jalvatro
				.getShareContent()[0].getPic_url());

		// 设置分享链接的Url
		String targetUrl = jalvatro.getShareContent()[0].getUrl();

		String title = jalvatro.getShareContent()[0].getTitle();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(title);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(ShareImgBitmap);
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();

		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareContent(title);
		if (Point.equals("")) {
			circleMedia.setTitle(shareTitle);
		} else {
			circleMedia.setTitle(shareTitle);
		}
		circleMedia.setShareImage(ShareImgBitmap);
		mController.setShareMedia(circleMedia);

		// 设置朋友圈title
		mController.getConfig()
				.supportWXCirclePlatform(activity, appId, contentUrl)
				.setCircleTitle("\u7cbe\u54c1\u6e38\u620f\u63a8\u8350");

		mController.getConfig().registerListener(new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
			}
		});
	}

	/**
	 * Configures QQ with the id and key from the manager. The image, title, link and text all come
	 * from the first share content entry.
	 */
	private void addQQPlatform() {
		QQappid = jalvatro.getSharePlatformParams("QQ_APP_ID");
		QQappkey = jalvatro.getSharePlatformParams("QQ_APP_KEY");
		// 添加QQ支持, 并且设置QQ分享内容的target url
		mController.getConfig().supportQQPlatform(
				activity, QQappid, QQappkey, "http://www.umeng.com");
		// 设置分享内容
		UMImage mImage = new UMImage(activity, jalvatro.getShareContent()[0]
				.getPic_url());
		mImage.setTitle(jalvatro.getShareContent()[0].getTitle());
		mImage.setTargetUrl(jalvatro.getShareContent()[0].getUrl());

		mController.setShareContent(jalvatro.getShareContent()[0].getContent());
		mController.setShareMedia(mImage);
	}

	private void configSso() {
	}

	/**
	 * Shows the manager's wall list on the UI thread.
	 */
	public void openMore(String nameString){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jalvatro.showWallList();
			}
		});
	}

	/**
	 * Opens the feedback screen on the UI thread.
	 */
	public void openBack(String nameString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				agent.startFeedbackActivity();
			}
		});

	}

	/**
	 * The argument is parsed as an int, and non-numeric input throws before anything is saved. For
	 * example, "1" stores "0", stops the banner loop and hides the banner. "0" stores "1", which
	 * only affects later preference checks and neither restarts the loop nor shows the banner
	 * again.
	 */
	public void closeAdvertising(String nameString) {

		String AdvertisingFlag = "1";
		if (Integer.parseInt(nameString) > 0) {
			AdvertisingFlag = "0";

			BannerHandler.removeCallbacks(BannerUpdateThread);
			// The view field is set only when a banner was attached in onCreate or by the loop.
			if (view != null)
				view.setVisibility(View.GONE);
			
		}
		IoTools.saveStringInPreferences(getPackageName() + "Advertising",
				AdvertisingFlag, context);
	}

	/**
	 * Replies "GetCoin" with "0" straight away, to the object named by the argument rather than
	 * the field.
	 */
	public void showJalvatroPay(String UnityObjectName) {

		UnityPlayer.UnitySendMessage(UnityObjectName, "GetCoin", "0");

	}
	
	/**
	 * Lets ShowAll's setup block run only once per activity instance.
	 */
	private boolean ControlFlag = true;
	/**
	 * The first call refreshes the online config, checks for updates, seeds the Advertising key
	 * and, if ads are allowed, shows base ad 1 and reloads the interstitial. Every call reports
	 * OnOff to the game as getGiftsState, using "0" when replaceBlank yields an empty string.
	 */
	public void ShowAll(String Name) {
		Log.v("", "AdvertisingFlag000");

		UnityObjectName = Name;
		if(ControlFlag){
			ControlFlag = false;
			MobclickAgent.updateOnlineConfig(this);
			UmengUpdateAgent.update(this);
			
			String AdvertisingFlag = IoTools.getStringInPreferences(
					getPackageName() + "Advertising", context);
			Log.v("", "AdvertisingFlag1:" + AdvertisingFlag);
			if (AdvertisingFlag.equals("")) {
				IoTools.saveStringInPreferences(getPackageName() + "Advertising",
						"1", context);

			}

			AdvertisingFlag = IoTools.getStringInPreferences(getPackageName()
					+ "Advertising", context);
			Log.v("", "AdvertisingFlag2:" + AdvertisingFlag);

			if (AdvertisingFlag.equals("1") && checkADFlag()) {
				jalvatro.showBaseAd(1);
				Log.v("", "AdvertisingFlag3:" + AdvertisingFlag);
				jalvatro.loadInterstitialAd();
			}
			
			Log.v("", "AdvertisingFlag7:" + AdvertisingFlag);
		}
		Log.v("", "AdvertisingFlag71:" + Name);

		String GiftsFlag = "0";
		if (!DecoderTools.replaceBlank(
				MobclickAgent.getConfigParams(context, "OnOff")).equals("")) {
			GiftsFlag = DecoderTools.replaceBlank(MobclickAgent
					.getConfigParams(context, "OnOff"));
		}
		UnityPlayer.UnitySendMessage(Name, "getGiftsState", GiftsFlag);
		Log.v("", "AdvertisingFlag72:");
	}

	/**
	 * Acts only when PackageFlag is "1". PackageFlag is assigned once in onCreate, so OnOff
	 * changes after launch are not seen here. The target object and result key are stored in
	 * preferences before the click list is shown on the UI thread.
	 */
	public void showJalvatroGifts(String Name) {
		if (PackageFlag.equals("1")) {
			UnityObjectName = Name;
			IoTools.saveStringInPreferences("UnityObjectName", UnityObjectName,
					context);
			IoTools.saveStringInPreferences("PackageResult", "getGiftsResult",
					context);
			Log.v("", "AdvertisingFlag73:");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "AdvertisingFlag73:");
					adShowManager.showClickList();
					Log.v("", "AdvertisingFlag73:");
				}
			});
		}
	}
	
	public void showJalvatroUnlockPlay(String Name) {
	}

	/**
	 * Same flow as showJalvatroGifts, but it also stores a PackageName key for the list.
	 */
	public void showJalvatroUnlockLevel(String Name) {
		if (PackageFlag.equals("1")) {
			Log.v("", "Package:showJalvatroUnlockLevel+" + Name);
			UnityObjectName = Name;
			IoTools.saveStringInPreferences("UnityObjectName", UnityObjectName,
					context);
			IoTools.saveStringInPreferences("PackageName",
					"lb_unlocklevel_title", context);
			IoTools.saveStringInPreferences("PackageResult",
					"getUnlockLevelResult", context);
			Log.v("", "Package:showJalvatroUnlockLevel");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "Package:showJalvatroUnlockLevel");
					adShowManager.showClickList();
					Log.v("", "Package:showJalvatroUnlockLevel");
				}
			});
		}
	}

	/**
	 * Sends twelve zeros to the UnityObjectName field, not to the Name argument, so the reply goes
	 * to the object stored most recently.
	 */
	public void showJalvatroPackage(String Name) {

		String StrPackageResult = "0,0,0,0,0,0,0,0,0,0,0,0";
		UnityPlayer.UnitySendMessage(UnityObjectName, "GetPackageResult",
				StrPackageResult);
	}

	/**
	 * Requires RemoveAdFlag to be "0", which onCreate writes on every launch, and PackageFlag to
	 * be "1". It writes the PackageName and Flag keys, then shows the package list without
	 * changing UnityObjectName.
	 */
	public void removeJalvatroAd() {
		if (IoTools.getStringInPreferences("RemoveAdFlag", context).equals("0")
				&& PackageFlag.equals("1")) {
			Log.v("", "Package:showJalvatroPackage+");
			IoTools.saveStringInPreferences("PackageName",
					"lb_removead_title", context);
			IoTools.saveStringInPreferences("Flag",
					"RemoveAdFlag", context);
			Log.v("", "Package:showJalvatroPackage");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "Package:showJalvatroPackage");
					adShowManager.showPackageList();
					Log.v("", "Package:showJalvatroPackage");
				}
			});
		}
	}

	/**
	 * Same flow as showJalvatroGifts, with getUnlockRoleResult as the stored result key.
	 */
	public void showJalvatroUnlockRole(String Name) {
		Log.v("", "showJalvatroUnlockRole:" + Name);
		if (PackageFlag.equals("1")) {
			Log.v("", "Package:showJalvatroUnlockRole+" + Name);
			UnityObjectName = Name;
			IoTools.saveStringInPreferences("UnityObjectName", UnityObjectName,
					context);
			IoTools.saveStringInPreferences("PackageResult",
					"getUnlockRoleResult", context);
			Log.v("", "Package:showJalvatroUnlockRole1");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "Package:showJalvatroUnlockRole2");
					adShowManager.showClickList();
					Log.v("", "Package:showJalvatroUnlockRole3");
				}
			});
		}
	}

	/**
	 * Same flow as showJalvatroGifts, with getUnlockHeartResult as the stored result key.
	 */
	public void showJalvatroUnlockHeart(String Name) {
		Log.v("", "showJalvatroUnlockHeart:" + Name);
		if (PackageFlag.equals("1")) {
			Log.v("", "Package:showJalvatroUnlockHeart+" + Name);
			UnityObjectName = Name;
			IoTools.saveStringInPreferences("UnityObjectName", UnityObjectName,
					context);
			IoTools.saveStringInPreferences("PackageResult",
					"getUnlockHeartResult", context);
			Log.v("", "Package:showJalvatroUnlockHeart1");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v("", "Package:showJalvatroUnlockHeart2");
					adShowManager.showClickList();
					Log.v("", "Package:showJalvatroUnlockHeart3");
				}
			});
		}
	}

	public void updateGoogleRank(String nameString) {
	}

	public void showBanner(String nameString) {
	}

	/**
	 * Package added and removed broadcasts carry package: data URIs, so the filter needs the
	 * "package" scheme or it would match none of them. Each call replaces the static reference
	 * that onDestroy unregisters.
	 */
	public void registerInstallReceiver() {
		installedReceiver = new InstalledReceiver(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		context.registerReceiver(installedReceiver, filter);
		Log.v("", "installedReceiver:7");
	}

	/**
	 * Builds the same filter but stores the receiver in installedReceiver_click.
	 */
	public void registerInstallClickReceiver() {
		installedReceiver_click = new InstalledReceiver(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		context.registerReceiver(installedReceiver_click, filter);
		Log.v("", "installedReceiver:7");
	}

	/** 黑屏广播监听 **/
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Screen on and off broadcasts reach only receivers that are registered at run time like this
	 * one.
	 */
	private void registerScreenActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filter);
	}

	/** banner **/
	private View view;

	// Ads are allowed only while the online "versionName" differs from the installed version
	private boolean checkADFlag() {
		// If the package lookup fails, versionName stays "NULL". For example, installed "1.2" with
		// online "1.2" returns false, while online "1.3" or "" returns true.
		String versionName = "NULL";
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String UM_versionName = DecoderTools.replaceBlank(MobclickAgent
				.getConfigParams(context, "versionName"));
		return !UM_versionName.equals(versionName);
	}

	/**
	 * Created on the main thread, so the refresh ticks run on the UI thread where views may be
	 * changed.
	 */
	Handler BannerHandler = new Handler();
	Runnable BannerUpdateThread = new Runnable() {
		@Override
		public void run() {
			// Each tick replaces the manager, so onPause, onResume and onDestroy afterwards reach
			// only the newest instance. The old one's install receiver is unregistered first.
			unregisterReceiver(jalvatro.getInstalledReceiver());
			jalvatro = new JalvatroBaseManager(context);
			RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = new RelativeLayout(context);
			layout.setBackgroundColor(Color.TRANSPARENT);

			layout.removeAllViews();
			// If the new manager returns no banner or checkADFlag fails, the old banner stays in
			// place and only the manager is swapped.
			View newBanner = jalvatro.getBannerView();
			if (newBanner != null) {
				if (checkADFlag()) {
					// The previous banner's full-screen transparent layout is removed, and the new
					// one is added on top.
					((ViewGroup) view.getParent().getParent()).removeView((View) view.getParent());
					view = newBanner;
					layout.addView(view, tempParams);
					addContentView(layout, lp);
				}
			}
			// The loop reschedules itself every bannerUpdateInterval ms and stops when
			// closeAdvertising or onDestroy removes the callback.
			BannerHandler.postDelayed(BannerUpdateThread, bannerUpdateInterval);
		}
	};
	/** banner **/

	/** table **/
	Handler TableHandler = new Handler();
	/**
	 * The loop reloads the interstitial every tableUpdateInterval ms once posted. It needs
	 * tableUpdateInterval to be set first, because unboxing a null value throws.
	 */
	Runnable TableUpdateThread = new Runnable() {
		@Override
		public void run() {
			// This tick reloads the interstitial on the current manager instance, which the banner
			// loop may have replaced.
			jalvatro.loadInterstitialAd();
			TableHandler.postDelayed(TableUpdateThread, tableUpdateInterval);
		}
	};

	/**
	 * Set once in onCreate from the online OnOff value after replaceBlank; the showJalvatro* entry
	 * points act only when it is "1".
	 */
	private String PackageFlag;

	/** table **/

	private void showOutTableScreen() {
		// Reads the installed and online version names and the online AD_OnOff value. It only logs
		// when AD_OnOff is "1" and the versions differ, and exceptions in that check are
		// swallowed.
		String versionName = "NULL";
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String UM_versionName = DecoderTools.replaceBlank(MobclickAgent
				.getConfigParams(context, "versionName"));
		Log.v("", "UM_versionName:" + UM_versionName + ",versionName:"
				+ versionName);

		String UM_AD_OnOff = DecoderTools.replaceBlank(MobclickAgent
				.getConfigParams(context, "AD_OnOff"));
		try {
			if (UM_AD_OnOff.equals("1")) {
				if (!UM_versionName.equals(versionName)) {
					Log.v("", "UM_versionName:true");
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Replies "GetQQqun" with "0" to the given game object.
	 */
	private void showQQqun(String gameobjectName) {
		UnityPlayer.UnitySendMessage(gameobjectName, "GetQQqun", "0");
	}

}
