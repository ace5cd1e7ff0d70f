package common;

import android.app.Activity;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitFlags {
    // The waterfall is set up: the videos are preloaded.
    public static void onAdConfigReady(Activity activity) {
        // Hands over to the same-named class in poly.sdk.core, which starts the interstitial and
        // reward loads.
        poly.sdk.core.SdkInitFlags.init(activity);
    }

    // Reports the install's activation as an AppLog event.
    public static void reportActivation(String imei, String source, String channel, String appId, String mac, String oaid, String serial, String appSecret) throws JSONException {
        // org.json drops a key that is put with a null value, so a null argument is left out of
        // the event.
        JSONObject p = new JSONObject();
        p.put("imei", imei);
        p.put("source", source);
        p.put("channel", channel);
        p.put("app_id", appId);
        p.put("mac", mac);
        p.put("oaid", oaid);
        p.put("serial", serial);
        p.put("app_secret", appSecret);
        AppLog.onEventV3("activation", p);
    }
}
