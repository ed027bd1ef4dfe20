package com.syvinor.shake.internal;

import android.hardware.SensorManager;

/**
 * A shake is two jolts above 2.7 g within half a second; after one, a second is not reported
 * for a second.
 */
public class ShakeEventFilter {

    private static final float THRESHOLD_G = 2.7f;
    private static final long WINDOW_MS = 500;
    private static final long PAUSE_MS = 1000;

    private long firstJolt = -1;
    /**
     * Starts a full pause in the past, so a shake at time 0 is not suppressed: 0 - (-1000) = 1000
     * is not below PAUSE_MS.
     */
    private long lastShake = -PAUSE_MS;

    public boolean isShake(float x, float y, float z, long timeMs) {
        // Acceleration magnitude in g; for example, readings (0, 0, 9.81) give about 1 g, far
        // below the threshold.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < THRESHOLD_G || timeMs - lastShake < PAUSE_MS) {
            return false;
        }
        // A jolt more than WINDOW_MS after the first one opens a new window instead of completing
        // a shake.
        if (firstJolt < 0 || timeMs - firstJolt > WINDOW_MS) {
            firstJolt = timeMs;
            return false;
        }
        firstJolt = -1;
        lastShake = timeMs;
        return true;
    }
}
