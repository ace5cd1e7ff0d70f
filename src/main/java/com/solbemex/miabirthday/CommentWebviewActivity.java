/*
 * Shows a full-screen WebView page whose address and heading arrive as the "url" and "title"
 * intent extras. onCreate builds the layout, then reads the extras, then configures the WebView,
 * and that order matters because initWebview reads the title and url that initView stored. Back
 * steps through the page history before closing. onDestroy blanks and destroys the WebView and
 * nulls the field, which also cancels a load that is still waiting.
 */
package com.solbemex.miabirthday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class CommentWebviewActivity extends Activity {

    private WebView webview;
    private LinearLayout parentDialogLayout;
    private String url;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWebLayout();
        setContentView(parentDialogLayout);

        initView();
        initWebview();
    }


    /**
     * 初始化布局
     */
    public void initWebLayout() {
        // Built in code with no XML: a white vertical container fills the screen and holds one
        // WebView that fills it too.
        parentDialogLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parentDialogLayout.setLayoutParams(layoutParams);
        parentDialogLayout.setOrientation(LinearLayout.VERTICAL);
        parentDialogLayout.setBackgroundColor(Color.WHITE);

        webview = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(params);
        parentDialogLayout.addView(webview);
    }

    /**
     * 初始化界面
     */
    private void initView() {

        title = getIntent().getStringExtra("title");

        try {
            // A missing title extra leaves title null, so contains throws and the catch only logs
            // it; brackets are stripped, e.g. "《隐私政策》" from the consent dialog becomes "隐私政策".
            if (title.contains("《")) {
                title = title.replace("《", "").replace("》", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        url = getIntent().getStringExtra("url");
    }


    /**
     * 初始化webview
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.supportMultipleWindows();
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);

        // 支持同时加载Https与Http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setDomStorageEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(false);

        try {
            // The three keywords pick 200 percent text; other titles get 100, and a null title
            // lands in the catch with 100 as well. Both link titles sent by the consent dialog
            // match no keyword, so they show at 100.
            if (title.contains("服务协议") || title.contains("同意书") || title.contains("样本保存")) {
                webSettings.setTextZoom(200);
            } else {
                webSettings.setTextZoom(100);
            }
        } catch (Exception e) {
            webSettings.setTextZoom(100);
        }

        // The page loads 200 ms after setup, after the WebViewClient below is attached, unless
        // the screen was closed in between.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webview != null) {
                    webview.loadUrl(url);
                }
            }
        }, 200);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This one fixed address closes the screen instead of loading. "tel:" links return
                // true, so the WebView drops them and nothing dials. Every other URL returns false
                // and the WebView loads it itself.
                if (TextUtils.equals("http://www.sample-site.example/", url)) {
                    finish();
                    return false;
                } else if (url.startsWith("tel:")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The page is swapped for empty HTML and the history cleared, then the view is
            // detached from its parent before destroy(). The null field is what the delayed load
            // in initWebview checks.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();

            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }
}
