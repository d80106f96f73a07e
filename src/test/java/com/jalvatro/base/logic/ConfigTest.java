package com.jalvatro.base.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalvatro.base.data.AdDbo;
import com.jalvatro.base.platform.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	private Context context = RuntimeEnvironment.getApplication();
	private AdDbo dbo = new AdDbo(context);
	private String update;

	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
	}

	private void startAndWait() throws Exception {
		new BaseLogic(context).start();
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("BaseLogic").iterator().hasNext(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void startKeepsServedConfig() throws Exception {
		context.getSharedPreferences("umeng_online_config", 0).edit().putString("OnOff", "1").commit();
		BaseLogic.umUpdateListener = new UmUpdateListener() {
			public void updateUM(String result) {
				update = result;
			}
		};
		startAndWait();
		assertEquals("{\"OnOff\":\"1\"}", update);
		assertTrue(dbo.getAdSwitcher());
		assertEquals("FullScreen_Jalvatro", dbo.getAdConfig().getStartType());
		Platform[] banner = dbo.getBannerData().getPlatforms();
		assertEquals(Platform.GDT, banner[0].getName());
		assertEquals("_9079", banner[0].getParams()[1].getPvalue());
		assertEquals(Platform.JALVATRO, banner[1].getName());
		assertEquals(3, dbo.getTableData().getPlatforms().length);
		assertEquals(Platform.DIANJIN, dbo.getWallData().getPlatforms()[0].getName());
		assertEquals("on", dbo.getPointData().getSwitcher());
		assertEquals("QQ_APP_ID", dbo.getShareData().getPlatforms()[0].getParams()[0].getPname());
		assertEquals("分，你能超过我吗？", dbo.getShareContent().getShareContents()[0].getPoint_content2());
		assertEquals(4, dbo.getAdBin().size());
		assertEquals("http://localhost:8765/files/jalvatro_candy_icon.png", dbo.getAdBin().get(0).getIconUrl());
	}

	@Test
	public void unknownAppKeyKeepsAdsOff() throws Exception {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("UMENG_APPKEY", "unknown");
		startAndWait();
		assertTrue(ShadowLog.getLogsForTag("BaseLogic").get(0).msg.endsWith("404"));
		assertFalse(dbo.getAdSwitcher());
		assertNull(dbo.getAdConfig());
		assertNull(dbo.getBannerData());
		assertNull(dbo.getShareContent());
		assertTrue(dbo.getAdBin().isEmpty());
	}

	@Test
	public void pointsRules() {
		dbo.initUserPoints();
		assertEquals(0, dbo.getUserPoints());
		dbo.addUserPoints(30);
		dbo.initUserPoints();
		assertEquals(30, dbo.getUserPoints());
		assertFalse(dbo.consumePoints(31));
		assertEquals(30, dbo.getUserPoints());
		assertTrue(dbo.consumePoints(30));
		assertEquals(0, dbo.getUserPoints());
		assertEquals(1, dbo.getUserRate(), 0);
		dbo.setUserRate(1.5f);
		assertEquals(1.5, dbo.getUserRate(), 0);
	}
}
