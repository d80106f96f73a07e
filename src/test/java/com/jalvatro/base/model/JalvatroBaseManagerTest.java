/*
 * Exercises JalvatroBaseManager through its banner, table, wall, points, share and lifecycle
 * calls, against the config that its constructor fetches. setUp waits for that fetch and parses
 * the saved JalvatroConfig JSON. set() edits one key of that parsed copy and saves the whole
 * object back through the manager's AdDbo, so later steps see the edit without another fetch.
 * Outcomes are read from the latest alert, the count of shown dialogs and the last message logged
 * under a tag.
 */
package com.jalvatro.base.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.jalvatro.base.logic.BannerLogic;
import com.jalvatro.base.logic.ConfigFetches;
import com.jalvatro.base.logic.TableLogic;
import com.jalvatro.base.logic.WallLogic;
import com.jalvatro.base.platform.JalvatroHelper;
import com.jalvatro.base.service.OnPointsAwardListener;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.match.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JalvatroBaseManagerTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	JalvatroBaseManager m;
	JSONObject config;
	int award;

	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
		m = new JalvatroBaseManager(a);
		// Waits until the constructor's fetch threads end, so the JalvatroConfig read next is the
		// fetched one and no late fetch overwrites what set() saves.
		ConfigFetches.await();
		config = new JSONObject(IoTools.getStringInPreferences("JalvatroConfig", a));
	}

	void idle() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// keeps the config with section.key set to value
	void set(String section, String key, Object value) throws Exception {
		(section == null ? config : config.getJSONObject(section)).put(key, value);
		// The whole parsed object is saved each time, so edits from earlier set() calls in the
		// same test stay in effect.
		m.getDbo().saveConfig(config.toString());
	}

	/**
	 * Throws if nothing was logged under the tag.
	 */
	String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showBaseAdShowsEachPhaseType() throws Exception {
		// Phases 1 to 4 map in order onto these types, and each show logs an event ending in
		// _Show_ plus the type.
		String[] types = { "FullScreen_Jalvatro", "Table_Exit", "FullScreen_Image", "Table_Jalvatro" };
		for (int phase = 1; phase <= 4; phase++) {
			assertTrue(m.showBaseAd(phase));
			assertTrue(lastLog("MobclickAgent").endsWith("_Show_" + types[phase - 1]));
		}
		// The baseline count shows that phase 5 with no downloaded app, and phase 3 with
		// pauseOnOff "0", both return true yet show no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		assertTrue("no downloaded app to unlock", m.showBaseAd(5));
		set("config", "pauseOnOff", "0");
		assertTrue(m.showBaseAd(3));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		set(null, "ads", new JSONArray());
		assertFalse(m.showBaseAd(1));
		assertTrue(m.showBaseAd(2));
		assertEquals("确定退出游戏吗？", shadowOf(alert()).getTitle());
		set(null, "switcher", "off");
		assertTrue(m.showBaseAd(1));
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(m.showBaseAd(2));
		assertNull(alert().getListView());
		assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bannerDrawAndFallback() throws Exception {
		// Depending on the platform draw, the default banner is either a GDT AdView or a view
		// holding the vp pager.
		assertTrue(m.getBannerView() instanceof com.qq.e.ads.AdView || m.getBannerView().findViewById(R.id.vp) != null);
		// Giving platform 1 percent 100 and moving it first makes BannerLogic return the pager
		// banner. Renaming it yichu makes BannerLogic return the GDT view labelled 9079 instead.
		JSONArray platforms = config.getJSONObject("banner").getJSONArray("platforms");
		platforms.getJSONObject(1).put("percent", 100);
		set("banner", "platforms", new JSONArray().put(platforms.get(1)).put(platforms.get(0)));
		assertNotNull(new BannerLogic(a).getBannerView().findViewById(R.id.vp));
		platforms.getJSONObject(1).put("name", "yichu");
		set("banner", "platforms", new JSONArray().put(platforms.get(1)).put(platforms.get(0)));
		assertEquals("GDT banner 9079", ((com.qq.e.ads.AdView) new BannerLogic(a).getBannerView()).getText());
		// Awaited so that this manager's own fetch cannot overwrite the config set next. Asked
		// after the banner section is emptied, it returns a plain View, where a new BannerLogic
		// returns null.
		JalvatroBaseManager second = new JalvatroBaseManager(a);
		ConfigFetches.await();
		set(null, "banner", new JSONObject());
		assertNull(new BannerLogic(a).getBannerView());
		assertEquals(View.class, second.getBannerView().getClass());
	}

	@Test
	public void tablesAndWalls() throws Exception {
		// Each table or wall call shows an alert whose message or title names the platform that
		// served it.
		m.loadInterstitialAd();
		m.showInterstitialAd();
		assertEquals("GDT interstitial 8575", shadowOf(alert()).getMessage());
		m.showWallList();
		assertEquals("DianJin offer wall", shadowOf(alert()).getMessage());
		m.showWallPointsList();
		assertEquals("我的积分：0", shadowOf(alert()).getTitle());
		assertTrue(m.isAdWallOpen() && m.isPointOpen());

		set("table", "platforms", new JSONArray("[{\"name\":\"baidu\"},{\"name\":\"jalvatro\"}]"));
		assertTrue(new TableLogic(a).getAdHelper() instanceof JalvatroHelper);
		set("wall", "platforms", new JSONArray("[{\"name\":\"jalvatro\"}]"));
		assertTrue(new WallLogic(a).getAdHelper() instanceof JalvatroHelper);
		set("table", "platforms", new JSONArray("[{\"name\":\"gdt\"}]"));
		new TableLogic(a).getAdHelper().loadTable();
		set("table", "platforms", new JSONArray("[{\"name\":\"baidu\"}]"));
		assertNull(new TableLogic(a).getAdHelper());
		set("wall", "switcher", " OFF ");
		assertNull(new WallLogic(a).getAdHelper());
		assertFalse(m.isAdWallOpen());
	}

	@Test
	public void pointsAwardShareAndLifecycle() throws Exception {
		// Worked points: 0 + 5 = 5, 6 is refused, taking 3 leaves 2, and the later install award
		// of 20 brings the balance to 22.
		m.initUserPoints();
		m.addUserPoints(5);
		assertFalse(m.consumePoints(6));
		assertTrue(m.consumePoints(3));
		m.setUserRate(2);
		m.setOnPointsAwardListener(new OnPointsAwardListener() {
			public void onPointsAward(int points) {
				award = points;
			}
		});
		m.showWallPointsList();
		shadowOf(alert()).clickOnItem(0);
		// Sent as a real broadcast, so it reaches the receiver the manager registered; idle() lets
		// it run.
		a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvatro.candy")));
		idle();
		assertEquals(20, award);
		assertEquals(22, m.getUserPoints());

		// The key is given with a leading space and still finds the weixin app id.
		assertEquals("wx_967daebe835fbeac", m.getSharePlatformParams(" weixin_app_id"));
		assertEquals("一起来消除", m.getShareContent()[0].getTitle());

		// Lifecycle calls reach analytics with the activity's class name, and onDestroy leaves no
		// receiver registered on the application.
		m.onResume();
		assertEquals("onResume android.app.Activity appKey=match_appkey channel=test", lastLog("MobclickAgent"));
		m.onPause();
		assertEquals("onPause android.app.Activity", lastLog("MobclickAgent"));
		m.onDestroy();
		assertEquals("onKillProcess android.app.Activity", lastLog("MobclickAgent"));
		assertTrue(shadowOf(a.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
