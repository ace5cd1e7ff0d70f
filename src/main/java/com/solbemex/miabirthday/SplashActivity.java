/*
 * Gates app start on privacy consent, then shows a splash ad before starting the game. onCreate
 * calls ShowUserProto, which shows the consent dialog when no first-run time is stored and
 * otherwise calls GetGDTAd. GetGDTAd stores or reads the first-run time and calls RealGetGDTAd,
 * which builds a full-screen container and fetches the splash ad into it. onADDismissed (via next)
 * and onNoAD both end in runMainActivity and finish. canJump, set by onResume and cleared by
 * onPause, keeps the jump from happening while the activity is in the background, such as when an
 * ad click opens another screen.
 */
package com.solbemex.miabirthday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {
    //应用APPID
    public static final String MEDIA_ID = "YOUR_GDT_MEDIA_ID";
    //首次运行时间，为0表示用户尚未同意隐私协议
    private long first_run;
    //Banner条广告ID，横幅式广告
    public static final String BANNER_AD_ID = "YOUR_BANNER_AD_ID";
    //开屏广告ID
    public static final String OPEN_AD_ID = "YOUR_SPLASH_POS_ID";
    //插屏广告
    public static final String INTER_AD_ID = "YOUR_INTER_AD_ID";
    public static final String UNIFIED_INTERSTITIAL_ID_LARGE_SMALL = "YOUR_INTERSTITIAL_LARGE_SMALL_POS_ID";
    public static final String UNIFIED_INTERSTITIAL_ID_ONLY_SMALL = "YOUR_INTERSTITIAL_ONLY_SMALL_POS_ID";
    //奖励视频广告ID
    public static final String RewardVideoADPosIDSupportH = "YOUR_REWARD_VIDEO_SUPPORT_H_POS_ID";
    public static final String RewardVideoADPosIDUnsupportH = "YOUR_REWARD_VIDEO_UNSUPPORT_H_POS_ID";
    public static final String IEGRewardVideoADPosID = "YOUR_IEG_REWARD_VIDEO_POS_ID";
    public static final String UNIFIED_BANNER_POS_ID = "YOUR_UNIFIED_BANNER_POS_ID";

    /**
     * Set by onResume and cleared by onPause; next only jumps when it is already true.
     */
    public boolean canJump = false;
    private ViewGroup container;
    private SplashAD splashAD;
    private RelativeLayout relative;
    /**
     * Shortest time in milliseconds the splash stays up when no ad is returned.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Wall-clock time when the splash fetch began; onNoAD measures elapsed time from it.
     */
    private long fetchSplashADTime = 0;
    /**
     * Static so bIsShowAd can read it; holds the stored first-run time once GetGDTAd has run.
     */
    public static long firstTimeRun;
    private Handler handler = new Handler(Looper.getMainLooper());
    public static final long timeOutCount = 0*60*60*1000L; //0表示不会取消广告


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before ShowUserProto reads the stored value, so first_run is 0 whenever no consent
        // time has been saved.
        first_run = 0L;
        //弹出合法的提示框来显示用户的隐私条款
        ShowUserProto();
    }

    public void ShowUserProto() {
        firstTimeRun = System.currentTimeMillis();
        SharedPreferences mPref = getSharedPreferences("FirstRunTime", MODE_PRIVATE);
        // A stored value of 0, or no entry at all, means consent has not yet been given, so the
        // dialog is shown.
        first_run = mPref.getLong("First", 0L);
        if (first_run == 0)
        {
            //弹出同意需要用户同意隐私协议
            CustomServerDialog customServerDialog = new CustomServerDialog(this, this);
            customServerDialog.showDialog();
        }
        else {
            GetGDTAd();
        }
    }

    public void GetGDTAd()
    {
        firstTimeRun = System.currentTimeMillis();
        SharedPreferences mPref = getSharedPreferences("FirstRunTime", MODE_PRIVATE);
        //获取保存在First中的值
        long time = mPref.getLong("First", 0L);
        //如果是第一次运行
        if (time == 0L) {
            //将当前时间以键值对形式保存在SharedPreferences文件中
            mPref.edit().putLong("First", firstTimeRun).commit();
        } else {
            // Keeps the original first-run time across launches rather than the time of this
            // launch.
            firstTimeRun = time;
        }

        RealGetGDTAd();
    }

    public void RunAndExit() {
        runMainActivity();
        finish();
    }

    public void RealGetGDTAd() {
        // When no ad is to be shown, the game is started and the splash is closed without building
        // any layout.
        if( !bIsShowAd() )
        {
            // 不显示广告，直接进入主程序
            RunAndExit();
            return;
        }

        //启动就加载的开屏
        relative = new RelativeLayout(this);
        relative.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(relative, contentParams);
        container = new FrameLayout(this);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        relative.addView(container, containerLp);

        // Runtime permissions exist only from Android 6.0 (API 23), so older devices fetch the ad
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();//权限,先判断是否具有权限再决定是否执行拉取广告和展示的逻辑。
        } else {
            //按照正常逻辑运行
            fetchSplashAD(this, container, MEDIA_ID, getPosId(), this, 0);
        }
    }


   //判断是否显示广告，false就不显示
    public static boolean bIsShowAd()
    {
        // With timeOutCount 0, any elapsed time of 0 ms or more returns true, so an ad is shown
        // from the first launch on.
        if( System.currentTimeMillis() - SplashActivity.firstTimeRun >= timeOutCount )
            return true;
        else
            return false;
    }

    //判断assets中有没有指定文件
    public boolean isFileExists(String name) {
        try {

            // Lists only the top level of assets; the name is trimmed and must match exactly.
            String[] list = getAssets().list("");
            for (int i = 0; i < list.length; ++i) {
                if (list[i].equals(name.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    private void runMainActivity()
    {
        // 判断是不是由其他页面发出的返回指令,是的话就不再运行主程序
        Intent intent = getIntent();
        int reIntMessage = intent.getIntExtra(
                SplashActivity.EXTRA_MESSAGE,
                0);
        // 0 is the default when the extra is missing, meaning a normal launch; 1 comes from the
        // game activity's back key, and then the splash just closes.
        if( reIntMessage == 0 ) {
            // first_run is the value read before consent, so it is 0 only on the launch when
            // consent is first given; then the data-loading activity runs if either asset exists.
            if((first_run == 0L) && (isFileExists("myUserData.xml") || isFileExists("main.obb"))) //第一次运行并且有这些文件之一
                startActivity(new Intent(this, DataLoadingActivity.class));
            else
                startActivity(new Intent(this, GDTADManagerActivity.class));
        }
    }

    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        // A pos_id extra in the launch intent overrides the default splash ID; null or empty falls
        // back to OPEN_AD_ID.
        return TextUtils.isEmpty(posId) ? OPEN_AD_ID : posId;
    }

    public static final String EXTRA_MESSAGE = "APP_DESTROY_MESSAGE";

    private void checkAndRequestPermission() {
        // Permissions still missing are collected here; when none are, the ad is fetched without a
        // request.
        List<String> lackedPermission = new ArrayList<>();
        //如果需要的权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            //按照正常逻辑运行
            fetchSplashAD(this, container, MEDIA_ID, getPosId(), this, 0);
        } else {
            //否则需要请求这些没有的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            //请求权限
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Any single denied result fails the check; an empty array passes.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 matches the request code used in checkAndRequestPermission.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            //按照正常逻辑运行
            fetchSplashAD(this, container, MEDIA_ID, getPosId(), this, 0);
        } else {
            //如果没有获取相应权限则要求开启权限，该情况属于基础权限被禁用，无法进入
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Without the permissions the app opens its system settings page and closes the
            // splash.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void fetchSplashAD(final Activity activity, final ViewGroup container, final String appId, final String posId, final SplashADListener listener, final int timeout) {
        // Records the start time before the fetch so onNoAD can compute how long the fetch took.
        fetchSplashADTime = System.currentTimeMillis();

        splashAD = new SplashAD(activity, posId, listener);
        splashAD.fetchAndShowIn(container);
    }


    /*************开屏广告接口实现Begin*****************/
    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADDismissed() {
        // onADDismissed is one of the two callers of next; the other is onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime; //从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills; //为了防止加载广告失败后立即跳入app形成闪烁的情况，因此设置了一个阈值（minSplashTimeWhenNoAD），不足则继续sleep一定时间
        // If the fetch failed after 500 ms, the jump waits 1500 ms more; if it failed after 3000
        // ms, it runs at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runMainActivity();
                SplashActivity.this.finish();
            }
        }, shouldDelayMills);
    }
    /*************开屏广告接口实现End*****************/


    /****************唯一回调接口Begin************/
    private void next() {
        // The jump needs canJump already true. If the ad is dismissed while paused, this call only
        // sets the flag and onResume performs the jump; if it is dismissed while resumed, it jumps
        // here.
        if (canJump) {
            runMainActivity();
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a dismissal that set canJump while the activity was paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jump posted by onNoAD so it cannot start the game after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    /****************唯一回调接口End********************/


    /**
     * 防止用户返回键退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed here, so the splash cannot be left by them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
