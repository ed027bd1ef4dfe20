/*
 * Vibrates through the system Vibrator service, using the waveform API on Android O and later and
 * the older pattern call below it.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorHaptics implements Haptics {

    private final Vibrator vibrator;

    public VibratorHaptics(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrate() {
        // Pattern values are milliseconds alternating off and on: wait 0, buzz 100, pause 50, buzz
        // 100.
        long[] defaultPattern = new long[]{0, 100, 50, 100};
        vibratePattern(defaultPattern, -1);
    }

    public void vibratePattern(long[] pattern, int repeat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
}
