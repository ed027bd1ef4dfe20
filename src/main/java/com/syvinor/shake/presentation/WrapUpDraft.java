/*
 * Holds the state of one feedback form: description, reporter email, chosen feedback type,
 * attachments, and whether the email field and multiple feedback types are enabled. Only email and
 * type can change after construction. WrapUpFragment.showDraft copies description, email and type
 * into the form.
 */
package com.syvinor.shake.presentation;

import com.syvinor.shake.internal.Attachment;
import com.syvinor.shake.internal.data.FeedbackType;

import java.util.ArrayList;
import java.util.List;

public class WrapUpDraft {
    /**
     * getAttachments returns this list itself, so callers that add or remove items change the
     * draft. The full constructor keeps the caller's list instead of copying it.
     */
    private final List<Attachment> attachments;
    private boolean emailEnabled = false;

    /**
     * Empty strings and a null type mean nothing has been entered yet; for a null type, showDraft
     * leaves the type label as it is.
     */
    private String description = "";
    private String email = "";
    private FeedbackType feedbackType = null;
    private boolean multipleFeedbackTypes = false;

    public WrapUpDraft() {
        this.attachments = new ArrayList<>();
    }

    public WrapUpDraft(boolean emailEnabled, String description, String email, List<Attachment> attachments, FeedbackType feedbackType, boolean multipleFeedbackTypes) {
        this.emailEnabled = emailEnabled;
        this.description = description;
        this.email = email;
        this.attachments = attachments;
        this.feedbackType = feedbackType;
        this.multipleFeedbackTypes = multipleFeedbackTypes;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setFeedbackType(FeedbackType feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public FeedbackType getFeedbackType() {
        return feedbackType;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public boolean isMultipleFeedbackTypes() {
        return multipleFeedbackTypes;
    }
}
