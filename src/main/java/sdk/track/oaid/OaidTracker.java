/*
 * A tracker whose only job is a one-time activation report keyed by OAID. init registers an
 * OaidCallback with AppLog and starts an OaidTask thread. reportOaid gathers device identifiers
 * and TrackManager settings and runs an InstallTask on a new thread. Its track methods do nothing.
 */
package sdk.track.oaid;

import android.content.Context;

import common.device.DeviceInfo;
import sdk.track.TrackManager;
import sdk.track.Tracker;
import net.zendezo.InstallTask;

import com.bytedance.applog.AppLog;
import com.yb.polylibrary.polysdk.AdUnitProp;

public class OaidTracker extends Tracker {

    /**
     * Set when the report starts, not when it succeeds, so a failed InstallTask is not retried
     * through the callback.
     */
    public boolean oaidReported = false;

    public final synchronized boolean isOaidReported() {
        return oaidReported;
    }

    public final synchronized void reportOaid(String oaid) {
        // Guarded by this tracker's lock, which isOaidReported also takes.
        oaidReported = true;
        Context cxt = this.context;

        String imei = DeviceInfo.getImei(cxt);
        // The source is fixed at "1" for every report.
        String mSource = "1";
        String mChannel = TrackManager.channel;
        String mAppId = TrackManager.appId;
        String mMac = DeviceInfo.getMac(cxt);
        String deviceSerial = DeviceInfo.getSerial(cxt);
        // appName fills InstallTask's last constructor slot.
        String mAppName = TrackManager.appName;

        // Runs the report off the calling thread. The thread is neither kept nor joined.
        new Thread(new InstallTask(imei, mSource, mChannel, mAppId, mMac, oaid, deviceSerial, mAppName)).start();
    }

    public OaidTracker(Context context) {
        this.context = context;
    }


    @Override
    public void init() {
        AppLog.setOaidObserver(new OaidCallback(this));
        new Thread(new OaidTask(this)).start();
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackType, String param) {

    }

    @Override
    public void trackGame(String trackType, String param) {

    }

    @Override
    public void trackEvent(String eventId, String label) {

    }
}
