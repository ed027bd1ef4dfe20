package com.syvinor.shake.internal;

/**
 * Reads flags from global app state on every call. Every flag except hasAnyReportTrigger is false
 * unless isAutoVideoRecording2 is true.
 */
public class SettingsChecker implements FeatureFlags {

    @Override
    public boolean isBlackBoxEnabled() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isEnableBlackBox();
    }

    @Override
    public boolean isNotTestMode() {
        return AppState.isAutoVideoRecording2() && !AppState.isPreviewEnabled();
    }

    @Override
    public boolean isAutoVideoRecordingEnabled() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isAutoVideoRecording();
    }

    @Override
    public boolean isConsoleLogsEnabled2() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isConsoleLogsEnabled();
    }

    @Override
    public boolean hasAnyReportTrigger() {
        // This is the only check not gated by isAutoVideoRecording2.
        return AppState.isPreviewEnabled() || AppState.isPremium() || AppState.isReportingEnabled();
    }

    @Override
    public boolean isSensitiveDataRedactionEnabled2() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isInvokeOnScreenshot() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public boolean isFeatureEnabled() {
        return AppState.isAutoVideoRecording2() && AppState.isPremium();
    }

    @Override
    public boolean isFloatingReportButtonEnabled() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isConfigured() {
        return AppState.isAutoVideoRecording2() && AppState.isSubscribed();
    }

    @Override
    public boolean isEdgeGestureAllowed() {
        return AppState.isAutoVideoRecording2() && AppState.isReportingEnabled();
    }

    @Override
    public boolean isEnabled() {
        return AppState.isAutoVideoRecording2();
    }

    @Override
    public boolean isActive() {
        return AppState.isAutoVideoRecording2() && AppState.isRecordingEnabled();
    }

    @Override
    public boolean isInvokeOnShakeDeviceEvent() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    @Override
    public boolean isInvokeOnRightEdgePan() {
        return AppState.isAutoVideoRecording2() && AppState.getGlobalConfiguration().isInvokeShakeOnRightEdgePan();
    }

}
