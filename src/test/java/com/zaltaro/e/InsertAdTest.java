/*
 * Tests InsertADActivity, which loads a gallery of ads from the running StubServer, caches their
 * pictures and queues APK downloads that DownloadService performs. setUp clears the static
 * DownloadConfig.downloadQueue, which outlives each activity and would otherwise carry entries
 * from one test into the next. show() builds the activity and steps the main looper until the
 * bottom picture and the selected gallery picture are both drawn. image() also stores the gallery
 * in g for later clicks. Results are read from AdPrefs, AdRecordStore, per-download preferences,
 * files in the external files directory and the intents the activity starts.
 */
package com.zaltaro.e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.d.AdPrefs;
import com.zaltaro.e.d.AdRecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InsertAdTest {
	private Context app = RuntimeEnvironment.getApplication();
	private InsertADActivity a;
	private AdapterView<?> g;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		DownloadConfig.downloadQueue.clear();
	}

	static void step() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show() throws Exception {
		a = Robolectric.buildActivity(InsertADActivity.class).setup().get();
		// At most 200 steps of 20 ms. image() is evaluated last, once the bottom picture is in,
		// and a width of -1 (a drawable with no intrinsic size) means the picture has not arrived.
		for (int i = 0; i < 200 && (a.bottomImage == null || a.bottomImage.getDrawable() == null || image() < 0); i++)
			step();
	}

	private int image() {
		// The gallery is the first child of rootLayout.
		g = (AdapterView<?>) a.rootLayout.getChildAt(0);
		return ((ImageView) g.getSelectedView()).getDrawable().getIntrinsicWidth();
	}

	@Test
	public void showsAdsDotsAndCloseAfterTwoSeconds() throws Exception {
		// KEY_SHOWING is set true first so the close can be seen clearing it.
		AdPrefs.get(app).edit().putBoolean(AdPrefs.KEY_SHOWING, true).commit();
		show();
		assertEquals(2, g.getCount());
		assertEquals(240, image());
		assertEquals(78, a.bottomImage.getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, a.closeButton.getVisibility());
		// The close button stays gone until two seconds of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, a.closeButton.getVisibility());
		a.closeButton.performClick();
		assertTrue(a.isFinishing());
		assertFalse(AdPrefs.get(app).getBoolean(AdPrefs.KEY_SHOWING, true));
	}

	@Test
	public void clickQueuesAndDownloadsUntilQueueEmpty() throws Exception {
		show();
		AdInfo second = a.initializer.galleryData.ads[1];
		// Clicking the selected item records demo.farm, finishes the activity and starts
		// DownloadService. That service intent is kept so the service can be run by hand below.
		g.performItemClick(g.getSelectedView(), 0, 0);
		assertTrue(a.isFinishing());
		assertTrue(AdRecordStore.getInstance(app, AdRecordStore.DEFAULT_DB).getRecords().contains("demo.farm"));
		Intent service = shadowOf(a).getNextStartedService();
		// A second ad queued while the first waits is added without starting the service again.
		assertTrue(a.startDown(second, 1));
		assertEquals(2, DownloadConfig.downloadQueue.size());
		assertNull(shadowOf(a).getNextStartedService());

		// The test treats -1 under KEY_CURRENT_AD_ID as the sign that the queue has drained.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 200 && app.getSharedPreferences(DownloadConfig.CURRENT_DOWNLOAD_PREFS, 0)
				.getInt(DownloadConfig.KEY_CURRENT_AD_ID, 0) != -1; i++)
			step();
		// Each APK has to be non-empty and have an install intent pointing at its path, racing's
		// first.
		for (String name : new String[] { "racing", "farm" }) {
			File apk = new File(app.getExternalFilesDir(null), "com.zaltaro.demo." + name + ".apk");
			assertTrue(apk.length() > 0);
			assertEquals(apk.getPath(), shadowOf(a).getNextStartedActivity().getData().getPath());
		}
		// Per-ad preferences are named AD_PREFS_PREFIX plus the id, and the one for 102 has to
		// show progress 100.
		assertEquals(100, app.getSharedPreferences(DownloadConfig.AD_PREFS_PREFIX + "102", 0).getInt(DownloadConfig.KEY_PROGRESS, 0));
	}

	@Test
	public void startDownSkipsRepeatedAndInstalled() throws Exception {
		show();
		AdInfo ad = a.initializer.galleryData.ads[0];
		// Repeating startDown for the same ad returns true but queues nothing new; once the
		// package is installed, it returns false.
		assertTrue(a.startDown(ad, 1));
		assertTrue(a.startDown(ad, 1));
		assertEquals(1, DownloadConfig.downloadQueue.size());
		PackageInfo installed = new PackageInfo();
		installed.packageName = ad.packageName;
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertFalse(a.startDown(ad, 1));
	}

	@Test
	public void noNetworkFinishesWithToast() throws Exception {
		// With no active network, the activity finishes during setup and shows a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a = Robolectric.buildActivity(InsertADActivity.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportsAfterThirtyMinutes() throws Exception {
		AdInfo ad = new AdInfo();
		// The nanoTime suffix makes the name unique, so a line left in the report log by another
		// test cannot satisfy the check.
		ad.packageName = "report." + System.nanoTime();
		AdRecordStore.getInstance(app, AdRecordStore.DEFAULT_DB).insert(ad);
		// A last refresh time of 1 ms is far more than thirty minutes in the past, so starting the
		// activity reports the stored records.
		AdPrefs.get(app).edit().putLong(AdPrefs.KEY_LAST_REFRESH_TIME, 1).commit();
		Robolectric.buildActivity(InsertADActivity.class).setup();
		String log = "";
		// The report log may not exist yet, so it is read only once present, with a looper step
		// between tries.
		for (int i = 0; i < 200 && !log.contains(ad.packageName); i++, step())
			log = StubServer.REPORT_LOG.exists() ? new String(Files.readAllBytes(StubServer.REPORT_LOG.toPath())) : "";
		assertTrue(log.contains(ad.packageName));
	}

	@Test
	public void imageReadBackFromCache() throws Exception {
		show();
		// The cached picture carries a _pic suffix in the helper's cache directory. inflateImage
		// on the first URL then yields the same 240-wide picture.
		assertTrue(new File(a.screenHelper.getCacheDir() + "zaltaro_ad1.png_pic").exists());
		ImageView view = new ImageView(a);
		a.inflateImage(a.initializer.galleryData.imageUrls[0], view);
		assertEquals(240, view.getDrawable().getIntrinsicWidth());
	}
}
