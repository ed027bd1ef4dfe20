/*
 * One-method callback; ShakeDialogController shows its banner from onReady.
 */
package com.syvinor.shake.internal;

public interface ViewCallback {
    void onReady();

}
