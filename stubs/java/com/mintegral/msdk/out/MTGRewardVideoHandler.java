// Stand-in for the Mintegral reward video (an ad service, not rebuilt): a played video reports its
// show, then its close with the reward.
package com.mintegral.msdk.out;

import android.app.Activity;

public class MTGRewardVideoHandler extends MTGVideoHandler {
    private RewardVideoListener listener;
    private String rewardId;

    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        super("reward video", placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(String rewardId) {
        this.rewardId = rewardId;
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
        listener.onAdClose(true, "reward " + rewardId, 1);
    }

    @Override
    protected void showFailed(String errorMsg) {
        listener.onShowFail(errorMsg);
    }
}
