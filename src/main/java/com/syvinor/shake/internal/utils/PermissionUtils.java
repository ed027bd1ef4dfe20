/*
 * Grant checks go through AppState's application and read as false while it is null;
 * isPermissionGranted and hasPermission are plain aliases of isGranted, and request hands the
 * prompt to RequestPermissionActivity.
 */
package com.syvinor.shake.internal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.presentation.RequestPermissionActivity;

/**
 * Runtime permission checks against the SDK's application; a flag per permission remembers that
 * it was asked for.
 */
public class PermissionUtils {

    public static boolean isGranted(String permission) {
        return AppState.getApplication() != null
                && AppState.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(String permission) {
        return isGranted(permission);
    }

    public static boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    public static boolean wasRequested(String permission) {
        // The flag is stored in PreferenceStorage under the permission name itself; a missing key
        // reads as an empty string, so any non-empty value written by setFlag counts as requested.
        return !PreferenceStorage.getString(AppState.getApplication(), permission).isEmpty();
    }

    public static void setFlag(String permission, String value) {
        PreferenceStorage.putString(AppState.getApplication(), permission, value);
    }

    public static void request(Activity activity, String permission) {
        activity.startActivity(RequestPermissionActivity.createPermissionIntent(activity, permission));
    }
}
