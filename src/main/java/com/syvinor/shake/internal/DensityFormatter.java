/*
 * Maps a dpi value to the first bucket whose upper limit is at least that value. Values of zero or
 * less, and values above 640, give the localized unknown string.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.R;

/**
 * Names a screen density in dpi by its Android bucket, e.g. 320 gives "xhdpi (320 dpi)".
 */
public class DensityFormatter {

    private static final int[] LIMITS = {120, 160, 213, 240, 320, 480, 640};
    private static final String[] NAMES = {"ldpi", "mdpi", "tvdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};

    private final Context context;

    public DensityFormatter(Context context) {
        this.context = context;
    }

    public String format(int dpi) {
        if (dpi > 0) {
            for (int i = 0; i < LIMITS.length; i++) {
                // The limits ascend; for example, 200 passes 160 and stops at 213, giving "tvdpi
                // (200 dpi)".
                if (dpi <= LIMITS[i]) {
                    return NAMES[i] + " (" + dpi + " dpi)";
                }
            }
        }
        return context.getString(R.string.shake_sdk_inspect_bug_density_unknown);
    }
}
