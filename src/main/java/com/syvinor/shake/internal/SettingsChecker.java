/*
 * Answers every FeatureFlags query from AppState at call time, pairing the SDK switch with a
 * configuration option or a transient report flag. Changes therefore show up on the next call,
 * with no one notified. Because && short-circuits, the global configuration is read only once the
 * SDK is enabled.
 */
package com.syvinor.shake.internal;

/**
 * Reads flags from global app state on every call. Every flag except isReportInProgress is false
 * unless the SDK is enabled.
 */
public class SettingsChecker implements FeatureFlags {

    @Override
    public boolean isBlackBoxEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isEnableBlackBox();
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking is off whenever the Shake screen is shown, even with the SDK enabled.
        return AppState.isSdkEnabled() && !AppState.isShakeScreenShown();
    }

    @Override
    public boolean isAutoVideoRecordingEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isAutoVideoRecording();
    }

    @Override
    public boolean isConsoleLogsEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isConsoleLogsEnabled();
    }

    /**
     * True if the Shake screen is shown or a screenshot or recording is awaited.
     */
    @Override
    public boolean isReportInProgress() {
        // This is the only check not gated by isSdkEnabled.
        return AppState.isShakeScreenShown() || AppState.isAwaitingScreenshot() || AppState.isAwaitingRecording();
    }

    @Override
    public boolean isSensitiveDataRedactionEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isInvokeOnScreenshot() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public boolean isAwaitingScreenshot() {
        // Unlike isReportInProgress, this reports the awaiting state only while the SDK is
        // enabled.
        return AppState.isSdkEnabled() && AppState.isAwaitingScreenshot();
    }

    @Override
    public boolean isFloatingReportButtonEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isAskingForCrashDescription() {
        // Asking for a crash description depends on the subscription state, not on a configuration
        // option.
        return AppState.isSdkEnabled() && AppState.isSubscribed();
    }

    @Override
    public boolean isAwaitingRecording() {
        return AppState.isSdkEnabled() && AppState.isAwaitingRecording();
    }

    @Override
    public boolean isEnabled() {
        // The bare SDK switch, with no configuration check.
        return AppState.isSdkEnabled();
    }

    @Override
    public boolean isCrashReportingEnabled() {
        // Crash reporting follows the recording flag in AppState rather than the global
        // configuration.
        return AppState.isSdkEnabled() && AppState.isRecordingEnabled();
    }

    @Override
    public boolean isInvokeOnShakeDeviceEvent() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    @Override
    public boolean isInvokeOnRightEdgePan() {
        return AppState.isSdkEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnRightEdgePan();
    }

}
