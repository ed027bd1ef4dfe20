/*
 * Background step that asks the reporter to open the Shake screen, passing a ReportDataWriter that
 * copies this video path and the callback's flags into report state.
 */
package com.syvinor.shake.internal;

class ReportRunnable implements Runnable {

    final ReportRecordingCallback recordingCallback;
    final String videoPath;

    ReportRunnable(ReportRecordingCallback recordingCallback, String videoPath) {
        this.recordingCallback = recordingCallback;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        recordingCallback.reporter.notifyReport(
                new ReportDataWriter(this)
        );
    }

}
