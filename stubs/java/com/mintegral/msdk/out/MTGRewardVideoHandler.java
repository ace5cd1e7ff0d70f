// Stand-in for the Mintegral reward video (an ad service, not rebuilt). A load answers on the main
// looper (onVideoLoadFail for an empty unit id); a show of a loaded video reports its show, then its
// close with the reward, and uses it up; a show with nothing loaded reports onShowFail.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;

public class MTGRewardVideoHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        Log.d(MIntegralSDK.TAG, "load reward video " + unitId);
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

    public void show(final String rewardId) {
        Log.d(MIntegralSDK.TAG, "show reward video " + unitId + " ready=" + ready);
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
                listener.onAdClose(true, "reward " + rewardId, 1);
            }
        });
    }
}
