/*
 * Completes a non-fatal report once its recording finishes. It tracks the event, screenshots the
 * held activity, builds a NON_FATAL report from the task's throwable and message, attaches the
 * screenshot and the finished video path, and sends it through the ReportUploader with no
 * callback. Every collaborator is reached through the task's reporter.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.shake.recording.RecordingCallback;
import com.syvinor.shake.report.ReportType;

class NonFatalRecordingCallback implements RecordingCallback {

    final NonFatalCaptureTask captureTask;

    NonFatalRecordingCallback(NonFatalCaptureTask captureTask) {
        this.captureTask = captureTask;
    }

    @Override
    public void onRecordingFinished(String video) {
        // Take screenshot and add it to report
        captureTask.reporter.eventRepository.trackNonFatalCrash();
        captureTask.reporter.screenshotCapturer.setActivity(captureTask.reporter.activityHolder.getActivityRef());

        final String screenshotPath = captureTask.reporter.screenshotCapturer.takeScreenshot();

        ShakeReport report = captureTask.reporter.buildReport(ReportType.NON_FATAL, captureTask.throwable, captureTask.message);
        report.setLocalScreenshot(screenshotPath);
        report.setLocalVideo(video);

        // Unlike fatal crashes, non-fatal reports are sent right away rather than stored.
        captureTask.reporter.reportUploader.sendReport(report, null);

        // The recorder is refreshed only when no report is in progress, automatic video recording
        // is on and an activity is still held.
        if (!captureTask.reporter.settings.isReportInProgress()) {
            if (captureTask.reporter.settings.isAutoVideoRecordingEnabled()) {
                Activity activity = captureTask.reporter.activityHolder.getActivityRef().get();
                if (activity != null) {
                    captureTask.reporter.recordingManager.refresh(false);
                }
            }
        }
    }
}
