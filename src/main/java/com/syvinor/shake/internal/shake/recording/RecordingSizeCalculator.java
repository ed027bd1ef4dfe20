/*
 * Picks the pixel size for screen recordings from the real display size, the orientation and the
 * device's high-quality camcorder profile. The screen size, scaled by a percentage that is 100
 * here, is used when no profile exists or when it fits inside the profile's frame. Otherwise the
 * frame is shrunk to the profile's limits while keeping the screen's aspect ratio. Each getter
 * recomputes the whole size, so width and height read at different times can come from different
 * orientations.
 */
package com.syvinor.shake.internal.shake.recording;

import android.content.Context;
import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class RecordingSizeCalculator {

    private final Context context;

    public RecordingSizeCalculator(Context context) {
        this.context = context;
    }

    private static final class VideoSize {
        private final int width;
        private final int height;

        VideoSize(int width, int height, int frameRate, int densityDpi) {
            this.width = width;
            this.height = height;
        }
    }

    private static VideoSize computeSize(int displayWidth, int displayHeight, int densityDpi,
                                         boolean isLandscape, int camcorderFrameWidth, int camcorderFrameHeight,
                                         int camcorderFrameRate, int maximumSize) {
        // Integer percentage scaling that rounds down, e.g. a 1080-pixel side at 50 gives 540.
        int screenWidth = displayWidth * maximumSize / 100;
        int screenHeight = displayHeight * maximumSize / 100;

        // No camcorder profiles found, use the same resolution as the screen.
        if (camcorderFrameWidth == -1 && camcorderFrameHeight == -1) {
            return new VideoSize(screenWidth, screenHeight, camcorderFrameRate, densityDpi);
        }

        // The profile frame is taken as landscape, so in portrait its sides are swapped to line up
        // with the screen.
        int cameraVideoWidth = isLandscape ? camcorderFrameWidth : camcorderFrameHeight;
        int cameraVideoHeight = isLandscape ? camcorderFrameHeight : camcorderFrameWidth;

        // The screen size is used unchanged only when both sides fit.
        if (cameraVideoWidth >= screenWidth && cameraVideoHeight >= screenHeight) {
            return new VideoSize(screenWidth, screenHeight, camcorderFrameRate, densityDpi);
        } else {
            // Resize keeping ratio to fit into camera recording limits: the side that the screen
            // overfills most is kept at the profile's, e.g. a portrait 1080x2400 screen with a
            // 1920x1080 profile becomes 864x1920.
            if (cameraVideoHeight * screenWidth < cameraVideoWidth * screenHeight) {
                // Height stays at the profile's and width is scaled down, rounding down: 1920 *
                // 1080 / 2400 = 864.
                cameraVideoWidth = cameraVideoHeight * screenWidth / screenHeight;
            } else {
                // Width stays and height is scaled instead, e.g. a landscape 2400x1080 screen with
                // a 1920x1080 profile gives 1920 * 1080 / 2400 = 864, so 1920x864.
                cameraVideoHeight = cameraVideoWidth * screenHeight / screenWidth;
            }
            return new VideoSize(cameraVideoWidth, cameraVideoHeight, camcorderFrameRate, densityDpi);
        }
    }

    private VideoSize getVideoSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so this is the full display size.
        display.getRealMetrics(metrics);

        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;
        boolean isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // With no profile, width and height become -1, which computeSize treats as no limit, and
        // the rate becomes 30.
        int camcorderFrameWidth = camcorderProfile != null ? camcorderProfile.videoFrameWidth : -1;
        int camcorderFrameHeight = camcorderProfile != null ? camcorderProfile.videoFrameHeight : -1;
        int camcorderFrameRate = camcorderProfile != null ? camcorderProfile.videoFrameRate : 30;

        return computeSize(displayWidth, displayHeight, densityDpi, isLandscape,
                camcorderFrameWidth, camcorderFrameHeight, camcorderFrameRate,
                100);
    }

    public int getHeight() {
        VideoSize videoSize = getVideoSize();
        return videoSize.height;
    }

    public int getWidth() {
        VideoSize videoSize = getVideoSize();
        return videoSize.width;
    }
}
