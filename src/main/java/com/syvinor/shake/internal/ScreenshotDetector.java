/*
 * Turns screenshots into report starts: startObserving creates the watcher with this object as its
 * listener, and each screenshot it reports records an event and starts reporting while
 * invoke-on-screenshot is on. refreshObserving, restartObserving and stopObserving only switch
 * that watcher on or off, so startObserving must run before any of them.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Logger;

public class ScreenshotDetector implements ScreenshotWatcher.ScreenshotListener {

    private final ScreenshotWatcherFactory observerFactory;
    private final FeatureFlags config;
    private final EventRepository eventRepository;
    private final ActivityHolder activityHolder;
    private final ShakeReporter reporter;

    private ScreenshotWatcher observer;

    public ScreenshotDetector(ScreenshotWatcherFactory observerFactory, FeatureFlags config, EventRepository eventRepository, ActivityHolder activityHolder, ShakeReporter reporter) {
        this.observerFactory = observerFactory;
        this.config = config;
        this.eventRepository = eventRepository;
        this.activityHolder = activityHolder;
        this.reporter = reporter;
    }

    public void startObserving() {
        observer = observerFactory.createScreenshotWatcher(this);
    }

    @Override
    public void onScreenshotTaken(String path) {
        // The setting is checked again on each callback, so a screenshot caught just after the
        // setting was turned off starts nothing.
        if (!config.isInvokeOnScreenshot()) return;

        Logger.log("Screenshot invocation");

        // The screenshot is recorded before reporting starts, so the event already exists when the
        // report is built.
        eventRepository.recordScreenshot();

        reporter.startReporting(true, true, false);
    }

    public void refreshObserving() {
        // Start or stop screenshot observing based on Settings
        if (config.isInvokeOnScreenshot()) {
            // Unlike restartObserving, this starts watching even while the SDK screen is shown.
            observer.startWatching();
        } else {
            observer.stopWatching();
        }
    }


    public void restartObserving() {
        // Restart it if enabled in Settings
        if (!config.isInvokeOnScreenshot()) return;

        // Not restarted while activityHolder.isShakeScreenShown() is true.
        if (activityHolder.isShakeScreenShown()) return;

        // Reached only when the setting is on and the SDK screen is not showing, so a screenshot
        // of the SDK's own screen cannot start another report.
        observer.startWatching();
    }

    public void stopObserving() {
        observer.stopWatching();
    }

}
