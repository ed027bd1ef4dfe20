/*
 * Callbacks a view receives when it becomes ready and when it is detached.
 */
package com.syvinor.shake.presentation;

public interface WrapUpView {

    void onReady();

    void onDetached();
}
