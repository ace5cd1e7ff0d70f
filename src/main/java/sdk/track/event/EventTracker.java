/*
 * Sends tracking events through ErrorReporter. Each method turns its arguments into a string map
 * and reports it as a named event. trackAd also sends one numbered custom event for four known
 * track types. The context comes from the constructor and goes to every report, and init does
 * nothing.
 */
package sdk.track.event;

import android.content.Context;

import common.ErrorReporter;
import sdk.track.Tracker;

import com.yb.polylibrary.polysdk.AdUnitProp;

import java.util.HashMap;

public class EventTracker extends Tracker {
    public EventTracker(Context context) {
        this.context = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackType, String param) {
        HashMap<String, String> map = new HashMap<>();
        // netWork and adType must be non-null, because toString is called on them.
        map.put("ad_network", adUnitProp.netWork.toString());
        map.put("ad_type", adUnitProp.adType.toString());
        map.put("ad_index", String.valueOf(adUnitProp.index));
        map.put("ad_id", adUnitProp.adKey);
        map.put("track_type", trackType);
        map.put("param", param);
        // The event name joins the network, track type and ad key. For example, trackType
        // "trackShowAd" and adKey "k1" give "poly_" + netWork + "_ad_trackShowAd_k1".
        ErrorReporter.reportEvent(context, "poly_" + adUnitProp.netWork + "_ad_" + trackType + "_" + adUnitProp.adKey, map);
        // A null trackType still goes into the map and event name above, but switching on a null
        // String throws NullPointerException. Show maps to 1, click to 2, download finished to 3
        // and installed to 4. Other types send only the named event.
        switch (trackType) {
            case "trackDownloadFinished":
                ErrorReporter.reportCustomEvent(context, "__cust_event_3");
                break;
            case "trackClickAd":
                ErrorReporter.reportCustomEvent(context, "__cust_event_2");
                break;
            case "trackShowAd":
                ErrorReporter.reportCustomEvent(context, "__cust_event_1");
                break;
            case "trackInstalled":
                ErrorReporter.reportCustomEvent(context, "__cust_event_4");
                break;
        }
    }

    @Override
    public void trackGame(String trackType, String param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("trackType", trackType);
        map.put("param", param);
        ErrorReporter.reportEvent(context, "trackGame", map);
    }

    @Override
    public void trackEvent(String eventId, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put("eventId", eventId);
        map.put("label", label);
        ErrorReporter.reportEvent(context, "customEvent", map);

    }
}
