package com.yb.polylibrary.polyactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import ad.splash.SplashListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppState.idle;

@RunWith(RobolectricTestRunner.class)
public class PolyActivitiesTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private Application app;

    @Before
    public void setUp() {
        support.AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent splash(String key, boolean express) {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("splashKey", key).putExtra("is_express", express);
    }

    @Test
    public void splashAdShowsInItsContainerAndFinishesWhenItsTimeIsOver() {
        // The plain and the express splash must behave the same.
        for (boolean express : new boolean[]{false, true}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splash("SPLASH", express)).setup().get();
            idle(0);
            // One toast when the ad shows and one when the splash finishes. The count is reset
            // each round.
            assertEquals(1, splash.splashContainer.getChildCount());
            assertEquals(1, ShadowToast.shownToastCount());
            idle(3000);
            assertTrue(splash.isFinishing());
            assertEquals(0, splash.splashContainer.getChildCount());
            assertEquals(2, ShadowToast.shownToastCount());
            ShadowToast.reset();
        }
    }

    @Test
    public void splashEndsOnALoadErrorOrWhenLeftAndReturnedTo() {
        // An empty key ends the splash at once with a toast.
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class, splash("", false)).setup().get();
        idle(0);
        assertTrue(failed.isFinishing());
        assertEquals("code id is empty", ShadowToast.getTextOfLatestToast());

        SplashActivity empty = Robolectric.buildActivity(SplashActivity.class, splash("SPLASH", false)).setup().get();
        // A null loaded ad also finishes the splash.
        new SplashListener(empty).onSplashAdLoad(null);
        assertTrue(empty.isFinishing());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, splash("SPLASH", false)).setup();
        // Leaving and returning finishes the splash instead of showing it again.
        left.pause().stop().restart().start().resume();
        assertTrue(left.get().isFinishing());
    }

    @Test
    public void splashWithoutAKeyThrows() {
        // A splash with no splashKey extra throws during setup.
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(SplashActivity.class).setup());
    }

    private PermissionsActivity askForThePhonePermission() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.startActivityForResult(game, 7, PHONE);
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        // The request code given is the one the permission activity is started with.
        assertEquals(7, asked.requestCode);
        return Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();
    }

    @Test
    public void grantedPermissionsReturnGranted() {
        shadowOf(app).grantPermissions(PHONE);
        PermissionsActivity granted = askForThePhonePermission();
        // If the permission is already granted, the activity finishes at once with the granted
        // code and asks nothing.
        assertTrue(granted.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(granted).getResultCode());

        shadowOf(app).denyPermissions(PHONE);
        PermissionsActivity asked = askForThePhonePermission();
        assertFalse(asked.isFinishing());
        assertEquals(PHONE, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
        // A result of 0, PERMISSION_GRANTED, returns the granted code.
        asked.onRequestPermissionsResult(0, new String[]{PHONE}, new int[]{0});
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(asked).getResultCode());
    }

    @Test
    public void aDenialShowsTheHelpDialogWhoseButtonsQuitOrOpenSettings() {
        PermissionsActivity denied = askForThePhonePermission();
        // An empty results array, as from a cancelled request, counts as a denial.
        denied.onRequestPermissionsResult(0, new String[]{PHONE}, new int[0]);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());

        // The positive button opens this app's settings page and keeps the activity open for the
        // return.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(denied.isFinishing());

        // -1 is PERMISSION_DENIED. The negative button then finishes the activity with the denied
        // code.
        denied.onRequestPermissionsResult(0, new String[]{PHONE}, new int[]{-1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(denied.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(denied).getResultCode());
    }

    @Test
    public void backingOutOfTheHelpDialogAndTheActivityIsNotGranted() {
        PermissionsActivity denied = askForThePhonePermission();
        denied.onRequestPermissionsResult(0, new String[]{PHONE}, new int[]{-1});
        // Cancelling the dialog and then pressing back finishes the activity without the granted
        // code.
        ShadowDialog.getLatestDialog().cancel();
        denied.onBackPressed();
        assertTrue(denied.isFinishing());
        assertNotEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(denied).getResultCode());
    }
}
