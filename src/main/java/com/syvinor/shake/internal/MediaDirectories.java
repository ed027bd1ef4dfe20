/*
 * Resolves the app's private directories for screenshots, videos and recordings through
 * Context.getDir. It also builds timestamped file paths inside the screenshot and video
 * directories.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.utils.FileUtils;

import java.io.File;

public class MediaDirectories {

    private Context context;

    public MediaDirectories(Context context) {
        this.context = context;
    }

    /**
     * Only the screenshot and video directories are cleared; the two recording directories are
     * left as they are.
     */
    public void clearMediaDirs() {
        FileUtils.clearDirectory(getScreenshotDir(), false);
        FileUtils.clearDirectory(getVideoDir(), false);
    }

    public File getScreenshotDir() {
        return context.getDir("screenshots", Context.MODE_PRIVATE);
    }

    public File getVideoDir() {
        return context.getDir("videos", Context.MODE_PRIVATE);
    }

    public File getAutoRecordingDir() {
        return context.getDir("auto_recording", Context.MODE_PRIVATE);
    }

    public File getInAppRecordingDir() {
        return context.getDir("inapp_recording", Context.MODE_PRIVATE);
    }

    /**
     * Returns a path only; no file is created. The name is "screenshot", then
     * FileUtils.timestamp(), then ".jpeg". createVideoPath follows the same pattern with "video"
     * and ".mp4".
     */
    public String createScreenshotPath() {
        File dir = context.getDir("screenshots", Context.MODE_PRIVATE);
        String fileName = "screenshot" + FileUtils.timestamp() + ".jpeg";
        File screenshot = new File(dir, fileName);

        return screenshot.getAbsolutePath();
    }

    public String createVideoPath() {
        File dir = context.getDir("videos", Context.MODE_PRIVATE);
        String fileName = "video" + FileUtils.timestamp() + ".mp4";
        File video = new File(dir, fileName);

        return video.getAbsolutePath();
    }

}
