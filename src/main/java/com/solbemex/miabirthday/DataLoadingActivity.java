/*
 * Shows a spinning loading image with a message while a background thread imports bundled data,
 * then moves on to GDTADManagerActivity. The worker first copies int and string entries from the
 * asset myUserData.xml into a SharedPreferences file, then copies the asset main.obb into the
 * app's OBB directory under a versioned name. Only after both return does it post runMainActivity
 * to the UI thread. The spinner lives in a separate window added through WindowManager, which
 * runMainActivity removes before finishing. Caught errors are shown as Toasts, and the flow still
 * moves on.
 */
package com.solbemex.miabirthday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataLoadingActivity extends Activity {
    /**
     * Set in InitImageLayout and used by runMainActivity to remove the overlay window.
     */
    private WindowManager windowManager = null;
    private RelativeLayout  relative;
    private LinearLayout parentDialogLayout;
    private TextView mTvLoading;
    ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitImageLayout();

        // 启动异步任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                CopyMyAppData();
                copyFassetsToSd();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runMainActivity();
                    }
                });
            }
        }).start();
    }

    private void runMainActivity() {
        // The parent is set only once windowManager.addView has attached the overlay, so if
        // InitImageLayout failed before that, removal is skipped instead of throwing.
        if (parentDialogLayout != null && parentDialogLayout.getParent() != null) {
            windowManager.removeView(parentDialogLayout);
        }
        startActivity(new Intent(this, GDTADManagerActivity.class));
        DataLoadingActivity.this.finish();
    }
    //onCreate里边放在super.onCreate(savedInstanceState);后面
    void InitImageLayout() {
        try {
            // The activity's own content is just an empty transparent RelativeLayout; the visible
            // spinner and text are in the separate window added below.
            relative  = new RelativeLayout(this);  //建一个根布局
            relative.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            setContentView(relative, contentParams);  //set到Activity窗口

            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            parentDialogLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parentDialogLayout.setLayoutParams(layoutParams);
            parentDialogLayout.setOrientation(LinearLayout.VERTICAL);

            loadingImage = new ImageView(this);
            InputStream inputStream = getAssets().open("loadingCircle.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            loadingImage.setImageBitmap(bitmap);
            //添加动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            loadingImage.startAnimation(rotateAnimation);

            parentDialogLayout.addView(loadingImage);

            // ========= 首次启动需要加载资源~~~...==========
            mTvLoading = new TextView(this);
            mTvLoading.setText("首次启动需要加载资源，请稍后。");
            mTvLoading.setTextColor(Color.WHITE);
            mTvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            mTvLoading.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            parentDialogLayout.addView(mTvLoading);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION; //普通应用窗口
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS //允许窗口超出屏幕
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //窗口外部的点击事件传给后面的窗口
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //窗口不获取按键焦点
            // A centred window sized to its content; FLAG_NOT_FOCUSABLE leaves key events to the
            // activity window, so onKeyDown below still receives Back.
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            params.format = PixelFormat.TRANSLUCENT; //透明

            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // This view is added straight to the WindowManager; runMainActivity removes it.
            windowManager.addView(parentDialogLayout, params);

        } catch (Exception ex) {

            // A failure here, such as a missing loadingCircle.png asset, only shows a Toast; the
            // worker thread still starts, and the overlay may simply not be there.
            Toast.makeText(DataLoadingActivity.this, "DataLoadingActivity.InitImageLayout() Exception:" + ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 确定指定assert文件是否存在
     */
    public boolean isFileExists(String filename) {
        String[] files = null;
        AssetManager assetManager = getAssets();
        try {
            // Only the top level of the assets folder is listed, so a name with a folder path
            // never matches. The argument is trimmed but the listed names are not, and a listing
            // failure counts as not found.
            files = assetManager.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(filename.trim()))
                    return true;
            }
        } catch (IOException ex) {

        }
        return false;
    }

    /**
     * 获取当前本地apk的版本
     */
    public static int getLocalVersion(Context mContext) {
        // Returns the versionCode, or 0 if the package lookup fails, which would make the OBB name
        // main.0.<package>.obb.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    protected void CopyMyAppData() {
        try {

            //判断是否存在文件
            if (!isFileExists("myUserData.xml")) {
                return;
            }

            //构造保存类
            String fileName = getPackageName() + ".v2.playerprefs";
            SharedPreferences.Editor editor = this.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();

            //构造读取Assets目录下文件的类
            AssetManager am = getAssets();

            //指得目标会是xml文件，所以直接就操作对应的Dom节点
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document;
            // The asset stream is closed as soon as it is parsed, also when the parse fails.
            try (InputStream in = am.open("myUserData.xml")) {
                document = builder.parse(in);
            }
            Element root = document.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, not only its direct
            // children.
            NodeList intItems = root.getElementsByTagName("int");

            //解析xml中的存档
            for (int i = 0; i < intItems.getLength(); i++) {
                Element element = (Element) intItems.item(i);
                String name = element.getAttribute("name");
                // A value that is not a valid integer throws NumberFormatException, which ends the
                // import and shows the error. Entries already committed stay saved, because each
                // put is committed on its own.
                int value = Integer.parseInt(element.getAttribute("value"));
                editor.putInt(name, value);
                editor.commit();
            }

            //解析xml中的存档
            NodeList stringItems = root.getElementsByTagName("string");
            for (int i = 0; i < stringItems.getLength(); i++) {
                Element element = (Element) stringItems.item(i);
                String name = element.getAttribute("name");
                // String entries take the element's text content, not a value attribute; when a
                // name repeats, the later element overwrites the earlier one.
                String value = element.getTextContent();
                editor.putString(name, value);
                editor.commit();
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Called from the worker thread; a Toast needs a Looper, so it is shown on the UI thread.
     */
    private void showError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DataLoadingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void copyFassetsToSd() {

        //判断是否存在文件
        if (!isFileExists("main.obb")) {
            return;
        }

        //获取当前版本号
        int version =  getLocalVersion(DataLoadingActivity.this);
        // Follows the standard OBB naming main.<versionCode>.<package>.obb, e.g.
        // main.3.com.solbemex.miabirthday.obb.
        String obbName =  "main." + version + "." + getPackageName() + ".obb";

        File dirFile = getObbDir();

        File file = new File(dirFile.getPath() + "/" + obbName);
        // An existing file for this version is kept as is, so the copy happens once per
        // versionCode. The copy is written under a .part name and renamed when complete, so a
        // partly written file never counts.
        if (file.exists()) {
            return;
        } else {
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }

        // A .part file left by an earlier failed copy is truncated here and written again from the
        // start.
        File partFile = new File(file.getPath() + ".part");
        // Both streams are closed on every path, errors included.
        try (InputStream inStream = getAssets().open("main.obb");
             FileOutputStream fileOutputStream = new FileOutputStream(partFile)) {

            // Copies in 1024-byte chunks until read returns -1, writing only the cbBytes actually
            // read each time.
            byte[] inBytes = new byte[1024];
            int cbBytes;

            while ((cbBytes = inStream.read(inBytes)) != -1) {
                fileOutputStream.write(inBytes, 0, cbBytes);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inStream.close();
            partFile.renameTo(file);
        } catch (IOException e) {
            // On an I/O error the partial file keeps its .part name, and the error is shown as an
            // import error is.
            showError(e);
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 加载期间屏蔽返回键和Home键
        switch (keyCode) {
            // Returning true consumes Back and Home, so these keys do nothing during loading; all
            // other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
