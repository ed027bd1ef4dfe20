/*
 * Callback that receives a ReportState item through its one method.
 */
package com.syvinor.shake.internal;

public interface ItemCallback {
    void onItem(ReportState item);
}
