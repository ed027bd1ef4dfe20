package com.syvinor.shake.internal.utils;

import android.app.Activity;

/**
 * Base for observers created for an activity; subclasses add their own callbacks.
 */
public abstract class ActivityObserver {

    protected final Activity activity;

    public ActivityObserver(Activity activity) {
        this.activity = activity;
    }
}
