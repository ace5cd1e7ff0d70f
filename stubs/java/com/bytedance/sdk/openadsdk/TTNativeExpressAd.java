// Stand-in for a bytedance express (banner) ad (an ad service, not rebuilt): render() draws a plain
// view of the requested size and reports onRenderSuccess on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; the real ad rotates its banner at this interval.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        Log.d(TTAdSdk.TAG, "render " + slot);
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                View view = new View(context);
                view.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                listener.onAdShow(view, 1);
            }
        });
    }
}
