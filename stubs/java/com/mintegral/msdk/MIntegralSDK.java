// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): writes its set-up calls to Logcat.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public static final String TAG = "Mintegral";

    public void setUserPrivateInfoType(Context context, String key, int status) {
        Log.d(TAG, "setUserPrivateInfoType " + key + "=" + status);
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        Log.d(TAG, "init " + config);
    }

    public void setDoNotTrackStatus(boolean status) {
        Log.d(TAG, "setDoNotTrackStatus " + status);
    }
}
