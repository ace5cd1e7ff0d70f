/*
 * Handles the banner load result. On error it logs and empties the banner container. On success it
 * keeps the first returned ad, sets it to rotate every 30 seconds, binds the banner listeners and
 * starts rendering.
 */
package app.ads.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 模板Banner回调
 */
class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    private final BannerAdapter adapter;

    NativeExpressLoadListener(BannerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        Log.e(adapter.getTag(),NativeExpressLoadListener.class.getSimpleName() + " load error");
        adapter.container.removeAllViews();
    }


    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as no result and leaves the container empty, as load cleared
        // it.
        if (ads == null || ads.size() == 0) {
            return;
        }
        //取第一个
        adapter.expressAd = ads.get(0);

        //设置轮询时间30秒
        adapter.expressAd.setSlideIntervalTime(30 * 1000);
        // Listeners are bound before render so the render callbacks reach BannerAdapter and can
        // fill its container.
        adapter.bindAdListeners(adapter.expressAd);
        adapter.expressAd.render();  //开始模板广告渲染

        Log.d(adapter.getTag(),NativeExpressLoadListener.class.getSimpleName() + " load suc");
    }

}
