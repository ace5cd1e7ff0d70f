// Stand-in (an ad service, not rebuilt): what the two Mintegral video handlers share. A load answers on
// the main looper (a failure for an empty unit id); a show of a loaded video plays it and uses it up; a
// show with nothing loaded fails.
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;

public abstract class MTGVideoHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String kind;
    protected final String placementId;
    protected final String unitId;
    private boolean ready;

    protected MTGVideoHandler(String kind, String placementId, String unitId) {
        this.kind = kind;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String errorMsg);

    protected abstract void played();

    protected abstract void showFailed(String errorMsg);

    public boolean isReady() {
        return ready;
    }

    public void load() {
        Log.d(MIntegralSDK.TAG, "load " + kind + " " + unitId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    loadFailed("unit id is empty");
                    return;
                }
                ready = true;
                loaded();
            }
        });
    }

    protected void play() {
        Log.d(MIntegralSDK.TAG, "show " + kind + " " + unitId + " ready=" + ready);
        final boolean wasReady = ready;
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    played();
                } else {
                    showFailed("no video loaded");
                }
            }
        });
    }
}
