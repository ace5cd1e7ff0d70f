/*
 * Loads and shows a full-screen video ad through the ad SDK. attach creates adNative, and load
 * requests an ad unless a request is already in progress. FullScreenLoadListener stores the result
 * in fullScreenAd and reports load events back. show runs on the UI thread and uses the stored ad
 * once, or asks PolyManager to load an interstitial video when none is stored.
 */
package app.ads.adapter;

import android.app.Activity;

import poly.sdk.core.SdkInitFlags;
import poly.sdk.base.util.user.UserIdProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yb.polylibrary.polyutils.Util;

import poly.ad.core.BaseAd;
import poly.ad.core.PolyManager;

public class FullScreenAdapter extends BaseAd
{
    /**
     * 穿山甲广告物料实例
     */
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;

    public boolean downloadStarted = false;//下载标识

    @Override
    public void attach(Activity activity)
    {
        adNative = SdkInitFlags.getInstance().createAdNative(context.getApplicationContext());
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the base class flag, not from whether fullScreenAd is set.
        return isLoaded;
    }

    @Override
    public void load()
    {
        // Returns early while isLoading is set, so a second request is not issued for the same
        // slot.
        if(isLoading)return;

        onAdEvent(AdEvent.onLoadAdStart);

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adUnitProp.adKey) //广告代码位id
                .setSupportDeepLink(true) //使用sdk自身的deeplink能力
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(2)
                .setUserID(UserIdProvider.getUserId(context))
                .build();

        adNative.loadFullScreenVideoAd(slot, new FullScreenLoadListener(this));
    }

    @Override
    public void show()
    {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenAd != null) {
                    fullScreenAd.showFullScreenVideoAd(currentActivity);
                    // Clearing the reference lets each loaded ad show at most once; a later show
                    // with nothing stored starts a new load.
                    fullScreenAd = null;
                }else {
                    PolyManager.getInstance().startLoadVideo(Util.AdType.InterVideo);
                }
            }
        });

    }


}
