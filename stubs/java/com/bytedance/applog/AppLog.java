// Stand-in for AppLog, the bytedance analytics SDK (not rebuilt): writes each call and event to Logcat.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class AppLog {
    public static final String TAG = "AppLog";
    private static String did;
    private static IOaidObserver oaidObserver;

    public static void init(Context context, InitConfig config) {
        if (did == null) {
            did = UUID.randomUUID().toString();
        }
        Log.d(TAG, "init appId=" + config.aid + " channel=" + config.channel + " did=" + did);
    }

    public static String getDid() {
        return did;
    }

    public static void setEnableLog(boolean enable) {
        Log.d(TAG, "setEnableLog " + enable);
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    // No OAID service here: the observer is only kept.
    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
        Log.d(TAG, "setOaidObserver");
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }
}
