package com.dorsalia.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks at start for the runtime permissions the app uses: the camera and storage for pictures, the
 * calendar for session reminders.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE_ALL_PERMISSION = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission() {
        return PermissionUtil.hasPermissions(activity, PERMISSIONS);
    }

    public void requestAllPermission() {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_ALL_PERMISSION);
    }

    /**
     * True when the result is the one requestAllPermission asked for, granted or not: the app goes
     * on without what was refused.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == REQUEST_CODE_ALL_PERMISSION;
    }
}
