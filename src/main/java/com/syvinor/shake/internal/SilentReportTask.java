/*
 * Builds and uploads a manual report in the background without opening the report screen.
 * doInBackground first tries to re-register an archived app. sendReport then builds the report,
 * adds a screenshot if the configuration asks for one, drops the black box and log when they are
 * turned off, sets the title and hands the report to the uploader. After a successful upload, if
 * configured, a self-dismissing bottom sheet appears on the activity tracked at that moment.
 */
package com.syvinor.shake.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.syvinor.shake.R;
import com.syvinor.shake.ShakeReportConfiguration;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.StringUtils;
import com.syvinor.shake.internal.view.BottomSheetDialog;
import com.syvinor.shake.internal.view.ViewUtils;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeReportData;

import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
public class SilentReportTask extends AsyncTask<Void, Void, Void> {
    private final String title;
    private final ShakeReportData reportData;
    private final ShakeReportConfiguration configuration;
    /**
     * The screenshot is taken from this activity; the success message uses the activity tracked
     * when the upload ends.
     */
    private final WeakReference<Activity> activityRef;
    private final ReportAssembler reportFactory;
    private final ScreenshotTaker screenshotCapture;
    private final CurrentActivityTracker activityProvider;

    private final ReportState uploadState;

    SilentReportTask(String title, ShakeReportData reportData, ShakeReportConfiguration configuration, WeakReference<Activity> activityRef, ReportAssembler reportFactory, ScreenshotTaker screenshotCapture, CurrentActivityTracker activityProvider, ReportState uploadState) {
        this.title = title;
        this.reportData = reportData;
        this.configuration = configuration;
        this.activityRef = activityRef;
        this.reportFactory = reportFactory;
        this.screenshotCapture = screenshotCapture;
        this.activityProvider = activityProvider;
        this.uploadState = uploadState;
    }

    /**
     * Any Throwable while building or handing off the report is caught, so a failure here only
     * ends up in the log.
     */
    private void sendReport() {
        try {
            ShakeReport report = reportFactory.buildReport(reportData, ReportType.MANUAL, null, null);

            String pathToImage = "";
            // With screenshots off, the local screenshot is set to an empty string. With them on,
            // it is set only when the capture returned a non-empty path; otherwise the report
            // keeps what buildReport put there.
            if (configuration.screenshot) {
                screenshotCapture.setActivity(activityRef);
                pathToImage = screenshotCapture.takeScreenshot();

                if (!StringUtils.isEmpty(pathToImage)) {
                    report.setLocalScreenshot(pathToImage);
                }
            } else {
                report.setLocalScreenshot(pathToImage);
            }

            if (!configuration.blackBoxData) {
                report.setBlackBox(null);
            }
            if (!configuration.activityHistoryData) {
                report.setLog(null);
            }

            report.setTitle(title);

            ServiceRegistry.getReportUploader().sendReport(report, new UploadCallback() {
                @Override
                public void onSuccess() {
                    // The message needs a live tracked activity: none may have been shown yet, or
                    // it was finished (or collected) before the upload ended.
                    Activity context = activityProvider.getActivityRef() != null ? activityProvider.getActivityRef().get() : null;
                    if (configuration.showReportSentMessage && context != null && !context.isFinishing()) {
                        // Auto-dismiss delay in milliseconds.
                        int SHOW_REPORT_DELAY = 2000;

                        // The pending flag is set while the sheet is built and cleared as soon as
                        // show() returns.
                        uploadState.setSuccessPending(true);

                        ImageView dialog = null;

                        int iconRes = R.drawable.shake_sdk_ic_check_circle_animated;

                        LocalBranding branding = AppState.getBranding();
                        // The icon is tinted with the branding's highlighted text color when
                        // branding exists, parsed by Color.parseColor. Without branding it uses
                        // the SDK link color.
                        Drawable tinted = ViewUtils.getTintedDrawable(context, iconRes, branding != null ? Color.parseColor(branding.getHighlightedTextColor()) : context.getResources().getColor(R.color.shake_sdk_text_color_link));
                        String title = context.getResources().getString(R.string.shake_sdk_bug_reported_successfully_done);
                        // The string resource is formatted with "feedback" as its argument.
                        String message = context.getResources().getString(R.string.shake_sdk_bug_reported_successfully_message, "feedback");

                        // With no connection, the title and message say the report was saved
                        // instead of reported.
                        if (!HeadersUtils.isConnected(context)) {
                            title = context.getResources().getString(R.string.shake_sdk_bug_saved_title);
                            message = context.getResources().getString(R.string.shake_sdk_bug_saved_message);
                        }

                        // show() displays the sheet, and the icon view is then looked up in it so
                        // its animation can start.
                        dialog = new BottomSheetDialog.Builder(context)
                                .setTitle(title)
                                .setMessage(message)
                                .setIcon(tinted)
                                .setAutoDismiss(true)
                                .setAutoDismissDelay(SHOW_REPORT_DELAY)
                                .show()
                                .findViewById(R.id.icon);

                        // Only an animated vector drawable is started; any other icon is shown as
                        // is.
                        if (dialog.getDrawable() instanceof AnimatedVectorDrawable) {
                            AnimatedVectorDrawable animation = (AnimatedVectorDrawable) dialog.getDrawable();
                            animation.start();
                        }

                        uploadState.setSuccessPending(false);
                    }
                }

                @Override
                public void onFailure() {
                    Logger.error("Failed uploading shake report");
                }
            });

        } catch (Throwable e) {
            Logger.error("Failed starting shake", e);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Logger.info("Running silent report task");

        // An archived app first registers synchronously. The check below reads the state again, so
        // the report is sent only if that registration cleared the archived flag.
        if (AppState.isArchived()) {
            ServiceRegistry.getSessionManager().registerAppSync();
        }

        if (!AppState.isArchived()) {
            sendReport();
        }

        return null;
    }
}
