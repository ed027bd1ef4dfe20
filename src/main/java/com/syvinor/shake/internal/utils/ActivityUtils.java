package com.syvinor.shake.internal.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.presentation.ShakeActivity;

public class ActivityUtils {

    public static boolean isEmpty(ShakeReport report) {
        return report == null;
    }

    /**
     * Looks only at this app's own services.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShakeActivity(Activity activity) {
        return activity instanceof ShakeActivity;
    }

    /**
     * The SDK's other screens (permission requests and the like) count as excluded.
     */
    public static boolean isExcludedActivity(Activity activity) {
        return activity.getClass().getName().startsWith("com.syvinor.shake") && !isShakeActivity(activity);
    }

    /**
     * Offers the text to the apps that share plain text, in a chooser with the given title.
     */
    public static void shareText(Activity activity, String title, String message) {
        if (activity != null) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(Intent.createChooser(share, title));
        }
    }

    public static void showMessage(Activity activity, String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent createFileChooserIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(intent, title);
    }
}
