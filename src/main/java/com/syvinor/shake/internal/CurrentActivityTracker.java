/*
 * Remembers the latest host activity through a weak reference, so the feedback screen can be
 * launched from it and its class name used as a title. Each setActivity call skips ShakeActivity
 * when updating activityRef, but still records whether ShakeActivity is the current screen, which
 * isShakeScreenShown reports.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Intent;

import com.syvinor.shake.presentation.ShakeActivity;

import java.lang.ref.WeakReference;

public class CurrentActivityTracker implements ActivityHolder {

    private WeakReference<Activity> activityRef;
    /**
     * Updated on each call with a live activity, so it turns false again once another activity is
     * set; a null or cleared reference keeps the previous value.
     */
    private boolean isShakeActivity = false;

    @Override
    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivity(WeakReference<Activity> activity) {
        // The SDK's own screen is never remembered as the host activity
        if (activity != null && activity.get() != null &&
                !activity.get().getClass().getSimpleName().equals(ShakeActivity.class.getSimpleName())) {
            activityRef = activity;
        }

        if (activity != null && activity.get() != null) {
            isShakeActivity =
                    activity.get().getClass().getSimpleName().equals(ShakeActivity.class.getSimpleName());
        }
    }

    @Override
    public void openShakeScreen() {
        if (activityRef != null && activityRef.get() != null) {
            Intent intent = new Intent(activityRef.get(), ShakeActivity.class);
            // NEW_TASK is set because the screen is started with the activity's context taken from
            // a weak reference.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityRef.get().startActivity(intent);
        }
    }

    @Override
    public String getTitle() {
        if (activityRef != null && activityRef.get() != null && activityRef.get().getClass() != null) {
            return activityRef.get().getClass().getSimpleName();
        }
        return "";
    }

    @Override
    public boolean isShakeScreenShown() {
        return isShakeActivity;
    }
}
