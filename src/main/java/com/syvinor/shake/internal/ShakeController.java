/*
 * Owns the report triggers (a floating bubble, device shake detection, screenshot detection and
 * right-edge pan detection), and each trigger receives the shared ShakeReporter. The constructor
 * builds and starts the triggers. setActivity hands the current activity to the objects that need
 * a window, and the lifecycle methods refresh, resume, pause or stop every trigger together.
 * Reports can also be started by hand or sent directly through SilentReportTask.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import com.syvinor.shake.ShakeReportConfiguration;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.report.ShakeReportData;

import java.lang.ref.WeakReference;

public class ShakeController {

    private final ShakeReporter reporter;
    private final CurrentActivityTracker viewTracker;
    private final ScreenshotTaker screenshotTaker;
    private final ShakeDetector shakeDetector;
    private final RightEdgeController rightEdgeController;
    private final ScreenshotDetector screenshotDetector;
    private final ShakeBubbleController bubbleController;
    private final ReportAssembler reportAssembler;
    private final FeatureFlags settings;
    private final ReportState reportState;
    private final BubbleFactory bubbleFactory;
    private final ActivityTouchController touchController;

    public ShakeController(Context context,
                           ReportAssembler reportAssembler,
                           EventRepository eventRepository,
                           CurrentActivityTracker viewTracker,
                           FeatureFlags settings,
                           ReportState reportState,
                           ScreenshotTaker screenshotTaker,
                           RecordingController recordingController,
                           ShakeReporter reporter) {
        this.reportState = reportState;
        this.reportAssembler = reportAssembler;
        this.viewTracker = viewTracker;
        this.screenshotTaker = screenshotTaker;
        this.reporter = reporter;
        this.settings = settings;

        // The factory is kept in a field so setActivity can update its activity later.
        bubbleFactory = new BubbleFactory();
        bubbleController = new ShakeBubbleController(settings, eventRepository, bubbleFactory, viewTracker, reporter, recordingController);
        // Each trigger is set up here from the settings as they stand at construction.
        bubbleController.refreshBubble();

        SensorFactory sensorFactory = new SensorFactory(context);
        SensorProvider sensorProvider = sensorFactory.createSensorProvider();
        // Sensor access comes from a provider built on this context, and the detector is started
        // immediately.
        shakeDetector = new ShakeDetector(settings, eventRepository, sensorProvider, viewTracker, reporter, new ShakeEventFilter());
        shakeDetector.start();

        screenshotDetector = new ScreenshotDetector(
                new ScreenshotWatcherFactory(context),
                settings,
                eventRepository,
                viewTracker,
                reporter
        );
        screenshotDetector.startObserving();

        // The touch controller is shared with RightEdgeController and updated by setActivity, so
        // the pan controllers it creates act on the latest activity.
        touchController = new ActivityTouchController(context);
        // createController runs once here; later pan changes go through refreshPanDetection,
        // enableIfPermitted and stopPanDetectionAndListener.
        rightEdgeController = new RightEdgeController(settings, touchController, viewTracker, reporter, eventRepository);
        rightEdgeController.createController();
    }

    /**
     * Trigger shake event programmatically
     */
    public void triggerManually() {
        Logger.info("Manual trigger");
        // Unlike sendReport, this does not check settings.isEnabled itself.
        reporter.start();
    }

    /**
     * Send shake with user data provided
     */
    public void sendReport(String description, ShakeReportData reportData, ShakeReportConfiguration config) {
        // Nothing is sent while the SDK is disabled, and no error is reported.
        if (settings.isEnabled()) {
            new SilentReportTask(description, reportData, config, viewTracker.getActivityRef(), reportAssembler, screenshotTaker, viewTracker, reportState).execute();
        }
    }

    /**
     * Sets new instances of observed activity
     */
    public void setActivity(WeakReference<Activity> weakActivity) {
        // The bubble factory, the touch controller behind right-edge pans and the tracker used for
        // reports and triggers must all get the same reference.
        bubbleFactory.setActivity(weakActivity);
        touchController.setActivity(weakActivity);
        viewTracker.setActivity(weakActivity);
    }

    /**
     * Sets every trigger up as the settings now say
     */
    public void refreshTriggers() {
        // Lifecycle hooks delegate to each trigger. Any new trigger must be added to all four
        // methods alike.
        bubbleController.restoreBubble();
        shakeDetector.resume();
        screenshotDetector.refreshObserving();
        rightEdgeController.refreshPanDetection();
    }

    /**
     * Turns the enabled triggers back on, unless the Shake screen is shown
     */
    public void resumeTriggers() {
        // The bubble's visibility is recomputed from the current state, whereas refreshTriggers
        // restores the bubble.
        bubbleController.updateBubbleVisibility();
        shakeDetector.stop();
        screenshotDetector.restartObserving();
        rightEdgeController.enableIfPermitted();
    }

    /**
     * Keeps the bubble and pauses the other event listeners
     */
    public void pauseTriggers() {
        bubbleController.updateBubbleVisibility();
        shakeDetector.pause();
        screenshotDetector.stopObserving();
        rightEdgeController.stopPanDetectionAndListener();
    }

    /**
     * Releases the bubble and pauses the other event listeners
     */
    public void stopTriggers() {
        // Unlike pauseTriggers, this releases the bubble instead of only updating its visibility.
        bubbleController.release();
        shakeDetector.pause();
        screenshotDetector.stopObserving();
        rightEdgeController.stopPanDetectionAndListener();
    }
}
