/*
 * Contract for an object that weakly holds an activity and can open the shake screen.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ActivityHolder {

    WeakReference<Activity> getActivityRef();

    String getTitle();
    void openShakeScreen();

    boolean isShakeScreenShown();
}
