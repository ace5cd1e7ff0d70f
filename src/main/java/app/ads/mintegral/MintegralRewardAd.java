/*
 * Adapts Mintegral's reward video handler to BaseAd. attach saves the activity, builds an
 * MTGRewardVideoHandler for adKey with an empty placement id, and registers a listener. load and
 * show go through that handler, and isReady asks it directly. The reward outcome reaches
 * channelListener as false when loading fails. At close it is true or false, according to whether
 * the video was watched to completion. Show failures report no reward outcome.
 */
package app.ads.mintegral;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import poly.ad.core.BaseAd;

public class MintegralRewardAd extends BaseAd
{
    public MTGRewardVideoHandler rewardHandler;

    @Override
    public boolean isReady()
    {
        return rewardHandler.isReady();
    }

    @Override
    public void load()
    {
        if (isLoading)
        {
            return;
        }

        onAdEvent(AdEvent.onLoadAdStart);
        // Completion arrives at onVideoLoadSuccess, which raises onLoadAdFinished; onLoadSuccess
        // only logs.
        rewardHandler.load();
    }

    @Override
    public void show()
    {
        // onShowAd is raised from onAdShow, when the SDK confirms the show.
        rewardHandler.show("1");
    }

    @Override
    public void attach(Activity activity)
    {
        currentActivity = activity;

        // Built from the currentActivity assigned just above, with the placement id left empty.
        rewardHandler = new MTGRewardVideoHandler(currentActivity, "", adUnitProp.adKey);
        rewardHandler.setRewardVideoListener(new RewardVideoListener()
        {
            @Override
            public void onVideoLoadSuccess(String placementId, String unitId)
            {
                onAdEvent(AdEvent.onLoadAdFinished);
            }

            @Override
            public void onLoadSuccess(String placementId, String unitId)
            {
                // A null or empty placementId is logged as empty text instead of "null".
                Log.d(tag, "onLoadSuccess: " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }

            @Override
            public void onVideoLoadFail(String s)
            {
                // A load failure also settles the reward as not granted, so a caller waiting on
                // the reward still gets an answer.
                handleAdEvent(AdEvent.onLoadAdError, s);

                if (channelListener != null)
                {
                    channelListener.onChannelRewarded(false);
                }
            }

            @Override
            public void onAdShow()
            {
                onAdEvent(AdEvent.onShowAd);
            }

            //Callback when the video failed to play
            @Override
            public void onShowFail(String s)
            {
                // Unlike a load failure, a show failure sends nothing to channelListener.
                handleAdEvent(AdEvent.onShowAdError, s);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId)
            {
                // Clicks are only logged here, and no onClickAd event is raised.
                Log.d(tag, "onVideoAdClicked : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }

            @Override
            public void onVideoComplete(String placementId, String unitId)
            {
                Log.d(tag, "onVideoComplete : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }

            //Callback when video ad close
            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount)
            {
                Log.d(tag, "onAdClose rewardinfo :RewardName:" + rewardName + "RewardAmout:" + rewardAmount + " isCompleteView：" + isCompleteView);

                // The reward depends only on isCompleteView, and rewardName and rewardAmount are
                // only logged. For example, a close with isCompleteView false reports false.
                if (isCompleteView)
                {
                    if (channelListener != null)
                    {
                        channelListener.onChannelRewarded(true);
                    }

                    Log.d(tag, rewardName + ":" + rewardAmount);
                } else
                {
                    if (channelListener != null)
                    {
                        channelListener.onChannelRewarded(false);
                    }
                }

                // Raised after the reward outcome, so channelListener hears the reward before the
                // close event.
                onAdEvent(AdEvent.onCloseAd);
            }

            @Override
            public void onEndcardShow(String placementId, String unitId)
            {
                Log.d(tag, "onEndcardShow : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }
        });
    }
}
