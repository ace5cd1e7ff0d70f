package com.yb.polylibrary.polybridge;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.yb.polylibrary.polyutils.Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.device.DeviceInfo;
import poly.ad.core.PolyManager;
import sdk.track.TrackManager;
import sdk.track.applog.AppLogTracker;
import sdk.track.event.EventTracker;
import sdk.track.oaid.OaidCallback;
import sdk.track.oaid.OaidTask;
import sdk.track.oaid.OaidTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static support.AppState.await;
import static support.AppState.count;
import static support.AppState.logged;
import static support.AppState.unit;

@RunWith(RobolectricTestRunner.class)
public class SdkStartupTest {
    private Application app;

    /**
     * Sleeps 500 ms longer than OaidTask.WAIT_MILLIS, so any activation still waiting for an OAID
     * has been sent before these tests count log lines.
     */
    @BeforeClass
    public static void letEarlierActivationsEnd() throws InterruptedException {
        // a game started by another test class may still be waiting for its OAID
        Thread.sleep(OaidTask.WAIT_MILLIS + 500);
    }

    @Before
    public void setUp() {
        // The SDK keeps its trackers, manager and flags in statics that outlive a test, so every
        // test clears them first.
        support.AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void startUp(String channel) {
        SDKBridge.initPolySDK(app, "Birthday", channel);
        SDKBridge.initAnalysis(app, channel, "TT1", "Birthday");
        SDKBridge.initTTAnalysis("TT1");
        SDKBridge.initUMAnalysis(channel);
        SDKBridge.initGBAnalysis();
    }

    /**
     * Each test starts up with its own channel, and this fragment picks out that test's activation
     * event rather than one from an earlier test that is still waiting.
     */
    private static String activation(String channel) {
        return "\"channel\":\"" + channel + "\"";
    }

    @Test
    public void startUpInitialisesEachSdkAndAddsTheTrackers() {
        startUp("store");
        SDKBridge.initTTAd("TT1", "INTER", "REWARD", "BANNER");
        // Called twice on purpose: the count below expects the TT ad SDK to be initialised only
        // once.
        SDKBridge.initTTAd("TT1", "INTER", "REWARD", "BANNER");
        SDKBridge.initMTGAd("MTG1", "KEY1");
        SDKBridge.setUUID();

        // Tests below take the OaidTracker at index 2, so the trackers must be added in this
        // order.
        assertEquals(3, TrackManager.trackers.size());
        assertTrue(TrackManager.trackers.get(0) instanceof AppLogTracker);
        assertTrue(TrackManager.trackers.get(1) instanceof EventTracker);
        assertTrue(TrackManager.trackers.get(2) instanceof OaidTracker);
        assertTrue(logged("AppLog", "init appId=TT1"));
        assertTrue(logged("Analytics", "init channel=store appKey=TT1"));
        assertTrue(logged("Analytics", "setPageMode AUTO"));
        assertEquals(1, count("TTAdSdk", "init appId=TT1 appName=Birthday"));
        assertTrue(logged("Mintegral", "init", "appId=MTG1", "appKey=KEY1"));
        assertNotNull(SDKBridge.getDeviceId());
        assertEquals(AppLog.getDid(), SDKBridge.getDeviceId());
        assertTrue(logged("AppLog", "setUserUniqueID " + AppLog.getDid()));
    }

    @Test
    public void firstLaunchRegistersAndReportsTheObserversOaidOnce() throws Exception {
        startUp("observer");
        SDKBridge.regesiter();
        assertTrue(logged("AppLog", "event register method=TT1"));
        assertTrue(logged("AppLog", "setOaidObserver"));

        new OaidCallback((OaidTracker) TrackManager.trackers.get(2)).onOaidLoaded(new IOaidObserver.Oaid("OAID-1"));
        // The activation is sent from work off the main thread, so it has to be awaited.
        await(() -> logged("AppLog", "event activation", activation("observer")));
        assertTrue(logged("AppLog", "event activation", "\"oaid\":\"OAID-1\"", "\"app_id\":\"TT1\"", "\"source\":\"1\"",
                "\"imei\":\"" + DeviceInfo.getImei(app) + "\"", "\"serial\":\"" + DeviceInfo.getSerial(app) + "\"",
                "\"mac\":\"" + DeviceInfo.getMac(app) + "\""));

        // By now the wait for an OAID has run out, so a timeout-driven second activation would
        // have been logged.
        Thread.sleep(OaidTask.WAIT_MILLIS + 500);
        assertEquals(1, count("AppLog", "event activation", activation("observer")));

        // A second register call must not report the registration again.
        SDKBridge.regesiter();
        assertEquals(1, count("AppLog", "event register"));
    }

    @Test
    public void withoutAnOaidTheActivationIsReportedWithAnEmptyOne() throws Exception {
        startUp("no-oaid");
        SDKBridge.regesiter();
        // With no OAID, nothing is sent at first; after the wait the activation goes out with an
        // empty oaid.
        assertFalse(logged("AppLog", "event activation", activation("no-oaid")));
        await(() -> logged("AppLog", "event activation", activation("no-oaid")));
        assertTrue(logged("AppLog", "event activation", activation("no-oaid"), "\"oaid\":\"\""));
    }

    @Test
    public void abTestGroupIsDrawnOncePerInstall() {
        SDKBridge.initABTest(app, 1000);
        assertTrue(SDKBridge.isABTestEnable());
        // Dropping the manager means only the group stored in "user_config" can keep the test
        // enabled when the value is 0.
        PolyManager.instance = null;
        SDKBridge.initABTest(app, 0);
        assertTrue(SDKBridge.isABTestEnable());

        // With the stored group gone, the group is drawn again, and with 0 it comes out disabled.
        app.getSharedPreferences("user_config", 0).edit().clear().commit();
        PolyManager.instance = null;
        SDKBridge.initABTest(app, 0);
        assertFalse(SDKBridge.isABTestEnable());
    }

    @Test
    public void gameEventsReachEveryTracker() {
        startUp("store");
        SDKBridge.customEvent("cake");
        SDKBridge.customEvent("candle", "3");
        SDKBridge.startGame(42);
        SDKBridge.startLevel("5");
        SDKBridge.finishLevel("6", "90");

        // customEvent with no label sends an empty label.
        assertTrue(logged("AppLog", "event customEvent", "\"eventId\":\"cake\",\"label\":\"\""));
        assertTrue(logged("AppLog", "event customEvent", "\"eventId\":\"candle\",\"label\":\"3\""));
        assertTrue(logged("Analytics", "event customEvent", "eventId=candle", "label=3"));
        assertTrue(logged("AppLog", "event trackGame", "\"trackType\":\"trackGameStartGame\",\"param\":\"42\""));
        assertTrue(logged("Analytics", "event trackGame", "trackType=trackGameStartLevel", "param=5"));
        assertTrue(logged("Analytics", "event trackGame", "trackType=trackGameFinishLevel", "param=6"));
    }

    @Test
    public void adEventsCarryTheUnitAndTheirCustomEventNumber() {
        startUp("store");
        String[] types = {"trackShowAd", "trackClickAd", "trackDownloadFinished", "trackInstalled", "trackLoadAd"};
        for (String type : types) {
            TrackManager.trackAd(unit(2, Util.NetWork.gdt, "KEY", Util.AdType.RewardVideo), type, "x");
        }
        assertTrue(logged("AppLog", "event trackAd", "\"ad_network\":\"gdt\"", "\"ad_type\":\"RewardVideo\"", "\"ad_index\":2"));
        assertTrue(logged("Analytics", "event poly_gdt_ad_trackShowAd_KEY", "ad_id=KEY", "ad_index=2"));
        // Numbers 1 to 4 each appear once and there are no other custom events, so exactly one of
        // the five types raises none.
        for (int i = 1; i <= 4; i++) {
            assertEquals(1, count("Analytics", "custom event __cust_event_" + i));
        }
        assertEquals(4, count("Analytics", "custom event"));
    }
}
