/*
 * Builds crash reports for the SDK. As the CrashHandler's listener it saves fatal reports locally
 * on the crashing thread, with a screenshot and no video, while non-fatal reports go to a
 * background task that first records a video, then screenshots, builds and uploads. Both paths use
 * buildReport, which parses the throwable into thread data with the CrashDataParser and passes it,
 * with BugMarkHost's report data, to the ReportAssembler. installHandler puts the previous default
 * handler inside the CrashHandler before making the CrashHandler the default.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.os.AsyncTask;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.data.crash.CrashData;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.ActivityLifecycleAdapter;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.report.ReportType;

/**
 * Builds and saves crash and non fatal bug reports.
 * Captures screenshot and video and adds them to the report for more information.
 */
public class CrashReporter implements CrashListener {

    /**
     * Fields without private are read directly by NonFatalCaptureTask and
     * NonFatalRecordingCallback.
     */
    final Application application;
    final ActivityHolder activityHolder;
    final FeatureFlags settings;
    final EventRepository eventRepository;
    private final ReportAssembler reportFactory;
    final ScreenshotTaker screenshotCapturer;
    final ReportUploader reportUploader;
    private final CrashHandler uncaughtHandlerRegistry;
    private final CrashDataParser crashDataParser;
    private final CrashReportStore crashReportStore;
    private final ActivityLifecycleAdapter lifecycleCallbacks;
    final RecordingController recordingManager;

    public CrashReporter(Application application,
                         ActivityHolder activityHolder,
                         FeatureFlags settings,
                         EventRepository eventRepository,
                         ScreenshotTaker screenshotCapturer,
                         ReportAssembler reportFactory,
                         ReportUploader reportUploader,
                         CrashHandler crashHandler,
                         CrashDataParser crashDataParser,
                         CrashReportStore crashReportStore,
                         CrashDialogController activityLifecycleCallbacks,
                         RecordingController recordingManager) {
        this.application = application;
        this.activityHolder = activityHolder;
        this.settings = settings;
        this.eventRepository = eventRepository;
        this.reportFactory = reportFactory;
        this.screenshotCapturer = screenshotCapturer;
        this.reportUploader = reportUploader;
        this.uncaughtHandlerRegistry = crashHandler;
        // Makes the handler report uncaught exceptions back to onUncaughtException.
        this.uncaughtHandlerRegistry.setCrashListener(this);
        this.crashDataParser = crashDataParser;
        this.crashReportStore = crashReportStore;
        this.lifecycleCallbacks = activityLifecycleCallbacks;
        this.recordingManager = recordingManager;
    }

    final ShakeReport buildReport(ReportType reportType, Throwable throwable, String description) {
        // Only the parsed threads reach the assembler; description may be null, as it is for
        // uncaught crashes.
        CrashData crashData = crashDataParser.parse(throwable);
        ShakeReport report = reportFactory.buildReport(BugMarkHost.getReportData(),
            reportType,
            crashData.getThreads(),
            description);
        return report;
    }

    private void reportNonFatalAsync(Throwable throwable, String description) {
        // The static AsyncTask.execute uses AsyncTask's shared serial executor, so non-fatal
        // captures run one at a time, off the calling thread.
        AsyncTask.execute(new NonFatalCaptureTask(this, throwable, description));
    }

    public void installHandler() {
        // The current default is saved before it is replaced, so the CrashHandler can still pass
        // the crash on to it.
        Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        uncaughtHandlerRegistry.setDefaultHandler(defHandler);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandlerRegistry);
    }

    @Override
    public void onUncaughtException(Thread t, Throwable e) {
        // Uncaught crashes carry no description; the thread argument is not used.
        reportFatal(e, null);
    }

    public void reportFatal(Throwable throwable, String description) {
        if (throwable == null) return;

        try {
            // Inside the try, so even a failure reading settings is logged instead of escaping
            // from the crash path.
            if (!settings.isCrashReportingEnabled()) return;

            // Take screenshot and add it to report
            eventRepository.trackFatalCrash();
            screenshotCapturer.setActivity(activityHolder.getActivityRef());
            // Runs on the crashing thread and captures whatever activity is held at that moment.
            final String screenshotPath = screenshotCapturer.takeScreenshot();

            ShakeReport report = buildReport(ReportType.FATAL, throwable, description);
            report.setLocalScreenshot(screenshotPath);
            // Fatal reports get an empty video path and are only stored here, not uploaded.
            report.setLocalVideo("");

            crashReportStore.saveReport(report);
        } catch (Exception e) {
            Logger.debug("Failed to report fatal crash", e);
        }
    }

    public void registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void reportNonFatal(Throwable throwable, String description) {
        if (throwable == null) return;

        try {
            // Nothing is captured while a report is in progress or crash reporting is off; either
            // way the call returns without waiting.
            if (!settings.isReportInProgress() && settings.isCrashReportingEnabled()) {
                reportNonFatalAsync(throwable, description);
            }
        } catch (Exception e) {
            Logger.debug("Failed to handle non fatal crash", e);
        }
    }
}
