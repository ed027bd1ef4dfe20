package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import com.syvinor.shake.ShakeReportConfiguration;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.report.ShakeReportData;

import java.lang.ref.WeakReference;

/**
 * Owns all report triggers (bubble, sensor, screenshot, right-edge pan) and routes them to the
 * shared reporter.
 */
public class ShakeController {

    private final ShakeReporter manualTrigger;
    private final CurrentActivityTracker viewTracker;
    private final ScreenshotTaker screenshotTaker;
    private final ScreenshotDetector screenshotDetector;
    private final RightEdgeController deviceShakeDetector;
    private final EdgePanDetector edgePanDetector;
    private final ShakeBubbleController shakeDetector;
    private final ReportAssembler reportAssembler;
    private final FeatureFlags settings;
    private final ReportState reportProvider;
    private final BubbleFactory activityHolder;
    private final ActivityTouchController touchController;

    /**
     * Constructing this starts the detectors immediately. Each one is created and started before
     * the next, and the pan detector works only after setActivity.
     */
    public ShakeController(Context context,
                           ReportAssembler reportAssembler,
                           EventRepository eventRepository,
                           CurrentActivityTracker viewTracker,
                           FeatureFlags settings,
                           ReportState reportProvider,
                           ScreenshotTaker screenshotTaker,
                           RecordingController recordingController,
                           ShakeReporter manualTrigger) {
        this.reportProvider = reportProvider;
        this.reportAssembler = reportAssembler;
        this.viewTracker = viewTracker;
        this.screenshotTaker = screenshotTaker;
        this.manualTrigger = manualTrigger;
        this.settings = settings;

        activityHolder = new BubbleFactory();
        shakeDetector = new ShakeBubbleController(settings, eventRepository, activityHolder, viewTracker, manualTrigger, recordingController);
        shakeDetector.refreshBubble();

        SensorFactory sensorFactory = new SensorFactory(context);
        SensorProvider sensorProvider = sensorFactory.createSensorProvider();
        screenshotDetector = new ScreenshotDetector(settings, eventRepository, sensorProvider, viewTracker, manualTrigger, new ShakeEventFilter());
        screenshotDetector.start();

        edgePanDetector = new EdgePanDetector(
                new ScreenshotWatcherFactory(context),
                settings,
                eventRepository,
                viewTracker,
                manualTrigger
        );
        edgePanDetector.startObserving();

        touchController = new ActivityTouchController(context);
        deviceShakeDetector = new RightEdgeController(settings, touchController, viewTracker, manualTrigger, eventRepository);
        deviceShakeDetector.createController();
    }

    /**
     * Trigger shake event programmatically
     */
    public void triggerManually() {
        Logger.info("Manual trigger");
        manualTrigger.start();
    }

    /**
     * Send shake with user data provided
     */
    public void sendReport(String description, ShakeReportData reportData, ShakeReportConfiguration config) {
        if (settings.isEnabled()) {
            // Sends without UI. It is skipped entirely when isEnabled is false, with no callback.
            new SilentReportTask(description, reportData, config, viewTracker.getActivityRef(), reportAssembler, screenshotTaker, viewTracker, reportProvider).execute();
        }
    }

    /**
     * Sets new instances of observed activity
     */
    public void setActivity(WeakReference<Activity> weakActivity) {
        // The same weak reference goes to all three holders so they observe the same activity.
        activityHolder.setActivity(weakActivity);
        touchController.setActivity(weakActivity);
        viewTracker.setActivity(weakActivity);
    }

    /**
     * Starts all event listeners
     */
    public void start() {
        // Lifecycle hooks delegate to each trigger. Any new trigger must be added to start, stop,
        // pause and resume alike.
        shakeDetector.restoreBubble();
        screenshotDetector.resume();
        edgePanDetector.refreshObserving();
        deviceShakeDetector.refreshPanDetection();
    }

    /**
     * Stops all event listeners
     */
    public void stop() {
        shakeDetector.updateBubbleVisibility();
        screenshotDetector.stop();
        edgePanDetector.restartObserving();
        deviceShakeDetector.enableIfPermitted();
    }

    /**
     * Pauses all event listeners
     */
    public void pause() {
        shakeDetector.updateBubbleVisibility();
        screenshotDetector.pause();
        edgePanDetector.stopObserving();
        deviceShakeDetector.stopPanDetectionAndListener();
    }

    /**
     * Releases the bubble and pauses the other event listeners
     */
    public void resume() {
        // Unlike pause, this releases the bubble instead of only updating its visibility.
        shakeDetector.release();
        screenshotDetector.pause();
        edgePanDetector.stopObserving();
        deviceShakeDetector.stopPanDetectionAndListener();
    }
}
