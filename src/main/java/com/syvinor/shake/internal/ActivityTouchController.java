package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Attaches a right-edge pan detector as the touch listener of the current activity's decor view.
 * The detector lives as long as this object, while the activity is held weakly.
 */
public class ActivityTouchController {
    private WeakReference<Activity> activityRef;
    private final RightEdgePanDetector touchListener;

    public ActivityTouchController(Context context) {
        touchListener = new RightEdgePanDetector(context);
    }

    /**
     * Each returned controller works on whatever activity was last set, not the one present when
     * it was created. Start and stop do nothing until setActivity has been called, nor once that
     * activity is gone.
     */
    public PanController createTouchController() {
        return new PanController() {
            @Override
            public void stopPanDetection() {
                if (activityRef != null && activityRef.get() != null) {
                    View decorView = activityRef.get().getWindow().getDecorView();
                    // Clearing the listener removes any touch listener on the decor view, not only
                    // this detector.
                    decorView.setOnTouchListener(null);
                }
            }

            @Override
            public void setPanListener(RightEdgePanDetector.RightEdgePanListener shakeListener) {
                touchListener.setPanListener(shakeListener);
            }

            @Override
            public void startPanDetection() {
                if (activityRef != null && activityRef.get() != null) {
                    View decorView = activityRef.get().getWindow().getDecorView();
                    decorView.setOnTouchListener(touchListener);
                }
            }
        };
    }

    /**
     * Replaces the target activity. A detector already attached to the previous activity's decor
     * view stays there.
     */
    public void setActivity(WeakReference<Activity> activity) {
        this.activityRef = activity;
    }
}
