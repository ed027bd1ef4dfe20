/*
 * Lets a host read the current feedback draft and show one.
 */
package com.syvinor.shake.presentation;

public interface DraftView {
    WrapUpDraft getDraft();

    void showDraft(WrapUpDraft draft);
}
