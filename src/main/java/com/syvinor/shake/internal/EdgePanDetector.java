package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Logger;

/**
 * Starts a report when a screenshot is detected and invoke-on-screenshot is enabled. The setting
 * is checked again on every screenshot.
 */
public class EdgePanDetector implements ScreenshotWatcher.ScreenshotListener {

    private final ScreenshotWatcherFactory observerFactory;
    private final FeatureFlags config;
    private final EventRepository screenshotCapturer;
    private final ActivityHolder stateChecker;
    private final ShakeReporter shakeActions;

    private ScreenshotWatcher observer;

    public EdgePanDetector(ScreenshotWatcherFactory observerFactory, FeatureFlags config, EventRepository screenshotCapturer, ActivityHolder stateChecker, ShakeReporter shakeActions) {
        this.observerFactory = observerFactory;
        this.config = config;
        this.screenshotCapturer = screenshotCapturer;
        this.stateChecker = stateChecker;
        this.shakeActions = shakeActions;
    }

    /**
     * Must run before refreshObserving, restartObserving or stopObserving, which use observer
     * without a null check.
     */
    public void startObserving() {
        observer = observerFactory.createScreenshotWatcher(this);
    }

    @Override
    public void onScreenshotTaken(String path) {
        if (!config.isInvokeOnScreenshot()) return;

        Logger.log("Screenshot invocation");

        // The screenshot is recorded before reporting starts.
        screenshotCapturer.recordScreenshot();

        shakeActions.startReporting(true, true, false);
    }

    public void refreshObserving() {
        // Start or stop screenshot observing based on Settings
        if (config.isInvokeOnScreenshot()) {
            observer.startWatching();
        } else {
            observer.stopWatching();
        }
    }


    public void restartObserving() {
        // Restart it if enabled in Settings
        if (!config.isInvokeOnScreenshot()) return;

        // Not restarted while stateChecker.isVisible() is true.
        if (stateChecker.isVisible()) return;

        observer.startWatching();
    }

    public void stopObserving() {
        observer.stopWatching();
    }

}
