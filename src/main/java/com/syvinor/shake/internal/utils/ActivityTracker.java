package com.syvinor.shake.internal.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the attached activity weakly between attach and detach.
 */
public class ActivityTracker {

    private WeakReference<Activity> activityRef;

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void detach() {
        activityRef = null;
    }
}
