/*
 * Shows a full-screen splash ad loaded through the ad SDK's TTAdNative, using the slot id supplied
 * by the launching intent. onCreate reads the "splashKey" and "is_express" extras. For template
 * (express) ads it sizes the requested ad view in dp from the screen width and the real screen
 * height, minus the status bar when a chain of device probes reports a notch. The load result goes
 * to a SplashListener built with this activity. onStop sets stopped, and the following onResume
 * finishes the activity, so the splash is not shown again after the user leaves it.
 */
package com.yb.polylibrary.polyactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import poly.sdk.core.SdkInitFlags;
import ad.splash.SplashListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.yb.polylibrary.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SplashActivity extends Activity {
    /**
     * Stays null unless the intent carries a non-empty "splashKey" value; it is passed as the code
     * id to whichever AdSlot builder runs below.
     */
    public String codeId;
    public boolean isExpress = false; //是否请求模板广告
    public TTAdNative adNative;
    public FrameLayout splashContainer;
    /**
     * Written only by onStop and read by onResume, so any return to this activity after it has
     * stopped closes it instead of resuming the splash.
     */
    public boolean stopped = false;

    /**
     * Toasts are shown on the UI thread, so the status text is posted through runOnUiThread and
     * callers on any thread may use this method.
     */
    public final void notifyAdStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, status, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        adNative = SdkInitFlags.getInstance().createAdNative(this);
        Intent intent = getIntent();
        // A missing extra both finishes the activity and throws, so no ad is requested without a
        // slot key from the intent.
        if(getIntent() == null || !getIntent().hasExtra("splashKey")) {
            finish();
            throw new RuntimeException("SplashActivity需要使用startActivityForResult方法启动!");
        }
        String stringCodeId = intent.getStringExtra("splashKey");

        if(!TextUtils.isEmpty(stringCodeId)) {
            codeId = stringCodeId;
        }

        // Defaults to false, which picks the plain AdSlot below that sets only the image size.
        isExpress = intent.getBooleanExtra("is_express", false);

        AdSlot adSlot;
        if (isExpress) {//模板广告
            //个性化模板广告需要传入期望广告view的宽、高，单位dp
            float deviceDensity = getResources().getDisplayMetrics().density;
            // Width in dp is pixels divided by density, with a density of 0 or less treated as 1
            // to avoid dividing by zero. For example, 1080 px at density 3.0 gives 360, plus 0.5
            // is 360.5.
            float deviceWidth = getResources().getDisplayMetrics().widthPixels / (deviceDensity <= 0 ? 1: deviceDensity) + 0.5F;
            float deviceHeight = 0;

            // SDK 12 to 18 hide the navigation and status bars. SDK 19 and above use immersive
            // fullscreen with translucent navigation, so the ad can fill the real screen.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                try {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                try {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics exists from SDK 17 and reports the full display size without
            // subtracting system decorations. Older versions fall back to getMetrics, whose height
            // can be smaller.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(displayMetrics);
            } else {
                display.getMetrics(displayMetrics);
            }

            boolean hasNotch = false;
            int realDisplayHeight = displayMetrics.heightPixels;
            boolean isMiuiNotch = false;
            try {
                // Finding this vendor class only marks the device as one whose notch property is
                // worth reading. If the class is absent, the exception is ignored and the flag
                // stays false.
                Class<?> class_miui_build = Class.forName("miui.os.Build");
                if (class_miui_build != null) {
                    isMiuiNotch = true;
                }
            } catch (Exception ex) {
            }
            int miuiNotchResult = 0;
            int huaweiNotchResult = 0;
            if (isMiuiNotch) {
                try {
                    ClassLoader classLoader = getClassLoader();
                    final String SYSTEM_PROPERTIES = "android.os.SystemProperties";
                    Class<?> SystemProperties = classLoader.loadClass(SYSTEM_PROPERTIES);
                    Method getInt = SystemProperties.getMethod("getInt", String.class,
                            int.class);
                    miuiNotchResult = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // The probes run in turn and stop at the first that reports a notch: a system property
            // read by reflection, a vendor utility class, a package-manager system feature,
            // another vendor feature class, and on Android P and above the display-cutout method.
            // Lookups that fail leave the result at no notch.
            if (miuiNotchResult == 1) {
                hasNotch = true;
            } else {
                // try hw notch screen
                try {
                    ClassLoader cl = getClassLoader();
                    final String HW_NOTCH_SIZE_UTIL = "com.huawei.android.util.HwNotchSizeUtil";
                    Class hwNotchSizeClass = cl.loadClass(HW_NOTCH_SIZE_UTIL);
                    Method get = hwNotchSizeClass.getMethod("hasNotchInScreen");
                    huaweiNotchResult = (boolean) get.invoke(hwNotchSizeClass) ? 1 : 0;
                } catch (Throwable e) {

                }
                if (huaweiNotchResult == 1) {
                    hasNotch = true;
                } else {
                    // try oppo notch screen
                    if (getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                        hasNotch = true;
                    } else {
                        // try vivo notch screen
                        boolean isNotch = false;
                        try {
                            ClassLoader classLoader = getClassLoader();
                            final String FtFeature = "android.util.FtFeature";
                            Class<?> ftFeatureClass = classLoader.loadClass(FtFeature);
                            Method method = ftFeatureClass.getMethod("isFeatureSupport", int.class);
                            isNotch = (boolean) method.invoke(ftFeatureClass, 0x20);
                        } catch (Throwable e) {

                        }
                        if (isNotch) {
                            hasNotch = true;
                        } else {
                            // try google sdk >= android p's notch screen interface
                            boolean isFullscreenNotch = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                try {
                                    Class windowInsetsClass = Class.forName("android.view.WindowInsets");
                                    Method windowInsetsGetDisplayCutout = windowInsetsClass.getMethod("getDisplayCutout");
                                    Object returnValue = windowInsetsGetDisplayCutout.invoke(windowInsetsClass);
                                    if (returnValue != null) {
                                        isFullscreenNotch = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isFullscreenNotch) {
                                hasNotch = true;
                            }
                        }
                    }
                }
            }

            int realHeight = 0;
            // With a notch, the status bar height is taken off the real height. It comes from the
            // platform's status_bar_height dimension, or is 0 when that is not found. For example,
            // 2340 px minus an 80 px bar leaves 2260 px, which pxToDp converts to dp.
            if (hasNotch) {
                int statusBarResId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight;
                if (statusBarResId > 0) {
                    statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(statusBarResId);
                } else {
                    statusBarHeight = 0;
                }
                realDisplayHeight = realDisplayHeight - statusBarHeight;
            }
            realHeight = SdkInitFlags.pxToDp(this, realDisplayHeight);

            deviceHeight = realHeight;//请计算好实际广告显示高度，开屏为全屏

            // Express slots carry both the fixed 1080 by 1920 image size and the computed dp width
            // and height; the plain slot below omits the express size.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(deviceWidth, deviceHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // The listener is built with this activity, and 3000 is passed to the SDK as the load
        // timeout argument.
        adNative.loadSplashAd(adSlot, new SplashListener(this), 3000);

    }

    @Override
    public void onResume() {
        // Leaving the splash and coming back closes it instead of showing the ad again. The
        // container is emptied first, as clearAndFinish also does, and super.onResume still runs
        // afterwards.
        if(stopped) { //离开页面后再回来时直接关闭
            splashContainer.removeAllViews();
            finish();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Static helper for code outside this activity; it relies on splashContainer, which is only
     * assigned in onCreate.
     */
    public static void clearAndFinish(SplashActivity act) {
        act.splashContainer.removeAllViews();
        act.finish();
    }
}
