// Stand-in for the GDT reward video (an ad service, not rebuilt). A load answers on the main looper:
// onError for an empty position id, else onADLoad and onVideoCached; a show of a loaded video reports
// its show, the reward, then its close, and uses it up; a show with nothing loaded reports onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int NOT_LOADED = 4014;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this(context, posId, listener);
    }

    public void loadAD() {
        Log.d(GDTADManager.TAG, "load reward video " + posId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(AdError.NO_POS_ID, "position id is empty"));
                    return;
                }
                loaded = true;
                shown = false;
                // A fixed 30 minutes after load in this stub; the real SDK takes the expiry from
                // the loaded ad.
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        Log.d(GDTADManager.TAG, "show reward video " + posId + " loaded=" + loaded);
        final boolean wasLoaded = loaded;
        loaded = false;
        shown = shown || wasLoaded;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!wasLoaded) {
                    listener.onError(new AdError(NOT_LOADED, "no video loaded"));
                    return;
                }
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public void showAD(Activity activity) {
        showAD();
    }
}
