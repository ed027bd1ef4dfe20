package com.syvinor.shake;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.utils.StringUtils;

/**
 * Class that holds configuration for Global Report
 */
@Keep
public abstract class ShakeGlobalReportConfiguration {

    private boolean showFloatingReportButton;
    private boolean invokeShakeOnShakeDeviceEvent;
    private boolean invokeShakeOnScreenshot;
    private boolean invokeShakeOnRightEdgePan;

    private String email;
    private boolean enableEmailField;
    private boolean enableMultipleFeedbackTypes;
    private boolean enableSensitiveDataRedaction;
    private boolean enableConsoleLogs;

    private boolean enableBlackBox;
    private boolean enableActivityHistory;
    private boolean enableInspectScreen;

    private boolean autoVideoRecording;
    private int autoVideoRecordingClipDuration;

    /**
     * Defaults: shaking the device invokes Shake, while screenshots, the right-edge pan and the
     * floating button do not; data collection and redaction start on.
     */
    public ShakeGlobalReportConfiguration() {
        showFloatingReportButton = false;
        enableEmailField = true;
        email = "";
        enableMultipleFeedbackTypes = true;
        enableInspectScreen = true;

        invokeShakeOnShakeDeviceEvent = true;
        invokeShakeOnScreenshot = false;
        invokeShakeOnRightEdgePan = false;

        enableBlackBox = true;
        enableActivityHistory = true;
        enableSensitiveDataRedaction = true;
        enableConsoleLogs = true;

        autoVideoRecording = false;
        autoVideoRecordingClipDuration = 15;
    }

    /**
     * Used to set if floating report button will be shown
     */
    public void setShowFloatingReportButton(boolean showFloatingReportButton) {
        this.showFloatingReportButton = showFloatingReportButton;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get if floating report button will be shown
     */
    public boolean isShowFloatingReportButton() {
        return showFloatingReportButton;
    }

    /**
     * Used to set invocation on shake gesture
     */
    public void setInvokeShakeOnShakeDeviceEvent(boolean enable) {
        invokeShakeOnShakeDeviceEvent = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get invocation on shake gesture
     */
    public boolean isInvokeShakeOnShakeDeviceEvent() {
        return invokeShakeOnShakeDeviceEvent;
    }

    /**
     * Used to set invocation on screenshot
     */
    public void setInvokeShakeOnScreenshot(boolean enable) {
        invokeShakeOnScreenshot = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get invocation on screenshot
     */
    public boolean isInvokeShakeOnScreenshot() {
        return invokeShakeOnScreenshot;
    }

    /**
     * Used to set invocation by panning from the right border of the device screen
     */
    public void setInvokeShakeOnRightEdgePan(boolean enable) {
        invokeShakeOnRightEdgePan = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get invocation on swipe
     */
    public boolean isInvokeShakeOnRightEdgePan() {
        return invokeShakeOnRightEdgePan;
    }

    /**
     * Used to set prefilled user email
     */
    public void setEmailField(String email) {
        // An invalid email is stored as an empty string, so the getter never returns an invalid
        // address that was passed in.
        if (!StringUtils.isValidEmail(email)) {
            email = "";
        }

        this.email = email;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get prefilled user email
     */
    public String getEmailField() {
        return email;
    }

    /**
     * Whether to show email input
     */
    public void setEnableEmailField(boolean enable) {
        this.enableEmailField = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Returns whether to show email input
     */
    public boolean isEnableEmailField() {
        return enableEmailField;
    }

    /**
     * Used to select multiple feedback types
     */
    public void setEnableMultipleFeedbackTypes(boolean enable) {
        // Unlike the other setters, this one notifies listeners only when the value actually
        // changes.
        if (enableMultipleFeedbackTypes != enable) {
            enableMultipleFeedbackTypes = enable;
            onGlobalConfigurationChanged();
        }

    }

    /**
     * Used to get selected multiple feedback types
     */
    public boolean isEnableMultipleFeedbackTypes() {
        return enableMultipleFeedbackTypes;
    }

    /**
     * Used to skip data collection for any report
     */
    public void setEnableBlackBox(boolean enable) {
        enableBlackBox = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get skipping data collection for any report
     */
    public boolean isEnableBlackBox() {
        return enableBlackBox;
    }

    /**
     * Used to gather history of opened screens
     */
    public void setEnableActivityHistory(boolean enable) {
        enableActivityHistory = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get whether we gather history of opened screens
     */
    public boolean isEnableActivityHistory() {
        return enableActivityHistory;
    }

    /**
     * Used to enable inspect screen feature
     */
    public void setEnableInspectScreen(boolean enable) {
        enableInspectScreen = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get whether to inspect screen
     */
    public boolean isEnableInspectScreen() {
        return enableInspectScreen;
    }

    /**
     * Used to set sensitive data redaction
     */
    public void setSensitiveDataRedactionEnabled(boolean isEnabled) {
        enableSensitiveDataRedaction = isEnabled;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get sensitive data redaction
     */
    public boolean isSensitiveDataRedactionEnabled() {
        return enableSensitiveDataRedaction;
    }

    /**
     * Used to set console logs enablement
     */
    public void setConsoleLogsEnabled(boolean isEnabled) {
        enableConsoleLogs = isEnabled;
        onGlobalConfigurationChanged();
    }

    /**
     * Used to get console logs enablement
     */
    public boolean isConsoleLogsEnabled() {
        return enableConsoleLogs;
    }

    /**
     * Whether to use auto video recording functionality or not
     */
    public void setAutoVideoRecording(boolean autoVideoRecording) {
        this.autoVideoRecording = autoVideoRecording;
        // Recording changes use their own callback, not onGlobalConfigurationChanged.
        onScreenRecordingConfigurationChanged();
    }

    /**
     * Whether to use auto video recording functionality or not
     */
    public boolean isAutoVideoRecording() {
        return autoVideoRecording;
    }

    /**
     * Length of recorded clip in seconds, capped at 15
     *
     * @deprecated
     */
    @Deprecated
    public void setAutoVideoRecordingClipDuration(int autoVideoRecordingClipDuration) {
        // Values above 15 are capped, so 30 is stored as 15. Values of 15 or less, including zero
        // and negative ones, are stored unchanged. This setter triggers no change callback.
        this.autoVideoRecordingClipDuration = Math.min(autoVideoRecordingClipDuration, 15);
    }

    /**
     * Length of recorded clip in seconds
     *
     * @deprecated
     */
    @Deprecated
    public int getAutoVideoRecordingClipDuration() {
        return autoVideoRecordingClipDuration;
    }

    /**
     * Called when global configuration is changed
     */
    public abstract void onGlobalConfigurationChanged();

    /**
     * Called when auto screen recording configuration is changed
     */
    public abstract void onScreenRecordingConfigurationChanged();

}
