/*
 * Holds the SDK's process-wide state in static fields, read and written through static accessors
 * without any instance. Most setters only store a value. setSdkEnabled also fires the shared
 * globalConfiguration listener, so the shake controller, usage recorder and screen recorder act on
 * the new state. Authentication combines the in-memory token with a timestamp kept in preferences,
 * so it depends on setApplication having supplied the context first.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.PreferenceStorage;

import java.util.concurrent.TimeUnit;

public class AppState {

    private static ShakeInfo info;
    private static Application application;

    private static boolean registered = false;
    private static boolean showIntroMessage = false;

    private static String clientSecret;
    private static String appKey;

    private static LocalBranding branding;

    private static String authToken;
    private static boolean archived;

    private static boolean subscribed;
    private static boolean awaitingScreenshot;

    private static boolean sdkEnabled;

    private static String clientId;

    private static boolean recordingEnabled;
    private static boolean shakeScreenShown;
    private static boolean awaitingRecording;
    private static boolean started;
    private static boolean activityCallbacksReplayed;

    /**
     * Single listener instance handed out by getGlobalConfiguration. Each callback looks its
     * services up in ServiceRegistry at call time and skips any that come back null, so firing it
     * while a service is null does nothing for that service.
     */
    private static final ShakeGlobalReportConfiguration globalConfiguration = new ShakeGlobalReportConfiguration() {
        @Override
        public void onGlobalConfigurationChanged() {
            ShakeController shakeController = ServiceRegistry.getShakeController();
            if (shakeController != null) {
                shakeController.refreshTriggers();
            }

            UsageRecorder usageRecorder = ServiceRegistry.getUsageRecorder();
            if (usageRecorder != null) {
                usageRecorder.onRecordingChanged();
            }
        }

        @Override
        public void onScreenRecordingConfigurationChanged() {
            RecordingController screenRecorder = ServiceRegistry.getScreenRecorder();
            if (screenRecorder != null) {
                // The two conditions are opposite, so exactly one runs: start(null) ends a running
                // recording when auto recording or the SDK is off, refresh starts it otherwise.
                if (!isAutoVideoRecording() || !AppState.isSdkEnabled()) {
                    screenRecorder.start(null);
                }

                if (isAutoVideoRecording() && AppState.isSdkEnabled()) {
                    screenRecorder.refresh(false);
                }
            }
        }
    };

    public static String getAuthToken() {
        return authToken;
    }

    /**
     * Stores the auth time in milliseconds under the same key isAuthenticated reads. It goes
     * through the Application context, so setApplication must run first.
     */
    public static void setLastAuthTimestamp(long timestamp) {
        PreferenceStorage.saveLong(getApplication(), "app_last_auth_timestamp", timestamp);
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static void setRegistered(boolean registered) {
        AppState.registered = registered;
    }

    public static boolean isShowIntroMessage() {
        return showIntroMessage;
    }

    public static void setShowIntroMessage(boolean showIntroMessage) {
        AppState.showIntroMessage = showIntroMessage;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static LocalBranding getBranding() {
        return branding;
    }

    /**
     * True only when a token is held and the stored timestamp is no older than 59 minutes.
     * Example: a timestamp saved 30 minutes ago passes, while one saved 60 minutes ago fails; any
     * timestamp fails when the token is null.
     */
    public static boolean isAuthenticated() {
        long timePassed = PreferenceStorage.getLong(getApplication(), "app_last_auth_timestamp");
        boolean isValid = timePassed >= System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(59);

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

    public static void setAwaitingRecording(boolean awaitingRecording) {
        AppState.awaitingRecording = awaitingRecording;
    }

    public static void setAuthToken(String authToken) {
        AppState.authToken = authToken;
    }

    public static void setClientSecret(String clientSecret) {
        AppState.clientSecret = clientSecret;
    }

    public static void setClientId(String clientId) {
        AppState.clientId = clientId;
    }

    public static void setStarted(boolean started) {
        AppState.started = started;
    }

    public static void setRecordingEnabled(boolean recordingEnabled) {
        AppState.recordingEnabled =  recordingEnabled;
    }

    /**
     * Stores the flag before firing both callbacks because they read isSdkEnabled. Disabling the
     * SDK therefore takes the start(null) branch, and enabling it refreshes recording when auto
     * recording is on.
     */
    public static void setSdkEnabled(boolean sdkEnabled) {
        AppState.sdkEnabled = sdkEnabled;
        globalConfiguration.onGlobalConfigurationChanged();
        globalConfiguration.onScreenRecordingConfigurationChanged();
    }

    public static boolean isActivityCallbacksReplayed() {
        return activityCallbacksReplayed;
    }

    public static void setActivityCallbacksReplayed(boolean activityCallbacksReplayed) {
        AppState.activityCallbacksReplayed = activityCallbacksReplayed;
    }

    public static void setSubscribed(boolean subscribed) {
        AppState.subscribed = subscribed;
    }

    public static boolean isShakeScreenShown() {
        return shakeScreenShown;
    }

    public static void setShakeScreenShown(boolean shakeScreenShown) {
        AppState.shakeScreenShown = shakeScreenShown;
    }

    /**
     * Returns the same instance every time, so calling its callbacks from elsewhere has the same
     * effect as the SDK toggle.
     */
    public static ShakeGlobalReportConfiguration getGlobalConfiguration() {
        return globalConfiguration;
    }

    public static void setArchived(boolean archived) {
        AppState.archived = archived;
    }

    public static void setAwaitingScreenshot(boolean awaitingScreenshot) {
        AppState.awaitingScreenshot = awaitingScreenshot;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static boolean isArchived() {
        return archived;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isAwaitingRecording() {
        return awaitingRecording;
    }

    public static boolean isAwaitingScreenshot() {
        return awaitingScreenshot;
    }

    public static boolean isRecordingEnabled() {
        return recordingEnabled;
    }
}
