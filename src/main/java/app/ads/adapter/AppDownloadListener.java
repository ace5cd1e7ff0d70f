/*
 * Forwards download callbacks from the ad SDK for a banner ad into the adapter's download events.
 * Start, finish and install are reported, and paused and failed callbacks do nothing. The
 * adapter's shared downloadStarted flag limits a run of active callbacks to a single start event.
 * bindAdListeners registers a new instance for each banner it binds.
 */
package app.ads.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import poly.ad.core.BaseAd.DownloadEvent;

/**
 * 应用下载回调
 */
class AppDownloadListener implements TTAppDownloadListener {

    /**
     * The banner whose flag and event handler this listener drives; the flag lives on the adapter,
     * so it outlives any one listener.
     */
    private final BannerAdapter adapter;

    AppDownloadListener(BannerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // downloadStarted makes the start event count once per download. onIdle clears it for the
        // next one.
        if (!adapter.downloadStarted) {
            adapter.downloadStarted = true;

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
        // Forwarded on every call; the start flag is neither read nor reset here, only onIdle
        // resets it.
        adapter.handleDownloadEvent(DownloadEvent.onDownloadFinished,appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // Like finish, install is forwarded each time with no check of the start flag.
        adapter.handleDownloadEvent(DownloadEvent.onInstalled,appName);
    }

    @Override
    public void onIdle() {
        adapter.downloadStarted = false;
    }
}
