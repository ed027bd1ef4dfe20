/*
 * Counts started activities to tell when the app as a whole enters the foreground or background.
 * The first start records foreground and, with auto video recording on, refreshes the recording
 * controller; the last stop records background. Resume and pause of every activity go straight to
 * the report dialog controller. No callback arrives until register has been called.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.utils.ActivityLifecycleAdapter;

/**
 * Follows the app's activities: hands resume and pause to the dialog controller, records
 * foreground and background system events, and refreshes auto recording on coming to the
 * foreground.
 */
public class ActivityLifecycleObserver extends ActivityLifecycleAdapter {

    private final Application application;
    private final ActivityEventHandler eventHandler;
    private final ReportDialogController dialogController;
    private final RecordingController recordingController;
    private final FeatureFlags settings;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivities;

    public ActivityLifecycleObserver(Application application,
                                     ActivityEventHandler eventHandler,
                                     ReportDialogController dialogController,
                                     RecordingController recordingController,
                                     FeatureFlags settings) {
        this.application = application;
        this.eventHandler = eventHandler;
        this.dialogController = dialogController;
        this.recordingController = recordingController;
        this.settings = settings;
    }

    /**
     * Registering again replaces the earlier registration, so callbacks never arrive twice.
     */
    public void register() {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the step from 0 to 1 counts as coming to
        // the foreground. For example, when two activities start, only the first records an event.
        if (startedActivities++ == 0) {
            eventHandler.onForeground();
            if (settings.isAutoVideoRecordingEnabled()) {
                recordingController.refresh(false);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps a stop without a seen start, such as one for an activity started
        // before register, from driving the count below zero.
        if (startedActivities > 0 && --startedActivities == 0) {
            eventHandler.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dialogController.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dialogController.onActivityPaused(activity);
    }
}
