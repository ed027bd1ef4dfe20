/*
 * Holds one shared instance of each collaborator in static fields, so code without a reference can
 * look them up. AppSessionManager uses this on a 404, and ShakeReportBuilder at construction. Each
 * setter replaces the stored instance, and each getter returns the last one set, or null before
 * any set, so setup must run before such lookups. The register methods accept an argument and do
 * nothing with it.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.notification.NotificationHandler;
import com.syvinor.shake.internal.shake.recording.RecordingController;

/**
 * All members are static, and the class is used without creating instances.
 */
public class ServiceRegistry {

    /**
     * getAppDataStore keeps the name apps call it by; it returns the crash reporter.
     */
    private static AppSessionManager sessionManager;
    /**
     * Each new ShakeReportBuilder reads this in a field initializer, so a builder keeps the
     * collector that was set when it was created.
     */
    private static AttachmentSelector fileCollector;
    private static UsageRecorder usageRecorder;
    private static ActivityEventHandler activityEventHandler;
    private static ActivityLifecycleObserver lifecycleObserver;
    /**
     * AppSessionManager calls onAppArchived on this when registration returns 404, and a null
     * value at that moment would throw.
     */
    private static ReportUploader reportUploader;
    private static EventRepository eventRepository;
    private static CrashReporter appDataStore;
    private static ActivityHistoryTracker activityHistoryTracker;
    private static DiagnosticsReporter diagnosticsReporter;
    private static NotificationHandler notificationHandler;
    private static ReportState reportStorage;
    private static LogWriter logWriter;
    private static ShakeController shakeController;
    private static RecordingController screenRecorder;
    private static LogCollector logCollector;
    private static NetworkRequestCollector networkRequestCollector;
    private static SensitiveDataRedactor redactor;
    private static PrivacyManager privacyManager;
    private static EventDatabase database;
    private static SettingsChecker settingsChecker;
    private static CurrentTimestampProvider timestampProvider;
    private static CurrentActivityTracker currentActivityTracker;
    private static ShakeReporter shakeReporter;

    /**
     * Replaces any earlier instance. Later getter calls see the new one, while objects that
     * already copied the old one keep it.
     */
    public static void setSessionManager(AppSessionManager sessionManager) {
        ServiceRegistry.sessionManager = sessionManager;
    }

    public static void setFileCollector(AttachmentSelector fileCollector) {
        ServiceRegistry.fileCollector = fileCollector;
    }

    public static void setUsageRecorder(UsageRecorder usageRecorder) {
        ServiceRegistry.usageRecorder = usageRecorder;
    }

    public static void setActivityEventHandler(ActivityEventHandler activityEventHandler) {
        ServiceRegistry.activityEventHandler = activityEventHandler;
    }

    public static void setLifecycleObserver(ActivityLifecycleObserver lifecycleObserver) {
        ServiceRegistry.lifecycleObserver = lifecycleObserver;
    }

    public static void setReportUploader(ReportUploader reportUploader) {
        ServiceRegistry.reportUploader = reportUploader;
    }

    public static void setEventRepository(EventRepository eventRepository) {
        ServiceRegistry.eventRepository = eventRepository;
    }

    public static void setAppDataStore(CrashReporter appDataStore) {
        ServiceRegistry.appDataStore = appDataStore;
    }

    public static void setActivityHistoryTracker(ActivityHistoryTracker activityHistoryTracker) {
        ServiceRegistry.activityHistoryTracker = activityHistoryTracker;
    }

    public static void setDiagnosticsReporter(DiagnosticsReporter diagnosticsReporter) {
        ServiceRegistry.diagnosticsReporter = diagnosticsReporter;
    }

    public static void setNotificationHandler(NotificationHandler notificationHandler) {
        ServiceRegistry.notificationHandler = notificationHandler;
    }

    public static void setReportStorage(ReportState reportStorage) {
        ServiceRegistry.reportStorage = reportStorage;
    }

    public static void setLogWriter(LogWriter logWriter) {
        ServiceRegistry.logWriter = logWriter;
    }

    public static void setShakeController(ShakeController shakeController) {
        ServiceRegistry.shakeController = shakeController;
    }

    public static void setScreenRecorder(RecordingController screenRecorder) {
        ServiceRegistry.screenRecorder = screenRecorder;
    }

    public static void setLogCollector(LogCollector logCollector) {
        ServiceRegistry.logCollector = logCollector;
    }

    public static void setNetworkRequestCollector(NetworkRequestCollector networkRequestCollector) {
        ServiceRegistry.networkRequestCollector = networkRequestCollector;
    }

    public static void setRedactor(SensitiveDataRedactor redactor) {
        ServiceRegistry.redactor = redactor;
    }

    public static void setPrivacyManager(PrivacyManager privacyManager) {
        ServiceRegistry.privacyManager = privacyManager;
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
     * Keeps no reference to the argument, so calling it changes nothing any getter returns.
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

    public static void registerCallback(EventStore callback) {
        // No-op.
    }

    public static void registerObserver(Clock observer) {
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

    public static UsageRecorder getUsageRecorder() {
        return usageRecorder;
    }

    public static DiagnosticsReporter getDiagnosticsReporter() {
        return diagnosticsReporter;
    }

    public static CrashReporter getAppDataStore() {
        return appDataStore;
    }

    /**
     * The SDK's own log file; the crash reporter is returned by getAppDataStore.
     */
    public static LogWriter getLogWriter() {
        return logWriter;
    }

    public static ReportState getReportStorage() {
        return reportStorage;
    }

    public static ActivityLifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    public static LogCollector getLogCollector() {
        return logCollector;
    }

    public static NetworkRequestCollector getNetworkRequestCollector() {
        return networkRequestCollector;
    }

    public static NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    public static PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    /**
     * Looked up at the moment of use, so the uploader may be set any time before the first 404
     * registration response is handled.
     */
    public static ReportUploader getReportUploader() {
        return reportUploader;
    }

    public static RecordingController getScreenRecorder() {
        return screenRecorder;
    }

    public static SensitiveDataRedactor getRedactor() {
        return redactor;
    }

    public static ActivityEventHandler getActivityEventHandler() {
        return activityEventHandler;
    }

    public static ShakeController getShakeController() {
        return shakeController;
    }

    public static AttachmentSelector getFileCollector() {
        return fileCollector;
    }

    public static EventRepository getEventRepository() {
        return eventRepository;
    }

    public static ActivityHistoryTracker getActivityHistoryTracker() {
        return activityHistoryTracker;
    }

}
