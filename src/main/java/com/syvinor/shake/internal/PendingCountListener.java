/*
 * Notified with the new number of stored reports still waiting for upload.
 */
package com.syvinor.shake.internal;

public interface PendingCountListener {
    void onPendingCountChanged(int pendingCount);
}
