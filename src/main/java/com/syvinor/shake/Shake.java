package com.syvinor.shake;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.ActivityEventHandler;
import com.syvinor.shake.internal.ActivityEventSource;
import com.syvinor.shake.internal.ActivityHistoryTracker;
import com.syvinor.shake.internal.ActivityLifecycleObserver;
import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.AppSessionManager;
import com.syvinor.shake.internal.AttachmentSelector;
import com.syvinor.shake.internal.BugMarkHost;
import com.syvinor.shake.internal.CrashDataParser;
import com.syvinor.shake.internal.CrashDialogController;
import com.syvinor.shake.internal.CrashHandler;
import com.syvinor.shake.internal.DiagnosticsReporter;
import com.syvinor.shake.internal.CrashReportStore;
import com.syvinor.shake.internal.CrashReporter;
import com.syvinor.shake.internal.CurrentActivityTracker;
import com.syvinor.shake.internal.CurrentTimestampProvider;
import com.syvinor.shake.internal.ConsoleLogManager;
import com.syvinor.shake.internal.DiagnosticsExporter;
import com.syvinor.shake.internal.EventDatabase;
import com.syvinor.shake.internal.EventRepository;
import com.syvinor.shake.internal.LogCollector;
import com.syvinor.shake.internal.LogFileStorage;
import com.syvinor.shake.internal.LogWriter;
import com.syvinor.shake.internal.MediaDirectories;
import com.syvinor.shake.internal.NetworkRequestCollector;
import com.syvinor.shake.internal.NetworkRequestSanitizer;
import com.syvinor.shake.internal.ReportUploader;
import com.syvinor.shake.internal.ReportAssembler;
import com.syvinor.shake.internal.ReportDialogController;
import com.syvinor.shake.internal.ReportState;
import com.syvinor.shake.internal.ReportStorage;
import com.syvinor.shake.internal.ScreenshotRenderer;
import com.syvinor.shake.internal.ScreenshotTaker;
import com.syvinor.shake.internal.SensitiveDataRedactor;
import com.syvinor.shake.internal.SettingsChecker;
import com.syvinor.shake.internal.ShakeController;
import com.syvinor.shake.internal.ShakeReporter;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.PrivacyManager;
import com.syvinor.shake.internal.UsageRecorder;
import com.syvinor.shake.internal.VibratorHaptics;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.notification.NotificationHandler;
import com.syvinor.shake.internal.notification.NotificationEventMapper;
import com.syvinor.shake.internal.shake.recording.MovieMerger;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.shake.recording.RecordingDirectory;
import com.syvinor.shake.internal.shake.recording.RecordingState;
import com.syvinor.shake.internal.utils.ActivityLifecycleAdapter;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;
import com.syvinor.shake.report.ShakeReportData;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Public entry point of the Shake SDK. Start it with the app's client ID and secret.
 */
@Keep
public final class Shake {

    private Shake() {
        // This class is not publicly instantiable
    }

    /**
     * Add private views to Shake SDK
     *
     * @param views One or more views to be added to Shake SDK
     */
    public static void addPrivateView(View... views) {
        // The whole vararg array is passed in a single call.
        ServiceRegistry.getPrivacyManager().getExcludedViews().add(views);
    }

    /**
     * Add private activities to Shake SDK. This will add the whole view tree to Shake
     *
     * @param activities One or more activities to be added to Shake SDK
     */
    public static void addPrivateView(Activity... activities) {
        // Activities that have no window are skipped; for the rest, the whole decor view is made
        // private.
        for (Activity a : activities) {
            Window w = a.getWindow();
            if (w != null) {
                ServiceRegistry.getPrivacyManager().getMaskedContainers().add(new View[]{w.getDecorView()});
            }
        }
    }

    /**
     * Clear all added private views and activities from the Shake SDK.
     */
    public static void clearPrivateViews() {
        ServiceRegistry.getPrivacyManager().getExcludedViews().clear();
        ServiceRegistry.getPrivacyManager().getMaskedContainers().clear();
    }

    /**
     * Remove private views from the Shake SDK.
     *
     * @param views One or more views to be removed from Shake SDK
     */
    public static void removePrivateView(View... views) {
        ServiceRegistry.getPrivacyManager().getExcludedViews().remove(views);
    }

    /**
     * Remove private activities from Shake SDK. This will remove the whole view tree from the Shake SDK.
     *
     * @param activities Activities to be removed from Shake SDK
     */
    public static void removePrivateView(Activity... activities) {
        for (Activity a : activities) {
            Window w = a.getWindow();
            if (w != null) {
                // Removes the decor view itself, while addPrivateView(Activity...) adds it wrapped
                // in an array.
                ServiceRegistry.getPrivacyManager().getMaskedContainers().remove(w.getDecorView());
            }
        }
    }

    /**
     * Returns current report configuration which is set globally
     */
    public static ShakeGlobalReportConfiguration getReportConfiguration() {
        return AppState.getGlobalConfiguration();
    }

    /**
     * Returns value for showing intro message when initializing Shake SDK
     */
    public static boolean getShowIntroMessage() {
        // Reads the same state flag as getShowUsagePrompt.
        return AppState.isShowIntroMessage();
    }

    /**
     * @deprecated Please use {@link #getShowIntroMessage()} instead.
     */
    @Deprecated
    public static boolean getShowUsagePrompt() {
        return AppState.isShowIntroMessage();
    }

    /**
     * Set value for showing intro message when initializing Shake SDK
     */
    public static void setShowIntroMessage(boolean enabled) {
        AppState.setShowIntroMessage(enabled);
    }

    /**
     * @deprecated Please use {@link #setShowIntroMessage(boolean)} instead.
     */
    @Deprecated
    public static void setShowUsagePrompt(boolean enabled) {
        AppState.setShowIntroMessage(enabled);
    }

    /**
     * Shows the Shake SDK UI manually
     */
    public static void show() {
        ServiceRegistry.getShakeController().triggerManually();
    }

    /**
     * Shows the Shake SDK UI manually with the specific custom data.
     */
    public static void show(ShakeReportData report) {
        // The custom data is stored before the UI opens, so the report being shown can pick it up.
        BugMarkHost.setReportData(report);
        ServiceRegistry.getShakeController().triggerManually();
    }

    /**
     * Used for collecting in-app logs
     */
    public static void log(LogLevel logLevel, String message) {
        // Logs written before start are dropped, because the log collector does not exist yet.
        if (ServiceRegistry.getLogCollector() != null) {
            ServiceRegistry.getLogCollector().log(logLevel, message);
        }
    }

    /**
     * Used to set crash reporting enabled or disabled
     */
    private static void setCrashReportingEnabled(boolean isEnabled) {
        AppState.setRecordingEnabled(isEnabled);
    }

    /**
     * Returns whether crash reporting is enabled
     */
    private static boolean isCrashReportingEnabled() {
        return AppState.isRecordingEnabled();
    }

    /**
     * Used to enable or disable asking user to describe crash
     */
    private static void setAskForCrashDescription(boolean isEnabled) {
        AppState.setSubscribed(isEnabled);
    }

    /**
     * Used to know if Shake is asking user to describe crash
     */
    private static boolean isAskForCrashDescription() {
        return AppState.isSubscribed();
    }

    /**
     * Passes an error to the crash reporter
     */
    private static void handleError(Throwable throwable, String threadName) {
        ServiceRegistry.getAppDataStore().reportNonFatal(throwable, threadName);
    }

    /**
     * Used to handle a notification
     */
    public static void handleNotification(String title, String content) {
        // A manually reported notification uses -1 as its ID.
        NotificationEvent notification = new NotificationEvent(-1, title, content);
        ServiceRegistry.getNotificationHandler().process(notification);
    }

    /**
     * Used to set meta data params
     */
    public static void setMetadata(String key, String value) {
        BugMarkHost.putCustomData(key, value);
    }

    /**
     * Used to handle user's touch events
     */
    public static void handleTouchEvent(MotionEvent motionEvent, Activity activity) {
        // Touches are forwarded only after start has turned this flag on, which is before the
        // event repository is built.
        if (AppState.isSdkEnabled()) {
            ServiceRegistry.getEventRepository().onTouchEvent(motionEvent, activity);
        }
    }

    /**
     * Used to start shake SDK from activity
     */
    private static void startFromActivity(Activity activity, String clientID, String clientSecret) {
        if (activity == null) {
            return;
        }

        // Starts the SDK first, then replays started and resumed for this activity, which was
        // already running when the callbacks were registered and so missed them.
        start(activity.getApplication(), clientID, clientSecret);
        // This flag is set at the end of this method, so the replay happens only once.
        if (AppState.isActivityCallbacksReplayed()) {
            return;
        }

        ActivityLifecycleObserver lifecycleObserver = ServiceRegistry.getLifecycleObserver();
        ActivityLifecycleAdapter onActivityLifecycleCallbacks = ServiceRegistry.getActivityHistoryTracker().getLifecycleCallback();
        // Either service can be absent, so each one is checked before its callbacks are replayed.
        if (lifecycleObserver != null) {
            lifecycleObserver.onActivityStarted(activity);
            lifecycleObserver.onActivityResumed(activity);
        }

        if (onActivityLifecycleCallbacks != null) {
            onActivityLifecycleCallbacks.onActivityStarted(activity);
            onActivityLifecycleCallbacks.onActivityResumed(activity);
        }
        AppState.setActivityCallbacksReplayed(true);
    }

    /**
     * Used to set notification events' filters
     */
    public static void setNotificationEventsFilter(NotificationEventsFilter notificationEventsFilter) {
        ServiceRegistry.getPrivacyManager().getFilters().setNotificationEventsFilter(notificationEventsFilter);
    }

    /**
     * Insert notification event into shake SDK
     */
    private static void insertNotificationEvent(NotificationEvent notificationEvent) {
        NotificationHandler notificationHandler = ServiceRegistry.getNotificationHandler();

        // Both the handler and the event may be null; in either case nothing is stored.
        if (notificationHandler != null && notificationEvent != null) {
            notificationHandler.store(notificationEvent);
        }
    }

    /**
     * Used to set network requests' filters
     */
    public static void setNetworkRequestsFilter(NetworkRequestsFilter networkRequestsFilter) {
        ServiceRegistry.getPrivacyManager().getFilters().setNetworkRequestsFilter(networkRequestsFilter);
    }

    /**
     * Used to manually insert network request to Shake SDK
     */
    private static void insertNetworkRequest(NetworkRequest networkRequest) {
        NetworkRequestCollector networkRequestCollector = ServiceRegistry.getNetworkRequestCollector();

        // Does nothing before start, or when the request is null.
        if (networkRequestCollector != null && networkRequest != null) {
            networkRequestCollector.storeRequest(networkRequest);
        }
    }

    /**
     * Used to record network request from Shake SDK
     */
    public static void insertNetworkRequest(NetworkRequestBuilder builder) {
        // No null check here, so this throws if start has not run yet.
        ServiceRegistry.getNetworkRequestCollector().addRequest(builder.build());
    }

    /**
     * Used to enable or disable the Shake SDK
     */
    public static void setEnabled(boolean enabled) {
        // Only flips the flag that start checks first; a later start call with this flag off takes
        // the restart path.
        AppState.setSdkEnabled(enabled);
    }

    /**
     * Used to set the SDK's platform and version info
     */
    private static void setShakeInfo(ShakeInfo shakeInfoToSet) {
        AppState.setInfo(shakeInfoToSet);
    }

    /**
     * Processes current network request
     *
     * @hide
     */
    public static void handleNetworkRequest(HttpURLConnection connection, String requestBody, String response) {
        ServiceRegistry.getNetworkRequestCollector().logConnection(connection, requestBody, response);
    }

    /**
     * Gathers data before sending report
     *
     * @hide
     */
    public static void onPrepareData(ShakeReportData shakeReportData) {
        BugMarkHost.setReportData(shakeReportData);
    }

    /**
     * Silently sends a report with the given description, data and configuration
     */
    public static void silentReport(String description, ShakeReportData report, ShakeReportConfiguration configuration) {
        ShakeController shakeController = ServiceRegistry.getShakeController();

        if (shakeController != null) {
            shakeController.sendReport(description, report, configuration);
        }
    }

    /**
     * Initializes the Shake SDK.
     *
     * @param application Instance of Application
     * @deprecated Please use {@link #start(Application, String, String)} method instead.
     */
    @Deprecated()
    public static void start(Application application) {
        String apiClientId;
        String apiClientSecret;
        try {
            Bundle metaData = application
                    .getPackageManager()
                    .getApplicationInfo(
                            application.getPackageName(), PackageManager.GET_META_DATA
                    ).metaData;

            // Throws when the manifest has no meta-data bundle; the catch below logs the message
            // instead of letting it reach the app. A failure of the start itself is not caught.
            apiClientId = metaData.getString("com.syvinor.APIClientID");
            apiClientSecret = metaData.getString("com.syvinor.APIClientSecret");
        } catch (Throwable e) {
            Log.e("Shake", "Please add your client ID and secret to AndroidManifest");
            return;
        }

        start(application, apiClientId, apiClientSecret);
    }

    /**
     * Initializes the Shake SDK.
     *
     * @param application  instance of Application
     * @param apiClientId  client id
     * @param apiSecretKey secret
     */
    public static void start(Application application, String apiClientId, String apiSecretKey) {
        // Returns at once when an earlier start completed and the SDK is still enabled, so a
        // repeated call builds no second set of services and installs no second crash handler.
        // setEnabled(true) before the first start does not count as a completed start.
        if (AppState.isStarted() && AppState.isSdkEnabled()) {
            return;
        }

        // Restart path: this flag is set only by an earlier full start, so after setEnabled(false)
        // a new start turns the SDK back on and re-registers the existing lifecycle observer,
        // history tracker and usage recorder without building them again.
        if (AppState.isStarted()) {
            AppState.setSdkEnabled(true);

            ServiceRegistry.getLifecycleObserver().register();
            ServiceRegistry.getActivityHistoryTracker().startTracking();
            ServiceRegistry.getUsageRecorder().start();
            return;
        }

        // Keeps any platform info already set through setShakeInfo and fills in the SDK's own
        // values only when none exists.
        if (AppState.getInfo() == null) {
            ShakeInfo info = new ShakeInfo();
            info.setPlatform("Android");
            info.setVersionName("14.1.6");
            info.setVersionCode(String.valueOf(1401061087));
            AppState.setInfo(info);
        }

        // The crash reporter is set before the services below are built, so it is already in the
        // registry while they are constructed.
        ServiceRegistry.setLogWriter(new LogWriter(new LogFileStorage(application)));

        DeviceInfo deviceInfoProvider = new DeviceInfo(application);
        DiagnosticsExporter diagnosticsExporter = new DiagnosticsExporter(application, deviceInfoProvider);
        DiagnosticsReporter diagnosticsReporter = new DiagnosticsReporter(application, diagnosticsExporter);
        ServiceRegistry.setDiagnosticsReporter(diagnosticsReporter);

        // Both flags are set before any service is built, so a repeated call returns early even if
        // a later step throws.
        AppState.setStarted(true);
        AppState.setSdkEnabled(true);
        AppState.setApplication(application);
        AppState.setAppKey(application.getPackageName());
        // The token request below reads the client ID and secret back from the state.
        AppState.setClientId(apiClientId);
        AppState.setClientSecret(apiSecretKey);
        AppState.setArchived(PreferenceStorage.getBoolean(application, "is_archived"));

        EventDatabase shakeDbHelper = new EventDatabase(application);
        ServiceRegistry.setDatabase(shakeDbHelper);

        MediaDirectories mediaDirectories = new MediaDirectories(application);

        // Generates the app UUID only once; later starts find a non-empty stored value and keep
        // it.
        if (PreferenceStorage.getString(application, "app_uuid").equals("")) {
            PreferenceStorage.putString(application, "app_uuid", UUID.randomUUID().toString());
        }

        ApiClient apiClient = new ApiClient();
        AppSessionManager sessionManager =
                new AppSessionManager(apiClient.getAuthService(), apiClient.getApiService());

        // A token is requested only while the stored registration flag is false.
        AppState.setRegistered(PreferenceStorage.getBoolean(application, "app_is_registered"));
        if (!AppState.isRegistered()) {
            sessionManager.fetchAccessToken(AppState.getClientId(), AppState.getClientSecret());
        }
        ServiceRegistry.setSessionManager(sessionManager);

        SettingsChecker settingsChecker = new SettingsChecker();
        ServiceRegistry.setSettingsChecker(settingsChecker);

        PrivacyManager privacyManager = new PrivacyManager();
        ServiceRegistry.setPrivacyManager(privacyManager);

        SensitiveDataRedactor redactor = new SensitiveDataRedactor();
        ServiceRegistry.setRedactor(redactor);

        // The database, reportUploader checker and privacy manager are shared by the collectors built
        // from here on, so they must be created first.
        EventRepository eventRepository = new EventRepository(shakeDbHelper, settingsChecker, privacyManager);
        ServiceRegistry.setEventRepository(eventRepository);

        NetworkRequestSanitizer networkLogSanitizer = new NetworkRequestSanitizer();
        NetworkRequestCollector networkRequestCollector = new NetworkRequestCollector(
                shakeDbHelper, settingsChecker, privacyManager, networkLogSanitizer, redactor
        );
        ServiceRegistry.setNetworkRequestCollector(networkRequestCollector);

        CurrentTimestampProvider currentTimestampProvider = new CurrentTimestampProvider();
        ServiceRegistry.setTimestampProvider(currentTimestampProvider);

        NotificationEventMapper notificationEventMapper =
                new NotificationEventMapper(currentTimestampProvider);
        NotificationHandler notificationHandler = new NotificationHandler(
                shakeDbHelper,
                currentTimestampProvider,
                settingsChecker,
                privacyManager,
                Executors.newCachedThreadPool(),
                redactor,
                notificationEventMapper
        );
        ServiceRegistry.setNotificationHandler(notificationHandler);

        LogCollector logCollector = new LogCollector(
                shakeDbHelper,
                currentTimestampProvider,
                settingsChecker,
                Executors.newCachedThreadPool()
        );
        ServiceRegistry.setLogCollector(logCollector);

        ConsoleLogManager logHook = new ConsoleLogManager(shakeDbHelper);
        ServiceRegistry.registerHook(logHook);

        ActivityEventSource activityEventSource = new ActivityEventSource(shakeDbHelper);
        ActivityEventHandler activityEventHandler = new ActivityEventHandler(activityEventSource, settingsChecker);
        ServiceRegistry.setActivityEventHandler(activityEventHandler);

        // Reads the activity event handler back from the registry rather than using the local one.
        ServiceRegistry.getActivityEventHandler().initialize();

        ActivityHistoryTracker activityHistoryTracker = new ActivityHistoryTracker(shakeDbHelper, settingsChecker);
        // The restart path and startFromActivity reach the history tracker through
        // getActivityHistoryTracker.
        ServiceRegistry.setActivityHistoryTracker(activityHistoryTracker);
        ServiceRegistry.getActivityHistoryTracker().startTracking();

        AttachmentSelector fileCollector = new AttachmentSelector();
        ServiceRegistry.setFileCollector(fileCollector);

        ReportUploader reportUploader = new ReportUploader();
        reportUploader.initialize(application);
        ServiceRegistry.setReportUploader(reportUploader);

        ReportState reportState = new ReportState();
        ServiceRegistry.setReportStorage(reportState);

        ScreenshotRenderer screenshotRenderer = new ScreenshotRenderer(application.getApplicationContext(), privacyManager);
        // Private views are drawn with this pattern in screenshots instead of their real content.
        screenshotRenderer.setBackgroundColor(R.drawable.shake_sdk_private_view_pattern);

        ServiceRegistry.registerSetupHook(screenshotRenderer);

        UsageRecorder usageRecorder = new UsageRecorder(application, settingsChecker);
        ServiceRegistry.setUsageRecorder(usageRecorder);
        ServiceRegistry.getUsageRecorder().start();

        CurrentActivityTracker currentActivityTracker = new CurrentActivityTracker();
        ServiceRegistry.setCurrentActivityTracker(currentActivityTracker);

        // A second DeviceInfo instance is built here for the report assembler, apart from the one
        // given to the diagnostics exporter.
        DeviceInfo deviceInfo = new DeviceInfo(application);
        ShakeInfo shakeInfo = AppState.getInfo();

        RecordingDirectory autoRecordingStorage = new RecordingDirectory(mediaDirectories.getAutoRecordingDir());
        RecordingDirectory inAppRecordingStorage = new RecordingDirectory(mediaDirectories.getInAppRecordingDir());
        MovieMerger movieMerger = new MovieMerger(autoRecordingStorage);

        RecordingState autoRecordingState = new RecordingState();
        RecordingState inAppRecordingState = new RecordingState();

        RecordingController recordingHandler = new RecordingController(
                application,
                settingsChecker,
                inAppRecordingStorage,
                autoRecordingStorage,
                autoRecordingState,
                inAppRecordingState
        );
        ServiceRegistry.setScreenRecorder(recordingHandler);

        ScreenshotTaker screenshotTaker = new ScreenshotTaker(mediaDirectories, screenshotRenderer);

        ReportAssembler reportAssembler = new ReportAssembler(activityEventHandler,
                eventRepository, networkRequestCollector, activityHistoryTracker, logCollector, logHook, notificationHandler, currentActivityTracker, settingsChecker, usageRecorder, shakeInfo, deviceInfo);
        VibratorHaptics vibratorService = new VibratorHaptics(application);
        ShakeReporter shakeReporter = new ShakeReporter(
                application,
                vibratorService,
                mediaDirectories,
                currentActivityTracker,
                screenshotTaker,
                reportAssembler,
                settingsChecker,
                reportState,
                recordingHandler
        );
        ServiceRegistry.setShakeReporter(shakeReporter);

        ShakeController shakeController = new ShakeController(
                application,
                reportAssembler,
                eventRepository,
                currentActivityTracker,
                settingsChecker,
                reportState,
                screenshotTaker,
                recordingHandler,
                shakeReporter
        );
        ServiceRegistry.setShakeController(shakeController);

        // The reporter's listener can only be set once the controller exists, because the
        // controller itself takes the reporter in its constructor.
        shakeReporter.setListener(shakeController);
        ReportDialogController dialogController = new ReportDialogController(reportState, shakeController);
        ReportStorage reportStorage = new ReportStorage();
        CrashReportStore crashReportStore = new CrashReportStore(application, reportStorage);
        CrashDialogController crashDialogController =
                new CrashDialogController(crashReportStore, movieMerger, settingsChecker, dialogController, reportUploader,
                        shakeReporter);

        CrashReporter crashReporter = new CrashReporter(
                application,
                currentActivityTracker,
                settingsChecker,
                eventRepository,
                screenshotTaker,
                reportAssembler,
                reportUploader,
                new CrashHandler(),
                new CrashDataParser(application),
                crashReportStore,
                crashDialogController,
                recordingHandler
        );
        // The crash handler is installed only after every collector it depends on exists.
        crashReporter.installHandler();
        crashReporter.registerLifecycleCallbacks();
        ServiceRegistry.setAppDataStore(crashReporter);

        // The dialog controller is created before the crash dialog controller, so its report
        // listener has to be attached afterwards.
        dialogController.setReportListener(crashDialogController);

        ActivityLifecycleObserver lifecycleObserver =
                new ActivityLifecycleObserver(
                        application, activityEventHandler, dialogController, recordingHandler, settingsChecker);
        ServiceRegistry.setLifecycleObserver(lifecycleObserver);
        // The lifecycle observer is registered last, so activity callbacks arrive only once the
        // whole service graph is in place.
        lifecycleObserver.register();

        HeadersUtils.initialize(application);

        // Pending diagnostics are sent near the end, after headers are initialized on the line
        // above.
        ServiceRegistry.getDiagnosticsReporter().sendPendingCrashFiles();

        File branding = new File(FileUtils.getStorageDirectory(application.getApplicationContext()), "BRANDING_FILE");
        // Branding is loaded only when the file already exists in SDK storage; otherwise the
        // previous branding value is left unchanged.
        if (branding.exists()) {
            AppState.setBranding(FileUtils.readBranding(branding));
        }
    }

}
