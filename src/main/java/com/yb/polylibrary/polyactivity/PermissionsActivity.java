/*
 * Asks the user for a set of runtime permissions on behalf of another activity and reports the
 * outcome as an activity result. The static startActivityForResult stores the permission names as
 * a string-array extra. onResume checks them with PermissionsChecker and either finishes at once
 * as granted or fires the system request. onRequestPermissionsResult then finishes as granted, or
 * opens a dialog that offers to quit as denied or to open the app's settings page. The
 * isRequireCheck flag ties these callbacks together.
 */
package com.yb.polylibrary.polyactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.yb.polylibrary.R;
import com.yb.polylibrary.plugin.PermissionsChecker;

/**
 * Result codes are RESULT_OK (-1) for granted and 1 for denied, handed back to the caller's
 * onActivityResult; a caller that backs out gets RESULT_CANCELED (0), which is not granted.
 * Permissions are requested with request code 0, which is separate from the caller's requestCode.
 */
@Keep
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_DENIED = 1;
    public static final int PERMISSIONS_GRANTED = RESULT_OK;
    public static final int PERMISSION_REQUEST_CODE = 0;
    public static final String EXTRA_PERMISSIONS = "com.yb.stickman.permission.extra_permission";
    public static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * After a refusal this is false, so the resume that follows the closing system dialog only
     * resets it to true and does not re-request. A later resume, such as returning from settings,
     * then checks again.
     */
    public boolean isRequireCheck;
    public PermissionsChecker mChecker;

    /**
     * The permissions are stored as a String[] extra, which getPermissions reads back. requestCode
     * is only the caller's own code for matching the result in its onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.
                startActivityForResult(activity, intent, requestCode, null);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * After a refusal this dialog is the only exit. Quit finishes with PERMISSIONS_DENIED.
     * Settings leaves this activity open, so the next onResume, with isRequireCheck back at true,
     * re-checks and finishes as granted if everything is now allowed.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.poly_lib_help);
        builder.setMessage(R.string.poly_lib_string_help_text);
        builder.setNegativeButton(R.string.poly_lib_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        builder.setPositiveButton(R.string.poly_lib_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<this app's package name>, so the settings app opens this
        // app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // Any value but PERMISSION_DENIED counts as granted; an empty array, from an
            // interrupted request, yields false.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PermissionsActivity", "-----------------onCreate----------------");
        // The extra is the only source of the permission list, so a launch without it fails here,
        // before onResume needs the list.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A result with any other request code is handled like a refusal and shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                requestPermissions(permissions);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }
}
