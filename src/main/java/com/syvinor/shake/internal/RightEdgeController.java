/*
 * Connects right-edge pan detection to reporting. A PanController obtained from the
 * ActivityTouchController is started or stopped according to the right-edge-pan setting, with this
 * class as its listener, and each detected pan is tracked and starts a report through the
 * ShakeReporter. createController must run before any enable or disable call, since panController
 * is null until then.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Logger;

public class RightEdgeController implements RightEdgePanDetector.RightEdgePanListener {

    private final FeatureFlags settings;
    private PanController panController;
    private final ActivityTouchController controllerFactory;
    private final ActivityHolder activityHolder;
    private final ShakeReporter reporter;
    private final EventRepository eventRepository;

    public RightEdgeController(FeatureFlags settings,
                               ActivityTouchController activityTouchListenerFactory,
                               ActivityHolder activityHolder,
                               ShakeReporter reporter,
                               EventRepository eventRepository) {
        this.settings = settings;
        this.controllerFactory = activityTouchListenerFactory;
        this.activityHolder = activityHolder;
        this.reporter = reporter;
        this.eventRepository = eventRepository;
    }

    public void createController() {
        // Replaces any earlier controller without stopping it; a fresh one starts without a
        // listener.
        panController = controllerFactory.createTouchController();
    }

    public void refreshPanDetection() {
        // Switches detection either way, while enableIfPermitted only turns it on and leaves
        // existing detection as it is when the setting is off.
        if (settings.isInvokeOnRightEdgePan()) {
            enablePanDetection();
        } else {
            disablePanDetection();
        }
    }

    public void enableIfPermitted() {
        if (settings.isInvokeOnRightEdgePan()) {
            enablePanDetection();
        }
    }

    private void enablePanDetection() {
        // Detection starts only while the Shake screen is not shown; otherwise this call does
        // nothing.
        if (!activityHolder.isShakeScreenShown()) {
            panController.startPanDetection();
            panController.setPanListener(this);
        }
    }

    private void disablePanDetection() {
        // Clears the listener and stops detection whatever the Shake screen state.
        panController.setPanListener(null);
        panController.stopPanDetection();
    }

    public void stopPanDetectionAndListener() {
        // Same as the private disable, for callers outside this class.
        disablePanDetection();
    }

    @Override
    public void onRightEdgePan() {
        Logger.debug("Right edge pan");
        // The pan is tracked before the report starts.
        eventRepository.trackRightEdgePan();
        reporter.start();
    }
}
