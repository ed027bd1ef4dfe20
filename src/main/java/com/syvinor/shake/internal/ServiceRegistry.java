package com.syvinor.shake.internal;

import com.syvinor.shake.internal.notification.NotificationHandler;
import com.syvinor.shake.internal.shake.recording.RecordingController;

/**
 * Static holder for SDK services. Every field stays null until its setter runs, and each getter
 * returns the field as is, so a caller that runs before setup gets null.
 */
public class ServiceRegistry {

    /**
     * Field names do not match their types; code reads a field through its getter name, so a
     * rename has to keep each getter paired with the same field.
     */
    private static AppSessionManager sessionManager;
    private static AttachmentSelector fileCollector;
    private static UsageRecorder connectivityMonitor;
    private static ActivityEventHandler deviceInfoProvider;
    private static ActivityLifecycleObserver appInfoProvider;
    private static ReportUploader reportUploader;
    private static EventRepository shakeOptions;
    private static CrashReporter appDataStore;
    private static ActivityHistoryTracker themeProvider;
    private static DiagnosticsReporter diagnosticsReporter;
    private static NotificationHandler notificationHelper;
    private static ReportState reportStorage;
    private static LogWriter crashReporter;
    private static ShakeController logger;
    private static RecordingController screenRecorder;
    private static LogCollector appArchiver;
    private static NetworkRequestCollector preferenceStore;
    private static SensitiveDataRedactor reportQueue;
    private static PrivacyManager shakeClient;
    private static EventDatabase database;
    private static SettingsChecker settingsChecker;
    private static CurrentTimestampProvider timestampProvider;
    private static CurrentActivityTracker currentActivityTracker;
    private static ShakeReporter shakeReporter;

    public static void setSessionManager(AppSessionManager sessionManager) {
        ServiceRegistry.sessionManager = sessionManager;
    }

    public static void setFileCollector(AttachmentSelector fileCollector) {
        ServiceRegistry.fileCollector = fileCollector;
    }

    public static void setConnectivityMonitor(UsageRecorder connectivityMonitor) {
        ServiceRegistry.connectivityMonitor = connectivityMonitor;
    }

    public static void setDeviceInfoProvider(ActivityEventHandler deviceInfoProvider) {
        ServiceRegistry.deviceInfoProvider = deviceInfoProvider;
    }

    public static void setAppInfoProvider(ActivityLifecycleObserver appInfo) {
        ServiceRegistry.appInfoProvider = appInfo;
    }

    public static void setReportUploader(ReportUploader reportUploader) {
        ServiceRegistry.reportUploader = reportUploader;
    }

    public static void setShakeOptions(EventRepository shakeOptions) {
        ServiceRegistry.shakeOptions = shakeOptions;
    }

    public static void setAppDataStore(CrashReporter appDataStore) {
        ServiceRegistry.appDataStore = appDataStore;
    }

    public static void setThemeProvider(ActivityHistoryTracker themeProvider) {
        ServiceRegistry.themeProvider = themeProvider;
    }

    public static void setDiagnosticsReporter(DiagnosticsReporter diagnosticsReporter) {
        ServiceRegistry.diagnosticsReporter = diagnosticsReporter;
    }

    public static void setNotificationHelper(NotificationHandler notificationHelper) {
        ServiceRegistry.notificationHelper = notificationHelper;
    }

    public static void setReportStorage(ReportState reportStorage) {
        ServiceRegistry.reportStorage = reportStorage;
    }

    public static void setCrashReporter(LogWriter crashReporter) {
        ServiceRegistry.crashReporter = crashReporter;
    }

    public static void setLogger(ShakeController logger) {
        ServiceRegistry.logger = logger;
    }

    public static void setScreenRecorder(RecordingController screenRecorder) {
        ServiceRegistry.screenRecorder = screenRecorder;
    }

    public static void setAppArchiver(LogCollector appArchiver) {
        ServiceRegistry.appArchiver = appArchiver;
    }

    public static void setPreferenceStore(NetworkRequestCollector preferenceStore) {
        ServiceRegistry.preferenceStore = preferenceStore;
    }

    public static void setReportQueue(SensitiveDataRedactor reportQueue) {
        ServiceRegistry.reportQueue = reportQueue;
    }

    public static void setShakeClient(PrivacyManager shakeClient) {
        ServiceRegistry.shakeClient = shakeClient;
    }

    public static void setDatabase(EventDatabase database) {
        ServiceRegistry.database = database;
    }

    public static void setSettingsChecker(SettingsChecker settingsChecker) {
        ServiceRegistry.settingsChecker = settingsChecker;
    }

    public static void setTimestampProvider(CurrentTimestampProvider timestampProvider) {
        ServiceRegistry.timestampProvider = timestampProvider;
    }

    public static void setCurrentActivityTracker(CurrentActivityTracker currentActivityTracker) {
        ServiceRegistry.currentActivityTracker = currentActivityTracker;
    }

    public static void setShakeReporter(ShakeReporter shakeReporter) {
        ServiceRegistry.shakeReporter = shakeReporter;
    }

    /**
     * This registration and the ones after it keep no reference to the argument, so nothing passed
     * in can later be looked up here.
     */
    public static void registerHook(ConsoleLogManager hook) {
        // No-op.
    }

    public static void registerTracker(FeatureFlags tracker) {
        // No-op.
    }

    public static void registerEventListener(ShakeReporter listener) {
        // No-op.
    }

    public static void registerCallback(ConsoleLogStore callback) {
        // No-op.
    }

    public static void registerObserver(Identifiable observer) {
        // No-op.
    }

    public static void registerSetupHook(ScreenshotRenderer hook) {
        // No-op.
    }

    public static void registerListener(ActivityHolder listener) {
        // No-op.
    }

    /**
     * Returns null until setSessionManager has run.
     */
    public static AppSessionManager getSessionManager() {
        return sessionManager;
    }

    public static UsageRecorder getConnectivityMonitor() {
        return connectivityMonitor;
    }

    public static DiagnosticsReporter getDiagnosticsReporter() {
        return diagnosticsReporter;
    }

    public static CrashReporter getAppDataStore() {
        return appDataStore;
    }

    /**
     * Returns the LogWriter held in crashReporter, not a CrashReporter; that type is returned by
     * getAppDataStore.
     */
    public static LogWriter getCrashReporter() {
        return crashReporter;
    }

    public static ReportState getReportStorage() {
        return reportStorage;
    }

    public static ActivityLifecycleObserver getAppInfoProvider() {
        return appInfoProvider;
    }

    public static LogCollector getAppArchiver() {
        return appArchiver;
    }

    public static NetworkRequestCollector getPreferenceStore() {
        return preferenceStore;
    }

    public static NotificationHandler getNotificationHelper() {
        return notificationHelper;
    }

    public static PrivacyManager getShakeClient() {
        return shakeClient;
    }

    /**
     * AppSessionManager calls onAppArchived on this result after a 404 registration response, so
     * it must be set before registration can finish.
     */
    public static ReportUploader getReportUploader() {
        return reportUploader;
    }

    public static RecordingController getScreenRecorder() {
        return screenRecorder;
    }

    public static SensitiveDataRedactor getReportQueue() {
        return reportQueue;
    }

    public static ActivityEventHandler getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public static ShakeController getLogger() {
        return logger;
    }

    /**
     * ShakeReportBuilder reads this once, in a field initializer, so it must be set before any
     * builder is created.
     */
    public static AttachmentSelector getFileCollector() {
        return fileCollector;
    }

    public static EventRepository getShakeOptions() {
        return shakeOptions;
    }

    public static ActivityHistoryTracker getThemeProvider() {
        return themeProvider;
    }

}
