package com.syvinor.shake.internal;

/**
 * Feature switches read from the SDK state; SettingsChecker is the implementation.
 */
public interface FeatureFlags {
    boolean isBlackBoxEnabled();

    boolean isNotTestMode();

    boolean isAutoVideoRecordingEnabled();

    boolean isConsoleLogsEnabled();

    boolean hasAnyReportTrigger();

    boolean isSensitiveDataRedactionEnabled();

    boolean isInvokeOnScreenshot();

    boolean isFeatureEnabled();

    boolean isFloatingReportButtonEnabled();

    boolean isActivityHistoryEnabled();

    boolean isConfigured();

    boolean isEdgeGestureAllowed();

    boolean isEnabled();

    boolean isActive();

    boolean isInvokeOnShakeDeviceEvent();

    boolean isInvokeOnRightEdgePan();
}
