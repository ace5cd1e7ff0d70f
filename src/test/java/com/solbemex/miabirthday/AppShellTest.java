package com.solbemex.miabirthday;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppState.await;
import static support.AppState.count;
import static support.AppState.idle;
import static support.AppState.text;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Log messages counted under the GDT tag when the game loads and then shows an interstitial.
     */
    private static final String GAME_LOAD_INTER = "load interstitial YOUR_INTERSTITIAL_POS_ID";
    private static final String SHOWN_INTER = "show interstitial YOUR_INTERSTITIAL_POS_ID loaded=true";

    private Application app;

    @Before
    public void setUp() {
        support.AppState.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private void consentGiven() {
        // A non-zero First time in FirstRunTime marks consent as given, so the splash shows no
        // dialog.
        app.getSharedPreferences("FirstRunTime", 0).edit().putLong("First", 12345L).commit();
    }

    /**
     * Moves the main looper to an absolute uptime, so every checkpoint below is measured from one
     * start.
     */
    private static void at(long uptime) {
        idle(uptime - SystemClock.uptimeMillis());
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started. Each call takes one intent off the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void applicationStartsTheGameApplicationThenGdt() {
        assertTrue(app instanceof MyAdsApplication);
        // Positions of the two log lines. Both must be found, and the game's must come first.
        int game = -1, gdt = -1, i = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals("MainApplication onCreate")) game = i;
            if (item.msg.equals("initWith appId=YOUR_GDT_APP_ID")) gdt = i;
            i++;
        }
        assertTrue(game >= 0 && gdt > game);
    }

    @Test
    public void consentDialogIgnoresKeysAndCancelClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back down and up both reach the dialog, yet it stays up: consent cannot be dismissed
        // without a choice.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // Cancel ends the splash and starts nothing else.
        text(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void policyLinksOpenTheirPagesInTheViewer() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), "《隐私政策》").performClick();
        assertEquals("file:///android_asset/privacyProtocol.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        text(dialog.getWindow().getDecorView(), "《用户协议》").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("《用户协议》", intent.getStringExtra("title"));
        CommentWebviewActivity page = Robolectric.buildActivity(CommentWebviewActivity.class, intent).setup().get();
        WebView web = webViewOf(page);
        // The user-agreement title keeps 100 percent zoom. Only the service-agreement title gets
        // 200.
        assertEquals(100, web.getSettings().getTextZoom());
        // The page loads only after a delay, so the looper runs 200 ms before the check.
        idle(200);
        assertEquals("file:///android_asset/negotiate.html", shadowOf(web).getLastLoadedUrl());

        // tel: links are handled by the viewer instead of being loaded in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        // With history to go back to, back goes back once in the page. With none left, back closes
        // the viewer.
        shadowOf(web).pushEntryToHistory("file:///android_asset/negotiate.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/privacyProtocol.html");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void viewerEnlargesAgreementTextAndClosesOnTheClosingAddress() {
        Intent intent = new Intent(app, CommentWebviewActivity.class)
                .putExtra("title", "《服务协议》").putExtra("url", "file:///android_asset/negotiate.html");
        CommentWebviewActivity page = Robolectric.buildActivity(CommentWebviewActivity.class, intent).setup().get();
        WebView web = webViewOf(page);
        assertEquals(200, web.getSettings().getTextZoom());
        // Navigating to this address finishes the viewer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.sample-site.example/");
        assertTrue(page.isFinishing());
        // A viewer destroyed before its delayed 200 ms load must not fail when that work runs.
        Robolectric.buildActivity(CommentWebviewActivity.class, intent).setup().destroy();
        idle(200);

        // Without a title extra the zoom stays at 100.
        CommentWebviewActivity untitled = Robolectric.buildActivity(CommentWebviewActivity.class).setup().get();
        assertEquals(100, webViewOf(untitled).getSettings().getTextZoom());
    }

    private static WebView webViewOf(CommentWebviewActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the content view, so a layout
        // change breaks this lookup.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void agreeingShowsTheSplashAdThenImportsTheBundledData() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), "同意").performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Agreeing stores a non-zero first-run time and puts one splash ad view in the container.
        assertTrue(app.getSharedPreferences("FirstRunTime", 0).getLong("First", 0L) != 0L);
        ViewGroup relative = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewGroup) relative.getChildAt(0)).getChildCount());
        // The splash ad lasts 3000 ms: nothing has started at 2900 ms, and the data loader starts
        // at 3000 ms.
        idle(2900);
        assertNull(nextStarted());
        idle(100);
        assertEquals(DataLoadingActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());

        // OBB names follow main.<version code>.<package>.obb, with version code 1 here.
        File obb = new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");
        final DataLoadingActivity loading = Robolectric.buildActivity(DataLoadingActivity.class).setup().get();
        assertTrue(text(loading.loadingImage.getRootView(), "首次启动需要加载资源，请稍后。") != null);
        // its white text needs a dark window under it
        assertTrue(Color.luminance(((ColorDrawable) loading.getWindow().getDecorView().getBackground()).getColor()) < 0.2f);
        // Waits for the loader to start the game instead of idling a fixed time.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
        assertTrue(loading.isFinishing());
        // The loading image is detached once the loader moves on.
        assertFalse(loading.loadingImage.isAttachedToWindow());

        // The bundled data lands in the game's player preferences: level 3, 250 coins and a player
        // name, plus a 6-byte OBB.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("level", 0));
        assertEquals(250, prefs.getInt("coins", 0));
        assertEquals("小美", prefs.getString("playerName", null));
        assertEquals(6, obb.length());
    }

    @Test
    public void anObbAlreadyCopiedForThisVersionIsKept() throws Exception {
        File obb = new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        // An OBB already present under this version's name is not overwritten by the bundled one.
        Files.write(obb.toPath(), "old".getBytes());
        DataLoadingActivity loading = Robolectric.buildActivity(DataLoadingActivity.class).setup().get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("old", new String(Files.readAllBytes(obb.toPath())));
    }

    @Test
    public void aNonNumericSavedIntStopsTheImportButNotTheStart() throws Exception {
        // OtherDataLoading reads the test assets, whose second int is not a number.
        DataLoadingActivity loading = Robolectric.buildActivity(OtherDataLoading.class).setup().get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // level 7 is kept, but neither stars nor playerName is written, and the game still starts.
        assertEquals(7, prefs.getInt("level", 0));
        assertFalse(prefs.contains("stars"));
        assertFalse(prefs.contains("playerName"));
    }

    /** Runs on the test's own first-run data (src/test/assets), whose second int is not a number. */
    public static class OtherDataLoading extends DataLoadingActivity {
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // The asset manager is built once and reused for every later call.
            if (assets == null) {
                try {
                    // addAssetPath is hidden API, so it is reached by reflection. The archive path
                    // is relative to the working directory.
                    assets = AssetManager.class.newInstance();
                    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/test-assets.ap_").getAbsolutePath());
                } catch (Exception e) {
                    // A setup failure fails the test instead of silently reading the app's own
                    // assets.
                    throw new AssertionError(e);
                }
            }
            return assets;
        }
    }

    @Test
    public void consentRunWithoutBundledDataGoesToTheGame() {
        SplashActivity splash = Robolectric.buildActivity(NoDataSplash.class).setup().get();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        idle(0);
        // Without bundled data the loader is skipped, and the splash goes straight to the game
        // after 3000 ms.
        idle(3000);
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
    }

    public static class NoDataSplash extends SplashActivity {
        @Override
        public boolean isFileExists(String name) {
            return false;
        }
    }

    @Test
    public void laterLaunchShowsNoDialogAndGoesFromTheSplashAdToTheGame() {
        consentGiven();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With consent stored there is no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
    }

    @Test
    public void splashDismissedWhilePausedMovesOnOnlyOnResume() {
        consentGiven();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A splash ending while paused is held back. The game starts on resume, not in the
        // background.
        controller.pause();
        idle(3000);
        assertNull(nextStarted());
        controller.resume();
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
    }

    @Test
    public void noAdKeepsTheSplashForAtLeastTwoSeconds() {
        consentGiven();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After no ad, the game waits until 2000 ms: nothing has started at 1500 ms, and it starts
        // at 2000 ms.
        splash.onNoAD(new AdError(5004, "no ad"));
        idle(1500);
        assertNull(nextStarted());
        idle(500);
        assertEquals(GDTADManagerActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameShowsTheOverlayAndRunsTheTimedAdCycle() {
        ActivityController<GDTADManagerActivity> controller = Robolectric.buildActivity(GDTADManagerActivity.class).setup();
        GDTADManagerActivity game = controller.get();
        long start = SystemClock.uptimeMillis();
        // The privacy and feedback images sit over the game from the start.
        assertTrue(game.privacyImage.isAttachedToWindow());
        game.privacyImage.performClick();
        assertEquals("file:///android_asset/privacyProtocol.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        game.feedbackImage.performClick();
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("意见反馈", shadowOf(feedback).getTitle().toString());
        // The feedback dialog's positive button shows the sent toast once the looper runs.
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The first interstitial loads between 7.9 s and 8.1 s and is shown between 12.9 s and
        // 13.1 s. The overlay is gone by 60.1 s.
        at(start + 7900);
        assertEquals(0, count("GDT", GAME_LOAD_INTER));
        at(start + 8100);
        assertEquals(1, count("GDT", GAME_LOAD_INTER));
        at(start + 12900);
        assertEquals(0, count("GDT", SHOWN_INTER));
        at(start + 13100);
        assertEquals(1, count("GDT", SHOWN_INTER));
        at(start + 60100);
        assertFalse(game.privacyImage.isAttachedToWindow());

        // The second load comes by 128.1 s, 120 s after the first.
        at(start + 128100);
        assertEquals(2, count("GDT", GAME_LOAD_INTER));
        // The reward video loads by 248.1 s and is shown by 253.1 s, while the interstitial count
        // stays at 2.
        at(start + 248100);
        assertEquals(2, count("GDT", GAME_LOAD_INTER));
        assertEquals(1, count("GDT", "load reward video YOUR_REWARD_VIDEO_POS_ID"));
        at(start + 253100);
        assertEquals(1, count("GDT", "show reward video YOUR_REWARD_VIDEO_POS_ID loaded=true"));
        // The third load comes between 397.9 s and 398.1 s, 270 s after the second.
        at(start + 397900);
        assertEquals(2, count("GDT", GAME_LOAD_INTER));
        at(start + 398100);
        assertEquals(3, count("GDT", GAME_LOAD_INTER));

        // Destroying the game stops the cycle: ten more minutes add no load.
        controller.pause().stop().destroy();
        idle(600000);
        assertEquals(3, count("GDT", GAME_LOAD_INTER));
    }

    @Test
    public void backFromTheGameShowsTheSplashWithoutStartingTheGameAgain() {
        consentGiven();
        GDTADManagerActivity game = Robolectric.buildActivity(GDTADManagerActivity.class).setup().get();
        // Back from the game restarts the splash with message 1, and that splash finishes without
        // starting the game again.
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(1, back.getIntExtra(SplashActivity.EXTRA_MESSAGE, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, back).setup().get();
        idle(3000);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }
}
