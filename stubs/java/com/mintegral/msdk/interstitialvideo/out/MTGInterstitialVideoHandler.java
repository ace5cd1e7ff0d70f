// Stand-in for the Mintegral interstitial video (an ad service, not rebuilt): a played video reports
// its show, then its close.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import com.mintegral.msdk.out.MTGVideoHandler;

public class MTGInterstitialVideoHandler extends MTGVideoHandler {
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Activity activity, String placementId, String unitId) {
        super("interstitial video", placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void show() {
        play();
    }

    @Override
    protected void loaded() {
        listener.onLoadSuccess(placementId, unitId);
        listener.onVideoLoadSuccess(placementId, unitId);
    }

    @Override
    protected void loadFailed(String errorMsg) {
        listener.onVideoLoadFail(errorMsg);
    }

    @Override
    protected void played() {
        listener.onAdShow();
        listener.onVideoComplete(placementId, unitId);
        listener.onAdClose(true);
    }

    @Override
    protected void showFailed(String errorMsg) {
        listener.onShowFail(errorMsg);
    }
}
