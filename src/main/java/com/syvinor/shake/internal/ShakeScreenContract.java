/*
 * Lists the operations a report screen view offers. These cover showing attachments, drafts,
 * dialogs and errors, moving focus and the keyboard, and changing the submit button and layout
 * state.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.presentation.WrapUpDraft;

/**
 * View side of the report screen. Besides the methods below it inherits onBrandingLoaded.
 */
public interface ShakeScreenContract extends BrandingListener {
    void showAttachment(Attachment item);

    void showDraft(WrapUpDraft draft);

    void showDescriptionHint(String string);

    void shareText(String title, String text);

    void showVideo(String filePath, String fileMimeType, String fileExtension);

    void setKeyboardVisible(boolean isLoading);

    void clearEmailError();

    void showFileTooBigDialog(int progress);

    /**
     * Attachments reach the view through three methods: showAttachment, bindVideoAttachment and
     * bindFileAttachment. Each takes the whole Attachment.
     */
    void bindVideoAttachment(Attachment item);

    void setDescriptionElevated(boolean isEnabled);

    void updateAttachmentsVisibility();

    void bindFileAttachment(Attachment item);

    void setTopDividerVisible(boolean isVisible);

    void clearAttachments();

    void showToast(String value);

    void setPendingReportsVisible(boolean isSending);

    void showInvalidEmailDialog(String value);

    void dimSubmitButton();

    void focusDescription();

    void restoreSubmitButton();

    void showShakeDialog();

    void openFileChooser(String value);

    void showAttachmentLimitDialog();

    void focusEmail();

    void showAttachmentSheet();

    void showErrorMessage(String value);

}
