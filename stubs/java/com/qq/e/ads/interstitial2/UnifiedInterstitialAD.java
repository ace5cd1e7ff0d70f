// Stand-in for the GDT interstitial (an ad service, not rebuilt). A load answers on the main looper:
// onNoAD for an empty position id, else onADReceive (an image ad, pattern 1, so no video callbacks);
// a show of a loaded ad reports its show, then its close, and uses it up.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    /**
     * Video settings are ignored in this stub; the real SDK applies them to video interstitials.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public int getAdPatternType() {
        return 1;
    }

    public void loadAD() {
        Log.d(GDTADManager.TAG, "load interstitial " + posId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_POS_ID, "position id is empty"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        Log.d(GDTADManager.TAG, "show interstitial " + posId + " loaded=" + loaded);
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
    }

    public void showAsPopupWindow() {
        show();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void close() {
        Log.d(GDTADManager.TAG, "close interstitial " + posId);
    }

    public void destroy() {
        Log.d(GDTADManager.TAG, "destroy interstitial " + posId);
    }
}
