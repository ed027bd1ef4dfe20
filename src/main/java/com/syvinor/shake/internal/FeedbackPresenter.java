/*
 * Drives the feedback screen. It holds the typed description and email, the chosen feedback type
 * and the attachment list, pushes them to the attached view (brandingListener), and saves them as
 * a draft through the DraftView. start restores attachments and type from the draft, onPause and
 * onViewDetached save a new draft, and refreshView or onResume redraw the view from the latest
 * draft. Attachments come from screenshots, videos and picked files, and picked files are checked
 * for size, visibility and image dimensions before they join the list. submit hands everything to
 * the ReportBuilder and asks the host to finish. setDialogs must run before the long-press, remove
 * and menu handlers, which call attachmentHandler and navigator directly.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.data.FeedbackType;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.ImageUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.utils.StringUtils;
import com.syvinor.shake.presentation.DraftView;
import com.syvinor.shake.presentation.WrapUpDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter behind the feedback screen. It keeps description, email, feedback type and the
 * attachment list, and forwards view updates to brandingListener only when it is non-null, so
 * every call is harmless while no view is attached.
 */
public class FeedbackPresenter extends BrandingAwareComponent<ShakeScreenContract> implements AttachmentActions<ShakeScreenContract> {
    /**
     * Used for string resources, the preference flag, display metrics and the pending-report
     * check.
     */
    private final Context context;

    private String email = "";
    private String description = "";

    /**
     * Chooses between the general hint and the type-specific hints in getWrapUpText, and is
     * required for feedback type selection.
     */
    private boolean isWrapUpMode;
    /**
     * Set only by onDescriptionChanged; onSubmitPressed does nothing while it is false.
     */
    private boolean hasDescription = false;
    /**
     * Set when a screenshot or video is requested, and written into the draft by
     * updatePresentation.
     */
    private boolean isMediaPending;

    private SheetActionListener navigator;
    private FeedbackType feedbackType;
    private ShakeReport report;
    /**
     * Set by onAttachmentLongPressed, then read and cleared by onRemovePressed.
     */
    private Attachment selectedAttachment;
    /**
     * Replaced by the draft's list in restoreAttachments when that list is non-empty.
     */
    private List<Attachment> attachments = new ArrayList<>();

    private final StringFilter attachmentFilter;
    private final DraftView shakePresenter;
    private final LocalBranding branding;
    private final WrapUpDraft presentationState;
    private final LocalizedStrings resourceStrings;
    private final FileFactory attachmentFactory;
    private final ShakeViewCallbacks host;
    private final ReportBuilder reportSender;
    private final ReportUploader reportUploader;
    private AttachmentSheet attachmentHandler;

    public FeedbackPresenter(Context context, DraftView shakePresenter, LocalizedStrings resourceStrings, StringFilter attachmentFilter, FileFactory attachmentFactory, ShakeViewCallbacks host, ReportBuilder reportSender, ReportUploader reportUploader, LocalBranding branding, boolean isWrapUpMode, ShakeReport report) {
        this.shakePresenter = shakePresenter;
        // Read once here, so start restores from this snapshot, while refreshView and onResume
        // fetch the current draft again.
        this.presentationState = shakePresenter.getDraft();

        this.resourceStrings = resourceStrings;
        this.attachmentFilter = attachmentFilter;
        this.attachmentFactory = attachmentFactory;
        this.host = host;
        this.reportSender = reportSender;
        this.reportUploader = reportUploader;
        this.context = context;
        this.branding = branding;

        this.isWrapUpMode = isWrapUpMode;
        this.report = report;
    }

    /**
     * Saves the current fields as a new draft so they survive the view going away; called from
     * onPause and onViewDetached.
     */
    private void updatePresentation() {
        WrapUpDraft presentation = new WrapUpDraft(
                true,
                description,
                email,
                attachments,
                feedbackType,
                isMediaPending
        );
        shakePresenter.showDraft(presentation);
    }

    private void renderAttachments() {
        if (brandingListener == null) return;

        // Called before the loop and updateAttachmentsVisibility after it, so the view is redrawn from the whole
        // list each time.
        brandingListener.clearAttachments();

        for (Attachment item : attachments) {
            // Screenshots from addScreenshot have an empty MIME type and are drawn as images. For
            // example, "image/png" goes to showAttachment, "video/mp4" to bindVideoAttachment and
            // "application/pdf" to bindFileAttachment.
            if (item.getMimeType().startsWith("image") || item.getMimeType().isEmpty()) {
                brandingListener.showAttachment(item);
            } else {
                if (item.getMimeType().startsWith("video")) {
                    brandingListener.bindVideoAttachment(item);
                } else {
                    brandingListener.bindFileAttachment(item);
                }
            }
        }

        brandingListener.updateAttachmentsVisibility();
    }

    /**
     * An extension of "FILE" means no suffix is added: base "log" with extension "txt" gives
     * "log.txt", with "FILE" just "log".
     */
    private String getAttachmentFileName(Attachment attachment) {
        String name = attachment.getBaseName();

        if (!attachment.getExtension().equals("FILE")) {
            name += "." + attachment.getExtension();
        }

        return name;
    }

    /**
     * Returns at once when the draft has email enabled; otherwise it focuses the description only
     * if the "is_drawing_prompt_shown" preference is true.
     */
    private void maybeShowDrawingPrompt(WrapUpDraft state) {
        if (state.isEmailEnabled()) {
            return;
        }

        if (PreferenceStorage.getBoolean(
                context,
                "is_drawing_prompt_shown")) {
            if (brandingListener != null) {
                brandingListener.focusDescription();
            }
        }
    }

    private boolean isSmallEnough(Attachment attachment) {
        // The limit is 5120 KB, so a size of 5120 passes and 5121 opens the too-big dialog; a null
        // attachment fails the check.
        return attachment != null && attachment.getSizeKb() <= 5120;
    }

    private boolean isVisibleAttachment(Attachment attachment) {
        // Files with the "nomedia" extension pass the size check but are then left out of the list
        // without any message.
        return attachment != null && !attachment.getExtension().equals("nomedia");
    }

    private boolean isImageAttachment(Attachment attachment) {
        // Uses contains rather than startsWith, so any MIME type with "image" anywhere in it
        // matches.
        return attachment != null && attachment.getMimeType().contains("image");
    }

    /**
     * A null attachment counts as fitting. The image must fit both display dimensions: on a
     * 1080x2340 display, a 1200x800 image fails on width.
     */
    private boolean isImageWithinScreen(Attachment attachedFile) {
        boolean result = true;

        if (attachedFile != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics display = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(display);
            int modalWidth = display.widthPixels;
            int modalHeight = display.heightPixels;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Only the bounds are decoded, to compare the width and height with the display in
            // pixels; an unreadable image reports -1 and is kept as it is.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachedFile.getFilePath(), opt);

            if (opt.outWidth > modalWidth || opt.outHeight > modalHeight) {
                result = false;
            }
        }

        return result;
    }

    private boolean hasReachedAttachmentLimit() {
        int noPendingAttachments = 0;
        if (BugMarkHost.getReportData() != null) {
            noPendingAttachments = BugMarkHost.getReportData().attachedFiles().size();
        }
        int sheetCount = attachments.size();
        // Counts the sheet's list together with the files already attached to the pending report.
        // For example, 7 + 3 = 10 reaches the limit, while 7 + 2 = 9 still opens the attachment
        // sheet.
        boolean hasReachedLimit = sheetCount + noPendingAttachments >= 10;

        return hasReachedLimit;
    }

    private void restoreAttachments() {
        // An empty draft list leaves the current list in place, including anything added before
        // start.
        if (!presentationState.getAttachments().isEmpty()) {
            attachments = presentationState.getAttachments();
        }
    }

    /**
     * Does the same work as onResume: shows the latest draft, maybe focuses the description, then
     * redraws the attachments.
     */
    public void refreshView() {
        WrapUpDraft state = shakePresenter.getDraft();
        if (brandingListener != null) {
            brandingListener.showDraft(state);
        }

        maybeShowDrawingPrompt(state);
        renderAttachments();
    }

    public void onSubmitPressed() {
        if (hasDescription) {
            submit(true);
        }
    }

    @Override
    public void onSheetCancel() {
        Logger.log("More options canceled");
    }

    public void onAttachmentLongPressed(int attachmentIndex) {
        Logger.log("Attachment long pressed");
        // The index comes from the view; an index outside the list makes List.get throw.
        selectedAttachment = attachments.get(attachmentIndex);
        attachmentHandler.show(getAttachmentFileName(selectedAttachment));
    }

    public void onFeedbackTypeSelected(FeedbackType feedbackType) {
        this.feedbackType = feedbackType;
        if (brandingListener != null) {
            brandingListener.showDescriptionHint(getWrapUpText());
        }
    }

    public void setDialogs(AttachmentSheet attachmentHandler, SheetActionListener navigator) {
        this.attachmentHandler = attachmentHandler;
        this.navigator = navigator;
    }

    public void start() {
        restoreAttachments();

        feedbackType = presentationState.getFeedbackType();
        if (brandingListener != null) {
            brandingListener.showDescriptionHint(getWrapUpText());
            brandingListener.onBrandingLoaded(branding);
        }
    }

    public void addVideo(String filePath) {
        // Only existing files are added, and nothing is redrawn here, so the new video appears on
        // the next renderAttachments call.
        if (FileUtils.exists(filePath)) {
            String baseName = FileUtils.getBaseName(filePath);
            Attachment feedbackFile = new Attachment(filePath, "video", baseName, "mp4", null, false, true);
            attachments.add(feedbackFile);
        }
    }

    /**
     * true gives a flat description with the top divider visible; false gives an elevated
     * description with the divider hidden.
     */
    public void onScrollChanged(boolean isLoading) {
        if (brandingListener != null) {
            ShakeScreenContract view = brandingListener;
            if (isLoading) {
                view.setDescriptionElevated(false);
                view.setTopDividerVisible(true);
            } else {
                view.setDescriptionElevated(true);
                view.setTopDividerVisible(false);
            }
        }
    }

    @Override
    public void onSheetClosed() {
        Logger.log("Toggle pending notification");
        if (brandingListener != null) {
            brandingListener.setPendingReportsVisible(
                    this.reportUploader.hasReports(context)
            );
        }
    }

    public void onAttachmentPressed(int activeIndex) {
        Logger.log("Attachment pressed");
        Attachment activeAttachment = attachments.get(activeIndex);
        // Either the flag or the MIME prefix selects a branch, and video is checked first, so an
        // attachment matching both is played as video.
        boolean isVideo = activeAttachment.isEditable() || activeAttachment.getMimeType().startsWith("video");
        boolean isImage = activeAttachment.isKeepOriginal() || activeAttachment.getMimeType().startsWith("image");

        Logger.log("isVideo: " + isVideo);
        Logger.log("isImage: " + isImage);

        if (isVideo) {
            if (brandingListener != null) {
                brandingListener.showVideo(
                        activeAttachment.getFilePath(),
                        activeAttachment.getBaseName(),
                        activeAttachment.getExtension()
                );
            }
        } else if (isImage) {
            // Images are opened in the host's BugMark screen by UUID, not shown in the view.
            host.showBugMark(activeAttachment.getUuid());
        }
    }

    public void addScreenshot(String filePath) {
        if (FileUtils.exists(filePath)) {
            String baseName = FileUtils.getBaseName(filePath);
            // The empty MIME type is what renderAttachments draws as an image.
            Attachment feedbackFile = new Attachment(filePath, "", baseName, "jpeg", null, true, false);
            attachments.add(feedbackFile);
        }
    }

    public void submit(boolean isSilent) {
        // The report is filled when the email is empty or passes StringUtils.isValidEmail. Any
        // other email leaves the report unfilled and only shows the "email required"
        // title.
        if (StringUtils.isEmpty(email) || StringUtils.isValidEmail(email)) {
            reportSender.fillReport(
                    description,
                    email,
                    feedbackType,
                    attachments,
                    report
            );
            host.finishReport(isSilent);
        } else if (brandingListener != null) {
            brandingListener.showInvalidEmailDialog(resourceStrings.getInvalidEmailMessage());
        }
    }

    @Override
    public void onSuggestionClick() {
        Logger.log("'Suggest tool' pressed");
        String title = resourceStrings.getSuggestionChooserTitle();
        String message = resourceStrings.getShareText();

        if (brandingListener != null) {
            brandingListener.shareText(title, message);
        }

        navigator.dismiss();
    }

    public void onFileSelected(String filePath) {
        Logger.log("Add attachment: " + filePath);
        // A null path, or a path that attachmentFilter accepts, shows the virtual-file error and
        // adds nothing.
        if (filePath == null || attachmentFilter.accepts(filePath)) {
            if (brandingListener != null) {
                brandingListener.showErrorMessage(resourceStrings.getVirtualFileErrorMessage());
            }
            return;
        }

        Attachment tempFile = attachmentFactory.createFile(filePath);

        // Under 5 MB, a visible file is always added; only images larger than the display are
        // first resized to the display's width and height. Larger files open the too-big dialog
        // with their size in KB.
        if (isSmallEnough(tempFile)) {
            if (isVisibleAttachment(tempFile)) {
                // Resizing happens only when the file is an image and isImageWithinScreen returns
                // false.
                if (!isImageAttachment(tempFile) || !isImageWithinScreen(tempFile)) {
                    if (isImageAttachment(tempFile)) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics display = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(display);
                        int modalWidth = display.widthPixels;
                        int modalHeight = display.heightPixels;
                        ImageUtils.resize(context, tempFile, modalWidth, modalHeight);
                    }
                }
                attachments.add(tempFile);
            }
        } else {
            int size = tempFile.getSizeKb();
            Logger.log("Attachment too large! " + size);
            if (brandingListener != null) {
                brandingListener.showFileTooBigDialog(size);
            }
        }
    }

    @Override
    public void onUploadLogsClick() {
        Logger.log("'Upload log' pressed");
        // The shake dialog is shown from the delete callback after the log file is sent, while the
        // menu is dismissed right away without waiting for it.
        ServiceRegistry.getDiagnosticsReporter().sendLogFile(new DeleteFileTask.OnDeleteListener() {
            @Override
            public void onDeleted() {
                if (brandingListener != null) {
                    brandingListener.showShakeDialog();
                }
            }
        });
        navigator.dismiss();
    }

    public void onDescriptionChanged(String description) {
        this.description = description;
        // Whitespace-only descriptions count as no description, so onSubmitPressed does nothing for
        // them.
        hasDescription = description.trim().length() > 0;
        if (brandingListener != null) {
            ShakeScreenContract view = brandingListener;
            if (hasDescription) {
                view.restoreSubmitButton();
            } else {
                view.dimSubmitButton();
            }
        }
    }

    @Override
    public void onDismissed() {
        Logger.log("Delete attachment canceled");
    }

    public void onEmailChanged(String email) {
        this.email = email;
        if (brandingListener != null) {
            brandingListener.clearEmailError();
        }
    }

    @Override
    public void onRemovePressed() {
        Logger.log("Delete attachment pressed");
        // Both the original and the working copy are deleted from disk before the entry leaves the
        // list; this needs selectedAttachment set by onAttachmentLongPressed.
        String originalPath = selectedAttachment.getOriginalPath();
        String filePath = selectedAttachment.getFilePath();

        FileUtils.deleteFile(originalPath);
        FileUtils.deleteFile(filePath);
        attachmentHandler.dismiss();
        attachments.remove(selectedAttachment);
        selectedAttachment = null;
        renderAttachments();
    }

    @Override
    public void onReadMoreClick() {
        Logger.log("'Read more' pressed");
        String message = resourceStrings.getHowToReportLink();
        if (brandingListener != null) {
            brandingListener.showToast(message);
        }
        navigator.dismiss();
    }

    public String getWrapUpText() {
        String messageText = "";

        // Outside wrap-up mode the general text is used whatever the type; in wrap-up mode a type
        // other than bug, suggestion or question leaves the empty string.
        if (!isWrapUpMode) {
            messageText = context.getResources().getString(R.string.shake_sdk_wrap_up_feedback_desciption);
        } else if (feedbackType == null || feedbackType.getValue().equals(FeedbackType.BUG.getValue())) {
            // A missing feedback type is treated as a bug report
            messageText = context.getResources().getString(R.string.shake_sdk_wrap_up_bug_desciption);
        } else if (feedbackType.getValue().equals(FeedbackType.SUGGESTION.getValue())) {
            messageText = context.getResources().getString(R.string.shake_sdk_wrap_up_improvement_desciption);
        } else if (feedbackType.getValue().equals(FeedbackType.QUESTION.getValue())) {
            messageText = context.getResources().getString(R.string.shake_sdk_wrap_up_question_desciption);
        }

        return messageText;
    }

    public boolean isFeedbackTypeSelectionEnabled() {
        // Needs wrap-up mode and a report that ActivityUtils.isEmpty does not count as empty.
        return isWrapUpMode && !ActivityUtils.isEmpty(report);
    }

    public void onAttachmentSelectionCancelled() {
        Logger.log("Add attachment canceled");
    }

    public void onFileSelectionCancelled() {
        Logger.log("Attachment picker canceled");
    }

    public void onFileSelectionFailed() {
        Logger.log("Attachment picker failed");
        if (brandingListener != null) {
            brandingListener.showErrorMessage(resourceStrings.getAddAttachmentFailedMessage());
        }
    }

    /**
     * The limit check happens before the sheet opens, so at 10 combined attachments the limit
     * dialog replaces the sheet.
     */
    public void onAddAttachmentPressed() {
        Logger.log("Add attachment dialog pressed");
        if (hasReachedAttachmentLimit()) {
            if (brandingListener != null) {
                brandingListener.showAttachmentLimitDialog();
            }
        } else {
            if (brandingListener != null) {
                brandingListener.showAttachmentSheet();
            }
        }
    }

    public void onBackPressed() {
        host.onDismiss();
    }

    public void onBrowseSelected() {
        Logger.info("Browse file pressed");
        String title = resourceStrings.getAttachmentChooserTitle();
        if (brandingListener != null) {
            brandingListener.openFileChooser(title);
        }
    }

    public void onEmailContainerPressed() {
        if (brandingListener != null) {
            brandingListener.focusEmail();
            brandingListener.setKeyboardVisible(true);
        }
    }

    public void onScreenshotSelected() {
        Logger.info("Grab screenshot pressed");
        // Set before the capture starts, so a draft saved while the capture runs records the
        // pending media.
        isMediaPending = true;
        host.grabScreenshot();
    }

    public void onInspectPressed() {
        host.showReport(report);
    }

    public void onMoreOptionsPressed() {
        Logger.log("More options pressed");
        navigator.show();
    }

    /**
     * Saves the draft and hides the keyboard, the same as onPause.
     */
    public void onViewDetached() {
        updatePresentation();
        if (brandingListener != null) {
            brandingListener.setKeyboardVisible(false);
        }
    }

    public void onRecordVideoSelected() {
        Logger.info("Record video pressed");
        isMediaPending = true;
        host.recordVideo();
    }

    /**
     * Redraws from the draft saved by onPause, so text and attachments come back after the screen
     * returns.
     */
    public void onResume() {
        WrapUpDraft state = shakePresenter.getDraft();
        if (brandingListener != null) {
            brandingListener.showDraft(state);
        }

        maybeShowDrawingPrompt(state);
        renderAttachments();
    }

    public void onPause() {
        updatePresentation();
        if (brandingListener != null) {
            brandingListener.setKeyboardVisible(false);
        }
    }
}
