/*
 * OkHttp callback for the ad-config request. On success it hands the response to the ApkInstaller
 * held in DownloadManager.callback. On any failure it makes that installer load the default ad
 * units. startTime marks the request start and is used only to log the elapsed time.
 */
package net.zendezo;

import android.util.Log;

import app.install.ApkInstaller;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class DownloadListener implements Callback {
    public final DownloadManager manager;
    public final long startTime;

    public DownloadListener(DownloadManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // With no registered callback, a failure is only logged. A callback of another
        // DownloadCallback type would throw ClassCastException at the cast.
        if (manager.callback != null) {
            ((ApkInstaller) manager.callback).loadDefaultAdUnits();
        }
        Log.i("DOWNLOAD", "download failed");
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The catch logs the failure and falls back to loading the default ad units, as onFailure
        // does.
        try {
            if (manager.callback != null) {
                ((ApkInstaller) manager.callback).applyAdConfig(response);
            } else {
                // The response is closed here only when no installer takes it. applyAdConfig reads
                // the body with string(), and OkHttp closes the body after reading.
                response.close();
            }
            Log.i("DOWNLOAD", "download success");
            // Logs elapsed milliseconds since startTime. For example, a start of 1000 and a finish
            // of 1350 log totalTime=350.
            Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            if (manager.callback != null) {
                ((ApkInstaller) manager.callback).loadDefaultAdUnits();
            }
            Log.i("DOWNLOAD", "download failed");
        }
    }
}
