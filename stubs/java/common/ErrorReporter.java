// Stand-in for the analytics agent's reporter (not rebuilt): writes each error and event to Logcat.
package common;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ErrorReporter {
    public static final String TAG = "Analytics";

    public enum PageMode {
        AUTO
    }

    public static void report(Context context, String error) {
        Log.e(TAG, "error: " + error);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> fields) {
        Log.d(TAG, "event " + eventId + " " + fields);
    }

    public static void reportCustomEvent(Context context, String eventId) {
        Log.d(TAG, "custom event " + eventId);
    }
}
