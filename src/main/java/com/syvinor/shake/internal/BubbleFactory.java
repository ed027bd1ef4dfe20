/*
 * Builds ShakeBubble handles that act on a BubbleView inside the activity last passed to
 * setActivity. Every handle returned by createBubble reads the factory's shared activity reference
 * and current view, so a later attach through any handle replaces the view the others see. The
 * activity is held weakly, so most operations first check that it is still reachable. setActivity
 * must be called before attach can succeed.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.view.BubbleView;

import java.lang.ref.WeakReference;

public class BubbleFactory {

    private WeakReference<Activity> activityRef;
    private BubbleView bubbleView;

    public ShakeBubble createBubble() {
        return new ShakeBubble() {
            @Override
            public void remove() {
                if (activityRef != null && activityRef.get() != null && bubbleView != null) {
                    bubbleView.hide(activityRef.get());
                }
            }

            @Override
            public void moveTo(float xPercent, float yPercent) {
                if (activityRef != null && activityRef.get() != null) {
                    // Position is only stored in preferences under these two keys and is not
                    // applied to the current view; nothing is stored once the activity is gone.
                    PreferenceStorage.putFloat(activityRef.get(), "bubble_x_percent", xPercent);
                    PreferenceStorage.putFloat(activityRef.get(), "bubble_y_percent", yPercent);
                }
            }

            @Override
            public void setListener(BubbleView.BubbleListener listener) {
                if (bubbleView != null) {
                    bubbleView.setListener(listener);
                }
            }

            @Override
            public void updateVisibility(boolean isReportButtonEnabled, boolean isRecordButtonEnabled, boolean isScreenshotButtonEnabled) {
                bubbleView.configureButtons(isReportButtonEnabled, isRecordButtonEnabled, isScreenshotButtonEnabled);
            }

            @Override
            public boolean isAttached() {
                // Needs only the reference object and a view, not a live activity, so a view left
                // from a collected activity is still asked.
                if (activityRef != null && bubbleView != null) {
                    return bubbleView.isAttached();
                }
                return false;
            }

            @Override
            public boolean attach(boolean isReportButtonEnabled, boolean isRecordButtonEnabled, boolean isScreenshotButtonEnabled) {
                // Only attaches while the activity is alive and not finishing, so not once the weak
                // reference has lost it.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    // A new view is built on every attach and replaces the shared field; the
                    // result tells whether show actually attached it.
                    bubbleView = new BubbleView(activityRef.get(), isReportButtonEnabled, isRecordButtonEnabled, isScreenshotButtonEnabled);
                    bubbleView.show(activityRef.get());
                    return bubbleView.isAttached();
                }
                return false;
            }
        };
    }

    public void setActivity(WeakReference<Activity> activity) {
        activityRef = activity;
    }

}
