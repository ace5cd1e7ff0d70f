package poly.ad.core;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yb.polylibrary.polybridge.SDKBridge;
import com.yb.polylibrary.polysdk.AdUnitProp;
import com.yb.polylibrary.polyutils.Util.AdType;
import com.yb.polylibrary.polyutils.Util.NetWork;

import net.zendezo.DownloadListener;
import net.zendezo.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.adapter.BannerAdapter;
import app.ads.adapter.FullScreenAdapter;
import app.ads.adapter.RewardAdapter;
import app.ads.gdt.GdtInterstitialAd;
import app.ads.mintegral.MintegralRewardAd;
import app.install.ApkInstaller;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import poly.ad.sdk.network.FallbackAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.AppState.await;
import static support.AppState.count;
import static support.AppState.idle;
import static support.AppState.logged;
import static support.AppState.unit;

@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    private Application app;
    private Activity game;
    /**
     * Collects every answer from the reward listener, in order.
     */
    private final List<Boolean> rewards = new ArrayList<>();

    @Before
    public void setUp() {
        support.AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // A fully set-up activity, because ads load and show against it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.initPolySDK(app, "Birthday", "store");
        SDKBridge.initAnalysis(app, "store", "TT1", "Birthday");
        SDKBridge.initTTAnalysis("TT1");
        SDKBridge.initUMAnalysis("store");
        SDKBridge.initTTAd("TT1", "INTER", "REWARD", "BANNER");
        SDKBridge.setUnitPlayerActivity(game);
        SDKBridge.setRewardListener(rewards::add);
    }

    /**
     * The manager's units for this type, in waterfall order; index 0 is tried first.
     */
    private static List<BaseAd> units(AdType type) {
        return PolyManager.getInstance().managerMap.get(type);
    }

    private void waterfall(AdUnitProp... units) {
        SDKBridge.initWaterFall(Arrays.asList(units), game);
    }

    @Test
    public void aFailedDownloadFallsBackToTheDefaultUnitsAndPreloads() throws Exception {
        // Nothing serves this file in tests, so the download fails. The defaults INTER, REWARD and
        // BANNER from initTTAd are used and preloaded off the main thread, hence the await.
        SDKBridge.downloadWaterFallFile(game, "wf");
        await(() -> logged("TTAdSdk", "load reward video AdSlot{codeId=REWARD"));
        assertTrue(logged("TTAdSdk", "load full screen video AdSlot{codeId=INTER"));
        assertTrue(units(AdType.InterVideo).get(0) instanceof FullScreenAdapter);
        assertTrue(units(AdType.RewardVideo).get(0) instanceof RewardAdapter);
        assertEquals("BANNER", units(AdType.Banner).get(0).adUnitProp.adKey);
    }

    @Test
    public void aDownloadedConfigIsParsedMappedAndSortedThenPreloaded() throws Exception {
        // The bytedance reward unit has index 2 and ECPM 0, yet it ends up first. The list is
        // ordered by priority, highest first, as asserted below.
        String json = "[{\"index\":1,\"ECPM\":5,\"netWork\":\"gdt\",\"appId\":\"G\",\"adKey\":\"GI\",\"adType\":\"InterVideo\"},"
                + "{\"index\":1,\"ECPM\":5,\"netWork\":\"mintegral\",\"appId\":\"M\",\"adKey\":\"MR\",\"adType\":\"RewardVideo\"},"
                + "{\"index\":2,\"ECPM\":0,\"netWork\":\"bytedance\",\"appId\":\"T\",\"adKey\":\"BR\",\"adType\":\"RewardVideo\"},"
                + "{\"index\":1,\"ECPM\":5,\"netWork\":\"mintegral\",\"appId\":\"M\",\"adKey\":\"MB\",\"adType\":\"Banner\"},"
                + "{\"index\":2,\"ECPM\":5,\"netWork\":\"gdt\",\"appId\":\"G\",\"adKey\":\"GB\",\"adType\":\"Banner\"}]";
        DownloadManager.getInstance().callback = new ApkInstaller(game);
        Response response = new Response.Builder().request(new Request.Builder().url("https://cdn.example/wf/wf.json").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        // Feeds a built 200 response straight to the listener, with no network. It is handled
        // synchronously, so the assertions need no await.
        new DownloadListener(DownloadManager.getInstance(), 0).onResponse(null, response);

        assertTrue(units(AdType.InterVideo).get(0) instanceof GdtInterstitialAd);
        List<BaseAd> reward = units(AdType.RewardVideo);
        assertTrue(reward.get(0) instanceof RewardAdapter);
        assertTrue(reward.get(1) instanceof MintegralRewardAd);
        assertTrue(reward.get(0).priority >= reward.get(1).priority);
        // Both the Mintegral and GDT banners become FallbackAd here, and the first is not ready
        // after the preload.
        assertTrue(units(AdType.Banner).get(0) instanceof FallbackAd);
        assertTrue(units(AdType.Banner).get(1) instanceof FallbackAd);
        assertTrue(logged("GDT", "load interstitial GI"));
        assertTrue(logged("Mintegral", "load reward video MR"));
        assertTrue(logged("TTAdSdk", "load reward video AdSlot{codeId=BR"));
        assertFalse(units(AdType.Banner).get(0).isReady());
    }

    @Test
    public void anEmptyOrBadConfigFallsBackToTheDefaultUnitsAndIsReported() {
        // An empty array is reported as "is null", while unparsable text is reported as a parse
        // error.
        SDKBridge.initWaterFall("[]", game);
        assertTrue(logged("Analytics", "error: parseJson failed , is null"));
        SDKBridge.initWaterFall("{not json", game);
        assertTrue(logged("Analytics", "error: parseJson failed, error"));
        // Without a config, the defaults fill the list; InterVideo gets three units, all with the
        // INTER key.
        SDKBridge.initWaterFall(game);
        assertEquals(3, units(AdType.InterVideo).size());
        for (BaseAd ad : units(AdType.InterVideo)) {
            assertEquals("INTER", ad.adUnitProp.adKey);
        }
        // Setting up the waterfall loads nothing; only preloadAd starts the loads.
        assertFalse(logged("TTAdSdk", "load full screen video"));
        SDKBridge.preloadAd(game);
        assertTrue(logged("TTAdSdk", "load full screen video AdSlot{codeId=INTER"));
        assertTrue(logged("TTAdSdk", "load reward video AdSlot{codeId=REWARD"));
    }

    @Test
    public void rewardVideoOfEachNetworkGrantsTheRewardAndReloadsAfterItsClose() throws Exception {
        for (NetWork netWork : NetWork.values()) {
            PolyManager.instance = null;
            // The listener is set again after each reset, because the dropped manager instance
            // held it.
            SDKBridge.setRewardListener(rewards::add);
            waterfall(unit(1, netWork, "R-" + netWork, AdType.RewardVideo));
            assertFalse(SDKBridge.isRewardVideoReady());
            // Runs the posted load answers, which makes the unit ready.
            idle(0);
            assertTrue(SDKBridge.isRewardVideoReady());
            SDKBridge.showRewardVideo();
            idle(0);
            assertEquals(netWork.toString(), Arrays.asList(true), rewards);
            assertEquals(netWork.toString(), 1, count("AppLog", "event purchase RewardVideo show R-" + netWork));
            rewards.clear();
        }
        // the last (GDT) video closed: its list loads again 5 s later
        assertEquals(1, count("GDT", "load reward video R-gdt"));
        await(() -> count("GDT", "load reward video R-gdt") == 2);
    }

    @Test
    public void aRewardTheSdkFailsToVerifyAnswersNoReward() {
        waterfall(unit(1, NetWork.bytedance, "R1", AdType.RewardVideo));
        SDKBridge.loadRewardVideo();
        idle(0);
        RewardAdapter ad = (RewardAdapter) units(AdType.RewardVideo).get(0);
        ReflectionHelpers.<TTRewardVideoAd.RewardAdInteractionListener>getField(ad.rewardAd, "listener").onRewardVerify(false, 1, "虚无");
        assertEquals(Arrays.asList(false), rewards);
    }

    @Test
    public void aTypeWithNoUnitsIsNeverReadyNorTakesAnotherTypesAd() {
        assertFalse(SDKBridge.isRewardVideoReady());
        // Only an InterVideo unit exists, so reward must stay not ready instead of borrowing it.
        waterfall(unit(1, NetWork.bytedance, "I1", AdType.InterVideo));
        SDKBridge.loadInterVideo();
        idle(0);
        assertTrue(SDKBridge.isInterVideoReady());
        assertFalse(SDKBridge.isRewardVideoReady());
    }

    @Test
    public void aRewardVideoThatFailsToLoadAnswersNoReward() {
        for (NetWork netWork : NetWork.values()) {
            PolyManager.instance = null;
            SDKBridge.setRewardListener(rewards::add);
            // An empty key fails the load on every network, and each failure is answered with a
            // false reward.
            waterfall(unit(1, netWork, "", AdType.RewardVideo));
            SDKBridge.loadRewardVideo();
            idle(0);
            assertEquals(netWork.toString(), Arrays.asList(false), rewards);
            rewards.clear();
        }
    }

    @Test
    public void interVideoOfEachNetworkLoadsAndShows() {
        for (NetWork netWork : NetWork.values()) {
            PolyManager.instance = null;
            waterfall(unit(1, netWork, "I-" + netWork, AdType.InterVideo));
            SDKBridge.loadInterVideo();
            SDKBridge.isInterVideoReady();
            // A load asked for while one is pending starts no second one. For Mintegral, exactly
            // one load and one start event are logged.
            SDKBridge.loadInterVideo();
            idle(0);
            if (netWork == NetWork.mintegral) {
                assertEquals(1, count("Mintegral", "load interstitial video I-mintegral"));
                assertEquals(1, count("Analytics", "event poly_mintegral_ad_trackLoadAd_I-mintegral", "param=start"));
            }
            assertTrue(netWork.toString(), SDKBridge.isInterVideoReady());
            SDKBridge.showInterVideo();
            idle(0);
            assertEquals(netWork.toString(), 1, count("AppLog", "event purchase InterVideo show I-" + netWork));
        }
    }

    @Test
    public void showingWithNothingLoadedShowsNothingAndStartsALoad() {
        waterfall(unit(1, NetWork.bytedance, "R1", AdType.RewardVideo));
        // The first unit is not ready, so it logs that, starts a load and gives no reward answer
        // at all.
        SDKBridge.showRewardVideo();
        assertTrue(logged(units(AdType.RewardVideo).get(0).tag, "我还没有准备好"));
        assertTrue(logged("TTAdSdk", "load reward video AdSlot{codeId=R1"));
        idle(0);
        assertTrue(rewards.isEmpty());
    }

    @Test
    public void atMostTwoLoadsRunPerTypeAndEachFinishedLoadStartsTheNext() {
        // With three units, the first load call starts R0 and R1 only. R2 starts once one of them
        // finishes, and all counts return to 0.
        waterfall(unit(0, NetWork.bytedance, "R0", AdType.RewardVideo), unit(1, NetWork.bytedance, "R1", AdType.RewardVideo),
                unit(2, NetWork.bytedance, "R2", AdType.RewardVideo));
        SDKBridge.loadRewardVideo();
        assertTrue(logged("TTAdSdk", "codeId=R0"));
        assertTrue(logged("TTAdSdk", "codeId=R1"));
        assertFalse(logged("TTAdSdk", "codeId=R2"));
        idle(0);
        assertTrue(logged("TTAdSdk", "codeId=R2"));
        for (BaseAd ad : units(AdType.RewardVideo)) {
            assertTrue(ad.isReady());
        }
        PolyManager manager = PolyManager.getInstance();
        assertEquals(0, manager.loadingCounts[AdType.RewardVideo.ordinal()]);
        assertEquals(0, manager.loadingCounts[AdType.InterVideo.ordinal()]);
    }

    @Test
    public void adEventsAreTrackedAsTheAdReportsThem() {
        waterfall(unit(1, NetWork.bytedance, "I1", AdType.InterVideo));
        SDKBridge.loadInterVideo();
        idle(0);
        SDKBridge.showInterVideo();
        idle(0);
        assertTrue(logged("AppLog", "event trackAd", "\"track_type\":\"trackLoadAd\",\"param\":\"start\""));
        assertTrue(logged("AppLog", "event trackAd", "\"track_type\":\"trackLoadAd\",\"param\":\"complete\""));
        assertTrue(logged("Analytics", "event poly_bytedance_ad_trackShowAd_I1"));
        assertTrue(logged("Analytics", "custom event __cust_event_1"));

        BaseAd ad = units(AdType.InterVideo).get(0);
        // A download pause is not tracked to Analytics, while install and click raise custom
        // events 4 and 2.
        ad.handleDownloadEvent(BaseAd.DownloadEvent.onDownloadPause, "cake");
        assertFalse(logged("Analytics", "event poly_bytedance_ad_trackDownloadPause"));
        ad.handleDownloadEvent(BaseAd.DownloadEvent.onInstalled, "cake");
        assertTrue(logged("Analytics", "custom event __cust_event_4"));
        ad.onAdEvent(BaseAd.AdEvent.onClickAd);
        assertTrue(logged("Analytics", "custom event __cust_event_2"));
    }
}
