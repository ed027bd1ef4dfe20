/*
 * The dialogShown flag keeps a saved crash from being picked up twice while it loads or while its
 * sheet shows. Loading and video merging run in an AsyncTask off the main thread, and
 * onCrashLoaded runs back on the main thread. The activity is held weakly, so if it has been
 * collected the report is uploaded without asking. Every path through onCrashLoaded clears the
 * flag, either at once or when the sheet is dismissed.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.shake.recording.MovieMerger;
import com.syvinor.shake.internal.utils.ActivityLifecycleAdapter;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.view.BottomSheetDialog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Handles a fatal crash saved in the previous run, on the first app screen resumed afterwards. The
 * auto recording is merged into the crash video; then, when the user is to be asked for a
 * description, a sheet offers to describe the crash (the report opens in the Shake screen) and
 * otherwise, or when the sheet is dismissed, the report is uploaded as it is.
 */
public class CrashDialogController extends ActivityLifecycleAdapter {

    private final CrashReportStore crashReportStore;
    private final MovieMerger movieMerger;
    private final FeatureFlags settings;
    private final ReportDialogController dialogController;
    private final ReportUploader reportUploader;
    private final ShakeReporter shakeReporter;

    private boolean dialogShown;

    public CrashDialogController(CrashReportStore crashReportStore,
                                 MovieMerger movieMerger,
                                 FeatureFlags settings,
                                 ReportDialogController dialogController,
                                 ReportUploader reportUploader,
                                 ShakeReporter shakeReporter) {
        this.crashReportStore = crashReportStore;
        this.movieMerger = movieMerger;
        this.settings = settings;
        this.dialogController = dialogController;
        this.reportUploader = reportUploader;
        this.shakeReporter = shakeReporter;
    }

    /**
     * True from the moment a saved crash is picked up until its sheet closes.
     */
    public boolean isDialogShown() {
        return dialogShown;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Skipped while a crash is already being handled, when the SDK is off, when no crash is
        // saved, and on the SDK's own or excluded screens, so the sheet only shows over an app
        // screen.
        if (dialogShown || !settings.isEnabled() || !crashReportStore.hasCrashReport()
                || ActivityUtils.isShakeActivity(activity) || ActivityUtils.isExcludedActivity(activity)) {
            return;
        }
        // Set before the task starts, because another resume can arrive before the task ends.
        dialogShown = true;
        new LoadCrashTask(this, activity).execute();
    }

    private ShakeReport loadCrash() {
        ShakeReport report = crashReportStore.loadCrashReport();
        // A null report skips the video work, and onCrashLoaded then just clears the flag.
        if (report != null) {
            File video = crashReportStore.getRecordingFile();
            // The old file is deleted first, so if merging writes nothing, exists below is false
            // and the report gets an empty path rather than a stale video.
            if (video.exists()) {
                video.delete();
            }
            movieMerger.mergeRecordings(video.getPath());
            // An empty string, not null, marks a report with no video.
            report.setLocalVideo(video.exists() ? video.getPath() : "");
        }
        return report;
    }

    private void onCrashLoaded(final Activity activity, final ShakeReport report) {
        if (report == null) {
            dialogShown = false;
            return;
        }
        // When no description is asked for, or when there is no live activity to host a sheet, the
        // report is uploaded directly with no callback.
        if (!settings.isAskingForCrashDescription() || activity == null || activity.isFinishing()) {
            reportUploader.sendReport(report, null);
            dialogShown = false;
            return;
        }

        // A one-element array lets the click listener set a flag that the dismiss listener reads
        // later; a plain local can't be assigned from inside an anonymous class.
        final boolean[] describe = {false};
        new BottomSheetDialog.Builder(activity)
                .setIconResource(R.drawable.shake_sdk_ic_crash_dialog_icon)
                .setTitle(activity.getString(R.string.shake_sdk_crash_dialog_title))
                .setMessage(activity.getString(R.string.shake_sdk_crash_dialog_message))
                .setPositiveButton(R.string.shake_sdk_crash_dialog_positive_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        describe[0] = true;
                    }
                })
                .setNegativeButton(activity.getText(R.string.shake_sdk_crash_dialog_negative_button), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Cleared on every dismissal, whatever the button, so a later resume can
                        // pick up a new crash.
                        dialogShown = false;
                        if (describe[0]) {
                            // Passes the video path that loadCrash set, along with the report's
                            // screenshot, so the description screen shows the merged recording.
                            shakeReporter.sendReport(report, report.getLocalVideo(), report.getLocalScreenshot(), false);
                        } else {
                            reportUploader.sendReport(report, null);
                            // The resume was skipped while the sheet showed; triggers come back now.
                            if (!activity.isFinishing()) {
                                dialogController.onActivityResumed(activity);
                            }
                        }
                    }
                })
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();
    }

    /**
     * Reads the report and merges the video off the main thread.
     */
    private static class LoadCrashTask extends AsyncTask<Void, Void, ShakeReport> {
        private final CrashDialogController controller;
        /**
         * Held weakly so the task does not keep a closed activity alive during a long merge;
         * onPostExecute then gets null.
         */
        private final WeakReference<Activity> activityRef;

        LoadCrashTask(CrashDialogController controller, Activity activity) {
            this.controller = controller;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ShakeReport doInBackground(Void... voids) {
            return controller.loadCrash();
        }

        @Override
        protected void onPostExecute(ShakeReport report) {
            // Runs on the main thread, so the sheet and dialogShown are handled there.
            controller.onCrashLoaded(activityRef.get(), report);
        }
    }
}
