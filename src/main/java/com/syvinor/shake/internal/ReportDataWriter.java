package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.report.ReportType;

/**
 * Fills the state store after recording. The recorded path goes into the video field, and when
 * captureScreenshot is true the capture result goes into the screenshot field.
 */
class ReportDataWriter implements ItemCallback {
    final ReportRunnable runnable;

    ReportDataWriter(ReportRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onItem(ReportState reportData) {
        reportData.setVideoPath(runnable.videoPath);

        ReportRecordingCallback callback = runnable.recordingCallback;

        if (callback.captureScreenshot) {
            callback.reporter.screenshotCapture.setActivity(callback.activityRef);
            reportData.setScreenshotPath(
                    callback.reporter.screenshotCapture.takeScreenshot()
            );
        }

        // The report is built from the current BugMarkHost data as a MANUAL report with no extra
        // arguments.
        if (callback.buildReport) {
            ShakeReport report = callback.reporter.reportFactory.buildReport(
                    BugMarkHost.getReportData(),
                    ReportType.MANUAL,
                    null,
                    null
            );

            reportData.setReport(report);
        }
    }
}
