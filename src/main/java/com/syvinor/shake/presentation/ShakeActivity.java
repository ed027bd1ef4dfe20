/*
 * Hosts the bug reporting flow as a stack of fragments in fragment_wrapper, starting with the
 * wrap-up screen or, for an archived app, the reporting-disabled screen. Each screen is added with
 * its class simple name as both tag and back stack name. pauseTopFragment and resumeTopFragment
 * use that name to find the top fragment and call its WrapUpView onDetached and onReady. The draft
 * is kept in a field and partly persisted through PreferenceStorage between showDraft and
 * getDraft. grabScreenshot, recordVideo, finishReport and the last back press each clear the
 * shake-screen-shown flag before finish.
 */
package com.syvinor.shake.presentation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.ShakeViewCallbacks;
import com.syvinor.shake.internal.ReportState;
import com.syvinor.shake.internal.data.FeedbackType;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.utils.StringUtils;

import com.google.gson.Gson;

public class ShakeActivity extends LoggerActivity implements ShakeViewCallbacks, DraftView {

    private LocalBranding localBranding;

    /**
     * Holds the latest draft; getDraft may replace it with the copy saved as JSON.
     */
    private WrapUpDraft draft = new WrapUpDraft();

    /**
     * One-shot: it unregisters itself on the first back stack change and then resumes whichever
     * fragment is on top. showBugMark and showWrapUp register it right after committing, so it
     * fires once the new entry is in place.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener =
        new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                getFragmentManager().removeOnBackStackChangedListener(backStackListener);

                resumeTopFragment();
            }
        };

    /**
     * Runs right after commit in the show methods; commit only schedules the transaction, so the
     * top entry read here is still the screen being covered. The cast needs every tagged fragment
     * to implement WrapUpView; an empty stack is skipped.
     */
    private void pauseTopFragment() {
        int count = getFragmentManager().getBackStackEntryCount();

        if (count - 1 >= 0) {
            FragmentManager.BackStackEntry backEntry =
                    getFragmentManager().getBackStackEntryAt(count - 1);
            String fragTagToPause = backEntry.getName();
            WrapUpView toBePaused = (WrapUpView)getFragmentManager().findFragmentByTag(fragTagToPause);
            toBePaused.onDetached();
        }
    }

    private void resumeTopFragment() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count - 1 >= 0) {
            FragmentManager.BackStackEntry backEntry =
                    getFragmentManager().getBackStackEntryAt(count - 1);
            String fragTagToResume = backEntry.getName();
            WrapUpView toBeResumed = (WrapUpView)getFragmentManager().findFragmentByTag(fragTagToResume);
            toBeResumed.onReady();
        }
    }

    /**
     * Submits the report from the wrap up screen, if one is shown, before the activity closes.
     */
    private void finishPendingWrapUp() {
        ReportState reportState = ServiceRegistry.getReportStorage();
        if (reportState != null && ActivityUtils.isEmpty(reportState.getReport())) {

            WrapUpFragment frag = (WrapUpFragment) getFragmentManager().findFragmentByTag(WrapUpFragment.class.getSimpleName());
            if (frag != null) {
                // Cleared before submitting, unlike finishReport, which sets it from its loading
                // argument.
                reportState.setSuccessPending(false);
                frag.submitDraft();
            }
        }
    }

    @Override
    public void grabScreenshot() {
        Logger.log("Grab screenshot pressed");

        // Stops event recording and sets the awaiting-screenshot flag before closing; this method
        // takes no screenshot itself.
        ServiceRegistry.getEventRepository().stopRecording();

        AppState.setShakeScreenShown(false);
        AppState.setAwaitingScreenshot(true);
        finish();
    }

    @Override
    public void showReport(ShakeReport shakeReport) {
        Logger.log("Inspect screen displayed");

        // Keys must match what InspectFragment.onCreate reads. No back stack listener is
        // registered here, so the covered screen is resumed only through onBackPressed.
        Bundle options = new Bundle();
        options.putSerializable("KEY_SHAKE_REPORT", shakeReport);
        options.putParcelable("KEY_LOCAL_BRANDING", localBranding);

        Fragment inspectBugFragment = new InspectFragment();
        inspectBugFragment.setArguments(options);

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.fragment_wrapper, inspectBugFragment, InspectFragment.class.getSimpleName());
        tr.addToBackStack(InspectFragment.class.getSimpleName());
        tr.commit();
        pauseTopFragment();
    }

    @Override
    public void showDraft(WrapUpDraft wrapUpDraft) {
        // The whole draft is saved as JSON only when several feedback types are in use; email and
        // feedback type are always saved, with a null type saved as an empty string.
        if (wrapUpDraft.isMultipleFeedbackTypes()) {
            PreferenceStorage.save(this, "report_draft", new Gson().toJson(wrapUpDraft));
        }

        PreferenceStorage.save(this, "KEY_REPORTER_EMAIL", wrapUpDraft.getEmail());

        String feedbackType = wrapUpDraft.getFeedbackType() != null ? wrapUpDraft.getFeedbackType().getValue() : "";
        PreferenceStorage.save(this, "KEY_FEEDBACK_TYPE", feedbackType);

        draft = wrapUpDraft;
    }

    @Override
    public void showBugMark(String attachmentId) {
        Logger.log("Bug mark screen displayed");

        Bundle options = new Bundle();
        options.putParcelable("KEY_LOCAL_BRANDING", localBranding);
        options.putString("KEY_ATTACHMENT_ID", attachmentId);

        Fragment bugMarkFragment = new BugMarkFragment();
        bugMarkFragment.setArguments(options);

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.fragment_wrapper, bugMarkFragment, BugMarkFragment.class.getSimpleName());
        tr.addToBackStack(BugMarkFragment.class.getSimpleName());
        tr.commit();
        pauseTopFragment();

        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    public void showWrapUp(String screenshotPath, String videoPath, ShakeReport shakeReport) {
        Logger.log("Description screen displayed");

        Bundle options = new Bundle();
        options.putString("KEY_SCREENSHOT_FILE_PATH", screenshotPath);
        options.putString("KEY_VIDEO_FILE_PATH", videoPath);
        options.putSerializable("KEY_SHAKE_REPORT", shakeReport);
        options.putParcelable("KEY_LOCAL_BRANDING", localBranding);

        Fragment wrapUpFragment = new WrapUpFragment();
        wrapUpFragment.setArguments(options);

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.fragment_wrapper, wrapUpFragment, WrapUpFragment.class.getSimpleName());
        tr.addToBackStack(WrapUpFragment.class.getSimpleName());
        tr.commit();
        pauseTopFragment();

        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void finishReport(boolean loading) {
        Logger.log("Report finished");

        // loading is stored as the success-pending flag before the activity closes.
        ReportState reportState = ServiceRegistry.getReportStorage();
        reportState.setSuccessPending(loading);

        AppState.setShakeScreenShown(false);
        finish();
    }

    @Override
    public WrapUpDraft getDraft() {
        // A saved JSON draft is loaded once and then blanked, so later calls reuse the field
        // instead.
        String reportDraftString = PreferenceStorage.load(this, "report_draft");
        if (!reportDraftString.equals("")) {
            draft = new Gson().fromJson(reportDraftString, WrapUpDraft.class);
            PreferenceStorage.save(this, "report_draft", "");
        }

        String email = PreferenceStorage.load(this, "KEY_REPORTER_EMAIL");
        // With the email field disabled, a stored address that is neither valid nor blank is
        // dropped: "abc" becomes an empty string, while a valid address or whitespace is kept.
        if (!AppState.getGlobalConfiguration().isEnableEmailField() &&
                !StringUtils.isValidEmail(email) && !StringUtils.isBlank(email)) {
            email = "";
        }

        draft.setEmail(email);

        // The type stays null unless multiple feedback types are enabled and the stored report is
        // not empty; a stored empty string then falls back to BUG.
        FeedbackType feedbackType = null;
        if (AppState.getGlobalConfiguration().isEnableMultipleFeedbackTypes()
                && !ActivityUtils.isEmpty(ServiceRegistry.getReportStorage().getReport())) {
            String type = PreferenceStorage.load(this, "KEY_FEEDBACK_TYPE");
            feedbackType = type.equals("") ? FeedbackType.BUG : FeedbackType.fromString(type);
        }

        draft.setFeedbackType(feedbackType);

        return draft;
    }

    @Override
    public void recordVideo() {
        Logger.log("Record video pressed");

        ServiceRegistry.getEventRepository().stopRecording();

        AppState.setShakeScreenShown(false);
        AppState.setAwaitingRecording(true);
        finish();
    }

    @Override
    public void onDismiss() {
        Logger.log("Back button pressed");

        onBackPressed();
    }

    /**
     * Used for showing wrap up screen whenever reporting is not possible.
     */
    public void showReportingDisabled() {
        Logger.log("Disabled screen displayed");

        Bundle options = new Bundle();
        options.putBoolean("KEY_REPORTING_DISABLED", true);
        options.putParcelable("KEY_LOCAL_BRANDING", localBranding);

        Fragment wrapUpFragment = new WrapUpFragment();
        wrapUpFragment.setArguments(options);

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.fragment_wrapper, wrapUpFragment, WrapUpFragment.class.getSimpleName());
        tr.addToBackStack(WrapUpFragment.class.getSimpleName());
        tr.commit();
        pauseTopFragment();
    }

    @Override
    public void onBackPressed() {
        // A single entry means only the first screen is left, so back closes the whole flow after
        // submitting any pending wrap-up. Otherwise the top screen is paused, popped by the
        // framework, and the newly exposed one resumed.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finishPendingWrapUp();

            ServiceRegistry.getEventRepository().stopRecording();

            AppState.setShakeScreenShown(false);
            finish();
        } else {
            pauseTopFragment();
            super.onBackPressed();
            resumeTopFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_sdk_activity);

        localBranding = AppState.getBranding();


        // An archived app gets only the disabled screen; otherwise the wrap-up opens with the
        // screenshot path, video path and report held in the report state.
        if (AppState.isArchived()) {
            showReportingDisabled();

            return;
        }

        ReportState reportState = ServiceRegistry.getReportStorage();
        showWrapUp(reportState.getScreenshotPath(), reportState.getVideoPath(), reportState.getReport());
    }
}
