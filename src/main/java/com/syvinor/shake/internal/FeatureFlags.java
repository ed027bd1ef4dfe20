/*
 * Read-only view of the SDK's switches. The classes here query it each time they need a value
 * instead of caching it, so a change takes effect on their next check.
 */
package com.syvinor.shake.internal;

/**
 * Feature switches read from the SDK state; SettingsChecker is the implementation.
 */
public interface FeatureFlags {
    boolean isBlackBoxEnabled();

    boolean isTrackingEnabled();

    boolean isAutoVideoRecordingEnabled();

    boolean isConsoleLogsEnabled();

    boolean isReportInProgress();

    boolean isSensitiveDataRedactionEnabled();

    boolean isInvokeOnScreenshot();

    boolean isAwaitingScreenshot();

    boolean isFloatingReportButtonEnabled();

    boolean isActivityHistoryEnabled();

    boolean isAskingForCrashDescription();

    boolean isAwaitingRecording();

    boolean isEnabled();

    boolean isCrashReportingEnabled();

    boolean isInvokeOnShakeDeviceEvent();

    boolean isInvokeOnRightEdgePan();
}
