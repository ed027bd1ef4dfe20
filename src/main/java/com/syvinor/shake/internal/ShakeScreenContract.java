package com.syvinor.shake.internal;

import com.syvinor.shake.presentation.WrapUpDraft;

/**
 * View side of the report screen. Besides the methods below it inherits the GateService methods.
 */
public interface ShakeScreenContract extends GateService {
    void showAttachment(Attachment item);

    void showScreen(WrapUpDraft draft);

    void showMessage(String string);

    void showError(String string, String error);

    void showDialog(String title, String body, String url);

    void setLoading(boolean isLoading);

    void hideKeyboard();

    void showProgress(int progress);

    void removeAttachment(Attachment item);

    void setEnabled(boolean isEnabled);

    void clearInput();

    void addAttachment(Attachment item);

    void setVisible(boolean isVisible);

    void onBackPressed();

    void setDescription(String value);

    void setSending(boolean isSending);

    void setTitle(String value);

    void finishScreen();

    void showLoading();

    void refreshScreen();

    void showEmpty();

    void setSubtitle(String value);

    void hideLoading();

    void dismissScreen();

    void showSuccess();

    void showSnackbar(String value);

}
