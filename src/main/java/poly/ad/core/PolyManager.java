/*
 * Keeps a process-wide registry of ad units per ad type, built from a JSON config or built-in
 * defaults, and decides which unit a show or readiness check uses. Setup creates one network
 * adapter per unit, wires its load callback back into loadAdAt and sorts each type's list by
 * priority. updateManagers then picks the first ready unit as currentManager and starts loads only
 * while a per-type counter is below 2; loadAdAt continues loading one unit at a time as loads end.
 * The init methods must run before setup, because the adapters and defaults read the static
 * context and ids they store.
 */
package poly.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import poly.base.util.SdkUtils;
import common.ErrorReporter;
import app.ads.adapter.BannerAdapter;
import app.ads.adapter.FullScreenAdapter;
import app.ads.adapter.RewardAdapter;
import app.ads.gdt.GdtInterstitialAd;
import app.ads.gdt.GdtRewardAd;
import app.ads.mintegral.MintegralInterstitialAd;
import app.ads.mintegral.MintegralRewardAd;
import poly.ad.sdk.network.FallbackAd;
import poly.ad.sdk.callback.Callback;

import sdk.track.Tracker;
import sdk.track.TrackManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.yb.polylibrary.polysdk.AdUnitProp;
import com.yb.polylibrary.polyutils.Util;
import com.yb.polylibrary.polyutils.Util.AdType;
import com.yb.polylibrary.service.ChannelSDKListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PolyManager {
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot build two
     * managers.
     */
    public static PolyManager instance;
    /**
     * Set by init and read by SharedPreferences, SDK setup and error reports, so init must run
     * first.
     */
    public static Context appContext;

    public static Activity topActivity;
    public static Activity rootActivity;
    public static String bytedanceAppId;

    public static String interVideoId;
    public static String rewardVideoId;
    public static String bannerId;
    public String channel = "default";
    public boolean abTestEnabled = false;
    public String tag = "PolyManager";

    /**
     * Shared by every ad type, so each show or ready check first calls updateManagers for its own
     * type to point this at a unit of that type.
     */
    public BaseAd currentManager;
    public ChannelSDKListener adListener;
    /**
     * Each list is sorted highest priority first once setupAdUnits finishes; updateManagers and
     * loadAdAt both walk it in that order.
     */
    public EnumMap<AdType, List<BaseAd>> managerMap = new EnumMap<>(AdType.class);
    public String appName;

    public static synchronized PolyManager getInstance() {
        if (instance == null) {
            instance = new PolyManager();
        }

        return instance;

    }

    /**
     * Calls updateManagers first, which may start loads; if no units are set up for this type,
     * currentManager is a FallbackAd, which is never ready.
     */
    public boolean isInterVideoReady() {
        updateManagers(AdType.InterVideo);
        Log.d("Poly", "isInterVideoReady:" + currentManager.isReady());
        return currentManager.isReady();
    }


    /**
     * loadAdAt does not raise the per-type counter, yet it lowers it when no idle unit is left
     * from position 0.
     */
    public void startLoadVideo(AdType type) {
        Log.d("PolyManager", "startLoadVideo");
        loadAdAt(0,type);
    }

    public void loadInterVideo() {
        updateManagers(AdType.InterVideo);
    }

    public void loadRewardVideo() {
        updateManagers(AdType.RewardVideo);
    }

    /**
     * Trackers are initialized only on the first run, while first_blood is still missing and
     * defaults to true; later runs read the stored false and skip them.
     */
    public void registerFirstLaunch() {
        //首次安装激活相关事件触发
        SharedPreferences reg_sp = appContext.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        boolean blood = reg_sp.getBoolean("first_blood", true);
        Log.d("MainActivity", "blood:" + blood);
        if (blood) {
            SharedPreferences.Editor editor = reg_sp.edit();
            editor.putBoolean("first_blood", false);
            editor.apply();

            for (Tracker tracker : TrackManager.trackers) {
                tracker.init();
            }
            Log.d("MainActivity", "register!!");
        }
    }


    /**
     * After updateManagers, currentManager is either a ready unit or the top-priority unit that is
     * not ready, so the isReady check decides whether anything is shown.
     */
    public void showInterVideo() {
        updateManagers(AdType.InterVideo);
        if (currentManager.isReady()) {
            currentManager.show();
        } else {
            Log.d(currentManager.tag, "我还没有准备好");
        }
    }

    public void showRewardVideo() {
        updateManagers(AdType.RewardVideo);
        if (currentManager.isReady()) {
            currentManager.show();
        } else {
            Log.d(currentManager.tag, "我还没有准备好");
        }
    }

    /**
     * Uses the ids stored by initAds, so calling it before initAds gives units with null ids.
     */
    public final List<AdUnitProp> createDefaultAdUnits() {
        List<AdUnitProp> adUnits = new ArrayList<>();
        adUnits.add(new AdUnitProp(1, 0, Util.NetWork.bytedance, bytedanceAppId, interVideoId, AdType.InterVideo));
        adUnits.add(new AdUnitProp(1, 0, Util.NetWork.bytedance, bytedanceAppId, rewardVideoId, AdType.RewardVideo));
        adUnits.add(new AdUnitProp(1, 0, Util.NetWork.bytedance, bytedanceAppId, bannerId, AdType.Banner));
        return adUnits;
    }

    public boolean isRewardVideoReady() {
        updateManagers(AdType.RewardVideo);
        Log.d("Poly", "isRewardVideoReady:" + currentManager.isReady());
        return currentManager.isReady();
    }

    /**
     * One load counter per AdType ordinal; the array size assumes no more than five ad types.
     */
    public int[] loadingCounts=new int[5];
    /**
     * Picks the first ready ad in priority order as currentManager, and starts loads on idle ads
     * while the counter for this type is below 2. If none is ready, the top-priority ad becomes
     * currentManager so show calls still have a target; with no ads at all it is a FallbackAd.
     */
    public final void updateManagers(AdType adType){
        List<BaseAd> items = managerMap.get(adType);
        if (items == null||items.size()==0) {
            Log.e(tag, "mManagerList is empty");
            ErrorReporter.report(appContext,"mManagerList is empty");
            currentManager = new FallbackAd();
            currentManager.tag = tag;
            return;
        }
        boolean hasReadyAd = false;
        for (BaseAd baseAd : items) {
            if (baseAd.isReady()) {
                if (!hasReadyAd) {
                    currentManager = baseAd;
                    currentManager.setListener(adListener);
                    hasReadyAd = true;
                }
            } else {
                // Example: with three idle units and a counter of 0, the first two start loading
                // and raise the counter to 2, and the third is skipped by this call.
                if (!baseAd.isLoading && !baseAd.isReady() && loadingCounts[adType.ordinal()]<2) {
                    baseAd.load();
                    ++loadingCounts[adType.ordinal()];
                }
            }
        }
        if (!hasReadyAd) {
            currentManager = items.get(0);
            currentManager.setListener(adListener);
        }
    }


    /**
     * Walks the list from position i and starts the first unit that is neither loading nor ready,
     * then returns. Only when none is found does it lower the type's counter. It throws if the
     * type has no list. Load callbacks pass the unit's own config index as i.
     */
    public final void loadAdAt(int i, AdType type) {
        List<BaseAd> managers = managerMap.get(type);
        for (; i < managers.size(); ++i) {
            BaseAd baseAd = managers.get(i);
            Log.d(baseAd.tag, "isLoading:" + baseAd.isLoading + " isReady:" + baseAd.isReady());
            if (!baseAd.isLoading && !baseAd.isReady()) {
                baseAd.load();
                return;
            }
        }
        --loadingCounts[type.ordinal()];
    }


    /**
     * An empty JSON array and a parse error both fall back to the three default units. If Gson
     * returns null, the size() call throws and the catch block falls back as well.
     */
    public void parseAdConfig(String adUnitJson, Activity activity) {
        List<AdUnitProp> adUnits;
        try {
            Type listType = new AdUnitListType().getType();
            Gson gson = new Gson();
            adUnits = gson.fromJson(adUnitJson, listType);
            if(adUnits.size()==0){
                adUnits = createDefaultAdUnits();
                ErrorReporter.report(appContext,"parseJson failed , is null !!!!!|"+adUnitJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(appContext,"parseJson failed, error !!!!!|"+adUnitJson);
            adUnits = createDefaultAdUnits();
        }
        setupAdUnits(adUnits,activity);
    }


    public void init(Context context, String appName, String channel) {
        // Writes the static appContext through the instance, so every later static read sees this
        // context.
        this.appContext = context;
        this.appName = appName;
        this.channel = channel;

    }

    public void initAds(String bytedanceAppId, String interVideoId, String rewardVideoId, String bannerId) {
        this.bytedanceAppId = bytedanceAppId;
        this.interVideoId = interVideoId;
        this.rewardVideoId = rewardVideoId;
        this.bannerId = bannerId;

        // The process-wide flag keeps TTAdSdk from being initialized a second time when initAds
        // runs again.
        if (!SdkUtils.SdkInitFlags.ttInitialized) {
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(bytedanceAppId)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(this.appName)
                    .titleBarTheme(1) //落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //关闭debug log
                    .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)
                    .build();
            TTAdSdk.init(appContext, config);
            SdkUtils.SdkInitFlags.ttInitialized = true;
        }
    }


    /**
     * Reads appContext, so init must be called first.
     */
    public void initMIntegral(String mintegralAppId, String mintegralAppKey) {
        MIntegralSDK mSdk = MIntegralSDKFactory.getMIntegralSDK();
        mSdk.setUserPrivateInfoType(appContext, "authority_all_info", 1);
        Map<String, String> md = mSdk.getMTGConfigurationMap(mintegralAppId, mintegralAppKey);
        mSdk.init(md, appContext);
        mSdk.setDoNotTrackStatus(false);
    }


    public void initAbTest(Context context, int abTestRate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        boolean isBlood = sharedPreferences.getBoolean("test_first_blood", true);
        if (isBlood) {
            // nextInt(1000) draws 0 to 999, so the rate is per mille: 50 enables the test when the
            // draw is below 50, about 5% of installs. A rate of 1000 or more always enables it,
            // and 0 or less never does.
            boolean enable_ab_test = abTestRate >new Random().nextInt(1000);
            abTestEnabled = enable_ab_test;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("test_first_blood", false);
            editor.putBoolean("ab_test_enable", enable_ab_test);
            editor.apply();
        } else {
            // Later runs reuse the stored choice, so a device stays in the same group.
            abTestEnabled = sharedPreferences.getBoolean("ab_test_enable", false);
        }

    }

    /**
     * Appends to any lists already present, so calling it twice keeps the old units alongside the
     * new ones.
     */
    public void setupAdUnits(List<AdUnitProp> adUnits,Activity activity) {
        topActivity = activity;
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnitProp adUnitProp = adUnits.get(i);

            List<BaseAd> list = managerMap.get(adUnitProp.adType);
            if (list == null) {
                list = new ArrayList<>();
                managerMap.put(adUnitProp.adType, list);
            }
            BaseAd adLoader = null;
            // Network and type pairs with no adapter here, such as a mintegral banner, end up as a
            // FallbackAd.
            switch (adUnitProp.netWork) {
                case bytedance:
                    switch (adUnitProp.adType) {
                        case InterVideo:
                            adLoader = new FullScreenAdapter();
                            break;
                        case RewardVideo:
                            adLoader = new RewardAdapter();
                            break;
                        case Banner:
                            adLoader = new BannerAdapter();
                            break;
                    }
                    break;
                case mintegral:
                    switch (adUnitProp.adType) {
                        case InterVideo:
                            adLoader = new MintegralInterstitialAd();
                            break;
                        case RewardVideo:
                            adLoader = new MintegralRewardAd();
                            break;
                    }

                    break;
                case gdt:
                    switch (adUnitProp.adType) {
                        case InterVideo:
                            adLoader = new GdtInterstitialAd();
                            break;
                        case RewardVideo:
                            adLoader = new GdtRewardAd();
                            break;
                    }

                    break;

            }

            if (adLoader == null) {
                adLoader = new FallbackAd();
            }

            // Class name plus config index gives each unit its own log tag.
            adLoader.tag = adLoader.getClass().getName() + adUnitProp.index;

            adLoader.adUnitProp = adUnitProp;
            adLoader.currentActivity = activity;
            // activity receives the static rootActivity, while currentActivity and context get the
            // Activity passed in.
            adLoader.activity = rootActivity;
            adLoader.context = activity;
            // Only units without a positive ECPM get a random priority in [0,1), which shuffles
            // them among themselves; this method sets no priority for the others.
            if (adUnitProp.ECPM <= 0) {
                adLoader.priority = Math.random();
            }

            // Every load result, success or failure, moves on to the next idle unit of the same
            // type, starting from this unit's index.
            adLoader.callback = new Callback<Boolean>(){
                @Override
                public void onResult(Boolean value) {
                    loadAdAt(adUnitProp.index,adUnitProp.adType);
                }
            };
            adLoader.attach(topActivity);
            list.add(adLoader);


        }
        // Sorting after all units are added uses BaseAd.compareTo and puts the highest priority
        // first in each list.
        for (Map.Entry<AdType, List<BaseAd>> entry : managerMap.entrySet()) {
            Collections.sort(entry.getValue());
        }
    }

    public void loadAdUnits(Activity activity) {
        List<AdUnitProp> adUnits= createDefaultAdUnits();
        setupAdUnits(adUnits,activity);
    }

    /**
     * Runs on a new background thread, so the five-second wait does not block the caller, and the
     * follow-up loadAdAt runs off the calling thread.
     */
    public void delayLoadVideo(final AdType adType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("PolyManager", "delayStartLoadVideo");
                loadAdAt(0, adType);
            }
        }).start();
    }
}
