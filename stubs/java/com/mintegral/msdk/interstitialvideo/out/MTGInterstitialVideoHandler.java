// Stand-in for the Mintegral interstitial video (an ad service, not rebuilt). A load answers on the
// main looper (onVideoLoadFail for an empty unit id); a show of a loaded video reports its show, then
// its close, and uses it up; a show with nothing loaded reports onShowFail.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;

public class MTGInterstitialVideoHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Activity activity, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        Log.d(MIntegralSDK.TAG, "load interstitial video " + unitId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail("unit id is empty");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(placementId, unitId);
                listener.onVideoLoadSuccess(placementId, unitId);
            }
        });
    }

    public void show() {
        Log.d(MIntegralSDK.TAG, "show interstitial video " + unitId + " ready=" + ready);
        final boolean wasReady = ready;
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onShowFail("no video loaded");
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete(placementId, unitId);
                listener.onAdClose(true);
            }
        });
    }
}
