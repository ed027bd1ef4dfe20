package com.syvinor.shake.internal;

/**
 * Moves notifyReport off the recording callback's thread, passing along the recorded path.
 */
class ReportRunnable implements Runnable {

    final ReportRecordingCallback recordingCallback;
    final String screenshotPath;

    ReportRunnable(ReportRecordingCallback recordingCallback, String screenshotPath) {
        this.recordingCallback = recordingCallback;
        this.screenshotPath = screenshotPath;
    }

    @Override
    public void run() {
        recordingCallback.reporter.notifyReport(
                new ReportDataWriter(this)
        );
    }

}
