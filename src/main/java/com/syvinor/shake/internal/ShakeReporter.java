package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Starts a report flow. The reporter checks the feature setting, stops the controller's triggers,
 * clears old report state, then starts recording. setListener must be called before start,
 * sendReport or startReporting, because those call listener.stopTriggers() without a null check.
 */
public class ShakeReporter {

    private final ReportState reportData;
    private final ActivityHolder activityHolder;
    private final FeatureFlags settings;

    final ScreenshotTaker screenshotCapture;
    final ReportAssembler reportFactory;

    private final MediaDirectories storage;

    private final Context context;

    private final Haptics haptics;

    private ShakeController listener;

    private final RecordingController recordingManager;

    public ShakeReporter(
            Context context,
            Haptics haptics,
            MediaDirectories storage,
            ActivityHolder activityHolder,
            ScreenshotTaker screenshotCapture,
            ReportAssembler reportFactory,
            FeatureFlags settings,
            ReportState reportData,
            RecordingController manager
    ) {
        this.context = context;
        this.haptics = haptics;
        this.storage = storage;
        this.activityHolder = activityHolder;
        this.screenshotCapture = screenshotCapture;
        this.reportFactory = reportFactory;
        this.settings = settings;
        this.reportData = reportData;
        this.recordingManager = manager;
    }

    /**
     * Runs the full flow: it captures a screenshot, builds a report and vibrates.
     */
    public void start() {
        startReporting(true, true, true);
    }

    /**
     * Marks the Shake screen as shown before the callback fills the state store, then opens it
     * from the remembered activity.
     */
    void notifyReport(ItemCallback callback) {
        AppState.setShakeScreenShown(true);

        if (callback != null) {
            callback.onItem(reportData);
        }

        activityHolder.openShakeScreen();
    }

    /**
     * Drops both the in-memory report and the saved draft, so a new flow never picks up stale
     * content.
     */
    private void clearDraft() {
        reportData.setReport(null);
        PreferenceStorage.save(context, "report_draft", "");
    }

    private void clearAttachments() {
        File dir = FileUtils.getDirectory(
                "attachments",
                Context.MODE_PRIVATE,
                context
        );
        FileUtils.clearDirectory(dir, false);

        storage.clearMediaDirs();
    }

    private void clearReportFields() {
        reportData.setScreenshotPath("");
        reportData.setVideoPath("");
    }

    /**
     * Old attachments and drafts are wiped only when no report waits for a screenshot or a
     * recording.
     */
    private boolean canStartCapture() {
        return !AppState.isAwaitingScreenshot() && !AppState.isAwaitingRecording();
    }

    /**
     * A client that is not authenticated asks for an access token first. One that is authenticated
     * only registers the app.
     */
    private void trackRecordingStart() {
        AppSessionManager sessionManager = ServiceRegistry.getSessionManager();

        if (!AppState.isAuthenticated()) {
            sessionManager.fetchAccessToken(AppState.getClientId(), AppState.getClientSecret());
        } else {
            sessionManager.registerApp();
        }
    }

    /**
     * Takes a report that has already been built. Recording starts with no callback, so nothing is
     * captured. The given report, video and screenshot paths are written straight into the state
     * store.
     */
    public void sendReport(ShakeReport report, String videoPath, String pathToImage, boolean shouldFreeze) {
        if (!settings.isEnabled()) {
            return;
        }

        listener.stopTriggers();
        if (shouldFreeze) {
            haptics.vibrate();
        }
        // The paths are cleared before the callback sets them again. A failure or a disabled path
        // in between leaves them empty, not holding stale values.
        clearReportFields();

        if (canStartCapture()) {
            clearAttachments();
            clearDraft();
        }

        trackRecordingStart();

        recordingManager.start(null);

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onItem(ReportState reportData) {
                reportData.setReport(report);
                reportData.setVideoPath(videoPath);
                reportData.setScreenshotPath(pathToImage);
            }
        };

        notifyReport(callback);
    }

    public void setListener(ShakeController listener) {
        this.listener = listener;
    }

    /**
     * The flags pass through to ReportRecordingCallback and decide what ReportDataWriter fills in
     * once recording finishes.
     */
    public void startReporting(boolean captureScreenshot, boolean buildReport, boolean shouldFreeze) {
        if (!settings.isEnabled()) {
            return;
        }

        listener.stopTriggers();
        if (shouldFreeze) {
            haptics.vibrate();
        }
        clearReportFields();

        if (canStartCapture()) {
            clearAttachments();
            clearDraft();
        }
        // The report that waited for a screenshot or a recording is taken up again, whichever way
        // in was used, so neither wait outlasts it.
        AppState.setAwaitingScreenshot(false);
        AppState.setAwaitingRecording(false);

        trackRecordingStart();

        // The activity is held weakly, so a pending recording does not keep a destroyed activity
        // alive.
        WeakReference<Activity> activityRef = activityHolder.getActivityRef();
        ReportRecordingCallback recordingCallback = new ReportRecordingCallback(this, captureScreenshot, activityRef, buildReport);

        recordingManager.start(recordingCallback);
    }

}
