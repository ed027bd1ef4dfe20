package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ShakeReport;

/**
 * Holds the state of the currently active report.
 */
public class ReportState {

    private ShakeReport report;

    private String videoPath;
    private String screenshotPath;
    private boolean successPending;

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public void setReport(ShakeReport report) {
        this.report = report;
    }

    public void setScreenshotPath(String screenshot) {
        this.screenshotPath = screenshot;
    }

    /**
     * Success result is displayed only if this value has been set
     * before activity has been resumed.
     */
    public void setSuccessPending(boolean flag) {
        // Cleared by ReportDialogController after showing or when recording is disabled.
        successPending = flag;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public ShakeReport getReport() {
        return report;
    }

    public boolean isSuccessPending() {
        return successPending;
    }
}
