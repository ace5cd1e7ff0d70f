package com.yb.polylibrary.service;

/**
 * Handed in by the game; hears whether a reward video granted its reward.
 */
public interface ChannelSDKListener {
    /**
     * Called with false when the reward was not granted.
     */
    void onChannelRewarded(boolean rewarded);
}
