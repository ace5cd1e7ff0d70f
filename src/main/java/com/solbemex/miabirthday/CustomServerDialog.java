/*
 * Builds in code a modal consent dialog for SplashActivity, three quarters of the screen wide,
 * with a heading, an explanation, two blue links and agree and cancel buttons. The constructor
 * lays out the views, drops the title bar and consumes every key, so the two buttons are the only
 * way out. Agree calls the parent's GetGDTAd and dismisses; cancel dismisses and finishes the
 * parent. The links open CommentWebviewActivity on a bundled HTML asset, passing the link's own
 * text as the title. Callers create the dialog and then call showDialog.
 */
package com.solbemex.miabirthday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomServerDialog {

    private Context mContext;
    private Dialog mCustomDialog;
    /**
     * The activity the agree and cancel buttons act on; it is typed as SplashActivity because
     * agree calls its GetGDTAd.
     */
    private SplashActivity mParentActivity;
    private LinearLayout parentDialogLayout;
    private LinearLayout secondDialogLayout;
    private TextView mTvWenxXin;
    private TextView mContentService;
    private TextView mdianjiButton;
    private TextView  mTvfuWu;
    private TextView  mYinsi;
    private TextView  mAgreeView;
    private TextView  mCancelView;
    private LinearLayout ThirdDialogLayout;

    public CustomServerDialog(Context context, SplashActivity parentActivity) {

        this.mParentActivity = parentActivity;
        this.mContext = context;
        this.mCustomDialog = new Dialog(mContext);

        // Must run before setContentView below, which needs parentDialogLayout to exist.
        initMyLayout();

        // requestWindowFeature has to come before setContentView to take effect, so the dialog
        // shows with no title bar.
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.setContentView(parentDialogLayout);
        // 获取当前Activity所在的窗体
        Window dialogWindow = mCustomDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置自定义View的宽度
        WindowManager windowSetting = dialogWindow.getWindowManager();
        Display dpy = windowSetting.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        // Width is 75 percent of the display width, cut to an int: a 1080-pixel-wide screen gives
        // 810.
        dialogParams.width = (int) (dpy.getWidth() * 0.75);
        dialogWindow.setAttributes(dialogParams);

        // Together with the key listener below, which returns true and so consumes every key
        // including Back, this leaves the buttons as the only way to close the dialog.
        mCustomDialog.setCanceledOnTouchOutside(false);
        // 屏蔽所有按键（包括返回键）
        mCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public void initMyLayout() {

        parentDialogLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentDialogLayout.setLayoutParams(layoutParams);
        parentDialogLayout.setOrientation(LinearLayout.VERTICAL);
        parentDialogLayout.setBackgroundColor(Color.WHITE);

        // ========= 温馨提示==========
        mTvWenxXin = new TextView(mContext);
        mTvWenxXin.setLayoutParams(layoutParams);
        mTvWenxXin.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvWenxXin.setText("温馨提示");
        mTvWenxXin.setTextColor(Color.BLACK);
        mTvWenxXin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mTvWenxXin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        parentDialogLayout.addView(mTvWenxXin);

        // ============内容========
        secondDialogLayout = new LinearLayout(mContext);
        // This changes the same LayoutParams object the heading already uses, so the heading also
        // gets the 20-pixel top margin, not only secondDialogLayout.
        layoutParams.setMargins(0, 20, 0, 0);
        secondDialogLayout.setLayoutParams(layoutParams);
        secondDialogLayout.setOrientation(LinearLayout.VERTICAL);
        parentDialogLayout.addView(secondDialogLayout);

        mContentService = new TextView(mContext);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins here and below are in pixels; each text line and link gets the same 42-pixel
        // left inset so they line up.
        contentParams.setMargins(42, 0, 0, 0);
        mContentService.setLayoutParams(contentParams);

        mContentService.setText("为了给用户提供更好的服务保障及更优质的服务，我们将相应的保护条款进行了更新与完善。您必须阅读与接受新的条款与条件，才能继续进行。");
        mContentService.setTextColor(Color.BLACK);
        mContentService.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secondDialogLayout.addView(mContentService);

        //====== 点击同意即表示您已阅读并同意 =============
        mdianjiButton = new TextView(mContext);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.setMargins(42, 0, 0, 0);
        mdianjiButton.setLayoutParams(hintParams);
        mdianjiButton.setText("点击同意即表示您已阅读并同意");
        mdianjiButton.setTextColor(Color.BLACK);
        mdianjiButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secondDialogLayout.addView(mdianjiButton);

        // A LinearLayout is horizontal by default, so the two links sit side by side in this row.
        ThirdDialogLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linksParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ThirdDialogLayout.setLayoutParams(linksParams);

        mTvfuWu = new TextView(mContext);
        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementParams.setMargins(42, 0, 0, 0);
        mTvfuWu.setLayoutParams(agreementParams);
        mTvfuWu.setText("《用户协议》");
        mTvfuWu.setTextColor(Color.BLUE);
        mTvfuWu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The shown text, brackets included, becomes the page title, which CommentWebviewActivity
        // then strips of its brackets.
        mTvfuWu.setOnClickListener(new fuWuViewOnclickListener());
        ThirdDialogLayout.addView(mTvfuWu);

        mYinsi = new TextView(mContext);
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyParams.setMargins(42, 0, 0, 0);
        mYinsi.setLayoutParams(privacyParams);
        mYinsi.setText("《隐私政策》");
        mYinsi.setTextColor(Color.BLUE);
        mYinsi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mYinsi.setOnClickListener(new yinsiViewOnclickListener());
        ThirdDialogLayout.addView(mYinsi);

        secondDialogLayout.addView(ThirdDialogLayout);

        //同意
        mAgreeView = new TextView(mContext);
        LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pixel margins of 40 on the sides and bottom and 48 on top set the agree bar apart; its
        // 20-pixel vertical padding gives it its height.
        agreeParams.setMargins(40, 48, 40, 40);
        mAgreeView.setLayoutParams(agreeParams);
        mAgreeView.setBackgroundColor(Color.BLUE);
        mAgreeView.setText("同意");
        mAgreeView.setTextColor(Color.WHITE);
        mAgreeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mAgreeView.setGravity(Gravity.CENTER_HORIZONTAL);
        mAgreeView.setPadding(0, 20, 0, 20);
        mAgreeView.setOnClickListener(new AgreeViewOnclickListener());
        parentDialogLayout.addView(mAgreeView);

        //取消
        mCancelView = new TextView(mContext);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCancelView.setLayoutParams(cancelParams);
        mCancelView.setText("取消");
        mCancelView.setTextColor(Color.BLUE);
        mCancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCancelView.setGravity(Gravity.CENTER);
        mCancelView.setPadding(0, 0, 0, 50);
        mCancelView.setOnClickListener(new CancelViewOnclickListener());
        parentDialogLayout.addView(mCancelView);
    }

    /**
     * Only shows the dialog and returns it; all layout and window settings were applied in the
     * constructor.
     */
    public Dialog showDialog() {
        mCustomDialog.show();
        return mCustomDialog;
    }

    class CancelViewOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, so its window closes before the activity that hosts
            // it goes away.
            mCustomDialog.dismiss();
            mParentActivity.finish();
        }
    }

    class AgreeViewOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Nothing about the choice is saved here; the parent's GetGDTAd runs first and the
            // dialog is dismissed afterwards.
            mParentActivity.GetGDTAd();
            mCustomDialog.dismiss();
        }
    }

    class yinsiViewOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
           Intent intent = new Intent(mContext, CommentWebviewActivity.class);
            intent.putExtra("title", mYinsi.getText().toString());
            intent.putExtra("url", "file:///android_asset/privacyProtocol.html");
            mContext.startActivity(intent);
        }
    }

    class fuWuViewOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
             // Same as the privacy link but for negotiate.html; neither link dismisses this
             // dialog, so it is still showing when the user comes back.
             Intent intent = new Intent(mContext, CommentWebviewActivity.class);
            intent.putExtra("title", mTvfuWu.getText().toString());
            intent.putExtra("url", "file:///android_asset/negotiate.html");
            mContext.startActivity(intent);
        }
    }

}
