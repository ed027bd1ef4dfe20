/*
 * Drives the SDK's reporting UI from activity pauses and resumes. On resume it stores the activity
 * in the ShakeController, may show a one-time usage prompt listing the enabled ways to report, and
 * then decides whether report triggers stop, resume or pause; on pause it stops triggers and drops
 * the activity. A success flag set on the shared ReportState makes the next eligible resumed
 * activity show a self-dismissing result sheet. Each entry point first checks whether the SDK is
 * disabled, which clears that flag and closes the sheet. setReportListener must be called before a
 * non-Shake activity resumes, since reportListener is used there without a null check.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.internal.data.FeedbackType;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.PermissionUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.view.BottomSheetDialog;
import com.syvinor.shake.internal.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportDialogController {

    private final ShakeController navigator;
    /**
     * The latest result sheet, kept so dismissIfDisabled can close it.
     */
    private BottomSheetDialog dialog;
    private final ReportState reportState;
    /**
     * Asked whether its crash dialog is showing; triggers stay stopped while it is.
     */
    private CrashDialogController reportListener;

    public ReportDialogController(ReportState reportState, ShakeController navigator) {
        this.reportState = reportState;
        this.navigator = navigator;
    }

    private void showSubmissionResult(Context context) {
        if (context == null) {
            return;
        }

        // Fallback text used when the report's feedback type is null or matches no FeedbackType
        // value.
        String feedbackTypeString = "feedback";

        // Picks the upload message resource of the FeedbackType whose value equals the report's
        // type string.
        for (FeedbackType type : FeedbackType.values()) {
            if (reportState.getReport().getFeedbackType() != null
                    && reportState.getReport().getFeedbackType().equals(type.getValue())) {

                feedbackTypeString = context.getString(type.getUploadMessage());
                break;
            }
        }

        // Tinted with the branding's highlighted text color when branding is set, otherwise the
        // default link color; Color.parseColor throws IllegalArgumentException for a color string
        // it cannot parse.
        Drawable drawable = ViewUtils.getTintedDrawable(
                context,
                R.drawable.shake_sdk_ic_check_circle_animated,
                AppState.getBranding() != null
                        ? Color.parseColor(AppState.getBranding().getHighlightedTextColor())
                        : context.getResources().getColor(R.color.shake_sdk_text_color_link));

        String title = context.getResources().getString(R.string.shake_sdk_bug_reported_successfully_done);
        String message = context.getResources().getString(R.string.shake_sdk_bug_reported_successfully_message,
                feedbackTypeString);

        // Without a network connection the sheet says the report was saved, and the feedback type
        // text is not used.
        if (!HeadersUtils.isConnected(context)) {
            title = context.getResources().getString(R.string.shake_sdk_bug_saved_title);
            message = context.getResources().getString(R.string.shake_sdk_bug_saved_message);
        }

        // Triggers stop while the sheet is up and come back through its dismiss listener, so no
        // new report starts over it.
        navigator.stopTriggers();

        dialog = new BottomSheetDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(drawable)
                .setAutoDismiss(true)
                .setAutoDismissDelay(2000)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        navigator.resumeTriggers();
                    }
                })
                .show();

        // Animate icon
        ImageView icon = dialog.findViewById(R.id.icon);
        // Animates only when the tinted drawable is an AnimatedVectorDrawable.
        if (icon.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) icon.getDrawable()).start();
        }

        // Cleared so the result is not shown again on a later resume.
        reportState.setSuccessPending(false);
    }

    /**
     * Returns true when the SDK is disabled, clearing pending success and closing any
     * open result sheet.
     */
    private boolean dismissIfDisabled() {
        // Called first by every entry point, so a disabled SDK shows nothing further.
        if (!AppState.isSdkEnabled()) {
            reportState.setSuccessPending(false);

            // Hide submission success dialog if it's showing
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean shouldShowUsagePrompt(Activity activity) {
        // The prompt needs the intro message enabled, the stored "is_prompt_shown" flag unset on
        // this device, and at least one invocation method on.
        return AppState.isShowIntroMessage()
                && !PreferenceStorage.getBoolean(activity, "is_prompt_shown")
                && (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent()
                || Shake.getReportConfiguration().isShowFloatingReportButton()
                || Shake.getReportConfiguration().isInvokeShakeOnScreenshot()
                || Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan());
    }

    private void showUsagePrompt(Activity activity) {

        StringBuilder ways = new StringBuilder();
        ArrayList<String> reportOptions = new ArrayList<>();

        if (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent()) {
            reportOptions.add(activity.getString(R.string.shake_sdk_usage_prompt_dialog_shake));
        }

        if (Shake.getReportConfiguration().isShowFloatingReportButton()) {
            reportOptions.add(activity.getString(R.string.shake_sdk_usage_prompt_dialog_button));
        }

        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()) {
            reportOptions.add(activity.getString(R.string.shake_sdk_usage_prompt_dialog_screenshot));
        }

        if (Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan()) {
            reportOptions.add(activity.getString(R.string.shake_sdk_usage_prompt_dialog_pan));
        }

        // Joins the options: the first has no separator, middle ones get ", " and the last gets
        // the localized "or" text. Example: with A, B and C enabled the result is "A, B" then the
        // or text then "C"; with one option only that option.
        for (int i = 0; i < reportOptions.size(); ++i) {
            if (i > 0 && i != reportOptions.size() - 1) {
                ways.append(", ");
            } else if (i > 0 && i == reportOptions.size() - 1) {
                ways.append(activity.getString(R.string.shake_sdk_usage_prompt_dialog_or));
            }

            ways.append(reportOptions.get(i));
        }

        new BottomSheetDialog.Builder(activity)
                .setIconResource(R.drawable.shake_sdk_ic_sending_feedback_icon)
                .setTitle(activity.getResources().getString(
                        R.string.shake_sdk_usage_prompt_dialog_title))
                .setMessage(activity.getResources().getString(
                        R.string.shake_sdk_usage_prompt_dialog_message, ways.toString()))
                .setPositiveButton(activity.getResources().getString(
                        R.string.shake_sdk_usage_prompt_dialog_button_label), null)
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();

        // Stored after showing, so the prompt appears at most once per install.
        PreferenceStorage.putBoolean(activity, "is_prompt_shown", true);
    }

    public void onActivityPaused(Activity activity) {
        // Leaving the Shake screen clears its shown flag.
        if (ActivityUtils.isShakeActivity(activity)) {
            if (AppState.isShakeScreenShown()) {
                AppState.setShakeScreenShown(false);
            }

        }

        // The paused activity is dropped and triggers stay stopped until a later resume brings
        // them back.
        navigator.stopTriggers();
        navigator.setActivity(null);

        dismissIfDisabled();
    }

    public void setReportListener(CrashDialogController reportListener) {
        this.reportListener = reportListener;
    }

    public void onActivityResumed(Activity activity) {
        // Held weakly, and stored before the disabled check so the navigator always knows the
        // current activity.
        navigator.setActivity(new WeakReference<Activity>(activity));

        if (dismissIfDisabled()) {
            return;
        }

        if (shouldShowUsagePrompt(activity)) {
            showUsagePrompt(activity);
        }

        // Register the Shake screen
        if (ActivityUtils.isShakeActivity(activity)) {
            AppState.setShakeScreenShown(true);
            navigator.stopTriggers();
        } else {
            // Triggers stay stopped while the crash dialog is up or the activity is excluded from
            // reporting.
            if (reportListener.isDialogShown() || ActivityUtils.isExcludedActivity(activity)) {
                AppState.setShakeScreenShown(false);
                navigator.stopTriggers();
                return;
            }

            AppState.setShakeScreenShown(false);

            // The pending result is shown and the triggers are left to the sheet's dismiss
            // listener to resume.
            if (reportState.isSuccessPending()) {
                showSubmissionResult(activity);
                reportState.setSuccessPending(false);
                return;
            }

            // With no report waiting for a recording or a screenshot every trigger comes back.
            if (!AppState.isAwaitingRecording()
                    && !AppState.isAwaitingScreenshot()) {
                navigator.resumeTriggers();
                return;
            }

            // A report is waiting for a recording or screenshot, so triggers are paused rather
            // than resumed.
            navigator.pauseTriggers();
        }
    }

    public void requestStoragePermission(Activity activity) {
        if (dismissIfDisabled()) {
            return;
        }

        // Requested at most once: only when screenshot invocation is on and the permission is
        // neither granted nor asked for before.
        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()
                && !PermissionUtils.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !PermissionUtils.wasRequested(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.request(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
