package com.syvinor.shake.internal;

/**
 * Actions of the more-options and attachment sheets, handled by the presenter of view type V.
 */
public interface AttachmentActions<V> {
    /**
     * None of these take arguments; the implementer holds whatever state they act on.
     */
    void onSheetCancel();

    void onSheetClosed();

    void onReadMoreClick();

    void onUploadLogsClick();

    void onSuggestionClick();

    void onDismissed();

    void onRemovePressed();
}
