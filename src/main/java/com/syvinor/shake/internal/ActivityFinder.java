/*
 * Keeps a weak reference to the last activity set and hands it back only while it is usable. An
 * activity that is finishing, destroyed (API 17+) or already collected comes back as null.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

public class ActivityFinder {

    private WeakReference<Activity> activityRef = null;

    private boolean isActive(Activity a) {
        if (a == null) {
            return false;
        }

        // isDestroyed() exists only from API 17, so older devices check finishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !a.isFinishing() && !a.isDestroyed();
        }

        return !a.isFinishing();
    }

    public Activity getCurrentActivity() {
        if (activityRef == null) {
            return null;
        }

        Activity a = activityRef.get();
        if (!isActive(a)) {
            return null;
        }

        return a;
    }

    public void setCurrentActivity(final Activity a) {
        activityRef = new WeakReference<>(a);
    }

}
