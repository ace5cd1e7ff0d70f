/*
 * Loads and shows a rewarded video ad through the ad SDK. attach creates adNative, and load skips
 * while a request is in progress. Otherwise load reports the start and requests an ad, and
 * RewardLoadListener stores the result in rewardAd. show runs on the UI thread: it shows the
 * stored ad once and drops it, or asks PolyManager to load a reward video when none is stored.
 */
package app.ads.adapter;

import android.app.Activity;

import poly.sdk.core.SdkInitFlags;
import poly.sdk.base.util.user.UserIdProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yb.polylibrary.polyutils.Util;
import com.yb.polylibrary.service.ChannelSDKListener;

import poly.ad.core.BaseAd;
import poly.ad.core.PolyManager;

public class RewardAdapter extends BaseAd
{
    public TTAdNative adNative;
    public TTRewardVideoAd rewardAd;

    public boolean downloadStarted = false;

    /**
     * Exposes the base class's channel listener to RewardLoadListener, which null-checks it before
     * each use.
     */
    ChannelSDKListener getChannelListener()
    {
        return channelListener;
    }

    @Override
    public void attach(Activity activity)
    {
        adNative = SdkInitFlags.getInstance().createAdNative(context.getApplicationContext());
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void load()
    {
        if(isLoading)return;

        onAdEvent(AdEvent.onLoadAdStart);

        // Orientation, image size and reward values are fixed; only the ad key and user id vary
        // between requests.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adUnitProp.adKey)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("虚无") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID(UserIdProvider.getUserId(context))
                .setMediaExtra("media_extra")
                .setOrientation(2)
                .setExpressViewAcceptedSize(500,500)//期望模板广告view的size
                .build();

        adNative.loadRewardVideoAd(slot, new RewardLoadListener(this));

    }

    @Override
    public void show()
    {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null) {
                    rewardAd.showRewardVideoAd(currentActivity);
                    // Nulling the field lets each loaded ad show once; a later show with nothing
                    // stored starts a new load.
                    rewardAd = null;
                }else {
                    PolyManager.getInstance().startLoadVideo(Util.AdType.RewardVideo);
                }
            }
        });

    }
}
