package com.jalvatro.base.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvatro.base.data.AdDbo;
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
		for (int i = 0; i < 250 && new AdDbo(screen).getAdBin().isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		screen.findViewById(R.id.play).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertTrue(logs.get(logs.size() - 1).msg.endsWith("_Show_FullScreen_Jalvatro"));
	}
}
