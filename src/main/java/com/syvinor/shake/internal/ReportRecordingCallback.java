/*
 * Holds the reporter and the screenshot and report flags for one recording. When recording
 * finishes, it hands the video path to a ReportRunnable.
 */
package com.syvinor.shake.internal;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class ReportRecordingCallback implements com.syvinor.shake.internal.shake.recording.RecordingCallback {

    final ShakeReporter reporter;

    final boolean captureScreenshot;
    final WeakReference activityRef;
    final boolean buildReport;

    ReportRecordingCallback(
            ShakeReporter reporter,
            boolean captureScreenshot,
            WeakReference activityRef,
            boolean buildReport
    ) {
        this.reporter = reporter;
        this.captureScreenshot = captureScreenshot;
        this.activityRef = activityRef;
        this.buildReport = buildReport;
    }

    @Override
    public void onRecordingFinished(final String videoPath) {
        // AsyncTask.execute moves the work off the thread that delivered the callback and onto
        // AsyncTask's default executor.
        AsyncTask.execute(new ReportRunnable(this, videoPath));
    }

}
