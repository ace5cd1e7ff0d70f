package net.zendezo;

import android.util.Log;

import app.install.ApkInstaller;

import f.e_2;
import f.f_2;
import f.z;

import java.io.IOException;

public class DownloadListener implements f_2 {
    public final DownloadManager manager;
    public final long startTime;

    public DownloadListener(DownloadManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void a(e_2 call, IOException e) {
        e.printStackTrace();
        // With no callback set, a failure is only logged and the config is never marked ready.
        if (manager.callback != null) {
            ((ApkInstaller) manager.callback).openDownloadPage();
        }
        Log.i("DOWNLOAD", "download failed");
    }

    @Override
    public void a(e_2 call, z response) {
        // The catch logs the failure but does not fall back to loading ad units.
        try {
            if (manager.callback != null) {
                ((ApkInstaller) manager.callback).installApk(response);
            }
            Log.i("DOWNLOAD", "download success");
            // Elapsed time in ms since the request began; for example, a start of 1000 and an end
            // of 1450 logs totalTime=450.
            Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DOWNLOAD", "download failed");
        }
    }
}
