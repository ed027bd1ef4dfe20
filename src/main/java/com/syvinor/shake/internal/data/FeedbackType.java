/*
 * Each constant pairs the string sent with a report with two string resources, a display label and
 * an upload message; fromString maps a stored value back to a constant.
 */
package com.syvinor.shake.internal.data;

import android.content.Context;

import com.syvinor.shake.R;

/**
 * Kind of feedback the user sends; the value goes into the report's feedback type and tags.
 */
public enum FeedbackType {
    BUG("bug", R.string.shake_sdk_feedback_type_report, R.string.shake_sdk_feedback_type_report_name),
    SUGGESTION("suggestion", R.string.shake_sdk_feedback_type_suggestion, R.string.shake_sdk_feedback_type_suggestion_name),
    QUESTION("question", R.string.shake_sdk_feedback_type_question, R.string.shake_sdk_feedback_type_question_name);

    private final String value;
    private final int label;
    private final int uploadMessage;

    FeedbackType(String value, int label, int uploadMessage) {
        this.value = value;
        this.label = label;
        this.uploadMessage = uploadMessage;
    }

    public String getValue() {
        return value;
    }

    /**
     * Resolves the label resource through the given context, so the text follows that context's
     * language.
     */
    public String toString(Context context) {
        return context.getString(label);
    }

    /**
     * Returns the resource id, not the text; the caller resolves it.
     */
    public int getUploadMessage() {
        return uploadMessage;
    }

    /**
     * Unknown values read as BUG.
     */
    public static FeedbackType fromString(String value) {
        for (FeedbackType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        // Null or any unmatched value, e.g. "feature", falls back to BUG instead of failing.
        return BUG;
    }
}
