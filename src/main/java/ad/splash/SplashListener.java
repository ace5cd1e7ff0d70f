/*
 * Handles splash ad load results. On success it puts the ad's view into the activity's splash
 * container and attaches interaction and download listeners. On error, timeout, skip or countdown
 * end it reports a status and closes the activity through SplashActivity.clearAndFinish. Every
 * stage reaches the activity as a message via activity.notifyAdStatus.
 */
package ad.splash;

import android.util.Log;
import android.view.View;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yb.polylibrary.polyactivity.SplashActivity;

public class SplashListener implements TTAdNative.SplashAdListener {

    /**
     * The activity this listener reports to and closes. The callbacks run on the main thread, as
     * their annotations mark.
     */
    public final SplashActivity activity;

    public SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

    @MainThread
    @Override
    public void onError(int code, String message) {
        Log.d("SplashActivity", String.valueOf(message));
        // The SDK message is passed on unchanged, so a null message reaches notifyAdStatus as
        // null, while the log shows "null" through String.valueOf.
        activity.notifyAdStatus(message);
        SplashActivity.clearAndFinish(activity);
    }

    @MainThread
    @Override
    public void onTimeout() {
        // A timeout carries no SDK message, so a fixed status string is reported before closing.
        activity.notifyAdStatus("\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6");
        SplashActivity.clearAndFinish(activity);
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d("SplashActivity", "\u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u6210\u529f");
        // A null ad closes the activity, as a load error does.
        if (ad == null) {
            SplashActivity.clearAndFinish(activity);
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        // The view is added only when the ad view exists, the container is present and the
        // activity is not already finishing. Otherwise the activity closes instead.
        if (view == null || activity.splashContainer == null || activity.isFinishing()) {
            SplashActivity.clearAndFinish(activity);
        } else {
            // Clears earlier children so the container holds only this ad's view.
            activity.splashContainer.removeAllViews();
            //把SplashView 添加到ViewGroup中
            activity.splashContainer.addView(view);
        }

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("SplashActivity", "onAdClicked");
                // Click and show only report a status. The activity stays open until a skip or the
                // end of the countdown.
                activity.notifyAdStatus("\u5f00\u5c4f\u5e7f\u544a\u70b9\u51fb");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("SplashActivity", "onAdShow");
                activity.notifyAdStatus("\u5f00\u5c4f\u5e7f\u544a\u5c55\u793a");
            }

            @Override
            public void onAdSkip() {
                Log.d("SplashActivity", "onAdSkip");
                activity.notifyAdStatus("\u5f00\u5c4f\u5e7f\u544a\u8df3\u8fc7");
                // Skip and countdown end both close the activity, as the error path does.
                SplashActivity.clearAndFinish(activity);
            }

            @Override
            public void onAdTimeOver() {
                Log.d("SplashActivity", "onAdTimeOver");
                activity.notifyAdStatus("\u5f00\u5c4f\u5e7f\u544a\u5012\u8ba1\u65f6\u7ed3\u675f");
                SplashActivity.clearAndFinish(activity);
            }
        });
        // The download listener is attached only for ads whose interaction type is download.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                // A per-listener flag that reports the downloading status once, on the first
                // progress callback, instead of on every one.
                public boolean hasShow = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!hasShow) {
                        activity.notifyAdStatus("\u4e0b\u8f7d\u4e2d...");
                        hasShow = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    // Pause, failure, finish and install report each time they fire, with no flag.
                    activity.notifyAdStatus("\u4e0b\u8f7d\u6682\u505c...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    activity.notifyAdStatus("\u4e0b\u8f7d\u5931\u8d25...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    activity.notifyAdStatus("\u4e0b\u8f7d\u5b8c\u6210...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    activity.notifyAdStatus("\u5b89\u88c5\u5b8c\u6210...");
                }
            });
        }
    }
}
