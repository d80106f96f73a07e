/*
 * Tests Main under Robolectric with the stub server: it opens the insert ad at start and then on a
 * timer while none is showing, its first button opens one only when none is showing, and the back
 * key brings up the exit dialog, which carries the exit ad's image once that has loaded and ends
 * the process only through the positive button.
 */
package com.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaro.e.d.AdPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DMTest {
	private Main main;
	private ViewGroup buttons;
	private Looper looper = Looper.getMainLooper();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Clears the static exitAd so each test starts with no exit ad loaded.
		ReflectionHelpers.setStaticField(DM.class, "exitAd", null);
		main = Robolectric.buildActivity(Main.class).setup().get();
		// The content view's first child holds the two buttons in order.
		buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	private boolean opened() {
		// Takes the next recorded start, so each check sees only the starts made since the one
		// before.
		return shadowOf(main).getNextStartedActivity() != null;
	}

	// false as onAdDismissed leaves it
	private void showing(boolean showing) {
		AdPrefs.get(main).edit().putBoolean(AdPrefs.KEY_SHOWING, showing).commit();
	}

	private AlertDialog back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void opensAdAtOnceWithTwoButtons() {
		assertEquals("com.zaltaro.e.InsertADActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("点击显示起弹", ((TextView) buttons.getChildAt(0)).getText());
		assertEquals("初始化 退弹", ((TextView) buttons.getChildAt(1)).getText());
	}

	@Test
	public void showButtonOnlyWhenNoneShowing() {
		// Takes away the start made at launch, so only the click's start is counted.
		opened();
		for (boolean on : new boolean[] { true, false }) {
			showing(on);
			buttons.getChildAt(0).performClick();
			shadowOf(looper).idle();
			assertEquals(!on, opened());
		}
	}

	@Test
	public void opensBy10sThenEachMinuteUnlessShowing() {
		// Nothing opens after 9 s and one opens at 10 s; the minute after that opens nothing until
		// the flag is cleared again, and then the next minute opens.
		opened();
		showing(false);
		shadowOf(looper).idleFor(Duration.ofSeconds(9));
		assertFalse(opened());
		shadowOf(looper).idleFor(Duration.ofSeconds(1));
		assertTrue(opened());
		shadowOf(looper).idleFor(Duration.ofMinutes(1));
		assertFalse(opened());
		showing(false);
		shadowOf(looper).idleFor(Duration.ofMinutes(1));
		assertTrue(opened());
	}

	@Test
	public void exitDialogWithAdAndOnlyExitEnds() throws Exception {
		buttons.getChildAt(1).performClick();
		// The exit image's cache file, named from the URL's last segment plus "_pic"; the loop
		// waits up to 200 × 20 ms = 4 s for the download.
		File image = new File(main.getCacheDir(), "zaltaro_exit.png_pic");
		for (int i = 0; i < 200 && !image.exists(); i++)
			Thread.sleep(20);
		AlertDialog dialog = back();
		assertNotNull(((ImageView) shadowOf(dialog).getView()).getDrawable());
		// The negative button only dismisses: the dialog closes, the activity stays, and the
		// process lives.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(looper).idle();
		assertFalse(dialog.isShowing() || main.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

		back().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Installed after the click but before idling, so an exit run from the looper throws here
		// instead of ending the JVM; fail() catches a click that never exits.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			shadowOf(looper).idle();
			fail();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		// The exit threw and stopped what followed it, so the recorded kill came before the exit.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitDialogBeforeAdWithoutImage() {
		// Back right after setup, before any exit ad is loaded, shows the dialog without a custom
		// view.
		AlertDialog dialog = back();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(dialog).getView());
	}
}
