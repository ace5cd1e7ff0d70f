/*
 * Adapts Mintegral's interstitial video handler to BaseAd. attach stores the activity as
 * currentActivity, builds an MTGInterstitialVideoHandler for the unit's adKey with an empty
 * placement id, and registers a listener that turns SDK callbacks into AdEvent notifications. load
 * requests a video and show plays it, both through that handler, so attach must come first.
 * Readiness is asked of the handler itself, not read from the inherited isLoaded. Several
 * callbacks only write to the Android log under the inherited tag.
 */
package app.ads.mintegral;

import android.app.Activity;
import android.util.Log;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

import poly.ad.core.BaseAd;

public class MintegralInterstitialAd extends BaseAd
{
    public MTGInterstitialVideoHandler handler;

    @Override
    public boolean isReady()
    {
        // Delegates to the SDK handler, which is null before attach.
        return handler.isReady();
    }

    @Override
    public void load()
    {
        if (isLoading)
        {
            return;
        }

        onAdEvent(AdEvent.onLoadAdStart);
        handler.load();
    }

    @Override
    public void show()
    {
        handler.show();
    }

    @Override
    public void attach(Activity activity)
    {
        // Assigned first because the handler on the next line is built from currentActivity.
        currentActivity = activity;

        // The placement id argument is empty, so only adKey identifies the unit.
        handler = new MTGInterstitialVideoHandler(currentActivity, "", adUnitProp.adKey);
        handler.setInterstitialVideoListener(new InterstitialVideoListener()
        {
            //Callback when the interstitial video is load successfully
            public void onLoadSuccess(String placementId, String unitId)
            {
                // Only logs here. The finish event waits for onVideoLoadSuccess.
                Log.d(tag, "onInterLoadSuccess:" + Thread.currentThread());
            }

            //Failure callback when the interstitial video is load failure
            public void onVideoLoadFail(String errorMsg)
            {
                handleAdEvent(AdEvent.onLoadAdError, errorMsg);
            }

            //Callback when the interstitial video is load successfully
            public void onVideoLoadSuccess(String placementId, String unitId)
            {
                onAdEvent(AdEvent.onLoadAdFinished);
            }


            //Callback when the interstitial video failed to play.
            public void onShowFail(String errorMsg)
            {
                // Playback failures use onShowAdError, which keeps them apart from load failures.
                handleAdEvent(AdEvent.onShowAdError, errorMsg);
            }

            @Override
            public void onAdShow()
            {
                onAdEvent(AdEvent.onShowAd);
            }

            @Override
            public void onAdClose(boolean isCompleteView)
            {
                Log.d(tag, "onAdClose rewardinfo :isCompleteView：" + isCompleteView);

                // isCompleteView only feeds the log, and closing reports no reward either way.
                onAdEvent(AdEvent.onCloseAd);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId)
            {
                onAdEvent(AdEvent.onClickAd);
            }

            @Override
            public void onVideoComplete(String placementId, String unitId)
            {
                Log.d(tag, "onVideoComplete");
            }

            @Override
            public void onEndcardShow(String placementId, String unitId)
            {
                Log.d(tag, "onEndcardShow");
            }

            @Override
            public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus)
            {
                // This callback only logs the completion and the reward dialog state. It raises no
                // AdEvent and reports no reward.
                Log.e(tag, "onAdCloseWithIVReward");

                if (isCompleteView)
                {
                    Log.e(tag, "Video playback/playable is complete.");
                } else
                {
                    Log.e(tag, "Video playback/playable is not complete.");
                }

                // The three status checks are separate ifs. A status that matches none of the
                // constants logs nothing more.
                if (rewardAlertStatus == MIntegralConstans.IVREWARDALERT_STATUS_NOTSHOWN)
                {
                    Log.e(tag, "The dialog is not show.");
                }
                if (rewardAlertStatus == MIntegralConstans.IVREWARDALERT_STATUS_CLICKCONTINUE)
                {
                    Log.e(tag, "The dialog's continue button clicked.");
                }
                if (rewardAlertStatus == MIntegralConstans.IVREWARDALERT_STATUS_CLICKCANCEL)
                {
                    Log.e(tag, "The dialog's cancel button clicked.");
                }
            }
        });
    }
}
