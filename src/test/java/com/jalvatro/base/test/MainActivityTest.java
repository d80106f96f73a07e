/*
 * Starts the sample MainActivity against the running StubServer and waits for its config fetch
 * threads to end. It then clicks play and expects the last analytics event to be a full-screen
 * Jalvatro show.
 */
package com.jalvatro.base.test;

import static org.junit.Assert.assertTrue;

import com.jalvatro.base.logic.ConfigFetches;
import com.jalvatro.match.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensAndPlayShowsStartAd() throws Exception {
		server.StubServer.start();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this wait, the click could run before the fetched config is saved.
		ConfigFetches.await();
		screen.findViewById(R.id.play).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertTrue(logs.get(logs.size() - 1).msg.endsWith("_Show_FullScreen_Jalvatro"));
	}
}
