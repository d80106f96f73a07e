/*
 * Runs the ad logic of com.jalvatro.base against a running StubServer under Robolectric. setUp
 * starts BaseLogic, waits for its first log line under the BaseLogic tag, and then reads the ad
 * bin from AdDbo, so each test begins with a fetched config and its ads. The tests show screens
 * through AdShowManager, TjChoiceLogic, InstalledReceiver and WheelAd, click into them, and check
 * the download requests, started activities, points and preferences that result. The helpers share
 * the main looper and the shadow DownloadManager, so work posted by a click must be idled before
 * its result is read.
 */
package com.jalvatro.base.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.model.TjAtom;
import com.jalvatro.base.platform.Platform;
import com.jalvatro.base.service.*;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.base.view.WheelAd;
import com.jalvatro.match.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdLogicTest {
	/**
	 * JUnit builds a new instance for each test, so the activity, AdDbo and AdShowManager are
	 * fresh each time and all three share one activity context.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	AdDbo dbo = new AdDbo(a);
	AdShowManager manager = new AdShowManager(a);
	/**
	 * Filled by setUp once BaseLogic has logged; the tests index ads 0 to 3 from it.
	 */
	List<TjAtom> bin;
	/**
	 * Set by the listener that setUp installs, to the result BaseLogic hands it.
	 */
	String update;
	int award;

	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
		// Seeds OnOff with "1" in the umeng_online_config preferences before BaseLogic starts,
		// which is why startKeepsServedConfig expects exactly {"OnOff":"1"} back through the
		// listener.
		a.getSharedPreferences("umeng_online_config", 0).edit().putString("OnOff", "1").commit();
		// The listener is a static field on BaseLogic, so it has to be set before start() for the
		// result to land in this instance's field.
		BaseLogic.umUpdateListener = new UmUpdateListener() {
			public void updateUM(String result) {
				update = result;
			}
		};
		new BaseLogic(a).start();
		// Polls up to 250 times at 20 ms each, about five seconds, until BaseLogic logs its first
		// line, so getAdBin below reads the saved config and not an empty one.
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("BaseLogic").isEmpty(); i++)
			idle();
		bin = dbo.getAdBin();
	}

	/**
	 * Gives background threads 20 ms, then runs whatever they posted to the main looper.
	 */
	void idle() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the last download's URL and file
	String downloaded() {
		// Only the newest request counts. URI and destination path are joined by one space so that
		// a test can compare both at once or use startsWith on the URL alone.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) a.getSystemService("download"));
		DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
		return shadowOf(request).getUri() + " " + shadowOf(request).getDestination().getPath();
	}

	AlertDialog alert() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idles after the click so that the activities and downloads it posts exist before the
	 * assertions.
	 */
	void press() {
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startKeepsServedConfig() {
		// Everything asserted here comes from the config saved during setUp; nothing in this test
		// changes it.
		assertEquals("{\"OnOff\":\"1\"}", update);
		assertTrue(dbo.getAdSwitcher());
		assertEquals("FullScreen_Jalvatro", dbo.getAdConfig().getStartType());
		Platform[] banner = dbo.getBannerData().getPlatforms();
		assertEquals(Platform.JALVATRO, banner[1].getName());
		assertEquals("_9079", banner[0].getParams()[1].getPvalue());
		assertEquals("QQ_APP_ID", dbo.getShareData().getPlatforms()[0].getParams()[0].getPname());
		assertEquals("分，你能超过我吗？", dbo.getShareContent().getShareContents()[0].getPoint_content2());
		assertEquals(4, bin.size());
	}

	@Test
	public void unknownAppKeyKeepsAdsOff() throws Exception {
		// Changes the UMENG_APPKEY meta-data, then empties the saved config so that a fresh start
		// has to fetch again with that key.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
				.applicationInfo.metaData.putString("UMENG_APPKEY", "unknown");
		dbo.saveConfig("");
		new BaseLogic(a).start();
		// Waits for a second BaseLogic line, since setUp's start already wrote the first. That
		// line has to end in 404, and nothing is saved: the switcher is off, there is no banner
		// and the bin is empty.
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("BaseLogic").size() < 2; i++)
			idle();
		assertTrue(ShadowLog.getLogsForTag("BaseLogic").get(1).msg.endsWith("404"));
		assertFalse(dbo.getAdSwitcher());
		assertNull(dbo.getBannerData());
		assertTrue(dbo.getAdBin().isEmpty());
	}

	@Test
	public void pointsRules() {
		// Worked points: init gives 0 and adding 30 gives 30. A second initUserPoints keeps the
		// 30, 31 is refused without touching the balance, and taking 20 leaves 10.
		dbo.initUserPoints();
		assertEquals(0, dbo.getUserPoints());
		dbo.addUserPoints(30);
		dbo.initUserPoints();
		assertFalse(dbo.consumePoints(31));
		assertTrue(dbo.consumePoints(20));
		assertEquals(10, dbo.getUserPoints());
	}

	@Test
	public void fullScreens() throws Exception {
		// Polls up to about five seconds for the ad image to arrive in wheel_image.
		manager.showFullScreenJalvatroAd(bin.get(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView icon = (ImageView) dialog.findViewById(R.id.wheel_image);
		for (int i = 0; i < 250 && icon.getDrawable() == null; i++)
			idle();
		assertNotNull(icon.getDrawable());
		// In the dialog layout, child 1 holds the app name and child 3 wraps the download button.
		// Clicking that button enqueues the ad's URL to the path getApkFile gives, which is the
		// package name plus .apk under a download directory.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("糖果消消乐", ((TextView) layout.getChildAt(1)).getText());
		((ViewGroup) layout.getChildAt(3)).getChildAt(0).performClick();
		File apk = new TjUserClickLogic(a).getApkFile("com.jalvatro.candy");
		assertEquals(bin.get(0).getDownloadUrl() + " " + apk, downloaded());
		assertTrue(apk.getPath().endsWith("/download/com.jalvatro.candy.apk"));

		// In the image variant, the download starts on a click on the picture itself.
		manager.showFullScreenImageAd(bin.get(1));
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_image).performClick();
		assertTrue(downloaded().startsWith(bin.get(1).getDownloadUrl()));
	}

	@Test
	public void tablesChoiceAndClickBranches() throws Exception {
		// Registers a launcher activity for com.jalvatro.farm. choiceAdList then leaves out ad 2,
		// and a positive press on its table dialog starts that activity instead of a download.
		ComponentName farm = new ComponentName("com.jalvatro.farm", "com.jalvatro.farm.Main");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(farm);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(farm, filter);
		TjChoiceLogic choice = new TjChoiceLogic(a);
		assertFalse(choice.choiceAdList(bin).contains(bin.get(2)));
		// Returns null while no APK is on disk. Once an empty file is created at the space APK
		// path, it returns ad 3.
		assertNull(choice.checkDownApp(bin));
		manager.showTableJalvatroAd(bin.get(2));
		press();
		assertEquals(farm, shadowOf(a).getNextStartedActivity().getComponent());

		manager.showTableJalvatroAd(bin.get(3));
		assertEquals("星空射击", shadowOf(alert()).getTitle());
		press();
		File apk = new TjUserClickLogic(a).getApkFile("com.jalvatro.space");
		assertEquals(bin.get(3).getDownloadUrl() + " " + apk, downloaded());
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		assertSame(bin.get(3), choice.checkDownApp(bin));
		// ActionReceiverService is created before the DOWNLOAD_COMPLETE broadcast is sent, and
		// after an idle the installer view for the APK file is the next started activity.
		Robolectric.buildService(ActionReceiverService.class).create();
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		idle();
		assertEquals(Uri.fromFile(apk), shadowOf(a).getNextStartedActivity().getData());

		// With the APK already present, the unlock dialog's positive press starts an intent of the
		// package-archive MIME type rather than a new download.
		manager.showUnlockJalvatroAd(bin.get(3));
		press();
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
	}

	@Test
	public void exitScreens() {
		// The exit table lists the bin ads, and clicking item 1 downloads ad 1. The empty variant
		// has no list, and its positive button finishes the activity.
		manager.showTableExitAd(bin);
		assertEquals("极速赛车", shadowOf(alert()).getItems()[1]);
		shadowOf(alert()).clickOnItem(1);
		assertTrue(downloaded().startsWith(bin.get(1).getDownloadUrl()));
		manager.showTableExitEmpty();
		assertNull(alert().getListView());
		press();
		assertTrue(a.isFinishing());
	}

	@Test
	public void listsAndInstallRewards() {
		// The receiver is built by hand and given PACKAGE_ADDED intents directly, so no broadcast
		// or registration is involved.
		InstalledReceiver receiver = new InstalledReceiver(a);
		receiver.setOnPointsAwardListener(new OnPointsAwardListener() {
			public void onPointsAward(int points) {
				award = points;
			}
		});
		// With user rate 2, the wall lists the racing ad at +20, and installing its package after
		// the click adds 40, both to AdDbo and to the award listener.
		dbo.setUserRate(2);
		manager.showWallPointsList();
		assertEquals("我的积分：0", shadowOf(alert()).getTitle());
		assertEquals("极速赛车 +20", shadowOf(alert()).getItems()[1]);
		shadowOf(alert()).clickOnItem(1);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvatro.racing"));
		receiver.onReceive(a, added);
		assertEquals(40, dbo.getUserPoints());
		assertEquals(40, award);

		// The keys come first: PackageName holds the key of the title string and Flag holds the
		// preference name RemoveAdFlag. After item 2 is picked and farm is installed, that
		// preference reads "1".
		IoTools.saveStringInPreferences("PackageName", "lb_removead_title", a);
		IoTools.saveStringInPreferences("Flag", "RemoveAdFlag", a);
		manager.showPackageList();
		assertEquals(a.getString(R.string.lb_removead_title), shadowOf(alert()).getTitle());
		shadowOf(alert()).clickOnItem(2);
		receiver.onReceive(a, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvatro.farm")));
		assertEquals("1", IoTools.getStringInPreferences("RemoveAdFlag", a));

		// These two preferences name the Unity object and method; clicking item 0 downloads ad 0
		// and logs Game.getGiftsResult(1) under the Unity tag.
		IoTools.saveStringInPreferences("UnityObjectName", "Game", a);
		IoTools.saveStringInPreferences("PackageResult", "getGiftsResult", a);
		manager.showClickList();
		shadowOf(alert()).clickOnItem(0);
		assertTrue(downloaded().startsWith(bin.get(0).getDownloadUrl()));
		assertEquals("Game.getGiftsResult(1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void wheelFivePagesAtMostPagingByItself() throws Exception {
		// Eight ads, the four bin ads twice, still give a pager of only five pages.
		List<TjAtom> ads = new ArrayList<TjAtom>(bin);
		ads.addAll(bin);
		WheelAd wheel = new WheelAd(a, ads);
		View banner = wheel.getBanner();
		a.setContentView(banner);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.vp);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, banner.findViewById(R.id.v_dot4).getVisibility());
		// Polls until the pager leaves page 0 by itself, then calls onStop; the title then has to
		// show the second ad's name.
		for (int i = 0; i < 250 && pager.getCurrentItem() == 0; i++)
			idle();
		wheel.onStop();
		assertEquals(ads.get(1).getAppName(), ((TextView) banner.findViewById(R.id.tv_title)).getText());
		// Each page carries its TjAtom as its tag, so the click on child 0 is checked against that
		// page's own ad and not a fixed index.
		View page = pager.getChildAt(0);
		page.findViewById(R.id.wheel_image).performClick();
		assertTrue(downloaded().startsWith(((TjAtom) page.getTag()).getDownloadUrl()));

		// With three ads, the dots follow the ad count: v_dot2 shows and v_dot3 is gone.
		wheel = new WheelAd(a, bin.subList(0, 3));
		View three = wheel.getBanner();
		wheel.onStop();
		assertEquals(View.VISIBLE, three.findViewById(R.id.v_dot2).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.v_dot3).getVisibility());
	}
}
