/*
 * Serves as the app-facing entry point of the ad SDK: the host app builds one instance from a
 * Context and calls it for phase ads, banners, interstitials, ad walls, local points and share
 * settings. The constructor starts config loading, watches a download folder on external storage,
 * checks for updates through Umeng, registers the package receiver, records the day of use and
 * starts ActionReceiverService. Most calls read config from the shared AdDbo and pass display work
 * to AdShowManager or to logic objects created on first use. onResume and onPause feed Umeng
 * analytics, and onDestroy ends the process, so it must be the last call.
 */
package com.jalvatro.base.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.AdShowManager;
import com.jalvatro.base.logic.BannerLogic;
import com.jalvatro.base.logic.BaseLogic;
import com.jalvatro.base.logic.TableLogic;
import com.jalvatro.base.logic.TjChoiceLogic;
import com.jalvatro.base.logic.WallLogic;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.platform.PlatformBoss;
import com.jalvatro.base.platform.PlatformParams;
import com.jalvatro.base.platform.ShareContent;
import com.jalvatro.base.service.ActionReceiverService;
import com.jalvatro.base.service.InstalledReceiver;
import com.jalvatro.base.service.OnPointsAwardListener;
import com.jalvatro.base.service.SdCardListener;
import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.LogTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

@SuppressLint("DefaultLocale")
public class JalvatroBaseManager {
	private Context context;
	private BaseLogic logic;
	private AdDbo dbo;
	private TjChoiceLogic choiceLogic;
	private AdShowManager adShowManager;
	private BannerLogic bannerLogic;
	private TableLogic tableLogic;
	private WallLogic wallLogic;
	private InstalledReceiver installedReceiver;
	private OnPointsAwardListener onPointsAwardListener;
	private SdCardListener sdWatch;
	/**
	 * Page name sent to Umeng by both onResume and onPause, so the start and end of the page pair
	 * up.
	 */
	private final String mPageName = "JalvatroSDK";

	public JalvatroBaseManager(Context context) {
		this.context = context;
		this.logic = new BaseLogic(context);
		this.dbo = new AdDbo(context);
		this.choiceLogic = new TjChoiceLogic(context);
		this.adShowManager = new AdShowManager(context);
		this.getConfigData();
		this.sdWatch = new SdCardListener(context, Environment.getExternalStorageDirectory()+"/MOGO/download/");
		this.sdWatch.startWatching();

		UmengUpdateAgent.update(context);
		this.registerInstallReceiver();
		dbo.setLastUseDay();
		Intent intent = new Intent(context, ActionReceiverService.class);
		this.context.startService(intent);

	}

	private void getConfigData() {
		// Loading is delegated to BaseLogic.start; later readers such as showBaseAd see whatever
		// AdDbo holds when they run.
		this.logic.start();
	}

	/*
	 * 按阶段显示广告：1 启动，2 退出，3 暂停，4 过关，5 其他
	 */
	public boolean showBaseAd(int phaseTag) {
		boolean result = true;
		LogTools.v(this, "PhaseType:" + phaseTag);
		TjAtom atom = this.choiceLogic.choiceSingleAd(this.dbo.getAdBin());
		TjConfig config = this.dbo.getAdConfig();
		PlatformBoss openBoss = this.dbo.getOpenData();

		// Because && binds tighter than ||, the else branch runs only for phase 2 when the global
		// switcher is off or the open switcher is exactly off; every other phase enters here.
		if (this.dbo.getAdSwitcher()
				&& !openBoss.getSwitcher().equals("off")
				|| phaseTag != 2) {
			// With the global switcher off, non-exit phases show nothing and still return true; a
			// phaseTag outside 1 to 5 also returns true with nothing shown.
			if (this.dbo.getAdSwitcher())
				switch (phaseTag) {
				case 1:

					// Start ads also need the open switcher to equal on exactly; any other value
					// shows nothing and keeps true.
					if (AppTools.isOne(config.getStartOnOff())) {
						if (atom == null)
							result = false;
						else if (openBoss.getSwitcher().equals("on")) {
							result = this.showAdByType(atom,
									config.getStartType());
						}
					}

					break;
				case 2:
					LogTools.v(this, "Exit 1");
					if (AppTools.isOne(config.getQuitOnOff())) {
						if (atom == null) {
							LogTools.v(this, "Exit 2");
							// Table_Exit can show with no single ad because showAdByType builds
							// its own list for it; this match is exact and case-sensitive.
							if (config.getQuitType().equals("Table_Exit"))
								result = this.showAdByType(atom,
										config.getQuitType());
							else
								result = false;

						} else {
							LogTools.v(this, "Exit 3");
							result = this.showAdByType(atom,
									config.getQuitType());
						}

					}

					break;
				case 3:
					if (AppTools.isOne(config.getPauseOnOff())) {
						if (atom == null)
							result = false;
						else
							result = this.showAdByType(atom,
									config.getPauseType());
					}

					break;
				case 4:
					if (AppTools.isOne(config.getPassOnOff())) {
						if (atom == null)
							result = false;
						else
							result = this.showAdByType(atom,
									config.getPassType());
					}

					break;
				case 5:
					if (AppTools.isOne(config.getOtherOnOff())) {
						if (atom == null)
							result = false;
						else
							result = this.showAdByType(atom,
									config.getOtherType());
					}

					break;

				}
		} else {
			// Exit with ads switched off still shows the empty exit table and returns true.
			this.adShowManager.showTableExitEmpty();
		}
		return result;
	}

	/**
	 * Types are matched case-insensitively. An unknown type returns false. FullUnlock_Jalvatro
	 * returns true even when no downloaded app is found and nothing is shown.
	 */
	private boolean showAdByType(TjAtom adAtom, String adType) {
		boolean result = true;
		if (adType.toLowerCase().equals(
				"FullScreen_Jalvatro".toLowerCase())) {
			adShowManager.showFullScreenJalvatroAd(adAtom);
		} else if (adType.toLowerCase().equals(
				"FullScreen_Image".toLowerCase())) {
			adShowManager.showFullScreenImageAd(adAtom);
		} else if (adType.toLowerCase().equals(
				"Table_Jalvatro".toLowerCase())) {
			adShowManager.showTableJalvatroAd(adAtom);
		} else if (adType.toLowerCase().equals(
				"Table_Exit".toLowerCase())) {
			// Table_Exit ignores adAtom and passes the whole list picked by choiceAdList.
			List<TjAtom> adList = this.choiceLogic.choiceAdList(this.dbo
					.getAdBin());

			adShowManager.showTableExitAd(adList);
		}
		else if (adType.toLowerCase().equals(
				"FullUnlock_Jalvatro".toLowerCase())) {
			// checkDownApp runs twice on the same ad data; the second result is the one shown.
			if (this.choiceLogic.checkDownApp(this.dbo.getAdBin()) != null) {
				adShowManager.showUnlockJalvatroAd(this.choiceLogic.checkDownApp(this.dbo.getAdBin()));
			}
			
		} else
			result = false;
		return result;
	}

	

	public void registerInstallReceiver() {
		this.installedReceiver = new InstalledReceiver(this.getContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		context.registerReceiver(installedReceiver, filter);
	}

	public void onResume() {// 安卓的生命周期的onResume
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.setDebugMode(true);
		// The Umeng app key and channel are read from AdDbo.
		MobclickAgent.onResume(this.getContext(), dbo.getAppKey(),
				dbo.getChannel());
	}

	public void onPause() {// 安卓的生命周期的onPause
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	public void onDestroy() {

		if (this.installedReceiver != null)
			context.unregisterReceiver(this.installedReceiver);

		MobclickAgent.onKillProcess(context);
		// Killing the current process ends the app at once, so nothing after onDestroy runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public InstalledReceiver getInstalledReceiver() {
		return installedReceiver;
	}

	public BaseLogic getLogic() {
		return logic;
	}

	public void setLogic(BaseLogic logic) {
		this.logic = logic;
	}

	public AdDbo getDbo() {
		return dbo;
	}

	public void setDbo(AdDbo dbo) {
		this.dbo = dbo;
	}

	public TjChoiceLogic getChoiceLogic() {
		return choiceLogic;
	}

	public void setChoiceLogic(TjChoiceLogic choiceLogic) {
		this.choiceLogic = choiceLogic;
	}

	public AdShowManager getAdShowManager() {
		return adShowManager;
	}

	public void setAdShowManager(AdShowManager adShowManager) {
		this.adShowManager = adShowManager;
	}

	public ShareContent[] getShareContent() {
		ShareContent[] shareContents = null;
		try {

			// Any failure, such as missing share data, gives null.
			shareContents = this.dbo.getShareContent().getShareContents();
		} catch (Exception e) {
		}
		return shareContents;
	}

	public View getBannerView() {
		LogTools.e(this, "getBannerView1");
		View resultLayout = null;
		// BannerLogic is created once and picks its platform in its constructor, so later calls
		// get the same view.
		if (this.bannerLogic == null)
			this.bannerLogic = new BannerLogic(this.context);
		if (this.bannerLogic.getBannerView() != null) {
			LogTools.e(this, "getBannerView>");
			resultLayout = this.bannerLogic.getBannerView();
		} else
			resultLayout = new View(context);

		return resultLayout;
	}

	public void loadInterstitialAd() {
		// tableLogic is shared with showInterstitialAd, so a load followed by a show uses the same
		// helper; with a null helper both calls do nothing.
		if (tableLogic == null)
			tableLogic = new TableLogic(this.context);

		if (tableLogic.getAdHelper() != null)
			tableLogic.getAdHelper().loadTable();
	}

	public void showInterstitialAd() {
		LogTools.v("", "yichu_6");
		if (tableLogic == null) {
			LogTools.v("", "yichu_3");
			tableLogic = new TableLogic(this.context);
		}

		if (tableLogic.getAdHelper() != null) {
			LogTools.v("", "yichu_4");
			tableLogic.getAdHelper().showTable();
		}

	}

	public void showWallList() {
		if (this.wallLogic == null)
			this.wallLogic = new WallLogic(this.context);

		if (this.wallLogic.getAdHelper() != null)
			this.wallLogic.getAdHelper().showAdWall();

	}
	
	public void showWallPointsList() {
		this.adShowManager.showWallPointsList();

	}

	public void initUserPoints() {
		try {
			this.dbo.initUserPoints();
		} catch (Exception e) {
			Log.v("", "StartShowDodingPayerror1" + e.getMessage());
		}
	}

	// 获取本地积分
	public int getUserPoints() {
		return this.dbo.getUserPoints();
	}

	// 增加本地积分
	public void addUserPoints(int points) {
		this.dbo.addUserPoints(points);
	}

	// 消耗本地积分
	public boolean consumePoints(int points) {
		return this.dbo.consumePoints(points);
	}

	// 设置用户积分比例
	public void setUserRate(float exChangeRate) {

		this.dbo.setUserRate(exChangeRate);
	}

	public OnPointsAwardListener getOnPointsAwardListener() {
		return onPointsAwardListener;
	}

	public void setOnPointsAwardListener(
			OnPointsAwardListener onPointsAwardListener) {
		this.onPointsAwardListener = onPointsAwardListener;
		// The receiver was made in the constructor, so the listener is normally passed straight on
		// for the receiver to notify.
		if (this.getOnPointsAwardListener() != null
				&& this.installedReceiver != null)
			this.installedReceiver
					.setOnPointsAwardListener(this.getOnPointsAwardListener());
	}

	public boolean isAdWallOpen() {
		boolean result = true;

		// False when wall data or its platform list is missing or the switcher reads off after
		// trimming, in any case; isPointOpen applies the same rule to point data.
		if (this.dbo.getWallData() == null
				|| this.dbo.getWallData().getPlatforms() == null
				|| this.dbo.getWallData().getSwitcher().trim().toLowerCase()
						.equals("off")) {
			LogTools.e(this, "Wall Denia");
			result = false;
		}

		return result;
	}

	public boolean isPointOpen() {
		boolean result = true;
		if (this.dbo.getPointData() == null
				|| this.dbo.getPointData().getPlatforms() == null
				|| this.dbo.getPointData().getSwitcher().trim().toLowerCase()
						.equals("off")) {
			LogTools.e(this, "Point Denia");
			result = false;
		}

		return result;
	}

	public void setUnityObjectName(String objectName) {
		this.dbo.setUnityObjectName(objectName);
	}

	public String getUnityObjectName() {
		return this.dbo.getUnityObjectName();
	}

	public String getSharePlatformParams(String platName) {
		String result = null;
		
		Log.v("", "BAIDU_APP_ID:2");
		// A null or empty name returns null at once.
		if (platName == null || platName.equals(""))
			return result;
		
		Log.v("", "BAIDU_APP_ID:3");
		PlatformBoss sp = null;
		try {

			sp = this.dbo.getShareData();
		} catch (Exception e) {

			Log.v("", "BAIDU_APP_ID:4" + e.getMessage());
		}
		Log.v("", "BAIDU_APP_ID:5");
		Platform[] ps = null;
		if (sp != null)
			ps = sp.getPlatforms();
		Log.v("", "BAIDU_APP_ID:6");
		if (ps != null)
			for (int i = 0; i < ps.length; i++) {
				Platform plat = ps[i];
				if (plat != null && plat.getParams() != null) {
					PlatformParams[] params = plat.getParams();
					for (int j = 0; j < params.length; j++) {
						// The first parameter whose trimmed, lowercased name equals platName,
						// across all share platforms, wins; for example platName " Key " matches a
						// parameter named key. No match returns null.
						if (params[j].getPname().trim().toLowerCase()
								.equals(platName.trim().toLowerCase())) {
							return params[j].getPvalue();
						}
					}
				}
			}
		Log.v("", "BAIDU_APP_ID:6");
		return result;
	}

}
