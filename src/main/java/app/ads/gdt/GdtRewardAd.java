/*
 * Adapts the GDT reward video SDK to BaseAd. attach creates the RewardVideoAD with the inherited
 * context, load requests an ad, and show plays it on currentActivity. Listener callbacks become
 * AdEvent notifications. The reward outcome goes to channelListener: true from onReward and false
 * from onError.
 */
package app.ads.gdt;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import poly.ad.core.BaseAd;

public class GdtRewardAd extends BaseAd
{
    public RewardVideoAD rewardAd;

    @Override
    public void load()
    {
        if (isLoading)
        {
            return;
        }

        onAdEvent(AdEvent.onLoadAdStart);

        // The request runs asynchronously, and the listener built in attach reports its outcome.
        rewardAd.loadAD();
    }

    @Override
    public void show()
    {
        // onShowAd is raised once, from onADShow.
        rewardAd.showAD(currentActivity);
    }

    @Override
    public void attach(Activity activity)
    {
        // The activity argument is not used here; the SDK object is built with the inherited
        // context.
        rewardAd = new RewardVideoAD(context, adUnitProp.appId, adUnitProp.adKey, new RewardVideoADListener()
        {
            @Override
            public void onADLoad()
            {
                // onADLoad raises onLoadAdStart a second time rather than a finish event. The ad
                // counts as loaded only when onVideoCached fires.
                onAdEvent(AdEvent.onLoadAdStart);
            }

            @Override
            public void onVideoCached()
            {
                onAdEvent(AdEvent.onLoadAdFinished);
            }

            @Override
            public void onADShow()
            {
                logEvent("onADShow");
                onAdEvent(AdEvent.onShowAd);
            }

            @Override
            public void onADExpose()
            {
                logEvent("onADExpose");
            }

            @Override
            public void onReward()
            {
                logEvent("onReward");

                // channelListener may be null, and the check keeps the callback from throwing.
                if (channelListener != null)
                {
                    channelListener.onChannelRewarded(true);
                }
            }

            @Override
            public void onADClick()
            {
                logEvent("onADClicked");
                onAdEvent(AdEvent.onClickAd);
            }

            @Override
            public void onVideoComplete()
            {
                logEvent("onVideoComplete");
            }

            @Override
            public void onADClose()
            {
                logEvent("onADClose");
                onAdEvent(AdEvent.onCloseAd);
            }

            @Override
            public void onError(AdError adError)
            {
                // Every error, whatever its stage, is reported as onLoadAdError and also counts as
                // an unrewarded view.
                handleAdEvent(AdEvent.onLoadAdError, adError.getErrorCode() + ":" + adError.getErrorMsg());

                if (channelListener != null)
                {
                    channelListener.onChannelRewarded(false);
                }
            }
        });
    }

    @Override
    public boolean isReady()
    {
        return isLoaded;
    }

    // Empty on purpose: events are not logged
    public final void logEvent(String logStr)
    {
    }
}
