/*
 * Runs the game activity with a floating two-icon overlay and a repeating ad cycle. onCreate calls
 * setTimerTask, which creates the interstitial and reward ads and schedules runnableLoadAd on a
 * main-thread handler; each run loads one ad and reschedules itself. Load callbacks set ready
 * flags and post runnableShowAd five seconds later, which shows whichever ad is ready and clears
 * its flag. isIadVideoLoaded records which kind was last requested, so onVideoCached, which
 * handles both kinds, can route the cached video. onDestroy cancels the pending runnables of both
 * handlers and removes the overlay if it is still attached.
 */
package com.solbemex.miabirthday;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hf.parkour.UnityPlayerActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.InputStream;
import java.util.Locale;

public class GDTADManagerActivity extends UnityPlayerActivity implements UnifiedInterstitialADListener,RewardVideoADListener, UnifiedInterstitialMediaListener
{
    /**
     * The interstitial ad, created in setTimerTask and destroyed in onDestroy; every method that
     * uses it checks it for null first.
     */
    private UnifiedInterstitialAD iad;
    /**
     * Vertical layout holding the privacy and feedback icons, added to the window manager as an
     * overlay and removed after one minute or in onDestroy.
     */
    private LinearLayout   parentDialogLayout;
    ImageView privacyImage;
    ImageView feedbackImage;
    /**
     * Stays null until createFloatingView runs; floatViewRunnable and onDestroy both use it to
     * remove the overlay.
     */
    private WindowManager windowManager = null;
    private String InterPosId;

    private RewardVideoAD rewardVideoAD;

    private Handler adHandler;
    private Runnable runnableShowAd;
    private Runnable runnableLoadAd;
    /**
     * Number of interstitial loads since the last reward load; runnableLoadAd keeps it between 0
     * and 2.
     */
    private int IADShowCount;
    /**
     * Base delay in milliseconds between load rounds; setTimerTask sets it to 120000 (two
     * minutes).
     */
    private long periodTime;

    private boolean rewardAdLoaded;
    /**
     * True while a cached reward video waits for showRewardAd; cleared on every show attempt,
     * whether or not the ad was shown.
     */
    private boolean videoCached;
    /**
     * True only for a loaded non-video interstitial waiting for showAD; video interstitials are
     * shown from onVideoCached instead.
     */
    private boolean isInterAdLoaded;
    private boolean isIadVideoLoaded; //true 表示是插入广告，false表示是奖励广告位
    Handler floatViewHandler;
    Runnable floatViewRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The ad objects and the load cycle are set up before the overlay is added; the first load
        // fires 8 seconds after this call.
        setTimerTask();
        createFloatingView();
    }

    protected void createFloatingView()
    {
        floatViewHandler = new Handler();
        // 一分钟后移除悬浮按钮
        floatViewRunnable= new Runnable()
        {
            @Override
            public void run()
            {
                // Runs once, 60 seconds after the overlay is added (see the postDelayed call at
                // the end of this method).
                windowManager.removeView(parentDialogLayout);
                floatViewHandler.removeCallbacks(this);
            }
        };

        //创建对象
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //初始化内部成员变量
        parentDialogLayout = new LinearLayout(this);
        LinearLayout.LayoutParams parentDialogLayoutLayoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentDialogLayout.setLayoutParams(parentDialogLayoutLayoutParams);
        parentDialogLayout.setOrientation(LinearLayout.VERTICAL);
        privacyImage = new ImageView(this);
        // 通过open函数获取到文件对应的字节输入流
        InputStream is=null;
        try {
            is = getAssets().open("about.png");
        } catch (Exception e) {
        }
        // 解析输入流为图片
        Bitmap bm = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (Exception e) {
        }
        // 显示
        privacyImage.setImageBitmap(bm);
        // Tapping the upper icon opens the privacy policy page.
        privacyImage.setOnClickListener(new yinsiViewOnclickListener());
        parentDialogLayout.addView(privacyImage);
        //进入评论


        feedbackImage = new ImageView(this);
        try {
            is = getAssets().open("feedback.png");
        } catch (Exception e) {
        }
        // 解析输入流为图片
        bm = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (Exception e) {
        }
        // 显示
        feedbackImage.setImageBitmap(bm);
        // Tapping the lower icon opens the feedback dialog.
        feedbackImage.setOnClickListener(new feedbackViewOnclickListener());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        {
            // setMargins takes pixels, so this puts a 15 px gap above the feedback icon.
            params.setMargins(0, 15, 0, 0);//4个参数按顺序分别是左上右下
            feedbackImage.setLayoutParams(params);
        }
        parentDialogLayout.addView(feedbackImage);


        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION ties the overlay to this activity's window; FLAG_NOT_FOCUSABLE and
        // FLAG_NOT_TOUCH_MODAL let key events and touches outside the icons reach the game
        // underneath.
        overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS ;
        // Pins the overlay to the middle of the right edge; x and y add no offset.
        overlayParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        overlayParams.x = 0;
        overlayParams.y = 0;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        overlayParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowManager.addView(parentDialogLayout, overlayParams);
        // 60000 ms is one minute, after which floatViewRunnable removes the overlay.
        floatViewHandler.postDelayed(floatViewRunnable, 60000L);

    }
    //隐私政策
    class yinsiViewOnclickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View arg0) {
            // The title and url extras tell the web-view activity which heading and local asset
            // page to show.
            Intent intent = new Intent(GDTADManagerActivity.this, CommentWebviewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "file:///android_asset/privacyProtocol.html");
            startActivity(intent);
        }
    }
    //反馈
    class feedbackViewOnclickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            final EditText e = new EditText(GDTADManagerActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(GDTADManagerActivity.this);
            builder.setTitle("意见反馈").setView(e)
                    .setNegativeButton("取消", null);
            // The send button only shows a confirmation toast.
            builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    }

    /**
     * Configures muted autoplay with policy value 1 on the interstitial; it must run after iad is
     * created, as setTimerTask does.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        option = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);
        iad.setVideoPlayPolicy(1);
    }

    public void setTimerTask() {
        isIadVideoLoaded = true;
        IADShowCount = 0;
        adHandler = new Handler(Looper.getMainLooper());
        // The listener is this activity, so onADReceive, onVideoCached and onError below receive
        // the interstitial's events.
        iad = new UnifiedInterstitialAD(GDTADManagerActivity.this, "YOUR_INTERSTITIAL_POS_ID", this);
        setVideoOption();
        rewardVideoAD = new RewardVideoAD(GDTADManagerActivity.this, "YOUR_REWARD_VIDEO_POS_ID", GDTADManagerActivity.this);
        // 120 * 1000 = 120000 ms.
        periodTime = 120*1000;
        rewardAdLoaded = false;
        videoCached = false;
        isInterAdLoaded = false;
        // Tries both ads each time; showAD and showRewardAd each check their own ready flag, so
        // only an ad that is actually ready is displayed.
        runnableShowAd = new Runnable() {
            @Override
            public void run() {
                showAD();
                showRewardAd();
            }
        };

        // 每加载两次插屏广告后加载一次奖励视频广告
        runnableLoadAd = new Runnable() {
            @Override
            public void run() {
                // Trace from IADShowCount 0: at 8 s an interstitial loads (count 1, next run in
                // 120 s); at 128 s another interstitial (count 2); at 248 s the reward video
                // loads, the count resets and the next run waits 150 s, so the next interstitial
                // comes at 398 s.
                if(IADShowCount == 2) {
                    RewardAdLoad();
                    IADShowCount = 0;
                    adHandler.postDelayed(runnableLoadAd, periodTime+30*1000);
                }
                else {
                    MyInterAdLoad();
                    IADShowCount++;
                    adHandler.postDelayed(runnableLoadAd, periodTime);
                }
            }
        };

        // First load runs 8 seconds after setup.
        adHandler.postDelayed(runnableLoadAd, 8*1000);
    }
    /**
     * 加载奖励式视频广告
     */
    private void RewardAdLoad() {
        if (rewardVideoAD != null) {
            // Marks the pending video as a reward ad so onVideoCached stores it for runnableShowAd
            // instead of showing the interstitial.
            isIadVideoLoaded = false;
            rewardVideoAD.loadAD();
        }
    }

    private void InterAdLoad() {
        if (iad != null) {
            // Marks the pending video as an interstitial so onVideoCached shows it at once.
            isIadVideoLoaded = true;
            iad.loadAD();
        }
    }

    private void MyInterAdLoad() {
        InterAdLoad();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Removing both runnables after destroying the ad stops any further load or show from
        // running on a destroyed activity.
        if (iad != null) {
            iad.destroy();
        }
        if (  adHandler != null ) {
            if( runnableLoadAd != null ) adHandler.removeCallbacks(runnableLoadAd);
            if( runnableShowAd != null ) adHandler.removeCallbacks(runnableShowAd);
        }
        if (  floatViewHandler != null ) {
            // This cancels the removal timer. If it has not fired, the overlay window is removed
            // here.
            floatViewHandler.removeCallbacks(floatViewRunnable);
            if (parentDialogLayout.getParent() != null) {
                windowManager.removeView(parentDialogLayout);
            }
        }
    }

    private void showAD() {
        // Each loaded interstitial is shown at most once: clearing the flag makes later
        // runnableShowAd posts do nothing until onADReceive sets it again.
        if (isInterAdLoaded && iad != null) {
            iad.show();
            isInterAdLoaded = false;
        }
    }

    private void showAsPopup() {
        // Same as showAD but shows the interstitial as a popup window.
        if (isInterAdLoaded && iad != null) {
            iad.showAsPopupWindow();
            isInterAdLoaded = false;
        }
    }

    private void close() {
        if (iad != null) {
            iad.close();
            isInterAdLoaded = false;
        }
    }

    /**
     * 展示奖励视频类型广告;
     * 奖励视频的每个广告数据仅允许调用showAD()方法一次，如要重复使用，请调用loadAD()重新拉取广告数据。
     */
    private void showRewardAd() {
        // videoCached is cleared even when the ad was already shown or is about to expire, so a
        // stale video is dropped until the next reward load.
        if (videoCached && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown())
            {
                long delta = 1000;
                // Shows only if at least one second remains before expiry: with an expire
                // timestamp of 500000, elapsedRealtime 498500 passes (498500 < 499000) but 499500
                // does not.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) //广告展示检查1秒
                {
                    rewardVideoAD.showAD();                                       // 展示广告
                }
            }
            videoCached = false;
        }
    }

    //点击广告的回调
    @Override
    public void onADClicked() {
    }

    /**
     * 插屏广告加载成功的回调
     */
    @Override
    public void onADReceive() {
        // Video interstitials get the media listener and are shown from onVideoCached, not through
        // runnableShowAd.
        if (iad.getAdPatternType() == 2) {
            // 视频广告，等待视频缓存完成后再展示
            iad.setMediaListener(this);
        }
        else {
            isInterAdLoaded = true;
            // Shows the loaded interstitial five seconds after it arrives.
            adHandler.postDelayed(runnableShowAd, 5*1000);
        }
    }

    /**
     * 插屏广告展示时的回调
     */
    @Override
    public void onADExposure() {

    }

    /**
     * 插屏广告被关闭时的回调
     */
    @Override
    public void onADClosed() {
    }

    /**
     * 插屏广告广告内容被点击
     */
    @Override
    public void onADClick() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    /**
     * 插屏广告素材加载完成回调，视频和图片加载完成回调
     */
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoError(AdError error) {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    private void InitQQStat() {
    }

    /**
     * 广告加载失败时的回调
     */
    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void onADLoad() {
        rewardAdLoaded = true;
    }

    /**
     * 视频素材缓存成功
     */
    @Override
    public void onVideoCached() {
        // An interstitial video is shown at once; a reward video is flagged and shown five seconds
        // later through runnableShowAd.
        if(isIadVideoLoaded) {
            iad.show();
        }
        else {
            videoCached = true;
            adHandler.postDelayed(runnableShowAd, 5 * 1000);
        }
    }

    /**
     * 广告层展示
     */
    @Override
    public void onADShow() {
    }


    /**
     * 广告曝光
     */
    @Override
    public void onADExpose() {
    }

    /**
     * 广告关闭
     */
    @Override
    public void onADClose() {
    }

    /**
     * 用户获取奖励的回调，接入方在此回调方法中执行发放奖励的操作
     */
    @Override
    public void onReward() {
    }

    /**
     * 广告播放完成时的回调接口
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * 视频发生错误时候的回调
     *
     * @param error
     */
    @Override
    public void onError(AdError error) {
        Toast.makeText(
                this,
                String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()), Toast.LENGTH_LONG).show();
        // After the error is shown, a new interstitial load starts; this also sets
        // isIadVideoLoaded back to true.
        InterAdLoad();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The back key returns to SplashActivity; the key event is still passed to the parent
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            returnAdOpen();
        }
        return super.onKeyUp(keyCode, event);
    }
    public void returnAdOpen()
    {
        Intent secondIntent = new Intent(GDTADManagerActivity.this, SplashActivity.class);
        // Extra value 1 tells SplashActivity.runMainActivity not to start the game activity again.
        secondIntent.putExtra(SplashActivity.EXTRA_MESSAGE, 1);
        startActivity(secondIntent);
    }
}
