// Stand-in for AppLog's InitConfig (not rebuilt).
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {
    public final String aid;
    public final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.d(AppLog.TAG, "setUriConfig " + uriConfig);
    }

    public void setEnablePlay(boolean enable) {
        Log.d(AppLog.TAG, "setEnablePlay " + enable);
    }
}
