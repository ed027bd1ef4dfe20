/*
 * Supplies the user-facing texts the SDK needs (the how-to-report link, chooser titles, share text
 * and error messages) by reading string resources through the held Context. Callers use the
 * LocalizedStrings interface without touching Android resources, and each getter reads afresh, so
 * the text follows the context's current configuration.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.R;

public class AndroidLocalizedStrings implements LocalizedStrings {

    /**
     * Held for the object's lifetime; its resources decide the language of every returned text.
     */
    private final Context context;

    public AndroidLocalizedStrings(Context context) {
        this.context = context;
    }

    @Override
    public String getHowToReportLink() {
        return context.getString(R.string.shake_sdk_wrap_up_how_to_report_better_bugs_link);
    }

    @Override
    public String getSuggestionChooserTitle() {
        return context.getString(R.string.shake_sdk_wrap_up_suggestion_chooser_title);
    }

    @Override
    public String getVirtualFileErrorMessage() {
        return context.getString(R.string.shake_sdk_add_attachment_cannot_add_virtual_file);
    }

    @Override
    public String getAddAttachmentFailedMessage() {
        return context.getString(R.string.shake_sdk_add_attachment_failed);
    }

    @Override
    public String getAttachmentChooserTitle() {
        return context.getString(R.string.shake_sdk_add_attachment_chooser_title_files);
    }

    @Override
    public String getShareText() {
        return context.getString(R.string.shake_sdk_wrap_up_suggestion_share_text);
    }

    @Override
    public String getInvalidEmailMessage() {
        return context.getString(R.string.shake_sdk_wrap_up_invalid_email);
    }
}
