/*
 * Applies downloaded ad configuration. The response body is parsed into PolyManager's ad setup,
 * and if reading the body fails, the default ad units are loaded instead. Both paths then call
 * SdkInitFlags.onAdConfigReady.
 */
package app.install;

import android.app.Activity;

import common.SdkInitFlags;
import net.zendezo.DownloadCallback;
import poly.ad.core.PolyManager;

import okhttp3.Response;

import java.io.IOException;

public final class ApkInstaller implements DownloadCallback {
    public final Activity activity;

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    public void applyAdConfig(Response response) {
        try {
            PolyManager.getInstance().parseAdConfig(response.body().string(), activity);
            SdkInitFlags.onAdConfigReady(activity);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException from reading the body leads here. Other exceptions propagate to
            // the caller.
            PolyManager.getInstance().loadAdUnits(activity);
            SdkInitFlags.onAdConfigReady(activity);
        }
    }

    public void loadDefaultAdUnits() {
        PolyManager.getInstance().loadAdUnits(activity);
        SdkInitFlags.onAdConfigReady(activity);
    }
}
