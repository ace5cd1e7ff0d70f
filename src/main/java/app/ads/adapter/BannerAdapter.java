/*
 * Loads and displays one bottom-anchored banner ad from the ad SDK. attach must run first to
 * create adNative, which load uses. load adds a container view to the activity from SDKBridge
 * once, clears it, and requests one banner sized 400x60. NativeExpressLoadListener keeps the first
 * ad, calls bindAdListeners and render, and a successful render puts the ad view in the container.
 * The container and downloadStarted flag are shared with the listener classes of this package.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import poly.sdk.core.SdkInitFlags;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yb.polylibrary.polybridge.SDKBridge;

import poly.ad.core.BaseAd;

public class BannerAdapter extends BaseAd {
	/**
	 * Created by the first load that finds an activity and reused afterwards; the load, render and
	 * dislike callbacks clear or fill it.
	 */
	public FrameLayout container;
	/**
	 * 穿山甲广告物料实例
	 */
	public TTAdNative adNative;
	public TTNativeExpressAd expressAd;

	/**
	 * Shared with AppDownloadListener: set by the first active download callback and cleared by
	 * onIdle.
	 */
	public boolean downloadStarted = false;
	public long renderStartTime = 0l;

	String getTag()
	{
		return tag;
	}

	public void load()
	{
		String adKey = adUnitProp.adKey;

		activity = SDKBridge.getUnityPlayerActivity();

		// The container is added to the activity only once, so later loads reuse it instead of
		// stacking new views.
		if(activity != null && container == null)
		{
			//测量出原始数值 (显示宽)
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();

			container = new FrameLayout(currentActivity);

			// The 400x60 dp size is converted to pixels, so at density 2.0 the container is
			// 800x120 px, pinned to the bottom.
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(dpToPx(400), dpToPx(60), Gravity.BOTTOM);
			container.setLayoutParams(containerParams);

			activity.addContentView(container,containerParams);

		}


		// With no activity yet there is no container to show a banner in, so nothing is requested.
		if(container == null)
		{
			return;
		}

		// Dropping the old banner here leaves the slot empty until the new ad renders or fails.
		container.removeAllViews();

		//根据传入数值，创建广告位
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(adKey)
				.setSupportDeepLink(true)
				.setAdCount(1) //请求1条广告
				.setExpressViewAcceptedSize(400, 60) //期望模板广告view的size
				.setImageAcceptedSize(400, 60)
				.build();
		// Needs adNative from attach; the result arrives later through the listener, not as a
		// return value.
		adNative.loadBannerExpressAd(adSlot, new NativeExpressLoadListener(this));
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void show()
	{

	}

	@Override
	public void attach(Activity act)
	{
		// The activity argument is not used; the loader is built from the application context.
		adNative = SdkInitFlags.getInstance().createAdNative(context.getApplicationContext());
	}

	/**
	 * 绑定广告相关监听器
	 */
	public final void bindAdListeners(TTNativeExpressAd ad){
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
			}

			@Override
			public void onAdShow(View view, int type) {
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - renderStartTime));
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				//返回view的宽高
				Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - renderStartTime));
				// Replaces whatever the container held, so only the newly rendered banner fills
				// it.
				if(container != null) {
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					container.removeAllViews();
					container.addView(view, layoutParams);
				}
			}
		});
		//dislike设置
		ad.setDislikeCallback(currentActivity, new DislikeListener(this));
		ad.setDownloadListener(new AppDownloadListener(this)); // 注册下载监听器
	}

	//将dp转化为px, 用于获取view布局使用
	public final int dpToPx(float dp) {
		// 获取屏幕像素密度
		float density = Resources.getSystem().getDisplayMetrics().density;
		// 计算像素值并四舍五入
		return Math.round(dp * density);
	}
}
