package com.syvinor.shake.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Listens to GestureDetector scroll gestures and gives out a callback on each scroll.
 */
public abstract class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public abstract void onScrollDetected();

    /**
     * Fires once per scroll step, so subclasses get many calls per drag.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        onScrollDetected();
        // Returning true marks the scroll as consumed.
        return true;
    }
}
