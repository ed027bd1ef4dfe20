/*
 * Decides when and how the screen recording service starts, and relays its finished video to one
 * waiting callback. refresh starts a background recording into the temporary folder with the
 * primary consent, or asks for consent when the primary state is not enabled. startRecording
 * records into the main folder with the primary consent, falls back to the fallback one, and asks
 * for consent with identifier 1 when neither is granted. start stops a running service, whose
 * shutdown later reports through notifyCallback, or reports null at once.
 */
package com.syvinor.shake.internal.shake.recording;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syvinor.shake.internal.FeatureFlags;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.presentation.RequestPermissionActivity;

public class RecordingController {

    private final Context context;
    private final FeatureFlags settings;
    private final RecordingDirectory directory;
    private final RecordingDirectory tempDirectory;
    private final RecordingState fallbackState;
    private final RecordingState primaryState;

    /**
     * Cleared by notifyCallback after one call, so each callback fires at most once; a later start
     * replaces any callback still waiting.
     */
    private RecordingCallback callback;

    public RecordingController(Context context,
                               FeatureFlags settings,
                               RecordingDirectory directory,
                               RecordingDirectory tempDirectory,
                               RecordingState fallbackState,
                               RecordingState primaryState) {
        this.context = context;
        this.settings = settings;
        this.directory = directory;
        this.tempDirectory = tempDirectory;
        this.fallbackState = fallbackState;
        this.primaryState = primaryState;
    }

    /**
     * Skipped while the service runs. Starting an activity from a context that is not an activity
     * requires FLAG_ACTIVITY_NEW_TASK.
     */
    private void requestPermission(int identifier) {
        if (isServiceRunning()) return;

        try {
            Intent permissionActivityIntent = RequestPermissionActivity.createScreenRecordingIntent(context, identifier);
            permissionActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(permissionActivityIntent);
        } catch (Exception e) {
            Logger.warn("Failed to request screen recording.", e);
        }
    }

    /**
     * Passes the consent result code, consent data and target folder as extras under the keys the
     * service reads back; RecordingDirectory is Serializable so it can travel as an extra. A
     * running service is left alone, so its target folder is not switched.
     */
    private void startService(RecordingState state, RecordingDirectory recordingDirectory) {
        if (isServiceRunning()) return;

        try {
            Intent screenRecordingService = new Intent(context, ScreenRecordingService.class);
            screenRecordingService.putExtra("EXTRA_RESULT_CODE", state.getResultCode());
            screenRecordingService.putExtra("EXTRA_DATA", state.getData());
            screenRecordingService.putExtra("EXTRA_DIRECTORY", recordingDirectory);

            // Service must be started in foreground mode if SDK level is O or newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(screenRecordingService);
            } else {
                context.startService(screenRecordingService);
            }
        } catch (Exception e) {
            Logger.warn("Failed to start screen recording.", e);
        }
    }

    public RecordingState getPrimaryState() {
        return primaryState;
    }

    public void start(RecordingCallback callback) {
        // Stored before the service is stopped so its shutdown can hand the video to this
        // callback.
        this.callback = callback;

        if (isServiceRunning()) {
            // Service finishes recording and calls notifyCallback(), meaning further
            // notifications are not needed here.
            context.stopService(new Intent(context, ScreenRecordingService.class));
        } else {
            // No service running, notify the callback right away.
            notifyCallback(null);
        }
    }

    public void notifyCallback(String videoUrl) {
        if (callback != null) {
            callback.onRecordingFinished(videoUrl);
            callback = null;
        }
    }

    /**
     * force wipes the temporary folder even when the service is already running. When the primary
     * state is enabled but not granted, nothing starts and nothing is requested.
     */
    public void refresh(boolean force) {
        if (!settings.isAutoVideoRecordingEnabled()) return;

        if (force) tempDirectory.clear();

        if (!primaryState.isEnabled()) {
            requestPermission(0);
        } else if (primaryState.isGranted()) {
            startService(primaryState, tempDirectory);
        }
    }

    public RecordingState getFallbackState() {
        return fallbackState;
    }

    public void startRecording(boolean isForReproSteps) {
        // For repro steps the main folder is wiped first, so earlier clips are not merged into the
        // new recording.
        if (isForReproSteps) directory.clear();

        RecordingState state = primaryState;
        if (!state.isGranted()) {
            state = fallbackState;
            if (!state.isGranted()) {
                requestPermission(1);
                return;
            }
        }
        startService(state, directory);
    }

    public boolean isServiceRunning() {
        return ActivityUtils.isServiceRunning(context, ScreenRecordingService.class);
    }
}
