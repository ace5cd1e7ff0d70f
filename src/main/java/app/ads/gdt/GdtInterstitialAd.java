/*
 * Wraps the GDT unified interstitial SDK as a BaseAd. attach builds the UnifiedInterstitialAD from
 * the unit's appId and adKey and registers a listener, load sets video options and requests a
 * full-screen ad, and show displays it. The listener turns SDK callbacks into AdEvent
 * notifications through onAdEvent and handleAdEvent, while several callbacks only reach logEvent,
 * which does nothing. attach must run before load or show, since both use the interstitialAd field
 * it assigns. Readiness comes from the inherited isLoaded flag and is not asked of the SDK.
 */
package app.ads.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import poly.ad.core.BaseAd;

public class GdtInterstitialAd extends BaseAd
{
    /**
     * Assigned only in attach and null until then, so load or show called first throw a
     * NullPointerException.
     */
    public UnifiedInterstitialAD interstitialAd;

    @Override
    public void load()
    {
        // A second load while one is in flight is ignored, so the start event and the SDK request
        // are not repeated.
        if (isLoading)
        {
            return;
        }

        onAdEvent(AdEvent.onLoadAdStart);

        // 用于控制 GDT 广告视频播放行为
        VideoOption.Builder builder = new VideoOption.Builder();

        // 设置视频自动播放时是否静音
        builder.setAutoPlayMuted(false);

        // 设置视频在落地页时声音是否静音
        builder.setDetailPageMuted(false);

        // 设置视频自动播放策略
        builder.setAutoPlayPolicy(1);

        interstitialAd.setVideoOption(builder.build());

        // 设置视频播放的最小时长
        interstitialAd.setMinVideoDuration(5);

        // 设置视频播放的最大时长
        interstitialAd.setMaxVideoDuration(60);

        // 设置视频播放策略
        interstitialAd.setVideoPlayPolicy(1);

        // The result arrives asynchronously: onADReceive raises onLoadAdFinished and onNoAD raises
        // onLoadAdError.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void show()
    {
        // Uses the inherited currentActivity, which this class's attach does not assign. The show
        // is reported once, from onADOpened.
        interstitialAd.showFullScreenAD(currentActivity);
    }

    @Override
    public void attach(Activity activity)
    {
        // The listener is bound to this instance. Calling attach again replaces both the SDK
        // object and its listener.
        interstitialAd = new UnifiedInterstitialAD(activity, adUnitProp.appId, adUnitProp.adKey, new UnifiedInterstitialADListener()
        {
            //广告曝光时回调
            @Override
            public void onADExposure()
            {
                logEvent("onADExposure");
            }

            //广告被点击时回调
            @Override
            public void onADClicked()
            {
                logEvent("onADClicked");
                onAdEvent(AdEvent.onClickAd);
            }

            //广告被用户主动关闭时回调
            @Override
            public void onADClosed()
            {
                onAdEvent(AdEvent.onCloseAd);
                logEvent("onADClosed");
            }

            //广告加载完成时回调
            @Override
            public void onADReceive()
            {
                logEvent("onADReceive");
                onAdEvent(AdEvent.onLoadAdFinished);
            }

            //广告已显示
            @Override
            public void onADOpened()
            {
                logEvent("onADOpened");
                onAdEvent(AdEvent.onShowAd);
            }

            //广告点击离开应用时回调
            @Override
            public void onADLeftApplication()
            {
                logEvent("onADLeftApplication");
            }

            //视频素材缓存成功时回调
            @Override
            public void onVideoCached()
            {
                logEvent("onVideoCached");
            }

            //没有广告时回调
            @Override
            public void onNoAD(AdError adError)
            {
                // The error is passed on as code and message joined by a colon, so code 100 with
                // message "x" gives "100:x".
                handleAdEvent(AdEvent.onLoadAdError, adError.getErrorCode() + ":" + adError.getErrorMsg());
            }
        });
    }

    @Override
    public boolean isReady()
    {
        // isLoaded is inherited and is not set anywhere in this class.
        return isLoaded;
    }

    // 空实现，不输出日志
    public final void logEvent(String logStr)
    {
    }
}
