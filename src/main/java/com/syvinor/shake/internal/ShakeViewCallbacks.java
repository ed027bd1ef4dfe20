package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ShakeReport;

/**
 * What the Shake screens ask of their host activity: leave to grab a screenshot or record a video,
 * open the inspect or bug-mark screen, finish the report, or go back.
 */
public interface ShakeViewCallbacks {
    void grabScreenshot();

    void showReport(ShakeReport report);

    void showBugMark(String attachmentId);

    void finishReport(boolean showSuccess);

    void recordVideo();

    void onDismiss();
}
