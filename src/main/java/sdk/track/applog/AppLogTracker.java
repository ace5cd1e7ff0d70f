/*
 * Sends tracking events to AppLog. Each method builds a JSONObject with the AppLog device id plus
 * its arguments and logs it as a v3 event named trackGame, trackAd or customEvent. init registers
 * the app id through GameReportHelper.
 */
package sdk.track.applog;

import sdk.track.TrackManager;
import sdk.track.Tracker;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.yb.polylibrary.polysdk.AdUnitProp;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogTracker extends Tracker {
    @Override
    public void init() {
        // Reads TrackManager.appId, so that field must be set first.
        GameReportHelper.onEventRegister(TrackManager.appId, true);
    }

    @Override
    public void trackGame(String trackType, String param) {
        JSONObject p = new JSONObject();
        // If a JSONException occurs, the event is still sent with the keys added so far. A null
        // argument leaves its key out, since JSONObject.put with a null value removes the key.
        try {
            p.put("device_id", AppLog.getDid());
            // This event uses camelCase trackType, while trackAd uses track_type for the same
            // argument.
            p.put("trackType", trackType);
            p.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("trackGame", p);
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackType, String param) {
        JSONObject p = new JSONObject();
        try {
            p.put("device_id", AppLog.getDid());
            p.put("ad_network", adUnitProp.netWork);
            p.put("ad_type", adUnitProp.adType);
            p.put("ad_index", adUnitProp.index);
            // ad_id carries adUnitProp.appId here, while EventTracker sends adKey under the same
            // key.
            p.put("ad_id", adUnitProp.appId);
            p.put("track_type", trackType);
            p.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("trackAd", p);
    }

    @Override
    public void trackEvent(String eventId, String label) {
        JSONObject p = new JSONObject();
        try {
            p.put("device_id", AppLog.getDid());
            p.put("eventId", eventId);
            p.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("customEvent", p);
    }

}
