/*
 * Checks small helpers. DecoderTools removes whitespace and cuts prefixes, and AppTools.isOne
 * trims before comparing. IoTools preferences read as empty or zero when unset, and ShareNumTools
 * counts shares per platform and per day.
 */
package com.jalvatro.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void blankRemovalAndPrefix() {
		// Spaces, tabs and CR/LF are removed inside the string as well as at its ends, and null
		// gives an empty string. A prefix length longer than the string returns the string whole.
		assertEquals("OnOff1", DecoderTools.replaceBlank(" On\tOff\r\n1 "));
		assertEquals("", DecoderTools.replaceBlank(null));
		assertEquals("Jelly ", DecoderTools.getPerfixByNumber("Jelly Mania", 6));
		assertEquals("Jelly", DecoderTools.getPerfixByNumber("Jelly", 6));
		assertTrue(AppTools.isOne(" 1 "));
		assertFalse(AppTools.isOne("11"));
		assertFalse(AppTools.isOne(null));
	}

	@Test
	public void preferencesDefaultToEmptyAndZero() {
		assertEquals("", IoTools.getStringInPreferences("unset", context));
		assertEquals(0, IoTools.getIntegerInPreferences("unset", context));
		IoTools.saveIntegerInPreferences("count", 4, context);
		assertEquals(4, IoTools.getIntegerInPreferences("count", context));
	}

	@Test
	public void shareCountStopsAtDailyLimitAndStartsAgainNextDay() {
		ShareNumTools tools = new ShareNumTools(context);
		for (int i = 0; i < ShareNumTools.DAILY_SHARE_LIMIT; i++) {
			assertTrue(tools.checkShareNum("qq"));
			tools.AddShareNum("qq");
		}
		assertFalse(tools.checkShareNum("qq"));
		assertTrue("each platform counts apart", tools.checkShareNum("weixin"));

		// Storing an old day under ShareDay_qq makes the next check see a new day. The count
		// starts over, so after one more share, checks still pass.
		IoTools.saveStringInPreferences("ShareDay_qq", "20000101", context);
		assertTrue(tools.checkShareNum("qq"));
		tools.AddShareNum("qq");
		assertTrue(tools.checkShareNum("qq"));
	}
}
