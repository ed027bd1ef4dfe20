package com.syvinor.shake;

import androidx.annotation.Keep;

/**
 * Class that holds configuration for a specific report
 */
@Keep
public class ShakeReportConfiguration {
    /**
     * All data is included by default, and the sent-message toast is off.
     */
    public boolean blackBoxData = true;
    public boolean activityHistoryData = true;
    public boolean screenshot = true;
    public boolean showReportSentMessage = false;
}
