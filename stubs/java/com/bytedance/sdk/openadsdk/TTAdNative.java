// Stand-in for the bytedance ad loader (an ad service, not rebuilt). A load answers on the main
// looper: with onError when the code id is null or empty, else with the loaded (and cached) callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    // Posts the answer; false when the code id is missing and onError was posted instead.
    private static boolean answer(String kind, final AdSlot slot, final ErrorSink sink) {
        Log.d(TTAdSdk.TAG, "load " + kind + " " + slot);
        if (TextUtils.isEmpty(slot.codeId)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    sink.onError(ERROR_NO_CODE_ID, "code id is empty");
                }
            });
            return false;
        }
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (answer("full screen video", slot, listener::onError)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            });
        }
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (answer("reward video", slot, listener::onError)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
                    listener.onRewardVideoCached();
                }
            });
        }
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        if (answer("banner express", slot, listener::onError)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
                }
            });
        }
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (answer("splash", slot, listener::onError)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            });
        }
    }
}
