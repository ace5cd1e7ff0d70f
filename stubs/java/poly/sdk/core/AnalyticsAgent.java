// Stand-in for the analytics agent (not rebuilt): writes its set-up calls to Logcat.
package poly.sdk.core;

import android.util.Log;

import common.ErrorReporter;

public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void setPageMode(ErrorReporter.PageMode mode) {
        Log.d(ErrorReporter.TAG, "setPageMode " + mode);
    }
}
