// Stand-in for the analytics agent's configuration (not rebuilt): writes its set-up call to Logcat.
package poly.sdk.config;

import android.content.Context;
import android.util.Log;

import common.ErrorReporter;

public class AnalyticsConfig {
    public static void init(Context context, String channel, String appKey, int deviceType, String pushSecret) {
        Log.d(ErrorReporter.TAG, "init channel=" + channel + " appKey=" + appKey + " deviceType=" + deviceType);
    }
}
