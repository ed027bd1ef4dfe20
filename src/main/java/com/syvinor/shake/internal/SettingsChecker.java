package com.syvinor.shake.internal;

/**
 * Reads flags from global app state on every call. Every flag except hasAnyReportTrigger is false
 * unless isAutoVideoRecordingEnabled is true.
 */
public class SettingsChecker implements FeatureFlags {

    @Override
    public boolean isBlackBoxEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isEnableBlackBox();
    }

    @Override
    public boolean isNotTestMode() {
        return AppState.isAutoVideoRecordingEnabled() && !AppState.isPreviewEnabled();
    }

    @Override
    public boolean isAutoVideoRecordingEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isAutoVideoRecording();
    }

    @Override
    public boolean isConsoleLogsEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isConsoleLogsEnabled();
    }

    @Override
    public boolean hasAnyReportTrigger() {
        // This is the only check not gated by isAutoVideoRecordingEnabled.
        return AppState.isPreviewEnabled() || AppState.isPremium() || AppState.isReportingEnabled();
    }

    @Override
    public boolean isSensitiveDataRedactionEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isInvokeOnScreenshot() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public boolean isFeatureEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.isPremium();
    }

    @Override
    public boolean isFloatingReportButtonEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isConfigured() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.isSubscribed();
    }

    @Override
    public boolean isEdgeGestureAllowed() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.isReportingEnabled();
    }

    @Override
    public boolean isEnabled() {
        return AppState.isAutoVideoRecordingEnabled();
    }

    @Override
    public boolean isActive() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.isRecordingEnabled();
    }

    @Override
    public boolean isInvokeOnShakeDeviceEvent() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    @Override
    public boolean isInvokeOnRightEdgePan() {
        return AppState.isAutoVideoRecordingEnabled() && AppState.getGlobalConfiguration().isInvokeShakeOnRightEdgePan();
    }

}
