package support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yb.polylibrary.polysdk.AdUnitProp;
import com.yb.polylibrary.polyutils.Util;

import net.zendezo.DownloadManager;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import poly.ad.core.PolyManager;
import poly.base.util.SdkUtils;
import sdk.track.TrackManager;

/**
 * Test helpers: the SDK keeps its state in statics, which outlive a Robolectric test; Logcat is what
 * the stand-ins answer into.
 */
public final class AppState {
    private AppState() {
    }

    /**
     * Clears every static the tests touch. The TT flag is reset so initTTAd reaches TTAdSdk.init
     * again in each test.
     */
    public static void reset() {
        PolyManager.instance = null;
        PolyManager.topActivity = null;
        PolyManager.rootActivity = null;
        TrackManager.trackers.clear();
        DownloadManager.instance = null;
        SdkUtils.SdkInitFlags.ttInitialized = false;
    }

    /** How many of the tag's log lines hold every one of the parts. */
    public static int count(String tag, String... parts) {
        // Matches by substring, and an empty parts list counts every line of the tag.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    public static boolean logged(String tag, String... parts) {
        return count(tag, parts) > 0;
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (work from other threads included), for at most 15 s. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 750 tries with a 20 ms sleep each make the 15 s limit, plus the looper's own run time.
        for (int i = 0; !condition.call(); i++) {
            if (i == 750) {
                throw new AssertionError("condition not met in 15 s");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view under root that shows exactly this text. */
    public static TextView text(View root, String text) {
        // Depth-first, in child order; the first match wins, and null means none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AdUnitProp unit(int index, Util.NetWork netWork, String adKey, Util.AdType adType) {
        // The second argument and "APP" are fixed, so tests vary only index, network, key and
        // type.
        return new AdUnitProp(index, 1, netWork, "APP", adKey, adType);
    }
}
