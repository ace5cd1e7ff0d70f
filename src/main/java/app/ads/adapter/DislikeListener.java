/*
 * Empties the banner container when the user picks a dislike reason, which hides the ad.
 * Cancelling the dislike dialog leaves the ad shown.
 */
package app.ads.adapter;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Dislike回调
 */
class DislikeListener implements TTAdDislike.DislikeInteractionCallback{

    private final BannerAdapter adapter;

    DislikeListener(BannerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int position, String value) {
        adapter.container.removeAllViews();
    }

    @Override
    public void onCancel() {
    }
}
