/*
 * Holds a weak reference to an activity and builds callbacks that show an upload success banner in
 * it when ready.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.view.UploadSuccessBanner;

import java.lang.ref.WeakReference;

public class ShakeDialogController {

    private WeakReference<Activity> activityRef;

    private UploadSuccessBanner dialog;

    public ShakeDialogController() {
    }

    /**
     * The callback reads activityRef when onReady runs, not when it is created, so a later
     * setActivity still takes effect. Each onReady that shows a banner replaces the stored one.
     */
    public ViewCallback createCallback() {
        ViewCallback callback = new ViewCallback() {
            @Override
            public void onReady() {
                // The banner needs an activity that is still there and running. activityRef.get()
                // is called again for each use.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    dialog = new UploadSuccessBanner(activityRef.get());
                    dialog.show(activityRef.get());
                }
            }
        };

        return callback;
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activityRef = activity;
    }

}
