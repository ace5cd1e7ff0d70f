/*
 * Receives the OAID from AppLog, logs it, and asks the OaidTracker to report it if no report has
 * started yet.
 */
package sdk.track.oaid;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.applog.IOaidObserver;

public class OaidCallback implements IOaidObserver {

    public final OaidTracker tracker;

    public OaidCallback(OaidTracker tracker) {
        this.tracker = tracker;
    }


    @Override
    public void onOaidLoaded(@NonNull Oaid oaid) {
        Log.d("MainActivity", "oaid!!!:" + oaid.id);

        // Once reportOaid has set the flag, later OAID deliveries are only logged.
        if (!tracker.isOaidReported()) {
            tracker.reportOaid(oaid.id);
        }
    }
}
