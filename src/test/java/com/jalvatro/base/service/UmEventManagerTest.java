/*
 * Checks that adShowEvent logs an AD_COUNT event whose label is the app name's first six
 * characters followed by _Show_ and the ad type.
 */
package com.jalvatro.base.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmEventManagerTest {

	@Test
	public void showEventReachesAnalyticsWithLabel() {
		UmEventManager.adShowEvent(RuntimeEnvironment.getApplication(), "Table_Jalvatro", "Jelly Mania");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		// The label keeps the trailing space of "Jelly ", which is six characters.
		assertEquals("onEvent AD_COUNT Jelly _Show_Table_Jalvatro", logs.get(logs.size() - 1).msg);
	}
}
