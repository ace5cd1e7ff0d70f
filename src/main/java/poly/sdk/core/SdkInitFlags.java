package poly.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import poly.ad.core.PolyManager;

public class SdkInitFlags {
    // The bytedance ad manager, whose createAdNative the adapters and the splash call.
    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 300 px at density 3.0 gives 100 dp, and 302 px gives
        // 100.67 + 0.5, or 101.
        return (int) (px / density + 0.5f);
    }

    // Starts loading the interstitial and reward videos of the units set up.
    public static void init(Activity activity) {
        PolyManager.getInstance().loadInterVideo();
        PolyManager.getInstance().loadRewardVideo();
    }
}
