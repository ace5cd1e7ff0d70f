/*
 * A static hub for analytics. init configures and starts AppLog, then registers an AppLogTracker.
 * The track methods fan each event out to every tracker in the list. init reads appContext and
 * appId, so both must be set before it runs.
 */
package sdk.track;

import android.content.Context;

import sdk.track.applog.AppLogTracker;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.yb.polylibrary.polysdk.AdUnitProp;

import java.util.ArrayList;
import java.util.List;

public class TrackManager {

    public static Context appContext;
    public static String channel;
    public static String appId;
    public static String appName;

    /**
     * Trackers are visited in the order they were added. Each init call appends another
     * AppLogTracker, and every entry receives each event.
     */
    public static List<Tracker> trackers = new ArrayList<>();

    public static void init(String logConfig) {
        // 初始化 applog
        InitConfig config = new InitConfig(logConfig,appId);
        config.setUriConfig(0);
        config.setEnablePlay(true);

        AppLog.setEnableLog(false);
        AppLog.init(appContext, config);

        // The new tracker's own init is not called here.
        trackers.add(new AppLogTracker());
    }


    public static void trackGame(String trackType, String param) {
        for (Tracker tracker : trackers) {
            tracker.trackGame(trackType, param);
        }
    }

    public static void trackAd(AdUnitProp adUnitProp, String trackType, String param) {
        for (Tracker tracker : trackers) {
            tracker.trackAd(adUnitProp, trackType, param);
        }
    }

    public static void trackEvent(String eventId, String label) {
        for (Tracker tracker : trackers) {
            tracker.trackEvent(eventId, label);
        }
    }
}
