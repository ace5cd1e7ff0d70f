/*
 * Receives the full-screen video load result and wires the loaded ad to the adapter. onError
 * reports the failure code and message. onFullScreenVideoAdLoad stores the ad and attaches
 * show/close and download listeners. onFullScreenVideoCached reports that loading finished. The
 * download listener counts the first active download as both a click and a download start, using
 * the adapter's downloadStarted flag.
 */
package app.ads.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import poly.ad.core.BaseAd.AdEvent;
import poly.ad.core.BaseAd.DownloadEvent;

/**
 * 视频回调
 */
class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    private final FullScreenAdapter adapter;

    FullScreenLoadListener(FullScreenAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        // Code and message are joined by a pipe, so code 5 with message "x" becomes "5|x".
        adapter.handleAdEvent(AdEvent.onLoadAdError,code+"|"+message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

        // Stored before the listeners are attached; FullScreenAdapter.show reads this field and
        // clears it after showing.
        adapter.fullScreenAd = ad;
        adapter.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("onFullScreenVideoAdLoad","看片拉");
                adapter.onAdEvent(AdEvent.onShowAd);
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                adapter.onAdEvent(AdEvent.onCloseAd);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }
        });

        // Clicks are reported only from download activity here, since the bar-click callback above
        // is empty.
        adapter.fullScreenAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active callback of a download reports a click and a start; later
                // progress callbacks are skipped until onIdle resets the flag.
                if (!adapter.downloadStarted) {
                    adapter.downloadStarted = true;
                    Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    adapter.onAdEvent(AdEvent.onClickAd);
                    adapter.handleDownloadEvent(DownloadEvent.onDownloadStart,appName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                adapter.handleDownloadEvent(DownloadEvent.onDownloadFinished,appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                adapter.handleDownloadEvent(DownloadEvent.onInstalled,appName);
            }

            @Override
            public void onIdle() {
                // Resetting lets the next download report its own click and start.
                adapter.downloadStarted = false;

            }
        });
    }

    @Override
    public void onFullScreenVideoCached() {//预下载成功

        // Load finished is signalled only after the video is cached, not when the ad object
        // arrives.
        adapter.onAdEvent(AdEvent.onLoadAdFinished);
    }

}
