/*
 * Exposes static entry points, kept by @Keep, that forward to the PolyManager singleton for ads
 * and to TrackManager's static state for analytics. Activity references live in PolyManager's
 * static topActivity and rootActivity fields. Analytics setup depends on call order: initAnalysis
 * stores the context, app id, channel and name in TrackManager. initGBAnalysis and initUMAnalysis
 * then read that context and app id while adding trackers to TrackManager.trackers. The waterfall
 * config download runs asynchronously through OkHttp.
 */
package com.yb.polylibrary.polybridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import poly.sdk.core.SdkInitFlags;
import common.ErrorReporter;
import poly.sdk.core.AnalyticsAgent;
import poly.sdk.config.AnalyticsConfig;
import sdk.track.TrackManager;
import app.install.ApkInstaller;
import net.zendezo.DownloadListener;
import net.zendezo.DownloadManager;
import sdk.track.oaid.OaidTracker;
import sdk.track.event.EventTracker;
import poly.ad.core.BaseAd;
import poly.ad.core.PolyManager;

import com.bytedance.applog.AppLog;
import com.yb.polylibrary.polysdk.AdUnitProp;
import com.yb.polylibrary.polyutils.Util;
import com.yb.polylibrary.service.ChannelSDKListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.List;

@Keep
public class SDKBridge {
    public final static String TAG = "SDKBridge";

    /**
     * Returns PolyManager's topActivity, which is a separate field from the rootActivity set by
     * setUnitPlayerActivity.
     */
    public static Activity getActivity() {
        return PolyManager.topActivity;
    }

    public static void setUnitPlayerActivity(Activity activity) {
        PolyManager.rootActivity = activity;
    }

    public static Activity getUnityPlayerActivity() {
        return PolyManager.rootActivity;
    }

    public static void initPolySDK(Context activity, String gamePrefix, String gameId) {
        PolyManager.getInstance().init(activity, gamePrefix, gameId);
    }

    public static void setRewardListener(ChannelSDKListener listener) {
        PolyManager.getInstance().adListener = listener;
    }

    public static void initWaterFall(String url, Activity activity) {
        PolyManager.getInstance().parseAdConfig(url, activity);
    }

    /**
     * The three initWaterFall overloads build the waterfall in different ways: parse a config from
     * a URL, set up a given list of ad unit properties, or set up PolyManager's default units.
     */
    public static void initWaterFall(List<AdUnitProp> adUnitPropList, Activity activity) {
        PolyManager.getInstance().setupAdUnits(adUnitPropList, activity);
    }

    public static void initWaterFall(Activity activity) {
        PolyManager pl = PolyManager.getInstance();
        List<AdUnitProp> props = pl.createDefaultAdUnits();
        pl.setupAdUnits(props, activity);
    }

    //下载瀑布流配置文件
    public static void downloadWaterFallFile(Activity activity, String path) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.callback = new ApkInstaller(activity);
        // The address is a fixed base, then path, then "/wf.json", so path is expected to be the
        // bare directory segment without surrounding slashes.
        String url = "https://cdn.example/" + path + "/wf.json";
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + currentTimeMillis);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and the response is handled on an OkHttp worker thread by
        // DownloadListener. The listener receives the DownloadManager, whose callback was just set
        // to an ApkInstaller, and the start time logged above.
        new OkHttpClient().newCall(request).enqueue(new DownloadListener(downloadManager, currentTimeMillis));
    }

    public static Boolean isABTestEnable() {
        return PolyManager.getInstance().abTestEnabled;
    }

    public static void setUUID() {
        // Uses the value returned by getDeviceId as the AppLog user unique id, so both calls
        // identify the user by the same value.
        AppLog.setUserUniqueID(getDeviceId());
    }

    public static String getDeviceId() {
        return AppLog.getDid();
    }

    public static void pay(String transId, String cpOrderId, String payload) {
    }

    public static void payAndBuy(String jsonstr, String productName, String priceStr, String price2, String payload) {
    }

    //初始化广告SDK
    public static void initTTAd(String ttAppID, String interVideoId, String rewardVideoId, String bannerId) {
        PolyManager.getInstance().initAds(ttAppID, interVideoId, rewardVideoId, bannerId);
    }

    //预加载广告
    public static void preloadAd(Activity _act) {
        SdkInitFlags.init(_act);
    }

    //初始化ab实验
    public static void initABTest(Context unityContext, int abTestRate) {
        PolyManager.getInstance().initAbTest(unityContext, abTestRate);
    }

    public static void regesiter() {
        PolyManager.getInstance().registerFirstLaunch();
    }

    //初始化MTG
    public static void initMTGAd(String mtgAppId, String mtgAppKey) {
        PolyManager.getInstance().initMIntegral(mtgAppId, mtgAppKey);
    }

    //初始化GB统计
    public static void initGBAnalysis() {
        // Reads TrackManager.appContext, so initAnalysis must run first; otherwise the tracker is
        // built with whatever context is stored, possibly null.
        TrackManager.trackers.add(new OaidTracker(TrackManager.appContext));
    }

    //初始化TrackManager
    public static void initAnalysis(Context context, String ttChannel, String ttAppID, String umAppName)  {
        TrackManager.appContext = context;
        TrackManager.appId = ttAppID;
        TrackManager.channel = ttChannel;
        TrackManager.appName = umAppName;
    }


    public static void initUMAnalysis(String channel) {
        // Uses the context and app id stored by initAnalysis, so that call must come first. The
        // channel argument given here is used, not TrackManager.channel.
        AnalyticsConfig.init(TrackManager.appContext, channel, TrackManager.appId, 1, "");
        AnalyticsAgent.getInstance().setPageMode(ErrorReporter.PageMode.AUTO);

        TrackManager.trackers.add(new EventTracker(TrackManager.appContext));
    }

    //初始化TT统计
    public static void initTTAnalysis(String appid) {
        TrackManager.init(appid);
    }

    public static PolyManager getSyncInstance() {
        return PolyManager.getInstance();
    }

    public static boolean isRewardVideoReady() {
        return PolyManager.getInstance().isRewardVideoReady();
    }

    //展示视频广告
    public static void showRewardVideo() {
        PolyManager.getInstance().showRewardVideo();
    }

    //加载视频广告
    public static void loadRewardVideo() {
        PolyManager.getInstance().loadRewardVideo();
    }

    public static void loadBanner() {
        PolyManager pl = PolyManager.getInstance();
        // Only the first entry of PolyManager's banner list is loaded. An absent or empty list
        // logs an error and returns without loading anything.
        List<BaseAd> lst = pl.managerMap.get(Util.AdType.Banner);
        if(lst == null || !(lst.size() > 0)) {
            Log.e(pl.tag, "Banner List is null");
            return;
        }

        Log.d(pl.tag, "Load Banner");
        BaseAd v = lst.get(0);
        v.load();
    }

    public static boolean isInterVideoReady() {
        return PolyManager.getInstance().isInterVideoReady();
    }

    public static void showInterVideo() {
        PolyManager.getInstance().showInterVideo();
    }

    public static void loadInterVideo() {
        PolyManager.getInstance().loadInterVideo();
    }

    //自定义事件
    public static void customEvent(String customEvent) {
        // Sends an empty string as the extra event data.
        TrackManager.trackEvent(customEvent, "");
    }

    public static void customEvent(String customEvent, String others) {
        TrackManager.trackEvent(customEvent, others);
    }

    // / 开始游戏
    public static void startGame(Object userId) {
        // String.valueOf turns a null userId into the text "null" rather than throwing.
        TrackManager.trackGame("trackGameStartGame", String.valueOf(userId));
    }
    // / 完成关卡
    public static void finishLevel(String level, String curDuration) {
        // Only level is tracked, not curDuration.
        TrackManager.trackGame("trackGameFinishLevel", level);
    }

    // / 开始关卡
    public static void startLevel(String level)
    {
        TrackManager.trackGame("trackGameStartLevel", level);
    }

    public static void handleLog(String log) {
    }
}
