/*
 * Decides when the bubble is shown and handles its clicks. It reads three flags from FeatureFlags:
 * report button enabled, awaiting recording and awaiting screenshot. It attaches the bubble
 * whenever any flag is set, creating it lazily through BubbleFactory and never while the Shake
 * screen is shown. Clicks start reporting through ShakeReporter or start recording through
 * RecordingController, and update AppState's awaiting flags. restoreBubble also removes the bubble
 * when all flags are off, while updateBubbleVisibility only adds or updates it.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.view.BubbleView;
import com.syvinor.shake.internal.shake.recording.RecordingController;

public class ShakeBubbleController implements BubbleView.BubbleListener {

    /**
     * Null until first needed and again after detachBubble; the factory hands out a new handle the
     * next time.
     */
    private ShakeBubble bubble;

    private final FeatureFlags settings;
    private final EventRepository eventRepository;
    private final BubbleFactory bubbleFactory;
    private final ActivityHolder activityHolder;
    private final ShakeReporter reporter;
    private final RecordingController recordingController;

    public ShakeBubbleController(
            FeatureFlags settings,
            EventRepository eventRepository,
            BubbleFactory bubbleFactory,
            ActivityHolder activityHolder,
            ShakeReporter reporter,
            RecordingController recordingController) {
        this.settings = settings;
        this.eventRepository = eventRepository;
        this.bubbleFactory = bubbleFactory;
        this.activityHolder = activityHolder;
        this.reporter = reporter;
        this.recordingController = recordingController;
    }

    private void attachBubble(boolean reportEnabled, boolean recordEnabled, boolean screenshotEnabled) {
        // The bubble is not attached while the Shake screen is shown.
        if (activityHolder.isShakeScreenShown()) {
            return;
        }

        try {
            ShakeBubble bubble = getOrCreateBubble();
            // A bubble that is not attached is attached, and gets this controller as listener only
            // when attach succeeds; an attached one just has its buttons updated.
            if (!bubble.isAttached()) {
                if (bubble.attach(reportEnabled, recordEnabled, screenshotEnabled)) {
                    bubble.setListener(this);
                }
            } else {
                bubble.updateVisibility(reportEnabled, recordEnabled, screenshotEnabled);
            }
        } catch (IllegalStateException ex) {
            // An IllegalStateException while attaching is logged instead of thrown.
            Logger.error("Failed attaching shake button", ex);
        }
    }

    private void detachBubble() {
        if (bubble != null) {
            bubble.remove();
            bubble = null;
        }
    }

    private ShakeBubble getOrCreateBubble() {
        if (null == bubble) {
            bubble = bubbleFactory.createBubble();
        }
        return bubble;
    }


    @Override

    public void onRecordClick() {
        // The first press sets awaiting-recording, starts recording and refreshes the bubble. A
        // press while the service runs calls startReporting with the third flag set, clears the
        // awaiting flag and resets BubbleView's static animation progress to 0.
        if (!recordingController.isServiceRunning()) {
            AppState.setAwaitingRecording(true);
            recordingController.startRecording(true);

            updateBubbleVisibility();
        } else {
            reporter.startReporting(false, false, true);
            AppState.setAwaitingRecording(false);
            BubbleView.animationProgress = 0;
        }
    }

    @Override

    public void onPositionChanged(float xPercent, float yPercent) {
        bubble.moveTo(xPercent, yPercent);
    }

    @Override

    public void onReportClick() {
        Logger.info("Bubble pressed");
        // While a screenshot is awaited the press goes straight to startReporting; otherwise it is
        // recorded as an event and the normal flow starts. Either way the awaiting-screenshot flag
        // is cleared.
        if (AppState.isAwaitingScreenshot()) {
            reporter.startReporting(true, false, true);
        } else {
            eventRepository.onBubblePressed();
            reporter.start();
        }
        AppState.setAwaitingScreenshot(false);
    }


    /**
     * Does nothing when no bubble exists, so it never creates one. The listener is cleared while
     * the bubble is attached or updated, and set again afterwards.
     */
    public void refreshBubble() {
        if (bubble != null) {
            // Bubble exists, so it is updated in place.
            bubble.setListener(null);
            attachBubble(settings.isFloatingReportButtonEnabled(), settings.isAwaitingRecording(), settings.isAwaitingScreenshot());
            bubble.setListener(this);
        }
    }

    public void restoreBubble() {
        boolean reportFlag = settings.isFloatingReportButtonEnabled();
        boolean recordFlag = settings.isAwaitingRecording();
        boolean screenshotFlag = settings.isAwaitingScreenshot();
        // Restore bubble shown state.
        if (reportFlag || recordFlag || screenshotFlag) {
            attachBubble(reportFlag, recordFlag, screenshotFlag);
        } else {
            detachBubble();
        }
    }


    public void updateBubbleVisibility() {
        boolean updateReportFlag = settings.isFloatingReportButtonEnabled();
        boolean updateRecordFlag = settings.isAwaitingRecording();
        boolean updateScreenshotFlag = settings.isAwaitingScreenshot();

        if (updateReportFlag || updateRecordFlag || updateScreenshotFlag) {
            attachBubble(updateReportFlag, updateRecordFlag, updateScreenshotFlag);
        }
    }

    public void release() {
        detachBubble();
    }
}
