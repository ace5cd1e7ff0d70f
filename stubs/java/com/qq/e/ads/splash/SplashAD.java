// Stand-in for the GDT splash ad (an ad service, not rebuilt): a plain view put into the container
// that reports its show and ends with onADDismissed after a short countdown on the main looper;
// onNoAD for an empty position id.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long COUNTDOWN_MILLIS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Log.d(GDTADManager.TAG, "fetch splash " + posId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_POS_ID, "position id is empty"));
                    return;
                }
                View view = new View(activity);
                view.setBackgroundColor(Color.rgb(0xE9, 0x1E, 0x63));
                container.addView(view);
                // A fixed 30 minutes ahead in this stub; the real SDK passes the expiry of the
                // fetched ad.
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                listener.onADPresent();
                listener.onADExposure();
                for (long left = COUNTDOWN_MILLIS; left > 0; left -= 1000) {
                    final long remaining = left;
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onADTick(remaining);
                        }
                    }, COUNTDOWN_MILLIS - left);
                }
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, COUNTDOWN_MILLIS);
            }
        });
    }
}
