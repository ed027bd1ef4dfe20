/*
 * Keeps user-facing wording out of the presenter: each getter returns one ready-to-show string.
 */
package com.syvinor.shake.internal;

/**
 * UI strings the feedback presenter shows.
 */
public interface LocalizedStrings {
    String getHowToReportLink();

    String getSuggestionChooserTitle();

    String getVirtualFileErrorMessage();

    String getAddAttachmentFailedMessage();

    String getAttachmentChooserTitle();

    String getShareText();

    String getInvalidEmailMessage();
}
