/*
 * Receives the rewarded video load result and wires the loaded ad back to its adapter. A load
 * error is reported, and the channel listener is also told there was no reward. A loaded ad is
 * stored on the adapter and given interaction and download listeners. Show and close become ad
 * events, and reward verification is passed to the channel as its reward result. The first active
 * download counts as a click and a download start, and caching completes the load.
 */
package app.ads.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import poly.ad.core.BaseAd.AdEvent;
import poly.ad.core.BaseAd.DownloadEvent;

class RewardLoadListener implements TTAdNative.RewardVideoAdListener {

    private final RewardAdapter adapter;

    RewardLoadListener(RewardAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        // Code and message are joined by a colon, so code 5 with message "x" becomes "5:x".
        adapter.handleAdEvent(AdEvent.onLoadAdError, code + ":" + message);
        // A failed load still gives the channel an outcome, as unrewarded.
        if (adapter.getChannelListener() != null) {
            adapter.getChannelListener().onChannelRewarded(false);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Stored before the listeners are attached; RewardAdapter.show reads and then clears this
        // field.
        adapter.rewardAd = ad;
        adapter.rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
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
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // The channel is rewarded only when the SDK verified the reward.
                if (adapter.getChannelListener() != null) {
                    adapter.getChannelListener().onChannelRewarded(rewardVerify);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });


        adapter.rewardAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active callback of a download reports a click and a start; onIdle
                // clears the flag for the next download.
                if (!adapter.downloadStarted) {
                    adapter.downloadStarted = true;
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
                // Finish and install are forwarded each time without touching the start flag.
                adapter.handleDownloadEvent(DownloadEvent.onDownloadFinished,appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                adapter.handleDownloadEvent(DownloadEvent.onInstalled,appName);
            }

            @Override
            public void onIdle() {
                adapter.downloadStarted = false;
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        // Load finished is signalled only once the video is cached.
        adapter.onAdEvent(AdEvent.onLoadAdFinished);
    }
}
