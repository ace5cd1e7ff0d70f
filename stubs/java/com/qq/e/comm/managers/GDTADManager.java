// Stand-in for the GDT ad SDK's entry point (an ad service, not rebuilt): writes its set-up to Logcat.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    public static final String TAG = "GDT";
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        Log.d(TAG, "initWith appId=" + appId);
    }
}
