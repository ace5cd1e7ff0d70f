/*
 * Initialises the ad SDK with the app ID once per process, right after the parent application's
 * own onCreate setup.
 */
package com.solbemex.miabirthday;

import com.hf.slime.MainApplication;
import com.qq.e.comm.managers.GDTADManager;

public class MyAdsApplication extends MainApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        configGdt();
    }

    public void configGdt() {
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
    }
}
