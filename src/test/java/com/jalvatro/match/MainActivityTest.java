/*
 * Drives the game activity the way Unity calls it. start() seeds online parameters, runs BaseLogic
 * once so a config from an earlier start is saved, then builds MainActivity and waits again for
 * the fetches it launches. Tests call the activity's public methods for the banner, ad screens,
 * shares and lists. Results are read from the content layers, the latest alert and toast, and the
 * last message per log tag; calls back to Unity show up under the Unity tag as Object.method(arg).
 * Receivers registered on the application are counted across a banner refresh and after destroy.
 */
package com.jalvatro.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.logic.BaseLogic;
import com.jalvatro.base.logic.ConfigFetches;
import com.jalvatro.base.utils.IoTools;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so that tests can run pause, resume and destroy after start().
	 */
	ActivityController<MainActivity> controller;
	MainActivity game;

	// starts the game as Unity does, with these online parameters and the config of an earlier start
	void start(String... online) throws Exception {
		server.StubServer.start();
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", 0).edit();
		// online holds key, value pairs in turn.
		for (int i = 0; i < online.length; i += 2)
			editor.putString(online[i], online[i + 1]);
		editor.commit();
		new BaseLogic(RuntimeEnvironment.getApplication()).start();
		// The first await keeps BaseLogic's fetch from landing after the activity is up; the
		// second waits for the fetches the activity itself starts.
		ConfigFetches.await();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		ConfigFetches.await();
	}

	void idle() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String last(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * 2 when a banner layer sits over the game view, 1 when none was added.
	 */
	int layers() {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount();
	}

	/**
	 * The banner is the first child of the second layer, so this only works while layers() is 2.
	 */
	View banner() {
		return ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
	}

	int receivers() {
		return shadowOf(game.getApplication()).getRegisteredReceivers().size();
	}

	@Test
	public void launchBannerRefreshAndClose() throws Exception {
		// With BannerUpdateTimer 10000, ten seconds of looper time swap in a new banner view, with
		// no change to the layer count or to the number of registered receivers.
		start("versionName", "2.0", "BannerUpdateTimer", "10000");
		assertEquals("1", IoTools.getStringInPreferences("com.jalvatro.matchAdvertising", game));
		assertEquals(1, IoTools.getIntegerInPreferences("com.jalvatro.matchStartCount", game));
		assertEquals("0", IoTools.getStringInPreferences("RemoveAdFlag", game));
		assertEquals(2, layers());
		View first = banner();
		int receivers = receivers();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ConfigFetches.await();
		assertEquals(2, layers());
		assertNotSame(first, banner());
		assertEquals(receivers, receivers());
		// After updateOnlineConfig, the second-to-last line under the empty tag has to read
		// UM_versionName:1.
		MobclickAgent.updateOnlineConfig(game);
		assertEquals("UM_versionName:1", ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 2).msg);

		// The banner is hidden within twenty seconds of looper time but its layer stays, and the
		// advertising preference turns "0".
		game.closeAdvertising("1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(2, layers());
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals("0", IoTools.getStringInPreferences("com.jalvatro.matchAdvertising", game));


		// With versionName 1.0, no banner layer is added, and closeAdvertising still has to run
		// without one.
		start("versionName", "1.0");
		assertEquals(1, layers());
		game.closeAdvertising("1");
	}

	@Test
	public void adsCalls() throws Exception {
		start("OnOff", "1");
		game.showTableScreen("");
		assertEquals("GDT interstitial 8575", shadowOf(alert()).getMessage());
		game.showExitAD("");
		assertEquals("星空射击", shadowOf(alert()).getItems()[3]);
		game.ShowAll("Main");
		assertTrue(last("MobclickAgent").endsWith("_Show_FullScreen_Jalvatro"));
		// A second ShowAll logs no new show event, and the last Unity message is then
		// Main.getGiftsState(1).
		String shown = last("MobclickAgent");
		game.ShowAll("Main");
		assertEquals(shown, last("MobclickAgent"));
		assertEquals("Main.getGiftsState(1)", last("Unity"));
		game.openMore("");
		assertEquals("DianJin offer wall", shadowOf(alert()).getMessage());
		game.openBack("");
		assertEquals("Umeng feedback", shadowOf(alert()).getTitle());
		game.openReview("");
		assertEquals(Uri.parse("market://details?id=com.jalvatro.match"), shadowOf(game).getNextStartedActivity().getData());
		game.showJalvatroPay("Main");
		assertEquals("Main.GetCoin(0)", last("Unity"));

		controller.pause();
		assertEquals("onPause com.jalvatro.match.MainActivity", last("MobclickAgent"));
		// Running the whole lifecycle ends in onKillProcess, with no receivers left on the
		// application.
		controller.resume().pause().stop().destroy();
		assertEquals("onKillProcess com.jalvatro.match.MainActivity", last("MobclickAgent"));
		assertTrue(shadowOf(game.getApplication()).getRegisteredReceivers().isEmpty());
	}

	/**
	 * args come as the activity receives them, such as "2,Main,50". A button of 0 clicks nothing,
	 * for the case where only a toast is expected.
	 */
	void share(String args, int button) throws Exception {
		game.openSharePoint(args);
		idle();
		if (button != 0)
			click(button);
	}

	void click(int button) throws Exception {
		alert().getButton(button).performClick();
		idle();
	}

	@Test
	public void shareOutcomes() throws Exception {
		start();
		// A positive share gives 100 coins and a negative one gives 0. After the third share, the
		// fourth only toasts the daily limit and sends 0.
		share("2,Main,50", AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(alert()).getMessage().toString().contains("我在游戏里得了50分，你能超过我吗？"));
		assertEquals("Main.GetCoinShare(100)", last("Unity"));
		share("2,Main,50", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Main.GetCoinShare(0)", last("Unity"));
		share("2,Main,50", AlertDialog.BUTTON_POSITIVE);
		share("2,Main,50", 0);
		assertEquals("当日分享次数已满，明天在分享吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("Main.GetCoinShare(0)", last("Unity"));
		game.openShareGame("1,");
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Share to QQ", shadowOf(alert()).getTitle());
		assertEquals("Main.GetCoinShare(100)", last("Unity"));

		// Replacing the saved config with {} leaves no share data, so openShareGame only toasts
		// that it is loading.
		new AdDbo(game).saveConfig("{}");
		game.openShareGame("3,Main");
		idle();
		assertEquals("分享资料加载中，请稍后尝试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsBehindTheirFlags() throws Exception {
		// With OnOff "1", both lists show. After the remove-ad item is picked and racing is
		// installed, RemoveAdFlag is "1" and a further removeJalvatroAd shows no new alert.
		start("OnOff", "1");
		game.showJalvatroUnlockLevel("Main");
		assertEquals(game.getString(R.string.lb_unlocklevel_title), shadowOf(alert()).getTitle());
		shadowOf(alert()).clickOnItem(0);
		assertEquals("Main.getUnlockLevelResult(1)", last("Unity"));
		game.removeJalvatroAd();
		assertEquals(game.getString(R.string.lb_removead_title), shadowOf(alert()).getTitle());
		shadowOf(alert()).clickOnItem(1);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvatro.racing")));
		idle();
		assertEquals("1", IoTools.getStringInPreferences("RemoveAdFlag", game));
		AlertDialog shown = alert();
		game.removeJalvatroAd();
		assertSame(shown, alert());

		// A restart with OnOff "0" shows neither the gifts list nor the remove-ad list, so the
		// latest alert is still the same object.
		start("OnOff", "0");
		game.showJalvatroGifts("Main");
		game.removeJalvatroAd();
		assertSame(shown, alert());
	}
}
