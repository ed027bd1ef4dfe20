package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Bitmap;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Captures the current activity, masks sensitive views and writes the image to a file.
 */
public class ScreenshotTaker2 {

    private final MediaDirectories pathProvider;
    private final ScreenshotRenderer screenshotListener;
    private WeakReference<Activity> activityRef;

    public ScreenshotTaker2(MediaDirectories pathProvider, ScreenshotRenderer screenshotListener) {
        this.pathProvider = pathProvider;
        this.screenshotListener = screenshotListener;
    }

    /**
     * Returns the path of the saved file, or "" when nothing was saved.
     */
    public String takeScreenshot() {
        String absolutePath = "";
        try {
            absolutePath = pathProvider.createScreenshotPath();
            saveScreenshot(absolutePath);
        } catch (Exception e) {
            Logger.error("Taking screenshot failed (1)", e);
        }
        return new File(absolutePath).exists() ? absolutePath : "";
    }

    /**
     * Saves screenshot of current activity to image file
     */
    public void saveScreenshot(String destinationPath) {
        try {
            Bitmap bitmap = ScreenshotTaker.captureActivity(activityRef.get());
            screenshotListener.maskSensitiveViews(bitmap);
            FileUtils.saveBitmap(bitmap, destinationPath);
        } catch (Exception e) {
            Logger.error("Taking screenshot failed (2)", e);
        }
    }

    /**
     * Sets current activity
     */
    public void setActivity(WeakReference<Activity> activityRef) {
        // Null or already collected references are ignored, keeping the previous activity.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        this.activityRef = activityRef;
    }
}
