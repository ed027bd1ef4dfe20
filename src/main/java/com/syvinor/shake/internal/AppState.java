package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.PreferenceStorage;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide static settings and session state shared across the SDK, not synchronized.
 */
public class AppState {

    private static ShakeInfo info;
    private static Application application;

    private static boolean initialized = false;
    private static boolean enabled = false;

    private static String deviceId;
    private static String appKey;

    private static LocalBranding branding;

    private static String authToken;
    private static boolean setUp;

    private static boolean subscribed;
    private static boolean premium;

    private static boolean autoVideoRecording;

    private static String userId;

    private static boolean recordingEnabled;
    private static boolean previewEnabled;
    private static boolean reportingEnabled;
    private static boolean autoScreenshot;
    private static boolean shakeEnabled;

    private static final ShakeGlobalReportConfiguration globalConfiguration = new ShakeGlobalReportConfiguration() {
        @Override
        public void onGlobalConfigurationChanged() {
            // Each service is checked for null because it may not be registered yet.
            ShakeController logger = ServiceRegistry.getLogger();
            if (logger != null) {
                logger.start();
            }

            UsageRecorder connectivityMonitor = ServiceRegistry.getConnectivityMonitor();
            if (connectivityMonitor != null) {
                connectivityMonitor.onRecordingChanged();
            }
        }

        @Override
        public void onScreenRecordingConfigurationChanged() {
            RecordingController screenRecorder = ServiceRegistry.getScreenRecorder();
            if (screenRecorder != null) {
                // The two conditions are opposite, so exactly one runs: start(null) ends a running
                // recording when auto recording or the SDK is off, refresh starts it otherwise.
                if (!isAutoVideoRecording() || !AppState.isAutoVideoRecordingEnabled()) {
                    screenRecorder.start(null);
                }

                if (isAutoVideoRecording() && AppState.isAutoVideoRecordingEnabled()) {
                    screenRecorder.refresh(false);
                }
            }
        }
    };

    public static String getAuthToken() {
        return authToken;
    }

    public static void setLastAuthTimestamp(long timestamp) {
        PreferenceStorage.saveLong(getApplication(), "app_last_auth_timestamp", timestamp);
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AppState.initialized = initialized;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppState.enabled = enabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static LocalBranding getBranding() {
        return branding;
    }

    public static boolean isAuthenticated() {
        long timePassed = PreferenceStorage.getLong(getApplication(), "app_last_auth_timestamp");
        // A login counts as valid for 59 minutes after the saved timestamp; a missing timestamp
        // fails if the stored default is older than that.
        boolean isValid = timePassed >= System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(59);

        // Both the recent timestamp and a token in memory are required, so the token lost on
        // process restart forces re-authentication.
        return isValid && getAuthToken() != null;
    }

    public static ShakeInfo getInfo() {
        return info;
    }

    public static void setApplication(Application application) {
        AppState.application = application;
    }

    public static void setInfo(ShakeInfo info) {
        AppState.info = info;
    }

    public static void setAppKey(String appKey) {
        AppState.appKey = appKey;
    }

    public static void setBranding(LocalBranding branding) {
        AppState.branding = branding;
    }

    public static void setReportingEnabled(boolean reportingEnabled) {
        AppState.reportingEnabled = reportingEnabled;
    }

    public static void setAuthToken(String authToken) {
        AppState.authToken = authToken;
    }

    public static void setDeviceId(String deviceId) {
        AppState.deviceId = deviceId;
    }

    public static void setUserId(String userId) {
        AppState.userId = userId;
    }

    public static void setAutoScreenshot(boolean autoScreenshot) {
        AppState.autoScreenshot = autoScreenshot;
    }

    public static void setRecordingEnabled(boolean recordingEnabled) {
        AppState.recordingEnabled =  recordingEnabled;
    }

    /**
     * Changing this flag immediately re-applies both global and screen recording configuration.
     */
    public static void setAutoVideoRecording(boolean autoVideoRecording) {
        AppState.autoVideoRecording = autoVideoRecording;
        globalConfiguration.onGlobalConfigurationChanged();
        globalConfiguration.onScreenRecordingConfigurationChanged();
    }

    public static boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public static void setShakeEnabled(boolean shakeEnabled) {
        AppState.shakeEnabled = shakeEnabled;
    }

    public static void setSubscribed(boolean subscribed) {
        AppState.subscribed = subscribed;
    }

    public static boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public static void setPreviewEnabled(boolean previewEnabled) {
        AppState.previewEnabled = previewEnabled;
    }

    public static ShakeGlobalReportConfiguration getGlobalConfiguration() {
        return globalConfiguration;
    }

    public static void setSetUp(boolean setUp) {
        AppState.setUp = setUp;
    }

    public static void setPremium(boolean premium) {
        AppState.premium = premium;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isSetUp() {
        return setUp;
    }

    public static boolean isAutoVideoRecordingEnabled() {
        return autoVideoRecording;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static boolean isAutoScreenshot() {
        return autoScreenshot;
    }

    public static boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static boolean isRecordingEnabled() {
        return recordingEnabled;
    }
}
