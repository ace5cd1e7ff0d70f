/*
 * The base for analytics back ends. Subclasses implement init and the three track methods, and set
 * context when they need it.
 */
package sdk.track;

import android.content.Context;

import com.yb.polylibrary.polysdk.AdUnitProp;

public abstract class Tracker {
    public Context context;

    public abstract void init();

    public abstract void trackAd(AdUnitProp adUnitProp, String trackType, String param);

    public abstract void trackGame(String trackType, String param);

    public abstract void trackEvent(String eventId, String label);
}
